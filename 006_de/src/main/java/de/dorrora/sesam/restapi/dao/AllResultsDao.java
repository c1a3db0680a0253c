/*
 * Gives read-only REST access to backup result records, queried through filter objects instead of
 * plain listing. Counting and filtering are delegated to the base class. The overridden
 * `postProcessFilterQuery` hook adds criteria the generic filter lacks: a modification-time bound,
 * a raw restriction when broken backups are excluded, and include or exclude lists of type flags.
 * The two `addVariants` overloads expand each requested flag into the string forms a stored value
 * may take. This is needed because the column is matched against exact strings in IN and NOT IN
 * lists.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.AllResults;
import de.dorrora.sesam.model.type.AllResultsFlag;
import de.dorrora.sesam.model.type.AllResultsType;
import de.dorrora.sesam.model.type.GroupMode;
import de.dorrora.sesam.model.type.OnlineMode;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.dao.filter.AllResultsFilter;
import de.dorrora.sesam.restapi.dao.filter.BaseFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.AllResultsMapper;
import de.dorrora.sesam.restapi.mapper.example.AllResultsExample;
import de.dorrora.sesam.restapi.util.HumanDate;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.util.RestParam;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("allResultsDao")
@RestDao(alias = "allResults", readonly = true, description = "View the results of backup actions of all types.", see = "http://203.0.113.10/wiki/index.php/RestApi#AllResult", useFilterInsteadOfList = AllResultsFilter.class)
public class AllResultsDao extends GenericStringDao<AllResults, AllResultsExample> {

	/** The all results mapper. */
	private AllResultsMapper allResultsMapper;

	/** The daos. */
	@Autowired
	private DaoAccessor daos;

	/**
	 * Sets the all results mapper.
	 *
	 * @param allResultsMapper
	 *            the new all results mapper
	 */
	@Autowired
	public void setAllResultsMapper(AllResultsMapper allResultsMapper) {
		this.allResultsMapper = allResultsMapper;
		// Registers the same mapper and example class with the base class that `count` and
		// `filter` delegate to.
		super.setMapper(allResultsMapper, AllResultsExample.class);
	}

	@RestMethod(description = "count the currently available entities", allowGetWithNull = true)
	public int count(@RestParam("filter") AllResultsFilter filter) throws ServiceException {
		return super.count(filter);
	}

	@RestMethod(description = "retrieve a filtered view of results.")
	public List<AllResults> filter(@RestParam("filter") AllResultsFilter filter) throws ServiceException {
		return super.filter(filter);
	}

	/**
	 * Gets the sesam date.
	 *
	 * @return the sesam date
	 * @throws ServiceException
	 */
	@RestMethod(description = "get all unique sesam dates")
	public List<Date> getSesamDate() throws ServiceException {
		List<Date> results = new ArrayList<>();
		// Dates arrive as strings. Null entries and strings for which `HumanDate` returns null are
		// skipped, so the list can be shorter than the mapper's result.
		for (String s : allResultsMapper.selectSesamDate()) {
			if (s != null) {
				Date cur = HumanDate.toDate(s);
				if (cur != null) {
					results.add(cur);
				}
			}
		}
		return results;
	}

	@Override
	protected void postProcessFilterQuery(BaseFilter bfilter, Example<AllResultsExample> example,
			AllResultsExample criteria) {
		if (bfilter instanceof AllResultsFilter) {
			AllResultsFilter filter = (AllResultsFilter) bfilter;
			if (filter.getMtime() != null) {
				// The bound is strict: a row whose mtime equals the given time is not returned.
				criteria.andMtimeGreaterThan(filter.getMtime());
			}

			// Only an explicit false applies these raw SQL fragments, keeping rows with blocks>0
			// and state '0' or '1'. Null or true leaves results unrestricted by this rule.
			if (filter.getBrokenBackups() != null && !filter.getBrokenBackups()) {
				criteria.addCustomCriterion("blocks>0");
				criteria.addCustomCriterion("state IN ('0', '1')");
			}

			// Each requested flag can expand into many strings. A row matches if its type equals
			// any of them.
			if (ArrayUtils.isNotEmpty(filter.getFdiTypes())) {
				List<String> values = new ArrayList<>();
				for (AllResultsFlag flag : filter.getFdiTypes()) {
					addVariants(values, flag);
				}
				criteria.andFdiTypeIn(values);
			}

			// Excluded event types are bare types. Each one expands through the type overload into
			// five strings, all of which go into NOT IN.
			if (ArrayUtils.isNotEmpty(filter.getExcludeEventType())) {
				List<String> values = new ArrayList<>();
				for (AllResultsType flag : filter.getExcludeEventType()) {
					addVariants(values, flag);
				}
				criteria.andFdiTypeNotIn(values);
			}
		}
	}

	/**
	 * Adds the variants.
	 *
	 * @param values
	 *            the values
	 * @param type
	 *            the type
	 */
	private void addVariants(List<String> values, AllResultsType type) {
		// Adds exactly five strings: the plain flag, then group mode ENABLED alone, then online
		// type COLD, HOT and GENERATION one at a time. Resetting each field to null keeps any
		// string from carrying both a group mode and an online type.
		AllResultsFlag flag = new AllResultsFlag(type);

		// check all combinations
		values.add(flag.toString());
		flag.setGroupMode(GroupMode.ENABLED);
		values.add(flag.toString());
		flag.setGroupMode(null);
		flag.setOnlineType(OnlineMode.COLD);
		values.add(flag.toString());
		flag.setOnlineType(OnlineMode.HOT);
		values.add(flag.toString());
		flag.setOnlineType(OnlineMode.GENERATION);
		values.add(flag.toString());
		flag.setOnlineType(null);
	}

	/**
	 * Adds the variants.
	 *
	 * @param values
	 *            the values
	 * @param flag
	 *            the flag
	 */
	private void addVariants(List<String> values, AllResultsFlag flag) {
		/*
		 * if no type is specified, then add all with type specified
		 */
		if (flag.getType() == null || flag.getType() == AllResultsType.NONE) {
			// Without a type, every type except NONE is enumerated. If both group and online are
			// set, one string is added per type. If only group is set, every OnlineMode value is
			// crossed with every type; if only online is set, every GroupMode value is crossed
			// with every type. If neither is set, this flag adds nothing. These loops change the
			// caller's flag and leave the last values set in it.
			if (flag.getGroupMode() != null && flag.getOnlineType() != null) {
				// group mode/online type is specified, but type is not
				for (AllResultsType f : AllResultsType.values()) {
					if (f != AllResultsType.NONE) {
						flag.setType(f);
						values.add(flag.toString());
					}
				}
			} else if (flag.getGroupMode() != null) {
				// group mode is specified, but online type is not
				for (OnlineMode m : OnlineMode.values()) {
					flag.setOnlineType(m);
					for (AllResultsType f : AllResultsType.values()) {
						if (f != AllResultsType.NONE) {
							flag.setType(f);
							values.add(flag.toString());
						}
					}
				}
			} else if (flag.getOnlineType() != null) {
				// online type is specified, but group mode is not
				for (GroupMode m : GroupMode.values()) {
					flag.setGroupMode(m);
					for (AllResultsType f : AllResultsType.values()) {
						if (f != AllResultsType.NONE) {
							flag.setType(f);
							values.add(flag.toString());
						}
					}
				}
			}
		} else {
			// With a type, the flag's own string is added first. Then each field left null is
			// filled in, one at a time, and restored to null afterwards. A flag with only a type
			// set yields the same five strings as the type overload.
			values.add(flag.toString());
			if (flag.getGroupMode() == null) {
				flag.setGroupMode(GroupMode.ENABLED);
				values.add(flag.toString());
				flag.setGroupMode(null);
			}
			if (flag.getOnlineType() == null) {
				flag.setOnlineType(OnlineMode.COLD);
				values.add(flag.toString());
				flag.setOnlineType(OnlineMode.HOT);
				values.add(flag.toString());
				flag.setOnlineType(OnlineMode.GENERATION);
				values.add(flag.toString());
				flag.setOnlineType(null);
			}
		}
	}
}
