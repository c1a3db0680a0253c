/*
 * Holds one backup client's record as a Lombok bean with OVal length and pattern constraints,
 * Jackson serialization hints and OpenAPI schema descriptions. Besides the plain fields, it
 * derives several values: an ordering by name, a server check from access mode and version string,
 * an update state combined from three version pairs and a raw state code, and a short host name.
 * The computed update message is shared state that only the update-state computation writes, so
 * reading the message triggers that computation while the message is still blank. Nested locations
 * and the operating system are serialized with only the listed properties.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIncludeProperties;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.dto.ClientUpdateDto;
import de.dorrora.sesam.model.core.interfaces.IBrowsableEntity;
import de.dorrora.sesam.model.core.interfaces.ICredentialsProvider;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.ILongEntity;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.IOsCredentialsProvider;
import de.dorrora.sesam.model.core.interfaces.IUuidEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.core.types.BackupType;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.model.type.ExcludeType;
import de.dorrora.sesam.model.type.NetProt;
import de.dorrora.sesam.model.type.SesamVersion;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.model.type.UpdateMode;
import de.dorrora.sesam.model.type.UpdateState;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.MatchPattern;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Stellt eine SEP sesam Client-Entität dar. Erweitert AbstractModelEntity und implementiert mehrere Interfaces,
 * um verschiedene Aspekte des Clients zu verwalten wie Namensgebung, Zugangsdaten, Versionsinformationen,
 * Backup-Typen und Update-Status.
 */
@Getter
@Setter
@NoArgsConstructor
public class Clients extends AbstractModelEntity<Long> implements ILongEntity, IDisplayLabelProvider, MtimeEntity<Long>, INamedEntity, ICredentialsProvider, IOsCredentialsProvider, IBrowsableEntity, IUuidEntity {
	@JsonIgnore
	private static final long serialVersionUID = 7236077669021056434L;

