/*
 * Keeps seven collapsed-or-expanded flags for the status filter panes and turns them into a short
 * text form and back. toString writes "PaneSet(" followed by key=value pairs with c or e as the
 * value. The String constructor splits that text and passes each pair to setFlag. The keys written
 * by toString and the keys matched in setFlag must stay identical, or saved state is lost. The
 * class is Serializable, so the field set is part of that form as well.
 */
package de.dorrora.sesam.gui.client.status;

import java.io.Serializable;
import java.util.StringTokenizer;

public class PaneSet implements Serializable {

	private static final long serialVersionUID = -2073445290549771465L;

	/**
	 * Each flag is true when its pane is collapsed; all start false, so every pane is expanded by
	 * default.
	 */
	private boolean paneFromToCollapsed = false;
	private boolean paneStatesCollapsed = false;
	private boolean paneTypesCollapsed = false;
	private boolean paneTaskNamesCollapsed = false;
	private boolean paneReadCheckCollapsed = false;
	private boolean paneFilterConfigCollapsed = false;
	private boolean paneFilterMigrationType = false;

	public PaneSet() { }
	
	/**
	 * Parse string representation for PaneSet
	 * 
	 * @param paneSetString
	 */
	public PaneSet(final String paneSetString) {
		// A null string keeps all defaults.
		if (paneSetString == null) {
			return;
		}
		// Splits on parentheses, commas and '=', so "PaneSet(fromTo=c,states=e)" yields PaneSet,
		// fromTo, c, states, e.
		StringTokenizer st = new StringTokenizer(paneSetString, "(),)=");
		// Skips the leading type name; an empty string has no token here and throws
		// NoSuchElementException.
		st.nextToken();
		while(st.hasMoreTokens()) {
			String id = st.nextToken();
			// Tokens are consumed as id/value pairs; an id with no following value throws
			// NoSuchElementException.
			String val = st.nextToken();
			boolean b = convertBack(val);
			// An unknown id matches no branch in setFlag and is ignored, so the other pairs still
			// load.
			setFlag(id, b);
		}
	}

	// name values not translated as this defines the save format
	private void setFlag(String id, boolean b) {
		// The ids must equal the keys in toString exactly, including case and spelling, or the
		// value is dropped without any error.
		if (id.equals("fromTo")) {
			setPaneFromToCollapsed(b);
		} else if (id.equals("states")) {
			setPaneStatesCollapsed(b);
		} else if (id.equals("types")) {
			setPaneTypesCollapsed(b);
		} else if (id.equals("tasknames")) {
			setPaneTaskNamesCollapsed(b);
		} else if (id.equals("readcheck")) {
			setPaneReadCheckCollapsed(b);
		} else if (id.equals("filterconfig")) {
			setPaneFilterConfigCollapsed(b);
		} else if (id.equals("filterMigraton")) {
			setPaneFilterMigrationTypeCollapsed(b);
		}
		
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

	public void setPaneReadCheckCollapsed(boolean paneReadcheckCollapsed) {
		this.paneReadCheckCollapsed = paneReadcheckCollapsed;
	}

	public boolean isPaneFilterConfigCollapsed() {
		return paneFilterConfigCollapsed;
	}

	public void setPaneFilterConfigCollapsed(boolean paneFilterconfigCollapsed) {
		this.paneFilterConfigCollapsed = paneFilterconfigCollapsed;
	}
	
	public boolean isPaneFilterMigrationTypeCollapsed() {
		return paneFilterMigrationType;
	}

	public void setPaneFilterMigrationTypeCollapsed(boolean paneFilterMigrationType) {
		this.paneFilterMigrationType = paneFilterMigrationType;
	}

	/**
	 * Writes every flag in a fixed order, with no comma after the last pair; with only states
	 * collapsed the result is
	 * "PaneSet(fromTo=e,states=c,types=e,tasknames=e,readcheck=e,filterconfig=e,filterMigraton=e)".
	 */
	@Override
	public String toString() {
		final char is = '=', comma = ',';
		final StringBuilder sb = new StringBuilder();
		sb.append("PaneSet(");
		sb.append("fromTo").append(is).append(convert(isPaneFromToCollapsed())).append(comma);
		sb.append("states").append(is).append(convert(isPaneStatesCollapsed())).append(comma);
		sb.append("types").append(is).append(convert(isPaneTypesCollapsed())).append(comma);
		sb.append("tasknames").append(is).append(convert(isPaneTaskNamesCollapsed())).append(comma);
		sb.append("readcheck").append(is).append(convert(isPaneReadCheckCollapsed())).append(comma);
		sb.append("filterconfig").append(is).append(convert(isPaneFilterConfigCollapsed())).append(comma);
		sb.append("filterMigraton").append(is).append(convert(isPaneFilterMigrationTypeCollapsed()));
		sb.append(")");
		return sb.toString();
	}

	private String convert(boolean b) {
		return b ? "c" : "e";
	}
	
	/**
	 * Only an exact "c" gives true; "e", an upper-case "C" or any other text gives false.
	 */
	private boolean convertBack(final String s) {
		return s.equals("c");
	}
	
	

}
