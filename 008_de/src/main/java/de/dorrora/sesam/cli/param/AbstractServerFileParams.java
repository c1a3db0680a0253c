package de.dorrora.sesam.cli.param;

import com.beust.jcommander.Parameter;

import de.dorrora.sesam.cli.type.CliCommandType;
import de.dorrora.sesam.cli.server.exception.CliInvalidParameterException;
import de.dorrora.sesam.cli.server.exception.CliParameterMissingException;
import de.dorrora.sesam.cli.util.CommandRule;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.common.date.DateUtils;
import de.dorrora.sesam.common.date.HumanDate;
import de.dorrora.sesam.model.formatter.ByteFormatter;
import de.dorrora.sesam.model.dto.ServerFileListDto;
import de.dorrora.sesam.model.type.DateStringType;
import de.dorrora.sesam.restapi.dao.filter.AbstractAclEnabledFilter;
import de.dorrora.sesam.model.v2.server.filter.ServerFileFilter;
import de.dorrora.sesam.model.v2.server.ServerFileSubtype;
import de.dorrora.sesam.model.v2.server.ServerFileType;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

/**
 * Base for CLI objects that download, show or list server-side files through the v2/server REST
 * resource. Subclasses pick the file type and may hide types or log subtypes.
 */
public abstract class AbstractServerFileParams<MODEL> extends GenericParams<MODEL> {

	//
	// fields
	//

	private final Map<CliCommandType, String> objectLabels = new HashMap<>();
	/**
	 * Number with a required unit letter k, M, G, T or P, optionally followed by b (decimal) or ib
	 * (binary). Group 1 is the signed number, group 3 the unit, group 4 the b/ib suffix. A bare
	 * number is handled separately in convertToBytes.
	 */
	private static final Pattern DATA_SIZE = Pattern.compile("(-?[0-9]+)(([Kk]|[Mm]|[Gg]|[Tt]|[Pp])([Bb]|[Ii][Bb])?)");

	@Parameter(names = { "-B" }, description = "Model.Dto.ServerFileFilter.Description.FromStamp")
	protected String fromDay;

	@Parameter(names = { "-E" }, description = "Model.Dto.ServerFileFilter.Description.ToStamp")
	protected String toDay;

	@Parameter(names = { "-D" }, description = "Model.Dto.ServerFileFilter.Description.SingleDay")
	protected String singleDay;

	@Parameter(names = { "-o" }, description = "Model.Dto.ServerFileFilter.Description.Offset")
	protected String offset;

	@Parameter(names = { "-l" }, description = "Model.Dto.ServerFileFilter.Description.Length")
	protected String length;

	@Parameter(names = { "-d" }, description = "Model.Dto.ServerFileFilter.Description.LocalDir")
	protected String localDirPath;

	@Parameter(names = { "-f" }, description = "Model.Dto.ServerFileFilter.Description.LocalFile")
	protected String localFilePath;

	@Parameter(names = { "-t" }, description = "Model.Dto.ServerFileFilter.Description.Selector")
	protected String selector;

	@Parameter(names = { "-r" }, description = "Model.Dto.ServerFileFilter.Description.Overwrite")
	protected boolean overwrite;

	/**
	 * Besides listing hidden rows and the Location/Hidden columns, -a replaces any -t selector
	 * with "all", but only for LIST.
	 */
	@Parameter(names = { "-a" }, description = "Model.Dto.ServerFileFilter.Description.ListAll")
	protected boolean listAll;

	@Parameter(names = { "-F" }, description = "Model.Dto.ServerFileFilter.Description.Force")
	protected boolean force;

	//
	// ctors
	//

