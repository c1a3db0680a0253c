/*
 * Offers static helpers that split newline-separated text into row objects, one per line, plus a
 * wrapper for exit codes. Lines whose parsed row has a null or empty name are dropped, and
 * StringTokenizer skips empty lines. The private constructor prevents instances.
 */
package de.dorrora.sesam.gui.server.communication;

import de.dorrora.sesam.gui.server.communication.dto.CitrixXenRow;
import de.dorrora.sesam.common.core.dto.VMRow;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Erzeuge VMRow-Objekte aus mehrzeiliger Eingabe
 */
public class VMRowParser {
	private VMRowParser() {}

	public static List<VMRow> createListVMObject(final String paths) {
		List<VMRow> vVMRows = new ArrayList<VMRow>();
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
	 * Works the same way but parses each line as a CitrixXenRow and returns the rows in a VMRow
	 * list.
	 */
	public static List<VMRow> createListCitrixXenObject(final String paths) {
		List<VMRow> vVMRows = new ArrayList<VMRow>();
		StringTokenizer st = new StringTokenizer(paths, "\n");
		while (st.hasMoreTokens()) {
			String line = st.nextToken();
			CitrixXenRow row = new CitrixXenRow(null, line);
			if (row.getName() != null && !row.getName().isEmpty()) {
				vVMRows.add(row);
			}
		}
		return vVMRows;
	}

	/**
	 * Wraps the exit code in a new CommandExitCode.
	 */
	public static CommandExitCode createCommandExitCodeObject(int exitCode) {
		return new CommandExitCode(exitCode);
	}

}
