/*
 * Turns a LicenseInfoDto into one flat map of plain values and preformatted text blocks for a
 * license report. toMap merges the DTO's general and additional maps with its non-list fields,
 * then derives edition flags from the Edition, SERVER, TIMEOUT and CLIENTS entries and stores them
 * in instance fields that every helper reads. For JSON output it stops after the
 * unregistered-client data and the auth settings. Otherwise a fixed sequence of map* helpers
 * writes aligned, numbered text under named keys, many of them through printHeader, which also
 * records each used-over-total breach in the violations list. The collected violations are sorted
 * and written last under the violations key.
 */
package de.dorrora.sesam.restapi.v2.licenses.impl.util;

import de.dorrora.sesam.model.formatter.ByteFormatter;
import de.dorrora.sesam.model.license.dto.AllServersDto;
import de.dorrora.sesam.model.license.dto.BackendByStorageType;
import de.dorrora.sesam.model.license.dto.BackupClientsDto;
import de.dorrora.sesam.model.license.dto.ClientsDto;
import de.dorrora.sesam.model.license.dto.DataSizeByStorageType;
import de.dorrora.sesam.model.license.dto.DataSizeByTasks;
import de.dorrora.sesam.model.license.dto.GeneralStorageResultDto;
import de.dorrora.sesam.model.license.dto.LblsResults;
import de.dorrora.sesam.model.license.utils.LicenseUtils;
import de.dorrora.sesam.model.type.SesamVersion;
import de.dorrora.sesam.restapi.mapper.v2.LicensesServiceMapper;
import de.dorrora.sesam.restapi.v2.licenses.dto.LicenseInfoDto;
import de.dorrora.sesam.restapi.v2.licenses.impl.util.text.DataSizeFormatter;
import de.dorrora.sesam.restapi.v2.licenses.impl.util.text.MarkupHelper;
import de.dorrora.sesam.restapi.v2.login.impl.LoginServiceImpl;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.lang.reflect.Field;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

/**
 * Spring bean whose boolean flags and violations list are instance state: toMap rewrites them at
 * the start of each call, and the private helpers read them instead of taking parameters, so a
 * helper gives the right result only when reached from toMap after those assignments.
 */
@Service
public class LicenseInfoDtoMapper {

	/**
	 * Used only for isAllPermissionPolicySet; the other auth settings come from static
	 * LoginServiceImpl methods.
	 */
	private final LoginServiceImpl loginService;
	/**
	 * Supplies VM source names per backup type through getSourcesFromTasks, called from
	 * getFilteredVms.
	 */
	private final LicensesServiceMapper mapper;

	@SuppressWarnings("unused")
	private boolean obfuscateV2, h2, unregistered, unlimitedDemo,
			withTotal, isCommunity, isMsp, isNfr, isOne, isUnit, isVmEssential,
			isVolume;

	/**
	 * Violation lines gathered during one toMap call: cleared at its start, appended to without
	 * duplicates by printHeader, mapSi3Deduplications and checkSesamVersion, and rendered by
	 * mapViolations.
	 */
	@SuppressWarnings("unused")
	private final List<String> violations = new ArrayList<>();

	public LicenseInfoDtoMapper(final LoginServiceImpl loginService, final LicensesServiceMapper mapper) {
		super();
		this.loginService = loginService;
		this.mapper = mapper;
	}

	/**
	 * Returns a new map, so the DTO's own maps are copied rather than changed, although
	 * mapUnlicClients replaces the DTO's backup client list. Keys from additionalInfo override
	 * those from general, and reflected field values override both.
	 */
	public Map<String, Object> toMap(final LicenseInfoDto dto, boolean isJson, boolean obfuscateV2) throws IllegalAccessException {
		final Map<String, Object> result = new HashMap<>(dto.getGeneral());
		result.putAll(dto.getAdditionalInfo());

		this.obfuscateV2 = obfuscateV2; // obfuscateV2 is only for HTML generator and not for JSON!!!
		// Read by getFilteredVms, which passes it on to the mapper.
		h2 = SpringUtils.isH2();
		// Because && binds tighter than ||, this is true either for a SERVER of unknown together
		// with a TIMEOUT of exactly 30, or for any of the three listed editions compared ignoring
		// case; a missing TIMEOUT counts as 0.
		unregistered = Strings.CI.equals(MapUtils.getString(result, "SERVER"), "unknown")
				&& MapUtils.getLong(result, "TIMEOUT", 0L).longValue() == 30L
				|| Strings.CI.equalsAny(MapUtils.getString(result, "Edition"), "DEMO", "SEP_internal_NFR", "Community");
		// For example an Edition of demo with CLIENTS 10000 gives true, while CLIENTS 50 gives
		// false.
		unlimitedDemo = Strings.CI.equals(MapUtils.getString(result, "Edition"), "DEMO") && MapUtils.getLong(result, "CLIENTS", 0L) >= 9999L;
		// withTotal makes most headers show used-of-total counts; it can only be true in
		// unregistered, non-unlimited cases.
		withTotal = unregistered && !unlimitedDemo;
		// Unlike unregistered, these edition checks are case-sensitive, so an Edition of community
		// sets unregistered but not isCommunity. Because Community is one of the unregistered
		// editions, isCommunity always implies unregistered.
		isCommunity = Strings.CS.equals(MapUtils.getString(result, "Edition"), "Community");
		isMsp = Strings.CS.startsWith(MapUtils.getString(result, "Edition"), "MSP");
		isNfr = Strings.CS.startsWith(MapUtils.getString(result, "Edition"), "SEP_internal_NFR");
		isOne = Strings.CS.equals(MapUtils.getString(result, "Edition"), "One");
		isUnit = Strings.CS.equals(MapUtils.getString(result, "Edition"), "SEP UNIT");
		isVmEssential = Strings.CS.startsWith(MapUtils.getString(result, "Edition"), "VM Essential");
		isVolume = Strings.CS.contains(MapUtils.getString(result, "Edition"), "Volume");

		// The list is an instance field, so without clearing, violations from an earlier call
		// would reappear in this result.
		violations.clear();

		// getDeclaredFields returns only fields declared by the runtime class itself, not
		// inherited ones. general is skipped because it was already merged, and fields whose
		// declared type is exactly List are skipped, leaving scalar and other fields.
		Class<? extends LicenseInfoDto> cls = dto.getClass();
		Field[] fields = Stream.of(cls.getDeclaredFields()).filter(f -> !"general".equals(f.getName()))
				.filter(f -> !f.getType().equals(List.class)).toArray(Field[]::new);
		for (Field field : fields) {
			// Access is opened only around the read and closed again; an IllegalAccessException
			// propagates to the caller.
			field.setAccessible(true);
			final Object value = field.get(dto);
			field.setAccessible(false);

			// A null field value becomes the string 0, which the later MapUtils numeric lookups
			// parse as zero.
			result.put(field.getName(), value != null ? value : "0");
		}
		MarkupHelper.calculateTemplates(dto);

		// Only unregistered cases get the synthesized client list; it also writes
		// backupClientsCountUnlic, which checkAdditionalViolations reads for Community.
		if (unregistered) {
			mapUnlicClients(result, dto, isJson, obfuscateV2);
		}

		mapAuthPolicy(result, dto);

		// The text blocks are built only for non-JSON output. Order matters: the tier helpers run
		// before mapDatabaseTierLevels, which appends their tierL*Header and tierL* entries, and
		// checkAdditionalViolations runs after all header helpers and before mapViolations, which
		// renders the list.
		if (!isJson) {
			mapCommon(result, dto);

			mapStorage(result, dto);
			mapDataSizeByTasks(result, dto);
			mapDataStorageType(result, dto);
			mapVmSummary(result, dto);
			mapLblsResult(result, dto, obfuscateV2);
			mapTierL3(result, dto);
			mapTierL2(result, dto);
			mapTierL1(result, dto);

			// Writes the per-platform task and VM blocks and, through mapMsDagNodes, the DAG nodes
			// block.
			mapLists(result, dto);

			mapEssentialSockets(result, dto);
			mapGeneralStorages(result, dto);
			mapCatalystRep(result, dto);
			mapBackendStorage(result, dto);
			mapL3TotalDataSize(result, dto);
			mapL2TotalDataSize(result, dto);
			mapSi3DedupReplication(result, dto);
			mapSi3Deduplications(result, dto);
			mapRemoteDeviceServers(result, dto);
			mapSi3DedupClients(result, dto, unregistered);
			mapSiSClients(result, dto, withTotal);
			mapDatabaseTierLevels(result, dto, unregistered);
			mapMsSharepointGb(result);
			mapMailboxes(result);

			checkAdditionalViolations(result);

			mapViolations(result);

		}

		return result;
	}

	/**
	 * Writes slotsHeader and streamsHeader; the slots line records a violation when slots_used
	 * exceeds slots.
	 */
	private void mapCommon(final Map<String, Object> result, final LicenseInfoDto dto) {
		assert result != null;
		assert dto != null;
		final StringBuilder sb = new StringBuilder();

		printHeader(result, "slots_used", "slots", "Slots", sb, withTotal, false, true);
		result.put("slotsHeader", sb.toString());

		// Resetting the builder keeps the slots text out of streamsHeader.
		sb.setLength(0);
		// A num_streams of exactly 1 gives the singular label; 0, 2 or a missing value give
		// Streams.
		String header = MapUtils.getLongValue(result, "num_streams", 0L) == 1 ? "Stream" : "Streams";
		// withTotal already requires unregistered, so this argument is false and the streams total
		// is shown only when num_streams exceeds streams and streams is below 9999.
		printHeader(result, "num_streams", "streams", header, sb, withTotal && !unregistered, false, true);
		result.put("streamsHeader", sb.toString());
	}

	/**
	 * Stores the storage ratio and the two data volumes as formatted strings, plus the volume
	 * front-side header; null DTO values count as 0.0.
	 */
	private void mapStorage(final Map<String, Object> result, final LicenseInfoDto dto) {
		assert result != null;
		assert dto != null;

		final Double totalDataStored = dto.getTotalDataStored() != null ? dto.getTotalDataStored() : 0.0;
		final Double storage = dto.getStorage() != null ? dto.getStorage() : 0.0;

		// A zero total would divide by zero, so the ratio is fixed at 1.00 then; otherwise storage
		// 3.0 over 2.0 stored gives 1.50. String.format uses the default locale here, so the
		// decimal separator may be a comma.
		if (totalDataStored.equals(0.0)) {
			result.put("storageRatio", String.format("%.2f", 1.0));
		} else {
			result.put("storageRatio", String.format("%.2f", storage / totalDataStored));
		}

		// Unit editions show one decimal and the others three, while totalDataStoredLong always
		// keeps three, e.g. 1.23456 becomes 1.2 or 1.235.
		result.put("totalDataStored", String.format(isUnit ? "%.1f" : "%.3f", totalDataStored));
		result.put("totalDataStoredLong", String.format("%.3f", totalDataStored));
		result.put("storage", String.format("%.3f", storage));

		final StringBuilder sb = new StringBuilder();

		// withTotal is passed as true, so the line reads used of total; only Unit editions record
		// a violation for it.
		printHeader(result, "volume_fs_tb_used", "volume_fs_tb", "Volume FrontSide TB", sb, true, false, isUnit);
		result.put("volumeFsTb", sb.toString());

	}

