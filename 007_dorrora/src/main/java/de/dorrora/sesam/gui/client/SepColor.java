package de.dorrora.sesam.gui.client;

import java.awt.Color;

/**
 * This file defines the colours that are used by different parts of the clients.
 */
public class SepColor {
	
	private static final long serialVersionUID = -2902996038178275432L;
	
	/**
	 * SEP blue: Color(35, 60, 76)
	 */
	public static final Color sepblue = new Color(35, 60, 76);
	/**
	 * Upper-case names refer to the same Color instances as the lower-case ones, so either name
	 * can be used.
	 */
	public static final Color SEPBLUE = sepblue;
	
	public static final Color blue=Color.blue;
	public static final Color BLUE=blue;
	
	/**
	 * SEP yellow
	 */
	public static final Color sepyellow=new Color(255, 194, 15);
	public static final Color SEPYELLOW=sepyellow;
	
	public static final Color yellow=Color.yellow;
	public static final Color YELLOW=yellow;
}
