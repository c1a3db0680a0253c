/*
 * Builds filter conditions for queries over task and client rows by appending SQL fragments to the
 * condition list inherited from Criteria through addCriterion. Each method adds exactly one
 * condition and returns this, so calls can be chained and the inherited Criteria collects every
 * condition added. Arguments for the sesam_date and mtime columns are passed through
 * HumanDate.fromDate before they are stored. String and list arguments are stored as given. In the
 * three- and four-argument forms, the last argument is a property label paired with the column
 * fragment.
 */
package de.dorrora.sesam.restapi.mapper.example;

import de.dorrora.sesam.restapi.dao.example.criterion.Criteria;
import de.dorrora.sesam.restapi.util.HumanDate;

import java.util.Date;
import java.util.List;

public class TasksClientsExample extends Criteria  {
  
  /**
   * Null checks carry no value, so they use the one-argument addCriterion form, which stores only
   * the fragment.
   */
  public Criteria andSesamDateIsNull() {
    addCriterion("sesam_date is null");
    return this;
}

  public Criteria andSesamDateIsNotNull() {
    addCriterion("sesam_date is not null");
    return this;
}

  /**
   * The Date is not stored as is: it is replaced by whatever HumanDate.fromDate returns, and every
   * sesam_date and mtime comparison below does the same.
   */
  public Criteria andSesamDateEqualTo(Date value) {
    addCriterion("sesam_date =", HumanDate.fromDate(value), "sesamDate");
    return this;
}

  public Criteria andSesamDateNotEqualTo(Date value) {
    addCriterion("sesam_date <>", HumanDate.fromDate(value), "sesamDate");
    return this;
}

  public Criteria andSesamDateGreaterThan(Date value) {
    addCriterion("sesam_date >", HumanDate.fromDate(value), "sesamDate");
    return this;
}

  public Criteria andSesamDateGreaterThanOrEqualTo(Date value) {
    addCriterion("sesam_date >=", HumanDate.fromDate(value), "sesamDate");
    return this;
}

  public Criteria andSesamDateLessThan(Date value) {
    addCriterion("sesam_date <", HumanDate.fromDate(value), "sesamDate");
    return this;
}

  public Criteria andSesamDateLessThanOrEqualTo(Date value) {
    addCriterion("sesam_date <=", HumanDate.fromDate(value), "sesamDate");
    return this;
}

  /**
   * The pattern compared here is the HumanDate.fromDate result for the given date, not a wildcard
   * string supplied by the caller.
   */
  public Criteria andSesamDateLike(Date value) {
    addCriterion("sesam_date like", HumanDate.fromDate(value), "sesamDate");
    return this;
}

  public Criteria andSesamDateNotLike(Date value) {
    addCriterion("sesam_date not like", HumanDate.fromDate(value), "sesamDate");
    return this;
}

  /**
   * Each bound is converted separately and passed in order through the four-argument form, so
   * value1 becomes the lower bound of SQL BETWEEN; bounds are inclusive, and value1 later than
   * value2 matches no row.
   */
  public Criteria andSesamDateBetween(Date value1, Date value2) {
    addCriterion("sesam_date between", HumanDate.fromDate(value1), HumanDate.fromDate(value2), "sesamDate");
    return this;
}

  public Criteria andSesamDateNotBetween(Date value1, Date value2) {
    addCriterion("sesam_date not between", HumanDate.fromDate(value1), HumanDate.fromDate(value2), "sesamDate");
    return this;
}

  /**
   * Every ClientName condition targets the column client and uses the property label "client".
   */
  public Criteria andClientNameIsNull() {
    addCriterion("client is null");
    return this;
}

  public Criteria andClientNameIsNotNull() {
    addCriterion("client is not null");
    return this;
}

  public Criteria andClientNameEqualTo(String value) {
    addCriterion("client =", value, "client");
    return this;
}

