/*
 * Gives read-only REST access to backup results of every type, stored as task/client rows. filter
 * hands the filter to the string-keyed generic DAO, and getAllUnstarted goes straight to the
 * mapper. postProcessFilterQuery adds a modification-time condition for task/client filters. The
 * two addVariants helpers build lists of result flag strings covering the mode combinations of a
 * type or of a partly set flag.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.model.TasksClients;
import de.dorrora.sesam.model.type.AllResultsFlag;
import de.dorrora.sesam.model.type.AllResultsType;
import de.dorrora.sesam.model.type.GroupMode;
import de.dorrora.sesam.model.type.OnlineMode;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.restapi.core.filter.AllResultsFilter;
import de.dorrora.sesam.restapi.dao.filter.TasksClientsFilter;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.mapper.TasksClientsMapper;
import de.dorrora.sesam.restapi.mapper.example.TasksClientsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;
import de.dorrora.sesam.restapi.util.RestParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("tasksClientsDao")
@RestDao(
         alias = "tasksClients",
         readonly = true,
         description = "View the results of backup actions of all types.",
         see = "http://203.0.113.10/wiki/index.php/RestApi#AllResult",
         useFilterInsteadOfList = TasksClientsFilter.class)
public class TasksClientsDao extends GenericStringDao<TasksClients, TasksClientsMapper> {

    private final ContextLogger sesamLogger = new ContextLogger(TasksClientsDao.class, SesamComponent.DATA_ACCESS);

    private TasksClientsMapper tasksClientsMapper;

    @Autowired
    private DaoAccessor daos;

    /**
     * Stores the mapper for getAllUnstarted and gives it to the superclass for the inherited
     * operations.
     */
    @Autowired
    public void setAllResultsMapper(TasksClientsMapper tasksClientsMapper) {
        this.tasksClientsMapper = tasksClientsMapper;
        super.setMapper(tasksClientsMapper);
    }

    @RestMethod(
                description = "retrieve a filtered view of results.")
    public List<TasksClients> filter(@RestParam("filter") AllResultsFilter filter) throws ServiceException {
        return super.filter(filter);
    }

    protected void postProcessFilterQuery(AbstractFilter bfilter,
            Example<TasksClientsExample> example,
            TasksClientsExample criteria) {
        // Other filter types add no condition here.
        if (bfilter instanceof TasksClientsFilter) {
            TasksClientsFilter filter = (TasksClientsFilter) bfilter;
            // The comparison is strict, so rows modified exactly at the given time are excluded.
            if (filter.getMtime() != null) {
                criteria.andMtimeGreaterThan(filter.getMtime());
            }
        }
    }

    /**
     * Adds the flag string of the given type together with its group mode and online mode variants.
     */
    @SuppressWarnings("unused")
    private void addVariants(List<String> values, AllResultsType type) {
        // Uses a fresh flag, so no caller data changes. Each step resets the previous mode to
        // null, so each added string differs from the plain type in one mode only: plain, group
        // mode enabled, cold, hot and generation, five strings in all.
        AllResultsFlag flag = new AllResultsFlag(type);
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

    @SuppressWarnings("unused")
    private void addVariants(List<String> values, AllResultsFlag flag) {
        // For a set type other than NONE, this adds the flag itself plus variants for each mode it
        // leaves unset. The passed flag is mutated, and this branch restores unset modes to null.
        if (flag.getType() != null && flag.getType() != AllResultsType.NONE) {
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
        } else {
            // With no concrete type, this expands over every type except NONE and over every value
            // of whichever mode is unset; if neither mode is set, nothing is added. The flag is
            // left holding the last type and modes tried.
            if (flag.getGroupMode() != null && flag.getOnlineType() != null) {
                for (AllResultsType f : AllResultsType.values()) {
                    if (f == AllResultsType.NONE) {
                        continue;
                    }
                    flag.setType(f);
                    values.add(flag.toString());
                }
            } else if (flag.getGroupMode() != null) {
                // With group mode fixed, this adds one string for each pairing of an online mode
                // with a type other than NONE.
                for (OnlineMode m : OnlineMode.values()) {
                    flag.setOnlineType(m);
                    for (AllResultsType f : AllResultsType.values()) {
                        if (f == AllResultsType.NONE) {
                            continue;
                        }
                        flag.setType(f);
                        values.add(flag.toString());
                    }
                }
            } else if (flag.getOnlineType() != null) {
                for (GroupMode m : GroupMode.values()) {
                    flag.setGroupMode(m);
                    for (AllResultsType f : AllResultsType.values()) {
                        if (f == AllResultsType.NONE) {
                            continue;
                        }
                        flag.setType(f);
                        values.add(flag.toString());
                    }
                }
            }
        }
    }

    @RestMethod(
            description = "Get all tasks which are unstarted")
    public List<TasksClients> getAllUnstarted() {
        // Which tasks count as unstarted is decided by the mapper query.
        return tasksClientsMapper.selectUnstartedTasks();
    }


}
