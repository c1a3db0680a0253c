/*
 * Builds up row filters for queries on a table whose columns include client_id, uuid, mac_address,
 * the stpd and sshd ports and several version fields, one condition per call. Each method hands a
 * fixed SQL fragment (column name plus operator) to an addCriterion overload inherited from
 * MtimeExample, along with the comparison value or values and a property label. It then returns
 * this, so conditions are written as one chained expression, and every condition the chain adds is
 * held by the superclass, not here. Several Java method names differ from the column they filter,
 * so the string literal, not the method name, decides which column is tested. Two boolean-style
 * columns convert a Java Boolean into a stored text code before handing it on.
 */
package de.dorrora.sesam.restapi.mapper.example;

import java.util.List;

/**
 * Adds no fields of its own; the three addCriterion shapes used are a bare fragment for null
 * tests, a fragment with one value or list, and a fragment with two values for range tests, each
 * ending with a property label except the bare form.
 */
public class ClientsExample extends MtimeExample {

	/**
	 * The IS NULL fragment carries no value, because in SQL a comparison such as client_id = NULL
	 * is never true; a null test has to be written this way to find rows with no id.
	 */
	public ClientsExample andIdIsNull() {
		addCriterion("client_id is null");
		return this;
	}

	public ClientsExample andIdIsNotNull() {
		addCriterion("client_id is not null");
		return this;
	}

	/**
	 * The value travels separately from the fragment text, so the column name and operator stay
	 * fixed literals while the number is supplied per call; the label "clientId" is spelled
	 * differently from the column "client_id", and both must be kept in step if the column is
	 * renamed.
	 */
	public ClientsExample andIdEqualTo(Long value) {
		addCriterion("client_id =", value, "clientId");
		return this;
	}

	/**
	 * Under SQL three-valued logic, client_id <> 5 is unknown for a row whose client_id is NULL,
	 * so such rows are dropped as well; pair this with andIdIsNull if they must be kept.
	 */
	public ClientsExample andIdNotEqualTo(Long value) {
		addCriterion("client_id <>", value, "clientId");
		return this;
	}

	/**
	 * Strict comparison: andIdGreaterThan(100L) keeps 101 and above but not 100; use the OrEqualTo
	 * variant when the bound itself should match.
	 */
	public ClientsExample andIdGreaterThan(Long value) {
		addCriterion("client_id >", value, "clientId");
		return this;
	}

	public ClientsExample andIdGreaterThanOrEqualTo(Long value) {
		addCriterion("client_id >=", value, "clientId");
		return this;
	}

	public ClientsExample andIdLessThan(Long value) {
		addCriterion("client_id <", value, "clientId");
		return this;
	}

	public ClientsExample andIdLessThanOrEqualTo(Long value) {
		addCriterion("client_id <=", value, "clientId");
		return this;
	}

	/**
	 * The whole list is passed as one value for the IN fragment, so an id list such as [3, 7, 9]
	 * matches rows whose id is any of those three.
	 */
	public ClientsExample andIdIn(List<Long> values) {
		addCriterion("client_id in", values, "clientId");
		return this;
	}

	/**
	 * With NOT IN, a NULL inside the list makes the SQL test unknown for every row, so no rows
	 * pass; rows whose client_id is NULL never pass either.
	 */
	public ClientsExample andIdNotIn(List<Long> values) {
		addCriterion("client_id not in", values, "clientId");
		return this;
	}

	/**
	 * value1 is passed before value2, and SQL BETWEEN reads the first bound as the low end and is
	 * inclusive at both ends: andIdBetween(10L, 20L) matches ids 10 through 20, while
	 * andIdBetween(20L, 10L) matches nothing.
	 */
	public ClientsExample andIdBetween(Long value1, Long value2) {
		addCriterion("client_id between", value1, value2, "clientId");
		return this;
	}

	/**
	 * The negated range excludes both bounds too: andIdNotBetween(10L, 20L) keeps 9 and 21 but
	 * neither 10 nor 20, and also leaves out rows where client_id is NULL.
	 */
	public ClientsExample andIdNotBetween(Long value1, Long value2) {
		addCriterion("client_id not between", value1, value2, "clientId");
		return this;
	}

	/**
	 * Text columns get null tests, equality, LIKE patterns and list membership, but no range or
	 * ordering methods apart from one accessmode comparison further down.
	 */
	public ClientsExample andNameIsNull() {
		addCriterion("name is null");
		return this;
	}

	public ClientsExample andNameIsNotNull() {
		addCriterion("name is not null");
		return this;
	}

	public ClientsExample andNameEqualTo(String value) {
		addCriterion("name =", value, "name");
		return this;
	}

	public ClientsExample andNameNotEqualTo(String value) {
		addCriterion("name <>", value, "name");
		return this;
	}

	/**
	 * The pattern goes to the LIKE fragment as given, and no wildcard is added here, so the caller
	 * supplies them: "srv%" matches names starting with srv, while plain "srv" behaves like an
	 * exact match.
	 */
	public ClientsExample andNameLike(String name) {
		addCriterion("name like", name, "name");
		return this;
	}

	/**
	 * NOT LIKE keeps rows that fail the pattern, but like every negated test here it does not keep
	 * rows where the column is NULL.
	 */
	public ClientsExample andNameNotLike(String name) {
		addCriterion("name not like", name, "name");
		return this;
	}

	public ClientsExample andNameIn(List<String> values) {
		addCriterion("name in", values, "name");
		return this;
	}

	public ClientsExample andNameNotIn(List<String> values) {
		addCriterion("name not in", values, "name");
		return this;
	}

	/**
	 * uuid is handled as plain text, so an equality match depends on the caller using exactly the
	 * stored spelling, including letter case where the database collation is case sensitive.
	 */
	public ClientsExample andUuidIsNull() {
		addCriterion("uuid is null");
		return this;
	}

	public ClientsExample andUuidIsNotNull() {
		addCriterion("uuid is not null");
		return this;
	}

	public ClientsExample andUuidEqualTo(String value) {
		addCriterion("uuid =", value, "uuid");
		return this;
	}

	public ClientsExample andUuidNotEqualTo(String value) {
		addCriterion("uuid <>", value, "uuid");
		return this;
	}

	/**
	 * Useful for prefix searches on identifiers, for example a pattern ending in % to find all
	 * uuids sharing a known leading part.
	 */
	public ClientsExample andUuidLike(String uuid) {
		addCriterion("uuid like", uuid, "uuid");
		return this;
	}

	public ClientsExample andUuidNotLike(String uuid) {
		addCriterion("uuid not like", uuid, "uuid");
		return this;
	}

	public ClientsExample andUuidIn(List<String> values) {
		addCriterion("uuid in", values, "uuid");
		return this;
	}

	public ClientsExample andUuidNotIn(List<String> values) {
		addCriterion("uuid not in", values, "uuid");
		return this;
	}

	/**
	 * The LocationId methods test the column named "location" and use the label "location", not a
	 * name with an Id suffix; the fragment string is what selects the column.
	 */
	public ClientsExample andLocationIdIsNull() {
		addCriterion("location is null");
		return this;
	}

	public ClientsExample andLocationIdIsNotNull() {
		addCriterion("location is not null");
		return this;
	}

	/**
	 * Location values are Long, so ordering and range tests compare numerically, as for client_id.
	 */
	public ClientsExample andLocationIdEqualTo(Long value) {
		addCriterion("location =", value, "location");
		return this;
	}

