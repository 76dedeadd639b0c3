/*
 * Wraps a class-path image in an ImageIcon; path is resolved through c.getResource, so the image
 * must exist there.
 */
package dbaut.resource;

import javax.swing.ImageIcon;

/**
 * Images on the class path.
 */
public class DBAImageResource {
	/** path is absolute on the class path, e.g. "/images/up.gif". */
	public static ImageIcon getResource(Class c, String path) {
		return new ImageIcon(c.getResource(path));
	}
}
