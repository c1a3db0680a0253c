/*
 * Provides an abstract dockable center panel that shows a lazily created tree panel, forwards the
 * tree's selection and property changes to overridable hooks, and rebuilds the tree while keeping
 * what the user sees. updateTreeContent detaches the two listeners and marks the model as
 * adjusting. It then invalidates the nodes, lets subclasses refill the tree for each connection,
 * and calls removeObsoleteTreeNodes. After that it re-expands the saved paths, reselects the saved
 * rows, restores the quick filter text and scroll position, and reattaches the listeners. Saved
 * expansion and selection state live in static maps keyed by the panel name, so they are shared by
 * all instances with that name. saveCurrentTreeState must run before updateTreeContent, or there
 * is nothing to restore.
 */
package de.dorrora.sesam.gui.client.dockable;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.DockableBarDockableHolderPanel;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.tree.TreeModelWrapperUtils;
import com.jidesoft.tree.TreeUtils;

import de.dorrora.sesam.gui.client.IconNode;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.TreePanel;
import de.dorrora.sesam.gui.client.access.ConnectionState;
import de.dorrora.sesam.gui.client.toolbar.interfaces.IToolBarController;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.swing.table.interfaces.IAdjustableModel;

import java.awt.Rectangle;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.commons.lang3.StringUtils;

public abstract class TreeDockableCenterPanel<TB extends CommandBar, FP extends JPanel> extends UpdatingDockableCenterPanel<TB, FP> {

	private static final long serialVersionUID = 6176476578916061092L;

	// Currently visible tree panel.
	private TreePanel treePanel;

	// Currently selected nodes within the tree panel (rows, not
	// paths!).
	private static Map<String, int[]> savedSelectedRowsContainer = new HashMap<String, int[]>();

	// Expanded nodes within the tree panel. Used to restore
	// the expansion state.
	private static Map<String, Enumeration<TreePath>> expansionStateContainer = new HashMap<String, Enumeration<TreePath>>();

	/**
	 * Calling {@link #doCreateTreeSelectionListener()} creates a new instance
	 * each time; so one ensures a unique listener.
	 */
	private TreeSelectionListener selectionListener;

	/**
	 * Calling {@link #doCreatePropertyChangeListener()} creates a new instance
	 * each time; so one ensures a unique listener.
	 */
	private PropertyChangeListener propertyChangeListener;

	/**
	 * Lets onTreeSelectionChanged skip a repeated report of the same node, for example the direct
	 * valueChanged call made after a rebuild.
	 */
	private IconNode lastSelectedNode;

	public TreeDockableCenterPanel(Window owner) {
		super(owner);
	}

	// ***** Setup *****
	public final TreePanel getTreePanel() {
		if (treePanel == null) {
			treePanel = doCreateTreePanel();
		}
		return treePanel;
	}

	protected TreePanel doCreateTreePanel() {
		return new TreePanel(getTreePanelRootName());
	}

	protected String getTreePanelRootName() {
		return getName();
	}

	/**
	 * Listeners are attached to the JTree itself; each getter returns a cached instance, so the
	 * same listener object is used here and when updateTreeContent detaches and reattaches them.
	 */
	protected void configureTreePanel(TreePanel treePanel) {
		assert treePanel != null;
		TreeSelectionListener selectionListener = getTreeSelectionListener();
		if (selectionListener != null) {
			treePanel.getTree().addTreeSelectionListener(selectionListener);
		}
		PropertyChangeListener propertyChangeListener = getPropertyChangeListener();
		if (propertyChangeListener != null) {
			treePanel.getTree().addPropertyChangeListener(propertyChangeListener);
		}
	}

	protected final TreeSelectionListener getTreeSelectionListener() {
		if (selectionListener == null) {
			selectionListener = doCreateTreeSelectionListener();
		}
		return selectionListener;
	}

	protected final TreeSelectionListener doCreateTreeSelectionListener() {
		return new TreeSelectionListener() {

			@Override
			public void valueChanged(TreeSelectionEvent e) {
				onTreeSelectionChanged(e);
			}
		};
	}

	/**
	 * The event argument is never read; the node comes from the tree's current selection, which is
	 * why updateTreeContent can call this with a null event.
	 */
	protected void onTreeSelectionChanged(TreeSelectionEvent e) {
		// Ignore selection changes while the quick filter has the focus.
		QuickFilterField qff = getQuickFilterField();
		if (qff != null && qff.getTextField().hasFocus()) {
			return;
		}
		// Assumes every selectable node is an IconNode; any other node type fails this cast.
		IconNode node = (IconNode) getTreePanel().getTree().getLastSelectedPathComponent();
		if (node == null || (node != null && node.equals(lastSelectedNode))) {
			return;
		}
		lastSelectedNode = node;
		// The connection is taken from the tree panel, so selecting a node under another
		// connection switches the panel's connection before the property panel is filled.
		setServerConnection(getTreePanel().getCurrentDBConnection());
		fillPropertyPanelByIconName(node, getServerConnection() != null ? getServerConnection() : null);
		updateToolbarButtons(node.getIconName());
	}

