/*
 * Edits one media pool row. The dialog loads the pool named by mediaName from media_pools joined
 * with drive_groups and lets the user change the description, drive group and locked days, plus
 * directory and capacity when the group holds hard-disk drives. It then writes the row through
 * Update or deletes it. Loading runs on a background thread that windowOpened launches via start:
 * both drive group combo models are filled, fillDialog selects the stored values, and only then is
 * the item listener attached. Key and item listeners set the shared changed flag, vCheckValidEOL
 * gates Ok and Apply, and Apply writes only when changed is set and Apply is enabled.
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
import java.awt.event.ItemEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * Dialog zum Bearbeiten eines Mediapools
 */

public class MediaPoolDialog extends javax.swing.JDialog implements Runnable
{

    /**
     * Column map reused by every Apply; each save puts the same keys again before the table is
     * handed to Update.mediaPools.
     */
    Table t = new Table("media_pools");
    String mediaName;
    String sTitle;
    TabTree treePanel;
    /**
     * Set by typing into a watched field or by selecting another drive group; Apply, and through
     * it Ok, skip the write while this is false.
     */
    boolean changed = false;
    JFrame frame;
    Frame parent;
    LocalDBConns dbConnection;
    /**
     * Directory and capacity as loaded from the pool row, kept so switchVisibility can put them
     * back into the fields when a group with disk drives is selected again.
     */
    String dir = null;
    String cap = null;
    String gName = null;

	private Toolkit toolkit = Toolkit.getDefaultToolkit();

	/**
	 * Loader thread; start launches one only while this is null, so repeated start calls do not
	 * run the loader twice.
	 */
	Thread runner;

