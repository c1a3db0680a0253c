/*
 * Wraps one Users object and a fixed groups string as one expandable tree-table row. Column
 * indices 0 to 6 map to reads and writes of that object's fields, and getObj gives UsersTableModel
 * the object itself.
 */
package de.dorrora.sesam.gui.client.permission;

import com.jidesoft.grid.DefaultExpandableRow;

import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.type.UserOrigin;

import javax.swing.Icon;

import org.apache.commons.lang3.StringUtils;

public class UsersTreeTableRow extends DefaultExpandableRow {

	private transient Icon _icon;

	private final Users dataObject;
	private final String groups;

	public UsersTreeTableRow(Users dataObject, String groups) {
		this.dataObject = dataObject;
		this.groups = groups;
	}

	@Override
	public Object getValueAt(int columnIndex) {
		switch(columnIndex) {
		case 0:
			return dataObject.getId();
		case 1:
			return dataObject.getName();
		case 2:
			return dataObject.getPassword();
		case 3:
			return dataObject.getEnabled();
		case 4:
			// Column 4 shows the user comment when it is not blank and falls back to the general
			// comment otherwise. Writes to column 4 always go to the user comment.
			return StringUtils.isNotBlank(dataObject.getUsercomment()) ? dataObject.getUsercomment() : dataObject.getComment();
		case 5:
			// The groups text is fixed at construction. Column 5 has no case in setValueAt, so
			// edits to it are dropped.
			return groups;
		case 6:
			return dataObject.getOrigin();
		default:
			return null;
		}
	}

	@Override
	public void setValueAt(Object value, int columnIndex) {
		switch(columnIndex) {
		case 0:
			// Each case casts the value to the field's type, so a value of the wrong type throws
			// ClassCastException.
			dataObject.setId((Long) value);
			break;
		case 1:
			dataObject.setName((String) value);
			break;
		case 2:
			dataObject.setPassword((String) value);
			break;
		case 3:
			dataObject.setEnabled((Boolean) value);
			break;
		case 4:
			dataObject.setUsercomment((String) value);
			break;
		case 6:
			dataObject.setOrigin((UserOrigin) value);
		default:
			break;
		} 
	}


	public Icon getIcon() {
		return _icon;
	}

	public Users getObj() {
		return dataObject;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("UsersTreeTableRow [");
		sb.append("DataObject=");
		sb.append(dataObject.toString());
		sb.append("]");
		return sb.toString();
	}
}
