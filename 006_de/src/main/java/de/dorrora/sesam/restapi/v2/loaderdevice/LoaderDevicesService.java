/*
 * Declares the REST contract for loader device records, keyed by the object LoaderDevicesKey
 * rather than a plain number, and registers it under the service name loaderdevices. It narrows
 * the generic IWritableRestService to LoaderDevices and LoaderDevicesKey. Each operation is
 * redeclared here to attach OpenAPI documentation through the Swagger annotations and a permission
 * string through RestMethod. Reading needs COMMON_READ, while each writing call needs the ADMIN_
 * permission that matches its kind. Two calls, patch and deleteByEntity, carry @Deprecated, so
 * code compiled against them gets deprecation warnings.
 */
package de.dorrora.sesam.restapi.v2.loaderdevice;

import de.dorrora.sesam.model.LoaderDevices;
import de.dorrora.sesam.model.LoaderDevicesKey;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.interfaces.IWritableRestService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

/**
 * The Tag groups these operations under LoaderDevices in the generated OpenAPI documentation; it
 * is a separate value from the RestService name loaderdevices.
 */
@RestService(name = "loaderdevices")
@Tag(name = "LoaderDevices", description = "The loader devices services provides access to the loader device objects.")
public interface LoaderDevicesService extends IWritableRestService<LoaderDevices, LoaderDevicesKey> {

	/**
	 * Lookup takes the whole key object as its parameter, documented with the LoaderDevicesKey
	 * schema; it is the only call in this interface guarded by COMMON_READ rather than an ADMIN_
	 * permission.
	 */
	@Operation(summary = "Get a LoaderDevice.", description = "Get a LoaderDevice by its primary key.")
	@ApiResponses({
	@ApiResponse(responseCode="200", description="The loader device is returned.",
	content=@Content(mediaType="application/json", schema = @Schema(implementation = LoaderDevices.class, type = "object", format = "json", description = "The loader device is returned.")))
	})
	@Override
	@RestMethod(permissions = "COMMON_READ")
	LoaderDevices get(@Parameter(description = "The primary key of the loader device.", content = @Content(schema=@Schema(implementation = LoaderDevicesKey.class)))LoaderDevicesKey pk) throws ServiceException;

	/**
	 * Creation returns the full entity, unlike patch and the two delete calls, which return only a
	 * LoaderDevicesKey.
	 */
	@Operation(summary = "Creates a new loader device.", description = "Creates a new loader device.")
	@ApiResponses({
	@ApiResponse(responseCode="200", description="The new loader device is returned.",
	content=@Content(mediaType="application/json", schema = @Schema(implementation = LoaderDevices.class, type = "object", format = "json", description = "The new loader device is returned.")))
	})
	@Override
	@RestMethod(permissions = "ADMIN_CREATE")
	LoaderDevices create(@Parameter(description = "The loader device to create.", content = @Content(schema=@Schema(implementation = LoaderDevices.class)))LoaderDevices entity) throws ServiceException;

	/**
	 * update and patch share ADMIN_UPDATE; update returns the whole entity, while patch returns
	 * only the key.
	 */
	@Operation(summary = "Updates the loader device.", description = "Updates the properties of an already existing loader device")
	@ApiResponses({
	@ApiResponse(responseCode="200", description="The updated loader device.",
	content=@Content(mediaType="application/json", schema = @Schema(implementation = LoaderDevices.class, type = "object", format = "json", description = "The updated loader device.")))
	})
	@Override
	@RestMethod(permissions = "ADMIN_UPDATE")
	LoaderDevices update(@Parameter(description = "The loader device to update.", content = @Content(schema=@Schema(implementation = LoaderDevices.class)))LoaderDevices entity) throws ServiceException;

	/**
	 * Deprecated, and it returns only the key of the patched record, so a caller that needs the
	 * resulting values has to call get afterwards.
	 */
	@Operation(summary = "Patches the loader device.", description = "Patches the properties of an already existing loader device")
	@ApiResponses({
	@ApiResponse(responseCode="200", description="The patched loader device.",
	content=@Content(mediaType="application/json", schema = @Schema(implementation = LoaderDevices.class, type = "object", format = "json", description = "The patched loader device.")))
	})
	@Deprecated
	@RestMethod(permissions = "ADMIN_UPDATE")
	LoaderDevicesKey patch(@Parameter(description = "The loader device to patch.", content = @Content(schema=@Schema(implementation = LoaderDevices.class)))LoaderDevices entity) throws ServiceException;

	/**
	 * Both delete variants return the key of the removed record, and their OpenAPI response schema
	 * is LoaderDevicesKey rather than the entity.
	 */
	@Operation(summary = "Deletes a loader device.", description = "Deletes a loader device by its primary key.")
	@ApiResponses({
	@ApiResponse(responseCode="200", description="The deleted loader device.",
	content=@Content(mediaType="application/json", schema = @Schema(implementation = LoaderDevicesKey.class, type = "object", format = "json", description = "The deleted loader device.")))
	})
	@Override
	@RestMethod(permissions = "ADMIN_DELETE")
	LoaderDevicesKey delete(@Parameter(description = "The primary key of the loader device to delete.", content = @Content(schema=@Schema(implementation = LoaderDevicesKey.class)))LoaderDevicesKey pk) throws ServiceException;

	/**
	 * Deprecated alternative to delete that identifies the record by a full LoaderDevices body
	 * instead of a key, under the same ADMIN_DELETE permission.
	 */
	@Operation(summary = "Deletes a loader device.", description = "Deletes a loader device by the matching entity.")
	@ApiResponses({
	@ApiResponse(responseCode="200", description="The deleted loader device.",
	content=@Content(mediaType="application/json", schema = @Schema(implementation = LoaderDevicesKey.class, type = "object", format = "json", description = "The deleted loader device.")))
	})
	@Deprecated
	@Override
	@RestMethod(permissions = "ADMIN_DELETE")
	LoaderDevicesKey deleteByEntity(@Parameter(description = "The loader device to delete.", content = @Content(schema=@Schema(implementation = LoaderDevices.class)))LoaderDevices entity) throws ServiceException;
}
