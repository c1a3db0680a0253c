package de.dorrora.sesam.gui.server.communication;

import java.io.File;

import javax.swing.SwingUtilities;

import org.restlet.Component;
import org.restlet.data.Protocol;

public class RestletComponent {
	
		private static Component component = null;  
		private static File argStaticLocation = null;

		public static Component getComponent(){
			if (component == null)
				component = new Component();
			return component;
		}
		
		public static void setUp(int port) {
			try {
				getComponent().getServers().add(Protocol.HTTP, port);
				getComponent().getDefaultHost().attach(new GUIServerApplication(false));
				getComponent().start();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Starts the HTTP server on the port with the application, keeping the folder of the static
		 * files; skipRights is handed to the application.
		 */
		public static void setUp(int port, File staticLocation, boolean skipRights) {
			setStaticLocation(staticLocation);
			try {
				getComponent().getServers().add(Protocol.HTTP, port);
				getComponent().getDefaultHost().attach(new GUIServerApplication(skipRights));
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
	
		public static void setStaticLocation(File file) {
			RestletComponent.argStaticLocation = file;

		}

		public static File getArgStaticLocation() {
			return argStaticLocation;
		}
	}
