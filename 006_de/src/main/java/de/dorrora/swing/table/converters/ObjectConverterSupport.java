/*
 * Fills the JIDE ObjectConverterManager's global registry with the application's converters. Each
 * converter is keyed by a value class and a ConverterContext, so a renderer or editor that asks
 * the manager for that class and context pair gets the matching converter. registerConverter first
 * installs the library's default converters and then adds the custom ones after them. Each
 * registration creates its own converter instance, and one converter type is often registered
 * under many contexts of the same class, where only the context decides the unit or format. The
 * registry is static shared state, so the custom pairs exist there only once this method has run.
 */
package de.dorrora.swing.table.converters;

import com.jidesoft.converter.ObjectConverterManager;

import de.dorrora.sesam.gui.client.browsernew.TypeConverter;
import de.dorrora.sesam.gui.client.converter.onoffchooser.SeverityConverter;
import de.dorrora.sesam.gui.client.status.converter.ModelConverter;
import de.dorrora.sesam.gui.client.status.converter.OnlineFlagConverter;
import de.dorrora.sesam.gui.client.status.converter.ReplicationTypeConverter;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.type.AllEventFlag;
import de.dorrora.sesam.model.type.CfdiType;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.model.type.MediaReadCheckState;
import de.dorrora.sesam.model.type.MediaResultState;
import de.dorrora.sesam.model.type.UpdateMode;

import java.util.Calendar;
import java.util.Date;

/**
 * Has no fields of its own; everything this class sets up is stored in ObjectConverterManager, and
 * its only member is the static registration method.
 */
public final class ObjectConverterSupport {

