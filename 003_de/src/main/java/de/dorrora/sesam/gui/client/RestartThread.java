/*
 * Keeps the three strings given at construction and passes them to RestartTasksDialog.doRun. Once
 * start is called, that work runs on this separate thread.
 */
package de.dorrora.sesam.gui.client;

class RestartThread extends Thread {
    private RestartTasksDialog caller;
    private String nextExecString;
    private String nextEndString;
    private String durationString;

    public RestartThread(RestartTasksDialog caller, String nextExecString, String nextEndString, String durationString) {
        this.caller = caller;
        this.nextExecString = nextExecString;
        this.nextEndString = nextEndString;
        this.durationString = durationString;
    }

	public void run() {
	    caller.doRun(nextExecString, nextEndString, durationString);
	}

	String getCVSId() {
	    return "$Id: RestartThread.java,v 1.8 2008/11/10 16:35:43 devuser Exp $"; //$NON-NLS-1$
	}
}
