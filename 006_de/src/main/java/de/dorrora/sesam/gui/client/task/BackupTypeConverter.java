/*
 * Turns a CfdiType into display text, and the converter context decides which field is shown:
 * CONTEXT_CFDI gives its backup level name and CONTEXT_HOTCOLD its online mode name, with NONE
 * shown as an empty string. Any other context, any non-CfdiType input or null input yields null.
 * Both support checks return true, while fromString returns null.
 */
package de.dorrora.sesam.gui.client.task;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.CfdiType;
import de.dorrora.sesam.model.type.OnlineMode;

/**
 * Converter to display cfdi and hot/cold values
 * 
 */
public class BackupTypeConverter implements ObjectConverter {
	/**
	 * Callers pass one of these two contexts to choose the field, and toString compares them with
	 * equals.
	 */
	public static final ConverterContext CONTEXT_CFDI = new ConverterContext("context_cfdi");
	public static final ConverterContext CONTEXT_HOTCOLD = new ConverterContext("context_hot_cold");
	
	/**
	 * Display a String for a cfdi value
	 * 
	 * @see com.jidesoft.converter.ObjectConverter#toString(java.lang.Object, com.jidesoft.converter.ConverterContext)
	 */
	public synchronized String toString(Object oData,
			ConverterContext converterContext) {
		if (oData != null && oData instanceof CfdiType) {
			// For CfdiType input the context must not be null, because equals is called on it.
			if (converterContext.equals(CONTEXT_CFDI)) {
				Cfdi cfdi = ((CfdiType)oData).getCfdi();
				// For example, under CONTEXT_CFDI a CfdiType whose getCfdi() is FULL gives "FULL",
				// and one whose getCfdi() is NONE gives "".
				switch (cfdi) {
				case COPY : return "COPY";
				case DIFF : return "DIFF";
				case FULL : return "FULL";
				case INCR : return "INCR";
				case NONE : return "";
				default : break;
				}
			} else if (converterContext.equals(CONTEXT_HOTCOLD)) {
				OnlineMode onlineMode = ((CfdiType)oData).getOnlineType();
				switch (onlineMode) {
				case COLD : return "COLD";
				case GENERATION : return "GENERATION";
				case HOT : return "HOT";
				case NONE : return "";
				default : break;
				}
			}
		}
		return null;
	}

	/**
	 * No implementation
	 * 
	 * @see com.jidesoft.converter.ObjectConverter#fromString(java.lang.String, com.jidesoft.converter.ConverterContext)
	 */
	public Object fromString(String string, ConverterContext converterContext) {
		return null;
	}

	/**
	 * From string reported as supported
	 * 
	 * @see com.jidesoft.converter.ObjectConverter#supportFromString(java.lang.String, com.jidesoft.converter.ConverterContext)
	 */
	public boolean supportFromString(String string, ConverterContext converterContext) {
		return true;
	}

	/**
	 * To string supported
	 * 
	 * @see com.jidesoft.converter.ObjectConverter#supportToString(java.lang.Object, com.jidesoft.converter.ConverterContext)
	 */
	public boolean supportToString(Object oData, ConverterContext converterContext) {
		return true;
	}

}