	/**
	 * Writes one storage block under placeholderName, with key1 as the used key and key2 as the
	 * total key. With entries it is a summary line plus a numbered, column-aligned list; without
	 * entries it is at most one line built from ${key1} and ${key2} placeholders.
	 */
	private void mapGeneralStorage(final Map<String, Object> result, List<GeneralStorageResultDto> list,
			String placeholderName, String key1, String key2, String header) {
		final StringBuilder sb = new StringBuilder();

		if (CollectionUtils.isNotEmpty(list)) {
			final int amount = list.size();
			final int longestDatastore = obfuscateV2 ? MarkupHelper.getDataStoresTemplate().length()
					: list.stream().map(g -> StringUtils.isNotBlank(g.getName()) ? g.getName() : "")
							.max(Comparator.comparing(String::length)).orElse("").length();
			// Capacities are formatted with Locale.US and one decimal, and the width gets two
			// extra spaces: 5.0 and 120.5 give width 7, so 5.0 is preceded by four spaces and
			// 120.5 by two.
			final int longestCapacity = list.stream()
					.map(item -> String.format(Locale.US, "%.1f", item.getCapacity()))
					.max(Comparator.comparing(String::length)).orElse("").length() + 2;
			// The summed capacity is shown truncated by longValue, e.g. 125.9 shows as 125 GB
			// used.
			final Double totalUsedGb = list.stream().map(GeneralStorageResultDto::getCapacity)
					.reduce(0.0, Double::sum);

			sb.append("  ").append(amount).append(" ").append(header)
					.append(" (").append(totalUsedGb.longValue()).append(" GB used)").append("\n");
			sb.append("{\n");
			int counter = 1;
			for (final GeneralStorageResultDto store : list) {
				final String formattedCapacity = String.format(Locale.US, "%.1f", store.getCapacity());
				// Each row holds the counter, the right-aligned capacity, 18 spaces, the name
				// padded to the longest name plus 3, and the literal (DataStore).
				sb.append("  ").append(counter).append(":")
						.append(StringUtils.repeat(" ", longestCapacity - formattedCapacity.length()))
						.append(formattedCapacity).append(" GB").append(StringUtils.repeat(" ", 18))
						.append(obfuscateV2 ? "data_store-" : store.getName())
						.append(StringUtils.repeat(" ",
								longestDatastore
										- (obfuscateV2 ? MarkupHelper.getDataStoresTemplate().length() : store.getName().length())
										+ 3))
						.append("(DataStore)").append("\n");
				counter++;
			}
			sb.append("}\n");

			result.put(placeholderName, sb.toString());
		} else {
			// Unregistered, non-unlimited cases get a used of total line; the ${...} placeholders
			// are left in the text rather than resolved here.
			if (unregistered && !unlimitedDemo) {
				sb.append("  ").append("${").append(key1).append("}").append(" of ")
						.append("${").append(key2).append("}").append("  ").append(header)
						.append(" (").append("${").append(key1).append("}").append(" GB used)").append("\n");
			} else {
				// Otherwise the used-only line is written, except that isVmEssential editions with
				// a used value of 0 or missing get empty text.
				long v = MapUtils.getLongValue(result, key1, 0L);
				if (v != 0L || !isVmEssential) {
					sb.append("  ").append("${").append(key1).append("}").append(" ")
							.append(header).append(" (").append("${").append(key1).append("}")
							.append(" GB used)").append("\n");
				}
			}

			result.put(placeholderName, sb.toString());
		}
	}

	/**
	 * Writes backendStorage: a count header and one row per entry with formatted size, seven
	 * spaces, storage name padded to the longest plus 3, count padded to the longest plus 1, two
	 * spaces and the backend name or empty text. An empty or null list gives a fixed zero line
	 * without braces or newline.
	 */
	private void mapBackendStorage(final Map<String, Object> result, final LicenseInfoDto dto) {
		final StringBuilder sb = new StringBuilder();

		List<BackendByStorageType> list = dto.getBackendByStorageType();
		if (CollectionUtils.isNotEmpty(list)) {
			final int totalSize = list.size();
			// Null storage names count as empty for the width; names disk and cloudtier give width
			// 9, so disk is followed by 9 - 4 + 3 = 8 spaces.
			final int longestDataStore = list.stream()
					.map(entry -> entry.getStorage() != null ? entry.getStorage() : StringUtils.EMPTY)
					.max(Comparator.comparing(String::length)).orElse("").length();
			final int longestCount = list.stream().map(backend -> String.valueOf(backend.getCount()))
					.max(Comparator.comparing(String::length)).orElse("").length();

			sb.append("  ").append("Si3-NG storage backend")
					.append(" (").append(totalSize).append(" total with credentials)")
					.append("\n");
			sb.append("{\n");
			final String spaces = "       ";

			for (@SuppressWarnings("null") BackendByStorageType bst : list) {
				sb.append(DataSizeFormatter.formatDataSize(bst.getSum())).append(spaces)
						.append(bst.getStorage())
						.append(StringUtils.repeat(" ", longestDataStore - bst.getStorage().length() + 3))
						.append(bst.getCount())
						.append(StringUtils.repeat(" ",
								longestCount - String.valueOf(bst.getCount()).length() + 1))
						.append("  ").append(bst.getBackend() != null ? bst.getBackend() : "").append("\n");
			}
			sb.append("}\n");
		} else {
			sb.append("0 ").append("Si3-NG storage backend with credentials");
		}

		result.put("backendStorage", sb.toString());
	}

	/**
	 * MSP, One and Community editions leave the two non-archive storage placeholders empty and
	 * only MSP fills easyArchiveTb; all other editions leave easyArchiveTb empty and fill the
	 * other two through mapGeneralStorage.
	 */
	private void mapGeneralStorages(final Map<String, Object> result, final LicenseInfoDto dto) {
		if (isMsp || isOne || isCommunity) {
			result.put("hpeCatalystTb", "");
			result.put("hpeCloudBank", "");

			if (isMsp) {
				mapGeneralStorage(result, dto.getEasyArchiveStorage(), "easyArchiveTb", "easy_archive_tb_used",
						"easy_archive_tb", "SEP EasyArchive TB");
			} else {
				result.put("easyArchiveTb", "");
			}
		} else {
			result.put("easyArchiveTb", "");

			mapGeneralStorage(result, dto.getHpeCatalystStorage(), "hpeCatalystTb", "hpe_catalyst_tb_used",
					"hpe_catalyst_tb", "HPE Catalyst Store TB");
			mapGeneralStorage(result, dto.getHpeCloudBankStorage(), "hpeCloudBank", "hpe_cloud_bank_tb_used",
					"hpe_cloud_bank_tb", "HPE Cloud Bank TB");
		}
	}

	/**
	 * Writes the replication block. With entries it numbers them in reverse list order, so [a, b,
	 * c] prints 1: c, 2: b, 3: a, each after three fixed spaces rather than indentCounter padding.
	 */
	private void mapCatalystRep(Map<String, Object> result, LicenseInfoDto dto) {
		List<GeneralStorageResultDto> list = dto.getHpeCatalystReplication();

		final StringBuilder sb = new StringBuilder();

		if (CollectionUtils.isNotEmpty(list)) {
			sb.append("  ").append(list.size()).append(" HPE Catalyst Store Replication").append("\n");
			sb.append("{\n");
			for (int i = list.size() - 1; 0 <= i; i--) {
				sb.append("   ").append(list.size() - i).append(": ")
						.append(obfuscateV2 ? "data_store-" : list.get(i).getName()).append("\n");
			}
			sb.append("}\n");

			result.put("hpeCatalystRep", sb.toString());
		} else {
			// Without entries, unregistered cases outside Community and unlimitedDemo get a used
			// of total placeholder line; otherwise the used-only line appears unless the used
			// value is 0 or missing for isVmEssential, isMsp, isOne or isCommunity editions.
			if (unregistered && !isCommunity && !unlimitedDemo) {
				sb.append("  ${hpe_catalyst_rep_used} of ${hpe_catalyst_rep}  "
						+ "HPE Catalyst Store Replication\n");
			} else {
				long v = MapUtils.getLongValue(result, "hpe_catalyst_rep_used", 0L);
				if (v != 0L || !(isVmEssential || isMsp || isOne || isCommunity)) {
					sb.append("  ${hpe_catalyst_rep_used} HPE Catalyst Store Replication\n");
				}
			}
			result.put("hpeCatalystRep", sb.toString());
		}
	}

	/**
	 * Stores four enabled or disabled flags and runs for JSON output too; three settings come from
	 * static LoginServiceImpl methods and the fourth from the injected instance, and dto is not
	 * read.
	 */
	private void mapAuthPolicy(Map<String, Object> result, LicenseInfoDto dto) {
		result.put("authEnDis", LoginServiceImpl.isAuthEnabled() ? "enabled" : "disabled");
		result.put("policyBasedEnDis", LoginServiceImpl.isPolicyBasedPermissions() ? "enabled" : "disabled");
		result.put("fullAccessLocal", LoginServiceImpl.isLocalFullAccess() ? "enabled" : "disabled");
		result.put("allPermOnOff", loginService.isAllPermissionPolicySet() ? "enabled" : "disabled");
	}

	/**
	 * One line per task with formatted size, seven spaces and task name, then a total line. The
	 * total is the raw sum of getDataSize values, so it stays 0 for a null list.
	 */
	private void mapDataSizeByTasks(final Map<String, Object> result, LicenseInfoDto dto) {
		final StringBuilder sb = new StringBuilder();

		double total = 0.0;
		final String spaces = "       ";
		if (dto.getDataSizeByTasks() != null) {
			for (DataSizeByTasks ds : dto.getDataSizeByTasks()) {
				final String formattedSize = DataSizeFormatter.formatDataSize(ds.getDataSize());
				sb.append(formattedSize).append(spaces).append(obfuscateV2 ? "task-" : ds.getTask()).append("\n");
				total += ds.getDataSize();
			}
		}

		final ByteFormatter byteFormatter = new ByteFormatter();

		// A US number format with grouping off and exactly three fraction digits fixes the total's
		// decimal point and precision regardless of the default locale.
		NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
		format.setGroupingUsed(false);
		format.setMinimumFractionDigits(3);
		format.setMaximumFractionDigits(3);
		sb.append("  ").append(byteFormatter.formatInTeraBytes(format, total, true))
				.append("       ").append("(total)").append("\n");

		result.put("dataSizeByTasks", sb.toString());
	}

