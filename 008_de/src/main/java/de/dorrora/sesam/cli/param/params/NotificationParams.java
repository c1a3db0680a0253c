/*
 * Defines the command-line object "notification" on top of the generic REST parameter handling.
 * The constructor registers get, list, add and two modify rules. List posts a NotificationsFilter
 * to the "filter" path. One modify goes by primary key, and the other posts the whole object to
 * "updateByObject". setDefaultValues presets severity, state, module, ack date and pid. On add,
 * postProcessObject derives the notification type from the id argument. getOutputFields decides
 * which notification fields appear as table columns and under which headers.
 */
package de.dorrora.sesam.cli.param.params;

import de.dorrora.sesam.cli.converter.CliOutputReduceLengthConverter;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.cli.param.CliParams;
import de.dorrora.sesam.cli.param.GenericParams;
import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.util.CliCommandResponse;
import de.dorrora.sesam.cli.util.CliOutputColumn;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.model.type.NotificationSeverity;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.model.type.NotificationsModule;
import de.dorrora.sesam.model.type.NotificationsType;
import de.dorrora.sesam.restapi.dao.filter.AbstractFilter;
import de.dorrora.sesam.restapi.dao.filter.NotificationsFilter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationParams extends GenericParams<Notifications> {

	public NotificationParams() {
		// Two rules share the MODIFY command type. The key-based one forbids option "O", and the
		// "updateByObject" one returns OK instead of a primary key.
		super(Notifications.class, NotificationsFilter.class,
				CommandRule.builder()
						.setCommandType(CliCommandType.GET)
						.setParamType(CliParamType.PK)
						.setResponseType(CliCommandResponse.MODEL)
						.build(),
				CommandRule.builder()
						.setCommandType(CliCommandType.LIST)
						.setPath("filter")
						.setParamType(CliParamType.POST_FILTER)
						.setResponseType(CliCommandResponse.MODELS)
						.build(),
				CommandRule.builder()
						.setCommandType(CliCommandType.ADD)
						.setParamType(CliParamType.POST_OBJECT)
						.setResponseType(CliCommandResponse.PK)
						.build(),
				CommandRule.builder()
						.setCommandType(CliCommandType.MODIFY)
						.setParamType(CliParamType.GET_POST_OBJECT)
						.setDisallowOptions("O")
						.setResponseType(CliCommandResponse.PK)
						.build(),
				CommandRule.builder()
						.setCommandType(CliCommandType.MODIFY)
						.setPath("updateByObject")
						.setParamType(CliParamType.POST_OBJECT)
						.setResponseType(CliCommandResponse.OK)
						.build()
			);
	}

	public AbstractFilter getFilter() {
		return new NotificationsFilter();
	}

	@Override
	public String getObject() {
		return "notification";
	}

	@Override
	public void setDefaultValues(Notifications obj) {
		obj.setSeverity(NotificationSeverity.INFO);
		obj.setAcknowledged(NotificationsAcknowledged.OPEN);
		obj.setModule(NotificationsModule.CLI_INFO);
		// The ack date is set to the moment the defaults are applied, even though the state is
		// OPEN.
		obj.setAckDate(new Date());
		// The pid starts at zero.
		obj.setPid(0L);
	}

	@Override
	protected List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields.add(CliOutputColumn.builder().setFieldName("id").setDefaultHeader("ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("acknowledged").setMappedByNames("state").setDefaultHeader("State").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("module").setDefaultHeader("Module").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("severity").setDefaultHeader("Severity").build());
		// Subject and message are the only columns passed through the length-reducing converter,
		// since they can hold long text.
		outputFields.add(CliOutputColumn.builder().setFieldName("subject").setMappedByNames("message_id").setDefaultHeader("Subject").setConverter(new CliOutputReduceLengthConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sepcomment").setMappedByNames("message").setDefaultHeader("Message").setConverter(new CliOutputReduceLengthConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("object").setDefaultHeader("Object").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("objectType").setMappedByNames("object_type").setDefaultHeader("Object Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("timestamp").setDefaultHeader("Publish Date").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("action").setDefaultHeader("Action").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("host").setDefaultHeader("Host").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("ackBy").setMappedByNames("ack_by").setDefaultHeader("Acknowledged From").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("ackDate").setMappedByNames("ack_date").setDefaultHeader("Acknowledged At").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("ackUsercomment").setMappedByNames("ack_comment").setDefaultHeader("Acknowledged Comment").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("resolvedBy").setMappedByNames("resolved_by").setDefaultHeader("Resolved By").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("resolvedDate").setMappedByNames("resolved_date").setDefaultHeader("Resolved Date").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("resubmissionDate").setMappedByNames("resubmission_date").setDefaultHeader("Resubmission Date").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("type").setDefaultHeader("Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setMappedByNames("user_comment").setDefaultHeader("Note").build());
		return outputFields;
	}

	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) {
		switch (cmd.getCommand()) {
		case ADD: {
			Notifications obj = (Notifications)postObject;
			// On add, the id argument is not a key; it names the notification type and is read
			// through NotificationsType.fromString.
			obj.setType(NotificationsType.fromString(cmd.getIdparam()));
		} break;
		case MODIFY: {
			Notifications obj = (Notifications)postObject;
		} break;
		default:
			break;
		}
		return postObject;
	}

	@Override
	public String exportSqlStatement() {
		return "select * from notifications where id = {#id}";
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "notification" };
	}

}
