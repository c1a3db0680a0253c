/*
 * Parses the shared options of server file commands into a ServerFileFilter, checks the resolved
 * type and subtype against the command, and turns the filter into query parameters for the
 * "v2/server" REST resource. postProcessObject takes the id from the command line or else from
 * getServerFileType of the command object. It lets fillFilter copy the options and resolve type
 * and subtype, then runs the visibility checks and checkFilterIsValid, all of which read the
 * filled filter. LIST responses print as an aligned table, while DOWNLOAD and SHOW go to separate
 * executors. The listAll flag affects both filling and printing, and objectLabels caches one label
 * per command.
 */
package de.dorrora.sesam.cli.server.parameter.common;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.server.model.ExecutableSpecific;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.util.exec.CliRequestExecutorServer;
import de.dorrora.sesam.cli.server.util.exec.ShowCommandExecutor;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CliResultEntity;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.filter.core.AbstractAclEnabledFilter;
import de.dorrora.sesam.model.formatter.ByteFormatter;
import de.dorrora.sesam.model.type.DateStringType;
import de.dorrora.sesam.model.v2.server.ServerFileSubtype;
import de.dorrora.sesam.model.v2.server.ServerFileType;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;
import de.dorrora.sesam.rest.exceptions.CliCommonErrorException;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.Getter;
import lombok.Setter;

import org.apache.commons.lang3.StringUtils;
import org.apache.hc.core5.http.message.BufferedHeader;
import org.springframework.util.CollectionUtils;

public abstract class AbstractServerFileParams<MODEL> extends GenericParams<MODEL> implements ExecutableSpecific {

	/**
	 * Group 1 is the signed count, group 3 the mandatory unit letter and group 4 an optional "B"
	 * or "iB" suffix. For example, "5KiB" yields "5", "K" and "iB", while "5X" does not match.
	 */
	private static final Pattern DATA_SIZE = Pattern.compile("(-?[0-9]+)(([Kk]|[Mm]|[Gg]|[Tt]|[Pp])([Bb]|[Ii][Bb])?)");


	public AbstractServerFileParams(Class<MODEL> baseClass, Class<? extends AbstractAclEnabledFilter> filterClass, CommandRule... cmds) {
		super(baseClass, filterClass, cmds);
	}

	/**
	 * @return the REST name used for server file requests
	 */
	@Override
	public String getRestName(CliCommandType cmdType, String path) {
		assert cmdType != null;
		// The same resource serves every command type and path, so both arguments are ignored
		// beyond the assert.
		return "v2/server";
	}

	/**
	 * Filled lazily by getObjectLabel with one label per command type, so each label is built at
	 * most once per instance unless it comes out blank.
	 */
	@Getter
	private final Map<CliCommandType, String> objectLabels = new HashMap<>();

	/**
	 * The -B, -E and -D values may each be a DateStringType keyword, stored as the matching from,
	 * to or single type, or a date parsed in the command's timezone, as done in fillFilter.
	 */
	@Parameter(names = "-B", description = "Model.Dto.ServerFileFilter.Description.FromStamp")
	@Getter
	@Setter
	private String fromDay;

	@Parameter(names = "-E", description = "Model.Dto.ServerFileFilter.Description.ToStamp")
	@Getter
	@Setter
	private String toDay;

	@Parameter(names = "-D", description = "Model.Dto.ServerFileFilter.Description.SingleDay")
	@Getter
	@Setter
	private String singleDay;

	/**
	 * Offset and length take sizes such as "512", "4K" or "2MiB", converted by convertToBytes.
	 */
	@Parameter(names = "-o", description = "Model.Dto.ServerFileFilter.Description.Offset")
	@Getter
	@Setter
	private String offset;

	@Parameter(names = "-l", description = "Model.Dto.ServerFileFilter.Description.Length")
	@Getter
	@Setter
	private String length;

	/**
	 * The local directory, local file and force options reach the filter only for DOWNLOAD.
	 */
	@Parameter(names = "-d", description = "Model.Dto.ServerFileFilter.Description.LocalDir")
	@Getter
	@Setter
	private String localDirPath;

