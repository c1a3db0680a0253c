/*
 * Builds the filter sidebar of a status view as a stack of collapsible panes, each created lazily
 * on its first getter call and wrapping its own lazily created content panel. The getters fill
 * fields declared in AbstractByStatusFilterPanel, so each pane and content panel exists once and
 * is shared with every later caller. getFilterContainer pulls in every pane in a fixed order, and
 * that order is the top-to-bottom order on screen. customInit then hides every pane except the
 * filter configuration one, and it turns off and hides the media action checkboxes.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.JideSwingUtilities;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.status.filterbar.PanelMigrationTypes;
import de.dorrora.sesam.gui.client.status.filterbar.PanelResultTypesVE;
import de.dorrora.sesam.gui.common.FontUtils;
import org.jdesktop.swingx.VerticalLayout;

import java.awt.Font;
import java.beans.PropertyVetoException;

/**
 * Variant of the status filter panel in which only the filter configuration pane stays visible.
 */
public class ByStatusFilterPanel extends AbstractByStatusFilterPanel {

	private static final long serialVersionUID = -2010008354411346968L;

	/**
	 * Each hidden checkbox is deselected before it is hidden, so none is left selected where the
	 * user can neither see nor change it. Calling a getter here also creates that pane or panel if
	 * it does not exist yet.
	 */
	@Override
	protected void customInit(){

		getTaskPaneFromTo().setVisible(false);
		getTaskPaneStates().setVisible(false);
		getTaskPaneMediaActions().setVisible(false);
		getTaskPaneReadCheck().setVisible(false);
		getResultTypesPanel().setVisible(false);
		getTaskNamesPane().setVisible(false);
		getMigrationTypePane().setVisible(false);
		// This is the content panel, not its pane; getFilterConfig makes the pane itself visible.
		getPanelFilterConfigVE().setVisible(true);
		getPanelMediaActionsVE().getCbBallance().setSelected(false);
		getPanelMediaActionsVE().getCbBallance().setVisible(false);
		getPanelMediaActionsVE().getCbCheck().setSelected(false);
		getPanelMediaActionsVE().getCbCheck().setVisible(false);
		getPanelMediaActionsVE().getCbCheckDataFiles().setSelected(false);
		getPanelMediaActionsVE().getCbCheckDataFiles().setVisible(false);
		getPanelMediaActionsVE().getCbReclaimSpace().setSelected(false);
		getPanelMediaActionsVE().getCbReclaimSpace().setVisible(false);
		getPanelMediaActionsVE().getCbRestore().setSelected(false);
		getPanelMediaActionsVE().getCbRestore().setVisible(false);
		getPanelMediaActionsVE().getCbSetWriteProtect().setSelected(false);
		getPanelMediaActionsVE().getCbSetWriteProtect().setVisible(false);
		getPanelMediaActionsVE().getCbShredder().setSelected(false);
		getPanelMediaActionsVE().getCbShredder().setVisible(false);
		getPanelMediaActionsVE().getCbUnsetWriteProtection().setSelected(false);
		getPanelMediaActionsVE().getCbUnsetWriteProtection().setVisible(false);
	}

	/**
	 *
	 *
	 * {@link CollapsiblePanes Collapsible Panes} for the Filter
	 *
	 */
	@Override
	public CollapsiblePanes getFilterContainer() {
		// The whole stack is built on the first call only; later calls return the same container
		// and do not add the panes again.
		if(filterContainer == null){
			VerticalLayout verticalLayout = new VerticalLayout();
			verticalLayout.setGap(4);
			filterContainer = new CollapsiblePanes();
			filterContainer.setGap(4);
			// The SwingX VerticalLayout replaces the default layout, and its 4-pixel gap matches
			// the gap set on the container.
			filterContainer.setLayout(verticalLayout);
			filterContainer.add(getTaskPaneFromTo());
			filterContainer.add(getTaskPaneStates());
			filterContainer.add(getTaskPaneMediaActions());
			filterContainer.add(getTaskPaneReadCheck());
			filterContainer.add(getResultTypesPanel());
			filterContainer.add(getTaskNamesPane());
			filterContainer.add(getMigrationTypePane());
			filterContainer.add(getFilterConfig());
			// Added after the last pane, this JIDE expansion takes up the spare vertical space, so
			// the panes stay packed at the top.
			filterContainer.addExpansion();
		}
		return filterContainer;
	}

