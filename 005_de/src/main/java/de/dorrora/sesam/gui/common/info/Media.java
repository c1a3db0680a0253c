/*
 * Holds one media record as a set of string fields, each starting as an empty string, plus an
 * optional icon, with getters and setters for each. Two read-only views are built from the same
 * fields: toString writes them as key=value pairs inside Media(...), and getPropertyList wraps
 * them in MapBasedProperty objects. Both views use the static key strings, which are looked up
 * through LocalStrings once, when the class is initialised. The insert, update and delete flags
 * and the ORIGINAL, INSERT, UPDATE and DELETE keys are inherited, not declared here.
 * toString(char, char) changes the separator characters stored on the instance, so it also changes
 * every later toString call on that object.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.gui.common.property.MapBasedProperty;

import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.ImageIcon;

/**
 * Serializable requires the instance fields to be serializable as well; here they are Strings,
 * chars and an ImageIcon, which the Swing library makes serializable.
 */
public class Media extends Markable implements Serializable, SesamTable {

	/**
	 * Fixing the version id means recompiling alone does not break deserialization, as long as the
	 * fields stay compatible; separator and is are not transient, so custom characters travel with
	 * a serialized object.
	 */
	private static final long serialVersionUID = 5212591533188450387L;

	/**
	 * Stays null until setIcon is called; neither toString nor getPropertyList reads it.
	 */
	private ImageIcon icon = null;

	/**
	 * Each key is fetched from LocalStrings during class initialisation and never changes
	 * afterwards, so a later change of locale does not alter them. The same string serves three
	 * roles: the key printed by toString, the fallback display name in getPropertyList when the
	 * matching MEDIA_LABEL_ text is empty, and the third MapBasedProperty constructor argument.
	 */
	public static final String LABEL = LocalStrings.getString("LABEL");
	public static final String BARCODE = LocalStrings.getString("BARCODE");
	public static final String POOL = LocalStrings.getString("POOL");
	public static final String ID = LocalStrings.getString("ID");
	public static final String LOCKED = LocalStrings.getString("LOCKED");
	public static final String SESAM_DATE = LocalStrings.getString("SESAM_DATE");
	public static final String EOL = LocalStrings.getString("EOL");
	public static final String DRIVE_NUM = LocalStrings.getString("DRIVE_NUM");
	public static final String INIT_DRIVE = LocalStrings.getString("INIT_DRIVE");
	public static final String SEQUENCE = LocalStrings.getString("SEQUENCE");
	public static final String MEDIA_TYPE = LocalStrings.getString("MEDIA_TYPE");
	public static final String LOADER = LocalStrings.getString("LOADER");
	public static final String SLOT = LocalStrings.getString("SLOT");
	public static final String FILLED = LocalStrings.getString("FILLED");
	public static final String EOM_STATE= LocalStrings.getString("EOM_STATE");
	public static final String FIRST_INIT = LocalStrings.getString("FIRST_INIT");
	public static final String CLOSE_TAPE = LocalStrings.getString("CLOSE_TAPE");
	public static final String INIT_FLAG = LocalStrings.getString("INIT_FLAG");
	public static final String ERROR = LocalStrings.getString("ERROR");
	public static final String ERROR_DELT = LocalStrings.getString("ERROR_DELT");
	public static final String USE_COUNT = LocalStrings.getString("USE_COUNT");
	public static final String LOCATION = LocalStrings.getString("LOCATION");
	public static final String DUPLFLAG = LocalStrings.getString("DUPLFLAG");
	public static final String COMMENT = LocalStrings.getString("COMMENT");
	public static final String READCHECK_STATE = LocalStrings.getString("READCHECK_STATE");
	public static final String READCHECK_MSG= LocalStrings.getString("READCHECK_MSG");
	public static final String USER_COMMENT= LocalStrings.getString("USER_COMMENT");

