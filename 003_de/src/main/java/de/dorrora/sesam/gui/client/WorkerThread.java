package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.Trace;

/**
 * Diese Klasse stellt einen Workerthread der Dialoge zur Verfügung, it is 
 * necessary for a client to wait while a certain operation is running.
 */

public class WorkerThread {

	private     Thread      thread = null;
	GuiDialog parent = null;
	
	public WorkerThread(GuiDialog parent) {
		this.parent = parent;
	}
	
	public synchronized void start(){
		if (Trace.actLevel>=7) {
			MessageView.trcTA.trace("Thread will be started...");
	 	}
		if (thread != null && thread.isAlive()) {
			return;
		}
		Runnable r = new Runnable(){
			public void run(){
				parent.doRun();
			}
		};
		this.thread = new Thread(r);
		this.thread.setPriority(Thread.MIN_PRIORITY);
		this.thread.setDaemon(true); // damit dieser Thread die VM nicht am Leben haelt
		this.thread.start();
		System.out.println("Thread "+ this.thread.getName() + " started.");
	}
	
	public synchronized void stop(){
		if (this.thread == null){ 
			return;
		}
		if (Trace.actLevel>=7) {
			MessageView.trcTA.trace("Thread "+ this.thread.getName() + " will be stopped...");
		}
		System.out.println("Thread "+ this.thread.getName() + " will be stopped...");
		if (Trace.actLevel>=7) {
			MessageView.trcTA.trace("Thread "+ this.thread.getName() + " will be interrupted...");
		}
		System.out.println("Thread "+ this.thread.getName() + " will be interrupted...");
		this.thread.interrupt();
		try {
			if (Trace.actLevel>=7) {
				MessageView.trcTA.trace("Thread "+ this.thread.getName() + " will be joined...");
			}
			System.out.println("Thread "+ this.thread.getName() + " will be joined...");
			this.thread.join();
		} catch (InterruptedException ex) {}
	}	

} // class WorkerThread
