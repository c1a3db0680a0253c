/*
 * Serves a browsable description of the registered REST endpoints as an HTML page, as JSON, or as
 * an XML wrapper. The three add overloads wrap each restlet in an ApiDocumentation and record it
 * twice: in a map keyed by name for lookup, and in a list kept sorted by name for listing. handle
 * reads the Content-Type request header to pick the output format, resolves path segment 3 to an
 * entry and segment 4 to one of its methods, then renders either that method, that entry, or the
 * index of all entries. Entries must be added before requests can find them.
 */
package de.dorrora.sesam.gui.server.communication.restlet;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.dorrora.sesam.gui.server.communication.dto.ApiDocumentation;
import de.dorrora.sesam.gui.server.communication.dto.ApiMethod;
import de.dorrora.sesam.gui.server.communication.dto.ApiParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.restlet.Request;
import org.restlet.Response;
import org.restlet.Restlet;
import org.restlet.representation.StringRepresentation;
import org.restlet.util.NamedValue;
import org.restlet.util.Series;

public class APIRestlet extends Restlet {

	/**
	 * One Jackson mapper is shared by every instance and request, and is used only to write values
	 * out.
	 */
	private static ObjectMapper mapper = new ObjectMapper();
	
	/**
	 * Name lookup for handle; on a duplicate name the later entry replaces the earlier one here,
	 * while apiDocs keeps both.
	 */
	private Map<String, ApiDocumentation> daos;
	/**
	 * Same entries as daos, re-sorted by name after every add so menus and the JSON index come out
	 * alphabetically.
	 */
	private ArrayList<ApiDocumentation> apiDocs;
	
    public APIRestlet()
    {
        super();
    	daos = new HashMap<String, ApiDocumentation>();
    	apiDocs = new ArrayList<ApiDocumentation>();
    }
    
