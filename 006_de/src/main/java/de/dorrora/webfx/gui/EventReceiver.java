package de.dorrora.webfx.gui;

/**
 * Interface for the EventReceiver. should be used in the client implementation
 * 
 *
 */
public interface EventReceiver {

    /**
     * This method should be used to handle and perform actions when incoming shared
     * Event with and identifying context was passed from the WebViewControl.
     * 
     * @param eventID The ID of the Event.
     * @param json    The optional json Object.
     */
    void onEvent(String eventID, String json);

}
