package de.dorrora.sesam.gui.common.checker;

import de.dorrora.sesam.gui.client.browsernew.BrowserDto;
import de.dorrora.sesam.model.DataStoreTypes;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.gui.client.datastores.utils.DatastoresDataSizeUtil;

import java.util.List;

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
}
