package de.dorrora.sesam.extensions.vmware.vsphere;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.ImportLocalOvfVApp;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMConfig;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMRestoreVI;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMSnapshotNew;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.VMException;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.configuration.XMLConfiguration;

/**
 * Holds all state in static fields, so one process serves one restore run. The boolean flags rest,
 * conf, vmdk, data, addvmdk, attach and detach together select the recover mode that restoreVM
 * runs.
 */
public class VMAccess {

    protected static SBCLogger sbcLogger = SBCLogger.getInstance(System.err);
    /**
     * Parameter table shared by every step. Later steps read keys that earlier steps write, such
     * as ovf_path, conf_path, vmx_path and old_localpath, so the order of calls matters.
     */
    protected static Hashtable<String, String> hParameter = new Hashtable<String, String>();
    protected static String savesetValue = "";
    protected static File file;
    protected static String smGuiWorkdirpath = null;
    protected static boolean overwriteVM = false;
    protected static VMRestoreVI vmRestoreVI = null;
    protected static VMSnapshotNew vmSnapshotNew = null;
    protected static ImportLocalOvfVApp vmOVFImporter = null;
    protected static String _dataMover;
    protected static VMConfig vmConfig = null;
    protected static VMXDeviceConfig vmxConfig = null;
    protected static String relocateToDatastore = null;
    protected static String storageNode;
    protected static boolean startVM = false;
    protected static String useCustomOvfPath = null;
    protected static boolean restoreVMConfigAndCreateVM = false;
    protected static boolean useRestoreOnlyVMDKData = false;
    protected static String recoverMode;
    protected static boolean useOfCustomOVFEnabled = false;
    protected static boolean rest = false;
    protected static boolean conf = false;
    protected static boolean vmdk = false;
    protected static boolean data = false;
    protected static boolean addvmdk = false;
    protected static boolean attach = false;
    protected static boolean detach = false;
    protected static boolean createSnapshotForAttach = false;
    protected static boolean consolidate = false;
    protected static boolean relocateVM = false;
    protected static boolean removeSnapshotForAttach = false;
    /**
     * When this is not empty, an empty config directory is accepted and initialiseOVFImporter can
     * still build an importer.
     */
    private static Vector<String> vChangeVMDKPosition = new Vector<String>();
    private static Map<String, String> mChangeDatastoreOfVMDK = new HashMap<String, String>();
    /**
     * Used as the VMDK list for both attach and detach.
     */
    protected static Vector<String> vAttachVMDK = new Vector<String>();

    private static boolean createSnapshot = false;

    /**
     * Writes two OVF files, the processed export and the unprocessed one saved as
     * "<vm>_original.ovf". Each gets an end marker and is copied to the datamover.
     */
    private static void createOVFDescriptionFile() throws Exception {

        logHeader("create VM OVF file");

        String path = hParameter.get("localpath");
        System.getProperty("file.separator");
        String content = vmConfig.exportOvf(true);
        String untreatedContent = vmConfig.exportOvf(false);
        content += "\n<!--end of file-->\n";
        untreatedContent += "\n<!--end of file-->\n";

        String vm = vmConfig.getVMNameFromVMX();

        // The localpath value is concatenated directly, so it must already end with a separator.
        String outOvfPath = path + vm + ".ovf";
        String untreatedOutOvfPath = path + vm + "_original.ovf";

        FileWriter fw = new FileWriter(outOvfPath);
        fw.write(content);
        fw.close();

        // Parsing the file as XML is only a check. A failure is logged, and the file is still
        // transferred.
        try {
            new XMLConfiguration(outOvfPath);
        } catch (Exception e) {
            sbcLogger.info("Check CBT file failed: " + e.getMessage());
        }

        transferFile(outOvfPath);

        fw = new FileWriter(untreatedOutOvfPath);
        fw.write(untreatedContent);
        fw.close();

        transferFile(untreatedOutOvfPath);

        logHeader("create VM OVF file finished");
    }

