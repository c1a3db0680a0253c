/*
 * Builds WHERE conditions over the accounts columns by appending SQL fragments to the inherited
 * Criteria state. For a valued test, each method passes addCriterion the column with its operator,
 * then the value or values, then the model property name. A null test passes the fragment alone.
 * Every method returns the same instance typed as Criteria, so conditions accumulate in call order
 * on one object, for use by the Example-typed mapper queries.
 */
package de.dorrora.sesam.restapi.mapper.example;

import de.dorrora.sesam.restapi.dao.example.criterion.Criteria;

import java.util.List;

/**
 * Declares no fields of its own; the conditions it adds are kept by the Criteria superclass, so
 * one instance gathers all conditions for a query.
 */
public class AccountsExample extends Criteria {
	/**
	 * A null test passes only the SQL fragment, because there is no value to bind and no property
	 * to name.
	 */
	public Criteria andNameIsNull() {
        addCriterion("account_name is null");
        return this;
    }

    public Criteria andNameIsNotNull() {
        addCriterion("account_name is not null");
        return this;
    }

    /**
     * The return type is Criteria, so a chained call reaches only methods Criteria declares. To
     * add a second field test, call it on the AccountsExample reference, e.g.
     * ex.andNameEqualTo("a"); ex.andCustomerEqualTo("b");.
     */
    public Criteria andNameEqualTo(String value) {
        addCriterion("account_name =", value, "accountName");
        return this;
    }

    /**
     * A row with a null account_name fails <> too, because SQL compares null as unknown. Add
     * andNameIsNull in a separate query to reach such rows.
     */
    public Criteria andNameNotEqualTo(String value) {
        addCriterion("account_name <>", value, "accountName");
        return this;
    }

    /**
     * No % is added in this method. If the value reaches SQL unchanged, "adm%" matches names
     * starting with adm, and "adm" alone matches only that exact name.
     */
    public Criteria andNameLike(String value) {
        addCriterion("account_name like", value, "accountName");
        return this;
    }

    public Criteria andNameNotLike(String value) {
        addCriterion("account_name not like", value, "accountName");
        return this;
    }

    /**
     * The whole list is passed as a single argument, so one call covers every element;
     * List.of("a", "b") tests account_name against both.
     */
    public Criteria andNameIn(List<String> values) {
        addCriterion("account_name in", values, "accountName");
        return this;
    }

    public Criteria andNameNotIn(List<String> values) {
        addCriterion("account_name not in", values, "accountName");
        return this;
    }

    /**
     * Customer is the one field in this class whose column and property share the same word,
     * customer.
     */
    public Criteria andCustomerIsNull() {
        addCriterion("customer is null");
        return this;
    }

    public Criteria andCustomerIsNotNull() {
        addCriterion("customer is not null");
        return this;
    }

    public Criteria andCustomerEqualTo(String value) {
        addCriterion("customer =", value, "customer");
        return this;
    }

    public Criteria andCustomerNotEqualTo(String value) {
        addCriterion("customer <>", value, "customer");
        return this;
    }

    /**
     * The pattern is used as given, so "%north" matches values ending in north.
     */
    public Criteria andCustomerLike(String value) {
        addCriterion("customer like", value, "customer");
        return this;
    }

    public Criteria andCustomerNotLike(String value) {
        addCriterion("customer not like", value, "customer");
        return this;
    }

    public Criteria andCustomerIn(List<String> values) {
        addCriterion("customer in", values, "customer");
        return this;
    }

    public Criteria andCustomerNotIn(List<String> values) {
        addCriterion("customer not in", values, "customer");
        return this;
    }

    /**
     * The SmtpEmailAddress methods pair the column smtp_email_address with the property
     * smtpEmailAddress.
     */
    public Criteria andSmtpEmailAddressIsNull() {
        addCriterion("smtp_email_address is null");
        return this;
    }

    public Criteria andSmtpEmailAddressIsNotNull() {
        addCriterion("smtp_email_address is not null");
        return this;
    }

    public Criteria andSmtpEmailAddressEqualTo(String value) {
        addCriterion("smtp_email_address =", value, "smtpEmailAddress");
        return this;
    }

    public Criteria andSmtpEmailAddressNotEqualTo(String value) {
        addCriterion("smtp_email_address <>", value, "smtpEmailAddress");
        return this;
    }

    public Criteria andSmtpEmailAddressLike(String value) {
        addCriterion("smtp_email_address like", value, "smtpEmailAddress");
        return this;
    }

