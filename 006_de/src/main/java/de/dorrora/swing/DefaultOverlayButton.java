/*
 * Wraps an OverlayButton in a JIDE overlayable and places a small info icon on its east edge.
 * Clicking the icon toggles a movable popup that shows the tooltip text as HTML. setToolTipText
 * feeds both the icon's tooltip and the popup's HTML view. Text, icon, enablement, minimum size
 * and action listeners go to the wrapped button. setBounds keeps that button filling this
 * component from its origin.
 */
package de.dorrora.swing;

import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.OverlayableUtils;

import de.dorrora.sesam.gui.common.HtmlUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class DefaultOverlayButton extends DefaultOverlayable implements ActionListener
{

	private static final long serialVersionUID = -1563324536960580371L;
	private OverlayButton button = new OverlayButton();
	private JideButton info = new JideButton(OverlayableUtils.getPredefinedOverlayIcon("icons/overlay_info.png"));
	private JidePopup popup;
	/**
	 * Created together with the field so that createPopup, which runs from the constructor, can
	 * configure it.
	 */
	private JEditorPane view = new JEditorPane();

	public DefaultOverlayButton()
	{
		customInit();
	}

	private void customInit()
	{
	    info.setToolTipText("<html>Tooltip</html>");
	    info.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		setActualComponent(button);
		addOverlayComponent(info, SwingConstants.EAST);
		setOverlayVisible(true);
		info.addActionListener(this);
		// The popup is built once and reused for every click on the icon.
		popup = createPopup();
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The owner is reset to the icon that fired the event on each click, before the popup is
		// shown or hidden.
		popup.setOwner((Component) e.getSource());
		popup.setResizable(true);
		popup.setMovable(true);
		if (popup.isPopupVisible())
		{
			popup.hidePopup();
		} else
		{
			popup.showPopup();
		}
	}

	private JidePopup createPopup()
	{
		JidePopup popup = new JidePopup();
		popup.setMovable(true);
		popup.getContentPane().setLayout(new BorderLayout());
		view.setEditable(false);
		view.setContentType("text/html");
		view.addHyperlinkListener(new HyperlinkListener(){
			@Override
			public void hyperlinkUpdate(HyperlinkEvent e)
			{
				// Only link clicks (ACTIVATED) open the system browser; hover enter and exit
				// events are ignored. Errors while building the URI or browsing are swallowed.
				if(HyperlinkEvent.EventType.ACTIVATED.equals(e.getEventType())){
					Desktop desktop = Desktop.getDesktop();
					URI uri = null;
					try{
						uri = new URI(e.getURL().toString());
						desktop.browse(uri);
					}catch (Exception ex){
						
					}
				}
				
			}
			
		});

		popup.getContentPane().add(new JScrollPane(view));
		popup.setDefaultFocusComponent(view);
		return popup;
	}

	@Override
	public void setToolTipText(String text)
	{
		info.setToolTipText(text);
		view.setText(HtmlUtils.wrap(text));
		// The info icon is hidden when there is no text to show.
		if (text == null || text.isEmpty())
		{
			info.setVisible(false);
		}
	}
	
	@Override
	public String getToolTipText()
	{
		return info.getToolTipText();
	}

	public void setText(String text)
	{
		button.setText(text);
	}

	@Override
	public void setVisible(boolean b)
	{
		// Shows or hides the container, the button and the info icon together.
		super.setVisible(b);
		button.setVisible(b);
		info.setVisible(b);
	}

	@Override
	public void setEnabled(boolean b)
	{
		// Only the wrapped button is disabled; the info icon stays clickable.
		button.setEnabled(b);
	}

	@Override
	public Dimension getMinimumSize()
	{
		// The minimum size comes from the button alone and ignores the overlay icon.
		return button.getMinimumSize();
	}

	public void addActionListener(ActionListener l)
	{
		button.addActionListener(l);
	}

	public void setIcon(ImageIcon icon)
	{
		button.setIcon(icon);
	}

	@Override
	public void setBounds(int x, int y, int width, int height)
	{
		// The button is placed in local coordinates. For example, bounds (40, 10, 100, 25) give
		// the button (0, 0, 100, 25), so it fills this component.
		super.getActualComponent().setBounds(0, 0, width, height);
		super.setBounds(x, y, width, height);
	}

	@Override
	public void setBounds(Rectangle r)
	{
		// Same rule as the int overload: keep the size, but move the origin to 0,0 for the wrapped
		// button.
		Rectangle rc = new Rectangle(0, 0, r.width, r.height);
		super.getActualComponent().setBounds(rc);
		super.setBounds(r);
	}

	public OverlayButton getOverlayButton()
	{
		return this.button;
	}
}