	@Parameter(names = "-f", description = "Model.Dto.ServerFileFilter.Description.LocalFile")
	@Getter
	@Setter
	private String localFilePath;

	@Parameter(names = "-t", description = "Model.Dto.ServerFileFilter.Description.Selector")
	@Getter
	@Setter
	private String selector;

	@Parameter(names = "-r", description = "Model.Dto.ServerFileFilter.Description.Overwrite")
	@Getter
	@Setter
	private boolean overwrite;

	/**
	 * In LIST this replaces any -t selector with "all". While printing, it also keeps hidden
	 * entries and adds the location and hidden columns.
	 */
	@Parameter(names = "-a", description = "Model.Dto.ServerFileFilter.Description.ListAll")
	@Getter
	@Setter
	private boolean listAll;

	@Parameter(names = "-F", description = "Model.Dto.ServerFileFilter.Description.Force")
	@Getter
	@Setter
	private boolean force;

	/**
	 * -n and -s set the same name. A PATH type requires it, as checked in checkFilterIsValid.
	 */
	@Parameter(names = {"-n", "-s"}, description = "Model.Dto.ServerFileFilter.Description.Name")
	@Getter
	@Setter
	private String name;


	/**
	 * @param cmdType
	 *            command for which the command line parameter is currently parsed
	 * @param type
	 *            type to be tested to be hidden for command
	 * @return true if type shall be hidden for command and if hidden the type shall not be addressed for this command
	 */
	protected boolean isTypeHiddenFor(CliCommandType cmdType, ServerFileType type) {
		assert cmdType != null;
		assert type != null;
		// By default only the type resolved for a null command object is visible, so every other
		// type is hidden; subclasses may override this.
		ServerFileType t = getServerFileType(null);
		assert t != null;
		return !t.equals(type);
	}

	/**
	 * @param cmdType
	 *            command for which the command line parameter is currently parsed
	 * @param subtype
	 *            sub type to be tested to be hidden for command
	 * @return true if sub type shall be hidden for command and if hidden the sub type shall not be addressed for this command
	 */
	protected boolean isSubtypeHiddenFor(CliCommandType cmdType, ServerFileSubtype subtype) {
		assert cmdType != null;
		assert subtype != null;
		// No subtype is hidden unless a subclass overrides this.
		return false;
	}

	/**
	 * Resolves the server file type addressed by the command
	 *
	 * @param cmd
	 *            command object string taken from command line, may be <code>null</code>
	 * @return the server file type
	 */
	protected abstract ServerFileType getServerFileType(String cmd);

	/**
	 * Builds the usage label for the object argument from the visible types, with LOG subtypes in
	 * nested brackets. If the visible types are action then log, and the subtypes are a and b, the
	 * label is "<action | log <a|b>>". With log alone it is "log <a|b>", because a single type
	 * loses its outer brackets.
	 */
	@Override
	public String getObjectLabel(CliCommandType cmdType) {
		assert cmdType != null;
		String objectLabel = objectLabels.get(cmdType);
		// A missing or blank entry means the label has not been built yet.
		if (StringUtils.isBlank(objectLabel)) {
			boolean isSingleType = false;
			StringBuilder label = new StringBuilder();
			label.append("<");
			for (ServerFileType t : ServerFileType.values()) {
				if (!isTypeHiddenFor(cmdType, t)) {
					// A length above 1 means a type already follows the opening bracket.
					if (label.length() > 1) {
						label.append(" | ");
					}
					label.append(normalizeTypeString(t.name().toLowerCase()));
					// Checked before LOG appends its subtypes, whose "|" separators would
					// otherwise make a lone LOG type look like several types.
					isSingleType = !label.toString().contains("|");
					if (ServerFileType.LOG.equals(t)) {
						label.append(" <");
						boolean addSeparator = false;
						for (ServerFileSubtype st : ServerFileSubtype.values()) {
							if (!isSubtypeHiddenFor(cmdType, st)) {
								if (addSeparator) {
									label.append("|");
								}
								label.append(normalizeTypeString(st.name().toLowerCase()));
								addSeparator = true;
							}
						}
						label.append(">");
					}
				}
			}
			label.append(">");
			objectLabel = label.toString();
			if (isSingleType) {
				// Removes only the outer brackets; nested subtype brackets stay.
				objectLabel = objectLabel.substring(1, objectLabel.length() - 1);
			}
			objectLabels.put(cmdType, objectLabel);
		}
		return objectLabel;
	}

