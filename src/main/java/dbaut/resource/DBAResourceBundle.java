/*
 * Loads the named bundle once per instance; getString throws MissingResourceException for an
 * unknown key rather than returning null.
 */
package dbaut.resource;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The program's texts, read from a properties bundle on the class path.
 */
public class DBAResourceBundle {
	private ResourceBundle bundle;

	public DBAResourceBundle(String baseName, Locale locale) {
		bundle = ResourceBundle.getBundle(baseName, locale);
	}

	public String getString(String key) {
		return bundle.getString(key);
	}
}
