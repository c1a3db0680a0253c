/*
 * Turns a CfdiType cell value into a short table label, but only under the CONTEXT_CFDI context;
 * it never converts text back into an object.
 */
package de.dorrora.swing.table.converters;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.model.type.Cfdi;
import de.dorrora.sesam.model.type.CfdiType;

public class BackupTypeConverter implements ObjectConverter {

    public static final ConverterContext CONTEXT_CFDI = new ConverterContext("context_cfdi");

    @Override
    public String toString(Object object, ConverterContext context) {
        // Null or any other type gives null rather than a label.
        if (!(object instanceof CfdiType)) {
            return null;
        }

        // The context is dereferenced here, so a null context throws NullPointerException; any
        // context other than CONTEXT_CFDI falls through to null.
        if (context.equals(CONTEXT_CFDI)) {
            final Cfdi cfdi = ((CfdiType) object).getCfdi();
            switch (cfdi) {
            case COPY:
                return "COPY";
            case FULL:
                return "FULL";
            case DIFF:
                return "DIFF";
            case INCR:
                return "INCR";
            // NONE shows as an empty cell instead of a label.
            case NONE:
                return "";
            }
        }
        return null;
    }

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

}
