/*
 * Combines an optional GroupMode prefix with an AllEventType and converts the pair to and from a
 * short string of code characters. The String constructor reads the first character as a group
 * mode; if GroupMode accepts it, the next character is read as the event type, otherwise the same
 * character is. toString joins both codes and leaves out null or NONE parts. getDisplayLabel uses
 * the type's long label instead. getCfdiType and isTask single out COPY, FULL, DIFF and INCR.
 */
package de.dorrora.sesam.model.type;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.annotations.StringCapable;
import de.dorrora.sesam.model.base.AbstractSerializableObject;

import org.apache.commons.lang3.StringUtils;

@StringCapable
public class AllEventFlag extends AbstractSerializableObject {

    private static final long serialVersionUID = -1824039119775312405L;

    private GroupMode groupMode = null;
    private AllEventType type = AllEventType.NONE;

    public AllEventFlag() {
        super();
    }

    public AllEventFlag(AllEventType type) {
        super();
        this.type = type;
    }

    public AllEventFlag(GroupMode groupMode, AllEventType type) {
        super();
        this.groupMode = groupMode;
        this.type = type;
    }

    /**
     * Null or blank input leaves groupMode null and type NONE. For a one-character string that
     * GroupMode accepts, c is not advanced, so the same character is also looked up as the event
     * type. For example, "F" with no group match gives type FULL.
     */
    public AllEventFlag(String typeString) {
        super();
        if (StringUtils.isNotBlank(typeString)) {
            Character c = null;
            int pos = 0;
            if (typeString.length() > pos) {
                c = typeString.charAt(pos);
            }
            this.groupMode = GroupMode.fromChar(c);
            // A non-null result counts as a group prefix, so parsing moves on to the second
            // character.
            if (this.groupMode != null) {
                pos++;
                if (typeString.length() > pos) {
                    c = typeString.charAt(pos);
                }
            }
            this.type = AllEventType.fromChar(c);
        }
    }

    /**
     * Null and NONE parts are omitted, so a flag with neither part prints as an empty string.
     */
    @Override
    @JsonIgnore
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (groupMode != null && groupMode != GroupMode.NONE) {
            sb.append(this.groupMode.toString());
        }
        if (type != null && type != AllEventType.NONE) {
            sb.append(this.type.toString());
        }
        return sb.toString();
    }

    /**
     * Shows the type's long label instead of its code, e.g. INCR shows "INC", and "_" when the
     * type is null or NONE.
     */
    @JsonIgnore
    public String getDisplayLabel() {
        StringBuilder sb = new StringBuilder();
        if (this.groupMode != null && this.groupMode != GroupMode.NONE) {
            sb.append(this.groupMode.toString());
        }
        if (this.type != null && this.type != AllEventType.NONE) {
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

    public AllEventType getType() {
        return type;
    }

    public void setType(AllEventType type) {
        this.type = type;
    }

    /**
     * type must be non-null, since switching on a null enum throws NullPointerException; every
     * other type maps to Cfdi.NONE.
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

    /**
     * True for exactly the four types that getCfdiType maps to their own Cfdi value.
     */
    public boolean isTask() {
        return (this.type == AllEventType.COPY) || (this.type == AllEventType.FULL) || (this.type == AllEventType.DIFF) || (this.type == AllEventType.INCR);
    }
}
