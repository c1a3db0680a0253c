/*
 * Restores a virtual machine into vSphere from a backup's OVF descriptor and XML device
 * configuration, and attaches or detaches VMDK files on an existing VM. restoreVMFromOVF is the
 * main path: initialiseOVFFile checks the OVF path and marks excluded drives, which lazily parses
 * the XML configuration into the static DeviceConfig through getVMConfig. The OVF is then imported
 * with up to eight progressively stripped versions of the descriptor until an HttpNfcLease becomes
 * ready. Once the empty VM exists, createDevices adds controllers, disks, network cards and a
 * virtual TPM, then advanced options, custom attributes and tags read by parseXML are applied in
 * that order. createParameterR, attachVMDK and detachVMDK later map backed-up VMDK paths to
 * restored disks and change disks on an existing VM, with unit numbers taken from the shared
 * DriveNumManager.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.VIJava;

import com.vmware.cis.tagging.CategoryModel;
import com.vmware.vim25.Description;
import com.vmware.vim25.VirtualTPM;
import com.vmware.vim25.deprecated.CryptoKeyId;
import com.vmware.vim25.deprecated.CryptoSpecEncrypt;
import com.vmware.vim25.deprecated.DatastoreSummary;
import com.vmware.vim25.deprecated.FileNotFound;
import com.vmware.vim25.deprecated.HttpNfcLeaseDeviceUrl;
import com.vmware.vim25.deprecated.HttpNfcLeaseInfo;
import com.vmware.vim25.deprecated.HttpNfcLeaseState;
import com.vmware.vim25.deprecated.InvalidProperty;
import com.vmware.vim25.deprecated.InvalidRequest;
import com.vmware.vim25.deprecated.KeyProviderId;
import com.vmware.vim25.deprecated.ManagedObjectReference;
import com.vmware.vim25.deprecated.OptionValue;
import com.vmware.vim25.deprecated.OvfCreateImportSpecParams;
import com.vmware.vim25.deprecated.OvfCreateImportSpecResult;
import com.vmware.vim25.deprecated.OvfFileItem;
import com.vmware.vim25.deprecated.OvfNetworkMapping;
import com.vmware.vim25.deprecated.ParaVirtualSCSIController;
import com.vmware.vim25.deprecated.ResourceInUse;
import com.vmware.vim25.deprecated.RuntimeFault;
import com.vmware.vim25.deprecated.TaskInfoState;
import com.vmware.vim25.deprecated.VirtualAHCIController;
import com.vmware.vim25.deprecated.VirtualBusLogicController;
import com.vmware.vim25.deprecated.VirtualController;
import com.vmware.vim25.deprecated.VirtualDevice;
import com.vmware.vim25.deprecated.VirtualDeviceConfigSpec;
import com.vmware.vim25.deprecated.VirtualDeviceConfigSpecOperation;
import com.vmware.vim25.deprecated.VirtualDeviceConnectInfo;
import com.vmware.vim25.deprecated.VirtualDisk;
import com.vmware.vim25.deprecated.VirtualDiskFlatVer2BackingInfo;
import com.vmware.vim25.deprecated.VirtualDiskMode;
import com.vmware.vim25.deprecated.VirtualE1000;
import com.vmware.vim25.deprecated.VirtualE1000e;
import com.vmware.vim25.deprecated.VirtualEthernetCard;
import com.vmware.vim25.deprecated.VirtualEthernetCardNetworkBackingInfo;
import com.vmware.vim25.deprecated.VirtualIDEController;
import com.vmware.vim25.deprecated.VirtualLsiLogicController;
import com.vmware.vim25.deprecated.VirtualLsiLogicSASController;
import com.vmware.vim25.deprecated.VirtualMachineConfigOptionDescriptor;
import com.vmware.vim25.deprecated.VirtualMachineConfigSpec;
import com.vmware.vim25.deprecated.VirtualMachineFileInfo;
import com.vmware.vim25.deprecated.VirtualNVMEController;
import com.vmware.vim25.deprecated.VirtualPCNet32;
import com.vmware.vim25.deprecated.VirtualSCSIController;
import com.vmware.vim25.deprecated.VirtualSCSISharing;
import com.vmware.vim25.deprecated.VirtualSriovEthernetCard;
import com.vmware.vim25.deprecated.VirtualVmxnet;
import com.vmware.vim25.deprecated.VirtualVmxnet2;
import com.vmware.vim25.deprecated.VirtualVmxnet3;
import com.vmware.vim25.deprecated.VmConfigFault;
import com.vmware.vim25.deprecated.mo.ComputeResource;
import com.vmware.vim25.deprecated.mo.Datastore;
import com.vmware.vim25.deprecated.mo.FileManager;
import com.vmware.vim25.deprecated.mo.Folder;
import com.vmware.vim25.deprecated.mo.HostSystem;
import com.vmware.vim25.deprecated.mo.HttpNfcLease;
import com.vmware.vim25.deprecated.mo.InventoryNavigator;
import com.vmware.vim25.deprecated.mo.ManagedEntity;
import com.vmware.vim25.deprecated.mo.ResourcePool;
import com.vmware.vim25.deprecated.mo.Task;
import com.vmware.vim25.deprecated.mo.VirtualMachine;

import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObjectId;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferCustomAttributeObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferTagCategoryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferTagObject;
import de.dorrora.sesam.buffer.core.model.DefaultBufferObjectId;
import de.dorrora.sesam.buffer.core.model.objects.DefaultBufferCustomAttributeObject;
import de.dorrora.sesam.buffer.core.model.objects.DefaultBufferTagCategoryObject;
import de.dorrora.sesam.buffer.core.model.objects.DefaultBufferTagObject;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.util.UTF8Utils;
import de.dorrora.sesam.extensions.vmware.vsphere.SBCLogger;
import de.dorrora.sesam.extensions.vmware.vsphere.VMRestoreMode;
import de.dorrora.sesam.extensions.vmware.vsphere.VMUtilities;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.DeviceConfig.VController;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.DeviceConfig.VCrypto;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.DeviceConfig.VDrive;
import de.dorrora.sesam.extensions.vmware.vsphere.VIJava.DeviceConfig.VNetwork;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.restapi.service.exceptions.VMException;
import de.dorrora.sesam.vadp.core.i18n.SBCStrings;
import de.dorrora.sesam.vadp.core.services.RemoteCustomAttributesService;
import de.dorrora.sesam.vadp.core.services.RemoteTaggingService;
import de.dorrora.sesam.vadp.core.services.RemoteVirtualMachineService;

import inet.ipaddr.AddressStringException;
import inet.ipaddr.MACAddressString;
import inet.ipaddr.mac.MACAddress;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.tree.ConfigurationNode;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.xml.sax.SAXException;

/**
 * Every step reads its inputs from the inherited _map parameters (vm, oldvm, datastore,
 * target_datastore, ovf_path, conf_path, disktype, recover, portgroup, forceMacAddress and
 * others), and parseXML writes some values back into that map for later steps.
 */
public class ImportLocalOvfVApp extends VMController {
    private final SBCLogger sbcLogger = SBCLogger.getInstance();
    public static LeaseProgressUpdater leaseUpdater;
    /**
     * Parsed device configuration of the backup, created by parseXML when getVMConfig is first
     * called. Being static, it is shared by every instance in the JVM, and once it is set
     * getVMConfig returns it without reading conf_path again.
     */
    private static DeviceConfig vmConfig             = null;
    /**
     * Set by restoreVMFromOVF when the restore replaces the original VM in place. It decides
     * whether the backup's BIOS UUID is given to the new VM, whether original MAC addresses are
     * reused without forceMacAddress, and whether 'manual' NIC address types are kept.
     */
    private boolean              overwriteOriginalVM = false;
    /**
     * Filled by parseXML from the root's attributes and tags sections; restoreCustomAttributes and
     * restoreTags return at once while these lists are null or empty.
     */
    private List<ConfigurationNode> customAttributeNodes;
    private List<ConfigurationNode> tagNodes;
    /**
     * Read from vapp_config_enabled in the configuration and false when that element is missing or
     * blank; false makes restoreVirtualMachineOptions remove the VM's vApp configuration.
     */
    private boolean vappConfigEnabled;
    /**
     * Copied from restoreVMFromOVF; when true, manageVMFlags adds disks to an already existing VM
     * of that name instead of letting a new VM be created.
     */
    private boolean _createOnlyVMDKs;
    /**
     * Set by createInternalDevices after the remote service confirms a virtual TPM on the VM;
     * restoreVirtualMachineOptions passes the encryption.bundle extra option on only while this is
     * true, so createDevices must run first.
     */
    private boolean virtualTPMPresent;
    private VMRestoreMode vmRestoreMode = VMRestoreMode.NO_OVERWRITE;
    /**
     * Per-drive datastore overrides keyed by the drive's position among non-excluded drives as a
     * decimal string, for example "0" for the first included drive. A non-empty value wins over
     * target_datastore and the drive's own datastore. It must be non-null before createDevices
     * runs with disk creation enabled.
     */
    private Map<String, String> _mVMDKToDS        = null;

    public ImportLocalOvfVApp(Map<String, String> mParameter) throws ConnectionException, VMException, IOException
    {
        super(mParameter);
    }

    /**
     * createVirtualDisks enables disk specs during device setup; createOnlyVMDKs skips VM creation
     * and only adds disks to an existing VM of that name; vmxConfig is handed to the OVF fix that
     * resolves CD/DVD host references.
     */
    public void restoreVMFromOVF(boolean createVirtualDisks, boolean createOnlyVMDKs, VMRestoreMode vmRestoreMode, Map<String, String> mVMDKToDS, Properties vmxConfig) throws ConfigurationException, VMException, IOException, ConnectionException, ParserConfigurationException, SAXException, TransformerException, InterruptedException {

        // The restore counts as replacing the original when no oldvm parameter exists, or when
        // oldvm names the same VM as vm, the mode overwrites and the target datacenter is the
        // current one. Restoring under another name or into another datacenter leaves the flag
        // false, so UUID and MAC addresses are not reused.
        if (_map.get("oldvm") == null || (_map.get("oldvm").equals(_map.get("vm")) && vmRestoreMode.isOver() && _map.get("datacenter").equals(this.getDatacenterName()))) {
            this.overwriteOriginalVM = true;
        }
        this._createOnlyVMDKs = createOnlyVMDKs;
        this._mVMDKToDS = mVMDKToDS;
        this.vmRestoreMode = vmRestoreMode;
        // Besides checking ovf_path this marks excluded drives, which parses the XML configuration
        // through getVMConfig, so conf_path must already be valid at this point.
        String ovfPath     = initialiseOVFFile();
        String newVmName   = _map.get("vm");
        String datastore   = _map.get("datastore");
        // The index only serves as an existence check; -1 means neither the full name nor the
        // first space-separated word of any host datastore matched the datastore parameter.
        int    dataStorageId = ImportLocalOvfVApp.getDataStoreIdByName(datastore, getHost());
        if (dataStorageId == -1) {
            throw new VMException("datastorage: '" + datastore + "' not found at host '" + ((host != null) ? host.getName() : "") + "'");
        }
        Folder                      vmFolder      = this.getDataCenterEntity().getVmFolder();
        // The descriptor is logged line by line only when neither disk option is set. Here the
        // content only decides the early return on a blank file, because createOVFImportResult
        // re-reads the file on every attempt.
        String                      ovfDescriptor = readOvfContent(ovfPath, !createVirtualDisks && !createOnlyVMDKs);

        if ( ! createOnlyVMDKs) {
            VirtualMachine obj           = null;
            // In new-version mode a unique name is generated until no VM of that name exists in
            // the datacenter, and the chosen name is written back to the vm parameter so later
            // lookups by name find the new VM.
            if (vmRestoreMode.isNewVersion()) {
                obj = getVirtualMachineAtCurrentDatacenter(newVmName);
                do {
                    newVmName = generateName(newVmName);
                    obj = getVirtualMachineAtCurrentDatacenter(newVmName);
                } while ( obj != null );
                _map.put("vm", newVmName);
            }
            OvfCreateImportSpecParams importSpecParams = new OvfCreateImportSpecParams();
            importSpecParams.setHostSystem(host.getMOR());
            importSpecParams.setLocale("US");
            importSpecParams.setEntityName(newVmName);
            importSpecParams.setDeploymentOption("");
            // Only the host's first network is mapped, under the OVF network name "Network 1"; a
            // host without networks gets no network mapping at all.
            if (ArrayUtils.isNotEmpty(host.getNetworks())) {
                OvfNetworkMapping networkMapping = new OvfNetworkMapping();
                networkMapping.setName("Network 1");
                networkMapping.setNetwork(host.getNetworks()[0].getMOR());
                importSpecParams.setNetworkMapping(new OvfNetworkMapping[] { networkMapping });
            }

            importSpecParams.setPropertyMapping(null);
            // A blank descriptor ends the restore silently without creating anything.
            if (StringUtils.isBlank(ovfDescriptor)) {
                return;
            }

            HttpNfcLease            httpNfcLease                 = null;
            ResourcePool            rp                           = ((ComputeResource) host.getParent()).getResourcePool();
            Datastore               store                        = getDataStoreByName(datastore, host);
            OvfCreateImportSpecResult ovfImportResult= null;
            // The total size comes from the parsed configuration and is only logged; it plays no
            // part in the import.
            String                   size                           = getVMConfig().getAllVMDKSize();
            sbcLogger.info("VMDK Total bytes: " + size);
            // In this branch the disk-only flag is false, so manageVMFlags either removes an
            // existing VM in overwrite mode or throws when a VM of that name exists without
            // overwrite; the false result only arises in disk-only mode.
            if ( ! manageVMFlags(newVmName, createVirtualDisks)) {
                return;
            }

            int     attempt   = 0;
            int     modLevel  = 0;
            boolean success = false;
            // Each pass applies the next fix level, 0 to 7, to the OVF file. Because the edited
            // descriptor is written back to the same file and re-read next time, the third attempt
            // imports a descriptor carrying fixes 0, 1 and 2 when parsing succeeds. At most eight
            // attempts are made.
            while ( ! success && modLevel < 8 )
            {
                try
                {
                    sbcLogger.info("Create VM from OVF file: '" + ovfPath + "' (Attempt " + ++attempt + ")");
                    ovfImportResult = createOVFImportResult(ovfPath, rp, store, importSpecParams, modLevel++, vmxConfig);
                    // A null import spec result ends the retries at once, leaving the lease null,
                    // which the state check after the loop reports as a failed creation.
                    if (ovfImportResult != null) {
                        httpNfcLease = rp.importVApp(ovfImportResult.getImportSpec(), vmFolder, host);
                        if (httpNfcLease != null) {
                            // Wait for the state to become ready
                            while(   !HttpNfcLeaseState.ready.equals(httpNfcLease.getState())
                                    && !HttpNfcLeaseState.error.equals(httpNfcLease.getState())) {
                                // Polls every 50 ms with no time limit; an interrupt is swallowed
                                // and polling simply continues.
                                try {
                                    Thread.sleep(50);
                                } catch (InterruptedException e) {}
                            }
                            // An error state moves straight on to the next fix level; success
                            // stays false, so the loop retries while levels remain.
                            if(HttpNfcLeaseState.error.equals(httpNfcLease.getState())) {
                                continue;
                            }
                        }
                        success = (httpNfcLease != null);
                    } else {
                        break;
                    }
                }
                catch (Exception e) {
                    // VmConfigFault and InvalidRequest faults, directly or as the cause, and any
                    // exception that is neither remote nor a VMException are swallowed so the next
                    // fix level is tried. Other remote faults propagate unchanged, and a
                    // VMException propagates without stack trace.
                    if (e instanceof RemoteException) {
                        // Do not report exception
                        if ( ! (e instanceof VmConfigFault) && ! (e instanceof InvalidRequest) && ! (e.getCause() instanceof InvalidRequest)) {
                            throw e;
                        }
                    }
                    else if (e instanceof VMException) {
                        ((VMException) e).setSkipStackTrace(true);
                        throw e;
                    }
                }
            }

            //@formatter:off
        HttpNfcLeaseState hls = httpNfcLease != null ? httpNfcLease.getState() : HttpNfcLeaseState.error;
        // After the loop the lease must be ready or done. Otherwise the lease's own error message
        // is preferred, and without one the state name goes into the exception; with no lease at
        // all that state is error.
        if(  !HttpNfcLeaseState.ready.equals(hls) && !HttpNfcLeaseState.done.equals(hls)) {
          if (httpNfcLease != null &&  httpNfcLease.getError() != null) {
              VMException e = new VMException("VM creation failed  (" + httpNfcLease.getError().getLocalizedMessage() + ")");
              e.setSkipStackTrace(true);
              throw e;
          }
          VMException e = new VMException("VM creation failed  (" + hls.toString() + ")");
          e.setSkipStackTrace(true);
          throw e;
        }
        //@formatter:on
            sbcLogger.info("VM created successfully");
            HttpNfcLeaseInfo httpNfcLeaseInfo = httpNfcLease.getInfo();
            printHttpNfcLeaseInfo(httpNfcLeaseInfo);
            // No file is transferred through the lease: it is reported at 100 percent and
            // completed at once, so the VM carries only the OVF hardware and its disks are added
            // afterwards by createDevices.
            httpNfcLease.httpNfcLeaseProgress(100);
            httpNfcLease.httpNfcLeaseComplete();
            // The VM is looked up again by the possibly generated name and passed to
            // setVirtualMachine before the device and option steps run.
            VirtualMachine vm = getVirtualMachineAtCurrentDatacenter(newVmName);
            setVirtualMachine(vm);
            if (vmConfig.getDriveCount() > 0) {
                createDevices(true, createVirtualDisks, false);
            }
            // Order matters here: createDevices sets virtualTPMPresent, which
            // restoreVirtualMachineOptions reads to decide whether encryption.bundle is restored,
            // and both read vmConfig and the parameter values filled by parseXML.
            restoreVirtualMachineOptions(vmConfig.getExtraOptions(), this.vappConfigEnabled);
            restoreCustomAttributes();
            restoreTags();
        } else if (vmConfig.getDriveCount() > 0) {
            manageVMFlags(newVmName, createVirtualDisks);
        }
    }

