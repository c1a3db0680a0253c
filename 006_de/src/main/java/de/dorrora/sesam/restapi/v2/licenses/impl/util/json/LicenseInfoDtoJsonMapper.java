/*
 * Builds the JSON-facing LicenseInfo from a LicenseInfoDto. maptoJson first flattens the DTO into
 * a key/value map and reformats the storage figures in that map. It then walks LicenseInfo's
 * String fields by reflection, using each field's starting value as a map key and replacing it
 * with the value found there. Helper methods then build the nested task, VM, storage, client and
 * tier structures from the map and the DTO, and adjust some auto-filled values. Two flags set at
 * the start of maptoJson are read by those helpers, so the helpers only work correctly after
 * maptoJson has set them.
 */
package de.dorrora.sesam.restapi.v2.licenses.impl.util.json;

import de.dorrora.sesam.model.annotations.license.NonAutoMapped;
import de.dorrora.sesam.model.license.dto.AllServersDto;
import de.dorrora.sesam.model.license.dto.ClientsDto;
import de.dorrora.sesam.model.license.dto.DataSizeByTasks;
import de.dorrora.sesam.model.license.json.ClientsResult;
import de.dorrora.sesam.model.license.json.LicenseInfo;
import de.dorrora.sesam.model.license.json.ServersTask;
import de.dorrora.sesam.model.license.json.ServersVms;
import de.dorrora.sesam.model.license.json.StorageResults;
import de.dorrora.sesam.model.license.json.VolumeBasedLicense;
import de.dorrora.sesam.model.license.utils.LicenseUtils;
import de.dorrora.sesam.restapi.mapper.v2.LicensesServiceMapper;
import de.dorrora.sesam.restapi.v2.licenses.dto.GetLicenseDto;
import de.dorrora.sesam.restapi.v2.licenses.dto.LicenseInfoDto;
import de.dorrora.sesam.restapi.v2.licenses.impl.util.LicenseInfoDtoMapper;
import de.dorrora.sesam.restapi.v2.licenses.impl.util.text.DataSizeFormatter;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

/**
 * Spring bean, by default one instance for all requests, so the two flag fields below hold
 * whatever the most recent maptoJson call assigned.
 */
@Service
public class LicenseInfoDtoJsonMapper {
    /**
     * Turns the DTO into the flat key/value map that the reflection step and every helper read
     * from.
     */
    private final LicenseInfoDtoMapper mapper;
    /**
     * Looks up source lists for the VM sections; see getFilteredVms.
     */
    private final LicensesServiceMapper serviceMapper;
    /**
     * True only when the request's mode value equals 2L. Reassigned on each maptoJson call and
     * passed to every ServersTask, ServersVms, StorageResults and ClientsResult built here, and to
     * the source query.
     */
    private boolean obfuscateV2;
    /**
     * Result of SpringUtils.isH2() for the current call, passed through to the source query in
     * getFilteredVms.
     */
    private boolean h2;

    public LicenseInfoDtoJsonMapper (LicenseInfoDtoMapper mapper, LicensesServiceMapper serviceMapper) {
        this.mapper = mapper;
        this.serviceMapper = serviceMapper;
    }

