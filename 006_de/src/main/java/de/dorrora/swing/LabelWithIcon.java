package de.dorrora.swing;

import com.jidesoft.popup.JidePopup;

import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * <p>Diese Klasse besteht aus einem Icon (z.B. einem Info-Icon)
 * mit einem beliebigen Text, das beim Anklicken eine
 * ausführlichere Beschreibung in einem Popup einblendet.</p>
 */
public final class LabelWithIcon extends JPanel {
    private static final long serialVersionUID = 4666759864881122540L;
    private String text;
    private Icon icon;
    private final JLabel lblIcon = UIFactory.createJLabel("");
    private JidePopup popup;
    private JEditorPane view;

    /**
     * <p>Konstruktor von {@link LabelWithIcon}.</p>
     */
    public LabelWithIcon() {
        this("", ImageRegistry.getInstance().getImageIcon("info", 16, "infoHelp"));
    }

    /**
     * <p>Konstruktor von {@link LabelWithIcon}.</p>
     *
     * @param text
     */
    public LabelWithIcon(final String text) {
        this(text, ImageRegistry.getInstance().getImageIcon("info", 16, "infoHelp"));
    }

    /**
     * <p>Konstruktor von {@link LabelWithIcon}.</p>
     *
     * @param text
     * @param icon
     */
    public LabelWithIcon(final String text, final Icon icon) {
        super();
        // Checked only with assertions enabled; otherwise null text or icon is accepted.
        assert (text != null);
        this.text = text;
        assert (icon != null);
        this.icon = icon;
        initialize();
        initListener();
    }

    /**
     * <p>Die GUI-Elemente initialisieren.</p>
     */
    private void initialize() {
        final BorderLayout layout = new BorderLayout();
        layout.setHgap(5);
        setLayout(layout);
        setBorder(null);
        // lblIcon is initialized at its declaration, before the constructor body, so it can
        // receive the constructor values here.
        setText(this.text);
        setIcon(this.icon);
        lblIcon.setBorder(null);
        lblIcon.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // Places the text before the icon.
        lblIcon.setHorizontalTextPosition(SwingConstants.LEADING);
        add(lblIcon, BorderLayout.CENTER);
        // Created once and filled by setToolTipText; until then the popup shows nothing.
        view = UIFactory.createJEditorPane();
        view.setEditable(false);
        view.setContentType("text/html");
    }

    /**
     * <p>Listener für den Klick auf das Icon und für Hyperlinks in der Beschreibung.</p>
     */
    private void initListener() {
        assert (lblIcon != null);
        lblIcon.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				    // The popup is created on the first click and reused afterwards.
				    if (popup == null) {
    					popup = new JidePopup();
    					popup.getLayeredPane().setBorder(null);
    					popup.setMovable(true);
    					popup.getContentPane().setLayout(new BorderLayout());
                        popup.getContentPane().add(new JScrollPane(view));
                        popup.setDefaultFocusComponent(view);
				    }
                    assert (popup != null);
					// The owner is reset on each click to the label that was clicked.
					popup.setOwner((Component)e.getSource());
					popup.setResizable(true);
					popup.setMovable(true);
					// A click while the popup is visible hides it, so the icon acts as a toggle.
					if (popup.isPopupVisible()) popup.hidePopup();
					else popup.showPopup();
			}
		});
        assert view != null;
        view.addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(final HyperlinkEvent e) {
                if (e != null && HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) {
                    DockablePanelFactory.createComponentExternalBrowser(null, null, e.getURL().toString(), null, (String[])null);
                }
			}
		});
    }


    /**
     * <p>Den Tooltip und die Beschreibung im Popup der Komponente überschreiben.</p>
     *
     * @param text
     * @see javax.swing.JComponent#setToolTipText(java.lang.String)
     */
    @Override
    public void setToolTipText(final String text) {
        // The tooltip text also becomes the popup description, wrapped as an HTML body. super is
        // not called, so the panel itself gets no tooltip.
        lblIcon.setToolTipText(text);
        assert view != null;
        view.setText(HtmlUtils.wrapBody(text));
        view.repaint();
    }

    /**
     * <p>Getter for label text.</p>
     *
     * @return
     */
    public String getText() {
        return text;
    }

    /**
     * <p>Setter des Labeltexts ...</p>
     *
     * @param text
     */
    public void setText(final String text) {
        // Updates only the stored text and the label; the popup description is set separately by
        // setToolTipText.
        this.text = text;
        assert lblIcon != null;
        lblIcon.setText(text);
    }

    /**
     * <p>Getter of the Icon showing to the label text ...</p>
     *
     * @return
     */
    public Icon getIcon() {
        return icon;
    }

    /**
     * <p>Setter of the icon for the text label ...</p>
     *
     * @param icon
     */
    public void setIcon(final Icon icon) {
        this.icon = icon;
        assert lblIcon != null;
        lblIcon.setIcon(icon);
    }

    /**
     * <p>Enable/disable input ...</p>
     *
     * @param enabled
     * @see javax.swing.JPanel#setEnabled(boolean)
     */
    @Override
    public void setEnabled(final boolean enabled) {
        assert lblIcon != null;
        lblIcon.setEnabled(enabled);
        super.setEnabled(enabled);
    }

}
