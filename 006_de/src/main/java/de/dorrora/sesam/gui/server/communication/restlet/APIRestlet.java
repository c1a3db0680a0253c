/*
 * Serves the REST API's built-in documentation pages. Requests under the UI resource prefix go to
 * static classpath files. Other requests are resolved from their path segments to a registered
 * API, one of its methods, or a model or filter class, and rendered as HTML, a bare XML wrapper or
 * JSON, depending on the request's Content-Type header. The three add overloads must fill the name
 * map and the sorted list before handle can show an API. handle reads both, and model and filter
 * classes are loaded through a small cache of loaded classes.
 */
package de.dorrora.sesam.gui.server.communication.restlet;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.jsonSchema.JsonSchema;
import com.github.reinert.jjschema.Attributes;

import de.dorrora.sesam.gui.common.SepVersion;
import de.dorrora.sesam.common.logging.ContextLogger;
import de.dorrora.sesam.gui.server.communication.StaticFileDeliveryRestlet;
import de.dorrora.sesam.gui.server.communication.StatisticsHandler;
import de.dorrora.sesam.gui.server.communication.dto.ApiDocumentation;
import de.dorrora.sesam.gui.server.communication.dto.ApiMethod;
import de.dorrora.sesam.gui.server.communication.dto.ApiParam;
import de.dorrora.sesam.gui.server.socket.netty.NettyServerUtils;
import de.dorrora.sesam.gui.server.socket.netty.SepHttpRequest;
import de.dorrora.sesam.gui.tools.SpringUtils;
import de.dorrora.sesam.model.type.ReadOnlyField;
import de.dorrora.sesam.rest.exceptions.ServiceException;
import de.dorrora.sesam.restapi.service.InfoService;

import io.netty.handler.codec.http.FullHttpResponse;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Keeps the documentation of every registered API and renders it on request; the JSON views are
 * produced by serializing the same ApiDocumentation objects the HTML view reads.
 */
public class APIRestlet extends BaseRestlet {

    /**
     * One mapper is shared by all instances and requests, and is used only through
     * writerWithDefaultPrettyPrinter for both page JSON and schema blocks.
     */
    private static ObjectMapper mapper = new ObjectMapper();
    private static final String RESOURCE_CLASSPATH = "/de/dorrora/sesam/apiui/";
    private static final String RESOURCE_PREFIX = "/sep/api/info/ui/";
    /**
     * Serves the script, stylesheet and image files that the generated HTML head references under
     * RESOURCE_PREFIX, reading them from RESOURCE_CLASSPATH.
     */
    private final StaticFileDeliveryRestlet fileDeliver = new StaticFileDeliveryRestlet(RESOURCE_PREFIX, null, RESOURCE_CLASSPATH);
    /**
     * Looks up API documentation by the name taken from a path segment; a later add with the same
     * name replaces the earlier entry here.
     */
    private Map<String, ApiDocumentation> daos = new HashMap<>();
    /**
     * Caches classes that loaded successfully, keyed by fully qualified name; failed lookups are
     * not stored, so they are tried again on the next request.
     */
    private Map<String, Class<?>> classLookup = new HashMap<>();
    /**
     * Same documentation objects as the map, kept sorted by name for the menu and the JSON index;
     * a duplicate name stays in this list twice.
     */
    private ArrayList<ApiDocumentation> apiDocs = new ArrayList<>();

