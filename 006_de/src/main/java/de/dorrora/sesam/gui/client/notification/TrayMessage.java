package de.dorrora.sesam.gui.client.notification;

import java.awt.AWTException;
import java.awt.Image;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Shows a notification as a balloon message of the system tray icon of the client (added on first
 * use, with the icon of the main window). Where the platform has no system tray, the message is
 * shown in a message dialog instead.
 */
public final class TrayMessage {

	private static TrayIcon trayIcon;

	private TrayMessage() {
	}

	/**
	 * @param owner the main window, whose icon the tray icon takes
	 * @param text the message
	 * @param subject the caption
	 * @param messageType a JOptionPane message type (ERROR_MESSAGE, INFORMATION_MESSAGE, WARNING_MESSAGE, PLAIN_MESSAGE)
	 */
	public static void showMessage(final Window owner, final String text, final String subject, final int messageType) {
		final TrayIcon icon = SystemTray.isSupported() ? getTrayIcon(owner) : null;
		if (icon == null) {
			JOptionPane.showMessageDialog(owner, text, subject, messageType);
			return;
		}
		icon.displayMessage(subject, text, toTrayMessageType(messageType));
	}

	private static synchronized TrayIcon getTrayIcon(final Window owner) {
		if (trayIcon == null) {
			final List<Image> images = owner != null ? owner.getIconImages() : null;
			final Image image = images != null && !images.isEmpty() ? images.get(0) : new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
			final TrayIcon icon = new TrayIcon(image, owner instanceof java.awt.Frame ? ((java.awt.Frame) owner).getTitle() : null);
			icon.setImageAutoSize(true);
			try {
				SystemTray.getSystemTray().add(icon);
			} catch (final AWTException e) {
				return null;
			}
			trayIcon = icon;
		}
		return trayIcon;
	}

	private static TrayIcon.MessageType toTrayMessageType(final int messageType) {
		switch (messageType) {
		case JOptionPane.ERROR_MESSAGE:
			return TrayIcon.MessageType.ERROR;
		case JOptionPane.WARNING_MESSAGE:
			return TrayIcon.MessageType.WARNING;
		case JOptionPane.INFORMATION_MESSAGE:
			return TrayIcon.MessageType.INFO;
		default:
			return TrayIcon.MessageType.NONE;
		}
	}
}