	public ClientsExample andLocationIdNotEqualTo(Long value) {
		addCriterion("location <>", value, "location");
		return this;
	}

	public ClientsExample andLocationIdGreaterThan(Long value) {
		addCriterion("location >", value, "location");
		return this;
	}

	public ClientsExample andLocationIdGreaterThanOrEqualTo(Long value) {
		addCriterion("location >=", value, "location");
		return this;
	}

	public ClientsExample andLocationIdLessThan(Long value) {
		addCriterion("location <", value, "location");
		return this;
	}

	public ClientsExample andLocationIdLessThanOrEqualTo(Long value) {
		addCriterion("location <=", value, "location");
		return this;
	}

	public ClientsExample andLocationIdIn(List<Long> values) {
		addCriterion("location in", values, "location");
		return this;
	}

	public ClientsExample andLocationIdNotIn(List<Long> values) {
		addCriterion("location not in", values, "location");
		return this;
	}

	/**
	 * Same inclusive range rule as the id range: andLocationIdBetween(1L, 3L) matches locations 1,
	 * 2 and 3.
	 */
	public ClientsExample andLocationIdBetween(Long value1, Long value2) {
		addCriterion("location between", value1, value2, "location");
		return this;
	}

	public ClientsExample andLocationIdNotBetween(Long value1, Long value2) {
		addCriterion("location not between", value1, value2, "location");
		return this;
	}

	/**
	 * The OperSystemName methods filter the column "os" and pass "os" as the label; nothing in the
	 * method name shows this, so check the fragment when editing.
	 */
	public ClientsExample andOperSystemNameIsNull() {
		addCriterion("os is null");
		return this;
	}

	public ClientsExample andOperSystemNameIsNotNull() {
		addCriterion("os is not null");
		return this;
	}

	public ClientsExample andOperSystemNameEqualTo(String value) {
		addCriterion("os =", value, "os");
		return this;
	}

	public ClientsExample andOperSystemNameNotEqualTo(String value) {
		addCriterion("os <>", value, "os");
		return this;
	}

	/**
	 * An operating-system pattern such as "%linux%" must carry its own wildcards; the value is
	 * passed unchanged.
	 */
	public ClientsExample andOperSystemNameLike(String osName) {
		addCriterion("os like", osName, "os");
		return this;
	}

	public ClientsExample andOperSystemNameNotLike(String osName) {
		addCriterion("os not like", osName, "os");
		return this;
	}

	public ClientsExample andOperSystemNameIn(List<String> values) {
		addCriterion("os in", values, "os");
		return this;
	}

	public ClientsExample andOperSystemNameNotIn(List<String> values) {
		addCriterion("os not in", values, "os");
		return this;
	}

	/**
	 * net_prot is compared as text, with the label written as "netProt".
	 */
	public ClientsExample andNetProtIsNull() {
		addCriterion("net_prot is null");
		return this;
	}

	public ClientsExample andNetProtIsNotNull() {
		addCriterion("net_prot is not null");
		return this;
	}

	public ClientsExample andNetProtEqualTo(String value) {
		addCriterion("net_prot =", value, "netProt");
		return this;
	}

	public ClientsExample andNetProtNotEqualTo(String value) {
		addCriterion("net_prot <>", value, "netProt");
		return this;
	}

	public ClientsExample andNetProtLike(String netProt) {
		addCriterion("net_prot like", netProt, "netProt");
		return this;
	}

	public ClientsExample andNetProtNotLike(String netProt) {
		addCriterion("net_prot not like", netProt, "netProt");
		return this;
	}

	public ClientsExample andNetProtIn(List<String> value) {
		addCriterion("net_prot in", value, "netProt");
		return this;
	}

	public ClientsExample andNetProtNotIn(List<String> value) {
		addCriterion("net_prot not in", value, "netProt");
		return this;
	}

	/**
	 * MAC addresses are compared as stored text, so the separator and letter case in the value
	 * must match the stored form for an equality or IN test to hit.
	 */
	public ClientsExample andMacAddressIsNull() {
		addCriterion("mac_address is null");
		return this;
	}

	public ClientsExample andMacAddressIsNotNull() {
		addCriterion("mac_address is not null");
		return this;
	}

	public ClientsExample andMacAddressEqualTo(String value) {
		addCriterion("mac_address =", value, "macAddress");
		return this;
	}

	public ClientsExample andMacAddressNotEqualTo(String value) {
		addCriterion("mac_address <>", value, "macAddress");
		return this;
	}

	/**
	 * A LIKE pattern lets callers match a MAC address regardless of some of its parts, for
	 * instance a known prefix followed by %.
	 */
	public ClientsExample andMacAddressLike(String macAddress) {
		addCriterion("mac_address like", macAddress, "macAddress");
		return this;
	}

	public ClientsExample andMacAddressNotLike(String macAddress) {
		addCriterion("mac_address not like", macAddress, "macAddress");
		return this;
	}

	public ClientsExample andMacAddressIn(List<String> value) {
		addCriterion("mac_address in", value, "macAddress");
		return this;
	}

	public ClientsExample andMacAddressNotIn(List<String> value) {
		addCriterion("mac_address not in", value, "macAddress");
		return this;
	}

	/**
	 * accessmode is a text column; its label keeps the same all-lowercase spelling as the column.
	 */
	public ClientsExample andAccessmodeIsNull() {
		addCriterion("accessmode is null");
		return this;
	}

	public ClientsExample andAccessmodeIsNotNull() {
		addCriterion("accessmode is not null");
		return this;
	}

	public ClientsExample andAccessmodeEqualTo(String value) {
		addCriterion("accessmode =", value, "accessmode");
		return this;
	}

	public ClientsExample andAccessmodeNotEqualTo(String value) {
		addCriterion("accessmode <>", value, "accessmode");
		return this;
	}

	/**
	 * The one ordering test on a text column in this class; the database compares the strings
	 * character by character, so "10" <= "9" holds because '1' sorts before '9'.
	 */
	public ClientsExample andAccessmodeLessThanOrEqualTo(String value) {
		addCriterion("accessmode <=", value, "accessmode");
		return this;
	}

	public ClientsExample andAccessmodeLike(String accessmode) {
		addCriterion("accessmode like", accessmode, "accessmode");
		return this;
	}

	public ClientsExample andAccessmodeNotLike(String accessmode) {
		addCriterion("accessmode not like", accessmode, "accessmode");
		return this;
	}

	public ClientsExample andAccessmodeIn(List<String> value) {
		addCriterion("accessmode in", value, "accessmode");
		return this;
	}

	public ClientsExample andAccessmodeNotIn(List<String> value) {
		addCriterion("accessmode not in", value, "accessmode");
		return this;
	}

	/**
	 * access_state follows the common text pattern, with the label spelled "accessState".
	 */
	public ClientsExample andAccessStateIsNull() {
		addCriterion("access_state is null");
		return this;
	}

	public ClientsExample andAccessStateIsNotNull() {
		addCriterion("access_state is not null");
		return this;
	}

	public ClientsExample andAccessStateEqualTo(String value) {
		addCriterion("access_state =", value, "accessState");
		return this;
	}

	public ClientsExample andAccessStateNotEqualTo(String value) {
		addCriterion("access_state <>", value, "accessState");
		return this;
	}

