/*
 * Embeds a web dashboard in a dockable center panel, with a toolbar above it. The toolbar holds
 * back, forward and home buttons, plus an open-in-browser button where the platform supports it.
 * The page address comes from the system property sep.sesam.webui.url or, when that is blank, is
 * built from the master server connection's host and port. All buttons are created lazily by their
 * getters and act on the panel's WebViewControl. updateEnablement recomputes the back and forward
 * state when the control is initialized, on every web history change and after each back or
 * forward click. Closing the dockable disposes the web view panel.
 */
package de.dorrora.sesam.gui.client.dashboard;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.DockableBarDockableHolderPanel;
import com.jidesoft.swing.JideButton;

import de.dorrora.sesam.gui.client.FrameImpl;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.SepFont;
import de.dorrora.sesam.gui.client.ServerConnectionManager;
import de.dorrora.sesam.gui.client.SesamIconsFactory;
import de.dorrora.sesam.gui.client.dockable.DockableCenterPanel;
import de.dorrora.sesam.gui.client.dockable.types.DockableRefreshMode;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.common.logging.messages.SimpleMessage;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.webfx.gui.WebViewControl;
import de.dorrora.webfx.gui.WebViewControlPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import javafx.collections.ListChangeListener;
import javafx.scene.web.WebHistory;

import org.apache.commons.lang.StringUtils;

public class Dashboard extends DockableCenterPanel {

    /**
     * Answers every traversal query with the web view panel, so Tab and Shift+Tab inside this
     * focus cycle root always land on the web view; the toolbar buttons are made non-focusable to
     * match.
     */
    private final class DashboardFocusTraversalPolicy extends FocusTraversalPolicy {
        @Override
        public Component getLastComponent(Container aContainer) {
            return webViewPanel;
        }

        @Override
        public Component getFirstComponent(Container aContainer) {
            return webViewPanel;
        }

        @Override
        public Component getDefaultComponent(Container aContainer) {
            return webViewPanel;
        }

        @Override
        public Component getComponentBefore(Container aContainer,
                Component aComponent) {
            return webViewPanel;
        }

        @Override
        public Component getComponentAfter(Container aContainer,
                Component aComponent) {
            return webViewPanel;
        }
    }

    private static final long serialVersionUID = 1045573018017619935L;

    // //////////////////////////////////
    // ATTRIBUTES
    // //////////////////////////////////

    private final ContextLogger logger = new ContextLogger(getClass(), SesamComponent.WEBUI);

    /**
     * Set only by the FrameImpl constructor; stays null when the Window constructor is used
     * directly.
     */
    private FrameImpl parent;

    private final CommandBar toolBar;
    private final WebViewControlPanel webViewPanel;

    private JideButton backButton;
    private JideButton forwardButton;
    private JideButton homeButton;
    private JideButton openInBrowserButton;

    /**
     * Used to load the web view and in the failure log message, while contentURI is the parsed
     * form handed to the desktop browser; both are fixed for the panel's lifetime.
     */
    private final String contentUrl;
    private final URI contentURI;

    // //////////////////////////////////
    // CONSTRUCTORS
    // //////////////////////////////////

