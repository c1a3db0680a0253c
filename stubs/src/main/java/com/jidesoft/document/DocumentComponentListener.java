// Stand-in for JIDE's commercial com.jidesoft.document.DocumentComponentListener: a listener for the life of a document.
package com.jidesoft.document;

import java.util.EventListener;

public interface DocumentComponentListener extends EventListener {

    void documentComponentOpened(DocumentComponentEvent e);

    void documentComponentClosing(DocumentComponentEvent e);

    void documentComponentClosed(DocumentComponentEvent e);

    void documentComponentActivated(DocumentComponentEvent e);

    void documentComponentDeactivated(DocumentComponentEvent e);
}