	public ClientsExample andAccessStateLike(String accessState) {
		addCriterion("access_state like", accessState, "accessState");
		return this;
	}

	public ClientsExample andAccessStateNotLike(String accessState) {
		addCriterion("access_state not like", accessState, "accessState");
		return this;
	}

	public ClientsExample andAccessStateIn(List<String> value) {
		addCriterion("access_state in", value, "accessState");
		return this;
	}

	public ClientsExample andAccessStateNotIn(List<String> value) {
		addCriterion("access_state not in", value, "accessState");
		return this;
	}

	/**
	 * access_time values are taken as String, so every test here compares text; no range methods
	 * are offered, and an equality test needs the exact stored text form of the time.
	 */
	public ClientsExample andAccessTimeIsNull() {
		addCriterion("access_time is null");
		return this;
	}

	public ClientsExample andAccessTimeIsNotNull() {
		addCriterion("access_time is not null");
		return this;
	}

	public ClientsExample andAccessTimeEqualTo(String value) {
		addCriterion("access_time =", value, "accessTime");
		return this;
	}

	public ClientsExample andAccessTimeNotEqualTo(String value) {
		addCriterion("access_time <>", value, "accessTime");
		return this;
	}

	public ClientsExample andAccessTimeLike(String accessTime) {
		addCriterion("access_time like", accessTime, "accessTime");
		return this;
	}

	public ClientsExample andAccessTimeNotLike(String accessTime) {
		addCriterion("access_time not like", accessTime, "accessTime");
		return this;
	}

	public ClientsExample andAccessTimeIn(List<String> value) {
		addCriterion("access_time in", value, "accessTime");
		return this;
	}

	public ClientsExample andAccessTimeNotIn(List<String> value) {
		addCriterion("access_time not in", value, "accessTime");
		return this;
	}

	/**
	 * The Sepcomment methods filter the column "comment" with the label "comment"; the name in the
	 * method differs from both.
	 */
	public ClientsExample andSepcommentIsNull() {
		addCriterion("comment is null");
		return this;
	}

	public ClientsExample andSepcommentIsNotNull() {
		addCriterion("comment is not null");
		return this;
	}

	public ClientsExample andSepcommentEqualTo(String value) {
		addCriterion("comment =", value, "comment");
		return this;
	}

	public ClientsExample andSepcommentNotEqualTo(String value) {
		addCriterion("comment <>", value, "comment");
		return this;
	}

	public ClientsExample andSepcommentLike(String comment) {
		addCriterion("comment like", comment, "comment");
		return this;
	}

	public ClientsExample andSepcommentNotLike(String comment) {
		addCriterion("comment not like", comment, "comment");
		return this;
	}

	public ClientsExample andSepcommentIn(List<String> value) {
		addCriterion("comment in", value, "comment");
		return this;
	}

	public ClientsExample andSepcommentNotIn(List<String> value) {
		addCriterion("comment not in", value, "comment");
		return this;
	}

	/**
	 * The Usercomment methods filter user_comment, a separate column from the one behind the
	 * Sepcomment methods, with the label "userComment".
	 */
	public ClientsExample andUsercommentIsNull() {
		addCriterion("user_comment is null");
		return this;
	}

	public ClientsExample andUsercommentIsNotNull() {
		addCriterion("user_comment is not null");
		return this;
	}

	public ClientsExample andUsercommentEqualTo(String value) {
		addCriterion("user_comment =", value, "userComment");
		return this;
	}

	public ClientsExample andUsercommentNotEqualTo(String value) {
		addCriterion("user_comment <>", value, "userComment");
		return this;
	}

	public ClientsExample andUsercommentLike(String comment) {
		addCriterion("user_comment like", comment, "userComment");
		return this;
	}

	public ClientsExample andUsercommentNotLike(String comment) {
		addCriterion("user_comment not like", comment, "userComment");
		return this;
	}

	public ClientsExample andUsercommentIn(List<String> value) {
		addCriterion("user_comment in", value, "userComment");
		return this;
	}

	public ClientsExample andUsercommentNotIn(List<String> value) {
		addCriterion("user_comment not in", value, "userComment");
		return this;
	}

	/**
	 * permit gets null tests and equality only; there is no IN or LIKE variant for it.
	 */
	public ClientsExample andPermitIsNull() {
		addCriterion("permit is null");
		return this;
	}

	public ClientsExample andPermitIsNotNull() {
		addCriterion("permit is not null");
		return this;
	}

	/**
	 * The Boolean is turned into the stored code before it is passed on: true becomes "y" and
	 * anything else becomes "n". Because Boolean.TRUE.equals(null) is false,
	 * andPermitEqualTo(null) asks for permit = "n" rather than a null test; call andPermitIsNull
	 * to find rows with no value.
	 */
	public ClientsExample andPermitEqualTo(Boolean value) {
		addCriterion("permit =", Boolean.TRUE.equals(value) ? "y" : "n", "permit");
		return this;
	}

	/**
	 * Same conversion as the equality test: andPermitNotEqualTo(true) asks for permit <> "y",
	 * which keeps "n" rows but, under SQL NULL rules, not rows whose permit is NULL.
	 */
	public ClientsExample andPermitNotEqualTo(Boolean value) {
		addCriterion("permit <>", Boolean.TRUE.equals(value) ? "y" : "n", "permit");
		return this;
	}

	/**
	 * wol_flag is stored with a different code pair from permit, so the two conversions below must
	 * not be swapped.
	 */
	public ClientsExample andWolFlagIsNull() {
		addCriterion("wol_flag is null");
		return this;
	}

	public ClientsExample andWolFlagIsNotNull() {
		addCriterion("wol_flag is not null");
		return this;
	}

	/**
	 * true becomes "1" and false or null becomes "0": andWolFlagEqualTo(null) therefore matches
	 * rows holding "0", not rows with no flag.
	 */
	public ClientsExample andWolFlagEqualTo(Boolean value) {
		addCriterion("wol_flag =", Boolean.TRUE.equals(value) ? "1" : "0", "wolFlag");
		return this;
	}

	/**
	 * andWolFlagNotEqualTo(false) becomes wol_flag <> "0", which matches "1" rows but leaves out
	 * rows where wol_flag is NULL.
	 */
	public ClientsExample andWolFlagNotEqualTo(Boolean value) {
		addCriterion("wol_flag <>", Boolean.TRUE.equals(value) ? "1" : "0", "wolFlag");
		return this;
	}

	/**
	 * user_name follows the common text pattern with the label "userName".
	 */
	public ClientsExample andUserNameIsNull() {
		addCriterion("user_name is null");
		return this;
	}

	public ClientsExample andUserNameIsNotNull() {
		addCriterion("user_name is not null");
		return this;
	}

	public ClientsExample andUserNameEqualTo(String value) {
		addCriterion("user_name =", value, "userName");
		return this;
	}

	public ClientsExample andUserNameNotEqualTo(String value) {
		addCriterion("user_name <>", value, "userName");
		return this;
	}

	public ClientsExample andUserNameLike(String value) {
		addCriterion("user_name like", value, "userName");
		return this;
	}

	public ClientsExample andUserNameNotLike(String value) {
		addCriterion("user_name not like", value, "userName");
		return this;
	}

	public ClientsExample andUserNameIn(List<String> value) {
		addCriterion("user_name in", value, "userName");
		return this;
	}

	public ClientsExample andUserNameNotIn(List<String> value) {
		addCriterion("user_name not in", value, "userName");
		return this;
	}

