// Stand-in for JIDE's commercial com.jidesoft.document.IDocumentGroup: a group of documents of a document pane, shown together.
package com.jidesoft.document;

import java.awt.Component;

public interface IDocumentGroup {

    void addDocument(DocumentComponent document);

    void removeDocument(DocumentComponent document);

    void selectDocument(DocumentComponent document);

    /** The document the group shows, or null. */
    Component getSelectedDocumentComponent();
}
