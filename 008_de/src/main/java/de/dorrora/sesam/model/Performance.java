/*
 * Holds one performance sample: a time, the measured object by id and name, a type and state, a
 * throughput value, and done, running and waiting counts. Only getters are declared, and the id
 * can be set only through the constructor. Records are ordered by id through sorter(), and the id
 * also serves as the primary key and the display label.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.base.AbstractSerializableObject;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;

import java.util.Comparator;
import java.util.Date;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

public class Performance extends AbstractSerializableObject implements IDisplayLabelProvider, MtimeEntity<Long> {

	@JsonIgnore
	private static final long serialVersionUID = 2622263457782283583L;

	@JsonIgnore
	private static final Comparator<Performance> comparator = new Comparator<Performance>() {
    	@Override
		public int compare(Performance o1, Performance o2) {
    		if (o1 == o2)
    			return 0;
    		if (o1 == null || o1.getId() == null)
    			return -1;
    		if (o2 == null || o2.getId() == null)
    			return 1;
			return o1.getId().compareTo(o2.getId());
		}
    };

	@JsonIgnore
	public static Comparator<Performance> sorter() {
		return comparator;
	}

	@NotNull
	@Attributes(required=true, description = "Model.Performance.Description.Id")
	private Long id;

	private Date time;

	private Long perfObjectId;

	@Length(max=64)
	private String perfObject;

	@Length(max=32)
	private String perfType;

	@Length(max=32)
	private String state;

	private Double throughput;

	private Long done;

	private Long running;

	private Long waiting;

	private Date mtime;

	public Performance() {
	}

	public Performance(final Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public Date getTime() {
		return time;
	}

	public Long getPerfObjectId() {
		return perfObjectId;
	}

	public String getPerfObject() {
		return perfObject;
	}

	public String getPerfType() {
		return perfType;
	}

	public String getState() {
		return state;
	}

	public Double getThroughput() {
		return throughput;
	}

	public Long getDone() {
		return done;
	}

	public Long getRunning() {
		return running;
	}

	public Long getWaiting() {
		return waiting;
	}

	@Override
	public Date getMtime() {
		return mtime;
	}

	@JsonIgnore
	@Override
	public Long getPK() {
		return id;
	}

	@JsonIgnore
	@Override
	public String getDisplayLabel() {
		// Returns an empty string when the id is missing and its decimal text otherwise, so id 42
		// gives "42".
		return id == null ? "" : String.valueOf(id);
	}
}
