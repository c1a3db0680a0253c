/*
 * Builds the live-recovery panel: a split pane with a navigation tree on the left and a scrollable
 * desktop of internal frames on the right. Selecting a tree node records its text and its parent's
 * text. A later single click compares that text against localized labels and literal strings, and
 * the first match opens the matching internal frame on the desktop. Typing a control character, or
 * calling simulate_mouseClicked, reuses the same dispatch. Each dispatch runs between the parent's
 * beginWaitingCursor and endWaitingCursor calls.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.models.StringTreeModel;

import de.dorrora.sesam.gui.client.status.TaskByStatus;
import de.dorrora.swing.scrollabledesktop.JScrollableDesktopPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class TopPanelLiveRecovery extends JPanel {
    
    /**
     * Last selected tree node, set by tree_valueChanged.
     */
    DefaultMutableTreeNode node;
    /**
     * Text of the selected node; it starts empty so the click handlers can print and compare it
     * before anything is selected.
     */
    String selectedItem="";
    /**
     * Text of the selected node's parent, used only to route schedule entries.
     */
    String selectedParentItem="";
    /**
     * Owning frame. It supplies the waiting cursor and menu bar and is passed to every internal
     * frame this panel opens.
     */
    FrameLiveRecovery parent;
    boolean firstOpen = true;

    /** constructor */
    public TopPanelLiveRecovery(FrameLiveRecovery pParent) {
        parent = pParent;
        
        // Zero gaps let the splitter, added as the only center child, fill the whole panel.
        setLayout (new BorderLayout(0,0));
        // The field initializers below run before this constructor body, so scrollPane, tree,
        // splitter and the model already exist here.
        scrollPane.setOpaque(true);
        // With the root hidden, the model's top-level items appear as the first visible rows, and
        // root handles let them expand.
        tree.setRootVisible(false);
        tree.setRowHeight(20);

        tree.setShowsRootHandles(true);

        scrollPane.getViewport().add(tree);
        tree.setFont(new Font("SansSerif", Font.PLAIN, 14));

        
        splitter.setOneTouchExpandable(true);
        add ("Center", splitter);
        splitter.setDividerSize(8);
        splitter.setLeftComponent(scrollPane);
        splitter.setBorder(null);
        
        scrollableDesktop.setOpaque(false);
        scrollableDesktop.setBackground(SystemColor.control.darker());
        scrollableDesktop.setDefaultsFromDB();
        splitter.setRightComponent(scrollableDesktop);
        // A zero minimum size lets the one-touch arrow or a divider drag collapse the tree side
        // completely.
        Dimension minimumSize = new Dimension(0,0);
        scrollPane.setMinimumSize(minimumSize);
        Dimension dim = getSize();
        // Fixed initial tree width of 208 pixels, whatever the panel's current size.
        splitter.setDividerLocation(208);
        
        // Each adapter forwards only events whose source is this panel or its tree to the matching
        // handler method below.
        SymComponent aSymComponent = new SymComponent(this);
        this.addComponentListener(aSymComponent);
        SymTreeSelection lSymTreeSelection = new SymTreeSelection();
        tree.addTreeSelectionListener(lSymTreeSelection);
        SymMouse aSymMouse = new SymMouse(this);
        tree.addMouseListener(aSymMouse);
        SymKey aSymKey = new SymKey(this);
        tree.addKeyListener(aSymKey);
        // Eight display labels, some localized and some literal German text. The click handlers
        // compare node text against the same kinds of strings, so changing a label here also
        // changes which branch a click reaches.
        String[] tempString = new String[8];
        tempString[0] = LocalStrings.getString("TopPanel.Komponenten_4");
        tempString[1] = LocalStrings.getString("TopPanel._Topologie_5");
        tempString[2] = LocalStrings.getString("TopPanel.LiveRecoveryServices");
        tempString[3] = "Log Verarbeitung";
        tempString[4] = " Logs nach Status";
        tempString[5] = " Befehlsausführung";
        tempString[6] = LocalStrings.getString("TopPanel.Protokolle_57");
        tempString[7] = LocalStrings.getString("TopPanel._Tagesprotokoll_28");
        stringTreeModel.setItems (tempString);
        tree.setModel (stringTreeModel);

    }

    /**
     * Opens an empty 400x197 AWT frame with no layout manager; closing it ends the JVM through
     * System.exit.
     */
    public static void main(String[] args) {
        class DriverFrame extends Frame {

            public DriverFrame() {
                addWindowListener(new WindowAdapter () {

                    public void windowClosing (WindowEvent e) {
                        System.exit (0);
                    }
                }
                );

                setLayout(null);
                setSize(400, 197);
            }
        }

        (new DriverFrame()).show ();
    }

    StringTreeModel stringTreeModel = new StringTreeModel();
    JScrollPane scrollPane = new JScrollPane();
    JTree tree = new JTree();
    JSplitPane splitter = new JSplitPane();
    JScrollableDesktopPane scrollableDesktop = new JScrollableDesktopPane();

    /**
     * Opens a new ComponentClient whenever the item equals the localized Topologie_29 label, so
     * each call adds another instance to the desktop.
     */
    void SetActiveComponentTabView(String selectedItem) {
        if (selectedItem.compareTo(LocalStrings.getString("TopPanel.Topologie_29")) == 0) {
            ComponentClient internalFrame = new ComponentClient(parent);
            scrollableDesktop.add(internalFrame);
            // The frame is made visible only if adding it actually placed it inside the desktop's
            // component tree.
            if (scrollableDesktop.isAncestorOf(internalFrame))
                internalFrame.setVisible(true);
        } else if (selectedItem.startsWith(LocalStrings.getString("TopPanel.Lader_30"))) {
        }
    }

    /**
     * Same pattern as SetActiveComponentTabView for the localized LiveRecoveryServices label,
     * opening an SlrServices frame; the println calls only trace the comparison.
     */
    void SetActiveLiveRecoveryServicesTabView(String selectedItem) {
        System.out.println ("check: "+selectedItem+" == "+LocalStrings.getString("TopPanel.LiveRecoveryServices"));
        if (selectedItem.compareTo(LocalStrings.getString("TopPanel.LiveRecoveryServices")) == 0) {
            System.out.println ("LiveRecoveryServices");
            SlrServices internalFrame = new SlrServices(parent);
            scrollableDesktop.add(internalFrame);
            if (scrollableDesktop.isAncestorOf(internalFrame))
                internalFrame.setVisible(true);
        } 
    }
    /**
     * Opens an SlrDbs frame when the item equals the localized LiveRecoveryDB label.
     */
    void SetActiveLiveRecoveryDBTabView(String selectedItem) {
        System.out.println ("check: "+selectedItem+" == 'LiveRecoveryDB'");
        if (selectedItem.compareTo(LocalStrings.getString("TopPanel.LiveRecoveryDB")) == 0) {
            System.out.println ("LiveRecoveryDB");
            SlrDbs internalFrame = new SlrDbs(parent);
            scrollableDesktop.add(internalFrame);
            if (scrollableDesktop.isAncestorOf(internalFrame))
                internalFrame.setVisible(true);
        } 
    }

    /**
     * Opens a CalendarSheet when the item equals the localized Zeitpl_u00E4ne_39 label.
     */
    void SetActiveScheduleTabView(String selectedItem) {
        if (selectedItem.compareTo(LocalStrings.getString("TopPanel.Zeitpl_u00E4ne_39")) == 0) {
            CalendarSheet internalFrame = new CalendarSheet(parent);
            scrollableDesktop.add(internalFrame);
            if (scrollableDesktop.isAncestorOf(internalFrame))
                internalFrame.setVisible(true);
        }
    }

    /**
     * Opens a Protocol frame for "Sesam", but only when the item equals the Tagesprotokoll_48
     * label, whatever label routed the call here.
     */
    void SetActiveProtocolTabView(String selectedItem) {
        if (selectedItem.compareTo(LocalStrings.getString("TopPanel.Tagesprotokoll_48")) == 0) {
            Protocol internalFrame = new Protocol(parent,"Sesam");
            scrollableDesktop.add(internalFrame);
            if (scrollableDesktop.isAncestorOf(internalFrame))
                internalFrame.setVisible(true);
        }
    }

    /**
     * Both checks are separate ifs against literal German strings. "Logs nach Status" opens a
     * TaskByStatus with the argument "slr", and "Befehlsausführung" opens one with an empty
     * argument.
     */
    void SetActiveLogTabView(String selectedItem) {
        System.out.println("Log-Screen anzeigen als BaseInternalFrame");
        if (selectedItem.compareTo("Logs nach Status") == 0) {
            System.out.println("nach Status -> TaskByStatus(slr)");
            TaskByStatus internalFrame = new TaskByStatus(parent,"slr");
            scrollableDesktop.add(internalFrame);
            if (scrollableDesktop.isAncestorOf(internalFrame))
                internalFrame.setVisible(true);
        }
        if (selectedItem.compareTo("Befehlsausführung") == 0) {
            System.out.println("nach Status -> TaskByStatus");
            TaskByStatus internalFrame = new TaskByStatus(parent,"");
            scrollableDesktop.add(internalFrame);
            if (scrollableDesktop.isAncestorOf(internalFrame))
                internalFrame.setVisible(true);
        }
    }

    /**
     * Resize adapter. Its source check limits it to resizes of this panel.
     */
    class SymComponent extends ComponentAdapter {
        TopPanelLiveRecovery adaptee;

        SymComponent(TopPanelLiveRecovery adaptee_) {
            adaptee = adaptee_;
        }

        public void componentResized(ComponentEvent event) {
            Object object = event.getSource();
            if (object == adaptee)
                adaptee.TopPanel_componentResized(event);
        }
    }

    /**
     * Called on every resize of the panel.
     */
    void TopPanel_componentResized(ComponentEvent event) {
        Dimension dim = getSize();
        System.out.println("TopPanel_componentResized: " + dim.width + " " + dim.height);
        splitter.reshape(3, 3, dim.width - 10, dim.height - 10);
        // The second reshape fixes the bounds that remain: for example, an 800x600 panel gives the
        // splitter bounds 0,0,800,600.
        splitter.reshape(0, 0, dim.width, dim.height);

        // Revalidating and repainting the splitter makes its children lay out and draw at the new
        // bounds.
        splitter.validate();
        splitter.repaint();
    }

    class SymTreeSelection implements TreeSelectionListener  {
        public void valueChanged(TreeSelectionEvent event) {
            Object object = event.getSource();
            if (object == tree)
                tree_valueChanged(event);
        }
    }

    /**
     * Runs on every selection change. In Swing, a mouse press selects the row before mouseClicked
     * fires, so the click handler sees the fields updated here.
     */
    void tree_valueChanged(TreeSelectionEvent event) {
        node = (DefaultMutableTreeNode)event.getPath().getLastPathComponent();
        selectedItem = node.toString();
        // The node's parent text is what lets schedule entries route on their folder instead of
        // their own label.
        selectedParentItem = node.getParent ().toString();
    }

    class SymMouse extends MouseAdapter {
        TopPanelLiveRecovery adaptee;

        SymMouse(TopPanelLiveRecovery adaptee_) {
            adaptee = adaptee_;
        }

        public void mouseClicked(MouseEvent event) {
            Object object = event.getSource();
            if (object == adaptee.tree)
                adaptee.tree_mouseClicked(event);
        }
    }

    /**
     * Double clicks are consumed and ignored, so only a single click opens a frame. The else-if
     * chain stops at the first match, and its order matters: an item that equals the Topologie_29
     * label never reaches the later checks.
     */
    void tree_mouseClicked(MouseEvent event) {
        if (event.getClickCount() > 1)
            event.consume();
        else {

            parent.beginWaitingCursor();

            System.out.println ("TopPanel.tree_mouseClicked");
            System.out.println ("        selectedItem="+selectedItem.toString());
            System.out.println ("  selectedParentItem="+selectedParentItem.toString());

            if (selectedItem.compareTo(LocalStrings.getString("TopPanel.Topologie_29")) == 0)
                SetActiveComponentTabView(selectedItem);
            else if (selectedItem.compareTo(LocalStrings.getString("TopPanel.LiveRecoveryServices")) == 0)
                SetActiveLiveRecoveryServicesTabView(selectedItem);
            else if (selectedItem.compareTo(LocalStrings.getString("TopPanel.LiveRecoveryDB")) == 0)
                SetActiveLiveRecoveryDBTabView(selectedItem);
            else if (selectedParentItem.compareTo(LocalStrings.getString("TopPanel.Zeitplanung_53")) == 0)
                SetActiveScheduleTabView(selectedItem);
            else if (selectedItem.compareTo(LocalStrings.getString("TopPanel.Tagesprotokoll_48")) == 0)
                SetActiveProtocolTabView(selectedItem);
            else if (selectedItem.compareTo("Logs nach Status") == 0)
                SetActiveLogTabView(selectedItem);
            else if (selectedItem.compareTo("Befehlsausführung") == 0)
                SetActiveLogTabView(selectedItem);
            
            // The cursor is restored whether or not any branch matched.
            parent.endWaitingCursor(this);
        }
    }

    /**
     * Dispatches without forcing, so only the listed items open anything.
     */
    public void simulate_mouseClicked() {
        
        simulate_mouseClicked (false);
    }
    /**
     * The outer guard lets the call through when pForceUpdate is true or the item is one of the
     * listed labels. The inner chain still picks the frame, and an item matching none of its
     * branches opens nothing. Items equal to the Protokolle_57 label go to
     * SetActiveProtocolTabView, which opens only if they also equal Tagesprotokoll_48.
     */
    public void simulate_mouseClicked(boolean pForceUpdate) {
        
        parent.beginWaitingCursor();

        System.out.println ("TopPanel.simulate_mouseClicked("+pForceUpdate+")");
        System.out.println ("        selectedItem="+selectedItem.toString());
        System.out.println ("  selectedParentItem="+selectedParentItem.toString());
        if (pForceUpdate
        
            || selectedItem.compareTo(LocalStrings.getString("TopPanel.LiveRecoveryServices")) == 0
            || selectedItem.compareTo(LocalStrings.getString("TopPanel.LiveRecoveryDB")) == 0
            || selectedItem.compareTo(LocalStrings.getString("TopPanel.Topologie_29")) == 0
            || selectedItem.compareTo(LocalStrings.getString("TopPanel.Protokolle_57")) == 0
            || selectedItem.compareTo(LocalStrings.getString("TopPanel.Tagesprotokoll_66")) == 0
            || selectedItem.compareTo("Logs nach Status") == 0
            || selectedItem.compareTo("Befehlsausführung") == 0) {
        
            if (selectedItem.compareTo(LocalStrings.getString("TopPanel.Topologie_29")) == 0)
                SetActiveComponentTabView(selectedItem);
            else if (selectedItem.compareTo(LocalStrings.getString("TopPanel.LiveRecoveryServices")) == 0)
                SetActiveLiveRecoveryServicesTabView(selectedItem);
            else if (selectedItem.compareTo(LocalStrings.getString("TopPanel.LiveRecoveryDB")) == 0)
                SetActiveLiveRecoveryDBTabView(selectedItem);
            else if (selectedItem.compareTo(LocalStrings.getString("TopPanel.Protokolle_57")) == 0)
                SetActiveProtocolTabView(selectedItem);
            else if (selectedItem.compareTo("Logs nach Status") == 0)
                SetActiveLogTabView(selectedItem);
            else if (selectedItem.compareTo("Befehlsausführung") == 0) {
                 SetActiveLogTabView(selectedItem);
            }
        }
        parent.endWaitingCursor(this);
    }

    /**
     * Key adapter that forwards typed keys from the tree only.
     */
    class SymKey extends KeyAdapter {
        TopPanelLiveRecovery adaptee;

        SymKey(TopPanelLiveRecovery adaptee_) {
            adaptee = adaptee_;
        }

        public void keyTyped(KeyEvent event) {
            Object object = event.getSource();
            if (object == adaptee.tree)
                adaptee.tree_keyTyped(event);
        }
    }

    /**
     * Characters of Unicode type CONTROL, such as '\n', force a dispatch. Printable characters
     * leave the tree's own key handling alone.
     */
    void tree_keyTyped(KeyEvent event) {
        if (Character.getType(event.getKeyChar()) == Character.CONTROL)
            simulate_mouseClicked(true);
    }

    String getCVSId() {
        return "$Id: TopPanelLiveRecovery.java,v 1.16 2007/05/25 08:54:49 jdoe Exp $";
    }

    /**
     * Hands the parent's menu bar, read at call time, to the desktop, so the parent must install
     * its menu bar before calling this.
     */
    public void registerMenuBar() {
        scrollableDesktop.registerMenuBar(parent.getJMenuBar());
    }
}
