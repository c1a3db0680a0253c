/*
 * Routes streamed log text into a Swing text Document. A caller installs the target with
 * setDocument, and handleLog, which StreamingSubscriber calls for command lines, appends text to
 * it.
 */
package de.dorrora.sesam.gui.client.streaming;

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.remote.streaming.StreamingInfo;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class StreamingAgent {

	 private static SesamLogger sesamLogger = new SesamLogger(StreamingAgent.class, SesamComponent.SWINGUI);
	 
	 /**
	  * Shared by every caller; while it is null, handleLog discards its input.
	  */
	 private static Document document = null;

	 private StreamingAgent() {
		 sesamLogger.debug("StreamingsAgent.getInstance(): new instance of StreamingsAgent");
	 }
	 
	 protected static void handleNotification(StreamingInfo sInfo) {
		 
	 }
	 
	 static void handleLog(String log) {
		 if (document != null && log != null) {
			 try {
				// Inserting at getLength() appends, so lines stay in arrival order.
				document.insertString(document.getLength(), log, null);
			} catch (BadLocationException e) {
			}
		 }
	 }

	public static void setDocument(Document document) {
		StreamingAgent.document = document;
	}
}
