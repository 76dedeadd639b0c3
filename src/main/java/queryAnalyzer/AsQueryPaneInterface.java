/*
 * Lets the frame page through and save any result tab without knowing its class; the four
 * constants name the paging moves.
 */
package queryAnalyzer;

import java.io.File;

/**
 * What the frame's toolbar asks of a result pane.
 */
public interface AsQueryPaneInterface {
	public static final int pageUP = 0;
	public static final int pageDOWN = 1;
	public static final int pageFIRST = 2;
	public static final int pageLAST = 3;

	/** act is one of pageUP..pageLAST, or null to reload the current page. */
	public void ButtonAction(Integer act);

	public void SaveTableAction(File file);
}