    /**
     * Order matters: the map is formatted before the reflection fill so that string fields receive
     * the formatted values, and the helpers run afterwards because several of them read or
     * overwrite fields the fill has just set. Reflection failures propagate as the declared
     * checked exceptions.
     */
    public LicenseInfo maptoJson (LicenseInfoDto dto, GetLicenseDto getLicenseDto) throws IllegalAccessException, InvocationTargetException, InstantiationException {

        // The third argument is the same mode-equals-2 test that is stored in the flag field on
        // the following lines.
        Map<String, Object> map = mapper.toMap(dto, true, Objects.equals(2L, getLicenseDto.getObfuscateMode()));
        LicenseInfo info = new LicenseInfo();
        // The runtime class of a freshly built LicenseInfo, whose String fields are expected to
        // hold map keys before they are filled.
        Class<? extends LicenseInfo> cls = info.getClass();
        obfuscateV2 = Objects.equals(2L, getLicenseDto.getObfuscateMode());
        // Must be set before mapLists, because getFilteredVms reads it.
        h2 = SpringUtils.isH2();

        // Formats the storage values in place, so the reflection fill copies strings such as
        // "2.50" rather than raw floats.
        mapStorage(map);

        // reflection based auto mapping
        fillInFields(cls, info, map);

        // create some complex structures (nested/associated lists)
        mapLists(info, map, dto);
        // The storage-section helpers that follow run after the fill and replace or add structures
        // built from both the map and the DTO.
        mapGeneralStorage(info, map, dto);
        // L3 runs before L2, but the two are independent; each writes only its own total field.
        mapL3TotalDataSize(info, dto);
        mapL2TotalDataSize(info, dto);
        mapUnlic(info, map);
        mapIllegalUpdate(info, map);
        mapVmSummary(info, dto);
        mapAutoMediaCheck(info, map);
        // Depends on fillInFields having already copied the frontside and storage strings into the
        // volume-based license object.
        mapVolumBasedLic(info);
        // These setters take DTO values directly, without going through the map.
        info.setDataSizeByTasks(dto.getDataSizeByTasks(), obfuscateV2);
        info.setDataSizeByStorage(dto.getDataSizeByStorageTypes());
        info.setBackendStorageType(dto.getBackendByStorageType());
        info.setLblsResults(dto.getLblsResults(), obfuscateV2);
        mapSi3DedupClients(info, map, dto);
        mapClients(info, map, dto);
        mapTiers(info, map, dto);
        return info;
    }

    private void fillInFields(Class<?> cls, Object obj, Map<String, Object> map) throws IllegalAccessException, InvocationTargetException, InstantiationException {
        for (Field field: cls.getDeclaredFields()) {
            if (field.getAnnotation(NonAutoMapped.class) == null) {

                // nested object to fill in
                if (!field.getType().equals(String.class)) {
                    // Access is opened only for the read and closed again right after it.
                    field.setAccessible(true);
                    // Recursion uses the field's declared type, so a primitive or a type with no
                    // declared fields adds nothing.
                    fillInFields(field.getType(), field.get(obj), map);
                    field.setAccessible(false);
                // string field: its current value is the key of the value to set from the map
                } else {
                    field.setAccessible(true);
                    Object valueActual = field.get(obj);
                    field.setAccessible(false);
                    // A key missing from the map yields null, which is then passed to setProperty
                    // for that field.
                    Object valueToSet = map.get(valueActual.toString());

                    // Writes through the bean setter named after the field, not through the Field
                    // object, so the class must expose a matching setter.
                    BeanUtils.setProperty(obj, field.getName(), valueToSet);
                }
            }
        }
    }

