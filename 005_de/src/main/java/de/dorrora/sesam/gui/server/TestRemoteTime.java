/*
 * Ant task that prints start and finish lines around RemoteTime.test1(); main runs the same task
 * outside Ant.
 */
package de.dorrora.sesam.gui.server;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class TestRemoteTime extends Task {

	private String	message;

	/**
	 * Ant calls this for the task's message attribute, and execute refuses to run without it.
	 */
	public void setMessage(String msg) {
		this.message = msg;
	}

	@Override
	public void execute() {
		if (this.message == null) {
			throw new BuildException("No message set.");
		}
		System.out.println(this.message + " - STARTED.");

		RemoteTime remoteTime = new RemoteTime();
		System.out.println("TESTING the GregorianCalendar result values");
		remoteTime.test1();
		System.out.println(this.message + " - FINISHED.");
	} // execute

	public static void main(String[] args) {

		TestRemoteTime test = new TestRemoteTime();

		try {
			test.setMessage("TestRemoteTime via main method.");
			test.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	} // main

}
