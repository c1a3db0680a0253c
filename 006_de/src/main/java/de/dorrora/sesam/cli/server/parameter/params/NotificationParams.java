/*
 * Maps the notification CLI object onto the v2/notifications REST resource. The constructor
 * registers get, list through find, add, and two modify rules: one by primary key that forbids
 * option -O, and one that posts to updateByObject. The annotated fields hold the parsed options,
 * several of them enums. Before the request, postProcessObject derives and validates the type from
 * the id argument for add. For add and modify it requires and checks a resubmission date when
 * acknowledged is later, and for list it copies the acknowledged filter onto the posted filter.
 * setDefaultValues, getOutputFields and exportSqlStatement supply new-object defaults, printed
 * columns and the export query.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.converter.CliOutputReduceLengthConverter;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.Notifications;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.NotificationSeverity;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.model.type.NotificationsAction;
import de.dorrora.sesam.model.type.NotificationsModule;
import de.dorrora.sesam.model.type.NotificationsObjectType;
import de.dorrora.sesam.model.type.NotificationsType;
import de.dorrora.sesam.rest.exceptions.InvalidValueException;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.restapi.core.filter.NotificationsFilter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.lang3.StringUtils;

@Getter
@Setter
public class NotificationParams extends GenericParams<Notifications> {

	/**
	 * Module must be set for the OVal NotNull constraint to pass when the object is validated.
	 */
	@SesamParameter(shortFields = "M", stringEnum = true, description = "Model.Notifications.Description.Module", cliCommandType = {"add", "modify"})
	@NotNull
	private NotificationsModule module;
	/**
	 * Severity and action carry annotation defaults of INFO and UNDEFINED for add and modify;
	 * setDefaultValues separately sets severity to INFO on the model itself.
	 */
	@SesamParameter(shortFields = "e", stringEnum = true, description = "Model.Notifications.Description.Severity", defaultValue = "INFO", cliCommandType = { "add", "modify" })
	private NotificationSeverity severity;
	@SesamParameter(shortFields = "o", stringEnum = true, description = "Model.Notifications.Description.ObjectType", cliCommandType = {"add", "modify"})
	private NotificationsObjectType objectType;
	@SesamParameter(shortFields = "O", description = "Model.Notifications.Description.Object", cliCommandType = {"add", "modify"})
	@Length(max = 64)
	private String object;
	@SesamParameter(shortFields = "a", stringEnum = true, description = "Model.Notifications.Description.Action", defaultValue = "UNDEFINED", cliCommandType = {"add", "modify"})
	private NotificationsAction action;
	/**
	 * Acknowledged drives resubmission handling: when its string form equals later, ignoring case,
	 * the -d date becomes mandatory.
	 */
	@SesamParameter(shortFields = "A", stringEnum = true, description = "Model.Notifications.Description.Acknowledged", cliCommandType = {"add", "modify"})
	private NotificationsAcknowledged acknowledged;
	@SesamParameter(shortFields = "S", description = "Model.Notifications.Description.Subject", cliCommandType = {"add", "modify"})
	@Length(max = 255)
	private String subject;
	@SesamParameter(shortFields = "m", description = "Model.Notifications.Description.Sepcomment", cliCommandType = {"add", "modify"})
	private String message;
	@SesamParameter(shortFields = "c", description = "Model.Notifications.Description.Usercomment", cliCommandType = {"add", "modify"})
	@Length(max = 4096)
	private String usercomment;
	/**
	 * Used only by list, where it is copied onto the filter; it defaults to not_acknowledged.
	 */
	@SesamParameter(shortFields = "t", description = "Cli.NotificationParams.listAcknowledged", cliCommandType = "list", defaultValue = "not_acknowledged")
	private String listAcknowledged;
	/**
	 * Resubmission date as typed; it is read only when acknowledged is later, and it must match
	 * yyyy-MM-dd hh:mm:ss or yyyy-MM-dd.
	 */
	@SesamParameter(shortFields = "d", description = "Cli.NotificationParams.ResubmissionDate", cliCommandType = {"add", "modify"})
	private String resubmisDate;

	public NotificationParams() {
		// Both MODIFY rules go to the base class. The first works on the primary key and rejects
		// -O; the second posts the object to updateByObject and answers OK.
		super(Notifications.class,NotificationsFilter.class,
			CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK).setResponseType(CliCommandResponse.MODEL).build(),
			CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("find").setParamType(CliParamType.POST_FILTER).setResponseType(CliCommandResponse.MODELS).build(),
			CommandRule.builder().setCommandType(CliCommandType.ADD).setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.PK).build(),
			CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.GET_POST_OBJECT).setDisallowOption("O").setResponseType(CliCommandResponse.PK).build(),
			CommandRule.builder().setCommandType(CliCommandType.MODIFY).setPath("updateByObject").setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.OK).build());
	}

    /**
     * A fresh, empty NotificationsFilter is returned on each call.
     */
    public AbstractFilter getFilter() {
        return new NotificationsFilter();
    }

	@Override
	public String getObjectName() {
		return "notification";
	}

	@Override
	public String getRestName(final CliCommandType cmdType, final String path) {
		assert cmdType != null;
		return "v2/notifications";
	}

	@Override
	public Object postProcessObject(final Object postObject, final CliParamsDto cmd, final JsonHttpRequest request) throws Exception {

		if (cmd.getCommand() == CliCommandType.ADD) {
			Notifications obj = (Notifications) postObject;
			// For add, the id argument names the notification type, one of browse, confirm,
			// dialog, log, newday, popup, silent, ticker or tray, as the error text lists.
			obj.setType(NotificationsType.fromString(cmd.getIdparam()));

			// A blank or null id is rejected with the list of allowed ids, and an id that
			// NotificationsType maps to UNDEFINED is rejected too.
			if (!StringUtils.isNotBlank(cmd.getIdparam())) {
				throw new CliInvalidParameterException("notification ID", cmd.getIdparam(), " is empty\nFor ID use one of <browse|confirm|dialog|log|newday|popup|silent|ticker|tray>");
			}
			NotificationsType type = NotificationsType.fromString(cmd.getIdparam());
			if (type == NotificationsType.UNDEFINED) {
				throw new InvalidValueException("notification ID.\nFor ID use one of <browse|confirm|dialog|log|newday|popup|silent|ticker|tray>");
			}
		}
		// This applies to both add and modify, and only when acknowledged was given; the
		// comparison uses the enum's toString value.
		if ((cmd.getCommand() == CliCommandType.ADD || cmd.getCommand() == CliCommandType.MODIFY) && acknowledged != null
				&& "later".equalsIgnoreCase(acknowledged.toString())) {
			if (!StringUtils.isNotBlank(resubmisDate)) {
				throw new CliParameterMissingException("d", "Resubmission date should be set when acknowledged set to 'later'");
			} else {
				// Parsing is strict with lenient off, so out-of-range fields such as month 13
				// fail. The full timestamp format is tried first, and a date-only value falls back
				// to yyyy-MM-dd. The parsed dates are discarded, since these parses only validate
				// the text.
				DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
				sdf.setLenient(false);
				try {
					@SuppressWarnings("unused")
					Date date = sdf.parse(resubmisDate);
				} catch (ParseException e) {
					try {
						sdf = new SimpleDateFormat("yyyy-MM-dd");
						@SuppressWarnings("unused")
						Date d = sdf.parse(resubmisDate);
					} catch (ParseException ex) {

						throw new CliInvalidParameterException("Resubmission date", resubmisDate, "is in incorrect format. Supported formats are <yyyy-MM-dd|yyyy-MM-dd hh:mm:ss>");
					}
				}

				// After validation, the original string is converted again by HumanDate using the
				// command's timezone, and that result is stored.
				Notifications obj = (Notifications) postObject;
				obj.setResubmissionDate(HumanDate.toDate(resubmisDate, cmd.getTimezone()));
			}
		}

		if (cmd.getCommand() == CliCommandType.LIST) {
			// For list the posted object is the filter rather than a model, so the cast differs
			// from add and modify.
			NotificationsFilter filter = (NotificationsFilter) postObject;
			filter.setListAcknowledged(listAcknowledged);
		}

		return postObject;
	}

	@Override
	public void setDefaultValues(final Notifications obj) {
		// A null object is ignored; otherwise a new notification starts as INFO and OPEN, with
		// module CLI_INFO, acknowledged date set to now and pid 0.
		Notifications notification = obj;
		if (notification != null) {
			notification.setSeverity(NotificationSeverity.INFO);
			notification.setAcknowledged(NotificationsAcknowledged.OPEN);
			notification.setModule(NotificationsModule.CLI_INFO);
			notification.setAckDate(new Date());
			notification.setPid(0L);
		}
	}
	@Override
	public List<CliOutputColumn> getOutputFields() {

		// Subject and message go through CliOutputReduceLengthConverter; mapped names such as
		// state, message_id and ack_by are the second names attached to those columns.
		List<CliOutputColumn> outputFields = new ArrayList<>();

		outputFields.add(CliOutputColumn.builder().setFieldName("id").setDefaultHeader("ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("acknowledged").setMappedByNames("state").setDefaultHeader("State").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("module").setDefaultHeader("Module").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("severity").setDefaultHeader("Severity").build());
		outputFields
				.add(CliOutputColumn.builder().setFieldName("subject").setMappedByNames("message_id").setDefaultHeader("Subject").setConverter(new CliOutputReduceLengthConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("message").setMappedByNames("message").setDefaultHeader("Message").setConverter(new CliOutputReduceLengthConverter()).build());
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
	public String exportSqlStatement() {
		// The {#id} placeholder is returned unreplaced; this method does not substitute the id.
		return "select * from notifications where id = {#id}";
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "notification" };
	}
}
