/*
 * Runs a script of SQL commands read from a character stream against a database and writes a text
 * transcript to a Writer. The stream constructors store the reader, writer and connection and call
 * process, which picks the line separator, points the SQL parser at the reader with this object as
 * its handler, and parses the whole input. As the JSQLParserHandler, this object takes parsed
 * commands through SQLConnect, SQLDisconnect and SQLStatement. These share the dbconn field, the
 * history vectors and the StringBuffer transcript, which saveQueryResult can later write out in
 * full.
 */
package queryAnalyzer;

import dbaut.GuiUt;
import dbaut.locale.LocaleManager;
import dbaut.resource.DBAResourceBundle;

import dbmaker.sql.JdbcOdbcBlob;
import dbmaker.sql.JdbcOdbcClob;
import dbmaker.sql.JdbcOdbcConnection;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

import sqlparser.JSQLParserHandler;
import sqlparser.SQLParser;

public class AsJsql implements JSQLParserHandler {
	private DBAResourceBundle res = new DBAResourceBundle("resource.jsqltool", LocaleManager
	.getLocale());
	
	/**
	 * History of commands with a trailing ";", added when a command starts; the error handlers
	 * remove the last entry again when that command fails.
	 */
	public Vector queryVector = new Vector();
	/**
	 * Queries that returned a result set, stored without the ";"; queryTableName gains one entry
	 * for each of them.
	 */
	public Vector selectQueryVector = new Vector();
	/**
	 * Entries look like "schema.table" or "schema.t1,t2" and are built from the result set
	 * metadata in SQLStatement.
	 */
	public Vector queryTableName = new Vector();

	final String urlPrefix = "jdbc:dbmaker:";
	final String driverClass = "dbmaker.sql.JdbcOdbcDriver";
	
	/**
	 * Null until process runs; the ResultSet constructor never sets it.
	 */
	static String LINEFEED = null;
	static String SPACE = " ";
	static String TAB   = "\t";
	
	private Reader in = null;
	private java.io.Writer out = null;
	private String encoding = null;
	private ResultSet resultSet = null;
	
	public SQLParser parser = null;
	public Connection dbconn = null;
	
	public Stopwatch watch = null;
	/**
	 * Sum of statement times for the current run; process resets it to 0.
	 */
	public long totalTime = 0;
	
	/**
	 * Transcript of every statement in this object; SQLStatement only appends to it and never
	 * clears it.
	 */
	private StringBuffer sb = new StringBuffer();
	
	/**
	 * The whole script has run and out is closed by the time this constructor returns.
	 */
	public AsJsql(InputStreamReader in, Writer out, String enc,
			Connection dbconn) throws UnsupportedEncodingException {
		this.in = in;
		this.out = out;
		this.encoding = enc;
		this.dbconn = dbconn;
		process();
	}

	public AsJsql(InputStreamReader in, OutputStreamWriter out, String enc,
			Connection dbconn) {
		this.in = in;
		this.out = out;
		this.encoding = enc;
		this.dbconn = dbconn;
		process();
	}
	
	public AsJsql(InputStreamReader in, OutputStreamWriter out, Connection dbconn){
		this(in, out, null, dbconn);
	}
	
	/**
	 * Only stores the writer and result set; process is not called, so the parser and LINEFEED are
	 * left as they are.
	 */
	public AsJsql(OutputStreamWriter out, ResultSet resultSet) {
		this.out = out;
		this.resultSet = resultSet;
	}
	
	private void process() {
		totalTime = 0;
		// A backslash file separator selects "\r\n"; every other system gets "\n".
		if(isWindows()) {
			LINEFEED = "\r\n";
		}else {
			LINEFEED = "\n";
		}
	
		if (QueryFrame.frame.parser == null)
			parser = new SQLParser(in);
		else
			parser.ReInit(in);
		
		parser.setHandle(this);
		// A fresh Stopwatch must exist before parsing, because SQLStatement starts and stops it.
		watch = new Stopwatch();
		
		// The completion message and close happen only if the parse finishes; any exception,
		// including an IOException from out, shows the syntax error dialog and leaves out open.
		try {
			parser.ExpressionList();
			out.write(res.getString("Execution_Complete"));
			out.flush();
			out.close();
		}
		catch(Exception e) {
			GuiUt.showErrorDlg(QueryFrame.frame, res.getString("syntax_error_not_valid_sql_command"), "");
			e.printStackTrace();
		}

	}

