package de.dorrora.sesam.restapi.v2.renderer.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;
import java.util.Map;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import net.sf.oval.constraint.NotNull;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;

/**
 * Report request. Jackson skips paramsStr, location, fromDate, toDate, dateColumn and outputFile,
 * so JSON carries only report, bundleName, params, locale, outputFormat, orientation, paperSize,
 * zoom and args; the skipped fields come only through their command-line flags. The short flags
 * differ only by case in several pairs: "l" is locale and "L" location, "o" is output file and "O"
 * orientation. A new flag must not reuse either case of a pair. Both report and params must be
 * non-null. The PDF settings orientation, paperSize and zoom are plain strings, so nothing here
 * checks their values; zoom, for example, stays text such as "1.0".
 */
@Schema(description = "Template renderer service report DTO")
@NoArgsConstructor
@Getter
@Setter
public final class ReportDto extends AbstractSerializableObject {

	/**
	 * Jackson skips this constant, so it never appears in JSON.
	 */
	@JsonIgnore
	private static final long serialVersionUID = -766287238659047681L;

	/**
	 * The report to process.
	 */
	@NotNull
	@Schema(description = "The report name", example = "list-clients")
	@Attributes(required = true, description = "Cli.ReportParams.Description.Report")
	private String report;

	/**
	 * The base name of the resource bundle to load.
	 * 
	 * @CommandLineOption.Short "b"
	 * @CommandLineOption.Descr_key "Cli.ReportParams.Description.BundleName"
	 */
	@Schema(description = "The base name of the resource bundle to load", example = "bundleName")
	@SesamParameter(shortFields = "b", description = "Cli.ReportParams.Description.BundleName")
	@Attributes(description = "Cli.ReportParams.Description.BundleName")
	@SesamField(shortFields = "b")
	private String bundleName;

	/**
	 * JSON-encoded string representing a map of key/value pairs used to render the template.
	 * 
	 * @CommandLineOption.Short "p"
	 * @CommandLineOption.Descr_key "Cli.ReportParams.Description.Params"
	 */
	@SesamParameter(shortFields = "p", description = "Cli.ReportParams.Description.Params")
	@JsonIgnore
	@Schema(description = "JSON-encoded string representing a map of key/value pairs used to render the template", example = "{\"key1\":\"value1\", \"key2\":\"value2\"}")
	@Attributes(description = "Cli.ReportParams.Description.Params")
	@SesamField(shortFields = "p")
	private String paramsStr;

	/**
	 * JSON-encoded a map of key/value pairs used to render the template.
	 */
	@NotNull
	@Schema(description = "The template parameters.", example = "{\"key1\":\"value1\", \"key2\":\"value2\"}")
	private Map<String, Object> params;

	/**
	 * The location to create the report for.
	 * 
	 * @CommandLineOption.Short "L"
	 * @CommandLineOption.Descr_key "Cli.ReportParams.Description.Location"
	 */
	@SesamParameter(shortFields = "L", description = "Cli.ReportParams.Description.Location")
	@JsonIgnore
	@Schema(description = "The location to create the report for", example = "location")
	@Attributes(description = "Cli.ReportParams.Description.Location")
	@SesamField(shortFields = "L")
	private String location;

	/**
	 * The locale to use for rendering the report.
	 * 
	 * @CommandLineOption.Short "l"
	 * @CommandLineOption.Descr_key "Cli.ReportParams.Description.Locale"
	 */
	@SesamParameter(shortFields = "l", description = "Cli.ReportParams.Description.Locale")
	@Schema(description = "The locale to use for rendering the report", example = "en_US")
	@Attributes(description = "Cli.ReportParams.Description.Locale")
	@SesamField(shortFields = "l")
	private String locale;

