/*
 * Renders TaskTypes entries in a list, such as a combo box popup, with a single reused JLabel.
 * Colors follow the list's selection colors. The text is the type's display label. The icon is
 * chosen from the backup type: six types map to fixed registry icons at 16px, and any other type
 * falls back to TaskTypeUtils with the migration flag off. A null value renders as empty text with
 * no icon.
 */
package de.dorrora.sesam.gui.client.task;

import de.dorrora.sesam.gui.client.TaskTypeUtils;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

class TaskTypeCBCellRenderer extends JLabel implements ListCellRenderer<TaskTypes> {

    private static final long serialVersionUID = 8634448117216849421L;

    public TaskTypeCBCellRenderer() {
        setOpaque(true);
    }

    @Override
    public Component getListCellRendererComponent(final JList list, final TaskTypes value, final int index, final boolean isSelected, final boolean cellHasFocus) {
        // The icon starts as null, so a null value ends with no icon. Combo boxes pass null, for
        // example, when nothing is selected.
        Icon icon = null;
        if (isSelected) {
            setForeground(list.getSelectionForeground());
            setBackground(list.getSelectionBackground());
        } else {
            setForeground(list.getForeground());
            setBackground(list.getBackground());
        }
        setText(value != null ?  value.getDisplayLabel() : "");
        if (value != null) {
            if (BackupType.PATH.equals(value.getBackupType())) {
                icon = ImageRegistry.getInstance().getImageIcon("path", 16);
            } else if (BackupType.NET_APP.equals(value.getBackupType())) {
                icon = ImageRegistry.getInstance().getImageIcon("netapp", 16);
            } else if (BackupType.JIRA.equals(value.getBackupType())) {
                icon = ImageRegistry.getInstance().getImageIcon("jira", 16);
            } else if (BackupType.RHEV.equals(value.getBackupType())) {
                icon = ImageRegistry.getInstance().getImageIcon("rhev", 16);
            } else if (BackupType.ORACLE_VM.equals(value.getBackupType())) {
                icon = ImageRegistry.getInstance().getImageIcon("oracle", 16);
            } else if (BackupType.NONE.equals(value.getBackupType())) {
                icon = ImageRegistry.getInstance().getImageIcon("arrowdown", 16);
            } else {
                // The list has no saveset information, so the fallback always asks for the
                // non-migration icon.
                icon = TaskTypeUtils.getIconForBackupType(value.getBackupType(), false);
            }
        }
        setIcon(icon);
        setOpaque(true);
        // Each call sets a 2px empty border around the label to pad the icon and text.
        this.setBorder(new EmptyBorder(2, 2, 2, 2));
        return this;
    }

}
