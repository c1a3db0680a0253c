/*
 * Carries one progress update onto a separate thread when started: the constructor captures frame,
 * status and percent, and run hands them to the frame's setProgressBar.
 */
package de.dorrora.sesam.gui.client.status;

public class ProgressBarThread extends Thread {

	private ByStatusInternalFrame frame;
	private String status;
	private int percent;
	
	public ProgressBarThread(ByStatusInternalFrame frame, String status, int percent) {
		setName("ProgressBarThread.Thread");
		
		this.frame = frame;
		this.status = status;
		this.percent = percent;
	}
	
	@Override
    public void run() {
		frame.setProgressBar(status, percent);
    }
}
