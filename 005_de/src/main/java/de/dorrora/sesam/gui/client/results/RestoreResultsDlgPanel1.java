/*
 * Builds a fixed-layout Swing panel that shows the details of a restore as caption and value
 * pairs, a list of used labels, a message area and an image button on the left. The constructor
 * calls initialize, which creates the captions directly, obtains every other component through a
 * private lazy getter, and places each at absolute pixel bounds on a null layout. Each getter
 * creates its component on the first call and caches it in a field, so later calls, such as the
 * one in setImageIcon1, reach the same instance that was added to the panel. Only the captions and
 * the icon setter are public; the value fields and the list stay private.
 */
package de.dorrora.sesam.gui.client.results;

import de.dorrora.sesam.gui.client.SepFont;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

public class RestoreResultsDlgPanel1 extends JPanel {

	private static final long serialVersionUID = 1L;

	private JButton mediaBitmap1 = null;

	private JLabel msgLabel = null;

	private JTextPane msgTPane = null;

	private JLabel savesetLabel = null;

	private JLabel lbl_cntLabel = null;

	private JLabel blocksLabel = null;

	private JLabel fdi_typLabel = null;

	private JLabel sms_flagLabel = null;

	private JLabel modeLabel = null;

	private JLabel label = null;

	private JTextField savesetTField = null;

	private JTextField userTField = null;

	private JTextField blocksTField = null;

	private JTextField restTypTField = null;

	private JTextField treeTypTField = null;

	private JTextField modeTField = null;

	private JScrollPane labelScrollPane = null;

	private JList labelList = null;

	/**
	 * Stays null until setImageIcon1 is called, so the button made during construction starts
	 * without an icon.
	 */
	private ImageIcon imageIcon1 = null;

