// Part of the stand-in vCenter: the SOAP endpoint "https://<server>/sdk" for clients that speak the vSphere web service
// protocol themselves (the project's older vSphere code on the vijava library, sbc_vadp / VMACCESS). It reads the
// operation of a request (urn:vim25), hands it to a StandInVimPort of the caller's session (cookie
// "vmware_soap_session"), so both clients work on the same inventory, and writes the result or the fault back in the
// protocol's XML (xsi:type on typed values, repeated elements for lists). Served are the operations in OPERATIONS;
// others end with a RuntimeFault "not served". DatastoreHttpServer serves it beside the datastore files.

package de.dorrora.sesam.standin.vcenter;

import com.sun.net.httpserver.HttpExchange;
import com.vmware.vim25.ManagedObjectReference;
import com.vmware.vim25.ObjectContent;
import com.vmware.vim25.PropertyFilterSpec;
import com.vmware.vim25.RetrieveOptions;
import com.vmware.vim25.RetrieveResult;
import com.vmware.vim25.VimPortType;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Parses each POSTed envelope with a namespace-aware DOM, takes the first element of the Body as
 * the operation, and turns its name into a VimPortType method name (CreateSnapshot_Task gives
 * createSnapshotTask) that is invoked on the caller's port, with arguments built by reflection
 * through setters, or list getters where no setter exists. Results are written by walking public
 * getters, superclass properties first. Thrown errors become a SOAP fault whose type comes from
 * the exception's class name or from a leading "Type: " in its message. Property filters are kept
 * per port in FILTERS and are answered from RetrievePropertiesEx. Ports stay in SESSIONS until
 * Logout.
 */
final class VimSoapAnswerer {

    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String COOKIE = "vmware_soap_session";

    /** the served operations: the names of their parameters after _this, in the order of the port's method */
    private static final Map<String, String[]> OPERATIONS = new LinkedHashMap<>();

    static {
        OPERATIONS.put("RetrieveServiceContent", new String[0]);
        OPERATIONS.put("Login", new String[] {"userName", "password", "locale"});
        OPERATIONS.put("Logout", new String[0]);
        OPERATIONS.put("CurrentTime", new String[0]);
        OPERATIONS.put("RetrieveProperties", new String[] {"specSet"});
        OPERATIONS.put("RetrievePropertiesEx", new String[] {"specSet", "options"});
        OPERATIONS.put("ContinueRetrievePropertiesEx", new String[] {"token"});
        OPERATIONS.put("CancelRetrievePropertiesEx", new String[] {"token"});
        OPERATIONS.put("CreateContainerView", new String[] {"container", "type", "recursive"});
        OPERATIONS.put("DestroyView", new String[0]);
        OPERATIONS.put("CreateSnapshot_Task", new String[] {"name", "description", "memory", "quiesce"});
        OPERATIONS.put("CreateSnapshotEx_Task", new String[] {"name", "description", "memory", "quiesceSpec"});
        OPERATIONS.put("RemoveSnapshot_Task", new String[] {"removeChildren", "consolidate"});
        OPERATIONS.put("RevertToSnapshot_Task", new String[] {"host", "suppressPowerOn"});
        OPERATIONS.put("RevertToCurrentSnapshot_Task", new String[] {"host", "suppressPowerOn"});
        OPERATIONS.put("ReconfigVM_Task", new String[] {"spec"});
        OPERATIONS.put("QueryChangedDiskAreas", new String[] {"snapshot", "deviceKey", "startOffset", "changeId"});
        OPERATIONS.put("CreateDescriptor", new String[] {"obj", "cdp"});
        OPERATIONS.put("CreateImportSpec", new String[] {"ovfDescriptor", "resourcePool", "datastore", "cisp"});
        OPERATIONS.put("ImportVApp", new String[] {"spec", "folder", "host"});
        OPERATIONS.put("HttpNfcLeaseProgress", new String[] {"percent"});
        OPERATIONS.put("HttpNfcLeaseComplete", new String[0]);
        OPERATIONS.put("PowerOnVM_Task", new String[] {"host"});
        OPERATIONS.put("PowerOffVM_Task", new String[0]);
        OPERATIONS.put("ShutdownGuest", new String[0]);
        OPERATIONS.put("CancelTask", new String[0]);
    }

