/*
 * Lazily creates one shared instance that loads ".jsqltool.properties" from the home folder once;
 * setters change memory only, until save writes the whole set back.
 */
package dbaut.preference;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Settings kept across starts in a file in the user's home folder.
 */
public class CorePreferences {
	private static CorePreferences corePreferences = null;
	private Properties props = new Properties();
	private File file = new File(System.getProperty("user.home"), ".jsqltool.properties");

	private CorePreferences() {
		// A missing file leaves the settings empty, so the getters return null on a first run.
		if (file.exists()) {
			try {
				InputStream in = new FileInputStream(file);
				props.load(in);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static CorePreferences getCorePreferences() {
		if (corePreferences == null)
			corePreferences = new CorePreferences();
		return corePreferences;
	}

	public String getLoginDbName() {
		return props.getProperty("login.db");
	}

	public void setLoginDbName(String name) {
		// Properties.setProperty rejects a null value, so name must not be null.
		props.setProperty("login.db", name);
	}

	public String getLoginIdName() {
		return props.getProperty("login.id");
	}

	public void setLoginIdName(String name) {
		props.setProperty("login.id", name);
	}

	public void save() throws IOException {
		// Writes every property, replacing the file's previous content.
		OutputStream out = new FileOutputStream(file);
		props.store(out, null);
		out.close();
	}
}
