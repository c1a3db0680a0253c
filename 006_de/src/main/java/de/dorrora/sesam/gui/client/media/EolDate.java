/*
 * A Date that also carries an anim string; setEol only resets the millisecond time, and the
 * no-argument constructor starts at the current time.
 */
package de.dorrora.sesam.gui.client.media;

import java.util.Date;

public class EolDate extends Date {

	private static final long serialVersionUID = -325701152532711105L;
	private String anim;

	public EolDate() {
	}

	public EolDate(final long eol) {
		super(eol);
	}

	public void setAnim(final String anim) {
		this.anim = anim;
	}

	public String getAnim() {
		return anim;
	}

	public void setEol(final long time) {
		this.setTime(time);
	}

}
