/*
 * Stand-in for the database server's JDBC BLOB class: the H2 value, or an empty one for NULL.
 */
package dbmaker.sql;

import java.sql.Blob;

public interface JdbcOdbcBlob extends Blob {
	/** Frees the value. */
	public void close();
}
