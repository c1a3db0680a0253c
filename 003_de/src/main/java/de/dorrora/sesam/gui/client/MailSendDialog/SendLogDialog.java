package de.dorrora.sesam.gui.client.MailSendDialog;

import com.jidesoft.swing.CheckBoxTree;

import de.dorrora.sesam.gui.client.Globals;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.InfoService;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cajo.CajoInfoAccess;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Dialog with a checkbox tree of the fixed gv paths and their entries. The tree is filled on a
 * background thread started when the window opens.
 */
public class SendLogDialog extends JDialog implements Runnable{
	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private CheckBoxTree checkBoxTree = null;
	private Thread runner;
	DefaultTreeModel defaultTreeModel = null;
	DefaultMutableTreeNode root = null;
	
	MailSendNew father;
	HashSet attachments;
	
	JList searchList = new JList();
	
	String gvPath = null;

	/**
	 * Type characters as they appear in the listing. DataLine.isFile() compares against the same
	 * 'f'.
	 */
	static final char cDir = 'd';
	static final char cFile = 'f';
	
	public SendLogDialog(Frame owner) {
		super(owner);
		initialize();
	}
	
	public SendLogDialog(JFrame parent,MailSendNew father,HashSet attachments) {
		this(parent);
		this.father = father;
		this.attachments = attachments;
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setSize(490, 293);
		this.setContentPane(getJContentPane());
		this.addWindowListener(new SymWindow());
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getCheckBoxTree(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes checkBoxTree	
	 * 	
	 * @return com.jidesoft.swing.CheckBoxTree	
	 */
	private CheckBoxTree getCheckBoxTree() {
		if (checkBoxTree == null) {
			checkBoxTree = new CheckBoxTree();
			checkBoxTree.setShowsRootHandles(true);
			checkBoxTree.setModel(getDefaultTreeModel());
		}
		return checkBoxTree;
	}
	
	private void createTreeModel(){
		// The array size must equal the number of names assigned. A leftover null slot would
		// become a node with a null name and a listing request for a null path.
		String[] treeNames = new String[19];
		treeNames[0] = "gv_rw_prot";
		treeNames[1] = "gv_rw_lgc";
		treeNames[2] = "gv_rw_lis";
		treeNames[3] = "gv_rw_sel";
		treeNames[4] = "gv_rw_ini";
		treeNames[5] = "gv_rw_db";
		treeNames[6] = "gv_rw_glbv";
		treeNames[7] = "gv_rw_not";
		treeNames[8] = "gv_rw_qm";
		treeNames[9] = "gv_rw_prepost";
		treeNames[10] = "gv_rw_info";
		treeNames[11] = "gv_rw_sms";
		treeNames[12] = "gv_rw_smslis";
		treeNames[13] = "gv_rw_stpd";
		treeNames[14] = "gv_rw_sbc";
		treeNames[15] = "gv_rw_sbc_log";
		treeNames[16] = "gv_rw_sbc_times";
		treeNames[17] = "gv_rw_tmp";
		treeNames[18] = "gv_rw_work";
		
		for(int i=0; i<treeNames.length;i++){
			
			// addChilds() and writeAndSelectEntries() read the path from this field, not from a
			// parameter, so it must be set first. After the loop it holds "gv_rw_work".
			this.gvPath = treeNames[i];
			
			// one top-level node per gv path
			final DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(treeNames[i]);
			
			/*
			 * Now fill the treeNodes with childs, automatically
			 */
			addChilds(treeNode);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					getDefaultTreeModel().insertNodeInto(treeNode, getRoot(), getRoot().getChildCount());
				}
			});
		}
		
	}

	private void addChilds(DefaultMutableTreeNode treeNode){
		// Get results common, what must be read
			String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
			LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
			InfoService info = new CajoInfoAccess(dbConnection);

			// read the listing for the current gv path: alternating name and type lines
			String fileName = "";
			String result = info.getFile(this.gvPath, fileName);

			if (result.length()>0){
				
				String name = null;
				char type = 'f';
				Vector<String> resultVector = new Vector<String>();
				String delim = "\n";
				StringTokenizer smallString = new StringTokenizer(result, delim);
				while (smallString.hasMoreTokens()){
					name = smallString.nextToken();
					// Names and types come in pairs. StringTokenizer skips empty lines, so
					// "a\nf\n\nb\nd" gives children a and b. An odd token count throws
					// NoSuchElementException. The type is read only to step past its line; the
					// node carries the name alone.
					type = smallString.nextToken().charAt(0);
					
					DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(name);
					
					treeNode.add(childNode);
				}
			}

	}
	
	
	public void run() {
		createTreeModel();
		
	}
	
	class SymWindow extends WindowAdapter {
		public void windowClosing(WindowEvent arg0) {
			super.windowClosing(arg0);
		}
		public void windowOpened(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == SendLogDialog.this)
				Frame_windowOpened(event);
		}
	}
	
	private void Frame_windowOpened(WindowEvent event)
	{
		// start() creates the thread only once, so reopening the window does not fill the tree a
		// second time.
		this.start();
	}
	
	public void start(){
		if (runner == null){
			runner = new Thread(this);
			runner.setName("ClientDialog.runner");
			runner.start();
		}
	}

	public DefaultTreeModel getDefaultTreeModel() {
		if (defaultTreeModel == null) {
			defaultTreeModel = new DefaultTreeModel(getRoot());
		}
		return defaultTreeModel;
	}

	/**
	 * 
	 * @return DefaultMutableTreeNode
	 */
	public DefaultMutableTreeNode getRoot() {
		// Shared by getDefaultTreeModel() and createTreeModel(), so nodes added in the loop land
		// in the model the tree shows.
		if (root == null) {
			root = new DefaultMutableTreeNode();
		}
		return root;
	}
	
	/**
	 * Selected the attachments of the protocol which is defined 
	 *
	 */
	private void selectedProtocolls(){
		// Marks each entry of searchList whose name matches an attachment under the current
		// gvPath. Attachments not found in the list are ignored.
		HashSet toSelectProtocolls = getCommonPathProtocols();
		Iterator it = toSelectProtocolls.iterator();
		
		while (it.hasNext()){
			Object prot = it.next();
			// check if in model 
			int index = getIndex(prot);
			// if in model select, else nothing
			if (index>=0){
				DataLine data = (DataLine)searchList.getModel().getElementAt(index);
				data.setSelected(true);
			}
		}
		searchList.repaint();
	}
	
	/**
	 * find index of protocol in model
	 * @param prot
	 * @return	Index > = 0 found, < 0 not found
	 */
	private int getIndex(Object prot){
		// Linear search returning the first name match, or -1.
		int size = searchList.getModel().getSize();
		
		for (int i=0; i<size;i++){
			DataLine element = (DataLine)searchList.getModel().getElementAt(i);
			String elementName = element.f_name;
			if (prot.equals(elementName)){
				return i;
			}
		}
		return -1;
	}
	/**
	 * Build a HashSet of the protocol entrys that have to be mark
	 * @return
	 */
	private HashSet getCommonPathProtocols(){
		HashSet result = new HashSet();
		
		Iterator it = attachments.iterator();
		while (it.hasNext()){
			String entry = (String)it.next();
			if (isCommonPathProtocol(entry)){
				result.add(getProtocol(entry));
			}
		}
		return result;
	}
	
	private boolean isCommonPathProtocol(String entry){
		// gvPath must be non-null here, and it is set only in createTreeModel().
		if (gvPath.equals(getPath(entry))){
			return true;
		}
		return false;
	}
	private String getPath(String entry){
		// Entries have the form path-protocol, split at the first '-'. For example,
		// "gv_rw_lgc-abc.log" gives "gv_rw_lgc". An entry without '-' makes substring(0, -1) throw
		// StringIndexOutOfBoundsException.
		return entry.substring(0, entry.indexOf("-"));
	}
	
	private String getProtocol(String entry){
		// Everything after the first '-' is kept, so the protocol name may itself contain '-'. For
		// example, "gv_rw_lgc-a-b" gives "a-b".
		return entry.substring(entry.indexOf("-")+1,entry.length());
	}

	public static void main(String[]args){
		
		// Built with the Frame constructor, so father and attachments stay null.
		SendLogDialog sendLogDialog = new SendLogDialog(null);
		sendLogDialog.setVisible(true);
	}

	/**
	 * Call InfoService to get Contents
	 */
	private void writeAndSelectEntries(){
		
		// Get results common, what must be read
			String serverName = (String) ServerConnectionManager.getServerCBModel().getSelectedItem();
			LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
			InfoService info = new CajoInfoAccess(dbConnection);

			// read the listing for the current gv path: alternating name and type lines
			String fileName = "";
			String result = info.getFile(this.gvPath, fileName);

			// An empty listing clears the list instead of leaving the previous path's entries.
			if (result.length()==0){ //nothing found
				Vector resultVector = new Vector();
				searchList.setListData(resultVector);
			}else{
				String name = null;
				char type = 'f';
				Vector<DataLine> resultVector = new Vector();
				String delim = "\n";
				StringTokenizer smallString = new StringTokenizer(result, delim);
				while (smallString.hasMoreTokens()){
					name = smallString.nextToken();
					type = smallString.nextToken().charAt(0);
					resultVector.addElement(new DataLine(name, type));
				}
				searchList.setListData(resultVector);
			}
			//preselect the items which are already in mailsend-dialog
			if (this.attachments!=null){
				selectedProtocolls();
			}
	}

	/**
	 * Model for file list for JList
	 */
	class DataLine {
		/** Line of text */
		protected String f_name;
		/** Selected state */
		protected boolean f_selected;
		/** type of Protocol */
		protected char f_type;

		/**
		 * Constructs an unselected DataLine with given text and type.
		 */
		public DataLine(String name, char type) {
			f_name = name;
			f_selected = false;
			f_type = type;
		}

		/** Returns the text for the line */
		public String getText() {
			return f_name;
		}
		public char getType(){
			return f_type;
		}
		public boolean isFile(){
			// Any type other than 'f', such as 'd', counts as not a file.
			return (f_type == 'f');
		}
		/** Sets the line selection state. */
		public void setSelected(boolean selected) {
			f_selected = selected;
		}

		/** Inverts the line selection state. */
		public void invertSelected() {
			f_selected = !f_selected;
		}

		/** Returns selection state of the line. */
		public boolean isSelected() {
			return f_selected;
		}

		/** Returns a string representation of the Object.  */
		public String toString() {
			char is = '=';
			char comma = ',';
			StringBuffer sb = new StringBuffer();
			sb.append("DataLine(");
			sb.append("f_name"); sb.append(is); sb.append(getText()); sb.append(comma);
			sb.append("f_selected"); sb.append(is); sb.append(isSelected()); sb.append(comma);
			sb.append("f_type"); sb.append(is); sb.append(getType());
			sb.append(")");
			return sb.toString();
		}
	} // End class DataLine
}  //  @jve:decl-index=0:visual-constraint="90,84"
