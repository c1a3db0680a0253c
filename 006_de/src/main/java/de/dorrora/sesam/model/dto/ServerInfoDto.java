/*
 * A serializable data object that describes one server: its identity, network endpoint, build and
 * release data, Java runtime, installation and service pack dates, time zone, session and
 * capability flags, with OpenAPI schema metadata on each field. Lombok generates the plain getters
 * and setters. Two getters are written by hand and fill a field on first use: the full build
 * string is built from id, date and git parts, and the kit version is cut out of the kernel
 * string. Both values are stored back into their fields, so changing a source field later does not
 * update a value that was already derived.
 */
package de.dorrora.sesam.model.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.model.update.UpdateRecommendation;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

/**
 * Lombok generates a getter for every field that has no hand-written getter, so getFullBuildString
 * and getKitVersion replace the generated ones while the setters stay generated.
 */
@SuppressWarnings("java:S1192")
@Getter
@Setter
@Schema(description="Server information")
public class ServerInfoDto extends AbstractSerializableObject {

    @JsonIgnore
    private static final long serialVersionUID = -5418150596317929129L;

    @Schema(description = "The name of the server.", example = "server1")
    private String name;

    @Schema(description = "The host name of the server.", example = "server1.example.com")
    private String ip;

    /**
     * A wrapper type, so the port stays null when it was never set or is missing from JSON, unlike
     * the primitive flags below.
     */
    @Schema(description = "The port of the REST API.", example = "11401")
    private Integer restPort;

    @Schema(description = "The operation system", example = "Windows 10")
    private String os;

    /**
     * The id is the first token of the derived full build string and of getString.
     */
    @Schema(description = "The id of the server.", example = "1")
    private String id;

    @Schema(description = "The git ID.", example = "1235567u8")
    private String gitId;

    @Schema(description = "The git branch.", example = "temp")
    private String gitBranch;

    /**
     * getString shows this value with every '/' turned into '-', while getFullBuildString uses it
     * unchanged.
     */
    @Schema(description = "The date string.", example = "2020-04-27 15:25:00")
    private String dateString;

    /**
     * If this is null, getFullBuildString fills it the first time id, dateString, gitId and
     * gitBranch are all non-blank. A value set here directly is returned as it is.
     */
    @Schema(description = "The string for the full build.", example = "V.1.5.401 27.04.2001 15:25:00 (temp)")
    private String fullBuildString;

    @Schema(description = "The string for the full build of the web UI.", example = "V.1.5.401 27.04.2001 15:25:00 (temp) (web-ui)")
    private String fullBuildStringWebUi;

    @Schema(description = "The string for the full build of the restore assistant.", example = "V.1.5.401 27.04.2001 15:25:00 (temp) (restore-assistant)")
    private String fullBuildStringRestoreAssistant;

    @Schema(description = "The recommendation for the update.", example = "UPDATE_RMI_GUI", defaultValue = "NO_UPDATE_NEEDED")
    private UpdateRecommendation updateRecommendation;

    /**
     * Primitive flags default to false and are read through generated isRequireAuth-style getters,
     * so a flag missing from the input reads as false rather than unknown.
     */
    @Schema(description = "If false, then DB/LDAP/AD based authentication is disabled and the server is using Java policy based security.", example = "true")
    private boolean requireAuth;

    @Schema(description = "If true, then every user can log in to the server (only valid for Java policy-based security).", example = "true")
    private boolean allPermission;

    @Schema(description = "Flag to mark if the eula for this server has been accepted or not.", example = "true")
    private boolean eulaAccepted;

    @Schema(description = "The message.", example = "Blubber")
    private String message;

    @Schema(description = "The file to be updated, can more than one.", example = "file1.txt")
    private List<String> filesToUpdate;

    @Schema(description="The list of available languages.", example = "de")
    private String lang;

    @Schema(description="All the java version.", example = "21.0.5")
    private String javaVersion;

    @Schema(description="The java vendor.", example = "Java(TM) SE Runtime Environment")
    private String javaRuntime;

    @Schema(description="The java vm", example = "Java HotSpot(TM) 64-Bit Server VM (build 25.192-b12, mixed mode)")
    private String javaVm;

    @Schema(description="The java vendor", example = "Oracle Corporation")
    private String javaVendor;

    @Schema(description="The java os", example = "Windows 10")
    private String javaOs;

    @Schema(description="The version of the server.", example = "5.2.0.5")
    private String release;

    @Schema(description="The previous release version.", example = "5.2.0.4")
    private String previousRelease;

    /**
     * getKitVersion reads this value and takes the text between its first and last comma.
     */
    @Schema(description="The build number.", example = "server,5.2.0.5.0001")
    private String kernel;

