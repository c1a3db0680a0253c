/*
 * Lets the user pick log and protocol files from a server directory and tick them as mail
 * attachments. Picking a directory key in the combo box calls fetchAndList logic in
 * writeAndSelectEntries, which asks the server through CajoInfoAccess for a newline-separated file
 * list and shows each name as a checkable DataLine row. Rows whose names already appear in the
 * attachment set under the same directory key start out ticked. Attachments are strings of the
 * form "key:name", and setHashSet folds the ticked rows of the current key into the set before the
 * key changes or when Add is pressed. The server connection is chosen when the window opens, and
 * that has to happen before any listing is requested.
 */
package de.dorrora.sesam.gui.client.mailer;

import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.borders.EtchedBorder;

import de.dorrora.sesam.gui.client.InfoService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.client.Placer;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.io.FileNotFoundException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * The state shared by the handlers is the current directory key _gvPath and the attachment set,
 * which setHashSet replaces with a new HashSet instead of changing the caller's set.
 */
public class SendLogDialogNew extends JDialog
{
	private static final long serialVersionUID = -3481790725290849320L;
	/**
	 * This is the base title; when the window opens a server suffix is appended to it, unless the
	 * client runs in no-master mode.
	 */
	static final String sTitle=LocalStrings.getString("SendLogDialog.Title_Listings_and_protocols");
	/**
	 * This stays null until the window opens; writeAndSelectEntries passes it to CajoInfoAccess,
	 * so a listing is meant to be requested only after windowOpened.
	 */
	private LocalDBConns dbConnection;
	private String  serverName;
	
	private final JFrame parent;
	/**
	 * These are the type markers for DataLine; writeAndSelectEntries builds every row with cFile,
	 * so the renderer shows the file icon on every row.
	 */
	static final char cDir='d';
	static final char cFile='f';
	
	/**
	 * Entries have the form "key:name"; this is null unless the three-argument constructor
	 * supplied it, and then no rows are pre-ticked.
	 */
	private HashSet attachments;
	private MailSend father;
	/**
	 * This holds the directory key whose listing is shown, and it is null until the first combo
	 * selection; it is the prefix for new entries and the filter for pre-ticking.
	 */
	private String _gvPath=null;
	
	private final MailSendController model = MailSendController.getMailSendModel(); 
		
