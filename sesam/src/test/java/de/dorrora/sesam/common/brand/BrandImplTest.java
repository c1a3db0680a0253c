/*
 * Checks that BrandImpl's main prints build strings built from the git properties on the
 * classpath, by pointing System.out at an in-memory buffer while main runs.
 */
package de.dorrora.sesam.common.brand;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Properties;

import org.junit.jupiter.api.Test;

public class BrandImplTest {

    /** Prints the build strings read from META-INF/sesam_build_version.properties. */
    @Test
    void printsBuildStringsFromTheVersionProperties() throws Exception {
        Properties versions = new Properties();
        // If the resource is absent the stream is null and load throws, so the test errors instead
        // of asserting.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("META-INF/sesam_build_version.properties")) {
            versions.load(in);
        }
        String out = captureOut(() -> BrandImpl.main(new String[0]));
        String abbrev = versions.getProperty("git.commit.id.abbrev");
        // Slashes in the commit time become dashes to match the date as the printed lines show it.
        String date = versions.getProperty("git.commit.time").replace('/', '-');
        // Passing the captured output as the message shows it when an assertion fails.
        assertTrue(out.contains("Build: V5.2 Build 6 R " + abbrev + " " + date + " " + versions.getProperty("git.commit.id")), out);
        assertTrue(out.contains("Build Web Client: V5.2 Build 6 R " + date), out);
        assertTrue(out.contains("Build Web Restore Assistant: "), out);
    }

    public static String captureOut(Runnable run) {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            run.run();
        } finally {
            // Restoring in finally keeps later tests printing to the real console even if main
            // throws.
            System.setOut(old);
        }
        return buf.toString();
    }
}
