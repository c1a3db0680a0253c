/*
 * Describes one operating system record, keyed and labelled by its name, with its platform, login
 * type, proxy type and modification time. Static helpers work on plain strings.
 * canHostVirtualizationServer and getPreferredOS answer questions about a platform code, and
 * fromOsName turns a reported OS string into a new entity that carries only a name. The type field
 * may stay unset, because getType derives it from the name on first read and keeps it. The sorter
 * orders entities by name, and a JVM system property decides case sensitivity at each comparison.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.IListParameterHelpProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.core.types.OperatingSystemType;
import de.dorrora.sesam.model.type.LoginType;
import de.dorrora.sesam.model.type.ProxyType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

@Schema(description = "The operating system model entity.")
@NoArgsConstructor
public class OperSystems extends AbstractModelEntity<String> implements MtimeEntity<String>, IDisplayLabelProvider, IListParameterHelpProvider, INamedEntity {


	@JsonIgnore
	private static final long serialVersionUID = 7271240924176494177L;

	/**
	 * The static helpers below compare these platform codes case-sensitively, so a lower-case
	 * value such as "linux" matches none of them.
	 */
	@JsonIgnore
    public static final String PLATFORM_HYPERVISOR = "HYPERVISOR";
	@JsonIgnore
    public static final String PLATFORM_LINUX = "LINUX";
	@JsonIgnore
    public static final String PLATFORM_NDMP = "NDMP";
	@JsonIgnore
    public static final String PLATFORM_NETWARE = "NETWARE";
	@JsonIgnore
    public static final String PLATFORM_STORAGE = "STORAGE";
	@JsonIgnore
    public static final String PLATFORM_UNIX = "UNIX";
	@JsonIgnore
    public static final String PLATFORM_VMS = "VMS";
	@JsonIgnore
    public static final String PLATFORM_WINDOWS = "WINDOWS";

	/**
	 * Orders by name. Identical references, or two entities that both lack a name, compare equal,
	 * and an entity with a name sorts after a null entity or one whose name is null.
	 */
	@JsonIgnore
	private static final Comparator<OperSystems> comparator = (o1, o2) -> {
		if (o1 == o2) {
            return 0;
        }
		if (o1 != null && o1.getName() == null && o2 != null && o2.getName() == null) {
            return 0;
        }
		if (o1 != null && o1.getName() != null) {
			if (o2 != null && o2.getName() != null) {
				// Boolean.getBoolean reads the property on every comparison and is true only for
				// the text "true" in any case. For example "aix" against "AIX" gives 32 (97 minus
				// 65) case-sensitively but 0 when case is ignored.
				boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive");
                return sortCaseInsensitive
                        ? o1.getName().compareToIgnoreCase(o2.getName())
                        : o1.getName().compareTo(o2.getName());
			}
			return 1;
		}
		return -1;
	};

	@JsonIgnore
	public static Comparator<OperSystems> sorter() {
		return comparator;
	}

    /**
     * Primary key and display label. The OVal limits apply only when a validator checks the
     * object, and the setter itself accepts null or text longer than 32 characters.
     */
    @NotNull
	@Length(max = 32)
    @Schema(description = "The name of the operating system.", example = "Windows")
	@Getter
	@Setter
	private String name;

	@JsonIgnore
    @Schema(description = "The type of the operating system.", example = "UNIX")
	@Getter
    @Setter
	private OperatingSystemType type;

	/**
	 * A platform string of the kind passed to canHostVirtualizationServer and getPreferredOS,
	 * limited to 20 characters when validated.
	 */
	@NotNull
    @Length(max = 20)
    @Schema(description = "The platform identifier for the operating system.", example = "WINDOWS")
    @Getter
    @Setter
	private String platform;

    @Schema(description = "The login type used for the operating system.", example = "PASSWORD")
    @Getter
    @Setter
	private LoginType loginType;

    @Schema(description = "The proxy type used for the operating system.", example = "NONE")
    @Getter
    @Setter
	private ProxyType proxy;

    @Schema(description = "The modification time of the operating system record from the database.", example = "1720077461")
    @Getter
    @Setter
    private Date mtime;

	/**
	 * Sets only the name and leaves platform, types and mtime null, which is the shape of every
	 * entity fromOsName returns.
	 */
	public OperSystems(final String name) {
		this.name = name;
	}

	/**
	 * Returns true only for the exact strings LINUX, UNIX, VIRTUALIZATION and WINDOWS, and
	 * HYPERVISOR, NDMP, NETWARE, STORAGE, VMS or any other text give false. The blank check is an
	 * assert that runs only with assertions enabled; without them a null platform just returns
	 * false.
	 */
	@JsonIgnore
	public static boolean canHostVirtualizationServer(final String platform) {
		assert StringUtils.isNotBlank(platform);
		return Strings.CS.equals(platform, PLATFORM_LINUX)
				|| Strings.CS.equals(platform, PLATFORM_UNIX)
				|| Strings.CS.equals(platform, "VIRTUALIZATION")
				|| Strings.CS.equals(platform, PLATFORM_WINDOWS);
	}

	/**
	 * Maps a platform code to a default OS name, where UNIX and LINUX both give "LINUX". A
	 * platform without a branch, such as HYPERVISOR or STORAGE, gives null, so callers have to
	 * cope with no default.
	 */
	@JsonIgnore
	public static String getPreferredOS(final String platform) {
		assert StringUtils.isNotBlank(platform);
		String preferred = null;
		if (Strings.CS.equals(platform, PLATFORM_NETWARE)) {
            preferred = "NetWare";
        } else if (Strings.CS.equals(platform, PLATFORM_UNIX)) {
            preferred = "LINUX";
        } else if (Strings.CS.equals(platform, PLATFORM_VMS)) {
            preferred = "VAX";
        } else if (Strings.CS.equals(platform, PLATFORM_WINDOWS)) {
            preferred = "Windows Server 2022";
        } else if (Strings.CS.equals(platform, PLATFORM_NDMP)) {
            preferred = "NETAPP";
        } else if (Strings.CS.equals(platform, PLATFORM_LINUX)) {
            preferred = "LINUX";
        }
		return preferred;
	}

	/**
	 * Tests the input case-insensitively for substrings in a fixed order, and the first match
	 * wins, so an earlier, broader pattern hides a later one. For example, "FreeBSD 13" contains
	 * "BSD" but is kept out of the BSD branch and reaches FREEBSD, and "SunOS Solaris" hits
	 * SOLARIS before SUN. A null or unmatched string returns null.
	 */
	@JsonIgnore
	public static OperSystems fromOsName(final String os) {
		OperSystems operSystem = null;

		if (Strings.CI.contains(os, "AIX")) {
			operSystem = new OperSystems("AIX");
		} else if (Strings.CI.contains(os, "ALPHA")) {
			operSystem = new OperSystems("ALPHA");
		} else if (Strings.CI.contains(os, "BSD") && !Strings.CI.contains(os, "FREEBSD")) {
			operSystem = new OperSystems("BSD");
		} else if (Strings.CI.contains(os, "Citrix")) {
			operSystem = new OperSystems("Citrix XenServer");
		} else if (Strings.CI.contains(os, "DEC")) {
			operSystem = new OperSystems("DEC-Unix");
		} else if (Strings.CI.contains(os, "Dell")) {
			operSystem = new OperSystems("Dell EMC Unity");
		} else if (Strings.CI.contains(os, "VNX")) {
			operSystem = new OperSystems("EMC VNX");
		} else if (Strings.CI.contains(os, "ESX")) {
			operSystem = new OperSystems("ESX-Server");
		} else if (Strings.CI.contains(os, "FREEBSD")) {
			operSystem = new OperSystems("FREEBSD");
		} else if (Strings.CI.containsAny(os, "HPE", "Nimble")) {
			operSystem = new OperSystems("HPE Nimble Storage");
		} else if (Strings.CI.contains(os, "HPUX")) {
			operSystem = new OperSystems("HPUX");
		} else if (Strings.CI.contains(os, "HOME")) {
			operSystem = new OperSystems("Home Server");
		} else if (Strings.CI.contains(os, "IRIX")) {
			operSystem = new OperSystems("IRIX");
		} else if (Strings.CI.containsAny(os, "Linux", "CentOS", "SUSE")) {
			operSystem = new OperSystems("LINUX");
		} else if (Strings.CI.contains(os, "MAC")) {
			operSystem = new OperSystems("Mac OS X");
		} else if (Strings.CI.contains(os, "Marathon")) {
			operSystem = new OperSystems("Marathon everRun");
		} else if (Strings.CS.equals(os, "NETAPP")) {
			operSystem = new OperSystems("NETAPP");
		} else if (Strings.CS.equals(os, "NetApp")) {
			operSystem = new OperSystems("NetApp");
		} else if (Strings.CI.contains(os, "NetWare")) {
			operSystem = new OperSystems("NetWare");
		} else if (Strings.CI.contains(os, "OES")) {
			operSystem = new OperSystems("OES-Linux");
		} else if (Strings.CI.contains(os, "Oracle")) {
			operSystem = new OperSystems("Oracle ZFS");
		} else if (Strings.CI.contains(os, "SCO")) {
			operSystem = new OperSystems("SCO-UX");
		} else if (Strings.CI.contains(os, "SINIX")) {
			operSystem = new OperSystems("SINIX");
		} else if (Strings.CI.contains(os, "SOLARIS")) {
			operSystem = new OperSystems("SOLARIS");
		} else if (Strings.CI.contains(os, "SUN")) {
			operSystem = new OperSystems("SUN-UX");
		} else if (Strings.CI.contains(os, "Storage")) {
			operSystem = new OperSystems("Storage Server 2003");
		} else if (Strings.CI.contains(os, "Windows 10")) {
			operSystem = new OperSystems("Windows 10");
		} else if (Strings.CI.contains(os, "Windows 11")) {
			operSystem = new OperSystems("Windows 11");
		} else if (Strings.CI.contains(os, "Windows 2000")) {
			operSystem = new OperSystems("Windows 2000");
		} else if (Strings.CI.contains(os, "Windows 7")) {
			operSystem = new OperSystems("Windows 7");
		} else if (Strings.CI.contains(os, "Windows 8.1")) {
			// the more specific names are checked before their prefixes
			operSystem = new OperSystems("Windows 8.1");
		} else if (Strings.CI.contains(os, "Windows 8")) {
			operSystem = new OperSystems("Windows 8");
		} else if (Strings.CI.contains(os, "Windows NT")) {
			operSystem = new OperSystems("Windows NT");
		} else if (Strings.CI.contains(os, "Windows Server 2003 R2")) {
			operSystem = new OperSystems("Windows Server 2003 R2");
		} else if (Strings.CI.contains(os, "Windows Server 2003")) {
			operSystem = new OperSystems("Windows Server 2003");
		} else if (Strings.CI.contains(os, "Windows Server 2008 R2")) {
			operSystem = new OperSystems("Windows Server 2008 R2");
		} else if (Strings.CI.contains(os, "Windows Server 2008")) {
			operSystem = new OperSystems("Windows Server 2008");
		} else if (Strings.CI.contains(os, "Windows Server 2012 R2")) {
			operSystem = new OperSystems("Windows Server 2012 R2");
		} else if (Strings.CI.contains(os, "Windows Server 2012")) {
			operSystem = new OperSystems("Windows Server 2012");
		} else if (Strings.CI.contains(os, "Windows Server 2016")) {
			operSystem = new OperSystems("Windows Server 2016");
		} else if (Strings.CI.contains(os, "Windows Server 2019")) {
			operSystem = new OperSystems("Windows Server 2019");
		} else if (Strings.CI.contains(os, "Windows Server 2022")) {
			operSystem = new OperSystems("Windows Server 2022");
		} else if (Strings.CI.contains(os, "Windows Vista")) {
			operSystem = new OperSystems("Windows Vista");
		} else if (Strings.CI.contains(os, "Windows XP")) {
			operSystem = new OperSystems("Windows XP");
		}
		return operSystem;
	}

	/**
	 * The name serves as primary key, so renaming an entity changes its key.
	 */
	@Override
	@JsonIgnore
	public String getPK() {
		return name;
	}

	/**
	 * Derives the type from the name on first read and caches it. A later name change does not
	 * refresh it unless setType(null) is called first. This explicit method takes the place of the
	 * getter Lombok would generate for the field.
	 */
	@JsonIgnore
    public OperatingSystemType getType() {
		if (type == null) {
			type = OperatingSystemType.fromString(name);
        }
		return type;
    }

	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		return name;
	}

	/**
	 * Returns a fixed help text that is kept apart from fromOsName. Several listed names, such as
	 * VMware vSphere, are never produced there, and adding a name in one place does not add it to
	 * the other.
	 */
	@Override
	public String listHelpParam() {
		return "Valid values: [AIX|ALPHA|BSD|Citrix XenServer|DEC-Unix|Dell EMC Unity|EMC VNX|ESX-Server|FREEBSD|HPE Alletra Storage|HPE Nimble Storage|HPUX|Home Server|Huawei OceanStor|IRIX|LINUX|Mac OS X|Mac OS X Server|Marathon everRun|Microsoft Azure|NETAPP|NetApp|NetWare|Nutanix-AHV|OES-Linux|OceanStore OS|Oracle ZFS|PureStorage Array|SCO-UX|SINIX|SOLARIS|SUN-UX|Storage Server 2003|VMware vSphere|Windows 10|Windows 11|Windows 2000|Windows 7|Windows 8|Windows 8.1|Windows NT|Windows Server 2003|Windows Server 2003 R2|Windows Server 2008|Windows Server 2008 R2|Windows Server 2012|Windows Server 2012 R2|Windows Server 2016|Windows Server 2019|Windows Server 2022|Windows Server 2025|Windows Vista|Windows XP]";
	}
}
