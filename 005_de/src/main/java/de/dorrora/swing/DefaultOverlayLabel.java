/*
 * Wraps an OverlayLabel in a JIDE overlay with an info button pinned to its east edge. Clicking
 * the button shows or hides a movable, resizable popup. The popup shows the same HTML text as the
 * button's tooltip, since setToolTipText feeds both. The popup is built once in the constructor
 * and reused on every click.
 */
package de.dorrora.swing;

import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.OverlayableUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class DefaultOverlayLabel extends DefaultOverlayable implements
		ActionListener {

	private static final long serialVersionUID = -1563324536960580371L;
	private OverlayLabel label = new OverlayLabel();
	private JideButton info = new JideButton(
			OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
	private JidePopup popup;
	private JEditorPane view= new JEditorPane();

	public DefaultOverlayLabel(){
		super();
		customInit();
	}
	
	private void customInit() {
		info.setToolTipText("<html>Tooltip</html>");

		info.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		setActualComponent(label);
		addOverlayComponent(info, SwingConstants.EAST);
		setOverlayVisible(true);
		info.addActionListener(this);
		// createPopup fills the popup with the view field, which field initialisation has already
		// created.
		popup= createPopup();
	}


	@Override
	public void actionPerformed(final ActionEvent e) {
		// The clicked info button becomes the owner, so the popup is tied to it. A second click
		// hides a visible popup instead of opening another one.
		popup.setOwner((Component) e.getSource());
		popup.setResizable(true);
		popup.setMovable(true);

		if (popup.isPopupVisible()) {
			popup.hidePopup();
		} else {
			popup.showPopup();

		}
	}




	private JidePopup createPopup() {
		final JidePopup popup = new JidePopup();
		popup.setMovable(true);
		popup.getContentPane().setLayout(new BorderLayout());
		view.setEditable(false);
		view.setContentType("text/html");
		popup.getContentPane().add(new JScrollPane(view));
		popup.setDefaultFocusComponent(view);
		return popup;
	}

	/**
	 * Sends the text to the info button and the popup view, not to this container, so hovering and
	 * clicking show the same content.
	 */
	public void setToolTipText(final String text) {
		info.setToolTipText(text);
		view.setText(text);
	}
	
	public void setText(final String text){
		label.setText(text);
	}
	
	
	@Override
	public void setBounds(final int x, final int y, final int width, final int height) {
		// The wrapped component is placed at this container's origin with its full width and
		// height, so it fills the overlay area.
		super.getActualComponent().setBounds(0, 0, width, height);
		super.setBounds(x, y, width, height);
	}
	@Override
	public void setBounds(final Rectangle r) {
		final Rectangle rc= new Rectangle(0,0,r.width,r.height);
		super.getActualComponent().setBounds(rc);
		super.setBounds(r);
	}
	
	@Override
	public Dimension getMinimumSize() {
		return label.getMinimumSize();
	}

}
