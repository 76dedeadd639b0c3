/*
 * Stand-in for Java Advanced Imaging, which no registry here serves: create makes a RenderedOp
 * that decodes its stream with javax.imageio when it is first drawn, as JAI decodes lazily.
 */
package javax.media.jai;

/**
 * Operation names serve as javax.imageio format names here.
 */
public class JAI {
	/** operation is an image format that javax.imageio reads (BMP, JPEG, GIF, TIFF). */
	public static RenderedOp create(String operation, Object source) {
		return new RenderedOp(operation, (java.io.InputStream) source);
	}
}
