package de.dorrora.sesam.gui.client;

/**
 * vereinfacht hinzufuegen neuer Fenster zur SEPSesam GUI bezogen auf Aufgaben
 */
public interface GuiDialog {
	/**
	 * laesst den Dialog sich starten.
	 */
	public void doRun();
}
