/*
 * Holds the parsed run settings of a vSphere backup, restore or inventory job and turns them into
 * the argument list of an sbc child process. initialize() reads the command held by the static
 * OptionsHandler once. It fills namedParameter from the info, attribute and option strings, then
 * derives the operation mode and ordered action list, the vSphere mode from the backup type, the
 * include/exclude, snapshot, attach and relocation settings, decrypted passwords and the backup
 * level. The getters mostly read namedParameter afterwards. getSbcCommandArgs combines that state
 * with an optional saveset result, re-encrypting passwords for a sub saveset.
 */
package de.dorrora.sesam.vadp.core.state;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.vmware.vim25.VirtualDiskMode;

import de.dorrora.sesam.buffer.core.utils.DefaultBufferUtils;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.text.TextEncoder;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.model.core.AbstractSerializableObject;
import de.dorrora.sesam.vadp.core.data.SbcComInterfaceResult;
import de.dorrora.sesam.vadp.core.data.VirtualDiskRelocInfo;
import de.dorrora.sesam.vadp.core.exceptions.ExecutionException;
import de.dorrora.sesam.vadp.core.options.OptionsHandler;
import de.dorrora.sesam.vadp.core.options.commands.Command;
import de.dorrora.sesam.vadp.core.stepper.Stepper;
import de.dorrora.sesam.vadp.core.types.LevelType;
import de.dorrora.sesam.vadp.core.types.OpenSavesetType;
import de.dorrora.sesam.vadp.core.types.OperationModeType;
import de.dorrora.sesam.vadp.core.types.VsphereModeType;

import java.net.InetAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

/**
 * Most state lives in final collections and sub-configuration objects that initialize() fills in
 * place; stepper is transient, so Java serialization leaves it out.
 */
public final class RuntimeConfiguration extends AbstractSerializableObject {

    @JsonIgnore
    private static final long serialVersionUID = -4009039668796283803L;

    private static final Pattern BACKUP_TYPE_PATTERN = Pattern.compile(
            "(vsphere[+_]?[a-z]*:)/{0,2}(?:(?:(.*)/)?(.*))?",
            Pattern.CASE_INSENSITIVE);

    @Getter
    private final RuntimePaths paths;
    /**
     * Set at the start of initialize() so that later calls return at once.
     */
    private boolean initialized;
    @Getter
    private OperationModeType operationMode;
    /**
     * Starts true when the command carries an encoded backup type, and is switched on by any named
     * value that URL-decoding changes. It controls '.encoded' copies of '@' VM names and datastore
     * encoding in getConnectParams.
     */
    @Getter
    @Setter
    private boolean encodingRequired;
    /**
     * True by default at verbosity 3 or higher and in RESTORE mode; an explicit rollback=0/1 named
     * parameter overrides both, because it is parsed later.
     */
    @Getter
    @Setter
    private boolean skipRollback;
    /**
     * Set from the 'ifcbt' named parameter, which is normalized to '1' or '0' at the same time.
     */
    @Getter
    private boolean enableBlockTrackingForFull;
    @Getter
    @Setter
    private boolean forceImportVm;
    /**
     * Only a true-like force_download value sets this; nothing in this class resets it.
     */
    @Getter
    private boolean forceDownload;
    @Getter
    @Setter
    private boolean template;
    /**
     * Override for the command's level; null means getBackupLevel falls through to the command.
     */
    private LevelType backupLevel;
    /**
     * Appended to the '-i' info string as an 'add=...,endadd' block by getSbcCommandArgs.
     */
    @Getter
    @Setter
    private String vmParams;
    /**
     * Ordered step names, possibly with '=value' or '[...]' suffixes, built by the operation mode
     * and named parameters, then rewritten by analyseActions and extended by the snapshot
     * parameters.
     */
    @Getter
    private final List<String> actions = new ArrayList<>();
    /**
     * Lowercased words from 'debug=' values split on ':', matched by isDebugOptionSet.
     */
    @Getter
    private final List<String> debug = new ArrayList<>();
    /**
     * Canonical lowercased keys from the parsed fields, plus derived keys such as vmName, dcName,
     * originalVmName and originalDsName, and '<key>.encoded' / '<key>.encrypted' copies of raw
     * values.
     */
    @Getter
    private final Map<String, String> namedParameter = new HashMap<>();
    @Getter
    private final RuntimeAttachConfiguration attachConfiguration = new RuntimeAttachConfiguration();
    @Getter
    private final RuntimeIncludeExcludeConfiguration includeExcludeConfiguration = new RuntimeIncludeExcludeConfiguration();
    @Getter
    private final RuntimeRelocationConfiguration relocationConfiguration = new RuntimeRelocationConfiguration();
    @Getter
    private final RuntimeSnapshotConfiguration snapshotConfiguration = new RuntimeSnapshotConfiguration();
    @Getter
    private VsphereModeType vsphereMode;
    @Getter
    @Setter
    private transient Stepper stepper;

    /**
     * The paths object is stored by reference, and initializeNamedParameters writes the vmx path
     * into it. The assert only checks when assertions are enabled.
     */
    public RuntimeConfiguration(final RuntimePaths paths) {
        assert paths != null;

        this.paths = paths;
    }

    /**
     * Every command-related getter goes through this static lookup, so results follow whatever
     * command OptionsHandler holds at call time.
     */
    public Command getCommand() {
        assert OptionsHandler.getCommand() != null;

        return OptionsHandler.getCommand();
    }

    /**
     * 'vcenter' takes priority, and 'server' is used only when 'vcenter' is blank or absent; for
     * example vcenter=vc1,server=esx1 gives vc1.
     */
    public String getServer() {
        String s = MapUtils.getString(namedParameter, "vcenter");
        if (StringUtils.isBlank(s)) {
            s = MapUtils.getString(namedParameter, "server");
        }

        return s;
    }

    public String getSesamServer() {
        String s = null;
        try {
            s = InetAddress.getLocalHost().getHostName();
        } catch (Exception ignore) {
            // ignore
        }

        if (StringUtils.isBlank(s)) {
            s = getCommand().getStorageNode();
            if (StringUtils.isNotBlank(s)) {
                try {
                    final URI uri = URI.create(s);
                    if (uri != null) {
                        s = uri.getHost();
                    }
                } catch (Exception ignore) {
                    // ignore
                }
            }
        }

        return s;
    }

    /**
     * isRestore also counts custom action lists that contain 'rest', so those read 'rTask' too.
     */
    public String getSesamTask() {
        return isRestore() ? MapUtils.getString(namedParameter, "rTask") : getCommand().getJob();
    }

    /**
     * Gives 'server' only when 'vcenter' is present, because getServer then returns 'vcenter';
     * without it the result is null.
     */
    public String getHost() {
        return namedParameter.containsKey("vcenter") ? MapUtils.getString(namedParameter, "server") : null;
    }

    /**
     * initializeNamedParameters maps every key beginning with 'user' to 'username'; the 'user' key
     * is only a fallback when 'username' is blank.
     */
    public String getUsername() {
        String s = MapUtils.getString(namedParameter, "username");
        if (StringUtils.isBlank(s)) {
            s = MapUtils.getString(namedParameter, "user");
        }

        return s;
    }

    /**
     * After initialize() this is the decrypted text, and the brace-wrapped original sits under
     * 'password.encrypted'; keys beginning with 'pass' are stored as 'password' during parsing.
     */
    public String getPassword() {
        String s = MapUtils.getString(namedParameter, "password");
        if (StringUtils.isBlank(s)) {
            s = MapUtils.getString(namedParameter, "passwd");
        }

        return s;
    }

    public String getDatamover() {
        return MapUtils.getString(namedParameter, "dm");
    }

    /**
     * Written from a 'vm=' field (the part after '@' when present) and again from the VM part of a
     * vsphere backup type, which is analysed later and therefore wins.
     */
    public String getVirtualMachine() {
        return MapUtils.getString(namedParameter, "vmName");
    }

    public String getOriginalVirtualMachine() {
        return MapUtils.getString(namedParameter, "originalVmName");
    }

    /**
     * 'vmDir' is stored only when it differs from the VM name, so in the common case this falls
     * back to the VM name.
     */
    public String getVirtualMachineDirectory() {
        return MapUtils.getString(namedParameter, "vmDir", getVirtualMachine());
    }

    /**
     * Filled from a 'datacenter=' field or from the path in a vsphere backup type, the latter
     * overriding.
     */
    public String getDatacenter() {
        return MapUtils.getString(namedParameter, "dcName");
    }

    public String getDatastore() {
        return MapUtils.getString(namedParameter, "dsName");
    }

    /**
     * Derived from the vmx path during parsing via VirtualDiskRelocInfo.
     */
    public String getOriginalDatastore() {
        return MapUtils.getString(namedParameter, "originalDsName");
    }

    public String getRelocationDatastore() {
        return MapUtils.getString(namedParameter, "relocationDatastore");
    }

    /**
     * A level set here takes precedence over the command's level in getBackupLevel.
     */
    public void setBackupLevel(final LevelType level) {
        assert level != null;

        this.backupLevel = level;
    }

    /**
     * For example, a command level of FULL with no override gives FULL; a COPY command in CBT mode
     * gives the FULL override that initializeBackupLevel stored.
     */
    public LevelType getBackupLevel() {
        assert getCommand() != null;

        return this.backupLevel == null ? getCommand().getLevel() : this.backupLevel;
    }

    /**
     * Gives the command's own level only when an override exists; null means getBackupLevel is
     * returning the command level unchanged.
     */
    public LevelType getOriginalBackupLevel() {
        assert getCommand() != null;

        return this.backupLevel != null ? getCommand().getLevel() : null;
    }

    /**
     * Keys are sorted as strings, so 'network-10' comes before 'network-2'. For example,
     * {network-2=' LAN ', network-10='x', network-1=''} gives ['10=x', '2=LAN']; entries with
     * blank values are dropped.
     */
    public List<String> getNetworkNames() {
        List<String> networks = null;

        if (CollectionUtils.isNotEmpty(namedParameter.keySet())) {
            networks = namedParameter.keySet().stream()
                    .filter(StringUtils::isNotBlank)
                    .filter(k -> k.matches("network-[0-9]+"))
                    .sorted()
                    .map(k -> StringUtils.isNotBlank(MapUtils.getString(namedParameter, k))
                            ? Strings.CS.removeStart(k, "network-") + "="
                            + StringUtils.trim(MapUtils.getString(namedParameter, k))
                            : "")
                    .filter(StringUtils::isNotBlank)
                    .collect(Collectors.toList());
        }

        // Gives an unmodifiable copy, or null rather than an empty list.
        return CollectionUtils.isNotEmpty(networks) ? List.copyOf(networks) : null;
    }

    /**
     * Exact, case-sensitive comparison of the 'serverType' value.
     */
    public boolean isVCenter() {
        return Strings.CS.equals(MapUtils.getString(namedParameter, "serverType"), "VirtualCenter");
    }

