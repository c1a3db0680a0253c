/*
 * Adapts one Permissions model object to a row of an expandable tree table. getValueAt and
 * setValueAt map column indexes 0 to 3 onto the id, name, enabled and user comment properties, the
 * same order PermissionsTableColumns uses. Edits through setValueAt go straight to the wrapped
 * object, which getObj returns.
 */
package de.dorrora.sesam.gui.client.permission;

import com.jidesoft.grid.DefaultExpandableRow;

import de.dorrora.sesam.model.Permissions;

import javax.swing.Icon;

/**
 * <p>
 * Title: PermissionsTreeTableRow<p>
 * <p>
 * Description: PermissionsItem implementation for TreeTable booth.<p>
 */
@SuppressWarnings("serial")
public class PermissionsTreeTableRow extends DefaultExpandableRow {

    /**
     * Transient, so it is skipped when the row is serialized. getIcon returns whatever is stored
     * here.
     */
    private transient Icon          _icon;
    private Permissions   dataObject = null;


    public PermissionsTreeTableRow(final Permissions object) {
        dataObject = object;
    }

    @Override
    public Object getValueAt(int columnIndex) {
        switch (columnIndex) {
            case 0:
                // Requires a non-null dataObject; a row built with null throws
                // NullPointerException for columns 0 to 3.
                return dataObject.getId();
            case 1:
                return dataObject.getName();
            case 2:
                return dataObject.getEnabled();
            case 3:
                return dataObject.getUsercomment();
            default:
                // Indexes outside 0 to 3 yield null instead of throwing.
                return null;
        }
    }

    @Override
    public void setValueAt(Object value, int columnIndex) {
        switch (columnIndex) {
            case 0:
                // Each cast requires the column's exact type; for example, a String put into
                // column 0 throws ClassCastException.
                dataObject.setId((Long)value); break;
            case 1:
                dataObject.setName((String)value); break;
            case 2:
                dataObject.setEnabled((Boolean)value); break;
            case 3:
                dataObject.setUsercomment((String)value); break;
            // Unknown indexes are ignored without any effect.
            default:
        }
    }

    /**
     * @return the _icon
     */
    public Icon getIcon() {
        return _icon;
    }

    /**
     * @return the obj
     */
    public Permissions getObj() {
        return dataObject;
    }

    /**
     * @param obj the obj to set
     */
    public void setObj(Permissions obj) {
        this.dataObject = obj;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(PermissionsTreeTableRow.class.getSimpleName() + " [");
        // Delegates to the wrapped object's own toString, so dataObject must not be null here.
        sb.append("DataObject=").append(dataObject.toString());
        sb.append("]");
        return sb.toString();
    }

}
