/*
 * Shows a server's stored media type capacities in a sortable table and lets the user add, change
 * or delete them. The constructor builds the table and the buttons, but the server connection is
 * chosen only when the window opens. Opening the window then starts a background thread that reads
 * all capacities and hands each row to the event thread. Button clicks are routed by SymAction:
 * New and Change open a modal SingleDialogMedien, and Delete asks for confirmation before removing
 * the capacity on the server and in the model. A hidden protection column holds the flag that
 * decides whether Delete is enabled for the selected row.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockingController;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.status.SizeConverter;
import de.dorrora.sesam.model.Capacities;
import de.dorrora.swing.buttons.JCancelButton;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Erfassung und Pflege der Medientypen.
 * 
 */
public class DialogMedien extends JDialog implements Runnable{
	
    private ContextLogger logger= new ContextLogger(getClass());
	private static final long serialVersionUID = -1376592005911190928L;
	/**
	 * Built lazily by getTableColumnCustomizer; it holds the capacity display item selected in the
	 * table header popup menu.
	 */
	private DialogMediaColumnChooserPopupMenuCustomizer tableColumnCustomizer = null;
	private JButton buttonChange = UIFactory.createChangeButton();
	private JButton buttonDelete = UIFactory.createDeleteButton();
    private JButton buttonNew = UIFactory.createNewButton();
    private JCancelButton buttonCancel = UIFactory.createCancelButton();
    private JPanel buttonPanel = UIFactory.createJPanel();
    private JScrollPane medienScrollPane = UIFactory.createJScrollPane();
    private ListSelection listSelection = new ListSelection();
	/**
	 * Null until the window opens or setServerConnection is called; getDataAccess dereferences it.
	 */
	private LocalDBConns dbConnection;
	/**
	 * Model columns follow the order protection, media type, drive type, capacity given by the
	 * constants below, and every row added must use that order.
	 */
	private MedienTableModel medienTableModel = new MedienTableModel();
	private SortableTable medienTable;
	/**
	 * Background loader, created once by start, so the table is filled at most once per dialog.
	 */
	private Thread runner;
	private final String sTitle = I18n.get("DialogMedien.Title.MediaTypes");

	/**
	 * Spalte des Tabellenmodells: Capacity
	 */
	public static final int capacityCol = 3;

	/**
	 * Spalte des Tabellenmodells: Laufwerkstyp
	 */
	public static final int driveTypeCol = 2;

	/**
	 * Spalte des Tabellenmodells: Medientyp
	 */
	public static final int mediaTypeCol = 1;

	/**
	 * Spalte des Tabellenmodells: Protection
	 */
	public static final int protectionCol = 0;

	/**
	 * Konstruktor
	 * @param parent Parent window
	 */
	public DialogMedien(Window parent) {
		super(parent);
		getContentPane().setLayout(new BorderLayout(0, 0));
		setMinimumSize(UIFactory.verifyDimension(new Dimension(560, 400)));
		setVisible(false);
		medienScrollPane.setOpaque(true);
		getContentPane().add("Center", medienScrollPane);
		medienScrollPane.setBounds(12, 11, 360, 230);
		// The table is created and configured on this first call, including the header popup and
		// the size format taken from the profile.
		medienScrollPane.setViewportView(getMediaTable());
		medienScrollPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		getContentPane().add("South", buttonPanel);
		buttonPanel.setBounds(13, 243, 357, 35);
		buttonNew.setActionCommand("Neu");
		buttonNew.setMnemonic(KeyEvent.VK_N);
		buttonNew.setBounds(25, 5, 57, 25);
		buttonPanel.add(buttonNew);
		buttonChange.setActionCommand(I18n.get("Button.Ok"));
		buttonChange.setMnemonic(KeyEvent.VK_O);
		buttonChange.setBounds(87, 5, 73, 25);
		buttonPanel.add(buttonChange);
		buttonDelete.setActionCommand("Delete");
		buttonDelete.setMnemonic(KeyEvent.VK_L);
		// Stays disabled until the selection listener finds a selected row whose protection value
		// is not "f".
		buttonDelete.setEnabled(false);
		buttonDelete.setBounds(165, 5, 83, 25);
		buttonPanel.add(buttonDelete);
		buttonCancel.setHorizontalAlignment(SwingConstants.RIGHT);
		buttonCancel.setText(I18n.get("Button.Close"));
		buttonCancel.setActionCommand("Cancel");
		buttonCancel.setMnemonic(KeyEvent.VK_C);
		buttonCancel.setBounds(253, 5, 79, 25);
		buttonPanel.add(buttonCancel);

		// Restores the bounds stored by doDisposeAction through Placer.saveBounds; when
		// retrieveBounds reports false, the dialog is centred instead.
		if (!Placer.retrieveBounds(this)) {
			Placer.centerScreen(this);
		}
		// One listener serves all four buttons and dispatches on the event source.
		SymAction lSymAction = new SymAction();
		buttonCancel.addActionListener(lSymAction);
		buttonChange.addActionListener(lSymAction);
		buttonDelete.addActionListener(lSymAction);
		buttonNew.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		saveSizeTypesDisplay();
	}
	
