package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.gui.client.Defaults;
import de.dorrora.swing.ColorPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.DefaultStyledDocument;

/**
 * Main Text Area for all messages.
 */
public class TextAreaPanel extends JPanel {
	
	private static final long serialVersionUID = -3033959352550596872L;
  /**
   * Created on the first getInstance call. Every caller shares this one pane and its text.
   */
  private static TextAreaPanel singleton = null;
  
  public ColorPane colorPane; // use <shared> colorPane

  private int maxNumberOfLines = 60;
  
  JScrollPane scrollPane;
	
  /**
   * Get the shared singleton.
   * 
   * @return
   */
  public static TextAreaPanel getInstance(){
	  if (singleton == null)
		  singleton = new TextAreaPanel();
	  return singleton;
  }
  
  /**
   * Create the <singleton> object in <private> form.
   * "ColorPane" offers Colored JTextArea-like stuff.
   * It is limited to a maximum number of lines.
   *
   */
	private TextAreaPanel(){
    super();

  	// The line limit must be known before the ColorPane is built, because it is passed to the
  	// constructor.
  	maxNumberOfLines = getMaxLineNumber();
  	
  	colorPane = new ColorPane(maxNumberOfLines);

  	colorPane.setDocument(new DefaultStyledDocument());

  	// The ColorPane is wrapped in the scroll pane before being added to the panel.
  	scrollPane = new JScrollPane(colorPane);

    
    setLayout(new BorderLayout());
    
    // Show the scrollbars only as needed.
    scrollPane.setHorizontalScrollBarPolicy(
	            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setVerticalScrollBarPolicy(
    				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    
    add(scrollPane);
        
    // select font corresponding to OS:
    if (System.getProperty("os.name").startsWith("Windows")) {
      colorPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
    } else {
      colorPane.setFont(new Font("Monospaced", Font.PLAIN, 11));
    }
    
  	// A non-null tooltip text registers the panel with the ToolTipManager.
  	setToolTipText(""); // prepare for tooltip support

  } // TextAreaPanel
	
  /**
   * Get the maximum number of lines to be displayed. 
   * Defaults to 60 if no value is configured.
   */
  private int getMaxLineNumber(){
  	String val= Defaults.getDefaultNumberOfTraceLinesSetting(null);
  	// A null or empty setting falls back to 60. A non-numeric value throws NumberFormatException.
  	if (val==null || val.length()==0) val="60";
  	Integer iValue=new Integer(val);
  	return iValue;
  } // getMaxLineNumber

	public void setTextColor(Color color) {
		colorPane.setForeground(color);
	} // setTextColor

	public String getCVSId(){
		return "$Id: TextAreaPanel.java,v 1.1 2009/09/11 12:21:46 devuser Exp $";
	}

	public void setEditable(boolean b) {
		colorPane.setEditable(b);
	} // setEditable

	public void append(String str) {
		colorPane.append(str);
	} // append

	public void append(Color c, String str) {
		colorPane.append (c, str) ;
	} // append

	public String getText() {
		String result= colorPane.getText() ;
		return result;
	} // getText

} // TextAreaPanel
