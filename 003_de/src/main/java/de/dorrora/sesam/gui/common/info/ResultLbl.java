package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

/**
 * Holds saveset, num, label and segment as strings, plus originalSaveset and originalNum kept
 * apart from saveset and num. Labels come from LocalStrings, and the Markable flags are printed by
 * toString.
 */
public class ResultLbl extends Markable implements Serializable {

	/**
	 * Kept fixed so serialized instances keep matching this class, as in Result.
	 */
	private static final long serialVersionUID = -2579488871798248142L;
	private ImageIcon icon = null;

	/**
	 * Resolved once at class initialization. This is a separate constant from Result.SAVESET,
	 * although it uses the same lookup key.
	 */
	public static final String SAVESET = LocalStrings.getString("SAVESET");
	public static final String NUM = LocalStrings.getString("NUM");
	public static final String LABEL = LocalStrings.getString("LABEL");
	public static final String SEGMENT = LocalStrings.getString("SEGMENT");

	private String saveset = "";
	private String num = "";
	private String label = "";
	private String segment = "";
	/**
	 * Neither original field has a label of its own. toString prints them under ORIGINAL joined
	 * directly to SAVESET or NUM.
	 */
	private String originalSaveset = "";
	private String originalNum = "";

	/**
	 * @return the icon
	 */
	public ImageIcon getIcon() {
		return icon;
	}

	/**
	 * @param icon
	 *            the icon to set
	 */
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @return the num
	 */
	public String getNum() {
		return num;
	}

	/**
	 * @param num
	 *            the num to set
	 */
	public void setNum(String num) {
		this.num = num;
	}

	/**
	 * @return the originalNum
	 */
	public String getOriginalNum() {
		return originalNum;
	}

	/**
	 * @param originalNum
	 *            the originalNum to set
	 */
	public void setOriginalNum(String originalNum) {
		this.originalNum = originalNum;
	}

	/**
	 * @return the originalSaveset
	 */
	public String getOriginalSaveset() {
		return originalSaveset;
	}

	/**
	 * @param originalSaveset
	 *            the originalSaveset to set
	 */
	public void setOriginalSaveset(String originalSaveset) {
		this.originalSaveset = originalSaveset;
	}

	/**
	 * @return the saveset
	 */
	public String getSaveset() {
		return saveset;
	}

	/**
	 * @param saveset
	 *            the saveset to set
	 */
	public void setSaveset(String saveset) {
		this.saveset = saveset;
	}

	/**
	 * @return the segment
	 */
	public String getSegment() {
		return segment;
	}

	/**
	 * @param segment
	 *            the segment to set
	 */
	public void setSegment(String segment) {
		this.segment = segment;
	}

	/**
	 * Produces "ResultLbl(" followed by label=value pairs, then the two original values, then the
	 * three Markable flags, then ")". Values are not escaped.
	 */
	@Override
	public String toString() {
		char is = '=';
		char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("ResultLbl(");
		sb.append(SAVESET);
		sb.append(is);
		sb.append(getSaveset());
		sb.append(comma);
		sb.append(NUM);
		sb.append(is);
		sb.append(getNum());
		sb.append(comma);
		sb.append(LABEL);
		sb.append(is);
		sb.append(getLabel());
		sb.append(comma);
		sb.append(SEGMENT);
		sb.append(is);
		sb.append(getSegment());
		sb.append(comma);
		sb.append(ORIGINAL);
		sb.append(SAVESET);
		sb.append(is);
		sb.append(getOriginalSaveset());
		sb.append(comma);
		sb.append(ORIGINAL);
		sb.append(NUM);
		sb.append(is);
		sb.append(getOriginalNum());
		sb.append(comma);
		sb.append(INSERT);
		sb.append(is);
		sb.append(isInsert());
		sb.append(comma);
		sb.append(UPDATE);
		sb.append(is);
		sb.append(isUpdate());
		sb.append(comma);
		sb.append(DELETE);
		sb.append(is);
		sb.append(isDelete());
		sb.append(")");
		return sb.toString();
	}

}
