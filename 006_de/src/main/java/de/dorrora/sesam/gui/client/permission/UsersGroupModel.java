/*
 * Table model for assigning users, with a user-name column and an editable Boolean checkbox column
 * bound to the u_assigned property. Cell styling and editability depend on whether a row's user
 * comes from LDAP or AD.
 */
package de.dorrora.sesam.gui.client.permission;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.CellStyle;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.Users;
import de.dorrora.sesam.model.type.UserOrigin;
import de.dorrora.swing.ModelColumnDefinition;
import de.dorrora.swing.ModelTableModel;

import javax.swing.UIManager;

public class UsersGroupModel extends ModelTableModel<Users> {

	private static final long serialVersionUID = 8865480236697815005L;
	boolean rootSetter = true;

	public UsersGroupModel() {
		super(Users.class, new ModelColumnDefinition(I18n.get("Label.User"), "name"),
				new ModelColumnDefinition(I18n.get("MultipleDriveConfig.Column.Selected"), "u_assigned", Boolean.class,
						BooleanCheckBoxCellEditor.CONTEXT)
				);
	}

	@Override
	public CellStyle getCellStyleAt(final int rowIndex, final int columnIndex) {
		// Column 1 is the checkbox column, and a TRUE value there paints the row in
		// Sesam.Color.Blue. LDAP and AD users then override that with the disabled foreground, so
		// directory users appear greyed out even when checked.
		final Object changed = getValueAt(rowIndex, 1);
		final Users users = get(rowIndex);
		final CellStyle style = new CellStyle();
		if (Boolean.TRUE.equals(changed)) {
			style.setForeground(UIManager.getColor("Sesam.Color.Blue"));
		}
		if (UserOrigin.LDAP.equals(users.getOrigin()) || UserOrigin.AD.equals(users.getOrigin())) {
			style.setForeground(UIManager.getColor("Label.disabledForeground"));
		}
		return style;
	}

	@Override
	public boolean isCellEditable(final int row, final int col) {
		final Users users = get(row);
		// Rows for LDAP or AD users are read-only in every column; all other rows follow the base
		// model's rule.
		return (!UserOrigin.LDAP.equals(users.getOrigin()) && !UserOrigin.AD.equals(users.getOrigin()))
				? super.isCellEditable(row, col)
				: false;
	}

	@Override
	public void setValueAt(final Object aValue, final int rowIndex, final int columnIndex) {
		super.setValueAt(aValue, rowIndex, columnIndex);
	}

	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		return super.getValueAt(rowIndex, columnIndex);
	}
}