	@Override
	public CollapsiblePane getTaskPaneFromTo() {
		// Every pane getter in this class uses the same steps: a localized title, style 0, start
		// collapsed, a component name, and the content panel wrapped by createTopPanel.
		// setCollapsed declares PropertyVetoException because a vetoable listener may refuse the
		// change; if that happens the pane keeps its current state and construction goes on.
		if(taskPaneFromTo == null){
			taskPaneFromTo = new CollapsiblePane();
			taskPaneFromTo.setTitle(I18n.get("TaskByStatus.Pane.FromTo"));
			// Only this pane gets a bold derived title font.
			FontUtils.applyDerivedFont(taskPaneFromTo, Font.BOLD);
			taskPaneFromTo.setStyle(0);
			try {
				taskPaneFromTo.setCollapsed(true);
			} catch (PropertyVetoException e) {}
			taskPaneFromTo.setName("taskPaneFromTo");
			// createTopPanel keeps the content panel at the top of the pane's content area instead
			// of stretching it over the full height.
			taskPaneFromTo.setContentPane(JideSwingUtilities.createTopPanel(getFromToPanel()));
		}
		return taskPaneFromTo;
	}
	@Override
	public CheckBoxPanel getCheckboxPanel() {
		if(checkboxPanel == null){
			checkboxPanel = new CheckBoxPanel();
		}
		return checkboxPanel;
	}
	@Override
	public CollapsiblePane getTaskPaneStates() {
		if(taskPaneStates == null){
			taskPaneStates = new CollapsiblePane();
			taskPaneStates.setTitle(I18n.get("Column.State"));
			taskPaneStates.setStyle(0);
			try {
				taskPaneStates.setCollapsed(true);
			} catch (PropertyVetoException e) {}
			taskPaneStates.setName("taskPaneStates");
			taskPaneStates.setContentPane(JideSwingUtilities.createTopPanel(getCheckboxPanel()));
		}
		return taskPaneStates;
	}

	@Override
	public CollapsiblePane getTaskPaneReadCheck() {
		// This getter uses the field taskPaneMediaStates and shows the media states panel. Its
		// title key is the same as the one used by getTaskPaneStates.
		if(taskPaneMediaStates == null){
			taskPaneMediaStates = new CollapsiblePane();
			taskPaneMediaStates.setTitle(I18n.get("Column.State"));
			taskPaneMediaStates.setStyle(0);
			try {
				taskPaneMediaStates.setCollapsed(true);
			} catch (PropertyVetoException e) {}
			taskPaneMediaStates.setName("taskPaneMediaStates");
			taskPaneMediaStates.setContentPane(JideSwingUtilities.createTopPanel(getPanelMediaStatesVE()));
		}
		return taskPaneMediaStates;
	}

	@Override
	public CollapsiblePane getTaskPaneMediaActions() {
		if(taskPaneMediaActions == null){
			taskPaneMediaActions = new CollapsiblePane();
			taskPaneMediaActions.setTitle(I18n.get("Label.Action"));
			taskPaneMediaActions.setStyle(0);
			try {
				taskPaneMediaActions.setCollapsed(true);
			} catch (PropertyVetoException e) {}
			taskPaneMediaActions.setName("taskPaneMediaActions");
			taskPaneMediaActions.setContentPane(JideSwingUtilities.createTopPanel(getPanelMediaActionsVE()));
		}
		return taskPaneMediaActions;
	}

