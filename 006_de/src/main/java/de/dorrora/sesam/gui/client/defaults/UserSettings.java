/*
 * Holds one user's client preferences, read from stored key/value Defaults records and layered
 * over the server-wide system settings. processSettings walks the records, matches each key to a
 * field and converts its text, then copies a few still-unset values from the connection's system
 * settings. Most getters return the user value when one is set and otherwise ask the system
 * settings at call time. Most setters update the field, then either write the key or, when the new
 * value equals the system value, clear the field and remove the key so the user follows the server
 * again. Only processSettings is synchronized; getters and setters are not.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.common.date.DateFormats;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.util.HostUtils;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.ProfileConstants;
import de.dorrora.sesam.gui.client.placement.PlacementConstants;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.gui.common.FontUtils;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.type.DataSizeFormats;
import de.dorrora.sesam.restapi.core.defaults.DefaultsUtil;

import java.awt.Color;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * The write, write1, remove, get, getColors, reload and getServerConnection calls used throughout
 * are not declared here and so come from AbstractSettings.
 */
public class UserSettings extends AbstractSettings {

	/**
	 * For most of these Booleans null means the user has no own value, and the matching is-getter
	 * then asks the system settings.
	 */
	private Boolean placementRecording;
	/**
	 * Starts as TRUE, so the mailer flag is true until a use_extern_mailer record is read.
	 */
	private Boolean externMailer = Boolean.TRUE;
	private Boolean enableShowLandingPage;
	private Boolean enableExternalBrowerHttps;
	private Boolean defaultSortCaseInsensitive;
	private Boolean browseVsphereForceDefaultViewType;
	private Boolean enableDevelopmentViews;
	/**
	 * A primitive, so it is false until a record sets it and has no null state that could defer to
	 * the server.
	 */
	private boolean showFilterPanelNoAutoHide;

	private Integer slotThreshold;
	private Integer loaderRefreshInterval;
	private Long scheduleLifeTime;
	/**
	 * Caches every gui.proxy_vm.* record under its full key. The map is final and is cleared at
	 * the start of each processSettings, so it holds the latest load's records plus any later
	 * setAttachConfig calls.
	 */
	private final HashMap<String, String> attachConfig = new HashMap<>();
	/**
	 * These starting values matter because processSettings passes the current constant's number as
	 * the fallback argument when it converts a placement record.
	 */
	private PlacementConstants placementStore = PlacementConstants.LOCAL;
	private ProfileConstants placementProfile = ProfileConstants.NO_PROFILE;
	private ExpertModes expertMode;

	private String defaultDateFormat;
	private String defaultDataSize;
	private String defaultAccessMode;
	private String defaultFontLinux;
	private String defaultFontWindows;
	private String defaultFontForTables;
	private String mediaPool;
	private String helpmode;

	private String restoremodeOverwrite;
	private String tableExportCsvDelimiter;

	private String templateTaskName;
	private String templateMigrationTaskName;
	private String templateReplicationTaskName;

	private String unixLocalhelp;
	private String unixHtmlhelp;
	private String winLocalhelp;
	private String winHtmlhelp;
	private Integer autoRefreshInterval;
	private Integer autoRefreshCacheCheckInterval;
	private Integer defaultFontSizeLinux;
	private Integer defaultFontSizeWindows;
	private Integer defaultFontStyleLinux;
	private Integer defaultFontStyleWindows;
	private Integer maxDateRangeInDays;
	private Integer filterDataLoadDelayInSec;
	/**
	 * Null means follow the system value, which getRestoreSettings looks up on every call.
	 */
	private Integer restoreSettings;
	private Color[] defaultTableColors;

	/**
	 * reload runs after super returns, so the field initializers above (the attachConfig map,
	 * externMailer TRUE and the placement constants) are already in place when the settings load.
	 */
	public UserSettings(final LocalDBConns connection, final String user) {
		super(connection, user);
		reload();
	}

