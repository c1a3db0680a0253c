/*
 * Exposes the migration_results table for reading. get loads a result through the base class and
 * expands ten references: the migration task, source and target pool, source and target drive,
 * task, parent task, client, media and network interface. Each comes from its own DAO, except the
 * interface, which comes from a ClientsMapper query. Persist always throws NotEditableException,
 * so this DAO never writes rows. Besides counting, it lists all results sorted by migration id.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Interfaces;
import de.dorrora.sesam.model.Media;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.MigrationResults;
import de.dorrora.sesam.model.MigrationTasks;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.restapi.dao.example.criterion.Example;
import de.dorrora.sesam.restapi.exception.NotEditableException;
import de.dorrora.sesam.restapi.exception.ServiceException;
import de.dorrora.sesam.restapi.mapper.ClientsMapper;
import de.dorrora.sesam.restapi.mapper.MigrationResultsMapper;
import de.dorrora.sesam.restapi.mapper.example.MigrationResultsExample;
import de.dorrora.sesam.restapi.util.RestDao;
import de.dorrora.sesam.restapi.util.RestMethod;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Class to manipulate table 'migration_results'
 *
 * @see de.dorrora.sesam.restapi.mapper.MigrationResultsMapper MigrationResultsMapper
 */
@Service("migrationResultsDao")
@RestDao(alias = "migrationResults")
public class MigrationResultsDao extends GenericStringDao<MigrationResults, MigrationResultsExample> {

    /**
     * Assigned in setMigrationResultsMapper, which also registers it with the base class for
     * inherited reads.
     */
    private MigrationResultsMapper migrationResultsMapper;

    @Autowired
    private MigrationTasksDao      migrationTasksDao;

    @Autowired
    private MediaPoolsDao          mediaPoolsDao;

    @Autowired
    private HwDrivesDao            hwDrivesDao;

    @Autowired
    private TasksDao               tasksDao;

    @Autowired
    private ClientsDao             clientsDao;

    /**
     * Used directly for the interface lookup; interfaces are read here through the clients mapper,
     * not through a DAO.
     */
    @Autowired
    private ClientsMapper          clientsMapper;

    @Autowired
    private MediaDao               mediaDao;

    @Autowired
    public void setMigrationResultsMapper(MigrationResultsMapper migrationResultsMapper) {
        this.migrationResultsMapper = migrationResultsMapper;
        super.setMapper(migrationResultsMapper);
    }

    @Override
    public MigrationResults get(String id) {
        MigrationResults retval = super.get(id);
        // Each reference is expanded only when it and its key are non-null; a lookup returning
        // null keeps the original reference, so missing rows never make the read fail.
        if (retval != null) {
            if (retval.getMigrationTask() != null && retval.getMigrationTask().getName() != null) {
                MigrationTasks migrationTask = migrationTasksDao.get(retval.getMigrationTask().getName());
                if (migrationTask != null) {
                    retval.setMigrationTask(migrationTask);
                }
            }
            // Source and target pools go through the same MediaPoolsDao lookup and are resolved
            // independently, so both can end up holding the same pool record.
            if (retval.getSourcePool() != null && retval.getSourcePool().getName() != null) {
                MediaPools sourcePool = mediaPoolsDao.get(retval.getSourcePool().getName());
                if (sourcePool != null) {
                    retval.setSourcePool(sourcePool);
                }
            }
            if (retval.getTargetPool() != null && retval.getTargetPool().getName() != null) {
                MediaPools targetPool = mediaPoolsDao.get(retval.getTargetPool().getName());
                if (targetPool != null) {
                    retval.setTargetPool(targetPool);
                }
            }
            // Drives are keyed by numeric id, while pools and tasks are keyed by name.
            if (retval.getSourceDrive() != null && retval.getSourceDrive().getId() != null) {
                HwDrives sourceDrive = hwDrivesDao.get(retval.getSourceDrive().getId());
                if (sourceDrive != null) {
                    retval.setSourceDrive(sourceDrive);
                }
            }
            if (retval.getTargetDrive() != null && retval.getTargetDrive().getId() != null) {
                HwDrives targetDrive = hwDrivesDao.get(retval.getTargetDrive().getId());
                if (targetDrive != null) {
                    retval.setTargetDrive(targetDrive);
                }
            }
            // Task and parent task are both resolved through TasksDao.get by name.
            if (retval.getTask() != null && retval.getTask().getName() != null) {
                Tasks task = tasksDao.get(retval.getTask().getName());
                if (task != null) {
                    retval.setTask(task);
                }
            }
            if (retval.getClient() != null && retval.getClient().getId() != null) {
                Clients client = clientsDao.get(retval.getClient().getId());
                if (client != null) {
                    retval.setClient(client);
                }
            }
            if (retval.getMedia() != null && retval.getMedia().getName() != null) {
                // MediaDao.get also expands the media's type, so the result carries the full type
                // record.
                Media media = mediaDao.get(retval.getMedia().getName());
                if (media != null) {
                    retval.setMedia(media);
                }
            }
            if (retval.getiFace() != null && retval.getiFace().getName() != null) {
                // The interface is looked up by its name through
                // ClientsMapper.selectInterfaceByName.
                Interfaces iFace = clientsMapper.selectInterfaceByName(retval.getiFace().getName());
                if (iFace != null) {
                    retval.setiFace(iFace);
                }
            }
            if (retval.getParentTask() != null && retval.getParentTask().getName() != null) {
                Tasks parentTask = tasksDao.get(retval.getParentTask().getName());
                if (parentTask != null) {
                    retval.setParentTask(parentTask);
                }
            }

        }
        return retval;
    }

    @Override
    @Transactional
    public MigrationResults persist(MigrationResults migrationResult) throws ServiceException {
        // Every call throws before validating or touching the database, whatever the argument.
        throw new NotEditableException(NotEditableException.NEEMessage.TABLE_NOT_EDITABLE, "media_results");
    }

    /**
     * count the currently available entities
     */
    @RestMethod(description = "count the currently available entities")
    public int count() {
        // A null example supplies no criteria to the count.
        return migrationResultsMapper.countByExample(null);
    }

    public List<MigrationResults> getAllOrderedByMigrationId() {
        // No criteria are added to this example, only an order-by clause on the migration_id
        // column.
        Example<MigrationResultsExample> example = new Example<MigrationResultsExample>(MigrationResultsExample.class);
        example.setOrderByClause("migration_id");
        return migrationResultsMapper.selectByExample(example);
    }
}
