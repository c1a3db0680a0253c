/*
 * Shows a modal dialog that collects a drive, media type, media pool, storage pool and optional
 * label, then sends a "newMedia" command for initializing a new media through a remote shell. The
 * combo boxes fill in a cascade: opening the window loads the media pools, choosing a pool reloads
 * drive numbers and storage pools, and choosing a drive reloads the loader fields and media types.
 * Every lookup goes through a lazily built MediaDataAccess tied to the current connection. The
 * constructor used sets either a ComponentMedia or a TabTree, which decides whether the pool is
 * locked to the selected tree node and where the new entry is shown after start. Cancel, window
 * closing and a successful start all end in one dispose path that stores the window bounds first.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.MediaDataAccess;
import de.dorrora.sesam.gui.client.media.ComponentMedia;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.TimedJOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ItemEvent;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Modal dialog for initializing a new media.
 * 
 */
public class MediaNew extends JDialog {
	/**
	 * 
	 */
	private static final long serialVersionUID = 669059963545168698L;
	/**
	 * Connection handed to the remote shell and to the data access; replacing it through
	 * setServerConnection also drops the cached data access.
	 */
	LocalDBConns dbConnection;
	/**
	 * Set only by the ComponentMedia constructor; when non-null, start adds the new media as a
	 * table row here rather than as a tree node.
	 */
	ComponentMedia comp;
	/**
	 * Set only by the TabTree constructor; when non-null, the media pool comes from the selected
	 * node and the pool combo is disabled on open.
	 */
	TabTree tree;
	private MediaDataAccess dataAccess = null;
	private String serverName = null;
	
	/**
	 * Builds the fixed layout and wires the listeners, but loads no data; combo contents arrive
	 * only when the window opens.
	 */
	public MediaNew(Frame parent) {
		super(parent);
		setModal(true);

		getContentPane().add(tabbedPane);

		getContentPane().add(buttonPanel);
		tabbedPane.add(panel);
		buttonPanel.add(start);
		buttonPanel.add(Cancel);
		tabbedPane.setBounds(9, 2, 342, 370);
		panel.setBounds(2, 27, 595, 413);
		buttonPanel.setBounds(14, 380, 325, 35);
		start.setBounds(163, 5, 73, 25);
		Cancel.setBounds(241, 5, 79, 25);
		
		tabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
		panel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		start.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		// A null layout is what makes the setBounds calls above take effect.
		getContentPane().setLayout(null);
		
		panel.setLayout(null);
		
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
		
		// Models are attached before the item listeners are added further down, so setting models
		// here triggers no data loads.
		panel.getDriveNum().setModel(driveNumCBModel);
		panel.getStoragePool().setModel(storagePoolCBModel);
		panel.getMediaType().setModel(mediaTypeCBModel);
		panel.getMediaPool().setModel(mediaPoolCBModel);
		
		tabbedPane.setSelectedComponent(panel);
		tabbedPane.setSelectedIndex(0);
		setSize(358,420);

		start.setText(LocalStrings.getString("MediaNew.Button_Start"));
		Cancel.setText(LocalStrings.getString("MediaNew.Button_Cancel"));
		tabbedPane.setTitleAt(0,LocalStrings.getString("MediaNew.Pane_New_media"));
		
		setVisible(false);
		panel.setVisible(false);

        // Restores the last saved bounds if any were stored by doDisposeAction; otherwise the
        // dialog is centred with the 358x420 size set above.
        if (!Placer.retrieveBounds(this))
			centerScreen();
			
		SymItem lSymItem = new SymItem();
		panel.getDriveNum().addItemListener(lSymItem);
		panel.getMediaPool().addItemListener(lSymItem);
		panel.getNextFreeRB().addItemListener(lSymItem);
		panel.getFromCodeRB().addItemListener(lSymItem);
		SymAction lSymAction = new SymAction();
		Cancel.addActionListener(lSymAction);
		start.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow(this);
		addWindowListener(aSymWindow);
		SymKey aSymKey = new SymKey(this);
		panel.getLabel().addKeyListener(aSymKey);
	}
	
	
	public MediaNew() {
		this((Frame)null);
	}
	
