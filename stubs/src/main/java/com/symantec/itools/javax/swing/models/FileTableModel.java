// Stand-in for com.symantec.itools.javax.swing.models.FileTableModel (Symantec Visual Cafe runtime, not served by Maven
// Central): a Swing table model with one row per file, showing its name. The project only creates it, so it starts and
// stays without files. Written from this project's callers.
package com.symantec.itools.javax.swing.models;

import java.io.File;

import javax.swing.table.AbstractTableModel;

public class FileTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private final File[] files = new File[0];

	public FileTableModel() {
		super();
	}

	@Override
	public int getRowCount() {
		return files.length;
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return files[rowIndex].getName();
	}
}
