/*
 * Builds query conditions on drive-group columns: each method passes a column name with an
 * operator, and its value(s) and a property name where one is bound, to the inherited
 * addCriterion, then returns this. Since this is returned as Criteria, MtimeExample must itself be
 * a Criteria. That lets calls be chained on one object. Columns covered are grp_id, grp_name,
 * sms_flag, restore_drive, text and default_i_name. Numeric columns get range and between forms;
 * string columns get like forms instead.
 */
package de.dorrora.sesam.restapi.mapper.example;

import de.dorrora.sesam.restapi.dao.example.criterion.Criteria;

import java.util.List;

/**
 * All state lives in the inherited criteria; this class adds no fields, so every condition a
 * caller adds stays on the same instance it chains on.
 */
public class DriveGroupsExample extends MtimeExample {
	public DriveGroupsExample() {
		super();
	}

	/**
	 * No-value form: only the column and its null test are passed, so no property name is needed.
	 */
	public Criteria andIdIsNull() {
		addCriterion("grp_id is null");
		return this;
	}

	public Criteria andIdIsNotNull() {
		addCriterion("grp_id is not null");
		return this;
	}

	/**
	 * Single-value form: the Id methods use column grp_id and property grpId, which differs from
	 * the Id in the method names.
	 */
	public Criteria andIdEqualTo(Long value) {
		addCriterion("grp_id =", value, "grpId");
		return this;
	}

	public Criteria andIdNotEqualTo(Long value) {
		addCriterion("grp_id <>", value, "grpId");
		return this;
	}

	public Criteria andIdGreaterThan(Long value) {
		addCriterion("grp_id >", value, "grpId");
		return this;
	}

	public Criteria andIdGreaterThanOrEqualTo(Long value) {
		addCriterion("grp_id >=", value, "grpId");
		return this;
	}

	public Criteria andIdLessThan(Long value) {
		addCriterion("grp_id <", value, "grpId");
		return this;
	}

	public Criteria andIdLessThanOrEqualTo(Long value) {
		addCriterion("grp_id <=", value, "grpId");
		return this;
	}

	/**
	 * List form: the whole list goes to addCriterion as one argument, whatever its size or
	 * contents.
	 */
	public Criteria andIdIn(List<Long> values) {
		addCriterion("grp_id in", values, "grpId");
		return this;
	}

	public Criteria andIdNotIn(List<Long> values) {
		addCriterion("grp_id not in", values, "grpId");
		return this;
	}

	/**
	 * Two-value form keeps argument order: andIdBetween(10L, 20L) passes "grp_id between", 10, 20
	 * and grpId.
	 */
	public Criteria andIdBetween(Long value1, Long value2) {
		addCriterion("grp_id between", value1, value2,
				"grpId");
		return this;
	}

	public Criteria andIdNotBetween(Long value1, Long value2) {
		addCriterion("grp_id not between", value1, value2,
				"grpId");
		return this;
	}

	public Criteria andGrpNameIsNull() {
		addCriterion("grp_name is null");
		return this;
	}

	public Criteria andGrpNameIsNotNull() {
		addCriterion("grp_name is not null");
		return this;
	}

	public Criteria andGrpNameEqualTo(String value) {
		addCriterion("grp_name =", value, "grpName");
		return this;
	}

	public Criteria andGrpNameNotEqualTo(String value) {
		addCriterion("grp_name <>", value, "grpName");
		return this;
	}

	/**
	 * The pattern is passed unchanged; this method adds no wildcard characters, so a caller
	 * wanting a partial match must put them in value.
	 */
	public Criteria andGrpNameLike(String value) {
		addCriterion("grp_name like", value, "grpName");
		return this;
	}

	public Criteria andGrpNameNotLike(String value) {
		addCriterion("grp_name not like", value, "grpName");
		return this;
	}

	public Criteria andGrpNameIn(List<String> values) {
		addCriterion("grp_name in", values, "grpName");
		return this;
	}

	public Criteria andGrpNameNotIn(List<String> values) {
		addCriterion("grp_name not in", values, "grpName");
		return this;
	}

	/**
	 * sms_flag is matched as a String, so flag values are compared as text, not as booleans or
	 * numbers.
	 */
	public Criteria andSmsFlagIsNull() {
		addCriterion("sms_flag is null");
		return this;
	}

	public Criteria andSmsFlagIsNotNull() {
		addCriterion("sms_flag is not null");
		return this;
	}

	public Criteria andSmsFlagEqualTo(String value) {
		addCriterion("sms_flag =", value, "smsFlag");
		return this;
	}

	public Criteria andSmsFlagNotEqualTo(String value) {
		addCriterion("sms_flag <>", value, "smsFlag");
		return this;
	}

	public Criteria andSmsFlagLike(String value) {
		addCriterion("sms_flag like", value, "smsFlag");
		return this;
	}