    /**
     * In CUSTOM mode the list must contain exactly 'backup', because containsAny compares with
     * equals; an entry such as 'backup=x' does not count.
     */
    public boolean isBackup() {
        return OperationModeType.BACKUP.equals(operationMode)
                || OperationModeType.CUSTOM.equals(operationMode) && CollectionUtils.containsAny(actions, "backup");
    }

    /**
     * Same rule as isBackup, with the entry 'rest'; RESTORE mode itself puts 'rest' into its
     * default action list.
     */
    public boolean isRestore() {
        return OperationModeType.RESTORE.equals(operationMode)
                || OperationModeType.CUSTOM.equals(operationMode) && CollectionUtils.containsAny(actions, "rest");
    }

    /**
     * True when no 'vm=old@new' rename was parsed, or when both names are equal, e.g. vm=a@a.
     */
    public boolean isRestoreToOriginal() {
        return !namedParameter.containsKey("originalVmName")
                || Strings.CS.equals(getOriginalVirtualMachine(), getVirtualMachine());
    }

    /**
     * MapUtils.getBoolean reads the stored string 'true' as true; the bare flag 'over' is stored
     * as overwrite=true during parsing.
     */
    public boolean isOverwrite() {
        return MapUtils.getBoolean(namedParameter, "overwrite", Boolean.FALSE);
    }

    public boolean isRename() {
        return MapUtils.getBoolean(namedParameter, "rename", Boolean.FALSE);
    }

    /**
     * A case-sensitive match against three spellings. A null 'dm' gives false, but
     * getSbcCommandArgs then skips the remote prefix anyway because dm is blank.
     */
    public boolean isLocalDatamover() {
        return Strings.CS.equalsAny(getNamedParameter().get("dm"), "localhost", "LOCAL", "_LOCAL_");
    }

    /**
     * Debug words are lowercased when parsed, so the option is lowercased too and must match a
     * whole entry; debug=Snap:VMDK makes 'snap' and 'vmdk' true.
     */
    public boolean isDebugOptionSet(final String option) {
        return StringUtils.isNotBlank(option)
                && CollectionUtils.containsAny(debug, StringUtils.lowerCase(option));
    }

    /**
     * Accepts 1, y, t or true in any case; an absent or other value gives false. The three flag
     * getters below use the same rule.
     */
    public boolean isKeepCbtFiles() {
        return Strings.CI.equalsAny(
                MapUtils.getString(namedParameter, "keep_cbt_files"),
                "1", "y", "t", "true");
    }

    public boolean isFlat() {
        return Strings.CI.equalsAny(
                MapUtils.getString(namedParameter, "flat"),
                "1", "y", "t", "true");
    }

    public boolean isWithIndependent() {
        return Strings.CI.equalsAny(
                MapUtils.getString(namedParameter, "withindependent"),
                "1", "y", "t", "true");
    }

    public boolean isWithVirtualRaw() {
        return Strings.CI.equalsAny(
                MapUtils.getString(namedParameter, "withvirtualraw"),
                "1", "y", "t", "true");
    }

    public boolean isInstantRecovery() {
        return isRestore()
                && Strings.CI.equalsAny(MapUtils.getString(namedParameter, "mode"), "I");
    }

    public boolean isSandboxRestore() {
        return isRestore()
                && Strings.CI.equalsAny(MapUtils.getString(namedParameter, "mode"), "S");
    }

    /**
     * Builds the argument list for one sbc run. The list may start with an 'sm_rexec' prefix for a
     * remote data mover, followed by the executable, option pairs in a fixed order and the
     * backup-type URL last. A given saveset result supplies the saveset name, type, tape server,
     * segment, drive, tape and format ahead of the command's values. type overrides the configured
     * vSphere mode for this call only, and virtualDisks limits which relocations are passed.
     */
    public List<String> getSbcCommandArgs(final RuntimeState runtimeState, final SbcComInterfaceResult result,
            final List<RuntimeVirtualDiskInfo> virtualDisks, final boolean withExcludes,
            final VsphereModeType type) {
        assert runtimeState != null;
        assert getCommand() != null;

        ArrayList<String> args = new ArrayList<>();

        // Read from runtimeState's configuration, as is 'sbc' below, while isLocalDatamover checks
        // this object's own map.
        final String dm = runtimeState.getConfiguration().getNamedParameter().get("dm");

        {
            // A non-local data mover runs sbc through sm_rexec. For example, dm=mover1 at
            // verbosity 1 starts the list with 'sm_rexec -v 0 -P 2 mover1 sbc'; verbosity 2 or
            // more leaves out '-v 0'.
            if (StringUtils.isNotBlank(dm) && !isLocalDatamover()) {
                args.add("sm_rexec");

                if (getCommand().getVerbosity() < 2) {
                    args.add("-v");
                    args.add("0");
                }

                args.add("-P");
                args.add("2");

                args.add(dm);
            }

            final String sbc = runtimeState.getConfiguration().getNamedParameter().get("sbc");

            // An 'sbc' named parameter replaces the executable name.
            args.add(StringUtils.isNotBlank(sbc) ? sbc : "sbc");
        }

        final OpenSavesetType savesetType = result != null ? result.getSavesetType() : null;

        // The result's FDI type becomes the level only when the runtime flags ask for the
        // effective level; otherwise this stays null and '-l' uses the command level.
        final String backupLevel = savesetType != null && runtimeState.getFlags().isUseEffectiveBackupLevel()
                ? savesetType.getFdiType() : null;
        // A normalized saveset name from the result wins over the command's saveset and also
        // selects the password keys below.
        final String subSaveset = savesetType != null && StringUtils.isNotBlank(savesetType.getSavesetNameNormalized())
                ? savesetType.getSavesetNameNormalized() : getCommand().getSaveset();
        // The saveset type decides between backup and restore when present, so its isBackup value
        // sets the action even when the run's own mode differs.
        final boolean isBackup = savesetType != null ? savesetType.isBackup() : isBackup();

        final String action = isBackup ? "-b" : "-r";

        // Passwords are encrypted with a key of the action letter plus the sub saveset; action
        // '-b' with saveset 'S1' gives the key 'bS1' inside encryptPassword. A blank sub saveset
        // leaves both null, so '-a' keeps the values from getConnectParams.
        final String pw = StringUtils.isNotBlank(subSaveset)
                ? encryptPassword(action, subSaveset, getPassword())
                : null;
        final String spw = StringUtils.isNotBlank(subSaveset)
                ? encryptPassword(action, subSaveset, getNamedParameter().get("spasswd"))
                : null;

        // A local copy, because the '-F' step may switch an image restore to CBT, which then also
        // changes the '-R' handling and the final URL.
        VsphereModeType vsphereModeType = type != null ? type : getVsphereMode();

        /* Operation: -b / -r */ {
            args.add(action);
        }

        /* "-C" */ {
            if (StringUtils.isNotBlank(getCommand().getClient())) {
                args.add("-C");
                args.add(getCommand().getClient());
            }
        }

        /* "-S" */ {
            String storageNode = getCommand().getStorageNode();
            // A tape server from the result replaces the command's storage node.
            if (result != null && StringUtils.isNotBlank(result.getTapeServer())) {
                storageNode = result.getTapeServer();
            }

            if (StringUtils.isNotBlank(storageNode)) {
                args.add("-S");
                args.add(storageNode);
            }
        }

        /* "-l" */ {
            // A restore at level SEL in config mode passes '-l FULL'. Otherwise a non-blank
            // effective FDI level wins over the command level; when only the FDI level exists, the
            // command level is never dereferenced.
            if (getCommand().getLevel() != null || StringUtils.isNotBlank(backupLevel)) {
                args.add("-l");
                if (isRestore() && LevelType.SEL.equals(getCommand().getLevel())
                        && VsphereModeType.VSPHERE_CONFIG.equals(type != null ? type : getVsphereMode())) {
                    args.add(LevelType.FULL.toString());
                } else {
                    args.add(StringUtils.isNotBlank(backupLevel) ? backupLevel : getCommand().getLevel().toString());
                }
            }
        }

        /* "-s" */ {
            // subSaveset already falls back to the command's saveset, so this pair appears
            // whenever either is set.
            if (StringUtils.isNotBlank(subSaveset) || StringUtils.isNotBlank(getCommand().getSaveset())) {
                args.add("-s");
                args.add(StringUtils.isNotBlank(subSaveset) ? subSaveset : getCommand().getSaveset());
            }
        }

        /* "-m" */ {
            if (StringUtils.isNotBlank(getCommand().getMediapool())) {
                args.add("-m");
                args.add(getCommand().getMediapool());
            }
        }

        /* "-n" */ {
            // A segment from the result wins. Otherwise the NAS local path is passed only when it
            // is all digits, so '12' gives '-n 12' and '/mnt/x' gives nothing.
            if (result != null && StringUtils.isNotBlank(result.getSegment())
                    || (StringUtils.isNotBlank(getCommand().getNasLocalPath())
                            && getCommand().getNasLocalPath().matches("[0-9]+"))) {
                args.add("-n");
                args.add(result != null && StringUtils.isNotBlank(result.getSegment())
                        ? result.getSegment()
                        : getCommand().getNasLocalPath());
            }
        }

        /* "-d" */ {
            // The same override pattern as '-S': the result's drive replaces the command's device,
            // and below the result's tape replaces the command's label.
            String device = getCommand().getDevice();
            if (result != null && StringUtils.isNotBlank(result.getDrive())) {
                device = result.getDrive();
            }

            if (StringUtils.isNotBlank(device)) {
                args.add("-d");
                args.add(device);
            }
        }

        /* "-t" */ {
            String label = getCommand().getLabel();
            if (result != null && StringUtils.isNotBlank(result.getTape())) {
                label = result.getTape();
            }

            if (StringUtils.isNotBlank(label)) {
                args.add("-t");
                args.add(label);
            }
        }

        /* "-j" */ {
            if (StringUtils.isNotBlank(getCommand().getJob())) {
                args.add("-j");
                args.add(getCommand().getJob());
            }
        }

        /* "-J" */ {
            if (StringUtils.isNotBlank(getCommand().getJobEvent())) {
                args.add("-J");
                args.add(getCommand().getJobEvent());
            }
        }

        /* "-i" */ {
            if (StringUtils.isNotBlank(getCommand().getInfo())) {
                String value = getCommand().getInfo();

                // Outside of config mode, replace the saveset name in the info string
                // with the saveset name of the command
                if (!VsphereModeType.VSPHERE_CONFIG.equals(vsphereModeType)
                        && StringUtils.isNotBlank(getCommand().getSaveset())
                        && Strings.CS.contains(value, ",ses=")) {
                    // s is the text between ',ses=' and the next comma, and every occurrence of it
                    // in the info string is replaced. For example, 'a,ses=S1,b' with command
                    // saveset 'S2' becomes 'a,ses=S2,b'.
                    final String s = StringUtils.substringBefore(
                            StringUtils.substringAfter(value, ",ses="), ",");
                    if (StringUtils.isNotBlank(s)) {
                        value = Strings.CS.replace(value, s, getCommand().getSaveset());
                    }
                }

                // A trailing comma is dropped before appending, so info 'a,b,' with vmParams ' p '
                // becomes 'a,b,add=p,endadd'; an info that already holds ',add=' stays as it is.
                if (StringUtils.isNotBlank(vmParams) && !Strings.CS.contains(value, ",add=")) {
                    value = Strings.CS.removeEnd(value, ",") + ",add=" + StringUtils.trim(vmParams) + ",endadd";
                }

                args.add("-i");
                args.add(value);
            }
        }

        /* "-a" */ {
            if (CollectionUtils.isNotEmpty(getCommand().getAttributes())) {
                // Only fields written as ',passwd=' or ',spasswd=' are rewritten;
                // replaceTokenAtCommand leaves the string unchanged when the field is absent.
                String value = getConnectParams();

                // Replace the passwords in the connect params with the ones
                // encrypted for the sub saveset
                if (StringUtils.isNotBlank(pw)) {
                    value = replaceTokenAtCommand("passwd", pw, value);
                }

                if (StringUtils.isNotBlank(spw)) {
                    value = replaceTokenAtCommand("spasswd", spw, value);
                }

                args.add("-a");
                args.add(value);
            }
        }

        /* "-o" */ {
            if (CollectionUtils.isNotEmpty(getCommand().getOptions())) {
                // The '-o' pair is added only inside updateEncryptionPasswordBySaveset, which runs
                // only with a non-blank sub saveset; otherwise the joined options are not passed.
                String value = Joiner.on(",").join(getCommand().getOptions());

                // Re-encrypt the encryption password with the sub saveset name
                if (StringUtils.isNotBlank(subSaveset)) {
                    updateEncryptionPasswordBySaveset(runtimeState, action, subSaveset, args, value);
                }
            }
        }

        /* "-v" */ {
            // Verbosity is forwarded only when it was given explicitly on the command line and is
            // not negative.
            if (getCommand().getVerbosity() >= 0 && OptionsHandler.isExplicitVerbosity()) {
                args.add("-v");
                args.add(String.valueOf(getCommand().getVerbosity()));
            }
        }

        /* "-V" */ {
            // A negative interval leaves '-V' out.
            if (getCommand().getThroughputInterval() >= 0) {
                args.add("-V");
                args.add(String.valueOf(getCommand().getThroughputInterval()));
            }
        }

        /* "-x" */ {
            // Each raw exclude becomes its own '-x' pair. 'config' was taken out of the raw list
            // during parsing and is added back here outside config mode, but only when at least
            // one other exclude exists.
            if (withExcludes && CollectionUtils.isNotEmpty(getIncludeExcludeConfiguration().getRawExclude())) {
                for (String exclude : getIncludeExcludeConfiguration().getRawExclude()) {
                    args.add("-x");
                    args.add(exclude);
                }

                if (!VsphereModeType.VSPHERE_CONFIG.equals(getVsphereMode())
                        && getIncludeExcludeConfiguration().isExcludeConfig()) {
                    args.add("-x");
                    args.add("config");
                }
            }
        }

        /* "-F" (format) */ {
            // Restoring a differential or incremental image saveset (an FDI type starting with D
            // or I, in any case) switches to CBT mode for the rest of this call. A full image
            // restore keeps IMG and passes '-F' with the result's trimmed format, or 'none'.
            if (isRestore() && VsphereModeType.VSPHERE_IMG.equals(vsphereModeType) && savesetType != null
                    && Strings.CS.startsWithAny(StringUtils.upperCase(savesetType.getFdiType()), "D", "I")) {
                vsphereModeType = VsphereModeType.VSPHERE_CBT;
            }

            if (isRestore() && VsphereModeType.VSPHERE_IMG.equals(vsphereModeType)) {
                final String format = result != null ? StringUtils.trim(result.getFormat()) : null;

                args.add("-F");
                args.add(StringUtils.isNotBlank(format) ? format : "none");
            }
        }

        /* "-R" (relocations) */ {
            // Relocation entries have the form 'a==::==b', where 'a' is matched against disk base
            // names. With a disk list, only entries whose 'a' is one of those names are passed,
            // each after its own '-R'. IMG mode passes just 'b', and other modes pass the whole
            // entry. Config mode and backups pass no relocations.
            if (isRestore() && !VsphereModeType.VSPHERE_CONFIG.equals(vsphereModeType)) {
                final List<String> relocations = runtimeState.getConfiguration().getRelocationConfiguration().getParameterR();

                if (CollectionUtils.isNotEmpty(relocations)) {
                    if (CollectionUtils.isEmpty(virtualDisks)) {
                        // Without a disk list the relocation list is added unchanged, including
                        // any '-R' markers it holds; the filtered branch drops those markers and
                        // writes its own.
                        args.addAll(relocations);
                    } else {
                        final List<String> diskNames = virtualDisks.stream()
                                .map(d -> d.getBasename(runtimeState))
                                .filter(StringUtils::isNotBlank)
                                .toList();
                        final List<String> candidates = relocations.stream()
                                .filter(r -> !Strings.CS.equals(r, "-R"))
                                .filter(StringUtils::isNotBlank)
                                .filter(r -> diskNames.contains(StringUtils.substringBefore(r, "==::==")))
                                .toList();
                        if (CollectionUtils.isNotEmpty(candidates)) {
                            // The lambda needs an effectively final copy, since vsphereModeType
                            // may have been reassigned above.
                            final VsphereModeType finalVsphereModeType = vsphereModeType;
                            candidates.stream()
                                    .map(r -> VsphereModeType.VSPHERE_IMG.equals(finalVsphereModeType)
                                            ? StringUtils.substringAfter(r, "==::==")
                                            : r)
                                    .forEach(r -> {
                                        args.add("-R");
                                        args.add(r);
                                    });
                        }
                    }
                } else if (CollectionUtils.isEmpty(virtualDisks)
                        && CollectionUtils.isNotEmpty(getCommand().getRelocations())) {
                    getCommand().getRelocations().stream()
                            .filter(StringUtils::isNotBlank)
                            .forEach(r -> {
                                args.add("-R");
                                args.add(r);
                            });
                }
            }
        }

        /* "<btype>" - Backup-type specified as last parameter */ {
            // The backup-type URL comes last. In config mode, '-x ALL' is added first when
            // configuration was excluded and no forced download was requested; modes not listed
            // add no URL.
            switch (vsphereModeType) {
                case VSPHERE:
                    args.add("vsphere://");
                    break;

                case VSPHERE_IMG:
                    args.add("vsphere+img://");
                    break;

                case VSPHERE_CONFIG:
                    if (getIncludeExcludeConfiguration().isExcludeConfig() && !isForceDownload()) {
                        args.add("-x");
                        args.add("ALL");
                    }
                    args.add("vsphere+config://");
                    break;

                case VSPHERE_CBT:
                    args.add("vsphere+cbt://");
                    break;

                case VSPHERE_CBS:
                    args.add("vsphere+cbs://");
                    break;

                default:
                    break;
            }
        }

        return CollectionUtils.isNotEmpty(args) ? args : null;
    }