	/**
	 * All data fields start as empty strings rather than null, so a fresh Media prints each entry
	 * as key= with nothing after it, and yields properties with empty values. The setters do not
	 * check for null, and a null value would print as the text null, because StringBuffer.append
	 * does that.
	 */
	private String label = "";
	private String barcode = "";
	private String pool = "";
	private String id = "";
	private String locked = "";
	private String sesamDate = "";
	private String eol = "";
	private String driveNum = "";
	private String initDrive = "";
	private String sequence ="";
	private String mediaType = "";
	private String loader = "";
	private String slot = "";
	private String filled = "";
	private String eomState = "";
	private String firstInit = "";
	private String closeTape = "";
	private String initFlag = "";
	private String error = "";
	private String errorDelt = "";
	private String useCount = "";
	private String location = "";
	private String duplflag = "";
	private String comment = "";
	private String readcheckState = "";
	private String readcheckMsg = "";
	private String userComment = "";
	/**
	 * Kept apart from label: setLabel never touches it, so it keeps whatever setOriginalLabel last
	 * stored while label is edited. toString prints it under ORIGINAL followed directly by LABEL;
	 * getPropertyList leaves it out.
	 */
	private String originalLabel="";

	/**
	 * Written between entries by toString; stored per instance and replaced by toString(char,
	 * char), so a custom character stays in effect for later calls.
	 */
	private char separator = ',';
	/**
	 * Written between each key and its value by toString; like separator, it keeps whatever
	 * toString(char, char) last set.
	 */
	private char is = '=';

	/**
	 * @return the barcode
	 */
	public String getBarcode() {
		return barcode;
	}


