/*
 * Stand-in for the database server's JDBC connection class: a connection of JdbcOdbcDriver, which
 * hands the work to an embedded H2 database.
 */
package dbmaker.sql;

import java.sql.Connection;

public interface JdbcOdbcConnection extends Connection {
	/** The server's connection options; H2 has none of them, so this does nothing. */
	public void setOption(int option, int value);
}