    public Criteria andSmtpEmailAddressNotLike(String value) {
        addCriterion("smtp_email_address not like", value, "smtpEmailAddress");
        return this;
    }

    public Criteria andSmtpEmailAddressIn(List<String> values) {
        addCriterion("smtp_email_address in", values, "smtpEmailAddress");
        return this;
    }

    public Criteria andSmtpEmailAddressNotIn(List<String> values) {
        addCriterion("smtp_email_address not in", values, "smtpEmailAddress");
        return this;
    }

    /**
     * These methods mirror the text tests above. Equality is exact, and no case folding is added
     * here.
     */
    public Criteria andSmtpServerIsNull() {
        addCriterion("smtp_server is null");
        return this;
    }

    public Criteria andSmtpServerIsNotNull() {
        addCriterion("smtp_server is not null");
        return this;
    }

    public Criteria andSmtpServerEqualTo(String value) {
        addCriterion("smtp_server =", value, "smtpServer");
        return this;
    }

    public Criteria andSmtpServerNotEqualTo(String value) {
        addCriterion("smtp_server <>", value, "smtpServer");
        return this;
    }

    public Criteria andSmtpServerLike(String value) {
        addCriterion("smtp_server like", value, "smtpServer");
        return this;
    }

    public Criteria andSmtpServerNotLike(String value) {
        addCriterion("smtp_server not like", value, "smtpServer");
        return this;
    }

    public Criteria andSmtpServerIn(List<String> values) {
        addCriterion("smtp_server in", values, "smtpServer");
        return this;
    }

    public Criteria andSmtpServerNotIn(List<String> values) {
        addCriterion("smtp_server not in", values, "smtpServer");
        return this;
    }

    /**
     * smtp_port is the only numeric field here, so it alone has the ordering tests from
     * GreaterThan through LessThanOrEqualTo, all taking Long.
     */
    public Criteria andSmtpPortIsNull() {
        addCriterion("smtp_port is null");
        return this;
    }

    public Criteria andSmtpPortIsNotNull() {
        addCriterion("smtp_port is not null");
        return this;
    }

    public Criteria andSmtpPortEqualTo(Long value) {
        addCriterion("smtp_port =", value, "smtpPort");
        return this;
    }

    public Criteria andSmtpPortNotEqualTo(Long value) {
        addCriterion("smtp_port <>", value, "smtpPort");
        return this;
    }

    /**
     * The comparison is strict: andSmtpPortGreaterThan(1024L) keeps port 1025 but not 1024. Use
     * the OrEqualTo form to include the bound.
     */
    public Criteria andSmtpPortGreaterThan(Long value) {
        addCriterion("smtp_port >", value, "smtpPort");
        return this;
    }

    public Criteria andSmtpPortGreaterThanOrEqualTo(Long value) {
        addCriterion("smtp_port >=", value, "smtpPort");
        return this;
    }

    /**
     * The comparison is strict: andSmtpPortLessThan(1024L) keeps 1023 but not 1024.
     */
    public Criteria andSmtpPortLessThan(Long value) {
        addCriterion("smtp_port <", value, "smtpPort");
        return this;
    }

    public Criteria andSmtpPortLessThanOrEqualTo(Long value) {
        addCriterion("smtp_port <=", value, "smtpPort");
        return this;
    }

    /**
     * The list holds Long, so pass boxed elements, e.g. List.of(25L, 465L).
     */
    public Criteria andSmtpPortIn(List<Long> values) {
        addCriterion("smtp_port in", values, "smtpPort");
        return this;
    }

    public Criteria andSmtpPortNotIn(List<Long> values) {
        addCriterion("smtp_port not in", values, "smtpPort");
        return this;
    }

    /**
     * Both bounds go separately to the four-argument addCriterion. SQL BETWEEN is inclusive, so
     * (25L, 587L) keeps ports 25 and 587 as well as 465.
     */
    public Criteria andSmtpPortBetween(Long value1, Long value2) {
        addCriterion("smtp_port between", value1, value2, "smtpPort");
        return this;
    }

    /**
     * With (25L, 587L) this drops 25 through 587 inclusive and keeps 24 or 588. A null smtp_port
     * is never kept, because its comparison is unknown.
     */
    public Criteria andSmtpPortNotBetween(Long value1, Long value2) {
        addCriterion("smtp_port not between", value1, value2, "smtpPort");
        return this;
    }

