package de.dorrora.swing.scrollabledesktop;

import de.dorrora.swing.JXOptionPane;

import java.awt.Component;

public final class DesktopMessages {
	/**
	 * Zeigt eine Standard-Hinweismeldung an.<br>
	 * Maximale Anzahl an Fenstern wurde erreicht.
	 * @param parentComponent übergeordnete Komponente des Dialogs
	 */
	public static void showMaxFramesReachedMessage(Component parentComponent){
		// Three localized lines joined by newlines. The title is fixed German text and is not
		// localized.
		StringBuffer sb=new StringBuffer();
		sb.append(LocalStrings.getString("DesktopMessages.Message_max_windows1") + "\n");
		sb.append(LocalStrings.getString("DesktopMessages.Message_max_windows2") + "\n");
		sb.append(LocalStrings.getString("DesktopMessages.Message_max_windows3"));
		
		Object message=sb.toString();
		String title="Fensterverwaltung";
		int messageType=1; // Hinweismeldung
		JXOptionPane.showMessageDialog(parentComponent, message,title,messageType);
	}
}
