package de.dorrora.sesam.extensions.vmware.vsphere;

import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.ImportLocalOvfVApp;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMConfig;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.VMRestoreVI;
import de.dorrora.sesam.gui.common.VMException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VMAccess
{
	protected static SBCLogger sbcLogger = SBCLogger.getInstance(System.err);
	protected static Hashtable<String, String> hParameter = new Hashtable<String, String>();
	protected static String savesetValue = "";
	protected static String vmName = null;
	protected static List<String> restoreRParameter = new ArrayList<String>();
	protected static String taskName;
	protected static VMRestoreVI vmRestoreVI = null;
	protected static ImportLocalOvfVApp vmOVFImporter = null;
	protected static String[] _args;
	protected static VMConfig vmConfig = null;
	protected static String _excludeVMDKs;
	protected static String _level = "COPY";
	protected static VMXDeviceConfig vmxConfig = null;
	protected static boolean createVMWithVMX = false;
	protected static String sesamServer;
	protected static boolean rawVMDKMode = false;
	protected static boolean modeVMConfig = false;
	private static List<String> _customVMDK;
	private static Vector<String> vChangeVMDKPosition = new Vector<String>();
	private static boolean useOriginalDatastoreOfVMDK = false;
	/**
	 * "0" keeps only the last saveset returned by the query.
	 */
	private static String _genMode = "1";
	private static boolean jkRunOpenJob = false;
	private static String currentOpenJobSaveset = null;
	private static int lastCommandExitCode = 2;

	protected static void checkRequiredRestoreData() throws VMException
	{
		// At least one R parameter is required.
		if (restoreRParameter.size() == 0)
		{
			String msg = String.format(LocalStrings.getString("1904"), "R", "Argument with format '/<datacentername>/<datastorename>/<vmname>'");
			sbcLogger.errorL(msg, "1904");
			throw new VMException(msg);
		}

		String vm = hParameter.get("vm");
		if (vm == null || vm.length() == 0)
		{
			// When no vm argument was given, the name taken from option R is stored back as "vm".
			if (isVMNameSet())
			{
				vm = VMAccess.getVMName();
				sbcLogger.info("VM argument not set, get VM name from option 'R'.");
				hParameter.put("vm", vm);
			}
		}

		// A VM name longer than 32 characters is rejected.
		if (vm.length() > 32)
		{
			throw new VMException("VM name '" + vm + "' is too long (" + vm.length() + "), max length=" + 32);
		}

		String dc = hParameter.get("datacenter");

		sbcLogger.info("Initialize OVF import with VM='" + vm + "', datacenter='" + dc + "'");

		if (hParameter.get("target_datastore") == null)
		{
			if (!useOriginalDatastoreOfVMDK)
			{
				String originalVMDatastore = hParameter.get("vmx");
				if (originalVMDatastore != null)
				{
					// The datastore is the text between the brackets of the VMX path, so "[ds1]
					// vm/vm.vmx" gives "ds1". This runs only when no target datastore was given
					// and disks are not kept on their original datastores.
					originalVMDatastore = originalVMDatastore.substring(originalVMDatastore.indexOf("[") + 1, originalVMDatastore.indexOf("]"));
					hParameter.put("target_datastore", originalVMDatastore);
					sbcLogger.info("Restore all VMDKs to original VM datastore '" + originalVMDatastore + "'");
				}
			} else
			{
				sbcLogger.info("Restore VMDK to datastore of original VMDK");
			}
		}
	}

	private static void checkIfVMExist() throws VMException
	{
		if (vmConfig.getVirtualMachine() == null)
		{
			throw new VMException("Restore VMDK into VM '" + vmName + "' failed, VM does not exist");
		}
	}

	@SuppressWarnings("unused")
	private static void restoreVMDKData(boolean createVirtualDisks, boolean createOnlyVMDKs, boolean restoreVMConfigAndCreateVM) throws VMException, Exception
	{
		sbcLogger.info("Restore VMDK data...");
		List<String> ret = new ArrayList<String>();
		List<String> lParameterR = null;
		List<String> lParameterRWithRegexFilter = null;

		if (vmOVFImporter != null)
		{
			List<String> lRParameter = createVMRestoreFileBufferArray(_args, null, null, true, true);
			if (_customVMDK != null)
			{
				lParameterRWithRegexFilter = useRegexFilterForSourceVMDK(_customVMDK);
			} else
			{
				if (vChangeVMDKPosition != null && vChangeVMDKPosition.size() > 0)
				{
					lParameterR = vmOVFImporter.createParameterR(vChangeVMDKPosition);
				} else
				{
					lParameterR = vmOVFImporter.createParameterR();
				}
				lParameterRWithRegexFilter = useRegexFilterForSourceVMDK(lParameterR);
			}
			lRParameter.addAll(lParameterRWithRegexFilter);

			ret.addAll(lRParameter);
		} else if (vmRestoreVI != null)
		{
			List<String> lRParameter = createVMRestoreFileBufferArray(_args, null, null, true, true);

			if (vChangeVMDKPosition != null && vChangeVMDKPosition.size() > 0)
			{
				lParameterR = vmRestoreVI.createParameterR(vChangeVMDKPosition);
			} else
			{
				lParameterR = vmRestoreVI.createParameterR();
			}
			lParameterRWithRegexFilter = useRegexFilterForSourceVMDK(lParameterR);
			lRParameter.addAll(lParameterRWithRegexFilter);

			if (_customVMDK != null)
			{
				ret.addAll(_customVMDK);
			} else
			{
				ret.addAll(lRParameter);
			}
		}

		// In raw mode without a VM config, the list built above is discarded and rebuilt, and each
		// VMDK is restored from its own saveset.
		if (rawVMDKMode && !modeVMConfig)
		{
			sbcLogger.info("Restore each VMDK from own saveset");
			ret = createVMRestoreFileBufferArray(_args, null, null, true, true);
			restoreVMDKtoPosition(ret, lParameterR);
		} else
		{
			// A first element of "off" means nothing is restored.
			if (ret.size() > 0 && !ret.get(0).equals("off"))
			{
				for (int i = 0; i < ret.size(); i++)
				{
					// Empty or null entries are removed. The index steps back so the element that
					// moves into this slot is also checked.
					if (ret.get(i) == null || ret.get(i).equals(""))
					{
						ret.remove(i);
						i--;
					}
				}

				// The marker appended last selects the restore kind: VSPHERE_CBT for levels F, D
				// and I, VSPHERE for other levels, and VSPHERE_CONFIG when the config is restored
				// with the VM.
				if (!restoreVMConfigAndCreateVM)
				{
					if (_level.matches("F|D|I"))
					{
						ret.add("VSPHERE_CBT:");
					} else
					{
						ret.add("VSPHERE:");
					}
				} else
				{
					ret.add("VSPHERE_CONFIG:");
				}

				// The level must be exactly "C" here, so the default "COPY" does not take this
				// path.
				if (rawVMDKMode && modeVMConfig && _level.matches("C"))
				{
					restoreVMDK(ret, lParameterR);
				} else
				{
					if (_level.matches("I|D|F"))
					{
						restoreVMDKwithCBT(ret, lParameterR);
					} else
					{
						if (rawVMDKMode || !modeVMConfig)
						{
							runCommand(ret, false);
						}
					}
				}
			}
		}
	}

	/**
	 * If several R parameters name a VMDK, the last one wins. "vmdkN" is resolved to the N-th path
	 * of the VM, and a position past the end is logged and skipped.
	 */
	private static void restoreVMDKtoPosition(List<String> ret, List<String> lParameterR) throws Exception
	{
		String vmdkPathForReplace = null;
		Iterator<String> it2 = restoreRParameter.iterator();
		while (it2.hasNext())
		{
			String parameterR = it2.next();
			if (parameterR.toLowerCase().matches("vmdk[0-9]+"))
			{
				String drivePos = parameterR.replaceAll("[^0-9]", "");
				int iDrivePos = Integer.parseInt(drivePos);
				List<String> lVMDK = vmConfig.getVMDKSinglePathes();
				int size = lVMDK.size();
				if (iDrivePos >= size)
				{
					sbcLogger.info("VM has no VMDK at position '" + iDrivePos + "'");
					continue;
				}
				vmdkPathForReplace = lVMDK.get(iDrivePos);
			} else if (parameterR.toLowerCase().matches("\\[.*\\].*\\.vmdk"))
			{
				vmdkPathForReplace = parameterR;
			}
		}

		String targetVMDK = null;
		Iterator<String> it = ret.iterator();
		List<String> cmd = new ArrayList<String>();
		boolean parameterFisSet = false;
		while (it.hasNext())
		{
			String elem = it.next();
			if (!elem.equals("VSPHERE_MAIN:") && !elem.equals("VSPHERE_CONFIG:") && !elem.equals("VSPHERE_VMDK:"))
			{
				if (elem.equals("-F"))
				{
					parameterFisSet = true;
				}
				// "-R <vmdk>" is placed directly after the saveset option so that only that disk
				// is restored. A "-F none" is appended when no -F was given.
				if (elem.equals("-s"))
				{
					cmd.add(elem);
					cmd.add(it.next());

					cmd.add("-R");
					cmd.add(vmdkPathForReplace);
				} else
				{
					cmd.add(elem);
				}
			}
		}
		if (!parameterFisSet)
		{
			cmd.add("-F");
			cmd.add("none");
		}
		cmd.add("VSPHERE:");
		runCommand(cmd, false);
	}


	/**
	 * Only the source part of "source==::==target" is regex-escaped. The target, with the
	 * separator, is appended unchanged. For example, "[ds] a.vmdk==::==t" becomes "\[ds\]
	 * a\.vmdk==::==t".
	 */
	private static List<String> useRegexFilterForSourceVMDK(List<String> lParameterR)
	{
		Iterator<String> it = lParameterR.iterator();
		List<String> lConvertedParameterR = new ArrayList<String>();
		while (it.hasNext())
		{
			String obj = it.next();
			if (obj.contains("==::=="))
			{
				String sourceVMDK = obj.substring(0, obj.indexOf("==::=="));
				sourceVMDK = escapeRegex(sourceVMDK);
				String targetVMDK = obj.substring(obj.indexOf("==::=="));
				lConvertedParameterR.add(sourceVMDK + targetVMDK);
			} else
			{
				lConvertedParameterR.add(obj);
			}
		}
		return lConvertedParameterR;
	}

	/**
	 * The characters escaped are \ * + [ ] ( ) { } $ . ? ^ |.
	 */
	private final static Pattern GRAB_SP_CHARS = Pattern.compile("([\\\\*+\\[\\](){}\\$.?\\^|])");

	/**
	 * escape the string for using in reg. systems with use of special regex character in file path.
	 * 
	 * @param inStr source string
	 * @return escaped string
	 */
	public static String escapeRegex(String inStr)
	{
		Matcher match = GRAB_SP_CHARS.matcher(inStr);
		// Each special character gets a backslash, so "[ds1] vm.vmdk" becomes "\[ds1\] vm\.vmdk".
		return match.replaceAll("\\\\$1");
	}

	/**
	 * Escapes the same character set as escapeRegex, but compiles the pattern on every call.
	 */
	public static String escRegEx(String inStr)
	{
		return inStr.replaceAll("([\\\\*+\\[\\](){}\\$.?\\^|])", "\\\\$1");
	}

	private static void restoreVMDK(List<String> retVal, List<String> lParameterR) throws Exception
	{
		Iterator<String> it = lParameterR.iterator();
		int drivepos = 0;

		while (it.hasNext())
		{
			String obj = it.next();
			if (!obj.contains("==::=="))
			{
				continue;
			}

			String sourceVMDK = obj.substring(0, obj.indexOf("==::=="));
			// 6 is the length of the "==::==" separator.
			String targetVMDK = obj.substring(obj.indexOf("==::==") + 6);

			Vector<String> vSavesets = new Vector<String>();
			if (_level.matches("^D.*|^I.*"))
			{
				vSavesets = runSBCCOMInterfaceQueryCommand(sesamServer, savesetValue, _level);
			} else
			{
				vSavesets.add(savesetValue);
			}

			Iterator<String> it2 = vSavesets.iterator();
			String saveset = savesetValue;
			while (it2.hasNext())
			{
				String savesetValue = it2.next();
				Map<String, String> map = runRestoreSBCCOMOpenJobCommand(savesetValue, taskName, sourceVMDK);
				saveset = map.get("savesetname");
				// The saveset name is cut at its last "@", so "SS1@x@y" becomes "SS1@x". The name
				// must contain "@".
				saveset = saveset.substring(0, saveset.lastIndexOf("@"));
				String segment = map.get("segment");
				String tape = map.get("tape");
				String drive = map.get("drive");
				String format = map.get("format");
				String tapeServer = map.get("tapeserver");
				String savesetName = map.get("savesetname");
				currentOpenJobSaveset = savesetName;
				int exitcode = -1;
				// A job opened for a saveset is closed on both paths. If the restore throws, the
				// job is closed with exit code -1 before the exception is rethrown.
				try
				{
					exitcode = executeRestoreVMDK(retVal, saveset, tape, drive, segment, targetVMDK, format, tapeServer, true);
					lastCommandExitCode = exitcode;
				} catch (Exception e)
				{
					executeCloseJobSCICommand(false, sesamServer, savesetValue, savesetName, exitcode);
					throw e;
				}
				executeCloseJobSCICommand(false, sesamServer, taskName, map.get("savesetname"), exitcode);

				drivepos++;
			}
		}
	}

	private static void restoreVMDKwithCBT(List<String> retVal, List<String> lParameterR) throws Exception
	{
		Vector<String> vSavesets = new Vector<String>();
		if (_level.matches("^D.*|^I.*"))
		{
			vSavesets = runSBCCOMInterfaceQueryCommand(sesamServer, savesetValue, _level);
		} else
		{
			vSavesets.add(savesetValue);
		}

		Iterator<String> it2 = vSavesets.iterator();
		String saveset = savesetValue;
		while (it2.hasNext())
		{
			String savesetValue = it2.next();
			Map<String, String> map = runRestoreSBCCOMOpenJobCommand(savesetValue, taskName, null);
			saveset = map.get("savesetname");
			saveset = saveset.substring(0, saveset.lastIndexOf("@"));
			String segment = map.get("segment");
			String tape = map.get("tape");
			String drive = map.get("drive");
			String format = map.get("format");
			String tapeServer = map.get("tapeserver");
			String savesetName = map.get("savesetname");
			currentOpenJobSaveset = savesetName;
			int exitcode = -1;
			try
			{
				exitcode = executeRestoreVMDK(retVal, saveset, tape, drive, segment, null, format, tapeServer, false);
			} catch (Exception e)
			{
				executeCloseJobSCICommand(false, sesamServer, savesetValue, savesetName, exitcode);
				throw e;
			}
			executeCloseJobSCICommand(false, sesamServer, taskName, savesetName, exitcode);

		}
	}

	private static Vector<String> runSBCCOMInterfaceQueryCommand(String client, String saveset, String level) throws Exception
	{
		logHeader("retrieve saveset query");
		Vector<String> vSavesets = new Vector<String>();

		final String Q_CMD_PREFIX = "sbc_com_interface";
		List<String> newCommand = new ArrayList<String>();
		newCommand.add(Q_CMD_PREFIX);
		newCommand.add("-q");
		newCommand.add("-C");
		newCommand.add(client);
		newCommand.add("-s");
		newCommand.add(saveset);
		newCommand.add("-l");
		newCommand.add(level);
		newCommand.add("-I");
		newCommand.add("VMware_vSphere");

		String retVal = VMAccess.runCommandWithRetVal(newCommand, false);

		Map<String, String> m = VMUtilities.parseRetValOfSbcComInterface(newCommand, retVal);
		String savesetValue = null;

		// retrieve values of retval
		savesetValue = m.get("savesetname");

		if (savesetValue != null)
		{
			// The query answers with a comma separated list. In generation mode "0", only the last
			// entry is kept, so "A,B,C" yields [C]. With no saveset name at all, the returned
			// vector is empty.
			StringTokenizer st = new StringTokenizer(savesetValue, ",");
			while (st.hasMoreTokens())
			{
				String line = st.nextToken();
				sbcLogger.info("saveset=" + line);
				vSavesets.add(line);
			}
			if (_genMode != null)
			{
				if (_genMode.equals("0"))
				{
					String lastSaveset = vSavesets.get(vSavesets.size() - 1);
					vSavesets.clear();
					vSavesets.addElement(lastSaveset);
				}
			}
		}

		if (vSavesets.size() == 0)
		{
			sbcLogger.info("No saveset found");
		}
		logHeader(null);
		return vSavesets;
	}

	private static boolean excludeVMDK(int drivepos, String sourceVMDK)
	{
		if (_excludeVMDKs == null)
		{
			return false;
		}

		// The whole exclude string is first searched as plain text for the source path. After
		// that, each "vmdkN" token is compared with drivepos, so "vmdk2" excludes drive position
		// 2.
		if (_excludeVMDKs.contains(sourceVMDK))
		{
			return true;
		}

		List<String> lExcludeVMDKs = new ArrayList<String>();

		if (_excludeVMDKs != null)
		{
			StringTokenizer st = new StringTokenizer(_excludeVMDKs, ",");
			while (st.hasMoreTokens())
			{
				lExcludeVMDKs.add(st.nextToken());
			}
		}

		Iterator<String> it = lExcludeVMDKs.iterator();
		while (it.hasNext())
		{
			String vmdkp = it.next();
			if (vmdkp.matches("^vmdk[0-9]*.*"))
			{
				String discNumber = vmdkp.replaceAll("vmdk", "");
				if (discNumber.equals(String.valueOf(drivepos)))
				{
					return true;
				}
			}
		}
		return false;
	}

	private static int executeRestoreVMDK(List<String> ret, String saveset, String tape, String drive, String segment, String targetVMDK, String format, String tapeServer, boolean addParameterF)
			throws Exception
	{
		String password = hParameter.get("password");
		password = encryptPassword('r', saveset, password);
		String argF = "none";
		// The default is "none". A cpio or mtf format clears argF, and then no -F is written at
		// all.
		if (_level.startsWith("F") || format != null)
		{
			argF = format;
			if (format.toLowerCase().matches("cpio|mtf"))
			{
				argF = null;
			}
		}

		Iterator<String> it = ret.iterator();
		boolean setSaveset = false;
		boolean setTape = false;
		boolean setDrive = false;
		boolean setSegment = false;
		boolean setParameterR = false;
		boolean parameterFisSet = false;
		boolean setTapeServer = false;
		List<String> newCommand = new ArrayList<String>();

		while (it.hasNext())
		{
			String elem = it.next();
			if (elem.equals("-a"))
			{
				newCommand.add("-a");
				String val = it.next();

				// Any key starting with "pass" is rewritten to passwd with the encrypted password.
				// For example, "user=x,password=abc" becomes "user=x,passwd=<encrypted>".
				val = val.replaceAll("pass[^=]*=[^,]*", "passwd=" + password);
				newCommand.add(val);
			} else if (elem.equals("-s"))
			{
				newCommand.add("-s");
				newCommand.add(saveset);
				it.next();
				setSaveset = true;
			} else if (elem.equals("-S") && tapeServer != null)
			{
				newCommand.add("-S");
				newCommand.add(tapeServer);
				it.next();
				setTapeServer = true;
			} else if (elem.equals("-F"))
			{
				if (addParameterF && argF != null)
				{
					newCommand.add("-F");
					newCommand.add(argF);
				}
				parameterFisSet = true;
			} else if (elem.equals("-t"))
			{
				newCommand.add("-t");
				newCommand.add(tape);
				it.next();
				setTape = true;
			} else if (elem.equals("-R"))
			{
				// For levels F, D and I, every -R keeps its own argument. For other levels, only
				// the first -R is replaced by targetVMDK, and later -R options are dropped
				// together with their arguments.
				if (!setParameterR)
				{
					if (_level.matches("F|D|I"))
					{
						newCommand.add("-R");
						String arg = it.next();
						newCommand.add(arg);
					} else
					{
						newCommand.add("-R");
						newCommand.add(targetVMDK);
						it.next();
						setParameterR = true;
					}
				} else
				{
					it.next();
				}
			} else if (elem.equals("-d"))
			{
				newCommand.add("-d");
				newCommand.add(drive);
				it.next();
				setDrive = true;
			} else if (elem.equals("-n"))
			{
				newCommand.add("-n");
				newCommand.add(segment);
				it.next();
				setSegment = true;
			} else if (elem.equals("-o"))
			{
				// The -o option is not copied as it is. It is re-added with its "en=" passwords
				// re-encrypted for this saveset.
				String oArg = it.next();
				updateEncryptionPasswordBySaveset(saveset, newCommand, oArg, false);
			} else
			{
				if (!elem.equals("VSPHERE_MAIN:") && !elem.equals("VSPHERE_CONFIG:"))
				{
					newCommand.add(elem);
				}				
			}

		}
		// Missing options are inserted at the index of "-s", so each group ends up in front of the
		// groups inserted before it. The final order is -S, -d, -t, -s, -F, -n, then the original
		// "-s". Within each group the value goes in first, so the flag lands in front of it.
		int index = newCommand.indexOf("-s");
		if (!setSegment)
		{
			newCommand.add(index, segment);
			newCommand.add(index, "-n");
		}
		
		if ( addParameterF && ! parameterFisSet && argF != null )
			{
				newCommand.add(index, argF);
				newCommand.add(index, "-F");
			}
		if (!setSaveset)
		{
			newCommand.add(index, saveset);
			newCommand.add(index, "-s");
		}
		if (!setTape)
		{
			newCommand.add(index, tape);
			newCommand.add(index, "-t");
		}
		if (!setDrive)
		{
			newCommand.add(index, drive);
			newCommand.add(index, "-d");
		}
		if (!setTapeServer && tapeServer != null)
		{
			newCommand.add(index, tapeServer);
			newCommand.add(index, "-S");
		}
		return runCommand(newCommand, false);
	}

	/**
	 * The "en=" password was encrypted for the saveset held in savesetValue, so it is decrypted
	 * with that saveset and encrypted again for the saveset passed in. Braces are added before
	 * decrypting and stripped after encrypting. An "{aes256}" prefix is kept, so "en={aes256}XYZ"
	 * is decrypted as "{XYZ}". Other items and the comma order are kept.
	 */
	private static void updateEncryptionPasswordBySaveset(String saveset, List<String> newCommand, String oArg, boolean backup)
	{
		final String AES256 = "{aes256}";
		StringTokenizer st = new StringTokenizer(oArg, ",");
		StringBuffer sbArgO = new StringBuffer();
		while (st.hasMoreTokens())
		{
			String item = st.nextToken();
			if (item.startsWith("en="))
			{
				boolean useAES256Encoding = false;
				StringTokenizer stItem = new StringTokenizer(item, "=");
				String pre = stItem.nextToken();
				String past = stItem.nextToken();
				if (past.startsWith(AES256))
				{
					past = past.replaceFirst("\\{aes256\\}", "");
					useAES256Encoding = true;
				}
				if (!past.startsWith("{"))
				{
					past = "{" + past + "}";
				}

				char operation = backup ? 'b' : 'r';

				String decryptedPW = decryptPassword(operation, savesetValue, past);
				String encryptedPW = encryptPassword(operation, saveset, decryptedPW);
				if (encryptedPW.matches("\\{.*\\}"))
				{
					encryptedPW = encryptedPW.substring(1, encryptedPW.length() - 1);
				}
				String value;
				if (useAES256Encoding)
				{
					value = pre + "=" + AES256 + encryptedPW;
				} else
				{
					value = pre + "=" + encryptedPW;
				}
				sbArgO.append(value);
			} else
			{
				sbArgO.append(item);
			}
			if (st.hasMoreTokens())
			{
				sbArgO.append(",");
			}
		}
		newCommand.add("-o");
		newCommand.add(sbArgO.toString());
	}

	private static Map<String, String> runRestoreSBCCOMOpenJobCommand(String saveset, String restoreTask, String sourceVMDK) throws Exception
	{
		jkRunOpenJob = true;
		List<String> lCommand = new ArrayList<String>();
		lCommand.add("sbc_com_interface");
		lCommand.add("-r");
		lCommand.add("openjob:" + restoreTask);
		lCommand.add("-C");
		lCommand.add(sesamServer);
		lCommand.add("-s");
		lCommand.add(saveset);
		lCommand.add("-I");
		lCommand.add("VMWare_vSphere");
		// The level is passed only for F, D and I.
		if (_level != null && _level.matches("F|D|I"))
		{
			lCommand.add("-l");
			lCommand.add(_level);
		}

		if (sourceVMDK != null)
		{
			// The source VMDK is URL-encoded and passed as the last argument.
			lCommand.add(URLEncoder.encode(sourceVMDK));
		}
		String retVal = VMAccess.runCommandWithRetVal(lCommand, false);
		Map<String, String> map = VMUtilities.parseRetValOfSbcComInterface(lCommand, retVal);
		return map;
	}

	private static void createVM(boolean createVirtualDisks, boolean createOnlyVMDKs, boolean overwriteVM, Map<String, String> mapVMDKToDS) throws VMException, Exception
	{
		List<String> exportedVMDKList = new ArrayList<String>();
		Vector<String> vAddDevices = null;

		// Without an OVF file, the VM is built from the VMX file, and createVMWithVMX stays true
		// for later calls.
		if (hParameter.get("ovf_path") == null)
		{
			createVMWithVMX = true;
			sbcLogger.info("ATTENTION: OVF file not found. Try to create VM from VMX file");

			if (hParameter.get("vmx_path") != null)
			{
				VMAccess.searchAndConfigVMXFromGivenDirectory(hParameter.get("vmx_path"), hParameter.get("old_vm"));
			}
		} else
		{
			String ovfFilePath = hParameter.get("ovf_path");
			vAddDevices = VMUtilities.modifyOVFFile(ovfFilePath);
		}
		if (!createVMWithVMX)
		{
			vmOVFImporter = new ImportLocalOvfVApp(hParameter);
			vmOVFImporter.restoreVMFromOVF(createVirtualDisks, createOnlyVMDKs, overwriteVM, mapVMDKToDS, vAddDevices);
		} else
		{
			boolean vmxNotSupported = false;
			sbcLogger.info("Use VMX-file to restore vm");
			if (vmxNotSupported)
			{
				sbcLogger.info("VMX-file not supported yet");
				return;
			} else
			{
				vmRestoreVI = new VMRestoreVI(hParameter, vmxConfig, createVirtualDisks);
				vmRestoreVI.startRestore(true, overwriteVM, 2);
				// After a VMX restore, the config and any OVF importer are bound to the VM named
				// by "vm".
				vmConfig.setVirtualMachine(hParameter.get("vm"));
				if ( vmOVFImporter != null )
				{
					vmOVFImporter.setVirtualMachine(hParameter.get("vm"));
				}
			}
		}
	}
}
