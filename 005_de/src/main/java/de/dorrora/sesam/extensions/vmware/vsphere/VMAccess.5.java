package de.dorrora.sesam.extensions.vmware.vsphere;

import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.ImportLocalOvfVApp;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMConfig;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMRestoreVI;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMSnapshotNew;
import de.dorrora.sesam.gui.common.VMException;
import de.dorrora.sesam.gui.common.info.LisInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.configuration.XMLConfiguration;

public class VMAccess {
	protected static String _executeSBCVMWARE = "sbc";
	protected static String connect = null;
	protected static SBCLogger sbcLogger = SBCLogger.getInstance(System.err);
	protected static Hashtable<String, String> hParameter = new Hashtable<String, String>();
	protected static File file;
	public static boolean enableBlockTracking = false;
	protected static VMRestoreVI vmRestoreVI = null;
	protected static VMSnapshotNew vmSnapshotNew = null;
	protected static ImportLocalOvfVApp vmOVFImporter = null;
	protected static String[] _args;
	protected static String _dataMover;
	protected static String _serverType;
	protected static VMConfig vmConfig = null;
	protected static String rawVMOperation = null;
	protected static VMXDeviceConfig vmxConfig = null;
	protected static String vmdkSize;

	protected static boolean parameterFisSet = false;
	protected static String _lastParameter;
	

	/**
	 * indicates if VM should be started after restore
	 */
	protected static boolean startVM = false;

	/**
	 * indicates if the VM config is restored and the VM is created from it
	 */
	protected static boolean restoreVMConfigAndCreateVM = false;

	/**
	 * indicates if VM will be created from VMX file, which has been saved
	 * during backup
	 */
	protected static boolean createVMWithVMX = false;

	/**
	 * indicate a VMDK operation
	 */
	protected static boolean vmdk = false;

	/**
	 * mode, if only VMX files of virtual machine will be saved
	 */
	protected static boolean modeVMConfig = false;
	/**
	 * Vector with paths of config files from the datastore
	 * (*.vmx, *.xml and VM meta file)
	 */
	protected static Vector<String> vConfigFilesFromDS = new Vector<String>();

	private static boolean createSnapshot = false;
	/**
	 * set once a snapshot has been created by createSnapshot
	 */
	private static boolean jkSnapshotCreated = false;


	/**
	 * The restore object takes precedence; the OVF importer is used only when no restore object
	 * exists.
	 */
	private static void startVM() throws Exception {
		if (vmRestoreVI != null) {
			vmRestoreVI.startVM();
		} else {
			vmOVFImporter.startVM();
		}
	}

