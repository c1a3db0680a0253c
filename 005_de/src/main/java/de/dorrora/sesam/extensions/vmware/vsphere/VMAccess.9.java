package de.dorrora.sesam.extensions.vmware.vsphere;

import BlowfishJ.BlowfishEasy;
import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.VMException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

@SuppressWarnings("PMD")
public class VMAccess {

    /** Startmode. true if maode is backup otherwise false. */
    protected static boolean backup = false;
    /** Startmode. true if maode is restore otherwise false. */
    protected static boolean restore = false;

    protected static SBCLogger sbcLogger = SBCLogger.getInstance(System.err);

    /**
     * Hashtable<String, String> parameter where key is the token and the value the argument of the parameter.
     */
    protected static Hashtable<String, String> hParameter = new Hashtable<>();

    /** std out for log system. */
    public static PrintStream sysout = null;
    /**
     * Flag shows if execution shell will be executed from command line. Default
     * is true. Execution from java programmically which is not the default mode
     * for sbc_vmware.
     */
    protected static boolean executeFromShell = true;
    protected static String[] _args;
    /**
     * Flag for backup or restore config. IIn this case backup/retore only config
     * files, no vmdks will be processed. Default is false.
     */
    protected static boolean conf = false;
    /**
     * Flag for backup or restore data. Default is false.
     */
    protected static boolean data = false;
    /**
     * Flag for encrypted password(true) or not(false). Default is false.
     */

    private static boolean passwordIsAlreadyDecrypted = false;
    private static String savesetFromSBCOutput = null;
    protected static Vector<String> vMetaData = new Vector<>();
    protected static Vector<String> vXMLData = new Vector<>();
    protected static Vector<String> vConfigFilesFromDS = new Vector<>();
    private static boolean sbc3003 = false;

