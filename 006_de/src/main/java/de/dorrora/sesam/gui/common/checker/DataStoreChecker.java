package de.dorrora.sesam.gui.common.checker;

import de.dorrora.sesam.gui.client.browsernew.BrowserDto;
import de.dorrora.sesam.gui.common.info.DataStore;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.gui.client.datastores.utils.DatastoresDataSizeUtil;

import java.util.List;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;

public class DataStoreChecker {

	public static final int CHECK_SUCCESSFUL = 0;
	public static final int ERROR_DATA_STORE_NAME_NOT_SET = 1;
	public static final int ERROR_CAPACITY_FORMAT_INVALID = 2;
	public static final int ERROR_CAPACITY_VALUE_POSITIVE = 3;
	public static final int ERROR_HIGH_WATER_FORMAT_INVALID = 4;
	public static final int ERROR_HIGH_WATER_VALUE_POSITIVE = 5;
	public static final int ERROR_LOW_WATER_FORMAT_INVALID = 6;
	public static final int ERROR_LOW_WATER_VALUE_POSITIVE = 7;
	public static final int ERROR_CAPACITY_NOT_SET = 8;
	public static final int ERROR_HIGH_WATER_NOT_SET = 9;
	public static final int ERROR_LOW_WATER_NOT_SET = 10;
	public static final int ERROR_HIGH_WATER_GREATER_THEN_CAPACITY = 11;
	public static final int ERROR_LOW_WATER_GREATER_THEN_CAPACITY = 12;
	public static final int ERROR_LOW_WATER_GREATER_THEN_HIGH_WATER = 13;
	public static final int ERROR_DUPLICATE_DATASTORE_NAME = 14;
	public static final int ERROR_MIN_CAPACITY_TO_SMALL = 15;
	public static final int ERROR_CAPACITY_TO_SMALL = 16;

