/*
 * Holds one entry of a client file listing: path, raw listing text, dates, size, user and
 * key-value extras. Display values are derived from these fields. getFullPath builds a quoted path
 * from rawData or path, adding a client name prefix when needed, and both toString and the shared
 * comparator build on it. getInfo and getTaskType compute their result on first call and keep it
 * in a field that Jackson skips, so setter calls made afterwards do not change a value already
 * cached.
 */
package de.dorrora.sesam.model.browser.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.core.browser.LisInfoKeyValuePair;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.types.BackupType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class FileDto extends AbstractSerializableObject implements INamedEntity {

	@JsonIgnore
	private static final long serialVersionUID = -2919340866209067031L;

	@JsonIgnore
	private static final java.util.Comparator<FileDto> comparator = (o1,o2) -> {
		if(o1 == o2)              return 0;
		if(o1 == null || o1.getFullPath() == null) {
			if(o1 != null && o2 != null && o2.getFullPath() == null) {
				return 0;
			} else {
				return -1;
			}
		}
		if(o1 != null && o2 != null && o1.getFullPath() != null && o2.getFullPath() != null) {
			// The property is read on every comparison, so changing it takes effect at once.
			// Boolean.getBoolean is true only when the property holds the text true, in any letter
			// case.
			boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
			return (sortCaseInsensitive) ?
					o1.getFullPath().compareToIgnoreCase(o2.getFullPath()) :
					o1.getFullPath().compareTo(o2.getFullPath());
		}
		return 1;
	};

	@JsonIgnore
	public static java.util.Comparator<FileDto> sorter() {
		return comparator;
	}

	@JsonIgnore
	public String getAdditionalInformation(String key) {
		if (additionalInformation != null) {
			for (LisInfoKeyValuePair info : additionalInformation) {
				// StringUtils.equals is null-safe, so a null key matches an entry whose key is
				// null. The first matching entry wins.
				if (StringUtils.equals(key, info.getKey()))
					return info.getValue();
			}
		}
		return null;
	}

	@JsonIgnore
	public Map<String, String> getInfo(){
		// The map is built only once, so a list set later through setAdditionalInformation is not
		// reflected. With duplicate keys the map keeps the last value, while
		// getAdditionalInformation(String) returns the first.
		if(info == null) {
			info = new HashMap<>();
			if(additionalInformation != null) {
				for(LisInfoKeyValuePair elem : additionalInformation) {
					info.put(elem.getKey(), elem.getValue());
				}
			}
		}
		return info;
	}


	@JsonIgnore
	public TaskTypes getTaskType() {
		// An explicit backupType takes precedence over anything parsed from the path.
		if(taskType == null && backupType != null) {
			taskType = new TaskTypes(backupType);
		}
		if(taskType == null && StringUtils.isNotBlank(path)) {
			// The path is split on slash when it contains one, otherwise on colon. For example,
			// a/b:c gives the tokens a and b:c, and b:c is cut to b below.
			StringTokenizer st = new StringTokenizer(path,StringUtils.contains(path, "/") ? "/" : ":");
			while(st.hasMoreTokens() && taskType == null) {
				String token = StringUtils.substringBefore( st.nextToken(),":");
				// A token that is only a quote comes from a path that starts with a quote followed
				// by a slash.
				if(StringUtils.equals(token, "\"")) continue;
				BackupType type = BackupType.fromString(token);
				// The loop stops at the first token BackupType recognises as something other than
				// NONE. If no token matches, taskType stays null and the parse runs again on the
				// next call.
				if(type != null && !BackupType.NONE.equals(type)) {
					taskType = new TaskTypes(type);
				}
			}

		}
		return taskType;
	}
	private String clientName;
	private String path;
	private String name;
	private String type;
	private BackupType backupType;
	private java.util.Date creationDate;
	private java.util.Date modificationDate;
	private Long size;
	private String user;
	private String rawData;
	private List<LisInfoKeyValuePair> additionalInformation;
	@JsonIgnore
	private TaskTypes taskType;
	@JsonIgnore
	private volatile Serializable rawObject;
	@JsonIgnore
	private volatile Map<String,String> info;

	@JsonIgnore
	public String getFullPath() {
		StringBuilder sb = new StringBuilder();
		// Non-blank rawData takes precedence over path.
		String p = StringUtils.isNotBlank(rawData) ? rawData : path;

		// Example: with clientName srv and path /etc/hosts, the two removeStart calls leave p as
		// etc/hosts, so the builder holds a quote followed by /srv/etc/hosts, and the closing
		// quote is added below. A p that already starts with quote, slash and client name is used
		// unchanged.
		if (StringUtils.isNotBlank(clientName) && !StringUtils.startsWith(p, "\"/" + clientName)) {
			sb.append("\"/");
			sb.append(clientName);
			sb.append("/");
			p = StringUtils.removeStart(p, "\"");
			p = StringUtils.removeStart(p, "/");
		}
		if (StringUtils.isNotBlank(p)) {
			sb.append(p);
		}
		String fullPath = sb.toString();
		// The closing quote is appended unless the text already has the listing-line form (a
		// quoted path, a space, f or d plus one letter or underscore, a space, then the rest) or p
		// already ends with a quote. A blank result is returned empty.
		if (StringUtils.isNotBlank(fullPath) && (!fullPath.matches("\".+\" [fd][a-zA-Z_] .*") && !StringUtils.endsWith(p, "\""))) {
			sb.append("\"");
			fullPath = sb.toString();
		}
		return fullPath;
	}

	@Override
	public String toString() {

		String fullPath = getFullPath();
		StringBuilder sb = new StringBuilder(StringUtils.isNotBlank(fullPath) ? fullPath : "");
		// Text already in listing-line form is returned as it is. Otherwise type, both dates, size
		// and the extras are appended in that order.
		if (StringUtils.isNotBlank(fullPath) && !fullPath.matches("\".+\" [fd][a-zA-Z_] .*")) {
			sb.append(" ");
			// A null type is appended as the text null.
			sb.append(type);
			sb.append(" ");
			if (creationDate != null) {
				sb.append(DateUtils.dateToSmShoStr(creationDate));
				sb.append(" ");
			} else {
				// A null date is written as two dashes where the formatted date would go.
				sb.append("- - ");
			}
			if (modificationDate != null) {
				sb.append(DateUtils.dateToSmShoStr(modificationDate));
				sb.append(" ");
			} else {
				sb.append("- - ");
			}
			// A null size is written as 0.
			sb.append(size != null ? size : "0");
			sb.append(" -");
			if (CollectionUtils.isNotEmpty(additionalInformation)) {
				// The extras are appended as a space and comma, then comma-separated key=value
				// pairs. A blank key is left out and a blank value drops the equals sign, so a=1
				// plus key b with a blank value gives " ,a=1,b".
				sb.append(" ,");
				boolean first = true;
				for (LisInfoKeyValuePair info : additionalInformation) {
					if (!first) {
						sb.append(",");
					}
					if (StringUtils.isNotBlank(info.getKey())) {
						sb.append(info.getKey());
					}
					if (StringUtils.isNotBlank(info.getValue())) {
						sb.append("=");
						sb.append(info.getValue());
					}
					first = false;
				}
			}
		}
		return sb.toString();
	}

	public String getClientName() {
		return clientName;
	}

	public String getPath() {
		return path;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public BackupType getBackupType() {
		return backupType;
	}

	public java.util.Date getCreationDate() {
		return creationDate;
	}

	public java.util.Date getModificationDate() {
		return modificationDate;
	}

	public Long getSize() {
		return size;
	}

	public String getUser() {
		return user;
	}

	public String getRawData() {
		return rawData;
	}

	public List<LisInfoKeyValuePair> getAdditionalInformation() {
		return additionalInformation;
	}

	public Serializable getRawObject() {
		return rawObject;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setBackupType(BackupType backupType) {
		this.backupType = backupType;
	}

	public void setCreationDate(java.util.Date creationDate) {
		this.creationDate = creationDate;
	}

	public void setModificationDate(java.util.Date modificationDate) {
		this.modificationDate = modificationDate;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setRawData(String rawData) {
		this.rawData = rawData;
	}

	public void setAdditionalInformation(List<LisInfoKeyValuePair> additionalInformation) {
		this.additionalInformation = additionalInformation;
	}

	@JsonIgnore
	public void setRawObject(Serializable rawObject) {
		this.rawObject = rawObject;
	}

}
