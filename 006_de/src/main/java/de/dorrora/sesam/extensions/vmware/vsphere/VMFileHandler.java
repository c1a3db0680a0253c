package de.dorrora.sesam.extensions.vmware.vsphere;

import de.dorrora.sesam.restapi.service.exceptions.VMException;
import de.dorrora.sesam.vadp.core.i18n.SBCStrings;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.NumberFormat;

import org.apache.commons.lang3.StringUtils;

/**
 * Class to handle files used durind backup and restore operations
 */
public class VMFileHandler {
    /**
     * _path and _fullFileName are cached once computed, so a handler builds one file name and
     * later calls reuse it whatever their arguments.
     */
    private String _vmName, _dataStore, _path = null, _fullFileName, _saveset, _vmdkDirectory;

    private boolean urlVMMode;

    public VMFileHandler() {
        _vmName = null;
        _dataStore = null;
    }

    /*
     * Creates the VMDK CBT file (Changed Block Tracking) the block changes on the VMDK file Returns the full path of the CBT key file name
     */
    public String createVMDK_CBT_File(String blocksChanged, String vmname, String dataStore, String fileName, String saveset, String vmdkDirectory,
            SBCLogger sbcLogger, boolean urlVMMode) throws IOException, VMException {
        _vmName = vmname;
        _dataStore = dataStore;
        _saveset = saveset;
        _vmdkDirectory = vmdkDirectory;
        this.urlVMMode = urlVMMode;

        String name = getFilePath(fileName);

        // The check uses canonical paths, so a name whose ".." segments lead out of
        // gv_rw_tmp/_vadp_ is rejected before any directory is created.
        if (!isInsideTempDir(name)) {
            throw new VMException("Create CBT file failed, path outside of temporary directory, cancel operation");
        }

        createPath(); // create the logical directory

        // An existing file is never overwritten.
        if (new File(name).exists()) {
            throw new VMException("Create CBT file failed, already exist, cancel operation");
        }

        final String msg = String.format(SBCStrings.get("3990"), name);
        SBCLogger.getInstance().infoL(msg, "3990");

        try (BufferedWriter out = new BufferedWriter(new FileWriter(name));) {
            String blocks = blocksChanged;

            // Remove starting "0 0" (CBT no blocks changed marker)
            if (StringUtils.isNotBlank(blocks) && !StringUtils.equals(StringUtils.trim(blocks), "0 0") && StringUtils.startsWith(StringUtils.trim(blocks), "0 0\n")) {
                blocks = StringUtils.trim(StringUtils.removeStart(blocks, "0 0\n"));
                if (sbcLogger != null) {
                    sbcLogger.info("WARNING: Removed CBT no blocks changed marker (0 0) from beginning of CBT file!");
                }
            }
            out.write(blocks);

            return name;
        }
    }

    /**
     * path of temporary directory for all vmname.cbt files: gv_rw_tmp/_vadp_/vmdkDirectory/saveset/
     */
    private String getPath() {
        String delimeter = System.getProperty("file.separator");

        if (StringUtils.isBlank(_path)) {
            String path = IniAccess.getInstance().get("PATHES", "gv_rw_tmp");
            // gv_rw_tmp is expected to end with a separator. For example "/var/tmp/",
            // vmdkDirectory "d1" and saveset "S1" give "/var/tmp/_vadp_/d1/S1/".
            path = path + "_vadp_" + delimeter + _vmdkDirectory + delimeter + _saveset + delimeter;
            _path = path;
        }

        return _path;
    }

    /**
     * checks that the given file name resolves to a location below gv_rw_tmp/_vadp_/
     */
    private boolean isInsideTempDir(String name) throws IOException {
        String delimeter = System.getProperty("file.separator");
        File base = new File(IniAccess.getInstance().get("PATHES", "gv_rw_tmp") + "_vadp_" + delimeter).getCanonicalFile();
        File target = new File(name).getCanonicalFile();
        // The base directory itself is refused. Path.startsWith compares whole name parts, so
        // "_vadp_x" does not count as inside "_vadp_".
        return !target.equals(base) && target.toPath().startsWith(base.toPath());
    }

    /**
     * builds the full name of the cbt file in the temporary directory
     *
     * @return string with cbt filename for later copy in correct ds directory
     */
    private String getFilePath(String filename) {
        File f;

        if (StringUtils.isBlank(_fullFileName)) {
            int pos = 1;
            do {
                NumberFormat nf = NumberFormat.getInstance();
                nf.setGroupingUsed(false);
                nf.setMinimumIntegerDigits(6);
                nf.setMaximumIntegerDigits(6);
                String number = nf.format(pos);

                // in restore mode filename is cbt file passed from agent
                if (StringUtils.isNotBlank(filename)) {
                    // Name pattern "<path><name>.cbt@<datastore>", e.g. "web01" on "ds1" gives
                    // ".../web01.cbt@ds1". In URL mode the VM name is URL-encoded first.
                    _fullFileName = getPath() + filename + ".cbt" + "@" + _dataStore;
                    return _fullFileName;
                }

                // in backup mode the name of the backed up VM is used to create the cbt file
                _fullFileName = getPath() + (urlVMMode ? VMUtilities.urlEncode(_vmName) : _vmName) + (pos == 1 ? "" : "_" + number) + ".cbt" + "@" + _dataStore;
                f = new File(_fullFileName);
                pos++;
            } while (f.exists());
        }

        return _fullFileName;
    }

    /**
     * Creates the directory for the changed files if it doesn't exist
     */
    private void createPath() {
        File f = new File(getPath());

        if (!f.exists()) {
            f.mkdirs();
        }
    }

}
