// Stand-in for JIDE's commercial com.jidesoft.document.DocumentPane: a pane that shows its documents as tabs (one TdiGroup).
// It opens, closes, activates and steps through documents by name and tells the documents' listeners.
package com.jidesoft.document;

import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.LayoutPersistence;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DocumentPane extends JPanel implements IDocumentPane {

    /** Customizes the tabbed pane of the document group. */
    public interface TabbedPaneCustomizer {
        void customize(JideTabbedPane tabbedPane);
    }

    private final Map<String, DocumentComponent> documents = new LinkedHashMap<>();
    private final Map<String, JDialog> floating = new HashMap<>();
    private IDocumentGroup group;
    private DocumentComponent active;
    private TabbedPaneCustomizer tabbedPaneCustomizer;
    private int tabPlacement = SwingConstants.TOP;
    private boolean changing;
    private LayoutPersistence layoutPersistence;
    private PopupMenuCustomizer popupMenuCustomizer;

    public DocumentPane() {
        super(new BorderLayout());
    }

    /** The group that shows the documents; made on first use. */
    protected IDocumentGroup createDocumentGroup() {
        TdiGroup tdi = new TdiGroup();
        tdi.setTabPlacement(tabPlacement);
        tdi.setCloseAction(new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Component c = e.getSource() instanceof Component && tdi.indexOfComponent((Component) e.getSource()) >= 0
                        ? (Component) e.getSource() : tdi.getSelectedComponent();
                DocumentComponent d = documentOf(c);
                if (d != null) {
                    closeDocument(d.getName());
                }
            }
        });
        tdi.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent e) {
                popup(e);
            }

            @Override
            public void mouseReleased(java.awt.event.MouseEvent e) {
                popup(e);
            }

            private void popup(java.awt.event.MouseEvent e) {
                PopupMenuCustomizer customizer = getPopupMenuCustomizer();
                int tab = tdi.indexAtLocation(e.getX(), e.getY());
                if (!e.isPopupTrigger() || customizer == null || tab < 0) {
                    return;
                }
                DocumentComponent d = documentOf(tdi.getComponentAt(tab));
                // The menu starts empty and is shown only when the customizer adds items, so
                // without a customizer no tab menu appears; JIDE's pane builds default tab items
                // of its own, which the customizer then changes.
                javax.swing.JPopupMenu menu = new javax.swing.JPopupMenu();
                customizer.customizePopupMenu(menu, DocumentPane.this, d == null ? null : d.getName(), tdi, true);
                if (menu.getComponentCount() > 0) {
                    menu.show(tdi, e.getX(), e.getY());
                }
            }
        });
        tdi.addChangeListener(e -> {
            if (!changing) {
                activate(documentOf(tdi.getSelectedComponent()));
            }
        });
        if (tabbedPaneCustomizer != null) {
            tabbedPaneCustomizer.customize(tdi);
        }
        return tdi;
    }

    private IDocumentGroup group() {
        if (group == null) {
            group = createDocumentGroup();
            add((Component) group, BorderLayout.CENTER);
            revalidate();
        }
        return group;
    }

    private DocumentComponent documentOf(Component c) {
        for (DocumentComponent d : documents.values()) {
            if (d.getComponent() == c) {
                return d;
            }
        }
        return null;
    }

    /** Fills the context menu of a document tab; null for no menu. */
    public PopupMenuCustomizer getPopupMenuCustomizer() {
        return popupMenuCustomizer;
    }

    /** Makes the given documents the open ones: the others close, the given ones open in their order. */
    public void setOpenedDocuments(List<DocumentComponent> opened) {
        List<String> keep = new ArrayList<>();
        for (DocumentComponent d : opened) {
            keep.add(d.getName());
        }
        for (String name : getDocumentNames()) {
            if (!keep.contains(name)) {
                closeDocument(name);
            }
        }
        for (DocumentComponent d : opened) {
            openDocument(d);
        }
    }

    public void setTabbedPaneCustomizer(TabbedPaneCustomizer customizer) {
        this.tabbedPaneCustomizer = customizer;
        if (group instanceof JideTabbedPane && customizer != null) {
            customizer.customize((JideTabbedPane) group);
        }
    }

    public void setTabPlacement(int tabPlacement) {
        this.tabPlacement = tabPlacement;
        if (group instanceof JideTabbedPane) {
            ((JideTabbedPane) group).setTabPlacement(tabPlacement);
        }
    }

    /** Opens the document, in a window of its own when <code>floating</code>. */
    public void openDocument(DocumentComponent document, boolean floating) {
        openDocument(document);
        if (floating) {
            floatDocument(document.getName());
        }
    }

    @Override
    public void openDocument(DocumentComponent document) {
        if (documents.containsKey(document.getName())) {
            return;
        }
        documents.put(document.getName(), document);
        changing = true;
        try {
            group().addDocument(document);
        }
        finally {
            changing = false;
        }
        document.fire(DocumentComponentEvent.DOCUMENT_COMPONENT_OPENED);
        if (documents.size() == 1) {
            setActiveDocument(document.getName());
        }
    }

    @Override
    public void closeDocument(String name) {
        DocumentComponent d = name == null ? null : documents.get(name);
        if (d == null) {
            return;
        }
        d.fire(DocumentComponentEvent.DOCUMENT_COMPONENT_CLOSING);
        if (d == active) {
            d.fire(DocumentComponentEvent.DOCUMENT_COMPONENT_DEACTIVATED);
            active = null;
        }
        documents.remove(name);
        JDialog window = floating.remove(name);
        if (window != null) {
            window.getContentPane().removeAll();
            window.dispose();
        }
        changing = true;
        try {
            group().removeDocument(d);
        }
        finally {
            changing = false;
        }
        d.fire(DocumentComponentEvent.DOCUMENT_COMPONENT_CLOSED);
        activate(documentOf(group().getSelectedDocumentComponent()));
    }

    /** Closes the document; it is the only one this pane closes, as closeDocument. */
    public void closeSingleDocument(String name) {
        closeDocument(name);
    }

    public void closeAll() {
        for (String name : getDocumentNames()) {
            closeDocument(name);
        }
    }

    @Override
    public DocumentComponent getDocument(String name) {
        return name == null ? null : documents.get(name);
    }

    public DocumentComponent getDocumentAt(int index) {
        return index < 0 || index >= documents.size() ? null : new ArrayList<>(documents.values()).get(index);
    }

    public String getDocumentNameAt(int index) {
        DocumentComponent d = getDocumentAt(index);
        return d == null ? null : d.getName();
    }

    /** The place of the document's tab, or -1 when it has none (unknown or floating). */
    public int indexOfDocument(String name) {
        DocumentComponent d = getDocument(name);
        if (d == null || floating.containsKey(name) || !(group() instanceof JideTabbedPane)) {
            return -1;
        }
        return ((JideTabbedPane) group()).indexOfComponent(d.getComponent());
    }

    /** Shows the document in a window of its own instead of a tab; closing the window closes the document. */
    public void floatDocument(String name) {
        DocumentComponent d = getDocument(name);
        if (d == null || floating.containsKey(name)) {
            return;
        }
        java.awt.Dimension size = d.getComponent().getSize();
        changing = true;
        try {
            group().removeDocument(d);
        }
        finally {
            changing = false;
        }
        JDialog window = new JDialog(SwingUtilities.getWindowAncestor(this), d.getTitle(), java.awt.Dialog.ModalityType.MODELESS);
        window.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        window.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeDocument(name);
            }

            @Override
            public void windowActivated(WindowEvent e) {
                activate(d);
            }
        });
        window.getContentPane().add(d.getComponent());
        if (size.width > 0 && size.height > 0) {
            window.setSize(size);
        }
        else {
            window.pack();
        }
        window.setLocationRelativeTo(this);
        floating.put(name, window);
        window.setVisible(true);
        activate(documentOf(group().getSelectedDocumentComponent()));
        activate(d);
    }

    public int getDocumentCount() {
        return documents.size();
    }

    public String[] getDocumentNames() {
        return documents.keySet().toArray(new String[0]);
    }

    @Override
    public DocumentComponent getActiveDocument() {
        return active;
    }

    @Override
    public String getActiveDocumentName() {
        return active == null ? null : active.getName();
    }

    @Override
    public void setActiveDocument(String name) {
        setActiveDocument(name, false);
    }

    /** Shows the document's tab and makes it the active one; with <code>focus</code> its component gets the focus too. */
    public void setActiveDocument(String name, boolean focus) {
        DocumentComponent d = getDocument(name);
        if (d == null) {
            return;
        }
        if (floating.containsKey(name)) {
            floating.get(name).toFront();
        }
        else {
            changing = true;
            try {
                group().selectDocument(d);
            }
            finally {
                changing = false;
            }
        }
        activate(d);
        if (focus && d.getComponent() != null) {
            d.getComponent().requestFocusInWindow();
        }
    }

    private void activate(DocumentComponent d) {
        if (d == active) {
            return;
        }
        if (active != null) {
            active.fire(DocumentComponentEvent.DOCUMENT_COMPONENT_DEACTIVATED);
        }
        active = d;
        if (d != null) {
            d.fire(DocumentComponentEvent.DOCUMENT_COMPONENT_ACTIVATED);
        }
    }

    public void nextDocument() {
        step(1);
    }

    public void prevDocument() {
        step(-1);
    }

    private void step(int delta) {
        List<String> names = new ArrayList<>(documents.keySet());
        if (names.isEmpty()) {
            return;
        }
        int i = names.indexOf(getActiveDocumentName());
        setActiveDocument(names.get(Math.floorMod(i + delta, names.size())));
    }

    /** The layout of the pane: the order of the open documents and the active one, saved by name in memory. */
    public LayoutPersistence getLayoutPersistence() {
        if (layoutPersistence == null) {
            layoutPersistence = new DocumentLayout();
        }
        return layoutPersistence;
    }

    private final class DocumentLayout implements LayoutPersistence {
        /**
         * Saved layouts are keyed by profile key, "/" and layout name, and live only as long as
         * this pane, so they are gone when the program ends; JIDE's layout persistence stores
         * layouts in Java preferences or in files.
         */
        private final Map<String, byte[]> saved = new HashMap<>();
        private String profileKey = "default";

        @Override
        public void setProfileKey(String profileKey) {
            this.profileKey = profileKey;
        }

        @Override
        public String getProfileKey() {
            return profileKey;
        }

        @Override
        public void beginLoadLayoutData() {
        }

        @Override
        public void loadLayoutData() {
            setLayoutRawData(saved.get(profileKey + "/"));
        }

        @Override
        public void loadLayoutDataFrom(String layoutName) {
            byte[] data = saved.get(profileKey + "/" + layoutName);
            if (data != null) {
                setLayoutRawData(data);
            }
            else {
                resetToDefault();
            }
        }

        @Override
        public void saveLayoutData() {
            saved.put(profileKey + "/", getLayoutRawData());
        }

        @Override
        public void saveLayoutDataAs(String layoutName) {
            saved.put(profileKey + "/" + layoutName, getLayoutRawData());
        }

        @Override
        public byte[] getLayoutRawData() {
            // The data is UTF-8 text: the active name (empty line when none), then one name per
            // tab. For example, tabs a and b with b active give "b\na\nb\n". JIDE's layout data
            // has a format of its own, so neither can read the other's.
            StringBuilder b = new StringBuilder();
            b.append(getActiveDocumentName() == null ? "" : getActiveDocumentName()).append('\n');
            for (int i = 0; group instanceof JideTabbedPane && i < ((JideTabbedPane) group).getTabCount(); i++) {
                DocumentComponent d = documentOf(((JideTabbedPane) group).getComponentAt(i));
                if (d != null) {
                    b.append(d.getName()).append('\n');
                }
            }
            return b.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        }

        /** Puts the open documents in the saved order and activates the saved one. */
        @Override
        public void setLayoutRawData(byte[] data) {
            if (data == null || !(group() instanceof JideTabbedPane)) {
                return;
            }
            String[] lines = new String(data, java.nio.charset.StandardCharsets.UTF_8).split("\n", -1);
            JideTabbedPane tabs = (JideTabbedPane) group();
            int pos = 0;
            changing = true;
            try {
                for (int i = 1; i < lines.length; i++) {
                    DocumentComponent d = documents.get(lines[i]);
                    if (d != null && !floating.containsKey(d.getName()) && tabs.indexOfComponent(d.getComponent()) >= 0) {
                        tabs.remove(d.getComponent());
                        tabs.insertTab(d.getTitle(), d.getIcon(), d.getComponent(), null, Math.min(pos++, tabs.getTabCount()));
                    }
                }
            }
            finally {
                changing = false;
            }
            if (lines.length > 0 && documents.containsKey(lines[0])) {
                setActiveDocument(lines[0]);
            }
        }

        /** Shows the documents in the order they were opened and activates the first. */
        @Override
        public void resetToDefault() {
            StringBuilder b = new StringBuilder("\n");
            for (String name : documents.keySet()) {
                b.append(name).append('\n');
            }
            setLayoutRawData(b.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            if (!documents.isEmpty()) {
                setActiveDocument(documents.keySet().iterator().next());
            }
        }
    }
}
