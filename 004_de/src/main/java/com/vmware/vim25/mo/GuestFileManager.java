/*
 * Wraps the guest file manager: each method sends this manager's reference, the virtual machine's
 * reference and the guest credentials to the shared VIM service and returns what the service gives
 * back.
 */
package com.vmware.vim25.mo;

import com.vmware.vim25.FileFaultFaultMsg;
import com.vmware.vim25.FileTransferInformation;
import com.vmware.vim25.GuestAuthentication;
import com.vmware.vim25.GuestFileAttributes;
import com.vmware.vim25.GuestListFileInfo;
import com.vmware.vim25.InvalidStateFaultMsg;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.RuntimeFaultFaultMsg;
import com.vmware.vim25.TaskInProgressFaultMsg;

import de.dorrora.sesam.model.core.interfaces.IAdaptable;

/**
 * Manages files in the guest of a virtual machine.
 */
public class GuestFileManager extends ManagedObject {

	public GuestFileManager(IAdaptable connectionProvider, ManagedObjectReference mor) {
		super(connectionProvider, mor);
	}

	/**
	 * The virtual machine is dereferenced without a check, so a null vm throws
	 * NullPointerException; prefix, suffix and directory path go to the server unchanged, and the
	 * returned string comes from the server.
	 */
	public String createTemporaryDirectoryInGuest(VirtualMachine vm, GuestAuthentication auth, String prefix, String suffix, String directoryPath)
			throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
		return getVimService().createTemporaryDirectoryInGuest(getMor(), vm.getMor(), auth, prefix, suffix, directoryPath);
	}

	/**
	 * Deletes one file; the file path is passed unchanged and nothing is returned, so failures
	 * show only as the declared faults.
	 */
	public void deleteFileInGuest(VirtualMachine vm, GuestAuthentication auth, String filePath)
			throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
		getVimService().deleteFileInGuest(getMor(), vm.getMor(), auth, filePath);
	}

	/**
	 * The recursive flag is passed to the server as given, which decides whether a non-empty
	 * directory can be removed.
	 */
	public void deleteDirectoryInGuest(VirtualMachine vm, GuestAuthentication auth, String directoryPath, boolean recursive)
			throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
		getVimService().deleteDirectoryInGuest(getMor(), vm.getMor(), auth, directoryPath, recursive);
	}

	/**
	 * Index and maxResults are boxed, so null can be passed to leave them out; together they page
	 * through the listing, and the match pattern goes to the server unchanged.
	 */
	public GuestListFileInfo listFilesInGuest(VirtualMachine vm, GuestAuthentication auth, String filePath, Integer index,
			Integer maxResults, String matchPattern) throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
		return getVimService().listFilesInGuest(getMor(), vm.getMor(), auth, filePath, index, maxResults, matchPattern);
	}

	/**
	 * The createParentDirectories flag is passed on as given, so whether missing parents are made
	 * depends on it.
	 */
	public void makeDirectoryInGuest(VirtualMachine vm, GuestAuthentication auth, String directoryPath, boolean createParentDirectories)
			throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
		getVimService().makeDirectoryInGuest(getMor(), vm.getMor(), auth, directoryPath, createParentDirectories);
	}

	/**
	 * The file size is a long, so sizes above the int range can be sent; the string returned is
	 * the server's answer for the transfer that follows.
	 */
	public String initiateFileTransferToGuest(VirtualMachine vm, GuestAuthentication auth, String guestFilePath,
			GuestFileAttributes fileAttributes, long fileSize, boolean overwrite)
			throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
		return getVimService().initiateFileTransferToGuest(getMor(), vm.getMor(), auth, guestFilePath, fileAttributes, fileSize, overwrite);
	}

	/**
	 * Returns the server's FileTransferInformation for the named guest file; the vm must not be
	 * null, as in the other calls.
	 */
	public FileTransferInformation initiateFileTransferFromGuest(VirtualMachine vm, GuestAuthentication auth, String guestFilePath)
			throws FileFaultFaultMsg, InvalidStateFaultMsg, TaskInProgressFaultMsg, RuntimeFaultFaultMsg {
		return getVimService().initiateFileTransferFromGuest(getMor(), vm.getMor(), auth, guestFilePath);
	}
}
