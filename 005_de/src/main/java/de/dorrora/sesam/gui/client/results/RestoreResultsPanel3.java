/*
 * Builds a fixed-layout panel showing a restore's options, relocation source and file filter,
 * using the same pattern as RestoreResultsPanel2. initialize places captions and non-editable
 * fields at absolute bounds, and customInit then puts the "resultsdialog" image on a borderless
 * button at the left. Callers fill the fields through the public getters, which create each field
 * once and return that instance on every call.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.ImageIcons;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class RestoreResultsPanel3
extends JPanel {

	/**
	 * Same 111x220 image button, at the same position, as in RestoreResultsPanel2.
	 */
	private JButton mediaBitmap3 = null;
	private JLabel optionsLabel = null;
	private JTextField optionsTextField = null;
	private JLabel relocSourceLabel = null;
	private JTextField relocSourceTextField = null;
	private JLabel filterLabel = null;
	private JTextField filterTextField = null;

	public RestoreResultsPanel3() {
		super();
		initialize();
		customInit();
	}

	private void customInit() {
		ImageIcons imageIcons = ImageIcons.getInstance();
		ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("resultsdialog"));
		getMediaBitmap3().setIcon(imageIcon1);
	}

	private void initialize() {
		// The three rows at y=99, 123 and 147 reuse RestoreResultsPanel2's caption column (x=140,
		// 120 px) and field column (x=275, 240 px), so they line up with its second row group; the
		// area from y=12 to 60 stays empty here.
		filterLabel = new JLabel();
		filterLabel.setBounds(new Rectangle(140, 147, 120, 21));
		filterLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		filterLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		filterLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_File_filter"));
		relocSourceLabel = new JLabel();
		relocSourceLabel.setBounds(new Rectangle(140, 123, 120, 21));
		relocSourceLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		relocSourceLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		relocSourceLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Reduction_path"));
		optionsLabel = new JLabel();
		optionsLabel.setBounds(new Rectangle(140, 99, 120, 21));
		optionsLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		optionsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		optionsLabel.setText(LocalStrings.getString("RestoreResultsDialog.Label_Options"));
		// 330 px is more height than the components need (the picture ends at y=234, the last
		// field at 168); with a null layout the set bounds alone decide placement.
		this.setSize(535, 330);
		this.setLayout(null);
		this.add(getMediaBitmap3(), null);
		this.add(optionsLabel, null);
		this.add(getOptionsTextField(), null);
		this.add(relocSourceLabel, null);
		this.add(getRelocSourceTextField(), null);
		this.add(filterLabel, null);
		this.add(getFilterTextField(), null);
	}

	private JButton getMediaBitmap3() {
		if (mediaBitmap3 == null) {
			mediaBitmap3 = new JButton();
			mediaBitmap3.setBounds(new Rectangle(14, 14, 111, 220));
			mediaBitmap3.setBorderPainted(false);
		}
		return mediaBitmap3;
	}

	/**
	 * Created once at the options row and marked non-editable; the owner still sets its text
	 * through this reference.
	 */
	public JTextField getOptionsTextField() {
		if (optionsTextField == null) {
			optionsTextField = new JTextField();
			optionsTextField.setBounds(new Rectangle(275, 99, 240, 21));
			optionsTextField.setEditable(false);
		}
		return optionsTextField;
	}

	public JTextField getRelocSourceTextField() {
		if (relocSourceTextField == null) {
			relocSourceTextField = new JTextField();
			relocSourceTextField.setBounds(new Rectangle(275, 123, 240, 21));
			relocSourceTextField.setEditable(false);
		}
		return relocSourceTextField;
	}

	public JTextField getFilterTextField() {
		if (filterTextField == null) {
			filterTextField = new JTextField();
			filterTextField.setBounds(new Rectangle(275, 147, 240, 21));
			filterTextField.setEditable(false);
		}
		return filterTextField;
	}
}
