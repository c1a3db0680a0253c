/*
 * Decodes a hex protection mask into platform flags (extern, UNIX, Windows, NetWare, NDMP) and
 * encodes them back, so callers can ask whether two masks, or a mask and a task type, share a
 * platform. The flags come from the hex string, from four booleans or from an OperSystems platform
 * name. novellOESFlag is set only from OperSystems and is not part of the hex form.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.TaskTypes;
import de.dorrora.sesam.model.annotations.StringCapable;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import java.math.BigInteger;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;

@Setter
@StringCapable
public class TaskTypesProtectionType extends AbstractSerializableObject {

    private static final long serialVersionUID = -2791998030166866645L;

    /**
     * Bit values in the mask: extern 0x01, unix 0x02, windows 0x04, netware 0x08, ndmp 0x10.
     */
    private boolean extern = false;
    private boolean unix = false;
    private boolean windows = false;
    private boolean netware = false;
    private boolean ndmp = false;

    @Getter
    private boolean novellOESFlag = false;

    public TaskTypesProtectionType() {
    }

    public TaskTypesProtectionType(String taskTypeProtection) {
        setValue(taskTypeProtection);
    }

    public TaskTypesProtectionType(boolean isUnix, boolean isWindows, boolean isNetware, boolean isNDMP) {
        this.unix = isUnix;
        this.windows = isWindows;
        this.netware = isNetware;
        this.ndmp = isNDMP;
    }

    /**
     * For compatibility with {@link OperSystems} to {@link TaskTypes}, give a {@link OperSystems} to build this object
     * with same
     * settings.
     *
     * @param os
     *            {@link OperSystems}, can't be {@code null}
     */
    public TaskTypesProtectionType(OperSystems os) {
        assert os != null;
        String platform = os.getPlatform();
        // Both UNIX and LINUX map to the unix flag; any other platform name leaves all four
        // platform flags false.
        unix = "UNIX".equals(platform) || "LINUX".equals(platform);
        windows = "WINDOWS".equals(platform);
        netware = "NETWARE".equals(platform);
        ndmp = "NDMP".equals(platform);
        novellOESFlag = os.getType().hasNovellOESFlag();
        ndmp = "NDMP".equals(os.getPlatform());
    }

    /**
     * Only ever sets flags to true, so it relies on fresh fields, as in the string constructor.
     */
    private void setValue(String taskTypeProtection) {
        if (StringUtils.isBlank(taskTypeProtection)) {
            return;
        }

        // A string that is not valid hex throws NumberFormatException from BigInteger.
        byte[] raw = new BigInteger(taskTypeProtection.trim(), 16).toByteArray();

        // Bits are tested in every byte, so a flag set in any byte counts: "102" gives bytes 0x01
        // 0x02, setting extern and unix.
        for (int i = 0; i < raw.length; i++) {
            if ((raw[i] & 0x01) == 0x01) {
                extern = true;
            }
            if ((raw[i] & 0x02) == 0x02) {
                unix = true;
            }
            if ((raw[i] & 0x04) == 0x04) {
                windows = true;
            }
            if ((raw[i] & 0x08) == 0x08) {
                netware = true;
            }
            if ((raw[i] & 0x10) == 0x10) {
                ndmp = true;
            }
        }
    }

    public boolean isExtern() {
        return extern;
    }

    public boolean isUnix() {
        return unix;
    }

    public boolean isWindows() {
        return windows;
    }

    public boolean isNetware() {
        return netware;
    }

    public boolean isNDMP() {
        return ndmp;
    }

    @Override
    public String toString() {
        // The flags add up to at most 0x1F, which fits a byte. The sum is written in hex, as
        // setValue reads it: unix plus NDMP is 0x12, written "12".
        byte raw = 0;

        if (extern) {
            raw += 0x01;
        }
        if (unix) {
            raw += 0x02;
        }
        if (windows) {
            raw += 0x04;
        }
        if (netware) {
            raw += 0x08;
        }
        if (ndmp) {
            raw += 0x10;
        }
        return Integer.toHexString(raw);
    }

    /**
     * True when at least one flag is set on both sides; a mask with no flags matches nothing.
     */
    public boolean isHandled(TaskTypesProtectionType other) {
        if (other.extern && this.extern) {
            return true;
        }
        if (other.unix && this.unix) {
            return true;
        }
        if (other.windows && this.windows) {
            return true;
        }
        if (other.netware && this.netware) {
            return true;
        }
        if (other.ndmp && this.ndmp) {
            return true;
        }
        return false;
    }

    public boolean isHandled(TaskTypes resVal) {
        if (isHandled(resVal.getSuitablePlatform())) {
            return true;
        }
        // A Novell OES system also handles a task type named NetWare, compared ignoring case, even
        // without a shared platform bit.
        if (novellOESFlag && resVal.getName().equalsIgnoreCase("NetWare")) {
            return true;
        }
        return false;
    }
}
