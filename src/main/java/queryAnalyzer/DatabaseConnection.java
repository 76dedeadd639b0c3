/*
 * Opens one JDBC connection in the constructor, records whether identifiers are stored upper case,
 * and flags the main frame connected; disconnect closes and forgets it.
 */
package queryAnalyzer;

import dbaut.DbaObject;
import dbaut.GuiUt;

import java.awt.Component;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The connection of a login. On success it marks the frame as connected; on failure it shows the
 * server's error and the frame stays as it was.
 */
public class DatabaseConnection {
	/** The connection that runs use; a script's CONNECT TO or DISCONNECT replaces it. */
	public Connection dbconn = null;
	/** The database keeps identifiers in upper case. */
	public boolean isIDCAP = false;

	public DatabaseConnection(String db, String user, String password, Component parent) {
		try {
			// The driver class is loaded by name first; the URL is the driver's prefix followed by
			// db.
			Class.forName("dbmaker.sql.JdbcOdbcDriver");
			dbconn = DriverManager.getConnection("jdbc:dbmaker:" + db, user, password);
			isIDCAP = dbconn.getMetaData().storesUpperCaseIdentifiers();
			// Reached only when connecting and reading metadata both succeeded, so a failed login
			// leaves isConnect unchanged.
			QueryFrame.frame.isConnect = true;
		} catch (SQLException e) {
			GuiUt.showSQLException(parent, null, e);
		} catch (ClassNotFoundException e) {
			GuiUt.showErrorDlg(parent, e.getMessage(), "");
		}
	}

	public Connection getDbConnection() {
		return dbconn;
	}

	public void disconnect() {
		DbaObject.close(dbconn);
		dbconn = null;
	}
}