	/**
	 * The dialog is built hidden, with fixed sizes; the listeners are attached last, so filling
	 * the combo model cannot start a listing before the dialog is ready.
	 */
	public SendLogDialogNew(JFrame parent)
	{
		super(parent);
		
		this.parent=parent;
		
		getContentPane().setLayout(new BorderLayout(0, 0));
		
		setSize(440,300);
		setVisible(false);
		
		upperPanel.setOpaque(false);
		upperPanel.setLayout(new FlowLayout(1, 5, 5));
		getContentPane().add("North", upperPanel);
		upperPanel.setBounds(0,0,440,35);
		
		dirLabel.setText(LocalStrings.getString("SendLogDialog.Label_Directory"));
		
		upperPanel.add(dirLabel);
		dirLabel.setForeground(Color.black);
		dirLabel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		dirLabel.setBounds(83,10,63,15);
		
		fileTypeCB.setModel(fileTypeCBModel);
		fileTypeCB.setMaximumRowCount(7);
		upperPanel.add(fileTypeCB);
		fileTypeCB.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		fileTypeCB.setBounds(151,5,229,27);
		Dimension preferredSize = new Dimension(229,27);
		fileTypeCB.setPreferredSize(preferredSize);
		openButton.setText(LocalStrings.getString("SendLogDialog.Button_Open"));
		openButton.setActionCommand("\u00f6ffnen");
		upperPanel.add(openButton);
		openButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		openButton.setBounds(285,5,71,25);
		// The Open button is never shown; changing the combo selection runs the same steps through
		// fileTypeCB_itemStateChanged.
		openButton.setVisible(false);
		filePanel.setAlignmentX(0.0F);
		filePanel.setLayout(new BorderLayout(0, 0));
		getContentPane().add("Center", filePanel);
		filePanel.setBounds(0,35,440,226);
		scrollPane.setOpaque(true);
		filePanel.add("Center", scrollPane);
		scrollPane.setBounds(0,0,440,226);
		scrollPane.getViewport().add(searchList);
		searchList.setBounds(0,0,437,223);

		buttonPanel.setBorder(etchedBorder);
		buttonPanel.setOpaque(false);
		buttonPanel.setLayout(new FlowLayout(2, 5, 5));
		getContentPane().add("South", buttonPanel);
		buttonPanel.setBackground(Color.gray);
		buttonPanel.setBounds(0,261,440,39);
		
		Ok.setText(LocalStrings.getString("SendLogDialog.Button_Add"));
		Ok.setActionCommand(LocalStrings.getString("SendLogDialog.Button_Ok"));
		buttonPanel.add(Ok);
		Ok.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		
		Ok.setBounds(272,7,77,25);
		
		Cancel.setText(LocalStrings.getString("SendLogDialog.Button_Cancel"));
		Cancel.setActionCommand("Abbruch");
		buttonPanel.add(Cancel);
		Cancel.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		Cancel.setBounds(354,7,79,25);
		
		// Each key is passed unchanged to getFile as the directory; keep the order, because
		// windowOpened selects position 10.
		String[] tempString=new String[19];
		tempString[0]="gv_rw_prot";
		tempString[1]="gv_rw_lgc";
		tempString[2]="gv_rw_lis";
		tempString[3]="gv_rw_sel";
		tempString[4]="gv_rw_ini";
		tempString[5]="gv_rw_db";
		tempString[6]="gv_rw_glbv";
		tempString[7]="gv_rw_not";
		tempString[8]="gv_rw_qm";
		tempString[9]="gv_rw_prepost";
		tempString[10]="gv_rw_info";
		tempString[11]="gv_rw_sms";		
		tempString[12]="gv_rw_smslis";		
		tempString[13]="gv_rw_stpd";		
		tempString[14]="gv_rw_sbc";		
		tempString[15]="gv_rw_sbc_log";		
		tempString[16]="gv_rw_sbc_times";		
		tempString[17]="gv_rw_tmp";
		tempString[18]="gv_rw_work";
		fileTypeCBModel.setItems(tempString);
		
		CheckListCellRenderer renderer = new CheckListCellRenderer();
		searchList.setCellRenderer(renderer);

		
		// The bounds saved by doDisposeAction are reused when present; otherwise the dialog is
		// centered.
		if (!Placer.retrieveBounds(this)) centerScreen();

		SymAction lSymAction = new SymAction();
		Ok.addActionListener(lSymAction);
		Cancel.addActionListener(lSymAction);
		openButton.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow();
		addWindowListener(aSymWindow);
		SymMouse aSymMouse = new SymMouse();
		searchList.addMouseListener(aSymMouse);
		
		SymKey aSymKey = new SymKey();
		searchList.addKeyListener(aSymKey);
		
		SymItem lSymItem = new SymItem();
		fileTypeCB.addItemListener(lSymItem);
		
	}
	
	/**
	 * This is the only constructor that sets father and attachments, so only dialogs built this
	 * way pre-tick rows and refresh a mail dialog.
	 */
	public SendLogDialogNew(JFrame parent,MailSend father,HashSet attachments)
	{
		this(parent);
		this.father = father;
		this.attachments= attachments;
	}
	
	
	public SendLogDialogNew()
	{
		this((JFrame) null);
	}

	public SendLogDialogNew(String sTitle)
	{
		this();
		setTitle(sTitle);
		setName(sTitle);
	}

	public void setVisible(boolean b)
	{
		super.setVisible(b);
	}

	/**
	 * The dialog is centered on the screen size. For example, a 1280x1024 screen and a 440x300
	 * dialog give a location of (420, 362).
	 */
	public void centerScreen() 
	{
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		
		setLocation((dim.width - abounds.width)/2,
					 (dim.height - abounds.height)/2);
		this.requestFocus();
	}

