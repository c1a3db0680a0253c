/*
 * Drives one vSphere virtual machine on top of the connection, VM lookup and snapshot state
 * inherited from VMController. initVmdkList puts the VM's placement into the comma-separated
 * _vmConfig string. It also pairs each backed-up disk's current file with its base file in
 * vmdkPathes, and the getters build these lists lazily. Exclusions, which the constructors parse
 * into _excludeVMDKs, decide which disks enter those lists, the change-ID list and the XML file.
 * createVirtualDiskSpecFile writes hardware, tags and attributes to an indented XML file.
 * exportOvf retries the OVF descriptor after removing a virtual TPM or unknown devices, then adds
 * them back.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.VIJava;

import com.vmware.vim25.VirtualTPM;
import com.vmware.vim25.deprecated.CryptoKeyId;
import com.vmware.vim25.deprecated.DatastoreInfo;
import com.vmware.vim25.deprecated.Description;
import com.vmware.vim25.deprecated.DuplicateName;
import com.vmware.vim25.deprecated.FileFault;
import com.vmware.vim25.deprecated.FileNotFound;
import com.vmware.vim25.deprecated.GuestProcessInfo;
import com.vmware.vim25.deprecated.GuestProgramSpec;
import com.vmware.vim25.deprecated.HostConfigInfo;
import com.vmware.vim25.deprecated.HostConfigManager;
import com.vmware.vim25.deprecated.HostFileSystemMountInfo;
import com.vmware.vim25.deprecated.HostFileSystemVolume;
import com.vmware.vim25.deprecated.HostFileSystemVolumeFileSystemType;
import com.vmware.vim25.deprecated.HostFileSystemVolumeInfo;
import com.vmware.vim25.deprecated.HostNasVolumeSpec;
import com.vmware.vim25.deprecated.InvalidRequest;
import com.vmware.vim25.deprecated.LocalizedMethodFault;
import com.vmware.vim25.deprecated.ManagedObjectNotFound;
import com.vmware.vim25.deprecated.ManagedObjectReference;
import com.vmware.vim25.deprecated.NamePasswordAuthentication;
import com.vmware.vim25.deprecated.NotAuthenticated;
import com.vmware.vim25.deprecated.OptionValue;
import com.vmware.vim25.deprecated.OvfCreateDescriptorParams;
import com.vmware.vim25.deprecated.OvfCreateDescriptorResult;
import com.vmware.vim25.deprecated.OvfFile;
import com.vmware.vim25.deprecated.OvfUnknownDevice;
import com.vmware.vim25.deprecated.ParaVirtualSCSIController;
import com.vmware.vim25.deprecated.PlatformConfigFault;
import com.vmware.vim25.deprecated.ResourceInUse;
import com.vmware.vim25.deprecated.TaskInfoState;
import com.vmware.vim25.deprecated.VirtualAHCIController;
import com.vmware.vim25.deprecated.VirtualBusLogicController;
import com.vmware.vim25.deprecated.VirtualDevice;
import com.vmware.vim25.deprecated.VirtualDeviceBackingInfo;
import com.vmware.vim25.deprecated.VirtualDeviceConfigSpec;
import com.vmware.vim25.deprecated.VirtualDeviceConfigSpecOperation;
import com.vmware.vim25.deprecated.VirtualDisk;
import com.vmware.vim25.deprecated.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.deprecated.VirtualDiskRawDiskMappingVer1BackingInfo;
import com.vmware.vim25.deprecated.VirtualDiskRawDiskVer2BackingInfo;
import com.vmware.vim25.deprecated.VirtualE1000;
import com.vmware.vim25.deprecated.VirtualE1000e;
import com.vmware.vim25.deprecated.VirtualEthernetCard;
import com.vmware.vim25.deprecated.VirtualEthernetCardDistributedVirtualPortBackingInfo;
import com.vmware.vim25.deprecated.VirtualEthernetCardNetworkBackingInfo;
import com.vmware.vim25.deprecated.VirtualLsiLogicController;
import com.vmware.vim25.deprecated.VirtualLsiLogicSASController;
import com.vmware.vim25.deprecated.VirtualMachineCloneSpec;
import com.vmware.vim25.deprecated.VirtualMachineConfigInfo;
import com.vmware.vim25.deprecated.VirtualMachineConfigSpec;
import com.vmware.vim25.deprecated.VirtualMachinePowerState;
import com.vmware.vim25.deprecated.VirtualMachineRelocateDiskMoveOptions;
import com.vmware.vim25.deprecated.VirtualMachineRelocateSpec;
import com.vmware.vim25.deprecated.VirtualMachineRelocateTransformation;
import com.vmware.vim25.deprecated.VirtualMachineSnapshotTree;
import com.vmware.vim25.deprecated.VirtualNVMEController;
import com.vmware.vim25.deprecated.VirtualPCNet32;
import com.vmware.vim25.deprecated.VirtualSriovEthernetCard;
import com.vmware.vim25.deprecated.VirtualVmxnet;
import com.vmware.vim25.deprecated.VirtualVmxnet2;
import com.vmware.vim25.deprecated.VirtualVmxnet3;
import com.vmware.vim25.deprecated.VmConfigInfo;
import com.vmware.vim25.deprecated.VvolDatastoreInfo;
import com.vmware.vim25.deprecated.mo.ClusterComputeResource;
import com.vmware.vim25.deprecated.mo.ComputeResource;
import com.vmware.vim25.deprecated.mo.Datacenter;
import com.vmware.vim25.deprecated.mo.Datastore;
import com.vmware.vim25.deprecated.mo.Folder;
import com.vmware.vim25.deprecated.mo.GuestFileUtilities;
import com.vmware.vim25.deprecated.mo.GuestOperationsManager;
import com.vmware.vim25.deprecated.mo.GuestProcessManager;
import com.vmware.vim25.deprecated.mo.HostDatastoreBrowser;
import com.vmware.vim25.deprecated.mo.HostDatastoreSystem;
import com.vmware.vim25.deprecated.mo.HostSystem;
import com.vmware.vim25.deprecated.mo.ManagedEntity;
import com.vmware.vim25.deprecated.mo.Network;
import com.vmware.vim25.deprecated.mo.ResourcePool;
import com.vmware.vim25.deprecated.mo.Task;
import com.vmware.vim25.deprecated.mo.VirtualApp;
import com.vmware.vim25.deprecated.mo.VirtualMachine;
import com.vmware.vim25.deprecated.mo.VirtualMachineSnapshot;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferCustomAttributeObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferTagCategoryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferTagObject;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.common.util.UTF8Utils;
import de.dorrora.sesam.extensions.vmware.vsphere.SBCLogger;
import de.dorrora.sesam.extensions.vmware.vsphere.VMUtilities;
import de.dorrora.sesam.extensions.vmware.vsphere.data.ChangeIdData;
import de.dorrora.sesam.vadp.core.data.RunData;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.restapi.service.exceptions.VMException;
import de.dorrora.sesam.vadp.core.i18n.SBCStrings;
import de.dorrora.sesam.vadp.core.services.RemoteCustomAttributesService;
import de.dorrora.sesam.vadp.core.services.RemoteTaggingService;
import de.dorrora.sesam.vadp.core.services.RemoteVirtualMachineService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Stream;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.tree.ConfigurationNode;
import org.apache.commons.configuration.tree.DefaultConfigurationNode;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.w3c.dom.Document;

/**
 * Fields used below but not declared here, such as _map, _vmname, _excludeVMDKs and in, come from
 * VMController, as do getVM, getSI, getIN and the snapshot lookups. Most public methods therefore
 * assume the inherited connection and VM reference have been set up by the constructor chain.
 */
public class VMConfig extends VMController {

    /**
     * Callers can pass this to exportOvf(boolean) so that the disk section, the disk file
     * references, the disk devices and any controllers left without children are stripped from the
     * returned descriptor.
     */
    public static final boolean FILTER_OVF = true;
    private final SBCLogger sbcLogger = SBCLogger.getInstance();
    /**
     * Starts empty and is only filled by initVmdkList. Until that has run, getVMConfig returns the
     * empty string rather than null.
     */
    private String _vmConfig = "";
    /**
     * Datastore path of a file that removeClonedVMX deletes. Within this class it is only read
     * there and reset to null after a delete task reports success.
     */
    private String vmxClone;
    /**
     * Set only by the constructors that take exclusions. It stays null when the single-map
     * constructor was used, and it is handed to initVmdkList by the lazy path getters.
     */
    private VMDKManager vmdkManager;
    /**
     * Used only as the snapshot name in the log line that initVmdkList writes before listing
     * disks.
     */
    private String snapshotName;
    /**
     * Each entry has the form "target==::==source", where source is the base file of a disk and
     * target a file higher in its backing chain. Stays null until initVmdkList has run; the
     * getters use that null to decide whether to build it.
     */
    List<String> vmdkPathes;
    /**
     * Filled in the same pass as vmdkPathes. The two lists differ only for a raw-mapped disk
     * without a parent that is still listed because the VM is off; that disk goes into vmdkPathes
     * alone.
     */
    List<String> vmdkPathesWithoutIndependentVMDK;
    Document doc_;

    /**
     * Subclass whose only change is the output transformer, so that the saved configuration file
     * is indented instead of written on one line.
     */
    private class ExtendedXMLConfiguration extends XMLConfiguration {

        public ExtendedXMLConfiguration(File file) throws ConfigurationException {
            super(file);
        }

        /**
         * XMLConfiguration asks for this transformer when it saves, so the indent settings apply
         * to every save of this configuration.
         */
        protected Transformer createTransformer() throws TransformerException {
            Transformer transformer = super.createTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
            // The indent-amount key is understood by the JDK's built-in XSLT transformer. Without
            // it, INDENT alone may add line breaks but no indentation.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4"); //$NON-NLS-1$ //$NON-NLS-2$
            return transformer;
        }
    }
    /**
     * Hands the map to VMController. When the map has no "action" entry, logCBTModeOfVM runs at
     * once, so that form of construction already needs a reachable server and VM.
     */
    public VMConfig(Map<String, String> map) throws Exception {
        super(map);
        if (map.get("action") == null) {
            logCBTModeOfVM();
        }
    }

    /**
     * Exclusions are parsed right after the map constructor has run. The VM must therefore already
     * be resolvable when an open range such as VMDK[2-] asks for the disk count.
     */
    public VMConfig(Hashtable<String, String> hParameter, VMDKManager vmdkManager, String createSnapshotName) throws Exception {
        this(hParameter);
        this.vmdkManager = vmdkManager;
        initExcludeVMDK(vmdkManager.getExclude());
        this.snapshotName = createSnapshotName;
    }

    /**
     * The older form (the start VMAccess): the exclusions as the comma list of its -x options.
     */
    public VMConfig(Hashtable<String, String> hParameter, String excludeVMDKs, String createSnapshotName) throws Exception {
        // Goes through excludeManager, so the string form and the manager form end in the same
        // initExcludeVMDK parse.
        this(hParameter, excludeManager(excludeVMDKs), createSnapshotName);
    }

    /**
     * Wraps the raw option string in a fresh VMDKManager. How that string is split into separate
     * entries is left to addExcludeVMDK.
     */
    private static VMDKManager excludeManager(String excludeVMDKs) {
        VMDKManager manager = new VMDKManager();
        manager.addExcludeVMDK(excludeVMDKs);
        return manager;
    }

    /**
     * Parses the exclude entries into _excludeVMDKs. An entry of the form VMDK[...] switches to
     * position mode: everything except digits, '-' and ',' is stripped, and the numbers are read
     * as 1-based disk positions, stored 0-based as "vmdkN". So "VMDK[2-3]" adds vmdk1 and vmdk2,
     * and "VMDK[2]" adds vmdk1. The switch holds for that entry only. In that mode an entry that is
     * neither a number nor a range adds nothing. Without the switch, an entry starting with "vmdk" loses its square
     * brackets and any other entry is stored unchanged.
     */
    private void initExcludeVMDK(List<String> lExclude) throws VMException, ConnectionException, IOException {
        // Cleared first so that a repeated parse replaces earlier exclusions instead of adding to
        // them.
        _excludeVMDKs.clear();
        boolean vmdkRegexFilter = false;
        if (lExclude != null) {
            for (String vmdkPos : lExclude) {
                // Reset for every entry, so a VMDK[...] entry never switches position mode on for
                // the entries after it.
                vmdkRegexFilter = false;
                if (vmdkPos.matches("VMDK\\[.*\\]")) {
                    // After stripping, "VMDK[2-3]" becomes "2-3" and "VMDK[4]" becomes "4". The
                    // matching itself is done on the raw entry, so "vmdk[4]" in lower case does
                    // not enter position mode.
                    vmdkPos = vmdkPos.replaceAll("[^0-9-,]", "");
                    vmdkRegexFilter = true;
                    sbcLogger.info("Handle exclude vmdk regex '" + lExclude + "'");
                }
                if (vmdkRegexFilter) {
                    // Both sides of the dash may be empty in this pattern. "2-" is therefore
                    // treated as a range too, and it is resolved in the single-part branch below.
                    if (StringUtils.isNotEmpty(vmdkPos) && vmdkPos.matches("[0-9]*-[0-9]*")) {
                        // String.split drops trailing empty strings. "2-3" gives two parts, while
                        // "2-" gives only ["2"] and so takes the open-range branch.
                        String[] areaFromTo = vmdkPos.split("-");
                        if (areaFromTo.length == 2) {
                            int from = Integer.parseInt(areaFromTo[0]);
                            int to = Integer.parseInt(areaFromTo[1]);
                            // invalidVMDKPosition always throws, so a start position of 0 aborts
                            // the whole parse and leaves only the entries already added.
                            if (from < 1) {
                                invalidVMDKPosition(from);
                            }
                            // Positions are inclusive on both ends and shifted down by one. When
                            // the end is smaller than the start, nothing is added.
                            for (int i = from; i <= to; i++) {
                                String exclVMDK = "vmdk" + (i - 1);
                                // The contains check keeps the list free of duplicates when ranges
                                // overlap. For example, "VMDK[1-2]" followed by "VMDK[2-3]" yields
                                // vmdk0, vmdk1 and vmdk2 once each.
                                if (!_excludeVMDKs.contains(exclVMDK)) {
                                    _excludeVMDKs.add(exclVMDK);
                                }
                            }
                        } else if (areaFromTo.length == 1) {
                            areaFromTo = vmdkPos.split("-");
                            int from = Integer.parseInt(areaFromTo[0]);
                            // An open range runs to the last disk. With 4 disks, "VMDK[2-]" gives
                            // to = 5, so i runs from 2 to 4 and adds vmdk1, vmdk2 and vmdk3. This
                            // is the only case where parsing queries the server.
                            int to = getVirtualDisc().length + 1;
                            if (from < 1) {
                                invalidVMDKPosition(from);
                            }
                            for (int i = from; i < to; i++) {
                                String exclVMDK = "vmdk" + (i - 1);
                                if (!_excludeVMDKs.contains(exclVMDK)) {
                                    _excludeVMDKs.add(exclVMDK);
                                }
                            }

                        }
                    } else if (StringUtils.isNotEmpty(vmdkPos) && vmdkPos.matches("[0-9]*")) {
                        // A single position such as "VMDK[3]" arrives here as "3" and is stored as
                        // "vmdk2".
                        int vmdk = Integer.parseInt(vmdkPos);
                        if (vmdk < 1) {
                            invalidVMDKPosition(vmdk);
                        }
                        String exclVMDK = "vmdk" + (Integer.parseInt(vmdkPos) - 1);
                        if (!_excludeVMDKs.contains(exclVMDK)) {
                            _excludeVMDKs.add(exclVMDK);
                        }
                    }
                } else if (vmdkPos.matches("vmdk.*")) {
                        vmdkPos = vmdkPos.replaceAll("[\\]\\[]", "");
                        _excludeVMDKs.add(vmdkPos);
                } else {
                        // Entries in any other form are stored verbatim. How they are compared
                        // with disk paths is decided by VMUtilities.isDiscExcluded.
                        _excludeVMDKs.add(vmdkPos);

                }
            }
        }
    }

    /**
     * Always throws. Callers rely on that to stop parsing at a position below 1, and the message
     * tells the user that positions are 1-based.
     */
    public void invalidVMDKPosition(int vmdkPos) throws VMException {
        throw new VMException("Invalid VMDK position '" + vmdkPos + "', VMDK position starts with '1'");
    }

    /**
     * Returns whatever initVmdkList built last, or the empty string if it has not run yet.
     */
    public String getVMConfig() {
        return _vmConfig;
    }

    /**
     * The first call builds both path lists in one initVmdkList pass. After that, the list chosen
     * depends on the VM state read from VMController at each call: the list without independent
     * disks when the state is "off", the full list otherwise.
     */
    public List<String> getVMDKPathes() throws ConnectionException, VMException, IOException {
        if (vmdkPathes == null) {
            initVmdkList(vmdkManager, snapshotName);
        }
        if (getCurrentState().equals("off")) {
            return vmdkPathesWithoutIndependentVMDK;
        } else {
            return vmdkPathes;
        }
    }

    /**
     * Builds the lists on first use, like getVMDKPathes, but always returns the reduced list
     * whatever the VM state is.
     */
    public List<String> getVMDKPathesWithoutIndependentVMDK() throws Exception {
        if (vmdkPathesWithoutIndependentVMDK == null) {
            initVmdkList(vmdkManager, snapshotName);
        }
        return vmdkPathesWithoutIndependentVMDK;
    }

    /**
     * Logs the inventory path from the server down to the VM. The loop stops at the entity without
     * a parent, so the root folder is left out. For example:
     * server=vc1/Datacenter=DC1/Folder=host/ClusterComputeResource=C1/HostSystem=esx1/VirtualMachine=vm1.
     */
    private void printVSphereChain(ManagedEntity entity) throws VMException, ConnectionException, IOException {
        StringBuilder sb = new StringBuilder();
        Vector<String> v = new Vector<String>();
        v.add("VirtualMachine=" + _vmname);
        ManagedEntity buf = entity;
        while ((buf.getParent() != null)) {
            // Inserting at index 0 reverses the upward walk, so the top-most ancestor ends up
            // first and the VM entry, added before the loop, ends up last.
            v.add(0, buf.getClass().getSimpleName() + "=" + buf.getName());
            buf = buf.getParent();
        }
        v.add(0, "server=" + getConnectionHandler().getServerName());
        for (String elem : v) {
            sb.append(elem);
            sb.append("/");
        }
        String ret = sb.toString();
        // Removes the "/" that the join loop appended after the final element.
        ret = ret.substring(0, ret.length() - 1);
        sbcLogger.infoL(ret, "3980");
    }

