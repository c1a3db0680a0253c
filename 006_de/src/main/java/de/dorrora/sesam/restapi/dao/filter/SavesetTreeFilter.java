package de.dorrora.sesam.restapi.dao.filter;

/**
 * Holds an optional media pool name and drive id. Both start as null.
 */
public class SavesetTreeFilter extends AbstractAclEnabledFilter{

	private static final long serialVersionUID = -3569800609299660552L;
	private String mediaPool;
	private Long driveId;
	
	/**
	 * @return the driveId
	 */
	public Long getDriveId() {
		return driveId;
	}
	/**
	 * @param driveId the driveId to set
	 */
	public void setDriveId(Long driveId) {
		this.driveId = driveId;
	}
	/**
	 * @return the mediaPool
	 */
	public String getMediaPool() {
		return mediaPool;
	}
	/**
	 * @param mediaPool the mediaPool to set
	 */
	public void setMediaPool(String mediaPool) {
		this.mediaPool = mediaPool;
	}
}
