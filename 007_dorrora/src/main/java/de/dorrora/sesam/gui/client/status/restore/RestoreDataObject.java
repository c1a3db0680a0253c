/*
 * Holds the status of one restore run as typed values. The three-argument constructor takes a
 * RestoreResult, whose fields come in as strings. It turns the timestamps into Date, the count and
 * drive number into int and the size into Double, and it builds a state icon from the state
 * string. The no-argument constructor leaves every field at its Java default so the setters can
 * fill it. Getters and setters pass values through without checks, and toString lists most fields
 * in one bracketed string.
 */
package de.dorrora.sesam.gui.client.status.restore;

import de.dorrora.sesam.gui.client.StatusColor;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.info.RestoreResult;

import java.util.Date;

import javax.swing.Icon;

public class RestoreDataObject 
{
	/**
	 * Name of the server the result came from; the constructor takes it from its caller, not from
	 * the RestoreResult.
	 */
	private String				server;
	/**
	 * Icon derived from the state string, so a later setState does not update it.
	 */
	private Icon				stateArt;
	private String			state;
	private String			task;
	private String			parentTask;
	private String			restoreTask;
	private Date				sesamDate;
	private Date				startTim;
	private Date				stopTim;
	private int					cnt;
	private Double				size;
	private int					driveNum;
	private String 				saveset;
	private String 				generationRestore;
	private String 				client;
	private String 				msg;
	private String				restoreId;
	
	
	/**
	 * Leaves every reference field null and cnt and driveNum at 0, not the -1 that the other
	 * constructor uses for a missing drive.
	 */
	public RestoreDataObject()
	{
		
	}
	public RestoreDataObject(String id, String serverName, RestoreResult rst)
	{
		server				= serverName;
		// The icon and the state text both come from the same rst.getState() value, so a new
		// object always starts with the two in step.
		stateArt			= StatusColor.getStateColorizedIcon(rst.getState());
		state				= rst.getState();
		task				= rst.getTask();
		parentTask			= rst.getParentTask();
		restoreTask			= rst.getRTask();
		
		// A null or empty timestamp string becomes a null Date instead of being parsed; the start
		// and stop times below follow the same rule.
		if (rst.getSavesetDate() == null || rst.getSavesetDate().length() == 0)	
		 sesamDate			= null;
		else
			sesamDate			= DateUtils.timeStampStrToDate(rst.getSavesetDate());
		if (rst.getStartTime() == null || rst.getStartTime().length() == 0) { 
			startTim		= null;
		} else {
			startTim		= DateUtils.timeStampStrToDate(rst.getStartTime());
		}
		if (rst.getStopTime() == null || rst.getStopTime().length() == 0) 	{ 
			stopTim		= null;
		} else {
			stopTim		= DateUtils.timeStampStrToDate(rst.getStopTime());
		}
		// This parse is not caught: a null or non-numeric count throws NumberFormatException and
		// no object is built.
		cnt					= Integer.parseInt(rst.getCnt());
		// Null size stays null, so an unknown size differs from zero; text that cannot be parsed
		// becomes 0.0, for example "12.5" gives 12.5 but "n/a" gives 0.0.
		if (rst.getSize() != null) { 
			try {
				size	= Double.parseDouble(rst.getSize());
			} catch (NumberFormatException nfe)
			{
				size = 0D;
			}
		}
		else				{ size	= null;	}
		// A missing drive number is stored as -1, while non-numeric text throws as with the count.
		if (rst.getDriveNum() != null) { driveNum		= Integer.parseInt(rst.getDriveNum());	} 
		else { driveNum = -1;}							
		saveset				= rst.getSaveset();
		generationRestore	= rst.getMode();
		client				= rst.getClient();
		msg					= rst.getMsg();
		restoreId			= rst.getRestoreId();		

	}
	
	
	public String getServer()
	{
		return this.server;
	}
	public void setServer(String server) 
	{
		this.server = server;
	}
	public Icon getStateArt()
	{
		return this.stateArt;
	}
	public void setStateArt(Icon icon) 
	{
		this.stateArt = icon;
	}
	public String getState()
	{
		return this.state;
	}
	public void setState(String state) 
	{
		this.state = state;
	}
	public String getTask()
	{
		return this.task;
	}
	public void setTask(String task) 
	{
		this.task = task;
	}
	public String getParentTask()
	{
		return this.parentTask;
	}
	public void setParentTask(String parentTask) 
	{
		this.parentTask = parentTask;
	}
	public String getRestoreTask()
	{
		return this.restoreTask;
	}
	public void setRestoreTask(String restoreTask) 
	{
		this.restoreTask = restoreTask;
	}
	public Date getSesamDate()
	{
		return this.sesamDate;
	}
	public void setSesamDate(Date sesamDate) 
	{
		this.sesamDate = sesamDate;
	}
	public Date getStartTim()
	{
		return this.startTim;
	}
	public void setStartTim(Date startTim) 
	{
		this.startTim = startTim;
	}
	public Date getStopTim()
	{
		return this.stopTim;
	}
	public void setStopTim(Date stopTim) 
	{
		this.stopTim = stopTim;
	}
	public int getCnt()
	{
		return this.cnt;
	}
	public void setCnt(int cnt) 
	{
		this.cnt = cnt;
	}
	public Double getSize()
	{
		return this.size;
	}
	public void setSize(Double size) 
	{
		this.size = size;
	}
	public int getDriveNum()
	{
		return this.driveNum;
	}
	public void setDriveNum(int driveNum) 
	{
		this.driveNum = driveNum;
	}
	public String getSaveset()
	{
		return this.saveset;
	}
	public void setSaveset(String saveset) 
	{
		this.saveset = saveset;
	}
	public String getGenerationRestore()
	{
		return this.generationRestore;
	}
	public void setGenerationRestore(String generationRestore) 
	{
		this.generationRestore = generationRestore;
	}
	public String getClient()
	{
		return this.client;
	}
	public void setClient(String client) 
	{
		this.client = client;
	}
	public String getMsg()
	{
		return this.msg;
	}
	public void setMsg(String msg) 
	{
		this.msg = msg;
	}

