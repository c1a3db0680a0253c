package de.dorrora.sesam.server.communication;

import de.dorrora.sesam.common.core.dto.VMRow;
import de.dorrora.sesam.server.communication.dto.CitrixXenRow;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Only static factories; instances cannot be created.
 */
public class VMRowParser {

	/**
	 * Private Constructor
	 */
	private VMRowParser() {
	}

	/**
	 * Create a list of ListRows with VMRow.
	 *
	 * @param paths
	 *            of VM resources, one per line.
	 * @return list of ListRows with VMRow.
	 */
	public static List<VMRow> createListVMObject(String paths) {
		// StringTokenizer skips empty lines and leaves any "\r" in the line; rows whose name comes
		// out null or empty are dropped, and no client name is set.
		List<VMRow> vVMRows = new ArrayList<>();
		StringTokenizer st = new StringTokenizer(paths, "\n");
		while (st.hasMoreTokens()) {
			String line = st.nextToken();
			VMRow row = new VMRow(null, line);
			if (row.getName() != null && !row.getName().isEmpty()) {
				vVMRows.add(row);
			}
		}
		return vVMRows;
	}

	/**
	 * Same rules as createListVMObject, but builds CitrixXenRow entries.
	 */
	public static List<VMRow> createListCitrixXenObject(String paths) {
		List<VMRow> vVMRows = new ArrayList<>();
		StringTokenizer st = new StringTokenizer(paths, "\n");
		while (st.hasMoreTokens()) {
			String line = st.nextToken();
			VMRow row = new CitrixXenRow(null, line);
			if (row.getName() != null && !row.getName().isEmpty()) {
				vVMRows.add(row);
			}
		}
		return vVMRows;
	}
}
