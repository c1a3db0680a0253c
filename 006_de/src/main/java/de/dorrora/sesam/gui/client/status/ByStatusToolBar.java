/*
 * Provides the toolbar of a status view: the constructors call initialize, which creates each
 * button through its lazy getter and adds it in a fixed left-to-right order. An optional owning
 * frame supplies the table type for the refresh toggle tooltip, and it receives view-mode
 * switches. The view-mode split button holds two exclusive menu items, with table mode at index 0
 * and tree mode at index 1; selectViewMode relies on those indexes. updateButtonsEnablement
 * switches a subset of the buttons together, and it depends on initialize having already created
 * them.
 */
package de.dorrora.sesam.gui.client.status;

import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.swing.JideSplitButton;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.RefreshToggleButton;
import de.dorrora.sesam.gui.client.toolbar.ShowButtonToolBar;
import de.dorrora.sesam.gui.client.toolbar.ViewSelectionToolbar;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.RefreshToolbarButton;
import de.dorrora.swing.factory.UIFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;

import org.apache.commons.lang3.StringUtils;

/**
 * Status toolbar built on ShowButtonToolBar, with the buttons exposed through getters for the
 * owning view to wire up.
 */
public class ByStatusToolBar extends ShowButtonToolBar {

	private static final long serialVersionUID = 7342013519973845037L;
	private RefreshToolbarButton buttonShow;
	private RefreshToggleButton buttonRefreshToggle;
	private JButton buttonProperties;
	private JButton buttonBreak;
	private JButton buttonFilter;
	private JButton buttonExport;
	private JButton buttonPrint;
	private JButton buttonHelp;
	private JButton buttonExpand;
	private JButton buttonCollapse;
	private JButton buttonSaveView;
	private JideSplitButton buttonViewMode;
	private QuickTableFilterField quickTableFilterField;
	private ViewSelectionToolbar panelMenuProfiles;
	/**
	 * This is null only for the no-argument constructor; every use of it checks for null first.
	 */
	private final ByStatusInternalFrame<?,?,?> owner;

	protected ByStatusToolBar(final ByStatusInternalFrame<?,?,?> owner) {
		super();
		// The assert runs only when assertions are enabled; otherwise a null owner is accepted and
		// treated as having no owner.
		assert owner != null;
		this.owner = owner;
		// owner must be assigned before this call, because getButtonToggleRefresh reads it while
		// initialize runs.
		initialize();

		setStretch(true);
	}

	/**
	 * The older form, for a status panel without an owning frame (status.media.MediaByStatusPanel):
	 * the refresh toggle has no tooltip and the view mode buttons call no owner.
	 */
	public ByStatusToolBar() {
		super();
		this.owner = null;
		initialize();

		setStretch(true);
	}

	/**
	 * The order of the add calls is the order on screen. getPanelMenuProfiles is not added here.
	 */
	private void initialize() {
		add(getButtonShow());
		add(getButtonProperties());
		add(getButtonBreak());

		add(getButtonToggleRefresh());
		add(getQuickTableFilterField());

		add(getButtonViewMode());
		add(getButtonExpand());
		add(getButtonCollapse());
		add(getButtonFilter());
		add(getButtonSaveView());
		add(getButtonPrint());
		add(getButtonExport());
		add(getButtonHelp());
	}

	public RefreshToolbarButton getButtonShow() {
		if (buttonShow == null) {
			buttonShow = UIFactory.createRefreshToolbarButton();
			// The button starts disabled until updateButtonsEnablement(true) is called.
			buttonShow.setEnabled(false);
			buttonShow.setText(I18n.get("Button.Refresh"));
			buttonShow.setIcon(ImageRegistry.getInstance().getImageIcon("refresh"));
		}
		return buttonShow;
	}
	public JButton getButtonProperties() {
		if (buttonProperties == null) {
			buttonProperties = UIFactory.createToolbarButton(I18n.get("Label.Properties"), ImageRegistry.getInstance().getImageIcon("detail"));
			// Setting the tooltip to null removes any tooltip the factory may have set, leaving
			// only the text label.
			buttonProperties.setToolTipText(null);
			buttonProperties.setEnabled(false);
			buttonProperties.setMnemonic(KeyEvent.VK_ENTER);
			buttonProperties.setBorderPainted(false);
			buttonProperties.setRequestFocusEnabled(false);
		}
		return buttonProperties;
	}
	public RefreshToggleButton getButtonToggleRefresh() {
		if (buttonRefreshToggle == null) {
			buttonRefreshToggle = UIFactory.createRefreshToggleButton();
			buttonRefreshToggle.setBorderPainted(false);
			buttonRefreshToggle.setRequestFocusEnabled(false);
			// Without an owner there is no table type, so the toggle gets no tooltip.
			if (owner != null) {
				buttonRefreshToggle.setToolTipText(getButtonRefreshToggleToolTip(owner.getTreeTableType()));
			}
		}
		return buttonRefreshToggle;
	}
	public QuickTableFilterField getQuickTableFilterField() {
		if (quickTableFilterField == null) {
			quickTableFilterField = UIFactory.createQuickTableFilterField(null);
			quickTableFilterField.setHintText(I18n.get("TaskByStatus.Label.Search"));
		}
		return quickTableFilterField;
	}

