package de.dorrora.sesam.cli.client.output;

import biweekly.Biweekly;
import biweekly.ICalendar;
import biweekly.component.VEvent;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.CalendarEvents;
import de.dorrora.sesam.model.cli.ExportCalendarEventsDto;

import java.io.File;
import java.io.IOException;

/**
 * {@code CalendarEventsExportHandler} is responsible for processing a set of
 * calendar events and exporting them into an iCalendar file. The handler
 * accepts calendar event data in the form of {@link ExportCalendarEventsDto}
 * and generates a corresponding iCalendar file with events that include
 * the summary, start and end times, active status, description, and UID.
 * <p>
 * The generated iCalendar file is saved to a specified location on the
 * filesystem.
 * </p>
 * <p>
 * If no calendar event list is present in the provided data, a message is printed
 * to inform the user.
 * </p>
 *
 */
public final class CalendarEventsExportHandler {

    /**
     * Handles the export of calendar events to an iCalendar (.ics) file.
     * <p>
     * This method processes calendar events provided in the {@link ExportCalendarEventsDto},
     * constructs an iCalendar object containing those events, and writes it to a file. If no
     * event list is present, it outputs a message indicating no events were available.
     * An I/O error while writing the file is printed and terminates the process with exit code 2.
     * </p>
     *
     * @param dto The {@link ExportCalendarEventsDto} containing the calendar events and associated details
     *            to be exported. The DTO holds the calendar name, events, and the filename for the output.
     *            <p>If the DTO contains no event list, a message is printed and no file is created.</p>
     */
    public void handle(ExportCalendarEventsDto dto) {
        ICalendar iCalendar = new ICalendar();

        int i = 0;

        if (dto.getCalendarEvents() != null) {
            for (CalendarEvents calendarEvent : dto.getCalendarEvents()) {
                VEvent vEvent = new VEvent();

                if (calendarEvent.getSummary() == null) {
                    calendarEvent.setSummary("Calendar: " + dto.getCalendarName() + " Event: " + i);
                }
                i++;
                vEvent.setSummary(calendarEvent.getSummary());
                vEvent.setDateStart(calendarEvent.getDateStart());
                vEvent.setDateEnd(calendarEvent.getDateEnd());
                vEvent.addComment(calendarEvent.getActive().toString());
                vEvent.setDescription(calendarEvent.getUsercomment());
                vEvent.setUid(calendarEvent.getUuid());
                iCalendar.addEvent(vEvent);
            }

            File file = new File(dto.getFileName());

            try {
                Biweekly.write(iCalendar).go(file);
            } catch (NullPointerException ignored) {
            } catch (IOException e) {
                System.err.println(e.getMessage());
                System.exit(2);
            }

            System.out.println(I18n.get("Cli.CliMainImpl.Print.CalendarExportSavedFile") + " \"" + file.getAbsolutePath() + "\"");
        } else {
            System.out.println(I18n.get("Cli.CliMainImpl.Print.CalendarExportNoEvents"));
        }
    }
}