	/**
	 * Lists data size per storage type and stores the total twice: as a final line of the block
	 * and, in terabytes, under volumeBasedTbUsed.
	 */
	private void mapDataStorageType(final Map<String, Object> result, LicenseInfoDto dto) {
		final StringBuilder sb = new StringBuilder();

		double total = 0.0;
		if (dto.getDataSizeByStorageTypes() != null) {
			for (DataSizeByStorageType ds : dto.getDataSizeByStorageTypes()) {
				String formatted = DataSizeFormatter.formatDataSize(ds.getDataSize());
				sb.append(formatted).append("       ");

				// Without a data store type the row names the drive; a drive type that is null or
				// the text null, in any letter case, gives the drive-number line.
				if (ds.getDataStoreType() == null) {
					if ("null".equalsIgnoreCase(ds.getDriveType()) || ds.getDriveType() == null) {
						sb.append("Drive number ").append(ds.getDriveNum()).append(" not configured anymore")
								.append("\n");
					} else {
						sb.append("Drive Type ").append(ds.getDriveType()).append("\n");
					}
				} else if (Strings.CI.contains(ds.getDataStoreType(), "path")) {
					sb.append("DataStore ").append("(").append(ds.getDataStoreType()).append(")").append("\n");
				} else {
					sb.append(ds.getDataStoreType()).append("\n");
				}
				total += ds.getDataSize();
			}
		}

		// The same total is formatted with DataSizeFormatter for the text block and with the
		// three-digit terabyte form for volumeBasedTbUsed.
		String totalFormatted = DataSizeFormatter.formatDataSize(total);
		sb.append(totalFormatted).append("       ").append("(total)").append("\n");

		final ByteFormatter byteFormatter = new ByteFormatter();

		NumberFormat format = NumberFormat.getNumberInstance(Locale.US);
		format.setGroupingUsed(false);
		format.setMinimumFractionDigits(3);
		format.setMaximumFractionDigits(3);
		totalFormatted = byteFormatter.formatInTeraBytes(format, total, true);
		result.put("volumeBasedTbUsed", totalFormatted);
		result.put("dataSizeByStorage", sb.toString());

	}

	private void mapVmSummary(final Map<String, Object> result, LicenseInfoDto dto) {
		result.put("vmSummary", dto.getVmSummary());
	}

	private void mapLblsResult(Map<String, Object> result, LicenseInfoDto dto, boolean obfuscateV2) {
		final StringBuilder sb = new StringBuilder();

		if (dto.getLblsResults() != null && !dto.getLblsResults().isEmpty()) {

			// The Optional from max cannot be empty because the list was checked, and
			// String.valueOf makes a null name count as the four characters of null.
			final int longestName = obfuscateV2 ? MarkupHelper.getDataStoresTemplate().length()
					: dto.getLblsResults()
							.stream()
							.map(lbls -> String.valueOf(lbls.getName()))
							.max(Comparator.comparing(String::length)).get().length();

			sb.append("{\n");
			for (int i = 0; i < dto.getLblsResults().size(); i++) {
				@SuppressWarnings("null")
				final LblsResults res = dto.getLblsResults().get(i);
				// Row layout: counter without indentCounter padding, formatted size, 18 spaces,
				// name, padding to the longest name plus 1, then the drive type in brackets.
				sb.append("  ").append(i + 1).append(":").append(DataSizeFormatter.formatDataSize(res.getSize()))
						.append(StringUtils.repeat(" ", 18))
						.append(obfuscateV2 ? "data_store-" : res.getName())
						.append(StringUtils.repeat(" ",
								longestName - (obfuscateV2 ? MarkupHelper.getDataStoresTemplate().length() : res.getName().length())
										+ 1))
						.append("(").append(res.getDriveType()).append(")");
				sb.append("\n");
			}
			sb.append("}\n");
		}
		result.put("lblsResults", sb.toString());
	}

	/**
	 * The header goes to tierL3Header first; the same builder then receives the tier list, so
	 * tierL3 holds the header followed by the list. MSP editions use a different label, and only
	 * Unit editions record a violation.
	 */
	private void mapTierL3(final Map<String, Object> result, final LicenseInfoDto dto) {
		final List<ClientsDto> list = dto.getLicenseL3Tier();

		final StringBuilder sb = new StringBuilder();

		printHeader(result, "unit_t3_used", "unit_t3", isMsp ? "Enterprise Plus" : "SEP Unit Tier 3", sb,
				true, true, isUnit);

		result.put("tierL3Header", sb.toString());

		mapTierList(list, sb, "L3");

		result.put("tierL3", sb.toString());
	}

	/**
	 * Works like mapTierL3, but the header can be extended with a split of base and extra units.
	 */
	private void mapTierL2(final Map<String, Object> result, final LicenseInfoDto dto) {

		final List<ClientsDto> list = dto.getLicenseL2Tier();

		final StringBuilder sb = new StringBuilder();

		printHeader(result, "unit_t2_used", "unit_t2", isMsp ? "Enterprise" : "SEP Unit Tier 2", sb,
				true, true, isUnit);

		if (StringUtils.isNotBlank(sb.toString())) {
			long t2_base = MapUtils.getLongValue(result, "UNIT_T2_BASE", 0L);
			long t2 = MapUtils.getLongValue(result, "unit_t2", 0L);

			if (t2_base < t2) {
				// Drops the header's trailing newline before appending the split, e.g.
				// UNIT_T2_BASE 5 and unit_t2 8 add (5 T2 Units + 3 T3 Units).
				sb.setLength(sb.length() - 1);
				sb.append(" (").append(t2_base).append(" T2 Units + ").append(t2 - t2_base).append(" T3 Units)")
						.append("\n");
			}
		}

		result.put("tierL2Header", sb.toString());

		mapTierList(list, sb, "L2");

		result.put("tierL2", sb.toString());
	}

	/**
	 * Tier 1 combines client and VM entries, clients first; null or empty parts are skipped.
	 */
	private void mapTierL1(final Map<String, Object> result, final LicenseInfoDto dto) {
		final List<ClientsDto> list = new ArrayList<ClientsDto>();
		if (CollectionUtils.isNotEmpty(dto.getLicenseTierL1Client())) {
			list.addAll(dto.getLicenseTierL1Client());
		}
		if (CollectionUtils.isNotEmpty(dto.getLicenseTierL1Vm())) {
			list.addAll(dto.getLicenseTierL1Vm());
		}

		final StringBuilder sb = new StringBuilder();

		printHeader(result, "unit_t1_used", "unit_t1", isMsp ? "Standard" : "SEP Unit Tier 1", sb,
				true, true, isUnit);

		if (StringUtils.isNotBlank(sb.toString())) {
			long t1_base = MapUtils.getLongValue(result, "UNIT_T1_BASE", 0L);
			long t1 = MapUtils.getLongValue(result, "unit_t1", 0L);

			if (t1_base < t1) {
				// Same split as tier 2, e.g. UNIT_T1_BASE 10 and unit_t1 14 add (10 T1 Units + 4
				// T2/T3 Units).
				sb.setLength(sb.length() - 1);
				sb.append(" (").append(t1_base).append(" T1 Units + ").append(t1 - t1_base).append(" T2/T3 Units)")
						.append("\n");
			}
		}

		result.put("tierL1Header", sb.toString());

		mapTierList(list, sb, "L1");

		result.put("tierL1", sb.toString());
	}

	/**
	 * Appends a braced, numbered list to sb and nothing for an empty list; null entries are
	 * skipped without taking a number, so numbers stay consecutive.
	 */
	private void mapTierList(final List<ClientsDto> list, final StringBuilder sb,
			final String prefix) {
		assert list != null;
		assert sb != null;

		if (CollectionUtils.isNotEmpty(list)) {
			// The column is the longest name plus one, so each license level starts one space
			// after the longest name.
			final String longestName = list.stream().map(ClientsDto::getName).max(Comparator.comparing(String::length))
					.orElse("");
			assert StringUtils.isNotBlank(longestName);

			final int columns = StringUtils.length(longestName) + 1;

			sb.append("{\n");
			int counter = 0;
			for (final ClientsDto c : list) {
				if (c == null) {
					continue;
				}
				counter++;
				sb.append(indentCounter(counter)).append(counter).append(": ").append(c.getName());
				// The level is shown with the tier prefix removed, e.g. prefix L2 turns L2 Extra
				// into " Extra"; a level that equals the prefix, is blank or is null adds nothing
				// after the name.
				if (StringUtils.isNotBlank(Strings.CS.removeStart(c.getLicenseLevel(), prefix))) {
					sb.append(StringUtils.repeat(" ", columns - StringUtils.length(c.getName())))
							.append(Strings.CS.removeStart(c.getLicenseLevel(), prefix));
				}
				sb.append("\n");
			}
			sb.append("}").append("\n");
		}
	}

