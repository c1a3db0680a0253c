package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.base.AbstractSerializableObject;

/**
 * One task's share of drive traffic, as recorded by DrivePerfDto.addTask.
 */
public class DrivePerfTaskItem extends AbstractSerializableObject {

	private static final long serialVersionUID = -2717162482984373665L;
	private String name;
	private double dataSize;
	private double throughput;
	private Long driveNum;

	/**
	 * Leaves name and driveNum null and both numbers at 0 until they are set.
	 */
	public DrivePerfTaskItem() {
		super();
	}

	public DrivePerfTaskItem(String name, Long driveNum, Double throughput, Double dataSize) {
		super();
		this.name = name;
		// The Double arguments are unboxed into primitive fields, so a null throughput or dataSize
		// throws NullPointerException.
		this.dataSize = dataSize;
		this.throughput = throughput;
		this.driveNum = driveNum;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the dataSize
	 */
	public double getDataSize() {
		return dataSize;
	}

	/**
	 * @param dataSize the dataSize to set
	 */
	public void setDataSize(double dataSize) {
		this.dataSize = dataSize;
	}

	/**
	 * @return the throughput
	 */
	public double getThroughput() {
		return throughput;
	}

	/**
	 * @param throughput the throughput to set
	 */
	public void setThroughput(double throughput) {
		this.throughput = throughput;
	}

	/**
	 * @return the driveNum
	 */
	public Long getDriveNum() {
		return driveNum;
	}

	/**
	 * @param driveNum the driveNum to set
	 */
	public void setDriveNum(Long driveNum) {
		this.driveNum = driveNum;
	}

}
