package de.dorrora.sesam.gui.client.message;

import de.dorrora.sesam.gui.client.ClipHandler;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.swing.ColorPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.DefaultStyledDocument;

/**
 * Panel with text area, font etc.
 *
 */
public class TextAreaPanel extends JPanel {

	private static final long serialVersionUID = -3033959352550596872L;
	/**
	 * Created on the first getInstance() call. Every later call returns the same panel.
	 */
	private static TextAreaPanel singleton = null;
    public ColorPane colorPane;
    /**
     * Field initializers run before the constructor body, so maxLogLines is parsed here and again
     * in getMaxLineNumber(). A missing or non-numeric value makes construction fail with
     * NumberFormatException.
     */
    private int maxNumberOfLines = Integer.parseInt(ClipHandler.getClipped("maxLogLines"));
    JScrollPane scrollPane;

    /**
     * @param maxNumberOfLines The maxNumberOfLines to set.
     */
    public void setMaxNumberOfLines(int maxNumberOfLines) {
        // This changes only the field. The ColorPane keeps the line limit it received when it was
        // built.
        this.maxNumberOfLines = maxNumberOfLines;
    }

    /**
     * @return Returns the singleton
     */
    public static TextAreaPanel getInstance() {
        if (singleton == null) {
            singleton = new TextAreaPanel();
        }
        return singleton;
    }

    /**
     * Constructor
     */
    private TextAreaPanel() {
        // The limit must be read before the ColorPane is built, because it is passed to the pane's
        // constructor.
        maxNumberOfLines = getMaxLineNumber();
        colorPane = new ColorPane(maxNumberOfLines);
        
        colorPane.setDocument(new DefaultStyledDocument());
        scrollPane = new JScrollPane(colorPane);
        setLayout(new BorderLayout());
        
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

        add(scrollPane);

        // On Windows the default GUI font is used. Other systems get a monospaced font.
        if (System.getProperty("os.name").startsWith("Windows")) {
            colorPane.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
        } else {
            colorPane.setFont(new Font("Monospaced", Font.PLAIN, SepFont.DEFAULT_SIZE));
        }

        setToolTipText("");
    }

    /**
     * Get the maximum number of lines for the text pane.
     * 
     * @return the configured maximum number of lines
     */
    private int getMaxLineNumber() {
        String val = ClipHandler.getClipped("maxLogLines");
        Integer iValue = new Integer(val);
        return iValue.intValue();
    }

    /**
     * Set the text color
     *  
     * @param color
     */
    public void setTextColor(Color color) {
        colorPane.setForeground(color);
    }

    /**
     * @return Returns the cVSId.
     */
    public String getCVSId() {
        return "$Id: TextAreaPanel.java,v 1.3 2011/08/02 12:09:37 dev Exp $";
    }

    /**
     * Enable or disable editing in text pane
     * 
     * @param b
     */
    public void setEditable(boolean b) {
        colorPane.setEditable(b);
    }

    /**
     * Adds a text message to the panel
     *
     * @param str
     */
    public void append(String str) {
	colorPane.append(str);
    }

    /**
     * Append text 
     * @param c text color
     * @param str
     */
    public void append(Color c, String str) {
        colorPane.append(c, str);
    }

    /**
     * Get text from text pane
     * 
     * @return the text of the text pane
     */
    public String getText() {
        String result = colorPane.getText();
        
        return result;
    }
}