	@Override
	public void handle(Request request, Response response) {
		Series<NamedValue<String>> header = (Series<NamedValue<String>>)request.getAttributes().get("org.restlet.http.headers");
		NamedValue<String> ct = header.getFirst("Content-Type");

		// HTML is the default when the request has no Content-Type header. A type other than XML,
		// HTML or JSON matches no case in either switch below, so its body is empty.
		RestletResponseType type = RestletResponseType.HTML;
		if ( ct != null ) type = RestletResponseType.identify(ct.getValue().toLowerCase());
		
		boolean invalid = false;
		ApiDocumentation daoCall = null;
		ApiMethod methodCall = null;
		// For a link this class writes, such as /sep/api/info/Foo/bar, index 3 is Foo and index 4
		// is bar.
		List<String> segments = request.getResourceRef().getSegments();
		if ( segments.size() >= 4 ) {
			daoCall = daos.get(segments.get(3));
			// Only an unknown entry name marks the call invalid; an unknown method name leaves
			// methodCall null and the entry page is shown instead.
			if ( daoCall == null ) invalid = true;
		}
		// When five or more segments exist, daoCall is non-null here, because the check above
		// either found it or set invalid.
		if (!invalid && segments.size() >= 5 ) {
			String methodName = segments.get(4);
			for ( ApiMethod cur : daoCall.methods ) {
				if ( cur.name.equals(methodName) ) { 
					methodCall = cur;
					break;
				}
			}
		}
		
		StringBuilder sb = new StringBuilder();

		switch (type) {
		case XML:
			// XML output is only an empty api element: this opens it and the second switch closes
			// it.
			sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
			sb.append("<api>");
			break;
		case HTML:
			sb.append("<!doctype html><html><head><script src=\"//code.jquery.com/jquery-1.10.2.js\"></script><script src=\"//code.jquery.com/ui/1.10.4/jquery-ui.js\"></script><link rel=\"stylesheet\" href=\"//code.jquery.com/ui/1.10.4/themes/smoothness/jquery-ui.css\"/><title>SESAM Rest API</title>");
			sb.append("<script src=\"/sep/ui/js/apigui.js\"></script>");
			sb.append("<script src=\"/sep/ui/js/sepApi.js\"></script>");
			sb.append("<script src=\"/sep/ui/js/jquery.jsForm.js\"></script>");
			sb.append("<link media=\"all\" href=\"/sep/ui/css/forms.css\" type=\"text/css\" rel=\"stylesheet\"></link>");
			sb.append("<link media=\"all\" href=\"/sep/ui/css/sepgui.css\" type=\"text/css\" rel=\"stylesheet\"></link>");
			sb.append("<style>.ui-menu {z-index:1}</style>");
			sb.append("</head>");
			sb.append("<body><div id=\"head\"><h1><a href=\"/sep/api\"><img src=\"/sep/ui/images/seplogo.jpg\"/>SEP API</h1></a></div>");
			
			// Left menu: one item per entry linking to its info page, with a nested link per
			// method. The document icon marks GET methods and the envelope icon marks the others.
			sb.append("<div id=\"colLeft\"><ul id=\"menu\">");
			for ( ApiDocumentation dao : apiDocs ) {
				sb.append("<li id=\"");
				sb.append(dao.path);
				sb.append("\"");
				if ( StringUtils.isNotEmpty(dao.description) ) {
					sb.append(" title=\"");
					sb.append(dao.description);
					sb.append("\"");
				}
				sb.append("><a href=\"/sep/api/info/"+dao.name+"\">");
				sb.append("<span class=\"ui-icon ui-icon-folder-open\"></span>");
				sb.append(dao.name);
				sb.append("</a><ul>");
				for ( ApiMethod m : dao.methods ) {
					sb.append("<li><a href=\"/sep/api/info/"+dao.name+"/"+m.name+"\"");
					if ( StringUtils.isNotEmpty(dao.description) ) {
						sb.append(" title=\"");
						sb.append(dao.description);
						sb.append("\"");
					}
					sb.append(">");
					if ( m.get ) 
						sb.append("<span class=\"ui-icon ui-icon-document\"></span>");
					else sb.append("<span class=\"ui-icon ui-icon-mail-closed\"></span>");
					sb.append(m.name);
					sb.append("</a></li>");
				}
				sb.append("</ul>");
				sb.append("</li>");
			}
			sb.append("</ul></div>");
			
			sb.append("<div id=\"colMain\">");
			if ( methodCall != null ) {
				sb.append("<h1>");
				sb.append(daoCall.name);
				sb.append(": ");
				sb.append(methodCall.name);
				sb.append("</h1>");
				sb.append("<p>");
				if ( methodCall.description != null) sb.append(methodCall.description);
				sb.append("</p>");
				sb.append("<h2>Call</h2>");
				
				// Call URL without the info segment, the form the link's data-url attribute
				// carries.
				String baseUrl = "/sep/api/"+daoCall.name+"/"+methodCall.name;
				if (methodCall.get) {
					// For GET the parameter names go into data-param comma-separated and are shown
					// as path placeholders, so parameters a and b give data-param "a,b" and text
					// /sep/api/Foo/bar/[a]/[b].
					sb.append("<b>GET</b> <a href=\"#\" class=\"apiCall get\" data-url=\""+baseUrl+"\" data-param=\"");
					for (int i=0;i<methodCall.params.size();i++) {
						if ( i > 0 ) sb.append(",");
						sb.append(methodCall.params.get(i).name);
					}
					sb.append("\">"); 
					sb.append(baseUrl);
					for (int i=0;i<methodCall.params.size();i++) {
						sb.append("/[");
						sb.append(methodCall.params.get(i).name);
						sb.append("]");
					}
					sb.append("<span class=\"ui-icon ui-icon-newwin\"></span></a>");
				} else {
					// POST lists the same names in data-param but shows no placeholders, since
					// values are not part of the path.
					sb.append("<b>POST</b> <a href=\"#\" class=\"apiCall post\" data-url=\""+baseUrl+"\" data-param=\"");
					for (int i=0;i<methodCall.params.size();i++) {
						if ( i > 0 ) sb.append(",");
						sb.append(methodCall.params.get(i).name);
					}
					sb.append("\">");
					sb.append(baseUrl);
					sb.append("<span class=\"ui-icon ui-icon-newwin\"></span></a>");
				}
				
				// Tab anchors use the parameter name, while schema blocks use the position, so the
				// second parameter's schema gets id schema-param1.
				if ( methodCall.params.size() > 0 ) {
					sb.append("<h3>Parameter</h3>");
					sb.append("<div style=\"position:relative\"><div style=\"position:absolute;left:1px;\" class=\"tabs\"><ul>");
					for ( ApiParam n : methodCall.params ) {
						sb.append("<li><a href=\"#tab");
						sb.append(n.name);
						sb.append("\">");
						sb.append(n.name);
						sb.append("</a></li>");
					}
					sb.append("</ul>");
					for (int i=0;i<methodCall.params.size();i++) {
						ApiParam n = methodCall.params.get(i);
						sb.append("<div id=\"tab");
						sb.append(n.name);
						sb.append("\">");
						printSchemaHtml(sb, n.schema,"param"+i);
						sb.append("</div>");
					}
					sb.append("</div></div>");
				}
				if ( methodCall.returns != null ) {
					sb.append("<h3>Return Type</h3>");
					printSchemaHtml(sb, methodCall.returns, "return");
				}
				
			} else if ( daoCall != null ) {
				// Entry page: a filtered list call by POST replaces the plain GET list when
				// listFilter is set, a GET by id is always offered, and persist only when that
				// flag is set.
				String baseUrl = "/sep/api/"+daoCall.name;
				sb.append("<h1>");
				sb.append(daoCall.name);
				sb.append("</h1>");
				sb.append("<p>");
				if ( daoCall.description != null ) sb.append(daoCall.description);
				sb.append("</p>");
				sb.append("<h2>Default Calls</h2>");
				
				sb.append("<ul>");
				if (daoCall.listFilter)
					sb.append("<li><a href=\"#\" class=\"apiCall post\" data-url=\""+baseUrl+"\" data-param=\"filter\">list with filter <span class=\"ui-icon ui-icon-newwin\"></span></a></li>");		
				else
					sb.append("<li><a href=\"#\" class=\"apiCall get\" data-url=\""+baseUrl+"\" data-param=\"\">list <span class=\"ui-icon ui-icon-newwin\"></span></a></li>");
				sb.append("<li><a href=\"#\" class=\"apiCall get\" data-url=\""+baseUrl+"\" data-param=\"id\">get <span class=\"ui-icon ui-icon-newwin\"></span></a></li>");
				if (daoCall.persist)
					sb.append("<li><a href=\"#\" class=\"apiCall post\" data-url=\""+baseUrl+"\" data-param=\"entitiy\">persist <span class=\"ui-icon ui-icon-newwin\"></span></a></li>");
				sb.append("</ul>");
				
				sb.append("<div style=\"position:relative\"><div style=\"position:absolute;left:1px;\" class=\"tabs\"><ul>");
				sb.append("<li><a href=\"#tabEntitiy\">Entity</a></li>");
				sb.append("<li><a href=\"#tabId\">Id Type</a></li>");
				if ( daoCall.listFilter ) sb.append("<li><a href=\"#tabFilter\">Filter</a></li>");				
				sb.append("</ul>");
				sb.append("<div id=\"tabEntitiy\">");
				printSchemaHtml(sb, daoCall.entity, "entitiy");
				sb.append("</div>");
				
				sb.append("<div id=\"tabId\">");
				printSchemaHtml(sb, daoCall.id, "id");
				sb.append("</div>");
				
				if ( daoCall.listFilter ) {
					sb.append("<div id=\"tabFilter\">");
					printSchemaHtml(sb, daoCall.filter, "filter");
					sb.append("</div>");
				}
				
				sb.append("</div></div>");
				
			} else {
				// Index page, reached when no entry was named or the named one was unknown; the
				// error banner appears only in the latter case.
				sb.append("<h1>Sesam API Documentation</h1><p>Select any api/method to see the details</p>");
				
				if ( invalid )
					sb.append("<div class=\"ui-widget\"><div class=\"ui-state-error\"><span class=\"ui-icon ui-icon-alert\" style=\"float:left\"></span>Invalid API Call</div></div>");
				sb.append("<p>To use the API please use a request that has the appropriate Content-Type header set to 'application/json'</p>");
				sb.append("<p>Note: depending on the setup, you might require a login call before continueing!</p>");
			}			
			sb.append("</div>");

			// Hidden dialog markup with URL input, request body textarea and response area,
			// emitted on every HTML page.
			sb.append("<div id=\"apiWnd\" title=\"Call API\" style=\"display:none\"><label><span>URL</span><input id=\"apiURL\" style=\"width:350px\"/></label>");
			sb.append("<div class=\"tabs\" id=\"apiTabs\"><ul><li><a href=\"#apiRequest\">Request</a></li><li><a href=\"#apiResponse\">Response</a></li></ul>");
			sb.append("<div id=\"apiRequest\"><textarea id=\"apiBODY\" style=\"width:500px;height:300px\"></textarea></div><div id=\"apiResponse\"><div style=\"width:500px;height:300px;overflow:auto\"><pre class=\"json\" id=\"apiRESPONSE\">NONE</pre></div></div></div></div>");
			break;
		case JSON:
			try
			{
				// JSON output serializes the resolved method or entry itself, or else a short list
				// with name, info URL and description per entry. A serialization failure only
				// prints a stack trace, leaving the body empty.
				if ( methodCall != null ) sb.append(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(methodCall));
				else if ( daoCall != null ) sb.append(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(daoCall));
				else {
					ArrayList<SimpleOutput> apis = new ArrayList<SimpleOutput>();
					for ( ApiDocumentation dao : apiDocs ) {
						SimpleOutput out = new SimpleOutput();
						out.name = dao.name;
						out.url = "/sep/api/info/"+dao.name;
						out.description = dao.description;
						apis.add(out);
					}
					sb.append(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(apis));
				}
			}
			catch ( JsonProcessingException e ) { e.printStackTrace(); }
			break;
		default:
			break;
		}

		
		// Closes the wrapper opened by the first switch for the same type.
		switch (type) {
		case XML:
			sb.append("</api>");
			break;
		case HTML:
			sb.append("</body></html>");
			break;
		default:
			break;
		}
		
		response.setEntity(new StringRepresentation(sb, type.getMediaType()));
		response.commit();
	}

