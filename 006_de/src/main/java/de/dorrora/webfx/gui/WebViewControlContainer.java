package de.dorrora.webfx.gui;

import de.dorrora.sesam.common.logging.ContextLogger;

import javafx.embed.swing.JFXPanel;

/**
 * EventReceiver interface extension, declaring some methods that should be
 * available when using WebViewControl in a container.
 * 
 *
 */
public interface WebViewControlContainer extends EventReceiver {

    /**
     * Logger and log method name used for messages about this container.
     */
    ContextLogger getLogger();

    String getLogMethod();

    JFXPanel getPanel();

    String getContent();

    boolean contentIsURL();

    /**
     * Called once the WebViewControl has finished initializing.
     */
    void onWebViewControlInitialized(WebViewControl control);

}
