/*
 * Maps job and media states to display colours, returned either as a plain Color or wrapped in a
 * new ColorizedIcon. States arrive in four forms: one-character codes, StateType values, localized
 * state texts looked up through LocalStrings, and MediaReadCheckState values. Each method checks
 * its own form in a fixed order and returns the first match, with no shared state between calls.
 * Input that matches nothing falls back to SystemColor.control for codes and StateType, and to
 * gray for texts. Media states fall back to light gray, while getMediaActionColor passes unknown
 * texts on to getStateIcon.
 */
package de.dorrora.sesam.gui.client;

import de.dorrora.sesam.model.type.MediaReadCheckState;
import de.dorrora.sesam.model.type.StateType;

import java.awt.Color;
import java.awt.SystemColor;

public class StatusColor {

    /**
     * Returns the color corresponding to the state
     *
     * @param stat
     *            the state character
     *
     * @return the state color
     */
    /**
     * Colour of a successful or switched-on state.
     */
    public static final Color SUCCESS_GREEN = Color.green;

    /**
     * Tests the code against each pair of letters in turn, and the first equal branch decides the
     * colour; for example "2" gives a brightened red. Any other code keeps SystemColor.control.
     * Because stat.equals is called directly, stat must not be null.
     */
    public static Color getStatusColor(String stat) {

		Color col = SystemColor.control;

		if (stat.equals("q") || stat.equals("Q")) {
		    col = Color.cyan;
		} else if (stat.equals("a") || stat.equals("A")) {
		    col = SepColor.BLUE;
		} else if (stat.equals("c") || stat.equals("C")) {
		    col = Color.magenta;
		} else if (stat.equals("E") || stat.equals("X")) {
		    col = Color.red.brighter();
		} else if (stat.equals("S") || stat.equals("0")) {
		    col = Color.green;
		} else if (stat.equals("I") || stat.equals("1")) {
		    col = Color.green.darker();
		} else if (stat.equals("L") || stat.equals("2")) {
		    col = Color.red.brighter();
		} else if (stat.equals("C") || stat.equals("3")) {
		    col = Color.magenta;
		} else if (stat.equals("-") || stat.equals("+")) {
		    col = Color.cyan.darker();
		} else if (stat.equals("w") || stat.equals("W")) {
		    col = Color.gray;
		} else if (stat.equals("s")) {
		    col = Color.gray.darker();
		}

		return col;

    }

    /**
     * Returns the icon colored corresponding to the state
     *
     * @param stat
     *            the state character, may be null
     *
     * @return the colorized icon
     */
    public static ColorizedIcon getStateColorizedIcon(String stat) {
    	// A null state becomes the empty string, so it matches no branch and yields
    	// SystemColor.control instead of throwing.
    	if (stat == null) stat = "";
    	
		Color col = SystemColor.control;

		if (stat.equals("q") || stat.equals("Q")) {
		    col = Color.cyan;
		} else if (stat.equals("a") || stat.equals("A")) {
		    col = SepColor.BLUE;
		} else if (stat.equals("c") || stat.equals("C")) {
		    // Here "c" and "C" use SepColor.red_state_broken, whereas getStatusColor shows the
		    // same codes in magenta.
		    col = SepColor.red_state_broken;
		} else if (stat.equals("E") || stat.equals("X")) {
		    col = Color.red.brighter();
		} else if (stat.equals("S") || stat.equals("0")) {
		    col = Color.green;
		} else if (stat.equals("I") || stat.equals("1")) {
		    col = Color.green.darker();
		} else if (stat.equals("L") || stat.equals("2")) {
		    col = Color.red.brighter();
		} else if (stat.equals("C") || stat.equals("3")) {
		    col = Color.magenta;
		} else if (stat.equals("-") || stat.equals("+")) {
		    col = Color.cyan.darker();
		} else if (stat.equals("w") || stat.equals("W")) {
		    col = Color.gray;
		} else if (stat.equals("d")) {
			col = Color.black;
		} else if (stat.equals("s")) {
		    col = Color.gray.darker();
		}

		// Each call builds a new icon instead of reusing one.
		return new ColorizedIcon(col, true);

    }
    
