// Stand-in for the vSphere Automation SDK class com.vmware.vapi.std.DynamicID: the type and id of an object that
// tags are attached to.

package com.vmware.vapi.std;

public class DynamicID {

    private String type;
    private String id;

    public DynamicID() {
    }

    public DynamicID(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
