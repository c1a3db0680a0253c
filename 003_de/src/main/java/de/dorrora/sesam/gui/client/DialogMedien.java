/*
 * Shows a dialog listing media types with their drive type and capacity, loaded from the database
 * through a MediaDataAccess. The constructor builds the buttons and a four-column table whose
 * model is wrapped in a SortTableModel. When the window opens, a connection is picked for the
 * server selected in the global server list, and a background thread started with start() runs
 * fillTable. Button clicks are routed by SymAction to the new, change and delete handlers. New and
 * change open a modal SingleDialogMedien that receives this dialog. The data access object is
 * created lazily from dbConnection and is reset whenever the connection is replaced.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.MediaDataAccess;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.Capacity;
import de.dorrora.swing.JCancelButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * MediaDialog: listet alle in der Datenbank enthaltenen Medientypen nebst deren
 * Eigenschaften auf.
 */

public class DialogMedien extends JDialog implements Runnable {
	private static final long serialVersionUID = -1376592005911190928L;
	/**
	 * Used as the plain window title and as the prefix of the delete confirmation title.
	 */
	final String sTitle = LocalStrings.getString("DialogMedien.Title_Media_types");

	/**
	 * Holds the rows in load order; sortModel wraps it for display, so selected row indices from
	 * medienTable are in sorted order.
	 */
	protected ObjectTableModel medienTableModel = new ObjectTableModel();
	protected SortTableModel sortModel;
	protected ToolTipManager toolTipManager;
	/**
	 * Keeps the Delete button's enabled state in step with the protection flag of the selected
	 * row.
	 */
	ListSelection listSelection = new ListSelection();

	// Datenbankverbindung:
	LocalDBConns dbConnection;
	Frame parent;

	/**
	 * Background loader; it stays non-null after start() so a second call does not start another
	 * load.
	 */
	Thread runner;

	/**
	 * Fixed column indices for the table model; column 0 holds the protection flag and is hidden
	 * by giving it zero width.
	 */
	int protectionCol = 0; // Protection
	int mediaTypeCol = 1; // MediaType
	int driveTypeCol = 2; // DriveType
	int capacityCol = 3; // Capacity
	/**
	 * Built on first use by getDataAccess from dbConnection, and cleared by setServerConnection.
	 */
	private MediaDataAccess dataAccess = null;
	private String serverName = null;

	/**
	 * Ensures addNotify adds the window insets to the size only once.
	 */
	boolean frameSizeAdjusted = false;
	JScrollPane medienScrollPane = new JScrollPane();
	JTable medienTable = new JTable();
	JPanel buttonPanel = new JPanel();
	JButton New = new JButton();
	JButton Change = new JButton();
	JButton Delete = new JButton();
	JCancelButton Cancel = new JCancelButton();

	public DialogMedien(Frame parent) {

		super(parent);
		this.parent = parent;
		getContentPane().setLayout(new BorderLayout(0, 0));
		// This size is the content size; addNotify later enlarges it by the frame insets.
		setSize(520, 364);
		setVisible(false);
		medienScrollPane.setOpaque(true);
		getContentPane().add("Center", medienScrollPane);
		medienScrollPane.setBounds(12, 11, 360, 230);
		medienTable.setToolTipText(LocalStrings
				.getString("DialogMedien.Tooltip_Table_tooltip_text")); //$NON-NLS-1$
		medienScrollPane.getViewport().add(medienTable);
		medienTable.setForeground(Color.black);
		medienTable.setBounds(0, 0, 357, 0);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		getContentPane().add("South", buttonPanel);
		buttonPanel.setBounds(13, 243, 357, 35);
		New.setText(LocalStrings.getString("DialogMedien.Button_New")); //$NON-NLS-1$
		New.setActionCommand("Neu");
		New.setMnemonic('N');
		buttonPanel.add(New);
		New.setFont(new Font("Tahoma", Font.PLAIN, 11));
		New.setBounds(25, 5, 57, 25);
		Change.setText(LocalStrings.getString("DialogMedien.Button_Change")); //$NON-NLS-1$
		Change.setActionCommand(LocalStrings.getString("DialogMedien.Button_Ok")); //$NON-NLS-1$
		Change.setMnemonic('O');
		buttonPanel.add(Change);
		Change.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Change.setBounds(87, 5, 73, 25);
		Delete.setText(LocalStrings.getString("DialogMedien.Button_Delete")); //$NON-NLS-1$
		Delete.setActionCommand("Delete");
		Delete.setMnemonic('L');
		Delete.setEnabled(false);
		buttonPanel.add(Delete);
		Delete.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Delete.setBounds(165, 5, 83, 25);
		Cancel.setHorizontalAlignment(4);
		Cancel.setText(LocalStrings.getString("DialogMedien.Button_Close")); //$NON-NLS-1$
		Cancel.setActionCommand("Cancel");
		Cancel.setMnemonic('C');
		buttonPanel.add(Cancel);
		Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Cancel.setBounds(253, 5, 79, 25);
		// Reuses the saved window bounds if there are any; otherwise the dialog is centred at its
		// current 520x364 size.
		if (!Placer.retrieveBounds(this))
			centerScreen();

		SymAction lSymAction = new SymAction();
		Cancel.addActionListener(lSymAction);
		Change.addActionListener(lSymAction);
		Delete.addActionListener(lSymAction);
		New.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);

