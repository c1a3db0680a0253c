package de.dorrora.sesam.extensions.vmware.vsphere;

import de.dorrora.sesam.gui.common.Brand;
import de.dorrora.sesam.gui.common.LogFilter;
import de.dorrora.sesam.gui.common.SesamLoggerLevels;

import java.io.OutputStream;
import java.io.PrintStream;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;

/**
 * Singleton-class für Logger
 *
 *
 */
public class SBCLogger {

    private static SBCLogger instance;

    private static Logger    logger;

    WriterAppender           cliAppender;

    ConsoleAppender          consoleAppender;

    private String           sbcString           = "svp-";

    private String       SBC_APPENDER_LAYOUT         = "%d{yyyy-MM-dd HH:mm:ss}: %m%n";

    private static final SesamLoggerLevels      INFO            = new SesamLoggerLevels(12000, "Info:", 0);

    private static final SesamLoggerLevels      WARNING         = new SesamLoggerLevels(32000, "Warning:", 0);
    private static final SesamLoggerLevels      ERROR           = new SesamLoggerLevels(42000, "Error:", 0);


    private static PrintStream               opSt                = null;

    /**
     * Privater Konstruktor zur Erzeugung einer Singleton-Instanz
     */
    private SBCLogger() {

    }

    /**
     * gibt Referenz auf das SBCLogger-Objekt zurück
     *
     * @return
     *         Referenz auf das SBCLogger-Objekt
     */
    public static synchronized SBCLogger getInstance(OutputStream outputStream) {
        if( instance == null) {
            instance = new SBCLogger();
            Level level = INFO;
            // Default level
            instance.init(level, outputStream);

        } // endif

        return instance;
    }

    private void init(Level level, OutputStream outputStream) {
        logger = Logger.getRootLogger();

        // Appender ersetzen
        logger.removeAllAppenders();

        PrintStream opSt = new PrintStream(outputStream);
        WriterAppender writeAppender = new WriterAppender(new PatternLayout(SBC_APPENDER_LAYOUT), opSt);
        logger.addAppender(writeAppender);

        setLevel(level);
        // Erste Eintragungen

            instance.infoL(String.format(LocalStrings.getString("3930"), Brand.getString()), "3930"); // Start
            instance.infoL(String.format(LocalStrings.getString("3931"), getLevel()), "3931");

    } // init

    /**
     * @param level
     * @see org.apache.log4j.Logger#setLevel(org.apache.log4j.Level)
     */
    public void setLevel(Level level) {
        logger.setLevel(level);
    }

    /**
     * @return
     * @see org.apache.log4j.Logger#getLevel()
     */
    public Level getLevel() {
        return logger.getLevel();
    }

    /**
     * Loggt einen Info-Wert in das Logfile mit Id
     *
     * @param msg
     *            Logtext
     * @param id
     */

    public void infoL(String msg, String id) {
        if( LogFilter.isMatching(msg))
            return;

        String log = String.format(sbcString + "%s: Info:    %s", id, msg);
        logger.info(log);
    }

    /**
     * Loggt einen Warnungs-Wert in das Logfile mit Id
     *
     * @param msg
     *            Logtext
     * @param id
     */

    public void warnL(String msg, String id) {
        if( LogFilter.isMatching(msg))
            return;

        String log = String.format(sbcString + "%s: Warning: %s", id, msg);
        logger.warn(log);
    }

    /**
     * Loggt einen Fehler in das Logfile mit Id
     *
     * @param msg
     *            Logtext
     * @param id
     *            Meldungsnummer aus MsgNos
     */
    public void errorL(String msg, String id) {
        if( LogFilter.isMatching(msg))
            return;

        String log = String.format(sbcString + "%s: Error:   %s", id, msg);
        logger.error(log);
    }

    /**
     * Neuen Appender für System out anlegen und Layout setzen
     */
    public void addSystemOutAppender() {
        // Neuen Appender erzeugen
        PatternLayout patternLayout = new PatternLayout(SBC_APPENDER_LAYOUT);

        OutputStream out = System.out;
        OutputStream err = System.err;

        // Damit ein neuer Appender auf die geänderten Streams geht...
        System.setOut(null);
        System.setErr(null);

        // ...danach wieder die Ausgabe umlenken auf neue Streams
        opSt = new PrintStream(out);
        System.setOut(opSt);
        System.setErr(opSt);

        WriterAppender messageViewAppender = new WriterAppender(patternLayout, opSt);

        logger.addAppender(messageViewAppender);
    }

}
