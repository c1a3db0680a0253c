/*
 * Modal dialog with three checkboxes for media acceptance rules: it loads their state from the
 * defaults store of the server chosen in the global server list and writes it back when OK is
 * pressed. The constructor places the components at fixed positions and registers the button and
 * window listeners. When the window opens, the connection is chosen and a background thread fills
 * the checkboxes. Only after that does it attach the item listener that marks the dialog as
 * changed. OK, Cancel and closing the window all save the window bounds and dispose the dialog.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.DefaultsDataAccess;
import de.dorrora.swing.JCancelButton;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * MediaManagDialogs allows to define rules for media management.
 * The default is obviously all checkboxes unmarked. The rules
 * are stored into object Defaults.
 *
 */
public class MediaManagDialog extends JDialog implements Runnable {
    private static final long serialVersionUID = 1237754162399853526L;
    final String sTitle = LocalStrings.getString("MediaManagDialog.mediamanagement");
    /**
     * Set by SymItem on any checkbox toggle and decides whether OK writes anything; toggling a box
     * on and off again still counts as a change.
     */
    boolean changed = false;
    LocalDBConns dbConnection;
    /**
     * start() creates a thread only while this is null; stop() just clears the reference and does
     * not interrupt the running thread.
     */
    Thread runner;
    java.awt.Frame parent;
    /**
     * Built on first use by getDataAccess from the current connection; resetting it to null makes
     * the next call build a new one.
     */
    private DefaultsDataAccess dataAccess = null;
    private String serverName = null;

    public MediaManagDialog(java.awt.Frame parent) {
        super(parent);
        setModal(true);
        // With a null layout every component relies on its explicit setBounds; 360x240 is the
        // content size, which addNotify later enlarges by the insets.
        getContentPane().setLayout(null);
        setSize(360, 240);
        setVisible(false);
        explain1Label.setHorizontalAlignment(SwingConstants.CENTER);
        explain1Label.setText(LocalStrings.getString("MediaManagDialog.explanationLine1"));
        getContentPane().add(explain1Label);
        explain1Label.setForeground(Color.black);
        explain1Label.setFont(new Font("Tahoma", Font.PLAIN, 11));
        explain1Label.setBounds(20,22,320,18);
        explain2Label.setHorizontalAlignment(SwingConstants.CENTER);
        explain2Label.setText(LocalStrings.getString("MediaManagDialog.explanationLine2"));
        getContentPane().add(explain2Label);
        explain2Label.setForeground(Color.black);
        explain2Label.setFont(new Font("Tahoma", Font.PLAIN, 11));
        explain2Label.setBounds(20,44,320,18);
        explain3Label.setHorizontalAlignment(SwingConstants.CENTER);
        explain3Label.setText(LocalStrings.getString("MediaManagDialog.explainLine3"));
        getContentPane().add(explain3Label);
        explain3Label.setForeground(Color.black);
        explain3Label.setFont(new Font("Tahoma", Font.PLAIN, 11));
        explain3Label.setBounds(20,66,320,18);
        acceptEmptyCBox.setText(LocalStrings.getString("MediaManagDialog.acceptEmtyCBoxText"));
        getContentPane().add(acceptEmptyCBox);
        acceptEmptyCBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
        acceptEmptyCBox.setBounds(60,108,240,22);
        acceptSpareCBox.setText(LocalStrings.getString("MediaManagDialog.acceptSpareCBoxText"));
        getContentPane().add(acceptSpareCBox);
        acceptSpareCBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
        acceptSpareCBox.setBounds(60,130,240,22);
        acceptEOLCBox.setText(LocalStrings.getString("MediaManagDialog.acceptEOLCBoxText"));
        getContentPane().add(acceptEOLCBox);
        acceptEOLCBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
        acceptEOLCBox.setBounds(60,152,240,22);
        Cancel.setText(LocalStrings.getString("MediaManagDialog.Cancel"));
        Cancel.setActionCommand("Cancel");
        Cancel.setMnemonic(KeyEvent.VK_C); //C

        getContentPane().add(Cancel);
        Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
        Cancel.setBounds(182,203,80,25);
        OK.setText(LocalStrings.getString("MediaManagDialog.OK"));
        OK.setActionCommand("OK");
        OK.setMnemonic(KeyEvent.VK_O); //O
        getContentPane().add(OK);
        OK.setFont(new Font("Tahoma", Font.PLAIN, 11));
        OK.setBounds(97,203,80,25);
        // Restores bounds that doDisposeAction saved earlier, and centers only when none could be
        // retrieved.
        if (!Placer.retrieveBounds(this)) {
            centerScreen();
        }

        SymAction lSymAction = new SymAction();
        OK.addActionListener(lSymAction);
        Cancel.addActionListener(lSymAction);

        SymWindow aSymWindow = new SymWindow(this);
        this.addWindowListener(aSymWindow);
    }

