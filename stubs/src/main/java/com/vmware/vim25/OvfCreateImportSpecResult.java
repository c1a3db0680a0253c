// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.OvfCreateImportSpecResult:
// only the members that the project's callers use.

package com.vmware.vim25;

public class OvfCreateImportSpecResult {

    protected ImportSpec importSpec;

    public ImportSpec getImportSpec() {
        return importSpec;
    }

    public void setImportSpec(ImportSpec value) {
        this.importSpec = value;
    }
}
