/*
 * Manages stored credential sets behind a REST service: lookup, creation with key loading, update
 * with rank handling, guarded deletion, and linking or unlinking credentials to datastores,
 * locations, clients and drives. Every operation fetches its DAO or mapper through getDaos() on
 * each call, and the class keeps no fields of its own. Creation first fills in key text from
 * inline content, a local file or a server-side file, then expands "@" file references before the
 * DAO stores the entry. Link and unlink validate the request type and dispatch to one private
 * helper per target kind; each helper returns true both when it changes the link and when the link
 * is already in the requested state. Deletion scans the full DAO lists for references, while
 * dependency listing asks the mappers' selectByCredentialId queries.
 */
package de.dorrora.sesam.restapi.v2.credentials.impl;

import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.common.uuid.UuidUtils;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.Tasks;
import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.credentials.Credentials;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.dto.FileContentDto;
import de.dorrora.sesam.model.utils.ModelUtils;
import de.dorrora.sesam.rest.exceptions.CliCommonErrorException;
import de.dorrora.sesam.rest.exceptions.IllegalParameterException;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.exceptions.ObjectInUseException;
import de.dorrora.sesam.rest.exceptions.ObjectNotFoundException;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.gui.common.types.FileLocation;
import de.dorrora.sesam.restapi.core.dto.DependenciesDto;
import de.dorrora.sesam.restapi.core.filter.CredentialsFilter;
import de.dorrora.sesam.restapi.dao.ClientsDaoServer;
import de.dorrora.sesam.restapi.dao.CredentialsDaoServer;
import de.dorrora.sesam.restapi.dao.DaoAccessor;
import de.dorrora.sesam.restapi.dao.DataStoresDaoServer;
import de.dorrora.sesam.restapi.dao.HwDrivesDaoServer;
import de.dorrora.sesam.restapi.dao.LocationsDaoServer;
import de.dorrora.sesam.restapi.dao.TasksDaoServer;
import de.dorrora.sesam.restapi.mapper.ClientsMapper;
import de.dorrora.sesam.restapi.mapper.DataStoresMapper;
import de.dorrora.sesam.restapi.mapper.HwDrivesMapper;
import de.dorrora.sesam.restapi.mapper.LocationsMapper;
import de.dorrora.sesam.restapi.mapper.TasksMapper;
import de.dorrora.sesam.restapi.v2.base.AbstractWritableRestServiceImpl;
import de.dorrora.sesam.restapi.v2.credentials.CredentialsServiceServer;
import de.dorrora.sesam.restapi.v2.credentials.dto.CredentialsDto;
import de.dorrora.sesam.restapi.v2.credentials.dto.CredentialsImportDto;
import de.dorrora.sesam.restapi.v2.server.ServerServiceServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring service; all data access goes through getDaos(), whose services are
 * looked up by class at the point of use.
 */
