/*
 * Table model for TaskGroups rows that reads each row's "c_writable" custom data. When that value
 * is Boolean.FALSE, every cell in the row becomes non-editable and its text uses the disabled
 * label foreground. A null or TRUE value leaves the base model's behaviour unchanged.
 */
package de.dorrora.sesam.gui.client.task;

import com.jidesoft.grid.CellStyle;

import de.dorrora.sesam.model.TaskGroups;
import de.dorrora.swing.ModelColumnDefinition;
import de.dorrora.swing.ModelTableModel;

import javax.swing.UIManager;

public class TaskGroupsTableModel extends ModelTableModel<TaskGroups> {

    private static final long serialVersionUID = -4760461565550409691L;


    public TaskGroupsTableModel(Class<TaskGroups> baseClass, ModelColumnDefinition... columns) {
        super(baseClass,columns);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // The writable check can only narrow the base class's editability, never widen it, so a
        // cell the base class marks read-only stays read-only.
        boolean isEditable = super.isCellEditable(row, column);
        if(isEditable) {
            Boolean w = getCustomData(row, "c_writable", Boolean.class);
            if(Boolean.FALSE.equals(w)){
                isEditable = false;
            }
        }
        return isEditable;
    }

    @Override
    public CellStyle getCellStyleAt(int row, int column) {
        CellStyle cs = super.getCellStyleAt(row, column);
        Boolean w = getCustomData(row, "c_writable", Boolean.class);
        if(Boolean.FALSE.equals(w)){
            // The disabled color is set on the style returned by the base class; writable rows
            // keep whatever foreground that style already carries.
            cs.setForeground(UIManager.getColor("Label.disabledForeground"));
        }
        return cs;
    }


}
