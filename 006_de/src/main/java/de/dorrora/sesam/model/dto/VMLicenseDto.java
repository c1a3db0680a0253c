/*
 * Holds ESX inventory counters, a nested map of vCenter, datacenter and ESX entries, and a list of
 * standalone ESX server names, and renders all of them as a text report in toString. Callers fill
 * the maps, the list and the counters through setters, and nothing in the class computes the
 * totals. toString walks every vCenter and datacenter and prints each ESX server at most once.
 * Standalone servers are gathered into a separate block that is printed after all vCenters, and a
 * summary of the counters follows at the end.
 */
package de.dorrora.sesam.model.dto;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class VMLicenseDto implements Serializable {

    private static final long serialVersionUID = 1L;

    Map<String, Vector<String>> mDataCenter = new HashMap<String, Vector<String>>();
    /**
     * The outer key is the vCenter name shown in the report, or the marker *ESX*. Each inner map
     * goes from a datacenter name to entries whose server name sits between the first '=' and the
     * first ','. toString dereferences inner maps and vectors without checks, so they must not be
     * null.
     */
    Map<String, Map<String, Vector<String>>> mVSDataCenter = new HashMap<String, Map<String, Vector<String>>>();
    /**
     * This and the counters below are printed in the summary exactly as set; the class never
     * updates them.
     */
    int countESXServer = 0;
    int completeESXCores = 0;
    long completeESXMemory = 0;
    int countVM = 0;
    int countDC = 0;
    int runningVM = 0;
    /**
     * toString compares these names with the server name cut out of each entry. Its size is the
     * Standalone ESX figure, so a name added twice counts twice.
     */
    private List<String> vEsxStandAloneServerItems = new ArrayList<String>();

    /**
     * @return the mDataCenter
     */
    public Map<String, Vector<String>> getmDataCenter() {
        return mDataCenter;
    }

    /**
     * @param mDataCenter
     *            the mDataCenter to set
     */
    public void setmDataCenter(final Map<String, Vector<String>> mDataCenter) {
        this.mDataCenter = mDataCenter;
    }

    /**
     * @return the mVSDataCenter
     */
    public Map<String, Map<String, Vector<String>>> getmVSDataCenter() {
        return mVSDataCenter;
    }

    /**
     * @param mVSDataCenter
     *            the mVSDataCenter to set
     */
    public void setmVSDataCenter(final Map<String, Map<String, Vector<String>>> mVSDataCenter) {
        this.mVSDataCenter = mVSDataCenter;
    }

    /**
     * @return the countESXServer
     */
    public int getCountESXServer() {
        return countESXServer;
    }

    /**
     * @param countESXServer
     *            the countESXServer to set
     */
    public void setCountESXServer(final int countESXServer) {
        this.countESXServer = countESXServer;
    }

    /**
     * @return the completeESXCores
     */
    public int getCompleteESXCores() {
        return completeESXCores;
    }

    /**
     * @param completeESXCores
     *            the completeESXCores to set
     */
    public void setCompleteESXCores(final int completeESXCores) {
        this.completeESXCores = completeESXCores;
    }

    /**
     * @return the completeESXMemory
     */
    public long getCompleteESXMemory() {
        return completeESXMemory;
    }

    /**
     * @param completeESXMemory
     *            the completeESXMemory to set
     */
    public void setCompleteESXMemory(final long completeESXMemory) {
        this.completeESXMemory = completeESXMemory;
    }

    /**
     * @return the countVM
     */
    public int getCountVM() {
        return countVM;
    }

    /**
     * @param countVM
     *            the countVM to set
     */
    public void setCountVM(final int countVM) {
        this.countVM = countVM;
    }

    /**
     * @return the countDC
     */
    public int getCountDC() {
        return countDC;
    }

    /**
     * @param countDC
     *            the countDC to set
     */
    public void setCountDC(final int countDC) {
        this.countDC = countDC;
    }

    /**
     * @return the runningVM
     */
    public int getRunningVM() {
        return runningVM;
    }

    /**
     * @param runningVM
     *            the runningVM to set
     */
    public void setRunningVM(final int runningVM) {
        this.runningVM = runningVM;
    }

    /**
     * @return the vEsxStandAloneServerItems
     */
    public List<String> getvEsxStandAloneServerItems() {
        // Returns the stored list itself rather than a copy, so a caller's changes alter later
        // toString output.
        return this.vEsxStandAloneServerItems;
    }

    /**
     * @param vlEsxStandAloneServerItems
     *            the vEsxStandAloneServerItems to set
     */
    public void setvEsxStandAloneServerItems(final Vector<String> vlEsxStandAloneServerItems) {

        // A Vector is a List, so it is stored directly and stays shared with the caller.
        this.vEsxStandAloneServerItems = vlEsxStandAloneServerItems;
    }

    @Override
    public String toString() {
        // Shared across all vCenters and datacenters, so a server listed in several places is
        // printed only at its first occurrence.
        Vector<String> printedESXServer = new Vector<String>();

        StringWriter sw = new StringWriter();
        PrintWriter out = new PrintWriter(sw);
        // With the default HashMap, iteration order is not fixed, so vCenters and datacenters may
        // appear in any order.
        Set<String> setVS = mVSDataCenter.keySet();
        Iterator<String> itVS = setVS.iterator();
        // Created only when the first standalone entry appears, so the Standalone ESX heading is
        // printed only if at least one such server exists.
        StringBuffer sbESXStandAlone = null;
        while (itVS.hasNext()) {
            String vs = itVS.next();
            // The *ESX* key gets no vCenter heading, and further down its non-standalone entries
            // are not printed either.
            if (!vs.equals("*ESX*")) {
                out.println("* vCenter " + vs);
            }
            // This local hides the field of the same name; here it is the inner map of the current
            // vCenter.
            Map<String, Vector<String>> mDataCenter = mVSDataCenter.get(vs);
            Set<String> set = mDataCenter.keySet();
            Iterator<String> it = set.iterator();
            while (it.hasNext()) {
                String elem = it.next();
                boolean checkESX = false;
                boolean isESXStandAlone = true;
                Vector<String> v = mDataCenter.get(elem);
                // The datacenter heading depends only on the first entry: if that server is
                // standalone, the heading is left out even when later entries are not standalone.
                if (!v.isEmpty()) {
                    String str = v.get(0);
                    // For example, "host=esx01,cpu=8" yields esx01. An entry with no ',' after the
                    // '=' makes substring throw StringIndexOutOfBoundsException, and an entry with
                    // no '=' is cut from position 0.
                    String esxServer = str.substring(str.indexOf("=") + 1, str.indexOf(","));
                    if (!vEsxStandAloneServerItems.contains(esxServer)) {
                        out.println("** Datacenter=" + elem);
                    }
                }
                for (int i = 0; i < v.size(); i++) {
                    String str = v.get(i);
                    String esxServer = str.substring(str.indexOf("=") + 1, str.indexOf(","));
                    isESXStandAlone = vEsxStandAloneServerItems.contains(esxServer);
                    // Standalone entries go to the deferred block, each server once. Other entries
                    // print indented under their datacenter unless the server was already printed
                    // or the key is *ESX*.
                    if (isESXStandAlone) {
                        if (sbESXStandAlone == null) {
                            sbESXStandAlone = new StringBuffer();
                            sbESXStandAlone.append("* Standalone ESX\n");
                        }
                        if (!printedESXServer.contains(esxServer)) {
                            printedESXServer.addElement(esxServer);
                            sbESXStandAlone.append("** " + str + "\n");
                        }
                    } else if (!printedESXServer.contains(esxServer) && !vs.equals("*ESX*")) {
                        printedESXServer.addElement(esxServer);
                        out.println("  " + str);
                        checkESX = true;
                    }
                }
                // A blank line follows a vCenter's last datacenter only if that datacenter printed
                // an entry; isESXStandAlone reflects only the final entry checked.
                if (checkESX && !isESXStandAlone && !it.hasNext()) {
                    out.println("");
                }
            }
        }
        if (sbESXStandAlone != null) {
            // Each line in the buffer already ends in \n, and println adds one more line break
            // after the block.
            out.println(sbESXStandAlone.toString());
        }
        out.println("********************************");
        out.println("*           SUMMARY            *");
        out.println("********************************");
        out.println("Datacenter       : " + countDC);
        // This figure is counted from the list itself, while the other figures are values supplied
        // through the setters.
        out.println("Standalone ESX   : " + vEsxStandAloneServerItems.size());
        out.println("ESX Server       : " + countESXServer);
        out.println("Total memory     : " + completeESXMemory);
        out.println("Number of CPUs   : " + completeESXCores);
        out.println("VM count         : " + countVM);
        out.println("Running VM count : " + runningVM);
        return sw.toString();
    }
}
