/*
 * Renders a table cell as a right-aligned label whose text is the cell value passed through
 * BlockFormatter.formatBlocks, with striped and highlighted backgrounds.
 */
package de.dorrora.sesam.gui.client;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public class ByteStringCellRenderer extends JLabel implements TableCellRenderer {private static final long serialVersionUID = -7981296042929363828L;

  /* (non-Javadoc)
   * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
   */
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, 
                                                boolean hasFocus, int row, int column) {
    // Highlighting applies only in a table named TaskByStatus whose row holds N in view column 5.
    // For example, row 3 with N there gets the highlight colour, darkened because 3 is odd.
    boolean doHighlight = false;
    String tableName = table.getName();
    if(tableName != null && tableName.equals("TaskByStatus")) { 
      if(table.getValueAt(row, 5) != null) {
       if(table.getValueAt(row, 5).equals("N")) {
         doHighlight = true; 
       }
      }
    }
    BlockFormatter bf = new BlockFormatter();
      // A selected cell always uses the selection colours, so the highlight and the stripes show
      // only on unselected rows.
      if (isSelected) {
          setForeground(table.getSelectionForeground());
          setBackground(table.getSelectionBackground());
      } else {
          setForeground(table.getForeground());
          if(doHighlight) {
            setBackground(ColorUtils.HIGHLIGHTER);
          } else {
            setBackground(table.getBackground());
          }
          // Odd rows get a darker variant of whichever background was chosen above, which gives
          // alternating stripes.
          if (row % 2 > 0) { 
                if(doHighlight) {
                  setBackground(ColorUtils.darker(ColorUtils.HIGHLIGHTER, true));
                } else {
                  setBackground(ColorUtils.darker(table.getBackground(), true));
                }
          } 
      }
      setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
      setHorizontalAlignment(SwingConstants.RIGHT );
      if(value == null) {
          setText("");
      } else {
        setText(bf.formatBlocks(value.toString()));
      }
      // A JLabel is not opaque by default, so without this call the backgrounds set above would
      // not be painted.
      setOpaque(true);
      return this;
  }
  
  String getCVSId() {
    return "$Id: ByteStringCellRenderer.java,v 1.9 2008/10/31 12:24:51 dev Exp $";
  }

}
