/*
 * Holds the system-wide GUI settings as typed fields and fills them from a list of key/value
 * `Defaults` rows handed to the overridden `processSettings`. That method walks the rows once and
 * matches each key against a long, case-sensitive if/else chain. It converts each value through
 * `DefaultsUtil` or the inherited `get` and `getColors` helpers, then applies a few fallbacks
 * after the loop. The getters give these fields to the rest of the GUI, and many of them turn null
 * or out-of-range values into fixed numbers or flags on the way out. Setters that call `write`,
 * `write1` or `remove` pass the change back under the same key `processSettings` reads, while the
 * other setters change only the in-memory field.
 */
package de.dorrora.sesam.gui.client.defaults;

import de.dorrora.sesam.common.date.DateFormats;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.message.TextAreaPanel;
import de.dorrora.sesam.gui.common.ExpertModes;
import de.dorrora.sesam.model.Defaults;
import de.dorrora.sesam.model.type.DataSizeFormats;
import de.dorrora.sesam.restapi.core.defaults.DefaultsUtil;

import java.awt.Color;
import java.awt.Font;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Each instance is tied to one `LocalDBConns` and the fixed name passed to `super`. Its state
 * starts at the field initializer values, and a field is replaced only when `processSettings`
 * meets its key or a setter assigns it.
 */
public class SystemSettings extends AbstractSettings {

    private String brand;

    private String license;

    /**
     * Kept as the raw string from the store. It is never parsed here, so callers receive exactly
     * what was stored, including null when the key is absent.
     */
    private String updateTimeout;

    /**
     * Read with the one-argument `toInt`. `setUserDefinedSchedules` changes only this field and
     * passes nothing to `write`, so a later `processSettings` that sees the key replaces the
     * value.
     */
    private int userDefinedSchedules;

    /**
     * Null is allowed here, but `getMediaReadCheck` compares against `Boolean.TRUE`, so a null
     * field reads back as false.
     */
    private Boolean mediaReadCheck = Boolean.FALSE;

    /**
     * Starts at `ADVANCED`, and `resetVolatileProperties` puts it back to `ADVANCED` before every
     * pass. A pass whose rows lack both expert keys therefore ends at `ADVANCED`, whatever an
     * earlier pass had set.
     */
    private ExpertModes expertMode = ExpertModes.ADVANCED;

    private String disasterRecovery;

    private String capsAccessUrlEn;

    private String capsAccessUrlDe;

    private String sepRemoteAccessUrl;

    private String releaseNotesUrl;

    /**
     * Initial value 60. The two-argument `toInt` in `processSettings` passes the current value,
     * and `setNumberoftracelines` also pushes the number to the `TextAreaPanel` singleton.
     */
    private Integer numberoftracelines = Integer.valueOf(60);

    /**
     * Starts as "Demo" and is replaced through `get(value, edition)`.
     * `isEnableLicenseReportAction` also checks it for an "MSP-" prefix.
     */
    private String edition  = "Demo";

    private Boolean mediaAcceptEmpty = Boolean.FALSE;
    private Boolean mediaAcceptSpare = Boolean.FALSE;
    private Boolean mediaAcceptEol = Boolean.FALSE;

    /**
     * These three counts start at the Java default 0 until their keys are read. Each has a setter
     * that writes back under the same key.
     */
    private int eolSesamLogs;
    private int eolReadchecks;
    private int eolCalSheets;

    /**
     * Stays -1 until a `shared_drives` row is read. No setter exists, so only `processSettings`
     * changes it.
     */
    private int sharedDrives = -1;

    private Boolean beta = Boolean.FALSE;
    private String bugzillaSupport;
    private Boolean usePathRows = Boolean.FALSE;

    private Boolean smLisItems = Boolean.FALSE;

    /**
     * -1 can arrive from the store through `toInt`, but `getScalixUserNumber` reports -1 as 0.
     */
    private int scalixUserNumber = 0;
    private int gwUserNumber = 0;

    private Boolean updateTicker = Boolean.FALSE;
    /**
     * 360 minutes, or 6 hours, built by `HumanDate`. On a reload, `processSettings` passes the
     * current `Date` as the second argument of `get`, and `setDefaultDuration` formats it with
     * `DateUtils` before writing.
     */
    private Date defaultDuration = HumanDate.getTimeByMinutes(360L);
    private Boolean placementRecording = Boolean.TRUE;
    private Boolean changeSloxView = Boolean.FALSE;
    private Boolean provideBrokenBackups = Boolean.FALSE;

    private Boolean feedReader = Boolean.FALSE;

    private String feedUrl;

    /**
     * This initializer text is the same constant that `processSettings` passes as the second
     * argument of `get` for both `service` and `main_feed_url`.
     */
    private String service = "service@backup-vendor.example";

    private String mainFeedUrl = "service@backup-vendor.example";

    private String feedIntervall;

    /**
     * A plain `int` boxed for the two-argument `toInt` and unboxed again on assignment, so it is
     * never null.
     */
    private int compressLis = 0;

    /**
     * Starts `TRUE`. Each pass keeps the previous value as the second argument of `toBool`, so a
     * row with an unreadable value does not reset it to the initializer.
     */
    private Boolean disableGuiACLFullPermissionSet = Boolean.TRUE;

    private Boolean enableAclInheritance = Boolean.TRUE;

    private String defaultFontWindows;

    private String defaultFontLinux;

    private String defaultFontForTables;

    private Integer defaultFontSizeWindows;

    private Integer defaultFontSizeLinux;

    private Integer defaultFontStyleWindows;

    private Integer defaultFontStyleLinux;

    /**
     * Null until a `default_table_colors` row arrives. `processSettings` fills it through the
     * inherited `getColors`, while `setDefaultTableColors` stores the array it is given as it is.
     */
    private Color[] defaultTableColors;

    /**
     * The three result-size defaults are 300, 3000 and 1000. Their setters box the `int` argument
     * and write it under `result_size_initial`, `result_size_request` and `result_timing`.
     */
    private Integer initialResultSize = Integer.valueOf(300);

    private Integer requestResultSize = Integer.valueOf(3000);

    private Integer requestResultTiming = Integer.valueOf(1000);

    private Boolean enablePermissionMenu = Boolean.FALSE;

    private Boolean enablePermissionTypeOauth = Boolean.FALSE;

    private Boolean enableDashboard = Boolean.FALSE;

    private Boolean enableNullDuration = Boolean.FALSE;

    /**
     * Starts at 99, but `max_drives` is read with the one-argument `toInt`, so the initializer is
     * not passed on once the key is present.
     */
    private Integer defaultMaxDrives = 99;

    /**
     * 2880 × 2 = 5760. The same product is passed as the second argument of `toLong` for
     * `schedule_lifetime`, instead of the current field value.
     */
    private Long scheduleLifeTime = 2880L * 2L;

    /**
     * 2 is the value `setMaxDedupAllowed` treats as "remove the key", and `getMaxDedupAllowed`
     * also returns 2 when the field is null.
     */
    private Integer maxDedupAllowed = Integer.valueOf(2);

    private String defaultDateFormat; // default = ldt

    private String defaultDataSize; // default = binary

    private Long migrationTaskEOL = 1L;

    private Double maxDedupStoreSize;

    /**
     * Starts at 0, but once the key is present the second argument of `toLong` is the constant
     * 12288, not this initializer.
     */
    private Long maxLogfileSize = 0L;

    private Integer maxLogfileChunkSize = 0;

    /**
     * -1 is below zero, which is the range `setMaxLogsArchiveSize` answers by removing the key
     * instead of writing it.
     */
    private Integer maxLogsArchiveSize = -1;

    /**
     * `getMaxBlockSize` returns 1024 when this is null, matching the initializer.
     */
    private Integer maxBlockSize = 1024;

    private Integer maxDateRangeInDays = -1;

    /**
     * Stored as read, but `getAutoRefreshInterval` returns 20 for null or anything below 5.
     */
    private Integer autoRefreshInterval = 20;

    /**
     * Stored as read, but `getAutoRefreshCheckCacheInterval` returns 5 for null or anything below
     * 1.
     */
    private Integer autoRefreshCacheCheckInterval = 5;

    /**
     * Null on the first load, so the first `toInt` for `gui.filter_data_load_delay` receives null
     * as its second argument. The getter returns the field without a substitute.
     */
    private Integer filterDataLoadDelayInSec;

    private Long defaultDriveSMSCnts = 10L;

    /**
     * Replaced verbatim by the `default_access_mode` value, which can be null, so the "SMSSH"
     * initializer holds only while the key is absent.
     */
    private String defaultAccessMode = "SMSSH";

    /**
     * A free-form string that `isProtocolEnabledForGroup` searches by case-insensitive substring.
     * The value "none" switches the feature off for all groups.
     */
    private String enableProtocolForGroups;

