/*
 * Models one scheduled command event, a named link between a command, a schedule and a client,
 * which the JSON and OpenAPI layers read and write through Lombok getters and setters and which
 * OVal checks against its length and pattern constraints. The command's name comes from either
 * commandName or object: getCommandName fills commandName from object on first read, and
 * getObjectLabel and fill both go through it. fill copies the shared scheduling fields into an
 * AllEvents record tagged as a command. The static sorter orders events by name, with the case
 * rule read from a system property.
 */
package de.dorrora.sesam.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.databind.ser.std.ToStringSerializer;

import de.dorrora.sesam.model.core.AbstractEventsEntity;
import de.dorrora.sesam.model.core.interfaces.IDisplayLabelProvider;
import de.dorrora.sesam.model.core.interfaces.INamedEntity;
import de.dorrora.sesam.model.core.interfaces.MtimeEntity;
import de.dorrora.sesam.model.runtime.interfaces.IAllEventsAdaptable;
import de.dorrora.sesam.model.type.AllEventFlag;
import de.dorrora.sesam.model.type.AllEventType;
import de.dorrora.sesam.model.type.CommandType;
import de.dorrora.sesam.model.type.ReferenceType;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Comparator;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.MatchPattern;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

@Getter
@Setter
@NoArgsConstructor
public class CommandEvents extends AbstractEventsEntity implements IDisplayLabelProvider, IAllEventsAdaptable, MtimeEntity<Long>, INamedEntity {
	
	@JsonIgnore
	private static final long serialVersionUID 					= 7603591361211097827L;
	
	/**
	 * Shared, stateless comparator. Identical references compare equal, and so do two events that
	 * both lack a name. Otherwise a null event or one with a null name sorts before an event with
	 * a name.
	 */
	@JsonIgnore
	private static final Comparator<CommandEvents> comparator	= (o1, o2) ->
	{
		if ( o1==o2 ) return 0;
		if( o1!=null &&  o1.getName() == null && o2!=null && o2.getName() == null ) return 0;
		if( o1==null ||  o1.getName() == null ) return -1;
		if( o2==null ||  o2.getName() == null ) return +1;
		// Read on every comparison, so a change to the property takes effect on the next sort.
		// Boolean.getBoolean is true only when the property is set to "true" in any case, so an
		// absent property means case-sensitive order. Example: "alpha" against "Beta" gives
		// 'a'(97) minus 'B'(66) = 31, so "Beta" sorts first; ignoring case, "alpha" sorts first.
		boolean sortCaseInsensitive = Boolean.getBoolean( "Sesam.Gui.DefaultSortCaseInsensitive" );
		return sortCaseInsensitive ? o1.getName().compareToIgnoreCase(o2.getName()) : o1.getName().compareTo(o2.getName());
	};
	
	@JsonIgnore
	public static Comparator<CommandEvents> sorter() {
		return comparator;
	}
	
	/**
	 * Written to JSON as a string and read back as a Long.
	 */
	@Schema(description = "The unique ID of the command event.", example = "1")
	@JsonSerialize(using = ToStringSerializer.class)
	@JsonDeserialize(as = Long.class)
	private Long id;

	@Schema(description = "The name of the command event. The maximum length of the name is 255 characters.\n"
			+ "The name can contain only letters, digits, the '-' and the '_' character.", example = "backup_all_clients")
	@Length(max = 255)
	@MatchPattern(pattern = "^[a-zA-Z0-9_-]*$")
	private String name;

	@Schema(description = "The name of the associated command. The maximum length of the object is 50 character.", example = "all_clients")
	@Length(max = 64)
	private String object;
	
	@Schema(description = "Flag to indicate if the command event is enabled for execution", example = "true")
	private Boolean exec;

	@Schema(description = "The retention time in days.", example = "1722384000000")
	private Long eol;

	@Schema(description = "The name of the schedule the command event is associated with.", example = "daily_backups")
	@Length(max = 30)
	private String scheduleName;

	@Schema(description = "The priority of the command event.", example = "10")
	private Long priority;

	@Schema(description = "Flag to indicate if the command event is a blocking event.", example = "false")
	private Boolean suppress;

	@Schema(description = "The follow up actions to execute when the executed command finished successfully. ", example = "verify_backup")
	@Length(max = 1024)
	private String followUp;

