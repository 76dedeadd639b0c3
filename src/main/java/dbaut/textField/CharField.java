/*
 * Caps input length through a replacement document that rejects any insert which would push the
 * text past maxLength.
 */
package dbaut.textField;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes at most maxLength characters.
 */
public class CharField extends JTextField {
	public CharField(int maxLength) {
		setDocument(new LimitedDocument(maxLength));
	}

	static class LimitedDocument extends PlainDocument {
		private int maxLength;

		LimitedDocument(int maxLength) {
			this.maxLength = maxLength;
		}

		public void insertString(int offs, String text, AttributeSet a) throws BadLocationException {
			// The whole insert is dropped, not trimmed: with maxLength 5 and "abc" held, "de"
			// fits, but pasting "xyz" adds nothing.
			if (text != null && getLength() + text.length() <= maxLength)
				super.insertString(offs, text, a);
		}
	}
}
