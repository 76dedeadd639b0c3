/*
 * Returns the JVM's default locale, which picks the resource bundle texts.
 */
package dbaut.locale;

import java.util.Locale;

/**
 * The locale the program's texts are read in.
 */
public class LocaleManager {
	public static Locale getLocale() {
		return Locale.getDefault();
	}
}
