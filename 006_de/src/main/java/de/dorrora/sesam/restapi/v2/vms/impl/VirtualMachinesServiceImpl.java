/*
 * Serves REST queries and actions against virtualization servers. It finds a client record by
 * name, turns it into a buffer connectable, and works through the adapters that the shared IBuffer
 * exposes for data centers, hosts, data stores, folders, networks, resource pools, virtual apps,
 * snapshots, virtual machines and changed block tracking. Most list endpoints go through two
 * generic helpers that take the buffer service type from an anonymous subclass, run one query and
 * then keep only names matching the caller's regular expressions. REST filters become buffer
 * service filters by resolving data-center or host names to IDs, and a filter that resolves
 * nothing is passed on as null. Buffer failures come back as OperationNotPossibleException.
 */
package de.dorrora.sesam.restapi.v2.vms.impl;

import com.vmware.vim25.AboutInfo;

import de.dorrora.sesam.buffer.DefaultBufferManager;
import de.dorrora.sesam.buffer.core.exception.BufferException;
import de.dorrora.sesam.buffer.core.interfaces.IBuffer;
import de.dorrora.sesam.buffer.core.interfaces.IBufferState;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectable;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnection;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionManager;
import de.dorrora.sesam.buffer.core.interfaces.connection.IBufferConnectionState;
import de.dorrora.sesam.buffer.core.interfaces.model.IBufferObject;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferChangedBlockTrackingServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferDataStoreServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferFolderServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferHostSystemServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferNetworkServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferResourcePoolServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferSnapshotServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferVirtualAppServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.filter.IBufferVirtualMachineServiceFilter;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataCenterSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferDataStoreSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferFolderSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferHostSystemSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferNetworkSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferResourcePoolObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferResourcePoolSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferSnapshotSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualAppObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualAppSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineObject;
import de.dorrora.sesam.buffer.core.interfaces.model.objects.IBufferVirtualMachineSummaryObject;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferChangedBlockTrackingService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferDataCenterService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferDataStoreService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferFolderService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferHostSystemService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferNetworkService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferResourcePoolService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferSnapshotService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualAppService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualMachineManagementService;
import de.dorrora.sesam.buffer.core.interfaces.service.IBufferVirtualMachineService;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferChangedBlockTrackingServiceFilter;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferDataStoreServiceFilter;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferFolderServiceFilter;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferHostSystemServiceFilter;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferNetworkServiceFilter;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferResourcePoolServiceFilter;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferSnapshotServiceFilter;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferVirtualAppServiceFilter;
import de.dorrora.sesam.buffer.core.model.filter.DefaultBufferVirtualMachineServiceFilter;
import de.dorrora.sesam.common.ini.SesamIni;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.interfaces.IBrowsableEntity;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.regex.ISharedRegex;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.type.TaskSts;
import de.dorrora.sesam.rest.exceptions.ConnectionException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.DefaultsDaoServer;
import de.dorrora.sesam.restapi.dao.TasksDaoServer;
import de.dorrora.sesam.restapi.v2.base.AbstractRestServiceImpl;
import de.dorrora.sesam.restapi.v2.vms.VirtualMachinesServiceServer;
import de.dorrora.sesam.restapi.v2.vms.dto.RegisterVirtualMachineDto;
import de.dorrora.sesam.restapi.v2.vms.dto.RemoteServerStateDto;
import de.dorrora.sesam.restapi.v2.vms.dto.UploadVirtualMachineFileDto;
import de.dorrora.sesam.restapi.v2.vms.filter.DataCenterFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.DataStoreFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.FolderFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.HostSystemByVirtualMachineFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.HostSystemFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.NetworkFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.RemoteServerFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.ResourcePoolFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualAppFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualMachineChangedBlockTrackingFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualMachineFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.VirtualMachineSnapshotFilter;
import de.dorrora.sesam.restapi.v2.vms.filter.interfaces.INamePatternFilter;
import de.dorrora.sesam.server.buffer.DefaultBufferManagerDataProvider;

import inet.ipaddr.HostName;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

/**
 * Spring service bean holding one DefaultBufferManagerDataProvider; every buffer lookup goes
 * through it and the process-wide DefaultBufferManager singleton. The class-wide unchecked
 * suppression covers the casts from the generic type token and from the raw IBufferService
 * adapters to the concrete service types.
 */
@SuppressWarnings("unchecked")
@Service
public class VirtualMachinesServiceImpl extends AbstractRestServiceImpl implements VirtualMachinesServiceServer {

	/**
	 * Template for name-list queries: a subclass supplies doQueryNames, and doListNames supplies
	 * the buffer lookup, the adapter lookup, the exception mapping and the pattern filtering. It
	 * must be created as an anonymous subclass with a concrete type argument, because the
	 * constructor reads that argument by reflection.
	 */
	private abstract class AbstractNamesQueryCallable<S extends IBufferService> {

		/**
		 * Service interface passed to IBuffer.getAdapter; fixed once at construction.
		 */
		private final Class<S> serviceClazz;

		@SuppressWarnings("rawtypes")
		public AbstractNamesQueryCallable() {
			// getClass() is the anonymous subclass, so its generic superclass carries the concrete
			// argument. For example, new AbstractNamesQueryCallable<IBufferDataCenterService>() {}
			// yields IBufferDataCenterService.class. A subclass that passed a type variable
			// instead would fail here with a ClassCastException, because the argument would not be
			// a Class.
			serviceClazz = (Class<S>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		}

		/**
		 * Returns null when the server is blank or the filter is null. It returns an empty list
		 * when the client cannot be turned into a buffer, when the buffer offers no such service,
		 * or when the query returns null. In every other case it returns the queried names
		 * narrowed by the filter's name patterns.
		 */
		public List<String> doListNames(final String server, final INamePatternFilter filter) throws ServiceException {
			if (StringUtils.isBlank(server) || filter == null || serviceClazz == null) {
				return null;
			}

			List<String> names = null;

			// Resolution can fail silently at several steps (unknown client, client not enabled,
			// no connectable), and each of them leaves buffer null.
			IBuffer buffer = getBuffer(server);
			if (buffer != null) {
				@SuppressWarnings("rawtypes")
				IBufferService service = buffer.getAdapter(serviceClazz);
				if (service != null) {
					try {
						// The subclass query sees the same buffer it is given, so it can look up
						// other adapters on it, for example to turn data-center names into IDs.
						names = doQueryNames(buffer, (S) service);
					} catch (BufferException e) {
						// The buffer error's cause and message are carried over unchanged with the
						// PASS_THROUGH message kind, so REST callers see the buffer layer's own
						// text.
						throw new OperationNotPossibleException(e.getCause(), OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getMessage());
					}

					// Pattern filtering runs only after a successful query, and on the full result
					// of the service call.
					names = doFilterNamesByPatterns(names, filter.getNamePatterns());
				}
			}

			// A null result becomes an empty list so callers never have to tell "no server" apart
			// from "nothing found".
			return names != null ? names : Collections.emptyList();
		}

		protected abstract List<String> doQueryNames(IBuffer buffer, S service) throws BufferException;

	}

	/**
	 * Keeps each name that matches at least one pattern as a whole-string regex via
	 * String.matches. Example: names [vm01, db1, ""] with patterns [vm.*] give [vm01]. When either
	 * list is null or empty, the input comes back as is, so blank names survive in that case. A
	 * pattern that is not a valid regex raises PatternSyntaxException from inside the stream.
	 */
	private List<String> doFilterNamesByPatterns(final List<String> names, final List<String> namePatterns) {
		if (!CollectionUtils.isEmpty(names) && !CollectionUtils.isEmpty(namePatterns)) {
			return names.stream() //
					.filter(StringUtils::isNotBlank) //
					.filter(n -> {
						// OR semantics: the first matching pattern ends the loop, and later
						// patterns are not tried.
						boolean match = false;
						for (String namePattern : namePatterns) {
							if (n.matches(namePattern)) {
								match = true;
								break;
							}
						}

						return match;
					}).collect(Collectors.toList());
		}

		return names;
	}

	/**
	 * Twin of the names template for typed summary objects. Filtering uses each entity's
	 * getName(), and the same anonymous-subclass rule applies, with the service type read from the
	 * first type argument.
	 */
	@SuppressWarnings("unused")
	private abstract class AbstractEntitiesQueryCallable<S extends IBufferService, T extends INamedEntity> {

		private final Class<S> serviceClazz;

		@SuppressWarnings("rawtypes")
		public AbstractEntitiesQueryCallable() {

			// Only the first type argument is read; the entity type T exists only for compile-time
			// checking and is not needed at runtime.
			serviceClazz = (Class<S>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		}

		/**
		 * Same null, empty and exception contract as doListNames, but it returns entities rather
		 * than plain strings.
		 */
		public List<T> doListEntities(final String server, final INamePatternFilter filter) throws ServiceException {
			if (StringUtils.isBlank(server) || filter == null || serviceClazz == null) {
				return null;
			}

			List<T> entities = null;

			IBuffer buffer = getBuffer(server);
			if (buffer != null) {
				@SuppressWarnings("rawtypes")
				IBufferService service = buffer.getAdapter(serviceClazz);
				if (service != null) {
					try {
						// A BufferException is mapped the same way as in the names template.
						entities = doQueryEntities(buffer, (S) service);
					} catch (BufferException e) {
						throw new OperationNotPossibleException(e.getCause(), OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getMessage());
					}

					entities = doFilterNamedEntitiesByPatterns(entities, filter.getNamePatterns());
				}
			}

			return entities != null ? entities : Collections.emptyList();
		}

		protected abstract List<T> doQueryEntities(IBuffer buffer, S service) throws BufferException;
	}

