/*
 * Serializable carrier for the outcome of an update check: the recommended action, the client's
 * and the server's brand info, the list of files to update and a message. Each field is set on its
 * own through its setter, and nothing is derived or checked.
 */
package de.dorrora.sesam.gui.common.update;

import de.dorrora.sesam.model.update.UpdateRecommendation;

import java.io.Serializable;
import java.util.List;

public class UpdateInfo implements Serializable {
	
	private static final long serialVersionUID = -5062715033802985697L;
	
	/**
	 * The recommendation defaults to UPDATE_TO_WEB_UI until set; the other fields stay null until
	 * set, so readers must handle null.
	 */
	private UpdateRecommendation updateRecommendation = UpdateRecommendation.UPDATE_TO_WEB_UI;
	
	private BrandInfo clientBrandInfo = null;
	
	private BrandInfo serverBrandInfo = null;
	
	private List<String> filesToUpdate = null;
	
	private String message = null;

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
		// The file list is not part of this text.
		return "UpdateInfo [updateRecommendation=" + updateRecommendation + ", clientBrandInfo=" + clientBrandInfo
				+ ", serverBrandInfo=" + serverBrandInfo + ", message=" + message  + "]";
	}

}
