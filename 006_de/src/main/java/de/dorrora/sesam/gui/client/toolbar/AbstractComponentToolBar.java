/*
 * Base class for component toolbars. It builds a fixed layout of standard buttons (refresh,
 * properties, save view, print, export, help), named hidden separators that mark groups for
 * subclasses, and an optional view selection strip when the owner panel offers one. Each button is
 * created lazily from an action the controller looks up by key. On every selection change each
 * button's action receives the selection, and the button's visibility and enablement follow it,
 * with some buttons kept visible or enabled regardless. The constructor reads the user's
 * permission types once, then calls the overridable hooks initialize, customInit and initListener
 * in that order.
 */
package de.dorrora.sesam.gui.client.toolbar;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandBarSeparator;

import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.client.ProgramExecuter;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.actions.AbstractComponentAction;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.interfaces.IComponentSelectionChangedListener;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.table.interfaces.IAdjustableModel;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class AbstractComponentToolBar extends ShowButtonToolBar implements IComponentSelectionChangedListener, IAdjustableModel {

	private static final long serialVersionUID = -226517666410718345L;

	/**
	 * Group names double as separator names, which menuIndexOfComponentByName searches for.
	 */
	public static final String GROUP_SEARCH 		= "search";
	public static final String GROUP_FILTER 		= "filter";
	public static final String GROUP_VIEW_MODE		= "viewMode";
	public static final String GROUP_VIEW_SELECTION	= "viewSelection";

	private final Component	 owner;
	private final IComponentActionController controller;

	/**
	 * Stored and returned for IAdjustableModel; nothing in this class reads it.
	 */
	private boolean adjusting;

	private JButton 			btnRefresh;
	private JButton 			btnProperties;
	private JButton 			btnSaveView;
	private JButton 			btnPrint;
	private JButton 			btnExport;
	private JButton 			btnHelp;
	private ViewSelectionToolbar tbViewSelection;

	/**
	 * Read once in the constructor, so a later change of the user's permissions is not seen by an
	 * existing toolbar.
	 */
	private final boolean superUser;
	private final boolean adminUser;
	private final boolean backupUser;
	private final boolean restoreUser;
	private final boolean operatorUser;

	public AbstractComponentToolBar(final Component owner, final IComponentActionController controller) {
		// The superclass constructor turns these into setFloatable(false) and setStretch(true).
		super(false, true);
		assert owner != null;
		this.owner = owner;
		assert controller != null;
		this.controller = controller;
		superUser = LocalGuiSettings.get().hasPermissionType(SepPermissionType.SUPER_USER);
		adminUser = LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN);
		backupUser = LocalGuiSettings.get().hasPermissionType(SepPermissionType.BACKUP_USER);
		restoreUser = LocalGuiSettings.get().hasPermissionType(SepPermissionType.RESTORE_USER);
		operatorUser = LocalGuiSettings.get().hasPermissionType(SepPermissionType.OPERATOR);
		// These hooks run from this constructor, so subclass overrides execute before the
		// subclass's own field initializers and constructor body.
		initialize();
		customInit();
		initListener();
	}

	public final Component getOwner() {
		return owner;
	}

	protected final IComponentActionController getActionController() {
		return controller;
	}

	protected final boolean isSuperUser() {
		return superUser;
	}

	protected final boolean isAdminUser() {
		return adminUser;
	}

	protected final boolean isBackupUser() {
		return backupUser;
	}

	protected final boolean isRestoreUser() {
		return restoreUser;
	}

	protected final boolean isOperatorUser() {
		return operatorUser;
	}

	/**
	 * Looked up from the master connection's defaults on every call, not cached.
	 */
	protected final boolean isExpertMode() {
		return ExpertModes.EXPERT
				.equals(DefaultsAccess
						.getExpertMode(ServerConnectionManager.getMasterConnection()));
	}

	@Override
	public final boolean isAdjusting() {
		return adjusting;
	}

	@Override
	public final void setAdjusting(final boolean adjusting) {
		this.adjusting = adjusting;
	}

	protected final boolean hasViewSelectionToolbar() {
		// True only for a DockableCenterPanel owner that supplies a parent for the view selection
		// toolbar; this decides both the save-view button and the view selection strip.
		return (owner instanceof DockableCenterPanel && ((DockableCenterPanel) owner).getViewSelectionToolbarParent() != null);
	}

	protected void initialize() {
		// Layout order: refresh, properties, subclass components, then search, filter and view
		// mode, each as a hidden named separator followed by its group hook, then the remaining
		// standard buttons.
		doAddComponent(this, getBtnRefresh());
		doAddComponent(this, getBtnProperties());

		doAddCustomComponents(this);

		/*
		 * search & filter
		 */
		doAddSeparator(this, GROUP_SEARCH, false);
		doAddComponentToGroup(this, GROUP_SEARCH);
		doAddSeparator(this, GROUP_FILTER, false);
		doAddComponentToGroup(this, GROUP_FILTER);
		
		/*
		 * view mode
		 */
		doAddSeparator(this, GROUP_VIEW_MODE, false);
		doAddComponentToGroup(this, GROUP_VIEW_MODE);

		// Save view is left out when a view selection toolbar exists.
		if (!hasViewSelectionToolbar()) {
			doAddComponent(this, getBtnSaveView());
		}
		doAddComponent(this, getBtnPrint());
		doAddComponent(this, getBtnExport());
		doAddComponent(this, getBtnHelp());

		/*
		 * view selection
		 */
		doAddSeparator(this, GROUP_VIEW_SELECTION, hasViewSelectionToolbar());

		// The view selection separator is the only one that can be visible, and only when the
		// strip follows it; the expansion pushes the strip to the right end.
		if (hasViewSelectionToolbar()) {
			doAddExpansion(this);
			getTbViewSelection().addTo(this);
		}

		doAddComponentToGroup(this, GROUP_VIEW_SELECTION);
	}

	protected void customInit() {
		/*
		 * nothing to do here
		 */
	}

	protected void initListener() {
		/*
		 * nothing to do here
		 */
	}

	@Override
	public void onSelectionChanged(final Object[] selected) {
		// Each getter creates its button if needed, so save view is built and evaluated even when
		// initialize did not add it.
		evaluateButtonState(getBtnRefresh(), selected);
		evaluateButtonState(getBtnProperties(), selected);
		evaluateButtonState(getBtnSaveView(), selected);
		evaluateButtonState(getBtnPrint(), selected);
		evaluateButtonState(getBtnExport(), selected);
		evaluateButtonState(getBtnHelp(), selected);
	}

	/**
	 * Adds a component to the command bar
	 * <p>
	 * can be overwritten to execute customized functionality
	 *
	 * @param toolBar
	 *            not null
	 * @param component
	 *            not null
	 */
	protected void doAddComponent(final CommandBar toolBar, final Component component) {
		assert toolBar != null;
		assert component != null;

		toolBar.add(component);
	}

	/**
	 * Adds a separator to the command bar
	 * <p>
	 * can be overwritten to execute customized functionality
	 *
	 * @param toolBar
	 *            not null
	 * @param name
	 *            not blank
	 * @param visible
	 */
	protected void doAddSeparator(final CommandBar toolBar, final String name, final boolean visible) {
		assert toolBar != null;
		assert StringUtils.isNotBlank(name);

		CommandBarSeparator s = new CommandBarSeparator();
		s.setName(name);
		s.setVisible(visible);
		toolBar.add(s);
	}

	/**
	 * Adds an expansion on the right side of the toolbar
	 * <p>
	 * can be overwritten to execute customized functionality
	 *
	 * @param toolBar
	 *            not null
	 */
	protected void doAddExpansion(final CommandBar toolBar) {
		assert toolBar != null;

		toolBar.addExpansion();
	}

	protected void doAddCustomComponents(final CommandBar toolBar) {
		assert toolBar != null;

		/*
		 * can be overwritten to execute customized functionality
		 */
	}

	/**
	 * Called once per group, right after its separator; the base does nothing, so subclasses add
	 * their search, filter, view mode or view selection items here.
	 */
	protected void doAddComponentToGroup(final CommandBar toolBar, final String group) {
		assert toolBar != null;
		assert StringUtils.isNotBlank(group);

		/*
		 * can be overwritten to execute customized functionality
		 */
	}

	/**
	 * Returns the index just after the first separator whose name matches case-sensitively,
	 * shifted down by how many more components than menus the bar holds; a blank name or no match
	 * gives -1. Example: a match at index 4 with 10 components and 8 menus gives 5, then 5 - 2 =
	 * 3.
	 */
	public final int menuIndexOfComponentByName(final String name) {
		int pos = -1;

		if (StringUtils.isNotBlank(name)) {
			for (int i = 0; i < getComponentCount(); i++) {
				Component c = getComponent(i);

				if (c instanceof CommandBarSeparator
						&& Strings.CS.equals(name, c.getName())) {

					pos = i + 1;

					break;
				}
			}

			if (pos >= 0 && getComponentCount() > getMenuCount()) {
				pos -= getComponentCount() - getMenuCount();
			}

			return pos;
		}

		return pos;
	}

	/**
	 * Buttons whose action is not an AbstractComponentAction are left untouched.
	 */
	protected final void evaluateButtonState(final AbstractButton button, final Object[] selected) {
		assert button != null;

		Action action = button.getAction();
		if (action instanceof AbstractComponentAction) {

			AbstractComponentAction ca = (AbstractComponentAction) action;
			// The action sees the selection first, so its isVisible and isEnabled reflect it.
			ca.onSelectionChanged(selected);

			// The OR lets the always-visible and always-enabled lists override what the action
			// reports.
			button.setVisible(ca.isVisible() || isAlwaysVisible(button));
			button.setEnabled(ca.isEnabled() || isAlwaysEnabled(button));
		}
	}

	/**
	 * Export and save view can be hidden by their actions; the other four standard buttons stay
	 * visible.
	 */
	protected boolean isAlwaysVisible(final AbstractButton button) {
		return (getBtnRefresh().equals(button)
				|| getBtnProperties().equals(button)
				|| getBtnPrint().equals(button)
				|| getBtnHelp().equals(button));
	}

	/**
	 * Properties is not in this list, so it always stays visible but can be disabled.
	 */
	protected boolean isAlwaysEnabled(final AbstractButton button) {
		return (getBtnRefresh().equals(button)
				|| getBtnPrint().equals(button)
				|| getBtnHelp().equals(button));
	}

	/**
	 * False unless the owner is a TreeTableDockableCenterPanel whose model is a
	 * DefaultAdjustableTreeTableModel.
	 */
	protected final boolean isTreeViewMode() {
		boolean treeMode = false;

		Component owner = getOwner();
		if (owner instanceof TreeTableDockableCenterPanel) {
			AbstractTableModel model = ((TreeTableDockableCenterPanel) owner).getTreeTableModel();
			if (model instanceof DefaultAdjustableTreeTableModel) {
				treeMode = ((DefaultAdjustableTreeTableModel) model).isTreeViewMode();
			}
		}

		return treeMode;
	}

	/**
	 * All six button getters follow one pattern: fetch the action by key from the controller,
	 * build the button from it, and drop its border so clicking it does not take focus; the assert
	 * only fires with assertions enabled.
	 */
	protected JButton getBtnRefresh() {
		if (btnRefresh == null) {
			AbstractComponentAction action = getActionController().getAction("action.common.refresh");
			assert action != null;

			btnRefresh = UIFactory.createToolbarButton(action);
			btnRefresh.setBorderPainted(false);
			btnRefresh.setRequestFocusEnabled(false);
		}

		return btnRefresh;
	}

	protected JButton getBtnProperties() {
		if (btnProperties == null) {
			AbstractComponentAction action = getActionController().getAction("action.common.properties");
			assert action != null;

			btnProperties = UIFactory.createToolbarButton(action);
			btnProperties.setBorderPainted(false);
			btnProperties.setRequestFocusEnabled(false);
		}

		return btnProperties;
	}

	protected JButton getBtnSaveView() {
		if (btnSaveView == null) {
			AbstractComponentAction action = getActionController().getAction("action.common.save.view");
			assert action != null;

			btnSaveView = UIFactory.createToolbarButton(action);
			btnSaveView.setBorderPainted(false);
			btnSaveView.setRequestFocusEnabled(false);
		}

		return btnSaveView;
	}

	protected JButton getBtnPrint() {
		if (btnPrint == null) {
			AbstractComponentAction action = getActionController().getAction("action.common.print");
			assert action != null;

			btnPrint = UIFactory.createToolbarButton(action);
			btnPrint.setBorderPainted(false);
			btnPrint.setRequestFocusEnabled(false);
		}

		return btnPrint;
	}

	protected JButton getBtnExport() {
		if (btnExport == null) {
			AbstractComponentAction action = getActionController().getAction("action.common.export");
			assert action != null;

			btnExport = UIFactory.createToolbarButton(action);
			btnExport.setBorderPainted(false);
			btnExport.setRequestFocusEnabled(false);
		}

		return btnExport;
	}

	protected JButton getBtnHelp() {
		if (btnHelp == null) {
			AbstractComponentAction action = getActionController().getAction("action.common.help");
			assert action != null;

			btnHelp = UIFactory.createToolbarButton(action);
			btnHelp.setBorderPainted(false);
			btnHelp.setRequestFocusEnabled(false);

			// The help tooltip is the help URL that getHelpTagUrl returns for the owner's class.
			if (getOwner() != null) {
				btnHelp.setToolTipText(ProgramExecuter.getHelpTagUrl(getOwner().getClass()));
			}
		}

		return btnHelp;
	}

	protected ViewSelectionToolbar getTbViewSelection() {
		// Created once; its parent is set only when the owner is a DockableCenterPanel.
		if (tbViewSelection == null) {
			tbViewSelection = new ViewSelectionToolbar();
			if (owner instanceof DockableCenterPanel) {
				tbViewSelection.setParent(((DockableCenterPanel) owner).getViewSelectionToolbarParent());
			}
		}

		return tbViewSelection;
	}

	public final void fillViewSelectionModel() {
		// Does nothing when the owner offers no view selection toolbar, so the strip is never
		// created then.
		if (hasViewSelectionToolbar()) {
			getTbViewSelection().fillProfilesModel();
		}
	}
}
