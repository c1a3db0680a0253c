/*
 * Lays out a fixed-size results panel by absolute positioning. It has an icon button on the left,
 * a column of caption labels at x 140, matching text fields at x 275, a scrollable list, and a
 * message text pane along the bottom. initialize builds the labels directly and the other
 * components through lazily creating getters, then adds them all to the null layout. Only the
 * caption labels have public getters; the fields, list and message pane stay private. All child
 * components use Tahoma plain 11.
 */
package de.dorrora.sesam.gui.client.results;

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
 * Icon handed to the button when getMediaBitmap1 creates it.
 */
private ImageIcon imageIcon1 = null;	

	
	public RestoreResultsDlgPanel1() {
		super();
		initialize();
	}

	private void initialize() {
		// Captions sit at x 140 with width 132, so they end at 272, just left of the text fields
		// that start at 275.
		label = new JLabel();
		label.setBounds(new Rectangle(140, 214, 132, 21));
		label.setFont(new Font("Tahoma", Font.PLAIN, 11));
		label.setText("used labels");
		modeLabel = new JLabel();
		modeLabel.setBounds(new Rectangle(140, 147, 132, 21));
		modeLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		modeLabel.setText("Mode");
		sms_flagLabel = new JLabel();
		sms_flagLabel.setBounds(new Rectangle(140, 123, 132, 21));
		sms_flagLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		sms_flagLabel.setText("Tree type");
		fdi_typLabel = new JLabel();
		fdi_typLabel.setBounds(new Rectangle(140, 99, 132, 21));
		fdi_typLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		fdi_typLabel.setText("Restore type");
		blocksLabel = new JLabel();
		blocksLabel.setBounds(new Rectangle(140, 60, 132, 21));
		blocksLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		// Caption rows run 24 pixels apart (12, 36, 60), then a gap of 39 pixels leads to the
		// second block (99, 123, 147), which splits the captions into two groups.
		blocksLabel.setText("Size [Bytes]");
		lbl_cntLabel = new JLabel();
		lbl_cntLabel.setBounds(new Rectangle(140, 36, 132, 21));
		lbl_cntLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		lbl_cntLabel.setText("User");
		savesetLabel = new JLabel();
		savesetLabel.setBounds(new Rectangle(140, 12, 132, 21));
		savesetLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		savesetLabel.setText("Saveset");
		msgLabel = new JLabel();
		msgLabel.setBounds(new Rectangle(14, 287, 56, 18));
		msgLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		msgLabel.setText("Message");
		// The 535 by 330 size holds every child: the fields at x 275 with width 240 end at 515,
		// and the message pane at y 276 with height 41 ends at 317.
		this.setSize(535, 330);
		// With a null layout no manager moves or resizes children, so the bounds set on each
		// component are its final position and size.
		this.setLayout(null);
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
	private JButton getMediaBitmap1() {
		if (mediaBitmap1 == null) {
			mediaBitmap1 = new JButton();
			// Spans y 14 to 234, which covers the caption rows and the "used labels" caption at y
			// 214 on its right.
			mediaBitmap1.setBounds(new Rectangle(14, 14, 111, 220));
			mediaBitmap1.setFont(new Font("Tahoma", Font.PLAIN, 11));
			mediaBitmap1.setIcon(imageIcon1);
		}
		return mediaBitmap1;
	}
	private JTextPane getMsgTPane() {
		if (msgTPane == null) {
			msgTPane = new JTextPane();
			// Starts at x 106, past the "Message" caption (x 14, width 56). Its top at 276 is 11
			// pixels above the caption's 287, so the caption sits part way down the 41-pixel pane.
			msgTPane.setBounds(new Rectangle(106, 276, 414, 41));
			msgTPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return msgTPane;
	}
	private JTextField getSavesetTField() {
		if (savesetTField == null) {
			savesetTField = new JTextField();
			savesetTField.setBounds(new Rectangle(275, 12, 240, 21));
			savesetTField.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return savesetTField;
	}
	private JTextField getUserTField() {
		if (userTField == null) {
			userTField = new JTextField();
			userTField.setBounds(new Rectangle(275, 36, 240, 21));
			userTField.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return userTField;
	}
	private JTextField getBlocksTField() {
		if (blocksTField == null) {
			blocksTField = new JTextField();
			blocksTField.setBounds(new Rectangle(275, 60, 240, 21));
			blocksTField.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return blocksTField;
	}
	private JTextField getRestTypTField() {
		if (restTypTField == null) {
			restTypTField = new JTextField();
			restTypTField.setBounds(new Rectangle(275, 99, 240, 21));
			restTypTField.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return restTypTField;
	}
	private JTextField getTreeTypTField() {
		if (treeTypTField == null) {
			treeTypTField = new JTextField();
			treeTypTField.setBounds(new Rectangle(275, 123, 240, 21));
			treeTypTField.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return treeTypTField;
	}
	private JTextField getModeTField() {
		if (modeTField == null) {
			modeTField = new JTextField();
			modeTField.setBounds(new Rectangle(275, 147, 240, 21));
			modeTField.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return modeTField;
	}
	private JScrollPane getLabelScrollPane() {
		if (labelScrollPane == null) {
			labelScrollPane = new JScrollPane();
			// Occupies y 188 to 256, and the "used labels" caption at y 214 lines up near its
			// middle.
			labelScrollPane.setBounds(new Rectangle(275, 188, 240, 68));
			labelScrollPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// The list is shown through the scroll pane's viewport rather than added to the panel,
			// so it scrolls once its entries exceed the 68-pixel height.
			labelScrollPane.setViewportView(getLabelList());
		}
		return labelScrollPane;
	}
	private JList getLabelList() {
		if (labelList == null) {
			labelList = new JList();
			labelList.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return labelList;
	}
	
	/**
	 * 
	 * @return the blocksLabel
	 */
	public JLabel getBlocksLabel() {
		// These getters hand out the same caption label instances built in initialize, so text or
		// style changes made by a caller show directly on this panel.
		return blocksLabel;
	}
	/**
	 * 
	 * @return fdi_typLabel
	 */
	public JLabel getFdi_typLabel() {
		// Returns the caption reading "Restore type"; the field names do not match the captions,
		// so go by the text set in initialize.
		return fdi_typLabel;
	}
	/**
	 * 
	 * @return label 
	 */
	public JLabel getLabel() {
		// Returns the "used labels" caption placed beside the list.
		return label;
	}
	/**
	 * 
	 * @return lbl_cntLabel
	 */
	public JLabel getLbl_cntLabel() {
		// Returns the caption reading "User".
		return lbl_cntLabel;
	}
	/**
	 * 
	 * @return modeLabel
	 */
	public JLabel getModeLabel() {
		return modeLabel;
	}
	/**
	 * 
	 * @return msgLabel
	 */
	public JLabel getMsgLabel() {
		return msgLabel;
	}
	/**
	 * 
	 * @return savesetLabel
	 */
	public JLabel getSavesetLabel() {
		return savesetLabel;
	}
	/**
	 * 
	 * @return sms_flagLabel
	 */
	public JLabel getSms_flagLabel() {
		// Returns the caption reading "Tree type".
		return sms_flagLabel;
	}
	
	
  public String getCVSId() {
		// Fixed version-control keyword string that no code in this class reads.
		String versionID = "$Id: RestoreResultsDlgPanel1.java,v 1.4 2008/10/31 12:24:53 devuser Exp $"; 
    	return versionID ;	
  }
  
  /**
   * Stores the icon that getMediaBitmap1 passes to the button when it creates it.
   */
  public void setImageIcon1(ImageIcon imageIcon1) {
	this.imageIcon1 = imageIcon1;
}
}