    private String deniedCharsBackupSource;

    private String deniedCharsRestoreTarget;

    private String defaultDownloadUrl;

    private String defaultDownloadUrlLastUsed;

    /**
     * One of the four fields reset to their start values at the beginning of every pass.
     */
    private Boolean customDownloadUrl = Boolean.FALSE;

    /**
     * Starts at 1. After the loop it is forced to 0 when `enableInstallUpdateAction` is `FALSE`,
     * and `getAutoUpdateGuiServer` reports anything outside 1..3 as 1.
     */
    private Integer autoUpdateGuiServer = Integer.valueOf(1);

    // vmmount
    private final Boolean enableGuiVmMount = Boolean.TRUE;
    /**
     * These final flags are fixed at construction. No key in `processSettings` touches them, so
     * their getters always return these literals.
     */
    private final Boolean enableGuiCheckSourceForExistence = Boolean.FALSE;
    private final Boolean enableGuiEventsWithoutSchedule = Boolean.TRUE;
    private final Boolean enableGuiACL = Boolean.TRUE;
    private final Boolean defaultEnableGuiCreateVMTasks = Boolean.TRUE;
    private final Boolean enableGuiFollowUp = Boolean.TRUE;
    private String defaultEnableGuiVmAttachFull;
    private String defaultEnableGuiVmMountFull;
    private String defaultEnableVMIr;
    private String defaultEnableVMIrCBT;
    private String defaultEnableVMIrCBTDedup;
    private String defaultEnableVMIrDedup;

    private Boolean defaultVSphereBackupAsImage = Boolean.FALSE;
    private Boolean defaultHyperVBackupWithRct = Boolean.FALSE;
    private Boolean enableHyperVBackupWithRct = Boolean.FALSE;
    /**
     * An `Integer` code rather than a flag, read with `toInt`.
     * `getEnableDatastoreReplicationFeatures` turns null into 1.
     */
    private Integer enableDatastoreReplicationFeatures = 1;

    /**
     * After the loop, `processSettings` gives a blank `templateTaskName` or
     * `templateMigrationTaskName` a built-in template. `templateReplicationTaskName` keeps
     * whatever was read.
     */
    private String templateTaskName;
    private String templateMigrationTaskName;
    private String templateReplicationTaskName;

    private Boolean enableInstallUpdateAction = Boolean.FALSE;
    private Boolean enableInstallUpdateExpertAction = Boolean.FALSE;
    private Boolean enableLicenseReportAction = Boolean.FALSE;
    private Boolean enableNetworkBrowserBackup = Boolean.FALSE;
    private Boolean enableNetworkBrowserRestore = Boolean.FALSE;
    private Boolean enableExternalBrowerHttps = Boolean.FALSE;
    private Boolean enableShowLandingPage = Boolean.FALSE;
    private Boolean enableRwTemplates = Boolean.FALSE;
    private Boolean enableRwMountPath = Boolean.FALSE;
    private final Boolean enableRwMandatoryLogin = Boolean.FALSE;
    private final Boolean enableHyperVMountRct = Boolean.FALSE;
    private Boolean browseVsphereForceDefaultViewType = Boolean.FALSE;

    /**
     * Trimmed with `StringUtils.trim`, which returns null for null, so a value such as " ; " is
     * stored as ";".
     */
    private String tableExportCsvDelimiter;

    private Boolean defaultSortCaseInsensitive = Boolean.FALSE;

    private Boolean enableRoleBackup = Boolean.TRUE;

    private Boolean enableDecorateBackupCoverage = Boolean.FALSE;

    private Boolean enableWebRestoreForce = Boolean.FALSE;

    private Boolean enableCredentialsPreAuthenticated = Boolean.FALSE;

    private Boolean enableCredentialsSi3Appliance = Boolean.FALSE;
    private Boolean enableCredentialsSi3ReadonlyAppliance = Boolean.FALSE;

    private Boolean cleanTapeVisible = Boolean.FALSE;

    /**
     * The password-rule counts start at the Java default 0. Each `toInt` call passes the current
     * count as its second argument.
     */
    private int authMinChars;
    private int authMaxChars;
    private int authMinLowerCase;
    private int authMinUpperCase;
    private int authMinNumbers;
    private int authMinSpezialChars;
    /**
     * Stored untrimmed and unparsed, exactly as read from `gui.auth.pw.special_chars`.
     */
    private String authSezialCharsString;
    private Boolean authAllowSpaces = Boolean.FALSE;
    private Boolean enableDatastoreActionRecover = Boolean.FALSE;
    private Boolean enableDataMoverGroups = Boolean.FALSE;
    /**
     * Filled from the `gui.enable.rw.webRestore` key, read as an `int` with the current value as
     * the second argument.
     */
    private Integer restoreSettings = 1;

    /**
     * Filled from `gui.enable.acls.whitelist`.
     */
    private Boolean isWhiteList = Boolean.FALSE;

    public SystemSettings(final LocalDBConns connection) {
        super(connection, "sesam");
        // `super(...)` runs first, then the field initializers, then this call. Every default
        // above is therefore in place before `reload` starts.
        reload();
    }

