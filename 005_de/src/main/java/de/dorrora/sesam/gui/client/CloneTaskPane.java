/*
 * Holds a task-cloning form: a tabbed area above a row of OK and Cancel buttons. The tabs are the
 * CloneTaskPanel with the task name fields and two SelectableListPanels for task groups and task
 * events. Button clicks are passed on as ActionEvents, with this pane as source, to listeners
 * registered through addActionListener, and Cancel arrives with the command Cancel. The setter and
 * getter pairs forward unchanged to CloneTaskPanel or to the two list panels, so callers deal only
 * with this pane. Every part is created on the first getter call and reused after that.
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

public class CloneTaskPane extends JPanel {

	private static final long serialVersionUID = 1L;
	private JButton jButtonOK = null;
	private JCancelButton jButtonCancel = null;
	private JPanel jPanelButtons = null;
	private JTabbedPane jTabbedPane = null;
	private SelectableListPanel selectableListPanelTaskGroups = null;
	private CloneTaskPanel cloneTaskPanel = null;
	private SelectableListPanel selectableListPanelRestoreUser = null;
	private SelectableListPanel selectableListPanelTaskEvents = null;
	/**
	 * Field initializers run before the constructor body, so these icons already exist when
	 * initialize builds the list panels that use them.
	 */
	ImageIcons imageIcons = ImageIcons.getInstance();
	ImageIcon taskGroupIcon = new ImageIcon(imageIcons.getImage("tskgroup"));
	ImageIcon taskEventIcon = new ImageIcon(imageIcons.getImage("taskevent"));
	/**
	 * This is the default constructor
	 */
	public CloneTaskPane() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		// Gives a starting size of 400 by 260; the button row goes to the south and the tabs fill
		// the rest.
		this.setBounds(new Rectangle(0, 0, 400, 260));
		this.add(getJPanelButtons(), BorderLayout.SOUTH);
		this.add(getJTabbedPane(), BorderLayout.CENTER);
	}

	public void addActionListener(ActionListener l) {
		// listenerList is the per-component EventListenerList inherited from JComponent, so
		// listeners kept here are separate from the buttons' own listeners.
		listenerList.add(ActionListener.class,l);
	}
	public void removeActionListener(ActionListener l) {
		listenerList.remove(ActionListener.class,l);
	}
	/**
	 * getListenerList holds class and listener in pairs, so the loop steps by two from the end and
	 * calls the last-added listener first. One event is built only when an ActionListener is
	 * found, and all listeners share it. It copies id, command and modifiers but uses this pane as
	 * source, so listeners never see the button itself.
	 */
	public void fireActionPerformed(ActionEvent e) {
		Object[] listeners = listenerList.getListenerList();
		ActionEvent event=null;
		for (int i=listeners.length-2;i>=0;i-=2) {
			if (listeners[i]==ActionListener.class) {
				if (event==null) {
					event = new ActionEvent(this,e.getID(),e.getActionCommand(),e.getModifiers());
				}
				((ActionListener)listeners[i+1]).actionPerformed(event);
			}
		}
	}
	/**
	 * This method initializes jButtonOK
	 *
	 * @return javax.swing.JButton
	 */
	private JButton getJButtonOK() {
		if (jButtonOK == null) {
			jButtonOK = new JButton();
			jButtonOK.setText(LocalStrings.getString("Dialog.Button_OK")); //$NON-NLS-1$
			jButtonOK.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			// The button's own event is passed on. Since no action command is set, its command is
			// the JButton default: the OK button text from LocalStrings.
			jButtonOK.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					fireActionPerformed(e);
				}
			});
		}
		return jButtonOK;
	}

	/**
	 * This method initializes jButtonCancel
	 *
	 * @return de.dorrora.swing.JCancelButton
	 */
	private JCancelButton getJButtonCancel() {
		if (jButtonCancel == null) {
			jButtonCancel = new JCancelButton();
			jButtonCancel.setText(LocalStrings.getString("Dialog.Button_Cancel")); //$NON-NLS-1$
			jButtonCancel.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
			jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Builds an event with the fixed command Cancel and no modifiers, so listeners
					// can tell Cancel from OK by command, whatever the localized button text is.
					ActionEvent ae = new ActionEvent(e.getSource(),e.getID(),"Cancel");
					fireActionPerformed(ae);
				}
			});
		}
		return jButtonCancel;
	}

	/**
	 * This method initializes jPanelButtons
	 *
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanelButtons() {
		if (jPanelButtons == null) {
			jPanelButtons = new JPanel();
			jPanelButtons.setLayout(new FlowLayout());
			// In the south slot BorderLayout uses only the preferred height of 36; the width of 36
			// is ignored and the panel spans the whole pane.
			jPanelButtons.setPreferredSize(new Dimension(36, 36));
			jPanelButtons.add(getJButtonOK(), null);
			jPanelButtons.add(getJButtonCancel(), null);
		}
		return jPanelButtons;
	}

	/**
	 * This method initializes jTabbedPane
	 *
	 * @return javax.swing.JTabbedPane
	 */
	protected JTabbedPane getJTabbedPane() {
		// Tabs are added in the order name, groups, events, at indexes 0, 1 and 2; the method is
		// protected so subclasses can reach the tabbed pane.
		if (jTabbedPane == null) {
			jTabbedPane = new JTabbedPane();
			jTabbedPane.addTab(LocalStrings.getString("CloneTaskPane.Task_Name"), null, getCloneTaskPanel(), null); //$NON-NLS-1$
			jTabbedPane.addTab(LocalStrings.getString("CloneTaskPane.Task_Groups"), null, getSelectableListPanelTaskGroups(), null); //$NON-NLS-1$
			jTabbedPane.addTab(LocalStrings.getString("CloneTaskPane.Task_Events"), null, getSelectableListPanelTaskEvents(), null); //$NON-NLS-1$
			jTabbedPane.setFont(new Font(SepFont.DEFAULT_NAME, Font.PLAIN, SepFont.DEFAULT_SIZE));
		}
		return jTabbedPane;
	}

	/**
	 * This method initializes selectableListPanelTaskGroups
	 *
	 * @return de.dorrora.swing.SelectableListPanel
	 */
	private SelectableListPanel getSelectableListPanelTaskGroups() {
		if (selectableListPanelTaskGroups == null) {
			selectableListPanelTaskGroups = new SelectableListPanel();
			selectableListPanelTaskGroups.setTitle(LocalStrings.getString("CloneTaskPane.Transfer_Values_From")); //$NON-NLS-1$
			selectableListPanelTaskGroups.setRendererIcon(taskGroupIcon);

		}
		return selectableListPanelTaskGroups;
	}

	/**
	 * This method initializes cloneTaskPanel
	 *
	 * @return de.dorrora.sesam.gui.client.CloneTaskPanel
	 */
	public CloneTaskPanel getCloneTaskPanel() {
		if (cloneTaskPanel == null) {
			cloneTaskPanel = new CloneTaskPanel();
		}
		return cloneTaskPanel;
	}

	/**
	 * This method initializes selectableListPanelRestoreUser
	 *
	 * @return de.dorrora.swing.SelectableListPanel
	 */
	private SelectableListPanel getSelectableListPanelRestoreUser() {
		if (selectableListPanelRestoreUser == null) {
			selectableListPanelRestoreUser = new SelectableListPanel();
		}
		return selectableListPanelRestoreUser;
	}

	/**
	 * This method initializes selectableListPanelTaskEvents
	 *
	 * @return de.dorrora.swing.SelectableListPanel
	 */
	private SelectableListPanel getSelectableListPanelTaskEvents() {
		if (selectableListPanelTaskEvents == null) {
			selectableListPanelTaskEvents = new SelectableListPanel();
			// Both list panels use the same Transfer_Values_From title and differ only in icon and
			// data.
			selectableListPanelTaskEvents.setTitle(LocalStrings.getString("CloneTaskPane.Transfer_Values_From")); //$NON-NLS-1$
			selectableListPanelTaskEvents.setRendererIcon(taskEventIcon);
		}
		return selectableListPanelTaskEvents;
	}
	/**
	 * The int and boolean overloads go unchanged to the matching CloneTaskPanel methods. The int
	 * form and getTriState_RestoreUsers carry a three-state value whose encoding is defined in
	 * CloneTaskPanel.
	 */
	public void setSelected_RestoreUsers(int Select)
	{

		getCloneTaskPanel().setSelected_RestoreUsers(Select);
	}
	public void setSelected_RestoreUsers(boolean Select)
	{

		getCloneTaskPanel().setSelected_RestoreUsers(Select);
	}
	public int getTriState_RestoreUsers()
	{
		return getCloneTaskPanel().getTriState_RestoreUsers();
	}
	public boolean isSelected_RestoreUsers()
	{
		return getCloneTaskPanel().isSelected_RestoreUsers();
	}
	/**
	 * Same forwarding as the restore-user methods, applied to the task events choice.
	 */
	public void setSelected_TaskEvents(int Select)
	{

		getCloneTaskPanel().setSelected_TaskEvents(Select);
	}
	public void setSelected_TaskEvents(boolean Select)
	{

		getCloneTaskPanel().setSelected_TaskEvents(Select);
	}
	public int getTriState_TaskEvents()
	{
		return getCloneTaskPanel().getTriState_TaskEvents();
	}
	public boolean isSelected_TaskEvents()
	{
		return getCloneTaskPanel().isSelected_TaskEvents();
	}
	/**
	 * Same forwarding as the restore-user methods, applied to the task groups choice.
	 */
	public void setSelected_TaskGroups(int Select)
	{

		getCloneTaskPanel().setSelected_TaskGroups(Select);
	}
	public void setSelected_TaskGroups(boolean Select)
	{

		getCloneTaskPanel().setSelected_TaskGroups(Select);
	}
	public int getTriState_TaskGroups()
	{
		return getCloneTaskPanel().getTriState_TaskGroups();
	}
	public boolean isSelected_TaskGroups()
	{
		return getCloneTaskPanel().isSelected_TaskGroups();
	}
	/**
	 * The label and text setters write into CloneTaskPanel, and getText_TaskNew reads the TaskNew
	 * text back from it.
	 */
	public void setText_LabelTask(String aText)
	{

		getCloneTaskPanel().setText_LabelTask(aText);
	}
	public void setText_LabelTaskNew(String aText)
	{

		getCloneTaskPanel().setText_LabelTaskNew(aText);
	}
	public void setText_Task(String aText)
	{

		getCloneTaskPanel().setText_Task(aText);
	}
	public void setText_TaskNew(String aText)
	{

		getCloneTaskPanel().setText_TaskNew(aText);
	}
	public String getText_TaskNew()
	{

		return getCloneTaskPanel().getText_TaskNew();
	}
	/**
	 * Returns a fixed revision keyword string, visible only within the package.
	 */
	String getCVSId() {
		return "$Id: CloneTaskPane.java,v 1.11 2011/05/25 14:47:13 dev2 Exp $"; //$NON-NLS-1$
	}
	/**
	 * Replaces the entries of the task groups tab; getSelectedTaskGroupsData returns whichever of
	 * them the list panel reports as selected.
	 */
	public void setTaskGroupRelationsData(ListData taskGroupRelations[])
	{
		getSelectableListPanelTaskGroups().setListData(taskGroupRelations);
	}
	public ListData [] getSelectedTaskGroupsData()
	{
		return getSelectableListPanelTaskGroups().getSelectedListData();
	}
	/**
	 * Same replace-and-read pair, for the task events tab.
	 */
	public void setTaskEventsData(ListData data[])
	{
		getSelectableListPanelTaskEvents().setListData(data);
	}
	public ListData [] getSelectedTaskEventsData()
	{
		return getSelectableListPanelTaskEvents().getSelectedListData();
	}
	/**
	 * Forwards the focus request to CloneTaskPanel, which owns the TaskNew field.
	 */
	public void requestFocus_TaskNew()
	{
		getCloneTaskPanel().requestFocus_TaskNew();
	}

}