    /**
     * Picks the output format, resolves the target from the path, builds the whole body in one
     * StringBuilder and writes it at the end; unknown names fall back to the overview page.
     */
    @Override
    public void handle(SepHttpRequest request, FullHttpResponse response) {
        // The format follows the request's Content-Type header rather than Accept, so a client
        // must send Content-Type application/json to get JSON; with no header the page is HTML.
        String ct = request.getHeaders().get("Content-Type");
        NettyServerUtils.ContentType type = NettyServerUtils.ContentType.TEXT_HTML;
        if (ct != null) {
            type = NettyServerUtils.ContentType.identify(ct.toLowerCase());
        }
        // Asset requests are answered before any segment parsing, so nothing below sees a URL
        // under the UI prefix.
        if (request.getUri().startsWith(RESOURCE_PREFIX)) {
            fileDeliver.handle(request, response);
            return;
        }
        boolean invalid = false;
        ApiDocumentation daoCall = null;
        ApiMethod methodCall = null;
        Class<?> infoClass = null;
        // Segment 3 names the API and segment 4 names a method, matching the menu links built
        // below.
        String[] segments = request.segments();
        // A fourth segment that names no registered API marks the request invalid; the model and
        // filter routes below rely on that null result.
        if (segments.length >= 4) {
            daoCall = daos.get(segments[3]);
            if (daoCall == null) {
                invalid = true;
            }
        }
        // invalid is false with five or more segments only if daoCall was found, so daoCall is
        // non-null in this loop; an unknown method name leaves methodCall null and the API page is
        // shown instead.
        if (!invalid && segments.length >= 5) {
            String methodName = segments[4];
            for (ApiMethod cur : daoCall.methods) {
                if (cur.name.equals(methodName)) {
                    methodCall = cur;
                    break;
                }
            }
        }
        // Only reached when "model" or "filter" is not itself a registered API name, because
        // daoCall must be null; for example /sep/api/info/model/Client loads the class Client from
        // the model package.
        if (segments.length == 5 && daoCall == null && segments[3].equals("model")) {
            infoClass = getClass("de.dorrora.sesam.model." + segments[4]);
        } else if (segments.length == 5 && daoCall == null && segments[3].equals("filter")) {
            infoClass = getClass("de.dorrora.sesam.restapi.dao.filter." + segments[4]);
        }
        StringBuilder sb = new StringBuilder();
        // Only the three listed content types add anything to the body; for any other value of
        // type the response is written with an empty body.
        switch (type) {
        case TEXT_HTML:
            sb.append("<!doctype html><html><head>");
            sb.append("<script src=\"" + RESOURCE_PREFIX + "js/jquery-1.11.2.min.js\"></script>");
            sb.append("<script src=\"" + RESOURCE_PREFIX + "js/jquery-ui.js\"></script>");
            sb.append("<link rel=\"stylesheet\" href=\"" + RESOURCE_PREFIX + "css/jquery-ui.css\"/>");
            sb.append("<title>SESAM Rest API</title>");
            sb.append("<script src=\"" + RESOURCE_PREFIX + "js/apigui.js\"></script>");
            sb.append("<script src=\"" + RESOURCE_PREFIX + "js/sepApi.js\"></script>");
            sb.append("<script src=\"" + RESOURCE_PREFIX + "js/jquery.jsForm.js\"></script>");
            sb.append("<script src=\"" + RESOURCE_PREFIX + "js/jquery.jsForm.controls.js\"></script>");
            sb.append("<link media=\"all\" href=\"" + RESOURCE_PREFIX + "css/forms.css\" type=\"text/css\" rel=\"stylesheet\"></link>");
            sb.append("<link media=\"all\" href=\"" + RESOURCE_PREFIX + "css/sepgui.css\" type=\"text/css\" rel=\"stylesheet\"></link>");
            sb.append("<style>.ui-menu {z-index:1}</style>");
            sb.append("</head>");
            // The build id goes into the title attribute, so it appears on hover, while the
            // version id is printed next to the heading.
            sb.append("<body><div id=\"head\"><h1><a href=\"/sep/api\"><img src=\"" + RESOURCE_PREFIX + "images/seplogo.jpg\"/>SEP API <span style=\"font-size: .6em\" title=\"BUILD " + SepVersion.getGitId() + "\">");
            sb.append(SepVersion.getId());
            sb.append("</span></h1></a></div>");
            sb.append("<div id=\"colLeft\"><ul id=\"menu\">");
            // apiDocs is sorted by name on every add, so the menu is alphabetical by API name with
            // case-sensitive String ordering.
            for (ApiDocumentation dao : apiDocs) {
                sb.append("<li id=\"");
                sb.append(dao.path);
                sb.append("\"");
                if (StringUtils.isNotEmpty(dao.description)) {
                    sb.append(" title=\"");
                    sb.append(dao.description);
                    sb.append("\"");
                }
                sb.append("><a href=\"/sep/api/info/" + dao.name + "\">");
                sb.append("<span class=\"ui-icon ui-icon-folder-open\"></span>");
                sb.append(dao.name);
                sb.append("</a><ul>");
                // Entity and filter classes get links into the model and filter routes handled at
                // the top of this method, using their simple names.
                if (dao.entityClass != null) {
                    sb.append("<li><a href=\"/sep/api/info/model/" + dao.entityClass.getSimpleName() + "\">");
                    sb.append("<span class=\"ui-icon ui-icon-script\"></span>");
                    sb.append(dao.entityClass.getSimpleName());
                    sb.append("</a></li>");
                }
                if (dao.filterClass != null) {
                    sb.append("<li><a href=\"/sep/api/info/filter/" + dao.filterClass.getSimpleName() + "\">");
                    sb.append("<span class=\"ui-icon ui-icon-script\"></span>");
                    sb.append(dao.filterClass.getSimpleName());
                    sb.append("</a></li>");
                }
                // Each method link follows /sep/api/info/<api>/<method>, which segments 3 and 4
                // resolve back to daoCall and methodCall.
                for (ApiMethod m : dao.methods) {
                    sb.append("<li><a href=\"/sep/api/info/" + dao.name + "/" + m.name + "\"");
                    // The tooltip on a method link is the API's description, the same text shown
                    // on its parent entry.
                    if (StringUtils.isNotEmpty(dao.description)) {
                        sb.append(" title=\"");
                        sb.append(dao.description);
                        sb.append("\"");
                    }
                    sb.append(">");
                    // Methods with the get flag get a document icon and all others a mail icon;
                    // the icon does not reflect the post flag.
                    if (m.get) {
                        sb.append("<span class=\"ui-icon ui-icon-document\"></span>");
                    } else {
                        sb.append("<span class=\"ui-icon ui-icon-mail-closed\"></span>");
                    }
                    sb.append(m.getHtmlName());
                    sb.append("</a></li>");
                }
                sb.append("</ul>");
                sb.append("</li>");
            }
            sb.append("</ul></div><div id=\"colMain\">");
            // Branch priority is class info, then method, then API, then overview; a model or
            // filter request still has invalid set, but the class branch wins, so no error box is
            // shown.
            if (infoClass != null) {
                sb.append("<h1>");
                sb.append(infoClass.getSimpleName());
                sb.append("</h1>\n");
                sb.append("<button id=\"editModel\">Edit</button>");
                sb.append("<h2>Fields</h2>");
                sb.append("<table border=\"2\" id=\"fieldTable\"><thead><tr><th>Field</th><th>Type</th><th>r/o</th><th>Required</th><th class=\"edit\">Value</th><th>Description</th></tr>");
                // Reflection lists only the fields declared by this class, so inherited fields of
                // a model are not shown.
                for (Field f : infoClass.getDeclaredFields()) {
                    // Skips the serialization id and the synthetic array the compiler adds to
                    // enums, so enum classes list only their constants.
                    if (f.getName().equals("serialVersionUID") || f.getName().equals("$VALUES")) {
                        continue;
                    }
                    sb.append("<tr>");
                    // Rows without the jjschema Attributes annotation still emit six cells, with
                    // empty Required and Description cells, so every row matches the six header
                    // columns.
                    Attributes att = f.getAnnotation(Attributes.class);
                    sb.append("<td>");
                    sb.append(f.getName());
                    sb.append("</td>");
                    sb.append("<td>");
                    // Field types in the model package are rendered as a relative link built from
                    // the type name, so the link resolves next to the current model page; all
                    // other types show only their simple name.
                    if (f.getType().getName().startsWith("de.dorrora.sesam.model")) {
                        sb.append("<a href=\"");
                        // The 19 characters cut off are "de.dorrora.sesam.model.", so
                        // "de.dorrora.sesam.model.Client" becomes "Client". The href is relative, so
                        // from /sep/api/info/model/X it resolves to /sep/api/info/model/Client.
                        sb.append(f.getType().getName().substring(19));
                        sb.append("\">");
                        sb.append(f.getType().getSimpleName());
                        sb.append("<span class='ui-icon ui-icon-link'> </span></a>");
                    } else {
                        sb.append(f.getType().getSimpleName());
                    }
                    sb.append("</td>");
                    sb.append("<td>");
                    // The r/o column and the edit cell both test ReadOnlyField, so a read-only
                    // field gets a check mark and a plain span instead of an input.
                    if (f.getAnnotation(ReadOnlyField.class) != null) {
                        sb.append("<span class='ui-icon ui-icon-check'/>");
                    }
                    sb.append("</td>");
                    if (att != null) {
                        sb.append("<td>");
                        if (att.required()) {
                            sb.append("<span class='ui-icon ui-icon-check'/>");
                        }
                        sb.append("</td>");
                        sb.append("<td class=\"edit\">");
                        writeFieldEditHtml(sb, f, att.required());
                        sb.append("</td>");
                        sb.append("<td>");
                        sb.append(att.description());
                        sb.append("</td>");
                    } else {
                        sb.append("<td></td>");
                        sb.append("<td class=\"edit\">");
                        writeFieldEditHtml(sb, f, false);
                        sb.append("</td>");
                        sb.append("<td></td>");
                    }
                    sb.append("</tr>");
                }
                sb.append("</table>");
            } else if (methodCall != null) {
                sb.append("<h1>");
                sb.append(daoCall.name);
                sb.append(": ");
                sb.append(methodCall.name);
                sb.append("<sub style=\"font-size:10px\">");
                sb.append(methodCall.version);
                sb.append("</sub>");
                sb.append("</h1>");
                sb.append("<p>");
                if (methodCall.description != null) {
                    sb.append(methodCall.description);
                }
                sb.append("</p>");
                sb.append("<h2>Call</h2>");
                // Without parameters, GET and POST both use /sep/api/<api>/<method>.
                String baseUrl = "/sep/api/" + daoCall.name + "/" + methodCall.name;
                // For GET the first parameter becomes a path segment before the method name. For
                // example, method "start" on API "clients" with params id and mode gives data-url
                // /sep/api/clients/[id]/start with data-param "mode", and the link text shows
                // /sep/api/clients/[id]/start/[mode].
                if (methodCall.get) {
                    if (methodCall.params.size() > 0) {
                        // baseUrl is reassigned here, so when a method has both get and post flags
                        // the POST link below also carries the bracketed first parameter.
                        baseUrl = "/sep/api/" + daoCall.name + "/[" + methodCall.params.get(0).name + "]/" + methodCall.name;
                    }
                    sb.append("<b>GET</b> <a href=\"#\" class=\"apiCall get\" data-url=\"" + baseUrl + "\" data-param=\"");
                    // Starts at index 1 because parameter 0 is already in the URL; the comma is
                    // written only between names.
                    for (int i = 1; i < methodCall.params.size(); i++) {
                        if (i > 1) {
                            sb.append(",");
                        }
                        sb.append(methodCall.params.get(i).name);
                    }
                    sb.append("\">");
                    sb.append(baseUrl);
                    // Remaining parameters are shown as trailing /[name] segments in the visible
                    // text only; data-url keeps the shorter baseUrl.
                    for (int i = 1; i < methodCall.params.size(); i++) {
                        sb.append("/[");
                        sb.append(methodCall.params.get(i).name);
                        sb.append("]");
                    }
                    sb.append("<span class=\"ui-icon ui-icon-newwin\"></span></a><br/>");
                }
                // POST lists every parameter, including the first, in data-param, and the visible
                // URL gets no bracketed segments.
                if (methodCall.post) {
                    sb.append("<b>POST</b> <a href=\"#\" class=\"apiCall post\" data-url=\"" + baseUrl + "\" data-param=\"");
                    for (int i = 0; i < methodCall.params.size(); i++) {
                        if (i > 0) {
                            sb.append(",");
                        }
                        sb.append(methodCall.params.get(i).name);
                    }
                    sb.append("\">");
                    sb.append(baseUrl);
                    sb.append("<span class=\"ui-icon ui-icon-newwin\"></span></a>");
                }
                // Parameter names link to their model or filter info page when the parameter's
                // class path lies in those packages; other names are plain text.
                if (methodCall.params.size() > 0) {
                    sb.append("<h3>Parameter</h3>");
                    sb.append("<ul>");
                    for (int i = 0; i < methodCall.params.size(); i++) {
                        ApiParam n = methodCall.params.get(i);
                        sb.append("<li>");
                        if (n.cp.startsWith("de.dorrora.sesam.model")) {
                            sb.append("<a href=\"/sep/api/info/model/");
                            // The 19 characters cut off are "de.dorrora.sesam.model.", leaving the
                            // simple class name for the model info URL.
                            sb.append(n.cp.substring(19));
                            sb.append("\">");
                            sb.append(n.name);
                            sb.append("<span class='ui-icon ui-icon-link'> </span></a>");
                        } else if (n.cp.startsWith("de.dorrora.sesam.restapi.dao.filter")) {
                            sb.append("<a href=\"/sep/api/info/filter/");
                            // The 32 characters cut off are "de.dorrora.sesam.restapi.dao.filter.", so
                            // "de.dorrora.sesam.restapi.dao.filter.ClientsFilter" becomes
                            // "ClientsFilter".
                            sb.append(n.cp.substring(32));
                            sb.append("\">");
                            sb.append(n.name);
                            sb.append("<span class='ui-icon ui-icon-link'> </span></a>");
                        } else {
                            sb.append(n.name);
                        }
                        sb.append("</li>");
                    }
                    sb.append("</ul>");
                    // Tab i and its content div share the index, as #tabParam<i> and tabParam<i>,
                    // and each schema block gets the id schema-param<i>.
                    sb.append("<div style=\"position:relative;height:260px;\"><div style=\"position:absolute;left:1px;width:500px\" class=\"paramTabs\"><ul>");
                    for (int i = 0; i < methodCall.params.size(); i++) {
                        ApiParam n = methodCall.params.get(i);
                        sb.append("<li><a href=\"#tabParam");
                        sb.append(i);
                        sb.append("\">");
                        sb.append(n.name);
                        sb.append("</a></li>");
                    }
                    sb.append("</ul>");
                    for (int i = 0; i < methodCall.params.size(); i++) {
                        ApiParam n = methodCall.params.get(i);
                        sb.append("<div id=\"tabParam");
                        sb.append(i);
                        sb.append("\">");
                        printSchemaHtml(sb, n.schema, "param" + i);
                        sb.append("</div>");
                    }
                    sb.append("</div></div>");
                }
                // The schema is printed whenever returns is present; the extra link to a model
                // page appears only for return types in the model package.
                if (methodCall.returns != null) {
                    sb.append("<h3>Return Type</h3>");
                    if (methodCall.returnType.getName().startsWith("de.dorrora.sesam.model")) {
                        sb.append("<a href=\"/sep/api/info/model/");
                        sb.append(methodCall.returnType.getName().substring(19));
                        sb.append("\">");
                        sb.append(methodCall.returnType.getSimpleName());
                        sb.append("<span class='ui-icon ui-icon-link'> </span></a>");
                    }
                    printSchemaHtml(sb, methodCall.returns, "return");
                }
            } else if (daoCall != null) {
                String baseUrl = "/sep/api/" + daoCall.name;
                sb.append("<h1>");
                sb.append(daoCall.name);
                sb.append("</h1>");
                sb.append("<p>");
                if (daoCall.description != null) {
                    sb.append(daoCall.description);
                }
                sb.append("</p>");
                sb.append("<h2>Default Calls</h2>");
                sb.append("<ul>");
                // APIs with a list filter list via POST with a filter body; the others list via a
                // plain GET with no parameter.
                if (daoCall.listFilter) {
                    sb.append("<li><a href=\"#\" class=\"apiCall post\" data-url=\"" + baseUrl + "\" data-param=\"filter\">list with filter <span class=\"ui-icon ui-icon-newwin\"></span></a></li>");
                } else {
                    sb.append("<li><a href=\"#\" class=\"apiCall get\" data-url=\"" + baseUrl + "\" data-paramget=\"\">list <span class=\"ui-icon ui-icon-newwin\"></span></a></li>");
                }
                sb.append("<li><a href=\"#\" class=\"apiCall get\" data-url=\"" + baseUrl + "\" data-paramget=\"id\">get <span class=\"ui-icon ui-icon-newwin\"></span></a></li>");
                // create posts an entity, and update combines an id path parameter with an entity
                // body; the name "entitiy" is spelled the same way here, in the tab id and in the
                // schema id below.
                if (daoCall.persist) {
                    sb.append("<li><a href=\"#\" class=\"apiCall post\" data-url=\"" + baseUrl + "\" data-param=\"entitiy\">create <span class=\"ui-icon ui-icon-newwin\"></span></a></li>");
                    sb.append("<li><a href=\"#\" class=\"apiCall post get\" data-url=\"" + baseUrl + "\" data-paramget=\"id\" data-param=\"entitiy\">update <span class=\"ui-icon ui-icon-pencil\"></span></a></li>");
                }
                sb.append("</ul>");
                // The Filter tab and its content are added under the same listFilter check, so tab
                // links and panes stay in step.
                sb.append("<div style=\"position:relative\"><div style=\"position:absolute;left:1px;\" class=\"tabs\"><ul>");
                sb.append("<li><a href=\"#tabEntitiy\">Entity</a></li>");
                sb.append("<li><a href=\"#tabId\">Id Type</a></li>");
                if (daoCall.listFilter) {
                    sb.append("<li><a href=\"#tabFilter\">Filter</a></li>");
                }
                sb.append("</ul>");
                sb.append("<div id=\"tabEntitiy\">");
                printSchemaHtml(sb, daoCall.entity, "entitiy");
                sb.append("</div>");
                sb.append("<div id=\"tabId\">");
                printSchemaHtml(sb, daoCall.id, "id");
                sb.append("</div>");
                if (daoCall.listFilter) {
                    sb.append("<div id=\"tabFilter\">");
                    printSchemaHtml(sb, daoCall.filter, "filter");
                    sb.append("</div>");
                }
                sb.append("</div></div>");
            } else {
                sb.append("<h1>Sesam API Documentation</h1><p>Select any api/method to see the details</p>");
                if (invalid) {
                    sb.append("<div class=\"ui-widget\"><div class=\"ui-state-error\"><span class=\"ui-icon ui-icon-alert\" style=\"float:left\"></span>Invalid API Call</div></div>");
                }
                sb.append("<p>To use the API please use a request that has the appropriate Content-Type header set to 'application/json'</p>");
                sb.append("<p>Note: depending on the setup, you might require a login call before continuing!</p>");
                sb.append("<h2>Call Statistics</h2><table class='sortable'><thead><tr><th class='sort str'>Call</th><th class='sort num'>Success</th><th class='sort num'>Errors</th><th class='sort numMs'>Runtime/Call</th></tr></thead>");
                sb.append("<tbody>");
                // Lists one row per entry returned by StatisticsHandler.get(), read fresh on each
                // request.
                for (Map.Entry<String, StatisticsHandler.Stat> entry : StatisticsHandler.get().entrySet()) {
                    sb.append("<tr>");
                    sb.append("<td><b>");
                    sb.append(entry.getKey());
                    sb.append("</b></td>");
                    StatisticsHandler.Stat stat = entry.getValue();
                    sb.append("<td class='num'>");
                    sb.append(stat.success);
                    sb.append("</td>");
                    sb.append("<td class='num'>");
                    sb.append(stat.failures);
                    sb.append("</td>");
                    // When an entry has no successes the runtime cell is left out, so the division
                    // by zero is never reached and that row has three cells.
                    if (stat.success != 0) {
                        sb.append("<td class='num'>");
                        sb.append(Math.round(stat.runtime / stat.success));
                        sb.append("ms</td>");
                    }
                    sb.append("</tr>");
                }
                sb.append("</tbody></table>");
                sb.append("<h2>Cache Statistics</h2><table class='sortable'><thead><tr><th class='sort str'>Cache</th><th class='sort num'>Size</th></tr></thead>");
                sb.append("<tbody>");
                // The InfoService bean is fetched from Spring on every overview request, and one
                // row is written per cache it reports.
                InfoService infoService = SpringUtils.getBean(InfoService.class);
                for (InfoService.CacheCount entry : infoService.getCaches()) {
                    sb.append("<tr>");
                    sb.append("<td><b>");
                    sb.append(entry.name);
                    sb.append("</b></td>");
                    sb.append("<td class='num'>");
                    sb.append(entry.size);
                    sb.append("</td>");
                    sb.append("</tr>");
                }
                sb.append("</tbody></table>");
            }
            // The notes box about date formats and child objects is appended to every HTML
            // variant, after whichever branch ran.
            sb.append("<div class=\"ui-widget\"><div class=\"ui-state-highlight ui-corner-all\" style=\"margin-top: 20px; padding: 0 .7em;\"><ul>");
            sb.append("<li>Date format (UTC_MILLISEC): can either be only the number, simple (i.e. YYYY-mm-dd), iso, german or english or special keywords like \"today\", \"yesterday\", \"tomorrow\", \"last week\" or \"next week\"</li>");
            sb.append("<li>Child-Objects: for most calls it is enough to use either the \"id\" or the \"name\" instead of the whole object, since they will be looked up anyways (i.e. client->operSystem)</li>");
            sb.append("</ul></div></div>");
            sb.append("</div>");
            // Hidden dialog for issuing API calls and a second one for model JSON; they are part
            // of every HTML page regardless of branch.
            sb.append("<div id=\"apiWnd\" title=\"Call API\" style=\"display:none\"><label><span>URL</span><input id=\"apiURL\" style=\"width:350px\"/></label>");
            sb.append("<div class=\"tabs\" id=\"apiTabs\"><ul><li><a href=\"#apiRequest\">Request</a></li><li><a href=\"#apiResponse\">Response</a></li></ul>");
            sb.append("<div id=\"apiRequest\"><textarea id=\"apiBODY\" style=\"width:500px;height:300px\"></textarea></div><div id=\"apiResponse\"><div style=\"width:500px;height:300px;overflow:auto\"><pre class=\"json dselect\" id=\"apiRESPONSE\">NONE</pre></div></div></div></div>");
            sb.append("<div id=\"jsonWnd\" title=\"Model Json\" style=\"display:none\"><textarea id=\"modelBODY\" style=\"width:500px;height:300px\"></textarea></div>");
            break;
        // XML output consists only of the declaration and an api element that the second switch
        // closes.
        case TEXT_XML:
            sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
            sb.append("<api>");
            break;
        // JSON mirrors the HTML resolution but has no class-info case, so model and filter URLs
        // fall through to the API index.
        case JSON:
            try {
                if (methodCall != null) {
                    sb.append(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(methodCall));
                } else if (daoCall != null) {
                    sb.append(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(daoCall));
                } else {
                    // The index lists name, info URL and description per API, in the same sorted
                    // order as the HTML menu.
                    ArrayList<SimpleOutput> apis = new ArrayList<>();
                    for (ApiDocumentation dao : apiDocs) {
                        SimpleOutput out = new SimpleOutput();
                        out.name = dao.name;
                        out.url = "/sep/api/info/" + dao.name;
                        out.description = dao.description;
                        apis.add(out);
                    }
                    sb.append(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(apis));
                }
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }

            break;
        }

        // Closes the documents opened in the first switch; JSON needs no closing text.
        switch (type) {
        case TEXT_HTML:
            sb.append("</body></html>");
            break;
        case TEXT_XML:
            sb.append("</api>");
            break;
        }
        // Everything is sent in one write with the content type chosen at the top.
        NettyServerUtils.write(response, type, sb.toString());
    }

