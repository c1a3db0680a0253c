/*
 * A panel that wraps a scrolling JTextArea used as a bounded trace log. The constructor reads the
 * line limit from the ini settings, and trace appends lines until its counter passes that limit,
 * then starts the text over.
 */
package de.dorrora.sesam.gui.client;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextArea extends JPanel {  
  JTextArea textArea = new JTextArea();
  int nMaxNumberOfLine;
  int nLine;
  JScrollPane scrollPane= new JScrollPane(textArea);

  public TextArea() {
    setLayout(new BorderLayout());
    // Set scroll bar policies
    scrollPane.setHorizontalScrollBarPolicy(
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setVerticalScrollBarPolicy(
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    add(scrollPane);
    getMaxLineNumber();
    textArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
    setToolTipText("");
  }

  /**
   * Falls back to 60 when the setting is absent; a non-numeric value makes the Integer constructor
   * throw NumberFormatException.
   */
  public void getMaxLineNumber() {
    String szValue = SmIniHandler.readInit("SESAM settings", "numberoftracelines");
    if ( szValue == null ) szValue = "60"; 
    Integer iValue = new Integer( szValue );
    nMaxNumberOfLine = iValue.intValue();
  }
  
  public void trace(String s) {
    // With the default 60, the first 61 calls append (nLine reaching 61) and the 62nd replaces all
    // text with its own line and resets nLine to 0.
    if ( nLine > nMaxNumberOfLine ) {
      textArea.setText(s+"\n");
      nLine=0;
    } else {
      textArea.append(s+"\n");
      nLine++;
      textArea.scrollRectToVisible(new Rectangle(1, 999, 1, 1));
    }
  }
  
  public String getCVSId() {
    String sId="$Id: TextArea.java,v 1.4.8.1 2007/04/25 15:30:38 builder Exp $";
    return sId;
  }
}
