package de.dorrora.sesam.extensions.vmware.vsphere;
import de.dorrora.sesam.gui.common.VMException;

import gnu.getopt.Getopt;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Static option state for one command-line run; parseType fills it, and each field keeps whatever
 * the last matching option set.
 */
public class VMAccess {

	/**
	 * Layout of the positional argument, chosen by a prefix such as "VSPHERE_MAIN:" or by the
	 * whole argument equalling such a prefix.
	 */
	enum VSPHERE_MODE {
		VSPHERE, VSPHERE_CONFIG, VSPHERE_VMDK, VSPHERE_MAIN, VSPHERE_CBT, VSPHERE_IMG
	}

	/** which vSphere mode is used */
	public static VSPHERE_MODE currentVSphereMode;

	protected static Getopt argParser = null;

	protected static boolean backup = false;
	protected static boolean restore = false;
	protected static boolean listvm = false;
	private static boolean operationAction = false;

	protected static String connect = null;

	protected static SBCLogger sbcLogger = SBCLogger.getInstance(System.err);
	/**
	 * Collected parameters. Hashtable rejects null keys and values, so every put here needs a
	 * non-null value.
	 */
	protected static Hashtable<String, String> hParameter = new Hashtable<String, String>();

	/**
	 * Every letter is followed by ':', so each of these options takes an argument. That includes
	 * -F, whose value is ignored.
	 */
	protected static String sbcPara = "a:C:d:f:F:i:j:l:L:n:o:O:P:s:S:t:T:x:X:v:R:V:";
	protected static String savesetValue = "";

	protected static boolean _deleteTmpFolder = false;
	protected static boolean shutdownServer = false;
	protected static String vmName = null;

	protected static List<String> restoreRParameter = new ArrayList<String>();
	protected static String taskName;

	protected static boolean overwriteVM = false;

	protected static boolean createSingleSnapshot = false;
	protected static boolean removeSingleSnapshot = false;
	protected static boolean listSnapshots = false;

	protected static boolean testMode = false;
	protected static boolean executeFromShell = true;

	protected static boolean _renameVmForRestore = false;
	protected static String _excludeVMDKs;

	protected static String _level = "COPY";
	protected static String rawVMOperation = null;
	protected static String relocateToDatastore = null;

	protected static boolean parameterFisSet = false;

	protected static String _lastParameter;

	protected static int _logLevel = 2;
	protected static String storageNode;

	protected static boolean attach = false;
	protected static boolean detach = false;
	protected static boolean add_nfs_store = false;
	protected static boolean remove_nfs_store = false;
	protected static boolean relocateVM = false;
	protected static boolean removeOVFFile = true;
	protected static String devicename = null;
	protected static String label = null;
	protected static String sesamServer;

	protected static boolean rawVMDKMode = false;

	protected static boolean modeVMConfig = false;

	private static Vector<String> vChangeVMDKPosition = new Vector<String>();
	private static Map<String, String> mChangeDatastoreOfVMDK = new HashMap<>();
	protected static Vector<String> vAttachVMDK = new Vector<String>();

	private static boolean useOriginalDatastoreOfVMDK = false;
	private static String _cbtChangeId;

	private static boolean createNasWithReadOnly = false;

