/*
 * Request object for rendering a template, holding the template name, an optional bundle name and
 * locale, and the parameters in two forms: the raw paramsStr text and the params map. The
 * SesamField annotations give fields a one-letter CLI switch, the jjschema Attributes annotations
 * supply required flags and description keys, and the OVal NotNull constraints mark template and
 * params as mandatory. Only plain getters and setters follow, with no conversion between the two
 * parameter forms.
 */
package de.dorrora.sesam.restapi.v2.renderer;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.base.AbstractSerializableObject;

import java.util.Map;

import net.sf.oval.constraint.NotNull;

public final class RendererDto extends AbstractSerializableObject {
	private static final long serialVersionUID = -766287238659047681L;

	/**
	 *		CLI: -t / --template
	 */
	@NotNull
	@Attributes(required = true, description = "Cli.RenderParams.Description.Template")
	@SesamField(shortFields = "t")
	private String template;

	/**
	 *		CLI: -b / --bundleName
	 */
	@Attributes(description = "Cli.RenderParams.Description.BundleName")
	@SesamField(shortFields = "b")
	private String bundleName;

	/**
	 *		CLI: -p / --params
	 */
	@Attributes(required = true, description = "Cli.RenderParams.Description.Params")
	@SesamField(shortFields = "p")
	@JsonIgnore
	private String paramsStr;
	
	/**
	 * CLI: None (yet)
	 */
	@NotNull
	private Map<String, Object> params;

	/**
	 *		CLI: -l / --locale
	 */
	@Attributes(description = "Cli.RenderParams.Description.Locale")
	@SesamField(shortFields = "l")
	private String locale;

	public RendererDto() {
		super();
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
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

	public String getBundleName() {
		return bundleName;
	}

	public void setBundleName(String bundleName) {
		this.bundleName = bundleName;
	}
	
}
