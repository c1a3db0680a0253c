/*
 * Swing tree model that changes nothing in DefaultTreeModel; it only fixes its serialization
 * version.
 */
package de.dorrora.sesam.gui.client.wizard;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

public class VMTreeModel extends DefaultTreeModel {
  private static final long serialVersionUID = 2947408030580238488L;

  /**
   * Leaf status follows DefaultTreeModel's default, where any node without children counts as a
   * leaf.
   */
  public VMTreeModel(TreeNode root) {
    super(root);
  }

}