	/**
	 * The size is grown by the window insets once, so that the 440x300 set earlier becomes the
	 * content area. For example, insets of 4, 4, 23 and 4 give 448x327; the flag stops a second
	 * addNotify from growing it again.
	 */
	public void addNotify()
	{
		Dimension size = getSize();
		super.addNotify();
		
		if (frameSizeAdjusted) return;
		frameSizeAdjusted = true;
		
		Insets insets = getInsets();
		setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}
	
	boolean frameSizeAdjusted = false;
	
	JPanel upperPanel = new JPanel();
	JLabel dirLabel = new JLabel();
	JComboBox fileTypeCB = new JComboBox();
	JButton openButton = new JButton();
	JButtonGroupPanel filePanel = new JButtonGroupPanel();
	JScrollPane scrollPane = new JScrollPane();
	JList searchList = new JList();
	JPanel buttonPanel = new JPanel();
	JButton Ok = new JButton();
	JCancelButton Cancel = new JCancelButton();
	EtchedBorder etchedBorder = new EtchedBorder();
	StringComboBoxModel fileTypeCBModel = new StringComboBoxModel();
	ImageIcon mailIcon = SesamIconsFactory.getImageIcon("/images/mail.gif");
	ImageIcon cancelIcon = SesamIconsFactory.getImageIcon("/images/cancel.gif");
	
	
	
	
	
	
	/**
	 * This collects the file names of the attachments stored under the current key. For example,
	 * with _gvPath "gv_rw_prot", the entry "gv_rw_prot:a.log" yields "a.log" and "gv_rw_lis:b" is
	 * skipped.
	 */
	private HashSet getCommonPathProtocols() {
		HashSet result=new HashSet();
		Iterator it=attachments.iterator();
		while(it.hasNext()){
			String entry =(String) it.next();
			if(isCommonPathProtocol(entry))
				result.add(getProtocol(entry));
		}				
		return  result;
	}




	/**
	 * _gvPath must be non-null here, and every entry must contain a colon, because getPath cuts at
	 * indexOf(":").
	 */
	private boolean isCommonPathProtocol(String entry) {
		if(_gvPath.equals(getPath(entry)))
			return true;
		return false;
	}

	/**
	 * The string is split at the first colon: for "a:b:c" the key is "a" and the name is "b:c".
	 */
	private String getPath(String entry) {
		String path=entry.substring(0, entry.indexOf(":"));
		return path;
	}
	private String getProtocol(String entry) {
		String prot=entry.substring(entry.indexOf(":")+1,entry.length());
		return prot;
	}

	/**
	 * Names that are not in the current listing get index -1 and are ignored; the repaint is
	 * needed because changing a DataLine does not notify the list.
	 */
	private void selectedProtocolls(){
		int index;
		DataLine data;
		HashSet toSelectProtocolls=getCommonPathProtocols();
		Iterator it= toSelectProtocolls.iterator();
		while(it.hasNext()){
			Object prot=it.next();
			index=getIndex(prot);
			if(index>=0){
				data = (DataLine) searchList.getModel().getElementAt(index);
				data.setSelected(true);
			}
		}
		searchList.repaint();
	}

	
	/**
	 * This is a linear search for an exact name match, and it returns the first matching row.
	 */
	private int getIndex(Object prot) {
		DataLine data;
		int size=searchList.getModel().getSize();
		for(int i=0;i<size;i++){
			data = (DataLine) searchList.getModel().getElementAt(i);
			String dataName=data.f_name;
			if(prot.equals(dataName))
				return i;
		}
		return -1;
	}
	
		
	
