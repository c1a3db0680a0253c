/*
 * Holds one loader record as plain string fields plus an optional icon, with a getter and setter
 * for each field and a toString that writes every field as label=value. Each value field starts as
 * an empty string, and setters store whatever they are given, including null. Three more fields,
 * originalLoader, originalObject and originalNumber, sit beside loader, object and number, and
 * toString labels them by putting the inherited ORIGINAL text in front. The insert, update and
 * delete flags printed at the end come through Markable, not from this class.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class LoaderContent extends Markable implements Serializable {

	/**
	 * Java serialization compares this value with the one in a stored stream and throws
	 * InvalidClassException on a mismatch, so changing it makes earlier serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 3991574339852032736L;

	/**
	 * The only field that is not a string; it starts null and is left out of toString.
	 */
	private ImageIcon icon = null;

	/**
	 * Labels are looked up by key once, during class initialization, and serve only as the names
	 * in toString; later changes to what LocalStrings returns don't reach them.
	 */
	public static final String LOADER = LocalStrings.getString("LOADER");
	public static final String OBJECT = LocalStrings.getString("OBJECT");
	public static final String NUMBER = LocalStrings.getString("NUMBER");
	public static final String LBL = LocalStrings.getString("LBL");
	public static final String BARCODE = LocalStrings.getString("BARCODE");
	public static final String CHECK_LBL = LocalStrings.getString("CHECK_LBL");
	public static final String CHECKEDLBL = LocalStrings.getString("CHECKEDLBL");
	public static final String FROM_OBJECT = LocalStrings.getString("FROM_OBJECT");
	public static final String FROM_NUMBER = LocalStrings.getString("FROM_NUMBER");
	public static final String TO_OBJECT = LocalStrings.getString("TO_OBJECT");
	public static final String TO_NUMBER = LocalStrings.getString("TO_NUMBER");
	
	/**
	 * Every value field starts as an empty string, so a fresh instance prints each label followed
	 * by '=' and nothing else, rather than null.
	 */
	private String loader = "";
	private String object = "";
	private String number = "";
	private String lbl = "";
	private String barcode = "";
	private String checkLbl = "";
	private String checkedlbl = "";
	private String fromObject = "";
	private String fromNumber = "";
	private String toObject = "";
	private String toNumber = "";

	/**
	 * Kept apart from loader, object and number: no method here copies one set into the other, so
	 * each has to be set through its own setter.
	 */
	private String originalLoader = "";
	private String originalObject = "";
	private String originalNumber = "";
	
	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getCheckedlbl() {
		return checkedlbl;
	}

	public void setCheckedlbl(String checkedlbl) {
		this.checkedlbl = checkedlbl;
	}

	public String getCheckLbl() {
		return checkLbl;
	}

	public void setCheckLbl(String checkLbl) {
		this.checkLbl = checkLbl;
	}

	public String getFromNumber() {
		return fromNumber;
	}

	public void setFromNumber(String fromNumber) {
		this.fromNumber = fromNumber;
	}

	public String getFromObject() {
		return fromObject;
	}

	public void setFromObject(String fromObject) {
		this.fromObject = fromObject;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getLbl() {
		return lbl;
	}

	public void setLbl(String lbl) {
		this.lbl = lbl;
	}

	public String getLoader() {
		return loader;
	}

	public void setLoader(String loader) {
		this.loader = loader;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getObject() {
		return object;
	}

	public void setObject(String object) {
		this.object = object;
	}

	public String getOriginalLoader() {
		return originalLoader;
	}

	public void setOriginalLoader(String originalLoader) {
		this.originalLoader = originalLoader;
	}

	public String getOriginalNumber() {
		return originalNumber;
	}

	public void setOriginalNumber(String originalNumber) {
		this.originalNumber = originalNumber;
	}

	public String getOriginalObject() {
		return originalObject;
	}

	public void setOriginalObject(String originalObject) {
		this.originalObject = originalObject;
	}

	public String getToNumber() {
		return toNumber;
	}

	public void setToNumber(String toNumber) {
		this.toNumber = toNumber;
	}

	public String getToObject() {
		return toObject;
	}

	public void setToObject(String toObject) {
		this.toObject = toObject;
	}

	/**
	 * Builds LoaderContent(label=value,...) in declaration order, then the original fields, then
	 * the three flags. For example, with LOADER resolving to L and loader set to 7, the text
	 * starts LoaderContent(L=7,. A null field prints as null, and values are not quoted, so a
	 * value holding ',' or '=' can't be told apart from the separators.
	 */
	public String toString() {
		final char is = '=';
		final char comma = ',';
		
		StringBuffer sb = new StringBuffer();
		
		sb.append("LoaderContent(");
		sb.append(LOADER);
		sb.append(is);
		sb.append(getLoader());
		sb.append(comma);
		sb.append(OBJECT);
		sb.append(is);
		sb.append(getObject());
		sb.append(comma);
		sb.append(NUMBER);
		sb.append(is);
		sb.append(getNumber());
		sb.append(comma);
		sb.append(LBL);
		sb.append(is);
		sb.append(getLbl());
		sb.append(comma);
		sb.append(BARCODE);
		sb.append(is);
		sb.append(getBarcode());
		sb.append(comma);
		sb.append(CHECK_LBL);
		sb.append(is);
		sb.append(getCheckLbl());
		sb.append(comma);
		sb.append(CHECKEDLBL);
		sb.append(is);
		sb.append(getCheckedlbl());
		sb.append(comma);
		sb.append(FROM_OBJECT);
		sb.append(is);
		sb.append(getFromObject());
		sb.append(comma);
		sb.append(FROM_NUMBER);
		sb.append(is);
		sb.append(getFromNumber());
		sb.append(comma);
		sb.append(TO_OBJECT);
		sb.append(is);
		sb.append(getToObject());
		sb.append(comma);
		sb.append(TO_NUMBER);
		sb.append(is);
		sb.append(getToNumber());
		sb.append(comma);
		// Each original label is the ORIGINAL text joined directly to the base label with no
		// separator, as in ORIGINAL followed by LOADER.
		sb.append(ORIGINAL);
		sb.append(LOADER);
		sb.append(is);
		sb.append(getOriginalLoader());
		sb.append(comma);
		sb.append(ORIGINAL);
		sb.append(OBJECT);
		sb.append(is);
		sb.append(getOriginalObject());
		sb.append(comma);
		sb.append(ORIGINAL);
		sb.append(NUMBER);
		sb.append(is);
		sb.append(getOriginalNumber());
		sb.append(comma);
		sb.append(INSERT);
		sb.append(is);
		// Booleans are appended as true or false.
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
