/*
 * Holds one row of loader contents as strings for display, together with labels taken from the
 * localized strings. toLoaderContent copies one LoaderContents record into an instance, and the
 * static converter applies it to each record in a list to build an array. The original loader,
 * object and number fields are not touched by that copy and stay empty unless set separately.
 * toString prints every field, then the insert, update and delete flags.
 */
package de.dorrora.sesam.gui.common.info;

import de.dorrora.sesam.gui.client.LocalStrings;
import de.dorrora.sesam.model.LoaderContents;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

public class LoaderContent extends Markable implements Serializable {
	private static final long serialVersionUID = 3991574339852032736L;
	
	/**
	 * No conversion fills the icon; only setIcon sets it.
	 */
	private ImageIcon icon = null;
	
	/**
	 * Localized labels are resolved once, when the class is initialized, and toString uses them as
	 * field names.
	 */
	public static final String LOADER = LocalStrings.getString( "LOADER" );
	public static final String OBJECT = LocalStrings.getString( "OBJECT" );
	public static final String NUMBER = LocalStrings.getString( "NUMBER" );
    public static final String LBL = LocalStrings.getString( "LBL" );
    public static final String BARCODE = LocalStrings.getString( "BARCODE" );
    public static final String CHECK_LBL = LocalStrings.getString( "CHECK_LBL" );
    public static final String CHECKEDLBL = LocalStrings.getString( "CHECKEDLBL" );
    public static final String FROM_OBJECT = LocalStrings.getString( "FROM_OBJECT" );
    public static final String FROM_NUMBER = LocalStrings.getString( "FROM_NUMBER" );
    public static final String TO_OBJECT = LocalStrings.getString( "TO_OBJECT" );
    public static final String TO_NUMBER = LocalStrings.getString( "TO_NUMBER" );
    
    /**
     * Every field starts as an empty string; toLoaderContent overwrites all of these current-value
     * fields and may set the optional ones to null.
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
     * toLoaderContent never sets these copies of the key values, so they stay empty unless their
     * setters are called.
     */
    private String originalLoader = "";
    private String originalObject = "";
    private String originalNumber = "";
    