	/**
	 * Lays out every component with absolute bounds; name, pool_id and grpID stay hidden but carry
	 * the key values that Apply writes.
	 */
	public MediaPoolDialog(Frame parent)
	{
	    super(parent);
	    setModal(true);
	    getContentPane().setLayout(null);
	    setSize(513,331);
	    setVisible(false);
	    tabbedPane.setFont(new Font("SansSerif", Font.PLAIN, 12));
	    getContentPane().add(tabbedPane);
	    tabbedPane.setBounds(5,5,499,276);
	    panel.setLayout(null);
	    tabbedPane.add(panel);
	    panel.setFont(new Font("SansSerif", Font.PLAIN, 12));
	    panel.setBounds(2,27,494,246);
	    panel.setVisible(false);
	    panel.add(name);
	    name.setBounds(377,220,100,22);
	    name.setVisible(false);
	    panel.add(pool_id);
	    pool_id.setBounds(257,220,100,22);
	    pool_id.setVisible(false);
	    descLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Description"));
	    panel.add(descLabel);
	    descLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
	    descLabel.setBounds(134,9,160,22);
	    panel.add(descript);
	    descript.setFont(new Font(LocalStrings.getString("MediaPoolDialog.TextField_Dialog"), Font.PLAIN, 12));
	    descript.setBounds(299,9,179,22);
	    drivegrupeLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Drive_group"));
	    panel.add(drivegrupeLabel);
	    drivegrupeLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
	    drivegrupeLabel.setBounds(134,34,160,22);
	    grpName.setModel(grpNameCBModel);
	    panel.add(grpName);
	    grpName.setFont(new Font("SansSerif", Font.PLAIN, 12));
	    grpName.setBounds(299,34,179,22);
	    mediaStrgLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Media_strategy"));
	    panel.add(mediaStrgLabel);
	    mediaStrgLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
	    mediaStrgLabel.setBounds(134,59,160,22);
	    panel.add(mediaStrg);
	    mediaStrg.setFont(new Font("SansSerif", Font.PLAIN, 12));
	    mediaStrg.setBounds(203,194,179,22);
	    mediaStrg.setVisible(false);
	    mediaChgLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Change_Strategy"));
	    panel.add(mediaChgLabel);
	    mediaChgLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
	    mediaChgLabel.setBounds(134,84,160,22);
	    panel.add(mediaChg);
	    mediaChg.setFont(new Font("SansSerif", Font.PLAIN, 12));
	    mediaChg.setBounds(298,194,179,22);
	    mediaChg.setVisible(false);
	    eolLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Locked_Days"));
	    panel.add(eolLabel);
	    eolLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
	    eolLabel.setBounds(134,109,160,22);
	    panel.add(eol);
	    eol.setBackground(Color.white);
	    eol.setFont(new Font("Dialog", Font.PLAIN, 12));
	    eol.setBounds(299,109,179,22);
	    locationBitmap.setBorderPainted(false);
	    panel.add(locationBitmap);
	    locationBitmap.setFont(new Font("SansSerif", Font.PLAIN, 12));
	    locationBitmap.setBounds(10,10,111,230);
	    grpID.setModel(grpIdCBModel);
	    panel.add(grpID);
	    grpID.setFont(new Font("SansSerif", Font.PLAIN, 12));
	    grpID.setBounds(149,220,100,22);
	    grpID.setVisible(false);
	    directoryLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Directory"));
	    panel.add(directoryLabel);
	    directoryLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
	    directoryLabel.setBounds(134,134,160,22);
	    // Directory and capacity start hidden; fillDialog or switchVisibility show them when the
	    // selected drive group has at least one DISK_HARD drive.
	    directoryLabel.setVisible(false);
	    capacityLabel.setText(LocalStrings.getString("MediaPoolDialog.Label_Capacity_MB"));
	    panel.add(capacityLabel);
	    capacityLabel.setFont(new Font("SansSerif", Font.PLAIN, 12));
	    capacityLabel.setBounds(134,159,160,22);
	    capacityLabel.setVisible(false);
	    panel.add(directory);
	    directory.setFont(new Font("Dialog", Font.PLAIN, 12));
	    directory.setBounds(299,134,179,22);
	    directory.setVisible(false);
	    panel.add(capacity);
	    capacity.setFont(new Font("Dialog", Font.PLAIN, 12));
	    capacity.setBounds(299,159,179,22);
	    capacity.setVisible(false);
	    // The strategy values are shown in these read-only text fields, and Apply reads them from
	    // here rather than from the hidden mediaStrg and mediaChg combos.
	    mediaChgTF.setEditable(false);
	    mediaChgTF.setSelectedTextColor(Color.black);
	    panel.add(mediaChgTF);
	    mediaChgTF.setFont(new Font("SansSerif", Font.PLAIN, 12));
	    mediaChgTF.setBounds(299,84,179,22);
	    mediaStrgTF.setEditable(false);
	    mediaStrgTF.setSelectedTextColor(Color.black);
	    panel.add(mediaStrgTF);
	    mediaStrgTF.setFont(new Font("SansSerif", Font.PLAIN, 12));
	    mediaStrgTF.setBounds(299,59,179,22);
	    tabbedPane.setSelectedComponent(panel);
	    tabbedPane.setSelectedIndex(0);
	    tabbedPane.setTitleAt(0,LocalStrings.getString("MediaPoolDialog.Pane_Media_pool"));
	    buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
	    getContentPane().add(buttonPanel);
	    buttonPanel.setBounds(7,288,494,35);
	    Ok.setText(LocalStrings.getString("MediaPoolDialog.Button_Ok"));
	    Ok.setActionCommand("OK");
	    buttonPanel.add(Ok);
	    Ok.setFont(new Font("SansSerif", Font.PLAIN, 12));
	    Ok.setBounds(154,5,51,25);
	    Apply.setText(LocalStrings.getString("MediaPoolDialog.Button_Apply"));
	    Apply.setActionCommand("\u00dcbernehmen");
	    buttonPanel.add(Apply);
	    Apply.setFont(new Font("SansSerif", Font.PLAIN, 12));
	    Apply.setBounds(210,5,107,25);
	    Delete.setText(LocalStrings.getString("MediaPoolDialog.Button_Delete"));
	    Delete.setActionCommand("L\u00f6schen");
	    buttonPanel.add(Delete);
	    Delete.setFont(new Font("SansSerif", Font.PLAIN, 12));
	    Delete.setBounds(322,5,83,25);
	    Cancel.setText(LocalStrings.getString("MediaPoolDialog.Button_Cancel"));
	    Cancel.setActionCommand("Abbruch");
	    buttonPanel.add(Cancel);
	    Cancel.setFont(new Font("SansSerif", Font.PLAIN, 12));
	    Cancel.setBounds(410,5,79,25);
	    locationBitmap.setIcon(imageIcon1);
	    // One listener serves all four buttons and dispatches by event source, so the action
	    // commands set above take no part in routing.
	    SymAction lSymAction = new SymAction();
	    Ok.addActionListener(lSymAction);
	    Apply.addActionListener(lSymAction);
	    Delete.addActionListener(lSymAction);
	    Cancel.addActionListener(lSymAction);
	    // Typing into these fields marks the dialog changed; eol and capacity also validate each
	    // key, while the hidden name field gets no listener.
	    SymKey aSymKey = new SymKey(this);
	    pool_id.addKeyListener(aSymKey);
	    descript.addKeyListener(aSymKey);
	    eol.addKeyListener(aSymKey);
	    // SymWindow reacts only to windowOpened, which starts the loader thread.
	    SymWindow aSymWindow = new SymWindow(this);
	    addWindowListener(aSymWindow);
	    capacity.addKeyListener(aSymKey);
	    directory.addKeyListener(aSymKey);
	    // Runs after setSize, so centering uses the dialog's pixel size before addNotify adds the
	    // insets.
	    centerScreen();
	}
	
