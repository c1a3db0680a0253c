package de.dorrora.sesam.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import de.dorrora.sesam.cli.client.output.OutputHandler;
import de.dorrora.sesam.cli.converter.CliOutputBooleanConverter;
import de.dorrora.sesam.cli.converter.CliOutputPasswordConverter;
import de.dorrora.sesam.cli.converter.CliOutputReduceLengthConverter;
import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.util.SqlUtil;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.cli.CliResultEntity;
import de.dorrora.sesam.rest.json.JsonResult;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Rules of the command line's exports (SqlUtil) and output columns (cli.converter). */
class CliRulesTest {

    /** The id fills the placeholder: numeric ids bare and only if numeric, text quoted with its quotes doubled. */
    @Test
    void fillsTheExportStatement() {
        assertEquals("select * from clients where id = 12", SqlUtil.select(Clients.class, "select * from clients where id = {#id}", "12"));
        assertNull(SqlUtil.select(Clients.class, "select * from clients where id = {#id}", "x"));
        assertEquals("select * from tasks where name = 'o''b$1'", SqlUtil.select(Tasks.class, "select * from tasks where name = {#name}", "o'b$1"));
        assertNull(SqlUtil.select(Tasks.class, "select * from tasks", "t1"));
        // without an id the export lists all rows
        assertEquals("select * from tasks", SqlUtil.select("select * from tasks where name = {#name}"));
    }

    /** Texts longer than 50 are cut with "...", passwords print as five stars, booleans as 1 or 0, null as NULL. */
    @Test
    void convertsOutputColumns() {
        CliOutputReduceLengthConverter reduce = new CliOutputReduceLengthConverter();
        assertEquals("x".repeat(50) + "...", reduce.toString("x".repeat(60), null));
        String padded = "x".repeat(45) + " ".repeat(10);
        assertEquals(padded, reduce.toString(padded, null));
        assertEquals("NULL", reduce.toString(null, null));
        assertEquals("*****", new CliOutputPasswordConverter().toString("secret", null));
        assertEquals("NULL", new CliOutputPasswordConverter().toString(null, null));
        assertEquals("1", new CliOutputBooleanConverter().toString(Boolean.TRUE, null));
        assertEquals("", new CliOutputBooleanConverter().toString("true", null));
    }

    /** A plain text result goes into the output file as it is; a base64 one (a PDF report) is decoded. */
    @Test
    void writesTheOutputFile(@TempDir Path dir) throws Exception {
        for (String[] c : new String[][] { { "Hello World 42", "Hello World 42" }, { "JVBERi0=", "%PDF-" } }) {
            CliResultEntity entity = new CliResultEntity();
            entity.setOutputFileName(dir.resolve("out").toString());
            entity.setResults(c[0]);
            JsonResult result = new JsonResult();
            result.result = JsonUtil.writeString(entity);
            assertEquals(0, OutputHandler.handle(new CliRequestExecutorClient(), result, null, System.out, System.err));
            assertEquals(c[1], Files.readString(dir.resolve("out")));
        }
    }
}
