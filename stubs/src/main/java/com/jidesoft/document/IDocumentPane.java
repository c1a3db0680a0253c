// Stand-in for JIDE's commercial com.jidesoft.document.IDocumentPane: a pane of documents.
package com.jidesoft.document;

public interface IDocumentPane {

    void openDocument(DocumentComponent document);

    void closeDocument(String name);

    DocumentComponent getDocument(String name);

    DocumentComponent getActiveDocument();

    String getActiveDocumentName();

    void setActiveDocument(String name);
}
