package de.dorrora.sesam.extensions.vmware.vsphere;

import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.ImportLocalOvfVApp;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMConfig;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMSnapshotNew;
import de.dorrora.sesam.gui.common.VMException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * All state is static, so values set by setInternalFlags are shared by every later call in the
 * same class loader.
 */
public class VMAccess {
	
	protected static String _executeSBCVMWARE = "sbc";

	protected static SBCLogger sbcLogger = SBCLogger.getInstance(System.err);

	protected static Hashtable<String, String> hParameter = new Hashtable<String, String>();

	protected static boolean _executeSBC = false;

	protected static String savesetValue = "";

	protected static int _mode = -1;

	protected static boolean createSingleSnapshot = false;

	protected static boolean removeSingleSnapshot = false;

	protected static VMSnapshotNew vmSnapshotNew = null;

	protected static ImportLocalOvfVApp vmOVFImporter = null;

	protected static boolean _useVIJavaForInteraction = true;

	protected static VMConfig vmConfig = null;

	public static boolean enableBlockTracking = false;

	protected static String _level = "COPY";

	protected static boolean _useOVF = false;

	protected static boolean startVM = false;

	protected static String useCustomOvfPath = null;
	
	protected static boolean modeVMConfig = false;

	private static String _genMode = "1";


	private static String appendSSMoref(String conn) throws Exception {
	    String ssMoRef;
	    // The OVF importer, when present, takes precedence over vmConfig as the source.
	    if (vmOVFImporter != null) {
	        ssMoRef = vmOVFImporter.getVmMorefOfCurrentSnapshot();
	    } else {
	        ssMoRef = vmConfig.getVmMorefOfCurrentSnapshot();
	    }
	    // Without a current snapshot the connection string is returned unchanged.
	    if (ssMoRef == null) {
	        return conn;
	    }
	    String msg = String.format(LocalStrings.getString("3984"), ssMoRef);
	    sbcLogger.infoL(msg, "3984");
	    conn = conn + "," + "ssmoref" + "=" + ssMoRef;
	    return conn;
	}

	private static String appendVMX(String conn) throws Exception {
	    String vmx;
	    if (vmOVFImporter != null) {
	        vmx = vmOVFImporter.getVmPathName();
	    }
	    else {
	        vmx = vmConfig.getVmPathName();
	    }
	    if (vmx == null || vmx.length() == 0) {
	        // If no path is known, it is composed from datastore and vm, e.g. datastore "ds1" and
	        // vm "web" give "[ds1] web/web.vmx".
	        vmx = String.format("[%s] %s/%s.vmx", VMAccess.hParameter.get("datastore"), VMAccess.hParameter.get("vm"), VMAccess.hParameter.get("vm"));
	    }
	    if (vmx == null && vmx.length() == 0) {
	        vmx = VMAccess.hParameter.get("vmx");
	    }
	    sbcLogger.info("append vmx parameter '" + vmx + "' to sbc parameter '" + "a" + "'");
	    conn = conn + "," + "vmx" + "=" + vmx;
	    return conn;
	}

	private static String appendVMXFromArgument(String conn) throws Exception {
	    // The explicit argument wins, then the importer's path, then the composed default.
	    String vmx = VMAccess.hParameter.get("vmx");
	    if ((vmx == null || vmx.length() == 0) && vmOVFImporter != null) {
	        vmx = vmOVFImporter.getVmPathName();
	    }
	    if (vmx == null || vmx.length() == 0) {
	        vmx = String.format("[%s] %s/%s.vmx", VMAccess.hParameter.get("datastore"), VMAccess.hParameter.get("vm"), VMAccess.hParameter.get("vm"));
	    }
	    // Line breaks are removed so the value stays a single entry in the comma-separated list.
	    vmx = vmx.replaceAll("\r", "");
	    vmx = vmx.replaceAll("\n", "");
	    sbcLogger.info("append vmx parameter '" + vmx + "' to sbc parameter '" + "a" + "'");
	    conn = conn + "," + "vmx" + "=" + vmx;
	    return conn;
	}

	private static String appendFolderToDataCenter(String conn) {
	    String folder = vmConfig.getDataCenterFolder();
	    if (folder != null && folder.length() > 0) {
	        String datacenter = VMAccess.hParameter.get("datacenter");
	        // The folder is prefixed to the datacenter name with no separator added, and the whole
	        // datacenter value up to the next comma is replaced.
	        String datacenterWithFolder = folder + datacenter;
	        conn = conn.replaceAll("datacenter=[^,]*", "datacenter=" + datacenterWithFolder);
	    }
	    return conn;
	}