    /**
     * Sends a local file to the datamover's gv_rw_tmp area with sm_rexec. Without a datamover it
     * only logs and returns, so the caller sees no error.
     */
    private static void transferFile(String filePath) throws Exception {

        // Backslashes become forward slashes first, so Windows paths take the same remote form.
        filePath = filePath.replaceAll("\\\\", "/");

        if (smGuiWorkdirpath != null) {
            // Strips the work directory prefix by its length, so filePath must start with that
            // directory. Example: workdir "/var/work/" (10 chars) and "/var/work/tmp/vm.ovf" give
            // "tmp/vm.ovf". A shorter path throws StringIndexOutOfBoundsException.
            filePath = filePath.substring(smGuiWorkdirpath.length());
        }

        String dm = _dataMover;

        if (dm == null) {
            sbcLogger.info(
                    "transfer file 'outOvfPath' from localhost to datamover 'dm' failed, no datamover is set (subparameter 'dm')");
            return;
        }

        String command = "gv_rw_tmp:" + filePath;
        String host = dm + "::";

        sbcLogger.info(String.format("Copy file '%s' to datamover '%s' ...", filePath, dm));

        List<String> vArgs = new Vector<String>();
        vArgs.add("sm_rexec");
        vArgs.add("-c");
        vArgs.add(command);
        vArgs.add(host);

        runCommand(vArgs, false);

        sbcLogger.info("Copy file completed successfully");
    }

    /**
     * Unlike transferFile, this throws when no datamover is set. It returns the exit value of
     * sm_rexec.
     */
    private static int transferFileBack(String sourcePath, String targetPath) throws Exception {

        String dm = _dataMover;
        if (dm == null) {
            String message = "transfer file '" + sourcePath + "' to localhost from datamover '" + "dm"
                    + "' failed, no datamover is set (subparameter 'dm')";
            throw new VMException(message);
        }

        // The remote path is cut to start at "_vadp_". For example, "/x/y_vadp_vm/a.ovf" becomes
        // "_vadp_vm/a.ovf".
        if (sourcePath.contains("_vadp_"))
            sourcePath = sourcePath.substring(sourcePath.indexOf("_vadp_"));
        String command = dm + "::gv_rw_tmp:" + sourcePath;

        sbcLogger.info(String.format("Copy file '%s' from datamover '%s' to Sesam server", sourcePath, dm));

        List<String> vArgs = new Vector<String>();
        vArgs.add("sm_rexec");
        vArgs.add("-c");
        vArgs.add(command);

        String path = null;

        // Both branches need "_vadp_" in the path they cut. Without it, indexOf returns -1 and
        // substring throws.
        if (targetPath != null && !targetPath.isEmpty()) {
            path = "gv_rw_tmp:" + targetPath.substring(targetPath.indexOf("_vadp_"));
            vArgs.add(path);
        } else {
            path = "gv_rw_tmp:" + sourcePath.substring(sourcePath.indexOf("_vadp_"));
            // With no target path, a literal pair of quotes is passed as the destination argument.
            vArgs.add("\"\"");
        }

        int retVal = runCommand(vArgs, true);

        sbcLogger.info("File '" + targetPath + "' successfully copied");
        return retVal;
    }

    private static void testNewVMFuntion() throws Exception {
    }

    /**
     * Logs the command line with password values masked. Only comma-separated elements whose name
     * starts with "pass" are masked. Example: "user=a,password=x" is logged as
     * "user=a,password=********".
     */
    private static void printInvokeLine(String[] args) {

        StringBuffer sb = new StringBuffer();
        sb.append("VMAccess started with parameter: ");

        for (String str : args) {
            if (str.matches(".*pass.*=.*")) {
                sb.append(" ");
                // Commas are returned as tokens, so the logged argument keeps its separators.
                StringTokenizer st = new StringTokenizer(str, ",", true);

                while (st.hasMoreTokens()) {
                    String elem = st.nextToken();
                    if (elem.matches("pass.*=.*")) {
                        String parameter = elem.substring(0, elem.indexOf("="));
                        String password = elem.substring(elem.indexOf("=") + 1);
                        // The mask has a fixed length, so the log does not show the real password
                        // length.
                        password = "********";
                        sb.append(parameter);
                        sb.append("=");
                        sb.append(password);
                    } else {
                        sb.append(elem);
                    }
                }
            } else {
                sb.append(" " + str);
            }
        }

        sbcLogger.infoL(sb.toString(), "3980");
    }


