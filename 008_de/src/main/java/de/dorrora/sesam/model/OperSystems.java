/*
 * Describes one operating system entry, keyed by its name, with the platform it belongs to, a
 * login type, a proxy type and a modification time. Two static helpers work on platform strings
 * matched against the PLATFORM_ constants. One tells whether a platform is among the three that
 * can host a virtualization server; the other maps a platform to a default OS name. getType
 * derives the enumerated type from the name on first use and caches it. A static comparator orders
 * entries by name, and listHelpParam supplies the help text listing accepted names.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.common.core.CliHelpable;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.type.LoginType;
import de.dorrora.sesam.model.type.OperatingSystemType;
import de.dorrora.sesam.model.type.ProxyType;

import java.util.Comparator;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

/**
 * Java-pojo class for operating systems data
 *
 *
 */
public class OperSystems extends AbstractSerializableObject
		implements MtimeEntity<String>, IDisplayLabelProvider, CliHelpable {

	@JsonIgnore
	private static final long serialVersionUID = 7271240924176494177L;

	@JsonIgnore
	public static final String PLATFORM_NETWARE = "NETWARE";
	@JsonIgnore
	public static final String PLATFORM_UNIX = "UNIX";
	@JsonIgnore
	public static final String PLATFORM_VMS = "VMS";
	@JsonIgnore
	public static final String PLATFORM_WINDOWS = "WINDOWS";
	@JsonIgnore
	public static final String PLATFORM_NDMP = "NDMP";
	@JsonIgnore
	public static final String PLATFORM_LINUX = "LINUX";


	@JsonIgnore
	private static final Comparator<OperSystems> comparator = new Comparator<OperSystems>() {
    	@Override
		public int compare(OperSystems o1, OperSystems o2) {
    		if (o1 == o2)
    			return 0;
    		if (o1 == null || o1.getName() == null)
    			return -1;
    		if (o2 == null || o2.getName() == null)
    			return 1;
			return o1.getName().compareTo(o2.getName());
		}
    };

	@JsonIgnore
	public static Comparator<OperSystems> sorter() {
		return comparator;
	}

	/**
	 * The name of the operating system
	 */
	@NotNull
	@Length(max=32)
	@Attributes(required=true, description = "Model.OperSystems.Description.Name")
	private String name;

	/**
	 * The enumerated operating system type
	 */
	@JsonIgnore
	private OperatingSystemType type;

	/**
	 * The platform the operating system is based on
	 */
	@NotNull
	@Attributes(required=true, description = "Model.OperSystems.Description.Platform")
	@Length(max=20)
	private String platform;

	private LoginType loginType;

	/**
	 * A proxy type if applicable
	 */
	@Attributes(required=true, description = "Model.OperSystems.Description.Proxy")
	private ProxyType proxy;

	/**
	 * Modification time of the record
	 */
	@Attributes(description = "Model.Description.Mtime")
	private Date mtime;

	public OperSystems() {
	}

	public OperSystems(final String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(final String os) {
		// Trims surrounding whitespace and keeps null as null, so " X " is stored as "X". The
		// constructor that takes a name assigns it directly without trimming.
		this.name = os == null ? null : os.trim();
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(final String platform) {
		this.platform = platform;
	}

	public ProxyType getProxy() {
		return proxy;
	}

	public void setProxy(final ProxyType proxy) {
		this.proxy = proxy;
	}

	public LoginType getLoginType() {
		return loginType;
	}

	public void setLoginType(final LoginType loginType) {
		this.loginType = loginType;
	}


	@JsonIgnore
	public static final boolean canHostVirtualizationServer(final String platform) {
		assert StringUtils.isNotBlank(platform);
		if(	   StringUtils.equals(platform, OperSystems.PLATFORM_LINUX)
			|| StringUtils.equals(platform, OperSystems.PLATFORM_UNIX)
			|| StringUtils.equals(platform, OperSystems.PLATFORM_WINDOWS))
			return true;
		return false;
	}

	@JsonIgnore
	public static final String getPreferredOS(final String platform) {
		assert StringUtils.isNotBlank(platform);
		// rc stays null for any platform that is not exactly one of the six constants, including
		// the same text in a different letter case.
		String rc = null;
		if (StringUtils.equals(platform, PLATFORM_NETWARE)) {
			rc = "NetWare";
		}
		else if (StringUtils.equals(platform, PLATFORM_UNIX)) {
			rc = "LINUX";
		}
		else if (StringUtils.equals(platform, PLATFORM_VMS)) {
			rc = "VAX";
		}
		else if (StringUtils.equals(platform, PLATFORM_WINDOWS)) {
			rc = "Windows Server 2012 R2";
		}
		else if (StringUtils.equals(platform, PLATFORM_NDMP)) {
			rc = "NETAPP";
		}
		else if (StringUtils.equals(platform, PLATFORM_LINUX))  {
			rc = "Linux";
		}
		return rc;
	}

	@Override
	public Date getMtime() {
		return mtime;
	}

	@JsonIgnore
	@Override
	public String getPK() {
		return name;
	}

	@JsonIgnore
	public OperatingSystemType getType() {
		// The type is resolved from name on the first call and then cached. setName does not reset
		// type, so a name changed after that call keeps the earlier type. If resolution yields
		// null, the lookup runs again on the next call.
		if (type == null) {
			type = OperatingSystemType.fromString(name);
		}
		return type;
	}

	@JsonIgnore
	@Override
	public String getDisplayLabel() {
		return name;
	}

	@Override
	public String listHelpParam() {
		return "Valid values: [AIX|ALPHA|BSD|Citrix XenServer|DEC-Unix|EMC VNX|ESX-Server|FREEBSD|HPUX|Home Server|IRIX|LINUX|Mac OS X|Mac OS X Server|Marathon everRun|NETAPP|NetApp|NetWare|OES-Linux|Oracle ZFS|SCO-UX|SINIX|SOLARIS|SUN-UX|Storage Server 2003|Windows 10|Windows 2000|Windows 7|Windows 8|Windows 8.1|Windows NT|Windows Server 2003|Windows Server 2003 R2|Windows Server 2008|Windows Server 2008 R2|Windows Server 2012|Windows Server 2012 R2|Windows Server 2016|Windows Vista|Windows XP]";
	}
}
