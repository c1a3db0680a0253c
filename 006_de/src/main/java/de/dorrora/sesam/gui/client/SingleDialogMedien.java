/*
 * Modal dialog for creating or editing one capacity entry, keyed by a media type and a drive type,
 * which it reads and writes through the RMI data access of the given local DB connection and
 * reports back to the parent DialogMedien. Opening the window starts a background thread that
 * loads both combo lists and then, on the event thread, preselects the given pair, shows its
 * stored capacity, locks both combos for factory-set entries and only after that attaches the item
 * listeners. Key strokes in the capacity fields and combo item events set the changed flag that
 * Apply and Ok check. Delete and Apply choose between refusal, update or insert from the
 * protection type stored for the selected pair, and typed names missing from a list are added to
 * it and inserted into the database.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.Capacities;
import de.dorrora.sesam.model.DriveTypes;
import de.dorrora.sesam.model.MediaTypes;
import de.dorrora.sesam.model.type.VendorProtectionType;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Anzeige eines Einzeldialoges für Media Capacities
 */
public class SingleDialogMedien extends javax.swing.JDialog implements
		java.lang.Runnable {

	private static final long serialVersionUID = 5828331194563505036L;
	
	private javax.swing.JPanel buttonPanel = UIFactory.createJPanel();
	private javax.swing.JButton Ok = UIFactory.createOkButton();
	private javax.swing.JButton Apply = UIFactory.createApplyButton();
	private javax.swing.JButton Delete = UIFactory.createDeleteButton();
	private JCancelButton Cancel = UIFactory.createCancelButton();
	private SingleDialogMedienPanelNB medienPanel = new SingleDialogMedienPanelNB();
	/**
	 * Parent list that Delete and Apply update after a successful database write.
	 */
	private DialogMedien father;
	private LocalDBConns dbConnection;
	private java.lang.Thread runner;

	StringComboBoxModel driveTypeCBModel = new StringComboBoxModel();
	StringComboBoxModel mediaTypeCBModel = new StringComboBoxModel();
	
	String sTitle;
	/**
	 * Set by key strokes in either capacity field and by any combo item event; Apply does nothing
	 * while it is false.
	 */
	boolean changed = false;
	/**
	 * Trimmed name of the last selected combo item; both item handlers share it, and their queued
	 * runnables read it later.
	 */
	String itemToAdd;

	/**
	 * Both are non-null only when an existing entry is edited; run() then preselects them.
	 */
	String mediaType = null;
	String driveType = null;

	/**
	 * Builds the layout and wires the listeners; loading data waits for the windowOpened event.
	 * Stored bounds are restored through Placer, and the dialog is centred on screen when none are
	 * stored.
	 */
	public SingleDialogMedien(java.awt.Window parent) {
		super(parent);
		setModal(true);
		getContentPane().setLayout(new java.awt.BorderLayout(0, 0));
		setMinimumSize(new java.awt.Dimension(480, 320));
		setPreferredSize(UIFactory.scaleDimension(new java.awt.Dimension(560, 400)));
		setVisible(false);

		buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT, 5, 5));
		getContentPane().add("South", buttonPanel);
		buttonPanel.add(Ok);
		Apply.setActionCommand("\u00DCbernehmen");
		buttonPanel.add(Apply);
		Delete.setActionCommand("L\u00F6schen");
		buttonPanel.add(Delete);
		Cancel.setText(I18n.get("Button.Cancel"));
		Cancel.setActionCommand("Abbruch");
		buttonPanel.add(Cancel);

		// Expects the panel to use a GridBagLayout; the weights give column 3 all extra width.
		java.awt.GridBagLayout gridBagLayout = (GridBagLayout)medienPanel.getLayout();
		gridBagLayout.columnWeights = new double[] {0.0, 0.0, 0.0, 1.0, 0.0};
		gridBagLayout.columnWidths = new int[] {0, 0, 0, 0, 0};
		
		getContentPane().add("Center", medienPanel);
		MediaTypeEditor mediaTypeEditor = new MediaTypeEditor();
		// The media type combo is editable so new names can be typed, while the drive type combo
		// only offers its listed entries.
		getMedienPanel().getMediaTypeCB().setModel(mediaTypeCBModel);
		getMedienPanel().getMediaTypeCB().setEditable(true);
		getMedienPanel().getMediaTypeCB().setEnabled(true);

		getMedienPanel().getDriveTypeCB().setModel(driveTypeCBModel);
		getMedienPanel().getDriveTypeCB().setEditable(false);
		getMedienPanel().getDriveTypeCB().setEnabled(true);

		getMedienPanel().getMediaTypeCB().setEditor(mediaTypeEditor);

		SymAction lSymAction = new SymAction();
		Cancel.addActionListener(lSymAction);
		Delete.addActionListener(lSymAction);
		Apply.addActionListener(lSymAction);
		Ok.addActionListener(lSymAction);

		if (!Placer.retrieveBounds(this))
			Placer.centerScreen(this);

		SymKey aSymKey = new SymKey();
		getMedienPanel().getFormattedCapacity().addKeyListener(aSymKey);
		getMedienPanel().getRawCapacity().addKeyListener(aSymKey);
		
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
	}

	/**
	 * Starts the loader thread at most once; a call while runner is set does nothing.
	 */
	public void start() {
		if (runner == null) {
			runner = new java.lang.Thread(this);
			runner.setName("SingleDialogMedien.runner");
			runner.start();
		}
	}

	public void stop() {
		if (runner != null) {
			// Clearing runner lets a later start() create a new thread.
			runner.stop();
			runner = null;
		}
	}

	public void run() {
		// fillComboboxes queues the list update first, so the runnable queued below runs after it
		// and finds the models filled.
		fillComboboxes();
		javax.swing.SwingUtilities.invokeLater(new java.lang.Runnable() {
			public void run() {
				if (mediaType != null && driveType != null) {
					getMedienPanel().getMediaTypeCB().setSelectedItem(mediaType);
					getMedienPanel().getDriveTypeCB().setSelectedItem(driveType);
					fillCapacity();
					VendorProtectionType sProtection = checkProtection();
					if (sProtection == VendorProtectionType.FACTORY_SETTING) {
						getMedienPanel().getMediaTypeCB().setEnabled(false);
						getMedienPanel().getDriveTypeCB().setEnabled(false);
					}
				}

				// Listeners are attached after the preselection, so setting the initial items
				// fires no handler and leaves changed false.
				addItemListeners();
			}
		});
	}
	
	/**
	 * Constructor for a new entry: with no preselected pair, run() only fills the lists.
	 */
	public SingleDialogMedien(DialogMedien father, LocalDBConns dbConnection) {
		this((java.awt.Window) father);
		this.father = father;
		this.dbConnection = dbConnection;
		sTitle = I18n.get("SingleDialogMedien.Label.NewMediaType");
		setTitle(sTitle);
		setName(sTitle);
	}

	/**
	 * Constructor for editing the entry identified by mediaType and driveType.
	 */
	public SingleDialogMedien(DialogMedien father, LocalDBConns dbConnection,
			String mediaType, String driveType) {
		this((java.awt.Window) father);
		this.father = father;
		this.dbConnection = dbConnection;
		this.mediaType = mediaType;
		this.driveType = driveType;
		sTitle = I18n.get("Column.MediaType");
		setTitle(sTitle);
		setName(sTitle);
	}

	private void fillComboboxes() {
		// The remote calls run on the calling thread (the loader thread when called from run());
		// only the model updates go to the event thread.
		final List<MediaTypes> mediaTypes = getDataAccess().getMediaTypes();
		final List<DriveTypes> driveTypes = getDataAccess().getDriveTypes(); 
		javax.swing.SwingUtilities.invokeLater(new java.lang.Runnable() {
			public void run() {
				mediaTypeCBModel.setItemsByLabel(mediaTypes);
				driveTypeCBModel.setItemsByLabel(driveTypes);
			}
		});
	}

	private void fillCapacity() {
		String mediaTyp = (String) getMedienPanel().getMediaTypeCB().getSelectedItem();
		String driveTyp = (String) getMedienPanel().getDriveTypeCB().getSelectedItem();
		// Only the first capacity returned for the pair is used; an empty or null result leaves
		// the field unchanged.
		List<Capacities> capacities = getDataAccess().getByMediaTypeAndDriveType(mediaTyp, driveTyp); 
		if (capacities != null && !capacities.isEmpty()) {
			Capacities cap = capacities.get(0);
			if (cap != null) {
				getMedienPanel().setCapacityValue(cap.getSize());
			}
		}
	}

	private void addItemListeners() {
		SymItem lSymItem = new SymItem();
		getMedienPanel().getDriveTypeCB().addItemListener(lSymItem);
		getMedienPanel().getMediaTypeCB().addItemListener(lSymItem);
	}

	/**
	 * Returns the protection of the first stored capacity for the selected pair, or null when
	 * nothing is stored for it, which Delete and Apply treat as a new pair.
	 */
	private VendorProtectionType checkProtection() {
		String mediaTyp = (String) getMedienPanel().getMediaTypeCB().getSelectedItem();
		String driveTyp = (String) getMedienPanel().getDriveTypeCB().getSelectedItem();
		List<Capacities> capacities = getDataAccess().getByMediaTypeAndDriveType(mediaTyp, driveTyp);
		if (capacities != null && !capacities.isEmpty()) {
			Capacities cap = capacities.get(0);
			if (cap != null) {
				return cap.getProtection();
			}
		}
		return null;
	}
	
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
	}

	private void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
		Placer.saveBounds(this);
		dispose();
	}

	private void Delete_actionPerformed(java.awt.event.ActionEvent event) {
		VendorProtectionType sProtection = checkProtection();
		// Null and NONE both lead to the not-saved message; a factory setting is refused, and any
		// other protection type asks for confirmation first.
		if (sProtection != null && sProtection != VendorProtectionType.NONE) {
			if (sProtection == VendorProtectionType.FACTORY_SETTING) {
				JXOptionPane.showMessageDialog(this, I18n
						.get("SingleDialogMedien.Dialog.CantDeleteThisValue"),
						sTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Cursor 3 is the AWT wait cursor and 0 the default cursor.
			Delete.setCursor(java.awt.Cursor.getPredefinedCursor(3));
			String yes = I18n.get("SingleDialogMedien.Yes");
			String no = I18n.get("Label.No");
			Object options[] = { yes, no };
			int answer = JOptionPane.showOptionDialog(this, I18n
					.get("SingleDialogMedien.Dialog.DoYouReallyWantToDeleteThisMediaType"),
					sTitle, JOptionPane.OK_OPTION, JOptionPane.QUESTION_MESSAGE,
					null, options, no);
			// Index 0 is the yes option; closing the question dialog returns -1 and deletes
			// nothing.
			if (answer == 0) {
				String mediaTyp = (String) getMedienPanel().getMediaTypeCB().getSelectedItem();
				String driveTyp = (String) getMedienPanel().getDriveTypeCB().getSelectedItem();
				// A non-null result from deleteCapacity counts as success; only then is the row
				// removed from the parent.
				boolean success = getDataAccess().deleteCapacity(mediaTyp, driveTyp) != null;
				if (success) {
					father.removeRow(mediaTyp, driveTyp);
					father.deleteIfNecessary(mediaTyp);
				}
			}
			Delete.setCursor(java.awt.Cursor.getPredefinedCursor(0));
			Placer.saveBounds(this);
			// The dialog closes after the question whether or not the user confirmed.
			dispose();
		} else
			JXOptionPane
					.showMessageDialog(
							this,
							I18n.get("SingleDialogMedien.Dialog.ThisValueIsNotSaved"),
							sTitle,
							javax.swing.JOptionPane.ERROR_MESSAGE);
	}

	private boolean Apply_actionPerformed(java.awt.event.ActionEvent event) {
		// An unchanged dialog returns true, so Ok simply closes it.
		if (!changed)
			return true;
		Apply.setCursor(java.awt.Cursor.getPredefinedCursor(3));
		if (getMedienPanel().getRawCapacity().getText().length() == 0) {
			JXOptionPane.showMessageDialog(this, I18n.get("SingleDialogMedien.Dialog.PleaseEnterTheCapacityValue"),
					sTitle, javax.swing.JOptionPane.ERROR_MESSAGE);
			Apply.setCursor(java.awt.Cursor.getPredefinedCursor(0));
			return false;
		}
		// A typed media name that is not in the list leaves the index at -1; the editor text is
		// then made the selected item so that it is saved below.
		if (getMedienPanel().getMediaTypeCB().getSelectedIndex() < 0) {
			String editedItem = (String) getMedienPanel().getMediaTypeCB().getEditor()
					.getItem();
			if (editedItem == null) {
				JOptionPane
						.showMessageDialog(
								this,
								I18n.get("SingleDialogMedien.Dialog.PleaseSelectOrEnterAMediaType"),
								sTitle,
								javax.swing.JOptionPane.ERROR_MESSAGE);
				Apply.setCursor(java.awt.Cursor.getPredefinedCursor(0));
				return false;
			}
			getMedienPanel().getMediaTypeCB().setSelectedItem(editedItem);
		}
		if (getMedienPanel().getDriveTypeCB().getSelectedIndex() < 0) {
			JXOptionPane
					.showMessageDialog(
							this,
							I18n.get("SingleDialogMedien.Dialog.PleaseSelectOrEnterADriveType"),
							sTitle,
							javax.swing.JOptionPane.ERROR_MESSAGE);
			Apply.setCursor(java.awt.Cursor.getPredefinedCursor(0));
			return false;
		}
		Capacities capacity = new Capacities();
		capacity.setMediaType((String) getMedienPanel().getMediaTypeCB().getSelectedItem());
		capacity.setDriveType((String) getMedienPanel().getDriveTypeCB().getSelectedItem());
		capacity.setSize(getMedienPanel().getCapacityValue());

		// A pair stored with a protection other than NONE is updated, keeping that protection, and
		// the parent row is replaced with the returned entry; otherwise the entry is inserted as a
		// user setting and appended to the parent. For example, a factory-set pair keeps
		// FACTORY_SETTING when its size is changed.
		VendorProtectionType sProtection = checkProtection();
		if (sProtection != null && sProtection != VendorProtectionType.NONE) {
			capacity.setProtection(sProtection);
			Capacities success = getDataAccess().updateCapacity(capacity);
			if (success != null) {
				father.modifyCurrentEntry(success);
			}
		} else {
			capacity.setProtection(VendorProtectionType.USER_SETTING);
			getDataAccess().insertCapacity(capacity);
			father.addNewEntry(capacity);
		}
		changed = false;
		Apply.setCursor(java.awt.Cursor.getPredefinedCursor(0));
		return true;
	}

	private void Ok_actionPerformed(java.awt.event.ActionEvent event) {
		Ok.setCursor(java.awt.Cursor.getPredefinedCursor(3));
		// Closes only when Apply saved or had nothing to save; a failed check keeps the dialog
		// open.
		if (Apply_actionPerformed(event)) {
			Placer.saveBounds(this);
			dispose();
		}
		Ok.setCursor(java.awt.Cursor.getPredefinedCursor(0));
	}

	class SymKey extends java.awt.event.KeyAdapter {
		/**
		 * Any key typed in either capacity field marks the dialog as changed.
		 */
		public void keyTyped(java.awt.event.KeyEvent event) {
			Object object = event.getSource();
			if (object == getMedienPanel().getFormattedCapacity())
				changed = true;
			if (object == getMedienPanel().getRawCapacity())
				changed = true;
		}
	}

	class SymWindow extends java.awt.event.WindowAdapter {
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == SingleDialogMedien.this)
				SingleDialogMedien_windowClosing(event);
		}

		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == SingleDialogMedien.this)
				SingleDialogMedien_windowOpened(event);
		}
	}

	private void SingleDialogMedien_windowOpened(
			java.awt.event.WindowEvent event) {
		// Exceptions from start() are ignored, so the focus is still set.
		try {
			start();
		} catch (Exception e) {
		}
		// Focus goes to the media type combo when the title starts with the localized new-entry
		// prefix, otherwise to Cancel.
		if (sTitle.startsWith(I18n.get("SingleDialogMedien.Title.New")))
			getMedienPanel().getMediaTypeCB().requestFocus();
		else
			Cancel.requestFocus();
	}

	private void SingleDialogMedien_windowClosing(java.awt.event.WindowEvent event) {
		Placer.saveBounds(this);
		try {
			// Exceptions from stopping the loader thread are ignored while closing.
			stop();
		} catch (Exception e) {
		}
	}

	class SymItem implements java.awt.event.ItemListener {
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if (object == SingleDialogMedien.this.getMedienPanel().getDriveTypeCB())
				driveTypeCB_itemStateChanged(event);
			else if (object == SingleDialogMedien.this.getMedienPanel().getMediaTypeCB())
				mediaTypeCB_itemStateChanged(event);
		}
	}

	private void mediaTypeCB_itemStateChanged(java.awt.event.ItemEvent event) {
		changed = true;
		// DESELECTED events still set changed but do nothing more.
		if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
			fillCapacity();
			itemToAdd = (String) event.getItem();
			if (itemToAdd == null)
				return;
			itemToAdd = itemToAdd.trim();
			if (itemToAdd.length() > 0) {
				// unbekannte Eintraege ins Model uebernehmen und speichern
				javax.swing.SwingUtilities.invokeLater(new java.lang.Runnable() {
					public void run() {
						try {
							if (!mediaTypeCBModel.contains(itemToAdd)) {
								mediaTypeCBModel.addElement(itemToAdd);
								MediaTypes mediaType = new MediaTypes();
								mediaType.setName(itemToAdd);
								getDataAccess().insertMediaType(mediaType);
								setSelectedMediaItem(itemToAdd);
							}
						} catch (Exception e) {
						}
					}
				});
			}
		}
	}
	
	private void setSelectedMediaItem(String item) {
		getMedienPanel().getMediaTypeCB().setSelectedItem(item);
	}

	private void setSelectedDriveItem(String item) {
		getMedienPanel().getDriveTypeCB().setSelectedItem(item);
	}

	private void driveTypeCB_itemStateChanged(java.awt.event.ItemEvent event) {
		// Same steps as the media type handler, but unknown names are stored as drive types.
		changed = true;
		if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
			fillCapacity();
			itemToAdd = (String) event.getItem();
			if (itemToAdd == null)
				return;
			itemToAdd = itemToAdd.trim();
			if (itemToAdd.length() > 0) {
				javax.swing.SwingUtilities.invokeLater(new java.lang.Runnable() {
					public void run() {
						try {
							if (!driveTypeCBModel.contains(itemToAdd)) {
								driveTypeCBModel.addElement(itemToAdd);
								DriveTypes driveType = new DriveTypes();
								driveType.setName(itemToAdd);
								// New drive types get a single space as their generic type.
								driveType.setGenericType(" ");
								getDataAccess().insertDriveType(driveType);
								setSelectedDriveItem(itemToAdd);
							}
						} catch (Exception e) {
						}
					}
				});
			}
		}
	}

	public SingleDialogMedienPanelNB getMedienPanel() {
		return medienPanel;
	}
	
	/**
	 * Every data call goes through the connection passed to the constructor; the one-argument
	 * constructor leaves it null.
	 */
	private RMIDataAccess getDataAccess() {
		return getServerConnection().getAccess();
	}

	private LocalDBConns getServerConnection() {
		return dbConnection;
	}
}
