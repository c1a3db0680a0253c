/*
 * Describes a vApp by name, data center and cluster, and toString renders it as a one-line entry.
 */
package de.dorrora.sesam.model.dto;

import java.io.Serializable;

public class VAppDto implements Serializable {
	private static final long serialVersionUID = -5698831043094135861L;

	private String name = null;
	private String dataCenter = null;
	private String cluster = null;

	@Override
	public String toString() {
		String retVal = null;
		if (this.name != null) {
			StringBuilder sb = new StringBuilder();
			sb.append("\"/VMware vSphere:");
			sb.append(this.dataCenter);
			sb.append("/");
			sb.append(this.name);
			sb.append("\" dA - - - - ");
			retVal = new String(sb.toString());
		}
		return retVal;
	}

	public String getName() {
		return name;
	}

	public String getDataCenter() {
		return dataCenter;
	}

	public String getCluster() {
		return cluster;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDataCenter(String dataCenter) {
		this.dataCenter = dataCenter;
	}

	public void setCluster(String cluster) {
		this.cluster = cluster;
	}
}
