/*
 * Serializable message carried from the streaming server to subscribers, holding the originating
 * server name, a StreamingType and one line of text.
 */
package de.dorrora.sesam.gui.remote.streaming;

import de.dorrora.sesam.model.type.StreamingType;

import java.io.Serializable;

public class StreamingInfo  implements Serializable {

		private static final long serialVersionUID = -8456498198393230029L;
		private String message = null;
		private String serverName;
		/**
		* Simple "information text message".
		*/
		private String line = null;

		/**
		 * The constructor always replaces the UNDEFINED default with its argument, so a null type
		 * passed in stays null.
		 */
		private StreamingType type = StreamingType.UNDEFINED;

		public StreamingInfo(String serverName, StreamingType type, String line) {
			this.type = type;
			this.serverName = serverName;
			this.line = line;
		}
		
		public String getServerName() {
			return serverName;
		}

		public StreamingType getType() {
			return type;
		}
		
		public String getLine() {
			return line;
		}
		
		public void setLine(String line) {
			this.line = line;
		}
}
