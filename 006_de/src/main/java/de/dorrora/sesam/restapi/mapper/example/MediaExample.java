/*
 * Builds the filter conditions for queries on a media table, one clause per call, through the
 * addCriterion overloads inherited from MtimeExample. Every method adds exactly one clause and
 * returns this same object, so calls chain and every clause added to one instance lands in the
 * same condition set. The Java method names do not always match the column names: the Name methods
 * target label, PoolName targets pool, IdNum targets id, Store targets location and Sepcomment
 * targets comment. Boolean flags and Date values are converted to the column's stored text before
 * they are passed on, while String and Long values pass through unchanged.
 */
package de.dorrora.sesam.restapi.mapper.example;

import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.restapi.dao.example.criterion.Criteria;

import java.util.Date;
import java.util.List;

/**
 * Each method is declared to return Criteria and returns this, so this class must be a Criteria
 * through MtimeExample. A chain such as andBarcodeEqualTo(x).andSlotLessThan(y) therefore keeps
 * adding to the object the caller started with instead of building new ones.
 */
public class MediaExample extends MtimeExample {

	/**
	 * The one-argument addCriterion form is used for the null tests because these clauses carry no
	 * value; the condition text is the whole clause, and its column is label even though the
	 * method says Name.
	 */
	public Criteria andNameIsNull() {
		addCriterion("label is null");
		return this;
	}

	public Criteria andNameIsNotNull() {
		addCriterion("label is not null");
		return this;
	}

	/**
	 * The three-argument form passes the condition text, the value and a key. For label the key
	 * equals the column name; for the multi-word columns further down it is the camel-case form,
	 * such as sesamDate for sesam_date.
	 */
	public Criteria andNameEqualTo(String value) {
		addCriterion("label =", value, "label");
		return this;
	}

	public Criteria andNameNotEqualTo(String value) {
		addCriterion("label <>", value, "label");
		return this;
	}

	/**
	 * The pattern goes through exactly as given and no wildcard is added here, so
	 * andNameLike("abc") matches only a label equal to abc unless the caller writes "abc%" or a
	 * similar pattern.
	 */
	public Criteria andNameLike(String value) {
		addCriterion("label like", value, "label");
		return this;
	}

	public Criteria andNameNotLike(String value) {
		addCriterion("label not like", value, "label");
		return this;
	}

	/**
	 * The list is handed over as is, with no null or empty check in this method; a list of three
	 * labels becomes one label in clause that carries all three values.
	 */
	public Criteria andNameIn(List<String> values) {
		addCriterion("label in", values, "label");
		return this;
	}

	public Criteria andNameNotIn(List<String> values) {
		addCriterion("label not in", values, "label");
		return this;
	}

	/**
	 * The barcode filters follow the same pattern as label: plain String values, with a key that
	 * equals the column name.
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

	/**
	 * As with label, any LIKE wildcards in the barcode pattern must come from the caller.
	 */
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
	 * The PoolName methods filter on the pool column, and pool is also the key; the method name is
	 * the only place the word PoolName appears.
	 */
	public Criteria andPoolNameIsNull() {
		addCriterion("pool is null");
		return this;
	}

	public Criteria andPoolNameIsNotNull() {
		addCriterion("pool is not null");
		return this;
	}

	public Criteria andPoolNameEqualTo(String value) {
		addCriterion("pool =", value, "pool");
		return this;
	}

	public Criteria andPoolNameNotEqualTo(String value) {
		addCriterion("pool <>", value, "pool");
		return this;
	}

	public Criteria andPoolNameLike(String value) {
		addCriterion("pool like", value, "pool");
		return this;
	}

	public Criteria andPoolNameNotLike(String value) {
		addCriterion("pool not like", value, "pool");
		return this;
	}

	public Criteria andPoolNameIn(List<String> values) {
		addCriterion("pool in", values, "pool");
		return this;
	}

	public Criteria andPoolNameNotIn(List<String> values) {
		addCriterion("pool not in", values, "pool");
		return this;
	}

	/**
	 * The IdNum methods target the id column and key. Because the column is numeric, this group
	 * adds the ordering and range operators that the text columns above lack.
	 */
	public Criteria andIdNumIsNull() {
		addCriterion("id is null");
		return this;
	}

	public Criteria andIdNumIsNotNull() {
		addCriterion("id is not null");
		return this;
	}

	public Criteria andIdNumEqualTo(Long value) {
		addCriterion("id =", value, "id");
		return this;
	}

	public Criteria andIdNumNotEqualTo(Long value) {
		addCriterion("id <>", value, "id");
		return this;
	}

	/**
	 * Long values pass through unconverted, so andIdNumGreaterThan(100L) adds id > with the value
	 * 100.
	 */
	public Criteria andIdNumGreaterThan(Long value) {
		addCriterion("id >", value, "id");
		return this;
	}

	public Criteria andIdNumGreaterThanOrEqualTo(Long value) {
		addCriterion("id >=", value, "id");
		return this;
	}

