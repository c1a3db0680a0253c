/*
 * Holds six collapsed/expanded flags for the panes of a status view and converts them to and from
 * a single string. toString writes the flags as name=c or name=e pairs inside "PaneSet(...)". The
 * String constructor reads that same shape back. Key names must match exactly between setFlag and
 * toString for a round trip to keep every flag.
 */
package de.dorrora.sesam.gui.client.status;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * bean-class for saving the flags of the collapsed-states
 */
public class PaneSet implements Serializable {

	private static final long serialVersionUID = -2073445290549771465L;
	/** flags for panes */
	private boolean paneFromToCollapsed = false;
    private boolean paneStatesCollapsed = false;
    private boolean paneTypesCollapsed = false;
    private boolean paneTaskNamesCollapsed = false;
    private boolean paneReadCheckCollapsed = false;
    private boolean paneFilterConfigCollapsed = false;


	/**
	 * default contructor
	 */
	public PaneSet() {
	}

	/**
	 * constructor for initialising from String (only !toString string)
	 *
	 * @param paneSetString
	 */
	public PaneSet(String paneSetString) {
		// A null string leaves every flag at its default of expanded.
		if (paneSetString == null)
			return;
		// The delimiter set is the characters ( ) , and =; the repeated ')' adds nothing. For
		// example "PaneSet(fromTo=c,states=e)" splits into PaneSet, fromTo, c, states, e.
		StringTokenizer st = new StringTokenizer(paneSetString, "(),)="); //$NON-NLS-1$
		// skip the first token (its the object-class-name)
		st.nextToken();
		while (st.hasMoreTokens()) {
			String id = st.nextToken();
			// Tokens are read as name/value pairs. A trailing name with no value makes nextToken
			// throw NoSuchElementException, as does an empty string at the first skipped token.
			String val = st.nextToken();
			// Only the exact value "c" means collapsed; "e" and any other text give expanded. In
			// the example above fromTo becomes true, states false, and the other four stay false.
			boolean collapsed = convertBack(val);
			setFlag(id, collapsed);
		}
	}

	/**
	 * help method for setting internal flags
	 *
	 * @param id
	 * @param collapsed
	 */
	private void setFlag(String id, boolean collapsed) {
		// Unknown names are ignored without error, and the match is case-sensitive.
		if (id.equals("fromTo"))
			setPaneFromToCollapsed(collapsed);
		else if (id.equals("states"))
			setPaneStatesCollapsed(collapsed);
		else if (id.equals("types"))
			setPaneTypesCollapsed(collapsed);
		else if (id.equals("tasknames"))
			setPaneTaskNamesCollapsed(collapsed);
		else if (id.equals("readcheck"))
			setPaneReadCheckCollapsed(collapsed);
		else if (id.equals("filterconfig"))
			setPaneFilterConfigCollapsed(collapsed);
	}

	public boolean isPaneFromToCollapsed() {
		return paneFromToCollapsed;
	}

	public void setPaneFromToCollapsed(boolean paneFromToCollapsed) {
		this.paneFromToCollapsed = paneFromToCollapsed;
	}

	public boolean isPaneStatesCollapsed() {
		return paneStatesCollapsed;
	}

	public void setPaneStatesCollapsed(boolean paneStatesCollapsed) {
		this.paneStatesCollapsed = paneStatesCollapsed;
	}

	public boolean isPaneTypesCollapsed() {
		return paneTypesCollapsed;
	}

	public void setPaneTypesCollapsed(boolean paneTypesCollapsed) {
		this.paneTypesCollapsed = paneTypesCollapsed;
	}

	public boolean isPaneTaskNamesCollapsed() {
		return paneTaskNamesCollapsed;
	}

	public void setPaneTaskNamesCollapsed(boolean paneTaskNamesCollapsed) {
		this.paneTaskNamesCollapsed = paneTaskNamesCollapsed;
	}

	public boolean isPaneReadCheckCollapsed() {
		return paneReadCheckCollapsed;
	}

	public void setPaneReadCheckCollapsed(boolean paneReadCheckCollapsed) {
		this.paneReadCheckCollapsed = paneReadCheckCollapsed;
	}

	public boolean isPaneFilterConfigCollapsed() {
		return paneFilterConfigCollapsed;
	}

	public void setPaneFilterConfigCollapsed(boolean paneFilterConfigCollapsed) {
		this.paneFilterConfigCollapsed = paneFilterConfigCollapsed;
	}

	@Override
	public String toString() {
		// With only states collapsed the result is
		// "PaneSet(fromTo=e,states=c,types=e,tasknames=e,readcheck=e,filterconfig=e)", which the
		// String constructor parses back to the same flags.
		final char is = '=';
		final char comma = ',';
		final String NULL = "null"; //$NON-NLS-1$
		StringBuffer sb = new StringBuffer();
		sb.append("PaneSet("); //$NON-NLS-1$
		sb.append("fromTo"); //$NON-NLS-1$
		sb.append(is);
		sb.append(convert(isPaneFromToCollapsed()));
		sb.append(comma);
		sb.append("states"); //$NON-NLS-1$
		sb.append(is);
		sb.append(convert(isPaneStatesCollapsed()));
		sb.append(comma);
		sb.append("types"); //$NON-NLS-1$
		sb.append(is);
		sb.append(convert(isPaneTypesCollapsed()));
		sb.append(comma);
		sb.append("tasknames"); //$NON-NLS-1$
		sb.append(is);
		sb.append(convert(isPaneTaskNamesCollapsed()));
		sb.append(comma);
		sb.append("readcheck"); //$NON-NLS-1$
		sb.append(is);
		sb.append(convert(isPaneReadCheckCollapsed()));
		sb.append(comma);
		sb.append("filterconfig"); //$NON-NLS-1$
		sb.append(is);
		sb.append(convert(isPaneFilterConfigCollapsed()));
		sb.append(")"); //$NON-NLS-1$
		return sb.toString();
	}

	/**
	 * converter
	 *
	 * @param collapsed
	 * @return String
	 */
	private String convert(boolean collapsed) {
		// "c" stands for collapsed and "e" for expanded; convertBack reverses this by checking
		// only for "c".
		return collapsed ? "c" : "e";
	} //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * converter
	 *
	 * @param value
	 * @return boolean colapsed
	 */
	private boolean convertBack(String value) {
		return (value.equals("c"));
	} //$NON-NLS-1$
}