    /**
     * Applies fix level modLevel to the OVF, writes the result back to ovfPath and asks the
     * OvfManager for an import spec. Levels escalate: 0 strips known invalid devices, 1 caps the
     * hardware version, 2 removes networks, 3 boot order, 4 resolves CD/DVD host references with
     * vmxConfig, 5 removes those references, 6 removes CD/DVD drives entirely and 7 floppy drives;
     * higher levels change nothing.
     */
    private OvfCreateImportSpecResult createOVFImportResult(String ovfPath, ResourcePool rp, Datastore store,
            OvfCreateImportSpecParams importSpecParams, int modLevel, Properties vmxConfig)
            throws IOException, VMException, ConnectionException {
        File file = new File(ovfPath);
        assert file != null;
        // This unedited content is what the import spec is built from when parsing or transforming
        // the OVF fails, because those exceptions are swallowed below and leave ovfContent as read
        // here.
        String ovfContent = readOvfContent(ovfPath, false);
        try {
            OVFObj oObj = new OVFObj(file, this.sbcLogger);

            switch (modLevel) {
            case 0:
                this.sbcLogger.info("Fix known invalid device settings in OVF file.");
                oObj.removeInvalidDevices();
                break;
            case 1:
                ComputeResource cr = null;
                // Walks up the host's parents to the first ComputeResource; its environment
                // browser lists the VM hardware versions the target supports, and without either
                // no cap is applied.
                for (ManagedEntity parent = ( getHost() != null ) ? getHost().getParent() : null; parent != null; parent = parent.getParent()) {
                    if (parent instanceof ComputeResource) {
                        cr = (ComputeResource) parent;
                        break;
                    }
                }
                VirtualMachineConfigOptionDescriptor[] descriptors = (cr != null && cr.getEnvironmentBrowser() != null) ? cr.getEnvironmentBrowser().queryConfigOptionDescriptor() : null;
                String maxVmxVersion = null;
                if (ArrayUtils.isNotEmpty(descriptors)) {
                    // The largest descriptor key is chosen by plain string order and handed to the
                    // OVF object as the maximum hardware version.
                    maxVmxVersion = Arrays.stream(descriptors).map(VirtualMachineConfigOptionDescriptor::getKey).max(String::compareTo).orElse(null);
                }
                if (StringUtils.isNotBlank(maxVmxVersion)) {
                    this.sbcLogger.info("Check hardware version declared in OVF file to be equal or less than the maximum supported hardware version on target server {0}.", getHost().getName());
                    oObj.setMaxVmxVersion(maxVmxVersion);
                }
                break;
            case 2:
                this.sbcLogger.info("Removing virtual network devices and logical networks from OVF file. They will be added again at a later step.");
                oObj.deleteNetworkSection();
                oObj.removeNetwork();
                break;
            case 3:
                this.sbcLogger.info("Removing boot order section(s) from OVF file.");
                oObj.deleteBootOrderSection();
                break;
            case 4:
                this.sbcLogger.info("Trying to resolve host references in CD/DVD section(s) of OVF file.");
                oObj.resolveHostReferences(vmxConfig);
                break;
            case 5:
                this.sbcLogger.info("Removing host references in CD/DVD section(s) from OVF file.");
                oObj.removeCDRom(true);
                break;
            case 6:
                this.sbcLogger.info("Removing whole CD/DVD section(s) from OVF file.");
                oObj.removeCDRom(false);
                break;
            case 7:
                this.sbcLogger.info("Removing floppy section(s) from OVF file.");
                oObj.removeFloppyDrive();
                break;
            default:
                break;
            }

            ovfContent = oObj.getOVF();
            // Inserts "\n\r" before the end-of-file comment marker; the contains check stops
            // repeated attempts from inserting it a second time.
            if (StringUtils.isNotBlank(ovfContent) && ! StringUtils.contains(ovfContent, "\n\r<!--end of file-->")) {
                ovfContent = ovfContent.replaceAll("<!--end of file-->", "\n\r<!--end of file-->");
            }
            // The file is replaced by the edited content so the next attempt starts from this
            // version rather than from the original descriptor.
            file.delete();
            VMUtilities.createFile(ovfPath, ovfContent);
        } catch (SAXException | ParserConfigurationException | TransformerException e) {

        }

        // Any fault raised while creating the import spec propagates to the retry loop in
        // restoreVMFromOVF, which decides whether the next fix level is tried.
        OvfCreateImportSpecResult ovfImportResult = getSI().getOvfManager().createImportSpec(ovfContent, rp, store,
                importSpecParams);
        return ovfImportResult;
    }

    /**
     * Returns ovf_path after checking that it is set; a null or empty value throws.
     * markExcludedVMDK runs as a side effect, so the device configuration is parsed on first use
     * and conf_path must be valid too.
     */
    public String initialiseOVFFile() throws VMException,
                                     ConfigurationException,
                                     UnsupportedEncodingException,
                                     FileNotFoundException
    {
        String ovfPath = _map.get("ovf_path");
        this.sbcLogger.info("Looking for OVF file: '" + ovfPath + "'");
        if ((ovfPath == null) || (ovfPath.length() == 0)) {

            throw new VMException("VM OVF configuration file not found");

        }
        this.sbcLogger.info("Path of OVF file: '" + ovfPath + "'");

        markExcludedVMDK();

        return ovfPath;
    }

    /**
     * Converts the VM only when a configuration was parsed, its template flag is set and a VM
     * exists; in every other case nothing happens.
     */
    public void markAsTemplate() throws ConfigurationException,
                                 VMException,
                                 IOException,
                                 ConnectionException
    {
        DeviceConfig config = getVMConfig();
        if ((config != null) && config.isTemplate() && (getVM() != null)) {

            getVM().markAsTemplate();
        }
    }

    /**
     * Parses the configuration lazily on first call; a blank conf_path throws. A configuration
     * without a vm section leaves vmConfig null, so callers can receive null.
     */
    public DeviceConfig getVMConfig() throws ConfigurationException, VMException
    {
        if (vmConfig == null) {
            String config = _map.get("conf_path");
            if (StringUtils.isBlank(config)) {
                throw new VMException("VM VMDK configuration file not found");
            }
            this.sbcLogger.info("Path of VMDK configuration file: '" + config + "'");
            if (config != null) {

                parseXML(config);
            }
        }
        return vmConfig;
    }

    /**
     * Sets the exclude flag on drives listed in exclude_vmdk by zero-based position or VMDK path;
     * when include_vmdk yields a non-empty list, every drive whose path is not listed is excluded
     * too. Example: exclude "1" with no include list excludes only the second drive. This method
     * only sets flags and never clears them.
     */
    private void markExcludedVMDK() throws ConfigurationException, VMException
    {
        String exclude = _map.get("exclude_vmdk");
        String include = _map.get("include_vmdk");
        Vector<String> vExclude = VMUtilities.parseExcludeList(exclude);
        Vector<String> vInclude = VMUtilities.parseExcludeList(include);
        Iterator<VDrive> it = getVMConfig().driveIterator();
        int pos = 0;
        while (it.hasNext()) {
            VDrive driveConfig = it.next();

            String vmdk = driveConfig.getVMDK();
            if (vExclude.contains(String.valueOf(pos)) || vExclude.contains(vmdk)) {
                driveConfig.exclude = true;
            }

            if ((vInclude != null) && !vInclude.isEmpty()) {
                if (vInclude.contains(String.valueOf(vmdk)) == false) {
                    driveConfig.exclude = true;
                }
            }
            pos++;
        }
    }

    /**
     * Handles an existing VM of the target name in this order: overwrite mode removes it,
     * disk-only mode adds disks to it and returns false, otherwise a VMException is thrown. When
     * no VM of that name exists the result is true and nothing changes.
     */
    private boolean manageVMFlags(String newVmName, boolean createVirtualDisks)
            throws VMException,
            ConnectionException,
            IOException,
            InterruptedException,
            ConfigurationException {
        boolean continueWithCreateVM = true;
        VirtualMachine obj = getVirtualMachineAtCurrentDatacenter(newVmName);
        if (obj != null) {
            sbcLogger.info("VM '" + newVmName + "' already exists");
        }

        if ((obj != null) && (vmRestoreMode.isOver())) {
            sbcLogger.info("Overwrite flag is set, remove VM '" + newVmName + "'");
            // If removeVM fails while the VM is powered on, the restore stops. Otherwise the
            // folder named after the VM, "[datastore] name", is deleted on each drive's datastore,
            // and any failure of those deletions is ignored.
            if ( ! removeVM()) {
                String status = obj.getRuntime().getPowerState().toString();
                if (status.equals("poweredOn")) {
                    throw new VMException("Unable to overwrite old VM, VM still running");
                }

                FileManager fileMgr = getSI().getFileManager();
                Iterator<VDrive> it = getVMConfig().driveIterator();
                while (it.hasNext()) {
                    VDrive drv = it.next();
                    String datastore = drv.datastore;
                    String path = "[" + datastore + "] " + newVmName;
                    try {
                        Task t = fileMgr.deleteDatastoreFile_Task(path, getDataCenterEntity());
                        if (t.waitForMe() == "success") {
                            sbcLogger.info("Remove path '" + path + "'");
                        }
                    } catch (Exception e) {

                    }
                }

            }
        } else if ((obj != null) && _createOnlyVMDKs) {
            continueWithCreateVM = false;
            // Disk-only creation: no controller specs unless a drive's controller is missing, no
            // network cards and no crypto devices.
            if (getVMConfig().getDriveCount() > 0) {
                createDevices(false, createVirtualDisks, true);
            }
        } else if ((obj != null) && ! vmRestoreMode.isOver()) {
            throw new VMException("Restore VM '" + newVmName + "' failed, VM with same name already exist at datacenter '" +
                    this.getDatacenterName() + "', overwrite flag is not set");
        }
        return continueWithCreateVM;
    }

    /**
     * Appends "-" and a unique id from DateUtils and keeps the result at most 80 characters by
     * cutting the excess from the end of the base name. Example: a 90-character result gives cut
     * 10, so ten characters are dropped from the base name and the id suffix stays whole.
     */
    private String generateName(String newVmName) {
        Long now = DateUtils.getUniqueId();
        String retVal = newVmName + "-" + now;
        int cut = retVal.length() - 80;
        if (cut > 0) {
            retVal = newVmName.substring(0, newVmName.length() - cut) + "-" + now;
        }
        return retVal;
    }

    /**
     * One manager per instance; its counters persist across createDevices, attachVMDK and
     * createParameterR calls on the same instance, and initDriveNumManager adds to them rather
     * than resetting them.
     */
    private final DriveNumManager driveNumManager = new DriveNumManager();

    /**
     * Keeps, per controller key, the next unit number to hand out, the first unit number seen, and
     * a running count of VMDKs matched to that controller by createParameterR.
     */
    private static class DriveNumManager {

        Map<Integer, Integer> mDriveUnitNumberManager      = new HashMap<Integer, Integer>();

        Map<Integer, Integer> mDriveStartUnitNumberManager = new HashMap<Integer, Integer>();

        Map<Integer, Integer> mAddPosition                 = new HashMap<Integer, Integer>();

        /**
         * The first call for a controller stores 1 regardless of the given unit; later calls store
         * the given unit plus one. Example for controller 1000 with disks at units 0, 1 and 2: the
         * stored values become 1, 2 and 3, so 3 is the next unit when units are contiguous.
         */
        public void addDrive(int cKey, int unitNumber) {
            if ((this.mDriveUnitNumberManager.get(cKey) == null) &&
                    (this.mDriveStartUnitNumberManager.get(cKey) == null)) {
                this.mDriveStartUnitNumberManager.put(cKey, unitNumber);
            }
            Integer uNumber = this.mDriveUnitNumberManager.get(cKey);
            if (uNumber == null) {
                unitNumber = 1;
            } else {
                unitNumber++;
            }
            this.mDriveUnitNumberManager.put(cKey, unitNumber);
        }

        /**
         * A controller with no recorded devices yields 0, the first unit number.
         */
        public int getDriveNumByControllerKey(int cKey) {
            Integer endpos = this.mDriveUnitNumberManager.get(cKey);
            if (endpos == null) {
                endpos = 0;
            }
            return endpos;
        }

        /**
         * Counts calls per controller starting at 1 and returns the new count.
         */
        public int addVMDKPositionAtCurrentController(int cKey) {
            Integer pos = this.mAddPosition.get(cKey);
            if (pos == null) {
                pos = 1;
            } else {
                pos++;
            }
            this.mAddPosition.put(cKey, pos);
            return pos;
        }

        /**
         * Only the counter is dropped, so the next addDrive for that controller stores 1 again,
         * while the recorded start unit stays and is not recorded anew.
         */
        public void removeDrive(int cKey) {
            this.mDriveUnitNumberManager.remove(cKey);
        }
    }

    /**
     * Action codes for manageVMDK and createAttachDiskSpecFromFile; manageVMDK attaches for any
     * value other than DETACH.
     */
    public interface ActionAttach {

        int ATTACH = 0;

        int DETACH = 1;
    }

