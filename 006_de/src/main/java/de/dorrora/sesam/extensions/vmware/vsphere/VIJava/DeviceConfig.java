/*
 * Collects the device description of a VM (drives, network adapters, controllers, crypto devices
 * and extra config options) in insertion-ordered lists. Each add method copies its arguments into
 * a small holder object, logs that holder's toString and appends it. Readers get counts, iterators
 * over the live lists, a snapshot of the extra options and derived values such as the summed drive
 * size and the datastore-path strings. Nothing is synchronized, so adds and iteration belong on
 * one thread or need outside locking.
 */
package de.dorrora.sesam.extensions.vmware.vsphere.VIJava;

import com.vmware.vim25.deprecated.OptionValue;

import de.dorrora.sesam.extensions.vmware.vsphere.SBCLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * This class handles the vmx structure (device config) of a VM.
 *
 */
public final class DeviceConfig {

	/**
	 * Parsed once in the constructor: only "true" (in any case) gives true, and null or any other
	 * text gives false.
	 */
	private final boolean template;
	private final String uuid;
	private final List<VDrive> drives;
	private final List<VNetwork> networks;
	private final List<VController> controllers;
	private final List<VCrypto> cryptoDevices;
	private final List<OptionValue> extraOptions;
	/**
	 * Shared logger that every add method uses to record the holder it appends.
	 */
	private final SBCLogger sbcLogger = SBCLogger.getInstance();

	public DeviceConfig(final String template, final String uuid) {

		this.template = Boolean.parseBoolean(template);
		this.uuid = uuid;

		drives = new ArrayList<>();
		networks = new ArrayList<>();
		controllers = new ArrayList<>();
		cryptoDevices = new ArrayList<>();
		extraOptions = new ArrayList<>();
	}

	/**
	 * The boxed flags eagerlyScrub and thinProvisioned are stored as given, so null stays null. It
	 * also ends up in toString as "null".
	 */
	public void addDrive(
			final String unitNumber, final String backingType,
			final String key,
			final String path, final String datastore, final String diskmode,
			final String label,
			final Long capacity,
			final String controllerKey, final String compatibilityMode, final String lunuuid,
			final String deviceName, final Boolean eagerlyScrub, final Boolean thinProvisioned) {

		final VDrive vDrive = new VDrive();
		vDrive.unitNumber = unitNumber;
		vDrive.path = path;
		vDrive.key = key;
		vDrive.datastore = datastore;
		vDrive.diskmode = diskmode;
		vDrive.label = label;
		// The capacity goes into the summary field, which getAllVMDKSize later sums.
		vDrive.summary = capacity;
		vDrive.controllerkey = controllerKey;
		vDrive.compatibilityMode = compatibilityMode;
		vDrive.lunuuid = lunuuid;
		vDrive.backingType = backingType;
		vDrive.deviceName = deviceName;
		vDrive.eagerlyScrub = eagerlyScrub;
		vDrive.thinProvisioned = thinProvisioned;

		sbcLogger.info("Add drive: [" + vDrive + "]");
		drives.add(vDrive);
	}

	/**
	 * The summary text of a drive with these values, as addDrive logs it (written from the caller VMRestoreVI).
	 */
	public static String createVDriveSummary(
			final String unitNumber, final String backingType,
			final String key,
			final String path, final String datastore, final String diskmode,
			final String label,
			final Long capacity,
			final String controllerKey, final String compatibilityMode, final String lunuuid,
			final String deviceName) {

		// Builds a throwaway holder that never enters the drive list. eagerlyScrub and
		// thinProvisioned are left unset, so they print as null in the returned text.
		final VDrive vDrive = new VDrive();
		vDrive.unitNumber = unitNumber;
		vDrive.path = path;
		vDrive.key = key;
		vDrive.datastore = datastore;
		vDrive.diskmode = diskmode;
		vDrive.label = label;
		vDrive.summary = capacity;
		vDrive.controllerkey = controllerKey;
		vDrive.compatibilityMode = compatibilityMode;
		vDrive.lunuuid = lunuuid;
		vDrive.backingType = backingType;
		vDrive.deviceName = deviceName;
		return vDrive.toString();
	}