	private static void restoreConfigFiles(boolean useNewVMConfigPath, String customPath) throws Exception {
		String path = null;
		if (customPath == null) {
			path = initTemporaryDirectory(useNewVMConfigPath);
			sbcLogger.info("restore VM config to default path '" + path + "'");
		} else {
			path = customPath;
			sbcLogger.info("restore VM config to custom path '" + path
					+ "'");
		}

		// Configuration files are restored before the dm_* paths below are evaluated.
		configFileBack(_args);
		String oldvm = hParameter.get("oldvm");
		// An absent or empty oldvm falls back to vm.
		if (oldvm == null || oldvm.length() == 0) {
			oldvm = hParameter.get("vm");
		}

		String ovfPath = hParameter.get("dm_ovf_path");
		String confPath = hParameter.get("dm_conf_path");
		String vmxPath = hParameter.get("dm_vmx_path");
		// normalize path separators to '/'

		if (ovfPath != null) {
			// Backslashes become '/' so that lastIndexOf("/") finds the base name. For example,
			// C:\a\b.ovf becomes C:/a/b.ovf, and the base name is b.ovf.
			ovfPath = ovfPath.replaceAll("\\\\", "/");
		}

		if (confPath != null) {
			confPath = confPath.replaceAll("\\\\", "/");
		}

		if (vmxPath != null) {
			vmxPath = vmxPath.replaceAll("\\\\", "/");
		}
		String gvLocalPath = hParameter.get("gv_localpath");
		String localPath = hParameter.get("localpath");

		String localCONFFile = null;
		String localOVFFile = null;
		String localVMXFile = null;

		String fullLocalCONFFile = null;
		String fullLocalOVFFile = null;
		String fullLocalVMXFile = null;

		if (confPath != null) {
			
			// The local name is the local path prefix plus the base name of the source path. The
			// localpath variant is stored back into hParameter under conf_path, ovf_path or
			// vmx_path.
			localCONFFile = gvLocalPath + confPath.substring(confPath.lastIndexOf("/") + 1);
			fullLocalCONFFile = localPath + confPath.substring(confPath.lastIndexOf("/") + 1);
			hParameter.put("conf_path", fullLocalCONFFile);
		}
		
		if (ovfPath != null) {
			
			localOVFFile = gvLocalPath + ovfPath.substring(ovfPath.lastIndexOf("/") + 1);
			fullLocalOVFFile = localPath + ovfPath.substring(ovfPath.lastIndexOf("/") + 1);
			hParameter.put("ovf_path", fullLocalOVFFile);
		}
		
		
		if (vmxPath != null) {
			
			localVMXFile = gvLocalPath + vmxPath.substring(vmxPath.lastIndexOf("/") + 1);
			fullLocalVMXFile = localPath + vmxPath.substring(vmxPath.lastIndexOf("/") + 1);
			hParameter.put("vmx_path", fullLocalVMXFile);
		}
		

		int value = -1;
		Boolean createVMFromVMXFile = true;

		// The OVF route needs both an OVF and a conf path; otherwise the VMX path is used. If
		// neither applies, nothing is transferred.
		if (ovfPath != null && confPath != null) {

			if (gvLocalPath != null) {
				//Restore VM config (ovf + conf) to globalVersionPath = gv_localpath;
				sbcLogger.info("Transfer OVF file from saveset directory '"
						+ ovfPath + "'");
				value = transferFileBack(ovfPath, fullLocalOVFFile);

				sbcLogger.info("Transfer conf file from saveset directory '"
						+ confPath + "'");

				value = transferFileBack(confPath, fullLocalCONFFile);
			} else {
				// Restore VM config (ovf + conf) to default conf path = localpath;
				sbcLogger.info("Transfer OVF file from saveset directory '"
						+ ovfPath + "'");
				value = transferFileBack(ovfPath, null);

				sbcLogger.info("Transfer conf file from saveset directory '"
						+ confPath + "'");

				value = transferFileBack(confPath, null);
			}
			
			File fileOVF = new File(fullLocalOVFFile);
			File fileCONF = new File(fullLocalCONFFile);

			
			long ovfSize = fileOVF.length();
			long confSize = fileCONF.length();

			// File.length() is also 0 for a file that does not exist, so a missing file is
			// rejected here as well.
			if (ovfSize == 0) {
				throw new VMException("Size of file '" + localOVFFile + "' is '0' byte'");
			}

			if (confSize == 0) {
				throw new VMException("Size of file '" + localCONFFile + "' is '0' byte'");
			}
		} else if (vmxPath != null) {
			
			sbcLogger.warn("No OVF");
			sbcLogger.info("Transfer VMX file from saveset directory '"
					+ vmxPath + "'");
			createVMFromVMXFile = false;

			String vmxfile = hParameter.get("vmx_path");
			File fileVMX = new File(vmxfile);
			
			
			long ovfSize = fileVMX.length();

			if (ovfSize == 0) {
				throw new VMException("Size of file '" + fileVMX
						+ "' is '0' byte'");
			}

			String localVMConfigFile = hParameter.get("localpath");
			localVMConfigFile = hParameter.get("localpath");

			// The VMX route lists the saveset directory only when no config files from the
			// datastore were collected.
			if (vConfigFilesFromDS.isEmpty()) {		
				configVMX(vmxPath, localVMConfigFile);
			} else {
				configVMXFromDS(vmxPath, localVMConfigFile);
			}
		} 
		
	}

