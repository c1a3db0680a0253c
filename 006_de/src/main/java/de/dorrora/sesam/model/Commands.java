/*
 * Models a named command definition: the command line, an optional abort command, the host and
 * user to run it on, options, comments, and the schedules and command events it belongs to.
 * Jackson and the OpenAPI schema use it through Lombok accessors, OVal constraints restrict
 * lengths and the name pattern, and the name serves as both primary key and display label. A new
 * instance starts with owner "-" and type EXECUTE. The copy constructor duplicates only the core
 * definition fields, and the static sorter orders commands by name.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.core.AbstractModelEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.IStringEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.type.CommandType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.MatchPattern;
import net.sf.oval.constraint.NotNull;

@Getter
@Setter
@NoArgsConstructor
public class Commands extends AbstractModelEntity<String> implements IStringEntity, IDisplayLabelProvider, MtimeEntity<String>, INamedEntity {

	@JsonIgnore
	private static final long serialVersionUID   		  = -4286466550782755408L;

	/**
	 * Same ordering as the other model sorters. Identical references or two null names compare
	 * equal, a null command or null name sorts before a named one, and the case rule comes from
	 * the system property on each call.
	 */
	@JsonIgnore
	private static final Comparator<Commands> comparator = (o1, o2) ->
	{
		if ( o1==o2 ) return 0;
		if( o1!=null &&  o1.getName() == null && o2!=null && o2.getName() == null ) return 0;
		if( o1==null ||  o1.getName() == null ) return -1;
		if( o2==null ||  o2.getName() == null ) return +1;
		boolean sortCaseInsensitive = Boolean.getBoolean( "Sesam.Gui.DefaultSortCaseInsensitive" );
        return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName()) : o1.getName().compareTo(o2.getName());
	};

	@JsonIgnore
	public static Comparator<Commands> sorter() {
		return comparator;
	}

	@Schema(description = "The name of the command.", example = "mein_benutzerdefinierter_befehl" )
	@NotNull
	@Length(max = 64)
	@MatchPattern(pattern = "^[@a-zA-Z0-9_-]*$")
	private String name;

	@Schema(description = "The owner of the command", example = "admin", defaultValue = "-")
	@NotNull
	@Length(max = 30)
	private String owner = "-";

	@Schema(description = "The type of the command", example = "X", defaultValue = "EXECUTE")
	@NotNull
	private CommandType type = CommandType.EXECUTE;

	@Schema(description = "The name of the client, on which the command should be executed.", example = "client2.domain.com")
	@Length(max = 512)
	private String host;

	@Schema(description = "The name of the user account which is used to execute the command.", example = "root")
	@Length(max = 255)
	private String userName;

	@Schema(description = "The actual command.", example = "test")
	@NotNull
	@Length(max = 2048)
	private String command;

	@Schema(description = "The abortion command.", example = "send_die.sh $PID $CMD")
	@Length(max = 2048)
	private String abortCommand;

	@Schema(description = "The exit option", example = "Exit Options")
	@Length(max = 64)
	private String exitOptions;

	@Schema(description = "The Options.", example = "DB2_KRI")
	@Length(max = 1024)
	private String options;

	@Schema(description = "The server options.", example = "--retry=3")
	@Length(max = 1024)
	private String serverOptions;

	@Schema(description = "The comment or note from Sesam.", example = "Test note")
	@Length(max = 1024)
	private String sepcomment;

	@Schema(description = "The comment or note from the user.", example = "Test comment")
	@Length(max = 1024)
	private String usercomment;

	@Schema(description = "The time stamp of the last change", example = "1720077461000")
	private Date mtime;

	/**
	 * Kept as a string, and public as well as reached through the Lombok accessors.
	 */
	@Schema(description = "The duration of the command in seconds.", example = "30")
	public String duration;

	@Schema(description = "The lifetime of the command in seconds.", example = "100000000")
	private String lifetime;

	@Schema(description = "The list of schedules the command belongs to.", example = "[ { \"name\" : \"schedule1\" }, { \"name\" : \"schedule2\" }]")
	private List<Schedules> schedules;

	@Schema(description = "The list of events the command is associated with.", example = "[ { \"id\" : \"1\", \"name\" : \"event1\" }, { \"id\" : \"2\", \"name\" : \"event2\" }]")
	private List<CommandEvents> events;

	@Schema(description = "The last execution time of the command (all states).")
	private Date lastExecTime;

	public Commands(final String name) {
		this.name = name;
	}

	/**
	 * Copies ten definition fields by reference, including null owner or type values from the
	 * source. mtime, comments, exitOptions, serverOptions, schedules, events and lastExecTime stay
	 * null in the copy. The null check runs only when assertions are enabled.
	 */
	public Commands(final Commands other) {
		assert other != null;
		this.name = other.name;
		this.owner = other.owner;
		this.command = other.command;
		this.abortCommand = other.abortCommand;
		this.host = other.host;
		this.type = other.type;
		this.userName = other.userName;
		this.options = other.options;
		this.duration = other.duration;
		this.lifetime = other.lifetime;
	}

	/**
	 * The command name is the string primary key, so renaming a command changes its identity.
	 */
	@Override
	@JsonIgnore
	public String getPK() {
		return this.name;
	}

	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		return this.name;
	}
}
