/*
 * Ant task that prints a start banner, runs SchedulesHandler's test1 and then test2 with a label
 * before each, and prints a finish banner; main builds the same task and runs it outside Ant.
 */
package de.dorrora.sesam.gui.server;

import de.dorrora.sesam.gui.server.db.SchedulesHandler;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class TestSchedulesHandler extends Task {

	private String message;

	/**
	 * Ant fills this from the task's message attribute before execute runs.
	 */
	public void setMessage(String msg) {
		message = msg;
	}

	@Override
	public void execute() {
		// Without a message the task fails the build before any test runs.
		if (message == null) {
			throw new BuildException("No message set.");
		}
		System.out.println(message + " - STARTED.");

		String[] args = new String[] {};

		SchedulesHandler schedulesHandler = new SchedulesHandler();

		System.out.println("TESTING method 'getScheduleNames'");
		schedulesHandler.test1();

		System.out.println("TESTING method 'updateScheduleTransaction'");
		schedulesHandler.test2();

		System.out.println(message + " - FINISHED.");
	}

	/**
	 * Main method for client testing.
	 *
	 * @param args
	 */
	public static void main(String[] args) {
		TestSchedulesHandler test = new TestSchedulesHandler();
		try {
			test.setMessage("TestSchedulesHandler via main method.");
			test.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
