/*
 * Describes a replication type identified solely by its name, which serves as primary key, display
 * label and sort key. Besides the name it carries a generic type, an optional vendor type and a
 * description. The instance and static checks classify a type by comparing the start of its name
 * with the name constants, so the name also decides which kind of replication it is.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.type.ReplicationGenericType;

import java.util.Comparator;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

public class ReplicationTypes extends AbstractSerializableObject implements MtimeEntity<String>, IDisplayLabelProvider {

	private static final long serialVersionUID = 4102718082127234426L;

	@JsonIgnore
	public static final String SEP_MIGRATION = "SEP Migration";

	@JsonIgnore
	public static final String SEP_SI3_REPLICATION = "SEP Si3 Replication";

	@JsonIgnore
	public static final String CATALYST_REPLICATION = "Catalyst Replication";

	@JsonIgnore
	public static final String NONE_SELECTED = "none_selected";

	/**
	 * Orders by name with the case-sensitive String.compareTo, so "Zeta" sorts before "alpha";
	 * entries that are null or have a null name come before named ones.
	 */
	@JsonIgnore
	private static final Comparator<ReplicationTypes> comparator = new Comparator<ReplicationTypes>() {
		@Override
		public int compare(final ReplicationTypes o1, final ReplicationTypes o2) {
			if (o1 == o2) return 0;
			if (o1 == null || o1.getName() == null) return -1;
			if (o2 == null || o2.getName() == null) return 1;
			final String n1 = o1.getName();
			final String n2 = o2.getName();
			return n1.compareTo(n2);
		}
	};

    @NotNull
    @Length(max = 64)
    @Attributes(required = true, description = "Model.ReplicationTypes.Description.Name")
    private String name;

    @NotNull
    @Attributes(required = true, description = "Model.ReplicationTypes.Description.GenericType")
    private ReplicationGenericType genericType;

    @Length(max = 64)
    private String vendorType;

    @Length(max = 255)
    @Attributes(description = "Model.ReplicationTypes.Description.Description")
    @SesamField(shortFields = "i")
    private String description;

    @Attributes(description = "Model.Description.Mtime")
    private Date mtime;

    @JsonIgnore
    public static Comparator<ReplicationTypes> sorter() {
    	return comparator;
    }

    /**
     * Sets only the name; the required generic type stays null until setGenericType is called.
     */
    public ReplicationTypes(String name) {
		this.name = name;
	}

    /**
     * StringUtils.startsWith returns false for a null name instead of throwing; "SEP Si3
     * Replication 2" matches, "sep si3 replication" does not, because the match is case-sensitive.
     */
    public final boolean isSepSI3Replication() {
    	return StringUtils.startsWith(name, SEP_SI3_REPLICATION);
    }

    public final boolean isCatalystReplication() {
    	return StringUtils.startsWith(name, CATALYST_REPLICATION);
    }

    /**
     * A name starting with SEP_MIGRATION is not counted as replication here.
     */
    public final boolean isAnyReplication() {
    	return isSepSI3Replication() || isCatalystReplication();
    }

    /**
     * Applies the same prefix test as the instance methods to a bare name string, so no entity is
     * needed; null yields false.
     */
    public static final boolean isAnyReplication(final String type) {
    	return StringUtils.startsWith(type, SEP_SI3_REPLICATION) ||
    			StringUtils.startsWith(type, CATALYST_REPLICATION);
    }

	@Override
	public Date getMtime() {
		return mtime;
	}

	@Override
	@JsonIgnore
	public String getPK() {
		return name;
	}

	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		return name;
	}

	public String getName() {
		return name;
	}

	public ReplicationGenericType getGenericType() {
		return genericType;
	}

	public String getVendorType() {
		return vendorType;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Changing the name also changes the primary key and the display label, since all three read
	 * this field.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public void setGenericType(ReplicationGenericType genericType) {
		this.genericType = genericType;
	}

	public void setVendorType(String vendorType) {
		this.vendorType = vendorType;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ReplicationTypes() {
		super();
	}

}
