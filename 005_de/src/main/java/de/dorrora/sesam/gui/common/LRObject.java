package de.dorrora.sesam.gui.common;

import java.io.Serializable;

/**
 * Interface für LR Objekte.
 */
public interface LRObject extends Serializable 
{
	/**
	 * Liefert den LR Status eines Objektes zurück
	 * @return LR Status
	 */
	public int getState();
	
	/**
	 * LR Aktion an einem LR Objekt ausführen (z.B. restorefull, recover, activate, ...)
	 * @param _Action LR Action
	 * @return Ergebnis der Aktion
	 */
	public int LRaction(int _Action);					
}
