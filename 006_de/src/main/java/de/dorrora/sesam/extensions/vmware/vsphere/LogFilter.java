package de.dorrora.sesam.extensions.vmware.vsphere;

import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Messages that SBCLogger drops. The list is empty, so every message is logged.
 */
final class LogFilter {

    private static final List<Pattern> PATTERNS = Collections.emptyList();

    private LogFilter() {
    }

    static boolean isMatching(String msg) {
        if (msg == null) {
            return false;
        }
        for (Pattern pattern : PATTERNS) {
            if (pattern.matcher(msg).find()) {
                return true;
            }
        }
        return false;
    }
}