    @Override
    protected synchronized void processSettings(final LocalDBConns dbConnection, final List<Defaults> defaults) {
        // These asserts run only with `-ea`. Without them, a null list fails at the `for` loop
        // instead.
        assert dbConnection != null;
        assert defaults != null;

        // Reset volatile properties
        resetVolatileProperties();

        // Each row is handled by the first branch whose key matches, and keys compare
        // case-sensitively, so "Brand" is ignored while "brand" is read. A key that appears twice
        // is applied twice, and the later row wins.
        for (Defaults def : defaults) {
            // Skipping null keys here lets the branches below call `def.getKey().equals(...)`
            // directly.
            if (def.getKey() == null) {
                continue;
            }
            if (Strings.CS.equals(def.getKey(), "provide_broken_backups")) {
                // The one-argument `toBool` gets no current value to fall back on, unlike the
                // two-argument calls used for most flags further down.
                this.provideBrokenBackups = DefaultsUtil.toBool(def.getValue());
            } else if (Strings.CS.equals(def.getKey(), "placement_recording")) {
                // The two-argument form passes the field as it stands: the `TRUE` initializer on
                // the first pass, or the previous result on a reload.
                this.placementRecording = DefaultsUtil.toBool(def.getValue(), this.placementRecording);
            } else if (Strings.CS.equals(def.getKey(), "change_slox_view")) {
                this.changeSloxView = DefaultsUtil.toBool(def.getValue());
            } else if (Strings.CS.equals(def.getKey(), "scalix_user")) {
                this.scalixUserNumber = DefaultsUtil.toInt(def.getValue());
            } else if (Strings.CS.equals(def.getKey(), "gwuser")) {
                this.gwUserNumber = DefaultsUtil.toInt(def.getValue());
            } else if (Strings.CS.equals(def.getKey(), "update_ticker")) {
                this.updateTicker = DefaultsUtil.toBool(def.getValue());
            } else if (Strings.CS.equals(def.getKey(), "update_timeout")) {
                // Kept as text, so any value, including an empty string, reaches
                // `getUpdateTimeout` unchanged.
                this.updateTimeout = def.getValue();
            } else if (Strings.CS.equals(def.getKey(), "default_duration")) {
                // The inherited `get` overload takes the current `Date` as its second argument, so
                // on the first pass that is the 6-hour initializer.
                this.defaultDuration = get(def.getValue(), this.defaultDuration);
            } else if (Strings.CS.equals(def.getKey(), "eol_sesam_logs")) {
                this.eolSesamLogs = DefaultsUtil.toInt(def.getValue());
            } else if (Strings.CS.equals(def.getKey(), "eol_readchecks")) {
                this.eolReadchecks = DefaultsUtil.toInt(def.getValue());
            } else if (Strings.CS.equals(def.getKey(), "eol_cal_sheets")) {
                this.eolCalSheets = DefaultsUtil.toInt(def.getValue());
            }
            else if (Strings.CS.equals(def.getKey(), "eol_sesam_logs")) {
                this.eolSesamLogs = DefaultsUtil.toInt(def.getValue());
            }
            else if (Strings.CS.equals(def.getKey(), "media_accept_empty")) {
                this.mediaAcceptEmpty = DefaultsUtil.toBool(def.getValue());
            } else if (Strings.CS.equals(def.getKey(), "media_accept_spare")) {
                this.mediaAcceptSpare = DefaultsUtil.toBool(def.getValue());
            } else if (Strings.CS.equals(def.getKey(), "media_accept_eol")) {
                this.mediaAcceptEol = DefaultsUtil.toBool(def.getValue());
            }
            else if (Strings.CS.equals(def.getKey(), "shared_drives")) {
                this.sharedDrives = DefaultsUtil.toInt(def.getValue());
            } else if (Strings.CS.equals(def.getKey(), "brand")) {
                this.brand = def.getValue();
            } else if (Strings.CS.equals(def.getKey(), "license")) {
                this.license = def.getValue();
            } else if (Strings.CS.equals(def.getKey(), "user_defined_schedules")) {
                this.userDefinedSchedules = DefaultsUtil.toInt(def.getValue());
            } else if (Strings.CS.equals(def.getKey(), "media_read_check")) {
                this.mediaReadCheck = DefaultsUtil.toBool(def.getValue());
            } else if (Strings.CS.equals(def.getKey(), "numberoftracelines")) {
                // The field is assigned directly rather than through `setNumberoftracelines`.
                // Loading therefore neither writes the key back nor updates the `TextAreaPanel`
                // limit.
                this.numberoftracelines = DefaultsUtil.toInt(def.getValue(), this.numberoftracelines);
            } else if (Strings.CS.equals(def.getKey(), "edition")) {
                // The current edition, "Demo" at first, is passed as the second argument of `get`.
                this.edition = get(def.getValue(), this.edition);
            } else if (Strings.CS.equals(def.getKey(), "expertopt") && ExpertModes.BASIC.equals(expertMode)) {
                // Only the exact text "1" promotes to `ADVANCED`. Any other value leaves the mode
                // unchanged.
                if ("1".equals(def.getValue())) {
                    this.expertMode = ExpertModes.ADVANCED;
                }
            } else if (Strings.CS.equals(def.getKey(), "enable_expert_mode")) {
                try {
                    String v = def.getValue();
                    if (v != null) {
                        // The stored text is upper-cased before lookup, so "advanced" gives
                        // `ADVANCED`. A null value skips the assignment and keeps the mode from
                        // earlier in the pass.
                        this.expertMode = ExpertModes.valueOf(v.toUpperCase());
                    }
                    // The basic mode is always raised to advanced
                    if (ExpertModes.BASIC.equals(expertMode)) {
                        // Because of this, "basic" is read as `BASIC` and then immediately stored
                        // as `ADVANCED`.
                        expertMode = ExpertModes.ADVANCED;
                    }
                }
                catch (IllegalArgumentException | NullPointerException ex) {
                }
            } else if (Strings.CS.equals(def.getKey(), "disaster_recovery")) {
                this.disasterRecovery = def.getValue();
            }
            else if (Strings.CS.equals(def.getKey(), "sep_remote_access_url")) {
                this.sepRemoteAccessUrl = def.getValue();
            }
            else if (Strings.CS.equals(def.getKey(), "sep_caps_access_url_en")) {
                this.capsAccessUrlEn = def.getValue();
            }
            else if (Strings.CS.equals(def.getKey(), "sep_caps_access_url_de")) {
                this.capsAccessUrlDe = def.getValue();
            }
            //release notes url
            else if (Strings.CS.equals(def.getKey(), "release_notes_url")) {
                this.releaseNotesUrl = def.getValue();
            } else if (Strings.CS.equals(def.getKey(), "beta")) {
                this.beta = DefaultsUtil.toBool(def.getValue(), this.beta);
            } else if (Strings.CS.equals(def.getKey(), "bugzilla_support")) {
                this.bugzillaSupport = def.getValue();
            } else if (Strings.CS.equals(def.getKey(), "use_path_rows")) {
                // `setUsePathRows` only assigns the field. Going through it here writes nothing
                // back.
                this.setUsePathRows(DefaultsUtil.toBool(def.getValue()));
            } else if (Strings.CS.equals(def.getKey(), "sm_lis_items")) {
                this.setSmLisItems(DefaultsUtil.toBool(def.getValue(), this.smLisItems));
            } else if (Strings.CS.equals(def.getKey(), "feed_reader")) {
                this.feedReader = DefaultsUtil.toBool(def.getValue(), this.feedReader);
            } else if (Strings.CS.equals(def.getKey(), "feed_url")) {
                this.feedUrl = def.getValue();
            } else if (Strings.CS.equals(def.getKey(), "service")) {
                // The second argument is the built-in constant rather than the current field, so a
                // reload does not carry over an earlier service value.
                this.service = get(def.getValue(), "service@backup-vendor.example");
            } else if (Strings.CS.equals(def.getKey(), "main_feed_url")) {
                this.mainFeedUrl = get(def.getValue(), "service@backup-vendor.example");
            } else if (Strings.CS.equals(def.getKey(), "feed_intervall")) {
                this.feedIntervall = def.getValue();
            } else if (Strings.CS.equals(def.getKey(), "compress_lis")) {
                // `compressLis` is a primitive, so it is boxed for the second argument and the
                // result is unboxed on assignment.
                this.compressLis = DefaultsUtil.toInt(def.getValue(), Integer.valueOf(this.compressLis));
            } else if (Strings.CS.equals(def.getKey(), "default_font_windows")) {
                this.defaultFontWindows = def.getValue();
            } else if (Strings.CS.equals(def.getKey(), "default_font_linux")) {
                this.defaultFontLinux = def.getValue();
            } else if (Strings.CS.equals(def.getKey(), "default_font_size_windows")) {
                this.defaultFontSizeWindows = DefaultsUtil.toInt(def.getValue(), this.defaultFontSizeWindows);
            } else if (Strings.CS.equals(def.getKey(), "default_font_size_linux")) {
                this.defaultFontSizeLinux = DefaultsUtil.toInt(def.getValue(), this.defaultFontSizeLinux);
            } else if (Strings.CS.equals(def.getKey(), "default_font_style_windows")) {
                // Cleared before the test, so only "BOLD" in any letter case sets a style. For
                // example, "bold" gives `Font.BOLD`, while "ITALIC" or an absent value leaves it
                // null.
                this.defaultFontStyleWindows = null;
                if ("BOLD".equalsIgnoreCase(def.getValue())) {
                    this.defaultFontStyleWindows = Font.BOLD;
                }
            } else if (Strings.CS.equals(def.getKey(), "default_font_style_linux")) {
                // Same rule as the Windows style: only a case-insensitive "BOLD" survives, and
                // everything else leaves the field null.
                this.defaultFontStyleLinux = null;
                if ("BOLD".equalsIgnoreCase(def.getValue())) {
                    this.defaultFontStyleLinux = Font.BOLD;
                }
            } else if (Strings.CS.equals(def.getKey(), "default_font_for_tables")) {
                this.defaultFontForTables = def.getValue();
            } else if (Strings.CS.equals(def.getKey(), "migration_task_eol")) {
                // Parsed as a `long`, with the current value, 1 on the first load, as the second
                // argument.
                this.migrationTaskEOL = DefaultsUtil.toLong(def.getValue(), this.migrationTaskEOL);
            } else if (Strings.CS.equals(def.getKey(), "disable_gui_acl_full_permission_set")) {
                this.disableGuiACLFullPermissionSet = DefaultsUtil.toBool(def.getValue(),
                        this.disableGuiACLFullPermissionSet);
            } else if (Strings.CS.equals(def.getKey(), "gui.enable.acls.inheritance")) {
                this.enableAclInheritance = DefaultsUtil.toBool(def.getValue(),
                        this.enableAclInheritance);
            } else if (Strings.CS.equals(def.getKey(), "default_table_colors")) {
                // The stored string is turned into a `Color` array by the inherited `getColors`.
                // The result replaces the previous array whatever it contains.
                this.defaultTableColors = getColors(def.getValue());
            } else if (Strings.CS.equals(def.getKey(), "result_size_initial")) {
                this.initialResultSize = DefaultsUtil.toInt(def.getValue(), this.initialResultSize);
            } else if (Strings.CS.equals(def.getKey(), "result_size_request")) {
                this.requestResultSize = DefaultsUtil.toInt(def.getValue(), this.requestResultSize);
            } else if (Strings.CS.equals(def.getKey(), "result_timing")) {
                this.requestResultTiming = DefaultsUtil.toInt(def.getValue(), this.requestResultTiming);
            } else if (Strings.CS.equals(def.getKey(), "enable_permission_menu")) {
                this.enablePermissionMenu = DefaultsUtil.toBool(def.getValue(), this.enablePermissionMenu);
            } else if (Strings.CS.equals(def.getKey(), "gui.enable.auth.openID")) {
                this.enablePermissionTypeOauth = DefaultsUtil.toBool(def.getValue(), this.enablePermissionTypeOauth);
            } else if (Strings.CS.equals(def.getKey(), "enable_dashboard")) {
                this.enableDashboard = DefaultsUtil.toBool(def.getValue(), this.enableDashboard);
            } else if (Strings.CS.equals(def.getKey(), "enable_no_default_endtime")) {
                this.enableNullDuration = DefaultsUtil.toBool(def.getValue(), this.enableNullDuration);
            } else if (Strings.CS.equals(def.getKey(), "max_drives")) {
                // The one-argument `toInt` does not pass the 99 initializer.
                this.defaultMaxDrives = DefaultsUtil.toInt(def.getValue());
            } else if (def.getKey().equals("schedule_lifetime")) {
                // `getKey()` is known to be non-null here because of the skip at the top of the
                // loop. The second argument is 2880 × 2 = 5760, not the current value.
                this.scheduleLifeTime = DefaultsUtil.toLong(def.getValue(), Long.valueOf(2880L * 2L));
            } else if (Strings.CS.equals(def.getKey(), "sm_conf_max_sds_rds")) {
                this.maxDedupAllowed = DefaultsUtil.toInt(def.getValue(), this.maxDedupAllowed);
            } else if (Strings.CS.equals(def.getKey(), "default_date_format")) {
                // `setDefaultDateFormat` only assigns, so a null value brings back the `LDT`
                // default through `getDefaultDateFormat`.
                this.setDefaultDateFormat(def.getValue());
            } else if (Strings.CS.equals(def.getKey(), "default_data_size")) {
                // The raw value is stored first so the two comparisons below can read it from the
                // field. "Auto BlockRange BN" then becomes the `BINARY` name and "Auto BlockRange"
                // becomes the `DECIMAL` name.
                this.setDefaultDataSize(def.getValue());
                // Map legacy format names to the current ones
                if ("Auto BlockRange BN".equals(defaultDataSize)) {
                    this.setDefaultDataSize(DataSizeFormats.BINARY.name);
                } else if ("Auto BlockRange".equals(defaultDataSize)) {
                    this.setDefaultDataSize(DataSizeFormats.DECIMAL.name);
                }
            } else if (Strings.CS.equals(def.getKey(), "gui.default_vsphere_backup_as_image")) {
                this.defaultVSphereBackupAsImage = DefaultsUtil.toBool(def.getValue(), this.defaultVSphereBackupAsImage);
            } else if (Strings.CS.equals(def.getKey(), "gui.default.tasks.sub_type.hyperv.rct")) {
                this.defaultHyperVBackupWithRct = DefaultsUtil.toBool(def.getValue(), this.defaultHyperVBackupWithRct);
            } else if (Strings.CS.equals(def.getKey(), "gui.enable.tasks.sub_type.hyperv.rct")) {
                this.enableHyperVBackupWithRct = DefaultsUtil.toBool(def.getValue(),
                        this.enableHyperVBackupWithRct);
            } else if (Strings.CS.equals(def.getKey(), "gui.max_logfile_size")) {
                // The second argument is the constant 12288, while the field's 0 initializer
                // survives only when the key never appears.
                this.maxLogfileSize = DefaultsUtil.toLong(def.getValue(), Long.valueOf(12288L));
            } else if (Strings.CS.equals(def.getKey(), "gui.max_logfile_chunk_size")) {
                // The second argument is 1024 × 4 = 4096, computed as a `long` and cast to `int`.
                this.maxLogfileChunkSize = DefaultsUtil.toInt(def.getValue(), Integer.valueOf((int) (1024L * 4)));
            } else if (Strings.CS.equals(def.getKey(), "gui.max_logs_archive_size_MB")) {
                // Read with the one-argument `toInt`, so the -1 initializer is not passed on when
                // the key is present.
                this.maxLogsArchiveSize = DefaultsUtil.toInt(def.getValue());
            } else if ("sm_conf_max_sms_block_size_kb".equals(def.getKey())) {
                this.maxBlockSize = DefaultsUtil.toInt(def.getValue(), this.maxBlockSize);
            } else if ("gui.max_date_range_in_days".equals(def.getKey())) {
                this.maxDateRangeInDays = DefaultsUtil.toInt(def.getValue(), this.maxDateRangeInDays);
            } else if (Strings.CS.equals(def.getKey(), "gv_max_dedup_store_size")) {
                this.setMaxDedupStoreSize(DefaultsUtil.toDouble(def.getValue()));
            } else if (Strings.CS.equals(def.getKey(), "gui_auto_refresh_interval")) {
                this.autoRefreshInterval = DefaultsUtil.toInt(def.getValue());
            } else if (Strings.CS.equals(def.getKey(), "gui.auto_refresh_cache_check_interval")) {
                this.autoRefreshCacheCheckInterval = DefaultsUtil.toInt(def.getValue());
            } else if (Strings.CS.equals(def.getKey(), "default_drive_sms_channels")) {
                // Read with the one-argument `toLong`, so the 10 initializer is not passed on.
                this.defaultDriveSMSCnts = DefaultsUtil.toLong(def.getValue());
            } else if (Strings.CS.equals(def.getKey(), "default_access_mode")) {
                // Assigned verbatim, so the "SMSSH" initializer is lost even when the stored value
                // is null.
                this.defaultAccessMode = def.getValue();
            } else if (Strings.CS.equals(def.getKey(), "gui_enable_protocol_for_groups")) {
                this.enableProtocolForGroups = def.getValue();
            } else if (Strings.CS.equals(def.getKey(), "gui.denied_chars.backup_source")) {
                this.deniedCharsBackupSource = def.getValue();
            } else if (Strings.CS.equals(def.getKey(), "gui.denied_chars.restore_target")) {
                this.deniedCharsRestoreTarget = def.getValue();
            } else if (Strings.CS.equals(def.getKey(), "sep_download_url")) {
                // One of the volatile fields: it was nulled before the loop, so it stays null
                // unless `sep_download_url` is present in this pass.
                this.defaultDownloadUrl = def.getValue();
            } else if (Strings.CS.equals(def.getKey(), "gui.install.downloadUrl.lastUsed")) {
                this.defaultDownloadUrlLastUsed = def.getValue();
            } else if (Strings.CS.equals(def.getKey(), "gui.install.downloadUrl.custom")) {
                this.customDownloadUrl = DefaultsUtil.toBool(def.getValue(), this.customDownloadUrl);
            } else if (Strings.CS.equals(def.getKey(), "gui.template.task_name")) {
                this.templateTaskName = def.getValue();
            } else if (Strings.CS.equals(def.getKey(), "gui.template.mig_task_name")) {
                this.templateMigrationTaskName = def.getValue();
            } else if (Strings.CS.equals(def.getKey(), "gui.template.repl_task_name")) {
                this.templateReplicationTaskName = def.getValue();
            } else if (Strings.CS.equals(def.getKey(), "gui.enable.action.install.update")) {
                this.enableInstallUpdateAction = DefaultsUtil.toBool(def.getValue(),
                        this.enableInstallUpdateAction);
            } else if (Strings.CS.equals(def.getKey(), "gui.enable.action.install.update.expert")) {
                this.enableInstallUpdateExpertAction = DefaultsUtil.toBool(def.getValue(),
                        this.enableInstallUpdateExpertAction);
            } else if (Strings.CS.equals(def.getKey(), "gui.enable.action.license.report")) {
                this.enableLicenseReportAction = DefaultsUtil.toBool(def.getValue(),
                        this.enableLicenseReportAction);
            } else if (Strings.CS.equals(def.getKey(), "gui.enable.browser.network.backup")) {
                this.enableNetworkBrowserBackup = DefaultsUtil.toBool(def.getValue(),
                        this.enableNetworkBrowserBackup);
            } else if (Strings.CS.equals(def.getKey(), "gui.enable.browser.network.restore")) {
                this.enableNetworkBrowserRestore = DefaultsUtil.toBool(def.getValue(),
                        this.enableNetworkBrowserRestore);
            } else if (Strings.CS.equals(def.getKey(), "gui.enable.external.browser.https")) {
                this.enableExternalBrowerHttps = DefaultsUtil.toBool(def.getValue(),
                        this.enableExternalBrowerHttps);
            } else if (Strings.CS.equals(def.getKey(), "gui.enable.startup.landing.page")) {
                this.enableShowLandingPage = DefaultsUtil.toBool(def.getValue(), this.enableShowLandingPage);
            } else if (Strings.CS.equals(def.getKey(), "gui.enable.rw.templates")) {
                this.enableRwTemplates = DefaultsUtil.toBool(def.getValue(), this.enableRwTemplates);
            } else if (Strings.CS.equals(def.getKey(), "gui.enable.rw.mount_path")) {
                this.enableRwMountPath = DefaultsUtil.toBool(def.getValue(), this.enableRwMountPath);
            } else if (Strings.CS.equals(def.getKey(), "auto_update_gui_server")) {
                // The constant 0 is the second argument here. The result can be forced to 0 again
                // after the loop when install updates are disabled.
                this.autoUpdateGuiServer = DefaultsUtil.toInt(def.getValue(), Integer.valueOf(0));
            } else if ("gui.table.export.csv.delimiter".equals(def.getKey())) {
                this.tableExportCsvDelimiter = StringUtils.trim(def.getValue());
            } else if (Strings.CS.equals(def.getKey(), "gui.filter_data_load_delay")) {
                // On the first load the second argument is the field's null initializer.
                this.filterDataLoadDelayInSec = DefaultsUtil.toInt(def.getValue(), filterDataLoadDelayInSec);
            } else if ("gui.browser.vsphere.force_default_view_type".equals(def.getKey())) {
                this.browseVsphereForceDefaultViewType = DefaultsUtil.toBool(def.getValue(),
                        this.browseVsphereForceDefaultViewType);
            } else if (Strings.CS.equals(def.getKey(), "gui.default_sort_case_insensitive")) {
                this.defaultSortCaseInsensitive = DefaultsUtil.toBool(def.getValue(), this.defaultSortCaseInsensitive);
            } else if (Strings.CS.equals(def.getKey(), "gui.enable.role.backup")) {
                this.enableRoleBackup = DefaultsUtil.toBool(def.getValue(), this.enableRoleBackup);
            } else if (Strings.CS.equals(def.getKey(), "gui.enable.decorate_backup_coverage")) {
                this.enableDecorateBackupCoverage = DefaultsUtil.toBool(def.getValue(), this.enableDecorateBackupCoverage);
            } else if (Strings.CS.equals(def.getKey(), "gui.enable.data_store_replication_features")) {
                this.enableDatastoreReplicationFeatures = DefaultsUtil.toInt(def.getValue(),
                        this.enableDatastoreReplicationFeatures);
            } else if (Strings.CS.equals(def.getKey(), "gui.enable.rw.webRestore")) {
                // The `gui.enable.rw.webRestore` key fills `restoreSettings` as an integer code,
                // with its current value, 1 on the first load, as the second argument.
                this.restoreSettings = DefaultsUtil.toInt(def.getValue(), this.restoreSettings);
            } else if (Strings.CS.equals(def.getKey(), "gui.enable.rw.webRestore.force")) {
                this.enableWebRestoreForce = DefaultsUtil.toBool(def.getValue(), this.enableWebRestoreForce);
            } else if (Strings.CS.equals(def.getKey(), "gui.enable.credentials.preauthenticated")) {
                this.enableCredentialsPreAuthenticated = DefaultsUtil.toBool(def.getValue(),
                        this.enableCredentialsPreAuthenticated);
            } else if (Strings.CS.equals(def.getKey(), "gui.enable.credentials.si3appliance")) {
                this.enableCredentialsSi3Appliance = DefaultsUtil.toBool(def.getValue(),
                        this.enableCredentialsSi3Appliance);
            } else if (Strings.CS.equals(def.getKey(), "gui.enable.credentials.si3readonlyappliance")) {
                this.enableCredentialsSi3ReadonlyAppliance = DefaultsUtil.toBool(def.getValue(),
                        this.enableCredentialsSi3ReadonlyAppliance);
            } else if (Strings.CS.equals(def.getKey(), "gui.enable.clean_tape_visible")) {
                this.cleanTapeVisible = DefaultsUtil.toBool(def.getValue(), this.cleanTapeVisible);
            } else if (Strings.CS.equals(def.getKey(), "gui.auth.pw.min_chars")) {
                // Each password-rule count passes its current value, boxed, as the second
                // argument. The counts are not checked against each other here, for example
                // minimum against maximum.
                this.authMinChars = DefaultsUtil.toInt(def.getValue(),
                        Integer.valueOf(this.authMinChars));
            } else if (Strings.CS.equals(def.getKey(), "gui.auth.pw.max_chars")) {
                this.authMaxChars = DefaultsUtil.toInt(def.getValue(),
                        Integer.valueOf(this.authMaxChars));
            } else if (Strings.CS.equals(def.getKey(), "gui.auth.pw.min_lowercase")) {
                this.authMinLowerCase = DefaultsUtil.toInt(def.getValue(),
                        Integer.valueOf(this.authMinLowerCase));
            } else if (Strings.CS.equals(def.getKey(), "gui.auth.pw.min_uppercase")) {
                this.authMinUpperCase = DefaultsUtil.toInt(def.getValue(),
                        Integer.valueOf(this.authMinUpperCase));
            } else if (Strings.CS.equals(def.getKey(), "gui.auth.pw.min_numbers")) {
                this.authMinNumbers = DefaultsUtil.toInt(def.getValue(),
                        Integer.valueOf(this.authMinNumbers));
            } else if (Strings.CS.equals(def.getKey(), "gui.auth.pw.min_special_chars")) {
                this.authMinSpezialChars = DefaultsUtil.toInt(def.getValue(),
                        Integer.valueOf(this.authMinSpezialChars));
            } else if (Strings.CS.equals(def.getKey(), "gui.auth.pw.allow_space")) {
                this.authAllowSpaces = DefaultsUtil.toBool(def.getValue(), this.authAllowSpaces);
            } else if (Strings.CS.equals(def.getKey(), "gui.auth.pw.special_chars")) {
                this.authSezialCharsString = def.getValue();
            } else if (Strings.CS.equals(def.getKey(), "gui.enable.datastore.action.recover")) {
                this.enableDatastoreActionRecover = DefaultsUtil.toBool(def.getValue(), this.enableDatastoreActionRecover);
            } else if (Strings.CS.equals(def.getKey(), "gui.enable.acls.whitelist")) {
                this.isWhiteList = DefaultsUtil.toBool(def.getValue(), this.isWhiteList);
            } else if (Strings.CS.equals(def.getKey(), "gui.enable.datamover.groups")) {
                this.enableDataMoverGroups = DefaultsUtil.toBool(def.getValue(), this.enableDataMoverGroups);
            }

        }
        // Fall back to the built-in name templates
        if (StringUtils.isBlank(templateTaskName)) {
            // Placed after the loop so the fallback sees the final value. A blank or
            // whitespace-only stored template is replaced as well as an absent one.
            templateTaskName = "{{toLower client}}_{{task_type_short}}{{underPrefix source}}";
        }
        if (StringUtils.isBlank(templateMigrationTaskName)) {
            templateMigrationTaskName = "Mig-{{source_pool}}_{{target_pool}}";
        }
        // Only an explicit `FALSE` triggers this. For example, a stored `auto_update_gui_server`
        // of 3 with install updates disabled ends as 0, which `getAutoUpdateGuiServer` then
        // reports as 1.
        if (Boolean.FALSE.equals(enableInstallUpdateAction)) {
            autoUpdateGuiServer = 0;
        }
    }

