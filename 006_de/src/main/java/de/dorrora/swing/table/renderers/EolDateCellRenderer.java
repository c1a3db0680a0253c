/*
 * Draws an EolDate as date text with a lock icon and a tooltip chosen by its anim marker. The
 * colors follow the selection, and unselected odd rows are darkened when the table is a
 * CellStyleTable with a style provider. The date text comes from ObjectConverterManager using the
 * cell's converter context, so it is filled in only when the table is a ContextSensitiveTable. One
 * JLabel is reset and returned on each call, so the tooltip is cleared before it is set again.
 */
package de.dorrora.swing.table.renderers;

import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.CellStyleTable;
import com.jidesoft.grid.ContextSensitiveTable;
import com.jidesoft.grid.EditorContext;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.media.model.EolDate;
import de.dorrora.sesam.ui.images.icons.ColorUtils;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;

import java.awt.Component;
import java.sql.Date;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class EolDateCellRenderer extends JLabel implements TableCellRenderer {

    private static final long serialVersionUID = -571496456096515804L;

    public static final EditorContext CONTEXT = new EditorContext("EolDateCellRenderer"); //$NON-NLS-1$

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        assert (table != null);
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            setForeground(table.getForeground());
            setBackground(table.getBackground());
            if (table instanceof CellStyleTable) {
                if (((CellStyleTable) table).getTableStyleProvider() != null) {
                    if ((row % 2) > 0) {
                        setBackground(ColorUtils.darker(table.getBackground()));
                    }
                }
            }
        }

        setOpaque(true);
        // Cleared first because the label is shared across cells. Markers that set no tooltip,
        // such as a blank one, would otherwise keep the tooltip of the previous cell.
        setToolTipText(null);
        
        if (value instanceof EolDate) {
            EolDate eolDate = (EolDate)value;
            
            Icon icon = null;
            String label = null;
            
            if(table instanceof ContextSensitiveTable) {
                // The value is converted as a java.sql.Date through the cell's converter context.
                // For other tables label stays null and the cell shows no text.
                label = ObjectConverterManager.toString(value,Date.class,((ContextSensitiveTable)table).getConverterContextAt(row,column));
            }
            
            // A blank marker gives the darker unlocked icon and no tooltip. "+" gives unlocked,
            // "-" locked, "a" locked in blue, and "i" locked in a brighter color. Any other marker
            // leaves the icon null.
            if(StringUtils.isBlank(eolDate.getAnim())) {
                icon=ImageRegistry.getInstance().getImageIcon("locked_off", 12, UIManager.getColor("Sesam.Color.Lock.OffDarker"));  //$NON-NLS-1$ //$NON-NLS-2$
            } else if(Strings.CS.equals(eolDate.getAnim(),"+")) { //$NON-NLS-1$
                setToolTipText(I18n.get("EolDateCellRenderer.Tooltip.NotLocked")); //$NON-NLS-1$
                icon=ImageRegistry.getInstance().getImageIcon("locked_off", 12, UIManager.getColor("Sesam.Color.Lock.Off"));  //$NON-NLS-1$ //$NON-NLS-2$
            } else if(Strings.CS.equals(eolDate.getAnim(),"-")) { //$NON-NLS-1$
                setToolTipText(I18n.get("EolDateCellRenderer.Tooltip.Locked")); //$NON-NLS-1$
                icon=ImageRegistry.getInstance().getImageIcon("locked_on", 12, UIManager.getColor("Sesam.Color.Lock.On"));  //$NON-NLS-1$ //$NON-NLS-2$
            } else if(Strings.CS.equals(eolDate.getAnim(),"a")) { //$NON-NLS-1$
                icon=ImageRegistry.getInstance().getImageIcon("locked_on", 12, UIManager.getColor("Sesam.Color.Lock.OnBlue"));  //$NON-NLS-1$ //$NON-NLS-2$
                setToolTipText(I18n.get("EolDateCellRenderer.Tooltip.Active")); //$NON-NLS-1$
            } else if(Strings.CS.equals(eolDate.getAnim(),"i")) { //$NON-NLS-1$
                icon=ImageRegistry.getInstance().getImageIcon("locked_on", 12, UIManager.getColor("Sesam.Color.Lock.OnBrighter"));  //$NON-NLS-1$ //$NON-NLS-2$
                // For the init marker this text replaces the converted date.
                label = I18n.get("EolDateCellRenderer.Label.Init"); //$NON-NLS-1$
                setToolTipText(I18n.get("EolDateCellRenderer.Tooltip.Init")); //$NON-NLS-1$
            }
            
            // A null label shows no text in the JLabel.
            setText(label);
            setIcon(icon);
        } else {
            // Values that are not EolDate show as an empty cell with no icon, and the tooltip was
            // already cleared above.
            setText(""); //$NON-NLS-1$
            setIcon(null);
        }
        return this;
    }


}