	/**
	 * Matches each entity's name as a whole-string regex against any pattern. Entities with blank
	 * names are dropped only when patterns are given. With an empty pattern list, the entity list
	 * is returned unchanged.
	 */
	private <T extends INamedEntity> List<T> doFilterNamedEntitiesByPatterns(final List<T> entities, final List<String> namePatterns) {
		if (!CollectionUtils.isEmpty(entities) && !CollectionUtils.isEmpty(namePatterns)) {
			return entities.stream() //
					.filter(n -> StringUtils.isNotBlank(n.getName())).filter(n -> {
						boolean match = false;
						for (String namePattern : namePatterns) {
							// getName() is called again here; this relies on it returning the same
							// non-blank value that the preceding filter checked.
							if (n.getName().matches(namePattern)) {
								match = true;
								break;
							}
						}

						return match;
					}).collect(Collectors.toList());
		}

		return entities;
	}

	/**
	 * Source of buffer connectables, both per client and as the full configured set; it is
	 * injected once and never replaced.
	 */
	private final DefaultBufferManagerDataProvider dataProvider;

	/**
	 * Constructor injection by Spring; the assert only fires when assertions are enabled.
	 */
	public VirtualMachinesServiceImpl(final DefaultBufferManagerDataProvider dataProvider) {
		super();

		assert dataProvider != null;

		this.dataProvider = dataProvider;
	}

	/**
	 * Maps a server name to a connectable only if a client with exactly that name exists and its
	 * exec flag equals 1. A ServiceException during the lookup is swallowed, so a DAO failure
	 * looks the same as an unknown server: the result is null.
	 */
	private IBufferConnectable getConnectable(final String server) {
		if (StringUtils.isBlank(server)) {
			return null;
		}

		IBufferConnectable connectable = null;
		Clients client = null;
		try {
			client = this.getDaos().getService(ClientsDaoServer.class).getByName(server);
		} catch (ServiceException e) {
		}
		// Comparing from the constant side keeps a null exec value from throwing and treats it as
		// not enabled.
		if (client != null && Long.valueOf(1L).equals(client.getExec())) {
			connectable = dataProvider.getConnectable(client);
		}

		return connectable;
	}

	/**
	 * The buffer is fetched from the shared manager keyed by the connectable. Null here means the
	 * client is unknown, not enabled, or has no connectable.
	 */
	private IBuffer getBuffer(final String server) {
		IBuffer buffer = null;

		IBufferConnectable connectable = getConnectable(server);
		if (connectable != null) {
			buffer = DefaultBufferManager.getInstance().getBuffer(connectable);
		}

		return buffer;
	}

	@Override
	public List<String> listRemoteServer(RemoteServerFilter filter) throws ServiceException {
		List<String> servers = new ArrayList<>();

		IBufferConnectable[] connectables = dataProvider.getBufferConnectables();
		if (connectables != null && connectables.length > 0) {
			if (filter != null) {
				List<VmServerType> serverTypes = filter.getServerTypes();

				// The type criterion passes everything when no types are given. Otherwise the
				// connectable must expose an IBrowsableEntity whose VM server type is in the list.
				servers = Arrays.stream(connectables) //
						.filter(c -> CollectionUtils.isEmpty(serverTypes) || (c.getAdapter(IBrowsableEntity.class) != null && serverTypes.contains(c.getAdapter(IBrowsableEntity.class).getVmServerType()))) //
						.filter(c -> StringUtils.isNotBlank(c.getServerName())) //
						.filter(c -> {
							// No name patterns means match. Otherwise the server name must fully
							// match at least one pattern.
							boolean match = CollectionUtils.isEmpty(filter.getNamePatterns());
							if (!match) {
								for (String namePattern : filter.getNamePatterns()) {
									match = c.getServerName().matches(namePattern);
									if (match) {
										break;
									}
								}
							}

							return match;
						}) //
						.filter(c -> {
							// Null or FALSE for connected-only means match. TRUE requires the
							// buffer's connection state to be CONNECTED right now; connectables
							// without a buffer or connection are excluded.
							boolean match = filter.getConnectedOnly() == null || Boolean.FALSE.equals(filter.getConnectedOnly());
							if (!match) {
								IBuffer buffer = DefaultBufferManager.getInstance().getBuffer(c);
								IBufferConnection connection = buffer != null ? buffer.getAdapter(IBufferConnection.class) : null;
								match = connection != null && connection.getState() != null && IBufferConnectionState.State.CONNECTED.equals(connection.getState().getState());
							}

							return match;
						}) //
						.filter(c -> {
							// No VM-name patterns means match. Otherwise the server must be
							// connected and host at least one VM whose name fully matches a
							// pattern. The full, unfiltered VM name list is queried for each
							// server, and a BufferException counts as no match.
							boolean match = CollectionUtils.isEmpty(filter.getVmNamePatterns());
							if (!match) {
								IBuffer buffer = DefaultBufferManager.getInstance().getBuffer(c);
								IBufferConnection connection = buffer != null ? buffer.getAdapter(IBufferConnection.class) : null;
								if (connection != null && connection.getState() != null && IBufferConnectionState.State.CONNECTED.equals(connection.getState().getState())) {
									IBufferVirtualMachineService service = buffer != null ? buffer.getAdapter(IBufferVirtualMachineService.class) : null;
									if (service != null) {
										try {
											List<String> names = service.listVirtualMachineNames(null);
											if (CollectionUtils.isNotEmpty(names)) {
												for (String vmNamePattern : filter.getVmNamePatterns()) {
													if (names.stream() //
															.filter(StringUtils::isNotBlank) //
															.anyMatch(n -> n.matches(vmNamePattern))) {
														match = true;
														break;
													}
												}
											}
										} catch (BufferException e1) {
										}
									}
								}
							}

							return match;
						}) //
						.map(IBufferConnectable::getServerName) //
						.collect(Collectors.toList());
			} else {
				// The unfiltered path maps first and then drops blank names, so servers without a
				// name are left out.
				servers = Arrays.stream(connectables) //
						.map(IBufferConnectable::getServerName) //
						.filter(StringUtils::isNotBlank) //
						.collect(Collectors.toList());
			}
		}
		// An empty result is returned as null rather than as an empty list.
		return !servers.isEmpty() ? servers : null;
	}

	@Override
	public String getFullRemoteServerVersion(String server) throws ServiceException {
		assert StringUtils.isNotBlank(server);

		String version = null;

		IBufferConnectable connectable = getConnectable(server);
		IBuffer buffer = getBuffer(server);
		boolean disconnect = false;
		IBufferConnection connection = buffer != null ? buffer.getAdapter(IBufferConnection.class) : null;
		try {
			// A connection that exists but reports a null state is not reconnected here, and the
			// later CONNECTED check then yields no version.
			if (connection == null || (connection.getState() != null && !IBufferConnectionState.State.CONNECTED.equals(connection.getState().getState()))) {
				if (connectable == null) {
					// A server name that resolves to no enabled client fails here, before any
					// connection attempt.
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "Invalid remote server name or ID '" + server + "'.");
				}
				IBufferConnectionManager cm = DefaultBufferManager.getInstance().getConnectionManager();
				assert cm != null;
				try {
					connection = cm.connect(connectable);
					// This flag marks the connection as opened by this method, so only that
					// connection is disconnected afterwards.
					disconnect = true;
				} catch (BufferException e) {
					// Connection failures use a dedicated exception type carrying the server name
					// and buffer message. The finally block still runs, but the flag is still
					// false at that point.
					throw new ConnectionException(ConnectionException.ConnectionMessage.UNABLE_TO_CONNECT, server, e.getMessage(), "");
				}
			}

			if (connection != null && connection.getState() != null && IBufferConnectionState.State.CONNECTED.equals(connection.getState().getState())) {
				// The product information is an adapter of the live connection, not of the buffer.
				AboutInfo info = connection.getAdapter(AboutInfo.class);
				if (info != null) {
					version = info.getFullName();
				}
			}

		} finally {
			// Disconnect errors are ignored so they cannot hide the version already read or an
			// exception already thrown.
			if (disconnect && connection != null) {
				IBufferConnectionManager cm = DefaultBufferManager.getInstance().getConnectionManager();
				assert cm != null;
				try {
					cm.disconnect(connection);
				} catch (BufferException e) {
				}
			}
		}

		return version;
	}

	@Override
	public RemoteServerStateDto getRemoteServerState(String server) throws ServiceException {
		assert StringUtils.isNotBlank(server);

		IBuffer buffer = getBuffer(server);
		IBufferConnection connection = buffer != null ? buffer.getAdapter(IBufferConnection.class) : null;

		return RemoteServerStateDto.builder() //
				.withBufferState(buffer != null ? buffer.getState() : null) //
				.withConnectionState(connection != null ? connection.getState() : null) //
				.withServerValid(buffer != null) //
				.withSynchronizing(DefaultBufferManager.getInstance().isSynchronizing()) //
				.build();
	}

