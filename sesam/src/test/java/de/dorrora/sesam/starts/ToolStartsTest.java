/*
 * Runs two older command-line programs in their own JVM through Start.run. Help is pointed at a
 * small jar built here from three compiled classes, and its listing is checked. GlbvReader is
 * asked for gv_rw_prot, and its echo and the returned path are checked.
 */
package de.dorrora.sesam.starts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;

/**
 * Small starts of the older parts: gui.Help lists the starts of a jar with their descriptions,
 * gui.server.GlbvReader reads a sesam global variable through sm_glbv (stubs/bin stand-in).
 */
class ToolStartsTest {

    @Test
    void helpListsTheStartsOfAJar() throws Exception {
        // The jar holds three classes copied from target/classes, and Help finds it through the
        // system property sesam.gui.jar.
        Path jar = Files.createTempFile("sm_rmigui", ".jar");
        try (JarOutputStream j = new JarOutputStream(Files.newOutputStream(jar))) {
            for (String c : Arrays.asList("de/dorrora/sesam/gui/Help.class", "de/dorrora/sesam/gui/server/GlbvReader.class",
                    "de/dorrora/sesam/gui/tools/MainRetriever.class")) {
                j.putNextEntry(new JarEntry(c));
                // Files.copy writes the class bytes into the current entry; closeEntry must follow
                // before the next entry starts.
                Files.copy(Start.target().resolve("classes").resolve(c), j);
                j.closeEntry();
            }
        }
        Start.Run r = Start.run(Arrays.asList("-Dsesam.gui.jar=" + jar), "de.dorrora.sesam.gui.Help");
        // The jar is deleted before the asserts, so a failing check does not leave it behind.
        Files.delete(jar);
        assertEquals(0, r.rc, r.toString());
        assertTrue(r.out.contains("de.dorrora.sesam.gui.Help - Lists all standalone executable sesam classes"), r.toString());
        assertTrue(r.out.contains("de.dorrora.sesam.gui.server.GlbvReader - "), r.toString());
        // MainRetriever is in the jar but must not appear in the listing.
        assertTrue(!r.out.contains("MainRetriever - "), r.toString());
    }

    @Test
    void glbvReaderReadsAGlobalVariable() throws Exception {
        Start.Run r = Start.run("de.dorrora.sesam.gui.server.GlbvReader", "gv_rw_prot");
        assertEquals(0, r.rc, r.toString());
        // The output must echo the parameter and name a path ending in /var/prot/.
        assertTrue(r.out.contains("Input : param='gv_rw_prot'") && r.out.contains("/var/prot/'"), r.toString());
    }
}