	/**
	 * Returns the code of the first failed check, or CHECK_SUCCESSFUL (0). The checks run in this
	 * order: name, missing values, minimum capacity, signs, mark ordering, duplicate name and disk
	 * space.
	 */
	public static int checkDataStore(DataStores dataStore, List<String> dataStoreNames, BrowserDto diskSizes, boolean positiveDSValues, boolean newDS) {
		assert dataStore != null;
		DataStoreTypes dsType = dataStore.getType();
		// In positive mode capacity and high water must be above 0. Otherwise the sign checks are
		// inverted and those values must be below 0.
		boolean positive = (dsType != null && (dsType.isSepSI3() || dsType.isHPEStore() || dsType.isHPECloudBankStore())) || positiveDSValues;
		if (StringUtils.isBlank(dataStore.getName())) {
			return ERROR_DATA_STORE_NAME_NOT_SET;
		} else if (dataStore.getCapacity() == null) {
			return ERROR_CAPACITY_NOT_SET;
		} else if (dataStore.getHighWaterMark() == null) {
			return ERROR_HIGH_WATER_NOT_SET;
		} else if (dataStore.getLowWaterMark() == null) {
			return ERROR_LOW_WATER_NOT_SET;
		} else if (dataStore.getFree() == null && dataStore.getCapacity() < 5.0
				&& (dsType == null || !newDS || !dsType.isHPEStore())) {
			// A capacity under 5.0 with no free value is rejected, except for new HPE stores.
			return ERROR_MIN_CAPACITY_TO_SMALL;
		} else if (dsType != null && newDS && dsType.isHPEStore()) {
			// No positive / negative value check for HPE Stores in new mode
		} else if (positive ? dataStore.getCapacity() <= 0.0 : dataStore.getCapacity() >= 0.0) {
			return ERROR_CAPACITY_VALUE_POSITIVE;
		} else if (positive ? dataStore.getHighWaterMark() <= 0.0 : dataStore.getHighWaterMark() >= 0.0) {
			return ERROR_HIGH_WATER_VALUE_POSITIVE;
		} else if (positive ? dataStore.getLowWaterMark() < 0.0 : dataStore.getLowWaterMark() > 0.0) {
			// Low water may be 0 in either mode.
			return ERROR_LOW_WATER_FORMAT_INVALID;
		}
		if (dataStore.getHighWaterMark() != null && dataStore.getCapacity() != null && dataStore.getHighWaterMark() > dataStore.getCapacity()) {
			return ERROR_HIGH_WATER_GREATER_THEN_CAPACITY;
		} else if (dataStore.getLowWaterMark() != null && dataStore.getCapacity() != null && dataStore.getLowWaterMark() > dataStore.getCapacity()) {
			// A low water of 0 is always accepted here. In positive mode, 1 is accepted too.
			if (dataStore.getLowWaterMark()!=0 && (!positive || dataStore.getLowWaterMark()!=1)) {
				return ERROR_LOW_WATER_GREATER_THEN_CAPACITY;
			}
		} else if (dataStore.getLowWaterMark() != null && dataStore.getHighWaterMark() != null && dataStore.getLowWaterMark() > dataStore.getHighWaterMark()) {
			// In negative mode a low water of 0 is accepted.
			if (positive || dataStore.getLowWaterMark()!=0) {
				return ERROR_LOW_WATER_GREATER_THEN_HIGH_WATER;
			}
		}
		// This is an exact, case-sensitive match, and a null list skips the check.
		if (dataStoreNames != null && dataStoreNames.contains(dataStore.getName())) {
			return ERROR_DUPLICATE_DATASTORE_NAME;
		}
		// Amounts are converted to bytes first. In positive mode, filled plus free must reach
		// capacity: filled 2, free 3 and capacity 6 give -1, which is too small. In negative mode,
		// total and capacity are both subtracted.
		if (diskSizes != null) {
			double capacity = 0.0;
			double filled = 0.0;
			if (dataStore.getFilled() != null) {
				filled = DatastoresDataSizeUtil.convertToBytes(dataStore.getFilled());
			}
			if (dataStore.getCapacity() != null) {
				capacity = DatastoresDataSizeUtil.convertToBytes(dataStore.getCapacity());
			}
			if (positive) {
				if (filled + diskSizes.getFree() - capacity < 0) {
					return ERROR_CAPACITY_TO_SMALL;
				}
			} else {
				if (filled + diskSizes.getFree() - diskSizes.getTotal() - capacity < 0) {
					return ERROR_CAPACITY_TO_SMALL;
				}
			}
		}
		return CHECK_SUCCESSFUL;
	}