	/**
	 * Call this before any table or editor looks up one of the custom class and context pairs,
	 * because those pairs are placed in the manager only by the calls below.
	 */
	public static void registerConverter() {
		// The library defaults go in first and every custom registration below is added after
		// them, so default and custom entries share the same registry.
		ObjectConverterManager.initDefaultConverter();

		// BlockRangeConverter
		ObjectConverterManager.registerConverter(Double.class, new BlockRangeConverter(), BlockRangeConverter.CONTEXT_AUTO_RANGE);
		// Every BlockRangeConverter entry uses Double as the key class and differs only by
		// context, 14 contexts in all, so a column's context alone decides which of them formats
		// its Double values.
		ObjectConverterManager.registerConverter(Double.class, new BlockRangeConverter(), BlockRangeConverter.CONTEXT_AUTO_RANGE_BN);
		ObjectConverterManager.registerConverter(Double.class, new BlockRangeConverter(), BlockRangeConverter.CONTEXT_BYTES);
		ObjectConverterManager.registerConverter(Double.class, new BlockRangeConverter(), BlockRangeConverter.CONTEXT_GB);
		ObjectConverterManager.registerConverter(Double.class, new BlockRangeConverter(), BlockRangeConverter.CONTEXT_KB);
		ObjectConverterManager.registerConverter(Double.class, new BlockRangeConverter(), BlockRangeConverter.CONTEXT_MB);
		ObjectConverterManager.registerConverter(Double.class, new BlockRangeConverter(), BlockRangeConverter.CONTEXT_TB);
		ObjectConverterManager.registerConverter(Double.class, new BlockRangeConverter(), BlockRangeConverter.CONTEXT_PB);
		ObjectConverterManager.registerConverter(Double.class, new BlockRangeConverter(), BlockRangeConverter.CONTEXT_KIBI);
		ObjectConverterManager.registerConverter(Double.class, new BlockRangeConverter(), BlockRangeConverter.CONTEXT_MEBI);
		ObjectConverterManager.registerConverter(Double.class, new BlockRangeConverter(), BlockRangeConverter.CONTEXT_GIBI);
		ObjectConverterManager.registerConverter(Double.class, new BlockRangeConverter(), BlockRangeConverter.CONTEXT_TEBI);
		ObjectConverterManager.registerConverter(Double.class, new BlockRangeConverter(), BlockRangeConverter.CONTEXT_PEBI);
		ObjectConverterManager.registerConverter(Double.class, new BlockRangeConverter(), BlockRangeConverter.CONTEXT_EXBI);

		// ByteRangeConverter
		ObjectConverterManager.registerConverter(Double.class, new ByteRangeConverter(), ByteRangeConverter.CONTEXT_AUTO_RANGE);
		ObjectConverterManager.registerConverter(Double.class, new ByteRangeConverter(), ByteRangeConverter.CONTEXT_AUTO_RANGE_BN);
		ObjectConverterManager.registerConverter(Double.class, new ByteRangeConverter(), ByteRangeConverter.CONTEXT_BYTES);
		// Unlike the block list, this list registers CONTEXT_BYTE next to CONTEXT_BYTES, giving
		// ByteRangeConverter 15 contexts.
		ObjectConverterManager.registerConverter(Double.class, new ByteRangeConverter(), ByteRangeConverter.CONTEXT_BYTE);
		ObjectConverterManager.registerConverter(Double.class, new ByteRangeConverter(), ByteRangeConverter.CONTEXT_GB);
		ObjectConverterManager.registerConverter(Double.class, new ByteRangeConverter(), ByteRangeConverter.CONTEXT_KB);
		ObjectConverterManager.registerConverter(Double.class, new ByteRangeConverter(), ByteRangeConverter.CONTEXT_MB);
		ObjectConverterManager.registerConverter(Double.class, new ByteRangeConverter(), ByteRangeConverter.CONTEXT_TB);
		ObjectConverterManager.registerConverter(Double.class, new ByteRangeConverter(), ByteRangeConverter.CONTEXT_PB);
		ObjectConverterManager.registerConverter(Double.class, new ByteRangeConverter(), ByteRangeConverter.CONTEXT_KIBI);
		ObjectConverterManager.registerConverter(Double.class, new ByteRangeConverter(), ByteRangeConverter.CONTEXT_MEBI);
		ObjectConverterManager.registerConverter(Double.class, new ByteRangeConverter(), ByteRangeConverter.CONTEXT_GIBI);
		ObjectConverterManager.registerConverter(Double.class, new ByteRangeConverter(), ByteRangeConverter.CONTEXT_TEBI);
		ObjectConverterManager.registerConverter(Double.class, new ByteRangeConverter(), ByteRangeConverter.CONTEXT_PEBI);
		ObjectConverterManager.registerConverter(Double.class, new ByteRangeConverter(), ByteRangeConverter.CONTEXT_EXBI);
		
		// TransferRateConverter
		ObjectConverterManager.registerConverter(Double.class, new TransferRateConverter(), TransferRateConverter.CONTEXT_AUTO);
		// TransferRateConverter's 16 contexts are also keyed on Double; per-second contexts exist
		// only for MB, MIB, KB and KIB, and the larger units appear only in their _H forms.
		ObjectConverterManager.registerConverter(Double.class, new TransferRateConverter(), TransferRateConverter.CONTEXT_AUTO_BN);
		ObjectConverterManager.registerConverter(Double.class, new TransferRateConverter(), TransferRateConverter.CONTEXT_PB_H);
		ObjectConverterManager.registerConverter(Double.class, new TransferRateConverter(), TransferRateConverter.CONTEXT_TB_H);
		ObjectConverterManager.registerConverter(Double.class, new TransferRateConverter(), TransferRateConverter.CONTEXT_GB_H);
		ObjectConverterManager.registerConverter(Double.class, new TransferRateConverter(), TransferRateConverter.CONTEXT_MB_H);
		ObjectConverterManager.registerConverter(Double.class, new TransferRateConverter(), TransferRateConverter.CONTEXT_MB_S);
		ObjectConverterManager.registerConverter(Double.class, new TransferRateConverter(), TransferRateConverter.CONTEXT_KB_H);
		ObjectConverterManager.registerConverter(Double.class, new TransferRateConverter(), TransferRateConverter.CONTEXT_KB_S);
		ObjectConverterManager.registerConverter(Double.class, new TransferRateConverter(), TransferRateConverter.CONTEXT_PIB_H);
		ObjectConverterManager.registerConverter(Double.class, new TransferRateConverter(), TransferRateConverter.CONTEXT_TIB_H);
		ObjectConverterManager.registerConverter(Double.class, new TransferRateConverter(), TransferRateConverter.CONTEXT_GIB_H);
		ObjectConverterManager.registerConverter(Double.class, new TransferRateConverter(), TransferRateConverter.CONTEXT_MIB_H);
		ObjectConverterManager.registerConverter(Double.class, new TransferRateConverter(), TransferRateConverter.CONTEXT_MIB_S);
		ObjectConverterManager.registerConverter(Double.class, new TransferRateConverter(), TransferRateConverter.CONTEXT_KIB_H);
		ObjectConverterManager.registerConverter(Double.class, new TransferRateConverter(), TransferRateConverter.CONTEXT_KIB_S);
		
		// MediaActionConverter
		ObjectConverterManager.registerConverter(String.class, new MediaActionConverter(), MediaActionConverter.CONTEXT_FDITYP);
		
		
		// StateConverter
		ObjectConverterManager.registerConverter(String.class, new StateConverter(), StateConverter.CONTEXT_STATE);
		// StateConverter is registered for String under five contexts, and again below for the
		// MediaReadCheckState and MediaResultState classes under two of those same contexts.
		ObjectConverterManager.registerConverter(String.class, new StateConverter(), StateConverter.CONTEXT_MEDIA_READCHECK_STATE);
		ObjectConverterManager.registerConverter(String.class, new StateConverter(), StateConverter.CONTEXT_MEDIA_RESULT_STATE);
		ObjectConverterManager.registerConverter(String.class, new StateConverter(), StateConverter.CONTEXT_DATA_STORE_STATE);
		ObjectConverterManager.registerConverter(String.class, new StateConverter(), StateConverter.CONTEXT_DATA_STORE_FSCK_STATE);
		// Because the manager keys on the value's class as well as the context, a column holding
		// MediaReadCheckState or MediaResultState objects instead of raw strings needs these extra
		// entries to reach StateConverter.
		ObjectConverterManager.registerConverter(MediaReadCheckState.class, new StateConverter(), StateConverter.CONTEXT_MEDIA_READCHECK_STATE);
		ObjectConverterManager.registerConverter(MediaResultState.class, new StateConverter(), StateConverter.CONTEXT_MEDIA_RESULT_STATE);
		
		// OnlineFlagConverter
		ObjectConverterManager.registerConverter(Boolean.class, new OnlineFlagConverter(), OnlineFlagConverter.CONTEXT_ONLINE_FLAG);
		
		// RestoreByStatusStringConverter
		ObjectConverterManager.registerConverter(String.class, new RestoreByStatusStringConverter(),
				RestoreByStatusStringConverter.CONTEXT_RESTORE_TYPE);
		// RestoreByStatusStringConverter only converts to text (its supportFromString is false),
		// so these four String contexts affect display, not parsing of edited text.
		ObjectConverterManager.registerConverter(String.class, new RestoreByStatusStringConverter(),
				RestoreByStatusStringConverter.CONTEXT_GEN_MODE);
		ObjectConverterManager.registerConverter(String.class, new RestoreByStatusStringConverter(),
				RestoreByStatusStringConverter.CONTEXT_TREE_TYPE);
		ObjectConverterManager.registerConverter(String.class, new RestoreByStatusStringConverter(), RestoreByStatusStringConverter.CONTEXT_MODE);
		
		// ExtendedDateConverter
		ObjectConverterManager.registerConverter(Calendar.class, new ExtendedDateConverter(), ExtendedDateConverter.CONTEXT_LOCALIZED_DATE);
		// Calendar and Date are not subclasses of each other, so each of the nine
		// ExtendedDateConverter contexts is registered twice, once per class. A context added for
		// one class must also be added for the other, or the two value types will render
		// differently.
		ObjectConverterManager.registerConverter(Calendar.class, new ExtendedDateConverter(), ExtendedDateConverter.CONTEXT_LOCALIZED_DATE_WITH_WEEKDAY);
		ObjectConverterManager.registerConverter(Calendar.class, new ExtendedDateConverter(), ExtendedDateConverter.CONTEXT_LOCALIZED_DATE_WITH_TIME);
		ObjectConverterManager.registerConverter(Calendar.class, new ExtendedDateConverter(), ExtendedDateConverter.CONTEXT_LOCALIZED_TIME);
		ObjectConverterManager.registerConverter(Calendar.class, new ExtendedDateConverter(), ExtendedDateConverter.CONTEXT_ISO_DATE);
		ObjectConverterManager.registerConverter(Calendar.class, new ExtendedDateConverter(), ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_WEEKDAY);
		ObjectConverterManager.registerConverter(Calendar.class, new ExtendedDateConverter(), ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME);
		ObjectConverterManager.registerConverter(Calendar.class, new ExtendedDateConverter(), ExtendedDateConverter.CONTEXT_ISO_TIME);
		// DATE_CONTEXT is registered next to the eight CONTEXT_ constants, here for Calendar and
		// again below for Date.
		ObjectConverterManager.registerConverter(Calendar.class, new ExtendedDateConverter(), ExtendedDateConverter.DATE_CONTEXT);
		ObjectConverterManager.registerConverter(Date.class, new ExtendedDateConverter(), ExtendedDateConverter.CONTEXT_LOCALIZED_DATE);
		ObjectConverterManager.registerConverter(Date.class, new ExtendedDateConverter(), ExtendedDateConverter.CONTEXT_LOCALIZED_DATE_WITH_WEEKDAY);
		ObjectConverterManager.registerConverter(Date.class, new ExtendedDateConverter(), ExtendedDateConverter.CONTEXT_LOCALIZED_DATE_WITH_TIME);
		ObjectConverterManager.registerConverter(Date.class, new ExtendedDateConverter(), ExtendedDateConverter.CONTEXT_LOCALIZED_TIME);
		ObjectConverterManager.registerConverter(Date.class, new ExtendedDateConverter(), ExtendedDateConverter.CONTEXT_ISO_DATE);
		ObjectConverterManager.registerConverter(Date.class, new ExtendedDateConverter(), ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_WEEKDAY);
		ObjectConverterManager.registerConverter(Date.class, new ExtendedDateConverter(), ExtendedDateConverter.CONTEXT_ISO_DATE_WITH_TIME);
		ObjectConverterManager.registerConverter(Date.class, new ExtendedDateConverter(), ExtendedDateConverter.CONTEXT_ISO_TIME);
		ObjectConverterManager.registerConverter(Date.class, new ExtendedDateConverter(), ExtendedDateConverter.DATE_CONTEXT);

		
		// ExtendedTimeConverter
		ObjectConverterManager.registerConverter(Long.class, new ExtendedTimeConverter(), ExtendedTimeConverter.CONTEXT_TIME_IN_SECONDS);
		// ExtendedTimeConverter's five contexts are keyed on Long, the same class used further
		// down by DriveNumConverter, ExtendedLongConverter and VersionNumberConverter. Only the
		// context tells those converters apart in the registry.
		ObjectConverterManager.registerConverter(Long.class, new ExtendedTimeConverter(), ExtendedTimeConverter.CONTEXT_TIME_IN_SECONDS_AND_MINUTES);
		ObjectConverterManager.registerConverter(Long.class, new ExtendedTimeConverter(), ExtendedTimeConverter.CONTEXT_TIME_IN_SECONDS_AND_MINUTES_AND_HOURS);
		ObjectConverterManager.registerConverter(Long.class, new ExtendedTimeConverter(), ExtendedTimeConverter.CONTEXT_TIME_IN_SECONDS_AND_MINUTES_AND_HOURS_AND_DAYS);
		ObjectConverterManager.registerConverter(Long.class, new ExtendedTimeConverter(), ExtendedTimeConverter.CONTEXT_TIME_IN_LONG);
		
		// OnOffConverter
		ObjectConverterManager.registerConverter(Boolean.class, new OnOffConverter(), OnOffConverter.CONTEXT_TRUE_FALSE);
		// boolean.class and Boolean.class are distinct Class objects, so the CONTEXT_TRUE_FALSE
		// pair is registered for each.
		ObjectConverterManager.registerConverter(boolean.class, new OnOffConverter(), OnOffConverter.CONTEXT_TRUE_FALSE);
		// ZERO_ONE and PLUS_MINUS are keyed on String because OnOffConverter.fromString returns
		// the text codes "1"/"0" and "-"/"+" for them, while CONTEXT_TRUE_FALSE returns a Boolean.
		ObjectConverterManager.registerConverter(String.class, new OnOffConverter(), OnOffConverter.CONTEXT_ZERO_ONE);
		ObjectConverterManager.registerConverter(String.class, new OnOffConverter(), OnOffConverter.CONTEXT_PLUS_MINUS);
		
		// SeverityConverter
		ObjectConverterManager.registerConverter(String.class, new SeverityConverter(), SeverityConverter.CONTEXT);
		
		// TypeConverter
		ObjectConverterManager.registerConverter(String.class, new TypeConverter(), TypeConverter.CONTEXT_BROWSER_TYPE);
		
		// DatastoreCompressionConverter
		ObjectConverterManager.registerConverter(Double.class, new DatastoreCompressionConverter(), DatastoreCompressionConverter.CONTEXT_COMPRESSION);
		
		// DriveNumConverter
		ObjectConverterManager.registerConverter(Integer.class, new DriveNumConverter(), DriveNumConverter.CONTEXT);
		// Integer and Long are separate keys, so the single DriveNumConverter context is
		// registered for both.
		ObjectConverterManager.registerConverter(Long.class, new DriveNumConverter(), DriveNumConverter.CONTEXT);
		
		// MultilineConverter
		ObjectConverterManager.registerConverter(String.class, new MultilineConverter(), MultilineConverter.CONTEXT);

		// ExtendedLongConverter
		ObjectConverterManager.registerConverter(Long.class, new ExtendedLongConverter(), ExtendedLongConverter.CONTEXT);
		// ExtendedLongConverter gets two Long contexts. ExtendedBooleanConverter, ModelConverter
		// and each remaining converter below are registered exactly once, with ModelConverter
		// keyed on the IDisplayLabelProvider interface instead of a concrete class.
		ObjectConverterManager.registerConverter(Long.class, new ExtendedLongConverter(), ExtendedLongConverter.CONTEXT_NO_NULL);

		// ExtendedBooleanConverter
		ObjectConverterManager.registerConverter(Boolean.class, new ExtendedBooleanConverter(), ExtendedBooleanConverter.CONTEXT_BOOLEAN);

		// ModelConverter
		ObjectConverterManager.registerConverter(IDisplayLabelProvider.class, new ModelConverter(), ModelConverter.CONTEXT);
		
		// BackupTypeConverter
		ObjectConverterManager.registerConverter(CfdiType.class, new BackupTypeConverter(), BackupTypeConverter.CONTEXT_CFDI);
		
		// ReplicationTypeConverter
		ObjectConverterManager.registerConverter(String.class, new ReplicationTypeConverter(), ReplicationTypeConverter.CONTEXT);
		
		// DriveAccessModeConverter
		ObjectConverterManager.registerConverter(HwDriveAccessMode.class, new DriveAccessModeConverter(), DriveAccessModeConverter.CONTEXT);
		
		// AccessStateConverter
		ObjectConverterManager.registerConverter(Integer.class, new AccessStateConverter(), AccessStateConverter.CONTEXT);

		// UpdateModeConverter
		ObjectConverterManager.registerConverter(UpdateMode.class, new UpdateModeConverter(), UpdateModeConverter.CONTEXT);

		// AllEventsTypeConverter
		ObjectConverterManager.registerConverter(AllEventFlag.class, new AllEventsTypeConverter(), AllEventsTypeConverter.CONTEXT_TYPE);
		
		// DedupCompressionConverter
		ObjectConverterManager.registerConverter(Double.class, new DedupCompressionConverter(), DedupCompressionConverter.CONTEXT);
		
		// VersionNumberConverter
		ObjectConverterManager.registerConverter(Long.class, new VersionNumberConverter(), VersionNumberConverter.CONTEXT);

	}

}