	/**
	 * Each mapTasksList call passes the task list, placeholder key, used key, total key, an
	 * optional details key read only for isVmEssential, the header and withTotal; each
	 * mapSourceVms call passes a name list, placeholder, used and total keys, header, withZero and
	 * withTotal. Placeholders ending in VmList also produce a matching VmCount entry.
	 */
	private void mapLists(final Map<String, Object> result, final LicenseInfoDto dto) {
		/*************** TASKS ****************/
		mapTasksList(result, getFilteredTasks(dto, "Citrix XenServer"), "citrixServersList",
				"xen_server_used", "xen_server", "citrix xenserver_sockets_details", "Citrix XenServers",
				withTotal || isVolume);

		/**************** Citrix VMs **************************************/
		mapSourceVms(result, getFilteredVms(new String[] { "meta-data", "host-backup" }, "Citrix XenServer"),
				"citrixVmList", "xen_server_seats_used", "xen_server_seats", "Citrix XenServer VMs", false,
				withTotal || isVolume || isVmEssential);

		/******************* HYPER-V ***************/
		mapTasksList(result, getFilteredTasks(dto, "Hyper-V"), "hyperServersList", "hyper-v_used", "hyper-v",
				"hyper-v_sockets_details", "Hyper-V Servers", withTotal || isVolume);

		/*************** HYPER-V VMs *************************************/
		mapSourceVms(result, getFilteredVms(null, "Hyper-V"), "hyperVmList", "hyper-v_seats_used", "hyper-v_seats",
				"Hyper-V Server VMs", false, withTotal || isVolume || isVmEssential);

		/********* RHEV Server ***********/
		mapTasksList(result, getFilteredTasks(dto, "RHEV"), "rhevServersList", "rhev_server_used", "rhev_server",
				"rhev_sockets_details", "Red Hat Virtualization (RHV)", withTotal || isVolume);

		/*************** RHEV VMs *************************************/
		mapSourceVms(result, getFilteredVms(null, "RHEV"), "rhevVmList", "rhev_server_seats_used", "rhev_server_seats",
				"Red Hat Virtualization (RHV) VMs", false, withTotal || isVolume || isVmEssential);

		/** Nutanix AHV  **/
		mapTasksList(result, getFilteredTasks(dto, "Nutanix-AHV"), "nutanixServersList", "nutanix_server_used",
				"nutanix_server", "nutanix-ahv_sockets_details", "Nutanix AHV", withTotal || isVolume);

		/*** Nutanix VMs  **********/
		mapSourceVms(result, getFilteredVms(null, "Nutanix-AHV"), "nutanixVmList", "nutanix_server_seats_used",
				"nutanix_server_seats", "Nutanix AHV VMs", false, withTotal || isVolume || isVmEssential);

		/**** Oracle VM servers   *******/
		mapTasksList(result, getFilteredTasks(dto, "Oracle-VM"), "oracleVmServers", "olvm_server_used", "olvm_server",
				"oracle-vm_sockets_details", "Oracle Linux Virtualization Manager (OLVM)",
				withTotal || isVolume);

		/**** Oracle VMs *******/
		mapSourceVms(result, getFilteredVms(null, "Oracle-VM"), "oracleVmList", "olvm_server_seats_used",
				"olvm_server_seats", "Oracle Linux Virtualization Manager (OLVM) VMs", false,
				withTotal || isVolume || isVmEssential);

		/** Proxmox VE *******/
		mapTasksList(result, getFilteredTasks(dto, "Proxmox-VE"), "proxmoxServersList", "proxmox_server_used",
				"proxmox_server", "proxmox-ve_sockets_details", "Proxmox VE", withTotal || isVolume);

		/** Proxmox VMs **/
		mapSourceVms(result, getFilteredVms(null, "Proxmox-VE"), "proxmoxVmList", "proxmox_server_seats_used",
				"proxmox_server_seats", "Proxmox VE VMs", false, withTotal || isVolume || isVmEssential);

		/** KVM *******/
		mapTasksList(result, getFilteredTasks(dto, "KVM-QEMU"), "kvmServersList", "kvm_server_used", "kvm_server",
				"kvm-qemu_sockets_details", "QEMU/Kernel-based Virtual Machine (QEMU/KVM)", withTotal || isVolume);

		/** KVM VMs **/
		mapSourceVms(result, getFilteredVms(null, "KVM-QEMU"), "kvmVmList", "kvm_server_seats_used",
				"kvm_server_seats", "QEMU/Kernel-based Virtual Machine (QEMU/KVM) VMs", false,
				withTotal || isVolume || isVmEssential);

		/** OpenNebula /host **/
		mapTasksList(result, getFilteredTasks(dto, "OpenNebula"), "nebulaServersList", "opennebula_server_used",
				"opennebula_server", "opennebula_sockets_details", "OpenNebula", withTotal || isVolume);

		/** OpenNebula VMs **/
		mapSourceVms(result, getFilteredVms(null, "OpenNebula"), "nebulaVmList", "opennebula_server_seats_used",
				"opennebula_server_seats", "OpenNebula VMs", false, withTotal || isVolume || isVmEssential);

		/** VMware VMs **/
		mapSourceVms(result, getFilteredVms(null, "ESX Server", "VMware vSphere"), "vmEsxVmList", "esx_server_seats_used",
				"esx_server_seats", "VMware VMs", false, withTotal || isVolume || isVmEssential);

		/** vzhs host **/
		mapTasksList(result, getFilteredTasks(dto, "Virtuozzo-HS"), "virtuozzoServersList", "virtuozzo_server_used",
				"virtuozzo_server", "virtuozzo_sockets_details", "Virtuozzo HS", withTotal || isVolume);

		/** Virtuozzo VMs **/
		mapSourceVms(result, getFilteredVms(null, "Virtuozzo-HS"), "virtuozzoVmList", "virtuozzo_server_seats_used",
				"virtuozzo_server_seats", "Virtuozzo HS VMs", false,
				withTotal || isVolume || isVmEssential);

		/*********** AZURE VM **********/
		mapTasksList(result, getFilteredTasks(dto, "Azure-VM"), "azureVmList", "azure_vm_used", "azure_vm",
				"azure_vm_details", "Azure VM", withTotal || isVolume || isVmEssential);

		/************* NDMP **********/
		mapTasksList(result, getFilteredTasks(dto, "NDMP"), "ndmp", "ndmp_used", "ndmp", null, "NDMP", withTotal);

		/**************** BSR **********/
		mapTasksList(result, getFilteredTasks(dto, "Linux BSR"), "bsrLinux", "bsr_linux_used", "bsr_linux", null,
				"BSR Linux", withTotal || isVolume);

		/**************** BSR Windows   **************************************/
		mapSourceVms(result, dto.getWinBsrWorkstation(), "winBsrWorkstation", "bsr_windows_used", "bsr_windows",
				"BSR Pro Windows Workstation - dissimilar Hardware", false, withTotal || isVolume);

		// The two Windows lists come straight from the DTO rather than from task filtering.
		mapSourceVms(result, dto.getWinBsrServer(), "winBsrServer", "bsr_windows_plus_used", "bsr_windows_plus",
				"BSR Pro Windows Server - dissimilar Hardware", false, withTotal || isVolume);

		mapTasksList(result, getFilteredTasks(dto, "DB2_UDB"), "ibmUdb", "IBM DB2/UDB", "db2_udb", null,
				"IBM DB2/UDB", withTotal);

		mapTasksList(result, getFilteredTasks(dto, "Lotus Notes"), "hclDomino", "lotus_notes_used",
				"lotus_notes", null, "HCL Domino", withTotal);

		mapTasksList(result, getFilteredTasks(dto, "INFORMIX"), "informix", "informix_used", "informix",
				null, "Informix", withTotal);

		mapTasksList(result, getFilteredTasks(dto, "Open-Exchange Server"), "oxInfo", "ox_used", "ox", null,
				"Open-Xchange", withTotal || isVmEssential);

		mapTasksList(result, getFilteredTasks(dto, "Ingres"), "ingresInfo", "ingres_used", "ingres", null,
				"Ingres", withTotal || isVmEssential);

		mapTasksList(result, dto.getOracleDbAgent(), "oracleDbAgent", "oracle_used", "oracle",
				null, "Oracle Database Agent", withTotal);

		// When totals are shown the header gets the base and extension entries from the map, e.g.
		// 2 and 3 append ( ... Base 2 + Extension 3 ).
		String oracleHeader = "Oracle SIDs";
		if (withTotal) {
			final Long base = MapUtils.getLong(result, "ORACLE_BASE", 0L);
			final Long extension = MapUtils.getLong(result, "ORACLE_EXTENSION", 0L);
			oracleHeader += " ( Oracle Base " + base + " + Extension " + extension + " )";
		}
		mapTasksList(result, dto.getOracleSids(), "oracleSids", "oracle_sids_used", "oracle_sids",
				null, oracleHeader, withTotal);

		// Filtering is by substring, so this one block collects every backup type containing any
		// of the three names.
		mapTasksList(result, getFilteredTasks(dto, "MaxDB", "SAP/R3", "SAP HANA"), "sap", "sap_used",
				"sap", null, "SAP", withTotal);

		mapTasksList(result, getFilteredTasks(dto, "SAP ASE"), "sapAse", "sap_ase_used", "sap_ase", null,
				"SAP ASE", withTotal);

		mapTasksList(result, getFilteredTasks(dto, "JIRA"), "jira", "jira_used", "jira", null,
				"Atlassian JIRA", withTotal);

		mapTasksList(result, getFilteredTasks(dto, "PostgreSQL"), "postgreSql", "postgresql_used",
				"postgresql", null, "PostgreSQL", withTotal);

		mapTasksList(result, getFilteredTasks(dto, "Courier IMAP", "Cyrus IMAP", "Dovecot IMAP"), "IMAPs", "imap_used",
				"imap", null, "Courier, Dovecot or Cyrus IMAP", withTotal);

		mapTasksList(result, getFilteredTasks(dto, "MySQL"), "mySql", "mysql_used",
				"mysql", null, "MySQL", withTotal);

		mapTasksList(result, getFilteredTasks(dto, "MS SQL Server"), "msSql", "sqlserver_used", "sqlserver",
				null, "Microsoft SQLServer", withTotal);

		// This block and the one after the next two also show totals for unlimitedDemo.
		mapTasksList(result,
				getFilteredTasks(dto, "SharePoint Server", "SharePoint Sites", "SharePoint Documents"),
				"sharepoint", "mssharepointserver_used", "mssharepointserver", null, "Microsoft SharePoint",
				withTotal || unlimitedDemo);

		mapTasksList(result, getFilteredTasks(dto, "GroupWise"), "groupWise", "groupwise_used", "groupwise", null,
				"OpenText GroupWise", withTotal);

		mapTasksList(result, getFilteredTasks(dto, "OpenLDAP"), "openLdap", "openldap_used", "openldap",
				null, "OpenLDAP", withTotal);

		mapTasksList(result, getFilteredTasks(dto, "Scalix"), "scalix", "scalix_used", "scalix", null,
				"Scalix", withTotal);

		mapTasksList(result, getFilteredTasks(dto, "Kopano", "Zarafa"), "kopano", "zarafa_used",
				"zarafa", null, "Kopano (Zarafa)", withTotal || unlimitedDemo);

		mapTasksList(result, getFilteredTasks(dto, "NetApp"), "netApp", "netappclients_used", "netappclients", null,
				"NetAppClients", withTotal);

		mapMsDagNodes(result, dto);
	}