	/**
	 * One listener is shared by the three buttons and dispatches by the event source.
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
			else if (object == openButton)
				openButton_actionPerformed(event);
		}
	}

	private void Ok_actionPerformed(java.awt.event.ActionEvent event)
	{
		// father is set only by the three-argument constructor; with the other constructors
		// there is no mail dialog to refill.
		setHashSet();
		// The rebuilt set, not the one passed in, is published to the shared MailSendController.
		model.setAttachmentsList(attachments);
		if (father != null)
			father.fillComboBox();
		doDisposeAction();
	}
	
	
	/**
	 * The bounds are saved before disposing, so the next dialog can restore them through
	 * Placer.retrieveBounds; any failure is ignored so that closing still goes ahead.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();     
			} catch (Exception ex) { }
	}

	/**
	 * This rebuilds the set in three steps: it copies it, drops every entry under the current key,
	 * then adds "key:name" for each ticked row and merges the rest back in. Unticking a row
	 * therefore removes it. For example, {A:x, B:y} with key A and only z ticked gives {A:z, B:y};
	 * with a null set, only the ticked rows remain.
	 */
	private void setHashSet(){	
		Vector v =new Vector();
		int i=0;
		if(attachments != null){
			// The copy keeps the caller's set unchanged until Add publishes the result.
			attachments = new HashSet(attachments);
			deleteCommonEntries();
		}
		
		for (i = 0; i < searchList.getModel().getSize(); i++){
			DataLine data = (DataLine) searchList.getModel().getElementAt(i);
			if (data.isSelected()) {
				String newEntry = _gvPath+ ":" + data.getText();
				v.addElement(newEntry);
			}

		}

		HashSet buffer = null;
		if (attachments != null)
			buffer = attachments;
		attachments = new HashSet();
		attachments.addAll(v);
		if (buffer != null)
			attachments.addAll(buffer);
	}
	/**
	 * Matches are collected first and removed afterwards, because removing while iterating the
	 * HashSet would throw ConcurrentModificationException.
	 */
	private void deleteCommonEntries() {
		HashSet buf = new HashSet();
		Iterator it = attachments.iterator();
		while(it.hasNext()){
			Object entry = it.next();
			if(getPath(entry.toString()).equals(_gvPath))
				buf.add(entry);
		}
		it = buf.iterator();
		while(it.hasNext())
			attachments.remove(it.next()); 
	}
	
	private void openButton_actionPerformed(java.awt.event.ActionEvent event)
	{
		// The ticks are saved before _gvPath changes; otherwise they would be stored under the new
		// key or lost.
		if(_gvPath!=null){
			setHashSet();
		}
		_gvPath=(String)fileTypeCB.getSelectedItem();
		writeAndSelectEntries();
	}
		
	/**
	 * The server is asked for the directory listing of _gvPath with an empty file name. The reply
	 * is split into rows, and then matching attachments are pre-ticked.
	 */
	private void writeAndSelectEntries() {
		String delim;
		Vector resultVector;
		String result;
		InfoService info =  new CajoInfoAccess(dbConnection);
		String fileName="";
		
		try 
		{
			result = info.getFile(_gvPath, fileName);
		} catch (FileNotFoundException e) {
			// The exception message is used as the result text and goes through the same parsing
			// as a listing.
			result = e.getMessage();
		}		
		
		// An empty reply clears the list, so rows from the previous key do not remain.
		if (result.length() == 0) 
		{
			resultVector = new Vector();
			searchList.setListData(resultVector);
		} 
		else 
		{
			resultVector = new Vector();
			String name = null;
			char type = cFile;
			// Each non-empty line becomes one unticked file row; StringTokenizer skips blank
			// lines.
			delim = "\n";
			StringTokenizer smallString = new StringTokenizer(result, delim);
			DataLine data;
			
			while (smallString.hasMoreTokens()) 
			{
				name = smallString.nextToken();
				
				data = new DataLine(name,type);
				resultVector.addElement(data);

			}
			searchList.setListData(resultVector);			
		}
		if(attachments!=null){
			selectedProtocolls();
	}
	}
	
	/**
	 * Cancel closes without setHashSet, so ticks made in this dialog are not published.
	 */
	private void Cancel_actionPerformed(java.awt.event.ActionEvent event)
	{
		doDisposeAction();
	}

