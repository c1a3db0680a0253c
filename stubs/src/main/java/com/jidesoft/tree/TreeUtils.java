// Stand-in for JIDE's commercial com.jidesoft.tree.TreeUtils: expands and collapses whole trees and saves and restores which
// paths of a tree are expanded and which are selected.
package com.jidesoft.tree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TreeUtils {

    public static void expandAll(JTree tree, boolean expand) {
        Object root = tree.getModel().getRoot();
        if (root != null) {
            expandAll(tree, new TreePath(root), expand);
        }
    }

    /** Expands or collapses the path and all paths below it. */
    public static void expandAll(JTree tree, TreePath parent, boolean expand) {
        TreeModel model = tree.getModel();
        Object node = parent.getLastPathComponent();
        for (int i = 0; i < model.getChildCount(node); i++) {
            expandAll(tree, parent.pathByAddingChild(model.getChild(node, i)), expand);
        }
        if (expand) {
            tree.expandPath(parent);
        }
        else if (parent.getParentPath() != null || tree.isRootVisible()) {
            tree.collapsePath(parent);
        }
    }

    /** The expanded paths of the tree. */
    public static Enumeration<TreePath> saveExpansionStateByTreePath(JTree tree) {
        List<TreePath> paths = new ArrayList<>();
        Object root = tree.getModel().getRoot();
        if (root != null) {
            Enumeration<TreePath> e = tree.getExpandedDescendants(new TreePath(root));
            while (e != null && e.hasMoreElements()) {
                paths.add(e.nextElement());
            }
        }
        return Collections.enumeration(paths);
    }

    /** Expands the saved paths again. */
    public static void loadExpansionStateByTreePath(JTree tree, Enumeration<TreePath> paths) {
        while (paths.hasMoreElements()) {
            tree.expandPath(paths.nextElement());
        }
    }

    /** The selected paths of the tree, an empty array when nothing is selected. */
    public static TreePath[] saveSelection(JTree tree) {
        TreePath[] paths = tree.getSelectionPaths();
        return paths != null ? paths : new TreePath[0];
    }
}
