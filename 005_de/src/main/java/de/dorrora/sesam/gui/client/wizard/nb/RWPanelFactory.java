/*
 * Hands out restore-wizard panels by integer id and keeps each one, so a given id always returns
 * the same instance. getJPanel looks in the id map first. On a miss, createPanel sends the id to a
 * lazy getter that builds its panel once into a field, and the result is stored in the map. Ids
 * 200 to 250 give the old expert-option tab panels, which the deprecated public getters also
 * return from the same fields. Any id without a case gets one shared empty panel.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.gui.client.wizard.panels.R2TextFieldPanel;
import de.dorrora.sesam.gui.client.wizard.panels.RWJPanel4;
import de.dorrora.sesam.gui.client.wizard.panels.RWSearchPanel;
import de.dorrora.sesam.gui.client.wizard.panels.TaskPageControllerPanel;
import de.dorrora.sesam.gui.client.wizard.panels.TasksTable;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class RWPanelFactory {

	/**
	 * Values are never null because createPanel never returns null, so a null from get means the
	 * id was not requested before.
	 */
	Map<Integer, JPanel> panels = new HashMap<Integer, JPanel>();
	private SelectionRBPanelNB selectionRBPanel = null;
	private ClassicFilterPanelNB classicFilterPanel = null;
	private LuceneFilterPanelNB luceneFilterPanel = null;
	private HandleIndexRBPanelNB handleIndexRBPanel = null;
	private InformIndexPanelNB informIndexPanel = null;
	private ProgressPanelNB progressPanel = null;
	private HitsTablePanelNB hitsTablePanel = null;
	private RWSearchPanel rwSearchPanel = null;
	private TasksTable rwJPanel3 = null;
	private RWJPanel4 rwJPanel4 = null;
	private TaskPageControllerPanel rwTaskPageControllerPanel = null;
	private RWUpperPanel4NB upperPanel4 = null;
	private RWUpperPanel5NB upperPanel5 = null;
	private ActionButtonGroupPanelNB actionButtonGroupPanel = null;
	private CBAndUsedMediaPanelNB cBAndUsedMediaPanel = null;
	private TargetPathPanelNB targetPathPanel = null;
	private TargetMailPanelNB targetMailPanel = null;
	private TargetExchangePanelNB targetExchangePanel = null;
	private RestoreVMPanelNB restoreVMPanel = null;
	private R2TextFieldPanel r2TextFieldPanel = null;
	private FlexiPanelNB flexiPanel = null;
	// Alte Panel für ExpertOptionen
	private RWVerbosePanel verbosePanel = null;
	private RWRelocPanelNB relocPanel = null;
	private RWPatternFilterPanel filterPanel = null;
	private RWPrePostPanel prePostPanel = null;
	private RWEolPanel eolPanel = null;
	private RWBackupTypePanel typePanel = null;

	/*
	 * Returned for every unknown panel id.
	 */
	private JPanel EMPTY_PANEL = new JPanel();

	public JPanel getJPanel(int panelType) {

		// use the id to get the appropriate pane from the cache
		JPanel panel = panels.get(panelType);
		// The same instance comes back on every call, and Swing allows one parent per component,
		// so adding it to a second container removes it from the first.
		if (panel != null)
			// such a pane was requested before
			return panel;

		// if it comes here, then intializing and seek the pane in the map
		JPanel localPanel = createPanel(panelType);
		// Later calls for this id skip createPanel; an unknown id such as 170 is stored with
		// EMPTY_PANEL.
		panels.put(panelType, localPanel);
		return localPanel;
	}

	private JPanel createPanel(int panelType) {
		// Ids step by ten from 10 to 160, with 145 and 146 between 140 and 150, then run from 180
		// to 250; anything else, including 170, falls to default.
		switch (panelType) {
			case 10: {
	 			// The locals in these cases share names with the fields but hold the instance the
	 			// getter stored, so they change nothing.
	 			SelectionRBPanelNB selectionRBPanel = getSelectionRBPanel();

	 			return selectionRBPanel;
			}
			case 20: {
				ClassicFilterPanelNB classicFilterPanel = getClassicFilterPanel();

				return classicFilterPanel;
			}
			case 30: {
				LuceneFilterPanelNB luceneFilterPanel = getLuceneFilterPanel();
				
				return luceneFilterPanel;
			}
			case 40: {
				HandleIndexRBPanelNB handleIndexRBPanel = getHandleIndexRBPanel();
				
				return handleIndexRBPanel;
				
			}
			case 50: {
				InformIndexPanelNB informIndexPanel = getInformIndexPanel();
				
				return informIndexPanel;
			}
			case 60: {
				ProgressPanelNB progressPanel = getProgressPanel();
				return progressPanel;
			}
			case 70: {
				HitsTablePanelNB hitsTablePanel = getHitsTablePanel();
				return hitsTablePanel;
			}
			case 80: {
				return getJPanel4();
			}
			case 90: {
				return getRWSearchPanel();
			}
			case 100: {
				return getRWUpperPanel5();
			}
			case 110: {
				return getActionButtonGroupPanelNB();
			}
			case 120: {
				return getCBAndUsedMediaPanelNB();
			}
			case 130: {
				return getTargetPathPanelNB();
			}
			case 140: {
				return getTargetMailPanelNB();
			}
			case 145: {
				return getTargetExchangePanelNB();
			}
			case 146: {
				return getRestoreVMPanelNB();
			}
			case 150: {
				return getR2TextFieldPanel();
			}
			case 160: {
				return getFlexiPanelNB();
			}
			case 180: {
				return getTaskPageControllerPanel();
			}
			case 190: {
				return getRWUpperPanel4();
			}
			case 200: { // Alte Panel des ExpertenDialogs
				// These panels come from the same fields as the deprecated public getters, so
				// either route yields one instance; RWExpertOptsPanel builds its own separate
				// instances.
				return getVerbosePanel();
			}
			case 210: {
				return getRelocPanel();
			}
			case 220: {
				return getFilterPanel();
			}
			case 230: {
				return getPrePostPanel();
			}
			case 240: {
				return getEolPanel();
			}
			case 250: {
				return getTypePanel();
			}
			default:
				return EMPTY_PANEL;
		}
	}

	private SelectionRBPanelNB getSelectionRBPanel() {
		// Creates on first call and returns the stored instance afterwards; every getter below
		// follows the same pattern.
		if (selectionRBPanel == null) {
			selectionRBPanel = new SelectionRBPanelNB();
		}
		return selectionRBPanel;
	}
	private ClassicFilterPanelNB getClassicFilterPanel() {
		if (classicFilterPanel == null) {
			classicFilterPanel = new ClassicFilterPanelNB();
		}
		return classicFilterPanel;
	}

	private RWSearchPanel getRWSearchPanel() {
		if (rwSearchPanel == null) {
			rwSearchPanel = new RWSearchPanel();
		}
		return rwSearchPanel;
	}
	private LuceneFilterPanelNB getLuceneFilterPanel() {
		if (luceneFilterPanel == null) {
			luceneFilterPanel = new LuceneFilterPanelNB();
		}
		return luceneFilterPanel;
	}
	private HandleIndexRBPanelNB getHandleIndexRBPanel() {
		if (handleIndexRBPanel == null) {
			handleIndexRBPanel = new HandleIndexRBPanelNB();
		}
		return handleIndexRBPanel;
	}
	private InformIndexPanelNB getInformIndexPanel() {
		if (informIndexPanel == null) {
			informIndexPanel = new InformIndexPanelNB();
		}
		return informIndexPanel;
	}
	private ProgressPanelNB getProgressPanel() {
		if (progressPanel == null) {
			progressPanel = new ProgressPanelNB();
		}
		return progressPanel;
	}
	private HitsTablePanelNB getHitsTablePanel() {
		if (hitsTablePanel == null) {
			hitsTablePanel = new HitsTablePanelNB();
		}
		return hitsTablePanel;
	}
	
	private RWJPanel4 getJPanel4() {
		if (rwJPanel4 == null) {
			rwJPanel4 = new RWJPanel4();
		}
		return rwJPanel4;
	}
	
	private TaskPageControllerPanel getTaskPageControllerPanel() {
		if(rwTaskPageControllerPanel == null) {
			rwTaskPageControllerPanel = new TaskPageControllerPanel();
		}
		return rwTaskPageControllerPanel;
	}
	
	private RWUpperPanel4NB getRWUpperPanel4() {
		if(upperPanel4 == null) {
			upperPanel4 = new RWUpperPanel4NB();
		}
		return upperPanel4;
	}
	
	private RWUpperPanel5NB getRWUpperPanel5() {
		if(upperPanel5 == null) {
			upperPanel5 = new RWUpperPanel5NB();
		}
		return upperPanel5;
	}
	
	private ActionButtonGroupPanelNB getActionButtonGroupPanelNB() {
		if (actionButtonGroupPanel == null) {
			actionButtonGroupPanel = new ActionButtonGroupPanelNB();
		}
		return actionButtonGroupPanel;
	}
	
	private CBAndUsedMediaPanelNB getCBAndUsedMediaPanelNB() {
		if (cBAndUsedMediaPanel == null) {
			cBAndUsedMediaPanel = new CBAndUsedMediaPanelNB();
		}
		return cBAndUsedMediaPanel;
	}
	
	private TargetPathPanelNB getTargetPathPanelNB() {
		if (targetPathPanel == null) {
			targetPathPanel = new TargetPathPanelNB();
		}
		return targetPathPanel;
	}
	
	private TargetMailPanelNB getTargetMailPanelNB() {
		if (targetMailPanel == null) {
			targetMailPanel = new TargetMailPanelNB();
		}
		return targetMailPanel;
	}
	
	private TargetExchangePanelNB getTargetExchangePanelNB() {
		if (targetExchangePanel == null) {
			targetExchangePanel = new TargetExchangePanelNB();
		}
		return targetExchangePanel;
	}
	
	private RestoreVMPanelNB getRestoreVMPanelNB() {
		if (restoreVMPanel == null) {
			restoreVMPanel = new RestoreVMPanelNB();
		}
		return restoreVMPanel;
	}
	
	private R2TextFieldPanel getR2TextFieldPanel() {
		if (r2TextFieldPanel == null) {
			r2TextFieldPanel = new R2TextFieldPanel();
		}
		return r2TextFieldPanel;
	}
	
	private FlexiPanelNB getFlexiPanelNB() {
		if (flexiPanel == null) {
			flexiPanel = new FlexiPanelNB();
		}
		return flexiPanel;
	}

	/**
	 * These public getters fill the same fields as ids 200 to 250, so calling one before getJPanel
	 * with the matching id means getJPanel later caches that very instance.
	 */
	@Deprecated
	public RWVerbosePanel getVerbosePanel() {
		if (verbosePanel == null) {
			verbosePanel = new RWVerbosePanel();
		}
		return verbosePanel;
	}

	@Deprecated
	public RWRelocPanelNB getRelocPanel() {
		if (relocPanel == null) {
			relocPanel = new RWRelocPanelNB();
		}
		return relocPanel;
	}

	@Deprecated
	public RWPatternFilterPanel getFilterPanel() {
		if (filterPanel == null) {
			filterPanel = new RWPatternFilterPanel();
		}
		return filterPanel;
	}

	@Deprecated
	public RWPrePostPanel getPrePostPanel() {
		if (prePostPanel == null) {
			prePostPanel = new RWPrePostPanel();
		}
		return prePostPanel;
	}

	@Deprecated
	public RWEolPanel getEolPanel() {
		if (eolPanel == null) {
			eolPanel = new RWEolPanel();
		}
		return eolPanel;
	}

	@Deprecated
	public RWBackupTypePanel getTypePanel() {
		if (typePanel == null) {
			typePanel = new RWBackupTypePanel();
		}
		return typePanel;
	}

}
