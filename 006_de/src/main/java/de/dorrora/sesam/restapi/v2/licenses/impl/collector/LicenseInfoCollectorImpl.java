/*
 * Builds the license report that collect returns: it queries the mapper for storage, client, tier
 * and server figures and fills a LicenseInfoDto with them. Alongside these figures it builds a
 * string map of extra info from the stored defaults, the local host, the license ini file
 * sm_lic.ini and the installation ini, then derives expiry, warning and reduce-warning text from
 * that map. collect fills the map through getAdditionalInfo first, because
 * autoAdjustLicenseValues, the backup-client merge and the seat totals all read it afterwards. All
 * writes to the map go through storeAdditionalInfo, which drops blank keys and values; the only
 * exception is reduce_warning, which is always put.
 */
package de.dorrora.sesam.restapi.v2.licenses.impl.collector;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.common.ini.IniUtils;
import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.ParamsFix;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.license.dto.BackupClientsDto;
import de.dorrora.sesam.model.license.dto.LblsResults;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.gui.common.types.FileLocation;
import de.dorrora.sesam.restapi.core.defaults.DefaultsUtil;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.ParamsFixDaoServer;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.mapper.v2.LicensesServiceMapper;
import de.dorrora.sesam.restapi.v2.clients.ClientsServiceServer;
import de.dorrora.sesam.restapi.v2.clients.filter.ClientBackupsFilter;
import de.dorrora.sesam.restapi.v2.licenses.dto.GetLicenseDto;
import de.dorrora.sesam.restapi.v2.licenses.dto.LicenseInfoDto;
import de.dorrora.sesam.restapi.v2.server.ServerServiceServer;

import java.io.File;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

@Service
public class LicenseInfoCollectorImpl implements LicenseInfoCollector {

	/**
	 * Tag passed to every log call in collect, so the start, info and success entries of one run
	 * share a name.
	 */
	private static final String METHOD_NAME = "collect";

	private final ContextLogger log = new ContextLogger(this.getClass());


	private final DaoAccessor daos;

	private final LicensesServiceMapper mapper;

	/**
	 * Both dependencies are checked by assert only, so a null gets through when assertions are
	 * disabled and fails later at first use.
	 */
	public LicenseInfoCollectorImpl(final DaoAccessor daos, final LicensesServiceMapper mapper) {
		assert daos != null;
		this.daos = daos;
		assert mapper != null;
		this.mapper = mapper;
	}