    /**
     * The connection stored here is replaced in MediaManagDialog_windowOpened by the connection of
     * the server selected when the window opens.
     */
    public MediaManagDialog(java.awt.Frame parent, LocalDBConns dbConnection) {
        this(parent);
        this.parent = parent;
        this.dbConnection = dbConnection;
    }

    public void setVisible(boolean b) {
        super.setVisible(b);
    }

    /**
     * Insets are known only after the peer exists, so the size is read before super.addNotify;
     * e.g. 360x240 with a top inset of 30 and 4 on the other sides becomes 368x278.
     */
    public void addNotify() {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();

        super.addNotify();

        // The flag ensures the insets are added only once, even if addNotify runs again.
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;

        // Adjust size of frame according to the insets
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }

    // Used for addNotify check.
    boolean frameSizeAdjusted = false;
    JLabel explain1Label = new JLabel();
    JLabel explain2Label = new JLabel();
    JLabel explain3Label = new JLabel();
    JCheckBox acceptEmptyCBox = new JCheckBox();
    JCheckBox acceptSpareCBox = new JCheckBox();
    JCheckBox acceptEOLCBox = new JCheckBox();
    JButton OK = new JButton();
    JCancelButton Cancel = new JCancelButton();

    SymItem lSymItem = new SymItem();

