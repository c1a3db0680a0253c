/*
 * Carries performance values for one drive, keyed by its id: a status text (sts), a run value and
 * a throughput, with the id also serving as primary key and display label.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.gui.common.LabelModelClass;

import java.io.Serializable;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

public class HwDrivePerformance implements Serializable, LongEntity, LabelModelClass {

	private static final long serialVersionUID = -4344736902888748592L;

	@NotNull
	@Attributes(required = true, description = "the id of the hwDrive")
	private Long id;

	@Length(max = 132)
	private String sts;

	private Long run;

	private Double throughput;

	public HwDrivePerformance() {
	}

	public HwDrivePerformance(Long id) {
		this.id = id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSts() {
		return sts;
	}

	public void setSts(String sts) {
		this.sts = sts == null ? null : sts.trim();
	}

	public Long getRun() {
		return run;
	}

	public void setRun(Long run) {
		this.run = run;
	}

	public Double getThroughput() {
		return throughput;
	}

	public void setThroughput(Double throughput) {
		this.throughput = throughput;
	}

	@Override
	@JsonIgnore
	public Long getPK() {
		return id;
	}

	@Override
	@JsonIgnore
	public String toString() {
		return "HwDrivePerformance [id=" + id + ", sts=" + sts + ", run=" + run + ", throughput=" + throughput + "]";
	}

	@Override
	public String getDisplayLabel() {
		// String.valueOf renders a null id as the text "null" rather than returning null.
		return String.valueOf(id);
	}

	@Override
	public void setPK(Long id) {
		this.id = id;
	}


}
