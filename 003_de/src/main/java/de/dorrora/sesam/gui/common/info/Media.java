/*
 * Holds one media record: a flat set of string fields, each read and written through a matching
 * getter and setter, plus an optional icon. Every value starts as an empty string, and setters
 * store their argument without checks. toString is the only method that combines fields: it prints
 * each one as label=value in declaration order, then originalLabel under the ORIGINAL prefix, then
 * the inherited insert, update and delete flags. No field is parsed or validated, so
 * numeric-looking values such as a slot or a use count stay text.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.common.LocalStrings;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class Media extends Markable implements Serializable, SesamTable {

	/**
	 * The explicit id ties deserialization to this value rather than to one computed from the
	 * class shape; changing it makes earlier streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 5212591533188450387L;

	/**
	 * Neither a string nor printed by toString; it stays null until setIcon is called.
	 */
	private ImageIcon icon = null;

	/**
	 * Display labels for toString, fetched through LocalStrings.getString once when the class
	 * initializes; each key matches the constant's own name.
	 */
	public static final String LABEL = LocalStrings.getString("LABEL");
	public static final String BARCODE = LocalStrings.getString("BARCODE");
	public static final String POOL = LocalStrings.getString("POOL");
	public static final String ID = LocalStrings.getString("ID");
	public static final String SPERRKZ = LocalStrings.getString("SPERRKZ");
	public static final String SICHTAG = LocalStrings.getString("SICHTAG");
	public static final String EOL = LocalStrings.getString("EOL");
	public static final String DRIVE_NUM = LocalStrings.getString("DRIVE_NUM");
	public static final String INIT_DRIVE = LocalStrings.getString("INIT_DRIVE");
	public static final String FOLGEKASS = LocalStrings.getString("FOLGEKASS");
	public static final String KASSTYP = LocalStrings.getString("KASSTYP");
	public static final String LADER = LocalStrings.getString("LADER");
	public static final String SLOT = LocalStrings.getString("SLOT");
	public static final String GEFUELLT = LocalStrings.getString("GEFUELLT");
	public static final String EOM_STATE = LocalStrings.getString("EOM_STATE");
	public static final String FIRST_INIT = LocalStrings.getString("FIRST_INIT");
	public static final String CLOSE_TAPE = LocalStrings.getString("CLOSE_TAPE");
	public static final String INIT_FLAG = LocalStrings.getString("INIT_FLAG");
	public static final String ERROR = LocalStrings.getString("ERROR");
	public static final String ERROR_DELT = LocalStrings.getString("ERROR_DELT");
	public static final String USE_COUNT = LocalStrings.getString("USE_COUNT");
	public static final String LOCATION = LocalStrings.getString("LOCATION");
	public static final String DUPLFLAG = LocalStrings.getString("DUPLFLAG");
	public static final String KOMMENTAR = LocalStrings.getString("KOMMENTAR");

	/**
	 * toString walks these fields in this same order, so a field added here appears in the output
	 * only if a matching append block is added there.
	 */
	private String label = "";
	private String barcode = "";
	private String pool = "";
	private String id = "";
	private String sperrkz = "";
	private String sichtag = "";
	private String eol = "";
	private String driveNum = "";
	private String initDrive = "";
	private String folgekass = "";
	private String kasstyp = "";
	private String lader = "";
	private String slot = "";
	private String gefuellt = "";
	private String eomState = "";
	private String firstInit = "";
	private String closeTape = "";
	private String initFlag = "";
	private String error = "";
	private String errorDelt = "";
	private String useCount = "";
	/**
	 * Held as a plain string; nothing in this class links it to a Location object.
	 */
	private String location = "";
	private String duplflag = "";
	private String kommentar = "";

	/**
	 * The only original value Media keeps; toString prints it under ORIGINAL followed by the LABEL
	 * text, and setLabel leaves it unchanged.
	 */
	private String originalLabel = "";

	/**
	 * Getters return the stored reference as it is: an empty string on a fresh object, or null if
	 * a setter was given null.
	 */
	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public String getCloseTape() {
		return closeTape;
	}

	public void setCloseTape(String closeTape) {
		this.closeTape = closeTape;
	}

	public String getDriveNum() {
		return driveNum;
	}

	public void setDriveNum(String driveNum) {
		this.driveNum = driveNum;
	}

	public String getDuplflag() {
		return duplflag;
	}

	public void setDuplflag(String duplflag) {
		this.duplflag = duplflag;
	}

	public String getEol() {
		return eol;
	}

	public void setEol(String eol) {
		this.eol = eol;
	}

	public String getEomState() {
		return eomState;
	}

	public void setEomState(String eomState) {
		this.eomState = eomState;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getErrorDelt() {
		return errorDelt;
	}

	public void setErrorDelt(String errorDelt) {
		this.errorDelt = errorDelt;
	}

	public String getFirstInit() {
		return firstInit;
	}

	public void setFirstInit(String firstInit) {
		this.firstInit = firstInit;
	}

	public String getFolgekass() {
		return folgekass;
	}

	public void setFolgekass(String folgekass) {
		this.folgekass = folgekass;
	}

	public String getGefuellt() {
		return gefuellt;
	}

	public void setGefuellt(String gefuellt) {
		this.gefuellt = gefuellt;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	/**
	 * Accepts null, which puts this field back to its starting state.
	 */
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInitDrive() {
		return initDrive;
	}

	public void setInitDrive(String initDrive) {
		this.initDrive = initDrive;
	}

	public String getInitFlag() {
		return initFlag;
	}

	public void setInitFlag(String initFlag) {
		this.initFlag = initFlag;
	}

	public String getKasstyp() {
		return kasstyp;
	}

	public void setKasstyp(String kasstyp) {
		this.kasstyp = kasstyp;
	}

	public String getKommentar() {
		return kommentar;
	}

	public void setKommentar(String kommentar) {
		this.kommentar = kommentar;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLader() {
		return lader;
	}

	public void setLader(String lader) {
		this.lader = lader;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getOriginalLabel() {
		return originalLabel;
	}

	public void setOriginalLabel(String originalLabel) {
		this.originalLabel = originalLabel;
	}

	public String getPool() {
		return pool;
	}

	public void setPool(String pool) {
		this.pool = pool;
	}

	public String getSichtag() {
		return sichtag;
	}

	public void setSichtag(String sichtag) {
		this.sichtag = sichtag;
	}

	public String getSlot() {
		return slot;
	}

	public void setSlot(String slot) {
		this.slot = slot;
	}

	public String getSperrkz() {
		return sperrkz;
	}

	public void setSperrkz(String sperrkz) {
		this.sperrkz = sperrkz;
	}

	/**
	 * The use count is held as text, so any arithmetic has to happen after the caller parses it.
	 */
	public String getUseCount() {
		return useCount;
	}

	public void setUseCount(String useCount) {
		this.useCount = useCount;
	}

	/**
	 * Assembles Media(LABEL=label,BARCODE=barcode,...) from one append group per field: label,
	 * '=', value, then ','. For example, a new object with only label set to A and LABEL resolving
	 * to L starts Media(L=A, and ends with the inherited flags as true or false, closed by ')'.
	 */
	public String toString() {
		final char is = '=';
		final char comma = ',';

		// A null value is appended as the text null rather than failing.
		StringBuffer sb = new StringBuffer();

		sb.append("Media(");
		sb.append(LABEL);
		sb.append(is);
		sb.append(getLabel());
		sb.append(comma);
		sb.append(BARCODE);
		sb.append(is);
		sb.append(getBarcode());
		sb.append(comma);
		sb.append(POOL);
		sb.append(is);
		sb.append(getPool());
		sb.append(comma);
		sb.append(ID);
		sb.append(is);
		sb.append(getId());
		sb.append(comma);
		sb.append(SPERRKZ);
		sb.append(is);
		sb.append(getSperrkz());
		sb.append(comma);
		sb.append(SICHTAG);
		sb.append(is);
		sb.append(getSichtag());
		sb.append(comma);
		sb.append(EOL);
		sb.append(is);
		sb.append(getEol());
		sb.append(comma);
		sb.append(DRIVE_NUM);
		sb.append(is);
		sb.append(getDriveNum());
		sb.append(comma);
		sb.append(INIT_DRIVE);
		sb.append(is);
		sb.append(getInitDrive());
		sb.append(comma);
		sb.append(FOLGEKASS);
		sb.append(is);
		sb.append(getFolgekass());
		sb.append(comma);
		sb.append(KASSTYP);
		sb.append(is);
		sb.append(getKasstyp());
		sb.append(comma);
		sb.append(LADER);
		sb.append(is);
		sb.append(getLader());
		sb.append(comma);
		sb.append(SLOT);
		sb.append(is);
		sb.append(getSlot());
		sb.append(comma);
		sb.append(GEFUELLT);
		sb.append(is);
		sb.append(getGefuellt());
		sb.append(comma);
		sb.append(EOM_STATE);
		sb.append(is);
		sb.append(getEomState());
		sb.append(comma);
		sb.append(FIRST_INIT);
		sb.append(is);
		sb.append(getFirstInit());
		sb.append(comma);
		sb.append(CLOSE_TAPE);
		sb.append(is);
		sb.append(getCloseTape());
		sb.append(comma);
		sb.append(INIT_FLAG);
		sb.append(is);
		sb.append(getInitFlag());
		sb.append(comma);
		sb.append(ERROR);
		sb.append(is);
		sb.append(getError());
		sb.append(comma);
		sb.append(ERROR_DELT);
		sb.append(is);
		sb.append(getErrorDelt());
		sb.append(comma);
		sb.append(USE_COUNT);
		sb.append(is);
		sb.append(getUseCount());
		sb.append(comma);
		sb.append(LOCATION);
		sb.append(is);
		sb.append(getLocation());
		sb.append(comma);
		sb.append(DUPLFLAG);
		sb.append(is);
		sb.append(getDuplflag());
		sb.append(comma);
		sb.append(KOMMENTAR);
		sb.append(is);
		sb.append(getKommentar());
		sb.append(comma);
		// There is no separator between ORIGINAL and LABEL; the prefix and the label text run
		// together as one name.
		sb.append(ORIGINAL);
		sb.append(LABEL);
		sb.append(is);
		sb.append(getOriginalLabel());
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
		// The flags come last with no trailing comma, and the closing parenthesis ends the text.
		sb.append(")");

		return sb.toString();
	}
}