    /**
     * Called at the start of every pass. These four are the only fields returned to their start
     * values, so any other field keeps its previous value when its key disappears from the store.
     */
    protected void resetVolatileProperties() {
        defaultDownloadUrl = null;
        defaultDownloadUrlLastUsed = null;
        customDownloadUrl = Boolean.FALSE;
        expertMode = ExpertModes.ADVANCED;
    }

    public Boolean getProvideBrokenBackups() {
        return provideBrokenBackups;
    }

    public void setProvideBrokenBackups(final Boolean provideBrokenBackups) {
        this.provideBrokenBackups = provideBrokenBackups;
        write1("provide_broken_backups", provideBrokenBackups);
    }

    public Boolean getPlacementRecording() {
        return placementRecording;
    }

    public ExpertModes getExpertMode() {
        return this.expertMode;
    }

    public void setExpertMode(final ExpertModes expertMode) {
        // The field is set first. Null then removes the key, while any other mode is written in
        // lower case, for example `ADVANCED` as "advanced", which `processSettings` upper-cases
        // back.
        this.expertMode = expertMode;
        if (expertMode == null) {
            remove("enable_expert_mode");
        } else {
            write("enable_expert_mode", expertMode.toString().toLowerCase());
        }
    }

    public Boolean getChangeSloxView() {
        return changeSloxView;
    }