	@Override
	public LicenseInfoDto collect(GetLicenseDto getLicenseDto) throws ServiceException {
		log.info(METHOD_NAME, "Starting database queries");
		log.start(METHOD_NAME);

		DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
		// The request's mode value picks at most one of two boolean string properties: 1 sets the
		// first to "true", 2 sets the second, and any other value or null leaves both "false".
		// Every mapper call that receives the provider sees the same settings.
		provider.getProperties().put("obfuscate", Long.valueOf(1L).equals(getLicenseDto.getObfuscateMode()) ? "true" : "false");
		provider.getProperties().put("obfuscateV2", Long.valueOf(2L).equals(getLicenseDto.getObfuscateMode()) ? "true" : "false");
		// A null filter returns every default. The same list feeds both the general header map and
		// the additional-info map, so the defaults are queried only once.
		List<Defaults> defaults = daos.getService(DefaultsDaoServer.class).filter(null);

		LicenseInfoDto result = new LicenseInfoDto();

		storeAdditionalInfo(result, "dateTimeNow", DateUtils.dateToDateOnlyStr(new Date()) + " " + DateUtils.dateToTimeFormat(new Date()));
		result.setGeneral(collectDefaults(defaults));
		result.setTotalDataStored(mapper.totalDataStored());
		Double usedStorage = mapper.getUsedStorage();
		result.setUsedStorage(usedStorage != null ? usedStorage.longValue() : 0L);
		result.setStorage(mapper.storage());
		result.setL3TotalDataSizeByBackupType(mapper.getL3TotalDataSizeByBackupType());
		result.setL2TotalDataSizeByBackupType(mapper.getL2TotalDataSizeByBackupType());
		result.setDataSizeByTasks(mapper.getDataByTasks(provider));
		result.setDataSizeByStorageTypes(mapper.getDataByStorageType());
		// The third argument is true only when mode 1 was requested. It is read back from the
		// property map rather than recomputed, so it always matches what the other queries see.
		result.setAllServers(mapper.getAllServers(provider.isH2(), Strings.CI.equals((String) provider.getProperties().getOrDefault("obfuscate", "false"), "true"), null));

		// Rows from the second storage query come first, then the main query's rows. A null or
		// empty result from either query is skipped, so the combined list is empty but never null.
		ArrayList<LblsResults> storages = new ArrayList<>();
		List<LblsResults> values = mapper.getLblsSecondResult(provider);
		if(CollectionUtils.isNotEmpty(values)) {
			storages.addAll(values);
		}
		values = mapper.getLblsResults(provider);
		if(CollectionUtils.isNotEmpty(values)) {
			storages.addAll(values);
		}
		result.setLblsResults(storages);

		result.setEasyArchiveStorage(mapper.getEasyArchiveStorage(provider));
		result.setHpeCatalystStorage(mapper.getHpeCatalystStorage(provider));
		result.setHpeCloudBankStorage(mapper.getHpeCloudBankStorage(provider));
		result.setHpeCatalystReplication(mapper.getHpeCatalystReplication(provider));
		result.setWinBsrWorkstation(mapper.getWinBsrWorkstation(provider));
		result.setWinBsrServer(mapper.getWinBsrServer(provider));
		result.setOracleDbAgent(mapper.getOracleDbAgent(provider));
		result.setOracleSids(mapper.getOracleSids(provider));
		result.setBackendByStorageType(mapper.getBackendByStorageType());
		result.setSi3DedupReplication(mapper.getSi3DedupReplication(provider));
		result.setSi3Deduplications(mapper.getSi3Deduplications(provider));
		result.setSi3DedupClients(mapper.getSi3DedupClients(provider));
		result.setSisClients(mapper.getSisClients(provider));
		result.setLicenseL3Tier(mapper.getTierL3(provider));
		result.setLicenseL2Tier(mapper.getTierL2(provider));
		result.setLicenseTierL1Client(mapper.getTierL1Client(provider));
		result.setLicenseTierL1Vm(mapper.getTierL1Vm(provider));
		// Each tier total is the number of rows in its list, and a null or empty list gives 0. The
		// L1 total counts client rows only; the VM tier list is stored but not counted.
		result.setLicenseL3Total(CollectionUtils.isNotEmpty(result.getLicenseL3Tier()) ? (long) CollectionUtils.size(result.getLicenseL3Tier()) : 0);
		result.setLicenseL2Total(CollectionUtils.isNotEmpty(result.getLicenseL2Tier()) ? (long) CollectionUtils.size(result.getLicenseL2Tier()) : 0);
		result.setLicenseL1Total(CollectionUtils.isNotEmpty(result.getLicenseTierL1Client()) ? (long) CollectionUtils.size(result.getLicenseTierL1Client()) : 0);
		result.setUnlimitedClients(mapper.countUnlimitedClients());
		result.setLicensedClients(mapper.countLicensedClients());
		result.setLockedClients(mapper.countLockedClients());
		result.setBackupClientsCount(mapper.countBackupClients());
		result.setConfiguredClients(mapper.countConfiguredClients());
		// For example, 20 unlimited clients and 12 backup clients give a clients count of 8.
		result.setClientsCount(result.getUnlimitedClients() - result.getBackupClientsCount());
		// This must run before autoAdjustLicenseValues and before the backup-client merge below.
		// Both read keys from the additional-info map, such as reduce_warning, expire, edition and
		// EDIT, and those keys exist only once this call has filled the map.
		getAdditionalInfo(result, defaults);
		autoAdjustLicenseValues(result);
		result.setNonBackupClients(mapper.getNonBackupClients(provider));
		// Tasks are looked up per client only when the EDIT entry is exactly "Community". The
		// comparison is case-sensitive, so "community" does not match.
		result.setBackupClients(filterDuplicates(mapper.getBackupClients(provider), Strings.CS.equals(MapUtils.getString(result.getAdditionalInfo(), "EDIT"), "Community")));
		result.setRemoteDeviceServers(mapper.getRemoteDeviceServers());
		result.setSanRemoteDeviceServers(mapper.getSanRemoteDeviceServers());

		// These run last so they see the map after autoAdjustLicenseValues. Each total is null
		// when its listed keys add up to zero.
		result.setBackupTypeL3TotalSeats(countBackupTypeL3TotalSeats(result));
		result.setBackupTypeL2TotalSeats(countBackupTypeL2TotalSeats(result));
		result.setBackupTypeL1TotalSeats(countBackupTypeL1TotalSeats(result));

		log.success(METHOD_NAME);
		return result;
	}

