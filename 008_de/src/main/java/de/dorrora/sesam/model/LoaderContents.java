/*
 * Holds one entry of a loader's contents: a composite key of loader, object kind and number, plus
 * a label, a barcode, a check label, a from and a to object with their numbers, a location and a
 * modification time. The key also serves as the primary key through getPK. The display label and
 * the shared comparator both read only the key's number, so entries are labelled and sorted by
 * that number.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.type.LoaderCheckLbl;
import de.dorrora.sesam.model.type.LoaderContentsObject;

import java.util.Comparator;
import java.util.Date;

import net.sf.oval.constraint.Length;

public class LoaderContents extends AbstractSerializableObject implements IDisplayLabelProvider, MtimeEntity<LoaderContentsKey> {

	@JsonIgnore private static final long serialVersionUID = -2796973717548432911L;

	/**
	 * Orders entries by the key's number, ascending; numbers 3 and 7 give a negative result, so 3
	 * comes first. Identical references compare equal. A null entry, null key or null number is
	 * placed before an entry that has one.
	 */
	@JsonIgnore
	private static final Comparator<LoaderContents> comparator = new Comparator<LoaderContents>() {
		@Override
		public int compare(LoaderContents o1, LoaderContents o2) {
			if (o1 == o2) {
				return 0;
			}
			if (o1 == null || o1.getId() == null || o1.getId().getNumber() == null) {
				return -1;
			}
			if (o2 == null || o2.getId() == null || o2.getId().getNumber() == null) {
				return 1;
			}
			return o1.getId().getNumber().compareTo(o2.getId().getNumber());
		}
	};
	
    /**
     * Starts as an empty key rather than null, so getPK and getDisplayLabel can dereference it
     * before setId is called; getDisplayLabel needs it non-null.
     */
    private LoaderContentsKey id = new LoaderContentsKey();

    /**
     * These OVal length limits apply only when a validator checks the object; the setters store
     * any value unchanged.
     */
    @Length(max = 30)
    private String lbl;

    @Length(max = 30)
    private String barcode;

    private LoaderCheckLbl checkLbl;

    private String checkedlbl;

    private LoaderContentsObject fromObject;

    private Long fromNumber;

    private LoaderContentsObject toObject;

    private Long toNumber;

    @Length(max = 32)
    private String location;

    private Date mtime;

    @JsonIgnore
	public static Comparator<LoaderContents> sorter() {
		return comparator;
	}

	/**
	 * Returns the same key object held in id, so changing that key changes this entry's identity.
	 */
	@JsonIgnore
	@Override
	public LoaderContentsKey getPK() {
		return getId();
	}

	/**
	 * String.valueOf turns a missing number into the text "null", so a fresh entry shows "null"
	 * and number 12 shows "12".
	 */
	@Override
	public String getDisplayLabel() {
		return String.valueOf(getId().getNumber());
	}

    public LoaderContentsKey getId() {
        return id;
    }

    public String getLbl() {
        return lbl;
    }

    public String getBarcode() {
        return barcode;
    }

    public LoaderCheckLbl getCheckLbl() {
        return checkLbl;
    }

    public String getCheckedlbl() {
        return checkedlbl;
    }

    public LoaderContentsObject getFromObject() {
        return fromObject;
    }

    public Long getFromNumber() {
        return fromNumber;
    }

    public LoaderContentsObject getToObject() {
        return toObject;
    }

    public Long getToNumber() {
        return toNumber;
    }

    public String getLocation() {
        return location;
    }

    @Override
    public Date getMtime() {
        return mtime;
    }

    public void setId(LoaderContentsKey id) {
        this.id = id;
    }

    public void setLbl(String lbl) {
        this.lbl = lbl;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setCheckLbl(LoaderCheckLbl checkLbl) {
        this.checkLbl = checkLbl;
    }

    public void setCheckedlbl(String checkedlbl) {
        this.checkedlbl = checkedlbl;
    }

    public void setFromObject(LoaderContentsObject fromObject) {
        this.fromObject = fromObject;
    }

    public void setFromNumber(Long fromNumber) {
        this.fromNumber = fromNumber;
    }

    public void setToObject(LoaderContentsObject toObject) {
        this.toObject = toObject;
    }

    public void setToNumber(Long toNumber) {
        this.toNumber = toNumber;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setMtime(Date mtime) {
        this.mtime = mtime;
    }
}
