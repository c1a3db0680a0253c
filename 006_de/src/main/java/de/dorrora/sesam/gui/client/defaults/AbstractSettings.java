/*
 * Base for per-user settings kept as key/value Defaults records on a server connection. The
 * constructor registers the object for settings cache events. reload fetches the user's records
 * and passes them to the subclass's processSettings, and handle calls reload again when a DEFAULTS
 * change arrives for the same connection while not adjusting. The write and remove helpers change
 * the server first and then patch the cached list, which stays null until a reload returns
 * records.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.cache.interfaces.ICacheStateListener;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.type.DiffCacheType;
import de.dorrora.swing.table.DefaultRowStripeTableStyleProvider;
import de.dorrora.swing.table.interfaces.IAdjustableModel;

import java.awt.Color;
import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.StringTokenizer;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public abstract class AbstractSettings implements ICacheStateListener, IAdjustableModel {

    private final LocalDBConns connection;
    private final String user;
    private List<Defaults> defaults;
    /**
     * While true, handle ignores cache events, so no reload happens.
     */
    private boolean adjusting;

    public AbstractSettings(LocalDBConns connection, String user) {
        assert connection != null;
        assert StringUtils.isNotBlank(user);

        this.connection = connection;
        this.user = user;

        // Once registered, handle can be called as soon as the constructor returns, while defaults
        // is still null.
        connection.getCacheHandler().addCacheStateListener(ICacheStateListener.Type.SETTINGS, this);
    }

    public final void reload() {
        this.defaults = this.connection.getAccess().getDefaults(this.user);
        // A null result leaves the cached list null and skips processSettings.
        if (this.defaults != null) {
            processSettings(this.connection, this.defaults);
        }
    }

    protected final LocalDBConns getServerConnection() {
        return this.connection;
    }

    protected abstract void processSettings(LocalDBConns connection, List<Defaults> defaults);

    @Override
    public final void setAdjusting(boolean adjusting) {
        this.adjusting = adjusting;
    }

    @Override
    public final boolean isAdjusting() {
        return this.adjusting;
    }

    @Override
    public void handle(LocalDBConns connection, List<DiffCacheType> events) {
        assert connection != null;
        assert events != null;
        // Events from other connections are ignored, and so is every event while adjusting.
        if (connection.equals(getServerConnection()) && !isAdjusting()) {
            if (CollectionUtils.containsAny(events, DiffCacheType.DEFAULTS)) {
                reload();
            }
        }
    }

    public final List<Defaults> getDefaults() {
        return this.defaults;
    }

    /**
     * Parses the text after the last underscore, e.g. "col_width_12" gives 12. A key with no
     * underscore is parsed whole, and a non-numeric suffix throws NumberFormatException.
     */
    protected final Long getKey(String key) {
        int pos = key.lastIndexOf('_');
        return Long.parseLong(key.substring(pos + 1));
    }

    /**
     * Blank text falls back to def; any other text goes through HumanDate.toDate.
     */
    protected final Date get(String value, Date def) {
        if (StringUtils.isBlank(value)) {
            return def;
        }

        return HumanDate.toDate(value);
    }

    /**
     * Named schemes match case-insensitively. A value starting with # is read as two
     * comma-separated colors, e.g. "#FFFFFF, #FF0000" gives white then red. A single color, null
     * or an unknown name falls back to usedBackgroundColors.
     */
    protected final Color[] getColors(String value) {
        if (value != null) {
            if (value.equalsIgnoreCase("DEFAULT")) {
                return DefaultRowStripeTableStyleProvider.defaultBackgroundColors;
            } else if (value.equalsIgnoreCase("WHITE_RED")) {
                return DefaultRowStripeTableStyleProvider.whiteRedBackgroundColors;
            } else if (value.equalsIgnoreCase("WHITE_GREEN")) {
                return DefaultRowStripeTableStyleProvider.whiteGreenBackgroundColors;
            } else if (value.equalsIgnoreCase("WHITE_BLUE")) {
                return DefaultRowStripeTableStyleProvider.whiteBlueBackgroundColors;
            } else if (value.equalsIgnoreCase("WHITE_YELLOW")) {
                return DefaultRowStripeTableStyleProvider.whiteYellowBackgroundColors;
            } else if (value.equalsIgnoreCase("WHITE_GRAY")) {
                return DefaultRowStripeTableStyleProvider.whiteGrayBackgroundColors;
            } else if (value.startsWith("#")) {
                StringTokenizer st = new StringTokenizer(value, ",");
                try {
                    String token = st.nextToken();
                    Color stripe1 = Color.decode(token.trim());
                    token = st.nextToken();
                    Color stripe2 = Color.decode(token.trim());
                    return new Color[]{stripe1, stripe2};
                } catch (NoSuchElementException ex) {
                    // do nothing...
                }
            }
        }
        return DefaultRowStripeTableStyleProvider.usedBackgroundColors;
    }

    /**
     * Only null or empty text uses def; whitespace-only text is returned as is, unlike the Date
     * overload.
     */
    protected final String get(String value, String def) {
        return StringUtils.isEmpty(value) ? def : value;
    }

    protected final String getSKey(String key) {
        int pos = key.lastIndexOf('_');
        return key.substring(pos + 1);
    }

    protected final void write(String key, Number value) {
        write(key, value.toString());
    }

    protected final void write(String key, Boolean value) {
        write(key, value.toString());
    }

    protected final void remove(String key) {
        // Removing from the cache relies on Defaults equality with a record that carries only the
        // key and the user.
        Defaults def = new Defaults();
        def.setKey(key);
        def.setUserName(this.user);
        this.connection.getAccess().deleteDefault(def);
        if (this.defaults != null) {
            this.defaults.remove(def);
        }
    }

    /**
     * Booleans written here are stored as 1 or 0, whereas write(String, Boolean) stores true or
     * false.
     */
    protected final void write1(String key, Boolean value) {
        write(key, value ? "1" : "0");
    }

    protected final void write(String key, String value) {
        assert StringUtils.isNotBlank(key);
        assert StringUtils.isNotBlank(value);

        Defaults def = new Defaults();
        def.setKey(key);
        def.setValue(value);
        def.setUserName(this.user);
        def.setProtection("w");

        // The server save comes first; the cache then drops the first record whose key matches
        // case-sensitively and appends the new one, and it is left alone while still null.
        this.connection.getAccess().saveDefault(def);
        if (CollectionUtils.isNotEmpty(this.defaults)) {
            Optional<Defaults> d = this.defaults.stream().filter(v -> Strings.CS.equals(key, v.getKey())).findFirst();
            if (d.isPresent()) {
                this.defaults.remove(d.get());
            }
        }
        if (this.defaults != null) {
            this.defaults.add(def);
        }
    }
}
