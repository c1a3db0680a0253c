/*
 * Turns a newline-separated file listing into FileRow objects. The constructor parses each line
 * with FileRowParser after adding a leading double quote, and stops at a "no data found" line.
 * Rows flagged as files are skipped. In recursive mode a "dd" row becomes a RecursivFileRow
 * container, and following "dv" rows become its children instead of top-level rows.
 * createJSONListFileObject and getFileRows return the top-level rows as an array or as a new list.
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
    private Vector<FileRow> vFileRow = new Vector<FileRow>();
    private FileRow parentRow = null;
    private boolean recursive = false;
    private String clientName = null;

    public JSONListFileFactory(String paths, boolean recursive,
	    String clientName) {
	this.recursive = recursive;
	this.clientName = clientName;
	fillModel(paths);
    }

    private void fillModel(String paths) {

	StringTokenizer st = new StringTokenizer(paths, "\n\r");
	FileRow row = null;
	String line = "";
	FileRowParser.resetDefaultDSValues();
	while (st.hasMoreTokens()) {
	    line = st.nextToken();
	    // Die Warnung in Meta, sollte ab hier nicht weiterverarbeitet
	    // werden
	    if (line.startsWith("no data found")) {
		// Nothing after the "no data found" line is parsed, even if more lines follow.
		break;
	    }
	    line = "\"" + line;
	    // Die Reihenfolge setzt sich aus den Feldern zusammen
	    row = FileRowParser.parse(clientName, line);
	    // The first parse serves only to filter out file rows; kept lines are parsed again below.
	    if (row.isIsFile()) {
		continue;
	    }
	    // Wenn es einen Container gibt, tritt der ggf. bei Dateien schon
	    // in der Menge auf.
	    if (row.getFileType().equals("dd") && recursive) {
		// The container parses the line into itself, so it carries the same fields as a plain
		// parse plus a child list.
		row = new RecursivFileRow(line);
	    } else {
		row = FileRowParser.parse(clientName, line);
	    }
	    // Wenn eine Datei rein soll muss der Container vorher eingebaut
	    // sein
	    if (row.getFileType().equals("dv") && recursive) {
		// A "dv" row attaches to the last top-level row only if that row is a container; otherwise
		// it is dropped. Example: dd A, dv B, dv C gives A with children B and C.
		FileRow parentRow = vFileRow.get(vFileRow.size() - 1);
		if (parentRow instanceof RecursivFileRow) {
		    ((RecursivFileRow) parentRow).addChildElement(row);
		}
		continue;
	    }
	    vFileRow.addElement(row);
	}
    }

    public FileRow[] createJSONListFileObject() {
	return vFileRow.toArray(new FileRow[vFileRow.size()]);
    }

    public List<FileRow> getFileRows() {
	// The list is a new copy, so changes to it leave the factory's rows untouched.
	List<FileRow> fileRowList = new ArrayList<FileRow>();
	fileRowList.addAll(vFileRow);
	return fileRowList;
    }

    class RecursivFileRow extends FileRow {
	/**
	 * The child vector is hidden from JSON; children are exposed only through getVM.
	 */
	@JsonIgnore
	private Vector<FileRow> vChildRows = new Vector<FileRow>();

	private FileRow vm[] = null;

	public RecursivFileRow(String line) {
	    super();
	    FileRowParser.parse(this, JSONListFileFactory.this.clientName, line);
	}

	public void addChildElement(FileRow row) {
	    vChildRows.addElement(row);
	}

	/**
	 * Each call builds a new array from the current children and keeps it in vm.
	 */
	public FileRow[] getVM() {
	    vm = vChildRows.toArray(new FileRow[vChildRows.size()]);
	    return vm;
	}

    }
}