	public Criteria andSmsFlagNotLike(String value) {
		addCriterion("sms_flag not like", value, "smsFlag");
		return this;
	}

	public Criteria andSmsFlagIn(List<String> values) {
		addCriterion("sms_flag in", values, "smsFlag");
		return this;
	}

	public Criteria andSmsFlagNotIn(List<String> values) {
		addCriterion("sms_flag not in", values,
				"smsFlag");
		return this;
	}

	/**
	 * The RestoreDriveId methods use column restore_drive and property restoreDrive, without the
	 * Id suffix from the method names.
	 */
	public Criteria andRestoreDriveIdIsNull() {
		addCriterion("restore_drive is null");
		return this;
	}

	public Criteria andRestoreDriveIdIsNotNull() {
		addCriterion("restore_drive is not null");
		return this;
	}

	public Criteria andRestoreDriveIdEqualTo(Long value) {
		addCriterion("restore_drive =", value,
				"restoreDrive");
		return this;
	}

	public Criteria andRestoreDriveIdNotEqualTo(Long value) {
		addCriterion("restore_drive <>", value,
				"restoreDrive");
		return this;
	}

	public Criteria andRestoreDriveIdGreaterThan(Long value) {
		addCriterion("restore_drive >", value,
				"restoreDrive");
		return this;
	}

	public Criteria andRestoreDriveIdGreaterThanOrEqualTo(Long value) {
		addCriterion("restore_drive >=", value,
				"restoreDrive");
		return this;
	}

	public Criteria andRestoreDriveIdLessThan(Long value) {
		addCriterion("restore_drive <", value,
				"restoreDrive");
		return this;
	}

	public Criteria andRestoreDriveIdLessThanOrEqualTo(Long value) {
		addCriterion("restore_drive <=", value,
				"restoreDrive");
		return this;
	}

	public Criteria andRestoreDriveIdIn(List<Long> values) {
		addCriterion("restore_drive in", values,
				"restoreDrive");
		return this;
	}

	public Criteria andRestoreDriveIdNotIn(List<Long> values) {
		addCriterion("restore_drive not in", values,
				"restoreDrive");
		return this;
	}

	/**
	 * Same two-value ordering as the grp_id between form; value1 is passed before value2.
	 */
	public Criteria andRestoreDriveIdBetween(Long value1, Long value2) {
		addCriterion("restore_drive between", value1, value2,
				"restoreDrive");
		return this;
	}

	public Criteria andRestoreDriveIdNotBetween(Long value1, Long value2) {
		addCriterion("restore_drive not between", value1, value2,
				"restoreDrive");
		return this;
	}

	/**
	 * The Usercomment methods use column text with property text, unlike their method names.
	 */
	public Criteria andUsercommentIsNull() {
		addCriterion("text is null");
		return this;
	}

	public Criteria andUsercommentIsNotNull() {
		addCriterion("text is not null");
		return this;
	}

	public Criteria andUsercommentEqualTo(String value) {
		addCriterion("text =", value,
				"text");
		return this;
	}

	public Criteria andUsercommentNotEqualTo(String value) {
		addCriterion("text <>", value,
				"text");
		return this;
	}

	public Criteria andUsercommentLike(String value) {
		addCriterion("text like", value,
				"text");
		return this;
	}

	public Criteria andUsercommentNotLike(String value) {
		addCriterion("text not like", value,
				"text");
		return this;
	}

	public Criteria andUsercommentIn(List<String> values) {
		addCriterion("text in", values,
				"text");
		return this;
	}

	public Criteria andUsercommentNotIn(List<String> values) {
		addCriterion("text not in", values,
				"text");
		return this;
	}

	/**
	 * The DefaultIName methods use column default_i_name and property defaultIName.
	 */
	public Criteria andDefaultINameIsNull() {
		addCriterion("default_i_name is null");
		return this;
	}

	public Criteria andDefaultINameIsNotNull() {
		addCriterion("default_i_name is not null");
		return this;
	}

	public Criteria andDefaultINameEqualTo(String value) {
		addCriterion("default_i_name =", value,
				"defaultIName");
		return this;
	}

	public Criteria andDefaultINameNotEqualTo(String value) {
		addCriterion("default_i_name <>", value,
				"defaultIName");
		return this;
	}

	public Criteria andDefaultINameLike(String value) {
		addCriterion("default_i_name like", value,
				"defaultIName");
		return this;
	}

	public Criteria andDefaultINameNotLike(String value) {
		addCriterion("default_i_name not like", value,
				"defaultIName");
		return this;
	}

	public Criteria andDefaultINameIn(List<String> values) {
		addCriterion("default_i_name in", values,
				"defaultIName");
		return this;
	}

	/**
	 * Last of the default_i_name forms; like the other not-in forms it passes the list unchanged.
	 */
	public Criteria andDefaultINameNotIn(List<String> values) {
		addCriterion("default_i_name not in", values,
				"defaultIName");
		return this;
	}
}