	private static Boolean configVMX(String path, String localVMConfigPath)
			throws Exception {
		createVMWithVMX = true;

		getVMPathName();
		// path must contain '/'. Otherwise substring(0, -1) throws
		// StringIndexOutOfBoundsException.
		String modPath = path.substring(0, path.lastIndexOf("/"));

		List<String> lCmd = new ArrayList<String>();
		lCmd.add("sm_rexec");
		lCmd.add("-L");
		lCmd.add("STDOUT");
		lCmd.add(_dataMover);
		lCmd.add("sm_client");
		lCmd.add("dir");
		lCmd.add(modPath);

		sbcLogger.info("list available files at directory '" + modPath + "'");

		String retVal = null;
		Iterator<String> it = null;

		try {
			retVal = runCommandWithRetVal(lCmd, false);
		} catch (Exception e) {
			sbcLogger.error(e.getMessage());
			throw new VMException("config VMX file failed, directory '"
					+ modPath + "' not found");
		}
		StringTokenizer st = new StringTokenizer(retVal, "\n");
		Vector<String> dsVMConfigDirectory = new Vector<String>();

		while (st.hasMoreTokens()) {
			dsVMConfigDirectory.addElement(st.nextToken());
		}

		it = dsVMConfigDirectory.iterator();

		vmxConfig = new VMXDeviceConfig();
		int i = 0;
		Vector<String> vmdkCapacity = new Vector<String>();
		String token = null;
		while (it.hasNext()) {
			token = it.next();
			// Only non-empty listing lines that start with a quote and do not contain " d_ " are
			// processed.
			if (token == null || token.length() == 0) {
				continue;
			} else if (token.contains(" d_ ")) {
				continue;
			} else {
				if (token.startsWith("\"")) {
					sbcLogger.info("file[" + i++ + "]: " + token);
				} else {
					continue;
				}
			}

			LisInfo info = new LisInfo("",token);
			String convertedToken = info.getFullFileName();
			String filename = info.getFileName();
			String absolutFileName = localVMConfigPath + filename;
			sbcLogger.info(convertedToken);
			token = convertedToken;

			// An .xml@ file adds one drive from its capacity, key and name entries. An .meta@ file
			// only contributes a computed capacity.
			if (token.contains(".xml@")) {
				transferFileBack(token, absolutFileName);

				sbcLogger.info("VMDK config file '" + filename + "' found");
				File file = new File(absolutFileName);
				XMLConfiguration xmlConfig = new XMLConfiguration(file);

				String capacity = xmlConfig.getString("capacity");
				String vmdk = xmlConfig.getString("key");
				String name = xmlConfig.getString("name");
				vmxConfig.addDrive(name, vmdk, capacity);
			}
			if (token.contains(".meta@")) {
				transferFileBack(token, absolutFileName);

				String capacity = calculateCapacityOfVMDKFromMetaFile(absolutFileName);
				vmdkCapacity.addElement(capacity);
			}
			if (token.endsWith(".vmx")) {
				transferFileBack(filename, absolutFileName);

				sbcLogger.info("VMX config file '" + token + "' found");
			}
		}

		// Capacities from meta files are used only when no XML file produced a drive. They are
		// added in listing order, with a null name and key.
		int driveCount = vmxConfig.getDriveCount();

		if (driveCount == 0) {
			sbcLogger.info("No virtual drives found at xml VM config files");

			if (!vmdkCapacity.isEmpty()) {
				sbcLogger.info("Calculate VMDK sizes from VM meta files");
				it = vmdkCapacity.iterator();

				while (it.hasNext()) {
					vmxConfig.addDrive(null, null, it.next());
				}
			}
		}
		
		
		return (driveCount >= 0) ? true : null;
	}

