/*
 * Spring service that hands out DAO and service instances by class through getService.
 * RemoteAccessNew and RemoteExec come from this object's own fields. Any other class is looked up
 * first in serviceCache and otherwise requested from SpringUtils.getBean. Each typed getter only
 * calls getService with its interface, so all of them follow these same rules.
 */
package de.dorrora.sesam.restapi.dao;

import de.dorrora.sesam.exec.core.impl.RemoteAccessNew;
import de.dorrora.sesam.exec.core.impl.RemoteExec;
import de.dorrora.sesam.model.core.interfaces.IServiceProvider;
import de.dorrora.sesam.restapi.core.interfaces.IRestService;
import de.dorrora.sesam.restapi.v2.server.ServerServiceServer;
import de.dorrora.sesam.server.utils.SpringUtils;

import java.util.HashMap;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import org.springframework.stereotype.Service;

/**
 * Registered as a Spring service, so one instance is shared wherever the container injects it.
 */
@Service
public class DaoAccessor implements IServiceProvider {

	/**
	 * No method in this class writes to this map. The Lombok getter returns the map itself, so
	 * entries added through that reference take precedence over Spring lookups.
	 */
	@Getter
	private final Map<Class<?>, IRestService> serviceCache;
	
	/**
	 * Set to a new instance in the constructor and replaceable through the Lombok setter;
	 * getService returns whatever is stored at call time.
	 */
	@Getter
	@Setter
	private RemoteAccessNew remoteAccess;
	
	/**
	 * Not set in the constructor, so it stays null until setRemoteExec is called, and
	 * getService(RemoteExec.class) returns null until then.
	 */
	@Getter
	@Setter
	private RemoteExec remoteExec;
	
	/**
	 * Builds an empty HashMap for the cache. The map is not synchronized, so concurrent writes
	 * through the getter are not coordinated.
	 */
	public DaoAccessor() {
		serviceCache = new HashMap<>();
		remoteAccess = new RemoteAccessNew(true);
	}
	
	/**
	 * The casts to T are unchecked. If a cache entry does not match the requested class, the
	 * ClassCastException appears at the caller's assignment rather than here.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T getService(Class<T> clazz) {
		T service = null;
		// A null clazz fails this test and reaches the else branch. It matches neither remote
		// class there, so null is returned.
		if (clazz != null && !RemoteAccessNew.class.equals(clazz) && !RemoteExec.class.equals(clazz)) {
			// A key mapped to null is treated like a missing key and falls through to Spring.
			service = serviceCache.containsKey(clazz) ? (T) serviceCache.get(clazz) : null;
			if (service == null) {
				// The bean found here is not stored in serviceCache, so every cache miss asks
				// Spring again.
				service = SpringUtils.getBean(clazz);
			}
		} else {
			// For example, getService(RemoteAccessNew.class) returns the instance created in the
			// constructor, or the last one passed to setRemoteAccess.
			if (RemoteAccessNew.class.equals(clazz)) {
				service = (T) remoteAccess;
			} else if (RemoteExec.class.equals(clazz)) {
				service = (T) remoteExec;
			}
		}
		// The result can be null when clazz is null, when RemoteExec was never set, or when the
		// cache and Spring both return null.
		return service;
	}

	/**
	 * This and every typed getter below delegate to getService with their interface, so the cache,
	 * Spring and field rules apply to each.
	 */
	public AccountsDaoServer getAccountsDao() {
		return getService(AccountsDaoServer.class);
	}

	public ClientsDaoServer getClientsDao() {
		return getService(ClientsDaoServer.class);
	}

	/**
	 * Used by the older restapi.service.impl.LoginServiceImpl.
	 */
	public CredentialsDaoServer getCredentialsDao() {
		return getService(CredentialsDaoServer.class);
	}

	/**
	 * Used by the older restapi.service.impl.LoginServiceImpl.
	 */
	public UserAllowedHostsDaoServer getUserAllowedHostsDao() {
		return getService(UserAllowedHostsDaoServer.class);
	}

	/**
	 * Used by the older restapi.service.impl.LoginServiceImpl.
	 */
	public UserGroupRelationsDaoServer getUserGroupRelationsDao() {
		return getService(UserGroupRelationsDaoServer.class);
	}

	public DataStoreTypesDaoServer getDataStoreTypesDao() {
		return getService(DataStoreTypesDaoServer.class);
	}

	public DataStoresDaoServer getDataStoresDao() {
		return getService(DataStoresDaoServer.class);
	}

	public DriveGroupsDaoServer getDriveGroupsDao() {
		return getService(DriveGroupsDaoServer.class);
	}

	public ExternalGroupsDaoServer getExternalGroupsDao() {
		return getService(ExternalGroupsDaoServer.class);
	}

	public GroupsDaoServer getGroupsDao() {
		return getService(GroupsDaoServer.class);
	}

	public HwDrivesDaoServer getHwDrivesDao() {
		return getService(HwDrivesDaoServer.class);
	}

	public HwLoadersDaoServer getHwLoadersDao() {
		return getService(HwLoadersDaoServer.class);
	}

	public LocationsDaoServer getLocationsDao() {
		return getService(LocationsDaoServer.class);
	}

	public MediaPoolsDaoServer getMediaPoolsDao() {
		return getService(MediaPoolsDaoServer.class);
	}

	public MediaTypesDaoServer getMediaTypesDao() {
		return getService(MediaTypesDaoServer.class);
	}

	public PermissionsDaoServer getPermissionsDao() {
		return getService(PermissionsDaoServer.class);
	}

	public RestoreResultsDaoServer getRestoreResultsDao() {
		return getService(RestoreResultsDaoServer.class);
	}

	public RestoreTasksDaoServer getRestoreTasksDao() {
		return getService(RestoreTasksDaoServer.class);
	}

	public ResultsDaoServer getResultsDao() {
		return getService(ResultsDaoServer.class);
	}

	public RolesDaoServer getRolesDao() {
		return getService(RolesDaoServer.class);
	}

	public TaskGroupRelationsDaoServer getTaskGroupRelationsDao() {
		return getService(TaskGroupRelationsDaoServer.class);
	}

	public TaskGroupsDaoServer getTaskGroupsDao() {
		return getService(TaskGroupsDaoServer.class);
	}

	public TaskTypesDaoServer getTaskTypesDao() {
		return getService(TaskTypesDaoServer.class);
	}

	public TasksDaoServer getTasksDao() {
		return getService(TasksDaoServer.class);
	}

	public UsersDaoServer getUsersDao() {
		return getService(UsersDaoServer.class);
	}

	/**
	 * Resolves a v2 server service through the same path as the DAO getters.
	 */
	public ServerServiceServer getServerService() {
		return getService(ServerServiceServer.class);
	}
	
}