	/**
	 * @return the barcode
	 */
	public String getBarcode() {
		return this.barcode;
	}
	/**
	 * @param barcode the barcode to set
	 */
	public void setBarcode( String barcode ) {
		this.barcode = barcode;
	}
	/**
	 * @return the checkedlbl
	 */
	public String getCheckedlbl() {
		return this.checkedlbl;
	}
	/**
	 * @param checkedlbl the checkedlbl to set
	 */
	public void setCheckedlbl( String checkedlbl ) {
		this.checkedlbl = checkedlbl;
	}
	/**
	 * @return the checkLbl
	 */
	public String getCheckLbl() {
		return this.checkLbl;
	}
	/**
	 * @param checkLbl the checkLbl to set
	 */
	public void setCheckLbl( String checkLbl ) {
		this.checkLbl = checkLbl;
	}
	/**
	 * @return the fromNumber
	 */
	public String getFromNumber() {
		return this.fromNumber;
	}
	/**
	 * @param fromNumber the fromNumber to set
	 */
	public void setFromNumber( String fromNumber ) {
		this.fromNumber = fromNumber;
	}
	/**
	 * @return the fromObject
	 */
	public String getFromObject() {
		return this.fromObject;
	}
	/**
	 * @param fromObject the fromObject to set
	 */
	public void setFromObject( String fromObject ) {
		this.fromObject = fromObject;
	}
	/**
	 * @return the icon
	 */
	public ImageIcon getIcon() {
		return this.icon;
	}
	/**
	 * @param icon the icon to set
	 */
	public void setIcon( ImageIcon icon ) {
		this.icon = icon;
	}
	/**
	 * @return the lbl
	 */
	public String getLbl() {
		return this.lbl;
	}
	/**
	 * @param lbl the lbl to set
	 */
	public void setLbl( String lbl ) {
		this.lbl = lbl;
	}
	/**
	 * @return the loader
	 */
	public String getLoader() {
		return this.loader;
	}
	/**
	 * @param loader the loader to set
	 */
	public void setLoader( String loader ) {
		this.loader = loader;
	}
	/**
	 * @return the number
	 */
	public String getNumber() {
		return this.number;
	}
	/**
	 * @param number the number to set
	 */
	public void setNumber( String number ) {
		this.number = number;
	}
	/**
	 * @return the object
	 */
	public String getObject() {
		return this.object;
	}
	/**
	 * @param object the object to set
	 */
	public void setObject( String object ) {
		this.object = object;
	}
	/**
	 * @return the originalLoader
	 */
	public String getOriginalLoader() {
		return this.originalLoader;
	}
	/**
	 * @param originalLoader the originalLoader to set
	 */
	public void setOriginalLoader( String originalLoader ) {
		this.originalLoader = originalLoader;
	}
	/**
	 * @return the originalNumber
	 */
	public String getOriginalNumber() {
		return this.originalNumber;
	}
	/**
	 * @param originalNumber the originalNumber to set
	 */
	public void setOriginalNumber( String originalNumber ) {
		this.originalNumber = originalNumber;
	}
	/**
	 * @return the originalObject
	 */
	public String getOriginalObject() {
		return this.originalObject;
	}
	/**
	 * @param originalObject the originalObject to set
	 */
	public void setOriginalObject( String originalObject ) {
		this.originalObject = originalObject;
	}
	/**
	 * @return the toNumber
	 */
	public String getToNumber() {
		return this.toNumber;
	}
	/**
	 * @param toNumber the toNumber to set
	 */
	public void setToNumber( String toNumber ) {
		this.toNumber = toNumber;
	}
	/**
	 * @return the toObject
	 */
	public String getToObject() {
		return this.toObject;
	}
	/**
	 * @param toObject the toObject to set
	 */
	public void setToObject( String toObject ) {
		this.toObject = toObject;
	}
	/**
	 * Overridden method to convert this object's attributes to a String
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Fields are printed as label=value pairs separated by commas, in declaration order, then
		// the original values, then the three flags; no comma comes before the closing
		// parenthesis.
		char is = '=';
		char comma = ',';
		StringBuffer sb = new StringBuffer();
		sb.append("LoaderContent(");
		
		sb.append(LOADER);
		sb.append(is);
		sb.append(this.getLoader());
		sb.append(comma);
		
		sb.append(OBJECT);
		sb.append(is);
		sb.append(this.getObject());
		sb.append(comma);
		
		sb.append(NUMBER);
		sb.append(is);
		sb.append(this.getNumber());
		sb.append(comma);
		
		sb.append(LBL);
		sb.append(is);
		sb.append(this.getLbl());
		sb.append(comma);
		
		sb.append(BARCODE);
		sb.append(is);
		sb.append(this.getBarcode());
		sb.append(comma);
		
		sb.append(CHECK_LBL);
		sb.append(is);
		sb.append(this.getCheckLbl());
		sb.append(comma);
		
		sb.append(CHECKEDLBL);
		sb.append(is);
		sb.append(this.getCheckedlbl());
		sb.append(comma);
		
		sb.append(FROM_OBJECT);
		sb.append(is);
		sb.append(this.getFromObject());
		sb.append(comma);
		
		sb.append(FROM_NUMBER);
		sb.append(is);
		sb.append(this.getFromNumber());
		sb.append(comma);
		
		sb.append(TO_OBJECT);
		sb.append(is);
		sb.append(this.getToObject());
		sb.append(comma);
		
		sb.append(TO_NUMBER);
		sb.append(is);
		sb.append(this.getToNumber());
		sb.append(comma);
		
		// The prefix and the label are joined before they are appended, so the printed name is the
		// two strings run together.
		sb.append(ORIGINAL  + LOADER);
		sb.append(is);
		sb.append(this.getOriginalLoader());
		sb.append(comma);
		
		sb.append(ORIGINAL  +  OBJECT);
		sb.append(is);
		sb.append(this.getOriginalObject());
		sb.append(comma);
		
		sb.append(ORIGINAL  + NUMBER);
		sb.append(is);
		sb.append(this.getOriginalNumber());
		sb.append(comma);

		// The flags are appended as true or false.
		sb.append(INSERT);
		sb.append(is);
		sb.append(this.isInsert());
		sb.append(comma);
		
		sb.append(UPDATE);
		sb.append(is);
		sb.append(this.isUpdate());
		sb.append(comma);
		
		sb.append(DELETE);
		sb.append(is);
		sb.append(this.isDelete());
		
		sb.append(")");
		
		return sb.toString();
	}
	
	/**
	 * Fills this instance from the record and returns it, so a new instance can be created and
	 * filled in one expression.
	 */
	public LoaderContent toLoaderContent( LoaderContents dto ) {
        // The loader number, object and number are converted without a null check, so if any of
        // them is null a NullPointerException is thrown here, and any fields already set stay
        // changed.
        this.setLoader( dto.getLoaderNum( ).toString( ) );
        this.setObject( dto.getObject( ).toString( ) );
        this.setNumber( dto.getNumber( ).toString( ) );
        // When the record has no value, an optional field becomes null rather than keeping its
        // empty default, so readers of these fields must handle null.
        this.setLbl( dto.getLbl( ) == null ? null : dto.getLbl( ).toString( ) );
        this.setBarcode( dto.getBarcode( ) == null ? null : dto.getBarcode( ).toString( ) );
        this.setCheckLbl( dto.getCheckLbl( ) == null ? null : dto.getCheckLbl( ).toString( ) );
        this.setCheckedlbl( dto.getCheckedlbl( ) == null ? null : dto.getCheckedlbl( ).toString( ) );
        this.setFromObject( dto.getFromObject( ) == null ? null : dto.getFromObject().toString( ) );
        this.setFromNumber( dto.getFromNumber( ) == null ? null : dto.getFromNumber( ).toString( ) );
        this.setToObject( dto.getToObject( ) == null ? null : dto.getToObject( ).toString( ) );
        this.setToNumber( dto.getToNumber( ) == null ? null : dto.getToNumber( ).toString( ) );
        return this;
    }	
	
	/**
	 * One new instance is made per record, keeping the list order; an empty list yields an empty
	 * array, and a null list throws NullPointerException in the loop.
	 */
	public static LoaderContent[] convertLoaderContentsListToLoaderContentArray( List<LoaderContents> list ) {
		Vector<LoaderContent>  contents = new Vector<LoaderContent>();
        for( LoaderContents dto : list ) {
            LoaderContent content = new LoaderContent();
            contents.add(content.toLoaderContent(dto));
        }
        // The array passed in is sized to the vector, so toArray fills that array and returns it.
        LoaderContent[] infos = (LoaderContent[])contents.toArray( new LoaderContent[ contents.size() ]);
        return infos;
    }		
}
