/*
 * Holds the parameters of an SQL request: the query text plus three output options. Each option
 * field carries a JSON-schema description key and a one-letter short field name. The getters and
 * setters only read and write the fields, with no checks.
 */
package de.dorrora.sesam.model.dto;

import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.type.OutputFormat;

import java.io.Serializable;

public class SqlParamDto implements Serializable {
	private static final long serialVersionUID = -8731941645629091244L;
	private String query;
	@Attributes(description = "Model.Dto.SqlParamDto.Description.Delim")
	@SesamField(shortFields = "d")
	private String delim = ";";
	@Attributes(description = "Model.Dto.SqlParamDto.Description.Output")
	@SesamField(shortFields = "F", stringEnum = true)
	private OutputFormat output = OutputFormat.NOHEADER;
	@Attributes(description = "Model.Dto.SqlParamDto.Description.Template")
	@SesamField(shortFields = "t")
	private String template;
	public String getQuery() {
		return query;
	}
	public void setQuery(String query) {
		this.query = query;
	}
	public String getDelim() {
		return delim;
	}
	public void setDelim(String delim) {
		this.delim = delim;
	}
	public OutputFormat getOutput() {
		return output;
	}
	public void setOutput(OutputFormat output) {
		this.output = output;
	}
	public String getTemplate() {
		return template;
	}
	public void setTemplate(String template) {
		this.template = template;
	}

}
