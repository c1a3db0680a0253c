package de.dorrora.sesam.restapi.dao.example.criterion;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the table examples (restapi.mapper.example): a list of conditions that are joined with
 * and. Each andXxx method of a subclass appends one condition; the first argument carries the
 * column and operator, the last the property name.
 */
public class Criteria {

	protected final List<Criterion> criteria = new ArrayList<>();

	public boolean isValid() {
		return !criteria.isEmpty();
	}

	public List<Criterion> getCriteria() {
		return criteria;
	}

	protected void addCriterion(String condition) {
		criteria.add(new Criterion(condition));
	}

	protected void addCriterion(String condition, Object value, String property) {
		criteria.add(new Criterion(condition, value, null));
	}

	protected void addCriterion(String condition, Object value1, Object value2, String property) {
		criteria.add(new Criterion(condition, value1, value2, null));
	}
}
