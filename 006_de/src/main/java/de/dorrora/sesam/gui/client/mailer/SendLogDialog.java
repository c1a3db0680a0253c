/*
 * A dialog that shows the server's log folders and their files as a check-box tree. When the
 * window opens, start() launches one background thread whose run() picks a server connection and
 * asks it for the log folders. Each folder becomes a node with one child per file, and the node is
 * inserted under the shared root on the event dispatch thread. The tree model and root are created
 * lazily and shared, so the tree shows whatever createTreeModel inserts.
 */
package de.dorrora.sesam.gui.client.mailer;

import com.jidesoft.swing.CheckBoxTree;

import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.server.communication.dto.SepFile;
import de.dorrora.sesam.gui.server.communication.dto.SepFolder;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class SendLogDialog extends JDialog implements Runnable {
	private static final long serialVersionUID = 1L;

	private JPanel jContentPane = null;
	private CheckBoxTree checkBoxTree = null;
	private Thread runner;
	private DefaultTreeModel defaultTreeModel = null;
	private DefaultMutableTreeNode root = null;
	/**
	 * The type code that isFile compares against to mark a file entry.
	 */
	static final char cFile = 'f';

	/**
	 * Holds a name, a one-character type code and a selection flag for one tree entry.
	 */
	class DataLine{
		protected String f_name;
		protected char	 f_type;
		protected boolean f_selected;

		public String getText() {
			return f_name;
		}

		public char getType() {
			return f_type;
		}

		public boolean isFile() {
			boolean b = (f_type == SendLogDialog.cFile);
			return b;
		}

		public void setSelected(boolean b) {
			this.f_selected = b;
		}

		public boolean isSelected() {
			return f_selected;
		}

		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			// Example output: DataLine(f_name=x.log,f_selected=true,f_type=f).
			final char is = '=';
			final char comma = ',';
			StringBuffer sb = new StringBuffer();
			sb.append("DataLine(");
			sb.append("f_name").append(is).append(getText()).append(comma);
			sb.append("f_selected").append(is).append(isSelected()).append(comma);
			sb.append("f_type").append(is).append(getType());
			sb.append(")");
			String text = sb.toString();
			return text;
		}
	}

	/**
	 * @param owner
	 */
	public SendLogDialog(Frame owner) {
		super(owner);
		initialize();
	}

	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize() {
        this.setSize(490, 293);
        this.setContentPane(getJContentPane());
        // The window listener starts the background loader when the dialog first opens.
        addWindowListener( new SymWindow() );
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
			// The root node is empty, so root handles are what let the user expand each folder
			// node.
			checkBoxTree.setShowsRootHandles(true);
			checkBoxTree.setModel(getDefaultTreeModel());
		}
		return checkBoxTree;
	}

	private void createTreeModel() {
		LocalDBConns dbConnection;
		// In no-master mode the master connection is used; otherwise it is the connection for the
		// server currently selected in the shared server combo model.
		if (ServerConnectionManager.isNoMasterMode()) {
			dbConnection = ServerConnectionManager.getMasterConnection();
		} else {
			String serverName = ServerConnectionManager.getServerCBModel().getSelectedItem();
			dbConnection = ServerConnectionManager.getConnection(serverName);
		}
		// This runs on the runner thread, so the server query does not block the event dispatch
		// thread.
		List<SepFolder> folders = dbConnection.getAccess().getLogFolders();
		for (SepFolder folder : folders) {
			// Folder nodes are labelled with the folder type's getLoc value, and file children
			// with getFile.
			DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(folder.getType().getLoc());
			for (SepFile file : folder.getFiles()) {
				treeNode.add(new DefaultMutableTreeNode(file.getFile()));
			}
			// The folder node is filled while still detached and only then inserted on the event
			// dispatch thread, so tree model events fire there. Tasks queued with invokeLater run
			// in order, and getChildCount is read when each task runs, so folders are appended in
			// the order the server returned them.
			SwingUtilities.invokeLater(() -> getDefaultTreeModel().insertNodeInto(treeNode, getRoot(), getRoot().getChildCount()));
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		createTreeModel();
	}

    class SymWindow extends WindowAdapter  {
	    /* (non-Javadoc)
	     * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
	     */
	    @Override
	    public void windowClosing(WindowEvent arg0) {
		    super.windowClosing(arg0);
	    }

	    /* (non-Javadoc)
	     * @see java.awt.event.WindowAdapter#windowOpened(java.awt.event.WindowEvent)
	     */
	    @Override
	    public void windowOpened (WindowEvent event) {
            Object object = event.getSource();
            // Only open events from this dialog itself start the loader.
            if (object == SendLogDialog.this)
                Frame_windowOpened(event);
        }

        private void Frame_windowOpened(WindowEvent event) {
	        start();
        }
    }

	public void start() {
		// Because runner is never reset, the folders load at most once per dialog instance, even
		// if the window is opened again.
		if ( runner == null ) {
			runner = new Thread(this);
			runner.setName("ClientDialog.runner");
			runner.start();
		}
	}
	/**
	 * This method initializes defaultTreeModel
	 *
	 * @return javax.swing.tree.DefaultTreeModel
	 */
	public DefaultTreeModel getDefaultTreeModel() {
		if (defaultTreeModel == null) {

			// The model is built on getRoot, so nodes inserted under getRoot appear in the tree.
			defaultTreeModel = new DefaultTreeModel(getRoot());
		}
		return defaultTreeModel;
	}
	/**
	 * This method initializes root
	 *
	 * @return javax.swing.tree.DefaultMutableTreeNode
	 */
	public DefaultMutableTreeNode getRoot() {
		if (root == null) {
			root = new DefaultMutableTreeNode();
		}
		return root;
	}
	/**
	 * Opens the dialog with no owner frame; the tree fills when the window opens.
	 */
	public static void main(String[] args) {
		SendLogDialog sendLogDialog = new SendLogDialog(null);
		sendLogDialog.setVisible(true);
	}
}
