/*
 * Tests the large-object cell buttons. A table lob1 is loaded once: row 1 holds a 120-character
 * CLOB and a small GIF BLOB, row 2 holds NULLs. Most tests rerun the select, take the editor
 * component for a result cell and call its text or image action, then read the dialog it opens.
 * Others give a BlobCellObject a stream directly, to check that a stream delivered in parts is
 * read whole up to 10240 bytes.
 */
package tableCell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.media.jai.widget.ScrollingImagePanel;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;

import queryAnalyzer.AsQueryPane;
import queryAnalyzer.GuiHelper;
import queryAnalyzer.QueryFrame;

public class BlobEditorTest {
  private static byte[] gif;
  /**
   * Six 20-character pieces make 120 characters, the length shown in the "<CLOB> 120" label.
   */
  private static final String LONG_TEXT = "0123456789abcdefghij0123456789abcdefghij0123456789abcdefghij"
      + "0123456789abcdefghij0123456789abcdefghij0123456789abcdefghij";

  @BeforeClass
  public static void loadCells() throws Exception {
    QueryFrame f = GuiHelper.login();
    GuiHelper.run("create table lob1(id int, c clob, b blob)");
    BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // ImageIO's GIF writer makes the bytes whose "GIF89a" header the text view is checked against.
    ImageIO.write(image, "gif", out);
    gif = out.toByteArray();
    // A prepared statement through the frame's connection puts the bytes in as given, which a
    // script literal could not.
    PreparedStatement stmt = f.conn.getDbConnection().prepareStatement("insert into lob1 values(?, ?, ?)");
    stmt.setInt(1, 1);
    stmt.setString(2, LONG_TEXT);
    stmt.setBytes(3, gif);
    stmt.executeUpdate();
    stmt.setInt(1, 2);
    stmt.setString(2, null);
    stmt.setBytes(3, null);
    stmt.executeUpdate();
    stmt.close();
  }

  /** The button of the grid's editor on a cell of a fresh run of the SELECT. */
  private static BlobEditorButton button(int row, int col) {
    // Every call reruns the SELECT, so each test works on a new result pane and cell value rather
    // than sharing one.
    GuiHelper.run("select * from lob1 order by id");
    JTable table = ((AsQueryPane) QueryFrame.frame.resultTabs.getComponentAt(1)).resultTable;
    BlobEditor editor = (BlobEditor) table.getColumnModel().getColumn(col).getCellEditor();
    return (BlobEditorButton) editor.getTableCellEditorComponent(table, table.getValueAt(row, col), true, row, col);
  }

  private static String textShown(BlobEditorButton button, String column) {
    button.text_actionPerformed(null);
    // Text viewers are titled "column: " plus the column name; image viewers are titled by the
    // name alone.
    JDialog dlg = GuiHelper.dialog("column: " + column);
    String text = ((JTextArea) GuiHelper.find(dlg, JTextArea.class)).getText();
    dlg.dispose();
    return text;
  }

  @Test
  public void clobTextIsShownWholeEachTime() {
    BlobEditorButton button = button(0, 1);
    assertEquals("<CLOB> 120", button.getText());
    assertEquals(LONG_TEXT, textShown(button, "C"));
    // A second view shows the whole text again, so the value can be read more than once.
    assertEquals(LONG_TEXT, textShown(button, "C"));
  }

  @Test
  public void blobShowsAsImageAndTextInAnyOrder() {
    BlobEditorButton button = button(0, 2);
    assertTrue(button.getText().startsWith("<BLOB> "));
    // The action command chooses the format, here a GIF.
    button.image_actionPerformed(new ActionEvent(button, 0, "gif image"));
    JDialog dlg = GuiHelper.dialog("B");
    assertNotNull(GuiHelper.find(dlg, ScrollingImagePanel.class));
    dlg.dispose();
    // Text after image, and text twice, still start at the header, so each view reads the value
    // from its start.
    assertTrue(textShown(button, "B").startsWith("GIF89a"));
    assertTrue(textShown(button, "B").startsWith("GIF89a"));
    assertEquals(new java.util.ArrayList(), showImage(button, "B"));
  }

  /** Views the button's value as a GIF image; returns the messages of the error dialogs shown. */
  private static List showImage(final BlobEditorButton button, String title) {
    List messages = GuiHelper.closingDialogs(new Runnable() {
      public void run() {
        button.image_actionPerformed(new ActionEvent(button, 0, "gif image"));
      }
    });
    // The image dialog is there to dispose only when no error dialog was shown.
    if (messages.isEmpty())
      GuiHelper.dialog(title).dispose();
    return messages;
  }

  /** A stream that reports only its first 10 bytes as available and hands out one part per read. */
  private static InputStream inParts(byte[] bytes) {
    // SequenceInputStream's available() covers only its current part, and one read returns at most
    // the rest of that part. A reader that trusts either would get only 10 bytes.
    return new SequenceInputStream(new ByteArrayInputStream(bytes, 0, 10), new ByteArrayInputStream(bytes, 10, bytes.length - 10));
  }

  @Test
  public void streamInPartsIsReadWholeUpToTenK() {
    BlobEditorButton button = new BlobEditorButton();
    button.setValue(new BlobCellObject("P", "LONG VARBINARY", gif.length, false, inParts(gif)));
    assertEquals(new java.util.ArrayList(), showImage(button, "P"));
    byte[] big = new byte[20000];
    Arrays.fill(big, (byte) 'x');
    button.setValue(new BlobCellObject("P", "LONG VARBINARY", big.length, false, inParts(big)));
    // 20000 bytes of input are cut to 10240, which is 10 × 1024, even though the first read
    // returns only 10.
    assertEquals(10240, textShown(button, "P").length());
    // The no-JAI button applies the same cap.
    BlobEditorNoJAIButton noJai = new BlobEditorNoJAIButton();
    noJai.setValue(new BlobCellObject("P", "LONG VARBINARY", big.length, false, inParts(big)));
    noJai.text_actionPerformed(null);
    JDialog dlg = GuiHelper.dialog("column: P");
    assertEquals(10240, ((JTextArea) GuiHelper.find(dlg, JTextArea.class)).getText().length());
    dlg.dispose();
  }

  @Test
  public void nullCellShowsNothing() {
    // A NULL CLOB shows an empty label; a NULL BLOB's value has isNull set.
    assertEquals("", button(1, 1).getText());
    assertTrue(button(1, 2).getValue().isNull);
  }

  @Test
  public void wrongImageTypeNamesTheType() {
    final BlobEditorButton button = button(0, 2);
    List messages = GuiHelper.closingDialogs(new Runnable() {
      public void run() {
        button.image_actionPerformed(new ActionEvent(button, 0, "bmp image"));
      }
    });
    // The format name in the message is the command's first word in upper case.
    assertEquals(Arrays.asList(new Object[] {"Fail to show as BMP image"}), messages);
  }
}
