/*
 * Request body for the render operation: names a template and carries the values, resource bundle
 * and locale used to render it. Each field's annotations serve several consumers at once:
 * command-line short flags, JSON schema attributes and OpenAPI docs, with Lombok generating the
 * accessors.
 */
package de.dorrora.sesam.restapi.v2.renderer.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import de.dorrora.sesam.model.annotations.SesamParameter;
import de.dorrora.sesam.model.core.AbstractSerializableObject;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Map;

import lombok.Getter;
import lombok.Setter;

import net.sf.oval.constraint.NotNull;
import com.github.reinert.jjschema.Attributes;
import de.dorrora.sesam.model.annotations.SesamField;

@Schema(description = "Template renderer service DTO")
@Getter
@Setter
public final class RendererDto extends AbstractSerializableObject {

	@JsonIgnore
	private static final long serialVersionUID = -766287238659047681L;

	@NotNull
	@SesamParameter(shortFields = "t", description = "Cli.RenderParams.Description.Template")
	@Schema(description = "The template name", example = "list-clients")
	@Attributes(required = true, description = "Cli.RenderParams.Description.Template")
	@SesamField(shortFields = "t")
	private String template;

	@SesamParameter(shortFields = "b", description = "Cli.RenderParams.Description.BundleName")
	@Schema(description = "The base name of the resource bundle to load", example = "bundleName")
	@Attributes(description = "Cli.RenderParams.Description.BundleName")
	@SesamField(shortFields = "b")
	private String bundleName;

	@SesamParameter(shortFields = "p", description = "Cli.RenderParams.Description.Params")
	@JsonIgnore
	@Schema(description = "JSON-encoded string representing a map of key/value pairs used to render the template", example = "{\"key1\":\"value1\", \"key2\":\"value2\"}")
	@Attributes(required = true, description = "Cli.RenderParams.Description.Params")
	@SesamField(shortFields = "p")
	private String paramsStr;

	@NotNull
	@Schema(description = "JSON-encoded a map of key/value pairs used to render the template", example = "{\"key1\":\"value1\", \"key2\":\"value2\"}")
	private Map<String, Object> params;

	/**
	 * Plain string such as en_US; short flag l.
	 */
	@SesamParameter(shortFields = "l", description = "Cli.RenderParams.Description.Locale")
	@Schema(description = "The locale to use for rendering the template", example = "en_US")
	@Attributes(description = "Cli.RenderParams.Description.Locale")
	@SesamField(shortFields = "l")
	private String locale;

	public RendererDto() {
	}
	
}
