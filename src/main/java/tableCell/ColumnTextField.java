/*
 * Single-line text field whose document model is TableTextDocument, with getValue and setValue as
 * plain aliases for the text.
 */
package tableCell;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class ColumnTextField extends JTextField {
	private Toolkit toolkit = Toolkit.getDefaultToolkit();

	public ColumnTextField() {
		super();
	}

    public String getValue(){
		return this.getText();
	}

	public void setValue(String value){
			this.setText(value);
	}

	protected Document createDefaultModel() {
        // JTextField calls this from its constructor, so it runs before this class's own field
        // initializers.
        return new TableTextDocument(this);
    }

    protected static class TableTextDocument extends PlainDocument {
    	protected TableTextDocument(ColumnTextField columnTextField){
    		       this.columnTextField = columnTextField;
    	}

        private final ColumnTextField columnTextField;

        public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException {
          // Inserts pass through unchanged, so the field accepts any text.
          super.insertString(offs, text, attributes);
        }
    }
}
