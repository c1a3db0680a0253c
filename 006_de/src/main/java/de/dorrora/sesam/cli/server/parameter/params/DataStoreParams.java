package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.converter.CliOutputReduceLengthConverter;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.common.security.EncryptUtils;
import de.dorrora.sesam.common.util.Joiner;
import de.dorrora.sesam.model.Clients;
import de.dorrora.sesam.model.HwDrives;
import de.dorrora.sesam.model.MediaPools;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.core.types.DSDriveMode;
import de.dorrora.sesam.model.datastores.DataStores;
import de.dorrora.sesam.model.datastores.dto.DatastoreBackendDto;
import de.dorrora.sesam.model.filter.core.AbstractFilter;
import de.dorrora.sesam.model.type.DatastoreCalculation;
import de.dorrora.sesam.model.type.HwDriveAccessMode;
import de.dorrora.sesam.model.type.StateType;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.core.dto.ForcedDeletableDto;
import de.dorrora.sesam.restapi.core.filter.DatastoresFilter;
import de.dorrora.sesam.restapi.core.filter.NotificationsFilter;
import de.dorrora.sesam.restapi.v2.datastores.dto.CreateDatastoreDto;
import de.dorrora.sesam.restapi.v2.datastores.dto.CreateDatastoreFlagsDto;
import de.dorrora.sesam.restapi.v2.datastores.dto.CreateDatastoreResultDto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.Generated;

import net.sf.oval.constraint.Length;
import net.sf.oval.constraint.NotNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

public class DataStoreParams extends GenericParams<DataStores> {

