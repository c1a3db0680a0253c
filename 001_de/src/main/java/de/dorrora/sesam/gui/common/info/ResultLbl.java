/*
 * Holds one result row (saveset, number, label, segment) as strings for display, together with an
 * original saveset and number and the insert, update and delete marks inherited from Markable. A
 * list of ResultLbls model objects becomes an array by creating a fresh instance per element and
 * filling it through toResultLbl. toString renders every field as label=value pairs.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.ResultLbls;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class ResultLbl extends Markable implements Serializable {

	private static final long serialVersionUID = -2579488871798248142L;

	private ImageIcon icon = null;

	/**
	 * The label texts are fetched through LocalStrings once, when the class is initialized, and
	 * toString uses them as the keys of its pairs.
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
	 * toResultLbl never sets these two, so they stay empty until their setters are called.
	 */
	private String originalSaveset = "";
	private String originalNum = "";

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getOriginalNum() {
		return originalNum;
	}

	public void setOriginalNum(String originalNum) {
		this.originalNum = originalNum;
	}

	public String getOriginalSaveset() {
		return originalSaveset;
	}

	public void setOriginalSaveset(String originalSaveset) {
		this.originalSaveset = originalSaveset;
	}

	public String getSaveset() {
		return saveset;
	}

	public void setSaveset(String saveset) {
		this.saveset = saveset;
	}

	public String getSegment() {
		return segment;
	}

	public void setSegment(String segment) {
		this.segment = segment;
	}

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
		// ORIGINAL and SAVESET are appended with nothing between them, so together they read as
		// one key; the list ends with ')' and no trailing comma.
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

	/**
	 * Overwrites four fields of this instance from the dto and returns this, so it can be chained
	 * after new. Every dto getter must return non-null, because toString is called on each result.
	 */
	public ResultLbl toResultLbl(ResultLbls dto) {
		setSaveset(dto.getName().toString());
		setNum(dto.getNum().toString());
		setLabel(dto.getLabel().toString());
		setSegment(dto.getSegment().toString());
		return this;
	}

	public static ResultLbl[] convertResultLblsListToResultLblArray(List<ResultLbls> list) {
		Vector<ResultLbl> v = new Vector<ResultLbl>();

		// Creates one new instance per dto, in list order; an empty list gives an empty array.
		for (ResultLbls dto : list) {
			ResultLbl c = new ResultLbl();
			v.add(c.toResultLbl(dto));
		}

		// The array is sized to the Vector, so toArray fills that same array and returns it.
		ResultLbl[] infos = v.toArray(new ResultLbl[v.size()]);

		return infos;
	}

}