    /**
     * Returns the icon colored corresponding to the state
     *
     * @param stateType
     *            the state, may be null
     *
     * @return the colorized icon
     */
    public static ColorizedIcon getStateColorizedIcon(StateType stateType) {
		Color col = SystemColor.control;

		// A null state skips the switch and keeps SystemColor.control, as do any constants that
		// reach the default branch.
		if (stateType != null) {
			switch (stateType) {
			case IN_QUEUE: col = Color.cyan; break;
			case ACTIVE: col = SepColor.BLUE; break;
			case CANCELLED: col = SepColor.red_state_broken; break;
			case ERROR: col = Color.red.brighter(); break;
			case SUCCESSFUL: col = Color.green; break;
			case INFO: col = Color.green.darker(); break;
			case INITIALISATION: col = Color.cyan.darker(); break;
			case WAITING: col = Color.gray; break;
			case PARTIALLY_DELETED: col = Color.black; break;
			case SUPPRESSED: col = Color.gray.darker(); break;
			default: break;
			}
		}
		
		return new ColorizedIcon(col, true);

    }


    /**
     * Returns the icon colored corresponding to the localized state text
     *
     * @param stat
     *            the state text
     *
     * @return the colorized icon
     */
    public static ColorizedIcon getStateIcon(String stat) {
		// The state text is compared with strings from LocalStrings, so the match depends on the
		// active resource bundle. The lowercase words such as "holding" are compared literally,
		// without localisation. Any unmatched text gets gray, the same as Undefined, and a null
		// stat throws.
		Color col;
	
		if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Undefined"))) {
			col = Color.gray;
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_In_queue"))) {
			col = Color.cyan;
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Active"))) {
			col = SepColor.BLUE;
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Cancelled"))) {
			col = Color.magenta;
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Error"))) {
			col = Color.red.brighter();
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Successful"))) {
			col = Color.green;
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Info"))) {
			col = Color.green.darker();
		} else if (stat.equals("holding")) {
			col = Color.cyan;
		} else if (stat.equals("recovered")) {
			col = SepColor.BLUE;
		} else if (stat.equals("removed")) {
			col = Color.green;
		} else if (stat.equals("obsolete")) {
			col = Color.gray.darker();
		} else if (stat.equals("saved")) {
			col = Color.gray.brighter();
		} else if (stat.equals("missing")) {
			col = Color.red.brighter();
		} else {
			col = Color.gray;
		}
			
		return new ColorizedIcon(col, true);
		
    }

    /**
     * Checks the ten localized media-action texts in order. Any other text is passed to
     * getStateIcon, so general state texts still get their colours and unknown ones end up gray.
     * The initial null in col is always replaced before the icon is built.
     */
    public static ColorizedIcon getMediaActionColor(String stat) {
		Color col = null;

		if (stat.equals(LocalStrings.getString("StateCellRenderer.String_Undefined"))) {
			col = Color.lightGray;
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.Not_requested"))) {
			col = Color.lightGray;
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.Unread"))) {
			col = Color.gray;
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.Ok"))) {
			col = Color.green;
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.Active"))) {
			col = SepColor.BLUE;
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.Canceled"))) {
			col = Color.pink;
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.Timeout"))) {
			col = Color.orange;
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.Past_due"))) {
			col = Color.orange.darker();
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.Load_failed"))) {
			col = Color.red.darker();
		} else if (stat.equals(LocalStrings.getString("StateCellRenderer.Failed"))) {
			col = Color.red;
		} else {
			return StatusColor.getStateIcon(stat);
		}

		return new ColorizedIcon(col, true);

	}
    
    public static ColorizedIcon getMediaColor(MediaReadCheckState state) {

		Color col = null;

		// A switch on a null state throws NullPointerException, so the caller must pass a value.
		switch (state) {
			// Several failure states share darkened red, and OK, PURGE and SUCCESSFUL share plain
			// green, so the icon alone cannot tell those states apart.
			case ACTION_FAILED: col = Color.red.darker(); break;
			case ACTIVE: col = SepColor.BLUE; break;
			case CANCELED: col = SepColor.red_state_broken; break;
			case FAILED: col = Color.red.darker(); break;
			case LOAD_FAILED: col = Color.red.darker(); break;
			case NONE: col = Color.lightGray; break;
			case NON_REQUESTED: col = Color.lightGray; break;
			case OK: col = Color.green; break;
			case PAST_DUE: col = Color.orange.darker(); break;
			case PURGE: col = Color.green; break;
			case QUEUED: col = SepColor.BLUE; break;
			case SUCCESSFUL: col = Color.green; break;
			case TIMEOUT: col = Color.orange; break;
			case UNREAD: col = Color.gray; break;
			case WARNING: col = Color.green.darker(); break;
			case ERROR: col = Color.red.brighter(); break;
			default: col = Color.lightGray; break;
		}

		return new ColorizedIcon(col, true);

	}

}
