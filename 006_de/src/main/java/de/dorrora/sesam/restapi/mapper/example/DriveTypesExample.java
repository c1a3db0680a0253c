/*
 * Builds query conditions on the drive_type and generic_type columns of drive types. Each method
 * passes the column and operator, plus its value or list and the property name, to the inherited
 * addCriterion and returns this for chaining. Only string forms exist here: equality, like, in and
 * their negations.
 */
package de.dorrora.sesam.restapi.mapper.example;

import de.dorrora.sesam.restapi.dao.example.criterion.Criteria;

import java.util.List;

/**
 * Gets addCriterion and the Criteria type from MtimeExample and adds no fields of its own.
 */
public class DriveTypesExample extends MtimeExample {
	public DriveTypesExample() {
		super();
	}

	/**
	 * The Name methods use column drive_type and property driveType, not a column called name.
	 */
	public Criteria andNameIsNull() {
		addCriterion("drive_type is null");
		return this;
	}

	public Criteria andNameIsNotNull() {
		addCriterion("drive_type is not null");
		return this;
	}

	public Criteria andNameEqualTo(String value) {
		addCriterion("drive_type =", value, "driveType");
		return this;
	}

	public Criteria andNameNotEqualTo(String value) {
		addCriterion("drive_type <>", value,
				"driveType");
		return this;
	}

	/**
	 * The like pattern is passed as given, with no wildcards added here.
	 */
	public Criteria andNameLike(String value) {
		addCriterion("drive_type like", value,
				"driveType");
		return this;
	}

	public Criteria andNameNotLike(String value) {
		addCriterion("drive_type not like", value,
				"driveType");
		return this;
	}

	public Criteria andNameIn(List<String> values) {
		addCriterion("drive_type in", values,
				"driveType");
		return this;
	}

	public Criteria andNameNotIn(List<String> values) {
		addCriterion("drive_type not in", values,
				"driveType");
		return this;
	}

	/**
	 * The GenericType methods use column generic_type and property genericType.
	 */
	public Criteria andGenericTypeIsNull() {
		addCriterion("generic_type is null");
		return this;
	}

	public Criteria andGenericTypeIsNotNull() {
		addCriterion("generic_type is not null");
		return this;
	}

	public Criteria andGenericTypeEqualTo(String value) {
		addCriterion("generic_type =", value,
				"genericType");
		return this;
	}

	public Criteria andGenericTypeNotEqualTo(String value) {
		addCriterion("generic_type <>", value,
				"genericType");
		return this;
	}

	public Criteria andGenericTypeLike(String value) {
		addCriterion("generic_type like", value,
				"genericType");
		return this;
	}

	public Criteria andGenericTypeNotLike(String value) {
		addCriterion("generic_type not like", value,
				"genericType");
		return this;
	}

	public Criteria andGenericTypeIn(List<String> values) {
		addCriterion("generic_type in", values,
				"genericType");
		return this;
	}

	public Criteria andGenericTypeNotIn(List<String> values) {
		addCriterion("generic_type not in", values,
				"genericType");
		return this;
	}
}
