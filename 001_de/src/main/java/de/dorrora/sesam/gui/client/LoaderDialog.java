/*
 * Shows a modal dialog that creates, edits or deletes one hardware loader record, with every
 * component placed at fixed pixel bounds in the constructor. When the window opens, the window
 * listener queues doRun on the event thread. doRun fills the client combo boxes from
 * LoaderDataAccess, then either preselects defaults for a new loader or loads the stored record
 * into the fields. Key and item listeners set the shared changed flag; Apply copies the fields
 * into the HwLoader, inserts or updates it and runs a remote configLoaders command, and Ok applies
 * and then closes. Delete removes the loader, or hands over to LoaderDelDialog when drives still
 * refer to it.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.LoaderDataAccess;
import de.dorrora.sesam.gui.client.message.MessageView;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.gui.common.Trace;
import de.dorrora.sesam.gui.common.info.HwLoader;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class LoaderDialog extends JDialog {

	/**
	 * Marker searched for in the stored loader type: populateDialog shows only the text before it
	 * and selects Yes for barcode when it is found past position 0.
	 */
	char PLUS = '+';
	/**
	 * Set by typed keys and combo selections; Apply writes the record only while this is true, and
	 * the insert path resets it to false.
	 */
	boolean changed = false;
	String loader;
	JFrame frame;
	TabTree treePanel;
	/**
	 * Loader number passed in as cID; null or empty makes Apply insert a new loader, after which
	 * it holds the new number so later applies update instead.
	 */
	String actLoader;
	SymItem lSymItem;
	String sTitle;
	SepFrame parent;
    LocalDBConns dbConnection;
    /**
     * True only when the title argument was the empty string; doRun then skips reading a record
     * and leaves Delete disabled.
     */
    private boolean newLoader = false;
	/**
	 * Record the dialog edits: doQuery replaces it for an existing loader, otherwise Apply fills
	 * this empty instance before inserting it.
	 */
	private HwLoader hwLoader = new HwLoader();

	/**
	 * Created lazily by getDataAccess from dbConnection and cleared by setServerConnection, so it
	 * always matches the current connection.
	 */
	private LoaderDataAccess	dataAccess = null;
	String serverName = null;

    /**
     * Only builds and places components; no data is read here, because loading waits for doRun
     * after the window opens.
     */
    public LoaderDialog(SepFrame parent)
	{
		super(parent);
		setModal(true);
		// With no layout manager, every setBounds call below fixes a component's position, and a
		// missing call would leave that component at size zero.
		getContentPane().setLayout(null);

		// This size is meant as the client area; addNotify later adds the window insets to it.
		setSize(560,338);
        setVisible(false);

		getContentPane().add(tabbedPane);
		tabbedPane.setFont(new Font("SansSerif", Font.PLAIN, 12));
		tabbedPane.setBounds(9,4,543,284);

		panel.setLayout(null);
		tabbedPane.add(panel);
		panel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		panel.setBounds(2,27,538,254);
        panel.setVisible(false);

		loaderBitmap.setBorderPainted(false);
		panel.add(loaderBitmap);
		loaderBitmap.setFont(new Font("SansSerif", Font.PLAIN, 12));
		loaderBitmap.setBounds(10,10,111,230);

		labelGeraet.setText(LocalStrings.getString("LoaderDialog.Label_Device_SCSI_ID"));
		panel.add(labelGeraet);
		labelGeraet.setForeground(Color.black);
		labelGeraet.setFont(new Font("SansSerif", Font.PLAIN, 12));
		labelGeraet.setBounds(132,18,148,22);
		panel.add(device);
		device.setBounds(290,18,235,22);

		labellKlient.setText(LocalStrings.getString("LoaderDialog.Label_Tape_server"));
		panel.add(labellKlient);
		labellKlient.setForeground(Color.black);
		labellKlient.setFont(new Font("SansSerif", Font.PLAIN, 12));
		labellKlient.setBounds(132,43,148,22);
		clientCB.setModel(clientCBModel);
		panel.add(clientCB);
		clientCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		clientCB.setBounds(290,43,235,22);

		labelTyp.setText(LocalStrings.getString("LoaderDialog.Label_Type"));
		panel.add(labelTyp);
		labelTyp.setForeground(Color.black);
		labelTyp.setFont(new Font("SansSerif", Font.PLAIN, 12));
		labelTyp.setBounds(132,68,148,22);
		panel.add(type);
		type.setBounds(290,68,235,22);

		labelCtrl.setText(LocalStrings.getString("LoaderDialog.Label_Ctrl"));
		panel.add(labelCtrl);
		labelCtrl.setForeground(Color.black);
		labelCtrl.setFont(new Font("SansSerif", Font.PLAIN, 12));
		labelCtrl.setBounds(132,93,148,22);
		ctrl.setEditable(false);
		ctrl.setText(LocalStrings.getString("LoaderDialog.Label_Dir_slu"));
		panel.add(ctrl);
		ctrl.setBounds(290,93,235,22);

		labelSlots.setText(LocalStrings.getString("LoaderDialog.Label_Slots"));
		panel.add(labelSlots);
		labelSlots.setForeground(Color.black);
		labelSlots.setFont(new Font("SansSerif", Font.PLAIN, 12));
		labelSlots.setBounds(132,118,148,22);
		panel.add(slots);
		slots.setBounds(290,118,235,22);
		// Hidden field holding the loader number; populateDialog and the insert path write it,
		// while Apply and Delete read it.
		panel.add(loaderID);
		loaderID.setBounds(290,218,235,22);
		loaderID.setVisible(false);

		// Hidden combo whose items are client ids in the same order as the names in clientCB, so a
		// name and its id share one index.
		clientIDCB.setModel(clientIDCBModel);
		panel.add(clientIDCB);
		clientIDCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		clientIDCB.setBounds(290,193,235,22);
		clientIDCB.setVisible(false);

		barcodeCB.setModel(barcodeCBModel);
		// Two rows fit the two yes/no entries exactly, so the popup needs no scroll bar.
		barcodeCB.setMaximumRowCount(2);
		panel.add(barcodeCB);
		barcodeCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		barcodeCB.setBounds(290,143,235,22);

		labelBarcode.setText(LocalStrings.getString("LoaderDialog.Label_Barcode"));
		panel.add(labelBarcode);
		labelBarcode.setForeground(Color.black);
		labelBarcode.setFont(new Font("SansSerif", Font.PLAIN, 12));
		labelBarcode.setBounds(132,143,148,22);

		labelAutounload.setText(LocalStrings.getString("LoaderDialog.Label_Auto_unload_function"));
		panel.add(labelAutounload);
		labelAutounload.setForeground(Color.black);
		labelAutounload.setFont(new Font("SansSerif", Font.PLAIN, 12));
		labelAutounload.setBounds(132,168,148,22);

		autounloadCB.setModel(autounloadCBModel);
		autounloadCB.setMaximumRowCount(2);
		panel.add(autounloadCB);
		autounloadCB.setFont(new Font("SansSerif", Font.PLAIN, 12));
		autounloadCB.setBounds(289,168,235,22);

		tabbedPane.setSelectedComponent(panel);
		tabbedPane.setSelectedIndex(0);
		tabbedPane.setTitleAt(0,LocalStrings.getString("LoaderDialog.Pane_Loader"));

			// Apply compares the selection with the Combobox_Yes text to decide whether to store
			// "1" or "0".
			String[] tempString = new String[2];
			tempString[0] = LocalStrings.getString("LoaderDialog._yes");
			tempString[1] = LocalStrings.getString("LoaderDialog._no");
		barcodeCBModel.setItems( tempString );

			String[] tempString1 = new String[2];
			tempString1[0] = LocalStrings.getString("LoaderDialog._yes");
			tempString1[1] = LocalStrings.getString("LoaderDialog._no");
		autounloadCBModel.setItems( tempString1 );

		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
		getContentPane().add(buttonPanel);
		buttonPanel.setBounds(11,294,538,35);

		Ok.setText(LocalStrings.getString("LoaderDialog.Button_Ok"));
		// Ok, Apply and Delete stay disabled until doRun has loaded data and calls setButtons.
		Ok.setEnabled(false);
		buttonPanel.add(Ok);
		Ok.setFont(new Font("SansSerif", Font.PLAIN, 12));
		Ok.setBounds(198,5,51,25);

		Apply.setText(LocalStrings.getString("LoaderDialog.Button_Apply"));
		Apply.setEnabled(false);
		buttonPanel.add(Apply);
		Apply.setFont(new Font("SansSerif", Font.PLAIN, 12));
		Apply.setBounds(254,5,107,25);

		Delete.setText(LocalStrings.getString("LoaderDialog.Button_Delete"));
		Delete.setEnabled(false);
		buttonPanel.add(Delete);
		Delete.setFont(new Font("SansSerif", Font.PLAIN, 12));
		Delete.setBounds(366,5,83,25);

		Cancel.setText(LocalStrings.getString("LoaderDialog.Button_Cancel"));
		buttonPanel.add(Cancel);
		Cancel.setFont(new Font("SansSerif", Font.PLAIN, 12));
		Cancel.setBounds(454,5,79,25);
		// Restores the position and size that doDisposeAction saved last time; centres only when
		// Placer has none stored.
		if (!Placer.retrieveBounds(this))
			centerScreen();

		// One listener serves all four buttons and dispatches on the event source.
		SymAction lSymAction = new SymAction();
		Ok.addActionListener(lSymAction);
		Apply.addActionListener(lSymAction);
		Delete.addActionListener(lSymAction);
		Cancel.addActionListener(lSymAction);

		// Only the four editable text fields get key listeners; combo box changes reach changed
		// through SymItem instead.
		SymKey aSymKey = new SymKey(this);
		device.addKeyListener(aSymKey);
		type.addKeyListener(aSymKey);
		ctrl.addKeyListener(aSymKey);
		slots.addKeyListener(aSymKey);

		// Opening the window triggers data loading, and closing it saves the bounds and disposes
		// it.
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);

		SymItem lSymItem = new SymItem();
		autounloadCB.addItemListener(lSymItem);
		barcodeCB.addItemListener(lSymItem);
		clientCB.addItemListener(lSymItem);
	}

	/**
	 * Runs on the event thread through invokeRun. Ok and Apply are enabled in both branches, and
	 * Delete only for an existing loader.
	 */
	public void doRun()
	{
		// actLevel is a static field of Trace, so this changes the trace level for the whole
		// client, not just this dialog.
		Trace.actLevel = 7;

		fillComboboxes();

		if( newLoader )
		{
			barcodeCB.setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_No"));
			// clientCB was just cleared, so its index is -1 and this clears the id combo too; any
			// exception from an index the id combo lacks is ignored.
			try
			{
				clientIDCB.setSelectedIndex(clientCB.getSelectedIndex());
			}
			catch ( Exception ex )
			{
			}
			autounloadCB.setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_No"));
		}
		else
		{
			fillDialog();
		}

		setButtons(true, !newLoader);
		setFocus();
	}

	public LoaderDialog()
	{
		this((SepFrame) null);
	}

    /**
     * An empty sTitle marks a new loader and shows the standard icon; cID is the number of the
     * loader to edit.
     */
    public LoaderDialog(SepFrame parent, String sTitle, String cID, TabTree panel, LocalDBConns dbConnection)
	{
		this(parent);
		this.dbConnection = dbConnection;
		if (sTitle == "")
		{
			this.sTitle = LocalStrings.getString("LoaderDialog.Title_New_loader");
			newLoader = true;
			loaderBitmap.setIcon(standardIcon);
		}
		else
		this.sTitle = sTitle;
		// Outside the "0" master mode the title is extended with the connection's server name, so
		// the user can see which server is being changed.
		if (Globals.getClipped("masterMode") != "0") 
		{
			this.sTitle = this.sTitle + LocalStrings.getString("LoaderDialog.Title_Server") + dbConnection.getServerName() + "]";;
		}
		setTitle(this.sTitle);
		actLoader = cID;
		treePanel = panel;
	}

	public void setVisible(boolean b)
	{
		super.setVisible(b);
	}

	/**
	 * Example: on a 1920x1080 screen a 560x338 dialog is placed at (680, 371).
	 */
	public void centerScreen()
	{
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,(dim.height - abounds.height) / 2);

		requestFocus();
	}

	/**
	 * b drives Ok and Apply together; del drives Delete on its own.
	 */
	private void setButtons(boolean b, boolean del)
	{
		Ok.setEnabled(b);
		Apply.setEnabled(b);
		Delete.setEnabled(del);
	}

	/**
	 * Size set in the constructor is treated as client area; once the peer exists the insets are
	 * known and are added a single time. Example: insets of 30 on top and 4 on each other side
	 * turn 560x338 into 568x372.
	 */
	public void addNotify()
	{
		 // Record the size of the window prior to calling parents addNotify.
		 Dimension size = getSize();

		 super.addNotify();

		 // The flag stops a second addNotify, such as after dispose and show, from growing the
		 // window again.
		 if (frameSizeAdjusted)
		  return;
		 frameSizeAdjusted = true;

		 // Adjust size of the dialog according to the insets
		 Insets insets = getInsets();

		 setSize(insets.left + insets.right + size.width, insets.top
		  + insets.bottom + size.height);
	}

	// Used for addNotify check.
	boolean frameSizeAdjusted = false;
	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel panel = new JPanel();
	JButton loaderBitmap = new JButton();
	JLabel labelGeraet = new JLabel();
	JTextField device = new JTextField();
	JLabel labellKlient = new JLabel();
	JComboBox clientCB = new JComboBox();
	JLabel labelTyp = new JLabel();
	JTextField type = new JTextField();
	JLabel labelCtrl = new JLabel();
	JTextField ctrl = new JTextField();
	JLabel labelSlots = new JLabel();
	JTextField slots = new JTextField();
	JTextField loaderID = new JTextField();
	JComboBox clientIDCB = new JComboBox();
	JComboBox barcodeCB = new JComboBox();
	JLabel labelBarcode = new JLabel();
	JLabel labelAutounload = new JLabel();
	JComboBox autounloadCB = new JComboBox();
	StringComboBoxModel clientCBModel = new StringComboBoxModel();
	StringComboBoxModel clientIDCBModel = new StringComboBoxModel();
	StringComboBoxModel barcodeCBModel = new StringComboBoxModel();
	StringComboBoxModel autounloadCBModel = new StringComboBoxModel();
	JPanel buttonPanel = new JPanel();
	JButton Ok = new JButton();
	JButton Apply = new JButton();
	JButton Delete = new JButton();
	JCancelButton Cancel = new JCancelButton();

	/**
	 * Each dialog loads its own icon set; setLoaderBitmap chooses among these by the loader type.
	 */
	ImageIcon standardIcon = new ImageIcon(ImageIcons.getImage("loaderdialog"));
	ImageIcon adic_100Icon = new ImageIcon(ImageIcons.getImage("adic-scalar_100"));
	ImageIcon adic_i2000Icon = new ImageIcon(ImageIcons.getImage("adic-scalar_i2000"));
	ImageIcon overlandIcon = new ImageIcon(ImageIcons.getImage("overland"));
	ImageIcon diskHardIcon = new ImageIcon(ImageIcons.getImage("diskhard"));
	ImageIcon tandbergIcon = new ImageIcon(ImageIcons.getImage("tandberg"));
	ImageIcon ultriumIcon = new ImageIcon(ImageIcons.getImage("ultrium"));

	/**
	 * Names and ids come from two separate queries and are matched only by position, so both lists
	 * must return clients in the same order.
	 */
	void fillComboboxes()
	{
		String[] names = getDataAccess().getNamesFromClients();
        clientCBModel.setItems(names);
        // No client is selected until populateDialog or the user picks one.
        clientCB.setSelectedItem(null);

		String[] ids = getDataAccess().getIdsFromClients();
        clientIDCBModel.setItems(ids);
	}

	/**
	 * The order matters: setLoaderBitmap reads the type text that populateDialog has just set.
	 */
	void fillDialog()
	{
	    doQuery();
	    populateDialog();
		setLoaderBitmap();

	}

	private void doQuery()
	{
		hwLoader = getDataAccess().getHwLoader(actLoader);
	}

	/**
	 * Finds the stored client id in the hidden combo and uses its index to select the matching
	 * name, so both combos show the same client.
	 */
	private void populateDialog()
	{
	    loaderID.setText(hwLoader.getLoaderNum());
        device.setText(hwLoader.getDevice());
        clientIDCB.setSelectedItem(hwLoader.getClientId());
        // If the stored id is not in the list this is -1, and the name combo is later cleared as
        // well.
        int clientIdx = clientIDCB.getSelectedIndex();
        int index = 0;
        // Example: a stored type "ABC+" gives index 3, so the field shows "ABC" with barcode Yes;
        // no '+', or one at position 0, shows the whole text with barcode No.
        if (hwLoader.getHWLoaderTyp() != null)
        {
        	index = hwLoader.getHWLoaderTyp().indexOf(PLUS);
        }
    	if (index > 0)
        {
    		type.setText(hwLoader.getHWLoaderTyp().substring(0, index));
    		barcodeCB.setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_Yes"));
        }
        else
        {
        	type.setText(hwLoader.getHWLoaderTyp());
    		barcodeCB.setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_No"));
        }
        ctrl.setText(hwLoader.getCtrl());
        slots.setText(hwLoader.getSlots());
        clientCB.setSelectedIndex(clientIdx);

        // A stored value starting with "1" means Yes; null or any other value means No.
        if(hwLoader.getAutounload() == null)
            autounloadCB.setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_No"));
        else
        {
            if (hwLoader.getAutounload().startsWith("1"))
                autounloadCB.setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_Yes"));
            else
                autounloadCB.setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_No"));
        }
        // This runs after the '+' check above, so the barcode field has the final say on the
        // barcode selection.
        if (hwLoader.getBarcode() == null)
            barcodeCB.setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_No"));
        else
            if (hwLoader.getBarcode().startsWith("1"))
                barcodeCB.setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_Yes"));
            else
                barcodeCB.setSelectedItem(LocalStrings.getString("LoaderDialog.Combobox_No"));

        // Loader number "0" keeps its type read-only.
        if ("0".equalsIgnoreCase(hwLoader.getLoaderNum()))
        	type.setEditable(false);
    }

	/**
	 * Tests the type text against a fixed series of rules, and the first match picks the icon.
	 * Every test is case-insensitive except the inner substring check of the first two branches.
	 * An empty or unmatched type gets standardIcon.
	 */
	private void setLoaderBitmap()
	{
		if ( type.getText().toLowerCase().indexOf("scalar") >= 0 )
		{
			if ( type.getText().indexOf("i2000") >= 0 )
			{
			loaderBitmap.setIcon(adic_i2000Icon);
		}
	       else
       {
			loaderBitmap.setIcon(adic_100Icon);
                }
		}
		else if ( type.getText().toLowerCase().startsWith("adic") )
		{
			if ( type.getText().indexOf("i2000") >= 0 )
			{
				loaderBitmap.setIcon(adic_i2000Icon);
			}
	       else
       {
				loaderBitmap.setIcon(adic_100Icon);
			}
		}
		else if ( type.getText().toLowerCase().startsWith("over") )
		{
			loaderBitmap.setIcon(overlandIcon);
		}
		else if ( type.getText().toLowerCase().startsWith("disk") )
		{
			loaderBitmap.setIcon(diskHardIcon);
		}
		else if ( type.getText().toLowerCase().startsWith("lto") )
		{
			loaderBitmap.setIcon(ultriumIcon);
		}
		else if ( type.getText().toLowerCase().startsWith("ibm") )
		{
			loaderBitmap.setIcon(ultriumIcon);
		}
		else if ( type.getText().toLowerCase().startsWith("ultr") )
		{
			loaderBitmap.setIcon(ultriumIcon);
		}
		else if ( type.getText().toLowerCase().startsWith("dlt") )
		{
			loaderBitmap.setIcon(tandbergIcon);
	   }
		else if ( type.getText().toLowerCase().startsWith("tand") )
		{
			loaderBitmap.setIcon(tandbergIcon);
		}
		else
		{
			loaderBitmap.setIcon(standardIcon);
		}
	}

    // ****************************************************
	// getCVSId
	// method returns the CVS version id
	// *****************************************************
	String getCVSId()
	{
	  return "$Id: LoaderDialog.java,v 1.36 2008/07/09 09:24:51 devuser Exp $";
	}

	/**
	 * Buttons are matched by identity with the dialog's fields, so a replaced button instance
	 * would no longer be handled.
	 */
	class SymAction implements java.awt.event.ActionListener
	{

		public void actionPerformed(java.awt.event.ActionEvent event)
		{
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
	 * The dialog closes only when Apply reports success; on a licence refusal or missing input it
	 * stays open with the fields intact.
	 */
	void Ok_actionPerformed(java.awt.event.ActionEvent event)
	{
		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));


		if( Apply_actionPerformed(event) )
		{
			doDisposeAction();
		}

		Ok.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

    // returns false if the license forbids a new loader or input fields are missing
	boolean Apply_actionPerformed(java.awt.event.ActionEvent event)
	{

		// Taken before the insert branch reassigns actLoader, so the remote command always gets
		// the number the dialog was opened with.
		String previousLoader = actLoader;

		if ( !changed )
		{
			Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
			// Builds the remote command and passes the shell's output to MessageView's trace.
			srs.makeCommandString("A", "configLoaders", previousLoader, "", "", "", "", "", "", "");
			MessageView.trace(srs.callRemoteShel());
			Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			return true;
		}

        Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // Fields are copied before the branch so insert and update store the same values; the type
        // goes in as typed, and the barcode goes into its own field.
        hwLoader.setDevice(device.getText());
        hwLoader.setClientId((String)clientIDCB.getSelectedItem());
        if(barcodeCB.getSelectedItem().equals(LocalStrings.getString("LoaderDialog.Combobox_Yes")))
            hwLoader.setBarcode("1");
        else
            hwLoader.setBarcode("0");
		if(autounloadCB.getSelectedItem().equals(LocalStrings.getString("LoaderDialog.Combobox_Yes")))
            hwLoader.setAutounload("1");
        else
            hwLoader.setAutounload("0");
        hwLoader.setHWLoaderType(type.getText());
        hwLoader.setCtrl(ctrl.getText());
        hwLoader.setSlots(slots.getText());

		// Null or empty actLoader means the record does not exist yet.
		if ( actLoader == null || actLoader == "")
		{
			ComponentLicCheck clc = new ComponentLicCheck();
			if( !clc.licenseAllowsNewLoader( parent, dbConnection ) )
			{
				return false;
			}

			// new loader gets the number after the highest existing one
        	String newLN = "";
        	// Example: a highest stored number of "7" gives 8; an empty, null or non-numeric
        	// result counts as 0, so the first loader gets 1.
        	newLN = getDataAccess().getMaxLoaderNumFromHwLoaders();
        	Integer ln;
			try
			{
        		ln = new Integer( newLN );
			}
        	catch (NumberFormatException e)
			{
				ln = new Integer(0);
			}

            int nextNum = ln.intValue() + 1;
        	ln = new Integer(nextNum);
        	// The number is written before validation, but since actLoader stays empty until the
        	// insert succeeds, a failed attempt recomputes it next time.
        	loaderID.setText(ln.toString());
        	hwLoader.setLoaderNum(loaderID.getText());

        	String sDevice = device.getText();
        	String sClientID = (String)clientIDCB.getSelectedItem();
        	String sTyp = type.getText();
        	String sCtrl = ctrl.getText();
        	String sSlots = slots.getText();

        	boolean bFailed = false;

        	// All five fields are required; sClientID is null when no client name has been
        	// selected.
        	if ( sDevice.equals("") ||  sClientID == null || sClientID.equals("") || sTyp.equals("") || sCtrl.equals("") || sSlots.equals("") )
        	{
        		bFailed = true;
        	}

        	if ( bFailed )
        	{
        		JOptionPane.showMessageDialog(this, LocalStrings.getString("LoaderDialog.Dialog_Please_enter_all_input_fields"), LocalStrings.getString("LoaderDialog.Dialog_New_loader"), JOptionPane.INFORMATION_MESSAGE);
        		return false;
        	}

        	getDataAccess().insertHwLoader(hwLoader);
        	// From here on the dialog refers to the new loader, so the next Apply takes the update
        	// path.
        	actLoader = loaderID.getText();
        	changed = false;

			// Adds a tree node under the selected node, labelled with the loader number and keyed
			// by it.
			treePanel.addObject(treePanel.getSelectionPathNode(), LocalStrings.getString("LoaderDialog.Panel_Loader") + loaderID.getText(), "loader", loaderID.getText());
		}
		else
		{
			// The update uses the number that populateDialog loaded into the hidden field.
			hwLoader.setLoaderNum(loaderID.getText());
			getDataAccess().updateHwLoader(hwLoader);
		}

    	// Runs after both insert and update so the server picks up the changed configuration.
    	SesamRemoteShell srs = new SesamRemoteShell(dbConnection);
    	srs.makeCommandString("A", "configLoaders", previousLoader, "", "", "", "", "", "", "");
    	MessageView.trace(srs.callRemoteShel());

		Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

	/**
	 * Drives still assigned to the loader send the user to LoaderDelDialog, keyed by the selected
	 * tree node's icon value read as a number. Without such drives, a confirmation is shown that
	 * defaults to No.
	 */
	void Delete_actionPerformed(java.awt.event.ActionEvent event)
	{
		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        treePanel.getSelectedNodeString();
        String iconValue = treePanel.getSelectionPathNode().getIconValue();

        boolean references = false;
		int count = 0;

		String loaderNum = this.loaderID.getText();
		count = getDataAccess().getHwDrivesCountByLoaderNum(loaderNum);

		if ( count > 0 )
        {
            references = true;
        }

		if ( references )
        {
        	LoaderDelDialog loaderDelDlg = new LoaderDelDialog( parent, SEPUtils.toLong(iconValue), dbConnection);
        	loaderDelDlg.show();
        }
        else
        {
			String string1 = LocalStrings.getString("LoaderDialog.Button_Yes");
			String string2 = LocalStrings.getString("LoaderDialog.Button_No");

			int option;
			Object[] options = {string1, string2};
			// showOptionDialog returns the index of the chosen option, so the first entry (Yes)
			// equals YES_OPTION (0); closing the dialog returns CLOSED_OPTION and deletes nothing.
			option = JOptionPane.showOptionDialog(
					this.frame,
					LocalStrings.getString("LoaderDialog.Dialog_Do_you_really_want_to_delete_this_loader"),
					LocalStrings.getString("LoaderDialog.Dialog_Loader") + loaderID.getText() + LocalStrings.getString("LoaderDialog.Dialog_Delete"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE,
					null,
					options,
					string2);

			if (option == JOptionPane.YES_OPTION)
			{
            	// The loader's contents are deleted before the loader row, then the tree node is
            	// removed and the dialog disposed without saving its bounds.
            	boolean success = getDataAccess().deleteLoaderContents(loaderNum);
            	success = getDataAccess().deleteHwLoader(loaderNum);
				treePanel.removeCurrentNode();
				dispose();
			}
		}
		Delete.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}


	/**
	 * Closes without writing anything; edits made since the last Apply are lost.
	 */
	void Cancel_actionPerformed(java.awt.event.ActionEvent event)
	{
		doDisposeAction();
	}

	/**
	 * Static, so it reaches the fields only through the dialog it was given.
	 */
	static class SymKey extends KeyAdapter
	{
		private final LoaderDialog dialog;

		SymKey(LoaderDialog dialog)
		{
			this.dialog = dialog;
		}

		public void keyTyped(java.awt.event.KeyEvent event)
		{
			Object object = event.getSource();
			if (object == dialog.device)
				dialog.device_keyTyped(event);
			else if (object == dialog.type)
				dialog.type_keyTyped(event);
			else if (object == dialog.ctrl)
				dialog.ctrl_keyTyped(event);
			else if (object == dialog.slots)
				dialog.slots_keyTyped(event);
		}
	}

	void device_keyTyped(java.awt.event.KeyEvent event)
	{
		changed = true;
	}

    /**
     * Once the text holds 20 or more characters, every key except backspace is consumed. Example:
     * at 20 characters a typed 'x' is dropped, while backspace still goes through.
     */
    void type_keyTyped(java.awt.event.KeyEvent event)
	{
		int i = type.getText().length();
		if ( i>= 20 )
		{
			if( event.getKeyChar() != 0x08 )
				event.consume();
		}
		else
		{
		changed = true;
		}
	}

	void ctrl_keyTyped(java.awt.event.KeyEvent event)
	{
		changed = true;
	}

    /**
     * Backspace, delete and digits pass and mark the dialog changed; any other key beeps and is
     * consumed, so slots only takes digits typed from the keyboard.
     */
    void slots_keyTyped(java.awt.event.KeyEvent event)
	{

		char c = event.getKeyChar();

		if ( c == 0x08 || c == 0x7F )
		{
			changed = true;
		}
		else
		{
			if (c>= '0' && c <= '9')
			{
				changed = true;
			}
			else
			{
				getToolkit().beep();
				event.consume();
			}
		}
	}


	/**
	 * Non-static so it can reach the dialog's combo boxes directly.
	 */
	class SymItem implements java.awt.event.ItemListener
	{
		public void itemStateChanged(java.awt.event.ItemEvent event)
		{
			Object object = event.getSource();
			if (object == clientCB)
				clientCB_itemStateChanged(event);
			else if (object == barcodeCB)
				barcodeCB_itemStateChanged(event);
			else if (object == autounloadCB)
				autounloadCB_itemStateChanged(event);
		}
	}

	void clientCB_itemStateChanged(java.awt.event.ItemEvent event)
	{
		clientCB_itemStateChanged_Interaction1(event);
	}


    /**
     * Keeps the hidden id combo at the same index as the name combo, so Apply stores the id of the
     * chosen name; it marks the dialog changed only when the two indices differed.
     */
    void clientCB_itemStateChanged_Interaction1(java.awt.event.ItemEvent event)
	{
		int clientCbIdx, clientCbIdIdx;

		if (event.getStateChange() == ItemEvent.SELECTED)
		{
			try
			{
				clientCbIdx = clientCB.getSelectedIndex();
				clientCbIdIdx = clientIDCB.getSelectedIndex();

				if ( clientCbIdx != clientCbIdIdx )
				{
					clientIDCB.setSelectedIndex(clientCbIdx);
					changed = true;
				}
			}
			catch ( Exception ex )
			{
				// ignore exception
			}
		}
	}

	/**
	 * A selection change fires DESELECTED for the old item and SELECTED for the new one; reacting
	 * only to SELECTED handles each change once.
	 */
	void barcodeCB_itemStateChanged(java.awt.event.ItemEvent event)
	{
		if (event.getStateChange() == ItemEvent.SELECTED)
		{
			changed = true;
		}
	}

    void autounloadCB_itemStateChanged(java.awt.event.ItemEvent event)
	{
		if (event.getStateChange() == ItemEvent.SELECTED)
		{
			changed = true;
		}
	}

	static class SymWindow extends java.awt.event.WindowAdapter
	{
		private final LoaderDialog dialog;

		SymWindow(LoaderDialog dialog)
		{
			this.dialog = dialog;
		}

		/**
		 * invokeRun queues loading after the current event, so the window is shown before the
		 * database is read.
		 */
		public void windowOpened(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == dialog)
				dialog.invokeRun();
		}

		/**
		 * Closing by the window frame saves the bounds, just as Cancel and Ok do.
		 */
		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == dialog)
                dialog.doDisposeAction();
		}
	}

    /**
     * Bounds are saved before dispose so the constructor's retrieveBounds finds them next time;
     * any exception from either call is swallowed.
     */
    private void doDisposeAction()
    {
        try {
            Placer.saveBounds(this);
			dispose();
        } catch (Exception ex) {}
    }

	void invokeRun()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				doRun();
			}
		});
	}

	/**
	 * A new loader's title puts focus on the device field; otherwise focus goes to Cancel.
	 */
	void setFocus()
	{
		if (sTitle.startsWith(LocalStrings.getString("LoaderDialog.Title_New_Loader")))
			device.requestFocus();
	    else
			Cancel.requestFocus();
	}

	/**
	 * @return the dataAccess
	 */
	public LoaderDataAccess getDataAccess() {
		// First use builds the access object from whatever connection is set at that moment.
		if (dataAccess == null) {
			dataAccess = new LoaderDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	/**
	 * @return the serverConnection
	 */
	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * @param dbConnection
	 *            the serverConnection to set
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		// Clearing the cached access makes the next getDataAccess build one for the new
		// connection.
		setDataAccess(null);
	}
	/**
	 * @param dataAccess the dataAccess to set
	 */
	public void setDataAccess(LoaderDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}


}