	/*
	 * The older form (moved in from the 005 copy), for the older data store dialog: it checks the
	 * text values of a gui.common.info.DataStore.
	 */
	/**
	 * Checks the name, capacity, high watermark and low watermark of the
	 * storage passed as argument.
	 * 
	 * @param dataStore
	 *            The storage to be checked.
	 * @return Error ERROR_CAPACITY_NOT_SET if capacity is null,
	 *         ERROR_HIGH_WATER_NOT_SET if high watermark is null,
	 *         ERROR_LOW_WATER_NOT_SET if low watermark is null,
	 *         ERROR_CAPACITY_FORMAT_INVALID if capacity is not a floating point
	 *         number, ERROR_HIGH_WATER_FORMAT_INVALID if high watermark is not
	 *         a floating point number, ERROR_LOW_WATER_FORMAT_INVALID if low
	 *         watermark is not a floating point number or negative,
	 *         ERROR_CAPACITY_VALUE_POSITIVE if capacity is 0 or negative,
	 *         ERROR_HIGH_WATER_VALUE_POSITIVE if high watermark is 0 or
	 *         negative, ERROR_HIGH_WATER_GREATER_THEN_CAPACITY if high
	 *         watermark is greater then capacity,
	 *         ERROR_LOW_WATER_GREATER_THEN_CAPACITY if low watermark is greater
	 *         then capacity, and ERROR_LOW_WATER_GREATER_THEN_HIGH_WATER if low
	 *         watermark is greater then high watermark.
	 */
	public static int checkDataStore(DataStore dataStore,
			Vector<String> dataStoreNames) {
		String msgText = null;
		// dataStore, its type and its name must be non-null, or this method throws a
		// NullPointerException before any code is returned.
		String dsType = dataStore.getDataStoreType();

		// Types starting with "SEP Si3" use the variant below. It also accepts a low watermark of
		// 1 above capacity and never excuses a low watermark of 0 above the high watermark.
		if (dsType.startsWith("SEP Si3"))
			return checkDataStoreSEPFDSDeDupStore(dataStore, dataStoreNames);

		if (dataStore.getName().length() == 0)
			return ERROR_DATA_STORE_NAME_NOT_SET;

		// All three values are checked for presence before any is parsed. So a missing low
		// watermark is reported even when the capacity is malformed.
		if (dataStore.getCapacity() == null
				|| dataStore.getCapacity().length() == 0)
			return ERROR_CAPACITY_NOT_SET;

		if (dataStore.getHighWaterMark() == null
				|| dataStore.getHighWaterMark().length() == 0)
			return ERROR_HIGH_WATER_NOT_SET;

		if (dataStore.getLowWaterMark() == null
				|| dataStore.getLowWaterMark().length() == 0)
			return ERROR_LOW_WATER_NOT_SET;

		Double capacity = null;
		Double hiWaterMark = null;
		Double loWaterMark = null;

		try {
			// Double.parseDouble trims surrounding whitespace and accepts exponent forms, so " 1e3
			// " is read as 1000.
			capacity = Double.parseDouble(dataStore.getCapacity());
			if (capacity <= 0.0)
				return ERROR_CAPACITY_VALUE_POSITIVE;
		} catch (NumberFormatException ex) {
			return ERROR_CAPACITY_FORMAT_INVALID;
		}

		try {
			hiWaterMark = Double.parseDouble(dataStore.getHighWaterMark());
			if (hiWaterMark <= 0.0)
				return ERROR_HIGH_WATER_VALUE_POSITIVE;
		} catch (NumberFormatException ex) {
			return ERROR_HIGH_WATER_FORMAT_INVALID;
		}

		try {
			loWaterMark = Double.parseDouble(dataStore.getLowWaterMark());
			// A negative low watermark is reported as a format error, not a value error. Zero is
			// allowed here, unlike for capacity and high watermark.
			if (loWaterMark < 0.0)
				return ERROR_LOW_WATER_FORMAT_INVALID;
		} catch (NumberFormatException ex) {
			return ERROR_LOW_WATER_FORMAT_INVALID;
		}

		// Comparisons are strict, so equal values pass: high 100 with capacity 100 is valid. At
		// most one relation error is reported, in this order: high over capacity, low over
		// capacity, low over high.
		if (hiWaterMark != null && capacity != null
				&& hiWaterMark.doubleValue() > capacity.doubleValue()) {
			return ERROR_HIGH_WATER_GREATER_THEN_CAPACITY;
		} else {
			if (loWaterMark != null && capacity != null
					&& loWaterMark.doubleValue() > capacity.doubleValue()) {
				// a low watermark of 0 is accepted
				if (loWaterMark.doubleValue() != (double) 0)
					return ERROR_LOW_WATER_GREATER_THEN_CAPACITY;
			} else {
				if (loWaterMark != null && hiWaterMark != null
						&& loWaterMark.doubleValue() > hiWaterMark.doubleValue()) {
					if (loWaterMark.doubleValue() != (double) 0)
						return ERROR_LOW_WATER_GREATER_THEN_HIGH_WATER;
				}
			}
		}

		// The duplicate check runs last, so a duplicate name is reported only when every value is
		// valid. A null list skips it, and matching uses String.equals, so it is case-sensitive.
		if (dataStoreNames != null) {
			if (dataStoreNames.contains(dataStore.getName()))
				return ERROR_DUPLICATE_DATASTORE_NAME;
		}

		return CHECK_SUCCESSFUL;
	}

