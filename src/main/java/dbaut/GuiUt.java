/*
 * Builds modal JOptionPane dialogs, folding optional detail text, or a database error's code and
 * text, into one message.
 */
package dbaut;

import java.awt.Component;
import java.sql.SQLException;

import javax.swing.JOptionPane;

/**
 * Message dialogs shared by the program's windows.
 */
public class GuiUt {
	/** detail, when given, is shown under the message. */
	public static void showErrorDlg(Component parent, String message, String detail) {
		// Null or empty detail adds nothing, so callers pass "" to show the message alone.
		if (detail != null && detail.length() > 0)
			message += "\n" + detail;
		JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
	}

	public static void showInformationDlg(Component parent, String message) {
		JOptionPane.showMessageDialog(parent, message, "Information", JOptionPane.INFORMATION_MESSAGE);
	}

	/** Shows the server's error code and message. */
	public static void showSQLException(Component parent, String message, SQLException e) {
		// The server's text leads and the caller's message becomes the detail line, so a null
		// message shows only e.g. "(42) no such table".
		showErrorDlg(parent, "(" + e.getErrorCode() + ") " + e.getMessage(), message);
	}

	/** Puts value in the place of "{0}" in a message from a resource bundle. */
	public static String mapStringForProperty(String s, String value) {
		// Every occurrence is replaced, so a text holding "{0}" twice gets value in both places.
		return s.replace("{0}", value);
	}
}
