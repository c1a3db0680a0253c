/*
 * Tells the media tree table which value class and which converter context each column uses, so
 * that states, actions, times, dates, throughput and block counts are formatted by matching
 * converters. The column indexes line up with the cases in MediaTreeTableRow.getValueAt; for
 * example, column 4 is the start time and is shown with the date-time context. Columns that
 * neither method names fall back to String and to the parent model's converter context.
 */
package de.dorrora.sesam.gui.client.status.media;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.DateConverter;

import de.dorrora.sesam.gui.client.status.TreeTableModel;
import de.dorrora.sesam.gui.client.status.converter.BlockRangeConverter;
import de.dorrora.sesam.gui.client.status.converter.ExtendedDoubleConverter;
import de.dorrora.sesam.gui.client.status.converter.MediaActionConverter;
import de.dorrora.sesam.gui.client.status.converter.StateConverter;

import java.sql.Date;

import javax.swing.Icon;

/**
 * Defines the model for the media TreeTable.
 * 
 *
 */
public class MediaTreeTableModel extends TreeTableModel {

    private static final long serialVersionUID = 1L;

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Dates are columns 4, 5 and 8, doubles 11 and 13, integers 7, 14 and 15, and the state
        // icon is column 1; every other index, including ones beyond the row's 0–19 range, reports
        // String.
        if (columnIndex == 8) {
            return Date.class;
        } else if (columnIndex == 4) {
            return Date.class;
        } else if (columnIndex == 5) {
            return Date.class;
        } else if (columnIndex == 13) {
            return Double.class;
        } else if (columnIndex == 11) {
            return Double.class;
        } else if (columnIndex == 7) {
            return Integer.class;
        } else if (columnIndex == 15) {
            return Integer.class;
        } else if (columnIndex == 14) {
            return Integer.class;
        } else if (columnIndex == 1) {
            return Icon.class;
        } else {
            return String.class;
        }
    }

    
    @Override
    public ConverterContext getConverterContextAt(int row, int column) {
        ConverterContext context = null;
        // Only the column decides the context: 4 and 5 show date and time, while 8 shows only the
        // date; integer columns such as 7 get no case here and use the parent's context.
        switch (column) {
        case 2:
            context = StateConverter.CONTEXT_MEDIA_STATE;
            break;
        case 3:
            context = MediaActionConverter.CONTEXT_FDITYP;
            break;
        case 4:
        case 5:
        	context = DateConverter.DATETIME_CONTEXT;
        	break;
        case 8:
            context = DateConverter.DATE_CONTEXT;
            break;
        case 11:
            context = ExtendedDoubleConverter.CONTEXT_MB_H;
            break;
        case 13:
            context = BlockRangeConverter.CONTEXT_BLOCK;
            break;
        default:
        	context = super.getConverterContextAt(row, column);
        }
        return context;
    }

    /**
     * The row index is ignored, so every cell reports the same class as its column.
     */
    public Class<?> getCellClassAt(int rowIndex, int columnIndex) {
        return getColumnClass(columnIndex);
    }

}
