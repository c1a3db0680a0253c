/*
 * Holds the descriptive values of one ESX host and renders them as a single text line: a quoted
 * path built from the data center and host name, a fixed column block carrying the memory value,
 * then a comma-separated key=value list. String fields start as empty strings, so unset ones print
 * as nothing. The Long fields start null, and StringBuilder.append prints a null as the text
 * "null". Plain getters and setters fill and read the fields. Path and cluster are stored but
 * never appear in toString.
 */
package de.dorrora.sesam.model.dto;

import de.dorrora.sesam.model.base.AbstractSerializableObject;

public class ESXDto extends AbstractSerializableObject {

	private static final long serialVersionUID = -3580300166618008439L;
	private String name = "";
	private String server = "";
	private String path = "";
	private String dataCenter = "";
	private String cluster = "";
	private Long cores;
	private Long cpuSocketCount;
	private Long frequency;
	private Long memory;
	private Long countVM;
	private Long runningVM;
	private String version = "";

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		// Builds the quoted path first; dataCenter "DC1" and name "esx01" give "/VMware
		// vSphere:DC1/ESX_HOST:/esx01" inside double quotes, with an empty segment between
		// "ESX_HOST:" and the name.
		sb.append("\"/");
		sb.append("VMware vSphere:");
		sb.append(dataCenter);
		sb.append("/");
		sb.append("ESX_HOST:");
		sb.append("/");
		sb.append(name);
		sb.append("\"");
		// The two-letter type "dH" and four dashes form the column block, with memory in the next
		// column; memory 4096 yields " dH - - - - 4096 - ," and the key=value list follows
		// directly after that comma.
		sb.append(" dH");
		sb.append(" - - - - " + memory);
		sb.append(" - ,");
		sb.append("server=");
		sb.append(server);
		sb.append(",");
		sb.append("name=");
		sb.append(name);
		sb.append(",");
		sb.append("datacenter=");
		sb.append(dataCenter);
		sb.append(",");
		sb.append("cpu_cores=");
		sb.append(cores);
		sb.append(",");
		sb.append("cpu_sockets=");
		sb.append(cpuSocketCount);
		sb.append(",");
		sb.append("frequency=");
		sb.append(frequency);
		sb.append(",");
		sb.append("memory=");
		sb.append(memory);
		sb.append(",");
		sb.append("vms=");
		sb.append(countVM);
		sb.append(",");
		sb.append("running_vm=");
		sb.append(runningVM);
		sb.append(",");
		// The version value is emitted under the key "description", not under "version".
		sb.append("description=");
		sb.append(version);
		sb.append(",");
		// Two bare flags without values close the line, so the output ends in "not_expandable"
		// with no trailing comma.
		sb.append("not_selectable");
		sb.append(",");
		sb.append("not_expandable");

		return sb.toString();
	}

	public String getName() {
		return name;
	}

	public String getServer() {
		return server;
	}

	public String getPath() {
		return path;
	}

	public String getDataCenter() {
		return dataCenter;
	}

	public String getCluster() {
		return cluster;
	}

	public Long getCores() {
		return cores;
	}

	public Long getCpuSocketCount() {
		return cpuSocketCount;
	}

	public Long getFrequency() {
		return frequency;
	}

	public Long getMemory() {
		return memory;
	}

	public Long getCountVM() {
		return countVM;
	}

	public Long getRunningVM() {
		return runningVM;
	}

	public String getVersion() {
		return version;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setDataCenter(String dataCenter) {
		this.dataCenter = dataCenter;
	}

	public void setCluster(String cluster) {
		this.cluster = cluster;
	}

	public void setCores(Long cores) {
		this.cores = cores;
	}

	public void setCpuSocketCount(Long cpuSocketCount) {
		this.cpuSocketCount = cpuSocketCount;
	}

	public void setFrequency(Long frequency) {
		this.frequency = frequency;
	}

	public void setMemory(Long memory) {
		this.memory = memory;
	}

	public void setCountVM(Long countVM) {
		this.countVM = countVM;
	}

	public void setRunningVM(Long runningVM) {
		this.runningVM = runningVM;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
