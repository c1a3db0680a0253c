package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.MediaDataAccess;
import de.dorrora.sesam.gui.common.info.Capacity;
import de.dorrora.sesam.gui.common.info.DriveType;
import de.dorrora.sesam.gui.common.info.MediaType;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * This class implements the dialog box for any new or existing media entry.
 */
public class SingleDialogMedien extends JDialog implements Runnable {
	private static final long serialVersionUID = 5828331194563505036L;
	Capacity capacity = new Capacity();
	String sTitle;
	boolean changed = false;// Apply does nothing if no change
							// has taken place
	Frame parent;
	// we need a reference to the father to communicate with him (delete, modify
	// table)
	DialogMedien father;
	Thread runner;
	LocalDBConns dbConnection;
	String itemToAdd;
	String mediaType = null;
	String driveType = null;
	private MediaDataAccess dataAccess = null;
	private String serverName = null;

	public SingleDialogMedien(Frame parent) {
		super(parent);

		setModal(true);
		this.getContentPane().setLayout(new BorderLayout(0, 0));
		this.setSize(384, 283);
		this.setVisible(false);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		this.getContentPane().add("South", buttonPanel);
		buttonPanel.setBounds(0, 248, 384, 35);
		Ok.setText(LocalStrings.getString("SingleDialogMedien.Button_Ok")); //$NON-NLS-1$
		Ok.setActionCommand("Ok"); //$NON-NLS-1$
		buttonPanel.add(Ok);
		Ok.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		Ok.setBounds(25, 5, 49, 25);
		Apply.setText(LocalStrings.getString("SingleDialogMedien.Button_Apply")); //$NON-NLS-1$
		Apply.setActionCommand("Übernehmen"); //$NON-NLS-1$
		buttonPanel.add(Apply);
		Apply.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		Apply.setBounds(79, 5, 107, 25);
		Delete.setText(LocalStrings.getString("SingleDialogMedien.Button_Delete")); //$NON-NLS-1$
		Delete.setActionCommand("Löschen"); //$NON-NLS-1$
		buttonPanel.add(Delete);
		Delete.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		Delete.setBounds(191, 5, 83, 25);
		Cancel.setText(LocalStrings.getString("SingleDialogMedien.Button_Cancel")); //$NON-NLS-1$
		Cancel.setActionCommand("Abbruch"); //$NON-NLS-1$
		buttonPanel.add(Cancel);
		Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		Cancel.setBounds(279, 5, 79, 25);
		panel1.setLayout(null);
		this.getContentPane().add("Center", panel1);
		panel1.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		panel1.setBounds(0, 0, 384, 248);
		bitmap.setBorderPainted(false); // avoids border (frame, drawing of
		// buttons)
		bitmap.setText("bitmap"); //$NON-NLS-1$
		bitmap.setActionCommand("jbutton"); //$NON-NLS-1$
		panel1.add(bitmap);
		bitmap.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		bitmap.setBounds(15, 6, 111, 230);
		bitmap.setIcon(imageIcon1);
		mediaTypeLabel.setText(LocalStrings.getString("SingleDialogMedien.Label_Media_type")); //$NON-NLS-1$
		panel1.add(mediaTypeLabel);
		mediaTypeLabel.setForeground(Color.black);
		mediaTypeLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		mediaTypeLabel.setBounds(139, 13, 118, 22);
		driveTypeLabel.setText(LocalStrings.getString("SingleDialogMedien.Label_Drive_type")); //$NON-NLS-1$
		panel1.add(driveTypeLabel);
		driveTypeLabel.setForeground(Color.black);
		driveTypeLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		driveTypeLabel.setBounds(139, 36, 118, 22);
		mediaTypeCB.setModel(mediaTypeCBModel);
		mediaTypeCB.setEditable(true);
		mediaTypeCB.setMaximumRowCount(5);
		mediaTypeCB.setEnabled(true);
		panel1.add(mediaTypeCB);
		mediaTypeCB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		mediaTypeCB.setBounds(259, 13, 110, 22);
		driveTypeCB.setModel(driveTypeCBModel);
		driveTypeCB.setEditable(false);
		driveTypeCB.setMaximumRowCount(5);
		driveTypeCB.setEnabled(true);
		panel1.add(driveTypeCB);
		driveTypeCB.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		driveTypeCB.setBounds(259, 36, 110, 22);
		rawLabel.setText(LocalStrings.getString("SingleDialogMedien.Label_Capacity")); //$NON-NLS-1$
		panel1.add(rawLabel);
		rawLabel.setForeground(Color.black);
		rawLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		rawLabel.setBounds(139, 108, 118, 22);
		panel1.add(rawCapacity);
		rawCapacity.setBounds(259, 108, 110, 22);
		formattedLabel.setText(LocalStrings.getString("SingleDialogMedien.Label_Capacity_KB_MB_GB")); //$NON-NLS-1$
		panel1.add(formattedLabel);
		formattedLabel.setForeground(Color.black);
		formattedLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
		formattedLabel.setBounds(139, 84, 118, 22);
		panel1.add(formattedCapacity);
		formattedCapacity.setBounds(259, 84, 110, 22);
		// Stored bounds win; the dialog is centered only when none were stored. Bounds are saved
		// again on Cancel, Delete, Ok and window closing.
		if (!Placer.retrieveBounds(this))// if no stored bounds, center
			centerScreen(); // dialog on screen

		SymAction lSymAction = new SymAction();
		Cancel.addActionListener(lSymAction);
		Delete.addActionListener(lSymAction);
		Apply.addActionListener(lSymAction);
		Ok.addActionListener(lSymAction);

		// replace the default editor, which allows us to add
		// new entries and use that editor to add the item to our data model
		MediaTypeEditor mediaTypeEditor = new MediaTypeEditor();
		mediaTypeCB.setEditor(mediaTypeEditor);

		SymKey aSymKey = new SymKey(this);
		rawCapacity.addKeyListener(aSymKey);
		formattedCapacity.addKeyListener(aSymKey);

		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);
	} // end constructor

	/**
	 * Starts run() on a separate thread only once; while runner is set, further calls do nothing.
	 */
	public void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}
	}

	/**
	 * Stops the loader thread, if one was started, and clears runner so that start() can create a
	 * new one.
	 */
	public void stop() {
		if (runner != null) {
			runner.stop();
			runner = null;
		}
	}

	/**
	 * Loads both combo boxes and, in edit mode, preselects the given pair and shows its capacity.
	 */
	public void run() {
		fillComboboxes();

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Both types are non-null only when the dialog was built with the five-argument
				// constructor, which means editing an existing entry.
				if (mediaType != null && driveType != null) { // called from edit
					// (editButton)
					// we need to prevent the ItemChange called from SetSelectedItem
					// from triggering modifications
					mediaTypeCB.setSelectedItem(mediaType);
					driveTypeCB.setSelectedItem(driveType);
					fillCapacity();

					String sProtection = checkProtection();
					// "f" marks a fixed entry, whose type pair may not be changed here.
					if (sProtection.equals("f")) { // if record is fix disable controls
						mediaTypeCB.setEnabled(false);
						driveTypeCB.setEnabled(false);
					} // end if
				} // end if
				// Item listeners are attached only after the initial selection, so the programmatic
				// setSelectedItem calls above neither set changed nor insert types into the DB.
				addItemListeners();
			}
		});

	} // end run

	/**
	 * Creates the dialog for a new entry; mediaType and driveType stay null, so run() preselects
	 * nothing.
	 */
	public SingleDialogMedien(Frame parent, DialogMedien father, LocalDBConns dbConnection) {
		this(parent);
		this.parent = parent;
		this.father = father;
		this.dbConnection = dbConnection;
		sTitle = LocalStrings.getString("SingleDialogMedien.Label_New_media_type"); //$NON-NLS-1$
		this.setTitle(sTitle);
	}

	/**
	 * Creates the dialog for an existing entry; the given pair is selected when the window opens.
	 */
	public SingleDialogMedien(Frame parent, DialogMedien father, LocalDBConns dbConnection, String mediaType,
			String driveType) {
		this(parent);
		this.parent = parent;
		this.father = father;
		this.dbConnection = dbConnection;
		this.mediaType = mediaType;
		this.driveType = driveType;
		sTitle = LocalStrings.getString("SingleDialogMedien.Title_Media_type"); //$NON-NLS-1$
		this.setTitle(sTitle);
	} // end constructor

	public void setVisible(boolean b) {
		super.setVisible(b);
	}// end setVisible

	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}// end centerScreen

	/**
	 * The size is taken before the peer exists and then grown by the insets, so the 384 x 283 set
	 * in the constructor becomes the content area. This happens only on the first call.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();

		super.addNotify();

		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets and menu bar
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}// end addNotify

	// Used by addNotify
	boolean frameSizeAdjusted = false;
	StringComboBoxModel driveTypeCBModel = new StringComboBoxModel();
	StringComboBoxModel mediaTypeCBModel = new StringComboBoxModel();

	// Variables declarations
	JPanel buttonPanel = new JPanel();
	JButton Ok = new JButton();
	JButton Apply = new JButton();
	JButton Delete = new JButton();
	JCancelButton Cancel = new JCancelButton();
	JPanel panel1 = new JPanel();
	JButton bitmap = new JButton();
	JLabel mediaTypeLabel = new JLabel();
	JLabel driveTypeLabel = new JLabel();
	JComboBox mediaTypeCB = new JComboBox();
	JComboBox driveTypeCB = new JComboBox();
	JLabel rawLabel = new JLabel();
	JTextField rawCapacity = new JTextField();
	JLabel formattedLabel = new JLabel();
	JTextField formattedCapacity = new JTextField();

	ImageIcons imageIcons = ImageIcons.getInstance();
	ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("mediadialog")); //$NON-NLS-1$

	void fillComboboxes() { // gets the content for the comboboxes from the DB
		final String[] mediaTypes = getDataAccess().getMediaTypes();
		final String[] driveTypes = getDataAccess().getDriveTypes();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				mediaTypeCBModel.setItems(mediaTypes);
				driveTypeCBModel.setItems(driveTypes);
			}
		});
	} // end fillComboboxes

	/**
	 * A null capacity leaves both fields untouched. An empty one fills the raw field only and
	 * leaves the formatted field as it was.
	 */
	void fillCapacity() {
		String kapazNum = ""; //$NON-NLS-1$
		String mediaTyp = (String) mediaTypeCB.getSelectedItem();
		String driveTyp = (String) driveTypeCB.getSelectedItem();

		kapazNum = getDataAccess().getKapazNumFromCapacities(mediaTyp, driveTyp);
		if (kapazNum != null) {
			rawCapacity.setText(kapazNum);

			if (!kapazNum.equals(""))//if not create new record, and empty //$NON-NLS-1$
			{
				BlockFormatter bf = new BlockFormatter();
				// If formatting fails, the formatted field keeps its previous text.
				try {
					formattedCapacity.setText(bf.formatBlocks(kapazNum));
				} catch (Exception e) {
				}
			}

		} // end if

	} // end populate Capacity

	void addItemListeners() {
		SymItem lSymItem = new SymItem();
		driveTypeCB.addItemListener(lSymItem);
		mediaTypeCB.addItemListener(lSymItem);

	} // end addItemListeners

	/**
	 * Returns the protection flag of the selected pair as the data access reports it. In the code
	 * that uses it, an empty value means no stored entry.
	 */
	String checkProtection() {
		String protection = ""; //$NON-NLS-1$
		String mediaTyp = (String) mediaTypeCB.getSelectedItem();
		String driveTyp = (String) driveTypeCB.getSelectedItem();

		protection = getDataAccess().getProtectionFromCapacities(mediaTyp, driveTyp);

		return protection;
	} // end checkProtection

	/**
	 * Dispatches button clicks by source to the matching handler.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == Cancel)
				Cancel_actionPerformed(event);
			else if (object == Delete)
				Delete_actionPerformed(event);
			else if (object == Apply)
				Apply_actionPerformed(event);
			else if (object == Ok)
				Ok_actionPerformed(event);
		}
	}// end SymAction

	void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
		Placer.saveBounds(this);
		dispose();
	}// end Cancel_actionPerformed

	void Delete_actionPerformed(java.awt.event.ActionEvent event) {
		String sProtection = checkProtection();
		// No protection value means the pair was never stored, so there is nothing to delete.
		if (sProtection.equals("")) { // if no protection we know no entry is in
			// the combos (cannot delete)
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("SingleDialogMedien.Dialog_This_value_is_not_saved"), //$NON-NLS-1$
					sTitle, JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
		} else if (sProtection.equals("f")) // can't delete //$NON-NLS-1$
		{
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("SingleDialogMedien.Dialog_Cant_delete_this_value"), //$NON-NLS-1$
					sTitle, JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
		} else {
			Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			String s1Yes = LocalStrings.getString("SingleDialogMedien._Yes"); //$NON-NLS-1$
			String s2No = LocalStrings.getString("SingleDialogMedien._No"); //$NON-NLS-1$
			Object[] options = {s1Yes, s2No};
			// The default button is No.
			int n = JOptionPane.showOptionDialog(this,
					LocalStrings.getString("SingleDialogMedien.Dialog_Do_you_really_want_to_delete_this_media_type"), //$NON-NLS-1$
					sTitle + LocalStrings.getString("SingleDialogMedien.Dialog_Delete"), JOptionPane.YES_NO_OPTION, //$NON-NLS-1$ //$NON-NLS-2$
					JOptionPane.QUESTION_MESSAGE, null, options, s2No); // confirmation

			// Index 0 is the first option, Yes. Closing the confirmation box returns -1 and is
			// treated like No.
			if (n == 0) // if answer is yes
			{
				String mediaTyp = (String) mediaTypeCB.getSelectedItem();
				String driveTyp = (String) driveTypeCB.getSelectedItem();

				// The capacity row is removed from the DB before the parent table is updated.
				getDataAccess().deleteCapacity(mediaTyp, driveTyp);

				// ask father to remove selected row from table
				father.removeRow(mediaTyp, driveTyp);
				// also we need to delete any mediaType or driveType if no more
				// capacities depend on them
				father.deleteIfNecessary(mediaTyp);
			} // end if

			// The dialog closes whether or not deletion was confirmed.
			Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			Placer.saveBounds(this);
			dispose();
		} // end else

	}// end Delete_actionPerformed

	/**
	 * Returns true when there is nothing to write or the write was done, and false on a validation
	 * error, which keeps the dialog open for Ok.
	 */
	public boolean Apply_actionPerformed(java.awt.event.ActionEvent event) {
		if (!changed) {
			return (true);
		}
		Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		if (rawCapacity.getText().length() == 0) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("SingleDialogMedien.Dialog_Please_enter_the_capacity_value"), sTitle, //$NON-NLS-1$
					JOptionPane.ERROR_MESSAGE);
			Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return (false);
		}

		// A negative index means the editable box holds text that is not among its items. That
		// text is made the selection before saving.
		if (mediaTypeCB.getSelectedIndex() < 0) { // if is not among items in
			// combo
			String editedItem = (String) mediaTypeCB.getEditor().getItem();
			if (editedItem == null) {
				JOptionPane.showMessageDialog(this,
						LocalStrings.getString("SingleDialogMedien.Dialog_Please_select_or_enter_a_media_type"), //$NON-NLS-1$
						sTitle, JOptionPane.ERROR_MESSAGE);
				Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

				return (false);
			} else
				mediaTypeCB.setSelectedItem(editedItem);
		}// end if is not among items in combo

		if (driveTypeCB.getSelectedIndex() < 0) {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("SingleDialogMedien.Dialog_Please_select_or_enter_a_drive_type"), sTitle, //$NON-NLS-1$
					JOptionPane.ERROR_MESSAGE);
			Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return (false);
		}

		// This local object shadows the capacity field; only the local one is written.
		Capacity capacity = new Capacity();

		capacity.setMediaTyp((String) mediaTypeCB.getSelectedItem());
		capacity.setDriveTyp((String) driveTypeCB.getSelectedItem());
		capacity.setKapazNum(rawCapacity.getText());

		String sProtection = checkProtection();
		// A null or empty protection means no stored entry, so the pair is inserted with
		// protection "u". Any other value is an update that keeps the stored protection.
		if (sProtection == null || sProtection.equals("")) // it's a new entry //$NON-NLS-1$
		{
			capacity.setProtection("u"); //$NON-NLS-1$
			getDataAccess().insertCapacity(capacity);
			// add new entry to father's table
			father.addNewEntry(capacity);
		} // end if it's a new entry
		else {
			capacity.setProtection(sProtection); // if capacity entry comes from
			// DB, then must keep its
			// protection
			capacity.setOriginalMediaTyp((String) mediaTypeCB.getSelectedItem()); // original
			// selections
			// needed
			capacity.setOriginalDriveTyp((String) driveTypeCB.getSelectedItem()); // for
			// the
			// update
			getDataAccess().updateCapacity(capacity);

			// ask father to modify entry from table
			father.modifyCurrentEntry(capacity);
		} // end else updating record

		// Resetting changed makes a repeated Apply a no-op until the next edit.
		changed = false;
		Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return (true);
	}// end Apply_actionPerformed

	void Ok_actionPerformed(java.awt.event.ActionEvent event) {
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Ok closes only when Apply succeeds or there was nothing to apply.
		if (Apply_actionPerformed(event)) {
			Placer.saveBounds(this);
			dispose();
		}// end ok if
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}// end Ok_actionPerformed

	static class SymKey extends java.awt.event.KeyAdapter {
		private final SingleDialogMedien dialog;

		SymKey(SingleDialogMedien dialog) {
			this.dialog = dialog;
		}
		public void keyReleased(java.awt.event.KeyEvent event) {
			Object object = event.getSource();
			if (object == dialog.rawCapacity)
				dialog.rawCapacity_keyReleased(event);
			else if (object == dialog.formattedCapacity)
				dialog.formattedCapacity_keyReleased(event);
		}

		public void keyTyped(java.awt.event.KeyEvent event) {
			Object object = event.getSource();
			if (object == dialog.rawCapacity)
				dialog.rawCapacity_keyTyped(event);
			else if (object == dialog.formattedCapacity)
				dialog.formattedCapacity_keyTyped(event);
		}
	}

	/**
	 * Only digits, backspace and delete reach the raw field. Any other key beeps and is consumed.
	 */
	void rawCapacity_keyTyped(java.awt.event.KeyEvent event) {
		char c = event.getKeyChar();
		if (c == KeyEvent.VK_BACK_SPACE || c == KeyEvent.VK_DELETE) {// delete
			// characters
			changed = true;
		} // end if delete characters
		else if (c >= '0' && c <= '9') // only allow numbers
		{
			changed = true;
		} // end else if keychar
		else {
			getToolkit().beep();
			event.consume();
		} // end else
	}

	/**
	 * The formatted field accepts any text, so any typed key counts as a change.
	 */
	void formattedCapacity_keyTyped(java.awt.event.KeyEvent event) {
		changed = true;
	}

	static class SymWindow extends java.awt.event.WindowAdapter {
		private final SingleDialogMedien dialog;

		SymWindow(SingleDialogMedien dialog) {
			this.dialog = dialog;
		}
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog)
				dialog.SingleDialogMedien_windowClosing(event);
		}

		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog)
				dialog.SingleDialogMedien_windowOpened(event);
		}
	}

	/**
	 * Loading starts when the window opens. Focus goes to the media type box when the title begins
	 * with the localized "new" text, otherwise to Cancel.
	 */
	void SingleDialogMedien_windowOpened(java.awt.event.WindowEvent event) {
		try {
			this.start();
		} catch (Exception ignored) {
		}

		if (sTitle.startsWith(LocalStrings.getString("SingleDialogMedien.Title_New"))) { //$NON-NLS-1$
			mediaTypeCB.requestFocus();
		} else
			Cancel.requestFocus();
	}

	void SingleDialogMedien_windowClosing(java.awt.event.WindowEvent event) {
		Placer.saveBounds(this);

		try {
			this.stop();
		} catch (Exception ignored) {
		}
	}// end SingleDialogMedien_windowClosing

	class SymItem implements java.awt.event.ItemListener {
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if (object == driveTypeCB)
				driveTypeCB_itemStateChanged(event);
			else if (object == mediaTypeCB)
				mediaTypeCB_itemStateChanged(event);
		}
	}

	/**
	 * Every item event sets changed, DESELECTED included.
	 */
	void mediaTypeCB_itemStateChanged(java.awt.event.ItemEvent event) {
		changed = true;
		if (event.getStateChange() == ItemEvent.SELECTED) {

			fillCapacity(); //each time an item is selected
			// capacity is drawn

			itemToAdd = (String) event.getItem();

			if (itemToAdd == null) {
				return;
			}
			// Surrounding blanks are dropped, and a blank entry is not added.
			itemToAdd = itemToAdd.trim();

			if (itemToAdd.length() > 0) {
				// let event queue process items, addElement (inside) also
				// throws events
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							// check to see if itemToAdd is alread in List, if
							// not, add item
							if (!mediaTypeCBModel.contains(itemToAdd)) {
								mediaTypeCBModel.addElement(itemToAdd);
								
								//insert new Element into DB
								MediaType mediaType = new MediaType();
								mediaType.setMediaTyp(itemToAdd);
								getDataAccess().insertMediaType(mediaType);

								// Selecting the new item fires SELECTED again, but it is now in
								// the model, so no second insert happens.
								setSelectedMediaItem(itemToAdd);
							} // end if is not in the list then add
						} // end try
						catch (Exception ignored) {
						} // end catch

					} // end run
				});
			} // end itemToAdd is 0
		} // end is selected

	}// end MediaTypeCB_itemStateChanged

	void setSelectedMediaItem(String item) {
		mediaTypeCB.setSelectedItem(item);
	}

	void setSelectedDriveItem(String item) {
		driveTypeCB.setSelectedItem(item);
	}

	/**
	 * Mirrors the media type handler: refreshes the capacity and adds an unknown drive type to the
	 * list and the DB.
	 */
	void driveTypeCB_itemStateChanged(java.awt.event.ItemEvent event) {
		changed = true;
		if (event.getStateChange() == ItemEvent.SELECTED) {
			fillCapacity();

			itemToAdd = (String) event.getItem();

			if (itemToAdd == null) {
				return;
			}
			itemToAdd = itemToAdd.trim();
			if (itemToAdd.length() > 0) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							// check to see if itemToAdd is alread in List, if
							// not, add item
							if (!driveTypeCBModel.contains(itemToAdd)) {
								driveTypeCBModel.addElement(itemToAdd);
								DriveType driveType = new DriveType();
								driveType.setDriveTyp(itemToAdd);
								// Drive types added here get a single space as generic type.
								driveType.setGenericTyp(" ");
								getDataAccess().insertDriveType(driveType);
								setSelectedDriveItem(itemToAdd);
							} // end if
						} // end try
						catch (Exception ignored) {
						} // end catch

					} // end run
				});
			} // end itemToAdd is 0
		} // end is SELECTED
	}// end driveTypeCB_itemStateChanged

	/**
	 * The raw block count is converted to the formatted field on every key release. If conversion
	 * fails, the formatted text is kept. setText fires no key events, so the two fields do not
	 * update each other in a loop.
	 */
	void rawCapacity_keyReleased(java.awt.event.KeyEvent event) {
		// convert to kb, mb, gb
		BlockFormatter bf = new BlockFormatter();
		try {
			formattedCapacity.setText(bf.formatBlocks(rawCapacity.getText()));
		} catch (Exception ignored) {
		}
	}

	// from MB,GB to blocks
	void formattedCapacity_keyReleased(java.awt.event.KeyEvent event) {

		BlockFormatter bf = new BlockFormatter();
		try {
			rawCapacity.setText(bf.getRawBlocks(formattedCapacity.getText()));
		} catch (Exception ignored) {
		}
	}

	String getCVSId() {
		return "$Id: SingleDialogMedien.java,v 1.29 2008/12/10 15:20:55 dev Exp $"; //$NON-NLS-1$
	}

	/**
	 * Created on first use from the current connection.
	 */
	public MediaDataAccess getDataAccess() {
		if(dataAccess == null) {
			dataAccess = new MediaDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Clearing the data access makes the next getDataAccess() build one for the new connection.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	public void setDataAccess(MediaDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}
