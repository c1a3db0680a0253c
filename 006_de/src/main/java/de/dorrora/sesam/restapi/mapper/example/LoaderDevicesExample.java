/*
 * Builds filter conditions on three columns, loader_num, slot and device_path, recording one SQL
 * condition per call through the inherited addCriterion overloads and returning this so calls can
 * be chained. The two Long columns offer equality, ordering, list and range operators, while
 * device_path, a text column, offers like and not like instead of ordering and range.
 */
package de.dorrora.sesam.restapi.mapper.example;

import de.dorrora.sesam.restapi.dao.example.criterion.Criteria;

import java.util.List;

/**
 * Holds no fields of its own; all conditions live in the state inherited from MtimeExample.
 */
public class LoaderDevicesExample extends MtimeExample {

	public LoaderDevicesExample() {
		super();
	}

	/**
	 * The LoaderId methods here target the column loader_num with property name loaderNum. This
	 * differs from the same-named methods in LoaderContentsExample, which use the column loader.
	 */
	public Criteria andLoaderIdIsNull() {
		addCriterion("loader_num is null");
		return this;
	}

	public Criteria andLoaderIdIsNotNull() {
		addCriterion("loader_num is not null");
		return this;
	}

	public Criteria andLoaderIdEqualTo(Long value) {
		addCriterion("loader_num =", value, "loaderNum");
		return this;
	}

	public Criteria andLoaderIdNotEqualTo(Long value) {
		addCriterion("loader_num <>", value, "loaderNum");
		return this;
	}

	public Criteria andLoaderIdGreaterThan(Long value) {
		addCriterion("loader_num >", value, "loaderNum");
		return this;
	}

	public Criteria andLoaderIdGreaterThanOrEqualTo(Long value) {
		addCriterion("loader_num >=", value, "loaderNum");
		return this;
	}

	public Criteria andLoaderIdLessThan(Long value) {
		addCriterion("loader_num <", value, "loaderNum");
		return this;
	}

	public Criteria andLoaderIdLessThanOrEqualTo(Long value) {
		addCriterion("loader_num <=", value, "loaderNum");
		return this;
	}

	public Criteria andLoaderIdIn(List<Long> values) {
		addCriterion("loader_num in", values, "loaderNum");
		return this;
	}

	public Criteria andLoaderIdNotIn(List<Long> values) {
		addCriterion("loader_num not in", values, "loaderNum");
		return this;
	}

	/**
	 * andLoaderIdBetween(2L, 4L) records "loader_num between" with 2 and 4, which matches
	 * loader_num values 2, 3 and 4.
	 */
	public Criteria andLoaderIdBetween(Long value1, Long value2) {
		addCriterion("loader_num between", value1, value2, "loaderNum");
		return this;
	}

	public Criteria andLoaderIdNotBetween(Long value1, Long value2) {
		addCriterion("loader_num not between", value1, value2, "loaderNum");
		return this;
	}

	/**
	 * slot is a Long column with the same numeric operator set as loader_num.
	 */
	public Criteria andSlotIsNull() {
		addCriterion("slot is null");
		return this;
	}

	public Criteria andSlotIsNotNull() {
		addCriterion("slot is not null");
		return this;
	}

	public Criteria andSlotEqualTo(Long value) {
		addCriterion("slot =", value, "slot");
		return this;
	}

	public Criteria andSlotNotEqualTo(Long value) {
		addCriterion("slot <>", value, "slot");
		return this;
	}

	public Criteria andSlotGreaterThan(Long value) {
		addCriterion("slot >", value, "slot");
		return this;
	}

	public Criteria andSlotGreaterThanOrEqualTo(Long value) {
		addCriterion("slot >=", value, "slot");
		return this;
	}

	public Criteria andSlotLessThan(Long value) {
		addCriterion("slot <", value, "slot");
		return this;
	}

	public Criteria andSlotLessThanOrEqualTo(Long value) {
		addCriterion("slot <=", value, "slot");
		return this;
	}

	public Criteria andSlotIn(List<Long> values) {
		addCriterion("slot in", values, "slot");
		return this;
	}

	public Criteria andSlotNotIn(List<Long> values) {
		addCriterion("slot not in", values, "slot");
		return this;
	}

	/**
	 * Bounds are passed in argument order, so andSlotBetween(1L, 8L) matches slots 1 to 8
	 * inclusive.
	 */
	public Criteria andSlotBetween(Long value1, Long value2) {
		addCriterion("slot between", value1, value2, "slot");
		return this;
	}

	public Criteria andSlotNotBetween(Long value1, Long value2) {
		addCriterion("slot not between", value1, value2, "slot");
		return this;
	}

	/**
	 * device_path is text; the like methods pass the pattern unchanged, so
	 * andDevicePathLike("/dev/%") needs its own % to match a prefix.
	 */
	public Criteria andDevicePathIsNull() {
		addCriterion("device_path is null");
		return this;
	}

	public Criteria andDevicePathIsNotNull() {
		addCriterion("device_path is not null");
		return this;
	}

	public Criteria andDevicePathEqualTo(String value) {
		addCriterion("device_path =", value, "devicePath");
		return this;
	}

	public Criteria andDevicePathNotEqualTo(String value) {
		addCriterion("device_path <>", value, "devicePath");
		return this;
	}

	public Criteria andDevicePathLike(String value) {
		addCriterion("device_path like", value, "devicePath");
		return this;
	}

	public Criteria andDevicePathNotLike(String value) {
		addCriterion("device_path not like", value, "devicePath");
		return this;
	}

	public Criteria andDevicePathIn(List<String> values) {
		addCriterion("device_path in", values, "devicePath");
		return this;
	}

	public Criteria andDevicePathNotIn(List<String> values) {
		addCriterion("device_path not in", values, "devicePath");
		return this;
	}

}
