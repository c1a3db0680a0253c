package de.dorrora.sesam.buffer.core.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferLicenseInfoObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferLicenseInfoSummaryObject;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.model.core.AbstractSerializableAdaptable;
import de.dorrora.sesam.model.core.license.DataCenter;
import de.dorrora.sesam.model.core.license.EsxCenter;
import de.dorrora.sesam.model.core.license.VmCenter;
import de.dorrora.sesam.model.core.license.VmSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * The all-args constructor and builder cover the mutable fields only; infoObjects is final and
 * initialised inline, so it is always a fresh empty list that callers fill through its getter.
 */
@NoArgsConstructor
@AllArgsConstructor
@Builder(setterPrefix = "with")
public class DefaultBufferLicenseInfoSummaryObject extends AbstractSerializableAdaptable implements IBufferLicenseInfoSummaryObject {

    @JsonIgnore
    private static final long serialVersionUID = 7325363251747757992L;
    /**
     * Each total is a field rather than a local, and neither print nor printJson resets it, so
     * calling print and then printJson on one object reports every count twice.
     */
    @Getter @Setter
    private long totalDC;
    @Getter @Setter
    private long totalStandaloneESX;
    @Getter @Setter
    private long totalESX;
    @Getter @Setter
    private long totalMemory;
    @Getter @Setter
    private long totalCpuCount;
    @Getter @Setter
    private long totalSocketCount;
    @Getter @Setter
    private long totalVmCount;
    @Getter @Setter
    private long totalRunningVmCount;
    /**
     * print overwrites this with the number of vCenter names and then adds the standalone host
     * count; printJson only adds the standalone count and never copies it into its result.
     */
    @Getter @Setter
    private int totalVCenters;
    @Getter @Setter
    @JsonIgnore
    private boolean obfuscate;
    @Getter @Setter
    @JsonIgnore
    private boolean obfuscateV2;
    /**
     * The getter returns this live list, and checkCollections sorts it in place, so callers see
     * its order change after a report is produced.
     */
    @Getter
    private final List<IBufferLicenseInfoObject> infoObjects = Collections.synchronizedList(new ArrayList<>());