	/**
	 * The password value is handed on exactly as given; nothing here transforms it, so a match
	 * needs the same form that the column holds.
	 */
	public ClientsExample andPasswordIsNull() {
		addCriterion("password is null");
		return this;
	}

	public ClientsExample andPasswordIsNotNull() {
		addCriterion("password is not null");
		return this;
	}

	public ClientsExample andPasswordEqualTo(String value) {
		addCriterion("password =", value, "password");
		return this;
	}

	public ClientsExample andPasswordNotEqualTo(String value) {
		addCriterion("password <>", value, "password");
		return this;
	}

	public ClientsExample andPasswordLike(String value) {
		addCriterion("password like", value, "password");
		return this;
	}

	public ClientsExample andPasswordNotLike(String value) {
		addCriterion("password not like", value, "password");
		return this;
	}

	public ClientsExample andPasswordIn(List<String> value) {
		addCriterion("password in", value, "password");
		return this;
	}

	public ClientsExample andPasswordNotIn(List<String> value) {
		addCriterion("password not in", value, "password");
		return this;
	}

	/**
	 * access_options is text, with the label "accessOptions".
	 */
	public ClientsExample andAccessOptionsIsNull() {
		addCriterion("access_options is null");
		return this;
	}

	public ClientsExample andAccessOptionsIsNotNull() {
		addCriterion("access_options is not null");
		return this;
	}

	public ClientsExample andAccessOptionsEqualTo(String value) {
		addCriterion("access_options =", value, "accessOptions");
		return this;
	}

	public ClientsExample andAccessOptionsNotEqualTo(String value) {
		addCriterion("access_options <>", value, "accessOptions");
		return this;
	}

	public ClientsExample andAccessOptionsLike(String value) {
		addCriterion("access_options like", value, "accessOptions");
		return this;
	}

	public ClientsExample andAccessOptionsNotLike(String value) {
		addCriterion("access_options not like", value, "accessOptions");
		return this;
	}

	public ClientsExample andAccessOptionsIn(List<String> value) {
		addCriterion("access_options in", value, "accessOptions");
		return this;
	}

	public ClientsExample andAccessOptionsNotIn(List<String> value) {
		addCriterion("access_options not in", value, "accessOptions");
		return this;
	}

	/**
	 * The port columns are Long-typed and offer the full numeric set, including ranges; stpd_port
	 * uses the label "stpdPort".
	 */
	public ClientsExample andStpdPortIsNull() {
		addCriterion("stpd_port is null");
		return this;
	}

	public ClientsExample andStpdPortIsNotNull() {
		addCriterion("stpd_port is not null");
		return this;
	}

	public ClientsExample andStpdPortEqualTo(Long value) {
		addCriterion("stpd_port =", value, "stpdPort");
		return this;
	}

	public ClientsExample andStpdPortNotEqualTo(Long value) {
		addCriterion("stpd_port <>", value, "stpdPort");
		return this;
	}

	public ClientsExample andStpdPortGreaterThan(Long value) {
		addCriterion("stpd_port >", value, "stpdPort");
		return this;
	}

	public ClientsExample andStpdPortGreaterThanOrEqualTo(Long value) {
		addCriterion("stpd_port >=", value, "stpdPort");
		return this;
	}

	public ClientsExample andStpdPortLessThan(Long value) {
		addCriterion("stpd_port <", value, "stpdPort");
		return this;
	}

	public ClientsExample andStpdPortLessThanOrEqualTo(Long value) {
		addCriterion("stpd_port <=", value, "stpdPort");
		return this;
	}

	public ClientsExample andStpdPortIn(List<Long> values) {
		addCriterion("stpd_port in", values, "stpdPort");
		return this;
	}

	public ClientsExample andStpdPortNotIn(List<Long> values) {
		addCriterion("stpd_port not in", values, "stpdPort");
		return this;
	}

	/**
	 * Inclusive numeric range: andStpdPortBetween(1024L, 2048L) keeps ports 1024 and 2048 as well
	 * as every port between them.
	 */
	public ClientsExample andStpdPortBetween(Long value1, Long value2) {
		addCriterion("stpd_port between", value1, value2, "stpdPort");
		return this;
	}

	public ClientsExample andStpdPortNotBetween(Long value1, Long value2) {
		addCriterion("stpd_port not between", value1, value2, "stpdPort");
		return this;
	}

	/**
	 * stpd_options is text, with the label "stpdOptions".
	 */
	public ClientsExample andStpdOptionsIsNull() {
		addCriterion("stpd_options is null");
		return this;
	}

	public ClientsExample andStpdOptionsIsNotNull() {
		addCriterion("stpd_options is not null");
		return this;
	}

	public ClientsExample andStpdOptionsEqualTo(String value) {
		addCriterion("stpd_options =", value, "stpdOptions");
		return this;
	}

	public ClientsExample andStpdOptionsNotEqualTo(String value) {
		addCriterion("stpd_options <>", value, "stpdOptions");
		return this;
	}

	public ClientsExample andStpdOptionsLike(String value) {
		addCriterion("stpd_options like", value, "stpdOptions");
		return this;
	}

	public ClientsExample andStpdOptionsNotLike(String value) {
		addCriterion("stpd_options not like", value, "stpdOptions");
		return this;
	}

	public ClientsExample andStpdOptionsIn(List<String> value) {
		addCriterion("stpd_options in", value, "stpdOptions");
		return this;
	}

	public ClientsExample andStpdOptionsNotIn(List<String> value) {
		addCriterion("stpd_options not in", value, "stpdOptions");
		return this;
	}

	/**
	 * stpd_http_port repeats the numeric port pattern with the label "stpdHttpPort".
	 */
	public ClientsExample andStpdHttpPortIsNull() {
		addCriterion("stpd_http_port is null");
		return this;
	}

	public ClientsExample andStpdHttpPortIsNotNull() {
		addCriterion("stpd_http_port is not null");
		return this;
	}

	public ClientsExample andStpdHttpPortEqualTo(Long value) {
		addCriterion("stpd_http_port =", value, "stpdHttpPort");
		return this;
	}

	public ClientsExample andStpdHttpPortNotEqualTo(Long value) {
		addCriterion("stpd_http_port <>", value, "stpdHttpPort");
		return this;
	}

	public ClientsExample andStpdHttpPortGreaterThan(Long value) {
		addCriterion("stpd_http_port >", value, "stpdHttpPort");
		return this;
	}

	public ClientsExample andStpdHttpPortGreaterThanOrEqualTo(Long value) {
		addCriterion("stpd_http_port >=", value, "stpdHttpPort");
		return this;
	}

	public ClientsExample andStpdHttpPortLessThan(Long value) {
		addCriterion("stpd_http_port <", value, "stpdHttpPort");
		return this;
	}

	public ClientsExample andStpdHttpPortLessThanOrEqualTo(Long value) {
		addCriterion("stpd_http_port <=", value, "stpdHttpPort");
		return this;
	}

	public ClientsExample andStpdHttpPortIn(List<Long> values) {
		addCriterion("stpd_http_port in", values, "stpdHttpPort");
		return this;
	}

	public ClientsExample andStpdHttpPortNotIn(List<Long> values) {
		addCriterion("stpd_http_port not in", values, "stpdHttpPort");
		return this;
	}

