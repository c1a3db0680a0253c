// Stand-in for JIDE's commercial com.jidesoft.combobox.TreeExComboBox: a combo box whose pop-up is a tree.
package com.jidesoft.combobox;

import javax.swing.tree.TreeModel;

public class TreeExComboBox extends TreeComboBox {

    public TreeExComboBox() {
    }

    public TreeExComboBox(TreeModel model) {
        super(model);
    }
}
