package de.dorrora.sesam.model.dto;

import java.io.Serializable;

/**
 * String fields default to "" so toString prints blanks instead of "null". data starts as null and
 * serves as the toString cache.
 */
public class ESXDto implements Serializable {

	private static final long serialVersionUID = -3580300166618008439L;
	private String data = null;
	private String vSphereServer = "";
	private String path = "";
	private String dataCenter = "";
	private String esxName = "";
	private String dataLine = "";
	private String cores = "";
	private String cpuCount = "";
	private String frequency = "";
	private String memory = "";

	public String getVSphereServer() {
		return vSphereServer;
	}

	public void setvSphereServer(String vSphereServer) {
		this.vSphereServer = vSphereServer;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * @return the dataCenter
	 */
	public String getDataCenter() {
		return dataCenter;
	}

	/**
	 * @param dataCenter the dataCenter to set
	 */
	public void setDataCenter(String dataCenter) {
		this.dataCenter = dataCenter;
	}

	/**
	 * @return the esxName
	 */
	public String getEsxName() {
		return esxName;
	}

	/**
	 * @param esxName the esxName to set
	 */
	public void setEsxName(String esxName) {
		this.esxName = esxName;
	}

	/**
	 * @return the dataLine
	 */
	public String getDataLine() {
		return dataLine;
	}

	/**
	 * @param dataLine the dataLine to set
	 */
	public void setDataLine(String dataLine) {
		this.dataLine = dataLine;
	}

	public String getData() {
		return this.data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * @return the cores
	 */
	public String getCores() {
		return cores;
	}

	/**
	 * @param cores the cores to set
	 */
	public void setCores(String cores) {
		this.cores = cores;
	}

	/**
	 * @return the cpuCount
	 */
	public String getCpuCount() {
		return cpuCount;
	}

	/**
	 * @param cpuCount the cpuCount to set
	 */
	public void setCpuCount(String cpuCount) {
		this.cpuCount = cpuCount;
	}

	/**
	 * @return the frequency
	 */
	public String getFrequency() {
		return frequency;
	}

	/**
	 * @param frequency the frequency to set
	 */
	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	/**
	 * @return the memory
	 */
	public String getMemory() {
		return memory;
	}

	/**
	 * @param memory the memory to set
	 */
	public void setMemory(String memory) {
		this.memory = memory;
	}

	/**
	 * Builds the string once and stores it in data. Later field changes are not shown until
	 * setData(null). Example: dataCenter "DC1", esxName "esx1", cores "4", frequency "2400",
	 * memory "8192" give "\"/VMware
	 * vSphere:/DC1/ESX_HOST:/esx1cores=4,frequency=2400,memory=8192". path, cpuCount and
	 * vSphereServer are never part of it.
	 */
	@Override
	public String toString() {
		String retVal = null;
		if (data == null) {
			StringBuilder sb = new StringBuilder();
			sb.append("\"/");
			sb.append("VMware vSphere:/");
			sb.append(dataCenter);
			sb.append("/");
			sb.append("ESX_HOST:/");
			sb.append(esxName);
			// dataLine follows esxName with no separator.
			sb.append(dataLine);
			sb.append("cores=");
			sb.append(cores);
			sb.append(",");
			sb.append("frequency=");
			sb.append(frequency);
			sb.append(",");
			sb.append("memory=");
			sb.append(memory);
			retVal = new String(sb.toString());
			data = retVal;
		} else
			retVal = data;
		return retVal;
	}
}