	@Override
	protected synchronized void processSettings(final LocalDBConns connection, final List<Defaults> defaults) {
		// These asserts are checked only when assertions are enabled; otherwise a null argument
		// fails later on first use.
		assert connection != null;
		assert defaults != null;

		// Only attachConfig is cleared here. Every other field keeps its value from an earlier
		// load whenever its key is absent from this list.
		attachConfig.clear();

		for (final Defaults def : defaults) {
			// when there is no key then there won't be a setting
			if (def.getKey() == null) {
				continue;
			}

			// Keys are compared exactly and case-sensitively, and each record takes the first
			// branch whose test matches.
			if (def.getKey().equals("slot_treshold")) {
				slotThreshold = DefaultsUtil.toInt(def.getValue());
			} else if (def.getKey().equals("loader_refresh_interval")) {
				loaderRefreshInterval = DefaultsUtil.toInt(def.getValue());
			} else if (def.getKey().startsWith("gui.proxy_vm.")) {
				attachConfig.put(def.getKey(), def.getValue());
			} else if (def.getKey().equals("media_pool")) {
				mediaPool = def.getValue();
			} else if (def.getKey().equals("placement_recording")) {
				placementRecording = DefaultsUtil.toBool(def.getValue(), placementRecording);
			} else if (def.getKey().equals("placement_store")) {
				// The record holds the constant's number. The current store's number is passed as
				// the fallback argument to toInt.
				placementStore = PlacementConstants.fromInt(
						DefaultsUtil.toInt(def.getValue(), Integer.valueOf(placementStore.getNum())));
			} else if (def.getKey().equals("placement_profile")) {
				placementProfile = ProfileConstants.fromInt(
						DefaultsUtil.toInt(def.getValue(), Integer.valueOf(placementProfile.getNum())));
			} else if (def.getKey().equals("default_date_format")) {
				defaultDateFormat = def.getValue();
			} else if (def.getKey().equals("default_data_size")) {
				defaultDataSize = def.getValue();
				// Maps the two older stored labels onto current names: "Auto BlockRange BN"
				// becomes BINARY and "Auto BlockRange" becomes DECIMAL. Both are whole-string
				// matches, so the BN label never falls into the second test.
				if ("Auto BlockRange BN".equals(defaultDataSize)) {
					defaultDataSize = DataSizeFormats.BINARY.name;
				} else if ("Auto BlockRange".equals(defaultDataSize)) {
					defaultDataSize = DataSizeFormats.DECIMAL.name;
				}
			} else if (def.getKey().equals("schedule_lifetime") && (def.getValue() != null)
					&& def.getValue().matches("[0-9]+")) {
				// The guard lets only an all-digit value reach parseLong. For example, "120"
				// parses, while "", "-1" or "2h" fail the test. No later branch checks
				// schedule_lifetime, so such a record is ignored and the field keeps its prior
				// value.
				scheduleLifeTime = Long.parseLong(def.getValue());
			} else if (def.getKey().equals("helpmode")) {
				helpmode = get(def.getValue(), helpmode);
			} else if (def.getKey().equals("unix_localhelp")) {
				unixLocalhelp = get(def.getValue(), unixLocalhelp);
			} else if (def.getKey().equals("unix_htmlhelp")) {
				unixHtmlhelp = get(def.getValue(), unixHtmlhelp);
			} else if (def.getKey().equals("win_localhelp")) {
				winLocalhelp = get(def.getValue(), winLocalhelp);
			} else if (def.getKey().equals("win_htmlhelp")) {
				winHtmlhelp = get(def.getValue(), winHtmlhelp);
			} else if (def.getKey().equals("restoremode_overwrite")) {
				restoremodeOverwrite = get(def.getValue(), restoremodeOverwrite);
			} else if (def.getKey().equals("use_extern_mailer")) {
				// Unlike the other Boolean keys, no current value is passed to toBool here.
				externMailer = DefaultsUtil.toBool(def.getValue());
			} else if (def.getKey().equals("gui_auto_refresh_interval")) {
				autoRefreshInterval = DefaultsUtil.toInt(def.getValue());
			} else if (def.getKey().equals("gui.auto_refresh_cache_check_interval")) {
				autoRefreshCacheCheckInterval = DefaultsUtil.toInt(def.getValue());
			} else if (def.getKey().equals("default_access_mode")) {
				defaultAccessMode = def.getValue();
			} else if (def.getKey().equals("default_font_windows")) {
				defaultFontWindows = def.getValue();
			} else if (def.getKey().equals("default_font_linux")) {
				defaultFontLinux = def.getValue();
			} else if (def.getKey().equals("default_font_size_windows")) {
				defaultFontSizeWindows = DefaultsUtil.toInt(def.getValue(), defaultFontSizeWindows);
			} else if (def.getKey().equals("default_font_size_linux")) {
				defaultFontSizeLinux = DefaultsUtil.toInt(def.getValue(), defaultFontSizeLinux);
			} else if (def.getKey().equals("default_font_style_windows")) {
				// The field is reset before the test, so any value but BOLD (any case), such as
				// "ITALIC" or "PLAIN", leaves it null and getDefaultFontStyle falls back to the
				// system style. The value 1 equals java.awt.Font.BOLD.
				defaultFontStyleWindows = null;
				if ("BOLD".equalsIgnoreCase(def.getValue())) {
					defaultFontStyleWindows = 1;
				}
			} else if (def.getKey().equals("default_font_style_linux")) {
				defaultFontStyleLinux = null;
				if ("BOLD".equalsIgnoreCase(def.getValue())) {
					defaultFontStyleLinux = 1;
				}
			} else if (def.getKey().equals("default_font_for_tables")) {
				defaultFontForTables = def.getValue();
			} else if (def.getKey().equals("enable_expert_mode")) {
				try {
					final String v = def.getValue();
					if (v != null) {
						// Upper-casing lets the lowercase text written by setExpertMode, such as
						// "advanced", map back to ADVANCED. With a null value the previous mode is
						// kept.
						expertMode = ExpertModes.valueOf(v.toUpperCase());
					}
					// A stored BASIC mode is always raised to ADVANCED, so a loaded user setting
					// never yields BASIC.
					if (ExpertModes.BASIC.equals(expertMode)) {
						expertMode = ExpertModes.ADVANCED;
					}
				} catch (IllegalArgumentException | NullPointerException e) {
					// An unknown name makes valueOf throw IllegalArgumentException. Clearing the
					// mode makes getExpertMode defer to the system settings.
					expertMode = null;
				}
			} else if (def.getKey().equals("gui.show_filter_panel_no_auto_hide")) {
				showFilterPanelNoAutoHide = DefaultsUtil.toBool(def.getValue(), Boolean.valueOf(showFilterPanelNoAutoHide));
			} else if (def.getKey().equals("default_table_colors")) {
				// getDefaultTableColors treats a null result as unset and returns the system
				// colors.
				defaultTableColors = getColors(def.getValue());
			} else if (def.getKey().equals("gui.template.task_name")) {
				templateTaskName = def.getValue();
			} else if (def.getKey().equals("gui.template.mig_task_name")) {
				templateMigrationTaskName = def.getValue();
			} else if (def.getKey().equals("gui.template.repl_task_name")) {
				templateReplicationTaskName = def.getValue();
			} else if (def.getKey().equals("gui.enable.external.browser.https")) {
				enableExternalBrowerHttps = DefaultsUtil.toBool(def.getValue(), enableExternalBrowerHttps);
			} else if (def.getKey().equals("gui.enable.startup.landing.page")) {
				enableShowLandingPage = DefaultsUtil.toBool(def.getValue(), enableShowLandingPage);
			} else if ("gui.max_date_range_in_days".equals(def.getKey())) {
				maxDateRangeInDays = DefaultsUtil.toInt(def.getValue());
			} else if ("gui.table.export.csv.delimiter".equals(def.getKey())) {
				// Trimmed only on load; setTableExportCsvDelimiter stores its argument as given.
				tableExportCsvDelimiter = StringUtils.trim(def.getValue());
			} else if (def.getKey().equals("gui.filter_data_load_delay")) {
				filterDataLoadDelayInSec = DefaultsUtil.toInt(def.getValue(), filterDataLoadDelayInSec);
			} else if (def.getKey().equals("gui.default_sort_case_insensitive")) {
				defaultSortCaseInsensitive = DefaultsUtil.toBool(def.getValue(), defaultSortCaseInsensitive);
			} else if ("gui.browser.vsphere.force_default_view_type".equals(def.getKey())) {
				browseVsphereForceDefaultViewType = DefaultsUtil.toBool(def.getValue(), browseVsphereForceDefaultViewType);
			} else if (def.getKey().equals("gui.enable.development.views")) {
				enableDevelopmentViews = DefaultsUtil.toBool(def.getValue(), enableDevelopmentViews);
			} else if (def.getKey().equals("gui.enable.rw.webRestore")) {
				restoreSettings = DefaultsUtil.toInt(def.getValue(), restoreSettings);
			}
		}

		// get from server settings
		if (placementRecording == null) {
			// These fallbacks are copied once per load, so unlike getters that query the system
			// settings on each call, these six values only pick up later server changes on the
			// next load.
			placementRecording = connection.getSystemSettings().getPlacementRecording();
		}
		if (defaultDateFormat == null || StringUtils.isBlank(defaultDateFormat)) {
			// A blank value as well as null counts as unset, so an empty date-format record
			// inherits the server format.
			defaultDateFormat = connection.getSystemSettings().getDefaultDateFormat();
		}
		if (defaultDataSize == null || StringUtils.isBlank(defaultDataSize)) {
			defaultDataSize = connection.getSystemSettings().getDefaultDataSize();
		}
		if (autoRefreshInterval == null) {
			autoRefreshInterval = connection.getSystemSettings().getAutoRefreshInterval();
		}
		if (autoRefreshCacheCheckInterval == null) {
			autoRefreshCacheCheckInterval = connection.getSystemSettings().getAutoRefreshCheckCacheInterval();
		}
		if (filterDataLoadDelayInSec == null) {
			filterDataLoadDelayInSec = connection.getSystemSettings().getFilterDataLoadDelayInSec();
		}

		// Publishes the resolved sort flag as the JVM system property text "true" or "false", so
		// code without a reference to this object can read it. It runs after the loop and
		// fallbacks, so it reflects this load, and it may query the server when the user value is
		// null.
		System.setProperty("Sesam.Gui.DefaultSortCaseInsensitive", String.valueOf(isDefaultSortCaseInsensitive()));
	}