	@Override
	public PanelMediaStatesVE getPanelMediaStatesVE() {
		// The content panel getters below all create their instance once, so the pane and code
		// such as customInit work on the same object.
		if(panelMediaStatesVE == null){
			panelMediaStatesVE = new PanelMediaStatesVE();
		}
		return panelMediaStatesVE;
	}
	@Override
	public PanelMediaActionsVE getPanelMediaActionsVE() {
		if(panelMediaActionsVE == null){
			panelMediaActionsVE = new PanelMediaActionsVE();
		}
		return panelMediaActionsVE;
	}
	@Override
	public FromToPanel getFromToPanel() {
		if(fromToPanel == null){
			fromToPanel = new FromToPanel();
		}
		return fromToPanel;
	}

	@Override
	public CollapsiblePane getResultTypesPanel() {
		if(resultTypesPane == null){
			resultTypesPane = new CollapsiblePane();
			resultTypesPane.setTitle(I18n.get("Label.Type"));
			resultTypesPane.setStyle(0);
			try {
				resultTypesPane.setCollapsed(true);
			} catch (PropertyVetoException e) {}
			resultTypesPane.setName("taskTypStates");
			resultTypesPane.setContentPane(JideSwingUtilities.createTopPanel(getPanelResultTypesVE()));

		}
		return resultTypesPane;
	}

	@Override
	public CollapsiblePane getFilterConfig() {
		if(filterConfig == null){
			filterConfig = new CollapsiblePane();
			filterConfig.setTitle(I18n.get("TaskByStatus.Pane.FilterConfig"));
			filterConfig.setStyle(0);
			try {
				resultTypesPane.setCollapsed(true);
			} catch (PropertyVetoException e) {}
			filterConfig.setName("taskTypStates");
			filterConfig.setContentPane(JideSwingUtilities.createTopPanel(getPanelFilterConfigVE()));
			// The pane is made visible explicitly; customInit sets only its content panel visible.
			filterConfig.setVisible(true);

		}
		return filterConfig;
	}

	@Override
	public PanelResultTypesVE getPanelResultTypesVE() {
		if(panelResultTypesVE == null){
			panelResultTypesVE = new PanelResultTypesVE();
		}
		return panelResultTypesVE;
	}

	@Override
	public PanelFilterConfigVE getPanelFilterConfigVE() {
		if(panelFilterConfigVE == null){
			panelFilterConfigVE = new PanelFilterConfigVE();
		}
		return panelFilterConfigVE;
	}
	@Override
	public CollapsiblePane getTaskNamesPane() {
		if(taskNamesPane == null){
			taskNamesPane = new CollapsiblePane();
			taskNamesPane.setTitle(I18n.get("Label.TaskName"));
			taskNamesPane.setStyle(0);
			// The task names panel's show button sits in the pane header, so it can be reached
			// while the pane is collapsed.
			taskNamesPane.setTitleComponent(getPanelTaskNamesVE().getButtonShow());
			try {
				taskNamesPane.setCollapsed(true);
			} catch (PropertyVetoException e) {}
			taskNamesPane.setName("taskPaneTaskNames");
			taskNamesPane.setContentPane(JideSwingUtilities.createTopPanel(getPanelTaskNamesVE()));
		}
		return taskNamesPane;
	}
	@Override
	public CollapsiblePane getMigrationTypePane() {
		if (migrationTypePane == null) {
			migrationTypePane = new CollapsiblePane();
			migrationTypePane.setTitle(I18n.get("Label.Type"));
			migrationTypePane.setStyle(0);
			try {
				migrationTypePane.setCollapsed(true);
			}
			catch (PropertyVetoException e) {}
			migrationTypePane.setName("migrationFilter");
			migrationTypePane.setContentPane(JideSwingUtilities.createTopPanel(getPanelMigrationType()));
			// The pane is set visible here, but customInit hides it again for this variant.
			migrationTypePane.setVisible(true);
		}
		return migrationTypePane;
	}
	@Override
	public PanelMigrationTypes getPanelMigrationType() {
		if (panelMigrationType == null) {
			panelMigrationType = new PanelMigrationTypes();
		}
		return panelMigrationType;
	}
}
