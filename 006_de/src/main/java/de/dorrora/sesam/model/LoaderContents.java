/*
 * Models one entry of a loader's contents: the medium label and barcode at a position, the result
 * of a label check, and the source and target of a media move with drive details. The identity
 * lives in a LoaderContentsKey object. The loader number, object and number accessors read and
 * write that key directly, so the entity and its key stay one record. A static comparator orders
 * entries by that number, and the display label is the number as text.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.type.LoaderCheckLbl;
import de.dorrora.sesam.model.type.LoaderContentsObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;

@Getter
@Setter
@NoArgsConstructor
public class LoaderContents extends AbstractModelEntity<LoaderContentsKey> implements IDisplayLabelProvider, MtimeEntity<LoaderContentsKey> {

    @JsonIgnore
    private static final long serialVersionUID = -2796973717548432911L;

    /**
     * Orders by the key number using Long.compareTo, so 2 sorts before 10 numerically. An entry
     * with a number sorts after one that is null or has no number. The same instance, or two
     * entries that both lack a number, compare equal.
     */
    @JsonIgnore
    private static final Comparator<LoaderContents> comparator = (o1, o2) -> {
        if (o1 == o2) {
            return 0;
        } else if ((o1 != null && o1.getNumber() == null) && (o2 != null && o2.getNumber() == null)) {
            return 0;
        } else if (o1 != null && o1.getNumber() != null) {
            if (o2 != null && o2.getNumber() != null) {
                return o1.getNumber().compareTo(o2.getNumber());
            }
            return 1;
        } else {
            return -1;
        }
    };

    /**
     * Created at construction so the delegating accessors below start with a non-null key; Lombok
     * still generates a setter for it, which replaces the whole key object.
     */
    @JsonIgnore
    @Getter(value = AccessLevel.NONE)
    private LoaderContentsKey pk = new LoaderContentsKey();

    @Schema(description = "The label of the medium in the loader slot.", example = "TAPE00123")
    @Length(max = 30)
    private String lbl;

    @Schema(description = "The barcode of the medium in the loader slot.", example = "BC123456789XYZ")
    @Length(max = 30)
    private String barcode;

    @Schema(description = "The status of the label check.", example = "g")
    private LoaderCheckLbl checkLbl;

    @Schema(description = "The label that was verified during the check.", example = "TAPE00123")
    private String checkedlbl;

    @Schema(description = "The source object of a media movement operation.", example = "slot")
    private LoaderContentsObject fromObject;

    @Schema(description = "The slot/drive/port number of the source.", example = "5")
    private Long fromNumber;

    @Schema(description = "The destination object of a media movement operation.", example = "drive")
    private LoaderContentsObject toObject;

    @Schema(description = "The slot/drive/port number of the destination.", example = "1")
    private Long toNumber;

    @Schema(description = "The unique number of the drive.", example = "1")
    private Long driveNum;

    @Schema(description = "The name of the drive.", example = "DRIVE_1")
    private String driveName;

    @Schema(description = "The physical location of the item within the loader.", example = "SLOT_12")
    @Length(max = 32)
    private String location;

    @Schema(description = "The timestamp of the last modification of the record.", example = "1720077461000")
    private Date mtime;

    @JsonIgnore
    public static Comparator<LoaderContents> sorter() {
        return comparator;
    }

    public final Long getLoaderNum() {
        return this.pk.getLoaderNum();
    }

    public final void setLoaderNum(final Long loaderNum) {
        this.pk.setLoaderNum(loaderNum);
    }

    public final LoaderContentsObject getObject() {
        return this.pk.getObject();
    }

    public final void setObject(final LoaderContentsObject object) {
        this.pk.setObject(object);
    }

    public final Long getNumber() {
        return this.pk.getNumber();
    }

    public final void setNumber(final Long number) {
        this.pk.setNumber(number);
    }

    /**
     * Returns the live key object, not a copy, so changes made through it show up in getLoaderNum,
     * getObject and getNumber.
     */
    @Override
    @JsonIgnore
    public LoaderContentsKey getPK() {
        return this.pk;
    }

    /**
     * String.valueOf turns a missing number into the text "null" instead of failing; number 5
     * gives "5".
     */
    @Override
    public String getDisplayLabel() {
        return String.valueOf(this.pk.getNumber());
    }

}
