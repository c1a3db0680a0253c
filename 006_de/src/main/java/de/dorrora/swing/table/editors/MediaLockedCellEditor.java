/*
 * Wraps a string combo box as a Swing cell editor and exposes an editor context named
 * "MediaLocked" to go with it.
 */
package de.dorrora.swing.table.editors;

import com.jidesoft.grid.EditorContext;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

public class MediaLockedCellEditor extends DefaultCellEditor {
	private static final long serialVersionUID = 948022881647632179L;

	public static final EditorContext CONTEXT_DEFAULT = new EditorContext(
			"MediaLocked");

	public MediaLockedCellEditor(JComboBox<String> cb) {
		super(cb);
	}
}
