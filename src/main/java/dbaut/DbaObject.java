/*
 * Closes any AutoCloseable, skipping null and printing a failed close instead of throwing it.
 */
package dbaut;

/**
 * Closing of JDBC objects and streams where a failure to close is of no interest.
 */
public class DbaObject {
	public static void close(AutoCloseable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
