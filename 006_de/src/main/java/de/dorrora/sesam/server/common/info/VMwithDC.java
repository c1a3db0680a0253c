/*
 * Holds a virtual machine name together with its data center name, either given separately or
 * split from one "dataCenter/vm" string, and renders the pair back as "dataCenter/vm" or
 * "vm:dataCenter".
 */
package de.dorrora.sesam.server.common.info;

import de.dorrora.sesam.model.base.AbstractSerializableObject;

public class VMwithDC extends AbstractSerializableObject {

    private static final long serialVersionUID = -1519513118432681957L;

    private String vm = null;

    private String dataCenter = null;

    /**
     * The second argument is stored as the data center.
     */
    public VMwithDC(String vm, String dataStore) {
        super();
        this.vm = vm;
        this.dataCenter = dataStore;
    }

    public VMwithDC(String vm) {
        super();
        // Splits at the first slash, so "dc1/web/01" gives vm "web/01" and data center "dc1";
        // input without a slash makes the next line throw StringIndexOutOfBoundsException.
        this.vm = vm.substring(vm.indexOf("/") + 1);
        this.dataCenter = vm.substring(0, vm.indexOf("/"));
    }

    public String getVm() {
        return vm;
    }

    public void setVm(String vm) {
        this.vm = vm;
    }

    public String getDataCenter() {
        return dataCenter;
    }

    /**
     * Despite the name, this replaces the data center.
     */
    public void setDataStore(String dataStore) {
        this.dataCenter = dataStore;
    }

    /**
     * @return (data center name)/(vm name)
     */
    public String getDBEntry() {
        return dataCenter + "/" + vm;
    }

    /**
     * @return (vm name):(data center name)
     */
    public String getAsComboBoxItemEntry() {
        return vm + ":" + dataCenter;
    }

    @Override
    public String toString() {
        return dataCenter + "/" + vm;
    }
}
