/*
 * Creates a menu item with its label, mnemonic and a single action listener attached at
 * construction.
 */
package dbaut.comp;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * A menu item whose action command is its label.
 */
public class DbaMenuItem extends JMenuItem {
	public DbaMenuItem(String text, char mnemonic, ActionListener action) {
		super(text);
		setMnemonic(mnemonic);
		addActionListener(action);
	}
}
