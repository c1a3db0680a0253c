package de.dorrora.sesam.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The server's runs of the sesam commands (server.impl.RemoteExec). */
class SystemCommandExecutorTest {

    /** A command that echoes more input than a pipe holds returns with all of it, and one past its timeout is stopped. */
    @Test
    void runsWithLargeInputAndTimeout() {
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> {
            String input = "x".repeat(1 << 20);
            SystemCommandExecutor cat = new SystemCommandExecutor(List.of("cat"));
            assertEquals(0, cat.executeCommand(input));
            assertEquals(input.length(), cat.getStandardOutputFromCommand().trim().length());
            assertEquals(-99, new SystemCommandExecutor(List.of("sleep", "30")).executeCommand(null, 1));
        });
    }
}
