/*
 * Compiles the readcheck report template, fills it with five hand-built media records plus one
 * totals record, and writes the result as PDF and/or HTML depending on two static flags.
 * createTestData must run before the data source is built, because the source wraps the shared
 * static collection. JasperReports errors are only printed, and main then returns normally.
 */
package de.dorrora.sesam.gui.server.jasper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRPdfExporter;

public class TestReadCheckReport {	
	
	/**
	 * Each map is one record for JRMapCollectionDataSource, with the report's field names as keys.
	 * Because the collection is static, a second call to createTestData would add the records
	 * again.
	 */
	private static Collection<Map> coll = new ArrayList<Map>();
	
	/**
	 * Only PDF is written by default; setting useHtml also writes an HTML file from the same
	 * filled report.
	 */
	private static boolean usePdf = true;
	private static boolean useHtml = false;
	
	public static void main(String[] args) throws ClassNotFoundException,
			SQLException {
		
		// No report parameters are passed, so the template must not require any.
		HashMap<String, String> parameter = new HashMap<String, String>();
		createTestData();
		try {
			JRMapCollectionDataSource ds = new JRMapCollectionDataSource(coll);

			// The template and output paths are relative, so they resolve against the working
			// directory.
			JasperReport jasperReport = JasperCompileManager.compileReport("jrxml/readcheck_report.jrxml");
			JasperPrint jasperPrint = JasperFillManager.fillReport(jasperReport, parameter, ds);
			
			if (usePdf) {
				JRExporter exporter = null; 
				
				exporter = new JRPdfExporter(); 
				exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
				exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, "output/readcheck_report.pdf");
				exporter.exportReport();
			}
			
			if (useHtml) {
				JRExporter exporter = null; 

				exporter = new JRHtmlExporter(); 
				exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
				exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, "output/readcheck_report.html");
				// Inserts a horizontal rule between pages in the HTML output.
				exporter.setParameter(JRHtmlExporterParameter.BETWEEN_PAGES_HTML,"<hr/>");
				exporter.exportReport();
			}
			
		} catch (JRException e) {
			e.printStackTrace();
		}		
	}
	
	private static void createTestData() {
		//Datenquelle soll aus Map bestehen, deren key die Argumentenplatzhalter sind und ihr wert deren Werte.
		//Anschliessend sollen jeweils die Maps in einer Collection gespeichert werden
		Map<String,Object> m = new HashMap<String, Object>();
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
		
		// The last record holds only the totals keys, so medium, datum, status and message read as
		// null for it. The totals agree with the rows above: five media, three with status n and
		// two with status c.
		Map<String,Object> sum = new HashMap<String, Object>();
		sum.put("sum_media", "5");
		sum.put("sum_success", "3");
		sum.put("sum_error", "2");
		coll.add(sum);		
	}	
}
