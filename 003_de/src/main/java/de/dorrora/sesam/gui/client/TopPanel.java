/*
 * Builds the navigation tree on the left of a split pane and opens internal frames on the desktop
 * pane on the right when a tree node is activated. The constructor turns an array of localized
 * labels into tree nodes, nesting them by their leading whitespace. When a node is selected, the
 * selection listener stores the node's label and its parent's label. A single click, or a typed
 * control key, then reads those two stored labels. The parent label picks a category dispatcher,
 * and the child label picks a show method that adds a new frame to the desktop.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.media.ComponentMedia;
import de.dorrora.sesam.gui.client.status.TaskByStatus;
import de.dorrora.swing.scrollabledesktop.JScrollableDesktopPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;

public class TopPanel extends JPanel {
	private static final long serialVersionUID = -3265608113437481194L;
	/**
	 * The node from the last non-empty selection; it is kept after the stored labels are reset.
	 */
	IconNode node;
	/**
	 * Trimmed labels of the selected node and its parent, written by tree_valueChanged and cleared
	 * after each single click. While empty they match no category or item, so activation opens
	 * nothing.
	 */
	String selectedItem = "";
	String selectedParentItem = "";
	Frame parent;
	String rootName = "root";
	IconNode root = new IconNode(rootName);
	/**
	 * Created lazily by getSplitter; the tree and desktop accessors all go through it, so they
	 * work in any call order.
	 */
	TopPanelSplitter splitter = null;
	/**
	 * Initialize TopPanel which is a toppane holding all internalFrames.
	 * 
	 * @param p
	 */
	public TopPanel(Frame p) {
		parent = p;
		setLayout(new BorderLayout(0, 0));
		// The splitter must exist before the desktop and tree are used below; getSplitter creates
		// it on this first call.
		add("Center", getSplitter());
		this.getScrollableDesktop().setDefaultsFromDB();
		// Register the listener with the tree
		SymTreeSelection lSymTreeSelection = new SymTreeSelection();
		getTree().addTreeSelectionListener(lSymTreeSelection);
		SymMouse aSymMouse = new SymMouse(this);
		getTree().addMouseListener(aSymMouse);
		SymKey aSymKey = new SymKey(this);
		getTree().addKeyListener(aSymKey);
		// Nesting comes only from leading whitespace in each localized string, so the translations
		// decide the tree's shape. The list is cut short if a label jumps more than one level.
		String tempString[] = {

				LocalStrings.getString("TopPanel.Komponenten_4"), LocalStrings.getString("TopPanel._Topologie_5"),
				LocalStrings.getString("TopPanel._Lader_6"), LocalStrings.getString("TopPanel._Laufwerke_7"),
				LocalStrings.getString("TopPanel._Medienpools_8"), LocalStrings.getString("TopPanel._Medien_9"),
				LocalStrings.getString("TopPanel.Auftr_u00E4ge_10"), LocalStrings.getString("TopPanel._nach_Klienten_11"),
				LocalStrings.getString("TopPanel._nach_Gruppen_12"),
				LocalStrings.getString("TopPanel._Sicherungspl_u00E4ne_13"), LocalStrings.getString("TopPanel.Zeitplanung_14"),
				LocalStrings.getString("TopPanel._Zeitpl_u00E4ne_15"), LocalStrings.getString("TopPanel._Termine_16"),
				LocalStrings.getString("TopPanel._Kalenderblatt_17"), LocalStrings.getString("TopPanel._nach_Status_19"),
				LocalStrings.getString("TopPanel.Sicherungen_18"), LocalStrings.getString("TopPanel.R_u00FCcksicherungen_21"),
				LocalStrings.getString("TopPanel.Migrationen_22"), LocalStrings.getString("TopPanel.Monitoring_23"),
				LocalStrings.getString("TopPanel._Prozesse_24"), LocalStrings.getString("TopPanel._Laufwerke_25"),
				LocalStrings.getString("TopPanel.Protokolle_26"), LocalStrings.getString("TopPanel._Status_27"),
				LocalStrings.getString("TopPanel._Tagesprotokoll_28") };
		setItems(tempString);
		// Field initializers run before this body, so stringTreeModel already wraps root, which
		// setItems has just filled.
		getTree().setModel(stringTreeModel);
	}
	/**
	 * Initialize all tree nodes of the treepanel and add all the initial
	 * tree-nodes
	 * 
	 * @param items
	 */
	void setItems(String items[]) {
		// Children are removed from the node in place, so a DefaultTreeModel already wrapping it
		// is not notified. reduceTopPanel therefore installs a fresh model after calling this.
		getRoot().removeAllChildren();
		int indent = 0;
		int lastIndent = 0;
		// parents[k] holds the node that receives items of indent k. For example, "A", " B", "
		// C", " D" gives root->A, A->B, B->C, and then A->D, because D's indent of 1 reads
		// parents[1]=A.
		Vector parents = new Vector();
		parents.addElement(getRoot());
		IconNode newNode = null;
		for (int i = 0; i < items.length; i++) {
			String newItem = items[i];
			// count initial spaces, i.e. indent
			for (indent = 0; Character.isWhitespace(newItem.charAt(indent)); indent++)
				;
			// disallow indentation of more than 1 level per item
			if (indent - lastIndent >= 2) {
				// Nodes added before the bad item stay in the tree; the remaining items are
				// dropped.
				System.err.println("illegal tree node: " + newItem + "  - check indentation");
				return;
			}
			newNode = new IconNode(newItem.trim());
			// The display label is trimmed, but the icon name keeps the original whitespace.
			newNode.setIconName(newItem);
			((IconNode) parents.elementAt(indent)).add(newNode);
			// Grows the stack by one slot when this item opens a new deepest level. The indent
			// check above keeps the growth to at most one slot per item.
			if (parents.size() < indent + 2)
				parents.setSize(parents.size() + 1);
			// Overwrites the entry for this level, so later siblings and deeper items attach to
			// the newest node at each depth.
			parents.setElementAt(newNode, indent + 1);
			lastIndent = indent;
		}
	}
	/**
	 * Store the tree model
	 */
	DefaultTreeModel stringTreeModel = new DefaultTreeModel(root);
	/**
	 * Whenever a node from component is selected, show respective internalFrame
	 * @param item
	 */
	private void setActive_Component_TabView(String item) {
		// Matches the trimmed child label against its own localized key. Only the loader entry
		// matches by prefix, so any label starting with that text opens the loader frame.
		if (item.compareTo(LocalStrings.getString("TopPanel.Topologie_29")) == 0) {
			showComponentClient();
		} else if (item.startsWith(LocalStrings.getString("TopPanel.Lader_30"))) {
			showComponentLoader();
		} else if (item.compareTo(LocalStrings.getString("TopPanel.Laufwerke_31")) == 0) {
			showComponentDriveGroups();
		} else if (item.compareTo(LocalStrings.getString("TopPanel.Medienpools_32")) == 0) {
			// The media-pool entry opens ScheduleMediaDates.
			showScheduleMediaDates();
		} else if (item.compareTo(LocalStrings.getString("TopPanel.Medien_33")) == 0) {
			showComponentMedia();
		}
	}
	private void showComponentClient() {
		// Each call makes a new frame, so activating the same item twice gives two frames. The
		// frame is shown only if adding it really placed it inside the desktop. Every show method
		// below follows this pattern.
		ComponentClient internalFrame = new ComponentClient(parent);
		this.getScrollableDesktop().add(internalFrame);
		if (this.getScrollableDesktop().isAncestorOf(internalFrame))
			internalFrame.setVisible(true);
	}
	private void showComponentLoader() {
		ComponentLoader internalFrame = new ComponentLoader(parent);
		this.getScrollableDesktop().add(internalFrame);
		if (this.getScrollableDesktop().isAncestorOf(internalFrame))
			internalFrame.setVisible(true);
	}
	private void showComponentDriveGroups() {
		ComponentDriveGroups internalFrame = new ComponentDriveGroups(parent);
		this.getScrollableDesktop().add(internalFrame);
		if (this.getScrollableDesktop().isAncestorOf(internalFrame))
			internalFrame.setVisible(true);
	}
	private void showScheduleMediaDates() {
		ScheduleMediaDates internalFrame = new ScheduleMediaDates(parent);
		this.getScrollableDesktop().add(internalFrame);
		if (this.getScrollableDesktop().isAncestorOf(internalFrame))
			internalFrame.setVisible(true);
	}
	private void showComponentMedia() {
		ComponentMedia internalFrame = new ComponentMedia(parent);
		this.getScrollableDesktop().add(internalFrame);
		if (this.getScrollableDesktop().isAncestorOf(internalFrame))
			internalFrame.setVisible(true);
	}
	/**
	 * Whenever a node from task is selected, show respective internalFrame
	 * @param item
	 */
	private void setActive_Task_TabView(String item) {
		if (item.compareTo(LocalStrings.getString("TopPanel.nach_Klienten_34")) == 0) {
			showTaskByClient();
		} else if (item.compareTo(LocalStrings.getString("TopPanel.nach_Gruppen_35")) == 0) {
			showTaskGroups();
		} else if (item.compareTo(LocalStrings.getString("TopPanel.Sicherungspl_u00E4ne_36")) == 0) {
			showScheduleBackupTasks();
		}
	}
	private void showTaskByClient() {
		TaskByClient internalFrame = new TaskByClient(parent);
		this.getScrollableDesktop().add(internalFrame);
		if (this.getScrollableDesktop().isAncestorOf(internalFrame))
			internalFrame.setVisible(true);
	}
	private void showTaskGroups() {
		TaskGroups internalFrame = new TaskGroups(parent);
		this.getScrollableDesktop().add(internalFrame);
		if (this.getScrollableDesktop().isAncestorOf(internalFrame))
			internalFrame.setVisible(true);
	}
	private void showScheduleBackupTasks() {
		ScheduleBackupTasks internalFrame = new ScheduleBackupTasks(parent);
		this.getScrollableDesktop().add(internalFrame);
		if (this.getScrollableDesktop().isAncestorOf(internalFrame))
			internalFrame.setVisible(true);
	}
	/**
	 * Whenever a node from schedule is selected, show respective internalFrame
	 * @param item
	 */
	private void setActive_Schedule_TabView(String item) {
		if (item.compareTo(LocalStrings.getString("TopPanel.Zeitpl_u00E4ne_39")) == 0) {
			showTimeTable();
		} else if (item.compareTo(LocalStrings.getString("TopPanel.Termine_40")) == 0) {
			showScheduleDates();
		} else if (item.compareTo(LocalStrings.getString("TopPanel.Kalenderblatt_41")) == 0) {
			showCalendarSheet();
		}
	}

	private void showTimeTable() {
		TimeTable internalFrame = new TimeTable(parent);
		this.getScrollableDesktop().add(internalFrame);
		if (this.getScrollableDesktop().isAncestorOf(internalFrame))
			internalFrame.setVisible(true);
	}
	private void showScheduleDates() {
		ScheduleDates internalFrame = new ScheduleDates(parent);
		this.getScrollableDesktop().add(internalFrame);
		if (this.getScrollableDesktop().isAncestorOf(internalFrame))
			internalFrame.setVisible(true);
	}
	void showCalendarSheet() {
		CalendarSheet internalFrame = new CalendarSheet(parent);
		this.getScrollableDesktop().add(internalFrame);
		if (this.getScrollableDesktop().isAncestorOf(internalFrame))
			internalFrame.setVisible(true);
	}
	/**
	 * Whenever a node from joby status is selected, show respective internalFrame
	 * @param item
	 */
	private void setActive_JobStatus_TabView(String item) {
		// These are separate ifs rather than else-if; at most one can match unless two
		// translations are equal. The keys are the same ones used to build the tree, trimmed the
		// way setItems trims node labels.
		if (item.compareTo(LocalStrings.getString("TopPanel.Sicherungen_18").trim()) == 0) {
			showTaskByStatusB();
		}
		if (item.compareTo(LocalStrings.getString("TopPanel.R_u00FCcksicherungen_21").trim()) == 0) {
			showTaskByStatusR();
		}

		if (item.compareTo(LocalStrings.getString("TopPanel.Migrationen_22").trim()) == 0) {
			showTaskByStatusC();
		}
	}
	void showTaskByStatusB() {
		// The char argument selects the job kind shown by the shared TaskByStatus frame. The same
		// B/R/C letters name these methods in recoverInternalFrameList.
		TaskByStatus internalFrame = new TaskByStatus(parent, true, 'B');
		this.getScrollableDesktop().add(internalFrame);
		if (this.getScrollableDesktop().isAncestorOf(internalFrame))
			internalFrame.setVisible(true);
	}
	void showTaskByStatusR() {
		TaskByStatus internalFrame = new TaskByStatus(parent, true, 'R');
		this.getScrollableDesktop().add(internalFrame);
		if (this.getScrollableDesktop().isAncestorOf(internalFrame))
			internalFrame.setVisible(true);
	}
	void showTaskByStatusC() {
		TaskByStatus internalFrame = new TaskByStatus(parent, true, 'C');
		this.getScrollableDesktop().add(internalFrame);
		if (this.getScrollableDesktop().isAncestorOf(internalFrame))
			internalFrame.setVisible(true);
	}
	/**
	 * Whenever a node from protocol is selected, show respective internalFrame
	 * @param item
	 */
	private void setActive_Protocol_TabView(String item) {
		if (item.compareTo(LocalStrings.getString("TopPanel.Status_46")) == 0) {
			showProtocolStatus();
		} else if (item.compareTo(LocalStrings.getString("TopPanel.Tagesprotokoll_48")) == 0) {
			showProtocolSesam();
		} else if (item.compareTo(LocalStrings.getString("TopPanel.R_u00FCcksicherung_50")) == 0) {
			showProtocolRestore();
		}
	}
	private void showProtocolStatus() {
		// Both protocol views use the same frame class, told apart by this string argument.
		Protocol internalFrame = new Protocol(parent, "Status");
		this.getScrollableDesktop().add(internalFrame);
		if (this.getScrollableDesktop().isAncestorOf(internalFrame))
			internalFrame.setVisible(true);
	}
	private void showProtocolSesam() {
		Protocol internalFrame = new Protocol(parent, "Sesam");
		this.getScrollableDesktop().add(internalFrame);
		if (this.getScrollableDesktop().isAncestorOf(internalFrame))
			internalFrame.setVisible(true);
	}
	private void showProtocolRestore() {
		ProtocolRestore internalFrame = new ProtocolRestore(parent);
		this.getScrollableDesktop().add(internalFrame);
		if (this.getScrollableDesktop().isAncestorOf(internalFrame))
			internalFrame.setVisible(true);
	}
	/**
	 * Whenever a node from beta test is selected, show respective internalFrame
	 * @param item
	 */
	private void setActive_Alpha_TabView(String item) {
		// Reached only from a parent labelled with the literal "Beta Test"; it opens the same
		// media frame as the component branch.
		if (item.compareTo(LocalStrings.getString("TopPanel.Medien_33")) == 0) {
			showComponentMedia();
		}
	}
	/**
	 * Whenever a node from monitoring is selected, show respective internalFrame
	 * @param item
	 */
	private void setActive_Monitoring_TabView(String item) {
		if (item.compareTo(LocalStrings.getString("TopPanel.Prozesse_44")) == 0) {
			showMonitoringProcess();
		} else if (item.compareTo(LocalStrings.getString("TopPanel.Laufwerke_45")) == 0) {
			showMonitoringDrives();
		}
	}
	private void showMonitoringProcess() {
		MonitoringProcess internalFrame = new MonitoringProcess(parent);
		this.getScrollableDesktop().add(internalFrame);
		if (this.getScrollableDesktop().isAncestorOf(internalFrame))
			internalFrame.setVisible(true);
	}
	private void showMonitoringDrives() {
		MonitoringDrives internalFrame = new MonitoringDrives(parent);
		this.getScrollableDesktop().add(internalFrame);
		if (this.getScrollableDesktop().isAncestorOf(internalFrame))
			internalFrame.setVisible(true);
	}
	class SymTreeSelection implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent event) {
			Object object = event.getSource();
			// The source check keeps the handler tied to this panel's tree; it uses the outer
			// instance, while SymMouse and SymKey hold an explicit TopPanel reference.
			if (object == TopPanel.this.getTree())
				tree_valueChanged(event);
		}
	}
	void tree_valueChanged(TreeSelectionEvent event) {
		// A selection of the root would fail on getParent(), which is null for the root. Only
		// nodes below the root are expected here.
		// A cleared selection has no new lead path and leaves the stored items as they are.
		if (event.getNewLeadSelectionPath() == null)
			return;
		// The cast holds for nodes built by setItems, which creates only IconNode instances.
		node = (IconNode) event.getNewLeadSelectionPath().getLastPathComponent();
		selectedItem = node.toString();
		// The parent's label is the category key that the click dispatch compares against.
		selectedParentItem = node.getParent().toString();
	}
	static class SymMouse extends java.awt.event.MouseAdapter {
		private final TopPanel topPanel;
		SymMouse(TopPanel topPanel) {
			this.topPanel = topPanel;
		}
		public void mouseClicked(java.awt.event.MouseEvent event) {
			Object object = event.getSource();
			if (object == topPanel.getTree())
				topPanel.tree_mouseClicked(event);
		}
	}
	/**
	 * If double clicked with the mouse, do nothing
	 * if click with mouse once, open the respective internal frame
	 * @param event
	 */
	void tree_mouseClicked(java.awt.event.MouseEvent event) {
		// Consuming multi-clicks means a double click opens nothing more than its first click did.
		// That first click already dispatched and cleared the selection.
		if (event.getClickCount() > 1) {
			event.consume();
		} else {
			// Dispatch relies on the labels stored by the selection listener, not on the click
			// position. A click that does not change the selection finds them empty and opens
			// nothing.
			parent.beginWaitingCursor();
			if (selectedParentItem.compareTo(LocalStrings.getString("TopPanel.Komponenten_51")) == 0) {
				setActive_Component_TabView(selectedItem);
			} else if (selectedParentItem.compareTo(LocalStrings.getString("TopPanel.Auftr_u00E4ge_52")) == 0) {
				setActive_Task_TabView(selectedItem);
			} else if (selectedParentItem.compareTo(LocalStrings.getString("TopPanel.Zeitplanung_53")) == 0) {
				setActive_Schedule_TabView(selectedItem);
			} else if (selectedParentItem.compareTo(LocalStrings.getString("TopPanel._nach_Status_19").trim()) == 0) {
				setActive_JobStatus_TabView(selectedItem);
			} else if (selectedParentItem.compareTo(LocalStrings.getString("TopPanel.Monitoring_56")) == 0) {
				setActive_Monitoring_TabView(selectedItem);
			} else if (selectedParentItem.compareTo(LocalStrings.getString("TopPanel.Protokolle_57")) == 0) {
				setActive_Protocol_TabView(selectedItem);
			} else if (selectedParentItem.compareTo("Beta Test") == 0) {
				setActive_Alpha_TabView(selectedItem);
			}
			// Reset before clearing the selection. clearSelection fires valueChanged with a null
			// lead path, which returns early, so the labels stay empty and a later click on the
			// same node selects it anew.
			selectedItem = "";
			selectedParentItem = "";
			parent.endWaitingCursor(this);
			this.getTree().clearSelection();
		}
	}
	public void simulate_mouseClicked() {
		simulate_mouseClicked(false);
	}
	/**
	 * Without anyCase, only the listed items open frames. Because && binds tighter than ||, the
	 * drive entry counts only under the monitoring parent. Unlike a click, this keeps the stored
	 * labels and the selection, and has no beta-test branch.
	 */
	public void simulate_mouseClicked(boolean anyCase) {
		parent.beginWaitingCursor();
		if (anyCase || selectedItem.compareTo(LocalStrings.getString("TopPanel.Medien_58")) == 0
				|| selectedItem.compareTo(LocalStrings.getString("TopPanel.Kalenderblatt_59")) == 0
				|| selectedItem.compareTo(LocalStrings.getString("TopPanel.nach_Status_60")) == 0
				|| selectedItem.compareTo(LocalStrings.getString("TopPanel.Statistik_61")) == 0
				|| selectedItem.compareTo(LocalStrings.getString("TopPanel.Prozesse_62")) == 0
				|| selectedParentItem.compareTo(LocalStrings.getString("TopPanel.Monitoring_63")) == 0
				&& selectedItem.compareTo(LocalStrings.getString("TopPanel.Laufwerke_64")) == 0
				|| selectedItem.compareTo(LocalStrings.getString("TopPanel.Status_65")) == 0
				|| selectedItem.compareTo(LocalStrings.getString("TopPanel.Tagesprotokoll_66")) == 0
				|| selectedItem.compareTo(LocalStrings.getString("TopPanel.R_u00FCcksicherung_67")) == 0) {
			if (selectedParentItem.compareTo(LocalStrings.getString("TopPanel.Komponenten_68")) == 0) {
				setActive_Component_TabView(selectedItem);
			} else if (selectedParentItem.compareTo(LocalStrings.getString("TopPanel.Auftr_u00E4ge_69")) == 0) {
				setActive_Task_TabView(selectedItem);
			} else if (selectedParentItem.compareTo(LocalStrings.getString("TopPanel.Zeitplanung_70")) == 0) {
				setActive_Schedule_TabView(selectedItem);
			} else if (selectedParentItem.compareTo(LocalStrings.getString("TopPanel._nach_Status_19").trim()) == 0) {
				setActive_JobStatus_TabView(selectedItem);
			} else if (selectedParentItem.compareTo(LocalStrings.getString("TopPanel.Monitoring_73")) == 0) {
				setActive_Monitoring_TabView(selectedItem);
			} else if (selectedParentItem.compareTo(LocalStrings.getString("TopPanel.Protokolle_74")) == 0) {
				setActive_Protocol_TabView(selectedItem);
			}
		}
		parent.endWaitingCursor(this);
	}
	static class SymKey extends java.awt.event.KeyAdapter {
		private final TopPanel topPanel;
		SymKey(TopPanel topPanel) {
			this.topPanel = topPanel;
		}
		public void keyTyped(KeyEvent event) {
			Object object = event.getSource();
			if (object == topPanel.getTree())
				topPanel.tree_keyTyped(event);
		}
	}
	/**
	 * A control character (e.g. ENTER) was typed, activate the respective node 
	 * @param event
	 */
	void tree_keyTyped(KeyEvent event) {
		// Typed Enter, tab and backspace are control characters. They activate the selected node
		// even if it is not in the list simulate_mouseClicked checks.
		if (Character.getType(event.getKeyChar()) == Character.CONTROL) {
			simulate_mouseClicked(true);
		}
	}
	String getCVSId() {
		return "$Id: TopPanel.java,v 1.38.10.1 2009/01/12 11:30:30 user Exp $";
	}
	/**
	 * Register a JMenuBar with the current JScrollableDesktopPane
	 */
	public void registerMenuBar() {
		// The desktop gets the parent frame's current menu bar; it should be called once that bar
		// exists.
		this.getScrollableDesktop().registerMenuBar(parent.getJMenuBar());
	}
	
	/**
	 * Reopen the internal frames whose names are listed
	 * @param ifl
	 */
	public void recoverInternalFrameList(Vector ifl) {
		//Compare vector with string/comparison to start a method to make the frame visible
		if (ifl != null) {
			for (int i = 0; i < ifl.size(); i++) {
				String FrameName = (String) ifl.elementAt(i);
				if (FrameName.compareTo("ComponentClient") == 0) {
					showComponentClient();
				}
				if (FrameName.compareTo("ComponentLoader") == 0) {
					showComponentLoader();
				}
				if (FrameName.compareTo("ComponentDriveGroups") == 0) {
					showComponentDriveGroups();
				}
				if (FrameName.compareTo("ScheduleMediaDates") == 0) {
					showScheduleMediaDates();
				}
				if (FrameName.compareTo("ComponentMedia") == 0) {
					showComponentMedia();
				}
				if (FrameName.compareTo("TaskByClient") == 0) {
					showTaskByClient();
				}
				if (FrameName.compareTo("TaskGroups") == 0) {
					showTaskGroups();
				}
				if (FrameName.compareTo("ScheduleBackupTasks") == 0) {
					showScheduleBackupTasks();
				}
				if (FrameName.compareTo("TimeTable") == 0) {
					showTimeTable();
				}
				if (FrameName.compareTo("ScheduleDates") == 0) {
					showScheduleDates();
				}
				if (FrameName.compareTo("CalendarSheet") == 0) {
					showCalendarSheet();
				}
				if (FrameName.compareTo("TaskByStatusB") == 0) {
					showTaskByStatusB();
				}
				if (FrameName.compareTo("TaskByStatusR") == 0) {
					showTaskByStatusR();
				}
				if (FrameName.compareTo("TaskByStatusC") == 0) {
					showTaskByStatusC();
				}
				if (FrameName.compareTo("ProtocolStatus") == 0) {
					showProtocolStatus();
				}
				if (FrameName.compareTo("ProtocolSesam") == 0) {
					showProtocolSesam();
				}
				if (FrameName.compareTo("ProtocolRestore") == 0) {
					showProtocolRestore();
				}
				if (FrameName.compareTo("MonitoringProcess") == 0) {
					showMonitoringProcess();
				}
				if (FrameName.compareTo("MonitoringDrives") == 0) {
					showMonitoringDrives();
				}
			}
		}
	}
	/**
	 * Get the root tree-node
	 * @return
	 */
	public IconNode getRoot() {
		return root;
	}
	/**
	 * Set the root tree-node
	 * @param root
	 */
	public void setRoot(IconNode root) {
		// Only replaces the field: the installed tree model keeps its old root until
		// reduceTopPanel builds a new one. setItems fills whatever node this returns.
		this.root = root;
	}
	/**
	 * Get the splitter, which separates between the <code>JScrollableDesktopPane</code>
	 * and the <code>JTree</code>
	 * @return
	 */
	public TopPanelSplitter getSplitter() {
		if (splitter == null) {
			splitter = new TopPanelSplitter();
		}
		return splitter;
	}
	/**
	 * Get the top <code>JScrollableDesktopPane</code>
	 * @return
	 */
	public JScrollableDesktopPane getScrollableDesktop() {
		// Both accessors delegate through getSplitter, so calling either one first creates the
		// splitter.
		return getSplitter().getScrollableDesktop();
	}
	/**
	 * Get the <code>JTree</code>
	 * @return
	 */
	public JTree getTree() {
		return getSplitter().getTree();
	}
	public Component getScrollPane() {
		return getSplitter().getScrollPane();
	}
	public void reduceTopPanel() {
		// Keeps only part of the full list. The first label gives the base level, and the
		// remaining labels nest under their own leading whitespace.
		String tempString[] = { LocalStrings.getString("TopPanel.Zeitplanung_14"),
				LocalStrings.getString("TopPanel._nach_Status_19"),
				LocalStrings.getString("TopPanel.R_u00FCcksicherungen_21"), LocalStrings.getString("TopPanel.Monitoring_23"),
				LocalStrings.getString("TopPanel._Prozesse_24"), LocalStrings.getString("TopPanel._Laufwerke_25"),
				LocalStrings.getString("TopPanel.Protokolle_26"), LocalStrings.getString("TopPanel._Status_27"),
				LocalStrings.getString("TopPanel._Tagesprotokoll_28") };
		setItems(tempString);
		// A new model is needed because setItems changed root's children without model events.
		// Setting it makes the tree reload from the root.
		stringTreeModel = new DefaultTreeModel(root);
		getTree().setModel(stringTreeModel);
	}
}
