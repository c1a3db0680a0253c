/*
 * A modal dialog that starts a purge of one data store on a chosen drive. The three-argument
 * constructor wires listeners to the embedded DataStorePurgeNB panel and remembers a preselected
 * store name. The server data is loaded only when the window first opens: the combo models are
 * bound, then store names and the drives of the selected store are fetched through a lazily
 * created RMIDataAccess. Selecting another store reloads its drives. The purge button checks that
 * a drive is chosen, sends the request through ExeDataAccess, shows a short message and closes the
 * dialog, saving its bounds. The connection has to be set before the window opens, because every
 * fetch goes through it.
 */
package de.dorrora.sesam.gui.client.datastore.nb;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.TimedDialog;
import de.dorrora.sesam.gui.client.access.ExeDataAccess;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.restapi.core.filter.HwDrivesFilter;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JDialog;

import org.apache.commons.collections.CollectionUtils;

/**
 * This class presents the "Start Purge" dialog of a data store.
 *
 */
public class DataStorePurgeDialog extends JDialog {

    private static final long serialVersionUID = 444948019673231760L;
    /**
     * Starts as the preselected name passed in and is overwritten later, first in fillDialog and
     * then on each store selection.
     */
    private String _dataStoreName;
    private LocalDBConns _dbConnection;
    /**
     * Built on the first getDataAccess call; after that, changing the connection does not affect
     * this cached instance.
     */
    private RMIDataAccess dataAccess;

	/*
	 * content suplier operations
	 */
	private StringComboBoxModel modelCBDataStore = new StringComboBoxModel();
	/**
	 * Holds the drive labels of the selected store, plus one blank entry that means no drive was
	 * chosen.
	 */
	private StringComboBoxModel modelCBDriveNums = new StringComboBoxModel();
	
	/*
	 * events processing operations
	 */
	private SymItem symItem = new SymItem();
	/**
	 * A single instance of each listener serves every source and tells them apart by comparing
	 * object identity.
	 */
	private SymAction symAction = new SymAction();
	private SymWindow symWindow = new SymWindow();
	private DataStorePurgeNB dataStorePurgeNB1;

	/**
	 * Builds only the layout: it registers no listeners and sets no connection, so no data is
	 * loaded when a dialog made this way opens.
	 */
	public DataStorePurgeDialog(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
	}
	
	public DataStorePurgeDialog(java.awt.Frame parent, String name, LocalDBConns dbConnection) {
		// Must run first so that dataStorePurgeNB1 exists before listeners are attached to its
		// combos and buttons.
		this(parent, true);
		setTitle(LocalStrings.getString("DataStorePurgeDialog.Title_start_purge"));
		setName(LocalStrings.getString("DataStorePurgeDialog.Title_start_purge"));

		// set the own server connection
		setServersConnection(dbConnection);
		
		/*
		 * register listeners
		 */
		addWindowListener(symWindow);
		dataStorePurgeNB1.getCbDataStoreName().addItemListener(symItem);
        dataStorePurgeNB1.getCbDriveNum().addItemListener(symItem);
        dataStorePurgeNB1.getButtonPurge().addActionListener(symAction);
        dataStorePurgeNB1.getButtonCancel1().addActionListener(symAction);
        		
		// remember the preselected data store name
		this._dataStoreName = name;
			
		// place the dialog
        if (!Placer.retrieveBounds(this)) {
            // Used when Placer.retrieveBounds returns false, so a dialog with no restored bounds
            // is centred instead.
            centerScreen();
        }
        
	}

	/**
	 * Integer-centres the packed bounds; for example, a 1920x1080 screen and a 222x127 dialog give
	 * location (849, 476).
	 */
	public void centerScreen() {
    	Dimension dim = getToolkit().getScreenSize();
    	java.awt.Rectangle abounds = getBounds();
    	setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
    	requestFocus();
    }
	
