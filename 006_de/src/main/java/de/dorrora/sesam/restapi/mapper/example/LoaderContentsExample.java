/*
 * Builds a set of filter conditions on twelve columns, recording one SQL condition per call
 * through the addCriterion overloads inherited from MtimeExample. Each method passes three things
 * to addCriterion: the column name followed by an operator, then one value, two bounds or a list
 * when the operator needs them, then a property name. It returns this, which the declared return
 * type shows is itself a Criteria, so calls can be chained on one object. Numeric columns (Long)
 * get ordering, list and range operators, while text columns get like and not like in place of
 * ordering and range.
 */
package de.dorrora.sesam.restapi.mapper.example;

import de.dorrora.sesam.restapi.dao.example.criterion.Criteria;

import java.util.List;

/**
 * Declares no fields of its own, so every condition added here is stored by the state inherited
 * from MtimeExample, and each method changes that state before returning the same instance.
 */
public class LoaderContentsExample extends MtimeExample {

	/**
	 * Only delegates to MtimeExample's no-argument constructor, so a new instance starts with
	 * whatever criteria state that constructor sets up.
	 */
	public LoaderContentsExample() {
		super();
	}

	/**
	 * Null tests pass the complete fragment with no value or property name, because is null and is
	 * not null take no operand.
	 */
	public Criteria andLoaderIdIsNull() {
		addCriterion("loader is null");
		return this;
	}

	public Criteria andLoaderIdIsNotNull() {
		addCriterion("loader is not null");
		return this;
	}

	/**
	 * Despite the LoaderId method names, this group filters the column loader and passes loader as
	 * the property name; for example, andLoaderIdEqualTo(7L) records "loader =" with the value 7.
	 */
	public Criteria andLoaderIdEqualTo(Long value) {
		addCriterion("loader =", value, "loader");
		return this;
	}

	public Criteria andLoaderIdNotEqualTo(Long value) {
		addCriterion("loader <>", value, "loader");
		return this;
	}

	public Criteria andLoaderIdGreaterThan(Long value) {
		addCriterion("loader >", value, "loader");
		return this;
	}

	public Criteria andLoaderIdGreaterThanOrEqualTo(Long value) {
		addCriterion("loader >=", value, "loader");
		return this;
	}

	public Criteria andLoaderIdLessThan(Long value) {
		addCriterion("loader <", value, "loader");
		return this;
	}

	public Criteria andLoaderIdLessThanOrEqualTo(Long value) {
		addCriterion("loader <=", value, "loader");
		return this;
	}

	/**
	 * The list is handed to addCriterion unchanged, so how an empty or null list is turned into
	 * SQL is decided there and not here.
	 */
	public Criteria andLoaderIdIn(List<Long> values) {
		addCriterion("loader in", values, "loader");
		return this;
	}

	public Criteria andLoaderIdNotIn(List<Long> values) {
		addCriterion("loader not in", values, "loader");
		return this;
	}

	/**
	 * Both bounds go through in the order given, value1 then value2; andLoaderIdBetween(10L, 20L)
	 * records "loader between" with 10 and 20. SQL between includes both ends and matches no rows
	 * when the first bound is greater than the second.
	 */
	public Criteria andLoaderIdBetween(Long value1, Long value2) {
		addCriterion("loader between", value1, value2, "loader");
		return this;
	}

	public Criteria andLoaderIdNotBetween(Long value1, Long value2) {
		addCriterion("loader not between", value1, value2, "loader");
		return this;
	}

	/**
	 * object is a text column, so this group has like and not like and lacks the greater-than,
	 * less-than and between methods offered for the numeric columns.
	 */
	public Criteria andObjectIsNull() {
		addCriterion("object is null");
		return this;
	}

	public Criteria andObjectIsNotNull() {
		addCriterion("object is not null");
		return this;
	}

	public Criteria andObjectEqualTo(String value) {
		addCriterion("object =", value, "object");
		return this;
	}

	public Criteria andObjectNotEqualTo(String value) {
		addCriterion("object <>", value, "object");
		return this;
	}

	/**
	 * The pattern is passed exactly as given, so callers must add SQL wildcards themselves:
	 * andObjectLike("A%") matches values starting with A, while andObjectLike("A") behaves like an
	 * equality test.
	 */
	public Criteria andObjectLike(String value) {
		addCriterion("object like", value, "object");
		return this;
	}

	public Criteria andObjectNotLike(String value) {
		addCriterion("object not like", value, "object");
		return this;
	}

