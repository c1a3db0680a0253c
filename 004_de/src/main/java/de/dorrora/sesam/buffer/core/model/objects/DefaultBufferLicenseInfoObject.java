/*
 * Mutable record of license-relevant facts about a server and its host system, filled through the
 * builder or setters and rendered by print as one comma-separated key=value line. Two flags,
 * excluded from JSON and without getters, choose how the host system name appears. Null numbers
 * print as 0 and blank strings as empty.
 */
package de.dorrora.sesam.buffer.core.model.objects;

import static org.apache.commons.lang3.RandomStringUtils.secure;
import static org.apache.commons.lang3.StringUtils.isNotBlank;
import static org.apache.commons.lang3.StringUtils.trim;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferLicenseInfoObject;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.model.core.AbstractSerializableAdaptable;

import lombok.AccessLevel;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Builder(setterPrefix = "with")
public class DefaultBufferLicenseInfoObject extends AbstractSerializableAdaptable implements IBufferLicenseInfoObject {
    @JsonIgnore
    private static final long serialVersionUID = -1312489357105574217L;

    private String serverName;
    private String apiType;
    private String version;
    private String datacenter;
    private String hostSystem;
    private Long memorySize;
    private Long cpuCount;
    private Long socketCount;
    private Long frequency;
    private Long vmCount;
    private Long runningVmCount;

    @JsonIgnore
    @Getter(AccessLevel.NONE)
    private boolean obfuscate;
    @JsonIgnore
    @Getter(AccessLevel.NONE)
    private boolean obfuscateV2;

    @Override
    public String print() {

        // The host system name is either encrypted, replaced by a fixed label or printed as is
        StringBuilder sb = new StringBuilder();
        sb.append("  ").append("esx_server=").append(isNotBlank(hostSystem) ? trim(obfuscate ? EncryptUtils.getInstance().encrypt(hostSystem.toCharArray(), secure().next(2, true, true)) : (obfuscateV2 ? "virtual_machine-" : hostSystem)) : "");
        sb.append(",");
        sb.append("version=").append(isNotBlank(version) ? trim(version) : "");
        sb.append(",");
        // Two integer divisions by 1024 divide by 1048576 and truncate: 3221225472 prints 3072,
        // and any value below 1048576 prints 0.
        sb.append("size(MiB)=").append(memorySize != null ? memorySize / 1024 / 1024 : "0");
        sb.append(",");
        sb.append("cpucount=").append(cpuCount != null ? cpuCount : "0");
        sb.append(",");
        sb.append("socketcount=").append(socketCount != null ? socketCount : "0");
        sb.append(",");
        // Frequency gets the same division by 1048576, so 2097152 prints 2.
        sb.append("frequency(Mhz)=").append(frequency != null ? frequency / 1024 / 1024 : "0");
        sb.append(",");
        sb.append("countVM=").append(vmCount != null ? vmCount : "0");
        sb.append(",");
        sb.append("runningVM=").append(runningVmCount != null ? runningVmCount : "0");
        return sb.toString();
    }

}