	public Integer getSlotThreshold() {
		// Returns -1 as the marker for no threshold set.
		return (slotThreshold == null) ? -1 : slotThreshold.intValue();
	}

	/**
	 * The int overload always writes a value. The Integer overload further down can also write
	 * null.
	 */
	public void setSlotThreshold(final int data) {
		slotThreshold = Integer.valueOf(data);
		write("slot_treshold", Integer.valueOf(data));
	}

	public Integer getLoaderRefreshInterval() {
		return loaderRefreshInterval;
	}

	public void setLoaderRefreshInterval(final Integer data) {
		loaderRefreshInterval = data;
		write("loader_refresh_interval", data);
	}

	public String getMediaPool() {
		// Blank counts as no pool, so callers only need to test for null.
		return StringUtils.isBlank(mediaPool) ? null : mediaPool;
	}

	public void setMediaPool(final String mediaPool) {
		this.mediaPool = mediaPool;
		write("media_pool", mediaPool);
	}

	public Boolean getPlacementRecording() {
		return placementRecording;
	}

	public PlacementConstants getPlacementStore() {
		return placementStore;
	}

	/**
	 * Stored as "true" or "false" under "placement_recording".
	 */
	public void setPlacementRecording(final Boolean placementRecording) {
		this.placementRecording = placementRecording;
		write("placement_recording", placementRecording);
	}

	/**
	 * Stored as its number under "placement_store".
	 */
	public void setPlacementStore(final PlacementConstants placementStore) {
		this.placementStore = placementStore;
		write("placement_store", Integer.valueOf(placementStore.getNum()));
	}

	public ProfileConstants getPlacementProfile() {
		return placementProfile;
	}

	/**
	 * Stored as its number under "placement_profile".
	 */
	public void setPlacementProfile(final ProfileConstants placementProfile) {
		this.placementProfile = placementProfile;
		write("placement_profile", Integer.valueOf(placementProfile.getNum()));
	}