	/**
	 * This is the default constructor
	 */
	public RestoreResultsDlgPanel1() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// Captions sit in a column at x=140 and are 132 px wide, ending at x=272, so the values at
		// x=275 begin 3 px to their right.
		label = new JLabel();
		// At y=214 this caption sits inside the list pane's span of y=188 to 256 (188 + 68),
		// beside the list rather than level with its top.
		label.setBounds(new Rectangle(140, 214, 132, 21));
		label.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		label.setText("used labels");
		modeLabel = new JLabel();
		modeLabel.setBounds(new Rectangle(140, 147, 132, 21));
		modeLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		modeLabel.setText("Mode");
		sms_flagLabel = new JLabel();
		sms_flagLabel.setBounds(new Rectangle(140, 123, 132, 21));
		sms_flagLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		sms_flagLabel.setText("Tree type");
		fdi_typLabel = new JLabel();
		fdi_typLabel.setBounds(new Rectangle(140, 99, 132, 21));
		fdi_typLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		fdi_typLabel.setText("Restore type");
		blocksLabel = new JLabel();
		blocksLabel.setBounds(new Rectangle(140, 60, 132, 21));
		blocksLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		blocksLabel.setText("Size [Bytes]");
		lbl_cntLabel = new JLabel();
		lbl_cntLabel.setBounds(new Rectangle(140, 36, 132, 21));
		lbl_cntLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		lbl_cntLabel.setText("User");
		savesetLabel = new JLabel();
		// The top rows step 24 px (21 high plus a 3 px gap): 12, 36, 60; after a wider gap the
		// rows continue at 99, 123 and 147.
		savesetLabel.setBounds(new Rectangle(140, 12, 132, 21));
		savesetLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		savesetLabel.setText("Saveset");
		msgLabel = new JLabel();
		// The caption's span of y=287 to 305 lies within the pane's span of 276 to 317 (276 + 41),
		// and it ends at x=70 (14 + 56), left of the pane at x=106.
		msgLabel.setBounds(new Rectangle(14, 287, 56, 18));
		msgLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		msgLabel.setText("Message");
		// The widest child reaches x=520 (106 + 414) and the lowest y=317, so 535 x 330 holds
		// every component with a small margin.
		this.setSize(535, 330);
		// Without a layout manager the setBounds calls are kept; a manager would overwrite them at
		// layout time, and nothing resizes the children when the panel grows.
		this.setLayout(null);
		// These calls are the first use of the getters, so this is where the button, fields, pane
		// and list are created.
		this.add(getMediaBitmap1(), null);
		this.add(msgLabel, null);
		this.add(getMsgTPane(), null);
		this.add(savesetLabel, null);
		this.add(lbl_cntLabel, null);
		this.add(blocksLabel, null);
		this.add(fdi_typLabel, null);
		this.add(sms_flagLabel, null);
		this.add(modeLabel, null);
		this.add(label, null);
		this.add(getSavesetTField(), null);
		this.add(getUserTField(), null);
		this.add(getBlocksTField(), null);
		this.add(getRestTypTField(), null);
		this.add(getTreeTypTField(), null);
		this.add(getModeTField(), null);
		this.add(getLabelScrollPane(), null);
	}

	/**
	 * This method initializes mediaBitmap1
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getMediaBitmap1() {
		if (mediaBitmap1 == null) {
			mediaBitmap1 = new JButton();
			// Spans x 14 to 125 and y 14 to 234, left of the caption column at x=140.
			mediaBitmap1.setBounds(new Rectangle(14, 14, 111, 220));
			mediaBitmap1.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// imageIcon1 is still null when initialize reaches this, so no image is shown yet.
			mediaBitmap1.setIcon(imageIcon1);
		}
		return mediaBitmap1;
	}

	/**
	 * This method initializes msgTPane
	 * 
	 * @return javax.swing.JTextPane
	 */
	private JTextPane getMsgTPane() {
		if (msgTPane == null) {
			msgTPane = new JTextPane();
			msgTPane.setBounds(new Rectangle(106, 276, 414, 41));
			msgTPane.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return msgTPane;
	}

	/**
	 * This method initializes savesetTField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getSavesetTField() {
		if (savesetTField == null) {
			savesetTField = new JTextField();
			// Each value field takes its caption's y and 21 px height and is 240 px wide, ending
			// at x=515.
			savesetTField.setBounds(new Rectangle(275, 12, 240, 21));
			savesetTField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return savesetTField;
	}

	/**
	 * This method initializes userTField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getUserTField() {
		if (userTField == null) {
			userTField = new JTextField();
			userTField.setBounds(new Rectangle(275, 36, 240, 21));
			userTField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return userTField;
	}

	/**
	 * This method initializes blocksTField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getBlocksTField() {
		if (blocksTField == null) {
			blocksTField = new JTextField();
			blocksTField.setBounds(new Rectangle(275, 60, 240, 21));
			blocksTField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return blocksTField;
	}

	/**
	 * This method initializes restTypTField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getRestTypTField() {
		if (restTypTField == null) {
			restTypTField = new JTextField();
			restTypTField.setBounds(new Rectangle(275, 99, 240, 21));
			restTypTField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return restTypTField;
	}

	/**
	 * This method initializes treeTypTField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTreeTypTField() {
		if (treeTypTField == null) {
			treeTypTField = new JTextField();
			treeTypTField.setBounds(new Rectangle(275, 123, 240, 21));
			treeTypTField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return treeTypTField;
	}

	/**
	 * This method initializes modeTField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getModeTField() {
		if (modeTField == null) {
			modeTField = new JTextField();
			modeTField.setBounds(new Rectangle(275, 147, 240, 21));
			modeTField.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return modeTField;
	}

	/**
	 * This method initializes labelScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getLabelScrollPane() {
		if (labelScrollPane == null) {
			labelScrollPane = new JScrollPane();
			// Spans y 188 to 256, below the mode row, which ends at 168 (147 + 21).
			labelScrollPane.setBounds(new Rectangle(275, 188, 240, 68));
			labelScrollPane.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// The list is the viewport's view, so it scrolls once its entries outgrow the 68 px
			// height; the caching in getLabelList keeps a single list.
			labelScrollPane.setViewportView(getLabelList());
		}
		return labelScrollPane;
	}

	/**
	 * This method initializes labelList
	 * 
	 * @return javax.swing.JList
	 */
	private JList getLabelList() {
		if (labelList == null) {
			labelList = new JList();
			labelList.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return labelList;
	}

	/**
	 * @uml.property name="blocksLabel"
	 */
	public JLabel getBlocksLabel() {
		// Returns the caption made in initialize; the constructor always runs initialize, so this
		// is non-null after construction.
		return blocksLabel;
	}

	/**
	 * @uml.property name="fdi_typLabel"
	 */
	public JLabel getFdi_typLabel() {
		return fdi_typLabel;
	}

	/**
	 * @uml.property name="label"
	 */
	public JLabel getLabel() {
		return label;
	}

	/**
	 * @uml.property name="lbl_cntLabel"
	 */
	public JLabel getLbl_cntLabel() {
		return lbl_cntLabel;
	}

	/**
	 * @uml.property name="modeLabel"
	 */
	public JLabel getModeLabel() {
		return modeLabel;
	}

	/**
	 * @uml.property name="msgLabel"
	 */
	public JLabel getMsgLabel() {
		return msgLabel;
	}

	/**
	 * @uml.property name="savesetLabel"
	 */
	public JLabel getSavesetLabel() {
		return savesetLabel;
	}

	/**
	 * @uml.property name="sms_flagLabel"
	 */
	public JLabel getSms_flagLabel() {
		return sms_flagLabel;
	}

	public String getCVSId() {
		// Returns a constant string that does not depend on the panel's state.
		return "$Id: RestoreResultsDlgPanel1.java,v 1.7 2010/11/15 12:17:36 dev Exp $";
	}

	/**
	 * @uml.property name="imageIcon1"
	 */
	public void setImageIcon1(ImageIcon imageIcon1) {
		// Setting the field alone would not show anything, because the button read the earlier
		// null value when it was created.
		this.imageIcon1 = imageIcon1;
		// the button is built in the constructor, so pass the new icon on to it
		getMediaBitmap1().setIcon(imageIcon1);
	}

}
