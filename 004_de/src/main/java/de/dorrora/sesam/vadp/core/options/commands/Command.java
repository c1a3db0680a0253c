/*
 * Picocli binds the command-line options and positional parameters onto the fields of this class,
 * and the getters expose them. validate(spec) reads those parsed fields, so it only makes sense
 * after parsing. For backup and restore modes it checks that the required arguments are present
 * and throws a ParameterException at the first one that is missing. It then replaces backupType
 * with its URL-decoded form, keeping the raw text in backupTypeEncoded whenever decoding changed
 * it.
 */
package de.dorrora.sesam.vadp.core.options.commands;

import de.dorrora.sesam.common.text.TextEncoder;
import de.dorrora.sesam.vadp.core.options.providers.VersionProvider;
import de.dorrora.sesam.vadp.core.types.LevelType;

import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.Callable;

import lombok.Getter;

import net.sf.oval.constraint.Min;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

import picocli.CommandLine;
import picocli.CommandLine.Model.CommandSpec;
import picocli.CommandLine.ParameterException;

/**
 * A holder for all parsed command line options considered for backup and restore.
 */
@CommandLine.Command(name = "sbc_vadp", customSynopsis = "sbc_vadp (-b | -r | -D | -A=<actions>) [OPTIONS] [<backupType>] [<filter>...]", description = "Execute VMware vSphere virtual machine backups or restores.", descriptionHeading = "%nDescription:%n", optionListHeading = "%nOptions:%n", parameterListHeading = "%nParameters:%n", abbreviateSynopsis = true, showAtFileInUsageHelp = true, usageHelpAutoWidth = true, versionProvider = VersionProvider.class)
public final class Command implements Callable<Void> {

    /**
     * MessageFormat pattern whose {0} is filled with the option text. For example, "-C <client
     * interface>" gives "Missing required argument: -C <client interface>."
     */
    private static final String MISSING_REQUIRED_ARGUMENT = "Missing required argument: {0}.";

    @CommandLine.Option(names = { "-h", "--help" }, usageHelp = true, description = "Show this help message and exit.")
    @Getter
    private boolean helpRequested;

    @CommandLine.Option(names = "--version", versionHelp = true, description = "Print version information and exit.")
    @Getter
    private boolean versionRequested;

    /**
     * With multiplicity "1" on this group, picocli requires exactly one occurrence of it. It
     * rejects a command line that gives none of -A, -b, -D or -r, and one that gives several of
     * them.
     */
    @CommandLine.ArgGroup(heading = "%nSelect operation mode:%n", multiplicity = "1")
    @Getter
    private OperationSelectorOption operation;

    /**
     * Repeated -a occurrences accumulate in this list; no split separator is declared on the
     * option.
     */
    @CommandLine.Option(names = { "-a", "--attribute" }, description = "An attribute to be passed in. Attributes can be in a comma separated list or may occur multiple times at the command line.")
    @Getter
    private List<String> attributes;

    @CommandLine.Option(names = { "-C", "--client" }, description = "The sesam server. In example 'https://&lt;server name&gt;:11443'.")
    @Getter
    private String client;

    @CommandLine.Option(names = { "-d", "--device" }, description = "The device to write to or to read from.")
    @Getter
    private String device;

    @CommandLine.Option(names = { "-i", "--info" }, description = "The information string to be passed on to SBC.")
    @Getter
    private String info;

    @CommandLine.Option(names = { "-j", "--job" }, description = "The backup task name (backup mode) or the restore ID (restore mode).")
    @Getter
    private String job;

    @CommandLine.Option(names = { "-J", "--job-event" }, description = "The backup task event.")
    @Getter
    private String jobEvent;

    @CommandLine.Option(names = { "-l", "--level" }, description = "Backup or restore level. Valid values: ${COMPLETION-CANDIDATES}")
    @Getter
    private LevelType level;

    @CommandLine.Option(names = { "-m", "--media-pool" }, description = "The media pool.")
    @Getter
    private String mediapool;

    @CommandLine.Option(names = { "-n", "--nas-local-path" }, description = "The NAS data store local path.")
    @Getter
    private String nasLocalPath;

    @CommandLine.Option(names = { "-o", "--option" }, description = "One or more options to be passed in for backup and restore. The options can be a comma separated list or may occur multiple times at the command line.")
    @Getter
    private List<String> options;

    @CommandLine.Option(names = { "-R", "--relocate" }, description = "Relocate a virtual machine or virtual disk to another data store and/or rename the virtual machine or virtual disk. The relocations can be a comma separated list or may occur multiple times at the command line.")
    @Getter
    private List<String> relocations;

    @CommandLine.Option(names = { "-S", "--storage" }, description = "The storage node to use. In example 'https://&lt;storage node&gt;:11443'.")
    @Getter
    private String storageNode;

    @CommandLine.Option(names = { "-s", "--saveset" }, description = "The saveset to write to or to read from.")
    @Getter
    private String saveset;

    @CommandLine.Option(names = { "-t", "--label" }, description = "The label to write to or to read from.")
    @Getter
    private String label;

    @Min(value = 1, message = "Verbosity should not be less than 1.")
    @CommandLine.Option(names = { "-v", "--verbosity" }, defaultValue = "1", description = "Verbosity. Increase verbosity by choosing a number greater than ${DEFAULT-VALUE}. Defaults to ${DEFAULT-VALUE}.")
    @Getter
    private int verbosity;