	public String getHelpmode() {
		return helpmode;
	}

	public void setHelpmode(final String helpmode) {
		this.helpmode = helpmode;

		write("helpmode", helpmode);
	}

	public String getUnixLocalhelp() {
		return unixLocalhelp;
	}

	public void setUnixLocalhelp(final String unixLocalhelp) {
		this.unixLocalhelp = unixLocalhelp;
		write("unix_localhelp", unixLocalhelp);
	}

	public void setUnixHtmlhelp(final String unixHtmlhelp) {
		this.unixHtmlhelp = unixHtmlhelp;
		write("unix_htmlhelp", unixHtmlhelp);
	}

	public String getWinLocalhelp() {
		return winLocalhelp;
	}

	public void setWinLocalhelp(final String winLocalhelp) {
		this.winLocalhelp = winLocalhelp;
		write("win_localhelp", winLocalhelp);
	}

	public String getWinHtmlhelp() {
		return winHtmlhelp;
	}

	public void setWinHtmlhelp(final String winHtmlhelp) {
		this.winHtmlhelp = winHtmlhelp;
		write("win_htmlhelp", winHtmlhelp);
	}

	public int getRestoreSettings() {
		if (restoreSettings == null) {
			// Asked on each call, so a user without an own value follows later server changes.
			return getServerConnection().getSystemSettings().getRestoreSettings();
		} else {
			return restoreSettings;
		}
	}

	public void setRestoreSettings(int restoreSettings) {
		this.restoreSettings = restoreSettings;
		// Compares the new value with the current system value. For example, with a server value
		// of 1, setting 1 removes the key and nulls the field, while setting 2 writes 2.
		if (this.restoreSettings.intValue() == getServerConnection().getSystemSettings().getRestoreSettings()) {
			this.restoreSettings = null;
			remove("gui.enable.rw.webRestore");
		} else {
			write("gui.enable.rw.webRestore", this.restoreSettings);
		}
	}

	public String getRestoremodeOverwrite() {
		return restoremodeOverwrite;
	}

	public void setRestoremodeOverwrite(final String restoremodeOverwrite) {
		this.restoremodeOverwrite = restoremodeOverwrite;
		write("restoremode_overwrite", restoremodeOverwrite);
	}

	public boolean getShowFilterPanelNoAutoHide() {
		return showFilterPanelNoAutoHide;
	}

	public void setShowFilterPanelNoAutoHide(final boolean value) {
		showFilterPanelNoAutoHide = value;
		// Only false is persisted, through write1. Setting true removes the key instead of writing
		// it.
		if (!value) {
			write1("gui.show_filter_panel_no_auto_hide", value);
		} else {
			remove("gui.show_filter_panel_no_auto_hide");
		}
	}

	public void setSlotThreshold(final Integer slotThreshold) {
		this.slotThreshold = slotThreshold;
		// A null argument is passed straight to write.
		write("slot_treshold", slotThreshold);
	}

	public String getDefaultDateFormat() {
		// Normalizes whatever text was stored to the enum name, with LDT for blank or unrecognized
		// text. For example, "Lokales Datum" yields "LD" and "foo" yields "LDT".
		DateFormats df = stringToDateFormats(defaultDateFormat);
        return (df != null) ? df.name() : DateFormats.LDT.name();
	}

	public void setDefaultDateFormat(final String defaultDateFormat) {
		DateFormats df = stringToDateFormats(defaultDateFormat);
		// LDT is the implied default. Neither it nor unrecognized input is stored; the field
		// becomes "LDT" and the key is removed.
		if (df == null || DateFormats.LDT.equals(df)) {
			this.defaultDateFormat = DateFormats.LDT.name();
			remove("default_date_format");
			return;
		}
		this.defaultDateFormat = df.name();
		write("default_date_format", this.defaultDateFormat);
	}

    /**
     * Resolves text to a DateFormats constant: blank gives null, then an exact enum name is tried,
     * then a label lookup, and null is returned if nothing matches.
     */
    private DateFormats stringToDateFormats(final String defaultDateFormat) {
        if (StringUtils.isBlank(defaultDateFormat)) {
            return null;
        }
        DateFormats df = null;
        try {
            // valueOf is case-sensitive, so only exact names such as "ISOT" succeed here. A miss
            // throws and falls through to the label lookup.
            df = DateFormats.valueOf(defaultDateFormat);
        } catch (IllegalArgumentException  e) {
            //ignore
        }
        if (df == null) {
            // Each group accepts the English label, the German label or the label for the current
            // locale, compared as whole strings ignoring case. So "localized date" gives LD, while
            // "Localized Date with Time" matches only the first group.
            if (Strings.CI.equalsAny(defaultDateFormat, "Localized Date with Time", "Lokales Datum mit Uhrzeit", I18n.get("DatePresentationMenu.Menuitem.LocalizedDateWithTime"))) {
                df = DateFormats.LDT;
            } else if (Strings.CI.equalsAny(defaultDateFormat, "Localized Date with Weekday", "Lokales Datum mit Wochentag", I18n.get("DatePresentationMenu.Menuitem.LocalizedDateWithWeekday"))) {
                df = DateFormats.LDW;
            } else if (Strings.CI.equalsAny(defaultDateFormat, "Localized Date", "Lokales Datum", I18n.get("DatePresentationMenu.Menuitem.LocalizedDate"))) {
                df = DateFormats.LD;
            } else if (Strings.CI.equalsAny(defaultDateFormat, "Localized Time", "Lokale Uhrzeit", I18n.get("DatePresentationMenu.Menuitem.LocalizedTime"))) {
                df = DateFormats.LT;
            } else if (Strings.CI.equalsAny(defaultDateFormat, "ISO formatted Date", "Datum im ISO-Format", I18n.get("DatePresentationMenu.Menuitem.IsoFormat"))) {
                df = DateFormats.ISO;
            } else if (Strings.CI.equalsAny(defaultDateFormat, "ISO formatted Date with Time", "Datum im ISO-Format und Uhrzeit", I18n.get("DatePresentationMenu.Menuitem.IsoDateWithTime"))) {
                df = DateFormats.ISOT;
            } else if (Strings.CI.equalsAny(defaultDateFormat, "ISO formatted Date with Weekday", "Datum im ISO-Format und Wochentag", I18n.get("DatePresentationMenu.Menuitem.IsoDateWithWeekday"))) {
                df = DateFormats.ISOW;
            } else if (Strings.CI.equalsAny(defaultDateFormat, "ISO formatted Time", "Uhrzeit im ISO-Format", I18n.get("DatePresentationMenu.Menuitem.IsoTimeFormat"))) {
                df = DateFormats.ISOTIME;
            }
        }
        return df;
    }

