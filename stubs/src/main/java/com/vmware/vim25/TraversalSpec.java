// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.TraversalSpec:
// only the members that the project's callers use.

package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds type, path, skip and a select list created empty on first read.
 */
public class TraversalSpec extends SelectionSpec {

    protected String type;
    protected String path;
    protected Boolean skip;
    protected List<SelectionSpec> selectSet;

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String value) {
        this.path = value;
    }

    public Boolean isSkip() {
        return skip;
    }

    public void setSkip(Boolean value) {
        this.skip = value;
    }

    public List<SelectionSpec> getSelectSet() {
        if (selectSet == null) {
            selectSet = new ArrayList<>();
        }
        return this.selectSet;
    }
}
