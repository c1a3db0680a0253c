package de.dorrora.sesam.extensions.vmware.vsphere;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.NumberFormat;

/**
 * Writes the changed-block list of a VMDK into a temp directory separated by VMDK directory and
 * saveset.
 */
public class VMFileHandler {

    /**
     * Contains the name of the VM
     */
    private String _vmName = null;

    /**
     * Contains the data store of the VM
     */
    private String _dataStore = null;

    /**
     * Contains the temp directory path : gv_rw_tmp_vadp_ VMDK directory and saveset
     */
    private String _path = null;

    /**
     * Contains the Path to temp directory and the VM Name with the extension.
     */
    private String _fullFileName = null;

    /**
     * Contains the saveset for export and import.
     */
    private String _saveset = null;

    /**
     * Contains the name of the VMDK directory containing the CBT file.
     */
    private String _vmdkDirectory = null;

    boolean useNewVMConfigPath = true;

    /**
     * Fileseperator for different os
     */
    static String delimeter = System.getProperty("file.separator");

    /**
     * Default Constructor
     * 
     *
     */
    public VMFileHandler() {
        _path = null;
        _vmName = null;
        _dataStore = null;
    }

    /**
     * Create cbt file in the temp directory
     * @param blocksChanged
     * @param vmname
     * @param dataStore
     * @param fileName
     * @param saveset
     * @param vmdkDirectory
     * @throws IOException
     */
    public String createVMDK_CBT_File(String blocksChanged, String vmname, String dataStore, String fileName, String saveset, String vmdkDirectory)
    throws IOException {
        // These fields must be set before createPath and getFilePath, which read them.
        this._vmName = vmname;
        this._dataStore = dataStore;
        this._saveset = saveset;
        this._vmdkDirectory = vmdkDirectory;
        createPath();
        // The first call fixes _fullFileName. The later getFilePath(null) returns that cached
        // path, so the data goes to the same file whose name is returned.
        fileName = getFilePath(fileName);
        String msg = String.format(LocalStrings.getString(LogMsg.Write_VMDK_change_blocks_to_file_P1), fileName);

        // 3990 Write VMDK change blocks to file %1
        SBCLogger.getInstance().infoL(msg, LogMsg.Write_VMDK_change_blocks_to_file_P1);
        // FileWriter replaces any existing content of the file.
        BufferedWriter out = new BufferedWriter(new FileWriter(getFilePath(null)));
        out.write(blocksChanged);
        out.close();
        
        return fileName;
    }

    /**
     * Get the temp directory name as a string which will be used to store
     * the CBT files.
     * @return String which represents the temp directory of the VMDK directory and saveset.
     */
    private String getPath() {
        // The path is built once per instance, so values set by later calls are not used. Example:
        // gv_rw_tmp /var/tmp, VMDK directory disk1 and saveset SS1 on Unix give
        // /var/tmp_vadp_/disk1/SS1/.
        if(this._path == null) { 
            String path = IniAccess.getInstance().get("PATHES", "gv_rw_tmp");
            path += "_vadp_" + delimeter + this._vmdkDirectory + delimeter + this._saveset + delimeter;
            this._path = path;
        }
        return this._path;
    }

    /**
     * Get the full name of the CBT file in the temp directory.
     * @return String which represents the CBT file path.
     */
    private String getFilePath(String filename) {
        if (this._fullFileName == null) {
            int pos = 1;
            do {
                NumberFormat nf = NumberFormat.getInstance();
                nf.setGroupingUsed(false);
                nf.setMinimumIntegerDigits(6);
                nf.setMaximumIntegerDigits(6);
                String number = nf.format(pos);

                if (filename != null) {
                    // With the path above, file name vm01 and data store ds1 give
                    // /var/tmp_vadp_/disk1/SS1/vm01.cbt@ds1.
                    _fullFileName = getPath() + filename + ".cbt@" + _dataStore;
                    break;
                }
                this._fullFileName = getPath() + this._vmName + (pos == 1 ? "" : "_" + number) + ".cbt@" + this._dataStore;
                File f = new File(_fullFileName);
                if (!f.exists()) {
                    break;
                }
                pos++;

            } while(true);
        }
        return this._fullFileName;
    }

    /**
     * Create the temp directory if it does not exist
     */
    private void createPath() {
        // mkdirs also creates any missing parent directories.
        File f = new File(getPath());
        if (!f.exists()) {
            f.mkdirs();
        }
    }
}