	private String datastoreName;
	@Length(max = 1024)
	@SesamParameter(shortFields = "i", description = "Model.DataStores.Description.Usercomment", cliCommandType = { "add", "modify" })
	private String usercomment;
	@SesamParameter(shortFields = "c", description = "Model.DataStores.Description.Capacity", cliCommandType = { "add", "modify" })
	private Double capacity;
	@SesamParameter(shortFields = "l", description = "Model.DataStores.Description.LowWaterMark", defaultValue = "0", cliCommandType = { "add", "modify" })
	private Double lowWaterMark;
	@SesamParameter(shortFields = "h", description = "Model.DataStores.Description.HighWaterMark", cliCommandType = { "add", "modify" })
	private Double highWaterMark;
	@Length(max = 64)
	@SesamParameter(shortFields = "t", description = "Model.DataStores.Description.Type", cliCommandType = "add")
	private String typeId;
	@NotNull
	@SesamParameter(shortFields = "p", description = "Model.DataStores.Description.Path", cliCommandType = "add")
	private String path;
	@SesamParameter(shortFields = "p", description = "Model.DataStores.Description.Path", cliCommandType = "modify")
	private String pathModify;
	@SesamParameter(shortFields = "n", description = "Model.DataStores.Description.SmsCnts", defaultValue = "10", cliCommandType = { "add", "modify" })
	private Long smsCnts;
	@Length(max = 64)
	@SesamParameter(shortFields = "C", stringEnum = true, description = "Model.DataStores.Description.Calculation", defaultValue = "capacity", cliCommandType = { "add", "modify" })
	private DatastoreCalculation calculation;
	@SesamParameter(shortFields = "Z", description = "Cli.Dto.DataStoresDto.Description.CredentialsIdName", cliCommandType = { "add", "modify" })
	private String credentialIdName;
	@SesamParameter(shortFields = "U", description = "Model.DataStores.Description.UUID", cliCommandType = { "add", "modify" })
	private String uuid;
	@SesamParameter(shortFields = "F", description = "Model.DataStores.Description.ForceAdd", cliCommandType = "add")
	private Boolean forceAdd;
	@Length(max = 50)
	@SesamParameter(shortFields = "G", description = "Cli.Dto.DataStoresDto.Description.DriveGroupName", cliCommandType = "add")
	private String driveGroupName;
	@SesamParameter(shortFields = "d", description = "Cli.Dto.DataStoresDto.Description.Id", cliCommandType = "add")
	private Long driveId;
	@SesamParameter(shortFields = "o", description = "Cli.Dto.DataStoresDto.Description.ConfigDrive", defaultValue = "3", cliCommandType = "add")
	private Integer configDriveOptions;
	@SesamParameter(shortFields = "o", description = "Cli.Dto.DataStoresDto.Description.ConfigDriveModify", defaultValue = "false", cliCommandType = "modify")
	private Boolean configDrive;
	@Length(max = 1024)
	@SesamParameter(shortFields = "a", description = "Cli.Dto.DataStoresDto.Description.Options", cliCommandType = "add")
	private String options;
	@Length(max = 1024)
	@SesamParameter(shortFields = "A", description = "Cli.Dto.DataStoresDto.Description.DatastoreOptions", cliCommandType = { "add", "modify" })
	private String dsOptions;
	@SesamParameter(shortFields = "S", description = "Cli.Dto.DataStoresDto.Description.RdsClient", cliCommandType = "add")
	private String clientNameOrId;
	@Length(max = 16)
	@SesamParameter(shortFields = "m", description = "Cli.Dto.DataStoresDto.Description.MediaPoolName", cliCommandType = "add")
	private String mediaPoolName;
	@SesamParameter(shortFields = "e", description = "Model.Description.Eol", cliCommandType = "add")
	private Long eol;
	@SesamParameter(shortFields = "r", description = "Model.Description.RetentionEol", cliCommandType = { "add", "modify" })
	private Long retentionEol;
	@SesamParameter(shortFields = "D", description = "Cli.Dto.DataStoresDto.Description.CreateSecondDrive", cliCommandType = "add")
	private Boolean enforceSecondDrive;
	@SesamParameter(shortFields = "F", description = "Model.DataStores.Description.ForceRemove", cliCommandType = "remove")
	private Integer removeOptions;
	@SesamParameter(shortFields = "x", description = "Cli.Dto.DataStoresDto.Description.IgnoreMediaPoolCreation", cliCommandType = "add")
	private Boolean ignoreMediaPoolCreation;
	@SesamParameter(shortFields = "T", description = "Cli.Dto.DataStoresDto.Description.BackendType", cliCommandType = { "add", "modify" })
	private String backendType;
	@SesamParameter(shortFields = "N", description = "Cli.Dto.DataStoresDto.Description.BackendAccessName", cliCommandType = { "add", "modify" })
	private String backendAccessName;
	@SesamParameter(shortFields = "P", description = "Cli.Dto.DataStoresDto.Description.BackendSecret", cliCommandType = { "add", "modify" })
	private String backendSecret;
	@SesamParameter(shortFields = "H", description = "Cli.Dto.DataStoresDto.Description.BackendUrl", cliCommandType = { "add", "modify" })
	private String backendUrl;
	@SesamParameter(shortFields = "R", description = "Cli.Dto.DataStoresDto.Description.BackendStoreName", cliCommandType = { "add", "modify" })
	private String backendStoreName;

	private JsonHttpRequest httpRequest;

	public DataStoreParams() {
		super(DataStores.class,
				DatastoresFilter.class,
				CommandRule.builder().setCommandType(CliCommandType.GET).setParamType(CliParamType.PK)
						.setResponseType(CliCommandResponse.MODEL).build(),
				CommandRule.builder().setCommandType(CliCommandType.LIST).setPath("find")
						.setParamType(CliParamType.POST_FILTER).setResponseType(CliCommandResponse.MODELS).build(),
				CommandRule.builder().setCommandType(CliCommandType.ADD).setParamType(CliParamType.POST_OBJECT)
						.setPath("createV2").setResponseType(CliCommandResponse.CUSTOM).build(),
				CommandRule.builder().setCommandType(CliCommandType.MODIFY).setParamType(CliParamType.POST_OBJECT)
						.setPath("update").setResponseType(CliCommandResponse.PK).build(),
				CommandRule.builder().setExecDelete(true).setDisallowOption("F")
						.setResponseType(CliCommandResponse.OK).build(),
				CommandRule.builder().setCommandType(CliCommandType.REMOVE).setPath("deleteForced")
						.setParamType(CliParamType.PK_POST).setResponseType(CliCommandResponse.OK).build());
	}

