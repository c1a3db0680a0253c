/*
 * Turns the short codes of restore task fields into localized display labels for JIDE tables. It
 * only converts one way: fromString always gives null and supportFromString says so. The context
 * picks the field: restore type, generation mode, tree type or mode. Codes that match no rule come
 * back unchanged.
 */
package de.dorrora.sesam.gui.client.status.converter;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ObjectConverter;

import de.dorrora.sesam.gui.client.LocalStrings;

public class RestoreByStatusStringConverter implements ObjectConverter {

	public static final ConverterContext CONTEXT_RESTORE_TYPE = new ConverterContext( "RestoreTypeString" );
	public static final ConverterContext CONTEXT_GEN_MODE = new ConverterContext( "GenModeString" );
	public static final ConverterContext CONTEXT_TREE_TYPE = new ConverterContext( "TreeTypeString" );
	public static final ConverterContext CONTEXT_MODE = new ConverterContext( "ModeString" );
	/**
	 * The labels are looked up once for each converter instance, when it is built.
	 */
	private final String RESTORE_TYPE_FULL = LocalStrings.getString( "RestoreByStatusStringConverter.Restoretype.full" );
	private final String RESTORE_TYPE_SELECTIVE = LocalStrings.getString( "RestoreByStatusStringConverter.Restoretype.sel" );
	private final String TREE_TYPE_DEEP = LocalStrings.getString( "RestoreByStatusStringConverter.Treetype.deep" );
	private final String TREE_TYPE_FLAT = LocalStrings.getString( "RestoreByStatusStringConverter.Treetype.flat" );

	private final String MODE_OVERWRITE = LocalStrings.getString( "RestoreByStatusStringConverter.Treetype.overwrite" );
	private final String MODE_NO_OVERWRITE = LocalStrings.getString( "RestoreByStatusStringConverter.Treetype.nooverwrite" );
	private final String MODE_VM_MOUNT = LocalStrings.getString( "RestoreByStatusStringConverter.Treetype.VM.mount" );
	private final String MODE_VM_ATTACH = LocalStrings.getString( "RestoreByStatusStringConverter.Treetype.VM.attach" );

	public RestoreByStatusStringConverter() {
		super();
	}

	@Override
	public Object fromString( String object, ConverterContext context ) {
		return null;
	}

	@Override
	public boolean supportFromString( String object, ConverterContext context ) {
		return false;
	}

	@Override
	public boolean supportToString( Object object, ConverterContext context ) {
		return true;
	}

	@Override
	public String toString( Object object, ConverterContext context ) {
		// Null and any value that is not a String give null.
		if( !(object instanceof String) ) return null;
		String value = (String)object;
		if( context.equals( CONTEXT_RESTORE_TYPE ) ) {
			// Only the first character counts and case matters, e.g. "selective" becomes the
			// selective label but "Full" stays "Full".
			if( value.startsWith( "f" ) )
				value = RESTORE_TYPE_FULL;
			else if( value.startsWith( "s" ) )
				value = RESTORE_TYPE_SELECTIVE;
			return value;
		}
		else if( context.equals( CONTEXT_GEN_MODE ) ) {
			// The generation mode passes through as it is.
			return value;
		}
		else if( context.equals( CONTEXT_TREE_TYPE ) ) {
			// Unlike the other fields, tree type needs an exact match: "d" becomes the deep label,
			// while "deep" stays unchanged.
			if( value.equals( "d" ) )
				value = TREE_TYPE_DEEP;
			else if( value.equals( "f" ) )
				value = TREE_TYPE_FLAT;
			return value;
		}
		else if( context.equals( CONTEXT_MODE ) ) {
			// The prefixes are checked in the order o, n, m, a. A value with none of these first
			// letters, such as an empty string, is returned as it is.
			if( value.startsWith( "o" ) )
				value = MODE_OVERWRITE;
			else if( value.startsWith( "n" ) )
				value = MODE_NO_OVERWRITE;
			else if( value.startsWith( "m" ) )
				value = MODE_VM_MOUNT;
			else if( value.startsWith( "a" ) )
				value = MODE_VM_ATTACH;
			return value;
		}
		// A context with no rule of its own returns the String unchanged.
		return value;
	}

}
