/*
 * Sets up the CLI "log" and "path" objects on top of the shared server-file parameter handling. It
 * declares download, show, list and upload rules, and each of them sends a ServerFileFilter. For
 * upload, postProcessObject wraps the filter built by the parent into an UploadDto, together with
 * the target URL, the decoded content of a local file and the certificate-check flag. printOutput
 * then reads the UploadFileResultDto and prints a STATUS line with its own exit code. The other
 * overrides pick the file type from the object name, hide script-related subtypes and require a
 * name for some log subtypes.
 */
package de.dorrora.sesam.cli.server.parameter.params;

import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.BinaryFileUpload;
import de.dorrora.sesam.cli.server.parameter.common.AbstractServerFileParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.util.output.CliOutputColumn;
import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.v2.server.ServerFileSubtype;
import de.dorrora.sesam.model.v2.server.ServerFileType;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.v2.server.dto.UploadDto;
import de.dorrora.sesam.restapi.v2.server.dto.UploadFileResultDto;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;

public class LogParams extends AbstractServerFileParams<String> implements BinaryFileUpload {

	/**
	 * Copied into the upload request only when not blank; otherwise no URL is set on the
	 * UploadDto.
	 */
	@SesamParameter(shortFields = "U", description = "Model.Dto.ServerFileFilter.Description.Url", cliCommandType = "upload")
	@Getter @Setter private String uploadServer;

	/**
	 * Local path whose content is read through localFileHolder. Only the last path element is sent
	 * as file name, so "/tmp/a/b.log" is sent as "b.log".
	 */
	@SesamParameter(shortFields = "f", description = "Model.Dto.ServerFileFilter.Description.FileToUpload", cliCommandType = "upload")
	@Getter @Setter private String uploadFile;

	/**
	 * Passed unchanged into UploadDto.setCheckCert; the annotation declares false as its default.
	 */
	@SesamParameter(shortFields = "c", description = "Model.Dto.LicenseUpload.Description.CheckCertificate", defaultValue = "false", cliCommandType = "upload")
	@Getter @Setter private Boolean checkCert;

	public LogParams() {
		// Download posts to an empty sub-path, while show, list and upload post to view, list and
		// upload. Each print-help list names only the options offered in help for that command.
		super(String.class, null,
				/*
				 * DOWNLOAD returns string data, no need for field selection, but
				 * we pass the filter (type, subtype and name fields)
				 */
				CommandRule.builder()
						.setCommandType(CliCommandType.DOWNLOAD)
						.setPath("")
						.setObjectClass(ServerFileFilter.class)
						.setResponseClass(String.class)
						.setResponseType(CliCommandResponse.NONE)
						.setPrintHelpOptions(Arrays.asList("offset", "length", "selector",
								"localDirPath", "localFilePath",
								"fromDay", "toDay", "singleDay", "overwrite", "force"))
						.build(),
				/*
				 * SHOW is the same as DOWNLOAD, with the exception, that a
				 * string is returned which can be included in output directly.
				 */
				CommandRule.builder()
						.setCommandType(CliCommandType.SHOW)
						.setPath("view")
						.setObjectClass(ServerFileFilter.class)
						.setResponseClass(String.class)
						.setResponseType(CliCommandResponse.TOSTRING)
						.setPrintHelpOptions(Arrays.asList("offset", "length", "selector",
								"fromDay", "toDay", "singleDay"))
						.build(),
				/*
				 * LIST returns a ServerFileListDto, no need to declare
				 * fields, but again we must pass the filter object (type,
				 * subtype and name fields)
				 */
				CommandRule.builder()
						.setCommandType(CliCommandType.LIST)
						.setPath("list")
						.setObjectClass(ServerFileFilter.class)
						.setResponseClass(ServerFileListDto.class)
						.setResponseType(CliCommandResponse.CUSTOM)
						.setPrintHelpOptions(Arrays.asList("fromDay", "toDay", "singleDay", "listAll", "name"))
						.build(),
				/*
				 * UPLOAD server-side log files to the given upload URL
				 */
				CommandRule.builder()
					.setCommandType(CliCommandType.UPLOAD)
					.setPath("upload")
					.setObjectClass(ServerFileFilter.class)
					.setResponseClass(UploadFileResultDto.class)
					.setResponseType(CliCommandResponse.CUSTOM)
					.setPrintHelpOptions(Arrays.asList(
							"offset", "length", "selector",
							"fromDay", "toDay", "singleDay",
							"force"))
					.build());
	}

