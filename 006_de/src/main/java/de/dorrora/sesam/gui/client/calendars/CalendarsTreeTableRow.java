/*
 * Wraps one Calendars object as a JIDE expandable table row. Column indexes 0 to 5 map to uuid,
 * name, summary, creation date, active flag and comment, both when reading and when writing, and
 * column 3 uses an ISO date-with-time converter so the creation date shows its time.
 */
package de.dorrora.sesam.gui.client.calendars;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.DefaultExpandableRow;

import de.dorrora.sesam.model.Calendars;
import de.dorrora.swing.table.converters.ExtendedDateConverter;

import java.util.Date;

import javax.swing.Icon;

/**
 * This class defines a row for the TreeGridTable of this GUI.
 */
public class CalendarsTreeTableRow extends DefaultExpandableRow {
    /**
     * Transient, so the icon is left out when the row is serialized.
     */
    private transient Icon _icon;
    private Calendars dataObject = null;

    public CalendarsTreeTableRow(Calendars obj) {
	super();
	// Kept by reference, so edits made through setValueAt change the caller's Calendars object.
	dataObject = obj;
    }

    @Override
    public Object getValueAt(int columnIndex) {
	// Any index outside 0 to 5 returns null instead of throwing.
	switch (columnIndex) {
	case 0:
	    return dataObject.getUuid();
	case 1:
	    return dataObject.getName();
	case 2:
	    return dataObject.getSummary();
	case 3:
	    return dataObject.getDateCreated();
	case 4:
	    return dataObject.getActive();
	case 5:
	    return dataObject.getComment();
	default:
	    return null;
	}
    }

    // used to modify, delete or add values to the underlying dataObject
    @Override
    public void setValueAt(Object value, int columnIndex) {
	// Each case casts the value to its setter's type, so a value of another type throws
	// ClassCastException; unknown indexes are ignored.
	switch (columnIndex) {
	case 0:
	    dataObject.setUuid((String) value);
	    break;
	case 1:
	    dataObject.setName((String) value);
	    break;
	case 2:
	    dataObject.setSummary((String) value);
	    break;
	case 3:
	    dataObject.setDateCreated((Date) value);
	    break;
	case 4:
	    dataObject.setActive((Boolean) value);
	    break;
	case 5:
	    dataObject.setComment((String) value);
	    break;
	default:
	    break;
	}
    }

    public Icon getIcon() {
	return _icon;
    }

    public Calendars getObj() {
        return dataObject;
    }

    public void setObj(Calendars dataObject) {
        this.dataObject = dataObject;
    }

    @Override
    public ConverterContext getConverterContextAt(int column) {
        ConverterContext context = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME;
        // Only column 3, the creation date, gets the ISO context; every other column keeps the
        // inherited one.
        switch (column) {
        case 3:
            return context;
        default:
            return super.getConverterContextAt(column);
        }
    }

    @Override
    public String toString() {
        return "CalendarsTreeTableRow [dataObject=" + dataObject + "]";
    }

}