    public void centerScreen() {
        Dimension dim = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        // E.g. a 1280x1024 screen and a 368x278 dialog give the location (456, 373).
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
            runner = null;
        }
    }

    /**
     * The checkboxes are filled before the item listeners are added, so the setSelected calls made
     * while loading do not set changed; adding listeners on every run would register them again.
     */
    public void run() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        fillCheckboxes();
        OK.setEnabled(true);
        Cancel.setEnabled(true);
        acceptEmptyCBox.setEnabled(true);
        acceptSpareCBox.setEnabled(true);
        acceptEOLCBox.setEnabled(true);
        acceptEmptyCBox.addItemListener(lSymItem);
        acceptSpareCBox.addItemListener(lSymItem);
        acceptEOLCBox.addItemListener(lSymItem);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        repaint();
    }

    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == Cancel)
                Cancel_actionPerformed(event);
            else if (object == OK)
                OK_actionPerformed(event);
        }
    }

    /**
     * A checked option is stored as key with value "y" for user "sesam"; an unchecked one is
     * deleted, so fillCheckboxes later reads null and leaves the box unchecked.
     */
    private void storeDefaults(Table t, String key, boolean doInsert) {
        // insert the default when the option is selected, otherwise delete it
        String userName = "sesam";

        if (doInsert) {
            String value = "y";
            getDataAccess().insertDefault(key, value, userName);
        } else {
            getDataAccess().deleteDefault(key, userName);
        }
    }

    /**
     *
     * If configuration changed it is stored in defaults. Otherwise no
     * update is done.
     * Method is finished by closing these dialog.
     *
     * @param event
     * ActionEvent from caller (OK-button)
     */
    void OK_actionPerformed(ActionEvent event) {
        Table t;

        // Without any toggle nothing is written, so the stored defaults stay exactly as loaded;
        // otherwise all three keys are written, including the unchanged ones.
        if (changed) {
            t = new Table("defaults");

            storeDefaults(t, "media_accept_empty", acceptEmptyCBox.isSelected());
            storeDefaults(t, "media_accept_spare", acceptSpareCBox.isSelected());
            storeDefaults(t, "media_accept_eol", acceptEOLCBox.isSelected());
        }
        doDisposeAction();
    }

    void Cancel_actionPerformed(ActionEvent event) {
        doDisposeAction();
    }

    static class SymWindow extends java.awt.event.WindowAdapter {
        private final MediaManagDialog dialog;

        SymWindow(MediaManagDialog dialog) {
            this.dialog = dialog;
        }

        public void windowOpened(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == dialog)
                dialog.MediaManagDialog_windowOpened(event);
        }


        public void windowClosing(java.awt.event.WindowEvent event) {
            Object object = event.getSource();
            if (object == dialog)
                dialog.MediaManagDialog_windowClosing(event);
        }
    }

    void MediaManagDialog_windowOpened(WindowEvent event) {
        // The server selected in the global combo-box model decides the connection, and so the
        // defaults this dialog reads and writes.
        String serverName = (String) Globals.getServerCBModel().getSelectedItem();
        dbConnection = Globals.getConnection(serverName);

        // When masterMode is "0" the title has no server suffix; any other value, or null, appends
        // the connection's server name.
        if ("0".equals(Globals.getClipped("masterMode")))
            setTitle(sTitle);
        else
            setTitle(sTitle + " [Server " + dbConnection.serverName + "]");
        try {
            // Starting the loader here, after the window is open, lets the wait cursor show while
            // the defaults are read.
            start();
        } catch (Exception e) {
        }
        try {
            Cancel.requestFocus();
        } catch (Exception e) {
        }
    }

    void MediaManagDialog_windowClosing(WindowEvent event) {
        doDisposeAction();
    }

    /**
     * Only "y" or "1", in either case, count as set, so "Y" checks the box and "n" or "yes" clears
     * it; a null argument would throw, which is why every caller checks for null first.
     */
    private boolean isSet(String s) {
        return s.equalsIgnoreCase("y") || s.equalsIgnoreCase("1");
    }

    void fillCheckboxes() {
        String s = null;
        String userName = "sesam";

        // get state of accept empty box from server
        s = getDataAccess().getDefault("media_accept_empty", userName);

        // A missing default leaves the box in its current state, which is unchecked on a newly
        // built dialog.
        if (s != null)
            acceptEmptyCBox.setSelected(isSet(s));

        // get state of accept spare box from server
        s = getDataAccess().getDefault("media_accept_spare", userName);

        if (s != null)
            acceptSpareCBox.setSelected(isSet(s));

        // get state of accept eol box from server
        s = getDataAccess().getDefault("media_accept_eol", userName);

        if (s != null)
            acceptEOLCBox.setSelected(isSet(s));
    }

    class SymItem implements java.awt.event.ItemListener {
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            // Any state change, including one made by setSelected while the listener is attached,
            // marks the dialog as changed.
            changed = true;
        }
    }

    /**
     * Saving the bounds before dispose lets the next dialog of this kind reopen at the same place
     * via Placer.retrieveBounds.
     */
    private void doDisposeAction() {
        try {
            Placer.saveBounds(this);
            dispose();
        } catch (Exception e) {
        }
    }

    String getCVSId() {
        return new String("$Id: MediaManagDialog.java,v 1.16 2008/11/10 16:35:40 builder Exp $");
    }

    /**
     * The access object is bound to the connection present at its first use; changing dbConnection
     * directly, and not through setServerConnection, keeps the old one.
     */
    public DefaultsDataAccess getDataAccess() {
        if (dataAccess == null)
            dataAccess = new DefaultsDataAccess(getServerConnection());
        return dataAccess;
    }

    public LocalDBConns getServerConnection() {
        return dbConnection;
    }

    /**
     * Clearing the data access forces getDataAccess to build a new one for the new connection.
     */
    public void setServerConnection(LocalDBConns con) {
        dbConnection = con;
        setDataAccess(null);
    }

    public void setDataAccess(DefaultsDataAccess dataAccess) {
        this.dataAccess = dataAccess;
    }

}