    /**
     * Builds every per-product section. Most follow one pattern: a task list filtered by backup
     * type, plus a used count and a limit read from map keys "<key>_used" and "<key>", both turned
     * to strings. mapGetNonNull is used so toString can be called on the result.
     */
    private void mapLists(LicenseInfo info, Map<String, Object> map, LicenseInfoDto dto) {
        // citrix xen server
        ServersTask citrixServers = new ServersTask(getFilteredTasks(dto, "Citrix XenServer"), LicenseUtils.mapGetNonNull(map, "xen_server_used").toString(), LicenseUtils.mapGetNonNull(map,"xen_server").toString(), obfuscateV2);
        info.getVirtualEnvironment().setCitrixXenServers(citrixServers);
        // This VM query is the only one that passes a list of sources to leave out; the others
        // pass null.
        ServersVms citrixVms = new ServersVms(getFilteredVms(new String[]{"meta-data", "host-backup"}, "Citrix XenServer"), LicenseUtils.mapGetNonNull(map, "xen_server_seats_used").toString(), LicenseUtils.mapGetNonNull(map, "xen_server_seats").toString(), obfuscateV2);
        info.getVirtualEnvironment().setCitrixVms(citrixVms);

        ServersTask hyperVServers = new ServersTask(getFilteredTasks(dto, "Hyper-V"), LicenseUtils.mapGetNonNull(map, "hyper-v_used").toString(), LicenseUtils.mapGetNonNull(map,"hyper-v").toString(), obfuscateV2);
        info.getVirtualEnvironment().setHyperVservers(hyperVServers);
        ServersVms hyperVVms = new ServersVms(getFilteredVms(null, "Hyper-V"), LicenseUtils.mapGetNonNull(map, "hyper-v_seats_used").toString(), LicenseUtils.mapGetNonNull(map, "hyper-v_seats").toString(), obfuscateV2);
        info.getVirtualEnvironment().setHyperVVms(hyperVVms);

        ServersTask rhevServers = new ServersTask(getFilteredTasks(dto, "RHEV"), LicenseUtils.mapGetNonNull(map, "rhev_server_used").toString(), LicenseUtils.mapGetNonNull(map,"rhev_server").toString(), obfuscateV2);
        info.getVirtualEnvironment().setRhevServers(rhevServers);
        ServersVms rhevVms = new ServersVms(getFilteredVms(null, "RHEV"), LicenseUtils.mapGetNonNull(map, "rhev_server_seats_used").toString(), LicenseUtils.mapGetNonNull(map, "rhev_server_seats").toString(), obfuscateV2);
        info.getVirtualEnvironment().setRhevVms(rhevVms);

        ServersTask nutanixServers = new ServersTask(getFilteredTasks(dto, "Nutanix-AHV"), LicenseUtils.mapGetNonNull(map, "nutanix_server_used").toString(), LicenseUtils.mapGetNonNull(map,"nutanix_server").toString(), obfuscateV2);
        info.getVirtualEnvironment().setNutanixTasks(nutanixServers);
        ServersVms nutanixVms = new ServersVms(getFilteredVms(null, "Nutanix-AHV"), LicenseUtils.mapGetNonNull(map, "nutanix_server_seats_used").toString(), LicenseUtils.mapGetNonNull(map, "nutanix_server_seats").toString(), obfuscateV2);
        info.getVirtualEnvironment().setNutanixVms(nutanixVms);

        // The server entry here and the agent entry below read the same "oracle" keys.
        ServersTask oracleServers = new ServersTask(getFilteredTasks(dto, "Oracle-VM"), LicenseUtils.mapGetNonNull(map, "oracle_used").toString(), LicenseUtils.mapGetNonNull(map,"oracle").toString(), obfuscateV2);
        info.getVirtualEnvironment().setOracleServers(oracleServers);
        // The VM entry here and the SIDs entry below read the same "oracle_sids" keys.
        ServersVms oracleVms = new ServersVms(getFilteredVms(null, "Oracle-VM"), LicenseUtils.mapGetNonNull(map, "oracle_sids_used").toString(), LicenseUtils.mapGetNonNull(map, "oracle_sids").toString(), obfuscateV2);
        info.getVirtualEnvironment().setOracleVms(oracleVms);

        ServersTask proxmoxServers = new ServersTask(getFilteredTasks(dto, "Proxmox-VE"), LicenseUtils.mapGetNonNull(map, "proxmox_server_used").toString(), LicenseUtils.mapGetNonNull(map,"proxmox_server").toString(), obfuscateV2);
        info.getVirtualEnvironment().setProxmoxServers(proxmoxServers);
        ServersVms proxmoxVms = new ServersVms(getFilteredVms(null, "Proxmox-VE"), LicenseUtils.mapGetNonNull(map, "proxmox_server_seats_used").toString(), LicenseUtils.mapGetNonNull(map, "proxmox_server_seats").toString(), obfuscateV2);
        info.getVirtualEnvironment().setProxmoxVms(proxmoxVms);

        ServersTask kvmServers = new ServersTask(getFilteredTasks(dto, "KVM-QEMU"), LicenseUtils.mapGetNonNull(map, "kvm_server_used").toString(), LicenseUtils.mapGetNonNull(map,"kvm_server").toString(), obfuscateV2);
        info.getVirtualEnvironment().setKvmServers(kvmServers);
        ServersVms kvmVms = new ServersVms(getFilteredVms(null, "KVM-QEMU"), LicenseUtils.mapGetNonNull(map, "kvm_server_seats_used").toString(), LicenseUtils.mapGetNonNull(map, "kvm_server_seats").toString(), obfuscateV2);
        info.getVirtualEnvironment().setKvmVms(kvmVms);

        ServersTask nebulaServers = new ServersTask(getFilteredTasks(dto, "OpenNebula"), LicenseUtils.mapGetNonNull(map, "opennebula_server_used").toString(), LicenseUtils.mapGetNonNull(map,"opennebula_server").toString(), obfuscateV2);
        info.getVirtualEnvironment().setNebulaServers(nebulaServers);
        ServersVms nebulaVms = new ServersVms(getFilteredVms(null, "OpenNebula"), LicenseUtils.mapGetNonNull(map, "opennebula_server_seats_used").toString(), LicenseUtils.mapGetNonNull(map, "opennebula_server_seats").toString(), obfuscateV2);
        info.getVirtualEnvironment().setNebulaVms(nebulaVms);

        // This type has a VM entry only; two backup-type strings are matched together.
        ServersVms vmwareVms = new ServersVms(getFilteredVms(null, "ESX Server", "VMware vSphere"), LicenseUtils.mapGetNonNull(map, "esx_server_seats_used").toString(), LicenseUtils.mapGetNonNull(map, "esx_server_seats").toString(), obfuscateV2);
        info.getVirtualEnvironment().setVmwareVms(vmwareVms);

        // ndmp
        ServersTask ndmp = new ServersTask(getFilteredTasks(dto, "NDMP"), LicenseUtils.mapGetNonNull(map, "ndmp_used").toString(), LicenseUtils.mapGetNonNull(map, "ndmp").toString(), obfuscateV2);
        info.setNdmp(ndmp);

        // bsr linux
        ServersTask bsrLinux = new ServersTask(getFilteredTasks(dto, "Linux BSR"), LicenseUtils.mapGetNonNull(map, "bsr_linux_used").toString(), LicenseUtils.mapGetNonNull(map, "bsr_linux").toString(), obfuscateV2);
        info.setBsrLinux(bsrLinux);

        // bsr win workstation
        ServersVms winBsrWorkstation = new ServersVms(dto.getWinBsrWorkstation(), LicenseUtils.mapGetNonNull(map, "bsr_pe_used").toString(), LicenseUtils.mapGetNonNull(map, "bsr_pe").toString(), obfuscateV2);
        info.setBsrWinWorkstation(winBsrWorkstation);

        // bsr win server
        ServersVms winBsrServer = new ServersVms(dto.getWinBsrServer(), LicenseUtils.mapGetNonNull(map, "bsr_windows_plus_used").toString(), LicenseUtils.mapGetNonNull(map, "bsr_windows_plus").toString(), obfuscateV2);
        info.setBsrWinServer(winBsrServer);

        // ibm udb
        ServersTask ibmUdb = new ServersTask(getFilteredTasks(dto, "DB2_UDB"), LicenseUtils.mapGetNonNull(map, "IBM DB2/UDB").toString(), LicenseUtils.mapGetNonNull(map, "db2_udb").toString(), obfuscateV2);
        info.setIbmUdb(ibmUdb);

        // hcl domino
        ServersTask hclDomino = new ServersTask(getFilteredTasks(dto, "Lotus Notes"), LicenseUtils.mapGetNonNull(map, "lotus_notes_used").toString(), LicenseUtils.mapGetNonNull(map, "lotus_notes").toString(), obfuscateV2);
        info.setHclDomino(hclDomino);

        // informix
        ServersTask informix = new ServersTask(getFilteredTasks(dto, "INFORMIX"), LicenseUtils.mapGetNonNull(map, "informix_used").toString(), LicenseUtils.mapGetNonNull(map, "informix").toString(), obfuscateV2);
        info.setInformix(informix);

        // oracle agent
        ServersTask oracleDbAgent = new ServersTask(dto.getOracleDbAgent(), LicenseUtils.mapGetNonNull(map, "oracle_used").toString(), LicenseUtils.mapGetNonNull(map, "oracle").toString(), obfuscateV2);
        info.setOracleDbAgent(oracleDbAgent);

        // oracle sids
        ServersTask oracleSids = new ServersTask(dto.getOracleSids(), LicenseUtils.mapGetNonNull(map, "oracle_sids_used").toString(), LicenseUtils.mapGetNonNull(map, "oracle_sids").toString(), obfuscateV2);
        info.setOracleSids(oracleSids);

        // sap R/3
        ServersTask sap = new ServersTask(getFilteredTasks(dto, "MaxDB", "SAP/R3", "SAP HANA"), LicenseUtils.mapGetNonNull(map, "sap_used").toString(), LicenseUtils.mapGetNonNull(map, "sap").toString(), obfuscateV2);
        info.setSap(sap);

        // sap ase
        ServersTask sapAse = new ServersTask(getFilteredTasks(dto, "SAP ASE"), LicenseUtils.mapGetNonNull(map, "sap_ase_used").toString(), LicenseUtils.mapGetNonNull(map, "sap_ase").toString(), obfuscateV2);
        info.setSapAse(sapAse);

        // jira
        ServersTask jira = new ServersTask(getFilteredTasks(dto, "JIRA"), LicenseUtils.mapGetNonNull(map, "jira_used").toString(), LicenseUtils.mapGetNonNull(map, "jira").toString(), obfuscateV2);
        info.setJira(jira);

        // postgree sql
        ServersTask postgreSql = new ServersTask(getFilteredTasks(dto, "PostgreSQL"), LicenseUtils.mapGetNonNull(map, "postgresql_used").toString(), LicenseUtils.mapGetNonNull(map, "postgresql").toString(), obfuscateV2);
        info.setPostgreSql(postgreSql);

        // imap
        ServersTask imaps = new ServersTask(getFilteredTasks(dto, "Courier IMAP", "Cyrus IMAP", "Dovecot IMAP"), LicenseUtils.mapGetNonNull(map, "imap_used").toString(), LicenseUtils.mapGetNonNull(map, "imap").toString(), obfuscateV2);
        info.setImaps(imaps);

        // mysql
        ServersTask mySql = new ServersTask(getFilteredTasks(dto, "MySQL"), LicenseUtils.mapGetNonNull(map, "mysql_used").toString(), LicenseUtils.mapGetNonNull(map, "mysql").toString(), obfuscateV2);
        info.setMySql(mySql);

        // ms sql
        ServersTask msSql = new ServersTask(getFilteredTasks(dto, "MS SQL Server"), LicenseUtils.mapGetNonNull(map, "sqlserver_used").toString(), LicenseUtils.mapGetNonNull(map, "sqlserver").toString(), obfuscateV2);
        info.setMsSql(msSql);

        // sharepoint
        ServersTask sharepoint = new ServersTask(getFilteredTasks(dto, "SharePoint Server", "SharePoint Sites", "SharePoint Documents"), LicenseUtils.mapGetNonNull(map, "mssharepointserver_used").toString(), LicenseUtils.mapGetNonNull(map, "mssharepointserver").toString(), obfuscateV2);
        info.setSharepoint(sharepoint);

        // groupwise
        ServersTask groupWise = new ServersTask(getFilteredTasks(dto, "GroupWise"), LicenseUtils.mapGetNonNull(map, "groupwise_used").toString(), LicenseUtils.mapGetNonNull(map, "groupwise").toString(), obfuscateV2);
        info.setGroupWise(groupWise);

        // open ldap
        ServersTask openLdap = new ServersTask(getFilteredTasks(dto, "OpenLDAP"), LicenseUtils.mapGetNonNull(map, "openldap_used").toString(), LicenseUtils.mapGetNonNull(map, "openldap").toString(), obfuscateV2);
        info.setOpenLdap(openLdap);

        // kopano
        ServersTask kopano = new ServersTask(getFilteredTasks(dto, "Kopano", "Zarafa"), LicenseUtils.mapGetNonNull(map, "zarafa_used").toString(), LicenseUtils.mapGetNonNull(map, "zarafa").toString(), obfuscateV2);
        info.setKopano(kopano);

        // ms dag nodes
        ServersTask msDagNodes = new ServersTask(getFilteredTasks(dto, "Exchange Server DAG", "Exchange Server", "Exchange Server 2003", "Exchange Server 5.x"), map, obfuscateV2);
        info.setMsDagNodes(msDagNodes);

        // si3 dedup replications
        ServersVms si3DedupReplications = new ServersVms(dto.getSi3DedupReplication(), LicenseUtils.mapGetNonNull(map, "sep_dedup_rep_used").toString(), LicenseUtils.mapGetNonNull(map, "sep_dedup_rep").toString(), obfuscateV2);
        info.setSi3DedupReplications(si3DedupReplications);
    }

