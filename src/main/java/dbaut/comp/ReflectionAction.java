/*
 * Dispatches action events by name: each event looks up the named public method on the target's
 * class and calls it with the event, rethrowing any failure unchecked.
 */
package dbaut.comp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

/**
 * Calls the public method of the given name, taking an ActionEvent, on the target object, so that
 * handlers can be named "xxx_actionPerformed" in the class that owns the component.
 */
public class ReflectionAction implements ActionListener {
	private Object target;
	private String methodName;

	public ReflectionAction(Object target, String methodName) {
		this.target = target;
		this.methodName = methodName;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			// The lookup runs on every event, so a misspelled name fails only when the component
			// fires, not at construction.
			target.getClass().getMethod(methodName, new Class[] {ActionEvent.class})
					.invoke(target, new Object[] {e});
		} catch (InvocationTargetException ite) {
			// Unwrapped so the handler's own exception, not the reflection wrapper, becomes the
			// cause.
			throw new RuntimeException(ite.getCause());
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
}
