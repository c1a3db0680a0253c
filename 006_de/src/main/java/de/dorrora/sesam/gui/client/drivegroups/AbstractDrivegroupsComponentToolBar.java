/*
 * Extends the tree-table toolbar for the drive-groups view with four action buttons, two grouping
 * choices in the view-mode split button and three access-mode entries in the filter split button.
 * The buttons are created lazily from actions looked up in the action controller, and they are
 * re-evaluated on each selection change. Group choices are forwarded by action command to an owner
 * that implements IViewModeToolBarParent. The access-mode entries and the owner's
 * DriveAccessModeFilter are kept in step both ways: menu clicks write into the filter, and
 * onFilterConfigurationChanged copies the filter back into the menu, with the adjusting flag set
 * during each update.
 */
package de.dorrora.sesam.gui.client.drivegroups;

import com.jidesoft.action.CommandBar;
import com.jidesoft.swing.JideSplitButton;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.actions.AbstractComponentAction;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.drivegroups.filter.DriveAccessModeFilter;
import de.dorrora.sesam.gui.client.toolbar.interfaces.IViewModeToolBarParent;
import de.dorrora.swing.JSeparatorEx;
import de.dorrora.swing.factory.UIFactory;
import de.dorrora.swing.treetable.toolbar.AbstractTreeTableComponentToolbar;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractDrivegroupsComponentToolBar extends AbstractTreeTableComponentToolbar {

    private static final long serialVersionUID = -3052645282982784327L;

    /**
     * Created lazily by their getters, so each stays null until its getter is first called.
     */
    private JButton btnNewDrivegroup;
    private JButton btnNewDrive;
    private JButton btnManageDrives;
    private JButton btnConfigDrives;

    /**
     * Filter menu entries; they are created in configureButtonFilter and stay null until the
     * filter split button has been configured.
     */
    private JCheckBoxMenuItem accessModeRead;
    private JCheckBoxMenuItem accessModeWrite;
    private JCheckBoxMenuItem accessModeReadWrite;

    /**
     * The grouping entries and their separator exist only if configureButtonViewMode ran with
     * tree-table view modes enabled; otherwise the public getters below return null.
     */
    private JCheckBoxMenuItem driveGroupItem;
    private JCheckBoxMenuItem loaderItem;

    private JSeparatorEx groupModeSeparator;

    public AbstractDrivegroupsComponentToolBar(Component owner, IComponentActionController actionController) {
        super(owner, actionController);
    }

    @Override
    public void onSelectionChanged(Object[] objects) {
        // The base class updates its own buttons first; then each of the four drive-group buttons
        // is re-evaluated against the same selection.
        super.onSelectionChanged(objects);
        evaluateButtonState(getBtnNewDrivegroup(), objects);
        evaluateButtonState(getBtnNewDrive(), objects);
        evaluateButtonState(getBtnManageDrives(), objects);
        evaluateButtonState(getBtnConfigDrives(), objects);
    }

    @Override
    protected void doAddCustomComponents(CommandBar toolBar) {
        super.doAddCustomComponents(toolBar);
        doAddComponent(toolBar, getBtnNewDrivegroup());
        doAddComponent(toolBar, getBtnNewDrive());
        doAddComponent(toolBar, getBtnManageDrives());
        doAddComponent(toolBar, getBtnConfigDrives());
    }

    @Override
    protected boolean isAlwaysVisible(AbstractButton button) {
        // All four drive-group buttons are shown whatever the selection.
        return super.isAlwaysVisible(button) || getBtnNewDrivegroup().equals(button) || getBtnNewDrive().equals(button)
                || getBtnManageDrives().equals(button) || getBtnConfigDrives().equals(button);
    }

    @Override
    protected boolean isAlwaysEnabled(AbstractButton button) {
        // Because && binds tighter than ||, each of the three named buttons is always enabled only
        // for an admin user. The new-drive button is not listed, so for it only the base rule
        // applies.
        return super.isAlwaysEnabled(button)
                || getBtnNewDrivegroup().equals(button) && isAdminUser()
                || getBtnManageDrives().equals(button) && isAdminUser()
                || getBtnConfigDrives().equals(button) && isAdminUser();
    }

    protected JButton getBtnNewDrivegroup() {
        if (btnNewDrivegroup == null) {
            // The action key must be registered with the controller, and the assert checks this
            // only when assertions are enabled. The same pattern of no painted border and no focus
            // on click is repeated in the three getters below.
            AbstractComponentAction action = getActionController().getAction("action.drivegroups.new.drivegroup");
            assert action != null;
            btnNewDrivegroup = UIFactory.createToolbarButton(action);
            btnNewDrivegroup.setBorderPainted(false);
            btnNewDrivegroup.setRequestFocusEnabled(false);
        }
        return btnNewDrivegroup;
    }

    protected JButton getBtnNewDrive() {
        if (btnNewDrive == null) {
            AbstractComponentAction action = getActionController().getAction("action.drivegroups.new.drive");
            assert action != null;
            btnNewDrive = UIFactory.createToolbarButton(action);
            btnNewDrive.setBorderPainted(false);
            btnNewDrive.setRequestFocusEnabled(false);
        }
        return btnNewDrive;
    }

    protected JButton getBtnManageDrives() {
        if (btnManageDrives == null) {
            AbstractComponentAction action = getActionController().getAction("action.drivegroups.manage.drives");
            assert action != null;
            btnManageDrives = UIFactory.createToolbarButton(action);
            btnManageDrives.setBorderPainted(false);
            btnManageDrives.setRequestFocusEnabled(false);
        }
        return btnManageDrives;
    }

    protected JButton getBtnConfigDrives() {
        if (btnConfigDrives == null) {
            AbstractComponentAction action = getActionController().getAction("action.drivegroups.config.drives");
            assert action != null;
            btnConfigDrives = UIFactory.createToolbarButton(action);
            btnConfigDrives.setBorderPainted(false);
            btnConfigDrives.setRequestFocusEnabled(false);
        }
        return btnConfigDrives;
    }

    @Override
    protected void configureButtonViewMode(JideSplitButton button, ButtonGroup group) {
        super.configureButtonViewMode(button, group);
        // Without tree-table view modes the split button gets only the base entries, and the
        // separator and both grouping items stay null.
        if (isAddTreeTableViewModes()) {
            this.groupModeSeparator = UIFactory.createJSeparatorEx();
            button.add(groupModeSeparator);
            // group
            ButtonGroup buttonGroup = new ButtonGroup();
            driveGroupItem = UIFactory.createJCheckBoxMenuItem(I18n.get("DrivesGrouped.Label.DriveGroup"),true);
            // This action command is the value later handed to onSwitchGroupMode, so it must match
            // what the owner expects.
            driveGroupItem.setActionCommand("groupByDriveGroup");
            driveGroupItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    onButtonGroupMode_actionPerformed(e);
                }
            });
            buttonGroup.add(driveGroupItem);
            button.add(driveGroupItem);
            loaderItem = UIFactory.createJCheckBoxMenuItem(I18n.get("DrivesGrouped.Label.DataStoreLoader"),false);
            loaderItem.setActionCommand("groupByLoader");
            loaderItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    onButtonGroupMode_actionPerformed(e);
                }
            });
            buttonGroup.add(loaderItem);
            button.add(loaderItem);
        }
    }

    private void onButtonGroupMode_actionPerformed(ActionEvent e) {
        if (e == null) {
            return;
        }
        String command = e.getActionCommand();

        // A blank command, or an owner that is not an IViewModeToolBarParent, makes the click do
        // nothing.
        if(getOwner() instanceof IViewModeToolBarParent parent && StringUtils.isNotBlank(command)) {
            parent.onSwitchGroupMode(command);
        }
    }

    @Override
    protected boolean hasBtnFilter() {
        return true;
    }

    @Override
    protected void configureButtonFilter(JideSplitButton button, ButtonGroup group) {
        super.configureButtonFilter(button, group);
        // All three entries start checked, like the filter's own check boxes. They are not in a
        // ButtonGroup, so each can be toggled on its own. Their action commands read, write and
        // readwrite must equal the keys that DriveAccessModeFilter accepts in setFilterValue and
        // getFilterValue.
        accessModeRead = UIFactory.createJCheckBoxMenuItem(I18n.get("Column.AccessMode") + ": " + I18n.get("DriveAccessMode.Label.Read"), true);
        accessModeRead.setActionCommand("read");
        accessModeRead.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                onButtonFilter_actionPerformed(e);
            }
        });
        button.add(accessModeRead);
        accessModeWrite = UIFactory.createJCheckBoxMenuItem(I18n.get("Column.AccessMode") + ": " + I18n.get("DriveAccessMode.Label.Write"), true);
        accessModeWrite.setActionCommand("write");
        accessModeWrite.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                onButtonFilter_actionPerformed(e);
            }
        });
        button.add(accessModeWrite);
        accessModeReadWrite = UIFactory.createJCheckBoxMenuItem(I18n.get("Column.AccessMode") + ": " + I18n.get("DriveAccessMode.Label.ReadWrite"), true);
        accessModeReadWrite.setActionCommand("readwrite");
        accessModeReadWrite.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                onButtonFilter_actionPerformed(e);
            }
        });
        button.add(accessModeReadWrite);
    }

    /**
     * Writes one menu click into the owner's access-mode filter. For example, unchecking the write
     * entry calls setFilterValue("write", false), which clears the filter's write box; isActive
     * then returns true and the filter button is marked active. If the owner is not an
     * AbstractDrivegroupsComponent, nothing changes.
     */
    protected void onButtonFilter_actionPerformed(ActionEvent e) {
        // Returning while adjusting keeps this handler from acting on events raised during an
        // update already in progress here or in onFilterConfigurationChanged.
        if (e == null || isAdjusting()) {
            return;
        }
        String actionCommand = e.getActionCommand();
        assert StringUtils.isNotBlank(actionCommand);
        Object source = e.getSource();
        assert source instanceof AbstractButton;
        Component component = this.getOwner();
        if (component instanceof AbstractDrivegroupsComponent<?, ?, ?, ?, ? extends AbstractDrivegroupsComponentFilterPanel, ?> owner) {
            AbstractDrivegroupsComponentFilterPanel filterPanel = owner.getFilterPanel();
            assert filterPanel != null;
            DriveAccessModeFilter filter = filterPanel.getDriveAccessModeFilterFilter();
            assert filter != null;
            setAdjusting(true);
            filter.setFilterValue(actionCommand, ((AbstractButton) source).isSelected());
            setButtonFilterActive(filter.isActive());
            setAdjusting(false);
        }
    }

    @Override
    public void onFilterConfigurationChanged() {
        super.onFilterConfigurationChanged();
        Component component = this.getOwner();
        if (component instanceof AbstractDrivegroupsComponent<?, ?, ?, ?, ? extends AbstractDrivegroupsComponentFilterPanel, ?> owner) {
            AbstractDrivegroupsComponentFilterPanel filterPanel = owner.getFilterPanel();
            assert filterPanel != null;
            DriveAccessModeFilter filter = filterPanel.getDriveAccessModeFilterFilter();
            assert filter != null;
            setAdjusting(true);
            this.accessModeRead.setSelected(Boolean.TRUE.equals(filter.getFilterValue(this.accessModeRead.getActionCommand())));
            this.accessModeWrite.setSelected(Boolean.TRUE.equals(filter.getFilterValue(this.accessModeWrite.getActionCommand())));
            this.accessModeReadWrite.setSelected(Boolean.TRUE.equals(filter.getFilterValue(this.accessModeReadWrite.getActionCommand())));
            // The filter button then shows whether any access mode is now excluded.
            setButtonFilterActive(filter.isActive());
            setAdjusting(false);
        }
    }

    public JCheckBoxMenuItem getDriveGroupItem() {
        return driveGroupItem;
    }
    public JCheckBoxMenuItem getLoaderItem() {
        return loaderItem;
    }

    public JSeparatorEx getGroupModeSeparator() {
        return groupModeSeparator;
    }


}