	/**
	 * Merges rows only when they are adjacent and have the same name, so the input must already be
	 * grouped by name. For example, rows (a, Path) and (a, oracle) become one row a with backup
	 * type "Path, oracle". A null or empty list is returned unchanged.
	 */
	private List<BackupClientsDto> filterDuplicates(final List<BackupClientsDto> clients, final boolean fillTasks) {
		if (CollectionUtils.isEmpty(clients)) {
			return clients;
		}
		ArrayList<BackupClientsDto> result = new ArrayList<>();
		BackupClientsDto lastSeen = null;
		for (BackupClientsDto c : clients) {
			if (lastSeen != null && Strings.CS.equals(lastSeen.getName(), c.getName())) {
				// The later row's type is appended to the kept row. If the kept row's type is
				// blank, it is replaced instead, so no leading ", " appears.
				lastSeen.setBackupType(StringUtils.isNotBlank(lastSeen.getBackupType()) ? StringUtils.trim(lastSeen.getBackupType()).concat(", ").concat(StringUtils.trim(c.getBackupType())) : StringUtils.trim(c.getBackupType()));
				continue;
			}
			lastSeen = c;
			result.add(c);
		}
		if (fillTasks) {
			for (BackupClientsDto r : result) {
				if (StringUtils.isBlank(r.getName())) {
					continue;
				}
				try {
					// Rows with a blank name are skipped above. A ServiceException for one client
					// is swallowed below, so one failing lookup leaves only that row without
					// tasks.
					Clients c = daos.getService(ClientsServiceServer.class).getByName(r.getName());
					if (c != null && c.getId() != null) {
						ClientBackupsFilter f = null;
						if (StringUtils.isNotBlank(r.getBackupType())) {
							f = new ClientBackupsFilter();
							// The merged type string is split back on commas, and blank parts and
							// types that map to NONE are dropped. When the row has no type at all,
							// the filter stays null.
							f.setBackupTypes(Arrays.stream(r.getBackupType().split(",")).filter(StringUtils::isNotBlank).map(StringUtils::trim).map(BackupType::fromString).filter(t -> !BackupType.NONE.equals(t)).toArray(BackupType[]::new));
						}
						List<Tasks> tasks = daos.getService(ClientsServiceServer.class).getTasksForClient(c.getId(), f);
						if (CollectionUtils.isNotEmpty(tasks)) {
							r.setTasks(tasks.stream().map(Tasks::getName).filter(StringUtils::isNotBlank).toList());
						}
					}
				} catch (ServiceException e) {
					;
				}
			}
		}
		return CollectionUtils.isNotEmpty(result) ? result : null;
	}

	/**
	 * The L3, L2 and L1 counters differ only in the keys they add up. The keys are matched
	 * exactly, including case, against the additional-info map.
	 */
	private Long countBackupTypeL3TotalSeats(final LicenseInfoDto dto) {
		return countBackupTypeTotalSeats(dto, List.of("DB2_UDB", "LOTUS_NOTES", "INFORMIX", "oracle", "ORACLE_EXTENSION", "SAP", "SAP_ASE"));
	}

	private Long countBackupTypeL2TotalSeats(final LicenseInfoDto dto) {
		return countBackupTypeTotalSeats(dto, List.of("JIRA", "POSTGRESQL", "IMAP", "MySQL", "SQLServer", "MSSharePointServer", "exchange_nodes", "GroupWise", "OPENLDAP", "SCALIX", "Zarafa", "OX"));
	}

	private Long countBackupTypeL1TotalSeats(final LicenseInfoDto dto) {
		return countBackupTypeTotalSeats(dto, List.of("AZURE_VM", "ESX_SERVER_SEATS", "XEN_SERVER_SEATS", "HYPER-V_SEATS", "RHEV_SERVER_SEATS", "OLVM_SERVER_SEATS",
				"KVM_SERVER_SEATS", "OPENNEBULA_SERVER_SEATS", "PROXMOX_SERVER_SEATS", "NUTANIX_SERVER_SEATS", "VIRTUOZZO_SERVER_SEATS"));
	}

	/**
	 * Keys that are missing count as 0. For example, ESX_SERVER_SEATS=10 and HYPER-V_SEATS=5 give
	 * 15. The result is null, never 0, when the map is empty or the sum is 0.
	 */
	private Long countBackupTypeTotalSeats(final LicenseInfoDto dto, final List<String> keys) {
		assert dto != null;
		assert CollectionUtils.isNotEmpty(keys);
		Long count = null;
		if (MapUtils.isNotEmpty(dto.getAdditionalInfo())) {
			long totalSeats = 0L;
			for (String key : keys) {
				Long value = MapUtils.getLong(dto.getAdditionalInfo(), key, Long.valueOf(0L));
				assert value != null;
				totalSeats += value;
			}
			if (totalSeats > 0) {
				count = totalSeats;
			}
		}
		return count;
	}

