/*
 * Collects the virtual disks of one virtual machine as name, VMDK and capacity strings in
 * insertion order and hands them out by count, iterator or index; a template flag is kept next to
 * them.
 */
package de.dorrora.sesam.extensions.vmware.vsphere;

import java.util.Iterator;
import java.util.Vector;

public class VMXDeviceConfig {
	
	private boolean template;

	/**
	 * An inner non-static class, so every instance belongs to a VMXDeviceConfig; addDrive creates
	 * them.
	 */
	public class Virtual_Disk {
		public String name;
		public String vmdk;
		public String capacity;
		
		@Override
		public String toString() {
			return String.format("Name=%s,VMDK=%s,Capacity=%s", name, vmdk, capacity);
		}
	}

	private final Vector<Virtual_Disk> vDrives = new Vector<>();
	
	public int getDriveCount() {
		return vDrives.size();
	}
	
	public Iterator<Virtual_Disk> driveIterator() {
		return vDrives.iterator();
	}

	public boolean isTemplate() {
		return template;
	}

	public void addDrive(String name, String vmdk, String capacity) {
		Virtual_Disk vDrive = new Virtual_Disk();
		vDrive.name = name;
		vDrive.vmdk = vmdk;
		vDrive.capacity = capacity;
		vDrives.addElement(vDrive);
	}
	
	public Virtual_Disk getDriveAt(int i) {
		// An index at or beyond the count returns null; a negative index makes Vector.get throw.
		return vDrives != null && i<vDrives.size()? vDrives.get(i) : null;
	}
}
