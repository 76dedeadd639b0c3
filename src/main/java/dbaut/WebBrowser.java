/*
 * Hands path to the desktop's registered application through java.awt.Desktop; a missing file or
 * failed launch surfaces as an exception.
 */
package dbaut;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/**
 * Opens a file with the viewer the system has for its type.
 */
public class WebBrowser {
	public static void displayURL(Component parent, String path) throws IOException {
		Desktop.getDesktop().open(new File(path));
	}
}
