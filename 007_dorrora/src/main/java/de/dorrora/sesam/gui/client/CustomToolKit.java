package de.dorrora.sesam.gui.client;

/**
 * Tool kit with a beep function that does nothing.
 * 
 */
public class CustomToolKit {

	/**
	 * Calling this makes no sound and changes no state.
	 */
	public void beep(){
		
	}
	
}