    private static final Map<String, StandInVimPort> SESSIONS = new ConcurrentHashMap<>();

    private VimSoapAnswerer() {
    }

    static void handle(final HttpExchange exchange) throws IOException {
        try (exchange) {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, HttpURLConnection.HTTP_BAD_METHOD, "text/plain", "Method Not Allowed");
                return;
            }
            final Element op;
            try {
                final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                dbf.setNamespaceAware(true);
                final Document doc = dbf.newDocumentBuilder().parse(exchange.getRequestBody());
                final Element body = first(doc.getDocumentElement(), "Body");
                op = body != null ? first(body, null) : null;
                if (op == null) {
                    throw new IllegalArgumentException("no operation in the request");
                }
            } catch (final Exception e) {
                send(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/xml; charset=utf-8", fault("InvalidRequest", "The request is no SOAP request: " + e.getMessage()));
                return;
            }
            String cookie = sessionCookie(exchange.getRequestHeaders().getFirst("Cookie"));
            final boolean newSession = cookie == null || !SESSIONS.containsKey(cookie);
            if (newSession) {
                cookie = UUID.randomUUID().toString();
                SESSIONS.put(cookie, new StandInVimPort());
            }
            final StandInVimPort port = SESSIONS.get(cookie);
            if (newSession) {
                exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=\"" + cookie + "\"; Path=/; HttpOnly; Secure;");
            }
            String answer;
            int status = HttpURLConnection.HTTP_OK;
            try {
                answer = answer(port, op);
            } catch (final Throwable t) {
                status = HttpURLConnection.HTTP_INTERNAL_ERROR;
                answer = faultOf(t);
            }
            if ("Logout".equals(op.getLocalName())) {
                SESSIONS.remove(cookie);
            }
            send(exchange, status, "text/xml; charset=utf-8", answer);
        }
    }

    private static String answer(final StandInVimPort port, final Element op) throws Throwable {
        final String name = op.getLocalName();
        final String[] params = OPERATIONS.get(name);
        if (params == null && !FILTER_OPERATIONS.contains(name)) {
            throw new com.vmware.vim25.RuntimeFaultFaultMsg("The operation " + name + " is not served by this server.");
        }
        final ManagedObjectReference self = (ManagedObjectReference) read(first(op, "_this"), ManagedObjectReference.class);
        final Object result;
        if (FILTER_OPERATIONS.contains(name)) {
            return filterAnswer(port, self, op);
        } else if ("RetrieveProperties".equals(name)) {
            result = retrieveProperties(port, self, op);
        } else {
            final Method m = portMethod(name);
            final Type[] types = m.getGenericParameterTypes();
            final Object[] args = new Object[types.length];
            args[0] = self;
            for (int i = 1; i < types.length; i++) {
                args[i] = readParameter(op, params[i - 1], types[i]);
            }
            try {
                result = m.invoke(port, args);
            } catch (final InvocationTargetException e) {
                throw e.getCause();
            }
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"" + XSI + "\">\n<soapenv:Body>\n<")
                .append(name).append("Response xmlns=\"urn:vim25\">");
        if (result != null) {
            write(sb, "returnval", result);
        }
        sb.append("</").append(name).append("Response>\n</soapenv:Body>\n</soapenv:Envelope>");
        return sb.toString();
    }

    /** RetrieveProperties answered through RetrievePropertiesEx and its continuation tokens */
    private static List<ObjectContent> retrieveProperties(final StandInVimPort port, final ManagedObjectReference self, final Element op)
            throws Exception {
        @SuppressWarnings("unchecked")
        final List<PropertyFilterSpec> specs = (List<PropertyFilterSpec>) readParameter(op, "specSet",
                VimPortType.class.getMethod("retrievePropertiesEx", ManagedObjectReference.class, List.class, RetrieveOptions.class)
                        .getGenericParameterTypes()[1]);
        final List<ObjectContent> all = new ArrayList<>();
        RetrieveResult r = port.retrievePropertiesEx(self, specs, new RetrieveOptions());
        while (r != null) {
            all.addAll(r.getObjects());
            r = r.getToken() != null ? port.continueRetrievePropertiesEx(self, r.getToken()) : null;
        }
        return all;
    }

    private static Method portMethod(final String operation) throws NoSuchMethodException {
        String n = operation.endsWith("_Task") ? operation.substring(0, operation.length() - 5) + "Task" : operation;
        n = Character.toLowerCase(n.charAt(0)) + n.substring(1);
        for (final Method m : VimPortType.class.getMethods()) {
            if (m.getName().equals(n)) {
                return m;
            }
        }
        throw new NoSuchMethodException(n);
    }

    // ---- property filters: the tasks of the stand-in have ended when their reference is returned, so every wait for
    // updates answers at once with the current values of the filters' properties

    private static final List<String> FILTER_OPERATIONS = List.of("CreateFilter", "DestroyPropertyFilter", "WaitForUpdates",
            "WaitForUpdatesEx", "CheckForUpdates");
    private static final Map<StandInVimPort, Map<String, PropertyFilterSpec>> FILTERS = new ConcurrentHashMap<>();
    private static int filterCount;

    private static String filterAnswer(final StandInVimPort port, final ManagedObjectReference self, final Element op) throws Exception {
        final String name = op.getLocalName();
        final Map<String, PropertyFilterSpec> filters = FILTERS.computeIfAbsent(port, p -> new ConcurrentHashMap<>());
        final StringBuilder sb = new StringBuilder();
        if ("CreateFilter".equals(name)) {
            final PropertyFilterSpec spec = (PropertyFilterSpec) read(first(op, "spec"), PropertyFilterSpec.class);
            final String id;
            synchronized (VimSoapAnswerer.class) {
                id = "session[" + Integer.toHexString(System.identityHashCode(port)) + "]filter-" + (++filterCount);
            }
            filters.put(id, spec);
            final ManagedObjectReference mor = new ManagedObjectReference();
            mor.setType("PropertyFilter");
            mor.setValue(id);
            write(sb, "returnval", mor);
        } else if ("DestroyPropertyFilter".equals(name)) {
            // An id that names no filter is ignored here, while vCenter answers a call on a
            // missing managed object with a ManagedObjectNotFound fault.
            filters.remove(self.getValue());
        } else {
            final Element v = first(op, "version");
            final String version = v != null && !v.getTextContent().trim().isEmpty() ? v.getTextContent().trim() : "0";
            // Whatever version is sent, every filter's objects come back whole, as kind "enter"
            // with an "assign" for each property. After the first call, vCenter sends only what
            // changed since the given version, and its CheckForUpdates returns nothing when
            // nothing changed.
            sb.append("<returnval xsi:type=\"UpdateSet\"><version>").append(Long.parseLong(version.replaceAll("[^0-9]", "0")) + 1)
                    .append("</version>");
            for (final Map.Entry<String, PropertyFilterSpec> f : filters.entrySet()) {
                sb.append("<filterSet xsi:type=\"PropertyFilterUpdate\"><filter type=\"PropertyFilter\">").append(xml(f.getKey()))
                        .append("</filter>");
                final RetrieveResult r = port.retrievePropertiesEx(self, List.of(f.getValue()), new RetrieveOptions());
                for (final ObjectContent oc : r != null ? r.getObjects() : List.<ObjectContent>of()) {
                    sb.append("<objectSet xsi:type=\"ObjectUpdate\"><kind>enter</kind>");
                    write(sb, "obj", oc.getObj());
                    for (final com.vmware.vim25.DynamicProperty dp : oc.getPropSet()) {
                        sb.append("<changeSet xsi:type=\"PropertyChange\"><name>").append(xml(dp.getName()))
                                .append("</name><op>assign</op>");
                        write(sb, "val", dp.getVal());
                        sb.append("</changeSet>");
                    }
                    sb.append("</objectSet>");
                }
                sb.append("</filterSet>");
            }
            sb.append("</returnval>");
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"" + XSI + "\">\n<soapenv:Body>\n<" + name
                + "Response xmlns=\"urn:vim25\">" + sb + "</" + name + "Response>\n</soapenv:Body>\n</soapenv:Envelope>";
    }

    // ---- reading the request into the data objects of the port

    private static Object readParameter(final Element op, final String name, final Type type) throws Exception {
        final List<Element> elements = children(op, name);
        if (type instanceof ParameterizedType && List.class.equals(((ParameterizedType) type).getRawType())) {
            final Type item = ((ParameterizedType) type).getActualTypeArguments()[0];
            final List<Object> l = new ArrayList<>();
            for (final Element e : elements) {
                l.add(read(e, (Class<?>) item));
            }
            return l;
        }
        final Class<?> c = (Class<?>) type;
        if (elements.isEmpty()) {
            return c.isPrimitive() ? (c == boolean.class ? Boolean.FALSE : c == long.class ? Long.valueOf(0) : Integer.valueOf(0)) : null;
        }
        return read(elements.get(0), c);
    }

    private static Object read(final Element e, final Class<?> declared) throws Exception {
        if (e == null) {
            return null;
        }
        final String text = e.getTextContent().trim();
        Class<?> c = declared;
        final String xsiType = e.getAttributeNS(XSI, "type");
        if (!xsiType.isEmpty() && !xsiType.startsWith("xsd:")) {
            try {
                final Class<?> t = Class.forName("com.vmware.vim25." + xsiType.substring(xsiType.indexOf(':') + 1));
                if (declared.isAssignableFrom(t)) {
                    c = t;
                }
            } catch (final ClassNotFoundException ignored) {
                // a type that no caller of the stand-in uses: read as declared
            }
        }
        if (c == String.class || c == Object.class) {
            return text;
        } else if (c == boolean.class || c == Boolean.class) {
            return Boolean.valueOf(text);
        } else if (c == int.class || c == Integer.class) {
            return Integer.valueOf(text);
        } else if (c == long.class || c == Long.class) {
            return Long.valueOf(text);
        } else if (c == short.class || c == Short.class) {
            return Short.valueOf(text);
        } else if (c == byte.class || c == Byte.class) {
            return Byte.valueOf(text);
        } else if (c == double.class || c == Double.class) {
            return Double.valueOf(text);
        } else if (c == float.class || c == Float.class) {
            return Float.valueOf(text);
        } else if (c == byte[].class) {
            return Base64.getDecoder().decode(text);
        } else if (XMLGregorianCalendar.class.isAssignableFrom(c)) {
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(text);
        } else if (c == ManagedObjectReference.class) {
            final ManagedObjectReference mor = new ManagedObjectReference();
            mor.setType(e.getAttribute("type"));
            mor.setValue(text);
            return mor;
        } else if (c.isEnum()) {
            for (final Object constant : c.getEnumConstants()) {
                if (text.equals(enumValue(constant))) {
                    return constant;
                }
            }
            return null;
        }
        final Object bean = c.getDeclaredConstructor().newInstance();
        for (final Element child : children(e, null)) {
            final String property = cap(child.getLocalName());
            final Method setter = method(c, "set" + property, 1);
            if (setter != null) {
                setter.invoke(bean, read(child, setter.getParameterTypes()[0]));
                continue;
            }
            final Method getter = method(c, "get" + property, 0);
            if (getter != null && List.class.isAssignableFrom(getter.getReturnType())
                    && getter.getGenericReturnType() instanceof ParameterizedType) {
                final Type item = ((ParameterizedType) getter.getGenericReturnType()).getActualTypeArguments()[0];
                @SuppressWarnings("unchecked")
                final List<Object> l = (List<Object>) getter.invoke(bean);
                l.add(read(child, (Class<?>) item));
            }
        }
        return bean;
    }

    // ---- writing results

    private static void write(final StringBuilder sb, final String name, final Object value) throws Exception {
        if (value == null) {
            return;
        }
        if (value instanceof Collection) {
            for (final Object o : (Collection<?>) value) {
                write(sb, name, o);
            }
            return;
        }
        if (value instanceof ManagedObjectReference) {
            final ManagedObjectReference mor = (ManagedObjectReference) value;
            sb.append('<').append(name).append(" type=\"").append(xml(mor.getType())).append("\" xsi:type=\"ManagedObjectReference\">")
                    .append(xml(mor.getValue()))
                    .append("</").append(name).append('>');
            return;
        }
        final String xsd = xsdType(value);
        if (xsd != null) {
            sb.append('<').append(name).append(" xsi:type=\"").append(xsd).append("\">").append(xml(scalar(value))).append("</")
                    .append(name).append('>');
            return;
        }
        final Class<?> c = value.getClass();
        if (c.isEnum()) {
            sb.append('<').append(name).append(" xsi:type=\"").append(c.getSimpleName()).append("\">").append(xml(enumValue(value)))
                    .append("</").append(name).append('>');
            return;
        }
        sb.append('<').append(name).append(" xsi:type=\"").append(c.getSimpleName()).append("\">");
        final String arrayItem = c.getSimpleName().startsWith("ArrayOf") ? arrayItemName(c.getSimpleName().substring(7)) : null;
        for (final Map.Entry<String, Method> p : properties(c).entrySet()) {
            final Object v = p.getValue().invoke(value);
            write(sb, arrayItem != null ? arrayItem : p.getKey(), v);
        }
        sb.append("</").append(name).append('>');
    }

    /** the item element of ArrayOf<type>: the type name, lower case for the XML schema types */
    private static String arrayItemName(final String type) {
        switch (type) {
            case "String":
            case "Int":
            case "Long":
            case "Short":
            case "Byte":
            case "Boolean":
            case "AnyType":
                return Character.toLowerCase(type.charAt(0)) + type.substring(1);
            default:
                return type;
        }
    }

    private static String xsdType(final Object v) {
        if (v instanceof String) {
            return "xsd:string";
        } else if (v instanceof Boolean) {
            return "xsd:boolean";
        } else if (v instanceof Integer) {
            return "xsd:int";
        } else if (v instanceof Long) {
            return "xsd:long";
        } else if (v instanceof Short) {
            return "xsd:short";
        } else if (v instanceof Byte) {
            return "xsd:byte";
        } else if (v instanceof Double) {
            return "xsd:double";
        } else if (v instanceof Float) {
            return "xsd:float";
        } else if (v instanceof XMLGregorianCalendar) {
            return "xsd:dateTime";
        } else if (v instanceof byte[]) {
            return "xsd:base64Binary";
        }
        return null;
    }

    private static String scalar(final Object v) {
        if (v instanceof XMLGregorianCalendar) {
            return ((XMLGregorianCalendar) v).toXMLFormat();
        } else if (v instanceof byte[]) {
            return Base64.getEncoder().encodeToString((byte[]) v);
        }
        return String.valueOf(v);
    }

    private static String enumValue(final Object constant) {
        try {
            return String.valueOf(constant.getClass().getMethod("value").invoke(constant));
        } catch (final ReflectiveOperationException e) {
            // an enum without value(): the protocol's name is the constant's in lower camel case (TOOLS_OK: toolsOk)
            final StringBuilder sb = new StringBuilder();
            for (final String part : ((Enum<?>) constant).name().toLowerCase().split("_")) {
                sb.append(sb.length() == 0 || part.isEmpty() ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
            }
            return sb.toString();
        }
    }

    /** the properties of a data object: its public getters (getX, isX), superclass properties first */
    private static Map<String, Method> properties(final Class<?> c) {
        final List<Class<?>> chain = new ArrayList<>();
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            chain.add(0, k);
        }
        final Map<String, Method> props = new LinkedHashMap<>();
        for (final Class<?> k : chain) {
            for (final Method m : k.getDeclaredMethods()) {
                if (!Modifier.isPublic(m.getModifiers()) || Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0
                        || m.getReturnType() == void.class) {
                    continue;
                }
                final String n = m.getName();
                String p = null;
                if (n.startsWith("get") && n.length() > 3) {
                    p = n.substring(3);
                } else if (n.startsWith("is") && n.length() > 2 && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                    p = n.substring(2);
                }
                if (p != null) {
                    props.putIfAbsent(Character.toLowerCase(p.charAt(0)) + p.substring(1), m);
                }
            }
        }
        return props;
    }

    // ---- faults

    private static String faultOf(final Throwable t) {
        String type = t.getClass().getSimpleName();
        if (type.endsWith("FaultMsg")) {
            type = type.substring(0, type.length() - "FaultMsg".length());
        } else {
            type = "RuntimeFault";
        }
        String message = t.getMessage() != null ? t.getMessage() : t.getClass().getSimpleName();
        // the stand-in's messages start with its fault type ("NotFound: ..."): that type is the more exact one
        final int colon = message.indexOf(": ");
        if (colon > 0 && message.substring(0, colon).matches("[A-Z][A-Za-z]+")) {
            type = message.substring(0, colon);
        }
        return fault(type, message);
    }

    private static String fault(final String type, final String message) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"" + XSI + "\">\n<soapenv:Body>\n<soapenv:Fault>"
                + "<faultcode>ServerFaultCode</faultcode><faultstring>" + xml(message) + "</faultstring><detail><" + type
                + "Fault xmlns=\"urn:vim25\" xsi:type=\"" + type + "\"></" + type + "Fault></detail></soapenv:Fault>\n"
                + "</soapenv:Body>\n</soapenv:Envelope>";
    }

    // ---- helpers

    private static String sessionCookie(final String header) {
        if (header == null) {
            return null;
        }
        for (final String part : header.split(";")) {
            final String p = part.trim();
            if (p.startsWith(COOKIE + "=")) {
                return p.substring(COOKIE.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static final Map<String, Method> METHODS = new HashMap<>();

    private static Method method(final Class<?> c, final String name, final int params) {
        final String key = c.getName() + "#" + name + "/" + params;
        synchronized (METHODS) {
            if (METHODS.containsKey(key)) {
                return METHODS.get(key);
            }
            Method found = null;
            for (final Method m : c.getMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == params) {
                    found = m;
                    break;
                }
            }
            METHODS.put(key, found);
            return found;
        }
    }

    private static String cap(final String s) {
        final String t = s.startsWith("_") ? s.substring(1) : s;
        return Character.toUpperCase(t.charAt(0)) + t.substring(1);
    }

    private static Element first(final Element parent, final String localName) {
        final List<Element> l = children(parent, localName);
        return l.isEmpty() ? null : l.get(0);
    }

    private static List<Element> children(final Element parent, final String localName) {
        final List<Element> l = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                l.add((Element) n);
            }
        }
        return l;
    }

    private static String xml(final String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(final HttpExchange exchange, final int status, final String contentType, final String body) throws IOException {
        final byte[] b = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, b.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(b);
        }
    }
}
