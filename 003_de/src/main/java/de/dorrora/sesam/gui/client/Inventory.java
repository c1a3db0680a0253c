/*
 * A modal dialog that gathers the settings for a loader inventory run and sends them to the server
 * as one remote shell command. The constructors build the layout and most listeners. When the
 * window opens, a background thread fills the combo boxes through LoaderDataAccess: media pools,
 * storage locations, media types, drive group and drives. It also sets the slot range, barcode
 * option and intro-mode controls, and only then attaches the media pool listener. The media pool
 * name and ID models are kept parallel by index. The Start button validates the choices, turns the
 * checkbox flags into command arguments, calls the remote shell, shows a short notice and disposes
 * the dialog.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.LoaderDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.info.DriveGroup;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Implements Runnable so the database lookups in run execute on the thread created by start rather
 * than inside the constructor.
 */
public class Inventory extends JDialog implements Runnable {

	private static final long	serialVersionUID	= -8991497074682529260L;     
    /**
     * loaderNum "0" selects the media-label-count path for the slot range. autoIniString ends as
     * "no", "yes", "take" or "overwrite". ignoreBarcodeString "yes" adds the " -c yes " argument.
     */
    String loaderNum,autoIniString="no", ignoreBarcodeString="yes", sTitle;
    /**
     * Set by fillDialog; when true, the take/overwrite radio buttons are shown and autoIniString
     * names the chosen mode instead of "yes".
     */
    boolean bNewIntro = false;
	LocalDBConns dbConnection;
    /**
     * Built lazily by getDataAccess and cleared whenever the connection changes, so it always uses
     * the current dbConnection.
     */
    private LoaderDataAccess dataAccess = null;

    String serverName =null;  

    /**
     * Launches the loading thread at most once while runner is unset; called from
     * Inventory_windowOpened.
     */
    public void start() {  
     if (runner == null) {  
      runner = new Thread(this);  
      runner.start();  
     }  
    }  
  
 	/**
 	 * Clears runner after stopping it so a later start can create a fresh thread.
 	 */
 	public void stop(){  
   if (runner != null) {  
      runner.stop();  
      runner = null;  
     }  
    }  
    
    /**
     * fillDialog must run first because fillDriveGroupAndDrive reads the media pool ID combo,
     * which has a selection only after fillDialog has filled it and selected index 0.
     */
    public void run(){   
       fillDialog();
       fillDriveGroupAndDrive((String)getPanel().getMediaPoolID().getSelectedItem());
       // media pool listener is registered only after the combo boxes are filled
       SymItem lSymItem = new SymItem();
       getPanel().getMediaPool().addItemListener(lSymItem);
    }  