	private static String appendClusterAndVCenter(String conn) throws Exception {
	    String host = VMAccess.hParameter.get("server");
	    String vcenter = VMAccess.hParameter.get("vcenter");
	    String cluster = vmConfig.getCluster(host);
	    // The cluster key is appended only when one is found for the server.
	    if (cluster != null) {
	        conn = conn + "," + "cluster" + "=" + cluster;
	    }
	    return conn;
	}

	protected static String reformatConnection(String conn) {
	    String result = conn;
	    result = result.replaceAll("username=", "user=");
	    result = result.replaceAll("password=", "passwd=");
	    String server = VMAccess.hParameter.get("url");
	    // Extrahiere Servername aus Hashtable https://SERVERNAME/sdk
	    server = server.substring(8, server.length() - 4);
	    result = result.replaceAll("url=", "vcenter=");
	    if (VMAccess.backup) {
	        result = result.replaceAll("server=", "vcenter=");
	        if (!isVCenter()) {
	            // When the target is not a vCenter, every vcenter entry is removed. The optional
	            // leading comma removes the separator with it, and a comma left at the start is
	            // trimmed below.
	            result = result.replaceAll("[,]?vcenter=[^,]*", "");
	            result = result.replaceAll("vcenter=[^,]*", "");
	            if (result.startsWith(","))
	                result = result.substring(1);
	        }
	    } else if (VMAccess.restore) {
	        result = result.replaceAll("[,]?vmx=[^,]*", "");
	        // On restore a vcenter entry becomes "server". Any existing server entry is dropped
	        // first, so the result holds only one server key.
	        if (conn.contains("vcenter" + "=")) {
				// check if there is still a second parameter 'server' set in the connection string
        		if (conn.contains("server" + "=")) {
        			result = result.replaceAll("[,]?" + "server" + "=[^,]*", "");
        		}
				result = result.replaceAll("vcenter" + "=", "server" + "=");
			}
	    }
	    // These keys are always removed before the string is returned, whatever the mode.
	    result = result.replaceAll("[,]?dm=[^,]*", "");
	    result = result.replaceAll("[,]?esxp=[^,]*", "");
	    result = result.replaceAll("[,]?esxu=[^,]*", "");
	    result = result.replaceAll("[,]?vm=[^,]*", "");
	    result = result.replaceAll("[,]?vmdk=[^,]*", "");
	    if (result.startsWith(","))
	        result = result.substring(1);
	    return result;
	}

	private static void removesnapshot(String snapshotname) throws Exception {
	    // Without a backup snapshot this is a no-op.
	    if (!VMAccess.createSnapshotForBackup) {
	        return;
	    }
	    sbcLogger.info("Deleting backup snapshot '" + snapshotname + "'.");
	    removeSnapShotParameterVI(snapshotname);
	    printArgs(removeSnapShotParameterVI(snapshotname));
	    vmSnapshotNew = new VMSnapshotNew(removeSnapShotParameterVI(null), VMAccess.hParameter);
	    // The created flag is cleared before removal, so it stays false even if removal throws.
	    jkSnapshotCreated = false;
		vmSnapshotNew.removeSnapshot(VMAccess._removeAllSnapshots, false);
	}

	private static void removesnapshot() throws Exception {
	    String snapshotname = createSnapshotName();
	    sbcLogger.info("Remove snapshot");
	    removeSnapShotParameterVI(snapshotname);
	    printArgs(removeSnapShotParameterVI(snapshotname));
	    vmSnapshotNew = new VMSnapshotNew(removeSnapShotParameterVI(null), VMAccess.hParameter);
	    jkSnapshotCreated = false;
		vmSnapshotNew.removeSnapshot(VMAccess._removeAllSnapshots, false);
	}