	@Override
	public Boolean refreshRemoteServer(RemoteServerFilter filter, Boolean waitForRefresh) throws ServiceException {

		IBufferConnectable[] connectables = dataProvider.getBufferConnectables();
		List<IBufferConnectable> serversToRefresh = null;
		if (connectables != null && connectables.length > 0) {
			if (filter != null) {
				List<VmServerType> serverTypes = filter.getServerTypes();

				// Selection uses the same server-type and name-pattern rules as listRemoteServer
				// but leaves out the connection and VM criteria. Server names are not checked for
				// blanks here before matches is called.
				serversToRefresh = Arrays.stream(connectables) //
						.filter(c -> CollectionUtils.isEmpty(serverTypes) || (c.getAdapter(IBrowsableEntity.class) != null && serverTypes.contains(c.getAdapter(IBrowsableEntity.class).getVmServerType()))) //
						.filter(c -> {
							boolean match = CollectionUtils.isEmpty(filter.getNamePatterns());
							if (!match) {
								for (String namePattern : filter.getNamePatterns()) {
									match = c.getServerName().matches(namePattern);
									if (match) {
										break;
									}
								}
							}

							return match;
						}) //
						.collect(Collectors.toList());
			} else {
				// With no filter, every configured connectable is refreshed.
				serversToRefresh = Arrays.asList(connectables);
			}
		}

		if (CollectionUtils.isNotEmpty(serversToRefresh)) {
			for (IBufferConnectable connectable : serversToRefresh) {
				IBuffer buffer = DefaultBufferManager.getInstance().getBuffer(connectable);
				if (buffer != null) {
					// The refresh is started before the wait, and servers without a buffer are
					// skipped quietly.
					buffer.refresh();

					if (Boolean.TRUE.equals(waitForRefresh)) {
						// The wait limit is read from the system default key on each server's
						// pass. A blank or non-numeric value falls back to the built-in default.
						String v = getDaos().getService(DefaultsDaoServer.class).getSystemDefault("gui.buffer.wait_time_in_seconds");
						Long timeout = null;
						if (StringUtils.isNotBlank(v)) {
							try {
								timeout = Long.valueOf(v);
							} catch (NumberFormatException e) {
							}
						}

						// Example: a stored value of "60" gives 60; a missing or non-numeric value
						// gives 300.
						buffer.waitForStatesNotIn(List.of(IBufferState.State.INITIALIZING, IBufferState.State.REFRESHING), timeout != null ? timeout : Long.valueOf(300));
					}
				}
			}
		}

		return true;
	}

	@Override
	public List<String> listNames(VirtualMachineFilter filter) throws ServiceException {
		AbstractNamesQueryCallable<IBufferVirtualMachineService> callable = new AbstractNamesQueryCallable<IBufferVirtualMachineService>() {
			@Override
			protected List<String> doQueryNames(IBuffer buffer, IBufferVirtualMachineService service) throws BufferException {
				assert buffer != null;
				assert service != null;

				// The service filter is built inside the callback because it needs the buffer that
				// was just resolved in order to look up data-center IDs.
				return service.listVirtualMachineNames(makeVirtualMachineServiceFilter(buffer, filter));
			};
		};
		return callable.doListNames(filter != null ? filter.getServer() : null, filter);
	}

	@Override
	public List<IBufferVirtualMachineSummaryObject> listMachines(final VirtualMachineFilter filter) throws ServiceException {
		AbstractEntitiesQueryCallable<IBufferVirtualMachineService, IBufferVirtualMachineSummaryObject> callable = new AbstractEntitiesQueryCallable<IBufferVirtualMachineService, IBufferVirtualMachineSummaryObject>() {

			@Override
			protected List<IBufferVirtualMachineSummaryObject> doQueryEntities(IBuffer buffer, IBufferVirtualMachineService service) throws BufferException {
				assert buffer != null;
				assert service != null;

				return service.listVirtualMachines(makeVirtualMachineServiceFilter(buffer, filter));
			}
		};

		return callable.doListEntities(filter != null ? filter.getServer() : null, filter);
	}

	/**
	 * Turns data-center names into a set of data-center IDs. Blank names are skipped, and names
	 * that are unknown or whose lookup throws are dropped. Example: [DC1, missing] gives only
	 * DC1's ID. When no ID resolves, the method returns null rather than a filter with an empty
	 * set.
	 */
	private IBufferVirtualMachineServiceFilter makeVirtualMachineServiceFilter(final IBuffer buffer, final VirtualMachineFilter filter) {
		assert buffer != null;

		DefaultBufferVirtualMachineServiceFilter serviceFilter = DefaultBufferVirtualMachineServiceFilter.builder().build();
		assert serviceFilter != null;

		boolean serviceFilterValid = false;

		if (filter != null && CollectionUtils.isNotEmpty(filter.getDatacenterNames())) {
			IBufferDataCenterService service = buffer.getAdapter(IBufferDataCenterService.class);
			if (service != null) {
				Set<String> datacenters = filter.getDatacenterNames().stream() //
						.filter(StringUtils::isNotBlank) //
						.map(d -> {
							IBufferDataCenterSummaryObject o = null;
							try {
								o = service.getDataCenterByName(null, d);
							} catch (BufferException e) {
							}
							return o;
						}) //
						.filter(Objects::nonNull) //
						.map(IBufferObject::getId) //
						.collect(Collectors.toSet());

				if (CollectionUtils.isNotEmpty(datacenters)) {
					serviceFilter.setDataCenters(datacenters);
					serviceFilterValid = true;
				}
			}
		}

		// The filter object is created in all cases but is handed out only when at least one ID
		// resolved.
		return serviceFilterValid ? serviceFilter : null;
	}

	@Override
	public IBufferVirtualMachineObject getMachineByName(VirtualMachineFilter filter) throws ServiceException {
		if (filter == null || StringUtils.isBlank(filter.getServer()) || CollectionUtils.isEmpty(filter.getNamePatterns())) {
			return null;
		}

		List<String> namePatterns = filter.getNamePatterns();

		IBufferVirtualMachineObject vm = null;
		IBufferVirtualMachineSummaryObject vmSummary = null;
		IBuffer buffer = getBuffer(filter.getServer());
		if (buffer != null) {
			IBufferVirtualMachineService service = buffer.getAdapter(IBufferVirtualMachineService.class);
			if (service != null) {
				List<IBufferVirtualMachineSummaryObject> vms = null;
				try {
					// All VMs on the server are loaded with no service filter; the data-center
					// names in the request are not used here.
					vms = service.listVirtualMachines(null);
				} catch (BufferException e) {
					throw new OperationNotPossibleException(e.getCause(), OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getMessage());
				}

				if (CollectionUtils.isNotEmpty(vms)) {
					List<String> ipAddresses = namePatterns.stream() //
							.filter(StringUtils::isNotBlank) //
							.filter(n -> n.matches("[a-zA-Z_.0-9]*")) //
							.map(n -> {
								HostName hostname = new HostName(n);
								return hostname.getAddress() != null ? hostname.getAddress().toInetAddress().getHostAddress() : null;
							}) //
							.filter(StringUtils::isNotBlank).collect(Collectors.toList());

					for (IBufferVirtualMachineSummaryObject v : vms) {
						// First rule: the guest OS IP address equals one of the derived addresses.
						if (v.getGuestOs() != null && StringUtils.isNotBlank(v.getGuestOs().getIpAddress()) && CollectionUtils.containsAny(ipAddresses, Collections.singletonList(v.getGuestOs().getIpAddress()))) {
							vmSummary = v;
							break;
						}
						// Second rule: the guest host name or the VM name is equal, as plain text,
						// to one of the patterns. This catches names containing regex characters
						// that would not match themselves.
						if (v.getGuestOs() != null && (StringUtils.isNotBlank(v.getName()) || StringUtils.isNotBlank(v.getGuestOs().getHostName())) && (CollectionUtils.containsAny(namePatterns, Collections.singletonList(v.getGuestOs().getHostName())) || CollectionUtils.containsAny(namePatterns, Collections.singletonList(v.getName())))) {
							vmSummary = v;
							break;
						}
						// Third rule: the guest host name fully matches a pattern as a regex.
						if (v.getGuestOs() != null && StringUtils.isNotBlank(v.getGuestOs().getHostName())) {
							String name = v.getGuestOs().getHostName();
							if (namePatterns.stream().filter(StringUtils::isNotBlank).anyMatch(name::matches)) {
								vmSummary = v;
								break;
							}
						}
						// Fourth rule: the VM name fully matches a pattern. This is the only rule
						// that does not need guest OS data.
						if (StringUtils.isNotBlank(v.getName())) {
							String name = v.getName();
							if (namePatterns.stream().filter(StringUtils::isNotBlank).anyMatch(name::matches)) {
								vmSummary = v;
								break;
							}
						}
					}
				}

				// The summary alone is not returned; the detailed object is loaded by ID, and a
				// summary with a blank ID leads to null.
				if (vmSummary != null && StringUtils.isNotBlank(vmSummary.getId())) {
					try {
						vm = service.getVirtualMachine(vmSummary.getId());
					} catch (BufferException e) {
						throw new OperationNotPossibleException(e.getCause(), OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getMessage());
					}
				}
			}
		}

		return vm;
	}

	@Override
	public String getHostSystemForMachine(HostSystemByVirtualMachineFilter filter) throws ServiceException {
		if (filter == null || StringUtils.isBlank(filter.getServer()) || StringUtils.isBlank(filter.getVm())) {
			return null;
		}

		String hostSystem = null;

		IBuffer buffer = getBuffer(filter.getServer());
		if (buffer != null) {
			IBufferConnection connection = buffer.getAdapter(IBufferConnection.class);
			if (connection != null) {
				IBufferVirtualMachineService service = connection.getAdapter(IBufferVirtualMachineService.class);
				if (service != null) {
					IBufferVirtualMachineObject vm = null;
					try {
						vm = service.getVirtualMachine(filter.getVm());
					} catch (BufferException e) {
						throw new OperationNotPossibleException(e.getCause(), OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getMessage());
					}
					if (vm != null) {
						hostSystem = vm.getHostSystem();
					}
				}
			}
		}

		return hostSystem;
	}

