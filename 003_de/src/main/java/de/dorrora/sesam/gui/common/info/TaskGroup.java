/*
 * Holds a group's name, text, results and pre/post settings as strings, each defaulting to "" and
 * set without checks, along with the insert, update and delete states inherited through Markable.
 * toString renders them as label=value pairs, using labels that LocalStrings supplies once at
 * class initialization. originalGrpName is stored separately from grpName.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * class TaskGroup - class holding grp_name, text, ...
 * 
 */
public class TaskGroup extends Markable implements Serializable {

	// fields --------------------------------------------------------

	private static final long serialVersionUID = -1138279801831919079L;
	/**
	 * Null until setIcon is called; toString leaves it out.
	 */
	private ImageIcon icon = null;

	public static final String GRP_NAME = LocalStrings.getString("GRP_NAME"); //$NON-NLS-1$
	public static final String TEXT = LocalStrings.getString("TEXT"); //$NON-NLS-1$
	/**
	 * RESULTS_STS and PREPOST pass the same keys as the Task constants with those names, but each
	 * class holds its own copies.
	 */
	public static final String RESULTS_STS = LocalStrings.getString("RESULTS_STS"); //$NON-NLS-1$
	public static final String PREPOST = LocalStrings.getString("PREPOST"); //$NON-NLS-1$
	public static final String PREPOST_SWITCH = LocalStrings.getString("PREPOST_SWITCH"); //$NON-NLS-1$

	private String grpName = ""; //$NON-NLS-1$
	private String text = ""; //$NON-NLS-1$
	private String resultsSts = ""; //$NON-NLS-1$
	private String prepost = ""; //$NON-NLS-1$
	private String prepostSwitch = ""; //$NON-NLS-1$

	/**
	 * setGrpName does not update this field; it changes only through setOriginalGrpName.
	 */
	private String originalGrpName = ""; //$NON-NLS-1$

	// methods -------------------------------------------------------

	public String getGrpName() {
		return grpName;
	}

	public void setGrpName(String grp_name) {
		this.grpName = grp_name;
	}

	public String getPrepost() {
		return prepost;
	}

	public void setPrepost(String prepost) {
		this.prepost = prepost;
	}

	public String getPrepostSwitch() {
		return prepostSwitch;
	}

	public void setPrepostSwitch(String prepost_switch) {
		this.prepostSwitch = prepost_switch;
	}

	public String getResultsSts() {
		return resultsSts;
	}

	public void setResultsSts(String results_sts) {
		this.resultsSts = results_sts;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getOriginalGrpName() {
		return originalGrpName;
	}

	public void setOriginalGrpName(String originalGrpName) {
		this.originalGrpName = originalGrpName;
	}

	/**
	 * The entries run GRP_NAME, TEXT, RESULTS_STS, PREPOST, PREPOST_SWITCH, then the original
	 * group name and the three inherited states. For example, with nothing set, the first entry is
	 * the GRP_NAME label, '=' and a comma.
	 */
	public String toString() {
		char is = '=';
		char comma = ',';

		StringBuffer sb = new StringBuffer();
		sb.append("TaskGroup("); //$NON-NLS-1$
		sb.append(GRP_NAME).append(is).append(getGrpName()).append(comma);
		sb.append(TEXT).append(is).append(getText()).append(comma);
		sb.append(RESULTS_STS).append(is).append(getResultsSts())
				.append(comma);
		sb.append(PREPOST).append(is).append(getPrepost()).append(comma);
		sb.append(PREPOST_SWITCH).append(is).append(getPrepostSwitch())
				.append(comma);
		// This label is ORIGINAL immediately followed by the GRP_NAME label.
		sb.append(ORIGINAL).append(GRP_NAME).append(is)
				.append(getOriginalGrpName()).append(comma);
		sb.append(INSERT).append(is).append(isInsert()).append(comma);
		sb.append(UPDATE).append(is).append(isUpdate()).append(comma);
		// This is the last entry, so no comma follows before the closing parenthesis.
		sb.append(DELETE).append(is).append(isDelete());
		sb.append(")"); //$NON-NLS-1$
		return sb.toString();
	}
}