    /**
     * Chooses an edit control by field type, naming it data.<field> with id <field>Field and
     * adding the class mandatory when required.
     */
    private void writeFieldEditHtml(StringBuilder sb, Field f, boolean mandatory) {
        String name = f.getName();
        String id = f.getName() + "Field";
        String addClass = mandatory ? " mandatory" : "";
        // Read-only fields get a span with the field name and no input, so they have no
        // data.<field> name.
        if (f.getAnnotation(ReadOnlyField.class) != null) {
            sb.append("<span class=\"field\" id=\"");
            sb.append(id);
            sb.append("\">" + name + "</span>");
            return;
        }
        Class<?> fieldType = f.getType();
        // Types are compared by identity, so only the wrapper Boolean gets the select; primitive
        // boolean and primitive numbers are not Number subclasses and fall through to the
        // textarea.
        if (fieldType == Date.class) {
            sb.append("<input class=\"field date" + addClass + "\" name=\"data." + name + "\" id=\"");
            sb.append(id);
            sb.append("\"/>");
        } else if (fieldType == String.class) {
            sb.append("<input class=\"field" + addClass + "\" name=\"data." + name + "\" id=\"");
            sb.append(id);
            sb.append("\"/>");
        } else if (fieldType == Boolean.class) {
            sb.append("<select class=\"field boolean" + addClass + "\" name=\"data." + name + "\" id=\"");
            sb.append(id);
            sb.append("\"><option value=\"\">---</option><option value=\"true\">true</option><option value=\"false\">false</option></select>");
        } else if (fieldType.isEnum()) {
            sb.append("<select class=\"field" + addClass + "\" name=\"data." + name + "\" id=\"");
            sb.append(id);
            sb.append("\"><option value=\"\">---</option>");
            for (Field ef : fieldType.getDeclaredFields()) {
                if (ef.isEnumConstant()) {
                    sb.append("<option value=\"" + ef.getName() + "\">" + ef.getName() + "</option>");
                }
            }
            sb.append("</select>");
        } else if (Number.class.isAssignableFrom(fieldType)) {
            sb.append("<input class=\"field number" + addClass + "\" name=\"data." + name + "\" id=\"");
            sb.append(id);
            sb.append("\"/>");
        } else {
            sb.append("<textarea class=\"field object" + addClass + "\" name=\"data." + name + "\" id=\"");
            sb.append(id);
            sb.append("\"></textarea>");
        }
    }

