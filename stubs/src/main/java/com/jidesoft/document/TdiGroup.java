// Stand-in for JIDE's commercial com.jidesoft.document.TdiGroup: a group of documents shown as the tabs of a jide-oss
// JideTabbedPane.
package com.jidesoft.document;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;

public class TdiGroup extends JideTabbedPane implements IDocumentGroup {

    @Override
    public void addDocument(DocumentComponent document) {
        addTab(document.getTitle(), document.getIcon(), document.getComponent());
    }

    @Override
    public void removeDocument(DocumentComponent document) {
        remove(document.getComponent());
    }

    @Override
    public void selectDocument(DocumentComponent document) {
        if (indexOfComponent(document.getComponent()) >= 0) {
            setSelectedComponent(document.getComponent());
        }
    }

    public int getDocumentCount() {
        return getTabCount();
    }

    @Override
    public Component getSelectedDocumentComponent() {
        return getSelectedComponent();
    }
}
