/*
 * Holds one network interface of a client, keyed by its name. Both getPK and the display label
 * return that name. The static comparator sorts by the numeric order field first and falls back to
 * the name when neither entry has an order. A JVM system property chooses whether names compare
 * with or without case.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

@NoArgsConstructor
public class Interfaces extends AbstractModelEntity<String> implements MtimeEntity<String>, INamedEntity, IDisplayLabelProvider {

	@JsonIgnore
	private static final long serialVersionUID = 1163406685795352289L;

	/**
	 * Null entries sort first. When both orders are null, names decide, with null names first.
	 * Otherwise a missing order counts as Long.MAX_VALUE and so sorts after every set order. For
	 * example, order 0 against a missing order gives -1, and orders 2 and 1 give 1.
	 */
	@JsonIgnore
	private static final Comparator<Interfaces> comparator = (o1, o2) -> {
		if (o1 == o2) {
			return 0;
		}
		if (o1 == null) {
			return -1;
		}
		if (o2 == null) {
			return 1;
		}
		if (o1.getOrder() == null && o2.getOrder() == null) {
			if (o1.getName() == null && o2.getName() == null) {
				return 0;
			}
			if (o1.getName() == null) {
				return -1;
			}
			if (o2.getName() == null) {
				return 1;
			}
			// Boolean.getBoolean is true only if the property is set to "true", ignoring case. It
			// is read on every comparison, so changing the property affects the next sort.
			boolean sortCaseInsensitive = Boolean.getBoolean("Sesam.Gui.DefaultSortCaseInsensitive"); // NOI18N
			return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName()) : o1.getName().compareTo(o2.getName());
		}
		Long order1 = o1.getOrder() != null ? o1.getOrder() : Long.MAX_VALUE;
		Long order2 = o2.getOrder() != null ? o2.getOrder() : Long.MAX_VALUE;
		return order1.compareTo(order2);
	};

	@JsonIgnore
	public static Comparator<Interfaces> sorter() {
		return comparator;
	}

	/**
	 * The name given here is also the primary key.
	 */
	public Interfaces(final String name) {
		this.name = name;
	}

	@Schema(description = "The name of the network interface.", example = "eth0")
	@Getter
	@Setter
	@NotNull
	@Length(max = 512)
	@Attributes(required=true)
	private String name;

	@Schema(description = "The ID of the client to which this interface belongs.", example = "101")
	@Getter @Setter
	@NotNull
	private Long clientId;

	@Schema(description = "The name of the client to which this interface belongs.", example = "my-client-server")
	@Getter @Setter
	@Length(max = 255)
	private String clientName;

	/**
	 * Protected rather than private, and served by the explicit getClient and setClient below. The
	 * short field "c" targets the client's name.
	 */
	@Attributes(required = true, description = "Model.Interfaces.Description.Client")
	@SesamField(shortFields = { "c" }, target="name")
	protected Clients client;

	@Schema(description = "Flags associated with the network interface.", example = "up,broadcast,running")
	@Getter @Setter
	@Length(max = 64)
	private String flags;

	/**
	 * Lower values sort first. An interface left without an order sorts after all that have one,
	 * unless both lack an order.
	 */
	@Schema(description = "The order of the interface, used for prioritization.", example = "0")
	@Getter @Setter
	private Long order;

	@Schema(description = "The type of the network interface.", example = "ethernet")
	@Getter @Setter
	@Length(max = 64)
	private String type;

	@Schema(description = "The timestamp of the last modification of the record.", example = "1720077461000")
	@Getter @Setter
	@Attributes(description = "Model.Description.Mtime")
	private Date mtime;

	@Override
	@JsonIgnore
	public String getPK() {
		return this.name;
	}

	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		return name;
	}

	/**
	 * @return the client
	 */
	public Clients getClient() {
		return client;
	}

	/**
	 * @param client the client to set
	 */
	public void setClient(Clients client) {
		this.client = client;
	}

}