	public void addNetwork(
			final String backingType, final String netName, final String nicName,
			final String key, final String controllerkey,
			final int unitnumber, final boolean wakeOnLan, final boolean allowGuestControl,
			final boolean startConnected, final String macAddress, final String addresstype,
			final String portgroup) {

		final VNetwork nw = new VNetwork();
		nw.backingType = backingType;
		nw.netName = netName;
		// A blank name falls back to a name numbered by how many adapters are already stored: with
		// two adapters added, the next blank name becomes "Network Adapter 2".
		nw.nicName = StringUtils.isNotBlank(nicName) ? nicName : "Network Adapter " + networks.size();
		nw.wakeOnLan = wakeOnLan;
		nw.allowGuestControl = allowGuestControl;
		nw.startConnected = startConnected;
		nw.macAddress = macAddress;
		nw.addresstype = addresstype;
		nw.unitnumber = unitnumber;
		nw.controllerkey = controllerkey;
		nw.key = key;
		nw.portGroup = portgroup;

		sbcLogger.info("Add network: [" + nw + "]");
		networks.add(nw);
	}

	/**
	 * Adds a controller device.
	 */
	public void addController(final String type, final String controllerKey, final String key, final String scsi_ctlr_unit_number,
			final String unit_number, final String label, final String summary, final String sharing, final int busnumber) {
		// The int bus number is boxed into the holder's Integer field.
		final VController ctrl = new VController();
		ctrl.type = type;
		ctrl.controllerKey = controllerKey;
		ctrl.key = key;
		ctrl.scsi_ctlr_unit_number = scsi_ctlr_unit_number;
		ctrl.unit_number = unit_number;
		ctrl.label = label;
		ctrl.summary = summary;
		ctrl.sharing = sharing;
		ctrl.busnumber = busnumber;

		sbcLogger.info("Add controller: [" + ctrl + "]");
		controllers.add(ctrl);
	}

	public void addCryptoDevice(final String type, final String key, final String label, final String summary, final List<byte[]> csr, final List<byte[]> crt) {
		final VCrypto crypto = new VCrypto();
		crypto.type = type;
		crypto.key = key;
		crypto.label = label;
		crypto.summary = summary;
		crypto.csr = csr;
		crypto.crt = crt;

		sbcLogger.info("Add crypto device: [" + crypto + "]");
		cryptoDevices.add(crypto);
	}

	/**
	 * Blank or null keys are dropped silently, so no option is recorded for them.
	 */
	public void addExtraOption(final String key, final Object value) {
		if (StringUtils.isBlank(key)) {
			return;
		}

		// decode escaped '.' in keys and escaped ',' in string values
		final OptionValue v = new OptionValue();
		// The key is trimmed before decoding, so " ethernet0__2E__present " becomes
		// "ethernet0.present".
		v.setKey(StringUtils.replace(StringUtils.trim(key), "__2E__", "."));
		// Only String values are trimmed and decoded, e.g. "a__2C__b" becomes "a,b". Other
		// objects, including null, pass through unchanged.
		v.setValue(value instanceof String ? StringUtils.replace(StringUtils.trim((String) value), "__2C__", ",") : value);
		extraOptions.add(v);
	}

	public List<OptionValue> getExtraOptions() {
		// Returns an unmodifiable copy, so options added later do not appear in a list already
		// handed out.
		return Collections.unmodifiableList(new ArrayList<>(extraOptions));
	}

	public int getDriveCount() {
		return drives.size();
	}

	public int getNetworkCount() {
		return networks.size();
	}

	public Iterator<VDrive> driveIterator() {
		// The iterator runs over the internal list itself, so its remove changes this config, and
		// adding drives during iteration is not allowed.
		return drives.iterator();
	}

	public Iterator<VNetwork> networkIterator() {
		return networks.iterator();
	}

	public Iterator<VController> controllerIterator() {
		return controllers.iterator();
	}

	public int getControllerCount() {
		return controllers.size();
	}

	/**
	 * Returns DeviceConfig.uuid
	 */
	public String getUUID() {
		return uuid;
	}

	public boolean isTemplate() {
		return template;
	}

	/**
	 * Sums the capacity of every drive, so each drive needs a non-null capacity because summary is
	 * unboxed here.
	 */
	public String getAllVMDKSize() {
		long size = 0;
		for (Iterator<VDrive> it = driveIterator(); it.hasNext();) {
			VDrive drive = it.next();
			size += drive.summary;
		}
		// Integer division by 1024 truncates: a sum of 3145728 yields "3072 MB ", and 1536 yields
		// "1 MB ". The result always ends with a space.
		return (size / 1024) + " MB ";
	}