    /**
     * Rewrites every ',token=...' field up to the next comma; token 'passwd' and value '{X}' turn
     * 'u=a,passwd=old' into 'u=a,passwd={X}'. A blank token or value, or a missing field, returns
     * the command unchanged.
     */
    private String replaceTokenAtCommand(final String token, final String value, final String command) {
        if (StringUtils.isBlank(token) || StringUtils.isBlank(value)) {
            return command;
        }

        String c = command;
        if (Strings.CS.contains(c, "," + token + "=")) {
            c = c.replaceAll("," + token + "=[^,]*", "," + token + "=" + value);
        }

        return c;
    }

    /**
     * Decrypts the encryption password of the "en=" option with the saveset of the command, encrypts it again with
     * the sub saveset and adds the resulting "-o" option to the arguments.
     *
     * @param runtimeState
     *            Execution context
     * @param operation
     *            Operation (backup or restore)
     * @param subSaveset
     *            Saveset name used for the new encryption
     * @param args
     *            Resulting SBC parameters
     * @param options
     *            Option string from "-o" option
     */
    private void updateEncryptionPasswordBySaveset(final RuntimeState runtimeState, final String operation, final String subSaveset,
            final List<String> args, final String options) {
        assert runtimeState != null;
        assert runtimeState.getLogger() != null;
        assert StringUtils.isNotBlank(operation);
        assert StringUtils.isNotBlank(subSaveset);
        assert args != null;
        assert StringUtils.isNotBlank(options);

        final String AES256 = "{aes256}";
        final String BF64 = "{bf64}";

        String value;
        // StringTokenizer skips empty fields, so 'a,,b' is rebuilt as 'a,b'. Fields not starting
        // with 'en=' are copied as they are, and commas are put back between fields.
        final StringTokenizer st = new StringTokenizer(options, ",");
        final StringBuilder sbArgO = new StringBuilder();
        while (st.hasMoreTokens()) {
            final String item = st.nextToken();
            if (Strings.CS.startsWith(item, "en=")) {
                boolean useAES256Encoding = false;
                boolean prefixBf64 = false;
                final StringTokenizer stItem = new StringTokenizer(item, "=");
                final String pre = stItem.nextToken();
                String past = stItem.nextToken();
                // A '{aes256}' or '{bf64}' marker is removed before decrypting and remembered, so
                // the same marker goes back in front of the new value.
                if (Strings.CS.startsWith(past, AES256)) {
                    past = Strings.CS.removeStart(past, AES256);
                    useAES256Encoding = true;
                } else if (Strings.CS.startsWith(past, BF64)) {
                    past = Strings.CS.removeStart(past, BF64);
                    prefixBf64 = true;
                }

                // decryptPassword only decrypts brace-wrapped text, so the bare value is wrapped;
                // 'en={bf64}ABC' becomes '{ABC}' here.
                if (!Strings.CS.startsWith(past, "{")) {
                    past = "{" + past + "}";
                }

                // Decrypted with the key of the command's own saveset, then encrypted with the key
                // of the sub saveset, both built from the operation letter plus the saveset name.
                final String decryptedPW = decryptPassword(operation, getCommand().getSaveset(), past);

                String encryptedPW = encryptPassword(operation, subSaveset, decryptedPW);
                // encryptPassword wraps its output in braces; they are removed because the option
                // carries the marker prefix, not braces.
                if (StringUtils.isNotBlank(encryptedPW) && encryptedPW.matches("\\{.*}")) {
                    encryptedPW = Strings.CS.removeEnd(Strings.CS.removeStart(encryptedPW, "{"), "}");
                }

                runtimeState.getLogger()
                        .info("Task is encrypted, decrypt and encrypt password again with saveset '" + subSaveset + "'");

                // strong encryption aes256
                if (useAES256Encoding) {
                    value = pre + "={aes256}" + encryptedPW;
                } else {
                    value = pre + "=" + (prefixBf64 ? "{bf64}" : "") + encryptedPW;
                }
                sbArgO.append(value);

            } else {
                sbArgO.append(item);
            }

            if (st.hasMoreTokens()) {
                sbArgO.append(",");
            }
        }

        // This method always appends the '-o' pair, even when no 'en=' field was present.
        args.add("-o");
        args.add(sbArgO.toString());
    }

