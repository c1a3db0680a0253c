/*
 * Builds a second 535 by 330 results panel with the same image column and null layout, showing
 * three read-only text fields with right-aligned localized captions. The constructor runs
 * initialize to create and add the components, then customInit to set the results image on the
 * lazily created button. Callers fill in the fields through the public getters, which return the
 * instances already added.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class RestoreResultsPanel3 extends JPanel {

	/**
	 * Shown only through getMediaBitmap3, which creates it on the first call with no border, so it
	 * works as a picture area.
	 */
	private JButton mediaBitmap3 = null;
	private JLabel optionsLabel = null;
	private JTextField optionsTextField = null;
	private JLabel relocSourceLabel = null;
	private JTextField relocSourceTextField = null;
	private JLabel filterLabel = null;
	private JTextField filterTextField = null;

	/**
	 * This is the default constructor
	 */
	public RestoreResultsPanel3() {
		super();
		initialize();
		customInit();
	}

	private void customInit() {
	    	ImageIcons imageIcons = ImageIcons.getInstance();
		ImageIcon icon = new ImageIcon(imageIcons.getImage("resultsdialog"));
		getMediaBitmap3().setIcon(icon);
	}
	
	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		// The captions are built bottom row first, but the add calls below pair each caption with
		// its field in top-to-bottom order.
		filterLabel = new JLabel();
		filterLabel.setBounds(new Rectangle(140, 147, 120, 21));
		filterLabel.setFont(new java.awt.Font("Tahoma",
		java.awt.Font.PLAIN, 11));
		filterLabel
		.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		filterLabel
		.setText(LocalStrings
				.getString("RestoreResultsDialog.Label_File_filter"));
		relocSourceLabel = new JLabel();
		relocSourceLabel.setBounds(new Rectangle(140, 123, 120, 21));
		relocSourceLabel.setFont(new java.awt.Font("Tahoma",
		java.awt.Font.PLAIN, 11));
		relocSourceLabel
		.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		relocSourceLabel
		.setText(LocalStrings
				.getString("RestoreResultsDialog.Label_Reduction_path"));
		optionsLabel = new JLabel();
		// The rows at 99, 123 and 147 step by 24 px and use the same y and column x values as the
		// location, client and drive rows in RestoreResultsPanel2.
		optionsLabel.setBounds(new Rectangle(140, 99, 120, 21));
		optionsLabel.setFont(new java.awt.Font("Tahoma",
		java.awt.Font.PLAIN, 11));
		optionsLabel
		.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		optionsLabel
		.setText(LocalStrings
				.getString("RestoreResultsDialog.Label_Options"));
		this.setSize(535, 330);
		// With a null layout, each child appears only at the bounds set on it.
		this.setLayout(null);
		this.add(getMediaBitmap3(), null);
		this.add(optionsLabel, null);
		this.add(getOptionsTextField(), null);
		this.add(relocSourceLabel, null);
		this.add(getRelocSourceTextField(), null);
		this.add(filterLabel, null);
		this.add(getFilterTextField(), null);
	}

	/**
	 * This method initializes mediaBitmap3
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getMediaBitmap3() {
		if (mediaBitmap3 == null) {
			mediaBitmap3 = new JButton();
			mediaBitmap3.setBounds(new Rectangle(14, 14, 111, 220));
			mediaBitmap3.setBorderPainted(false);
		}
		return mediaBitmap3;
	}

	/**
	 * This method initializes optionsTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getOptionsTextField() {
		if (optionsTextField == null) {
			optionsTextField = new JTextField();
			// A field x of 275 and width of 240 end at 515, leaving 20 px before the panel edge;
			// the field is read-only for the user, but its text can be set through this getter.
			optionsTextField.setBounds(new Rectangle(275, 99, 240, 21));
			optionsTextField.setEditable(false);
		}
		return optionsTextField;
	}

	/**
	 * This method initializes relocSourceTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getRelocSourceTextField() {
		if (relocSourceTextField == null) {
			relocSourceTextField = new JTextField();
			relocSourceTextField.setBounds(new Rectangle(275, 123, 240, 21));
			relocSourceTextField.setEditable(false);
		}
		return relocSourceTextField;
	}

	/**
	 * This method initializes filterTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	public JTextField getFilterTextField() {
		if (filterTextField == null) {
			filterTextField = new JTextField();
			// Same row as filterLabel, at y 147.
			filterTextField.setBounds(new Rectangle(275, 147, 240, 21));
			filterTextField.setEditable(false);
		}
		return filterTextField;
	}

}
