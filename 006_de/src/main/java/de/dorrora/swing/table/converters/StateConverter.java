/*
 * Turns state values into display text for JIDE table cells, in one direction only, since
 * fromString yields null and supportFromString is false. Enum values and IDisplayLabelProvider
 * objects are labelled directly. A one-character string code, optionally prefixed with "m::", is
 * first mapped to an enum chosen by the ConverterContext and then labelled through
 * StateLabelUtils.
 */
package de.dorrora.swing.table.converters;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.common.colors.StateLabelUtils;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.type.MediaReadCheckState;
import de.dorrora.sesam.model.type.MediaResultState;
import de.dorrora.sesam.model.type.StateType;

import org.apache.commons.lang3.StringUtils;

public class StateConverter implements ObjectConverter {

	/**
	 * The context a table passes in decides which enum a one-character string code is read as;
	 * CONTEXT_MEDIA_READCHECK_STATE has no string branch, so such codes under it yield null.
	 */
	public static final ConverterContext CONTEXT_STATE = new ConverterContext("StateString");
	public static final ConverterContext CONTEXT_MEDIA_READCHECK_STATE = new ConverterContext("StateMediaReadcheck");
	public static final ConverterContext CONTEXT_MEDIA_RESULT_STATE = new ConverterContext("StateMediaResult");
	public static final ConverterContext CONTEXT_DATA_STORE_STATE = new ConverterContext("StateDataStore");
	public static final ConverterContext CONTEXT_DATA_STORE_FSCK_STATE = new ConverterContext("FsckStateDataStore");

	@Override
	public Object fromString(String string, ConverterContext context) {
		return null;
	}

	@Override
	public boolean supportFromString(String string, ConverterContext context) {
		return false;
	}

	@Override
	public boolean supportToString(Object object, ConverterContext context) {
		return true;
	}

	@Override
	public String toString(Object object, ConverterContext context) {
		if (object == null) {
			return "";
		} else if (object instanceof String) {
			String str = (String) object;
			// The "m::" prefix is dropped before any other test, so "m::F" is handled exactly like
			// "F".
			if (str.startsWith("m::")) {
				str = str.substring(3);
			}
			// Anything still longer than one character is taken as ready-made text; only
			// single-character or empty codes reach the lookups below.
			if (str.length() > 1) {
				return str;
			} else if (CONTEXT_STATE.equals(context)) {
				if (str != null) {
					StateType e = StateType.fromString(str);
					return StateLabelUtils.getStateLabel(e);
				}
			} else if (CONTEXT_MEDIA_RESULT_STATE.equals(context)) {
				MediaResultState e = MediaResultState.fromString(str);
				return StateLabelUtils.getMediaResultValue(e);
			} else if (CONTEXT_DATA_STORE_STATE.equals(context)) {
				StateType e = StateType.fromString(str);
				return StateLabelUtils.getDataStoreValue(e);
			} else if (CONTEXT_DATA_STORE_FSCK_STATE.equals(context)) {
				if (StringUtils.isNotBlank(str)) {
					int s = 0;
					try {
						// Integer.decode also accepts hex ("0x") and octal (leading 0) forms; an
						// unparsable code leaves s at 0, so str passes through unchanged.
						s = Integer.decode(str);
					} catch (NumberFormatException e) {
					}
					// If any of bits 0x2, 0x4 or 0x8 is set, the code becomes "X" before lookup;
					// "6" decodes to 6, which has 0x2 and 0x4 set, while "1" stays "1".
					if ((s & 0x0002) > 0 || (s & 0x0004) > 0 || (s & 0x0008) > 0) {
						str = "X";
					}
				}
				StateType e = StateType.fromString(str);
				return StateLabelUtils.getDataStoreValue(e);
			}
			return null;
		} else if (object instanceof MediaReadCheckState) {
			return StateLabelUtils.getMediaReadCheckValue((MediaReadCheckState) object);
		} else if (object instanceof MediaResultState) {
			return StateLabelUtils.getMediaResultValue((MediaResultState) object);
		} else if (object instanceof Integer) {
			return String.valueOf(object);
		} else if (object instanceof StateType) {
			StateType state = (StateType) object;
			return StateLabelUtils.getStateLabel(state);
		} else if (object instanceof IDisplayLabelProvider) {
			return ((IDisplayLabelProvider) object).getDisplayLabel();
		}
		return object.toString();
	}

}
