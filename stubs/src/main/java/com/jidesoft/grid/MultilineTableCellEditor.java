// Stand-in for JIDE's commercial com.jidesoft.grid.MultilineTableCellEditor: edits text of several lines in a text area in
// the cell; Ctrl+Enter ends the edit.
package com.jidesoft.grid;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

/**
 * Edits a cell in a word-wrapping scrolled text area filled from the value's toString, or empty
 * for null; Ctrl+Enter stops editing.
 */
public class MultilineTableCellEditor extends ContextSensitiveCellEditor {

    private final JTextArea textArea = new JTextArea();
    private final JScrollPane scrollPane = new JScrollPane(textArea);

    public MultilineTableCellEditor() {
        setType(String.class);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.getInputMap().put(KeyStroke.getKeyStroke("ctrl ENTER"), "stopEditing");
        textArea.getActionMap().put("stopEditing", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        textArea.setText(value == null ? "" : value.toString());
        return scrollPane;
    }

    @Override
    public Object getCellEditorValue() {
        return textArea.getText();
    }
}
