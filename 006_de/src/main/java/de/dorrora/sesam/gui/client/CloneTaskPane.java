/*
 * Panel for cloning a task: a tab with the name fields, a tab listing task groups and a tab
 * listing task events, above an OK and a Cancel button. Clicks on either button are re-fired to
 * listeners registered through addActionListener, with this pane as the event source; OK keeps the
 * button's own command string while Cancel always sends "Cancel", which is how listeners tell them
 * apart. Most public setters and getters forward to the lazily created CloneTaskPanel, and the two
 * list tabs are filled and read through setTaskEventsData, setTaskGroupRelationsData and the
 * getSelected methods. Every child component is created on its first getter call and reused
 * afterwards.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.model.TaskEvents;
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
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class CloneTaskPane
	extends
		JPanel
	{

	private static final long	serialVersionUID	= 1L;

	private JButton				jButtonOK			= null;

	private JCancelButton		jButtonCancel		= null;

	private JPanel				panelButtons		= null;

	private JTabbedPane			tabbedPane			= null;

	private SelectableListPanel	selectableListPanelTaskGroups	= null;

	private CloneTaskPanel		cloneTaskPanel		= null;

	private SelectableListPanel	selectableListPanelRestoreUser	= null;

	private SelectableListPanel	selectableListPanelTaskEvents	= null;

	/**
	 * Icons are loaded once per pane and handed to the list renderers in the two list getters.
	 */
	ImageIcon					taskGroupIcon		= SesamIconsFactory.getImageIcon( "/images/tskgroup.gif" );
	ImageIcon					taskEventIcon		= SesamIconsFactory.getImageIcon( "/images/taskevent.gif" );

	/**
	 * This is the default constructor
	 */
	public CloneTaskPane() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// BorderLayout puts the buttons in SOUTH and the tabs in CENTER, so the tabs take all
		// remaining space.
		this.setLayout( new BorderLayout() );
		this.setBounds( new Rectangle( 0, 0, 400, 260 ) );
		this.add( getPanelButtons() , BorderLayout.SOUTH );
		this.add( getTabbedPane() , BorderLayout.CENTER );
	}

	// EVENTS

	/**
	 * Adds the specified action listener to receive action events from this component. 
	 * 
	 * @param l
	 */
	public void addActionListener( ActionListener l ) {
		// Uses JComponent's inherited listenerList, the same store fireActionPerformed reads.
		listenerList.add( ActionListener.class , l );
	}

	/**
	 * Removes the specified action listener so it no longer receives action events from this component. 
	 * 
	 * @param l
	 */
	public void removeActionListener( ActionListener l ) {
		listenerList.remove( ActionListener.class , l );
	}

	/**
	 * Fires an action event to all listeners. 
	 * 
	 * @param oldEvent
	 */
	public void fireActionPerformed( ActionEvent oldEvent ) {
		// EventListenerList stores alternating entries, a listener class followed by the listener
		// itself.
		Object[] listeners = listenerList.getListenerList();
		ActionEvent e = null;
		// Walks the pairs from the end, so the most recently added listener is notified first;
		// with two listeners the array has length 4 and i takes the values 2 and 0.
		for ( int i = listeners.length - 2; i >= 0; i -= 2 ) {
			if ( listeners[i] == ActionListener.class ) {
				if ( e == null ) {
					// The event is created only once an ActionListener is found and is then shared
					// by every listener; it keeps the id, command and modifiers of the original
					// but names this pane as the source.
					e = new ActionEvent( this , oldEvent.getID() , oldEvent.getActionCommand() , oldEvent.getModifiers() );
				}
				( (ActionListener) listeners[i + 1] ).actionPerformed( e );
			}
		}
	}

	/**
	 * This method initializes jButtonOK	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButtonOK() {
		if ( jButtonOK == null ) {
			jButtonOK = new JButton();
			jButtonOK.setText( LocalStrings.getString("Dialog.Button_OK") ); //$NON-NLS-1$
			jButtonOK.setFont( new Font( SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE ) );
			jButtonOK.addActionListener( new ActionListener() {

				public void actionPerformed( ActionEvent e ) {
					// OK forwards the original event, so its command is the button's action
					// command, by default its text.
					fireActionPerformed( e );
				}
			} );
		}
		return jButtonOK;
	}

	/**
	 * This method initializes jButtonCancel	
	 * 	
	 * @return de.dorrora.swing.JCancelButton	
	 */
	private JCancelButton getJButtonCancel() {
		if ( jButtonCancel == null ) {
			jButtonCancel = new JCancelButton();

			jButtonCancel.setText( LocalStrings.getString("Dialog.Button_Cancel") ); //$NON-NLS-1$
			jButtonCancel.setFont( new Font( SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE ) );
			jButtonCancel.addActionListener( new ActionListener() {

				public void actionPerformed( ActionEvent e ) {
					Object source = e.getSource();
					int id = e.getID();
					// A fixed command replaces the button text, so listeners can detect cancel
					// without depending on the localized label.
					String command = "Cancel";
					// The source here is still the button; fireActionPerformed replaces it with
					// this pane.
					ActionEvent ae = new ActionEvent( source , id , command );

					fireActionPerformed( ae );
				}
			} );
		}
		return jButtonCancel;
	}

	/**
	 * This method initializes panelButtons	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanelButtons() {
		if ( panelButtons == null ) {
			panelButtons = new JPanel();
			panelButtons.setLayout( new FlowLayout() );
			// A fixed 36-pixel preferred height keeps the button row from growing in the SOUTH
			// area.
			panelButtons.setPreferredSize( new Dimension( 36, 36 ) );
			panelButtons.add( getJButtonOK() , null );
			panelButtons.add( getJButtonCancel() , null );
		}
		return panelButtons;
	}

	/**
	 * This method initializes tabbedPane	
	 * 	
	 * @return javax.swing.JTabbedPane	
	 */
	protected JTabbedPane getTabbedPane() {
		if ( tabbedPane == null ) {
			tabbedPane = new JTabbedPane();
			// Tab order is name, groups, events; getTabbedPane is protected, so subclasses may
			// rely on these positions.
			tabbedPane.addTab( LocalStrings.getString("CloneTaskPane.Task_Name") , getCloneTaskPanel() ); //$NON-NLS-1$
			tabbedPane.addTab( LocalStrings.getString("CloneTaskPane.Task_Groups") , getSelectableListPanelTaskGroups() ); //$NON-NLS-1$
			tabbedPane.addTab( LocalStrings.getString("CloneTaskPane.Task_Events") , getSelectableListPanelTaskEvents() ); //$NON-NLS-1$
			tabbedPane.setFont( new Font( SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE ) );
		}
		return tabbedPane;
	}

	/**
	 * This method initializes selectableListPanelTaskGroups	
	 * 	
	 * @return de.dorrora.swing.SelectableListPanel	
	 */
	private SelectableListPanel getSelectableListPanelTaskGroups() {
		if ( selectableListPanelTaskGroups == null ) {
			selectableListPanelTaskGroups = new SelectableListPanel();
			// Both list tabs use the same localized title and differ only in their icon and
			// content.
			selectableListPanelTaskGroups.setTitle( LocalStrings.getString("CloneTaskPane.Transfer_Values_From") ); //$NON-NLS-1$
			selectableListPanelTaskGroups.setRendererIcon( taskGroupIcon );
		}
		return selectableListPanelTaskGroups;
	}

	/**
	 * This method initializes cloneTaskPanel	
	 * 	
	 * @return de.dorrora.sesam.gui.client.CloneTaskPanel	
	 */
	public CloneTaskPanel getCloneTaskPanel() {
		if ( cloneTaskPanel == null ) {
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
		if ( selectableListPanelRestoreUser == null ) {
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
		if ( selectableListPanelTaskEvents == null ) {
			selectableListPanelTaskEvents = new SelectableListPanel();

			selectableListPanelTaskEvents.setTitle( LocalStrings.getString("CloneTaskPane.Transfer_Values_From") ); //$NON-NLS-1$
			selectableListPanelTaskEvents.setRendererIcon( taskEventIcon );
		}
		return selectableListPanelTaskEvents;
	}

	public void setSelected_RestoreUsers( int state ) {
		// Each _RestoreUsers, _TaskEvents and _TaskGroups accessor delegates to CloneTaskPanel, in
		// both a tri-state int form and a boolean form.
		getCloneTaskPanel().setSelected_RestoreUsers( state );
	}

	public void setSelected_RestoreUsers( boolean b ) {
		getCloneTaskPanel().setSelected_RestoreUsers( b );
	}

	public int getTriState_RestoreUsers() {
		return getCloneTaskPanel().getTriState_RestoreUsers();
	}

	public boolean isSelected_RestoreUsers() {
		return getCloneTaskPanel().isSelected_RestoreUsers();
	}

	public void setSelected_TaskEvents( int state ) {
		getCloneTaskPanel().setSelected_TaskEvents( state );
	}

	public void setSelected_TaskEvents( boolean b ) {
		getCloneTaskPanel().setSelected_TaskEvents( b );
	}

	public int getTriState_TaskEvents() {
		return getCloneTaskPanel().getTriState_TaskEvents();
	}

	public boolean isSelected_TaskEvents() {
		return getCloneTaskPanel().isSelected_TaskEvents();
	}

	public void setSelected_TaskGroups( int state ) {
		getCloneTaskPanel().setSelected_TaskGroups( state );
	}

	public void setSelected_TaskGroups( boolean b ) {
		getCloneTaskPanel().setSelected_TaskGroups( b );
	}

	public int getTriState_TaskGroups() {
		return getCloneTaskPanel().getTriState_TaskGroups();
	}

	public boolean isSelected_TaskGroups() {
		return getCloneTaskPanel().isSelected_TaskGroups();
	}

	public void setText_LabelTask( String text ) {
		getCloneTaskPanel().setText_LabelTask( text );
	}

	public void setText_LabelTaskNew( String text ) {
		getCloneTaskPanel().setText_LabelTaskNew( text );
	}

	public void setText_Task( String text ) {
		getCloneTaskPanel().setText_Task( text );
	}

	public void setText_TaskNew( String text ) {
		getCloneTaskPanel().setText_TaskNew( text );
	}

	public String getText_TaskNew() {
		return getCloneTaskPanel().getText_TaskNew();
	}

	public ListData[] getSelectedTaskGroupsData() {
		// Returns only the entries the user selected in the task group tab.
		return getSelectableListPanelTaskGroups().getSelectedListData();
	}

	public ListData[] getSelectedTaskEventsData() {
		return getSelectableListPanelTaskEvents().getSelectedListData();
	}
	
	public void setTaskEventsData(List<TaskEvents> teList) {
		// One ListData per task event, in list order; an empty list gives an empty array and an
		// empty tab.
		ListData[] lda = new ListData[teList.size()];
		for (int i = 0; i < lda.length; i++) {
			ListData ld = new ListData();
			// Each entry shows the name of the event's schedule, not a name of the event itself.
			ld.setText(teList.get(i).getSchedule().getName());
			lda[i] = ld;
		}
		getSelectableListPanelTaskEvents().setListData(lda);
	}

	public void requestFocus_TaskNew() {
		getCloneTaskPanel().requestFocus_TaskNew();
	}

	public void setTaskGroupRelationsData( ListData[] data ) {
		// Replaces the whole task group list with the given array.
		getSelectableListPanelTaskGroups().setListData( data );
	}

}  //  @jve:decl-index=0:visual-constraint="10,10"