        /**
         * Creates the table on first use and returns the same instance afterwards. The field is
         * assigned before anything else, so getTableColumnCustomizer, which calls back into this
         * method, gets the table being built instead of recursing.
         */
        public SortableTable getMediaTable() {
                if (medienTable == null) {
                        medienTable = UIFactory.createToolTipSortableTable();
                        medienTable.setAutoResizeMode(SortableTable.AUTO_RESIZE_ALL_COLUMNS);
                        getMediaTable().setToolTipText(I18n.get("DialogMedien.Tooltip.TableTooltipText"));
                        medienTable.setBounds(0, 0, 357, 0);
                        medienTable.setModel(medienTableModel);
                        medienTable.setToolTipText(null);
                        medienTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                        medienTable.setRowAutoResizes(UIManager.getBoolean("Sesam.Tree.autoRowHeight"));
                        medienTable.setRowHeight(UIManager.getInt("Tree.rowHeight"));
                        
                        ListSelectionModel rowSM = medienTable.getSelectionModel();
                        rowSM.addListSelectionListener(listSelection);
                        // The protection column is narrowed to zero width. It stays in the model
                        // so the selection listener can read it, but the user does not see it.
                        medienTable.getColumnModel().getColumn(protectionCol).setMinWidth(0);
                        medienTable.getColumnModel().getColumn(protectionCol).setMaxWidth(0);
                        medienTable.getColumnModel().getColumn(protectionCol).setPreferredWidth(0);
                        
                        medienTable.getColumnModel().getColumn(mediaTypeCol).setPreferredWidth(33);
                        medienTable.getColumnModel().getColumn(capacityCol).setPreferredWidth(33);
                        
                        TableHeaderPopupMenuInstaller installer = new TableHeaderPopupMenuInstaller(medienTable);
                        // The server's default data size is selected first;
                        // initSizeTypForAllSizeColumn below then replaces it with the value stored
                        // in the profile.
                        String defaultDataSize = DefaultsAccess.getDefaultDataSize(getServerConnection());
                        getTableColumnCustomizer().selectCapacityItem(defaultDataSize);
                        
                        // add AutoResizePopupMenuCustomizer to make sure AUTO_RESIZE_OFF option is retained in the column popup menu
                        installer.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());
                        installer.addTableHeaderPopupMenuCustomizer(tableColumnCustomizer);
                        initSizeTypForAllSizeColumn();
                }
                return medienTable;
        }
	
	/**
	 * Getter des ContextMenu
	 */
	private DialogMediaColumnChooserPopupMenuCustomizer getTableColumnCustomizer() {
		// The customizer is built on the first call and reused afterwards, so the instance added to
		// the header installer in getMediaTable is the one all later calls work on.
		if (tableColumnCustomizer == null) {
			tableColumnCustomizer = new DialogMediaColumnChooserPopupMenuCustomizer (getMediaTable(), medienTableModel);
		}
		return tableColumnCustomizer;
	}
	
	/**
	 * Select Block-Format MenuItem
	 * @param format
	 */
	private void selectBlockMenuItem(String format){
		getTableColumnCustomizer().selectCapacityItem(format);
	}
	
    /**
     * Übernimmt die Display-Größe von 'SizeColumns' in einen SizeConverter.
     */
    private void saveSizeTypesDisplay() {
        // Takes the item the customizer currently has selected and stores it under the key
        // blockFormat, the same key initSizeTypForAllSizeColumn reads back.
        String capacityMenu = getTableColumnCustomizer().getCapacityItem();
        SizeConverter converter = new SizeConverter();
        converter.addData("blockFormat", capacityMenu);
    }
    
    /**
     * Liest die Einstellungen für die Display-Größe von dem Profilserver und liefert ein Objekt zurück
     * @return SizeConverter
     */
    protected SizeConverter readSizeTypes() {
        // Asks the profiles manager for the size display settings stored for capacities.
        SizeConverter result = DockingController.getProfilesManager().getSizeTypeDisplay("", "capacities");
        return result;
    }    
    
    /**
     * Initialisiert die Display-Größe
     */
    private void initSizeTypForAllSizeColumn() {
        SizeConverter sizeTypes = readSizeTypes();
        String size = sizeTypes.getData("blockFormat");
        // Applies the stored format to the header popup customizer, so the profile setting wins
        // over the server default selected earlier in getMediaTable.
        selectBlockMenuItem(size);
    }

	/**
	 * Konstruktor ohne Parent
	 */
	public DialogMedien() {
		// The cast of null selects the Window constructor, so the dialog is created without an
		// owner.
		this((FrameImpl)null);
	}

	/**
	 * Show or hide the component depending on the boolean flag
	 * b.
	 *
	 * @param b if true, show the component; otherwise, hide the component
	 * @see java.awt.Component#isVisible
	 */
	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	public void start() {
		// A second call finds runner set and does nothing; runner is never reset, so the
		// capacities are loaded once.
		if (runner == null) {
			runner = new Thread(this);
			runner.setName("DialogMedien.runner");
			runner.start();
		}
	}

	public void run() {
		// fillTable only queues the row insertions on the event thread, so some rows may still
		// appear after the cursor is reset.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		fillTable();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			// Sources are compared by identity with the button fields; events from any other
			// source are ignored.
			if (object == buttonCancel)
				Cancel_actionPerformed(event);
			else if (object == buttonChange)
				Change_actionPerformed(event);
			else if (object == buttonDelete)
				Delete_actionPerformed(event);
			else if (object == buttonNew)
				New_actionPerformed(event);
		}
	}

	void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	void Change_actionPerformed(java.awt.event.ActionEvent event) {
		buttonChange.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// getSelectedRow returns -1 without a selection, so nothing opens. The values are read
			// through the table, using the view row index.
			int row = getMediaTable().getSelectedRow();
			if (row > -1) {
				String mediaType = (String) getMediaTable().getValueAt(row, mediaTypeCol);
				String driveType = (String) getMediaTable().getValueAt(row, driveTypeCol);
				SingleDialogMedien dialog = new SingleDialogMedien(this,
						dbConnection, mediaType, driveType);
				// The dialog is modal, so the cursor reset below runs only after it closes; any
				// exception is swallowed and the cursor is still reset.
				dialog.setModal(true);
				dialog.setVisible(true);
			}
		} catch (Exception ex) {
		}
		buttonChange.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void Delete_actionPerformed(java.awt.event.ActionEvent event) {
		buttonDelete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Reihenfolge der Tabellenzeilen ermitteln
		int row = TableModelWrapperUtils.getActualRowAt (getMediaTable().getModel(), getMediaTable().getSelectedRow(), medienTableModel);
		// row is a model index: the selected view row is mapped through the sorting wrapper, so
		// the reads and removeRow on medienTableModel hit the right entry even when the table is
		// sorted.
		if (row > -1) {
			String string1 = I18n.get("Label.Yes");
			String string2 = I18n.get("Label.No");
			Object[] options = { string1, string2 };
			// Returns the index of the chosen option. Yes is index 0, which equals YES_OPTION, No
			// is 1, and closing the box returns -1, so only an explicit Yes deletes; No is
			// preselected.
			int n = JOptionPane.showOptionDialog(
					this, 
					I18n.get("DialogMedien.Dialog.DoYouReallyWantToDeleteThisMediaType"),
					sTitle,
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null, 
					options, 
					string2);
			if (n ==  JOptionPane.YES_OPTION) {
				String mediaTyp = (String) medienTableModel.getValueAt(row, mediaTypeCol);
				String driveTyp = (String) medienTableModel.getValueAt(row, driveTypeCol);
				// The deletion counts as done when deleteCapacity returns any non-null value;
				// otherwise the row stays in the table.
				boolean success = getDataAccess().deleteCapacity(mediaTyp, driveTyp) != null;
				if (success) {
					medienTableModel.removeRow(row);
					// After the capacity is gone, the media type itself is deleted by name,
					// without regard to the drive type.
					deleteIfNecessary(mediaTyp);
				}
			}
		}
		buttonDelete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void deleteIfNecessary(String mediaTyp) {
		getDataAccess().deleteMediaType(mediaTyp);
	}

	public void removeRow(String mediaType, String driveType) {
		// TODO: Maybe more consistent to delete the line from the table-data in the tablemodel
		boolean found = false;
		int row = 0;
		// Linear search over the model rows, comparing cells via toString. When a match sets
		// found, continue skips the increment and the loop condition ends the search, leaving row
		// at the match; without a match nothing is removed.
		while (!found && row < medienTableModel.getRowCount()) {
			if (medienTableModel.getValueAt(row, mediaTypeCol).toString().equals(mediaType) &&
					medienTableModel.getValueAt(row, driveTypeCol).toString().equals(driveType)) {
				found = true;
				continue;
			}
			row++;
		}
		if (found) {
			medienTableModel.removeRow(row);
		}
	}

	public void addNewEntry(Capacities capacity) {
		// Values are added in the order protection, media type, drive type, size, matching the
		// column constants.
		Vector<Object> data = new Vector<Object>();
		data.addElement(capacity.getProtection());
		data.addElement(capacity.getMediaType());
		data.addElement(capacity.getDriveType());
		data.addElement(capacity.getSize());
		medienTableModel.addRow(data);
	}

	public void modifyCurrentEntry(Capacities capacity) {
		// Works on the selected view row. setValueAt on the table passes through its model, so the
		// entry shown as selected is the one updated; without a selection nothing changes.
		int row = getMediaTable().getSelectedRow();
		if (row > -1) {
			getMediaTable().setValueAt(capacity.getProtection(), row, protectionCol);
			getMediaTable().setValueAt(capacity.getMediaType(), row, mediaTypeCol);
			getMediaTable().setValueAt(capacity.getDriveType(), row, driveTypeCol);
			getMediaTable().setValueAt(capacity.getSize(),row, capacityCol);
		}
	}

	void New_actionPerformed(java.awt.event.ActionEvent event) {
		final String method = "New_actionPerformed"; //$NON-NLS-1$
		// Unlike Change, a failure while opening the dialog is logged rather than ignored.
		try {
			SingleDialogMedien dialog = new SingleDialogMedien(this,
					dbConnection);
			dialog.setModal(true);
			dialog.setVisible(true);
		} catch (Exception ex) {
			logger.error(method, ex);
		}
	}

	class SymWindow extends java.awt.event.WindowAdapter {
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == DialogMedien.this)
				DialogMedien_windowOpened(event);
		}
		public void windowClosing(java.awt.event.WindowEvent e) {
			DialogMedien_windowClosing(e);
		}
	}

	void DialogMedien_windowOpened(java.awt.event.WindowEvent event) {
		// In no-master mode the master connection is used; otherwise, the connection of the server
		// currently selected in the server combo box model.
		if (ServerConnectionManager.isNoMasterMode()) {
			dbConnection = ServerConnectionManager.getMasterConnection();
		} else {
			String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
			dbConnection = ServerConnectionManager.getConnection(serverName);
		}
		if (ServerConnectionManager.isNoMasterMode()) {
			setTitle(sTitle);
		} else {
			setTitle(I18n.get("DialogMedien.TitleServer",
					sTitle, dbConnection.getServerName()));
		}
		setName(sTitle);
		try {
			// The load starts only after dbConnection is set, because fillTable calls
			// getDataAccess.
			start();
		} catch (Exception ex) {
		}
		try {
			buttonCancel.requestFocus();
		} catch (Exception e) {
		}
	}

	public void DialogMedien_windowClosing(java.awt.event.WindowEvent e) {
		doDisposeAction();
	}

	void fillTable() {
		// Runs on the runner thread; a null list leaves the table empty.
		List<Capacities> capacities = getDataAccess().getCapacities();
		if (capacities != null) {
			Capacities capacity;
			Iterator<Capacities> capIt = capacities.iterator();
			while (capIt.hasNext()) {
				capacity = capIt.next();
				// A new final vector per capacity, so each queued Runnable adds its own row data;
				// addRow itself runs on the event thread.
				final Vector<Object> data = new Vector<Object>();
				data.addElement(capacity.getProtection());
				data.addElement(capacity.getMediaType());
				data.addElement(capacity.getDriveType());
				data.addElement(capacity.getSize());
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						medienTableModel.addRow(data);
					}
				});
			}
		}
	}
	
	class ListSelection implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			if (!lsm.isSelectionEmpty()) {
				// Maps the view row to the model row before reading the hidden protection value. A
				// value of "f" disables Delete and anything else enables it; an empty selection
				// leaves the button as it was.
				int row = TableModelWrapperUtils.getActualRowAt(getMediaTable().getModel(), getMediaTable().getSelectedRow(), medienTableModel);
				Object editable = medienTableModel.getValueAt(row, protectionCol);
				buttonDelete.setEnabled(!editable.equals("f"));
			}
		}
	}
	
	private void doDisposeAction() {
		try {
			// Bounds are saved before dispose so the constructor of the next dialog can restore
			// them; any exception from either call is swallowed.
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {}
	}

	public RMIDataAccess getDataAccess() {
		// Needs dbConnection, which is set when the window opens or through setServerConnection.
		return this.dbConnection.getAccess();
	}

	/**
	 * @return the dbConnection
	 */
	public LocalDBConns getServerConnection() {
		return this.dbConnection;
	}

	/**
	 * @param dbConnection the dbConnection to set
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		// Replaces the connection used for later data access; opening the window assigns it again.
		this.dbConnection = dbConnection;
	}

}