	public void setServersConnection(LocalDBConns dbConnection){
	    this._dbConnection=dbConnection;
	}
	
	public LocalDBConns getServerConnection(){
	    return this._dbConnection;
	}
	
	/**
	 * Created on demand from whatever connection is current at the first call.
	 */
	private RMIDataAccess getDataAccess(){
        if (dataAccess == null) {
            dataAccess = new RMIDataAccess(getServerConnection());
        }
        return dataAccess;
    }

	/*
	 * handlers for the dialog window events
	 */
	class SymWindow extends java.awt.event.WindowAdapter {
		public void windowOpened(java.awt.event.WindowEvent event) {
			windowOpened_ActionPerformed(event);
		}
	}

	/**
	 * windowOpened fires only on the first showing, so the data is fetched once, after the dialog
	 * becomes visible rather than in the constructor.
	 */
	public void windowOpened_ActionPerformed(java.awt.event.WindowEvent event) {
		init();
		fillDialog();
	}
	
	/*
	 * Initialize all combo boxes models
	 */
	private void init() {
		dataStorePurgeNB1.getCbDataStoreName().setModel(modelCBDataStore);
		dataStorePurgeNB1.getCbDriveNum().setModel(modelCBDriveNums);
	}
	
	
	/**
	 * If changing the selection fires the item listener, the drive list is loaded twice;
	 * fillCBDriveNums clears the model first, so no entries are duplicated.
	 */
	private void fillDialog() {
		/*
		 * prepare and fill the dialog data
		 */
	    List<String> dataStoreNames = getDataAccess().getDataStoreNames();
		modelCBDataStore.setItems(dataStoreNames);
		if (dataStoreNames != null && dataStoreNames.size() > 0) {
			if (_dataStoreName != null && _dataStoreName.length() > 0) {
				dataStorePurgeNB1.getCbDataStoreName().setSelectedItem(_dataStoreName);
			} else {
				dataStorePurgeNB1.getCbDataStoreName().setSelectedIndex(0);
			}
			// From here on _dataStoreName holds the first list entry, not necessarily the selected
			// one. The check below uses it only as a non-null test, and fillCBDriveNums reads the
			// combo's selection itself.
			_dataStoreName = dataStoreNames.get(0);
		}
		if (_dataStoreName != null) {
			fillCBDriveNums();
		}
	}

	/*
	 * dialog disposing action
	 */
	protected void doDisposeAction() {
		// Bounds are saved before dispose so the next dialog can restore them through Placer. Any
		// exception is ignored, so closing never throws into the event thread.
		try {
			// save dialog bounds
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
			// suppress exception
		}
	}
	
