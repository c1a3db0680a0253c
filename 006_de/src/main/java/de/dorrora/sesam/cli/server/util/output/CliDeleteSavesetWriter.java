/*
 * Formats the CLI text for saveset deletion. It builds a four-column table of saveset, media pool,
 * FDI type and end of life, the listing shown before deleting, and the one-line status printed
 * afterwards. printDependencies chooses between the plain listing and a list of locked backups.
 * printDeleteResults reports the outcome as STATUS=... MSG="...". All output is appended to a
 * StringBuilder the caller owns.
 */
package de.dorrora.sesam.cli.server.util.output;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.ResultLbls;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.v2.savesets.dto.DeleteSavesetDto;
import de.dorrora.sesam.restapi.v2.savesets.dto.SavesetResultDto;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class CliDeleteSavesetWriter {

    /**
     * Column widths in characters. Every cell is left-aligned with %-Ns, which pads shorter values
     * but never cuts longer ones, so a long name pushes the later columns to the right.
     */
    private final int savesetColumnWidth = 40;
    private final int mediaPoolColumnWidth = 16;
    private final int fdiTypeColumnWidth = 10;
    private final int eolColumnWidth = 20;

    public String getTableHeadersAsString() {
        StringBuilder out = new StringBuilder();
        out.append(String.format("%-" + savesetColumnWidth + "s ", I18n.get("Column.SavesetId")));
        out.append(String.format("%-" + mediaPoolColumnWidth + "s ", I18n.get("Column.MediaPool")));
        out.append(String.format("%-" + fdiTypeColumnWidth + "s ", I18n.get("Column.FdiType")));
        out.append(String.format("%-" + eolColumnWidth + "s ", I18n.get("Column.Eol")));
        out.append("\n");
        // The rule line uses width minus one dashes for the first three columns, each padded to
        // full width and followed by a space, and full-width dashes for the last. For example, 39
        // dashes are followed by two spaces under the saveset title. Unlike the title line, it has
        // no trailing space.
        out.append(String.format("%-" + savesetColumnWidth + "s %-" + mediaPoolColumnWidth + "s %-" + fdiTypeColumnWidth + "s %-" + eolColumnWidth + "s", "-".repeat(savesetColumnWidth - 1),
                "-".repeat(mediaPoolColumnWidth - 1), "-".repeat(fdiTypeColumnWidth - 1), "-".repeat(eolColumnWidth)));
        out.append("\n");
        return out.toString();
    }

    public void printHeaders(final StringBuilder out) {
        out.append(getTableHeadersAsString());
    }

    /**
     * One row per label, using the same widths as the header; a null field prints as "null".
     */
    public void printResultLbls(final List<ResultLbls> resultLbls, final StringBuilder out) {
        resultLbls.forEach(lbl -> {
            out.append(String.format("%-" + savesetColumnWidth + "s ", lbl.getName()));
            out.append(String.format("%-" + mediaPoolColumnWidth + "s ", lbl.getPool()));
            out.append(String.format("%-" + fdiTypeColumnWidth + "s ", lbl.getFdiType()));
            out.append(String.format("%-" + eolColumnWidth + "s ", lbl.getEol()));
            out.append("\n");
        });
    }

    public void printResults(final List<Results> results, final StringBuilder out) {
        results.forEach(result -> {
            out.append(String.format("%-" + savesetColumnWidth + "s ", result.getName()));
            out.append(String.format("%-" + mediaPoolColumnWidth + "s ", result.getMediaPool()));
            out.append(String.format("%-" + fdiTypeColumnWidth + "s ", result.getFdiType()));
            out.append(String.format("%-" + eolColumnWidth + "s ", result.getEol()));
            out.append("\n");
        });
    }

    /**
     * Returns the rows only, without a header or message.
     */
    public String getLockedResultsTable(final List<Results> results) {
        StringBuilder out = new StringBuilder();
        printResults(results, out);
        return out.toString();
    }

    public void printLockedBackupsMessage(final StringBuilder out) {
        out.append(I18n.get("EolUtils.Message.LockedBackups"));
        out.append("\n");
        out.append(I18n.get("EolUtils.Message.FollowingBackupsAreLocked"));
        out.append("\n");
        out.append("\n");
    }

    /**
     * The three lists start empty and are filled by fillSavesetListsToShow from resultDtos and
     * deleteChain. With no locked backups it prints the warning, the header, the label rows and
     * the result rows. Otherwise it prints only the locked message, the header and the locked
     * rows.
     */
    public void printDependencies(final JsonResult response, final List<SavesetResultDto> resultDtos, final StringBuilder out, final boolean deleteChain) {

        List<ResultLbls> allResultLbls = new ArrayList<>();
        List<Results> allResults = new ArrayList<>();
        List<Results> allLockedBackups = new ArrayList<>();
        SavesetResultDto.fillSavesetListsToShow(resultDtos, allResultLbls, allResults, allLockedBackups, deleteChain);
        if (CollectionUtils.isEmpty(allLockedBackups)) {
            printInfoMessage(out);
            printHeaders(out);
            printResultLbls(allResultLbls, out);
            printResults(allResults, out);
        } else {
            printLockedBackupsMessage(out);
            printHeaders(out);
            printResults(allLockedBackups, out);
        }
    }

    public void printDeleteResults(final JsonResult response, final List<String> notDeletedSavesets, final DeleteSavesetDto deleteDto, final StringBuilder out) {
        // deleteDto must not be null, because it is read below.
        assert deleteDto != null;
        // number of deleted savesets: savesets to delete minus not deleted savesets
        int numOfDeletedSavesets = 0;

        // Deleted count is the number requested minus the number not deleted; for example, 5
        // requested and 2 failed gives 3. It stays 0 when nothing was requested.
        if (!CollectionUtils.isEmpty(deleteDto.getSavesets())) {
            numOfDeletedSavesets = deleteDto.getSavesets()
                                            .size() - (CollectionUtils.isEmpty(notDeletedSavesets) ? 0 : notDeletedSavesets.size());
        }

        // A REST error replaces the whole success message with the error text, and the count is
        // not shown.
        if (response.restError != null) {
            out.append("STATUS=ERROR MSG=\"");
            out.append(response.restError.getMessage());
            out.append("\"");
        } else {
            out.append("STATUS=SUCCESS MSG=\"");
            out.append(numOfDeletedSavesets);
            out.append(" saveset");
            // Plural only above one, so 3 gives "3 savesets have" while 0 or 1 gives "saveset
            // has".
            if (numOfDeletedSavesets > 1) {
                out.append("s have");
            } else {
                out.append(" has");
            }
            out.append(" been deleted.");

            // Names that failed follow, joined by commas, for example " 2 have not been deleted:
            // a,b".
            if (CollectionUtils.isNotEmpty(notDeletedSavesets)) {
                out.append(" ")
                   .append(notDeletedSavesets.size());
                if (notDeletedSavesets.size() == 1) {
                    out.append(" has");
                } else {
                    out.append(" have");
                }
                out.append(" not been deleted: ");
                out.append(StringUtils.join(notDeletedSavesets, ","));
            }
            out.append("\"");
        }
    }

    /**
     * Prints the deletion warning, then a blank line before the table.
     */
    private void printInfoMessage(final StringBuilder out) {
        out.append(I18n.get("Cli.BackupParams.DeleteBackup.Warning"));
        out.append("\n");
        out.append("\n");
    }
}