	/**
	 * Modifies the normalized String to fit custom needs of the concrete CLI starter
	 *
	 * @param type
	 *            not <code>null</code>. Normalized representation of the file type
	 * @return not <code>null</code>
	 */
	protected String normalizeTypeString(String type) {
		assert type != null;
		return type;
	}

	/**
	 * The type and subtype checks and checkFilterIsValid read what fillFilter resolved, so they
	 * must run after it.
	 */
	@Override
	public Object postProcessObject(Object postObject, CliParamsDto cmd, JsonHttpRequest request) throws Exception {
		assert postObject != null;
		assert cmd != null;
		// this parameter set yields the ServerFileFilter object as result of the command line
		ServerFileFilter filter = (ServerFileFilter) postObject;
		filter.setViewAsStream(Boolean.TRUE);

		// initialize id parameter either from command line or, if missing, from command object specified
		String idParam = cmd.getIdparam();

		if (StringUtils.isBlank(idParam)) {
			// no command line parameter indicating log type so take this from obj
			ServerFileType type = getServerFileType(cmd.getObj());
			assert type != null;
			idParam = type.toString();
		}
		// Only a blank id fails here, raising CliInvalidParameterException.
		if (!isIdParamValid(idParam, cmd.getCommand())) {
			Exception e = createIdParamInvalidException(idParam);
			assert e != null;
			throw e;
		}
		fillFilter(idParam, filter, cmd);

		// PATH is accepted for every command, even when isTypeHiddenFor would hide it.
		if (!ServerFileType.PATH.equals(filter.getType()) && isTypeHiddenFor(cmd.getCommand(), filter.getType())) {
			throw new Exception("'" + filter.getType().toString().toLowerCase() + "' is not a valid type for the '" + cmd.getCommand().toString().toLowerCase() + "' command.");
		}

		if (filter.getSubtype() != null && isSubtypeHiddenFor(cmd.getCommand(), filter.getSubtype())) {
			throw new Exception("'" + filter.getSubtype().toString().toLowerCase() + "' is not a valid sub type for the '" + cmd.getCommand().toString().toLowerCase() + "' command.");
		}

		this.checkFilterIsValid(cmd.getCommand(), filter);
		return filter;
	}

	/**
	 * Checks id param validity. The command type is not taken into account.
	 *
	 * @param idParam
	 *            not <code>null</code>.
	 * @param cmdType
	 *            not <code>null</code>. command validity is checked
	 * @return <code>true</code> valid id param for command type or <code>false</code> invalid id param for command type
	 */
	private boolean isIdParamValid(String idParam, CliCommandType cmdType) {
		// Only blankness is checked here. Whether the id names a known type or subtype is decided
		// in fillFilter.
		assert cmdType != null;
		return StringUtils.isNotBlank(idParam);
	}

	/**
	 * Creates the exception to be returned if method {@link #isIdParamValid(String, CliCommandType)} returns <code>false</code>
	 *
	 * @param idParam
	 *            not <code>null</code>. The id param that led for {@link #isIdParamValid(String, CliCommandType)} to return false
	 * @return the exception to throw. Not <code>null</code>
	 */
	private Exception createIdParamInvalidException(String idParam) {
		return new CliInvalidParameterException("ID", idParam, "Log type is invalid.");
	}