    /**
     * Parse the sub parameter of e.g. -R and -b
     *
     * @param parseString
     * @param validParameter
     * @throws VMException
     */
	@SuppressWarnings("nls")
    private static void parseSubParameter(String parseString, String validParameter) throws VMException {
        // server=host,username=user,password=pass,snapshot=on,sbc=/opt/vmware.vddk/pkg/sbc,sbc_vmware=/opt/vmware.vddk/pkg/sbc_vmware,oldvmx=[VMtest]
        StringTokenizer st = new StringTokenizer(parseString, ",");
        int pos = 0;
        while (st.hasMoreTokens()) {
            String str = st.nextToken(); // "oldvmx=[VMtest" oder "snapshot=on"
	        /*
	         * in case the entered value of the last subparameter is empty like option=\n the space was ans fill up with an @, but if you check the sesam option
	         * with GUI, then the option value ends with only '=', but not with '=@
	         */
            if (str.endsWith("=")) {
                str = str + "@";
            }
            StringTokenizer stParameter = new StringTokenizer(str, "="); // "oldvmx=[VMtest" oder "snapshot=on"
            boolean setUrl = false;
            boolean setServer = false;
            String parameter = null;
            String argument = null;

            if (stParameter.countTokens() >= 2) {
                if (stParameter.countTokens() > 2) {
                    parameter = stParameter.nextToken(); // oldvmx
                    StringBuffer sb = new StringBuffer();
                    while (stParameter.hasMoreTokens()) {
                        sb.append(stParameter.nextToken());
                        sb.append("=");
                    }
                    argument = sb.substring(0, sb.length() - 1); // [VMtest]
                } else {
                    parameter = stParameter.nextToken(); // server
                    argument = stParameter.nextToken(); // host
                }
                // VMX: [ds1] VMleer/VMleer.vmx
                if (argument != null && !argument.equals("@")) {
                    if (restore) {
                        if (parameter.toUpperCase().contains("VCENTER")) {
                            hParameter.put(parameter, argument);
                            parameter = "url";
                            argument = "https://" + argument + "/sdk";
                            setServer = true;
                        } else if (parameter.toUpperCase().equals("URL")) {
                            hParameter.put(parameter, argument);
                            setUrl = true;
                            parameter = "vcenter";
                            argument = argument.substring(8, argument.length() - 4);
                        } else if (parameter.toUpperCase().equals("VMX")) {
                            hParameter.put("org_vmx", argument);
                            hParameter.put("vmx", argument);
                        }
                    } else {
                        if (parameter.toUpperCase().contains("VCENTER")) {
                            hParameter.put(parameter, argument);
                            parameter = "url";
                            argument = "https://" + argument + "/sdk";
                            setServer = true;
                        } else if (parameter.toUpperCase().contains("SERVER")) {
                            hParameter.put(parameter, argument);
                            if (hParameter.get("url") == null) {
                                parameter = "url";
                                argument = "https://" + argument + "/sdk";
                                setServer = true;
                            }
                        } else if (parameter.toUpperCase().equals("URL")) {
                            hParameter.put(parameter, argument);
                            setUrl = true;
                            parameter = "server";
                            argument = argument.substring(8, argument.length() - 4);
                        }
                    }
                    if (setUrl && setServer) {
                        sbcLogger.errorL(LocalStrings.getString("1903"), "1903");
                        if (executeFromShell) {
                            terminateProcess(1);
                        }
                    }
                    if (parameter.toUpperCase().matches(validParameter)) {
                        // start special parameter
                        if (parameter.toUpperCase().equals("VCENTER")) {
                            hParameter.put(parameter.toLowerCase(), argument);
                            continue;
                        }
                        if (parameter.toUpperCase().startsWith("PASS")) {
                            hParameter.put("password", argument);
                            continue;
                        } else if (parameter.toUpperCase().startsWith("USER")) {
                            hParameter.put("username", argument);
                            continue;
                        } else if (parameter.toUpperCase().startsWith("SNAP")) {
                            hParameter.put("snapshot", argument);
                            continue;
                        } else if (parameter.toUpperCase().startsWith("QUI")) {
                            hParameter.put("quiesce", argument);
                            continue;
                        } else if (parameter.toUpperCase().startsWith("MEM")) {
                            hParameter.put("memory", argument);
                            continue;
                        } else if (parameter.toUpperCase().startsWith("VMX")) {
                            hParameter.put("oldvmx", argument);
                            continue;
                        } else if (parameter.toUpperCase().equals("RECOVER")) {
                            String recover = hParameter.get("recover");
                            if (recover != null && recover.length() > 0) {
                                recover = recover + "." + argument;
                                hParameter.put(parameter, recover);
                            } else {
                                hParameter.put(parameter, argument);
                            }
                            continue;
                        } else if (parameter.toUpperCase().equals("VM")) {
                            // Special case for VM: the argument may hold the old and the new VM name,
                            // separated either by '@' or by '=::='.
                            String vm = argument;
                            if (vm != null && vm.contains("@")) {
                                int countChars = getCharCountOfString(vm, '@');
                                if (countChars < 2) {
                                    int index = 0;
                                    String oldvm = vm.substring(0, vm.indexOf("@", index));
                                    String newvm = vm.substring(vm.indexOf("@") + 1, vm.length());
                                    hParameter.put("oldvm", oldvm);
                                    hParameter.put("vm", newvm);
                                    setVMName(newvm);
                                }
                            } else if (vm != null && vm.contains("=::=")) {
                                int countChars = vm.split("=::=").length;
                                if (countChars == 2) {
                                    int index = 0;
                                    String oldvm = vm.substring(0, vm.indexOf("=::=", index));
                                    String newvm = vm.substring(vm.indexOf("=::=") + 4, vm.length());
                                    hParameter.put("oldvm", oldvm);
                                    hParameter.put("vm", newvm);
                                    setVMName(newvm);
                                } else {
                                    sbcLogger.error("VM name is not unique due to count of chars '@' (" + countChars + ")");
                                    throw new VMException("Parse VM from subparameter 'vm' of parameter failed");
                                }
                            } else {
                                hParameter.put("vm", argument);
                            }
                            continue;
                        }
                        // end special parameter
                        hParameter.put(parameter.toLowerCase(), argument);
                    }
                }
                // else: option valley ends with '=' and the added '@'
            } else {
                // store single parameter like -R <parameter>
                if (stParameter.countTokens() == 1) {
	                /*
	                 * Dieser Code wird benötigt, um alle optionalen token wie -R -a usw zu setzen und diese auf einen isSet status zu setzen und um nachher zu prüfen, ob
	                 * dieses Parameter gesetzt wurde und korrekt ist Dies ist notwendig, damit optionale Schlüssel, die in den Optionen gesetzt sind und für die eingelese Xml
	                 * irrelevant (wie z.b. original-PID-Backup Job) sind.
	                 */
                    parameter = stParameter.nextToken().toLowerCase();
                    argument = "isSet";
                    hParameter.put(parameter.toLowerCase(), argument);
                }
            }
        }
    }

