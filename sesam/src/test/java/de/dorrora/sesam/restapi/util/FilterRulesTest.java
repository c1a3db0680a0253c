package de.dorrora.sesam.restapi.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.restapi.core.filter.ResultsFilter;
import de.dorrora.sesam.restapi.dao.sql.DynamicSqlPropertiesProvider;
import de.dorrora.sesam.restapi.dao.sql.WhereCondition;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** How the list and filter calls of the REST API turn a filter into WHERE conditions (FilterUtil). */
class FilterRulesTest {

    /** Wildcards give LIKE unless the rule forbids them, arrays give IN, states give all their codes, one value gives "=". */
    @Test
    void turnsPropertiesIntoConditions() {
        ResultsFilter f = new ResultsFilter();
        f.setClientName("web*");
        f.setClientOs("Lin*x?");
        f.setTasks(new Tasks("t1"), new Tasks("t2"));
        f.setStates(StateType.ERROR, StateType.CANCELLED);
        f.setSavesetIds(new String[] { "S1" });
        Map<String, WhereCondition> c = conditions(f, "rl");
        assertEquals("web*", c.get("rl.client =").getValue());
        assertEquals("Lin%x_", c.get("rl.client_os LIKE").getValue());
        assertEquals(List.of("t1", "t2"), c.get("rl.task IN").getValue());
        assertEquals(List.of("2", "X", "e", "3", "C", "c"), c.get("rl.state IN").getValue());
        // saveset_id is the column rl.saveset
        assertEquals("S1", c.get("rl.saveset =").getValue());
        assertEquals(5, c.size(), c.keySet().toString());
    }

    /** Two values of a number rule form a range: lower only ">" (greaterThan), upper only "<=", both BETWEEN, none nothing. */
    @Test
    void buildsRangesAndSortColumns() {
        Date from = new Date(1_700_000_000_000L);
        Date to = new Date(1_700_086_400_000L);
        ResultsFilter f = new ResultsFilter();
        f.setDataSize(100.0, null);
        f.setStartTime(from, to);
        f.setStopTime(null, to);
        f.setSesamDate(null, null);
        Map<String, WhereCondition> c = conditions(f, null);
        assertEquals(100.0, c.get("data_size >").getValue());
        assertEquals(from.getTime(), ((Date) c.get("start_time BETWEEN").getValue()).getTime());
        assertEquals(to.getTime(), ((Date) c.get("start_time BETWEEN").getSecondValue()).getTime());
        assertEquals(to.getTime(), ((Date) c.get("stop_time <=").getValue()).getTime());
        assertEquals(3, c.size(), c.keySet().toString());

        // a sort name, in any case, orders by its rule's column; an unknown name is passed on
        assertEquals("client", FilterUtil.getOrder(f, "CLIENTNAME"));
        assertEquals("foo", FilterUtil.getOrder(f, "foo"));
    }

    private static Map<String, WhereCondition> conditions(AbstractFilter filter, String table) {
        DynamicSqlPropertiesProvider provider = new DynamicSqlPropertiesProvider();
        FilterUtil.fillConditions(filter, provider, table);
        Map<String, WhereCondition> byText = new HashMap<>();
        provider.getWhereClause().getConditions().forEach(w -> byText.put(w.getCondition(), w));
        return byText;
    }
}
