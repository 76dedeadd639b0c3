/*
 * Parses the file in two separate passes: one lists every section name, the other loads one named
 * section into the shared section table, which getPara reads until fileClose clears it. getPara
 * needs a fileOpen that returned 0 first.
 */
package dbaut;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads the database configuration file: a "[NAME]" line opens each database's section, and
 * "KEY = value" lines under it give its settings. Names and keys match in any case; lines starting
 * with ";" or "#" are comments.
 */
public class JdmConfig {
	/**
	 * Upper-cased keys mapped to trimmed values of the section the last fileOpen found; null when
	 * none is open.
	 */
	private Hashtable section = null;

	public Vector getDatabaseNames(String file, boolean sorted) {
		Vector names = new Vector();
		try {
			BufferedReader in = new BufferedReader(new FileReader(file));
			String line;
			while ((line = in.readLine()) != null) {
				// Trimmed first, so an indented "  [ SALES ]" still counts and lists as "SALES";
				// repeated names are all kept.
				line = line.trim();
				if (line.startsWith("[") && line.endsWith("]"))
					names.add(line.substring(1, line.length() - 1).trim());
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (sorted)
			Collections.sort(names);
		return names;
	}

	/**
	 * Reads the section of dbname. Returns 0, or -1 when the file cannot be read or has no such
	 * section. Only reading ("r") is done.
	 */
	public int fileOpen(String file, String dbname, String mode) {
		section = null;
		try {
			BufferedReader in = new BufferedReader(new FileReader(file));
			Hashtable current = null;
			String line;
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("[") && line.endsWith("]")) {
					// Every header ends the section being read; only the first header naming
					// dbname, in any case, opens a table, so a repeated section is ignored.
					current = null;
					if (section == null
							&& line.substring(1, line.length() - 1).trim().equalsIgnoreCase(dbname))
						current = section = new Hashtable();
				} else if (current != null && !line.startsWith(";") && !line.startsWith("#")
						&& line.indexOf('=') > 0) {
					// Only the first '=' splits, so "Path = a=b" stores PATH as "a=b"; a line
					// starting with '=' was already excluded above.
					int eq = line.indexOf('=');
					current.put(line.substring(0, eq).trim().toUpperCase(), line.substring(eq + 1).trim());
				}
			}
			in.close();
		} catch (IOException e) {
			return -1;
		}
		return section == null ? -1 : 0;
	}

	/** The value of key in the open section, cut to maxLength characters; null when absent. */
	public Object getPara(String key, int maxLength) {
		// key is upper-cased to match how fileOpen stored it; "abcdef" with maxLength 3 comes back
		// as "abc".
		String value = (String) section.get(key.toUpperCase());
		if (value != null && value.length() > maxLength)
			value = value.substring(0, maxLength);
		return value;
	}

	public void fileClose() {
		section = null;
	}
}