	/**
	 * @param cmdType
	 *            not <code>null</code>
	 * @param filter
	 *            not <code>null</code>
	 * @throws Exception
	 *             in case the filter contents do not result in a valid filter
	 */
	protected void checkFilterIsValid(CliCommandType cmdType, ServerFileFilter filter) throws Exception {
		assert cmdType != null;
		assert filter != null;
		// A PATH filter must carry a name, given by -n or -s. Subclasses may add further rules by
		// overriding.
		if (ServerFileType.PATH.equals(filter.getType()) && StringUtils.isBlank(filter.getName())) {
			throw new CliParameterMissingException("n", "name");
		}
	}

	/**
	 * Copies the parsed options into the filter, then resolves type and subtype from the id.
	 * Options left unset call no setter, so those filter fields keep whatever they held.
	 */
	private void fillFilter(String idParam, ServerFileFilter filter, CliParamsDto cmd) throws Exception {
		assert idParam != null;
		assert filter != null;
		assert cmd != null;
		if (StringUtils.isNotBlank(name)) {
			filter.setName(name);
		}
		// When fromString yields NONE, non-blank text is parsed as a date and blank text sets
		// nothing. Any other result is stored as the type, and no date is set. The to and single
		// values below follow the same rule.
		DateStringType fromDateType = DateStringType.fromString(fromDay);
		if (DateStringType.NONE.equals(fromDateType)) {
			if (StringUtils.isNotBlank(fromDay)) {
				filter.setFromDate(HumanDate.toDate(fromDay, cmd.getTimezone()));
			}
		} else {
			filter.setFromType(fromDateType);
		}
		final DateStringType toDateType = DateStringType.fromString(toDay);
		if (DateStringType.NONE.equals(toDateType)) {
			if (StringUtils.isNotBlank(toDay)) {
				filter.setToDate(HumanDate.toDate(toDay, cmd.getTimezone()));
			}
		} else {
			filter.setToType(toDateType);
		}
		DateStringType singleDateType = DateStringType.fromString(singleDay);
		if (DateStringType.NONE.equals(singleDateType)) {
			if (StringUtils.isNotBlank(singleDay)) {
				filter.setSingleDay(HumanDate.toDate(singleDay, cmd.getTimezone()));
			}
		} else {
			filter.setSingleType(singleDateType);
		}
		if (StringUtils.isNotBlank(offset)) {
			// convertToBytes yields null for digits Long.decode rejects, and 0 for text matching
			// neither size form. Either value is stored as is.
			Long bytes = convertToBytes(offset);
			filter.setOffset(bytes);
		}
		if (StringUtils.isNotBlank(length)) {
			Long bytes = convertToBytes(length);
			// The length is cut to an int and made non-negative: "-2K" gives -2000 and then 2000.
			filter.setLength(Math.abs(bytes.intValue()));
		}
		if (overwrite) {
			filter.setOverwrite(Boolean.TRUE);
		}
		if (StringUtils.isNotBlank(selector)) {
			filter.setSelector(selector);
		}
		// -a is applied after -t, so in LIST it wins over any selector.
		if (CliCommandType.LIST.equals(cmd.getCommand())) {
			if (listAll) {
				filter.setSelector("all");
			}
		}
		// A subtype name takes precedence and implies LOG. Only otherwise is the id read as a type
		// name.
		ServerFileSubtype subType = ServerFileSubtype.fromString(idParam);
		ServerFileType type;
		if (subType != null) {
			type = ServerFileType.LOG;
		} else {
			type = ServerFileType.fromString(idParam);
		}
		if (type == null) {
			throw new CliCommonErrorException(CliCommonErrorException.CCEMessage.GENERAL_ERROR, "Can not resolve " + idParam + " as filter type/subtype");
		}
		filter.setType(type);
		filter.setSubtype(subType);

		// Local paths and force are set only for DOWNLOAD and never copied for other commands.
		if (CliCommandType.DOWNLOAD.equals(cmd.getCommand())) {
			filter.setLocalDirPath(localDirPath);
			filter.setLocalFilePath(localFilePath);
			if (force) {
				filter.setForce(Boolean.TRUE);
			}
		}

		// Listing ACTION or LOG requires a subtype.
		if (CliCommandType.LIST.equals(cmd.getCommand())) {
			if (ServerFileType.ACTION.equals(type) || ServerFileType.LOG.equals(type)) {
				if (subType == null) {
					throw new CliParameterMissingException("<log type>", null);
				}
			}
		}
	}

