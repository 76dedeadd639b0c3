/*
 * Stand-in for Java Advanced Imaging's RenderedOp: an image decoded with javax.imageio on first
 * use. Bytes that are not of the operation's format fail then, with IllegalArgumentException.
 */
package javax.media.jai;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

public class RenderedOp implements RenderedImage {
	private String format;
	private InputStream source;
	private BufferedImage image = null;

	RenderedOp(String format, InputStream source) {
		this.format = format;
		this.source = source;
	}

	private BufferedImage image() {
		if (image == null) {
			try {
				Iterator readers = ImageIO.getImageReadersByFormatName(format);
				ImageReader reader = (ImageReader) readers.next();
				reader.setInput(ImageIO.createImageInputStream(source));
				image = reader.read(0);
			} catch (IOException e) {
				throw new IllegalArgumentException(format + ": " + e.getMessage());
			} catch (RuntimeException e) {
				throw new IllegalArgumentException(format + ": " + e);
			}
		}
		return image;
	}

	public Vector getSources() { return null; }
	public Object getProperty(String name) { return image().getProperty(name); }
	public String[] getPropertyNames() { return image().getPropertyNames(); }
	public ColorModel getColorModel() { return image().getColorModel(); }
	public SampleModel getSampleModel() { return image().getSampleModel(); }
	public int getWidth() { return image().getWidth(); }
	public int getHeight() { return image().getHeight(); }
	/**
	 * Origin stays at 0,0 and the grid is one tile covering the whole image, where JAI takes both
	 * from the operation's image layout.
	 */
	public int getMinX() { return 0; }
	public int getMinY() { return 0; }
	public int getNumXTiles() { return 1; }
	public int getNumYTiles() { return 1; }
	public int getMinTileX() { return 0; }
	public int getMinTileY() { return 0; }
	public int getTileWidth() { return getWidth(); }
	public int getTileHeight() { return getHeight(); }
	public int getTileGridXOffset() { return 0; }
	public int getTileGridYOffset() { return 0; }
	public Raster getTile(int x, int y) { return image().getTile(x, y); }
	public Raster getData() { return image().getData(); }
	public Raster getData(Rectangle r) { return image().getData(r); }
	public WritableRaster copyData(WritableRaster r) { return image().copyData(r); }
}
