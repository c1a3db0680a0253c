/*
 * Renders page resources whose text opens with a comment-like header holding a JSON array of
 * directives, followed by the mustache body. render parses the header and compiles the body once
 * per resource path and caches the result as a Page, rebuilding it when the resource's
 * lastModified is newer than the cached timestamp. Directives supply constant variables, sibling
 * partial templates stored in Page.templates for the factory's getReader, or restlet calls made on
 * every render. Each request builds a model from the session, its authorities and these directive
 * values and runs the cached template on it; failures return an HTML error page instead of
 * throwing.
 */
package de.dorrora.sesam.gui.server.communication.render;

import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.AnnotationIntrospectorPair;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationIntrospector;
import com.github.mustachejava.Mustache;

import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.common.logging.LogGroup;
import de.dorrora.sesam.common.logging.SesamComponent;
import de.dorrora.sesam.gui.server.communication.RestHandler;
import de.dorrora.sesam.gui.server.communication.StaticResource;
import de.dorrora.sesam.gui.server.communication.restlet.CRUDRestlet;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.rest.exceptions.OperationNotPossibleException;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.service.LoginService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.text.StrSubstitutor;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;

public class DaoMustacheRenderService {
	private ContextLogger logger = new ContextLogger(DaoMustacheRenderService.class, SesamComponent.WEBUI);
	
	/**
	 * Shared mapper that parses the headers; it ignores unknown properties and reads JAXB
	 * annotations ahead of Jackson ones.
	 */
	private final static ObjectMapper mapper = new ObjectMapper()
			.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
	
	static {
		mapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
		mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
		mapper.enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT);
		
