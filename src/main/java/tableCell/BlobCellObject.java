/*
 * Holds one large-object cell from a result set: column name, type, length, null flag, a byte
 * stream or a character reader, and a text cache filled on first view.
 */
package tableCell;

import java.io.InputStream;
import java.io.Reader;

/**
 * About table cell with binary values(BLOB or FILE or text)
 */
public class BlobCellObject {
  public long size=0;
  public String column_name="";
  public String type="";
  public String value=null; 
  public InputStream in=null;
  public Reader reader=null; 
  public boolean isNull=false;
  
  public BlobCellObject(String column_name, String type, long size, boolean isNull, InputStream in) {
    super();
    this.column_name=column_name;
    this.type=type;
    this.isNull=isNull;
    this.size=size;
    this.in=in;
    // Null cells get size -1, which toString shows as an empty cell.
    if(this.isNull){
      this.size=-1;
    }
  }
  
  public BlobCellObject(String column_name, String type, boolean isNull, Reader reader, long size) {
    super();
    this.column_name=column_name;
    this.type=type;
    this.isNull=isNull;
    this.size=size;
    this.reader=reader;
    if(this.isNull){
      this.size=-1;
    }
  }

  public String toString(){
    if(this.isNull==true||size==-1){
      return "";
    }
    // Type is matched case-insensitively; e.g. type "LONG VARCHAR" with size 42 gives "<CLOB> 42",
    // and any unmatched type falls to "<BLOB>".
    if(type.equalsIgnoreCase("file")){
      return "<FILE> "+size;
    }else if(type.equalsIgnoreCase("long varchar")){
      return "<CLOB> "+size;
    }else if(type.equalsIgnoreCase("nclob")){
      return "<NCLOB> "+size;
    }else{
      return "<BLOB> "+size;
    }
  }
  
}