	private static void setInternalFlags() throws Exception {
	    String sbc = VMAccess.hParameter.get("sbc");
	    String deldir = VMAccess.hParameter.get("deldir");
	    String snapshot = VMAccess.hParameter.get("snapshot");
	    String recover = VMAccess.hParameter.get("recover");
	    String mode = VMAccess.hParameter.get("mode");
	    String dataMover = VMAccess.hParameter.get("dm");
	    String esxu = VMAccess.hParameter.get("esxu");
	    String url = VMAccess.hParameter.get("url");
	    String vcenter = VMAccess.hParameter.get("vcenter");
	    String server = VMAccess.hParameter.get("server");
	    String vmx = VMAccess.hParameter.get("vmx");
	    String cbt = VMAccess.hParameter.get("cbt");
	    String viJava = VMAccess.hParameter.get("vijava");
	    String ovf = VMAccess.hParameter.get("ovf");
	    String vm = VMAccess.hParameter.get("vm");
	    String vmdkSize = VMAccess.hParameter.get("vmdk_size");
	    String start = VMAccess.hParameter.get("start");
	    String norestore = VMAccess.hParameter.get("norestore");
	    String vmdk = VMAccess.hParameter.get("vmdk");
	    String action = VMAccess.hParameter.get("action");
	    String level = VMAccess.hParameter.get("level");
	    String gen = VMAccess.hParameter.get("gen");
	    
	    if (VMAccess.restore) {
	    	if (level != null && !level.isEmpty()) {
	    		VMAccess._level = level;
	    		VMAccess.hParameter.put("level", VMAccess._level);
	    	} else if (VMAccess.savesetValue != null && VMAccess.savesetValue.length() > 1) {
	    		level = String.valueOf(VMAccess.savesetValue.charAt(1));
	    		if (level.matches("[CFDI]")) {
	    			VMAccess._level = level;
	    		} else {
	    			VMAccess._level = "C";
	    		}
	    	}
	    	if (gen != null && gen.matches("0|1")) {
	    		VMAccess._genMode = gen;
	    	}
	    }
	    
	    if (vmdk != null) {
	    	VMAccess._customVMDK = new ArrayList<String>();
			// Entries are split on ';' and each must look like "a.vmdk==::==[ds] dir/b.vmdk". Each
			// valid entry becomes the pair "-R", entry. The first invalid entry throws, leaving
			// the list partly filled.
			StringTokenizer st = new StringTokenizer(vmdk, ";");
			while (st.hasMoreTokens()) {
				String elem = st.nextToken();
				if (!elem.matches(".*\\.vmdk" + "==::=="
						+ "\\[.*\\].*\\.vmdk")) {
					throw new VMException("Invalid '"+"vmdk"+"' argument'" + vmdk
							+ "', use format <.*\\.vmdk" + "==::=="
							+ "\\[.*\\].*\\.vmdk>");
				}
				VMAccess._customVMDK.add("-R");
				VMAccess._customVMDK.add(elem);
			}
	    }
		String name = createSnapshotName();
		VMAccess.hParameter.put("snapshot_name", name);

	    // action and snapshot select the same operations, so giving both is rejected.
	    if (action != null && snapshot != null) {
	        throw new VMException("VM operation not unique, only one of both parameter ('action','" + "snapshot" + "') can be set");
	    }
		// parseCBT runs before mode is read below, so the modeVMConfig and rawVMDKMode values it
		// checks are those held before this call.
		parseRecoverParamenter(recover);
	    parseSnapshotParameter(snapshot);
	    parseActionParameter(action);
	    parseCBT(cbt);
	    
	    if (start != null && start.matches("1|on|isSet")) {
	    	VMAccess.startVM = true;
	    }
	    if (viJava != null && viJava.matches("1|on")) {
	        VMAccess._useVIJavaForInteraction = true;
	    }
	    else if (viJava != null && viJava.matches("0|off|false")) {
	        VMAccess._useVIJavaForInteraction = false;
	    }
	    // Any case of "sbc" enables execution with the default name. Any other non-empty value is
	    // taken as the executable name.
	    if (sbc != null && sbc.toLowerCase().equals("sbc")) {
	        VMAccess._executeSBC = true;
	        VMAccess._executeSBCVMWARE = "sbc";
	    }
	    else if (sbc != null && sbc.toLowerCase().equals("sbc")) {
	        VMAccess.hParameter.put("sbc", "sbc");
	    }
	    else if(sbc != null && sbc.length() > 0) {
	    	VMAccess._executeSBCVMWARE = sbc;
	    }	
	    if (deldir != null && deldir.toLowerCase().matches("0|false|off")) {
	        VMAccess._deleteTmpFolder = false;
	    }
	    else if (deldir != null && deldir.toLowerCase().matches("1|true|on")) {
	        VMAccess._deleteTmpFolder = true;
	    }
	    if (mode != null && mode.toLowerCase().equals("all")) {
	        VMAccess._mode = 0;
	    }
	    else if (mode != null && mode.toLowerCase().equals("vmx")) {
	        VMAccess._mode = 1;
	    }
	    // The substring checks are case-sensitive and independent of "all"/"vmx", so "conf.vmdk"
	    // enables both config and VMDK backup.
	    if (mode != null && mode.contains("conf")) {
	    	modeVMConfig = true;
	    	sbcLogger.info("Enable backup of VM config data");
	    }
	    if (mode != null && mode.contains("vmdk")) {
	    	rawVMDKMode = true;
	    	sbcLogger.info("Enable backup of VM VMDK data");
	    }
	    if (ovf != null && ovf.toLowerCase().matches("1|true|on")) {
	        VMAccess._useOVF = true;
	    } else if (ovf != null && ovf.toLowerCase().matches("0|false|off")) {
	        VMAccess._useOVF = false;
	    } else if (ovf != null) {
	        VMAccess.useCustomOvfPath = ovf;
	    }
	    if (dataMover != null && dataMover.length() > 0) {
	    	VMAccess._dataMover = dataMover;
	    }
	    if (esxu != null && esxu.length() > 0) {
	        VMAccess.useESXServer = true;
	    }
		if ((VMAccess.restore || VMAccess.backup) && vmx != null) {
	    	// parse datastore name from vmx
	    	int indexBegin = vmx.indexOf("[") + 1;
	    	int indexEnd = vmx.indexOf("]");
	    	if (indexBegin > -1 && indexEnd > -1) {
	        	String datastore = vmx.substring(indexBegin, indexEnd);
	        	VMAccess.hParameter.put("datastore", datastore); 
	    	}
	    }
	    if ((url == null || url.length() == 0) && vcenter == null) {
	    	VMAccess.hParameter.put("url", "https://" + server + "/sdk");
	    }
	    VMAccess.vmdkSize = vmdkSize;
	}

