// Stand-in for JIDE's commercial com.jidesoft.document.DocumentComponentEvent: a document was opened, is closing, was closed,
// activated or deactivated.
package com.jidesoft.document;

import java.awt.AWTEvent;

public class DocumentComponentEvent extends AWTEvent {

    public static final int DOCUMENT_COMPONENT_OPENED = 5200;
    public static final int DOCUMENT_COMPONENT_CLOSING = 5201;
    public static final int DOCUMENT_COMPONENT_CLOSED = 5202;
    public static final int DOCUMENT_COMPONENT_ACTIVATED = 5203;
    public static final int DOCUMENT_COMPONENT_DEACTIVATED = 5204;

    public DocumentComponentEvent(DocumentComponent source, int id) {
        super(source, id);
    }

    public DocumentComponent getDocumentComponent() {
        return (DocumentComponent) getSource();
    }
}
