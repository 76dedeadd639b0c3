/*
 * Reuses CharField's package-level LimitedDocument; an unlimited field keeps JPasswordField's
 * default document.
 */
package dbaut.textField;

import javax.swing.JPasswordField;

/**
 * A password field that, when limited, takes at most maxLength characters.
 */
public class CharPasswordField extends JPasswordField {
	public CharPasswordField(int maxLength, boolean limited) {
		if (limited)
			setDocument(new CharField.LimitedDocument(maxLength));
	}
}