    public void setChangeSloxView(final Boolean changeSloxView) {
        this.changeSloxView = changeSloxView;
        write1("change_slox_view", changeSloxView);
    }

    public int getScalixUserNumber() {
        // A stored -1 reads back as 0. Every other value, including other negatives, is returned
        // as it is.
        return this.scalixUserNumber == -1 ? 0 : this.scalixUserNumber;
    }

    public void setScalixUserNumber(final int scalixUser) {
        this.scalixUserNumber = scalixUser;
        write("scalix_user", Integer.valueOf(scalixUser));
    }

    public int getGwUserNumber() {
        return gwUserNumber;
    }

    public void setGwUserNumber(final int gwUserNumber) {
        this.gwUserNumber = gwUserNumber;
        write("gwuser", Integer.valueOf(gwUserNumber));
    }

    public Boolean getUpdateTicker() {
        return this.updateTicker;
    }

    public void setUpdateTicker(final boolean updateTicker) {
        // Takes a primitive, so the field can never become null through this setter.
        this.updateTicker = updateTicker;
        write("update_ticker", Boolean.valueOf(updateTicker));
    }

    public Date getDefaultDuration() {
        return defaultDuration;
    }

    public void setDefaultDuration(final Date defaultDuration) {
        this.defaultDuration = defaultDuration;
        // The `Date` is turned into text by `DateUtils.dateToTableFormatStr` before it is handed
        // to `write`.
        write("default_duration", DateUtils.dateToTableFormatStr(defaultDuration));
    }