	/**
	 * Both ends are included; passing the higher port first gives a range that matches no rows.
	 */
	public ClientsExample andStpdHttpPortBetween(Long value1, Long value2) {
		addCriterion("stpd_http_port between", value1, value2, "stpdHttpPort");
		return this;
	}

	public ClientsExample andStpdHttpPortNotBetween(Long value1, Long value2) {
		addCriterion("stpd_http_port not between", value1, value2, "stpdHttpPort");
		return this;
	}

	/**
	 * stpd_http_options is text, with the label "stpdHttpOptions".
	 */
	public ClientsExample andStpdHttpOptionsIsNull() {
		addCriterion("stpd_http_options is null");
		return this;
	}

	public ClientsExample andStpdHttpOptionsIsNotNull() {
		addCriterion("stpd_http_options is not null");
		return this;
	}

	public ClientsExample andStpdHttpOptionsEqualTo(String value) {
		addCriterion("stpd_http_options =", value, "stpdHttpOptions");
		return this;
	}

	public ClientsExample andStpdHttpOptionsNotEqualTo(String value) {
		addCriterion("stpd_http_options <>", value, "stpdHttpOptions");
		return this;
	}

	public ClientsExample andStpdHttpOptionsLike(String value) {
		addCriterion("stpd_http_options like", value, "stpdHttpOptions");
		return this;
	}

	public ClientsExample andStpdHttpOptionsNotLike(String value) {
		addCriterion("stpd_http_options not like", value, "stpdHttpOptions");
		return this;
	}

	public ClientsExample andStpdHttpOptionsIn(List<String> value) {
		addCriterion("stpd_http_options in", value, "stpdHttpOptions");
		return this;
	}

	public ClientsExample andStpdHttpOptionsNotIn(List<String> value) {
		addCriterion("stpd_http_options not in", value, "stpdHttpOptions");
		return this;
	}

	/**
	 * stpd_https_port repeats the numeric port pattern with the label "stpdHttpsPort".
	 */
	public ClientsExample andStpdHttpsPortIsNull() {
		addCriterion("stpd_https_port is null");
		return this;
	}

	public ClientsExample andStpdHttpsPortIsNotNull() {
		addCriterion("stpd_https_port is not null");
		return this;
	}

	public ClientsExample andStpdHttpsPortEqualTo(Long value) {
		addCriterion("stpd_https_port =", value, "stpdHttpsPort");
		return this;
	}

	public ClientsExample andStpdHttpsPortNotEqualTo(Long value) {
		addCriterion("stpd_https_port <>", value, "stpdHttpsPort");
		return this;
	}

	public ClientsExample andStpdHttpsPortGreaterThan(Long value) {
		addCriterion("stpd_https_port >", value, "stpdHttpsPort");
		return this;
	}

	public ClientsExample andStpdHttpsPortGreaterThanOrEqualTo(Long value) {
		addCriterion("stpd_https_port >=", value, "stpdHttpsPort");
		return this;
	}

	public ClientsExample andStpdHttpsPortLessThan(Long value) {
		addCriterion("stpd_https_port <", value, "stpdHttpsPort");
		return this;
	}

	public ClientsExample andStpdHttpsPortLessThanOrEqualTo(Long value) {
		addCriterion("stpd_https_port <=", value, "stpdHttpsPort");
		return this;
	}

	public ClientsExample andStpdHttpsPortIn(List<Long> values) {
		addCriterion("stpd_https_port in", values, "stpdHttpsPort");
		return this;
	}

	public ClientsExample andStpdHttpsPortNotIn(List<Long> values) {
		addCriterion("stpd_https_port not in", values, "stpdHttpsPort");
		return this;
	}

	public ClientsExample andStpdHttpsPortBetween(Long value1, Long value2) {
		addCriterion("stpd_https_port between", value1, value2, "stpdHttpsPort");
		return this;
	}

	public ClientsExample andStpdHttpsPortNotBetween(Long value1, Long value2) {
		addCriterion("stpd_https_port not between", value1, value2, "stpdHttpsPort");
		return this;
	}

	/**
	 * stpd_https_options is text, with the label "stpdHttpsOptions".
	 */
	public ClientsExample andStpdHttpsOptionsIsNull() {
		addCriterion("stpd_https_options is null");
		return this;
	}

	public ClientsExample andStpdHttpsOptionsIsNotNull() {
		addCriterion("stpd_https_options is not null");
		return this;
	}

	public ClientsExample andStpdHttpsOptionsEqualTo(String value) {
		addCriterion("stpd_https_options =", value, "stpdHttpsOptions");
		return this;
	}

	public ClientsExample andStpdHttpsOptionsNotEqualTo(String value) {
		addCriterion("stpd_https_options <>", value, "stpdHttpsOptions");
		return this;
	}

	public ClientsExample andStpdHttpsOptionsLike(String value) {
		addCriterion("stpd_https_options like", value, "stpdHttpsOptions");
		return this;
	}

	public ClientsExample andStpdHttpsOptionsNotLike(String value) {
		addCriterion("stpd_https_options not like", value, "stpdHttpsOptions");
		return this;
	}

	public ClientsExample andStpdHttpsOptionsIn(List<String> value) {
		addCriterion("stpd_https_options in", value, "stpdHttpsOptions");
		return this;
	}

	public ClientsExample andStpdHttpsOptionsNotIn(List<String> value) {
		addCriterion("stpd_https_options not in", value, "stpdHttpsOptions");
		return this;
	}

	/**
	 * sshd_port repeats the numeric port pattern with the label "sshdPort".
	 */
	public ClientsExample andSshdPortIsNull() {
		addCriterion("sshd_port is null");
		return this;
	}

	public ClientsExample andSshdPortIsNotNull() {
		addCriterion("sshd_port is not null");
		return this;
	}

	public ClientsExample andSshdPortEqualTo(Long value) {
		addCriterion("sshd_port =", value, "sshdPort");
		return this;
	}

	public ClientsExample andSshdPortNotEqualTo(Long value) {
		addCriterion("sshd_port <>", value, "sshdPort");
		return this;
	}

	public ClientsExample andSshdPortGreaterThan(Long value) {
		addCriterion("sshd_port >", value, "sshdPort");
		return this;
	}

	public ClientsExample andSshdPortGreaterThanOrEqualTo(Long value) {
		addCriterion("sshd_port >=", value, "sshdPort");
		return this;
	}

	public ClientsExample andSshdPortLessThan(Long value) {
		addCriterion("sshd_port <", value, "sshdPort");
		return this;
	}

	public ClientsExample andSshdPortLessThanOrEqualTo(Long value) {
		addCriterion("sshd_port <=", value, "sshdPort");
		return this;
	}

	public ClientsExample andSshdPortIn(List<Long> values) {
		addCriterion("sshd_port in", values, "sshdPort");
		return this;
	}

	public ClientsExample andSshdPortNotIn(List<Long> values) {
		addCriterion("sshd_port not in", values, "sshdPort");
		return this;
	}

	/**
	 * Inclusive range again: andSshdPortBetween(22L, 22L) matches exactly port 22.
	 */
	public ClientsExample andSshdPortBetween(Long value1, Long value2) {
		addCriterion("sshd_port between", value1, value2, "sshdPort");
		return this;
	}

	public ClientsExample andSshdPortNotBetween(Long value1, Long value2) {
		addCriterion("sshd_port not between", value1, value2, "sshdPort");
		return this;
	}