	public Criteria andIdNumLessThan(Long value) {
		addCriterion("id <", value, "id");
		return this;
	}

	public Criteria andIdNumLessThanOrEqualTo(Long value) {
		addCriterion("id <=", value, "id");
		return this;
	}

	public Criteria andIdNumIn(List<Long> values) {
		addCriterion("id in", values, "id");
		return this;
	}

	public Criteria andIdNumNotIn(List<Long> values) {
		addCriterion("id not in", values, "id");
		return this;
	}

	/**
	 * Both bounds go to the four-argument overload in the order given and nothing here swaps them,
	 * so andIdNumBetween(10L, 5L) passes 10 as the first bound and 5 as the second.
	 */
	public Criteria andIdNumBetween(Long value1, Long value2) {
		addCriterion("id between", value1, value2, "id");
		return this;
	}

	public Criteria andIdNumNotBetween(Long value1, Long value2) {
		addCriterion("id not between", value1, value2, "id");
		return this;
	}

	/**
	 * Only null tests and equality tests exist for locked; there are no ordering filters, because
	 * the column holds one of two markers.
	 */
	public Criteria andLockedIsNull() {
		addCriterion("locked is null");
		return this;
	}

	public Criteria andLockedIsNotNull() {
		addCriterion("locked is not null");
		return this;
	}

	// the locked column stores "-" for locked and "+" for unlocked media
	public Criteria andLockedEqualTo(Boolean value) {
		// Boolean.TRUE.equals is used so that a null argument does not throw on unboxing. Null and
		// false both map to "+", so andLockedEqualTo(null) adds exactly the same clause as
		// andLockedEqualTo(false).
		addCriterion("locked =", (Boolean.TRUE.equals(value)) ? "-" : "+", "locked");
		return this;
	}

	public Criteria andLockedNotEqualTo(Boolean value) {
		// Same mapping as the equality filter: true gives locked <> "-", while false or null gives
		// locked <> "+".
		addCriterion("locked <>", (Boolean.TRUE.equals(value)) ? "-" : "+", "locked");
		return this;
	}

	/**
	 * The sesam_date filters use sesamDate as the key, so the key differs from the column text
	 * that the condition strings are written with.
	 */
	public Criteria andSesamDateIsNull() {
		addCriterion("sesam_date is null");
		return this;
	}

	public Criteria andSesamDateIsNotNull() {
		addCriterion("sesam_date is not null");
		return this;
	}

	public Criteria andSesamDateEqualTo(Date value) {
		// The Date is converted with DateUtils.dateToTableFormatStr, and the resulting String, not
		// the Date, is passed on. A match therefore depends on the column holding dates in the
		// text form that helper produces, and changing the helper changes every date filter in
		// this class.
		addCriterion("sesam_date =", DateUtils.dateToTableFormatStr(value), "sesamDate");
		return this;
	}

	public Criteria andSesamDateNotEqualTo(Date value) {
		addCriterion("sesam_date <>", DateUtils.dateToTableFormatStr(value), "sesamDate");
		return this;
	}

	/**
	 * The ordering operators compare against the converted String value as well, so > and < here
	 * act on whatever the helper returns for the given Date.
	 */
	public Criteria andSesamDateGreaterThan(Date value) {
		addCriterion("sesam_date >", DateUtils.dateToTableFormatStr(value), "sesamDate");
		return this;
	}

	public Criteria andSesamDateGreaterThanOrEqualTo(Date value) {
		addCriterion("sesam_date >=", DateUtils.dateToTableFormatStr(value), "sesamDate");
		return this;
	}

	public Criteria andSesamDateLessThan(Date value) {
		addCriterion("sesam_date <", DateUtils.dateToTableFormatStr(value), "sesamDate");
		return this;
	}

	public Criteria andSesamDateLessThanOrEqualTo(Date value) {
		addCriterion("sesam_date <=", DateUtils.dateToTableFormatStr(value), "sesamDate");
		return this;
	}

	public Criteria andSesamDateBetween(Date value1, Date value2) {
		// Each bound is converted separately before the four-argument overload is called, and the
		// bounds keep the order the caller gave.
		addCriterion("sesam_date between", DateUtils.dateToTableFormatStr(value1), DateUtils.dateToTableFormatStr(value2), "sesamDate");
		return this;
	}

	public Criteria andSesamDateNotBetween(Date value1, Date value2) {
		addCriterion("sesam_date not between", DateUtils.dateToTableFormatStr(value1), DateUtils.dateToTableFormatStr(value2), "sesamDate");
		return this;
	}

	/**
	 * The eol filters repeat the sesam_date set on another column: the same helper conversion for
	 * every Date argument, with eol as both column and key.
	 */
	public Criteria andEolIsNull() {
		addCriterion("eol is null");
		return this;
	}

	public Criteria andEolIsNotNull() {
		addCriterion("eol is not null");
		return this;
	}

	public Criteria andEolEqualTo(Date value) {
		addCriterion("eol =", DateUtils.dateToTableFormatStr(value), "eol");
		return this;
	}

