// Stand-in for JIDE's commercial com.jidesoft.tree.TreeModelWrapperUtils: unwraps filterable tree models.
package com.jidesoft.tree;

import javax.swing.tree.TreeModel;

public class TreeModelWrapperUtils {

    /** The model under the filterable tree models. */
    public static TreeModel getActualTreeModel(TreeModel model) {
        while (model instanceof QuickTreeFilterField.DisplayTreeModel) {
            model = ((QuickTreeFilterField.DisplayTreeModel) model).getActualModel();
        }
        return model;
    }
}
