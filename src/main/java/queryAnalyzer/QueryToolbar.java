/*
 * Creates each button from a bundle key and a frame handler name, adding it in the order of the
 * calls, which is also its order on screen.
 */
package queryAnalyzer;

import dbaut.comp.ReflectionAction;
import dbaut.locale.LocaleManager;
import dbaut.resource.DBAResourceBundle;

import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * The main window's toolbar: the SQL editor's commands, then the paging and saving of the selected
 * result grid.
 */
public class QueryToolbar extends JToolBar {
	private DBAResourceBundle res = new DBAResourceBundle("resource.jsqltool", LocaleManager.getLocale());
	private QueryFrame frame;

	public JButton runCommandButton;
	public JButton loadCommandButton;
	public JButton saveCommandButton;
	public JButton clearCommandButton;
	/** Switched by QueryFrame.setToolbarStatus, in the order of AsQueryPane's enable array. */
	public JButton[] pageButtons;

	public QueryToolbar(QueryFrame frame) {
		this.frame = frame;
		setFloatable(false);
		runCommandButton = button("Execute", "execute_actionPerformed");
		loadCommandButton = button("Load", "load_actionPerformed");
		saveCommandButton = button("Save", "save_actionPerformed");
		clearCommandButton = button("Clear", "clear_actionPerformed");
		addSeparator();
		// The order must stay first, previous, next, last, save result, since setToolbarStatus
		// switches pageButtons by index.
		pageButtons = new JButton[] {button("First", "first_actionPerformed"),
				button("Previous", "previous_actionPerformed"), button("Next", "next_actionPerformed"),
				button("Last", "last_actionPerformed"), button("Save_result", "saveResult_actionPerformed")};
	}

	private JButton button(String key, String handler) {
		// The key picks the label from the bundle; a missing key throws MissingResourceException.
		JButton b = new JButton(res.getString(key));
		// Each button calls the named public method on the frame, found when the button is
		// clicked.
		b.addActionListener(new ReflectionAction(frame, handler));
		add(b);
		return b;
	}
}
