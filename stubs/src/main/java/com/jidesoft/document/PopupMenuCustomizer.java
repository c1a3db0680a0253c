// Stand-in for JIDE's commercial com.jidesoft.document.PopupMenuCustomizer: adds items to the context menu of a document tab.
package com.jidesoft.document;

import java.awt.Component;

import javax.swing.JPopupMenu;

public interface PopupMenuCustomizer {

    void customizePopupMenu(JPopupMenu menu, IDocumentPane pane, String dragComponentName, IDocumentGroup group, boolean onTab);
}