	public Criteria andObjectIn(List<String> values) {
		addCriterion("object in", values, "object");
		return this;
	}

	public Criteria andObjectNotIn(List<String> values) {
		addCriterion("object not in", values, "object");
		return this;
	}

	/**
	 * number is a Long column with the full numeric set: equality, the four orderings, in and not
	 * in, and between and not between.
	 */
	public Criteria andNumberIsNull() {
		addCriterion("number is null");
		return this;
	}

	public Criteria andNumberIsNotNull() {
		addCriterion("number is not null");
		return this;
	}

	public Criteria andNumberEqualTo(Long value) {
		addCriterion("number =", value, "number");
		return this;
	}

	public Criteria andNumberNotEqualTo(Long value) {
		addCriterion("number <>", value, "number");
		return this;
	}

	public Criteria andNumberGreaterThan(Long value) {
		addCriterion("number >", value, "number");
		return this;
	}

	public Criteria andNumberGreaterThanOrEqualTo(Long value) {
		addCriterion("number >=", value, "number");
		return this;
	}

	public Criteria andNumberLessThan(Long value) {
		addCriterion("number <", value, "number");
		return this;
	}

	public Criteria andNumberLessThanOrEqualTo(Long value) {
		addCriterion("number <=", value, "number");
		return this;
	}

	public Criteria andNumberIn(List<Long> values) {
		addCriterion("number in", values, "number");
		return this;
	}

	public Criteria andNumberNotIn(List<Long> values) {
		addCriterion("number not in", values, "number");
		return this;
	}

	/**
	 * For example, andNumberBetween(5L, 10L) records "number between" with 5 and 10 and keeps rows
	 * whose number is from 5 to 10 inclusive.
	 */
	public Criteria andNumberBetween(Long value1, Long value2) {
		addCriterion("number between", value1, value2, "number");
		return this;
	}

	public Criteria andNumberNotBetween(Long value1, Long value2) {
		addCriterion("number not between", value1, value2, "number");
		return this;
	}

	/**
	 * lbl is a text column; its property name matches the column name because it contains no
	 * underscore.
	 */
	public Criteria andLblIsNull() {
		addCriterion("lbl is null");
		return this;
	}

	public Criteria andLblIsNotNull() {
		addCriterion("lbl is not null");
		return this;
	}

	public Criteria andLblEqualTo(String value) {
		addCriterion("lbl =", value, "lbl");
		return this;
	}

	public Criteria andLblNotEqualTo(String value) {
		addCriterion("lbl <>", value, "lbl");
		return this;
	}

	public Criteria andLblLike(String value) {
		addCriterion("lbl like", value, "lbl");
		return this;
	}

	public Criteria andLblNotLike(String value) {
		addCriterion("lbl not like", value, "lbl");
		return this;
	}

	public Criteria andLblIn(List<String> values) {
		addCriterion("lbl in", values, "lbl");
		return this;
	}

	public Criteria andLblNotIn(List<String> values) {
		addCriterion("lbl not in", values, "lbl");
		return this;
	}

	/**
	 * barcode is another text column, with the same eight operators as lbl.
	 */
	public Criteria andBarcodeIsNull() {
		addCriterion("barcode is null");
		return this;
	}

	public Criteria andBarcodeIsNotNull() {
		addCriterion("barcode is not null");
		return this;
	}

	public Criteria andBarcodeEqualTo(String value) {
		addCriterion("barcode =", value, "barcode");
		return this;
	}

	public Criteria andBarcodeNotEqualTo(String value) {
		addCriterion("barcode <>", value, "barcode");
		return this;
	}

	public Criteria andBarcodeLike(String value) {
		addCriterion("barcode like", value, "barcode");
		return this;
	}

	public Criteria andBarcodeNotLike(String value) {
		addCriterion("barcode not like", value, "barcode");
		return this;
	}

	public Criteria andBarcodeIn(List<String> values) {
		addCriterion("barcode in", values, "barcode");
		return this;
	}

	public Criteria andBarcodeNotIn(List<String> values) {
		addCriterion("barcode not in", values, "barcode");
		return this;
	}

	/**
	 * check_lbl and checkedlbl, the group after this one, are two separate columns. Here the
	 * column name keeps its underscore while the property name passed alongside is checkLbl.
	 */
	public Criteria andCheckLblIsNull() {
		addCriterion("check_lbl is null");
		return this;
	}

	public Criteria andCheckLblIsNotNull() {
		addCriterion("check_lbl is not null");
		return this;
	}