	/**
	 * Plain digits with an optional B are taken as bytes. Otherwise a unit K, M, G, T or P
	 * multiplies by powers of 1000, or of 1024 when the suffix contains "i". For example, "10MB"
	 * gives 10000000 and "10MiB" gives 10485760.
	 */
	private Long convertToBytes(String value) {
		assert StringUtils.isNotBlank(value);
		String number = value;
		long result = 0;
		// "512b" matches here and loses its B before decoding.
		if (number.matches("-?[0-9]+[Bb]?")) { // we have only numbers, possibly followed by a 'B'
			if (number.toLowerCase().endsWith("b")) { // get rid of B
				number = number.substring(0, number.length() - 1);
			}
			try {
				result = Long.decode(number);
			} catch (NumberFormatException e) {
				// Digits beyond the long range make decode fail, which is reported as null.
				return null;
			}
		} else {
			Matcher m = DATA_SIZE.matcher(number);
			// Text matching neither form leaves the result at 0.
			if (m.matches()) {
				number = m.group(1);
				String unit = StringUtils.isNotBlank(m.group(3)) ? m.group(3).toLowerCase() : "";
				// Only an "i" in the suffix selects binary units, so "K", "KB" and "Kb" all mean
				// 1000.
				boolean binary = (StringUtils.isNotBlank(m.group(4)) && m.group(4).toLowerCase().contains("i"));
				long multiply = 1;
				switch (unit) {
				case "k":
					multiply = binary ? 1024 : 1000;
					break;
				case "m":
					multiply = binary ? 1024 * 1024 : 1000 * 1000;
					break;
				case "g":
					multiply = binary ? 1024 * 1024 * 1024 : 1000 * 1000 * 1000;
					break;
				case "t":
					// Long literals are needed from T on, since 1024^4 and 1000^4 exceed the int
					// range; the G factors still fit in an int.
					multiply = binary ? 1024L * 1024 * 1024 * 1024 : 1000L * 1000 * 1000 * 1000;
					break;
				case "p":
					multiply = binary ? 1024L * 1024 * 1024 * 1024 * 1024 : 1000L * 1000 * 1000 * 1000 * 1000;
					break;
				}
				try {
					result = Long.decode(number) * multiply;
				} catch (NumberFormatException e) {
					return null;
				}
			}
		}
		return result;
	}

	/**
	 * Maps each set filter field to one query parameter. Type is always sent, and dates are
	 * formatted by DateUtils.dateToDateTimeStr. Overwrite and force appear only when true, and the
	 * local paths only when non-blank.
	 */
	public Map<String, String> convertToQueryParameters(ServerFileFilter filter) {
		assert filter != null;
		Map<String, String> queryParams = new HashMap<>();
		queryParams.put("type", filter.getType().toString());
		if (filter.getSubtype() != null) {
			queryParams.put("subtype", filter.getSubtype().toString());
		}
		if (filter.getName() != null) {
			queryParams.put("name", filter.getName());
		}
		if (filter.getSelector() != null) {
			queryParams.put("selector", filter.getSelector());
		}
		if (filter.getOffset() != null) {
			queryParams.put("offset", filter.getOffset().toString());
		}
		if (filter.getLength() != null) {
			queryParams.put("length", filter.getLength().toString());
		}
		if (filter.getFromDate() != null) {
			queryParams.put("from", DateUtils.dateToDateTimeStr(filter.getFromDate()));
		}
		if (filter.getFromType() != null) {
			queryParams.put("fromType", filter.getFromType().toString());
		}
		if (filter.getToDate() != null) {
			queryParams.put("to", DateUtils.dateToDateTimeStr(filter.getToDate()));
		}
		if (filter.getToType() != null) {
			queryParams.put("toType", filter.getToType().toString());
		}
		if (filter.getSingleDay() != null) {
			queryParams.put("single", DateUtils.dateToDateTimeStr(filter.getSingleDay()));
		}
		if (filter.getSingleType() != null) {
			queryParams.put("singleType", filter.getSingleType().toString());
		}
		if (StringUtils.isNotBlank(filter.getLocalDirPath())) {
			queryParams.put("localDirPath", filter.getLocalDirPath());
		}
		if (StringUtils.isNotBlank(filter.getLocalFilePath())) {
			queryParams.put("localFilePath", filter.getLocalFilePath());
		}
		if (Boolean.TRUE.equals(filter.getOverwrite())) {
			queryParams.put("overwrite", "true");
		}
		if (Boolean.TRUE.equals(filter.getForce())) {
			queryParams.put("force", "true");
		}
		return queryParams;
	}

