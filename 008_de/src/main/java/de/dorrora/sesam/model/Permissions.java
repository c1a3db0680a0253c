/*
 * Represents a permission entry with a numeric id, a name, an enabled flag, an optional user
 * comment and a modification time, keyed through getPK/setPK on the same id field. OVal
 * constraints and schema attributes declare the required fields and length limits that validation
 * and schema generation read. The shared comparator returned by sorter() orders entries by id, and
 * the modification time is exposed only through getMtime.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.ILongEntity;

import java.util.Comparator;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

public class Permissions extends AbstractSerializableObject implements ILongEntity, MtimeEntity<Long> {

	@JsonIgnore
	private static final long serialVersionUID = 4720301754550304408L;

	/**
	 * Orders by ascending id, so ids 7 and 3 come out as 3, 7; a null entry, or one with a null
	 * id, sorts before any entry that has an id.
	 */
	@JsonIgnore
	private static final Comparator<Permissions> comparator = new Comparator<Permissions>() {
		@Override
		public int compare(final Permissions o1, final Permissions o2) {
			if (o1 == o2) return 0;
			if (o1 == null || o1.getId() == null) return -1;
			if (o2 == null || o2.getId() == null) return 1;
			final Long id1 = o1.getId();
			final Long id2 = o2.getId();
			return id1.compareTo(id2);
		}
	};

    @NotNull
    @Attributes(required = true, description = "Model.Permissions.Description.Id")
    private Long id;

    @NotNull
    @Length(max = 255)
    @Attributes(required = true, description = "Model.Permissions.Description.Name")
    private String name;

    @NotNull
    @Attributes(required = true)
    private Boolean enabled;

    @Length(max = 1024)
    @Attributes(description = "Model.Permissions.Description.Usercomment")
    private String usercomment;

    @Attributes(description = "Model.Description.Mtime")
    private Date mtime;

    @JsonIgnore
    public static Comparator<Permissions> sorter() {
    	return comparator;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    /**
     * Trims surrounding whitespace before storing, so " admin " is kept as "admin"; null stays
     * null, and the 255-character limit applies to the trimmed value.
     */
    public void setName(String name) {
        this.name = name == null ? null : name.trim();
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled == null ? null : enabled;
    }

    public String getUsercomment() {
        return usercomment;
    }

    public void setUsercomment(String userComment) {
        this.usercomment = userComment == null ? null : userComment.trim();
    }

	@Override
	public Date getMtime() {
		return mtime;
	}

	@Override
	@JsonIgnore
	public Long getPK() {
		return id;
	}

	/**
	 * Writes the same field as setId, so setting the primary key and setting the id are
	 * interchangeable.
	 */
	@Override
	@JsonIgnore
	public void setPK(final Long pk) {
		this.id = pk;
	}

}