    /**
     * Get the count of a specific char in a string to  check if a VM name is valid (contains only one '@').
     *
     * @param string
     * @param seek
     *
     * @return
     */
    private static int getCharCountOfString(String string, char seek) {
        int count = 0;
        char[] array = string.toCharArray();
        for (char c : array) {
            if (c == seek) {
                count++;
            }
        }
        return count;
    }

    @SuppressWarnings("nls")
    private static String decryptPassword(char action, String saveset, String password) {
        if (password != null && password.length() > 0 && password.charAt(0) == '{') {
            password = password.substring(1, password.lastIndexOf('}'));
            String key = action + saveset;
            BlowfishEasy bfe = new BlowfishEasy(key);
            String data = null;
            if (password != null && password.length() > 0) {
                data = bfe.decryptString(password);
                data = data.replaceAll("[^\\p{ASCII}]", "");
            }
            bfe.destroy();
            return data;
        } else {
            passwordIsAlreadyDecrypted = true;
            return password;
        }
    }

    @SuppressWarnings("nls")
    protected static String encryptPassword(char action, String saveset, String password) {
        if (passwordIsAlreadyDecrypted) {
            return password;
        } else {
            String key = action + saveset;
            BlowfishEasy bfe = new BlowfishEasy(key);
            String data = null;
            if (password != null && password.length() > 0) {
                data = bfe.encryptString(password);
                data = data.replaceAll("[^\\p{ASCII}]", "");
            }
            bfe.destroy();
            return "{" + data + "}";
        }
    }

    /**
     * Delete the direct sub directories of the given path.
     *
     * @param path
     */
    private static void removeSubDirectorys(String path) {
        File f = new File(path);
        if (f.isDirectory()) {
            File[] subFiles = f.listFiles();
            for (File subFile : subFiles) {
                if (subFile.isDirectory()) {
                    subFile.delete();
                }
            }
        }
    }

