/*
 * Edits the list of media pool storage locations. When the window opens, a background thread loads
 * the locations through LocationDataAccess into the array infos and puts their names into the
 * list, and the location panel shows whichever entry is selected there. Each selection change
 * writes the panel's edited entry back into infos before the next one is loaded, which keeps infos
 * and the list model index-aligned. New and Copy append entries, and the delete toggle only marks
 * an entry. Apply saves the whole array at once, hands it to the opening dialog or frame, then
 * clears and reloads everything.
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

import java.awt.Component;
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
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog zur Anzeige, Neuanlage, Bearbeitung und Loeschung von MediaPoolLocations.
 */
public class LocationsDialog extends ListDialogVE implements Runnable {
    private static final long serialVersionUID = 1L;
    private String sTitle;
    // FIXME should be interface (like PropertyChange...)
    private MediaPoolDialog caller;
    private MediaPoolFrame frameCaller;
    private LocalDBConns dbConnection;
    /**
     * Set after a failed save and cleared after a successful one; Ok disposes the dialog only
     * while it is false.
     */
    private boolean changed = false;
    Thread runner;
    /**
     * Holds one entry per list row in the same order, so list index i shows infos[i].getName(); it
     * is null before loading and between the reset and reload in Apply.
     */
    MediapoolLocation[] infos = null;
    /**
     * Index of the entry currently shown in the location panel, or -1 when no entry has been taken
     * over from the panel yet.
     */
    private int lastIndex = -1;
    /**
     * Created lazily by getDataAccess unless it is set from outside.
     */
    private LocationDataAccess dataAccess = null;