	/*
	 * handlers for combo items change events
	 */
	class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent ie) {
			Object obj = ie.getSource();
			// Only SELECTED is handled, so each change of selection is processed once and the
			// matching DESELECTED event is ignored. Changes to the drive combo trigger nothing.
			if (ie.getStateChange() == ItemEvent.SELECTED) {
				if (obj == dataStorePurgeNB1.getCbDataStoreName()) {
					dataStoreNameChanged_actionPerformed(ie);
				} else if (obj == dataStorePurgeNB1.getCbDriveNum()) {
					/* skip it */
				}
			}
		}

        private void dataStoreNameChanged_actionPerformed(ItemEvent ie) {
			// Reads the combo's current selection rather than the event's item; a null selection
			// leaves the drive list as it is.
			_dataStoreName = (String) dataStorePurgeNB1.getCbDataStoreName().getSelectedItem();
			if (_dataStoreName != null) {
				fillCBDriveNums();
			}
		}

	}
	
	/**
	 * Fill out the number of drives belong to the selected datastore.
	 */
	private void fillCBDriveNums() {
		// Drives are queried with a filter for the selected store name. A blank entry goes first
		// and index 1 is selected, which preselects the first real drive. With no drives only the
		// blank entry remains, which the purge handler rejects.
		modelCBDriveNums.clear();
		String elem = (String) dataStorePurgeNB1.getCbDataStoreName().getSelectedItem();
		HwDrivesFilter filter = new HwDrivesFilter();
		filter.setDataStore(elem);
		List<HwDrives> driveNums = getDataAccess().filterHwDrives(filter);
		if (CollectionUtils.isNotEmpty(driveNums)) {
			modelCBDriveNums.setItemsByLabel(driveNums);
			/*
			 * insert a white option on the first place
			 */
			modelCBDriveNums.insertElementAt("", 0);
			dataStorePurgeNB1.getCbDriveNum().setSelectedIndex(1);
		} else {
			/*
			 * insert a white option
			 */
			modelCBDriveNums.addElement("");
			dataStorePurgeNB1.getCbDriveNum().setSelectedIndex(0);
		}
		
	}
	
	/*
	 * handlers for button clicks
	 */
 	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object obj = event.getSource();
			if (obj == dataStorePurgeNB1.getButtonPurge()) {
                purge_ActionPerformed();
			}else if (obj == dataStorePurgeNB1.getButtonCancel1()) {
                doDisposeAction();
            }
		}

		/**
		 * The localized title pattern receives the store name. A null or blank drive shows a
		 * warning and returns, leaving the dialog open. Any other drive label goes to
		 * Long.parseLong, which throws NumberFormatException if the label is not numeric.
		 */
		private void purge_ActionPerformed() {
			String dataStoreName = (String) dataStorePurgeNB1.getCbDataStoreName().getSelectedItem();
			String title = String.format(LocalStrings
					.getString("DataStorePurgeDialog.Title_start_purge_1"), dataStoreName);
			String driveNum = (String) dataStorePurgeNB1.getCbDriveNum().getSelectedItem();
			if (driveNum == null || driveNum.length() == 0) {
				JXOptionPane.showMessageDialog(null,
					    LocalStrings.getString("DataStorePurgeDialog.Message_drive_not_set"),
					    title, JXOptionPane.WARNING_MESSAGE);
				return;
			}
			HwDrives drive = new HwDrives(Long.valueOf(Long.parseLong(driveNum)));
			String action = "purge";
			String dataStore = dataStoreName;
			String mediumLabel = "";
			String noAction = "";
			// A new ExeDataAccess is made for each purge on the same connection as the data
			// fetches.
			ExeDataAccess access = new ExeDataAccess(getServerConnection());
			access.executeSMDatastore(false, action, null, drive,
				dataStore, mediumLabel, noAction, null, false,
				null).getRetVal();
			String message = String.format(
					LocalStrings
					.getString("DataStorePurgeDialog.Message_start_purge_1"),
					dataStoreName);
			TimedDialog timedDialog = new TimedDialog(title, "", message, "", 1500);
			timedDialog.setModal(true);
			// The timed dialog is modal, so this call blocks until it closes; only then is the
			// purge dialog disposed.
			timedDialog.setVisible(true);
			doDisposeAction();
		}
	}

	private void initComponents() {
        dataStorePurgeNB1 = new de.dorrora.sesam.gui.client.datastore.nb.DataStorePurgeNB();

        // Closing from the title bar disposes the window directly, without going through
        // doDisposeAction.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        dataStorePurgeNB1.setPreferredSize(new java.awt.Dimension(222, 118));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(dataStorePurgeNB1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(dataStorePurgeNB1, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE)
        );

        pack();
    }

	/**
	 * Runs on the event thread with the bare two-argument constructor. Closing the window ends the
	 * JVM.
	 */
	public static void main(String[] args) {
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				DataStorePurgeDialog dialog = new DataStorePurgeDialog(new javax.swing.JFrame(), true);
				dialog.addWindowListener(new java.awt.event.WindowAdapter() {
					public void windowClosing(java.awt.event.WindowEvent e) {
						System.exit(0);
					}
				});
				dialog.setVisible(true);
			}
		});
	}

}
