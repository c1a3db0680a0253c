/*
 * Plugs into picocli as the execution strategy: the parsed command's user object is checked first,
 * and execution passes to picocli's RunLast strategy only if that check passes. Checking has two
 * stages: declarative constraints evaluated by an OVal Validator, then the command's own validate
 * method. A failure in either stage surfaces as a ParameterException, so picocli reports it as a
 * usage error.
 */
package de.dorrora.sesam.vadp.core.options.providers;

import de.dorrora.sesam.vadp.core.options.commands.Command;

import java.util.List;

import net.sf.oval.ConstraintViolation;
import net.sf.oval.Validator;

import org.apache.commons.collections4.CollectionUtils;

import picocli.CommandLine;

public class ExecutionStrategy implements CommandLine.IExecutionStrategy {

    @Override
    public int execute(final CommandLine.ParseResult parseResult) throws CommandLine.ExecutionException,
            CommandLine.ParameterException {
        assert parseResult != null;
        // Runs first so that a failing check throws before any command code executes.
        validate(parseResult);
        return new CommandLine.RunLast().execute(parseResult);
    }

    private void validate(final CommandLine.ParseResult parseResult) throws CommandLine.ParameterException {
        assert parseResult != null;
        CommandLine.Model.CommandSpec spec = parseResult.commandSpec();
        // Only user objects implementing Command are checked; any other object, or a null spec,
        // goes straight to execution.
        if (spec != null && spec.userObject() instanceof Command) {
            Validator validator = new Validator();
            List<ConstraintViolation> violations = validator.validate(spec.userObject());
            // Each message gets an "Error: " prefix with no separator, so violations A and B give
            // "Error: AError: B". The command's own validate runs only when there are no
            // violations, and is skipped when the vadp.skip.validation system property is true or
            // when usage or version help was requested, so help still prints for invalid input.
            if (CollectionUtils.isNotEmpty(violations)) {
                StringBuilder errorMsg = new StringBuilder();
                for (ConstraintViolation violation : violations) {
                    errorMsg.append("Error: ").append(violation.getMessage());
                }
                throw new CommandLine.ParameterException(spec.commandLine(), errorMsg.toString());
            } else if (!Boolean.TRUE.equals(Boolean.getBoolean("vadp.skip.validation"))
                    && !spec.commandLine().isUsageHelpRequested() && !spec.commandLine().isVersionHelpRequested()) {
                // Execute custom validation of command
                ((Command) spec.userObject()).validate(spec);
            }
        }
    }
}