    @CommandLine.Option(names = { "-V", "--throughput-interval" }, defaultValue = "-1", description = "The throughput interval.")
    @Getter
    private int throughputInterval;

    @CommandLine.Option(names = { "-x", "--exclude" }, description = "One or more virtual disks to exclude from backup or restore. The excludes can be a comma separated list or may occur multiple times at the command line.")
    @Getter
    private List<String> excludes;

    @CommandLine.Option(names = { "-X", "--exclude-file" }, description = "One or more files containing the virtual disks to exclude from backup or restore. The virtual disks to exclude are read one per line from the exclude file. The exclude files can be a comma separated list or may occur multiple times at the command line.")
    @Getter
    private List<String> excludeFiles;

    /**
     * Arity 0..1 makes this positional optional at parse time; its presence is enforced only for
     * backup and restore in validateBackupRestore.
     */
    @CommandLine.Parameters(index = "0", description = "The backup type (i.e. vsphere+cbt://). In backup mode, the backup type also denotes the virtual machine to backup (i.e. vsphere+cbt://<dc>/<vm>)", arity = "0..1")
    @Getter
    private String backupType;

    /**
     * Picocli does not bind this field. validate sets it to the undecoded backup type only when
     * decoding produced a different, non-blank string; otherwise it stays null.
     */
    @Getter
    private String backupTypeEncoded;

    /**
     * Index 1..* gathers every positional argument after the backup type, in the order given.
     */
    @CommandLine.Parameters(index = "1..*", description = "The virtual disk include filter, in case only a subset of the configured virtual disks are backed up or restored.")
    @Getter
    private List<String> filter;

    @Override
    public Void call() throws Exception {
        // Invoking the command object does no work here and yields null.
        return null;
    }

    public void validate(final CommandSpec spec) throws ParameterException {
        // A missing spec or operation group makes validation a silent no-op rather than an error.
        if (spec == null || operation == null) {
            return;
        }
        // Only backup and restore require the connection and job arguments; -A and -D skip these
        // checks entirely.
        if (operation.isBackup() || operation.isRestore()) {
            validateBackupRestore(spec);
        }
        // Decoding runs after the required-argument checks, so the blank check on backupType sees
        // the raw value.
        if (StringUtils.isNotBlank(backupType)) {
            String v = TextEncoder.urlDecode(backupType);
            // The swap happens only when decoding changed the text and left it non-blank. An
            // already plain value keeps backupTypeEncoded null, and a value that decodes to blank
            // is kept undecoded.
            if (StringUtils.isNotBlank(v) && !Strings.CS.equals(backupType, v)) {
                backupTypeEncoded = backupType;
                backupType = v;
            }
        }
    }

    /**
     * The checks run in a fixed order, and each failure throws, so only the first missing argument
     * is reported. With both -C and -i absent, for example, the user sees only the -C error.
     */
    private void validateBackupRestore(final CommandSpec spec) throws ParameterException {
        assert spec != null;
        if (StringUtils.isBlank(client)) {
            fail(spec, MISSING_REQUIRED_ARGUMENT, "-C <client interface>");
        }
        // A device is not needed when a media pool or job event is given; all three must be blank
        // for this error to fire.
        if (StringUtils.isBlank(device) && StringUtils.isBlank(mediapool) && StringUtils.isBlank(jobEvent)) {
            fail(spec, MISSING_REQUIRED_ARGUMENT, "-d <drive>");
        }
        if (StringUtils.isBlank(info)) {
            fail(spec, MISSING_REQUIRED_ARGUMENT, "-i <info>");
        }
        if (StringUtils.isBlank(job)) {
            fail(spec, MISSING_REQUIRED_ARGUMENT, "-j <job>");
        }
        // level is null whenever -l was not supplied, since the enum field has no default value.
        if (level == null) {
            fail(spec, MISSING_REQUIRED_ARGUMENT, "-l <level>");
        }
        if (StringUtils.isBlank(storageNode)) {
            fail(spec, MISSING_REQUIRED_ARGUMENT, "-S <server interface>");
        }
        if (StringUtils.isBlank(saveset)) {
            fail(spec, MISSING_REQUIRED_ARGUMENT, "-s <saveset>");
        }
        // The label follows the same rule as the device: a media pool or job event excuses its
        // absence.
        if (StringUtils.isBlank(label) && StringUtils.isBlank(mediapool) && StringUtils.isBlank(jobEvent)) {
            fail(spec, MISSING_REQUIRED_ARGUMENT, "-t <label>");
        }
        if (StringUtils.isBlank(backupType)) {
            fail(spec, MISSING_REQUIRED_ARGUMENT, "<backup type>");
        }
    }

    /**
     * The message is trimmed, formatted with params, and prefixed with "Error: ". Passing
     * spec.commandLine() ties the exception to this command so picocli reports it against it.
     */
    private void fail(final CommandSpec spec, final String msg, final Object... params) throws ParameterException {
        assert spec != null;
        assert StringUtils.isNotBlank(msg);
        throw new ParameterException(spec.commandLine(), "Error: " + MessageFormat.format(StringUtils.trim(msg), params));
    }
}