	/**
	 * @param barcode the barcode to set
	 */
	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}


	/**
	 * @return the closeTape
	 */
	public String getCloseTape() {
		return closeTape;
	}


	/**
	 * @param closeTape the closeTape to set
	 */
	public void setCloseTape(String closeTape) {
		this.closeTape = closeTape;
	}


	/**
	 * @return the driveNum
	 */
	public String getDriveNum() {
		return driveNum;
	}


	/**
	 * @param driveNum the driveNum to set
	 */
	public void setDriveNum(String driveNum) {
		this.driveNum = driveNum;
	}


	/**
	 * @return the duplflag
	 */
	public String getDuplflag() {
		return duplflag;
	}


	/**
	 * @param duplflag the duplflag to set
	 */
	public void setDuplflag(String duplflag) {
		this.duplflag = duplflag;
	}


	/**
	 * @return the eol
	 */
	public String getEol() {
		return eol;
	}


	/**
	 * @param eol the eol to set
	 */
	public void setEol(String eol) {
		this.eol = eol;
	}


	/**
	 * Returns the stored text as is; no parsing or range check is done on any of these string
	 * fields.
	 */
	public String getEomState() {
		return eomState;
	}


	/**
	 * Accepts any string, including null, without checking, as every setter here does.
	 */
	public void setEomState(String eomState) {
		this.eomState = eomState;
	}


	/**
	 * @return the error
	 */
	public String getError() {
		return error;
	}


	/**
	 * @param error the error to set
	 */
	public void setError(String error) {
		this.error = error;
	}


	/**
	 * @return the errorDelt
	 */
	public String getErrorDelt() {
		return errorDelt;
	}


	/**
	 * @param errorDelt the errorDelt to set
	 */
	public void setErrorDelt(String errorDelt) {
		this.errorDelt = errorDelt;
	}


	/**
	 * @return the firstInit
	 */
	public String getFirstInit() {
		return firstInit;
	}


	/**
	 * @param firstInit the firstInit to set
	 */
	public void setFirstInit(String firstInit) {
		this.firstInit = firstInit;
	}


	/**
	 * @return the sequence
	 */
	public String getSequence() {
		return sequence;
	}


	/**
	 * @param sequence the sequence to set
	 */
	public void setSequence(String sequence) {
		this.sequence = sequence;
	}


	/**
	 * @return the filled
	 */
	public String getFilled() {
		return filled;
	}


	/**
	 * @param filled the filled to set
	 */
	public void setFilled(String filled) {
		this.filled = filled;
	}


	/**
	 * @return the icon
	 */
	@Override
	public ImageIcon getIcon() {
		// Only stores and returns the icon; nothing in this class sets it or derives it from the
		// data fields.
		return icon;
	}


	/**
	 * @param icon the icon to set
	 */
	@Override
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}


	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}


	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}


	/**
	 * @return the initDrive
	 */
	public String getInitDrive() {
		return initDrive;
	}


	/**
	 * @param initDrive the initDrive to set
	 */
	public void setInitDrive(String initDrive) {
		this.initDrive = initDrive;
	}


	/**
	 * @return the initFlag
	 */
	public String getInitFlag() {
		return initFlag;
	}


	/**
	 * @param initFlag the initFlag to set
	 */
	public void setInitFlag(String initFlag) {
		this.initFlag = initFlag;
	}


	/**
	 * @return the mediaType
	 */
	public String getMediaType() {
		return mediaType;
	}


	/**
	 * @param mediaType the mediaType to set
	 */
	public void setMediaType(String mediaType) {
		this.mediaType = mediaType;
	}


	/**
	 * @return the comment
	 */
	public String getComment() {
		return comment;
	}


	/**
	 * @param comment the comment to set
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}


	/**
	 * @return the label
	 */
	public String getLabel() {
		return label;
	}


	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		// Only label changes; originalLabel keeps its earlier value.
		this.label = label;
	}


	/**
	 * @return the loader
	 */
	public String getLoader() {
		return loader;
	}


	/**
	 * @param loader the loader to set
	 */
	public void setLoader(String loader) {
		this.loader = loader;
	}


	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}


	/**
	 * @param location the location to set
	 */
	public void setLocation(String location) {
		this.location = location;
	}


	/**
	 * @return the originalLabel
	 */
	public String getOriginalLabel() {
		return originalLabel;
	}


	/**
	 * @param originalLabel the originalLabel to set
	 */
	public void setOriginalLabel(String originalLabel) {
		// Independent of setLabel, so calling one never updates the other.
		this.originalLabel = originalLabel;
	}


	/**
	 * @return the pool
	 */
	public String getPool() {
		return pool;
	}


	/**
	 * @param pool the pool to set
	 */
	public void setPool(String pool) {
		this.pool = pool;
	}


	/**
	 * @return the sesamDate
	 */
	public String getSesamDate() {
		return sesamDate;
	}


	/**
	 * @param sesamDate the sesamDate to set
	 */
	public void setSesamDate(String sesamDate) {
		this.sesamDate = sesamDate;
	}


	/**
	 * @return the slot
	 */
	public String getSlot() {
		return slot;
	}


	/**
	 * @param slot the slot to set
	 */
	public void setSlot(String slot) {
		this.slot = slot;
	}


	/**
	 * @return the locked
	 */
	public String getLocked() {
		return locked;
	}


	/**
	 * @param locked the locked to set
	 */
	public void setLocked(String locked) {
		this.locked = locked;
	}


	/**
	 * @return the useCount
	 */
	public String getUseCount() {
		return useCount;
	}


	/**
	 * @param useCount the useCount to set
	 */
	public void setUseCount(String useCount) {
		this.useCount = useCount;
	}


	/**
	 * @return the readcheckState
	 */
	public String getReadcheckState() {
		return readcheckState;
	}


	/**
	 * @param readcheckState the readcheckState to set
	 */
	public void setReadcheckState(String readcheckState) {
		this.readcheckState = readcheckState;
	}


	/**
	 * @return the readcheckMsg
	 */
	public String getReadcheckMsg() {
		return readcheckMsg;
	}


	/**
	 * @param readcheckMsg the readcheckMsg to set
	 */
	public void setReadcheckMsg(String readcheckMsg) {
		this.readcheckMsg = readcheckMsg;
	}


	/**
	 * @return the userComment
	 */
	public String getUserComment() {
		return userComment;
	}


	/**
	 * @param userComment the userComment to set
	 */
	public void setUserComment(String userComment) {
		this.userComment = userComment;
	}


	/**
	 * Builds Media( followed by key=value entries in a fixed order and closes with ). For example,
	 * with the default characters, if LABEL resolved to Label, label were T1 and BARCODE resolved
	 * to Barcode with an empty barcode, the text would start Media(Label=T1,Barcode=, and so on.
	 */
	@Override
	public String toString() {

		// The buffer is local to this call.
		StringBuffer sb = new StringBuffer();

		// The Media( prefix and the closing ) are literals, not localised like the keys.
		sb.append("Media(");

		// Each entry is key, then is, then the value, then separator; every entry except the last
		// one, DELETE, ends this way.
		sb.append(LABEL);
		sb.append(is);
		sb.append(this.getLabel());
		sb.append(separator);

		sb.append(BARCODE);
		sb.append(is);
		sb.append(this.getBarcode());
		sb.append(separator);

		sb.append(POOL);
		sb.append(is);
		sb.append(this.getPool());
		sb.append(separator);

		sb.append(ID);
		sb.append(is);
		sb.append(this.getId());
		sb.append(separator);

		sb.append(LOCKED);
		sb.append(is);
		sb.append(this.getLocked());
		sb.append(separator);

		sb.append(SESAM_DATE);
		sb.append(is);
		sb.append(this.getSesamDate());
		sb.append(separator);

		sb.append(EOL);
		sb.append(is);
		sb.append(this.getEol());
		sb.append(separator);

		sb.append(DRIVE_NUM);
		sb.append(is);
		sb.append(this.getDriveNum());
		sb.append(separator);

		sb.append(INIT_DRIVE);
		sb.append(is);
		sb.append(this.getInitDrive());
		sb.append(separator);

		sb.append(SEQUENCE);
		sb.append(is);
		sb.append(this.getSequence());
		sb.append(separator);

		sb.append(MEDIA_TYPE);
		sb.append(is);
		sb.append(this.getMediaType());
		sb.append(separator);

		sb.append(LOADER);
		sb.append(is);
		sb.append(this.getLoader());
		sb.append(separator);

		sb.append(SLOT);
		sb.append(is);
		sb.append(this.getSlot());
		sb.append(separator);

		sb.append(FILLED);
		sb.append(is);
		sb.append(this.getFilled());
		sb.append(separator);

		sb.append(EOM_STATE);
		sb.append(is);
		sb.append(this.getEomState());
		sb.append(separator);

		sb.append(FIRST_INIT);
		sb.append(is);
		sb.append(this.getFirstInit());
		sb.append(separator);

		sb.append(CLOSE_TAPE);
		sb.append(is);
		sb.append(this.getCloseTape());
		sb.append(separator);

		sb.append(INIT_FLAG);
		sb.append(is);
		sb.append(this.getInitFlag());
		sb.append(separator);

		sb.append(ERROR);
		sb.append(is);
		sb.append(this.getError());
		sb.append(separator);

		sb.append(ERROR_DELT);
		sb.append(is);
		sb.append(this.getErrorDelt());
		sb.append(separator);

		sb.append(USE_COUNT);
		sb.append(is);
		sb.append(this.getUseCount());
		sb.append(separator);

		sb.append(LOCATION);
		sb.append(is);
		sb.append(this.getLocation());
		sb.append(separator);

		sb.append(DUPLFLAG);
		sb.append(is);
		sb.append(this.getDuplflag());
		sb.append(separator);

		sb.append(COMMENT);
		sb.append(is);
		sb.append(this.getComment());
		sb.append(separator);

		sb.append(READCHECK_STATE);
		sb.append(is);
		sb.append(this.getReadcheckState());
		sb.append(separator);

		sb.append(READCHECK_MSG);
		sb.append(is);
		sb.append(this.getReadcheckMsg());
		sb.append(separator);

		sb.append(USER_COMMENT);
		sb.append(is);
		sb.append(this.getUserComment());
		sb.append(separator);

		// ORIGINAL and LABEL are appended back to back with nothing between them, so the original
		// label appears under the joined key.
		sb.append(ORIGINAL);
		sb.append(LABEL);
		sb.append(is);
		sb.append(this.getOriginalLabel());
		sb.append(separator);

		// The three change flags come from the inherited isInsert, isUpdate and isDelete and are
		// printed in their string form.
		sb.append(INSERT);
		sb.append(is);
		sb.append(this.isInsert());
		sb.append(separator);

		sb.append(UPDATE);
		sb.append(is);
		sb.append(this.isUpdate());
		sb.append(separator);

		sb.append(DELETE);
		sb.append(is);
		// No separator follows, so the text ends with the delete value directly before the closing
		// ).
		sb.append(this.isDelete());

		sb.append(")");

		return sb.toString();
	}

	/**
	 * @param separator The user specific separator.
	 * @param is The user specific "is".
	 * @return A string representation of the object.
	 */
	public String toString(char separator, char is) {
		// Assigning to the fields rather than to locals makes the characters persist: after
		// toString(';', ':'), even a plain toString() call on this object uses ; between entries
		// and : between key and value.
		this.separator  = separator;
		this.is = is;
		return toString();
	}

    /**
     * Builds 27 MapBasedProperty objects, one per data field, in the same order toString uses,
     * leaving out originalLabel and the icon. Each field's current value is passed in as a String,
     * and no reference to this Media is handed over. So a later setter call does not change an
     * already built list, and nothing shown here writes edits back to the fields.
     */
    public ArrayList getPropertyList() {
    	// The list is typed, but the method returns a raw ArrayList, so callers get unchecked
    	// elements and must cast to MapBasedProperty.
    	ArrayList<MapBasedProperty> result = new ArrayList<MapBasedProperty>();
    	MapBasedProperty prop;
    	String category, description;
    	// The variable named category holds the MEDIA_DESCRIPTION_ text and goes in as the fourth
    	// constructor argument; the setCategory call that follows is then given the separate
    	// PROPERTY_CATEGORY_MEDIA text.
    	category = LocalStrings.getString("MEDIA_DESCRIPTION_LABEL");
    	description = LocalStrings.getString("MEDIA_LABEL_LABEL");
    	// Example: if MEDIA_LABEL_LABEL looks up to an empty string, the first argument is LABEL
    	// itself; otherwise it is the looked-up text. isEmpty is called directly on the lookup
    	// result, so a null result would throw here.
    	prop = new MapBasedProperty(((description.isEmpty()) ? LABEL:description), getLabel(), LABEL, category, String.class);
    	// PROPERTY_CATEGORY_MEDIA is looked up again for each property rather than once; every
    	// entry except the two read-check ones gets this text.
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA"));
    	result.add(prop);

    	category = LocalStrings.getString("MEDIA_DESCRIPTION_BARCODE");
    	description = LocalStrings.getString("MEDIA_LABEL_BARCODE");
    	prop = new MapBasedProperty(((description.isEmpty()) ? BARCODE:description), getBarcode(), BARCODE, category, String.class);
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA"));
    	result.add(prop);

    	category = LocalStrings.getString("MEDIA_DESCRIPTION_POOL");
    	description = LocalStrings.getString("MEDIA_LABEL_POOL");
    	prop = new MapBasedProperty(((description.isEmpty()) ? POOL:description), getPool(), POOL, category, String.class);
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA"));
    	result.add(prop);

    	category = LocalStrings.getString("MEDIA_DESCRIPTION_ID");
    	description = LocalStrings.getString("MEDIA_LABEL_ID");
    	prop = new MapBasedProperty(((description.isEmpty()) ? ID:description), getId(), ID, category, String.class);
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA"));
    	result.add(prop);

    	category = LocalStrings.getString("MEDIA_DESCRIPTION_LOCKED");
    	description = LocalStrings.getString("MEDIA_LABEL_LOCKED");
    	prop = new MapBasedProperty(((description.isEmpty()) ? LOCKED:description), getLocked(), LOCKED, category, String.class);
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA"));
    	result.add(prop);

    	category = LocalStrings.getString("MEDIA_DESCRIPTION_SESAM_DATE");
    	description = LocalStrings.getString("MEDIA_LABEL_SESAM_DATE");
    	prop = new MapBasedProperty(((description.isEmpty()) ? SESAM_DATE:description), getSesamDate(), SESAM_DATE, category, String.class);
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA"));
    	result.add(prop);

    	category = LocalStrings.getString("MEDIA_DESCRIPTION_EOL");
    	description = LocalStrings.getString("MEDIA_LABEL_EOL");
    	// Same pattern as above: description fallback to the key, current value, key,
    	// MEDIA_DESCRIPTION_ text, String.class, then the shared category text.
    	prop = new MapBasedProperty(((description.isEmpty()) ? EOL:description), getEol(), EOL, category, String.class);
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA"));
    	result.add(prop);

    	category = LocalStrings.getString("MEDIA_DESCRIPTION_DRIVE_NUM");
    	description = LocalStrings.getString("MEDIA_LABEL_DRIVE_NUM");
    	prop = new MapBasedProperty(((description.isEmpty()) ? DRIVE_NUM:description), getDriveNum(), DRIVE_NUM, category, String.class);
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA"));
    	result.add(prop);

    	category = LocalStrings.getString("MEDIA_DESCRIPTION_INIT_DRIVE");
    	description = LocalStrings.getString("MEDIA_LABEL_INIT_DRIVE");
    	prop = new MapBasedProperty(((description.isEmpty()) ? INIT_DRIVE:description), getInitDrive(), INIT_DRIVE, category, String.class);
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA"));
    	result.add(prop);

    	category = LocalStrings.getString("MEDIA_DESCRIPTION_SEQUENCE");
    	description = LocalStrings.getString("MEDIA_LABEL_SEQUENCE");
    	prop = new MapBasedProperty(((description.isEmpty()) ? SEQUENCE:description), getSequence(), SEQUENCE, category, String.class);
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA"));
    	result.add(prop);

    	category = LocalStrings.getString("MEDIA_DESCRIPTION_MEDIA_TYPE");
    	description = LocalStrings.getString("MEDIA_LABEL_MEDIA_TYPE");
    	prop = new MapBasedProperty(((description.isEmpty()) ? MEDIA_TYPE:description), getMediaType(), MEDIA_TYPE, category, String.class);
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA"));
    	result.add(prop);

    	category = LocalStrings.getString("MEDIA_DESCRIPTION_LOADER");
    	description = LocalStrings.getString("MEDIA_LABEL_LOADER");
    	prop = new MapBasedProperty(((description.isEmpty()) ? LOADER:description), getLoader(), LOADER, category, String.class);
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA"));
    	result.add(prop);

    	category = LocalStrings.getString("MEDIA_DESCRIPTION_SLOT");
    	description = LocalStrings.getString("MEDIA_LABEL_SLOT");
    	prop = new MapBasedProperty(((description.isEmpty()) ? SLOT:description), getSlot(), SLOT, category, String.class);
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA"));
    	result.add(prop);

    	category = LocalStrings.getString("MEDIA_DESCRIPTION_FILLED");
    	description = LocalStrings.getString("MEDIA_LABEL_FILLED");
    	prop = new MapBasedProperty(((description.isEmpty()) ? FILLED:description), getFilled(), FILLED, category, String.class);
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA"));
    	result.add(prop);

    	category = LocalStrings.getString("MEDIA_DESCRIPTION_EOM_STATE");
    	description = LocalStrings.getString("MEDIA_LABEL_EOM_STATE");
    	prop = new MapBasedProperty(((description.isEmpty()) ? EOM_STATE:description), getEomState(), EOM_STATE, category, String.class);
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA"));
    	result.add(prop);

    	category = LocalStrings.getString("MEDIA_DESCRIPTION_FIRST_INIT");
    	description = LocalStrings.getString("MEDIA_LABEL_FIRST_INIT");
    	prop = new MapBasedProperty(((description.isEmpty()) ? FIRST_INIT:description), getFirstInit(), FIRST_INIT, category, String.class);
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA"));
    	result.add(prop);

    	category = LocalStrings.getString("MEDIA_DESCRIPTION_CLOSE_TAPE");
    	description = LocalStrings.getString("MEDIA_LABEL_CLOSE_TAPE");
    	prop = new MapBasedProperty(((description.isEmpty()) ? CLOSE_TAPE:description), getCloseTape(), CLOSE_TAPE, category, String.class);
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA"));
    	result.add(prop);

    	category = LocalStrings.getString("MEDIA_DESCRIPTION_INIT_FLAG");
    	description = LocalStrings.getString("MEDIA_LABEL_INIT_FLAG");
    	prop = new MapBasedProperty(((description.isEmpty()) ? INIT_FLAG:description), getInitFlag(), INIT_FLAG, category, String.class);
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA"));
    	result.add(prop);

    	category = LocalStrings.getString("MEDIA_DESCRIPTION_ERROR");
    	description = LocalStrings.getString("MEDIA_LABEL_ERROR");
    	prop = new MapBasedProperty(((description.isEmpty()) ? ERROR:description), getError(), ERROR, category, String.class);
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA"));
    	result.add(prop);

    	category = LocalStrings.getString("MEDIA_DESCRIPTION_ERROR_DELT");
    	description = LocalStrings.getString("MEDIA_LABEL_ERROR_DELT");
    	prop = new MapBasedProperty(((description.isEmpty()) ? ERROR_DELT:description), getErrorDelt(), ERROR_DELT, category, String.class);
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA"));
    	result.add(prop);

    	category = LocalStrings.getString("MEDIA_DESCRIPTION_USE_COUNT");
    	description = LocalStrings.getString("MEDIA_LABEL_USE_COUNT");
    	// USE_COUNT is held and passed as a String like every other field, so no numeric parsing
    	// happens here and any text is accepted.
    	prop = new MapBasedProperty(((description.isEmpty()) ? USE_COUNT:description), getUseCount(), USE_COUNT, category, String.class);
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA"));
    	result.add(prop);

    	category = LocalStrings.getString("MEDIA_DESCRIPTION_LOCATION");
    	description = LocalStrings.getString("MEDIA_LABEL_LOCATION");
    	prop = new MapBasedProperty(((description.isEmpty()) ? LOCATION:description), getLocation(), LOCATION, category, String.class);
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA"));
    	result.add(prop);

    	category = LocalStrings.getString("MEDIA_DESCRIPTION_DUPLFLAG");
    	description = LocalStrings.getString("MEDIA_LABEL_DUPLFLAG");
    	prop = new MapBasedProperty(((description.isEmpty()) ? DUPLFLAG:description), getDuplflag(), DUPLFLAG, category, String.class);
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA"));
    	result.add(prop);

    	category = LocalStrings.getString("MEDIA_DESCRIPTION_COMMENT");
    	description = LocalStrings.getString("MEDIA_LABEL_COMMENT");
    	prop = new MapBasedProperty(((description.isEmpty()) ? COMMENT:description), getComment(), COMMENT, category, String.class);
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA"));
    	result.add(prop);

    	category = LocalStrings.getString("MEDIA_DESCRIPTION_READCHECK_STATE");
    	description = LocalStrings.getString("MEDIA_LABEL_READCHECK_STATE");
    	prop = new MapBasedProperty(((description.isEmpty()) ? READCHECK_STATE:description), getReadcheckState(), READCHECK_STATE, category, String.class);
    	// READCHECK_STATE and READCHECK_MSG are the only entries given
    	// PROPERTY_CATEGORY_MEDIA_READ_CHECK; the read-check entry that follows uses the same
    	// text.
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA_READ_CHECK"));
    	result.add(prop);

    	category = LocalStrings.getString("MEDIA_DESCRIPTION_READCHECK_MSG");
    	description = LocalStrings.getString("MEDIA_LABEL_READCHECK_MSG");
    	prop = new MapBasedProperty(((description.isEmpty()) ? READCHECK_MSG:description), getReadcheckMsg(), READCHECK_MSG, category, String.class);
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA_READ_CHECK"));
    	result.add(prop);

    	category = LocalStrings.getString("MEDIA_DESCRIPTION_USER_COMMENT");
    	description = LocalStrings.getString("MEDIA_LABEL_USER_COMMENT");
    	prop = new MapBasedProperty(((description.isEmpty()) ? USER_COMMENT:description), getUserComment(), USER_COMMENT, category, String.class);
    	// USER_COMMENT comes after the read-check pair but returns to the PROPERTY_CATEGORY_MEDIA
    	// text, so entries with the same category text are not all next to each other in the list.
    	prop.setCategory(LocalStrings.getString("PROPERTY_CATEGORY_MEDIA"));
    	result.add(prop);

    	// A new list is created on each call, so a caller can change it without affecting this
    	// Media or lists returned to other callers.
    	return result;
    }
}
