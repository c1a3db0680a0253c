package de.dorrora.sesam.gui.client.status;

import java.util.List;

/**
 * Base of the column definitions of the status views: each view lists its column header labels in
 * the fixed order of its table model.
 */
public abstract class StatusColumnsInterface {

	public abstract List<String> getColumnNames();

}
