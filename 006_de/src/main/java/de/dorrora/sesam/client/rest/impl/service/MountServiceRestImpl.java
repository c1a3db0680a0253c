/*
 * Proxy for the mount service: each method hands its arguments unchanged, in declaration order, to
 * an inherited helper along with the operation name (the method's own name) and the expected
 * result type, then returns what the helper yields. Every single-argument method here, keyed by a
 * session or mount id, uses a Get variant (callRestServiceGet or callListRestServiceGet). Every
 * method with two or more parameters uses callRestService or callListRestService. List results go
 * through the list helpers, which take the element type instead of a List class.
 */
package de.dorrora.sesam.client.rest.impl.service;

import de.dorrora.sesam.client.rest.AbstractRestClient;
import de.dorrora.sesam.rest.RestSession;
import de.dorrora.sesam.exec.core.ExeInfo;
import de.dorrora.sesam.gui.client.access.RMIDataAccess;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.RestoreResults;
import de.dorrora.sesam.model.RestoreTasks;
import de.dorrora.sesam.model.Results;
import de.dorrora.sesam.model.dto.MountInfoDto;
import de.dorrora.sesam.model.dto.StartDto;
import de.dorrora.sesam.model.dto.VMNetworkDto;
import de.dorrora.sesam.model.dto.VMwithOS;
import de.dorrora.sesam.model.type.MountSessionState;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.service.MountService;

import java.util.List;

public class MountServiceRestImpl extends AbstractRestClient implements MountService {

    public MountServiceRestImpl(RMIDataAccess parent, RestSession session) {
        super("mountService", session);
    }

    @Override
    public RestoreResults mountVmSaveset(String sessionId, RestoreTasks task) throws ServiceException {

        // This method, mountVm and mountSaveset share one shape (a session id plus a RestoreTasks
        // object) and differ only in the operation name sent.
        return callRestService("mountVmSaveset", RestoreResults.class, sessionId, task);
    }

    @Override
    public RestoreResults mountVm2(String sessionId, MountInfoDto mountInfoDto) throws ServiceException {
        return callRestService("mountVm2", RestoreResults.class, sessionId, mountInfoDto);
    }

    @Override
    public RestoreResults mountVm(String sessionId, RestoreTasks task) throws ServiceException {
        return callRestService("mountVm", RestoreResults.class, sessionId, task);
    }

    @Override
    public RestoreResults attachVm(String sessionId, RestoreTasks task, VMwithOS vmWithOs,
            String client, String nfsInterface, boolean attachRO, String vCenter) throws ServiceException {
        // All seven arguments are forwarded in declaration order, including the primitive attachRO
        // and the optional-looking vCenter string, with no checks beforehand.
        return callRestService("attachVm", RestoreResults.class, sessionId, task, vmWithOs,
                client, nfsInterface, attachRO, vCenter);
    }

    @Override
    public RestoreResults mountSaveset(String sessionId, RestoreTasks task) throws ServiceException {
        return callRestService("mountSaveset", RestoreResults.class, sessionId, task);
    }

    @Override
    public RestoreResults mountExchange(String sessionId, RestoreTasks task, String backupType) throws ServiceException {
        return callRestService("mountExchange", RestoreResults.class, sessionId, task, backupType);
    }

    @Override
    public Boolean umountSession(String id) throws ServiceException {
        // boolean.class is typed Class<Boolean>, so it fits the Boolean return type here just as
        // Boolean.class does in isRunning.
        return callRestServiceGet("umountSession", boolean.class, id);
    }

    @Override
    public List<String> getMountLog(String id) throws ServiceException {
        // The list helper gets String.class as the element type, because a Class object cannot
        // express List<String>.
        return callListRestServiceGet("getMountLog", String.class, id);
    }

    @Override
    public int getLastExitCode(String sessionId) throws ServiceException {
        // int.class is typed Class<Integer>. The Integer from the helper is unboxed into the int
        // result, so a null reply would throw a NullPointerException here.
        return callRestServiceGet("getLastExitCode", int.class, sessionId);
    }

