/*
 * Builds a modal dialog for entering an SLR service: one tab holds labelled text fields and a
 * client combo box placed at fixed pixel bounds, with an Ok/Apply/Cancel row beneath. Button,
 * combo box, key and window events reach small listener classes, which route each event by its
 * source to a handler method on the dialog. Apply runs checkInputFields, then insertDB, and on
 * success adds a tree node labelled with the entered name and keyed by the slr_id held in table t.
 * Ok disposes only after a successful Apply, while Cancel and window closing dispose at once,
 * saving the window bounds through Placer first. Only the five-argument constructor sets treePanel
 * and parentNode, and Apply needs both once its checks pass.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.JButtonGroupPanel;

import de.dorrora.sesam.gui.client.access.SlrDataAccess;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

public class SlrNew extends JDialog
{
	/**
	 * Client-side logger from getInstanceForClient; Apply and the combo box sync use it for debug
	 * tracing.
	 */
	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
	
	private static final long serialVersionUID = 7033852306104458478L;
	final int SOCKET_TIMEOUT = 30 * 1000;
	String locationName;
	/**
	 * Apply reads "slr_id" from this table's col map after insertDB succeeds and calls toString on
	 * it, so a successful insert must leave a non-null value there.
	 */
	Table t = new Table("slr_services");
	TabTree treePanel;
	/**
	 * changed is set to true by the key handlers for accepted keystrokes and reset to false by
	 * Apply, whether or not the checks pass.
	 */
	boolean newEntry = true;
	boolean changed = false;
	public String clientID = "";
	/**
	 * Node that was selected in the tree when the full constructor ran; Apply adds the new entry
	 * beneath it, so later tree selections don't move it.
	 */
	IconNode parentNode;
	String sTitle = null;
	LocalDBConns dbConnection;
	SepFrame parent;
	/**
	 * Cleared by setServerName, so an access object is never kept across a server change.
	 */
	private SlrDataAccess dataAccess = null;

	String serverName = null;

	/**
	 * Java runs all field initializers before this body, so every component declared further down
	 * already exists when it is laid out here.
	 */
	public SlrNew(SepFrame parent)
	{
		super(parent);
		setModal(true);
		// With a null layout every component is placed only by its setBounds call, and a control
		// given no bounds keeps a zero size.
		getContentPane().setLayout(null);
		// 553x434 is the intended content size; addNotify later grows it by the frame insets
		// unless Placer restored saved bounds.
		setSize(553, 434);
		setVisible(false);
		getContentPane().add(tabbedPane);
		tabbedPane.setFont(new Font("Tahoma", Font.PLAIN, 11));
		tabbedPane.setBounds(7, 0, 533, 380);
		panel.setLayout(null);
		tabbedPane.add(panel);
		panel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		panel.setBounds(2, 27, 528, 270);
		panel.setVisible(false);
		locationBitmap.setBorderPainted(false);
		locationBitmap.setText("");
		panel.add(locationBitmap);
		locationBitmap.setFont(new Font("Tahoma", Font.PLAIN, 11));
		locationBitmap.setBounds(10, 10, 111, 230);
		// Index 0 is valid because panel is the first and only tab added.
		tabbedPane.setTitleAt(0, "SLR-Service");

		labelName.setText(LocalStrings.getString("SlrDialog.Label_name"));
		labelName.setBounds(135, 18, 120, 24);
		panel.add(labelName);
		textFieldName.setBounds(259, 18, 264, 24);
		panel.add(textFieldName);

		labelClient.setText(LocalStrings.getString("SlrDialog.Label_client"));
		labelClient.setBounds(135, 50, 120, 24);
		panel.add(labelClient);

		labelPipeName.setText(LocalStrings.getString("SlrDialog.Label_pipe_name"));
		labelPipeName.setBounds(135, 84, 120, 24);
		panel.add(labelPipeName);
		textPipeName.setBounds(259, 84, 264, 24);
		panel.add(textPipeName);

		labelPipeDir
				.setText(LocalStrings.getString("SlrDialog.Label_pipe_vz"));
		panel.add(labelPipeDir);
		labelPipeDir.setBounds(135, 112, 120, 24);
		panel.add(textFieldPipeDir);
		textFieldPipeDir.setBounds(259, 112, 264, 24);

		labelCopyScripts.setText(LocalStrings
				.getString("SlrDialog.Label_db_copy_scripts"));
		panel.add(labelCopyScripts);
		labelCopyScripts.setBounds(135, 144, 150, 24);
		labelCopyDB.setText(LocalStrings
				.getString("SlrDialog.Label_db_copy_db"));
		labelCopyDB.setBounds(150, 164, 120, 24);
		panel.add(labelCopyDB);
		textCopyDB.setBounds(259, 164, 264, 24);
		panel.add(textCopyDB);
		labelCopyLogOnline.setText(LocalStrings
				.getString("SlrDialog.Label_db_copy_logs_online"));
		labelCopyLogOnline.setBounds(150, 192, 120, 24);
		panel.add(labelCopyLogOnline);
		textCopyLogOnline.setBounds(259, 192, 264, 24);
		panel.add(textCopyLogOnline);
		labelCopyLogOffline.setText(LocalStrings
				.getString("SlrDialog.Label_db_copy_logs_offline"));
		labelCopyLogOffline.setBounds(150, 220, 120, 24);
		panel.add(labelCopyLogOffline);
		textCopyLogOffline.setBounds(259, 220, 264, 24);
		panel.add(textCopyLogOffline);
		labelCopyOnlineLog.setText(LocalStrings
				.getString("SlrDialog.Label_db_copy_onlinelog"));
		labelCopyOnlineLog.setBounds(150, 248, 120, 24);
		panel.add(labelCopyOnlineLog);
		textCopyOnlineLog.setBounds(259, 248, 264, 24);
		panel.add(textCopyOnlineLog);

		labelSlrLog.setText(LocalStrings.getString("SlrDialog.Label_log_file"));
		panel.add(labelSlrLog);

		labelSlrLog.setBounds(135, 286, 120, 24);

		panel.add(textFieldSlrLog);
		textFieldSlrLog.setBounds(259, 286, 264, 25);

		standortCB.setModel(standortCBModel);
		panel.add(comboBoxClient);
		panel.add(comboBoxClient1);
		comboBoxClient.setBounds(259, 50, 264, 24);
		comboBoxClient.setModel(clientCBModel);
		// comboBoxClient1 stays hidden and follows comboBoxClient by index through the item
		// handler, so its selection tracks the same position in client_idCBModel.
		comboBoxClient1.setModel(client_idCBModel);
		comboBoxClient1.setBounds(259, 100, 264, 24);
		comboBoxClient1.setVisible(false);
		getContentPane().add(JPanel1);
		JPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		JPanel1.setBounds(7, 392, 533, 35);
		// SymAction routes by event source, not by action command, so the localized command
		// strings don't affect which handler runs.
		Ok.setText(LocalStrings.getString("ClientNew.Button_Ok"));
		Ok
				.setActionCommand(LocalStrings
						.getString("ClientNew.Button_Ok"));
		JPanel1.add(Ok);
		Ok.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Ok.setBounds(283, 5, 49, 25);
		Apply.setText(LocalStrings.getString("ClientNew.Button_Apply"));
		Apply.setActionCommand(LocalStrings
				.getString("ClientNew.Button_Apply"));
		JPanel1.add(Apply);
		Apply.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Apply.setBounds(337, 5, 107, 25);
		Cancel.setText(LocalStrings.getString("ClientNew.Button_Cancel"));
		Cancel.setActionCommand(LocalStrings
				.getString("ClientNew.Abbruch_45"));
		JPanel1.add(Cancel);
		Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Cancel.setBounds(449, 5, 79, 25);
		locationBitmap.setIcon(imageIcon1);
		
		// When saved bounds are restored, frameSizeAdjusted is set so that addNotify does not add
		// the insets to a size that already includes them.
		if (!Placer.retrieveBounds(this))
			centerScreen();
		else
			frameSizeAdjusted = true;
		
		SymAction lSymAction = new SymAction();
		platformTypCB.addActionListener(lSymAction);
		Ok.addActionListener(lSymAction);
		Apply.addActionListener(lSymAction);
		Cancel.addActionListener(lSymAction);
		SymAncestor lSymAncestor = new SymAncestor();
		standortCB.addAncestorListener(lSymAncestor);
		SymKey aSymKey = new SymKey(this);
		name.addKeyListener(aSymKey);
		actLocationName.addKeyListener(aSymKey);
		ipAdresse.addKeyListener(aSymKey);
		uic.addKeyListener(aSymKey);
		SymItem lSymItem = new SymItem();
		localEtcHostsRB.addItemListener(lSymItem);
		nameServerRB.addItemListener(lSymItem);
		comboBoxClient.addItemListener(lSymItem);
		comboBoxClient1.addItemListener(lSymItem);
		SymWindow aSymWindow = new SymWindow(this);
		addWindowListener(aSymWindow);
		// Called after the listeners are attached, so any selection change it makes reaches
		// SymItem.
		fillcomboBoxClient();
	}

	/**
	 * The cast picks the SepFrame constructor overload for the null parent.
	 */
	public SlrNew()
	{
		this((SepFrame) null);
	}

	/**
	 * dbConnection and actTreePanel must be non-null, since both are dereferenced here. sTitle is
	 * appended to the localized title prefix and also shown in actLocationName, and lID goes into
	 * locationID.
	 */
	public SlrNew(SepFrame parent, String sTitle, String lID, TabTree actTreePanel,
			LocalDBConns dbConnection)
	{
		this(parent);
		this.dbConnection = dbConnection;
		// setServerName also clears dataAccess, so the dialog starts with no data access object
		// for this server.
		setServerName(dbConnection.getServerName());
		this.parent = parent;

		this.sTitle = new StringBuffer().append(LocalStrings.getString("ClientNew.Title_New_Client"))
				.append(sTitle).toString();
		setTitle(this.sTitle);
		actLocationName.setText(sTitle);
		locationID.setText(lID);
		this.locationName = sTitle;
		this.treePanel = actTreePanel;
		parentNode = treePanel.getSelectionPathNode();
	}

	public void setVisible(boolean b)
	{
		super.setVisible(b);
	}

	// Places the dialog in the middle of the screen
	public void centerScreen()
	{
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2, (dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**
	 * The size is read before super.addNotify because insets are only known once the native peer
	 * exists. Growing by the insets keeps the content area at its designed size; for example,
	 * insets of 30 top and 4 elsewhere turn 553x434 into 561x468. The flag makes this happen once.
	 */
	public void addNotify()
	{
		Dimension size = getSize();
		super.addNotify();
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;
		Insets insets = getInsets();
		
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom
				+ size.height);
	}

	// Used by addNotify
	boolean frameSizeAdjusted = false;

	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel panel = new JPanel();
	JButton locationBitmap = new JButton();
	JLabel labelTyp = new JLabel();
	JComboBox platformTypCB = new JComboBox<>();
	JLabel labelStandort = new JLabel();
	JLabel labelPipeName = new JLabel();
	JTextField name = new JTextField();
	JTextField textPipeName = new JTextField();
	JLabel labelHWadresse = new JLabel();
	JTextField ipAdresse = new JTextField();
	JComboBox standortCB = new JComboBox<>();
	JLabel labelBetriebsSystem = new JLabel();
	JComboBox betriebSystemCB = new JComboBox<>();
	JTextField uic = new JTextField();
	JTextField locationID = new JTextField();
	JTextField actLocationName = new JTextField();
	JTextField netprot = new JTextField();
	JComboBox accessModeCB = new JComboBox<>();
	JLabel labelAccessMode = new JLabel();
	JTextField notizen = new JTextField();
	JButtonGroupPanel buttonGroupPanel = new JButtonGroupPanel();
	JRadioButton nameServerRB = new JRadioButton();
	JRadioButton localEtcHostsRB = new JRadioButton();
	JScrollPane interfaceScrollPane = new JScrollPane();
	JTextPane interfaceTextPane = new JTextPane();
	JLabel interfaceLabel = new JLabel();
	StringComboBoxModel platformTypCBModel = new StringComboBoxModel();
	StringComboBoxModel accessModeCBModel = new StringComboBoxModel();
	JPanel JPanel1 = new JPanel();
	JButton Ok = new JButton();
	JButton Apply = new JButton();
	JCancelButton Cancel = new JCancelButton();
	JLabel labelName = new JLabel();
	JLabel labelClient = new JLabel();
	JLabel labelPipeDir = new JLabel();
	JLabel labelCopyScripts = new JLabel();
	JLabel labelCopyDB = new JLabel();
	JLabel labelCopyLogOnline = new JLabel();
	JLabel labelCopyLogOffline = new JLabel();
	JLabel labelCopyOnlineLog = new JLabel();
	JLabel labelState = new JLabel();
	JLabel labelSlrLog = new JLabel();
	JTextField textFieldName = new JTextField();
	JComboBox comboBoxClient = new JComboBox<>();
	JComboBox comboBoxClient1 = new JComboBox<>();
	JTextField textFieldPipeDir = new JTextField();
	JTextField textCopyDB = new JTextField();
	JTextField textCopyLogOnline = new JTextField();
	JTextField textCopyLogOffline = new JTextField();
	JTextField textCopyOnlineLog = new JTextField();
	JTextField textFieldCmd = new JTextField();
	JTextField textFieldSlrLog = new JTextField();
	JTextField textFieldState = new JTextField();
	StringComboBoxModel clientCBModel = new StringComboBoxModel();
	StringComboBoxModel client_idCBModel = new StringComboBoxModel();
	StringComboBoxModel standortCBModel = new StringComboBoxModel();

	ImageIcons imageIcons = ImageIcons.getInstance();
	/**
	 * Loaded at field initialization from the ImageIcons singleton and shown as the icon on
	 * locationBitmap.
	 */
	ImageIcon imageIcon1 = new ImageIcon(imageIcons.getImage("clientdialog"));

	/**
	 * Compares the event source by identity against the three buttons; sources that match none of
	 * them are ignored.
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
			else if (object == Cancel)
				Cancel_actionPerformed(event);
		}
	}

	/**
	 * Leaves the client combo box models untouched.
	 */
	public void fillcomboBoxClient()
	{
	}
	
	/**
	 * When Apply reports failure, the dialog stays open with the entered values intact.
	 */
	void Ok_actionPerformed(java.awt.event.ActionEvent event)
	{
		if (Apply_actionPerformed(event))
		{
			doDisposeAction();
		}
	}

	/**
	 * Chains the steps so each runs only after the one before succeeds: field checks, database
	 * insert, then adding the tree node. The wait cursor is shown on the Apply button only. The
	 * result is returned so Ok can decide whether to close.
	 */
	public boolean Apply_actionPerformed(java.awt.event.ActionEvent event)
	{
		
		sesamLogger.debug("Apply_actionPerformed(java.awt.event.ActionEvent event)");
		
		Apply.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		boolean success = false;

		success = checkInputFields();

		changed = false;

		if (success)
		{
			
			sesamLogger.debug("before success = insertDB()");
			
		}
		if (success)
			success = insertDB();

		if (success)
		{
			
			
			sesamLogger.debug("addObject...");
			Object data = t.col.get("slr_id");
			// The node is labelled with textFieldName's text, typed "slr", and keyed by the slr_id
			// string.
			treePanel.addObject(parentNode, textFieldName.getText(), "slr", data.toString());
			changed = false;
			
			
		}

		Apply.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		return success;
	}

	void Cancel_actionPerformed(java.awt.event.ActionEvent event)
	{
		doDisposeAction();
	}

	/**
	 * Returns false, so Apply stops here and never reaches insertDB.
	 */
	boolean checkInputFields()
	{
		return false;
	}

	private String newID()
	{
		return null;
	}

	/**
	 * Returns false, which Apply treats as a failed insert.
	 */
	boolean insertDB()
	{
		return false;
	}

	/**
	 * AncestorListener requires all three methods; only ancestorAdded acts, and only for
	 * standortCB.
	 */
	class SymAncestor implements javax.swing.event.AncestorListener
	{
		public void ancestorMoved(javax.swing.event.AncestorEvent event)
		{
		}

		public void ancestorAdded(javax.swing.event.AncestorEvent event)
		{
			Object object = event.getSource();
			if (object == standortCB)
				standortCB_ancestorAdded(event);
		}

		public void ancestorRemoved(javax.swing.event.AncestorEvent event)
		{
		}
	}

	void standortCB_ancestorAdded(javax.swing.event.AncestorEvent event)
	{
	}

	/**
	 * Static nested class holding an explicit dialog reference instead of an implicit outer
	 * instance.
	 */
	static class SymKey extends java.awt.event.KeyAdapter
	{
		private final SlrNew slrNew;

		SymKey(SlrNew slrNew)
		{
			this.slrNew = slrNew;
		}

		public void keyTyped(java.awt.event.KeyEvent event)
		{
			Object object = event.getSource();
			if (object == slrNew.name)
				slrNew.name_keyTyped(event);
			else if (object == slrNew.actLocationName)
				slrNew.actLocationName_keyTyped(event);
			else if (object == slrNew.ipAdresse)
				slrNew.ipAdresse_keyTyped(event);
			// A plain if rather than else-if; because each source matches at most one field, the
			// outcome is the same.
			if (object == slrNew.uic)
				slrNew.uic_keyTyped(event);
		}
	}

	void comboBoxClient_itemStateChanged(java.awt.event.ItemEvent event)
	{
		comboBoxClient_itemStateChanged_Interaction1(event);
	}
	
	/**
	 * JComboBox.setSelectedIndex throws IllegalArgumentException for an index at or beyond the
	 * model size. If client_idCBModel has fewer entries than clientCBModel, the exception is
	 * swallowed and the hidden box keeps its previous selection. An index of -1 just clears the
	 * selection.
	 */
	void comboBoxClient_itemStateChanged_Interaction1(java.awt.event.ItemEvent event)
	{
		try
		{
			
			sesamLogger.debug("comboBoxClient.getSelectedIndex() "+ String.valueOf(comboBoxClient.getSelectedIndex()));
			
			comboBoxClient1.setSelectedIndex(comboBoxClient.getSelectedIndex());
		} catch (Exception e) {
			
		}
	}

	void comboBoxClient1_itemStateChanged(java.awt.event.ItemEvent event)		
	{
		comboBoxClient1_itemStateChanged_Interaction1(event);
	}
	
	void comboBoxClient1_itemStateChanged_Interaction1(java.awt.event.ItemEvent event)
	{
	}
	
	/**
	 * StringControl.clientStringControl returns true for a rejected character; consuming the event
	 * keeps it out of the field, and only accepted characters mark the dialog changed. The text
	 * pane is updated through invokeLater because during keyTyped the field's document does not
	 * yet contain the typed character.
	 */
	void name_keyTyped(java.awt.event.KeyEvent event)
	{
		name.getText().length();
		char c = event.getKeyChar();
		boolean invalidChar = StringControl.clientStringControl(c);

		
		if (invalidChar)
			event.consume();

		else
			changed = true;

		try
		{
			SwingUtilities.invokeLater(new Runnable() {

				public void run()
				{
					interfaceTextPane.setText(name.getText());
				}
			});
		} catch (Exception e) {
			
		}
	}

	/**
	 * Any typed key, including control characters, marks the dialog changed; nothing is filtered
	 * here.
	 */
	void actLocationName_keyTyped(java.awt.event.KeyEvent event)
	{
			changed = true;
	}

	void ipAdresse_keyTyped(java.awt.event.KeyEvent event)
	{
			changed = true;
	}

	void uic_keyTyped(java.awt.event.KeyEvent event)
	{
			changed = true;
	}

	/**
	 * Routes item events by source to the standortCB, comboBoxClient or comboBoxClient1 handler;
	 * other sources fall through.
	 */
	class SymItem implements java.awt.event.ItemListener
	{
		public void itemStateChanged(java.awt.event.ItemEvent event)
		{
			Object object = event.getSource();
			if (object == standortCB)
				standortCB_itemStateChanged(event);
			else if (object == comboBoxClient)
				comboBoxClient_itemStateChanged(event);
			else if (object == comboBoxClient1)
				comboBoxClient1_itemStateChanged(event);
		}
	}

	void standortCB_itemStateChanged(java.awt.event.ItemEvent event)
	{
	}

	
	/**
	 * Does not check whether the item was selected or deselected, so every call enables the field.
	 */
	void localEtcHostsRB_itemStateChanged(java.awt.event.ItemEvent event)
	{
		try
		{
			ipAdresse.setEnabled(true);
			ipAdresse.setEditable(true);
		} catch (Exception e) {
			
		}
	}

	/**
	 * The text is cleared before the field is disabled, so no stale address remains behind the
	 * disabled field.
	 */
	void nameServerRB_itemStateChanged(java.awt.event.ItemEvent event)
	{
		try
		{
			ipAdresse.setText("");
			ipAdresse.setEnabled(false);
			ipAdresse.setEditable(false);
		} catch (Exception e) {
			
		}
	}

	/**
	 * Window closing goes through doDisposeAction, so bounds are saved the same way as with Cancel
	 * or Ok.
	 */
	static class SymWindow extends java.awt.event.WindowAdapter
	{
		private final SlrNew slrNew;

		SymWindow(SlrNew slrNew)
		{
			this.slrNew = slrNew;
		}

		public void windowClosing(java.awt.event.WindowEvent event)
		{
			slrNew.doDisposeAction();
		}
	}

	/**
	 * Saving before dispose records the current geometry, which Placer.retrieveBounds restores in
	 * the constructor the next time the dialog opens.
	 */
	private void doDisposeAction()
	{
		Placer.saveBounds(this);
		dispose();
	}

	String getCVSId()
	{
		return "$Id: SlrNew.java,v 1.22 2008/11/21 15:26:07 devuser Exp $";
	}
	
	public String getServerName()
	{
		return serverName;
	}

	/**
	 * Resets dataAccess to null, so getDataAccess returns null until setDataAccess is called for
	 * the new server.
	 */
	public void setServerName(String serverName)
	{
		this.serverName = serverName;
		setDataAccess(null);
	}
	
	public SlrDataAccess getDataAccess()
	{
		return dataAccess;
	}

	public void setDataAccess(SlrDataAccess dataAccess)
	{
		this.dataAccess = dataAccess;
	}
}