	/**
	 * A master mode of "0" gives the plain title; otherwise the server name is appended before a
	 * closing bracket.
	 */
	public MediaNew(Frame parent, TabTree tree, LocalDBConns dbConnection) {
		this(parent);
		this.tree = tree;
		this.dbConnection = dbConnection;
		if (Globals.getClipped("masterMode") == "0")
			setTitle(LocalStrings.getString("MediaNew.Title_Adding_a_new_media"));
		else
			setTitle(LocalStrings.getString("MediaNew.Title_Adding_a_new_media_server")+dbConnection.serverName+"]");
	}
	
	public MediaNew(Frame parent, ComponentMedia comp, LocalDBConns dbConnection) {
		this(parent);
		this.comp = comp;
		this.dbConnection = dbConnection;
		if (Globals.getClipped("masterMode") == "0")
			setTitle(LocalStrings.getString("MediaNew.Title_Adding_a_new_media"));
		else
			setTitle(LocalStrings.getString("MediaNew.Title_Adding_a_new_media_server")+dbConnection.serverName+"]");
	}

	public void setVisible(boolean b)
	{
		super.setVisible(b);
	}

	/**
	 * Example: a 1920x1080 screen and a 358x420 dialog give the location (781, 330).
	 */
	public void centerScreen()
	{
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * Find out if the frame size has been adjusted.
	 */
	boolean frameSizeAdjusted = false;
	
	/**
	 * Overrides Container.addNotify.  This method is called to inform
	 * the frame that it has been "connected" to the native screen
	 * resource.
	 * This forces the frame size to be what the programmer expects,
	 * given that the Insets are not known prior to the addNotify.
	 */
	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();
		
		// Insets are only known after the native peer exists, so the size is read before this call
		// and the insets are added afterwards.
		super.addNotify();
		
		// The flag stops the dialog from growing again if addNotify runs a second time. Example:
		// 358x420 with insets 4, 4, 23 and 4 becomes 366x447.
		if (frameSizeAdjusted)
		{
			return;
		}
		frameSizeAdjusted = true;
		
		// Adjust size of frame according to the insets
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width,
			insets.top + insets.bottom + size.height );
	}

	JTabbedPane tabbedPane = new JTabbedPane();
	/**
	 * The four combo models below belong to the panel's drive, storage pool, media type and media
	 * pool combos.
	 */
	MediaNewPanel panel = new MediaNewPanel();
	StringComboBoxModel driveNumCBModel = new StringComboBoxModel();
	StringComboBoxModel storagePoolCBModel = new StringComboBoxModel();
	StringComboBoxModel mediaTypeCBModel = new StringComboBoxModel();
	StringComboBoxModel mediaPoolCBModel = new StringComboBoxModel();
	JPanel buttonPanel = new JPanel();
	JButton start = new JButton();
	JCancelButton Cancel = new JCancelButton();
	
	/**
	 * Reloads the drives for the selected pool and selects the first one if there is any. On a
	 * JComboBox that selection fires a SELECTED event, which then refills the loader fields and
	 * media types.
	 */
	void fillDriveNumberComboBox()
	{
		driveNumCBModel.removeAllElements();
		//*
		//*  Get the desired media pool name.
		//*
		String name = (String) panel.getMediaPool().getSelectedItem();
		String[] driveNums = getDataAccess().getDriveNumsByMediaPoolsName(name);
		driveNumCBModel.setItems(driveNums);
		if (!driveNumCBModel.isEmpty())
			panel.getDriveNum().setSelectedIndex(0);
	}
	
	void fillStoragePoolComboBox() {
		storagePoolCBModel.removeAllElements();	
		//*
		//*	    Get the selected media pool.
		//*		
		String mediapool = (String)panel.getMediaPool().getSelectedItem();
		// Unlike the drive combo, the first storage pool is selected automatically, so start sends
		// a storage pool whenever the pool has at least one.
		String[] mediapoolLocations = getDataAccess().getMediapoolLocationsFromMediapoolRelations(mediapool);
		storagePoolCBModel.setItems(mediapoolLocations);
		if (!storagePoolCBModel.isEmpty())
			panel.getStoragePool().setSelectedIndex(0);
	}
	
	/**
	 * Leaves no media type selected, so start keeps refusing until the user picks one.
	 */
	void fillMediaTypeComboBox() {
		mediaTypeCBModel.removeAllElements();
		//*
		//*	    Get the selected drive number.
		//*
		String driveNum = (String)panel.getDriveNum().getSelectedItem();			
		//*
    	//*		Get the media types of the selected drive.
		//*
		String[] mediaTypes = getDataAccess().getMediatypesByHwDrivesNum(driveNum);
		mediaTypeCBModel.setItems(mediaTypes);
	}

	void fillMediaPoolComboBox() {
		mediaPoolCBModel.removeAllElements();
		//*
		//*     Get all media pool names.
		//*
		String excludePools = "";
		String[] names = getDataAccess().getNamesFromMediaPools(excludePools);
		mediaPoolCBModel.setItems(names);
	}

	/**
	* Fill the edit fields with information,
	* which depends on the combo boxes selection.
	*/
    void fillEditFields()
    {
            //*
            //*     Get the selected drive number.
            //*
            String driveNum = (String)panel.getDriveNum().getSelectedItem();
            //*
            //*     Get the loader information of the selected drive.
            //*
            String[] model = getDataAccess().getLoaderInfoByHwDriveNum(driveNum);
            // Relies on at least four entries, in the order loader number, type, device and
            // client; a null result leaves the previous text in place.
            if (model != null) {
                    panel.getLoaderNum().setText(model[0]);
                    panel.getTyp().setText(model[1]);
                    panel.getDevice().setText(model[2]);
                    panel.getClient().setText(model[3]);
            }
    }

	// Media pool name is the first word of the selected tree node
	private String getMediapoolName() {
		String itemName = (String)tree.getSelectionPathNode().getUserObject();
		StringTokenizer tok = null;
		tok = new StringTokenizer(itemName, " ");
		String mediapool = itemName;
		if ( tok.hasMoreTokens() )
			mediapool = tok.nextToken();
		return mediapool;
	}
	
	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == MediaNew.this.Cancel)
				MediaNew.this.cancel_actionPerformed(event);
			else if (object == MediaNew.this.start)
				MediaNew.this.start_actionPerformed(event);
		}
	}
	
	void cancel_actionPerformed(java.awt.event.ActionEvent event) {
		doDisposeAction();
	}
	
	/**
	 * Checks run in order: drive, then media type, then a label when "from code" is chosen. The
	 * first failure shows an error, focuses that field and leaves the dialog open. The cursor is
	 * reset at the end on every path.
	 */
	void start_actionPerformed(java.awt.event.ActionEvent event) {	
		start.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
		if (panel.getDriveNum().getSelectedIndex() < 0)
		{
			JXOptionPane.showMessageDialog(this, 
				LocalStrings.getString("MediaNew.Dialog_Please_select_drive"), 
				LocalStrings.getString("MediaNew.Dialog_Initialize_new_media"), 
				JOptionPane.ERROR_MESSAGE);
			panel.getDriveNum().requestFocus();
		}
		else
			if (panel.getMediaType().getSelectedIndex() < 0)
			{
				JXOptionPane.showMessageDialog(this, 
					LocalStrings.getString("MediaNew.Dialog_Please_select_a_media_type"), 
					LocalStrings.getString("MediaNew.Dialog_Initialize_new_media"), 
					JOptionPane.ERROR_MESSAGE);
				panel.getMediaType().requestFocus();
			}
			else
				if (panel.getFromCodeRB().isSelected() && ((panel.getLabel().getText().trim().equals(""))))
				{
					JXOptionPane.showMessageDialog(this, 
						LocalStrings.getString("MediaNew.Dialog_Please_enter_a_label_no"), 
						LocalStrings.getString("MediaNew.Dialog_Initialize_new_media"), 
						JOptionPane.ERROR_MESSAGE);
					panel.getLabel().requestFocus();					
				}
				else
				{					
					String sDriveNum = (String)panel.getDriveNum().getSelectedItem();
					String sMediaType = (String)panel.getMediaType().getSelectedItem();
					String sMediaInfo = null;
					String sSwitch = "-m";
					// Stays null when neither introduction mode is selected.
					String sAutoIniString = null;
					
					if (panel.getIntromodeTake().isSelected())
					{
						sAutoIniString = "take";
					}
					else
					if (panel.getIntromodeOver().isSelected())
					{
						sAutoIniString = "overwrite";
					}					
					
					if ((panel.getNextFreeRB().isSelected()))
					{
						//*
						//*  Take the next free label from mediapool.
						//*
						sMediaInfo = (String)panel.getMediaPool().getSelectedItem();
						sSwitch = "-m";
					}
					else
					{
						//*
						//*  Take the entered label, padded with leading zeros.
						//*
						String sMask = "00000";
						// Pads the label with zeros to five digits. Example: pool "POOL" and input
						// "42" give mask "000" and media info "POOL00042". An input longer than
						// five characters gives a negative end index, and substring throws.
						int maxLen = sMask.length();
						String sInput = panel.getLabel().getText().trim();
						int inputLen = (sInput).length();
						sMask = sMask.substring(0, maxLen - inputLen);
						sMediaInfo = (String)panel.getMediaPool().getSelectedItem() + sMask + sInput;
						sSwitch = "-t";
					}
					
					String sStoragePool = (String)panel.getStoragePool().getSelectedItem();
					
					// The storage pool option is added only when one is selected; otherwise null
					// is passed on.
					if (sStoragePool!=null)
					{
						sStoragePool = " -L " + sStoragePool;
					}
					
					// The label typed into the dialog is sent only through the "-t" branch; with
					// "-m" the remote side picks the next free label of the pool.
					srs.makeCommandString("A","newMedia",sDriveNum,sSwitch,sMediaInfo,sAutoIniString,sMediaType,sStoragePool,"***","");
					
					srs.callRemoteShel();
					
					
					//**********************************************************
					//	Update the screen
					//
					if (comp != null)
					{
						Table t = new Table("media");
						t.col.put("label", panel.getLabel().getText().trim());
						t.col.put("sperrkz", "+");
						comp.addNewEntry(t);
					} else if (tree != null) {
						String id = "???";
						
						tree.addObject(tree.getSelectionPathNode(),
								panel.getLabel().getText().trim(),
								"media",
								id);
					}
					Component parentComponent = this;
					Object message = LocalStrings.getString("MediaNew.Dialog_Initialization_of_new_media_started");
					String title = LocalStrings.getString("MediaNew.Dialog_Initialize_new_media");
					int optionType = JOptionPane.DEFAULT_OPTION;
					int messageType = JOptionPane.INFORMATION_MESSAGE;
					Object[] options = null;
					Object initialValue = null;
					// Reports only that initialization has started, with a timeout argument of 3,
					// before the dialog is disposed.
					TimedJOptionPane.showTimeoutDialog(
							parentComponent,
							message,
							title,
							optionType,
							messageType,
							options,
							initialValue,
							3
					);
					doDisposeAction();					
				}
		start.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}// end of start_actionPerformed
	
	/**
	 * The drive check is a separate if, but the other sources are chosen in an else-if chain. Each
	 * listener reacts only to its own component.
	 */
	class SymItem implements java.awt.event.ItemListener {
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if (object == MediaNew.this.panel.getDriveNum())
				MediaNew.this.driveNum_itemStateChanged(event);
			
			if (object == MediaNew.this.panel.getMediaPool())
				MediaNew.this.mediaPool_itemStateChanged(event);
			else if (object == MediaNew.this.panel.getNextFreeRB())
				MediaNew.this.nextFreeRB_itemStateChanged(event);
			else if (object == MediaNew.this.panel.getFromCodeRB())
				MediaNew.this.fromCodeRB_itemStateChanged(event);
		}
	}
	
	/**
	 * Only SELECTED events refill, so the DESELECTED event of the previous item causes no second
	 * lookup.
	 */
	void driveNum_itemStateChanged(java.awt.event.ItemEvent event)
	{
		if (event.getStateChange() == ItemEvent.SELECTED)
		{
			fillEditFields();
			fillMediaTypeComboBox();
		}
	}
	
	void mediaPool_itemStateChanged(java.awt.event.ItemEvent event)
	{
		if (event.getStateChange() == ItemEvent.SELECTED)
		{
			fillDriveNumberComboBox();
			fillStoragePoolComboBox();
		}
	}
	
	/**
	 * Greys the label text to show it is ignored in "next free" mode; any exception from the
	 * colour change is swallowed.
	 */
	void nextFreeRB_itemStateChanged(java.awt.event.ItemEvent event) {
		try {
			panel.getLabel().setForeground(SystemColor.textInactiveText);
		} catch (Exception e) {
		}
	}
	
	void fromCodeRB_itemStateChanged(java.awt.event.ItemEvent event) {
		panel.getLabel().requestFocus();
		try {
			panel.getLabel().setForeground(SystemColor.textText);
		} catch (Exception e) {
		}		
	}
	
	static class SymWindow extends java.awt.event.WindowAdapter {
		private final MediaNew mediaNew;
		
		SymWindow(MediaNew mediaNew) {
			this.mediaNew = mediaNew;
		}
		
		public void windowOpened(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == mediaNew)
				mediaNew.MediaNew_windowOpened(event);
		}
		
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			if (object == mediaNew)
				mediaNew.MediaNew_windowClosing(event);
		}
	}
	
	/**
	 * Setting the pool programmatically fires the same SELECTED event as a user choice, which
	 * starts the whole cascade of drive, storage pool, media type and loader fields.
	 */
	void MediaNew_windowOpened(java.awt.event.WindowEvent event) {
		fillMediaPoolComboBox();
		if (tree != null) {
			String mediapoolName = getMediapoolName();
			panel.getMediaPool().setSelectedItem(mediapoolName);
			panel.getMediaPool().setEnabled(false);
			try {
				panel.getDriveNum().requestFocus();
			} catch (Exception e) {
			}
		}		
	}
	
	void MediaNew_windowClosing(java.awt.event.WindowEvent event) {
		doDisposeAction();
	}
	
	/**
	 * Typing into the label switches to "from code" mode and enables the field before the key
	 * filter runs.
	 */
	static class SymKey extends java.awt.event.KeyAdapter {
		private final MediaNew mediaNew;
		
		SymKey(MediaNew mediaNew) {
			this.mediaNew = mediaNew;
		}
		
		public void keyTyped(java.awt.event.KeyEvent event) {
			Object object = event.getSource();
			if (object == mediaNew.panel.getLabel()) {
				mediaNew.panel.getFromCodeRB().setSelected(true);
				mediaNew.panel.getLabel().setEnabled(true);
				mediaNew.label_keyTyped(event);
			}
		}
	}
	
	/**
	 * Example: with "12345" already entered, typing '6' beeps and the key is consumed, while
	 * backspace still gets through.
	 */
	void label_keyTyped(java.awt.event.KeyEvent event) {
		// Accept at most 5 digits; backspace and delete always pass
		int length = panel.getLabel().getText().length();
		char keyChar = event.getKeyChar();
		if (((keyChar < '0') || (keyChar > '9') || (length >= 5))
				&& (!(keyChar == '\b' || keyChar == '\u007F')))
		{
			super.getToolkit().beep();			
			event.consume();
		}
	}
	
	/**
	 * Saves the bounds before disposing so the next dialog can restore them in the constructor;
	 * any exception from either step is swallowed.
	 */
	private void doDisposeAction()
	{
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns a fixed identification string.
	 */
	String getCVSId() {
		return ("$Id: MediaNew.java,v 1.37 2008/12/10 15:20:55 dev Exp $");
	}

	/**
	 * @return Returns the dataAccess.
	 */
	public MediaDataAccess getDataAccess() {
    		// Built on first use from the current connection and cached until setDataAccess or
    		// setServerConnection clears it.
    		if (dataAccess == null)
    			dataAccess = new MediaDataAccess(getServerConnection());
		return dataAccess;
	}

	public LocalDBConns getServerConnection()
	{
		return dbConnection;
	}


	/**
	 * Clears the cached data access so the next lookup is built against the new connection.
	 */
	public void setServerConnection(LocalDBConns dbConnection)
	{
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}


	public void setDataAccess(MediaDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}
