/*
 * Builds the read-check report for one date. createData turns the MediaResult array from
 * TreeDataAccess into one row map per medium and then a summary map of state counts. createPDF
 * feeds those maps to a compiled JasperReports template and exports the filled print. The rows
 * travel through the static list coll: createData fills it and createPDF empties it in its finally
 * block. The twelve counters are instance state; createData resets them and addSums raises them.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.TreeDataAccess;
import de.dorrora.sesam.gui.client.renderer.StateCellRenderer;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.gui.common.info.MediaResult;

import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.util.JRLoader;

public class ReadCheckReport {
	
	/**
	 * Static, so every instance and createTestData share this one list; rows would pile up across
	 * reports if createPDF did not clear it in finally.
	 */
	private static Collection<Map> coll = new ArrayList<Map>();
	/**
	 * Static switches that apply to all instances; with these values only the PDF export runs, and
	 * createPDF returns true once it has finished.
	 */
	private static boolean usePdf = true;
	private static boolean useHtml = false;
	private java.awt.Frame parent = null;
	private TreeDataAccess dataAccess = null;
	private final String datum = null;
	private final String outputFileName = null;
	
	/**
	 * Per-state counters for the summary row; addSums counts each result by the first character of
	 * its raw state, and sumTotal counts every result.
	 */
	private int sumNotrequested = 0;
	private int sumUnread = 0;
	private int sumOk = 0;
	private int sumActive = 0;
	private int sumCanceled = 0;
	private int sumTimeout = 0;
	private int sumPastDue = 0;
	private int sumLoadFailed = 0;
	private int sumFailed = 0;
	private int sumSuccess = 0;
	private int sumError = 0;
	private int sumTotal = 0;

    public ReadCheckReport() {
    }

    public ReadCheckReport(java.awt.Frame parent, TreeDataAccess dataAccess) {
        this.parent = parent;
        this.dataAccess = dataAccess;
    }

    /**
     * Fills the compiled report with the rows for datum and writes it to outputFileName. Returns
     * true only if at least one export ran. Any load, fill or export exception propagates after
     * coll.clear(), so the shared list is emptied in every case.
     */
    public boolean createPDF(String datum, String outputFileName)
                             throws ClassNotFoundException, SQLException, JRException, IOException {

        boolean sucess = false;

        // Left empty, so the report gets no parameters and everything it prints comes from the
        // maps in coll.
        HashMap<String, String> parameter = new HashMap<String, String>();

        try {
        // create the data for the report
        createData(datum);
        // Wraps coll itself, so the data source reads the rows that createData has just added;
        // when getMediaResults returned null, the source is empty.
        JRMapCollectionDataSource ds = new JRMapCollectionDataSource(coll);

        // make and fill the report
        String path = "jrxml/readcheck_report.jasper";
        // Resolved through the class loader, so the compiled .jasper file must be on the classpath
        // under jrxml/, not in the working directory.
        URL url = getClass().getClassLoader().getResource(path);
        JasperReport jasperReport = (JasperReport)JRLoader.loadObject(url);
        JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport,
                                                               parameter, ds);

        // export result to PDF
        if (usePdf) {
            JRExporter exporter = new JRPdfExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT,
                                  jasperPrint);
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME,
                                  outputFileName);
            exporter.exportReport();
            // Set only after exportReport returns; if the export throws, this line is skipped and
            // the method leaves through the finally block.
            sucess = true;
        }

        // export result to HTML
        if (useHtml) {
            JRExporter exporter = new JRHtmlExporter();
            exporter.setParameter(JRExporterParameter.JASPER_PRINT,
                                  jasperPrint);
            // The HTML copy ignores outputFileName and is written to this fixed relative path,
            // with an hr element between pages.
            exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME,
                                  "output/readcheck_report.html");
            exporter.setParameter(JRHtmlExporterParameter.BETWEEN_PAGES_HTML,
                                  "<hr/>");
            exporter.exportReport();
            sucess = true;
        }

        } finally {
            // Runs even when loading, filling or exporting throws, so the next report starts from
            // an empty list and does not repeat these rows.
            coll.clear();
        }

        return sucess;
    }
	
	private void createData(String datum) {
        // The counters are instance fields, so a second createData on the same object would add to
        // the previous totals without this reset.
        sumNotrequested = sumUnread = sumOk = sumActive = sumCanceled = sumTimeout = sumPastDue = sumLoadFailed = sumFailed = sumSuccess = sumError = sumTotal = 0;
        StateCellRenderer stateCellRenderer = new StateCellRenderer();
		MediaResult[] mediaResults = getDataAccess().getMediaResults(datum);
        // With null results nothing is added, not even the summary line.
        if (mediaResults != null) {
        	for (int i = 0; i < mediaResults.length; i++) {
				MediaResult result = mediaResults[i];
				// create a map collection to be filled
				Map<String, Object> m = new HashMap<String, Object>();
				m.put("medium", result.getLabel());
				// StateCellRenderer supplies the display text, while addSums below counts the raw
				// state code of the same result.
				String aState = stateCellRenderer.getMediaValue(result.getState());
				m.put("status", aState);
				// DateUtils parses the result's timestamp string into a Date and formats it again
				// as the row's datum value.
				Date d = DateUtils.timeStampStrToDate(result.getSesamDate());
				String aDatum = DateUtils.dateToDateStr(d);
				m.put("datum", aDatum);
				m.put("message", result.getMessage());
				// Example: three results put three row maps into coll in array order, and the
				// summary map becomes the fourth entry.
				coll.add(m);
				addSums(result.getState());
			}
        	// create summary line
			Map<String, Object> sum = new HashMap<String, Object>();
			// Summary values are stored as strings, and sum_media carries sumTotal; this map holds
			// none of the row keys medium, status, datum and message.
			sum.put("sum_notrequested", new Integer(sumNotrequested).toString());
			sum.put("sum_unread", new Integer(sumUnread).toString());
			sum.put("sum_ok", new Integer(sumOk).toString());
			sum.put("sum_active", new Integer(sumActive).toString());
			sum.put("sum_canceled", new Integer(sumCanceled).toString());
			sum.put("sum_timeout", new Integer(sumTimeout).toString());
			sum.put("sum_past_due", new Integer(sumPastDue).toString());
			sum.put("sum_load_failed", new Integer(sumLoadFailed).toString());
			sum.put("sum_failed", new Integer(sumFailed).toString());
			sum.put("sum_success", new Integer(sumSuccess).toString());
			sum.put("sum_error", new Integer(sumError).toString());
			sum.put("sum_media", new Integer(sumTotal).toString());
			coll.add(sum);
		}
	}

	/**
	 * Classifies a state by its first character only. Every call raises sumTotal, even for null,
	 * empty or unknown codes. 'o' also counts as success, and 'l' and 'f' also count as error. For
	 * example, states "o", "f" and "x" give total 3, ok 1, success 1, failed 1, error 1, and
	 * nothing else. The counters are reset at the start of createData.
	 */
	private void addSums(String s) {
		sumTotal += 1;
		
		if (s != null && s.length() > 0) {
			switch (s.charAt(0)) {
				case 'n': sumNotrequested += 1; break;
				case 'u': sumUnread += 1; break;
				case 'o': sumOk += 1; sumSuccess += 1; break;
				case 'a': sumActive += 1; break;
				case 'c': sumCanceled += 1; break;
				case 't': sumTimeout += 1; break;
				case 'p': sumPastDue += 1; break;
				case 'l': sumLoadFailed += 1; sumError += 1; break;
				case 'f': sumFailed += 1; sumError += 1; break;
			}
		}
	}
	
	/**
	 * Fills coll with five fixed rows and a summary that has only media, success and error totals;
	 * these numbers are written directly and do not come from addSums.
	 */
	private static void createTestData() {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("medium", "DISK00001");
        m.put("datum", "2009-03-01 00:00:00");
        m.put("status", "n");
        m.put("message", "Lesbarkeitspruefung erfolgreich");
        coll.add(m);
        m = new HashMap<String, Object>();
        m.put("medium", "DISK00002");
        m.put("datum", "2009-03-02 00:00:00");
        m.put("status", "n");
        m.put("message", "Lesbarkeitspruefung erfolgreich");
        coll.add(m);
        m = new HashMap<String, Object>();
        m.put("medium", "DISK00003");
        m.put("datum", "2009-03-03 00:00:00");
        m.put("status", "n");
        m.put("message", "Lesbarkeitspruefung erfolgreich");
        coll.add(m);
        m = new HashMap<String, Object>();
        m.put("medium", "DISK00004");
        m.put("datum", "2009-03-04 00:00:00");
        m.put("status", "c");
        m.put("message", "Lesbarkeitspruefung ueberfaellig");
        coll.add(m);
        m = new HashMap<String, Object>();
        m.put("medium", "DISK00005");
        m.put("datum", "2009-03-05 00:00:00");
        m.put("status", "c");
        m.put("message", "Lesbarkeitspruefung misslungen");
        coll.add(m);
        // create summary line
        Map<String, Object> sum = new HashMap<String, Object>();
        sum.put("sum_media", "5");
        sum.put("sum_success", "3");
        sum.put("sum_error", "2");
        coll.add(sum);
    }
	
	/**
	 * @return the dataAccess
	 */
	public TreeDataAccess getDataAccess() {
		return this.dataAccess;
	}
	
	/**
	 * @param dataAccess the dataAccess to set
	 */
	public void setDataAccess(TreeDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}
}
