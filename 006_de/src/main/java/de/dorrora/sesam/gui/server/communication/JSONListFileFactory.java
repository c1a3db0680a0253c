/*
 * Turns a listing, one entry per line, into FileRow objects, stopping at a line that starts with
 * "no data found". Rows that FileRowParser flags as files are dropped. In recursive mode a "dd"
 * row becomes a RecursivFileRow, and each later "dv" row is attached as a child of the last stored
 * row instead of being stored at top level.
 */
package de.dorrora.sesam.gui.server.communication;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.gui.server.communication.dto.FileRow;
import de.dorrora.sesam.gui.server.communication.dto.FileRowParser;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class JSONListFileFactory {

	private Vector<FileRow> vFileRow = new Vector<>();
	private boolean recursive = false;

	private String clientName;

	public JSONListFileFactory(String paths, boolean recursive, String clientName) {
		super();
		this.recursive = recursive;
		this.clientName = clientName;
		fillModel(paths);
	}

	private void fillModel(String paths) {
		String line;
		StringTokenizer st = new StringTokenizer(paths, "\n\r");
		// Called once per listing, before any line is parsed.
		FileRowParser.resetDefaultDSValues();
		while (st.hasMoreTokens()) {
			line = st.nextToken();
			if (line.startsWith("no data found")) {
				break;
			}
			// Each line gets a leading double quote before it is parsed, both for the file test
			// and for the stored row.
			line = "\"" + line;
			FileRow row = FileRowParser.parse(clientName, line);
			if (row.isIsFile()) {
				continue;
			}
			if (row.getFileType().equals("dd") && recursive) {
				row = new RecursivFileRow(line);
			} else {
				row = FileRowParser.parse(clientName, line);
			}

			if (row.getFileType().equals("dv") && recursive) {
				// A "dv" line needs at least one stored row before it, because get(-1) on an empty
				// vector throws. If the last stored row is not a RecursivFileRow, the child is
				// dropped.
				FileRow parentRow = vFileRow.get(vFileRow.size() - 1);
				if (parentRow instanceof RecursivFileRow) {
					((RecursivFileRow) parentRow).addChildElement(row);
				}
			} else {
				vFileRow.addElement(row);
			}
		}
	}

	public FileRow[] createJSONListFileObject() {
		return vFileRow.toArray(new FileRow[vFileRow.size()]);
	}

	/**
	 * Returns a fresh list, so changes to it do not touch the stored rows.
	 */
	public List<FileRow> getFileRows() {
		List<FileRow> fileRowList = new ArrayList<>();
		fileRowList.addAll(vFileRow);
		return fileRowList;
	}

	class RecursivFileRow extends FileRow {

		private static final long serialVersionUID = 8506362062311281900L;

		@JsonIgnore
		private Vector<FileRow> vChildRows = new Vector<>();
		private FileRow vm[] = null;

		public RecursivFileRow(String line) {
			FileRowParser.parse(this, clientName, line);
		}

		public void addChildElement(FileRow row) {
			vChildRows.addElement(row);
		}

		/**
		 * Rebuilds the array on every call, so it includes children added since the last call.
		 */
		public FileRow[] getVM() {
			vm = vChildRows.toArray(new FileRow[vChildRows.size()]);
			return vm;
		}

	}

}
