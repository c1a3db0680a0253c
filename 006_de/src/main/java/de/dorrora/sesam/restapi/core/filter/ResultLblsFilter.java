/*
 * Selects saveset labels, newest num first when made by the no-arg constructor. Lombok generates a
 * builder whose methods begin with "with", and Jackson deserializes through that builder.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Builder(setterPrefix = "with")
@AllArgsConstructor
@Getter
@Setter
@JsonDeserialize(builder = ResultLblsFilter.ResultLblsFilterBuilder.class)
public class ResultLblsFilter extends AbstractAclEnabledFilter {
	private static final long serialVersionUID = 1910452347628856453L;
 
	/**
	 * Only saveset has a rule, with wildcards off. num, media and pool carry no annotation.
	 */
	@FilterRule(useWildCard = false)
	private String[] saveset;
	private Long num;
	private Media media;
	private String pool;
	
	/**
	 * The builder uses the all-args constructor, which does not run this sort default.
	 */
	public ResultLblsFilter() {
		this.asc = false;
		this.orderBy = "num";
	}
	
	public String[] getSaveset() {
		return this.saveset;
	}
	
	/**
	 * Varargs form, so one or more savesets can be passed directly.
	 */
	public void setSaveset(String...saveset) {
		this.saveset = saveset;
	}
}