	/**
	 * Runs after parseType has fixed the mode flags and the option string. Branches for -a and for
	 * positional arguments depend on those flags.
	 */
	private static void parseParameter(final Getopt argParser) throws Exception {
		int i;
		String currentString = null;
		boolean initVMData = false;
		// The leading '-' in the option string makes getopt return positional arguments as code 1
		// instead of stopping at them.
		while ((i = argParser.getopt()) != -1) {
			currentString = argParser.getOptarg();

			switch (i) {

			case 'H':
			case 'h':
				printHelp();
				break;

			case 'C':
				sesamServer = currentString;
				break;

			case 'a':
				// The first -a becomes the connect string. A later KEY=value replaces that key's
				// value in place, and anything else is appended after a comma. For example,
				// "SERVER=a,USER=b" plus "USER=c" gives "SERVER=a,USER=c".
				if (connect == null)
					connect = currentString;
				else {
					String subParameter = null;
					String argument = null;

					if (currentString.contains("=")) {
						subParameter = currentString.substring(0, currentString.indexOf("="));
						argument = currentString.substring(currentString.indexOf("=") + 1, currentString.length());
					} else {
						subParameter = currentString;
					}

					// A key or value with regex or replacement metacharacters can make replaceAll
					// throw, so the pair is appended instead.
					try {
						if (connect.contains(subParameter + "="))
							connect = connect.replaceAll(subParameter + "=[^,]*", subParameter + "=" + argument);
						else
							connect += "," + currentString;
					} catch (Exception e) {
						connect += "," + currentString;
					}

				}
				// Quote characters are removed from the whole accumulated string.
				connect = connect.replaceAll("['\"]", "");
				String parseString = "";
				if (backup) { // backup
					parseString = "SERVER|URL|USER.*|PASS.*|MODE|IGNORECERT|LOCALPATH|SBC|DELDIR|SNAP.*|VCENTER|DM|DATACENTER|DATASTORE|QUI.*|MEM.*|VMX|CBT|VIJAVA|OVF|VM|VMDK_SIZE|CONFIG|ACTION";
				} else if (restore) { // restore
					parseString = "SERVER|URL|USER.*|PASS.*|MODE|IGNORECERT|LOCALPATH|SBC|DELDIR|RECOVER|DM|ESXU|ESXP|DATACENTER|DATASTORE|VCENTER|VM|VMX|VIJAVA|OVF|START.*|LEVEL|GEN";
				} else if (listvm) { // list vm
					parseString = "SERVER|URL|USER.*|PASS.*|IGNORECERT";
				} else if (shutdownServer) { // shutdown server
					parseString = "SERVER|URL|USER.*|PASS.*|IGNORECERT";
				} else if (testMode) { // test
					parseString = "SERVER|URL|USER.*|PASS.*|MODE|IGNORECERT|LOCALPATH|SBC|DELDIR|SNAP.*|VCENTER|DM|DATACENTER|DATASTORE|QUI.*|MEM.*|VMX|CBT|JAVA|VM|ESXP|ESXU|DM|RECOVER|DELDIR";
				} else if (operationAction) { // action
					parseString = "SERVER|URL|USER.*|PASS.*|VCENTER|DATACENTER|SERVER|DATASTORE|ACTION|VM";
				}

				// Only the value of this -a is parsed, not the accumulated connect string.
				parseSubParameter(currentString, parseString);
				break;

			case 'F':
				parameterFisSet = true;
				break;

			case 'd':
				devicename = currentString;
				break;

			case 'j':
				taskName = currentString;
				break;

			case 'l':
				_level = currentString.toUpperCase();
				hParameter.put("level", _level);
				break;

			case 'n':
				hParameter.put("nas_local_path", currentString);
				break;

			case 'o':

				StringTokenizer sToken = new StringTokenizer(currentString, ",");

				while (sToken.hasMoreTokens()) {
					String option = sToken.nextToken();
					if (option.toUpperCase().startsWith("OVER")) {
						overwriteVM = true;
					} else if (option.toUpperCase().equals("RO"))
						createNasWithReadOnly = true;
				}

				// Set for any -o, even if no OVER token was given.
				hParameter.put("over", "1");
				break;

			case 's':
				savesetValue = currentString.replaceAll("\\|/", "_");
				break;

			case 'S':
				storageNode = currentString;
				break;

			case 'T':
				_cbtChangeId = currentString;
				break;

			case 't':

				label = currentString;
				break;

			case 'v':
				try {
					// Level 1 is mapped to 2 and also marks the temporary folder for deletion. A
					// non-numeric value falls back to 2 without calling setLevel.
					_logLevel = Integer.parseInt(currentString.toLowerCase());
					sbcLogger.info("Set log level to '" + _logLevel + "'");

					if (_logLevel == 1) {
						_logLevel = 2;
						_deleteTmpFolder = true;
					}

					if (_logLevel == 2)
						removeOVFFile = false;

					sbcLogger.setLevel(String.valueOf(_logLevel));
				} catch (NumberFormatException e) {
					_logLevel = 2;
				}
				break;

			case 'x':
				// Repeated -x options accumulate into one comma-separated list.
				if (_excludeVMDKs == null) {
					_excludeVMDKs = currentString;
				} else {
					_excludeVMDKs += "," + currentString;
				}

				hParameter.put("exclude_vmdk", _excludeVMDKs);
				break;

			case 1:
				// Mode-prefix arguments end with continue, which skips to the next getopt call and
				// never reaches the VM-data handling below.
				if (currentString != null && (currentString.length() != 0)) {
					if (currentString.toUpperCase().startsWith("VMDK=")) {
						rawVMOperation = currentString.replaceFirst("VMDK=", "");
						continue;
					} else if (currentString.toUpperCase().startsWith("VSPHERE_VMDK=")) {
						rawVMOperation = currentString.replaceFirst("VSPHERE_VMDK=", "");

						if (rawVMOperation.contains(" ")) {
							// Keeps the text up to and including the first ']'.
							int index = rawVMOperation.indexOf("]");

							if (index > 0) {
								rawVMOperation = rawVMOperation.substring(0, index + 1);
								String drivePos = rawVMOperation.substring(index);
								drivePos = drivePos.toLowerCase().replaceAll("vmdk", "");
							}

						}
						continue;
					} else if (currentString.toUpperCase().equals("VSPHERE_CONFIG:")) {
						// The argument equals the prefix exactly, so this leaves an empty string
						// and parseLastParameter is not called.
						rawVMOperation = currentString.replaceFirst("VSPHERE_CONFIG:", "");
						currentVSphereMode = VSPHERE_MODE.VSPHERE_CONFIG;
						modeVMConfig = true;

						if (rawVMOperation.contains(" ")) {
						}

						if (rawVMOperation != null && rawVMOperation.length() > 0)
							parseLastParameter(rawVMOperation);

						continue;
					} else if (currentString.toUpperCase().equals("VSPHERE_MAIN:")) {
						rawVMDKMode = true;
						modeVMConfig = true;
						currentVSphereMode = VSPHERE_MODE.VSPHERE_MAIN;
						continue;
					} else if (currentString.toUpperCase().equals("VSPHERE:")) {
						currentVSphereMode = VSPHERE_MODE.VSPHERE;
						continue;
					} else if (currentString.toUpperCase().equals("VSPHERE_VMDK:")) {
						rawVMDKMode = true;
						currentVSphereMode = VSPHERE_MODE.VSPHERE_VMDK;
						continue;
					} else if (currentString.toUpperCase().equals("VSPHERE_IMG:")) {
						modeVMConfig = true;
						rawVMDKMode = true;
						currentVSphereMode = VSPHERE_MODE.VSPHERE_IMG;
						continue;
					}
					// NFS add expects exactly two positionals: "<remotehost>:<remote path>" and
					// then the local path. After the second one, parsing stops and any later
					// options are not read.
					if (add_nfs_store) {
						final StringTokenizer st = new StringTokenizer(currentString, ":");

						if (!initVMData) {
							initVMData = true;
							if (st.countTokens() == 2) {
								String remoteHost = st.nextToken();
								String remotePath = st.nextToken();
								hParameter.put("remote_host", remoteHost);
								hParameter.put("remote_path", remotePath);
							} else {
								throw new VMException("Wrong format for next to last parameter ( <remotehost>:<remote path>");
							}
						} else {
							if (st.countTokens() == 1) {
								hParameter.put("nas_local_path", currentString);
								return;
							} else {
								throw new VMException("Wrong format for last parameter (<nas localpath>");
							}
						}
					} else if (remove_nfs_store) {
						hParameter.put("datastore", currentString);
					} else if (attach || detach) {
						vAttachVMDK.add(currentString);
					} else if (!initVMData) {
						initVMData = true;

						if (currentString.startsWith("VSPHERE_CONFIG:")) {
							currentVSphereMode = VSPHERE_MODE.VSPHERE_CONFIG;
							currentString = currentString.replaceFirst("VSPHERE_CONFIG:", "");
							modeVMConfig = true;

							currentString = currentString.replaceAll("VSPHERE_MAIN:", "");
						} else if (currentString.startsWith("VSPHERE_MAIN:")) {
							currentVSphereMode = VSPHERE_MODE.VSPHERE_MAIN;
							currentString = currentString.replaceAll("VSPHERE_MAIN:", "");
							rawVMDKMode = true;
							modeVMConfig = true;
						}

						if (currentString.startsWith("VSPHERE_IMG:")) {
							currentVSphereMode = VSPHERE_MODE.VSPHERE_IMG;
							currentString = currentString.replaceAll("VSPHERE_IMG:", "");
							rawVMDKMode = true;
							modeVMConfig = true;
						}

						if (currentString.startsWith("VSPHERE:")) {
							currentVSphereMode = VSPHERE_MODE.VSPHERE;
							currentString = currentString.replaceAll("VSPHERE:", "");
						}

						if (backup || removeSingleSnapshot || createSingleSnapshot || listSnapshots || operationAction) {
							_lastParameter = currentString;
							new String(currentString.getBytes("ISO8859-1"), "ISO8859-2");
							parseLastParameter(currentString);
						} else if (listvm) {
							hParameter.put("listmode", currentString);
						} else
							// Restore
							if (restore) {
								// handle oldvm-parameter
								if (null == hParameter.get("vm")) {
									hParameter.put("vm", currentString);
									setVMName(currentString);
								}
							}
					}
				}
				break;

			case 'R':
				parseParameterR(currentString);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Splits -R on "==::==". Branches are selected by token count first, then by pattern, so the
	 * order decides which form wins.
	 */
	private static void parseParameterR(String currentString) {
		final String delim = "==::==";

		final String[] splitted = currentString.split(delim);

		final int tokens = splitted.length;
		// In relocate mode, a single-token value is also the relocation target. The tokens == 1
		// branch below still runs.
		if (tokens == 1 && relocateVM)
			relocateToDatastore = currentString;

		// An even count above 2 is read as source/target pairs: (0,1), (2,3) and so on.
		if (tokens > 2 && (tokens % 2) == 0) {
			for (int i = 0; i < splitted.length; i = i + 2) {
				final String source = splitted[i];
				final String target = splitted[i + 1];
				String elem = source + delim + target;

				if (elem.matches(".*" + delim + "VMDK[0-9]+")) {
					vChangeVMDKPosition.add(elem);
				} else if (elem.matches("VMDK[0-9]+" + delim + "\\[.*\\]")) {
					String drivePos = target.replaceAll("[^0-9]", "");
					mChangeDatastoreOfVMDK.put(drivePos, target);
				} else if (currentString.matches("VMDK[0-9]+" + delim + "\\[.*\\][ ]*VMDK[0-9]*")) {
					final VMUtilities.VMDKContainer c = VMUtilities.parseVMDK(elem);
					String target2 = c.getTargetFullName();
					String source2 = c.getSourceFullName();
					String datastore = c.sourceDatastore;
					restoreVmdkToNewDatastore(source2, target2, datastore);
				}
			}
		} else if (tokens == 3) {
			restoreRParameter.add(currentString);
			final String source = splitted[0];
			final String target = splitted[1];
			String targetForAnotherVMDK = splitted[2];
			restoreVmdkToNewDatastore(source, target, targetForAnotherVMDK);

		} else if (tokens == 1) {
			String dsTargetForAllVMDKs = splitted[0];
			// "[ds]" becomes the datastore for all VMDKs, but only if none is set yet. "/" keeps
			// each VMDK on its original datastore.
			if (dsTargetForAllVMDKs.matches("\\[.*\\]")) {
				dsTargetForAllVMDKs = dsTargetForAllVMDKs.substring(1, dsTargetForAllVMDKs.length() - 1);
				if (hParameter.get("target_datastore") == null) {
					hParameter.put("target_datastore", dsTargetForAllVMDKs);
				}
			} else if (dsTargetForAllVMDKs.equals("/")) {
				useOriginalDatastoreOfVMDK = true;
			} else if (dsTargetForAllVMDKs.toLowerCase().endsWith(".vmdk")) {
				vAttachVMDK.addElement(dsTargetForAllVMDKs);
			}

			restoreRParameter.add(currentString);
		} else if (currentString.matches("VMDK[0-9]+" + delim + "\\[.*\\]")) {
			final int index = currentString.indexOf(delim);
			String source = currentString.substring(0, index);
			String target = currentString.substring(index + delim.length() + 1, currentString.length() - 1);

			String drivePos = source.replaceAll("[^0-9]", "");
			mChangeDatastoreOfVMDK.put(drivePos, target);
		} else if (currentString.matches("VMDK[0-9]+" + delim + "\\[.*\\][ ]*VMDK[0-9]*")) {
			final VMUtilities.VMDKContainer c = VMUtilities.parseVMDK(currentString);
			String target = c.getTargetFullName();
			String source = c.getSourceFullName();
			String datastore = c.sourceDatastore;
			restoreVmdkToNewDatastore(source, target, datastore);
		} else if (currentString.matches("^\\{.*\\}$")) {
			currentString = currentString.substring(1, currentString.length() - 1);
			hParameter.put("vmdk", currentString);
		} else if (currentString.matches(".*" + delim + "vmdk[0-9]+")) {
			vChangeVMDKPosition.add(currentString);
		} else {
			restoreRParameter.add(currentString);
			final String parseString = "DATACENTER|CLUSTER|ESXSERVER|DATASTORE|VM|SERVER|VCENTER|VMX";
			parseRestoreSubParameter(currentString, parseString);
		}
	}

	// Check restore parameter to set command parameter for restore
	private static void restoreVmdkToNewDatastore(final String source, final String target, String targetForAnotherVMDK) {
		String elem;

		elem = source + "==::==" + target;

		if (elem.matches(".*==::==VMDK[0-9]+")) {
			vChangeVMDKPosition.add(elem);
		}

		if (targetForAnotherVMDK != null) {
			String drivePos = target.replaceAll("[^0-9]", "");
			mChangeDatastoreOfVMDK.put(drivePos, targetForAnotherVMDK);

			if (targetForAnotherVMDK.matches("\\[.*\\]")) {
				targetForAnotherVMDK = targetForAnotherVMDK.replaceAll("[\\[\\]]", "");
				hParameter.put("target_datastore", targetForAnotherVMDK);
			}
		} else if (elem.matches("VMDK[0-9]+==::==\\[.*\\]")) {
			String drivePos = target.replaceAll("[^0-9]", "");
			mChangeDatastoreOfVMDK.put(drivePos, target);
		}
	}

	/**
	 * Splits on '/'. StringTokenizer drops empty tokens, so "/dc1/vm1" counts as two tokens. For
	 * example, "dc1/vm1" gives datacenter dc1 and vm vm1.
	 */
	private static void parseLastParameter(String currentString) {
		final StringTokenizer st = new StringTokenizer(currentString, "/");
		// Partialrestore
		final int countTokens = st.countTokens();
		if (countTokens == 2) {
			final String datacenter = st.nextToken();
			final String vmName = st.nextToken();

			if (vmName.endsWith(".vmdk")) {
				// only the vmdk file should be restored
				final String vm = vmName.substring(0, vmName.indexOf("."));
				hParameter.put("vm", vm);
			} else if (vmName.startsWith("MoRef=")) {
				String moref = vmName.replaceFirst("MoRef=", "");
				hParameter.put("moref", moref);
				// The literal "moref" marks that the VM is addressed by the stored moref.
				hParameter.put("vm", "moref");
			} else {
				hParameter.put("vm", vmName);
				hParameter.put("datacenter", datacenter);
			}
		} else if (countTokens == 3) {
			// Three tokens are read as folder/datacenter/vm.
			final String folder = st.nextToken();
			final String datacenter = st.nextToken();
			final String vmName = st.nextToken();
			if (vmName.startsWith("MoRef=")) {
				String moref = vmName.replaceFirst("MoRef=", "");
				hParameter.put("moref", moref);
				hParameter.put("vm", "moref");
			}
			hParameter.put("folder", folder);
			hParameter.put("vm", vmName);
			hParameter.put("datacenter", datacenter);
		} else {
			hParameter.put("vm", currentString);
		}
	}

	/**
	 * Accepts "oldvm==::==[ds]newvm", "[ds]newvm" or a plain name. A trailing comma is dropped
	 * first.
	 */
	private static void parseRestoreSubParameter(String parseString, final String validParameter) {

		if (parseString.endsWith(",")) {
			parseString = parseString.substring(0, parseString.length() - 1);
		}

		String orig = parseString;
		String conv = null;

		int index = -1;
		if (parseString.contains("==::==")) {
			index = parseString.indexOf("==::==");
			_renameVmForRestore = true;
			String vm = parseString.substring(0, index);
			vm = formatVMString(vm);
			hParameter.put("oldvm", vm);
			// Get vm name and convert to new vm name also compute vmx path
			conv = parseString.substring(index + 6, parseString.length());

			if (conv.startsWith("[")) {
				final int indexBegin = conv.indexOf("[") + 1;
				final int indexEnd = conv.indexOf("]");
				if (indexBegin > -1 && indexEnd > -1) {
					final String datastore = conv.substring(indexBegin, indexEnd);
					final String newVM = formatVMString(conv);
					hParameter.put("datastore", datastore);
					if (newVM != null && newVM.length() > 0)
						hParameter.put("vm", newVM);
					setVMName(newVM);
					// For example, "[ds1]web" gives vmx "[ds1]web/web.vmx".
					hParameter.put("vmx", conv + "/" + newVM + ".vmx");
				}
			}
		} else {
			if (parseString.startsWith("[")) { // new vm name is specified in format [datastore]vmname
				final int indexBegin = parseString.indexOf("[") + 1;
				final int indexEnd = parseString.indexOf("]");
				if (indexBegin > -1 && indexEnd > -1) {
					final String datastore = parseString.substring(indexBegin, indexEnd);
					final String newVM = formatVMString(parseString);
					hParameter.put("datastore", datastore);
					hParameter.put("vm", newVM);
					setVMName(newVM);
					hParameter.put("oldvm", newVM);
				}
			} else {
				final String newVM = formatVMString(parseString);
				// Plain names do not replace an existing vm, but they still set the VM name and
				// oldvm.
				if (hParameter.get("vm") == null)
					hParameter.put("vm", newVM);
				setVMName(newVM);
				hParameter.put("oldvm", newVM);
			}
		}
	}

	/**
	 * Drops everything up to the first ']' and trims. For a .vmx path, it keeps the last segment
	 * without the extension. For example, "[ds1] web/web.vmx" becomes "web".
	 */
	private static String formatVMString(String vm) {

		if (vm.contains("]")) {
			vm = vm.substring((vm.indexOf("]") + 1)).trim();
		}

		if (vm.endsWith(".vmx")) {
			final int slashid = vm.lastIndexOf("/");
			vm = vm.substring(slashid + 1, vm.length() - 4);
		}

		return vm;
	}

	/**
	 * The first option selects the operation and swaps in that operation's option string. An
	 * unknown first option leaves the initial option string in place.
	 */
	private static void parseType(final String[] args) throws Exception {
		argParser = new Getopt("VM", args, "-:A:brltDS?h");
		String currentString = null;
		int i = -1;

		i = argParser.getopt();
		if (i == -1) {
			sbcLogger.errorL(LocalStrings.getString("1902"), "1902");
			// Outside a shell run, parsing continues with no arguments.
			if (executeFromShell)
				terminateProcess(2);
		} else {
			currentString = argParser.getOptarg();

			switch (i) {
			case 'A':
				hParameter.put("action", currentString);
				hParameter.put("vmoperation", "action");

				if (currentString.equals("add_nfs_store"))
					add_nfs_store = true;
				if (currentString.equals("remove_nfs_store"))
					remove_nfs_store = true;

				if (currentString.equals("attach"))
					attach = true;
				if (currentString.equals("detach"))
					detach = true;
				if (currentString.equals("relocate"))
					relocateVM = true;

				// Action mode also allows -n, on top of the -a and sbcPara options.
				argParser.setOptstring("-:a:n:" + sbcPara);

				operationAction = true;
				break;

			case 'S':
				shutdownServer = true;
				hParameter.put("vmoperation", "shutdownserver");
				// Shutdown accepts only -a and positionals.
				argParser.setOptstring("-:a:");
				break;

			case 'r':
				restore = true;
				hParameter.put("vmoperation", "restore");
				argParser.setOptstring("-:a:" + sbcPara);
				break;

			case 'b':
				backup = true;
				hParameter.put("vmoperation", "backup");
				argParser.setOptstring("-:a:" + sbcPara);
				break;

			case 'D':
				listvm = true;
				hParameter.put("vmoperation", "listvm");
				argParser.setOptstring("-:a:" + sbcPara);
				break;

			case 't':
				testMode = true;
				hParameter.put("vmoperation", "testmode");
				argParser.setOptstring("-:a:" + sbcPara);
				break;

			case 'h':
			case '?':
				printHelp();
				break;

			default:
				break;
			}
		}
		parseParameter(argParser);
	}

}
