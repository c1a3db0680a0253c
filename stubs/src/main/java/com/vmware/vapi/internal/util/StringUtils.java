// Stand-in for the vSphere Automation SDK class com.vmware.vapi.internal.util.StringUtils: only the member that
// the project's callers use.

package com.vmware.vapi.internal.util;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Whether the text holds a character other than whitespace.
     */
    public static boolean isNotBlank(String text) {
        return text != null && !text.isBlank();
    }
}
