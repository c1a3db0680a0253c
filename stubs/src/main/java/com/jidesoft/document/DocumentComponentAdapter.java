// Stand-in for JIDE's commercial com.jidesoft.document.DocumentComponentAdapter: a document listener that does nothing.
package com.jidesoft.document;

public class DocumentComponentAdapter implements DocumentComponentListener {

    @Override
    public void documentComponentOpened(DocumentComponentEvent e) {
    }

    @Override
    public void documentComponentClosing(DocumentComponentEvent e) {
    }

    @Override
    public void documentComponentClosed(DocumentComponentEvent e) {
    }

    @Override
    public void documentComponentActivated(DocumentComponentEvent e) {
    }

    @Override
    public void documentComponentDeactivated(DocumentComponentEvent e) {
    }
}
