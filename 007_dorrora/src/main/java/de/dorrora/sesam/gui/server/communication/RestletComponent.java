/*
 * Owns one lazily created Restlet Component. setUp adds an HTTP server on the given port, attaches
 * GUIServerApplication to the default host and starts it. tearDown stops it and then clears the
 * reference on the Swing event thread, so the next getComponent builds a fresh one. Failures in
 * either step are printed, not thrown.
 */
package de.dorrora.sesam.gui.server.communication;

import javax.swing.SwingUtilities;

import org.restlet.Component;
import org.restlet.data.Protocol;

public class RestletComponent {
	
		private static Component component = null;  

		public static Component getComponent(){
			if (component == null)
				component = new Component();
			return component;
		}
		
		public static void setUp(int port) {
			try {
				getComponent().getServers().add(Protocol.HTTP, port);
				getComponent().getDefaultHost().attach(new GUIServerApplication());
				getComponent().start();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public static void tearDown() {
			try {
				getComponent().stop();
				if (getComponent().isStopped()){
					SwingUtilities.invokeAndWait(new Runnable() {
						@Override
						public void run() {
							component = null;
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
