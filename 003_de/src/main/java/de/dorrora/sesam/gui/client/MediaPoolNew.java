/*
 * Presents a modal dialog for entering a new media pool and inserts it as a row into the
 * media_pools table. The constructor places fixed-position fields and registers the nested
 * listener classes. Opening the window starts a background thread that loads the drive-group combo
 * boxes, proposes the next pool id and then enables Ok and Apply. Key and selection handlers set
 * the shared changed flag. Apply checks the fields, copies them into the Table column map, calls
 * Insert and adds a node to the tree panel; Ok runs Apply and closes the dialog only when it
 * returns true.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.message.MessageView;
import com.symantec.itools.javax.swing.icons.ImageIcon;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;

import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.swing.JCancelButton;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class MediaPoolNew extends JDialog implements Runnable
{
    /**
     * Column map that Apply fills and hands to Insert.mediaPools; the same instance is reused on
     * every apply, so each put overwrites the previous value for that key.
     */
    Table                 t             = new Table("media_pools");
    /**
     * Set by the key handlers and by a drive-group selection; while false, Apply inserts nothing
     * and returns true, and it is cleared after each insert, so Ok without further edits just
     * closes.
     */
    boolean               changed       = false;
    /**
     * Parent tree that receives the new pool node; only the four-argument constructor sets it and
     * dbConnection, the other constructors leave both null.
     */
    TabTree               treePanel;
    String                mediaName;
    LocalDBConns          dbConnection;

    private Toolkit       toolkit       = Toolkit.getDefaultToolkit();
    /**
     * Background loader thread; it is non-null from start until stop, which keeps start from
     * launching a second one.
     */
    Thread                runner;

    /**
     * The null layout means every component is placed by setBounds in pixel coordinates. pool_id
     * and grpIDCB stay hidden, directory and capacity appear only for groups with hard-disk
     * drives, and Ok and Apply stay disabled until the loader thread finishes.
     */
    public MediaPoolNew(Frame parent)
    {
        super(parent);
        setModal(true);
        getContentPane().setLayout(null);
        setSize(513,322);
        setVisible(false);
        getContentPane().add(tabbedPane);
        tabbedPane.setFont(new Font("SansSerif", Font.PLAIN, 12));
        tabbedPane.setBounds(5,0,499,276);
        panel.setLayout(null);
        tabbedPane.add(panel);
        panel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        panel.setBounds(2,27,494,246);
        panel.setVisible(false);
        panel.add(name);
        name.setFont(new Font("Dialog", Font.PLAIN, 12));
        name.setBounds(299,10,179,22);
        // Read-only and hidden; fillDialog writes the proposed id here, and Apply uses it both as
        // the pool_id column and as the tree node id.
        pool_id.setEditable(false);
        panel.add(pool_id);
        pool_id.setForeground(Color.black);
        pool_id.setBounds(377,219,100,22);
        pool_id.setVisible(false);
        descLabel.setText(LocalStrings.getString("MediaPoolNew.Label_Description"));
        panel.add(descLabel);
        descLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        descLabel.setBounds(134,35,162,22);
        panel.add(descript);
        descript.setFont(new Font("Dialog", Font.PLAIN, 12));
        descript.setBounds(299,35,179,20);
        drivegroupLabel.setText(LocalStrings.getString("MediaPoolNew.Label_Drive_Group"));
        panel.add(drivegroupLabel);
        drivegroupLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        drivegroupLabel.setBounds(134,60,162,22);
        // Visible list of group names; the hidden grpIDCB holds the matching ids in the same
        // order, so a selected index in one picks the same group in the other.
        grpNameCB.setModel(grpNameCBModel);
        panel.add(grpNameCB);
        grpNameCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
        grpNameCB.setBounds(299,58,179,22);
        mediaStrgLabel.setText(LocalStrings.getString("MediaPoolNew.Label_Media_strategy"));
        panel.add(mediaStrgLabel);
        mediaStrgLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        mediaStrgLabel.setBounds(134,85,162,22);
        mediaChgLabel.setText(LocalStrings.getString("MediaPoolNew.Label_Change_strategy"));
        panel.add(mediaChgLabel);
        mediaChgLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        mediaChgLabel.setBounds(134,110,162,22);
        eolLabel.setText(LocalStrings.getString("MediaPoolNew.Label_Locked_Days"));
        panel.add(eolLabel);
        eolLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        eolLabel.setBounds(134,135,162,22);
        // Default for the locked-days value that vCheckValidEOL validates.
        eol.setText("7");
        panel.add(eol);
        eol.setFont(new Font("Dialog", Font.PLAIN, 12));
        eol.setBounds(299,133,179,22);
        nameLabel.setText(LocalStrings.getString("MediaPoolNew.Label_Name"));
        panel.add(nameLabel);
        nameLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        nameLabel.setBounds(134,10,162,22);
        mediaPoolBitmap.setText("");
        mediaPoolBitmap.setActionCommand("jbutton");
        panel.add(mediaPoolBitmap);
        mediaPoolBitmap.setFont(new Font("SansSerif", Font.PLAIN, 12));
        mediaPoolBitmap.setBounds(10,10,111,230);
        grpIDCB.setModel(grpIDCBModel);
        panel.add(grpIDCB);
        grpIDCB.setForeground(Color.black);
        grpIDCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
        grpIDCB.setBounds(269,219,60,24);
        grpIDCB.setVisible(false);
        directoryLabel.setText(LocalStrings.getString("MediaPoolNew.Label_Directory"));
        panel.add(directoryLabel);
        directoryLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        directoryLabel.setBounds(134,160,162,22);
        directoryLabel.setVisible(false);
        capacityLabel.setText(LocalStrings.getString("MediaPoolNew.Label_Capacity_MB"));
        panel.add(capacityLabel);
        capacityLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        capacityLabel.setBounds(134,185,162,22);
        capacityLabel.setVisible(false);
        panel.add(capacity);
        capacity.setFont(new Font("Dialog", Font.PLAIN, 12));
        capacity.setBounds(299,185,179,22);
        capacity.setVisible(false);
        // Media and change strategy are fixed, read-only values ("OLD", "TIME") written unchanged
        // into every new row.
        mediaStrgTF.setEditable(false);
        mediaStrgTF.setText("OLD");
        panel.add(mediaStrgTF);
        mediaStrgTF.setFont(new Font("SansSerif", Font.PLAIN, 12));
        mediaStrgTF.setBounds(299,83,179,22);
        mediaChgTF.setEditable(false);
        mediaChgTF.setText("TIME");
        panel.add(mediaChgTF);
        mediaChgTF.setFont(new Font("SansSerif", Font.PLAIN, 12));
        mediaChgTF.setBounds(299,108,179,22);
        panel.add(directory);
        directory.setFont(new Font("Dialog", Font.PLAIN, 12));
        directory.setBounds(299,158,179,22);
        directory.setVisible(false);
        tabbedPane.setSelectedComponent(panel);
        tabbedPane.setSelectedIndex(0);
        tabbedPane.setTitleAt(0,LocalStrings.getString("MediaPoolNew.Pane_Media_pool"));
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
        getContentPane().add(buttonPanel);
        buttonPanel.setBounds(5,282,499,35);
        Ok.setText(LocalStrings.getString("MediaPoolNew.Button_Ok"));
        Ok.setActionCommand("OK");
        Ok.setEnabled(false);
        buttonPanel.add(Ok);
        Ok.setFont(new Font("SansSerif", Font.PLAIN, 12));
        Ok.setBounds(247,5,51,25);
        Apply.setText(LocalStrings.getString("MediaPoolNew.Button_Apply"));
        Apply.setActionCommand(LocalStrings.getString("MediaPoolNew.Button_Cancel"));
        Apply.setEnabled(false);
        buttonPanel.add(Apply);
        Apply.setFont(new Font("SansSerif", Font.PLAIN, 12));
        Apply.setBounds(303,5,107,25);
        Cancel.setText(LocalStrings.getString("MediaPoolNew.Button_Cancel"));
        Cancel.setActionCommand("Abbruch");
        buttonPanel.add(Cancel);
        Cancel.setFont(new Font("SansSerif", Font.PLAIN, 12));
        Cancel.setBounds(415,5,79,25);
        mediaPoolBitmap.setIcon(imageIcon1);
        // Centering uses the 513x322 bounds set above, before addNotify grows the size by the
        // window insets.
        centerScreen();

        // Register this class as a listener for actions.
        SymAction lSymAction = new SymAction();
        Ok.addActionListener(lSymAction);
        Cancel.addActionListener(lSymAction);

        // Register this class as a listener for key events.
        SymKey aSymKey = new SymKey(this);
        name.addKeyListener(aSymKey);
        pool_id.addKeyListener(aSymKey);
        descript.addKeyListener(aSymKey);
        eol.addKeyListener(aSymKey);

        // Register this class as a listener for changes.
        SymItem lSymItem = new SymItem();
        grpNameCB.addItemListener(lSymItem);

        // Register this class as a listener for window events.
        SymWindow aSymWindow = new SymWindow(this);
        addWindowListener(aSymWindow);

        directory.addKeyListener(aSymKey);
        capacity.addKeyListener(aSymKey);
        Apply.addActionListener(lSymAction);
    }

    private void setButtons(boolean b)
    {
        Ok.setEnabled(b);
        Apply.setEnabled(b);
    }

    /**
     * Called from windowOpened; the null check means reopening while a load is still running
     * starts no second thread.
     */
    public void start()
    {
        if (runner == null)
        {
            runner = new Thread(this);
            runner.start();
            if(Trace.actLevel >= 7) MessageView.trace(LocalStrings.getString("MediaPoolNew.Message_Runner_started"));
        }
    }

    /**
     * Called from windowClosed; it ends a load still in progress and clears runner so a later
     * start can create a fresh thread.
     */
    public void stop()
    {
        if (runner != null)
        {
            runner.stop();
            runner = null;
            if(Trace.actLevel >= 7) MessageView.trace(LocalStrings.getString("MediaPoolNew.Message_Runner_stopped"));
        }
    }

    /**
     * Runs on the loader thread. The combo boxes are filled before the pool id is proposed, and
     * the buttons are enabled only after both steps, so Apply cannot run on an empty group list.
     */
    public void run()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        fillComboBoxes();
        fillDialog();
        setButtons(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Leaves dbConnection, treePanel and mediaName null.
     */
    public MediaPoolNew()
    {
        this((Frame)null);
    }

    public MediaPoolNew(Frame parent, String sTitle, TabTree panel, LocalDBConns dbConnection)
    {
        this(parent);
        this.dbConnection=dbConnection;
        mediaName = sTitle;
        // The title is the pool title, a localized server label and the server name, closed by
        // "]".
        setTitle(sTitle + LocalStrings.getString("MediaPoolNew.Title_Server") + dbConnection.getServerName()+ "]");
        treePanel = panel;
    }

    public void setVisible(boolean b)
    {

        super.setVisible(b);
    }

    /**
     * For example, with a 1024x768 screen and a 513x322 dialog the location becomes (255, 223).
     */
    public void centerScreen()
    {
        Dimension dim    = getToolkit().getScreenSize();
        Rectangle abounds = getBounds();
        setLocation((dim.width-abounds.width)/2,(dim.height-abounds.height)/2);
        requestFocus();
    }

    /**
     * The insets are known only after super.addNotify creates the native peer, so the size is
     * recorded first and then enlarged once. For example, 513x322 with insets of 4, 4, 23 and 4
     * becomes 521x349; frameSizeAdjusted stops a repeated addNotify from growing it again.
     */
    public void addNotify()
    {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();

        super.addNotify();
        if (frameSizeAdjusted)
            return;
        frameSizeAdjusted = true;
        // Adjust size of frame according to the insets
        Insets insets    = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height );
    }


    boolean frameSizeAdjusted = false;
    JTabbedPane tabbedPane = new JTabbedPane();
    JPanel panel = new JPanel();
    JTextField name = new JTextField();
    JTextField pool_id = new JTextField();
    JLabel descLabel = new JLabel();
    JTextField descript = new JTextField();
    JLabel drivegroupLabel = new JLabel();
    JComboBox grpNameCB = new JComboBox();
    JLabel mediaStrgLabel = new JLabel();
    JLabel mediaChgLabel = new JLabel();
    JLabel eolLabel = new JLabel();
    JTextField eol = new JTextField();
    JLabel nameLabel = new JLabel();
    JButton mediaPoolBitmap = new JButton();
    JComboBox grpIDCB = new JComboBox();
    JLabel directoryLabel = new JLabel();
    JLabel capacityLabel = new JLabel();
    JTextField capacity = new JTextField();
    JTextField mediaStrgTF = new JTextField();
    JTextField mediaChgTF = new JTextField();
    JTextField directory = new JTextField();
    StringComboBoxModel grpNameCBModel = new StringComboBoxModel();
    StringComboBoxModel grpIDCBModel = new StringComboBoxModel();
    JPanel buttonPanel = new JPanel();
    JButton Ok = new JButton();
    JButton Apply = new JButton();
    JCancelButton Cancel = new JCancelButton();
    ImageIcon imageIcon1 = new ImageIcon(ImageIcons.getImage("mediapooldialog"));


    /**
     * Only the last five characters are checked. "TAPE1" passes, "ABC12345" fails because "12345"
     * has no letter, and an empty name fails because the loop never runs.
     */
    private boolean checkName()
    {
        // the name needs at least one letter within its last five characters
        String cName = name.getText();
        String label;
        if ( cName.length() >= 5)
            label = cName.substring(cName.length()-5,cName.length());
        else
            label = cName;
        for (int i=0; i < label.length(); i++)
            if (Character.isLetter(label.charAt(i)))
                return true;
        return false;
    }


    void fillComboBoxes()
    {
        ComboBox cb = new ComboBox(dbConnection);
        // Ordering by grp_name, the same as the name query, keeps the id list aligned index by
        // index with the name list.
        String query = "SELECT grp_id FROM drive_groups ORDER BY grp_name";
        cb.fill(grpIDCBModel, query, false);
        Select select = new Select();
        query = select.mediaPoolGroupName();
        query = " SELECT grp_name, grp_id FROM drive_groups ORDER BY grp_name";
        cb = new ComboBox(dbConnection);
        cb.fill(grpNameCBModel, query, false);
    }


    /**
     * Proposes one more than the highest existing pool_id; for a maximum of 12 it shows "13". An
     * empty table yields SQL NULL, which getInt reads as 0, so the proposal is "1"; on an
     * SQLException newID also stays 0.
     */
    void fillDialog()
    {
        int        newID    = 0;
        Statement  st       = dbConnection.getDBConnectionStatement();
        String     query    = "SELECT MAX(pool_id) FROM media_pools";
        try
        {
            ResultSet  rs       = st.executeQuery(query);
            if(rs.next())
                newID    = rs.getInt(1);
        }
        catch (SQLException ex)
        {
            if(Trace.actLevel >= 1) MessageView.trace("SQLException: "+ex.getMessage());
        }
        // The Integer round trip amounts to newID + 1.
        Integer ln = new Integer(newID);
        int i = ln.intValue() ;
        i = i + 1 ;
        ln = new Integer(i);
        pool_id.setText(ln.toString());
    }



    /**
     * Dispatches by event source, because one listener instance is registered on Ok, Cancel and
     * Apply.
     */
    class SymAction implements java.awt.event.ActionListener
    {
        public void actionPerformed(java.awt.event.ActionEvent event)
        {
            Object object = event.getSource();
            if (object == Ok)
                Ok_actionPerformed(event);
            else if (object == Cancel)
                Cancel_actionPerformed(event);
            else if (object == Apply)
                Apply_actionPerformed(event);
        }
    }

    /**
     * The dialog closes only when Apply reports success; after a validation message it stays open
     * with focus on the name field.
     */
    void Ok_actionPerformed(ActionEvent event)
    {
        Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (Apply_actionPerformed(event) == true)
            dispose();
        Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Returns true when nothing changed or the row was inserted, and false after showing a
     * message. It requires a group id and non-empty name, directory and capacity. For groups
     * without disk drives the group handler sets directory and capacity to a single space, so
     * these checks pass and the spaces are stored as disk_dir and disk_capac.
     */
    boolean Apply_actionPerformed(ActionEvent event)
    {
        if (!changed) return true;
        if (grpIDCB.getSelectedItem() != null && !name.getText().equals("") && !directory.getText().equals("") && !capacity.getText().equals(""))
        {
            if (!checkName())
            {
                JOptionPane.showMessageDialog(MediaPoolNew.this,LocalStrings.getString("MediaPoolNew.Dialog_not_five_digits")
                                              +LocalStrings.getString("MediaPoolNew.Dialog_not_five_digits2"), LocalStrings.getString("MediaPoolNew.Dialog_New_Mediapool"), JOptionPane.INFORMATION_MESSAGE);
                name.requestFocus();
                return false;
            }
            else
                Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // The keys are the media_pools column names that Insert.mediaPools reads from the map.
            t.col.put ("name", name.getText());
            t.col.put ("pool_id", pool_id.getText());
            t.col.put ("descript", descript.getText());
            // The group id comes from the hidden id box, which the group handler keeps on the same
            // index as the name box.
            t.col.put ("drive_grp", (String)grpIDCB.getSelectedItem());
            t.col.put ("media_strg", mediaStrgTF.getText());
            t.col.put ("media_chg", mediaChgTF.getText());
            t.col.put ("eol", eol.getText());
            t.col.put ("disk_capac", capacity.getText());
            t.col.put ("disk_dir", directory.getText());
            Insert insert = new Insert(dbConnection);
            insert.mediaPools(t);
            // Adds the pool under whichever tree node is currently selected, tagged "mediapool"
            // and keyed by the proposed pool id.
            treePanel.addObject(treePanel.getSelectedNode(),name.getText(),"mediapool", pool_id.getText());
            Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            changed = false;
            return true;
        }
        else
        {
            JOptionPane.showMessageDialog(MediaPoolNew.this,LocalStrings.getString("MediaPoolNew.Dialog_Please_enter_all_input_fields"), LocalStrings.getString("MediaPoolNew.Dialog_New_Mediapool"), JOptionPane.INFORMATION_MESSAGE);
            name.requestFocus();
            return false;
        }
    }

    void Cancel_actionPerformed(ActionEvent event)
    {
        dispose();
    }


    /**
     * Static adapter that holds the dialog explicitly and compares the event source with its
     * fields. The directory/capacity test is a separate if chain, but since a source is one field,
     * at most one handler runs.
     */
    static class SymKey extends java.awt.event.KeyAdapter
    {
        MediaPoolNew adaptee;

        SymKey(MediaPoolNew adaptee)
        {
            this.adaptee = adaptee;
        }
        @Override
		public void keyTyped(KeyEvent event)
        {
            Object object = event.getSource();
            if (object == adaptee.name)
                adaptee.name_keyTyped(event);
            else if (object == adaptee.pool_id)
                adaptee.pool_id_keyTyped(event);
            else if (object == adaptee.descript)
                adaptee.descript_keyTyped(event);
            else if (object == adaptee.eol)
                adaptee.eol_keyTyped(event);
            if (object == adaptee.directory)
                adaptee.directory_keyTyped(event);
            else if (object == adaptee.capacity)
                adaptee.capacity_keyTyped(event);
        }
    }

    /**
     * The length is measured before the typed character is inserted, so typing is allowed up to 16
     * characters; beyond that only backspace passes. A character that StringControl flags is
     * consumed and never reaches the field.
     */
    void name_keyTyped(KeyEvent event)
    {
        int i = name.getText().length();
        char c = event.getKeyChar();
        boolean invalidChar = StringControl.standardStringControl(c);
        if (invalidChar == true || (!(i < 16 || c == KeyEvent.VK_BACK_SPACE)))
            event.consume();
        else
        {
            changed = true;
        }
    }

    void pool_id_keyTyped(KeyEvent event)
    {
        changed = true;
    }

    void descript_keyTyped(KeyEvent event)
    {
        changed = true;
    }

    /**
     * No character is rejected here; an invalid locked-days value is reported only by disabling Ok
     * and Apply.
     */
    void eol_keyTyped(KeyEvent event)
    {
        // The check runs after the key has reached the field, so it sees the resulting text.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // Passing (char)0 checks the field text exactly as it stands after the key was
                // applied.
                vCheckValidEOL((char)0);
            }
        });
        changed = true;
    }
    /**
     * A digit or '-' given as cCheck is appended to the current text to check the coming value;
     * (char)0 checks the text as it is. For example, text "7" plus '0' gives 70 and enables the
     * buttons. A zero or unparsable value disables Ok and Apply.
     */
    void vCheckValidEOL(char cCheck)
    {
        String check = "";
        boolean bEnableFlag = true;
        int iEol = 0;

        if(eol.getText() != null) {
            check = eol.getText().toString();
            if(cCheck!=0 && (cCheck>='0' && cCheck<='9' || cCheck=='-'))
                check = check + cCheck;
        }

        try {
            // Any parse failure counts as 0, so empty text or "7a" disables the buttons. A
            // negative value such as "-3" parses and leaves them enabled.
            iEol = Integer.parseInt(check);
        } catch (Exception e) {
            iEol = 0;
        }

        if(iEol == 0) { // not a number, or zero
            System.out.println("MediaPoolNew.vCheckValidEOL() warning eol="+iEol);
            bEnableFlag = false;
        }

        // These settings last until the next eol keystroke; the other field handlers do not touch
        // the buttons.
        Ok.setEnabled(bEnableFlag);
        Apply.setEnabled(bEnableFlag);
    }


    void directory_keyTyped(KeyEvent event)
    {
        changed = true;
    }

    /**
     * Same 16-character rule as the name field, but StringControl.digitStringControl decides which
     * characters are consumed.
     */
    void capacity_keyTyped(KeyEvent event)
    {
        int i = capacity.getText().length();
        char c = event.getKeyChar();
        boolean invalidChar = StringControl.digitStringControl(c);
        if (invalidChar == true || (!(i < 16 || c == KeyEvent.VK_BACK_SPACE)))
            event.consume();
        else
        {
            changed = true;
        }
    }

    class SymItem implements java.awt.event.ItemListener
    {
        public void itemStateChanged(java.awt.event.ItemEvent event)
        {
            Object object = event.getSource();
            if (object == grpNameCB)
                grpNameCB_itemStateChanged(event);
        }
    }

    /**
     * A change fires a DESELECTED and a SELECTED event; acting only on SELECTED runs the check
     * once. The disk fields are hidden first and shown again only if the new group has hard-disk
     * drives.
     */
    void grpNameCB_itemStateChanged(ItemEvent event)
    {
        if (event.getStateChange()==ItemEvent.SELECTED)
        {
            int count = 0;
            directoryLabel.setVisible(false);
            capacityLabel.setVisible(false);
            directory.setVisible(false);
            capacity.setVisible(false);
            try
            {
                // Any exception from copying the index is ignored, leaving the id box on its
                // previous selection.
                grpIDCB.setSelectedIndex(grpNameCB.getSelectedIndex());
            }
            catch (Exception e) { }
            Statement st = dbConnection.getDBConnectionStatement();
            // Counts the drives of type DISK_HARD in the selected group, matched by its id.
            String query = "SELECT count(*) FROM hw_drives WHERE grp_id = '"+grpIDCB.getSelectedItem()+"' AND ((hw_drives.typ='DISK_HARD'))";
            try
            {
                ResultSet rs = st.executeQuery(query);
                if(rs.next())
                {
                    count = rs.getInt(1);
                    if (count > 0)
                    {
                        directoryLabel.setVisible(true);
                        capacityLabel.setVisible(true);
                        directory.setVisible(true);
                        capacity.setVisible(true);
                        // Clears the single-space placeholder when the fields become visible, so
                        // the user must enter real values before Apply's non-empty check passes.
                        if (directory.getText().equals(" "))
                            directory.setText("");
                        if (capacity.getText().equals(" "))
                            capacity.setText("");
                    }
                    else
                    {
                        // Hidden fields get a single space so that Apply's non-empty check passes
                        // for groups without disk drives.
                        directory.setText(" ");
                        capacity.setText(" ");
                    }
                }
            }
            catch (SQLException ex)
            {
                if(Trace.actLevel >= 1) MessageView.trace("SQLException: "+ex.getMessage());
            }
            // The group counts as changed even when the drive query failed.
            changed = true;
        }
    }

    static class SymWindow extends java.awt.event.WindowAdapter
    {
        MediaPoolNew adaptee;

        SymWindow(MediaPoolNew adaptee)
        {
            this.adaptee = adaptee;
        }
        @Override
		public void windowClosed(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == adaptee)
                adaptee.MediaPoolNew_windowClosed(event);
        }
        @Override
		public void windowOpened(WindowEvent event)
        {
            Object object = event.getSource();
            if (object == adaptee)
                adaptee.MediaPoolNew_windowOpened(event);
        }
    }

    /**
     * Starts the loader thread and then moves focus to the name field; exceptions from either step
     * are ignored.
     */
    void MediaPoolNew_windowOpened(WindowEvent event)
    {
        try
        {
            start();
        }
        catch (Exception e) { }
        try
        {
            name.requestFocus();
        }
        catch (Exception e) { }
    }

    /**
     * dispose from Ok or Cancel leads to windowClosed, which stops a loader thread still running.
     */
    void MediaPoolNew_windowClosed(WindowEvent event)
    {
        try{
            stop();
        }
        catch (Exception e){};
    }

    String getCVSId()
    {
        return ("$Id: MediaPoolNew.java,v 1.13 2006/03/15 10:34:36 sesam Exp $");
    }
}