	/**
	 * Each LicenseInfoDefaultsKeys entry is matched against every default and stored under its
	 * header. A later match overwrites an earlier one.
	 */
	private Map<String, Object> collectDefaults(final List<Defaults> defaults) {
		Map<String, Object> result = new HashMap<>();
		Stream.of(LicenseInfoDefaultsKeys.values()).forEach(k -> {
			for (Defaults def : defaults) {
				// The && binds inside the second branch only. An entry without a dbKey matches on
				// its lowercased name for any user. An entry with a dbKey also needs the user name
				// "sesam".
				if (k.getDbKey() == null ? k.name().toLowerCase().equals(def.getKey()) : k.getDbKey().equals(def.getKey()) && "sesam".equals(def.getUserName())) {
					result.put(k.getHeader(), def.getValue().trim());
				}
			}
		});
		return result;
	}

	private void getAdditionalInfo(final LicenseInfoDto result, final List<Defaults> defaults) throws ServiceException {
		for (Defaults def : defaults) {
			// Every default is copied in under its lowercased key. Those with a blank value are
			// skipped by storeAdditionalInfo.
			storeAdditionalInfo(result, def.getKey().toLowerCase(), def.getValue());
		}
		// With three or more space-separated tokens, the first token is dropped, so "a b c"
		// becomes "b c". Shorter values are kept whole, which keeps "0 timeout" intact for the
		// checks below. Without a license default (no licence installed) nothing is stored.
		String[] licenseWarning = StringUtils.defaultString(((Defaults) (defaults.stream().filter(d -> d.getKey().equals("license")).findFirst().orElse(new Defaults()))).getValue()).split(" ");
		// For example, "x b c" is stored as "b c", while "0 timeout" has only two tokens and is
		// stored whole. With no license default the value is empty, and nothing is stored.
		if (licenseWarning.length >= 3) {
			 storeAdditionalInfo(result, "license", StringUtils.join(Arrays.copyOfRange(licenseWarning, 1, licenseWarning.length), " "));
		} else {
			 storeAdditionalInfo(result, "license", StringUtils.join(licenseWarning, " "));
		}
		try {
			storeAdditionalInfo(result, "host", InetAddress.getLocalHost().getHostName());
			StringBuilder ipAddresses = new StringBuilder();
			// Only IPv4 addresses of the local host name are collected, joined by single spaces.
			// If the host name cannot be resolved, the whole call fails with a
			// ConnectionException.
			Stream.of(InetAddress.getAllByName(InetAddress.getLocalHost().getHostName())).filter(inetAddress -> inetAddress instanceof Inet4Address).forEach(inetAddress -> ipAddresses.append(inetAddress.getHostAddress()).append(" "));
			storeAdditionalInfo(result, "ipAddresses", ipAddresses.toString().trim());
		} catch (UnknownHostException ex) {
			throw new ConnectionException(ConnectionException.ConnectionMessage.UNKNOWN_HOST, "localhost", " The local host name could not be resolved into an address.");
		}
		// Without an update_timeout default (no licence installed) expireMaintenance is not stored.
		storeAdditionalInfo(result, "expireMaintenance", DateUtils.dateToDateOnlyStr(HumanDate.toDate(MapUtils.getString(result.getAdditionalInfo(), "update_timeout"))));
		// The last token of the stored license becomes expire and the one before it becomes
		// warning. For example, "b c" gives warning b and expire c.
		if(StringUtils.isNotBlank(MapUtils.getString(result.getAdditionalInfo(), "license"))) {
			// A timed-out license carries no expiry date. It is computed instead as the
			// installation date plus the TIMEOUT days from sm_lic.ini, and stays "unknown" if
			// there is no installation date or the day count is negative.
			if (Strings.CI.equals(MapUtils.getString(result.getAdditionalInfo(), "license"), "0 timeout")) {
				String expire = "unknown";
				ParamsFix params = daos.getService(ParamsFixDaoServer.class).get("SEP-SESAM");
				if (params != null && params.getInstDate() != null) {
					// This reads sm_lic.ini a second time into a throwaway dto. A TIMEOUT of 9999
					// has already been turned into "unlimited" by storeAdditionalInfo at that
					// point.
					Long days = DefaultsUtil.toLong(getLicenseIniFileValue("TIMEOUT"), Long.valueOf(-1));
					assert days != null;
					if (days.longValue() >= 0) {
						Calendar c = Calendar.getInstance();
						c.setTime(params.getInstDate());
						c.add(Calendar.DAY_OF_MONTH, days.intValue());
						expire = DateUtils.dateToDateOnlyStr(c.getTime());
					}
				}
				storeAdditionalInfo(result, "expire", expire);
			} else {
				String[] expire =  MapUtils.getString(result.getAdditionalInfo(), "license").split(" ");
				if (ArrayUtils.isNotEmpty(expire)) {
					storeAdditionalInfo(result, "expire", expire[expire.length - 1]);
					if (ArrayUtils.getLength(expire) > 1) {
						storeAdditionalInfo(result, "warning", expire[expire.length - 2]);
					}
				}
			}
		}
		// Because this is stored before the ini file is read, the SUPPORT_HOTLINE line in
		// sm_lic.ini is used only when this text is blank.
		storeAdditionalInfo(result, "SUPPORT_HOTLINE", I18n.get("AboutDialog.Text.Hotline700"));
		// calculate property reduce_warning
		String reduce = MapUtils.getString(result.getAdditionalInfo(), "lic_reduce");
		// A timed-out license always gets the E004 text. Otherwise a non-blank lic_reduce outside
		// the DEMO edition gets the W015 text, and in every other case the value is "".
		String reduceWarning = null;
		if(Strings.CI.equals(MapUtils.getString(result.getAdditionalInfo(), "license"), "0 timeout")) {
			reduceWarning = "E004-LICENSE License timed-out - please contact " + MapUtils.getString(result.getAdditionalInfo(), "service") + ".";
		} else if(StringUtils.isNotBlank(reduce) && !Strings.CI.equals(MapUtils.getString(result.getAdditionalInfo(), "edition"), "DEMO")) {
			// lic_reduce is read as "yyyyMMddHHmm (N)". The first eight characters give the date,
			// characters 8 to 12 become "HH:mm" only when there are at least twelve, and the
			// number in the parentheses gives the days.
			String dateTime = StringUtils.substringBefore(reduce, " (");
			Date date = HumanDate.toDate(StringUtils.substring(dateTime, 0, 8));
			String time = StringUtils.length(dateTime) >= 12 ? StringUtils.substring(dateTime, 8, 10) + ":" + StringUtils.substring(dateTime, 10, 12) : "";
			String days = Strings.CS.removeEnd(StringUtils.substringAfter(reduce, " ("), ")");
			reduceWarning = "W015-LICENSE Your SEP sesam license was reduced on " + DateUtils.dateToDateOnlyStr(date) + " " + time + " to " + days + " days and will expire on " + MapUtils.getString(result.getAdditionalInfo(), "expire") + ", please contact " + MapUtils.getString(result.getAdditionalInfo(), "service") + ".";
		}
		// This is put directly rather than through storeAdditionalInfo, so the key exists even
		// when it is empty; autoAdjustLicenseValues relies on it.
		result.getAdditionalInfo().put("reduce_warning", StringUtils.isNotBlank(reduceWarning) ? reduceWarning : "");

		// The ini readers run last, so sm_lic.ini and installation ini entries overwrite any
		// earlier entries that have the same key.
		getLicenseIniFileInfo(result);
		getSesamIniFileInfo(result);
		getInfoAboutServicePacks(result);
	}

