/*
 * Builds a read-check report for one day of media results and exports it through JasperReports.
 * createPDF first calls createData, which fetches that day's media results through the data
 * access. createData turns each result into a row map in the static collection coll, tallies its
 * state with addSums, and appends one final map holding the totals as strings. That collection
 * backs a map data source that fills the compiled template from the classpath, and with the
 * current flags only the PDF exporter runs. coll is shared by every instance and is emptied at the
 * end of each createPDF call.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.gui.common.colors.StateLabelUtils;
import de.dorrora.sesam.gui.common.DateUtils;
import de.dorrora.sesam.model.MediaResults;
import de.dorrora.sesam.model.type.MediaResultState;
import de.dorrora.sesam.restapi.core.filter.MediaResultsFilter;
import de.dorrora.sesam.restapi.util.HumanDate;

import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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
	 * Rows for the report being built: one map per media result followed by a single totals map;
	 * static, so all instances fill and clear the same list.
	 */
	private static Collection<Map<String, ?>> coll = new ArrayList<Map<String, ?>>();
	/**
	 * Export switches; when both are set, both exporters run from the same filled print and either
	 * one marks the call as successful.
	 */
	private static boolean usePdf  = true;
	private static boolean useHtml = false;
	private java.awt.Frame parent = null;

	/** Dataaccess connection to use.  */
	private RMIDataAccess dataAccess = null;

	private final String datum = null;
	private final String outputFileName = null;

	/**
	 * Per-state counters, reset to zero at the start of each createData so totals never carry over
	 * between reports.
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
	
	/**
	 * Aggregates: sumSuccess counts OK results, sumError counts LOAD_FAILED and FAILED results,
	 * and sumTotal counts every result including those with a null state.
	 */
	private int sumSuccess = 0;
	private int sumError = 0;
	private int sumTotal = 0;
	
	
	public ReadCheckReport() {
		super();
	}

	public ReadCheckReport(java.awt.Frame parent,RMIDataAccess dataAccess) {
		super();
		this.parent = parent;
		this.dataAccess = dataAccess;
	}

	/**
	 * Returns true once an enabled exporter has finished writing; exceptions from loading, filling
	 * or exporting propagate to the caller after coll has been cleared. The parameter map is
	 * passed to the fill empty.
	 */
	public boolean createPDF(Date datum, String outputFileName)   throws ClassNotFoundException, SQLException, JRException, java.io.IOException {
		boolean sucess=false;

		HashMap <String, Object> parameter = new HashMap<String,Object>();
	    
	    try {
	    createData(datum);
	    JRMapCollectionDataSource ds = new JRMapCollectionDataSource(coll);

	    String path = "jrxml/readcheck_report.jasper";

	    // The compiled template is resolved relative to the classpath root through this class's
	    // loader.
	    URL url = getClass().getClassLoader().getResource(path);

	    JasperReport jasperReport = (JasperReport) JRLoader.loadObject(url);
	    JasperPrint   jasperPrint = JasperFillManager.fillReport(jasperReport, parameter, ds);

	    if (usePdf) {
		    JRExporter exporter = new JRPdfExporter();
		    exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		    exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME,outputFileName);
		    exporter.exportReport();
		    sucess=true;
	    }
	    if (useHtml) {
		    JRExporter exporter = new JRHtmlExporter();
		    exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
		    // The HTML export goes to a fixed relative path and ignores outputFileName.
		    exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME,"output/readcheck_report.html");
		    exporter.setParameter(JRHtmlExporterParameter.BETWEEN_PAGES_HTML,"<hr/>");
		    exporter.exportReport();
		    sucess=true;
	    }
	    } finally {
	    // Clearing here, even when an exception is thrown, keeps rows from this report out of the
	    // next one because coll is static.
	    coll.clear();
	    }
		return sucess;
	}

	/**
	 * If the data access returns null, coll stays empty and no totals row is added; an empty list
	 * still produces a totals row with every count at "0".
	 */
	private void createData(Date datum) {
		sumNotrequested = sumUnread = sumOk = sumActive = sumCanceled = sumTimeout = sumPastDue = sumLoadFailed = sumFailed = sumSuccess = sumError = sumTotal = 0;

		MediaResultsFilter filter = new MediaResultsFilter();
		
		filter.setClientName("*");
		// Limits the query to the start-to-end range that HumanDate.getStartEndDay derives from
		// the given date, with client name "*".
		filter.setSesamDate(HumanDate.getStartEndDay(datum));
		// Results are requested ordered by start_time, so the rows appear in that order.
		filter.orderBy = "start_time";
		
		List<MediaResults> mediaResults = getDataAccess().getMediaResultsFiltered(filter);

		if (mediaResults != null){
			for (MediaResults result : mediaResults) {
				Map<String, Object> m = new HashMap<String, Object>();
				m.put("medium", result.getMediaLabel());
				// The state is stored as the display label from StateLabelUtils rather than as the
				// enum value.
				String aState = StateLabelUtils.getMediaResultValue(result.getState());
				m.put("status", aState);
				Date d = result.getSesamDate();
				String aDatum = DateUtils.dateToDateStr(d);
				m.put("datum", aDatum);
				m.put("message", result.getSepcomment());
				coll.add(m);
				
				// Counting inside the loop keeps the totals in step with the rows just added.
				addSums(result.getState());
			}
			// add table values
			Map<String, Object> sum = new HashMap<String, Object>();
			// Worked example: results with states OK, FAILED and null give sum_ok "1", sum_success
			// "1", sum_failed "1", sum_error "1", sum_media "3", and "0" for the rest.
			sum.put("sum_notrequested",  new Integer(sumNotrequested).toString());
			sum.put("sum_unread",  new Integer(sumUnread).toString());
			sum.put("sum_ok",  new Integer(sumOk).toString());
			sum.put("sum_active",  new Integer(sumActive).toString());
			sum.put("sum_canceled",  new Integer(sumCanceled).toString());
			sum.put("sum_timeout",  new Integer(sumTimeout).toString());
			sum.put("sum_past_due",  new Integer(sumPastDue).toString());
			sum.put("sum_load_failed",  new Integer(sumLoadFailed).toString());
			sum.put("sum_failed",  new Integer(sumFailed).toString());
			sum.put("sum_success",  new Integer(sumSuccess).toString());
			sum.put("sum_error",  new Integer(sumError).toString());
			sum.put("sum_media",  new Integer(sumTotal).toString());

			coll.add(sum);
		}
	}

	/**
	 * Increments sumTotal first and then the matching per-state counter; OK also bumps sumSuccess,
	 * and LOAD_FAILED and FAILED also bump sumError.
	 */
	private void addSums(MediaResultState mediaReadCheckState) {
		sumTotal++;
		// A null state counts toward the total only.
		if (mediaReadCheckState != null){
			switch (mediaReadCheckState) {
			case NON_REQUESTED:
				sumNotrequested++;
				break;
			case UNREAD:
				sumUnread++;
				break;
			case OK:
				sumOk++;
				sumSuccess++;
				break;
			case ACTIVE:
				sumActive++;
				break;
			// a media result has no canceled state: sum_canceled stays 0
			case TIMEOUT:
				sumTimeout++;
				break;
			case PAST_DUE:
				sumPastDue++;
				break;
			case LOAD_FAILED:
				sumLoadFailed++;
				sumError++;
				break;
			case FAILED:
				sumFailed++;
				sumError++;
				break;
			}
		}
	}

	private static void createTestData() {
        Map <String, Object> m=new HashMap <String, Object>();
        m.put("medium", "DISK00001");
        m.put("datum", "2009-03-01 00:00:00");
        m.put("status", "n");
        m.put("message", "Lesbarkeitspruefung erfolgreich");
        coll.add(m);

        m=new HashMap <String, Object>();
        m.put("medium", "DISK00002");
        m.put("datum", "2009-03-02 00:00:00");
        m.put("status", "n");
        m.put("message", "Lesbarkeitspruefung erfolgreich");
        coll.add(m);

        m=new HashMap <String, Object>();
        m.put("medium", "DISK00003");
        m.put("datum", "2009-03-03 00:00:00");
        m.put("status", "n");
        m.put("message", "Lesbarkeitspruefung erfolgreich");
        coll.add(m);

        m=new HashMap <String, Object>();
        m.put("medium", "DISK00004");
        m.put("datum", "2009-03-04 00:00:00");
        m.put("status", "c");
        m.put("message", "Lesbarkeitspruefung ueberfaellig");
        coll.add(m);

        m=new HashMap <String, Object>();
        m.put("medium", "DISK00005");
        m.put("datum", "2009-03-05 00:00:00");
        m.put("status", "c");
        m.put("message", "Lesbarkeitspruefung misslungen");
        coll.add(m);
        
		Map<String, Object> sum = new HashMap<String, Object>();
		sum.put("sum_media",  "5");
		sum.put("sum_success",  "3");
		sum.put("sum_error",  "2");

		coll.add(sum);
	}

	/**
	 * Used by createData for the query; it must be set, by the two-argument constructor or the
	 * setter, before createPDF is called.
	 */
	public RMIDataAccess getDataAccess() {
		return dataAccess;
	}

	public void setDataAccess(RMIDataAccess dataAccess) {
		this.dataAccess = dataAccess;
	}

}
