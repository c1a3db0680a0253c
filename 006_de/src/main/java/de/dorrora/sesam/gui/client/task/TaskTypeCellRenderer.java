/*
 * Table cell renderer that shows a task's backup type as a label and icon. It takes the type from
 * the row's model column 0 rather than from the rendered value. Model column 9 is read as the
 * original saveset: any non-empty text marks the row as a migration, which only affects the
 * fallback icon. Unselected odd rows get a darker background for striping. One JLabel is reused
 * for all cells.
 */
package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.gui.client.TaskTypeUtils;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.icons.ColorUtils;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.lang3.StringUtils;

public class TaskTypeCellRenderer extends JLabel implements TableCellRenderer{

    private static final long serialVersionUID = -7271375457402695727L;

    public TaskTypeCellRenderer() {
        setOpaque(true); //MUST do this for background to show up.
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        Icon icon = null;
        // When column 0 is null, the type falls back to PATH, so such rows show the path label and
        // icon.
        BackupType backupType = BackupType.PATH;
        boolean isMigration = false;
        if(table.getModel().getValueAt(row, 0)!=null) {
            // The cast assumes column 0 of the model holds a BackupType.
            backupType = (BackupType) table.getModel().getValueAt(row, 0);
        }
        if(table.getModel().getValueAt(row, 9)!=null) {
            // Only a non-empty string counts as a migration: "" gives false and "abc" gives true.
            String originalSaveset = table.getModel().getValueAt(row, 9).toString();
            if (StringUtils.length(originalSaveset) > 0) {
                isMigration = true;
            }
        }
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
            // Unselected rows 1, 3, 5 and so on get a darker copy of the table background, while
            // even rows keep the plain background.
            if (row % 2 > 0){
                setBackground(ColorUtils.darker(table.getBackground()));
            }
        }
        // The cell's own value only decides whether anything is shown. The text itself is always
        // built from the column 0 backup type.
        setText(value != null && backupType!=null ?  new TaskTypes(backupType).getDisplayLabel() : "");
        if (value != null && backupType!=null ) {
            if (BackupType.PATH.equals(backupType)) {
                icon = ImageRegistry.getInstance().getImageIcon("path",16);
            }else if(BackupType.NET_APP.equals(backupType)){
                icon = ImageRegistry.getInstance().getImageIcon("netapp",16);
            } else if(BackupType.JIRA.equals(backupType)){
                icon = ImageRegistry.getInstance().getImageIcon("jira",16);
            } else if (BackupType.RHEV.equals(backupType)) {
                icon = ImageRegistry.getInstance().getImageIcon("rhev",16);
            } else if (BackupType.ORACLE_VM.equals(backupType)) {
                icon = ImageRegistry.getInstance().getImageIcon("oracle",16);
            } else if (BackupType.NONE.equals(backupType)) {
                icon = ImageRegistry.getInstance().getImageIcon("arrowdown", 16);
            } else {
                // The migration flag only matters here, for types without a fixed registry icon.
                icon = TaskTypeUtils.getIconForBackupType(backupType, isMigration);
            }
        }
        setIcon(icon);
        return this;
    }
}