	@Override
	public Boolean checkMachineExists(VirtualMachineFilter filter) throws ServiceException {
		if (filter == null || StringUtils.isBlank(filter.getServer()) || CollectionUtils.isEmpty(filter.getNamePatterns())) {
			return Boolean.FALSE;
		}

		Boolean exists = Boolean.FALSE;

		IBuffer buffer = getBuffer(filter.getServer());
		if (buffer != null) {
			IBufferVirtualMachineService service = buffer.getAdapter(IBufferVirtualMachineService.class);
			if (service != null) {
				try {
					exists = service.getVirtualMachinesExistByName(filter.getDatacenterNames(), filter.getNamePatterns());
				} catch (BufferException e) {
					throw new OperationNotPossibleException(e.getCause(), OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getMessage());
				}
			}
		}

		return exists;
	}

	@Override
	public Boolean startVirtualMachine(VirtualMachineFilter filter) throws ServiceException {
		if (filter == null || StringUtils.isBlank(filter.getServer()) || CollectionUtils.isEmpty(filter.getNamePatterns())) {
			return Boolean.FALSE;
		}
		// CollectionUtils.size counts null as 0, so two VM names with one or no data-center names
		// are rejected before any VM is touched.
		if (CollectionUtils.size(filter.getDatacenterNames()) != CollectionUtils.size(filter.getNamePatterns())) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "Failed to start the specified virtual machines. The number of specified name patterns and datacenter names do not match.");
		}

		Boolean result = Boolean.FALSE;

