<%--
  Shows one request attribute on a page: a text or number as it is, a list as a numbered list, a
  map as a two-column table, an object as a table of its readable properties (two levels deep),
  all HTML-escaped. With raw="true" a text (or JSON) value is printed unescaped, for the answers
  that pages read as data (XML, JSON).
--%><%@ tag pageEncoding="UTF-8" body-content="empty" trimDirectiveWhitespaces="true"
%><%@ tag import="java.util.*,java.beans.*,java.lang.reflect.*"
%><%@ attribute name="label" required="false" rtexprvalue="true"
%><%@ attribute name="value" required="false" rtexprvalue="true" type="java.lang.Object"
%><%@ attribute name="raw" required="false" rtexprvalue="true" type="java.lang.Boolean"
%><%!
    private static String esc(Object o) {
        String s = String.valueOf(o);
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&#39;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    private static boolean isPlain(Object v) {
        return v instanceof CharSequence || v instanceof Number || v instanceof Boolean || v instanceof Character
                || v instanceof Date || v instanceof Enum || v.getClass().getName().startsWith("java.")
                || v.getClass().getName().startsWith("org.json.");
    }

    private static void render(Object v, StringBuilder b, int depth) {
        if (v == null) {
            return;
        }
        if (v instanceof Map) {
            b.append("<table border=\"1\">");
            for (Object e : ((Map<?, ?>) v).entrySet()) {
                Map.Entry<?, ?> en = (Map.Entry<?, ?>) e;
                b.append("<tr><th>").append(esc(en.getKey())).append("</th><td>");
                render(en.getValue(), b, depth + 1);
                b.append("</td></tr>");
            }
            b.append("</table>");
        } else if (v.getClass().isArray() || (v instanceof Iterable && !v.getClass().getName().startsWith("org.json."))) {
            List<Object> items = new ArrayList<Object>();
            if (v.getClass().isArray()) {
                for (int i = 0; i < Array.getLength(v); i++) items.add(Array.get(v, i));
            } else {
                for (Object o : (Iterable<?>) v) items.add(o);
            }
            b.append("<ol>");
            for (Object o : items) {
                b.append("<li>");
                render(o, b, depth + 1);
                b.append("</li>");
            }
            b.append("</ol>");
        } else if (isPlain(v) || depth > 2) {
            b.append(esc(v));
        } else {
            try {
                PropertyDescriptor[] props = Introspector.getBeanInfo(v.getClass(), Object.class).getPropertyDescriptors();
                b.append("<table border=\"1\">");
                for (PropertyDescriptor p : props) {
                    Method read = p.getReadMethod();
                    if (read == null) continue;
                    Object pv;
                    try {
                        pv = read.invoke(v);
                    } catch (Exception ex) {
                        continue;
                    }
                    b.append("<tr><th>").append(esc(p.getName())).append("</th><td>");
                    render(pv, b, depth + 1);
                    b.append("</td></tr>");
                }
                b.append("</table>");
            } catch (IntrospectionException ex) {
                b.append(esc(v));
            }
        }
    }
%><%
    Object v = jspContext.getAttribute("value");
    Boolean r = (Boolean) jspContext.getAttribute("raw");
    if (r != null && r.booleanValue()) {
        if (v != null && !(v instanceof Map) && !(v instanceof Iterable && !v.getClass().getName().startsWith("org.json.")) && !v.getClass().isArray() && isPlain(v)) {
            out.print(String.valueOf(v));
        } else if (v != null) {
            StringBuilder b = new StringBuilder();
            render(v, b, 0);
            out.print(b);
        }
    } else {
        StringBuilder b = new StringBuilder();
        String label = (String) jspContext.getAttribute("label");
        b.append("<div>");
        if (label != null) b.append("<b>").append(esc(label)).append(":</b> ");
        render(v, b, 0);
        b.append("</div>");
        out.print(b);
    }
%>
