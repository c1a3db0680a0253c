/*
 * Request object for running a report, holding the report name, an optional bundle name and
 * locale, the parameters as raw text and as a map, and an optional from/to date pair with a date
 * column name. JsonIgnore keeps paramsStr, fromDate, toDate and dateColumn out of JSON, so they
 * are reachable only through their SesamField switches or setters in code. The report and params
 * fields carry OVal NotNull constraints. The accessors are plain getters and setters.
 */
package de.dorrora.sesam.restapi.v2.renderer;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.base.AbstractSerializableObject;

import java.util.Date;
import java.util.Map;

import net.sf.oval.constraint.NotNull;

public final class ReportDto extends AbstractSerializableObject {
	private static final long serialVersionUID = -766287238659047681L;

	/**
	 * This field is required, yet unlike the other switchable fields it has no SesamField short
	 * option.
	 */
	@NotNull
	@Attributes(required = true, description = "Cli.ReportParams.Description.Report")
	private String report;

	@Attributes(description = "Cli.ReportParams.Description.BundleName")
	@SesamField(shortFields = "b")
	private String bundleName;

	@Attributes(description = "Cli.ReportParams.Description.Params")
	@SesamField(shortFields = "p")
	@JsonIgnore
	private String paramsStr;

	@NotNull
	private Map<String, Object> params;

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
	
	/**
	 * The dateColumn accessors lack JsonIgnore, but the annotation on the field still keeps the
	 * whole property out of JSON.
	 */
	@Attributes(description = "Cli.ReportParams.Description.DateColumn")
	@SesamField(shortFields = "D")
	@JsonIgnore
	private String dateColumn;

	public ReportDto() {
		super();
	}

	public String getReport() {
		return report;
	}

	public void setReport(String report) {
		this.report = report;
	}

	@JsonIgnore
	public String getParamsStr() {
		return paramsStr;
	}
	
	@JsonIgnore
	public void setParamsStr(String params) {
		this.paramsStr = params;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}
	
	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}
	
	@JsonIgnore
	public Date getFromDate() {
		return fromDate;
	}

	@JsonIgnore
	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}
	
	@JsonIgnore
	public Date getToDate() {
		return toDate;
	}
	
	@JsonIgnore
	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}

	public String getBundleName() {
		return bundleName;
	}

	public void setBundleName(String bundleName) {
		this.bundleName = bundleName;
	}

	public String getDateColumn() {
		return dateColumn;
	}

	public void setDateColumn(String dateColumn) {
		this.dateColumn = dateColumn;
	}

	
}