    /**
     * Print usage or help.
     */
	@SuppressWarnings("boxing")
    private static void printHelp() {
        sbcLogger.infoL(String.format(LocalStrings.getString("3907"), Brand.getVersion()), "3907");
        System.setOut(sysout);
        System.out.println("");
        System.out.println("Usage");
        System.out.println("sbc_vadp -b|r|D|o [-a <vSphere parameters>] <vmname>");
        System.out.println("");
        System.out.println("{vSphere parameters}: comma separated list of:");
        System.out.println("    server=name of vCenter or ESX server");
        System.out.println("    username=vCenter/ESX username");
        System.out.println("    password=vCenter/ESX password");
        System.out.println("    ignorecert=ignore certificate");
        System.out.println("    sbc=<on|off>default=off  enable/disable sbc execute"); /*enable sbc 'sesam backup client'*/
        System.out.println("    sbc_vmware=<on|off>default=off  enable/disable sbc_vmware execute"); /*enable sbc 'sesam backup client'*/
        System.out.println("    deldir=<on|off>default=off  enable/disable delete of temp. directory");
        System.out.println("    recover    enable register VM after restore op.");
        System.out.println("    (snap)shot=<create|remove>  action for single snapshot with fix name");
        System.out.println("    start  start VM after restore");
        System.out.println("    config  use only config files for backup/restore without vmdk");
        System.out.println("    OVF=<path of custom ovf>  set OVF path manually for restore vm, can be "
                + "used for testing of corrupt ovf");

        System.out.println("");
        System.out.println("single VM operations with parameter '-a action=<action>");
        System.out.println("action=crea(te)  create snapshot for VM with temporary name 'SEP sesam backup <arguement from parameter 's'>'");
        System.out.println("action=alld(elete)  delete all temporary snapshot for VM");
        System.out.println("action=dele(te)  delete last created temporary snapshot for VM");

        System.out.println("only for backup 'b'");
        System.out.println("  localpath=path for vmServer backupdata");
        System.out.println("  (qui)esce=<1|true|yes> set quiesce flag for create snapshot");
        System.out.println("  (mem)ory=<1|true|yes> set memory flag for create snapshot");
        System.out.println("  snapshot=node(lete)  prevent deleting temporary snapshot after backup");
        System.out.println("  snapshot=nodeletebefore  prevent deleting temporary snapshot before start backup");

        System.out.println("");
        System.out.println("only for restore 'r'");
        System.out.println("  localpath=path for vmServer backupdata");
        System.out.println("  parameter -R for further restore subparameter:");
        System.out.println("  -R /<datacenter>/<datastore>/<vmname>");
        System.out.println("  -o overwrite: overwrite the existing vm");
        System.out.println("  -a level=<[F]ull|[D]iff|[I]ncr|[C]opy>  override level");
        System.out.println("");
        System.out.println("  the list operation 'D' does not need any special parameter, ");
        System.out.println("  required are only the authentification parameter");
        System.out.println("");
        System.out.println("  Snapshot parameter");
        System.out.println("    snapshot=create  create single snapshot for VM");
        System.out.println("    snapshot=delete  delete last created temporary snapshot for VM");
        System.out.println("    snapshot=deleteall  delete all temporary snapshot for VM");
        System.out.println("    snapshot=list  list all snapshots");
        System.out.println("  Action parameter");
        System.out.println("    action=create  create single snapshot for VM");
        System.out.println("    action=noba(ckup)  create no backup of VM, default is 'create backup'");
        System.out.println("    action=delete  delete last created temporary snapshot for VM");
        System.out.println("    action=deleteall  delete all temporary snapshot for VM");
        System.out.println("    action=list  list all snapshots");
        System.out.println("    action=cbtf  create CBT config files");
        System.out.println("    action=cidf  create changeID config files");
        System.out.println("    action=cbt1  enable CBT mode at VM");
        System.out.println("    action=cbt0  disable CBT mode at VM");
        System.out.println("    action=resetcbt  reset cbt mode of VM");
        System.out.println("    action=softresetcbt  reset cbt mode of online VM");
        System.out.println("    action=attach  attach VMDK to VM  (parameter -R <vmdk> required)");
        System.out.println("    action=detach  detach VMDK to VM  (parameter -R <vmdk> required)");
        System.out.println("    action=add_nfs_store  create NAS datastore");
        System.out.println("    action=stop  power off VM");
        System.out.println("    action=restart  first power off VM, then start VM");
        System.out.println("    action=relocate  move VM to given datastore");

        System.out.println("  Recover parameter");
        System.out.println("    Recover root options:");
        System.out.println("    recover=rest  restore VM config data (ovf, conf file)");
        System.out.println("    recover=conf  create VM at vSphere server (vm ovf config file is required)");
        System.out.println("    recover=vmdk  create empty virtual disks without data (vm conf config file is required)");
        System.out.println("    recover=data  restore data for virtual disks");
        System.out.println("    recover=addvmdk  add further vmdks to existing VM with vmdk");
        System.out.println("    recover=start  start VM after VM restore");
        System.out.println("    recover=attach  attach VMDK to VM");
        System.out.println("    recover=snap  create snapshot when attach is used");
        System.out.println("");
        System.out.println("  This options can be combined each other, but not all combination options are valid");
        System.out.println("  Following recover modes are valid:");
        System.out.println("    rest                  Restore config");
        System.out.println("    rest.conf             Restore config + create VM");
        System.out.println("    rest.conf.vmdk        Restore config + create VM + create VMDK");
        System.out.println("    rest.conf.vmdk.data   Restore config + create VM + create VMDK + restore VMDK data");
        System.out.println("    conf                  Restore VM");
        System.out.println("    conf.vmdk             Create VM + create VMDK");
        System.out.println("    conf.vmdk.data        Create VM + create VMDK + restore VMDK data");
        System.out.println("    vmdk                  Create VMDK");
        System.out.println("    vmdk.data             Create VMDK + restore VMDK data");
        System.out.println("    data.addvmdk          Create VMDK + restore VMDK data");
        System.out.println("    rest.data.addvmdk     Restore config + create VMDK + restore VMDK data");
        System.out.println("    start                 Start VM after succussful restore");
        System.out.println("");
        System.out.println("  Restore VMDK data to another drive");
        System.out.println("    -R vmdk1==::==vmdk2");
        System.out.println("  The number after the 'vmdk' token describes the vmdk position");
        System.out.println("  You can set the source vmdk path manually, if you know it");
        System.out.println("    -R [datastore] path/file.vmdk==::==vmdk2");
        // terminate
        if (executeFromShell) {
            terminateProcess(0);
        }
    }

