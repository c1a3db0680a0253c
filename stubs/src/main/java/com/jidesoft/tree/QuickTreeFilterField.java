// Stand-in for JIDE's commercial com.jidesoft.tree.QuickTreeFilterField: a search field over a tree model; its display tree
// model shows the nodes whose text matches, with the parents leading to them (and, if asked, all children of a matching
// node). The shown nodes are the nodes of the tree model.
package com.jidesoft.tree;

import com.jidesoft.grid.QuickFilterField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class QuickTreeFilterField extends QuickFilterField {

    private TreeModel treeModel;
    private final DisplayTreeModel displayTreeModel = new DisplayTreeModel();
    private JTree tree;
    private boolean matchesLeafNodeOnly;
    private boolean keepAllChildren;
    private boolean hideEmptyParentNode;

    public QuickTreeFilterField() {
        this(null);
    }

    public QuickTreeFilterField(TreeModel treeModel) {
        setTreeModel(treeModel);
    }

    /** The nodes of the tree model that pass the search, as a tree model. */
    public class DisplayTreeModel implements TreeModel, TreeModelListener {
        private final EventListenerList listeners = new EventListenerList();
        private Map<Object, List<Object>> children;

        public TreeModel getActualModel() {
            return treeModel;
        }

        void refilter() {
            Pattern p = getPattern();
            if (p == null || treeModel == null || treeModel.getRoot() == null) {
                children = null;
            }
            else {
                children = new HashMap<>();
                keep(treeModel.getRoot(), p, false);
            }
            Object root = getRoot();
            TreeModelEvent e = new TreeModelEvent(this, root == null ? null : new TreePath(root));
            for (TreeModelListener l : listeners.getListeners(TreeModelListener.class)) {
                l.treeStructureChanged(e);
            }
        }

        /** Whether the node is shown; fills the shown children of the nodes below it. */
        private boolean keep(Object node, Pattern p, boolean ancestorMatches) {
            int n = treeModel.getChildCount(node);
            boolean leaf = treeModel.isLeaf(node) || n == 0;
            boolean matches = (!matchesLeafNodeOnly || leaf) && node != null && p.matcher(node.toString()).matches();
            List<Object> kept = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                Object child = treeModel.getChild(node, i);
                if (keep(child, p, ancestorMatches || matches)) {
                    kept.add(child);
                }
            }
            children.put(node, kept);
            return matches || !kept.isEmpty() || ancestorMatches && keepAllChildren || !leaf && !hideEmptyParentNode;
        }

        @Override
        public Object getRoot() {
            return treeModel == null ? null : treeModel.getRoot();
        }

        @Override
        public Object getChild(Object parent, int index) {
            return children == null ? treeModel.getChild(parent, index) : children.getOrDefault(parent, List.of()).get(index);
        }

        @Override
        public int getChildCount(Object parent) {
            return children == null ? treeModel.getChildCount(parent) : children.getOrDefault(parent, List.of()).size();
        }

        @Override
        public boolean isLeaf(Object node) {
            return treeModel.isLeaf(node);
        }

        @Override
        public void valueForPathChanged(TreePath path, Object newValue) {
            treeModel.valueForPathChanged(path, newValue);
        }

        @Override
        public int getIndexOfChild(Object parent, Object child) {
            return children == null ? treeModel.getIndexOfChild(parent, child) : children.getOrDefault(parent, List.of()).indexOf(child);
        }

        @Override
        public void addTreeModelListener(TreeModelListener l) {
            listeners.add(TreeModelListener.class, l);
        }

        @Override
        public void removeTreeModelListener(TreeModelListener l) {
            listeners.remove(TreeModelListener.class, l);
        }

        @Override
        public void treeNodesChanged(TreeModelEvent e) {
            if (children == null) {
                for (TreeModelListener l : listeners.getListeners(TreeModelListener.class)) {
                    l.treeNodesChanged(new TreeModelEvent(this, e.getTreePath(), e.getChildIndices(), e.getChildren()));
                }
            }
            else {
                refilter();
            }
        }

        @Override
        public void treeNodesInserted(TreeModelEvent e) {
            if (children == null) {
                for (TreeModelListener l : listeners.getListeners(TreeModelListener.class)) {
                    l.treeNodesInserted(new TreeModelEvent(this, e.getTreePath(), e.getChildIndices(), e.getChildren()));
                }
            }
            else {
                refilter();
            }
        }

        @Override
        public void treeNodesRemoved(TreeModelEvent e) {
            if (children == null) {
                for (TreeModelListener l : listeners.getListeners(TreeModelListener.class)) {
                    l.treeNodesRemoved(new TreeModelEvent(this, e.getTreePath(), e.getChildIndices(), e.getChildren()));
                }
            }
            else {
                refilter();
            }
        }

        @Override
        public void treeStructureChanged(TreeModelEvent e) {
            if (children == null) {
                for (TreeModelListener l : listeners.getListeners(TreeModelListener.class)) {
                    l.treeStructureChanged(new TreeModelEvent(this, e.getTreePath(), e.getChildIndices(), e.getChildren()));
                }
            }
            else {
                refilter();
            }
        }
    }

    public void setTreeModel(TreeModel treeModel) {
        if (this.treeModel != null) {
            this.treeModel.removeTreeModelListener(displayTreeModel);
        }
        this.treeModel = treeModel;
        if (treeModel != null) {
            treeModel.addTreeModelListener(displayTreeModel);
        }
        displayTreeModel.refilter();
    }

    public DisplayTreeModel getDisplayTreeModel() {
        return displayTreeModel;
    }

    public JTree getTree() {
        return tree;
    }

    /** The tree that shows the display model; it is expanded to show the matches. */
    public void setTree(JTree tree) {
        this.tree = tree;
    }

    /** Whether only leaf nodes can match. */
    public void setMatchesLeafNodeOnly(boolean matchesLeafNodeOnly) {
        this.matchesLeafNodeOnly = matchesLeafNodeOnly;
    }

    /** Whether all children of a matching node show. */
    public void setKeepAllChildren(boolean keepAllChildren) {
        this.keepAllChildren = keepAllChildren;
    }

    /** Whether parent nodes without shown children are hidden. */
    public void setHideEmptyParentNode(boolean hideEmptyParentNode) {
        this.hideEmptyParentNode = hideEmptyParentNode;
    }

    @Override
    public void applyFilter() {
        displayTreeModel.refilter();
        boolean filtering = getPattern() != null;
        Object root = displayTreeModel.getRoot();
        showMismatch(filtering && root != null && displayTreeModel.getChildCount(root) == 0);
        if (tree != null && filtering) {
            TreeUtils.expandAll(tree, true);
        }
    }
}
