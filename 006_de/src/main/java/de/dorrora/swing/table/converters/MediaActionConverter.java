/*
 * Turns MediaActionType values into localized action labels for table cells. It never parses text:
 * fromString gives null and supportFromString gives false. toString passes strings through and
 * looks up an I18n key for each of five action types.
 */
package de.dorrora.swing.table.converters;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.type.MediaActionType;

public class MediaActionConverter implements ObjectConverter {
    
     /**
      * Context constant for registering this converter; toString ignores the context it receives.
      */
     public static final ConverterContext CONTEXT_FDITYP = new ConverterContext("FdiTyp");

    /**
     * {@inheritDoc }
     */
    @Override
    public Object fromString(String text, ConverterContext context) {
        return null;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public boolean supportFromString(String text, ConverterContext context) {
        return false;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public boolean supportToString(Object object, ConverterContext context) {
        return true;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public String toString(Object object, ConverterContext context) {
        
        MediaActionType actionType = null;
        
        // Strings pass through. Null, or any type other than MediaActionType, leaves actionType
        // null and yields the empty string, which also keeps the switch from running on null.
        if(object instanceof String)
            return (String) object;
        
        else if(object instanceof MediaActionType)
            actionType = (MediaActionType) object;
        
        if(actionType == null)
            return "";
        
        // INITIALIZE, INTRODUCE, INVENTORY, READCHECK and CONFIG_DRIVE each map to their own I18n
        // key.
        switch(actionType)
        {
            case INITIALIZE:{
                return  I18n.get("MediaActionCellRenderer.ActionInit");
            }
                
            case INTRODUCE:{
                return  I18n.get("MediaActionCellRenderer.ActionIntro");
            }
            
            case INVENTORY:{
                return  I18n.get("MediaActionCellRenderer.ActionInventory");
            }
            
            case READCHECK:{
                return  I18n.get("MediaActionCellRenderer.ActionReadcheck");
            }
            
            case CONFIG_DRIVE:{
                return  I18n.get("MediaActionCellRenderer.ActionConfigDrive");
            }
                
                // Any other constant shows its enum name untranslated, so a type without a case
                // here still gives non-empty text.
                default:
                    return actionType.name();
                
        }
    }
    
}
