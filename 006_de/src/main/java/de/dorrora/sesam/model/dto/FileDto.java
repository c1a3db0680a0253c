/*
 * Holds one file-system entry of a client and renders it as a single quoted text line. toString
 * builds that line from the client name, path, type, dates, size, additional key/value entries and
 * any unparsable remainder, while getTaskType reads the first path segment. The
 * additional-information list feeds both toString and the info map. That map is built from the
 * list on the first getInfo call and cached, or replaced directly through setmInfo.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.restapi.util.HumanDate;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang.StringUtils;

public class FileDto implements Serializable {

	private static final long serialVersionUID = -2919340866209067031L;

	/*
	 * Client name, prefixed to the path in the string form
	 */
	private String clientName;

	private String path;

	private String name;
	/*
	 * Type of entry, e.g. file
	 */
	private String type;
	/*
	 * Creation date and time
	 */
	private Date creationDate;
	/*
	 * Modification date and time
	 */
	private Date modificationDate;
	/*
	 * Size
	 */
	private Long size;
	/*
	 * Optional owner / user of the entry
	 */
	private String user;
	/*
	 * Additional information like meta data
	 */
	private List<FileDtoAdditionalInfo> additionalInformation;

	/**
	 * Once built, this cache is not refreshed when setAdditionalInformation later replaces the
	 * list; only setmInfo overwrites it.
	 */
	private Map<String, String> info = null;

	/**
	 * data that could not be parsed, appended as is to the string form
	 */
	private String unparsableData;

	/**
	 * default constructor
	 */
	public FileDto() {

	}

	/**
	 * @param name the client name
	 */
	public FileDto(String name) {
		this.clientName = name;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClient(String clientName) {
		this.clientName = clientName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public Date getModificationDate() {
		return modificationDate;
	}

	public void setModificationDate(Date modificationDate) {
		this.modificationDate = modificationDate;
	}

	public Long getSize() {
		return size;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public List<FileDtoAdditionalInfo> getAdditionalInformation() {
		return additionalInformation;
	}

	public String getAdditionalInformation(String key) {
		String retVal = null;
		// Linear scan that returns the first matching value, or null when no key matches; the list
		// must already be set.
		for (FileDtoAdditionalInfo info : additionalInformation) {
			if (key.equals(info.getKey())) {
				retVal = info.getValue();
				break;
			}
		}
		return retVal;
	}

	public Map<String, String> getInfo() {
		// Built on first use only; when keys repeat, the later entry overwrites the earlier one.
		if (this.info == null) {
			this.info = new HashMap<String, String>();
			if (additionalInformation != null)
				for (FileDtoAdditionalInfo elem : additionalInformation) {
					this.info.put(elem.getKey(), elem.getValue());
				}
		}
		return info;
	}

	public String getInfo(String key) {
		return getInfo().get(key);
	}

	public void setmInfo(Map<String, String> mInfo) {
		this.info = mInfo;
	}

	public void setAdditionalInformation(List<FileDtoAdditionalInfo> addInfo) {
		this.additionalInformation = addInfo;
	}

	@JsonIgnore
	public String getUnparsableData() {
		return unparsableData;
	}

	public void setUnparsableData(String unparsableData) {
		this.unparsableData = unparsableData;
	}

	/**
	 * @return Task type from path
	 */
	public TaskTypes getTaskType() {
		// Example: path "Backup:/srv/data" yields the first token "Backup:"; its first colon is
		// dropped and "Backup" is passed to TaskTypes.fromString. A blank path, or one holding
		// only slashes, yields null.
		if (StringUtils.isNotBlank(this.path)) {
			StringTokenizer st = new StringTokenizer(this.path, "/");
			if (st.hasMoreTokens()) {
				String token = st.nextToken();
				if (token.contains(":"))
					token = token.replaceFirst(":", "");
				return TaskTypes.fromString(token);
			}
		}
		return null;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("\"/");

		if (this.clientName != null) {
			sb.append(this.clientName);
			sb.append("/");
		}

		// A leading quote-slash or slash is stripped so it is not doubled after the opening "\"/";
		// e.g. client "c1" and path "/x/y" give "\"/c1/x/y\" ". The path must be non-null here.
		if (this.path.startsWith("\"/")) {
			sb.append(this.path.substring(2));
		} else if (this.path.startsWith("/")) {
			sb.append(this.path.substring(1));
		} else {
			sb.append(this.path);
		}

		sb.append("\" ");
		sb.append(this.type);
		sb.append(" ");
		// A missing date becomes a dash pair. With both dates missing the text reads "type - - - -
		// size -". With only the creation date missing, the extra space keeps a single blank
		// before the modification date.
		if (creationDate != null) {
			sb.append(HumanDate.fromDateAsFile(this.creationDate));
			sb.append(" ");
		} else {
			sb.append("- -");
		}
		if (modificationDate != null) {
			if (creationDate == null)
				sb.append(" ");
			sb.append(HumanDate.fromDateAsFile(this.modificationDate));
			sb.append(" ");
		} else {
			sb.append(" - - ");
		}
		sb.append(this.size);
		sb.append(" -");

		if (!this.additionalInformation.isEmpty() && !this.additionalInformation.get(0).equals(",")) {
			// Entries are joined after a leading " ," with commas between them. A blank key is
			// omitted, and a blank value drops its "=value", so entries (a,1) and (b,"") give "
			// ,a=1,b"; an empty list gives just " ,".
			sb.append(" ,");
			Iterator<FileDtoAdditionalInfo> it = this.additionalInformation.iterator();
			while (it.hasNext()) {
				FileDtoAdditionalInfo info = it.next();
				if (StringUtils.isNotBlank(info.getKey())) {
					sb.append(info.getKey());
				}
				if (StringUtils.isNotBlank(info.getValue())) {
					sb.append("=");
					sb.append(info.getValue());
				}
				if (it.hasNext())
					sb.append(",");
			}
		} else
			sb.append(" ,");
		// Any raw text that could not be parsed is appended unchanged after one space.
		if (StringUtils.isNotBlank(this.unparsableData)) {
			sb.append(" ");
			sb.append(this.unparsableData);
		}
		return sb.toString();
	}

}
