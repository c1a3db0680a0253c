package de.dorrora.sesam.gui.client.status;

/**
 * Holds a task type selected by status.
 */
public class ByStatus {

	/**
	 * The bean property is getTaskType, so its accessors read getGetTaskType and setGetTaskType.
	 */
	String getTaskType;
	
	
	public String getGetTaskType() {
		return getTaskType;
	}

	public void setGetTaskType(String getTaskType) {
		this.getTaskType = getTaskType;
	}
	
}
