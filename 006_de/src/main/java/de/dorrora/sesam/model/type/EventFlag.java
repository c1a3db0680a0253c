/*
 * Uses the same layout and string format as AllResultsFlag, but the middle part is a
 * ResultFdiType. The String constructor reads an optional group mode, the type and an optional
 * online mode from successive characters, and toString and getDisplayLabel write them back.
 * getCfdiType keeps only the COPY, FULL, INCR and DIFF kinds, and equals and hashCode compare all
 * three fields.
 */
package de.dorrora.sesam.model.type;

import de.dorrora.sesam.model.annotations.StringCapable;

import java.io.Serializable;

import org.apache.commons.lang.StringUtils;

@StringCapable
public class EventFlag implements Serializable
{
	private static final long serialVersionUID = -1824039119775312405L;
	private GroupMode groupMode = null;
    /**
     * Type defaults to ResultFdiType.NONE while both modes default to null; toString and
     * getDisplayLabel treat null and NONE alike.
     */
    private ResultFdiType type = ResultFdiType.NONE;
    private OnlineMode onlineType = null;
    
    public EventFlag()
    {}
    
    public EventFlag(ResultFdiType fdiType, OnlineMode onlineType)
    {
        this.type = fdiType;
        this.onlineType = onlineType;
    }
    
    public EventFlag(GroupMode groupMode, ResultFdiType fdiType)
    {
        this.groupMode = groupMode;
        this.type = fdiType;
    }
    
    public EventFlag(ResultFdiType type)
    {
        this.type = type;
    }
    
    public EventFlag(String fdiTypeString)
    {
        if (fdiTypeString != null && StringUtils.isNotBlank(fdiTypeString))
        {
            Character c = null;
            int pos = 0;
            if (fdiTypeString.length() > pos)
                c = fdiTypeString.charAt(pos);
            groupMode = GroupMode.fromChar(c);
            // The index moves past the first character only when GroupMode.fromChar returns
            // non-null, so a string without a group mode is read as the type from its first
            // character.
            if (groupMode != null)
            {
                pos++;
                if (fdiTypeString.length() > pos)
                    c = fdiTypeString.charAt(pos);
            }
            this.type = ResultFdiType.fromChar(c);
            pos++;
            // The online mode is read from the character after the type if one exists; otherwise
            // onlineType keeps its null default.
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
        // Each part is appended only when it is neither null nor NONE, so a default flag prints as
        // an empty string.
        if (groupMode != null && groupMode != GroupMode.NONE)
            sb.append(groupMode.toString());
        if (type != null && type != ResultFdiType.NONE)
            sb.append(type.toString());
        if (onlineType != null && onlineType != OnlineMode.NONE)
            sb.append(onlineType.toString());
        return sb.toString();
    }

    public String getDisplayLabel() {
    	StringBuffer sb = new StringBuffer();
        if (groupMode != null && groupMode != GroupMode.NONE)
            sb.append(groupMode.toString());
        // A missing type writes a "_" placeholder, so a default flag displays as "_"; an online
        // mode is joined after a further "_".
        if (type != null && type != ResultFdiType.NONE)
            sb.append(type.getDisplayLabel());
        else
        	sb.append("_");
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

    public ResultFdiType getType()
    {
        return type;
    }

    public void setType(ResultFdiType type)
    {
        this.type = type;
    }
    
    public CfdiType getCfdiType() {
    	// Switching on a null type throws NullPointerException, so type must hold a constant
    	// before this call; the online mode is copied through as is, null included.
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
		EventFlag other = (EventFlag) obj;
		// Fields are compared by reference, and they are the same three that hashCode combines.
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
