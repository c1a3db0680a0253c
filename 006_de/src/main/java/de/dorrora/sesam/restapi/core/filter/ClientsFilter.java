/*
 * Holds the optional criteria for a client listing as a mutable bean: Lombok generates a getter
 * and setter for every field, Swagger Schema annotations document each one for the REST model, and
 * the access-control part is inherited from AbstractAclEnabledFilter. Each field carries a
 * FilterRule with a target string, or carries FilterIgnore, or carries neither, as name, location
 * and exec do. Every field is a reference type, so any criterion left out of a request stays null.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.OperSystems;
import de.dorrora.sesam.model.core.types.VmServerType;
import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;
import de.dorrora.sesam.model.type.AccessMode;
import de.dorrora.sesam.restapi.v2.filter.QueryMode;

import io.swagger.v3.oas.annotations.media.Schema;

import lombok.Getter;
import lombok.Setter;

@Schema(description = "Filter for clients.")
public class ClientsFilter extends AbstractAclEnabledFilter {

    @JsonIgnore
    private static final long serialVersionUID = -245129048166794503L;

    @Getter
    @Setter
    @Schema(description = "The name of the client.", example = "Client1")
    private String name;

    /**
     * Boxed Long, so an omitted client ID stays null instead of becoming 0.
     */
    @FilterRule(target = "client_id")
    @Getter
    @Setter
    @Schema(description = "The client ID to match.", example = "1234567890")
    private Long clientId;

    @FilterRule(target = "uuid")
    @Getter
    @Setter
    @Schema(description = "The client uuid to match.", example = "75c50c15-7a3f-4bce-8279-0d1396c1f67b")
    private String clientUuid;

    @Getter
    @Setter
    @Schema(description = "The client location.", example = "0")
    private Long location;

    /**
     * An array lets several operating systems be matched at once; this is the only rule in the
     * class that also sets a source, here "name".
     */
    @FilterRule(target = "os", source = "name")
    @Getter
    @Setter
    @Schema(description = "The list of operating systems to match.", example = "WINDOWS")
    private OperSystems[] operSystems;

    @FilterRule(target = "accessmode")
    @Getter
    @Setter
    @Schema(description = "The list of access modes to match.", example = "SSH")
    private AccessMode[] accessMode;

    /**
     * Takes a list like the annotated arrays around it, but it is marked FilterIgnore, so it has
     * no target.
     */
    @FilterIgnore
    @Getter
    @Setter
    @Schema(description = "The list of access states to match.", example = "1")
    private Integer[] accessStates;

    @Getter
    @Setter
    @Schema(description = "The execution.", example = "1")
    private Long exec;

    @FilterRule(target = "vm_server_type")
    @Getter
    @Setter
    @Schema(description = "The list of VM server types to match.", example = "vCenter")
    private VmServerType vmServerType;

    /**
     * Annotation order does not matter in Java, so a FilterRule placed after Schema applies just
     * as it does on the fields above.
     */
    @Getter
    @Setter
    @Schema(description = "The VM server name.", example = "vCenter1")
    @FilterRule(target = "vm_name")
    private String vmName;

    @FilterIgnore
    @Getter
    @Setter
    @Schema(description = "A save set ID. When specified, the filter returns a list of clients compatible with the\n" //
            + "backup's type", example = "SI20250715120006522@cIOBNW0vEPw")
    private String matchWithSavesetID;

    @FilterIgnore
    @Getter
    @Setter
    @Schema(description = "The query mode is used to customize the behavior of the end point. Depending on the\n" //
            + "specified value, the end point may prefilter the result set to eliminate invalid results. ", example = "VIRTUAL")
    private QueryMode queryMode;

    /**
     * These Boolean flags are objects, not primitives, so each has three states: true, false, or
     * null when the caller left it out.
     */
    @FilterIgnore
    @Getter
    @Setter
    @Schema(description = "Flag to indicate to include the list of backup types of available backups for the client.", example = "true")
    private Boolean includeAvailableBackupTypes;

    @FilterIgnore
    @Getter
    @Setter
    @Schema(description = "Flag to include the storage clients into the result.", example = "true")
    private Boolean includeStorageClients;

    @FilterIgnore
    @Getter
    @Setter
    @Schema(description = "Flag to indicate that only clients without any configured backup task will be returned.", example = "true")
    private Boolean withoutTasks;

}