    /**
     * ssl_options is tested as text. Unlike the other text fields in this class, it also has range
     * tests.
     */
    public Criteria andSslOptionsIsNull() {
        addCriterion("ssl_options is null");
        return this;
    }

    public Criteria andSslOptionsIsNotNull() {
        addCriterion("ssl_options is not null");
        return this;
    }

    public Criteria andSslOptionsEqualTo(String value) {
        addCriterion("ssl_options =", value, "sslOptions");
        return this;
    }

    public Criteria andSslOptionsNotEqualTo(String value) {
        addCriterion("ssl_options <>", value, "sslOptions");
        return this;
    }

    public Criteria andSslOptionsLike(String value) {
        addCriterion("ssl_options like", value, "sslOptions");
        return this;
    }

    public Criteria andSslOptionsNotLike(String value) {
        addCriterion("ssl_options not like", value, "sslOptions");
        return this;
    }

    public Criteria andSslOptionsIn(List<String> values) {
        addCriterion("ssl_options in", values, "sslOptions");
        return this;
    }

    public Criteria andSslOptionsNotIn(List<String> values) {
        addCriterion("ssl_options not in", values, "sslOptions");
        return this;
    }

    /**
     * The range is text ordering by the database's collation. Under ordinary collation, ("a", "m")
     * keeps "b" and "m" itself but not "ma".
     */
    public Criteria andSslOptionsBetween(String value1, String value2) {
        addCriterion("ssl_options between", value1, value2, "sslOptions");
        return this;
    }

    public Criteria andSslOptionsNotBetween(String value1, String value2) {
        addCriterion("ssl_options not between", value1, value2, "sslOptions");
        return this;
    }

    public Criteria andMailUsernameIsNull() {
        addCriterion("mail_username is null");
        return this;
    }

    public Criteria andMailUsernameIsNotNull() {
        addCriterion("mail_username is not null");
        return this;
    }

    /**
     * The value is bound as given under the property name mailUsername.
     */
    public Criteria andMailUsernameEqualTo(String value) {
        addCriterion("mail_username =", value, "mailUsername");
        return this;
    }

    public Criteria andMailUsernameNotEqualTo(String value) {
        addCriterion("mail_username <>", value, "mailUsername");
        return this;
    }

    public Criteria andMailUsernameLike(String value) {
        addCriterion("mail_username like", value, "mailUsername");
        return this;
    }

    public Criteria andMailUsernameNotLike(String value) {
        addCriterion("mail_username not like", value, "mailUsername");
        return this;
    }

    public Criteria andMailUsernameIn(List<String> values) {
        addCriterion("mail_username in", values, "mailUsername");
        return this;
    }

    public Criteria andMailUsernameNotIn(List<String> values) {
        addCriterion("mail_username not in", values, "mailUsername");
        return this;
    }

    /**
     * These tests compare the mail_password column directly with the argument, which goes to
     * addCriterion unchanged. To exclude one value, pass a one-element list to
     * andMailPasswordNotIn.
     */
    public Criteria andMailPasswordIsNull() {
        addCriterion("mail_password is null");
        return this;
    }

    public Criteria andMailPasswordIsNotNull() {
        addCriterion("mail_password is not null");
        return this;
    }

    public Criteria andMailPasswordEqualTo(String value) {
        addCriterion("mail_password =", value, "mailPassword");
        return this;
    }

    public Criteria andMailPasswordLike(String value) {
        addCriterion("mail_password like", value, "mailPassword");
        return this;
    }

    public Criteria andMailPasswordNotLike(String value) {
        addCriterion("mail_password not like", value, "mailPassword");
        return this;
    }

    public Criteria andMailPasswordIn(List<String> values) {
        addCriterion("mail_password in", values, "mailPassword");
        return this;
    }

    public Criteria andMailPasswordNotIn(List<String> values) {
        addCriterion("mail_password not in", values, "mailPassword");
        return this;
    }

    /**
     * IsNull and IsNotNull divide every row between them, since each mail_to value is either SQL
     * null or not.
     */
    public Criteria andMailToIsNull() {
        addCriterion("mail_to is null");
        return this;
    }

    public Criteria andMailToIsNotNull() {
        addCriterion("mail_to is not null");
        return this;
    }

    public Criteria andMailToEqualTo(String value) {
        addCriterion("mail_to =", value, "mailTo");
        return this;
    }

    public Criteria andMailToNotEqualTo(String value) {
        addCriterion("mail_to <>", value, "mailTo");
        return this;
    }

