/*
 * Turns a command's REST response into a CliResultEntity for the command-line client, choosing the
 * rendering path from the CliCommandResponse kind of the command. outputResponse either returns
 * early with a success message, writer output or a template rendering, or fills a fresh result
 * entity with text and returns it at the end. JSON output is chosen when either the list
 * parameters or the base parameters ask for json. The Rythm format sends the read objects to the
 * server's v2/renderer endpoint through outputRythmFormat, and other formats go to the injected
 * CliObjectWriter, which also merges per-server errors for combined results.
 */
package de.dorrora.sesam.cli.server.util.exec;

import de.dorrora.sesam.cli.core.utils.CliRequestExecutorClient;
import de.dorrora.sesam.cli.server.model.GenericParams;
import de.dorrora.sesam.cli.server.parameter.common.ListParameter;
import de.dorrora.sesam.cli.server.util.output.CliObjectWriter;
import de.dorrora.sesam.common.json.JsonUtil;
import de.dorrora.sesam.common.text.I18n;
import de.dorrora.sesam.model.cli.BaseParamsDto;
import de.dorrora.sesam.model.cli.CliCommandResponse;
import de.dorrora.sesam.model.cli.CliCommandType;
import de.dorrora.sesam.model.cli.CliParamsDto;
import de.dorrora.sesam.model.cli.CliRestErrorCombined;
import de.dorrora.sesam.model.cli.CliResultEntity;
import de.dorrora.sesam.model.cli.CliResultsCombined;
import de.dorrora.sesam.model.cli.CommandRule;
import de.dorrora.sesam.model.core.interfaces.IEntity;
import de.dorrora.sesam.model.type.OutputFormat;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.rest.json.JsonHttpRequest;
import de.dorrora.sesam.rest.json.JsonResult;
import de.dorrora.sesam.restapi.v2.renderer.dto.RendererDto;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.output.AppendableWriter;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class OutputHandler {

	/**
	 * Formatter for tabular output and combined error lists, injected by Spring through the
	 * constructor and shared by every call.
	 */
	private final CliObjectWriter writer;

	/**
	 * Standard Constructor
	 *
	 * @param writer
	 */
	public OutputHandler(final CliObjectWriter writer) {
		super();
		assert writer != null;
		this.writer = writer;
	}

	/**
	 * Maps one response to output: resp selects the branch, cmdParams supplies model class,
	 * post-processing and custom printing, and listParams with baseParams select the format.
	 * Branches that return early bypass resultEntity, so the output file name set below is carried
	 * only by the entity built here.
	 */
	@SuppressWarnings("unchecked")
	CliResultEntity outputResponse(final CliParamsDto cmd, final CommandRule cmdRule, final GenericParams<?> cmdParams,
			final ListParameter listParams, final JsonResult response, final CliCommandResponse resp,
			final CliRequestExecutorClient executorClient, final JsonHttpRequest request, final BaseParamsDto baseParams, final boolean multiReq)
					throws Exception {
		assert cmd != null;
		assert cmdRule != null;
		assert cmdParams != null;
		assert listParams != null;
		assert response != null;
		assert resp != null;

		final CliResultEntity resultEntity = new CliResultEntity();
		assert resultEntity != null;
		// The output file name is copied before the switch so that every branch ending in the
		// final return keeps it.
		resultEntity.setOutputFileName(cmdParams.getOutputFileName());

		final StringBuilder out = new StringBuilder();

		switch (resp) {
		case OK:
			boolean result = true;
			// The literal strings null and false count as a failed lookup; a missing result or any
			// other text counts as success with an empty message.
			if (response.result != null && (response.result.equals("null") || response.result.equals("false"))) {
				result = false;
			}

			if (result) {
				return executorClient.printSuccess("");
			}

			// REMOVE picks choice 1 of the NotInDB message and every other command choice 0, so
			// deletions can get different wording.
			if (cmd.getCommand() == CliCommandType.REMOVE) {
				return executorClient.printSuccess(
						I18n.get("Cli.CliMainImpl.Executor.NotInDB", 1, cmdParams.getObjectName(), cmd.getIdparam()));
			} else {
				return executorClient.printSuccess(
						I18n.get("Cli.CliMainImpl.Executor.NotInDB", 0, cmdParams.getObjectName(), cmd.getIdparam()));

			}
		case COUNT:
			long processed = 0;
			// An unparsable count leaves processed at 0, while the message still shows the raw
			// result text.
			try {
				processed = Long.decode(response.result);
			} catch (final NumberFormatException ignored) {
			}
			// The choice argument is 0 only for a negative decoded count, e.g. -2 gives 0 while 0
			// or 5 give 1.
			return executorClient.printSuccess(I18n.get("Cli.CliMainImpl.Executor.ItemsProcessed", response.result,
					processed == 0 || processed >= 1 ? 1 : 0));
		case CUSTOM:
			// CUSTOM lets the params object write its own text into out and return the exit code.
			resultEntity.setExitCode(cmdParams.printOutput(cmd, listParams, response, out));
			resultEntity.setResults(out.toString());
			break;
		case NONE:
			break;
		case PK:
			Object o;
			// A response class set on the rule overrides the params' model class for
			// deserialising; the MODEL, MODELS and TOSTRING branches use the same order.
			if (cmdRule.getResponseClass() != null) {
				o = response.read(cmdRule.getResponseClass());
			} else {
				o = response.read(cmdParams.getModelClass());
			}
			String output = cmdParams.getOutput(o, cmdRule);
			// Without params-specific output, an entity falls back to its primary key text, or the
			// word null when the key is missing.
			if (output == null && o instanceof IEntity) {
				final IEntity<?> e = (IEntity<?>) o;
				if (e.getPK() == null) {
					output = "null";
				} else {
					output = e.getPK().toString();
				}
			}
			// The single object is wrapped in a one-element array because postProcessResults works
			// on arrays; its return value is not used here.
			if(cmdParams.isPostProcessResults(cmdRule.getCommandType(), cmdRule.getParamType())) {
				cmdParams.postProcessResults(new Object[] {o}, cmd, cmdRule, request);
			}
			return cmdParams.printSuccess(executorClient, cmd, cmdRule, output);
		case MODEL:
			// JSON output passes the raw response text through postProcessJson without
			// deserialising it.
			if (OutputFormat.JSON.equals(listParams.format) || "json".equalsIgnoreCase(baseParams.getFormat())) {
				resultEntity.setResults(cmdParams.postProcessJson(response.result, cmd, cmdRule, request));
			} else {
				if (cmdRule.getResponseClass() != null) {
					o = response.read(cmdRule.getResponseClass());
				} else {
					o = response.read(cmdParams.getModelClass());
				}
				// A null object skips the renderer and goes to the writer even when Rythm was
				// requested.
				if (o != null && OutputFormat.RYTHM.equals(listParams.format)) {
					return outputRythmFormat(cmd, request, listParams.template, new Object[] { o });
				} else {
					return writer.write(listParams, cmdParams, executorClient, cmdRule.getOutputColumns(), multiReq,
							cmd.getTimezone(), o);
				}
			}
			break;
		case MODELS:
			if (OutputFormat.JSON.equals(listParams.format) || "json".equalsIgnoreCase(baseParams.getFormat())) {
				resultEntity.setResults(cmdParams.postProcessJson(response.result, cmd, cmdRule, request));
			} else {
				Object[] oa;
				Class<?> curClass = cmdRule.getResponseClass();
				if (curClass == null) {
					curClass = cmdParams.getModelClass();
				}
				// An empty array of the model class supplies the array type to read, e.g. a model
				// class Foo makes the response read as Foo[].
				oa = (Object[]) response.read(Array.newInstance(curClass, 0).getClass());
				// A null array breaks out of the switch, so the empty result entity is returned.
				if (oa == null) {
					break;
				}
				// Post-processing may return a different array, so its result is what gets output.
				oa = cmdParams.postProcessResults(oa, cmd, cmdRule, request);
				if (OutputFormat.RYTHM.equals(listParams.format)) {
					return outputRythmFormat(cmd, request, listParams.template, oa);
				} else {
					return writer.write(listParams, cmdParams, executorClient, cmdRule.getOutputColumns(), multiReq,
							cmd.getTimezone(), oa);
				}
			}
			break;
		case MODELSTOSTRING:
			Object[] oa;
			if (OutputFormat.JSON.equals(listParams.format) || "json".equalsIgnoreCase(baseParams.getFormat())) {
				// Unlike MODEL and MODELS, JSON here is returned exactly as received, without
				// postProcessJson.
				resultEntity.setResults(response.result);
			} else {
				Class<?> curClass = cmdRule.getResponseClass();
				if (curClass == null) {
					curClass = cmdParams.getModelClass();
				}
				oa = (Object[]) response.read(Array.newInstance(curClass, 0).getClass());
				if (oa == null) {
					break;
				}
				oa = cmdParams.postProcessResults(oa, cmd, cmdRule, request);
				if (OutputFormat.RYTHM.equals(listParams.format)) {
					return outputRythmFormat(cmd, request, listParams.template, oa);
				} else {
					String s;
					// Each element becomes one line and null elements become empty lines, e.g. [a,
					// null] yields "a\n\n".
					for (final Object ot : oa) {
						s = ot != null ? ot.toString() : "";
						out.append(s).append("\n");
					}
					resultEntity.setResults(out.toString());
				}
			}
			break;
		case TOSTRING:
			if (OutputFormat.JSON.equals(listParams.format) || "json".equalsIgnoreCase(baseParams.getFormat())) {
				resultEntity.setResults(response.result);
			} else {
				// A String[] response is joined with newlines between elements and returned at
				// once; a null array gives empty text.
				if (cmdRule.getResponseClass() == String[].class) {
					final String[] r = response.read(String[].class);
					if (r != null && OutputFormat.RYTHM.equals(listParams.format)) {
						return outputRythmFormat(cmd, request, listParams.template, r);
					}
					final StringBuilder sb = new StringBuilder();
					if (r != null) {
						for (final String s : r) {
							if (sb.length() != 0) {
								sb.append('\n');
							}
							sb.append(s);
						}
					}
					resultEntity.setResults(sb.toString());
					return resultEntity;
				}
				if (cmdRule.getResponseClass() == String.class) {
					// For String responses the raw bytes, when present, take precedence over
					// reading the JSON result and are decoded with the platform default charset.
					o = response.bres != null ? new String(response.bres) : response.<String> read(String.class);
				} else if (cmdRule.getResponseClass() != null) {
					o = response.read(cmdRule.getResponseClass());
				} else {
					o = response.read(cmdParams.getModelClass());
				}
				if (o != null && OutputFormat.RYTHM.equals(listParams.format)) {
					return outputRythmFormat(cmd, request, listParams.template, new Object[] { o });
				} else {
					resultEntity.setResults(o != null ? o.toString() : "");
				}
			}
			break;
		case COMBINE:
			// The result holds the JSON part and a newline-separated error list joined by the
			// del_error_del marker; the limit of 2 keeps any later marker inside the error part.
			final String[] resError = response.result.split("del_error_del", 2);
			final String json = resError[0];
			final String errors = resError[1];

			final List<CliRestErrorCombined> errorList = new ArrayList<>();
			if (StringUtils.isNotBlank(errors)) {
				final String[] spl = errors.trim().split("\n");
				for (final String s : spl) {
					// Each error line has the form message|server, and the limit keeps further
					// bars inside the server part.
					final String[] err = s.split("\\|", 2);
					final CliRestErrorCombined cErr = new CliRestErrorCombined();
					cErr.setErrorMessage(err[0]);
					cErr.setServer(err[1]);
					errorList.add(cErr);
				}
			}

			if (OutputFormat.JSON.equals(listParams.format) || "json".equalsIgnoreCase(baseParams.getFormat())) {
				final CliResultsCombined finalRes = new CliResultsCombined();
				if (StringUtils.isNotBlank(json)) {
					final String postJson = cmdParams.postProcessJson(json, cmd, cmdRule, request);
					// The extended model class wins over the rule's response class, which wins
					// over the plain model class.
					Class<? extends Object> modelClass1 = cmdParams.getExtendedModelClass() != null
							? cmdParams.getExtendedModelClass() : cmdRule.getResponseClass() == null
									? cmdParams.getModelClass() : cmdRule.getResponseClass();
					finalRes.setResults(JsonUtil.readList(postJson, modelClass1));
				}
				finalRes.setErrors(errorList);
				final StringBuilder sb = new StringBuilder();
				// Results and errors are serialised together into sb through an AppendableWriter,
				// giving one JSON document.
				JsonUtil.write(finalRes, new PrintWriter(new AppendableWriter(sb)), null);
				resultEntity.setResults(sb.toString());
				break;
			}

			final Class<?> modelClass = cmdParams.getExtendedModelClass() != null ? cmdParams.getExtendedModelClass()
					: cmdRule.getResponseClass() == null ? cmdParams.getModelClass() : cmdRule.getResponseClass();
			CliResultEntity entity = null;
			if (StringUtils.isNotBlank(json)) {
				Object[] objects = (Object[]) JsonUtil.read(json, Array.newInstance(modelClass, 0).getClass());
				objects = cmdParams.postProcessResults(objects, cmd, cmdRule, request);
				if (OutputFormat.RYTHM.equals(listParams.format)) {
					entity = outputRythmFormat(cmd, request, listParams.template, objects);
				} else {
					entity = writer.write(listParams, cmdParams, executorClient, cmdRule.getOutputColumns(), multiReq,
							cmd.getTimezone(), objects);
				}
			}
			// With no JSON part, or when rendering returned null, only the errors are written;
			// otherwise the errors are passed along with the existing entity.
			if (entity == null) {
				entity = writer.writeErrors(errorList);
			} else {
				entity = writer.writeErrors(entity, errorList);
			}
			return entity;
		default:
			// Any other response kind falls back to the response's toString.
			resultEntity.setResults(response.toString());
			break;
		}
		return resultEntity;
	}

	/**
	 * Renders items with a template on the server: the array is put under the key items, posted to
	 * the render action of v2/renderer on the host and port from the base params, and the returned
	 * string becomes the result text.
	 */
	private CliResultEntity outputRythmFormat(final CliParamsDto cmd, final JsonHttpRequest request,
			final String template, final Object[] items) throws IOException, ServiceException {
		assert cmd != null;
		assert cmd.getBaseParams() != null;
		assert request != null;
		final String server = cmd.getBaseParams().getServer();
		final int port = cmd.getBaseParams().getPort();
		final CliResultEntity resultEntity = new CliResultEntity();
		final CliRequestExecutorClient executor = new CliRequestExecutorClient();
		final RendererDto dto = new RendererDto();
		dto.setTemplate(template);
		final Map<String, Object> params = new HashMap<>();
		params.put("items", items);
		dto.setParams(params);
		final JsonResult response = request.call(server, port, "v2/renderer", "render", dto, null);
		// A missing response and a REST error are both reported through a new executor client,
		// using the lowercased command name.
		if (response == null) {
			executor.throwError(cmd.getCommand().name().toLowerCase(), "FATAL ERROR");
		}
		if (response.restError != null) {
			final ServiceException se = response.restError.toServiceException();
			executor.printError(cmd.getObj(), cmd.getCommand().name().toLowerCase(), se, response.restError);
		}

		final String str = response.read(String.class);
		resultEntity.setResults(str);
		return resultEntity;
	}

}