    @Override
    public String print() {
        List<IBufferLicenseInfoObject> standaloneESX = new ArrayList<>();
        Map<String, Map<String, List<IBufferLicenseInfoObject>>> infoMap = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        // Fills the two empty collections passed in; nothing else in this method reads infoObjects
        // directly.
        checkCollections(standaloneESX, infoMap);
        if(!infoMap.isEmpty()) {
            ArrayList<String> serverNames = new ArrayList<>(infoMap.keySet());
            Collections.sort(serverNames);
            // Plain assignment, unlike the += used for the standalone hosts below; with three
            // server names and two standalone hosts the final value is 5.
            totalVCenters = serverNames.size();
            for(String serverName : serverNames) {
                sb.append("* vCenter ").append(obfuscate ? EncryptUtils.getInstance().encrypt(serverName.toCharArray(), RandomStringUtils.secure().next(2, true, true)) : obfuscateV2 ? "virtual_machine-" : serverName).append("\n");
                Map<String, List<IBufferLicenseInfoObject>> dcMap = infoMap.get(serverName);
                if(dcMap != null && !dcMap.isEmpty()) {
                    ArrayList<String> dcNames = new ArrayList<>(dcMap.keySet());
                    Collections.sort(dcNames);
                    for(String dcName : dcNames) {
                        sb.append("** Datacenter=").append(obfuscate ? EncryptUtils.getInstance().encrypt(dcName.toCharArray(), RandomStringUtils.secure().next(2, true, true)) : obfuscateV2 ? "virtual_machine-" : dcName).append("\n");
                        // Counted even when the datacenter's host list is empty, so a datacenter
                        // with no hosts still adds to the summary.
                        totalDC++;
                        List<IBufferLicenseInfoObject> infoList = dcMap.get(dcName);
                        if(CollectionUtils.isNotEmpty(infoList)) {
                            // Sorts the list held in the map, which only lives for this call, so
                            // the shared infoObjects order is not touched here.
                            sortInfoList(infoList);
                            for(IBufferLicenseInfoObject info : infoList) {
                                // The flags are pushed into each info object before its own print
                                // runs, so its text follows this summary's settings and not
                                // whatever it held before.
                                info.setObfuscate(obfuscate);
                                info.setObfuscateV2(obfuscateV2);
                                String s = info.print();
                                // A blank host text is skipped, but the host's counts below are
                                // still added to the totals.
                                if(StringUtils.isNotBlank(s)) {
                                    sb.append(s);
                                    sb.append("\n");
                                }
                                // The totals are added after the text, whatever print returned.
                                totalESX++;
                                totalCpuCount += info.getCpuCount();
                                totalSocketCount += info.getSocketCount();
                                totalMemory += info.getMemorySize();
                                totalVmCount += info.getVmCount();
                                totalRunningVmCount += info.getRunningVmCount();
                            }
                        }
                    }
                }
            }
        }
        // Standalone hosts are listed after all vCenters under one heading, in the order
        // checkCollections left them, which is their order in infoObjects and not sorted by name.
        if(CollectionUtils.isNotEmpty(standaloneESX)) {
            sb.append("\n");
            sb.append("* Standalone ESX\n");
            for(IBufferLicenseInfoObject info : standaloneESX) {
                info.setObfuscate(obfuscate);
                info.setObfuscateV2(obfuscateV2);
                String s = info.print();
                if(StringUtils.isNotBlank(s)) {
                    sb.append(s);
                    sb.append("\n");
                }
                totalCpuCount += info.getCpuCount();
                totalSocketCount += info.getSocketCount();
                totalMemory += info.getMemorySize();
                totalVmCount += info.getVmCount();
                totalRunningVmCount += info.getRunningVmCount();
            }
            // The standalone count goes into three totals at once, so two standalone hosts raise
            // standalone ESX, ESX server and vCenter counts by 2 each.
            totalStandaloneESX += standaloneESX.size();
            totalESX += standaloneESX.size();
            totalVCenters += standaloneESX.size();
        }
        sb.append("\n");
        sb.append("********************************\n");
        sb.append("*           SUMMARY            *\n");
        sb.append("********************************\n");
        sb.append("Datacenter              : ").append(totalDC).append("\n");
        sb.append("Standalone ESX          : ").append(totalStandaloneESX).append("\n");
        sb.append("ESX Server              : ").append(totalESX).append("\n");
        // Two integer divisions by 1024 truncate: a total of 5,000,000 gives 4882 and then 4.
        sb.append("Total memory            : ").append(totalMemory / 1024 / 1024).append("\n");
        sb.append("Number of CPUs          : ").append(totalCpuCount).append("\n");
        sb.append("Number of CPU sockets   : ").append(totalSocketCount).append("\n");
        sb.append("VM count                : ").append(totalVmCount).append("\n");
        sb.append("Running VM count        : ").append(totalRunningVmCount).append("\n");
        sb.append("\n");
        return sb.toString();
    }

