/*
 * Sets mnemonic, preferred size and one action listener after the JButton constructor places text
 * and icon; a null icon shows the text alone.
 */
package dbaut.comp;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A button of a given size, with its text, mnemonic, icon and action set at once.
 */
public class DbaButton extends JButton {
	public DbaButton(Dimension size, String text, char mnemonic, ImageIcon icon, ActionListener action) {
		super(text, icon);
		setMnemonic(mnemonic);
		setPreferredSize(size);
		addActionListener(action);
	}
}
