/*
 * Builds a plain-text license report from a map of license and usage values. printResult first
 * assembles one template string with ${key} placeholders and then resolves all of them in one pass
 * with a StringSubstitutor over the same map. Flags derived from the Edition, SERVER, TIMEOUT and
 * CLIENTS entries choose which sections and lines go into the template. isIpValid adds a mismatch
 * marker in front of the IP line. fixPrefix resolves a single line early only to work out its
 * alignment and over-limit marker, and it returns the line still holding its placeholders.
 */
package de.dorrora.sesam.cli.server.util.output.license;

import de.dorrora.sesam.model.license.utils.LicenseUtils;

import java.util.Arrays;
import java.util.Map;

import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.apache.commons.text.StringSubstitutor;

/**
 * Keeps no state between calls, so every report depends only on the map passed in.
 */
public class LicenseParamsWriter {

    /**
     * The map must not be null, and it serves both as the source for the flags and as the lookup
     * for every placeholder. A ${name:-x} placeholder falls back to x when the key is absent,
     * while a plain ${name} with no entry stays in the output as literal text.
     */
    public String printResult(final Map<String, Object> map) {
        assert map != null;
        StringSubstitutor substitutor = new StringSubstitutor(map);
        StringBuilder result = new StringBuilder();

        // Unregistered is true when SERVER is "unknown" (any case) and TIMEOUT reads as the number
        // 30, or when Edition is DEMO, SEP_internal_NFR or Community (any case). Community
        // therefore always counts as unregistered.
        boolean unregistered = Strings.CI.equalsAny(MapUtils.getString(map, "SERVER"), "unknown") && MapUtils.getLong(map, "TIMEOUT", 0L) == 30L
            || Strings.CI.equalsAny(MapUtils.getString(map, "Edition"), "DEMO", "SEP_internal_NFR", "Community");
        // A DEMO edition with CLIENTS of 9999 or more is treated as unlimited, which later hides
        // the "used of limit" style lines that other unregistered licenses get.
        boolean unlimitedDemo = Strings.CI.equals(MapUtils.getString(map, "Edition"), "DEMO") && MapUtils.getLong(map, "CLIENTS", 0L) >= 9999L;
        boolean isCommunity = Strings.CS.equals(MapUtils.getString(map, "Edition"), "Community");
        boolean isMsp = Strings.CS.startsWith(MapUtils.getString(map, "Edition"), "MSP");
        boolean isOne = Strings.CS.equals(MapUtils.getString(map, "Edition"), "One");
        boolean isUnit = Strings.CS.equals(MapUtils.getString(map, "Edition"), "SEP UNIT");
        boolean isVmEssential = Strings.CS.startsWith(MapUtils.getString(map, "Edition"), "VM Essential");
        boolean isVolume = Strings.CS.contains(MapUtils.getString(map, "Edition"), "Volume");
        boolean isVolumeStorage = Strings.CS.equals(MapUtils.getString(map, "Edition"), "Volume_Storage");
        result.append("${dateTimeNow}: Extended License Information Collector");
        // With gitId present the header line ends here, and the next append adds a blank line
        // after it; without gitId that next append only ends the header.
        if (map.containsKey("gitId")) {
            result.append(", ").append("Build: ${").append("gitId").append("}\n");
        }
        result.append("\n");
        result.append("Edition: ${Edition}\n");
        result.append("\n");
        result.append("Customer        : ${CUSTOMER}\n").append("Customer No.    : ${Customer Number}\n").append("SEP LicenseID   : ${licenseid}\n").append("Serial No.      : ${serial_number}\n")
            .append("Issued          : ${Modified}\n");
        // For Community, substringBefore cuts the template at " ${", so the label "Service
        // Modality:" is printed with no value.
        result.append(isCommunity ? StringUtils.substringBefore("Service Modality: ${SUPPORT}\n", " ${") + "\n" : "Service Modality: ${SUPPORT}\n");
        result.append("Support         : ${support}\n").append("Service         : ${Service}\n").append("eMail           : ${eMail}\n").append("Hotline         : ${SUPPORT_HOTLINE}\n");
        result.append("\n");
        if (map.containsKey("servicePack")) {
            result.append("Version: ${version}, Brand: ${brand}, Service pack: ${servicePack}\n");
        } else {
            result.append("Version: ${version}, Brand: ${brand}\n");
        }
        result.append("\n");
        result.append(isCommunity ? "Server Name: ${host}" : "Server Name: ${host}, Name in license: ${SERVER}");
        // Only SERVER is checked here, ignoring case, so this notice also appears when TIMEOUT is
        // not 30.
        if (Strings.CI.equals(MapUtils.getString(map, "SERVER"), "unknown")) {
            result.append("\n\n");
            result.append("This version is not yet licensed!\n").append("Please contact our partners at http://www.vendor.example/partner/resellers\n").append("or contact us at sales@vendor.example.\n");
        }
        result.append("\n");
        // For non-Community editions, isIpValid returns either an empty string or the "! Values
        // unequal: " marker, which is written in front of the IP line.
        result.append(isCommunity ? "" : isIpValid(map)).append(isCommunity ? "IP Address: ${ipAddresses}\n" : "IP Address: ${ipAddresses}, IP Address in license: ${TCPIP}\n");
        // When TIMEOUT is exactly "unlimited" (case-sensitive) it is shown as a duration; any
        // other value shows TIMEOUT_DATE instead.
        result.append("Time  : Date of Installation ${installation_date}")
            .append(Strings.CS.equals(MapUtils.getString(map, "TIMEOUT"), "unlimited") ? "  lasting ${TIMEOUT} days\n" : ",  Expiration Date ${TIMEOUT_DATE}\n");
        result.append("      : Maintenance expiration date ${expireMaintenance}\n");
        // The first eight characters of brand are compared with update_timeout; a shorter brand is
        // used whole, as in LicenseInfoDtoJsonMapper, and a missing one reads 0.
        if (LicenseUtils.parseInt(StringUtils.substring(LicenseUtils.mapGetNonNull(map, "brand").toString(), 0, 8))
            > LicenseUtils.parseInt(LicenseUtils.mapGetNonNull(map, "update_timeout").toString())) {
            // The warning text is kept as placeholders, so the final replace fills in the actual
            // brand and update_timeout values.
            result.append("An illegal Upgrade was performed: ").append("Brand ${").append("brand").append("} is greater than ${").append("update_timeout").append("}!\n");
        }
        result.append("\n");
        // For unit and MSP editions three lines are always written, one per tier, and each stays
        // empty when its key is missing.
        if (isUnit || isMsp) {
            if (map.containsKey("tierL1")) {
                result.append("${tierL1}");
            }
            result.append("\n");
            if (map.containsKey("tierL2")) {
                result.append("${tierL2}");
            }
            result.append("\n");
            if (map.containsKey("tierL3")) {
                result.append("${tierL3}");
            }
            result.append("\n");
        }
        // Volume editions are only reported this way when registered. Volume_Storage shows basis
        // plus extension, and the other volume editions show FrontSide usage.
        if (!unregistered && isVolume) {
            result.append("Volume Based License:\n\n");
            if (isVolumeStorage) {
                result.append("   ${volumeBasedTbUsed} of ${volume_based_tb} Volume Basis ${volume_basis_tb} TB + Volume Extension ${storage_extension_tb} TB Storage\n");
            } else {
                result.append("   ${totalDataStored} TB of ${volume_fs_tb}  TB FrontSide\n");
            }
            result.append("{\n").append("   ").append("FrontSide / Storage : ${totalDataStored} TB / ${storage} TB  ( 1 : ${storageRatio} )\n").append("}\n");
        } else if (isUnit) {
            // A missing or unreadable totalDataStored is read as 0.
            Float totalDataStored = MapUtils.getFloat(map, "totalDataStored", 0f);
            // The padding right-aligns the integer part to four places. For example, 5.2 gets
            // three spaces, 250 gets one and 1500 gets none.
            result.append("   ").append(totalDataStored >= 1000 ? "" : totalDataStored >= 100 ? " " : totalDataStored >= 10 ? "  " : "   ").append("${totalDataStored} TB of ${volume_fs_tb}   Volume FrontSide TB\n");
        } else {
            result.append("Volume used:   FrontSide / Storage : ${totalDataStored} TB / ${storage} TB  ( 1 : ${storageRatio} )");
        }
        result.append("\n");
        result.append("FrontSide / Backup Task\n{\n${dataSizeByTasks}}\n");
        result.append("\n");
        // The ":-0.0" suffix makes the L3 and L2 totals read 0.0 when their keys are absent.
        result.append("FrontSide Level L3\n{\n${L3TotalDataSize:-0.0}       (total)\n}\n");
        result.append("\n");
        result.append("FrontSide Level L2\n{\n${L2TotalDataSize:-0.0}       (total)\n}\n");
        result.append("\n");
        // Backup Volume
        result.append("Storage Overview\n{\n${dataSizeByStorage}}\n");
        result.append("\n");
        result.append("\n");
        // end Backup Volume
        if (isUnit) {
            result.append("{\n").append("   ").append("FrontSide / Storage : ${totalDataStoredLong} TB / ${storage} TB  ( 1 : ${storageRatio} )\n").append("}\n");
            result.append("\n");
            result.append("\n");
            result.append("${volumeFsTb}");
        }
        // Everything up to the database modules is left out for unit editions, which already
        // printed their own storage line above.
        if (!isUnit) {
            // Feature List
            if (unregistered && !unlimitedDemo) {
                result.append("\n");
                result.append(" ${clients:-0} Backup Clients + ${vm_clients:-0} 'File Option' Clients ==> ${num_clients:-0} Clients\n");
                result.append(fixPrefix(substitutor, " ${num_clients_used:-0} of ${num_clients:-0} Clients (${backupClientsCountUnlic:-0} Backup Clients + ${nonBackupClientsCountUnlic:-0} Clients, "
                    + "${configuredClients:-0} configured - ${lockedClients:-0} locked)")).append("\n\n");
                result.append(fixPrefix(substitutor, " ${backupClientsCountUnlic:-0} of ${clients:-0}  Backup Clients\n" + "${backupClientsUnlic:-0}" + "${nonBackupClientsUnlic:-0}"));
            } else if (!isOne) {
                result.append("Clients:\n\n");
                result.append(" ${unlimitedClients:-0} of unlimited Clients (${backupClientsCount:-0} Backup Clients + "
                    + "${clientsCount:-0} Clients, ${configuredClients:-0} configured - ${lockedClients:-0} locked)\n");
            } else {
                result.append(fixPrefix(substitutor, " ${unlimitedClients:-0} of ${num_clients:-0} Clients (${backupClientsCount:-0} Backup Clients + "
                    + "${clientsCount:-0} Clients, ${configuredClients:-0} configured - ${lockedClients:-0} locked)")).append("\n");
            }
            result.append("\n");
            result.append("${ndmp}");
            result.append("${netApp}");
            if (isVmEssential) {
                result.append("${essentialSockets}");
            }
            if (unregistered && !unlimitedDemo) {
                result.append("\nSystem (Hardware) Virtual Machine Software:\n\n");
                result.append(fixPrefix(substitutor, "  ${esx_server_used:-0} of ${esx_server:-0}   VMware vCenter/ESX Servers\n")).append("\n");
            } else if (isOne) {
                result.append(fixPrefix(substitutor, "  ${esx_server_used:-0} of ${esx_server:-0}   VMware vCenter/ESX Servers\n")).append("\n");
            } else {
                result.append("  ${totalVCenters:-0} VMware vCenter/ESX Servers\n");
            }
            // The VM summary is wrapped in braces only when its text is non-empty, so no empty
            // block is printed.
            if (!LicenseUtils.mapGetNonNull(map, "vmSummary").toString().isEmpty()) {
                result.append("{\n").append("${vmSummary}").append("}\n");
            }
            result.append("${vmEsxVmList}").append("${citrixServersList}").append("${citrixVmList}").append("${hyperServersList}").append("${hyperVmList}").append("${kvmServersList}")
                .append("${kvmVmList}").append("${nebulaServersList}").append("${nebulaVmList}").append("${oracleVmServers}").append("${oracleVmList}").append("${rhevServersList}").append("${rhevVmList}")
                .append("${proxmoxServersList}").append("${proxmoxVmList}").append("${nutanixServersList}").append("${nutanixVmList}").append("${virtuozzoServersList}").append("${virtuozzoVmList}")
                .append("${azureVmList}");
            // Remote device lists are skipped for VM Essential and One. The heading is added only
            // for unregistered licenses, and the lists follow without a heading otherwise.
            if (!isVmEssential && !isOne) {
                if (unregistered) {
                    result.append("\n");
                    result.append("Remote Devices:\n");
                    result.append("\n");
                }
                result.append("${remoteDeviceServers}");
                result.append("${sanRemoteDeviceServers}");
                result.append("${sharedDrives}");
            }
            result.append("\n");
            result.append("Licensed Storage Devices:\n\n");
            result.append("${streamsHeader}");
            result.append("${slotsHeader}");
            // Because && binds tighter than ||, this reads as (unregistered and not unlimited
            // demo) or One. A decimal storage_tb_used fails fixPrefix's numeric check, so that
            // line is returned without a prefix.
            if (unregistered && !unlimitedDemo || isOne) {
                result.append(fixPrefix(substitutor, "  ${storage_tb_used:-0} of ${storage_tb:-0}   Storage TB ( Storage Base ${storage_basis_tb:-0.0} TB"
                                                     + " + Storage Extension ${storage_extension_tb:-0.0} TB ) (${usedStorage:-0.0} GB used)")).append("\n");
            } else {
                result.append("  ${storage_tb_used:-0.0} Storage TB (${usedStorage:-0.0} GB used)\n");
            }
            result.append("${lblsResults}").append("${easyArchiveTb}").append("${hpeCatalystTb}").append("${hpeCloudBank}").append("${hpeCatalystRep}").append("${sepSi3DedupTb}").append("${si3DedupReplication}")
                .append("${si3DedupClients}").append("${si3Immutable}");

            result.append("\n");
            // Sesam Bare System Recovery
            result.append("Sesam Bare System Recovery:\n\n").append("${bsrLinux}");
            // Community is excluded explicitly because it always counts as unregistered. An
            // unlimited demo shows the used count without a limit.
            if ((unregistered || isVolumeStorage) && !isCommunity) {
                result.append(unlimitedDemo ? "  ${bsr_pe_used:-0} BSR Windows\n" : "  ${bsr_pe_used:-0} of ${bsr_pe:-0}   BSR Windows\n");
            }
            result.append("${winBsrWorkstation}").append("${winBsrServer}");
            result.append("\n");
            // end Sesam Bare System Recovery
            // Database Modules
            result.append("Database Modules:\n\n").append("${level3Blocks}").append("${hclDomino}").append("${ibmUdb}").append("${informix}").append("${oracleDbAgent}").append("${oracleSids}")
                .append("${sap}").append("${sapAse}").append("${level2Blocks}").append("${jira}").append("${IMAPs}").append("${kopano}").append("${msDagNodes}").append("${sharepoint}")
                .append("${msSharepointGb}").append("${msSql}").append("${mySql}").append("${openLdap}").append("${groupWise}").append("${postgreSql}").append("${scalix}").append("${level1Blocks}")
                .append("${azureVmCount}").append("${vmEsxVmCount}").append("${citrixVmCount}").append("${hyperVmCount}").append("${rhevVmCount}").append("${oracleVmCount}").append("${kvmVmCount}")
                .append("${nebulaVmCount}").append("${proxmoxVmCount}").append("${nutanixVmCount}").append("${virtuozzoVmCount}");
            result.append("\n");
            // end Database Modules
        }
        if (!isUnit) {
            result.append("${oxInfo}");
        }
        // Ingres Database Modules
        result.append("${ingresInfo}");
        // End Ingres Database Modules
        // Mailbox Modules
        result.append("${mailboxes}");
        // end Mailbox Modules
        result.append("\n");
        if (LicenseUtils.isVisible(map, "disaster_recovery")) {
            result.append("- \"One Button Disaster Recovery\"\n");
        }
        // Encryption of the save sets is not allowed
        if (LicenseUtils.isVisible(map, "Encrypt_Disallowed")) {
            result.append("- Encryption of save sets is not allowed\n");
        }
        // Automatic Media Read Check is enabled
        if (LicenseUtils.isVisible(map, "Media_Read_Check")) {
            result.append("- Automatic Media Read Check is enabled\n");
        }
        // Because && binds tighter than ||, the section appears when the license text is non-blank
        // and not "0 timeout" (any case), or when sesamVersion is non-blank. The inner check then
        // decides whether the license line itself is added.
        if (StringUtils.isNotBlank(MapUtils.getString(map, "license")) && !Strings.CI.equals(MapUtils.getString(map, "license"), "0 timeout") || StringUtils.isNotBlank(MapUtils.getString(map, "sesamVersion"))) {
            result.append("\n");
            result.append("${sesamVersion}");
            if (StringUtils.isNotBlank(MapUtils.getString(map, "license")) && !Strings.CI.equals(MapUtils.getString(map, "license"), "0 timeout")) {
                result.append("${license}\n");
            }
        }

        result.append("${violations}\n");
        result.append("${reduce_warning}\n");
        // Placeholders are resolved only here, so any text appended through fixPrefix still holds
        // placeholders at this point and is filled in now.
        return substitutor.replace(result);
    }

