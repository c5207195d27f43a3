/*
 * Stand-in for the restaurant back-office server: its SOAP endpoint. One ExecRequest whose aReqStr
 * carries the app's <Request> document (Actions/Update with Order, Card and Guest bodies, Commands,
 * Unloads of objects and queries); the answer is the inner <Response> document, compact and with
 * every attribute, escaped as the text of <return>. Errors travel as error="..." with HTTP 200.
 */
package backoffice;

import backoffice.State.Row;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

final class Soap implements HttpHandler {

    /** What the reference load (LoadDataRequest: Menu, ProdMod, Object, UserRef) brings along besides. */
    private static final List<String> FULL_LOAD = List.of("Product", "ModGrp", "Mod", "Area", "User");
    private static final Set<String> COLLECTIONS = Set.of("ProdMod", "UserRef");
    /** Queries named after an entity type ask for its rows changed after a stamp (the sync engine's fast update). */
    private static final Set<String> CHANGED_ROWS =
            Set.of("Menu", "MenuItem", "Area", "Object", "Mod", "ModGrp", "ProdMod", "Product", "UserRef");
    /**
     * A select matches only with a where clause; one without it, which SQL accepts, falls through
     * to the unknown-query error in this stub.
     */
    private static final Pattern SELECT = Pattern.compile("(?is)^\\s*select\\s+(.+?)\\s+from\\s+(\\S+)\\s+where\\s+(.+)$");
    /**
     * An update likewise needs a where clause here, while SQL runs one without it on every row of
     * the table.
     */
    private static final Pattern UPDATE = Pattern.compile("(?is)^\\s*update\\s+(\\S+)\\s+set\\s+(.+?)\\s+where\\s+(.+)$");
    /**
     * Only values in single quotes are assigned: an unquoted number or NULL in a set list, which
     * SQL accepts, is silently skipped in this stub.
     */
    private static final Pattern ASSIGN = Pattern.compile("\\[?(\\w+)\\]?\\s*=\\s*'((?:[^']|'')*)'");
    private static final Pattern STAMP = Pattern.compile("'(\\d{4}\\.\\d\\d\\.\\d\\d [\\d:.]+)'");
    private static final Pattern IN_LIST = Pattern.compile("(?i)\\bin\\s*\\(([^)]*)\\)");
    private static final Pattern QUOTED = Pattern.compile("'((?:[^']|'')*)'");

    private final State state;

    Soap(State state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String inner;
        synchronized (state) {
            inner = answer(body);
        }
        BackOffice.send(exchange, 200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body>"
                + "<NS1:ExecRequestResponse xmlns:NS1=\"urn:uRestWebServ-IRestWebServ\"><return>" + esc(inner)
                + "</return></NS1:ExecRequestResponse></SOAP-ENV:Body></SOAP-ENV:Envelope>");
    }

    String answer(String body) {
        StringBuilder out = new StringBuilder();
        List<String> errors = new ArrayList<>();
        try {
            Element request = request(body);
            String device = request.getAttribute("DeviceID");
            state.devices.put(device, request.getAttribute("DeviceName"));
            Set<String> updates = new HashSet<>();
            for (Element update : children(child(request, "Actions"), "Update")) {
                updates.add(update.getAttribute("name"));
            }
            for (Element object : children(request, "Object")) {
                if (updates.contains(object.getAttribute("name"))) {
                    save(object, errors);
                }
            }
            Element commands = child(request, "Commands");
            if (commands != null) {
                commands(commands, device, out);
            }
            List<Element> unloads = children(child(request, "Unloads"), null);
            boolean fullLoad = unloads.stream().anyMatch(u -> u.getAttribute("name").equals("Menu")
                    && u.getTagName().equals("Object") && u.getAttribute("cond").isEmpty());
            for (Element unload : unloads) {
                try {
                    if (unload.getTagName().equals("Query")) {
                        query(unload.getAttribute("name"), unload.getAttribute("text"), out);
                    } else {
                        unload(unload.getAttribute("name"), unload.getAttribute("cond"), out);
                    }
                } catch (RuntimeException e) {
                    errors.add(e.getMessage());
                }
            }
            if (fullLoad) {
                FULL_LOAD.forEach(type -> unload(type, "", out));
            }
        } catch (Exception e) {
            errors.add("Некорректный запрос: " + e.getMessage());
        }
        return "<Response version=\"" + esc(state.version) + "\""
                + (errors.isEmpty() ? "" : " error=\"" + esc(String.join("; ", errors)) + "\"") + ">" + out + "</Response>";
    }

