/*
 * Collects one drive's performance for the REST response. It holds running totals for raw
 * throughput, throughput and data size, a per-task breakdown, and a list of history samples over
 * time. addTask is the only method that changes the totals, and it adds to all three totals and
 * appends a task item in the same call. The Lombok setters can overwrite the totals or the lists
 * separately.
 */
package de.dorrora.sesam.restapi.v2.performance.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Setter
@Getter
@Schema(description = "The performance data of a drive")
public class PerformanceDataDto extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = -1038848813430667493L;

	@Schema(description = "the id of a drive", example = "1")
	private Long id;

	@Schema(description = "the sum of the raw throughput (Bytes/s)", example = "1000000000000", defaultValue = ".0")
	private double sumThroughputRaw = 0;

	@Schema(description = "the sum of the throughput (GiB/h)", example = "1000000000000", defaultValue = ".0")
	private double sumThroughput = 0;

	@Schema(description = "the sum of the data size", example = "1000000000000", defaultValue = ".0")
	private double sumDataSize = 0;

	@Schema(description = "A list of task names with according dataSize and throughput")
	private List<PerformanceDataTaskItem> taskList = new ArrayList<>(); 

	@Schema(description = "A list of drives with according status, dataSize, throughput and read/write jobs")
	private List<PerformanceDataItemHistory> items = new ArrayList<>(); 

	/**
	 * Each Double is unboxed when it is added, so a null argument throws NullPointerException. A
	 * null throughputRaw throws before anything changes. A null throughput or dataSize throws
	 * after the earlier sums have already been increased, and no task item is added. For example,
	 * two tasks with throughput 10 and 20 leave sumThroughput at 30.
	 */
	public void addTask(final String name, final Long driveNum, final Double throughputRaw, final Double throughput, final Double dataSize) {
		sumThroughputRaw += throughputRaw;
		sumThroughput += throughput;
		sumDataSize += dataSize;
		this.taskList.add(new PerformanceDataTaskItem(name, driveNum, throughputRaw, throughput, dataSize));
	}

	public void add(final PerformanceDataItemHistory history) {
		this.items.add(history);
	}

	/**
	 * Inserts at idx and shifts later items back. idx must be between 0 and the current size,
	 * otherwise ArrayList throws IndexOutOfBoundsException.
	 */
	public void add(final int idx, final PerformanceDataItemHistory history) {
		this.items.add(idx, history);
	}

}