	/**
	 * Writes one schema as pretty-printed JSON inside a pre element with id "schema-" plus the
	 * given suffix. If serialization fails, the exception message is written in its place, so the
	 * page is still completed.
	 */
	private void printSchemaHtml ( StringBuilder sb, JsonNode schema, String id ) {
		sb.append("<pre class=\"json schema select\" id=\"schema-");
		sb.append(id);
		sb.append("\">");
		try {
			sb.append(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(schema));
		} catch (JsonProcessingException e) {
			sb.append(e.getMessage());
		}
		sb.append("</pre>");
	}
	
	/**
	 * Registers the entry for lookup and listing, then re-sorts the whole list by name; the other
	 * two overloads do the same for their restlet types.
	 */
	public void add(CRUDRestlet<?, ?> restlet) {
		ApiDocumentation doc = new ApiDocumentation(restlet);
		daos.put(doc.name, doc);
		apiDocs.add(doc);
		Collections.sort(apiDocs, new Comparator<ApiDocumentation>() {			
			@Override
			public int compare(ApiDocumentation o1, ApiDocumentation o2) {
				return o1.name.compareTo(o2.name);
			}
		});
	}

	public void add(DaoRestlet<?, ?> restlet) {
		ApiDocumentation doc = new ApiDocumentation(restlet);
		daos.put(doc.name, doc);
		apiDocs.add(doc);
		Collections.sort(apiDocs, new Comparator<ApiDocumentation>() {			
			@Override
			public int compare(ApiDocumentation o1, ApiDocumentation o2) {
				return o1.name.compareTo(o2.name);
			}
		});
	}

	public void add(ServiceRestlet restlet) {
		ApiDocumentation doc = new ApiDocumentation(restlet);
		daos.put(doc.name, doc);
		apiDocs.add(doc);
		Collections.sort(apiDocs, new Comparator<ApiDocumentation>() {			
			@Override
			public int compare(ApiDocumentation o1, ApiDocumentation o2) {
				return o1.name.compareTo(o2.name);
			}
		});
	}
	
	/**
	 * Row of the JSON index; Jackson writes its public fields.
	 */
	class SimpleOutput {
		public String name;
		public String url;
		public String description;
	}
}
