/*
 * Holds descriptive details of a server (address and REST port, build identifiers, Java and OS
 * properties, time zone, session and a capability map), mostly as plain fields with getters and
 * setters. Three getters derive text from other fields. getFullBuildString and getKitVersion
 * compute a value on first need and store it in their own field, so later calls return that stored
 * value. getString builds a fresh string on every call. The stored values are not refreshed when
 * their source fields change, so set id, dateString, gitId, gitBranch and kernel before the first
 * read, or reset the stored field through its setter.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.update.UpdateRecommendation;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.base.AbstractSerializableObject;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ServerInfoDto extends AbstractSerializableObject {

	private static final long serialVersionUID = -5418150596317929129L;

	private String name;
	private String ip;
	/**
	 * Primitive int, so an instance whose port was never set reports 0 rather than null.
	 */
	private int restPort;
	private String os;
	private String comment;
	private String id;
	private String gitId;
	private String gitBranch;
	private String dateString;
	private String fullBuildString;
	/**
	 * A new instance reports NO_UPDATE_NEEDED until a setter or deserializer replaces it.
	 */
	private UpdateRecommendation updateRecommendation = UpdateRecommendation.NO_UPDATE_NEEDED;
	/**
	 * Primitive boolean, so it defaults to false when never set.
	 */
	private boolean requireAuth;
	private String message;
	private List<String> filesToUpdate;
	private String lang;
	private String javaVersion;
	private String javaRuntime;
	private String javaVm;
	private String javaVendor;
	private String javaOs;
	private String release;
	private String kernel;
	private String packageName;
	private String installationDate;
	private String brand;
	private String encoding;
	private String buildHost;
	private String dbType;
	private String serverOs;
	private String edition;
	/**
	 * Jackson skips this property, so it is absent from JSON and is filled on demand by
	 * getKitVersion from kernel.
	 */
	@JsonIgnore
	private String kitVersion;
	@Attributes(description = "Model.Dto.ServerInfoDto.Description.TimeZone")
	private String timeZone;
	/**
	 * Integer rather than int, so "no offset known" stays null instead of becoming 0.
	 */
	@Attributes(description = "Model.Dto.ServerInfoDto.Description.TzOffset")
	private Integer tzOffset;
	private String sessionId;
	/**
	 * Values are typed Object, so a reader must check and cast each entry itself.
	 */
	@Attributes(description = "Model.Dto.ServerInfoDto.Description.Capabilities")
	private Map<String, Object> capabilities;

	/**
	 * Built only while fullBuildString is null, then cached: for example, id "A", gitId "abc" and
	 * gitBranch "main" give "A abc (main)". A null id is appended as the text "null".
	 */
	public String getFullBuildString() {
		if (fullBuildString == null) {
			final StringBuilder sb = new StringBuilder();
			sb.append(id);
			if (dateString != null) {
				sb.append(" ").append(dateString);
			}
			if (gitId != null) {
				sb.append(" ").append(gitId);
			}
			if (gitBranch != null) {
				sb.append(" (").append(gitBranch).append(")");
			}
			// Stored so later calls skip the rebuild, even if id or the git fields change
			// afterwards.
			fullBuildString = sb.toString();
		}
		return fullBuildString;
	}

	/**
	 * StringUtils.substring tolerates null and short input: a null gitId gives null, "abc" gives
	 * "abc", and a 40-character hash gives its first 7 characters.
	 */
	public String getShortGitId() {
		return StringUtils.substring(gitId, 0, 7);
	}

	/**
	 * Slashes in dateString become hyphens, so id "x" with dateString "a/b/c" gives "x a-b-c". The
	 * space after id is appended even when dateString is null, leaving a trailing space.
	 */
	public String getString() {
		final StringBuilder sb = new StringBuilder();
		sb.append(id);
		sb.append(" ");
		if (dateString != null) {
			final String newDateString = dateString.replace('/', '-');
			sb.append(newDateString);
		}
		return sb.toString();
	}

	/**
	 * Derived only while kitVersion is blank and kernel has text, and then only when kernel holds
	 * at least two commas. Kernel "k,1.2,x" gives "1.2", and "a,b,c,d" gives "b,c". A single comma
	 * makes both indexes equal, so kitVersion keeps its current value.
	 */
	public String getKitVersion() {
		if (StringUtils.isBlank(kitVersion) && StringUtils.isNotBlank(kernel)) {
			final int beginIndex = kernel.indexOf(',');
			final int endIndex = kernel.lastIndexOf(',');
			if (beginIndex > -1 && endIndex > -1 && endIndex > beginIndex) {
				// Assigned to the field so later calls return it without parsing kernel again.
				kitVersion = kernel.substring(beginIndex + 1, endIndex);
			}
		}
		return kitVersion;
	}

	public String getName() {
		return name;
	}

	public String getIp() {
		return ip;
	}

	public int getRestPort() {
		return restPort;
	}

	public String getOs() {
		return os;
	}

	public String getComment() {
		return comment;
	}

	public String getId() {
		return id;
	}

	public String getGitId() {
		return gitId;
	}

	public String getGitBranch() {
		return gitBranch;
	}

	public String getDateString() {
		return dateString;
	}

	public UpdateRecommendation getUpdateRecommendation() {
		return updateRecommendation;
	}

	public boolean isRequireAuth() {
		return requireAuth;
	}

	public String getMessage() {
		return message;
	}

	public List<String> getFilesToUpdate() {
		return filesToUpdate;
	}

	public String getLang() {
		return lang;
	}

	public String getJavaVersion() {
		return javaVersion;
	}

	public String getJavaRuntime() {
		return javaRuntime;
	}

	public String getJavaVm() {
		return javaVm;
	}

	public String getJavaVendor() {
		return javaVendor;
	}

	public String getJavaOs() {
		return javaOs;
	}

	public String getRelease() {
		return release;
	}

	public String getKernel() {
		return kernel;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getInstallationDate() {
		return installationDate;
	}

	public String getBrand() {
		return brand;
	}

	public String getEncoding() {
		return encoding;
	}

	public String getBuildHost() {
		return buildHost;
	}

	public String getDbType() {
		return dbType;
	}

	public String getServerOs() {
		return serverOs;
	}

	public String getEdition() {
		return edition;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public Integer getTzOffset() {
		return tzOffset;
	}

	public String getSessionId() {
		return sessionId;
	}


	public Map<String, Object> getCapabilities() {
		return capabilities;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setRestPort(int restPort) {
		this.restPort = restPort;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setGitId(String gitId) {
		this.gitId = gitId;
	}

	public void setGitBranch(String gitBranch) {
		this.gitBranch = gitBranch;
	}

	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	/**
	 * Passing null makes the next getFullBuildString call rebuild the string from the current
	 * fields.
	 */
	public void setFullBuildString(String fullBuildString) {
		this.fullBuildString = fullBuildString;
	}

	public void setUpdateRecommendation(UpdateRecommendation updateRecommendation) {
		this.updateRecommendation = updateRecommendation;
	}

	public void setRequireAuth(boolean requireAuth) {
		this.requireAuth = requireAuth;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setFilesToUpdate(List<String> filesToUpdate) {
		this.filesToUpdate = filesToUpdate;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setJavaVersion(String javaVersion) {
		this.javaVersion = javaVersion;
	}

	public void setJavaRuntime(String javaRuntime) {
		this.javaRuntime = javaRuntime;
	}

	public void setJavaVm(String javaVm) {
		this.javaVm = javaVm;
	}

	public void setJavaVendor(String javaVendor) {
		this.javaVendor = javaVendor;
	}

	public void setJavaOs(String javaOs) {
		this.javaOs = javaOs;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	/**
	 * Does not clear a kitVersion already derived from an earlier kernel value.
	 */
	public void setKernel(String kernel) {
		this.kernel = kernel;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setInstallationDate(String installationDate) {
		this.installationDate = installationDate;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public void setBuildHost(String buildHost) {
		this.buildHost = buildHost;
	}

	public void setDbType(String dbType) {
		this.dbType = dbType;
	}

	public void setServerOs(String serverOs) {
		this.serverOs = serverOs;
	}

	public void setEdition(String edition) {
		this.edition = edition;
	}

	/**
	 * A non-blank value here stops getKitVersion from deriving one from kernel.
	 */
	public void setKitVersion(String kitVersion) {
		this.kitVersion = kitVersion;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public void setTzOffset(Integer tzOffset) {
		this.tzOffset = tzOffset;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setCapabilities(Map<String, Object> capabilities) {
		this.capabilities = capabilities;
	}
}
