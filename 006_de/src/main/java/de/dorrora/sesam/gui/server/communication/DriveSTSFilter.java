/*
 * Splits multi-line status text into blocks, each ending with a line that starts with "STATUS=".
 * Only blocks that mention the given task are parsed. The drive number, queue name and queue state
 * of each such block go into a QueueManagerObj, which is kept only when complete, and getObject
 * returns the first one kept.
 */
package de.dorrora.sesam.gui.server.communication;

import de.dorrora.sesam.model.dto.QueueManagerObj;

import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DriveSTSFilter {

	private String task = null;
	private Vector<QueueManagerObj> vQueueManager = new Vector<>();

	public DriveSTSFilter(String value, String task) {
		super();
		this.task = task;
		fillVector(value);
	}

	private void fillVector(String value) {
		String elem;
		// Because the tokenizer skips empty lines, lines after the last "STATUS=" line never form
		// a block and are never parsed.
		StringTokenizer st = new StringTokenizer(value, "\n\r");
		StringBuilder sb = new StringBuilder();
		while (st.hasMoreTokens()) {
			elem = st.nextToken();
			if (!elem.isEmpty() && !elem.matches("\r|\n")) {
				sb.append(elem + "\n");
				if (elem.startsWith("STATUS=")) {
					parseBlock(sb.toString());
					sb = sb.delete(0, sb.length());
				}
			}
		}
	}

	private void parseBlock(String value) {
		try {

			// The task name must stand between two spaces in the block, for example " T1 ".
			if (!value.contains(" " + task + " ")) {
				return;
			}
			// find() with an optional digit group matches any line holding a colon, so such a line
			// is read only as a drive line. For "Drive 3: idle", drivenum is set to "3".
			String driveNumberRegex = "[a-zA-Z ]*([0-9]*):.*";
			// The groups are greedy, so "que_name=Q1 status=ok balancing=on" gives the name "Q1 "
			// and the state "ok ", each with its trailing space.
			String queueRegex = "que_name=(.*)status=(.*)balancing=([a-zA-Z0-9 /]*)";
			String driveNum;

			StringTokenizer st = new StringTokenizer(value, "\n");
			String elem;
			QueueManagerObj obj = new QueueManagerObj();
			obj.setTaskName(task);
			while (st.hasMoreTokens()) {
				elem = st.nextToken();

				elem = elem.replaceAll("\t", "");

				Pattern pattern = Pattern.compile(driveNumberRegex);
				Matcher matcher = pattern.matcher(elem);
				boolean matchFound = matcher.find();
				if (matchFound) {
					driveNum = matcher.group(1);
					if (!driveNum.isEmpty()) {
						obj.setDrivenum(driveNum);
					}
					continue;
				}

				Pattern queuePattern = Pattern.compile(queueRegex);
				Matcher queueMatcher = queuePattern.matcher(elem);
				boolean queueMatchFound = queueMatcher.find();
				if (queueMatchFound) {
					obj.setQueue_name(queueMatcher.group(1));
					obj.setQueue_state(queueMatcher.group(2));
				}

			}
			// A block lacking a drive number or queue data adds nothing.
			if (obj.getQueue_name() != null && obj.getQueue_state() != null && obj.getDrivenum() != null && obj.getTaskName() != null) {
				vQueueManager.addElement(obj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns an empty QueueManagerObj, not null, when no block matched.
	 */
	public QueueManagerObj getObject() {
		if (vQueueManager.size() == 0) {
			return (new QueueManagerObj());
		} else {
			return vQueueManager.get(0);
		}
	}

}