	public String getDefaultDataSize() {
		return defaultDataSize;
	}

	public void setDefaultDataSize(String defaultDataSize) {
		// BINARY is the implied default and is stored by removing the key, never by writing it.
		if (DataSizeFormats.BINARY.name.equals(defaultDataSize)) {
			this.defaultDataSize = DataSizeFormats.BINARY.name;
			remove("default_data_size");
		} else {
			// Both the short names and the long menu labels are accepted. A long binary label is
			// normalized to the BINARY name but still written, because the removal test above only
			// sees the short name. The argument must not be null, since the label tests call
			// equals on it.
			if (DataSizeFormats.DECIMAL.name.equals(defaultDataSize)) {
				defaultDataSize = DataSizeFormats.DECIMAL.name;
			} else if (defaultDataSize.equals("Decimal prefix (KB, MB, GB, TB, etc.)")) {
				defaultDataSize = DataSizeFormats.DECIMAL.name;
			} else if (defaultDataSize.equals("Binary prefix (KiB, MiB, GiB, TiB, etc.)")) {
				defaultDataSize = DataSizeFormats.BINARY.name;
			}
			this.defaultDataSize = defaultDataSize;
			write("default_data_size", defaultDataSize);
		}
	}

	public Integer getAutoRefreshInterval() {
		if (autoRefreshInterval != null) {
			// Values under 5 are treated as unset. For example, 3 or null give 20, while 30 gives
			// 30.
			if (autoRefreshInterval.intValue() >= 5) {
				return autoRefreshInterval;
			}
		}
		return 20;
	}

	public Integer getAutoRefreshCheckCacheInterval() {
		if (autoRefreshCacheCheckInterval != null) {
			// Values under 1 fall back to 5. For example, 0 gives 5 and 2 gives 2.
			if (autoRefreshCacheCheckInterval.intValue() >= 1) {
				return autoRefreshCacheCheckInterval;
			}
		}
		return 5;
	}

	public Integer getFilterDataLoadDelayInSec() {
		if (filterDataLoadDelayInSec != null) {
			// Zero is accepted and means no delay; negatives and null give 3.
			if (filterDataLoadDelayInSec.intValue() >= 0) {
				return filterDataLoadDelayInSec;
			}
		}
		return 3;
	}

	public void setFilterDataLoadDelayInSec(final Integer seconds) {
		// null, 3 or the current system value all remove the key. For example, with a server value
		// of 5, setting 3 or 5 removes it, while 7 writes 7.
		if (seconds != null && !Integer.valueOf(3).equals(seconds)
				&& !seconds.equals(this.getServerConnection().getSystemSettings().getFilterDataLoadDelayInSec())) {
			this.filterDataLoadDelayInSec = seconds;
			this.write("gui.filter_data_load_delay", this.filterDataLoadDelayInSec);
		} else {
			this.filterDataLoadDelayInSec = null;
			this.remove("gui.filter_data_load_delay");
		}
	}

	public Integer getMaxDateRangeInDays() {
		Integer value = this.maxDateRangeInDays;
		// Resolves in three tiers: the user value, then the system value, then -1 when neither is
		// set.
		if (value == null) {
			value = getServerConnection().getSystemSettings().getMaxDateRangeInDays();
		}
		if (value == null) {
			value = -1;
		}
		return value;
	}

	public void setMaxDateRangeInDays(final Integer days) {
		// A null argument or a value equal to the system value clears the user override instead of
		// storing it.
		if ((days != null) && !days.equals(getServerConnection().getSystemSettings().getMaxDateRangeInDays())) {
			this.maxDateRangeInDays = days;
			this.write("gui.max_date_range_in_days", this.maxDateRangeInDays);
		} else {
			this.maxDateRangeInDays = null;
			this.remove("gui.max_date_range_in_days");
		}
	}

	public Long getScheduleLifeTime() {
		// Unlike the value loaded in processSettings, the system fallback here is looked up on
		// each call while the user value is null.
		return (scheduleLifeTime != null) ? scheduleLifeTime : getServerConnection().getSystemSettings().getScheduleLifeTime();
	}

	public Boolean getExternMailer() {
		return externMailer;
	}

