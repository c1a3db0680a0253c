/*
 * Runs the command line in this JVM through Cli with no port set, except for one case that needs a
 * process of its own, and checks each exit code together with what was printed to standard output
 * and standard error.
 */
package de.dorrora.sesam.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dorrora.sesam.starts.Start.Run;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The command line without a server: help, the code's own errors and exit codes, command files.
 */
class CliMainImplTest {

    /**
     * No base arguments, so no call names a port.
     */
    private final Cli cli = new Cli();

    @Test
    void helpAndObjectHelp() {
        Run main = cli.run("-h");
        assertEquals(0, main.rc, main.toString());
        // The main help must name the program and the --server option, and must list the objects,
        // each one after a tab.
        assertTrue(main.out.contains("sm_cmd") && main.out.contains("--server") && main.out.contains("\tlocation"), main.out);
        assertEquals(main.out, cli.run().out, "no arguments print the same help as -h");

        Run location = cli.run("help", "location");
        assertEquals(0, location.rc, location.toString());
        assertTrue(location.out.contains("sm_cmd add location"), location.out);
        // the option, marked required, with its description (a message text, or its key) and the old name
        assertTrue(location.out.matches("(?s).*-L \\[param\\]   \\* \\S[^\\n]* \\(old: -n\\).*"), location.out);
    }

    @Test
    void ownErrorsAndExitCodes() throws Exception {
        // An unknown action given on the command line exits with 2. Inside a command file the same
        // kind of line ends with 1, as the commandFile case shows.
        Run action = cli.run("foo", "client");
        assertEquals(2, action.rc, action.toString());
        assertTrue(action.err.startsWith("STATUS=ERROR MSG=\"CLI: "), action.err);

        // The code itself detects the missing option and exits with 2, and the error names the
        // option both by its flag and by its field.
        Run missing = cli.run("add", "client", "c1");
        assertEquals(2, missing.rc, missing.toString());
        assertTrue(missing.err.contains("required parameter -o (operSystem) is missing"), missing.err);

        Run option = cli.run("-x");
        assertEquals(0, option.rc, "an unknown option prints the error, then the help");
        assertTrue(option.err.startsWith("STATUS=ERROR"), option.err);

        // an unknown object ends the program (System.exit 2): run as its users start it
        Run object = cli.process("list", "nosuchobject");
        assertEquals(2, object.rc, object.toString());
        assertTrue(object.err.startsWith("STATUS=ERROR MSG=\"CLI: "), object.err);
    }

    @Test
    void commandFile(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("commands.txt");
        // The lines run in order. The comment line is skipped, and sleep 0 and help location
        // succeed. "-add client c1" fails, but its leading '-' lets the file go on. "add client
        // c2" fails without one, so "help client" never runs.
        Files.write(file, String.join("\n", "# a comment", "sleep 0", "-add client c1", "help location",
                "add client c2", "help client").getBytes(StandardCharsets.UTF_8));
        Run run = cli.run("-f", file.toString());
        assertEquals(2, run.rc, "the first failing line without '-' ends the file with its code: " + run);
        assertTrue(run.out.contains("sm_cmd add client c1") && run.out.contains("sm_cmd help location")
                && run.out.contains("sm_cmd add location"), run.out);
        assertFalse(run.out.contains("sm_cmd help client"), run.out);
        // The split counts the pieces between matches: one missing -o error from c1 and one from
        // c2 give three pieces, which is a count of 2.
        assertEquals(2, run.err.split("required parameter -o").length - 1, run.err);

        Files.write(file, "foo bar\n".getBytes(StandardCharsets.UTF_8));
        // A file whose only line is an unknown action ends with 1.
        Run bad = cli.run("-f", file.toString());
        assertEquals(1, bad.rc, bad.toString());

        Run none = cli.run("-f", dir.resolve("none.txt").toString());
        assertEquals(1, none.rc, none.toString());
        assertTrue(none.err.contains("not found"), none.err);
    }
}
