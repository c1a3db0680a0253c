/*
 * Builds the view-mode and filter split buttons for a tree-table toolbar and relays the user's
 * choices to the owning component. Each button and grid menu item is created lazily on first
 * access and then reused. A shared flag, gridModeAdjusting, keeps the four grid checkboxes
 * consistent: listeners return early while the code itself is changing selections. Grid changes
 * reach the owner through onButtonGridMode_actionPerformed, which reads the current state back
 * with getSelectedGridMode, and view-mode changes go out as the action commands "TableMode" or
 * "TreeMode".
 */
package de.dorrora.swing.treetable.toolbar;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideSplitButton;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.dockable.TreeTableDockableCenterPanel;
import de.dorrora.sesam.gui.client.toolbar.AbstractComponentToolBar;
import de.dorrora.sesam.gui.client.toolbar.interfaces.IViewModeToolBarParent;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.DefaultAdjustableTreeTableModel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class AbstractTreeTableComponentToolbar extends AbstractComponentToolBar {

    private static final long serialVersionUID = 7966212756395045609L;

    /**
     * Both split buttons stay null until their getter first runs; after that the same instance is
     * returned.
     */
    private JideSplitButton btnFilter;
    private JideSplitButton btnViewMode;
    /**
     * Grid menu items, also built lazily; the listeners below read one another's state through
     * these fields.
     */
    private JCheckBoxMenuItem gridOff;
    private JCheckBoxMenuItem gridHorizontal;
    private JCheckBoxMenuItem gridVertical;
    private JCheckBoxMenuItem gridStripes;

    /**
     * Set to true while the code changes grid selections itself, so that any listener reached
     * meanwhile returns before touching the other items or notifying the owner.
     */
    final AtomicBoolean gridModeAdjusting = new AtomicBoolean(false);

    public AbstractTreeTableComponentToolbar(final Component owner, final IComponentActionController controller) {
        super(owner, controller);
    }

    @Override
    protected void doAddComponentToGroup(final CommandBar toolBar, final String group) {
        // The superclass adds its own components first; the filter or view-mode button is appended
        // only for the group names "filter" and "viewMode" and only when its has-method allows it.
        super.doAddComponentToGroup(toolBar, group);
        if (Strings.CS.equals(group, "filter")) {
            if (hasBtnFilter()) {
                doAddComponent(toolBar, getBtnFilter());
            }
        } else if (Strings.CS.equals(group, "viewMode")) {
            if (hasBtnViewMode()) {
                doAddComponent(toolBar, getBtnViewMode());
            }
        }
    }

    /**
     * True only when the owner implements IViewModeToolBarParent and reports the button as
     * visible; any other owner never gets the button.
     */
    protected boolean hasBtnViewMode() {
        return getOwner() instanceof IViewModeToolBarParent
                && ((IViewModeToolBarParent) getOwner()).isToolbarBtnViewModeVisible();
    }

    protected JideSplitButton getBtnViewMode() {
        if (btnViewMode == null) {
            btnViewMode = UIFactory.createJideSplitButton(
                    I18n.get("AbstractTreeTableComponentToolbar.Button.ViewMode"));
            btnViewMode.setButtonStyle(0);
            btnViewMode.setAlwaysDropdown(true);
            btnViewMode.setRequestFocusEnabled(false);
            btnViewMode.setMnemonic(KeyEvent.VK_O);
            btnViewMode.setIcon(ImageRegistry.getInstance().getImageIcon("treepanel"));
            // One ButtonGroup holds the table and tree items so they are mutually exclusive; the
            // grid items are not added to it and toggle independently.
            ButtonGroup buttonGroup = new ButtonGroup();
            configureButtonViewMode(btnViewMode, buttonGroup);
            configureButtonViewGridMode(btnViewMode, buttonGroup);
        }
        return btnViewMode;
    }

    protected void configureButtonViewMode(final JideSplitButton button, final ButtonGroup group) {
        assert button != null;
        assert group != null;
        if (isAddTreeTableViewModes()) {
            // Defaults to tree mode and takes the model's current mode only when the owner is a
            // TreeTableDockableCenterPanel with a DefaultAdjustableTreeTableModel.
            boolean treeMode = true;
            if (getOwner() instanceof TreeTableDockableCenterPanel) {
                AbstractTableModel model = ((TreeTableDockableCenterPanel) getOwner()).getTreeTableModel();
                if (model instanceof DefaultAdjustableTreeTableModel) {
                    treeMode = ((DefaultAdjustableTreeTableModel) model).isTreeViewMode();
                }
            }
            // The table item is added first and the tree item second, so they sit at menu indices
            // 0 and 1; selectViewMode depends on this order.
            JCheckBoxMenuItem item = UIFactory.createJCheckBoxMenuItem(
                    I18n.get("AbstractTreeTableComponentToolbar.Label.TableView"), !treeMode);
            item.setActionCommand("TableMode");
            item.addActionListener(this::onButtonViewMode_actionPerformed);
            button.add(item);
            group.add(item);

            item = UIFactory.createJCheckBoxMenuItem(I18n.get("AbstractTreeTableComponentToolbar.Label.TreeView"),
                    treeMode);
            item.setActionCommand("TreeMode");
            item.addActionListener(this::onButtonViewMode_actionPerformed);
            button.add(item);
            group.add(item);
        }
    }

    protected void configureButtonViewGridMode(final JideSplitButton button, final ButtonGroup group) {
        assert button != null;
        assert group != null;
        if (isAddTreeTableGridModes()) {
            // A separator is added only when view items sit above the grid items.
            if (isAddTreeTableViewModes()) {
                button.add(UIFactory.createJSeparatorEx());
            }
            // Initial states: Off unchecked, while Horizontal, Vertical and Stripes are checked.
            button.add(getMenuItemGridOff());
            button.add(getMenuItemGridHorizontal());
            button.add(getMenuItemGridVertical());
            button.add(getMenuItemGridStripes());
        }
    }

    protected boolean isAddTreeTableViewModes() {
        return true;
    }

    protected boolean isAddTreeTableGridModes() {
        return true;
    }

    protected JCheckBoxMenuItem getMenuItemGridOff() {
        if (gridOff == null) {
            gridOff = UIFactory.createJCheckBoxMenuItem(
                    I18n.get("AbstractTreeTableComponentToolbar.Label.GridOff"), false);
            gridOff.setActionCommand(TreeTableGridMode.OFF.toString());
            // Unchecks the other three items whether Off was just checked or unchecked. If the
            // user unticks Off, all four end up unchecked, getSelectedGridMode returns an empty
            // array, and the owner is not notified.
            gridOff.addActionListener(e -> {
                if (gridModeAdjusting.get()) {
                    return;
                }
                gridModeAdjusting.set(true);

                if (gridHorizontal != null) {
                    gridHorizontal.setSelected(false);
                }
                if (gridVertical != null) {
                    gridVertical.setSelected(false);
                }
                if (gridStripes != null) {
                    gridStripes.setSelected(false);
                }
                gridModeAdjusting.set(false);

                onButtonGridMode_actionPerformed(e);
            });
        }
        return gridOff;
    }

    protected JCheckBoxMenuItem getMenuItemGridHorizontal() {
        if (gridHorizontal == null) {
            gridHorizontal = UIFactory.createJCheckBoxMenuItem(
                    I18n.get("AbstractTreeTableComponentToolbar.Label.GridHorizontal"), true);
            gridHorizontal.setActionCommand(TreeTableGridMode.HORIZONTAL.toString());
            // Off is rechecked only when none of the three line options remains selected; for
            // example, unticking Horizontal while Vertical is still on leaves Off unchecked. This
            // reads gridVertical and gridStripes directly, so all four items are expected to
            // exist, as configureButtonViewGridMode ensures.
            gridHorizontal.addActionListener(e -> {
                if (gridModeAdjusting.get()) {
                    return;
                }
                gridModeAdjusting.set(true);
                if (gridOff != null) {
                    gridOff.setSelected(!gridHorizontal.isSelected() && !gridVertical.isSelected()
                            && !gridStripes.isSelected());
                }
                gridModeAdjusting.set(false);

                onButtonGridMode_actionPerformed(e);
            });
        }
        return gridHorizontal;
    }

    protected JCheckBoxMenuItem getMenuItemGridVertical() {
        if (gridVertical == null) {
            gridVertical = UIFactory.createJCheckBoxMenuItem(
                    I18n.get("AbstractTreeTableComponentToolbar.Label.GridVertical"), true);
            gridVertical.setActionCommand(TreeTableGridMode.VERTICAL.toString());
            // Same rule as the horizontal item: Off becomes selected exactly when Horizontal,
            // Vertical and Stripes are all unchecked.
            gridVertical.addActionListener(e -> {
                if (gridModeAdjusting.get()) {
                    return;
                }
                gridModeAdjusting.set(true);
                if (gridOff != null) {
                    gridOff.setSelected(!gridHorizontal.isSelected() && !gridVertical.isSelected()
                            && !gridStripes.isSelected());
                }
                gridModeAdjusting.set(false);
                onButtonGridMode_actionPerformed(e);
            });
        }
        return gridVertical;
    }

    protected JCheckBoxMenuItem getMenuItemGridStripes() {
        if (gridStripes == null) {
            gridStripes = UIFactory.createJCheckBoxMenuItem(
                    I18n.get("AbstractTreeTableComponentToolbar.Label.GridStripes"), true);
            gridStripes.setActionCommand(TreeTableGridMode.ROW_STRIPES.toString());
            // Same rule again for the stripes item, followed by a report of the resulting mode
            // set.
            gridStripes.addActionListener(e -> {
                if (gridModeAdjusting.get()) {
                    return;
                }
                gridModeAdjusting.set(true);
                if (gridOff != null) {
                    gridOff.setSelected(!gridHorizontal.isSelected() && !gridVertical.isSelected()
                            && !gridStripes.isSelected());
                }
                gridModeAdjusting.set(false);
                onButtonGridMode_actionPerformed(e);
            });
        }
        return gridStripes;
    }

    /**
     * Forwards the item's action command to the owner; a null event, a blank command or an owner
     * that is not an IViewModeToolBarParent is ignored.
     */
    protected void onButtonViewMode_actionPerformed(final ActionEvent e) {
        if (e == null) {
            return;
        }
        String command = e.getActionCommand();
        if (getOwner() instanceof IViewModeToolBarParent && StringUtils.isNotBlank(command)) {
            ((IViewModeToolBarParent) getOwner()).onSwitchViewMode(command);
        }
    }

    /**
     * @param viewMode <code>TableMode</code> or <code>TreeMode</code>
     */
    public void selectViewMode(final String viewMode) {
        assert StringUtils.isNotBlank(viewMode);
        if (isAddTreeTableViewModes()) {
            JideSplitButton viewModeButton = getBtnViewMode();
            assert viewModeButton != null;
            // "TableMode" maps to index 0 and any other value maps to index 1, the tree item.
            Component c = viewModeButton.getMenuComponent("TableMode".equals(viewMode) ? 0 : 1);
            if (c instanceof JCheckBoxMenuItem) {
                ((JCheckBoxMenuItem) c).setSelected(true);
            }
        } else {
            // Without menu items there is nothing to tick, so an event is synthesised to make the
            // owner switch anyway; getBtnViewMode serves as the source and builds the button if
            // needed.
            onButtonViewMode_actionPerformed(new ActionEvent(getBtnViewMode(), ActionEvent.ACTION_PERFORMED, viewMode));
        }
    }

    /**
     * Ignores the event and reads the checkbox state instead, which is why selectGridMode can pass
     * null. An empty selection is not sent to the owner.
     */
    protected void onButtonGridMode_actionPerformed(final ActionEvent e) {
        TreeTableGridMode[] modes = getSelectedGridMode();
        assert modes != null;
        if (getOwner() instanceof IViewModeToolBarParent && modes.length > 0) {
            ((IViewModeToolBarParent) getOwner()).onSwitchGridMode(modes);
        }
    }

    /**
     * Off is exclusive: when it is checked, only OFF is returned. Otherwise the checked line
     * options follow in a fixed order, for example Horizontal plus Stripes gives [HORIZONTAL,
     * ROW_STRIPES]. Calling the getters creates any item that does not exist yet.
     */
    public final TreeTableGridMode[] getSelectedGridMode() {
        List<TreeTableGridMode> modeList = new ArrayList<>();
        if (getMenuItemGridOff() != null && getMenuItemGridOff().isSelected()) {
            modeList.add(TreeTableGridMode.OFF);
        }
        if (modeList.isEmpty()) {
            if (getMenuItemGridHorizontal() != null && getMenuItemGridHorizontal().isSelected()) {
                modeList.add(TreeTableGridMode.HORIZONTAL);
            }
            if (getMenuItemGridVertical() != null && getMenuItemGridVertical().isSelected()) {
                modeList.add(TreeTableGridMode.VERTICAL);
            }
            if (getMenuItemGridStripes() != null && getMenuItemGridStripes().isSelected()) {
                modeList.add(TreeTableGridMode.ROW_STRIPES);
            }
        }
        return modeList.toArray(new TreeTableGridMode[modeList.size()]);
    }

    public void selectGridMode(final TreeTableGridMode... modes) {
        if (modes == null || modes.length == 0) {
            return;
        }
        // Copied into an ArrayList because the list from Arrays.asList has a fixed size and
        // clear() below would throw UnsupportedOperationException.
        List<TreeTableGridMode> modeList = new ArrayList<>(Arrays.asList(modes));

        // The flag is raised so the guard makes any listener reached during these changes return
        // early; OFF overrides the rest, so (OFF, VERTICAL) leaves only Off checked.
        gridModeAdjusting.set(true);
        if (getMenuItemGridOff() != null) {
            getMenuItemGridOff().setSelected(modeList.contains(TreeTableGridMode.OFF));
            if (getMenuItemGridOff().isSelected()) {
                modeList.clear();
            }
        }
        if (getMenuItemGridHorizontal() != null) {
            getMenuItemGridHorizontal().setSelected(modeList.contains(TreeTableGridMode.HORIZONTAL));
        }
        if (getMenuItemGridVertical() != null) {
            getMenuItemGridVertical().setSelected(modeList.contains(TreeTableGridMode.VERTICAL));
        }
        if (getMenuItemGridStripes() != null) {
            getMenuItemGridStripes().setSelected(modeList.contains(TreeTableGridMode.ROW_STRIPES));
        }
        gridModeAdjusting.set(false);

        // The owner is notified once, after all four items have been set.
        onButtonGridMode_actionPerformed(null);
    }

    /**
     * Off by default; a subclass must override this for the filter button to appear in the
     * "filter" group.
     */
    protected boolean hasBtnFilter() {
        return false;
    }

    protected JideSplitButton getBtnFilter() {
        if (btnFilter == null) {
            btnFilter = UIFactory.createJideSplitButton(
                    I18n.get("AbstractTreeTableComponentToolbar.Button.Filter"));
            btnFilter.setButtonStyle(0);
            btnFilter.setAlwaysDropdown(true);
            btnFilter.setRequestFocusEnabled(false);
            btnFilter.setMnemonic(KeyEvent.VK_F);
            btnFilter.setIcon(ImageRegistry.getInstance().getImageIcon("funnel"));
            ButtonGroup buttonGroup = new ButtonGroup();
            // The ButtonGroup is handed to configureButtonFilter, which adds nothing here;
            // subclasses supply the menu entries.
            configureButtonFilter(btnFilter, buttonGroup);
        }
        return btnFilter;
    }

    protected void configureButtonFilter(final JideSplitButton button, final ButtonGroup group) {
        assert button != null;
        assert group != null;
    }

    /**
     * Empty hook; subclasses can react to a filter change here, for example by calling
     * setButtonFilterActive.
     */
    public void onFilterConfigurationChanged() {
    }

    /**
     * Swaps between the "funnel_filled" and "funnel" icons and shows a tooltip only while active;
     * passing null clears the tooltip when inactive. Builds the filter button if it does not exist
     * yet.
     */
    protected void setButtonFilterActive(final boolean active) {
        getBtnFilter()
                .setIcon(ImageRegistry.getInstance().getImageIcon(active ? "funnel_filled" : "funnel", active ? "funnelActive" : null));
        getBtnFilter().setToolTipText(active ? I18n.get("AbstractTreeTableComponentToolbar.Tooltip.Filter.Active") : null);
    }

}