	/**
	 * Creates an object to analyze the annotations of the cli params class for the given model and filter class
	 * and verify user's cli input.
	 *
	 * @see Parameter
	 *
	 * @param baseClass The model class used to analyze class annotations.
	 * @param filterClass The filter class used to create a filter to be send to server. May be {@code null}.
	 * @param commands An array of the command this CLI parameter set supports.
	 */
	public AbstractServerFileParams(Class<MODEL> baseClass, Class<? extends AbstractAclEnabledFilter> filterClass, CommandRule... commands) {
		super(baseClass, filterClass, commands);
	}

	//
	// methods
	//

	@Override
	public String getRestName(CliCommandType cmdType) {
		assert cmdType != null : "Command type must not be null";

		// Every command type goes to the same resource. Type and subtype are passed as query
		// parameters instead.
		return "v2/server";
	}

	/**
	 *
	 * @param cmdType command type
	 * @param type server file type
	 * @return {@code true}, then this type should be hidden for the provided command type
	 */
	protected boolean isTypeHiddenFor(CliCommandType cmdType, ServerFileType type) {
		assert cmdType != null : "Command type must not be null";
		assert type != null : "server file type must not be null";

		// The command type is not consulted. Only the type returned for a null object is visible,
		// so each subclass shows exactly one type.
		ServerFileType t = getServerFileType(null);
		assert t != null : "Server file type must be defined.";

		return !t.equals(type);
	}

	protected boolean isSubtypeHiddenFor(CliCommandType cmdType, ServerFileSubtype subtype) {
		assert cmdType != null : "Command type must not be null";
		assert subtype != null : "server file subtype must not be null";

		// The base class hides no subtype. Subclasses narrow this.
		return false;
	}

	/**
	 * @return {@link ServerFileType} definition/classification.
	 */
	protected abstract ServerFileType getServerFileType(String object);

	@Override
	public String getObjectLabel(CliCommandType cmdType) {
		assert cmdType != null : "Command type must not be null";

		// The label is built once per command type and cached. A blank cached value triggers a
		// rebuild.
		String objectLabel = objectLabels.get(cmdType);
		if (StringUtils.isBlank(objectLabel)) {
			boolean isSingleType = false;

			StringBuilder b = new StringBuilder("<");
			for (ServerFileType t : ServerFileType.values()) {
				if (!isTypeHiddenFor(cmdType, t)) {
					if (b.length() > 1) {
						b.append(" | ");
					}
					b.append(normalizeTypeString(t.name().toLowerCase()));
					// This check runs before any log subtypes are appended, so their "|"
					// separators do not count against a single type.
					isSingleType = !b.toString().contains("|");

					if (ServerFileType.LOG.equals(t)) {
						b.append(" <");
						boolean addSeparator = false;
						for (ServerFileSubtype st : ServerFileSubtype.values()) {
							if (!isSubtypeHiddenFor(cmdType, st)) {
								if (addSeparator) {
									b.append("|");
								}
								b.append(normalizeTypeString(st.name().toLowerCase()));

								addSeparator = true;
							}
						}
						b.append(">");
					}
				}
			}
			b.append(">");
			objectLabel = b.toString();

			// With one visible type the outer brackets are dropped, e.g. "<current>" becomes
			// "current" and "<log <a|b>>" becomes "log <a|b>".
			if (isSingleType) {
				objectLabel = objectLabel.substring(1, objectLabel.length() - 1);
			}
			objectLabels.put(cmdType, objectLabel);
		}

		return objectLabel;
	}

	protected String normalizeTypeString(String type) {
		assert type != null : "Type string must not be null";

		return type;
	}