	/**
	 * Orders clients by name, with null clients and clients without a name first. For example,
	 * "alpha" against "Beta" puts "Beta" first when comparing case-sensitively, since 'B' is 66
	 * and 'a' is 97. When the property is true, "alpha" comes first.
	 */
	@JsonIgnore
	private static final Comparator<Clients> comparator = (o1, o2) -> {
		if (o1 == o2) {
			return 0;
		}
		// When both clients are present but nameless, they are treated as equal rather than
		// letting the next check order them, which keeps the comparison symmetric.
		if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null) {
			return 0;
		}
		if (o1 == null || o1.getName() == null) {
			return -1;
		}
		if (o2 == null || o2.getName() == null) {
			return 1;
		}
		// Boolean.getBoolean is true only when the system property exists and equals "true"
		// ignoring case, so an unset property means case-sensitive sorting. It is read on every
		// comparison, so a change applies to the next sort without rebuilding the comparator.
		final boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
		return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName()) : o1.getName().compareTo(o2.getName());
	};

	/**
	 * Returns the single shared comparator instance. It keeps no state between calls, so callers
	 * can reuse it for any number of sorts.
	 */
	@JsonIgnore
	public static Comparator<Clients> sorter() {
		return comparator;
	}

	/**
	 * this() runs the Lombok no-argument constructor first, so every field except id keeps its
	 * default.
	 */
	public Clients(final Long id) {
		this();
		this.id = id;
	}

	/**
	 * Same as the id constructor, but only the name is set; id stays null until assigned.
	 */
	public Clients(final String name) {
		this();
		this.name = name;
	}

	@Schema(description = "The client id", example = "123456789")
	private Long id;

	@NotNull
	@Length(max = 255)
	@MatchPattern(pattern = "^[a-zA-Z0-9_\\.:-]*$")
	@Schema(description = "The client name", example = "client1")
	private String name;

	/**
	 * Only id, name, parentId and displayLabel of the location are written to JSON, which keeps
	 * the rest of the location out of client responses.
	 */
	@NotNull
	@JsonIncludeProperties({"id", "name", "parentId", "displayLabel"})
	@Schema(description = "The location of the client", example = "{ \"id\": 123456789, \"name\": \"location1\" }")
	private Locations location;

	/**
	 * Each data mover group is serialized with the same reduced property set as the location.
	 */
	@JsonIncludeProperties({"id", "name", "parentId", "displayLabel"})
	@Schema(description = "The location of the client", example = "{ \"id\": 123456789, \"name\": \"location1\" }")
	private List<Locations> dataMoverGroups;

	private String locationPattern;

	/**
	 * Serialized with only name and platform; getOperatingSystemType reads the type from this
	 * object.
	 */
	@NotNull
	@JsonIncludeProperties({"name", "platform"})
	@Schema(description = "The operating system of the client", example = "{ \"name\": \"Windows 10\", \"platform\": \"win\" }")
	private OperSystems operSystem;

	@NotNull
	@Schema(description = "The network protocol of the client", example = "tcp")
	private NetProt netProt;

	@Length(max = 64)
	@Schema(description = "The MAC address of the client", example = "00:11:22:33:44:55")
	private String macAddress;

	@Schema(description = "The access mode of the client", example = "proxy")
	private AccessMode accessmode;

	@Schema(description = "The access state of the client", example = "1")
	private Integer accessState;

	@Schema(description = "Whether the client is permitted (enabled) for backups", example = "true")
	private Boolean permit;

	@Schema(description = "The access time of the client", example = "2019-01-01 00:00:00")
	private Date accessTime;

	@Schema(description = "The access success of the client", example = "2019-01-01 00:00:00")
	private Date accessSuccess;

	@Schema(description = "The message of the client", example = "This is a test message")
	@Length(max = 1024)
	private String msg;

	@Schema(description = "The user comment of the client", example = "This is a test comment")
	@Length(max = 1024)
	private String usercomment;

	@Schema(description = "The execution of the client", example = "1")
	private Long exec;

	@Schema(description = "The wake on lan flag of the client", example = "1")
	private Boolean wolFlag;

	@Schema(description = "The update flag of the client", example = "1")
	private UpdateMode updateMode;

	@Schema(description = "The credential id of the client", example = "123456789")
	private Long credentialId;

	@Schema(description = "The credential uuid of the client", example = "123456789-abcd-ef01-2345-6789abcdef01")
	@Length(max = 40)
	private String credentialUuid;

	@Schema(description = "The user name of the client", example = "user1")
	@Length(max = 255)
	private String userName;

	@Schema(description = "The password of the client", example = "<PASSWORD>")
	@Length(max = 512)
	private String password;

	@Schema(description = "The os credential id of the client", example = "123456789")
	private Long osCredentialId;

	@Schema(description = "The os credential uuid of the client", example = "123456789-abcd-ef01-2345-6789abcdef01")
	@Length(max = 40)
	private String osCredentialUuid;

	@Schema(description = "The os user of the client", example = "user1")
	@Length(max = 255)
	private String osUser;

	@Schema(description = "The os password of the client", example = "<PASSWORD>")
	@Length(max = 512)
	private String osPassword;

	@Schema(description = "The access options of the client", example = "127.0.0.1:8080")
	@Length(max = 255)
	private String accessOptions;

	@Schema(description = "The stpd port of the client", example = "8080")
	private Long stpdPort;

	@Schema(description = "The stpd options of the client", example = "127.0.0.1:8080")
	@Length(max = 255)
	private String stpdOptions;

	@Schema(description = "The stpd http port of the client", example = "8080")
	private Long stpdHttpPort;

	@Schema(description = "The stpd http options of the client", example = "127.0.0.1:8080")
	@Length(max = 255)
	private String stpdHttpOptions;

	@Schema(description = "The stpd https port of the client", example = "8080")
	private Long stpdHttpsPort;

	@Schema(description = "The stpd https options of the client", example = "127.0.0.1:8080")
	@Length(max = 255)
	private String stpdHttpsOptions;

	@Schema(description = "The sshd port of the client", example = "22")
	private Long sshdPort;

	@Schema(description = "The sshd options of the client", example = "127.0.0.1:22")
	@Length(max = 255)
	private String sshdOptions;

	@Schema(description = "The sbc version of the client", example = "1.0.0")
	@Length(max = 20)
	private String sbcVersion;

	@Schema(description = "The jar version of the client", example = "1.0.0")
	@Length(max = 256)
	private String jarVersion;

	@Schema(description = "The jar version number of the client", example = "1.0.0")
	private Long jarVersionNumber;

	@Schema(description = "The jar available version of the client", example = "1.0.0")
	@Length(max = 256)
	private String jarAvailableVersion;

	@Schema(description = "The jar available number of the client", example = "1.0.0")
	private Long jarAvailableNumber;

	@Schema(description = "The jar update date of the client", example = "2019-01-01 00:00:00")
	private Date jarUpdateDate;

	@Schema(description = "The sesam version of the client", example = "server,5.2.0.9,20250521140505")
	private SesamVersion sesamVersion;

	@Schema(description = "The available version of the client", example = "4.4.1")
	@Length(max = 64)
	private String availableVersion;

	@Schema(description = "The version id of the client", example = "123456789")
	@Length(max = 128)
	private String versionId;

	@Schema(description = "The version number of the client", example = "50.200.009")
	private Long versionNumber;

	@Schema(description = "The available number of the client", example = "0")
	private Long availableNumber;

	@Schema(description = "The servicepack number of the client", example = "1")
	private Long servicepackVersionNumber;

	@Schema(description = "The servicepack available number of the client", example = "1")
	private Long servicepackAvailableNumber;

	/**
	 * No setter is generated, so this field is written only by getComputedUpdateState, which
	 * copies updateMessage into it.
	 */
	@Setter(AccessLevel.NONE)
	@Schema(description = "The computed update state of the client", example = "NONE")
	private String computedUpdateMessage;

	@Schema(description = "The module versions of the client", example = "1.0.0,2.0.0")
	@Length(max = 1024)
	private String moduleVersions;

	@Schema(description = "The exclude type of the client", example = "ALL")
	private ExcludeType excludeType;

	@Schema(description = "The hardware platform of the client", example = "x86_64")
	@Length(max = 32)
	private String hwPlatform;

	@Schema(description = "The package of the client", example = "clients.zip")
	@Length(max = 128)
	private String genPack;

	@Schema(description = "The servicepack package of the client", example = "clients.zip")
	@Length(max = 128)
	private String servicepackGenPack;

	@Schema(description = "The number of cores of the client", example = "1")
	private Long cores;

	@Schema(description = "The data mover of the client", example = "datamover.zip")
	@Length(max = 255)
	private String dataMover;

	@Schema(description = "The virtualization host of the client", example = "127.0.0.1")
	@Length(max = 64)
	private String vmHost;

	@Schema(description = "The virtualization host type of the client", example = "VMWARE")
	private VmServerType vmHostType;

	@Schema(description = "The virtualization name of the client", example = "vm-1")
	@Length(max = 255)
	private String vmName;

	@Schema(description = "The virtualization server type of the client", example = "VMWARE")
	private VmServerType vmServerType;

	@Schema(description = "The license level of the client", example = "STANDARD")
	@Length(max = 32)
	private String licenseLevel;

	@Schema(description = "The installation date of the client", example = "2019-01-01 00:00:00")
	private Date installationDate;

	@Schema(description = "The servicepack date of the client", example = "2019-01-01 00:00:00")
	private Date servicepackDate;

	@Schema(description = "The update date of the client", example = "2019-01-01 00:00:00")
	private Date updateDate;

	/**
	 * Raw update state code of at most five characters. getComputedUpdateState maps it to a
	 * StateType, and when that gives NONE, it sorts codes longer than one character into INFO or
	 * ERROR.
	 */
	@Length(max = 5)
	@Schema(description = "The update state of the client", example = "NONE")
	private String updateState;

	@Length(max = 2048)
	@Schema(description = "The update message of the client", example = "No update available")
	private String updateMessage;

	@Schema(description = "The date changed of the client", example = "2019-01-01 00:00:00")
	private Date dateChanged;

	@Schema(description = "The date created of the client", example = "2019-01-01 00:00:00")
	private Date dateCreated;

	@Length(max = 128)
	@Schema(description = "The changed by of the client", example = "admin")
	private String changedBy;

	@Schema(description = "The auto generated of the client", example = "1")
	private Long autoGenerated;

	@Schema(description = "The creation time of the client", example = "2019-01-01 00:00:00")
	private Date creationTime;

	@Schema(description = "The mtime of the client", example = "2019-01-01 00:00:00")
	private Date mtime;

	@Length(max = 40)
	@Schema(description = "The uuid of the client", example = "12345678-abcd-ef01-2345-6789abcdef01")
	private String uuid;

	@Schema(description = "The list of backup types available for the client.", example = "[\"PATH\", \"SYSTEM_STATE\", \"MS_SQL_SERVER\"]")
	private List<BackupType> availableBackupTypes;

	@Schema(description = "Indicates whether the client is orphaned.", example = "true")
	private Boolean orphaned;

	@Schema(description = "The data transfer object for client updates.", example = "{\n  \"clientName\": \"my-test-client\",\n  \"locationId\": 1,\n  \"os\": \"Windows\",\n  \"install\": true,\n  \"sesamPackage\": \"sep-sesam-5.0.0.zip\",\n  \"force\": false\n}")
	private ClientUpdateDto clientUpdateDto;


	/**
	 * Because this getter exists, Lombok does not generate one. A leading, case-sensitive "null/"
	 * is stripped, so "null/vm-1" reads as "vm-1", while "vm-1" and null pass through unchanged.
	 */
	public final String getVmName() {
		return Strings.CS.removeStart(vmName, "null/");
	}

	/**
	 * Determines if the current Clients instance is configured as a server
	 * based on the access mode, state, and SESAM version constraints.
	 *
	 * @param mode         The operating mode as a string. If it is not blank and
	 *                     does not contain "expert", the access state and the
	 *                     minimum SESAM version are checked as well.
	 * @param sesamVersion The minimum SESAM version required in that case.
	 * @return true if the instance is considered a server; false otherwise
	 */
	@JsonIgnore
	public boolean isServer(final String mode, final SesamVersion sesamVersion) {
		// A client with proxy access is never a server, whatever the mode or version.
		if (AccessMode.PROXY.equals(accessmode)) {
			return false;
		}
		// The stricter checks apply only to a non-blank mode that does not contain "expert" in any
		// case. A null, blank or expert mode goes straight to the final version-string check.
		if (StringUtils.isNotBlank(mode) && !Strings.CI.contains(mode, "expert")) {
			// On the stricter path, a missing access state or an access state of 1 rules the
			// client out.
			if (getAccessState() == null || getAccessState().equals(1)) {
				return false;
			}
			if (getSesamVersion() == null || getSesamVersion().getValue() == null) {
				return false;
			}
			if (!getSesamVersion().getValue().contains("server")) {
				return false;
			}
			// A negative result means the client's version is older than the required minimum.
			if (SesamVersion.compareVersion(getSesamVersion().getValue(), sesamVersion.getValue()) < 0) {
				return false;
			}
		}
		return getSesamVersion() != null && getSesamVersion().getValue() != null && getSesamVersion().getValue().contains("server");
	}

	/**
	 * Verifies whether the client is a Si3 capable client.
	 * A client is considered Si3 capable if it is recognized as a server and its
	 * SESAM version satisfies the required minimum version.
	 *
	 * @return {@code true} if the client is a Si3 capable client, {@code false} otherwise.
	 */
	@JsonIgnore
	public boolean isSi3Capable() {
		// Passing a null mode skips the stricter block in isServer, so the null minimum version is
		// never read there. The client then needs a server version string and a version of at
		// least "4.4.1" according to compareVersion.
		return isServer(null, null) && getSesamVersion() != null && SesamVersion.compareVersion(getSesamVersion().getValue(), "4.4.1") >= 0;
	}

	/**
	 * Retrieves the operating system type associated with this client.
	 * If the operating system is not defined, returns null.
	 *
	 * @return The operating system type of the client, represented by an
	 *         {@code OperatingSystemType} instance, or null if no operating
	 *         system is defined.
	 */
	@JsonIgnore
	@Override
	public OperatingSystemType getOperatingSystemType() {
		// Returns null when no operating system is attached, so callers must handle a missing
		// type.
		return getOperSystem() != null ? getOperSystem().getType() : null;
	}

	/**
	 * Combines the main, service-pack and jar version pairs with the raw update state code into
	 * one UpdateState, and returns null instead of NONE. As a side effect, it refreshes
	 * computedUpdateMessage, and getComputedUpdateMessage relies on that.
	 */
	public final UpdateState getComputedUpdateState() {
		UpdateState value = UpdateState.NONE;
		Long version = getVersionNumber();
		Long available = getAvailableNumber();
		Long spVersion = getServicepackVersionNumber();
		Long spAvailable = getServicepackAvailableNumber();
		Long jarVersion = getJarVersionNumber();
		Long jarAvailable = getJarAvailableNumber();
		StateType state = StateType.fromString(getUpdateState());
		// A code that maps to NONE but is longer than one character becomes INFO if it is one of
		// the listed codes, and ERROR otherwise. Null and one-character codes keep NONE, because
		// StringUtils.length returns 0 for null.
		if (StateType.NONE.equals(state) && StringUtils.length(getUpdateState()) > 1) {
			if (Strings.CS.equalsAny(getUpdateState(), "1641", "1644", "1645", "1652", "1653", "1654", "3010")) {
				state = StateType.INFO;
			} else {
				state = StateType.ERROR;
			}
		}
		// When no available number is stored, the available version string is tried through
		// Long.decode, which also reads prefixed forms such as "0x10" as 16. A dotted string such
		// as "4.4.1" throws, the exception is ignored, and available stays null.
		if (available == null) {
			String candidate = getAvailableVersion();
			if (StringUtils.isNotBlank(candidate)) {
				try {
					available = Long.decode(candidate);
				} catch (final NumberFormatException e) { /* nop */ }
			}
		}
		// Both numbers must be set and non-zero; a zero on either side leaves NONE. For example,
		// installed 50200009 and available 50200010 gives UPDATEABLE, equal numbers give
		// UP_TO_DATE, and a lower available number gives NEWER.
		if (version != null && !version.equals(0L) && available != null && !available.equals(0L)) {
			final int c = available.compareTo(version);
			if (c == 0) {
				value = UpdateState.UP_TO_DATE;
			} else if (c > 0) {
				value = UpdateState.UPDATEABLE;
			} else if (c < 0) {
				value = UpdateState.NEWER;
			}
		}
		// A newer service pack can only raise the result to UPDATEABLE, never lower it. An
		// installed service pack number of 0 still counts, so available 2 against installed 0 is
		// updateable.
		if (!UpdateState.UPDATEABLE.equals(value) && spVersion != null && spAvailable != null && !spAvailable.equals(0L)) {
			final int c = spAvailable.compareTo(spVersion);
			if (c > 0) {
				value = UpdateState.UPDATEABLE;
			}
		}
		// The jar pair follows the same rule and is checked only when neither earlier pair already
		// found an update.
		if (!UpdateState.UPDATEABLE.equals(value) && jarVersion != null && jarAvailable != null && !jarAvailable.equals(0L)) {
			final int c = jarAvailable.compareTo(jarVersion);
			if (c > 0) {
				value = UpdateState.UPDATEABLE;
			}
		}
		// A queued or active update, or an error code, overrides any result based on versions.
		// INFO and all other states keep the version-based value.
		switch (state) {
		case IN_QUEUE:
			value = UpdateState.QUEUED;
			break;
		case ACTIVE:
			value = UpdateState.IN_PROGRESS;
			break;
		case ERROR:
			value = UpdateState.ERROR;
			break;
		default:
			break;
		}
		computedUpdateMessage = getUpdateMessage();
		// NONE is reported as null, so callers receive no state at all when nothing applies.
		return UpdateState.NONE.equals(value) ? null : value;
	}

	public final String getComputedUpdateMessage() {
		// The message is computed lazily. If updateMessage is blank, the field stays blank, so
		// every call then runs the full state computation again.
		if (StringUtils.isBlank(computedUpdateMessage)) {
			getComputedUpdateState();
		}
		return computedUpdateMessage;
	}

	/**
	 * Liefert den Clientnamen ohne Domain-Teil, also den Teil des Namens vor dem ersten Punkt.
	 * Im Gegensatz dazu liefert getName() den Namen genau so, wie er gespeichert ist.
	 *
	 * @return Clientname ohne Domänenanteil, oder den Namen selbst, wenn er leer ist
	 */
	@JsonIgnore
	public String getShortName() {
		// For example, "host.example.com" gives "host", and a name without a dot is returned
		// whole.
		return StringUtils.isBlank(name) ? name : name.split("\\.")[0];
	}

	/**
	 * Serves as the primary key for the entity interfaces. It is kept out of JSON because id is
	 * already serialized.
	 */
	@JsonIgnore
	@Override
	public Long getPK() {
		return id;
	}

	/**
	 * The label is the stored full name, not the short name.
	 */
	@JsonIgnore
	@Override
	public String getDisplayLabel() {
		return name;
	}

	/**
	 * Plain setter for the name string; the overload below routes through it.
	 */
	public void setDataMover(String dataMover) {
		this.dataMover = dataMover;
	}

	/**
	 * The data mover given as the client object (the 006 command line's ClientParams): its name.
	 */
	public void setDataMover(Clients dataMover) {
		// Only the name is stored, so later changes to the passed client object are not reflected
		// here. A null client clears the field.
		setDataMover(dataMover != null ? dataMover.getName() : null);
	}
}