		Vector<String> columnNames = new Vector<String>();
		columnNames.addElement(" ");
		columnNames.addElement(LocalStrings.getString("DialogMedien.Column_Media_type")); //$NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("DialogMedien.Column_Drive_type")); //$NON-NLS-1$
		columnNames.addElement(LocalStrings.getString("DialogMedien.Column_Capacity")); //$NON-NLS-1$
		medienTableModel.setColumnIdentifiers(columnNames);
		sortModel = new SortTableModel(medienTableModel);
		medienTable.setModel(sortModel);
		medienTableModel.setModelEditable(true);
		sortModel.addMouseListenerToHeaderInTable(medienTable);
		
		this.medienTable.setToolTipText(null);

		// Class objects are looked up once and cached in static fields; String and Integer columns
		// both get the striped renderer.
		medienTable.setDefaultRenderer(
						stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
						new StripedTableCellRenderer(this));

		medienTable.setDefaultRenderer(
						integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass,
						new StripedTableCellRenderer(this));

		// 0 is ListSelectionModel.SINGLE_SELECTION, so getSelectedRow names the one row that is
		// edited or deleted.
		medienTable.setSelectionMode(0);
		ListSelectionModel rowSM = medienTable.getSelectionModel();
		rowSM.addListSelectionListener(listSelection);