    /**
     * Builds the same hierarchy as print, but as VmCenter, DataCenter and EsxCenter objects, and
     * copies the totals into the VmSummary at the end.
     */
    @Override
    public VmSummary printJson() {
        VmSummary result = new VmSummary();
        ArrayList<VmCenter> vCenters = new ArrayList<>();
        ArrayList<IBufferLicenseInfoObject> standaloneESX = new ArrayList<>();
        HashMap<String, Map<String, List<IBufferLicenseInfoObject>>> infoMap = new HashMap<>();
        // Uses the same grouping as print, so both outputs share the HostAgent split and the
        // server and datacenter keys.
        checkCollections(standaloneESX, infoMap);
        if(!infoMap.isEmpty()) {
            ArrayList<String> serverNames = new ArrayList<>(infoMap.keySet());
            Collections.sort(serverNames);
            for(String name : serverNames) {
                VmCenter vmCenter = new VmCenter();
                vmCenter.setName(obfuscate ? EncryptUtils.getInstance().encrypt(name.toCharArray(), RandomStringUtils.secure().next(2, true, true)) : obfuscateV2 ? "virtual_machine-" : name);
                // Marks entries that came from the server map; standalone hosts get false below.
                vmCenter.setVcenter(true);
                ArrayList<DataCenter> dataCenterList = new ArrayList<>();
                Map<String, List<IBufferLicenseInfoObject>> dcMap = infoMap.get(name);
                if (dcMap != null && !dcMap.isEmpty()) {
                    ArrayList<String> dcNames = new ArrayList<>(dcMap.keySet());
                    Collections.sort(dcNames);
                    for(String dataCenterName : dcNames) {
                        DataCenter dataCenter = new DataCenter();
                        dataCenter.setName(obfuscate ? EncryptUtils.getInstance().encrypt(dataCenterName.toCharArray(), RandomStringUtils.secure().next(2, true, true)) : obfuscateV2 ? "virtual_machine-" : dataCenterName);
                        totalDC++;
                        ArrayList<EsxCenter> esxCentersList = new ArrayList<>();
                        List<IBufferLicenseInfoObject> infoList = dcMap.get(dataCenterName);
                        if(CollectionUtils.isNotEmpty(infoList)) {
                            sortInfoList(infoList);
                            for(IBufferLicenseInfoObject info : infoList) {
                                EsxCenter esxCenter = new EsxCenter();
                                esxCenter.setName(obfuscate ? EncryptUtils.getInstance().encrypt(info.getHostSystem().toCharArray(), RandomStringUtils.secure().next(2, true, true)) : obfuscateV2 ? "virtual_machine-" : info.getHostSystem());
                                esxCenter.setVersion(info.getVersion());
                                esxCenter.setSize(info.getMemorySize());
                                esxCenter.setCpuCount(info.getCpuCount());
                                esxCenter.setSocketCount(info.getSocketCount());
                                esxCenter.setFrequency(info.getFrequency());
                                esxCenter.setCountVm(info.getVmCount());
                                esxCenter.setRunningVm(info.getRunningVmCount());
                                esxCentersList.add(esxCenter);
                                totalESX++;
                                totalCpuCount += info.getCpuCount();
                                totalSocketCount += info.getSocketCount();
                                totalMemory += info.getMemorySize();
                                totalVmCount += info.getVmCount();
                                totalRunningVmCount += info.getRunningVmCount();
                            }
                            // Only set when the datacenter has hosts; an empty datacenter is still
                            // added to the list but keeps whatever EsxCenter list DataCenter
                            // starts with.
                            dataCenter.setEsxCenters(esxCentersList);
                        }
                        dataCenterList.add(dataCenter);
                    }
                    vmCenter.setDataCenters(dataCenterList);
                }
                vCenters.add(vmCenter);
            }
        }
        // Set before the standalone loop because that loop appends to the same list through
        // result.getVmCenters().
        result.setVmCenters(vCenters);
        if(CollectionUtils.isNotEmpty(standaloneESX)) {
            for(IBufferLicenseInfoObject info : standaloneESX) {
                // Each standalone host becomes its own VmCenter with a single "Standalone ESX"
                // datacenter holding that one host, so three standalone hosts add three VmCenter
                // entries.
                VmCenter vmCenter = new VmCenter();
                vmCenter.setVcenter(false);
                vmCenter.setName(obfuscate ? EncryptUtils.getInstance().encrypt("Standalone ESX".toCharArray(), RandomStringUtils.secure().next(2, true, true)) : obfuscateV2 ? "virtual_machine-" : "Standalone ESX");
                ArrayList<DataCenter> dataCenterList = new ArrayList<>();
                DataCenter dataCenter = new DataCenter();
                dataCenter.setName(obfuscate ? EncryptUtils.getInstance().encrypt("Standalone ESX".toCharArray(), RandomStringUtils.secure().next(2, true, true)) : obfuscateV2 ? "virtual_machine-" : "Standalone ESX");
                ArrayList<EsxCenter> esxCentersList = new ArrayList<>();
                EsxCenter esxCenter = new EsxCenter();
                esxCenter.setName(obfuscate ? EncryptUtils.getInstance().encrypt(info.getHostSystem().toCharArray(), RandomStringUtils.secure().next(2, true, true)) : obfuscateV2 ? "virtual_machine-" : info.getHostSystem());
                esxCenter.setVersion(info.getVersion());
                esxCenter.setSize(info.getMemorySize());
                esxCenter.setCpuCount(info.getCpuCount());
                esxCenter.setSocketCount(info.getSocketCount());
                esxCenter.setFrequency(info.getFrequency());
                esxCenter.setCountVm(info.getVmCount());
                esxCenter.setRunningVm(info.getRunningVmCount());
                esxCentersList.add(esxCenter);
                dataCenter.setEsxCenters(esxCentersList);
                dataCenterList.add(dataCenter);
                vmCenter.setDataCenters(dataCenterList);
                result.getVmCenters().add(vmCenter);
                // Unlike the vCenter branch, totalESX is not raised per host here; it is raised
                // once by the list size after the loop.
                totalCpuCount += info.getCpuCount();
                totalSocketCount += info.getSocketCount();
                totalMemory += info.getMemorySize();
                totalVmCount += info.getVmCount();
                totalRunningVmCount += info.getRunningVmCount();
            }
            totalStandaloneESX += standaloneESX.size();
            totalESX += standaloneESX.size();
            totalVCenters += standaloneESX.size();
        }
        // totalVCenters is not among the values copied into the result.
        result.setTotalCpuCount(totalCpuCount);
        result.setTotalDC(totalDC);
        result.setTotalESX(totalESX);
        result.setTotalMemory(totalMemory);
        result.setTotalRunningVmCount(totalRunningVmCount);
        result.setTotalSocketCount(totalSocketCount);
        result.setTotalStandaloneESX(totalStandaloneESX);
        result.setTotalVmCount(totalVmCount);
        return result;
    }

