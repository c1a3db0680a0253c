package de.dorrora.sesam.restapi.v2.renderer.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.base.AbstractSerializableObject;

import java.util.Date;
import java.util.Map;

import net.sf.oval.constraint.NotNull;

/**
 * Report request. It has the same bundleName, params and locale fields as RendererDto and adds a
 * location, a date range and a date column.
 */
public final class ReportDto extends AbstractSerializableObject {

	private static final long serialVersionUID = -766287238659047681L;

	@NotNull
	@Attributes(required = true, description = "Cli.ReportParams.Description.Report")
	private String report;
	@Attributes(description = "Cli.ReportParams.Description.BundleName")
	@SesamField(shortFields = "b")
	private String bundleName;
	/**
	 * Unlike RendererDto.paramsStr, this is not marked required. It is still ignored by JSON.
	 */
	@Attributes(description = "Cli.ReportParams.Description.Params")
	@SesamField(shortFields = "p")
	@JsonIgnore
	private String paramsStr;
	/**
	 * Null fails validation; an empty map passes.
	 */
	@NotNull
	private Map<String, Object> params;
	/**
	 * The short fields are case-sensitive: "L" is location and "l" is locale. Swapping the case
	 * would mix up the two options.
	 */
	@Attributes(description = "Cli.ReportParams.Description.Location")
	@SesamField(shortFields = "L")
	@JsonIgnore
	private String location;
	@Attributes(description = "Cli.ReportParams.Description.Locale")
	@SesamField(shortFields = "l")
	private String locale;
	@Attributes(description = "Cli.ReportParams.Description.FromDate")
	@SesamField(shortFields = "B")
	@JsonIgnore
	private Date fromDate;
	@Attributes(description = "Cli.ReportParams.Description.ToDate")
	@SesamField(shortFields = "E")
	@JsonIgnore
	private Date toDate;
	@Attributes(description = "Cli.ReportParams.Description.DateColumn")
	@SesamField(shortFields = "D")
	@JsonIgnore
	private String dateColumn;

	/**
	 * @return the report
	 */
	public String getReport() {
		return report;
	}

	/**
	 * @param report the report to set
	 */
	public void setReport(String report) {
		this.report = report;
	}

	/**
	 * @return the paramsStr
	 */
	@JsonIgnore
	public String getParamsStr() {
		return paramsStr;
	}

	/**
	 * @param paramsStr the paramsStr to set
	 */
	@JsonIgnore
	public void setParamsStr(String paramsStr) {
		this.paramsStr = paramsStr;
	}

	/**
	 * @return the params
	 */
	public Map<String, Object> getParams() {
		return params;
	}

	/**
	 * @param params the params to set
	 */
	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	/**
	 * @return the locale
	 */
	public String getLocale() {
		return locale;
	}

	/**
	 * @param locale the locale to set
	 */
	public void setLocale(String locale) {
		this.locale = locale;
	}

	/**
	 * @return the location
	 */
	@JsonIgnore
	public String getLocation() {
		return location;
	}

	/**
	 * @param location the location to set
	 */
	@JsonIgnore
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * @return the fromDate
	 */
	@JsonIgnore
	public Date getFromDate() {
		return fromDate;
	}

	/**
	 * @param fromDate the fromDate to set
	 */
	@JsonIgnore
	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}

	/**
	 * @return the toDate
	 */
	@JsonIgnore
	public Date getToDate() {
		return toDate;
	}

	/**
	 * @param toDate the toDate to set
	 */
	@JsonIgnore
	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}

	/**
	 * @return the bundleName
	 */
	public String getBundleName() {
		return bundleName;
	}

	/**
	 * @param bundleName the bundleName to set
	 */
	public void setBundleName(String bundleName) {
		this.bundleName = bundleName;
	}

	/**
	 * @return the dateColumn
	 */
	@JsonIgnore
	public String getDateColumn() {
		return dateColumn;
	}

	/**
	 * @param dateColumn the dateColumn to set
	 */
	@JsonIgnore
	public void setDateColumn(String dateColumn) {
		this.dateColumn = dateColumn;
	}
}
