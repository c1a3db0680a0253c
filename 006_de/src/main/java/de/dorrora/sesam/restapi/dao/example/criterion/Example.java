package de.dorrora.sesam.restapi.dao.example.criterion;

import java.util.ArrayList;
import java.util.List;

/**
 * A by-example query for a mapper: the criteria in oredCriteria are joined with or, and the
 * conditions within each criteria with and. C is the table's example class.
 */
public class Example<C extends Criteria> {

	private final Class<C> criteriaClass;

	protected final List<C> oredCriteria = new ArrayList<>();

	protected String orderByClause;

	protected boolean distinct;

	protected Integer limitBy;

	public Example(Class<C> criteriaClass) {
		this.criteriaClass = criteriaClass;
	}

	/**
	 * Creates a new criteria of the example's type; the first one created is added to the or-ed
	 * list.
	 */
	public C createCriteria() {
		C criteria;
		try {
			criteria = criteriaClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		if (oredCriteria.isEmpty()) {
			oredCriteria.add(criteria);
		}
		return criteria;
	}

	public List<C> getOredCriteria() {
		return oredCriteria;
	}

	public String getOrderByClause() {
		return orderByClause;
	}

	public void setOrderByClause(String orderByClause) {
		this.orderByClause = orderByClause;
	}

	public boolean isDistinct() {
		return distinct;
	}

	public void setDistinct(boolean distinct) {
		this.distinct = distinct;
	}

	public Integer getLimitBy() {
		return limitBy;
	}

	public void setLimitBy(Integer limitBy) {
		this.limitBy = limitBy;
	}
}