@Service
public final class CredentialsServiceImpl
		extends AbstractWritableRestServiceImpl<Credentials, Long>
		implements CredentialsServiceServer {

	public CredentialsServiceImpl(final DaoAccessor daos) {
		super(daos);
	}

	@Override
	public Long pkFromString(final String id) throws ServiceException {
		// The DAO's own parsing is tried first; only when it yields no key is a non-blank id
		// looked up as a credential name. Null comes back if neither matches.
		Long pk = getDaos().getService(CredentialsDaoServer.class).pkFromString(id);
		if (pk == null && StringUtils.isNotBlank(id)) {
			Credentials credentials = getDaos().getService(CredentialsDaoServer.class).getByName(id);
			if (credentials != null) {
				pk = credentials.getId();
			}
		}
		return pk;
	}

	@Override
	public Credentials get(final Long id) throws ServiceException {
		Credentials credentials = getDaos().getService(CredentialsDaoServer.class).get(id);
		// Credentials of type "CAPS", in any letter case, are hidden from callers without the
		// "All" role: they get null, the same as for a missing id. update() by id and the numeric
		// fallback in getCredentialsByIdOrName also go through this method.
		if (credentials != null && "CAPS".equalsIgnoreCase(credentials.getType()) && !hasAnyRole("All")) {
			return null;
		}
		return credentials;
	}

	@Override
	public List<Credentials> getAll() throws ServiceException {
		return getDaos().getService(CredentialsDaoServer.class).getAll();
	}

	@Override
	public Credentials create(final Credentials entry) throws ServiceException {
		assert entry != null;
		// LDAP and AD entries, compared ignoring case, that arrive without a rank get the highest
		// rank already in use, or 0 when none exists. Other types keep whatever rank the request
		// carried.
		if (Strings.CI.equalsAny(entry.getType(), "ldap", "ad") && entry.getRank() == null) {
			entry.setRank(getMaxRankFromCredentials());
		}
		// Inline content of the public key file wins. Only when it is blank is the file read: from
		// the local filesystem when no location is given, otherwise through the server's file
		// service. The result replaces any public key text the request carried.
		if(entry.getPublicKeyFile() != null) {
			String message = null;
			try {
				message = entry.getPublicKeyFile().getContent();
				if(StringUtils.isBlank(message)) {
					if(entry.getPublicKeyFile().getLocation() == null) {
						// Without a location, the file name is used as a path on the machine
						// running this service, so relative names resolve against its working
						// directory.
						File f = new File(entry.getPublicKeyFile().getName());
						if(!f.isFile()) {
							// Missing and unreadable files raise different messages, and both name
							// the absolute path.
							throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_READABLE, f.getAbsolutePath(), I18n.get("InfoService.Message.FileNotFound"));
						}
						else {
							if(!f.canRead()) {
								throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_READABLE, f.getAbsolutePath(), I18n.get("InfoService.Message.CannotReadFile"));
							} else {
								// FileReader decodes with the platform default charset, unlike the
								// UTF-8 read used for "@" references in
								// resolvePublicAndPrivateKeys.
								try (FileReader reader = new FileReader(f)) {
									message = IOUtils.toString(reader);
								}
							}
						}
					} else {
						// For a file at a location, only the location and file name are passed to
						// readTextFile; the remaining arguments are null.
						FileContentDto fileContent =
								getDaos().getService(ServerServiceServer.class)
										.readTextFile(entry.getPublicKeyFile().getLocation(),
												"message",
												null,
												entry.getPublicKeyFile().getName(),
												null,
												null,
												null);
						assert fileContent != null;
						message = fileContent.getContent();
					}
				}
			} catch(IOException | NullPointerException e) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_CONTENT, entry.getPublicKey());
			}
			entry.setPublicKey(message);
		}
		// The same three-way loading as for the public key is applied to the private key file.
		if(entry.getPrivateKeyFile() != null) {
			String message = null;
			try {
				message = entry.getPrivateKeyFile().getContent();
				if(StringUtils.isBlank(message)) {
					if(entry.getPrivateKeyFile().getLocation() == null) {
						File f = new File(entry.getPrivateKeyFile().getName());
						if(!f.isFile()) {
							throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_READABLE, f.getAbsolutePath(), I18n.get("InfoService.Message.FileNotFound"));
						}
						else {
							if(!f.canRead()) {
								throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_READABLE, f.getAbsolutePath(), I18n.get("InfoService.Message.CannotReadFile"));
							} else {
								try (FileReader reader = new FileReader(f)) {
									message = IOUtils.toString(reader);
								}
							}
						}
					} else {
						FileContentDto fileContent =
								getDaos().getService(ServerServiceServer.class)
										.readTextFile(entry.getPrivateKeyFile().getLocation(),
												"message",
												null,
												entry.getPrivateKeyFile().getName(),
												null,
												null,
												null);
						assert fileContent != null;
						message = fileContent.getContent();
					}
				}
			} catch(IOException | NullPointerException e) {
				throw new IllegalParameterException(IllegalParameterException.IPEMessage.INVALID_CONTENT, entry.getPrivateKey());
			}
			entry.setPrivateKey(message);
		}

		// This runs after the file loading above, so key text read from a file can itself be an
		// "@" reference and is expanded here.
		resolvePublicAndPrivateKeys(entry);

		return getDaos().getService(CredentialsDaoServer.class).create(entry);
	}

	/**
	 * A key whose text starts with "@" names a file instead of holding key material, and it is
	 * replaced by that file's UTF-8 content. Keys without the prefix, and references for which
	 * resolveFile returns null, are left unchanged.
	 */
	private void resolvePublicAndPrivateKeys(final Credentials entry) throws ServiceException {
		if (StringUtils.isNotBlank(entry.getPublicKey()) && Strings.CS.startsWith(entry.getPublicKey(), "@")) {
			String[] keyPath;
			// A "@gv_" prefix, in any case, splits at the first colon only. For example,
			// "@gv_x:dir/key.pem" gives ["@gv_x", "dir/key.pem"]. Any other reference becomes a
			// single-element array.
			if (Strings.CI.startsWith(entry.getPublicKey(), "@gv_")) {
				keyPath = entry.getPublicKey().split(":", 2);
			} else {
				keyPath = List.of(entry.getPublicKey()).toArray(new String[0]);
			}
			File f = resolveFile(keyPath, entry.getPublicKey());
			if (f != null) {
				try {
					entry.setPublicKey(FileUtils.readFileToString(f, StandardCharsets.UTF_8));
				} catch (IOException e) {
					// The message carries the key text, which is still the "@" reference because
					// the setter above did not run.
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_READABLE, entry.getPublicKey(), e.getMessage());
				}
			}
		}
		// The same expansion is applied to the private key.
		if (StringUtils.isNotBlank(entry.getPrivateKey()) && Strings.CS.startsWith(entry.getPrivateKey(), "@")) {
			String[] keyPath;
			if (Strings.CI.startsWith(entry.getPrivateKey(), "@gv_")) {
				keyPath = entry.getPrivateKey().split(":", 2);
			} else {
				keyPath = List.of(entry.getPrivateKey()).toArray(new String[0]);
			}
			File f = resolveFile(keyPath, entry.getPrivateKey());
			if (f != null) {
				try {
					entry.setPrivateKey(FileUtils.readFileToString(f, StandardCharsets.UTF_8));
				} catch (IOException e) {
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_READABLE, entry.getPrivateKey(), e.getMessage());
				}
			}
		}
	}

	/**
	 * Resolution takes two steps. First, the text after "@" in the first element is tried as a
	 * readable local file. Only if that fails is it parsed as a FileLocation, whose normalized
	 * location, together with a directory and file name cut from the path, goes to the server
	 * service's getFile.
	 */
	private File resolveFile(final String[] keyPath, final String key) throws ServiceException {
		String p = StringUtils.substring(keyPath[0], 1);
		File inputFile = new File(p);
		if (inputFile.isFile() && inputFile.canRead()) {
			return inputFile;
		}
		String loc = null;
		FileLocation fileLocation = FileLocation.fromString(p);
		if (fileLocation != null) {
			loc = FilenameUtils.normalize(fileLocation.getLoc(), true);
		}
		if (StringUtils.isBlank(loc)) {
			// A reference that is neither a readable local file nor a location with a non-blank
			// value stops here with an internal error.
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.INTERNAL_ERROR, "file location");
		}
		// The path is the part after the colon, or the reference itself when there was none, and
		// it is split at its last "/". For example, "dir/sub/key.pem" gives directory "dir/sub"
		// and file "key.pem", while "key.pem" gives an empty directory because lastIndexOf finds
		// no "/key.pem".
		String path = keyPath.length > 1 ? keyPath[1] : p;
		String[] splitted = path.split("/");
		String fileName = splitted[splitted.length - 1];
		int fileNameIndex = path.lastIndexOf("/" + fileName);
		String pathToFile = fileNameIndex < 0 ? "" : path.substring(0, fileNameIndex);
		try {
			File f =  getDaos().getService(ServerServiceServer.class)
					.getFile(loc,
							pathToFile,
							fileName,
							null);
			return f;
		} catch (FileNotFoundException e) {
			// A file the server cannot find becomes a not-readable error naming the original
			// reference.
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.NOT_READABLE, key, e.getMessage());
		}
	}

	@Override
	public Class<Credentials> getEntityClass() {
		return Credentials.class;
	}

	@Override
	public Long delete(final Long id) throws ServiceException {
		// Deletion is refused while anything still references the credentials. The DAO's remove
		// result is returned as is, and deleteByNameOrId treats null as not found.
		assert id != null;
		if (checkForReferences(id)) {
			throw new ObjectInUseException("credentials", id.toString());
		}
		return getDaos().getService(CredentialsDaoServer.class).remove(id);
	}

	/**
	 * Loads every datastore, location, client, task, drive and backend drive. It returns true at
	 * the first one whose credential id matches, or whose OS credential id matches for locations
	 * and clients. The cost grows with the total number of those objects, because every list is
	 * loaded whole.
	 */
	private boolean checkForReferences(final Long id) throws ServiceException {
		assert id != null;
		List<DataStores> datastores = getDaos().getService(DataStoresDaoServer.class).getAll();
		if (CollectionUtils.isNotEmpty(datastores)) {
			for (DataStores datastore : datastores) {
				if (id.equals(datastore.getCredentialId())) {
					return true;
				}
			}
		}
		List<Locations> locations = getDaos().getService(LocationsDaoServer.class).getAll();
		if (CollectionUtils.isNotEmpty(locations)) {
			for (Locations location : locations) {
				if (id.equals(location.getCredentialId())
						|| id.equals(location.getOsCredentialId())) {
					return true;
				}
			}
		}
		List<Clients> clients = getDaos().getService(ClientsDaoServer.class).getAll();
		if (CollectionUtils.isNotEmpty(clients)) {
			for (Clients client : clients) {
				if (id.equals(client.getCredentialId())
						|| id.equals(client.getOsCredentialId())) {
					return true;
				}
			}
		}
		List<Tasks> tasks = getDaos().getService(TasksDaoServer.class).getAll();
		if (CollectionUtils.isNotEmpty(tasks)) {
			for (Tasks task : tasks) {
				if (id.equals(task.getCredentialId())) {
					return true;
				}
			}
		}
		List<HwDrives> drives = getDaos().getService(HwDrivesDaoServer.class).getAll();
		if (CollectionUtils.isNotEmpty(drives)) {
			for (HwDrives drive : drives) {
				if (id.equals(drive.getCredentialId())) {
					return true;
				}
			}
		}
		// Backend drives are fetched by their own DAO call and checked the same way.
		List<HwDrives> backendDrives = getDaos().getService(HwDrivesDaoServer.class).getAllBackendDrives();
		if (CollectionUtils.isNotEmpty(backendDrives)) {
			for (HwDrives drive : backendDrives) {
				if (id.equals(drive.getCredentialId())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public Credentials update(final Credentials entity) throws ServiceException {
		assert entity != null;
		// The existing entry is looked up by id first. Without a match, a non-blank name is tried
		// as a number through Long.decode, so "12", "0xC" and "014" all mean id 12; if it parses,
		// the request is rewritten to carry that id and no name.
		Credentials credentials = entity.getId() != null ? get(entity.getId()) : null;
		if (credentials == null && StringUtils.isNotBlank(entity.getName())) {
			try {
				Long id = Long.decode(entity.getName());
				entity.setName(null);
				entity.setId(id);
				credentials = get(id);
			} catch (NumberFormatException e) {
				// A name that is not a number is looked up directly by name.
				credentials = getDaos().getService(CredentialsDaoServer.class).getByName(entity.getName());
			}
		}
		if (credentials == null) {
			throw new ObjectNotFoundException("credentials", entity.getId() != null ? entity.getId() : entity.getName());
		}
		// A request without a type keeps the stored type, so the LDAP/AD rank rules below see the
		// effective type.
		if (entity.getType() == null) {
			entity.setType(credentials.getType());
		}
		// A rank is assigned only to LDAP/AD entries when neither the request nor the stored entry
		// has one.
		if (Strings.CI.equalsAny(entity.getType(), "ldap", "ad") && entity.getRank() == null && credentials.getRank() == null) {
			entity.setRank(getMaxRankFromCredentials());
		}
		ModelUtils.updateProperties(credentials, entity);
		// This runs after updateProperties: for any type other than LDAP/AD, a request without a
		// rank clears the stored rank.
		if (entity.getRank() == null && !Strings.CI.equalsAny(entity.getType(), "ldap", "ad")) {
			credentials.setRank(null);
		}
		// The stored object, not the request, is written back.
		return getDaos().getService(CredentialsDaoServer.class).update(credentials);
	}

	/**
	 * Missing ranks count as 0. For example, ranks 3, null and 7 yield 7, and an empty table
	 * yields 0; the maximum itself is returned, not a value above it.
	 */
	private Long getMaxRankFromCredentials() throws ServiceException {
		List<Credentials> allCredentials = getDaos().getService(CredentialsDaoServer.class).getAll();
		if (allCredentials.isEmpty()) {
			return 0L;
		} else {
			return allCredentials
					.stream()
					.map(credentials -> credentials.getRank() == null ? 0L : credentials.getRank().longValue())
					.max(Comparator.comparingLong(value -> value))
					.orElse(0L);
		}
	}

	@Override
	public List<Credentials> find(final CredentialsFilter filter) throws ServiceException {
		return getDaos().getService(CredentialsDaoServer.class).filter(filter);
	}

	@Override
	public Boolean link(final CredentialsDto dto) throws ServiceException {
		assert dto != null;
		boolean success = false;
		// The type is compared case-sensitively with the five accepted target kinds before
		// validate(dto) runs; "drive" and "hw_drive" lead to the same helper.
		if (!Strings.CS.equalsAny(dto.getType(), "datastore", "location", "client", "drive", "hw_drive")) {
			throw new InvalidValueException("type");
		}
		validate(dto);
		// idName names the credentials, which each helper resolves by name first and then by
		// numeric id; dto.getName() names the target object.
		if (StringUtils.isBlank(dto.getIdName())) {
			throw new InvalidValueException("id or name");
		}
		// The type check above guarantees that one branch always matches.
		if (Strings.CS.equals(dto.getType(), "datastore")) {
			success = linkDatastore(dto);
		} else	if (Strings.CS.equals(dto.getType(), "location")) {
			success = linkLocation(dto);
		} else	if (Strings.CS.equals(dto.getType(), "client")) {
			success = linkClient(dto);
		} else	if (Strings.CS.equalsAny(dto.getType(), "drive", "hw_drive")) {
			success = linkDrive(dto);
		}
		return success;
	}

	/**
	 * The datastore is fetched by name only. One with backends but no direct credential id is
	 * refused. Credentials that are already linked return true before the compatibility check
	 * runs.
	 */
	private boolean linkDatastore(final CredentialsDto dto) throws ServiceException {
		assert dto != null;
		Credentials credentials = getCredentialsByIdOrName(dto.getIdName());
		if (credentials == null) {
			throw new ObjectNotFoundException("credentials", dto.getIdName());
		}
		DataStores datastore = getDaos().getService(DataStoresDaoServer.class).get(dto.getName());
		if (datastore == null) {
			throw new ObjectNotFoundException("datastore", dto.getName());
		}
		if (datastore.getCredentialId() == null && CollectionUtils.isNotEmpty(datastore.getBackends())) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, "Linking a credential set to the datastore '" + datastore.getName() + "' is not possible. Please use the 'modify datastore' command instead.");
		}
		if (credentials.getId().equals(datastore.getCredentialId())) {
			return true;
		}
		if (!isDatastoreCompatible(datastore, credentials.getType())) {
			throw new InvalidValueException("credentials type");
		}
		// The credentials-changed and config-drive flags are set on every change of the link, here
		// and in unlinkDatastore.
		datastore.setCredentialId(credentials.getId());
		datastore.setCredentialsChanged(true);
		datastore.setConfigDrive(Boolean.TRUE);
		getDaos().getService(DataStoresDaoServer.class).update(datastore);
		return true;
	}

	/**
	 * The location name is tried as a numeric id first, then as a name, taking the first of
	 * several matches. Only "Generic" credentials can become a location's OS credential.
	 */
	private boolean linkLocation(final CredentialsDto dto) throws ServiceException {
		assert dto != null;
		Credentials credentials = getCredentialsByIdOrName(dto.getIdName());
		if (credentials == null) {
			throw new ObjectNotFoundException("credentials", dto.getIdName());
		}
		Locations location = null;
		try {
			Long id = Long.decode(dto.getName());
			location = getDaos().getService(LocationsDaoServer.class).get(id);
		} catch (NumberFormatException e) {
			// Ignore;
		}
		if (location == null) {
			List<Locations> candidates = getDaos().getService(LocationsDaoServer.class).getByName(dto.getName());
			if (CollectionUtils.isNotEmpty(candidates)) {
				location = candidates.get(0);
			}
		}
		if (location == null) {
			throw new ObjectNotFoundException("location", dto.getName());
		}
		if (credentials.getId().equals(location.getOsCredentialId())) {
			return true;
		}
		if (!Strings.CS.equalsAny(credentials.getType(), "Generic")) {
			throw new InvalidValueException("credentials type");
		}
		location.setOsCredentialId(credentials.getId());
		getDaos().getService(LocationsDaoServer.class).update(location);
		return true;
	}

	/**
	 * Clients are found by name only. Their OS credential accepts "Generic" plus the other storage
	 * and cloud types listed below.
	 */
	private boolean linkClient(final CredentialsDto dto) throws ServiceException {
		assert dto != null;
		Credentials credentials = getCredentialsByIdOrName(dto.getIdName());
		if (credentials == null) {
			throw new ObjectNotFoundException("credentials", dto.getIdName());
		}
		Clients client = getDaos().getService(ClientsDaoServer.class).getByName(dto.getName());
		if (client == null) {
			throw new ObjectNotFoundException("client", dto.getName());
		}
		if (credentials.getId().equals(client.getOsCredentialId())) {
			return true;
		}
		if (!Strings.CS.equalsAny(credentials.getType(), "Generic", "Dell Data Domain", "HPE StoreOnce", "AWS S3", "AZURE", "IONOS S3", "Si3 Appliance", "Si3 Read-only Appliance", "WASABI S3")) {
			throw new InvalidValueException("credentials type");
		}
		client.setOsCredentialId(credentials.getId());
		getDaos().getService(ClientsDaoServer.class).update(client);
		return true;
	}

	/**
	 * Drives are looked up by numeric id first, then by name, as locations are.
	 */
	private boolean linkDrive(final CredentialsDto dto) throws ServiceException {
		assert dto != null;
		Credentials credentials = getCredentialsByIdOrName(dto.getIdName());
		if (credentials == null) {
			throw new ObjectNotFoundException("credentials", dto.getIdName());
		}
		HwDrives drive = null;
		try {
			Long id = Long.decode(dto.getName());
			drive = getDaos().getService(HwDrivesDaoServer.class).get(id);
		} catch (NumberFormatException e) {
			// Ignore;
		}
		if (drive == null) {
			drive = getDaos().getService(HwDrivesDaoServer.class).getByName(dto.getName());
		}
		if (drive == null) {
			throw new ObjectNotFoundException("drive", dto.getName());
		}
		// A drive that belongs to a datastore takes credentials only if it has the lowest id among
		// that datastore's drives; with drives 4, 7 and 9, only drive 4 qualifies. This check
		// comes before the already-linked test, so it applies even when nothing would change.
		if (StringUtils.isNotBlank(drive.getDataStore())) {
			List<HwDrives> hwDrives = getDaos().getService(HwDrivesDaoServer.class).getByDatastore(drive.getDataStore());
			if (hwDrives != null) {
				HwDrives firstDrive = hwDrives.stream().min(Comparator.comparing(HwDrives::getId)).orElse(null);
				if (firstDrive != null && firstDrive.getId().longValue() != drive.getId().longValue()) {
					// Drive needs to be first drive in group
					throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, "Credentials can be set only for first drive (id = " + firstDrive.getId() + ") of datastore" + drive.getDataStore());
				}
			}
		}
		if (credentials.getId().equals(drive.getCredentialId())) {
			return true;
		}
		// Only "Generic" credentials are accepted for a drive.
		if (!Strings.CS.equalsAny(credentials.getType(), "Generic")) {
			throw new InvalidValueException("credentials type");
		}
		drive.setCredentialId(credentials.getId());
		getDaos().getService(HwDrivesDaoServer.class).update(drive);
		return true;
	}

	/**
	 * The name lookup comes first, then the same string as a numeric id through get(), so a
	 * credential set named "17" wins over id 17. ServiceExceptions from either lookup are
	 * swallowed, so callers see null and report the credentials as not found.
	 */
	private Credentials getCredentialsByIdOrName(final String name) {
		if (StringUtils.isBlank(name)) {
			return null;
		}
		Credentials credentials = null;
		if (StringUtils.isNotBlank(name)) {
			try {
				credentials = getDaos().getService(CredentialsDaoServer.class).getByName(name);
				if(credentials == null	) {
					try {
						Long id = Long.decode(name);
						assert id != null;
						credentials = get(id);
					} catch (NumberFormatException e) {
						// Ignore; the credentials might be neither a valid id nor a valid name
					}
				}
			} catch (ServiceException e) {
				// Ignore
			}
		}
		return credentials;
	}

	/**
	 * Each known datastore type id admits its own credential types plus "Generic". Any other
	 * non-blank type id admits only "Generic", and a blank type id admits nothing, so the link
	 * fails with an invalid type.
	 */
	private boolean isDatastoreCompatible(final DataStores datastore, final String credentialsType) {
		assert datastore != null;
		assert StringUtils.isNotBlank(credentialsType);
		boolean compatible = false;
		if (StringUtils.isNotBlank(datastore.getTypeId())) {
			if (Strings.CS.equalsAny(datastore.getTypeId(), "HPE StoreOnce", "HPE Cloud Bank Store")) {
				compatible = Strings.CS.equalsAny(credentialsType, "HPE StoreOnce", "Generic");
			} else if (Strings.CS.equalsAny(datastore.getTypeId(), "Dell Data Domain")) {
				compatible = Strings.CS.equalsAny(credentialsType, "Dell Data Domain", "Generic");
			} else if (Strings.CS.equalsAny(datastore.getTypeId(), "SEP Si3 Deduplication Store")) {
				compatible = Strings.CS.equalsAny(credentialsType, "AWS S3", "Generic");
			} else if (Strings.CS.equalsAny(datastore.getTypeId(), "SEP Si3 NG Deduplication Store")) {
				compatible = Strings.CS.equalsAny(credentialsType, "AWS S3", "AZURE", "IONOS S3", "Si3 Appliance", "Si3 Read-only Appliance", "WASABI S3", "Generic");
			} else {
				compatible = Strings.CS.equalsAny(credentialsType, "Generic");
			}
		}
		return compatible;
	}

	@Override
	public Boolean unlink(final CredentialsDto dto) throws ServiceException {
		assert dto != null;
		boolean success = false;
		if (!Strings.CS.equalsAny(dto.getType(), "datastore", "location", "client", "drive", "hw_drive")) {
			throw new InvalidValueException("type");
		}
		validate(dto);
		if (StringUtils.isNotBlank(dto.getIdName())) {
			throw new InvalidValueException("id or name");
		}
		if (Strings.CS.equals(dto.getType(), "datastore")) {
			success = unlinkDatastore(dto);
		} else	if (Strings.CS.equals(dto.getType(), "location")) {
			success = unlinkLocation(dto);
		} else	if (Strings.CS.equals(dto.getType(), "client")) {
			success = unlinkClient(dto);
		} else	if (Strings.CS.equalsAny(dto.getType(), "drive", "hw_drive")) {
			success = unlinkDrive(dto);
		}
		return success;
	}

	/**
	 * Each entry goes through create(), so key files and "@" references are resolved per entry. A
	 * failure stops the loop, and the earlier entries have already been handed to the DAO.
	 */
	@Override
	public List<Credentials> importCred(final CredentialsImportDto dto) throws ServiceException {
		List<Credentials> ret = new ArrayList<>();
		for (Credentials cred : dto.getCredList()) {
			// With the logical flag, the type must match the list exactly, case-sensitively,
			// unlike create's LDAP/AD test. Only LDAP and AD keep a rank. A name already in use as
			// a credential name or id is replaced by "auth.<type>.<generated id>".
			if (dto.getLogical()) {
				if (!Strings.CS.equalsAny(cred.getType(), "Generic", "LDAP", "AD", "HPE StoreOnce", "AWS S3", "AZURE", "IONOS S3", "Si3 Appliance", "Si3 Read-only Appliance", "SSH", "SSL", "WASABI S3")) {
					throw new CliCommonErrorException(CliCommonErrorException.CCEMessage.INVALID_VALUE, "type");
				}
				if (!Strings.CS.equalsAny(cred.getType(), "LDAP", "AD")) {
					cred.setRank(null);
				}
				if (getCredentialsByIdOrName(cred.getName()) != null) {
					cred.setName("auth." + cred.getType() + "." + UuidUtils.generate());
				}
			}
			ret.add(create(cred));
		}
		return ret;
	}

	/**
	 * Uses the same name lookup and backend restriction as linkDatastore. A datastore with no
	 * credential id counts as unlinked and returns true without an update.
	 */
	private boolean unlinkDatastore(final CredentialsDto dto) throws ServiceException {
		assert dto != null;
		DataStores datastore = getDaos().getService(DataStoresDaoServer.class).get(dto.getName());
		if (datastore == null) {
			throw new ObjectNotFoundException("datastore", dto.getName());
		}
		if (datastore.getCredentialId() == null && CollectionUtils.isNotEmpty(datastore.getBackends())) {
			throw new OperationNotPossibleException(OperationNotPossibleException.ONPMessage.EXCEPTION, "Unlinking a credential set from the datastore '" + datastore.getName() + "' is not possible. Please use the 'modify datastore' command instead.");
		}
		if (datastore.getCredentialId() == null) {
			return true;
		}
		datastore.setCredentialId(null);
		datastore.setCredentialsChanged(true);
		datastore.setConfigDrive(Boolean.TRUE);
		getDaos().getService(DataStoresDaoServer.class).update(datastore);
		return true;
	}

	/**
	 * Location lookup mirrors linkLocation, and only the OS credential id is cleared.
	 */
	private boolean unlinkLocation(final CredentialsDto dto) throws ServiceException {
		assert dto != null;
		Locations location = null;
		try {
			Long id = Long.decode(dto.getName());
			location = getDaos().getService(LocationsDaoServer.class).get(id);
		} catch (NumberFormatException e) {
			// Ignore;
		}
		if (location == null) {
			List<Locations> candidates = getDaos().getService(LocationsDaoServer.class).getByName(dto.getName());
			if (CollectionUtils.isNotEmpty(candidates)) {
				location = candidates.get(0);
			}
		}
		if (location == null) {
			throw new ObjectNotFoundException("location", dto.getName());
		}
		if (location.getOsCredentialId() == null) {
			return true;
		}
		location.setOsCredentialId(null);
		getDaos().getService(LocationsDaoServer.class).update(location);
		return true;
	}

	/**
	 * Clients are found by name; when no OS credential is set, there is nothing to do.
	 */
	private boolean unlinkClient(final CredentialsDto dto) throws ServiceException {
		assert dto != null;
		Clients client = getDaos().getService(ClientsDaoServer.class).getByName(dto.getName());
		if (client == null) {
			throw new ObjectNotFoundException("client", dto.getName());
		}
		if (client.getOsCredentialId() == null) {
			return true;
		}
		client.setOsCredentialId(null);
		getDaos().getService(ClientsDaoServer.class).update(client);
		return true;
	}

	/**
	 * Drive lookup mirrors linkDrive, but without the first-drive-of-datastore rule.
	 */
	private boolean unlinkDrive(final CredentialsDto dto) throws ServiceException {
		assert dto != null;
		HwDrives drive = null;
		try {
			Long id = Long.decode(dto.getName());
			drive = getDaos().getService(HwDrivesDaoServer.class).get(id);
		} catch (NumberFormatException e) {
			// Ignore;
		}
		if (drive == null) {
			drive = getDaos().getService(HwDrivesDaoServer.class).getByName(dto.getName());
		}
		if (drive == null) {
			throw new ObjectNotFoundException("drive", dto.getName());
		}
		if (drive.getCredentialId() == null) {
			return true;
		}
		drive.setCredentialId(null);
		getDaos().getService(HwDrivesDaoServer.class).update(drive);
		return true;
	}

	@Override
	public Long deleteByNameOrId(String idOrName) throws ServiceException {
		// Unlike getCredentialsByIdOrName, a numeric string here is always taken as an id, so a
		// credential set named "17" is not reached by that name.
		assert StringUtils.isNotBlank(idOrName);
		Long id;
		try {
			id = Long.decode(idOrName);
		} catch (NumberFormatException e) {
			Credentials cred = getDaos().getService(CredentialsDaoServer.class).getByName(idOrName);
			if (cred == null) {
				throw new ObjectNotFoundException("credentials", idOrName);
			}
			id = cred.getId();
		}
		// delete() still applies the reference check, and a null result from it becomes not found.
		Long ret = delete(id);
		if (ret == null) {
			throw new ObjectNotFoundException("credentials", idOrName);
		}
		return ret;
	}

	@Override
	public List<DependenciesDto> getDependencies(final String nameOrId) throws ServiceException {
		if (StringUtils.isBlank(nameOrId)) {
			return Collections.emptyList();
		}
		ArrayList<DependenciesDto> dependencies = new ArrayList<>();
		Credentials credential = getCredentialsByIdOrName(nameOrId);
		if (credential == null) {
			throw new ObjectNotFoundException("credentials", nameOrId);
		} else {
			// References are collected in a fixed order (datastores, locations, clients, drives,
			// tasks), each from the mapper's selectByCredentialId.
			processReferences(dependencies, getDaos().getService(DataStoresMapper.class).selectByCredentialId(credential.getId()));
			processReferences(dependencies, getDaos().getService(LocationsMapper.class).selectByCredentialId(credential.getId()));
			processReferences(dependencies, getDaos().getService(ClientsMapper.class).selectByCredentialId(credential.getId()));
			processReferences(dependencies, getDaos().getService(HwDrivesMapper.class).selectByCredentialId(credential.getId()));
			processReferences(dependencies, getDaos().getService(TasksMapper.class).selectByCredentialId(credential.getId()));
		}
		// Callers receive a read-only view of the collected list.
		return Collections.unmodifiableList(dependencies);
	}

	/**
	 * Entities without a primary key are skipped. The label is the entity's display label when it
	 * provides a non-blank one, else its name when it is a named entity, else null. The type is
	 * the simple class name, such as "Locations".
	 */
	private void processReferences(final List<DependenciesDto> dependencies, final List<? extends AbstractModelEntity<?>> entities) {
		assert dependencies != null;
		if (CollectionUtils.isEmpty(entities)) {
			return;
		}
		entities
				.stream()
				.filter(e -> e.getPK() != null)
				.forEach(e -> dependencies.add(
									DependenciesDto
									.builder()
									.withPk(e.getPK().toString())
									.withLabel(e instanceof IDisplayLabelProvider
											   && StringUtils.isNotBlank(((IDisplayLabelProvider)e).getDisplayLabel())
												? ((IDisplayLabelProvider)e).getDisplayLabel()
														: e instanceof INamedEntity
														?  ((INamedEntity)e).getName() : null)
									.withType(e.getClass().getSimpleName())
									.build()));
	}
}
