/*
 * Builds conditions on the client column. Each method hands the column and operator, plus its
 * value or list and property client, to addCriterion and returns this for chaining.
 */
package de.dorrora.sesam.restapi.mapper.example;

import de.dorrora.sesam.restapi.dao.example.criterion.Criteria;

import java.util.List;

/**
 * Extends Criteria directly rather than MtimeExample, so it gets only what Criteria provides.
 */
public class LatestBackupStateExample extends Criteria {
	public Criteria andClientIsNull() {
		addCriterion("client is null");
		return this;
	}

	public Criteria andClientIsNotNull() {
		addCriterion("client is not null");
		return this;
	}

	public Criteria andClientEqualTo(String value) {
		addCriterion("client =", value, "client");
		return this;
	}

	public Criteria andClientNotEqualTo(String value) {
		addCriterion("client <>", value, "client");
		return this;
	}

	/**
	 * The like pattern is passed unchanged; the caller supplies any wildcards.
	 */
	public Criteria andClientLike(String value) {
		addCriterion("client like", value, "client");
		return this;
	}

	public Criteria andClientNotLike(String value) {
		addCriterion("client not like", value, "client");
		return this;
	}

	/**
	 * The list goes to addCriterion as one argument, whatever its size.
	 */
	public Criteria andClientIn(List<String> values) {
		addCriterion("client in", values, "client");
		return this;
	}

	public Criteria andClientNotIn(List<String> values) {
		addCriterion("client not in", values, "client");
		return this;
	}
}
