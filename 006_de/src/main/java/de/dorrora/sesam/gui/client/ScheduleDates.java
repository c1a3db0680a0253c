/*
 * Builds and runs a tree of upcoming schedule executions. For each connected server it asks the
 * data access layer for the active terms, groups adjacent terms that share a next execution time
 * under a clock node, and puts the matching backup, media pool, newday, restore, command or
 * migration event beneath each clock node. Selection, popup and double-click notifications reach
 * handlers through SymTreeSelectionListener and SymPropertyChange. Those handlers choose by the
 * node's icon name to open property dialogs, delete events, start tasks or expand nodes. Every
 * server call goes through getDataAccess, which is rebuilt after each setServerConnection, and
 * per-server event lists stay cached in fields until clearEventData resets them.
 */
package de.dorrora.sesam.gui.client;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.swing.OverlayTextField;
import com.jidesoft.tree.TreeUtils;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialog;
import de.dorrora.sesam.gui.client.schedule.ScheduleDialogTypes;
import de.dorrora.sesam.gui.client.start.RunBackupDialog;
import de.dorrora.sesam.gui.client.task.TaskDialog;
import de.dorrora.sesam.gui.client.wizard.RestoreWizard;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.SEPUtils;
import de.dorrora.sesam.gui.common.SepEventModel;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.CommandEvents;
import de.dorrora.sesam.model.MediapoolsEvents;
import de.dorrora.sesam.model.MigrationEvents;
import de.dorrora.sesam.model.NewdayEvents;
import de.dorrora.sesam.model.RestoreEvents;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.TaskGroupRelations;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.Terms;
import de.dorrora.sesam.model.dto.TermCommandEventDto;
import de.dorrora.sesam.model.dto.TermMediapoolEventDto;
import de.dorrora.sesam.model.dto.TermNewdayEventDto;
import de.dorrora.sesam.model.dto.TermRestoreEventDto;
import de.dorrora.sesam.model.dto.TermTaskEventDto;
import de.dorrora.sesam.model.type.EventType;
import de.dorrora.sesam.restapi.util.HumanDate;
import de.dorrora.sesam.restapi.util.ModelUtils;
import de.dorrora.swing.JSeparatorEx;
import de.dorrora.swing.JXOptionPane;
import de.dorrora.swing.models.StringComboBoxModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * Dockable panel that is also its own Printable, so the print button can hand this instance
 * straight to a PrinterJob.
 */
public class ScheduleDates extends DockableCenterPanel implements Printable {

	private static final long serialVersionUID = -7865607973910605297L;

	/**
	 * Most recently created clock node. populateTree keeps adding event nodes under it until a
	 * term with a different next execution time creates the next one.
	 */
	IconNode timeNode;

	/**
	 * Localized title used as the panel name, which also becomes the print job name through
	 * getName, and as the title of confirmation and message dialogs.
	 */
	String	sTitle	= LocalStrings.getString("ScheduleDates.Termine_Next_Run"); //$NON-NLS-1$

	/**
	 * Owner frame passed to the dialogs this panel opens; it stays null when the no-argument
	 * constructor is used.
	 */
	Frame	parent;

	/**
	 * When true, populateTree adds only an empty placeholder child under each clock node, and
	 * fillChilds replaces it with that time's events on demand. When false, events are added at
	 * once.
	 */
	protected boolean							twoTiered	= false;
	/**
	 * Configured in populateTree with an interval of 3 and time stamping switched on.
	 */
	WaitWatcher									waitTime	= new WaitWatcher();
	/**
	 * Connection and data access are paired: setServerConnection stores the connection and clears
	 * dataAccess, so the next getDataAccess call builds an RMIDataAccess for the new server.
	 */
	private RMIDataAccess		dataAccess	= null;
	private LocalDBConns			dbConnection		= null;

	/**
	 * Created lazily by getToolBar.
	 */
	ScheduleDatesToolBar toolBar;

	/**
	 * Used by Immediate_actionPerformed to log errors from the restore wizard branch.
	 */
	private ContextLogger		log			= new ContextLogger(getClass(), SesamComponent.SWINGUI);

	/**
	 * Popup menu items. The constructor registers one SymAction on all of them, and
	 * treePanel_propertyChange decides which of them appear for a given node.
	 */
	JMenuItem									propertiesMI				= new JMenuItem();
	JMenuItem									propertiesTaskMI			= new JMenuItem();
	JMenuItem									propertiesTaskGroupMI		= new JMenuItem();
	JMenuItem									propertiesTaskInTaskGroupMI	= new JMenuItem();

	private final JMenuItem						immediateMI					= new JMenuItem();
	JMenuItem									helpMI						= new JMenuItem();
	JMenuItem									deleteMI					= new JMenuItem();
	JMenuItem									expandAllMI					= new JMenuItem();
	JMenuItem									collapseAllMI				= new JMenuItem();

	private final ImageIcon	detailIcon	= SesamIconsFactory.getImageIcon("/images/detail.gif"); //$NON-NLS-1$
	private final ImageIcon	helpIcon	= SesamIconsFactory.getImageIcon("/images/help.gif"); //$NON-NLS-1$
	private final ImageIcon	cancelIcon	= SesamIconsFactory.getImageIcon("/images/cancel.gif");

	private final ImageIcon	expandAllIcon	= SesamIconsFactory.getImageIcon("/images/expand_all.gif"); //$NON-NLS-1$;
	private final ImageIcon	collapseAllIcon	= SesamIconsFactory.getImageIcon("/images/collapse_all.gif"); //$NON-NLS-1$;
	private final ImageIcon	immediateIcon	= SesamIconsFactory.getImageIcon("/images/start.gif");

	/**
	 * Per-server caches of event lists. They are loaded on first need in populateTree,
	 * getTaskEventByScheduleAndObject and getTasksFromTaskGroupRelations, and clearEventData
	 * resets them after each server so the next server's terms are matched against that server's
	 * own data.
	 */
	private List<MigrationEvents>			_migrationEvents = null;
	private List<CommandEvents>				_commandEvents = null;
	private List<RestoreEvents>				_restoreEvents = null;
	private List<NewdayEvents>				_newdayEvents = null;
	private List<MediapoolsEvents>			_mediaPoolEvents = null;
	private List<TaskEvents>				_taskEvents = null;
	private List<TaskGroupRelations>		_taskGroupRelations = null;

	/**
	 * Kept as fields so expandAllTreeNodes and updateTreeContent can detach and reattach these
	 * exact listener instances.
	 */
	SymPropertyChange lSymPropertyChange = new SymPropertyChange();

	SymTreeSelectionListener lSymTreeSelectionListener = new SymTreeSelectionListener();

