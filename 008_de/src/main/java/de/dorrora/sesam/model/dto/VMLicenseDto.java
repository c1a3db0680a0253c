/*
 * Collects a host inventory grouped by server and datacenter, together with aggregate host and VM
 * counters, and renders it all as a plain-text report in toString. The nested map
 * vSphereServerDataCenter holds, per server name, a map from datacenter name to entry strings.
 * toString pulls the ESX host name out of each entry and checks it against
 * vEsxStandAloneServerItems to decide whether the entry goes under its server heading or into a
 * standalone section printed after all servers. The counters are only stored and printed in the
 * summary; only the standalone count is computed here, from the list size.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VMLicenseDto implements Serializable {

    private static final long serialVersionUID = 1912033946939410347L;

    /**
     * Only reachable through its accessors; toString reads vSphereServerDataCenter and uses a
     * local variable of the same name instead.
     */
    private Map<String, List<String>> mDataCenter = new HashMap<String, List<String>>();
    /**
     * Maps server name to (datacenter name to entries); each entry must hold the host name between
     * its first '=' and the comma that follows it. The key "*ESX*" gets no heading in toString.
     */
    private Map<String, Map<String, List<String>>> vSphereServerDataCenter = new HashMap<String, Map<String, List<String>>>();
    /**
     * These counters are filled by callers and only echoed in the summary block of toString.
     */
    private int countESXServer = 0;
    private int completeESXCores = 0;
    private int completeESXSockets = 0;
    private long completeESXMemory = 0;
    private int countVM = 0;
    private int countDataCenter = 0;
    private int runningVM = 0;
    /* List of ESX servers without vCenter Server */
    private List<String> vEsxStandAloneServerItems = new ArrayList<String>();

    /**
     * @return the vSphereServerDataCenter
     */
    public Map<String, Map<String, List<String>>> getvSphereServerDataCenter() {
        return vSphereServerDataCenter;
    }

    /**
     * @param mVSDataCenter the vSphereServerDataCenter to set
     */
    public void setVSphereServerDataCenter(Map<String, Map<String, List<String>>> mVSDataCenter) {
        this.vSphereServerDataCenter = mVSDataCenter;
    }

    /**
     * @return the mDataCenter
     */
    @JsonIgnore
    public Map<String, List<String>> getmDataCenter() {
        return mDataCenter;
    }

    /**
     * @param mDataCenter the mDataCenter to set
     */
    public void setmDataCenter(Map<String, List<String>> mDataCenter) {
        this.mDataCenter = mDataCenter;
    }

    public int getCountESXServer() {
        return countESXServer;
    }

    public void setCountESXServer(int countESXServer) {
        this.countESXServer = countESXServer;
    }

    public void setCompleteESXCores(int completeESXCores) {
        this.completeESXCores = completeESXCores;
    }

    public int getCompleteESXCores() {
        return completeESXCores;
    }

    public void setCompleteESXSockets(int completeESXSockets) {
        this.completeESXSockets = completeESXSockets;
    }

    public int getCompleteESXSockets() {
        return completeESXSockets;
    }

    /**
     * Computed from the standalone list on each call, so a name listed twice is counted twice.
     */
    public int getCountESXStandalone() {
        return vEsxStandAloneServerItems.size();
    }

    public long getCompleteESXMemory() {
        return completeESXMemory;
    }

    public void setCompleteESXMemory(long completeESXMemory) {
        this.completeESXMemory = completeESXMemory;
    }

    public int getCountVM() {
        return countVM;
    }

    public void setCountVM(int countVM) {
        this.countVM = countVM;
    }

    public int getCountDataCenter() {
        return countDataCenter;
    }

    public void setCountDataCenter(int countDC) {
        this.countDataCenter = countDC;
    }

    public int getRunningVM() {
        return runningVM;
    }

    public void setRunningVM(int runningVM) {
        this.runningVM = runningVM;
    }

    @JsonIgnore
    public List<String> getvEsxStandAloneServerItems() {
        return vEsxStandAloneServerItems;
    }

    public void setvEsxStandAloneServerItems(List<String> vEsxStandAloneServerItems) {
        this.vEsxStandAloneServerItems = vEsxStandAloneServerItems;
    }


    /**
     * Walks servers, then their datacenters, then the entries, writing server sections directly
     * and collecting standalone lines for the end, then appends the summary.
     */
    @Override
    @JsonIgnore
    public String toString() {
        // Host names already written; a host that appears under several datacenters or servers is
        // printed only at its first occurrence in iteration order.
        List<String> printedESXServer = new ArrayList<String>();
        StringWriter sw = new StringWriter();
        PrintWriter out = new PrintWriter(sw);
        // Section order follows the map's key iteration order, which is unspecified for the
        // default HashMap.
        Set<String> setVS = vSphereServerDataCenter.keySet();
        Iterator<String> itVS = setVS.iterator();
        // Created lazily, so the standalone heading appears only when at least one standalone
        // entry was seen.
        StringBuilder sbESXStandAlone = null;
        while (itVS.hasNext()) {
            String vs = itVS.next();
            /* display '* vCenter xyz...' */
            if (!vs.equals("*ESX*"))
                out.println("* vCenter " + vs);
            Map<String, List<String>> mDataCenter = vSphereServerDataCenter.get(vs);
            Set<String> set = mDataCenter.keySet();
            Iterator<String> it = set.iterator();

            while (it.hasNext()) {
                String elem = it.next();
                boolean checkESX = false;
                boolean isESXStandAlone = true;
                List<String> v = mDataCenter.get(elem);

                // The datacenter heading depends on the first entry alone: if that host is
                // standalone, no heading is printed even when later hosts are not. An empty list
                // prints nothing.
                if (!v.isEmpty()) {
                    String str = v.get(0);
                    // For example, "ESX=host1,cores=8" yields "host1"; without a comma, or with
                    // the first comma before the first '=', substring throws
                    // StringIndexOutOfBoundsException.
                    String esxServer = str.substring(str.indexOf("=") + 1, str.indexOf(","));
                    if (!vEsxStandAloneServerItems.contains(esxServer)) {
                        /* display '** Datacenter=..' */
                        out.println("** Datacenter=" + elem);
                    }
                }

                for (int i = 0; i < v.size(); i++) {
                    String str = v.get(i);
                    String esxServer = str.substring(str.indexOf("=") + 1, str.indexOf(","));
                    // Overwritten for each entry, so after the loop it reflects only the
                    // datacenter's last entry.
                    isESXStandAlone = vEsxStandAloneServerItems.contains(esxServer);  /* esx without vcenter */
                    if (isESXStandAlone) {	/* standalone ESX */
                        if (sbESXStandAlone == null) {
                            sbESXStandAlone = new StringBuilder();
                            sbESXStandAlone.append("* Standalone ESX\n");
                        }
                        if (!printedESXServer.contains(esxServer)) {
                            printedESXServer.add(esxServer);
                            /* display '** ESX=..' */
                            sbESXStandAlone.append("** " + str + "\n");
                        }
                    } else {	/* esx with vcenter */
                        if (!printedESXServer.contains(esxServer)) {
                            // Non-standalone hosts under "*ESX*" are neither printed nor recorded,
                            // so a later server can still print them.
                            if (!vs.equals("*ESX*")) {
                                printedESXServer.add(esxServer);
                                out.println("  " + str);
                                checkESX = true;
                            }
                        }
                    }
                }
                // The blank separator is written only after a server's last datacenter, and only
                // when that datacenter printed a host and its last entry was not standalone.
                if (checkESX && !isESXStandAlone && !it.hasNext()) {
                    out.println("");
                }
            }
        }
        if (sbESXStandAlone != null) {
            // println adds a second newline after the builder's trailing "\n", which leaves a
            // blank line before the summary.
            out.println(sbESXStandAlone.toString());
        }
        out.println("********************************");
        out.println("*           SUMMARY            *");
        out.println("********************************");
        // The summary is printed even when the map is empty; "Number of CPUs" shows the core
        // total.
        out.println("Datacenter              : " + countDataCenter);
        out.println("Standalone ESX          : " + vEsxStandAloneServerItems.size());
        out.println("ESX Server              : " + countESXServer);
        out.println("Total memory            : " + completeESXMemory);
        out.println("Number of CPUs          : " + completeESXCores);
        out.println("Number of CPU sockets   : " + completeESXSockets);
        out.println("VM count                : " + countVM);
        out.println("Running VM count        : " + runningVM);
        return sw.toString();
    }
}
