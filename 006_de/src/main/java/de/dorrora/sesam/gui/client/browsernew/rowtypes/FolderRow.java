/*
 * Row for folders and files in the browse tree, including objects under virtual hosts. The
 * constructor picks an icon from the second type character and the parent's backup type, inherits
 * that backup type and turns off selection for container kinds. getPath, setSelected, getLabel and
 * getModPath then adjust paths. NetWare nodes use the path rebuilt from the tree and switch to
 * single selection, and getModPath removes the prefix that each backup type carries.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class FolderRow extends ParentRow {
	public FolderRow(final BrowserMethods browserMethods, final String name, final Double length, final String type, final Date create, final Date modified,
			final String description, final String addInfo, final String path, final String rmiData, final BackupType parentType) {
		super(browserMethods, type, name, rmiData, description);

		// type needs at least two characters. The link test comes first, so a linked folder keeps
		// the link overlay even under a virtual parent.
		assert StringUtils.isNotBlank(type);
		if (type.charAt(1) == 'l') {
			this.setIcon(ImageRegistry.getInstance().getOverlayImageIcon("tree_closed", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.LINK }));
		} else if (BackupType.VM_WARE_VSPHERE.equals(parentType) && name.endsWith(".vmdk")) {
			this.setIcon(ImageRegistry.getInstance().getImageIcon("vmdk"));
		} else if (BackupType.SHAREPOINT_SITES.equals(parentType)) {
			this.setIcon(ImageRegistry.getInstance().getImageIcon("share_point_site"));
		} else if (parentType != null && parentType.isVirtual() && type.charAt(1) == 'H') {
			this.setIcon(ImageRegistry.getInstance().getImageIcon("vm_server"));
			this.setSelectable(false);
		} else if (parentType != null && parentType.isVirtual() && type.charAt(1) == 'C') {
			this.setIcon(ImageRegistry.getInstance().getImageIcon("vm_cluster"));
			this.setSelectable(false);
		} else if (parentType != null && parentType.isVirtual() && type.charAt(1) == 'R') {
			this.setIcon(ImageRegistry.getInstance().getImageIcon("vm_resource_pool"));
			this.setSelectable(false);
		} else if (parentType != null && parentType.isVirtual() && type.charAt(1) == 'A') {
			this.setIcon(ImageRegistry.getInstance().getImageIcon("virtual_app"));
			this.setExpandable(true);
			this.setSelectable(false);
		} else if (this.isFile()) {
			this.setIcon(ImageRegistry.getInstance().getImageIcon("file"));
		} else {
			this.setIcon(ImageRegistry.getInstance().getImageIcon("tree_closed"));
		}

		this.setCreationDate(create);
		this.setModificationDate(modified);
		this.setPath(path);

		// A null parent type falls back to PATH, so getBackupType is non-null after construction;
		// the switch in getModPath depends on that.
		if (parentType == null) {
			this.setBackupType(BackupType.PATH);
		} else if (path.endsWith("NetIQ Directory") && parentType.toString().equals("NetWare")) {
			this.setBackupType(BackupType.EDIRECTORY);
		} else {
			this.setBackupType(parentType);
		}

		this.activateCheckBox(path);
	}

	private void activateCheckBox(final String path) {
		if (Strings.CS.startsWith(path, "/Scalix")) {
			setSelectable(false);
		}
	}

	@Override
	public String getPath() {
		// The result of getPathForCurrentNode(1) is prefixed with "/" and replaces the stored path
		// only when it contains "NetWare".
		final String fullPath = "/" + getPathForCurrentNode(1);
		String path = super.getPath();
		if (fullPath.contains("NetWare")) {
			path = fullPath;
		}
		return path;
	}

	@Override
	public boolean setSelected(final boolean selected) {
		final String path = getPathForCurrentNode(1);
		// Before delegating, a NetWare node limits the row to single selection and sets the task
		// type from the node path.
		if (path.startsWith("NetWare")) {
			setSingleSelection(true);
			setTaskType(path);
		}
		return super.setSelected(selected);
	}

	@Override
	public String getLabel() {
		String retVal = super.getLabel();
		if (getBackupType() != null && getBackupType().isVirtual()) {
			// For a virtual type, removes the "/Type:/" prefix from the label; both slashes are
			// optional.
			retVal = retVal.replaceAll("/?" + getBackupType().toString() + ":/?", "");
		}
		return retVal;
	}

	@Override
	public String getModPath() {
		String retVal = super.getModPath();
		switch (getBackupType()) {
		case CITRIX_XEN_SERVER:
		case HYPERV:
		case KVM_QEMU:
		case NUTANIX:
		case OPEN_NEBULA:
		case ORACLE_VM:
		case PROXMOX:
		case RHEV:
		case VM_WARE_VSPHERE:
			retVal = retVal.replaceAll("/?" + getBackupType().toString() + ":/?", "");
			break;
		case IFOLDER:
			retVal = getPathForCurrentNode(3);
			break;
		// "/Microsoft Exchange Server" on its own maps to "/". Otherwise an optional slash, the
		// type name, an optional colon and an optional slash are removed once from the start.
		case EXCHANGE_SERVER_2007_2010:
			if (retVal.equals("/Microsoft Exchange Server")) {
				retVal = "/";
			} else if (retVal.matches("/{0,1}" + BackupType.EXCHANGE_SERVER_2007_2010 + ":{0,1}/{0,1}.*")) {
				retVal = retVal.replaceFirst("/{0,1}" + BackupType.EXCHANGE_SERVER_2007_2010 + ":{0,1}/{0,1}", "");
			}
			break;
		case EXCHANGE_SERVER_DAG:
			retVal = retVal.replaceFirst("/" + BackupType.EXCHANGE_SERVER_DAG.toString() + ":", "");
			break;
		case NET_APP:
			retVal = retVal.replaceFirst(BackupType.NET_APP.toString() + ":", "");
			// In the restore wizard without saveset data, the volume gets a colon: "vol1/dir"
			// becomes "vol1:/dir", "vol1" becomes "vol1:/", and an empty path stays empty.
			if (getBrowserMethods().isCallerIsRestoreWizard() && !getBrowserMethods().isUseSavesetData()) {
				if (retVal.length() > 0) {
					if (retVal.contains("/")) {
						retVal = retVal.replaceFirst("/", ":/");
					} else {
						retVal = retVal + ":/";
					}
				}
			}
			break;
		case NDMP:
			retVal = retVal.replaceAll("/?" + BackupType.NDMP.toString() + ":", "");
			break;
		case BSR_WINDOWS:
			// "/BSR Windows:/C:" becomes "C:".
			retVal = retVal.replaceAll("^[/]{0,1}BSR Windows:{0,1}/{0,1}", "");
			break;
		default:
			break;
		}
		return retVal;
	}
}