	/**
	 *
	 */
	public ScheduleDates() {
		super();
		setLayout(new BorderLayout(0, 0));
		setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
		setSize(620, 280);
		// The first getToolBar call creates the tool bar here. It is fixed in place and later
		// starts out showing the root node's buttons.
		getToolBar().setFloatable(false);
		// treePanel is declared in the superclass and must exist before the quick filter field is
		// used below, because getQuickFilterField reads the field from treePanel.
		treePanel = new TabTree(LocalStrings.getString("ScheduleDates.Termine"));

		propertiesMI.setIcon(detailIcon);
		propertiesMI.setText(LocalStrings.getString("ScheduleDates.Eigenschaften"));
		propertiesMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		propertiesTaskMI.setIcon(detailIcon);
		propertiesTaskMI.setText(LocalStrings.getString("TimeTable.Item_Task_Properties")); //$NON-NLS-1$
		propertiesTaskMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		propertiesTaskGroupMI.setIcon(detailIcon);
		propertiesTaskGroupMI.setText(LocalStrings.getString("TimeTable.Item_Taskgroup_Properties")); //$NON-NLS-1$
		propertiesTaskGroupMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		propertiesTaskInTaskGroupMI.setIcon(detailIcon);
		propertiesTaskInTaskGroupMI.setText(LocalStrings.getString("TimeTable.Item_Task_Properties")); //$NON-NLS-1$
		propertiesTaskInTaskGroupMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		;

		helpMI.setIcon(helpIcon);
		helpMI.setText(LocalStrings.getString("ScheduleDates.Hilfe"));
		helpMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		deleteMI.setIcon(cancelIcon);
		deleteMI.setText(LocalStrings.getString("ScheduleDates.Delete")); //$NON-NLS-1$
		deleteMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		expandAllMI.setIcon(expandAllIcon);
		expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all")); //$NON-NLS-1$;
		expandAllMI.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Expand_all")); //$NON-NLS-1$;
		expandAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));
		collapseAllMI.setIcon(collapseAllIcon);
		collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all")); //$NON-NLS-1$;
		collapseAllMI.setActionCommand(LocalStrings.getString("ComponentLocation.JItem_Collapse_all")); //$NON-NLS-1$;
		collapseAllMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		immediateMI.setIcon(immediateIcon);
		immediateMI.setText(LocalStrings.getString("TaskByClient.Item_Immediate_start"));
		immediateMI.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.SIZE_9));

		setName(sTitle);
		// One SymAction serves every tool bar button and menu item and tells them apart by
		// comparing the event source.
		SymAction lSymAction = new SymAction();
		getToolBar().getProperties().addActionListener(lSymAction);
		getToolBar().getPrint().addActionListener(lSymAction);
		getToolBar().getHelp().addActionListener(lSymAction);
		propertiesMI.addActionListener(lSymAction);
		propertiesTaskMI.addActionListener(lSymAction);
		propertiesTaskInTaskGroupMI.addActionListener(lSymAction);
		propertiesTaskGroupMI.addActionListener(lSymAction);
		immediateMI.addActionListener(lSymAction);
		helpMI.addActionListener(lSymAction);
		deleteMI.addActionListener(lSymAction);
		expandAllMI.addActionListener(lSymAction);
		collapseAllMI.addActionListener(lSymAction);

		// Tints the tree darker while the quick filter holds text and restores treeColor once the
		// text is empty. For example, typing two letters and deleting both ends with the normal
		// colour.
		getQuickFilterField().getTextField().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				OverlayTextField otf = (OverlayTextField) e.getSource();
				int len = otf.getText().length();

				if (len == 0) {
					treePanel.getTree().setBackground(treeColor);
				} else {
					treePanel.getTree().setBackground(treeColorDarker);
				}
			}
		});

		// The filter field's button resets the tint and collapses everything below the selected
		// node through expandAllTreeNodes(false).
		AbstractAction abstractAction = new AbstractAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
				treePanel.getTree().setBackground(treeColor);
				expandAllTreeNodes(false);
			}
		};
		getQuickFilterField().getButton().addActionListener(abstractAction);

		getToolBar().showRootButtons();

	}

	/**
	 * Creates the panel with the given parent frame.
	 * @param frame
	 */
	public ScheduleDates(Frame frame) {
		// Chains to the default constructor, then records the frame used as owner for dialogs.
		this();
		setName(sTitle);
		parent = frame;
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	 * Main für Testzwecke.
	 * @param args String[]
	 */
	public static void main(String[] args) {

		// Creates a panel with no frame and no tree content. The tree is only filled when
		// updateTreeContent calls populateTree.
		new ScheduleDates().setVisible(true);
	}



	public void doOpenActions() {
		// Buttons stay disabled while the listeners are attached and the tree is placed in the
		// centre, and they are enabled again at the end.
		setButtons(false);

		treePanel.addPropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);

		// Füge diese Dialogbox in das Applet bzw.Frameinhalt ein
		add("Center", treePanel); //$NON-NLS-1$
		// Button labels are hidden when Globals.gbOnlyIconViewOnButtons is true.
		initShowToolbarButtonText(getClass().getSimpleName());
		getToolBar().showButtonText(!Globals.gbOnlyIconViewOnButtons);
		setButtons(true);
	}

	private void populateTree() {

		// Walks every server in the connection combo model. For each one it switches the
		// connection, builds that server's subtree and drops the cached event lists so the next
		// server loads its own. The single-server branch does the same three steps for index 0.
		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int anz = serverNameCBModel.size();
		if (anz == 1) {
			String serverName = (String) serverNameCBModel.elementAt(0);
			LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
			setServerConnection(dbConnection);
			populateTree(dbConnection, treePanel);
			clearEventData();
		} else {

			for (int i = 0; i < anz; i++) {
				String serverName = (String) serverNameCBModel.elementAt(i);
				LocalDBConns dbConnection = ServerConnectionManager.getConnection(serverName);
				setServerConnection(dbConnection);
				populateTree(dbConnection, treePanel);
				clearEventData();

			}

		}

	}

	/**
	 * Ignores selection changes while the quick filter text field has focus, so a selection that
	 * moves as the filter reshapes the tree does not reload the property view.
	 */
	class SymTreeSelectionListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent e) {
			if (getQuickFilterField().getTextField().hasFocus()) {
				return;
			}
			ScheduleDates.this.valueChanged_actionPerformed();
		}
	}

	/**
	 * Node handled by the last valueChanged_actionPerformed call. Both the selection listener and
	 * the 'mouse' property event call that method, and this field keeps one click from being
	 * processed twice.
	 */
	private IconNode lastNode = null;

	private void valueChanged_actionPerformed() {

		IconNode node = (IconNode) treePanel.getTree().getLastSelectedPathComponent();

		if (node == null) {
			return;
		}

		// Selecting the same node again returns early, so a click that raises both a selection
		// event and a 'mouse' event runs the property fill only once.
		if (node == lastNode) {
			return;
		}

		lastNode = node;
		// The connection is taken from the tree before fillPropertyPanelByIconName runs, because
		// setServerConnection clears dataAccess and getDataAccess then binds to that server.
		setServerConnection(treePanel.getCurrentDBConnection());
		fillPropertyPanelByIconName(node, getDataAccess());
		String typ = node.getIconName();
		setToolbarButtons(typ);
	}

	/**
	 * @param typ
	 */
	private void setToolbarButtons(String typ) {
		// Chooses the tool bar layout by icon-name prefix. 'root…' and 'server…' nodes get their
		// own button sets, and every other node, including clock nodes named like 'event03', gets
		// the property button.
		if (typ.startsWith("root")) {
			getToolBar().showRootButtons();
		} else if (typ.startsWith("server")) {
			getToolBar().showServerButtons();
		} else {
			getToolBar().showPropertyButton();
		}

	}

	public void fillChilds() {

		treePanel.tree.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		String iconName = treePanel.getSelectionPathNode().getIconName();
		// Clock nodes carry HumanDate.fromDate(next_exec) as their value in populateTree, so
		// converting it back yields the execution time used to query that moment's events.
		Date nextExec = HumanDate.toDate(treePanel.getSelectionPathNode().getIconValue());

		// Only clock nodes have icon names starting with 'event'. Event nodes such as 'taskevent'
		// or 'newdayevent' do not match this prefix.
		if (iconName != null && iconName.startsWith("event")) { //$NON-NLS-1$

			IconNode actNode = treePanel.getSelectionPathNode();

			if (!actNode.isLeaf()) {

				IconNode firstChild = (IconNode) actNode.getFirstChild();
				String childItem = (String) firstChild.getUserObject();

				// An empty first child is the placeholder that populateTree adds in two-tiered
				// mode, so finding it means this clock node has not been filled yet. Once the
				// placeholder is replaced by labelled events, or the node becomes a leaf, later
				// calls add nothing.
				if (childItem.equals("")) {
					// The node's own server is made current before the five queries, so each
					// getDataAccess call below talks to that server.
					LocalDBConns dbConnection = treePanel.getDBConnection(actNode);
					setServerConnection(dbConnection);
					treePanel.removeFirstChild(treePanel.getSelectionPathNode());

					populateTreeWithTaskEvents(actNode, getDataAccess().getTaskEventTerms(nextExec));
					populateTreeWithMediapoolEvents(actNode, getDataAccess().getMediapoolEventTerms(nextExec));
					populateTreeWithNewdayEvents(actNode, getDataAccess().getNewdayEventTerms(nextExec));
					populateTreeWithRestoreEvents(actNode, getDataAccess().getRestoreEventTerms(nextExec));
					populateTreeWithCommandEvents(actNode, getDataAccess().getCommandEventTerms(nextExec));

					treePanel.revalidate();
					treePanel.repaint();

				}
			}
			/* end if */

		}
		// The wait cursor is reset here also on the paths that add nothing, such as a non-clock
		// node or a node that is already filled.
		treePanel.tree.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	private void populateTreeWithTaskEvents(IconNode actNode, List<TermTaskEventDto> eventTerms) {
		if (eventTerms == null)
			return;
		// Each term becomes a child whose label is the localized priority prefix, the priority,
		// the object's display label and the schedule's display label in parentheses. The child
		// gets icon name 'taskevent' and the term id as value; a null list adds nothing.
		for (TermTaskEventDto model : eventTerms) {
			treePanel.addObject(actNode, LocalStrings.getString("ScheduleDates.(Prio_") + model.getObject().getPriority() + ") " + model.getObject().getDisplayLabel() //$NON-NLS-1$ //$NON-NLS-2$
					+ " (" + model.getTerm().getSchedule().getDisplayLabel() + ") ", "taskevent", String.valueOf(model.getTerm().getId())); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private void populateTreeWithMediapoolEvents(IconNode actNode, List<TermMediapoolEventDto> eventTerms) {
		if (eventTerms == null)
			return;
		// Same label layout and term-id value as for task events. The icon name is also
		// 'taskevent', so popup and property handling treat these nodes as task events.
		for (TermMediapoolEventDto model : eventTerms) {
			treePanel.addObject(actNode, LocalStrings.getString("ScheduleDates.(Prio_") + model.getObject().getPriority() + ") " + model.getObject().getDisplayLabel() //$NON-NLS-1$ //$NON-NLS-2$
					+ " (" + model.getTerm().getSchedule().getDisplayLabel() + ") ", "taskevent", String.valueOf(model.getTerm().getId())); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private void populateTreeWithNewdayEvents(IconNode actNode, List<TermNewdayEventDto> eventTerms) {
		if (eventTerms == null)
			return;
		// Newday terms are labelled and named the same way as task event terms.
		for (TermNewdayEventDto model : eventTerms) {
			treePanel.addObject(actNode, LocalStrings.getString("ScheduleDates.(Prio_") + model.getObject().getPriority() + ") " + model.getObject().getDisplayLabel() //$NON-NLS-1$ //$NON-NLS-2$
					+ " (" + model.getTerm().getSchedule().getDisplayLabel() + ") ", "taskevent", String.valueOf(model.getTerm().getId())); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private void populateTreeWithRestoreEvents(IconNode actNode, List<TermRestoreEventDto> eventTerms) {
		if (eventTerms == null)
			return;
		// Restore terms follow the same label layout, with 'taskevent' as icon name and the term
		// id as value.
		for (TermRestoreEventDto model : eventTerms) {
			treePanel.addObject(actNode, LocalStrings.getString("ScheduleDates.(Prio_") + model.getObject().getPriority() + ") " + model.getObject().getDisplayLabel() //$NON-NLS-1$ //$NON-NLS-2$
					+ " (" + model.getTerm().getSchedule().getDisplayLabel() + ") ", "taskevent", String.valueOf(model.getTerm().getId())); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private void populateTreeWithCommandEvents(IconNode actNode, List<TermCommandEventDto> eventTerms) {
		if (eventTerms == null)
			return;
		// Command terms follow the same label layout, with 'taskevent' as icon name and the term
		// id as value.
		for (TermCommandEventDto model : eventTerms) {
			treePanel.addObject(actNode, LocalStrings.getString("ScheduleDates.(Prio_") + model.getObject().getPriority() + ") " + model.getObject().getDisplayLabel() //$NON-NLS-1$ //$NON-NLS-2$
					+ " (" + model.getTerm().getSchedule().getDisplayLabel() + ") ", "taskevent", String.valueOf(model.getTerm().getId())); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Removes all parenthesized parts from the given text.
	 * @param text
	 * @return
	 */
	private String removeIndex(String text) {
		// Deletes every run from '(' to the next ')' and then trims. For example, 'grp1 (3) '
		// becomes 'grp1', and 'a (x) b' becomes 'a  b' with both inner spaces kept. An unmatched
		// '(' is left in place.
		return text.replaceAll("\\([^\\)]*\\)", "").trim();
	}

	public void populateTree(final LocalDBConns dbConnection, final TabTree treePanel) {

		StringComboBoxModel serverNameCBModel = ServerConnectionManager.getServerCBModel();
		int iServerCount = serverNameCBModel.size();

		IconNode serverNode;
		// With one server in no-master mode, clock nodes hang directly under the root. Otherwise
		// each server gets a 'server' node whose label and value are both its server name.
		if (iServerCount == 1 && ServerConnectionManager.isNoMasterMode()) {
			serverNode = treePanel.rootNode;
		} else {
			serverNode = treePanel.addObject(treePanel.rootNode, dbConnection.serverName, "server", dbConnection.serverName);
		}
		String label = ""; //$NON-NLS-1$
		String object = ""; //$NON-NLS-1$
		String schedule = ""; //$NON-NLS-1$
		Date lastNext_exec = null;
		Date next_exec = null;
		String table = null;
		Long id;
		EventType type;
		String icon = null;
		waitTime.setInterval(3);
		waitTime.setTimeStamp(true);

		// Terms are walked in the order the data access returns them. A new clock node is created
		// only when next_exec differs from the previous term's, so equal times share a node only
		// when their terms are adjacent; a null list leaves the server node empty.
		List<Terms> terms = getDataAccess().getActiveSchedules();
		if (terms == null)
			return;
		for (Terms model : terms) {

			next_exec = model.getNextExec();
			type = model.getEventType();
			id = model.getId();

			// While no clock node exists yet, a term with a null next_exec is skipped entirely by
			// the continue below. Once a clock node exists, such a term fails this test and its
			// event is added under the current clock node.
			if ((lastNext_exec == null) || ((next_exec != null) && (next_exec.compareTo(lastNext_exec) != 0))) {
				// create the timeNode

				if (next_exec == null) {
					continue;
				}

				Date d = next_exec;
				label = DateUtils.dateToDateTimeStr(d, 2);
				StringBuffer sb = new StringBuffer();
				// The icon name encodes the hour on a 12-hour dial with two digits. For example,
				// 15:30 gives hours 15, minus 12 gives 3, padded to '03', so 'event03'; 9:00 gives
				// 'event09'; midnight and noon both give 'event12'.
				int hours = d.getHours();

				if (hours == 0) {
					sb.append("12");
				} else {
					if (hours > 12) {
						hours = hours -12;
					}
					if (hours < 10) {
						sb.append("0");
					}
					sb.append(hours);
				}

				icon = "event" + sb.toString(); //$NON-NLS-1$

				// The clock node's value is the next execution time in HumanDate form, which
				// fillChilds turns back into a Date.
				ClockIcon clockIcon = new ClockIcon(d);
				clockIcon.setIconName(icon);
				timeNode = treePanel.addObject(serverNode, label, clockIcon, HumanDate.fromDate(next_exec));
				lastNext_exec = next_exec;
				// setServerConnection runs again for every clock node, which also discards
				// dataAccess, so the following getDataAccess call builds a fresh instance for the
				// same server.
				treePanel.expandRoot();
				setServerConnection(dbConnection);

				// Two-tiered mode adds an empty child with icon 'wait' as a placeholder.
				// fillChilds recognises the empty label and replaces it with real events.
				if (twoTiered)
					treePanel.addObject(timeNode, "", "wait"); //$NON-NLS-1$ //$NON-NLS-2$

			}

			if (!twoTiered) {
				// Each event type loads its cached list once and picks two things: the table key
				// that getEventByTable searches and the icon name for the node. An unknown type
				// leaves the table empty, so no event node is added for that term.
				switch (type) {
					case BACKUP:
						if (_taskEvents == null) {
							_taskEvents = getDataAccess().getAllTaskEvents();
						}
						table = "task_events";
						icon = "taskevent";
						break;
					case MEDIA:
						if (_mediaPoolEvents == null) {
							_mediaPoolEvents = getDataAccess().getMediaPoolEvents();
						}
						table = "mediapools_events";
						icon = "mediaevent";
						break;
					case NEWDAY:
						if (_newdayEvents == null) {
							_newdayEvents = getDataAccess().getNewdayEvents();
						}
						table = "newday_events";
						icon = "newdayevent";
						break;
					case RESTORE:
						if (_restoreEvents == null) {
							_restoreEvents = getDataAccess().getRestoreEvents();
						}
						table = "restore_events";
						icon = "restoreevent";
						break;
					case EXECUTE:
						if (_commandEvents == null) {
							_commandEvents = getDataAccess().getCommandEvents();
						}
						table = "command_events";
						icon = "commandevent";
						break;
					case MIGRATION:
						if (_migrationEvents == null) {
							_migrationEvents = getDataAccess().getMigrationEvents();
						}
						table = "migration_events";
						icon = "migrationevent";
						break;
					default:
						table = ""; //$NON-NLS-1$
						icon = "taskevent";
				}

				// Holds at most one row: the first cached event whose id equals this term's id.
				Vector<String[]> eventVector = getEventByTable(table, id);
				if (eventVector != null) {

					for (int j = 0; j < eventVector.size(); j++) {

						boolean taskgroup = false;

						String[] eventModel = (String[]) eventVector.elementAt(j);
						label = eventModel[0];
						object = eventModel[1];
						schedule = eventModel[2];

						// For backup terms the icon is refined. A matching TaskEvents with the
						// group flag set gives 'taskgroupevent' and adds the group's tasks below
						// the node; no match keeps the icon chosen by the switch.
						if (table.equals("task_events")) {
							TaskEvents te = getTaskEventByScheduleAndObject(schedule, object);
							if (te != null) {
								if (te.getGrpFlag()) {
									icon = "taskgroupevent"; //$NON-NLS-1$ ;
									taskgroup = true;
								} else {
									icon = "taskevent"; //$NON-NLS-1$;
								}
							}
						}

						// The node value is the term id. Delete_actionPerformed and the property
						// dialogs later read it through getIconValue and parse it as a long.
						IconNode node = treePanel.addObject(timeNode, LocalStrings.getString("ScheduleDates.(Prio_") + label + ") " + object + " (" + schedule + ") ", icon, id);

						if (taskgroup) {
							addTasksToTaskGroupTreePanel(object, node);
						}
					}
				}
			}
		}

	}

	/**
	* @param table String
	* @param id Long
	*/
	private Vector<String[]> getEventByTable(String table, Long id) {
		// Searches only the cache named by table and returns on the first event with the given id.
		// A null or empty table, a cache that is still null, or no match all give an empty vector
		// rather than null.
		Vector<String[]> rows = new Vector<String[]>();
		if (table == null || table.length() == 0) {
			return rows;
		}
		if (table.equals("task_events") && _taskEvents != null) {
			for (TaskEvents event : _taskEvents) {
				if (event.getId().equals(id)) {
					rows.addElement(getEventRow(event));
					return rows;
				}
			}
		}
		if (table.equals("mediapools_events") && _mediaPoolEvents != null) {
			for (MediapoolsEvents event : _mediaPoolEvents) {
				if (event.getId().equals(id)) {
					rows.addElement(getEventRow(event));
					return rows;
				}
			}
		}
		if (table.equals("newday_events") && _newdayEvents != null) {
			for (NewdayEvents event : _newdayEvents) {
				if (event.getId().equals(id)) {
					rows.addElement(getEventRow(event));
					return rows;
				}
			}
		}
		if (table.equals("restore_events") && _restoreEvents != null) {
			for (RestoreEvents event : _restoreEvents) {
				if (event.getId().equals(id)) {
					rows.addElement(getEventRow(event));
					return rows;
				}
			}
		}
		if (table.equals("command_events") && _commandEvents != null) {
			for (CommandEvents event : _commandEvents) {
				if (event.getId().equals(id)) {
					rows.addElement(getEventRow(event));
					return rows;
				}
			}
		}
		if (table.equals("migration_events") && _migrationEvents != null) {
			for (MigrationEvents migrationEvent : _migrationEvents) {
				if (migrationEvent.getId().equals(id)) {
					 // Migration events are not passed to getEventRow, so the same three columns
					 // (priority, object label, schedule label) are built here from the migration
					 // task and schedule labels.
					 rows.addElement(new String[]{
								String.valueOf(migrationEvent.getPriority()),
								ModelUtils.getLabel(migrationEvent.getMigrationTask()),
								ModelUtils.getLabel(migrationEvent.getSchedule())});
					return rows;
				}
			}
		}
		return rows;

	}

	/**
	 * @param event
	 * @return
	 */
	private String[] getEventRow(SepEventModel event) {
		// Fills priority, object display label and schedule name into a three-slot array. A part
		// whose source is null stays null in its slot.
		String[] values = new String[3];
		if (event.getPriority() != null) {
			values[0] = String.valueOf(event.getPriority());
		}
		if (event.getObject() != null) {
			values[1] = event.getObject().getDisplayLabel();
		}
		if (event.getSchedule() != null) {
			values[2] = event.getSchedule().getName();
		}
		return values;
	}

	/**
	 * @param schedule
	 * @param object
	 */
	TaskEvents getTaskEventByScheduleAndObject(String schedule, String object) {
		// Returns the first task event whose schedule name equals schedule and whose task name, or
		// failing that task group name, equals object, or null if none matches. It loads the task
		// event cache itself when populateTree has not already done so.
		if (_taskEvents == null) {
			_taskEvents = getDataAccess().getAllTaskEvents();
		}
		for (TaskEvents event : _taskEvents) {
			// An event without a schedule is reported by printing a stack trace and then skipped,
			// so the search goes on through the remaining events.
			if (event.getSchedule() == null) {
				new NullPointerException("Task Event " + event.getDisplayLabel() + "(" + event.getId() + ") does not have a valid schedule!").printStackTrace();
				continue;
			}
			if (event.getSchedule().getName().equals(schedule)) {
				if (event.getTask() != null && event.getTask().getName().equals(object)) {
					return event;
				} else if (event.getTaskGroup() != null && event.getTaskGroup().getName().equals(object)) {
					return event;
				}
			}
		}
		return null;
	}

	/**
	 * Enables or disables all tool bar buttons together. Callers wrap long actions in false/true
	 * pairs.
	 */
	void setButtons(boolean b) {
		getToolBar().setButtons(b);
	}

	/**
	 * Routes by identity of the event source. The properties button and the properties menu item
	 * share one handler, and so do the help button and the help menu item.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == getToolBar().getProperties()) {
				Properties_actionPerformed(event);
			} else if (object == getToolBar().getHelp()) {
				Help_actionPerformed(event);
			} else if (object == getToolBar().getPrint()) {
				Print_actionPerformed(event);
			} else if (object == propertiesMI) {
				Properties_actionPerformed(event);
			} else if (object == propertiesTaskMI) {
				Properties_Task_actionPerformed(event);
			} else if (object == propertiesTaskGroupMI) {
				Properties_TaskGroup_actionPerformed(event);
			} else if (object == propertiesTaskInTaskGroupMI) {
				Properties_Task_In_Group_actionPerformed(event);
			} else if (object == helpMI) {
				Help_actionPerformed(event);
			} else if (object == deleteMI) {
				Delete_actionPerformed(event);
			} else if (object == expandAllMI) {
				ExpandAll_actionPerformed(event);
			} else if (object == collapseAllMI) {
				CollapseAll_actionPerformed(event);
			} else if (object == immediateMI) {
				Immediate_actionPerformed(event);
			}
		}
	}

	private void ExpandAll_actionPerformed(ActionEvent event) {
		expandAllTreeNodes(true);
	}

	private void CollapseAll_actionPerformed(ActionEvent event) {
		expandAllTreeNodes(false);
	}




	/**
	 * @param expand
	 */
	public void expandAllTreeNodes(boolean expand) {
		// Detaches both tree listeners during the expansion so no selection or property
		// notification raised meanwhile reaches this panel's handlers, then reattaches them. If
		// neither listener list has any entry, nothing is detached or added back.
		boolean removeListenerTemporary = false;

		if (treePanel.getPropertyChangeListeners().length > 0 || treePanel.getTree().getTreeSelectionListeners().length > 0) {
			removeListenerTemporary = true;
		}

		if (removeListenerTemporary) {
			treePanel.removePropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
		}

		// Works from the selected node downward, so starting at the root it expands or collapses
		// the whole tree.
		TreePath path = new TreePath(treePanel.getSelectedNode().getPath());

		TreeUtils.expandAll(treePanel.tree, path, expand);

		if (removeListenerTemporary) {
			// Now add the listener back
			treePanel.addPropertyChangeListener(lSymPropertyChange);
			treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
		}

	}

	void Delete_actionPerformed(ActionEvent event) {

		String iconName = treePanel.getSelectionPathNode().getIconName();

		if(iconName == null) {
			return;
		}

		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		String itemName = treePanel.getSelectedNodeString();
		String string1 = LocalStrings.getString("ScheduleDates.Ja");
		String string2 = LocalStrings.getString("ScheduleDates.Nein");
		Object options[] = { string1, string2, };

		// The default button is the second option. Only the first option, index 0, deletes;
		// closing the dialog returns a different value and does nothing.
		int reply = JXOptionPane.showOptionDialog(this, LocalStrings.getString("ScheduleDates._nTermin_") + itemName + LocalStrings.getString("ScheduleDates._loeschen")
				+ LocalStrings.getString("ScheduleDates._Sind_Sie_sicher"), sTitle, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options,
				string2);


		if (reply == 0) {
			setButtons(false);
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection == null) {
				return;
			}

			setServerConnection(dbConnection);

			// The icon name selects the delete call, and the node value is parsed as the event id
			// with Long.parseLong. A value that is not a number therefore throws
			// NumberFormatException before anything is deleted.
			if (iconName.equals("taskevent") || iconName.equals("taskgroupevent")) {

				getDataAccess().deleteTaskEvent(new TaskEvents(Long.parseLong(iconValue)));

			} else if (iconName.equals("mediaevent")) {
				getDataAccess().deleteMediapoolsEvent(new MediapoolsEvents(Long.parseLong(iconValue)));
			} else if (iconName.equals("commandevent")) {
				getDataAccess().deleteCommandEvent(new CommandEvents(Long.parseLong(iconValue)));
			} else if (iconName.equals("restoreevent")) {
				getDataAccess().deleteRestoreEvent(new RestoreEvents(Long.parseLong(iconValue)));

			} else if (iconName.equals("migrationevent")) {
				getDataAccess().deleteMigrationEvent(new MigrationEvents(Long.parseLong(iconValue)));
			}
			treePanel.removeCurrentNode();
			setButtons(true);
		}

	}

	/**
	 * Rebuilds the selected task group node's children from the cached relations. The node label,
	 * with its parenthesized parts removed, serves as the group name.
	 */
	public void updateTaskGroup() {
		String taskgroup = treePanel.getSelectedNodeString();
		IconNode taskGroupNode = treePanel.getSelectedNode();
		taskgroup = removeIndex(taskgroup);
		taskGroupNode.removeAllChildren();
		addTasksToTaskGroupTreePanel(taskgroup, taskGroupNode);
		treePanel.validate();
	}

	/**
	 * Adds the tasks of the given task group as children of the task group node.
	 * @param taskGroup java.lang.String
	 * @param taskGroupNode IconNode
	 */
	public void addTasksToTaskGroupTreePanel(String taskGroup, IconNode taskGroupNode) {

		// Each task becomes a 'task' node with an empty value, which is why
		// Immediate_actionPerformed uses the node label for such nodes.
		List<Tasks> tasks = getTasksFromTaskGroupRelations(taskGroup);
		if (tasks != null) {
			String icon = "task";
			for (Tasks task : tasks) {
				treePanel.addObject(taskGroupNode, task.getDisplayLabel(), icon, "");
			}
		}
	}

	/**
	 * @return java.util.List<Tasks>
	 * @param grpName java.lang.String
	 */
	private List<Tasks> getTasksFromTaskGroupRelations(String grpName) {

		// A null name gives an empty list. Otherwise the method collects tasks from every relation
		// whose group label equals the name, in relation order and with duplicates kept.
		if (grpName == null) {
			return new ArrayList<Tasks>();
		}
		if (_taskGroupRelations == null) {
			_taskGroupRelations = getDataAccess().getAllTaskGroupRelations();
		}
		List<Tasks> v = new Vector<Tasks>();
		for (TaskGroupRelations taskGroupRelation : _taskGroupRelations) {
			if (grpName.equals(ModelUtils.getLabel(taskGroupRelation.getGroup()))) {
				v.add(taskGroupRelation.getTask());
			}
		}
		return v;
	}

	/**
	 * The task label is used as it stands, while the parent task group label has its parenthesized
	 * parts removed before both go to TaskDialog.
	 */
	private void Properties_Task_In_Group_actionPerformed(ActionEvent event) {
		String task = treePanel.getSelectedNodeString();
		String taskgroup = treePanel.getSelectedNode().getParent().toString();
		taskgroup = removeIndex(taskgroup);
		TaskDialog taskDialog = new TaskDialog(parent, task, treePanel, getServerConnection(), taskgroup, "");
		taskDialog.setVisible(true);
	}

	/**
	 * Strips parenthesized parts from the selected label before using it as the task name.
	 */
	private void Properties_Task_actionPerformed(ActionEvent event) {
		String task = treePanel.getSelectedNodeString();
		task = removeIndex(task);

		TaskDialog taskDialog = new TaskDialog(parent, task, treePanel, getServerConnection(), "", "");
		taskDialog.setVisible(true);

	}

	/**
	 * Same stripping for task groups; the dialog receives this panel as its owner, not the frame.
	 */
	public void Properties_TaskGroup_actionPerformed(ActionEvent event) {
		String taskgroup = treePanel.getSelectedNodeString();
		taskgroup = removeIndex(taskgroup);
		TaskGroupDialog taskGroupDialog = new TaskGroupDialog(this, taskgroup, treePanel, getServerConnection());
		taskGroupDialog.setVisible(true);
	}

	void Properties_actionPerformed(ActionEvent event) {

		String iconName = treePanel.getSelectionPathNode().getIconName();

		// The root node and nodes without an icon name have no properties.
		if ((iconName == null) || (iconName.equals("root"))) { //$NON-NLS-1$
			return;
		}
		String iconValue = treePanel.getSelectionPathNode().getIconValue();
		String itemName = treePanel.getSelectedNodeString();
		String parentItem = treePanel.getSelectionPathNode().getParent().toString();
		// Wait cursor and disabled buttons cover the dialog. Both are restored after the branch
		// chain.
		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		setButtons(false);

		if (iconName.equals("server")) { //$NON-NLS-1$
			SingleRemoteServerDialog rsDlg = new SingleRemoteServerDialog(parent, null, itemName);
			rsDlg.setVisible(true);

		} else if (iconName.equals("schedule")) { //$NON-NLS-1$
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings.getString("ScheduleDates.Zeitplan_") + itemName + "'", ScheduleDialogTypes.SCHEDULE_PROP, iconName, itemName, null, treePanel, dbConnection); //$NON-NLS-1$
				dlg.setVisible(true);
			}
		} else if (iconName.startsWith("event")) {
			// Clock nodes only report how many entries they hold. A count of 1 picks the singular
			// verb and noun, any higher count the plural forms, and zero shows a separate message.
			int count = Collections.list(treePanel.getSelectionPathNode().children()).size();
			if (count > 0) {
				String verb = null;
				String noun = null;
				if (count == 1) {
					verb = LocalStrings.getString("ScheduleDates._ist_"); //$NON-NLS-1$
					noun = LocalStrings.getString("ScheduleDates._Eintrag_"); //$NON-NLS-1$
				} else {
					verb = LocalStrings.getString("ScheduleDates._sind_"); //$NON-NLS-1$
					noun = LocalStrings.getString("ScheduleDates._Eintraege_"); //$NON-NLS-1$
				}
				/* end if */
				JXOptionPane.showMessageDialog(this, LocalStrings.getString("ScheduleDates.Diesem_Termin_") + verb + count + noun + LocalStrings.getString("ScheduleDates._zugeordnet."), //$NON-NLS-1$ //$NON-NLS-2$
						LocalStrings.getString("ScheduleDates.Termin_") + itemName + "'", JOptionPane.INFORMATION_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				JOptionPane.showMessageDialog(this, LocalStrings.getString("ScheduleDates.Diesem_Termin_sind_keine_Eintraege_zugeordnet."), //$NON-NLS-1$
						sTitle, JOptionPane.INFORMATION_MESSAGE);
			} /* end if */

		} /* end if */
		else if (iconName.equals("taskevent")) { //$NON-NLS-1$
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings.getString("ScheduleDates.Termin_fuer_Auftrag") + itemName + LocalStrings.getString("ScheduleDates._im_Zeitplan_") + parentItem //$NON-NLS-1$
						+ "'", ScheduleDialogTypes.TASK_PROP, iconName, parentItem, SEPUtils.toLong(iconValue), treePanel, dbConnection); //$NON-NLS-1$
				dlg.setVisible(true);
			}
		} else if (iconName.equals("taskgroupevent")) { //$NON-NLS-1$
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings.getString("TimeTable.Dialog_Event_for_taskgroup") + itemName + LocalStrings.getString("TimeTable.Dialog_In_schedule") + parentItem //$NON-NLS-1$
						+ "'", ScheduleDialogTypes.TASK_PROP, iconName, parentItem, SEPUtils.toLong(iconValue), treePanel, dbConnection); //$NON-NLS-1$
				// Task group event and newday dialogs are set modal explicitly before being shown.
				dlg.setModal(true);
				dlg.setVisible(true);
			}
		} else if (iconName.equals("mediaevent")) { //$NON-NLS-1$
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings.getString("ScheduleDates.Termin_fuer_Medienpool") + itemName + LocalStrings.getString("ScheduleDates._im_Zeitplan_") + parentItem //$NON-NLS-1$ //$NON-NLS-2$
						+ "'", ScheduleDialogTypes.MEDIAPOOLS_PROP, iconName, "", SEPUtils.toLong(iconValue), treePanel, dbConnection); //$NON-NLS-1$
				dlg.setVisible(true);
			}
		} else if (iconName.equals("newdayevent")) {
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				setServerConnection(dbConnection);
				// Both the term and the newday event are read using the node value as id, and if
				// either is missing nothing is shown. A newday event without fixed parameters gets
				// only an information message instead of the dialog.
				Terms term = getDataAccess().getTerm(Long.parseLong(iconValue));
				NewdayEvents ndevent = getDataAccess().getNewdayEvent(Long.parseLong(iconValue));
				if (ndevent == null || term == null) {
					return;
				}
				if (ndevent.getParamsFix() != null) {
					PropertiesNewdayEvent_actionPerformed(itemName, iconName, parentItem, iconValue);
				} else {
					JOptionPane.showMessageDialog(this,
							LocalStrings.getString("ScheduleDates.Tageswechsel:") + LocalStrings.getString("ScheduleDates.keine_weitere_Information_vorhanden.") + "\n\n", sTitle,
							JOptionPane.INFORMATION_MESSAGE);
				}
			}
		} else if (iconName.equals("commandevent")) { //$NON-NLS-1$
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings.getString("ScheduleDates.Termin_fuer_Befehl") + itemName + LocalStrings.getString("ScheduleDates._im_Zeitplan_") + parentItem //$NON-NLS-1$ //$NON-NLS-2$
						+ "'", ScheduleDialogTypes.COMMAND_PROP, iconName, parentItem, SEPUtils.toLong(iconValue), treePanel, dbConnection); //$NON-NLS-1$
				dlg.setVisible(true);
			}
		} else if (iconName.equals("restoreevent")) { //$NON-NLS-1$
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings.getString("ScheduleDates.Termin_fuer_Ruecksicherung") + itemName + LocalStrings.getString("ScheduleDates._im_Zeitplan_") + parentItem //$NON-NLS-1$ //$NON-NLS-2$
						+ "'", ScheduleDialogTypes.RESTORE_PROP, iconName, parentItem, SEPUtils.toLong(iconValue), treePanel, dbConnection); //$NON-NLS-1$
				dlg.setVisible(true);
			}
		} else if (iconName.equals("migrationevent")) { //$NON-NLS-1$
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings.getString("ScheduleDates.Termin_fuer_Migration") + itemName + LocalStrings.getString("ScheduleDates._im_Zeitplan_") + parentItem //$NON-NLS-1$ //$NON-NLS-2$
						+ "'", ScheduleDialogTypes.MIGRATION_PROP, iconName, parentItem, SEPUtils.toLong(iconValue), treePanel, dbConnection); //$NON-NLS-1$
				dlg.setVisible(true);
			}
		} else if ((iconName.equals("task")) || (iconName.equals("task_ok")) || (iconName.equals("task_bad")) || (iconName.equals("task_info"))) {

			// Task nodes open the task dialog with the group name taken from their parent node's
			// label.
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				setServerConnection(dbConnection);

				String task = treePanel.getSelectedNodeString();
				String taskgroup = treePanel.getSelectedNode().getParent().toString();
				taskgroup = removeIndex(taskgroup);
				TaskDialog taskDialog = new TaskDialog(parent, task, treePanel, getServerConnection(), taskgroup, "");
				taskDialog.setVisible(true);
			}
		} else if (iconName.equals("taskgroup")) {
			LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
			if (dbConnection != null) {
				String taskgroup = treePanel.getSelectedNodeString();
				taskgroup = removeIndex(taskgroup);
				TaskGroupDialog dlg = new TaskGroupDialog(this, taskgroup, treePanel, dbConnection);
				dlg.setVisible(true);
				// Runs after setVisible returns and rebuilds the group's child nodes from the
				// cached relations.
				updateTaskGroup();
			}

		}

		else {
			// Any icon name not handled above gets an error message.
			JXOptionPane.showMessageDialog(this, LocalStrings.getString("ScheduleDates.Eigenschaften_an_dieser_Position_nicht_moeglich"), //$NON-NLS-1$
					sTitle, JOptionPane.ERROR_MESSAGE);
		} /* end if */

		getToolBar().getProperties().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		setButtons(true);
	}

	void Help_actionPerformed(ActionEvent event) {
		// Passes this class to ProgramExecuter.startBrowser.
		ProgramExecuter.startBrowser(getClass());
	}

	// *************************************************************************
	// SymPropertyChange
	// *************************************************************************

	class SymPropertyChange implements PropertyChangeListener {
		/**
		 * Forwards only events raised by treePanel itself.
		 */
		public void propertyChange(PropertyChangeEvent event) {
			Object object = event.getSource();
			if (object == treePanel) {
				treePanel_propertyChange(event);
			}
		}
	}

	// *************************************************************************
	// event propertyChange for treePanel
	// *************************************************************************

	void treePanel_propertyChange(PropertyChangeEvent event) {

		// Property names are compared with literals. 'value' asks fillChilds to load a clock
		// node's events, 'mouse' refreshes the selection, and 'popup' rebuilds the context menu.
		if (event.getPropertyName() == "value") { //$NON-NLS-1$
			fillChilds();
		} else if (event.getPropertyName() == "mouse") { //$NON-NLS-1$
			// tree selection rows changes -> refresh property view with the selected answer
			valueChanged_actionPerformed();
			// An old value of 'Double' marks a double click, which acts like pressing the
			// properties button.
			if (event.getOldValue() == "Double") { //$NON-NLS-1$
				// doubleclick -> access to PropertiesDialog
				getToolBar().getProperties().doClick();
			} /* end if */

		} else if (event.getPropertyName() == "popup") { //$NON-NLS-1$

			// For 'popup' the new value is the clicked node, and the old value is the MouseEvent
			// used to place the menu.
			IconNode node = (IconNode) event.getNewValue();
			treePanel.removeAllPopupItems();

			// Prefix checks run first, so clock nodes ('event…') and servers get only the
			// properties item. 'newdayevent' does not start with 'event' and gets the help item
			// instead.
			if (node.getIconName().startsWith("root")) { // root
				treePanel.addPopupItem(expandAllMI);
				treePanel.addPopupItem(collapseAllMI);
			} else if (node.getIconName().startsWith("event")) { // time event
				treePanel.addPopupItem(propertiesMI);
			} else if (node.getIconName().startsWith("server")) { // server
				treePanel.addPopupItem(propertiesMI);
			} else if (node.getIconName().startsWith("newdayevent")) { // newday event
				treePanel.addPopupItem(helpMI);
			} else {
				// node is non root node
				if (node.getIconName().equals("task")) { // task node from taskgroupevent
					treePanel.addPopupItem(node, immediateMI);
					treePanel.addPopupItem(propertiesTaskInTaskGroupMI);
				} else if (node.getIconName().equals("taskevent")) { // task event node
					treePanel.addPopupItem(propertiesMI);
					treePanel.addPopupItem(propertiesTaskMI);
					treePanel.addPopupItem(deleteMI);
				} else if (node.getIconName().equals("taskgroupevent")) { // task group event node
					treePanel.addPopupItem(propertiesMI);
					treePanel.addPopupItem(propertiesTaskGroupMI);
					treePanel.addPopupItem(deleteMI);
				} else if (!node.getIconName().equals("taskgroup")) { // !task event node
					if (node.getIconName().equals("restore")) {
						treePanel.addPopupItem(immediateMI);
					} else {
						treePanel.addPopupItem(propertiesMI);
						treePanel.addPopupItem(deleteMI);
					}
				}
			}
			// expand and collapse of the selected node only for inner nodes with children
			if ((node.getChildCount() > 0) && (node.getLevel() > 0)) {
				expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_selected")); //$NON-NLS-1$ ;
				collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_selected")); //$NON-NLS-1$ ;
				treePanel.addPopupItem(new JSeparatorEx());
				treePanel.addPopupItem(expandAllMI);
				treePanel.addPopupItem(collapseAllMI);
			} else {
				expandAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Expand_all")); //$NON-NLS-1$ ;
				collapseAllMI.setText(LocalStrings.getString("ComponentLocation.JItem_Collapse_all")); //$NON-NLS-1$ ;
			}

			treePanel.popupShow((MouseEvent) event.getOldValue());

		}

	}

	/**
	 * @param itemName String
	 * @param iconName String
	 * @param parentItem String
	 * @param iconValue String
	 */
	private void PropertiesNewdayEvent_actionPerformed(String itemName, String iconName, String parentItem, String iconValue) {
		// Opens the newday property dialog modally, passing an empty schedule name and the node
		// value as event id.
		LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
		if (dbConnection != null) {
			ScheduleDialog dlg = new ScheduleDialog(parent, LocalStrings.getString("TimeTable.Dialog_Event_for_newday_execution") + itemName + LocalStrings.getString("TimeTable.Dialog_In_schedule") + parentItem //$NON-NLS-1$
					+ "'", ScheduleDialogTypes.NEWDAY_PROP, iconName, "", SEPUtils.toLong(iconValue), treePanel, dbConnection); //$NON-NLS-1$ /* $NON-NLS-2$ */
			dlg.setModal(true);
			dlg.setVisible(true);
		}
	}

	/**
	 * Shows the print dialog, and cancelling skips printing. A PrinterException from print is
	 * caught with no further action, and the print button's cursor is reset in both cases.
	 */
	void Print_actionPerformed(ActionEvent event) {
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);
		String jobName = getName();
		job.setJobName(jobName);
		boolean ok = job.printDialog();
		if (ok) {
			try {
				job.print();
			} catch (java.awt.print.PrinterException ex) {
			}
			;
		}
		getToolBar().getPrint().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * The PrinterJob calls this for each page. A new TreePrinter over the current tree and panel
	 * name answers each call, so its return value decides when printing stops.
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException {
		TreePrinter treePrinter = new TreePrinter(treePanel.getTree(), getName());
		return (treePrinter.print(g, pageFormat, pageIndex));
	}

	/**
	 * @return
	 */
	public RMIDataAccess getDataAccess() {
		// Built lazily from the current connection. Because setServerConnection clears it, the
		// first call after a connection change binds to the new server.
		if (dataAccess == null) {
			dataAccess = new RMIDataAccess(getServerConnection());
		}
		return dataAccess;
	}

	public LocalDBConns getServerConnection() {
		return dbConnection;
	}

	/**
	 * Clearing dataAccess here is what ties later getDataAccess calls to this connection, so
	 * callers set the connection first and then call getDataAccess.
	 */
	public void setServerConnection(LocalDBConns dbConnection) {
		this.dbConnection = dbConnection;
		setDataAccess(null);
	}

	@Override
	public ScheduleDatesToolBar getToolBar() {
		// Created on first call, which happens in the constructor when floating is switched off.
		if (toolBar == null) {
			toolBar = new ScheduleDatesToolBar();
		}
		return toolBar;
	}

	public void setDataAccess(RMIDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

	void Immediate_actionPerformed(ActionEvent event) {
		final String method = "Immediate_actionPerformed";
		String iconName = treePanel.getSelectionPathNode().getIconName();
		String iconValue = treePanel.getSelectionPathNode().getIconValue();

		// Every icon name starting with "task" opens the backup dialog with the node value as
		// task. A task node below a task group event has no value and passes its label instead.
		if (iconName.startsWith("task")) {
			try {
				try {
					LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
					if (dbConnection != null) {
						RunBackupDialog dlg = new RunBackupDialog(parent, iconName.equals("task") ? treePanel.getSelectedNodeString() : iconValue, dbConnection);
						dlg.setModal(true);
						dlg.setVisible(true);
					}
				} catch (Exception e) {
				}

			} catch (Throwable e) {
				throw e;
			}
		} else if (iconName.endsWith("restoretask")) {
			// RestoreTaskByTerm

			try {
				LocalDBConns dbConnection = treePanel.getCurrentDBConnection();
				if (dbConnection != null) {
					// Stores '*' through setBTask for this server before the restore wizard is
					// created and initialized with the node value as task.
					LocalGuiSettings.get().setBTask(dbConnection.serverName, "*");
					RestoreWizard dlg = new RestoreWizard(parent, true);
					dlg.initializeWithGivenTask(iconValue, dbConnection);
				}
			} catch (Exception ex) {
				log.error(method, ex);
			}
		}

	}

	/* (non-Javadoc)
	 * @see de.dorrora.sesam.gui.client.dockable.DockableCenterPanel#updateTreeContent()
	 */
	@Override
	public void updateTreeContent() {
		// Listeners are detached while the tree is cleared, rebuilt and re-expanded. They are
		// reattached through invokeLater, which runs after events already on the event queue have
		// been dispatched.
		treePanel.removePropertyChangeListener(lSymPropertyChange);
		treePanel.getTree().removeTreeSelectionListener(lSymTreeSelectionListener);
		treePanel.clear();
		populateTree();
		// Restores the expansion state that saveTreeContent records.
		expandSavedTreePaths(treePanel.getTree());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				treePanel.addPropertyChangeListener(lSymPropertyChange);
				treePanel.getTree().addTreeSelectionListener(lSymTreeSelectionListener);
			}
		});
	}

	@Override
	public void saveTreeContent() {
		// Stores the expansion paths and the selected rows under the panel name.
		saveTreeContent(getName(), TreeUtils.saveExpansionStateByTreePath(treePanel.getTree()));
		saveSelectedTreeItem(getName(), treePanel.getTree().getSelectionRows());
	}

	/**
	 * Resets all seven caches so the next lookups reload from whichever server is current.
	 */
	public void clearEventData() {
		_migrationEvents = null;
		_commandEvents = null;
		_restoreEvents = null;
		_newdayEvents = null;
		_mediaPoolEvents = null;
		_taskEvents = null;
		_taskGroupRelations = null;

	}

	/**
	 * @see de.dorrora.sesam.gui.client.dockable.DockableCenterPanel#addSearchbarToToolbar(com.jidesoft.action.CommandBar)
	 */
	@Override
	public CommandBar addSearchbarToToolbar(CommandBar toolBar) {
		// Delegates the search bar to the tree panel, which also owns the quick filter field
		// returned by getQuickFilterField.
		return (treePanel.addSearchbarToToolbar(toolBar));
	}

	public QuickFilterField getQuickFilterField() {
		return treePanel.getQuickTreeFilterTF();

	}
}