    /**
     * Builds the comma list passed with '-a'. Attribute fields are merged so that a later key
     * replaces an earlier one, some keys are dropped or renamed, then selected named parameters
     * are appended in normalized form and 'btype=vmware' is ensured. Gives an empty string when
     * the command has no attributes.
     */
    public String getConnectParams() {
        assert getCommand() != null;

        String connectParams = "";

        if (CollectionUtils.isNotEmpty(getCommand().getAttributes())) {
            for (String s : getCommand().getAttributes()) {
                if (StringUtils.isBlank(s)) {
                    continue;
                }

                // One attribute string may hold several comma-separated fields, each split at its
                // first '='.
                String[] parts = StringUtils.split(s, ',');
                if (ArrayUtils.isNotEmpty(parts)) {
                    for (String part : parts) {
                        final String p = StringUtils.trim(part);
                        String value = null;
                        String key;

                        if (Strings.CS.contains(p, "=")) {
                            key = StringUtils.substringBefore(p, "=");
                            value = StringUtils.substringAfter(p, "=");
                        } else {
                            key = p;
                        }

                        // These keys are not taken from the attributes; cluster, datacenter, vm
                        // and vmx are appended below from namedParameter in decoded and re-encoded
                        // form.
                        if (Strings.CS.equalsAny(key, "jar", "debug", "flat", "cluster", "datacenter", "vm", "vmx")) {
                            // skip parameters which are either unnecessary or added separately later
                            continue;
                        } else if (isRestore()) {
                            // On restore the source connection keys are dropped and 'vcenter' is
                            // renamed, so the target comes in as 'server'.
                            if (Strings.CS.equalsAny(key, "dm", "server")) {
                                // skip source related parameters on restore

                                continue;
                            } else if (Strings.CS.equals(key, "vcenter")) {
                                // vSphere restore logic expects "server" instead of "vcenter"

                                key = "server";
                            }
                        }

                        try {
                            // Fields 'user=a' and then 'user=b' give ',user=b'. The key is put
                            // into a regex unquoted; if that pattern is invalid, the field is
                            // appended instead of replacing.
                            if (Strings.CS.contains(connectParams, "," + key + "=")) {
                                connectParams = connectParams.replaceAll("," + key + "=[^,]*", Matcher.quoteReplacement("," + key + "=" + value));
                            } else {
                                connectParams += "," + key + "=" + value;
                            }
                        } catch (PatternSyntaxException e) {
                            connectParams += "," + key + "=" + value;
                        }
                    }
                }
            }

            // Quotes are removed, then keys are renamed. 'os_username=' already contains
            // 'username=', so the first replace turns it into 'os_user=' and the os_username
            // replace finds nothing more.
            connectParams = connectParams.replaceAll("['\"]", "");
            connectParams = Strings.CS.replace(connectParams, "username=", "user=");
            connectParams = Strings.CS.replace(connectParams, "password=", "passwd=");
            connectParams = Strings.CS.replace(connectParams, "os_username=", "os_user=");

            // Appended from namedParameter after the merge. datastores='ds1,ds2' becomes
            // ',datastore[1]=ds1,datastore[2]=ds2', with each name URL-encoded first when
            // encodingRequired is set. vm is always URL-encoded, and vmx is rewritten through
            // VirtualDiskRelocInfo.
            for (final String key : List.of("ssltp", "vmver", "cluster", "datacenter", "datastores", "vm", "vmx", "tmpdir", "moref", "ssmoref")) {
                if (getNamedParameter().containsKey(key)
                        && StringUtils.isNotBlank(getNamedParameter().get(key))) {
                    if (Strings.CS.equals(key, "datastores")) {
                        final String[] datastores = StringUtils.split(getNamedParameter().get(key), ',');
                        if (ArrayUtils.isNotEmpty(datastores)) {
                            for (int i = 0; i < ArrayUtils.getLength(datastores); i++) {
                                final String ds = datastores[i];
                                if (StringUtils.isNotBlank(ds)) {
                                    connectParams += ",datastore[" + (i + 1) + "]="
                                            + StringUtils.trim(isEncodingRequired() ? TextEncoder.urlEncode(ds) : ds);
                                }
                            }
                        }
                    } else {
                        String v = StringUtils.trim(getNamedParameter().get(key));
                        if (Strings.CS.equals(key, "vm")) {
                            v = TextEncoder.urlEncode(v);
                        } else if (Strings.CS.equals(key, "vmx")) {
                            v = VirtualDiskRelocInfo.parse(v).toEncodedString();
                        }

                        connectParams += "," + key + "=" + v;
                    }
                }

            }

            // Appended only when the text appears nowhere in the list, so an attribute
            // btype=vmware is not repeated.
            if (!Strings.CS.contains(connectParams, "btype=vmware")) {
                connectParams += ",btype=vmware";
            }
        }

        // Every field was added with a leading comma, so only the first comma has to be removed.
        return Strings.CS.removeStart(connectParams, ",");
    }

    /**
     * The flag is set before any step runs, so a later call returns immediately even if an earlier
     * run threw part-way.
     */
    public void initialize() throws Exception {
        assert OptionsHandler.getCommandLine() != null;
        assert OptionsHandler.getCommandLine().getParseResult() != null;
        assert OptionsHandler.getCommand() != null;

        if (initialized) {
            return;
        }

        initialized = true;

        // Defaults that named parameters can change later: encoding is needed when the backup type
        // was given encoded, and rollback is skipped at verbosity 3 or more.
        encodingRequired = StringUtils.isNotBlank(OptionsHandler.getCommand().getBackupTypeEncoded());
        skipRollback = OptionsHandler.getCommand().getVerbosity() >= 3;
        debug.clear();

        // The order matters. Operation mode supplies default actions that action/check/recover
        // fields may replace. analyseActions rewrites aliases before the snapshot parameters add
        // steps. analyseBackupType reads attach flags set by analyseActions and may set vmName and
        // vsphereMode, which the VM directory and backup level steps use. decryptPasswords needs
        // the operation mode.
        initializeOperationMode();
        initializeNamedParameters();
        initializeDirOperation();
        analyseActions();
        analyseSnapshotParameter();
        analyseSnapshotDeleteParameter();
        analyseBackupType();
        initializeVirtualMachineDirectory();
        initializeIncludeParameter();
        initializeExcludeParameter();
        decryptPasswords();
        initializeBackupLevel();
        initializeRelocation();
    }

    /**
     * With no operation, the mode stays null and isBackup and isRestore are both false.
     */
    private void initializeOperationMode() throws Exception {
        assert OptionsHandler.getCommand() != null;

        final Command command = OptionsHandler.getCommand();

        if (command.getOperation() == null) {
            // no operation given
            return;
        } else if (StringUtils.isNotBlank(command.getOperation().getActions())) {
            operationMode = OperationModeType.CUSTOM;
            // An empty segment between two dots becomes '_', which analyseActions expands to the
            // default backup steps; 'start..stop' gives [start, _, stop].
            final String a = Strings.CS.replace(command.getOperation().getActions(), "..", "._.");
            actions.addAll(Arrays.stream(StringUtils.split(a, "."))
                    .map(StringUtils::trim)
                    .filter(StringUtils::isNotBlank)
                    .toList());
        } else if (command.getOperation().isBackup()) {
            operationMode = OperationModeType.BACKUP;
            // The same sequence '_' expands to in analyseActions.
            actions.addAll(List.of("alld", "snap", "backup", "delsnap"));
        } else if (command.getOperation().isDir()) {
            operationMode = OperationModeType.DIR;
        } else if (command.getOperation().isRestore()) {
            operationMode = OperationModeType.RESTORE;
            // Restore skips rollback by default; an explicit rollback=1 field parsed next turns it
            // back on.
            actions.addAll(List.of("rest", "conf", "nvup", "vmdk", "data"));
            skipRollback = true;
        }

    }

    private void initializeDirOperation() throws Exception {
        // Runs after the named parameters, so action entries given there take precedence over the
        // inventory listing.
        if (OperationModeType.DIR.equals(getOperationMode()) && CollectionUtils.isEmpty(actions)) {
            actions.add("listInventory");
        }
    }

