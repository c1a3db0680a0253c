/*
 * Keeps the restore wizard's buttons and per-tab data in step with the selected tab of its tabbed
 * pane. On each change it stores the new index, enables Back and Save by position, and relabels
 * the forward button on the start tab. It then runs the refresh routine for the tasks, files or
 * start tab. Fixed indexes 1 to 4 name the filter, tasks, files and start tabs, while the maximum
 * index comes from the pane's component count at construction. Filling of the start tab's
 * comboboxes and label lists is deferred with SwingUtilities.invokeLater.
 */
package de.dorrora.sesam.gui.client.wizard;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RWChangeListener implements ChangeListener {
	private int curTabIndex = 0;
  private int filterTabIndex = 1;
  private int auftraegeTabIndex = 2;
  private int dateienTabIndex = 3;
  private int startTabIndex = 4;
  /**
   * Stays 0 until the wizard constructor sets it; the store button is enabled only on this index.
   */
  private int maxTabIndex = 0;
	RestoreWizard parent = null;
	
	public RWChangeListener() {
		try {
			throw new InstantiationException("RestoreWizard cannot have null value.");
		} catch (InstantiationException  e) {
			e.printStackTrace();
		}
	}
	
	public RWChangeListener(RestoreWizard p) {
		parent = p;
		// Counted once here, e.g. five tabs give a maximum index of 4; tabs added later are not
		// counted.
		setMaxTabIndex(parent.getTabbedPane().getComponentCount() - 1);
	}

	public void stateChanged(ChangeEvent e) {
		Object source = e.getSource();
    if (source == parent.getTabbedPane()) {
    	tabbedPane_stateChanged(e);
    }
	}

	private void tabbedPane_stateChanged(ChangeEvent e) {
		// Exceptions here are swallowed; the label and refresh steps below still run with the last
		// stored index.
		try {
			setCurTabIndex(parent.getTabbedPane().getSelectedIndex());
			parent.getBackwardButton().setEnabled(getCurTabIndex() != 0);
			parent.getStoreButton().setEnabled(getCurTabIndex() == getMaxTabIndex());
			if (getCurTabIndex() == 1) {
				// Entering the filter tab always re-enables the forward button, which the tasks
				// tab may have disabled.
				parent.getWeiterButton().setEnabled(true);
			}
		} catch (Exception er) {
			;
		}
    if (getCurTabIndex() == startTabIndex) {
    	parent.getWeiterButton().setText(RWStrings.getString("RestoreWizard.Starten_123"));
    } else {
    	parent.getWeiterButton().setText(RWStrings.getString("RestoreWizard.Weiter>_121"));	
    }
    // set cursor to searchPatternTextField, if appropriate tab is active
    if ((getCurTabIndex() == filterTabIndex) && (parent.getByFilenameRB().isSelected())) {
    	parent.getSearchPatternTextField().requestFocus();
    }
  
    if (getCurTabIndex() == auftraegeTabIndex)
    	tabbedPane_stateChangedAuftraege();
    if (getCurTabIndex() == dateienTabIndex)
	  	tabbedPane_stateChangedDateien();
    if (getCurTabIndex() == startTabIndex)
    	tabbedPane_stateChangedStart();
    // a tab change closes a visible search dialog
    if (parent.getDialog() != null && parent.getDialog().isVisible()) {
    	parent.getDialog().dispose();
    }
  	}

	/**
	 * Builds the restore name, picks the target panel, then sets complete or partial restore from
	 * the tree: zero selected nodes means complete, otherwise partial.
	 */
	private void tabbedPane_stateChangedStart() {
		
		parent.makeRestoreName();
		parent.updateRTaskTextField();
		
		checkMailBackup();
		
		if (parent.isTaskTreeFilled()) {
			int selectedNodeCount = parent.getSelectedNodeCount(parent.nodes, 0);
			if (selectedNodeCount == 0) {
				parent.getCompleteRB().setSelected(true);
			} else {
				parent.getCompleteRB().setSelected(false);
			}
			if (selectedNodeCount > 0) {
				parent.getNotCompleteRB().setSelected(true);
			} else {
				parent.getNotCompleteRB().setSelected(false);
			}
		}
		
		// A complete task from source "all" forces a complete, non-mail restore and disables the
		// partial option.
		if (parent.getTaskCompleteCB().isSelected() && parent.getBackupSource().equalsIgnoreCase("all")) {
			parent.setMailBackup(false);				
			parent.getCompleteRB().setSelected(true);
			parent.getNotCompleteRB().setEnabled(false);
		}
		
		parent.switchTargetFields(parent.isMailBackup());
		parent.switchBackupTypeDependingFields();
    // Deferred until the current change event is done; generation labels are used only when the
    // generation box is both enabled and selected.
    SwingUtilities.invokeLater(
        new Runnable() {
            public void run() {

							parent.fillTargetComboboxes();

							boolean makeGenRestore = parent.getGenRestoreCB().isEnabled() && parent.getGenRestoreCB().isSelected() ? true : false;
							if (makeGenRestore)
								parent.fillGenerationLabelList();
							else	
								parent.fillLabelList();


							if (parent.isUseRestoreOption()) {
								parent.fillRestoreOption();
							}
							parent.initializeStartTab();
							    		
							parent.updateP2();
            }
        });
    }

	/**
	 * Mail view fields are refreshed only when the task tree changed; the overwrite flag then
	 * forces a file restore before the tree is filled.
	 */
	private void tabbedPane_stateChangedDateien() {
		if (parent.isTaskTreeChanged()) {
			checkMailBackup();
			parent.switchMailViewFields(parent.isMailBackup());
			parent.checkSloxViewFeature();
		}
		if(parent.isOverwriteMailBackup()){
    parent.setMailBackup(false);
    parent.getMailboxRB().setSelected(false);
    parent.getFilesRB().setSelected(true);
	  }
	  
	  parent.fillTaskTree();
	}
	
	/**
	 * Shows the mail target panel only for a mail backup whose type matches one of these names,
	 * some compared ignoring case and some by case-sensitive prefix; every other case shows the
	 * path panel.
	 */
	private void checkMailBackup() {
		boolean mailBackup = parent.isMailBackup();
		String backupType = parent.getBackupType();
		if ((backupType.equalsIgnoreCase("slox") 
					||
					backupType.startsWith("SuSE Linux O")
					||
					backupType.equalsIgnoreCase("ox") 
					||
					backupType.startsWith("Open-Exchange")
					||
					backupType.startsWith("Open-Xchange")
					||
					backupType.equalsIgnoreCase("Scalix")
					||
					backupType.equalsIgnoreCase("zarafa")
					||
					backupType.equalsIgnoreCase("ESX Server")
					) 
				&& 
				mailBackup) {
			parent.getJPanel5().showTargetMailPanel();
		} else {
			parent.getJPanel5().showTargetPathPanel();
		}
	}
	
	private void tabbedPane_stateChangedAuftraege() {
		// Forward is enabled only when the tasks table reports a positive selected column count;
		// if filling fails, a programmatic Back click leaves the tab.
		boolean isFilled = parent.fillAllData();
		int cnt = parent.getTasksTable().getSelectedColumnCount();
		parent.getWeiterButton().setEnabled(cnt > 0);
		if (!isFilled)
			parent.getBackwardButton().doClick();
	}

	int getCurTabIndex() {
		return curTabIndex;
	}

	public void setCurTabIndex(int curTabIndex) {
		this.curTabIndex = curTabIndex;
	}

	int getMaxTabIndex() {
		return maxTabIndex;
	}

	void setMaxTabIndex(int maxTabIndex) {
		this.maxTabIndex = maxTabIndex;
	}

	public int getStartTabIndex() {
		return startTabIndex;
	}

	public int getAuftraegeTabIndex() {
		return auftraegeTabIndex;
	}

	public void setAuftraegeTabIndex(int auftraegeTabIndex) {
		this.auftraegeTabIndex = auftraegeTabIndex;
	}

	public int getDateienTabIndex() {
		return dateienTabIndex;
	}

	public void setDateienTabIndex(int dateienTabIndex) {
		this.dateienTabIndex = dateienTabIndex;
	}

	public int getFilterTabIndex() {
		return filterTabIndex;
	}

	public void setFilterTabIndex(int filterTabIndex) {
		this.filterTabIndex = filterTabIndex;
	}

	public void setStartTabIndex(int startTabIndex) {
		this.startTabIndex = startTabIndex;
	}
}