    /**
     * Returns a prefix for the IP line instead of a boolean. An empty string means either there is
     * nothing to compare or the addresses match.
     */
    private String isIpValid(final Map<String, Object> map) {
        assert map != null;
        String ipAddresses = MapUtils.getString(map, "ipAddresses");
        String ipAddress = MapUtils.getString(map, "TCPIP");
        // With either value blank, or TCPIP equal to "unknown", no comparison is made and no
        // marker is shown.
        if (StringUtils.isBlank(ipAddresses) || StringUtils.isBlank(ipAddress) || Strings.CS.equals(ipAddress, "unknown")) {
            return "";
        }
        String[] addresses = StringUtils.split(ipAddresses, " ");
        String customer = MapUtils.getString(map, "CUSTOMER");
        String edition = MapUtils.getString(map, "Edition");
        boolean valid = false;
        // Since && binds tighter than ||, the first three customer names are always accepted,
        // while the other three are accepted only when Edition is exactly "ONE" (case-sensitive).
        if (Strings.CS.equalsAny(customer, "Community", "Customer_One", "Customer_Two") || Strings.CS.equalsAny(customer, "Customer_Three", "Customer_Four", "customer_five") && Strings.CS.equals(edition, "ONE")) {
            valid = true;
        }
        if (!valid) {
            valid = ArrayUtils.isNotEmpty(addresses) && Arrays.stream(addresses).filter(StringUtils::isNotBlank).map(StringUtils::trim).anyMatch(s -> Strings.CS.equals(s, ipAddress));
        }
        return valid ? "" : "! Values unequal: ";
    }