	/**
	 * Hook with an empty default; receives the selected node's icon name.
	 */
	protected void updateToolbarButtons(String nodeType) {
	}

	/**
	 * Only toolbars implementing IToolBarController are updated; any other CommandBar is left
	 * unchanged.
	 */
	protected void updateToolbarButtonsEnablement(boolean enabled) {
		CommandBar toolbar = getToolBar();
		if (toolbar instanceof IToolBarController) {
			((IToolBarController) toolbar).updateButtonsEnablement(enabled);
		}
	}

	/**
	 * Returns the last component of each selected path, in the tree's selection order; with no
	 * selection the result is an empty array.
	 */
	public final Object[] getTreeSelectedObjects() {
		List<Object> selected = new ArrayList<Object>();
		TreePath[] selectionPaths = getTreePanel().getTree().getSelectionPaths();
		if (selectionPaths != null && selectionPaths.length > 0) {
			for (TreePath path : selectionPaths) {
				selected.add(path.getLastPathComponent());
			}
		}
		return selected != null ? selected.toArray() : null;
	}

	protected final PropertyChangeListener getPropertyChangeListener() {
		if (propertyChangeListener == null) {
			propertyChangeListener = doCreatePropertyChangeListener();
		}
		return propertyChangeListener;
	}

	protected final PropertyChangeListener doCreatePropertyChangeListener() {
		return new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent e) {
				onTreePropertyChanged(e);
			}
		};
	}

	protected void onTreePropertyChanged(PropertyChangeEvent e) {
	}

	@Override
	protected QuickFilterField getQuickFilterField() {
		return getTreePanel().getQuickTreeFilterField();
	}

	@Override
	public void doOpenActions(DockableBarDockableHolderPanel component) {
		super.doOpenActions(component);
		add("Center", getTreePanel());
		updateToolbarButtonsEnablement(true);
	}

	// *****
	// SAVE RESTORE MECHANISMS
	// *****

	/**
	 * Save the current state to a temporary unique location: the quick filter
	 * text, the expanded tree paths and the selected tree rows.
	 */
	@Override
	public final void saveCurrentTreeState() {
		// The filter text goes into the custom state store under "quickFilter", while expansion
		// and selection go into the static maps under the same panel name.
		String method = "saveCurrentTreeState";
		logger().start(method);
		super.saveCurrentTreeState();
		if (getQuickFilterField() != null && getQuickFilterField().getTextField() != null) {
			saveCustomStateAttribute(getName(), "quickFilter", getQuickFilterField().getTextField().getText());
		}
		saveExpansionState(getName(), TreeUtils.saveExpansionStateByTreePath(getTreePanel().getTree()));
		// getSelectionRows gives null when nothing is selected, which clears the saved entry so an
		// older selection is not restored later.
		saveSelectedTreeNodes(getName(), getTreePanel().getTree().getSelectionRows());
		logger().success(method);
	}

	/**
	 * A null enumeration removes the entry rather than storing null.
	 */
	protected void saveExpansionState(String name, Enumeration<TreePath> expandedNodes) {
		if (expandedNodes == null) {
			expansionStateContainer.remove(name);
		} else {
			expansionStateContainer.put(name, expandedNodes);
		}
	}

	protected Enumeration<TreePath> getExpansionState(String containerName) {
		return expansionStateContainer.get(containerName);
	}

	/**
	 * Does nothing when no expansion state was saved for this panel's name.
	 */
	protected void expandSavedTreePaths(JTree tree) {
		assert tree != null;
		Enumeration<TreePath> expandedNodes = getExpansionState(getName());
		if (expandedNodes != null) {
			TreeUtils.loadExpansionStateByTreePath(tree, expandedNodes);
		}
	}

	protected final void saveSelectedTreeNodes(String name, int[] rows) {
		assert name != null;
		if (rows != null) {
			savedSelectedRowsContainer.put(name, rows);
		} else {
			savedSelectedRowsContainer.remove(name);
		}
	}

	protected final int[] getSelectedTreeNodes(String name) {
		return savedSelectedRowsContainer.get(name);
	}

	@Override
	public final void updateTreeContent() {
		super.updateTreeContent();
		final String method = "updateTreeContent";
		logger().start(method);

		// *****
		// STEP 1:
		// Save all important UI settings.
		// *****
		Rectangle rect = getTreePanel().getTreeVisibleRect();

		// *****
		// STEP 2: Ensure tree stability
		// *****
		if (getPropertyChangeListener() != null) {
			// Detaching keeps events raised while nodes are invalidated and refilled from reaching
			// the hooks.
			getTreePanel().removePropertyChangeListener(getPropertyChangeListener());
		}
		if (getTreeSelectionListener() != null) {
			getTreePanel().getTree().removeTreeSelectionListener(getTreeSelectionListener());
		}

		// *****
		// STEP 3: Update tree model
		// *****
		TreeModel model = TreeModelWrapperUtils.getActualTreeModel(getTreePanel().getTree().getModel());
		if (model instanceof IAdjustableModel) {
			((IAdjustableModel) model).setAdjusting(true);
		}
		getTreePanel().invalidateTreeNodes();
		// The finally block runs on both paths. If fillTreePanel throws, it resets the adjusting
		// flag, refreshes the tree, reattaches the listeners and calls onUpdateTreeContentDone
		// before the exception propagates, because steps 3 to 7 below are then skipped. On success
		// those steps run below instead.
		boolean filled = false;
		try {
			fillTreePanel();
			filled = true;
		} finally {
			getTreePanel().removeObsoleteTreeNodes();
			if (!filled) {
				if (model instanceof IAdjustableModel) {
					((IAdjustableModel) model).setAdjusting(false);
					getTreePanel().refreshTree();
				}
				if (getPropertyChangeListener() != null) {
					getTreePanel().addPropertyChangeListener(getPropertyChangeListener());
				}
				if (getTreeSelectionListener() != null) {
					getTreePanel().getTree().addTreeSelectionListener(getTreeSelectionListener());
				}
				onUpdateTreeContentDone();
			}
		}
		if (model instanceof IAdjustableModel) {
			((IAdjustableModel) model).setAdjusting(false);
			getTreePanel().refreshTree();
		}

		// *****
		// STEP 4: Restore former tree state
		// *****
		expandSavedTreePaths(getTreePanel().getTree());
		int[] rows = getSelectedTreeNodes(getName());
		if (rows != null) {
			getTreePanel().getTree().setSelectionRows(rows);
			if (getTreeSelectionListener() != null) {
				// The selection listener is still detached here, so setSelectionRows raised no
				// call. Invoking it directly runs onTreeSelectionChanged once, and that method
				// skips the call if the restored node equals lastSelectedNode.
				getTreeSelectionListener().valueChanged(null);
			}
		}

		// *****
		// STEP 5: Filter
		// *****
		String quickFilterText = (String) getCustomStateAttribute(getName(), "quickFilter");
		// A blank saved text is not written, so whatever the field already holds stays in place.
		if (StringUtils.isNotBlank(quickFilterText) && getQuickFilterField() != null && getQuickFilterField().getTextField() != null) {
			getQuickFilterField().getTextField().setText(quickFilterText);
		}

		// *****
		// STEP 6: Restore visible area
		// *****
		if (rect != null) {
			getTreePanel().scrollTreeVisibleRect(rect);
		}

		// *****
		// STEP 7: Restore UI mode
		// *****
		if (getPropertyChangeListener() != null) {
			getTreePanel().addPropertyChangeListener(getPropertyChangeListener());
		}
		if (getTreeSelectionListener() != null) {
			getTreePanel().getTree().addTreeSelectionListener(getTreeSelectionListener());
		}
		onUpdateTreeContentDone();
		logger().success(method);
	}

	/**
	 * In master mode the tree is filled once per connection in CONNECTED state, and the panel's
	 * server connection is set to each one in turn. It ends as the last connected one, and nothing
	 * is filled if none is connected.
	 */
	protected final void fillTreePanel() {
		assert SwingUtilities.isEventDispatchThread();
		if (ServerConnectionManager.isMasterMode()) {
			for (LocalDBConns connection : ServerConnectionManager.getConnections()) {
				if (ConnectionState.CONNECTED.equals(connection.getState())) {
					setServerConnection(connection);
					doFillTreePanel(getServerConnection(), getTreePanel());
				}
			}
		} else {
			doFillTreePanel(getServerConnection(), getTreePanel());
		}
	}

	/**
	 * Hook with a default that only checks its preconditions; subclasses add the nodes for the
	 * given connection here.
	 */
	protected void doFillTreePanel(LocalDBConns connection, TreePanel treePanel) {
		assert SwingUtilities.isEventDispatchThread();
		assert connection != null;
		assert treePanel != null;
	}

	/**
	 * Expands or collapses the whole subtree below the selected node, with both listeners detached
	 * so the many expansion events do not reach the hooks; with no selection only the listeners
	 * are cycled.
	 */
	public final void expandTreePath(boolean expand) {
		TreePanel treePanel = getTreePanel();
		assert treePanel != null;
		if (getPropertyChangeListener() != null) {
			treePanel.removePropertyChangeListener(getPropertyChangeListener());
		}
		if (getTreeSelectionListener() != null) {
			treePanel.getTree().removeTreeSelectionListener(getTreeSelectionListener());
		}
		if (treePanel.getSelectedNode() != null) {
			TreePath path = new TreePath(treePanel.getSelectedNode().getPath());
			TreeUtils.expandAll(treePanel.getTree(), path, expand);
		}
		if (getPropertyChangeListener() != null) {
			treePanel.addPropertyChangeListener(getPropertyChangeListener());
		}
		if (getTreeSelectionListener() != null) {
			treePanel.getTree().addTreeSelectionListener(getTreeSelectionListener());
		}
	}

	@Override
	protected JComponent getComponentToPrint() {
		return getTreePanel().getTree();
	}

	@Override
	protected DiffCacheType[] getCacheTypes() {
		return null;
	}

}
