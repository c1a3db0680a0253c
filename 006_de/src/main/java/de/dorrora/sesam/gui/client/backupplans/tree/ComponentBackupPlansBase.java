/*
 * Connects the shared backup-plans component to the tree-view classes of this package: each
 * doCreate hook returns the matching model, row factory, toolbar, filter panel, column chooser
 * customizer, action controller or menu controller. The column layout is built from the index
 * constants: which columns come in which order, which start hidden and which cannot be shown at
 * all. The next-execution column's date format goes through SizeConverter under the key
 * "nextExecFormat", alongside the formats the superclass handles.
 */
package de.dorrora.sesam.gui.client.backupplans.tree;

import static de.dorrora.sesam.gui.client.backupplans.tree.ComponentBackupPlansConstants.*;

import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentActionController;
import de.dorrora.sesam.gui.client.actions.interfaces.IComponentMenuController;
import de.dorrora.sesam.gui.client.backupplans.AbstractBackupPlansComponent;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.status.SizeConverter;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Basisklasse für die Komponente Backupläufe mit der Baumansicht
 *
 */
public abstract class ComponentBackupPlansBase extends AbstractBackupPlansComponent<ComponentBackupPlansTreeTableRow, ComponentBackupPlansTreeTableModel,
        ComponentBackupPlansTreeTableRowFactory, ComponentBackupPlansToolBar, ComponentBackupPlansFilterPanel, ComponentBackupPlansColumnChooserPopupMenuCustomizer> {
    private static final long serialVersionUID = 1638114999190867772L;

    /**
     * Instanziiert ein neues Component backup plans.
     *
     * @param owner
     *            Dialogbesitzer der Komponente (null erlaubt)
     */
    public ComponentBackupPlansBase(Window owner) {
        super(owner);
    }

    @Override
    protected ComponentBackupPlansTreeTableModel doCreateTreeTableModel() {
        return new ComponentBackupPlansTreeTableModel();
    }

    @Override
    protected ComponentBackupPlansTreeTableRowFactory doCreateTreeTableRowFactory() {
        return new ComponentBackupPlansTreeTableRowFactory();
    }

    @Override
    protected ComponentBackupPlansToolBar doCreateToolbar() {
        // The toolbar gets this component as owner and the controller from getActionController,
        // the same controller the menu controller receives in doCreateMenuController.
        return new ComponentBackupPlansToolBar(this, getActionController());
    }

    @Override
    protected ComponentBackupPlansColumnChooserPopupMenuCustomizer doCreateTableColumnChooserPopupMenuCustomizer() {
        return new ComponentBackupPlansColumnChooserPopupMenuCustomizer(this);
    }

    @Override
    protected ComponentBackupPlansFilterPanel doCreateFilterPanel() {
        return new ComponentBackupPlansFilterPanel(this);
    }

    @Override
    protected IComponentActionController doCreateActionController(DockableCenterPanel<?, ?> owner) {
        return new ComponentBackupPlansActionController(owner);
    }

    @Override
    protected IComponentMenuController doCreateMenuController(DockableCenterPanel<?, ?> owner) {
        return new ComponentBackupPlansMenuController(owner, getActionController());
    }

    @Override
    protected List<String> getTreeTableColumnIdentifiers(final boolean treeMode) {
        // Header names come from ComponentBackupPlansColumns, and their positions must match the
        // index constants used in the order, hidden and invisible lists below.
        return ComponentBackupPlansColumns.getColumnNames(treeMode);
    }

    @Override
    public int[] getTreeTableColumnOrder(boolean treeMode) {
        // All eleven indices are added in constant order, so the result is {0,1,2,...,10}; a new
        // column must have its constant added here to take part in the order.
        List<Integer> columns = new ArrayList<>();
        columns.add(nameCol);
        columns.add(serverCol);
        columns.add(scheduleCol);
        columns.add(priorityCol);
        columns.add(mediaPoolCol);
        columns.add(driveCol);
        columns.add(ifaceCol);
        columns.add(dataMoverCol);
        columns.add(followUpCol);
        columns.add(migrationTaskCol);
        columns.add(nextExecCol);
        if (!columns.isEmpty()) {
            return columns.stream().mapToInt(i -> i).toArray();
        }
        return super.getTreeTableColumnOrder(treeMode);
    }

    @Override
    public int[] getTreeTableHiddenColumns(boolean treeMode) {
        // Seven columns start hidden, giving {2,3,5,6,8,7,9}; name, server, media pool and next
        // execution stay visible by default.
        List<Integer> columns = new ArrayList<>();
        columns.add(scheduleCol);
        columns.add(priorityCol);
        columns.add(driveCol);
        columns.add(ifaceCol);
        columns.add(followUpCol);
        columns.add(dataMoverCol);
        columns.add(migrationTaskCol);
        if (!columns.isEmpty()) {
            return columns.stream().mapToInt(i -> i).toArray();
        }
        return super.getTreeTableHiddenColumns(treeMode);
    }

    @Override
    public int[] getTreeTableInvisibleColumns(boolean treeMode) {
        List<Integer> columns = new ArrayList<>();
        // In no-master mode the server column (index 1) is made invisible; otherwise the list
        // stays empty and the superclass result is returned instead.
        if (ServerConnectionManager.isNoMasterMode()) {
            columns.add(serverCol);
        }

        if (!columns.isEmpty()) {
            return columns.stream().mapToInt(i -> i).toArray();
        }
        return super.getTreeTableInvisibleColumns(treeMode);
    }

    @Override
    protected void restoreDataSizeAndDateFormatSettings(ComponentBackupPlansColumnChooserPopupMenuCustomizer customizer, SizeConverter sizeConverter,
            String defaultDataSizeFormat, String defaultDateFormat) {
        // Base formats are restored first; then a stored next-exec format is used if not blank, so
        // a missing, empty or whitespace value falls back to defaultDateFormat.
        super.restoreDataSizeAndDateFormatSettings(customizer, sizeConverter, defaultDataSizeFormat, defaultDateFormat);
        String value = sizeConverter.getData("nextExecFormat");
        customizer.setDateFormatForColumn(nextExecCol, StringUtils.isNotBlank(value) ? value : defaultDateFormat);
    }

    @Override
    protected void persistDataSizeAndDateFormatSettings(ComponentBackupPlansColumnChooserPopupMenuCustomizer customizer, SizeConverter sizeConverter) {
        super.persistDataSizeAndDateFormatSettings(customizer, sizeConverter);
        String value = customizer.getDateFormatForColumn(nextExecCol);
        // Blank formats are not written, which restore treats the same as a missing entry.
        if (StringUtils.isNotBlank(value)) {
            sizeConverter.addData("nextExecFormat", value);
        }
    }
}
