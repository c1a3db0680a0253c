package de.dorrora.sesam.buffer.core.model.objects;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferLicenseInfoObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferLicenseInfoSummaryObject;
import de.dorrora.sesam.common.security.PasswordController;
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

/**
 * Lombok generates getters and setters, an empty and an all-args constructor, and a builder whose
 * methods carry the "with" prefix, for example withTotalDC(3).
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder(setterPrefix = "with")
public class DefaultBufferLicenseInfoSummaryObject extends AbstractSerializableAdaptable implements IBufferLicenseInfoSummaryObject {

    @JsonIgnore
    private static final long serialVersionUID = 7325363251747757992L;

    /**
     * These counters are filled in by print and printJson, not computed on read: each renderer
     * adds to them while walking the hosts.
     */
    private long totalDC;
    private long totalStandaloneESX;
    private long totalESX;
    private long totalMemory;
    private long totalCpuCount;
    private long totalSocketCount;
    private long totalVmCount;
    private long totalRunningVmCount;
    private int totalVCenters;

    @JsonIgnore
    private boolean obfuscate;
    @JsonIgnore
    private boolean obfuscateV2;

    /**
     * Source records for both renderers; checkCollections sorts this list in place. Because it is
     * final and initialized, Lombok leaves it out of the all-args constructor and the builder and
     * generates no setter, so records are added through the getter.
     */
    private final List<IBufferLicenseInfoObject> infoObjects = Collections.synchronizedList(new ArrayList<>());

    @Override
	public String print() {
        // Receives the HostAgent records that checkCollections does not place under any server.
        List<IBufferLicenseInfoObject> standaloneESX = new ArrayList<>();
        Map<String, Map<String, List<IBufferLicenseInfoObject>>> infoMap = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        // check collections
        checkCollections(standaloneESX, infoMap);
        if (!infoMap.isEmpty()) {
            List<String> serverNames = new ArrayList<>(infoMap.keySet());
            Collections.sort(serverNames);
            // totalVCenters is assigned, not added to: it becomes the number of distinct server
            // names, and the standalone count is added later. For example, 2 servers and 3
            // standalone hosts give 5.
            totalVCenters = serverNames.size();
            for (String serverName : serverNames) {
                sb.append("* vCenter ").append(obfuscate ? PasswordController.getInstance().encrypt(serverName.toCharArray(), RandomStringUtils.random(2, true, true)) : obfuscateV2 ? "virtual_machine-" : serverName).append("\n");
                Map<String, List<IBufferLicenseInfoObject>> dcMap = infoMap.get(serverName);
                if (dcMap != null && !dcMap.isEmpty()) {
                    List<String> dcNames = new ArrayList<>(dcMap.keySet());
                    Collections.sort(dcNames);
                    for (String dcName : dcNames) {
                        // A datacenter key can be the empty string, which checkCollections uses
                        // for blank datacenter names. That case prints "** Datacenter=" with
                        // nothing after it.
                        sb.append("** Datacenter=").append(obfuscate ? PasswordController.getInstance().encrypt(dcName.toCharArray(), RandomStringUtils.random(2, true, true)) : obfuscateV2 ? "virtual_machine-" : dcName).append("\n");
                        totalDC++;
                        List<IBufferLicenseInfoObject> infoList = dcMap.get(dcName);
                        if (CollectionUtils.isNotEmpty(infoList)) {
                            sortInfoList(infoList);
                            for (IBufferLicenseInfoObject info : infoList) {
                                // The flags are copied onto each record before its own print, so
                                // its output follows the same name rules. A record whose print is
                                // blank is still counted in the totals.
                                info.setObfuscate(obfuscate);
                                info.setObfuscateV2(obfuscateV2);
                                String s = info.print();
                                if (StringUtils.isNotBlank(s)) {
                                    sb.append(s);
                                    sb.append("\n");
                                }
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
        // Standalone hosts are printed in their own section after all servers, in the order
        // checkCollections collected them, not sorted.
        if (CollectionUtils.isNotEmpty(standaloneESX)) {
            sb.append("\n");
            sb.append("* Standalone ESX").append("\n");
            for (IBufferLicenseInfoObject info : standaloneESX) {
                info.setObfuscate(obfuscate);
                info.setObfuscateV2(obfuscateV2);
                String s = info.print();
                if (StringUtils.isNotBlank(s)) {
                    sb.append(s);
                    sb.append("\n");
                }
                totalCpuCount += info.getCpuCount();
                totalSocketCount += info.getSocketCount();
                totalMemory += info.getMemorySize();
                totalVmCount += info.getVmCount();
                totalRunningVmCount += info.getRunningVmCount();
            }
            // Each standalone host counts once as standalone ESX and once as ESX server. It also
            // raises totalVCenters, but adds no datacenter.
            totalStandaloneESX += standaloneESX.size();
            totalESX += standaloneESX.size();
            totalVCenters += standaloneESX.size();
        }
        sb.append("\n");
        sb.append("********************************").append("\n");
        sb.append("*           SUMMARY            *").append("\n");
        sb.append("********************************").append("\n");
        sb.append("Datacenter              : ").append(totalDC).append("\n");
        sb.append("Standalone ESX          : ").append(totalStandaloneESX).append("\n");
        sb.append("ESX Server              : ").append(totalESX).append("\n");
        // Memory is divided by 1024 twice using integer division: 3221225472 gives 3072, and any
        // remainder below 1048576 is dropped.
        sb.append("Total memory            : ").append(totalMemory / 1024 / 1024).append("\n");
        sb.append("Number of CPUs          : ").append(totalCpuCount).append("\n");
        sb.append("Number of CPU sockets   : ").append(totalSocketCount).append("\n");
        sb.append("VM count                : ").append(totalVmCount).append("\n");
        sb.append("Running VM count        : ").append(totalRunningVmCount).append("\n");
        sb.append("\n");
        return sb.toString();
    }

    @Override
    public VmSummary printJson() {
        // Builds the same hierarchy as print, but as objects. The name rules are applied here
        // directly because records are not asked to print themselves.
        VmSummary result = new VmSummary();
        List<VmCenter> vCenters = new ArrayList<>();
        List<IBufferLicenseInfoObject> standaloneESX = new ArrayList<>();
        HashMap<String, Map<String, List<IBufferLicenseInfoObject>>> infoMap = new HashMap<>();
        checkCollections(standaloneESX, infoMap);

        if (!infoMap.isEmpty()) {
            List<String> serverNames = new ArrayList<>(infoMap.keySet());
            Collections.sort(serverNames);
            for (String name : serverNames) {
                VmCenter vmCenter = new VmCenter();
                vmCenter.setName(obfuscate ? PasswordController.getInstance().encrypt(name.toCharArray(), RandomStringUtils.random(2, true, true)) : obfuscateV2 ? "virtual_machine-" : name);
                // vcenter is true for hosts grouped under a server and false for the standalone
                // entries built below.
                vmCenter.setVcenter(true);
                ArrayList<DataCenter> dataCenterList = new ArrayList<>();
                Map<String, List<IBufferLicenseInfoObject>> dcMap = infoMap.get(name);
                if (dcMap != null && !dcMap.isEmpty()) {
                    List<String> dcNames = new ArrayList<>(dcMap.keySet());
                    Collections.sort(dcNames);
                    for (String dataCenterName : dcNames) {
                        DataCenter dataCenter = new DataCenter();
                        dataCenter.setName(obfuscate ? PasswordController.getInstance().encrypt(dataCenterName.toCharArray(), RandomStringUtils.random(2, true, true)) : obfuscateV2 ? "virtual_machine-" : dataCenterName);
                        totalDC++;
                        ArrayList<EsxCenter> esxCentersList = new ArrayList<>();
                        List<IBufferLicenseInfoObject> infoList = dcMap.get(dataCenterName);
                        if (CollectionUtils.isNotEmpty(infoList)) {
                            sortInfoList(infoList);
                            for (IBufferLicenseInfoObject info : infoList) {
                                EsxCenter esxCenter = new EsxCenter();
                                esxCenter.setName(obfuscate ? PasswordController.getInstance().encrypt(info.getHostSystem().toCharArray(), RandomStringUtils.random(2, true, true)) : obfuscateV2 ? "virtual_machine-" : info.getHostSystem());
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
                            // esxCenters is set only when the datacenter has records, and
                            // setDataCenters only when the server has datacenters. Otherwise those
                            // properties keep whatever VmSummary's types default to.
                            dataCenter.setEsxCenters(esxCentersList);
                        }
                        dataCenterList.add(dataCenter);
                    }
                    vmCenter.setDataCenters(dataCenterList);
                }

                vCenters.add(vmCenter);
            }
        }
        // This is set before the standalone loop, which appends through result.getVmCenters().
        result.setVmCenters(vCenters);
        if (CollectionUtils.isNotEmpty(standaloneESX)) {
            // Each standalone host becomes its own VmCenter holding a single DataCenter. Both are
            // named "Standalone ESX" under the same name rules, and that DataCenter contains only
            // this host.
            for (IBufferLicenseInfoObject info : standaloneESX) {
                VmCenter vmCenter = new VmCenter();
                vmCenter.setVcenter(false);
                vmCenter.setName(obfuscate ? PasswordController.getInstance().encrypt("Standalone ESX".toCharArray(), RandomStringUtils.random(2, true, true)) : obfuscateV2 ? "virtual_machine-" : "Standalone ESX");
                ArrayList<DataCenter> datacentersList = new ArrayList<>();
                DataCenter dataCenter = new DataCenter();
                dataCenter.setName(obfuscate ? PasswordController.getInstance().encrypt("Standalone ESX".toCharArray(), RandomStringUtils.random(2, true, true)) : obfuscateV2 ? "virtual_machine-" : "Standalone ESX");
                ArrayList<EsxCenter> esxCentersList = new ArrayList<>();
                EsxCenter esxCenter = new EsxCenter();
                esxCenter.setName(obfuscate ? PasswordController.getInstance().encrypt(info.getHostSystem().toCharArray(), RandomStringUtils.random(2, true, true)) : obfuscateV2 ? "virtual_machine-" : info.getHostSystem());
                esxCenter.setVersion(info.getVersion());
                esxCenter.setSize(info.getMemorySize());
                esxCenter.setCpuCount(info.getCpuCount());
                esxCenter.setSocketCount(info.getSocketCount());
                esxCenter.setFrequency(info.getFrequency());
                esxCenter.setCountVm(info.getVmCount());
                esxCenter.setRunningVm(info.getRunningVmCount());
                esxCentersList.add(esxCenter);
                dataCenter.setEsxCenters(esxCentersList);
                datacentersList.add(dataCenter);
                vmCenter.setDataCenters(datacentersList);
                result.getVmCenters().add(vmCenter);
                totalCpuCount += info.getCpuCount();
                totalSocketCount += info.getSocketCount();
                totalMemory += info.getMemorySize();
                totalVmCount += info.getVmCount();
                totalRunningVmCount += info.getRunningVmCount();
            }
            totalStandaloneESX += standaloneESX.size();
            totalESX += standaloneESX.size();
            // totalVCenters is raised here, but the result only receives the eight totals set
            // below.
            totalVCenters += standaloneESX.size();
        }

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

	/**
	 * Fills the two collections the caller passes in, which are expected to be empty. The sort
	 * moves HostAgent records ahead of all others; List.sort is stable, so the relative order is
	 * otherwise kept, and a pair involving null compares as equal.
	 */
	private void checkCollections(List<IBufferLicenseInfoObject> standaloneESX, Map<String, Map<String, List<IBufferLicenseInfoObject>>> infoMap) {
		if (CollectionUtils.isNotEmpty(infoObjects)) {
		    infoObjects.sort((o1, o2) -> {
		        if (o1 != null && o2 != null) {
		            if (StringUtils.equals(o1.getApiType(), "HostAgent") && !StringUtils.equals(o2.getApiType(), "HostAgent")) {
		                return -1;
		            } else if (StringUtils.equals(o2.getApiType(), "HostAgent") && !StringUtils.equals(o1.getApiType(), "HostAgent")) {
		                return 1;
		            }
		        }
		        return 0;
		    });
		    // create map structure
		    for (IBufferLicenseInfoObject o : infoObjects) {
		        // A HostAgent record goes to standaloneESX the first time it is seen. If an equal
		        // record appears again, it is already in that list, so it falls through to server
		        // grouping, and the remove below then takes it out of standaloneESX.
		        if (StringUtils.equals(o.getApiType(), "HostAgent") && !CollectionUtils.containsAny(standaloneESX, o)) {
		            standaloneESX.add(o);
		            continue;
		        }
		        final String serverName = o.getServerName();
		        // A non-HostAgent record with a blank server name lands in neither output, so it
		        // is neither printed nor counted.
		        if (StringUtils.isNotBlank(serverName)) {
		            Map<String, List<IBufferLicenseInfoObject>> dcMap = infoMap.computeIfAbsent(serverName, k -> new HashMap<>());
		            assert dcMap != null;
		            String dcName = o.getDatacenter();
		            // Null, empty and whitespace datacenter names all collapse into the
		            // empty-string key, so such records share one group.
		            if (StringUtils.isBlank(dcName)) {
		                dcName = "";
		            }
		            final List<IBufferLicenseInfoObject> infoList = dcMap.computeIfAbsent(dcName, k -> new ArrayList<>());
		            assert infoList != null;
		            // A record equal to one already in its group is added only once, which keeps
		            // duplicates from being counted twice.
		            if (!CollectionUtils.containsAny(infoList, o)) {
		                infoList.add(o);
		                standaloneESX.remove(o);
		            }
		        }
		    }
		}
	}

    /**
     * Sorts in place by host system name. Null records and blank names come first and tie with
     * each other; the rest use plain string order, so "esx10" sorts before "esx2".
     */
    private void sortInfoList(List<IBufferLicenseInfoObject> infoList) {
        infoList.sort((o1, o2) -> {
            if ((o1 == null || StringUtils.isBlank(o1.getHostSystem())) && (o2 == null || StringUtils.isBlank(o2.getHostSystem()))) {
                return 0;
            } else if (o1 == null || StringUtils.isBlank(o1.getHostSystem())) {
                return -1;
            } else if (o2 == null || StringUtils.isBlank(o2.getHostSystem())) {
                return 1;
            } else {
                return StringUtils.compare(o1.getHostSystem(), o2.getHostSystem());
            }
        });
    }
}