    /**
     * Each branch requires an exact combination of mode flags. Any other combination logs the list
     * of valid modes and ends with terminateProcess(2). The config check comes after
     * restoreConfigFiles because it looks for the files that were just restored.
     */
    private static void restoreVM() throws Exception {
        checkRequiredRestoreData();

        if (!attach && rest && !conf && !vmdk && !data && !addvmdk) {

            sbcLogger.info("Recover mode: restore config");

            restoreConfigFiles(true, null);

            checkIfCustomVMConfigPathIsSet();

        } else if (!attach && rest && conf && !vmdk && !data && !addvmdk) {
            restoreVMConfigAndCreateVM = true;

            sbcLogger.info("Recover mode: restore config, create VM");

            restoreConfigFiles(true, null);

            checkIfCustomVMConfigPathIsSet();

            // create VM without VMDKs
            createVM(false, false, overwriteVM, mChangeDatastoreOfVMDK);

        } else if (attach && rest && conf && !vmdk && !data && !addvmdk) {

            restoreVMConfigAndCreateVM = true;

            sbcLogger.info("Recover mode: restore config, create VM, attach VMDK");

            restoreConfigFiles(true, null);

            checkIfCustomVMConfigPathIsSet();

            // create VM without VMDKs
            createVM(false, false, overwriteVM, mChangeDatastoreOfVMDK);

            String saveset = savesetValue;
            String nsfInterface = storageNode;
            String restoreId = getRestoreId();
            String vCenter = hParameter.get("vcenter");
            String datacenter = hParameter.get("datacenter");
            String vm = hParameter.get("vm");
            // Built as "vcenter:datacenter/vm".
            String parameterV = vCenter + ":" + datacenter + "/" + vm;

            String esxServer = hParameter.get("server");

            runSMVMDKInterfaceCommand(saveset, nsfInterface, restoreId, parameterV, esxServer);

            // Snapshot, start, relocate and snapshot removal run in this order after the VMDKs are
            // attached.
            if (createSnapshotForAttach) {
                vmOVFImporter.changeSnapshotIdFromVMX();

                createSnapshot();
            }

            if (startVM) {
                startVM();

                // Cleared so the start check at the end of this method does not start the VM a
                // second time.
                startVM = false;
            }

            if (relocateVM) {

                sbcLogger.info("Recover mode: relocate VM to different datastore");

                // This local variable hides the static field of the same name and reads
                // target_datastore.
                String relocateToDatastore = hParameter.get("target_datastore");

                if (relocateToDatastore == null || relocateToDatastore.isEmpty()) {
                    throw new VMException("Relocate VM to datastore failed, no target datastore is set.");
                }

                vmConfig.relocateVM(relocateToDatastore);
            }

            if (removeSnapshotForAttach) {

                vmSnapshotNew.removeSnapshot(false, consolidate);
            }


        } else if (!attach && rest && conf && vmdk && !data && !addvmdk) {
            restoreVMConfigAndCreateVM = true;

            sbcLogger.info("Recover mode: restore config, create VM");

            restoreConfigFiles(true, null);

            checkIfCustomVMConfigPathIsSet();

            // create VM including VMDKs
            createVM(true, false, overwriteVM, mChangeDatastoreOfVMDK);

        } else if (!attach && !rest && conf && vmdk && !data && !addvmdk) {

            sbcLogger.info("Recover mode: create VM, create VMDK");

            checkIfCustomVMConfigPathIsSet();

            // create VM including VMDKs
            createVM(true, false, overwriteVM, mChangeDatastoreOfVMDK);

        } else if (!attach && !rest && conf && !vmdk && !data && !addvmdk) {

            useOfCustomOVFEnabled = true;

            sbcLogger.info("Recover mode: create VM");

            checkIfCustomVMConfigPathIsSet();

            // create VM without VMDKs
            createVM(false, false, overwriteVM, mChangeDatastoreOfVMDK);

        } else if (!attach && rest && conf && vmdk && data && !addvmdk) {

            sbcLogger.info("Recover mode: restore config, create VM, create VMDK, restore VMDK");

            restoreConfigFiles(true, null);

            checkIfCustomVMConfigPathIsSet();

            // create VM including VMDKs
            createVM(true, false, overwriteVM, mChangeDatastoreOfVMDK);

            restoreVMDKData(true, false, false);

        } else if (!attach && !rest && conf && vmdk && data && !addvmdk) {

            sbcLogger.info("Recover mode: create VM, create VMDK, restore VMDK");

            useOfCustomOVFEnabled = true;

            checkIfCustomVMConfigPathIsSet();

            // create VM including VMDKs
            createVM(true, false, overwriteVM, mChangeDatastoreOfVMDK);

            restoreVMDKData(true, false, false);

        } else if (!attach && rest && !conf && !vmdk && data && addvmdk) {

            sbcLogger.info("Recover mode: restore config, add VMDK, restore VMDK");

            // VM is already existing
            checkIfVMExist();

            restoreConfigFiles(true, null);

            checkIfCustomVMConfigPathIsSet();

            // create new VMDKs which should be added to the VM
            createVM(true, true, false, mChangeDatastoreOfVMDK);

            // restore data to existing VMDKs and new VMDKs
            restoreVMDKData(true, true, false);

        } else if (!attach && !rest && !conf && !vmdk && data && !addvmdk) {

            sbcLogger.info("Recover mode: restore VMDK");

            useRestoreOnlyVMDKData = true;

            // Replacing VMDK data requires the overwrite flag. The check runs before any VM
            // lookup.
            if (overwriteVM == false)
                throw new VMException("Replace VMDKs failed, override flag is not set");

            // VM is already existing
            checkIfVMExist();

            // check if VM has VMDKs
            checkIfVMhasVMDKs();

            checkIfCustomVMConfigPathIsSet();
            vmOVFImporter = new ImportLocalOvfVApp(hParameter);

            if (hParameter.get("ovf_path") != null)
                vmOVFImporter.initialiseOVFFile();

            restoreVMDKData(true, true, false);

        } else if (!attach && !rest && !conf && vmdk && data && !addvmdk) {

            sbcLogger.info("Recover mode: create VMDK, restore VMDK");

            // VM is already existing
            checkIfVMExist();

            checkIfCustomVMConfigPathIsSet();

            // create only the VMDKs
            createVM(true, true, overwriteVM, mChangeDatastoreOfVMDK);

            restoreVMDKData(true, false, false);

        } else if (!attach && !rest && !conf && !vmdk && data && addvmdk) {

            sbcLogger.info("Recover mode: add VMDK, restore VMDK");

            // VM is already existing
            checkIfVMExist();

            checkIfCustomVMConfigPathIsSet();

            // create new VMDKs which should be added to the VM
            createVM(true, true, false, mChangeDatastoreOfVMDK);

            // restore data to existing VMDKs and new VMDKs
            restoreVMDKData(true, false, false);

        } else if (!attach && !rest && !conf && vmdk && !data && !addvmdk) {

            sbcLogger.info("Recover mode: create VMDK");

            // VM is already existing
            checkIfVMExist();

            checkIfCustomVMConfigPathIsSet();

            checkIfVMExist();

            // create only the VMDKs
            createVM(true, true, overwriteVM, mChangeDatastoreOfVMDK);

        } else if (!attach && rest && !conf && !vmdk && data && !addvmdk) {

            sbcLogger.info("Recover mode: restore config, restore VMDK data");

            // VM is already existing
            checkIfVMExist();

            restoreConfigFiles(true, null);

            // This mode uses the already restored files through initialiseOVFImporter instead of
            // searching a config directory.
            initialiseOVFImporter();

            // restore data to existing VMDKs and new VMDKs
            restoreVMDKData(false, false, false);

        } else if (!attach && rest && !conf && vmdk && data && !addvmdk) {

            sbcLogger.info("Recover mode: restore config, create VMDK, restore VMDK data");

            // VM is already existing
            checkIfVMExist();

            restoreConfigFiles(true, null);

            // create new VMDKs which should be added to the VM
            createVM(true, true, false, mChangeDatastoreOfVMDK);

            // restore data to existing VMDKs and new VMDKs
            restoreVMDKData(true, true, false);

        } else if (attach && !detach && !rest && !conf && !vmdk && !data && !addvmdk) {

            sbcLogger.info("Recover mode: attach VMDK");

            attachVMDKToVM(vAttachVMDK);

        } else if (!attach && detach && !rest && !conf && !vmdk && !data && !addvmdk) {

            sbcLogger.info("Recover mode: detach VMDK");

            detachVMDKToVM(vAttachVMDK);

        } else {
            String msg = recoverModeNotSupported();
            sbcLogger.error(msg);

            terminateProcess(2);
        }

        if (startVM) {
            startVM();
        }

        // logout from ESX server and VCenter
        if (vmOVFImporter != null)
            vmOVFImporter.logOut();
        else if (vmRestoreVI != null)
            vmRestoreVI.logOut();
    }

