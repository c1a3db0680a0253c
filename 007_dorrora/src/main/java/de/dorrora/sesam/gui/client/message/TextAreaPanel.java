/*
 * Provides one shared, lazily created panel that wraps a ColorPane in a scroll pane and forwards
 * text, colour and editability calls to it. The ColorPane gets a line limit read from the
 * maxLogLines setting through Globals.getClipped. The font is chosen at construction according to
 * the operating system.
 */
package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.ColorPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.DefaultStyledDocument;

public class TextAreaPanel extends JPanel {

	private static final long serialVersionUID = -3033959352550596872L;
	private static TextAreaPanel singleton = null;
	public ColorPane colorPane;
	/**
	 * Parsed from the same setting that the constructor reads again. A non-numeric value throws
	 * NumberFormatException when the singleton is first built.
	 */
	private int maxNumberOfLines = Integer.parseInt(Globals.getClipped("maxLogLines"));
	JScrollPane scrollPane;
	   
	/**
	 * Changes only this field. The ColorPane received its limit as a constructor argument and is
	 * not updated by this call.
	 */
	public void setMaxNumberOfLines(int maxNumberOfLines) { this.maxNumberOfLines = maxNumberOfLines; }
	public static TextAreaPanel getInstance() {
		// The null check is unsynchronized, so the first creation should happen on one thread,
		// such as the Swing event thread.
		if (singleton == null) {
			singleton = new TextAreaPanel();
		}
		return singleton;
	}

	private TextAreaPanel() {
		super();
		
		// The limit is read before the ColorPane is built, because the pane takes it as a
		// constructor argument.
		this.maxNumberOfLines = getMaxLineNumber();
		colorPane = new ColorPane(this.maxNumberOfLines);
		
		colorPane.setDocument(new DefaultStyledDocument());
		scrollPane = new JScrollPane( colorPane );
        setLayout(new BorderLayout());
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        add(scrollPane );
        // Windows gets the application default font name. Every other system gets the logical
        // Monospaced font. Both are 11 points.
        if(System.getProperty("os.name").startsWith("Windows")){
        	colorPane.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, 11));
        } else {
        	colorPane.setFont(new Font("Monospaced", Font.PLAIN, 11));
        }
        setToolTipText("");
	}
	
	private int getMaxLineNumber(){
		String val = Globals.getClipped("maxLogLines");
		Integer iValue = new Integer(val);
		return iValue.intValue();
	}

	public void setTextColor(Color color) {
		colorPane.setForeground(color);
	}

	public String getCVSId() {
		return "$Id: TextAreaPanel.java,v 1.2 2010/11/15 12:17:52 dev Exp $";
	}

	public void setEditable(boolean b) {
		colorPane.setEditable(b);
	}

	/**
     * Appends the string to the end of the text.
     * @param str
     */
    public void append(final String str){
            // Both append overloads hand the string straight to the ColorPane that holds the line
            // limit. The coloured variant passes the colour along for that one piece of text.
            colorPane.append(str);
    }
    public void append(final Color c, final String str){ 
            colorPane.append(c, str);
    }
	
	/**
	 * simple getter
	 * @return  the complete text in the text area.
	 */
	public String getText() {
		String result = colorPane.getText();
		return result; 
	}
	
}