    public int getEolSesamLogs() {
        return eolSesamLogs;
    }

    public void setEolSesamLogs(final int eolSesamLogs) {
        this.eolSesamLogs = eolSesamLogs;
        write("eol_sesam_logs", Integer.valueOf(eolSesamLogs));
    }

    public int getEolCalSheets() {
        return eolCalSheets;
    }

    public void setEolCalSheets(final int eolCalSheets) {
        this.eolCalSheets = eolCalSheets;
        write("eol_cal_sheets", Integer.valueOf(eolCalSheets));
    }

    public int getEolReadchecks() {
        return eolReadchecks;
    }

    public void setEolReadchecks(final int eolReadchecks) {
        this.eolReadchecks = eolReadchecks;
        write("eol_readchecks", Integer.valueOf(eolReadchecks));
    }

    public Boolean getMediaAcceptEmpty() {
        return mediaAcceptEmpty;
    }

    public void setMediaAcceptEmpty(final Boolean mediaAcceptEmpty) {
        this.mediaAcceptEmpty = mediaAcceptEmpty;
        write("media_accept_empty", mediaAcceptEmpty);
    }

    public Boolean getMediaAcceptSpare() {
        return mediaAcceptSpare;
    }

    public void setMediaAcceptSpare(final Boolean mediaAcceptSpare) {
        this.mediaAcceptSpare = mediaAcceptSpare;
        write("media_accept_spare", mediaAcceptSpare);
    }

    public Boolean getMediaAcceptEol() {
        return mediaAcceptEol;
    }

    public void setMediaAcceptEol(final Boolean mediaAcceptEol) {
        this.mediaAcceptEol = mediaAcceptEol;
        write("media_accept_eol", mediaAcceptEol);
    }

    public int getSharedDrives() {
        return sharedDrives;
    }

    public String getBrand() {
        return brand;
    }

    public String getUpdateTimeout() {
        return updateTimeout;
    }

    public int getUserDefinedSchedules() {
        return userDefinedSchedules;
    }

    public int getRestoreSettings() {
        return this.restoreSettings;
    }

    public Boolean getWebRestoreForceSettings() {
        return enableWebRestoreForce;
    }

    public void setUserDefinedSchedules(final int userDefinedSchedules) {
        // Unlike the neighbouring setters, this one does not call `write`, so the change lasts
        // only until the next pass that sees the key.
        this.userDefinedSchedules = userDefinedSchedules;
    }

    public String getLicense() {
        // A blank license, whether null, empty or whitespace, is reported as "0 no key entry"
        // instead of the stored text.
        return StringUtils.isBlank(license) ? "0 no key entry" : license;
    }

    public Boolean getMediaReadCheck() {
        // Null-safe: only a stored `TRUE` yields true, and null yields false.
        return Boolean.TRUE.equals(mediaReadCheck);
    }

    public void setMediaReadCheck(final Boolean mediaReadCheck) {
        this.mediaReadCheck = mediaReadCheck;
        write1("media_read_check", mediaReadCheck);
    }

    public Integer getNumberoftracelines() {
        return this.numberoftracelines;
    }

    public void setNumberoftracelines(final Integer numberoftracelines) {
        // The order is field, then `write`, then the shared `TextAreaPanel` instance. A null
        // argument is passed to `write` before the unboxing on the next line.
        this.numberoftracelines = numberoftracelines;
        write("numberoftracelines", numberoftracelines);
        TextAreaPanel.getInstance().setMaxNumberOfLines(numberoftracelines.intValue());
    }

    public String getEdition() {
        return this.edition;
    }

    public void setEdition(final String edition) {
        // Changes only the in-memory edition. `isEnableLicenseReportAction` sees the new value
        // immediately, but nothing is written.
        this.edition = edition;
    }

    public String getDisasterRecovery() {
        return this.disasterRecovery;
    }

    public void setDisasterRecovery(final String disasterRecovery) {
        this.disasterRecovery = disasterRecovery;
    }

    public String getSepRemoteAccessUrl() {
        return sepRemoteAccessUrl;
    }

    public void setSepRemoteAccessUrl(final String sepRemoteAccessUrl) {
        this.sepRemoteAccessUrl = sepRemoteAccessUrl;
    }

    public String getCapsAccessUrl() {
        // The German URL is chosen only when the JVM default language is "de", as in de_DE or
        // de_AT, and that URL is non-blank. Any other case goes to the English branch.
        if ((Locale.getDefault().getLanguage().equals(new Locale("de").getLanguage())) && StringUtils.isNotBlank(capsAccessUrlDe)) {
            return capsAccessUrlDe;
        } else {
            // A blank English URL falls back to the built-in address, so this getter never returns
            // null.
            return StringUtils.isNotBlank(capsAccessUrlEn) ? capsAccessUrlEn : "https://www.backup-vendor.example/solutions/caps/";
        }
    }

    public String getReleaseNotesUrl() {
        return releaseNotesUrl;
    }

    public boolean getBeta() {
        return this.beta;
    }

    public void setBeta(final Boolean beta) {
        // Only assigns. `getBeta` unboxes this field.
        this.beta = beta;
    }

    public String getBugzillaSupport() {
        return this.bugzillaSupport;
    }

    public void setBugzillaSupport(final String bugzillaSupport) {
        this.bugzillaSupport = bugzillaSupport;
    }

    public Boolean getUsePathRows() {
        return usePathRows;
    }

    public void setUsePathRows(final Boolean usePathRows) {
        this.usePathRows = usePathRows;
    }

    public Boolean getSmLisItems() {
        // Null-safe in the same way as `getMediaReadCheck`: null reads as false.
        return Boolean.TRUE.equals(smLisItems);
    }

    public void setSmLisItems(final Boolean smLisItems) {
        this.smLisItems = smLisItems;
    }

    public Boolean getFeedReader() {
        // A null `feedReader` reads as false.
        return Boolean.TRUE.equals(feedReader);
    }

    public void setFeedReader(final Boolean feedReader) {
        this.feedReader = feedReader;
    }

    public String getFeedUrl() {
        return this.feedUrl;
    }

    public void setFeedUrl(final String feedUrl) {
        this.feedUrl = feedUrl;
    }

    public String getService() {
        return this.service;
    }

    public void setService(final String service) {
        this.service = service;
    }

    public String getMainFeedUrl() {
        return this.mainFeedUrl;
    }

    public void setMainFeedUrl(final String mainFeedUrl) {
        this.mainFeedUrl = mainFeedUrl;
    }

    public String getFeedIntervall() {
        return this.feedIntervall;
    }

    public void setFeedIntervall(final String feedIntervall) {
        this.feedIntervall = feedIntervall;
        // Unlike the other feed setters, this one also passes the value to `write` under
        // `feed_intervall`.
        write("feed_intervall", feedIntervall);
    }

    public int getCompressLis() {
        return this.compressLis;
    }

    public void setCompressLis(final int compressLis) {
        this.compressLis = compressLis;
        write("compress_lis", Integer.valueOf(compressLis));
    }

    public String getDefaultFontNameWindows() {
        return this.defaultFontWindows;
    }

    public String getDefaultFontNameLinux() {
        return this.defaultFontLinux;
    }

    public Integer getDefaultFontSizeWindows() {
        return this.defaultFontSizeWindows;
    }

    public Integer getDefaultFontSizeLinux() {
        return this.defaultFontSizeLinux;
    }

    public Integer getDefaultFontStyleWindows() {
        return this.defaultFontStyleWindows;
    }

    public Integer getDefaultFontStyleLinux() {
        return this.defaultFontStyleLinux;
    }

    public String getDefaultFontForTables() {
        return this.defaultFontForTables;
    }

    public Boolean getEnableGuiVmMount() {
        return Boolean.TRUE.equals(this.enableGuiVmMount);
    }

    public Boolean getEnableGuiEventsWithoutSchedule() {
        return enableGuiEventsWithoutSchedule;
    }

    public Boolean getEnableGuiACL() {
        return enableGuiACL;
    }

