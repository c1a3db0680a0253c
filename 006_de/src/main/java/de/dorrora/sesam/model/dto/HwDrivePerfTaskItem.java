/*
 * Records one task that used a drive, with its throughput and data size, as kept in a drive
 * performance's task list.
 */
package de.dorrora.sesam.model.dto;

import java.io.Serializable;

public class HwDrivePerfTaskItem implements Serializable {

	private static final long serialVersionUID = -2717162482984373665L;

	private String name;
	private double dataSize;
	private double throughput;

	public HwDrivePerfTaskItem() {
	}

	/**
	 * Takes throughput before dataSize, the reverse of the field order. The boxed arguments are
	 * unboxed here, so a null one throws.
	 */
	public HwDrivePerfTaskItem(String name, Double throughput, Double dataSize) {
		super();
		this.name = name;
		this.dataSize = dataSize;
		this.throughput = throughput;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getDataSize() {
		return dataSize;
	}

	public void setDataSize(double dataSize) {
		this.dataSize = dataSize;
	}

	public double getThroughput() {
		return throughput;
	}

	public void setThroughput(double throughput) {
		this.throughput = throughput;
	}
}
