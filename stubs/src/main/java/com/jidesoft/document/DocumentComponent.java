// Stand-in for JIDE's commercial com.jidesoft.document.DocumentComponent: a document shown as a tab of a document pane: a
// component with a name (its key), a title and an icon; it tells its listeners when it is opened, closed, activated.
package com.jidesoft.document;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.event.EventListenerList;

public class DocumentComponent {

    private JComponent component;
    private final String name;
    private String title;
    private Icon icon;
    private final EventListenerList listeners = new EventListenerList();

    public DocumentComponent(JComponent component, String name) {
        this(component, name, name, null);
    }

    public DocumentComponent(JComponent component, String name, String title) {
        this(component, name, title, null);
    }

    public DocumentComponent(JComponent component, String name, String title, Icon icon) {
        this.component = component;
        this.name = name;
        this.title = title;
        this.icon = icon;
    }

    public JComponent getComponent() {
        return component;
    }

    public void setComponent(JComponent component) {
        this.component = component;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only stores the title, so a tab already showing the document keeps its old text; JIDE shows
     * the new title on the open tab.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public void addDocumentComponentListener(DocumentComponentListener l) {
        listeners.add(DocumentComponentListener.class, l);
    }

    public void removeDocumentComponentListener(DocumentComponentListener l) {
        listeners.remove(DocumentComponentListener.class, l);
    }

    public DocumentComponentListener[] getDocumentComponentListeners() {
        return listeners.getListeners(DocumentComponentListener.class);
    }

    void fire(int id) {
        DocumentComponentEvent e = new DocumentComponentEvent(this, id);
        for (DocumentComponentListener l : getDocumentComponentListeners()) {
            switch (id) {
                case DocumentComponentEvent.DOCUMENT_COMPONENT_OPENED:
                    l.documentComponentOpened(e);
                    break;
                case DocumentComponentEvent.DOCUMENT_COMPONENT_CLOSING:
                    l.documentComponentClosing(e);
                    break;
                case DocumentComponentEvent.DOCUMENT_COMPONENT_CLOSED:
                    l.documentComponentClosed(e);
                    break;
                case DocumentComponentEvent.DOCUMENT_COMPONENT_ACTIVATED:
                    l.documentComponentActivated(e);
                    break;
                default:
                    l.documentComponentDeactivated(e);
                    break;
            }
        }
    }
}
