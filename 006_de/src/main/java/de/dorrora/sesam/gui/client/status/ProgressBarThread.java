/*
 * Applies one progress-bar update on its own thread, handing the frame the status text and
 * percentage fixed at construction.
 */
package de.dorrora.sesam.gui.client.status;

public class ProgressBarThread extends Thread {

	private ByStatusInternalFrame<?, ?, ?> frame;
	private String status;
	private int percent;

	public ProgressBarThread(ByStatusInternalFrame<?, ?, ?> frame, String progressStatus, int nPercent) {
		setName("ProgressBarThread.Thread");
		this.frame = frame;
		status = progressStatus;
		percent = nPercent;
	}

	@Override
	public void run() {
		// A new instance is needed for each update, as these values cannot change after
		// construction.
		frame.setProgressBar(status, percent);
	}
}