	/**
	 * Builds essentialSockets from ten socket headers in fixed order, each showing totals but
	 * recording violations only for isVmEssential; headers whose used and total are both zero or
	 * missing add nothing.
	 */
	private void mapEssentialSockets(final Map<String, Object> result, final LicenseInfoDto dto) {
		assert result != null;
		assert dto != null;

		final StringBuilder sb = new StringBuilder();

		printHeader(result, "vm_essential_plus_used", "vm_essential_plus", "VM Essential Sockets", sb,
				true, false, isVmEssential);

		printHeader(result, "esx_sockets_used", "esx_sockets", "VMware Sockets", sb, true, false,
				isVmEssential);
		printHeader(result, "xen_sockets_used", "xen_sockets", "Citrix XenServer Sockets", sb, true, false,
				isVmEssential);
		printHeader(result, "hyper-v_sockets_used", "hyper-v_sockets", "Hyper-V Sockets", sb, true, false,
				isVmEssential);
		printHeader(result, "kvm_sockets_used", "kvm_sockets",
				"QEMU/Kernel-based Virtual Machine (QEMU/KVM) Sockets", sb, true, false,
				isVmEssential);
		printHeader(result, "opennebula_sockets_used", "opennebula_sockets", "OpenNebula Sockets", sb, true,
				false, isVmEssential);
		printHeader(result, "olvm_sockets_used", "olvm_sockets",
				"Oracle Linux Virtualization Manager (OLVM) Sockets", sb, true, false,
				isVmEssential);
		printHeader(result, "rhev_sockets_used", "rhev_sockets", "Red Hat Virtualization (RHV) Sockets", sb,
				true,
				false, isVmEssential);
		printHeader(result, "proxmox_sockets_used", "proxmox_sockets", "Proxmox VE Sockets", sb, true, false,
				isVmEssential);
		printHeader(result, "nutanix_sockets_used", "nutanix_sockets", "Nutanix AHV Sockets", sb, true, false,
				isVmEssential);

		result.put("essentialSockets", sb.toString());
	}

	/**
	 * With matching tasks it delegates to mapTasksList; otherwise it writes a count line for
	 * editions other than One and Community and empty text for those two.
	 */
	private void mapMsDagNodes(final Map<String, Object> result, final LicenseInfoDto dto) {
		final List<AllServersDto> msDagNodes = getFilteredTasks(dto, "Exchange Server DAG", "Exchange Server",
				"Exchange Server 2003", "Exchange Server 5.x");
		if (CollectionUtils.isNotEmpty(msDagNodes)) {
			final Long base = MapUtils.getLong(result, "MSExchange", 0L);
			final Long extension = MapUtils.getLong(result, "DAG_Member", 0L);
			// NFR and Volume editions read the exchange_nodes keys and the rest the dag_member
			// keys; only NFR adds the base and extension figures to the header.
			mapTasksList(result, getFilteredTasks(dto, "Exchange Server DAG", "Exchange Server", "Exchange Server 2003",
					"Exchange Server 5.x"), "msDagNodes", !isNfr && !isVolume ? "dag_member_used" : "exchange_nodes_used",
					!isNfr && !isVolume ? "dag_member" : "exchange_nodes", null,
					"Microsoft Exchange DAG Nodes"
							+ (isNfr ? " ( Microsoft Exchange " + base + " + Extension " + extension + " )" : ""),
					withTotal);
		} else {
			if (!(isOne || isCommunity)) {
				final StringBuilder sb = new StringBuilder();
				// The total is shown only when it parses to 1 through 9998, padded like
				// printHeader so the label aligns, e.g. 5 gives of 5 followed by three spaces.
				String key2Value = String.valueOf(result.get("exchange_nodes"));
				if (StringUtils.isBlank(key2Value)) {
					key2Value = "0";
				}
				sb.append("  ").append(result.get("exchange_nodes_used")).append(" ");

				if (LicenseUtils.parseLong(key2Value) > 0L && LicenseUtils.parseLong(key2Value) < 9999L) {
					sb.append("of ").append(key2Value)
							.append(StringUtils.repeat(" ", key2Value.length() >= 3 ? 1 : 4 - key2Value.length()));
				}

				sb.append("Microsoft Exchange DAG Nodes");
				// Unregistered, non-unlimited cases append the base and extension entries, each
				// defaulting to 0.
				if (unregistered && !unlimitedDemo) {
					final Long base = MapUtils.getLong(result, "MSExchange", 0L);
					final Long extension = MapUtils.getLong(result, "DAG_Member", 0L);
					sb.append(" ( Microsoft Exchange ").append(base).append(" + Extension ").append(extension).append(" )");
				}
				sb.append("\n");
				result.put("msDagNodes", sb.toString());
			} else {
				result.put("msDagNodes", "");
			}
		}
	}

	/**
	 * Writes placeholderName as a header from key1 and key2 followed by a braced list of sources
	 * and their tasks; violations are recorded except for Unit editions.
	 */
	private void mapTasksList(final Map<String, Object> result, final List<AllServersDto> list, final String placeholderName,
			final String key1, final String key2, final String key3, final String header, final boolean withTotal) {

		final StringBuilder sb = new StringBuilder();

		printHeader(result, key1, key2, header, sb, withTotal, false, !isUnit);

		ArrayList<String> sourceSet = new ArrayList<>();
		boolean useDetails = false;

		// For isVmEssential with a details key the lines come from that map entry instead: it is
		// split on CR and LF, blanks dropped and repeats removed, and each line is later printed
		// verbatim without a number.
		if (isVmEssential && StringUtils.isNotBlank(key3)) {
			String details = MapUtils.getString(result, key3);
			if (StringUtils.isNotBlank(details)) {
				Arrays.stream(StringUtils.split(details, "\n\r"))
						.filter(s -> StringUtils.isNotBlank(s) && !sourceSet.contains(s))
						.forEach(sourceSet::add);
			}
			useDetails = CollectionUtils.isNotEmpty(sourceSet);
		}

		// Otherwise distinct non-blank source names come from the tasks in first-seen order; the
		// ArrayList with contains keeps that order.
		if (CollectionUtils.isEmpty(sourceSet) && CollectionUtils.isNotEmpty(list)) {
			list.stream().map(AllServersDto::getSourceName)
					.filter(s -> StringUtils.isNotBlank(s) && !sourceSet.contains(s))
					.forEach(sourceSet::add);
		}

		if (CollectionUtils.isNotEmpty(sourceSet)) {
			int counter = 1;

			final String longestName = obfuscateV2 ? MarkupHelper.getClientsTamplate()
					: sourceSet.stream().max(Comparator.comparing(String::length)).orElse("");
			assert StringUtils.isNotBlank(longestName);

			final int columns = StringUtils.length(longestName) + 2;

			sb.append("{").append("\n");

			for (String name : sourceSet) {
				if (isVmEssential && useDetails) {
					sb.append(name).append("\n");
					continue;
				}

				// Every task gets its own number: the first task of a source prints the name
				// padded to the column, later ones leave that column blank. Sources srv1 with t1,
				// t2 and db with t3 give 1: srv1  t1, then 2: with six spaces and t2, then 3: db
				// t3.
				List<AllServersDto> tasks = list.stream().filter(s -> name.equals(s.getSourceName())).toList();
				// The indent is computed once per source from its first number, so a source
				// spanning numbers 9 and 10 indents both rows with three spaces.
				final String prefix = indentCounter(counter);
				for (int i = 0; i < tasks.size(); i++) {
					if (!obfuscateV2) {
						if (i == 0) {
							int repeat = name.length() >= columns ? 1 : columns - name.length();
							sb.append(prefix)
									.append(counter++).append(": ").append(name)
									.append(StringUtils.repeat(" ", repeat))
									.append(tasks.get(i).getTask())
									.append("\n");
						} else {
							sb.append(prefix)
									.append(counter++).append(": ").append(StringUtils.repeat(" ", columns))
									.append(tasks.get(i).getTask())
									.append("\n");
						}
					} else {
						int repeat = MarkupHelper.getClientsTamplate().length() >= columns ? 1
								: columns - MarkupHelper.getClientsTamplate().length();
						if (i == 0) {
							sb.append(prefix)
									.append(counter++).append(": ").append("client-").append(StringUtils.repeat(" ", repeat))
									.append("task-").append("\n");
						} else {
							sb.append(prefix)
									.append(counter++).append(": ").append(StringUtils.repeat(" ", columns))
									.append(StringUtils.repeat(" ", MarkupHelper.getClientsTamplate().substring(7).length()))
									.append("task-")
									.append("\n");
						}
					}
				}
			}
			sb.append("}").append("\n");
		}

		result.put(placeholderName, sb.toString());

		// VmList placeholders also get a separate count header under the VmCount key, recording
		// violations only outside Unit and isVmEssential editions; its violation text equals the
		// first header's, so the duplicate check keeps one copy.
		if (Strings.CS.endsWith(placeholderName, "VmList") && StringUtils.isNotBlank(header)) {
			final StringBuilder sb1 = new StringBuilder();
			printHeader(result, key1, key2, header, sb1, withTotal, false, !isUnit && !isVmEssential);
			result.put(Strings.CS.replace(placeholderName, "VmList", "VmCount"), sb1.toString());
		}
	}

	/**
	 * Appends a header line for the values of key1 (used) and key2 (total) to the string builder.
	 * Nothing is appended if both values are blank, both are zero or the used value is 9999 or
	 * more. The line starts with "!" if the used value is higher than the total. A result looks
	 * like:<br>
	 * <blockquote> <i>used of total header</i> or <i>used header</i> </blockquote>
	 *
	 * @param result        Map with values
	 * @param key1          key of the used value
	 * @param key2          key of the total value; a total of 9999 or more is never printed
	 * @param header        header name, e.g. Slots, Streams ...
	 * @param sb            the header will be appended here
	 * @param withTotal     if <code>true</code> the total value is printed as well; it is also
	 *                      printed when the used value exceeds the total
	 * @param withZero      if <code>true</code> a total value of zero is printed as well
	 * @param pushViolation if <code>true</code> an exceeded total is added to the violations
	 */
	private void printHeader(final Map<String, Object> result, final String key1, final String key2,
			final String header, final StringBuilder sb, final boolean withTotal, final boolean withZero,
			final boolean pushViolation) {
		// Delegates with no violation prefix or suffix.
		printHeader(result, key1, key2, header, null, null, sb, withTotal, withZero, pushViolation);
	}