    @SuppressWarnings("nls")
    private static List<String> getArgsList(String[] args) {
        int length = 0;
        if (restore) {
            length = args.length;
        } else if (backup) {
            length = args.length - 1;
        }
        List<String> result = new ArrayList<>();
        result.add("sbc");

        for (int i = 0; i < length; i++) {
            if (!args[i].toLowerCase().equals("-a") && !args[i].equals("-R")) {
                result.add(args[i]);
            } else {
                // case of -a andn -R
                i++;
            }
        }
        if (backup) {
            result.add(hParameter.get("localpath"));
        } else if (restore) {
            result.add("-R");
            String vmFolder = hParameter.get("vm");
            result.add(hParameter.get("localpath") + vmFolder);
            result.add("-o");
            result.add("plain");
        }
        return result;
    }

    @SuppressWarnings("nls")
    private static List<String> getSBCVMwareArgsList(String aParameter) {
        // remove the last element vm like '/ip/datacenter/datastore/vm
        int length = 0;
        if (restore) {
            length = _args.length;
        } else if (backup) {
            length = _args.length - 1;
        }
        List<String> result = new ArrayList<>();
        result.add("sbc_vmware");

        for (int i = 0; i < length; i++) {
            if (!_args[i].toLowerCase().equals("-a") && !_args[i].equals("-R")) {
                result.add(_args[i]);
            } else {
                result.add(aParameter);
            }
        }
        // add again vm to sbc command
        if (backup) {
            result.add(hParameter.get("localpath"));
        } else if (restore) {
            result.add("-R");
            String vmFolder = hParameter.get("vm");
            result.add(hParameter.get("localpath") + vmFolder);
            result.add("-o");
            result.add("plain");
        }
        return result;
    }