	public Criteria andCheckLblEqualTo(String value) {
		addCriterion("check_lbl =", value, "checkLbl");
		return this;
	}

	public Criteria andCheckLblNotEqualTo(String value) {
		addCriterion("check_lbl <>", value, "checkLbl");
		return this;
	}

	/**
	 * As with the other like methods, the caller supplies any % or _ wildcards inside the value.
	 */
	public Criteria andCheckLblLike(String value) {
		addCriterion("check_lbl like", value, "checkLbl");
		return this;
	}

	public Criteria andCheckLblNotLike(String value) {
		addCriterion("check_lbl not like", value, "checkLbl");
		return this;
	}

	public Criteria andCheckLblIn(List<String> values) {
		addCriterion("check_lbl in", values, "checkLbl");
		return this;
	}

	public Criteria andCheckLblNotIn(List<String> values) {
		addCriterion("check_lbl not in", values, "checkLbl");
		return this;
	}

	/**
	 * checkedlbl has no underscore, so the column name and the property name are the same string.
	 */
	public Criteria andCheckedlblIsNull() {
		addCriterion("checkedlbl is null");
		return this;
	}

	public Criteria andCheckedlblIsNotNull() {
		addCriterion("checkedlbl is not null");
		return this;
	}

	public Criteria andCheckedlblEqualTo(String value) {
		addCriterion("checkedlbl =", value, "checkedlbl");
		return this;
	}

	public Criteria andCheckedlblNotEqualTo(String value) {
		addCriterion("checkedlbl <>", value, "checkedlbl");
		return this;
	}

	public Criteria andCheckedlblLike(String value) {
		addCriterion("checkedlbl like", value, "checkedlbl");
		return this;
	}

	public Criteria andCheckedlblNotLike(String value) {
		addCriterion("checkedlbl not like", value, "checkedlbl");
		return this;
	}

	public Criteria andCheckedlblIn(List<String> values) {
		addCriterion("checkedlbl in", values, "checkedlbl");
		return this;
	}

	public Criteria andCheckedlblNotIn(List<String> values) {
		addCriterion("checkedlbl not in", values, "checkedlbl");
		return this;
	}

	/**
	 * The from_ and to_ groups below come in pairs: a text object column and a Long number column
	 * for each side, each with property names in camel case such as fromObject and fromNumber.
	 */
	public Criteria andFromObjectIsNull() {
		addCriterion("from_object is null");
		return this;
	}

	public Criteria andFromObjectIsNotNull() {
		addCriterion("from_object is not null");
		return this;
	}

	public Criteria andFromObjectEqualTo(String value) {
		addCriterion("from_object =", value, "fromObject");
		return this;
	}

	public Criteria andFromObjectNotEqualTo(String value) {
		addCriterion("from_object <>", value, "fromObject");
		return this;
	}

	public Criteria andFromObjectLike(String value) {
		addCriterion("from_object like", value, "fromObject");
		return this;
	}

	public Criteria andFromObjectNotLike(String value) {
		addCriterion("from_object not like", value, "fromObject");
		return this;
	}

	public Criteria andFromObjectIn(List<String> values) {
		addCriterion("from_object in", values, "fromObject");
		return this;
	}

	public Criteria andFromObjectNotIn(List<String> values) {
		addCriterion("from_object not in", values, "fromObject");
		return this;
	}

	/**
	 * from_number takes Long values, so it has ordering and range operators and no like.
	 */
	public Criteria andFromNumberIsNull() {
		addCriterion("from_number is null");
		return this;
	}

	public Criteria andFromNumberIsNotNull() {
		addCriterion("from_number is not null");
		return this;
	}

	public Criteria andFromNumberEqualTo(Long value) {
		addCriterion("from_number =", value, "fromNumber");
		return this;
	}

	public Criteria andFromNumberNotEqualTo(Long value) {
		addCriterion("from_number <>", value, "fromNumber");
		return this;
	}

	public Criteria andFromNumberGreaterThan(Long value) {
		addCriterion("from_number >", value, "fromNumber");
		return this;
	}

	public Criteria andFromNumberGreaterThanOrEqualTo(Long value) {
		addCriterion("from_number >=", value, "fromNumber");
		return this;
	}

	public Criteria andFromNumberLessThan(Long value) {
		addCriterion("from_number <", value, "fromNumber");
		return this;
	}

	public Criteria andFromNumberLessThanOrEqualTo(Long value) {
		addCriterion("from_number <=", value, "fromNumber");
		return this;
	}

	public Criteria andFromNumberIn(List<Long> values) {
		addCriterion("from_number in", values, "fromNumber");
		return this;
	}

