/*
 * Routes item events from the restore wizard's radio buttons, check boxes and combo boxes to one
 * handler per control. Each control is identified by comparing the event source with the component
 * returned by the matching RestoreWizard getter. The handlers update the wizard's shared state,
 * such as the tasks-table and task-tree changed flags, the target path and the mail-backup flags.
 * They also refill combo models or the task tree, and defer popups and some refills with
 * SwingUtilities.invokeLater. The listener needs the constructor that takes the wizard, because
 * every handler dereferences parent.
 */
package de.dorrora.sesam.gui.client.wizard;

import de.dorrora.sesam.gui.client.Globals;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

public class RWItemListener implements ItemListener
{
  RestoreWizard parent = null;

  /**
   * These three localized labels are loaded once when the class is initialised. The combo handlers
   * compare the chosen item against them with equals to recognise the special "other ..." entries.
   */
  private final static String andererAuftrag  = RWStrings.getString("RestoreWizard.anderer_Auftrag..._5"); //$NON-NLS-1$
  private final static String anderesLaufwerk = RWStrings.getString("RestoreWizard.anderes_LW..._6"); //$NON-NLS-1$
  private final static String anderesDatum    = RWStrings.getString("RestoreWizard.anderes_Datum..._7"); //$NON-NLS-1$
  
  /**
  * This is not possible!
  */
  public RWItemListener() {
		try {
			throw new InstantiationException("RestoreWizard cannot have null value."); //$NON-NLS-1$
		} catch (InstantiationException e) {
			e.printStackTrace();
			
		}
	}
  
  /**
   * Constructor for the RW Item Listener.
   * @param parent The {@link RestoreWizard} this listener belongs to.
   **/
  public RWItemListener(RestoreWizard parent)
  {
    this.parent = parent;
  }

