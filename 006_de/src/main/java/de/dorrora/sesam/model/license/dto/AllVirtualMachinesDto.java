/*
 * Carries a source and a backup type as strings in a serializable object, set through setters or
 * the two-argument constructor.
 */
package de.dorrora.sesam.model.license.dto;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

public class AllVirtualMachinesDto extends AbstractSerializableObject {
	private static final long serialVersionUID = -1624262320536717020L;
	private String source;
	private String backupType;
	
	public String getSource() {
		return source;
	}
	public String getBackupType() {
		return backupType;
	}
	public void setSource(String source) {
		this.source = source;
	}	
	public void setBackupType(String backupType) {
		this.backupType = backupType;
	}	

	public AllVirtualMachinesDto() {
		super();
	}
	public AllVirtualMachinesDto(String source, String backupType) {
		// Runs the no-argument constructor, and so the superclass one, before assigning either
		// field.
		this();
		this.source = source;
		this.backupType = backupType;
	}	
	
}