	/**
	 * sshd_options is text, with the label "sshdOptions".
	 */
	public ClientsExample andSshdOptionsIsNull() {
		addCriterion("sshd_options is null");
		return this;
	}

	public ClientsExample andSshdOptionsIsNotNull() {
		addCriterion("sshd_options is not null");
		return this;
	}

	public ClientsExample andSshdOptionsEqualTo(String value) {
		addCriterion("sshd_options =", value, "sshdOptions");
		return this;
	}

	public ClientsExample andSshdOptionsNotEqualTo(String value) {
		addCriterion("sshd_options <>", value, "sshdOptions");
		return this;
	}

	public ClientsExample andSshdOptionsLike(String value) {
		addCriterion("sshd_options like", value, "sshdOptions");
		return this;
	}

	public ClientsExample andSshdOptionsNotLike(String value) {
		addCriterion("sshd_options not like", value, "sshdOptions");
		return this;
	}

	public ClientsExample andSshdOptionsIn(List<String> value) {
		addCriterion("sshd_options in", value, "sshdOptions");
		return this;
	}

	public ClientsExample andSshdOptionsNotIn(List<String> value) {
		addCriterion("sshd_options not in", value, "sshdOptions");
		return this;
	}

	/**
	 * The version columns here are text, so only equality, patterns and lists apply; a pattern
	 * such as "4.%" finds every value starting with 4 and a dot.
	 */
	public ClientsExample andSbcVersionIsNull() {
		addCriterion("sbc_version is null");
		return this;
	}

	public ClientsExample andSbcVersionIsNotNull() {
		addCriterion("sbc_version is not null");
		return this;
	}

	public ClientsExample andSbcVersionEqualTo(String value) {
		addCriterion("sbc_version =", value, "sbcVersion");
		return this;
	}

	public ClientsExample andSbcVersionNotEqualTo(String value) {
		addCriterion("sbc_version <>", value, "sbcVersion");
		return this;
	}

	public ClientsExample andSbcVersionLike(String sbcVersion) {
		addCriterion("sbc_version like", sbcVersion, "sbcVersion");
		return this;
	}

	public ClientsExample andSbcVersionNotLike(String sbcVersion) {
		addCriterion("sbc_version not like", sbcVersion, "sbcVersion");
		return this;
	}

	public ClientsExample andSbcVersionIn(List<String> value) {
		addCriterion("sbc_version in", value, "sbcVersion");
		return this;
	}

	public ClientsExample andSbcVersionNotIn(List<String> value) {
		addCriterion("sbc_version not in", value, "sbcVersion");
		return this;
	}

	/**
	 * sesam_version is text, with the label "sesamVersion"; its numeric counterpart is
	 * version_number below.
	 */
	public ClientsExample andSesamVersionIsNull() {
		addCriterion("sesam_version is null");
		return this;
	}

	public ClientsExample andSesamVersionIsNotNull() {
		addCriterion("sesam_version is not null");
		return this;
	}

	public ClientsExample andSesamVersionEqualTo(String value) {
		addCriterion("sesam_version =", value, "sesamVersion");
		return this;
	}

	public ClientsExample andSesamVersionNotEqualTo(String value) {
		addCriterion("sesam_version <>", value, "sesamVersion");
		return this;
	}

	public ClientsExample andSesamVersionLike(String sesamVersion) {
		addCriterion("sesam_version like", sesamVersion, "sesamVersion");
		return this;
	}

	public ClientsExample andSesamVersionNotLike(String sesamVersion) {
		addCriterion("sesam_version not like", sesamVersion, "sesamVersion");
		return this;
	}

	public ClientsExample andSesamVersionIn(List<String> value) {
		addCriterion("sesam_version in", value, "sesamVersion");
		return this;
	}

	public ClientsExample andSesamVersionNotIn(List<String> value) {
		addCriterion("sesam_version not in", value, "sesamVersion");
		return this;
	}

	/**
	 * available_version is text, with the label "availableVersion".
	 */
	public ClientsExample andAvailableVersionIsNull() {
		addCriterion("available_version is null");
		return this;
	}

	public ClientsExample andAvailableVersionIsNotNull() {
		addCriterion("available_version is not null");
		return this;
	}

	public ClientsExample andAvailableVersionEqualTo(String value) {
		addCriterion("available_version =", value, "availableVersion");
		return this;
	}

	public ClientsExample andAvailableVersionNotEqualTo(String value) {
		addCriterion("available_version <>", value, "availableVersion");
		return this;
	}

	public ClientsExample andAvailableVersionLike(String version) {
		addCriterion("available_version like", version, "availableVersion");
		return this;
	}

	public ClientsExample andAvailableVersionNotLike(String version) {
		addCriterion("available_version not like", version, "availableVersion");
		return this;
	}

	public ClientsExample andAvailableVersionIn(List<String> value) {
		addCriterion("available_version in", value, "availableVersion");
		return this;
	}

	public ClientsExample andAvailableVersionNotIn(List<String> value) {
		addCriterion("available_version not in", value, "availableVersion");
		return this;
	}

	/**
	 * version_number is Long-typed, so it supports ordered and range tests that the text version
	 * columns lack; numerically 10 > 9, whereas as text "10" sorts before "9".
	 */
	public ClientsExample andVersionNumberIsNull() {
		addCriterion("version_number is null");
		return this;
	}

	public ClientsExample andVersionNumberIsNotNull() {
		addCriterion("version_number is not null");
		return this;
	}

	public ClientsExample andVersionNumberEqualTo(Long value) {
		addCriterion("version_number =", value, "versionNumber");
		return this;
	}

	public ClientsExample andVersionNumberNotEqualTo(Long value) {
		addCriterion("version_number <>", value, "versionNumber");
		return this;
	}

	public ClientsExample andVersionNumberGreaterThan(Long value) {
		addCriterion("version_number >", value, "versionNumber");
		return this;
	}

	public ClientsExample andVersionNumberGreaterThanOrEqualTo(Long value) {
		addCriterion("version_number >=", value, "versionNumber");
		return this;
	}

	public ClientsExample andVersionNumberLessThan(Long value) {
		addCriterion("version_number <", value, "versionNumber");
		return this;
	}

	public ClientsExample andVersionNumberLessThanOrEqualTo(Long value) {
		addCriterion("version_number <=", value, "versionNumber");
		return this;
	}

	public ClientsExample andVersionNumberIn(List<Long> values) {
		addCriterion("version_number in", values, "versionNumber");
		return this;
	}

	public ClientsExample andVersionNumberNotIn(List<Long> values) {
		addCriterion("version_number not in", values, "versionNumber");
		return this;
	}

	/**
	 * andVersionNumberBetween(100L, 200L) keeps both 100 and 200; NOT BETWEEN on the same bounds
	 * keeps neither of them.
	 */
	public ClientsExample andVersionNumberBetween(Long value1, Long value2) {
		addCriterion("version_number between", value1, value2, "versionNumber");
		return this;
	}

	public ClientsExample andVersionNumberNotBetween(Long value1, Long value2) {
		addCriterion("version_number not between", value1, value2, "versionNumber");
		return this;
	}

	/**
	 * available_number is the Long-typed counterpart of available_version, with the label
	 * "availableNumber".
	 */
	public ClientsExample andAvailableNumberIsNull() {
		addCriterion("available_number is null");
		return this;
	}

	public ClientsExample andAvailableNumberIsNotNull() {
		addCriterion("available_number is not null");
		return this;
	}

