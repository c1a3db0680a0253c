package de.dorrora.sesam.restapi.v2.renderer.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;
import de.dorrora.sesam.model.base.AbstractSerializableObject;

import java.util.Map;

import net.sf.oval.constraint.NotNull;

/**
 * Render request. The class is final, so it cannot be subclassed.
 */
public final class RendererDto extends AbstractSerializableObject {

	private static final long serialVersionUID = -766287238659047681L;

	@NotNull
	@Attributes(required = true, description = "Cli.RenderParams.Description.Template")
	@SesamField(shortFields = "t")
	private String template;
	@Attributes(description = "Cli.RenderParams.Description.BundleName")
	@SesamField(shortFields = "b")
	private String bundleName;

	/**
	 * Required on the command line but ignored by JSON. params carries the values over JSON, and
	 * this class never converts paramsStr into params.
	 */
	@Attributes(required = true, description = "Cli.RenderParams.Description.Params")
	@SesamField(shortFields = "p")
	@JsonIgnore
	private String paramsStr;

	@NotNull
	private Map<String, Object> params;

	@Attributes(description = "Cli.RenderParams.Description.Locale")
	@SesamField(shortFields = "l")
	private String locale;

	/**
	 * @return the template
	 */
	public String getTemplate() {
		return template;
	}

	/**
	 * @param template the template to set
	 */
	public void setTemplate(String template) {
		this.template = template;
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

}