	/**
	 * The date from where to start the report.
	 *
	 * @CommandLineOption.Short "B"
	 * @CommandLineOption.Descr_key "Cli.ReportParams.Description.FromDate"
	 */
	@SesamParameter(shortFields = "B", description = "Cli.ReportParams.Description.FromDate")
	@JsonIgnore
	@Schema(description = "The date from where to start the report", example = "2021-01-01")
	@Attributes(description = "Cli.ReportParams.Description.FromDate")
	@SesamField(shortFields = "B")
	private Date fromDate;

	/**
	 * The date where to end the report.
	 *
	 * @CommandLineOption.Short "E"
	 * @CommandLineOption.Descr_key "Cli.ReportParams.Description.ToDate"
	 */
	@SesamParameter(shortFields = "E", description = "Cli.ReportParams.Description.ToDate")
	@JsonIgnore
	@Schema(description = "The date where to end the report", example = "2021-01-31")
	@Attributes(description = "Cli.ReportParams.Description.ToDate")
	@SesamField(shortFields = "E")
	private Date toDate;

	/**
	 * The name of the DB column to be assigned to the report variable <b>date_column</b>.
	 * 
	 * @CommandLineOption.Short "D"
	 * @CommandLineOption.Descr_key "Cli.ReportParams.Description.DateColumn"
	 */
	@SesamParameter(shortFields = "D", description = "Cli.ReportParams.Description.DateColumn")
	@JsonIgnore
	@Schema(description = "The name of the DB column to be assigned to the report variable \"date_column\"", example = "date_column")
	@Attributes(description = "Cli.ReportParams.Description.DateColumn")
	@SesamField(shortFields = "D")
	private String dateColumn;

	/**
	 * HTML|PDF
	 * 
	 * @CommandLineOption.Short "F"
	 * @CommandLineOption.Descr_key "Cli.ReportParams.Description.OutputFormat"
	 */
	@SesamParameter(shortFields = "F", description = "Cli.ReportParams.Description.OutputFormat")
	@Schema(description = "The report output format. Valid values: HTML|PDF", example = "PDF")
	private String outputFormat;

	/**
	 * Required for output format PDF.
	 * 
	 * @CommandLineOption.Short "o"
	 * @CommandLineOption.Descr_key "Cli.ReportParams.Description.OutputFile"
	 */
	@SesamParameter(shortFields = "o", description = "Cli.ReportParams.Description.OutputFile")
	@JsonIgnore
	@Schema(description = "The output file name. Required for output format PDF", example = "report.pdf")
	private String outputFile;

	/**
	 * Landscape|Portrait
	 * 
	 * @CommandLineOption.Short "O"
	 * @CommandLineOption.Descr_key "Cli.ReportParams.Description.Orientation"
	 */
	@SesamParameter(shortFields = "O", description = "Cli.ReportParams.Description.Orientation")
	@Schema(description = "PDF output format: The page orientation (Landscape or Portrait)", example = "Landscape")
	private String orientation;

	/**
	 * A4|Letter|...
	 * 
	 * @CommandLineOption.Short "s"
	 * @CommandLineOption.Descr_key "Cli.ReportParams.Description.PaperSize"
	 */
	@SesamParameter(shortFields = "s", description = "Cli.ReportParams.Description.PaperSize")
	@Schema(description = "PDF output format: The page size (A4, Letter, ...)", example = "A4")
	private String paperSize;

	/**
	 * The zoom factor as floating point value.
	 * 
	 * @CommandLineOption.Short "z"
	 * @CommandLineOption.Descr_key "Cli.ReportParams.Description.Zoom"
	 */
	@SesamParameter(shortFields = "z", description = "Cli.ReportParams.Description.Zoom")
	@Schema(description = "PDF output format: The zoom factor as floating point value.", example = "1.0")
	private String zoom;

	/**
	 * Arguments passed to an external script to generate the report.
	 * 
	 * @CommandLineOption.Short "a"
	 * @CommandLineOption.Descr_key "Cli.ReportParams.Description.Args"
	 */
	@SesamParameter(shortFields = "a", description = "Cli.ReportParams.Description.Args")
	@Schema(description = "Arguments passed to an external script to generate the report.", example = "-o html")
	private String args;

}
