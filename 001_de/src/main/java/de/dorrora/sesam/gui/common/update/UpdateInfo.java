/*
 * Serializable holder for an update decision: the recommended action, brand details of client and
 * server, files to update and a message. Only the recommendation has a default, NONE; all other
 * fields stay null until set, and toString leaves out the file list.
 */
package de.dorrora.sesam.gui.common.update;

import java.io.Serializable;
import java.util.List;

public class UpdateInfo implements Serializable {

	/**
	 * Keep this value when changing fields, or peers holding the older serialized form can no
	 * longer read instances.
	 */
	private static final long serialVersionUID = -5062715033802985697L;
	/**
	 * NONE prints as null, so a fresh instance shows updateRecommendation=null in toString.
	 */
	private UpdateRecommendation updateRecommendation = UpdateRecommendation.NONE;
	private BrandInfo clientBrandInfo = null;
	private BrandInfo serverBrandInfo = null;
	private List<String> filesToUpdate = null;
	private String message = null;
	
	public UpdateInfo() {
		super();
	}

	public void setUpdateRecommendation(UpdateRecommendation updateRecommendation) {
		this.updateRecommendation = updateRecommendation;
	}

	public void setClientBrandInfo(BrandInfo clientBrandInfo) {
		this.clientBrandInfo = clientBrandInfo;
	}

	public UpdateRecommendation getUpdateRecommendation() {
		return updateRecommendation;
	}

	public BrandInfo getServerBrandInfo() {
		return serverBrandInfo;
	}

	public void setServerBrandInfo(BrandInfo serverBrandInfo) {
		this.serverBrandInfo = serverBrandInfo;
	}

	public BrandInfo getClientBrandInfo() {
		return clientBrandInfo;
	}

	public List<String> getFilesToUpdate() {
		return filesToUpdate;
	}

	public void setFilesToUpdate(List<String> filesToUpdate) {
		this.filesToUpdate = filesToUpdate;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "UpdateInfo [updateRecommendation=" + updateRecommendation + ", clientBrandInfo=" + clientBrandInfo
				+ ", serverBrandInfo=" + serverBrandInfo + ", message=" + message + "]";
	}
	
}
