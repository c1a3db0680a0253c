/*
 * Holds one timestamped sample of a drive's state: throughput figures, data size, status, read and
 * write job counts, and the drive number. A single shared comparator orders samples by time, and
 * setStatus can reset the throughput value depending on the status.
 */
package de.dorrora.sesam.restapi.v2.performance.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Setter
@Getter
@Schema(description = "A history item of a performance data")
public class PerformanceDataItemHistory extends AbstractSerializableObject {

	private static final long serialVersionUID = -5351133464217631712L;

	@JsonIgnore
	private static final Comparator<PerformanceDataItemHistory> comparator = (o1, o2) -> {
		if (o1 == o2)
			return 0;
		if (o1 != null && o1.getTime() == null && o2 != null && o2.getTime() == null)
			return 0;
		if (o1 != null && o1.getTime() != null) {
			if (o2 != null && o2.getTime() != null) {
				return o1.getTime().compareTo(o2.getTime());
			}
			return 1;
		}
		return -1;
	};

	@JsonIgnore
	public static Comparator<PerformanceDataItemHistory> sorter() {
		return comparator;
	}

	@Schema(description = "the timestamp of a history item", example = "1627305600000")
	private Date time;

	@Schema(description = "throughput (GiB/h)", example = "1000000000000", defaultValue = ".0")
	private double throughputRaw = 0;

	@Schema(description = "throughput (GiB/h)", example = "1000000000000", defaultValue = ".0")
	private double throughput = 0;

	@Schema(description = "current data size", example = "1000000000000", defaultValue = ".0")
	private double dataSize = 0;

	@Schema(description = "current status", example = "status")
	private String status;

	@Schema(description = "number of jobs within the current status", example = "100", defaultValue = "0")
	private long write = 0;

	@Schema(description = "number of jobs within the current status", example = "100", defaultValue = "0")
	private long read = 0;

	@Schema(description = "the id of a drive", example = "1")
	private Long driveNum;

	/**
	 * The comparison is case-sensitive and also works when status is null. "IDLE" sets throughput
	 * to zero but leaves throughputRaw and dataSize unchanged. Because of this, calling
	 * setThroughput after setStatus("IDLE") brings back a nonzero value.
	 */
	public void setStatus(final String status) {
		this.status = status;
		if ("IDLE".equals(status)) {
			throughput = 0;
		}
	}

}