    Thread runner;
    InventoryPanel panel = new InventoryPanel();
    private static SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
    /**
     * Uses absolute positioning (null layout). The intro-mode controls, barcode checkboxes and
     * media pool ID combo start hidden until fillDialog decides what to show. Only the auto-ini
     * and ignore-barcode item listeners are attached here.
     */
    public Inventory(Frame parent) {
        super(parent);
			setModal(true);
			getContentPane().setLayout(null);
			// This is the content size; addNotify later enlarges it by the window insets.
			setSize(358,396);
			setVisible(false);
			getContentPane().add(tabbedPane);
			tabbedPane.setFont(new Font("Tahoma",Font.PLAIN,11));
			tabbedPane.setBounds(9,2,342,350);
			tabbedPane.add(panel);
			getPanel().getMediaPool().setModel(mediaPoolCBModel);
			getPanel().getStoragePool().setModel(storagePoolCBModel);
			getPanel().getDrivePool().setEditable(false);
			getPanel().getDrive().setModel(driveCBModel);
			getPanel().getLabelMediaType().setEnabled(false);
			getPanel().getMediaType().setModel(mediaTypeCBModel);
			getPanel().getMediaType().setEnabled(false);
			getPanel().getLabelIntromode().setEnabled(false);
			getPanel().getLabelIntromode().setVisible(false);
			// Take is preselected, so an enabled auto-ini resolves to "take" unless overwrite is
			// chosen.
			getPanel().getIntromodeTake().setSelected(true);
			getPanel().getIntromodeTake().setEnabled(false);
			getPanel().getIntromodeTake().setVisible(false);
			getPanel().getIntromodeOver().setEnabled(false);		
			getPanel().getIntromodeOver().setVisible(false);
			getPanel().getIgnoreBarcode().setVisible(false);
			getPanel().getIgnoreBarcode2().setVisible(false);
			getPanel().getLabelMediaPoolID().setVisible(false);
			getPanel().getMediaPoolID().setModel(mediaPoolIDCBModel);
			getPanel().getMediaPoolID().setVisible(false);

			tabbedPane.setSelectedIndex(0);
			tabbedPane.setTitleAt(0,LocalStrings.getString("Inventory.Pane_Archive_Adjustment"));
			buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
			getContentPane().add(buttonPanel);
			buttonPanel.setBounds(11,354,337,40);
			start.setText(LocalStrings.getString("Inventory.Button_Start"));
			start.setActionCommand("Starten");
			buttonPanel.add(start);
			start.setFont(new Font("Tahoma",Font.PLAIN,11));
			start.setBounds(175,5,73,25);
			Cancel.setText(LocalStrings.getString("Inventory.Button_Cancel"));
			Cancel.setActionCommand("Abbruch");
			buttonPanel.add(Cancel);
			Cancel.setFont(new Font("Tahoma",Font.PLAIN,11));
			Cancel.setBounds(253,5,79,25);
			getContentPane().add(buttonPanel);
			// Reuses bounds stored by doDisposeAction from an earlier dialog and centers only when
			// none are stored.
			if (!Placer.retrieveBounds(this)) {
				centerScreen(); 
			}
			SymAction lSymAction = new SymAction();
			start.addActionListener(lSymAction);
			Cancel.addActionListener(lSymAction);
			SymWindow aSymWindow = new SymWindow(this);
			this.addWindowListener(aSymWindow);
			SymKey aSymKey = new SymKey(this);
			getPanel().getFirstSlotField().addKeyListener(aSymKey);
			getPanel().getLastSlotField().addKeyListener(aSymKey);
			SymItem lSymItem = new SymItem();
			getPanel().getAutoIni().addItemListener(lSymItem);
			getPanel().getIgnoreBarcode().addItemListener(lSymItem);
    }

    public Inventory() {
        this((Frame)null);
    }

    /**
     * setServerConnection also clears any cached data access, so later lookups use this
     * connection.
     */
    public Inventory(Frame parent, HwLoader hwLoader, LocalDBConns dbConnection) {
        this(parent);
		this.dbConnection = dbConnection;
		setServerConnection(dbConnection);
        loaderNum = hwLoader.getLoaderNum();
        StringBuffer sb  = new StringBuffer();
        sb.append(LocalStrings.getString("Inventory.Title_Archive_adjustment_of_"));
        sb.append(hwLoader.getLoaderLabel());
        // The bracketed server name is appended only when the masterMode check passes.
        if (Globals.getClipped("masterMode") != "0")
		{
			sb.append(LocalStrings.getString("Inventory.Title_Server"));
			sb.append(dbConnection.getServerName());
			sb.append("]");
		} 
        setTitle(sb.toString());
    }

    public void setVisible(boolean b) {
        super.setVisible(b);
    }