	public ClientsExample andAvailableNumberEqualTo(Long value) {
		addCriterion("available_number =", value, "availableNumber");
		return this;
	}

	public ClientsExample andAvailableNumberNotEqualTo(Long value) {
		addCriterion("available_number <>", value, "availableNumber");
		return this;
	}

	public ClientsExample andAvailableNumberGreaterThan(Long value) {
		addCriterion("available_number >", value, "availableNumber");
		return this;
	}

	public ClientsExample andAvailableNumberGreaterThanOrEqualTo(Long value) {
		addCriterion("available_number >=", value, "availableNumber");
		return this;
	}

	public ClientsExample andAvailableNumberLessThan(Long value) {
		addCriterion("available_number <", value, "availableNumber");
		return this;
	}

	public ClientsExample andAvailableNumberLessThanOrEqualTo(Long value) {
		addCriterion("available_number <=", value, "availableNumber");
		return this;
	}

	public ClientsExample andAvailableNumberIn(List<Long> values) {
		addCriterion("available_number in", values, "availableNumber");
		return this;
	}

	public ClientsExample andAvailableNumberNotIn(List<Long> values) {
		addCriterion("available_number not in", values, "availableNumber");
		return this;
	}

	/**
	 * Inclusive on both ends, with value1 as the lower bound.
	 */
	public ClientsExample andAvailableNumberBetween(Long value1, Long value2) {
		addCriterion("available_number between", value1, value2, "availableNumber");
		return this;
	}

	public ClientsExample andAvailableNumberNotBetween(Long value1, Long value2) {
		addCriterion("available_number not between", value1, value2, "availableNumber");
		return this;
	}

	/**
	 * module_versions is compared as one text value, so a single module can only be found through
	 * a LIKE pattern such as "%name%", not through equality.
	 */
	public ClientsExample andModuleVersionsIsNull() {
		addCriterion("module_versions is null");
		return this;
	}

	public ClientsExample andModuleVersionsIsNotNull() {
		addCriterion("module_versions is not null");
		return this;
	}

	public ClientsExample andModuleVersionsEqualTo(String value) {
		addCriterion("module_versions =", value, "moduleVersions");
		return this;
	}

	public ClientsExample andModuleVersionsNotEqualTo(String value) {
		addCriterion("module_versions <>", value, "moduleVersions");
		return this;
	}

	public ClientsExample andModuleVersionsLike(String moduleVersions) {
		addCriterion("module_versions like", moduleVersions, "moduleVersions");
		return this;
	}

	public ClientsExample andModuleVersionsNotLike(String moduleVersions) {
		addCriterion("module_versions not like", moduleVersions, "moduleVersions");
		return this;
	}

	public ClientsExample andModuleVersionsIn(List<String> value) {
		addCriterion("module_versions in", value, "moduleVersions");
		return this;
	}

	public ClientsExample andModuleVersionsNotIn(List<String> value) {
		addCriterion("module_versions not in", value, "moduleVersions");
		return this;
	}

	/**
	 * hw_platform is text, with the label "hwPlatform".
	 */
	public ClientsExample andHwPlatformIsNull() {
		addCriterion("hw_platform is null");
		return this;
	}

	public ClientsExample andHwPlatformIsNotNull() {
		addCriterion("hw_platform is not null");
		return this;
	}

	public ClientsExample andHwPlatformEqualTo(String value) {
		addCriterion("hw_platform =", value, "hwPlatform");
		return this;
	}

	public ClientsExample andHwPlatformNotEqualTo(String value) {
		addCriterion("hw_platform <>", value, "hwPlatform");
		return this;
	}

	public ClientsExample andHwPlatformLike(String hwPlaform) {
		addCriterion("hw_platform like", hwPlaform, "hwPlatform");
		return this;
	}

	public ClientsExample andHwPlatformNotLike(String hwPlaform) {
		addCriterion("hw_platform not like", hwPlaform, "hwPlatform");
		return this;
	}

	public ClientsExample andHwPlatformIn(List<String> value) {
		addCriterion("hw_platform in", value, "hwPlatform");
		return this;
	}

	public ClientsExample andHwPlatformNotIn(List<String> value) {
		addCriterion("hw_platform not in", value, "hwPlatform");
		return this;
	}

	/**
	 * The GenPack methods filter the column "package" with the label "genPack"; the method name
	 * shares neither spelling.
	 */
	public ClientsExample andGenPackIsNull() {
		addCriterion("package is null");
		return this;
	}

	public ClientsExample andGenPackIsNotNull() {
		addCriterion("package is not null");
		return this;
	}

	public ClientsExample andGenPackEqualTo(String value) {
		addCriterion("package =", value, "genPack");
		return this;
	}

	public ClientsExample andGenPackNotEqualTo(String value) {
		addCriterion("package <>", value, "genPack");
		return this;
	}

	public ClientsExample andGenPackLike(String genPack) {
		addCriterion("package like", genPack, "genPack");
		return this;
	}

	public ClientsExample andGenPackNotLike(String genPack) {
		addCriterion("package not like", genPack, "genPack");
		return this;
	}

	public ClientsExample andGenPackIn(List<String> value) {
		addCriterion("package in", value, "genPack");
		return this;
	}

	public ClientsExample andGenPackNotIn(List<String> value) {
		addCriterion("package not in", value, "genPack");
		return this;
	}

	/**
	 * cores is Long-typed and gets the full numeric set.
	 */
	public ClientsExample andCoresIsNull() {
		addCriterion("cores is null");
		return this;
	}

	public ClientsExample andCoresIsNotNull() {
		addCriterion("cores is not null");
		return this;
	}

	public ClientsExample andCoresEqualTo(Long value) {
		addCriterion("cores =", value, "cores");
		return this;
	}

	public ClientsExample andCoresNotEqualTo(Long value) {
		addCriterion("cores <>", value, "cores");
		return this;
	}

	/**
	 * andCoresGreaterThan(4L) keeps 5 and above; use the OrEqualTo variant to include 4.
	 */
	public ClientsExample andCoresGreaterThan(Long value) {
		addCriterion("cores >", value, "cores");
		return this;
	}

	public ClientsExample andCoresGreaterThanOrEqualTo(Long value) {
		addCriterion("cores >=", value, "cores");
		return this;
	}

	public ClientsExample andCoresLessThan(Long value) {
		addCriterion("cores <", value, "cores");
		return this;
	}

	public ClientsExample andCoresLessThanOrEqualTo(Long value) {
		addCriterion("cores <=", value, "cores");
		return this;
	}

	public ClientsExample andCoresIn(List<Long> values) {
		addCriterion("cores in", values, "cores");
		return this;
	}

	public ClientsExample andCoresNotIn(List<Long> values) {
		addCriterion("cores not in", values, "cores");
		return this;
	}

	/**
	 * andCoresBetween(2L, 8L) matches 2 through 8 inclusive.
	 */
	public ClientsExample andCoresBetween(Long value1, Long value2) {
		addCriterion("cores between", value1, value2, "cores");
		return this;
	}

	public ClientsExample andCoresNotBetween(Long value1, Long value2) {
		addCriterion("cores not between", value1, value2, "cores");
		return this;
	}

	/**
	 * The DataMoverName methods filter the column "data_mover" with the label "dataMover".
	 */
	public ClientsExample andDataMoverNameIsNull() {
		addCriterion("data_mover is null");
		return this;
	}

