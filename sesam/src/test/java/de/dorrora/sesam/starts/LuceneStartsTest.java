package de.dorrora.sesam.starts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.dorrora.sesam.gui.server.RemoteLucene;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/**
 * The file index over the .lis listing files: gui.server.LuceneUI works on the index of sm.ini's
 * gv_rw_index over the lis files in gv_rw_lis (conf/sm.ini, conf/home-setup.sh).
 */
class LuceneStartsTest {

    private static final String LUCENE_UI = "de.dorrora.sesam.gui.server.LuceneUI";

    /** The value of an sm.ini [PATHES] entry (the sm.ini that /etc/sesam2000.ini names). */
    static Path gv(String name) throws Exception {
        Path ini = null;
        for (String l : Files.readAllLines(Paths.get("/etc/sesam2000.ini"))) {
            if (l.startsWith("SM_INI=")) {
                ini = Paths.get(l.substring(7).trim());
            }
        }
        for (String l : Files.readAllLines(ini)) {
            if (l.startsWith(name + "=")) {
                return Paths.get(l.substring(name.length() + 1).trim());
            }
        }
        throw new IllegalStateException(name + " not in " + ini);
    }

    /** A lis file: a header line, then one quoted file name a line with type, dates, segment and positions. */
    static Path lisFile(String name) throws Exception {
        Path dir = gv("gv_rw_lis");
        Files.createDirectories(dir);
        Path lis = dir.resolve(name);
        Files.write(lis, ("S1 listing\n"
                + "\"/etc/hosts\" f 2008-09-10 15:06:26 2008-09-11 12:55:15 1 1043456 1044480\n"
                + "\"/etc/\" d 2008-09-10 15:06:26 2008-09-11 12:55:15 1\n").getBytes(StandardCharsets.UTF_8));
        return lis;
    }

    @Test
    void luceneUi() throws Exception {
        String name = "lucene" + Long.toString(System.nanoTime() % 100000000L, 36) + ".lis";
        Path lis = lisFile(name);
        Path other = lisFile("o" + name);
        try {
            Start.Run r = Start.run(LUCENE_UI, "create_index", "1");
            assertEquals(0, r.rc, r.toString());
            assertTrue(r.out.contains("STATUS=OK MSG=\"create_index succeed; Index generation done\""), r.toString());
            r = Start.run(LUCENE_UI, "add_file", name);
            assertTrue(r.out.contains("STATUS=OK MSG=\"add_file succeed; Index update done; Parsed files: 1\""), r.toString());
            // a plain term searches the file names
            assertEquals(1, new RemoteLucene().getQueryResult("hosts").length);
            // update_index adds the lis files that are not in the index yet
            r = Start.run(LUCENE_UI, "update_index");
            assertEquals(0, r.rc, r.toString());
            // one segment: the file added first holds the first document numbers
            assertEquals(0, Start.run(LUCENE_UI, "optimize_index").rc);
            r = Start.run(LUCENE_UI, "list_index");
            assertTrue(r.out.contains(lis.toString()) && r.out.contains(other.toString()), r.toString());
            // a removed file leaves the list, the files indexed after it stay
            r = Start.run(LUCENE_UI, "remove_file", name);
            assertEquals(0, r.rc, r.toString());
            r = Start.run(LUCENE_UI, "list_index");
            assertTrue(!r.out.contains(lis.toString()) && r.out.contains(other.toString()), r.toString());
            r = Start.run(LUCENE_UI, "check_index");
            assertTrue(r.out.contains("STATUS=OK MSG=\"check_index succeed; Lucene index exists.\""), r.toString());
            r = Start.run(LUCENE_UI, "remove_index", "1");
            assertEquals(0, r.rc, r.toString());
            assertEquals(1, Start.run(LUCENE_UI, "no_such_action").rc);
        } finally {
            Files.deleteIfExists(lis);
            Files.deleteIfExists(other);
        }
    }
}