	public Criteria andEolNotEqualTo(Date value) {
		addCriterion("eol <>", DateUtils.dateToTableFormatStr(value), "eol");
		return this;
	}

	public Criteria andEolGreaterThan(Date value) {
		addCriterion("eol >", DateUtils.dateToTableFormatStr(value), "eol");
		return this;
	}

	public Criteria andEolGreaterThanOrEqualTo(Date value) {
		addCriterion("eol >=", DateUtils.dateToTableFormatStr(value), "eol");
		return this;
	}

	public Criteria andEolLessThan(Date value) {
		addCriterion("eol <", DateUtils.dateToTableFormatStr(value), "eol");
		return this;
	}

	public Criteria andEolLessThanOrEqualTo(Date value) {
		addCriterion("eol <=", DateUtils.dateToTableFormatStr(value), "eol");
		return this;
	}

	/**
	 * As with sesam_date, both eol bounds are converted one by one and passed in the caller's
	 * order.
	 */
	public Criteria andEolBetween(Date value1, Date value2) {
		addCriterion("eol between", DateUtils.dateToTableFormatStr(value1), DateUtils.dateToTableFormatStr(value2), "eol");
		return this;
	}

	public Criteria andEolNotBetween(Date value1, Date value2) {
		addCriterion("eol not between", DateUtils.dateToTableFormatStr(value1), DateUtils.dateToTableFormatStr(value2), "eol");
		return this;
	}

	/**
	 * eol_changedby is a text column with the key eolChangedby, and its String values pass through
	 * without conversion.
	 */
	public Criteria andEolChangedbyIsNull() {
		addCriterion("eol_changedby is null");
		return this;
	}

	public Criteria andEolChangedbyIsNotNull() {
		addCriterion("eol_changedby is not null");
		return this;
	}

	public Criteria andEolChangedbyEqualTo(String value) {
		addCriterion("eol_changedby =", value, "eolChangedby");
		return this;
	}

	public Criteria andEolChangedbyNotEqualTo(String value) {
		addCriterion("eol_changedby <>", value, "eolChangedby");
		return this;
	}

	/**
	 * The LIKE pattern for eol_changedby is used as given, so wildcards are the caller's
	 * responsibility.
	 */
	public Criteria andEolChangedbyLike(String value) {
		addCriterion("eol_changedby like", value, "eolChangedby");
		return this;
	}

	public Criteria andEolChangedbyNotLike(String value) {
		addCriterion("eol_changedby not like", value, "eolChangedby");
		return this;
	}

	public Criteria andEolChangedbyIn(List<String> values) {
		addCriterion("eol_changedby in", values, "eolChangedby");
		return this;
	}

	public Criteria andEolChangedbyNotIn(List<String> values) {
		addCriterion("eol_changedby not in", values, "eolChangedby");
		return this;
	}

	/**
	 * The DriveId methods filter on drive_num with the key driveNum, so the method name, the
	 * column and the key use three different spellings.
	 */
	public Criteria andDriveIdIsNull() {
		addCriterion("drive_num is null");
		return this;
	}

	public Criteria andDriveIdIsNotNull() {
		addCriterion("drive_num is not null");
		return this;
	}

	/**
	 * Long values go straight to addCriterion, unlike the Date and Boolean filters, which convert
	 * their arguments first.
	 */
	public Criteria andDriveIdEqualTo(Long value) {
		addCriterion("drive_num =", value, "driveNum");
		return this;
	}

	public Criteria andDriveIdNotEqualTo(Long value) {
		addCriterion("drive_num <>", value, "driveNum");
		return this;
	}

	public Criteria andDriveIdGreaterThan(Long value) {
		addCriterion("drive_num >", value, "driveNum");
		return this;
	}

	public Criteria andDriveIdGreaterThanOrEqualTo(Long value) {
		addCriterion("drive_num >=", value, "driveNum");
		return this;
	}

	public Criteria andDriveIdLessThan(Long value) {
		addCriterion("drive_num <", value, "driveNum");
		return this;
	}

	public Criteria andDriveIdLessThanOrEqualTo(Long value) {
		addCriterion("drive_num <=", value, "driveNum");
		return this;
	}

	public Criteria andDriveIdIn(List<Long> values) {
		addCriterion("drive_num in", values, "driveNum");
		return this;
	}

	public Criteria andDriveIdNotIn(List<Long> values) {
		addCriterion("drive_num not in", values, "driveNum");
		return this;
	}

	/**
	 * The range bounds for drive_num go through unconverted and in the order given.
	 */
	public Criteria andDriveIdBetween(Long value1, Long value2) {
		addCriterion("drive_num between", value1, value2, "driveNum");
		return this;
	}

	public Criteria andDriveIdNotBetween(Long value1, Long value2) {
		addCriterion("drive_num not between", value1, value2, "driveNum");
		return this;
	}

	/**
	 * init_drive is a numeric column with the key initDrive and the full set of comparison, list
	 * and range operators.
	 */
	public Criteria andInitDriveIsNull() {
		addCriterion("init_drive is null");
		return this;
	}

