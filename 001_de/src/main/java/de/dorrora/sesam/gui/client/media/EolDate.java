/*
 * A java.util.Date that also carries an optional anim code, null until it is set; MediaTableModel
 * reads this code to choose the icon and text of column 4.
 */
package de.dorrora.sesam.gui.client.media;

import java.util.Date;

public class EolDate extends Date {
	private static final long serialVersionUID = -325701152532711105L;

	private String anim = null;
	public EolDate(String eol) {
		super(eol);
	}

	public EolDate() {
		super();
	}

	public EolDate(long eol) {
		super(eol);
	}

	public void setAnim(String anim) {
		this.anim = anim;
	}

	public String getAnim() {
		return anim;
	}

	public void setEol(long time) {
		setTime(time);
	}
}