	/**
	 * Checks the name, capacity, high watermark and low watermark of the
	 * storage passed as argument. This method differs from the above by the
	 * requirement that the watermarks be positive.
	 * 
	 * @param dataStore
	 *            The storage to be checked.
	 * @return Error ERROR_CAPACITY_NOT_SET if capacity is null,
	 *         ERROR_HIGH_WATER_NOT_SET if high watermark is null,
	 *         ERROR_LOW_WATER_NOT_SET if low watermark is null,
	 *         ERROR_CAPACITY_FORMAT_INVALID if capacity is not a floating point
	 *         number, ERROR_HIGH_WATER_FORMAT_INVALID if high watermark is not
	 *         a floating point number, ERROR_LOW_WATER_FORMAT_INVALID if low
	 *         watermark is not a floating point number or negative,
	 *         ERROR_CAPACITY_VALUE_POSITIVE if capacity is 0 or negative,
	 *         ERROR_HIGH_WATER_VALUE_POSITIVE if high watermark is 0 or
	 *         negative, ERROR_HIGH_WATER_GREATER_THEN_CAPACITY if high
	 *         watermark is greater then capacity,
	 *         ERROR_LOW_WATER_GREATER_THEN_CAPACITY if low watermark is greater
	 *         then capacity, and ERROR_LOW_WATER_GREATER_THEN_HIGH_WATER if low
	 *         watermark is greater then high watermark.
	 */
	private static int checkDataStoreSEPFDSDeDupStore(DataStore dataStore,
			Vector<String> dataStoreNames) {
		String msgText = null;
		String dsType = dataStore.getDataStoreType();

		if (dataStore.getName().length() == 0)
			return ERROR_DATA_STORE_NAME_NOT_SET;

		if (dataStore.getCapacity() == null
				|| dataStore.getCapacity().length() == 0)
			return ERROR_CAPACITY_NOT_SET;

		if (dataStore.getHighWaterMark() == null
				|| dataStore.getHighWaterMark().length() == 0)
			return ERROR_HIGH_WATER_NOT_SET;

		if (dataStore.getLowWaterMark() == null
				|| dataStore.getLowWaterMark().length() == 0)
			return ERROR_LOW_WATER_NOT_SET;

		Double capacity = null;
		Double hiWaterMark = null;
		Double loWaterMark = null;

		try {
			capacity = Double.parseDouble(dataStore.getCapacity());
			if (capacity <= 0.0)
				return ERROR_CAPACITY_VALUE_POSITIVE;
		} catch (NumberFormatException ex) {
			return ERROR_CAPACITY_FORMAT_INVALID;
		}

		try {
			hiWaterMark = Double.parseDouble(dataStore.getHighWaterMark());
			if (hiWaterMark <= 0.0)
				return ERROR_HIGH_WATER_VALUE_POSITIVE;
		} catch (NumberFormatException ex) {
			return ERROR_HIGH_WATER_FORMAT_INVALID;
		}

		try {
			loWaterMark = Double.parseDouble(dataStore.getLowWaterMark());
			if (loWaterMark < 0.0)
				return ERROR_LOW_WATER_FORMAT_INVALID;
		} catch (NumberFormatException ex) {
			return ERROR_LOW_WATER_FORMAT_INVALID;
		}

		if (hiWaterMark != null && capacity != null
				&& hiWaterMark.doubleValue() > capacity.doubleValue()) {
			return ERROR_HIGH_WATER_GREATER_THEN_CAPACITY;
		} else {
			// Low 0 or 1 above capacity passes, e.g. capacity 0.5 with low 1. Because this branch
			// was taken, the low-versus-high comparison is not reached for that value.
			if (loWaterMark != null && capacity != null
					&& loWaterMark.doubleValue() > capacity.doubleValue()) {
				// low watermarks of 0 and 1 are accepted
				if (loWaterMark.doubleValue() != (double) 0
						&& loWaterMark.doubleValue() != (double) 1)
					return ERROR_LOW_WATER_GREATER_THEN_CAPACITY;
			} else {
				if (loWaterMark != null && hiWaterMark != null
						&& loWaterMark.doubleValue() > hiWaterMark.doubleValue()) {
					// Unlike the general check, a low watermark of 0 gets no exemption here.
					return ERROR_LOW_WATER_GREATER_THEN_HIGH_WATER;
				}
			}
		}

		if (dataStoreNames != null) {
			if (dataStoreNames.contains(dataStore.getName()))
				return ERROR_DUPLICATE_DATASTORE_NAME;
		}

		return CHECK_SUCCESSFUL;
	}
}