	/**
	 * headerPrefix and headerSuffix change only the violation text, never the appended line.
	 */
	private void printHeader(final Map<String, Object> result, final String key1, final String key2,
			final String header, final String headerPrefix, final String headerSuffix,
			final StringBuilder sb, final boolean withTotal, final boolean withZero,
			final boolean pushViolation) {
		final String key1Value = MapUtils.getString(result, key1, "");
		final String key2Value = MapUtils.getString(result, key2, "");

		// Both values missing or blank: nothing is appended and no violation is recorded.
		if (StringUtils.isBlank(key1Value) && StringUtils.isBlank(key2Value)) {
			return;
		}

		// Non-numeric text counts as 0 in these comparisons, while the printed line still uses the
		// raw strings.
		final long v1 = MapUtils.getLongValue(result, key1, 0L);
		final long v2 = MapUtils.getLongValue(result, key2, 0L);
		if ((v1 == 0L) && (v2 == 0L)) {
			return;
		}

		// A used value of 9999 or more suppresses both the line and any violation.
		if (v1 >= 9999L) {
			return;
		}

		// ! marks used above total, e.g. 7 of 5; used equal to total is not a breach.
		final String prefix = v1 > v2 ? "!" : " ";

		// The total is left out when totals are not requested and there is no breach, or when it
		// is 9999 or more; for a zero total, withZero then forces the of 0 form.
		boolean totalOptional = (!withTotal && !Strings.CS.startsWith(prefix, "!")) || v2 >= 9999;
		if (totalOptional && v2 == 0L) {
			totalOptional = !withZero;
		}

		final StringBuilder sb1 = new StringBuilder();
		if (totalOptional) {
			// Values 0 to 9 get one extra space for alignment. Used 3, total 5 with totals on
			// gives two spaces, 3 of 5, three spaces (4 minus the total's one digit) and the
			// header; totals of three or more digits get one space.
			sb1.append(prefix).append(v1 >= 0L && v1 < 10L ? " " : "").append(key1Value).append(" ").append(header)
					.append("\n");
		} else {
			sb1.append(prefix).append(v1 >= 0L && v1 < 10L ? " " : "").append(key1Value).append(" of ").append(key2Value)
					.append(StringUtils.repeat(" ", key2Value.length() >= 3 ? 1 : 4 - key2Value.length()))
					.append(header)
					.append("\n");
		}

		// The violation text is ! plus any prefix, a space, the header without a trailing colon,
		// used > total and any suffix, e.g. ! Slots: 7 > 5; a repeated text is stored once.
		if (Strings.CS.startsWith(prefix, "!") && pushViolation) {
			final String s = "!"
					+ (StringUtils.isNotBlank(headerPrefix) ? headerPrefix : "") + " "
					+ Strings.CS.removeEnd(StringUtils.trim(header), ":")
					+ ": " + v1 + " > " + v2
					+ (StringUtils.isNotBlank(headerSuffix) ? " " + StringUtils.trim(headerSuffix) : "");
			if (!violations.contains(s)) {
				violations.add(s);
			}
		}

		// sb receives the line only after all checks, so callers can pass a builder that already
		// holds other lines.
		sb.append(sb1);
	}

	/**
	 * Like mapTasksList but for plain name lists: a header followed by a braced numbered list.
	 */
	private void mapSourceVms(final Map<String, Object> result, final List<String> list,
			final String placeholderName, final String key1, final String key2, final String header,
			final boolean withZero, final boolean withTotal) {

		final StringBuilder sb = new StringBuilder();

		printHeader(result, key1, key2, header, sb, withTotal, withZero, !isUnit);

		if (CollectionUtils.isNotEmpty(list)) {
			sb.append("{\n");
			// Numbers come from the list index, so a blank entry is skipped but still uses its
			// number, e.g. [a, blank, b] prints 1: a and 3: b.
			for (int i = 0; i < list.size(); i++) {
				String source = list.get(i);
				if (!StringUtils.isBlank(source)) {
					final int counter = i + 1;
					sb.append(indentCounter(counter))
							.append(counter)
							.append(": ")
							.append(obfuscateV2 ? "virtual_machine-" : source)
							.append("\n");
				}
			}
			sb.append("}").append("\n");
		}

		result.put(placeholderName, sb.toString());

		// Same VmCount header as in mapTasksList.
		if (Strings.CS.endsWith(placeholderName, "VmList") && StringUtils.isNotBlank(header)) {
			final StringBuilder sb1 = new StringBuilder();
			printHeader(result, key1, key2, header, sb1, withTotal, false, !isUnit && !isVmEssential);
			result.put(Strings.CS.replace(placeholderName, "VmList", "VmCount"), sb1.toString());
		}
	}

	/**
	 * Pads a counter to a four-character column: 7 gets three spaces, 42 two, 123 one, and 1000 or
	 * more none.
	 */
	private String indentCounter(final long counter) {
		return counter >= 1000L
				? ""
				: (counter >= 100L
						? " "
						: (counter >= 10L ? "  " : "   "));
	}

	/**
	 * Sums the level 3 sizes, rounds to the nearest whole value with Math.round and formats it,
	 * e.g. 1.4 and 2.3 give 3.7 and then 4; an empty or null list gives 0.
	 */
	private void mapL3TotalDataSize(final Map<String, Object> result, final LicenseInfoDto dto) {
		assert result != null;
		assert dto != null;

		Double totalSize = 0.0;

		final List<DataSizeByTasks> sizes = dto.getL3TotalDataSizeByBackupType();
		if (CollectionUtils.isNotEmpty(sizes)) {
			totalSize = sizes.stream().map(DataSizeByTasks::getDataSize).reduce(Double::sum).orElse(0.0);
		}

		final String valueFormatted = DataSizeFormatter.formatDataSize(Double.valueOf(
				Math.round(totalSize.doubleValue())));

		result.put("L3TotalDataSize", valueFormatted);
	}

	/**
	 * Same as mapL3TotalDataSize for the level 2 sizes.
	 */
	private void mapL2TotalDataSize(final Map<String, Object> result, final LicenseInfoDto dto) {
		assert result != null;
		assert dto != null;

		Double totalSize = 0.0;

		final List<DataSizeByTasks> sizes = dto.getL2TotalDataSizeByBackupType();
		if (CollectionUtils.isNotEmpty(sizes)) {
			totalSize = sizes.stream().map(DataSizeByTasks::getDataSize).reduce(Double::sum).orElse(0.0);
		}

		final String valueFormatted = DataSizeFormatter.formatDataSize(Double.valueOf(
				Math.round(totalSize.doubleValue())));

		result.put("L2TotalDataSize", valueFormatted);
	}

	/**
	 * Keeps servers whose backup type contains any given text, case-sensitive; a null backup type
	 * matches nothing. A shorter text also matches longer types containing it, and a server
	 * appears once even when several texts match. getAllServers must not be null.
	 */
	private List<AllServersDto> getFilteredTasks(final LicenseInfoDto dto, final String... backupTypes) {
		return dto.getAllServers().stream()
				.filter(servers -> Strings.CS.containsAny(servers.getBackupType(), backupTypes))
				.collect(Collectors.toList());
	}

	private List<String> getFilteredVms(final String[] sourceNotIn, final String... backupTypes) {
		return mapper.getSourcesFromTasks(h2, obfuscateV2, sourceNotIn, backupTypes);
	}

	/**
	 * Builds the client list for unregistered cases: the server itself first, named from SERVER or
	 * unknown, then the DTO's backup clients. It replaces the DTO's list with this new one, so
	 * later readers of getBackupClients see the server entry too.
	 */
	private void mapUnlicClients(final Map<String, Object> result, final LicenseInfoDto dto,
			boolean isJson, boolean obfuscateV2) {
		final BackupClientsDto defaultBackup = new BackupClientsDto();
		defaultBackup.setName(MapUtils.getString(result, "SERVER", "unknown"));
		defaultBackup.setBackupType("*  SEP Sesam Server  *");

		final List<BackupClientsDto> backupClients = new ArrayList<>();
		backupClients.add(defaultBackup);

		if (CollectionUtils.isNotEmpty(dto.getBackupClients())) {
			backupClients.addAll(dto.getBackupClients());
		}

		dto.setBackupClients(backupClients);

		if (!isJson) {
			final StringBuilder sb = new StringBuilder();
			sb.append("{\n");

			// Widths treat blank names or types as empty.
			final int longestName = backupClients.stream()
					.map(b -> StringUtils.isNotBlank(b.getName()) ? b.getName() : "")
					.max(Comparator.comparing(String::length)).orElse("").length();
			final int longestBackupType = backupClients.stream()
					.map(b -> StringUtils.isNotBlank(b.getBackupType()) ? b.getBackupType() : "")
					.max(Comparator.comparing(String::length)).orElse("").length();

			// Column where extra tasks start: six characters for the padded number and
			// colon-space, the name width plus 3 and the type width plus 3, e.g. widths 10 and 22
			// give 44.
			int taskIndent = 6 + longestName + 3 + longestBackupType + 3;

			for (int i = 0; i < backupClients.size(); i++) {
				final BackupClientsDto bCd = backupClients.get(i);
				if (bCd != null) {
					final int counter = i + 1;

					// Name padded to the longest name plus 3, then the backup type; Community
					// editions add the first task after the type, padded to the longest type plus
					// 3.
					sb.append(indentCounter(counter))
							.append(counter)
							.append(": ").append(obfuscateV2 ? "client-" : bCd.getName())
							.append(StringUtils.repeat(" ", longestName - bCd.getName().length() + 3))
							.append(bCd.getBackupType())
							.append(isCommunity && CollectionUtils.isNotEmpty(bCd.getTasks())
									? StringUtils.repeat(" ", longestBackupType - bCd.getBackupType().length() + 3)
											+ bCd.getTasks().get(0)
									: "")
							.append("\n");

					// Further Community tasks go on their own lines at taskIndent, under the first
					// task.
					if (isCommunity && CollectionUtils.isNotEmpty(bCd.getTasks())
							&& CollectionUtils.size(bCd.getTasks()) > 1) {
						for (int t = 1; t < CollectionUtils.size(bCd.getTasks()); t++) {
							sb.append(StringUtils.repeat(" ", taskIndent)).append(bCd.getTasks().get(t)).append("\n");
						}
					}
				}
			}
			sb.append("}").append("\n");

			result.put("backupClientsUnlic", sb.toString());
		}

		// The count includes the server entry and is stored for JSON output too.
		result.put("backupClientsCountUnlic", backupClients.size());

		if (!isJson) {
			final StringBuilder sb = new StringBuilder();
			if ((dto.getNonBackupClients() != null) && !dto.getNonBackupClients().isEmpty()) {
				// Non-backup clients continue the numbering, e.g. with the server and two clients
				// the first of them is 4.
				int counter = backupClients.size();

				sb.append("  ").append(dto.getNonBackupClients().size()).append(" Clients\n");
				sb.append("{\n");
				for (final ClientsDto client : dto.getNonBackupClients()) {
					counter++;
					sb.append(indentCounter(counter)).append(counter).append(": ")
							.append(obfuscateV2 ? "client-" : client.getName()).append("\n");
				}
				sb.append("}\n");
				result.put("nonBackupClientsCountUnlic", dto.getNonBackupClients().size());
			}
			// Empty text when there are no non-backup clients, and the count key is then not
			// written.
			result.put("nonBackupClientsUnlic", sb.toString());
		}
	}