    /**
     * Three storage sections, each combining a DTO list with "_tb_used" and "_tb" map values.
     */
    private void mapGeneralStorage(LicenseInfo info, Map<String, Object> map, LicenseInfoDto dto) {
        StorageResults hpeCatalystStore = new StorageResults(dto.getHpeCatalystStorage(), LicenseUtils.mapGetNonNull(map, "hpe_catalyst_tb_used").toString(), LicenseUtils.mapGetNonNull(map, "hpe_catalyst_tb").toString(), obfuscateV2);
        info.setHpeCatalystStore(hpeCatalystStore);

        StorageResults hpeCatalystBank = new StorageResults(dto.getHpeCloudBankStorage(), LicenseUtils.mapGetNonNull(map, "hpe_cloud_bank_tb_used").toString(), LicenseUtils.mapGetNonNull(map, "hpe_cloud_bank_tb").toString(), obfuscateV2);
        info.setHpeCatalystBank(hpeCatalystBank);

        StorageResults si3DedupTb = new StorageResults(dto.getSi3Deduplications(), LicenseUtils.mapGetNonNull(map, "sep_dedup_tb_used").toString(), LicenseUtils.mapGetNonNull(map, "sep_dedup_tb").toString(), obfuscateV2);
        info.setSepSi3DedupTb(si3DedupTb);
    }