    /**
     * Parses 'name=value' fields from the URL-decoded info string, the attributes and the options,
     * in that order, into namedParameter; a later duplicate overwrites an earlier one. Names are
     * lowercased and abbreviations are mapped to canonical keys. Values are URL-decoded, with the
     * raw form kept under '<name>.encoded' when decoding changed it. action, check, recover, tag,
     * debug, network-N=_remove_ and vm get special handling, and some names also set flags on this
     * object.
     */
    private void initializeNamedParameters() throws Exception {
        assert OptionsHandler.getCommand() != null;

        final Command command = OptionsHandler.getCommand();

        final ArrayList<String> candidates = new ArrayList<>();
        if (StringUtils.isNotBlank(command.getInfo())) {
            // The decoded info is used when decoding changed it; otherwise the original is kept.
            final String info = TextEncoder.urlDecode(command.getInfo());
            candidates.add(StringUtils.isNotBlank(info) && !Strings.CS.equals(command.getInfo(), info)
                    ? info
                    : command.getInfo());
        }

        if (CollectionUtils.isNotEmpty(command.getAttributes())) {
            candidates.addAll(command.getAttributes().stream()
                    .filter(StringUtils::isNotBlank)
                    .toList());
        }

        if (CollectionUtils.isNotEmpty(command.getOptions())) {
            candidates.addAll(command.getOptions().stream()
                    .filter(StringUtils::isNotBlank)
                    .toList());
        }

        final ArrayList<String> action = new ArrayList<>();
        final ArrayList<String> check = new ArrayList<>();
        final ArrayList<String> recover = new ArrayList<>();

        if (CollectionUtils.isNotEmpty(candidates)) {
            for (String candidate : candidates) {
                if (StringUtils.isBlank(candidate)) {
                    continue;
                }

                final String[] params = StringUtils.split(candidate, ",");
                if (ArrayUtils.isNotEmpty(params)) {
                    for (String param : params) {
                        final String p = StringUtils.trim(param);
                        // A field with an empty value such as 'dm=' is skipped completely, so it
                        // neither sets nor clears a key.
                        if (StringUtils.isBlank(p) || Strings.CS.endsWith(p, "=")) {
                            continue;
                        }

                        // Split at the first '=' only, so 'x=y=z' gives the name 'x' and the value
                        // 'y=z'.
                        final String[] pair = StringUtils.split(p, "=", 2);
                        if (ArrayUtils.isNotEmpty(pair) && pair.length > 1) {
                            // Prefixes are tested in order, so 'snapdelete' must come before
                            // 'snap', and 'quiescetim' and 'quiescety' before 'qui'. For example,
                            // 'passwd' becomes 'password', 'snaps' becomes 'snapshot' and
                            // 'quiescetimeout' becomes 'quiesceTimeout'.
                            String name = StringUtils.lowerCase(StringUtils.trim(pair[0]));
                            if (Strings.CI.startsWith(name, "pass")) {
                                name = "password";
                            } else if (Strings.CI.startsWith(name, "user")) {
                                name = "username";
                            } else if (Strings.CI.startsWith(name, "os_pass")) {
                                name = "os_password";
                            } else if (Strings.CI.startsWith(name, "os_user")) {
                                name = "os_username";
                            } else if (Strings.CI.startsWith(name, "snapdelete")) {
                                name = "snapdelete";
                            } else if (Strings.CI.startsWith(name, "snap")) {
                                name = "snapshot";
                            } else if (Strings.CI.startsWith(name, "quiescetim")) {
                                name = "quiesceTimeout";
                            } else if (Strings.CI.startsWith(name, "quiescety")) {
                                name = "quiesceType";
                            } else if (Strings.CI.startsWith(name, "qui")) {
                                name = "quiesce";
                            } else if (Strings.CI.startsWith(name, "mem")) {
                                name = "memory";
                            } else if (Strings.CI.startsWith(name, "disk")) {
                                name = "disktype";
                            } else if (Strings.CI.startsWith(name, "mac")) {
                                name = "forceMacAddress";
                            } else if (Strings.CI.startsWith(name, "cbtk")) {
                                name = "keep_cbt_files";
                            }

                            final String value = StringUtils.trim(pair[1]);
                            final String value2 = TextEncoder.urlDecode(value);

                            // Any value that decoding changes turns encodingRequired on for the
                            // rest of the run, including the fields parsed after it.
                            if (!isEncodingRequired() && StringUtils.isNotBlank(value2) && !Strings.CS.equals(value, value2)) {
                                encodingRequired = true;
                            }

                            // action, check and recover values are collected separately and turned
                            // into the action list only after the loop.
                            if (Strings.CI.equals(name, "action")) {
                                action.add(StringUtils.isNotBlank(value2) && !Strings.CS.equals(value, value2) ? value2 : value);
                            } else if (Strings.CI.equals(name, "check")) {
                                check.add(StringUtils.isNotBlank(value2) && !Strings.CS.equals(value, value2) ? value2 : value);
                            } else if (Strings.CI.equals(name, "recover")) {
                                recover.add(StringUtils.isNotBlank(value2) && !Strings.CS.equals(value, value2) ? value2 : value);
                            } else if (Strings.CI.equals(name, "tag")) {
                                final String v = StringUtils.isNotBlank(value2) && !Strings.CS.equals(value, value2) ? value2 : value;
                                if (Strings.CI.equals(v, "list")) {
                                    action.add("printTags");
                                }
                            } else if (Strings.CI.equals(name, "debug")) {
                                // debug=Snap:VMDK adds 'snap' and 'vmdk'.
                                final String v = StringUtils.isNotBlank(value2) && !Strings.CS.equals(value, value2) ? value2 : value;
                                if (StringUtils.isNotBlank(v)) {
                                    debug.addAll(Arrays.stream(StringUtils.split(v, ":"))
                                            .filter(StringUtils::isNotBlank)
                                            .map(StringUtils::trim)
                                            .map(StringUtils::lowerCase)
                                            .toList());
                                }
                            } else if (StringUtils.isNotBlank(name) && name.matches("network-[0-9]+")
                                    && Strings.CI.equals(StringUtils.isNotBlank(value2) && !Strings.CS.equals(value, value2)
                                            ? value2 : value, "_remove_")) {
                                // network-N=_remove_ excludes network N by zero-based index, so
                                // network-3 gives index 2, and the key itself is not stored. A
                                // number too large for int leaves pos at -1, which gives index -2.
                                int pos = -1;
                                try {
                                    pos = Integer.parseInt(Strings.CS.removeStart(name, "network-"));
                                } catch (NumberFormatException ignore) {
                                    // Ignore this exception
                                }

                                getIncludeExcludeConfiguration().addNetworkExclude(pos - 1);
                            } else if (Strings.CI.equals(name, "vm")) {
                                final String v = StringUtils.isNotBlank(value2) && !Strings.CS.equals(value, value2) ? value2 : value;
                                if (StringUtils.isNotBlank(v)) {
                                    // vm=old@new stores originalVmName=old and vm=vmName=new, so
                                    // isRestoreToOriginal becomes false. URL-encoded copies are
                                    // added only when encoding is already required at this point.
                                    if (Strings.CS.indexOf(v, "@") >= 0) {
                                        final String oldVm = StringUtils.substringBefore(v, "@");
                                        final String newVm = StringUtils.substringAfter(v, "@");

                                        namedParameter.put("originalVmName", oldVm);
                                        namedParameter.put(name, newVm);

                                        if (encodingRequired) {
                                            namedParameter.put("originalVmName.encoded", TextEncoder.urlEncode(oldVm));
                                            namedParameter.put(name + ".encoded", TextEncoder.urlEncode(newVm));
                                        }

                                        namedParameter.put("vmName", newVm);
                                    } else if (StringUtils.isNotBlank(value2) && !Strings.CS.equals(value, value2)) {
                                        namedParameter.put(name + ".encoded", value);
                                        namedParameter.put(name, value2);

                                        namedParameter.put("vmName", value2);
                                    } else {
                                        namedParameter.put(name, value);

                                        namedParameter.put("vmName", value);
                                    }
                                }
                            } else if (StringUtils.isNotBlank(name) && StringUtils.isNotBlank(value)) {
                                if (StringUtils.isNotBlank(value2) && !Strings.CS.equals(value, value2)) {
                                    namedParameter.put(name + ".encoded", value);
                                    namedParameter.put(name, value2);
                                } else {
                                    namedParameter.put(name, value);
                                }

                                // datacenter is mirrored into dcName, which a datacenter in the
                                // vsphere backup type replaces later.
                                if (Strings.CI.equals(name, "datacenter")) {
                                    namedParameter.put("dcName",
                                            StringUtils.isNotBlank(value2) && !Strings.CS.equals(value, value2) ? value2 : value);
                                } else if (Strings.CI.equals(name, "ifcbt")) {
                                    // ifcbt=Yes stores '1' and sets enableBlockTrackingForFull;
                                    // any other value stores '0'.
                                    enableBlockTrackingForFull = Strings.CI.equalsAny(namedParameter.get(name), "1", "yes", "y", "true");
                                    namedParameter.put(name, enableBlockTrackingForFull ? "1" : "0");
                                } else if (Strings.CI.equals(name, "vmx")) {
                                    // The stored vmx value is decoded again before use; it also
                                    // sets the paths vmx, the original datastore name, and the
                                    // template flag for a '.vmtx' suffix.
                                    final String vmx = TextEncoder.urlDecode(namedParameter.get(name));
                                    assert StringUtils.isNotBlank(vmx);

                                    paths.setVmxPath(vmx);

                                    namedParameter.put("originalDsName", VirtualDiskRelocInfo.parse(vmx).getOriginalDatastoreName());
                                    template = Strings.CI.endsWith(vmx, ".vmtx");
                                }
                            } else if (StringUtils.isNotBlank(name) && StringUtils.isBlank(value)) {
                                namedParameter.put(name, "");
                            }

                            // rollback and the force flags compare the trimmed raw value, not the
                            // decoded one; rollback=1 undoes a skip set by restore mode or by
                            // verbosity 3.
                            if (Strings.CI.equals(name, "rollback") && Strings.CI.equalsAny(value, "0", "n", "f", "false")) {
                                skipRollback = true;
                            } else if (Strings.CI.equals(name, "rollback") && Strings.CI.equalsAny(value, "1", "y", "t", "true")) {
                                skipRollback = false;
                            } else if (Strings.CI.equals(name, "force_download") && Strings.CI.equalsAny(value, "1", "y", "t", "true")) {
                                forceDownload = true;
                            } else if (Strings.CI.equals(name, "force_import") && Strings.CI.equalsAny(value, "1", "y", "t", "true")) {
                                forceImportVm = true;
                            }

                        } else if (ArrayUtils.isNotEmpty(pair) && pair.length == 1) {
                            // Bare words: 'over' becomes overwrite=true, 'rename' becomes
                            // rename=true and 'ro' becomes readonly=true.
                            String name = StringUtils.lowerCase(StringUtils.trim(pair[0]));
                            String value = "";

                            if (Strings.CI.equals(name, "over")) {
                                name = "overwrite";
                                value = "true";
                            } else if (Strings.CI.equals(name, "rename")) {
                                value = "true";
                            } else if (Strings.CI.equals(name, "ro")) {
                                name = "readonly";
                                value = "true";
                            }

                            // Other bare words are stored with a null value, so containsKey sees
                            // them while getString returns null.
                            namedParameter.put(name, StringUtils.isNotBlank(value) ? value : null);
                        }
                    }
                }
            }
        }

        // Applies only when the operation has no explicit action string. The collected action,
        // check and recover values replace the default actions; each group is joined with dots
        // into one buffer, which is then split on dots.
        if (command.getOperation() != null && StringUtils.isBlank(command.getOperation().getActions())
                && (CollectionUtils.isNotEmpty(action) || CollectionUtils.isNotEmpty(check) || CollectionUtils.isNotEmpty(recover))) {
            final StringBuilder sb = new StringBuilder();

            if (CollectionUtils.isNotEmpty(action)) {
                Joiner.on(".").appendTo(sb, action);
            }

            if (CollectionUtils.isNotEmpty(check)) {
                Joiner.on(".").appendTo(sb, check);
            }

            if (CollectionUtils.isNotEmpty(recover)) {
                Joiner.on(".").appendTo(sb, recover);
            }

            actions.clear();
            if (StringUtils.isNotBlank(sb.toString())) {
                actions.addAll(Arrays.stream(StringUtils.split(sb.toString(), ".")).map(StringUtils::trim)
                        .filter(StringUtils::isNotBlank)
                        .toList());
            }
        }

    }