    /** The inner document: the element inside aReqStr (standard envelope) or its text (CDATA of the 1C envelope). */
    private static Element request(String body) throws Exception {
        Element arg = find(parse(body), "aReqStr");
        if (arg == null) {
            throw new IllegalArgumentException("нет aReqStr");
        }
        for (Node n = arg.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e) {
                return e;
            }
        }
        return parse(arg.getTextContent().trim());
    }

    private static Element parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    private static Element find(Element e, String localName) {
        if (e.getTagName().substring(e.getTagName().indexOf(':') + 1).equals(localName)) {
            return e;
        }
        for (Element c : children(e, null)) {
            Element found = find(c, localName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Element child(Element parent, String name) {
        List<Element> found = children(parent, name);
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<Element> children(Element parent, String name) {
        List<Element> list = new ArrayList<>();
        if (parent != null) {
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element e && (name == null || e.getTagName().equals(name))) {
                    list.add(e);
                }
            }
        }
        return list;
    }

    private static Row attributes(Element e) {
        Row row = new Row();
        for (int i = 0; i < e.getAttributes().getLength(); i++) {
            Node a = e.getAttributes().item(i);
            row.put(a.getNodeName(), a.getNodeValue());
        }
        return row;
    }

    // ---- Actions/Update bodies ----

    private void save(Element object, List<String> errors) {
        String type = object.getAttribute("name");
        Row props = attributes(child(object, "Properties"));
        if (type.equals("Order")) {
            props.remove("IsPaid");
            List<Row> items = new ArrayList<>();
            for (Element link : children(object, "Link")) {
                children(link, "Item").forEach(i -> items.add(attributes(i)));
            }
            state.saveOrder(props.get("ID"), props, items);
            return;
        }
        Row row = state.find(type, props.get("ID"));
        if (type.equals("Card")) {
            Row same = state.rows("Card").stream().filter(c -> c.get("Code").equalsIgnoreCase(props.get("Code"))
                    && c != row).findFirst().orElse(null);
            if (same != null) {
                errors.add("Карта с кодом " + props.get("Code") + " уже есть");
                return;
            }
        }
        Row saved = row != null ? row : state.defaults(type);
        saved.putAll(props);
        saved.put("TimeStamp", state.stamp());
        if (row == null) {
            state.rows(type).add(saved);
        }
    }

    // ---- Commands ----

    private void commands(Element commands, String device, StringBuilder out) {
        Row user = state.userByPassword(commands.getAttribute("password"));
        for (Element item : children(commands, "Item")) {
            Row result = attributes(item);
            String error = user == null ? "Неверный пароль" : command(result, user, device);
            if (error != null) {
                result.put("error", error);
            }
            tag(out, "Item", result);
        }
    }

    /** Runs one command; the result row echoes its arguments, reservations set Count and Total. */
    private String command(Row cmd, Row user, String device) {
        String name = cmd.get("name");
        Row order = state.find("Order", cmd.containsKey("param") ? cmd.get("param") : cmd.get("OrderID"));
        switch (name) {
            case "LockOrder":
                // A new order is locked under its id before its first save.
                return state.lock(order == null ? cmd.get("param") : order.get("ID"), "device " + device,
                        state.devices.getOrDefault(device, device));
            case "UnLockOrder":
                return state.unlock(cmd.get("param"), "device " + device);
            case "ApplyOrdReserved":
                state.applyReserves(cmd.get("OrderID"));
                return null;
            case "ReserveProdCount": {
                Row product = state.find("Product", cmd.get("ProdID"));
                if (product == null) {
                    return "Товар не найден";
                }
                double[] r = state.reserve(cmd.get("OrderID"), product, State.toNum(cmd.get("Count")));
                cmd.put("Count", State.fmt(r[0]));
                cmd.put("Total", State.fmt(r[1]));
                return null;
            }
            default:
                break;
        }
        if (order == null) {
            return "Заказ не найден";
        }
        switch (name) {
            case "Recalc":
                state.recalc(order);
                return null;
            case "PrintOrder":
                state.print(order, (int) State.toNum(cmd.get("CourseNum")));
                return null;
            case "PrintPreCheck":
                state.precheck(order, user.get("ID"));
                return null;
            default:
                return "Неизвестная команда: " + name;
        }
    }

    // ---- Unloads ----

    private void unload(String type, String cond, StringBuilder out) {
        List<Row> rows = new ArrayList<>();
        for (Row r : state.rows(type)) {
            if (Cond.test(cond, r::col)) {
                rows.add(r);
            }
        }
        if (COLLECTIONS.contains(type)) {
            out.append("<Collection name=\"").append(type).append("\">");
            rows.forEach(r -> tag(out, "Item", r));
            out.append("</Collection>");
            return;
        }
        for (Row r : rows) {
            out.append("<Object name=\"").append(esc(type)).append("\">");
            tag(out, "Properties", shown(type, r));
            r.links.forEach((link, items) -> {
                out.append("<Link name=\"").append(esc(link)).append("\">");
                items.forEach(i -> tag(out, "Item", i));
                out.append("</Link>");
            });
            out.append("</Object>");
        }
    }

    /** Products show the stock left for sale, not the stock on hand. */
    private Map<String, String> shown(String type, Row r) {
        if (!type.equals("Product") || r.get("Count").isEmpty()) {
            return r;
        }
        Map<String, String> copy = new LinkedHashMap<>(r);
        copy.put("Count", State.fmt(state.available(r)));
        return copy;
    }

    // ---- Queries ----

    private void query(String name, String text, StringBuilder out) {
        out.append("<Query name=\"").append(esc(name)).append("\">");
        Matcher select = SELECT.matcher(text);
        Matcher update = UPDATE.matcher(text);
        if (name.equals("Changes") || name.equals("LinkChanges")) {
            List<String> types = name.equals("Changes") ? quoted(text) : List.of("MenuItem");
            for (String type : types) {
                String max = "";
                for (Row r : table(type)) {
                    max = r.get("TimeStamp").compareTo(max) > 0 ? r.get("TimeStamp") : max;
                }
                if (!max.isEmpty()) {
                    tag(out, "Item", Map.of("Stamp", max, name.equals("Changes") ? "Object" : "Type", type));
                }
            }
        } else if (CHANGED_ROWS.contains(name)) {
            changedRows(name, text, out);
        } else if (update.matches()) {
            Matcher set = ASSIGN.matcher(update.group(2));
            Map<String, String> values = new LinkedHashMap<>();
            while (set.find()) {
                values.put(set.group(1), set.group(2).replace("''", "'"));
            }
            for (Row r : table(update.group(1))) {
                if (Cond.test(update.group(3), r::col)) {
                    r.putAll(values);
                    r.put("TimeStamp", state.stamp());
                }
            }
        } else if (select.matches()) {
            String columns = select.group(1).trim();
            for (Row r : table(select.group(2))) {
                if (Cond.test(select.group(3), r::col)) {
                    Map<String, String> item = new LinkedHashMap<>();
                    if (columns.equals("*")) {
                        item.putAll(r);
                    } else {
                        // Each selected column is taken as a bare name after the brackets are
                        // stripped, so an expression or an alias such as "Count as C" finds no
                        // column and yields an empty value here, where SQL would compute or rename
                        // it.
                        for (String c : columns.split("\\s*,\\s*")) {
                            String col = c.replaceAll("[\\[\\]]", "");
                            item.put(col, r.col(col) == null ? "" : r.col(col));
                        }
                    }
                    tag(out, "Item", item);
                }
            }
        } else {
            throw new IllegalArgumentException("Неизвестный запрос: " + name);
        }
        out.append("</Query>");
    }

    /** Rows of an entity type newer than the stamp in the text, or with the ids (or owners) listed in it. */
    private void changedRows(String type, String text, StringBuilder out) {
        Matcher stampMatch = STAMP.matcher(text);
        String stamp = stampMatch.find() ? stampMatch.group(1) : null;
        Matcher inMatch = IN_LIST.matcher(text);
        List<String> ids = inMatch.find() ? quoted(inMatch.group(1)) : List.of();
        List<Row> rows = new ArrayList<>();
        for (Row r : table(type)) {
            boolean newer = stamp == null || r.get("TimeStamp").compareTo(stamp) > 0;
            boolean listed = ids.isEmpty() || ids.stream().anyMatch(id -> id.equalsIgnoreCase(r.get("ID"))
                    || id.equalsIgnoreCase(r.get("LinkID")));
            if (newer && listed) {
                rows.add(r);
            }
        }
        // Link tables have no stamps of their own in the app's query: one change returns the whole table.
        if (COLLECTIONS.contains(type) && !rows.isEmpty()) {
            rows = table(type);
        }
        for (Row r : rows) {
            Map<String, String> item = new LinkedHashMap<>(r);
            item.put("Stamp", r.get("TimeStamp"));
            item.put("ObjActive", r.getOrDefault("Active", "1"));
            item.put("STATE", "0");
            item.put("ObjID", r.getOrDefault("LinkID", r.get("ID")));
            item.put("MenuId", r.getOrDefault("LinkID", ""));
            tag(out, "Item", item);
        }
    }

    /** A table as SQL names it (tb_X, srv_X, [X]): the rows of type X, or else the linked rows named X. */
    private List<Row> table(String sqlName) {
        String name = sqlName.replaceAll("[\\[\\]]", "").replaceFirst("^(tb|srv)_", "");
        List<Row> rows = state.tables().get(name);
        // A name that is neither a table nor a link gives an empty list, so a query on an unknown
        // table returns no items in this stub, where an SQL server reports an error.
        if (rows != null && !rows.isEmpty()) {
            return rows;
        }
        List<Row> linked = new ArrayList<>();
        for (List<Row> table : state.tables().values()) {
            table.forEach(r -> linked.addAll(r.links.getOrDefault(name, List.of())));
        }
        return linked;
    }

    private static List<String> quoted(String text) {
        List<String> values = new ArrayList<>();
        Matcher m = QUOTED.matcher(text);
        while (m.find()) {
            values.add(m.group(1).replace("''", "'"));
        }
        return values;
    }

    // ---- XML ----

    private static void tag(StringBuilder out, String name, Map<String, String> attributes) {
        out.append('<').append(name);
        attributes.forEach((k, v) -> out.append(' ').append(k).append("=\"").append(esc(v == null ? "" : v)).append('"'));
        out.append("/>");
    }

    /** Escapes for XML; letters beyond ASCII become character references, since the app reads the reply in its platform charset. */
    static String esc(String s) {
        StringBuilder out = new StringBuilder();
        s.codePoints().forEach(c -> out.append(switch (c) {
            case '&' -> "&amp;";
            case '<' -> "&lt;";
            case '>' -> "&gt;";
            case '"' -> "&quot;";
            default -> c < 32 || c > 126 ? "&#" + c + ";" : Character.toString(c);
        }));
        return out.toString();
    }
}
