/*
 * Callback interface through which SQLParser reports each connect, disconnect or ordinary
 * statement it reads.
 */
package sqlparser;

/**
 * What SQLParser calls for each statement it reads.
 */
public interface JSQLParserHandler {
	/** sql is {"connect", "to", database, user, password}, null for a missing part. */
	public void SQLConnect(String[] sql);

	public void SQLDisconnect(String act);

	public void SQLStatement(String query);
}
