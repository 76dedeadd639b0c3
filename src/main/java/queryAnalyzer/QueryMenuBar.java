/*
 * Builds three menus whose items call frame handlers by method name through ReflectionAction, and
 * switches off the editing and running commands when disconnecting.
 */
package queryAnalyzer;

import dbaut.comp.DbaMenu;
import dbaut.comp.DbaMenuItem;
import dbaut.comp.ReflectionAction;
import dbaut.locale.LocaleManager;
import dbaut.resource.DBAResourceBundle;

import java.awt.event.ActionEvent;

import javax.swing.JMenuBar;

/**
 * The main window's menus. The items that need a connection are switched on by a login.
 */
public class QueryMenuBar extends JMenuBar {
	private DBAResourceBundle res = new DBAResourceBundle("resource.jsqltool", LocaleManager.getLocale());
	private QueryFrame frame;

	public DbaMenuItem connectItem;
	public DbaMenuItem disconnectItem;
	public DbaMenuItem loadItem;
	public DbaMenuItem saveItem;
	public DbaMenuItem executeItem;
	public DbaMenuItem executeBatchItem;

	public QueryMenuBar(QueryFrame frame) {
		this.frame = frame;
		DbaMenu fileMenu = new DbaMenu(res.getString("File"), 'F');
		// Handler names are checked only when an item is clicked, so renaming a QueryFrame handler
		// breaks its item only at that point.
		loadItem = new DbaMenuItem(res.getString("Load"), 'L', new ReflectionAction(frame, "load_actionPerformed"));
		saveItem = new DbaMenuItem(res.getString("Save"), 'S', new ReflectionAction(frame, "save_actionPerformed"));
		fileMenu.add(loadItem);
		fileMenu.add(saveItem);

		DbaMenu dbMenu = new DbaMenu(res.getString("Database"), 'D');
		connectItem = new DbaMenuItem(res.getString("Login"), 'C', new ReflectionAction(frame, "login_actionPerformed"));
		// This handler lives on the menu bar itself, not on the frame.
		disconnectItem = new DbaMenuItem(res.getString("Disconnect"), 'D', new ReflectionAction(this, "disconnectItem_actionPerformed"));
		dbMenu.add(connectItem);
		dbMenu.add(disconnectItem);

		DbaMenu queryMenu = new DbaMenu(res.getString("Query"), 'Q');
		executeItem = new DbaMenuItem(res.getString("Execute"), 'E', new ReflectionAction(frame, "execute_actionPerformed"));
		executeBatchItem = new DbaMenuItem(res.getString("Execute_batch"), 'B', new ReflectionAction(frame, "executeBatch_actionPerformed"));
		queryMenu.add(executeItem);
		queryMenu.add(executeBatchItem);

		add(fileMenu);
		add(dbMenu);
		add(queryMenu);
	}

	/**
	 * Closes the connection and switches off what needs one.
	 */
	public void disconnectItem_actionPerformed(ActionEvent e) {
		// Also called by the frame's constructor before any login, when conn is null and only the
		// switching-off happens.
		if (frame.conn != null)
			frame.conn.disconnect();
		// The Login item is never switched off here, so a new connection can still be made.
		frame.isConnect = false;
		frame.setMessageField("");
		frame.setDBField("");
		disconnectItem.setEnabled(false);
		executeBatchItem.setEnabled(false);
		executeItem.setEnabled(false);
		saveItem.setEnabled(false);
		loadItem.setEnabled(false);
		// Reaches into the toolbar, so the frame's queryToolbar must exist before the first call.
		frame.queryToolbar.runCommandButton.setEnabled(false);
		frame.queryToolbar.loadCommandButton.setEnabled(false);
		frame.queryToolbar.saveCommandButton.setEnabled(false);
		frame.queryToolbar.clearCommandButton.setEnabled(false);
		// Disabling the text area also stops typing SQL until something enables it again.
		frame.sqlTextArea.setEnabled(false);
	}
}