	/**
	 * Can be overwritten to check the object and fill the filter. This method will be called directly after converting
	 * the parameters to a target object ({@see getFilter} method). The filter in the JSonHttpRequest will already be set
	 * and can be modified here.
	 *
	 * @param postObject The converted filter object or the user defined object (might be null).
	 * @param cmd the cli parameter data
	 * @param request {@link JsonHttpRequest}
	 * @return the filled filter
	 * @throws Exception If the given object is null and no filter could be created. Or the object is not valid.
	 */
	@Override
	public Object postProcessObject(Object postObject, CliParams cmd, JsonHttpRequest request) throws Exception {
		assert postObject != null : "object to analyze must not be null";
		assert cmd != null : "Cli Parameter object must not be null";
		ServerFileFilter filter = (ServerFileFilter) postObject;

		// check id => type
		String idParam = cmd.getIdparam();
		// Without an explicit ID, the file type derived from the object name is used as the ID.
		if (StringUtils.isBlank(idParam)) {
			ServerFileType type = getServerFileType(cmd.getObj());
			assert type != null : "Server file type must be defined.";
			idParam = type.toString();
		}

		if (!isIdParamValid(idParam, cmd.getCommand())) {
			Exception e = createIdParamInvalidException(idParam);
			assert e != null : "Exception to be thrown must not be null";
			throw e;
		}

		// PATH is exempt from the hidden-type check below because isTypeHiddenFor only shows the
		// subclass's main type. A PATH request is instead checked for a name in
		// checkFilterIsValid.
		fillFilter(idParam, filter, cmd);

		// normal type is hidden (Or subtype (=> idParam))
		if (!ServerFileType.PATH.equals(filter.getType()) && isTypeHiddenFor(cmd.getCommand(), filter.getType())) {
			throw new Exception("'" + filter.getType().toString().toLowerCase() + "' is not a valid type for the '"
				+ cmd.getCommand().toString().toLowerCase() + "' command.");
		}
		if (filter.getSubtype() != null && isSubtypeHiddenFor(cmd.getCommand(), filter.getSubtype())) {
			throw new Exception("'" + filter.getSubtype().toString().toLowerCase() + "' is not a valid sub type for the '"
				+ cmd.getCommand().toString().toLowerCase() + "' command.");
		}

		// check the filled filter.
		checkFilterIsValid(cmd.getCommand(), filter);

		return filter;
	}

	/**
	 * @param idParam either blank or a string identifying a normal server file type or a log sub type.
	 * @param cmdType the command type to be checked
	 * @return {@code true} if the given id parameter is valid for the provided command type.
	 */
	protected boolean isIdParamValid(String idParam, CliCommandType cmdType) {
		assert cmdType != null : "Command type must not be null";

		// Any non-blank ID passes here. Whether it names a real type or subtype is only resolved
		// in fillFilter.
		return StringUtils.isNotBlank(idParam);
	}

	/**
	 * @return the exception to be thrown if the provided id parameter is not valid.
	 */
	protected Exception createIdParamInvalidException(String idParam) {
		return new CliInvalidParameterException("ID", idParam, "Log type is invalid.");
	}

	/**
	 * Checks if the filter is early enough filled for the current command, then throws a specific exception.
	 *
	 * @param cmdType the command type to be checked.
	 * @param filter the filter
	 * @throws Exception if the current objects are not valid.
	 */
	protected void checkFilterIsValid(CliCommandType cmdType, ServerFileFilter filter) throws Exception {
		assert cmdType != null : "Command type must not be null";
		assert filter != null : "Filter object must not be null";

		// A PATH request has no type-based file name, so the name parameter is required.
		if (ServerFileType.PATH.equals(filter.getType()) && StringUtils.isBlank(filter.getName())) {
			throw new CliParameterMissingException("n", "name");
		}
	}