	/*
	 * Automatically change some data required for licences in particular version.
	 */
	private void autoAdjustLicenseValues(final LicenseInfoDto dto) {
		assert dto != null;
		// 9999 is the value treated as unlimited throughout this method. It also doubles as the
		// threshold for bsr_windows_plus.
		final String UNLIMITED = "9999";
		Map<String, Object> map = dto.getAdditionalInfo();
		assert map != null;

		/*
		* Adjust TIMEOUT_DATE- fill with proper date or with the expire date or keep
		* unlimited.
		*/
		String reduceWarning = MapUtils.getString(map, "reduce_warning", "");
		// A TIMEOUT_DATE other than "0000" is only reformatted, and only when there is no reduce
		// warning and it parses. If it is "0000" or a reduce warning exists, it is replaced by
		// expire when expire is set.
		if (!Strings.CS.equals(MapUtils.getString(map, "TIMEOUT_DATE"), "0000") && !StringUtils.isNotBlank(reduceWarning)) {
			if (StringUtils.isNotBlank(MapUtils.getString(map, "TIMEOUT_DATE"))) {
				Date d = HumanDate.toDate(MapUtils.getString(map, "TIMEOUT_DATE"));
				if (d != null) {
					map.put("TIMEOUT_DATE", DateUtils.dateToDateOnlyStr(d));
				}
			}
		} else {
			if (StringUtils.isNotBlank(MapUtils.getString(map, "expire"))) {
				map.put("TIMEOUT_DATE", MapUtils.getString(map, "expire"));
			}
		}
		/*
		* Adjust bsr_windows- set it to unlimited (9999) if bsr_windows_plus is
		* unlimited.
		*/
		if (MapUtils.getLong(map, "bsr_windows_plus", Long.valueOf(0)).longValue() >= Long.valueOf(UNLIMITED).longValue()) {
			map.put("bsr_windows", UNLIMITED);
		}
		/*
		* Adjust VM Essential- Change unlimited server to some value and Check whether
		* VM Essential
		*/
		if (Strings.CS.startsWith(MapUtils.getString(map, "edition"), "VM Essential")) {
			String ESSENTIAL_LIC_MAX_AMOUNT_OF_VMs = "50";
			map.put("esx_server_seats", ESSENTIAL_LIC_MAX_AMOUNT_OF_VMs);
			map.put("xen_server_seats", ESSENTIAL_LIC_MAX_AMOUNT_OF_VMs);
			map.put("hyper-v_seats", ESSENTIAL_LIC_MAX_AMOUNT_OF_VMs);
			map.put("rhev_server_seats", ESSENTIAL_LIC_MAX_AMOUNT_OF_VMs);
			map.put("olvm_server_seats", ESSENTIAL_LIC_MAX_AMOUNT_OF_VMs);
			map.put("kvm_server_seats", ESSENTIAL_LIC_MAX_AMOUNT_OF_VMs);
			map.put("opennebula_server_seats", ESSENTIAL_LIC_MAX_AMOUNT_OF_VMs);
			map.put("proxmox_server_seats", ESSENTIAL_LIC_MAX_AMOUNT_OF_VMs);
			map.put("nutanix_server_seats", ESSENTIAL_LIC_MAX_AMOUNT_OF_VMs);
			map.put("virtuozzo_server_seats", ESSENTIAL_LIC_MAX_AMOUNT_OF_VMs);
			map.put("backup_types l1", ESSENTIAL_LIC_MAX_AMOUNT_OF_VMs);
			// A hypervisor's socket count is raised to unlimited only when both its used seats and
			// its sockets are above zero. The same applies to each hypervisor below.
			if (MapUtils.getLongValue(map, "esx_server_seats_used", 0) > 0 && MapUtils.getLongValue(map, "esx_sockets", 0) > 0) {
				map.put("esx_sockets", UNLIMITED);
			}
			if (MapUtils.getLongValue(map, "xen_server_seats_used", 0) > 0 && MapUtils.getLongValue(map, "xen_sockets", 0) > 0) {
				map.put("xen_sockets", UNLIMITED);
			}
			if (MapUtils.getLongValue(map, "hyper-v_seats_used", 0) > 0 && MapUtils.getLongValue(map, "hyper-v_sockets", 0) > 0) {
				map.put("hyper-v_sockets", UNLIMITED);
			}
			if (MapUtils.getLongValue(map, "rhev_server_seats_used", 0) > 0 && MapUtils.getLongValue(map, "rhev_sockets", 0) > 0) {
				map.put("rhev_sockets", UNLIMITED);
			}
			if (MapUtils.getLongValue(map, "olvm_server_seats_used", 0) > 0 && MapUtils.getLongValue(map, "olvm_sockets", 0) > 0) {
				map.put("olvm_sockets", UNLIMITED);
			}
			if (MapUtils.getLongValue(map, "kvm_server_seats_used", 0) > 0 && MapUtils.getLongValue(map, "kvm_sockets", 0) > 0) {
				map.put("kvm_sockets", UNLIMITED);
			}
			if (MapUtils.getLongValue(map, "opennebula_server_seats_used", 0) > 0 && MapUtils.getLongValue(map, "opennebula_sockets", 0) > 0) {
				map.put("opennebula_sockets", UNLIMITED);
			}
			if (MapUtils.getLongValue(map, "proxmox_server_seats_used", 0) > 0 && MapUtils.getLongValue(map, "proxmox_sockets", 0) > 0) {
				map.put("proxmox_sockets", UNLIMITED);
			}
			if (MapUtils.getLongValue(map, "nutanix_server_seats_used", 0) > 0 && MapUtils.getLongValue(map, "nutanix_sockets", 0) > 0) {
				map.put("nutanix_sockets", UNLIMITED);
			}
			if (MapUtils.getLongValue(map, "virtuozzo_server_seats_used", 0) > 0 && MapUtils.getLongValue(map, "virtuozzo_sockets", 0) > 0) {
				map.put("virtuozzo_sockets", UNLIMITED);
			}
			map.put("esx_server", UNLIMITED);
			map.put("xen_server", UNLIMITED);
			map.put("hyper-v", UNLIMITED);
			map.put("rhev_server", UNLIMITED);
			map.put("olvm_server", UNLIMITED);
			map.put("kvm_server", UNLIMITED);
			map.put("opennebula_server", UNLIMITED);
			map.put("proxmox_server", UNLIMITED);
			map.put("nutanix_server", UNLIMITED);
			map.put("virtuozzo_server", UNLIMITED);

			// The listed L2 counts are summed, with missing ones counted as 0. The result is
			// stored only when it is positive, so a zero sum leaves any existing "backup_types l2"
			// value in place.
			long total = 0;
			for (String key : List.of("exchange_nodes","jira","postgresql","imap","mysql","sqlserver","sharepoint","groupwise","openldap","scalix","ox")) {
				long count = MapUtils.getLongValue(map, key, 0);
				total += count;
			}
			if (total > 0) {
				map.put("backup_types l2", String.valueOf(total));
			}
		}
		/* Change all unit values to 9999 for MSP */
		if (Strings.CS.startsWith(MapUtils.getString(map, "edition"), "MSP")) {
			map.put("unit_t1", "9999");
			map.put("unit_t2", "9999");
			map.put("unit_t3", "9999");
		}

	}