	public Criteria andInitDriveIsNotNull() {
		addCriterion("init_drive is not null");
		return this;
	}

	public Criteria andInitDriveEqualTo(Long value) {
		addCriterion("init_drive =", value, "initDrive");
		return this;
	}

	public Criteria andInitDriveNotEqualTo(Long value) {
		addCriterion("init_drive <>", value, "initDrive");
		return this;
	}

	public Criteria andInitDriveGreaterThan(Long value) {
		addCriterion("init_drive >", value, "initDrive");
		return this;
	}

	public Criteria andInitDriveGreaterThanOrEqualTo(Long value) {
		addCriterion("init_drive >=", value, "initDrive");
		return this;
	}

	public Criteria andInitDriveLessThan(Long value) {
		addCriterion("init_drive <", value, "initDrive");
		return this;
	}

	public Criteria andInitDriveLessThanOrEqualTo(Long value) {
		addCriterion("init_drive <=", value, "initDrive");
		return this;
	}

	public Criteria andInitDriveIn(List<Long> values) {
		addCriterion("init_drive in", values, "initDrive");
		return this;
	}

	public Criteria andInitDriveNotIn(List<Long> values) {
		addCriterion("init_drive not in", values, "initDrive");
		return this;
	}

	public Criteria andInitDriveBetween(Long value1, Long value2) {
		addCriterion("init_drive between", value1, value2, "initDrive");
		return this;
	}

	public Criteria andInitDriveNotBetween(Long value1, Long value2) {
		addCriterion("init_drive not between", value1, value2, "initDrive");
		return this;
	}

	/**
	 * sequence uses the same word for the column and the key, and offers the same numeric
	 * operators as drive_num and init_drive.
	 */
	public Criteria andSequenceIsNull() {
		addCriterion("sequence is null");
		return this;
	}

	public Criteria andSequenceIsNotNull() {
		addCriterion("sequence is not null");
		return this;
	}

	public Criteria andSequenceEqualTo(Long value) {
		addCriterion("sequence =", value, "sequence");
		return this;
	}

	public Criteria andSequenceNotEqualTo(Long value) {
		addCriterion("sequence <>", value, "sequence");
		return this;
	}

	public Criteria andSequenceGreaterThan(Long value) {
		addCriterion("sequence >", value, "sequence");
		return this;
	}

	public Criteria andSequenceGreaterThanOrEqualTo(Long value) {
		addCriterion("sequence >=", value, "sequence");
		return this;
	}

	public Criteria andSequenceLessThan(Long value) {
		addCriterion("sequence <", value, "sequence");
		return this;
	}

	public Criteria andSequenceLessThanOrEqualTo(Long value) {
		addCriterion("sequence <=", value, "sequence");
		return this;
	}

	public Criteria andSequenceIn(List<Long> values) {
		addCriterion("sequence in", values, "sequence");
		return this;
	}

	public Criteria andSequenceNotIn(List<Long> values) {
		addCriterion("sequence not in", values, "sequence");
		return this;
	}

	/**
	 * The sequence range passes both Long bounds in the caller's order with no check between them.
	 */
	public Criteria andSequenceBetween(Long value1, Long value2) {
		addCriterion("sequence between", value1, value2, "sequence");
		return this;
	}

	public Criteria andSequenceNotBetween(Long value1, Long value2) {
		addCriterion("sequence not between", value1, value2, "sequence");
		return this;
	}

	/**
	 * The TypeName methods target media_type with the key mediaType; only text operators are
	 * offered.
	 */
	public Criteria andTypeNameIsNull() {
		addCriterion("media_type is null");
		return this;
	}

	public Criteria andTypeNameIsNotNull() {
		addCriterion("media_type is not null");
		return this;
	}

	public Criteria andTypeNameEqualTo(String value) {
		addCriterion("media_type =", value, "mediaType");
		return this;
	}

	public Criteria andTypeNameNotEqualTo(String value) {
		addCriterion("media_type <>", value, "mediaType");
		return this;
	}

	public Criteria andTypeNameLike(String value) {
		addCriterion("media_type like", value, "mediaType");
		return this;
	}

	public Criteria andTypeNameNotLike(String value) {
		addCriterion("media_type not like", value, "mediaType");
		return this;
	}

	public Criteria andTypeNameIn(List<String> values) {
		addCriterion("media_type in", values, "mediaType");
		return this;
	}

	public Criteria andTypeNameNotIn(List<String> values) {
		addCriterion("media_type not in", values, "mediaType");
		return this;
	}

	/**
	 * loader is numeric and keyed by its own name; its filters mirror those for sequence.
	 */
	public Criteria andLoaderIsNull() {
		addCriterion("loader is null");
		return this;
	}

	public Criteria andLoaderIsNotNull() {
		addCriterion("loader is not null");
		return this;
	}

	public Criteria andLoaderEqualTo(Long value) {
		addCriterion("loader =", value, "loader");
		return this;
	}

