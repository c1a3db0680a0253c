/*
 * Starts background printing of a Printable through a PrintWorker, with a localized header built
 * from the title and a localized footer built from the server name and the current date and time.
 */
package de.dorrora.swing.print;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.swing.print.worker.PrintWorker;

import java.awt.print.Printable;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class PrintUtils {

    public PrintUtils() {
    }

    public static void print(Printable printable, String title, String server) {
        assert printable != null;
        final PrintWorker worker = new PrintWorker(printable, title, createHeader(title), createFooter(server));
        assert worker != null;
        worker.execute();
    }

    protected static String createHeader(String title) {
        // The 0 or 1 picks the message form for a blank or a non-blank title.
        return I18n.get("PrintUtils.Text.Header", StringUtils.isBlank(title) ? 0 : 1, title, "{0}");
    }

    protected static String createFooter(String server) {
        // The footer stamps the moment the job is created, not the moment the pages print.
        return I18n.get("PrintUtils.Text.Footer", StringUtils.isBlank(server) ? 0 : 1, server, DateUtils.dateToDateTimeStr(new Date(), 1));
    }

}
