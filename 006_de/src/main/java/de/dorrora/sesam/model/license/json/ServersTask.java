package de.dorrora.sesam.model.license.json;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.dorrora.sesam.model.license.dto.AllServersDto;
import de.dorrora.sesam.model.license.utils.LicenseUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * Class for importing information about Citrix XenServer Nutanix AHV etc.
 */
@Getter
@NoArgsConstructor
public class ServersTask {

    private int configured = 0;

    private int used;

    private int total;

    /**
     * These two counts stay null unless the map constructor is used.
     */
    private Integer microsoftExchange = null;

    private Integer microsoftExtension = null;

    /**
     * Serialized under "clients", the same key ServersVms uses for its list.
     */
    @JsonProperty("clients")
    private List<NameTasksServers> servers;

    /**
     * Constructor for the models Citrix XenServer, Nutanix AHV etc.
     *
     * @param serversList list with servers information
     * @param serversUsed the number of used licenses
     * @param serversMax  the total number of licenses
     * @param obfuscateV2 flag for obfuscating
     */
    public ServersTask(final List<AllServersDto> serversList, final String serversUsed, final String serversMax, boolean obfuscateV2) {
        used = LicenseUtils.parseInt(serversUsed);
        total = LicenseUtils.parseInt(serversMax);

        collectListInternal(serversList, obfuscateV2);
    }

    /**
     * Constructor reading the license counts from a systems map
     *
     * @param serversList list with servers gathered from sesam
     * @param sysMap      a map specified with systems information
     * @param obfuscate   flag for obfuscating
     */
    public ServersTask(List<AllServersDto> serversList, Map<String, Object> sysMap, boolean obfuscate) {
        used = LicenseUtils.parseInt(LicenseUtils.mapGetNonNull(sysMap, "exchange_nodes_used").toString());
        total = LicenseUtils.parseInt(LicenseUtils.mapGetNonNull(sysMap, "exchange_nodes").toString());
        microsoftExchange = LicenseUtils.parseInt(LicenseUtils.mapGetNonNull(sysMap, "msexchange_used").toString());
        microsoftExtension = LicenseUtils.parseInt(LicenseUtils.mapGetNonNull(sysMap, "dag_member").toString());
        collectListInternal(serversList, obfuscate);
    }

    private void collectListInternal(List<AllServersDto> serversList, boolean obfuscate) {
        // With null or empty input, servers is empty and configured stays 0.
        if (serversList == null || serversList.size() == 0) {
            servers = Collections.emptyList();
        } else {
            // The TreeSet removes duplicates and sorts the names, so configured counts distinct
            // sources. For example, entries A/t1, A/t2 and B/t1 give configured 2.
            TreeSet<String> sourceSet = serversList
                    .stream()
                    .map(AllServersDto::getSourceName)
                    .collect(Collectors.toCollection(TreeSet::new));

            configured = sourceSet.size();
            List<NameTasksServers> serversResult = new ArrayList<>();

            sourceSet.forEach(name -> {
                // Collects all tasks of one source, ordered by task name. Duplicate task names are
                // kept.
                List<String> tasks =
                        serversList
                                .stream()
                                .filter(s -> name.equals(s.getSourceName()))
                                .sorted(Comparator.comparing(AllServersDto::getTask))
                                .map(AllServersDto::getTask)
                                .collect(Collectors.toList());
                if (obfuscate) {
                    // Hides the task names but keeps their count per source.
                    tasks = Collections.nCopies(tasks.size(), "task-");
                }
                serversResult.add(new NameTasksServers(obfuscate ? "client-" : name, tasks));
            });

            servers = serversResult;
        }
    }
}
