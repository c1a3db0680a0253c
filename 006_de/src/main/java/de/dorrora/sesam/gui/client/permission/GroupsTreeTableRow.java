/*
 * Wraps one GroupsDto as a row of an expandable tree table and maps column indexes 0 to 4 to the
 * group's id, display label, first role label, enabled flag and user comment. The role text is
 * worked out once in the constructor. Edits made through setValueAt are written straight into the
 * wrapped DTO.
 */
package de.dorrora.sesam.gui.client.permission;

import com.jidesoft.grid.DefaultExpandableRow;

import de.dorrora.sesam.model.Groups;
import de.dorrora.sesam.model.Roles;
import de.dorrora.sesam.model.dto.GroupsDto;

import java.util.List;

import javax.swing.Icon;

public class GroupsTreeTableRow extends DefaultExpandableRow {
	private transient Icon icon;
	private final GroupsDto group;
	private final String role;

	public GroupsTreeTableRow(final GroupsDto group) {
		this.group = group;
		assert group != null;
        List<Roles> roles = group.getRoles();
        // Only the first role is shown, and its label is fixed when the row is built. A null or
        // empty role list gives an empty string.
        if(roles!=null && roles.size()>0) role = roles.get(0).getDisplayLabel();
        else role = "";
	}

	@Override
	public Object getValueAt(final int columnIndex) {
		switch (columnIndex) {
			case 0:
				return group.getId();
			case 1:
				return group.getDisplayLabel();
			case 2:
				return role;
			case 3:
				return group.getEnabled();
			case 4:
				return group.getUsercomment();
		}
		// Any column index outside 0 to 4 yields null.
		return null;
	}

	@Override
	public void setValueAt(final Object value, final int columnIndex) {
		// Column 2 has no case, so the role column ignores writes. Each cast throws
		// ClassCastException if the value has a different type.
		switch (columnIndex) {
			case 0:
				group.setId((Long) value);
				break;
			case 1:
				group.setName((String) value);
				break;
			case 3:
				group.setEnabled((Boolean) value);
				break;
			case 4:
				group.setUsercomment((String) value);
		}
	}

	public Icon getIcon() {
		return icon;
	}

	/**
	 * The wrapped GroupsDto is returned as a Groups.
	 */
	public Groups getObj() {
		return group;
	}

	@Override
	public String toString() {
		return group.toString();
	}
}
