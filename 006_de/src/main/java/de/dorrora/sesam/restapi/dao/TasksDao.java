/*
 * Declares the tasks REST service with a permission on each method. Lookups need COMMON_READ,
 * generating and inserting need BACKUP_CREATE or BACKUP_UPDATE, and renames and group changes need
 * BACKUP_UPDATE. Removal needs BACKUP_DELETE.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.model.dto.RenameResponseDto;
import de.dorrora.sesam.model.dto.TaskGenDto;
import de.dorrora.sesam.model.dto.TaskReferenceDto;
import de.dorrora.sesam.model.vms.dto.VMGroupRetvalDto;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.TasksFilter;

import java.util.List;

@RestService(name = "tasks")
public interface TasksDao extends IGenericDao<Tasks, String> {

    @RestMethod(permissions = "BACKUP_UPDATE")
    RenameResponseDto rename(String oldName, String newName) throws ServiceException;

    @RestMethod(permissions = "COMMON_READ")
    List<Tasks> getByClient(Long clientId) throws ServiceException;

    @RestMethod(permissions = "COMMON_READ")
    TaskReferenceDto getReferences(String taskName) throws ServiceException;

    @RestMethod(permissions = {"BACKUP_CREATE", "BACKUP_UPDATE"})
    VMGroupRetvalDto generate(TaskGenDto taskGen) throws ServiceException;

    /**
     * remove is exposed as a GET request (isGet = true) but still requires BACKUP_DELETE.
     */
    @Override
    @RestMethod(isGet = true, permissions = "BACKUP_DELETE")
    String remove(String key) throws ServiceException;

    /**
     * TasksDaoServer's one-argument default forceRemove calls this with null for deleteSavesets.
     */
    @RestMethod(permissions = "BACKUP_DELETE")
    String forceRemove(String taskName, Boolean deleteSavesets) throws ServiceException;

    @RestMethod(permissions = "COMMON_READ")
    List<Tasks> getByDataMover(Clients client) throws ServiceException;

    @RestMethod(permissions = "COMMON_READ")
    List<Tasks> getByGroup(String groupName) throws ServiceException;

    /**
     * TasksDaoServer's default filter converts the older filter type into this TasksFilter. It
     * wraps a single client id, client name and backup type into one-element arrays and leaves
     * each one null when it is absent.
     */
    @RestMethod(permissions = "COMMON_READ")
    List<Tasks> filter(TasksFilter filter) throws ServiceException;

    /**
     * Unlike rename, which takes two names and returns a RenameResponseDto, this takes the task
     * entity itself plus the new name.
     */
    @RestMethod(permissions = "BACKUP_UPDATE")
    Tasks updateRename(final Tasks target, String newName) throws ServiceException;

    @RestMethod(permissions = "BACKUP_UPDATE")
    Boolean updateTaskGroups(String taskName, String[] groupNames) throws ServiceException;

    @RestMethod(permissions = "BACKUP_DELETE")
    String removeByName(String taskName, Boolean deleteLocaleSavesets) throws ServiceException;

    @RestMethod(permissions = {"BACKUP_CREATE", "BACKUP_UPDATE"})
    String generateName(Tasks template, String groupName) throws ServiceException;

    /**
     * TasksDaoServer's seven-argument default insert calls this with a newly created, empty
     * VMGroupRetvalDto as the last argument.
     */
    @RestMethod(permissions = {"BACKUP_CREATE", "BACKUP_UPDATE"})
    int insert(Tasks target, Tasks[] taskevents, Tasks[] taskgroups, String computername,
            Boolean generateForHistory, boolean checkHardeningEncryption, boolean checkConfig,
            VMGroupRetvalDto dto) throws ServiceException;

}