    /**
     * Runs createInternalDevices and, if the reconfiguration fails with ResourceInUse, repeats the
     * same call once with the same arguments; a second ResourceInUse propagates to the caller.
     */
    private void createDevices(        boolean   createScsiController,
                               boolean   createVirtualDisks,
                               boolean   createOnlyVirtualDisks
)
            throws
            VMException,
            InterruptedException,
            ConnectionException,
            IOException,
            ConfigurationException
    {
        try
        {
            createInternalDevices(createScsiController, createVirtualDisks, createOnlyVirtualDisks);
        }
        catch (ResourceInUse e)
        {
            this.sbcLogger.info(e.getMessage());
            this.sbcLogger.info("add network specification without networkport config.");
            createInternalDevices(createScsiController, createVirtualDisks, createOnlyVirtualDisks);
        }
    }

    /**
     * Builds two reconfiguration specs for the current VM: controllers, network cards and disks
     * with unit numbers up to 2 go into the first, disks with higher unit numbers into the second,
     * which is only sent after the first succeeded. Afterwards port groups and network parameters
     * are applied, added disks are logged and virtual TPM devices restored. createScsiController
     * is true for a freshly imported VM and false for a disk recovery into an existing one.
     */
    private void createInternalDevices(
            boolean   createScsiController,
            boolean   createVirtualDisks,
            boolean   createOnlyVirtualDisks
    )
            throws
            VMException,
            InterruptedException,
            ConnectionException,
            IOException,
            ConfigurationException
    {
        VirtualMachineConfigSpec vmConfigSpec  = new VirtualMachineConfigSpec();
        // second spec for disks with unit numbers above 2
        VirtualMachineConfigSpec vmSecondConfigSpec  = new VirtualMachineConfigSpec();

        List<VirtualDeviceConfigSpec> vSpecs   = new ArrayList<>();
        List<VirtualDeviceConfigSpec> vSecSpecs = new ArrayList<>();

        VMUtilities.logAsHeadLine("Configure VM (create virtual devices)");
        this.sbcLogger.info("");
        // only for VMDK recovery (host based), the existing or creation of SCSI controller
        // is required before creating virtual disks
        boolean scsiControllerForVMDKRequired = false;
        if ( ! createScsiController) {
            // Some disk may use a controller we need to add
            scsiControllerForVMDKRequired = checkIfSCSIControllerRequired();
        }
        // Controller specs from the backup are added for a freshly imported VM unless only disks
        // are restored, or for a disk recovery when some backed-up controller key is missing on
        // the VM.
        if (
             ( createScsiController && ! createOnlyVirtualDisks)
          || scsiControllerForVMDKRequired
        ) {
            if (getVMConfig().getControllerCount() > 0) {
                Iterator<VController> it3 = getVMConfig().controllerIterator();
                while (it3.hasNext()) {
                    VController vController = it3.next();
                    VirtualDeviceConfigSpec spec = createControllerSpec(null, vController.type, vController.controllerKey,
                            vController.summary, vController.label, vController.sharing, vController.busnumber);
                    vSpecs.add(spec);
                    this.sbcLogger.info("Add SCSI controller spec: " + vController);
                }
            }
        }

        // The default datastore is the datastore parameter unless target_datastore is set.
        String defaultDatastore = _map.get("datastore");
        if (_map.get("target_datastore") != null) {
            defaultDatastore = _map.get("target_datastore");
        }
        boolean useDefaultDatastore = false;
        this.sbcLogger.info("Check, if given datastore of drives exist at host '" + getHost().getName() + "'");

        Vector<Integer> vUnitNumberOfCreatedVMDKs = new Vector<Integer>();
        // This first pass only checks datastores: each included drive's datastore is its override,
        // else target_datastore, else its own. At the first one not found at the host it stops and
        // switches the run to the default datastore.
        if (createVirtualDisks) {
            Iterator<VDrive> it = getVMConfig().driveIterator();
            int driveNum = 0;
            initDriveNumManager();
            while (it.hasNext()) {
                VDrive driveconfig;
                try {
                    driveconfig = it.next();
                } catch (ConcurrentModificationException e) {
                    break;
                }
                if (driveconfig.exclude) {
                    this.sbcLogger.info("Exclude VMDK at position '" + driveNum + "' (" + driveconfig + ")");
                    continue;
                }
                String datastore = driveconfig.datastore;
                if (_map.get("target_datastore") != null) {
                    datastore = _map.get("target_datastore");
                }
                String overwriteDefaultDatastore = _mVMDKToDS.get(String.valueOf(driveNum));
                if ((overwriteDefaultDatastore != null) && (overwriteDefaultDatastore.length() > 0)) {
                    datastore = overwriteDefaultDatastore;
                }
                Datastore ds = getDataStoreByName(datastore, host);
                if (ds == null) {
                    useDefaultDatastore = true;
                    this.sbcLogger
                    .info("Datastore '" + datastore + "' does not exist for disk (" + driveconfig + ") at host, use default datastore '" + defaultDatastore + "' for all disks");
                    break;
                } else {
                    this.sbcLogger.info("Datastore '" + datastore + "'exist for disk (" + driveconfig + ") at host, disc is valid, use datastore");
                }
                driveNum++;
            }

            if (useDefaultDatastore) {
                this.sbcLogger.info("Datastore of drive does not exist at host, use default datastore '" + defaultDatastore + "'");
            } else {
                this.sbcLogger.info("All datastores of drives exist on ESX server, use them for restore");
            }

            it = getVMConfig().driveIterator();
            // Need to either use an existing controller, or create
            // a new one for the disk(s).
            int cKey = 0;
            int unitNumber=-2;
            driveNum = 0;
            while (it.hasNext()) {
                VDrive driveconfig = it.next();
                if (driveconfig.exclude) {
                    // skip excluded drives
                    continue;
                }
                this.sbcLogger.info("Generate disk (" + driveconfig + ")");
                // With useDefaultDatastore every drive starts on the default datastore, but
                // target_datastore and the per-drive override below still win, with the same
                // precedence as in the check loop.
                String dsname = ( useDefaultDatastore ) ? defaultDatastore : driveconfig.datastore;

                // Drives without a controller key get no disk spec, but they still advance
                // driveNum.
                if (driveconfig.controllerkey != null) {
                    cKey = Integer.parseInt(driveconfig.controllerkey);
                    // In addvmdk recovery the unit comes from getFreeUnitNumber, which skips unit
                    // 7 and returns -1 on an IDE controller whose two units are taken; otherwise
                    // the backed-up unit number is reused.
                    if ((_map.get("recover") != null) && _map.get("recover").contains("addvmdk")) {
                        unitNumber = getFreeUnitNumber(cKey);
                    } else {
                        unitNumber = Integer.parseInt(driveconfig.unitNumber);
                    }

                    // This decision is taken before the IDE fallback below, so a unit of -1 that
                    // becomes 0 stays in the first spec.
                    boolean addTooSecondSpec = (unitNumber > 2);

                    // On an IDE controller a -1 unit adds a controller spec keyed one above that
                    // controller and places the disk at unit 0 on it; on other controllers the -1
                    // stays as the disk's unit.
                    if (unitNumber == -1) {
                        VirtualDevice device = getVirtualDeviceByControllerKey(cKey);
                        if (device instanceof VirtualIDEController) {
                            VirtualIDEController controller = (VirtualIDEController) device;
                            cKey++;
                            VirtualDeviceConfigSpec spec =
                                    createControllerSpec(String.valueOf(cKey), controller.getDeviceInfo().getDynamicType(), null,
                                            controller.getDeviceInfo().getSummary(), "create by vijava", "sharing", 0);
                            vSpecs.add(spec);
                            unitNumber = 0;
                        }
                    }

                    String newDS = _mVMDKToDS.get(String.valueOf(driveNum));
                    if (_map.get("target_datastore") != null) {
                        dsname = _map.get("target_datastore");
                    }
                    if ((newDS != null) && (newDS.length() > 0)) {
                        dsname = newDS;
                    }

                    String  diskType = null;
                    Boolean eagerlyScrub = driveconfig.eagerlyScrub;
                    Boolean thinProvisioned = driveconfig.thinProvisioned;
                    // The disktype parameter overrides the backed-up provisioning: "thin" sets
                    // thin, "lazy" thick without eager scrubbing, "eager" thick with eager
                    // scrubbing; any other value keeps the backup's flags.
                    if (_map.get("disktype") != null) {
                        diskType = _map.get("disktype");
                        switch (diskType) {
                        case "thin":
                            eagerlyScrub = false;
                            thinProvisioned = true;
                            break;
                        case "lazy":
                            eagerlyScrub = false;
                            thinProvisioned = false;
                            break;
                        case "eager":
                            eagerlyScrub = true;
                            thinProvisioned = false;
                            break;
                        default:
                            break;
                        }
                    }


                    // The backed-up device key is used when Integer.decode accepts it (decimal, or
                    // hex with a 0x prefix); otherwise unit + 10 + driveNum, for example unit 1 of
                    // the third included drive gives 1 + 10 + 2 = 13.
                    int key = -1;
                    if (StringUtils.isNotBlank(driveconfig.key)) {
                        try {
                            key = Integer.decode(driveconfig.key);
                        } catch (NumberFormatException e) {}
                    }
                    if (key == -1) {
                        key = unitNumber + 10 + driveNum;
                    }

                    this.sbcLogger.info("Add disc spec: datastore = " + dsname + ", controller key = " + cKey + ", key = " + key + ", unitnumber = " + unitNumber + ", diskmode = " + driveconfig.diskmode + ", path = " + driveconfig.path);
                    VirtualDeviceConfigSpec spec =
                            createDiskSpec(dsname, cKey, driveconfig.summary,
                                    driveconfig.diskmode, unitNumber, driveconfig.unitNumber, driveconfig.compatibilityMode, driveconfig.lunuuid, driveconfig.getVMDK(), driveconfig.toString(), eagerlyScrub, thinProvisioned);
                    // Unit numbers of created specs are remembered so the matching disks can be
                    // logged after reconfiguration; a null spec drops the controller's counter in
                    // driveNumManager.
                    if (spec != null) {
                        vUnitNumberOfCreatedVMDKs.addElement(unitNumber);
                        String op = createScsiController ? "Insert" : "Recover";
                        this.sbcLogger.info(op + " virtual disk: " + driveconfig);
                        if (addTooSecondSpec) {
                            vSecSpecs.add(spec);
                        } else {
                            vSpecs.add(spec);
                        }
                        unitNumber++;
                    } else {
                        driveNumManager.removeDrive(cKey);
                    }
                }
                driveNum++;
            }
        }
        Map<Integer, String> mPortGroup = new HashMap<Integer, String>();

        // Network card specs are built for every network of the backup unless only disks are
        // restored; idx counts every network, so new cards get key 4000 + idx when their backed-up
        // key does not decode.
        if ( ! createOnlyVirtualDisks) {
            this.sbcLogger.info("");
            this.sbcLogger.info("Start recover of VM network settings");
            this.sbcLogger.info("");
            int  idx = 0;
            Iterator<VNetwork> it2 = getVMConfig().networkIterator();
            while (it2.hasNext()) {
                VNetwork net = it2.next();
                String addressType = net.addresstype;
                // A 'manual' address type is kept only when the original VM is replaced, while a
                // restored copy gets 'assigned'; on a standalone ESX target any type other than
                // 'generated' becomes 'generated'.
                if (StringUtils.equals(addressType, "manual") && ! this.overwriteOriginalVM) {
                    this.sbcLogger.info("Change address type of network ''{0}' from 'manual' to 'assigned'.", net.netName);
                    addressType = "assigned";
                }
                if ( ! isVCenter() && ! StringUtils.equals(addressType, "generated")) {
                    // ESX server supports 'generated' address type only
                    this.sbcLogger.info("The target server of the VM is an ESX server. ESX server support address type 'generated' only.");
                    this.sbcLogger.info("Change address type of network ''{0}' from ''{1}'' to 'assigned'.", net.netName, addressType);
                    addressType = "generated";
                }
                // Port groups are applied only after reconfiguration, keyed by the network card's
                // backed-up device key.
                if (net.portGroup != null) {
                    mPortGroup.put(Integer.parseInt(net.key), net.portGroup);
                }
                // A null result means an unknown backing type for a card that does not exist yet;
                // that network is left out of the spec.
                VirtualDeviceConfigSpec network =
                        editNicSpec(idx++, net.key, net.netName, net.nicName, net.macAddress, net.unitnumber, net.wakeOnLan, net.allowGuestControl, net.startConnected,
                                net.backingType, addressType);
                if (network != null) {
                    vSpecs.add(network);
                }
            }

            this.sbcLogger.info("");
        }

        VirtualDeviceConfigSpec[] specs = vSpecs.toArray(new VirtualDeviceConfigSpec[0]);
        VirtualDeviceConfigSpec[] secSpecs = vSecSpecs.toArray(new VirtualDeviceConfigSpec[0]);
        vmConfigSpec.setDeviceChange(specs);
        vmSecondConfigSpec.setDeviceChange(secSpecs);
        // The backup's BIOS UUID is only given to a VM that replaces the original.
        if ((this.overwriteOriginalVM) && (getVMConfig().getUUID() != null)) {
            this.sbcLogger.info("set uuid '" + getVMConfig().getUUID() + "' of original VM to new VM");
            vmConfigSpec.setUuid(getVMConfig().getUUID());
        }
        Task  task;
        String status;
        if ( ! createScsiController) {
            this.sbcLogger.info("Start recover of virtual disks");
        }
        // Without a VM nothing is reconfigured, and the network, disk log and crypto steps are
        // skipped as well.
        VirtualMachine vm = getVM();
        if (vm == null) {
            return;
        } else {
            // The second spec is only sent when the first task succeeded and it holds device
            // changes; a failure of either leaves a non-success status, which throws below.
            task    = vm.reconfigVM_Task(vmConfigSpec);
            status  = task.waitForMe();
            if (status.equals("success")) {
                if ( ArrayUtils.isNotEmpty(vmSecondConfigSpec.getDeviceChange()) ) {
                    Task task2 = vm.reconfigVM_Task(vmSecondConfigSpec);
                    status = task2.waitForMe();
                }
            }
        }

        if (status.equals("success")) {

            if ( ! createScsiController) {
                this.sbcLogger.info("Recover of virtual disks completed successfully");
            }
        } else {
            if ( ! createScsiController) {
                this.sbcLogger.info("Recover of virtual disks failed");
            }
            throw new VMException("Reconfiguration of VM failed");
        }

        // Port groups from the configuration are applied first, then network-N parameters, or the
        // portgroup parameter when no network-N parameter exists.
        if (mPortGroup.size() > 0) {
            for (Integer key : mPortGroup.keySet()) {
                NetworkManager.setNetworkWithLabel(getVM(), mPortGroup.get(key), key, host);
            }
        }

        // network-N values are applied by list position to the VM's Ethernet cards in device
        // order; the numbers N themselves are not kept, so network-0 and network-2 fill positions
        // 0 and 1.
        List<String> networks = extractNetwork(_map);
        if (CollectionUtils.isNotEmpty(networks)) {
            for (int i = 0; i < networks.size(); i++) {
                String networkLabel = networks.get(i);
                int key             = getNetworkKeyByPos(i);
                if (key >= 0) {
                    this.sbcLogger.info("Configure network of the VM to use network or port group named ''{0}''.", networkLabel);
                    NetworkManager.setNetworkWithLabel(getVM(), networkLabel, key, host);
                }
            }
        } else if (_map.get("portgroup") != null) {
            String networkLabel = _map.get("portgroup");
            if (vmConfig.getNetworkCount() == 1) {
                this.sbcLogger.info("Configure network of the VM to use network or port group named ''{0}''.", networkLabel);
                NetworkManager.setNetworkWithLabel(vm, networkLabel, null, host);
            } else {
                StringTokenizer st = new StringTokenizer(networkLabel, ",");
                while (st.hasMoreTokens()) {
                    String item = st.nextToken();
                    if (StringUtils.contains(item, ":")) {
                        String[] items = item.split(":");
                        int key = getNetworkKeyByPos(Integer.parseInt(items[0]));
                        if (key >= 0) {
                            NetworkManager.setNetworkWithLabel(vm, item.substring(item.indexOf(":") + 1), key, host);
                        }
                    }
                }
            }
        }

        VirtualDisk disks[] = getVirtualDisc();
        for (VirtualDisk disk : disks) {
            // Only disks whose unit number was used by a created spec are logged with their VMDK
            // path.
            if (vUnitNumberOfCreatedVMDKs.contains(disk.getUnitNumber())) {
                String vmdkPath = getVMDKPathOfVirtualDisk(disk);
                this.sbcLogger.info("Add virtual disk: " + vmdkPath);
            }
        }

        // Start recover of crypto devices.
        if (!createOnlyVirtualDisks && CollectionUtils.isNotEmpty(getVMConfig().getCryptoDevices())) {
            // Crypto devices need the VM's managed object reference; without it the method returns
            // and skips the closing log lines.
            if (getVM() == null || getVM().getMOR() == null) {
                return;
            }
            this.sbcLogger.info("");
            this.sbcLogger.info("Start recover of VM crypto devices");
            this.sbcLogger.info("");
            int recovered = 0;
            // Crypto devices go through the remote VM service rather than the reconfiguration
            // spec; without that service nothing is restored and no summary is logged.
            RemoteVirtualMachineService service = getConnectionHandler().getRemoteService(RemoteVirtualMachineService.class);
            if (service != null) {
                for (VCrypto crypto : getVMConfig().getCryptoDevices()) {
                    // Only entries of type VirtualTPM are restored; any other crypto type is
                    // skipped.
                    if (! StringUtils.equals(crypto.type, "VirtualTPM")) {
                        continue;
                    }
                    try {
                        VirtualTPM tpm = new VirtualTPM();
                        tpm.setKey(Integer.decode(crypto.key));
                        Description desc = new com.vmware.vim25.Description();
                        desc.setLabel(crypto.label);
                        desc.setSummary(crypto.summary);
                        tpm.setDeviceInfo(desc);
                        if (CollectionUtils.isNotEmpty(crypto.csr)) {
                            tpm.getEndorsementKeyCertificateSigningRequest().addAll(crypto.csr);
                        }
                        if (CollectionUtils.isNotEmpty(crypto.crt)) {
                            tpm.getEndorsementKeyCertificate().addAll(crypto.crt);
                        }
                        service.addVirtualTPMForObject(getVM().getMOR(), tpm);
                        // A device counts as recovered only when the service reports a TPM on the
                        // VM afterwards; this also sets virtualTPMPresent for
                        // restoreVirtualMachineOptions.
                        if (service.getVirtualTPMForObject(getVM().getMOR()) != null) {
                            this.sbcLogger.info("Successfully added virtual TPM device to the virtual machine.");
                            recovered++;
                            this.virtualTPMPresent = true;
                        } else {
                            this.sbcLogger.error("Failed to add virtual TPM device to the virtual machine.");
                        }
                    } catch (NumberFormatException e) {
                        // Key should always be a valid device key. If it is not, do not recover the virtual crypto device.
                    }
                }
                this.sbcLogger.info("");
                this.sbcLogger.info("Recovered {0} of {1} VM crypto devices.", recovered, CollectionUtils.size(getVMConfig().getCryptoDevices()));
                this.sbcLogger.info("");
            }
        }

        this.sbcLogger.info("");
        VMUtilities.logAsHeadLine("Configure VM (create virtual devices) finished");
    }

