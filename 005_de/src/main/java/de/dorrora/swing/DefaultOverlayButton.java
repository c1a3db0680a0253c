package de.dorrora.swing;

import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.OverlayableUtils;

import de.dorrora.swing.buttons.OverlayButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * <h1>Button with integrated info icon</h1> <i>PORPOSE</i> of
 * DefaultOverlayButton is to give additonal options to a button for e.g. linked
 * help
 */
public class DefaultOverlayButton extends DefaultOverlayable implements ActionListener {

	private static final long serialVersionUID = -1563324536960580371L;
	private OverlayButton button = new OverlayButton();
	private JideButton info = new JideButton(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
	private JidePopup popup;
	private JEditorPane view = new JEditorPane();

	/**
	 * iniatilze the DefaultOverlayButton with a button and a popup
	 */
	public DefaultOverlayButton() {
		customInit();
	}

	/**
	 * initialize a overlay icon and set its action listeren
	 */
	private void customInit() {
		// Init info
		info.setToolTipText("<html>Tooltip</html>");
		info.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

		// The button is the real component and the info icon is overlaid on its east side.
		setActualComponent(button);
		addOverlayComponent(info, SwingConstants.EAST);
		setOverlayVisible(true);

		info.addActionListener(this);

		// The popup is created once. It shares the view with setToolTipText, so the tool tip text
		// is also the popup content.
		popup = createPopup();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The owner is set again on each click. Each click toggles the popup between shown and
		// hidden.
		popup.setOwner((Component) e.getSource());
		popup.setResizable(true);
		popup.setMovable(true);
		if (popup.isPopupVisible()) {
			popup.hidePopup();
		} else {
			popup.showPopup();
		}
	}

	/**
	 * create the popup window
	 * 
	 * @return the created popup
	 */
	private JidePopup createPopup() {
		JidePopup popup = new JidePopup();
		popup.setMovable(true);
		popup.getContentPane().setLayout(new BorderLayout());

		view.setEditable(false);
		view.setContentType("text/html");

		popup.getContentPane().add(new JScrollPane(view));
		popup.setDefaultFocusComponent(view);

		return popup;
	}

	/**
	 * set a string as a tool tip the 'normal' way. If there is no string, don't
	 * show the icon
	 * 
	 * @param text
	 *            the tool tip string
	 */
	public void setToolTipText(String text) {
		info.setToolTipText(text);
		view.setText(text);
		// Hiding is one-way: a later non-empty text does not show the icon again, only
		// setVisible(true) does.
		if (text == null || text.isEmpty())
			info.setVisible(false);
	}

	/**
	 * get the tool tip as a String
	 * 
	 * @return the tool tip string
	 */
	public String getToolTipText() {
		return info.getToolTipText();
	}

	/**
	 * set the string which should display by the button as the super will do
	 */
	public void setText(String text) {
		button.setText(text);
	}

	/**
	 * Set the visibility of the button and of the info icon
	 * 
	 * @param b
	 *            visible or not
	 */
	public void setVisible(boolean b) {
		button.setVisible(b);
		// This also shows the info icon when the tool tip is empty. The overlayable itself keeps
		// its own visibility.
		info.setVisible(b);

	}

	/**
	 * set the enabled state of the overlay button
	 * 
	 * @param b
	 *            enabled or not
	 */
	public void setEnabled(boolean b) {
		// Only the button changes; the info icon stays clickable.
		button.setEnabled(b);
	}

	public Dimension getMinimumSize() {
		return button.getMinimumSize();
	}

	/**
	 * set a action listener for the button via its interface
	 * 
	 * @param l
	 */
	public void addActionListener(ActionListener l) {
		button.addActionListener(l);
	}

	/**
	 * set the Icon via the button interface
	 * 
	 * @param icon
	 */
	public void setIcon(ImageIcon icon) {
		button.setIcon(icon);
	}

	public void setBounds(int x, int y, int width, int height) {
		// The button is placed at 0,0 with the full size, so it fills the overlayable whatever x
		// and y are.
		super.getActualComponent().setBounds(0, 0, width, height);
		super.setBounds(x, y, width, height);
	}

	public void setBounds(Rectangle r) {
		Rectangle rc = new Rectangle(0, 0, r.width, r.height);
		super.getActualComponent().setBounds(rc);
		super.setBounds(r);
	}

	/**
	 * get the OverlayButton
	 * 
	 * @return the OverlayButton
	 */
	public OverlayButton getOverlayButton() {
		return this.button;
	}

}