		AnnotationIntrospector jaxbIntrospector = new JaxbAnnotationIntrospector(mapper.getTypeFactory());
		AnnotationIntrospector jacksonIntrospector = new JacksonAnnotationIntrospector();
		mapper.setAnnotationIntrospector(
				new AnnotationIntrospectorPair(jaxbIntrospector, jacksonIntrospector));		
	}
	/**
	 * Page cache keyed by resource path, filled and refreshed by render.
	 */
	HashMap<String, Page> pages = new HashMap<String, Page>();	
	
	private CustomMustacheFactory mustacheFactory = new CustomMustacheFactory();
	
	enum ParseState {
		START,
		DONE,
		
		INIT_COMMENT,
		HEADER_CONTENT,
		FINAL_COMMENT
	}
	
	public CharSequence render(StaticResource res, Map<String, String> getParam) {
	    final String METHOD = "render";
		Page page = pages.get(res.getPath());
		SessionContext session = (SessionContext) SecurityContextHolder.getContext().getAuthentication();
		// A page is (re)built when none is cached or the resource changed after the cached copy
		// was made.
		if(page == null || page.timestamp < res.lastModified()) {
			try {
				page = new Page();
				Reader reader = res.getReader();
				page.timestamp = res.lastModified();
				StringBuilder header = new StringBuilder();
				ParseState state = ParseState.START;
				int ch;
				int level = 0;
				boolean inString = false;
				boolean skipNext= false;
				// The scanner reads up to the first '<', skips the run of '-' and '!' after it,
				// and consumes the next character without recording it; from there header
				// characters are collected until brackets balance, then everything up to the next
				// '>' is dropped.
				while (((state != ParseState.DONE )) && ((ch = reader.read()) != -1)) {
					switch(state) {
						case START:
							if(ch == '<') {
								state = ParseState.INIT_COMMENT;
							}
							break;
						case INIT_COMMENT:
							if(ch != '-' && ch != '!') {
								state = ParseState.HEADER_CONTENT;
							}
							break;
						case HEADER_CONTENT:
							// Brackets count only outside JSON strings, and a backslash inside a
							// string makes the following character be ignored, so in [{"a":"]"}]
							// the quoted ']' does not close the header.
							if(! skipNext) {
								if(inString) {
									if(ch == '\\') {
										skipNext = true;
									}
									else if(ch == '"') {
										inString = false;
									}
								} else {
									if(ch == '"') {
										inString = true;
									} else if(ch == '[') {
										level++;
									} else if(ch == ']') {
										level --;
										// The closing ']' that brings the level back to zero is
										// still appended by the line below, so header holds the
										// complete array.
										if(level == 0) {
											state = ParseState.FINAL_COMMENT;
										}
									}
								}
							} else {
								skipNext = false;
							}
							header.append((char)ch);
							break;
						case FINAL_COMMENT:
							if(ch == '>') {
								state = ParseState.DONE;
							}
							break;
					}
				}				
				// The reader now sits just after the header's closing '>', so the remaining
				// characters are the mustache body.
				byte[] data = IOUtils.toByteArray(reader);
				reader.close();
				
				JsonNode paramTree = mapper.readTree(header.toString());
				Iterator<JsonNode> jsIter = paramTree.elements();
				while(jsIter.hasNext()) {
					JsonNode cur = jsIter.next();
					PagePart part = new PagePart();
					// Every element must carry "field" and "method"; "params" must be present for
					// the variable, template and rest methods.
					part.field = cur.get("field").textValue();
					String method = cur.get("method").textValue();
					JsonNode params = cur.get("params");
					if(method.equals("variable")) {
						// Only the first parameter is used; a type other than boolean, integer,
						// double or text leaves variable null, so render adds nothing for that
						// field.
						JsonNode val = params.elements().next();
						if(val.isBoolean()) {
							part.variable = val.asBoolean();
						} else if(val.isInt() || val.isLong()) {
							part.variable = val.asLong();
						} else 
						if(val.isDouble()) {
							part.variable = val.asDouble();
						} else if(val.isTextual()) {
							part.variable = val.asText();
						}
					} else if(method.equals("template")) {
						String templateName = params.elements().next().asText();
						// The partial's bytes are stored under the field name, which is the key
						// getReader looks up after stripping the extension, so a partial reference
						// to that field resolves to this sibling resource.
						page.templates.put(part.field, IOUtils.toByteArray(res.findSiblingResource(templateName).getReader()));
						part = null;		// nicht adden
					} else if(method.startsWith("rest:")) {
						// For example "rest:users/list" looks up the restlet "users" and passes
						// ["list"] as its path parameters, with the JSON params as body.
						String[] parts = method.substring("rest:".length()).split("\\/");
						part.restlet = RestHandler.restlets.get(parts[0]);
						part.restletGetParam = (String[]) ArrayUtils.remove(parts, 0);
						part.restletParam = params;
					}
					
					if(part != null) {
						page.parts.add(part);
					}
				}
				// Passing page.templates here is what lets the body's partials resolve from memory
				// instead of the default lookup.
				page.template = mustacheFactory.compile(new InputStreamReader(new ByteArrayInputStream(data)), res.getName(), page.templates);
				pages.put(res.getPath(), page);
			} catch(Exception e) {
				// The page is not cached on failure, so the next request tries to parse and
				// compile it again.
				logger.error(METHOD, LogGroup.ABORT, OperationNotPossibleException.ONPMessage.INVALID_ACTION, e, res.getPath());
				return writeException("Unable To Compile Page", e);
			}
		}

		HashMap<String, Object> param = new HashMap<String, Object>();
		// These base keys come before the directive values, so a directive whose field uses the
		// same name replaces them.
		param.put("loggedIn", session.isAuthenticated());
		param.put("user", session.getName());
		param.put("requireLogin", !LoginService.isSkipRights());
		
		HashMap<String, Boolean> permMap = new HashMap<>();   
		for(GrantedAuthority auth : session.getAuthorities()) {
			// Authority names are uppercased, so templates test them as auth.NAME in capitals.
			permMap.put(auth.getAuthority().toUpperCase(), true);
		}
		param.put("auth", permMap);
		
		for(PagePart part : page.parts) {
			if(part.variable != null) {
				if(part.variable instanceof String) {
					String val = (String)part.variable;
					if(getParam != null && getParam.size() > 0) {
						// ${name} placeholders in text variables are filled from the request
						// parameters; unknown names stay as written.
						val = StrSubstitutor.replace(val, getParam);
					}
					param.put(part.field, val);
				} else {
					param.put(part.field, part.variable);
				}
			} else if(part.restlet != null && part.restlet instanceof CRUDRestlet) {
				try {
					param.put(part.field, ((CRUDRestlet)part.restlet).handle(part.restletGetParam, part.restletParam, getParam));
				} catch (ServiceException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		StringWriter sw = new StringWriter();
		try {
			// Rendering writes into an in-memory buffer, so a failure mid-render returns the error
			// page rather than partial output.
			page.template.execute(sw, param);
		} catch(Exception e) {
			return writeException("Error while executing template", e);
		}
		return sw.getBuffer();
	}
	
	/**
	 * Prints the trace to standard error as well as into the returned page, wrapped in a minimal
	 * HTML document.
	 */
	private CharSequence writeException(String message, Throwable e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace();
		sw.write("<html><head><title>Fatal Server error 500</title><body><h1>Fatal Server Error 500: "+message+"</h1><pre>");
		e.printStackTrace(new PrintWriter(sw));
		sw.write("</pre></body></html>");
		return sw.getBuffer();
	}	
	
	/**
	 * Cached result for one resource: the compiled body, the partial bytes it resolves against,
	 * the directive parts to evaluate per request, and the lastModified value it was built from.
	 */
	class Page {
		public Mustache template;
		public HashMap<String, byte[]> templates = new HashMap<String, byte[]>();
		List<PagePart> parts = new ArrayList<PagePart>();
		long timestamp;
	}
	
}
