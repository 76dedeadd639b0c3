/*
 * Stand-in for the database server and its JDBC driver. It takes the URLs "jdbc:dbmaker:NAME" and
 * opens the embedded H2 database NAME in the folder that the system property db.dir names (default:
 * the working folder). H2 does the real work; what it hands back is wrapped so that the connection
 * is a JdbcOdbcConnection, large objects are JdbcOdbcBlob and JdbcOdbcClob (null for NULL), and
 * large-object columns are named LONG VARCHAR and LONG VARBINARY. Each database gets the catalog
 * view SYSAUTHUSER(USER_NAME, DBA, RESOURCE) over H2's users: DBA for an administrator, RESOURCE
 * for an administrator or a user with granted rights.
 */
package dbmaker.sql;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {
	private static final String PREFIX = "jdbc:dbmaker:";

	static {
		try {
			DriverManager.registerDriver(new JdbcOdbcDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url))
			return null;
		String dir = System.getProperty("db.dir", ".");
		String path = new File(dir, url.substring(PREFIX.length())).getAbsolutePath();
		Connection conn = new org.h2.Driver().connect("jdbc:h2:" + path, info);
		Statement stmt = conn.createStatement();
		try {
			stmt.execute("CREATE VIEW IF NOT EXISTS SYSAUTHUSER AS SELECT USER_NAME, IS_ADMIN AS DBA, "
					+ "IS_ADMIN OR EXISTS(SELECT 1 FROM INFORMATION_SCHEMA.RIGHTS R WHERE R.GRANTEE = U.USER_NAME) "
					+ "AS RESOURCE FROM INFORMATION_SCHEMA.USERS U");
			stmt.execute("GRANT SELECT ON SYSAUTHUSER TO PUBLIC");
		} catch (SQLException e) {
			// Only an administrator may create it; the first login, the database's creator, did.
		}
		stmt.close();
		return (Connection) wrap(conn, JdbcOdbcConnection.class);
	}

	static Object wrap(Object target, Class type) {
		return Proxy.newProxyInstance(JdbcOdbcDriver.class.getClassLoader(), new Class[] {type},
				new Wrapper(target));
	}

	/** Hands each call to the H2 object, wrapping what the callers need in the server's forms. */
	static class Wrapper implements InvocationHandler {
		private Object target;

		Wrapper(Object target) {
			this.target = target;
		}

		public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
			String name = m.getName();
			if (name.equals("setOption"))
				return null;
			if (name.equals("close") && target instanceof Blob)
				m = Blob.class.getMethod("free");
			if (name.equals("close") && target instanceof Clob)
				m = Clob.class.getMethod("free");
			Object result;
			try {
				result = m.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			if (name.equals("getColumnTypeName"))
				return result.equals("CHARACTER LARGE OBJECT") ? "LONG VARCHAR"
						: result.equals("BINARY LARGE OBJECT") ? "LONG VARBINARY" : result;
			if (result == null)
				return null;
			if (name.equals("getBlob"))
				return wrap(result, JdbcOdbcBlob.class);
			if (name.equals("getClob"))
				return wrap(result, JdbcOdbcClob.class);
			if (result instanceof PreparedStatement)
				return wrap(result, PreparedStatement.class);
			if (result instanceof Statement)
				return wrap(result, Statement.class);
			if (result instanceof ResultSet)
				return wrap(result, ResultSet.class);
			if (result instanceof ResultSetMetaData)
				return wrap(result, ResultSetMetaData.class);
			return result;
		}
	}

	public boolean acceptsURL(String url) {
		return url.startsWith(PREFIX);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