    /**
     * Keeps only the digits of a file-name timestamp. For example, "12-34_56" becomes "123456".
     */
    private static String getRestoreId() {
        String makeStamp = DateUtils.dateToFileNameStr(new Date());
        String restoreId = makeStamp.replaceAll("[^0-9]", "");
        return restoreId;
    }

    private static void detachVMDKToVM(Vector<String> vAttachVMDK) throws Exception {

        vmOVFImporter = new ImportLocalOvfVApp(hParameter);

        // manageVMDK mode 1 is used for detach and 0 for attach. Both methods replace any existing
        // importer.
        vmOVFImporter.manageVMDK(vAttachVMDK, 1);

    }

    private static void attachVMDKToVM(Vector<String> vAttachVMDK) throws Exception {

        vmOVFImporter = new ImportLocalOvfVApp(hParameter);

        vmOVFImporter.manageVMDK(vAttachVMDK, 0);
    }

    /**
     * Builds the usage text listing the valid recover mode strings.
     */
    private static String recoverModeNotSupported() {

        StringBuffer sb = new StringBuffer();

        sb.append("Invalid Argument concatenation '" + recoverMode + "' for subparameter 'recover' of parameter '-a'\n");
        sb.append("Following recover modes are valid:\n\n");
        sb.append("rest                  Restore config\n");
        sb.append("rest.data             Restore config + restore VMDK data\n");
        sb.append("rest.conf             Restore config + create VM\n");
        sb.append("rest.conf.vmdk        Restore config + create VM + create VMDK\n");
        sb.append("rest.conf.vmdk.data   Restore config + create VM + create VMDK + restore VMDK data\n");
        sb.append("conf                  Create VM\n");
        sb.append("conf.vmdk             Create VM + create VMDK\n");
        sb.append("conf.vmdk.data        Create VM + create VMDK + restore VMDK data\n");
        sb.append("rest.vmdk             Restore config + create VMDK\n");
        sb.append("rest.vmdk.data        Restore config + create VMDK + restore VMDK data\n");
        sb.append("vmdk                  Create VMDK\n");
        sb.append("vmdk.data             Create VMDK + restore VMDK data\n");
        sb.append("rest.data.addvmdk     Restore config + create additional VMDK + restore VMDK data\n");
        sb.append("addvmdk.data          Create additional VMDK + restore VMDK data\n");
        sb.append("start                 Start VM after succussful restore");
        sb.append("attach                Attach VMDK to VM");
        sb.append("detach                Detach VMDK to VM");

        return sb.toString();
    }

