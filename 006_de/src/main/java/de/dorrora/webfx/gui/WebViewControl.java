package de.dorrora.webfx.gui;

import de.dorrora.webfx.JavaEnv;
import de.dorrora.webfx.JavaExecutor;
import de.dorrora.webfx.gui.handler.ModalConfirmHandler;
import de.dorrora.webfx.gui.handler.ModalPromptHandler;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Objects;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Scene;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebHistory;
import javafx.scene.web.WebView;

import netscape.javascript.JSObject;

/**
 * The FX WebView shown in a {@link WebViewControlContainer}: loads the container's content (an URL
 * or HTML text), answers the page's confirm and prompt calls with Swing dialogs and offers the page
 * the Java side as window members: <code>javaEnv</code> ({@link JavaEnv}), <code>javaExecutor</code>
 * ({@link JavaExecutor}) and <code>eventReceiver</code> (the container).
 * <br />
 * {@link #initialize()} and {@link #dispose()} touch the FX scene graph and must run in the JavaFX
 * application thread; the history and load methods may be called from any thread.
 */
public class WebViewControl {

	private final WebViewControlContainer container;

	private WebView webView;
	private WebEngine webEngine;
	private JavaEnv javaEnv;
	private JavaExecutor javaExecutor;

	public WebViewControl(final WebViewControlContainer container) {
		assert container != null;
		this.container = container;
	}

	/**
	 * Creates the web view in the container's panel, loads the content and tells the container.
	 *
	 * @throws IllegalAccessException when not called in the JavaFX application thread
	 */
	public void initialize() throws IllegalAccessException {
		checkFxThread("initialize");
		webView = new WebView();
		webEngine = webView.getEngine();
		final JFXPanel panel = container.getPanel();
		webEngine.setConfirmHandler(new ModalConfirmHandler(panel));
		webEngine.setPromptHandler(new ModalPromptHandler(panel));
		// The members are set again after every load of a page from the container's content, as a new
		// page starts with a new window object. The objects are kept in fields as the page holds them weakly.
		webEngine.getLoadWorker().stateProperty().addListener((observable, oldState, newState) -> {
			if (newState == Worker.State.SUCCEEDED && isOwnPage()) {
				final JSObject window = (JSObject) webEngine.executeScript("window");
				javaEnv = new JavaEnv();
				javaExecutor = new JavaExecutor();
				window.setMember("javaEnv", javaEnv);
				window.setMember("javaExecutor", javaExecutor);
				window.setMember("eventReceiver", container);
			}
		});
		if (panel != null) {
			panel.setScene(new Scene(webView));
		}
		doLoadContent();
		container.getLogger().debug(container.getLogMethod(), "web view initialized");
		container.onWebViewControlInitialized(this);
	}

	/**
	 * Unloads the page and removes the web view from the panel. The control is unusable afterwards.
	 *
	 * @throws IllegalAccessException when not called in the JavaFX application thread
	 */
	public void dispose() throws IllegalAccessException {
		checkFxThread("dispose");
		if (webEngine != null) {
			webEngine.load(null);
		}
		if (container.getPanel() != null) {
			container.getPanel().setScene(null);
		}
		webEngine = null;
		webView = null;
	}

	/**
	 * (Re)loads the container's content.
	 */
	public void loadContent() {
		runInFxThread(this::doLoadContent);
	}

	private void doLoadContent() {
		if (webEngine == null) {
			return;
		}
		if (container.contentIsURL()) {
			webEngine.load(container.getContent());
		} else {
			webEngine.loadContent(container.getContent());
		}
	}

	public WebEngine getWebEngine() {
		return webEngine;
	}

	public void historyAddChangeListener(final ListChangeListener<WebHistory.Entry> listener) {
		if (webEngine != null) {
			webEngine.getHistory().getEntries().addListener(listener);
		}
	}

	/**
	 * Goes back to the container's content, the start page.
	 */
	public void historyGoHome() {
		loadContent();
	}

	public void historyGoBack() {
		runInFxThread(() -> {
			if (historyCanGoBack()) {
				webEngine.getHistory().go(-1);
			}
		});
	}

	public void historyGoForward() {
		runInFxThread(() -> {
			if (historyCanGoForward()) {
				webEngine.getHistory().go(1);
			}
		});
	}

	public boolean historyCanGoBack() {
		return webEngine != null && webEngine.getHistory().getCurrentIndex() > 0;
	}

	public boolean historyCanGoForward() {
		if (webEngine == null) {
			return false;
		}
		final WebHistory history = webEngine.getHistory();
		return history.getCurrentIndex() < history.getEntries().size() - 1;
	}

	private boolean isOwnPage() {
		final String location = webEngine.getLocation();
		if (!container.contentIsURL()) {
			return location == null || location.isEmpty() || "about:blank".equals(location);
		}
		try {
			final URI page = new URI(location);
			final URI own = new URI(container.getContent());
			return page.getScheme() != null && page.getScheme().equalsIgnoreCase(own.getScheme())
					&& Objects.equals(lower(page.getHost()), lower(own.getHost())) && page.getPort() == own.getPort();
		} catch (URISyntaxException | NullPointerException e) {
			return false;
		}
	}

	private static String lower(final String text) {
		return text == null ? null : text.toLowerCase(java.util.Locale.ROOT);
	}

	private static void checkFxThread(final String method) throws IllegalAccessException {
		if (!Platform.isFxApplicationThread()) {
			throw new IllegalAccessException(method + " must be called in the JavaFX application thread");
		}
	}

	private static void runInFxThread(final Runnable runnable) {
		if (Platform.isFxApplicationThread()) {
			runnable.run();
		} else {
			Platform.runLater(runnable);
		}
	}
}