	private static void parseCBT(String cbt) {
		if (modeVMConfig && !rawVMDKMode) {
			return;
		}
		// When isFDILevel() is true, block tracking is on by default. The dot-separated "on"/"off"
		// tokens then override it, and the last one wins.
		if (isFDILevel()) {
			enableBlockTracking = true;
		}
		if (cbt == null || cbt.isEmpty()) {
			// default: do nothing
			return;
		}
		StringTokenizer st = new StringTokenizer(cbt, ".");
		while (st.hasMoreTokens()) {
			String elem = st.nextToken();
			if (elem.equals("on")) {
				enableBlockTracking = true;
			} else if (elem.equals("off")) {
				enableBlockTracking = false;
			}
		}
	}

	private static void parseActionParameter(String action) throws Exception {
		if (action == null) {
			return;
		}
		StringTokenizer st = new StringTokenizer(action, ".");
		boolean reno = false;
		while (st.hasMoreTokens()) {
			String token = st.nextToken().toLowerCase();
			// Tokens are matched by prefix in this order and the first match wins, so a longer
			// token that begins with an earlier prefix is taken by the earlier branch.
			if (token.startsWith("crea")) {
				createSnapshot = true;
				createSingleSnapshot = true;
				vOperations.add("create");
			}
			else if(token.startsWith("nocr")) {
				createSnapshot = false;
				vOperations.add("nocreate");
			}
			else if(token.startsWith("alld")) {
				_removeAllSnapshots = true;
				vOperations.add("alldelete");
			}
			else if(token.startsWith("noal")) {
				_removeAllSnapshots = false;
			}
			else if(token.startsWith("dele")) {
				removeSingleSnapshot = true;
				_deleteSnapshotAfterBackup = true;
				vOperations.add("delete");
			}
			else if(token.startsWith("node")) {
				_deleteSnapshotAfterBackup = false;
				vOperations.add("nodelete");
			}
			else if(token.startsWith("deletebefore")) {
				_snapDeleteBefore = true;
			}
			else if(token.startsWith("nodeletebefore")) {
				_snapDeleteBefore = false;
			}
			else if(token.startsWith("noba")) {
				backup = false;
			}
			else if(token.startsWith("cbtf")) {
				vOperations.add("cbtf");
			}
			else if(token.startsWith("cidf")) {
				vOperations.add("cidf");
			}
			else if(token.startsWith("cbt1")) {
				vOperations.add("cbt1");
			}
			else if(token.startsWith("cbt0")) {
				vOperations.add("cbt0");
			}
			else if(token.startsWith("resetcbt")) {
				vOperations.add("resetcbt");
			}
			else if(token.startsWith("softreset")) {
				vOperations.add("softresetcbt");
			}
			else if(token.startsWith("add_nfs_store")) {
				vOperations.add("add_nfs_store");
			}
			else if(token.startsWith("remove_nfs_store")) {
				vOperations.add("remove_nfs_store");
			}
			else if(token.startsWith("attach")) {
				attach = true;
				vOperations.add("attach");	
			}
			else if(token.startsWith("detach")) {
				vOperations.add("detach");	
				detach = true;
			}
			else if(token.startsWith("stop")) {
				vOperations.add("stop");	
				stopVM = true;
			}
			else if(token.startsWith("restart")) {
				vOperations.add("restart");	
				restartVM = true;
			}
			else if(token.startsWith("relocate")) {
				vOperations.add("relocate");	
				relocateVM = true;
			}
			else {
				// Unknown tokens stop parsing with an exception. Operations already added for
				// earlier tokens stay in vOperations.
				throw new VMException("Invalid Argument '" + token + "' for parameter '"+"-A"+" <action>': Use -a snapshot=<crea(te)|nocr(eate)|alld(elete)|noal(ldelete)|dele(te)|node(lete)|deletebefore|node(letebefore)|noba(ckup)>|cbtf(iles)|cid(ile)|cbt0|cbt1|resetcbt|softresetcbt|add_nfs_store|remove_nfs_store|attach|detach|stop|restart");
			}
			
		}
	}

