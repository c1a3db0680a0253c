/*
 * Builds the wizard panels on demand from the integer ids in RWPanels, and returns the same
 * instance for an id on every later request. getJPanel first looks in the id-keyed map. On a miss,
 * createPanel switches on the id to one of the lazy getters, and each getter creates its panel
 * once and keeps it in its own field. The six deprecated getters are public, so callers can also
 * reach those panels directly, and they share the same fields as the id path. Nothing is
 * synchronized, so all calls must come from one thread, such as the Swing event thread.
 */
package de.dorrora.sesam.gui.client.wizard.nb;

import de.dorrora.sesam.gui.client.wizard.panels.R2TextFieldPanel;
import de.dorrora.sesam.gui.client.wizard.panels.RWJPanel3;
import de.dorrora.sesam.gui.client.wizard.panels.RWJPanel4;
import de.dorrora.sesam.gui.client.wizard.panels.RWJPanel6;
import de.dorrora.sesam.gui.client.wizard.panels.RWSearchPanel;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class RWPanelFactory {

    /**
     * Cache keyed by panel id. An entry is added the first time an id is requested, and an id with
     * no matching case is stored with EMPTY_PANEL.
     */
    Map<Integer, JPanel> panels = new HashMap<Integer, JPanel>();
    /**
     * Each panel field starts null and is filled by its own getter on first use, so a panel is
     * created only when some id or deprecated getter asks for it.
     */
    private SelectionRBPanelNB selectionRBPanel = null;
    private ClassicFilterPanelNB classicFilterPanel = null;
    private LuceneFilterPanelNB luceneFilterPanel = null;
    private HandleIndexRBPanelNB handleIndexRBPanel = null;
    private InformIndexPanelNB informIndexPanel = null;
    private ProgressPanelNB progressPanel = null;
    private HitsTablePanelNB hitsTablePanel = null;
    private RWSearchPanel rwSearchPanel = null;
    private RWJPanel3 rwJPanel3 = null;
    private RWJPanel4 rwJPanel4 = null;
    private RWJPanel6 rwJPanel6 = null;
    private RWUpperPanel4NB upperPanel4 = null;
    private RWUpperPanel5NB upperPanel5 = null;
    private ActionButtonGroupPanelNB actionButtonGroupPanel = null;
    private CBAndUsedMediaPanelNB cBAndUsedMediaPanel = null;
    private TargetPathPanelNB targetPathPanel = null;
    private TargetMailPanelNB targetMailPanel = null;
    private TargetExchangePanelNB targetExchangePanel = null;
    private R2TextFieldPanel r2TextFieldPanel = null;
    private FlexiPanelNB flexiPanel = null;
    private RWVerbosePanel verbosePanel = null;
    private RWRelocPanelNB relocPanel = null;
    private RWPatternFilterPanel filterPanel = null;
    private RWPrePostPanel prePostPanel = null;
    private RWEolPanel eolPanel = null;
    private RWBackupTypePanel typePanel = null;

    /**
     * Fallback for ids that createPanel does not know. All such ids share this one instance, and a
     * Swing component can have only one parent, so adding it to a second container removes it from
     * the first.
     */
    private JPanel EMPTY_PANEL = new JPanel();


    /**
     * Returns the panel for the given id, creating it on the first request. For example,
     * getJPanel(RWPanels.PROGRESS_PANEL) with an empty map calls createPanel(60), which builds a
     * ProgressPanelNB, stores it under key 60 and returns it; a second call finds it in the map
     * and returns the same object.
     */
    public JPanel getJPanel(int id) {
        // The id is autoboxed to an Integer key. A null result means the id has not been requested
        // yet, because createPanel never returns null: every branch returns either a freshly
        // constructed panel or EMPTY_PANEL.
        JPanel panel = panels.get(id);
        if (panel != null) {
            return panel;
        }
        JPanel localPanel = createPanel(id);
        panels.put(id, localPanel);
        return localPanel;
    }


    /**
     * Maps an id to its panel through the lazy getters. The case labels compile only because every
     * RWPanels id is a compile-time constant, and two ids with the same value would be rejected as
     * duplicate labels.
     */
    private JPanel createPanel(int id) {
        switch(id) {
        case RWPanels.SELECTION_RB_PANEL:
            return getSelectionRBPanel();
        case RWPanels.CLASSIC_FILTER_PANEL:
            return getClassicFilterPanel();
        case RWPanels.LUCENE_FILTER_PANEL:
            return getLuceneFilterPanel();
        case RWPanels.HANDLE_INDEX_RB_PANEL:
            return getHandleIndexRBPanel();
        // The HANDLE_INDEX_PANEL id is served by InformIndexPanelNB.
        case RWPanels.HANDLE_INDEX_PANEL:
            return getInformIndexPanel();
        case RWPanels.PROGRESS_PANEL:
            return getProgressPanel();
        case RWPanels.HITS_TABLE_PANEL:
            return getHitsTablePanel();
        case RWPanels.RW_JPANEL4_PANEL:
            return getJPanel4();
        case RWPanels.RW_SEARCH_PANEL:
            return getRWSearchPanel();
        case RWPanels.RW_UPPER_PANEL_5:
            return getRWUpperPanel5();
        case RWPanels.ACTION_BUTTON_GROUP_PANEL_NB:
            return getActionButtonGroupPanelNB();
        case RWPanels.CB_AND_USED_MEDIA_PANEL_NB:
            return getCBAndUsedMediaPanelNB();
        case RWPanels.TARGET_PATH_PANEL_NB:
            return getTargetPathPanelNB();
        case RWPanels.TARGET_MAIL_PANEL_NB:
            return getTargetMailPanelNB();
        case RWPanels.TARGET_EXCHANGE_PANEL_NB:
            return getTargetExchangePanelNB();
        case RWPanels.R2_TEXT_FIELD_PANEL:
            return getR2TextFieldPanel();
        case RWPanels.FLEXI_PANEL_NB:
            return getFlexiPanelNB();
        case RWPanels.RW_JPANEL3_PANEL:
            return getJPanel3();
        case RWPanels.RW_JPANEL6_PANEL:
            return getJPanel6();
        case RWPanels.RW_UPPER_PANEL_4:
            return getRWUpperPanel4();
        // The ids from RW_VERBOSE_PANEL down go through the public deprecated getters. A panel
        // fetched here is therefore the same object those getters return, whichever path asks
        // first.
        case RWPanels.RW_VERBOSE_PANEL:
            return getVerbosePanel();
        case RWPanels.RW_RELOC_PANEL:
            return getRelocPanel();
        case RWPanels.RW_FILTER_PANEL:
            return getFilterPanel();
        case RWPanels.RW_PRE_POST_PANEL:
            return getPrePostPanel();
        case RWPanels.RW_EOL_PANEL:
            return getEolPanel();
        case RWPanels.RW_TYPE_PANEL:
            return getTypePanel();
        // Any id not listed, such as 0 or 55, yields the shared empty panel instead of an
        // exception.
        default:
            return EMPTY_PANEL;
        }
    }


    /**
     * Creates the panel on the first call and returns the stored one afterwards. Every getter
     * below follows this pattern, and the field is the only record of the instance.
     */
    private SelectionRBPanelNB getSelectionRBPanel() {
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


    private RWJPanel3 getJPanel3() {
        if (rwJPanel3 == null) {
            rwJPanel3 = new RWJPanel3();
        }
        return rwJPanel3;
    }


    private RWJPanel4 getJPanel4() {
        if (rwJPanel4 == null) {
            rwJPanel4 = new RWJPanel4();
        }
        return rwJPanel4;
    }


    private RWJPanel6 getJPanel6() {
        if (rwJPanel6 == null) {
            rwJPanel6 = new RWJPanel6();
        }
        return rwJPanel6;
    }


    private RWUpperPanel4NB getRWUpperPanel4() {
        if (upperPanel4 == null) {
            upperPanel4 = new RWUpperPanel4NB();
        }
        return upperPanel4;
    }


    private RWUpperPanel5NB getRWUpperPanel5() {
        if (upperPanel5 == null) {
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
     * Public way to reach the verbose panel without going through the id map. Because it fills the
     * same field, a later getJPanel(RWPanels.RW_VERBOSE_PANEL) caches and returns this same
     * instance.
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

    /**
     * Like the other deprecated getters, it shares its field with the RW_TYPE_PANEL case, so both
     * paths yield one RWBackupTypePanel.
     */
    @Deprecated
    public RWBackupTypePanel getTypePanel() {
        if (typePanel == null) {
            typePanel = new RWBackupTypePanel();
        }
        return typePanel;
    }
}
