/*
 * Builds a Swing panel that shows a scrollable stack of collapsible filter sections. The
 * constructor runs initialize, customInit and initListener in that order. The base class only sets
 * a border layout and places a lazily created scroll pane in the center, and leaves both hooks
 * empty. The protected pane and panel fields are set outside this class, and the getters return
 * them unchanged, so each stays null until assigned. Only the task-names panel is created on
 * demand by its getter.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;

import de.dorrora.sesam.gui.client.status.filterbar.PanelMigrationTypes;
import de.dorrora.sesam.gui.client.status.filterbar.PanelResultTypesVE;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AbstractByStatusFilterPanel extends JPanel {

	private static final long serialVersionUID = -8773639460047839087L;

	private JScrollPane filterScrollPane;
    protected CollapsiblePanes filterContainer;
    protected CollapsiblePane taskPaneFromTo;
    protected CheckBoxPanel checkboxPanel;
    protected CollapsiblePane taskPaneStates;
    protected CollapsiblePane taskPaneMediaStates;
    protected CollapsiblePane taskPaneMediaActions;
    protected PanelMediaStatesVE panelMediaStatesVE;
    protected PanelMediaActionsVE panelMediaActionsVE;
    protected FromToPanel fromToPanel;
    protected CollapsiblePane resultTypesPane;
    protected CollapsiblePane filterConfig;
    protected PanelResultTypesVE panelResultTypesVE;
    protected PanelFilterConfigVE panelFilterConfigVE;
    protected CollapsiblePane taskNamesPane;
    protected PanelTaskNamesVE panelTaskNamesVE;
    protected CollapsiblePane migrationTypePane;
    protected PanelMigrationTypes panelMigrationType;

    /**
     * Methode initialisiert die Tab-Komponenten.
     */
    public AbstractByStatusFilterPanel() {
        initialize();
        customInit();
        initListener();
    }

    /**
     * This method initializes this panel
     */
    protected void initialize() {
        BorderLayout borderLayout2 = new BorderLayout();
        borderLayout2.setHgap(5);
        this.setLayout(borderLayout2);
        this.setPreferredSize(new Dimension(300, 200));
        // The scroll pane's viewport takes whatever getFilterContainer returns at this moment, so
        // the filter container has to be available before this line runs.
        this.add(getFilterScrollPane(), BorderLayout.CENTER);
    }
    /**
     * Empty hook, run after the layout is set up, for subclasses to build and assign their filter
     * sections.
     */
    protected void customInit(){};
    /**
     * Empty hook, run last, for attaching listeners once the components exist.
     */
    protected void initListener(){};
    /**
     * This method initializes jScrollPane
     * 
     * @return javax.swing.JScrollPane
     */
    private JScrollPane getFilterScrollPane() {
        // The scroll pane is created only on the first call, so later calls return the same
        // instance and never replace the viewport.
        if (filterScrollPane == null) {
            filterScrollPane = UIFactory.createJScrollPane();
            // Removing the border avoids drawing a frame inside the panel, which uses a horizontal
            // gap of 5.
            filterScrollPane.setBorder(null);
            // The preferred size of 280 by 135 is smaller than the panel's 300 by 200, so the
            // viewport scrolls when the stacked sections grow taller than it.
            filterScrollPane.setPreferredSize(new Dimension(280, 135));
            filterScrollPane.setViewportView(getFilterContainer());
        }
        return filterScrollPane;
    }
    public CollapsiblePanes getFilterContainer() {
        return this.filterContainer;
    };
    public CollapsiblePane getTaskPaneFromTo() {
        return this.taskPaneFromTo;
    };
    public CheckBoxPanel getCheckboxPanel() {
        return this.checkboxPanel;
    };
    public CollapsiblePane getTaskPaneStates() {
        return this.taskPaneStates;
    };
    /**
     * Returns the media-states pane despite the getter's name.
     */
    public CollapsiblePane getTaskPaneReadCheck() {
        return this.taskPaneMediaStates;
    }
    public CollapsiblePane getTaskPaneMediaActions() {
        return this.taskPaneMediaActions;
    };
    
    public PanelMediaStatesVE getPanelMediaStatesVE() {
        return this.panelMediaStatesVE;
    };
    
    public PanelMediaActionsVE getPanelMediaActionsVE() {
        return this.panelMediaActionsVE;
    };
    
    public FromToPanel getFromToPanel() {
        return this.fromToPanel;
    }
    public CollapsiblePane getResultTypesPanel() {
        return this.resultTypesPane;
    }
    public CollapsiblePane getFilterConfig() {
        return this.filterConfig;
    }
    /**
     * Methode erzeugt bzw. liefert das Panel fuer die Ergebnis-Typ-Filter Auswahl.
     * @return Panel fuer den Ergebnis-Filter
     */
    public PanelResultTypesVE getPanelResultTypesVE() {
        return this.panelResultTypesVE;
    }
    
    /**
     * Methode erzeugt bzw. liefert das Panel für die Auswahlmöglichkeiten zum Filtern von Ergebnissen.
     * @return Panel für den Filter von Ergebnissen
     */
    public PanelFilterConfigVE getPanelFilterConfigVE() {
        return this.panelFilterConfigVE;
    }
    
    /**
     * @return the taskNamesPane
     */
    public CollapsiblePane getTaskNamesPane() {
        return taskNamesPane;
    }
    /**
     * @return the panelTaskNamesVE
     */
    public PanelTaskNamesVE getPanelTaskNamesVE() {
        // Creates the panel on first access and caches it in the field, so every later call
        // returns the same instance.
        if (panelTaskNamesVE == null) {
            panelTaskNamesVE = new PanelTaskNamesVE();
        }
        return panelTaskNamesVE;
    }
    /**
     * @return the migrationTypePane
     */
    public CollapsiblePane getMigrationTypePane() {
        return migrationTypePane;
    }
    /**
     * @return the panelMigrationType
     */
    public PanelMigrationTypes getPanelMigrationType() {
        return panelMigrationType;
    }
    /**
     * @return the taskNamesListModel
     */
    public DefaultListModel<String> getTaskNamesListModel() {
        // Fetching the panel through the getter creates it if needed before its list model is
        // read.
        if (getPanelTaskNamesVE() == null) {
            return null;
        }
        return getPanelTaskNamesVE().getTaskNamesListModel();
    }
    /**
     * @return the show button of the task names panel
     */
    public JButton getButtonShow() {
        // Like the list-model getter, this goes through the lazy getter, so asking for the button
        // also creates the task-names panel.
        if (getPanelTaskNamesVE() == null) {
            return null;
        }
        return getPanelTaskNamesVE().getButtonShow();
    }
}
