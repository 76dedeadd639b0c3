/*
 * Stand-in for Java Advanced Imaging's ScrollingImagePanel: a scroll pane that shows the image
 * at its size, in a view of the given width and height.
 */
package javax.media.jai.widget;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.RenderedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * A Swing JScrollPane here, where JAI's panel is an AWT ScrollPane.
 */
public class ScrollingImagePanel extends JScrollPane {
	public ScrollingImagePanel(RenderedImage im, int width, int height) {
		ColorModel cm = im.getColorModel();
		BufferedImage image = new BufferedImage(cm, im.copyData(null), cm.isAlphaPremultiplied(), null);
		setViewportView(new JLabel(new ImageIcon(image)));
		setPreferredSize(new Dimension(width, height));
	}
}
