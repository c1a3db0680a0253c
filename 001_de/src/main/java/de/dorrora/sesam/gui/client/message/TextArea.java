/*
 * Shows trace lines in a scrolling, plain 12pt SansSerif text area that clears itself once a line
 * limit is passed. The constructor reads the limit from the ini settings. After that, each call to
 * trace appends one line and counts it, or restarts the text when the count exceeds the limit.
 */
package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.SmIniHandler;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class TextArea extends JPanel
{
    public JTextArea textArea = new JTextArea();
    int nMaxNumberOfLine; //Maximale Anzahl von Zeilen
    int nLine; //Aktuelle Anzahl von Zeilen
    JScrollPane scrollPane = new JScrollPane(textArea);

    public TextArea()
    {
        setLayout(new BorderLayout());
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        add(scrollPane);
        getMaxLineNumber();
        textArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
        setToolTipText("");
    }

    /**
     * Public, so it can be called again to reload the limit. A non-numeric setting makes the
     * Integer constructor throw NumberFormatException.
     */
    public void getMaxLineNumber() //Maximale Anzahl von Zeilen einlesen
    {
        String szValue = SmIniHandler.readInit("SESAM settings", "numberoftracelines"); //Anzahl von Zeilen einlesen
        if (szValue == null) {
            szValue = "60";
        }
        Integer iValue = new Integer(szValue);
        nMaxNumberOfLine = iValue.intValue();
    }

    /**
     * With the default of 60, calls append until 61 lines have been added. The next call replaces
     * all text with its own line, resets the count to 0 and skips the scroll.
     */
    public void trace(String line)
    {
        if (nLine > nMaxNumberOfLine)
        {
            textArea.setText(line + "\n");
            nLine = 0;
            return;
        }
        textArea.append(line + "\n");
        nLine++;
        textArea.scrollRectToVisible(new Rectangle(1, 999, 1, 1));
    }

    /**
     * Returns the CVS revision key.
     */
    public String getCVSId() {
        return "$Id: TextArea.java,v 1.2 2008/01/14 14:55:39 builder Exp $";
    }

    /**
     * Forwards to the inner JTextArea only, so the panel itself is unaffected.
     */
    public void setEditable(boolean b) {
        textArea.setEditable(b);
    }
}