	private static Boolean configVMXFromDS(String path, String localVMConfigPath)
			throws Exception {
		
		createVMWithVMX = true;

		getVMPathName();
		String modPath = path.substring(0, path.lastIndexOf("/"));

		sbcLogger.info("list available files at directory '" + modPath + "'");

		String retVal = null;
		Iterator<String> it = null;

		it = vConfigFilesFromDS.iterator();

		vmxConfig = new VMXDeviceConfig();
		int i = 0;
		int metaVMDKPos = 0;
		Vector<String> vmdkCapacity = new Vector<String>();
		String token = null;
		while (it.hasNext()) {
			token = it.next();

			sbcLogger.info("file[" + i++ + "]: " + token);

			// The base name follows the last '/' or, if there is none, the last '\'. Entries with
			// no separator, an empty name or no '.' are skipped.
			int beginIndex = token.lastIndexOf("/");

			if (beginIndex < 0) {
				beginIndex = token.lastIndexOf("\\");
			}

			if (beginIndex == -1) {
				continue;
			}

			String filename = token.substring(beginIndex + 1, token.length());

			if (filename.length() == 0) {
				continue;
			} else {
				if (!filename.contains(".")) {
					continue;
				}
			}

			String absolutFileName = localVMConfigPath + filename;

			if (token.contains(".xml@")) {
				transferFileBack(token, absolutFileName);

				sbcLogger.info("VMDK config file '" + filename + "' found");
				File file = new File(absolutFileName);
				XMLConfiguration xmlConfig = new XMLConfiguration(file);

				String capacity = xmlConfig.getString("capacity");
				String vmdk = xmlConfig.getString("key");
				String name = xmlConfig.getString("name");
				vmxConfig.addDrive(name, vmdk, capacity);
			}
			if (token.contains(".meta@")) {
				transferFileBack(token, absolutFileName);

				String capacity = calculateCapacityOfVMDKFromMetaFile(absolutFileName);
				sbcLogger.info("Meta file found, calculated vmdk["
						+ (metaVMDKPos++) + "] size: " + capacity + "bytes");

				vmdkCapacity.addElement(capacity);
			}
			if (token.endsWith(".vmx")) {
				transferFileBack(token, absolutFileName);

				sbcLogger.info("VMX config file '" + token + "' found");
			}
		}

		int driveCount = vmxConfig.getDriveCount();

		if (driveCount == 0) {
			sbcLogger.info("No virtual drives found at xml VM config files");

			if (!vmdkCapacity.isEmpty()) {
				sbcLogger.info("Calculate VMDK sizes from VM meta files");
				it = vmdkCapacity.iterator();

				while (it.hasNext()) {
					vmxConfig.addDrive(null, null, it.next());
				}
			}
		}
		
		return (driveCount >= 0) ? true : null;
	}

	/**
	 * Reads the geometry.cylinders, geometry.heads and geometry.sectors lines of a meta file and
	 * returns the disk size in bytes as a string. Returns null if any of the three is missing or
	 * has no digits. A value beyond int range makes Integer.parseInt throw NumberFormatException.
	 */
	private static String calculateCapacityOfVMDKFromMetaFile(
			String absolutFileName) throws FileNotFoundException, IOException {
		String capacity = null;
		int iBlockSize = 512;

		File file = new File(absolutFileName);

		BufferedReader reader = new BufferedReader(new FileReader(
				absolutFileName));

		String line = null;
		String cylinders = null;
		String heads = null;
		String sectors = null;
		while ((line = reader.readLine()) != null) {
			if (line.startsWith("geometry.cylinders")) {
				// Every character except a digit is stripped, so a line such as geometry.cylinders
				// = "1024" yields "1024". A later matching line overrides an earlier one.
				cylinders = line.replaceAll("[^0-9]", "");
			}
			if (line.startsWith("geometry.heads")) {
				heads = line.replaceAll("[^0-9]", "");
			}
			if (line.startsWith("geometry.sectors")) {
				sectors = line.replaceAll("[^0-9]", "");
			}

		}

		if ((cylinders != null && !cylinders.isEmpty())
				&& (heads != null && !heads.isEmpty())
				&& (sectors != null && !sectors.isEmpty())) {
			int iCylinders = Integer.parseInt(cylinders);
			int iHeads = Integer.parseInt(heads);
			int iSectors = Integer.parseInt(sectors);
			// The cast to long comes before the first multiply, so the product is computed in long
			// and cannot overflow int. Example: 1024 cylinders, 16 heads and 63 sectors give 1024
			// * 16 * 63 * 512 = 528482304 bytes.
			long sum = (long) iCylinders * iHeads * iSectors * iBlockSize;
			capacity = String.valueOf(sum);
		}
		return capacity;
	}

