package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.base.AbstractSerializableObject;

import java.util.Comparator;
import java.util.Date;

/**
 * One timed sample of a drive's performance. Samples are ordered by mtime through sorter().
 */
public class DrivePerfItemHistory extends AbstractSerializableObject {

	private static final long serialVersionUID = -5351133464217631712L;

	private Date mtime;
	private double throughput = 0;
	private double dataSize = 0;
	private String status;
	private long write = 0;
	private long read = 0;
	private Long driveNum;

	public DrivePerfItemHistory() {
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
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
		// Because of this reset, calling setThroughput after setStatus("IDLE") brings back a
		// nonzero value. Set the status last to keep the zero.
		if ("IDLE".equals(status)) {
			this.throughput = 0;
		}
	}

	/**
	 * @return the mtime
	 */
	public Date getMtime() {
		return mtime;
	}

	/**
	 * @param mtime the mtime to set
	 */
	public void setMtime(Date mtime) {
		this.mtime = mtime;
	}

	/**
	 * @return the write
	 */
	public long getWrite() {
		return write;
	}

	/**
	 * @param write the write to set
	 */
	public void setWrite(long write) {
		this.write = write;
	}

	/**
	 * @return the read
	 */
	public long getRead() {
		return read;
	}

	/**
	 * @param read the read to set
	 */
	public void setRead(long read) {
		this.read = read;
	}

	/**
	 * @return the driveNum
	 */
	public Long getDriveNum() {
		return driveNum;
	}

	/**
	 * @param id the id to set
	 */
	public void setDriveNum(Long id) {
		this.driveNum = id;
	}

	@JsonIgnore
	private static final Comparator<DrivePerfItemHistory> comparator = new Comparator<DrivePerfItemHistory>() {

		@Override
		public int compare(DrivePerfItemHistory o1, DrivePerfItemHistory o2) {
			if (o1 == o2) {
				return 0;
			}
			if (o1 == null || o1.getMtime() == null) {
				return -1;
			}
			if (o2 == null || o2.getMtime() == null) {
				return 1;
			}
			return o1.getMtime().compareTo(o2.getMtime());
		}
	};

	@JsonIgnore
	public static Comparator<DrivePerfItemHistory> sorter() {
		return comparator;
	}
}
