/*
 * Renders every cell of a table as an opaque label with alternating row shading, and draws
 * selected rows in the table's selection colors. The constructor used decides the mode: with a
 * DialogMedien, the text color follows the first character of column 0 and Integer values are
 * shown as plain numbers; otherwise Integer values pass through BlockFormatter.formatBlocks.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class StripedTableCellRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = 2063765270291850609L;
	private DialogMedien medien = null;
    private UsersDialog dialog = null;

    public StripedTableCellRenderer() {}

    public StripedTableCellRenderer(DialogMedien medien) {
        this.medien = medien;
    }

    public StripedTableCellRenderer(UsersDialog dialog) {
        this.dialog = dialog;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        BlockFormatter bf = new BlockFormatter();
        // Reads column 0 of the model at the given row; in DialogMedien mode its first character
        // picks the foreground below, 'f' keeping the table color and anything else drawing blue.
        String editKey = table.getModel().getValueAt(row, 0).toString();

        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        }
        else {
            if (medien != null) {
                if (editKey.charAt(0) == 'f') {
                    setForeground(table.getForeground());
                }
                else {
                    setForeground(Color.blue);
                }
            }
            else {
                setForeground(table.getForeground());
            }

            setBackground(table.getBackground());

            // Odd rows are darkened, e.g. row 3 gives 3 % 2 = 1 and a darker shade, while row 4
            // keeps the plain background.
            if (row % 2 > 0) {
                Color c = table.getBackground();
                c = ColorUtils.darker(c, true);
                setBackground(c);
            }
        }

        setFont(new Font("Tahoma", Font.PLAIN, 11));
        if (value != null && value.getClass() == Integer.class) {
            if (medien != null) {
                setText((value == null) ? "" : value.toString());
            }
            else {
                setText((value == null) ? "" : bf.formatBlocks(value.toString()));
            }
        }
        else {
            setText((value == null) ? "" : value.toString());
        }
        setOpaque(true);
        return this;
    }

}