    @SuppressWarnings({ "PMD.EmptyCatchBlock" })
	protected static int runCommand(List<String> cmd, boolean warningMessageIsValid) throws Exception {

        StringBuffer sb = new StringBuffer();
        String command = cmd.get(0);
        Iterator<String> it = cmd.iterator();

        boolean runSBC = false;

        while (it.hasNext()) {
            String elem = it.next();
            sb.append("\""); //$NON-NLS-1$
            sb.append(elem);
            sb.append("\" "); //$NON-NLS-1$
            if (elem != null && elem.equals("sbc")) {
                runSBC = true;
                command = elem;
            } else if (elem != null && elem.equals("sbc_com_interface")) {
                command = elem;
            }
        }

        if (runSBC) {
            logHeader("Start sbc");
        }

        sbcLogger.infoL(String.format(LocalStrings.getString("3902"), sb.toString()), "3902");
        String line = "";
        int retsbcValue = 2;
        boolean successMessageFound = false;
        // Working prozess

        ProcessBuilder pb = new ProcessBuilder(cmd);
        pb.redirectErrorStream(true);
        Process p = pb.start();
        OutputStream stdOutput = p.getOutputStream();
        stdOutput.close();
        InputStream is = p.getInputStream();
        InputStream errIs = p.getErrorStream();

        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        BufferedReader errBr = new BufferedReader(new InputStreamReader(errIs));
        Vector<String> vErrorLog = new Vector<>();
        while ((line = br.readLine()) != null) {
            System.err.println(line);
	        /*
	         * Parse and catch here the errormessage for the GUI Filter errormessages for GUI. The following data is needed to show the error. Exit value ist: e=
	         * <exit code> Save error message only in the case a value msg= is found as ErrorMessage with the count =2 m =
	         */

	        /* parse either 3008 or 3108 from sbc output */
            if (line.contains("sbc-3008") || line.contains("sbc-3108")) {
                if (line.contains(".ovf") && savesetFromSBCOutput == null) {
                    savesetFromSBCOutput = parseSavesetFromLogLine(line);
                }
            }

            if (line.contains("sbc-3003")) {
                sbc3003 = true;
            }

            // write VM path to configuration file
            if (line.matches(".*(sbc-3008|sbc-3108).*_vadp_.*\\.ovf].*") && !line.contains("_original.ovf]")) {
                String ovf = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
                hParameter.put("dm_ovf_path", ovf);
                sbcLogger.debug(("Retrieve VM config path '" + ovf + "' from command output"));
            }

            if (line.matches(".*(sbc-3008|sbc-3108).*_vadp_.*\\_original.ovf].*")) {
                String ovf = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
                hParameter.put("dm_original_ovf_path", ovf);
                sbcLogger.debug(("retrieve VM config path '" + ovf + "' from command output"));
            }

            if (line.matches(".*(sbc-3008|sbc-3108).*\\.conf.*")) {
                String conf = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
                hParameter.put("dm_conf_path", conf);
                sbcLogger.debug(("retrieve VM config path '" + conf + "' from command output"));
            }

            if (line.matches(".*(sbc-3008|sbc-3108).*\\.vmx].*")) {
                String vmx = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
                hParameter.put("dm_vmx_path", vmx);
            }

            if (line.matches(".*(sbc-3008|sbc-3108).*\\.meta@.*].*")) {
                String meta = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
                vMetaData.add(meta);
            }

			if (line.matches(".*(sbc-3008|sbc-3108).*\\.xml@.*].*")) {
                String xml = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
                vXMLData.add(xml);
            }

            if (line.matches(".*(sbc-3008|sbc-3108).*Processing item.*].*")) {
                String data = line.substring(line.indexOf("[") + 1, line.indexOf("]"));
                if (!vConfigFilesFromDS.contains(data)) {
                    vConfigFilesFromDS.add(data);
                }
            }


            if (runSBC && line.contains("sbc-3007")) {
                successMessageFound = true;
            }
            if (!runSBC) {
                String ret = logErrorStreamOfCommand(line);
                if (ret != null && !ret.isEmpty()) {
                    vErrorLog.addElement(ret);
                }
            }
        }

        // reload sbc processing status code
        retsbcValue = p.waitFor();
        sbcLogger.info("Execute command finished with exit code '" + retsbcValue + "'");

        if (runSBC) {
            logHeader("Start sbc finished");
        }

        if (runSBC) {
            if (retsbcValue != 0) {
                if (successMessageFound) {
                    sbcLogger.info("Command output log 'sbc-3007', ");
                    retsbcValue = 0;
                } else if (retsbcValue != 3 || retsbcValue != 139) {
                    sbcLogger.info("sbc success message (sbc-3007) not found. Set exit code to error.");
                }
            }
        }

        while ((line = errBr.readLine()) != null) {
            System.err.println(line);
        }

        br.close();

        String sbcMessage = "";
        if (retsbcValue == 0) {
            sbcMessage = "success";
        } else if (retsbcValue == 1) {
            sbcMessage = "warning";
        } else if (retsbcValue == 2) {
            sbcMessage = "error";
        } else if (retsbcValue == 3) {
            sbcMessage = "error";
        } else {
            sbcMessage = "error";
        }

        new BufferedReader(new InputStreamReader(is));

        if (warningMessageIsValid && retsbcValue == 1) {
            sbcLogger.warnL(String.format(LocalStrings.getString("3905"), command, retsbcValue, sbcMessage), "3905");
            if (vErrorLog.size() > 0) {
                logError(vErrorLog);
            }
        } else if (retsbcValue != 0) {
            if (vErrorLog.size() > 0) {
                logError(vErrorLog);
            }
            String msg = String.format(LocalStrings.getString("3905"), command, retsbcValue, sbcMessage);
            if (executeFromShell) {
                throw new VMException(msg, "3905", retsbcValue);
            }
        } else {
            sbcLogger.infoL(String.format(LocalStrings.getString("3905"), command, retsbcValue,
                    sbcMessage), "3905");
        }
        return retsbcValue;
    }

    /**
     * Write an output line of the command to the sbc log and extract the error
     * message from it.
     *
     * @param line output line of the command
     * @return the part of the line starting at 'msg=' or 'message=', otherwise null
     * @throws IOException
     */
	@SuppressWarnings("nls")
    private static String logErrorStreamOfCommand(String line) throws IOException {
        String retVal = null;
        // stderr of sbc command is written with level debug
        sbcLogger.debug(line);
        if (line != null && !line.isEmpty()) {
            if (line.contains("msg=")) {
                retVal = line.substring(line.indexOf("msg="));
            }
            if (line.contains("message=")) {
                retVal = line.substring(line.indexOf("message="));
            }
        }
        return retVal;
    }

}