	public AbstractFilter getFilter() {
		return new NotificationsFilter();
	}

	@Override
	public String getObjectName() {
		return "datastore";
	}

	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		return "v2/datastores";
	}

	@Override
	public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) throws Exception {
		if (CliCommandType.ADD.equals(cmd.getCommand())) {
			httpRequest = request;
			datastoreName = cmd.getIdparam();
			checkDriveInDataStore(cmd, request, driveId);
			DataStores datastore = toDatastore();
			assert datastore != null;
			if (configDriveOptions != null) {
				switch (configDriveOptions) {
				case 0:
					datastore.setConfigDrive(Boolean.FALSE);
					break;
				case 1:
					datastore.setConfigDrive(Boolean.TRUE);
					datastore.setDsDriveMode(DSDriveMode.CREATE_DS);
					break;
				case 2:
					datastore.setConfigDrive(Boolean.TRUE);
					break;
				case 3:
					datastore.setConfigDrive(Boolean.TRUE);
					datastore.setDsDriveMode(DSDriveMode.NONE);
					break;
				default:
					throw new CliInvalidParameterException("config drive option", configDriveOptions.toString(),
							"not allowed. Correct values are <0|1|2|3>");
				}
			}
			datastore.setUuid(uuid);
			datastore.setRetentionEol(retentionEol);
			HwDrives drive = toDrive();
			assert drive != null;
			Long clientId = null;
			if (clientNameOrId != null) {
				clientId = requestUtils.resolveClient(cmd, clientNameOrId, request);
			}
			drive.setClient(new Clients(clientId != null ? clientId : Long.valueOf(0L)));
			List<DatastoreBackendDto> backends = toDatastoreBackends();
			CreateDatastoreDto dto = CreateDatastoreDto.builder().withDatastore(datastore).withDrive(drive).build();
			CreateDatastoreFlagsDto flags = CreateDatastoreFlagsDto.builder().build();
			boolean useFlags = false;
			if (ignoreMediaPoolCreation != null && ignoreMediaPoolCreation) {
				flags.setEnforceMediaPool(Boolean.FALSE);
				useFlags = true;
			} else {
				MediaPools mediaPool = toMediaPool();
				if (mediaPool != null) {
					dto.setMediaPools(List.of(mediaPool));
				}
			}
			if (CollectionUtils.isNotEmpty(backends)) {
				dto.setBackends(backends);
			}
			if (Boolean.FALSE.equals(enforceSecondDrive)) {
				flags.setEnforceSecondDrive(Boolean.FALSE);
				useFlags = true;
			}
			if (useFlags) {
				dto.setFlags(flags);
			}
			postObject = dto;
		} else if (cmd.getCommand() == CliCommandType.MODIFY) {
			DataStores datastore = (DataStores) postObject;
			assert datastore != null;
			datastore.setConfigDrive(configDrive);
			datastore.setName(cmd.getIdparam());
			checkDriveInDataStore(cmd, request, driveId);
			if (StringUtils.isNotBlank(pathModify)) {
				datastore.setPath(pathModify);
			}
			datastore.setUuid(uuid);
			datastore.setRetentionEol(retentionEol);
			List<DatastoreBackendDto> backends = toDatastoreBackends();
			if (CollectionUtils.isNotEmpty(backends)) {
				datastore.setBackends(backends);
			}
		} else if (cmd.getCommand().equals(CliCommandType.REMOVE)) {
			if (removeOptions != null) {
				ForcedDeletableDto dto = ForcedDeletableDto.builder().withForceRemoveData(removeOptions.equals(1))
						.build();
				return new Object[] { cmd.getIdparam(), dto };
			}
			return postObject;
		}
		return postObject;
	}

	@Override
	public int printOutput(final CliParamsDto cmd, final ListParameter listParams, final JsonResult response, final StringBuilder out) throws Exception {
		assert cmd != null;
		if (CliCommandType.ADD.equals(cmd.getCommand())) {
			CreateDatastoreResultDto dto = response.read(CreateDatastoreResultDto.class);
			if (dto != null) {
				String status = StateType.ERROR.equals(dto.getState()) ? "ERROR"
						: (StateType.INFO.equals(dto.getState()) ? "WARNING" : "SUCCESS");
				String info = StringUtils.isNotBlank(dto.getInfo()) ? StringUtils.trim(dto.getInfo()) : "";
				String dsName = (Objects.nonNull(dto.getDatastore()) && StringUtils.isNotBlank(dto.getDatastore().getName()))
						? StringUtils.trim(dto.getDatastore().getName())
						: datastoreName;
				String mpName = (CollectionUtils.isNotEmpty(dto.getMediaPools())
						&& Objects.nonNull(dto.getMediaPools().get(0))
						&& StringUtils.isNotBlank(((MediaPools) dto.getMediaPools().get(0)).getName()))
						? ((MediaPools) dto.getMediaPools().get(0)).getName()
						: null;
				List<Long> driveNums = CollectionUtils.isNotEmpty(dto.getDrives())
						? dto.getDrives().stream().map(HwDrives::getId).filter(Objects::nonNull).sorted()
								.collect(Collectors.toList())
						: null;
				if (Objects.nonNull(dto.getDatastore()) && Strings.CS.equals(dto.getDatastore().getName(), "null")) {
					status = "ERROR";
				}
				if (StringUtils.isBlank(mpName) && !Boolean.TRUE.equals(ignoreMediaPoolCreation)) {
					status = "ERROR";
				}
				StringBuilder msg = new StringBuilder("STATUS=");
				msg.append(status).append(" MSG=\"");
				if (Strings.CS.equals(status, "ERROR")) {
					msg.append("Failed to create the data store '").append(dsName).append("'.")
							.append(StringUtils.isNotBlank(info) ? " " : "").append(info).append("\"");
				} else {
					msg.append(dsName)
							.append(CollectionUtils.isNotEmpty(driveNums)
									? "; Drives: " + Joiner.on(',').join(driveNums)
									: "")
							.append(StringUtils.isNotBlank(info) ? "; Info: " + info : "").append("\"");
				}
				out.append(msg.toString());
			}
		}
		return super.printOutput(cmd, listParams, response, out);
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		List<CliOutputColumn> outputFields = new ArrayList<>();
		outputFields.add(CliOutputColumn.builder().setFieldName("name").setDefaultHeader("Name").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("usercomment").setMappedByNames("user_comment")
				.setDefaultHeader("Note").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sepcomment").setMappedByNames("comment")
				.setDefaultHeader("Message").setConverter(new CliOutputReduceLengthConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("typeId").setMappedByNames("data_store_type")
				.setDefaultHeader("Data Store Type").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("capacity").setDefaultHeader("Capacity").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("lowWaterMark").setMappedByNames("low_water_mark")
				.setDefaultHeader("Low Water Mark").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("highWaterMark").setMappedByNames("high_water_mark")
				.setDefaultHeader("High Water Mark").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("filled").setDefaultHeader("Filled").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("total").setDefaultHeader("Total").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("used").setDefaultHeader("Used").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("free").setDefaultHeader("Free").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("stored").setDefaultHeader("Stored").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("lastAction").setMappedByNames("last_action")
				.setDefaultHeader("Last Action").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("timestamp").setDefaultHeader("Timestamp").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("accessMode").setMappedByNames("access_mode")
				.setDefaultHeader("Access Mode").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("status").setDefaultHeader("State").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sanityStatus").setMappedByNames("sanity_status")
				.setDefaultHeader("Sanity State").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("sanityMessage").setMappedByNames("sanity_msg")
				.setDefaultHeader("Sanity Message").setConverter(new CliOutputReduceLengthConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cloneStatus").setMappedByNames("clone_status")
				.setDefaultHeader("Clone State").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("cloneMessage").setMappedByNames("clone_msg")
				.setDefaultHeader("Clone Message").setConverter(new CliOutputReduceLengthConverter()).build());
		outputFields.add(CliOutputColumn.builder().setFieldName("calculation").setDefaultHeader("Calculation Type")
				.build());
		outputFields.add(CliOutputColumn.builder().setFieldName("retentionEol").setMappedByNames("retention_eol")
				.setDefaultHeader("Object Lock Retention Time").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("credentialId").setMappedByNames("credential_id")
				.setDefaultHeader("Credential ID").build());
		outputFields.add(CliOutputColumn.builder().setFieldName("uuid").setDefaultHeader("UUID").build());
		return outputFields;
	}

	@Override
	public String exportSqlStatement() {
		return "select * from data_stores where name = {#name}";
	}

	@Override
	public String[] getHandledObjectNames() {
		return new String[] { "datastore" };
	}

	public DataStores toDatastore() {
		DataStores dataStores = new DataStores();

		if (StringUtils.isBlank(typeId) && StringUtils.isNotBlank(backendType)) {
			if (Strings.CS.equals(backendType, "Dell Data Domain")) {
				typeId = "Dell Data Domain";
			} else if (Strings.CS.equals(backendType, "HPE StoreOnce")) {
				typeId = "HPE StoreOnce";
			} else {
				typeId = "SEP Si3 NG Deduplication Store";
			}
		}
		if (StringUtils.isBlank(backendType)) {
			if (Strings.CS.equals(typeId, "Dell Data Domain")) {
				backendType = "Dell Data Domain";
			} else if (Strings.CS.equals(typeId, "HPE StoreOnce")) {
				backendType = "HPE StoreOnce";
			}
		}

		dataStores.setName(StringUtils.isNotBlank(datastoreName) ? StringUtils.trim(datastoreName) : null);
		dataStores.setUsercomment(StringUtils.isNotBlank(usercomment) ? StringUtils.trim(usercomment) : null);
		dataStores.setCapacity(capacity);
		dataStores.setLowWaterMark(lowWaterMark);
		dataStores.setHighWaterMark(highWaterMark);
		dataStores.setTypeId(StringUtils.isNotBlank(typeId) ? StringUtils.trim(typeId) : null);
		dataStores.setCalculation(calculation);
		dataStores.setForceCreate(forceAdd);
		dataStores.setOptions(StringUtils.isNotBlank(dsOptions) ? StringUtils.trim(dsOptions) : null);
		return dataStores;
	}

	public HwDrives toDrive() {
		HwDrives drive = new HwDrives();
		if (path != null) {
			drive.setPath(path);
		}
		if (smsCnts != null) {
			drive.setSmsCnts(smsCnts);
		}
		if (driveId != null) {
			drive.setId(driveId);
		}
		drive.setDriveGroupName(driveGroupName);
		drive.setAccessMode(HwDriveAccessMode.READWRITE);
		if (options != null) {
			drive.setOptions(options);
		}
		drive.setDataStore(datastoreName);
		return drive;
	}

	private MediaPools toMediaPool() throws CliParameterMissingException {
		MediaPools mp = null;
		if (StringUtils.isNotBlank(mediaPoolName)) {
			if (eol == null) {
				throw new CliParameterMissingException("e", "eol");
			}
			mp = new MediaPools();
			mp.setName(StringUtils.trim(mediaPoolName));
			mp.setEol(eol);
		}
		return mp;
	}

	private void checkDriveInDataStore(CliParamsDto cmd, JsonHttpRequest request, Long driveId) throws Exception {
		if (driveId == null) {
			return;
		}
		HwDrives drive = requestUtils.resolveDrive(cmd, request, String.valueOf(driveId));
		if (drive != null && StringUtils.isNotBlank(drive.getDataStore())) {
			throw new CliInvalidParameterException("drive number", driveId.toString(),
					"is in use with another data store");
		}
	}

	private List<DatastoreBackendDto> toDatastoreBackends() throws Exception {
		List<DatastoreBackendDto> backends = new ArrayList<>();
		if (StringUtils.isNotBlank(credentialIdName) || StringUtils.isNotBlank(backendType)
				|| StringUtils.isNotBlank(backendAccessName) || StringUtils.isNotBlank(backendSecret)
				|| StringUtils.isNotBlank(backendUrl) || StringUtils.isNotBlank(backendStoreName)) {
			if (StringUtils.isBlank(backendType) && (StringUtils.isNotBlank(backendAccessName)
					|| StringUtils.isNotBlank(backendSecret) || StringUtils.isNotBlank(backendUrl)
					|| StringUtils.isNotBlank(backendStoreName))) {
				throw new CliParameterMissingException("-T", "backend type");
			}
			String secret = StringUtils.trim(backendSecret);
			if (StringUtils.isNotBlank(secret) && !Strings.CS.startsWith(secret, "{") && !Strings.CS.endsWith(secret, "}")) {
				secret = EncryptUtils.getInstance().encrypt(secret);
			}
			backends.add(DatastoreBackendDto.builder().withCredentialIdName(StringUtils.trim(credentialIdName))
					.withType(StringUtils.trim(backendType)).withAccessName(StringUtils.trim(backendAccessName))
					.withSecret(secret).withUrl(StringUtils.trim(backendUrl))
					.withStoreName(StringUtils.trim(backendStoreName)).build());
		}
		return CollectionUtils.isNotEmpty(backends) ? Collections.unmodifiableList(backends) : null;
	}

	@Override
	public boolean isPrintPrimaryKeyLabel(final CliCommandType cmdType, final CliParamType paramType) {
		assert cmdType != null;
		assert paramType != null;
		return cmdType != CliCommandType.LIST;
	}

	@Generated
	public String getDatastoreName() {
		return datastoreName;
	}

	@Generated
	public String getUsercomment() {
		return usercomment;
	}

	@Generated
	public Double getCapacity() {
		return capacity;
	}

	@Generated
	public Double getLowWaterMark() {
		return lowWaterMark;
	}

	@Generated
	public Double getHighWaterMark() {
		return highWaterMark;
	}

	@Generated
	public String getTypeId() {
		return typeId;
	}

	@Generated
	public String getPath() {
		return path;
	}

	@Generated
	public String getPathModify() {
		return pathModify;
	}

	@Generated
	public Long getSmsCnts() {
		return smsCnts;
	}

	@Generated
	public DatastoreCalculation getCalculation() {
		return calculation;
	}

	@Generated
	public String getCredentialIdName() {
		return credentialIdName;
	}

	@Generated
	public String getUuid() {
		return uuid;
	}

	@Generated
	public Boolean getForceAdd() {
		return forceAdd;
	}

	@Generated
	public String getDriveGroupName() {
		return driveGroupName;
	}

	@Generated
	public Long getDriveId() {
		return driveId;
	}

	@Generated
	public Integer getConfigDriveOptions() {
		return configDriveOptions;
	}

	@Generated
	public Boolean getConfigDrive() {
		return configDrive;
	}

	@Generated
	public String getOptions() {
		return options;
	}

	@Generated
	public String getDsOptions() {
		return dsOptions;
	}

	@Generated
	public String getClientNameOrId() {
		return clientNameOrId;
	}

	@Generated
	public String getMediaPoolName() {
		return mediaPoolName;
	}

	@Generated
	public Long getEol() {
		return eol;
	}

	@Generated
	public Long getRetentionEol() {
		return retentionEol;
	}

	@Generated
	public Boolean getEnforceSecondDrive() {
		return enforceSecondDrive;
	}

	@Generated
	public Integer getRemoveOptions() {
		return removeOptions;
	}

	@Generated
	public Boolean getIgnoreMediaPoolCreation() {
		return ignoreMediaPoolCreation;
	}

	@Generated
	public String getBackendType() {
		return backendType;
	}

	@Generated
	public String getBackendAccessName() {
		return backendAccessName;
	}

	@Generated
	public String getBackendSecret() {
		return backendSecret;
	}

	@Generated
	public String getBackendUrl() {
		return backendUrl;
	}

	@Generated
	public String getBackendStoreName() {
		return backendStoreName;
	}

	@Generated
	public JsonHttpRequest getHttpRequest() {
		return httpRequest;
	}

	@Generated
	public void setDatastoreName(final String datastoreName) {
		this.datastoreName = datastoreName;
	}

	@Generated
	public void setUsercomment(final String usercomment) {
		this.usercomment = usercomment;
	}

	@Generated
	public void setCapacity(final Double capacity) {
		this.capacity = capacity;
	}

	@Generated
	public void setLowWaterMark(final Double lowWaterMark) {
		this.lowWaterMark = lowWaterMark;
	}

	@Generated
	public void setHighWaterMark(final Double highWaterMark) {
		this.highWaterMark = highWaterMark;
	}

	@Generated
	public void setTypeId(final String typeId) {
		this.typeId = typeId;
	}

	@Generated
	public void setPath(final String path) {
		this.path = path;
	}

	@Generated
	public void setPathModify(final String pathModify) {
		this.pathModify = pathModify;
	}

	@Generated
	public void setSmsCnts(final Long smsCnts) {
		this.smsCnts = smsCnts;
	}

	@Generated
	public void setCalculation(final DatastoreCalculation calculation) {
		this.calculation = calculation;
	}

	@Generated
	public void setCredentialIdName(final String credentialIdName) {
		this.credentialIdName = credentialIdName;
	}

	@Generated
	public void setUuid(final String uuid) {
		this.uuid = uuid;
	}

	@Generated
	public void setForceAdd(final Boolean forceAdd) {
		this.forceAdd = forceAdd;
	}

	@Generated
	public void setDriveGroupName(final String driveGroupName) {
		this.driveGroupName = driveGroupName;
	}

	@Generated
	public void setDriveId(final Long driveId) {
		this.driveId = driveId;
	}

	@Generated
	public void setConfigDriveOptions(final Integer configDriveOptions) {
		this.configDriveOptions = configDriveOptions;
	}

	@Generated
	public void setConfigDrive(final Boolean configDrive) {
		this.configDrive = configDrive;
	}

	@Generated
	public void setOptions(final String options) {
		this.options = options;
	}

	@Generated
	public void setDsOptions(final String dsOptions) {
		this.dsOptions = dsOptions;
	}

	@Generated
	public void setClientNameOrId(final String clientNameOrId) {
		this.clientNameOrId = clientNameOrId;
	}

	@Generated
	public void setMediaPoolName(final String mediaPoolName) {
		this.mediaPoolName = mediaPoolName;
	}

	@Generated
	public void setEol(final Long eol) {
		this.eol = eol;
	}

	@Generated
	public void setRetentionEol(final Long retentionEol) {
		this.retentionEol = retentionEol;
	}

	@Generated
	public void setEnforceSecondDrive(final Boolean enforceSecondDrive) {
		this.enforceSecondDrive = enforceSecondDrive;
	}

	@Generated
	public void setRemoveOptions(final Integer removeOptions) {
		this.removeOptions = removeOptions;
	}

	@Generated
	public void setIgnoreMediaPoolCreation(final Boolean ignoreMediaPoolCreation) {
		this.ignoreMediaPoolCreation = ignoreMediaPoolCreation;
	}

	@Generated
	public void setBackendType(final String backendType) {
		this.backendType = backendType;
	}

	@Generated
	public void setBackendAccessName(final String backendAccessName) {
		this.backendAccessName = backendAccessName;
	}

	@Generated
	public void setBackendSecret(final String backendSecret) {
		this.backendSecret = backendSecret;
	}

	@Generated
	public void setBackendUrl(final String backendUrl) {
		this.backendUrl = backendUrl;
	}

	@Generated
	public void setBackendStoreName(final String backendStoreName) {
		this.backendStoreName = backendStoreName;
	}

	@Generated
	public void setHttpRequest(final JsonHttpRequest httpRequest) {
		this.httpRequest = httpRequest;
	}
}
