/*
 * Builds a split view with a navigation tree on the left and a scrollable desktop of internal
 * frames on the right, filling the tree from localized and fixed entry names. Tree selection
 * events store the chosen node's text and its parent's text in selectedItem and
 * selectedParentItem. A later single mouse click, a typed control key or an outside call to
 * simulate_mouseClicked reads those two fields to pick which view to open. Each open creates a new
 * internal frame tied to the parent FrameLiveRecovery, adds it to the desktop and shows it, with
 * the parent's waiting cursor active during the dispatch. Panel resizes are forwarded so the
 * splitter is stretched over the whole panel.
 */
package de.dorrora.sesam.gui.client;

import com.symantec.itools.javax.swing.models.StringTreeModel;

import de.dorrora.sesam.gui.client.status.TaskByStatus;
import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.swing.scrollabledesktop.JScrollableDesktopPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class TopPanelLiveRecovery extends JPanel {

	private static final long serialVersionUID = 4740890282278375686L;
	/**
	 * Last node reported by the selection listener; it stays null until the first selection event.
	 */
	DefaultMutableTreeNode node;
	/**
	 * Both fields start as empty strings, so the debug output and comparisons in the click
	 * handlers never meet null before the first selection.
	 */
	String selectedItem = "";
	String selectedParentItem = "";
	FrameLiveRecovery parent;
	boolean firstOpen = true;

	SesamLogger sesamLogger = SesamLogger.getInstanceForClient();

	public TopPanelLiveRecovery(FrameLiveRecovery p) {
		parent = p;

		setLayout(new BorderLayout(0, 0));

		scrollPane.setOpaque(true);
		// With the root hidden and root handles shown, the top-level entries can be expanded
		// directly.
		tree.setRootVisible(false);
		tree.setRowHeight(20);
		tree.setShowsRootHandles(true);
		scrollPane.getViewport().add(tree);
		tree.setFont(new Font("Tahoma", Font.PLAIN, 13));
		splitter.setOneTouchExpandable(true);

		// Placed in the BorderLayout center, the splitter takes all of the panel's space.
		add("Center", splitter);

		splitter.setDividerSize(8);
		splitter.setLeftComponent(scrollPane);
		splitter.setBorder(null);

		scrollableDesktop.setOpaque(false);
		scrollableDesktop.setBackground(SystemColor.control.darker());

		scrollableDesktop.setDefaultsFromDB();
		splitter.setRightComponent(scrollableDesktop);

		// A zero minimum size lets the one-touch divider collapse the tree pane completely.
		Dimension minimumSize = new Dimension(0, 0);
		scrollPane.setMinimumSize(minimumSize);
		getSize();
		// The tree pane starts 208 pixels wide.
		splitter.setDividerLocation(208);

		// The component, mouse and key adapters keep a reference to this panel and forward only
		// events whose source is this panel or its tree.
		SymComponent aSymComponent = new SymComponent(this);
		addComponentListener(aSymComponent);
		SymTreeSelection lSymTreeSelection = new SymTreeSelection();
		tree.addTreeSelectionListener(lSymTreeSelection);
		SymMouse aSymMouse = new SymMouse(this);
		tree.addMouseListener(aSymMouse);
		SymKey aSymKey = new SymKey(this);
		tree.addKeyListener(aSymKey);

		// The eight entries go into the model before the model is set on the tree, so the tree
		// shows them as soon as the model is attached.
		String[] tempString = new String[8];
		tempString[0] = LocalStrings.getString("TopPanel.Komponenten_4");
		tempString[1] = LocalStrings.getString("TopPanel._Topologie_5");
		tempString[2] = LocalStrings.getString("TopPanel.LiveRecoveryServices");
		tempString[3] = "Log Verarbeitung";
		tempString[4] = " Logs nach Status";
		tempString[5] = " Befehlsausführung";
		tempString[6] = LocalStrings.getString("TopPanel.Protokolle_57");
		tempString[7] = LocalStrings.getString("TopPanel._Tagesprotokoll_28");
		stringTreeModel.setItems(tempString);
		tree.setModel(stringTreeModel);
	}

	/**
	 * These initializers run before the constructor body, even though they are declared after it,
	 * so the constructor can already use every component.
	 */
	StringTreeModel stringTreeModel = new StringTreeModel();
	JScrollPane scrollPane = new JScrollPane();
	JTree tree = new JTree();
	JSplitPane splitter = new JSplitPane();
	JScrollableDesktopPane scrollableDesktop = new JScrollableDesktopPane();

	/**
	 * Opens a blank DriverFrame; closing it exits the program.
	 */
	public static void main(String args[]) {
		(new DriverFrame()).show();
	}

	/**
	 * Opens a ComponentClient view only when str equals the localized topology name.
	 */
	void SetActiveComponentTabView(String str) {
		if (str.compareTo(LocalStrings.getString("TopPanel.Topologie_29")) == 0) {
			ComponentClient internalFrame = new ComponentClient(parent);
			scrollableDesktop.add(internalFrame);
			// The frame is made visible only if the add really placed it inside the desktop.
			if (scrollableDesktop.isAncestorOf(internalFrame)) {
				internalFrame.setVisible(true);
			}
		} else if (str.startsWith(LocalStrings.getString("TopPanel.Lader_30"))) {
		}
	}

	/**
	 * Opens a new SlrServices view when str equals the localized services name; any other value
	 * only produces the debug line.
	 */
	void SetActiveLiveRecoveryServicesTabView(String str) {
		sesamLogger.debug("check: " + str + " == " + LocalStrings.getString("TopPanel.LiveRecoveryServices"));
		if (str.compareTo(LocalStrings.getString("TopPanel.LiveRecoveryServices")) == 0) {
			sesamLogger.debug("LiveRecoveryServices");
			SlrServices internalFrame = new SlrServices(parent);
			scrollableDesktop.add(internalFrame);
			if (scrollableDesktop.isAncestorOf(internalFrame)) {
				internalFrame.setVisible(true);
			}
		}
	}

	/**
	 * Opens a new SlrDbs view when str equals the localized database name; each matching call adds
	 * another frame.
	 */
	void SetActiveLiveRecoveryDBTabView(String str) {
		sesamLogger.debug("check: " + str + " == 'LiveRecoveryDB'");
		if (str.compareTo(LocalStrings.getString("TopPanel.LiveRecoveryDB")) == 0) {
			sesamLogger.debug("LiveRecoveryDB");
			SlrDbs internalFrame = new SlrDbs(parent);
			scrollableDesktop.add(internalFrame);
			if (scrollableDesktop.isAncestorOf(internalFrame)) {
				internalFrame.setVisible(true);
			}
		}
	}

	/**
	 * Opens a CalendarSheet view for the localized schedule name.
	 */
	void SetActiveScheduleTabView(String str) {
		if (str.compareTo(LocalStrings.getString("TopPanel.Zeitpl_u00E4ne_39")) == 0) {
			CalendarSheet internalFrame = new CalendarSheet(parent);
			scrollableDesktop.add(internalFrame);
			if (scrollableDesktop.isAncestorOf(internalFrame)) {
				internalFrame.setVisible(true);
			}
		}
	}

	/**
	 * Opens a Protocol view, passing "Sesam", for the localized daily-protocol name.
	 */
	void SetActiveProtocolTabView(String str) {
		if (str.compareTo(LocalStrings.getString("TopPanel.Tagesprotokoll_48")) == 0) {
			Protocol internalFrame = new Protocol(parent, "Sesam");

			scrollableDesktop.add(internalFrame);

			if (scrollableDesktop.isAncestorOf(internalFrame)) {
				internalFrame.setVisible(true);
			}
		}
	}

	/**
	 * "Logs nach Status" opens TaskByStatus with "slr", and "Befehlsausführung" opens it with an
	 * empty string; any other text only logs.
	 */
	void SetActiveLogTabView(String str) {
		sesamLogger.debug("Log-Screen anzeigen als BaseInternalFrame");

		if (str.compareTo("Logs nach Status") == 0) {
			sesamLogger.debug("nach Status -> TaskByStatus(slr)");
			TaskByStatus internalFrame = new TaskByStatus(parent, "slr");
			scrollableDesktop.add(internalFrame);
			if (scrollableDesktop.isAncestorOf(internalFrame)) {
				internalFrame.setVisible(true);
			}
		}
		if (str.compareTo("Befehlsausführung") == 0) {
			sesamLogger.debug("nach Status -> TaskByStatus");
			TaskByStatus internalFrame = new TaskByStatus(parent, "");
			scrollableDesktop.add(internalFrame);
			if (scrollableDesktop.isAncestorOf(internalFrame)) {
				internalFrame.setVisible(true);
			}
		}

	}

	/**
	 * Static adapter that keeps an explicit panel reference instead of an implicit outer instance.
	 */
	static class SymComponent extends ComponentAdapter {
		private final TopPanelLiveRecovery panel;

		SymComponent(final TopPanelLiveRecovery panel) {
			this.panel = panel;
		}

		@Override
		public void componentResized(ComponentEvent event) {
			Object object = event.getSource();
			if (object == panel) {
				panel.TopPanel_componentResized(event);
			}
		}
	}

	/**
	 * Stretches the splitter over the panel's full bounds (0, 0, width, height); validate then
	 * lays out the two panes and repaint redraws them.
	 */
	void TopPanel_componentResized(ComponentEvent event) {
		Dimension dim = getSize();
		sesamLogger.debug("TopPanel_componentResized: " + dim.width + " " + dim.height);
		splitter.reshape(3, 3, dim.width - 10, dim.height - 10);
		splitter.reshape(0, 0, dim.width, dim.height);
		splitter.validate();
		splitter.repaint();
	}


	/**
	 * Inner, non-static class, so it can compare the event source against this panel's tree field
	 * directly.
	 */
	class SymTreeSelection implements TreeSelectionListener {
		@Override
		public void valueChanged(TreeSelectionEvent event) {
			Object object = event.getSource();
			if (object == tree) {
				tree_valueChanged(event);
			}
		}
	}

	/**
	 * The cast needs the model's nodes to be DefaultMutableTreeNode; any other node type throws
	 * ClassCastException.
	 */
	void tree_valueChanged(TreeSelectionEvent event) {
		node = (DefaultMutableTreeNode) event.getPath().getLastPathComponent();
		selectedItem = node.toString();
		// The parent's text is what the click handler checks to recognise entries under the
		// schedule node.
		selectedParentItem = node.getParent().toString();
	}


	static class SymMouse extends MouseAdapter {
		private final TopPanelLiveRecovery panel;

		SymMouse(final TopPanelLiveRecovery panel) {
			this.panel = panel;
		}

		@Override
		public void mouseClicked(MouseEvent event) {
			Object object = event.getSource();
			if (object == panel.tree) {
				panel.tree_mouseClicked(event);
			}
		}
	}

	/**
	 * Uses the names stored by the last selection event, so the selection listener must have run
	 * before the click is handled.
	 */
	void tree_mouseClicked(MouseEvent event) {
		// multiple clicks are swallowed, only a single click opens a view
		if (event.getClickCount() > 1) {
			event.consume();
		} else {
			// Every single-click path ends in endWaitingCursor, so each begin call here is paired
			// with one end call.
			parent.beginWaitingCursor();
			sesamLogger.debug("TopPanel.tree_mouseClicked");
			sesamLogger.debug("        selectedItem=" + selectedItem.toString());
			sesamLogger.debug("  selectedParentItem=" + selectedParentItem.toString());
			// The first match wins: a node whose parent is the localized schedule entry opens the
			// schedule view only if its own text did not match one of the three earlier names.
			if (selectedItem.compareTo(LocalStrings.getString("TopPanel.Topologie_29")) == 0) {
				SetActiveComponentTabView(selectedItem);
			} else if (selectedItem.compareTo(LocalStrings.getString("TopPanel.LiveRecoveryServices")) == 0) {
				SetActiveLiveRecoveryServicesTabView(selectedItem);
			} else if (selectedItem.compareTo(LocalStrings.getString("TopPanel.LiveRecoveryDB")) == 0) {
				SetActiveLiveRecoveryDBTabView(selectedItem);
			} else if (selectedParentItem.compareTo(LocalStrings.getString("TopPanel.Zeitplanung_53")) == 0) {
				SetActiveScheduleTabView(selectedItem);
			} else if (selectedItem.compareTo(LocalStrings.getString("TopPanel.Tagesprotokoll_48")) == 0) {
				SetActiveProtocolTabView(selectedItem);
			} else if (selectedItem.compareTo("Logs nach Status") == 0 || selectedItem.compareTo("Befehlsausführung") == 0) {
				SetActiveLogTabView(selectedItem);
			}
			parent.endWaitingCursor(this);
		}
	}

	/**
	 * Runs the dispatch with the name guard active.
	 */
	public void simulate_mouseClicked() {
		simulate_mouseClicked(false);
	}

	/**
	 * When anyCase is true the outer guard is skipped, but the inner chain still opens only its
	 * listed names, so any other name just shows and clears the waiting cursor.
	 */
	public void simulate_mouseClicked(boolean anyCase) {
		parent.beginWaitingCursor();
		sesamLogger.debug("TopPanel.simulate_mouseClicked(" + anyCase + ")");
		sesamLogger.debug("        selectedItem=" + selectedItem.toString());
		sesamLogger.debug("  selectedParentItem=" + selectedParentItem.toString());
		if (anyCase
				|| ((selectedItem.compareTo(LocalStrings.getString("TopPanel.LiveRecoveryServices")) == 0) || (selectedItem.compareTo(LocalStrings
						.getString("TopPanel.LiveRecoveryDB")) == 0))
				|| (selectedItem.compareTo(LocalStrings.getString("TopPanel.Topologie_29")) == 0)
				|| (selectedItem.compareTo(LocalStrings.getString("TopPanel.Protokolle_57")) == 0)
				|| (selectedItem.compareTo(LocalStrings.getString("TopPanel.Tagesprotokoll_66")) == 0)
				|| selectedItem.compareTo("Logs nach Status") == 0 || selectedItem.compareTo("Befehlsausführung") == 0) {
			if (selectedItem.compareTo(LocalStrings.getString("TopPanel.Topologie_29")) == 0) {
				SetActiveComponentTabView(selectedItem);
			} else if (selectedItem.compareTo(LocalStrings.getString("TopPanel.LiveRecoveryServices")) == 0) {
				SetActiveLiveRecoveryServicesTabView(selectedItem);
			} else if (selectedItem.compareTo(LocalStrings.getString("TopPanel.LiveRecoveryDB")) == 0) {
				SetActiveLiveRecoveryDBTabView(selectedItem);
			} else if (selectedItem.compareTo(LocalStrings.getString("TopPanel.Protokolle_57")) == 0) {
				SetActiveProtocolTabView(selectedItem);
			} else if (selectedItem.compareTo("Logs nach Status") == 0) {
				SetActiveLogTabView(selectedItem);
			} else if (selectedItem.compareTo("Befehlsausführung") == 0) {
				SetActiveLogTabView(selectedItem);
			}
		}
		parent.endWaitingCursor(this);
	}

	static class SymKey extends KeyAdapter {
		private final TopPanelLiveRecovery panel;

		SymKey(final TopPanelLiveRecovery panel) {
			this.panel = panel;
		}

		@Override
		public void keyTyped(KeyEvent event) {
			Object object = event.getSource();
			if (object == panel.tree) {
				panel.tree_keyTyped(event);
			}
		}
	}

	/**
	 * Character.CONTROL covers typed control characters; the dispatch bypasses the outer name
	 * guard in simulate_mouseClicked.
	 */
	void tree_keyTyped(KeyEvent event) {
		// a typed control character (e.g. Enter) opens the selected view
		if (Character.getType(event.getKeyChar()) == Character.CONTROL) {
			simulate_mouseClicked(true);
		}
	}

	String getCVSId() {
		return "$Id: TopPanelLiveRecovery.java,v 1.19 2008/11/21 12:56:32 devuser Exp $";
	}

	/**
	 * Passes the menu bar the parent frame holds at call time.
	 */
	public void registerMenuBar() {
		scrollableDesktop.registerMenuBar(parent.getJMenuBar());
	}

}
