/*
 * Adapts one CalendarEvents object to a JIDE expandable table row. getValueAt and setValueAt map
 * the column indexes from CalendarEventsConstants onto the object's getters and setters. The two
 * date columns get an ISO date-with-time converter context, which the table model's getCellStyleAt
 * uses when it turns cell values into tooltip text.
 */
package de.dorrora.sesam.gui.client.calendars;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.DefaultExpandableRow;

import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.swing.table.converters.ExtendedDateConverter;

import java.util.Date;

import javax.swing.Icon;

public class CalendarEventsTreeTableRow extends DefaultExpandableRow {
    private transient Icon _icon;
    /**
     * Every read and write goes to this object, so it must be set through the constructor or
     * setObj before getValueAt or setValueAt is called.
     */
    private CalendarEvents dataObject=null;

    public CalendarEventsTreeTableRow(final CalendarEvents dataObject) {
        super();
        this.dataObject = dataObject;
    }

    /**
     * Maps each column index to the matching getter; indexes outside 0 to 6 give null.
     */
    @Override
    public Object getValueAt(final int columnIndex) {
        switch (columnIndex) {
            case CalendarEventsConstants.calendarUuidCol:
                return dataObject.getCalendar();
            case CalendarEventsConstants.summaryCol:
                return dataObject.getSummary();
            case CalendarEventsConstants.dateStartCol:
                return dataObject.getDateStart();
            case CalendarEventsConstants.dateEndCol:
                return dataObject.getDateEnd();
            case CalendarEventsConstants.activeFlagCol:
                return dataObject.getActive();
            case CalendarEventsConstants.userCommentCol:
                return dataObject.getUsercomment();
            case CalendarEventsConstants.uuidCol:
                return dataObject.getUuid();
            default:
                return null;

        }
    }

    /**
     * Casts value to the column's type before calling the setter, so a value of another type
     * throws ClassCastException; unknown indexes are ignored.
     */
    @Override
    public void setValueAt(final Object value, final int columnIndex) {
        switch (columnIndex) {
            case CalendarEventsConstants.calendarUuidCol:
                dataObject.setCalendar((String)value);
                break;
            case CalendarEventsConstants.summaryCol:
                dataObject.setSummary((String)value);
                break;
            case CalendarEventsConstants.dateStartCol:
                dataObject.setDateStart((Date)value);
                break;
            case CalendarEventsConstants.dateEndCol:
                dataObject.setDateEnd((Date)value);
                break;
            case CalendarEventsConstants.activeFlagCol:
                dataObject.setActive((Boolean)value);
                break;
            case CalendarEventsConstants.userCommentCol:
                dataObject.setUsercomment((String)value);
                break;
            case CalendarEventsConstants.uuidCol:
                dataObject.setUuid((String)value);
                break;
            default:
                break;
        }
    }


    public Icon getIcon() {
        return _icon;
    }

    public CalendarEvents getObj() {
        return dataObject;
    }

    /**
     * Swaps the backing event; later reads and writes use the new object.
     */
    public void setObj(CalendarEvents obj) {
        this.dataObject = obj;
    }
    
    @Override
	public String toString() {
		return "CalendarEventsTreeTableRow [dataObject=" + dataObject + "]";
	}

	/**
	 * Both date columns get the ISO date-with-time context, so start and end keep their time part
	 * when converted to text; every other column uses the superclass context.
	 */
	@Override
	public ConverterContext getConverterContextAt(int columnIndex) {
		ConverterContext context = ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME;
    	switch (columnIndex) {
		case CalendarEventsConstants.dateStartCol:
		case CalendarEventsConstants.dateEndCol:
			return context;

		}
		return super.getConverterContextAt(columnIndex);
	}

}
