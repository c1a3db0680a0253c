/*
 * Reloads the dialog's tree model from the node the expansion thread just filled.
 */
package de.dorrora.sesam.gui.client;

class CliBroDialog$9 implements Runnable {

	CliBroDialog$9(CliBroDialog$8 expandThread) {
		thread = expandThread;
	}

	public void run() {
		thread.listener.dialog.m_model.reload(thread.node);
	}

	private final CliBroDialog$8 thread;
}
