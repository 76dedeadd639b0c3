/*
 * Tests running a SQL script through the frame. Each test logs in, runs a script and checks the
 * transcript that the output pane shows, the frame's connection, or the messages of dialogs closed
 * by GuiHelper.closingDialogs. All tests share one frame and one database, so each uses its own
 * table name.
 */
package queryAnalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AsJsqlTest {
	/**
	 * Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
	 * number of matches: "ab ab" split on "ab" gives "", " ", "", which is 2. Pattern.quote makes
	 * part literal, so characters such as "(" are not read as regex.
	 */
	private static int count(String text, String part) {
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	public void scriptPrintsEachStatementOnce() {
		GuiHelper.login();
		String out = GuiHelper.run("create table s1(id int, name varchar(10));\n"
				+ "insert into s1 values(1, 'a');insert into s1 values(2, 'b');\n"
				+ "insert into s1 values(3, 'c');\nSELECT id, name FROM s1 ORDER BY id;\n"
				+ "update s1 set name = 'z' where id = 1;delete from s1 where id = 2;select nosuch from s1");
		// Each cell is padded to a fixed width and followed by a tab. A row of "=" goes under the
		// header, and a blank line comes before the row count.
		String rows = "ID         \tNAME      \t\n===========\t==========\t\n"
				+ "1          \ta         \t\n2          \tb         \t\n3          \tc         \t\n\n3 row(s) selected";
		assertTrue(out, out.contains("SQL> SELECT id, name FROM s1 ORDER BY id\n" + rows));
		assertEquals(1, count(out, "SQL> SELECT id, name FROM s1 ORDER BY id"));
		assertEquals(1, count(out, "SQL> create table s1"));
		assertEquals(3, count(out, "1 row(s) inserted"));
		assertEquals(1, count(out, "1 row(s) updated"));
		assertEquals(1, count(out, "1 row(s) deleted"));
		// The failing last statement is still echoed, with the SQL state in parentheses before the
		// message. The script still ends with "Execution complete.".
		assertTrue(out, out.contains("SQL> select nosuch from s1\nError (42122): Column \"NOSUCH\" not found"));
		assertTrue(out, out.endsWith("Execution complete."));
		// Only the SELECT that succeeded is recorded; the failed "select nosuch" is not.
		assertEquals(Arrays.asList(new Object[] {"SELECT id, name FROM s1 ORDER BY id"}), QueryFrame.asJSql.selectQueryVector);
	}

	@Test
	public void connectToAndDisconnectChangeTheConnectionOfLaterRuns() {
		QueryFrame f = GuiHelper.login();
		String out = GuiHelper.run("disconnect;select 1");
		// After disconnect, later statements in the same script print "No connection" instead of
		// running.
		assertTrue(out, out.startsWith("SQL> disconnect\nSQL> select 1\nNo connection\n\nExecution complete."));
		assertNull(f.conn.getDbConnection());
		out = GuiHelper.run("connect to SAMPLEDB SYSADM secret");
		// The echo of a connect line ends in a space before the newline, so this prefix must match
		// it exactly.
		assertTrue(out, out.startsWith("SQL> connect to SAMPLEDB SYSADM secret \n\n"));
		assertNotNull(f.conn.getDbConnection());
		assertTrue(GuiHelper.run("select 1").contains("1 row(s) selected"));
	}

	@Test
	public void quotedSemicolonStaysInTheStatement() {
		GuiHelper.login();
		// The ';' inside quotes does not split the statement. The space before the following ';'
		// is dropped from the echo.
		String out = GuiHelper.run("create table s2(v varchar(5)); insert into s2 values('a;b') ;select * from s2");
		assertTrue(out, out.contains("SQL> insert into s2 values('a;b')\n1 row(s) inserted"));
		// The varchar(5) value "a;b" is padded to five characters.
		assertTrue(out, out.contains("\na;b  \t\n"));
	}

	@Test
	public void nullLargeObjectsPrintAsNull() {
		GuiHelper.login();
		final String[] out = new String[1];
		List messages = GuiHelper.closingDialogs(new Runnable() {
			public void run() {
				out[0] = GuiHelper.run("create table s3(id int, c clob, b blob);insert into s3 values(1, null, null);select * from s3");
			}
		});
		// NULL large objects open no dialog; each prints as NULL padded to its column width.
		assertEquals(new java.util.ArrayList(), messages);
		assertTrue(out[0], out[0].contains("\n1          \tNULL                \tNULL                \t\n\n1 row(s) selected"));
	}

	@Test
	public void syntaxErrorIsShown() {
		GuiHelper.login();
		List messages = GuiHelper.closingDialogs(new Runnable() {
			public void run() {
				GuiHelper.run("connect to;");
			}
		});
		// A "connect to" with no database is reported in a dialog, not in the transcript.
		assertEquals(Arrays.asList(new Object[] {"Syntax error: not a valid SQL command"}), messages);
	}
}