    /**
     * Returns null in two cases: the host name is not found in the inventory, or the host has no
     * cluster ancestor.
     */
    public String getCluster(String server) throws ConnectionException, IOException, VMException {
        String cluster = null;
        HostSystem hostSystem = (HostSystem) getIN().searchManagedEntity("HostSystem", server);
        if (hostSystem == null) {
            return null;
        }
        ClusterComputeResource entity = (ClusterComputeResource) retrieveVMParentComponent(hostSystem, "ClusterComputeResource");
        if (entity != null) {
            cluster = entity.getName();
        }
        return cluster;
    }

    /**
     * Matches VM names exactly among the VMs registered on the named host. On a match the VM
     * becomes the current VM of this controller as a side effect, which changes what later getVM
     * calls return.
     */
    public boolean vmAvaiableAtHost(String vmname, String server) throws ConnectionException, IOException, VMException {
        HostSystem hostSystem = (HostSystem) getIN().searchManagedEntity("HostSystem", server);
        if (hostSystem == null) {
            // A missing host is reported as an error without a stack trace, which is different
            // from a present host that simply lacks the VM; that case returns false.
            VMException e = new VMException("Hostsystem '" + server + "' does not exist");
            e.setSkipStackTrace(true);
            throw e;
        } else {
            VirtualMachine[] vms = hostSystem.getVms();
            for (VirtualMachine vm : vms) {
                if (vm.getName().equals(vmname)) {
                    setVirtualMachine(vm);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true only when a delete task for vmxClone ends with "success", and in that case
     * clears the field. When the first delete call throws, the method reconnects and issues the
     * call once more. Nothing happens when no clone path is set.
     */
    public boolean removeClonedVMX() throws Exception {
        if (vmxClone != null && vmxClone.length() > 0) {
            // The datacenter is passed because deleteDatastoreFile_Task needs one to resolve a
            // path in the "[datastore] folder/file" form.
            Datacenter dc = (Datacenter) retrieveVMParentComponent(getVM(), "datacenter");
            Task dTask = null;
            try{
                dTask = 	getSI().getFileManager().deleteDatastoreFile_Task(vmxClone, dc);
            }
            catch(Exception e) {
                String message = e.getMessage();
                // Some exceptions carry no message, so the class name is logged instead to keep
                // the log line informative.
                if(message==null||message.length()==0) {
                    message = e.getClass().getSimpleName();
                }
                sbcLogger.info("Remove cloned VMX failed ["+message+"], relog to vm server");
                reconnectToServer();
                try{
                    dTask = 	getSI().getFileManager().deleteDatastoreFile_Task(vmxClone, dc);
                }
                catch(Exception e2) {
                    sbcLogger.info("Remove cloned VMX failed - "+e2.getMessage());
                }
                String status = dTask != null ? dTask.waitForMe() : null;
                if(StringUtils.equals(status,"success")) {
                    sbcLogger.info("Remove cloned VMX successfully completed");
                } else {
                    sbcLogger.info("Remove cloned VMX failed");
                }
            }
            String taskStatus = (dTask!=null?dTask.waitForMe() : null);
            if(dTask!=null&&StringUtils.equals(taskStatus, "success")) {
                System.out.println("File '"+vmxClone+"' deleted successfully!");
                vmxClone = null;
                return true;
            }
            System.out.println("File copy failed!");
        }
        return false;
    }

    /**
     * Returns null when no snapshot is current, because changed blocks are computed against the
     * current snapshot. Otherwise it returns the text from getDiskChanges, or an empty string when
     * that text is empty.
     */
    public String getBlockChanges(String path, String changeid, int diskNum, boolean enableBlockTrackingForFull) throws Exception {
        if(getCurrentSnapShot() == null) {
            return null;
        }
        // The parsed target VMDK is used only for the headline of the change-ID log below.
        VMUtilities.VMDKContainer container = VMUtilities.parseVMDK(path);
        String sourceVMDK = container.getTargetVMDK();
        VMUtilities.logAsHeadLine("list change id of VMDK '" + sourceVMDK + "'");
        // Logs the change IDs of every disk in the whole snapshot tree before the query, so the
        // log shows which change IDs existed at that moment.
        logAllChangeIds(null);
        VMUtilities.logAsHeadLine("list change id of VMDK finished");
        StringBuilder sb = new StringBuilder();
        VirtualDisk disk = getSourceVMDKByPath(path);
        if (disk == null) {
            // When no disk matches the path, diskNum is used as a 0-based index into the VM's disk
            // array. An index outside the array leaves the disk null, and the exception below
            // follows.
            if (getVirtualDisc().length > diskNum) {
                disk = getVirtualDisc()[diskNum];
            }
            sbcLogger.info("Use VMDK '" + getVMDKPathOfVirtualDisk(disk) + "' for calculate changed blocks'");
        }
        if(disk==null) {
            throw new VMException("VirtualDisk with path '"+path+"' not found");
        }
        // getDiskChanges from VMController compares the given change ID against this disk as seen
        // in the current snapshot.
        String s = getDiskChanges(getCurrentSnapShot(), disk, changeid);
        if(s!=null&&s.length()>0) {
            sb.append(s);
        }
        return sb.toString();
    }

	/**
	 * Unlike the four-argument form, this one has no fallback by disk index: a path that matches
	 * no disk always ends in a VMException.
	 */
	public String getBlockChanges(String path, String changeid, int diskNum)
			throws Exception {
		if (getCurrentSnapShot() == null) {
			return null;
		}
		getVM().getConfig();
		String sourceVMDK = VMUtilities.parseVMDK(path).getTargetVMDK();
		VMUtilities.logAsHeadLine("list change id of VMDK '" + sourceVMDK
				+ "'");
		logAllChangeIds(null);

		VMUtilities.logAsHeadLine("list change id of VMDK finished");

		VirtualMachineSnapshotTree[] snapshots = getVM().getSnapshot()
				.getRootSnapshotList();
		ManagedObjectReference ref = snapshots[snapshots.length - 1]
				.getSnapshot();
		VirtualMachineSnapshot snapshot = new VirtualMachineSnapshot(getVM()
				.getServerConnection(), ref);

		StringBuffer sb = new StringBuffer();
		VirtualDisk disk = getSourceVMDKByPath(path);
		if (disk == null) {
			throw new VMException("VirtualDisk with path '" + path
					+ "' not found");
		}
		Vector<String> v = new Vector<String>();
		String s = getDiskChanges(getCurrentSnapShot(), disk, changeid);

		if (s != null && s.length() > 0) {
			sb.append(s);
		}

		return sb.toString();
	}

    /**
     * Starts at the first root snapshot when tree is null, and returns when there is none. A
     * ManagedObjectNotFound ends the walk of this subtree, because its snapshot no longer exists
     * and a repeated pass over the same tree would meet it again.
     */
    private void logAllChangeIds(VirtualMachineSnapshotTree tree) throws VMException, ConnectionException, IOException {
        // With no tree given, the walk begins at the first root snapshot only. Other root
        // snapshots are not visited from here.
        if (tree == null) {
            if (getVM().getSnapshot().getRootSnapshotList().length < 1) {
                return;
            }
            tree = getVM().getSnapshot().getRootSnapshotList()[0];
        }
        VMUtilities.logAsHeadLine("Log of CBT information depends on snapshot '" + tree.getName() + "'");
        boolean ok = false;
        // Both outcomes set ok, so the loop body runs exactly once per subtree.
        while(!ok) {
            try {
                StringBuilder sbChangeIds = new StringBuilder();
                logAllChangeIds(tree, sbChangeIds);
                ok=true;
            }
            catch(ManagedObjectNotFound e) {
                sbcLogger.info("Log change ids failed due to '"+e.getClass().getSimpleName()+"', skip logging of change ids for this snapshot");
                ok=true;
            }
        }
    }

    /**
     * Builds one formatted line per disk from the snapshot's own device list. It then recurses
     * through the one-argument overload, so each child subtree gets its own headline and its own
     * ManagedObjectNotFound handling.
     */
    private void logAllChangeIds(VirtualMachineSnapshotTree tree, StringBuilder sbChangeIds) throws VMException, ConnectionException, IOException {
        assert tree != null;
        String vmdk;
        String changeID;
        ManagedObjectReference ref = tree.getSnapshot();
        VirtualMachineSnapshot snapshot = new VirtualMachineSnapshot(getVM().getServerConnection(), ref);
        // The disks come from the snapshot's configuration rather than the VM's current one, so
        // the paths and change IDs are those in effect at that snapshot.
        VirtualDisk[] disks = getVirtualDisc(snapshot.getConfig().getHardware().getDevice());
        for (VirtualDisk disk : disks) {
            vmdk = getVMDKPathOfVirtualDisk(disk);
            changeID = retrieveChangeId(disk.getBacking());

            if (tree != null) {
                String msg = String.format(SBCStrings.get("3989"), vmdk, changeID);
                sbChangeIds.append(msg + "\n");
            }
        }

        // A snapshot without children, shown as either null or an empty array, ends this branch of
        // the recursion.
        VirtualMachineSnapshotTree[] childs = tree.getChildSnapshotList();
        if(childs==null) {
            return;
        }
        if(childs.length==0) {
            return;
        }
        for (VirtualMachineSnapshotTree child : childs) {
            logAllChangeIds(child);
        }
    }

    /**
     * Builds _vmConfig and both path lists, and is rerun safely because the lists are recreated
     * each time. A sample result is
     * ",cluster=C1,server=esx1,datacenter=DC1,datastores[2]=ds1;ds2,vm=vm1,vmx=[ds1]
     * vm1/vm1.vmx,ssmoref=snapshot-7,moref=vm-42,btype=vmware". Each part starts with a comma.
     */
    public void initVmdkList(VMDKManager excludeVMDKs, String snapshotname) throws VMException, ConnectionException, IOException {
        VMUtilities.logAsHeadLine("List VMDK information of VM");
        if (getVM() == null) {
            // Without a VM the lists stay null, so the lazy getters will try to build them again
            // on their next call.
            return;
        }
        // URL mode is on only for the exact value "1". It switches the datacenter, vm and vmx
        // parts, and the disk paths, to URL-encoded or decoded forms.
        boolean urlVMMode = StringUtils.equals(_map.get("urlVMMode"), "1");

        StringBuilder sb = new StringBuilder();

		/* Bestimme das Cluster/Host */
        VirtualMachine vm = getVM();
        HostSystem hostSystem = getHostOfVM(vm);
        ClusterComputeResource entity = (ClusterComputeResource) retrieveVMParentComponent(hostSystem, "ClusterComputeResource");
        // A host outside a cluster simply leaves out the cluster part; the other parts keep their
        // order.
        if (entity != null) {
            String cluster = entity.getName();
            cluster = encodeUTF8(cluster);
            sb.append(",cluster=");
            sb.append(cluster);
        }

        sb.append(",server=");
        // The server part is copied from the parameter map as given, not from the host found
        // above.
        sb.append(_map.get("server"));

		/* Bestimme das DataCenter */
        Datacenter entity2 = (Datacenter) retrieveVMParentComponent(hostSystem, "Datacenter");
        sb.append(",datacenter=");
        String datacenter = entity2.getName();
        String dsfolder = getDataCenterFolder();
        // A non-blank folder from getDataCenterFolder is put in front of the datacenter name as it
        // is, with no separator added here.
        datacenter = (StringUtils.isNotBlank(dsfolder)?dsfolder:"") + datacenter;
        sb.append(urlVMMode ? VMUtilities.urlEncode(datacenter) : encodeUTF8(datacenter));

        Datastore[] stores = vm.getDatastores();
        sb.append(",datastores[");
        sb.append(stores.length);
        sb.append("]=");
        // Datastore names are joined with ";" so they do not clash with the "," that separates the
        // parts. The bracketed count lets a reader check how many names follow.
        for (int i = 0; i < stores.length; i++) {
            sb.append(stores[i].getName());
            if (i < stores.length - 1) {
                sb.append(";");
            }
        }

        sb.append(",vm=");
        // getVMPathFromVMX gives the folder part of the vmx path, for example "vm1" for "[ds1]
        // vm1/vm1.vmx".
        sb.append(urlVMMode ? VMUtilities.urlEncode(getVMPathFromVMX()) : getVMPathFromVMX());

        String vmx = getVmPathName();
        sb.append(",vmx=");
        sb.append(urlVMMode ? VMUtilities.parseVMDK(vmx).buildUrlEncodedVMDK() : vmx);

        String vmmoref = vm.getMOR().getVal();
        String snapshotmoref = null;
        // The ssmoref part is present only while a snapshot is current, which tells the reader of
        // the string whether disk paths refer to a snapshot.
        if (getCurrentSnapShot() != null) {
            snapshotmoref = getSSMoRef();
            sb.append(",ssmoref=");
            sb.append(snapshotmoref);
        }
        sb.append(",moref=");
        sb.append(vmmoref);

        sb.append(",btype=");
        sb.append("vmware");

        _vmConfig = sb.toString();

        printVSphereChain(hostSystem);

        // The lists are replaced before they are filled, so a second run never keeps entries from
        // the first.
        vmdkPathes = new ArrayList<String>();
        vmdkPathesWithoutIndependentVMDK = new ArrayList<String>();
        String msg = null;
        if (snapshotname != null) {
            msg = String.format(SBCStrings.get("3985"), _vmname, snapshotname);
            sbcLogger.infoL(msg, "3985");
        }
        msg = String.format(SBCStrings.get("3983"), vmmoref);
        sbcLogger.infoL(msg, "3983");
        if (snapshotmoref != null) {
            msg = String.format(SBCStrings.get("3984"), snapshotmoref);
            sbcLogger.infoL(msg, "3984");
        }

        // Filling comes before the duplicate check, because checkVMDKPathes works on the list that
        // fillWithVmdkAndSourceVmdk has just built.
        fillWithVmdkAndSourceVmdk();

        checkVMDKPathes();

        VMUtilities.logAsHeadLine("List VMDK information of VM finished");
    }

    /**
     * Dereferences the current snapshot directly, so callers check getCurrentSnapShot first, as
     * initVmdkList does.
     */
    public String getSSMoRef() throws VMException, ConnectionException, IOException {
        return getCurrentSnapShot().getMOR().getVal();
    }

    /**
     * Throws as soon as two entries have the same source datastore and source VMDK, as parsed by
     * VMUtilities.parseVMDK. The whole operation stops rather than backing up two disks under one
     * name.
     */
    private void checkVMDKPathes() throws VMException {
        if (vmdkPathes == null) {
            return;
        }
        Iterator<String> it = vmdkPathes.iterator();
        Vector<String> vCheckedVMDK = new Vector<String>();
        while (it.hasNext()) {
            String fullVMDK = it.next();
            VMUtilities.VMDKContainer container = VMUtilities.parseVMDK(fullVMDK);
            String dataStore = container.getSourceDatastore();
            String vmdk = container.getSourceVMDK();
            // The key joins datastore and VMDK, so an equal file name on different datastores is
            // not treated as a conflict.
            String compare = dataStore + " " + vmdk;
            if (vCheckedVMDK.contains(compare)) {
                // All entries sharing the VMDK name are gathered for the message, so the user sees
                // every clashing full path.
                Vector<String> pathOfAlreadyExistingVMDK = getVMDKbyPath(vmdk);
                throw new VMException("Several VMDKs with same name found. (" + pathOfAlreadyExistingVMDK + "), cancel operation");
            } else {
                vCheckedVMDK.addElement(compare);
            }
        }

    }

    /**
     * Matches only on the source VMDK part, whatever the datastore, and returns the full source
     * names of the matching entries.
     */
    private Vector<String> getVMDKbyPath(String vmdk) {
        Iterator<String> it = vmdkPathes.iterator();
        Vector<String> v = new Vector<String>();
        while (it.hasNext()) {
            String item = it.next();
            VMUtilities.VMDKContainer container = VMUtilities.parseVMDK(item);
            String full = container.getSourceFullName();
            String elem = container.getSourceVMDK();
            if (elem.equals(vmdk)) {
                v.addElement(full);
            }
        }
        return v;
    }

    /**
     * Takes the text between the last "/" and the last "." of the vmx path, so "[ds1]
     * folder/myvm.vmx" gives "myvm". A path lacking either character falls back to the configured
     * VM name.
     */
    public String getVMNameFromVMX() throws Exception {
        String vm = _vmname;
        String vmpath = this.getVmPathName();
        if(vmpath.contains("/") && vmpath.contains(".")) {
            vm = vmpath.substring(vmpath.lastIndexOf("/") + 1, vmpath.lastIndexOf("."));
        }
        return vm;
    }

    /**
     * Takes the text between the first "]" and the last "/" and trims it, so "[ds1] a/b/myvm.vmx"
     * gives "a/b". A path lacking either character falls back to the configured VM name.
     */
    public String getVMPathFromVMX() throws VMException, ConnectionException, IOException {
        String vm = _vmname;
        String vmpath = this.getVmPathName();
        if(vmpath.contains("/") && vmpath.contains("]")) {
            vm = vmpath.substring(vmpath.indexOf("]") + 1, vmpath.lastIndexOf("/")).trim();
        }
        return vm;
    }

    /**
     * Writes one XML file describing the VM for a later restore. It covers identity, filtered
     * extra options, tags, custom attributes, disks, network cards, controllers and at most one
     * TPM node. A trailer comment is appended after saving.
     */
    public void createVirtualDiskSpecFile(final File file) throws Exception {
        sbcLogger.info("Create virtual disk config file '"+ file.getAbsolutePath()+"'");

        // XMLConfiguration loads an existing file in its constructor, so deleting it first makes
        // the output start empty instead of merging into old content.
        if(file.exists()) {
            file.delete();
        }

        VirtualMachineConfigInfo config = getVM().getConfig();
        assert config != null;
        // Devices are taken from the current snapshot when there is one, so disk paths in the file
        // are those of the snapshot view.
        VirtualDevice[] devices = getVirtualDevicesDependsOnCurrentSnapshot();

        XMLConfiguration xmlConfig = new ExtendedXMLConfiguration(file);
        // With delimiter parsing disabled, values containing commas are stored as one value
        // instead of being split into several elements.
        xmlConfig.setEncoding(StandardCharsets.UTF_8.name());
        xmlConfig.setDelimiterParsingDisabled(true);

        // Dotted keys become nested elements, so "vm.name" is written as a name element inside a
        // vm element.
        xmlConfig.addProperty("datacenter", getDatacenterName());
        xmlConfig.addProperty("vm.name", getVM().getName());
        if (StringUtils.isNotBlank(config.getAlternateGuestName())) {
            xmlConfig.addProperty("vm.alternateGuestName", config.getAlternateGuestName());
        }
        xmlConfig.addProperty("vm.template", config.isTemplate());
        xmlConfig.addProperty("vm.vmx", config.getFiles().getVmPathName());
        xmlConfig.addProperty("vm.uuid_bios", config.getUuid());
        xmlConfig.addProperty("vm.vc_uuid", config.getInstanceUuid());
        VmConfigInfo vappConfig = config.getVAppConfig();
        // Only records whether a vApp configuration exists, not its content.
        xmlConfig.addProperty("vm.vapp_config_enabled", vappConfig != null ? Boolean.TRUE : Boolean.FALSE);
        // A change-tracking flag the server leaves unset is written as false, so the element is
        // always present.
        xmlConfig.addProperty("vm.ctk_enabled", config.getChangeTrackingEnabled() != null ? config.getChangeTrackingEnabled() : Boolean.FALSE);

        final CryptoKeyId keyId = config.getKeyId();
        if (keyId != null) {
            xmlConfig.addProperty("vm.crypto.keyId", keyId.getKeyId());
            if (keyId.getProviderId() != null) {
                xmlConfig.addProperty("vm.crypto.providerId", keyId.getProviderId().getId());
            }
        }

        if (StringUtils.isNotBlank(config.getFirmware())) {
            xmlConfig.addProperty("vm.firmware", config.getFirmware());
        }

        // Extra configuration options are copied under vm.extras, except those that the filter
        // below rejects.
        final OptionValue[] extraOptions = config.getExtraConfig();
        if (ArrayUtils.isNotEmpty(extraOptions)) {
            Stream.of(extraOptions)
                .filter(o -> StringUtils.isNotBlank(o.getKey()))
                .filter(o -> {
                    // Filter extra config options that causes issues while restoring
                    final boolean excluded = o.getKey().matches("[a-zA-Z]+[.:]?[0-9]+.*")
                            || o.getKey().matches(".*ctkEnabled.*")
                            || o.getKey().matches(".*\\.present")
                            || StringUtils.equalsAnyIgnoreCase(o.getKey(), "nvram")
                            || StringUtils.startsWithAny(StringUtils.lowerCase(o.getKey()), "migrate.", "sched.", "viv.", "vmotion.", "vmware.")
                            || StringUtils.containsAnyIgnoreCase(o.getKey(), "Compatibility");
                    return !excluded;
                })
                .forEach(o -> xmlConfig.addProperty("vm.extras." + StringUtils.replace(StringUtils.trim(o.getKey()), ".", "__2E__"),
                        o.getValue() instanceof String ? StringUtils.replace((String) o.getValue(), ",", "__2C__") : o.getValue()));
            }

        // Without a tagging service both lookups yield null and no tags section is written.
        // Categories are fetched once for all tags.
        final RemoteTaggingService taggingService = getConnectionHandler().getRemoteService(RemoteTaggingService.class);
        final List<IBufferTagCategoryObject> categories = taggingService != null ? taggingService.getTagCategories() : null;
        // The VM reference is converted into the other ManagedObjectReference type that the
        // tagging service takes.
        final List<IBufferTagObject> tags = getVM().getMOR() != null && taggingService != null
                ? taggingService.getTagsForObject(toBufferMoRef(getVM().getMOR()))
                : null;
        if (tags != null && !tags.isEmpty()) {
            final List<ConfigurationNode> tagNodes = new ArrayList<>();
            for (final IBufferTagObject tag : tags) {
                if (StringUtils.isNotBlank(tag.getName())) {
                    final ConfigurationNode node = new DefaultConfigurationNode("tag");
                    node.addChild(new DefaultConfigurationNode("name", tag.getName()));
                    node.addChild(new DefaultConfigurationNode("description", tag.getDescription()));

                    // A tag's category is found by equal id. A tag whose category id matches
                    // nothing still gets a node, just without a category child.
                    if (StringUtils.isNotBlank(tag.getCategoryId()) && categories != null) {
                        IBufferTagCategoryObject category = null;
                        for (final IBufferTagCategoryObject candidate : categories) {
                            if (candidate.getId() != null && StringUtils.equals(tag.getCategoryId(), candidate.getId())) {
                                category = candidate;
                                break;
                            }
                        }

                        if (category != null) {
                            final ConfigurationNode categoryNode = new DefaultConfigurationNode("category");
                            categoryNode.addChild(new DefaultConfigurationNode("name", category.getName()));
                            categoryNode.addChild(new DefaultConfigurationNode("description", category.getDescription()));
                            categoryNode.addChild(new DefaultConfigurationNode("cardinality", category.getCardinality()));
                            node.addChild(categoryNode);
                        }
                    }

                    tagNodes.add(node);
                }
            }

            // The tags element is added only if at least one tag had a non-blank name.
            if (!tagNodes.isEmpty()) {
                xmlConfig.addNodes("tags", tagNodes);
            }
        }

        final RemoteCustomAttributesService customAttributesService = getConnectionHandler().getRemoteService(RemoteCustomAttributesService.class);
        final List<IBufferCustomAttributeObject> customAttributes = getVM().getMOR() != null && customAttributesService != null
                ? customAttributesService.getCustomAttributesForObject(toBufferMoRef(getVM().getMOR()))
                : null;
        if (customAttributes != null && !customAttributes.isEmpty()) {
            final List<ConfigurationNode> attributeNodes = new ArrayList<>();
            for (final IBufferCustomAttributeObject customAttribute : customAttributes) {
                // Attributes need both a non-blank name and a non-blank value; any other attribute
                // is left out of the file.
                if (StringUtils.isNotBlank(customAttribute.getName())
                    && StringUtils.isNotBlank(customAttribute.getValue())) {
                    final ConfigurationNode node = new DefaultConfigurationNode("attribute");
                    node.addChild(new DefaultConfigurationNode("name", customAttribute.getName()));
                    node.addChild(new DefaultConfigurationNode("value", customAttribute.getValue()));
                    node.addChild(new DefaultConfigurationNode("objectType", customAttribute.getObjectType()));
                    attributeNodes.add(node);
                }
            }

            if (!attributeNodes.isEmpty()) {
                xmlConfig.addNodes("attributes", attributeNodes);
            }
        }

        // Each counter numbers one node family, giving names such as virtualdisk_0, controller_1
        // or network_2. The counters advance independently of each other.
        int drivepos=0;
        int controllerpos=0;
        int networkpos=0;
        int cryptopos=0;

        for (VirtualDevice device : devices) {
            if (device instanceof VirtualDisk) {
                VirtualDisk disk = (VirtualDisk) device;
                // The root path names the base disk, so "[ds1] vm1/vm1.vmdk" yields the path
                // "vm1/vm1.vmdk" here and the datastore "ds1" further down.
                String fileName = getVMDKRootPathOfVirtualDisk(disk);
                String vmdk = fileName.substring(fileName.indexOf("]") + 1).trim();
                // An excluded disk still consumes its number. With three disks and the second
                // excluded, the nodes are virtualdisk_0 and virtualdisk_2, so each number stays
                // the disk's position.
                boolean excluded = isDiscExcluded(drivepos, fileName);
                if(excluded) {
                    drivepos++;
                } else  {
                    String drivePos = "devices.virtualdisk_" + drivepos++;
                    xmlConfig.addProperty( drivePos + ".unit_number", disk.getUnitNumber());
                    xmlConfig.addProperty( drivePos + ".capacity_in_kb", disk.getCapacityInKB());

                    if (disk.getConnectable() != null) {
                        xmlConfig.addProperty( drivePos + ".allow_guest_control",disk.getConnectable().isAllowGuestControl());
                        xmlConfig.addProperty( drivePos + ".start_connected",disk.getConnectable().isStartConnected());
                    }

                    VirtualDeviceBackingInfo vdbi = disk.getBacking();
                    drivePos += ".backing";
                    if (vdbi instanceof VirtualDiskFlatVer2BackingInfo) {
                        VirtualDiskFlatVer2BackingInfo backingInfo = (VirtualDiskFlatVer2BackingInfo) vdbi;
                        boolean hasParent = true;
                        // Walks to the bottom of the backing chain, so class, disk mode and file
                        // name describe the base disk and not a snapshot delta. Eager scrub and
                        // thin provisioning are then read from the top-level backing vdbi.
                        while (hasParent) {
                            if (backingInfo.getParent() != null) {
                                backingInfo = backingInfo.getParent();
                            } else {
                                hasParent = false;
                            }
                        }
                        String datastore = fileName.substring(fileName.indexOf("[") + 1, fileName.indexOf("]"));
                        xmlConfig.addProperty( drivePos + ".class", backingInfo.getClass().getSimpleName());
                        xmlConfig.addProperty(  drivePos + ".path", vmdk);
                        sbcLogger.info("Add VMDK '"+vmdk+"' to config file");
                        xmlConfig.addProperty( drivePos + ".datastore", datastore);
                        xmlConfig.addProperty( drivePos + ".diskmode", backingInfo.getDiskMode());
                        xmlConfig.addProperty(  drivePos + ".label", disk.getDeviceInfo().getLabel());
                        // Commas in the summary become dots, so "16,777,216 KB" is stored as
                        // "16.777.216 KB". The raw-mapping branch below stores its summary
                        // unchanged.
                        String summary = disk.getDeviceInfo().getSummary().replaceAll(",", ".");
                        xmlConfig.addProperty( drivePos + ".summary", summary);
                        xmlConfig.addProperty( drivePos + ".key", disk.getKey());
                        xmlConfig.addProperty( drivePos + ".controllerkey", disk.getControllerKey());
                        xmlConfig.addProperty( drivePos + ".capacity", disk.getCapacityInKB());
                        xmlConfig.addProperty( drivePos + ".vmdk", backingInfo.getFileName());
                        Boolean bEagerlyScrub = ((VirtualDiskFlatVer2BackingInfo) vdbi).getEagerlyScrub();
                        if (bEagerlyScrub != null) {
                            xmlConfig.addProperty( drivePos + ".eagerlyScrub", Boolean.toString(bEagerlyScrub));
                        }
                        Boolean bThinProvisioned = ((VirtualDiskFlatVer2BackingInfo) vdbi).getThinProvisioned();
                        if (bThinProvisioned != null) {
                            xmlConfig.addProperty( drivePos + ".thinProvisioned", Boolean.toString(bThinProvisioned));
                        }
                    } else if (vdbi instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
                        VirtualDiskRawDiskMappingVer1BackingInfo backingInfo = (VirtualDiskRawDiskMappingVer1BackingInfo) vdbi;
                        boolean hasParent = true;
                        while (hasParent) {
                            if (backingInfo.getParent() != null) {
                                backingInfo = backingInfo.getParent();
                            } else {
                                hasParent = false;
                            }
                        }
                        String datastore = fileName.substring(fileName.indexOf("[") + 1, fileName.indexOf("]"));
                        xmlConfig.addProperty( drivePos + ".class", backingInfo.getClass().getSimpleName());
                        xmlConfig.addProperty( drivePos + ".path", vmdk);
                        sbcLogger.info("Add VMDK '"+vmdk+"' to config file");
                        xmlConfig.addProperty( drivePos + ".datastore", datastore);
                        xmlConfig.addProperty( drivePos + ".diskmode", backingInfo.getDiskMode());
                        xmlConfig.addProperty( drivePos + ".label", disk.getDeviceInfo().getLabel());
                        xmlConfig.addProperty( drivePos + ".summary", disk.getDeviceInfo().getSummary());
                        xmlConfig.addProperty( drivePos + ".key", disk.getKey());
                        xmlConfig.addProperty( drivePos + ".controllerkey", disk.getControllerKey());
                        xmlConfig.addProperty( drivePos + ".capacity", disk.getCapacityInKB());
                        xmlConfig.addProperty( drivePos + ".compatibility_mode", backingInfo.getCompatibilityMode());
                        xmlConfig.addProperty( drivePos + ".lunuuid", backingInfo.getLunUuid());
                        xmlConfig.addProperty( drivePos + ".devicename", backingInfo.getDeviceName());
                    }
                }
            } else if (device instanceof VirtualEthernetCard) {
                // Netzwerke
                if (device instanceof VirtualPCNet32) {
                    String networknode  = "network_" + networkpos++;
                    VirtualPCNet32 netcard = (VirtualPCNet32) device;
                    xmlConfig.addProperty("devices."+networknode  +".class", netcard.getClass().getSimpleName());
                    xmlConfig.addProperty("devices."+networknode  +".label", netcard.getDeviceInfo().getLabel());
                    xmlConfig.addProperty("devices."+networknode  +".summary", netcard.getDeviceInfo().getSummary());
                    xmlConfig.addProperty("devices."+networknode  +".key", netcard.getKey());
                    xmlConfig.addProperty("devices."+networknode  +".controllerkey", netcard.getControllerKey());
                    xmlConfig.addProperty("devices."+networknode  +".unit_number", netcard.getUnitNumber());
                    xmlConfig.addProperty("devices."+networknode  +".wake_on_lan_enabled", netcard.getWakeOnLanEnabled());
                    xmlConfig.addProperty("devices."+networknode  +".mac_address", netcard.getMacAddress());
                    xmlConfig.addProperty("devices."+networknode  +".address_type", netcard.getAddressType());

                    if (netcard.getConnectable() != null) {
                        xmlConfig.addProperty("devices."+networknode  +".allow_guest_control", netcard.getConnectable().isAllowGuestControl());
                        xmlConfig.addProperty("devices."+networknode  +".start_connected", netcard.getConnectable().isStartConnected());
                    }

                    VirtualDeviceBackingInfo backing = netcard.getBacking();
                    // For a standard network backing, the device name is stored together with the
                    // type and value of the network's reference.
                    if (backing instanceof VirtualEthernetCardNetworkBackingInfo) {
                        VirtualEthernetCardNetworkBackingInfo info = (VirtualEthernetCardNetworkBackingInfo) backing;
                        xmlConfig.addProperty("devices."+networknode  +".devicename", info.getDeviceName());
                        if (info.getNetwork() != null) {
                            xmlConfig.addProperty("devices."+networknode  +".type", info.getNetwork().getType());
                            xmlConfig.addProperty("devices."+networknode  +".val", info.getNetwork().getVal());
                        }
                    }
                } else if (device instanceof VirtualVmxnet) {
                    String networknode  = "network_"+networkpos++;
                    VirtualVmxnet netcard = (VirtualVmxnet) device;
                    xmlConfig.addProperty("devices."+networknode  +".class", netcard.getClass().getSimpleName());
                    xmlConfig.addProperty("devices."+networknode  +".label", netcard.getDeviceInfo().getLabel());
                    xmlConfig.addProperty("devices."+networknode  +".summary", netcard.getDeviceInfo().getSummary());
                    xmlConfig.addProperty("devices."+networknode  +".key", netcard.getKey());
                    xmlConfig.addProperty("devices."+networknode  +".controllerkey", netcard.getControllerKey());
                    xmlConfig.addProperty("devices."+networknode  +".unit_number", netcard.getUnitNumber());
                    xmlConfig.addProperty("devices."+networknode  +".wake_on_lan_enabled", netcard.getWakeOnLanEnabled());
                    xmlConfig.addProperty("devices."+networknode  +".mac_address", netcard.getMacAddress());
                    xmlConfig.addProperty("devices."+networknode  +".address_type", netcard.getAddressType());

                    if (netcard.getConnectable() != null) {
                        xmlConfig.addProperty("devices."+networknode  +".allow_guest_control", netcard.getConnectable().isAllowGuestControl());
                        xmlConfig.addProperty("devices."+networknode  +".start_connected", netcard.getConnectable().isStartConnected());
                    }

                    VirtualDeviceBackingInfo backing = netcard.getBacking();
                    if (backing instanceof VirtualEthernetCardNetworkBackingInfo) {
                        VirtualEthernetCardNetworkBackingInfo info = (VirtualEthernetCardNetworkBackingInfo) backing;
                        xmlConfig.addProperty("devices."+networknode  +".devicename", info.getDeviceName());
                        if (info.getNetwork() != null) {
                            xmlConfig.addProperty("devices."+networknode  +".type", info.getNetwork().getType());
                            xmlConfig.addProperty("devices."+networknode  +".val", info.getNetwork().getVal());
                        }
                    } else if (backing instanceof VirtualEthernetCardDistributedVirtualPortBackingInfo) {
                        VirtualEthernetCardDistributedVirtualPortBackingInfo info = (VirtualEthernetCardDistributedVirtualPortBackingInfo) backing;
                        // For a distributed port backing, the port group name is looked up by
                        // NetworkManager from the port group key on the VM's host.
                        String portgroup = NetworkManager.getPortGroupName(info.getPort().getPortgroupKey(), getHost());
                        xmlConfig.addProperty("devices."+networknode  +".portgroup", portgroup);
                    }
                } else if (device instanceof VirtualVmxnet2) {
                    String networknode  = "network_" + networkpos++;
                    VirtualVmxnet2 netcard = (VirtualVmxnet2) device;
                    xmlConfig.addProperty("devices."+networknode  +".class", netcard.getClass().getSimpleName());
                    xmlConfig.addProperty("devices."+networknode  +".label", netcard.getDeviceInfo().getLabel());
                    xmlConfig.addProperty("devices."+networknode  +".summary", netcard.getDeviceInfo().getSummary());
                    xmlConfig.addProperty("devices."+networknode  +".key", netcard.getKey());
                    xmlConfig.addProperty("devices."+networknode  +".controllerkey", netcard.getControllerKey());
                    xmlConfig.addProperty("devices."+networknode  +".unit_number", netcard.getUnitNumber());
                    xmlConfig.addProperty("devices."+networknode  +".wake_on_lan_enabled", netcard.getWakeOnLanEnabled());
                    xmlConfig.addProperty("devices."+networknode  +".mac_address", netcard.getMacAddress());
                    xmlConfig.addProperty("devices."+networknode  +".address_type", netcard.getAddressType());
                    if (netcard.getConnectable() != null) {
                        xmlConfig.addProperty("devices."+networknode  +".allow_guest_control", netcard.getConnectable().isAllowGuestControl());
                        xmlConfig.addProperty("devices."+networknode  +".start_connected", netcard.getConnectable().isStartConnected());
                    }

                    VirtualDeviceBackingInfo backing = netcard.getBacking();
                    if (backing instanceof VirtualEthernetCardNetworkBackingInfo) {
                        VirtualEthernetCardNetworkBackingInfo info = (VirtualEthernetCardNetworkBackingInfo) backing;
                        xmlConfig.addProperty("devices."+networknode  +".devicename", info.getDeviceName());
                        if (info.getNetwork() != null) {
                            xmlConfig.addProperty("devices."+networknode  +".type", info.getNetwork().getType());
                            xmlConfig.addProperty("devices."+networknode  +".val", info.getNetwork().getVal());
                        }
                    } else if (backing instanceof VirtualEthernetCardDistributedVirtualPortBackingInfo) {
                        VirtualEthernetCardDistributedVirtualPortBackingInfo info = (VirtualEthernetCardDistributedVirtualPortBackingInfo) backing;
                        String portgroup = NetworkManager.getPortGroupName(info.getPort().getPortgroupKey(), getHost());
                        xmlConfig.addProperty("devices."+networknode  +".portgroup", portgroup);
                    }
                } else if (device instanceof VirtualVmxnet3) {
                    String networknode  = "network_" + networkpos++;
                    VirtualVmxnet3 netcard = (VirtualVmxnet3) device;
                    xmlConfig.addProperty("devices."+networknode  +".class", netcard.getClass().getSimpleName());
                    xmlConfig.addProperty("devices."+networknode  +".label", netcard.getDeviceInfo().getLabel());
                    xmlConfig.addProperty("devices."+networknode  +".summary", netcard.getDeviceInfo().getSummary());
                    xmlConfig.addProperty("devices."+networknode  +".key", netcard.getKey());
                    xmlConfig.addProperty("devices."+networknode  +".controllerkey", netcard.getControllerKey());
                    xmlConfig.addProperty("devices."+networknode  +".unit_number", netcard.getUnitNumber());
                    xmlConfig.addProperty("devices."+networknode  +".wake_on_lan_enabled", netcard.getWakeOnLanEnabled());
                    xmlConfig.addProperty("devices."+networknode  +".mac_address", netcard.getMacAddress());
                    xmlConfig.addProperty("devices."+networknode  +".address_type", netcard.getAddressType());
                    if (netcard.getConnectable() != null) {
                        xmlConfig.addProperty("devices."+networknode  +".allow_guest_control", netcard.getConnectable().isAllowGuestControl());
                        xmlConfig.addProperty("devices."+networknode  +".start_connected", netcard.getConnectable().isStartConnected());
                    }

                    VirtualDeviceBackingInfo backing = netcard.getBacking();
                    if (backing instanceof VirtualEthernetCardNetworkBackingInfo) {
                        VirtualEthernetCardNetworkBackingInfo info = (VirtualEthernetCardNetworkBackingInfo) backing;
                        xmlConfig.addProperty("devices."+networknode  +".devicename", info.getDeviceName());
                        if (info.getNetwork() != null) {
                            xmlConfig.addProperty("devices."+networknode  +".type", info.getNetwork().getType());
                            xmlConfig.addProperty("devices."+networknode  +".val", info.getNetwork().getVal());
                        }
                    } else if (backing instanceof VirtualEthernetCardDistributedVirtualPortBackingInfo) {
                        VirtualEthernetCardDistributedVirtualPortBackingInfo info = (VirtualEthernetCardDistributedVirtualPortBackingInfo) backing;
                        // Only this branch checks for a missing port before the lookup, so a
                        // backing without port data just produces no portgroup key here.
                        if (info.getPort() != null) {
                            String portgroup = NetworkManager.getPortGroupName(info.getPort().getPortgroupKey(), getHost());
                            xmlConfig.addProperty("devices."+networknode  +".portgroup", portgroup);
                        }
                    }
                } else if (device instanceof VirtualE1000) {
                    String networknode  = "network_" + networkpos++;
                    VirtualE1000 netcard = (VirtualE1000) device;
                    xmlConfig.addProperty("devices."+networknode  +".class", netcard.getClass().getSimpleName());
                    xmlConfig.addProperty("devices."+networknode  +".label", netcard.getDeviceInfo().getLabel());
                    xmlConfig.addProperty("devices."+networknode  +".summary", netcard.getDeviceInfo().getSummary());
                    xmlConfig.addProperty("devices."+networknode  +".key", netcard.getKey());
                    xmlConfig.addProperty("devices."+networknode  +".controllerkey", netcard.getControllerKey());
                    xmlConfig.addProperty("devices."+networknode  +".unit_number", netcard.getUnitNumber());
                    xmlConfig.addProperty("devices."+networknode  +".wake_on_lan_enabled", netcard.getWakeOnLanEnabled());
                    xmlConfig.addProperty("devices."+networknode  +".mac_address", netcard.getMacAddress());
                    xmlConfig.addProperty("devices."+networknode  +".address_type", netcard.getAddressType());
                    if (netcard.getConnectable() != null) {
                        xmlConfig.addProperty("devices."+networknode  +".allow_guest_control", netcard.getConnectable().isAllowGuestControl());
                        xmlConfig.addProperty("devices."+networknode  +".start_connected", netcard.getConnectable().isStartConnected());
                    }

                    VirtualDeviceBackingInfo backing = netcard.getBacking();
                    if (backing instanceof VirtualEthernetCardNetworkBackingInfo) {
                        VirtualEthernetCardNetworkBackingInfo info = (VirtualEthernetCardNetworkBackingInfo) backing;
                        xmlConfig.addProperty("devices."+networknode  +".devicename", info.getDeviceName());
                        if (info.getNetwork() != null) {
                            xmlConfig.addProperty("devices."+networknode  +".type", info.getNetwork().getType());
                            xmlConfig.addProperty("devices."+networknode  +".val", info.getNetwork().getVal());
                        }
                    } else if (backing instanceof VirtualEthernetCardDistributedVirtualPortBackingInfo) {
                        VirtualEthernetCardDistributedVirtualPortBackingInfo info = (VirtualEthernetCardDistributedVirtualPortBackingInfo) backing;
                        String portgroup = NetworkManager.getPortGroupName(info.getPort().getPortgroupKey(), getHost());
                        xmlConfig.addProperty("devices."+networknode  +".portgroup", portgroup);
                    }
                } else if (device instanceof VirtualE1000e) {
                    String networknode  = "network_" + networkpos++;
                    VirtualE1000e netcard = (VirtualE1000e) device;
                    xmlConfig.addProperty("devices."+networknode  +".class", netcard.getClass().getSimpleName());
                    xmlConfig.addProperty("devices."+networknode  +".label", netcard.getDeviceInfo().getLabel());
                    xmlConfig.addProperty("devices."+networknode  +".summary", netcard.getDeviceInfo().getSummary());
                    xmlConfig.addProperty("devices."+networknode  +".key", netcard.getKey());
                    xmlConfig.addProperty("devices."+networknode  +".controllerkey", netcard.getControllerKey());
                    xmlConfig.addProperty("devices."+networknode  +".unit_number", netcard.getUnitNumber());
                    xmlConfig.addProperty("devices."+networknode  +".wake_on_lan_enabled", netcard.getWakeOnLanEnabled());
                    xmlConfig.addProperty("devices."+networknode  +".mac_address", netcard.getMacAddress());
                    xmlConfig.addProperty("devices."+networknode  +".address_type", netcard.getAddressType());
                    if (netcard.getConnectable() != null) {
                        xmlConfig.addProperty("devices."+networknode  +".allow_guest_control", netcard.getConnectable().isAllowGuestControl());
                        xmlConfig.addProperty("devices."+networknode  +".start_connected", netcard.getConnectable().isStartConnected());
                    }

                    VirtualDeviceBackingInfo backing = netcard.getBacking();
                    if (backing instanceof VirtualEthernetCardNetworkBackingInfo) {
                        VirtualEthernetCardNetworkBackingInfo info = (VirtualEthernetCardNetworkBackingInfo) backing;
                        xmlConfig.addProperty("devices."+networknode  +".devicename", info.getDeviceName());
                        if (info.getNetwork() != null) {
                            xmlConfig.addProperty("devices."+networknode  +".type", info.getNetwork().getType());
                            xmlConfig.addProperty("devices."+networknode  +".val", info.getNetwork().getVal());
                        }
                    } else if (backing instanceof VirtualEthernetCardDistributedVirtualPortBackingInfo) {
                        VirtualEthernetCardDistributedVirtualPortBackingInfo info = (VirtualEthernetCardDistributedVirtualPortBackingInfo) backing;
                        String portgroup = NetworkManager.getPortGroupName(info.getPort().getPortgroupKey(), getHost());
                        xmlConfig.addProperty("devices."+networknode  +".portgroup", portgroup);
                    }
                } else if (device instanceof VirtualSriovEthernetCard) {
                    String networknode  = "network_" + networkpos++;
                    VirtualSriovEthernetCard netcard = (VirtualSriovEthernetCard) device;
                    xmlConfig.addProperty("devices."+networknode  +".class", netcard.getClass().getSimpleName());
                    xmlConfig.addProperty("devices."+networknode  +".label", netcard.getDeviceInfo().getLabel());
                    xmlConfig.addProperty("devices."+networknode  +".summary", netcard.getDeviceInfo().getSummary());
                    xmlConfig.addProperty("devices."+networknode  +".key", netcard.getKey());
                    xmlConfig.addProperty("devices."+networknode  +".controllerkey", netcard.getControllerKey());
                    xmlConfig.addProperty("devices."+networknode  +".unit_number", netcard.getUnitNumber());
                    xmlConfig.addProperty("devices."+networknode  +".wake_on_lan_enabled", netcard.getWakeOnLanEnabled());
                    xmlConfig.addProperty("devices."+networknode  +".mac_address", netcard.getMacAddress());
                    xmlConfig.addProperty("devices."+networknode  +".address_type", netcard.getAddressType());
                    if (netcard.getConnectable() != null) {
                        xmlConfig.addProperty("devices."+networknode  +".allow_guest_control", netcard.getConnectable().isAllowGuestControl());
                        xmlConfig.addProperty("devices."+networknode  +".start_connected", netcard.getConnectable().isStartConnected());
                    }

                    VirtualDeviceBackingInfo backing = netcard.getBacking();
                    if (backing instanceof VirtualEthernetCardNetworkBackingInfo) {
                        VirtualEthernetCardNetworkBackingInfo info = (VirtualEthernetCardNetworkBackingInfo) backing;
                        xmlConfig.addProperty("devices."+networknode  +".devicename", info.getDeviceName());
                        if (info.getNetwork() != null) {
                            xmlConfig.addProperty("devices."+networknode  +".type", info.getNetwork().getType());
                            xmlConfig.addProperty("devices."+networknode  +".val", info.getNetwork().getVal());
                        }
                    } else if (backing instanceof VirtualEthernetCardDistributedVirtualPortBackingInfo) {
                        VirtualEthernetCardDistributedVirtualPortBackingInfo info = (VirtualEthernetCardDistributedVirtualPortBackingInfo) backing;
                        String portgroup = NetworkManager.getPortGroupName(info.getPort().getPortgroupKey(), getHost());
                        xmlConfig.addProperty("devices."+networknode  +".portgroup", portgroup);
                    }
                }

                // Controller
            } else if (device instanceof VirtualLsiLogicSASController) {
                VirtualLsiLogicSASController controller = (VirtualLsiLogicSASController) device;
                String controllernode  = "controller_" + controllerpos++;
                xmlConfig.addProperty("devices."+controllernode  +".class", controller.getClass().getSimpleName());
                xmlConfig.addProperty("devices."+controllernode  +".controller_key", controller.getControllerKey());
                xmlConfig.addProperty("devices."+controllernode  +".key", controller.getKey());
                xmlConfig.addProperty("devices."+controllernode  +".scsi_ctlr_unit_number", controller.getScsiCtlrUnitNumber());
                xmlConfig.addProperty("devices."+controllernode  +".unit_number", controller.getUnitNumber());
                xmlConfig.addProperty("devices."+controllernode  +".label", controller.getDeviceInfo().getLabel());
                xmlConfig.addProperty("devices."+controllernode  +".summary", controller.getDeviceInfo().getSummary());
                xmlConfig.addProperty("devices."+controllernode  +".busnumber", controller.getBusNumber());
                // The sharing mode is written as the name of its enum constant.
                xmlConfig.addProperty("devices."+controllernode  +".sharedbus", controller.getSharedBus().toString());
                if (controller.getConnectable() != null) {
                    xmlConfig.addProperty("devices."+controllernode  +".allow_guest_control", controller.getConnectable().isAllowGuestControl());
                    xmlConfig.addProperty("devices."+controllernode  +".start_connected", controller.getConnectable().isStartConnected());
                }
            } else if (device instanceof VirtualLsiLogicController) {
                VirtualLsiLogicController controller = (VirtualLsiLogicController) device;
                String controllernode  = "controller_" + controllerpos++;
                xmlConfig.addProperty("devices."+controllernode  +".class", controller.getClass().getSimpleName());
                xmlConfig.addProperty("devices."+controllernode  +".controller_key", controller.getControllerKey());
                xmlConfig.addProperty("devices."+controllernode  +".key", controller.getKey());
                xmlConfig.addProperty("devices."+controllernode  +".scsi_ctlr_unit_number", controller.getScsiCtlrUnitNumber());
                xmlConfig.addProperty("devices."+controllernode  +".unit_number", controller.getUnitNumber());
                xmlConfig.addProperty("devices."+controllernode  +".label", controller.getDeviceInfo().getLabel());
                xmlConfig.addProperty("devices."+controllernode  +".summary", controller.getDeviceInfo().getSummary());
                xmlConfig.addProperty("devices."+controllernode  +".busnumber", controller.getBusNumber());
                xmlConfig.addProperty("devices."+controllernode  +".sharedbus", controller.getSharedBus().toString());
                if (controller.getConnectable() != null) {
                    xmlConfig.addProperty("devices."+controllernode  +".allow_guest_control", controller.getConnectable().isAllowGuestControl());
                    xmlConfig.addProperty("devices."+controllernode  +".start_connected", controller.getConnectable().isStartConnected());
                }
            } else if (device instanceof VirtualBusLogicController) {
                VirtualBusLogicController controller = (VirtualBusLogicController) device;

                String controllernode  = "controller_" + controllerpos++;
                xmlConfig.addProperty("devices."+controllernode  +".class", controller.getClass().getSimpleName());
                xmlConfig.addProperty("devices."+controllernode  +".controller_key", controller.getControllerKey());
                xmlConfig.addProperty("devices."+controllernode  +".key", controller.getKey());
                xmlConfig.addProperty("devices."+controllernode  +".scsi_ctlr_unit_number", controller.getScsiCtlrUnitNumber());
                xmlConfig.addProperty("devices."+controllernode  +".unit_number", controller.getUnitNumber());
                xmlConfig.addProperty("devices."+controllernode  +".label", controller.getDeviceInfo().getLabel());
                xmlConfig.addProperty("devices."+controllernode  +".summary", controller.getDeviceInfo().getSummary());
                xmlConfig.addProperty("devices."+controllernode  +".busnumber", controller.getBusNumber());
                xmlConfig.addProperty("devices."+controllernode  +".sharedbus", controller.getSharedBus().toString());
                if (controller.getConnectable() != null) {
                    xmlConfig.addProperty("devices."+controllernode  +".allow_guest_control", controller.getConnectable().isAllowGuestControl());
                    xmlConfig.addProperty("devices."+controllernode  +".start_connected", controller.getConnectable().isStartConnected());
                }
            } else if (device instanceof ParaVirtualSCSIController) {
                ParaVirtualSCSIController controller = (ParaVirtualSCSIController) device;
                String controllernode  = "controller_" + controllerpos++;
                xmlConfig.addProperty("devices."+controllernode  +".class", controller.getClass().getSimpleName());
                xmlConfig.addProperty("devices."+controllernode  +".controller_key", controller.getControllerKey());
                xmlConfig.addProperty("devices."+controllernode  +".key", controller.getKey());
                xmlConfig.addProperty("devices."+controllernode  +".scsi_ctlr_unit_number", controller.getScsiCtlrUnitNumber());
                xmlConfig.addProperty("devices."+controllernode  +".unit_number", controller.getUnitNumber());
                xmlConfig.addProperty("devices."+controllernode  +".label", controller.getDeviceInfo().getLabel());
                xmlConfig.addProperty("devices."+controllernode  +".summary", controller.getDeviceInfo().getSummary());
                xmlConfig.addProperty("devices."+controllernode  +".busnumber", controller.getBusNumber());
                xmlConfig.addProperty("devices."+controllernode  +".sharedbus", controller.getSharedBus().toString());
                if (controller.getConnectable() != null) {
                    xmlConfig.addProperty("devices."+controllernode  +".allow_guest_control", controller.getConnectable().isAllowGuestControl());
                    xmlConfig.addProperty("devices."+controllernode  +".start_connected", controller.getConnectable().isStartConnected());
                }
            } else if (device instanceof VirtualAHCIController) {
                VirtualAHCIController controller = (VirtualAHCIController) device;
                String controllernode  = "controller_" + controllerpos++;
                xmlConfig.addProperty("devices."+controllernode  +".class", controller.getClass().getSimpleName());
                xmlConfig.addProperty("devices."+controllernode  +".controller_key", controller.getControllerKey());
                xmlConfig.addProperty("devices."+controllernode  +".key", controller.getKey());
                // SATA and NVMe controllers have no SCSI unit number or bus sharing. Empty values
                // keep the same key set in every controller node.
                xmlConfig.addProperty("devices."+controllernode  +".scsi_ctlr_unit_number", "");
                xmlConfig.addProperty("devices."+controllernode  +".unit_number", controller.getUnitNumber());
                xmlConfig.addProperty("devices."+controllernode  +".label", controller.getDeviceInfo().getLabel());
                xmlConfig.addProperty("devices."+controllernode  +".summary", controller.getDeviceInfo().getSummary());
                xmlConfig.addProperty("devices."+controllernode  +".busnumber", controller.getBusNumber());
                xmlConfig.addProperty("devices."+controllernode  +".sharedbus", "");
                if (controller.getConnectable() != null) {
                    xmlConfig.addProperty("devices."+controllernode  +".allow_guest_control", controller.getConnectable().isAllowGuestControl());
                    xmlConfig.addProperty("devices."+controllernode  +".start_connected", controller.getConnectable().isStartConnected());
                }
            } else if (device instanceof VirtualNVMEController) {
                VirtualNVMEController controller = (VirtualNVMEController) device;
                String controllernode  = "controller_" + controllerpos++;
                xmlConfig.addProperty("devices."+controllernode  +".class", controller.getClass().getSimpleName());
                xmlConfig.addProperty("devices."+controllernode  +".controller_key", controller.getControllerKey());
                xmlConfig.addProperty("devices."+controllernode  +".key", controller.getKey());
                xmlConfig.addProperty("devices."+controllernode  +".scsi_ctlr_unit_number", "");
                xmlConfig.addProperty("devices."+controllernode  +".unit_number", controller.getUnitNumber());
                xmlConfig.addProperty("devices."+controllernode  +".label", controller.getDeviceInfo().getLabel());
                xmlConfig.addProperty("devices."+controllernode  +".summary", controller.getDeviceInfo().getSummary());
                xmlConfig.addProperty("devices."+controllernode  +".busnumber", controller.getBusNumber());
                xmlConfig.addProperty("devices."+controllernode  +".sharedbus", "");
                if (controller.getConnectable() != null) {
                    xmlConfig.addProperty("devices."+controllernode  +".allow_guest_control", controller.getConnectable().isAllowGuestControl());
                    xmlConfig.addProperty("devices."+controllernode  +".start_connected", controller.getConnectable().isStartConnected());
                }
            }
        }

        // At most one TPM node, crypto_0, is written. Its certificate signing requests and
        // certificates are stored as numbered Base64 values such as csr.values.value_0.
        VirtualTPM tpm = getVirtualTPM();
        if(tpm != null) {
            String cryptonode  = "crypto_" + cryptopos++;
            xmlConfig.addProperty("devices."+cryptonode  +".class", tpm.getClass().getSimpleName());
            xmlConfig.addProperty("devices."+cryptonode  +".controller_key", tpm.getControllerKey());
            xmlConfig.addProperty("devices."+cryptonode  +".key", tpm.getKey());
            xmlConfig.addProperty("devices."+cryptonode  +".unit_number", tpm.getUnitNumber());
            xmlConfig.addProperty("devices."+cryptonode  +".label", tpm.getDeviceInfo().getLabel());
            xmlConfig.addProperty("devices."+cryptonode  +".summary", tpm.getDeviceInfo().getSummary());

            List<byte[]> csr = tpm.getEndorsementKeyCertificateSigningRequest();
            if(CollectionUtils.isNotEmpty(csr)) {
                int idx = 0;
                for(byte[] bytes : csr) {
                    String valuenode = "value_"+idx++;
                    // Each byte array is encoded as one Base64 string without line breaks, so
                    // every certificate fits into a single XML value.
                    final String value = Base64.encodeBase64String(bytes);
                    xmlConfig.addProperty("devices."+cryptonode  +".csr.values."+valuenode, value);
                }
            }

            List<byte[]> crt = tpm.getEndorsementKeyCertificate();
            if(CollectionUtils.isNotEmpty(crt)) {
                int idx = 0;
                for(byte[] bytes : crt) {
                    String valuenode = "value_"+idx++;
                    final String value = Base64.encodeBase64String(bytes);
                    xmlConfig.addProperty("devices."+cryptonode  +".crt.values."+valuenode, value);
                }
            }

            if (tpm.getConnectable() != null) {
                xmlConfig.addProperty("devices."+cryptonode  +".allow_guest_control", tpm.getConnectable().isAllowGuestControl());
                xmlConfig.addProperty("devices."+cryptonode  +".start_connected", tpm.getConnectable().isStartConnected());
            }
        }

        // Saving writes the complete XML. The writer below opens the file in append mode and adds
        // the trailer comment after the root element.
        xmlConfig.save(file);

        // Add the correct file ending at the end of the XML
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write("\n\r<!--end of file-->\n\r");
        }
        sbcLogger.info("Create config file completed successfully");
    }

    /**
     * Retrieves the virtual TPM
     *
     * @return the virtual TPM or null, if not found
     *
     * @throws VMException
     * @throws IOException
     * @throws ConnectionException
     */
    public final VirtualTPM getVirtualTPM() throws VMException, IOException, ConnectionException {
        // Returns null when the remote service is not registered or the VM has no managed object
        // reference, so callers treat "no TPM" and "cannot tell" alike.
        final RemoteVirtualMachineService virtualMachineService = getConnectionHandler().getRemoteService(RemoteVirtualMachineService.class);
        return getVM().getMOR() != null && virtualMachineService != null
                ? virtualMachineService.getVirtualTPMForObject(getVM().getMOR())
                : null;
    }

    /**
     * Retrieves the OVF content of the VM
     *
     * @return the OVF content or null, if not found
     *
     * @throws VMException
     * @throws IOException
     * @throws ConnectionException
     */
    public final String getOvfContent() throws VMException, IOException, ConnectionException {
        // Same null rules as getVirtualTPM: no service or no VM reference gives null instead of an
        // error.
        final RemoteVirtualMachineService virtualMachineService = getConnectionHandler().getRemoteService(RemoteVirtualMachineService.class);
        return getVM().getMOR() != null && virtualMachineService != null
                ? virtualMachineService.getOvfContent(getVM().getMOR())
                : null;
    }

    /**
     * Removes the virtual TPM
     *
     * @param tpm
     *            the virtual TPM
     *
     * @throws VMException
     * @throws IOException
     * @throws ConnectionException
     */
    public final void removeVirtualTPM(final VirtualTPM tpm) throws VMException, IOException, ConnectionException {
        // A null TPM, a missing service or a missing VM reference each make this a silent no-op.
        if(tpm!=null) {
            final RemoteVirtualMachineService virtualMachineService = getConnectionHandler().getRemoteService(RemoteVirtualMachineService.class);
            if (virtualMachineService != null && getVM().getMOR() != null) {
                virtualMachineService.removeVirtualTPMForObject(getVM().getMOR(), tpm);
            }
        }
    }

    /**
     * Re-Create the virtual TPM
     *
     * @param tpm
     *            the virtual TPM
     *
     * @throws VMException
     * @throws IOException
     * @throws ConnectionException
     */
    public final void addVirtualTPM(final VirtualTPM tpm) throws VMException, IOException, ConnectionException {
        // Mirrors removeVirtualTPM. exportOvf calls it to put back a TPM it removed, with the same
        // silent no-op cases.
        if(tpm!=null) {
            final RemoteVirtualMachineService virtualMachineService = getConnectionHandler().getRemoteService(RemoteVirtualMachineService.class);
            if (virtualMachineService != null && getVM().getMOR() != null) {
                virtualMachineService.addVirtualTPMForObject(getVM().getMOR(), tpm);
            }
        }
    }

    /**
     * Keeps only the digits of the summary and treats them as KB. "16,777,216 KB" becomes 16777216
     * × 1024 = 17179869184 bytes. A summary with no digits, or with more digits than a long holds,
     * gives null.
     */
    private Long getSize(VirtualDisk disk) {
        Long size = null;
        if(disk!=null&&disk.getDeviceInfo()!=null&&!StringUtils.isBlank(disk.getDeviceInfo().getSummary())){
            final String sizeKB = disk.getDeviceInfo().getSummary().replaceAll("[^0-9]", "");
            try {
                size = Long.parseLong(sizeKB)*1024;
            }
            catch(NumberFormatException e) {
                // ignore
            }
        }
        return size;
    }

    /**
     * Walks the disks of the current snapshot, or of the VM when there is none, by index. Flat and
     * raw-mapped disks go into the two path lists unless excluded or skipped. Sizes are stored in
     * the parameter map, and one log block is written per disk.
     */
    private void fillWithVmdkAndSourceVmdk() throws ConnectionException, VMException, IOException {
        VMUtilities.logAsHeadLine("List VMDK of VM");
        boolean urlVMMode = StringUtils.equals(_map.get("urlVMMode"), "1");
        VirtualDevice[] devices = null;
        if (getCurrentSnapShot() == null) {
            devices = getVM().getConfig().getHardware().getDevice();
        } else {
            devices = getCurrentSnapShot().getConfig().getHardware().getDevice();
        }
        VirtualDisk[] discs = getVirtualDisc(devices);
        boolean warn = false;
        // The index i is the disk's position among VirtualDisk devices. It is passed to
        // isDiscExcluded, which may replace it with the disk's position in the VM's current disk
        // list.
        for (int i = 0; i < discs.length; i++) {
            VirtualDisk disk = discs[i];
            Long size = getSize(disk);
            VirtualDeviceBackingInfo vdbi = disk.getBacking();
            if (vdbi instanceof VirtualDiskFlatVer2BackingInfo) {
                List<String> vmdkSnapshotList = new ArrayList<String>();
                VirtualDiskFlatVer2BackingInfo backingInfo = (VirtualDiskFlatVer2BackingInfo) vdbi;
                // A disk counts as independent only when its top backing has no parent and its
                // disk mode starts with "independent". A disk with snapshot deltas is never
                // independent here.
                boolean independentDrive = backingInfo.getParent()==null && backingInfo.getDiskMode().startsWith("independent");
                // Prepending while walking up the parents leaves the base file first and the top
                // file last. For example, [vm1.vmdk, vm1-000001.vmdk].
                while (backingInfo != null) {
                    vmdkSnapshotList.add(0, urlVMMode ? VMUtilities.urlDecode(backingInfo.getFileName()) : backingInfo.getFileName());
                    backingInfo = backingInfo.getParent();
                }
                String baseDiscFileName = vmdkSnapshotList.get(0);
                boolean discExcluded = isDiscExcluded(i, baseDiscFileName);
                if(discExcluded) {
                    String excludeVMDK = String.format("Disk[%s]: source=%s,unitnumber=%s,controllerkey=%s", i + 1, baseDiscFileName+"1", disk.getUnitNumber(), disk.getControllerKey());
                    String message = String.format(SBCStrings.get("3014"), excludeVMDK);
                    sbcLogger.infoL(message, "3014");
                }
                boolean vmRunning = isVMRunning();
                if(independentDrive) {
                    String msg = String.format(SBCStrings.get("2971"), baseDiscFileName);
                    if(discExcluded) {
                        sbcLogger.info(msg);
                    }
                    else {
                        sbcLogger.warnL(msg, "2971");
                    }
                }
                // The offline note is logged for every flat disk, even excluded ones, before the
                // listing decision.
                if(!vmRunning) {
                    sbcLogger.info("Disk '"+baseDiscFileName+"' found, VM is offline, no snapshot will be created");
                }
                // Only disks that are neither excluded nor independent are listed. An entry pairs
                // the top file with the base, for example "[ds1] vm1/vm1-000001.vmdk==::==[ds1]
                // vm1/vm1.vmdk".
                if (!discExcluded && !independentDrive) {
                    Iterator<String> it = vmdkSnapshotList.iterator();
                    String source = vmdkSnapshotList.get(0);
                    String target = vmdkSnapshotList.get(vmdkSnapshotList.size() - 1);
                    if (size != null) {
                        // The size key uses the base path, for example "size.[ds1] vm1/vm1.vmdk",
                        // so later code reading the parameter map finds a disk's size by its
                        // source file.
                        this._map.put("size." + source, String.valueOf(size));
                    }
                    String vmdkPathItem = target + "==::==" + source;
                    vmdkPathes.add(vmdkPathItem);
                    if(!independentDrive) {
                        vmdkPathesWithoutIndependentVMDK.add(vmdkPathItem);
                    }
                    sbcLogger.info(String.format("Disk[%s]: VMDK=%s,unitnumber=%s,controllerkey=%s", i+1, source, disk.getUnitNumber(), disk.getControllerKey()));
                    it = vmdkSnapshotList.iterator();
                    // j counts chain positions from 0 at the base. The base itself is skipped in
                    // the log, so the first snapshot line normally reads index 1.
                    int j = 0;
                    while(it.hasNext()) {
                        String elem = it.next();
                        if(!elem.equals(source)) {
                            sbcLogger.info("Snapshot VMDK[" + j + "]: " + elem);
                        }
                        j++;
                    }
                }
            } else if (vdbi instanceof VirtualDiskRawDiskMappingVer1BackingInfo) {
                VirtualDiskRawDiskMappingVer1BackingInfo backingInfo = (VirtualDiskRawDiskMappingVer1BackingInfo) vdbi;
                List<String> output = new ArrayList<String>();
                output.add(0, backingInfo.getFileName());
                String snapFile = null;
                // For a raw mapping without a parent, the snapshot file is the mapping itself.
                // Otherwise it is the immediate parent of the top backing: for base, delta1,
                // delta2 the entry pairs delta1 with base.
                boolean independentDrive=false;
                if (backingInfo.getParent() == null) {
                    independentDrive=true;
                    snapFile = backingInfo.getFileName();
                } else {
                    snapFile = backingInfo.getParent().getFileName();
                }
                while (backingInfo.getParent() != null) {
                    backingInfo = backingInfo.getParent();
                    output.add(0, backingInfo.getFileName());
                }
                String baseDiscFileName = output.get(0);
                boolean discExcluded = isDiscExcluded(i, output.get(0));
                if (discExcluded) {
                    // After the loop, backingInfo is the bottom of the chain, so the message names
                    // the base mapping file.
                    String message = String.format(SBCStrings.get("3014"), backingInfo.getFileName());
                    sbcLogger.infoL(message, "3014");
                } else {
                    // warn is declared outside the loop. Once any non-excluded raw mapping is
                    // seen, the later independent-disk warning and the raw-volume warnings stay
                    // quiet for all remaining disks.
                    warn = true;
                    // Anything other than "virtualMode" compatibility is skipped with a warning
                    // and never listed. A virtual-mode mapping is listed, also with a warning.
                    if (!backingInfo.getCompatibilityMode().equals("virtualMode")) {
                        String message = String.format(SBCStrings.get("2972"), getVMDKPathOfVirtualDisk(disk));
                        sbcLogger.warnL(message, "2972");
                        continue;
                    } else {
                        String message = String.format(SBCStrings.get("2973"), getVMDKPathOfVirtualDisk(disk));
                        sbcLogger.warnL(message, "2973");
                    }
                }
                boolean vmRunning = isVMRunning();
                // An independent mapping is still listed while the VM is off. While the VM runs it
                // is skipped unless excluded, and excluded ones only get an info line.
                if(independentDrive) {
                    if(!vmRunning) {
                        sbcLogger.info("Independent disk '"+baseDiscFileName+"' found, VM is offline, no snapshot will be created");
                    }
                    else {
                        if(!discExcluded) {
                            String msg = String.format(SBCStrings.get("2971"), baseDiscFileName);
                            if(!warn) {
                                sbcLogger.warnL(msg, "2971");
                            }
                            continue;
                        }
                        else {
                            sbcLogger.info("Independent disk '" + baseDiscFileName+ "' found, no snapshot of drive can be created");
                        }
                    }
                }
                // The entry is added to both lists only when the mapping is not independent, so an
                // offline independent mapping lands in vmdkPathes alone.
                if(!discExcluded) {
                    Iterator<String> it = output.iterator();
                    String source = it.next();
                    String vmdkPathItem = snapFile + "==::==" + source;
                    vmdkPathes.add(vmdkPathItem);
                    if (size != null) {
                        this._map.put("size." + source, String.valueOf(size));
                    }
                    if(!independentDrive) {
                        vmdkPathesWithoutIndependentVMDK.add(vmdkPathItem);
                    }
                    sbcLogger.info(String.format("Disk[%s]: VMDK=%s,unitnumber=%s,controllerkey=%s", i+1, source, disk.getUnitNumber(), disk.getControllerKey()));
                    sbcLogger.info("VM snapshot VMDK:");
                    int j=1;
                    while(it.hasNext()) {
                        String elem = it.next();
                        if(!elem.equals(source)) {
                            sbcLogger.info("VM snapshot VMDK["+j+"]: " + elem);
                        }
                        j++;
                    }
                }
            } else if (vdbi instanceof VirtualDiskRawDiskVer2BackingInfo) {
                if (!warn) {
                    sbcLogger.warn("Raw Volume detected, skip vmdk: '" + getVMDKPathOfVirtualDisk(disk) + "'");
                }
            }
        }
        VMUtilities.logAsHeadLine("List VMDK of VM finished");
    }

    /**
     * The caller's position is replaced by the index of the VM disk whose root VMDK equals that of
     * the given path. Exclusion then follows the VM's current disk order, and the caller's index
     * is used only when no disk matches.
     */
    public boolean isDiscExcluded(int pos, String vmdk) throws ConnectionException {
        Integer p = getPosByVMDK(vmdk);
        if(p != null) {
            pos = p;
        }
        return VMUtilities.isDiscExcluded(pos, vmdk, _excludeVMDKs);
    }

    /**
     * Returns null both when the disk list cannot be read, after logging a warning, and when no
     * disk has the same root VMDK.
     */
    private Integer getPosByVMDK(String vmdk) throws ConnectionException {
        VirtualDisk[] disks = null;
        try {
            disks = getVirtualDisc();
        } catch (VMException | IOException e) {
            sbcLogger.warn(e.getMessage());
            return null;
        }
        for(int i=0;i<disks.length;i++) {
            String path = getVMDKPathOfVirtualDisk(disks[i]);
            if(StringUtils.equals(VMUtilities.toRootVMDK(path), VMUtilities.toRootVMDK(vmdk))) {
                return i;
            }
        }
        return null;
    }

    /**
     * Only an empty or null path does anything: the names of the root folder's direct children are
     * printed to standard output.
     */
    public void printData(String browsePath) throws Exception {
        if (browsePath == null || browsePath.length() == 0) {
            Folder f = getSI().getRootFolder();
            ManagedEntity[] entities = f.getChildEntity();
            for (ManagedEntity entitie : entities) {
                System.out.println(entitie.getName());
            }
        }
    }

    /**
     * The VM is looked up by its old name anywhere in the inventory, and the method waits for the
     * rename task before logging the outcome.
     */
    public void renameVM(String oldVMName, String newVMName) throws ConnectionException, IOException, VMException {
        VirtualMachine vm = (VirtualMachine) getIN().searchManagedEntity("VirtualMachine", oldVMName);
        Task task = vm.rename_Task(newVMName);
        String result = task.waitForMe();
        if (result == "success")
            sbcLogger.info("The name has been successfully changed.");
        else
            sbcLogger.info("The name cannot be changed.");
    }

    /**
     * The clone is created in the source VM's parent folder, powered off and not as a template.
     * The empty relocate spec leaves every placement field unset, and the method waits for the
     * task before logging.
     */
    public void cloneVM(String oldVMName, String newVMName) throws Exception {
        VirtualMachine vm = (VirtualMachine) getIN().searchManagedEntity("VirtualMachine", oldVMName);
        VirtualMachineCloneSpec cloneSpec = new VirtualMachineCloneSpec();
        cloneSpec.setLocation(new VirtualMachineRelocateSpec());
        cloneSpec.setPowerOn(false);
        cloneSpec.setTemplate(false);
        Task task = vm.cloneVM_Task((Folder) vm.getParent(), newVMName, cloneSpec);
        sbcLogger.info("Launching the VM clone task. Please wait ...");
        String status = task.waitForMe();
        if (status == "success")
            sbcLogger.info("VM got cloned successfully.");
        else
            sbcLogger.info("Failure -: VM cannot be cloned");
    }

    /**
     * Up to three descriptor attempts are made. The second follows a failed first one and, on a
     * powered-off VM, removal of any virtual TPM. The third follows removal of devices the server
     * reported as unknown. A removed TPM is always added back, and unknown devices are re-added
     * once the third attempt yields a descriptor.
     */
    public OVFObj exportOvf() throws Exception {
        OvfFile[] ovfFiles = new OvfFile[0];

        OvfCreateDescriptorParams ovfDescParams = new OvfCreateDescriptorParams();
        ovfDescParams.setOvfFiles(ovfFiles);
        OvfCreateDescriptorResult ovfCreateDescriptorResult = null;

        // The power state is read once, before any attempt. A VM without runtime data is treated
        // as powered off.
        VirtualMachinePowerState powerState = getVM().getRuntime() != null ? getVM().getRuntime().getPowerState() : VirtualMachinePowerState.poweredOff;
        /*
         * If the session is no longer authenticated, reconnect to the server and try again.
         */
        try {
            sbcLogger.info("Export OVF file from VM '" + getVM().getName() + "' (1st attempt)");
            ovfCreateDescriptorResult = getSI().getOvfManager().createDescriptor(getVM(), ovfDescParams);
        } catch (RemoteException e) {
            // Only an authentication loss, direct or as the cause, triggers a reconnect and one
            // retry. Any other remote failure leaves the result null, which leads into the second
            // attempt below.
            if (e instanceof NotAuthenticated
                    || e.getCause() instanceof NotAuthenticated) {
                sbcLogger.info("Connection to vSphere service instant lost due to timeout, reconnect to server");
                reconnectToServer();
                ovfCreateDescriptorResult = getSI().getOvfManager().createDescriptor(getVM(), ovfDescParams);
            }

        }

        VirtualTPM tpm = null;
        boolean tpmRemoved = false;
        try {
            // A result that is missing or has a blank descriptor is the only case that leads to
            // the TPM check and the second attempt.
            if (ovfCreateDescriptorResult == null || StringUtils.isBlank(ovfCreateDescriptorResult.getOvfDescriptor())) {
                sbcLogger.info("Check for virtual TPM device present in virtual machine configuration.");
                /*
                 * Check for an existent TPM module. If there is one, remove it only if the virtual machine is not powered on.
                 * If the virtual TPM cannot be removed, then the export fails.
                 */
                tpm = getVirtualTPM();
                if(tpm != null) {
                    // A powered-on VM keeps its TPM, and the export stops with an error that asks
                    // for the VM to be powered off.
                    if (VirtualMachinePowerState.poweredOn.equals(powerState)) {
                        sbcLogger.warn("A virtual TPM device was found in the virtual machine configuration. However, as the"
                                + " virtual machine is powered on, the virtual TPM device cannot be removed automatically. Please"
                                + " power off the virtual machine and run the backup task again.");
                        final VMException exception = new VMException(
                                "Export OVF file from VM '" + getVM().getName() + "' failed (1st attempt).");
                        exception.setSkipStackTrace(true);
                        throw exception;
                    }
                    sbcLogger.info(
                            "Found virtual TPM device in virtual machine configuration. Remove the device from the virtual machine "
                                    + "before exporting the OVF file.");

                    // The device passed to the remove spec carries the TPM's key and description
                    // only; the key is what identifies the device to remove.
                    final VirtualDevice d = new VirtualDevice();
                    d.setKey(tpm.getKey());
                    final Description desc = new Description();
                    if (tpm.getDeviceInfo() != null) {
                        desc.setSummary(tpm.getDeviceInfo().getSummary());
                        desc.setLabel(tpm.getDeviceInfo().getLabel());
                    }
                    d.setDeviceInfo(desc);

                    try {
                        // Removal is done without the add/remove log lines, and tpmRemoved is set
                        // only after the reconfiguration call returns.
                        changeVirtualDeviceFromVM(List.of(d), false, false);
                        tpmRemoved = true;
                    } catch(RemoteException e) {
                        if (e instanceof NotAuthenticated || e.getCause() instanceof NotAuthenticated) {
                            reconnectToServer();
                            changeVirtualDeviceFromVM(List.of(d), false, false);
                            tpmRemoved = true;
                        }
                    }
                }

                try {
                    sbcLogger.info("Export OVF file from VM '" + getVM().getName() + "' (2nd attempt)");
                    ovfCreateDescriptorResult = getSI().getOvfManager().createDescriptor(getVM(), ovfDescParams);
                } catch (RemoteException e) {
                    if (e instanceof NotAuthenticated || e.getCause() instanceof NotAuthenticated) {
                        sbcLogger.info("Connection to vSphere service instant lost due to timeout, reconnect to server");
                        reconnectToServer();
                        ovfCreateDescriptorResult = getSI().getOvfManager().createDescriptor(getVM(), ovfDescParams);
                    }
                }
            }

            String descriptor = ovfCreateDescriptorResult != null ? ovfCreateDescriptorResult.getOvfDescriptor() : null;

            // The third attempt runs only if the server returned a result at all.
            // checkFaultMessage may throw for errors that are not unknown devices, and otherwise
            // returns the devices it removed.
            if(StringUtils.isBlank(descriptor)) {
                List<VirtualDevice> removedVirtualDevices = null;
                if(ovfCreateDescriptorResult != null) {
                    sbcLogger.warn("Export OVF file from VM '" + getVM().getName() + "' failed (2nd attempt).");
                    removedVirtualDevices = checkFaultMessage(ovfCreateDescriptorResult);
                    sbcLogger.info("Export OVF file from VM '" + getVM().getName() + "' (3rd attempt).");
                    ovfCreateDescriptorResult = getSI().getOvfManager().createDescriptor(getVM(), ovfDescParams);
                    descriptor = ovfCreateDescriptorResult != null ? ovfCreateDescriptorResult.getOvfDescriptor() : null;
                }
                if(StringUtils.isNotBlank(descriptor) && removedVirtualDevices != null) {
                    changeVirtualDeviceFromVM(removedVirtualDevices, true, true);
                }
            }

            if(!StringUtils.isNotBlank(descriptor)) {
                final VMException exception = new VMException("Export OVF file from VM '" + getVM().getName() + "' failed (3rd attempt).");
                exception.setSkipStackTrace(true);
                throw exception;
            }
            sbcLogger.info("Export OVF file from VM '" + getVM().getName() + "' successfully completed.");
            return new OVFObj(descriptor, sbcLogger);
        } catch (Exception e) {
            // The extra log line is written only when a TPM was found on a VM that was not powered
            // on but could not be removed before the failure.
            if (tpm != null && !tpmRemoved && !VirtualMachinePowerState.poweredOn.equals(powerState)) {
                sbcLogger.info("Failed to removed virtual TPM device from the virtual machine before exporting the OVF file. Cause: " + e.getMessage());
            }
            throw e;
        } finally {
            // Runs on both success and failure, so a TPM removed for the export is always put
            // back.
            if (tpm != null && tpmRemoved) {
                sbcLogger.info("Re-add previously removed virtual TPM device from the virtual machine after exporting the OVF file.");
                addVirtualTPM(tpm);
            }
        }

    }

	/**
	 * Only an authentication failure on the first call is retried. When the descriptor is blank,
	 * devices reported as unknown are removed, one more attempt follows, and the finally block
	 * re-adds those devices whether or not that attempt succeeds.
	 */
	public String exportOvf(boolean filterOVF) throws Exception {
		OvfFile[] ovfFiles = new OvfFile[0];
		OvfCreateDescriptorParams ovfDescParams = new OvfCreateDescriptorParams();
		ovfDescParams.setOvfFiles(ovfFiles);
		OvfCreateDescriptorResult ovfCreateDescriptorResult=null;
		try {
			ovfCreateDescriptorResult = getSI().getOvfManager()
				.createDescriptor(getVM(), ovfDescParams);		
		} catch (NotAuthenticated e){
			sbcLogger.info("Connection to vSphere serviceinstant lost due to timeout, reconnect to server");
			reconnectToServer();
			ovfCreateDescriptorResult = getSI().getOvfManager()
			.createDescriptor(getVM(), ovfDescParams);
		}
		sbcLogger.info("Export OVF file from VM '" + getVM().getName() + "'");
		String descriptor = ovfCreateDescriptorResult.getOvfDescriptor();
		if ( descriptor == null || descriptor.length()==0 ) {
			sbcLogger.warn("Export OVF file from VM '" + getVM().getName() + "' failed");
			List<VirtualDevice> removedVirtualDevices = checkFaultMessage(ovfCreateDescriptorResult);
			try {
				sbcLogger.info("Try Export OVF file from VM '" + getVM().getName() + "' again");
				ovfCreateDescriptorResult = getSI().getOvfManager()
					.createDescriptor( getVM(), ovfDescParams );
				descriptor = ovfCreateDescriptorResult.getOvfDescriptor();
				if ( descriptor == null || descriptor.isEmpty() ) {
					throw new VMException("Export OVF file from VM failed");
				}
			} finally {
				// add the removed devices to the VM again
				changeVirtualDeviceFromVM(removedVirtualDevices,true,true);
			}
		}
		if ( descriptor != null && descriptor.length()>0 ) {
			sbcLogger.info("Export OVF file from VM '" + getVM().getName() + "' successfully completed");
			OVFObj ovfObj = new OVFObj( descriptor, sbcLogger );
			// Filtering removes disks from the disk section and the file references, then removes
			// disk devices from the hardware section. The controller ids returned by that step let
			// controllers left without child devices be removed as well.
			if ( filterOVF ) {
				ovfObj.deleteDisksInDiskSection();
				ovfObj.deleteFilesInReferences();
				Set<String> ctrlIdSet = ovfObj.deleteDiskDevicesInHardwareSection();
				ovfObj.removeControllerDevicesWithoutChildInHardwareSection( ctrlIdSet );		
			}
			return ovfObj.getOVF();
		} else {
			throw new VMException("Export OVF file from VM '" + getVM().getName() + "' failed");
		}
	}

    /**
     * Collects devices from OvfUnknownDevice errors and joins all other error messages. If any
     * other message exists it throws before removing anything; otherwise it logs warnings, removes
     * the collected devices in one reconfiguration and returns them so the caller can add them
     * back.
     */
    private List<VirtualDevice> checkFaultMessage(OvfCreateDescriptorResult ovfCreateDescriptorResult) throws Exception {
        LocalizedMethodFault[] errors = ovfCreateDescriptorResult.getError();
        LocalizedMethodFault[] warning = ovfCreateDescriptorResult.getWarning();
        ArrayList<VirtualDevice> lRemoveVDevices = new ArrayList<VirtualDevice>();

        if (errors != null && errors.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (LocalizedMethodFault fault : errors) {
                if (fault.getFault() instanceof OvfUnknownDevice) {
                    VirtualDevice device = ((OvfUnknownDevice) fault.getFault()).getDevice();
                    sbcLogger.warn(fault.getLocalizedMessage());
                    sbcLogger.warn("Virtual device '" + device.getDeviceInfo().getLabel() + "' prevent exporting ovf file, remove virtual device from VM");
                    lRemoveVDevices.add(device);
                } else {
                    String faultMessage = fault.getLocalizedMessage();
                    // A comma is put in front of every message after the first. Two other errors
                    // "A" and "B" give "(A,B)" in the thrown message.
                    if(sb.length()>0) {
                        faultMessage = ","+faultMessage;
                    }
                    sb.append(faultMessage);
                }
            }
            if(sb.length()>0) {
                throw new VMException("Export OVF file from VM '" + getVM().getName() + "' failed. (" + sb +")");
            }
        }
        if (warning != null && warning.length > 0) {
            for (LocalizedMethodFault fault : warning) {
                sbcLogger.warn(fault.getLocalizedMessage());
            }
        }


        if (lRemoveVDevices.size() > 0) {
            changeVirtualDeviceFromVM(lRemoveVDevices, false, true);
        }
        return lRemoveVDevices;
    }

    /**
     * Sends all devices in one reconfigure task, each with the add or the remove operation. An
     * empty list returns before any call, and a FileNotFound from the task leaves the result null,
     * which counts as failure in the log.
     */
    private void changeVirtualDeviceFromVM(List<VirtualDevice> lIncompatibleVDevice, boolean addDevices, boolean doLog) throws Exception {
        if (lIncompatibleVDevice.size() == 0) {
            return;
        }
        VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();
        Vector<VirtualDeviceConfigSpec> vSpecs = new Vector<VirtualDeviceConfigSpec>();
        Iterator<VirtualDevice> it = lIncompatibleVDevice.iterator();
        while (it.hasNext()) {
            VirtualDevice vDevice = it.next();
            VirtualDeviceConfigSpec spec = null;
            if (addDevices) {
                spec = createAddVDeviceConfigSpec(vDevice);
            } else {
                spec = createRemoveVDeviceConfigSpec(vDevice);
            }
            vSpecs.addElement(spec);
        }
        vmConfigSpec.setDeviceChange(vSpecs.toArray(new VirtualDeviceConfigSpec[0]));
        String result = null;
        try {
            if (doLog) {
                if(addDevices) {
                    sbcLogger.info("Add virtual devices, that was prevent export ovf file");
                } else {
                    sbcLogger.info("Remove incompatible virtual devices, that prevent export ovf file");
                }
            }
            Task taskmor = getVM().reconfigVM_Task(vmConfigSpec);
            result = taskmor.waitForMe();
        } catch (FileNotFound found) {
        }

        if(doLog) {
            // The task result is accepted as success when it equals the success state's string or
            // the literal "success".
            if (StringUtils.equalsAny(result, TaskInfoState.success.toString(), "success")) {
                if(addDevices) {
                    sbcLogger.info("Add devices to VM successfully completed");
                }
                else {
                    sbcLogger.info("Remove incompatible virtual devices successfully completed");
                }
            } else {
                sbcLogger.info("Remove incompatible virtual devices failed");
            }
        }
    }

    /**
     * A remove spec holds the device and the remove operation. The device is passed on as given.
     */
    private VirtualDeviceConfigSpec createRemoveVDeviceConfigSpec(VirtualDevice vDevice) {
        VirtualDeviceConfigSpec spec = new VirtualDeviceConfigSpec();
        spec.setDevice(vDevice);
        spec.setOperation(VirtualDeviceConfigSpecOperation.remove);
        return spec;
    }
    private VirtualDeviceConfigSpec createAddVDeviceConfigSpec(VirtualDevice vDevice) {
        VirtualDeviceConfigSpec spec = new VirtualDeviceConfigSpec();
        spec.setDevice(vDevice);
        spec.setOperation(VirtualDeviceConfigSpecOperation.add);
        return spec;
    }

    /**
     * Creates the descriptor for the current VM with no retry and no device handling, and returns
     * it as the server delivered it.
     */
    public String importOvf() throws Exception {
        OvfFile[] ovfFiles = new OvfFile[0];
        OvfCreateDescriptorParams ovfDescParams = new OvfCreateDescriptorParams();
        ovfDescParams.setOvfFiles(ovfFiles);
        OvfCreateDescriptorResult ovfCreateDescriptorResult = getSI().getOvfManager().createDescriptor(getVM(), ovfDescParams);
        return ovfCreateDescriptorResult.getOvfDescriptor();
    }

    /**
     * Returns the BIOS UUID from the VM configuration, the value that createVirtualDiskSpecFile
     * writes as uuid_bios, not the instance UUID.
     */
    public String getUUIDOfVM() throws Exception {
        VirtualMachineConfigInfo vminfo = getVM().getConfig();
        String uuid = vminfo.getUuid();
        return uuid;
    }

    /**
     * Reports only whether a VM is currently resolved; no call is made to the server.
     */
    public boolean unregisterVMFromVSphere() throws Exception {
        if (getVM() != null) {
            return true;
        }
        return false;
    }

    /**
     * Returns one entry per disk of the current snapshot that is neither independent nor excluded.
     * Each entry pairs the snapshot disk's change ID with the base disk path found by device key.
     */
    public List<ChangeIdData> getChangeIDs() throws ConnectionException, VMException, IOException {
        boolean urlVMMode = StringUtils.equals(_map.get("urlVMMode"), "1");
        List<ChangeIdData> retVal = new ArrayList<ChangeIdData>();

        // Reconnect if the VM or its snapshot information is not available
        if (getVM()==null||getVM().getSnapshot() == null) {
            // A missing VM or missing snapshot information triggers a reconnect before the disks
            // are read, so this method can run after a session timeout.
            reconnectToServer();
        }

        VirtualDisk[] disks = getVirtualDiscOfCurrentSnapshot();
        VirtualDisk[] baseDisks = getRootVirtualDisc();
        for (int i = 0; i < disks.length; i++) {
            VirtualDisk disk = disks[i];
            // Pairing uses the device key because file paths differ between snapshot and base. A
            // disk without a base counterpart is paired with itself.
            VirtualDisk basedisk = getByKey(baseDisks, disk.getKey());
            if (basedisk == null) {
                basedisk = disk;
            }
            String label = disk.getDeviceInfo().getLabel();
            String bvmdk = getVMDKPathOfVirtualDisk(basedisk);
            String vmdk = getVMDKPathOfVirtualDisk(disk);
            // The independence check looks up the disk by its path and returns false when no disk
            // matches that path.
            boolean vmdkIndepentent = isVMDKIndependent(vmdk);
            if (vmdkIndepentent) {
                sbcLogger.info("Retrieve ChangeId of VMDK failed, VMDK is independent.");
            } else {
                // The loop index is passed as the position, though isDiscExcluded replaces it when
                // the path matches a VM disk.
                boolean diskExcluded = isDiscExcluded(i, vmdk);
                if(diskExcluded) {
                    sbcLogger.info("Retrieve ChangeId of VMDK failed, VMDK is excluded.");
                } else {
                    if (urlVMMode) {
                        bvmdk = VMUtilities.parseVMDK(bvmdk).buildUrlEncodedVMDK();
                        vmdk = VMUtilities.parseVMDK(vmdk).buildUrlEncodedVMDK();
                    }
                    String changeID = retrieveChangeId(disk.getBacking());
                    ChangeIdData data = new ChangeIdData(changeID, bvmdk, label, vmdk);
                    sbcLogger.info(data.toString());
                    retVal.add(data);
                }
            }
        }
        sbcLogger.info("Retrieve ChangeID of " + retVal.size() + " VMDK finished");
        sbcLogger.info("Retrieve ChangeID finished successfully");
        return retVal;
    }

    /**
     * Linear search by device key; returns null when no base disk has that key.
     */
    private VirtualDisk getByKey(VirtualDisk[] baseDisks, int key) {
        for (VirtualDisk disk : baseDisks) {
            if (disk.getKey() == key) {
                return disk;
            }
        }
        return null;
    }

    public void revertSnapshot() throws Exception {
        sbcLogger.info("Revert snapshot.");
        // Reverts to the current snapshot on the host from getHost and waits for the task before
        // logging the outcome.
        Task task = getVM().revertToCurrentSnapshot_Task(getHost());
        String result = task.waitForMe();
        if (result == "success")
            sbcLogger.info("Revert snapshot completed successfully.");
        else
            sbcLogger.info("Revert snapshot failed.");
    }

    /**
     * Hosts are chosen in this order: the "server" entry unless it is empty or "@", then the host
     * of the current VM, then all hosts of the first child of the datacenter's host folder, which
     * is cast to a compute resource. A host that already has a datastore named like the local path is
     * skipped. Without nas_local_path the method throws at the first host, before anything is
     * created.
     */
    public void createNasDatastore(boolean readOnly, boolean nfs4) throws Exception {
        HostSystem[] hostSystems = null;
        String server = _map.get("server");
        sbcLogger.info("Create NAS datastore with type '"+(nfs4?"NFS 4.x":"NFS 4.x (with fallback to NFS 3.x)")+"' and accessmode '"+(readOnly?"readOnly":"readWrite")+"' at server '"+server+"'");
        // The value "@" is treated like an empty server entry, so the host falls back to the VM's
        // host and then to the datacenter.
        if (server != null && !server.isEmpty() && !server.equals("@")) {
            hostSystems = new HostSystem[] { (HostSystem) getIN().searchManagedEntity("HostSystem", server) };
        } else if (getVM()!=null) {
            hostSystems = new HostSystem[] { getHostOfVM(getVM())};
            server = hostSystems[0].getName();
            sbcLogger.info("No ESX server is set, use ESX server '"+server+"' from VM '" + getVM().getName()+"'");
        } else {
            if(getDataCenterEntity()==null) {
                throw new VMException("Retreiving all ESX servers in datacenter failed, because datacenter not set");
            }
            Folder f = getDataCenterEntity().getHostFolder();
            // Only the first child of the host folder is used and it must be a compute resource.
            // Its hosts become the targets, so hosts under other children are not included.
            ComputeResource entities =  (ComputeResource)f.getChildEntity()[0];
            hostSystems = entities.getHosts();
            String hostnames = buildHostNameList(hostSystems);
            sbcLogger.info("No ESX server and no VM is set, select all ESX servers ("+hostnames+") belonging to datacenter '"+getDatacenterName()+"'");
        }
        for(HostSystem hostSystem:hostSystems) {
            HostDatastoreSystem hds = hostSystem.getHostDatastoreSystem();
            HostNasVolumeSpec spec = new HostNasVolumeSpec();
            String remotePath = _map.get("remote_path");
            String remoteHost = _map.get("remote_host");
            String localPath = _map.get("nas_local_path");
            // The local path is checked inside the loop, so a missing value throws at the first
            // host before any datastore is created.
            if(localPath == null || localPath.isEmpty()) {
                VMException e = new VMException("NAS local path is not set (parameter 'n')");
                e.setSkipStackTrace(true);
                throw e;
            }
            spec.setRemotePath(remotePath);
            spec.setRemoteHost(remoteHost);
            spec.setRemoteHostNames(new String[]{remoteHost});
            spec.setLocalPath(localPath);
            spec.setAccessMode(readOnly?"readOnly":"readWrite");
            // Every attempt starts as NFS 4.1 with the remote host also listed in remoteHostNames.
            spec.setType(HostFileSystemVolumeFileSystemType.NFS41.toString());
            sbcLogger.info("Check, if datastore '"+localPath+"' already exist");
            Datastore[] datastores = hds.getDatastores();
            boolean datastoreAlreadyExist=false;
            for(Datastore store:datastores) {
                if(store.getName().equals(localPath)) {
                    sbcLogger.info("Datastore '"+localPath+"' already exist");
                    datastoreAlreadyExist=true;
                }
            }
            if(!datastoreAlreadyExist) {
                sbcLogger.info("Create datastore (Attempt 1): type = "+spec.getType()+", remote path = "+remotePath+", remote host = "+remoteHost+", NFS local path = "+localPath+" ("+hostSystem.getName()+")");
                try{
                    try{
                        hds.createNasDatastore(spec);
                    } catch(PlatformConfigFault | InvalidRequest e) {
                        // The fallback to NFS 3 happens only when the caller did not insist on NFS
                        // 4 and the type is still NFS 4.1. remoteHostNames is cleared for that
                        // attempt, so only remoteHost names the server.
                        if(!StringUtils.equals(HostFileSystemVolumeFileSystemType.NFS41.toString(), spec.getType())||nfs4) {
                            throw e;
                        }
                        spec.setType(HostFileSystemVolumeFileSystemType.NFS.toString());
                        spec.setRemoteHostNames(null);
                        sbcLogger.info("Create datastore (Attempt 2): type = "+spec.getType()+", remote path = "+remotePath+", remote host = "+remoteHost+", NFS local path = "+localPath+" ("+hostSystem.getName()+")");
                        hds.createNasDatastore(spec);
                    }
                    sbcLogger.info("Create datastore completed successfully");
                } catch(DuplicateName e) {
                    throw e;
                } catch(PlatformConfigFault | InvalidRequest e) {
                    VMException exc = new VMException("Create NAS datastore failed ("+((e instanceof PlatformConfigFault)?"Platform configuration":"Invalid request")+"): "+(StringUtils.isNotBlank(e.getLocalizedMessage())?e.getLocalizedMessage() : "No further details provided by server."));
                    exc.setSkipStackTrace(true);
                    throw exc;
                }
            }
        }
    }

	/**
	 * Host choice goes in this order: the "server" parameter unless it is empty or "@", then the
	 * VM's host, then every host of the first child of the datacenter host folder, cast to a
	 * compute resource. A datastore whose name already equals the local path is left as it is.
	 * DuplicateName is rethrown and InvalidRequest is wrapped.
	 */
	public void createNasDatastore(boolean readOnly) throws Exception {
		HostSystem[] hostSystems = null;
		String server = _map.get("server");
		sbcLogger.info("Create NAS datastore with accessmode '" + (readOnly ? "readOnly" : "readWrite") + "' at server '" + server + "'");
		if (server != null && !server.isEmpty() && !server.equals("@")) {
			hostSystems = new HostSystem[] { (HostSystem) in.searchManagedEntity("HostSystem", server) };
		} else if (getVM() != null) {
			hostSystems = new HostSystem[] { getHostOfVM(getVM()) };
			server = hostSystems[0].getName();
			sbcLogger.info("No ESX server is set, use ESX server '"+ server+ "' from VM '" + getVM().getName()+ "'");
		} else {
			if (getDataCenterEntity() == null) {
				throw new VMException("Retreiving all ESX servers in datacenter failed, because datacenter not set");
			}
			Folder f = (Folder) getDataCenterEntity().getHostFolder();
			ComputeResource entities = (ComputeResource) (f.getChildEntity()[0]);
			hostSystems = entities.getHosts();
			String hostnames = buildHostNameList(hostSystems);
			sbcLogger.info("No ESX server and no VM is set, select all ESX servers ("
					+ hostnames
					+ ") belonging to datacenter '"
					+ getDatacenterName() + "'");
		}

		for (HostSystem hostSystem : hostSystems) {
			HostConfigManager hcm = new HostConfigManager();
			HostDatastoreSystem hds = hostSystem.getHostDatastoreSystem();
			HostNasVolumeSpec spec = new HostNasVolumeSpec();
			String remotePath = _map.get("remote_path");
			String remoteHost = _map.get("remote_host");
			String localPath = _map.get("nas_local_path");
			// Same rule as the two-argument form: the first host already fails when the local path
			// is missing.
			if (localPath == null || localPath.isEmpty()) {
				throw new VMException("NAS local path is not set (parameter 'n')");
			}
			spec.setRemotePath(remotePath);
			spec.setRemoteHost(remoteHost);
			// No file system type is set in this form, so the type is left to the server's default
			// for a NAS volume spec.
			spec.setLocalPath(localPath);
			if (readOnly) {
				spec.setAccessMode("readOnly");
			} else {
				spec.setAccessMode("readWrite");
			}
			sbcLogger.info("Check, if datastore '" + localPath
					+ "' already exist");
			boolean datastoreAlreadyExist = false;
			Datastore[] datastores = hds.getDatastores();
			for (Datastore store : datastores) {
				if (store.getName().equals(localPath)) {
					sbcLogger.info("Datastore '" + localPath
							+ "' already exist");
					datastoreAlreadyExist = true;
				}
			}
			if (!datastoreAlreadyExist) {
				sbcLogger.info("Create datastore: remotepath=" + remotePath
						+ ",remotehost=" + remoteHost + ",nfs_localpath="
						+ localPath + " (" + hostSystem.getName() + ")");
				try {
					hds.createNasDatastore(spec);
					sbcLogger.info("Create datastore completed successfully");
				} catch (DuplicateName e) {
					throw e;
				} catch (InvalidRequest e) {
					throw new VMException(
							"Create NAS datastore failed [InvalidRequest]");
				}
			}
		}
	}

    /**
     * The reference as the buffer layer's services (RemoteTaggingService, RemoteCustomAttributesService) take it.
     */
    private static com.vmware.vim25.ManagedObjectReference toBufferMoRef(ManagedObjectReference mor) {
        // Copies type and value into the ManagedObjectReference class of the other vim25 package,
        // whose value property is named differently from the one used in the rest of this class.
        final com.vmware.vim25.ManagedObjectReference ref = new com.vmware.vim25.ManagedObjectReference();
        ref.setType(mor.getType());
        ref.setValue(mor.getVal());
        return ref;
    }

    /**
     * Joins the names with ", ", for example "esx1, esx2", and returns an empty string for an
     * empty array.
     */
    private String buildHostNameList(HostSystem[] hostSystems) {
        StringBuilder sb = new StringBuilder();
        for(int i=0; i<hostSystems.length; i++) {
            String name = hostSystems[i].getName();
            sb.append(name);
            if(i<hostSystems.length-1) {
                sb.append(", ");
            }
        }
        return sb.toString();
    }

    /**
     * Requires the "datastore" parameter and picks hosts in the same order as createNasDatastore.
     * The first NFS datastore of that name found on a chosen host is removed, and the method then
     * returns. If no host has it, only a failure line is logged.
     */
    public void removeNasDatastore() throws VMException, ConnectionException, IOException {
        String dsName = _map.get("datastore");
        if (dsName != null && !dsName.isEmpty()) {
            HostSystem[] hostSystems = null;
            String server = _map.get("server");
            if (server != null && !server.isEmpty() && !server.equals("@")) {
                hostSystems = new HostSystem[]{ (HostSystem) getIN().searchManagedEntity("HostSystem", server) };
            } else if(getVM()!=null){
                hostSystems = new HostSystem[] { getHostOfVM(getVM())};
                server = hostSystems[0].getName();
                sbcLogger.info("No ESX server is set, use ESX server '"+server+"' from VM '" + getVM().getName()+"'");
            } else {
                if(getDataCenterEntity()==null) {
                    throw new VMException("Retreiving all ESX servers in datacenter failed, because datacenter not set");
                }
                Folder f = getDataCenterEntity().getHostFolder();
                ComputeResource entities =  (ComputeResource)f.getChildEntity()[0];
                hostSystems = entities.getHosts();
                String hostnames = buildHostNameList(hostSystems);
                sbcLogger.info("No ESX server and no VM is set, select all ESX servers ("+hostnames+") belonging to datacenter '"+getDatacenterName()+"'");
            }
            for(HostSystem hostSystem : hostSystems) {
                HostDatastoreSystem hds = hostSystem.getHostDatastoreSystem();
                HostDatastoreBrowser hdb = hostSystem.getDatastoreBrowser();
                Datastore[] allDS = hdb.getDatastores();
                HostConfigInfo hostConfigInfo = hostSystem.getConfig();
                HostFileSystemVolumeInfo hostFSVolumeInfo = hostConfigInfo.getFileSystemVolume();
                HostFileSystemMountInfo[] hostFSMountInfo = hostFSVolumeInfo.getMountInfo();
                for (HostFileSystemMountInfo hfsmi : hostFSMountInfo) {
                    HostFileSystemVolume hfsv = hfsmi.getVolume();
                    // A mounted volume with the requested name but a type other than "nfs" (case
                    // ignored) stops the whole method with an error.
                    if(hfsv.getName().equals(dsName) && !hfsv.getType().equalsIgnoreCase("nfs")) {
                        throw new VMException("Invalid Datastore '" + dsName + "', only data stores with type 'nfs' are supported");
                    }
                    if (hfsv.getType().equalsIgnoreCase("nfs") && hfsv.getName().equals(dsName)) {
                        for(Datastore ds : allDS) {
                            DatastoreInfo di = ds.getInfo();
                            // A datastore that still hosts VMs is refused before removal is tried.
                            // A ResourceInUse raised during removal is turned into the same "still
                            // in use" message.
                            if(StringUtils.equals(di.getName(), dsName)&&ArrayUtils.isNotEmpty(ds.getVms())) {
                                VMException e = new VMException("Remove datastore '"+ds.getName()+"' failed, still in use");
                                e.setSkipStackTrace(true);
                                throw e;
                            }
                        }
                        for(Datastore ds : allDS) {
                            DatastoreInfo di = ds.getInfo();
                            if(StringUtils.equals(di.getName(), dsName)) {
                                sbcLogger.info("Remove datastore '" + dsName+"'");
                                try {
                                    hds.removeDatastore(ds);
                                }
                                catch(ResourceInUse ex) {
                                    VMException e = new VMException("Remove datastore '"+ds.getName()+"' failed, still in use");
                                    e.setSkipStackTrace(true);
                                    throw e;
                                }
                                sbcLogger.info("Remove datastore completed successfully");
                                return;
                            }
                        }
                    }
                }
            }
            sbcLogger.info("Remove datastore failed");
        } else {
            throw new VMException("Failed remove datastore, datastore not set");
        }
    }

    public void restartVM() throws Exception {
        // startVM is reached only when stopVM returns without throwing.
        stopVM();
        startVM();
    }

    public boolean isVMDKIndependent(String vmdk) throws ConnectionException, VMException, IOException {
        VirtualDisk disk = getVMDKByPath(vmdk);
        if (disk == null) {
            return false;
        }
        return isVMDKIndependent(disk);
    }

    /**
     * A null datastore moves no disks to a new datastore; the host and pool settings are still
     * sent. The VM stays on its current host, but the pool is the root resource pool of that
     * host's compute resource.
     */
    public void relocateVM(String dataStore) throws ConnectionException, VMException, IOException {
        VirtualMachineRelocateSpec vmRelocateSpec = new VirtualMachineRelocateSpec();
        if (dataStore != null) {
            Datastore ds = (Datastore) getINofDatacenter().searchManagedEntity("Datastore", dataStore);
            vmRelocateSpec.setDatastore(ds.getMOR());
        }
        HostSystem host = getHostOfVM(getVM());

        // Disk backings are moved in full without sharing, and the transformation asks for flat
        // disks.
        vmRelocateSpec.setDiskMoveType( VirtualMachineRelocateDiskMoveOptions.moveAllDiskBackingsAndDisallowSharing.toString());
        vmRelocateSpec.setHost(host.getMOR());
        ResourcePool rp = ((ComputeResource) host.getParent()).getResourcePool();
        vmRelocateSpec.setPool(rp.getMOR());
        vmRelocateSpec.setTransform(VirtualMachineRelocateTransformation.flat);
        String result=null;
        try {
                sbcLogger.info("Start relocate VM to datastore '" + dataStore+"'");
                Task taskmor = getVM().relocateVM_Task(vmRelocateSpec);
                result = taskmor.waitForMe();
        } catch (FileNotFound found) { }
        catch (FileFault e) {
            throw e;
        }
        if(StringUtils.equalsAny(result,TaskInfoState.success.toString(),"success")) {
            sbcLogger.info("Relocate VM completed successfully");
        } else {
            sbcLogger.info("Relocate VM completed failed");
        }
    }

    /**
     * Strips the brackets of the list's string form. ["vmdk0", "vmdk2"] gives "vmdk0, vmdk2", and
     * an empty list, whose form is "[]", gives "".
     */
    public String getExcludePathes() {
        String ret = this._excludeVMDKs.toString();
        if(StringUtils.isNotEmpty(ret)) {
            ret = ret.substring(1,this._excludeVMDKs.toString().length()-1);
        }
        return ret;
    }

    public String getIncludePathes() {
        // Needs the exclusion-aware constructors, because only they set vmdkManager.
        return vmdkManager.buildIncludeList();
    }

    /**
     * Each entry is parsed as a VMDK path to obtain its datastore name. The method returns true at
     * the first datastore whose info is a vVol type. Names not found in the datacenter are
     * skipped, and a null or empty list returns false without a check.
     */
    public boolean vVolDSExistCheck(List<String> datastores) throws ConnectionException, IOException, VMException {
        sbcLogger.info("Check, if target datastore is type 'vVol'");
        if(datastores != null && !datastores.isEmpty()) {
            for(String ds:datastores) {
                final String dsOfVMDK = VMUtilities.parseVMDK(ds).getSourceDatastore();
                Datastore datastore = (Datastore) getINofDatacenter().searchManagedEntity("Datastore", dsOfVMDK);
                if(datastore!=null && datastore.getInfo()!=null&&(datastore.getInfo() instanceof VvolDatastoreInfo)) {
                    sbcLogger.info("Determine target datastore with type 'vVol', prevent create VM snapshot");
                    return true;
                }
            }
            sbcLogger.info("Check completed, found no target datastore with type 'vVol'");
        }
        return false;
    }

    /**
     * Host network details are logged through NetworkManager. Networks of every compute resource
     * are printed to standard output with their class names.
     */
    public void listNetworkConfig() throws ConnectionException, IOException, VMException {
        ManagedEntity[] entities = getIN().searchManagedEntities("HostSystem");
        for (ManagedEntity entity : entities) {
            sbcLogger.info( "Network config of hostSystem: " + entity.getName());
            NetworkManager.listNetwork((HostSystem) entity);
        }

        ManagedEntity[] clusterNetworks = getIN().searchManagedEntities("ComputeResource");
        for ( ManagedEntity entity : clusterNetworks ) {
            ComputeResource computeResource = (ComputeResource) entity;
            Network[] networks = ((ComputeResource) entity).getNetworks();
            System.out.println("Cluster '" + computeResource.getName() + "'\nNetworks: ");
            for (Network network : networks) {
                System.out.println(" > " + network.getName() + ",type=" + network.getClass().getSimpleName());
            }
        }
    }

    /**
     * Each path segment is looked up by name across the inventory. Segments that match no folder,
     * a root folder or a folder directly under a datacenter are dropped, and the first nested
     * folder starts a descent through the remaining segments. For "vm/Prod/Web", "vm" is dropped
     * and the descent runs from "Prod" to its child "Web".
     */
    public void moveVMToFolder(String path) throws VMException, ConnectionException, IOException {
        // Splitting "/" yields an empty array, so the early return applies, while an empty string
        // yields one empty segment and goes on.
        List<String> lPaths = new LinkedList<String>(Arrays.asList(path.split("/")));
        if(lPaths.isEmpty()) {
            return;
        }
        sbcLogger.info("Move VM to folder '" + path+"'");
        Iterator<String> it = lPaths.iterator();
        Folder folder = null;
        while(it.hasNext()) {
            String subpath = (String)it.next();
            folder = (Folder) getIN().searchManagedEntity("Folder", subpath);
            if(folder==null||folder.getParent() == null || (folder.getParent() instanceof Datacenter)) {
                it.remove();
            }
            else {
                try {
                    folder = getChildFolder(folder, it);
                }
                catch(Exception e) {
                    e.printStackTrace();
                    // A failed descent prints the stack trace and tries again from the next
                    // segment. The iterator has already advanced past the segments consumed.
                    continue;
                }
                break;
            }
        }
        if(lPaths==null || lPaths.isEmpty()) {
            return;
        }
        if(folder==null) {
            sbcLogger.warn("Folder '"+path+"' does not exist.");
        }
        else {
            VirtualMachine vm = getVM();
            if(vm!=null) {
                sbcLogger.info("Move VM to folder '" + path+"'");
                // The move task is started but not waited for, so the success line that follows
                // means only that the task was submitted.
                folder.moveIntoFolder_Task(new ManagedEntity[]{vm});
                sbcLogger.info("Move VM to folder '" + path+"' completed successfully");
            }
        }
    }

    /**
     * Consumes one segment per level and returns the folder once the segments run out. A missing
     * child, or a folder without children, yields null.
     */
    private Folder getChildFolder(Folder folder, Iterator<String> it) throws RemoteException {
        if(!it.hasNext()) {
            return folder;
        }
        else {
            String name = it.next();
            if(folder.getChildEntity()==null) {
                return null;
            }
            boolean childExist = false;
            for(ManagedEntity me : folder.getChildEntity()) {
                if(me instanceof Folder && me.getName().equals(name)) {
                    childExist=true;
                    return getChildFolder((Folder) me, it);
                }
            }
            if(it.hasNext() || !childExist) {
                folder = null;
            }
        }
        return folder;
    }

    public void moveVMToVAPP(String name) throws VMException, ConnectionException, IOException {
        // The vApp is found by name anywhere in the inventory. A missing vApp or missing VM only
        // logs, it does not throw.
        VirtualApp virtualApp = (VirtualApp) getIN().searchManagedEntity("VirtualApp", name);
        if(virtualApp==null) {
            sbcLogger.warn("VirtualApp '"+name+"' does not exist.");
        }
        else {
            VirtualMachine vm = getVM();
            if(vm!=null) {
                sbcLogger.info("Move VM to virtualApp '" + virtualApp.getName()+"'");
                virtualApp.moveIntoResourcePool(new ManagedEntity[]{vm});
                sbcLogger.info("Move VM to virtualApp '" + virtualApp+"' completed successfully");
            }
        }
    }

    /**
     * Moves the VM into the resource pool with the given name.
     *
     * @param name
     *            the name of the resource pool
     * @throws ConnectionException
     * @throws IOException
     * @throws VMException
     */
    public void moveVMToResourcePool(String name) throws VMException, ConnectionException, IOException {
        ResourcePool resourcePool = (ResourcePool) getIN().searchManagedEntity("ResourcePool", name);
        if(resourcePool==null) {
            sbcLogger.warn("ResourcePool '"+name+"' does not exist.");
        }
        else {
            VirtualMachine vm = getVM();
            if(vm!=null) {
                sbcLogger.info("Move VM to resourcePool '" + name+"'");
                resourcePool.moveIntoResourcePool(new ManagedEntity[]{vm});
                sbcLogger.info("Move VM to resourcePool '" + name+"' completed successfully");
            }
        }
    }

    /**
     * Starts the command in the guest through guest operations with its output redirected to a
     * file in a guest temp directory. The file is downloaded every two seconds and new text is
     * printed, until the process ends, the timeout passes or another thread sets one of the two
     * signals. The output file and any temp directory created here are then removed.
     */
    public void runCommandUnderVMWareTools(final RunData runData, final String username, final String password, final AtomicBoolean terminationSignal, final AtomicBoolean continueSignal) throws ConnectionException, IOException, VMException {
        assert runData != null;
        assert terminationSignal != null;
        assert continueSignal != null;

        // The literal "NULL", in any case, counts as no value. Blank credentials are then
        // rejected, so both user and password must be real values.
        final String user =  StringUtils.equalsIgnoreCase(username, "NULL") ? null : username;
        final String pw =  StringUtils.equalsIgnoreCase(password, "NULL") ? null : password;

        if(StringUtils.isBlank(user) || StringUtils.isBlank(pw)) {
            throw new VMException("Run command under vmware guest tools failed, user/password is not set");
        }

        String command = runData.getCommand();
        if(StringUtils.isBlank(command)) {
            sbcLogger.info("Run command is not set");
            return;
        }
        // The command arrives URL-encoded and is decoded as UTF-8. "dir%20C%3A" becomes "dir C:",
        // and a "+" also becomes a space.
        command = URLDecoder.decode(command, StandardCharsets.UTF_8.name());
        final VirtualMachine vm = getVM();
        VMUtilities.logAsHeadLine("Run command via VMWare guest tools");
        sbcLogger.info("");
        sbcLogger.info("Command to run: "+command);
        sbcLogger.info("");
        try {
            final GuestOperationsManager gom = getSI().getGuestOperationsManager();

            if(vm == null) {
                sbcLogger.warn("Run command with VMware guest tools failed, no VM defined. Skip the part.");
                return;
            }
            // Guest operations need running tools. Any other status ends the method with a warning
            // instead of an exception.
            if(!StringUtils.equalsAnyIgnoreCase(vm.getGuest().toolsRunningStatus, "guestToolsRunning","guestToolsExecutingScripts")) {
                sbcLogger.warn("The VMware guest tools are not running in the VM: "+vm.getName()+".  Skip running the command.");
                return;
            }

            final NamePasswordAuthentication npa = new NamePasswordAuthentication();
            npa.setUsername(user);
            npa.setPassword(pw);

            final GuestProgramSpec spec = new GuestProgramSpec();
            /**
             * Vorbereiten des Kommandos, entscheidet ueber Windows/Linux/Unix
             */
            final String os = vm.getConfig().getGuestFullName();
            String outputFile = null;
            final String uuid = getVM().getConfig().getUuid();
            // The output file is named after the VM's BIOS UUID, so repeated runs on one VM reuse
            // the same file name. It is reassigned below once the directory is known.
            outputFile = uuid + ".out";
            String originalCommand = command;
            String arguments ="";
            // The first piece becomes the program and the rest are rejoined with single spaces.
            // For example, "/usr/bin/run.sh --fast now" gives the program "/usr/bin/run.sh" and
            // the arguments "--fast now".
            final List<String> pieces = TextUtils.splitByWhitespaceNotInQuoteOrList(originalCommand);
            if(CollectionUtils.isNotEmpty(pieces)) {
                command = pieces.get(0);
                if(CollectionUtils.size(pieces)>1) {
                    arguments = Joiner.on(" ").join(pieces.subList(1, CollectionUtils.size(pieces)));
                }
            }
            if(StringUtils.isBlank(arguments)) {
                arguments = "";
            }

            final GuestProcessManager gpm = gom.getProcessManager(vm);
            final GuestFileUtilities gfom = new GuestFileUtilities(vm, user, pw);
            /**
             * Ein Verzeichnis innerhalb der VM waehlen, in das der Output abgelegt wird.
             */
            String tempDir = null;
            boolean removeTempDir=true;
            try {
                // When the temporary directory cannot be created, the guest's system temp
                // directory is used instead, and it is then left in place afterwards.
                tempDir = gfom.createTemporaryDirectory("sesam-", "-guest-tools-"+DateUtils.dateToDateOnlyNoSpaceStr(new Date()), null);
            } catch (Exception e) {
                tempDir = StringUtils.containsIgnoreCase(os, "windows") ? "C:\\Windows\\Temp" : "/tmp";
                removeTempDir=false;
            }

            // Trailing separators are cut so that joining with "\\" or "/" below never doubles
            // them.
            tempDir = StringUtils.removeEnd(StringUtils.removeEnd(tempDir, "\\"), "/");

            final boolean isWindows = StringUtils.containsIgnoreCase(os, "windows");

            if(isWindows) {
                outputFile = tempDir+"\\"+uuid + ".out";
                // On Windows the command runs through PowerShell as "& 'program'", followed by the
                // arguments and a redirect into the output file. Elsewhere the program itself is
                // started, and the redirect is appended to its arguments.
                spec.setArguments("-command \"& '"+StringUtils.trim(command)+"'\" "+StringUtils.trim(arguments)+" > "+outputFile);
                spec.setProgramPath("C:\\Windows\\System32\\WindowsPowerShell\\v1.0\\powershell.exe");
            } else {
                outputFile = tempDir+"/"+uuid + ".out";
                spec.setArguments(StringUtils.trim(arguments)+" > "+outputFile);
                spec.setProgramPath(command);
            }
            spec.setWorkingDirectory(tempDir);

            try {
                // A leftover file from an earlier run is deleted so stale output is not printed; a
                // missing file is ignored.
                gfom.deleteFile(outputFile);
            } catch (FileNotFound fnf) {}

            final long pid = gpm.startProgramInGuest(npa, spec);


            sbcLogger.info("Started remote command: "+spec.getProgramPath()+" "+spec.getArguments());
            sbcLogger.info("PID of started remote command: "+pid);
            // With noWait the method returns right after starting. The output file and temp
            // directory stay in the guest.
            if(runData.isNoWait()) {
                sbcLogger.info("Option 'noWait' is set for run command -> Dropping out. The started command will continue to run until finished.");
                return;
            }
            sbcLogger.info("");
            /*
             * Auf das Ende des Prozesses warten.
             */
            boolean timeout = false;
            final long start = System.currentTimeMillis();

            try {
                // The five-second pause is counted inside the timeout, because start was taken
                // before it.
                Thread.sleep(5000);
            } catch (final InterruptedException e) {} // give it some time before the first download is initiated

            String data = null;
            int subPos = 0;
            GuestProcessInfo info =null;
            // Both signals are AtomicBooleans set from outside, and either one ends the polling.
            // Each pass downloads the whole file and prints only the part beyond subPos: after 120
            // characters have been shown, a 200-character file prints characters 120 to 199.
            while(!terminationSignal.get() && !continueSignal.get()) {
                /*
                 * Ausgaben herunterladen
                 */
                try (final ByteArrayOutputStream baos = new ByteArrayOutputStream()){
                    gfom.downloadToStream(outputFile, baos);
                    if(isWindows) {
                        // Windows output is decoded as UTF-16LE and all other output as UTF-8.
                        data = UTF8Utils.convertToUTF8(baos.toByteArray(), StandardCharsets.UTF_16LE);
                    } else {
                        data = StringUtils.toEncodedString(baos.toByteArray(), StandardCharsets.UTF_8);
                    }
                } catch (final FileNotFound fnf) {
                    // output file may not exist yet
                }
                /**
                 * Liste der Programme in der VM pollen.
                 */
                final GuestProcessInfo[] infos = gpm.listProcessesInGuest(npa, new long[]{pid});

                info = ArrayUtils.isNotEmpty(infos) ? infos[0] : null;
                if(StringUtils.isNotBlank(data) && StringUtils.length(data) > subPos ) {
                    final String output = StringUtils.substring(data, subPos);
                    System.out.print(output);
                    subPos = StringUtils.length(data);
                }
                // The process is considered finished when its PID is no longer listed or an exit
                // code is set. Output from that last pass has already been printed.
                if(info==null || (info!=null&&info.getExitCode()!=null)) { // PID is not in process list, anymore. Finished.
                    break;
                }
                // The timeout is given in seconds, and zero or less means no limit. With 60, the
                // loop stops once more than 60000 ms have passed since start.
                if(runData.getTimeout() > 0 && start + (runData.getTimeout()*1000) < System.currentTimeMillis()) {
                    timeout=true;
                    break;
                }
                try {
                    Thread.sleep(2000);
                } catch (final InterruptedException e) {
                    // ignore
                }
            } // while loop

            sbcLogger.info("");
            StringBuilder sb = new StringBuilder();
            // The summary follows a fixed priority: interruption by the continue signal, then
            // timeout, then an exit code above zero. Anything else, including a missing or
            // negative exit code, counts as success.
            if(continueSignal.get()) {
                sb.append("Waiting for command to finish got interruped -> Dropping out. The started command will continue to run until finished.");
            } else if(timeout) {
                sb.append("Command timed out after ");
                sb.append(runData.getTimeout());
                sb.append(" seconds.");
            } else if(info!=null && info.getExitCode()!=null && info.getExitCode().intValue()>0) {
                sb.append("Command failed with exit code ");
                sb.append(info.getExitCode());
                sb.append(".");
            } else {
                sb.append("Command completed succesfully.");
            }

            // Process details are appended only when process info exists and the wait was not
            // interrupted.
            if(info != null && !continueSignal.get()) {
                sb.append(" Owner=");
                sb.append(info.getOwner());
                if(info.getStartTime() != null) {
                    sb.append(",starttime=");
                    sb.append(DateUtils.dateToTimeFormat(info.getStartTime().getTime()));
                }
                if(info.getEndTime() != null) {
                    sb.append(",endtime=");
                    sb.append(DateUtils.dateToTimeFormat(info.getEndTime().getTime()));
                    sb.append(",duration=");
                    sb.append(DateUtils.dateToTimeFormat(new Date((info.getEndTime().getTime().getTime() - info.getStartTime().getTime().getTime()) - 1000*60*60)));
                }
                sb.append(",exitcode=");
                sb.append(info.getExitCode());
            }
            // The log level follows the same priority as the summary text: info on interruption,
            // warning on timeout, error on a failing exit code, info otherwise.
            if(continueSignal.get()) {
                sbcLogger.info(sb.toString());
            } else if(timeout) {
                sbcLogger.warn(sb.toString());
            } else if(info!=null && info.getExitCode()!=null && info.getExitCode().intValue()>0) {
                sbcLogger.error(sb.toString());
            } else {
                sbcLogger.info(sb.toString());
            }
            try {
                gfom.deleteFile(outputFile);
            } catch (final Exception f) {
                // ignore
            }
            if(removeTempDir) {
                try {
                    gfom.deleteDirectory(tempDir);
                } catch (final Exception e) {
                    // ignore
                }
            }
            sb = new StringBuilder("Run command via VMWare guest tools ");
            // getAndSet clears the continue signal, so the next call does not stop at once. The
            // termination signal is not reset here.
            if(continueSignal.getAndSet(false)) {
                sb.append("interruped");
            } else if(timeout) {
                sb.append("timed out");
            } else {
                sb.append((info!=null && info.getExitCode()!=null && info.getExitCode().intValue()>0)? "failed" : "completed successfully");
            }
            VMUtilities.logAsHeadLine(sb.toString());
        } catch (final Exception e) {
            if(StringUtils.isNotBlank(e.getMessage())){
                sbcLogger.error(e.getMessage());
            }
            VMUtilities.logAsHeadLine("Run command via VMWare guest tools failed.");
            throw e;
        }
    }
}
