/*
 * Polls drive performance on a background thread roughly every 10 seconds and keeps a rolling
 * history per drive in a static map keyed by drive id. start launches the thread only when no live
 * one exists. Each cycle calls fillPerformance, which reads current values through the mapper,
 * converts the status string, and appends one history entry per drive, all stamped with the same
 * cycle time. get reads that map. The map is a plain HashMap that the poll thread writes while get
 * reads it.
 */
package de.dorrora.sesam.restapi.dao.cache;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.common.logging.messages.ErrorMessages;
import de.dorrora.sesam.gui.server.communication.logtail.RecurringLogFilter;
import de.dorrora.sesam.model.HwDrivePerformance;
import de.dorrora.sesam.model.dto.HwDrivePerfItemHistory;
import de.dorrora.sesam.model.type.DriveStatus;
import de.dorrora.sesam.restapi.mapper.HwDrivesMapper;

import java.util.HashMap;
import java.util.List;

public class HwDrivePerfFetcher {
	private final static ContextLogger sesamLogger = new ContextLogger(HwDrivePerfFetcher.class, SesamComponent.BUSINESSLOGIC);			
	private static final long PERFORMANCE_HISTORY_INTERVAL = 10000l;
	private static HashMap<Long, HwDrivePerfItem> drivePerfMap = new HashMap<>();
	/**
	 * Set back to false only when the sleep is interrupted, which ends the loop.
	 */
	private static boolean active = true;
	private static Thread perfThread;
	
	public static void start(final HwDrivesMapper hwDrivesMapper)  {
		// Prevents a second poll thread while one is still running; a finished or dead thread
		// allows a new start.
		if(perfThread ==null || !perfThread.isAlive()) {
			active=true;
			perfThread = new Thread(new Runnable() {
				
				@Override
				public void run() {
					while ( active ) {						
						long time = System.currentTimeMillis();
						// Don't log this recurring fetch
						RecurringLogFilter.skip();
						HwDrivePerfFetcher.fillPerformance(hwDrivesMapper);
						// If fillPerformance throws, done() is not reached and the exception ends
						// run(), so the thread dies; a later start can then launch a fresh one.
						RecurringLogFilter.done();
						// Sleeps to the next 10-second boundary measured from the cycle start.
						// Example: a fetch of 2500 ms sleeps 7500; a fetch of 12000 ms gives 12000
						// % 10000 = 2000 and sleeps 8000.
						long sleepTime = PERFORMANCE_HISTORY_INTERVAL - ((System.currentTimeMillis() - time) % PERFORMANCE_HISTORY_INTERVAL );
						
						try {
							Thread.sleep(sleepTime);
						} catch (InterruptedException e) {
							active=false;
						}
					}
				}
			});
			perfThread.start();
		}
	}
	
	private static void fillPerformance(HwDrivesMapper hwDrivesMapper) {

		String method = "fillPerformance";
		List<HwDrivePerformance> perfValues = hwDrivesMapper.getHwDrivePerformance();

		// One timestamp is shared by all drives in a cycle, so their entries line up in time.
		long now = System.currentTimeMillis();
		for (HwDrivePerformance hwDrivePerf : perfValues) {
			HwDrivePerfItem perfItem = drivePerfMap.get(hwDrivePerf.getId());
			// Items are created lazily on a drive's first appearance and never removed.
			if ( perfItem == null ) {
				perfItem = new HwDrivePerfItem(hwDrivePerf.getId());
				drivePerfMap.put(hwDrivePerf.getId(), perfItem);
			}
			HwDrivePerfItemHistory history = new HwDrivePerfItemHistory(now);
			if (hwDrivePerf.getThroughput() != null) {
				history.setThroughput(hwDrivePerf.getThroughput());
			}
			DriveStatus statusValue = DriveStatus.fromString(hwDrivePerf.getSts());
			// An unrecognized status is logged, and a null status is skipped silently. In both
			// cases no entry is added, though the drive's item may already exist from the lines
			// above.
			if ( statusValue == null ) {
				if (hwDrivePerf.getSts() != null)
					sesamLogger.error(method, LogGroup.ERROR, ErrorMessages.INVALID_VALUE, hwDrivePerf.getSts());
				continue;
			}
			history.setStatus(statusValue);
			Long runValue = hwDrivePerf.getRun();
			// The run value goes to write, read or both, depending on the status flags.
			if (runValue != null && statusValue != null) {
				if (statusValue.isWrite()) {
					history.setWrite(runValue);
				}
				if (statusValue.isRead()) {
					history.setRead(runValue);
				}
			}
			perfItem.add(history);
		}
	}

	public static HwDrivePerfItem get(Long driveId) {
		return drivePerfMap.get(driveId);
	}

}