	public Criteria andLoaderNotEqualTo(Long value) {
		addCriterion("loader <>", value, "loader");
		return this;
	}

	public Criteria andLoaderGreaterThan(Long value) {
		addCriterion("loader >", value, "loader");
		return this;
	}

	public Criteria andLoaderGreaterThanOrEqualTo(Long value) {
		addCriterion("loader >=", value, "loader");
		return this;
	}

	public Criteria andLoaderLessThan(Long value) {
		addCriterion("loader <", value, "loader");
		return this;
	}

	public Criteria andLoaderLessThanOrEqualTo(Long value) {
		addCriterion("loader <=", value, "loader");
		return this;
	}

	public Criteria andLoaderIn(List<Long> values) {
		addCriterion("loader in", values, "loader");
		return this;
	}

	public Criteria andLoaderNotIn(List<Long> values) {
		addCriterion("loader not in", values, "loader");
		return this;
	}

	public Criteria andLoaderBetween(Long value1, Long value2) {
		addCriterion("loader between", value1, value2, "loader");
		return this;
	}

	public Criteria andLoaderNotBetween(Long value1, Long value2) {
		addCriterion("loader not between", value1, value2, "loader");
		return this;
	}

	/**
	 * slot is numeric and keyed by its own name, with the same operator set as loader.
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

	public Criteria andSlotBetween(Long value1, Long value2) {
		addCriterion("slot between", value1, value2, "slot");
		return this;
	}

	public Criteria andSlotNotBetween(Long value1, Long value2) {
		addCriterion("slot not between", value1, value2, "slot");
		return this;
	}

	/**
	 * filled is numeric and keyed by its own name; it takes Long values like the other count-like
	 * columns.
	 */
	public Criteria andFilledIsNull() {
		addCriterion("filled is null");
		return this;
	}

	public Criteria andFilledIsNotNull() {
		addCriterion("filled is not null");
		return this;
	}

	public Criteria andFilledEqualTo(Long value) {
		addCriterion("filled =", value, "filled");
		return this;
	}

	public Criteria andFilledNotEqualTo(Long value) {
		addCriterion("filled <>", value, "filled");
		return this;
	}

	public Criteria andFilledGreaterThan(Long value) {
		addCriterion("filled >", value, "filled");
		return this;
	}

	public Criteria andFilledGreaterThanOrEqualTo(Long value) {
		addCriterion("filled >=", value, "filled");
		return this;
	}

	public Criteria andFilledLessThan(Long value) {
		addCriterion("filled <", value, "filled");
		return this;
	}

	public Criteria andFilledLessThanOrEqualTo(Long value) {
		addCriterion("filled <=", value, "filled");
		return this;
	}

	public Criteria andFilledIn(List<Long> values) {
		addCriterion("filled in", values, "filled");
		return this;
	}

	public Criteria andFilledNotIn(List<Long> values) {
		addCriterion("filled not in", values, "filled");
		return this;
	}

	public Criteria andFilledBetween(Long value1, Long value2) {
		addCriterion("filled between", value1, value2, "filled");
		return this;
	}

	public Criteria andFilledNotBetween(Long value1, Long value2) {
		addCriterion("filled not between", value1, value2, "filled");
		return this;
	}

	/**
	 * eom_state is a String column. Besides the usual text operators, it offers >= and <= but not
	 * > or <.
	 */
	public Criteria andEomStateIsNull() {
		addCriterion("eom_state is null");
		return this;
	}

	public Criteria andEomStateIsNotNull() {
		addCriterion("eom_state is not null");
		return this;
	}

	public Criteria andEomStateEqualTo(String value) {
		addCriterion("eom_state =", value, "eomState");
		return this;
	}

	public Criteria andEomStateNotEqualTo(String value) {
		addCriterion("eom_state <>", value, "eomState");
		return this;
	}

	/**
	 * The value is a String, so the comparison is done on text and not on numbers; no conversion
	 * happens here. Under character-by-character ordering, "9" sorts after "10".
	 */
	public Criteria andEomStateGreaterThanOrEqualTo(String value) {
		addCriterion("eom_state >=", value, "eomState");
		return this;
	}

	public Criteria andEomStateLessThanOrEqualTo(String value) {
		addCriterion("eom_state <=", value, "eomState");
		return this;
	}

	public Criteria andEomStateLike(String value) {
		addCriterion("eom_state like", value, "eomState");
		return this;
	}

	public Criteria andEomStateNotLike(String value) {
		addCriterion("eom_state not like", value, "eomState");
		return this;
	}

	public Criteria andEomStateIn(List<String> values) {
		addCriterion("eom_state in", values, "eomState");
		return this;
	}

	public Criteria andEomStateNotIn(List<String> values) {
		addCriterion("eom_state not in", values, "eomState");
		return this;
	}

	/**
	 * first_init offers only null, equality and range filters, with no single-sided ordering
	 * operators, and it uses firstInit as the key.
	 */
	public Criteria andFirstInitIsNull() {
		addCriterion("first_init is null");
		return this;
	}

