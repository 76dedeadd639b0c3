/*
 * Writer that appends each String written to a JTextArea and, when a second Writer was given, also
 * writes and flushes it there; char-array writes, flush and close do nothing.
 */
package queryAnalyzer;

import java.io.IOException;
import java.io.Writer;

import javax.swing.JTextArea;

public class AsOutputStream extends Writer {
	private JTextArea area;
	private Writer out;

	public AsOutputStream(JTextArea area){
		this.area=area;
	}

	public AsOutputStream(JTextArea area, Writer out) {		
		this.area = area;
		this.out = out;
	}
	
	public void write(String s){
		area.append(s);
		
		if(out != null) {
			try {
				out.write(s);
				out.flush();
			}catch(IOException e){
				e.printStackTrace();
			}
		}
	}
	
	public void write(char[] s, int off, int len)throws IOException{}
	public void close(){}
	public void flush(){}
}
