/*
 * Lets the column identifiers of a table model be replaced from a list.
 */
package de.dorrora.swing.table.interfaces;

import java.util.List;

public interface IColumnModel {

    public void setColumnIdentifiers(List<?> columnIdentifiers);

}
