/*
 * Gathers a drive's performance: running totals of throughput and data size over the added tasks,
 * the task entries themselves, and a history of timed samples. Only addTask keeps the totals in
 * step with taskList. The setters change one without the other.
 */
package de.dorrora.sesam.model.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DrivePerformanceDto implements Serializable {

	private static final long serialVersionUID = -1038848813430667493L;
	private Long id;
	private double sumThroughput = 0d;
	private double sumDataSize = 0d;
	private List<HwDrivePerfTaskItem> taskList = new ArrayList<>();
	private List<HwDrivePerfItemHistory> items = new ArrayList<>();

	/**
	 * Adds both values to the totals before storing the task. The Double arguments are unboxed, so
	 * null throws. For example, tasks with throughput 10 and 5 give sumThroughput 15.
	 */
	public void addTask(String name, Double throughput, Double dataSize) {
		sumThroughput = sumThroughput + throughput;
		this.sumDataSize = sumDataSize + dataSize;
		taskList.add(new HwDrivePerfTaskItem(name, throughput, dataSize));
	}

	public double getSumThroughput() {
		return sumThroughput;
	}

	public void setSumThroughput(double sumThroughput) {
		this.sumThroughput = sumThroughput;
	}

	public double getSumDataSize() {
		return sumDataSize;
	}

	public void setSumDataSize(double sumDataSize) {
		this.sumDataSize = sumDataSize;
	}

	/**
	 * Appends samples in call order; nothing here sorts them by time.
	 */
	public void add(HwDrivePerfItemHistory history) {
		items.add(history);
	}

	public List<HwDrivePerfTaskItem> getTaskList() {
		return taskList;
	}

	public void setTaskList(List<HwDrivePerfTaskItem> taskList) {
		this.taskList = taskList;
	}

	public List<HwDrivePerfItemHistory> getItems() {
		return items;
	}

	public void setItems(List<HwDrivePerfItemHistory> items) {
		this.items = items;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
