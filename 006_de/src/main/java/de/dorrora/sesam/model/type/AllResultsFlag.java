/*
 * Holds a result filter made of an optional group mode, an AllResultsType and an optional online
 * mode, and converts it to and from a compact character string. The String constructor reads these
 * three parts from successive characters, and toString writes the parts that are set back in the
 * same order. getDisplayLabel writes the type with its long label instead. getCfdiType narrows the
 * flag to a CfdiType, and equals and hashCode both use all three fields.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.model.annotations.StringCapable;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

@StringCapable
public class AllResultsFlag implements Serializable
{
	private static final long serialVersionUID = -1824039119775312405L;
	private GroupMode groupMode = null;
    /**
     * Type starts as NONE but the two modes start as null, so a flag built with no arguments
     * prints as an empty string and displays as "_".
     */
    private AllResultsType type = AllResultsType.NONE;
    private OnlineMode onlineType = null;
    
    public AllResultsFlag()
    {}
    
    public AllResultsFlag(AllResultsType fdiType, OnlineMode onlineType)
    {
        this.type = fdiType;
        this.onlineType = onlineType;
    }
    
    public AllResultsFlag(GroupMode groupMode, AllResultsType fdiType)
    {
        this.groupMode = groupMode;
        this.type = fdiType;
    }
    
    public AllResultsFlag(AllResultsType type)
    {
        this.type = type;
    }
    
    public AllResultsFlag(String fdiTypeString)
    {
        if (fdiTypeString != null && StringUtils.isNotBlank(fdiTypeString))
        {
            Character c = null;
            int pos = 0;
            if (fdiTypeString.length() > pos)
                c = fdiTypeString.charAt(pos);
            groupMode = GroupMode.fromChar(c);
            // Only a non-null group mode uses up the first character. With one, characters 0, 1
            // and 2 feed group, type and online mode; without one, characters 0 and 1 feed type
            // and online mode, and later characters are ignored.
            if (groupMode != null)
            {
                pos++;
                if (fdiTypeString.length() > pos)
                    c = fdiTypeString.charAt(pos);
            }
            this.type = AllResultsType.fromChar(c);
            pos++;
            if (fdiTypeString.length() > pos)
            {
                c = fdiTypeString.charAt(pos);
                onlineType = OnlineMode.fromChar(c);
            }
        }
    }

    public OnlineMode getOnlineType()
    {
        return onlineType;
    }

    public void setOnlineType(OnlineMode onlineType)
    {
        this.onlineType = onlineType;
    }

    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        // Null and NONE parts are skipped because AllResultsType.NONE.toString returns null, which
        // StringBuffer would append as the text "null".
        if (groupMode != null && groupMode != GroupMode.NONE)
            sb.append(groupMode.toString());
        if (type != null && type != AllResultsType.NONE)
            sb.append(type.toString());
        if (onlineType != null && onlineType != OnlineMode.NONE)
            sb.append(onlineType.toString());
        return sb.toString();
    }

    public String getDisplayLabel() {
    	StringBuffer sb = new StringBuffer();
        if (groupMode != null && groupMode != GroupMode.NONE)
            sb.append(groupMode.toString());
        // A missing type becomes a "_" placeholder, so FULL alone gives "FULL" and an empty flag
        // gives "_".
        if (type != null && type != AllResultsType.NONE)
            sb.append(type.getDisplayLabel());
        else
        	sb.append("_");
        // The online label follows an underscore, e.g. "FULL_" plus that mode's label.
        if (onlineType != null && onlineType != OnlineMode.NONE) {
        	sb.append("_");
            sb.append(onlineType.getDisplayLabel());
        }
        return sb.toString();
    }
    
    public GroupMode getGroupMode()
    {
        return groupMode;
    }

    public void setGroupMode(GroupMode genMode)
    {
        this.groupMode = genMode;
    }

    public AllResultsType getType()
    {
        return type;
    }

    public void setType(AllResultsType type)
    {
        this.type = type;
    }
    
    public CfdiType getCfdiType() {
    	// A null type throws NullPointerException here. Kinds other than COPY, FULL, INCR and DIFF
    	// map to Cfdi.NONE, and onlineType is passed through even when it is null.
    	switch (type) {
		case COPY:
			return new CfdiType(Cfdi.COPY, onlineType);
		case FULL:
			return new CfdiType(Cfdi.FULL, onlineType);
		case INCR:
			return new CfdiType(Cfdi.INCR, onlineType);
		case DIFF:
			return new CfdiType(Cfdi.DIFF, onlineType);
		default:
			return new CfdiType(Cfdi.NONE, onlineType);
		}
    }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((groupMode == null) ? 0 : groupMode.hashCode());
		result = prime * result + ((onlineType == null) ? 0 : onlineType.hashCode());
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		AllResultsFlag other = (AllResultsFlag) obj;
		if (groupMode != other.groupMode) {
			return false;
		}
		if (onlineType != other.onlineType) {
			return false;
		}
		if (type != other.type) {
			return false;
		}
		return true;
	}
}
