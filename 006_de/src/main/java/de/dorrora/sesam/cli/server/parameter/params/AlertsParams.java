package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.Alerts;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CliResultEntity;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.type.NotificationSeverity;
import de.dorrora.sesam.model.type.NotificationsAcknowledged;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.core.filter.AlertsFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lombok.Generated;

import org.apache.commons.lang3.StringUtils;
import org.apache.hc.core5.http.message.BufferedHeader;

public class AlertsParams extends GenericParams<Alerts> {

	@SesamParameter(shortFields = "t", cliCommandType = { "list", "add", "update" }, description = "Cli.AlertsParams.Description.Type")
	private String type;

	@SesamParameter(shortFields = "a", cliCommandType = { "list", "update" }, description = "Cli.AlertsParams.Description.Acknowledged")
	private NotificationsAcknowledged acknowledged;

	@SesamParameter(shortFields = "s", cliCommandType = { "list", "add", "update" }, description = "Cli.AlertsParams.Description.Severity")
	private NotificationSeverity severity;

	@SesamParameter(shortFields = "d", cliCommandType = { "list" }, description = "Cli.AlertsParams.Description.Deprecated")
	private Boolean deprecated = false;

	public AlertsParams() {
		super(Alerts.class, AlertsFilter.class, CommandRule.builder().setCommandType(CliCommandType.LIST)
				.setPath("find").setParamType(CliParamType.POST_FILTER).setResponseType(CliCommandResponse.MODELS)
				.build(),
				CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK)
						.setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.UPDATE).setPath("update")
						.setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("delete")
						.setParamType(CliParamType.POST_OBJECT).setResponseType(CliCommandResponse.OK).build());
	}

	@Override
	public String getObjectName() {
		return "alerts";
	}

	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		return "v2/alerts";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request)
			throws Exception {
		assert cmd != null;
		switch (cmd.getCommand()) {
		case UPDATE:
			Alerts alert = (Alerts) postObject;
			if (StringUtils.isBlank(cmd.getIdparam())) {
				throw new CliParameterMissingException("Alert ID is missing");
			}
			alert.setId(cmd.getIdparam());
			if (StringUtils.isBlank(type)) {
				throw new CliParameterMissingException("No alert type provided for update");
			}
			alert.setType(type);
			if (acknowledged != null) {
				alert.setAcknowledged(acknowledged);
			}
			break;
		case LIST:
			AlertsFilter filter = (AlertsFilter) postObject;
			if (StringUtils.isNotBlank(type)) {
				filter.setTypes(type);
			}
			if (acknowledged != null) {
				filter.setAcknowledged(acknowledged);
			}
			if (severity != null) {
				filter.setSeverity(severity);
			}
			if (deprecated != null) {
				filter.setDeprecated(deprecated);
			}
			break;
		case REMOVE:
			if (StringUtils.isBlank(cmd.getIdparam())) {
				throw new CliParameterMissingException("No alert ID provided for removal");
			}
			postObject = cmd.getIdparam();
			break;
		default:
			break;
		}
		return postObject;
	}

	@Override
	public CliResultEntity executeSpecific(CliParamsDto cmd, CommandRule cmdRule, GenericParams<?> params,
			Object postObject, JsonHttpRequest request, BufferedHeader authHeader, String action) throws Exception {
		if (cmd.getCommand() == CliCommandType.GET
				|| cmd.getCommand() == CliCommandType.UPDATE
				|| cmd.getCommand() == CliCommandType.REMOVE) {
			JsonResult response = request.call(cmd.getBaseParams().getServer(),
					cmd.getBaseParams().getPort(), params.getRestName(cmd.getCommand(), action), action, postObject,
					null);
			if (response != null && Objects.equals(response.result, "null")) {
				CliRequestExecutorClient requestExecutorClient = new CliRequestExecutorClient();
				requestExecutorClient.setJsonFormat(cmd.getBaseParams().getFormat() != null
						&& cmd.getBaseParams().getFormat().equalsIgnoreCase("json"));
				requestExecutorClient.throwError("No alert with ID: '" + cmd.getIdparam() + "' found in DB");
			}
		}
		return null;
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>();
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("id")
				.setDefaultHeader("Id")
				.build());

		outputFields.add(CliOutputColumn.builder()
				.setFieldName("saveset")
				.setDefaultHeader("Saveset")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("datastore")
				.setDefaultHeader("Datastore")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("task")
				.setDefaultHeader("Task")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("type")
				.setDefaultHeader("Type")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("creationTime")
				.setMappedByNames("creation_time")
				.setDefaultHeader("Creation Time")
				.build());
		
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("acknowledged")
				.setDefaultHeader("Acknowledgement Status")
				.build());
		outputFields.add(CliOutputColumn.builder()
				.setFieldName("severity")
				.setDefaultHeader("Severity")
				.build());
		
		return outputFields;
	}

	@Override
	public String exportSqlStatement() {
		return "";
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "alerts" };
	}

	@Generated public String getType() { return type; }
	@Generated public NotificationsAcknowledged getAcknowledged() { return acknowledged; }
	@Generated public NotificationSeverity getSeverity() { return severity; }
	@Generated public Boolean getDeprecated() { return deprecated; }

	@Generated public void setType(final String type) { this.type = type; }
	@Generated public void setAcknowledged(final NotificationsAcknowledged acknowledged) { this.acknowledged = acknowledged; }
	@Generated public void setSeverity(final NotificationSeverity severity) { this.severity = severity; }
	@Generated public void setDeprecated(final Boolean deprecated) { this.deprecated = deprecated; }
}