	/**
	 * The first matching branch wins, and the complete, not-complete and disk-info buttons share
	 * one handler. Handlers that do not test getStateChange run for deselection as well as
	 * selection, so switching a radio group can call them twice.
	 */
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();
		if (source == parent.getByTasknameRB())
			byTasknameRB_itemStateChanged(e);
		else if (source == parent.getByFilenameRB())
			byFilenameRB_itemStateChanged(e);
		else if (source == parent.getCompleteRB())
			completeRB_itemStateChanged(e);
		else if (source == parent.getNotCompleteRB())
			completeRB_itemStateChanged(e);
		else if (source == parent.getDiskinfoRB())
			completeRB_itemStateChanged(e);
		else if (source == parent.getTaskCB())
			taskCB_itemStateChanged(e);
		else if (source == parent.getFromCB())
			fromCB_itemStateChanged(e);
		else if (source == parent.getToCB())
			toCB_itemStateChanged(e);
		else if (source == parent.getRestoreDriveCB())
			restoreDriveCB_itemStateChanged(e);
		else if (source == parent.getToNewTargetRB())
			toNewTargetRB_itemStateChanged(e);
		else if (source == parent.getToOriginalTargetRB())
			toOriginalTargetRB_itemStateChanged(e);
		else if (source == parent.getTargetNodeCB())
			targetNodeCB_itemStateChanged(e);
		else if (source == parent.getGenRestoreCB())
			genRestoreCB_itemStateChanged(e);
		else if (source == parent.getFilesRB())
			filesRB_itemStateChanged(e);
		else if (source == parent.getMailboxRB())
			mailboxRB_itemStateChanged(e);
		else if (source == parent.getHideMigratedCB())
			getHideMigratedCB_itemStateChanged(e);
		else if (source == parent.getGenerationCB())
			getGenerationCB_itemStateChanged(e);
		else if (source == parent.getBrokenBackupsCB())
			getBrokenTasksCB_itemStateChanged(e);
		else if (source == parent.getOriginalMailUserRB())
			getOriginalMailUserRB_itemStateChanged(e);
		else if (source == parent.getNewMailUserRB())
			getNewMailUserRB_itemStateChanged(e);		
		else if (source == parent.getOriginalMailFolderRB())
			getOriginalMailFolderRB_itemStateChanged(e);
		else if (source == parent.getNewMailFolderRB())
			getNewMailFolderRB_itemStateChanged(e);		
	}

	private void getNewMailFolderRB_itemStateChanged(final ItemEvent itemEvent) {
		// The new-folder and new-user handlers focus their text field and call the update method.
		// The original-folder and original-user handlers only call the reset method.
		parent.getNewMailFolder().requestFocus();
		parent.updateInstance();
		
	}
	private void getOriginalMailFolderRB_itemStateChanged(final ItemEvent e) {
		parent.resetInstance();
		
	}
	private void getNewMailUserRB_itemStateChanged(final ItemEvent itemEvent) {
		parent.getNewMailUser().requestFocus();
		parent.updateMailNode();
	}
	private void getOriginalMailUserRB_itemStateChanged(final ItemEvent e) {
		parent.resetMailNode();
	}
	
	private void getHideMigratedCB_itemStateChanged(ItemEvent e) {
		parent.setTasksTableChanged(true);
		final boolean isFilled = parent.fillAllData();
		// Column index 11 is hidden while the box is selected by forcing minimum, preferred and
		// maximum width to 0. On deselection it gets a preferred width of 220 and a maximum of
		// 440.
		final TableColumn column = parent.getTasksTable().getColumnModel().getColumn(11);
		if(e.getStateChange() == ItemEvent.SELECTED){
			column.setMinWidth(0);
			column.setPreferredWidth(0);
			column.setMaxWidth(0);
		} else {
			column.setMinWidth(0);
			column.setPreferredWidth(220);
			column.setMaxWidth(440);
		}
		
		/*
		 * Weiter-Button enablen/disablen
		 */
		int cnt = parent.getTasksTable().getSelectedColumnCount();
		// Next is enabled only while the tasks table reports at least one selected column.
		parent.getWeiterButton().setEnabled(cnt > 0);
		// When fillAllData reports that nothing was filled, the Back button is clicked
		// programmatically, which fires its action listeners and steps the wizard back.
		if(isFilled)
			parent.getTasksTable().repaint();
		else
			parent.getBackwardButton().doClick();
	}
	
	private void getGenerationCB_itemStateChanged(ItemEvent e) {
		// The task tree is marked for rebuilding only while the generation box is enabled and the
		// table has a selection. Otherwise the change has no effect here.
		if(parent.getGenerationCB().isEnabled()){
			int cnt = parent.getTasksTable().getSelectedColumnCount();
			if (cnt > 0) {
				parent.setTaskTreeChanged(true);
			}
		}
	}
	private void getBrokenTasksCB_itemStateChanged(ItemEvent e) {
		parent.setTasksTableChanged(true);
		boolean isFilled = parent.fillAllData();
		/*
		 * Weiter-Button enablen/disablen
		 */
		int cnt = parent.getTasksTable().getSelectedColumnCount();
		parent.getWeiterButton().setEnabled(cnt > 0);
		if(isFilled)
			parent.getTasksTable().repaint();
		else
			parent.getBackwardButton().doClick(); 
	}

	/**
	 * Callback: The 'by taskname' radio button was selected or deselected;
	 * disable the search pattern text field and focus the task combo box.
	 * 
	 * @param e
	 *            The event caused by this action.
	 **/
	void byTasknameRB_itemStateChanged(ItemEvent e) {

		// Any exception from these component calls is swallowed, so the tasks table is still
		// marked as changed below.
		try {
			parent.getSearchPatternLabel().setForeground(Color.gray);
			parent.getSearchPatternTextField().setEnabled(false);
			parent.getSearchPatternTextField().setEditable(false);
			parent.getTaskCB().requestFocus();
		} catch (Exception causedBySearchDialog) {
		}

		parent.setTasksTableChanged(true);
	}

	/**
	 * Callback: The 'by file' radio button was selected or deselected;
	 * activate the search pattern text field.
	 * 
	 * @param e
	 *            The event caused by this action.
	 **/
	void byFilenameRB_itemStateChanged(ItemEvent e) {

		try {
			parent.getSearchPatternLabel().setForeground(Color.black);
			parent.getSearchPatternTextField().setEnabled(true);
			parent.getSearchPatternTextField().setEditable(true);
			parent.getSearchPatternTextField().setBackground(Color.white);
			
			// The text stored under this key by the search-pattern focus-lost handler
			// (Globals.clip with the same key) is put back into the field. A null or empty stored
			// pattern leaves the field as it is.
			String clippedPattern = Globals.getClipped("clippedPattern");
			if (clippedPattern != null && clippedPattern.length() > 0) {
				parent.getSearchPatternTextField().setText(clippedPattern);
			}
			
			parent.getSearchPatternTextField().requestFocus();
		} catch (Exception causedBySearchDialog) {
		}

		parent.setTasksTableChanged(true);
	}  
  
  /**
   * Callback: The complete, not complete or disk info radio button changed;
   * update the target path and the dependent fields.
   * @param e The event caused by this action.
   **/  
  void completeRB_itemStateChanged(ItemEvent e)
  {
	String backupType = parent.getBackupType();
    // The target path is read fresh from the restore-path field on every call and written back to
    // it at the end.
    parent.setTargetPath(parent.getRestorePath().getText());

    // This undoes the disk-info substitution. Example: with "/data" in the field, choosing disk
    // info saves "/data" as the old path and shows "/tmp/disk_info". Switching back to complete or
    // not-complete reads "/tmp/disk_info" and restores "/data".
    if ((parent.getCompleteRB().isSelected() || parent.getNotCompleteRB().isSelected()) && parent.getTargetPath().equals("/tmp/disk_info"))    parent.setTargetPath(parent.getOldTargetPath());
    if (parent.getCompleteRB().isSelected())
    {
      // For a complete restore, mail backup is cleared only when the backup source is "all",
      // compared without case. Otherwise the flag keeps its value.
      if (parent.getBackupSource().equalsIgnoreCase("all")) parent.setMailBackup (false);
    }
    else if (parent.getNotCompleteRB().isSelected())
    {
      // Mail backup is set only for one of the listed backup types, and only while the overwrite
      // flag is false. The overwrite flag is set by the files radio button and cleared by the
      // mailbox radio button.
      if (!(backupType.equalsIgnoreCase("slox") ||
    		backupType.startsWith("SuSE Linux O") ||
    		backupType.equalsIgnoreCase("ox") ||
    		backupType.startsWith("Open-Exchange") || 
    		backupType.startsWith("Open-Xchange") || 
    		backupType.equalsIgnoreCase("scalix") ||
    		backupType.equalsIgnoreCase("zarafa")) || parent.isOverwriteMailBackup())
        parent.setMailBackup (false);
      else
      	parent.setMailBackup (true);
    }
    
    else if (parent.getDiskinfoRB().isSelected())
    {
      parent.setOldTargetPath(parent.getRestorePath().getText());
      parent.setTargetPath("/tmp/disk_info");
    }
    else
    {
      // When none of the three buttons is selected, the method returns before touching the field
      // and the dependent fields.
      return;
    }
    
    parent.getRestorePath().setText(parent.getTargetPath());
    parent.switchTargetFields (parent.isMailBackup());
    parent.switchBackupTypeDependingFields();
    parent.getTabbedPane().repaint();
  }



  /**
   * Callback: A task was selected. 'Other task' refills the task list and shows it,
   * any other task refreshes the date fields and the source field.
   * @param e The event caused by this action.
   **/
  void taskCB_itemStateChanged(final ItemEvent e)
  {
    // Only selection events are handled, so the deselection of the previous task does nothing.
    if(e.getStateChange() == ItemEvent.SELECTED)
    {
      parent.beginWaitingCursor();
      // For the "other" entry the task list is refilled at once. The popup is deferred so it opens
      // after this event has been processed.
      if(e.getItem().equals (RWItemListener.andererAuftrag)){
    	parent.fillTaskCB();
        SwingUtilities.invokeLater(
    		new Runnable() 
    		{
    			public void run() {
    				parent.getTaskCB().showPopup();
    			}
    		}
        );
      } 
      else if (!parent.isSkipUpdateTaskCB())
      {
        // The date and source refills run later on the event thread, after endWaitingCursor below
        // has already been called.
        SwingUtilities.invokeLater(
    		new Runnable() {
    			public void run() {
		    		parent.fillFromCB();
		    	    parent.fillToCB();
	    			parent.fillSourceTextField();
    			}
    		}
        );  
      }
      parent.endWaitingCursor();
      parent.setTasksTableChanged(true);
    }
  }

  /**
   * Callback: If the item 'other date' is chosen, reload the dates from the database
   * and show the list again.
   * @param e The event caused by this action.
   **/
  void fromCB_itemStateChanged(ItemEvent e)
  {
    parent.setTasksTableChanged(true);
    // No state check is made here, so the comparison runs for deselection too. Only the "other
    // date" label triggers the reload.
    if(e.getItem().equals (RWItemListener.anderesDatum))
    {
    SwingUtilities.invokeLater(
		new Runnable() {
			public void run() {
		        parent.fillFromCB_viaDB();
				parent.fillToCB();
        		// An empty date list after the reload disables Next. Otherwise the popup is shown
        		// so a date can be picked at once.
        		if(parent.getFromCBModel().isEmpty()){
        			parent.getWeiterButton().setEnabled(false);
        		}
        		else{
        			parent.getFromCB().showPopup();
        		}
			}
		}
    	);  
    }
  }
  
  /**
   * Callback: The end date changed; mark the tasks table as changed.
   * @param e The event caused by this action.
   **/
  void toCB_itemStateChanged(ItemEvent e)
  {
    parent.setTasksTableChanged(true);
  }

  void restoreDriveCB_itemStateChanged(ItemEvent e)
  {
    if(e.getStateChange() == ItemEvent.SELECTED)
    {
      // The "other drive" entry refills the drive list and reopens it. Any other drive refills the
      // interface model.
      if(e.getItem().equals (RWItemListener.anderesLaufwerk))
      {
        parent.fillRestoreDriveCB();
        SwingUtilities.invokeLater(
    		new Runnable() {
    			public void run() {
    				parent.getRestoreDriveCB().showPopup();
    			}
    		}
    	);
    	} else {
    		parent.fillInterfaceCBModel();
    	}
    }
  }

  void toNewTargetRB_itemStateChanged(ItemEvent e)
  {
    try
    {
      parent.getFolderCB().setEnabled (true);
      // Unless a given restore task is in use, the folder box is selected for both new and
      // original targets. Only its enabled state differs between the two handlers.
      if (!parent.useGivenRestoreTask) parent.getFolderCB().setSelected(true);
      parent.updateP2();
      parent.getRestorePath().requestFocus();
    }
    catch (Exception GoalFieldsInSearchDialog) {}
  }

  void toOriginalTargetRB_itemStateChanged(ItemEvent e)
  {
    try
    {
      parent.getFolderCB().setEnabled (false);
      if (!parent.useGivenRestoreTask) parent.getFolderCB().setSelected(true);
      
      parent.updateP2();
    }
    catch (Exception GoalFieldsInSearchDialog) {}
  }

  /**
   * Update parent.getTargetIDCB().
   *
   * @param e The event caused by targetNodeCB.
   **/
  void targetNodeCB_itemStateChanged(ItemEvent e)
  {
    try
    {
      // The target-ID combo is kept at the same index as the target-node combo, so both lists must
      // be in the same order. No selection gives index -1, which clears the ID combo.
      parent.getTargetIDCB().setSelectedIndex(parent.getTargetNodeCB().getSelectedIndex());
    }
    catch (Exception GoalFieldsInSearchDialog) {}
  }

  /**
   * Update parent.getGenerationCB().
   * @param e The event caused by genRestoreCB.
   **/
  void genRestoreCB_itemStateChanged(ItemEvent e)
  {
    try
    {
      // The generation box mirrors the generation-restore box's selection. Any exception is
      // swallowed.
      parent.getGenerationCB().setSelected (parent.getGenRestoreCB().isSelected());
    }
    catch (Exception NoGenerationInSearchDialog) {}
  }
  
  void filesRB_itemStateChanged(ItemEvent e) {
	  if(e.getStateChange() == ItemEvent.SELECTED){
		  // Choosing files clears mail backup and sets the overwrite flag. Choosing the mailbox
		  // does the opposite. Both then mark the task tree as changed and refill it.
		  if (parent.getFilesRB().isSelected())
		  {
		    parent.setMailBackup (false);
		    parent.setOverwriteMailBackup (true);
		  }
		  parent.setTaskTreeChanged(true);
		  parent.fillTaskTree();
	  }
  }

  void mailboxRB_itemStateChanged(ItemEvent e) {
	  if(e.getStateChange() == ItemEvent.SELECTED){
		  if (parent.getMailboxRB().isSelected())
		  {
		    parent.setMailBackup (true);
		    parent.setOverwriteMailBackup (false);
		  }
		  parent.setTaskTreeChanged(true);
		  parent.fillTaskTree();
	  }
  }
}