	public void setExternMailer(final Boolean externMailer) {
		// Checked only when assertions are enabled; a null argument would otherwise fail at the
		// equals call.
		assert externMailer != null;
		// The record is written through write1 only when the value changes. The field is updated
		// afterwards, so the comparison sees the old value.
		if (!externMailer.equals(this.externMailer)) {
			write1("use_extern_mailer", externMailer);
		}
		this.externMailer = externMailer;
	}

	public String getDefaultAccessMode() {
		return defaultAccessMode;
	}

	public void setDefaultAccessMode(final String defaultAccessMode) {
		// Kept in memory only and never written, so the next load replaces it whenever a
		// default_access_mode record exists.
		this.defaultAccessMode = defaultAccessMode;
	}

	public String getDefaultFontName() {
		// The host decides which pair of fields is used; every non-Windows host uses the Linux
		// fields.
		final boolean windows = HostUtils.isWindowsHost();
		if (windows) {
			if (StringUtils.isBlank(this.defaultFontWindows)) {
				return getServerConnection().getSystemSettings().getDefaultFontNameWindows();
			} else {
				return this.defaultFontWindows;
			}

		} else {
			if (StringUtils.isBlank(this.defaultFontLinux)) {
				return getServerConnection().getSystemSettings().getDefaultFontNameLinux();
			} else {
				return this.defaultFontLinux;
			}
		}
	}

	public void setDefaultFontName(final String name) {
		final boolean windows = HostUtils.isWindowsHost();
		if (windows) {
			this.defaultFontWindows = name;
			// A value equal to the system font for this host is not stored; the key is removed and
			// the field nulled, so the getter follows the server.
			if ((this.defaultFontWindows != null)
					&& !this.defaultFontWindows.equals(getServerConnection().getSystemSettings().getDefaultFontNameWindows())) {
				this.write("default_font_windows", this.defaultFontWindows);
			} else {
				this.remove("default_font_windows");
				this.defaultFontWindows = null;
			}
		} else {
			this.defaultFontLinux = name;
			if ((this.defaultFontLinux != null)
					&& !this.defaultFontLinux.equals(getServerConnection().getSystemSettings().getDefaultFontNameLinux())) {
				this.write("default_font_linux", this.defaultFontLinux);
			} else {
				this.remove("default_font_linux");
				this.defaultFontLinux = null;
			}
		}
	}

	public Integer getDefaultFontSize() {
		final boolean windows = HostUtils.isWindowsHost();
		if (windows) {
			if (this.defaultFontSizeWindows == null) {
				return getServerConnection().getSystemSettings().getDefaultFontSizeWindows();
			} else {
				return this.defaultFontSizeWindows;
			}

		} else {
			if (this.defaultFontSizeLinux == null) {
				return getServerConnection().getSystemSettings().getDefaultFontSizeLinux();
			} else {
				return this.defaultFontSizeLinux;
			}
		}
	}

	public void setDefaultFontSize(final Integer size) {
		final boolean windows = HostUtils.isWindowsHost();
		if (windows) {
			this.defaultFontSizeWindows = size;
			// Same store-or-remove rule as the font name, applied to the size for this host.
			if ((this.defaultFontSizeWindows != null)
					&& !this.defaultFontSizeWindows.equals(getServerConnection().getSystemSettings().getDefaultFontSizeWindows())) {
				this.write("default_font_size_windows", this.defaultFontSizeWindows);
			} else {
				this.remove("default_font_size_windows");
				this.defaultFontSizeWindows = null;
			}
		} else {
			this.defaultFontSizeLinux = size;
			if ((this.defaultFontSizeLinux != null)
					&& !this.defaultFontSizeLinux.equals(getServerConnection().getSystemSettings().getDefaultFontSizeLinux())) {
				this.write("default_font_size_linux", this.defaultFontSizeLinux);
			} else {
				this.remove("default_font_size_linux");
				this.defaultFontSizeLinux = null;
			}
		}
	}

	public Integer getDefaultFontStyle() {
		final boolean windows = HostUtils.isWindowsHost();
		if (windows) {
			if (this.defaultFontStyleWindows == null) {
				return getServerConnection().getSystemSettings().getDefaultFontStyleWindows();
			} else {
				return this.defaultFontStyleWindows;
			}

		} else {
			if (this.defaultFontStyleLinux == null) {
				return getServerConnection().getSystemSettings().getDefaultFontStyleLinux();
			} else {
				return this.defaultFontStyleLinux;
			}
		}
	}

	public void setDefaultFontStyle(final Integer style) {
		final boolean windows = HostUtils.isWindowsHost();
		if (windows) {
			this.defaultFontStyleWindows = style;
			if ((this.defaultFontStyleWindows != null)
					&& !this.defaultFontStyleWindows.equals(getServerConnection().getSystemSettings().getDefaultFontStyleWindows())) {
				// The style is written as text through FontUtils. When reading back,
				// processSettings recognizes only BOLD and treats every other text as unset.
				final String styles = FontUtils.toFontStyleString(this.defaultFontStyleWindows);
				this.write("default_font_style_windows", styles);
			} else {
				this.remove("default_font_style_windows");
				this.defaultFontStyleWindows = null;
			}
		} else {
			this.defaultFontStyleLinux = style;
			if ((this.defaultFontStyleLinux != null)
					&& !this.defaultFontStyleLinux.equals(getServerConnection().getSystemSettings().getDefaultFontStyleLinux())) {
				final String styles = FontUtils.toFontStyleString(this.defaultFontStyleLinux);
				this.write("default_font_style_linux", styles);
			} else {
				this.remove("default_font_style_linux");
				this.defaultFontStyleLinux = null;
			}
		}
	}