    /**
     * Replaces the raw totals in the map with US-formatted strings and adds "storageRatio". A
     * missing or unconvertible value falls back to 0. Example: storage 10, totalDataStored 4 gives
     * ratio "2.50", storage "10.000", totalDataStored "4.000".
     */
    private void mapStorage(Map<String, Object> map) {
        // to round the storage ratio
        Float totalDataStored = MapUtils.getFloat(map,"totalDataStored", 0.0F);
        Float storage = MapUtils.getFloat(map, "storage", 0.0F);
        // A zero total would divide by zero, so the ratio is fixed at "1.00" instead.
        if (totalDataStored.equals(0.0F)) {
            map.put("storageRatio",String.format(Locale.US, "%.2f", 1F));
        } else {
            map.put("storageRatio", String.format(Locale.US, "%.2f",(storage / totalDataStored)));
        }
        map.put("totalDataStored", String.format(Locale.US, "%.3f",totalDataStored));
        map.put("storage", String.format(Locale.US, "%.3f",storage));
    }

    private void mapUnlic(LicenseInfo info, Map<String, Object> map) {
        // The "SERVER" value is compared to "unknown" ignoring case; mapClients applies the same
        // test.
        if (Strings.CI.equals(MapUtils.getString(map,"SERVER"), "unknown")) {
            info.setNotLicensed("This version is not yet licensed!\nPlease contact our partners at http://www.vendor.example/partner/resellers\nor contact us at sales@vendor.example.\n");
        }
    }