    // Splits the info objects into standalone host agents and a map of server name -> datacenter -> hosts
    private void checkCollections(List<IBufferLicenseInfoObject> standaloneESX, Map<String, Map<String, List<IBufferLicenseInfoObject>>> infoMap) {
        // Nothing is added to either collection when infoObjects is null or empty, and both
        // methods then print only the summary.
        if(!CollectionUtils.isNotEmpty(this.infoObjects)) return;
        // List.sort is stable, so this comparator only moves "HostAgent" entries ahead of the rest
        // and keeps the original order within each group; null entries compare as equal to
        // anything.
        this.infoObjects.sort((o1, o2) -> {
            if(o1 != null && o2 != null) {
                if(Strings.CS.equals(o1.getApiType(), "HostAgent") && !Strings.CS.equals(o2.getApiType(), "HostAgent")) {
                    return -1;
                } else if(Strings.CS.equals(o2.getApiType(), "HostAgent") && !Strings.CS.equals(o1.getApiType(), "HostAgent")) {
                    return 1;
                }
            }
            return 0;
        });
        for(IBufferLicenseInfoObject o : this.infoObjects) {
            // A HostAgent object already in the standalone list (the same object listed twice)
            // falls through to the server grouping instead of being added again.
            if(Strings.CS.equals(o.getApiType(), "HostAgent") && !CollectionUtils.containsAny(standaloneESX, o)) {
                standaloneESX.add(o);
                continue;
            }
            String serverName = o.getServerName();
            // Entries without a server name are dropped from the report entirely and add nothing
            // to any total.
            if(StringUtils.isBlank(serverName)) continue;
            Map<String, List<IBufferLicenseInfoObject>> dcMap = infoMap.computeIfAbsent(serverName, k -> new HashMap<>());
            assert dcMap != null;
            String dcName = o.getDatacenter();
            // Blank datacenter names are merged under the empty key, so all such hosts of one
            // server share one datacenter entry.
            if(StringUtils.isBlank(dcName)) dcName = "";
            List<IBufferLicenseInfoObject> infoList = dcMap.computeIfAbsent(dcName, k -> new ArrayList<>());
            assert infoList != null;
            // containsAny checks by equality, so an entry that is already in this datacenter list
            // is not added twice.
            if(!CollectionUtils.containsAny(infoList, o)) {
                infoList.add(o);
                // Moves a repeated HostAgent out of the standalone list once it has a place under
                // a server; for other entries this remove finds nothing.
                standaloneESX.remove(o);
            }
        }
    }

    // Sorts by host system name; entries without a host system come first
    private void sortInfoList(List<IBufferLicenseInfoObject> infoList) {
        // Entries that are null or have a blank host system all compare equal to each other and
        // sort before named ones, and the rest sort by case-sensitive string order, so "Esx2"
        // comes before "esx1".
        infoList.sort((o1, o2) -> {
            if((o1 == null || StringUtils.isBlank(o1.getHostSystem())) && (o2 == null || StringUtils.isBlank(o2.getHostSystem()))) return 0;
            else if(o1 == null || StringUtils.isBlank(o1.getHostSystem())) return -1;
            else if(o2 == null || StringUtils.isBlank(o2.getHostSystem())) return 1;
            else return Strings.CS.compare(o1.getHostSystem(), o2.getHostSystem());
        });
    }
}
