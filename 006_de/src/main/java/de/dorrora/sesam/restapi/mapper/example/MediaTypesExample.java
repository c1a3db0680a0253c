/*
 * Filters on one text column, media_type, with each call recording an SQL condition through the
 * inherited addCriterion and returning this so calls can be chained.
 */
package de.dorrora.sesam.restapi.mapper.example;

import de.dorrora.sesam.restapi.dao.example.criterion.Criteria;

import java.util.List;

public class MediaTypesExample extends MtimeExample {

	public MediaTypesExample() {
		super();
	}

	/**
	 * Despite the Name method names, every method here filters the column media_type and passes
	 * mediaType as the property name.
	 */
	public Criteria andNameIsNull() {
		addCriterion("media_type is null");
		return this;
	}

	public Criteria andNameIsNotNull() {
		addCriterion("media_type is not null");
		return this;
	}

	public Criteria andNameEqualTo(String value) {
		addCriterion("media_type =", value, "mediaType");
		return this;
	}

	public Criteria andNameNotEqualTo(String value) {
		addCriterion("media_type <>", value, "mediaType");
		return this;
	}

	/**
	 * The value is used as a SQL like pattern as given, so andNameLike("LTO%") matches values
	 * beginning with LTO.
	 */
	public Criteria andNameLike(String value) {
		addCriterion("media_type like", value, "mediaType");
		return this;
	}

	public Criteria andNameNotLike(String value) {
		addCriterion("media_type not like", value, "mediaType");
		return this;
	}

	public Criteria andNameIn(List<String> values) {
		addCriterion("media_type in", values, "mediaType");
		return this;
	}

	public Criteria andNameNotIn(List<String> values) {
		addCriterion("media_type not in", values, "mediaType");
		return this;
	}

}
