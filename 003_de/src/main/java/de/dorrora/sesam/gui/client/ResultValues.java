/*
 * Mutable holder for a task name, a backup type and an integer protection value, with
 * package-visible fields so code in the same package can also set them directly.
 */
package de.dorrora.sesam.gui.client;

public class ResultValues {
	String task = null;
	String backupType = null;
	int intProtection = 0;

  public String getTask() {
    return task;
  }

  public void setTask(String task) {
    this.task = task;
  }

  public int getIntProtection() {
    return intProtection;
  }

  public void setIntProtection(int intProtection) {
    this.intProtection = intProtection;
  }

  public String getBackupType() {
    return backupType;
  }

  public void setBackupType(String backupType) {
    this.backupType = backupType;
  }
	
	/**
	 * Unset String fields are appended as the text "null" rather than causing an error.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("ResultValues [");
		sb.append("task="); sb.append(this.getTask());
		sb.append(", backupType="); sb.append(this.getBackupType());
		sb.append(", intProtection="); sb.append(this.getIntProtection());
		sb.append("]");
		return sb.toString();
	}
}
