// Stand-in for the vSphere Management SDK (JAX-WS) class com.vmware.vim25.ArrayOfString:
// only the members that the project's callers use.

package com.vmware.vim25;

import java.util.ArrayList;
import java.util.List;

public class ArrayOfString {

    protected List<String> string;

    public List<String> getString() {
        if (string == null) {
            string = new ArrayList<>();
        }
        return string;
    }
}