    public Criteria andMailToLike(String value) {
        addCriterion("mail_to like", value, "mailTo");
        return this;
    }

    public Criteria andMailToNotLike(String value) {
        addCriterion("mail_to not like", value, "mailTo");
        return this;
    }

    public Criteria andMailToIn(List<String> values) {
        addCriterion("mail_to in", values, "mailTo");
        return this;
    }

    public Criteria andMailToNotIn(List<String> values) {
        addCriterion("mail_to not in", values, "mailTo");
        return this;
    }

    public Criteria andMailCcIsNull() {
        addCriterion("mail_cc is null");
        return this;
    }

    public Criteria andMailCcIsNotNull() {
        addCriterion("mail_cc is not null");
        return this;
    }

    /**
     * The value is bound under the property mailCc; equality is exact.
     */
    public Criteria andMailCcEqualTo(String value) {
        addCriterion("mail_cc =", value, "mailCc");
        return this;
    }

    public Criteria andMailCcNotEqualTo(String value) {
        addCriterion("mail_cc <>", value, "mailCc");
        return this;
    }

    public Criteria andMailCcLike(String value) {
        addCriterion("mail_cc like", value, "mailCc");
        return this;
    }

    public Criteria andMailCcNotLike(String value) {
        addCriterion("mail_cc not like", value, "mailCc");
        return this;
    }

    public Criteria andMailCcIn(List<String> values) {
        addCriterion("mail_cc in", values, "mailCc");
        return this;
    }

    public Criteria andMailCcNotIn(List<String> values) {
        addCriterion("mail_cc not in", values, "mailCc");
        return this;
    }

    /**
     * Rows whose mail_cc sorts between the two strings, bounds included, are excluded. If value1
     * sorts above value2, as with ("m", "a"), the range is empty, so every non-null mail_cc is
     * kept. A null mail_cc is never kept.
     */
    public Criteria andMailCcNotBetween(String value1, String value2) {
        addCriterion("mail_cc not between", value1, value2, "mailCc");
        return this;
    }

    public Criteria andMailBccIsNull() {
        addCriterion("mail_bcc is null");
        return this;
    }

    public Criteria andMailBccIsNotNull() {
        addCriterion("mail_bcc is not null");
        return this;
    }

    /**
     * mail_bcc has the same eight tests as mail_to, each binding under the property mailBcc.
     */
    public Criteria andMailBccEqualTo(String value) {
        addCriterion("mail_bcc =", value, "mailBcc");
        return this;
    }

    public Criteria andMailBccNotEqualTo(String value) {
        addCriterion("mail_bcc <>", value, "mailBcc");
        return this;
    }

    public Criteria andMailBccLike(String value) {
        addCriterion("mail_bcc like", value, "mailBcc");
        return this;
    }

    public Criteria andMailBccNotLike(String value) {
        addCriterion("mail_bcc not like", value, "mailBcc");
        return this;
    }

    public Criteria andMailBccIn(List<String> values) {
        addCriterion("mail_bcc in", values, "mailBcc");
        return this;
    }

    public Criteria andMailBccNotIn(List<String> values) {
        addCriterion("mail_bcc not in", values, "mailBcc");
        return this;
    }

    public Criteria andServiceLocationIsNull() {
        addCriterion("service_location is null");
        return this;
    }

    public Criteria andServiceLocationIsNotNull() {
        addCriterion("service_location is not null");
        return this;
    }

    /**
     * The column service_location pairs with the property serviceLocation.
     */
    public Criteria andServiceLocationEqualTo(String value) {
        addCriterion("service_location =", value, "serviceLocation");
        return this;
    }

    public Criteria andServiceLocationNotEqualTo(String value) {
        addCriterion("service_location <>", value, "serviceLocation");
        return this;
    }

    public Criteria andServiceLocationLike(String value) {
        addCriterion("service_location like", value, "serviceLocation");
        return this;
    }

    public Criteria andServiceLocationNotLike(String value) {
        addCriterion("service_location not like", value, "serviceLocation");
        return this;
    }

    public Criteria andServiceLocationIn(List<String> values) {
        addCriterion("service_location in", values, "serviceLocation");
        return this;
    }

    /**
     * A row is kept only when service_location is non-null and differs from every element. A null
     * element in values makes the test unknown for every row.
     */
    public Criteria andServiceLocationNotIn(List<String> values) {
        addCriterion("service_location not in", values, "serviceLocation");
        return this;
    }


}