    /**
     * Builds at most one restore helper. Priority is a conf_path importer, then an importer for
     * pending VMDK moves, then a VI restore session from vmx_path. An existing importer blocks the
     * first two.
     */
    private static void initialiseOVFImporter() throws Exception {

        String confPath = hParameter.get("conf_path");
        String vmxPath = hParameter.get("vmx_path");

        if (vmOVFImporter == null && confPath != null) {
            vmOVFImporter = new ImportLocalOvfVApp(hParameter);

            vmOVFImporter.initialiseOVFFile();
        } else if (vmOVFImporter == null && vChangeVMDKPosition.size() > 0) {

            vmOVFImporter = new ImportLocalOvfVApp(hParameter);
            // This checks the key ovf_file, not ovf_path.
            if (hParameter.get("ovf_file") != null)
                vmOVFImporter.initialiseOVFFile();
        } else if (vmRestoreVI == null && vmxPath != null) {
            if (vmxConfig == null) {
                String oldvm = hParameter.get("oldvm");

                if (oldvm == null)
                    oldvm = hParameter.get("vm");
            }

            vmRestoreVI = new VMRestoreVI(hParameter, vmxConfig, false);
        }
    }

    /**
     * A VM with zero VMDKs cannot have them replaced, so this throws.
     */
    private static void checkIfVMhasVMDKs() throws Exception {

        int countVMDKs = vmConfig.getCountVMDKs();

        if (countVMDKs == 0)
            throw new VMException("VM has no VMDKs for replace");
    }