		medienTable.getColumnModel().getColumn(protectionCol).setMinWidth(0);
		medienTable.getColumnModel().getColumn(protectionCol).setMaxWidth(0);
		medienTable.getColumnModel().getColumn(protectionCol).setPreferredWidth(0);
		medienTable.getColumnModel().getColumn(mediaTypeCol).setPreferredWidth(33);
		medienTable.getColumnModel().getColumn(driveTypeCol).setPreferredWidth(33);
		medienTable.getColumnModel().getColumn(capacityCol).setPreferredWidth(33);

	}

	public DialogMedien() {
		this((Frame) null);
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	public static void main(String[] args) {
		(new DialogMedien()).setVisible(true);
	}

	public void addNotify() {
		// The size is read before super.addNotify because the insets are only known once the peer
		// exists, so a width of 520 with 4-pixel side insets becomes 528.
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	public void start() {
		if (runner == null) {
			runner = new Thread(this);
			runner.start();
		}
	}

	public void stop() {
		if (runner != null) {
			runner.stop();
			runner = null;
		}
	}

	/**
	 * Runs on the runner thread and shows a wait cursor during the load; fillTable appends rows
	 * without clearing the model first.
	 */
	public void run() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// hole alle Medientypen aus der Datenbank
		// und fülle sie in die Tabelle ein
		fillTable();
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	} // run

	void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}

	/**
	 * Reads the media and drive type of the selected row in view order and opens a modal editor
	 * for it; show() blocks until the editor closes, and exceptions are swallowed so the cursor is
	 * always reset.
	 */
	void Change_actionPerformed(java.awt.event.ActionEvent event) {
		// einen existierenden Medientyp bearbeiten
		Change.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			int row = medienTable.getSelectedRow();
			if (row > -1) {

				String mediaType = (String) medienTable.getValueAt(row, mediaTypeCol);
				String driveType = (String) medienTable.getValueAt(row, driveTypeCol);
				SingleDialogMedien dialog = new SingleDialogMedien(parent, this, dbConnection, mediaType, driveType);
				dialog.setModal(true);
				dialog.show();
			}
		} catch (Exception e) {
		}

		Change.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}

	/**
	 * Asks for confirmation with No as the default; an answer of 0 is the first option, Yes. The
	 * capacity is deleted in the database before the matching table row is removed, and then the
	 * media type itself is deleted if necessary.
	 */
	void Delete_actionPerformed(java.awt.event.ActionEvent event) {
		// einen existierenden Medientyp aus der Tabelle entfernen
		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		int row = medienTable.getSelectedRow();
		if (row > -1) {
			// Dialog: Löschen?
			String string1 = LocalStrings.getString("DialogMedien.Button_Yes"); //$NON-NLS-1$
			String string2 = LocalStrings.getString("DialogMedien.Button_No"); //$NON-NLS-1$
			Object[] options = { string1, string2 };
			int answer = JOptionPane.showOptionDialog(this, (LocalStrings
					.getString("DialogMedien.Dialog_Do_you_really_want_to_delete_this_media_type")), //$NON-NLS-1$
					this.sTitle + LocalStrings.getString("DialogMedien._l_u00F6schen_22"), JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, options, string2);
			if (answer == 0) {
				// Löschen!
				// aus der Datenbank löschen
				String mediaTyp = (String) sortModel.getValueAt(medienTable.getSelectedRow(), mediaTypeCol);
				String driveTyp = (String) sortModel.getValueAt(medienTable.getSelectedRow(), driveTypeCol);
				getDataAccess().deleteCapacity(mediaTyp, driveTyp);
				removeRow(mediaTyp, driveTyp);

				this.deleteIfNecessary(mediaTyp);
			}
		}
		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Deletes the media type record only when exactly one entry is counted for it; a count of 0 or
	 * more than 1 leaves it in place.
	 */
	void deleteIfNecessary(String mediaTyp) {
		int cnt = this.getDataAccess().getMediaTypesCount(mediaTyp);
		if (cnt == 1)
			this.getDataAccess().deleteMediaType(mediaTyp);
	}

	public void removeCurrentRow() {
		int row = medienTable.getSelectedRow();
		if (row > -1) {
			medienTableModel.removeRow(row);
		}
	}

	/**
	 * Searches the underlying model linearly for the first row matching both keys, so the sort
	 * order does not matter; if nothing matches, the model is unchanged.
	 */
	public void removeRow(String mediaType, String driveType) {
		boolean found = false;
		int row = 0;
		while (!found && row < this.medienTableModel.getRowCount()) {
			if (this.medienTableModel.getValueAt(row, mediaTypeCol).toString().equals(mediaType)) {
				if (this.medienTableModel.getValueAt(row, driveTypeCol).toString().equals(driveType)) {
					found = true;
				} else
					row++;
			} else
				row++;
		}
		if (found)
			medienTableModel.removeRow(row);
	}

	/**
	 * Appends a row in the column order protection, media type, drive type, capacity, with the
	 * capacity stored as a Double.
	 */
	public void addNewEntry(Capacity capacity) {
		Vector<Object> data = new Vector<Object>();
		data.addElement(capacity.getProtection());
		data.addElement(capacity.getMediaTyp());
		data.addElement(capacity.getDriveTyp());
		data.addElement(new Double(capacity.getKapazNum()));
		medienTableModel.addRow(data);
	}

	/**
	 * Writes through the table in view coordinates, so the selected row is updated even when the
	 * table is sorted.
	 */
	public void modifyCurrentEntry(Capacity capacity) {
		int row = medienTable.getSelectedRow();
		if (row > -1) {
			Double i = new Double(capacity.getKapazNum());
			medienTable.setValueAt(capacity.getProtection(), row, 0);
			medienTable.setValueAt(capacity.getMediaTyp(), row, 1);
			medienTable.setValueAt(capacity.getDriveTyp(), row, 2);
			medienTable.setValueAt(i, row, 3);
		}
	}

	// Einen neuen Medientyp in die Tabelle hinzufügen
	void New_actionPerformed(java.awt.event.ActionEvent event) {
		try {
			SingleDialogMedien dialog = new SingleDialogMedien(parent, this, dbConnection);
			dialog.setModal(true);
			dialog.show();
		} catch (Exception e) {
			SesamLogger.getInstanceForClient().error("Exception " +e);
		}
	}

	/**
	 * The connection must be set before start(), because fillTable builds the data access object
	 * from it. A masterMode value of "0" means local operation with a plain title; otherwise the
	 * server name is appended.
	 */
	void DialogMedien_windowOpened(java.awt.event.WindowEvent event) {

		// Verbindung zum Master-Server oder lokal
		String serverName = (String) Globals.getServerCBModel().getSelectedItem();
		dbConnection = Globals.getConnection(serverName);

		if ("0".equals(Globals.getClipped("masterMode"))) { // lokal //$NON-NLS-1$ //$NON-NLS-2$
			this.setTitle(sTitle);
		} else
			// Master
			this.setTitle(sTitle + LocalStrings.getString("DialogMedien.Title_Server") + dbConnection.serverName + "]"); //$NON-NLS-1$ //$NON-NLS-2$

		try {
			// Tabelle mit bestehenden Medientypen
			// befüllen
			start();
		} catch (Exception e) {
		}

		try {
			// Button "Schließen"
			Cancel.requestFocus();
		} catch (Exception e) {
		}
	}

	public void DialogMedien_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}

	/**
	 * A null result from getCapacities leaves the table empty.
	 */
	void fillTable() {
		Capacity[] capacities = this.getDataAccess().getCapacities();
		if (capacities != null) {
			for (int j = 0; j < capacities.length; j++) {
				Vector<Object> data = new Vector<Object>();
				Capacity capacity = capacities[j];
				data.addElement(capacity.getProtection());
				data.addElement(capacity.getMediaTyp());
				data.addElement(capacity.getDriveTyp());
				Double i = new Double(capacity.getKapazNum());
				data.addElement(i);
				medienTableModel.addRow(data);
			}
		}
	}

	/**
	 * Saves the bounds before disposing, so the next constructor can restore them through
	 * Placer.retrieveBounds.
	 */
	private void doDisposeAction() {
		try {
			//speichere Position und Größe des Fensters
			Placer.saveBounds(this);
			//schließe daraufhin das Fenster
			this.dispose();
		} catch (Exception ex) {
		}
	}

	String getCVSId() {
		return "$Id: DialogMedien.java,v 1.30 2008/11/21 12:56:32 cg Exp $"; //$NON-NLS-1$
	}

	/**
	 * Delete starts out disabled and is enabled unless the hidden protection value equals "f"; an
	 * empty selection leaves the button as it was.
	 */
	class ListSelection implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			if (!lsm.isSelectionEmpty()) {
				Object editable = sortModel.getValueAt(medienTable.getSelectedRow(), 0);
				Delete.setEnabled(!editable.equals("f"));
			}
		}
	}

	/**
	 * Creates the data access object lazily from the current connection.
	 */
	public MediaDataAccess getDataAccess() {
		if (dataAccess == null) {
			dataAccess = new MediaDataAccess(this.getServerConnection());
		}
		return this.dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * @param dbConnection the dbConnection to set
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		this.setDataAccess(null);
	}

	public void setDataAccess(MediaDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	/**
	 * Forwards window events to the dialog; the open event is forwarded only when this dialog is
	 * its source, while closing is always forwarded.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter {
		private final DialogMedien dialog;

		SymWindow(final DialogMedien dialog) {
			this.dialog = dialog;
		}

		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog)
				dialog.DialogMedien_windowOpened(event);
		}

		public void windowClosing(java.awt.event.WindowEvent event) {
			dialog.DialogMedien_windowClosing(event);
		}
	}

	/**
	 * Chooses the handler by comparing the event source with each button reference.
	 */
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == Cancel) {
				Cancel_actionPerformed(event);
			} else if (object == Change) {
				Change_actionPerformed(event);
			} else if (object == Delete) {
				Delete_actionPerformed(event);
			} else if (object == New) {
				New_actionPerformed(event);
			}
		}
	}

	// zwischengespeicherte Klassen für die Tabellen-Renderer
	static Class stringClass;
	static Class integerClass;

	/**
	 * Turns the checked lookup failure into an Error, so the static field initialisation in the
	 * constructor needs no try block.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