    /**
     * Create the panel.
     */
    public Dashboard(final Window owner) {
        super(owner);
        // setting up the panel content
        setAlignmentY(0.0f);
        setAlignmentX(0.0f);
        setLayout(new BorderLayout(0, 0));
        setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));

        // add the toolbar at the north
        toolBar = new CommandBar();
        toolBar.setFloatable(false);
        toolBar.setStretch(true);

        add(toolBar, BorderLayout.NORTH);
        toolBar.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
        toolBar.add(getBackButton());
        toolBar.add(getForwardButton());
        toolBar.add(getHomeButton());

        // Both checks are needed: isDesktopSupported guards getDesktop, which would otherwise
        // throw on platforms without desktop support. Without BROWSE support the button, its
        // separator and the expansion are never added.
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            toolBar.addSeparator();
            toolBar.addExpansion();
            toolBar.add(getOpenInBrowserButton());
        }

        String url = System.getProperty("sep.sesam.webui.url");
        if (StringUtils.isBlank(url)) {
            LocalDBConns dbConnection = ServerConnectionManager.getMasterConnection();
            StringBuilder sb = new StringBuilder();
            sb.append("http://");
            sb.append(dbConnection.getServerName());
            sb.append(":");
            sb.append(dbConnection.getPort());
            sb.append("/sep/ui/dashboard/");
            url = sb.toString();
        }
        contentUrl = url;
        // URI.create throws IllegalArgumentException for a malformed string, so a bad property
        // value makes construction of the whole panel fail.
        contentURI = URI.create(contentUrl);

        // add the WebView at the center
        webViewPanel = new WebViewControlPanel(contentUrl, true) {
            private static final long serialVersionUID = 1691195699109887758L;

            @Override
            public void onWebViewControlInitialized(WebViewControl control) {
                assert control != null;

                // Fires on every change to the history entry list, including navigation started
                // from links inside the page, so the buttons stay in step even when the toolbar
                // was not used.
                control.historyAddChangeListener(new ListChangeListener<WebHistory.Entry>() {
                    @Override
                    public void onChanged(Change<? extends WebHistory.Entry> c) {
                        updateEnablement();
                    }
                });

                updateEnablement();
            }
        };
        add(webViewPanel, BorderLayout.CENTER);

        setTitle(I18n.get("Frame.Dashboard"));
        // Together with the policy below, this keeps keyboard traversal confined to this panel
        // instead of passing to neighbouring dockables.
        setFocusCycleRoot(true);
        DashboardFocusTraversalPolicy focusTraversalPolicy = new DashboardFocusTraversalPolicy();
        setFocusTraversalPolicy(focusTraversalPolicy);
    }

    /**
     * Delegates all construction to the Window constructor and only then records the frame, so
     * parent is still null while the panel is being built.
     */
    public Dashboard(FrameImpl parent) {
        this((Window) parent);
        this.parent = parent;
    }

    @Override
    protected CommandBar doCreateToolbar() {
        return toolBar;
    }

    @Override
    protected void doUpdateTreeContent(final DockableRefreshMode mode) {
        webViewPanel.requestFocusInWindow();
    }

    @Override
    public void doCloseActions(final DockableBarDockableHolderPanel component) {
        super.doCloseActions(component);
        if (webViewPanel != null) {
            webViewPanel.dispose();
        }
    }

    /**
     * Built on first call and reused afterwards. Unlike back and forward it has no disabled icon,
     * and updateEnablement never disables it.
     */
    private JideButton getHomeButton() {
        if (homeButton == null) {
            homeButton = new JideButton();
            homeButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            homeButton.setIcon(SesamIconsFactory.getImageIcon("/images/nav_home.gif"));
            homeButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    assert webViewPanel   != null;
                    assert webViewPanel.getWebViewControl() != null;
                    webViewPanel.getWebViewControl().historyGoHome();
                }
            });
            homeButton.setRequestFocusEnabled(false);
            homeButton.setFocusable(false);
            homeButton.setBorderPainted(false);
        }
        return homeButton;
    }

    /**
     * The asserts state the precondition that the web view control exists when the button is
     * clicked. updateEnablement runs right after the move so the state is current even before the
     * history listener reacts.
     */
    private JideButton getBackButton() {
        if (backButton == null) {
            backButton = new JideButton();
            backButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            backButton.setIcon(SesamIconsFactory.getImageIcon("/images/nav_backward.gif"));
            backButton.setDisabledIcon(SesamIconsFactory.getImageIcon("/images/nav_backward_disabled.gif"));
            backButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    assert webViewPanel   != null;
                    assert webViewPanel.getWebViewControl() != null;
                    webViewPanel.getWebViewControl().historyGoBack();
                    updateEnablement();
                }
            });
            backButton.setRequestFocusEnabled(false);
            backButton.setFocusable(false);
            backButton.setBorderPainted(false);
        }
        return backButton;
    }

    /**
     * Mirrors the back button: the same lazy creation, disabled icon and non-focusable setup, with
     * an immediate re-enable after historyGoForward.
     */
    private JideButton getForwardButton() {
        if (forwardButton == null) {
            forwardButton = new JideButton();
            forwardButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            forwardButton.setIcon(SesamIconsFactory.getImageIcon("/images/nav_forward.gif"));
            forwardButton.setDisabledIcon(SesamIconsFactory.getImageIcon("/images/nav_forward_disabled.gif"));
            forwardButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    assert webViewPanel   != null;
                    assert webViewPanel.getWebViewControl() != null;
                    webViewPanel.getWebViewControl().historyGoForward();
                    updateEnablement();
                }
            });
            forwardButton.setRequestFocusEnabled(false);
            forwardButton.setFocusable(false);
            forwardButton.setBorderPainted(false);
        }
        return forwardButton;
    }

    /**
     * The click opens contentURI, not the page currently shown in the embedded view. Any
     * exception, for example when no browser can be launched, is caught and logged at fatal level
     * with the URL and message, and is never propagated.
     */
    private JideButton getOpenInBrowserButton() {
        if (openInBrowserButton == null) {
            openInBrowserButton = new JideButton();
            openInBrowserButton.setToolTipText(I18n.get("Dashboard.Button.OpenInBrowser"));
            openInBrowserButton.setFont(new Font(SepFont.DEFAULT_NAME, SepFont.DEFAULT_STYLE, SepFont.DEFAULT_SIZE));
            openInBrowserButton.setIcon(SesamIconsFactory.getImageIcon("/images/external_browser.gif"));
            openInBrowserButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                    try {
                        Desktop.getDesktop().browse(contentURI);
                    } catch (Exception e) {
                        logger.fatal("openInBrowser", new SimpleMessage("Failed to open URL {0} in external browser. Possible cause: {1}"), contentUrl, e.getMessage());
                    }
                }
            });
            openInBrowserButton.setRequestFocusEnabled(false);
            openInBrowserButton.setFocusable(false);
            openInBrowserButton.setBorderPainted(false);
        }
        return openInBrowserButton;
    }

    /**
     * Reads both flags from the control's history. Every caller runs after the control exists: the
     * initialization callback, the history listener and the back and forward handlers.
     */
    private void updateEnablement() {
        getBackButton().setEnabled(webViewPanel.getWebViewControl().historyCanGoBack());
        getForwardButton().setEnabled(webViewPanel.getWebViewControl().historyCanGoForward());
    }
}