	@Override
	public Object postProcessObject(final Object postObject, final CliParamsDto cmd, final JsonHttpRequest request) throws Exception {
		// Only upload replaces the post object; every other command returns the parent's result
		// unchanged.
		if (CliCommandType.UPLOAD.equals(cmd.getCommand())) {
			// The cast relies on the parent producing a ServerFileFilter, which is the object
			// class declared in the upload rule.
			ServerFileFilter filter = (ServerFileFilter) super.postProcessObject(postObject, cmd, request);
			UploadDto o = new UploadDto();
			if (StringUtils.isNotBlank(uploadServer)) {
				o.setUploadUrl( uploadServer );
			}
			if (StringUtils.isNotBlank(uploadFile)) {
				// The holder's content is decoded from Base64 here, so the DTO carries the raw
				// file bytes and not the encoded text.
				o.setFileContent(Base64.decodeBase64(this.localFileHolder.getBinaryContent(uploadFile)));
				File file = new File(uploadFile);
				o.setFileName(file.getName());
			}
			o.setFilter(filter);
			o.setCheckCert(checkCert);
			return o;
		}
		return super.postProcessObject(postObject, cmd, request);
	}
	@Override
	public int printOutput(final CliParamsDto cmd, final ListParameter listParams, final JsonResult response, final StringBuilder out) throws IOException {
		// The parent's output is always written first; for upload its exit code is then dropped in
		// favour of ret.
		int exitCode = super.printOutput(cmd, listParams, response, out);
		if (CliCommandType.UPLOAD.equals(cmd.getCommand())) {
			int ret = 0;
			UploadFileResultDto dto = response.read(UploadFileResultDto.class);
			out.append("STATUS=");
			UploadFileResultDto.Status status = dto.getStatus();
			switch (status) {
				case OK: {
					// Produces a line such as STATUS=SUCCESS MSG="SUCCESSFULLY UPLOADED to <url>",
					// with exit code 0.
					out.append("SUCCESS").append(" MSG=\"").append("SUCCESSFULLY UPLOADED")
							.append(" to ").append(dto.getUrl()).append("\"");
					break;
				}
				// These three failure statuses print STATUS=ERROR with the status text and give
				// exit code 2. Any other status falls to default, leaving only "STATUS=" and exit
				// code 0.
				case WRITEPERM:
				case CGI_EXCEPTION:
				case ERR: {
					out.append("ERROR").append(" MSG=\"").append(UploadFileResultDto.Status.getStringRepresentation(status)).append("\"");
					ret = 2;
					break;
				}
				default:
					break;
			}
			return ret;
		}
		return exitCode;
	}

	@Override
	public String getObjectName() {
		return "log";
	}

	@Override
	protected ServerFileType getServerFileType(final String object) {
		// The comparison ignores case, so "PATH" or "path" gives PATH; any other value, including
		// null, gives LOG.
		return "path".equalsIgnoreCase(object) ? ServerFileType.PATH : ServerFileType.LOG;
	}

	@Override
	protected boolean isSubtypeHiddenFor(final CliCommandType cmdType, final ServerFileSubtype subtype) {
		assert(cmdType != null);
		assert(subtype != null);
		// A subtype the parent already hides stays hidden; the five pre/post script subtypes are
		// then hidden for every command type.
		boolean hidden = super.isSubtypeHiddenFor(cmdType, subtype);
		if (!hidden) {
			hidden = ServerFileSubtype.PRE_BACKUP.equals(subtype)
					|| ServerFileSubtype.POST_BACKUP.equals(subtype)
					|| ServerFileSubtype.PRE_RESTORE.equals(subtype)
					|| ServerFileSubtype.POST_RESTORE.equals(subtype)
					|| ServerFileSubtype.PRE_TASKGROUP.equals(subtype);
		}
		return hidden;
	}

	@Override
	protected void checkFilterIsValid(final CliCommandType cmdType, final ServerFileFilter filter) throws Exception {
		assert(cmdType != null);
		assert(filter != null);
		// The parent's checks run first, so their exceptions take precedence over the name check
		// below.
		super.checkFilterIsValid(cmdType, filter);

		/*
		 * If log type LOG and subtype is one of BACKUP, RESTORE, MEDIA or MIGRATION,
		 * the name field is required!
		 */
		if (ServerFileType.LOG.equals(filter.getType())
			&& (ServerFileSubtype.BACKUP.equals(filter.getSubtype())
					|| ServerFileSubtype.RESTORE.equals(filter.getSubtype())
					|| ServerFileSubtype.MEDIA.equals(filter.getSubtype())
					|| ServerFileSubtype.MIGRATION.equals(filter.getSubtype()))
			&& StringUtils.isBlank(filter.getName())) {
			// Thrown only for type LOG with subtype BACKUP, RESTORE, MEDIA or MIGRATION and a
			// null, empty or whitespace name. PATH filters and other subtypes pass. The error
			// points the user to short option n.
			throw new CliParameterMissingException("n", "name or saveset ID");
		}
	}

	@Override
	public String[] getHandledObjectNames() {
		// Both names map to this class; getServerFileType then tells them apart.
		return new String[] { "log", "path" };
	}

	@Override
	public List<CliOutputColumn> getOutputFields() {
		// No columns are declared, so no field selection applies to log output.
		return Collections.emptyList();
	}

}
