package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.model.type.SepPermissionType;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Process-wide singleton reached through get(); the main frame can be set only once.
 */
public final class LocalGuiSettings {
    private static final LocalGuiSettings instance = new LocalGuiSettings();
    @Getter @Setter
    private String user;
    @Getter @Setter
    private boolean beta, oneEdition, communityEdition, enablePermissionMenu, enableDashboard, enableExternalBrowserHttps;
    @Getter
    private FrameImpl mainFrame;
    @Getter @Setter
    private SepPermissionType[] permissionTypes = new SepPermissionType[] {SepPermissionType.NONE};

    public static LocalGuiSettings get() {
        return instance;
    }

    /**
     * The first frame passed in wins, and later calls are ignored.
     */
    public void setMainFrame(FrameImpl frame) {
        assert frame != null;
        if (mainFrame == null) {
            mainFrame = frame;
        }
    }

    /**
     * True if any held type is among the requested ones. A request for ADMIN is also met by
     * SUPERUSER. Null or empty on either side gives false.
     */
    public boolean hasPermissionType(SepPermissionType... types) {
        if (ArrayUtils.isNotEmpty(types) && ArrayUtils.isNotEmpty(permissionTypes)) {
            for (SepPermissionType candidate : permissionTypes) {
                if (ArrayUtils.contains(types, candidate) ||
                        ArrayUtils.contains(types, SepPermissionType.ADMIN) && SepPermissionType.SUPERUSER.equals(candidate)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasNotPermissionType(SepPermissionType... types) {
        // With no types given, this and hasPermissionType both return false.
        if (ArrayUtils.isEmpty(types)) {
            return false;
        }
        return !hasPermissionType(types);
    }

}
