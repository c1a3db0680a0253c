package de.dorrora.sesam.gui.client.ticker;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultsAccess;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.LocalGuiSettings;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.type.SepPermissionType;
import de.dorrora.swing.JXOptionPane;

import java.awt.Component;
import java.awt.Window;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import lombok.Generated;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Helper class to handle the info messages.
 * 
 */
public final class InfoControl {

    private static final int IDLE_TIME = 7 * 24 * 3600 * 1000; // 1 week
    private static final String INFO_RESTORE = "InfoControl.Message.Restore";
    private static final String INFO_UI_MODE = "InfoControl.Message.UiMode";
    private static final String INFO_USER_TYPE_DEPRECATED = "InfoControl.Message.UserTypeDeprecated";
    private static final String[] INFO_MESSAGE_KEYS = { INFO_RESTORE, INFO_UI_MODE, INFO_USER_TYPE_DEPRECATED };

    /**
     * Checks if there are some messages to show.
     *
     * @param connection
     * @param owner
     */
    public static void checkInfoMessages(final Window owner, final LocalDBConns connection) {
        if (connection == null)
            return;
        final String serverName = connection.getServerName();
        for (String k : INFO_MESSAGE_KEYS) {
            if (StringUtils.isBlank(k)) {
                continue;
            }
            final String m = getMessage(connection, k);
            if (!StringUtils.isBlank(m)) {
                if (!Strings.CS.startsWith(m, "!")) {
                    if (needToShowInfo(connection, serverName, k)) {
                        final boolean showAgain = showMessage(owner, m);
                        writeTimestamp(serverName, k, showAgain ? System.currentTimeMillis() : -1);
                        break;
                    }
                }
            }
        }
    }

    private static String getMessage(final LocalDBConns connection, final String key) {
        assert connection != null;
        if (StringUtils.isBlank(key)) {
            return null;
        }
        return I18n.get(key, getMessageValues(key));
    }

    private static Object getMessageValues(final String key) {
        Object values = null;
        if (Strings.CS.equals(key, INFO_USER_TYPE_DEPRECATED)) {
            values = LocalGuiSettings.get().getUser();
        }
        return values;
    }

    private static boolean needToShowInfo(final LocalDBConns connection, final String serverName, final String key) {
        assert connection != null;
        assert StringUtils.isNotBlank(key);
        final Preferences prefs = Preferences.userNodeForPackage(InfoControl.class);
        final long timestamp = prefs != null ? prefs.getLong((StringUtils.isNotBlank(serverName) ? StringUtils.trim(serverName) + "." : "") + key, 0L) : 0L;
        boolean show = timestamp >= 0 && timestamp + IDLE_TIME <= System.currentTimeMillis();
        if (show) {
            show = checkMessageCondition(connection, key);
        }
        return show;
    }

    private static boolean checkMessageCondition(final LocalDBConns connection, final String key) {
        assert connection != null;
        assert StringUtils.isNotBlank(key);
        boolean show = true;
        if (Strings.CS.equals(key, INFO_RESTORE)) {
            show = DefaultsAccess.getRestoreSettings(connection) != 1
                    && LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN, SepPermissionType.RESTORE_USER);
        } else if (Strings.CS.equals(key, INFO_UI_MODE)) {
            show = !ExpertModes.EXPERT.equals(DefaultsAccess.getExpertMode(connection)) && LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN);
        } else if (Strings.CS.equals(key, INFO_USER_TYPE_DEPRECATED)) {
            show = !LocalGuiSettings.get().hasPermissionType(SepPermissionType.ADMIN);
        }
        return show;
    }

    private static void writeTimestamp(final String serverName, final String key, final long value) {
        assert StringUtils.isNotBlank(key);
        final Preferences prefs = Preferences.userNodeForPackage(InfoControl.class);
        prefs.putLong((StringUtils.isNotBlank(serverName) ? StringUtils.trim(serverName) + "." : "") + key, value);
    }

    private static boolean showMessage(final Window owner, final String message) {
        assert StringUtils.isNotBlank(message);
        final Component[] components = JXOptionPane.replaceMessage(message, false, true, new String[] { I18n.get("Label.DoNotShowAgain") });
        assert components != null;
        assert components.length == 2;
        assert components[0] instanceof JPanel;
        assert components[1] instanceof AbstractButton;
        JXOptionPane.showMessageDialog(owner, components[0], I18n.get("Common.Title.Information"), JOptionPane.INFORMATION_MESSAGE);
        return !((AbstractButton) components[1]).isSelected();
    }

    @Generated
    private InfoControl() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
