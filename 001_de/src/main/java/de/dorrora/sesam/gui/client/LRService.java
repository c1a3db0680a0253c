package de.dorrora.sesam.gui.client;

/**
 * Client side of the live recovery (SLR) service; implemented by LRAccess (RMI) and
 * cajo.CajoLRAccess.
 */
public interface LRService {

	public boolean isInitSuccessful();
}
