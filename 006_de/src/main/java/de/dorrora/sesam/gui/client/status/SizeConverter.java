/*
 * Holds a map from display type keys, such as the constants below, to chosen format names, and
 * converts it to and from text of the form "type=format,type=format". ProfilesManager stores that
 * text under its size-type key and builds a converter from it when reading, so the parsing in
 * fillWithData and the output of toString must stay compatible.
 */
package de.dorrora.sesam.gui.client.status;

import de.dorrora.sesam.common.util.Joiner;

import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public final class SizeConverter {

	public static final String BLOCK = "blockFormat";
	public static final String BYTE = "byteFormat";

	public static final String BLOCK_SIZE = "blockSizeFormat";
	public static final String CAPACITY_SIZE = "capacitySizeFormat";
	public static final String FILLED_SIZE = "filledSizeFormat";
	public static final String FREE_SIZE = "freeSizeFormat";
	public static final String HWM_SIZE = "hwmSizeFormat";
	public static final String LWM_SIZE = "lwmSizeFormat";
	public static final String STORED_SIZE = "storedSizeFormat";
	public static final String TOTAL_SIZE = "totalSizeFormat";
	public static final String TRASH_SIZE = "trashSizeFormat";
	public static final String USED_SIZE = "usedSizeFormat";
	public static final String TRANSFERRED_SIZE = "transferredSizeFormat";
	public static final String TRANSFERRED_BRUTTO_SIZE = "transferredBruttoSizeFormat";
	public static final String THROUGHPUT_SIZE = "throughputFormat";

	public static final String STATE = "stateFormat";
	public static final String SANITY_STATE = "sanityStateFormat";
	public static final String CLONE_STATE = "cloneStateFormat";
	public static final String FSCK_STATE = "fsckStateFormat";

	public static final String SESAM_DATE = "sesamDateFormat";
	public static final String START_DATE = "startDateFormat";
	public static final String STOP_DATE = "stopDateFormat";
	public static final String SAVESET_EOL_DATE = "savesetEolFormat";
	public static final String EOL_DATE = "eolFormat";
	public static final String LAST_FULL_DATE = "lastFullFormat";
	public static final String LAST_SUCCESSFUL_RUN_DATE = "lastSuccessfulRunFormat";
	public static final String START_SBC_DATE = "startSbcDateFormat";
	public static final String ACCESS_TIME_DATE = "accessTimeDateFormat";
	public static final String INSTALLATION_DATE = "installationDateFormat";
	public static final String SERVICE_PACK_DATE = "servicepackDateFormat";
	public static final String JAR_UPDATE_DATE = "jarUpdateDateFormat";
	public static final String UPDATE_DATE = "updateDateFormat";
	public static final String TIMESTAMP = "timestampFormat";
	public static final String DURATION = "durationFormat";
	public static final String OVERALL_DURATION = "overallDurationFormat";
	public static final String RESTORE_SIZE = "restoreSizeFormat";
	public static final String EVENT = "eventFormat";
	public static final String NEXT_EXEC = "nextExecFormat";
	public static final String REPLICATION = "replicationFormat";
	
	public static final String FIRST_INIT_DATE = "firstInitFormat";
	public static final String LAST_INIT_DATE = "lastInitFormat";
	public static final String CREATE_FILE_DATE = "createFileDateFormat";
	public static final String MODIFIED_FILE_DATE = "modifiedFileDateFormat";


	/**
	 * Type key to format; addData never leaves a blank value in it.
	 */
	private HashMap<String, String> map = new HashMap<String, String>();

	public SizeConverter() {
	}

	/**
	 * @param sizeTypes comma separated list of type=format pairs
	 */
	public SizeConverter(final String sizeTypes) {
		fillWithData(sizeTypes);
	}

	/**
	 * @param sizeTypes comma separated list of type=format pairs
	 */
	private void fillWithData(final String sizeTypes) {
		// Blank text or text without "=" leaves the map empty, which covers the null that
		// ProfilesManager passes when no setting is stored.
		if(StringUtils.isBlank(sizeTypes) || !Strings.CS.contains(sizeTypes, "="))
			return;

		// Commas and equals signs both split, so tokens alternate type and format:
		// "blockSizeFormat=KB,freeSizeFormat=MB" gives two entries. Empty parts produce no token.
		StringTokenizer st = new StringTokenizer(sizeTypes, ",=");
		// With one token, as when "x=" yields only "x", the whole text is stored under BLOCK; the
		// loop below then reads "x" and fails on the second nextToken.
		if (st.countTokens() < 2) {
			// a single token is stored as block format
			map.put(BLOCK, sizeTypes);
		}

		while (st.hasMoreTokens())
		{
			// An odd token count ends with a type that has no format: nextToken throws, the catch
			// continues, and the loop stops because no tokens remain, so "a=b,c" keeps only a=b.
			try {
				String type = st.nextToken();
				String size = st.nextToken();
				if(type != null && type.length() > 0)
					map.put(type, size);
			} catch (NoSuchElementException nse) {
				continue;
			}
		}
	}

	/**
	 * Returns the format stored for the specified type.
	 * @param type the type key
	 * @return the stored format or null
	 */
	public String getData(final String type) {
		assert StringUtils.isNotBlank(type);
		return map.get(type);
	}

	/**
	 * Adds new or replaces keys value to the new value.
	 * @param type not empty key
	 * @param value value to be stored
	 */
	public void addData(final String type, final String value) {
		// A blank value removes the entry instead of storing it.
		assert StringUtils.isNotBlank(type);
		if(StringUtils.isNotBlank(value))
			map.put(type, value);
		else
			map.remove(type);
	}

	@Override
	public String toString() {
		// Entries with blank values are left out, and the order follows HashMap iteration, not
		// insertion order.
		List<String> formats = map.keySet().stream()
		.filter(s -> StringUtils.isNotBlank(map.get(s)))
		.map(s -> s + "=" + map.get(s))
		.collect(Collectors.toList());

		// An empty map gives "", which fillWithData turns back into an empty map.
		return formats != null && !formats.isEmpty() ? Joiner.on(',').join(formats) : "";
	}

}
