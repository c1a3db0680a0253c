package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.base.AbstractSerializableObject;

import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

public class ServerFileListDto extends AbstractSerializableObject {

	private static final long serialVersionUID = 3197650048023235122L;

	/**
	 * Name, size and lastModified are required under OVal validation. The remaining fields may
	 * stay null.
	 */
	@NotNull
	private String name;
	@NotNull
	private Long size;
	@NotNull
	private Long lastModified;
    private String location;
    private String selector;
    private String additionalInfo;
    private Boolean hidden;

	/**
	 * Joins location and name as "location:name"; for example "srv" and "a.txt" give "srv:a.txt".
	 * A blank location drops the colon too, a blank name gives "srv:", and both blank give "".
	 * Excluded from JSON and final, so subclasses cannot change the format.
	 */
	@JsonIgnore
	public final String toGvString() {
		final StringBuilder sb = new StringBuilder();
		if (StringUtils.isNotBlank(location)) {
			sb.append(location).append(":"); //$NON-NLS-1$
		}
		if (StringUtils.isNotBlank(name)) {
			sb.append(name);
		}
		return sb.toString();
	}


	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the size
	 */
	public Long getSize() {
		return size;
	}

	/**
	 * @return the lastModified
	 */
	public Long getLastModified() {
		return lastModified;
	}

	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * @return the selector
	 */
	public String getSelector() {
		return selector;
	}

	/**
	 * @return the additionalInfo
	 */
	public String getAdditionalInfo() {
		return additionalInfo;
	}


	/**
	 * @return the hidden
	 */
	public Boolean getHidden() {
		return hidden;
	}


	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}


	/**
	 * @param size the size to set
	 */
	public void setSize(Long size) {
		this.size = size;
	}


	/**
	 * @param lastModified the lastModified to set
	 */
	public void setLastModified(Long lastModified) {
		this.lastModified = lastModified;
	}


	/**
	 * @param location the location to set
	 */
	public void setLocation(String location) {
		this.location = location;
	}


	/**
	 * @param selector the selector to set
	 */
	public void setSelector(String selector) {
		this.selector = selector;
	}


	/**
	 * @param additionalInfo the additionalInfo to set
	 */
	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}


	/**
	 * @param hidden the hidden to set
	 */
	public void setHidden(Boolean hidden) {
		this.hidden = hidden;
	}

}