	@Schema(description = "The command owner.", example = "admin")
	@NotNull
	@Length(max = 30)
	private String owner;

	@Schema(description = "The command type. Possible value is 'EXECUTE'.", example = "BACKUP")
	@NotNull
	private CommandType type;

	@Schema(description = "The unique ID of the client where to execute the associated command.", example = "101")
	private Long clientId;

	@Schema(description = "The host name.", example = "server01.example.com")
	@Length(max = 64)
	private String host;

	@Schema(description = "The name of the user used to execute the associated command.", example = "j.doe")
	@Length(max = 255)
	private String userName;

	@Schema(description = "The execution options.", example = "NULL")
	@Length(max = 1024)
	private String options;

	@Schema(description = "The server side execution options.", example = "NULL")
	@Length(max = 1024)
	private String serverOptions;

	@Schema(description = "The command to execute.", example = "/opt/sep/bin/sbc -b -s ...")
	@Length(max = 2048)
	private String command;

	@Schema(description = "The name of the command to execute.", example = "sbc_backup")
	@Length(max = 64)
	private String commandName;

	@Schema(description = "The comment or note from Sesam.", example = "Nightly backup job.")
	@Length(max = 1024)
	private String sepcomment;

	@Schema(description = "The comment or note from the user. ", example = "The cake is a lie.")
	@Length(max = 1024)
	private String usercomment;

	@Schema(description = "Flag to indicate if the command event is visible to the user or not.", example = "true")
	private Boolean visible;

	@Schema(description = "Variable immediateFlag used for flagging an immediate backup", example = "false")
	private Boolean immediateFlag;

	@Schema(description = "The time at which the notification object was modified at last.", example = "1720077461000")
	private Date mtime;

	@Schema(description = "The reference type", example = "start")
	private ReferenceType referenceType;

	@Schema(description = "The reference ssid", example = "S20240701123456")
	@Length(max = 80)
	private String referenceSsid;

	public CommandEvents(final Long id) {
		this.id = id;
	}

	/**
	 * Never returns null: a null, empty or whitespace-only object comes back as the empty string.
	 */
	public String getObject() {
		return StringUtils.isNotBlank( object ) ? object : StringUtils.EMPTY;
	}

	/**
	 * Not a plain getter. When commandName is blank and object holds text, commandName is
	 * overwritten with object and keeps that value. Example: commandName null and object
	 * "all_clients" returns "all_clients", and the field now holds it. Any serializer that calls
	 * getters triggers the same write.
	 */
	public String getCommandName() {
		if ( StringUtils.isBlank( commandName ) && StringUtils.isNotBlank( object ) ) {
			this.commandName = object;
		}
		return commandName;
	}

	/**
	 * The numeric id is the primary key. It is null for instances made with the no-argument
	 * constructor until it is set.
	 */
	@Override
	@JsonIgnore
	public Long getPK() {
		return id;
	}
	
	@Override
	@JsonIgnore
	public String getDisplayLabel() {
		return this.name;
	}
	
	@Override
	@JsonIgnore
	public String getObjectLabel() {
		// Calling getCommandName may first copy object into commandName. A blank result is turned
		// into the empty string, so callers never get null.
		return StringUtils.isNotBlank( getCommandName() ) ? getCommandName() : StringUtils.EMPTY;
	}
	
	/**
	 * Copies the scheduling fields shared by all event kinds into the given AllEvents. Fields
	 * specific to command events, such as host, options and the schedule name, are left out. The
	 * null check runs only when assertions are enabled.
	 */
	@Override
	@JsonIgnore
	public void fill(final AllEvents event) {
		assert event != null;
		event.setExec( this.getExec() );
		event.setEol( this.getEol() );
		event.setFollowUp( this.getFollowUp() );
		event.setId( this.getId() );
		event.setImmediateFlag( this.getImmediateFlag() );
		event.setName( this.getName() );
		event.setOwner( this.getOwner() );
		event.setPriority( this.getPriority() );
		event.setSuppress( this.getSuppress() );
		// A new flag object is created on each call and marks the record as a command event.
		event.setType( new AllEventFlag( AllEventType.COMMAND ) );
		// Goes through getCommandName, so the fallback to object applies here too and may change
		// this event's commandName.
		event.setObject( this.getCommandName() );
	}
}
