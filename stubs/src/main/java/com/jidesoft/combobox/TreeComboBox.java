// Stand-in for JIDE's commercial com.jidesoft.combobox.TreeComboBox: a combo box whose pop-up is a tree; a click on a node
// picks it.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TreeComboBox extends AbstractComboBox {

    private TreeModel treeModel;

    public TreeComboBox() {
        this(new DefaultTreeModel(new DefaultMutableTreeNode()));
    }

    public TreeComboBox(TreeModel treeModel) {
        super(DROPDOWN);
        this.treeModel = treeModel;
        initComponent();
        setEditable(false);
    }

    /**
     * The pop-up is built anew each time it opens, so it shows the new model from then on.
     */
    public void setTreeModel(TreeModel treeModel) {
        this.treeModel = treeModel;
    }

    @Override
    public PopupPanel createPopupComponent() {
        return new TreeChooserPanel();
    }

    private class TreeChooserPanel extends PopupPanel {
        private final JTree tree = new JTree(treeModel);

        TreeChooserPanel() {
            super(new BorderLayout());
            tree.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseReleased(MouseEvent e) {
                    TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                    if (path != null) {
                        setSelectedObject(path.getLastPathComponent());
                    }
                }
            });
            JScrollPane scroll = new JScrollPane(tree);
            scroll.setPreferredSize(new Dimension(Math.max(200, tree.getPreferredSize().width + 20), 250));
            add(scroll, BorderLayout.CENTER);
        }

        @Override
        public boolean requestFocusInWindow() {
            return tree.requestFocusInWindow();
        }
    }
}
