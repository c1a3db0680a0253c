package de.dorrora.sesam.gui.client;
import com.symantec.itools.javax.swing.icons.ImageIcon;
import com.symantec.itools.javax.swing.models.StringComboBoxModel;

import de.dorrora.sesam.gui.common.DbUtils;
import de.dorrora.sesam.gui.common.FormatedDate;
import de.dorrora.sesam.gui.common.ObjectTableModel;
import de.dorrora.sesam.gui.common.StringUtils;
import de.dorrora.sesam.gui.common.Trace;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.sql.Statement;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class RestoreWizard extends JFrame {

	/* Local, fileglobal */
	char SEPARATOR = '/'; 
	String s,							// tree node line
		   s2;							// tree node name
	String fullString = null;			// tree node line with all infos of restorelisting
	boolean fertig = false;
	boolean loop;
	boolean changed = true;
	boolean taskChanged = false;
	int noNodes;
	int index;
	CheckNode node;
	BufferedReader in;
	Vector columnNames = new Vector();
	Vector allData = new Vector();
	SearchDialog dialog;
	static LocalDBConns dbConnection;
	static final String anderesDatum =  RestoreWizStrings.getString("RestoreWizard.anderes_Datum..._7");
	TreePath currentTreePath=null;
	boolean useGenerationRestore = false;
	boolean isMailBackup = false;
	
	JTextField searchPatternTextField = new JTextField();
	JComboBox fromCB = new JComboBox();
	JTable tasksTable = new JTable();
	JCheckBox taskCompleteCB = new JCheckBox();
	JCheckBox genRestoreCB = new JCheckBox();
	JTable selectedTaskTable = new JTable();
	JTextField pathTextField = new JTextField();
	JTree taskTree = new JTree();
	JTable selectedTaskTable2 = new JTable();
	JTextField restorePath = new JTextField();
	JButton weiterButton = new JButton();
	StringComboBoxModel fromCBModel = new StringComboBoxModel();
	JRadioButton newMailUserRB = new JRadioButton();
	JTextField newMailUser = new JTextField();
	JRadioButton newMailFolderRB = new JRadioButton();
	JTextField newMailFolder = new JTextField();
	ImageIcon userIcon =
	      new ImageIcon(ImageIcons.getImage("hugo")); //$NON-NLS-1$
	ImageIcon mailFolderIcon =
	      new ImageIcon(ImageIcons.getImage("mailfolder")); //$NON-NLS-1$
	ImageIcon mailIcon =
	      new ImageIcon(ImageIcons.getImage("mail")); //$NON-NLS-1$

	
	public void branchSMS(String prefix, CheckNode parentNode) {
	// Reads the restore listing lines and adds them as children of parentNode.
	// Only entries that begin with prefix are added; for an entry ending with
	// a separator the method calls itself with that entry as the new prefix.

		if (fertig)
			return;
		String endStr = "Total:"; //$NON-NLS-1$
		char tic=' ';
		int ticIndex = -1;
		final int OFFSET=2;
		try {
			// Once the "Total:" line sets fertig, every active recursion level stops.
			while (!fertig && (s = in.readLine()) != null) {
				if (s.startsWith(endStr)) {
					fertig = true;
					continue;
				}
				fullString = s;
				if (s.length() > 0 && s.charAt(0) == '"') {
					noNodes++;
					index = s.lastIndexOf('"');
					// A quoted part of exactly one character (e.g. "/" or "\") is a root entry.
					// SEPARATOR is only changed by such entries and otherwise keeps its last
					// value.
					if (index == 2) {          // cleanup prefix
						s = s.substring(1, index);
						if (s.charAt(0) == '\\')  // detect backslash as first character --> windows
							SEPARATOR = '\\';
						if (s.charAt(0) == '/')   // detect slash as first character --> unix
							SEPARATOR = '/';
					}
					else {
						// Drops the opening quote and a leading separator, e.g. "/etc/hosts"
						// becomes etc/hosts.
						if (s.charAt(1) == SEPARATOR)	// cleanup prefix
							s = s.substring(2, index);
						else
							s = s.substring(1, index);
					}
					// With no separator, or one only at position 0, the last ':' is used instead.
					// An entry whose split position is still 0 is skipped.
					index = s.lastIndexOf(SEPARATOR);
					if (index <= 0)
						index = s.lastIndexOf(':'); //$NON-NLS-1$
					if (index == 0) {
						continue;
					}
					do {
						if (!fertig) {
							// stop if prefix and s do not have the same beginning.
							if (!s.startsWith(prefix) || s.indexOf('*') != -1)
								return;

							// new node name
							// leaf (complete name without path) or path segement
							s2 = s.substring(prefix.length()); 

							// mail restore: decode MIME-encoded names
							if (s2.startsWith("=?"))
							{
								s2 = StringUtils.decodeMimeText(s2);
							}
							
							tic = ' ';
							// tic is the character two places after the closing quote, e.g. in
							// "/a/b" M it is 'M'. Otherwise it stays ' '.
							ticIndex = fullString.lastIndexOf('"');
							if( index > -1 ) {
								ticIndex += OFFSET;
								if( fullString.length() >= ticIndex )
									tic = fullString.charAt(ticIndex);
							}
							
							if ( Trace.actLevel >= 7 ) {
								MessageView.trcTA.trace("before convert path=" + s2); //$NON-NLS-1$
							}
							// Each char of s2 is turned back into one ISO-8859-1 byte and the
							// bytes are decoded as UTF-8. For example "Ã¼" (bytes C3 BC) becomes
							// "ü". The decoder from newDecoder() throws on malformed input, so
							// names that are not valid UTF-8 keep their read form.
							Charset charsetIso = Charset.forName("ISO-8859-1"); //$NON-NLS-1$
							Charset charsetUtf8 = Charset.forName("UTF-8"); //$NON-NLS-1$
							CharsetDecoder decoderUtf8 = charsetUtf8.newDecoder();
							try {
								ByteBuffer bbuf = charsetIso.encode(s2);
								CharBuffer cbuf = decoderUtf8.decode(bbuf);
								s2 = cbuf.toString();
							} catch (Exception e) {
								if ( Trace.actLevel >= 7 ) {
									MessageView.trcTA.trace("Do not convert bcs. of exception " + e); //$NON-NLS-1$
								}
								// Do not convert
							}
							if ( Trace.actLevel >= 7 ) {
								MessageView.trcTA.trace("after convert path=" + s2); //$NON-NLS-1$
							}

							node = new CheckNode(s2);
							node.setNodeInfo(fullString);
							// A new child takes the check state of its parent.
							node.setSelected(parentNode.isSelected());
							if(isMailBackup)
							{								
								// Entries of the outermost listing are shown with the user icon,
								// 'M' entries as mail and 'd' entries as mail folders.
								if(prefix == "") //we are on root level
								{
									node.setIcon(userIcon);
								}
								else if(tic=='M')
								{
									node.setIcon(mailIcon);
								}
								else if(tic=='d')
								{
									node.setIcon(mailFolderIcon);
								}
							}							
							parentNode.add(node);
							// s, index and fertig are fields shared by every recursion level. When
							// a deeper call returns on a line outside its prefix, s and index
							// already hold that line, and loop = true retries it here without
							// reading a new one.
							if (index == s.length() - 1) {
								// s2 ends with the separator here, e.g. "docs/" is shown as docs.
								// A bare separator is shown as "<no name>".
								if (s2.length()>1) {	// only itemname left (ex. itemname/) -> add this segment 
									node.setUserObject(s2.substring(0, s2.length() - 1));
								}
								else {
									node.setUserObject("<no name>");
								}
									
								// The recursion reads the following lines of this directory with s
								// as the new prefix.
								branchSMS(s, node);
								if (fertig)
									loop = false;
								else
									loop = true;
							}
							else
								loop = false;
						}
					} while (loop);
				}
			}
		}
		catch (IOException e) {
		}
	}


	void setSeparator() {
		SEPARATOR = '/';
	}
	
	void addNewChildren(String branchNode, CheckNode parentNode) {
		String restoreListing = new String();
		

		beginWaitingCursor();

		// build command string --> callRestoreListing of splsesam
		SesamRemoteShell srs = new SesamRemoteShell( RestoreWizard.dbConnection );
		FormatedDate fd      = new FormatedDate();
		// Reads only row 0 of selectedTaskTable: column 0 task, 7 timestamp, 2 lauf, 9 backup
		// type.
		String auftrag       = selectedTaskTable.getModel().getValueAt(0, 0).toString();
		String datum         = selectedTaskTable.getModel().getValueAt(0, 7).toString();
		// The first 16 characters must have the form yyyy-MM-dd HH:mm. They are reformatted to
		// yyyyMMdd.
		datum                = fd.toUserFormat(datum.substring(0,16),"yyyy-MM-dd HH:mm","yyyyMMdd");
		String lauf          = selectedTaskTable.getModel().getValueAt(0, 2).toString();
		String backupType   = selectedTaskTable.getModel().getValueAt(0, 9).toString();

		// Flags are prepended in this order, so with all three set the argument reads "-documentum
		// -mail -gen <task>".
		if( this.useGenerationRestore && genRestoreCB.isEnabled() &&
			genRestoreCB.isSelected() )
			auftrag = new StringBuffer("-gen ").append(auftrag).toString() ; //$NON-NLS-1$
		
		if( isMailBackup )
			auftrag = new StringBuffer("-mail ").append(auftrag).toString() ; //$NON-NLS-1$
		
		if (backupType.equals("Documentum"))
			auftrag = new StringBuffer("-documentum ").append(auftrag).toString() ; //$NON-NLS-1$
		
		srs.makeCommandString( "S", "restoreListing", auftrag, datum, 
							   lauf, branchNode, "***","","",""); //$NON-NLS-1$ //$NON-NLS-2$
		restoreListing = srs.callRemoteShellIso();
		
		if( Trace.actLevel >= 7 ) {
			MessageView.trcTA.trace("callRemoteShellIso:");	 //$NON-NLS-1$
		}
		// end build command string --> callRestoreListing of splsesam 
		try {
			in = new BufferedReader( new StringReader( restoreListing ));
			// Reset so that a "Total:" seen by an earlier listing does not stop this parse.
			fertig = false;
			branchSMS( branchNode, parentNode );
			in.close();
		} catch( IOException e ) {
		}
		endWaitingCursor();
	}

	void setColumnWidths(JTable table) {
		TableColumn column = null;
		// Widths are in hundredths of the frame width. For a 1000 px frame w is 10, so column 0
		// prefers 240 px.
		int w = getSize().width / 100;
		// The table must have at least 10 columns.
		for (int i = 0; i < 10; i++) {
			column = table.getColumnModel().getColumn(i);
			column.setMinWidth(0);
			column.setMaxWidth(4 * column.getWidth());
			if (i == 0)
				column.setPreferredWidth(24 * w);
			else if (i == 1)
				column.setPreferredWidth(18 * w);
			else if (i == 2)
				column.setPreferredWidth( 6* w);
			else if (i == 3)
				column.setPreferredWidth( 4* w);
			else if (i == 4)
				column.setPreferredWidth(  6* w);
			else if (i == 5)
				column.setPreferredWidth( 10* w);
			else if (i == 6)
				column.setPreferredWidth(14 * w);
			else if (i == 7)
				column.setPreferredWidth(18 * w);
			else if (i == 8 || i == 9) {
				// Columns 8 and 9 are hidden by forcing all their widths to 0.
				column.setMinWidth(0);
				column.setPreferredWidth(0);
				column.setMaxWidth(0);
			}
		}
        // Only the last column handled, column 9, is set resizable.
        column.setResizable(true);
	}

	static class SymKey extends KeyAdapter {
		private final RestoreWizard wizard;

		SymKey(RestoreWizard wizard) {
			this.wizard = wizard;
		}

		/**
		 * Dispatches by event source to the handler of that field.
		 */
		public void keyTyped(KeyEvent event) {
			Object object = event.getSource();
			if (object == wizard.searchPatternTextField)
				wizard.searchPatternTextField_keyTyped(event);
			else if (object == wizard.restorePath)
				wizard.restorePath_keyTyped(event);
			else if (object == wizard.taskTree)
				wizard.taskTree_keyTyped(event);
			else if (object == wizard.newMailFolder)
				wizard.newMailFolder_keyTyped(event);
			else if (object == wizard.newMailUser)
				wizard.newMailUser_keyTyped(event);
		}
	}
	
	/**
	 * Typing a folder name selects the matching radio button.
	 */
	void newMailFolder_keyTyped(KeyEvent event)
	{
		try
		{
			newMailFolderRB.setSelected(true);
		}
		catch(Exception e){}
	}
	
	void newMailUser_keyTyped(KeyEvent event)
	{
		try
		{
			newMailUserRB.setSelected(true);
		}
		catch(Exception e){}
	}

	void searchPatternTextField_keyTyped(KeyEvent event) {
		changed = true;
	}

	void taskTree_keyTyped(KeyEvent event) {
		// Space toggles only the node last selected, not its children.
		if (Character.getType(event.getKeyChar()) == Character.SPACE_SEPARATOR) {
			if (currentTreePath != null) {
				CheckNode node = (CheckNode) currentTreePath.getLastPathComponent();
				node.setSelected(!node.isSelected());
				taskTree.repaint();
			}
		}
	}

	void fromCB_itemStateChanged(ItemEvent event) {
		changed = true;
		if (event.getItem().equals(anderesDatum)) {
			// Deferred until the combo box has finished handling the current selection change.
			// Next is disabled if no dates were found.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					fillFromCB_viaDB();
					fillToCB();
					if (fromCBModel.isEmpty())
						weiterButton.setEnabled(false);
					else
						fromCB.showPopup();
				}
			});
		}
	}

	void toCB_itemStateChanged(ItemEvent event) {
		changed = true;
	}
	
	class SymListSelection implements ListSelectionListener {

		public void valueChanged(ListSelectionEvent e) {
			
			ListSelectionModel lsm = (ListSelectionModel)e.getSource();

			e.getFirstIndex();
			e.getLastIndex();
			boolean isAdjusting = e.getValueIsAdjusting();
			
			// Acts only on the final event of a selection change and ignores an empty selection.
			if (!isAdjusting) {
				if (!lsm.isSelectionEmpty()) {
					tasksTable_valueChanged(e);
				}
			}
		}						
	}
	
	void tasksTable_valueChanged( ListSelectionEvent e )
	{
		int row = this.tasksTable.getSelectedRow();
		SortTableModel stm = (SortTableModel) this.tasksTable.getModel();
		// The sorted view row is mapped to its index in allData. -1 means no underlying row.
		int index  = stm.getIndex( row );
		if( index != -1 ) {
			Vector v = new Vector();
			v.addElement( this.allData.elementAt( index ) );
			ObjectTableModel selectedTaskTableModel = new ObjectTableModel( v, this.columnNames );
			selectedTaskTableModel.setModelEditable( false );
			SortTableModel selectedTaskTableSortModel = new SortTableModel( selectedTaskTableModel );
			// Both detail tables share one model, so they always show the same task.
			selectedTaskTable.setModel(   selectedTaskTableSortModel );
			selectedTaskTable2.setModel(  selectedTaskTableSortModel );
			setColumnWidths( selectedTaskTable );
			setColumnWidths( selectedTaskTable2 );
			selectedTaskTable.setToolTipText( null );
			selectedTaskTable.getColumnModel().getColumn(0).setCellRenderer( new TaskTypeCellRenderer(RestoreWizard.this));
			selectedTaskTable.getColumnModel().getColumn(1).setCellRenderer( new TimeStampCellRenderer(RestoreWizard.this));
			selectedTaskTable.getColumnModel().getColumn(5).setCellRenderer( new ByteStringCellRenderer());
			selectedTaskTable.getColumnModel().getColumn(7).setCellRenderer( new TimeStampCellRenderer(RestoreWizard.this));
			selectedTaskTable2.setToolTipText( null );
			selectedTaskTable2.getColumnModel().getColumn(0).setCellRenderer( new TaskTypeCellRenderer(RestoreWizard.this));
			selectedTaskTable2.getColumnModel().getColumn(1).setCellRenderer( new TimeStampCellRenderer(RestoreWizard.this));
			selectedTaskTable2.getColumnModel().getColumn(5).setCellRenderer( new ByteStringCellRenderer());
			selectedTaskTable2.getColumnModel().getColumn(7).setCellRenderer( new TimeStampCellRenderer(RestoreWizard.this));
			String task = tasksTable.getModel().getValueAt( row, 0 ).toString();
			Statement st = dbConnection.getDBConnectionStatement();
			// quotes in the task name are doubled for the SQL literal
			String buf   = DbUtils.getResult( st, new StringBuffer("SELECT backup_type FROM tasks WHERE task='")
			               .append(task.replace("'", "''")).append("'").toString());
			String backupType = StringUtils.getQuery( buf, '|', 0 );
			// MySQL and PostgreSQL tasks are always restored complete; the checkbox is forced on
			// and locked.
			if( backupType.equalsIgnoreCase("MySQL") || backupType.equalsIgnoreCase("PostgreSQL") ) { //$NON-NLS-1$ //$NON-NLS-2$
				taskCompleteCB.setSelected(true);
				taskCompleteCB.setEnabled(false);
			} else {
				taskCompleteCB.setEnabled(true);
			}
			if( this.useGenerationRestore )
				setDoGenerationRestoreCB();
		    taskChanged = true;
		}
	}
	
	static class SymMouse extends MouseAdapter {
		private final RestoreWizard wizard;

		SymMouse(RestoreWizard wizard) {
			this.wizard = wizard;
		}

		public void mousePressed(MouseEvent event) {
			Object object = event.getSource();
			if (object == wizard.tasksTable) {
				wizard.tasksTable_mousePressed(event);
			}
		}
	}

	void tasksTable_mousePressed( MouseEvent e )
	{
		int row = this.tasksTable.getSelectedRow();
		SortTableModel stm = (SortTableModel) this.tasksTable.getModel();
		int index = -1;
		try {
			index = stm.getIndex( row );
		} catch( ArrayIndexOutOfBoundsException ae ) { }

		if( index != -1 ) {
			weiterButton.setEnabled(true);
			// A double click also presses Next.
			if(e.getClickCount() > 1)
				weiterButton.doClick();
			weiterButton.repaint();
		}
	}
	
	class SymTreeExpansion implements TreeExpansionListener {
		public void treeExpanded(TreeExpansionEvent event) {
			Object object = event.getSource();
			if (object == taskTree) {
				taskTree_treeExpanded(event);
			}
		}

		public void treeCollapsed(TreeExpansionEvent event) {
			TreePath tp = event.getPath();
			if (tp != null) {
				fillPathTextField(tp);
			}
		}
	}
	
	void taskTree_treeExpanded(TreeExpansionEvent event) {
		handle_treeExpanded( event.getPath() );
	}
	
	void handle_treeExpanded( TreePath thePath ) {
		TreePath         actPath  = new TreePath(taskTree);
		actPath = thePath;
		CheckNode actNode = (CheckNode) actPath.getLastPathComponent();
		CheckNode rootNode= (CheckNode) actPath.getPathComponent(0);
		
		if (actPath != null)
			fillPathTextField(actPath);
		
		// The root node never triggers a listing.
		if (actNode.toString()!= "Root:") { //$NON-NLS-1$
			
			// Check if the dummy node has to be replaced by creating a real directory listing
			TreeNode  firstChild = actNode.getFirstChild( );
			CheckNode child      = (CheckNode) firstChild;
			String childString   = child.getUserObject().toString();
			String pattern       = "\\?"; //$NON-NLS-1$
			// A child named \? or /\? is a placeholder, replaced by the real listing on first
			// expansion.
			if (childString.compareTo(pattern) == 0 || childString.compareTo("/\\?") == 0){ //$NON-NLS-1$
				// replace the dummy child by the listing of the selected directory
					
				String nodeInfo = actNode.getNodeInfo();
				int startindex = 0;
				// Takes the quoted path from the node's raw line, skipping a leading separator as
				// branchSMS does. For example "/home/user/" d gives home/user/.
				if(nodeInfo.charAt(1) == SEPARATOR)
					startindex = nodeInfo.indexOf('\"', startindex) + 2;				
				else
					startindex = nodeInfo.indexOf('\"', startindex) + 1;
				int endindex = nodeInfo.indexOf('\"', startindex);
				String branchNode = nodeInfo.substring(startindex, endindex);
				actNode.removeAllChildren();
				fertig = false;
				addNewChildren(branchNode, actNode);
				if (actNode.isLeaf())  {
				    actNode.setIcon(UIManager.getIcon("Tree.closedIcon"));
				  }
				// remember the expanded rows, reset the model and expand them again
				Vector expandedVector = new Vector();
				TreePath tp = null;
				int actRowCount = taskTree.getRowCount();
				// Row 0 (root) is skipped. Rows are recorded in ascending order because setModel
				// below collapses the tree.
				for (int i = 1; i < actRowCount; i++) {
				  if ( taskTree.isExpanded( i ) ) {
				      Integer iValue = new Integer( i );
				      expandedVector.addElement( iValue );
				  }
				}
				TreePath selectedTreePath = taskTree.getSelectionPath( );
				taskTree.getModel();
				// A new model is set so the tree picks up the children added above. The expanded
				// rows and the selection are then restored.
				taskTree.setModel(new DefaultTreeModel(rootNode));
				
				int iv = 0;
				for (int i = 0; i < expandedVector.size( ); i++) {
				  Integer iValue = (Integer)expandedVector.elementAt( i );
				  iv =  iValue.intValue();
				  taskTree.expandRow( iv );			  
				}
				if (selectedTreePath != null)	
					taskTree.setSelectionPath(selectedTreePath);
				taskTree.revalidate();
				taskTree.repaint();
			}
		}
	}

	class SymTreeSelection implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent event) {
			Object object = event.getSource();
			if (object == taskTree) {
				taskTree_valueChanged(event);
			}
		}
	}
	
	void taskTree_valueChanged(TreeSelectionEvent event) {
		TreePath tp = event.getNewLeadSelectionPath();
		if (tp != null) {
			fillPathTextField(tp);
			currentTreePath = tp;
		}
	}

	void fillPathTextField(TreePath tp) {
		// The text starts with a space. Component 0 (root) is omitted, so root > home > user gives
		// " /home/user".
		StringBuffer sb = new StringBuffer(" "); //$NON-NLS-1$

		int pCount =  tp.getPathCount();
		for (int i = 1; i < pCount; i++) {
			sb.append(SEPARATOR).append( tp.getPathComponent(i) );
		}
		pathTextField.setText(sb.toString());
	}
	
	void searchButton_actionPerformed(ActionEvent event) {
		
		beginWaitingCursor();

		FormatedDate fd      = new FormatedDate();
		String auftrag       = selectedTaskTable.getModel().getValueAt(0, 0).toString();
		String datum         = selectedTaskTable.getModel().getValueAt(0, 7).toString();
		datum                = fd.toUserFormat(datum.substring(0,16),"yyyy-MM-dd HH:mm","yyyyMMdd");
		String lauf          = selectedTaskTable.getModel().getValueAt(0, 2).toString();

		// Non-modal, so the wizard stays usable while searching. The cursor is reset as soon as
		// the dialog is shown.
		dialog = new SearchDialog( this, auftrag, datum, lauf, RestoreWizard.dbConnection );	
		dialog.setModal(false);
		dialog.show();
		endWaitingCursor();
	}
	
	void restoreDriveCB_itemStateChanged(ItemEvent event) {
		this.restoreDriveCB_itemStateChanged_Interaction1(event);
	}
}