    @Schema(description="The kernel git number.", example = "1235567u8")
    private String kernelGitId;

    @Schema(description = "The package name of the release", example = "sesam-srv-5.2.0.5.0001.exe")
    private String packageName;

    @Schema(description="The installation date.", example = "2020-04-27 15:25:00")
    private String installationDate;

    @Schema(description="The update date.", example = "2020-04-27 15:25:00")
    private String updateDate;

    @Schema(description="The brand", example = "SEP")
    private String brand;

    @Schema(description="The encoding", example = "Cp1252")
    private String encoding;

    @Schema(description="The build host", example = "build-01.example.com")
    private String buildHost;

    @Schema(description="The type of the database.", example ="PostgreSQL")
    private String dbType;

    @Schema(description = "The os of the server.", example = "Proxmox")
    private String serverOs;

    @Schema(description="The date of the service pack.", example = "2020-04-27 15:25:00")
    private String servicepackDate;

    @Schema(description="The number of the service pack.", example = "1")
    private String servicepackNumber;

    @Schema(description="The package name of the service pack", example = "sesam-srv-5.2.0.5.0001.exe")
    private String servicepackPackage;

    /**
     * The field is ignored for JSON, so the kit version is never sent or read. Callers obtain it
     * only through getKitVersion, which can derive it from kernel.
     */
    @JsonIgnore
    @Schema(description="The version of the kit", example = "5.2.01.")
    private String kitVersion;

    @Schema(description="The current backup day", example = "2020-04-27")
    private String currentBackupDay;

    @Schema(description="The current backup time zone", example = "Europe/Berlin")
    private String timeZone;

    @Schema(description="The current backup time zone offset", example = "120")
    private Integer tzOffset;

    @Schema(description="The current session id", example = "1234567890")
    private String sessionId;

    @Schema(description="The capabilities", example = "{ \"sesam.backup.enabled\": true }")
    private Map<String, Object> capabilities;

    public ServerInfoDto() {
        super();
    }

    /**
     * Get the full build string.
     * @return the build string
     */
    public String getFullBuildString() {
        // The string is built only while no value is stored yet and all four parts are non-blank.
        // If any part is missing, the getter returns null and tries again on the next call.
        if ((this.fullBuildString == null) &&
                StringUtils.isNotBlank(this.id) &&
                StringUtils.isNotBlank(this.dateString) &&
                StringUtils.isNotBlank(this.gitId) &&
                StringUtils.isNotBlank(this.gitBranch)) {
            // For example, id "1", dateString "2020-04-27 15:25:00", gitId "1235567u8" and
            // gitBranch "temp" give "1 2020-04-27 15:25:00 1235567u8 (temp)". The branch is the
            // only part placed in parentheses.
            StringBuilder sb = new StringBuilder();
            sb.append(this.id);
            if (this.dateString != null) {
                sb.append(" ").append(this.dateString);
            }
            if (this.gitId != null) {
                sb.append(" ").append(this.gitId);
            }
            if (this.gitBranch != null) {
                sb.append(" (").append(this.gitBranch).append(")");
            }
            // Storing the result turns it into a cache, so later setter calls on the four parts
            // have no effect until setFullBuildString(null) clears it.
            this.fullBuildString = sb.toString();
        }
        return this.fullBuildString;
    }

    /**
     * StringUtils.substring returns null for a null id and the whole text if it is shorter than
     * seven characters. For example, "1235567u8" becomes "1235567".
     */
    public String getShortGitId() {
        return StringUtils.substring(gitId, 0, 7);
    }

    /**
     * Kept out of JSON so that this display helper is not serialized as a "string" property.
     */
    @JsonIgnore
    public String getString() {
        // Builds the id, a space and the date. For example, id "1" and dateString "2020/04/27"
        // give "1 2020-04-27". With no date, the result ends in the space.
        StringBuilder sb = new StringBuilder();
        sb.append(this.id);
        sb.append(" ");
        if (this.dateString != null) {
            String newDateString = this.dateString.replace('/', '-');
            sb.append(newDateString);
        }
        return sb.toString();
    }

    /**
     * Get the kit version.
     * @return the kit version
     */
    public String getKitVersion() {
        // A kit version that is already set and not blank wins. Otherwise the getter tries to
        // derive one from kernel and stores it.
        if (StringUtils.isBlank(this.kitVersion)) {
            if (StringUtils.isNotBlank(this.kernel)) {
                int beginIndex = this.kernel.indexOf(',');
                int endIndex = this.kernel.lastIndexOf(',');
                if (beginIndex > -1 && endIndex > -1 && endIndex > beginIndex) {
                    this.kitVersion = this.kernel.substring(beginIndex + 1, endIndex);
                }
            }
        }
        return this.kitVersion;
    }
}
