/*
 * Pairs an optional GroupMode prefix with an AllResultsType and converts the pair to and from a
 * short code string, parsing it the same way AllEventFlag does. toString joins both codes and
 * skips null or NONE parts. getDisplayLabel shows the type's long label, or "_" when there is no
 * type. getCfdiType maps the four backup types to their Cfdi values and every other type to
 * Cfdi.NONE.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.annotations.StringCapable;
import de.dorrora.sesam.model.base.AbstractSerializableObject;

import org.apache.commons.lang3.StringUtils;

@StringCapable
public class AllResultsFlag extends AbstractSerializableObject {

    private static final long serialVersionUID = -1824039119775312405L;

    private GroupMode groupMode = null;
    private AllResultsType type = AllResultsType.NONE;

    public AllResultsFlag() {
        super();
    }

    public AllResultsFlag(AllResultsType type) {
        super();
        this.type = type;
    }

    public AllResultsFlag(GroupMode groupMode, AllResultsType type) {
        super();
        this.groupMode = groupMode;
        this.type = type;
    }

    /**
     * Null or blank input keeps groupMode null and type NONE. A single character accepted as a
     * group mode is also read as the result type.
     */
    public AllResultsFlag(String typeString) {
        super();
        if (StringUtils.isNotBlank(typeString)) {
            Character c = null;
            int pos = 0;
            if (typeString.length() > pos) {
                c = typeString.charAt(pos);
            }
            this.groupMode = GroupMode.fromChar(c);
            // A non-null group mode consumes the first character, so the type is read from the
            // second.
            if (this.groupMode != null) {
                pos++;
                if (typeString.length() > pos) {
                    c = typeString.charAt(pos);
                }
            }
            this.type = AllResultsType.fromChar(c);
        }
    }

    @Override
    @JsonIgnore
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (groupMode != null && groupMode != GroupMode.NONE) {
            sb.append(this.groupMode.toString());
        }
        // The guard is needed because AllResultsType.NONE.toString returns null, which
        // StringBuilder would append as the text "null". NONE_SELECTED is not excluded and prints
        // "-".
        if (type != null && type != AllResultsType.NONE) {
            sb.append(this.type.toString());
        }
        return sb.toString();
    }

    /**
     * NONE_SELECTED shows "NONE_SELECTED", while a null or NONE type shows "_".
     */
    public String getDisplayLabel() {
        StringBuilder sb = new StringBuilder();
        if (this.groupMode != null && this.groupMode != GroupMode.NONE) {
            sb.append(this.groupMode.toString());
        }
        if (this.type != null && this.type != AllResultsType.NONE) {
            sb.append(this.type.getDisplayLabel());
        } else {
            sb.append("_");
        }
        return sb.toString();
    }

    public GroupMode getGroupMode() {
        return groupMode;
    }

    public void setGroupMode(GroupMode genMode) {
        this.groupMode = genMode;
    }

    public AllResultsType getType() {
        return type;
    }

    public void setType(AllResultsType type) {
        this.type = type;
    }

    /**
     * type must be non-null here; the result types, MEDIA, NEWDAY, STARTUP and EXECUTE all map to
     * Cfdi.NONE.
     */
    public CfdiType getCfdiType() {
        switch (type) {
            case COPY:
                return new CfdiType(Cfdi.COPY);
            case FULL:
                return new CfdiType(Cfdi.FULL);
            case INCR:
                return new CfdiType(Cfdi.INCR);
            case DIFF:
                return new CfdiType(Cfdi.DIFF);
            default:
                return new CfdiType(Cfdi.NONE);
        }
    }

}