	public Criteria andFirstInitIsNotNull() {
		addCriterion("first_init is not null");
		return this;
	}

	/**
	 * Like the other date columns, the Date is turned into text by DateUtils.dateToTableFormatStr
	 * before it becomes part of the clause.
	 */
	public Criteria andFirstInitEqualTo(Date value) {
		addCriterion("first_init =", DateUtils.dateToTableFormatStr(value), "firstInit");
		return this;
	}

	public Criteria andFirstInitNotEqualTo(Date value) {
		addCriterion("first_init <>", DateUtils.dateToTableFormatStr(value), "firstInit");
		return this;
	}

	/**
	 * Both first_init bounds are converted separately and passed in the order given.
	 */
	public Criteria andFirstInitBetween(Date value1, Date value2) {
		addCriterion("first_init between", DateUtils.dateToTableFormatStr(value1), DateUtils.dateToTableFormatStr(value2), "firstInit");
		return this;
	}

	public Criteria andFirstInitNotBetween(Date value1, Date value2) {
		addCriterion("first_init not between", DateUtils.dateToTableFormatStr(value1), DateUtils.dateToTableFormatStr(value2), "firstInit");
		return this;
	}

	/**
	 * close_tape offers only null and equality tests, because it stores a flag.
	 */
	public Criteria andCloseTapeIsNull() {
		addCriterion("close_tape is null");
		return this;
	}

	public Criteria andCloseTapeIsNotNull() {
		addCriterion("close_tape is not null");
		return this;
	}

	public Criteria andCloseTapeEqualTo(Boolean value) {
		// close_tape uses "y" and "n" as its markers, not the "-" and "+" used by locked. A null
		// argument maps to "n", the same as false.
		addCriterion("close_tape =", (Boolean.TRUE.equals(value)) ? "y" : "n", "closeTape");
		return this;
	}

	public Criteria andCloseTapeNotEqualTo(Boolean value) {
		addCriterion("close_tape <>", (Boolean.TRUE.equals(value)) ? "y" : "n", "closeTape");
		return this;
	}

	public Criteria andInitFlagIsNull() {
		addCriterion("init_flag is null");
		return this;
	}

	public Criteria andInitFlagIsNotNull() {
		addCriterion("init_flag is not null");
		return this;
	}

	public Criteria andInitFlagEqualTo(Boolean value) {
		// init_flag uses the same "y" and "n" mapping as close_tape, so andInitFlagEqualTo(null)
		// adds init_flag = "n".
		addCriterion("init_flag =", Boolean.TRUE.equals(value) ? "y" : "n", "initFlag");
		return this;
	}

	public Criteria andInitFlagNotEqualTo(Boolean value) {
		addCriterion("init_flag <>", Boolean.TRUE.equals(value) ? "y" : "n", "initFlag");
		return this;
	}

	/**
	 * error is numeric and keyed by its own name, with the full comparison and range set.
	 */
	public Criteria andErrorIsNull() {
		addCriterion("error is null");
		return this;
	}

	public Criteria andErrorIsNotNull() {
		addCriterion("error is not null");
		return this;
	}

	public Criteria andErrorEqualTo(Long value) {
		addCriterion("error =", value, "error");
		return this;
	}

	public Criteria andErrorNotEqualTo(Long value) {
		addCriterion("error <>", value, "error");
		return this;
	}

	public Criteria andErrorGreaterThan(Long value) {
		addCriterion("error >", value, "error");
		return this;
	}

	public Criteria andErrorGreaterThanOrEqualTo(Long value) {
		addCriterion("error >=", value, "error");
		return this;
	}

	public Criteria andErrorLessThan(Long value) {
		addCriterion("error <", value, "error");
		return this;
	}

	public Criteria andErrorLessThanOrEqualTo(Long value) {
		addCriterion("error <=", value, "error");
		return this;
	}

	public Criteria andErrorIn(List<Long> values) {
		addCriterion("error in", values, "error");
		return this;
	}

	public Criteria andErrorNotIn(List<Long> values) {
		addCriterion("error not in", values, "error");
		return this;
	}

	/**
	 * The error range bounds are passed in the order given, with no reordering.
	 */
	public Criteria andErrorBetween(Long value1, Long value2) {
		addCriterion("error between", value1, value2, "error");
		return this;
	}

	public Criteria andErrorNotBetween(Long value1, Long value2) {
		addCriterion("error not between", value1, value2, "error");
		return this;
	}

	/**
	 * error_delt uses errorDelt as its key; its Long values pass through unchanged like those of
	 * error.
	 */
	public Criteria andErrorDeltIsNull() {
		addCriterion("error_delt is null");
		return this;
	}

	public Criteria andErrorDeltIsNotNull() {
		addCriterion("error_delt is not null");
		return this;
	}

	public Criteria andErrorDeltEqualTo(Long value) {
		addCriterion("error_delt =", value, "errorDelt");
		return this;
	}

	public Criteria andErrorDeltNotEqualTo(Long value) {
		addCriterion("error_delt <>", value, "errorDelt");
		return this;
	}