	/**
	 * Only LIST output is printed, from the response read as a ServerFileListDto list. The return
	 * is always 0.
	 */
	@Override
	public int printOutput(CliParamsDto cmd, ListParameter listParams, JsonResult response, StringBuilder out) throws IOException {
		assert cmd != null;
		assert response != null;
		assert out != null;
		if (cmd.getCommand() == CliCommandType.LIST) {
			List<ServerFileListDto> fileList = response.readList(ServerFileListDto.class);
			if (fileList != null) {
				prettyPrintServerFileList(fileList, out);
			}
		}
		return 0;
	}

	/**
	 * Makes two passes over the entries, skipping hidden ones unless listAll. The first pass finds
	 * column widths and which optional columns appear; the second writes the header and one padded
	 * row per entry.
	 */
	private void prettyPrintServerFileList(List<ServerFileListDto> list, StringBuilder out) {
		assert out != null;
		if (CollectionUtils.isEmpty(list)) {
			return;
		}
		int maxWidthName = 0;
		int maxWidthSize = 0;
		int maxWidthDate = 0;
		int maxWidthLocation = 0;
		boolean hasSelector = false;
		boolean hasAdditionalInfo = false;
		boolean hasLocation = false;
		for (ServerFileListDto dto : list) {
			if (!listAll && Boolean.TRUE.equals(dto.getHidden())) {
				continue;
			}
			if (maxWidthName == 0 || dto.getName().length() > maxWidthName) {
				maxWidthName = dto.getName().length();
			}
			if (maxWidthSize == 0 || dto.getSize().toString().length() > maxWidthSize) {
				maxWidthSize = dto.getSize().toString().length();
			}
			// Location width comes only from non-blank locations. Any such entry turns on the
			// location column, which is shown only with listAll.
			if ((maxWidthLocation == 0 || (StringUtils.isNotBlank(dto.getLocation()) && dto.getLocation().length() > maxWidthLocation)) && StringUtils.isNotBlank(dto.getLocation())) {
				hasLocation = true;
				maxWidthLocation = dto.getLocation().length();
			}
			if (StringUtils.isNotBlank(dto.getSelector())) {
				hasSelector = true;
			}
			if (StringUtils.isNotBlank(dto.getAdditionalInfo())) {
				hasAdditionalInfo = true;
			}
		}
		// The size column holds the formatted size padded to 10 chars, then the raw count in
		// parentheses and two spaces. So 14 covers those 10, the parentheses and the spaces: a
		// longest raw size "1048576" gives 21. Dates get a fixed 26.
		maxWidthName += 2;
		maxWidthSize += 14;
		maxWidthDate = 26;
		maxWidthLocation += 2;
		StringBuilder line = new StringBuilder();
		line.append("Name");
		// Each format pads with spaces to the given width, filling the header out to the column
		// width minus the title's length.
		line.append(String.format("%" + (maxWidthName - 4) + "s", " "));
		line.append("Size");
		line.append(String.format("%" + (maxWidthSize - 4) + "s", " "));
		line.append("Last Modified");
		line.append(String.format("%" + (maxWidthDate - 13) + "s", " "));
		if (hasSelector) {
			line.append("Selector  ");
		}
		if (listAll) {
			if (hasLocation) {
				line.append("Location");
				line.append(String.format("%" + (maxWidthLocation - 8) + "s", " "));
			}
			line.append("Hidden  ");
		}
		if (hasAdditionalInfo) {
			line.append("Additional Information");
		}
		out.append(line).append("\n");
		ByteFormatter formatter = new ByteFormatter();
		for (ServerFileListDto dto : list) {
			if (!listAll && Boolean.TRUE.equals(dto.getHidden())) {
				continue;
			}
			line = new StringBuilder();
			line.append(dto.getName());
			line.append(String.format("%" + (maxWidthName - dto.getName().length()) + "s", " "));
			String text = formatter.formatBytesAutoRangeBn(dto.getSize()).trim();
			line.append(text);
			// The formatted size is padded to 10 characters, the fixed part counted in the size
			// width.
			line.append(String.format("%" + (10 - text.length()) + "s", " "));
			line.append("(");
			text = dto.getSize().toString();
			line.append(text);
			line.append(")");
			// This equals longest raw length minus this raw length plus 2, so every row's size
			// column ends at the same place.
			line.append(String.format("%" + (maxWidthSize - text.length() - 12) + "s", " "));
			// lastModified is read as milliseconds since the epoch, as java.util.Date expects.
			text = DateUtils.dateToDateTimeStr(new Date(dto.getLastModified().longValue()));
			line.append(text);
			line.append(String.format("%" + (maxWidthDate - text.length()) + "s", " "));
			if (hasSelector) {
				if (StringUtils.isNotBlank(dto.getSelector())) {
					text = dto.getSelector();
					line.append(text);
					// The selector cell is 10 wide, matching the header "Selector  ".
					line.append(String.format("%" + (10 - text.length()) + "s", " "));
				} else {
					line.append(String.format("%10s", " "));
				}
			}
			if (listAll) {
				if (hasLocation) {
					String location = StringUtils.defaultString(dto.getLocation());
					line.append(location);
					line.append(String.format("%" + (maxWidthLocation - location.length()) + "s", " "));
				}
				if (Boolean.TRUE.equals(dto.getHidden())) {
					// The hidden cell is 8 wide either way, like the header "Hidden  ".
					line.append("Yes     ");
				} else {
					line.append(String.format("%8s", " "));
				}
			}
			if (hasAdditionalInfo && StringUtils.isNotBlank(dto.getAdditionalInfo())) {
				// Additional information is the last column and is not padded.
				line.append(dto.getAdditionalInfo());
			}
			out.append(line).append("\n");
		}
	}

