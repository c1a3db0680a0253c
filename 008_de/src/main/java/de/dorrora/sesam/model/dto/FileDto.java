/*
 * Describes one file or directory entry on a client, with path, name, type, dates, size, user and
 * a list of key/value extras, and renders it as one text line. getFullPath joins the client name
 * and path under a leading quote and slash. The shared comparator orders entries by that string.
 * getTaskType reads the first path segment. toString appends generated columns unless the path
 * already carries a column block, then the extras. getInfo builds a key-to-value map from the
 * extras on its first call and caches it, so later changes to the list are not reflected unless
 * setInfo replaces the map.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.model.TaskTypes;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;

public class FileDto implements Serializable {
	@JsonIgnore
	private static final long serialVersionUID = -2919340866209067031L;

	/**
	 * The same instance compares equal to itself. A null entry sorts before any non-null one.
	 * Otherwise entries compare lexicographically by full path string.
	 */
	@JsonIgnore
	private static final Comparator<FileDto> comparator =

									new Comparator<FileDto>() {

										@Override
										public int compare(FileDto o1, FileDto o2) {
											if (o1 == o2) {
												return 0;
											}
											if (o1 == null || o1.getFullPath() == null) {
												return -1;
											}
											if (o2 == null || o2.getFullPath() == null) {
												return 1;
											}

											return o1.getFullPath().compareTo(o2.getFullPath());
										}

									};

	@JsonIgnore
	public static Comparator<FileDto> sorter() {
		return comparator;
	}

	private String clientName;
	private String path;
	private String name;
	private String type;
	private Date creationDate;
	private Date modificationDate;
	private Long size;
	private String user;
	private List<FileDtoAdditionalInfo> additionalInformation;
	/**
	 * Excluded from JSON output; holds whatever source object the caller attaches.
	 */
	@JsonIgnore
	private Serializable rawObject;

	@JsonIgnore
	private Map<String, String> info;

	/**
	 * Sets only the client name; every other field stays null until set.
	 */
	public FileDto(String clientName) {
		this.clientName = clientName;
	}

	/**
	 * Returns the value of the first entry whose key matches. StringUtils.equals treats two nulls
	 * as equal, so a null key finds an entry with a null key. A missing list, a missing key and a
	 * stored null value all yield null.
	 */
	@JsonIgnore
	public String getAdditionalInformation(String key) {
		if (additionalInformation != null) {
			for (FileDtoAdditionalInfo info : additionalInformation) {
				if (StringUtils.equals(key, info.getKey())) {
					return info.getValue();
				}
			}
		}
		return null;
	}

	/**
	 * With duplicate keys, later entries overwrite earlier ones because HashMap.put replaces the
	 * value, so this map can disagree with getAdditionalInformation, which returns the first
	 * match.
	 */
	@JsonIgnore
	public Map<String, String> getInfo() {
		if (info == null) {
			info = new HashMap<>();
			if (additionalInformation != null) {
				for (FileDtoAdditionalInfo elem : additionalInformation) {
					info.put(elem.getKey(), elem.getValue());
				}
			}
		}
		return info;
	}

	/**
	 * Leading slashes are skipped by the tokenizer, and only the first colon in the segment is
	 * removed. Path "abc:/x/y" gives token "abc:" and looks up "abc"; "a:b:" would look up "ab:".
	 * A blank path returns null without a lookup.
	 */
	@JsonIgnore
	public TaskTypes getTaskType() {
		if (StringUtils.isNotBlank(path)) {
			StringTokenizer st = new StringTokenizer(path, "/");
			if (st.hasMoreTokens()) {
				String token = st.nextToken();
				if (token.contains(":")) {
					token = token.replaceFirst(":", "");
				}
				return TaskTypes.fromString(token);
			}
		}
		return null;
	}

	/**
	 * Client "host1" and path "/var/log" give "/host1/var/log" wrapped in double quotes. A path
	 * already starting with a quote and slash loses those two characters, so the prefix is not
	 * doubled. A null client drops its segment, and null client and path give a quoted "/".
	 */
	@JsonIgnore
	public String getFullPath() {
		StringBuilder sb = new StringBuilder("\"/");
		if (clientName != null) {
			sb.append(clientName);
			sb.append("/");
		}
		if (path != null) {
			if (path.startsWith("\"/")) {
				sb.append(path.substring(2));
			} else if (path.startsWith("/")) {
				sb.append(path.substring(1));
			} else {
				sb.append(path);
			}
		}
		sb.append("\"");
		return sb.toString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(getFullPath());

		// When the path already contains a block of two letters followed by " - - - - " (the
		// layout ESXDto.toString writes), no columns are added. Otherwise type, creation date,
		// modification date, size and a dash follow. A missing date becomes "- -" so the column
		// count stays fixed, and a null size prints as "0".
		if (!getFullPath().matches(".* [a-zA-Z_]{2} - - - - .*")) {
			sb.append(" ");
			sb.append(type);
			sb.append(" ");
			if (creationDate != null) {
				sb.append(DateUtils.dateToSmShoStr(creationDate));
				sb.append(" ");
			} else {
				sb.append("- - ");
			}
			if (modificationDate != null) {
				sb.append(DateUtils.dateToSmShoStr(modificationDate));
				sb.append(" ");
			} else {
				sb.append("- - ");
			}
			sb.append(size != null ? size : "0");
			sb.append(" -");
		}

		// only add if additional information is non-null, non-empty and NOT a lone comma
		if (additionalInformation != null
				&& !additionalInformation.isEmpty()
				&& !additionalInformation.get(0).toString().equals(",")) {
			sb.append(" ");
			sb.append(",");
			boolean first = true;

			// Extras are joined by commas after " ,". A blank key or blank value is left out, so
			// key "a" with an empty value prints "a", and key "" with value "1" prints "=1". For
			// [(a,1),(b,2)] the tail is " ,a=1,b=2".
			for (Iterator<FileDtoAdditionalInfo> iter = additionalInformation.iterator(); iter.hasNext();) {
				if (!first) {
					sb.append(",");
				}
				FileDtoAdditionalInfo info = iter.next();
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

	public Date getCreationDate() {
		return creationDate;
	}

	public Date getModificationDate() {
		return modificationDate;
	}

	public Long getSize() {
		return size;
	}

	public String getUser() {
		return user;
	}

	public List<FileDtoAdditionalInfo> getAdditionalInformation() {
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

	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}

	public void setModificationDate(Date modificationDate) {
		this.modificationDate = modificationDate;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setAdditionalInformation(List<FileDtoAdditionalInfo> additionalInformation) {
		this.additionalInformation = additionalInformation;
	}

	public void setRawObject(Serializable rawObject) {
		this.rawObject = rawObject;
	}

	public FileDto() {
	}

	public void setInfo(Map<String, String> info) {
		this.info = info;
	}
}
