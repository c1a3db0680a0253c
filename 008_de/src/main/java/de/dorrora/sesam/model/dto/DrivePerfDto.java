package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.base.AbstractSerializableObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Performance summary for one drive. The totals are running sums over addTask calls.
 */
public class DrivePerfDto extends AbstractSerializableObject {
	private static final long serialVersionUID = -1038848813430667493L;
	private Long id;
	private double sumThroughput = 0;
	private double sumDataSize = 0;
	private List<DrivePerfTaskItem> taskList = new ArrayList<>();
	private List<DrivePerfItemHistory> items = new ArrayList<>();

	/**
	 * Each call adds to both totals, e.g. throughput 10 then 5 gives sumThroughput 15. Unboxing
	 * throws NullPointerException when throughput or dataSize is null, and it does so before the
	 * task is added.
	 */
	public void addTask(String name, Long driveNum, Double throughput, Double dataSize) {
		sumThroughput += throughput;
		sumDataSize += dataSize;
		taskList.add(new DrivePerfTaskItem(name, driveNum, throughput, dataSize));
	}

	/**
	 * @return the sumThroughput
	 */
	public double getSumThroughput() {
		return sumThroughput;
	}

	/**
	 * @param sumThroughput the sumThroughput to set
	 */
	public void setSumThroughput(double sumThroughput) {
		this.sumThroughput = sumThroughput;
	}

	/**
	 * @return the sumDataSize
	 */
	public double getSumDataSize() {
		return sumDataSize;
	}

	/**
	 * @param sumDataSize the sumDataSize to set
	 */
	public void setSumDataSize(double sumDataSize) {
		this.sumDataSize = sumDataSize;
	}

	/**
	 * @param history the history item to add
	 */
	public void add(DrivePerfItemHistory history) {
		items.add(history);
	}


	/**
	 * @return the taskList
	 */
	public List<DrivePerfTaskItem> getTaskList() {
		return taskList;
	}

	/**
	 * @param taskList the taskList to set
	 */
	public void setTaskList(List<DrivePerfTaskItem> taskList) {
		this.taskList = taskList;
	}

	/**
	 * @return the items
	 */
	public List<DrivePerfItemHistory> getItems() {
		return items;
	}

	/**
	 * @param items the items to set
	 */
	public void setItems(List<DrivePerfItemHistory> items) {
		this.items = items;
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return "DrivePerfDto [id=" + id + ", sumThroughput=" + sumThroughput + ", sumDataSize=" + sumDataSize
				+ ", taskList=" + taskList + ", items=" + items + "]";
	}
}