    private void mapAutoMediaCheck(LicenseInfo info, Map<String, Object> map) {
        // Only the exact string "1" counts as enabled; any other value, including a missing key,
        // takes the other branch.
        if ("1".equals(LicenseUtils.mapGetNonNull(map, "media_read_check"))) {
            info.setAutoMediaCheck("enabled");
        } else {
            info.setAutoMediaCheck("disable");
        }
    }

    private void mapIllegalUpdate(LicenseInfo info, Map<String, Object> map) {
        // Only the first 8 characters of "brand" are parsed. Example: brand "12345678ab" gives
        // 12345678; with update_timeout "12345000" the brand is greater and the message is set.
        int brand = LicenseUtils.parseInt(StringUtils.substring(LicenseUtils.mapGetNonNull(map, "brand").toString(), 0, 8));
        int updateTimeout = LicenseUtils.parseInt(LicenseUtils.mapGetNonNull(map, "update_timeout").toString());
        if (brand > updateTimeout) {
            info.setIllegalupdate("An illegal Upgrade was performed: Brand " + brand +  " is greater than " + updateTimeout);
        }
    }

    /**
     * Copies the DTO's VM summary unchanged into the virtual-environment section.
     */
    private void mapVmSummary(LicenseInfo info, LicenseInfoDto dto) {
        info.getVirtualEnvironment().setVmSummary(dto.getVmSummaryJson());
    }

