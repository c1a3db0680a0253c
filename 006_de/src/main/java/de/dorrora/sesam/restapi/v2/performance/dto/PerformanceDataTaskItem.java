/*
 * Holds one task's share of a drive's performance. PerformanceDataDto.addTask builds it with the
 * same values it adds to its totals.
 */
package de.dorrora.sesam.restapi.v2.performance.dto;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@Setter
@Getter
@Schema(description = "A task item of a performance data")
public class PerformanceDataTaskItem extends AbstractSerializableObject implements INamedEntity{

	private static final long serialVersionUID = -2717162482984373665L;

	@Schema(description = "name of the task", example = "task1")
	private String name;

	@Schema(description = "data size", example = "1000000000000")
	private double dataSize;

	@Schema(description = "raw throughput (Bytes/s)", example = "1000000000000")
	private double throughputRaw;

	@Schema(description = "throughput (GiB/h)", example = "1000000000000")
	private double throughput;

	@Schema(description = "the id of a drive", example = "1")
	private Long driveNum;

	/**
	 * dataSize, throughputRaw and throughput are unboxed into primitives in that order, so any
	 * null among them throws NullPointerException. Callers pass the arguments as name, drive
	 * number, raw throughput, throughput and data size, which is not the order the fields are
	 * declared in.
	 */
	public PerformanceDataTaskItem(final String name, final Long driveNum, final Double throughputRaw, final Double throughput, final Double dataSize) {
		this.name = name;
		this.dataSize = dataSize;
		this.throughputRaw = throughputRaw;
		this.throughput = throughput;
		this.driveNum = driveNum;
	}

}
