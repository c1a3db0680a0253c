package de.dorrora.sesam.restapi.v2.alerts;

import de.dorrora.sesam.model.AlertTypes;
import de.dorrora.sesam.model.Alerts;
import de.dorrora.sesam.model.annotations.rest.RestMethod;
import de.dorrora.sesam.model.annotations.rest.RestService;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.core.filter.AlertsFilter;
import de.dorrora.sesam.restapi.core.interfaces.ISearchableRestService;
import de.dorrora.sesam.restapi.core.interfaces.IWritableRestService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;
import io.swagger.v3.oas.annotations.responses.ApiResponses;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

/**
 * Service interface for managing alerts in the system.
 * 
 * <p>
 * This interface provides methods to create, update, delete, and search for
 * alerts. Alerts represent noticeable anomalies the backup administrator should
 * be aware of and address.
 * </p>
 * 
 */
@Tag(name = "Alerts", description = """
		The alerts services provides access to the alert objects. Alerts are noticeable anomalies the backup administrator
		should be aware off and to take measures to address the anomaly.""")
@RestService(name = "alerts")
public interface AlertsService extends IWritableRestService<Alerts, String>,
		ISearchableRestService<Alerts, String, AlertsFilter> {

	/**
	 * Creates a new alert and returns the created object. Callers need the COMMON_CREATE
	 * permission. The persist operation below needs both COMMON_CREATE and COMMON_UPDATE, because
	 * it may do either. The parameter is marked required, and the API documents only a 200
	 * response.
	 */
	@Override
	@Operation(summary = "Create a new alert")
	@ApiResponses({ @ApiResponse(responseCode = "200", description = "Alert created successfully", content = {
			@Content(mediaType = "application/json", schema = @Schema(type = "object", implementation = Alerts.class, format = "json", description = "The created alert object")) }) })
	@RestMethod(permissions = "COMMON_CREATE")
	Alerts create(
			@Parameter(description = "The alert to create", required = true, content = @Content(schema = @Schema(implementation = Alerts.class))) Alerts object)
			throws ServiceException;

	/**
	 * Updates an existing alert.
	 * 
	 * @param object the alert to update
	 * @return the updated alert
	 * @throws ServiceException if an error occurs during the update operation
	 */
	@Override
	@Operation(summary = "Update an existing alert")
	@ApiResponses({ @ApiResponse(responseCode = "200", description = "Alert updated successfully", content = {
			@Content(mediaType = "application/json", schema = @Schema(type = "object", implementation = Alerts.class, format = "json", description = "The updated alert object")) }) })
	@RestMethod(permissions = "COMMON_UPDATE")
	Alerts update(
			@Parameter(description = "The alert to update", required = true, content = @Content(schema = @Schema(implementation = Alerts.class))) Alerts object)
			throws ServiceException;

	/**
	 * Persists an alert. This method will either create or update the alert based
	 * on whether it already exists.
	 * 
	 * @param object the alert to persist
	 * @return the persisted alert
	 * @throws ServiceException if an error occurs during the persist operation
	 */
	@Override
	@Operation(summary = "Persist an alert")
	@ApiResponses({ @ApiResponse(responseCode = "200", description = "Alert persisted successfully", content = {
			@Content(mediaType = "application/json", schema = @Schema(type = "object", implementation = Alerts.class, format = "json", description = "The persisted alert object")) }) })
	@RestMethod(permissions = { "COMMON_CREATE", "COMMON_UPDATE" })
	Alerts persist(
			@Parameter(description = "The alert to persist", required = true, content = @Content(schema = @Schema(implementation = Alerts.class))) Alerts object)
			throws ServiceException;

	/**
	 * Deletes an alert by its ID.
	 * 
	 * @param pk the ID of the alert to delete
	 * @throws ServiceException if an error occurs during the delete operation
	 */
	@Override
	@Operation(summary = "Delete an alert by ID")
	@ApiResponses({ @ApiResponse(responseCode = "200", description = "Alert deleted successfully", content = {
			@Content(mediaType = "application/json", schema = @Schema(type = "string", implementation = String.class, format = "string", description = "The ID of the deleted alert")) }) })
	@RestMethod(permissions = "COMMON_DELETE")
	String delete(
			@Parameter(description = "The ID of the alert to delete", required = true, content = @Content(schema = @Schema(implementation = String.class))) String pk)
			throws ServiceException;

	/**
	 * Deletes an alert by its entity.
	 * 
	 * @param object the alert entity to delete
	 * @throws ServiceException if an error occurs during the delete operation
	 */
	@Override
	@Operation(summary = "Delete an alert by entity")
	@ApiResponses({ @ApiResponse(responseCode = "200", description = "Alert deleted successfully", content = {
			@Content(mediaType = "application/json", schema = @Schema(type = "string", implementation = String.class, format = "string", description = "The ID of the deleted alert")) }) })
	@RestMethod(permissions = "COMMON_DELETE")
	String deleteByEntity(
			@Parameter(description = "The alert entity to delete", required = true, content = @Content(schema = @Schema(implementation = Alerts.class))) Alerts object)
			throws ServiceException;

	/**
	 * Returns the alerts that match the filter, and needs the COMMON_READ permission. The filter
	 * is marked required. The count operation below takes the same AlertsFilter and also sets
	 * allowGet = true. This method does not, so the two differ in how they may be called even
	 * though they share the same criteria. The alert type list is not reached through this method:
	 * it comes from getAlertTypes under the alias "types", which reads it from a separate DAO.
	 */
	@Override
	@Operation(summary = "Find alerts by filter")
	@ApiResponses({ @ApiResponse(responseCode = "200", description = "Alerts retrieved successfully", content = {
			@Content(mediaType = "application/json", schema = @Schema(type = "array", implementation = Alerts.class, format = "json", description = "List of alerts matching the filter criteria")) }) })
	@RestMethod(permissions = "COMMON_READ")
	List<Alerts> find(@Parameter(description = "Filter criteria for alerts", required = true, content = @Content(schema = @Schema(implementation = AlertsFilter.class))) AlertsFilter filter) throws ServiceException;

	/**
	 * Returns the number of alerts matching the specified filter criteria.
	 * 
	 * @param filter the filter criteria
	 * @return the number of matching alerts
	 * @throws ServiceException if an error occurs during the count operation
	 */
	@Operation(summary = "Count alerts by filter")
	@ApiResponses({ @ApiResponse(responseCode = "200", description = "Alert count retrieved successfully", content = {
			@Content(mediaType = "application/json", schema = @Schema(type = "integer", implementation = Integer.class, format = "int64", description = "Number of alerts matching the filter criteria")) }) })
	@RestMethod(allowGet = true, permissions = "COMMON_READ")
	public Integer count(
			@Parameter(description = "Filter criteria for counting alerts", required = true, content = @Content(schema = @Schema(implementation = AlertsFilter.class))) final AlertsFilter filter)
			throws ServiceException;

	/**
	 * Returns a list of all available alert types.
	 * 
	 * @return a list of alert types
	 * @throws ServiceException if an error occurs during the operation
	 */
	@Operation(summary = "Get all alert types")
	@ApiResponses({ @ApiResponse(responseCode = "200", description = "Alert types retrieved successfully", content = {
			@Content(mediaType = "application/json", schema = @Schema(type = "array", implementation = AlertTypes.class, format = "json", description = "List of available alert types")) }) })
	@RestMethod(isGet = true, alias = "types", permissions = "COMMON_READ")
	List<AlertTypes> getAlertTypes() throws ServiceException;
}
