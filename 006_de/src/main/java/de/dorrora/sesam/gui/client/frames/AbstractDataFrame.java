/*
 * Builds a dialog-like frame from three parts: an optional icon panel on the west, a content panel
 * from the subclass in the center, and a button panel on the south. The constructor runs
 * initialize, customInit and initListener in that order, and initialize gets sizes, title, icon
 * and panels from overridable hooks. When the window opens, focus is set first and then fillFrame
 * hands the connection to the content panel. Closing the window, OK and Cancel all end in
 * doDisposeAction, which hides the frame, saves its bounds through Placer and disposes it.
 */
package de.dorrora.sesam.gui.client.frames;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.gui.client.DefaultButtonPanel;
import de.dorrora.sesam.gui.client.LocalDBConns;
import de.dorrora.sesam.gui.client.dialogs.IInitialFocusProvider;
import de.dorrora.sesam.gui.client.panel.AbstractDataMessagePanel;
import de.dorrora.sesam.gui.client.placement.Placer;
import de.dorrora.swing.factory.UIFactory;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class AbstractDataFrame<T extends JPanel> extends AbstractFrame implements IInitialFocusProvider{

    private static final long serialVersionUID = 1720391071599115007L;

    private ContextLogger logger;

    private T contentPanel;

    private JPanel iconPanel;

    private JPanel buttonPanel;

    private Window owner;

    private transient LocalDBConns connection;

    /**
     * Konstruktor
     * @param owner
     * @param connection
     */
    public AbstractDataFrame(final Window owner, final LocalDBConns connection) {
        this.owner = owner;
        // The connection must be set before initialize(), because initialize passes
        // getConnection() to doCreateButtonPanel.
        this.connection = connection;
        // These hooks run inside the constructor, so a subclass override runs before that
        // subclass's own field initializers have been applied.
        initialize();
        customInit();
        initListener();
    }

    /**
     * Initialisierung des GUI
     */
    protected void initialize(){
        setResizable(isCreateFrameResizable());
        setMinimumSize(UIFactory.verifyDimension(getDefaultMinimumSize()));
        setPreferredSize(UIFactory.verifyDimension(getDefaultPreferredSize()));
        setLocationRelativeTo(getOwner());
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        final String title = getFrameTitle();
        assert title != null;
        setTitle(title);
        final JPanel contentPane = UIFactory.createJPanel();
        contentPane.setLayout(new BorderLayout());
        // The icon panel is built only when getIcon() returns an icon. With the default null there
        // is no west panel and getIconPanel() returns null.
        boolean hasIconPanel = getIcon() != null;
        if (hasIconPanel){
            iconPanel = doCreateIconPanel();
            assert iconPanel != null;
            contentPane.add(iconPanel, BorderLayout.WEST);
        }
        contentPanel = doCreateContentPanel();
        assert contentPanel != null;
        contentPane.add(contentPanel, BorderLayout.CENTER);
        // configureButtonPanel connects OK and Cancel only when the panel is a DefaultButtonPanel.
        // Other panel types must connect their own buttons.
        buttonPanel = doCreateButtonPanel(getConnection());
        assert buttonPanel != null;
        configureButtonPanel(buttonPanel);
        contentPane.add(buttonPanel, BorderLayout.SOUTH);
        // The panel is added even when it is hidden, so getButtonPanel() still returns it and a
        // subclass can show it later.
        buttonPanel.setVisible(isButtonPanelVisible());
        setContentPane(contentPane);
    }


    protected void customInit(){
        // Stub
    }

    protected void initListener(){
        // Opening and closing are sent to overridable handlers. Only the closing handler ends in
        // doDisposeAction.
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowOpened(final WindowEvent e) {
                doOpenAction(e);
            }

            @Override
            public void windowClosing(final WindowEvent e) {
                doClosingAction(e);
            }
        });
    }

    /**
     * The content panel's choice wins if it implements IInitialFocusProvider and returns a
     * component. Otherwise the frame's own getInitialFocusComponent is used, whose default is
     * null, and then no component gets focus.
     */
    protected void initializeFocus() {
        JPanel contentPanel = getContentPanel();
        Component c = null;
        if(contentPanel instanceof IInitialFocusProvider){
            c = ((IInitialFocusProvider)contentPanel).getInitialFocusComponent();
        }
        if(c == null){
            c = getInitialFocusComponent();
        }
        if(c != null) {
            c.requestFocusInWindow();
        }
    }


    /**
     * Returns the component which will get the focus, when the frame is shown
     *
     * @return Component which will get the focus if frame is shown
     */
    @Override
    public Component getInitialFocusComponent() {
        return null;
    }

    protected Dimension getDefaultMinimumSize() {
        return new Dimension(300, 220);
    }

    protected Dimension getDefaultPreferredSize() {
        return null;
    }

    protected String getFrameTitle() {
        return I18n.get("AbstractFrame.Title");
    }

    protected boolean isCreateFrameResizable() {
        return true;
    }

    /**
     * Factory-Methode fuer die Content-Pane
     *
     * @return
     */
    protected abstract T doCreateContentPanel();

    public final T getContentPanel() {
        return contentPanel;
    }

    /**
     * Factory-Methode fuer die Icon-Panel
     *
     * @return
     */
    protected JPanel doCreateIconPanel() {
        final JPanel iconPanel = UIFactory.createJPanel();
        add(iconPanel, BorderLayout.WEST);
        // The grid has one real cell at (0,0) plus a trailing column and row weighted
        // Double.MIN_VALUE, which take the spare space so the icon stays in the top-left corner.
        final GridBagLayout gbl_iconPanel = new GridBagLayout();
        gbl_iconPanel.columnWidths = new int[] { 0, 0 };
        gbl_iconPanel.rowHeights = new int[] { 0, 0 };
        gbl_iconPanel.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
        gbl_iconPanel.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
        iconPanel.setLayout(gbl_iconPanel);
        doCreateIconLabel(iconPanel);
        return iconPanel;
    }

    /**
     * Getter for the icon panel
     *
     * @return
     */
    protected final JPanel getIconPanel() {
        return iconPanel;
    }

    /**
     * Initialisierung des Icon-Panels
     */
    protected void doCreateIconLabel(final JPanel iconPanel) {
        assert iconPanel != null;
        final JLabel lblIcon = UIFactory.createJLabel(getIcon());
        lblIcon.setBorder(null);
        // The label is fixed to the icon's pixel size. For example, a 32x32 icon gives a minimum
        // and maximum size of 32x32. Without an icon the label keeps its default sizes.
        if (lblIcon.getIcon() != null) {
            final Dimension d = new Dimension(lblIcon.getIcon().getIconWidth(), lblIcon.getIcon().getIconHeight());
            lblIcon.setMaximumSize(d);
            lblIcon.setMinimumSize(d);
        }
        final GridBagConstraints gbc_icon = new GridBagConstraints();
        // Sets a 10-pixel gap above and to the left of the icon and none on the right or bottom.
        gbc_icon.insets = new Insets(10, 10, 0, 0);
        gbc_icon.fill = GridBagConstraints.BOTH;
        gbc_icon.gridx = 0;
        gbc_icon.gridy = 0;
        iconPanel.add(lblIcon, gbc_icon);
    }

    /**
     * Getter fuer das Icon
     *
     * @return
     */
    protected Icon getIcon() {
        return null;
    }

    /**
     * Create-Methode fuer die Unterklassen
     *
     * @return
     */
    protected JPanel doCreateButtonPanel(final LocalDBConns connection) {
        // By default the panel is built from getDefaultButtonPanelConfiguration(). Subclasses can
        // override this to use the connection or to return another panel type.
        return new DefaultButtonPanel(getDefaultButtonPanelConfiguration());
    }

    /**
     * Initialisiert das Panel mit den Buttons
     */
    protected void configureButtonPanel(final JPanel buttonPanel) {
        assert buttonPanel != null;
        if (buttonPanel instanceof DefaultButtonPanel) {
            final DefaultButtonPanel defaultButtonPanel = (DefaultButtonPanel) buttonPanel;
            defaultButtonPanel.getButtonCancel().addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent e) {
                    onCancelButtonClicked(e);
                }
            });
            defaultButtonPanel.getButtonOk().addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent e) {
                    onOkButtonClicked(e);
                }
            });
        }
    }

    /**
     * Liefert die Button-Konfiguration des Button-Panels
     */
    protected int[] getDefaultButtonPanelConfiguration() {
        // These codes are passed unchanged to the DefaultButtonPanel constructor. Override this
        // method to change the button set.
        return new int[]{4, 5};
    }


    /**
     * Getter for the button panel
     *
     * @return
     */
    protected final JPanel getButtonPanel() {
        return buttonPanel;
    }

    /**
     * Testet, ob das Button-Panel sichtbar sein soll
     *
     * @return
     */
    protected boolean isButtonPanelVisible() {
        return true;
    }

    /**
     * Eventhandler fuer die Cancel-Button
     *
     * @param e
     */
    protected void onCancelButtonClicked(final ActionEvent e) {
        // By default Cancel and OK both just close the frame. Override onOkButtonClicked to save
        // or check data before calling this.
        doDisposeAction(e);
    }

    /**
     * Eventhandler fuer die Ok-Buttons
     *
     * @param e
     */
    protected void onOkButtonClicked(final ActionEvent e) {
        doDisposeAction(e);
    }

    /**
     * Eventhandler fuer das Oeffnen
     *
     * @param e
     */
    protected void doOpenAction(final WindowEvent e) {
        // Focus is set before fillFrame, so filling the content panel runs after the focus
        // request.
        initializeFocus();
        fillFrame();
    }

    /**
     * Eventhandler fuer das Schliessen
     *
     * @param e
     */
    protected void doClosingAction(final AWTEvent e) {
        doDisposeAction(e);
    }

    /**
     * Internal Dispose-Methode fuehrt saeubernde Massnahmen vor dem dispose() durch
     *
     * @param evt
     */
    protected void doDisposeAction(final AWTEvent evt) {
        // The frame is hidden first and its bounds are saved before dispose(), while the frame
        // still holds its final size and position.
        setVisible(false);
        Placer.saveBounds(this);
        dispose();
    }

    /**
     * Setter fuer die {@link #connection}
     *
     * @param connection
     *            Setzt die {@link #connection}
     */
    protected final void setConnection(final LocalDBConns connection) {
        this.connection = connection;
    }

    /**
     * Getter fuer die {@link #connection}
     *
     * @return Liefert die {@link #connection} zurueck
     */
    protected final LocalDBConns getConnection() {
        return connection;
    }

    /**
     * Fuellt den Frame mit den ggf. gesetzen Werten
     */
    protected void fillFrame() {
        LocalDBConns connection = getConnection();
        // Without a connection nothing is filled, and the content panel keeps the state it was
        // given when built.
        if (connection == null) {
            return;
        }
        JPanel contentPanel = getContentPanel();
        // Only an AbstractDataMessagePanel gets the connection and a fillPanel call. Other content
        // panels must load their data themselves.
        if (contentPanel instanceof AbstractDataMessagePanel)  {
            ((AbstractDataMessagePanel) contentPanel).setConnection(connection);
            ((AbstractDataMessagePanel) contentPanel).fillPanel();
        }
    }

    /**
     * Getter fuer einen Logger, wenn {@link #logger} <code>null</code> ist, wird ein neurer Logger erzeugt. Wenn die
     * Implementierung die Loggerfunktion
     * <b>nicht</b> benoetigt, kann dieses Objekt null bleiben.
     *
     * @return
     */
    public final ContextLogger logger() {
        // The logger is created on first use for the concrete subclass through getClass(), so its
        // output carries the real frame class.
        if (logger == null) {
            logger = new ContextLogger(getClass());
        }
        return logger;
    }

}