	/**
	 * A file path is replaced by its parent directory. Returns false for a null path or a
	 * non-directory. If vmxConfig already exists, returns true without rescanning.
	 */
	private static Boolean searchAndConfigVMXFromGivenDirectory(String path,
			String oldvm) throws Exception {
		if (path == null) {
			return false;
		}
		File directory = new File(path);

		if (directory.isFile()) {
			directory = directory.getParentFile();
		}

		createVMWithVMX = true;

		if (vmxConfig != null) {
			return true;
		}

		vmxConfig = new VMXDeviceConfig();

		int i = 0;

		if (!directory.isDirectory()) {
			return false;
		}

		File[] childfiles = directory.listFiles();

		for (File file : childfiles) {
			if (file.isFile()) {
				String filename = file.getName();

				// Only .xml@ files add drives here; .meta@ and .vmx files are only logged.
				if (filename.contains(".xml@")) {
					sbcLogger.info("VMDK config file '" + filename + "' found");
					XMLConfiguration xmlConfig = new XMLConfiguration(file);

					String capacity = xmlConfig.getString("capacity");
					String vmdk = xmlConfig.getString("key");
					String name = xmlConfig.getString("name");
					vmxConfig.addDrive(name, vmdk, capacity);
				}
				if (filename.contains(".meta@")) {
					sbcLogger.info("VMDK config file '" + filename + "' found");
				}
				if (filename.endsWith(".vmx")) {
					sbcLogger.info("VMX config file '" + filename + "' found");
				}
			}
		}

		int driveCount = vmxConfig.getDriveCount();

		if (driveCount == 0) {
			sbcLogger.info("No virtual drives found");
		} else {
			sbcLogger.info("Retrieve config of " + driveCount
					+ " VMDKs for VM restore with VMX file");
		}

		return (driveCount >= 0) ? true : null;
	}

	private static void configFileBack(String[] args) throws Exception {
		List lCmd = createVMRestoreFileBufferArray(args, null, null, true, false);

		// The contains check keeps VSPHERE_CONFIG: from appearing twice.
		if (!lCmd.contains("VSPHERE_CONFIG:")) {
			lCmd.add("VSPHERE_CONFIG:");
		}

		sbcLogger.info("Restore configuration files...");

		runCommand(lCmd, true);
	}

	protected static void createSnapshot() throws Exception {
		VMUtilities.logAsHeadLine("create snapshot");
		sbcLogger.infoL(LocalStrings.getString("3900"), "3900");
		String[] createSnapshotParameter = createSnapShotParameter2(null, null);
		vmSnapshotNew = new VMSnapshotNew(createSnapshotParameter,
				hParameter);
		vmSnapshotNew.setMap(hParameter.get("folder"));

		String memory = hParameter.get("memory");
		String quiesce = hParameter.get("quiesce");

		// This flag is set before the snapshot call, so it is already true if the creation throws.
		jkSnapshotCreated = true;

		// If neither option is given, the no-argument call is used. Otherwise memory defaults to
		// off and quiesce to on. Only an exact, case-sensitive "yes", "1" or "true" turns memory
		// on, and only "no", "0" or "false" turns quiesce off.
		if (memory == null && quiesce == null) {
			vmSnapshotNew.createSnapshot();
		} else {
			boolean memFlag = false;
			boolean quiFlag = true;

			if (memory != null && memory.matches("yes|1|true")) {
				memFlag = true;
			} else {
				memFlag = false;
			}

			if (quiesce != null && quiesce.matches("no|0|false")) {
				quiFlag = false;
			} else {
				quiFlag = true;
			}

			vmSnapshotNew.createSnapshot(memFlag, quiFlag);
		}

		// The server type is only available once the snapshot object exists.
		_serverType = vmSnapshotNew.getServerType();
	}