	public String getDefaultFontForTables() {
		if (StringUtils.isBlank(this.defaultFontForTables)) {
			return getServerConnection().getSystemSettings().getDefaultFontForTables();
		} else {
			return this.defaultFontForTables;
		}
	}

	public void setDefaultFontForTables(String defaultFontForTables) {
		this.defaultFontForTables = defaultFontForTables;
		String systemFontForTables = getServerConnection().getSystemSettings().getDefaultFontForTables();
		// A blank system value is normalized to null, so any non-null user value, even an empty
		// one, differs from it and is written.
		if (StringUtils.isBlank(systemFontForTables)) {
			systemFontForTables = null;
		}

		if ((this.defaultFontForTables != null) && !this.defaultFontForTables.equals(systemFontForTables)) {
			this.write("default_font_for_tables", this.defaultFontForTables);
		} else {
			this.remove("default_font_for_tables");
			defaultFontForTables = null;
		}

	}

	public Color[] getDefaultTableColors() {
		if (this.defaultTableColors == null) {
			return getServerConnection().getSystemSettings().getDefaultTableColors();
		} else {
			return this.defaultTableColors;
		}
	}

	public void setDefaultTableColors(final String value, Color[] defaultTableColors) {
		this.defaultTableColors = defaultTableColors;
		// The value text is what gets persisted, while the array passed in is kept in memory.
		// "DEFAULT", in any case, removes the key. The value must not be null, since
		// equalsIgnoreCase is called on it.
		if (value.equalsIgnoreCase("DEFAULT")) {
			this.remove("default_table_colors");
			defaultTableColors = null;
		} else {
			this.write("default_table_colors", value);
		}
	}

	public ExpertModes getExpertMode() {
		if (this.expertMode == null) {
			return getServerConnection().getSystemSettings().getExpertMode();
		} else {
			return this.expertMode;
		}
	}

	public void setExpertMode(final ExpertModes expertMode) {
		this.expertMode = expertMode;
		// The system expert mode must be non-null, as equals is called on it. Any other mode is
		// written in lowercase, which processSettings upper-cases back when loading.
		if (getServerConnection().getSystemSettings().getExpertMode().equals(expertMode)) {
			this.expertMode = null;
			this.remove("enable_expert_mode");
		} else {
			this.write("enable_expert_mode", expertMode.toString().toLowerCase());
		}
	}

	public String getTemplateTaskName() {
		if (StringUtils.isBlank(templateTaskName)) {
			return getServerConnection().getSystemSettings().getTemplateTaskName();
		} else {
			return templateTaskName;
		}
	}

	public void setTemplateTaskName(final String template) {
		templateTaskName = template;
		final String systemTemplateTaskName = getServerConnection().getSystemSettings().getTemplateTaskName();
		// Strings.CS.equals is null-safe and case-sensitive, so a null template when the server
		// has none also removes the key. A blank template differs from the server value and is
		// written, even though the getter treats blank as unset.
		if (Strings.CS.equals(templateTaskName, systemTemplateTaskName)) {
			templateTaskName = null;
			this.remove("gui.template.task_name");
		} else {
			this.write("gui.template.task_name", templateTaskName);
		}
	}

	public String getTemplateMigrationTaskName() {
		if (StringUtils.isBlank(templateMigrationTaskName)) {
			return getServerConnection().getSystemSettings().getTemplateMigrationTaskName();
		} else {
			return templateMigrationTaskName;
		}
	}

	public void setTemplateMigrationTaskName(final String template) {
		templateMigrationTaskName = template;
		final String systemTemplateMigrationTaskName = getServerConnection().getSystemSettings().getTemplateMigrationTaskName();
		if (Strings.CS.equals(templateMigrationTaskName, systemTemplateMigrationTaskName)) {
			templateMigrationTaskName = null;
			this.remove("gui.template.mig_task_name");
		} else {
			this.write("gui.template.mig_task_name", templateMigrationTaskName);
		}
	}

	public String getTemplateReplicationTaskName() {
		if (StringUtils.isBlank(templateReplicationTaskName)) {
			return getServerConnection().getSystemSettings().getTemplateReplicationTaskName();
		} else {
			return templateReplicationTaskName;
		}
	}

	public void setTemplateReplicationTaskName(final String template) {
		templateReplicationTaskName = template;
		final String systemTemplateReplicationTaskName = getServerConnection().getSystemSettings()
				.getTemplateReplicationTaskName();
		if (Strings.CS.equals(templateReplicationTaskName, systemTemplateReplicationTaskName)) {
			templateReplicationTaskName = null;
			this.remove("gui.template.repl_task_name");
		} else {
			this.write("gui.template.repl_task_name", templateReplicationTaskName);
		}
	}

	public boolean isEnableExternalBrowerHttps() {
		if (enableExternalBrowerHttps == null) {
			return getServerConnection().getSystemSettings().isEnableExternalBrowerHttps();
		} else {
			// Boolean.TRUE.equals turns the non-null override into a primitive without unboxing
			// risk.
			return Boolean.TRUE.equals(enableExternalBrowerHttps);
		}
	}