	private static void parseSnapshotParameter(String snapshot) throws VMException {
		if (snapshot == null) {
			return;
		}
		StringTokenizer st = new StringTokenizer(snapshot, ".");
		boolean reno = false;
		while (st.hasMoreTokens()) {
			String token = st.nextToken().toLowerCase();
			if (token.startsWith("crea")) {
				createSnapshot = true;
				vOperations.add("create");
			}
			else if(token.startsWith("nocr")) {
				createSnapshot = false;
				vOperations.add("nocreate");
			}
			else if(token.startsWith("alld")) {
				_removeAllSnapshots = true;
				vOperations.add("alldelete");
			}
			else if(token.startsWith("noal")) {
				// Unlike the action variant, the negating tokens remove the earlier operation from
				// vOperations (its first occurrence) instead of recording a negation.
				_removeAllSnapshots = false;
				vOperations.remove("alldelete");
			}
			else if(token.startsWith("dele")) {
				_deleteSnapshotAfterBackup = true;
				vOperations.add("delete");
			}
			else if(token.startsWith("node")) {
				_deleteSnapshotAfterBackup = false;
				vOperations.remove("delete");
			}
			else if(token.startsWith("deletebefore")) {
				_snapDeleteBefore = true;
			}
			else if(token.startsWith("nodeletebefore")) {
				_snapDeleteBefore = false;
			}
			else {
				throw new VMException("Invalid Argument '" + token + "' for parameter '-a snap': Use -a "+"snapshot"+"=<crea(te)|nocr(eate)|alld(elete)|noal(ldelete)|dele(te)|node(lete)|deletebefore|node(letebefore)>");
			}
		}
	}

	
	public static void parseRecoverParamenter(String recover) throws VMException {
		// A missing, empty or "isSet" value selects rest, conf, vmdk and data and skips both
		// validation and recoverMode. Only the explicit path is checked against the allowed
		// combinations.
		if(recover == null || recover.length() == 0 || recover.equals("isSet")) {
			rest = true;
			conf = true;
			vmdk = true;
			data = true;
		}
		else {
			sbcLogger.info("Parse argument '" + recover + "' of parameter '-a recover'");
			
		StringTokenizer st = new StringTokenizer(recover, ".");
		boolean reno = false;
		while (st.hasMoreTokens()) {
			String token = st.nextToken().toLowerCase();
			if (token.startsWith("rest")) {
				rest = true;
			}
			else if(token.startsWith("conf")) {
				conf = true;
			}
			else if(token.equalsIgnoreCase("vmdk")) {
				vmdk = true;
			}
			else if(token.equalsIgnoreCase("data")) {
				data = true;
			}
			else if(token.startsWith("addv")) {
				addvmdk = true;	
			}
			else if(token.startsWith("start")) {
				startVM = true;
			}
			else if(token.startsWith("atta")) {
				attach = true;	
			}
			else if(token.startsWith("snap")) {
				createSnapshotForAttach = true;	
			}
			else if(token.startsWith("nore")) {
				reno = true;	
			}
			else if(token.startsWith("reloc")) {
				relocateVM = true;	
			}
			else if(token.startsWith("delsnap")) {
				removeSnapshotForAttach = true;	
			}
			else if(token.startsWith("consolidate")) {
				consolidate = true;	
			}
			else {
				throw new VMException("Invalid Argument '" + token + "' for parameter '" + "recover" + "': Use -a "+"recover"+"=<rest|conf|vmdk|data|addv|start|nore)>");
			}
		}
		
		// Validation sees rest as requested. "nore" clears it only afterwards, so a combination is
		// accepted before rest is dropped.
		checkIfRecoverFlagIsValid();
		if(reno) {
			sbcLogger.info("Parameter 'norestore' set. Do not restore config files");
			rest = false;
		}
		recoverMode = recover;
	}
	}

