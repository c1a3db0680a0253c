package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.model.type.SepPermissionType;

import lombok.Getter;
import lombok.Setter;

import java.util.HashMap;
import java.util.Map;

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
    /** Log the cyclic (refresh) data calls too. */
    @Getter @Setter
    private boolean cyclicInfos;
    /** Auto refresh interval in seconds; 0 or less keeps the refresh button's own delay. */
    @Getter @Setter
    private int autoUpdateInterval;
    /** Search pattern handed to the restore wizard's filter page. */
    @Getter @Setter
    private String pattern;

    /**
     * The last selected task, restore task, migration task, backup task (filter), task group and
     * client, each remembered per server name.
     */
    private final Map<String, String> selections = new HashMap<>();

    public static LocalGuiSettings get() {
        return instance;
    }

    /**
     * The server this GUI was started for (the -s start option).
     */
    public String getMasterServer() {
        return Frame.argMasterServer;
    }

    public String getTask(String server) {
        return getSelection("task", server);
    }

    public void setTask(String server, String task) {
        setSelection("task", server, task);
    }

    public String getRTask(String server) {
        return getSelection("rtask", server);
    }

    public void setRTask(String server, String task) {
        setSelection("rtask", server, task);
    }

    public String getMTask(String server) {
        return getSelection("mtask", server);
    }

    public void setMTask(String server, String task) {
        setSelection("mtask", server, task);
    }

    public void setBTask(String server, String task) {
        setSelection("btask", server, task);
    }

    public void setGTask(String server, String taskGroup) {
        setSelection("gtask", server, taskGroup);
    }

    public void setClient(String server, String client) {
        setSelection("client", server, client);
    }

    private synchronized String getSelection(String kind, String server) {
        return selections.get(kind + "_" + server);
    }

    /**
     * A null value forgets the selection (e.g. after the task was deleted).
     */
    private synchronized void setSelection(String kind, String server, String value) {
        if (value == null) {
            selections.remove(kind + "_" + server);
        } else {
            selections.put(kind + "_" + server, value);
        }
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
                        ArrayUtils.contains(types, SepPermissionType.ADMIN) && SepPermissionType.SUPER_USER.equals(candidate)) {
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
