// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.PrivilegePolicyDef:
// only the members that the project's callers use.

package com.vmware.vim25;

/**
 * Extends Object here, whereas the SDK class extends DynamicData.
 */
public class PrivilegePolicyDef {

    protected String createPrivilege;
    protected String readPrivilege;
    protected String updatePrivilege;
    protected String deletePrivilege;

    public String getCreatePrivilege() {
        return createPrivilege;
    }

    public void setCreatePrivilege(String value) {
        this.createPrivilege = value;
    }

    public String getReadPrivilege() {
        return readPrivilege;
    }

    public void setReadPrivilege(String value) {
        this.readPrivilege = value;
    }

    public String getUpdatePrivilege() {
        return updatePrivilege;
    }

    public void setUpdatePrivilege(String value) {
        this.updatePrivilege = value;
    }

    public String getDeletePrivilege() {
        return deletePrivilege;
    }

    public void setDeletePrivilege(String value) {
        this.deletePrivilege = value;
    }
}
