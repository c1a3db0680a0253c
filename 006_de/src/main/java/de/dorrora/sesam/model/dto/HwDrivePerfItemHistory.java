/*
 * Records one timed sample of a drive: time stamp, throughput, data size, status, and read and
 * write counters. A new sample starts idle with all numbers at zero. The time stamp stays zero
 * unless the constructor or setter gives one.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.type.DriveStatus;

import java.io.Serializable;

public class HwDrivePerfItemHistory implements Serializable {

	private static final long serialVersionUID = -5351133464217631712L;

	private long ts;
	private double throughput = 0d;
	private double dataSize = 0d;
	private DriveStatus status = DriveStatus.IDLE;
	private long write = 0;
	private long read = 0;

	public HwDrivePerfItemHistory() {
	}

	/**
	 * Stores now as given; its unit is whatever the caller passes.
	 */
	public HwDrivePerfItemHistory(long now) {
		ts = now;
	}

	public double getThroughput() {
		return throughput;
	}

	public void setThroughput(double throughput) {
		this.throughput = throughput;
	}

	public double getDataSize() {
		return dataSize;
	}

	public void setDataSize(double dataSize) {
		this.dataSize = dataSize;
	}

	public DriveStatus getStatus() {
		return status;
	}

	/**
	 * Setting IDLE zeroes throughput, but a later setThroughput can put a value back. Other
	 * statuses leave throughput as it is.
	 */
	public void setStatus(DriveStatus status) {
		this.status = status;
		if (status == DriveStatus.IDLE) {
			this.throughput = 0d;
		}
	}

	public long getTs() {
		return ts;
	}

	public long getWrite() {
		return write;
	}

	public void setWrite(long write) {
		this.write = write;
	}

	public long getRead() {
		return read;
	}

	public void setRead(long read) {
		this.read = read;
	}

	@Override
	public String toString() {
		return "HwDrivePerfItemHistory [ts=" + ts + ", throughput=" + throughput + ", dataSize=" + dataSize + ", status=" + status + ", write=" + write
				+ ", read=" + read + "]";
	}

	public void setTs(long ts) {
		this.ts = ts;
	}
}
