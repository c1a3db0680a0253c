/*
 * Row for a Hyper-V VM or one of its disks. The constructor reads the power state from the RMI
 * data. Rows whose type starts with "d" get a VM icon with a running or suspended overlay and put
 * their children in exclude mode; all other types are virtual disks in exclude mode. getLabel and
 * getModPath remove the Hyper-V prefix and, for disks, the parent VM's label, so a disk shows only
 * its own name.
 */
package de.dorrora.sesam.gui.client.browsernew.rowtypes;

import com.jidesoft.grid.Expandable;

import de.dorrora.sesam.gui.client.browsernew.BrowserMethods;
import de.dorrora.sesam.model.core.types.PowerStateType;
import de.dorrora.sesam.ui.images.DefaultOverlayImageDescriptors;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.sesam.ui.images.registry.OverlayImageDescriptor;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HyperVRow extends ParentRow {

	/**
	 * Group 1 holds the word after "powerState=" up to the next comma: ",powerState=on," gives
	 * "on". When the ",Powerstate" alternative matches instead, group 1 is null.
	 */
	private static final Pattern powerStatePattern = Pattern.compile(",Powerstate|powerState=(\\w+),");
	private boolean virtualDisk;

	public HyperVRow(BrowserMethods browserMethods, String name, String type, Double length, Date created, Date modified, String description, String path, String rmiData) {
		super(browserMethods, type, name, rmiData, description);
		PowerStateType powerState = PowerStateType.NONE;
		// Power state of the VM from the RMI data
		Matcher matcher = powerStatePattern.matcher(rmiData);
		if (matcher.find()) {
			String state = matcher.group(1);
			powerState = PowerStateType.fromString(state);
		}
		this.setDescription(description);
		this.setCreationDate(created);
		this.setModificationDate(modified);
		this.setPath(path);
		if (type.startsWith("d")) {
			switch (powerState) {
			case on:
				this.setIcon(ImageRegistry.getInstance().getOverlayImageIcon("virtual_machine", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.START_COLORED }));
				break;
			case suspended:
				this.setIcon(ImageRegistry.getInstance().getOverlayImageIcon("virtual_machine", new OverlayImageDescriptor[] { DefaultOverlayImageDescriptors.SUSPEND_COLORED }));
				break;
			default:
				this.setIcon(ImageRegistry.getInstance().getImageIcon("virtual_machine"));
				break;
			}
			this.setExcludeModeForChildRows(true);
		} else {
			this.setIcon(ImageRegistry.getInstance().getImageIcon("vmdk"));
			this.setExcludeMode(true);
			virtualDisk = true;
		}
	}

	@Override
	public String getLabel() {
		// A disk label drops both the Hyper-V prefix and the parent VM's label.
		// "/Hyper-V:/vm1/disk.vhdx" under "vm1" gives "disk.vhdx". The parent label is matched as
		// literal text.
		String path = super.getPath().replaceAll("^[/]{0,1}Hyper-V:{0,1}/{0,1}", "");
		if (virtualDisk) {
			Expandable parent = getParent();
			if (parent instanceof ParentRow) {
				String parentLabel = ((ParentRow) parent).getLabel();
				path = path.replaceAll("^" + Pattern.quote(parentLabel) + "/?", "");
			}
		}
		return path;
	}

	@Override
	public String getModPath() {
		// Applies the same stripping as getLabel, but to the module path from the superclass.
		String path = super.getModPath().replaceAll("^[/]{0,1}Hyper-V:{0,1}/{0,1}", "");
		if (virtualDisk) {
			Expandable parent = getParent();
			if (parent instanceof ParentRow) {
				String parentLabel = ((ParentRow) parent).getLabel();
				path = path.replaceAll("^" + Pattern.quote(parentLabel) + "/?", "");
			}
		}
		return path;
	}
}