		IBuffer buffer = getBuffer(filter.getServer());
		if (buffer != null) {
			for (int i = 0; i < filter.getNamePatterns().size(); i++) {
				String vmName = filter.getNamePatterns().get(i);
				String dcName = filter.getDatacenterNames().get(i);

				// Resolution may throw on an unknown data center, and it returns null when the
				// name is neither a VM ID nor findable within the given data center.
				IBufferVirtualMachineSummaryObject vm = resolveVirtualMachine(buffer, dcName, vmName, "start");
				if (vm == null) {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "Failed to start the specified virtual machines. A virtual machine with name '" + vmName + "' does not exist.");
				}
				// The management service is looked up again on every pass. If it is missing, that
				// VM is skipped and the result is left unchanged.
				IBufferVirtualMachineManagementService service = buffer.getAdapter(IBufferVirtualMachineManagementService.class);
				if (service != null) {
					try {
						boolean b = service.start(vm);
						// The first pass assigns the result and later passes AND into it. Example:
						// results true, false, true give false, while a single true gives true.
						if (i == 0) {
							result = b;
						} else {
							result = result && b;
						}
					} catch (BufferException e) {
						throw new OperationNotPossibleException(e.getCause(), OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getMessage());
					}
				}
			}
		}

		return result;
	}

	@Override
	public Boolean stopVirtualMachine(VirtualMachineFilter filter) throws ServiceException {
		if (filter == null || StringUtils.isBlank(filter.getServer()) || CollectionUtils.isEmpty(filter.getNamePatterns())) {
			return Boolean.FALSE;
		}
		// Both list sizes must match exactly; null lists count as size 0 for this check.
		if (CollectionUtils.size(filter.getDatacenterNames()) != CollectionUtils.size(filter.getNamePatterns())) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "Failed to stop the specified virtual machines. The number of specified name patterns and datacenter names do not match.");
		}

		Boolean result = Boolean.FALSE;

		IBuffer buffer = getBuffer(filter.getServer());
		if (buffer != null) {
			for (int i = 0; i < filter.getNamePatterns().size(); i++) {
				String vmName = filter.getNamePatterns().get(i);
				String dcName = filter.getDatacenterNames().get(i);

				// The action word "stop" is used only inside the error messages built during
				// resolution.
				IBufferVirtualMachineSummaryObject vm = resolveVirtualMachine(buffer, dcName, vmName, "stop");
				if (vm == null) {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "Failed to stop the specified virtual machines. A virtual machine with name '" + vmName + "' does not exist.");
				}
				IBufferVirtualMachineManagementService service = buffer.getAdapter(IBufferVirtualMachineManagementService.class);
				if (service != null) {
					try {
						// Each stop is issued in turn; a BufferException ends the loop, and the
						// VMs already stopped stay stopped.
						boolean b = service.stop(vm);
						if (i == 0) {
							result = b;
						} else {
							result = result && b;
						}
					} catch (BufferException e) {
						throw new OperationNotPossibleException(e.getCause(), OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getMessage());
					}
				}
			}
		}

		return result;
	}

	@Override
	public Boolean removeVirtualMachine(VirtualMachineFilter filter) throws ServiceException {
		if (filter == null || StringUtils.isBlank(filter.getServer()) || CollectionUtils.isEmpty(filter.getNamePatterns())) {
			return Boolean.FALSE;
		}
		if (CollectionUtils.size(filter.getDatacenterNames()) != CollectionUtils.size(filter.getNamePatterns())) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "Failed to remove the specified virtual machines. The number of specified name patterns and datacenter names do not match.");
		}

		Boolean result = Boolean.FALSE;

		IBuffer buffer = getBuffer(filter.getServer());
		if (buffer != null) {
			for (int i = 0; i < filter.getNamePatterns().size(); i++) {
				String vmName = filter.getNamePatterns().get(i);
				String dcName = filter.getDatacenterNames().get(i);

				// The action word "remove" appears in the data-center error message raised by the
				// resolver.
				IBufferVirtualMachineSummaryObject vm = resolveVirtualMachine(buffer, dcName, vmName, "remove");
				if (vm == null) {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "Failed to remove the specified virtual machines. A virtual machine with name '" + vmName + "' does not exist.");
				}
				IBufferVirtualMachineManagementService service = buffer.getAdapter(IBufferVirtualMachineManagementService.class);
				if (service != null) {
					try {
						// The management service decides what removal means; this method only
						// combines its boolean answers.
						boolean b = service.remove(vm);
						if (i == 0) {
							result = b;
						} else {
							result = result && b;
						}
					} catch (BufferException e) {
						throw new OperationNotPossibleException(e.getCause(), OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getMessage());
					}
				}
			}
		}

		return result;
	}

	@Override
	public Boolean unregisterVirtualMachine(VirtualMachineFilter filter) throws ServiceException {
		if (filter == null || StringUtils.isBlank(filter.getServer()) || CollectionUtils.isEmpty(filter.getNamePatterns())) {
			return Boolean.FALSE;
		}
		if (CollectionUtils.size(filter.getDatacenterNames()) != CollectionUtils.size(filter.getNamePatterns())) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "Failed to unregister the specified virtual machines. The number of specified name patterns and datacenter names do not match.");
		}

		Boolean result = Boolean.FALSE;

		IBuffer buffer = getBuffer(filter.getServer());
		if (buffer != null) {
			for (int i = 0; i < filter.getNamePatterns().size(); i++) {
				String vmName = filter.getNamePatterns().get(i);
				String dcName = filter.getDatacenterNames().get(i);

				// The action word "unregister" is passed into the resolver's error messages.
				IBufferVirtualMachineSummaryObject vm = resolveVirtualMachine(buffer, dcName, vmName, "unregister");
				if (vm == null) {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "Failed to unregister the specified virtual machines. A virtual machine with name '" + vmName + "' does not exist.");
				}
				IBufferVirtualMachineManagementService service = buffer.getAdapter(IBufferVirtualMachineManagementService.class);
				if (service != null) {
					try {
						// The first result is assigned, and later results are combined with
						// logical AND.
						boolean b = service.unregister(vm);
						if (i == 0) {
							result = b;
						} else {
							result = result && b;
						}
					} catch (BufferException e) {
						throw new OperationNotPossibleException(e.getCause(), OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getMessage());
					}
				}
			}
		}

		return result;
	}

	@Override
	public String registerVirtualMachine(RegisterVirtualMachineDto dto) throws ServiceException {
		if (dto == null //
				|| StringUtils.isBlank(dto.getServer()) //
				|| StringUtils.isBlank(dto.getDatacenterName()) //
				|| StringUtils.isBlank(dto.getVm()) //
				|| StringUtils.isBlank(dto.getHostsystemName()) //
				|| StringUtils.isBlank(dto.getRemoteFile())) {
			return null;
		}

		String result = null;

		IBuffer buffer = getBuffer(dto.getServer());
		if (buffer != null) {
			String dcName = dto.getDatacenterName();
			String vmName = dto.getVm();
			// Resolving here checks that the data center exists (by throwing if it does not) and
			// that the name is still free.
			IBufferVirtualMachineSummaryObject vm = resolveVirtualMachine(buffer, dcName, vmName, "register");
			if (vm != null) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "Failed to register the specified virtual machine. A virtual machine with name '" + vmName + "' already exist.");
			}
			IBufferVirtualMachineManagementService service = buffer.getAdapter(IBufferVirtualMachineManagementService.class);
			if (service != null) {
				try {
					// The original names are passed on, not resolved IDs; the service performs its
					// own lookup.
					result = service.register(dcName, vmName, dto.getHostsystemName(), dto.getRemoteFile());
				} catch (BufferException e) {
					throw new OperationNotPossibleException(e.getCause(), OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getMessage());
				}
			}
		}

		return result;
	}

	@Override
	public String getVirtualMachineInfo(final VirtualMachineFilter filter) throws ServiceException {
		if (filter == null || StringUtils.isBlank(filter.getServer()) || CollectionUtils.isEmpty(filter.getNamePatterns())) {
			return null;
		}
		if (CollectionUtils.size(filter.getDatacenterNames()) != CollectionUtils.size(filter.getNamePatterns())) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "Failed to get information about the specified virtual machines. The number of specified name patterns and datacenter names do not match.");
		}

		StringBuilder sb = new StringBuilder();

		IBuffer buffer = getBuffer(filter.getServer());
		if (buffer != null) {
			for (int i = 0; i < filter.getNamePatterns().size(); i++) {
				String vmName = filter.getNamePatterns().get(i);
				String dcName = filter.getDatacenterNames().get(i);

				// The action words "get information about" are used to build the resolver's
				// data-center error message.
				IBufferVirtualMachineSummaryObject vm = resolveVirtualMachine(buffer, dcName, vmName, "get information about");
				if (vm == null) {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "Failed to get information about the specified virtual machines. A virtual machine with name '" + vmName + "' does not exist.");
				}
				IBufferVirtualMachineManagementService service = buffer.getAdapter(IBufferVirtualMachineManagementService.class);
				if (service != null) {
					try {
						String s = service.getInfo(vm);
						if (StringUtils.isNotBlank(s)) {
							if (i > 0) {
								sb.append("\n");
							}
							sb.append(s).append("\n");
						}
					} catch (BufferException e) {
						throw new OperationNotPossibleException(e.getCause(), OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getMessage());
					}
				}
			}
		}

		return sb.isEmpty() ? null : sb.toString();
	}

	@Override
	public Boolean uploadVirtualMachineFile(final UploadVirtualMachineFileDto dto) throws ServiceException {
		if (dto == null //
				|| StringUtils.isBlank(dto.getServer()) //
				|| StringUtils.isBlank(dto.getDatacenterName()) //
				|| StringUtils.isBlank(dto.getFileName()) //
				|| StringUtils.isBlank(dto.getRemoteFile())) {
			return false;
		}

		Boolean result = true;

		try {
			// File.createTempFile needs a prefix of at least three characters, so a base name such
			// as "a" fails with IllegalArgumentException. A file name without an extension gives
			// the suffix ".".
			File tempFile = File.createTempFile( //
					FilenameUtils.getBaseName(dto.getFileName()) //
					, "." + FilenameUtils.getExtension(dto.getFileName()) //
					, new File(SesamIni.getInstance().get("PATHES", "gv_rw_tmp")));
			assert tempFile != null;

			try {
				// Null or empty content leaves the temporary file empty, and that empty file is
				// still uploaded.
				if (ArrayUtils.isNotEmpty(dto.getFileContent())) {
					Files.write(tempFile.toPath(), dto.getFileContent());
				}

				IBuffer buffer = getBuffer(dto.getServer());
				if (buffer != null) {
					String dcName = dto.getDatacenterName();
					IBufferVirtualMachineManagementService service = buffer.getAdapter(IBufferVirtualMachineManagementService.class);
					if (service != null) {
						try {
							// The service's boolean answer replaces the initial value of result.
							result = service.uploadFile(dcName, tempFile.getAbsolutePath(), dto.getRemoteFile());
						} catch (BufferException e) {
							throw new OperationNotPossibleException(e.getCause(), OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getMessage());
						}
					}
				}
			} finally {
				// The return value of delete is not checked, so a file that cannot be deleted is
				// left behind without any error.
				tempFile.delete();
			}
		} catch (IOException e) {
			// I/O errors from creating or writing the temporary file become
			// OperationNotPossibleException with the I/O message.
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getMessage());
		}

		return result;
	}

	/**
	 * Finds one VM summary for an action. A non-blank data-center name must resolve, or the method
	 * throws with the action word in the message, for example "Failed to start the specified
	 * virtual machines...". A name matching VM_ID is fetched by ID, whatever data center was
	 * given. Any other name is looked up inside the resolved data center, and with no data center
	 * it returns null.
	 */
	private IBufferVirtualMachineSummaryObject resolveVirtualMachine(final IBuffer buffer, final String dcName, final String vmName, final String action) throws ServiceException {
		assert buffer != null;
		assert StringUtils.isNotBlank(vmName);
		assert StringUtils.isNotBlank(action);

		IBufferVirtualMachineSummaryObject vm = null;

		IBufferDataCenterSummaryObject dc = null;
		if (StringUtils.isNotBlank(dcName)) {
			IBufferDataCenterService dcService = buffer.getAdapter(IBufferDataCenterService.class);
			if (dcService != null) {
				try {
					// The data center is looked up by name with a null filter, so the whole server
					// is searched.
					dc = dcService.getDataCenterByName(null, dcName);
				} catch (BufferException e) {
					throw new OperationNotPossibleException(e.getCause(), OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getMessage());
				}
			}
			if (dc == null) {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "Failed to " + action + " the specified virtual machines. A datacenter with name '" + dcName + "' does not exist.");
			}
		}
		IBufferVirtualMachineService vmService = buffer.getAdapter(IBufferVirtualMachineService.class);
		if (vmService != null) {
			try {
				// The ID check comes first, so a VM whose display name happens to match the VM_ID
				// pattern is treated as an ID.
				if (ISharedRegex.VM_ID.matcher(vmName).matches()) {
					IBufferVirtualMachineObject o = vmService.getVirtualMachine(vmName);
					if (o != null) {
						// The detailed object is narrowed to its summary view through its adapter;
						// an object without that adapter gives null.
						vm = o.getAdapter(IBufferVirtualMachineSummaryObject.class);
					}
				} else if (dc != null) {
					// The name lookup is restricted to the resolved data center's ID.
					vm = vmService.getVirtualMachineByName(DefaultBufferVirtualMachineServiceFilter.builder()
							.withDataCenter(dc.getId()).build(), vmName);
				}
			} catch (BufferException e) {
				throw new OperationNotPossibleException(e.getCause(), OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getMessage());
			}
		}

		return vm;
	}

	@Override
	public List<String> listDataCenterNames(final DataCenterFilter filter) throws ServiceException {
		AbstractNamesQueryCallable<IBufferDataCenterService> callable = new AbstractNamesQueryCallable<IBufferDataCenterService>() {
			@Override
			protected List<String> doQueryNames(final IBuffer buffer, final IBufferDataCenterService service) throws BufferException {
				assert buffer != null;
				assert service != null;

				return service.listDataCenterNames(null);
			}
		};
		return callable.doListNames(filter != null ? filter.getServer() : null, filter);
	}

	@Override
	public List<IBufferDataCenterSummaryObject> listDataCenters(final DataCenterFilter filter) throws ServiceException {
		AbstractEntitiesQueryCallable<IBufferDataCenterService, IBufferDataCenterSummaryObject> callable = new AbstractEntitiesQueryCallable<IBufferDataCenterService, IBufferDataCenterSummaryObject>() {

			@Override
			protected List<IBufferDataCenterSummaryObject> doQueryEntities(IBuffer buffer, IBufferDataCenterService service) throws BufferException {
				assert buffer != null;
				assert service != null;

				return service.listDataCenters(null);
			}
		};
		return callable.doListEntities(filter != null ? filter.getServer() : null, filter);
	}

	@Override
	public List<String> listDataStoreNames(final DataStoreFilter filter) throws ServiceException {
		AbstractNamesQueryCallable<IBufferDataStoreService> callable = new AbstractNamesQueryCallable<IBufferDataStoreService>() {
			@Override
			protected List<String> doQueryNames(final IBuffer buffer, final IBufferDataStoreService service) throws BufferException {
				assert buffer != null;
				assert service != null;

				return service.listDataStoreNames(makeDataStoreServiceFilter(buffer, filter));
			}
		};
		return callable.doListNames(filter != null ? filter.getServer() : null, filter);
	}

	@Override
	public List<IBufferDataStoreSummaryObject> listDataStores(final DataStoreFilter filter) throws ServiceException {
		AbstractEntitiesQueryCallable<IBufferDataStoreService, IBufferDataStoreSummaryObject> callable = new AbstractEntitiesQueryCallable<IBufferDataStoreService, IBufferDataStoreSummaryObject>() {
			@Override
			protected List<IBufferDataStoreSummaryObject> doQueryEntities(IBuffer buffer, IBufferDataStoreService service) throws BufferException {
				assert buffer != null;
				assert service != null;

				return service.listDataStores(makeDataStoreServiceFilter(buffer, filter));
			}
		};
		return callable.doListEntities(filter != null ? filter.getServer() : null, filter);
	}

	/**
	 * Turns host-system names into a set of host IDs. Blank, unknown or failing names are dropped,
	 * and it returns null when none resolve, so the service then receives no filter.
	 */
	private IBufferDataStoreServiceFilter makeDataStoreServiceFilter(final IBuffer buffer, final DataStoreFilter filter) {
		assert buffer != null;

		DefaultBufferDataStoreServiceFilter serviceFilter = DefaultBufferDataStoreServiceFilter.builder().build();
		assert serviceFilter != null;

		boolean serviceFilterValid = false;

		if (filter != null && CollectionUtils.isNotEmpty(filter.getHostSystemNames())) {
			IBufferHostSystemService service = buffer.getAdapter(IBufferHostSystemService.class);
			if (service != null) {
				Set<String> hostSystems = filter.getHostSystemNames().stream() //
						.filter(StringUtils::isNotBlank) //
						.map(d -> {
							IBufferHostSystemSummaryObject o = null;
							try {
								o = service.getHostSystemByName(null, d);
							} catch (BufferException e) {
							}
							return o;
						}) //
						.filter(Objects::nonNull) //
						.map(IBufferObject::getId) //
						.collect(Collectors.toSet());

				if (CollectionUtils.isNotEmpty(hostSystems)) {
					serviceFilter.setHosts(hostSystems);
					serviceFilterValid = true;
				}
			}
		}

		return serviceFilterValid ? serviceFilter : null;
	}

	@Override
	public IBufferDataStoreObject getDataStoreById(DataStoreFilter filter) throws ServiceException {
		if (filter == null || StringUtils.isBlank(filter.getServer()) || StringUtils.isBlank(filter.getId())) {
			return null;
		}

		IBufferDataStoreObject ds = null;
		IBuffer buffer = getBuffer(filter.getServer());
		if (buffer != null) {
			IBufferDataStoreService service = buffer.getAdapter(IBufferDataStoreService.class);
			if (service != null) {
				try {
					ds = service.getDataStore(filter.getId());
				} catch (BufferException e) {
					throw new OperationNotPossibleException(e.getCause(), OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getMessage());
				}
			}
		}

		return ds;
	}

	@Override
	public List<String> listFolderNames(final FolderFilter filter) throws ServiceException {
		AbstractNamesQueryCallable<IBufferFolderService> callable = new AbstractNamesQueryCallable<IBufferFolderService>() {
			@Override
			protected List<String> doQueryNames(final IBuffer buffer, final IBufferFolderService service) throws BufferException {
				assert buffer != null;
				assert service != null;

				return service.listFolderNames(makeFolderServiceFilter(buffer, filter));
			}
		};
		return callable.doListNames(filter != null ? filter.getServer() : null, filter);
	}

	@Override
	public List<IBufferFolderSummaryObject> listFolders(final FolderFilter filter) throws ServiceException {
		AbstractEntitiesQueryCallable<IBufferFolderService, IBufferFolderSummaryObject> callable = new AbstractEntitiesQueryCallable<IBufferFolderService, IBufferFolderSummaryObject>() {
			@Override
			protected List<IBufferFolderSummaryObject> doQueryEntities(IBuffer buffer, IBufferFolderService service) throws BufferException {
				assert buffer != null;
				assert service != null;

				return service.listFolders(makeFolderServiceFilter(buffer, filter));
			}
		};
		return callable.doListEntities(filter != null ? filter.getServer() : null, filter);
	}

	/**
	 * Turns data-center names into IDs for the folder query. Names that do not resolve are
	 * silently left out, and it returns null if none resolve.
	 */
	private IBufferFolderServiceFilter makeFolderServiceFilter(final IBuffer buffer, final FolderFilter filter) {
		assert buffer != null;

		DefaultBufferFolderServiceFilter serviceFilter = DefaultBufferFolderServiceFilter.builder().build();
		assert serviceFilter != null;

		boolean serviceFilterValid = false;

		if (filter != null && CollectionUtils.isNotEmpty(filter.getDatacenterNames())) {
			IBufferDataCenterService service = buffer.getAdapter(IBufferDataCenterService.class);
			if (service != null) {
				Set<String> dataCenters = filter.getDatacenterNames().stream() //
						.filter(StringUtils::isNotBlank) //
						.map(d -> {
							IBufferDataCenterSummaryObject o = null;
							try {
								o = service.getDataCenterByName(null, d);
							} catch (BufferException e) {
							}
							return o;
						}) //
						.filter(Objects::nonNull) //
						.map(IBufferObject::getId) //
						.collect(Collectors.toSet());

				if (CollectionUtils.isNotEmpty(dataCenters)) {
					serviceFilter.setDataCenters(dataCenters);
					serviceFilterValid = true;
				}
			}
		}

		return serviceFilterValid ? serviceFilter : null;
	}

	@Override
	public List<String> listHostSystemNames(final HostSystemFilter filter) throws ServiceException {
		AbstractNamesQueryCallable<IBufferHostSystemService> callable = new AbstractNamesQueryCallable<IBufferHostSystemService>() {
			@Override
			protected List<String> doQueryNames(final IBuffer buffer, final IBufferHostSystemService service) throws BufferException {
				assert service != null;

				return service.listHostSystemNames(makeHostSystemServiceFilter(buffer, filter));
			}
		};
		return callable.doListNames(filter != null ? filter.getServer() : null, filter);
	}

	@Override
	public List<IBufferHostSystemSummaryObject> listHostSystems(final HostSystemFilter filter) throws ServiceException {
		AbstractEntitiesQueryCallable<IBufferHostSystemService, IBufferHostSystemSummaryObject> callable = new AbstractEntitiesQueryCallable<IBufferHostSystemService, IBufferHostSystemSummaryObject>() {
			@Override
			protected List<IBufferHostSystemSummaryObject> doQueryEntities(IBuffer buffer, IBufferHostSystemService service) throws BufferException {
				assert buffer != null;
				assert service != null;

				return service.listHostSystems(makeHostSystemServiceFilter(buffer, filter));
			}
		};
		return callable.doListEntities(filter != null ? filter.getServer() : null, filter);
	}

	/**
	 * Builds a host-system filter from data-center names resolved to IDs, or returns null when
	 * nothing resolves.
	 */
	private IBufferHostSystemServiceFilter makeHostSystemServiceFilter(final IBuffer buffer, final HostSystemFilter filter) {
		assert buffer != null;

		DefaultBufferHostSystemServiceFilter serviceFilter = DefaultBufferHostSystemServiceFilter.builder().build();
		assert serviceFilter != null;

		boolean serviceFilterValid = false;

		if (filter != null && CollectionUtils.isNotEmpty(filter.getDatacenterNames())) {
			IBufferDataCenterService service = buffer.getAdapter(IBufferDataCenterService.class);
			if (service != null) {
				Set<String> dataCenters = filter.getDatacenterNames().stream() //
						.filter(StringUtils::isNotBlank) //
						.map(d -> {
							IBufferDataCenterSummaryObject o = null;
							try {
								o = service.getDataCenterByName(null, d);
							} catch (BufferException e) {
							}
							return o;
						}) //
						.filter(Objects::nonNull) //
						.map(IBufferObject::getId) //
						.collect(Collectors.toSet());

				if (CollectionUtils.isNotEmpty(dataCenters)) {
					serviceFilter.setDataCenters(dataCenters);
					serviceFilterValid = true;
				}
			}
		}

		return serviceFilterValid ? serviceFilter : null;
	}

	@Override
	public List<String> listNetworkNames(final NetworkFilter filter) throws ServiceException {
		AbstractNamesQueryCallable<IBufferNetworkService> callable = new AbstractNamesQueryCallable<IBufferNetworkService>() {
			@Override
			protected List<String> doQueryNames(final IBuffer buffer, final IBufferNetworkService service) throws BufferException {
				assert buffer != null;
				assert service != null;

				return service.listNetworkNames(makeNetworkServiceFilter(buffer, filter));
			}
		};
		return callable.doListNames(filter != null ? filter.getServer() : null, filter);
	}

	@Override
	public List<IBufferNetworkSummaryObject> listNetworks(final NetworkFilter filter) throws ServiceException {
		AbstractEntitiesQueryCallable<IBufferNetworkService, IBufferNetworkSummaryObject> callable = new AbstractEntitiesQueryCallable<IBufferNetworkService, IBufferNetworkSummaryObject>() {
			@Override
			protected List<IBufferNetworkSummaryObject> doQueryEntities(IBuffer buffer, IBufferNetworkService service) throws BufferException {
				assert buffer != null;
				assert service != null;

				return service.listNetworks(makeNetworkServiceFilter(buffer, filter));
			}
		};
		return callable.doListEntities(filter != null ? filter.getServer() : null, filter);
	}

	/**
	 * Turns host-system names into IDs for the network query. Lookup errors are ignored per name,
	 * and it returns null when the set would be empty.
	 */
	private IBufferNetworkServiceFilter makeNetworkServiceFilter(final IBuffer buffer, final NetworkFilter filter) {
		assert buffer != null;

		DefaultBufferNetworkServiceFilter serviceFilter = DefaultBufferNetworkServiceFilter.builder().build();
		assert serviceFilter != null;

		boolean serviceFilterValid = false;

		if (filter != null && CollectionUtils.isNotEmpty(filter.getHostSystemNames())) {
			IBufferHostSystemService service = buffer.getAdapter(IBufferHostSystemService.class);
			if (service != null) {
				Set<String> hostSystems = filter.getHostSystemNames().stream() //
						.filter(StringUtils::isNotBlank) //
						.map(d -> {
							IBufferHostSystemSummaryObject o = null;
							try {
								o = service.getHostSystemByName(null, d);
							} catch (BufferException e) {
							}
							return o;
						}) //
						.filter(Objects::nonNull) //
						.map(IBufferObject::getId) //
						.collect(Collectors.toSet());

				if (CollectionUtils.isNotEmpty(hostSystems)) {
					serviceFilter.setHosts(hostSystems);
					serviceFilterValid = true;
				}
			}
		}

		return serviceFilterValid ? serviceFilter : null;
	}

	@Override
	public List<String> listResourcePoolNames(final ResourcePoolFilter filter) throws ServiceException {
		AbstractNamesQueryCallable<IBufferResourcePoolService> callable = new AbstractNamesQueryCallable<IBufferResourcePoolService>() {
			@Override
			protected List<String> doQueryNames(final IBuffer buffer, final IBufferResourcePoolService service) throws BufferException {
				assert buffer != null;
				assert service != null;

				List<String> names = service.listResourcePoolNames(makeResourcePoolServiceFilter(buffer, filter));
				if (CollectionUtils.isNotEmpty(names)) {
					// The exclusion runs on the raw service result, so a name pattern cannot bring
					// the excluded entry back.
					names = names.stream().filter(n -> !Strings.CS.equals(n, "Resources")).collect(Collectors.toList());
				}

				return names;
			}
		};
		return callable.doListNames(filter != null ? filter.getServer() : null, filter);
	}

	@Override
	public List<IBufferResourcePoolSummaryObject> listResourcePools(final ResourcePoolFilter filter) throws ServiceException {
		AbstractEntitiesQueryCallable<IBufferResourcePoolService, IBufferResourcePoolSummaryObject> callable = new AbstractEntitiesQueryCallable<IBufferResourcePoolService, IBufferResourcePoolSummaryObject>() {
			@Override
			protected List<IBufferResourcePoolSummaryObject> doQueryEntities(IBuffer buffer, IBufferResourcePoolService service) throws BufferException {
				assert buffer != null;
				assert service != null;

				List<IBufferResourcePoolSummaryObject> objects = service.listResourcePools(makeResourcePoolServiceFilter(buffer, filter));
				if (CollectionUtils.isNotEmpty(objects)) {
					// A null name is not equal to "Resources", so pools without a name pass this
					// step; the later pattern filter drops them only when patterns are given.
					objects = objects.stream().filter(o -> !Strings.CS.equals(o.getName(), "Resources")).collect(Collectors.toList());
				}

				return objects;
			}
		};
		return callable.doListEntities(filter != null ? filter.getServer() : null, filter);
	}

	/**
	 * Turns host-system names into IDs for the resource-pool query, or returns null when none
	 * resolve.
	 */
	private IBufferResourcePoolServiceFilter makeResourcePoolServiceFilter(final IBuffer buffer, final ResourcePoolFilter filter) {
		assert buffer != null;

		DefaultBufferResourcePoolServiceFilter serviceFilter = DefaultBufferResourcePoolServiceFilter.builder().build();
		assert serviceFilter != null;

		boolean serviceFilterValid = false;

		if (filter != null && CollectionUtils.isNotEmpty(filter.getHostSystemNames())) {
			IBufferHostSystemService service = buffer.getAdapter(IBufferHostSystemService.class);
			if (service != null) {
				Set<String> hostSystems = filter.getHostSystemNames().stream() //
						.filter(StringUtils::isNotBlank) //
						.map(d -> {
							IBufferHostSystemSummaryObject o = null;
							try {
								o = service.getHostSystemByName(null, d);
							} catch (BufferException e) {
							}
							return o;
						}) //
						.filter(Objects::nonNull) //
						.map(IBufferObject::getId) //
						.collect(Collectors.toSet());

				if (CollectionUtils.isNotEmpty(hostSystems)) {
					serviceFilter.setHosts(hostSystems);
					serviceFilterValid = true;
				}
			}
		}

		return serviceFilterValid ? serviceFilter : null;
	}

	@Override
	public IBufferResourcePoolObject getResourcePoolById(ResourcePoolFilter filter) throws ServiceException {
		if (filter == null || StringUtils.isBlank(filter.getServer()) || StringUtils.isBlank(filter.getId())) {
			return null;
		}

		IBufferResourcePoolObject rp = null;
		IBuffer buffer = getBuffer(filter.getServer());
		if (buffer != null) {
			IBufferResourcePoolService service = buffer.getAdapter(IBufferResourcePoolService.class);
			if (service != null) {
				try {
					rp = service.getResourcePool(filter.getId());
				} catch (BufferException e) {
					throw new OperationNotPossibleException(e.getCause(), OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getMessage());
				}
			}
		}

		return rp;
	}

	@Override
	public List<String> listVirtualAppNames(final VirtualAppFilter filter) throws ServiceException {
		AbstractNamesQueryCallable<IBufferVirtualAppService> callable = new AbstractNamesQueryCallable<IBufferVirtualAppService>() {
			@Override
			protected List<String> doQueryNames(IBuffer buffer, IBufferVirtualAppService service) throws BufferException {
				assert buffer != null;
				assert service != null;

				return service.listVirtualAppNames(makeVirtualAppServiceFilter(buffer, filter));
			}
		};
		return callable.doListNames(filter != null ? filter.getServer() : null, filter);
	}

	@Override
	public List<IBufferVirtualAppSummaryObject> listVirtualApps(final VirtualAppFilter filter) throws ServiceException {
		AbstractEntitiesQueryCallable<IBufferVirtualAppService, IBufferVirtualAppSummaryObject> callable = new AbstractEntitiesQueryCallable<IBufferVirtualAppService, IBufferVirtualAppSummaryObject>() {
			@Override
			protected List<IBufferVirtualAppSummaryObject> doQueryEntities(IBuffer buffer, IBufferVirtualAppService service) throws BufferException {
				assert buffer != null;
				assert service != null;

				return service.listVirtualApps(makeVirtualAppServiceFilter(buffer, filter));
			}
		};
		return callable.doListEntities(filter != null ? filter.getServer() : null, filter);
	}

	/**
	 * Turns host-system names into IDs for the virtual-app query. It returns null when no host
	 * resolves.
	 */
	private IBufferVirtualAppServiceFilter makeVirtualAppServiceFilter(final IBuffer buffer, final VirtualAppFilter filter) {
		assert buffer != null;

		DefaultBufferVirtualAppServiceFilter serviceFilter = DefaultBufferVirtualAppServiceFilter.builder().build();
		assert serviceFilter != null;

		boolean serviceFilterValid = false;

		if (filter != null && CollectionUtils.isNotEmpty(filter.getHostSystemNames())) {
			IBufferHostSystemService service = buffer.getAdapter(IBufferHostSystemService.class);
			if (service != null) {
				Set<String> hostSystems = filter.getHostSystemNames().stream() //
						.filter(StringUtils::isNotBlank) //
						.map(d -> {
							IBufferHostSystemSummaryObject o = null;
							try {
								o = service.getHostSystemByName(null, d);
							} catch (BufferException e) {
							}
							return o;
						}) //
						.filter(Objects::nonNull) //
						.map(IBufferObject::getId) //
						.collect(Collectors.toSet());

				if (CollectionUtils.isNotEmpty(hostSystems)) {
					serviceFilter.setHosts(hostSystems);
					serviceFilterValid = true;
				}
			}
		}

		return serviceFilterValid ? serviceFilter : null;
	}

	@Override
	public IBufferVirtualAppObject getVirtualAppById(VirtualAppFilter filter) throws ServiceException {
		if (filter == null || StringUtils.isBlank(filter.getServer()) || StringUtils.isBlank(filter.getId())) {
			return null;
		}

		IBufferVirtualAppObject vapp = null;
		IBuffer buffer = getBuffer(filter.getServer());
		if (buffer != null) {
			IBufferVirtualAppService service = buffer.getAdapter(IBufferVirtualAppService.class);
			if (service != null) {
				try {
					vapp = service.getVirtualApp(filter.getId());
				} catch (BufferException e) {
					throw new OperationNotPossibleException(e.getCause(), OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getMessage());
				}
			}
		}

		return vapp;
	}

	@Override
	public List<IBufferSnapshotSummaryObject> listSnapshots(final VirtualMachineSnapshotFilter filter) throws ServiceException {
		AbstractEntitiesQueryCallable<IBufferSnapshotService, IBufferSnapshotSummaryObject> callable = new AbstractEntitiesQueryCallable<IBufferSnapshotService, IBufferSnapshotSummaryObject>() {
			@Override
			protected List<IBufferSnapshotSummaryObject> doQueryEntities(IBuffer buffer, IBufferSnapshotService service) throws BufferException {
				assert buffer != null;
				assert service != null;

				return service.listSnapshots(makeSnapshotServiceFilter(buffer, filter));
			}
		};

		return callable.doListEntities(filter != null ? filter.getServer() : null, filter);
	}

	/**
	 * Resolves the data-center name to an ID, then the VM name inside that data center to a VM ID,
	 * and builds a snapshot filter for that VM. Every lookup failure is swallowed and ends in
	 * null, so no error reaches the caller from here.
	 */
	private IBufferSnapshotServiceFilter makeSnapshotServiceFilter(final IBuffer buffer, final VirtualMachineSnapshotFilter filter) {
		assert buffer != null;

		DefaultBufferSnapshotServiceFilter serviceFilter = null;
		boolean serviceFilterValid = false;

		if (filter != null && (StringUtils.isNotBlank(filter.getDatacenterName()) && StringUtils.isNotBlank(filter.getVm()))) {
			String datacenterId = null;
			IBufferDataCenterService service = buffer.getAdapter(IBufferDataCenterService.class);
			if (service != null) {
				IBufferDataCenterSummaryObject o = null;
				try {
					o = service.getDataCenterByName(null, filter.getDatacenterName());
				} catch (BufferException e) {
				}
				if (o != null) {
					datacenterId = o.getId();
				}
			}
			if (StringUtils.isNotBlank(datacenterId)) {
				IBufferVirtualMachineService vmService = buffer.getAdapter(IBufferVirtualMachineService.class);
				if (vmService != null) {
					IBufferVirtualMachineSummaryObject o = null;
					try {
						IBufferVirtualMachineServiceFilter vmFilter = DefaultBufferVirtualMachineServiceFilter.builder()
								.withDataCenter(datacenterId).build();
						o = vmService.getVirtualMachineByName(vmFilter, filter.getVm());
					} catch (BufferException e) {
					}
					if (o != null) {
						serviceFilter = DefaultBufferSnapshotServiceFilter.builder()
								.withVm(o.getId()).build();
						serviceFilterValid = true;
					}
				}
			}
		}

		return serviceFilterValid ? serviceFilter : null;
	}

	@Override
	public Boolean getChangedBlockTracking(VirtualMachineChangedBlockTrackingFilter filter) throws ServiceException {
		if (filter != null && !StringUtils.isBlank(filter.getServer())) {
			Boolean cbt = Boolean.FALSE;

			IBuffer buffer = getBuffer(filter.getServer());
			if (buffer != null) {
				IBufferChangedBlockTrackingServiceFilter serviceFilter = makeChangedBlockTrackingServiceFilter(buffer, filter);
				if (serviceFilter != null && StringUtils.isNotBlank(serviceFilter.getVm())) {
					IBufferChangedBlockTrackingService service = buffer.getAdapter(IBufferChangedBlockTrackingService.class);
					if (service != null) {
						try {
							// The service's Boolean is returned as is, so a null from the service
							// reaches the caller.
							cbt = service.getChangedBlockTracking(serviceFilter);
						} catch (BufferException e) {
							throw new OperationNotPossibleException(e.getCause(), OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getMessage());
						}
					}
				}
			} else {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "Unable to find the virtualization server named '" + filter.getServer() + "'. Please check the configured SEP sesam clients to identify the correct client name to use.");
			}

			return cbt;
		}

		return null;
	}

	@Override
	public Boolean setChangedBlockTracking(VirtualMachineChangedBlockTrackingFilter filter, Boolean value) throws ServiceException {
		if (filter != null && !StringUtils.isBlank(filter.getServer())) {
			Boolean success = Boolean.FALSE;

			IBuffer buffer = getBuffer(filter.getServer());
			if (buffer != null) {
				IBufferChangedBlockTrackingServiceFilter serviceFilter = makeChangedBlockTrackingServiceFilter(buffer, filter);
				if (serviceFilter != null && StringUtils.isNotBlank(serviceFilter.getVm())) {
					IBufferChangedBlockTrackingService service = buffer.getAdapter(IBufferChangedBlockTrackingService.class);
					if (service != null) {
						try {
							// The value is passed on unchanged, including null.
							service.setChangedBlockTracking(serviceFilter, value);
							success = Boolean.TRUE;
						} catch (BufferException e) {
							throw new OperationNotPossibleException(e.getCause(), OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getMessage());
						}
					}
				}
			} else {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "Unable to find the virtualization server named '" + filter.getServer() + "'. Please check the configured SEP sesam clients to identify the correct client name to use.");
			}

			return success;
		}

		return null;
	}

	@Override
	public Boolean resetChangedBlockTracking(VirtualMachineChangedBlockTrackingFilter filter, Boolean soft) throws ServiceException {
		if (filter != null && !StringUtils.isBlank(filter.getServer())) {
			Boolean success = Boolean.FALSE;

			if (StringUtils.isNotBlank(filter.getTaskName())) {
				// Set task to FULL
				Tasks task = getDaos().getService(TasksDaoServer.class).get(filter.getTaskName());
				if (task == null) {
					// An unknown task name ends the call here, before any buffer work.
					throw new ObjectNotFoundException("tasks.name", filter.getTaskName());
				}
				task.setTaskSts(TaskSts.FULL);
				// The updated task returned by the DAO is used for the following reads.
				task = getDaos().getService(TasksDaoServer.class).update(task);

				// The server override needs both a named client and a non-empty source on the
				// task.
				if (task.getClient() != null && StringUtils.isNotBlank(task.getClient().getName()) && StringUtils.isNotBlank(task.getSource())) {
					String dc = null;
					String vm = null;

					// The source is split on "/" into exactly data center and VM. Example:
					// "DC1/web01" gives DC1 and web01, while "a/b/c" has three tokens and leaves
					// the filter as it was. StringTokenizer skips empty tokens, so "DC1//web01"
					// still counts as two.
					StringTokenizer tokenizer = new StringTokenizer(task.getSource(), "/");
					if(tokenizer.countTokens() == 2) {
						dc = tokenizer.nextToken();
						vm = tokenizer.nextToken();
					}

					if (StringUtils.isNotBlank(dc) && StringUtils.isNotBlank(vm)) {
						// The new filter carries only server, data center and VM; other fields of
						// the caller's filter, including its server, are dropped.
						filter = VirtualMachineChangedBlockTrackingFilter.builder()
								.withServer(task.getClient().getName())
								.withDatacenterName(dc)
								.withVm(vm)
								.build();
					}
				}
			}

			// Buffer resolution uses whichever filter is current: the caller's filter, or the one
			// rebuilt from the task.
			IBuffer buffer = getBuffer(filter.getServer());
			if (buffer != null) {
				IBufferChangedBlockTrackingServiceFilter serviceFilter = makeChangedBlockTrackingServiceFilter(buffer, filter);
				if (serviceFilter != null && StringUtils.isNotBlank(serviceFilter.getVm())) {
					IBufferChangedBlockTrackingService service = buffer.getAdapter(IBufferChangedBlockTrackingService.class);
					if (service != null) {
						try {
							// The soft flag is handed to the service unchanged.
							service.resetChangedBlockTracking(serviceFilter, soft);
							success = Boolean.TRUE;
						} catch (BufferException e) {
							throw new OperationNotPossibleException(e.getCause(), OperationNotPossibleException.ONPMessage.PASS_THROUGH, e.getMessage());
						}
					}
				}
			} else {
				throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "Unable to find the virtualization server named '" + filter.getServer() + "'. Please check the configured SEP sesam clients to identify the correct client name to use.");
			}

			return success;
		}

		return null;
	}

	/**
	 * Builds a changed-block-tracking filter holding a VM ID. Without a data center, the VM value
	 * either goes in directly or is looked up by name across the server. With a data center, the
	 * VM is looked up inside it, and an unknown data center or VM throws. It returns null when the
	 * VM is blank or a needed service is missing.
	 */
	private IBufferChangedBlockTrackingServiceFilter makeChangedBlockTrackingServiceFilter(final IBuffer buffer, final VirtualMachineChangedBlockTrackingFilter filter) throws ServiceException {
		assert buffer != null;

		DefaultBufferChangedBlockTrackingServiceFilter serviceFilter = null;
		boolean serviceFilterValid = false;

		if (filter != null) {
			// This branch runs only when no data center is given. The check below it runs only
			// when one is given, so at most one of the two branches builds the filter.
			if (StringUtils.isBlank(filter.getDatacenterName())
					&& StringUtils.isNotBlank(filter.getVm())) {
				// A value that does not match UUID_REGEX is used as the VM identifier as is. A
				// value that does match is passed to getVirtualMachineByName with no data-center
				// filter, and the found VM's ID replaces it.
				if (!ISharedRegex.UUID_REGEX.matcher(filter.getVm()).matches()) {
					serviceFilter = DefaultBufferChangedBlockTrackingServiceFilter.builder()
							.withVm(filter.getVm())
							.build();
					serviceFilterValid = true;
				} else {
					IBufferVirtualMachineService vmService = buffer.getAdapter(IBufferVirtualMachineService.class);
					if (vmService != null) {
						IBufferVirtualMachineSummaryObject o = null;
						try {
							o = vmService.getVirtualMachineByName(null, filter.getVm());
						} catch (BufferException e) {
						}
						if (o != null) {
							serviceFilter = DefaultBufferChangedBlockTrackingServiceFilter.builder()
									.withVm(o.getId()).build();
							serviceFilterValid = true;
						}
					}
					// A missing VM service also ends here, because nothing set the flag.
					if (!serviceFilterValid) {
						throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH,
								"Unable to find the specified virtual machine '" + filter.getVm() + "' on VMware vCenter or ESX server '" + filter.getServer() + "'.");
					}
				}
			}

			// The data center must exist, and the VM name is then resolved only within it.
			if (StringUtils.isNotBlank(filter.getDatacenterName()) && StringUtils.isNotBlank(filter.getVm())) {
				String datacenterId = null;
				IBufferDataCenterService service = buffer.getAdapter(IBufferDataCenterService.class);
				if (service != null) {
					IBufferDataCenterSummaryObject o = null;
					try {
						o = service.getDataCenterByName(null, filter.getDatacenterName());
					} catch (BufferException e) {
					}
					// Unlike the snapshot filter builder, an unknown data center is reported as an
					// error here instead of quietly producing null.
					if (o == null) {
						throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "Unable to find the specified data center '" + filter.getDatacenterName() + "' on VMware vCenter or ESX server '" + filter.getServer() + "'.");
					}
					datacenterId = o.getId();
				}
				if (StringUtils.isNotBlank(datacenterId)) {
					IBufferVirtualMachineService vmService = buffer.getAdapter(IBufferVirtualMachineService.class);
					if (vmService != null) {
						IBufferVirtualMachineSummaryObject o = null;
						try {
							IBufferVirtualMachineServiceFilter vmFilter = DefaultBufferVirtualMachineServiceFilter.builder()
									.withDataCenter(datacenterId).build();
							o = vmService.getVirtualMachineByName(vmFilter, filter.getVm());
						} catch (BufferException e) {
						}
						// A lookup exception and a missing VM both end in the same not-found
						// message, because the exception is swallowed and leaves the result null.
						if (o == null) {
							throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.PASS_THROUGH, "Unable to find the specified virtual machine '" + filter.getVm() + "' on VMware vCenter or ESX server '" + filter.getServer() + "'.");
						}
						serviceFilter = DefaultBufferChangedBlockTrackingServiceFilter.builder()
								.withVm(o.getId()).build();
						serviceFilterValid = true;
					}
				}
			}
		}

		return serviceFilterValid ? serviceFilter : null;
	}
}