	public ClientsExample andDataMoverNameIsNotNull() {
		addCriterion("data_mover is not null");
		return this;
	}

	public ClientsExample andDataMoverNameEqualTo(String value) {
		addCriterion("data_mover =", value, "dataMover");
		return this;
	}

	public ClientsExample andDataMoverNameNotEqualTo(String value) {
		addCriterion("data_mover <>", value, "dataMover");
		return this;
	}

	public ClientsExample andDataMoverNameLike(String dataMoverName) {
		addCriterion("data_mover like", dataMoverName, "dataMover");
		return this;
	}

	public ClientsExample andDataMoverNameNotLike(String dataMoverName) {
		addCriterion("data_mover not like", dataMoverName, "dataMover");
		return this;
	}

	public ClientsExample andDataMoverNameIn(List<String> value) {
		addCriterion("data_mover in", value, "dataMover");
		return this;
	}

	public ClientsExample andDataMoverNameNotIn(List<String> value) {
		addCriterion("data_mover not in", value, "dataMover");
		return this;
	}

	/**
	 * vm_host is text, with the label "vmHost".
	 */
	public ClientsExample andVmHostIsNull() {
		addCriterion("vm_host is null");
		return this;
	}

	public ClientsExample andVmHostIsNotNull() {
		addCriterion("vm_host is not null");
		return this;
	}

	public ClientsExample andVmHostEqualTo(String value) {
		addCriterion("vm_host =", value, "vmHost");
		return this;
	}

	public ClientsExample andVmHostNotEqualTo(String value) {
		addCriterion("vm_host <>", value, "vmHost");
		return this;
	}

	public ClientsExample andVmHostLike(String vmHost) {
		addCriterion("vm_host like", vmHost, "vmHost");
		return this;
	}

	public ClientsExample andVmHostNotLike(String vmHost) {
		addCriterion("vm_host not like", vmHost, "vmHost");
		return this;
	}

	public ClientsExample andVmHostIn(List<String> value) {
		addCriterion("vm_host in", value, "vmHost");
		return this;
	}

	public ClientsExample andVmHostNotIn(List<String> value) {
		addCriterion("vm_host not in", value, "vmHost");
		return this;
	}

	/**
	 * vm_name is text, with the label "vmName".
	 */
	public ClientsExample andVmNameIsNull() {
		addCriterion("vm_name is null");
		return this;
	}

	public ClientsExample andVmNameIsNotNull() {
		addCriterion("vm_name is not null");
		return this;
	}

	public ClientsExample andVmNameEqualTo(String value) {
		addCriterion("vm_name =", value, "vmName");
		return this;
	}

	public ClientsExample andVmNameNotEqualTo(String value) {
		addCriterion("vm_name <>", value, "vmName");
		return this;
	}

	public ClientsExample andVmNameLike(String vmName) {
		addCriterion("vm_name like", vmName, "vmName");
		return this;
	}

	public ClientsExample andVmNameNotLike(String vmName) {
		addCriterion("vm_name not like", vmName, "vmName");
		return this;
	}

	public ClientsExample andVmNameIn(List<String> value) {
		addCriterion("vm_name in", value, "vmName");
		return this;
	}

	public ClientsExample andVmNameNotIn(List<String> value) {
		addCriterion("vm_name not in", value, "vmName");
		return this;
	}

	/**
	 * vm_server_type is text, with the label "vmServerType".
	 */
	public ClientsExample andVmServerTypeIsNull() {
		addCriterion("vm_server_type is null");
		return this;
	}

	public ClientsExample andVmServerTypeIsNotNull() {
		addCriterion("vm_server_type is not null");
		return this;
	}

	public ClientsExample andVmServerTypeEqualTo(String value) {
		addCriterion("vm_server_type =", value, "vmServerType");
		return this;
	}

	public ClientsExample andVmServerTypeNotEqualTo(String value) {
		addCriterion("vm_server_type <>", value, "vmServerType");
		return this;
	}

	public ClientsExample andVmServerTypeLike(String vmServerType) {
		addCriterion("vm_server_type like", vmServerType, "vmServerType");
		return this;
	}

	public ClientsExample andVmServerTypeNotLike(String vmServerType) {
		addCriterion("vm_server_type not like", vmServerType, "vmServerType");
		return this;
	}

	public ClientsExample andVmServerTypeIn(List<String> value) {
		addCriterion("vm_server_type in", value, "vmServerType");
		return this;
	}

	public ClientsExample andVmServerTypeNotIn(List<String> value) {
		addCriterion("vm_server_type not in", value, "vmServerType");
		return this;
	}

	/**
	 * license_level is text, so even though it reads like a level, no ordering tests are offered
	 * for it.
	 */
	public ClientsExample andLicenseLevelIsNull() {
		addCriterion("license_level is null");
		return this;
	}

	public ClientsExample andLicenseLevelIsNotNull() {
		addCriterion("license_level is not null");
		return this;
	}

	public ClientsExample andLicenseLevelEqualTo(String value) {
		addCriterion("license_level =", value, "licenseLevel");
		return this;
	}

	public ClientsExample andLicenseLevelNotEqualTo(String value) {
		addCriterion("license_level <>", value, "licenseLevel");
		return this;
	}

	public ClientsExample andLicenseLevelLike(String licenseLevel) {
		addCriterion("license_level like", licenseLevel, "licenseLevel");
		return this;
	}

	public ClientsExample andLicenseLevelNotLike(String licenseLevel) {
		addCriterion("license_level not like", licenseLevel, "licenseLevel");
		return this;
	}

	public ClientsExample andLicenseLevelIn(List<String> value) {
		addCriterion("license_level in", value, "licenseLevel");
		return this;
	}

	public ClientsExample andLicenseLevelNotIn(List<String> value) {
		addCriterion("license_level not in", value, "licenseLevel");
		return this;
	}

	/**
	 * sesam_passwd follows the text pattern with the label "sesamPasswd"; the value is passed on
	 * without change.
	 */
	public ClientsExample andSesamPasswdIsNull() {
		addCriterion("sesam_passwd is null");
		return this;
	}

	public ClientsExample andSesamPasswdIsNotNull() {
		addCriterion("sesam_passwd is not null");
		return this;
	}

	public ClientsExample andSesamPasswdEqualTo(String value) {
		addCriterion("sesam_passwd =", value, "sesamPasswd");
		return this;
	}

	public ClientsExample andSesamPasswdNotEqualTo(String value) {
		addCriterion("sesam_passwd <>", value, "sesamPasswd");
		return this;
	}

	public ClientsExample andSesamPasswdLike(String sesamPasswd) {
		addCriterion("sesam_passwd like", sesamPasswd, "sesamPasswd");
		return this;
	}

	public ClientsExample andSesamPasswdNotLike(String sesamPasswd) {
		addCriterion("sesam_passwd not like", sesamPasswd, "sesamPasswd");
		return this;
	}

	public ClientsExample andSesamPasswdIn(List<String> value) {
		addCriterion("sesam_passwd in", value, "sesamPasswd");
		return this;
	}

	/**
	 * Like every negated test in this class, rows whose sesam_passwd is NULL are not returned, and
	 * a NULL in the list keeps every row out.
	 */
	public ClientsExample andSesamPasswdNotIn(List<String> value) {
		addCriterion("sesam_passwd not in", value, "sesamPasswd");
		return this;
	}
}
