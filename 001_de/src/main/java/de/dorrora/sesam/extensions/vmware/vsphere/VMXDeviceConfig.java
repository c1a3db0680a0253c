package de.dorrora.sesam.extensions.vmware.vsphere;

import java.util.Iterator;
import java.util.Vector;

/**
 * device configuration of a virtual machine
 */

public class VMXDeviceConfig {
	/**
	 * name of datacenter
	 */
	private String datacenter;
	/**
	 * name of virtual machine
	 */
	private String vm;
	/**
	 * vm is template (or not)
	 */
	private boolean template = false;
	/**
	 * name of vmx file
	 */
	private String vmx;
	/**
	 * uuid of vm
	 */
	private String uuid;
	/**
	 * hard disk configuration
	 */
	private Vector<Virtual_Disk> vDrives = new Vector<Virtual_Disk>();

	/**
	 * This is an inner class, so each disk needs an enclosing VMXDeviceConfig, as addDrive
	 * supplies. All fields are strings, capacity included.
	 */
	public class Virtual_Disk {
		/**
		 * name of the disk
		 */
		public String name;
		/**
		 * vmdk file for the disk
		 */
		public String vmdk;
		/**
		 * disk capacity
		 */
		public String capacity;

		@Override
		public String toString() {
			return String.format("Name=%s,VMDK=%s,Capacity=%s", name, vmdk, capacity);
		}
	}

	/**
	 * retrieves number of drives of the VM
	 * 
	 * @return number of drives
	 */
	public int getDriveCount() {
		return vDrives.size();
	}

	/**
	 * create iterator for VM's drives
	 * 
	 * @return iterator of drives
	 */
	public Iterator<Virtual_Disk> driveIterator() {
		return vDrives.iterator();
	}

	/**
	 * retrieves the value of the vm's uuid
	 * 
	 * @return uuid
	 */
	public String getUUID() {
		return uuid;
	}

	/**
	 * retrieves the template state of the vm
	 * 
	 * @return true if it is a template, false if not
	 */
	public boolean isTemplate() {
		return template;
	}

	/**
	 * add data for drive at the end of the list
	 * 
	 * @param name
	 *            name of drive
	 * @param vmdk
	 *            vmdk of drive
	 * @param capacity
	 *            capacity of drive
	 */
	public void addDrive(String name, String vmdk, String capacity) {
		Virtual_Disk vDrive = new Virtual_Disk();
		vDrive.name = name;
		vDrive.vmdk = vmdk;
		vDrive.capacity = capacity;
		// Drives keep insertion order, so getDriveAt indexes follow the order of addDrive calls.
		vDrives.addElement(vDrive);
	}

	/**
	 * get data of hard drive at defined position in vector of hard drives
	 * 
	 * @param i
	 *            position of hard drive
	 * @return null if vDrive is null (or empty), vDrives.get(i) if 0 <= i <
	 *         vDrives.size(); null otherwise
	 */
	public Virtual_Disk getDriveAt(int i) {
		// Negative or too-large indexes return null instead of throwing.
		return (vDrives != null && i >= 0 && i < vDrives.size()) ? vDrives.get(i) : null;
	}
}
