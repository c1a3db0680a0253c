/*
 * Dialog for editing the storage pool locations of one server. A background thread loads
 * MediapoolLocation records into infos and their names into the list model. The list selection
 * swaps the edited record in and out of the location panel, and Apply writes the whole array back
 * through LocationDataAccess. infos and the list model are kept index-aligned, and New and Copy
 * append to both. After a successful save the dialog notifies the calling MediaPoolFrame, clears
 * everything and reloads from the server.
 */
package de.dorrora.sesam.gui.client.mediapools;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.client.StringControl;
import de.dorrora.sesam.gui.client.access.LocationDataAccess;
import de.dorrora.sesam.gui.common.info.MediapoolLocation;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LocationsDialog    extends ListDialogVE
                                implements Runnable {

	/** Serial Version UID */

    private static final long serialVersionUID = 1L;
    /**
     * Title shared by the window and by message boxes. It stays null when only the one-argument
     * constructor is used.
     */
    private String	     	sTitle;
    private MediaPoolFrame	caller;
    private LocalDBConns  	dbConnection;
    /**
     * Set to true after a failed save and to false after a successful one. Ok closes the dialog
     * only while this is false.
     */
    private boolean       	changed = false;
    /**
     * Loader thread reference. start creates a thread only while this is null.
     */
    Thread					runner;
    /**
     * Records shown in the list, one per list entry in the same order. New and Copy replace the
     * array with a longer one, and Apply nulls it before reloading.
     */
    MediapoolLocation[]		infos = null;
    /**
     * Index of the record currently shown in the location panel, or -1 when none. Panel edits are
     * written back into infos at this index before another record is shown or the array is saved.
     */
    private int             lastIndex = -1;
    private LocationDataAccess dataAccess = null;

    public LocationsDialog(JFrame parent) {
        super(parent);
        initialize();
        getButtonPanel().getButtonStoragePools().setVisible(false);
        // Buttons stay disabled until the loader has filled infos, because New and Copy iterate
        // over that array.
        setButtons(false);
        getButtonPanel().getNew().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                New_actionPerformed(e);
            }
        });
        getButtonPanel().getCopy().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Copy_actionPerformed(e);
            }
        });
        getButtonPanel().getOk().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Ok_actionPerformed(e);
            }
        });
        getButtonPanel().getApply().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Apply_actionPerformed(e);
            }
        });
        getButtonPanel().getCancel().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Cancel_actionPerformed(e);
            }
        });
        // Turning delete on marks the shown record for deletion only when no media pool refers to
        // it. Otherwise the user is told, and the toggle is reset later. That reset re-enters this
        // listener as DESELECTED and clears the flag.
        getLocationPanel().getButtonDelete().addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    int count = getRelationCount(getLocationPanel().getInfo().getName());
                    if (count > 0) {
                        informNotDeletable(getLocationPanel().getInfo().getName());
                        // The reset is queued with invokeLater so it runs after the current item
                        // event has finished.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                getLocationPanel().getButtonDelete().setSelected(false);
                            }
                        });
                    }
                    else {
                        getLocationPanel().getInfo().setDelete(true);
                    }
                }
                else {
                    getLocationPanel().getInfo().setDelete(false);
                }
            }
        });

        // A selection change first stores the panel's edits into the previous slot, then shows the
        // new record. For example, moving from entry 2 to entry 0 writes the panel into infos[2]
        // and shows infos[0]. Adjusting events are skipped so only the final selection counts.
        getList().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if (e.getValueIsAdjusting()) return;
                if (lastIndex > -1) {
                    infos[lastIndex] = getLocationPanel().getInfo();
                }
                int index = getList().getSelectedIndex();
                if (index > -1) {
                    getLocationPanel().setInfo(infos[index]);
                    lastIndex = index;
                }
            }
        });
        // Every caret move copies the name field into the selected list entry, so the list label
        // follows the typed name.
        getLocationPanel().getPoolName().addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent e) {
                int index = getList().getSelectedIndex();
                if (index > -1) {
                    getListModel().set(index, getLocationPanel().getPoolName().getText());
                }
            }
        });
        getLocationPanel().getPoolName().addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {}

			public void keyReleased(KeyEvent e) {}

			// Drops a typed character when umlautStringControl flags it or when the name already
			// has 32 characters. In an empty field, the first character is also dropped unless
			// digitStringControl accepts it.
			public void keyTyped(KeyEvent e) {
				char ch;    // the character found
				boolean flagPan = false;
				int max = 0;
				int i = 0;

				ch = e.getKeyChar();
				flagPan = StringControl.umlautStringControl(ch);
				i = getLocationPanel().getPoolName().getText().length();
				max = 32;
				if ((flagPan) || (i >= max)) {
					e.consume();
				}
                if (i == 0) {
                    flagPan = !StringControl.digitStringControl(ch);
                    if (flagPan) {e.consume();}
                }
			}
        });

        // One shared SymKey marks the panel as updated on any key typed in these fields. The
        // capacity control does the same through its change listener.
        SymKey aSymKey = new SymKey();
        getLocationPanel().getPoolName().addKeyListener(aSymKey);
        getLocationPanel().getPath().addKeyListener(aSymKey);
        getLocationPanel().getKomment().addKeyListener(aSymKey);
        getLocationPanel().getLoadCmd().addKeyListener(aSymKey);
        getLocationPanel().getUnloadCmd().addKeyListener(aSymKey);
        getLocationPanel().getDevicePath().addKeyListener(aSymKey);

        getLocationPanel().getCapacity().addChangeListener( new ChangeListener() {

        	public void stateChanged(ChangeEvent e) {
        		getLocationPanel().setUpdate(true);
        	}
        });

        // Loading starts only when the window opens, so the constructor makes no server call.
        // Closing through the window frame saves bounds and disposes, the same as Cancel.
        this.addWindowListener(new WindowAdapter() {
            public void windowOpened ( WindowEvent e ) {
            	Object object = e.getSource();
                if( object == LocationsDialog.this ) {
                    try {
                        start();
                    } catch (Exception ex) {}
                }
            }
            public void windowClosing( WindowEvent e ) {
                Object object = e.getSource();
                if( object == LocationsDialog.this ) {
                    doDisposeAction();
                }
            }
        } );

        // Stored bounds take priority, and the dialog is centered only when Placer has none.
        if (!Placer.retrieveBounds(this)) {
            centerScreen();
        }
    }

    /**
     * Number of media pools that refer to the named location, as reported by the data access. Any
     * value above zero blocks deletion.
     */
    protected int getRelationCount(String name) {
        return getDataAccess().retrieveMediapoolRelationsCount(name);
	}

	protected void informNotDeletable(String name) {
        JXOptionPane.showMessageDialog(this, 
            LocalStrings.getString("LocationPanel.Message_Delete_Denied") + "\n" +
            LocalStrings.getString("LocationDialog.Storage_Pool") +"\n"+
            "'"+name+"'\n"+
            LocalStrings.getString("LocationPanel.Message_Already_In_Use"),
            sTitle, 
            JXOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Chains to the one-argument constructor first, so all listeners exist before the caller and
     * connection are set. The connection must be present before the window opens, because loading
     * builds the data access from it.
     */
    public LocationsDialog(JFrame parent, MediaPoolFrame caller, LocalDBConns dbConnection) {
        this(parent);
        this.caller = caller;
        this.dbConnection = dbConnection;
        sTitle = LocalStrings.getString("LocationPanel.Title_Storage_Pools_") +
                 LocalStrings.getString("LocationDialog.Title_Server_")+dbConnection.getServerName() +
                 "]";
        setTitle(sTitle);
        setName(LocalStrings.getString("LocationPanel.Title_Storage_Pools_"));
    }

    private void initialize() {
        this.setSize(new Dimension(620, 320));
    }

    /**
     * Center the Screen
     */
    public void centerScreen() {
        // Example: on a 1920x1080 screen with the 620x320 size, the dialog is placed at (650,
        // 380).
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation((dim.width - abounds.width) / 2,
            (dim.height - abounds.height) / 2);
        requestFocus();
    }

    /**
     * Start
     */
    private void start() {
        // While the runner reference is kept, later calls start no second thread.
        if(runner == null)	{
            runner = new Thread(this);
            runner.setName("LocationsDialog.runner");
            runner.start();
        }
    }

    /**
     * stop
     */
    public void stop() {
        // Only clears the reference, so the next start creates a new thread.
        if(runner != null) {
            runner = null;
        }
    }

	/**
	 * Runs on the loader thread at startup, and directly from Apply after a save. It shows a wait
	 * cursor, loads the list and infos, then enables the buttons.
	 */
	public void run() {
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		fillTable();
		setButtons(true);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * fill the list
	 */
	private void fillTable() {
		fillInfos();
		// A null result leaves the list empty, but run still enables the buttons afterwards.
		if (infos == null) return;
		MediapoolLocation	info = null;
		for (int i = 0; i < infos.length; i++) {
			info = infos[i];
            getListModel().addElement(info.getName());
		}
        // With no stored locations, a New click is queued so the user starts on a fresh record.
        if (infos.length == 0) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    getButtonPanel().getNew().doClick();
                }
            });
        }
        if (infos.length > 0) {
            // Selecting index 0 also fires the selection listener, which shows infos[0] and sets
            // lastIndex to 0.
            getList().setSelectedIndex(0);
            getLocationPanel().setInfo(infos[0]);
        }
	}

	/**
	 * read the information
	 */
	private void fillInfos() {
        infos = getDataAccess().retrieveMediapoolLocations();
    }

    private boolean saveMediapoolLocations() {
        // The whole array is saved in one call, including records flagged for insert or delete.
        return getDataAccess().saveMediapoolLocations(infos);
    }

	private void setButtons(boolean b) {
		getButtonPanel().getNew().setEnabled(b);
		getButtonPanel().getCopy().setEnabled(b);
		getButtonPanel().getOk().setEnabled(b);
		getButtonPanel().getApply().setEnabled(b);
	}

	/**
	 * Builds a new array one longer than infos, with a record flagged for insert at the end, and
	 * appends that record's default name to the list.
	 */
	void New_actionPerformed(ActionEvent event) {
		getButtonPanel().getNew().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		MediapoolLocation	info = null;
		Vector	v = new Vector();
		for (int i = 0; i < infos.length; i++) {
			v.add(infos[i]);
		}
		info = new MediapoolLocation();
		info.setInsert(true);
		info.setName(LocalStrings.getString("MediaPoolDialog.Storage_Pool_New"));
		v.add(info);
		infos = null;
		MediapoolLocation[]	newInfos = new MediapoolLocation[v.size()];
		newInfos = (MediapoolLocation[]) v.toArray(newInfos);
		infos = newInfos;
		getListModel().addElement(info.getName());
        // Selecting the last entry makes the selection listener store the panel into the previous
        // slot and show the new record. The name text is then fully selected so typing replaces
        // it.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getList().clearSelection();
                getList().setSelectedIndex(getList().getModel().getSize()-1);
                getLocationPanel().getPoolName().requestFocus();
                getLocationPanel().getPoolName().setSelectionStart(0);
                int selectionEnd = getLocationPanel().getPoolName().getText().length(); 
                getLocationPanel().getPoolName().setSelectionEnd(selectionEnd);
            }
        });
		getButtonPanel().getNew().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Works like New, but the appended record is built from the panel's current content, including
	 * unsaved edits. Its name is the copy prefix followed by the source name, for example the
	 * prefix plus "Tape".
	 */
	void Copy_actionPerformed(ActionEvent event) {
		getButtonPanel().getCopy().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		MediapoolLocation	infoToCopy = null;
		MediapoolLocation	info = null;
		Vector	v = new Vector();
		for (int i = 0; i < infos.length; i++) {
			v.add(infos[i]);
		}
        infoToCopy = getLocationPanel().getInfo();
		info = new MediapoolLocation(infoToCopy);
		info.setInsert(true);
		info.setName(LocalStrings.getString("MediaPoolDialog.Storage_Pool_Copy_")+infoToCopy.getName());
		v.add(info);
		infos = null;
		MediapoolLocation[]	newInfos = new MediapoolLocation[v.size()];
		newInfos = (MediapoolLocation[]) v.toArray(newInfos);
		infos = newInfos;
		getListModel().addElement(info.getName());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getList().clearSelection();
                getList().setSelectedIndex(getList().getModel().getSize()-1);
                getLocationPanel().getPoolName().requestFocus();
                getLocationPanel().getPoolName().setSelectionStart(0);
                int selectionEnd = getLocationPanel().getPoolName().getText().length(); 
                getLocationPanel().getPoolName().setSelectionEnd(selectionEnd);
            }
        });
		getButtonPanel().getCopy().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void Ok_actionPerformed(ActionEvent event) {
		getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Saves through Apply; the dialog closes only if nothing is left unsaved.
		this.Apply_actionPerformed(event);
		getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        if (!changed) {
            doDisposeAction();
        }
	}

	void Apply_actionPerformed(ActionEvent event) {
		getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Stores the panel into its slot before saving, so the edits shown on screen are part of
        // the save.
        if (lastIndex > -1) {
            infos[lastIndex] = getLocationPanel().getInfo();
        }
        int index = getList().getSelectedIndex();
        if (index > -1) {
            getLocationPanel().setInfo(infos[index]);
            lastIndex = index;
        }
        // On success, lastIndex is reset before the list is cleared. This stops the selection
        // listener from copying the panel into the old array while the list empties. infos is then
        // reloaded synchronously through run.
        boolean success = saveMediapoolLocations();
		if (success) {
            changed = false;
            if (caller != null) {
                // The caller receives the array that was just saved, before the reload replaces
                // infos.
                caller.updateLocations(infos);
            }
			lastIndex = -1;
            getListModel().clear();
			infos = null;
            getLocationPanel().init();
			run();
		}
        else {
            changed = true;
            informSaveMediapoolLocationsFailed();
        }
		getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

    private void informSaveMediapoolLocationsFailed() {
        TimedJOptionPane.showTimeoutDialog(
                this, 
                LocalStrings.getString("LocationsDialog.Dialog_Save_mediapool_locations_failed"), 
                sTitle,
                JXOptionPane.DEFAULT_OPTION, 
                JXOptionPane.ERROR_MESSAGE,
                null, null, 
                3);
    }

	void Cancel_actionPerformed(ActionEvent event) {
        doDisposeAction();
	}

    /**
     * Bounds are saved before dispose so Placer.retrieveBounds can restore them for the next
     * dialog.
     */
    private void doDisposeAction() {
        try {
            Placer.saveBounds(this);
            this.dispose();
        } catch (Exception ex) {}
    }

    class SymKey extends KeyAdapter {

		/**
		 * Any typed key marks the panel as updated, whatever the key.
		 */
		public void keyTyped(KeyEvent event) {
            getLocationPanel().setUpdate(true);
		}
    }

    String getCVSId() {
        return "$Id: LocationsDialog.java,v 1.23 2012/01/23 15:35:56 dev Exp $";
    }

    /**
     * Created on first use from the current connection. A later setServerConnection does not
     * affect an existing instance, but setDataAccess replaces it.
     */
    public LocationDataAccess getDataAccess() {
        if (dataAccess == null) {
            dataAccess = new LocationDataAccess(getServerConnection());
        }
        return dataAccess;
    }

    public void setDataAccess(LocationDataAccess dataAccess) {
        this.dataAccess = dataAccess;
    }

    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    public void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }
}
