/*
 * Turns location command-line options into REST calls on v2/locations for the get, list, add,
 * modify and remove commands. The constructor maps each command to an HTTP parameter style and a
 * response shape. postProcessObject then reshapes the payload per command: it resolves names to
 * ids, fills the id or name for modify, and applies the location-type rules that decide whether a
 * parent id or client ids are kept. It also picks between a plain id and an id/payload pair for
 * removal. getOutputFields defines the table columns used when locations are printed.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.text.TextUtils;
import de.dorrora.sesam.model.Locations;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.core.types.LocationType;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.LocationsFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.MatchPattern;
import net.sf.oval.constraint.NotBlank;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class LocationParams extends GenericParams<Locations> {

    /**
     * Validated to at most 50 characters, non-blank, and limited to letters, digits, underscore,
     * space and hyphen.
     */
    @Getter
    @Setter
    @Length(max = 50)
    @NotBlank
    @NotNull
    @SesamParameter(shortFields = {"L", "n"}, description = "Model.Location.Description.Name", cliCommandType = {"add", "modify"})
    @MatchPattern(pattern = "^[a-zA-Z0-9_ -]*$")
    private String name;

    @Getter
    @Setter
    @SesamParameter(shortFields = {"p", "-parent"}, description = "Model.Location.Description.Parent", cliCommandType = {"add", "modify"})
    private Long parentId;

    @Getter
    @Setter
    @Length(max = 128)
    @SesamParameter(shortFields = {"i"}, description = "Model.Location.Description.Description", cliCommandType = {"add", "modify"})
    private String describe;

    @Getter
    @Setter
    @Length(max = 128)
    @SesamParameter(shortFields = "c", description = "Model.Location.Description.Contact", cliCommandType = {"add", "modify"})
    private String contact;

    @Getter
    @Setter
    @SesamParameter(shortFields = "Z", description = "Model.Location.Description.CredentialId", cliCommandType = {"add", "modify"})
    private Long osCredentialId;

    @Getter
    @Setter
    @SesamParameter(shortFields = "t", description = "Model.Location.Description.LocationType", cliCommandType = {"add", "modify"})
    private String locationType;

    /**
     * A comma-separated list of client names or ids. It is used only for SECONDARY locations and
     * is resolved to ids in createListFromClientIdParam.
     */
    @Getter
    @Setter
    @SesamParameter(shortFields = "j", description = "Model.Location.Description.ClientIds", cliCommandType = {"add", "modify"})
    public String clientNamesOrIds;

    @Getter
    @Setter
    @Length(max = 1024)
    @SesamParameter(shortFields = {"u"}, description = "Model.Location.Description.Usercomment", cliCommandType = {"add", "modify"})
    private String usercomment;

    /**
     * Hidden option. It is read only when -F is also set, and then decides whether the forced
     * delete request carries a payload.
     */
    @Getter
    @Setter
    @SesamParameter(shortFields = "W", description = "Cli.CliParams.DeleteRelatedData", cliCommandType = "remove", defaultValue = "false", hidden = true)
    private Boolean forceRemoveData;

    @Getter
    @Setter
    @SesamParameter(shortFields = "F", description = "Model.Clients.Description.Force", cliCommandType = "remove")
    private Boolean force;

    public LocationParams() {
        // Removal has two rules. The execDelete rule carries F as a disallowed option, and the
        // REMOVE rule posts to deleteForced. postProcessObject matches them by returning a bare id
        // without -F and an id/payload array with it.
        super(Locations.class, LocationsFilter.class,
                CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK).setResponseType(CliCommandResponse.MODEL).build(),
                CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("find").setParamType(CliParamType.POST_FILTER).setResponseType(CliCommandResponse.MODELS).build(),
                CommandRule.builder().setCommandType(CliCommandType.ADD).setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
                CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.GET_POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
                CommandRule.builder().setExecDelete(true).setDisallowOption("F").setResponseType(CliCommandResponse.OK).build(),
                CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("deleteForced").setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.OK).build());
    }

    public AbstractFilter getFilter() {
        // Returns a fresh, unpopulated filter on every call.
        return new LocationsFilter();
    }

    @Override
    public String getObjectName() {
        return "location";
    }

    @Override
    public String getRestName(final CliCommandType cmdType, final String path) {
        return "v2/locations";
    }

    @Override
    public List<CliOutputColumn> getOutputFields() {
        List<CliOutputColumn> outputFields = new ArrayList<>();
        outputFields.add(CliOutputColumn.builder().setFieldName("id").setDefaultHeader("Id").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
        // Only some columns name a mapping; for example, osCredentialId is read from the source
        // name os_credential_id and locationType from type.
        outputFields.add(CliOutputColumn.builder().setFieldName("parentId").setMappedByNames("parentId").setDefaultHeader("Parent Id").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("describe").setDefaultHeader("Describe").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("contact").setDefaultHeader("Contact").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("osCredentialId").setMappedByNames("os_credential_id").setDefaultHeader("OS Credentials ID").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("locationType").setMappedByNames("type").setDefaultHeader("Type").build());
        outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setDefaultHeader("Note").build());
        return outputFields;
    }

    @Override
    public Object postProcessObject(final Object postObject, final CliParamsDto cmd,
                                    final JsonHttpRequest request) throws Exception {
        if (CliCommandType.CHECK.equals(cmd.getCommand())) {
            // nothing to do for check
            return postObject;
        }

        // Removal needs a non-blank id or name. Its result replaces the posted object entirely.
        if (CliCommandType.REMOVE.equals(cmd.getCommand())) {
            if (StringUtils.isBlank(cmd.getIdparam())) {
                throw new CliParameterMissingException("locations ID is missing");
            }
            if (Boolean.TRUE.equals(force)) {
                // The force-remove flag is copied onto the DTO, but the DTO is sent only when that
                // flag is true. Otherwise the second array slot stays null.
                ForcedDeletableDto dto = ForcedDeletableDto.builder().withForceRemoveData(Boolean.TRUE.equals(forceRemoveData)).build();
                // A name or id is resolved to a database id, and an unknown location fails here
                // rather than at the server.
                Long locationId = requestUtils.resolveLocation(cmd, cmd.getIdparam(), request);
                if (locationId == null) {
                    throw new CliInvalidParameterException("location", cmd.getIdparam(), "does not exist in db");
                }
                if (Boolean.TRUE.equals(forceRemoveData)) {
                    return new Object[]{locationId, dto};
                } else {
                    return new Object[]{locationId, null};
                }
            } else {
                // Without -F, the raw id parameter is passed on unresolved, so it may still be a
                // name.
                return cmd.getIdparam();
            }
        }
        if (CliCommandType.LIST.equals(cmd.getCommand())) {
            return postObject;
        }
        if (CliCommandType.GET.equals(cmd.getCommand())) {
            if (StringUtils.isNotBlank(cmd.getIdparam())) {
                // GET replaces the payload with the resolved location id taken from the id or name
                // argument.
                return requestUtils.resolveLocation(cmd, cmd.getIdparam(), request);
            } else {
                throw new CliParameterMissingException("location name");
            }
        }
        // Only ADD, MODIFY and any other command not handled above reach this point, so only they
        // must carry a Locations object.
        Locations obj = (Locations) postObject;

        checkLength(obj);

        if (CliCommandType.MODIFY.equals(cmd.getCommand())) {
            try {
                // A numeric argument such as "12" selects by id. A non-numeric one such as
                // "main-site" overwrites the name, replacing any -n value.
                obj.setId(Long.valueOf(cmd.getIdparam()));
            } catch (NumberFormatException e) {
                obj.setName(cmd.getIdparam());
            }
        }

        if (CliCommandType.ADD.equals(cmd.getCommand()) || CliCommandType.MODIFY.equals(cmd.getCommand())) {
            // An invalid -t value throws. A blank -t leaves whatever type the object already
            // holds.
            if (StringUtils.isNotBlank(locationType)) {
                LocationType t = LocationType.fromString(locationType);
                if (t == null) {
                    throw new CliInvalidParameterException("-t", locationType, " is not a valid location type.");
                }
                obj.setLocationType(t);
            }
            // This runs after -t is applied, so it also clears a parent id given with -p whenever
            // the object ends up with a type.
            if (obj.getLocationType() != null) {
                // a location with a location type gets no parent id
                obj.setParentId(null);
            }
            // set client ids only for SECONDARY location
            obj.setClientIds(null);
            // Client ids are always cleared first, so any stale list is dropped for every type
            // except SECONDARY with a non-blank -j value.
            if (LocationType.SECONDARY.equals(obj.getLocationType()) && StringUtils.isNotBlank(clientNamesOrIds)) {
                obj.setClientIds(createListFromClientIdParam(cmd, request, clientNamesOrIds));
            }
        }
        return postObject;
    }

    /**
     * Returns null when nothing resolves, so an empty result is sent as no list. Unresolved
     * entries are dropped silently.
     */
    private List<Long> createListFromClientIdParam(final CliParamsDto cmd, final JsonHttpRequest request, final String clientNamesOrIds) {
        ArrayList<Long> ids = new ArrayList<>();
        if (StringUtils.isNotBlank(clientNamesOrIds)) {
            // Splits on commas outside quotes or lists, so a quoted name containing a comma stays
            // one entry.
            List<String> patterns = TextUtils.splitByCommaNotInQuoteOrList(clientNamesOrIds);
            if (CollectionUtils.isNotEmpty(patterns)) {
                for (String pattern : patterns) {
                    Long clientId = requestUtils.resolveClient(cmd, pattern, request);
                    // Duplicates are dropped while first-seen order is kept. For example, if
                    // "web1,7,web1" all resolve to 7, the result is [7].
                    if (clientId != null && !ids.contains(clientId)) {
                        ids.add(clientId);
                    }
                }
            }
        }
        return CollectionUtils.isNotEmpty(ids) ? Collections.unmodifiableList(ids) : null;
    }

    @Override
    public String exportSqlStatement() {
        // The query template uses the {#name} placeholder for the location name.
        return "select * from locations where name = {#name}";
    }

    @Override
    public String[] getHandledObjectNames() {
        return new String[]{"location"};
    }

}