	public void setEnableExternalBrowerHttps(final Boolean enableExternalBrowerHttps) {
		this.enableExternalBrowerHttps = enableExternalBrowerHttps;
		// Null or a value equal to the system flag removes the override, so the getter follows the
		// server.
		if ((enableExternalBrowerHttps == null)
				|| enableExternalBrowerHttps.equals(getServerConnection().getSystemSettings().isEnableExternalBrowerHttps())) {
			this.enableExternalBrowerHttps = null;
			this.remove("gui.enable.external.browser.https");
		} else {
			// Persisted as the integer 1 or 0, not as a Boolean.
			this.write("gui.enable.external.browser.https", Integer.valueOf(enableExternalBrowerHttps.booleanValue() ? 1 : 0));
		}
	}

	public boolean isEnableShowLandingPage() {
		if (enableShowLandingPage == null) {
			return getServerConnection().getSystemSettings().isEnableShowLandingPage();
		} else {
			return Boolean.TRUE.equals(enableShowLandingPage);
		}
	}

	public void setEnableShowLandingPage(final Boolean enableShowLandingPage) {
		this.enableShowLandingPage = enableShowLandingPage;
		if ((enableShowLandingPage == null)
				|| enableShowLandingPage.equals(getServerConnection().getSystemSettings().isEnableShowLandingPage())) {
			this.enableShowLandingPage = null;
			this.remove("gui.enable.startup.landing.page");
		} else {
			// Stored as 1 or 0, following the same pattern as the HTTPS flag above.
			this.write("gui.enable.startup.landing.page", Integer.valueOf(enableShowLandingPage.booleanValue() ? 1 : 0));
		}
	}

	public boolean isDefaultSortCaseInsensitive() {
		if (defaultSortCaseInsensitive == null) {
			return getServerConnection().getSystemSettings().isDefaultSortCaseInsensitive();
		} else {
			return Boolean.TRUE.equals(defaultSortCaseInsensitive);
		}
	}

	public void setDefaultSortCaseInsensitive(final Boolean defaultSortCaseInsensitive) {
		this.defaultSortCaseInsensitive = defaultSortCaseInsensitive;
		if ((defaultSortCaseInsensitive == null) || defaultSortCaseInsensitive
				.equals(getServerConnection().getSystemSettings().isDefaultSortCaseInsensitive())) {
			this.defaultSortCaseInsensitive = null;
			this.remove("gui.default_sort_case_insensitive");
		} else {
			// Stored as 1 or 0. The next load re-reads this key and republishes the system
			// property in processSettings.
			this.write("gui.default_sort_case_insensitive", Integer.valueOf(defaultSortCaseInsensitive.booleanValue() ? 1 : 0));
		}
	}

	public void setAttachConfig(final String server, final String client, final String vm, final String nfsInterface) {
		// The key is per server. For example, server "s1", client "c1", vm "v1" and interface
		// "eth0" give key gui.proxy_vm.s1 and value client=c1,vm=v1,nfsInterface=eth0. A null
		// argument is appended as the text "null".
		final String key = "gui.proxy_vm." + server;
		final StringBuilder sbValue = new StringBuilder();

		sbValue.append("client=");
		sbValue.append(client);
		sbValue.append(",vm=");
		sbValue.append(vm);
		sbValue.append(",nfsInterface=");
		sbValue.append(nfsInterface);

		attachConfig.put(key, sbValue.toString());
		write(key, sbValue.toString());
	}

	public String getAttachConfig(final String server) {
		final String key = "gui.proxy_vm." + server;
		// Returns null when no entry exists for that server.
		return attachConfig.get(key);
	}

	public String getTableExportCsvDelimiter() {
		if (StringUtils.isBlank(tableExportCsvDelimiter)) {
			return getServerConnection().getSystemSettings().getTableExportCsvDelimiter();
		} else {
			return tableExportCsvDelimiter;
		}
	}

	public void setTableExportCsvDelimiter(final String delimiter) {
		tableExportCsvDelimiter = delimiter;
		final String systemTableExportCsvDelimiter = getServerConnection().getSystemSettings().getTableExportCsvDelimiter();
		// Compared case-sensitively and untrimmed, so " ;" differs from a system ";" and is
		// written.
		if (Strings.CS.equals(tableExportCsvDelimiter, systemTableExportCsvDelimiter)) {
			tableExportCsvDelimiter = null;
			this.remove("gui.table.export.csv.delimiter");
		} else {
			this.write("gui.table.export.csv.delimiter", tableExportCsvDelimiter);
		}
	}

	public boolean isBrowseVsphereForceDefaultViewType() {
		if (browseVsphereForceDefaultViewType == null) {
			return getServerConnection().getSystemSettings().isBrowseVsphereForceDefaultViewType();
		} else {
			return Boolean.TRUE.equals(browseVsphereForceDefaultViewType);
		}
	}

	public void setBrowseVsphereForceDefaultViewType(final Boolean browseVsphereForceDefaultViewType) {
		this.browseVsphereForceDefaultViewType = browseVsphereForceDefaultViewType;
		// The argument must be non-null, because equals is called on it. Unlike the other flags,
		// the Boolean itself is written rather than 1 or 0.
		if (this.browseVsphereForceDefaultViewType
				.equals(getServerConnection().getSystemSettings().isBrowseVsphereForceDefaultViewType())) {
			this.browseVsphereForceDefaultViewType = null;
			this.remove("gui.browser.vsphere.force_default_view_type");
		} else {
			this.write("gui.browser.vsphere.force_default_view_type", this.browseVsphereForceDefaultViewType);
		}
	}

	public boolean isEnableDevelopmentViews() {
		// Only the user value counts. Null gives false, and no system fallback is consulted.
		return Boolean.TRUE.equals(enableDevelopmentViews);
	}
}
