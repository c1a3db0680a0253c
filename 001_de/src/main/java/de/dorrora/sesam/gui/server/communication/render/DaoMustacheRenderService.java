/*
 * Renders HTML pages whose source starts with a comment holding a JSON array, followed by a
 * Mustache template body; the array says how to fill each template field. render parses that
 * header once per resource path, compiles the body, and caches the result in pages until the
 * resource's modification time grows. Each call builds a parameter map from the session, constant
 * or query-substituted variables and CRUD restlet results, then executes the template on it.
 * Compile and execution failures return an HTML error page instead of throwing.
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

import de.dorrora.sesam.gui.common.SesamLogger;
import de.dorrora.sesam.gui.server.communication.GUIServerApplication;
import de.dorrora.sesam.gui.server.communication.StaticResource;
import de.dorrora.sesam.restapi.authentication.SessionContext;
import de.dorrora.sesam.restapi.exception.ServiceException;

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
import org.apache.log4j.Level;
import org.restlet.Request;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;

public class DaoMustacheRenderService 
{
    private SesamLogger sesamLogger = SesamLogger.getInstance();

	/**
	 * States of the header scanner: START waits for '<', INIT_COMMENT skips the comment's '!' and
	 * '-' characters, HEADER_CONTENT collects the JSON array, and FINAL_COMMENT waits for the
	 * closing '>'.
	 */
	enum ParseState {
		START,
		DONE,
		INIT_COMMENT,
		HEADER_CONTENT,
		FINAL_COMMENT
	}
	
	/**
	 * Shared mapper that reads the header JSON. JAXB annotations take precedence over Jackson
	 * ones, unknown properties are ignored, and empty strings read as null.
	 */
	private static final ObjectMapper mapper = new ObjectMapper()
    .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
	
	static {
        mapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        mapper.enable(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT);

        AnnotationIntrospector introspector=new JaxbAnnotationIntrospector(mapper.getTypeFactory());
        AnnotationIntrospector secondary = new JacksonAnnotationIntrospector();

        mapper.setAnnotationIntrospector(new AnnotationIntrospectorPair(introspector, secondary));
	}
	
	HashMap<String, Page> pages = new HashMap<>();
	
	private CustomMustacheFactory mustacheFactory = new CustomMustacheFactory();
	/**
	 * When true, templates receive requireLogin=false.
	 */
	private boolean skipRights;
	
	public DaoMustacheRenderService(boolean skipRights)
	{
		this.skipRights = skipRights;
	}
	
	public CharSequence render(StaticResource res, Request request) {
		Page page=pages.get(res.getPath());
		SessionContext session = (SessionContext)SecurityContextHolder.getContext().getAuthentication();
		// A page is rebuilt when it is missing or when the resource changed after it was cached. A
		// failed build is not cached, so the next request retries.
		if (page==null || page.timestamp<res.lastModified()) {
			try {
				page=new Page();
				Reader reader=res.getReader();
				page.timestamp=res.lastModified();
				//read header json data
				StringBuilder header=new StringBuilder();
				ParseState state=ParseState.START;
				boolean inString=false;
				boolean skipNext=false;
				int level=0;
				READ: while (state!=ParseState.DONE ) {
					int ch=reader.read();
					if (ch==-1) break READ;
					switch (state) {
					case START:
						if (ch=='<') state=ParseState.INIT_COMMENT;
						break;
					case INIT_COMMENT:
						// The first character after "<!--" that is not '-' or '!' switches state
						// and is not stored, e.g. in "<!-- [ ... ] -->" the space is consumed here
						// and '[' is the first stored character.
						if (ch!='-' && ch!='!') state=ParseState.HEADER_CONTENT;
						break;
					case HEADER_CONTENT:
						// Brackets count toward nesting only outside JSON strings, and the
						// character after a backslash inside a string never ends it. The header
						// ends when level returns to 0, e.g. "[{"params":[1]}]" reaches level 2
						// and ends on its last ']'.
						if (!skipNext) {
							if (inString) {
								if (ch=='\\') skipNext=true;
								else if (ch=='"') inString=false;
							}
							else {
								if (ch=='"') inString=true;
								else if (ch=='[') level++;
								else if (ch==']') {
									level--;
									if (level==0) state=ParseState.FINAL_COMMENT;
								}
							}
						}
						else skipNext=false;
						header.append((char)ch);
						break;
					case FINAL_COMMENT:
						if (ch=='>') state=ParseState.DONE;
						break;
					default:
						break;
					}
				}
				// Everything after the header's closing '>' is the Mustache template body.
				byte[] data=IOUtils.toByteArray(reader);
				reader.close();
				JsonNode paramTree=mapper.readTree(header.toString());
				for (Iterator<JsonNode> jsIter=paramTree.elements();jsIter.hasNext();) {
					JsonNode cur=jsIter.next();
					
					PagePart part=new PagePart();
					part.field=cur.get("field").textValue();
					String method=cur.get("method").textValue();
					JsonNode params=cur.get("params");
					if (method.equals("variable")) {
						// Only the first param is used. Values that are not boolean, int, long,
						// double or text leave the variable null, and the field is then never set.
						JsonNode val=params.elements().next();
						if (val.isBoolean()) part.variable=val.asBoolean();
						else if (val.isInt() || val.isLong()) part.variable=val.asLong();
						else if (val.isDouble()) part.variable=val.asDouble();
						else if (val.isTextual()) part.variable=val.asText();
					}
					else if (method.equals("template")) {
						String templateName=params.elements().next().asText();
						// A template entry stores the sibling resource's bytes under the field
						// name for the compiler and adds no part.
						page.templates.put(part.field, IOUtils.toByteArray(res.findSiblingResource(templateName).getReader()));
						part=null;
					}
					else if (method.startsWith("rest:")) {
						// E.g. method "rest:jobs/list/x" looks up restlet "jobs" and passes
						// ["list","x"] as its path parameters. An unknown name leaves restlet
						// null, and the part then fills nothing at render time.
						String[] parts = method.substring(5).split("\\/");
						part.restlet = GUIServerApplication.crudMap.get(parts[0]);
						part.restletGetParam = (String[])ArrayUtils.remove(parts, 0);
						part.restletParam = params;
					}
					if (part!=null) page.parts.add(part);
				}
				page.template=mustacheFactory.compile(
					new InputStreamReader(new ByteArrayInputStream(data)),
					res.getName(),
					page.templates
				);
				pages.put(res.getPath(), page);
			}
			catch (Exception e) {
			    sesamLogger.log(Level.ERROR, "unable to compile page: " + e.getMessage());
				return writeException("Unable To Compile Page", e);
			}
		}
		HashMap<String, Object> param=new HashMap<>();
		param.put("loggedIn", session.isAuthenticated());
		param.put("user", session.getName());
	    param.put("requireLogin", !skipRights);
		
		// Each granted authority becomes a key with value true under its uppercased name.
		HashMap<String, Boolean> permMap=new HashMap<>();
		for (GrantedAuthority auth : session.getAuthorities()) {
			permMap.put(auth.getAuthority().toUpperCase(), true);
		}
		param.put("auth",permMap);
		Map<String, String> getParam = request.getResourceRef().getQueryAsForm().getValuesMap();
		for (PagePart part : page.parts) {
			if (part.variable!=null) {
				if (part.variable instanceof String) {
					String val = (String)part.variable;
					// Query parameters fill ${name} placeholders, e.g. "id=${id}" with query id=5
					// gives "id=5".
					if (getParam != null && getParam.size() > 0) {
						val = StrSubstitutor.replace(val, getParam);
					}
					param.put(part.field, val);
				}
				else param.put(part.field, part.variable);
			}
			else if (part.restlet!=null) {
				try {
					// A restlet failure is only printed, which leaves its field absent from the
					// template parameters.
					param.put(part.field, part.restlet.handle(part.restletGetParam, part.restletParam, getParam));
				}
				catch (ServiceException e) {
					e.printStackTrace();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		StringWriter sw = new StringWriter();
		try {
			page.template.execute(sw, param);
		}
		catch (Exception e) {
			return writeException("Error while executing template", e);
		}
		return sw.getBuffer();
	}

	/**
	 * Builds an HTML "Fatal Server Error 500" page with the message and the full stack trace, and
	 * also prints the trace to standard error.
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
	 * One compiled page holds the template, partial sources by field name, the variable and
	 * restlet parts from the header, and the resource timestamp used for cache checks.
	 */
	class Page {
		public Mustache template;
		public HashMap<String,byte[]> templates=new HashMap<>();
		List<PagePart> parts=new ArrayList<>();
		long timestamp;
	}
}
