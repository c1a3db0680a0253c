package de.dorrora.test;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Visualize a single tabbed panel, e.g. for testing purposes
 */

public class VizTabbedPanel extends JPanel {

	/**
	 * generated serial version UID
	 */
	private static final long serialVersionUID = -1840999017606783882L;

	private JLabel upperLabel = null;

	/**
	 * This is the default constructor
	 */
	public VizTabbedPanel() {
		super();
		initialize();
	}
	
 

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// The label is created before it is added, so the getters below work right after
		// construction.
		upperLabel = new JLabel();
		upperLabel.setText("Tabbed Panel");
		upperLabel.setFont(new Font("Dialog", Font.PLAIN, 12));
        this.setLayout(new BorderLayout());
        this.setPreferredSize(new Dimension(120,100));
        this.add(upperLabel, BorderLayout.NORTH);
	}

	/**
	 * 
	 * Empty main, does nothing.
	 *  
	 * @param args
	 */
	public static void main(String[] args) {
 		
	}

        
        
	/**
	 * @return The upper label
	 */
	public JLabel getUpperLabel() {
		return upperLabel;
	}

	/**
	 * @param label The upper label to set
	 */
	public void setUpperLabel(JLabel label) {
		// This only replaces the field. The label already added to the panel stays on screen, and
		// the string getter and setter then act on the new label.
		upperLabel = label;
	}
	
	/**
	 * @return The upper String
	 */
	public String getUpperString() {
		// Throws NullPointerException if the label has been set to null.
		return getUpperLabel().getText();
	}
	
	/**
	 * @param title The upper String to set
	 */
	public void setUpperString(String title) {
		getUpperLabel().setText(title);
	}

}