	/**
	 * Example: a 1280x1024 screen and a 366x425 dialog give the location (457, 299), with integer
	 * division dropping the half pixel.
	 */
	public void centerScreen() 
	{
		Dimension dim =  getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2 , (dim.height - abounds.height) / 2);
		requestFocus();
	}
  
   static public void main(String args[]) {
        (new Inventory()).setVisible(true);
    }
  
    /**
     * The size is read before super.addNotify because the insets are only known once the peer
     * exists. The flag limits the growth to one time. Example: insets 4/4/25/4 turn 358x396 into
     * 366x425.
     */
    public void addNotify() {
        Dimension size = getSize();
        super.addNotify();
        if(this.frameSizeAdjusted)
            return;
        this.frameSizeAdjusted = true;
        Insets insets = getInsets();
        setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }

    boolean frameSizeAdjusted = false;
	JTabbedPane tabbedPane = new JTabbedPane();
	StringComboBoxModel mediaTypeCBModel = new StringComboBoxModel();
	StringComboBoxModel mediaPoolCBModel = new StringComboBoxModel();
	StringComboBoxModel driveCBModel = new StringComboBoxModel();
	StringComboBoxModel storagePoolCBModel = new StringComboBoxModel();
	JPanel buttonPanel = new JPanel();
	JButton start = new JButton();
	JCancelButton Cancel = new JCancelButton();
	StringComboBoxModel mediaPoolIDCBModel = new StringComboBoxModel();

    /**
     * Each row from the data access is {name, id}. Both models are appended in the same order, so
     * an index into the name combo also indexes the matching pool ID.
     */
    public void fillDialog() {
		int i = 0;
        Vector models = getDataAccess().getMediaPoolsNameAndIdByHwLoadersNum(loaderNum);
		if (models != null)
		{
			for (int j = 0 ; j < models.size() ; j++) {
				String[] model = (String[]) models.elementAt(j);
				String mediaPoolsName = model[0];
				String poolId = model[1];
				mediaPoolCBModel.addElement(mediaPoolsName);  
				mediaPoolIDCBModel.addElement(poolId);  
			}
		}
        // With no media pools, nothing is selected and fillStoragePoolComboBox returns early,
        // leaving the storage list empty.
        if (!mediaPoolCBModel.isEmpty())
		{
			getPanel().getMediaPool().setSelectedIndex(0);
			getPanel().getMediaPoolID().setSelectedIndex(0);
		}
		fillStoragePoolComboBox();

		String[] mediaTypes = getDataAccess().getMediaTypeByHwLoadersNum(loaderNum);
		mediaTypeCBModel.setItems(mediaTypes);
		if (!mediaTypeCBModel.isEmpty())
			getPanel().getMediaType().setSelectedIndex(0);

        // For a real loader, the last slot is its slot count minus one, e.g. slots "20" gives the
        // range 0 to 19. A slot count that will not parse leaves i at 0, so the field shows "-1".
        if (!loaderNum.equals("0"))
		{
			getPanel().getFirstSlotField().setText("0");
			HwLoader hwLoader = getDataAccess().getHwLoader(loaderNum);
			if (hwLoader != null) {
				String withBarcode = hwLoader.getBarcode();
				String slots = hwLoader.getSlots();
				try {
					i = Integer.parseInt(slots);
				} catch (NumberFormatException e) {
				}
				// A null barcode value is treated like "0": barcodes are then ignored ("yes") and
				// both checkboxes are hidden; any other value shows them and starts at "no".
				if (withBarcode == null) withBarcode="0";
				if (withBarcode.equals("0"))
				{
					ignoreBarcodeString = "yes";
					getPanel().getIgnoreBarcode().setVisible(false);
					getPanel().getIgnoreBarcode2().setVisible(false);
				}
				else
				{
					ignoreBarcodeString = "no";
					getPanel().getIgnoreBarcode().setVisible(true);
					getPanel().getIgnoreBarcode2().setVisible(true);
				}
				i--;
				Integer integerObj = new Integer(i);
				getPanel().getLastSlotField().setText(integerObj.toString());
			} else {
				ignoreBarcodeString = "no";
				getPanel().getIgnoreBarcode().setVisible(true);
				getPanel().getIgnoreBarcode2().setVisible(true);
				getPanel().getLastSlotField().setText("9999");
			}
		}
		else
		{
			getPanel().getFirstSlotField().setText("0");
			HwLoader hwLoader = getDataAccess().getHwLoader(loaderNum);
			if (hwLoader != null) 
			{
				String withBarcode = hwLoader.getBarcode();
				if (withBarcode == null)withBarcode="0";
				if (withBarcode.equals("0"))
				{
					ignoreBarcodeString = "yes";
					getPanel().getIgnoreBarcode().setVisible(false);
					getPanel().getIgnoreBarcode2().setVisible(false);
				}
				else
				{
					ignoreBarcodeString = "no";
					getPanel().getIgnoreBarcode().setVisible(true);
					getPanel().getIgnoreBarcode2().setVisible(true);
				}
			} else {
				ignoreBarcodeString = "no";
				getPanel().getIgnoreBarcode().setVisible(true);
				getPanel().getIgnoreBarcode2().setVisible(true);
			}
			setLastSlot((String)mediaPoolIDCBModel.getElementAt(getPanel().getMediaPool().getSelectedIndex()));
		}
		// Looks up the operating system of client ID "0", treating "WNT" as Windows; a missing
		// value leaves result empty, which falls through to the version check.
		String result = "";
        String clientId = "0";
		String operSystem = getDataAccess().getOperSystemByClientId(clientId);
		if (operSystem != null)
		{
			result = operSystem;
			if (result.equals("WNT"))
				result = "Windows";
		}
		if (result.equals("Windows"))
			bNewIntro = true;
		else
		{
			// old servers (1.x, 2.2) do not support the intro modes
			String serverVersion = SmIniHandler.readInit("SETUP", "version");
			// A server version value starting with "server,2.2" or "server,1." keeps bNewIntro
			// false; any other value enables it.
			if (serverVersion.matches("server,2\\.2.*") || serverVersion.matches("server,1\\..*"))
				bNewIntro = false;
			else 
				bNewIntro = true;
		}
		
		if (bNewIntro)
		{
			getPanel().getLabelIntromode().setVisible(true);
			getPanel().getIntromodeTake().setVisible(true);
			getPanel().getIntromodeOver().setVisible(true);
		}
    }
    
    	/**
    	 * Empties the storage list and selection first, so a pool without locations, or no
    	 * selected pool, leaves the combo blank instead of showing the previous pool's locations.
    	 */
    	void fillStoragePoolComboBox()
	{
		storagePoolCBModel.removeAllElements();
		getPanel().getStoragePool().setSelectedItem(null);
		getPanel().getStoragePool().repaint();
		String mediapool = (String)getPanel().getMediaPool().getSelectedItem();
		if (mediapool == null)
			return;
		
		String[] mediapoolLocations = getDataAccess().getLocationsFromMediapoolRelation(mediapool);
		storagePoolCBModel.setItems(mediapoolLocations);
		if (!storagePoolCBModel.isEmpty())
			getPanel().getStoragePool().setSelectedIndex(0);
	}

    /**
     * A missing drive group blanks the drive pool text and passes a null group ID to the drive
     * lookup. If that lookup returns null, the drive list stays empty after the earlier
     * removeAllElements.
     */
    void fillDriveGroupAndDrive(String mediaPoolId) 
	{
		String grpIdVar = null;
		driveCBModel.removeAllElements();
			DriveGroup driveGroup = getDataAccess().getDriveGroupByMediaPoolsId(mediaPoolId);
			if (driveGroup != null)
			{
			    getPanel().getDrivePool().setText(driveGroup.getGrpName());
			    grpIdVar = driveGroup.getGrpId();
			}
			else
			    getPanel().getDrivePool().setText(""); //$NON-NLS-1$
			String[] driveNums = getDataAccess().getDriveNumsFromHwDrivesByGrpId(grpIdVar);
			if (driveNums == null) return;
			driveCBModel.setItems(driveNums); 
			// A blank first entry is inserted and selected, so by default the drive argument sent
			// to the server is empty.
			driveCBModel.add(0, ""); 
			getPanel().getDrive().setSelectedIndex(0);
    }

    /**
     * A negative label count shows "9999"; otherwise the count minus one is shown, e.g. 12 labels
     * give "11" and 0 labels give "-1".
     */
    void setLastSlot(String mediaPoolId) 
	{
		int i = 0;
		i = getDataAccess().getLabelCountFromMedia(mediaPoolId);
		if (i < 0)
		getPanel().getLastSlotField().setText("9999");
		else
		{
			i--;
			Integer integerObj = new Integer(i);
			getPanel().getLastSlotField().setText(integerObj.toString());
		}
    }

	/**
	 * Routes button presses by event source, since one listener serves both Start and Cancel.
	 */
	class SymAction implements java.awt.event.ActionListener
		{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if (object == Inventory.this.start)
				start_actionPerformed(event);
			else if (object == Inventory.this.Cancel)
				cancel_actionPerformed(event);
		}
	}

	/**
	 * The cursor shows a wait state for the whole synchronous remote call and is reset at the end,
	 * even after the dialog has been disposed.
	 */
	void start_actionPerformed ( java.awt.event.ActionEvent event)
	{
		start.setCursor(Cursor.getPredefinedCursor(
			Cursor.WAIT_CURSOR));
		SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
		String testStr = null;
		boolean isOk = true;
		// Every required value is checked only for null; the blank drive entry and an empty drive
		// pool text count as filled in.
		testStr = getPanel().getDrivePool().getText();
		if (testStr == null) isOk = false;
		
		else 
		{
			testStr = (String)getPanel().getMediaType().getSelectedItem();
			if (testStr == null) isOk = false;
			else 
			{
				testStr = (String)getPanel().getMediaPool().getSelectedItem();
				if (testStr == null) isOk = false;
				else
				{
					testStr = (String)getPanel().getDrive().getSelectedItem();
					if (testStr == null) isOk = false;
				}
			}
		}
		// Recomputes autoIniString from the checkbox at submit time, overriding the "yes"/"no" set
		// by autoIni_itemStateChanged. With intro modes on and neither radio selected, the
		// previous value is kept.
		if (getPanel().getAutoIni().isSelected())
		{
			if (bNewIntro)
			{
				if (getPanel().getIntromodeTake().isSelected())
					autoIniString = "take";
				else if (getPanel().getIntromodeOver().isSelected())
					autoIniString = "overwrite";
			}
			else
				autoIniString = "yes";
		}
		else
			autoIniString = "no";
		if (isOk)
		{
			String sStoragePool = (String)panel.getStoragePool().getSelectedItem();
			// Storage and media pool travel in one argument, e.g. "POOL -L LOC", and b6 stays just
			// the pool when no location is selected.
			if (sStoragePool != null) sStoragePool = " -L "+sStoragePool;

			String synchron = "A";
			String request =  "inventory";
            String b1 = loaderNum;
			String b2 = "\"" + getPanel().getDrivePool().getText() + "\"";
			String b3 = autoIniString;
			String b4 = "\"" +(String)getPanel().getMediaType().getSelectedItem() + "\"";
			// The slot range is sent as "first-last" exactly as typed, e.g. "0-19".
			String b5 = getPanel().getFirstSlotField().getText() + "-" + getPanel().getLastSlotField().getText();
			String b6 = (String)getPanel().getMediaPool().getSelectedItem();
			if (sStoragePool != null) b6 = b6+sStoragePool;
			String b7 = "";
			if ("yes".equals(ignoreBarcodeString)) b7 = " -c yes ";
			String b8 = (String)getPanel().getDrive().getSelectedItem(); 
			// The arguments are passed to makeCommandString in a fixed positional order before
			// callRemoteShel runs the command; its result is only logged.
			srs.makeCommandString(synchron, request, b1, b2, b3, b4, b5, b6, b7, b8);
            String result = srs.callRemoteShel();
            sesamLogger.info(result);
			
            TimedDialog timedDialog = new TimedDialog(sTitle, "", LocalStrings.getString("Inventory.Dialog_Loader_action_started"), "", 1500);
    		timedDialog.setModal(true);
    		timedDialog.show();
			doDisposeAction();
		}
		else 
		{
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("Inventory.Dialog_Please_enter_all_necessary_input_fields"), LocalStrings.getString("Inventory.Dialog_Archive_Adjustment"), javax.swing.JOptionPane.INFORMATION_MESSAGE);
		}
		start.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }


	/**
	 * Closes without sending anything, saving the window bounds like every other exit path.
	 */
	void cancel_actionPerformed(java.awt.event.ActionEvent event)
	{
        doDisposeAction();
	}

    /**
     * Static adapter holding an explicit dialog reference; it forwards only events whose source is
     * that dialog.
     */
    static class SymWindow extends java.awt.event.WindowAdapter {
		private final Inventory inventory;

		SymWindow(Inventory inventory) {
			this.inventory = inventory;
		}

		public void windowOpened(java.awt.event.WindowEvent event)  {
			Object object = event.getSource();
			if (object == inventory)
				inventory.Inventory_windowOpened(event);
		}
		
		public void windowClosing(java.awt.event.WindowEvent event)  {
			Object object = event.getSource();
			if (object == inventory)
				inventory.Inventory_windowClosing(event);
		}
    }
    
    /**
     * Loading starts only once the window is open, so the dialog appears before the lookups
     * finish. Failures from the thread start and focus request are discarded.
     */
    void Inventory_windowOpened(java.awt.event.WindowEvent event)  {
		try {
			start(); 
		} catch (Exception e) {  
		}
		try {
			Cancel.requestFocus();
		} catch (Exception e) {
		}
    }    	

    void Inventory_windowClosing(java.awt.event.WindowEvent event)
	  {		 	
	    doDisposeAction();
	  }	
	  
	  /**
	   * Saves the bounds before dispose so the next dialog restores them through
	   * Placer.retrieveBounds. Any exception is swallowed so closing never throws to the caller.
	   */
	  private void doDisposeAction()
	  {
	    try
	    {
	      Placer.saveBounds(this);
	      dispose();  
	    } catch (Exception ex)
	    {
	    }
	  }


    /**
     * One instance serves the auto-ini and ignore-barcode checkboxes; run registers a separate
     * instance for the media pool combo.
     */
    class SymItem implements java.awt.event.ItemListener {
		
		public void itemStateChanged(java.awt.event.ItemEvent event)  {
			Object object = event.getSource();
			if (object == getPanel().getMediaPool())
				mediaPool_itemStateChanged(event);
			else if (object == getPanel().getAutoIni())
				autoIni_itemStateChanged(event);
			else if (object == getPanel().getIgnoreBarcode())
				ignoreBarcode_itemStateChanged(event);
		}
	}
    	
	/**
	 * Acts only on SELECTED, because a combo change also fires DESELECTED for the old item, which
	 * would reload the lists twice.
	 */
	void mediaPool_itemStateChanged(java.awt.event.ItemEvent event)  {

		if (event.getStateChange() == ItemEvent.SELECTED) {
			mediaPool_itemStateChanged_Interaction1(event);
			fillStoragePoolComboBox();
		}
	}

	/**
	 * Maps the selected name to its pool ID by index in the parallel model. As in fillDialog, the
	 * slot range is recomputed only for loader "0".
	 */
	void mediaPool_itemStateChanged_Interaction1(java.awt.event.ItemEvent event)  {
		String s = (String)mediaPoolIDCBModel.getElementAt(getPanel().getMediaPool().getSelectedIndex());
		fillDriveGroupAndDrive(s);
		if (loaderNum.equals("0"))
			setLastSlot(s);
	}
	
	/**
	 * Enabling auto-ini also enables the media type choice and restores its black text; disabling
	 * greys it out again.
	 */
	void autoIni_itemStateChanged(java.awt.event.ItemEvent event)
	{
		if (getPanel().getAutoIni().isSelected())
		{
			getPanel().getLabelIntromode().setEnabled(true);
			getPanel().getIntromodeOver().setEnabled(true);		
			getPanel().getIntromodeTake().setEnabled(true);
			getPanel().getLabelMediaType().setEnabled(true);
			getPanel().getMediaType().setEnabled(true);
			getPanel().getMediaType().setForeground(Color.black);
			autoIniString = "yes";
		}
		else 
		{
			getPanel().getLabelIntromode().setEnabled(false);
			getPanel().getIntromodeOver().setEnabled(false);		
			getPanel().getIntromodeTake().setEnabled(false);
			getPanel().getLabelMediaType().setEnabled(false);
			getPanel().getMediaType().setEnabled(false);
			getPanel().getMediaType().setForeground(Color.gray);
			autoIniString = "no";
		}
	}

	/**
	 * Keeps the string flag in step with the checkbox; fillDialog sets the starting value from the
	 * loader's barcode setting.
	 */
	void ignoreBarcode_itemStateChanged(java.awt.event.ItemEvent event)
	{
		if (getPanel().getIgnoreBarcode().isSelected())
			ignoreBarcodeString = "yes";
		else 
			ignoreBarcodeString = "no";
	}
	
    /**
     * Static adapter that filters typing in the two slot fields of one dialog.
     */
    static class SymKey extends java.awt.event.KeyAdapter {
		private final Inventory inventory;

		SymKey(Inventory inventory) {
			this.inventory = inventory;
		}

		public void keyTyped(java.awt.event.KeyEvent event)  {
			Object object = event.getSource();
			if (object == inventory.getPanel().getFirstSlotField())
				inventory.firstSlotField_keyTyped(event);
			else if (object == inventory.getPanel().getLastSlotField())
				inventory.lastSlotField_keyTyped(event);
		}
    }

    /**
     * A non-digit character above '-' is rejected with a beep and consumed unless it is one of the
     * two listed control codes; characters at or below '-' pass through.
     */
    void firstSlotField_keyTyped(java.awt.event.KeyEvent event)
	{
		char c = event.getKeyChar();
		if ( (c < '0' || c > '9') && c > '-' && c != (char) 8 && c != (char) 127) {
				getToolkit().beep();
				event.consume();
			}
    }

    /**
     * Same filter as firstSlotField_keyTyped, applied to the last slot field.
     */
    void lastSlotField_keyTyped(java.awt.event.KeyEvent event)
	{
		char c = event.getKeyChar();
		if ( (c < '0' || c > '9') && c > '-' && c != (char) 8 && c != (char) 127) {
				getToolkit().beep();
				event.consume();
			}
    }

	  String getCVSId()
	  {
	    return "$Id: Inventory.java,v 1.40 2008/12/10 15:20:54 jdoe Exp $";
	  }

    public InventoryPanel getPanel() {
        return panel;
    }
    
	/**
	 * Creates the data access from the current connection on first use and reuses it until the
	 * connection or data access is replaced.
	 */
	public LoaderDataAccess getDataAccess() {
		if(dataAccess == null) {
			dataAccess = new LoaderDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * @return Returns the dbConnection.
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}
	/**
	 * @param dbConnection The dbConnection to set.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Clearing the cached data access forces getDataAccess to rebuild it against the new
		// connection.
		setDataAccess(null);
	}

	/**
	 * Passing null makes the next getDataAccess call build a fresh instance.
	 */
	public void setDataAccess(LoaderDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	}