	protected static void createSnapshot(String name, String description)
			throws Exception {
		sbcLogger.infoL(LocalStrings.getString("3900"), "3900");
		String[] createSnapshotParameter = createSnapShotParameter2(name,
				description);
		vmSnapshotNew = new VMSnapshotNew(createSnapshotParameter,
				hParameter);
		vmSnapshotNew.setMap(hParameter.get("folder"));

		String memory = hParameter.get("memory");
		String quiesce = hParameter.get("quiesce");

		jkSnapshotCreated = true;

		if (memory == null && quiesce == null) {
			vmSnapshotNew.createSnapshot();
		} else {
			boolean memFlag = false;
			boolean quiFlag = true;

			if (memory != null && memory.matches("yes|1|true")) {
				memFlag = true;
			} else {
				memFlag = false;
			}

			if (quiesce != null && quiesce.matches("no|0|false")) {
				quiFlag = false;
			} else {
				quiFlag = true;
			}

			vmSnapshotNew.createSnapshot(memFlag, quiFlag);
		}

		_serverType = vmSnapshotNew.getServerType();
	}

	/**
	 * Builds the backup command line from args. Returns null when there are fewer than 4
	 * arguments.
	 */
	private static List<String> createVMFileBufferArray(String[] args,
			String vmParam, List<String> vVmdk) throws Exception {
		StringBuffer sb = new StringBuffer();
		List<String> list = new ArrayList<String>();

		if (args != null && args.length >= 4) {
			if (_dataMover != null && _dataMover.length() > 0) {
				// Each element is inserted at index 0, so the final order is reversed: sm_rexec -P
				// 2 <data mover>, followed by the executable name.
				list.add(0, _dataMover);
				list.add(0, "2");
				list.add(0, "-P");
				list.add(0, "sm_rexec");
			}

			if (_executeSBCVMWARE != null) {
				list.add(_executeSBCVMWARE);
			} else {
				list.add("sbc");
			}

			boolean parameterAisSet = false;

			// The last element of args is never copied.
			for (int i = 0; i < args.length - 1; i++) {
				String elem = args[i];
				// Any argument equal to _lastParameter is dropped wherever it appears.
				if (_lastParameter != null) {
					if (_lastParameter.equals(elem)) {
						continue;
					}
				}

				// Only the first -a is kept. Its value is replaced by the reformatted connection
				// plus vmParam. Any later -a is dropped together with its value.
				if (elem.equals("-a")) {
					if (parameterAisSet) {
						i++;
					} else {
						list.add("-a");
						String conn = reformatConnection(connect);
						if (conn != null) {
	    					sb
							.append(conn);
						}
						sb.append(vmParam);
						list.add(sb.toString());
						parameterAisSet = true;
						i++;

						// -F none is added only for a raw VM operation when no -F has been given.
						if (rawVMOperation != null
								&& rawVMOperation.length() > 0 && !parameterFisSet) {
							list.add("-F");
							list.add("none");
						}
					}
				} else if (elem.equals("-l")) {
					list.add(args[i]);

					i++;
					String argument = args[i];
					list.add(argument);
				} else if (elem.equals("-R") || elem.equals("-x")) {
					i++;
				} else {
					list.add(args[i]);
				}
			}

			if (rawVMOperation != null && rawVMOperation.length() > 0) {
				list.add("-a");
			}

			// Block tracking wins over config mode, and config mode wins over the plain VSPHERE:
			// list. In the plain case each VMDK gets the suffix "@" + vmdkSize. vVmdk must be
			// non-null whenever the VSPHERE: branch is reached.
			if (vmdkSize != null && vmdkSize.length() > 0) {
				if (enableBlockTracking) {
					list.add("VSPHERE_CBT:");
				} else {
					if (modeVMConfig) {
						list.add("VSPHERE_CONFIG:");
					} else {
						list.add("VSPHERE:");

						for (String vmdk : vVmdk) {
							list.add(vmdk + "@" + vmdkSize);
						}
					}
				}
			} else {
				if (enableBlockTracking) {
					list.add("VSPHERE_CBT:");
				} else {
					if (modeVMConfig || restoreVMConfigAndCreateVM) {
						list.add("VSPHERE_CONFIG:");
					} else {
						list.add("VSPHERE:");
						list.addAll(vVmdk);
					}
				}
			}

			return list;
		} else {
			return null;
		}
	}

