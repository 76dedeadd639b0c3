/*
 * Stand-in for the database server's JDBC CLOB class: the H2 value, or an empty one for NULL.
 */
package dbmaker.sql;

import java.sql.Clob;

public interface JdbcOdbcClob extends Clob {
	/** Frees the value. */
	public void close();
}