    /**
     * Runs only when neither ovf_path nor conf_path was given. It finds config files in the custom
     * path or a temporary directory and stores their paths in hParameter.
     */
    private static void checkIfCustomVMConfigPathIsSet() throws Exception {

        // if OVF path was not passed by parameter
        if (hParameter.get("ovf_path") == null && hParameter.get("conf_path") == null) {

            sbcLogger.info("Check, if VM configuration files exist");

            String ovfFilepath = useCustomOvfPath;
            String path = null;

            if (ovfFilepath == null || ovfFilepath.length() == 0) {
                // use temporary path to load VM configuration files
                ovfFilepath = initTemporaryDirectory(true);

                sbcLogger.info("Config path not set, use default '" + ovfFilepath + "'");
            } else {
                // use custom path to load VM configuration files
                sbcLogger.info("Config path set to: '" + ovfFilepath + "'");
            }

            // Check, if VM configuration files exists at the passed path
            File directory = new File(ovfFilepath);

            if (directory.exists() == false)
                throw new VMException(
                        "Restore VM failed, VM config directory'" + ovfFilepath + "' does not exist");

            // A .vmx file passed directly sets vmx_path and old_localpath and returns, skipping
            // the file count checks below. Any other file falls back to its parent directory.
            if (directory.isFile()) {

                // VMX file was passed directly
                if (directory.getAbsolutePath().endsWith(".vmx")) {
                    String vmxPath = directory.getAbsolutePath();

                    hParameter.put("vmx_path", vmxPath);
                    hParameter.put("old_localpath", directory.getParent());

                    return;
                }

                // if another file was passed, go to parent path
                directory = directory.getParentFile();
            }

            path = directory.getAbsolutePath();

            if (directory.isDirectory()) {
                // Appends a separator in the style the path already uses. For example, "/tmp/vm"
                // becomes "/tmp/vm/". A path with no separator gets none.
                if (path.endsWith("\\") == false && path.endsWith("/") == false) {
                    if (path.contains("\\"))
                        path += "\\";
                    else if (path.contains("/"))
                        path += "/";
                }
            }

            File[] files = directory.listFiles();

            // no VM configuration files found
            if (files == null || files.length == 0) {
                // if there are VMDK files which should be created in a new VM
                if (vChangeVMDKPosition.size() > 0) {
                    return;
                }

                throw new VMException(
                        "Restore VM failed, no VM config files found at directory '" + ovfFilepath + "'");
            }

            hParameter.put("old_localpath", path);

            Vector<String> vOVF = new Vector<String>();
            Vector<String> vConf = new Vector<String>();
            Vector<String> vVmx = new Vector<String>();

            for (File file : files) {
                String fileName = file.getName();
                String fullName = path + fileName;

                File f = new File(fullName);
                // Empty files are skipped, so they never set ovf_path, conf_path or vmx_path.
                if (f.length() == 0) {
                    sbcLogger.warn("Size of file '" + fullName + "' is '0'");
                    continue;
                }

                // The suffix is checked without a dot and is case-sensitive. With several matches,
                // the last file in listFiles order sets the key unless the name search below
                // overrides it.
                if (fileName.endsWith("ovf")) {
                    vOVF.addElement(path + fileName);

                    hParameter.put("ovf_path", fullName);
                } else if (fileName.endsWith("conf")) {
                    vConf.addElement(path + fileName);

                    hParameter.put("conf_path", fullName);
                } else if (fileName.endsWith("vmx")) {
                    vVmx.addElement(path + fileName);

                    hParameter.put("vmx_path", fullName);
                }
                sbcLogger.info("Valid VM config file found: " + fileName);
            }

            // get old VM name
            String oldvm = hParameter.get("oldvm");

            // With several candidates, a file named after the old VM is preferred. If none
            // matches, the last one listed stays.
            if (vOVF.size() > 1) {

                sbcLogger.info("Found several OVF files");

                String defaultOVFName = oldvm + ".ovf";

                // search for OVF file having name of VM
                defaultOVFName = searchForDefaultPath(vOVF, defaultOVFName);

                if (defaultOVFName != null && defaultOVFName.length() > 0) {
                    sbcLogger.info("Use default OVF name '" + defaultOVFName + "'");
                    hParameter.put("ovf_path", defaultOVFName);
                }
            }
            if (vConf.size() > 1) {

                sbcLogger.info("Found several VM config files");

                String defaultOVFName = oldvm + ".conf";

                defaultOVFName = searchForDefaultPath(vConf, defaultOVFName);

                if (defaultOVFName != null && defaultOVFName.length() > 0) {
                    sbcLogger.info("Use default VM config file name '" + defaultOVFName + "'");
                    hParameter.put("conf_path", defaultOVFName);
                }
            }

            if (vVmx.size() > 1) {

                sbcLogger.info("Found several vmx files");

                String defaultVMXName = oldvm + ".vmx";

                defaultVMXName = searchForDefaultPath(vVmx, defaultVMXName);

                if (defaultVMXName != null && defaultVMXName.length() > 0) {
                    sbcLogger.info("Use default VMX name '" + defaultVMXName + "'");

                    hParameter.put("vmx_path", defaultVMXName);
                }
            }

            // OVF and CONF must come as a pair. Only one file with none of the other kind is
            // rejected; other count mismatches pass.
            if (vOVF.size() == 1 && vConf.size() == 0) {
                throw new VMException("OVF file found, associated CONF file not found");
            } else if (vOVF.size() == 0 && vConf.size() == 1) {
                throw new VMException("CONF file found, associated OVF file not found");
            }
        }
    }

    /**
     * Returns the first entry ending with the given name, or null if none does. This is a suffix
     * match, so "vm.ovf" also matches "/x/oldvm.ovf".
     */
    private static String searchForDefaultPath(Vector<String> vOVF, String defaultOVFName) {

        for (Iterator<String> iterator = vOVF.iterator(); iterator.hasNext();) {
            String path = iterator.next();

            if (path.endsWith(defaultOVFName))
                return path;
        }

        return null;
    }

    /**
     * Accepts regular files ending in .ovf, .conf or .vmx, ignoring case.
     */
    static class VMConfigFileFilter implements FilenameFilter {

        @Override
        public boolean accept(File f, String s) {
            return new File(f, s).isFile()
                    && ((s.toLowerCase().endsWith(".ovf") || s.toLowerCase().endsWith(".conf"))
                    || (s.toLowerCase().endsWith(".vmx")));
        }
    }
}