	/**
	 * Builds the restore command line from args. Returns null when there are fewer than 4
	 * arguments.
	 */
	private static List<String> createVMRestoreFileBufferArray(String[] args,
			String vmParam, List<String> vVmdk, boolean removeParameterR,
			boolean appendVMX) throws Exception {
		StringBuffer sb = new StringBuffer();
		List<String> list = new ArrayList<String>();

		if (args != null && args.length >= 4) {
			if (_dataMover != null && _dataMover.length() > 0) {
				// Inserting at index 0 twice gives the prefix sm_rexec <data mover>, with no -P
				// option here.
				list.add(0, _dataMover);
				list.add(0, "sm_rexec");
			}

			if (_executeSBCVMWARE != null) {
				list.add(_executeSBCVMWARE);
			} else {
				list.add("sbc");
			}

			boolean parameterAisSet = false;

			for (int i = 0; i < args.length; i++) {
				String elem = args[i];
				// The VSPHERE: and VSPHERE_MAIN: markers are never copied into the restore
				// command.
				if (elem.equals("VSPHERE:") || elem.equals("VSPHERE_MAIN:")) {
					continue;
				}

				if (elem.equals("-a")) {
					if (parameterAisSet) {
						i++;
					} else {
						list.add("-a");
						String conn = reformatConnection(connect);

						// The connection string is extended in a fixed order: cluster and vCenter,
						// then folder, then either moref plus VMX or the VMX taken from the
						// arguments.
						conn = appendClusterAndVCenter(conn);
						conn = appendFolderToDataCenter(conn);

						if (appendVMX) {
							conn = appendVMMoref(conn);
							conn = appendVMX(conn);
						} else {
							conn = appendVMXFromArgument(conn);
						}
						sb
								.append(conn);

						if (vmParam != null) {
							sb.append(vmParam);
						}

						list.add(sb.toString());
						parameterAisSet = true;
						i++;

						if (rawVMOperation != null
								&& rawVMOperation.length() > 0 && !parameterFisSet) {
							list.add("-F");
							list.add("none");
						}
					}
				} else if (!args[i].startsWith("VMDK=")
						&& !args[i].startsWith("VSPHERE_VMDK=")) {
					// -R and its value are removed only when removeParameterR is set.
					if (removeParameterR && args[i].equals("-R")) {
						i++;
					} else {
						list.add(args[i]);
					}
				} else {
					if (rawVMOperation != null && rawVMOperation.length() > 0) {
						list.add(rawVMOperation);
					}
				}
			}

			// The list is never empty here, because the executable name is always added. Only a
			// single trailing null or empty element is removed.
			if (list.get(list.size() - 1) == null
					|| list.get(list.size() - 1).equals("")) {
				sbcLogger.info("remove empty parameter");
				list.remove(list.size() - 1);
			}

			return list;
		} else {
			return null;
		}
	}


	private static String appendVMMoref(String conn) throws Exception {
		String moref = null;

		if (vmOVFImporter != null) {
			moref = vmOVFImporter.getVmMoref();
		} else {
			moref = vmConfig.getVmMoref();
		}

		// The moref comes from the OVF importer when one exists; otherwise it comes from vmConfig.
		conn += ",moref=" + moref;
		return conn;
	}

}