	/**
	 * Returns one "[datastore] path" string per drive, in the order the drives were added. It is
	 * empty when there are no drives.
	 */
	public List<String> getVMDK() {
		final List<String> retVal = new ArrayList<>();
		for (Iterator<VDrive> it = driveIterator(); it.hasNext();) {
			VDrive drive = it.next();
			retVal.add(drive.getVMDK());
		}
		return retVal;
	}

	public List<VCrypto> getCryptoDevices() {
		// Hands out the internal list itself, so callers that change it change this config.
		return cryptoDevices;
	}

	// ================================
	// Helper classes: 
	protected static class VDrive {

		public String deviceName;
		public String backingType;
		public String unitNumber;
		public String key;
		public String path;
		public String datastore;
		public String diskmode;
		public String label;
		public Long summary;
		public String controllerkey;
		public String compatibilityMode;
		public String lunuuid;
		public Boolean eagerlyScrub;
		public Boolean thinProvisioned;
		/**
		 * Starts as false. Nothing in this class changes it.
		 */
		public Boolean exclude = false;

		VDrive() {
			// empty
		}

		public String getVMDK() {
			// Joins datastore and path, e.g. datastore "ds1" and path "vm/vm.vmdk" give "[ds1]
			// vm/vm.vmdk". Null parts print as "null".
			return "[" + datastore + "] " + path;
		}

		@Override
		public String toString() {
			// Leaves out unitNumber, key, backingType, deviceName and exclude, so two drives can
			// log the same text.
			return String.format("label=%s,path=%s,summary=%s,datastore=%s,diskmode=%s,controllerkey=%s,compatibilitymode=%s,lunuuid=%s,eagerlyScrub=%s,thinProvisioned=%s",
					label, path, summary, datastore, diskmode, controllerkey, compatibilityMode, lunuuid, eagerlyScrub, thinProvisioned);
		}

	}

	/**
	 * Plain field holder for one network adapter, filled by addNetwork.
	 */
	protected static class VNetwork {

		public String key;
		public String controllerkey;
		public int unitnumber;
		public String addresstype;
		public String macAddress;
		public boolean wakeOnLan;
		public boolean allowGuestControl;
		public boolean startConnected;
		public String backingType;
		public String netName;
		public String nicName;
		public String portGroup;

		@Override
		public String toString() {
			return String.format("key=%s, controllerkey=%s, unitnumber=%s, addresstype=%s, macAddess=%s, wakeOnLan=%s, allowGuestControl=%s, startConnected=%s, backingType=%s, netName=%s, nicname=%s, portGroup=%s",
					key, controllerkey, unitnumber, addresstype, macAddress, wakeOnLan, allowGuestControl, startConnected, backingType, netName, nicName, portGroup);
		}
	}

	/**
	 * Plain field holder for one controller, filled by addController.
	 */
	protected static class VController {

		public String sharing;
		public String summary;
		public String label;
		public String unit_number;
		public String scsi_ctlr_unit_number;
		public String key;
		public String controllerKey;
		public String type;
		public Integer busnumber;

		@Override
		public String toString() {
			// The sharing field is printed under the label "sharedbus".
			return String.format("sharedbus=%s,summary=%s,label=%s,unit_number=%s,scsi_ctlr_unit_number=%s,key=%s,controllerKey=%s,type=%s,busnumber=%s",
					sharing, summary, label, unit_number, scsi_ctlr_unit_number, key, controllerKey, type, busnumber);
		}

	}

	/**
	 * Holder for one crypto device. csr and crt have package access and hold the lists as passed
	 * in.
	 */
	protected static class VCrypto {

		public String type;
		public String key;
		public String label;
		public String summary;
		List<byte[]> csr;
		List<byte[]> crt;

		@Override
		public String toString() {
			// Prints only whether each list has entries, never the bytes themselves.
			return String.format("type=%s, key=%s, label=%s, summary=%s, csr present=%s, crt present=%s", type, key, label, summary, CollectionUtils.isNotEmpty(csr),
					CollectionUtils.isNotEmpty(crt));
		}

	}
}
