// Stand-in for the vSphere 6.5 API data object KeyProviderId (the key management server cluster of a crypto key), which
// the vijava library at the 6.0 API level lacks: only the members the project's callers use (VMConfig,
// ImportLocalOvfVApp). Relocated with the library into com.vmware.vim25.deprecated.

package com.vmware.vim25;

public class KeyProviderId extends DynamicData {
    public String id;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