	public void start()
	{
		// Guard so a second windowOpened or start call does not spawn another loader while runner
		// is set.
		if (runner == null)
		{
			runner = new Thread(this);
			runner.start();
			if (Trace.actLevel >= 7){MessageView.trace(LocalStrings.getString("MediaPoolDialog.Message_Runner_started"));}
		}
	}

	public void stop()
	{
		if (runner != null)
		{
			runner.stop();
			runner = null;
			if (Trace.actLevel >= 7){MessageView.trace(LocalStrings.getString("MediaPoolDialog.Message_Runner_stopped"));}
			
		}

	}

	/**
	 * Loader body: fills combos, then the dialog fields, then wires the group listener and
	 * validates eol, showing a wait cursor throughout.
	 */
	public void run()
	{
	    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	    fillComboBoxes();
	    fillDialog();

	    // Attached only after fillComboBoxes and fillDialog, so their programmatic selections
	    // neither set changed nor trigger switchVisibility queries.
	    SymItem lSymItem = new SymItem();
	    grpName.addItemListener(lSymItem);
	    // Enables all three buttons, after which the eol check may disable Ok and Apply again;
	    // Delete stays enabled regardless.
	    setButtons(true);
	    // Passing 0 checks only the stored eol text, so a zero or non-numeric value from the
	    // database leaves Ok and Apply disabled.
	    vCheckValidEOL((char)0);

	    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}

    public MediaPoolDialog()
    {
	this((Frame)null);
    }

    public MediaPoolDialog(Frame parent, String mediaName,TabTree panel, LocalDBConns dbConnection)
    {
	this(parent);
	this.dbConnection = dbConnection;
	this.mediaName = mediaName;
	// Title is the localized prefix, the pool name, the localized server part, the server name and
	// a closing bracket.
	sTitle = LocalStrings.getString("MediaPoolDialog.Title_Media_pool")+mediaName+LocalStrings.getString("MediaPoolDialog.Title_Server")+dbConnection.getServerName()+"]";
	this.setTitle(sTitle);
	treePanel=panel;
    }

    public void setVisible(boolean b)
    {
	super.setVisible(b);
    }