	private File getLicenseFile() throws IOException {
		File f = null;
		// When the unitTestMode system property is set, the file is looked up next to the code
		// source of IniUtils. The path is taken with a trailing "/classes" removed and
		// "../test-classes/sm_lic.ini" appended. If the location cannot be turned into a URI, the
		// result is null.
		if (Boolean.getBoolean("unitTestMode")) {
			String lookupPath = null;
			try {
				lookupPath = IniUtils.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath();
			} catch (URISyntaxException e) {
				;
			}
			if (StringUtils.isNotBlank(lookupPath)) {
				f = new File(Strings.CS.removeEnd(lookupPath, "/classes").concat("../test-classes/").concat("sm_lic.ini"));
			}
		} else {
			f = daos.getService(ServerServiceServer.class).getFile(FileLocation.INI.getLoc(), null, "sm_lic.ini", null);
		}
		return f;
	}

	private void getLicenseIniFileInfo(final LicenseInfoDto result) throws ServiceException {
		/*
		 * Fill additionalInfo with string pairs of license ini-file. Example: OX,5.
		 */
		try {
			File file = getLicenseFile();
			// A missing or unreadable file returns early, which also skips storing
			// installation_date.
			if (file == null || !file.canRead()) {
				return;
			}
			List<String> iniValues = Files.readAllLines(file.toPath());
			List<String> iniValuesAdd = iniValues.stream().filter(s -> s.startsWith("$")).toList();
			iniValuesAdd.forEach(s -> {
				if(s.contains("Created") || s.contains("Modified") || s.contains("Customer Number")) {
					// The split is on the first colon only, so values that contain colons stay
					// whole. The "$ " prefix is removed from the key.
					String[] array1 = s.split(":", 2);
					storeAdditionalInfo(result, array1[0].replace("$ ", ""), array1[1].trim());
				}
			});
			iniValues = iniValues.stream().filter(s -> !s.startsWith("$")).toList();
			iniValues.forEach(s -> {
				if (!Strings.CS.startsWithAny(s, "SUPPORT_HOTLINE ")) {
					// Keys come from the first space-separated token and values from the second.
					// For example, "OX 5" stores OX=5, "ORACLE 2" stores ORACLE_BASE=2 and
					// "UNIT_T1 3" stores UNIT_T1_BASE=3.
					String[] array1 = s.split(" ");
					String key = StringUtils.trim(array1[0]);
					if (Strings.CS.equals(key, "ORACLE")) {
						key = "ORACLE_BASE";
					} else if (Strings.CS.startsWith(key, "UNIT_")) {
						key = key + "_BASE";
					}
					storeAdditionalInfo(result, key, StringUtils.trim(array1[1]));
				}
			});
			if(!result.getAdditionalInfo().containsKey("SUPPORT_HOTLINE")) {
				String hotline = iniValues.stream().filter(s -> s.startsWith("SUPPORT_HOTLINE")).findFirst().orElse(null);
				if(hotline != null) {
					String[] array = hotline.split(" ");
					// The last token of the hotline line is dropped, the first becomes the key and
					// the rest is joined with spaces. For example, "SUPPORT_HOTLINE a b c" stores
					// a b under SUPPORT_HOTLINE.
					String[] truncated = Arrays.copyOf(array, array.length - 1);
					storeAdditionalInfo(result, truncated[0], String.join(" ", Arrays.copyOfRange(truncated, 1, truncated.length)));
				}
			}
		} catch (IOException e) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, "sm_lic.ini file not found or could not be read");
		}
		storeAdditionalInfo(result, "installation_date", mapper.installationDate());
	}

	/**
	 * Rebuilds the whole ini map into a new dto just to return one key, so the file is read again
	 * and installationDate is queried again. A blank key returns null without reading anything.
	 */
	private String getLicenseIniFileValue(final String key) throws ServiceException {
		if (StringUtils.isBlank(key)) {
			return null;
		}
		LicenseInfoDto result = new LicenseInfoDto();
		getLicenseIniFileInfo(result);
		return MapUtils.getString(result.getAdditionalInfo(), key);
	}

	private void storeAdditionalInfo(final LicenseInfoDto result, final String key, final String value) {
		assert result != null;
		if (StringUtils.isNotBlank(key) && StringUtils.isNotBlank(value)) {
			String v = value;
			// A TIMEOUT of 9999 is stored as "unlimited". Any other key with 9999 is stored as is.
			if (Strings.CS.equals(key, "TIMEOUT") && Strings.CS.equals(v, "9999")) {
				v = "unlimited";
			}
			result.getAdditionalInfo().put(key, v);
		}
	}

	/**
	 * Copies three SETUP entries of the installation ini. Values that are null or blank are not
	 * stored.
	 */
	private void getSesamIniFileInfo(final LicenseInfoDto result) throws ServiceException {
		SesamIni ini = SesamIni.getInstance();
		String servicePack = ini.get("SETUP", "servicepack_number");
		if (servicePack != null) {
			storeAdditionalInfo(result, "servicePack", servicePack);
		}
		String gitId = ini.get("SETUP", "git_id");
		if (gitId != null) {
			storeAdditionalInfo(result, "gitId", gitId);
		}
		String packageName = ini.get("SETUP", "package_name");
		if (packageName != null) {
			storeAdditionalInfo(result, "packageName", packageName);
		}
	}

	private void getInfoAboutServicePacks(final LicenseInfoDto result) {
		SesamIni remoteIni = SesamIni.getInstance();
		if (remoteIni != null) {
			// The "now" entry is preferred, and "release" is used only when "now" is blank. If
			// both are blank, adRelease is not stored.
			String release = remoteIni.get("SETUP", "now");
			if (StringUtils.isBlank(release)) {
				release = remoteIni.get("SETUP", "release");
			}
			if (StringUtils.isNotBlank(release)) {
				storeAdditionalInfo(result, "adRelease", release);
			}
			putInfo(result, "adPreviousRelease", remoteIni.get("SETUP", "pre"));
			putInfo(result, "adVersion", remoteIni.get("SETUP", "version"));
			putInfo(result, "adKernelGitId", remoteIni.get("SETUP", "git_id"));
			putInfo(result, "adInstallationDate", remoteIni.get("SETUP", "installation_date"));
			putInfo(result, "adUpdateDate", remoteIni.get("SETUP", "update_date"));
			putInfo(result, "adBrand", remoteIni.get("SETUP", "brand"));
			putInfo(result, "adEncoding", remoteIni.get("SETUP", "encoding"));
			putInfo(result, "adPackageName", remoteIni.get("SETUP", "package_name"));
			putInfo(result, "adBuildHost", remoteIni.get("SETUP", "build_host"));
			putInfo(result, "adDbType", remoteIni.get("Params", "gv_db_type"));
			putInfo(result, "adServerOs", remoteIni.get("SERVER", "os"));
			putInfo(result, "adSpDate", remoteIni.get("SETUP", "servicepack_date"));
			putInfo(result, "adSpNumber", remoteIni.get("SETUP", "servicepack_number"));
			putInfo(result, "adSpPackage", remoteIni.get("SETUP", "servicepack_package"));
		}
	}

	/**
	 * Skips null values. Blank values are also dropped later by storeAdditionalInfo.
	 */
	private void putInfo(final LicenseInfoDto result, final String key, final String value) {
		if (value != null) {
			storeAdditionalInfo(result, key, value);
		}
	}

}
