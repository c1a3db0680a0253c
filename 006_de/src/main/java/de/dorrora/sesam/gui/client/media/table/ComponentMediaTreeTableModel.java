/*
 * Table model for the media component table that describes each column by its
 * ComponentMediaConstants index. It sets the value class each column reports, the converter
 * assigned at construction that turns raw values into display text, and special grouping and
 * sorting contexts for two columns. Columns not named in a switch fall through to String or to the
 * superclass.
 */
package de.dorrora.sesam.gui.client.media.table;

import com.jidesoft.comparator.ComparatorContext;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.grouper.GrouperContext;

import de.dorrora.sesam.gui.client.media.AbstractMediaComponentTreeTableModel;
import de.dorrora.sesam.gui.client.media.model.EolDate;
import de.dorrora.sesam.model.type.MediaReadCheckState;
import de.dorrora.swing.table.comparators.CaseSensitiveStringComparator;
import de.dorrora.swing.table.converters.ByteRangeConverter;
import de.dorrora.swing.table.converters.ExtendedBooleanConverter;
import de.dorrora.swing.table.converters.ExtendedDateConverter;
import de.dorrora.swing.table.converters.OnOffConverter;
import de.dorrora.swing.table.converters.StateConverter;
import de.dorrora.swing.table.grouper.StateGrouper;

import java.sql.Date;

public class ComponentMediaTreeTableModel extends AbstractMediaComponentTreeTableModel<ComponentMediaTreeTableRow> {
	
	private static final long serialVersionUID = -3567516708207222762L;

	/**
	 * Index 0 is nameCol, the label column.
	 */
	@Override
	protected int getNameColumnIndex() {
		return 0;
	}

	/**
	 * Counts such as use count, slot, sequence and the error counts report Long, the byte sizes
	 * report Double, the flags report Boolean, and unlisted columns such as names, comments and
	 * write protection report String.
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch(columnIndex) {
		case ComponentMediaConstants.initDriveCol: // "Init Drive"
		case ComponentMediaConstants.useCountCol: // "Use Count"
		case ComponentMediaConstants.loaderIdCol: // "Loader Id"
		case ComponentMediaConstants.slotCol: // "Slot"
		case ComponentMediaConstants.sequenceCol: // "Sequence"
		case ComponentMediaConstants.errorCountCol: // "Error Count"
		case ComponentMediaConstants.errorDeltaCol: // "Error Delta"
			return Long.class;  //number type
		case ComponentMediaConstants.capacityCol: // "Capacity"
		case ComponentMediaConstants.storedCol: // "Stored"
		case ComponentMediaConstants.freeCol: // "Free Byte on Media"
		case ComponentMediaConstants.blockSizeCol: // "Block Size"
			return Double.class; //number type
		case ComponentMediaConstants.eomStateCol: // ("End of Media State") or (EOM State)
			return Boolean.class; //boolean type
			
		case ComponentMediaConstants.cryptFlagCol: 
		case ComponentMediaConstants.closeTapeCol:
		case ComponentMediaConstants.containsEncryptedBlocksCol:
		case ComponentMediaConstants.encryptionCapableCol:
		case ComponentMediaConstants.purgeFlagCol:
		case ComponentMediaConstants.duplCol:
			return Boolean.class;
			
		case ComponentMediaConstants.readCheckStateCol:
			return MediaReadCheckState.class;
			
		// These three use java.sql.Date, imported at the top of this file, not java.util.Date;
		// only the EOL column reports EolDate.
		case ComponentMediaConstants.firstInitCol:
		case ComponentMediaConstants.lastInitCol:
		case ComponentMediaConstants.sesamDateCol:
			return Date.class;
			
		case ComponentMediaConstants.mediaEolCol:
			return EolDate.class;
		default:
			return String.class;
		}
	}


	@Override
	public GrouperContext getGrouperContext(int columnIndex) {
		switch(columnIndex) {
		// The read check state column is grouped by its state values through StateGrouper; other
		// columns use the superclass grouping.
		case ComponentMediaConstants.readCheckStateCol:
			return StateGrouper.CONTEXT_MEDIA_READCHECK_STATE;
		default:
			return super.getGrouperContext(columnIndex);
		}
	}
	
	@Override
	public ComparatorContext getColumnComparatorContext(final SortableTableModel tableModel, final int columnIndex) {
		switch (columnIndex) {
        	// Loader names sort with a case-sensitive string comparator; other columns keep the
        	// superclass comparator.
        	case ComponentMediaConstants.loaderNameCol:
            	return CaseSensitiveStringComparator.CONTEXT;
        	default:
            	return super.getColumnComparatorContext(tableModel, columnIndex);
		}
	}

	public ComponentMediaTreeTableModel() {
		super();
		// Capacity, stored and free sizes are shown in the GB range and block size in the KB
		// range.
		setConverterAt(ComponentMediaConstants.capacityCol, ByteRangeConverter.CONTEXT_GB);
		setConverterAt(ComponentMediaConstants.storedCol, ByteRangeConverter.CONTEXT_GB);
		setConverterAt(ComponentMediaConstants.freeCol, ByteRangeConverter.CONTEXT_GB);
		setConverterAt(ComponentMediaConstants.blockSizeCol, ByteRangeConverter.CONTEXT_KB);
		// The SESAM date shows the date only, while first init, last init and EOL show the date
		// with time.
		setConverterAt(ComponentMediaConstants.sesamDateCol, ExtendedDateConverter.CONTEXT_LOCALIZED_DATE);
		setConverterAt(ComponentMediaConstants.firstInitCol, ExtendedDateConverter.CONTEXT_LOCALIZED_DATE_WITH_TIME);
		setConverterAt(ComponentMediaConstants.lastInitCol, ExtendedDateConverter.CONTEXT_LOCALIZED_DATE_WITH_TIME);
		setConverterAt(ComponentMediaConstants.mediaEolCol, ExtendedDateConverter.CONTEXT_LOCALIZED_DATE_WITH_TIME);
		// Five flag columns get the boolean converter; the purge and duplication flags also report
		// Boolean but get no converter set here.
		setConverterAt(ComponentMediaConstants.eomStateCol, ExtendedBooleanConverter.CONTEXT_BOOLEAN);
		setConverterAt(ComponentMediaConstants.closeTapeCol, ExtendedBooleanConverter.CONTEXT_BOOLEAN);
		setConverterAt(ComponentMediaConstants.containsEncryptedBlocksCol, ExtendedBooleanConverter.CONTEXT_BOOLEAN);
		setConverterAt(ComponentMediaConstants.cryptFlagCol, ExtendedBooleanConverter.CONTEXT_BOOLEAN);
		setConverterAt(ComponentMediaConstants.encryptionCapableCol, ExtendedBooleanConverter.CONTEXT_BOOLEAN);
		setConverterAt(ComponentMediaConstants.readCheckStateCol, StateConverter.CONTEXT_MEDIA_READCHECK_STATE);
		// Write protection stays a String column but is shown through a plus/minus on-off
		// converter, and the row gives it the matching on-off cell editor.
		setConverterAt(ComponentMediaConstants.writeProtCol, OnOffConverter.CONTEXT_PLUS_MINUS);
	}
}