    public void centerScreen()
    {
	Dimension dim = getToolkit().getScreenSize();
	Rectangle abounds = getBounds();
	// Example: on a 1024x768 screen a 513x331 dialog goes to (255,218), using integer division of
	// the leftover width and height.
	setLocation((dim.width-abounds.width)/2,(dim.height-abounds.height)/2);
	requestFocus();			
    }
    private void setButtons(boolean b)
    {
	Ok.setEnabled(b);
	Apply.setEnabled(b);
	Delete.setEnabled(b);
    }

public void addNotify()
{
	// Record the size of the window prior to calling parents addNotify.
	Dimension size = getSize();

	// The size read just before this call is the intended content size; the insets are known only
	// once the peer exists.
	super.addNotify();

	// Runs once, because addNotify can be called again after a dispose and the insets must not be
	// added twice.
	if (frameSizeAdjusted)
		return;
	frameSizeAdjusted = true;

	// Adjust size of frame according to the insets and menu bar
	Insets insets = getInsets();
	// Example: insets of 4, 4, 30 and 4 turn the 513x331 content size into a 521x365 window.
	setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
}

// Used by addNotify
boolean frameSizeAdjusted = false;
	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel panel = new JPanel();
	JTextField name = new JTextField();
	JTextField pool_id = new JTextField();
	JLabel descLabel = new JLabel();
	JTextField descript = new JTextField();
	JLabel drivegrupeLabel = new JLabel();
	JComboBox grpName = new JComboBox();
	JLabel mediaStrgLabel = new JLabel();
	JComboBox mediaStrg = new JComboBox();
	JLabel mediaChgLabel = new JLabel();
	JComboBox mediaChg = new JComboBox();
	JLabel eolLabel = new JLabel();
	JTextField eol = new JTextField();
	JButton locationBitmap = new JButton();
	JComboBox grpID = new JComboBox();
	JLabel directoryLabel = new JLabel();
	JLabel capacityLabel = new JLabel();
	JTextField directory = new JTextField();
	JTextField capacity = new JTextField();
	JTextField mediaChgTF = new JTextField();
	JTextField mediaStrgTF = new JTextField();
	/**
	 * Parallel models, both filled in grp_id order, so index i of the names matches index i of the
	 * ids; switchVisibility relies on this pairing.
	 */
	StringComboBoxModel grpNameCBModel	 = new StringComboBoxModel();
	StringComboBoxModel grpIdCBModel	 = new StringComboBoxModel();
	JPanel buttonPanel = new JPanel();
	JButton Ok = new JButton();
	JButton Apply = new JButton();
	JButton Delete = new JButton();
	JCancelButton Cancel = new JCancelButton();
	ImageIcon imageIcon1 = new ImageIcon(ImageIcons.getImage("mediapooldialog"));

