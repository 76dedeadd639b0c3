/*
 * Same button editor for large-object cells as the JAI version, but its View menu has only the
 * text view and, on Windows, temp-file views opened through WebBrowser, so it needs no imaging
 * library. The editor sets the cell with setValue, and the text view caches what it reads in the
 * cell's value for later clicks.
 */
package tableCell;

import dbaut.DbaObject;
import dbaut.GuiUt;
import dbaut.WebBrowser;
import dbaut.comp.DbaMenu;
import dbaut.comp.DbaMenuItem;
import dbaut.comp.ReflectionAction;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;
import java.io.Reader;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import queryAnalyzer.AsTableModel;
import queryAnalyzer.QueryFrame;

public class BlobEditorNoJAIButton extends JButton implements BlobEditorButtonInterface {
  private BlobCellObject object = null;
  private BlobEditor editor = null;
  private JTable table = null;
  private AsTableModel model = null;
  /**
   * Each row is menu label (also the match key), mnemonic letter, and temp file extension.
   */
  private Object[] tmpfiles={
      new String[]{"html", "H", "html"},
      new String[]{"word document", "W", "DOC"},
      new String[]{"pdf document", "P", "PDF"},
      new String[]{"rtf document", "R", "RTF"},
      new String[]{"wav audio", "U", "WAV"},
      new String[]{"avi vedio", "V", "AVI"}
      };
  public BlobEditorNoJAIButton() {
    super();
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setTableAndModel(JTable table, AsTableModel model){
    this.table=table;
    this.model=model;
  }
  
  public void setEditor(BlobEditor editor){
    this.editor=editor;
  }
  
  public BlobCellObject getValue(){
    return object;
  }
  
  /**
   * A null cell leaves the previous label on the button.
   */
  public void setValue(BlobCellObject object){
    this.object=object;
    if(object!=null){
      this.setText(object.toString());
    }
  }
  
  private void jbInit() throws Exception {
    this.setBorder(null);
    this.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        this_mouseClicked(e);
      }
    });
  }

  void this_mouseClicked(MouseEvent e) {
    JPopupMenu menu=new JPopupMenu();
    DbaMenu viewer_menu=new DbaMenu("View", 'v');
    // Handlers are named by string here, so renaming text_actionPerformed or
    // tmpfile_actionPerformed breaks these items.
    DbaMenuItem textItem=new DbaMenuItem("text", 't', new ReflectionAction(this, "text_actionPerformed"));
    viewer_menu.add(textItem); 
    String[] t = null;   
    if (QueryFrame.frame.isWindows) { 
      for(int i=0; i<tmpfiles.length;i++){
        t = (String[])tmpfiles[i];
        viewer_menu.add(new DbaMenuItem(t[0], t[1].charAt(0), new ReflectionAction(this, "tmpfile_actionPerformed")));
      }
    }
    
    // A null cell keeps the menu but disables View, so no handler reads a missing stream.
    if(this.object.isNull==false){
      viewer_menu.setEnabled(true);
    }else{
      viewer_menu.setEnabled(false);
    }
    
    menu.add(viewer_menu);
    menu.show(e.getComponent(), e.getX(), e.getY());
  }
  
  public void text_actionPerformed(ActionEvent e) {
    String title=null;
    InputStream in=null;
    Reader reader=null;
    String text=null;    
    try {
      // A non-empty cache is shown as is; an empty string counts as no cache.
      if(object.value!=null&&object.value.length()!=0){
        title = "column: " +object.column_name;
        text=object.value;
      }else if(object.in!=null){
        title = "column: " +object.column_name;
        in=object.in;
        // A stream that can be read again, as the frame hands in, is read from its start.
        if (in.markSupported()) {
          in.reset();
        }
        // to avoid memory lack, set max length value at 10K
        int len = 1024*10;
        // The buffer is 10K unless the column size is smaller, and it is filled however the
        // stream hands out its bytes.
        if (object.size < len) {
          len = (int)object.size;
        }
        // With size 300 the buffer is 300 bytes; with size 50000 it is 10240 and the rest is never
        // shown.
        byte text_array[] = new byte[len];
        in.readNBytes(text_array, 0, len);
        if (text_array != null && text_array.length > 0) {
          // Bytes are decoded with the platform default charset; trim also drops trailing zero
          // bytes left when the stream ends before the buffer is full.
          text = (new String(text_array)).trim();
        }
        object.value=text;
        in.close();
      }else if(object.reader!=null){
        title = "column: " +object.column_name;
        reader=object.reader;
        // to avoid memory lack, set max length value at 10K
        int len = 1024*10;
        // len is min(size, 10240), and that many chars are read.
        if (object.size < len) {
          len = (int)object.size;
        }
        char text_array[] = new char[len];  
        if (reader.ready()) {
          reader.read(text_array);
          if (text_array != null && text_array.length > 0) {
            // text starts null, so it becomes the chars read rather than "null" followed by them.
            if(text==null){
              text="";
            }
            text+=new String(text_array);
          }
        }
        // Both branches set the cache, so later clicks skip the closed stream or reader.
        object.value=text;
        reader.close();
      }
    } catch (Exception ex) {
      // On failure the stream and reader are closed and the error shown, and the dialog below
      // still opens with any text gathered before the error.
      ex.printStackTrace();
      DbaObject.close(in);
      DbaObject.close(reader);
      GuiUt.showErrorDlg(QueryFrame.frame, ex.getMessage(), null);
    }

    JScrollPane panel=new JScrollPane();
    JTextArea area=new JTextArea(text);  
    area.setEditable(false);  
    panel.getViewport().add(area);
    
    // The dialog is non-modal, so several views can stay open beside the table.
    JDialog dlg=new JDialog(QueryFrame.frame, title, false);
    dlg.getContentPane().add(panel);
    dlg.setSize(400, 300);
    dlg.show();
    
  }
  
  public void tmpfile_actionPerformed(ActionEvent e) {
    String s=e.getActionCommand();
    String[] t=null;
    for(int i=0; i<tmpfiles.length; i++){
      t = (String[]) tmpfiles[i];
      // Matched against column 0, the item's label; e.g. "pdf document" gives extension "PDF".
      if(s.equals(t[0])){
        showTempFile(t[2]);
        return;
      }
    }
  }
  
  private void showTempFile(String ext){
    // Null cells do nothing; errors show their message without a stack trace.
    if(object.isNull==false){
      try{
        // createTempFile makes the empty file at once, so the copy below must replace it; the
        // column name only prefixes the name.
        File f=File.createTempFile(object.column_name+"_temp", "."+ext);
        if (object.in != null) {
          if (object.in.markSupported()) {
            object.in.reset();
          }
          java.nio.file.Files.copy(object.in, f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        System.out.println("save as temp file "+f.getPath());
        WebBrowser.displayURL(QueryFrame.frame, f.getPath()); 
      }catch(Exception e){
        GuiUt.showErrorDlg(QueryFrame.frame, e.getMessage(), null);
      }
    }
  }

}