	@Override
	public String exportSqlStatement() {
		// No SQL export is produced for server file commands.
		return null;
	}


	/**
	 * Executes the download and show commands for server files.
	 *
	 * @return the command result, or <code>null</code> for any other command
	 */
	@Override
	public CliResultEntity executeSpecific(CliParamsDto cmd, CommandRule cmdRule, GenericParams<?> params, Object postObject, JsonHttpRequest request, BufferedHeader authHeader, String action)
			throws Exception {
		// postObject is the ServerFileFilter built in postProcessObject. Each call creates a new
		// executor for DOWNLOAD or SHOW.
		if (CliCommandType.DOWNLOAD.equals(cmd.getCommand())) {
			assert postObject instanceof ServerFileFilter;
			assert params instanceof AbstractServerFileParams;
			CliRequestExecutorServer requestExecutorServer = new CliRequestExecutorServer();
			return requestExecutorServer.executeDownload(cmd, (AbstractServerFileParams) params, (ServerFileFilter) postObject, request, authHeader, action);
		} else if (CliCommandType.SHOW.equals(cmd.getCommand())) {
			assert postObject instanceof ServerFileFilter;
			ShowCommandExecutor showCommandExecutor = new ShowCommandExecutor();
			return showCommandExecutor.executeShow(cmd, cmdRule, (AbstractServerFileParams) params, action, (ServerFileFilter) postObject, request, authHeader);
		}
		return null;
	}

}
