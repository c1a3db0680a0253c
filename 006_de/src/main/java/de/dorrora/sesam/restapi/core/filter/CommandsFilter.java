/*
 * Criteria for listing commands, built as a Lombok getter and setter bean on top of the
 * access-control filter. Most fields are plain strings, each with a FilterRule whose target is a
 * snake_case name. Of the rest, type is a CommandType value, unstarted is a FilterIgnore flag, and
 * lastExecTimes is a date array whose rule sets several extra flags.
 */
package de.dorrora.sesam.restapi.core.filter;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.filter.annotations.FilterIgnore;
import de.dorrora.sesam.model.filter.annotations.FilterRule;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;
import de.dorrora.sesam.model.type.CommandType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

public class CommandsFilter extends AbstractAclEnabledFilter {

    @JsonIgnore
    private static final long serialVersionUID = -6478078899907790330L;

    /**
     * Each FilterRule target here is the field name in snake_case, for example userName becomes
     * user_name and exitOptions becomes exit_options; a new field should follow the same pattern.
     */
    @Getter
    @Setter
    @FilterRule(target = "name")
    @Schema(description = "Name of the command", example = "Test Command")
    private String name;

    @Getter
    @Setter
    @FilterRule(target = "owner")
    @Schema(description = "Owner of the command", example = "Test Owner")
    private String owner;

    @Getter
    @Setter
    @FilterRule(target = "type")
    @Schema(description = "Type of the command", example = "X")
    private CommandType type;

    @Getter
    @Setter
    @FilterRule(target = "host")
    @Schema(description = "Host of the command", example = "Test Host")
    private String host;

    @Getter
    @Setter
    @FilterRule(target = "user_name")
    @Schema(description = "User name of the command", example = "Test User Name")
    private String userName;

    /**
     * The doubled backslash in the example is Java string escaping, so the documented value holds
     * a single backslash.
     */
    @Getter
    @Setter
    @FilterRule(target = "command")
    @Schema(description = "Command to execute", example = "test >> C:\\meinedate.txt")
    private String command;

    @Getter
    @Setter
    @FilterRule(target = "exit_options")
    @Schema(description = "Exit options of the command", example = "user-command")
    private String exitOptions;

    @Getter
    @Setter
    @FilterRule(target = "options")
    @Schema(description = "Options of the command", example = "user-command")
    private String options;

    @Getter
    @Setter
    @FilterRule(target = "server_options")
    @Schema(description = "Server options of the command", example = "user-command")
    private String serverOptions;

    @Getter
    @Setter
    @FilterRule(target = "comment")
    @Schema(description = "Sesam comment of the command", example = "Test Comment")
    private String comment;

    @Getter
    @Setter
    @FilterRule(target = "user_comment")
    @Schema(description = "User comment of the command", example = "Test User Comment")
    private String userComment;

    /**
     * Boxed Boolean, so null means the criterion was not given, which is distinct from false.
     */
    @Getter
    @Setter
    @FilterIgnore
    @Schema(description = "Matches all commands that have never been started, meaning there is no command result containing that respective task.", example = "true")
    private Boolean unstarted;

    /**
     * This is the only rule in the class that sets number, timestamp and outer and turns off
     * prefixWithTableName. The schema example passes two dates, 2019-01-01 and 2020-01-01, as a
     * range.
     */
    @Getter
    @Setter
    @FilterRule(target = "last_exec_time", number = true, timestamp = true, outer = true, prefixWithTableName = false)
    @Schema(description = "The last execution time to match.", example = "[ 2019-01-01T00:00:00.000Z, 2020-01-01T00:00:00.000Z ]")
    private Date[] lastExecTimes;

}