	public JButton getButtonBreak() {
		if (buttonBreak == null) {
			buttonBreak = UIFactory.createToolbarButton(I18n.get("Button.Cancel"), ImageRegistry.getInstance().getImageIcon("cancel"));
			buttonBreak.setMnemonic(KeyEvent.VK_B);
			buttonBreak.setBorderPainted(false);
			buttonBreak.setEnabled(false);
			buttonBreak.setRequestFocusEnabled(false);
		}
		return buttonBreak;
	}

	public JButton getButtonExpand() {
		if (buttonExpand == null) {
			buttonExpand = UIFactory.createToolbarButton(I18n.get("Label.Expand"), ImageRegistry.getInstance().getImageIcon("expand"));
			buttonExpand.setEnabled(true);
			buttonExpand.setMnemonic(KeyEvent.VK_X);
			buttonExpand.setBorderPainted(false);
			buttonExpand.setRequestFocusEnabled(false);
		}
		return buttonExpand;
	}
	public JButton getButtonCollapse() {
		if (buttonCollapse == null) {
			buttonCollapse = UIFactory.createToolbarButton( I18n.get("Label.Collapse"), ImageRegistry.getInstance().getImageIcon("collapse"));
			buttonCollapse.setEnabled(true);
			buttonCollapse.setMnemonic(KeyEvent.VK_X);
			buttonCollapse.setBorderPainted(false);
			buttonCollapse.setRequestFocusEnabled(false);
		}
		return buttonCollapse;
	}

	public JButton getButtonFilter() {
		if (buttonFilter == null) {
			buttonFilter = UIFactory.createToolbarButton(I18n.get("Button.StateFilter"), ImageRegistry.getInstance().getImageIcon("funnel"));
			buttonFilter.setMnemonic(KeyEvent.VK_S);
			buttonFilter.setBorderPainted(false);
			// The filter button is created hidden; updateButtonsEnablement changes only whether it
			// is enabled, not whether it is shown.
			buttonFilter.setVisible(false);
		}
		return buttonFilter;
	}

	public JButton getButtonSaveView() {
		if (buttonSaveView == null) {
			buttonSaveView = UIFactory.createToolbarButton(I18n.get("Button.SaveView"), ImageRegistry.getInstance().getImageIcon("save"));
			buttonSaveView.setMnemonic(KeyEvent.VK_S);
			buttonSaveView.setBorderPainted(false);
			buttonSaveView.setRequestFocusEnabled(false);
			// The save view button is created hidden and is not covered by
			// updateButtonsEnablement.
			buttonSaveView.setVisible(false);
		}
		return buttonSaveView;
	}
	public JButton getButtonPrint() {
		if (buttonPrint == null) {
			buttonPrint = UIFactory.createToolbarButton(I18n.get("Label.Print"));
			buttonPrint.setIcon(ImageRegistry.getInstance().getImageIcon("print"));
			// The print button can never become the root pane's default button, so pressing Enter
			// in the window does not trigger printing.
			buttonPrint.setDefaultCapable(false);
			buttonPrint.setMnemonic(KeyEvent.VK_P);
			buttonPrint.setBorderPainted(false);
			buttonPrint.setRequestFocusEnabled(false);
		}
		return buttonPrint;
	}

	public JButton getButtonExport() {
		if (buttonExport == null) {
			buttonExport = UIFactory.createToolbarButton(I18n.get("Button.Export"));
			buttonExport.setMnemonic(KeyEvent.VK_E);
			buttonExport.setBorderPainted(false);
			buttonExport.setRequestFocusEnabled(false);
			buttonExport.setIcon(ImageRegistry.getInstance().getImageIcon("export"));
		}
		return buttonExport;
	}

	public JButton getButtonHelp() {
		if (buttonHelp == null) {
			buttonHelp = UIFactory.createToolbarButton(I18n.get("Button.Help"));
			buttonHelp.setMnemonic(KeyEvent.VK_H);
			buttonHelp.setBorderPainted(false);
			buttonHelp.setRequestFocusEnabled(false);
			buttonHelp.setIcon(ImageRegistry.getInstance().getImageIcon("help"));
		}
		return buttonHelp;
	}

