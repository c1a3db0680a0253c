/*
 * Holds one performance result (task, drive number, data size, throughput) as strings, with the
 * inherited insert, update and delete marks. toString joins the fields through
 * InfoUtils.createLabelWithValue, using the instance's is and separator characters.
 * getPropertyList wraps the four values as MapBasedProperty entries.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.ImageIcon;

public class ResultPerf extends Markable implements Serializable {

	private static final long serialVersionUID = -2731897807981393842L;

	private ImageIcon icon = null;

	public static final String TASK = LocalStrings.getString("TASK");
	public static final String DRIVE_NUM = LocalStrings.getString("DRIVE_NUM");
	public static final String DATA_SIZE = LocalStrings.getString("DATA_SIZE");
	public static final String THROUGHPUT = LocalStrings.getString("THROUGHPUT");

	/**
	 * Both toString methods read these. toString(char, char) replaces them for good, so later
	 * plain toString calls keep the new characters.
	 */
	protected char is = '=';
	protected char separator = ',';

	private String task = "";
	private String driveNum = "";
	private String dataSize = "";
	private String throughput = "";

	private String originalPK = "";

	public String getTask() {
		return task;
	}

	public void setTask(String task) {
		this.task = task;
	}

	public String getDriveNum() {
		return driveNum;
	}

	public void setDriveNum(String driveNum) {
		this.driveNum = driveNum;
	}

	public String getDataSize() {
		return dataSize;
	}

	public void setDataSize(String dataSize) {
		this.dataSize = dataSize;
	}

	public String getThroughput() {
		return throughput;
	}

	public void setThroughput(String throughput) {
		this.throughput = throughput;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("ResultPerf(");
		sb.append(InfoUtils.createLabelWithValue(TASK, is, getTask(), separator));
		sb.append(InfoUtils.createLabelWithValue(DRIVE_NUM, is, getDriveNum(), separator));
		sb.append(InfoUtils.createLabelWithValue(DATA_SIZE, is, getDataSize(), separator));
		sb.append(InfoUtils.createLabelWithValue(THROUGHPUT, is, getThroughput(), separator));
		sb.append(InfoUtils.createLabelWithValue(INSERT, is, isInsert(), separator));
		sb.append(InfoUtils.createLabelWithValue(UPDATE, is, isUpdate(), separator));
		sb.append(InfoUtils.createLabelWithValue(DELETE, is, isDelete(), separator));
		sb.append(")");

		return sb.toString();
	}

	/**
	 * The separator comes first in the parameters and the assignment character second, the reverse
	 * of their order in each pair. For example, toString(';', ':') passes ':' as the assignment
	 * and ';' as the separator to every createLabelWithValue call.
	 */
	public String toString(char separator, char is) {
		this.separator = separator;
		this.is = is;
		return toString();
	}

	/**
	 * Builds a new list on every call, in a fixed order. Throughput alone goes under the summary
	 * category; the other three go under the result category.
	 */
	public ArrayList<MapBasedProperty> getPropertyList() {
		ArrayList<MapBasedProperty> list = new ArrayList<MapBasedProperty>();

		list.add(InfoUtils.createResultProperty(TASK, getTask(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(DRIVE_NUM, getDriveNum(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(DATA_SIZE, getDataSize(), "PROPERTY_CATEGORY_RESULT"));
		list.add(InfoUtils.createResultProperty(THROUGHPUT, getThroughput(), "PROPERTY_CATEGORY_SUMMARY"));

		return list;
	}

}
