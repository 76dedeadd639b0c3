/*
 * Test support shared through static state. There is one QueryFrame, built lazily and reused by
 * every test, and a background thread closes modal dialogs so a test blocked in a modal show can
 * go on. When the class loads it removes the database folder and the saved preferences. login()
 * fills LoginDlg's fields and presses OK inside closingDialogs; run() feeds a script to the frame
 * and reads back the output pane.
 */
package queryAnalyzer;

import dbaut.textField.CharField;
import dbaut.textField.CharPasswordField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.Assert;

/**
 * What the tests share: one frame, a login through LoginDlg, SQL runs through the frame, and the
 * closing of the modal message dialogs that the code under test opens.
 */
public class GuiHelper {
	static {
		// Runs once per JVM before first use, so runs start with no databases and no saved login.
		// The db.dir property must be set, or new File(null) throws NullPointerException.
		delete(new File(System.getProperty("db.dir")));
		delete(new File(System.getProperty("user.home"), ".jsqltool.properties"));
	}

	static void delete(File f) {
		// listFiles gives null for a plain file or a missing path, which ends the recursion.
		// Children go first because a folder must be empty before it can be deleted.
		File[] files = f.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			delete(files[i]);
		f.delete();
	}

	public static QueryFrame frame() {
		// Relies on the QueryFrame constructor to store itself in QueryFrame.frame.
		if (QueryFrame.frame == null)
			new QueryFrame();
		return QueryFrame.frame;
	}

	/** Logs in to SAMPLEDB as stubs/dmconfig.ini's user, which the first login makes its administrator. */
	public static QueryFrame login() {
		// The dialog is built but never shown. Each field is the first of its type found
		// depth-first.
		final LoginDlg dlg = new LoginDlg(frame(), true);
		((JComboBox) find(dlg, JComboBox.class)).setSelectedItem("SAMPLEDB");
		((CharField) find(dlg, CharField.class)).setText("SYSADM");
		((CharPasswordField) find(dlg, CharPasswordField.class)).setText("secret");
		List messages = closingDialogs(new Runnable() {
			public void run() {
				dlg.okButton_actionPerformed(null);
			}
		});
		// A login that raises any dialog fails the test.
		Assert.assertEquals(new ArrayList(), messages);
		return frame();
	}

	/** Runs sql through the frame and returns what the output pane shows. */
	public static String run(String sql) {
		// getBytes uses the platform's default charset.
		frame().runSql(new InputStreamReader(new ByteArrayInputStream(sql.getBytes())));
		return frame().outputArea.getText();
	}

	/** Runs r, closing each modal dialog it opens; returns the messages those dialogs showed. */
	public static List closingDialogs(Runnable r) {
		// Shared by the closer thread and the caller, so every access locks on the list.
		final List messages = new ArrayList();
		// A one-element array lets the anonymous thread read a flag that the caller sets.
		final boolean[] done = {false};
		Thread closer = new Thread() {
			public void run() {
				while (!done[0]) {
					Window[] windows = Window.getWindows();
					for (int i = 0; i < windows.length; i++) {
						// Only showing modal dialogs are closed; non-modal ones such as help or
						// viewers stay for dialog() to find.
						if (windows[i] instanceof JDialog && windows[i].isShowing() && ((JDialog) windows[i]).isModal()) {
							JOptionPane pane = (JOptionPane) find((Container) windows[i], JOptionPane.class);
							synchronized (messages) {
								// A modal dialog without a JOptionPane is recorded as "".
								messages.add(pane == null ? "" : String.valueOf(pane.getMessage()));
							}
							// Disposing it returns from the modal show, so the blocked code can
							// continue.
							windows[i].dispose();
						}
					}
					try {
						Thread.sleep(20);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		closer.start();
		try {
			r.run();
		} finally {
			// Set in finally, so the closer stops even when r throws.
			done[0] = true;
		}
		synchronized (messages) {
			// The copy is taken under the lock, so it holds a consistent list.
			return new ArrayList(messages);
		}
	}

	/** The first component of type in c, depth first; null when there is none. */
	public static Component find(Container c, Class type) {
		// Pre-order search: a matching child is returned before any component inside it or after
		// it.
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			if (type.isInstance(child))
				return child;
			if (child instanceof Container && find((Container) child, type) != null)
				return find((Container) child, type);
		}
		return null;
	}

	/** The showing non-modal dialog titled title, or null. */
	public static JDialog dialog(String title) {
		Window[] windows = Window.getWindows();
		// Any showing JDialog with that title matches, modal or not. When several share a title,
		// the one nearest the end of the array wins.
		for (int i = windows.length - 1; i >= 0; i--)
			if (windows[i] instanceof JDialog && windows[i].isShowing() && title.equals(((JDialog) windows[i]).getTitle()))
				return (JDialog) windows[i];
		return null;
	}
}