	public String getRestoreId()
	{
		return this.restoreId;
	}

	/**
	 * Writes restoreId, the value that getRestoreId returns.
	 */
	public void setId(String id) 
	{
		this.restoreId = id;
	}
	
	/**
	 * This Method returns a String of this RestoreDataObject, with all 
	 * parameters contained in it.
	 *    
	 * @return		A String with the represented elements of RestoreDataObject
	 */
	@Override
	public String toString()
	{
		// The output leaves out stateArt and client; null fields appear as "null".
		final StringBuffer	sb	= new StringBuffer();
		sb.append("RestoreDataObject [");
		sb.append("serverName=");
		sb.append(getServer());
		sb.append(", state=");
		sb.append(getState());
		sb.append(", task=");
		sb.append(getTask());
		sb.append(", parenttask=");
		sb.append(getParentTask());
		sb.append(", restoretask=");
		sb.append(getRestoreTask());
		sb.append(", sesamDate=");
		sb.append(getSesamDate());
		sb.append(", startTim=");
		sb.append(getStartTim());
		sb.append(", stopTim=");
		sb.append(getStopTim());
		sb.append(", cnt=");
		sb.append(getCnt());
		sb.append(", size=");
		sb.append(getSize());
		sb.append(", driveNum=");
		sb.append(getDriveNum());
		sb.append(", saveSet=");
		sb.append(getSaveset());
		sb.append(", generationRestore=");
		sb.append(getGenerationRestore());
		sb.append(", message=");
		sb.append(getMsg());
		sb.append(", restoreId=");
		sb.append(getRestoreId());
		sb.append("]");
		return sb.toString();
	}
}