    public Boolean getDisableGuiACLFullPermissionSet() {
        return disableGuiACLFullPermissionSet;
    }

    public boolean isEnableAclInheritance() {
        // A null field reads as false, although the initializer and `processSettings` normally
        // keep it non-null.
        return enableAclInheritance != null ? enableAclInheritance.booleanValue() : false;
    }


    public Boolean getEnableGuiFollowUp() {
        return enableGuiFollowUp;
    }

    public Color[] getDefaultTableColors() {
        return this.defaultTableColors;
    }

    public void setDefaultTableColors(final String value, final Color[] defaultTableColors) {
        this.defaultTableColors = defaultTableColors;
        // `value` must be non-null, because `equalsIgnoreCase` is called on it. "default" in any
        // case removes the key, and any other text is written verbatim.
        if (value.equalsIgnoreCase("DEFAULT")) {
            remove("default_table_colors");
        } else {
            write("default_table_colors", value);
        }
    }

    public void setBrand(final String brand) {
        this.brand = brand;
    }

    public void setLicense(final String license) {
        this.license = license;
    }

    public Long getMigrationTaskEOL() {
        return this.migrationTaskEOL;
    }

    public void setMigrationTaskEOL(final Long defaultMigrationTaskEOL) {
        this.migrationTaskEOL = defaultMigrationTaskEOL;
        this.write("migration_task_eol", defaultMigrationTaskEOL);
    }

    public Integer getInitialResultSize() {
        return this.initialResultSize;
    }

    public Integer getRequestResultSize() {
        return this.requestResultSize;
    }

    public Integer getRequestResultTiming() {
        return this.requestResultTiming;
    }

    // setters of the three result size defaults (TableSettingsDialog), written under the keys read above
    public void setInitialResultSize(final int initialResultSize) {
        this.initialResultSize = Integer.valueOf(initialResultSize);
        this.write("result_size_initial", this.initialResultSize);
    }

    public void setRequestResultSize(final int requestResultSize) {
        this.requestResultSize = Integer.valueOf(requestResultSize);
        this.write("result_size_request", this.requestResultSize);
    }

    public void setRequestResultTiming(final int requestResultTiming) {
        this.requestResultTiming = Integer.valueOf(requestResultTiming);
        this.write("result_timing", this.requestResultTiming);
    }

    public Boolean getEnablePermissionMenu() {
        return this.enablePermissionMenu;
    }

    public Boolean getEnablePermissionTypeOauth() {
        return this.enablePermissionTypeOauth;
    }

    public Boolean getEnableDashboard() {
        return this.enableDashboard;
    }

    public Boolean getEnableDatastoreActionRecover() {
        return this.enableDatastoreActionRecover;
    }

    public Boolean getEnableDataMoverGroups() {
        return this.enableDataMoverGroups;
    }

    public Integer getDefaultMaxDrives() {
        return this.defaultMaxDrives;
    }

    public Long getScheduleLifeTime() {
        return scheduleLifeTime;
    }

    public Integer getMaxDedupAllowed() {
        // A null field is reported as 2, the same value as the initializer.
        return this.maxDedupAllowed != null ? this.maxDedupAllowed : Integer.valueOf(2);
    }

    public void setMaxDedupAllowed(final Integer maxDedupAllowed) {
        assert maxDedupAllowed != null;
        this.maxDedupAllowed = maxDedupAllowed;
        // 2 removes the key, so the store holds only values that differ from the getter's default.
        // For example, 3 is written and 2 clears the key.
        if (maxDedupAllowed.intValue() == 2) {
            this.remove("sm_conf_max_sds_rds");
        } else {
            this.write("sm_conf_max_sds_rds", maxDedupAllowed);
        }
    }

    public String getDefaultEnableVMMount() {
        // Returns a fixed code that no stored key affects. The same holds for the other VM mount
        // and attach getters below.
        String defaultEnableVMMount = "W";
        return defaultEnableVMMount;
    }

    public String getDefaultEnableVMMountDedup() {
        String defaultEnableVMMountDedup = "W";
        return defaultEnableVMMountDedup;
    }

    public String getDefaultEnableVMMountCBT() {
        String defaultEnableVMMountCBT = "W";
        return defaultEnableVMMountCBT;
    }

    public String getDefaultEnableVMMountCBTDedup() {
        String defaultEnableVMMountCBTDedup = "W";
        return defaultEnableVMMountCBTDedup;
    }

    public String getDefaultEnableVMAttach() {
        String defaultEnableVMAttach = "UW";
        return defaultEnableVMAttach;
    }

    public String getDefaultEnableVMAttachDedup() {
        String defaultEnableVMAttachDedup = "UW";
        return defaultEnableVMAttachDedup;
    }

    public String getDefaultEnableVMAttachCBT() {
        String defaultEnableVMAttachCBT = "UW";
        return defaultEnableVMAttachCBT;
    }

    public String getDefaultEnableVMAttachCBTDedup() {
        String defaultEnableVMAttachCBTDedup = "UW";
        return defaultEnableVMAttachCBTDedup;
    }

    public String getDefaultEnableVMIr() {
        return defaultEnableVMIr;
    }

    public String getDefaultEnableVMIrDedup() {
        return defaultEnableVMIrDedup;
    }

    public String getDefaultEnableVMIrCBT() {
        return defaultEnableVMIrCBT;
    }

    public String getDefaultEnableVMIrCBTDedup() {
        return defaultEnableVMIrCBTDedup;
    }

    public String getDefaultEnableGuiVmMountFull() {
        return defaultEnableGuiVmMountFull;
    }

    public String getDefaultEnableGuiVmAttachFull() {
        return defaultEnableGuiVmAttachFull;
    }

    public String getDefaultDateFormat() {
        // A null field reports the `LDT` format name instead of null.
        if (this.defaultDateFormat == null) {
            return DateFormats.LDT.name();
        }
        return defaultDateFormat;
    }

    public void setDefaultDateFormat(final String defaultDateFormat) {
        this.defaultDateFormat = defaultDateFormat;
    }

    public String getDefaultDataSize() {
        // A null field reports the `BINARY` data-size name.
        if (this.defaultDataSize == null) {
            return DataSizeFormats.BINARY.name;
        }
        return defaultDataSize;
    }

    public void setDefaultDataSize(final String defaultDataSize) {
        this.defaultDataSize = defaultDataSize;
    }

    public Integer getAutoRefreshInterval() {
        // Values below 5 are replaced. For example, 3 gives 20, null gives 20 and 30 gives 30.
        if (this.autoRefreshInterval != null && this.autoRefreshInterval.intValue() >= 5) {
            return this.autoRefreshInterval;
        }
        return 20;
    }

    public Integer getAutoRefreshCheckCacheInterval() {
        // Values below 1 are replaced. For example, 0 gives 5 and 2 gives 2.
        if (this.autoRefreshCacheCheckInterval != null && this.autoRefreshCacheCheckInterval >= 1) {
            return this.autoRefreshCacheCheckInterval;
        }
        return 5;
    }

    public Integer getFilterDataLoadDelayInSec() {
        return filterDataLoadDelayInSec;
    }

    public Boolean getEnableNullDuration() {
        return this.enableNullDuration;
    }

    public Boolean getDefaultEnableGuiCreateVMTasks() {
        return this.defaultEnableGuiCreateVMTasks;
    }

    public Boolean getDefaultVSphereBackupAsImage() {
        return this.defaultVSphereBackupAsImage;
    }

    public Boolean getDefaultHyperVBackupWithRct() {
        return defaultHyperVBackupWithRct;
    }

    public Boolean getEnableHyperVBackupWithRct() {
        return enableHyperVBackupWithRct;
    }

    public Boolean getEnableRwMandatoryLogin() {
        return this.enableRwMandatoryLogin;
    }

    public Double getMaxDedupStoreSize() {
        return this.maxDedupStoreSize;
    }

    public void setMaxDedupStoreSize(final Double maxDedupStoreSize) {
        this.maxDedupStoreSize = maxDedupStoreSize;
    }

    public Long getMaxLogfileSize() {
        return this.maxLogfileSize;
    }

    public Integer getMaxLogfileChunkSize() {
        return this.maxLogfileChunkSize;
    }

    public Integer getMaxLogsArchiveSize() {
        return this.maxLogsArchiveSize;
    }

    public void setMaxLogsArchiveSize(final Integer maxLogsArchiveSize) {
        this.maxLogsArchiveSize = maxLogsArchiveSize;
        // Negatives remove the key, so the -1 initializer and the store stay consistent. Zero or
        // more is written, for example 500. A null argument is unboxed here.
        if (maxLogsArchiveSize.intValue() < 0) {
            remove("gui.max_logs_archive_size_MB");
        } else {
            this.write("gui.max_logs_archive_size_MB", maxLogsArchiveSize);
        }
    }

