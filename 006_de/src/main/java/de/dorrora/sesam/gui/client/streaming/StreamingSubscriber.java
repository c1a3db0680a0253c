/*
 * Client listener that receives StreamingInfo pushes from the server and forwards only COMMAND
 * lines to StreamingAgent.handleLog; lines of any other type are dropped.
 */
package de.dorrora.sesam.gui.client.streaming;

import de.dorrora.sesam.gui.remote.streaming.StreamingInfo;
import de.dorrora.sesam.gui.remote.streaming.Subscriber;

import java.rmi.RemoteException;

public class StreamingSubscriber extends Subscriber {

	public StreamingSubscriber(String host, Integer port, String service) throws RemoteException {
		super(host,port,service);
	}

	/**
	* RemoteSubscriberService
	* sendNotify
	*
	* @param streamingInfo incoming streaming data; command lines are appended to the log document
	*/	
	@Override
	public void sendNotify(StreamingInfo streamingInfo) {
		String message = streamingInfo.getLine();
		// A switch on a null enum would throw NullPointerException, so an untyped message is
		// ignored first.
		if (streamingInfo.getType() == null) {
			return;
		}
		
		switch (streamingInfo.getType()) {
		case COMMAND:
			StreamingAgent.handleLog(message);
			break;

		default:
			break;
		}
	}
}