    /**
     * No level anywhere gives COPY. A COPY command in CBT or CBS mode is raised to FULL. On
     * restore, a level named parameter such as 'D' gives DIFF and overrides both earlier steps.
     */
    private void initializeBackupLevel() throws Exception {
        assert OptionsHandler.getCommand() != null;

        final Command command = OptionsHandler.getCommand();

        if (backupLevel == null && command.getLevel() == null) {
            backupLevel = LevelType.COPY;
        }

        if (LevelType.COPY.equals(command.getLevel())
                && (VsphereModeType.VSPHERE_CBT.equals(vsphereMode) || VsphereModeType.VSPHERE_CBS.equals(vsphereMode))) {
            backupLevel = LevelType.FULL;
        }

        if (isRestore()) {
            final String l = MapUtils.getString(getNamedParameter(), "level");
            if (Strings.CI.equalsAny(l, "FULL", "F")) {
                backupLevel = LevelType.FULL;
            } else if (Strings.CI.equalsAny(l, "DIFF", "D")) {
                backupLevel = LevelType.DIFF;
            } else if (Strings.CI.equalsAny(l, "INCR", "I")) {
                backupLevel = LevelType.INCR;
            }
        }
    }

    /**
     * The last step of initialize(), so the relocation configuration receives this object after
     * every other step has run.
     */
    private void initializeRelocation() throws Exception {
        assert OptionsHandler.getCommand() != null;

        relocationConfiguration.initialize(this, OptionsHandler.getCommand());
    }

    private void initializeVirtualMachineDirectory() throws Exception {
        // Removed first, so no older value survives when the computed directory equals the VM
        // name.
        getNamedParameter().remove("vmDir");

        final String vmName = getVirtualMachine();

        // The VM name is made usable as a directory name by replacing invalid characters and then
        // masking.
        String vmDir = DefaultBufferUtils.maskCharactersInName(DefaultBufferUtils.replaceInvalidCharactersInName(vmName));

        // Unless flat=true, the part after the first '/' of the original disk path from vmx is
        // appended; a path 'a/b' makes vmDir '<masked name>/b'.
        if (!isFlat()) {
            final String vmx = MapUtils.getString(getNamedParameter(), "vmx");
            if (StringUtils.isNotBlank(vmx)) {
                String p = VirtualDiskRelocInfo.parse(vmx).getOriginalDiskPath();
                p = StringUtils.isNotBlank(p) && Strings.CS.contains(p, "/") ? StringUtils.substringAfter(p, "/") : null;

                if (StringUtils.isNotBlank(p)) {
                    vmDir = vmDir + "/" + p;
                }
            }
        }

        // Stored only when it differs from the VM name; getVirtualMachineDirectory falls back to
        // the name.
        if (StringUtils.isNotBlank(vmDir) && !Strings.CS.equals(vmName, vmDir)) {
            getNamedParameter().put("vmDir", vmDir);
        }
    }

    private void initializeIncludeParameter() throws Exception {
        assert getCommand() != null;

        // Cleared first, so the raw include list holds only the trimmed, URL-decoded command
        // filters; analyseBackupType may already have emptied those filters for NFS or disk
        // actions.
        getIncludeExcludeConfiguration().getRawInclude().clear();

        if (CollectionUtils.isNotEmpty(getCommand().getFilter())) {
            getIncludeExcludeConfiguration().getRawInclude().addAll(
                    getCommand().getFilter().stream()
                            .filter(StringUtils::isNotBlank)
                            .map(StringUtils::trim)
                            .map(TextEncoder::urlDecode)
                            .toList());
        }
    }

    /**
     * 'config' in any case is turned into the excludeConfig flag and left out of the raw list;
     * getSbcCommandArgs writes it back as '-x config' or '-x ALL'. Command excludes are
     * URL-decoded, but lines from exclude files are only trimmed.
     */
    private void initializeExcludeParameter() throws Exception {
        assert getCommand() != null;

        getIncludeExcludeConfiguration().getRawExclude().clear();

        if (CollectionUtils.isNotEmpty(getCommand().getExcludes())) {
            getIncludeExcludeConfiguration().setExcludeConfig(getCommand().getExcludes().stream()
                    .filter(StringUtils::isNotBlank)
                    .map(StringUtils::trim)
                    .map(TextEncoder::urlDecode)
                    .anyMatch(item -> "config".equalsIgnoreCase(item)));

            getIncludeExcludeConfiguration().getRawExclude().addAll(
                    getCommand().getExcludes().stream()
                            .filter(StringUtils::isNotBlank)
                            .map(StringUtils::trim)
                            .map(TextEncoder::urlDecode)
                            .filter(s -> !Strings.CI.equals(s, "config"))
                            .toList());
        }

        if (CollectionUtils.isNotEmpty(getCommand().getExcludeFiles())) {
            for (String filePath : getCommand().getExcludeFiles()) {
                final Path path = Paths.get(filePath);
                // Unreadable exclude files are skipped silently, while a read error from
                // readAllLines propagates out of initialize().
                if (path != null && Files.isReadable(path)) {
                    final List<String> content = Files.readAllLines(path);
                    if (CollectionUtils.isNotEmpty(content)) {
                        if (!getIncludeExcludeConfiguration().isExcludeConfig()) {
                            getIncludeExcludeConfiguration().setExcludeConfig(content.stream()
                                    .filter(StringUtils::isNotBlank)
                                    .map(StringUtils::trim)
                                    .anyMatch(item -> "config".equalsIgnoreCase(item)));
                        }

                        getIncludeExcludeConfiguration().getRawExclude().addAll(
                                content.stream()
                                        .filter(StringUtils::isNotBlank)
                                        .map(StringUtils::trim)
                                        .filter(s -> !Strings.CI.equals(s, "config"))
                                        .toList());
                    }
                }
            }
        }
    }

    /**
     * Rewrites the action list into the step names used later: aliases are renamed in place,
     * implied steps are added, and pure setting words are removed after they have set snapshot,
     * attach or relocation flags. The result replaces actions.
     */
    private void analyseActions() throws Exception {
        if (CollectionUtils.isEmpty(actions)) {
            // nothing to analyse
            return;
        }

        // a restore enables snapshot creation, deletion and revert by default
        if (isRestore()) {
            getSnapshotConfiguration().setCreateSnapshot(true);
            getSnapshotConfiguration().setDeleteSnapshot(true);
            getSnapshotConfiguration().setRevertSnapshot(true);
        }

        // the resulting list of actions, with aliases replaced and implied actions added
        final ArrayList<String> all = new ArrayList<>();

        for (int i = 0; i < actions.size(); i++) {
            final String action = StringUtils.trim(actions.get(i));
            String name = action;

            // Extracts the bare name: 'alld=7' gives 'alld', 'start[wait]' gives 'start' and
            // 'check=powerState=on[...]' gives 'check'.
            if (action.matches("^[a-zA-Z0-9_-]+=.*$")) {
                name = StringUtils.substringBefore(action, "=");
            } else if (action.matches("^[a-zA-Z0-9_-]+\\[[^]]*]$")) {
                name = StringUtils.substringBefore(action, "[");
            }

            name = StringUtils.trim(name);
            if (StringUtils.isBlank(name)) {
                continue;
            }

            // The entry is added first, so replaceLastAction in the branches below rewrites this
            // entry, and the remove calls drop it again.
            all.add(action);

            // The following step, lowercased, lets start and stop skip their check when one is
            // already given next.
            final String next = i + 1 < actions.size()
                    ? StringUtils.trim(StringUtils.lowerCase(actions.get(i + 1)))
                    : null;

            // The '_' entry itself stays in the list in front of the four default steps.
            if (Strings.CI.equals(name, "_")) {
                all.add("alld");
                all.add("snap");
                all.add("backup");
                all.add("delsnap");
            } else if (Strings.CI.equalsAny(name, "add_nfs_store", "add_nfs4_store")) {
                getAttachConfiguration().setAddNfsStore(true);
                getAttachConfiguration().setNfs4(Strings.CI.equals(name, "add_nfs4_store"));
                replaceLastAction(all, name, "createRemoteDs");
            } else if (Strings.CI.startsWith(name, "alld")) {
                getSnapshotConfiguration().setDeleteAllSnapshots(true);
                replaceLastAction(all, name, "delsnap");

                final int days = getNumberOfDaysFromOption(action);
                if (days >= 0) {
                    getSnapshotConfiguration().setDeleteAllSnapshotsByDays(days);
                }
            } else if (Strings.CI.equals(name, "addvmdk")) {
                getRelocationConfiguration().setVirtualDiskConfigMode(RuntimeRelocationConfiguration.VIRTUAL_DISK_CONFIG_MODE.ADD);
                replaceLastAction(all, name, "configureDisks");
            } else if (Strings.CI.equalsAny(name, "attach", "attach-ro", "attach-ro-nfs", "attach-ro-nfs4")) {
                getAttachConfiguration().setAttach(true);
                getAttachConfiguration().setReadonly(Strings.CI.startsWith(name, "attach-ro-") || Strings.CI.equals(name, "attach-ro"));
                getAttachConfiguration().setNfs4(Strings.CI.endsWith(name, "-nfs4"));
                getAttachConfiguration().setDiskMode(VirtualDiskMode.PERSISTENT);

                // 'attach-ro' uses an independent non-persistent disk and is renamed to 'attach';
                // the nfs variants keep their names and a persistent disk mode.
                if (Strings.CI.equals(name, "attach-ro")) {
                    getAttachConfiguration().setDiskMode(VirtualDiskMode.INDEPENDENT_NONPERSISTENT);
                    replaceLastAction(all, name, "attach");
                }

                // A lone attach step outside backup and restore, whose backup type is a '.vmdk'
                // path or a '[datastore]' form, attaches virtual disks instead of the VM.
                if (CollectionUtils.size(actions) == 1 && !isBackup() && !isRestore() && StringUtils.isNotBlank(getCommand().getBackupType())
                        && (Strings.CI.endsWith(getCommand().getBackupType(), ".vmdk")
                                || Strings.CS.startsWith(getCommand().getBackupType(), "[")
                                        && Strings.CS.endsWith(getCommand().getBackupType(), "]"))) {
                    getAttachConfiguration().setAttach(false);
                    getAttachConfiguration().setAttachVirtualDisk(true);
                }
            } else if (Strings.CI.startsWith(name, "crea")) {
                getSnapshotConfiguration().setCreateSnapshot(true);
                replaceLastAction(all, name, "snap");
            } else if (Strings.CI.startsWith(name, "deletebefore") || Strings.CI.startsWith(name, "delb")) {
                getSnapshotConfiguration().setDeleteBeforeBackup(true);
                all.remove(action);
                addIfNotPresent(all, "snap");

                final int days = getNumberOfDaysFromOption(action);
                if (days >= 0) {
                    getSnapshotConfiguration().setDeleteAllSnapshotsByDaysBeforeBackup(days);
                }
            } else if (StringUtils.lowerCase(name).matches("(dele|delete)_after_[0-9]+(min|sec)")) {
                int multiply = 1;

                String s = Strings.CI.removeStart(Strings.CI.removeStart(name, "dele_after_"), "delete_after_");
                if (Strings.CI.endsWith(s, "min")) {
                    multiply = 60;
                }
                s = Strings.CI.removeEnd(Strings.CI.removeEnd(s, "min"), "sec");

                assert StringUtils.isNotBlank(s);

                int seconds = 0;
                try {
                    seconds = Integer.decode(s);
                } catch (NumberFormatException ignore) {
                    // Ignore this exception
                }

                getSnapshotConfiguration().setDeleteSnapshot(seconds <= 0);
                getSnapshotConfiguration().setDeleteSnapshotAfterSeconds(seconds <= 0 ? -1 : seconds * multiply);

                all.remove(action);
                addIfNotPresent(all, "snapshotTimerStart");
            } else if (Strings.CI.startsWith(name, "dele") || Strings.CI.equalsAny(name, "delsnap", "consolidate")) {
                getSnapshotConfiguration().setDeleteSnapshot(true);
                if (!Strings.CI.equals(name, "delsnap")) {
                    replaceLastAction(all, name, "delsnap");
                }
            } else if (Strings.CI.equalsAny(name, "detach", "detach-ro")) {
                getAttachConfiguration().setDetach(true);
            } else if (Strings.CI.equals(name, "detach_vmdk")) {
                getAttachConfiguration().setDetachVirtualDisk(true);
            } else if (Strings.CI.equals(name, "list")) {
                replaceLastAction(all, name, "snapshotList");
            } else if (Strings.CI.startsWith(name, "noal")) {
                getSnapshotConfiguration().setDeleteAllSnapshots(false);
                all.remove(action);
            } else if (Strings.CI.startsWith(name, "nocr")) {
                getSnapshotConfiguration().setCreateSnapshot(false);
                all.remove(action);
            } else if (Strings.CI.startsWith(name, "node") && !Strings.CI.startsWith(name, "nodeletebefore")) {
                getSnapshotConfiguration().setDeleteSnapshot(false);
                all.remove(action);
            } else if (Strings.CI.startsWith(name, "nodeletebefore") || Strings.CI.startsWith(name, "ndeb")) {
                getSnapshotConfiguration().setDeleteBeforeBackup(false);
                all.remove(action);
            } else if (Strings.CI.equalsAny(name, "remove_nfs_store")) {
                getAttachConfiguration().setRemoveNfsStore(true);
                replaceLastAction(all, name, "deleteRemoteDs");
            } else if (Strings.CI.equals(name, "start")) {
                // Adds a wait of timeout 15 for the power state unless the action already mentions
                // 'wait' or the next step is that check; 'start[onDemand]' also adds
                // '#onDemand=1'.
                if (!Strings.CI.contains(action, "wait") && !Strings.CI.startsWith(next, "check=powerState=on")) {
                    all.add("check=powerState=on[wait#timeout=15" + (Strings.CI.contains(action, "onDemand") ? "#onDemand=1" : "") + "]");
                }
            } else if (Strings.CI.equalsAny(name, "stop", "shutdown")) {
                if (!Strings.CI.contains(action, "wait") && !Strings.CI.startsWith(next, "check=powerState=off")) {
                    all.add("check=powerState=off[wait#timeout=15]");
                }
            } else if (Strings.CI.equals(name, "vmdk")) {
                getRelocationConfiguration().setVirtualDiskConfigMode(RuntimeRelocationConfiguration.VIRTUAL_DISK_CONFIG_MODE.FULL);
                replaceLastAction(all, name, "configureDisks");
            }
        }

        // The rewritten list replaces the original in place, since actions is a final field
        // exposed through its getter.
        actions.clear();
        if (CollectionUtils.isNotEmpty(all)) {
            actions.addAll(all);
        }
    }

