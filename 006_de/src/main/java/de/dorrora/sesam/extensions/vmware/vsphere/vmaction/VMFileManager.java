package de.dorrora.sesam.extensions.vmware.vsphere.vmaction;

import com.vmware.vim25.deprecated.InvalidProperty;
import com.vmware.vim25.deprecated.RuntimeFault;

import de.dorrora.sesam.extensions.vmware.vsphere.IniAccess;
import de.dorrora.sesam.extensions.vmware.vsphere.LocalStrings;
import de.dorrora.sesam.extensions.vmware.vsphere.VMAccessImpl;
import de.dorrora.sesam.extensions.vmware.vsphere.VMUtilities;
import de.dorrora.sesam.restapi.service.exceptions.VMException;

import java.io.File;
import java.rmi.RemoteException;

/**
 * The local working directory of a backup or restore (used by VMBackup and VMRestore; the members
 * are those of the older VMAccess, whose sm.ini lookup is IniAccess's here): "<gv_rw_tmp>_vadp_/<vm path>/<saveset>/"
 * unless the parameter "localpath" names one.
 */
public class VMFileManager extends VMAccessImpl {

	public String initTemporaryDirectory(boolean useNewPath) throws Exception {
		VMUtilities.logAsHeadLine("Initialize temporary directory");
		String key;
		String dirName = hParameter.get("localpath");
		// A derived default is stored back into hParameter so later calls and parameter builders
		// use the same directory.
		if (dirName == null) {
			dirName = getDefaultPath(useNewPath);
			hParameter.put("localpath", dirName);
		}
		file = new File(dirName);
		// The directory is only created for backup or restore runs; otherwise the path is just
		// returned.
		if (backup || restore) {
			if (file.isDirectory()) {
				// Temp directory found
				key = "3903";
				sbcLogger.infoL(String.format(LocalStrings.getString(key),dirName), key);
			} else {
				// Create temp directory
				key = "3904";
				String msg = String.format(LocalStrings.getString(key), dirName);
				sbcLogger.infoL(msg, key);
				file.mkdirs();
			}
		}
		VMUtilities.logAsHeadLine("Initialize temporary directory finished");
		return dirName;
	}

	/**
	 * The directory below gv_rw_tmp of sm.ini; also sets "timespath" (gv_rw_times), "old_localpath" and, for a
	 * restore, "gv_localpath" (the data mover's view of it).
	 */
	public String getDefaultPath(boolean useNewPath) throws InvalidProperty, RuntimeFault, RemoteException, VMException {
		String savesetFolder = savesetValue;
		String vmName = hParameter.get("oldvm");
		if (vmName == null) {
			vmName = hParameter.get("vm");
		}
		localDelimeter = System.getProperty("os.name").startsWith("Windows") ? "\\" : "/";
		IniAccess ini = IniAccess.getInstance();
		smGuiWorkdirpath = ini.get("PATHES", "gv_rw_tmp");
		String timesPath = ini.get("PATHES", "gv_rw_times");
		if (timesPath != null) {
			hParameter.put("timespath", timesPath);
		}
		if (smGuiWorkdirpath == null) {
			sbcLogger.errorL(LocalStrings.getString("1905"), "1905");
			setInternalError(-42);
			throw new VMException(LocalStrings.getString("1905"));
		}
		smGuiWorkdirpath = smGuiWorkdirpath.trim();
		if (!smGuiWorkdirpath.endsWith(System.getProperty("file.separator"))) {
			smGuiWorkdirpath = smGuiWorkdirpath + System.getProperty("file.separator");
		}
		sbcLogger.infoL(String.format(LocalStrings.getString("3910"), smGuiWorkdirpath), "3910");

		String retVal = null;
		String path = null;
		if (useNewPath && backup) {
			path = vmConfig.getVmPathName();
		} else if (useNewPath && restore) {
			path = vmPathname;
			// On restore, a saveset parsed from sbc output takes priority.
			if (savesetFromSBCOutput != null) {
				savesetFolder = savesetFromSBCOutput;
			}
		}
		if (path != null && path.length() > 0) {
			sbcLogger.info("VM pathname: " + path);
			if (path.contains("/")) {
				// "[ds1] vm1/vm1.vmx" becomes "vm1", the text after "]" up to the last slash.
				path = path.substring(path.indexOf("]") + 1, path.lastIndexOf("/")).trim();
			}
			vmName = path;
		}
		String oldPath = smGuiWorkdirpath + "_vadp_" + localDelimeter + vmName + localDelimeter;
		hParameter.put("old_localpath", oldPath);
		retVal = oldPath + savesetFolder + localDelimeter;
		if (!backup) {
			hParameter.put("gv_localpath", "gv_rw_tmp:_vadp_" + localDelimeter + vmName + localDelimeter + savesetFolder + localDelimeter);
		}
		savesetValue = savesetFolder;
		return retVal;
	}
}