    /**
     * Wraps the pretty-printed schema in a pre block with id schema-<id>, which is how the page
     * tabs refer to it.
     */
    private void printSchemaHtml(StringBuilder sb, JsonSchema schema, String id) {
        sb.append("<pre class=\"json schema dselect\" id=\"schema-");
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
     * Loads a class by fully qualified name through this class's loader, caching hits in
     * classLookup; it returns null when the class is not found, which handle treats as not a class
     * page.
     */
    public Class<?> getClass(String name) {
        Class<?> clazz = classLookup.get(name);
        if (clazz == null) {
            try {
                // Calls the no-argument Object.getClass(), not this overload, so there is no
                // recursion.
                clazz = getClass().getClassLoader().loadClass(name);
                classLookup.put(name, clazz);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return clazz;
    }

    /**
     * Registers one API: the map gives lookup by name and the list is re-sorted by name after each
     * insertion, so registration order does not matter.
     */
    public void add(CRUDRestlet<?, ?> restlet) {
        ApiDocumentation doc = new ApiDocumentation(restlet);
        daos.put(doc.name, doc);
        apiDocs.add(doc);
        // Sorting on every add costs n log n per call, but the list always stays ordered for
        // rendering.
        Collections.sort(apiDocs, new Comparator<ApiDocumentation>() {

            @Override
            public int compare(ApiDocumentation o1, ApiDocumentation o2) {
                return o1.name.compareTo(o2.name);
            }
        });
    }

    /**
     * Same registration as the CRUDRestlet overload, for DAO restlets.
     */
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

    /**
     * Same registration again for service restlets; all three overloads build ApiDocumentation
     * from the restlet and share the name ordering.
     */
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
     * Entry of the JSON API index; the fields are public so that Jackson's default visibility
     * serializes them.
     */
    class SimpleOutput {
        public String name;
        public String url;
        public String description;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.server.communication.restlet.BaseRestlet#handleGet(java.lang.String, java.lang.String, de.dorrora.sesam.gui.server.socket.netty.SepHttpRequest)
     */
    @Override
    public Object handleGet(String action, String obj, SepHttpRequest request)
            throws ServiceException, IOException {
        // Returns null for every action.
        return null;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.server.communication.restlet.BaseRestlet#handlePost(java.lang.String, java.lang.String, de.dorrora.sesam.gui.server.socket.netty.SepHttpRequest)
     */
    @Override
    public Object handlePost(String action, String obj, SepHttpRequest request)
            throws ServiceException, IOException {
        // Returns null for every action.
        return null;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.server.communication.restlet.BaseRestlet#logger()
     */
    @Override
    protected ContextLogger logger() {
        // Returns null.
        return null;
    }

    /* (non-Javadoc)
     * @see de.dorrora.sesam.gui.server.communication.restlet.BaseRestlet#getDescription()
     */
    @Override
    public String getDescription() {
        // The description text shown for this restlet.
        return "Show the api based on the current code";
    }

}