	public Criteria andFromNumberNotIn(List<Long> values) {
		addCriterion("from_number not in", values, "fromNumber");
		return this;
	}

	/**
	 * andFromNumberBetween(1L, 3L) records "from_number between" with 1 and 3; swapping the
	 * arguments would give an empty range in SQL rather than the same one.
	 */
	public Criteria andFromNumberBetween(Long value1, Long value2) {
		addCriterion("from_number between", value1, value2, "fromNumber");
		return this;
	}

	public Criteria andFromNumberNotBetween(Long value1, Long value2) {
		addCriterion("from_number not between", value1, value2, "fromNumber");
		return this;
	}

	/**
	 * to_object mirrors from_object: the same text operators, with property name toObject.
	 */
	public Criteria andToObjectIsNull() {
		addCriterion("to_object is null");
		return this;
	}

	public Criteria andToObjectIsNotNull() {
		addCriterion("to_object is not null");
		return this;
	}

	public Criteria andToObjectEqualTo(String value) {
		addCriterion("to_object =", value, "toObject");
		return this;
	}

	public Criteria andToObjectNotEqualTo(String value) {
		addCriterion("to_object <>", value, "toObject");
		return this;
	}

	public Criteria andToObjectLike(String value) {
		addCriterion("to_object like", value, "toObject");
		return this;
	}

	public Criteria andToObjectNotLike(String value) {
		addCriterion("to_object not like", value, "toObject");
		return this;
	}

	public Criteria andToObjectIn(List<String> values) {
		addCriterion("to_object in", values, "toObject");
		return this;
	}

	public Criteria andToObjectNotIn(List<String> values) {
		addCriterion("to_object not in", values, "toObject");
		return this;
	}

	/**
	 * to_number mirrors from_number, with property name toNumber.
	 */
	public Criteria andToNumberIsNull() {
		addCriterion("to_number is null");
		return this;
	}

	public Criteria andToNumberIsNotNull() {
		addCriterion("to_number is not null");
		return this;
	}

	public Criteria andToNumberEqualTo(Long value) {
		addCriterion("to_number =", value, "toNumber");
		return this;
	}

	public Criteria andToNumberNotEqualTo(Long value) {
		addCriterion("to_number <>", value, "toNumber");
		return this;
	}

	public Criteria andToNumberGreaterThan(Long value) {
		addCriterion("to_number >", value, "toNumber");
		return this;
	}

	public Criteria andToNumberGreaterThanOrEqualTo(Long value) {
		addCriterion("to_number >=", value, "toNumber");
		return this;
	}

	public Criteria andToNumberLessThan(Long value) {
		addCriterion("to_number <", value, "toNumber");
		return this;
	}

	public Criteria andToNumberLessThanOrEqualTo(Long value) {
		addCriterion("to_number <=", value, "toNumber");
		return this;
	}

	public Criteria andToNumberIn(List<Long> values) {
		addCriterion("to_number in", values, "toNumber");
		return this;
	}

	public Criteria andToNumberNotIn(List<Long> values) {
		addCriterion("to_number not in", values, "toNumber");
		return this;
	}

	public Criteria andToNumberBetween(Long value1, Long value2) {
		addCriterion("to_number between", value1, value2, "toNumber");
		return this;
	}

	/**
	 * not between keeps rows outside both bounds; it is the complement of the range the between
	 * method above matches.
	 */
	public Criteria andToNumberNotBetween(Long value1, Long value2) {
		addCriterion("to_number not between", value1, value2, "toNumber");
		return this;
	}

	/**
	 * location is the last text column, with equality, like and list operators only.
	 */
	public Criteria andLocationIsNull() {
		addCriterion("location is null");
		return this;
	}

	public Criteria andLocationIsNotNull() {
		addCriterion("location is not null");
		return this;
	}

	public Criteria andLocationEqualTo(String value) {
		addCriterion("location =", value, "location");
		return this;
	}

	public Criteria andLocationNotEqualTo(String value) {
		addCriterion("location <>", value, "location");
		return this;
	}

	public Criteria andLocationLike(String value) {
		addCriterion("location like", value, "location");
		return this;
	}

	public Criteria andLocationNotLike(String value) {
		addCriterion("location not like", value, "location");
		return this;
	}

	public Criteria andLocationIn(List<String> values) {
		addCriterion("location in", values, "location");
		return this;
	}

	public Criteria andLocationNotIn(List<String> values) {
		addCriterion("location not in", values, "location");
		return this;
	}

}