	/**
	 * The words sit at fixed indexes: [2] database, [3] user, [4] password, which may be null. For
	 * {"connect","to","db","u",null} size is 4 and the history text is "connect to db u;"; with
	 * password "p" it is "connect to db u p;".
	 */
	public void SQLConnect(String[] sql) {
		String text = "";
		int size = 0;
		if (sql != null) {
			if (sql[4] != null)
				size = sql.length;
			else
				size = sql.length - 1;

			text = sql[0] + " ";
			for (int i = 1; i < size; i++) {
				text += sql[i];
				if (i < size - 1)
					text += " ";
			}
			text += ";";
			queryVector.add(text);
		}

		// A driver load failure removes the history entry and writes the message, but the
		// connection attempt below still runs.
		try {
			Class.forName(driverClass);
		} catch (Exception e) {
			queryVector.remove(queryVector.lastElement());
			try {
				out.write(e.getMessage());
				out.write(LINEFEED + LINEFEED);
				out.flush();
			} catch (IOException ee) {
				ee.printStackTrace();
			}
		}
		
		Connection conn = null;
		try {
			// Any open connection is closed before the new one is opened, so this object holds at
			// most one.
			if(!(dbconn ==null)) 
				if (!dbconn.isClosed())
				dbconn.close();
			conn = DriverManager.getConnection(urlPrefix + sql[2],
					sql[3], sql[4]);
			((JdbcOdbcConnection)conn).setOption(1126, 2);
			dbconn = conn;
            out.write("SQL> ");
            // The echo stops at the first null word, so a missing password leaves no extra word.
            for (int i = 0; i < sql.length; i++) {
            	if(sql[i] == null)
            		break;
                out.write(sql[i]);
                out.write(SPACE);
            }
            out.write(LINEFEED+LINEFEED);
            out.flush();
			
    		// The frame shows "database/user" for the new connection.
    		QueryFrame.frame.setDBField(sql[2] + "/" + sql[3]);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} catch (Exception ee) {
			GuiUt.showErrorDlg(QueryFrame.frame, ee.getMessage(), "");
			queryVector.remove(queryVector.lastElement());
			try {
				out.write(ee.getMessage());
				out.write(LINEFEED+LINEFEED);
				out.flush();
			} catch(IOException e){
				e.printStackTrace(); 
			}
		}
	}

