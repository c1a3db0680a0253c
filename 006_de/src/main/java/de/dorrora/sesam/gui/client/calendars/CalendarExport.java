/*
 * Writes calendar events to an iCalendar file the user picks in a save dialog. With events, each
 * one becomes a VEvent in the dialog's ICalendar before the file is written. With none, the user
 * is asked to confirm and the calendar is written as it stands. The chosen file always gets an
 * .ics ending.
 */
package de.dorrora.sesam.gui.client.calendars;

import biweekly.Biweekly;
import biweekly.ICalendar;
import biweekly.component.VEvent;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.swing.factory.UIFactory;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

public class CalendarExport extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Events are added here on each call with a non-empty list and never removed, so a second
	 * export through the same instance also writes the earlier events.
	 */
	private ICalendar ical = new ICalendar();
	
	private JPanel parent;

	public CalendarExport(final JPanel contentPane) {
		this.parent = contentPane;
	}

	public void handleDB(final String calUuid, final LocalDBConns dbConnection, final List<CalendarEvents> calEventsList, final String calendarName) throws IOException {
		if (calEventsList.size() == 0) {
			int reply = JOptionPane.showConfirmDialog(null, I18n.get("HolidayCalendarPanel.Export"), "",JOptionPane.YES_NO_OPTION);
			if (reply == JOptionPane.YES_OPTION) {
				JFileChooser chooser = UIFactory.createJFileChooser();
				FileNameExtensionFilter filter = new FileNameExtensionFilter(".ics", "ics");
			    chooser.setFileFilter(filter);
			    chooser.setVisible(true);		    
				int returnVal = chooser.showSaveDialog(this.parent);			
				if (returnVal == JFileChooser.APPROVE_OPTION) {			
					File file = chooser.getSelectedFile();
					
					// The test ignores case: "plan" becomes "plan.ics", while "PLAN.ICS" is kept.
					if (!file.getName().toLowerCase().endsWith(".ics")) {
						file = new File(file.getAbsolutePath() + ".ics");
				      }  
					
					try {
						Biweekly.write(this.ical).go(file);
					}
					catch (NullPointerException exp) {
					}
				}
			}
		} else {
			for (int b = 0; b < calEventsList.size(); b++) {
				
				VEvent event = new VEvent();
				
				// A missing summary is written into the passed entry itself, e.g. "Calendar:
				// Holidays Event: 2" for the third entry of calendar Holidays.
				if ( calEventsList.get(b).getSummary() == null) {
					calEventsList.get(b).setSummary("Calendar: " + calendarName + " Event: " + b);
				}

				event.setSummary(calEventsList.get(b).getSummary());
				event.setDateStart(calEventsList.get(b).getDateStart());
				event.setDateEnd(calEventsList.get(b).getDateEnd());
				// The active flag is written as the event's comment in its string form, and the
				// user comment becomes the description.
				event.addComment(calEventsList.get(b).getActive().toString());
				event.setDescription(calEventsList.get(b).getUsercomment());
				event.setUid(calEventsList.get(b).getUuid());			
				this.ical.addEvent(event);			
			}			
			
			JFileChooser chooser = UIFactory.createJFileChooser();
			FileNameExtensionFilter filter = new FileNameExtensionFilter(".ics", "ics");
		    chooser.setFileFilter(filter);
		    chooser.setVisible(true);
		    // Pre-selects a file named after the calendar in the root of drive C.
		    File file = new File("C:\\" + calendarName);
		    chooser.setSelectedFile(file);
			int returnVal = chooser.showSaveDialog(this.parent);			
			if (returnVal == JFileChooser.APPROVE_OPTION) {			
				file = chooser.getSelectedFile();

				if (!file.getName().toLowerCase().endsWith(".ics")) {
					file = new File(file.getAbsolutePath() + ".ics");
			      }  

				try {
					Biweekly.write(this.ical).go(file);
				}
				catch (NullPointerException exp) {
				}
			}
		}
	}
}