	// Escapes single quotes for use inside an SQL string literal
	private static String escapeSql(Object value)
	{
		// Doubles each single quote, so a'b becomes a''b inside the quoted literal; a null value
		// becomes the text null through String.valueOf.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Both queries sort by grp_id, which keeps the name and id lists aligned entry for entry.
	 */
	void fillComboBoxes()
	{
		String query = ("SELECT grp_name FROM drive_groups ORDER BY grp_id");
		ComboBox cb = new ComboBox(dbConnection);
		cb.fill(grpNameCBModel,query,false);
		if (!grpNameCBModel.isEmpty())
		{
		    // Preselects the first group so a combo never starts blank; fillDialog later replaces
		    // this with the pool's stored group.
		    grpName.setSelectedIndex(0);
		}
		query = ("SELECT grp_id FROM drive_groups ORDER BY grp_id");
		cb.fill(grpIdCBModel,query,false);
		if (!grpIdCBModel.isEmpty())
		{
		    //to set first item in combobox on client side
		    grpID.setSelectedIndex(0);
		}
	}
	/**
	 * Loads the pool row by name; because of the join with drive_groups, a pool whose drive_grp
	 * matches no group loads nothing and the fields stay empty.
	 */
	void fillDialog()
	{
		name.setText(mediaName);
		Statement st = dbConnection.getDBConnectionStatement();
		String query = (" SELECT name, pool_id, descript, drive_grp, media_strg, media_chg, eol, disk_dir, disk_capac, grp_name FROM media_pools, drive_groups " +
							"WHERE media_pools.drive_grp = drive_groups.grp_id AND media_pools.name = '"+escapeSql(mediaName)+"'");
		try
		{
			ResultSet rs = st.executeQuery(query);
			while (rs.next())
			{
				pool_id.setText(rs.getString(2));
				// Selection by value; columns 10 and 4 are the group name and id, set separately
				// in the two combos.
				grpName.setSelectedItem(rs.getString(10));
				grpID.setSelectedItem(rs.getString(4));
				descript.setText(rs.getString(3));
				mediaStrgTF.setText(rs.getString(5));
				mediaChgTF.setText(rs.getString(6));
				eol.setText(rs.getString(7));
				dir = rs.getString(8);
				cap = rs.getString(9);
				directory.setText(dir);
				capacity.setText(cap);
				// Counts hard-disk drives in the pool's group to decide whether the directory and
				// capacity fields are shown.
				int count = 0;
				query = ("SELECT count(*) FROM hw_drives WHERE grp_id = '"+escapeSql(grpID.getSelectedItem())+
						"' AND ((hw_drives.typ='DISK_HARD'))");
				try
				{
					rs = st.executeQuery(query);
					if(rs.next())
					{
						count = rs.getInt(1);
						if (count > 0)
 						{
							directoryLabel.setVisible(true);
 							capacityLabel.setVisible(true);
 							directory.setVisible(true);
 							capacity.setVisible(true);
						}
					}
				}
				catch	(SQLException ex)
				{
					if (Trace.actLevel >= 1){MessageView.trace("SQLException: "+ex.getMessage());}

				}
			}

		}
		catch (SQLException ex)
		{
			if (Trace.actLevel >= 1){MessageView.trace("SQLException1: "+ex.getMessage());}

		}
	}

    /**
     * Keeps the id model in step with the chosen group name and shows or hides the disk fields by
     * counting DISK_HARD drives in that group.
     */
    void switchVisibility()
    {
		int count = 0;
		// Example: names [A, B] and ids [1, 2]; choosing B at index 1 selects id 2, which Apply
		// then writes as drive_grp.
		String s = (String)grpIdCBModel.getElementAt(grpName.getSelectedIndex());
		grpIdCBModel.setSelectedItem(s);
		Statement st = dbConnection.getDBConnectionStatement();
		String query = ("SELECT count(*) FROM hw_drives WHERE grp_id = '"+escapeSql(s)+
				"' AND ((hw_drives.typ='DISK_HARD'))");
		try
		{
			ResultSet rs = st.executeQuery(query);
			if(rs.next())
			{
				count = rs.getInt(1);
				// When shown again, the fields are reset to the loaded dir and cap, discarding any
				// typed directory or capacity.
				if (count > 0)
 				{
				    directoryLabel.setVisible(true);
 				    capacityLabel.setVisible(true);
 				    directory.setVisible(true);
 				    capacity.setVisible(true);
					directory.setText(dir);
					capacity.setText(cap);
				}
				else 
 				{
				    directoryLabel.setVisible(false);
 				    capacityLabel.setVisible(false);
 				    directory.setVisible(false);
 				    capacity.setVisible(false);
				}
			}
		}
		catch	(SQLException ex)
		{
			if (Trace.actLevel >= 1){MessageView.trace("SQLException: "+ex.getMessage());}

		}
	}


	class SymAction implements java.awt.event.ActionListener {
	public void actionPerformed(java.awt.event.ActionEvent event) {
	Object object = event.getSource();
	if (object == Ok)
	Ok_actionPerformed(event);
	else if (object == Apply)
	Apply_actionPerformed(event);
	else if (object == Delete)
	Delete_actionPerformed(event);
	else if (object == Cancel)
	Cancel_actionPerformed(event);
	}
	}

	/**
	 * Validates eol, then lets Apply decide whether to write; when nothing changed, Apply returns
	 * without writing and the dialog is disposed.
	 */
	void Ok_actionPerformed(java.awt.event.ActionEvent event) {
	    vCheckValidEOL((char)0);
	    if(!changed)
	    {
		dispose();
	    }
	Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	Apply_actionPerformed(event);

	dispose();
	Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	void Apply_actionPerformed(java.awt.event.ActionEvent event) {
	    // Recomputed here so the enabled state of Apply reflects the current eol text before it is
	    // tested below.
	    vCheckValidEOL((char)0);
	    // changed is set only by typing into a watched field or by picking another drive group;
	    // without either, or with an invalid eol, nothing is written.
	    if(!changed || !Apply.isEnabled())
	    {
		return;
	    }

	Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

	    t.col.put("name",name.getText());
	    t.col.put("pool_id",pool_id.getText());
	    t.col.put("descript",descript.getText());
	    // Takes the id from the id model, which switchVisibility sets from the selected name, not
	    // from the visible combo.
	    t.col.put("drive_grp",(String)grpIdCBModel.getSelectedItem());
	    t.col.put("media_strg",mediaStrgTF.getText());
	    t.col.put("media_chg",mediaChgTF.getText());
	    t.col.put("eol",eol.getText());
	    t.col.put("disk_capac",capacity.getText());
	    t.col.put("disk_dir",directory.getText());
	    Update update = new Update(dbConnection);
	    update.mediaPools(t);

	Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}

	/**
	 * Deletes the pool selected in the tree after checking for events and media that still
	 * reference it.
	 */
	void Delete_actionPerformed(java.awt.event.ActionEvent event)
	{

		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// The pool name comes from the tree's current selection, not from mediaName.
		String itemName = treePanel.getSelectedNodeString();
		treePanel.getSelectedNode().getIconValue();
		treePanel.getSelectedNode();

		boolean references = false;
		int count = 0;
		Statement st = dbConnection.getDBConnectionStatement();
		// Look if there are events assigned!
		String query = ("SELECT count(*) FROM mediapools_events WHERE object = '"+escapeSql(itemName)+"'");
		try
		{
			ResultSet rs2 = st.executeQuery(query);

			if(rs2.next())
			{
				count = rs2.getInt(1);
				if (count > 0){references = true;}
			}
		}
		catch (SQLException ex)
		{
			if (Trace.actLevel >= 1){MessageView.trace("SQLException: "+ex.getMessage());}

		}


		// Media still assigned to this pool also count as references.
		query = ("SELECT count(*) FROM media WHERE pool = '"+escapeSql(itemName)+"'");
		try
		{
			ResultSet rs = st.executeQuery(query);

			if(rs.next())
			{
				count = rs.getInt(1);
				if (count > 0){references = true;}
			}
		}
		catch (SQLException ex)
		{
			if (Trace.actLevel >= 1){MessageView.trace("SQLException: "+ex.getMessage());}

		}

		// Referenced pools go to MediaPoolsDelDialog instead; if both count queries fail,
		// references stays false and the plain confirm path runs.
		if (references)
		{

			MediaPoolsDelDialog medpoolDelDlg = new MediaPoolsDelDialog(parent, itemName, dbConnection);
			medpoolDelDlg.show();

		}
		else
		{
			String string1 = LocalStrings.getString("MediaPoolDialog.Button_Yes");
			String string2 = LocalStrings.getString("MediaPoolDialog.Button_No");
			Object[] options = {string1,string2
				};
			// Yes is the first option, so choosing it returns YES_OPTION (0); No is the default
			// choice.
			int n = JOptionPane.showOptionDialog(this,
					LocalStrings.getString("MediaPoolDialog.Dialog_Do_you_really_want_to_delete_this_media_pool"),
					itemName+LocalStrings.getString("MediaPoolDialog.Dialog_Delete"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,
					options,
					string2);

			if (n == JOptionPane.YES_OPTION)
			{
				// DB-deleting
				st = dbConnection.getDBConnectionStatement();
				query = ("DELETE FROM media_pools WHERE name='"+escapeSql(itemName)+"'");

				try
				{
					st.executeUpdate(query);
					// The tree node is removed and the dialog closed only after the delete
					// statement succeeds.
					treePanel.removeCurrentNode();
					dispose();
				}
				catch	(SQLException ex)
				{
					if (Trace.actLevel >= 1){MessageView.trace("SQLException: "+ex.getMessage());}

				}
			}
		}


		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

	}

	void Cancel_actionPerformed(java.awt.event.ActionEvent event) {
	    dispose();
	}



    /**
     * Static listener that holds the dialog explicitly and routes each typed key to the handler of
     * the source field.
     */
    static class SymKey extends java.awt.event.KeyAdapter {
	private final MediaPoolDialog dialog;

	SymKey(MediaPoolDialog dialog)
	{
	    this.dialog = dialog;
	}

	public void keyTyped(java.awt.event.KeyEvent event)
	{
	    Object object = event.getSource();
	    if (object == dialog.name)
		dialog.name_keyTyped(event);
	    else if (object == dialog.pool_id)
		dialog.pool_id_keyTyped(event);
	    else if (object == dialog.descript)
		dialog.descript_keyTyped(event);
	    else if (object == dialog.eol)
		dialog.eol_keyTyped(event);
	    else if (object == dialog.capacity)
		dialog.capacity_keyTyped(event);
	    else if (object == dialog.directory)
		dialog.directory_keyTyped(event);
	}
    }

    void name_keyTyped(java.awt.event.KeyEvent event)
    {
	changed = true;
    }

    void pool_id_keyTyped(java.awt.event.KeyEvent event)
    {
	changed = true;
    }

    void descript_keyTyped(java.awt.event.KeyEvent event)
    {
	changed = true;
    }

    /**
     * Enables Ok and Apply only when eol plus the typed char parses to a nonzero int. Example:
     * text 3 and key 0 give 30, enabled; empty text gives a parse failure and 0, disabled.
     */
    void vCheckValidEOL(char cCheck)
    {
	String check = "";
	int iEol = 0;
	boolean  bEnableFlag = true;

	if(eol.getText() != null)
	{
	    check = eol.getText().toString();
	    // keyTyped runs before the character reaches the field, so it is appended here to check
	    // the value the field is about to hold.
	    if (cCheck != (char)0)
	    {
		if((cCheck >= '0' && cCheck <= '9') || cCheck == '-')
		    check += cCheck;
	    }
	    // Try to get string as integer...
	    try
	    {
		iEol = Integer.parseInt(check);
	    } catch (Exception e)
	    {
		iEol = 0;
	    }
	    // Zero and unparsable input both land here; a negative value such as -5 still enables the
	    // buttons.
	    if( iEol == 0)
	    {
		System.out.println("MediaPoolDialog.vCheckValidEOL() warning eol="+iEol); 
		bEnableFlag = false;
	    }
	}

	Ok.setEnabled(bEnableFlag);
	Apply.setEnabled(bEnableFlag);

    }


    void eol_keyTyped(java.awt.event.KeyEvent event)
    {
	vCheckValidEOL(event.getKeyChar());
	changed = true;

    }


    /**
     * Rejects a key when digitStringControl reports it invalid, or when the field already holds
     * more than 15 characters and the key is not backspace.
     */
    void capacity_keyTyped(java.awt.event.KeyEvent event)
    {
	int i = capacity.getText().length();
	char c = event.getKeyChar();
	boolean invalidChar = StringControl.digitStringControl(c);
	// Consuming the event keeps the character out of the field; example: with 16 characters typed,
	// a further 7 is dropped but backspace passes.
	if( invalidChar || (i > 15 && c != '\b'))
	    event.consume();
	else changed = true;

    }


    void directory_keyTyped(java.awt.event.KeyEvent event)
    {
	changed = true;
    }


    class SymItem implements java.awt.event.ItemListener
    {
	public void itemStateChanged(java.awt.event.ItemEvent event)
	{
	    Object object = event.getSource();
	    if (object == grpName)
		grpName_itemStateChanged(event);
	}
    }



    /**
     * A selection change also fires DESELECTED for the old item, so acting only on SELECTED runs
     * the query once per change.
     */
    void grpName_itemStateChanged(java.awt.event.ItemEvent event)
    {
	if (event.getStateChange() == ItemEvent.SELECTED)
	{
	    switchVisibility();
	    changed = true;
	}
    }




    static class SymWindow extends java.awt.event.WindowAdapter
    {
	private final MediaPoolDialog dialog;

	SymWindow(MediaPoolDialog dialog)
	{
	    this.dialog = dialog;
	}

	public void windowOpened(java.awt.event.WindowEvent event)
	{
	    Object object = event.getSource();
	    if (object == dialog)
		dialog.MediaPoolDialog_windowOpened(event);
	}
    }


    /**
     * Starts loading once the modal dialog is showing and moves focus to Cancel; exceptions from
     * either step are ignored.
     */
    void MediaPoolDialog_windowOpened(java.awt.event.WindowEvent event)
   {
	   try {this.start();} catch (Exception e){}
	   try {	this.Cancel.requestFocus();} catch(Exception e){}
	}



    void MediaPoolDialog_windowClosing(java.awt.event.WindowEvent event)
    {
	try {this.stop();} catch (Exception e){}
    }

    String getCVSId()
    { return "$Id: MediaPoolDialog.java,v 1.11 2003/07/04 09:10:25 dev Exp $";}

}