    /**
     * Collects the values of parameters whose whole name matches network- followed by digits, so a
     * key such as network-1a is ignored; the digit suffix becomes the map key.
     */
    private List<String> extractNetwork(Map<String, String> _map)
    {
        Map<Integer, String> networks = new HashMap<Integer, String>();
        for (String key : _map.keySet()) {
            if (key.matches("network-[0-9]+")) {
                String pos = key.substring(key.lastIndexOf("-") + 1);
                if ((pos != null) && pos.matches("[0-9]+")) {
                    int p = Integer.parseInt(pos);
                    networks.put(p, _map.get(key));

                }
            }
        }

        List<String> retVal = new ArrayList<>(networks.values());
        return retVal;
    }

    /**
     * Counts only Ethernet cards, zero-based in the VM's device order: pos 1 returns the key of
     * the second card. A position past the last card logs a warning and returns -1, which callers
     * skip.
     */
    private int getNetworkKeyByPos(int pos) throws VMException, ConnectionException, IOException
    {
        int found = -1;

        for (VirtualDevice device : getVM().getConfig().getHardware().getDevice()) {
            if ((device instanceof VirtualEthernetCard)) {
                found += 1;
                if (found == pos) {
                    return device.getKey();
                }
            }
        }
        this.sbcLogger.warn("get network card by position '" + pos + "' failed");
        return -1;
    }

    /**
     * Feeds every device that has both a controller key and a unit number into driveNumManager, so
     * the counters reflect the VM's current layout; it must run before getFreeUnitNumber in each
     * flow.
     */
    private void initDriveNumManager() throws VMException, ConnectionException, IOException
    {
        VirtualDevice[] devices = getVM().getConfig().getHardware().getDevice();
        for (VirtualDevice device : devices) {
            if ((device.getControllerKey() != null) && (device.getUnitNumber() != null)) {
                driveNumManager.addDrive(device.getControllerKey(), device.getUnitNumber());
            }
        }
    }

