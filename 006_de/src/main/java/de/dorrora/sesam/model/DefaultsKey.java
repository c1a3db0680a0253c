/*
 * Holds a key and user name pair for per-user defaults. Both values are required and limited to
 * 255 characters. The static sorter orders instances by key alone, so pairs with the same key but
 * different users compare equal. It reads the case rule from a system property on each comparison.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

@Getter
@Setter
@NoArgsConstructor
public class DefaultsKey extends AbstractSerializableObject {
	
	private static final long serialVersionUID = 1367022856781323195L;
	
	/**
	 * A null instance or null key sorts before a keyed one, and two null keys compare equal.
	 * userName plays no part in the order.
	 */
	@JsonIgnore
	private static final Comparator<DefaultsKey> comparator  = (o1, o2) ->
	{
		if ( o1==o2 ) return 0;
		if( o1!=null &&  o1.getKey() == null && o2!=null && o2.getKey() == null ) return 0;
		if( o1==null ||  o1.getKey() == null ) return -1;
		if( o2==null ||  o2.getKey() == null ) return +1;
		boolean sortCaseInsensitive = Boolean.getBoolean( "Sesam.Gui.DefaultSortCaseInsensitive" );
		return sortCaseInsensitive ? o1.getKey().compareToIgnoreCase(o2.getKey()) : o1.getKey().compareTo(o2.getKey());
	};
	
	@JsonIgnore
	public static Comparator<DefaultsKey> sorter() {
		return comparator;
	}

	@Schema(description = "The key.", example = "zarafa")
	@NotNull
	@Length(max = 255)
	private String key;
	
	@Schema(description = "The user name.", example = "sesam")
	@NotNull
	@Length(max = 255)
	private String userName;
	
	public DefaultsKey(String key, String user) {
		this.key = key;
		this.userName = user;
	}

	/**
	 * Returns the raw key, which may be null. It is typed as CharSequence rather than String.
	 */
	public CharSequence getDisplayLabel() {
		return this.key;
	}
}