	protected void fillFilter(String idParam, ServerFileFilter filter, CliParams cmdParams) throws Exception {
		assert idParam != null : "Id parameter must not be null";
		assert filter != null : "Filter object must not be null";
		assert cmdParams != null : "CLi params instance must not be null";

		// dates

		// from day
		DateStringType fromDateType = DateStringType.fromString(fromDay);
		// A date string that is not a keyword (NONE) is parsed as a human-readable date. A keyword
		// is sent as a type instead. A blank string sets neither.
		if (DateStringType.NONE.equals(fromDateType)) {
			if (StringUtils.isNotBlank(fromDay)) {
				filter.setFromDate(HumanDate.toDate(fromDay));
			}
		} else {
			filter.setFromType(fromDateType);
		}

		// to day
		DateStringType toDateType = DateStringType.fromString(toDay);
		if (DateStringType.NONE.equals(toDateType)) {
			if (StringUtils.isNotBlank(toDay)) {
				filter.setToDate(HumanDate.toDate(toDay));
			}
		} else {
			filter.setToType(toDateType);
		}

		// single day
		DateStringType singleDateType = DateStringType.fromString(singleDay);
		if (DateStringType.NONE.equals(singleDateType)) {
			if (StringUtils.isNotBlank(singleDay)) {
				filter.setSingleDay(HumanDate.toDate(singleDay));
			}
		} else {
			filter.setSingleType(singleDateType);
		}

		// Byte offset and length
		//
		// Specify the byte range to be downloaded or displayed. <offset> and <length> values
		// are given as decimal numbers with an optional suffix b (Bytes), k, M, G, T or P,
		// optionally followed by b (decimal units) or ib (binary units).

		// offset
		if (StringUtils.isNotBlank(offset)) {
			// Example: "2KiB" gives an offset of 2048. A value the digits cannot hold in a long
			// sets a null offset.
			Long bytes = convertToBytes(offset);
			filter.setOffset(bytes);
		}

		// length
		if (StringUtils.isNotBlank(length)) {
			Long bytes = convertToBytes(length);
			// The length is cut to an int and made non-negative, e.g. "-1k" gives 1000.
			filter.setLength(Math.abs(bytes.intValue()));
		}

		// overwrite
		if (overwrite) {
			filter.setOverwrite(Boolean.TRUE);
		}

		// selector
		if (StringUtils.isNotBlank(selector)) {
			filter.setSelector(selector);
		}
		// Placed after the selector step so that -a on LIST overrides -t.
		if (CliCommandType.LIST.equals(cmdParams.getCommand()) && listAll) {
			filter.setSelector("all");
		}

		// normalize idParam to get the right type for the filter (This means the regular server file type)
		ServerFileSubtype subType = ServerFileSubtype.fromString(idParam);
		// An ID naming a log subtype implies the LOG type. Otherwise the ID itself must name a
		// type.
		ServerFileType type = subType != null ? ServerFileType.LOG : ServerFileType.fromString(idParam);
		assert type != null : "ServerFileType must not be null";
		filter.setType(type);
		filter.setSubtype(subType);

		// analyze paths
		if (CliCommandType.DOWNLOAD.equals(cmdParams.getCommand())) {
			// try default directory.
			if (StringUtils.isBlank(localDirPath) && StringUtils.isBlank(localFilePath)) {
				// With neither -d nor -f given, the working directory is used if it is a writable
				// directory. The field is overwritten, so later calls see it as given.
				String cwd = System.getProperty("user.dir");

				if (StringUtils.isNotBlank(cwd)) {
					File f = new File(cwd);
					if (f.isDirectory() && f.canWrite()) {
						localDirPath = cwd;
					}
				}
			}

			// directory or file is missing
			if (StringUtils.isBlank(localDirPath) && StringUtils.isBlank(localFilePath)) {
				throw new CliParameterMissingException("ld or -lf", "local download directory or file");
			}

			// fill the filter again - it might have changed.
			filter.setLocalDirPath(localDirPath);
			filter.setLocalFilePath(localFilePath);

			// force
			if (force) {
				filter.setForce(Boolean.TRUE);
			}
		}
	}

