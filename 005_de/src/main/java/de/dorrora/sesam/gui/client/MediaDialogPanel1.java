/*
 * Builds a fixed-size form panel that shows the properties of one medium. It has a picture button
 * on the left, a column of labels looked up by key through LocalStrings, a column of field
 * components, a bottom row holding the slot field and a hidden id, and a blue label across the
 * foot. The constructor runs initialize, which creates the labels and then calls each lazy getter
 * while building the GroupLayout, so every field component is created there. customInit then puts
 * the icon on the picture button. Package-private getters let code in the same package fill or
 * read the fields, and two public getters expose labels.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.combobox.DateComboBox;
import com.jidesoft.combobox.DefaultDateModel;

import de.dorrora.swing.MinMaxDateSpinnerComboBox;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class MediaDialogPanel1 extends JPanel {

	/**
	 * Field initializers run before the constructor body, so imageIcon1 is already built from
	 * imageIcons when customInit assigns it to the picture button.
	 */
	ImageIcons imageIcons = ImageIcons.getInstance();
	
	ImageIcon buttonIcon = new ImageIcon(imageIcons.getImage("arrowdown"));
	/**
	 * Image for mediaBitmap1, fetched by the key "mediadialog" when the panel is instantiated.
	 */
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
	private MinMaxDateSpinnerComboBox eol = null;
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
	/**
	 * Created in initialize with empty text. It is the only component here that is blue, centred,
	 * and spans the whole bottom row. Callers reach it through getHwDriveNumLabel.
	 */
	private JLabel hwDriveNumLabel = null;

	/**
	 * This is the default constructor
	 */
	public MediaDialogPanel1() {
		// initialize must run first. It creates the labels whose text getSichtag and getEol read
		// for component names, and it creates mediaBitmap1 while building the layout.
		super();
		initialize();

		// Runs after the layout exists, so getMediaBitmap1 returns the button already placed in
		// the layout instead of creating a new one.
		customInit();
	}

	private void customInit() {
		getMediaBitmap1().setIcon(imageIcon1);
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		hwDriveNumLabel = new JLabel();
		hwDriveNumLabel.setText("");
		hwDriveNumLabel.setForeground(Color.blue);
		hwDriveNumLabel.setHorizontalAlignment(SwingConstants.CENTER);
		// VK_UNDEFINED gives the label no mnemonic key.
		hwDriveNumLabel.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
		hwDriveNumLabel.setFont(new Font(SepFont.DEFAULT_NAME,
				Font.PLAIN, SepFont.DEFAULT_SIZE));
		labelStoragePool = new JLabel();
		labelStoragePool.setFont(new Font(SepFont.DEFAULT_NAME,
				Font.PLAIN, SepFont.DEFAULT_SIZE));
		labelStoragePool.setText(LocalStrings
				.getString("MediaDialog.Label_Storage_Pool"));
		fachLabel = new JLabel();
		fachLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.DEFAULT_SIZE));
		fachLabel.setText(LocalStrings.getString("MediaDialog.Label_Slot"));
		laderLabel = new JLabel();
		laderLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.DEFAULT_SIZE));
		laderLabel
				.setText(LocalStrings.getString("MediaDialog.Label_Loader"));
		kasstypLabel = new JLabel();
		kasstypLabel.setFont(new Font(SepFont.DEFAULT_NAME,
				Font.PLAIN, SepFont.DEFAULT_SIZE));
		kasstypLabel.setText(LocalStrings
				.getString("MediaDialog.Label_Media_type"));
		folgekassLagel = new JLabel();
		folgekassLagel.setFont(new Font(SepFont.DEFAULT_NAME,
				Font.PLAIN, SepFont.DEFAULT_SIZE));
		folgekassLagel.setText(LocalStrings
				.getString("MediaDialog.Label_Next_media"));
		driveNumLabel = new JLabel();
		driveNumLabel.setFont(new Font(SepFont.DEFAULT_NAME,
				Font.PLAIN, SepFont.DEFAULT_SIZE));
		driveNumLabel.setText(LocalStrings
				.getString("MediaDialog.Label_Drive_number"));
		eolLabel = new JLabel();
		eolLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.DEFAULT_SIZE));
		eolLabel.setText(LocalStrings
				.getString("MediaDialog.Label_Locked_until"));
		sichtagLabel = new JLabel();
		sichtagLabel.setFont(new Font(SepFont.DEFAULT_NAME,
				Font.PLAIN, SepFont.DEFAULT_SIZE));
		sichtagLabel.setText(LocalStrings
				.getString("MediaDialog.Label_Backup_day"));
		sperrkzLabel = new JLabel();
		sperrkzLabel.setFont(new Font(SepFont.DEFAULT_NAME,
				Font.PLAIN, SepFont.DEFAULT_SIZE));
		sperrkzLabel.setText(LocalStrings
				.getString("MediaDialog.Label_Write_protection"));
		idLabel = new JLabel();
		idLabel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN,
				SepFont.DEFAULT_SIZE));
		idLabel.setText(LocalStrings.getString("MediaDialog.Label_Id"));
		// idLabel is hidden, as is the id field from getId, but both are still added to the layout
		// groups.
		idLabel.setVisible(false);
		mediaPoolLabel = new JLabel();
		mediaPoolLabel.setFont(new Font(SepFont.DEFAULT_NAME,
				Font.PLAIN, SepFont.DEFAULT_SIZE));
		mediaPoolLabel.setText(LocalStrings
				.getString("MediaDialog.Label_Media_pool"));
		// The width 485 equals the widest horizontal path. That path is 9+111 (or 11+42+9+58) =
		// 120 for the first column, then gap 12, label column 140, gap 3, field column 190 and
		// trailing gap 20.
		this.setSize(485, 325);
		// The first calls to the field getters happen inside these groups, so the components are
		// created here. All labels above must already exist, because getSichtag and getEol read
		// label text.
		GroupLayout groupLayout = new GroupLayout(this);
		// The first column is the picture button or the hidden id pair, the second is the labels
		// at a fixed 140, and the third is the fields, which start at 190 and may grow to
		// Short.MAX_VALUE. Slot has its own group at 191 with gap 19, so its right edge lines up
		// with the others (191+19 = 190+20). hwDriveNumLabel spans 456, and 9+456+20 = 485.
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(9)
							.addComponent(getMediaBitmap1(), GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE))
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(11)
							.addComponent(idLabel, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
							.addGap(9)
							.addComponent(getId(), GroupLayout.PREFERRED_SIZE, 58, GroupLayout.PREFERRED_SIZE)))
					.addGap(12)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(mediaPoolLabel, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
						.addComponent(labelStoragePool, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
						.addComponent(sperrkzLabel, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
						.addComponent(sichtagLabel, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
						.addComponent(eolLabel, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
						.addComponent(driveNumLabel, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
						.addComponent(folgekassLagel, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
						.addComponent(kasstypLabel, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
						.addComponent(laderLabel, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
						.addComponent(fachLabel, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE))
					.addGap(3)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
								.addComponent(getMediaPool(), GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
								.addComponent(getStoragePool(), GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
								.addComponent(getSperrkz(), 0, 190, Short.MAX_VALUE)
								.addComponent(getSichtag(), GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
								.addComponent(getEol(), GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
								.addComponent(getDriveNum(), GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
								.addComponent(getFolgekass(), GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
								.addComponent(getKasstyp(), GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE)
								.addComponent(getLader(), GroupLayout.DEFAULT_SIZE, 190, Short.MAX_VALUE))
							.addGap(20))
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(getSlot(), GroupLayout.DEFAULT_SIZE, 191, Short.MAX_VALUE)
							.addGap(19))))
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(9)
					.addComponent(hwDriveNumLabel, GroupLayout.DEFAULT_SIZE, 456, Short.MAX_VALUE)
					.addGap(20))
		);
		// The picture sits 11 below the top gap and is 220 tall. Labels and fields run in parallel
		// as nine 23-pixel rows with 2-pixel gaps and one 14-pixel gap after the eol row. The eol
		// combo keeps its own preferred height instead of 23. fachLabel, slot and the hidden id
		// share the next row, then the blue label follows after 14 pixels.
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addGap(17)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(11)
							.addComponent(getMediaBitmap1(), GroupLayout.PREFERRED_SIZE, 220, GroupLayout.PREFERRED_SIZE))
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(mediaPoolLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
							.addGap(2)
							.addComponent(labelStoragePool, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
							.addGap(2)
							.addComponent(sperrkzLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
							.addGap(2)
							.addComponent(sichtagLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
							.addGap(2)
							.addComponent(eolLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
							.addGap(14)
							.addComponent(driveNumLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
							.addGap(2)
							.addComponent(folgekassLagel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
							.addGap(2)
							.addComponent(kasstypLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
							.addGap(2)
							.addComponent(laderLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(getMediaPool(), GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
							.addGap(2)
							.addComponent(getStoragePool(), GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
							.addGap(2)
							.addComponent(getSperrkz(), GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
							.addGap(2)
							.addComponent(getSichtag(), GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
							.addGap(2)
							.addComponent(getEol(), GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addGap(14)
							.addComponent(getDriveNum(), GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
							.addGap(2)
							.addComponent(getFolgekass(), GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
							.addGap(2)
							.addComponent(getKasstyp(), GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
							.addGap(2)
							.addComponent(getLader(), GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)))
					.addGap(2)
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(idLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
						.addGroup(groupLayout.createSequentialGroup()
							.addGap(2)
							.addComponent(getId(), GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
						.addComponent(fachLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
						.addComponent(getSlot(), GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
					.addGap(14)
					.addComponent(hwDriveNumLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
		);
		// Installed only after both axes are defined, since GroupLayout needs a horizontal and a
		// vertical group for every component.
		this.setLayout(groupLayout);

	}

	/**
	 * This method initializes mediaPool
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getMediaPool() {
		// Created on the first call only, and later calls return the same instance. This lets
		// initialize add one component to both the horizontal and vertical groups, as GroupLayout
		// requires.
		if (mediaPool == null) {
			mediaPool = new JTextField();
			mediaPool.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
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
			// The id field gets no explicit font, unlike the other fields, and is hidden along
			// with idLabel.
			id.setEditable(false);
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
			// The combo starts with no items, and nothing in this class adds any.
			sperrkz = new JComboBox<>();
			sperrkz.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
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
			sichtag.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Takes its name from the label text, so sichtagLabel must exist before the first
			// call. initialize guarantees this; a call made before it would throw
			// NullPointerException on the null label.
			sichtag.setName(sichtagLabel.getText());
			sichtag.setEditable(false);
		}
		return sichtag;
	}

	/**
	 * This method initializes eol
	 * 
	 * @return de.dorrora.swing.MinMaxDateSpinnerComboBox
	 */
	MinMaxDateSpinnerComboBox getEol() {
		if (eol == null) {
			eol = new MinMaxDateSpinnerComboBox();
			// Same ordering rule as getSichtag: eolLabel must already be created, or this line
			// throws NullPointerException.
			eol.setName(eolLabel.getText());
			eol.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Passes the Swing JFormattedTextField policy that, on focus loss, commits text that
			// parses and otherwise reverts to the last valid value.
			eol.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
			// Dates are shown and parsed as two-digit day, two-digit month and four-digit year,
			// separated by dots.
			eol.setFormat(new SimpleDateFormat("dd.MM.yyyy"));
			eol.setShowOKButton(true);
			eol.setShowWeekNumbers(true);
			eol.setShowTodayButton(true);
			// The popup shows OK, Today and week numbers, but no None button, so it offers no way
			// to clear the date.
			eol.setShowNoneButton(false);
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
			driveNum.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
			// Read-only, like mediaPool, sichtag, folgekass, kasstyp and storagePool.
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
			folgekass.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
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
			kasstyp.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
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
		// Unlike most text fields here, lader is left editable.
		if (lader == null) {
			lader = new JTextField();
			lader.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return lader;
	}

	/**
	 * This method initializes slot
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getSlot() {
		// Also left editable. Its label fachLabel is placed in the same row in the vertical
		// layout.
		if (slot == null) {
			slot = new JTextField();
			slot.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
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
			// With no border painted, the button shows mainly the icon that customInit sets.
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
			storagePool.setFont(new Font(SepFont.DEFAULT_NAME,
					Font.PLAIN, SepFont.DEFAULT_SIZE));
			storagePool.setEditable(false);
		}
		return storagePool;
	}

	/**
	 * This method creates a DateComboBox limited to the years 1980 to 2010.
	 * 
	 * @return The DateComboBox.
	 */
	private DateComboBox createDateComboBox() {
		// A single Calendar is reused for both limits. First the year is set to 2010 and the day
		// of year to its actual maximum (365), giving the last day of 2010, which becomes the max.
		// Then the year is set to 1980 and the day of year to 1, giving the first day of 1980,
		// which becomes the min. The hour and minute keep the current time from getInstance.
		DefaultDateModel model = new DefaultDateModel();
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, 2010);
		calendar.set(Calendar.DAY_OF_YEAR,
				calendar.getActualMaximum(Calendar.DAY_OF_YEAR));
		model.setMaxDate(calendar);
		calendar.set(Calendar.YEAR, 1980);
		calendar.set(Calendar.DAY_OF_YEAR,
				calendar.getActualMinimum(Calendar.DAY_OF_YEAR));
		model.setMinDate(calendar);
		DateComboBox dateComboBox = new DateComboBox(model);
		// As with Swing combo boxes, a prototype display value is used to compute the preferred
		// width, here from a fixed full-length date.
		Calendar prototypeValue = Calendar.getInstance();
		prototypeValue.set(Calendar.YEAR, 2000);
		prototypeValue.set(Calendar.MONTH, Calendar.SEPTEMBER);
		prototypeValue.set(Calendar.DAY_OF_MONTH, 30);
		dateComboBox.setPrototypeDisplayValue(prototypeValue);
		Calendar currentDate = Calendar.getInstance();
		// The box starts on the current date and uses the default locale.
		dateComboBox.setCalendar(currentDate);
		dateComboBox.setLocale(Locale.getDefault());
		dateComboBox.setShowTodayButton(true);
		dateComboBox.setShowNoneButton(false);

		return dateComboBox;
	}

	public JLabel getHwDriveNumLabel() {
		return hwDriveNumLabel;
	}

	/**
	 * Replaces only the field. initialize already placed the earlier label in the layout, while
	 * getHwDriveNumLabel will return this new one.
	 */
	public void setHwDriveNumLabel(JLabel hwDriveNumLabel) {
		this.hwDriveNumLabel = hwDriveNumLabel;
	}

	/**
	 * Returns the label shown beside the sperrkz combo, whose text comes from the
	 * MediaDialog.Label_Write_protection key.
	 */
	public JLabel getSperrkzLabel() {
		return sperrkzLabel;
	}
}