	public void SQLDisconnect(String act) {
		try {
			out.write("SQL> ");
			out.write(act);
			out.write(LINEFEED);
			// The command is recorded even when there was no connection to close; a failed close
			// removes it again.
			queryVector.add(act + ";");
			if (dbconn != null) {
				try {
					if (!dbconn.isClosed())
						dbconn.close();
					// With dbconn null, later statements take the no_connection branch.
					dbconn = null;
					
				} catch (Exception e) {
					queryVector.remove(queryVector.lastElement());
					try {
						out.write(e.getMessage());
						out.write(LINEFEED+LINEFEED);
						out.flush();
					} catch(IOException ioe){
						ioe.printStackTrace(); 
					}
				}
				// The frame's database field is cleared even when the close threw.
				QueryFrame.frame.setDBField("");
			} else {
				out.write(res.getString("no_connection"));
				out.write(LINEFEED);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
	
	/**
	 * Writes the whole transcript, not just the last statement, to the given writer and closes it;
	 * the out field is not used.
	 */
	public void saveQueryResult(java.io.Writer out) {
		try{
			out.write(sb.toString());
			out.close();
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	/**
	 * Runs one statement. The echo, the result table or update count, and the timing all go into
	 * sb, and what this statement added to sb is then written to out.
	 */
	public void SQLStatement(String query) {
		queryVector.add(query + ";");
		// Marks where this statement's text starts, so that each substring(begin) writes only this
		// statement's part of sb.
		int begin = sb.length();
		try {
			sb.append("SQL> ");
            sb.append(query);
            sb.append(LINEFEED);
			// With no connection the notice goes into the transcript and to out.
			if (dbconn == null) {
				sb.append(res.getString("no_connection"));
				sb.append(LINEFEED+LINEFEED);
				out.write(sb.substring(begin));
				out.flush();
				return;
			}
			Statement stmt = dbconn.createStatement(
					ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

			watch.start();
			long execution_time = 0;

			// A true result means a result set; false means an update count follows.
			if (stmt.execute(query)) {
				selectQueryVector.add(query);
				ResultSet rs = stmt.getResultSet();
				ResultSetMetaData rsMetaData = rs.getMetaData();

				// Starts with column 1's table and appends each later column's table not already
				// contained in the string. Columns from EMP, EMP, DEPT in schema S give
				// "S.EMP,DEPT".
				String tableName = rsMetaData.getTableName(1);
				String schemaName = rsMetaData.getSchemaName(1);
				int columnCount = rsMetaData.getColumnCount();
				String temp = "";
				for (int idx = 1; idx < columnCount; idx++) {
					temp = rsMetaData.getTableName(idx + 1);
					if (tableName.indexOf(temp) < 0)
						tableName += "," + temp;
				}
				queryTableName.add(schemaName + "." + tableName);

				int rowCount = 0;
				String data = null;
				columnCount = rsMetaData.getColumnCount();
				
				int spaceSize =0;
				int columnSize =0;				
				String columnName = null;
				int columnType = -1;
				// Header width is the display size, or the name's byte length if that is larger;
				// otherwise the LOB types, including codes -10 and 301, get a fixed 20. Name "ID"
				// with display size 10 gives "ID", 8 spaces and a tab.
				for(int i=0;i<columnCount;i++) {
					columnSize = rsMetaData.getColumnDisplaySize(i+1);
					columnName = rsMetaData.getColumnName(i+1);
					columnType = rsMetaData.getColumnType(i+1);
					
					sb.append(columnName);
					
					if(columnName.getBytes().length > columnSize) {
						columnSize = columnName.getBytes().length;
					}else if(columnType == Types.BLOB || columnType == Types.CLOB || columnType == Types.LONGVARBINARY || columnType == Types.LONGVARCHAR || columnType == -10 || columnType == 301) {
						columnSize = 20;
					}									
										
					spaceSize = columnSize - columnName.getBytes().length;
					
					for(int j=0;j<spaceSize;j++){
						sb.append(SPACE);
					}
					
					sb.append(TAB);	
				}
								
				sb.append(LINEFEED);				
				
				// Underline row of "=" built with the same width rule, so it lines up under the
				// header.
				for(int i=0;i<columnCount;i++) {
					columnSize = rsMetaData.getColumnDisplaySize(i+1);
					columnName = rsMetaData.getColumnName(i+1);
					columnType = rsMetaData.getColumnType(i+1);
					
					if(columnName.getBytes().length > columnSize) {
						columnSize = columnName.getBytes().length;
					}else if(columnType == Types.BLOB || columnType == Types.CLOB || columnType == Types.LONGVARBINARY || columnType == Types.LONGVARCHAR || columnType == -10 || columnType == 301) {
						columnSize = 20;
					}									
					
					for(int j=0;j<columnSize;j++){
						sb.append("=");
					}
					
					sb.append(TAB);	
				}				

				sb.append(LINEFEED);	

				int columnSpace = 0;
				
				while (rs.next()) {
					
					columnSize = 0;
					columnSpace = 0;
				
					rowCount++;
					for (int j = 0; j < columnCount; j++) {
						columnType = rsMetaData.getColumnType(j + 1);
						long length = 0;
						Object obj = null;
						String s = null;
						switch (columnType) {
						// For BIT and BINARY an empty string prints as NULL, while VARCHAR and the
						// default case print it as empty.
						case Types.BIT:
						case Types.BINARY:
							s = rs.getString(j + 1);
							if (s != null) {
								if (s.length() > 0)
									data = s;
								else
									data = "NULL";
							} else
								data = "NULL";
							break;
						case -10:
						case Types.LONGVARBINARY:
						case 301:
						case Types.BLOB:
							// LOB cells show a tag plus the length, such as "<BLOB>1024"; wasNull
							// is checked after the get, and a non-null LOB is closed through the
							// driver class.
							Blob b = rs.getBlob(j + 1);
							length = rs.wasNull() ? 0 : b.length();
							data = rs.wasNull() ? "NULL" : "<BLOB>" + length;
							if (!rs.wasNull())
								((JdbcOdbcBlob) b).close();
							break;
						case Types.LONGVARCHAR:
						case Types.CLOB:
							Clob c = rs.getClob(j + 1);
							length = rs.wasNull() ? 0 : c.length();
							data = rs.wasNull() ? "NULL" : "<CLOB>" + length;		    		
							if (!rs.wasNull())
								((JdbcOdbcClob) c).close();
							break;
						case Types.NULL:
							data = "NULL";
							break;
						case Types.VARCHAR:
							obj = rs.getObject(j + 1);
							if (obj != null) {
								if (obj.toString().length() > 0)			    	
									data = obj.toString();
								else
									data = "";
							} else
								data = "NULL";
							break;
						default:
							obj = rs.getObject(j + 1);
							if (obj != null) {
								if (obj.toString().length() > 0)			    	
									data = obj.toString();		    		
								else
									data = "";
							} 
							else
								data = "NULL";
							break;
						}

						//reset column size
						if(columnType == Types.BLOB || columnType == Types.CLOB || columnType == Types.LONGVARBINARY || columnType == Types.LONGVARCHAR || columnType == -10 || columnType == 301) {
							columnSize = 20;
						}else {
							columnSize = rsMetaData.getColumnDisplaySize(j+1);
						}
						
					
						if(rsMetaData.getColumnName(j+1).getBytes().length > columnSize) {
							columnSize = rsMetaData.getColumnName(j+1).getBytes().length;
						}
						
						columnSpace = columnSize - data.getBytes().length;
					
						sb.append(data);
						
						for(int i=0;i<columnSpace;i++){
							sb.append(SPACE);
						}
						
						sb.append(TAB);
					}//end for
					
					sb.append(LINEFEED);
				}
				
				// The watch stops only after all rows are fetched and formatted, so the time
				// includes that work.
				watch.stop();
				totalTime += watch.getElapsedTime();
				execution_time += watch.getElapsedTime();
				rs.close();
				stmt.close();
				
				sb.append(LINEFEED);
				sb.append(rowCount + " " + res.getString("rows_selected"));
				sb.append(LINEFEED+LINEFEED);
				sb.append(res.getString("execution_time")+execution_time+" ms");
				sb.append(LINEFEED+LINEFEED);

				out.write(sb.substring(begin));
				out.flush();				
						
			} else {
				// The first word of the query picks the message: "DELETE FROM t" gives "DELETE",
				// then rows_deleted. A count of -1 writes no count line, only the timing.
				int count = stmt.getUpdateCount();
				int spacePos = query.indexOf(" ");
				String act = spacePos < 0 ? query : query.substring(0, spacePos);
				if (count >= 0) {
					if (act.equalsIgnoreCase("insert"))
						sb.append(count + " " + res.getString("rows_inserted"));
					else if (act.equalsIgnoreCase("delete"))
						sb.append(count + " " + res.getString("rows_deleted"));
					else if (act.equalsIgnoreCase("update"))
						sb.append(count + " " + res.getString("row_updated"));
					else
						sb.append(count + " " + res.getString("rows_effected"));
				}
				watch.stop();
				execution_time += watch.getElapsedTime();
				totalTime += watch.getElapsedTime();
				
				sb.append(LINEFEED+LINEFEED);
				sb.append(res.getString("execution_time") + execution_time + " ms");
				sb.append(LINEFEED+LINEFEED);
				stmt.close();
				stmt = null;
				out.write(sb.substring(begin));
				out.flush();
			}

		} catch (SQLException sqle) {

			queryVector.remove(queryVector.lastElement());
			try {
				sb
                    .append(res.getString("error") + " (" + sqle.getErrorCode()+"): "+ sqle.getMessage());
				sb.append(LINEFEED+LINEFEED);
				
				out.write(sb.substring(begin));
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch(IOException ioe ) {
			ioe.printStackTrace();
		}
	}
	
	/**
	 * Detection rests only on the file.separator system property being a backslash.
	 */
	public boolean isWindows(){
		String fileseparator = System.getProperty("file.separator");
		if(fileseparator.equals("\\"))
			return true;
		else 
			return false;
	}
	
	public void displayTime(long time) {
		QueryFrame.frame.setQueryTimeField(time);
	}	
}//end class
