/*
 * A clone-task form: a tab pane holding a name panel, a task-group list and a task-event list
 * above an OK/Cancel button row. Presses of either button are re-fired to listeners registered on
 * this pane through the inherited listenerList, with this pane as the event source. The public
 * setters and getters pass straight through to the CloneTaskPanel or one of the
 * SelectableListPanels. Those panels are built lazily by their getters, and the constructor builds
 * them once through initialize, so every later call reaches the same instances.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.swing.JCancelButton;
import de.dorrora.swing.ListData;
import de.dorrora.swing.SelectableListPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class CloneTaskPane extends javax.swing.JPanel {

	private static final long	serialVersionUID	= 1L;
	private JButton				jButtonOK			= null;
	private JCancelButton		jButtonCancel		= null;
	private JPanel				jPanelButtons		= null;
	private JTabbedPane			jTabbedPane			= null;
	private SelectableListPanel	selectableListPanelTaskGroups	= null;
	private CloneTaskPanel		cloneTaskPanel		= null;
	private SelectableListPanel	selectableListPanelRestoreUser	= null;
	private SelectableListPanel	selectableListPanelTaskEvents	= null;

	/**
	 * Instance field initializers run after super() but before the constructor calls initialize,
	 * so both icons exist by the time the list panels are built and given their renderer icons.
	 */
	ImageIcons					imageIcons			= ImageIcons.getInstance();
	ImageIcon					taskGroupIcon		= new ImageIcon(imageIcons.getImage("tskgroup"));
	ImageIcon					taskEventIcon		= new ImageIcon(imageIcons.getImage("taskevent"));

	public CloneTaskPane() {
		super();
		initialize();
	}

	private void initialize() {
		this.setLayout(new BorderLayout());
		this.setBounds(new Rectangle(0, 0, 400, 260));
		this.add(getJPanelButtons(), BorderLayout.SOUTH);
		this.add(getJTabbedPane(), BorderLayout.CENTER);
	}

	/**
	 * Lazily loaded Class for ActionListener, used as the key in listenerList; add, remove and
	 * fire all resolve it the same way, so the keys always match.
	 */
	static Class		actionListenerClass	= null;

	public void addActionListener(ActionListener l) {
		listenerList.add((actionListenerClass == null ? (actionListenerClass = classForName("java.awt.event.ActionListener")) : actionListenerClass), l);
	}

	public void removeActionListener(ActionListener l) {
		listenerList.remove((actionListenerClass == null ? (actionListenerClass = classForName("java.awt.event.ActionListener")) : actionListenerClass), l);
	}

	/**
	 * The listener array holds (class, listener) pairs and is walked from the end, so the listener
	 * added last is told first; for [AL, a, AL, b], i=2 notifies b, then i=0 notifies a.
	 */
	public void fireActionPerformed(ActionEvent oldEvent) {
		Object[] listeners = listenerList.getListenerList();
		ActionEvent e = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == (actionListenerClass == null ? (actionListenerClass = classForName("java.awt.event.ActionListener")) : actionListenerClass)) {
				// One replacement event is built only once a matching listener is found and is
				// shared by all of them; it keeps the id, command and modifiers but swaps the
				// source for this pane.
				if (e == null)
					e = new ActionEvent(this, oldEvent.getID(), oldEvent.getActionCommand(), oldEvent.getModifiers());
				((ActionListener) listeners[i + 1]).actionPerformed(e);
			}
		}
	}

	private JButton getJButtonOK() {
		if (jButtonOK == null) {
			jButtonOK = new JButton();
			jButtonOK.setText(LocalStrings.getString("Dialog.Button_OK"));
			jButtonOK.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// Forwards the button's own event, whose action command defaults to the button text,
			// which is the localized OK label.
			jButtonOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					fireActionPerformed(e);
				}
			});
		}
		return jButtonOK;
	}

	private JCancelButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new JCancelButton();
			jButtonCancel.setText(LocalStrings.getString("Dialog.Button_Cancel"));
			jButtonCancel.setFont(new Font("Tahoma", Font.PLAIN, 11));
			// Cancel sends a new event with the fixed command "Cancel" whatever the localized
			// button text is, so listeners can tell it apart from OK; the modifiers are dropped
			// here.
			jButtonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Object source = e.getSource();
					int id = e.getID();
					String command = "Cancel";
					ActionEvent ae = new ActionEvent(source, id, command);
					fireActionPerformed(ae);
				}
			});
		}
		return jButtonCancel;
	}

	private JPanel getJPanelButtons() {
		if (jPanelButtons == null) {
			jPanelButtons = new JPanel();
			jPanelButtons.setLayout(new FlowLayout());
			// In the SOUTH region only the height of 36 counts; BorderLayout stretches the width
			// to fill the pane.
			jPanelButtons.setPreferredSize(new Dimension(36, 36));
			jPanelButtons.add(getJButtonOK(), null);
			jPanelButtons.add(getJButtonCancel(), null);
		}
		return jPanelButtons;
	}

	private JTabbedPane getJTabbedPane() {
		if (jTabbedPane == null) {
			jTabbedPane = new JTabbedPane();
			// Tab order is name, then task groups, then task events.
			jTabbedPane.addTab(LocalStrings.getString("CloneTaskPane.Task_Name"), null, getCloneTaskPanel(), null);
			jTabbedPane.addTab(LocalStrings.getString("CloneTaskPane.Task_Groups"), null, getSelectableListPanelTaskGroups(), null);
			jTabbedPane.addTab(LocalStrings.getString("CloneTaskPane.Task_Events"), null, getSelectableListPanelTaskEvents(), null);

		}
		return jTabbedPane;
	}

	private SelectableListPanel getSelectableListPanelTaskGroups() {
		if (selectableListPanelTaskGroups == null) {
			selectableListPanelTaskGroups = new SelectableListPanel();
			// The group list and the event list use the same title key.
			selectableListPanelTaskGroups.setTitle(LocalStrings.getString("CloneTaskPane.Transfer_Values_From"));
			selectableListPanelTaskGroups.setRendererIcon(taskGroupIcon);
		}
		return selectableListPanelTaskGroups;
	}

	private CloneTaskPanel getCloneTaskPanel() {
		if (cloneTaskPanel == null) {
			cloneTaskPanel = new CloneTaskPanel();
		}
		return cloneTaskPanel;
	}

	private SelectableListPanel getSelectableListPanelRestoreUser() {
		if (selectableListPanelRestoreUser == null) {
			selectableListPanelRestoreUser = new SelectableListPanel();
		}
		return selectableListPanelRestoreUser;
	}

	private SelectableListPanel getSelectableListPanelTaskEvents() {
		if (selectableListPanelTaskEvents == null) {
			selectableListPanelTaskEvents = new SelectableListPanel();
			selectableListPanelTaskEvents.setTitle(LocalStrings.getString("CloneTaskPane.Transfer_Values_From"));
			selectableListPanelTaskEvents.setRendererIcon(taskEventIcon);
		}
		return selectableListPanelTaskEvents;
	}

	/**
	 * These state accessors delegate to the CloneTaskPanel on the first tab; the int overloads
	 * carry a tri-state value whose meaning is defined by that panel.
	 */
	public void setSelected_RestoreUsers(int state) {
		getCloneTaskPanel().setSelected_RestoreUsers(state);
	}

	public void setSelected_RestoreUsers(boolean b) {
		getCloneTaskPanel().setSelected_RestoreUsers(b);
	}

	public int getTriState_RestoreUsers() {
		return getCloneTaskPanel().getTriState_RestoreUsers();
	}

	public boolean isSelected_RestoreUsers() {
		return getCloneTaskPanel().isSelected_RestoreUsers();
	}

	public void setSelected_TaskEvents(int state) {
		getCloneTaskPanel().setSelected_TaskEvents(state);
	}

	public void setSelected_TaskEvents(boolean b) {
		getCloneTaskPanel().setSelected_TaskEvents(b);
	}

	public int getTriState_TaskEvents() {
		return getCloneTaskPanel().getTriState_TaskEvents();
	}

	public boolean isSelected_TaskEvents() {
		return getCloneTaskPanel().isSelected_TaskEvents();
	}

	public void setSelected_TaskGroups(int state) {
		getCloneTaskPanel().setSelected_TaskGroups(state);
	}

	public void setSelected_TaskGroups(boolean b) {
		getCloneTaskPanel().setSelected_TaskGroups(b);
	}

	public int getTriState_TaskGroups() {
		return getCloneTaskPanel().getTriState_TaskGroups();
	}

	public boolean isSelected_TaskGroups() {
		return getCloneTaskPanel().isSelected_TaskGroups();
	}

	public void setText_LabelTask(String text) {
		getCloneTaskPanel().setText_LabelTask(text);
	}

	public void setText_LabelTaskNew(String text) {
		getCloneTaskPanel().setText_LabelTaskNew(text);
	}

	public void setText_Task(String text) {
		getCloneTaskPanel().setText_Task(text);
	}

	public void setText_TaskNew(String text) {
		getCloneTaskPanel().setText_TaskNew(text);
	}

	public String getText_TaskNew() {
		return getCloneTaskPanel().getText_TaskNew();
	}

	String getCVSId() {
		return "$Id: CloneTaskPane.java,v 1.5 2008/11/20 11:35:51 devuser Exp $";
	}

	/**
	 * Returns only the entries currently selected in the task-group list.
	 */
	public ListData[] getSelectedTaskGroupsData() {
		return getSelectableListPanelTaskGroups().getSelectedListData();
	}

	public ListData[] getSelectedTaskEventsData() {
		return getSelectableListPanelTaskEvents().getSelectedListData();
	}

	/**
	 * Replaces the contents of the task-event list with the given entries.
	 */
	public void setTaskEventsData(ListData[] listData) {
		getSelectableListPanelTaskEvents().setListData(listData);
	}

	public void requestFocus_TaskNew() {
		getCloneTaskPanel().requestFocus_TaskNew();
	}

	public void setTaskGroupRelationsData(ListData[] listData) {
		getSelectableListPanelTaskGroups().setListData(listData);
	}

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the lazy field
	 * lookups inside expressions need no throws clause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