	private static void checkIfRecoverFlagIsValid() throws VMException {
		// Only the combinations listed here are accepted. Flags are static and were set by earlier
		// parsing, so settings from action parsing such as attach take part. detach is checked
		// only in the last two cases.
		if ((rest && !conf && !vmdk && !data && !addvmdk && !attach) ||
			(rest && conf && !vmdk && !data && !addvmdk && !attach) ||
			(rest && conf && !vmdk && !data && !addvmdk && attach) ||
			(rest && conf && vmdk && !data && !addvmdk && !attach) ||
			(!rest && conf && vmdk && !data && !addvmdk && !attach) ||
			(!rest && conf && !vmdk && !data && !addvmdk && !attach) ||
			(rest && conf && vmdk && data && !addvmdk && !attach) ||	
			(!rest && conf && vmdk && data && !addvmdk && !attach) ||
			(rest && !conf && !vmdk && data && addvmdk && !attach) ||
			(!rest && !conf && !vmdk && data && !addvmdk && !attach) ||
			(!rest && !conf && vmdk && data && !addvmdk && !attach) ||
			(!rest && !conf && !vmdk && data && addvmdk && !attach) ||
			(!rest && !conf && vmdk && !data && !addvmdk && !attach) ||
			(rest && !conf && !vmdk && data && !addvmdk && !attach) ||
			(rest && !conf && vmdk && data && !addvmdk && !attach) ||
			(attach && !detach && !rest && !conf && !vmdk && !data && !addvmdk) ||
			(!attach && detach && !rest && !conf && !vmdk && !data && !addvmdk) 
				) {
			return;
		}
		else {
			String msg = recoverModeNotSupported();
			throw new VMException(msg);
		}
		
	}

	protected static String vmName = null;
	
	/**
	 * Only the first name is kept. Later calls are ignored while a name is set.
	 */
	private static void setVMName(String vm) {
		if(vmName== null) {
			sbcLogger.info("Set VM name '" + vm + "'");
			vmName = vm;
		}
		
	}
	
	private static boolean isVMNameSet() {
		return vmName != null && vmName.length() > 0;
	}

	private static String getVMName() {
		return vmName;
	}


	protected static boolean backup = false;
	protected static String recoverMode = null;
	protected static boolean restore = false;
	private static boolean createSnapshot=false; 		// -a snapshot=crea[te]
	private static boolean _removeAllSnapshots=false;  	// -a snapshot=alld[elete]
	private static boolean _snapDeleteBefore = false;
	/**
	 * Deletion after backup is on by default and is turned off only by a "node" token.
	 */
	private static boolean _deleteSnapshotAfterBackup = true;  	// -a snapshot=dele[te]
	private static boolean jkSnapshotCreated=false;
	protected static boolean createSnapshotForBackup = false; 
	protected static boolean createSnapshotForAttach = false;
	protected static boolean rest = false;
	protected static boolean conf = false;
	protected static boolean vmdk = false;
	protected static boolean data = false;
	protected static boolean addvmdk = false;
	protected static boolean attach = false;
	protected static boolean detach = false;
	protected static boolean consolidate = false;
	protected static boolean stopVM = false;
	protected static boolean restartVM = false;
	protected static boolean relocateVM = false;
	protected static boolean rawVMDKMode = false;
	protected static boolean removeSnapshotForAttach = false;
	protected static String _dataMover;
	protected static boolean useESXServer=false;

	protected static String vmdkSize;

	private static List<String> _customVMDK = null;

	private static boolean _deleteTmpFolder = false;

	/**
	 * Operation names in token order. The action parser may add duplicates.
	 */
	protected static Vector<String> vOperations = new Vector<String>();
	
}
