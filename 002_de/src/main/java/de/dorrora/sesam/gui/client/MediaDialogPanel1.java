/*
 * Builds a fixed-size Swing panel with absolute positioning that shows a picture button on the
 * left and a column of labelled fields on the right describing one medium. The constructor runs
 * initialize, which creates the labels and adds each field through its lazy getter, then
 * customInit puts the picture on the button. Each getter creates its component on the first call
 * and returns that same instance afterwards, and the package-private getters give other classes in
 * the package access to the fields. Most text fields are made read-only; the combo box, the date
 * box, lader and slot are not.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.combobox.DateComboBox;

import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MediaDialogPanel1 extends JPanel {
	
	/**
	 * Field initializers run before the constructor body, so imageIcon1 already exists when
	 * customInit applies it.
	 */
	ImageIcons imageIcons = ImageIcons.getInstance();
	ImageIcon buttonIcon = new ImageIcon(imageIcons.getImage("arrowdown"));
	ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("mediadialog"));

	private static final long serialVersionUID = 1L;
	private JLabel mediaPoolLabel = null;
	private JTextField mediaPool = null;
	private JLabel idLabel = null;
	private JTextField id = null;
	private JLabel sperrkzLabel = null;
	private JComboBox sperrkz = null;
	private JLabel sichtagLabel = null;
	private JTextField sichtag = null;
	private JLabel eolLabel = null;
	private DateComboBox eol = null;
	private JLabel driveNumLabel = null;
	private JTextField driveNum = null;
	private JLabel folgekassLagel = null;
	private JTextField folgekass = null;
	private JLabel kasstypLabel = null;
	private JTextField kasstyp = null;
	private JLabel laderLabel = null;
	private JTextField lader = null;
	private JLabel fachLabel = null;
	private JTextField slot = null;
	private JButton mediaBitmap1 = null;
	private JLabel labelStoragePool = null;
	private JTextField storagePool = null;

	public MediaDialogPanel1() {
		super();
		initialize();
		// Must follow initialize: the button has already been created and added there, so the icon
		// lands on the instance that is shown.
		customInit();
	}
	
	private void customInit() {
		getMediaBitmap1().setIcon(imageIcon1);
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		// Labels share x 132 and width 140, and rows mostly step 25 pixels (17, 42, 67, 92, 117),
		// with a 37-pixel gap before driveNum at 154. Each field sits 2 pixels below its 23-pixel
		// label with height 21, for example label y 17 and field y 19, so the two line up.
		labelStoragePool = new JLabel();
		labelStoragePool.setBounds(new Rectangle(132, 42, 140, 23));
		labelStoragePool.setFont(new Font("Tahoma", Font.PLAIN, 11));
		labelStoragePool.setText(LocalStrings.getString("MediaDialog.Label_Storage_Pool"));
		fachLabel = new JLabel();
		fachLabel.setBounds(new Rectangle(132, 254, 140, 23));
		fachLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		fachLabel.setText(LocalStrings.getString("MediaDialog.Label_Slot"));
		laderLabel = new JLabel();
		laderLabel.setBounds(new Rectangle(132, 229, 140, 23));
		laderLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		laderLabel.setText(LocalStrings.getString("MediaDialog.Label_Loader"));
		kasstypLabel = new JLabel();
		kasstypLabel.setBounds(new Rectangle(132, 204, 140, 23));
		kasstypLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		kasstypLabel.setText(LocalStrings.getString("MediaDialog.Label_Media_type"));
		folgekassLagel = new JLabel();
		folgekassLagel.setBounds(new Rectangle(132, 179, 140, 23));
		folgekassLagel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		folgekassLagel.setText(LocalStrings.getString("MediaDialog.Label_Next_media"));
		driveNumLabel = new JLabel();
		driveNumLabel.setBounds(new Rectangle(132, 154, 140, 23));
		driveNumLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		driveNumLabel.setText(LocalStrings.getString("MediaDialog.Label_Drive_number"));
		eolLabel = new JLabel();
		eolLabel.setBounds(new Rectangle(132, 117, 140, 23));
		eolLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		eolLabel.setText(LocalStrings.getString("MediaDialog.Label_Locked_until"));
		sichtagLabel = new JLabel();
		sichtagLabel.setBounds(new Rectangle(132, 92, 140, 23));
		sichtagLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		sichtagLabel.setText(LocalStrings.getString("MediaDialog.Label_Backup_day"));
		sperrkzLabel = new JLabel();
		sperrkzLabel.setBounds(new Rectangle(132, 67, 140, 23));
		sperrkzLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		sperrkzLabel.setText(LocalStrings.getString("MediaDialog.Label_Write_protection"));
		idLabel = new JLabel();
		// The id row sits at the lower left under the picture and is hidden together with its
		// field, so it takes no visible space.
		idLabel.setBounds(new Rectangle(11, 254, 42, 23));
		idLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		idLabel.setText(LocalStrings.getString("MediaDialog.Label_Id"));
		idLabel.setVisible(false);
		mediaPoolLabel = new JLabel();
		mediaPoolLabel.setBounds(new Rectangle(132, 17, 140, 23));
		mediaPoolLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		mediaPoolLabel.setText(LocalStrings.getString("MediaDialog.Label_Media_pool"));
		// The fields end at x 275 + 190 = 465, inside the 485-pixel width, and the lowest row ends
		// at 256 + 21 = 277, inside the height of 287.
		this.setSize(485, 287);
		// With no layout manager, the setBounds calls are the only positioning, so moving a
		// component means editing its rectangle by hand.
		this.setLayout(null);
		this.add(mediaPoolLabel, null);
		// Calling the getters here is what creates the fields; before initialize the backing
		// fields are still null.
		this.add(getMediaPool(), null);
		this.add(idLabel, null);
		this.add(getId(), null);
		this.add(sperrkzLabel, null);
		this.add(getSperrkz(), null);
		this.add(sichtagLabel, null);
		this.add(getSichtag(), null);
		this.add(eolLabel, null);
		this.add(getEol(), null);
		this.add(driveNumLabel, null);
		this.add(getDriveNum(), null);
		this.add(folgekassLagel, null);
		this.add(getFolgekass(), null);
		this.add(kasstypLabel, null);
		this.add(getKasstyp(), null);
		this.add(laderLabel, null);
		this.add(getLader(), null);
		this.add(fachLabel, null);
		this.add(getSlot(), null);
		this.add(getMediaBitmap1(), null);
		this.add(labelStoragePool, null);
		this.add(getStoragePool(), null);
	}

	/**
	 * This method initializes mediaPool	
	 * 	
	 * @return javax.swing.JTextField	
	 */
		JTextField getMediaPool() {
		// Lazy creation: the null check means bounds, font and editability are set only once, on
		// the first call.
		if (mediaPool == null) {
			mediaPool = new JTextField();
			mediaPool.setBounds(new Rectangle(275, 19, 190, 21));
			mediaPool.setFont(new Font("Tahoma", Font.PLAIN, 11));
			mediaPool.setEditable(false);
		}
		return mediaPool;
	}

	/**
	 * This method initializes id	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	JTextField getId() {
		if (id == null) {
			id = new JTextField();
			id.setBounds(new Rectangle(62, 256, 58, 21));
			id.setEditable(false);
			// Hidden and read-only, the field can still carry a value for code that reads it
			// through getId.
			id.setVisible(false);
		}
		return id;
	}

	/**
	 * This method initializes sperrkz	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	JComboBox getSperrkz() {
		if (sperrkz == null) {
			// Created empty; this class adds no items to the box.
			sperrkz = new JComboBox();
			sperrkz.setBounds(new Rectangle(275, 69, 190, 21));
			sperrkz.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return sperrkz;
	}

	/**
	 * This method initializes sichtag	
	 * 	
	 * @return javax.swing.JTextField	
	 */
		JTextField getSichtag() {
		if (sichtag == null) {
			sichtag = new JTextField();
			sichtag.setBounds(new Rectangle(275, 94, 190, 21));
			sichtag.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// Reads sichtagLabel's text, so the label must already exist and have its text;
			// initialize sets it before calling getSichtag, and an earlier call would throw a
			// NullPointerException.
			sichtag.setName(sichtagLabel.getText());
			sichtag.setEditable(false);
		}
		return sichtag;
	}

	/**
	 * This method initializes eol	
	 * 	
	 * @return com.jidesoft.combobox.DateComboBox	
	 */
	DateComboBox getEol() {
		if (eol == null) {
			eol = new DateComboBox();
			eol.setBounds(new Rectangle(275, 119, 190, 21));
			// Same ordering rule as sichtag: eolLabel must be created and given its text before
			// this getter first runs.
			eol.setName(eolLabel.getText());
			eol.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return eol;
	}

	/**
	 * This method initializes driveNum	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	JTextField getDriveNum() {
		if (driveNum == null) {
			driveNum = new JTextField();
			driveNum.setBounds(new Rectangle(275, 156, 190, 21));
			driveNum.setFont(new Font("Tahoma", Font.PLAIN, 11));
			driveNum.setEditable(false);
		}
		return driveNum;
	}

	/**
	 * This method initializes folgekass	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	JTextField getFolgekass() {
		if (folgekass == null) {
			folgekass = new JTextField();
			folgekass.setBounds(new Rectangle(275, 181, 190, 21));
			folgekass.setFont(new Font("Tahoma", Font.PLAIN, 11));
			folgekass.setEditable(false);
		}
		return folgekass;
	}

	/**
	 * This method initializes kasstyp	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	JTextField getKasstyp() {
			if (kasstyp == null) {
				kasstyp = new JTextField();
				kasstyp.setBounds(new Rectangle(275, 206, 190, 21));
				kasstyp.setFont(new Font("Tahoma", Font.PLAIN, 11));
				kasstyp.setEditable(false);
			}
			return kasstyp;
	}

	/**
	 * This method initializes lader	
	 * 	
	 * @return javax.swing.JTextField	
	 */
		JTextField getLader() {
		if (lader == null) {
			lader = new JTextField();
			lader.setBounds(new Rectangle(275, 231, 190, 21));
			// Not set read-only, unlike most neighbouring fields, so the user can type here.
			lader.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return lader;
	}

	/**
	 * This method initializes slot	
	 * 	
	 * @return javax.swing.JTextField	
	 */
		JTextField getSlot() {
		if (slot == null) {
			slot = new JTextField();
			slot.setBounds(new Rectangle(275, 256, 191, 21));
			slot.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return slot;
	}

	/**
	 * This method initializes mediaBitmap1	
	 * 	
	 * @return javax.swing.JButton	
	 */
		private JButton getMediaBitmap1() {
		if (mediaBitmap1 == null) {
			mediaBitmap1 = new JButton();
			// The button spans the left column from y 28 to 248, and with no painted border only
			// its icon shows.
			mediaBitmap1.setBounds(new Rectangle(9, 28, 111, 220));
			mediaBitmap1.setBorderPainted(false);
		}
		return mediaBitmap1;
	}

	/**
	 * This method initializes storagePool	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	JTextField getStoragePool() {
		if (storagePool == null) {
			storagePool = new JTextField();
			storagePool.setBounds(new Rectangle(275, 44, 190, 21));
			storagePool.setFont(new Font("Tahoma", Font.PLAIN, 11));
			storagePool.setEditable(false);
		}
		return storagePool;
	}

}
