/*
 * Parses drive status text into a QueueManagerObj for one task. The constructor splits the input
 * into lines and groups them into blocks that end at a line starting with "STATUS=". Each block
 * goes to parseBlock, which keeps only blocks naming the task as a separate word and pulls out the
 * drive number, queue name and queue state. getObject returns the first complete entry, or an
 * empty object if there is none.
 */
package de.dorrora.sesam.gui.server.communication;

import de.dorrora.sesam.model.dto.QueueManagerObj;

import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DriveSTSFilter {
    private String task = null;
    private Vector<QueueManagerObj> vQueueManager = new Vector<QueueManagerObj>();

    public DriveSTSFilter(String value, String task) {
	this.task = task;
	fillVector(value);
    }

    private void fillVector(String value) {
	StringTokenizer st = new StringTokenizer(value, "\n\r");
	StringBuffer sb = new StringBuffer();

	while (st.hasMoreTokens()) {
	    String elem = st.nextToken();

	    if (!elem.isEmpty() && !elem.matches("\r|\n")) {
		sb.append(elem + "\n");

		// Beim trennen ein Element loeschen, damit gleich weiter
		// verarbeitet werden kann
		if (elem.startsWith("STATUS=")) {
		    // A block runs up to and including its STATUS= line. Lines after the last STATUS= line
		    // stay in sb and are never parsed.
		    parseBlock(sb.toString());
		    sb = sb.delete(0, sb.length());
		}
	    }
	}
    }

    private void parseBlock(String value) {

	try {
	    // pruefen ob sich Task ueberhaupt im Job befindet
	    // Bsp: mysql-bkup ist nicht in mysql enthalten
	    if (!value.contains(" " + task + " ")) {
		return;
	    }
	    // Example: "Drive 3: busy" yields group 1 "3". The digit group may be empty, because
	    // find() can match at any colon in the line.
	    String driveNumberPattern = "[a-zA-Z ]*([0-9]*):.*";
	    String queuePattern = "que_name=(.*)status=(.*)balancing=([a-zA-Z0-9 /]*)";

	    StringTokenizer st = new StringTokenizer(value, "\n");

	    QueueManagerObj obj = new QueueManagerObj();
	    obj.setTaskName(task);

	    while (st.hasMoreTokens()) {
		String elem = st.nextToken();
		elem = elem.replaceAll("\t", "");

		// Laufwerksnummer suchen
		Pattern pattern = Pattern.compile(driveNumberPattern);
		Matcher matcher = pattern.matcher(elem);
		boolean matchFound = matcher.find();
		// A line that matches the drive pattern is never tried against the queue pattern. An empty
		// digit group leaves drivenum unchanged.
		if (matchFound) {
		    String m = matcher.group(1);
		    if (!m.isEmpty()) {
			obj.setDrivenum(m);
		    }
		} else {
		    Pattern pattern2 = Pattern.compile(queuePattern);
		    Matcher matcher2 = pattern2.matcher(elem);
		    boolean matchFound2 = matcher2.find();
		    if (matchFound2) {
			// Both groups are greedy and keep trailing spaces: "que_name=Q1 status=busy
			// balancing=no" gives name "Q1 " and state "busy ".
			obj.setQueue_name(matcher2.group(1));
			obj.setQueue_state(matcher2.group(2));
		    }
		}
	    }
	    // Elemente fuellen beim Bedienen des Laufwerks
	    if (obj.getQueue_name() != null && obj.getQueue_state() != null && obj.getDrivenum() != null && obj.getTaskName() != null) {
		// A QueueManagerObj is only added once drive, queue name and queue state have all been
		// found in the block. Later matching blocks are added too, but getObject only returns the
		// first.
		vQueueManager.addElement(obj);
	    }
	} catch (Exception e) {
	    // Any exception drops only the current block; the following blocks are still parsed.
	    e.printStackTrace();
	}
    }

    public QueueManagerObj getObject() {
	// With no match, a new empty QueueManagerObj is returned rather than null.
	if (vQueueManager.size() == 0) {
	    return new QueueManagerObj();
	}
	return vQueueManager.get(0);
    }
}