    public Integer getMaxBlockSize() {
        // A null field reports 1024, matching the initializer.
        return this.maxBlockSize != null ? this.maxBlockSize : Integer.valueOf(1024);
    }

    public Integer getMaxDateRangeInDays() {
        return this.maxDateRangeInDays;
    }

    public long getDefaultDriveSMSCnts() {
        // Unboxes the `Long` field to a primitive `long`.
        return this.defaultDriveSMSCnts;
    }

    public String getDefaultAccessMode() {
        return this.defaultAccessMode;
    }

    public String getEnableHyperVMount() {
        // Fixed text independent of any setting.
        final String enableHyperVMount = "1";
        return enableHyperVMount;
    }

    public boolean getEnableHyperVMountRct() {
        return Boolean.TRUE.equals(enableHyperVMountRct);
    }

    public boolean isProtocolEnabledForGroup(final String group) {
        // "none" in any letter case disables the protocol for every group, before any group
        // matching is tried.
        if (StringUtils.isNotBlank(enableProtocolForGroups) && "none".equalsIgnoreCase(enableProtocolForGroups)) {
            return false;
        } else {
            boolean enabled = false;
            // With both strings present, the match is a case-insensitive substring test. For
            // example, the setting "Admin,Backup" enables "backup", and a setting containing "all"
            // enables every group.
            if (StringUtils.isNotBlank(group) && StringUtils.isNotBlank(enableProtocolForGroups)) {
                enabled = enableProtocolForGroups.toLowerCase().contains(group.toLowerCase()) || enableProtocolForGroups.toLowerCase().contains("all");
            } else if (Strings.CS.equalsAny(group, "admin", "operator")) {
                enabled = true;
            }
            return enabled;
        }
    }

    public String getDeniedCharsBackupSource() {
        return this.deniedCharsBackupSource;
    }

    public String getDeniedCharsRestoreTarget() {
        return this.deniedCharsRestoreTarget;
    }

    public String getDefaultDownloadUrl() {
        return this.defaultDownloadUrl;
    }

    public String getDefaultDownloadUrlLastUsed() {
        return this.defaultDownloadUrlLastUsed;
    }

    public boolean isCustomDownloadUrl() {
        // True when the flag was set from `gui.install.downloadUrl.custom`, or when
        // `defaultDownloadUrl` holds a non-blank URL.
        return Boolean.TRUE.equals(this.customDownloadUrl) || StringUtils.isNotBlank(this.defaultDownloadUrl);
    }

    public String getTemplateTaskName() {
        return this.templateTaskName;
    }

    public String getTemplateMigrationTaskName() {
        return this.templateMigrationTaskName;
    }

    public String getTemplateReplicationTaskName() {
        return this.templateReplicationTaskName;
    }

    public String getTableExportCsvDelimiter() {
        return this.tableExportCsvDelimiter;
    }

    public boolean isEnableInstallUpdateAction() {
        return Boolean.TRUE.equals(enableInstallUpdateAction);
    }

    public boolean isEnableLicenseReportAction() {
        // The flag alone is not needed: an edition such as "msp-basic" or "MSP-X", matched
        // case-insensitively, also enables the action.
        return Boolean.TRUE.equals(enableLicenseReportAction) || Strings.CI.startsWith(edition, "MSP-");
    }

    public boolean isEnableNetworkBrowserBackup() {
        return Boolean.TRUE.equals(this.enableNetworkBrowserBackup);
    }

    public boolean isEnableNetworkBrowserRestore() {
        return Boolean.TRUE.equals(this.enableNetworkBrowserRestore);
    }

    public boolean isEnableExternalBrowerHttps() {
        return Boolean.TRUE.equals(this.enableExternalBrowerHttps);
    }

    public boolean isEnableShowLandingPage() {
        return Boolean.TRUE.equals(this.enableShowLandingPage);
    }

    public boolean isEnableRwTemplates() {
        return Boolean.TRUE.equals(this.enableRwTemplates);
    }

    public boolean isEnableRwMountPath() {
        return Boolean.TRUE.equals(this.enableRwMountPath);
    }

    public boolean isBrowseVsphereForceDefaultViewType() {
        return Boolean.TRUE.equals(this.browseVsphereForceDefaultViewType);
    }

    public boolean isDefaultSortCaseInsensitive() {
        return Boolean.TRUE.equals(this.defaultSortCaseInsensitive);
    }

    public boolean isEnableRoleBackup() {
        return Boolean.TRUE.equals(this.enableRoleBackup);
    }

    public boolean isEnableDecorateBackupCoverage() {
        return Boolean.TRUE.equals(this.enableDecorateBackupCoverage);
    }

    public boolean isEnableCredentialsPreAuthenticated() {
        return Boolean.TRUE.equals(enableCredentialsPreAuthenticated);
    }

    public boolean isEnableCredentialsSi3Appliance() {
        return Boolean.TRUE.equals(this.enableCredentialsSi3Appliance);
    }

    public boolean isEnableCredentialsSi3ReadOnlyAppliance() {
        return Boolean.TRUE.equals(this.enableCredentialsSi3ReadonlyAppliance);
    }

    public void setDefaultDownloadUrl(final String downloadUrl) {
        // `gui.install.downloadUrl` is removed on every call and is not a key `processSettings`
        // reads. The blank test below then decides between clearing and writing
        // `sep_download_url`.
        this.remove("gui.install.downloadUrl");
        if (StringUtils.isBlank(downloadUrl)) {
            this.defaultDownloadUrl = null;
            this.remove("sep_download_url");
        } else {
            this.defaultDownloadUrl = downloadUrl;
            this.write("sep_download_url", downloadUrl);
        }
    }

    public void setDefaultDownloadUrlLastUsed(final String downloadUrl) {
        // Blank input clears both the field and the stored key. Any other text is stored and
        // written verbatim.
        if (StringUtils.isBlank(downloadUrl)) {
            this.defaultDownloadUrlLastUsed = null;
            this.remove("gui.install.downloadUrl.lastUsed");
        } else {
            this.defaultDownloadUrlLastUsed = downloadUrl;
            this.write("gui.install.downloadUrl.lastUsed", downloadUrl);
        }
    }


    public void setCustomDownloadUrl(final boolean value) {
        // Only the store is changed here and the `customDownloadUrl` field is not assigned, so
        // `isCustomDownloadUrl` reflects this change after the next pass reads the key.
        if(!value) {
            this.remove("gui.install.downloadUrl.custom");
        } else {
            this.write1("gui.install.downloadUrl.custom", Boolean.TRUE);
        }
    }

    public int getAutoUpdateGuiServer() {
        // Only 1, 2 or 3 are passed through. For example, 0, 4 or null all read as 1.
        if (this.autoUpdateGuiServer != null && this.autoUpdateGuiServer.intValue() >= 1 && this.autoUpdateGuiServer <= 3) {
            return this.autoUpdateGuiServer;
        }
        return 1;
    }

    public void setAutoUpdateGuiServer(final int value) {
        // Clamps before storing and writing, so 5 is saved as 1, while 2 is saved as 2.
        this.autoUpdateGuiServer = value >= 1 && value <= 3 ? value : 1;
        write("auto_update_gui_server", autoUpdateGuiServer);
    }

    public boolean isEnableGuiCheckSourceForExistence() {
        return Boolean.TRUE.equals(enableGuiCheckSourceForExistence);
    }

    public int getEnableDatastoreReplicationFeatures() {
        // A null field reports 1, the same value as the initializer.
        if (this.enableDatastoreReplicationFeatures == null) {
            return 1;
        }
        return this.enableDatastoreReplicationFeatures;
    }

    public boolean getCleanTapeActionVisible() {
        // The null check and the `TRUE` comparison both yield false for null, so only a stored
        // `TRUE` shows the clean-tape action.
        if (this.cleanTapeVisible == null) {
            return false;
        }
        return Boolean.TRUE.equals(this.cleanTapeVisible);
    }

    public String getAuthSezialCharsString() {
        return authSezialCharsString;
    }

    public int getAuthMinChars() {
        return authMinChars;
    }

    public Boolean getAuthAllowSpaces() {
        return this.authAllowSpaces;
    }

    public int getAuthMaxChars() {
        return authMaxChars;
    }

    public int getAuthMinLowerCase() {
        return authMinLowerCase;
    }

    public int getAuthMinUpperCase() {
        return authMinUpperCase;
    }

    public int getAuthMinNumbers() {
        return authMinNumbers;
    }

    public int getAuthMinSpezialChars() {
        return authMinSpezialChars;
    }

    public Boolean getIsWhiteList() {
        return isWhiteList;
    }

}