  public Criteria andClientNameNotEqualTo(String value) {
    addCriterion("client <>", value, "client");
    return this;
}

  public Criteria andClientNameGreaterThan(String value) {
    addCriterion("client >", value, "client");
    return this;
}

  public Criteria andClientNameGreaterThanOrEqualTo(String value) {
    addCriterion("client >=", value, "client");
    return this;
}

  public Criteria andClientNameLessThan(String value) {
    addCriterion("client <", value, "client");
    return this;
}

  public Criteria andClientNameLessThanOrEqualTo(String value) {
    addCriterion("client <=", value, "client");
    return this;
}

  /**
   * The pattern is passed unchanged, so the caller must add any % wildcards; for example "web%"
   * matches client names that begin with web.
   */
  public Criteria andClientNameLike(String value) {
    addCriterion("client like", value, "client");
    return this;
}

  public Criteria andClientNameNotLike(String value) {
    addCriterion("client not like", value, "client");
    return this;
}

  /**
   * The whole list is passed as one value for the IN condition; its elements are not checked or
   * copied here.
   */
  public Criteria andClientNameIn(List<String> values) {
    addCriterion("client in", values, "client");
    return this;
}

  public Criteria andClientNameNotIn(List<String> values) {
    addCriterion("client not in", values, "client");
    return this;
}

  public Criteria andClientNameBetween(String value1, String value2) {
    addCriterion("client between", value1, value2, "client");
    return this;
}

  public Criteria andClientNameNotBetween(String value1, String value2) {
    addCriterion("client not between", value1, value2, "client");
    return this;
}

  /**
   * The FdiType filters target the column type under the label "fdiType", and they exist only in
   * IN and NOT IN forms.
   */
  public Criteria andFdiTypeNotIn(List<String> fdiTypes) {
	  addCriterion("type not in", fdiTypes, "fdiType");
	  return this;
  }
  
  public Criteria andFdiTypeIn(List<String> fdiTypes) {
	  addCriterion("type in", fdiTypes, "fdiType");
	  return this;
  }

    /**
     * The mtime conditions follow the sesam_date ones, with the same HumanDate conversion and the
     * label "mtime", but they have no LIKE forms.
     */
    public Criteria andMtimeIsNull() {
        addCriterion("mtime is null");
        return this;
    }

    public Criteria andMtimeIsNotNull() {
        addCriterion("mtime is not null");
        return this;
    }

    public Criteria andMtimeEqualTo(Date value) {
        addCriterion("mtime =", HumanDate.fromDate(value), "mtime");
        return this;
    }

    public Criteria andMtimeNotEqualTo(Date value) {
        addCriterion("mtime <>", HumanDate.fromDate(value), "mtime");
        return this;
    }

    public Criteria andMtimeGreaterThan(Date value) {
        addCriterion("mtime >", HumanDate.fromDate(value), "mtime");
        return this;
    }

    public Criteria andMtimeGreaterThanOrEqualTo(Date value) {
        addCriterion("mtime >=", HumanDate.fromDate(value), "mtime");
        return this;
    }

    public Criteria andMtimeLessThan(Date value) {
        addCriterion("mtime <", HumanDate.fromDate(value), "mtime");
        return this;
    }

    public Criteria andMtimeLessThanOrEqualTo(Date value) {
        addCriterion("mtime <=", HumanDate.fromDate(value), "mtime");
        return this;
    }

    /**
     * As with sesam_date, value1 is the inclusive lower bound and value2 the inclusive upper bound
     * after conversion.
     */
    public Criteria andMtimeBetween(Date value1, Date value2) {
        addCriterion("mtime between", HumanDate.fromDate(value1), HumanDate.fromDate(value2), "mtime");
        return this;
    }

    public Criteria andMtimeNotBetween(Date value1, Date value2) {
        addCriterion("mtime not between", HumanDate.fromDate(value1), HumanDate.fromDate(value2), "mtime");
        return this;
    }
	
}