    /**
     * Reads the 'snapshot' parameter, the canonical key for names beginning with 'snap' other than
     * 'snapdelete', as dot-separated words using the action vocabulary. Instead of rewriting
     * entries it adds the matching step through addIfNotPresent. Any unknown word aborts with
     * ExecutionException.
     */
    private void analyseSnapshotParameter() throws Exception {
        final String snapParam = MapUtils.getString(namedParameter, "snapshot");
        if (StringUtils.isBlank(snapParam)) {
            return;
        }

        // 'snap=create.delete' yields the words 'create' and 'delete'.
        final String[] snapParams = snapParam.split("\\.");
        for (String name : snapParams) {
            if (StringUtils.isBlank(name)) {
                continue;
            }

            if (Strings.CI.startsWith(name, "crea")) {
                getSnapshotConfiguration().setCreateSnapshot(true);
                addIfNotPresent(actions, "snap");
            } else if (Strings.CI.startsWith(name, "nocr")) {
                getSnapshotConfiguration().setCreateSnapshot(false);
            } else if (Strings.CI.startsWith(name, "alld")) {
                getSnapshotConfiguration().setDeleteAllSnapshots(true);
                addIfNotPresent(actions, "delsnap");

                final int days = getNumberOfDaysFromOption(name);
                if (days >= 0) {
                    getSnapshotConfiguration().setDeleteAllSnapshotsByDays(days);
                }
            } else if (Strings.CI.startsWith(name, "noal")) {
                getSnapshotConfiguration().setDeleteAllSnapshots(false);
            } else if (Strings.CI.startsWith(name, "deletebefore") || Strings.CI.startsWith(name, "delb")) {
                getSnapshotConfiguration().setDeleteBeforeBackup(true);
                addIfNotPresent(actions, "snap");

                final int days = getNumberOfDaysFromOption(name);
                if (days >= 0) {
                    getSnapshotConfiguration().setDeleteAllSnapshotsByDaysBeforeBackup(days);
                }
            } else if (Strings.CI.startsWith(name, "nodeletebefore") || Strings.CI.startsWith(name, "ndeb")) {
                getSnapshotConfiguration().setDeleteBeforeBackup(false);
            } else if (StringUtils.lowerCase(name).matches("(dele|delete)_after_[0-9]+(min|sec)")) {
                int multiply = 1;

                String s = Strings.CI.removeStart(Strings.CI.removeStart(name, "dele_after_"), "delete_after_");
                if (Strings.CI.endsWith(s, "min")) {
                    multiply = 60;
                }
                s = Strings.CI.removeEnd(Strings.CI.removeEnd(s, "min"), "sec");

                assert StringUtils.isNotBlank(s);

                int seconds = 0;
                try {
                    seconds = Integer.decode(s);
                } catch (NumberFormatException ignore) {
                    // Ignore this exception
                }

                getSnapshotConfiguration().setDeleteSnapshot(seconds <= 0);
                getSnapshotConfiguration().setDeleteSnapshotAfterSeconds(seconds <= 0 ? -1 : seconds * multiply);

                addIfNotPresent(actions, "snapshotTimerStart");
            } else if (Strings.CI.startsWith(name, "dele") || Strings.CI.equals(name, "delsnap")) {
                getSnapshotConfiguration().setDeleteSnapshot(true);
                addIfNotPresent(actions, "delsnap");
            } else if (Strings.CI.startsWith(name, "node")) {
                getSnapshotConfiguration().setDeleteSnapshot(false);
            } else if (Strings.CI.equals(name, "list")) {
                addIfNotPresent(actions, "snapshotList");
            } else {
                throw new ExecutionException(
                        "Invalid value '" + name
                                + "' for snapshot configuration parameter ('-a snap=...'): Use values '<crea(te)|nocr(eate)|alld(elete)|noal(ldelete)|dele(te)|node(lete)|deletebefore|node(letebefore)>'.",
                        true);
            }

        }
    }

    /**
     * Parses the text after the first '='. 'alld=7' gives 7, 'alld' or 'alld=x' gives -1, and
     * 'alld=010' gives 8 because Integer.decode reads octal.
     */
    private int getNumberOfDaysFromOption(final String option) {
        if (!StringUtils.isBlank(option) && Strings.CS.contains(option, "=")) {
            int days = -1;
            try {
                days = Integer.decode(StringUtils.substringAfter(option, "="));
            } catch (NumberFormatException ignore) {
                // Ignore this exception
            }

            return days;
        }

        return -1;
    }

    private void analyseSnapshotDeleteParameter() throws Exception {
        final String snapDelete = MapUtils.getString(namedParameter, "snapdelete");
        if (StringUtils.isBlank(snapDelete)) {
            return;
        }

        // Only digits reach parseUnsignedInt. A value from 2147483648 up to 4294967295 becomes a
        // negative int, for example 4294967295 gives -1, so no step is added; larger values throw
        // and are ignored.
        if (snapDelete.matches("[0-9]*")) {
            try {
                getSnapshotConfiguration().setDeleteAllSnapshotsByDaysBeforeBackup(Integer.parseUnsignedInt(snapDelete));
                if (getSnapshotConfiguration().getDeleteAllSnapshotsByDaysBeforeBackup() >= 0) {
                    addIfNotPresent(actions, "snapshotDeleteBefore");
                }
            } catch (NumberFormatException ignore) {
                // Ignore this exception
            }
        }
    }

    /**
     * Replaces every occurrence of name inside the last entry, keeping any suffix; name 'crea'
     * turns 'crea=1' into 'snap=1'.
     */
    private void replaceLastAction(final List<String> actions, final String name, final String newName) {
        if (CollectionUtils.isEmpty(actions) || StringUtils.isBlank(name) || StringUtils.isBlank(newName)) {
            return;
        }

        String a = actions.get(actions.size() - 1);
        a = Strings.CS.replace(a, name, newName);
        actions.set(actions.size() - 1, a);
    }

    /**
     * Searches from the end for 'before' or 'before=...' and inserts at that position only when a
     * non-blank entry precedes it that is not already name. [alld, backup] plus 'snap' gives
     * [alld, snap, backup], while [backup] alone gets nothing inserted here.
     */
    private void insertActionBefore(final List<String> actions, final String before, final String name) {
        if (CollectionUtils.isEmpty(actions) || StringUtils.isBlank(before) || StringUtils.isBlank(name)) {
            return;
        }

        for (int i = actions.size() - 1; i >= 0; i--) {
            String a = actions.get(i);
            if (Strings.CS.equals(a, before) || Strings.CS.startsWith(a, before + "=")) {
                final String b = i > 0 ? actions.get(i - 1) : null;
                if (StringUtils.isNotBlank(b) && !Strings.CS.equals(b, name) && !Strings.CS.startsWith(b, name + "=")) {
                    actions.add(i, name);
                }

                break;
            }
        }
    }

    /**
     * The mirror image of insertActionBefore: the entry is inserted only when a different,
     * non-blank entry follows the match.
     */
    private void insertActionAfter(final List<String> actions, final String after, final String name) {
        if (CollectionUtils.isEmpty(actions) || StringUtils.isBlank(after) || StringUtils.isBlank(name)) {
            return;
        }

        for (int i = actions.size() - 1; i >= 0; i--) {
            String a = actions.get(i);
            if (Strings.CS.equals(a, after) || Strings.CS.startsWith(a, after + "=")) {
                final String b = i + 1 < actions.size() ? actions.get(i + 1) : null;
                if (StringUtils.isNotBlank(b) && !Strings.CS.equals(b, name) && !Strings.CS.startsWith(b, name + "=")) {
                    actions.add(i + 1, name);
                }

                break;
            }
        }
    }

