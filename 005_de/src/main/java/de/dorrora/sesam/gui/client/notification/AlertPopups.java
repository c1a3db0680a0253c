/*
 * Shows pop-up notification alerts through one shared instance. showAlert builds an HTML label
 * panel with createAlertPanel and puts it in a new Alert that has an owner, a 20000 timeout, a
 * border, and entrance and exit animations. It then adds the alert to a single AlertGroup and
 * shows it. The animations come from two lazily created templates, and each alert gets its own
 * clone of them, so the direction and bounds set for one alert are applied to that clone.
 */
package de.dorrora.sesam.gui.client.notification;

import com.jidesoft.alert.Alert;
import com.jidesoft.alert.AlertGroup;
import com.jidesoft.animation.CustomAnimation;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.PaintPanel;
import com.jidesoft.utils.PortingUtils;

import de.dorrora.sesam.gui.client.LocalStrings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;

public class AlertPopups {

	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static AlertPopups instance = null;

	/**
	 * Every alert shown by showAlert is added to this one group for the life of the instance.
	 */
	private AlertGroup _alertGroup = new AlertGroup();
	private CustomAnimation _hideAnimation;
	private CustomAnimation _showAnimation;

	private static final String NOTIFICATION = LocalStrings
			.getString("AlertPopups.Notification"); //$NON-NLS-1$
	private static final int POPUP_TIMEOUT = 20000;

	public static AlertPopups getInstance() {
		if (instance == null) {
			instance = new AlertPopups();
		}
		return instance;
	}

	/**
	 * Clones the cached template so each caller can change the copy it receives.
	 */
	private CustomAnimation getEntranceAnimation() {
		return (CustomAnimation)internalGetEntranceAnimation().clone();
	}

	/**
	 * Creates the template once but sets its type again on every call, so the returned template
	 * has the entrance type even if something changed it.
	 */
	private CustomAnimation internalGetEntranceAnimation() {
		if (_showAnimation == null) {
			_showAnimation = new CustomAnimation();
		}
		// entrance type
		_showAnimation.setType(0);
		return _showAnimation;
	}

	private CustomAnimation internalGetExitAnimation() {
		if (_hideAnimation == null) {
			_hideAnimation = new CustomAnimation();
		}
		// exit type
		_hideAnimation.setType(1);
		return _hideAnimation;
	}

	private CustomAnimation getExitAnimation() {
		return (CustomAnimation)internalGetExitAnimation().clone();
	}

	private static PaintPanel createAlertPanel(ActionListener closeAction,
			String msg, String subject) {
		String text = "<HTML><B>" + NOTIFICATION + "\n"
				+ "</B><BR>" + subject + "<BR>"
				+ "<FONT COLOR=BLUE>      <BR>" + msg + "</FONT></HTML>";
		// Swapped in by the mouse listener while the pointer is over the label, and swapped back
		// to text on exit.
		String highlightText = "<HTML><U><FONT COLOR=BLUE><B>" + NOTIFICATION
				+ "\n" + "</B><BR>" + subject + "<BR>" + "<BR>" + msg
				+ "</FONT><U></HTML>";
		final JLabel labelMessage = new JLabel(text);
		labelMessage.addMouseListener(new MouseAdapter() {
			@Override
            public void mouseEntered(MouseEvent e) {
				labelMessage.setText(highlightText);
			}

			@Override
            public void mouseExited(MouseEvent e) {
				labelMessage.setText(text);
			}
		});
		PaintPanel panel = new PaintPanel(new BorderLayout(6, 6));
		panel.setBorder(BorderFactory.createEmptyBorder(6, 7, 7, 7));
		panel.add(labelMessage, BorderLayout.CENTER);
		// Makes every child non-opaque so the gradient painted by the panel is not covered by the
		// label's background.
		for (int i = 0; i < panel.getComponentCount(); i++) {
			JideSwingUtilities
					.setOpaqueRecursively(panel.getComponent(i), false);
		}

		panel.setOpaque(true); 
		// The gradient runs from the top to the panel's preferred height, measured after the label
		// is added, so it spans the text; a panel 60 pixels high fades over those 60 pixels.
		panel.setBackgroundPaint(new GradientPaint(0, 0, new Color(231, 229,
				224), 0, panel.getPreferredSize().height,
				new Color(212, 208, 200)));
		return panel;
	}
		
	public void showAlert(JFrame parent, final String message, String title) {
		final Alert alert = new Alert();
		alert.getContentPane().setLayout(new BorderLayout());
		// The listener installs a fresh exit animation limited to the screen bounds and then hides
		// the alert.
		PaintPanel component = createAlertPanel(new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent e) {
				CustomAnimation hideAnimation = getExitAnimation(); 
				hideAnimation.setVisibleBounds(PortingUtils
						.getLocalScreenBounds());
				alert.setHideAnimation(hideAnimation);
				alert.hidePopup();
			}				
		}, message, title);
		alert.getContentPane().add(component);
		alert.setOwner(parent); 
		alert.setResizable(true); 
		alert.setMovable(true); 
		alert.setTimeout(POPUP_TIMEOUT); 
		alert.setTransient(false);
		alert.setPopupBorder(BorderFactory.createLineBorder(new Color(10, 30,
				106))); 
		CustomAnimation showAnimation = getEntranceAnimation();
		showAnimation.setDirection(4);
		showAnimation
				.setVisibleBounds(PortingUtils.getLocalScreenBounds());
		alert.setShowAnimation(showAnimation);

		CustomAnimation hideAnimation = getExitAnimation();
		hideAnimation.setVisibleBounds(PortingUtils.getLocalScreenBounds());
		alert.setHideAnimation(hideAnimation);

		_alertGroup.add(alert);
		alert.showPopup(4);
	}
}
