/*
 * Supplies a logback property value: java.io.tmpdir if it is an existing writable directory,
 * otherwise user.home under the same test, otherwise null.
 */
package de.dorrora.sesam.gui.common.logging;

import ch.qos.logback.core.PropertyDefinerBase;

import java.io.File;

public class TempDirPropertyDefiner extends PropertyDefinerBase {
    @Override
    public String getPropertyValue() {
        String tempDir = System.getProperty("java.io.tmpdir");

        if (tempDir != null && isWritable(tempDir)) {
            return tempDir;
        }
        tempDir = System.getProperty("user.home");

        if (tempDir != null && isWritable(tempDir)) {
            return tempDir;
        }

        return null;
    }

    private boolean isWritable(String path) {
        assert (path != null);
        File f = new File(path);
        // A writable plain file fails this check, because the path must be an existing directory.
        if (f.isDirectory() && f.canWrite()) {
            return true;
        } else {
            return false;
        }
    }
}