	public Criteria andErrorDeltGreaterThan(Long value) {
		addCriterion("error_delt >", value, "errorDelt");
		return this;
	}

	public Criteria andErrorDeltGreaterThanOrEqualTo(Long value) {
		addCriterion("error_delt >=", value, "errorDelt");
		return this;
	}

	public Criteria andErrorDeltLessThan(Long value) {
		addCriterion("error_delt <", value, "errorDelt");
		return this;
	}

	public Criteria andErrorDeltLessThanOrEqualTo(Long value) {
		addCriterion("error_delt <=", value, "errorDelt");
		return this;
	}

	public Criteria andErrorDeltIn(List<Long> values) {
		addCriterion("error_delt in", values, "errorDelt");
		return this;
	}

	public Criteria andErrorDeltNotIn(List<Long> values) {
		addCriterion("error_delt not in", values, "errorDelt");
		return this;
	}

	public Criteria andErrorDeltBetween(Long value1, Long value2) {
		addCriterion("error_delt between", value1, value2, "errorDelt");
		return this;
	}

	public Criteria andErrorDeltNotBetween(Long value1, Long value2) {
		addCriterion("error_delt not between", value1, value2, "errorDelt");
		return this;
	}

	/**
	 * use_count is numeric with the key useCount, offering the same operators as error and
	 * error_delt.
	 */
	public Criteria andUseCountIsNull() {
		addCriterion("use_count is null");
		return this;
	}

	public Criteria andUseCountIsNotNull() {
		addCriterion("use_count is not null");
		return this;
	}

	public Criteria andUseCountEqualTo(Long value) {
		addCriterion("use_count =", value, "useCount");
		return this;
	}

	public Criteria andUseCountNotEqualTo(Long value) {
		addCriterion("use_count <>", value, "useCount");
		return this;
	}

	public Criteria andUseCountGreaterThan(Long value) {
		addCriterion("use_count >", value, "useCount");
		return this;
	}

	public Criteria andUseCountGreaterThanOrEqualTo(Long value) {
		addCriterion("use_count >=", value, "useCount");
		return this;
	}

	public Criteria andUseCountLessThan(Long value) {
		addCriterion("use_count <", value, "useCount");
		return this;
	}

	public Criteria andUseCountLessThanOrEqualTo(Long value) {
		addCriterion("use_count <=", value, "useCount");
		return this;
	}

	public Criteria andUseCountIn(List<Long> values) {
		addCriterion("use_count in", values, "useCount");
		return this;
	}

	public Criteria andUseCountNotIn(List<Long> values) {
		addCriterion("use_count not in", values, "useCount");
		return this;
	}

	/**
	 * The use_count range passes both bounds in the caller's order.
	 */
	public Criteria andUseCountBetween(Long value1, Long value2) {
		addCriterion("use_count between", value1, value2, "useCount");
		return this;
	}

	public Criteria andUseCountNotBetween(Long value1, Long value2) {
		addCriterion("use_count not between", value1, value2, "useCount");
		return this;
	}

	/**
	 * The Store methods filter on location with location as the key; the method name is the only
	 * place Store appears.
	 */
	public Criteria andStoreIsNull() {
		addCriterion("location is null");
		return this;
	}

	public Criteria andStoreIsNotNull() {
		addCriterion("location is not null");
		return this;
	}

	public Criteria andStoreEqualTo(String value) {
		addCriterion("location =", value, "location");
		return this;
	}

	public Criteria andStoreNotEqualTo(String value) {
		addCriterion("location <>", value, "location");
		return this;
	}

	/**
	 * The location pattern is used as given, with no wildcard added.
	 */
	public Criteria andStoreLike(String value) {
		addCriterion("location like", value, "location");
		return this;
	}

	public Criteria andStoreNotLike(String value) {
		addCriterion("location not like", value, "location");
		return this;
	}

	public Criteria andStoreIn(List<String> values) {
		addCriterion("location in", values, "location");
		return this;
	}

	public Criteria andStoreNotIn(List<String> values) {
		addCriterion("location not in", values, "location");
		return this;
	}

	/**
	 * duplflag is a String column keyed by its own name and offers text operators only.
	 */
	public Criteria andDuplflagIsNull() {
		addCriterion("duplflag is null");
		return this;
	}

	public Criteria andDuplflagIsNotNull() {
		addCriterion("duplflag is not null");
		return this;
	}

	public Criteria andDuplflagEqualTo(String value) {
		addCriterion("duplflag =", value, "duplflag");
		return this;
	}

	public Criteria andDuplflagNotEqualTo(String value) {
		addCriterion("duplflag <>", value, "duplflag");
		return this;
	}

	public Criteria andDuplflagLike(String value) {
		addCriterion("duplflag like", value, "duplflag");
		return this;
	}

	public Criteria andDuplflagNotLike(String value) {
		addCriterion("duplflag not like", value, "duplflag");
		return this;
	}