    /**
     * True as soon as one drive, excluded or not, names a controller key that no device of the VM
     * has; any exception, such as an unparseable or missing key, gives false.
     */
    private boolean checkIfSCSIControllerRequired()
    {
        try {
            Iterator<VDrive> it = getVMConfig().driveIterator();
            while (it.hasNext()) {
                VDrive drive = it.next();
                int cKey = Integer.parseInt(drive.controllerkey);
                VirtualDevice device = getVirtualDeviceByControllerKey(cKey);
                if (device == null) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Default to no controller required.
        }
        return false;
    }

    /**
     * Takes the controller's counter, skips 7 and records the result; on an IDE controller only
     * units 0 and 1 exist, so anything higher returns -1 without being recorded. Example: SCSI
     * controller 1000 with disks at units 0 to 6 has counter 7, so 8 is returned and the counter
     * becomes 9.
     */
    private int getFreeUnitNumber(int cKey) throws VMException, ConnectionException, IOException
    {
        Integer unitNumber = driveNumManager.getDriveNumByControllerKey(cKey);

        VirtualDevice[] devices = getVM().getConfig().getHardware().getDevice();
        boolean    useIdeController = false;

        for (VirtualDevice device : devices) {
            if ((device.getKey() == cKey)) {
                if ((device instanceof VirtualIDEController)) {
                    useIdeController = true;
                }
            }
        }
        // 7 is a reserved unit number so skip it if we already use it
        // for a controller
        if (unitNumber == 7) unitNumber++;

        if (useIdeController && (unitNumber > 1)) {
            unitNumber = -1;
        }
        else
            driveNumManager.addDrive(cKey, unitNumber);

        return unitNumber;
    }

    /**
     * In case the generated controller key of the device to be added has already been assigned to another device,
     * this method returns a free controller key.
     * @param devices    the devices currently configured at the VM
     * @param cKey       the key as generated for the device to be added
     *
     * @return a controller key which is unassigned and can be used for the device to be added
     */
    private int getFreeControllerKey(VirtualDevice[] devices, int cKey) {
        // Example: with controllers keyed 1000 and 1001 and cKey 1000, the loop tries 1000 and
        // 1001 and returns 1002. Only VirtualController devices are compared, and with no devices
        // the given key is returned unchanged.
        int newKey = cKey ++;
        if (ArrayUtils.isNotEmpty(devices)) {
            boolean exist = true;
            while (exist) {
                int finNewKey = newKey;
                exist = Stream.of(devices).filter(d -> d instanceof VirtualController).anyMatch(d -> d.getKey() == finNewKey);
                if (exist) {
                    newKey ++;
                }
            }
        }
        return newKey;
    }

    /**
     * Searches the VM's devices by their own key, not by the controller key they point to; null
     * when no device has that key.
     */
    private VirtualDevice getVirtualDeviceByControllerKey(int cKey) throws VMException, ConnectionException, IOException
    {
        VirtualDevice[] devices = getVM().getConfig().getHardware().getDevice();
        for (VirtualDevice device : devices) {
            if ( device.getKey() == cKey) {
                return device;
            }
        }
        return null;
    }

    /**
     * Builds an add spec for the named controller type. The key is controllerKey when non-blank,
     * else key, and one of them must parse as an integer or NumberFormatException is thrown, even
     * for unknown types. Unknown sharing values mean noSharing; AHCI, NVMe and plain controllers
     * get no shared-bus setting. An unknown type returns a spec without operation or device.
     */
    private VirtualDeviceConfigSpec createControllerSpec (
                               String key,
                               String type,
                               String controllerKey,
                               String summary,
                               String label,
                               String sharing,
                               int    busnumber)
    {
        VirtualSCSISharing scsiSharing = VirtualSCSISharing.noSharing;
        if (StringUtils.equals(sharing, "noSharing")) {
            scsiSharing = VirtualSCSISharing.noSharing;
        } else if (StringUtils.equals(sharing, "physicalSharing")) {
            scsiSharing = VirtualSCSISharing.physicalSharing;
        } else if (StringUtils.equals(sharing, "virtualSharing")) {
            scsiSharing = VirtualSCSISharing.virtualSharing;
        }
        VirtualDeviceConfigSpec scsiSpec = new VirtualDeviceConfigSpec();
        int iKey = Integer.parseInt( StringUtils.isNotBlank(controllerKey) ? controllerKey : key );
        if (StringUtils.equals(type, "VirtualLsiLogicController")) {
            scsiSpec.setOperation(VirtualDeviceConfigSpecOperation.add);
            VirtualLsiLogicController scsiCtrl = new VirtualLsiLogicController();
            scsiCtrl.setKey(iKey);
            scsiCtrl.setBusNumber(busnumber);
            scsiCtrl.setSharedBus(scsiSharing);
            scsiSpec.setDevice(scsiCtrl);
        } else if (StringUtils.equals(type, "VirtualLsiLogicSASController")) {
            scsiSpec.setOperation(VirtualDeviceConfigSpecOperation.add);
            VirtualLsiLogicSASController scsiCtrl = new VirtualLsiLogicSASController();
            scsiCtrl.setKey(iKey);
            scsiCtrl.setBusNumber(busnumber);
            scsiCtrl.setSharedBus(scsiSharing);
            scsiSpec.setDevice(scsiCtrl);
        } else if (StringUtils.equals(type, "VirtualBusLogicController")) {
            scsiSpec.setOperation(VirtualDeviceConfigSpecOperation.add);
            VirtualBusLogicController scsiCtrl = new VirtualBusLogicController();
            scsiCtrl.setKey(iKey);
            scsiCtrl.setBusNumber(busnumber);
            scsiCtrl.setSharedBus(scsiSharing);
            scsiSpec.setDevice(scsiCtrl);
        } else if (StringUtils.equals(type, "ParaVirtualSCSIController")) {
            scsiSpec.setOperation(VirtualDeviceConfigSpecOperation.add);
            ParaVirtualSCSIController scsiCtrl = new ParaVirtualSCSIController();
            scsiCtrl.setKey(iKey);
            scsiCtrl.setBusNumber(busnumber);
            scsiCtrl.setSharedBus(scsiSharing);
            scsiSpec.setDevice(scsiCtrl);
        } else if (StringUtils.equals(type, "VirtualAHCIController")) {
            scsiSpec.setOperation(VirtualDeviceConfigSpecOperation.add);
            VirtualAHCIController sataCtrl = new VirtualAHCIController();
            sataCtrl.setKey(iKey);
            sataCtrl.setBusNumber(busnumber);
            scsiSpec.setDevice(sataCtrl);
        } else if (StringUtils.equals(type, "VirtualNVMEController")) {
            scsiSpec.setOperation(VirtualDeviceConfigSpecOperation.add);
            VirtualNVMEController sataCtrl = new VirtualNVMEController();
            sataCtrl.setKey(iKey);
            sataCtrl.setBusNumber(busnumber);
            scsiSpec.setDevice(sataCtrl);
        } else if (StringUtils.equals(type, "VirtualController")) {
            scsiSpec.setOperation(VirtualDeviceConfigSpecOperation.add);
            VirtualController scsiCtrl = new VirtualController();
            scsiCtrl.setKey(iKey);
            scsiCtrl.setBusNumber(busnumber);
            scsiSpec.setDevice(scsiCtrl);
        }
        return scsiSpec;
    }

    /*
     * Creates the spec to re-configure the network adapter with the given unit number,
     * or to add a new adapter of the given backing type if none exists yet.
     * Returns null if a new adapter is required but the backing type is unknown.
     */
    VirtualDeviceConfigSpec editNicSpec(int idx, String netKey, String netName, String nicName, String macAddress, int unitNumber,
            boolean wakeonlan, boolean allowGuestControl, boolean startConnected, String backingType, String addressType)
            throws VMException, ConnectionException, IOException
    {
        VirtualDeviceConfigSpec nicSpec = new VirtualDeviceConfigSpec();
        // The operation starts as edit and becomes add only when a new card has to be created
        // below.
        nicSpec.setOperation(VirtualDeviceConfigSpecOperation.edit);

        VirtualEthernetCard nic = null;

        // Check first if a network with specified key/unit number already exists for backup VM. If so re-configure that network. Otherwise
        // create a new one.
        if (getVM() != null && getVM().getConfig() != null && getVM().getConfig().getHardware() != null) {
            VirtualDevice[] devices = getVM().getConfig().getHardware().getDevice();
            if (ArrayUtils.isNotEmpty(devices)) {
                for (VirtualDevice device : devices) {
                    // Existing cards are matched by unit number alone, not by key or card type.
                    if (device instanceof VirtualEthernetCard && device.getUnitNumber() != null && device.getUnitNumber().intValue() == unitNumber) {
                        nic = (VirtualEthernetCard) device;
                        break;
                    }
                }
            }
        }

        if (nic == null) {
            this.sbcLogger.info("Network device with unit number {0} ({1}) does not yet exist for the VM. Create a new network device.", unitNumber, nicName);
            // The backing type is trimmed; a blank or unknown type leaves nic null and returns
            // null below.
            String type = StringUtils.isNotBlank(backingType) ? StringUtils.trim(backingType) : "";
            switch (type) {
            case "VirtualPCNet32":
                nic = new VirtualPCNet32();
                break;
            case "VirtualE1000":
                nic = new VirtualE1000();
                break;
            case "VirtualE1000e":
                nic = new VirtualE1000e();
                break;
            case "VirtualVmxnet":
                nic = new VirtualVmxnet();
                break;
            case "VirtualVmxnet2":
                nic = new VirtualVmxnet2();
                break;
            case "VirtualVmxnet3":
                nic = new VirtualVmxnet3();
                break;
            case "VirtualSriovEthernetCard":
                nic = new VirtualSriovEthernetCard();
                break;
            default:
                break;
            }

            if (nic == null) {
                return null;
            }

            // A new card gets key 4000 + idx unless netKey decodes as decimal or 0x-prefixed hex.
            int key = 4000 + idx;
            if (StringUtils.isNotBlank(netKey)) {
                try {
                    key = Integer.decode(netKey);
                } catch (NumberFormatException e) {
                    // Resort to default approach.
                }
            }

            nic.setKey(key);
            nic.setUnitNumber(unitNumber);
            // A new card always gets a network backing, so netName becomes its device name below;
            // an existing card keeps its backing, and only a network-type backing receives the
            // name.
            nic.setBacking(new VirtualEthernetCardNetworkBackingInfo());
            nicSpec.setOperation(VirtualDeviceConfigSpecOperation.add);
        } else {
            this.sbcLogger.info("Network device with unit number {0} ({1}) already exist for the VM. Re-configure the existing network device.", unitNumber, nicName);
        }

        if (nic.getBacking() instanceof VirtualEthernetCardNetworkBackingInfo && StringUtils.isNotBlank(netName)) {
            ((VirtualEthernetCardNetworkBackingInfo) (nic.getBacking())).setDeviceName(netName);
        }

        // Describe the new ethernet adapter
        com.vmware.vim25.deprecated.Description nicDesc = nic.getDeviceInfo() != null ? nic.getDeviceInfo() : new com.vmware.vim25.deprecated.Description();
        assert nicDesc != null;
        nicDesc.setLabel(nicName);
        nicDesc.setSummary(netName);
        nic.setDeviceInfo(nicDesc);
        nic.setAddressType(addressType);
        nic.setWakeOnLanEnabled(wakeonlan);

        String forceMacAddress = _map.get("forceMacAddress");
        // forceMacAddress "orig", or no forceMacAddress while replacing the original VM with a
        // known MAC, reuses the backup's MAC; any other non-blank value except "new" is itself
        // taken as the MAC; otherwise no MAC is set here. Setting a MAC switches the address type
        // to Manual, overriding addressType.
        boolean useOriginalMacAddress = (this.overwriteOriginalVM && StringUtils.isNotBlank(macAddress) && StringUtils.isBlank(forceMacAddress)) || StringUtils.equalsIgnoreCase(forceMacAddress, "orig");
        if (useOriginalMacAddress) {
            String m = verifyMacAddress(StringUtils.trim(macAddress));
            this.sbcLogger.info("Set network MAC address ''{0}'' from original VM.", m);
            nic.setMacAddress(m);
            nic.setAddressType("Manual");
        } else if (!useOriginalMacAddress && StringUtils.isNotBlank(forceMacAddress) && !StringUtils.equalsIgnoreCase(forceMacAddress, "new")) {
            String m = verifyMacAddress(StringUtils.trim(forceMacAddress));
            this.sbcLogger.info("Set network MAC address ''{0}''.", m);
            nic.setMacAddress(m);
            nic.setAddressType("Manual");
        } else  {
            this.sbcLogger.info("New MAC address is generated for the VM.");
        }

        VirtualDeviceConnectInfo connectable =
                nic.getConnectable() != null ? nic.getConnectable() : new VirtualDeviceConnectInfo();
        assert connectable != null;
        connectable.setAllowGuestControl(allowGuestControl);
        connectable.setStartConnected(startConnected);

        nic.setConnectable(connectable);

        nicSpec.setDevice(nic);

        this.sbcLogger.info("");
        this.sbcLogger.info("Network device properties:");
        this.sbcLogger.info("    Card type: {0}", nic.getClass().getSimpleName());
        this.sbcLogger.info("    Card key: {0}", nic.getKey());
        this.sbcLogger.info("    Unit number: {0}", nic.getUnitNumber());
        this.sbcLogger.info("    Name: {0}", nic.getDeviceInfo().getLabel());
        this.sbcLogger.info("    Summary: {0}", nic.getDeviceInfo().getSummary());
        this.sbcLogger.info("    Address type: {0}", nic.getAddressType());
        this.sbcLogger.info("    MAC address: {0}", nic.getMacAddress());
        this.sbcLogger.info("    Device name: {0}", nic.getBacking() instanceof VirtualEthernetCardNetworkBackingInfo ? ((VirtualEthernetCardNetworkBackingInfo) (nic.getBacking())).getDeviceName() : netName);
        this.sbcLogger.info("    Wake on LAN: {0}", Boolean.TRUE.equals(nic.getWakeOnLanEnabled()));
        this.sbcLogger.info("    Allow guest control: {0}", nic.getConnectable().isAllowGuestControl());
        this.sbcLogger.info("    Start connected: {0}", nic.getConnectable().isStartConnected());
        this.sbcLogger.info("");

        return nicSpec;
    }

    /**
     * Parses the text with the IPAddress library and returns its normalized string form; blank
     * input comes back unchanged, and an unparseable address throws a VMException without stack
     * trace.
     */
    private String verifyMacAddress(String macAddress) throws VMException {
        if (StringUtils.isNotBlank(macAddress)) {
            try {
                MACAddress m = new MACAddressString(macAddress).toAddress();
                return m.toAddressString().toNormalizedString();
            } catch (AddressStringException e) {
                VMException ex = new VMException("The specified MAC address '" + macAddress + "' is invalid. Cause: " + e.getMessage());
                ex.setSkipStackTrace(true);
                throw ex;
            }
        }
        return macAddress;
    }

    // -R <old vmdk path>==::==<new vmdk path>
    // returns "-R <vmdk path>,.."
    public List<String> createParameterR(List<String> vChangeVMDKPosition, String include)
            throws VMException, ConnectionException, IOException, ConfigurationException
    {
        markExcludedVMDK();
        List<String> lInclude = null;
        if (StringUtils.isNotBlank(include)) {
            lInclude = Arrays.asList(include.split(","));
        }

        List<String> retlist  = new ArrayList<String>();
        String       newVMName = _map.get("vm");
        boolean      urlVMMode = StringUtils.equals(_map.get("urlVMMode"), "1");

        VirtualMachine vm = getVM();
        if (vm == null) {
            throw new VMException("Virtual machine '" + newVMName + "' not found");
        }

        VirtualDisk disks[] = getVirtualDisc();
        Iterator<VDrive> it = getVMConfig().driveIterator();
        Map<Integer, String> mRelocation = new HashMap<Integer, String>();
        // The map is keyed by the position of the VM's target VMDK and looked up below with the
        // backup drive's position, which counts excluded drives too.
        mRelocation = createRelocationMap(disks, vChangeVMDKPosition);

        for (VirtualDisk disk : disks) {
            String path = getVMDKPathOfVirtualDisk(disk);
            // Independent disks are only reported with message 3993; their drives are skipped in
            // the loop below.
            if (isVMDKIndependent(disk)) {
                this.sbcLogger.infoL(SBCStrings.get("3993", path), "3993");
            }
        }
        int drivePos = -1;
        while (it.hasNext()) {
            drivePos++;
            VDrive drive = it.next();
            String reloc = mRelocation.get(drivePos);
            if (drive.exclude) {
                this.sbcLogger.info("Exclude restore data of VMDK (" + drive + ")");
                continue;
            }
            if (drive.diskmode.startsWith("independent")) {
                if (StringUtils.isNotBlank(reloc)) {
                    throw new VMException("Relocate VMDK '" + drive.getVMDK() + "' failed, VMDK is independent");
                }
                continue;
            }

            String oldPath = drive.getVMDK();
            // A relocation whose text starts with the drive's old path is emitted as it stands,
            // without looking up a disk.
            if (StringUtils.isNotEmpty(reloc) && reloc.startsWith(oldPath)) {
                retlist.add("-R");
                retlist.add(reloc);
                continue;
            }

            // In case multiple data points are created based on the same VMDK, the restored VMDK has a suffix.
            // In that case the single VMDK name without suffix has to be used to determine the newly created VMDK.
            if (oldPath.matches(".*-[0-9]{6}\\.vmdk$")) {
                // Example: "[ds] vm/disk-000001.vmdk" becomes "[ds] vm/disk.vmdk"; every dash
                // followed by six digits is removed.
                oldPath = oldPath.replaceAll("-[0-9]{6}", "");
            }

            String path = null;

            for (VirtualDisk disk : disks) {
                int cKey = Integer.parseInt(drive.controllerkey);
                int unitNumber = -1;
                // In addvmdk mode the disk is expected at the last unit handed out by
                // getFreeUnitNumber, the counter minus one, so counter 3 gives unit 2; otherwise
                // the backed-up unit number is used.
                if ((_map.get("recover") != null) && _map.get("recover").contains("addvmdk")) {
                    unitNumber = driveNumManager.getDriveNumByControllerKey(cKey) - 1;
                } else {
                    unitNumber = Integer.parseInt(drive.unitNumber);
                }

                if ((disk.getControllerKey() == cKey) && (disk.getUnitNumber() == unitNumber)) {
                    path = getVMDKRootPathOfVirtualDisk(disk);
                    driveNumManager.addVMDKPositionAtCurrentController(cKey);
                    break;
                }
            }

            // A drive whose controller key and unit number match no disk of the VM gets no entry.
            if ( ! StringUtils.isBlank(path) ) {
                if (CollectionUtils.isNotEmpty(lInclude)) {
                    // The include filter compares the suffix-stripped old path.
                    if ( ! CollectionUtils.containsAny(lInclude, oldPath) ) {
                        continue;
                    }
                }

                StringBuilder sb = new StringBuilder();
                // With urlVMMode set to "1" both sides are URL-encoded through VMUtilities before
                // being joined with "==::==".
                if (urlVMMode) {
                    oldPath = VMUtilities.parseVMDK(oldPath).buildUrlEncodedVMDK();
                    path = VMUtilities.parseVMDK(path).buildUrlEncodedVMDK();
                }
                sb.append(oldPath);
                sb.append("==::==");
                sb.append(path);
                retlist.add("-R");
                retlist.add(sb.toString());
            }
        }

        this.sbcLogger.info("Create sbc parameter '" + retlist + "'");
        return retlist;
    }

    /**
     * recovery of ovmdk requires a mapping between filename and VMDK position
     *
     * @param disks all stored files of VM, which need to be renamed
     * @param vChangeVMDKPosition - configuration information of VM at backup time
     *
     * @throws ConnectionException
     * @throws VMException
     * @throws IOException
     * @throws ConfigurationException
     */
    private Map<Integer, String> createRelocationMap(VirtualDisk[] disks, List<String> vChangeVMDKPosition) throws ConnectionException, VMException, IOException, ConfigurationException
    {
        // Each entry is split by VMUtilities.parseVMDK; the container's target name becomes the
        // left side and its source name the right side of the element "left==::==root(right)". The
        // right side, when it is exactly vmdk plus digits, selects the VM's VMDK at that position
        // and becomes the map key; entries without such a right side are logged but not stored.
        Map<Integer, String> retVal = new HashMap<Integer, String>();
        Iterator<String> it = vChangeVMDKPosition.iterator();
        // VMDK of the VM
        List<String> lVMDKofVM = getVMDKSinglePathes();
        while (it.hasNext()) {
            String data = it.next();
            VMUtilities.VMDKContainer container = VMUtilities.parseVMDK(data);
            String sourceVMDK = container.getTargetFullName();
            String targetVMDK = container.getSourceFullName();
            // A left side ending in vmdk plus digits is cut from "vmdk" onward and its digits
            // select a backup drive: "backup_vmdk1" gives position 1, replaced by the second
            // drive's path when at least two drives exist.
            if (sourceVMDK.toLowerCase().matches(".*vmdk[0-9]+")) {
                // reads position of VMDK at recovered data
                if (!sourceVMDK.startsWith("VMDK")) {
                    sourceVMDK = sourceVMDK.substring(sourceVMDK.toUpperCase().indexOf("VMDK"));
                }
                String drivePos = sourceVMDK.replaceAll("[^0-9]", "");
                int iDrivePos = Integer.parseInt(drivePos);
                if (getVMConfig() == null) {
                    throw new VMException("failed to get path of VMDK '" + iDrivePos + "' of parameter 'R' from config path, no config file found");
                }
                List<String> lVMDK = getVMConfig().getVMDK();
                int size = getVMConfig().getDriveCount();
                // An out-of-range position keeps the left side as it is and only logs.
                if (iDrivePos >= size) {
                    this.sbcLogger.info("No vmdk data exist at VMDK position '" + iDrivePos + "'");
                } else {
                    sourceVMDK = lVMDK.get(iDrivePos);
                }
            } else if (sourceVMDK.toLowerCase().matches("disk[0-9]+")) {
                // A left side of the form diskN, compared in lower case, is renamed vmdkN.
                sourceVMDK = sourceVMDK.toLowerCase().replaceFirst("disk", "vmdk");
            }
            Integer iDrivePos = null;
            if (targetVMDK.toLowerCase().matches("vmdk[0-9]+")) {
                String drivePos = targetVMDK.replaceAll("[^0-9]", "");
                iDrivePos = Integer.parseInt(drivePos);
                int size = lVMDKofVM.size();
                // A position past the VM's VMDK list logs all valid positions with their paths and
                // then throws.
                if (iDrivePos >= size) {
                    this.sbcLogger.info("VM has no VMDK at position '" + iDrivePos + "'");
                    // Valid VMDK pathes output to help the user choose a valid VMDK which has a target datastore
                    this.sbcLogger.info("Valid VMDK positions:");
                    Iterator<String> it2 = lVMDKofVM.iterator();
                    int i = 0;
                    while (it2.hasNext()) {
                        this.sbcLogger.info("[" + i++ + "] " + it2.next());
                    }
                    throw new VMException("VM has no VMDK at position '" + iDrivePos + "'");
                } else {
                    this.sbcLogger.info("Get VMDK path [" + iDrivePos + "] from VM");
                    targetVMDK = lVMDKofVM.get(iDrivePos);
                }
            }
            String elem = sourceVMDK + "==::==" + VMUtilities.toRootVMDK(targetVMDK);
            this.sbcLogger.info(elem);
            if (iDrivePos != null) {
                retVal.put(iDrivePos, elem);
            }
        }
        return retVal;
    }

    /**
     * parse configuration file and initialise the device configuration of the VM
     *
     * @param config
     * @throws ConfigurationException
     * @throws VMException
     */
    @SuppressWarnings("unused")
    private void parseXML(String config) throws ConfigurationException, VMException
    {
        // Turning delimiter parsing off keeps values that contain the list delimiter, such as
        // commas, as one value.
        XMLConfiguration xmlConfig = new XMLConfiguration();
        xmlConfig.setEncoding(StandardCharsets.UTF_8.name());
        xmlConfig.setDelimiterParsingDisabled(true);
        File f = new File(config);
        VMException e = null;
        if ( ! f.exists() ) {
            e = new VMException("File '" + config + "' does not exist");
        }
        if (f.length() == 0l) {
            e = new VMException("Size of file '" + config + "' is '0'");
        }

        if (e != null) {
            e.setSkipStackTrace(true);
            throw e;
        }

        this.sbcLogger.info("Parse configuration file");
        // If loading fails, the bytes are re-read, converted from ISO-8859-1 to UTF-8 and parsed
        // again; an empty file or a second failure rethrows the first exception.
        try {
            xmlConfig.load(f);
        }
        catch (ConfigurationException ex)
        {
            try
            {
                byte[] bytes = FileUtils.readFileToByteArray(f);
                if ( ArrayUtils.isEmpty(bytes)) throw ex;
                xmlConfig.load(new StringReader(UTF8Utils.convertToUTF8(bytes, StandardCharsets.ISO_8859_1)));
            }
            catch (ConfigurationException | IOException ex2)
            {
                throw ex;
            }
        }
        ConfigurationNode node = xmlConfig.getRootNode();
        assert node != null;
        assert node.getChildrenCount() > 0;
        this.sbcLogger.info("  Looking for 'vm' configuration section.");
        // Only the first vm element is read; without one the method returns before vmConfig is
        // created, so getVMConfig returns null.
        List<ConfigurationNode> children = node.getChildren("vm");
        if (CollectionUtils.isEmpty(children) || children.get(0) == null ) {
            return;
        }
        assert CollectionUtils.isNotEmpty(children);
        ConfigurationNode vmNode = children.get(0);
         assert vmNode != null;
        this.sbcLogger.info("  Found 'vm' configuration section.");
        String vmName = "";
        children = vmNode.getChildren("name");
        if (CollectionUtils.isNotEmpty(children)) {
            vmName = (String) children.get(0).getValue();
        }
        this.sbcLogger.info("  Name: " + vmName);
        String template = "";
        children = vmNode.getChildren("template");
        if (CollectionUtils.isNotEmpty(children)) {
            template = (String) children.get(0).getValue();
        }
        String uuid = "";
        children = vmNode.getChildren("uuid_bios");
        if (CollectionUtils.isNotEmpty(children)) {
            uuid = (String) children.get(0).getValue();
        }
        this.sbcLogger.info("  UUID: " + uuid);
        // tags, attributes, crypto and devices are children of the root, while name, template,
        // uuid_bios, vapp_config_enabled, ctk_enabled, firmware and extras sit under the vm
        // element.
        children = node.getChildren("tags");
        if (CollectionUtils.isNotEmpty(children)) {
            this.tagNodes = children.get(0).getChildren("tag");
        }
        children = node.getChildren("attributes");
        if (CollectionUtils.isNotEmpty(children)) {
            this.customAttributeNodes = children.get(0).getChildren("attribute");
        }
        children = vmNode.getChildren("vapp_config_enabled");
        if (CollectionUtils.isNotEmpty(children)) {
            String value = (String) children.get(0).getValue();
            if (StringUtils.isNotBlank(value)) {
                this.vappConfigEnabled = Boolean.parseBoolean(value);
            }
        }
        this.sbcLogger.info("  VApp configuration enabled: " + this.vappConfigEnabled);

        // ctk_enabled, the crypto IDs and firmware are written into the parameter map;
        // restoreVirtualMachineOptions later reads firmware and the crypto IDs from there.
        children = vmNode.getChildren("ctk_enabled");
        if (CollectionUtils.isNotEmpty(children)) {
            _map.put("ctk_enabled", (String) children.get(0).getValue());
        }
        this.sbcLogger.info("  CBT enabled: " + _map.get("ctk_enabled"));

        children = node.getChildren("crypto");
        if (CollectionUtils.isNotEmpty(children)) {
            List<ConfigurationNode> subChildren = children.get(0).getChildren("keyId");
            if (CollectionUtils.isNotEmpty(subChildren)) {
                _map.put("crypto.keyId", (String) subChildren.get(0).getValue());
            }
            subChildren = children.get(0).getChildren("providerId");
            if (CollectionUtils.isNotEmpty(subChildren)) {
                _map.put("crypto.providerId", (String) subChildren.get(0).getValue());
            }
            this.sbcLogger.info("  Crypto Key ID: " + _map.get("crypto.keyId"));
            this.sbcLogger.info("  Crypto Provider ID: " + _map.get("crypto.providerId"));
        }

        children = vmNode.getChildren("firmware");
        if (CollectionUtils.isNotEmpty(children)) {
            _map.put("firmware", (String) children.get(0).getValue());
        }
        this.sbcLogger.info("  Firmware: " + _map.get("firmware"));

        // vmConfig must be assigned before extras and devices are read, because they are added
        // through getVMConfig, which would call parseXML again while vmConfig is still null.
        vmConfig = new DeviceConfig(template, uuid);

        children = vmNode.getChildren("extras");
        if (CollectionUtils.isNotEmpty(children)) {
            List<ConfigurationNode> extraNodes = children.get(0).getChildren();
            if (CollectionUtils.isNotEmpty(extraNodes)) {
                // Every child element of extras becomes one extra option, named by the element and
                // valued by its content.
                extraNodes.forEach(o -> vmConfig.addExtraOption(o.getName(), o.getValue()));
            }
        }

        children = node.getChildren("devices");
        if (CollectionUtils.isNotEmpty(children)) {

            ConfigurationNode devices = children.get(0);
            // iterate over devices
            for (int i = 0; i < devices.getChildrenCount(); i++) {
                ConfigurationNode device = devices.getChild(i);

                String name = device.getName();
                // Disk elements are read partly by position: children 0 and 1 are only logged and
                // child 2 must be the backing node holding class, path, datastore, diskmode,
                // label, key and controllerkey. capacity_in_kb is required; a missing or
                // non-numeric value fails in Long.parseLong.
                if ( name.startsWith("virtualdisk")) {
                    String val = String.format("%s: %s=%s, %s=%s", device.getName(), device.getChild(0).getName(), device.getChild(0).getValue(), device.getChild(1).getName(),
                            device.getChild(1).getValue());
                    this.sbcLogger.info(val);
                    String unitNumber = getChildValue(device, "unit_number");

                    String capacityInKB = getChildValue(device, "capacity_in_kb");

                    ConfigurationNode backingNode = device.getChild(2);
                    String backingType = getChildValue(backingNode, "class");
                    String path = getChildValue(backingNode, "path");
                    String datastore = getChildValue(backingNode, "datastore");
                    String diskmode = getChildValue(backingNode, "diskmode");
                    String label = getChildValue(backingNode, "label");
                    String key = getChildValue(backingNode, "key");
                    String controllerkey = getChildValue(backingNode, "controllerkey");
                    String compatibilityMode = null;
                    String lunuuid    = null;
                    String deviceName = null;

                    Boolean eagerlyScrub = null;
                    Boolean thinProvisioned = null;

                    // Raw device mapping backings also carry compatibility mode, LUN UUID and
                    // device name; flat backings carry the provisioning flags, which stay null
                    // when the element is absent.
                    if (StringUtils.equals(backingType, "VirtualDiskRawDiskMappingVer1BackingInfo")) {
                        compatibilityMode = getChildValue(backingNode, "compatibility_mode");
                        lunuuid = getChildValue(backingNode, "lunuuid");
                        deviceName = getChildValue(backingNode, "devicename");
                    } else if (StringUtils.equals(backingType, "VirtualDiskFlatVer2BackingInfo")) {
                        if(getChildValue(backingNode, "eagerlyScrub")!=null)
                            eagerlyScrub = getChildValue(backingNode, "eagerlyScrub").equals("true");
                        if(getChildValue(backingNode, "thinProvisioned")!=null)
                            thinProvisioned = getChildValue(backingNode, "thinProvisioned").equals("true");
                    }

                    capacityInKB = capacityInKB.replaceAll("![0-9]", "");
                    getVMConfig().addDrive(unitNumber, backingType, key, path, datastore, diskmode, label, Long.parseLong(capacityInKB), controllerkey, compatibilityMode, lunuuid, deviceName, eagerlyScrub, thinProvisioned);
                    continue;
                }
                // <network0>
                // <class>VirtualVmxnet3</class>
                // <label>Network adapter 1</label>
                // <summary>VM Network</summary>
                // <key>4000</key><unit_number>0</unit_number><wake_on_lan_enabled>true</wake_on_lan_enabled><allow_guest_control>true</allow_guest_control><start_connected>true</start_connected><mac_address>00:50:56:a6:c1:23</mac_address>
                // <address_type>manual</address_type></network0>
                if (StringUtils.startsWith(name, "network")) {
                    String backingType = getChildValue(device, "class");
                    String nicName = getChildValue(device, "label");
                    String netName = getChildValue(device, "summary");
                    String key = getChildValue(device, "key");
                    String controllerkey = getChildValue(device, "controllerkey");
                    // A missing or unparseable unit number falls back to 0; absent boolean
                    // elements parse as false.
                    int iUnitNumber = 0;
                    try {
                        iUnitNumber = Integer.parseInt(getChildValue(device, "unit_number"));
                    } catch (NumberFormatException ee) {
                    }
                    String wakeonlan = getChildValue(device, "wake_on_lan_enabled");
                    String allowGuestControl = getChildValue(device, "allow_guest_control");
                    String startConnected = getChildValue(device, "start_connected");
                    String macaddress = getChildValue(device, "mac_address");
                    String addresstype = getChildValue(device, "address_type");
                    String portgroup = getChildValue(device, "portgroup");
                    getVMConfig().addNetwork(backingType, netName, nicName, key, controllerkey, iUnitNumber, Boolean.parseBoolean(wakeonlan),
                            Boolean.parseBoolean(allowGuestControl) , Boolean.parseBoolean(startConnected), macaddress, addresstype, portgroup);
                    continue;
                }

                // <controller0>
                // <type>VirtualLsiLogicController</type>
                // <key>1000</key>
                // <controllerKey>0</controllerKey>
                // <scsi_ctlr_unit_number>0</scsi_ctlr_unit_number>
                // <unit_number>0</unit_number>
                // <label>SCSI controller 0</label>
                // <summary>LSI Logic</summary>
                // <busnumber>0</busnumber>
                // <sharing>noSharing</sharing>
                // </controller0>
                if (StringUtils.startsWith(name, "controller")) {

                    // Controller children are read strictly by position in the order of the sample
                    // above; an element with fewer than nine children or a non-numeric busnumber
                    // fails the parse.
                    String type = (String) device.getChild(0).getValue();
                    String key = (String) device.getChild(1).getValue(); // actual key of controller
                    String controllerKey = (String) device.getChild(2).getValue();
                    String scsi_ctlr_unit_number = (String) device.getChild(3).getValue();
                    String unit_number = (String) device.getChild(4).getValue();
                    String label = (String) device.getChild(5).getValue();
                    String summary = (String) device.getChild(6).getValue();
                    String busnumber = (String) device.getChild(7).getValue();
                    String sharing = (String) device.getChild(8).getValue();
                    int iBusnumber = Integer.parseInt(busnumber);
                    getVMConfig().addController(type, controllerKey, key, scsi_ctlr_unit_number, unit_number, label, summary, sharing, iBusnumber);
                    continue;
                }

                // <crypto0>
                // <class>VirtualTPM</class>
                // <label>Trusted platform module</label>
                // <summary>Trusted platform module</summary>
                // <key>11006</key>
                // </crypto0>
                if (StringUtils.startsWith(name, "crypto")) {
                    String type = getChildValue(device, "class");
                    String key = getChildValue(device, "key");
                    String label = getChildValue(device, "label");
                    String summary = getChildValue(device, "summary");
                    // Each non-blank value under csr/values and crt/values is Base64-decoded, and
                    // decodings that come out empty are dropped.
                    List<byte[]> csr = new ArrayList<>();
                    List<ConfigurationNode> subChildren = device.getChildren("csr");
                    if (CollectionUtils.isNotEmpty(subChildren)) {
                        subChildren = subChildren.get(0).getChildren("values");
                        if (CollectionUtils.isNotEmpty(subChildren)) {
                            for (ConfigurationNode valueNode : subChildren.get(0).getChildren()) {
                                Object value = valueNode.getValue();
                                if (value instanceof String && StringUtils.isNotBlank((String) value)) {
                                    byte[] b = Base64.decodeBase64((String) value);
                                    if (ArrayUtils.isNotEmpty(b)) {
                                        csr.add(b);
                                    }
                                }
                            }
                        }
                    }
                    List<byte[]> crt = new ArrayList<>();
                    subChildren = device.getChildren("crt");
                    if (CollectionUtils.isNotEmpty(subChildren)) {
                        subChildren = subChildren.get(0).getChildren("values");
                        if (CollectionUtils.isNotEmpty(subChildren)) {
                            for (ConfigurationNode valueNode : subChildren.get(0).getChildren()) {
                                Object value = valueNode.getValue();
                                if (value instanceof String && StringUtils.isNotBlank((String) value)) {
                                    byte[] b = Base64.decodeBase64((String) value);
                                    if (ArrayUtils.isNotEmpty(b)) {
                                        crt.add(b);
                                    }
                                }
                            }
                        }
                    }
                    // Crypto devices are only recorded here; createInternalDevices later restores
                    // those of type VirtualTPM.
                    getVMConfig().addCryptoDevice(type, key, label, summary, csr, crt);
                }
            }
        }
    }

    /**
     * Returns the value of the first child with the given name, or null when the node or the child
     * is missing.
     */
    private String getChildValue(ConfigurationNode xmlNode, String elem)
    {
        String retVal = null;
        if (xmlNode != null) {
            List<ConfigurationNode> children = xmlNode.getChildren(elem);
            if (CollectionUtils.isNotEmpty(children) && children.get(0) != null) {
                retVal = (String) children.get(0).getValue();
            }
        }
        return retVal;
    }

    /**
     * This method returns the index of the datastore with the given name at the host.
     *
     * @param datastore
     *            name of datastore
     * @param host
     * @return index of the datastore, -1 if not found
     */
    private static int getDataStoreIdByName(String datastore, HostSystem host) throws RemoteException
    {
        Datastore[] datastores = ( host != null) ? host.getDatastores() : null;
        if (ArrayUtils.isNotEmpty(datastores)) {
            for (int i = 0; i < datastores.length; i++) {
                String name = datastores[i].getName();
                StringTokenizer st = new StringTokenizer(name, " ");
                String simplename = st.nextToken();
                if (simplename.equals(datastore) || name.equals(datastore)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * An exact inventory search below the host comes first; only when it finds nothing does the
     * same first-word rule as getDataStoreIdByName apply to the host's datastores.
     */
    private static Datastore getDataStoreByName(String datastore, HostSystem host) throws RemoteException
    {
        InventoryNavigator in = new InventoryNavigator(host);
        Datastore retVal = (Datastore)in.searchManagedEntity("Datastore", datastore);
        if (retVal != null) {
            return retVal;
        }

        Datastore[] datastores = ( host != null) ? host.getDatastores() : null;
        if (ArrayUtils.isNotEmpty(datastores)) {
            for (Datastore datastore2 : datastores) {
                String name = datastore2.getName();
                StringTokenizer st = new StringTokenizer(name, " ");
                String simplename = st.nextToken();
                if (simplename.equals(datastore) || name.equals(datastore)) {
                    return datastore2;
                }
            }
        }
        return null;

    }

    /**
     * Sums the sizes of all file items of an import result and logs each item; a result without
     * file items gives 0.
     */
    public long addTotalBytes(OvfCreateImportSpecResult ovfImportResult)
    {
        OvfFileItem[] fileItemArr = ovfImportResult.getFileItem();
        long total = 0;
        if (fileItemArr != null) {
            for (OvfFileItem fi : fileItemArr) {
                printOvfFileItem(fi);
                total += fi.getSize();
            }
        }
        return total;
    }

    /**
     * Lines are joined again with "\n", so CR-LF endings become LF and a non-empty result always
     * ends with a newline.
     */
    private String readOvfContent(String ovfFilePath, boolean printContent) throws IOException
    {
        StringBuilder strContent = new StringBuilder();
        try (
            BufferedReader in = new BufferedReader(new InputStreamReader( new FileInputStream(ovfFilePath), StandardCharsets.UTF_8));
        ) {
            String lineStr;
            if (printContent) {
                this.sbcLogger.info("Display content of OVF file: '" + ovfFilePath + "'");
            }
            while ((lineStr = in.readLine()) != null) {
                strContent.append(lineStr).append("\n");
                if (printContent) {
                    this.sbcLogger.info("> " + lineStr);
                }
            }
        }
        if (printContent) {
            this.sbcLogger.info("*** end of OVF file ***");
        }

        return strContent.toString();
    }

    private void printHttpNfcLeaseInfo(HttpNfcLeaseInfo info)
    {
        this.sbcLogger.info("================ HttpNfcLeaseInfo ================");
        HttpNfcLeaseDeviceUrl[] deviceUrlArr = info.getDeviceUrl();
        if ((info.getDeviceUrl() != null) && (info.getDeviceUrl().length > 0)) {
            for (HttpNfcLeaseDeviceUrl durl : deviceUrlArr) {
                this.sbcLogger.info("Device URL Import Key: " + durl.getImportKey());
                this.sbcLogger.info("Device URL Key: " + durl.getKey());
                this.sbcLogger.info("Device URL : " + durl.getUrl());
                this.sbcLogger.info("Updated device URL: " + durl.getUrl());
            }
        }
        this.sbcLogger.info("Lease Timeout: " + info.getLeaseTimeout());
        this.sbcLogger.info("Total Disk capacity: " + info.getTotalDiskCapacityInKB());
        this.sbcLogger.info("==================================================");
    }

    private void printOvfFileItem(OvfFileItem fi)
    {
        this.sbcLogger.info("================ OvfFileItem ================");
        this.sbcLogger.info("chunkSize: " + fi.getChunkSize());
        this.sbcLogger.info("create: " + fi.isCreate());
        this.sbcLogger.info("deviceId: " + fi.getDeviceId());
        this.sbcLogger.info("path: " + fi.getPath());
        this.sbcLogger.info("size: " + fi.getSize());
        this.sbcLogger.info("==============================================");

    }

    /**
     * Returns the name of the first datastore of the VM whose free space, in bytes, exceeds size;
     * null when none does.
     */
    static String getFreeDatastoreName(VirtualMachine vm, int size) throws Exception
    {
        String dsName = null;
        Datastore[] datastores = vm.getDatastores();
        for (Datastore datastore : datastores) {
            DatastoreSummary ds = datastore.getSummary();
            if (ds.getFreeSpace() > size) {
                dsName = ds.getName();
                break;
            }
        }
        return dsName;
    }

    /**
     * The older form (the start VMAccess): action ActionAttach.ATTACH attaches, DETACH detaches,
     * as VMAccessImpl does through attachVMDK and detachVMDK.
     */
    public void manageVMDK(Vector<String> vAttachVMDK, int action, boolean persistent) throws Exception {
        if (action == ActionAttach.DETACH) {
            detachVMDK(vAttachVMDK, persistent, false);
        } else {
            attachVMDK(vAttachVMDK, persistent);
        }
    }

    /**
     * The list holds command-line style arguments. A single element means no disk was named, so
     * every disk except the VM's first is appended as "-R", path pairs, extending the caller's
     * list in place. A "[datastore]" entry detaches all disks on that datastore and ends
     * processing of further entries; other entries are detached by path, and an unknown disk
     * throws. quiet turns a missing VM into a warning.
     */
    public void detachVMDK(List<String> vAttachVMDK, boolean persistent, boolean quiet)
            throws VMException, ConnectionException, IOException
    {
        String  actionString = "detach";
        VirtualMachine vm = getVM();
        if (vm == null) {
            String message = "VM '" + getVMNameFromParams() + "' does not exist.";
            if (quiet) {
                this.sbcLogger.warn(message);
                return;
            } else {
                throw new VMException(message);
            }
        }
        Vector<String> vmdkPaths = getVMDKPathes();
        boolean noVmdkGiven = (1 == vAttachVMDK.size());
        if (noVmdkGiven) {
            // only -e is set, now search all VMDK to detach
            Iterator<String> it = vmdkPaths.iterator();
            // control vmdk, which will be not detached
            if (it.hasNext()) {
                it.next();
            }
            while (it.hasNext()) {
                String vmdk = it.next();
                vAttachVMDK.add("-R");
                vAttachVMDK.add(vmdk);
            }
        }
        Iterator<String> it = vAttachVMDK.iterator();
        VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();
        Vector<VirtualDeviceConfigSpec> vSpecs = new Vector<VirtualDeviceConfigSpec>();
        initDriveNumManager();
        while (it.hasNext()) {
            String vmdk = it.next();
            // The original single element and the "-R" markers name no disk.
            if (noVmdkGiven || "-R".equals(vmdk)) {
                noVmdkGiven = false;
                continue;
            }
            // String.matches needs the whole entry to be a bracketed name, so "[ds]" matches while
            // "[ds] vm/disk.vmdk" does not.
            if ( ! vmdk.matches("^\\[.*\\]")) {
                VirtualDeviceConfigSpec vmdkSpec = createDetachDiskSpecFromFile(vmdk);
                vSpecs.addElement(vmdkSpec);
            } else {
                // vmdk is a datastore - all VMDK, which are placed on this datastore, will be detached
                String ds = vmdk.substring(1, vmdk.indexOf("]"));
                Vector<String> vVmdkOfDS = getVmVMDKDependsOnDS(ds);
                Iterator<String> it2 = vVmdkOfDS.iterator();
                this.sbcLogger.info("Detach all VMDK of VM '" + _vmname + "', which are on datastore '" + ds + "'");
                while (it2.hasNext()) {
                    String vmdkOfDS = it2.next();
                    VirtualDeviceConfigSpec vmdkSpec = createDetachDiskSpecFromFile(vmdkOfDS);
                    vSpecs.addElement(vmdkSpec);
                }
                break;
            }
        }
        VirtualDeviceConfigSpec[] specs = vSpecs.toArray(new VirtualDeviceConfigSpec[0]);
        vmConfigSpec.setDeviceChange(specs);
        // Without specs the method only logs and returns; a failed task is logged rather than
        // thrown, and InvalidRequest propagates.
        if (specs.length == 0) {
            this.sbcLogger.info("No VMDK specification found, stop action '" + actionString + " VMDK'");
            return;
        }
        this.sbcLogger.info("Start action '" + actionString + " VMDK'");
        try {
            Task task = vm.reconfigVM_Task(vmConfigSpec);
            String status = task.waitForMe();
            if (status.equals(TaskInfoState.success.name())) {
                this.sbcLogger.info("Action '" + actionString + " VMDK' completed successfully");
            } else {
                this.sbcLogger.info("Action '" + actionString + " VMDK' failed");
            }
        } catch (InvalidRequest e) {
            throw e;
        }
    }

    // attach list of VMDK to VM
    public void attachVMDK(List<String> vAttachVMDK, boolean persistent)
            throws VMException,
            ConnectionException,
            IOException
    {
        // Adds each entry ending in ".vmdk" that is not already among the VM's disks. A controller
        // added when a SCSI controller runs out of units is passed on, so later disks in the same
        // run go on it. virtualDiskNumber offsets device keys within one reconfiguration.
        int     action       = ImportLocalOvfVApp.ActionAttach.ATTACH;
        String  actionString = "attach";
        VirtualMachine vm = getVM();
        if (vm == null) {
            VMException e = new VMException("VM '" + getVMNameFromParams() + "' does not exist");
            e.setSkipStackTrace(true);
            throw e;
        }
        Vector<String> vmdkPaths = getVMDKPathes();
        if (1 == vAttachVMDK.size()) {
            // only -e is set, now search all VMDK of the VM
            Iterator<String> it = vmdkPaths.iterator();
            // skip the first vmdk
            if (it.hasNext()) {
                it.next();
            }
            while (it.hasNext()) {
                String vmdk = it.next();
                vAttachVMDK.add("-R");
                vAttachVMDK.add(vmdk);
            }
        }
        Iterator<String> it = vAttachVMDK.iterator();
        VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();
        List<VirtualDeviceConfigSpec> vSpecs = new ArrayList<>();
        int virtualDiskNumber = 0;
        initDriveNumManager();
        VirtualController controller = null;
        while (it.hasNext()) {
            String vmdk = it.next();
            // Paths already on the VM are skipped, and entries not ending in ".vmdk", such as "-R"
            // markers, are ignored.
            if (vmdkPaths.contains(vmdk)) {
                this.sbcLogger.info("Skip VMDK '"+ vmdk + "', already exist at VM");
                continue;
            }
            if (vmdk.endsWith(".vmdk") ) {
                List<VirtualDeviceConfigSpec> specs = createAttachDiskSpecFromFile(controller, vmdk, action, virtualDiskNumber++, persistent);
                if (CollectionUtils.isNotEmpty(specs)) {
                    // The first controller spec in the result, if any, becomes the controller used
                    // for the next disk.
                    Optional<VirtualDeviceConfigSpec> spec = specs.stream().filter(s -> s != null).filter(d -> d.getDevice() instanceof VirtualController).findFirst();
                    if ( spec.isPresent()) {
                        controller = (VirtualController)spec.get().getDevice();
                    }
                    vSpecs.addAll(specs);
                }
            }
        }
        VirtualDeviceConfigSpec[] specs = vSpecs.toArray(new VirtualDeviceConfigSpec[0]);
        vmConfigSpec.setDeviceChange(specs);
        if (specs.length == 0) {
            this.sbcLogger.info("No VMDK specification found, stop action '" + actionString + " VMDK'");
            return;
        }
        this.sbcLogger.info("Start action '" + actionString + " VMDK'");
        try {
            Task task = vm.reconfigVM_Task(vmConfigSpec);
            String status = task.waitForMe();
            if (status.equals(TaskInfoState.success.name())) {
                this.sbcLogger.info("Action '" + actionString + " VMDK' completed successfully");
            } else {
                this.sbcLogger.info("Action '" + actionString + " VMDK' failed");
            }
        } catch (InvalidRequest e) {
            throw e;
        }
    }

    /**
     * get all VMDK pathes of virtual disks, mounted to VM
     *
     * @return
     * @throws VMException
     * @throws ConnectionException
     * @throws IOException
     */
    private Vector<String> getVMDKPathes()
            throws VMException,
            ConnectionException,
            IOException
    {
        VirtualDisk disks[] = getVirtualDisc();
        Vector<String> vVMDKPathes = new Vector<String>();
        for (VirtualDisk disk : disks) {
            vVMDKPathes.addElement(getVMDKRootPathOfVirtualDisk(disk));
        }
        return vVMDKPathes;
    }

    /**
     * get all VMDK pathes of virtual disks, mounted to VM, which are placed on the given datastore
     *
     * @param ds
     *            of interests
     * @return
     * @throws VMException
     * @throws ConnectionException
     * @throws IOException
     */
    private Vector<String> getVmVMDKDependsOnDS(String ds) throws VMException, ConnectionException, IOException
    {
        Vector<String> vRetval = new Vector<String>();

        VirtualDisk disks[] = getVirtualDisc();

        for (VirtualDisk disk : disks) {
            String root  = getVMDKRootPathOfVirtualDisk(disk);
            String path  = getVMDKPathOfVirtualDisk(disk);
            String dsOfVMDK = VMUtilities.parseVMDK(root).getTargetDatastore();
            if (dsOfVMDK.equals(ds)) {
                vRetval.add(path);
            }
        }

        return vRetval;
    }

    /**
     *
     * @param vmdk
     * @param action
     *            (0 - attach, 1 - detach)
     * @param persistent
     *            in case of attach VMDK - persistent or independent_nonpersistent
     * @return
     * @throws RemoteException
     * @throws VMException
     * @throws InvalidProperty
     * @throws RuntimeFault
     * @throws VMException
     * @throws ConnectionException
     * @throws IOException
     */
    private List<VirtualDeviceConfigSpec> createAttachDiskSpecFromFile(VirtualController previousController, String vmdk, int action, int virtualDiskNumber, boolean persistent)
            throws InvalidProperty,
            RuntimeFault,
            ConnectionException,
            RemoteException,
            VMException,
            IOException
    {
        List<VirtualDeviceConfigSpec> specs = new ArrayList<>();
        VirtualDeviceConfigSpec diskSpec = new VirtualDeviceConfigSpec();
        String diskmode = null;
        if (action == ImportLocalOvfVApp.ActionAttach.ATTACH) {
            diskSpec.setOperation(VirtualDeviceConfigSpecOperation.add);
            VirtualDisk vd = new VirtualDisk();
            vd.setCapacityInKB(-1L);
            VirtualDevice[] devices = getVirtualDevicesDependsOnCurrentSnapshot();
            VirtualController controller = previousController;
            if ( controller == null ) {
                controller = getController(devices);
            }
            // generateKey returns the lowest free key from 4000 among the current devices and does
            // not see specs pending in this reconfiguration, so the disk's index in the batch is
            // added: with 4000 in use, the first disk gets 4001 and the second 4002.
            int key = generateKey(devices);
            key += virtualDiskNumber;
            // Without a chosen controller the key comes from generateControllerKey, and its -1
            // result aborts the attach.
            int cKey = controller != null ? controller.getKey() : generateControllerKey(devices);
            // Stop further processing if no valid controller has been found.
            if (cKey == -1) {
                VMException vme = new VMException("Failed to attach data store via NFS for sandbox restore or instant recovery. The virtual machine has no SCSI/AHCI controller configured to connect the NFS data store too. Please re-configure the virtual machine to enable sandbox restore or instant recovery.");
                vme.setSkipStackTrace(true);
                throw vme;
            }
            vd.setControllerKey(cKey);
            vd.setKey(key);
            int unitNumber =  getFreeUnitNumber(cKey);
            // A SCSI controller holds units 0 to 15; past that a new controller of the same type
            // and bus number is added under the next free controller key, and the disk goes on it
            // at unit 0.
            if ( controller instanceof VirtualSCSIController && unitNumber > 15) {
                int newControllerKey = getFreeControllerKey(devices, cKey);
                String summary = controller.getDeviceInfo() != null ? controller.getDeviceInfo().getSummary() : null;
                String label = controller.getDeviceInfo() != null ? controller.getDeviceInfo().getLabel() : null;
                String sharing = ((VirtualSCSIController)controller).getSharedBus() != null ? ((VirtualSCSIController)controller).getSharedBus().name() : null;
                VirtualDeviceConfigSpec controllerSpec = createControllerSpec(null, controller.getDynamicType(), Integer.toString(newControllerKey), summary, label, sharing, controller.getBusNumber());
                if ( controllerSpec != null) {
                    specs.add(controllerSpec);
                    vd.setControllerKey(newControllerKey);
                    unitNumber = 0;
                    // Recording unit 0 stores 1 for the new controller, so the next disk placed on
                    // it gets unit 1.
                    driveNumManager.addDrive(newControllerKey, unitNumber);
                }
            }
            vd.setUnitNumber(unitNumber);
            diskSpec.setDevice(vd);

            VirtualDiskFlatVer2BackingInfo rawDiskfileBacking = new VirtualDiskFlatVer2BackingInfo();
            // A non-persistent attach uses independent_nonpersistent mode, whose changes are
            // discarded when the VM powers off.
            if (persistent) {
                diskmode = "persistent";
            } else {
                diskmode = VirtualDiskMode.independent_nonpersistent.name();
            }
            rawDiskfileBacking.setDiskMode(diskmode);
            rawDiskfileBacking.setFileName(vmdk);
            vd.setBacking(rawDiskfileBacking);

            this.sbcLogger.info("Create 'VirtualDeviceConfigSpec': vmdk=" + vmdk + ",key=" + key + ",controllerKey=" + cKey + ",unitNumber=" + unitNumber + "',diskmode=" + diskmode + "'");
        }
        // For a detach action the spec goes back without operation or device.
        specs.add(diskSpec);
        return specs;
    }

    /**
     *
     * @param vmdk
     *            path of the virtual disk to detach
     * @return
     * @throws VMException
     * @throws ConnectionException
     * @throws IOException
     */
    private VirtualDeviceConfigSpec createDetachDiskSpecFromFile(String vmdk)
            throws ConnectionException,
            VMException,
            IOException
    {
        // A remove spec carrying the VM's own disk object; no file operation is set, so only the
        // device is removed and the VMDK file stays. An unknown path throws without stack trace.
        VirtualDeviceConfigSpec diskSpec = new VirtualDeviceConfigSpec();
        diskSpec.setOperation(VirtualDeviceConfigSpecOperation.remove);
        VirtualDisk disk = getVMDKByPath(vmdk);
        if (disk == null) {
            VMException e = new VMException("Virtual disk '" + vmdk + "' does not exist");
            e.setSkipStackTrace(true);
            throw e;
        }
        diskSpec.setDevice(disk);
        this.sbcLogger
                .info("Create 'VirtualDeviceConfigSpec': vmdk=" + vmdk + ",key=" + disk.getKey() + ",controllerKey=" + disk.getControllerKey() + ",unitNumber=" + disk.getUnitNumber() + "'");
        return diskSpec;
    }

    /**
     * The scan restarts after each hit, so the result is the lowest key from 4000 upward that no
     * device uses: with 4000 and 4001 taken, 4002.
     */
    private int generateKey(VirtualDevice[] devices)
    {
        int key = 4000;
        boolean freeKeyFound = false;
        while (!freeKeyFound) {
            boolean stopSearch = true;
            for (VirtualDevice device : devices) {
                if (device.getKey() == key) {
                    key++;
                    stopSearch = false;
                    break;
                }
            }
            if (stopSearch) {
                freeKeyFound = true;
            }
        }
        return key;
    }

    /**
     * Returns the key of the first device in list order that is a SCSI or AHCI controller or has a
     * key below 1; -1 when none qualifies, which createAttachDiskSpecFromFile reports as a missing
     * controller.
     */
    private int generateControllerKey(VirtualDevice[] devices)
    {
        for (VirtualDevice device : devices) {
            if (device instanceof VirtualSCSIController) {
                return device.getKey();
            }
            if (device instanceof  VirtualAHCIController) {
                return device.getKey();
            }
            if (device.getKey() < 1)
                return device.getKey();
        }
        return -1;
    }

    /**
     * Returns the first SCSI or AHCI controller among the devices, or null when there is none or
     * the array is empty.
     */
    private VirtualController getController(VirtualDevice[] devices) {
        Optional<VirtualDevice> controller = Optional.ofNullable(null);
        if (ArrayUtils.isNotEmpty(devices)) {
            controller = Stream.of(devices).filter(d -> (d instanceof VirtualSCSIController) || (d instanceof VirtualAHCIController)).findFirst();
        }
        return controller.isPresent() ? (VirtualController) controller.get() : null;
    }

    /**
     * Makes sure a SCSI controller exists, then reconfigures the VM with its current file info,
     * the snapshot directory set to its current value, and snapshot.redoNotWithParent=true. A
     * FileNotFound fault and any non-success status are only logged.
     */
    public void changeSnapshotIdFromVMX() throws VMException, ConnectionException, IOException
    {

        if ( ! checkIfVMHasSCSIController() ) {
            throw new VMException("VM has no SCSI controller and create SCSI controller failed");
        }
        VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();

        VMUtilities.logAsHeadLine("Changing location of snapshot files");
        String vmxDirectory = getVM().getConfig().getFiles().getSnapshotDirectory();
        this.sbcLogger.info("Set path of snapshot location to '" + vmxDirectory + "'");

        OptionValue optionValueRedoNotWithParent = new OptionValue();
        this.sbcLogger.info("add entry to VMX: key=snapshot.redoNotWithParent,value=true");
        optionValueRedoNotWithParent.setKey("snapshot.redoNotWithParent");
        optionValueRedoNotWithParent.setValue("true");

        VirtualMachineFileInfo fileInfo = getVM().getConfig().getFiles();
        this.sbcLogger.info("add entry to VMX: key=workingDir,value=" + vmxDirectory);
        fileInfo.setSnapshotDirectory(vmxDirectory);

        vmConfigSpec.setFiles(fileInfo);

        vmConfigSpec.setExtraConfig(new OptionValue[] { optionValueRedoNotWithParent });
        Task taskmor;
        String result = null;
        try {
            this.sbcLogger.info("Reconfig VM, add option 'snapshot.redoNotWithParent=true' to VMX");
            taskmor = getVM().reconfigVM_Task(vmConfigSpec);
            result = taskmor.waitForMe();
        } catch (FileNotFound found) {
            // ignored, reported as failed below
        }
        if (StringUtils.equals(TaskInfoState.success.name(), result)) {
            this.sbcLogger.info("Reconfig VM completed successfully");
        } else {
            this.sbcLogger.info("Reconfig VM completed failed");
        }

        VMUtilities.logAsHeadLine("Changing location of snapshot files finished");
    }

    /**
     * Only LSI Logic, LSI Logic SAS and BusLogic controllers count as present; otherwise one LSI
     * Logic controller with key 100 on bus 0 is added, and the task result decides the return
     * value.
     */
    private boolean checkIfVMHasSCSIController() throws VMException, ConnectionException, IOException
    {
        VirtualDevice[] virtualDevices = getVM().getConfig().getHardware().getDevice();
        for (VirtualDevice virtualDevice : virtualDevices) {
            if ((virtualDevice instanceof VirtualLsiLogicController) ||
                    (virtualDevice instanceof VirtualLsiLogicSASController) ||
                    (virtualDevice instanceof VirtualBusLogicController)) {
                return true;
            }
        }
        this.sbcLogger.info("VM has no SCSI controller, create SCSI controller for VM");
        VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();
        Vector<VirtualDeviceConfigSpec> vSpecs = new Vector<VirtualDeviceConfigSpec>();
        String type = "VirtualLsiLogicController";
        int busNumber = 0;
        String sharing = "noSharing";
        String label = "SCSI-Controller 0";
        String summary = "VMware Paravirtual SCSI";
        String controllerKey = "100";
        VirtualDeviceConfigSpec spec = createControllerSpec(null, type, controllerKey, summary, label, sharing, busNumber);
        vSpecs.add(spec);
        VirtualDeviceConfigSpec[] specs = vSpecs.toArray(new VirtualDeviceConfigSpec[0]);
        vmConfigSpec.setDeviceChange(specs);

        Task task = getVM().reconfigVM_Task(vmConfigSpec);
        String status = task.waitForMe();
        if (status.equals(TaskInfoState.success.name())) {
            this.sbcLogger.info("Create scsi controller completed successfully");
            return true;

        } else {
            this.sbcLogger.info("Create scsi controller completed failed");
            return false;
        }
    }

    /**
     * Returns the managed object value of the current snapshot, or null when the VM has none.
     */
    public String getSSMoRef() throws ConnectionException, VMException, IOException
    {
        String retVal = null;
        if (getCurrentSnapShot() != null) {
            retVal = getCurrentSnapShot().getMOR().getVal();
        }
        return retVal;
    }

    /**
     * With no snapshot StringBuilder appends the text "null", giving ",ssmoref=null".
     */
    public String getVMRestoreConfig() throws ConnectionException, VMException, IOException
    {
        StringBuilder sb = new StringBuilder();
        sb.append(",ssmoref=");
        sb.append(this.getSSMoRef());
        return sb.toString();
    }

    /**
     * Sends one reconfiguration carrying vApp removal, firmware, crypto key and extra options. It
     * is skipped only without a VM, or when there are no extra options and vApp stays enabled, so
     * a disabled vApp configuration alone still sends firmware and crypto. A failed task is logged
     * as a warning only.
     */
    private void restoreVirtualMachineOptions(List<OptionValue> extraOptions, boolean enabled) throws ConnectionException, VMException, IOException {
        VirtualMachine vm = getVM();
        if (vm == null || (CollectionUtils.isEmpty(extraOptions) && enabled)) {
            return;
        }
        VMUtilities.logAsHeadLine("Restore advanced VM configuration options");
        this.sbcLogger.info("");
        VirtualMachineConfigSpec vmConfigSpec = new VirtualMachineConfigSpec();
        assert vmConfigSpec != null;
        if ( ! enabled) {
            this.sbcLogger.info("Disable the 'vApp Options' of the virtual machine ''{0}''.", vm.getName());
            vmConfigSpec.vAppConfigRemoved = Boolean.TRUE;
        }
        String firmware = _map.get("firmware");
        if (StringUtils.isNotBlank(firmware)) {
            this.sbcLogger.info("Set firmware to ''{0}''.", firmware);
            vmConfigSpec.setFirmware(firmware);
        }

        String cryptoKeyId = _map.get("crypto.keyId");
        // The crypto key ID, with the provider ID when one was read from the crypto section, is
        // sent as a CryptoSpecEncrypt.
        if (StringUtils.isNotBlank(cryptoKeyId)) {
            this.sbcLogger.info("Restore crypto key ID with values:");
            CryptoKeyId c = new CryptoKeyId();
            c.setKeyId(cryptoKeyId);;
            this.sbcLogger.info("    crypto key ID:", cryptoKeyId);
            String cryptoProviderId = _map.get("crypto.providerId");
            if (StringUtils.isNotBlank(cryptoProviderId)) {
                KeyProviderId k = new KeyProviderId();
                k.setId(cryptoProviderId);
                this.sbcLogger.info("    crypto provider ID:", cryptoProviderId);
                c.setProviderId(k);
            }
            CryptoSpecEncrypt crypto = new CryptoSpecEncrypt();
            crypto.setCryptoKeyId(c);
            vmConfigSpec.setCrypto(crypto);
        }
        if (CollectionUtils.isNotEmpty(extraOptions)) {
            this.sbcLogger.info("Restore {1} extra configuration options of the virtual machine ''{0}''.", vm.getName(), CollectionUtils.size(extraOptions));
            // encryption.bundle is passed on only after a virtual TPM was restored; every other
            // option always goes through, and the log shows exactly the options that are sent.
            extraOptions.stream().filter(o -> ! StringUtils.equals(o.getKey(), "encryption.bundle") || this.virtualTPMPresent).forEach(o -> this.sbcLogger.info("    Option: {0} -> {1}", o.getKey(), String.valueOf(o.getValue())));
            vmConfigSpec.setExtraConfig(extraOptions.stream().filter(o -> ! StringUtils.equals(o.getKey(), "encryption.bundle") || this.virtualTPMPresent).collect(Collectors.toUnmodifiableList()).toArray(new OptionValue[0]));
        }
        Task task = vm.reconfigVM_Task(vmConfigSpec);
        String status = task.waitForMe();
        this.sbcLogger.info("");
        if (TaskInfoState.success.name().equals(status)) {
            this.sbcLogger.info("Successfully restored the advanced VM configuration options of the virtual machine ''{0}''.", vm.getName());
        } else {
            this.sbcLogger.warn("Restoring the advanced VM configuration options of the virtual machine ''{0}'' failed. Advanced virtual machine configuration options might be missing and/or the 'vApp Options' will be enabled after the restore is complete.", vm.getName());
        }
        this.sbcLogger.info("");
        VMUtilities.logAsHeadLine("Restore advanced VM configuration options finished");
    }

    /**
     * For each backed-up attribute, the server's attribute of the same name is reused or created
     * with the backed-up object type, then the value is set on the VM. Nodes with a blank name are
     * skipped, and a VM reference that cannot be read skips the value silently.
     */
    private void restoreCustomAttributes() {
        if (CollectionUtils.isEmpty(this.customAttributeNodes)) {
            return;
        }
        RemoteCustomAttributesService service = getConnectionHandler().getRemoteService(RemoteCustomAttributesService.class);
        if (service == null) {
            return;
        }
        List<IBufferCustomAttributeObject> customAttributes = service.getCustomAttributes();
        VMUtilities.logAsHeadLine("Restore VM custom attributes");
        this.sbcLogger.info("");
        for (ConfigurationNode customAttributeNode : this.customAttributeNodes) {
            String  name       = getChildValue(customAttributeNode, "name");
            String  value      = getChildValue(customAttributeNode, "value");
            String  objectType = getChildValue(customAttributeNode, "objectType");
            IBufferCustomAttributeObject customAttribute = null;
            if (StringUtils.isNotBlank(name)) {
                if (customAttributes != null && ! customAttributes.isEmpty()) {
                    for (IBufferCustomAttributeObject candidate : customAttributes) {
                        if (StringUtils.equals(name, candidate.getName())) {
                            customAttribute = candidate;
                            break;
                        }
                    }
                }
                if (customAttribute == null) {
                    IBufferCustomAttributeObject customAttributeSpec = DefaultBufferCustomAttributeObject.builder().withName(name).withObjectType(objectType).build();
                    assert customAttributeSpec != null;
                    customAttribute = service.createCustomAttribute(customAttributeSpec);
                }
            }
            if (customAttribute != null) {
                ManagedObjectReference moref = null;
                try {
                    moref = getVM().getMOR();
                } catch (Exception e) {
                }
                if (moref != null) {
                    IBufferObjectId vmId = DefaultBufferObjectId.builder().withType(moref.getType()).withId(moref.getVal()).build();
                    assert vmId != null;
                    this.sbcLogger.info("    Custom attribute: {0} -> {1}", name, value);
                    service.setCustomAttributeValue(name, value, vmId);
                }
            }

        }
        this.sbcLogger.info("");
        VMUtilities.logAsHeadLine("Restore VM custom attributes finished");
    }

    /**
     * For each backed-up tag, its category is found by name or created, the tag is found by name
     * or created in that category, and then attached to the VM. A tag without an ID, or a VM
     * reference that cannot be read, is skipped silently.
     */
    private void restoreTags() {
        if (CollectionUtils.isEmpty(this.tagNodes)) {
            return;
        }
        RemoteTaggingService service = getConnectionHandler().getRemoteService(RemoteTaggingService.class);
        if (service == null) {
            return;
        }
        List<IBufferTagCategoryObject> categories = service.getTagCategories();
        List<IBufferTagObject> tags = service.getTags();
        VMUtilities.logAsHeadLine("Restore VM tags");
        this.sbcLogger.info("");
        for (ConfigurationNode tagNode : this.tagNodes) {
            String tagName = getChildValue(tagNode, "name");
            String tagDescription = getChildValue(tagNode, "description");
            String categoryName = null;
            String categoryDescription = null;
            String categoryCardinality = null;
            List<ConfigurationNode> categoryNodes = tagNode.getChildren("category");
            if (categoryNodes != null && ! categoryNodes.isEmpty()) {
                ConfigurationNode categoryNode = categoryNodes.get(0);
                categoryName = getChildValue(categoryNode,  "name");
                categoryDescription = getChildValue(categoryNode,  "description");
                categoryCardinality = getChildValue(categoryNode,  "cardinality");
            }
            IBufferTagCategoryObject category = null;
            IBufferTagObject tag = null;
            if (StringUtils.isNotBlank(categoryName)) {
                if (categories != null && ! categories.isEmpty()) {
                    for (IBufferTagCategoryObject candidate : categories) {
                        if (StringUtils.equals(categoryName, candidate.getName())) {
                            category = candidate;
                            break;
                        }
                    }
                }
                if (category == null) {
                    // A new category gets the backed-up cardinality, or MULTIPLE when the backup
                    // has none.
                    IBufferTagCategoryObject categorySpec = DefaultBufferTagCategoryObject.builder().withName(categoryName).withDescription(categoryDescription).withCardinality(StringUtils.isNotBlank(categoryCardinality) ? categoryCardinality : CategoryModel.Cardinality.MULTIPLE.toString()).build();
                    assert categorySpec != null;
                    category = service.createTagCategory(categorySpec);
                }
            }
            if (StringUtils.isNotBlank(tagName)) {
                if (tags != null && ! tags.isEmpty()) {
                    // Existing tags are matched by name only, regardless of their category, so the
                    // first tag with that name is the one attached.
                    for (IBufferTagObject candidate : tags) {
                        if (StringUtils.equals(tagName, candidate.getName())) {
                            tag = candidate;
                            break;
                        }
                    }
                }
                if (tag == null) {
                    IBufferTagObject tagSpec = DefaultBufferTagObject.builder().withName(tagName).withDescription(tagDescription).withCategoryId(category != null && category.getId() != null ? category.getId() : null).build();
                    assert tagSpec != null;
                    tag = service.createTag(tagSpec);
                }
            }
            if (tag != null && tag.getId() != null && StringUtils.isNotBlank(tag.getId())) {
                ManagedObjectReference moref = null;
                try {
                    moref = getVM().getMOR();
                } catch (Exception e) {
                }
                if (moref != null) {
                    IBufferObjectId vmId = DefaultBufferObjectId.builder().withType(moref.getType()).withId(moref.getVal()).build();
                    assert vmId != null;
                    this.sbcLogger.info("    Tag: {0} -> {1}", tagName, tagDescription);
                    service.attachTag(tag.getId(), vmId);
                }
            }
        }
        this.sbcLogger.info("");
        VMUtilities.logAsHeadLine("Restore VM tags finished");
    }
}