    /**
     * Adds a step once, matched case-insensitively with any '=' suffix. 'snap' is placed before
     * 'backup', 'snaplist' after 'snap', and the timer and delete-before steps before 'backup'
     * only when no 'snap' exists. A step that is still missing is appended at the end, except the
     * timer and delete-before steps when 'snap' is present.
     */
    private void addIfNotPresent(final List<String> actions, final String name) {
        if (isPresent(actions, name)) {
            return;
        }

        if (Strings.CI.equals(name, "snap")) {
            insertActionBefore(actions, "backup", name);
        } else if (Strings.CI.equals(name, "snaplist")) {
            insertActionAfter(actions, "snap", name);
        } else if (Strings.CI.equalsAny(name, "snapshotTimerStart", "snapshotDeleteBefore")) {
            if (!isPresent(actions, "snap")) {
                insertActionBefore(actions, "backup", name);
            }
        }

        if (!isPresent(actions, name)
                && isPresent(actions, "snap")
                && Strings.CI.equalsAny(name, "snapshotTimerStart", "snapshotDeleteBefore")) {
            // these actions are not appended when a snapshot step exists
            return;
        }

        if (!isPresent(actions, name)) {
            actions.add(name);
        }
    }

    /**
     * Case-insensitive; 'name=value' entries count as present, while '[...]' suffixes do not.
     */
    private boolean isPresent(final List<String> actions, final String name) {
        if (CollectionUtils.isEmpty(actions) || StringUtils.isBlank(name)) {
            return false;
        }

        return actions.stream().anyMatch(s -> Strings.CI.equals(s, name) || Strings.CI.startsWith(s, name + "="));
    }

    /**
     * A vsphere backup type sets the vSphere mode and may supply the datacenter and VM name. For
     * add_nfs_store, remove_nfs_store and the disk attach/detach actions set earlier by
     * analyseActions, the backup type instead holds an NFS path, a datastore name or a disk path.
     */
    private void analyseBackupType() throws Exception {
        assert OptionsHandler.getCommand() != null;

        final Command command = OptionsHandler.getCommand();

        if (StringUtils.isNotBlank(command.getBackupType())) {
            if (Strings.CS.startsWithAny(StringUtils.lowerCase(command.getBackupType()), "vsphere+", "vsphere_", "vsphere:")) {
                // The eight characters 'vsphere+' are re-used as written, so the string matched
                // below is the backup type with its prefix case preserved.
                final String prefix = Strings.CI.startsWith(command.getBackupType(), "vsphere+")
                        ? StringUtils.substring(command.getBackupType(), 0, 8)
                        : null;
                final String s = (StringUtils.isNotBlank(prefix) ? prefix : "")
                        + (StringUtils.isNotBlank(prefix) ? Strings.CI.removeStart(command.getBackupType(), prefix) : command.getBackupType());

                final Matcher matcher = BACKUP_TYPE_PATTERN.matcher(s);
                if (matcher.find()) {
                    final String mode = matcher.group(1);
                    if (matcher.groupCount() > 1) {
                        final String datacenter = matcher.group(2);
                        final String vm = matcher.group(3);

                        if (StringUtils.isNotBlank(mode)) {
                            // 'vsphere+cbt:' becomes 'VSPHERE_CBT' and 'vsphere:' becomes
                            // 'VSPHERE', the enum constant names passed to valueOf.
                            final String v = StringUtils.upperCase(Strings.CS.removeEnd(Strings.CS.replace(mode, "+", "_"), ":"));

                            if (Strings.CS.equalsAny(v, "VSPHERE_MAIN", "VSPHERE_VMDK", "VSPHERE_FILE")) {
                                throw new ExecutionException("Unsupported vSphere backup type detected (" + mode + ").", true);
                            }

                            // Image mode is accepted only when the run is not a backup.
                            if (isBackup() && Strings.CS.equalsAny(v, "VSPHERE_IMG")) {
                                throw new ExecutionException("Unsupported vSphere backup type detected (" + mode + ").", true);
                            }

                            final VsphereModeType m = VsphereModeType.valueOf(v);
                            if (m != null) {
                                vsphereMode = m;
                            }

                            // Config mode turns off every snapshot setting, including those set
                            // earlier by the actions and the snap parameter, because this step
                            // runs after them.
                            if (VsphereModeType.VSPHERE_CONFIG.equals(vsphereMode)) {
                                getSnapshotConfiguration().setCreateSnapshot(false);
                                getSnapshotConfiguration().setDeleteSnapshot(false);
                                getSnapshotConfiguration().setDeleteAllSnapshots(false);
                                getSnapshotConfiguration().setDeleteBeforeBackup(false);
                            }
                        }

                        // The datacenter and VM from the backup type override values from the
                        // named parameters.
                        if (StringUtils.isNotBlank(datacenter)) {
                            namedParameter.put("dcName", datacenter);
                        }

                        if (StringUtils.isNotBlank(vm)) {
                            namedParameter.put("vmName", vm);
                        }

                    }

                }

            } else if (getAttachConfiguration().isAddNfsStore()) {
                // 'nfshost:/export' gives host 'nfshost' and path '/export'; zero, one or three
                // parts are rejected.
                final String[] parts = StringUtils.split(command.getBackupType(), ":");
                if (ArrayUtils.getLength(parts) != 2) {
                    throw new ExecutionException("Wrong format for NAS remote path (<remotehost>:<remote path>).");
                }

                getAttachConfiguration().setNasRemoteHost(StringUtils.trim(parts[0]));
                getAttachConfiguration().setNasRemotePath(StringUtils.trim(parts[1]));

                // The first filter is the NAS local path. All filters are cleared, so
                // initializeIncludeParameter, which runs later, sees no includes.
                final String nasLocalPath = CollectionUtils.isNotEmpty(command.getFilter()) ? command.getFilter().get(0) : null;

                command.getFilter().clear();

                if (!StringUtils.isNotBlank(nasLocalPath)) {
                    throw new ExecutionException("NAS local path cannot be empty.");
                }

                getAttachConfiguration().setNasLocalPath(StringUtils.trim(nasLocalPath));
            } else if (getAttachConfiguration().isRemoveNfsStore()) {
                namedParameter.put("dsName", StringUtils.trim(command.getBackupType()));
            } else if (getAttachConfiguration().isAttachVirtualDisk() || getAttachConfiguration().isDetachVirtualDisk()) {
                // The backup type and every filter must be disk paths; the filters are cleared
                // afterwards, so they do not become includes.
                addVirtualDiskPath(StringUtils.trim(command.getBackupType()));

                if (CollectionUtils.isNotEmpty(command.getFilter())) {
                    for (final String candidate : command.getFilter()) {
                        addVirtualDiskPath(candidate);
                    }

                    command.getFilter().clear();
                }
            }

        }
    }

    /**
     * Accepts a name ending in '.vmdk' in any case, or a '[...]' datastore form; anything else
     * throws.
     */
    private void addVirtualDiskPath(final String virtualDiskPath) throws Exception {
        if (StringUtils.isNotBlank(virtualDiskPath)
                && (Strings.CI.endsWith(virtualDiskPath, ".vmdk")
                        || Strings.CS.startsWith(virtualDiskPath, "[") && Strings.CS.endsWith(virtualDiskPath, "]"))) {
            getAttachConfiguration().getVirtualDiskPaths().add(virtualDiskPath);
        } else {
            throw new ExecutionException(
                    "Virtual disk path cannot be empty and has to end with '.vmdk' or has to denote a data store ('[<datastore>]').");
        }
    }

    /**
     * Passwords are decrypted with the key 'r' plus saveset on a RESTORE run, except 'spasswd',
     * which always uses 'b'. When decryption changes a value, the original is kept under
     * '<name>.encrypted'. A CUSTOM restore uses 'b'.
     */
    private void decryptPasswords() throws Exception {
        assert OptionsHandler.getCommand() != null;

        final Command command = OptionsHandler.getCommand();

        for (String paramName : List.of("password", "spasswd", "os_password")) {
            final String action = OperationModeType.RESTORE.equals(operationMode) && !Strings.CS.equals(paramName, "spasswd")
                    ? "r"
                    : "b";

            final String decrypted = decryptPassword(action, command.getSaveset(), namedParameter.get(paramName));
            if (!Strings.CS.equals(namedParameter.get(paramName), decrypted)) {
                namedParameter.put(paramName + ".encrypted", namedParameter.get(paramName));
                namedParameter.put(paramName, decrypted);
            }
        }
    }

    /**
     * Only brace-wrapped values are decrypted: '{abc}' is unwrapped to 'abc' and decrypted with
     * the key of the action letter without '-' plus the saveset, or without a key when either is
     * blank. Values without braces come back unchanged.
     */
    private String decryptPassword(final String action, final String saveset, final String password) {
        if (StringUtils.isBlank(password)) {
            return password;
        }

        String p = password;
        if (Strings.CS.startsWith(p, "{")) {
            p = Strings.CS.removeEnd(Strings.CS.removeStart(p, "{"), "}");
            if (StringUtils.isNotBlank(p)) {
                String d = p;
                if (StringUtils.isBlank(action) || StringUtils.isBlank(saveset)) {
                    d = EncryptUtils.getInstance().decrypt(d);
                } else {
                    d = EncryptUtils.getInstance()
                            .decrypt((Strings.CS.remove(action, "-") + saveset).toCharArray(), d);
                }

                if (Strings.CS.startsWith(d, "??????")
                        && StringUtils.isNotBlank(action) && StringUtils.isNotBlank(saveset)
                        && Boolean.getBoolean("unitTestMode")) {
                    // in unit test mode, retry without the saveset based key
                    d = EncryptUtils.getInstance().decrypt(p);
                }

                p = d;
            }
        }

        if (Strings.CS.startsWith(p, "??????")) {
            // decryption failed, keep the given value
            p = password;
        }

        return p;
    }

    /**
     * Wraps the result in braces so that decryptPassword recognizes it; the key is built as in
     * decryptPassword, and a blank password is returned unchanged.
     */
    private String encryptPassword(final String action, final String saveset, final String password) {
        if (StringUtils.isBlank(password)) {
            return password;
        }

        String data;

        if (!StringUtils.isBlank(action) && !StringUtils.isBlank(saveset)) {
            data = EncryptUtils.getInstance().encrypt((Strings.CS.remove(action, "-") + saveset).toCharArray(), password);
        } else {
            data = EncryptUtils.getInstance().encrypt(password);
        }

        return "{" + data + "}";
    }


}