	class SymWindow extends java.awt.event.WindowAdapter
	{
		public void windowOpened(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == SendLogDialogNew.this)
				SendLogDialog_windowOpened(event);
		}

		public void windowClosing(java.awt.event.WindowEvent event)
		{
			Object object = event.getSource();
			if (object == SendLogDialogNew.this)
				SendLogDialog_windowClosing(event);
		}
	}

	/**
	 * Closing from the window frame behaves like Cancel.
	 */
	public void SendLogDialog_windowClosing(java.awt.event.WindowEvent event)
	{
		doDisposeAction();
	}
	
	/**
	 * This picks the master connection in no-master mode and otherwise the server chosen in the
	 * shared combo model, and it stores that connection for later listings.
	 */
	void SendLogDialog_windowOpened(java.awt.event.WindowEvent event)
	{
		LocalDBConns dbConnection;
		
		if(ServerConnectionManager.isNoMasterMode())
		{
			dbConnection=ServerConnectionManager.getMasterConnection();
		}
		else
		{
			serverName=ServerConnectionManager.getServerCBModel().getSelectedItem();
			dbConnection=ServerConnectionManager.getConnection(serverName);
		}
		this.dbConnection=dbConnection;
			
		if(ServerConnectionManager.isNoMasterMode())
			setTitle(sTitle);
		else
			setTitle(sTitle+LocalStrings.getString("SendLogDialog.Title_Server_")+dbConnection.serverName+"]");
		
		setName(sTitle);
		// Selecting position 10 fires fileTypeCB_itemStateChanged when the selection changes, and
		// that loads the first listing.
		fileTypeCB.setSelectedIndex(10);
		
	}
	

	/**
	 * One panel instance is reused to paint every row, so each call must reset the colors, the
	 * check state, the text, the icon and the border.
	 */
	class CheckListCellRenderer extends JPanel implements 
	ListCellRenderer
		{
		private static final long serialVersionUID = 6668702580621728437L;
		protected JCheckBox         check;
		protected JLabel            label;
		protected Icon              directoryIcon;
		protected Icon              fileIcon;
		protected Border            noFocusBorder;
		
		
		public CheckListCellRenderer()
		{
			super();
			noFocusBorder = new EmptyBorder(1, 1, 1, 1);
			setOpaque(true);
			add(check = new JCheckBox());
			add(label = new JLabel());
			check.setBackground(UIManager.getColor("Tree.textBackground"));
			setBorder(noFocusBorder);
			setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
			setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			// Under the Windows look and feel a bundled icon is used for files; otherwise the tree
			// leaf icon is used.
			if (UIManager.getLookAndFeel().getName().equals("Windows")) 
			{
				fileIcon = SesamIconsFactory.getImageIcon("/images/new.gif");
			} 
			else 
			{
				fileIcon = UIManager.getIcon("Tree.leafIcon");
			}
			directoryIcon = UIManager.getIcon("Tree.closedIcon");
		}
		
		
		
		public Component getListCellRendererComponent(
			JList  list, 
			Object value, 
			int    index, 
			boolean isSelected, 
			boolean cellHasFocus)
		{
			// The label text is white on selected rows, and the checkbox background follows the
			// row so the checkbox blends into the highlight.
			if (isSelected) 
			{
				setForeground(list.getSelectionForeground());
				setBackground(list.getSelectionBackground());
				label.setForeground(Color.white);
				check.setBackground(list.getSelectionBackground());
				
			} 
			else 
			{
				setForeground(list.getForeground());
				setBackground(list.getBackground());
				label.setForeground(list.getForeground());
				check.setBackground(list.getBackground());
				
			}
			DataLine data = (DataLine) value;
			check.setSelected(data.isSelected());
			label.setText(data.getText());
			Icon icon = (data.isFile() ? fileIcon : directoryIcon);
			label.setIcon(icon);
			setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
			setBorder((cellHasFocus) ? 
				 UIManager.getBorder("List.focusCellHighlightBorder") : 
				 noFocusBorder);
			return this;
		}
		
	}
	
	/**
	 * This toggles every row in the list selection, not only the row that was clicked or has
	 * focus, and then repaints, because the model does not notice the change.
	 */
	protected void doCheck()
	{
		int[] indices = searchList.getSelectedIndices();
		
		for (int i=0; i<indices.length; i++)
		{
			DataLine data = (DataLine) searchList.getModel().getElementAt(indices[i]);
			
			data.invertSelected();
		}
		searchList.repaint();
	}
	
	/**
	 * This is one list row: its name, its type marker and its tick state; the tick is separate
	 * from the JList selection.
	 */
	class DataLine 
	{
		protected String f_name;
		protected char f_type;
		protected boolean f_selected;
	 
		public DataLine(String name, char type)
		{
			f_name = name;
			f_selected = false;	
			f_type = type;
		}
	 
		public String getText() { return f_name; }	 
		public char getType() { return f_type; }
		
		/**
		 * This is true when the type is cFile; it picks the file icon over the directory icon.
		 */
		public boolean isFile() { return (f_type == cFile); }	 
	 
		public void setSelected(boolean selected) { f_selected = selected; }	 
		public void invertSelected() { f_selected = !f_selected; }	 
		public boolean isSelected() { return f_selected; }
		
		/**
		 * This builds a debug text such as "DataLine(f_name=a.log,f_selected=false,f_type=f)".
		 */
		public String toString() {
			StringBuffer sb = new StringBuffer();
			char is = '=';
			char comma = ',';
			sb.append("DataLine(");
			sb.append("f_name");
			sb.append(is);
			sb.append(getText());
			sb.append(comma);
			sb.append("f_selected");
			sb.append(is);
			sb.append(isSelected());
			sb.append(comma);
			sb.append("f_type");
			sb.append(is);
			sb.append(getType());
			sb.append(")");
			return sb.toString();
		} 
	}
	
	
	
	class SymMouse extends java.awt.event.MouseAdapter
	{
		public void mouseClicked(java.awt.event.MouseEvent event)
		{
			Object object = event.getSource();
			if (object == searchList)
				SendLogDialog_mouseClicked(event);
		}
	}

	/**
	 * Only clicks in the first 20 pixels, where the checkbox is painted, toggle ticks; clicks
	 * elsewhere just select rows.
	 */
	void SendLogDialog_mouseClicked(java.awt.event.MouseEvent event)
	{
		if(event.getX() < 20){
			doCheck();
		}
	}
	class SymKey extends java.awt.event.KeyAdapter
	{
		public void keyPressed(java.awt.event.KeyEvent event)
		{
			Object object = event.getSource();
			if (object == searchList)
				SendLogDialog_keyPressed(event);
		}
	}

	/**
	 * The space key toggles the ticks of all selected rows, like a click on the checkbox.
	 */
	void SendLogDialog_keyPressed(java.awt.event.KeyEvent event)
	{
		if(event.getKeyChar() == ' '){
			doCheck();
		}
	}
	
	class SymItem implements java.awt.event.ItemListener
	{
		public void itemStateChanged(java.awt.event.ItemEvent event)
		{
			Object object = event.getSource();
			if (object == fileTypeCB)
				fileTypeCB_itemStateChanged(event);
		}
	}
	
	/**
	 * A change in the combo box fires a DESELECTED event and then a SELECTED event; only SELECTED
	 * acts, so each change saves the ticks and reloads the list once. The wait cursor is shown
	 * while the listing is fetched on this thread.
	 */
	public void fileTypeCB_itemStateChanged(java.awt.event.ItemEvent event)
	{
		this.fileTypeCB.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		if(event.getStateChange() == ItemEvent.SELECTED)
		{
			if(_gvPath!=null){
				setHashSet();
			}
			_gvPath=(String)fileTypeCB.getSelectedItem();
			writeAndSelectEntries();
		}
		
		this.fileTypeCB.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		
	}
	
	
}