	protected Long convertToBytes(String value) {
		assert StringUtils.isNotBlank(value) : "Value to be converted must not be blank";

		String v = value;
		long l = 0;
		// Plain bytes: digits with an optional b suffix, e.g. "512b" gives 512.
		if (v.matches("-?[0-9]+[Bb]?")) {
			if (v.toLowerCase().endsWith("b")) {
				v = v.substring(0, v.length() - 1);
			}
			try {
				// Digits that overflow a long yield null instead of an exception.
				l = Long.decode(v);
			} catch (NumberFormatException e) {
				return null;
			}
		} else {
			Matcher m = DATA_SIZE.matcher(v);
			// Input matching neither pattern leaves the result at 0.
			if (m.matches()) {
				v = m.group(1);

				// A missing b/ib suffix counts as decimal, so "4k" and "4kb" both give 4000.
				String unit = StringUtils.isNotBlank(m.group(3)) ? m.group(3).toLowerCase() : "";
				boolean binary = StringUtils.isNotBlank(m.group(4)) ? m.group(4).toLowerCase().contains("i") : false;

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
						// The first three factors fit in an int. The trailing L widens the product
						// before it could overflow.
						multiply = binary ? 1024 * 1024 * 1024 * 1024L : 1000 * 1000 * 1000 * 1000L;
						break;
					case "p":
						multiply = binary ? 1024 * 1024 * 1024 * 1024L * 1024L : 1000 * 1000 * 1000 * 1000L * 1000L;
						break;
					default:
				}

				try {
					// Example: "3MiB" gives 3 * 1048576 = 3145728.
					l = Long.decode(v) * multiply;
				} catch (NumberFormatException e) {
					return null;
				}
			}
		}
		return l;
	}

	/**
	 * this default implementation only creates the http query parameters from the filter.
	 *
	 * @param filter the filter.
	 * @return the query parameters to be added to the given request object
	 */
	public Map<String, String> convertToQueryParameters(ServerFileFilter filter) {
		assert filter != null : "filter must not be null";

		Map<String, String> queryParams = new HashMap<>();

		// The type is always set by fillFilter before this is called. Other values are sent only
		// when present.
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

		// Flags are sent only when true. False and null are both left out.
		if (Boolean.TRUE.equals(filter.getOverwrite())) {
			queryParams.put("overwrite", "true");
		}
		if (Boolean.TRUE.equals(filter.getForce())) {
			queryParams.put("force", "true");
		}

		return queryParams;
	}

	@Override
	public void printOutput(CliParams cmd, JsonResult response, PrintStream out) throws IOException {
		assert cmd != null : "Cli params must not be null";
		assert response != null : "json response must not be null";
		assert out != null : "PrintStream for output must not be null";

		// Only LIST prints a table here. DOWNLOAD and SHOW print nothing in this method.
		switch (cmd.getCommand()) {
			case LIST:
				List<ServerFileListDto> fileList = response.readList(ServerFileListDto.class);
				if (fileList != null) {
					prettyPrintServerFileList(fileList, out);
				}
				break;
			case DOWNLOAD:
			case SHOW:
			default:
		}
	}

	/**
	 * Print a list of server file list items. This method can be customized in child classes for more or less
	 * detailed output.
	 *
	 * @param files The list of files to be printed to the provided stream.
	 * @param out The target print stream
	 */
	protected void prettyPrintServerFileList(List<ServerFileListDto> files, PrintStream out) {
		assert files != null : "List with items to be printed must not be null";
		assert out != null : "PrintStream for output must not be null";

		if (files.isEmpty()) {
			return;
		}

		int maxWidthName = 0;
		int maxWidthSize = 0;
		int maxWidthDate = 0;
		int maxWidthLocation = 0;
		boolean hasSelector = false;
		boolean hasAdditionalInfo = false;
		boolean hasLocation = false;
		for (ServerFileListDto dto : files) {
			// Hidden rows are skipped by the same rule as in the printing loop below, so the
			// widths match the printed rows.
			if (!listAll && Boolean.TRUE.equals(dto.getHidden())) {
				continue;
			}

			if (maxWidthName == 0 || dto.getName().length() > maxWidthName) {
				maxWidthName = dto.getName().length();
			}

			if (maxWidthSize == 0 || dto.getSize().toString().length() > maxWidthSize) {
				maxWidthSize = dto.getSize().toString().length();
			}

			// Only non-blank locations count toward the width and turn on the Location column.
			if ((maxWidthLocation == 0 || (StringUtils.isNotBlank(dto.getLocation()) && dto.getLocation().length() > maxWidthLocation))
				&& StringUtils.isNotBlank(dto.getLocation())) {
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

		// don't forget spaces between the columns and results with 0 from the loop
		maxWidthName += 2;
		// Size column layout: formatted size padded to 10, then "(" raw ")" and 2 spaces, giving
		// raw width + 14. Example: a longest raw size of "1048576" makes a column 21 wide.
		maxWidthSize += 14;
		// The date column has a fixed width, wider than the formatted timestamp plus gap.
		maxWidthDate = 26;
		maxWidthLocation += 2;

		StringBuilder l = new StringBuilder();

		l.append("Name");
		// Each padding formats a single space to the given width, so at least one space is always
		// emitted.
		l.append(String.format("%" + (maxWidthName - 4) + "s", " "));
		l.append("Size");
		l.append(String.format("%" + (maxWidthSize - 4) + "s", " "));
		l.append("Last Modified");
		l.append(String.format("%" + (maxWidthDate - 13) + "s", " "));

		if (hasSelector) {
			l.append("Selector  ");
		}

		if (listAll) {
			if (hasLocation) {
				l.append("Location");
				l.append(String.format("%" + (maxWidthLocation - 8) + "s", " "));
			}
			l.append("Hidden  ");
		}

		if (hasAdditionalInfo) {
			l.append("Additional Information");
		}
		out.println(l.toString());

		String d;
		ByteFormatter formatter = new ByteFormatter();
		for (ServerFileListDto dto : files) {
			if (!listAll && Boolean.TRUE.equals(dto.getHidden())) {
				continue;
			}

			l = new StringBuilder();
			l.append(dto.getName());
			l.append(String.format("%" + (maxWidthName - dto.getName().length()) + "s", " "));

			// use trim first to get the correct lengths.
			d = formatter.formatBytesAutoRangeBn(dto.getSize()).trim();
			l.append(d);
			// The human-readable size takes a fixed 10-character slot before the raw byte count.
			l.append(String.format("%" + (10 - d.length()) + "s", " "));

			l.append("(");
			d = dto.getSize().toString();
			l.append(d);
			l.append(")");
			// Pads the raw count so the whole size column equals maxWidthSize.
			l.append(String.format("%" + (maxWidthSize - d.length() - 12) + "s", " "));

			// lastModified is read as milliseconds since the epoch.
			d = DateUtils.dateToDateTimeStr(new Date(dto.getLastModified()));
			l.append(d);
			l.append(String.format("%" + (maxWidthDate - d.length()) + "s", " "));

			if (hasSelector) {
				if (StringUtils.isNotBlank(dto.getSelector())) {
					d = dto.getSelector();
					l.append(d);
					l.append(String.format("%" + (10 - d.length()) + "s", " "));
				} else {
					// Rows without a selector keep the 10-character slot so later columns stay
					// aligned.
					l.append(String.format("%10s", " "));
				}
			}

			if (listAll) {
				if (hasLocation) {
					String location = StringUtils.defaultString(dto.getLocation());
					l.append(location);
					l.append(String.format("%" + (maxWidthLocation - location.length()) + "s", " "));
				}
				if (Boolean.TRUE.equals(dto.getHidden())) {
					l.append("Yes     ");
				} else {
					// Empty 8-character slot matching the width of "Yes     ".
					l.append(String.format("%8s", " "));
				}
			}

			if (hasAdditionalInfo && StringUtils.isNotBlank(dto.getAdditionalInfo())) {
				l.append(dto.getAdditionalInfo());
			}

			out.println(l.toString());
		}
	}

	@Override
	public String exportSqlStatement() {
		// not supported
		return null;
	}
}