	public Criteria andDuplflagIn(List<String> values) {
		addCriterion("duplflag in", values, "duplflag");
		return this;
	}

	public Criteria andDuplflagNotIn(List<String> values) {
		addCriterion("duplflag not in", values, "duplflag");
		return this;
	}

	/**
	 * The Sepcomment methods target the comment column with comment as the key.
	 */
	public Criteria andSepcommentIsNull() {
		addCriterion("comment is null");
		return this;
	}

	public Criteria andSepcommentIsNotNull() {
		addCriterion("comment is not null");
		return this;
	}

	public Criteria andSepcommentEqualTo(String value) {
		addCriterion("comment =", value, "comment");
		return this;
	}

	public Criteria andSepcommentNotEqualTo(String value) {
		addCriterion("comment <>", value, "comment");
		return this;
	}

	public Criteria andSepcommentLike(String value) {
		addCriterion("comment like", value, "comment");
		return this;
	}

	public Criteria andSepcommentNotLike(String value) {
		addCriterion("comment not like", value, "comment");
		return this;
	}

	public Criteria andSepcommentIn(List<String> values) {
		addCriterion("comment in", values, "comment");
		return this;
	}

	public Criteria andSepcommentNotIn(List<String> values) {
		addCriterion("comment not in", values, "comment");
		return this;
	}

	/**
	 * user_comment is keyed as userComment, following the camel-case key form used by the other
	 * multi-word columns.
	 */
	public Criteria andUsercommentIsNull() {
		addCriterion("user_comment is null");
		return this;
	}

	public Criteria andUsercommentIsNotNull() {
		addCriterion("user_comment is not null");
		return this;
	}

	public Criteria andUsercommentEqualTo(String value) {
		addCriterion("user_comment =", value, "userComment");
		return this;
	}

	public Criteria andUsercommentNotEqualTo(String value) {
		addCriterion("user_comment <>", value, "userComment");
		return this;
	}

	public Criteria andUsercommentLike(String value) {
		addCriterion("user_comment like", value, "userComment");
		return this;
	}

	public Criteria andUsercommentNotLike(String value) {
		addCriterion("user_comment not like", value, "userComment");
		return this;
	}

	public Criteria andUsercommentIn(List<String> values) {
		addCriterion("user_comment in", values, "userComment");
		return this;
	}

	public Criteria andUsercommentNotIn(List<String> values) {
		addCriterion("user_comment not in", values, "userComment");
		return this;
	}

	/**
	 * readcheck_state is a String column with the key readcheckState; unlike eom_state, it has no
	 * ordering operators.
	 */
	public Criteria andReadcheckStateIsNull() {
		addCriterion("readcheck_state is null");
		return this;
	}

	public Criteria andReadcheckStateIsNotNull() {
		addCriterion("readcheck_state is not null");
		return this;
	}

	public Criteria andReadcheckStateEqualTo(String value) {
		addCriterion("readcheck_state =", value, "readcheckState");
		return this;
	}

	public Criteria andReadcheckStateNotEqualTo(String value) {
		addCriterion("readcheck_state <>", value, "readcheckState");
		return this;
	}

	public Criteria andReadcheckStateLike(String value) {
		addCriterion("readcheck_state like", value, "readcheckState");
		return this;
	}

	public Criteria andReadcheckStateNotLike(String value) {
		addCriterion("readcheck_state not like", value, "readcheckState");
		return this;
	}

	public Criteria andReadcheckStateIn(List<String> values) {
		addCriterion("readcheck_state in", values, "readcheckState");
		return this;
	}

	public Criteria andReadcheckStateNotIn(List<String> values) {
		addCriterion("readcheck_state not in", values, "readcheckState");
		return this;
	}

	/**
	 * readcheck_msg, keyed readcheckMsg, has the same text-only operator set as readcheck_state,
	 * and its values pass through unchanged.
	 */
	public Criteria andReadcheckMsgIsNull() {
		addCriterion("readcheck_msg is null");
		return this;
	}

	public Criteria andReadcheckMsgIsNotNull() {
		addCriterion("readcheck_msg is not null");
		return this;
	}

	public Criteria andReadcheckMsgEqualTo(String value) {
		addCriterion("readcheck_msg =", value, "readcheckMsg");
		return this;
	}

	public Criteria andReadcheckMsgNotEqualTo(String value) {
		addCriterion("readcheck_msg <>", value, "readcheckMsg");
		return this;
	}

	public Criteria andReadcheckMsgLike(String value) {
		addCriterion("readcheck_msg like", value, "readcheckMsg");
		return this;
	}

	public Criteria andReadcheckMsgNotLike(String value) {
		addCriterion("readcheck_msg not like", value, "readcheckMsg");
		return this;
	}

	public Criteria andReadcheckMsgIn(List<String> values) {
		addCriterion("readcheck_msg in", values, "readcheckMsg");
		return this;
	}

	public Criteria andReadcheckMsgNotIn(List<String> values) {
		addCriterion("readcheck_msg not in", values, "readcheckMsg");
		return this;
	}
}