	/**
	 * Two remote server lists with withZero set, then the shared drives header; unlimitedDemo also
	 * shows totals for the SAN list and the shared drives.
	 */
	private void mapRemoteDeviceServers(final Map<String, Object> result, final LicenseInfoDto dto) {
		mapSourceVms(result, dto.getRemoteDeviceServers(), "remoteDeviceServers", "remotedeviceserver_used",
				"remotedeviceserver", "Remote Device Servers", true,
				withTotal);

		mapSourceVms(result, dto.getSanRemoteDeviceServers(), "sanRemoteDeviceServers", "sanremotedeviceserver_used",
				"sanremotedeviceserver", "SAN Remote Device Servers", true,
				withTotal || unlimitedDemo);

		final StringBuilder sb = new StringBuilder();
		printHeader(result, "shared_drives_used", "shared_drives", "Shared Drives", sb, withTotal
				|| unlimitedDemo, true, true);
		result.put("sharedDrives", sb.toString());
	}

	/**
	 * A plain name list rendered through mapSourceVms, with totals also for isVolume and
	 * unlimitedDemo.
	 */
	private void mapSi3DedupReplication(final Map<String, Object> result, final LicenseInfoDto dto) {
		mapSourceVms(result, dto.getSi3DedupReplication(), "si3DedupReplication", "sep_dedup_rep_used",
				"sep_dedup_rep", "SEP Si3T DeDup Replication", false,
				withTotal || isVolume || unlimitedDemo);
	}

	/**
	 * Builds its own header instead of using printHeader, so it records the used-over-total
	 * violation directly.
	 */
	private void mapSi3Deduplications(final Map<String, Object> result, final LicenseInfoDto dto) {
		final List<GeneralStorageResultDto> si3List = dto.getSi3Deduplications();

		final long used = MapUtils.getLongValue(result, "sep_dedup_tb_used", 0L);
		final long total = MapUtils.getLongValue(result, "sep_dedup_tb", 0L);

		String prefix = "";
		// A breach adds a violation and makes the block start with !, which shifts its first line
		// by one character.
		if (used > total) {
			prefix = "!";
			String s = prefix + " SEP Si3T DeDup TB: " + used + " > " + total;
			if (!violations.contains(s)) {
				violations.add(s);
			}
		}

		final StringBuilder sb = new StringBuilder(prefix);

		if (CollectionUtils.isNotEmpty(si3List)) {
			final int longestName = obfuscateV2 ? MarkupHelper.getDataStoresTemplate().length()
					: si3List.stream().map(GeneralStorageResultDto::getName)
							.max(Comparator.comparing(String::length)).orElse("").length();

			// Capacities are multiplied by ByteFormatter.A_GIGABYTE before formatting; negative
			// capacities count as 0.
			final double totalUsed = si3List.stream().map(GeneralStorageResultDto::getCapacity)
					.map(capacity -> capacity >= 0.0 ? capacity * ByteFormatter.A_GIGABYTE.doubleValue() : 0.0)
					.reduce(0.0, Double::sum);

			sb.append("  ").append(used);
			// The total is shown when it is between 1 and 9998 and totals are requested, or
			// whenever used exceeds it.
			if ((total > 0L && total < 9999L && (withTotal || isVolume)) || used > total) {
				sb.append(" of ").append(total);
			}
			// A .0 followed by a space in the formatted sum is replaced by a space, so a whole
			// number loses its fractional part.
			sb.append(" SEP Si3T DeDup TB (").append(Strings.CS.replace(DataSizeFormatter.formatDataSizeGb(totalUsed), ".0 ", " "))
					.append(" used)").append("\n");
			sb.append("{\n");
			for (int i = 0; i < si3List.size(); i++) {
				final GeneralStorageResultDto si3 = si3List.get(i);
				// Rows use the same layout as mapGeneralStorage but with indentCounter padding and
				// the same negative-capacity rule as the sum.
				final double cap = si3.getCapacity() >= 0.0 ? si3.getCapacity() * ByteFormatter.A_GIGABYTE.doubleValue() : 0.0;
				sb.append(indentCounter(i + 1)).append(i + 1).append(":")
						.append(DataSizeFormatter.formatDataSize(cap)).append(StringUtils.repeat(" ", 18))
						.append(obfuscateV2 ? "data_store-" : si3.getName())
						.append(StringUtils.repeat(" ",
								longestName - (obfuscateV2 ? MarkupHelper.getDataStoresTemplate().length() : si3.getName().length()) + 3))
						.append("(DataStore)");
				sb.append("\n");
			}
			sb.append("}\n");
		} else {
			// Without entries a line appears only for a positive total. Padding keeps the label in
			// one column: below 1000 it is 5 minus the total's digits, one less after a leading !,
			// so total 20 gives three or two spaces; from 1000 it is 1 or 0.
			if (total > 0L) {
				sb.append("  ").append(used).append(" of ").append(total)
						.append(StringUtils.repeat(" ",
								total >= 1000L ? Strings.CS.equals(prefix, "!") ? 0 : 1
										: (Strings.CS.equals(prefix, "!") ? 4 : 5) - String.valueOf(total).length()))
						.append("SEP Si3T DeDup TB (").append("0").append(" GB used)").append("\n");
			}
		}

		result.put("sepSi3DedupTb", sb.toString());
	}

	/**
	 * Header plus numbered client names; a zero total is printed only outside isVmEssential, isMsp
	 * and isOne editions, and violations are always recorded.
	 */
	private void mapSi3DedupClients(final Map<String, Object> result, final LicenseInfoDto dto,
			final boolean unregistered) {
		final List<ClientsDto> list = dto.getSi3DedupClients();
		final StringBuilder sb = new StringBuilder();
		printHeader(result, "sep_dedup_si3s_clients_used", "sep_dedup_si3s_clients", "SEP Si3S DeDup Clients", sb,
				withTotal || isVolume, !isVmEssential && !isMsp && !isOne, true);
		if (CollectionUtils.isNotEmpty(list)) {
			sb.append("{\n");
			for (int i = 0; i < list.size(); i++) {
				final int counter = i + 1;
				sb.append(indentCounter(counter)).append(counter).append(": ")
						.append(obfuscateV2 ? "client-" : list.get(i).getName()).append("\n");
			}
			sb.append("}\n");
		}
		result.put("si3DedupClients", sb.toString());
	}

	/**
	 * Same layout as mapSi3DedupClients, but zero totals are always printed, violations are
	 * recorded outside Unit editions and the text goes to si3Immutable.
	 */
	private void mapSiSClients(final Map<String, Object> result, final LicenseInfoDto dto, final boolean withTotal) {
		assert result != null;
		assert dto != null;

		final List<ClientsDto> list = dto.getSisClients();
		final StringBuilder sb = new StringBuilder();
		printHeader(result, "sep_dedup_sis_stores_used", "sep_dedup_sis_stores", "SEP SiS Immutable Storage", sb,
				withTotal || isVolume, true, !isUnit);
		if (CollectionUtils.isNotEmpty(list)) {
			sb.append("{\n");
			for (int i = 0; i < list.size(); i++) {
				final int counter = i + 1;
				sb.append(indentCounter(counter)).append(counter).append(": ")
						.append(obfuscateV2 ? "client-" : list.get(i).getName()).append("\n");
			}
			sb.append("}\n");
		}
		result.put("si3Immutable", sb.toString());
	}