    /**
     * Rescales the two auto-filled strings in float arithmetic: frontside by 1000^4 and storage by
     * 1024·1000^3. Example: frontside "1" becomes "1.0E12" and storage "1" becomes "1.024E12". A
     * value that is not a number makes Float.parseFloat throw.
     */
    private void mapVolumBasedLic(LicenseInfo info) {
        VolumeBasedLicense l = info.getVolumeBasedLicense();
        l.setFrontside(String.valueOf(Float.parseFloat(l.getFrontside()) * 1000F * 1000F * 1000F * 1000F));
        l.setStorage(String.valueOf(Float.parseFloat(l.getStorage()) * 1024F * 1000F * 1000F * 1000F));

    }

    /**
     * Sums the data sizes of all L3 backup-type entries; a null or empty list gives 0. The sum is
     * rounded to a whole number before formatting, e.g. 1.4 + 2.3 = 3.7 is formatted as 4.0.
     */
    private void mapL3TotalDataSize(LicenseInfo info, LicenseInfoDto dto) {
        assert info != null;
        assert dto != null;

        Double totalSize = 0d;
        List<DataSizeByTasks> sizes = dto.getL3TotalDataSizeByBackupType();
        // reduce on a non-empty stream always yields a value, so orElse only guards the empty
        // case.
        if (CollectionUtils.isNotEmpty(sizes)) {
            totalSize = sizes.stream().map(DataSizeByTasks::getDataSize).reduce(Double::sum).orElse(0.0);
        }

        String valueFormatted = DataSizeFormatter.formatDataSize(Double.valueOf(Math.round(totalSize)));

        info.setTotalFrontsideL3(valueFormatted);
    }

    /**
     * Same computation as the L3 total, applied to the L2 list and written to the L2 field.
     */
    private void mapL2TotalDataSize(LicenseInfo info, LicenseInfoDto dto) {
        assert info != null;
        assert dto != null;

        Double totalSize = 0d;
        List<DataSizeByTasks> sizes = dto.getL2TotalDataSizeByBackupType();
        if (CollectionUtils.isNotEmpty(sizes)) {
            totalSize = sizes.stream().map(DataSizeByTasks::getDataSize).reduce(Double::sum).orElse(0.0);
        }

        String valueFormatted = DataSizeFormatter.formatDataSize(Double.valueOf(Math.round(totalSize)));

        info.setTotalFrontsideL2(valueFormatted);
    }

    /**
     * Keeps every server whose backup type contains any of the given strings as a case-sensitive
     * substring, so a short type also matches longer types that include it. A null backup type
     * never matches.
     */
    private List<AllServersDto> getFilteredTasks (LicenseInfoDto dto, String... backupTypes) {
        return dto.getAllServers().stream().filter(servers -> Strings.CS.containsAny(servers.getBackupType(), backupTypes)).collect(Collectors.toList());
    }

    /**
     * Delegates to the service mapper with the current H2 result and the mode flag; sourceNotIn
     * may be null.
     */
    private List<String> getFilteredVms (String[] sourceNotIn, String... backupTypes) {
        return serviceMapper.getSourcesFromTasks(h2, obfuscateV2, sourceNotIn, backupTypes);
    }

    /**
     * Two branches keyed on the "SERVER" value. If it is not "unknown", the counts are copied
     * straight from the DTO. If it is "unknown", limits and counts come from the map, the backup
     * client count is the DTO count plus one, and per-client lists are built.
     */
    private void mapClients(LicenseInfo info, Map<String, Object> map, LicenseInfoDto dto) {
        if (!"unknown".equalsIgnoreCase(String.valueOf(LicenseUtils.mapGetNonNull(map, "SERVER")))) {
            info.setClientsCount(dto.getClientsCount());
            info.setUnlimitedClients(dto.getUnlimitedClients());
            info.setLockedClients(dto.getLockedClients());
            info.setConfiguredClients(dto.getConfiguredClients());
            info.setBackupClientsCount(dto.getBackupClientsCount());
        } else {
            info.setBackupClientsCountTotal(LicenseUtils.parseLong(LicenseUtils.mapGetNonNull(map, "clients").toString()));
            info.setBackupClientsCount(dto.getBackupClientsCount() + 1);
            info.setClientsCount(LicenseUtils.parseLong(LicenseUtils.mapGetNonNull(map, "num_clients").toString()));
            info.setConfiguredClients(dto.getConfiguredClients());
            info.setFileOptionClients(LicenseUtils.parseLong(LicenseUtils.mapGetNonNull(map, "vm_clients").toString()));
            // A null non-backup list counts as 0 here and in the ClientsResult below.
            info.setNonBackupClient((long) (dto.getNonBackupClients() != null ? dto.getNonBackupClients().size() : 0));

            // individual backup clients with license usage
            ClientsResult backupClients = new ClientsResult(dto.getBackupClients(), LicenseUtils.mapGetNonNull(map, "backupClientsCountUnlic").toString(),LicenseUtils.mapGetNonNull(map, "clients").toString(), obfuscateV2);
            info.setBackupClients(backupClients);

            // individual non-backup clients
            ClientsResult nonBackupClients = new ClientsResult(dto.getNonBackupClients(), dto.getNonBackupClients() != null ? dto.getNonBackupClients().size() : 0, LicenseUtils.parseInt(LicenseUtils.mapGetNonNull(map, "num_clients").toString()), obfuscateV2);
            info.setNonBackupClients(nonBackupClients);
        }
    }

