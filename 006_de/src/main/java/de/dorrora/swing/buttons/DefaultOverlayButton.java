/*
 * Shows an OverlayButton with a small info icon button laid over its right edge, and clicking the
 * icon toggles a movable, resizable popup. Text passed to setToolTipText goes to two places: it
 * becomes the icon's tooltip, and it is wrapped as HTML into a read-only editor pane inside the
 * popup. Activated hyperlinks in that pane are opened through
 * DockablePanelFactory.createComponentExternalBrowser. Text, icon, enabling and action listeners
 * go to the inner button. The bounds overrides keep that button filling this component.
 */
package de.dorrora.swing.buttons;

import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.DefaultOverlayable;

import de.dorrora.sesam.gui.client.dockable.DockablePanelFactory;
import de.dorrora.sesam.gui.common.HtmlUtils;
import de.dorrora.sesam.ui.images.registry.ImageRegistry;
import de.dorrora.swing.factory.UIFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class DefaultOverlayButton extends DefaultOverlayable implements ActionListener {
    private static final long serialVersionUID = -1563324536960580371L;
    private OverlayButton button = new OverlayButton();
    /**
     * Icon-only button overlaid on the main button; its action listener is this object, which
     * toggles the popup.
     */
    private JButton info = UIFactory.createJButton(ImageRegistry.getInstance().getImageIcon("info", 16, "infoHelp"));
    /**
     * Built once in customInit and reused on every click, so its content always reflects the last
     * setToolTipText call.
     */
    private JidePopup popup;
    /**
     * Shared by createPopup, which configures it, and setToolTipText, which fills it with the
     * HTML-wrapped text.
     */
    private JEditorPane view = UIFactory.createJEditorPane();

    public DefaultOverlayButton() {
        customInit();
    }

    private void customInit() {
        info.setToolTipText("<html>Tooltip</html>");
        info.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        info.setBorder(null);
        // The main button must be set as the actual component before the overlay is added, since
        // the overlay is positioned relative to it.
        setActualComponent(button);
        addOverlayComponent(info, SwingConstants.EAST);
        setOverlayVisible(true);
        // The overlay inset is the button's own inset plus 3 pixels on the right, so the icon sits
        // just inside the button's right border.
        Insets insets = button.getInsets();
        insets.right += 3;
        setOverlayLocationInsets(insets);
        info.addActionListener(this);
        // Called last, after the listener is registered; the popup must exist before the first
        // click reaches actionPerformed.
        popup = createPopup();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The owner is reset on every click to the clicked icon, so the popup is positioned
        // against that icon.
        popup.setOwner((Component) e.getSource());
        popup.setResizable(true);
        popup.setMovable(true);

        // A click on an open popup closes it and a click on a closed popup opens it.
        if (popup.isPopupVisible()) {
            popup.hidePopup();
        } else {
            popup.showPopup();
        }
    }

    private JidePopup createPopup() {
        JidePopup popup = new JidePopup();
        popup.setMovable(true);
        popup.getContentPane().setLayout(new BorderLayout());

        view.setEditable(false);
        view.setContentType("text/html");
        view.addHyperlinkListener(new HyperlinkListener() {

            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
                // Only ACTIVATED events open a link; hover enter and exit events are ignored.
                if (e != null && HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())) {
                    DockablePanelFactory.createComponentExternalBrowser(null, null, e.getURL().toString(), null, (String[]) null);
                }
            }
        });
        popup.getContentPane().add(new JScrollPane(view));
        popup.setDefaultFocusComponent(view);
        return popup;
    }

    /**
     * A null or empty text hides the icon, but a later non-empty text does not show it again; only
     * setVisible(true) does.
     */
    @Override
    public void setToolTipText(String text) {
        info.setToolTipText(text);
        view.setText(HtmlUtils.wrapBody(text));
        if (text == null || text.isEmpty()) {
            info.setVisible(false);
        }
    }

    @Override
    public String getToolTipText() {
        return info.getToolTipText();
    }

    public void setText(String text) {
        button.setText(text);
    }

    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);
        button.setVisible(b);
        info.setVisible(b);
    }

    /**
     * Only the inner button is disabled, so the info icon stays clickable while the button is
     * disabled.
     */
    @Override
    public void setEnabled(boolean b) {
        button.setEnabled(b);
    }

    @Override
    public Dimension getMinimumSize() {
        return button.getMinimumSize();
    }

    public void addActionListener(ActionListener l) {
        button.addActionListener(l);
    }

    public void setIcon(ImageIcon icon) {
        button.setIcon(icon);
    }

    /**
     * The inner button is placed at 0,0 inside this component with the same width and height, so
     * it always fills the overlay area.
     */
    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.getActualComponent().setBounds(0, 0, width, height);
        super.setBounds(x, y, width, height);
    }

    @Override
    public void setBounds(Rectangle r) {
        // Same as the int variant: the inner button gets the size of r with its origin at 0,0,
        // then this component takes r itself.
        Rectangle rc = new Rectangle(0, 0, r.width, r.height);
        super.getActualComponent().setBounds(rc);
        super.setBounds(r);
    }

    public OverlayButton getOverlayButton() {
        return button;
    }

}