    /**
     * Resolves the line only to read its leading numbers. It returns a prefix plus the trimmed,
     * still-unresolved line, so the caller's final replace must still run on it.
     */
    private String fixPrefix(final StringSubstitutor substitutor, final String line) {
        assert substitutor != null;
        if (StringUtils.isBlank(line)) {
            return line;
        }
        String l = substitutor.replace(line);
        String s1;
        String s2;
        // With " of " present, s1 is the used value before it and s2 is the first word after it.
        // Otherwise only the first word is taken and there is no limit to compare.
        if (Strings.CS.contains(l, " of ")) {
            s1 = StringUtils.substringBefore(StringUtils.trim(l), " of ");
            s2 = StringUtils.substringBefore(StringUtils.substringAfter(StringUtils.trim(l), " of "), " ");
        } else {
            s1 = StringUtils.substringBefore(StringUtils.trim(l), " ");
            s2 = null;
        }
        // A non-numeric first value, such as a decimal or an unresolved placeholder, leaves the
        // line unchanged with no prefix.
        if (StringUtils.isBlank(s1) || !StringUtils.isNumeric(s1)) {
            return line;
        }
        long v1 = LicenseUtils.parseLong(s1);
        // Values 0 to 10 get two spaces, 11 to 99 get one, and 100 and above get none.
        String prefix = v1 >= 0 && v1 <= 10 ? "  " : v1 < 100 ? " " : "";
        if (StringUtils.isNotBlank(s2)) {
            long v2 = LicenseUtils.parseLong(s2);
            // When used exceeds the limit, "!" replaces the first padding character. For example,
            // " 5 of 3 Clients" gives s1=5 and s2=3, so the prefix changes from two spaces to "!
            // ", while 150 of 100 gives just "!".
            if (v1 > v2) {
                prefix = "!" + (StringUtils.length(prefix) >= 1 ? StringUtils.substring(prefix, 1) : "");
            }
        }
        return prefix + StringUtils.trim(line);
    }
}
