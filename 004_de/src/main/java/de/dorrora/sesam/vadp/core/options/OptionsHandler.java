package de.dorrora.sesam.vadp.core.options;

import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.vadp.core.options.commands.Command;
import de.dorrora.sesam.vadp.core.options.providers.ExecutionStrategy;
import de.dorrora.sesam.vadp.core.options.providers.VersionProvider;

import lombok.Getter;
import lombok.experimental.UtilityClass;

import org.apache.commons.lang3.ArrayUtils;

import picocli.CommandLine;

/**
 * Utility class parsing and holding the instances of {@link Command}, {@link CommandLine} and the original passed in arguments.
 */
@UtilityClass
public class OptionsHandler {
    /**
     * Command line instance
     */
    @Getter
    private static CommandLine commandLine;

    /**
     * Generic instance holding all parsed command line options
     */
    @Getter
    private static Command command;

    /**
     * Original passed in command line parameters
     */
    @Getter
    private static String[] originalArgs;

    /**
     * Picocli based argument parsing and execution. Shows the usage help if no arguments are passed in.
     *
     * @return exit code
     * @throws CommandLine.ParameterException in case of any malformed parts of command line options passed in
     */
    public static int parse(final String[] args) throws CommandLine.ParameterException {
        originalArgs = args;
        command = new Command();
        assert command != null;
        // A repeated single-value option keeps its last value, and unknown arguments do not make
        // parsing fail.
        commandLine = new CommandLine(command)
                .setCaseInsensitiveEnumValuesAllowed(true)
                .setExecutionStrategy(new ExecutionStrategy())
                .setOverwrittenOptionsAllowed(true)
                .setUnmatchedArgumentsAllowed(true);
        assert commandLine != null;
        // Null or empty arguments run as "-h", so the usage help is printed instead of an error
        // about the missing operation mode.
        return commandLine.execute(ArrayUtils.isNotEmpty(args) ? args : new String[] {"-h"});
    }

    public static boolean isExplicitVerbosity() {
        if (ArrayUtils.isEmpty(originalArgs))
            return false;
        // Only exact tokens count; a joined form such as "--verbosity=2" or "-v3" is not detected.
        return ArrayUtils.containsAny(originalArgs, "-v", "--verbosity");
    }

    public static void printUsage() {
        // A failure while reading the version is ignored so that the usage text is still printed.
        try {
            System.out.println(Joiner.on("\n").join(new VersionProvider().getVersion()));
        } catch (Exception e) {
        }
        CommandLine.usage(new Command(), System.out);
    }
}