    public LocationsDialog(JFrame frame) {
        super(frame);
        initialize();
        getButtonPanel().getButtonStoragePools().setVisible(false);
        // The buttons stay disabled until run has loaded the locations and enables them.
        setButtons(false);

        getButtonPanel().getNew().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                New_actionPerformed(event);
            }
        });
        getButtonPanel().getCopy().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                Copy_actionPerformed(event);
            }
        });
        getButtonPanel().getOk().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                Ok_actionPerformed(event);
            }
        });
        getButtonPanel().getApply().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                Apply_actionPerformed(event);
            }
        });
        getButtonPanel().getCancel().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                Cancel_actionPerformed(event);
            }
        });
        // Ticking delete only marks the shown entry in infos; nothing is removed until Apply saves
        // the array.
        getLocationPanel().getButtonDelete().addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                if (event.getStateChange() == ItemEvent.SELECTED) {
                    // The relation count is fetched from the data access each time the box is
                    // ticked, and any count above zero refuses the mark.
                    int count = getRelationCount(getLocationPanel().getInfo().getName());
                    if (count > 0) {
                        informNotDeletable(getLocationPanel().getInfo().getName());
                        // Unticking is deferred until the current item event has finished; the
                        // DESELECTED event it causes then clears the delete mark through the else
                        // branch below.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                getLocationPanel().getButtonDelete().setSelected(false);
                            }
                        });
                    } else {
                        getLocationPanel().getInfo().setDelete(true);
                    }
                } else {
                    getLocationPanel().getInfo().setDelete(false);
                }
            }
        });
        getList().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                // Skips the intermediate events of a selection still in progress, so the
                // store-and-load below runs once per change.
                if (event.getValueIsAdjusting()) {
                    return;
                }
                // Copies the panel's edited entry back into infos before another entry replaces it
                // in the panel; without this, edits to the previous row would be lost.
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
        // Mirrors every caret move in the name field into the selected list row, so the list shows
        // the name as it is being typed.
        getLocationPanel().getPoolName().addCaretListener(new CaretListener() {
            public void caretUpdate(CaretEvent event) {
                int index = getList().getSelectedIndex();
                if (index > -1) {
                    getListModel().set(index, getLocationPanel().getPoolName().getText());
                }
            }
        });
        getLocationPanel().getPoolName().addKeyListener(new KeyListener() {
            public void keyReleased(KeyEvent event) {
            }

            public void keyPressed(KeyEvent event) {
            }

            // Consumes the key so it is not inserted when StringControl.umlautStringControl flags
            // it or when the field already holds 32 or more characters; for example, a 33rd
            // character is dropped.
            public void keyTyped(KeyEvent event) {
                char ch = event.getKeyChar();
                boolean b = StringControl.umlautStringControl(ch);
                int length = getLocationPanel().getPoolName().getText().length();
                if ((b) || (length >= 32)) {
                    event.consume();
                }
                // In an empty field, the first character is let through only if
                // StringControl.digitStringControl accepts it.
                if (length == 0) {
                    b = !StringControl.digitStringControl(ch);
                    if (b) {
                        event.consume();
                    }
                }
            }
        });

        // One shared adapter marks the panel as updated on any key typed in these text fields; the
        // capacity control does the same through its change listener.
        SymKey symkey = new SymKey(this);
        getLocationPanel().getPoolName().addKeyListener(symkey);
        getLocationPanel().getPath().addKeyListener(symkey);
        getLocationPanel().getKomment().addKeyListener(symkey);
        getLocationPanel().getLoadCmd().addKeyListener(symkey);
        getLocationPanel().getUnloadCmd().addKeyListener(symkey);
        getLocationPanel().getDevicePath().addKeyListener(symkey);
        getLocationPanel().getCapacity().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
                getLocationPanel().setUpdate(true);
            }
        });
        addWindowListener(new LocationsDialogWindowListener(this));
        // Restores the bounds that doDisposeAction saved; the dialog is centered only when none
        // can be retrieved.
        if (!Placer.retrieveBounds(this)) {
            centerScreen();
        }
    }

    /**
     * Asks the data access how many media pool relations use the named location; the delete toggle
     * refuses the mark for any count above zero.
     */
    protected int getRelationCount(String name) {
        return getDataAccess().retrieveMediapoolRelationsCount(name);
    }


    /**
     * Builds a multi-line message with the location name in single quotes and shows it as an
     * information dialog titled with sTitle.
     */
    protected void informNotDeletable(String name) {
        Component parent = this;
        Object message = new StringBuilder()
                .append(LocalStrings.getString("LocationPanel.Message_Delete_Denied"))
                .append("\n")
                .append(LocalStrings.getString("LocationDialog.Storage_Pool")).append("\n")
                .append("'")
                .append(name)
                .append("'").append("\n")
                .append(LocalStrings.getString("LocationPanel.Message_Already_In_Use"))
                .toString();
        String title = sTitle;
        int messageType = JOptionPane.INFORMATION_MESSAGE;
        JXOptionPane.showMessageDialog(parent, message, title, messageType);
    }

    public LocationsDialog(JFrame frame, MediaPoolDialog caller, LocalDBConns dbConnection) {
        this(frame);
        this.caller = caller;
        this.dbConnection = dbConnection;
        // The title joins the storage pools title, the server label and the connection's server
        // name, and closes with a bracket.
        sTitle = new StringBuilder().append(LocalStrings.getString("LocationPanel.Title_Storage_Pools")).append(LocalStrings.getString("LocationDialog.Title_Server")).append(dbConnection.getServerName()).append("]").toString();
        setTitle(sTitle);
    }

    /**
     * The form the media pool frame opens it with; the frame gets the saved locations as the
     * dialog caller does.
     */
    public LocationsDialog(JFrame frame, MediaPoolFrame caller, LocalDBConns dbConnection) {
        // The cast selects the MediaPoolDialog constructor, since a bare null would match both
        // three-argument constructors.
        this(frame, (MediaPoolDialog) null, dbConnection);
        this.frameCaller = caller;
    }

    private void initialize() {
        setSize(new Dimension(620, 320));
    }

    /**
     * Centers the dialog on the screen; for example, a 1920 by 1080 screen and the 620 by 320 size
     * set in initialize give the location 650, 380.
     */
    public void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
        requestFocus();
    }

    /**
     * Starts the loading thread once: while runner is set, further calls do nothing, and after
     * stop clears it, a new call starts a new thread.
     */
    final void start() {
        if (runner == null) {
            runner = new Thread(this);
            runner.start();
        }
    }

    /**
     * Stop Thread.
     */
    public void stop() {
        if (runner != null) {
            runner = null;
        }
    }

    /**
     * Run Thread.
     */
    public void run() {
        // Shows the wait cursor while loading, fills the list and panel, then enables the buttons;
        // Apply also calls this directly to reload after saving.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        fillTable();
        setButtons(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Appends names to the list model, so it relies on the model being empty; Apply clears it
     * before calling run.
     */
    private void fillTable() {
        fillInfos();
        // If the data access returns null, the list stays empty, but run still enables the buttons
        // afterwards.
        if (infos == null) {
            return;
        }
        for (int i = 0; i < infos.length; i++) {
            MediapoolLocation info = infos[i];
            getListModel().addElement(info.getName());
        }
        // When no locations are stored, a click on New is queued, so the user starts with one
        // fresh entry to fill in.
        if (infos.length == 0) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    getButtonPanel().getNew().doClick();
                }
            });
        }
        // Selecting row 0 and setting the panel directly shows the first entry at once.
        if (infos.length > 0) {
            getList().setSelectedIndex(0);
            getLocationPanel().setInfo(infos[0]);
        }
    }


    private void fillInfos() {
        infos = getDataAccess().retrieveMediapoolLocations();
    }

    /**
     * Speichere alle angezeigten Locations.
     *
     * @return BOOLEAN - true wenn alles ok
     */
    private boolean saveMediapoolLocations() {
        // Hands over the whole array in a single call, including entries flagged for insert or
        // delete; the boolean result decides which branch Apply takes.
        return getDataAccess().saveMediapoolLocations(infos);
    }

    private void setButtons(boolean b) {
        getButtonPanel().getNew().setEnabled(b);
        getButtonPanel().getCopy().setEnabled(b);
        getButtonPanel().getOk().setEnabled(b);
        getButtonPanel().getApply().setEnabled(b);
    }

    /**
     * New-Button actionPerformed
     *
     * @param event ActionEvent
     */
    void New_actionPerformed(ActionEvent event) {
        getButtonPanel().getNew().setCursor(Cursor.getPredefinedCursor(3));
        // Java arrays cannot grow, so the current entries and the new one are gathered in a Vector
        // and turned into a new array one element longer.
        Vector v = new Vector();
        for (int i = 0; infos != null && i < infos.length; i++) {
            v.add(infos[i]);
        }
        MediapoolLocation info = new MediapoolLocation();
        // Flags the entry as new; it exists only in infos until Apply saves it.
        info.setInsert(true); //neu
        info.setName(LocalStrings.getString("MediaPoolDialog.Storage_Pool_New"));
        v.add(info);
        infos = null;
        MediapoolLocation[] someInfos = (MediapoolLocation[]) v.toArray(new MediapoolLocation[v.size()]);
        infos = someInfos;
        getListModel().addElement(info.getName());
        // Queued so the list already contains the new row. Selecting that row fires the selection
        // listener, which stores the previous entry and shows the new one. The whole name is then
        // selected, so typing replaces the default name.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getList().clearSelection();
                getList().setSelectedIndex(getList().getModel().getSize() - 1);
                getLocationPanel().getPoolName().requestFocus();
                getLocationPanel().getPoolName().setSelectionStart(0);
                int length = getLocationPanel().getPoolName().getText().length();
                getLocationPanel().getPoolName().setSelectionEnd(length);
            }
        });
        getButtonPanel().getNew().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Copy-Button actionPerformed
     *
     * @param event ActionEvent
     */
    void Copy_actionPerformed(ActionEvent event) {
        getButtonPanel().getCopy().setCursor(Cursor.getPredefinedCursor(3));
        Vector v = new Vector();
        for (int i = 0; infos != null && i < infos.length; i++) {
            v.add(infos[i]);
        }
        // The copy starts from the panel's current entry, including unsaved edits, then gets the
        // insert flag and a name made of the copy prefix and the source name.
        MediapoolLocation selectedInfo = getLocationPanel().getInfo();
        MediapoolLocation info = new MediapoolLocation(selectedInfo);
        info.setInsert(true); //neu
        info.setName(new StringBuilder().append(LocalStrings.getString("MediaPoolDialog.Storage_Pool_Copy")).append(selectedInfo.getName()).toString());
        v.add(info);
        infos = null;
        MediapoolLocation[] someInfos = (MediapoolLocation[]) v.toArray(new MediapoolLocation[v.size()]);
        infos = someInfos;
        getListModel().addElement(info.getName());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getList().clearSelection();
                getList().setSelectedIndex(getList().getModel().getSize() - 1);
                getLocationPanel().getPoolName().requestFocus();
                getLocationPanel().getPoolName().setSelectionStart(0);
                int length = getLocationPanel().getPoolName().getText().length();
                getLocationPanel().getPoolName().setSelectionEnd(length);
            }
        });
        getButtonPanel().getCopy().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Ok-Button actionPerformed
     *
     * @param event ActionEvent
     */
    void Ok_actionPerformed(ActionEvent event) {
        getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Apply does the saving and reloading; Ok only adds the closing step.
        Apply_actionPerformed(event);
        getButtonPanel().getOk().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // The dialog closes only if nothing is left unsaved.
        if (!changed) {
            doDisposeAction();
        }
    }

    /**
     * Apply-Button actionPerformed
     *
     * @param event ActionEvent
     */
    void Apply_actionPerformed(ActionEvent event) {
        getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Takes over the panel's edits for the shown entry, the same step the selection listener
        // performs on a change, so the latest edits are part of the save.
        if (lastIndex > -1) {
            infos[lastIndex] = getLocationPanel().getInfo();
        }
        int index = getList().getSelectedIndex();
        if (index > -1) {
            getLocationPanel().setInfo(infos[index]);
            lastIndex = index;
        }
        boolean success = saveMediapoolLocations();
        // On success, both possible callers receive the saved array; then the list, infos and
        // panel are reset and reloaded from the data access so they show the stored state.
        if (success) {
            changed = false;
            if (caller != null) {
                caller.updateLocations(infos);
            }
            if (frameCaller != null) {
                frameCaller.updateLocations(infos);
            }
            lastIndex = -1;
            getListModel().clear();
            infos = null;
            getLocationPanel().init();
            run();
        } else {
            // On failure, infos and the list are kept as they are so the user can correct them and
            // retry, and Ok leaves the dialog open.
            changed = true;
            informSaveMediapoolLocationsFailed();
        }
        getButtonPanel().getApply().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private void informSaveMediapoolLocationsFailed() {
        Component parent = this;
        String message = LocalStrings.getString("LocationsDialog.Dialog_Save_mediapool_locations_failed");
        String title = sTitle;
        int optionType = JOptionPane.DEFAULT_OPTION;
        int messageType = JOptionPane.ERROR_MESSAGE;
        Object[] options = null;
        Object initialSelectionValue = null;
        TimedJOptionPane.showTimeoutDialog(parent, message, title, optionType, messageType, options, initialSelectionValue, 3);
    }

    /**
     * Cancel-Button actionPerformed
     *
     * @param event ActionEvent
     */
    void Cancel_actionPerformed(ActionEvent event) {
        doDisposeAction();
    }

    /**
     * Saves the window bounds, which the constructor asks Placer to retrieve next time, before
     * disposing; any exception from either step is swallowed.
     */
    final void doDisposeAction() {
        try {
            Placer.saveBounds(this);
            this.dispose();
        } catch (Exception e) {
            // don't care!
        }
    }

    /**
     * Symkey Eventadapterklasse.
     *
     */
    static class SymKey extends KeyAdapter {
        private final LocationsDialog owner;

        SymKey(LocationsDialog owner) {
            this.owner = owner;
        }

        /**
         * Every typed key marks the panel as updated, even if another listener consumes that key.
         */
        public void keyTyped(KeyEvent event) {
            owner.getLocationPanel().setUpdate(true);
        }
    }

    /**
     * Get CVS Id
     *
     * @return CVS Id
     */
    String getCVSId() {
        return "$Id: LocationsDialog.java,v 1.17 2008/12/10 15:20:55 dev Exp $";
    }

    /**
     * @return Returns the dataAccess.
     */
    public LocationDataAccess getDataAccess() {
        // Built from the current connection on first use, so a later setServerConnection does not
        // change an existing data access; the one-argument constructor leaves the connection null.
        if (dataAccess == null) {
            dataAccess = new LocationDataAccess(getServerConnection());
        }
        return dataAccess;
    }

    /**
     * @param dataAccess The dataAccess to set.
     */
    public void setDataAccess(LocationDataAccess dataAccess) {
        this.dataAccess = dataAccess;
    }

    /**
     * @return Returns the serverConnection.
     */
    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    /**
     * @param dbConnection The serverConnection to set.
     */
    public void setServerConnection(LocalDBConns dbConnection) {
        this.dbConnection = dbConnection;
    }
}