	/**
	 * Writes level3Blocks, level2Blocks and level1Blocks. isVmEssential uses printHeader with
	 * totals for all three; other editions use a fallback total and their own layout, then may
	 * append the tier text from mapTierL3, mapTierL2 and mapTierL1, so this must run after them.
	 */
	private void mapDatabaseTierLevels(final Map<String, Object> result, final LicenseInfoDto dto,
			final boolean unregistered) {
		assert result != null;
		assert dto != null;

		if (isVmEssential) {
			StringBuilder sb = new StringBuilder();

			printHeader(result, "backup_types l3_used", "backup_types l3", "*** Level 3 ***", sb, true,
					true, true);

			result.put("level3Blocks", sb.toString());

			sb.setLength(0);
			printHeader(result, "backup_types l2_used", "backup_types l2", "*** Level 2 ***", sb, true,
					true, true);

			result.put("level2Blocks", sb.toString());

			sb.setLength(0);
			printHeader(result, "backup_types l1_used", "backup_types l1", "*** Level 1 ***", sb, true,
					true, true);

			result.put("level1Blocks", sb.toString());
		} else {
			// The variables l3 and l3Used are reused below for levels 2 and 1.
			Long l3 = MapUtils.getLong(result, "backup_types l3", 0L);
			Long l3Used = MapUtils.getLong(result, "backup_types l3_used", 0L);
			assert l3 != null;
			assert l3Used != null;

			// A zero or missing total falls back to the DTO's seat count for unregistered cases;
			// for Community the fallback is also written back as a string, so the printHeader call
			// below sees it.
			if (l3.longValue() == 0L && unregistered && dto.getBackupTypeL3TotalSeats() != null) {
				l3 = dto.getBackupTypeL3TotalSeats();
				if (l3 > 0L && isCommunity) {
					result.put("backup_types l3", String.valueOf(l3));
				}
			}

			if (!(isOne || isCommunity)) {
				// Manual layout: used right-aligned to three characters, then of total padded so
				// the label aligns, e.g. used 5 and total 20 give two spaces, 5 of 20, two spaces
				// and the label.
				if (l3 > 0L && l3 < 9999L) {
					result.put("level3Blocks",
							(l3Used.longValue() >= 100L ? "" : (l3Used.longValue() >= 10L ? " " : "  "))
									+ l3Used
									+ (l3.longValue() >= 9999L
											? " "
											: " of " + l3
													+ (l3.longValue() >= 100L ? " "
															: (l3.longValue() >= 10L ? "  " : "   ")))
									+ "*** Level 3 ***\n");
				} else {
					// Without a total in that range level 3 shows only a positive used value and
					// is empty for 0.
					result.put("level3Blocks",
							l3Used.longValue() > 0L ? (l3Used.longValue() >= 100L ? "" : (l3Used.longValue() >= 10L ? " " : "  "))
									+ l3Used + " *** Level 3 ***\n" : "");
				}
			} else {
				StringBuilder sb = new StringBuilder();
				printHeader(result, "backup_types l3_used", "backup_types l3", "*** Level 3 ***",
						sb, true, true, true);

				result.put("level3Blocks", sb.toString());
			}

			// MSP editions append the tier 3 header; One and Community append the whole tier 3
			// text including its list.
			if (isMsp && StringUtils.isNotBlank(MapUtils.getString(result, "tierL3Header", ""))) {
				result.put("level3Blocks", MapUtils.getString(result, "level3Blocks")
						+ MapUtils.getString(result, "tierL3Header"));
			} else if ((isOne || isCommunity) && StringUtils.isNotBlank(MapUtils.getString(result, "tierL3", ""))) {
				result.put("level3Blocks", MapUtils.getString(result, "level3Blocks")
						+ MapUtils.getString(result, "tierL3"));
			}

			// Level 2 repeats the same steps with the backup_types l2 keys and the DTO's level 2
			// seats.
			l3 = MapUtils.getLong(result, "backup_types l2", 0L);
			l3Used = MapUtils.getLong(result, "backup_types l2_used", 0L);
			assert l3 != null;
			assert l3Used != null;

			if (l3.longValue() == 0L && unregistered
					&& dto.getBackupTypeL2TotalSeats() != null) {
				l3 = dto.getBackupTypeL2TotalSeats();
				if (l3 > 0L && isCommunity) {
					result.put("backup_types l2", String.valueOf(l3));
				}
			}

			if (!(isOne || isCommunity)) {
				if (l3 > 0L && l3 < 9999L) {
					result.put("level2Blocks",
							(l3Used.longValue() >= 100L ? "" : (l3Used.longValue() >= 10L ? " " : "  "))
									+ (l3.longValue() >= 9999L
											? " "
											: l3Used + " of " + l3
													+ (l3.longValue() >= 100L ? " "
															: (l3.longValue() >= 10L ? "  " : "   ")))
									+ "*** Level 2 ***\n");
				} else {
					// Unlike level 3, this used-only line is written even when used is 0.
					result.put("level2Blocks",
							(l3Used.longValue() >= 100L ? "" : (l3Used.longValue() >= 10L ? " " : "  "))
									+ l3Used + " *** Level 2 ***\n");
				}
			} else {
				StringBuilder sb = new StringBuilder();
				printHeader(result, "backup_types l2_used", "backup_types l2", "*** Level 2 ***",
						sb, true, true, true);
				result.put("level2Blocks", sb.toString());
			}

			if (isMsp && StringUtils.isNotBlank(MapUtils.getString(result, "tierL2Header", ""))) {
				result.put("level2Blocks", MapUtils.getString(result, "level2Blocks")
						+ MapUtils.getString(result, "tierL2Header"));
			} else if ((isOne || isCommunity) && StringUtils.isNotBlank(MapUtils.getString(result, "tierL2", ""))) {
				result.put("level2Blocks", MapUtils.getString(result, "level2Blocks")
						+ MapUtils.getString(result, "tierL2"));
			}

			// Level 1 follows the same steps with the l1 keys and seats.
			l3 = MapUtils.getLong(result, "backup_types l1", 0L);
			l3Used = MapUtils.getLong(result, "backup_types l1_used", 0L);
			assert l3 != null;
			assert l3Used != null;

			if (l3.longValue() == 0L && unregistered
					&& dto.getBackupTypeL1TotalSeats() != null) {
				l3 = dto.getBackupTypeL1TotalSeats();
				if (l3 > 0L && isCommunity) {
					result.put("backup_types l1", String.valueOf(l3));
				}
			}

			if (!(isOne || isCommunity)) {
				if (l3 > 0L && l3 < 9999L) {
					result.put("level1Blocks",
							(l3Used.longValue() >= 100L ? "" : (l3Used.longValue() >= 10L ? " " : "  "))
									+ l3Used
									+ (l3.longValue() >= 9999L
											? " "
											: " of " + l3
													+ (l3.longValue() >= 100L ? " "
															: (l3.longValue() >= 10L ? "  " : "   ")))
									+ "*** Level 1 ***\n");
				} else {
					// As for level 2, this line is written even when used is 0.
					result.put("level1Blocks",
							(l3Used.longValue() >= 100L ? "" : (l3Used.longValue() >= 10L ? " " : "  "))
									+ l3Used + " *** Level 1 ***\n");
				}
			} else {
				StringBuilder sb = new StringBuilder();
				printHeader(result, "backup_types l1_used", "backup_types l1", "*** Level 1 ***",
						sb, true, true, true);

				result.put("level1Blocks", sb.toString());
			}

			if (isMsp && StringUtils.isNotBlank(MapUtils.getString(result, "tierL1Header", ""))) {
				result.put("level1Blocks", MapUtils.getString(result, "level1Blocks")
						+ MapUtils.getString(result, "tierL1Header"));
			} else if ((isOne || isCommunity) && StringUtils.isNotBlank(MapUtils.getString(result, "tierL1", ""))) {
				result.put("level1Blocks", MapUtils.getString(result, "level1Blocks")
						+ MapUtils.getString(result, "tierL1"));
			}
		}

	}

	/**
	 * Writes the GB line and its multiplier, the GB total divided by the server count in whole
	 * numbers, e.g. 200 and 4 give 50; a missing server count defaults to 1, and 0 yields
	 * multiplier 0 instead of a division by zero.
	 */
	private void mapMsSharepointGb(final Map<String, Object> result) {
		assert result != null;

		final long totalGb = MapUtils.getLongValue(result, "mssharepoint_gb", 0L);
		final long baseGb = MapUtils.getLongValue(result, "mssharepointserver", 1L);
		final long usedGb = MapUtils.getLongValue(result, "mssharepoint_gb_used", 0L);

		// When the lowercase extension key is blank or missing it is copied from the mixed-case
		// key, defaulting to 0, so the placeholder in the line below has a value.
		if (StringUtils.isBlank(MapUtils.getString(result, "mssharepoint_extension_gb"))) {
			result.put("mssharepoint_extension_gb", String.valueOf(MapUtils.getLongValue(result, "MSSharePoint_Extension_GB", 0L)));
		}

		// The line needs a positive total and at least one of usage, isVolume, isMsp or
		// unregistered; it keeps ${...} placeholders for the values.
		final String value = totalGb > 0L && (usedGb > 0L || isVolume || isMsp || unregistered)
				? "  ${mssharepoint_gb_used} of ${mssharepoint_gb} MSSharePoint GB "
						+ "( Microsoft SharePoint ${mssharepointserver}*${ms_sharepoint_gb_multiplier} "
						+ "+ Microsoft SharePoint Extension GB ${mssharepoint_extension_gb} )\n"
				: "";
		result.put("ms_sharepoint_gb_multiplier", baseGb > 0L ? totalGb / baseGb : 0L);
		result.put("msSharepointGb", value);
	}

	/**
	 * Three headers with zero totals allowed and violations always recorded; the builder is reset
	 * between them.
	 */
	private void mapMailboxes(final Map<String, Object> result) {
		final StringBuilder sb = new StringBuilder();
		printHeader(result, "gwuser_used", "gwuser", "Mailboxes", sb, isVmEssential || isUnit
				|| unregistered, true, true);
		result.put("mailboxes", sb.toString());

		sb.setLength(0);
		printHeader(result, "ox_used", "ox", "Open-Xchange", sb, isVmEssential || unregistered,
				true, true);
		result.put("oxHeader", sb.toString());

		sb.setLength(0);
		printHeader(result, "ingres_used", "ingres", "Ingres", sb, isVmEssential || unregistered,
				true, true);
		result.put("ingresHeader", sb.toString());
	}

	/**
	 * For One and Community the printHeader calls serve only to record violations, since their
	 * text goes to a builder that is never stored. Community compares backupClientsCountUnlic,
	 * written by mapUnlicClients because Community is always unregistered, against clients.
	 */
	private void checkAdditionalViolations(final Map<String, Object> result) {
		assert result != null;
		final StringBuilder sb = new StringBuilder();

		if (isOne || isCommunity) {
			printHeader(result, "num_clients_used", "num_clients", "Clients", sb, true, true, true);
			printHeader(result, isCommunity ? "backupClientsCountUnlic" : "backupClientsCount",
					isCommunity ? "clients" : "num_clients", "Backup Clients", sb, true, true, true);
			printHeader(result, "esx_server_used", "esx_server", "VMware vCenter/ESX Servers", sb, true,
					true, true);
			// The storage check uses the prefix and suffix form, giving a violation such as !!!
			// Storage TB: 12 > 10 followed by the basis and extension placeholders.
			printHeader(result, "storage_tb_used", "storage_tb", "Storage TB:", "!!",
					"( Storage Basis TB ${storage_basis_tb:-0.0} "
							+ "+ Storage Extension TB ${storage_extension_tb:-0.0} )",
					sb, true, true, true);
		}

		// The version check runs for every edition but adds text only for Community.
		checkSesamVersion(result);
	}

	private void checkSesamVersion(final Map<String, Object> result) {
		assert result != null;
		final StringBuilder sb = new StringBuilder();

		if (isCommunity) {
			final String releaseVersion = MapUtils.getString(result, "adRelease", "5.1.0.2");
			final String sesamVersion = MapUtils.getString(result, "SESAM_VERSION");

			if (SesamVersion.compareVersion(sesamVersion, releaseVersion) <= 0) {
				sb.append(MapUtils.getString(result, "Edition", ""))
						.append(": ").append("SESAM_VERSION ").append(sesamVersion)
						.append(" - Version ").append(releaseVersion).append(".\n");
			} else {
				sb.append("! ").append(MapUtils.getString(result, "Edition", ""))
						.append(":").append("SESAM_VERSION required version ").append(sesamVersion)
						.append(" is higher than installed version ").append(releaseVersion)
						.append(". Please update!").append("\n");
			}
		}

		// Only the ! form becomes a violation, and only once.
		if (Strings.CS.startsWith(sb.toString(), "! ")
				&& !violations.contains(sb.toString())) {
			violations.add(sb.toString());
		}

		result.put("sesamVersion", StringUtils.isNotBlank(sb.toString()) ? sb.toString() : "");
	}

	/**
	 * Sorts the violation texts and joins them with newlines after a fixed error prefix, so the
	 * output order does not depend on which helper found each one; no violations give empty text.
	 */
	private void mapViolations(final Map<String, Object> result) {
		assert result != null;
		String s = "";
		if (CollectionUtils.isNotEmpty(violations)) {
			s += "E006-LICENSE License violation: ";
			s += violations.stream().sorted().collect(Collectors.joining("\n"));
			s += "\n";
		}
		result.put("violations", s);
	}

}