	@Override
	public void updateButtonsEnablement(final boolean enabled) {
			buttonShow.setEnabled(enabled);
			buttonProperties.setEnabled(enabled);
			buttonFilter.setEnabled(enabled);
			buttonHelp.setEnabled(enabled);
			buttonExport.setEnabled(enabled);
			buttonPrint.setEnabled(enabled);
	}
	protected JideSplitButton getButtonViewMode() {
		if (buttonViewMode == null) {
			buttonViewMode = UIFactory.createJideSplitButton(I18n.get("AbstractTreeTableComponentToolbar.Button.ViewMode"));
			buttonViewMode.setButtonStyle(0);
			// Because the button always drops down, a click on its main part also opens the menu
			// instead of running an action.
			buttonViewMode.setAlwaysDropdown(true);
			buttonViewMode.setRequestFocusEnabled(false);
			buttonViewMode.setMnemonic(KeyEvent.VK_M);
			buttonViewMode.setIcon(ImageRegistry.getInstance().getImageIcon("treepanel"));
			// The ButtonGroup makes the two menu items exclusive, so choosing one deselects the
			// other.
			final ButtonGroup buttonGroup = new ButtonGroup();
			configureButtonViewMode(buttonViewMode, buttonGroup);
		}
		return buttonViewMode;
	}

	protected void configureButtonViewMode(final JideSplitButton button, final ButtonGroup group) {
		assert button != null;
		assert group != null;

		// The table item is added first and starts unselected; the tree item is added second and
		// starts selected, so tree mode is the initial choice. selectViewMode depends on this
		// order of insertion.
		JCheckBoxMenuItem item = UIFactory.createJCheckBoxMenuItem(I18n.get("AbstractTreeTableComponentToolbar.Label.TableView"), false);
		item.setActionCommand("TableMode");
		item.addActionListener(e -> onButtonViewMode_actionPerformed(e));
		button.add(item);
		group.add(item);

		item = UIFactory.createJCheckBoxMenuItem(I18n.get("AbstractTreeTableComponentToolbar.Label.TreeView"), true);
		item.setActionCommand("TreeMode");
		item.addActionListener(e -> onButtonViewMode_actionPerformed(e));
		button.add(item);
		group.add(item);
	}

	protected void onButtonViewMode_actionPerformed(final ActionEvent e) {
		if (e == null) {
			return;
		}
		String command = e.getActionCommand();
			// The action command ("TableMode" or "TreeMode") is passed to the owner as it is; a
			// blank command, or a toolbar with no owner, does nothing.
			if (StringUtils.isNotBlank(command) && owner != null) {
				owner.onSwitchViewMode(command);
			}
	}

	protected void selectViewMode(final String viewMode) {
		assert StringUtils.isNotBlank(viewMode);
		final JideSplitButton viewModeButton = getButtonViewMode();
		assert viewModeButton != null;
		// For example, "TableMode" picks menu component 0, the table item, while "TreeMode" or any
		// other value picks component 1, the tree item.
		Component c = viewModeButton.getMenuComponent("TableMode".equals(viewMode) ? 0 : 1);

		// The instanceof check also covers a null result, so a missing menu component is skipped
		// quietly. Selecting the item through the group deselects the other item without sending
		// an action event to the owner.
		if (c instanceof JCheckBoxMenuItem) {
			((JCheckBoxMenuItem) c).setSelected(true);
		}
	}

	protected boolean isButtonTextVisible() {
		// Whether the collapse button has text is used as the test for whether all buttons show
		// their labels.
		return getButtonCollapse().getText() != null;
	}
	private String getButtonRefreshToggleToolTip(final TableTypeConstants.TableType tableType) {
		String result = null;
		// Each table type maps to a localized tooltip key. COMPONENT_MEDIA, MEDIA_DIALOG,
		// TASK_DONE and RESULTS_BY_TASK share the Update text, and any other type returns null,
		// which leaves no tooltip.
		switch (tableType) {
		case TASK:
			result = I18n.get("RefreshButton.Tooltip.Backup");
			break;
		case RESTORE:
			result = I18n.get("RefreshButton.Tooltip.Restore");
			break;
		case MIGRATION:
			result = I18n.get("RefreshButton.Tooltip.Migration");
			break;
		case MEDIA:
			result = I18n.get("RefreshButton.Tooltip.MediaAction");
			break;
		case COMPONENT_MEDIA:
			result = I18n.get("RefreshButton.Tooltip.Update");
			break;
		  case MEDIA_DIALOG:
			  result = I18n.get("RefreshButton.Tooltip.Update");
			  break;
		  case TASK_DONE:
			  result = I18n.get("RefreshButton.Tooltip.Update");
			  break;
		  case RESULTS_BY_TASK:
			  result = I18n.get("RefreshButton.Tooltip.Update");
			  break;
		  case COMPONENT_CLIENTS:
			  result = I18n.get("RefreshButton.Tooltip.Clients");
			  break;
		default:
			break;
		}
		return result;
	}
	/**
	 * This toolbar is created on first request, and initialize does not add it to this toolbar.
	 */
	protected ViewSelectionToolbar getPanelMenuProfiles() {
		if (panelMenuProfiles == null) {
			panelMenuProfiles = new ViewSelectionToolbar();
		}
		return panelMenuProfiles;
	}
}
