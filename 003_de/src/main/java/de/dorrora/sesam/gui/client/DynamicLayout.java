package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.gui.common.SesamLogger;

import java.awt.Toolkit;

/**Diese Klasse prüft, ob der 'dynamic layout mode' vom Betriebssystem unterstützt wird
 * und aktiv ist, und kann ihn am Toolkit setzen.
 */
public class DynamicLayout{
	private Toolkit toolkit = Toolkit.getDefaultToolkit ();	
	/**
	 * True asks containers to re-lay out while a window is being resized, not only afterwards.
	 */
	boolean dynamic = true;
	
	/**Logs the desktop property 'awt.dynamicLayoutSupported' and whether
	 * dynamic layout is currently active.
	 * */
	public void testDynamicLayout(){
		SesamLogger sesamLogger = SesamLogger.getInstanceForClient();
		 Object o = toolkit.getDesktopProperty("awt.dynamicLayoutSupported");
		 sesamLogger.debug("getDesktopProperty(\"awt.dynamicLayoutSupported\")="+o);
		 boolean b= toolkit.isDynamicLayoutActive();
		 sesamLogger.debug("isDynamicLayoutActive()=" + b);							
	}
	/** set the toolkit's dynamic layout according to the property 'dynamic'.
	 */
	public void setDynamicLayout(){
		// Only makes the request; testDynamicLayout reports whether the platform supports and
		// activates it.
		toolkit.setDynamicLayout(dynamic);
	}
	/**Test method for DynamicLayout class
	 * @param args unused
	 */
	public static void main(String[] args) {
		new DynamicLayout().testDynamicLayout();
	}
}
