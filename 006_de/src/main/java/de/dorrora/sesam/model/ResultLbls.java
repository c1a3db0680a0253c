/*
 * Holds one label record whose identity (name, num, count) lives in an embedded key object, with
 * no fields of its own for those values; the getters and setters for all three forward to that
 * key, and getPK hands the key out. The remaining fields carry the label text, segment, expiry
 * date, modification time and backup metadata. A single static comparator orders records by eol
 * with nulls first, and the display label joins num and name.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.gui.common.LabelModelClass;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.type.EventFlag;
import de.dorrora.sesam.model.type.StateType;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

public class ResultLbls implements MtimeEntity<ResultLblsKey>, LabelModelClass, Serializable {

	private static final long serialVersionUID = 1287975647064536057L;
	
	@JsonIgnore
    private final ResultLblsKey pk = new ResultLblsKey();
    @NotNull
    @Attributes(required=true)
    private String label;
    @NotNull
    @Length(max = 20)
    @Attributes(required=true)
    private String segment;
    private Date eol;
	@Attributes(description="Model.Description.Mtime")
	private Date mtime;
	@Getter
	@Setter
	private String backupId;
	@Getter
	@Setter
	private String pool;
	@Getter
	@Setter
	private Date creationTime;
	@Getter
	@Setter
	private StateType savesetState;
	@Getter
	@Setter
	private EventFlag fdiType;
	@Getter
	@Setter
	private Double totalSize;
	@Getter
	@Setter
	private String datastore;

    // orders by eol; labels without eol sort first
    @JsonIgnore
    private static final Comparator<ResultLbls> eolComparator = Comparator.comparing(ResultLbls::getEol,
            Comparator.nullsFirst(Comparator.<Date>naturalOrder()));

    @JsonIgnore
    public static Comparator<ResultLbls> eolSorter() {
        return eolComparator;
    }

    public String getName() {
        return pk.getName();
    }

    public void setName(String name) {
        pk.setName(name);
    }

    public Long getNum() {
        return pk.getNum();
    }

    public void setNum(Long num) {
        pk.setNum(num);
    }

    public Long getCount() {
        return pk.getCount();
    }

    public void setCount(Long count) {
        pk.setCount(count);
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        // Surrounding whitespace is removed before storing, so " A1 " is kept as "A1"; null stays
        // null.
        this.segment = segment == null ? null : segment.trim();
    }

    public Date getEol() {
        return eol;
    }

    public void setEol(Date eol) {
        this.eol = eol;
    }

	@Override
	public Date getMtime() {
		return mtime;
	}

    @Override
    @JsonIgnore
    public ResultLblsKey getPK() {
    	return this.pk;
    }

    @Override
    @JsonIgnore
    public String getDisplayLabel() {
    	// Built by string concatenation, so num 7 and name "x" give "7-x", while a null num or
    	// name shows as "null".
    	return this.getNum() + "-" + this.getName();
    }

}
