/*
 * Lets the user browse a server-side directory, tick files in it and add them as "path-name"
 * strings to an attachment set that belongs to a MailSend owner. The user picks a directory key in
 * the combo box and presses Open; writeAndSelectEntries fetches the listing through
 * CajoInfoAccess, fills the list with DataLine rows and ticks rows already present in
 * sAttachments. Clicking the left edge of a row or pressing space flips the ticks of the selected
 * rows. setHashSet folds the ticks of the shown path into sAttachments when another path is opened
 * and on Ok, which then passes the set to the owner. The database connection is looked up in the
 * window-opened handler, so the dialog must be shown before Open is pressed.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.placement.Placer;
import com.symantec.itools.javax.swing.JButtonGroupPanel;
import com.symantec.itools.javax.swing.borders.EtchedBorder;

import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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

public class SendLogDialog extends JDialog {

	private static final long serialVersionUID = -3481790725290849320L;
	/**
	 * Base title; the window-opened handler adds a server suffix outside master mode.
	 */
	final String sTitle = LocalStrings.getString("SendLogDialog.Title_Listings_and_protocols");
	/**************************************************************************************************
									 Attributen und Konstanten
	**************************************************************************************************/
	LocalDBConns	dbConnection;
	String 			serverName;
	
	JFrame parent;
	final char cDir = 'd';
	final char cFile = 'f';
	
	/**
	 * Scratch buffer that setHashSet clears and refills with the "path-name" entries of the ticked
	 * rows.
	 */
	Vector			vAttachments = new Vector();
	/**
	 * Attachment entries of the form "path-name", handed in by the three-argument constructor; it
	 * stays null otherwise, and then preselection and old-entry merging are skipped.
	 */
	HashSet  		sAttachments;
	MailSend		father;
	/**
	 * Directory key whose listing is shown; null until Open is first pressed, which tells
	 * openButton_actionPerformed there is nothing to save yet.
	 */
	String	 		gvPath = null;

	/**************************************************************************************************
			  						 Konstruktoren
	**************************************************************************************************/

	public SendLogDialog(JFrame fromFrame){
		super(fromFrame);

		parent=fromFrame;
		getContentPane().setLayout(new BorderLayout(0,0));
		// This is the content size; addNotify later grows the window by its insets.
		setSize(440,300);
		setVisible(false);

		upperPanel.setOpaque(false);
		upperPanel.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
		getContentPane().add("North",upperPanel);
		upperPanel.setBounds(0,0,440,35);
		dirLabel.setText(LocalStrings.getString("SendLogDialog.Label_Directory"));
		upperPanel.add(dirLabel);
		dirLabel.setForeground(java.awt.Color.black);
		dirLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		dirLabel.setBounds(83,10,63,15);
		fileTypeCB.setModel(fileTypeCBModel);
		fileTypeCB.setMaximumRowCount(5);
		upperPanel.add(fileTypeCB);
		fileTypeCB.setFont(new Font("Tahoma", Font.PLAIN, 11));
		fileTypeCB.setBounds(151,5,129,24);
		openButton.setText(LocalStrings.getString("SendLogDialog.Button_Open"));
		openButton.setActionCommand("öffnen");
		upperPanel.add(openButton);
		openButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
		openButton.setBounds(285,5,71,25);
		filePanel.setAlignmentX(0.0F);
		filePanel.setLayout(new BorderLayout(0,0));
		getContentPane().add("Center",filePanel);
		filePanel.setBounds(0,35,440,226);
		JScrollPane1.setOpaque(true);
		filePanel.add("Center",JScrollPane1);
		JScrollPane1.setBounds(0,0,440,226);
		JScrollPane1.getViewport().add(searchList);
		searchList.setBounds(0,0,437,223);
		buttonPanel.setBorder(etchedBorder1);
		buttonPanel.setOpaque(false);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT,5,5));
		getContentPane().add("South",buttonPanel);
		buttonPanel.setBackground(new java.awt.Color(128,128,128));
		buttonPanel.setBounds(0,261,440,39);
		Ok.setText(LocalStrings.getString("SendLogDialog.Button_Add"));
		Ok.setActionCommand(LocalStrings.getString("SendLogDialog.Button_Ok"));
		buttonPanel.add(Ok);
		Ok.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Ok.setBounds(272,7,77,25);
		Cancel.setText(LocalStrings.getString("SendLogDialog.Button_Cancel"));
		Cancel.setActionCommand("Abbruch");
		buttonPanel.add(Cancel);
		Cancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		Cancel.setBounds(354,7,79,25);

	// String -ComboBoxes
		String tempString[] = new String[19];
			tempString[ 0] = "gv_rw_prot";
			tempString[ 1] = "gv_rw_lgc";
			tempString[ 2] = "gv_rw_lis";
			tempString[ 3] = "gv_rw_sel";
			tempString[ 4] = "gv_rw_ini";
			tempString[ 5] = "gv_rw_db";
			tempString[ 6] = "gv_rw_glbv";
			tempString[ 7] = "gv_rw_not";
			tempString[ 8] = "gv_rw_qm";
			tempString[ 9] = "gv_rw_prepost";
			tempString[10] = "gv_rw_info";
			tempString[11] = "gv_rw_sms";
			tempString[12] = "gv_rw_smslis";
			tempString[13] = "gv_rw_stpd";
			tempString[14] = "gv_rw_sbc";
			tempString[15] = "gv_rw_sbc_log";
			tempString[16] = "gv_rw_sbc_times";
			tempString[17] = "gv_rw_tmp";
			tempString[18] = "gv_rw_work";
	
	    // set Model and initial Selection
	    fileTypeCBModel.setItems(tempString);
		// Preselects the eleventh key, "gv_rw_info"; the list stays empty until Open is pressed.
		fileTypeCB.setSelectedIndex(10);

		// ListList
		CheckListCellRenderer renderer = new CheckListCellRenderer(this);
		searchList.setCellRenderer(renderer);
		
		// Reuses the bounds that doDisposeAction stored on an earlier close; if none were stored,
		// the dialog is centred.
		if (!Placer.retrieveBounds(this)) { 
			centerScreen();		
		}
	
		// for Event-Handling
		SymAction lSymAction = new SymAction();
		Ok.addActionListener(lSymAction);
		Cancel.addActionListener(lSymAction);
		SymWindow aSymWindow = new SymWindow(this);
		addWindowListener(aSymWindow);
		openButton.addActionListener(lSymAction);
		
		SymMouse aSymMouse = new SymMouse(this);
		searchList.addMouseListener(aSymMouse);
		SymKey aSymKey = new SymKey(this);
		searchList.addKeyListener(aSymKey);

	}

	/**
	 * Only this constructor sets father and sAttachments, which Ok and preselection rely on.
	 */
	public SendLogDialog(JFrame fromFrame, MailSend newFather, HashSet list) {
		this(fromFrame);
		father = newFather;
		sAttachments = list;
	}

	/**
	 * father and sAttachments stay null here.
	 */
	public SendLogDialog(){
		this((JFrame)null);
	}

	public SendLogDialog(String sTitle){
		this();
		setTitle(sTitle);
	}

	/**************************************************************************************************
			  Anzeigen dieses Dialogs, Platzieren dieses Dialogs im Zentrum der Bildschirmanzeige
	**************************************************************************************************/	

	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	 * Centres the current bounds on the screen: a 1920x1080 screen and a 440x300 dialog give the
	 * location (740, 390).
	 */
	public void centerScreen() {
		Dimension dim = getToolkit().getScreenSize();
		Rectangle abounds = getBounds();
		setLocation((dim.width - abounds.width) / 2,
					(dim.height - abounds.height) / 2);
		requestFocus();
	}

	/**************************************************************************************************
		  Vergrößert das Fenster einmalig um die Insets
	**************************************************************************************************/	

	public void addNotify() {
		// Skalieren?
	    Dimension size = getSize();
		// Insets are known only once the native peer exists, so the size is read before this call
		// and enlarged after it.
		super.addNotify();

		// Guards against growing the window again when addNotify runs a second time, for example
		// after dispose and a new show.
		if (frameSizeAdjusted)	return;
		
		frameSizeAdjusted = true;

	    // Anpassen
	    Insets insets = getInsets();
	    // With insets of 4 left, 4 right, 23 top and 4 bottom, 440x300 becomes 448x327.
	    setSize(insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
	}

	// Bei true wurde das Fenster bereits um die Insets vergrößert
	boolean frameSizeAdjusted = false;

	JPanel upperPanel = new JPanel();
	JLabel dirLabel = new JLabel();
	JComboBox fileTypeCB = new JComboBox();
	JButton openButton = new JButton();
	JButtonGroupPanel filePanel = new JButtonGroupPanel();
	JScrollPane JScrollPane1 = new JScrollPane();
	JList searchList = new JList();
	JPanel buttonPanel = new JPanel();
	JButton Ok = new JButton();
	JCancelButton Cancel = new JCancelButton();
	EtchedBorder etchedBorder1 = new EtchedBorder();
	StringComboBoxModel fileTypeCBModel = new StringComboBoxModel();
	/**
	 * Shared icon source; the cell renderer also takes its Windows file icon from it.
	 */
	ImageIcons imageIcons = ImageIcons.getInstance();
	ImageIcon mailIcon = new ImageIcon(imageIcons.getImage("mail"));
	ImageIcon cancelIcon = new ImageIcon(imageIcons.getImage("cancel"));

	/**************************************************************************************************
			SUBS
	**************************************************************************************************/	

	/**
	 * Dient zur Ausgabe eines beliebigen Sets auf die Konsole
	 * @param d Das gewünschte Set
	 */
	void printSet(HashSet d) {
		SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
		if (sAttachments != null) {
			// Counts the logged elements; zero after the loop means the set was empty, which gets
			// its own debug line.
			int counter = 0;
			Iterator it = d.iterator();
			while (it.hasNext()) {
				sesamLogger.debug("printSet -- Eintrag an Stelle " + counter + " = " + it.next().toString());
				++counter;
			}
			if (counter == 0) {
				sesamLogger.debug("printSet -- Noch kein Eintrag");
			}
		} else {
			sesamLogger.debug("printSet -- HashSet noch nicht erzeugt");
		}
	}

	/**
	 * Liefert die Protokollnamen aller Attachments, die im aktuellen Pfad liegen.
	 */
	private HashSet getCommonPathProtocols() {
		// Collects the name part of each attachment whose path equals gvPath; for gvPath
		// "gv_rw_info", the entries "gv_rw_info-a.log" and "gv_rw_lis-b.txt" yield {"a.log"}.
		HashSet result = new HashSet();
		Iterator it = sAttachments.iterator();
		while (it.hasNext()) {
			String entry = (String) it.next();
			if (isCommonPathProtocol(entry)) {
				result.add(getProtocol(entry));
			}
		}
		return result;
	}

	private boolean isCommonPathProtocol(String entry) {
		// Needs gvPath to be non-null, which holds because the only route here runs after Open has
		// set it.
		if (gvPath.equals(getPath(entry))) {
			return true;
		}
		return false;
	}

	// Pfadanteil eines Eintrags der Form "pfad-protokoll"
	private String getPath(String entry) {
		// Splits at the first '-': "gv_rw_lis-a-b.txt" gives the path "gv_rw_lis". Every entry
		// must contain '-', otherwise substring(0, -1) throws.
		return entry.substring(0,entry.indexOf("-"));
	}

	// Protokollanteil eines Eintrags der Form "pfad-protokoll"
	private String getProtocol(String entry) {
		// Takes everything after the first '-', so "gv_rw_lis-a-b.txt" gives "a-b.txt" and a name
		// may contain dashes.
		return entry.substring(entry.indexOf("-")+1,entry.length()); 
	}

	/**
	 * Markiert in der Liste alle bereits als Attachment gewählten Protokolle.
	 */
	private void selectedProtocolls() {
		// Only sets ticks, never clears them; this relies on the list having just been refilled
		// with unticked rows.
		HashSet toSelectProtocolls = getCommonPathProtocols();
		
		Iterator it = toSelectProtocolls.iterator();
		while (it.hasNext()) {
			Object prot = it.next();
			// A result of -1 means the stored name is not in the current listing, and that entry
			// is skipped.
			int index = getIndex(prot);
			if (index >= 0) {
				DataLine data = ((DataLine) searchList.getModel().getElementAt(index));
				data.setSelected(true);
			}
		}
		// DataLine changes do not notify the list model, so an explicit repaint is needed to show
		// the new ticks.
		searchList.repaint();
	}

	/**
	 * Linear search by exact name; the first matching row wins.
	 */
	private int getIndex(Object prot) {
		int index = -1;
		int size = searchList.getModel().getSize();
		for (int i=0; i<size; ++i) {
			DataLine element = (DataLine)searchList.getModel().getElementAt(i);
			String elementName = element.f_name;
			if (prot.equals(elementName)) {
				return i;
			}
		}
		return index;
	}
	
	
	/**
	 * Routes each button event by comparing the source reference with the three buttons.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == Ok)
				Ok_actionPerformed(event);
			else if (object == Cancel)
				Cancel_actionPerformed(event);
			else if (object == openButton)
				openButton_actionPerformed(event);
		}
	}

	/**
	 * @return String mit CVS-Keywords
	 */

	String getCVSId() {
		return "$Id: SendLogDialog.java,v 1.20 2009/01/05 14:44:12 devuser Exp $";
	}

	/**
	 * Behandelnde methode für den button Ok
	 * @param event ActionEvent
	 */
	void Ok_actionPerformed(ActionEvent event){
		// The shown path's ticks must be merged into sAttachments before the set goes to father,
		// or they would be lost.
		setHashSet();
		father.setAttachmentsList(sAttachments);
		doDisposeAction();
	}

	/**
	 * Stores the bounds for Placer.retrieveBounds on the next construction; any exception from
	 * saving or disposing is ignored.
	 */
	private void doDisposeAction() {
		try {
			Placer.saveBounds(this);
			dispose();
		} catch (Exception e) {
		}		
	}

	/**
	 * Diese Methode sorgt dafür, dass die neu ermittelten Attachmentnamen in 
	 * das HashSet sAttachments geschrieben und die bereits vorhandenen Attachments
	 * nicht überschrieben werden.
	 */
	private void setHashSet() {
		if (sAttachments != null) {
			// Drops every entry of the shown path so that untucked rows disappear; the ticked ones
			// are added back below. This removal acts on the set object currently held, which on
			// the first call is the one the caller passed in.
			deleteCommonEntries();
		}
		vAttachments.clear();
		for (int i=0; i<searchList.getModel().getSize(); ++i) {
			DataLine data = ((DataLine) searchList.getModel().getElementAt(i));
			if (data.isSelected()) {
				// Builds the same "path-name" form that getPath and getProtocol split apart.
				String newEntrie = gvPath + "-" + data.getText();
				vAttachments.addElement(newEntrie);
			}
		}
		HashSet buffer = null;
		if (sAttachments != null) {
			buffer = sAttachments;
		}
		// New set made of the ticked rows plus the remaining old entries, with duplicates
		// collapsing. Example: {"gv_rw_info-a", "gv_rw_lis-b"} with gvPath "gv_rw_info" and only
		// "c" ticked gives {"gv_rw_info-c", "gv_rw_lis-b"}.
		sAttachments = new HashSet();
		sAttachments.addAll(vAttachments);
		if (buffer != null) {
			sAttachments.addAll(buffer);
		}
	}

	/**
	 * Diese Methode entfernt alle Einträge aus sAttachments, die den gleichen
	 * Pfad haben, wie der gerade ausgewählte Pfad (fileTypeCB).
	 */
	private void deleteCommonEntries() {
		// Matches are gathered first and removed in a second loop, because removing from a HashSet
		// while iterating it with its own iterator throws ConcurrentModificationException.
		HashSet buf = new HashSet();
		Iterator it = sAttachments.iterator();
		while (it.hasNext()) {
			Object entry = it.next();
			if (getPath(entry.toString()).equals(gvPath)) {
				buf.add(entry);
			}
		}
		it = buf.iterator();
		while (it.hasNext()) {
			sAttachments.remove(it.next());
		}
	}

	/**
	 * Übernimmt die Auswahl des bisherigen Pfads und zeigt den neu gewählten an.
	 * @param event
	 */
	void openButton_actionPerformed(ActionEvent event){
		// On the first press nothing is listed yet; on later presses the old path's ticks must be
		// saved before setListData discards them.
		if (gvPath != null) {
			setHashSet();
		}
		gvPath = (String)fileTypeCB.getSelectedItem();
		writeAndSelectEntries();
	}

	/**
	 * Füllt die Liste mit den Dateien des gewählten Pfads und markiert die bereits gewählten.
	 */
	private void writeAndSelectEntries() {
		InfoService info;
		// Uses the connection resolved in the window-opened handler.
		info = new CajoInfoAccess(dbConnection);
		
		//liefert alle Dateien im gewählten Verzeichnis:
		String fileName = "";
		// An empty file name requests the directory listing of gvPath. The result holds
		// newline-separated lines that alternate between a name and a type.
		String result = info.getFile(gvPath, fileName);
		
		if (result.length() != 0) {
			Vector resultVector = new Vector();
			String name = null;
			char type = 'f';
			String delim = "\n";
			//zerlegt das Ergebnis zeilenweise:
			StringTokenizer smallString = new StringTokenizer(result, delim);
			//je Eintrag folgen Name und Typ als eigene Zeilen:
			while (smallString.hasMoreTokens()) { 
				//Name des Files
				name = smallString.nextToken(); 
				// Only the first character of the type line is kept: "a.log\nf\nsub\nd" gives
				// ("a.log", 'f') and ("sub", 'd'). An odd number of lines makes nextToken throw
				// NoSuchElementException.
				type = smallString.nextToken().charAt(0);
				
				DataLine data = new DataLine(name, type);
				resultVector.addElement(data);
			}
			// Replaces the whole model, so earlier DataLine objects and their ticks are gone.
			searchList.setListData(resultVector);
		} else {
			Vector resultVector = new Vector();
			searchList.setListData(resultVector);
		}
		// Ticks entries already chosen for this path, but only when the owner supplied a set.
		if (sAttachments != null) {
			selectedProtocolls();
		}

	}

	/**
	 * Behandelnde methode für den button Cancel
	 * @param event ActionEvent
	 */
	void Cancel_actionPerformed(ActionEvent event){
		// Closes without merging, so father is not given the current ticks.
		doDisposeAction();
	}

	/**
	 * Passes window events to the dialog only when the dialog itself is the source.
	 */
	static class SymWindow extends WindowAdapter {
		private final SendLogDialog dialog;
		
		SymWindow(SendLogDialog dialog) {
			this.dialog = dialog;
		}
		
		public void windowOpened(WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog)
				dialog.SendLogDialog_windowOpened(event);
		}
		
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == dialog)
				dialog.SendLogDialog_windowClosing(event);
		}
	}
	
	public void SendLogDialog_windowClosing(WindowEvent event) {
		doDisposeAction();
	}
	
	void SendLogDialog_windowOpened(WindowEvent event) {
		// Takes the server that is selected in the shared server combo at the moment the dialog
		// opens.
		serverName = (String)ServerConnectionManager.getServerCBModel().getSelectedItem();
		dbConnection = ServerConnectionManager.getConnection(serverName);
		
		// Master mode "0" shows the plain title; any other value appends the server label, the
		// connection's server name and "]".
		if ("0".equals(Globals.getClipped("masterMode"))) { 
			setTitle(sTitle);
		}
		else { 
			setTitle(sTitle + LocalStrings.getString("SendLogDialog.Title_Server") +
					dbConnection.getServerName() + "]"); 
		}
	}

	/**
	 * Zeichnet einen Listeneintrag mit Checkbox und Datei- bzw. Verzeichnissymbol.
	 */
	static class CheckListCellRenderer extends JPanel implements ListCellRenderer
	{
		private static final long serialVersionUID = 6668702580621728437L;
		protected JCheckBox     check;
		protected JLabel				label;
		protected Icon directoryIcon;
		protected Icon fileIcon;
		protected Border        noFocusBorder;
		private final SendLogDialog dialog;
	
		/**
		 * One panel is reused to paint every row; getListCellRendererComponent resets its state
		 * for each value.
		 */
		public CheckListCellRenderer(SendLogDialog dialog) {
			super();
			this.dialog = dialog;
			noFocusBorder = new EmptyBorder(1, 1, 1, 1);
			setOpaque(true);
			add(check = new JCheckBox());
			add(label = new JLabel());
			check.setBackground(UIManager.getColor("Tree.textBackground"));
			setBorder(noFocusBorder);
			setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
			setFont(new Font("Tahoma", Font.PLAIN, 11));
			
			// The Windows look and feel uses the application's "new" image for files; other look
			// and feels use the tree leaf icon.
			if(UIManager.getLookAndFeel().getName().equals("Windows"))
					fileIcon = new ImageIcon(dialog.imageIcons.getImage("new"));
					else
					fileIcon = UIManager.getIcon("Tree.leafIcon");
			directoryIcon = UIManager.getIcon("Tree.closedIcon");
		}
	
		public Component getListCellRendererComponent(JList list,Object value,
		int index,boolean isSelected,boolean cellHasFocus) {
			if (isSelected) {
				setForeground(list.getSelectionForeground());
				setBackground(list.getSelectionBackground());
			
				label.setForeground(Color.white);
			
				check.setBackground(list.getSelectionBackground());
			
			}
			else{
				setForeground(list.getForeground());
				setBackground(list.getBackground());
			
				label.setForeground(list.getForeground());
			
				check.setBackground(list.getBackground());			
			}
		
			// Every list value must be a DataLine, since the class cast fails otherwise.
			DataLine data = (DataLine)value;
			check.setSelected(data.isSelected());
			label.setText(data.getText());
			
			Icon icon;
			// Type 'f' gets the file icon; any other type character gets the directory icon.
			icon = data.isFile() ? fileIcon : directoryIcon;
			label.setIcon(icon);
			
			setFont(new Font("Tahoma", Font.PLAIN, 11));
			// The focused cell gets the look and feel's focus border; other cells get a 1-pixel
			// empty border so the content does not shift.
			setBorder(cellHasFocus ? UIManager.getBorder("List.focusCellHighlightBorder"):noFocusBorder);
			return this;
		}
	}

	/**
	 * Kehrt die Markierung aller in der Liste ausgewählten Einträge um.
	 */
	protected void doCheck() {
		// Flips each selected row on its own, so a ticked row and an unticked row that are
		// selected together swap states.
		int[] indices = searchList.getSelectedIndices();
		for(int i=0;i<indices.length;i++){
			DataLine data = ((DataLine)searchList.getModel().getElementAt(indices[i]));
			data.invertSelected();
		}
		searchList.repaint();
	}

	/**
	 * Ein Listeneintrag: Name, Typ ('f' Datei, 'd' Verzeichnis) und Markierung.
	 */
	class DataLine {
		protected String f_name;
		protected char f_type;
		protected boolean f_selected;
	
		public DataLine(String name, char type) {
			f_name = name;
			f_selected = false;
			f_type = type;
		}
	
		public String getText() {
			return f_name;
		}
		
		public char getType() {
			return f_type;
		}
		
		/**
		 * Only 'f' counts as a file.
		 */
		public boolean isFile(){
			return (f_type == 'f' ? true: false);
		}
	
		public void setSelected(boolean selected) {
			f_selected = selected;
		}
	
		public void invertSelected() {
			f_selected = !f_selected;
		}
	
		public boolean isSelected() {
			return f_selected;
		}
	}

	static class SymMouse extends MouseAdapter {
		private final SendLogDialog dialog;

		SymMouse(SendLogDialog dialog) {
			this.dialog = dialog;
		}
		
		public void mouseClicked(MouseEvent event) {
			Object object = event.getSource();
			if (object == dialog.searchList)
				dialog.SendLogDialog_mouseClicked(event);
		}
	}
	
	// Klick in den Checkbox-Bereich am linken Rand
	void SendLogDialog_mouseClicked(MouseEvent event) {
		// Accepts only x < 20, the region where the renderer's left FlowLayout places the
		// checkbox. The flip applies to all selected rows, not only to the clicked one.
		if(event.getX() < 20)
			doCheck();
	}

	static class SymKey extends KeyAdapter {
		private final SendLogDialog dialog;

		SymKey(SendLogDialog dialog) {
			this.dialog = dialog;
		}

		public void keyPressed(KeyEvent event) {
			Object object = event.getSource();
			if (object == dialog.searchList)
				dialog.SendLogDialog_keyPressed(event);
		}
	}

	void SendLogDialog_keyPressed(KeyEvent event) {
		// Space flips the ticks of the selected rows, the keyboard counterpart of the checkbox
		// click.
		if(event.getKeyChar() == ' ')
			doCheck();
	}
}
