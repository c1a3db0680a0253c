package de.dorrora.webfx.gui;

import de.dorrora.sesam.gui.client.ExceptionHandler;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;

import javax.swing.JPanel;

/**
 * Panel that will contain a FX WebView or WebEngine.
 * <br />
 * Creates a new WebViewControl instance upon creation.
 * 
 *
 */
public class WebViewControlPanel extends JPanel implements WebViewControlContainer {

    private static final long serialVersionUID = -391931182307477153L;

    private final String content;
    private final boolean contentIsUrl;
    private final ContextLogger logger;
    private final String logMethod;

    private JFXPanel panel;
    private WebViewControl control;

    /**
     * Creates a new WebViewControlPanel with given content.
     * 
     * @param content      The content.
     * @param contentIsUrl Indicates whether the given content is an URL.
     */
    public WebViewControlPanel(String content, boolean contentIsUrl) {
        // The fields must be set before initialize runs, as it and the control read them through
        // the getters.
        this.content = content;
        this.contentIsUrl = contentIsUrl;
        // createLogger and initialize are called from the constructor, so overrides run before
        // subclass fields are assigned.
        this.logger = createLogger();
        this.logMethod = getClass().getSimpleName();
        this.initialize();
    }

    /**
     * Creates a logger to use a slightly customized logging procedure.
     * <br />
     * Can (and should) be overridden.
     * 
     * @return A default logger.
     */
    protected ContextLogger createLogger() {
        return new ContextLogger(getClass(), SesamComponent.WEBUI);
    }

    /**
     * Does all the initialization work.
     */
    protected void initialize() {

        setLayout(new BorderLayout());

        try {
            // If creating the JFXPanel fails, the error is handed to the handler and panel stays
            // null, so getPanel can return null.
            this.panel = new JFXPanel();
            panel.setBackground(Color.LIGHT_GRAY);
            add(panel);
        } catch (Exception e) {
            ExceptionHandler.handleException(e);
        }

        // The control is created even when the panel could not be built.
        control = new WebViewControl(this);

        addFocusListener(new FocusListener() {

            @Override
            public void focusLost(FocusEvent e) {
                onFocusLost(e);
            }

            @Override
            public void focusGained(FocusEvent e) {
                onFocusGained(e);
            }
        });

        /*
         * Have to do the WebViewControl initialization in the JavaFX Platform thread.
         */
        try {
            // runLater throws IllegalStateException when the JavaFX toolkit is not running; that
            // is logged and the control stays uninitialized.
            Platform.runLater(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The check covers a dispose call that cleared the control before this
                        // task ran.
                        if (control != null) {
                            control.initialize();
                        }
                    } catch (IllegalAccessException e) {
                        logger.error(logMethod, e);
                    }
                }
            });
        } catch (IllegalStateException e) {
            this.logger.error(logMethod, e);
        }

    }

    /**
     * Run this when disposing this panel. Will make it unusable after it was
     * executed.
     */
    public void dispose() {

        // The panel is hidden and dropped at once on the calling thread, while the control is
        // disposed later on the FX thread.
        if (panel != null) {
            panel.setVisible(false);
            panel = null;
        }

        /*
         * Have to do the WebViewControl calls in the JavaFX Platform thread.
         */
        try {
            Platform.runLater(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (control != null) {
                            control.dispose();
                            control = null;
                        }
                    } catch (IllegalAccessException e) {
                        logger.error(logMethod, e);
                    }
                }
            });
        } catch (IllegalStateException e) {
            this.logger.error(logMethod, e);
        }

    }

    /**
     * Will be invoked when the WebViewControlPanel loses focus.
     * 
     * @param e The FocusEvent
     */
    protected void onFocusLost(FocusEvent e) {
        logger.debug("onFocusLost", "called");
    }

    /**
     * Will be invoked when the WebViewControlPanel gains focus.
     * 
     * @param e The FocusEvent
     */
    protected void onFocusGained(FocusEvent e) {
        logger.debug("onFocusGained", "called");
        if (control != null) {
            // Content is loaded again every time the panel gains focus.
            control.loadContent();
        }
    }

    public final WebViewControl getWebViewControl() {
        return control;
    }

    @Override
    public void onWebViewControlInitialized(WebViewControl control) {
        // Nothing to do here.
    }

    @Override
    public void onEvent(String eventID, String json) {
        // Nothing to do here.
    }

    @Override
    public ContextLogger getLogger() {
        return logger;
    }

    @Override
    public String getLogMethod() {
        return logMethod;
    }

    @Override
    public JFXPanel getPanel() {
        return panel;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public boolean contentIsURL() {
        return contentIsUrl;
    }

}