    @Override
    public List<String> getMountedDrives(String sessionId) throws ServiceException {
        return callListRestServiceGet("getMountedDrives", String.class, sessionId);
    }

    @Override
    public MountSessionState status(String id) throws ServiceException {
        return callRestServiceGet("status", MountSessionState.class, id);
    }

    @Override
    public Boolean isRunning(String id) throws ServiceException {
        return callRestServiceGet("isRunning", Boolean.class, id);
    }

    @Override
    public boolean copyFiles(String sessionId, String restoreTask, String proxy, Long clientId,
            String restoreTarget, String mode, String restoreResult, String iFace, String mountDir, String selFiles)
            throws ServiceException {
        // The boolean return unboxes the helper's Boolean, so a null reply fails here. clientId is
        // a boxed Long and is passed through even when null.
        return callRestService("copyFiles", boolean.class, sessionId, restoreTask, proxy, clientId,
                restoreTarget, mode, restoreResult, iFace, mountDir, selFiles);
    }

    @Override
    public Boolean cancelSession(String sessionId) throws ServiceException {
        return callRestServiceGet("cancelSession", Boolean.class, sessionId);
    }

    @Override
    public String startSession(String restoreTask, Results results) throws ServiceException {
        // Here the restore task is passed by name as a String, unlike the mount calls above, which
        // take RestoreTasks objects.
        return callRestService("startSession", String.class, restoreTask, results);
    }

    @Override
    public RestoreTasks getTask(String sessionId) throws ServiceException {
        return callRestServiceGet("getTask", RestoreTasks.class, sessionId);
    }

    @Override
    public RestoreResults getRestoreResult(String sessionId) throws ServiceException {
        return callRestServiceGet("getRestoreResult", RestoreResults.class, sessionId);
    }

    @Override
    public RestoreResults startRestore(String sessionId, RestoreTasks restoreTask, String restoreTaskName, String selFiles, Boolean start
            , String owner, Clients proxy, MediaPools mediaPool, String copyMode, 
            String mountDir, Boolean umount, Boolean isMounted, StartDto startDto) throws ServiceException {
        // All thirteen arguments are forwarded in declaration order. The Boolean flags start,
        // umount and isMounted, and the proxy, mediaPool and startDto objects, are not checked
        // before sending.
        return callRestService("startRestore", RestoreResults.class, sessionId, restoreTask, restoreTaskName, selFiles, start, 
                owner, proxy, mediaPool, copyMode, 
                mountDir, umount, isMounted, startDto);
    }

    @Override
    public Boolean checkSelectionFile(String sessionId) throws ServiceException {
        return callRestServiceGet("checkSelectionFile", Boolean.class, sessionId);
    }

    @Override
    public RestoreTasks updateSession(String sessionId, Results saveset) throws ServiceException {
        return callRestService("updateSession", RestoreTasks.class, sessionId, saveset);
    }

    @Override
    public ExeInfo retrieveSavesetData(String sessionId, Boolean searchFlag, String genFlag, String mailFlag,
            String saveset, String searchOption, String searchPattern, String dir) throws ServiceException {
        // The flags are of mixed types: searchFlag is a Boolean while genFlag and mailFlag are
        // Strings. All eight values are forwarded as given.
        return callRestService("retrieveSavesetData", ExeInfo.class, sessionId, searchFlag, genFlag, mailFlag,
                saveset, searchOption, searchPattern, dir);
    }

    @Override
    public List<VMNetworkDto> retrieveVMNetworks(String sessionId, String server, String host) throws ServiceException {
        // This is the only list call in this class that uses callListRestService rather than the
        // Get variant, in line with its three parameters.
        return callListRestService("retrieveVMNetworks", VMNetworkDto.class, sessionId, server, host);
    }

}
