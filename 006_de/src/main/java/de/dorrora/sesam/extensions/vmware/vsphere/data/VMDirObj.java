package de.dorrora.sesam.extensions.vmware.vsphere.data;

import de.dorrora.sesam.model.dto.ESXDto;
import de.dorrora.sesam.model.dto.VAppDto;
import de.dorrora.sesam.model.dto.VMDto;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class VMDirObj {
	List<VMDto> vVMData = new Vector<VMDto>();

	List<ESXDto> vESXData = new Vector<ESXDto>();

	List<VAppDto> vVAppDto = new Vector<VAppDto>();

	/**
	 * Constructor
	 * @param vEsxData, esxinformation
	 * @param vVMData, virtualmachinedata
	 * @param vVAppDto, vApp data
	 */
	// The entry of a whole server in server.impl.VMBuffer: its version after a successful fill or the exception
	// of a failed one, without VM data.
	private String version;
	private Exception exception;

	public VMDirObj() {
		this(new Vector<ESXDto>(), new Vector<VMDto>());
	}

	public VMDirObj(Exception exception) {
		this();
		this.exception = exception;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Exception getException() {
		return exception;
	}

	public VMDirObj(List<ESXDto> vEsxData, List<VMDto> vVMData, List<VAppDto> vVAppDto){
		// The three lists are stored as given, not copied, so the caller and this object share
		// them. They must not be null, or toString throws.
		this.vESXData=vEsxData;
		this.vVMData=vVMData;
		this.vVAppDto=vVAppDto;
	}

	/**
	 * Without vApps (the form of the older gui.server.vm.VsDataAccess).
	 */
	public VMDirObj(List<ESXDto> vEsxData, List<VMDto> vVMData){
		this(vEsxData, vVMData, new Vector<VAppDto>());
	}

	public VMDto[] getVMDataArray() {
		return (VMDto[])vVMData.toArray(new VMDto[vVMData.size()]);
	}

	public List<VAppDto> getvVAppDto() {
		return vVAppDto;
	}
	/**
	 * @return the vVMData
	 */
	public List<VMDto> getVMData() {
		return vVMData;
	}

	/**
	 * @param vVMData the VM data to add
	 */
	public void addVMData(Vector<VMDto> vVMData) {
		this.vVMData.addAll(vVMData);
	}

	/**
	 * This replaces the list with a new Vector. Lists obtained earlier from getVMData no longer
	 * see later changes.
	 */
	public void setVMData(List<VMDto> vVMData) {
		this.vVMData = vVMData;
	}

	public void setVMData(VMDto[] vVMData) {
		this.vVMData = new Vector<VMDto>(Arrays.asList(vVMData));
	}

	/**
	 * Lists entries in the order ESX, vApp, VM, one per line, with the final newline removed. All
	 * lists empty gives "".
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder();
		Iterator<ESXDto> itESX = vESXData.iterator();
		Iterator<VAppDto> itVAppDto = vVAppDto.iterator();
		while (itESX.hasNext()){
			ESXDto data = itESX.next();
			sb.append(data.toString()+"\n");
		}
		while (itVAppDto.hasNext()){
			VAppDto data = itVAppDto.next();
			sb.append(data.toString()+"\n");
		}
		Iterator<VMDto> itVM = vVMData.iterator();
		while (itVM.hasNext()){
			VMDto data = itVM.next();
			sb.append(data.toString()+"\n");
		}
		String retVal = sb.toString();
		if (!retVal.isEmpty()){
			if (retVal.charAt(retVal.length()-1)=='\n'){
				retVal = retVal.substring(0, retVal.length()-1);
			}
		}
		return retVal;
	}
}
