/*
 * Builds a row for one virtual machine. The raw rmiData string sets the icon and fills in the VM
 * details, and the path prefix sets the hypervisor backup type. The row switches to single
 * selection for virtual types or under a vSphere parent, and it shows its children in exclude
 * mode. The label and mod path are the stored values with the hypervisor prefix removed.
 * removePrefix keeps its own prefix list next to the one in the constructor.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.PowerStateType;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;

import java.util.Date;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class VirtualMachineRow extends ParentRow {

	/**
	 * Captures the word between "powerState=" and the next comma, so "powerState=on," gives "on".
	 */
	private static final Pattern powerStatePattern = Pattern.compile(",Powerstate|powerState=(\\w+),");

	public VirtualMachineRow(
		final BrowserMethods browserMethods,
		final String name,
		final String type,
		final Double size,
		final Date createdDate,
		final Date modifiedDate,
		final String description,
		final String addInfo,
		final String path,
		final String rmiData,
		final BackupType parentType) {

		super(browserMethods, type, name, rmiData, description);

		// Stays NONE when rmiData has no match, which selects the plain icon below.
		PowerStateType powerState = PowerStateType.NONE;
		Matcher matcher = powerStatePattern.matcher(rmiData);
		if (matcher.find()) {
			String state = matcher.group(1);
			powerState = PowerStateType.fromString(state);
		}
		boolean isCluster = Strings.CS.contains(rmiData, "Clustered: Yes");
		boolean isTemplate = Strings.CS.contains(rmiData, "template=true");
		// A cluster takes precedence over a template, and both take precedence over the
		// power-state overlay.
		if (isCluster) {
			setIcon(ImageRegistry.getInstance().getImageIcon("vm_cluster"));
		} else if (isTemplate) {
			setIcon(ImageRegistry.getInstance().getImageIcon("vm_template"));
		} else {

			// Only on and suspended get an overlay. Every other state, including NONE, uses the
			// plain icon.
			switch (powerState) {
			case on:
				setIcon(ImageRegistry.getInstance().getOverlayImageIcon("virtual_machine",
						new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.START_COLORED }));
				break;
			case suspended:
				setIcon(ImageRegistry.getInstance().getOverlayImageIcon("virtual_machine",
						new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.SUSPEND_COLORED }));
				break;
			default:
				setIcon(ImageRegistry.getInstance().getImageIcon("virtual_machine"));
				break;
			}
		}
		setPath(path);
		setCreationDate(createdDate);
		setModificationDate(modifiedDate);

		// Each comma-separated token is read as key=value and matched by case-insensitive prefix,
		// so "HostName=esx1" sets the host name to "esx1". A token without "=" makes indexOf
		// return -1, so the whole token becomes the value. Tokens that match no key are ignored.
		StringTokenizer st = new StringTokenizer(rmiData, ",");
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (Strings.CI.startsWith(token, "hostname")) {
				setVmHostName(StringUtils.substring(token, token.indexOf("=") + 1));
			} else if (Strings.CI.startsWith(token, "powerstate")) {
				setVmPowerState(StringUtils.substring(token, token.indexOf("=") + 1));
			} else if (Strings.CI.startsWith(token, "hostsystem")) {
				setVmHost(StringUtils.substring(token, token.indexOf("=") + 1));
			} else if (Strings.CI.startsWith(token, "guest_os")) {
				setVmGuestOS(StringUtils.substring(token, token.indexOf("=") + 1));
			} else if (Strings.CI.startsWith(token, "folder")) {
				setVmFolder(StringUtils.substring(token, token.indexOf("=") + 1));
			} else if (Strings.CI.startsWith(token, "vapp")) {
				setVmVApp(StringUtils.substring(token, token.indexOf("=") + 1));
			} else if (Strings.CI.startsWith(token, "ips")) {
				String v = StringUtils.substring(token, token.indexOf("=") + 1);
				if (Strings.CS.startsWith(v, "[")) {
					v = Strings.CS.removeEnd(StringUtils.split(Strings.CS.removeStart(v, "["), ",", 2)[0], "]");
				}
				setVmIPAddress(v);
			} else if (Strings.CI.startsWith(token, "datacenter")) {
				setVmDataCenter(StringUtils.substring(token, token.indexOf("=") + 1));
			} else if (Strings.CI.startsWith(token, "cluster")) {
				setVmCluster(StringUtils.substring(token, token.indexOf("=") + 1));
			}
		}

		// The first matching prefix wins, and the checks are case-sensitive. Some types also
		// accept a second spelling, such as "AZURE:" or "NTX:". A path that matches none of them
		// keeps whatever type the parent constructor set.
		if (Strings.CS.startsWithAny(path, "AZURE:", BackupType.AZURE_VM + ":")) {
			setBackupType(BackupType.AZURE_VM);
		} else if (Strings.CS.startsWithAny(path, BackupType.CITRIX_XEN_SERVER + ":", "XEN Server")) {
			setBackupType(BackupType.CITRIX_XEN_SERVER);
		} else if (Strings.CS.startsWithAny(path, BackupType.HYPERV + ":")) {
			setBackupType(BackupType.HYPERV);
		} else if (Strings.CS.startsWithAny(path, "KVM:")) {
			setBackupType(BackupType.KVM_QEMU);
		} else if (Strings.CS.startsWithAny(path, BackupType.MARATHON_EVERRUN + "/")) {
			setBackupType(BackupType.MARATHON_EVERRUN);
		} else if (Strings.CS.startsWithAny(path, BackupType.NUTANIX + ":", "NTX:")) {
			setBackupType(BackupType.NUTANIX);
		} else if (Strings.CS.startsWithAny(path, "ONE:")) {
			setBackupType(BackupType.OPEN_NEBULA);
		} else if (Strings.CS.startsWithAny(path, "Oracle-VM:")) {
			setBackupType(BackupType.ORACLE_VM);
		} else if (Strings.CS.startsWithAny(path, BackupType.PROXMOX + ":")) {
			setBackupType(BackupType.PROXMOX);
		} else if (Strings.CS.startsWithAny(path, BackupType.RHEV + ":")) {
			setBackupType(BackupType.RHEV);
		} else if (Strings.CS.startsWithAny(path, BackupType.VIRTUOZZO + ":")) {
			setBackupType(BackupType.VIRTUOZZO);
		} else if (Strings.CS.startsWithAny(path, BackupType.VM_WARE_VSPHERE + ":")) {
			setBackupType(BackupType.VM_WARE_VSPHERE);
		}
		// Either condition turns on single selection, and nothing here turns it off.
		if (getBackupType() != null && getBackupType().isVirtual()) {
			setSingleSelection(true);
		}
		if (BackupType.VM_WARE_VSPHERE.equals(parentType)) {
			setSingleSelection(true);
		}
		/* Virtual Machines are displayed in exclude mode */
		setExcludeModeForChildRows(true);
	}

	/**
	 * Reads the path as UTF-8 and strips the hypervisor prefix, so "KVM:host1/vm1" gives
	 * "host1/vm1".
	 */
	@Override
	public String getModPath() {
		return removePrefix(getPathAsUTF8());
	}

	/**
	 * Returns the same value as this class's getModPath, even when a subclass overrides that
	 * method.
	 */
	public String getOrgModPath() {
		return removePrefix(getPathAsUTF8());
	}

	@Override
	public String getLabel() {
		return removePrefix(super.getLabel());
	}

	/**
	 * Removes at most one hypervisor prefix and returns blank or null input unchanged. Where a
	 * type has two spellings, both removals run. Unlike in the constructor, the Virtuozzo and
	 * vSphere prefixes match only with a leading "/".
	 */
	private String removePrefix(final String path) {
		String p = path;
		if (StringUtils.isNotBlank(p)) {
			if (Strings.CS.startsWithAny(p, "AZURE:", BackupType.AZURE_VM + ":")) {
				p = Strings.CS.removeStart(p, "AZURE:");
				p = Strings.CS.removeStart(p, BackupType.AZURE_VM + ":");
			} else if (Strings.CS.startsWithAny(p, BackupType.CITRIX_XEN_SERVER + ":/", BackupType.CITRIX_XEN_SERVER + ":")) {
				p = Strings.CS.removeStart(p, BackupType.CITRIX_XEN_SERVER + ":/");
				p = Strings.CS.removeStart(p, BackupType.CITRIX_XEN_SERVER + ":");
			} else if (Strings.CS.startsWith(p, "/XEN Server/")) {
				p = Strings.CS.removeStart(p, "/XEN Server/");
			} else if (Strings.CS.startsWith(p, BackupType.HYPERV + ":")) {
				p = Strings.CS.removeStart(p, BackupType.HYPERV + ":");
			} else if (Strings.CS.startsWith(p, "KVM:")) {
				p = Strings.CS.removeStart(p, "KVM:");
			} else if (Strings.CS.startsWith(p, "Marathon EverRun:/")) {
				p = Strings.CS.removeStart(p, "Marathon EverRun:/");
			} else if (Strings.CS.startsWithAny(p, BackupType.NUTANIX + ":", "NTX:")) {
				p = Strings.CS.removeStart(p, BackupType.NUTANIX + ":");
				p = Strings.CS.removeStart(p, "NTX:");
			} else if (Strings.CS.startsWith(p, "ONE:")) {
				p = Strings.CS.removeStart(p, "ONE:");
			} else if (Strings.CS.startsWith(p, "Oracle-VM:")) {
				p = Strings.CS.removeStart(p, "Oracle-VM:");
			} else if (Strings.CS.startsWith(p, BackupType.PROXMOX + ":")) {
				p = Strings.CS.removeStart(p, BackupType.PROXMOX + ":");
			} else if (Strings.CS.startsWith(p, BackupType.RHEV + ":")) {
				p = Strings.CS.removeStart(p, BackupType.RHEV + ":");
			} else if (Strings.CS.startsWith(p, "/" + BackupType.VIRTUOZZO + ":")) {
				p = Strings.CS.removeStart(p, "/" + BackupType.VIRTUOZZO + ":");
			} else if (Strings.CS.startsWith(p, "/" + BackupType.VM_WARE_VSPHERE + ":")) {
				p = Strings.CS.removeStart(p, "/" + BackupType.VM_WARE_VSPHERE + ":");
			}
		}
		return p;
	}

}