    /**
     * Builds the three tier sections. Each uses map limits that default to "0" when the key is
     * absent, and treats a null or empty DTO list as empty.
     */
    private void mapTiers(LicenseInfo info, Map<String, Object> map, LicenseInfoDto dto) {
        List<ClientsDto> clients = CollectionUtils.isNotEmpty(dto.getLicenseL3Tier()) ? dto.getLicenseL3Tier() : Collections.emptyList();
        ServersTask l3Tier = new ServersTask(clients.stream().map(c -> new AllServersDto(c.getName(), Strings.CS.removeStart("L2", c.getLicenseLevel()), null)).collect(Collectors.toList()), MapUtils.getString(map, "backup_types l3_used", "0"), MapUtils.getString(map, "backup_types l3", "0"), obfuscateV2);
        info.setLicenseL3Tier(l3Tier);

        clients = CollectionUtils.isNotEmpty(dto.getLicenseL2Tier()) ? dto.getLicenseL2Tier() : Collections.emptyList();
        ServersTask l2Tier = new ServersTask(clients.stream().map(c -> new AllServersDto(c.getName(), Strings.CS.removeStart("L2", c.getLicenseLevel()), null)).collect(Collectors.toList()), MapUtils.getString(map, "backup_types l2_used", "0"), MapUtils.getString(map, "backup_types l2", "0"), obfuscateV2);
        info.setLicenseL2Tier(l2Tier);

        clients = CollectionUtils.isNotEmpty(dto.getLicenseTierL1Client()) ? dto.getLicenseTierL1Client() : Collections.emptyList();
        List<ClientsDto> vmS = CollectionUtils.isNotEmpty(dto.getLicenseTierL1Vm()) ? dto.getLicenseTierL1Vm() : Collections.emptyList();
        // L1 combines two lists: clients tagged "Client" first, then VMs tagged "VM". The
        // collected list is appended to, which relies on Collectors.toList returning a list that
        // supports add.
        List<AllServersDto> clientsNew = clients.stream().map(c -> new AllServersDto(c.getName(), "Client", null)).collect(Collectors.toList());
        clientsNew.addAll(vmS.stream().map(v -> new AllServersDto(v.getName(), "VM", null)).toList());
        ServersTask l1Tier = new ServersTask(clientsNew,MapUtils.getString(map, "backup_types l1_used", "0"), MapUtils.getString(map, "backup_types l1", "0"), obfuscateV2);
        info.setLicenseL1Tier(l1Tier);
    }

    /**
     * Used count and limit are parsed as ints from the two dedup client keys.
     */
    private void mapSi3DedupClients(LicenseInfo info, Map<String, Object> map, LicenseInfoDto dto) {
        ClientsResult clientsResult = new ClientsResult(dto.getSi3DedupClients(), LicenseUtils.parseInt(LicenseUtils.mapGetNonNull(map, "sep_dedup_si3s_clients_used").toString()), LicenseUtils.parseInt(LicenseUtils.mapGetNonNull(map, "sep_dedup_si3s_clients").toString()), obfuscateV2);
        info.setSi3DedupClients(clientsResult);
    }
}
