/*
 * Starts an immediate backup through a single BACKUP rule that posts an ImmediateBackupDto with
 * the duration and lifetime fields. postProcessObject converts the -z and -Z texts into minutes
 * with HumanDate.toMin before sending. The reply is reduced to the reference ssid of the returned
 * TaskEvents, and printObject returning false suppresses printing of the whole object.
 */
package de.dorrora.sesam.cli.param;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.util.CliCommandType;
import de.dorrora.sesam.cli.util.CliParams;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.cli.util.CommandRuleResponse;
import de.dorrora.sesam.model.TaskEvents;
import de.dorrora.sesam.model.dto.ImmediateBackupDto;
import de.dorrora.sesam.restapi.util.HumanDate;

import org.apache.commons.lang.StringUtils;

public class BackupParams extends GenericParams<TaskEvents> {
    @Parameter(names = "-z")
	public String duration;

    @Parameter(names = "-Z", description = "Cli.BackupParams.Description.LifeTime")
    private String lifetime;

	public BackupParams() {
		super(TaskEvents.class, null, new CommandRule(CliCommandType.BACKUP, "immediateBackupDto",
				ImmediateBackupDto.class, new String[] { "duration", "lifetime" }, CommandRuleResponse.PK));
	}

	@Override
	public String getObject() {
		return "backup";
	}

	@Override
	public String getRestName() {
		return "taskevents";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd) {
		switch (cmd.getCommand()) {
		case BACKUP:
			// Only non-blank options are converted; a blank or missing option leaves that value on
			// the DTO as it was.
			if (StringUtils.isNotBlank(this.duration)) {
				((ImmediateBackupDto) postObject).setDuration(HumanDate.toMin(this.duration));
			}
			if (StringUtils.isNotBlank(this.lifetime)) {
				((ImmediateBackupDto) postObject).setLifeTime(HumanDate.toMin(this.lifetime));
			}
			break;
		default:
			break;
		}

		return postObject;
	}

	@Override
	public String getOutput(Object obj, CommandRule cmdRule) {
		// Assumes the response object is a TaskEvents.
		return ((TaskEvents) obj).getReferenceSsid();
	}

	@Override
	public String exportSqlStatement() {
		return "select * from task_events where id = {#id}";
	}
	
	@Override
	public boolean printObject(de.dorrora.sesam.cli.type.CliCommandType type) {
		return false;
	}

}
