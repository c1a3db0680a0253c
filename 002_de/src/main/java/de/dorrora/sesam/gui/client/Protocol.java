/*
 * An internal frame that shows a server protocol text for a chosen date range, either the day
 * protocol or the status protocol. The two-argument constructor picks the protocol kind from the
 * type, then starts a background thread whose run looks up the selected server's connection, loads
 * result dates into the from and to boxes and enables the toolbar. Show fetches the text with a
 * remote shell command into a colour-rendering editor pane, and Print and EMail take whatever that
 * pane currently holds. A shared WaitWatcher must report isOver before Show or Help act. Changing
 * the connection clears the cached data access, so the next lookup is built on the new connection.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.MailSendDialog.MailSendNew;
import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.swing.ColorEditorKit;
import de.dorrora.swing.ColorView;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.scrollabledesktop.BaseInternalFrame;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;

public class Protocol extends BaseInternalFrame implements Runnable {

	private static final long serialVersionUID = 6466561326164929128L;
	SepFrame parent;
	public String protocolType = null;
	String protocol = null;
	String protocolHelp = null;
	String sTitle = null;

	/**
	 * Shared by Show and Help: both check isOver before acting and set a timestamp after they act.
	 */
	WaitWatcher waitTime = new WaitWatcher();

	/**
	 * Non-null while a thread has been started; stop only drops the reference and does not tell a
	 * running run to end.
	 */
	Thread runner;
	LocalDBConns dbConnection;
	/**
	 * Cached per connection; setServerConnection resets it to null so getDataAccess rebuilds it.
	 */
	private TreeDataAccess dataAccess = null;

	String serverName = null;

	static private SesamLogger sesamLogger = SesamLogger.getInstanceForClient();


	/**
	 * The toolbar, boxes, buttons and icons are declared further down, but instance initializers
	 * run before this body, so they are already non-null here.
	 */
	public Protocol(){

		setTitle(LocalStrings.getString("Protocol.Title"));
		this.setAlignmentY(0.0F);
		this.setAlignmentX(0.0F);
		this.getContentPane().setLayout( new BorderLayout(0,0)  );
		this.getContentPane().setFont(new Font("Tahoma", Font.PLAIN,11));

		this.setSize(589,309);

		//
		// create toolbar
		toolBar.setFloatable(false);
		getContentPane().add("North",toolBar);
		toolBar.setFont(new Font("Tahoma", Font.PLAIN,11));

		fromLabel.setHorizontalAlignment(SwingConstants.CENTER);
		fromLabel.setText(LocalStrings.getString("Protocol.Label_From_"));
		toolBar.add(fromLabel);
		fromLabel.setFont(new Font("Tahoma", Font.PLAIN,11));
		fromLabel.setBounds(6,11,31,15);
		// Both date boxes stay disabled until run has filled them.
		fromCB.setEnabled(false);
		toolBar.add(fromCB);
		fromCB.setFont(new Font("Tahoma", Font.PLAIN,11));
		fromCB.setMinimumSize(cbSize);
		fromCB.setPreferredSize(cbSize);
		fromCB.setMaximumSize(cbSize);

		fromCB.setHasItemAll(false);

		toLabel.setHorizontalAlignment(SwingConstants.CENTER);
		toLabel.setText(LocalStrings.getString("Protocol.Label_To_"));
		toolBar.add(toLabel);
		toLabel.setFont(new Font("Tahoma", Font.PLAIN,11));
		toLabel.setBounds(177,11,27,15);
		toCB.setEnabled(false);
		toCB.setHasItemAll(false);
		toolBar.add(toCB);
		toCB.setFont(new Font("Tahoma", Font.PLAIN,11));
		toCB.setMinimumSize(cbSize);
		toCB.setPreferredSize(cbSize);
		toCB.setMaximumSize(cbSize);

		Show.setMnemonic((int)'A');
		// Show stays disabled until run finds at least one date; EMail below is the only button
		// left enabled from the start.
		Show.setEnabled(false);
		Show.setBorderPainted(false);
		Show.setRequestFocusEnabled(false);
		toolBar.add(Show);
		Show.setFont(new Font("Tahoma", Font.PLAIN,11));
		Show.setBounds(344,6,87,25);
		Help.setMnemonic((int)'H');
		Help.setEnabled(false);
		Help.setRequestFocusEnabled(false);
		Help.setBorderPainted(false);
		toolBar.add(Help);
		Help.setFont(new Font("Tahoma", Font.PLAIN,11));
		Help.setBounds(436,6,59,25);
		EMail.setMnemonic((int)'S');
		EMail.setBorderPainted(false);
		EMail.setRequestFocusEnabled(false);
		toolBar.add(EMail);
		EMail.setFont(new Font("Tahoma", Font.PLAIN,11));
		EMail.setBounds(0,0,83,25);
		Print.setMnemonic((int)'R');
		Print.setEnabled(false);
		Print.setRequestFocusEnabled(false);
		Print.setBorderPainted(false);
		toolBar.add(Print);
		Print.setFont(new Font("Tahoma", Font.PLAIN,11));
		Print.setBounds(500,6,83,25);

		// done with toolbar
		panel.setLayout( new BorderLayout(0,0));
		getContentPane().add("Center",panel);
		panel.setBackground(Color.white);
		panel.setFont(new Font("Tahoma", Font.PLAIN,11));
		panel.setBounds(0,37,589,272);
		scrollPane.setOpaque(true);
		panel.add("Center",scrollPane);
		scrollPane.setBounds(0,0,589,272);
		textArea.setEditable(false);
		scrollPane.getViewport().add(textArea);
		textArea.setFont(new Font("MonoSpaced",Font.PLAIN,12));
		textArea.setBounds(0,0,586,269);

		// done with panel
		if (Globals.gbOnlyIconViewOnButtons) {
			Show.setToolTipText(LocalStrings.getString("Protocol.Tooltip_Show"));
			Help.setToolTipText(LocalStrings.getString("Protocol.Tooltip_Help"));
			EMail.setToolTipText(LocalStrings.getString("Protocol.Tooltip_Send"));
			Print.setToolTipText(LocalStrings.getString("Protocol.Tooltip_Print"));
		} else {
			Show.setText(LocalStrings.getString("Protocol.Button_Show"));
			Help.setText(LocalStrings.getString("Protocol.Button_Help"));
			EMail.setText(LocalStrings.getString("Protocol.Button_Send"));
			Print.setText(LocalStrings.getString("Protocol.Button_Print"));
		}

		this.setFrameIcon(protocolIcon);
		Show.setIcon(listIcon);
		Help.setIcon(helpIcon);
		Print.setIcon(printIcon);
		EMail.setIcon(mailIcon);

		this.setIconifiable(true);
		this.setMaximizable(true);
		this.setResizable(true);
		this.setClosable(true);

		// One listener serves all four buttons and tells them apart by event source.
		SymAction lSymAction = new SymAction();
		Show.addActionListener(lSymAction);
		Help.addActionListener(lSymAction);
		Print.addActionListener(lSymAction);
		EMail.addActionListener(lSymAction);

		// colored rendering of the protocol text
		textArea.setEditorKit(new ColorEditorKit());
		// Sets the key table the colour editor kit's views use.
		initColors();
	}

	// error codes E001..E999 are shown in red
	private void initColors() {
		// The loop runs for i = 1 to 999, giving 999 keys, each mapped to red.
		java.util.Hashtable keys = new java.util.Hashtable();
		String s = "";
		for(int i = 1; i < 1000; i++) {
			s = "E" + StringUtils.int2String(i,3);
			keys.put(s, Color.red);
		}
		// keywords is a static field of ColorView, so this table applies class-wide, not just to
		// this frame.
		ColorView.keywords = keys;
	}

	public Protocol(SepFrame p, String typ){
		this();
		parent = p;
		protocolType = typ;

		// The match is exact and case-sensitive: only "Sesam" selects the day protocol, any other
		// value selects the status protocol, and a null type throws here. The protocol string
		// chosen is later passed as an argument of the Show command.
		if(protocolType.equals("Sesam")){
			sTitle = LocalStrings.getString("Protocol.Title_Day_protocol");
			protocol = "protocolSesam";
			protocolHelp =  LocalStrings.getString("HelpTag.ProtocolSesamHelp");
		} else {
			sTitle = LocalStrings.getString("Protocol.Title_State_protocol");
			protocol = "protocolStatus";
			protocolHelp =  LocalStrings.getString("HelpTag.ProtocolStatusHelp");
		}

		// Any exception from starting the thread is swallowed, leaving the frame with its controls
		// disabled.
		try {
			start();
		} catch (Exception e){
  		}
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
	}


	/**
	 * Adjusts the frame size to the insets, menu bar and child components once.
	 */
	public void addNotify() {
		// Record the size of the window prior to calling parent's addNotify.
		Dimension size = getSize();

		// The size is read before super.addNotify so that the later adjustment starts from the
		// size set in the constructor.
		super.addNotify();

		// frameSizeAdjusted starts as true, so the method returns here unless the flag has been
		// set to false beforehand.
		if (frameSizeAdjusted)
			return;
		frameSizeAdjusted = true;

		// Adjust size of frame according to the insets and menu bar
		Insets insets = getInsets();
		javax.swing.JMenuBar menuBar = getRootPane().getJMenuBar();
		int menuBarHeight = 0;
		if (menuBar != null)
			menuBarHeight = menuBar.getPreferredSize().height;

		int offst = 0;
		// Adds the preferred heights of the direct children other than the root pane. For example,
		// with insets of 4 on every side, no menu bar, an offset of 0 and a size of 589x309, the
		// result is 597x317.
		Component[] comp = this.getComponents();
		for(int i=0; i<comp.length; i++){
			if(!(comp[i] instanceof javax.swing.JRootPane))
				offst += comp[i].getPreferredSize().height;
		}
		setSize(insets.left + insets.right + size.width,
		insets.top  + insets.bottom + size.height + menuBarHeight + offst);
	}

	// Used by addNotify
	boolean frameSizeAdjusted = true;

	JToolBar toolBar = new JToolBar();
	JLabel fromLabel = new JLabel();
	VVComboBox fromCB = new VVComboBox();
	JLabel toLabel = new JLabel();
	VVComboBox toCB = new VVComboBox();
	JButton Show = new JButton();
	JButton Help = new JButton();
	JButton EMail = new JButton();
	JButton Print = new JButton();

	JPanel panel = new JPanel();
	JScrollPane	scrollPane = new JScrollPane();
	JEditorPane textArea = new JEditorPane();

	ImageIcons imageIcons = ImageIcons.getInstance();
	ImageIcon protocolIcon = new ImageIcon(imageIcons.getImage("protocol"));
	ImageIcon listIcon = new ImageIcon(imageIcons.getImage("list"));
	ImageIcon helpIcon = new ImageIcon(imageIcons.getImage("help"));
	ImageIcon printIcon = new ImageIcon(imageIcons.getImage("print"));
	ImageIcon mailIcon = new ImageIcon(imageIcons.getImage("mail"));

	/**
	 * Used as minimum, preferred and maximum size for both date boxes, so the toolbar does not
	 * stretch them.
	 */
	Dimension cbSize = new Dimension(130, 25);

	/**
	* public start of thread
	*/
	public void start()	{
		// A thread is created only when none is recorded, so repeated calls start one runner;
		// after stop, a later start creates a new thread.
		if (runner == null) {
			runner = new Thread(this); 
			runner.setName("Protocol.runner");
			runner.start();
		}
	}

	/**
	* public stop of thread
	*/
	public void stop()	{
		if (runner != null) {
			runner = null;
		}
	}

	/**
	* public run of thread
	*/
	public void run(){

		// This runs on the runner thread.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		String serverName = (String)Globals.getServerCBModel().getSelectedItem();
		// Replacing the connection also clears dataAccess, so getDataAccess below builds a new one
		// for this server.
		setServerConnection(Globals.getConnection(serverName));

		// A masterMode of "0" leaves the plain title; any other value appends the server label,
		// the connection's server name and a closing bracket.
		if ("0".equals(Globals.getClipped("masterMode")))
			this.setTitle(sTitle);
		else
			this.setTitle(sTitle + LocalStrings.getString("Protocol.Title_Server_") + dbConnection.serverName + "]");

		VVComboBoxFiller filler = new VVComboBoxFiller(dbConnection);
		
		// A temporary box is filled once and copied into both date boxes, so from and to offer the
		// same list.
		VVComboBox vvCB = new VVComboBox();
		vvCB.setHasItemAll(false);
		String[] dates  = getDataAccess().getSesamDatesFromResults();
		filler.fill(vvCB, dates, true);
		filler.copy(vvCB, fromCB);
		filler.copy(vvCB, toCB);

		// Both boxes start at index 0, so the initial range begins and ends on the same entry.
		if (fromCB.getItemCount() > 0)
            this.fromCB.setSelectedIndex(0);
		
		if (toCB.getItemCount() > 0)
            this.toCB.setSelectedIndex(0);

		// The watcher is configured before any button is enabled, so the first Show or Help click
		// tests this state.
		waitTime.setInterval(1);
		waitTime.setTimeStamp(false);


		// With no dates, Show stays disabled and a message appears, yet Help, Print and both boxes
		// are still enabled below.
		if(fromCB.getItemCount() > 0)
			Show.setEnabled(true);
		else {
			JXOptionPane.showMessageDialog(this,
					LocalStrings.getString("Protocol.Dialog_No_protocol_available"),
					this.sTitle, 0);
			
		}

		Help.setEnabled(true);
		Print.setEnabled(true);
		fromCB.setEnabled(true);
		toCB.setEnabled(true);

		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		this.repaint();
	}

	/**
	 * Unlike run, this always appends the server name to the title, without checking masterMode.
	 * start only spawns a thread if none is recorded.
	 */
	void Protocol_ancestorAdded(javax.swing.event.AncestorEvent event)	{

		String serverName = (String)Globals.getServerCBModel().getSelectedItem();
		setServerConnection(Globals.getConnection(serverName));

		this.setTitle(sTitle + LocalStrings.getString("Protocol.Title_Server_") + dbConnection.serverName + "]");
		try {
			start();
		} catch (Exception e){
		}
	}


	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event){
			Object object = event.getSource();
			// Show is tested in its own if and the rest form an else-chain; since a source matches
			// only one button, exactly one handler runs.
			if (object == Show)
				Show_actionPerformed(event);
			if (object == Help)
				Help_actionPerformed(event);
			else if (object == Print)
				Print_actionPerformed(event);
			else if (object == EMail)
				EMail_actionPerformed(event);
		}
	}

	/**
	* After show...
	*/

	void Show_actionPerformed(ActionEvent event){

		Show.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// When the watcher is not over, the click does nothing except toggle the cursor.
		if(waitTime.isOver()){
			SesamRemoteShell srs = new SesamRemoteShell(true);

			// Both selected values are turned into date stamps and passed, with the protocol name,
			// in an "S" command; the six trailing arguments are empty. The command's whole result
			// replaces the pane text.
			String fromStamp = DateUtils.formatDateStamp((String)fromCB.getSelectedValue());
			String toStamp = DateUtils.formatDateStamp((String)toCB.getSelectedValue());

			srs.makeCommandString("S", protocol, fromStamp, toStamp, "", "", "", "", "", "");
			textArea.setText(srs.callRemoteShel());
			// The timestamp is set only after a fetch actually ran.
			waitTime.setTimeStamp(true);
		}
		Show.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	* After Help...
	*/

	void Help_actionPerformed(ActionEvent event){
		if(waitTime.isOver()){
			// The parent shows a wait cursor while the browser is launched with the help tag
			// chosen in the constructor.
			parent.beginWaitingCursor();
			ProgramExecuter.startBrowser(protocolHelp);
			parent.endWaitingCursor(this);
			waitTime.setTimeStamp(true);
		}
	}

	/**
	* After remove...
	*/

	void Protocol_ancestorRemoved(javax.swing.event.AncestorEvent event) {
		// stop and dispose each sit in their own try, so dispose still runs if stop throws.
		try {
			stop();
		} catch (Exception e){
		}

		try {
			dispose();
		} catch (Exception e){
		}
	}


	void Print_actionPerformed(ActionEvent event)
	{
		Print.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// The report prints the editor pane, and the job name is the current title, including any
		// server suffix.
		TableReport tr = new TableReport(parent, textArea);
		String jobName = getTitle();
		tr.printReport(jobName);

		Print.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}


	void EMail_actionPerformed(ActionEvent event)
	{
		MailSendNew mailSendNew = new MailSendNew(null);
		// Sends whatever the pane holds now, which is empty if Show was never used.
		mailSendNew.getTaMailText().setText(textArea.getText());
		// The subject reads as the title followed by " von " with the from item and " bis " with
		// the to item.
		mailSendNew.getTfSubject().setText(sTitle + " von " + this.fromCB.getSelectedItem() + " bis " + this.toCB.getSelectedItem());
		mailSendNew.setVisible(true);
	}




	/**********************************************************************
	 * CVSId
	 */
	String getCVSId() { return "$Id: Protocol.java,v 1.51.6.1 2010/02/02 15:49:59 builder Exp $";}

	public TreeDataAccess getDataAccess() {
		// Built from the current connection; run sets the connection first, so its call here uses
		// the selected server.
		if (dataAccess == null)
		{
			dataAccess = new TreeDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	public void setServerConnection(LocalDBConns c) {
		this.dbConnection = c;
		// Clearing the cached access keeps it from pointing at the previous connection.
		this.setDataAccess(null);
	}

	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}


};
