package de.dorrora.sesam.gui.client.browsernew;

/**
 * Result of ClientBrowserDialog.getTaskData. The strings start empty and isOK starts false.
 */
public class TaskBrowserRetVal
{
	public TaskBrowserRetVal()
	{
		selectedElements = "";
		taskType = "";
		taskName = "";
		isOK = false;
		excludeElements = "";
		
		total = "";
		use = "";
		free = "";
		used = "";
	}
	public String selectedElements;
	public String taskType;
	public String taskName;
	public boolean isOK;
	public String excludeElements;
	
	public String total;
	public String use;
	public String free;
	public String used;
	/**
	 * The free space in bytes, beside the free text in gigabytes.
	 */
	public double freeInBytes = -1.0;
	
}
