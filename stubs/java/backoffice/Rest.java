/*
 * Stand-in for the restaurant back-office server: its REST API, as the app's sync.rest.RestApi and
 * the reply classes beside it name the paths and JSON keys. Every answer is computed from the
 * shared state; errors are HTTP 400 or 404 with {"code","message"} (3 not found, 6 wrong PIN).
 */
package backoffice;

import backoffice.State.Row;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class Rest implements HttpHandler {

    /** A reply the app reads as an error. */
    private static final class Failure extends RuntimeException {
        final int status;
        final int code;

        Failure(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static final List<String> FIXED = List.of("waiter", "types", "add", "delete", "read", "info");
    private static final List<String> ORDER_STATUS = List.of("", "open", "close", "precheck", "reservations");
    private static final List<String> ITEM_STATUS =
            List.of("", "new", "printed", "canceled", "cooking", "cooked", "completed", "cooking_wait", "printed");
    private static final List<String> ORIGIN = List.of("", "fastfood", "waiter", "delivery");

    // JSON key, column and kind (s text, i integer, d number, b boolean) as the app's classes and the state name them.
    private static final String ORDER = "id:ID active:Active:b object_id:ObjectID card_id:CardID seats:Seats:i timestamp:TimeStamp"
            + " num:Num:i status_int:Status:i user_add_id:UserAddID date_add:DateAdd date_changes:TimeStamp"
            + " date_precheck:DatePreChk prechk_user_id:PreChkUserID avans_sum:AvansSum:d disk_val:DiscVal:d"
            + " disk_id:DiscID discount_percent:DiscPerc:d discount_sum:DiscSum:d coursed:Coursed:b type_id:TypeID"
            + " fps_print_qr:FpsPrintQR:b fps_model_id:FpsModelID fps_qr_id:FpsQrID fps_qr_data:FpsQrData"
            + " fps_qr_order_id:FpsQrOrderID fps_paid:FpsPaid:b";
    /** What a client may set on an order; the rest is the server's. */
    private static final String ORDER_IN = "object_id:ObjectID seats:Seats:i user_add_id:UserAddID card_id:CardID"
            + " coursed:Coursed:b type_id:TypeID fps_print_qr:FpsPrintQR:b";
    private static final String ITEM = "id:ID count:Count:d init_count:InitCount:d date_add:DateAdd menu_id:MenuID"
            + " modifier_id:ModID price:Price:d product_id:ProdID status_int:Status:i discount_percent:DiscPerc:d"
            + " discount_sum:DiscSum:d total_sum:TotalSum:d comment:Comment sum:Sum:d discount_id:DiscID"
            + " guest_num:GuestNum:i course_num:CourseNum:i min_price:MinPrice:d parentId:ParentID isDone:IsDone:b"
            + " later:Later:i rowProdCount:RawProdCnt:d rowProdId:RawProdID taxId:TaxID enPrepCnt:EnPrepCount:b"
            + " orderId:LinkID discPerc:DiscPerc:d discSum:DiscSum:d";
    /** An order row of a modifier, as the Mod entries of an item's modifiers list. */
    private static final String MOD_ROW = "idRow:ID id:ModID price:Price:d prodCount:Count:d prodId:ProdID"
            + " menuId:MenuID totalSum:TotalSum:d stamp:TimeStamp";
    private static final String MENU = "id:ID name:Name active:Active:b week:WeekUse timeStamp:TimeStamp";
    private static final String MENU_ITEM = "id:ID isGroup:IsGroup:b name:Name parentId:ParentID image:Image pos:Pos:i"
            + " price:Price:d stopped:Stopped:b prodId:ProdID use:Use:b fastCode:FastCode:i menuId:LinkID stamp:TimeStamp";
    private static final String ITEM_PRODUCT = "comment:Comment min_mods:MinMods:i max_mods:MaxMods:i type:Type:i"
            + " isFreePrice:FreePrice:b decEnabled:DecEnabled:b enablePrepareCount:EnPrepCnt:b autoChoice:AutoChoice:b";
    private static final String AREA = "id:ID name:Name pos:Pos:i active:Active:b stamp:TimeStamp";
    private static final String TABLE = "id:ID name:Name areaID:AreaID areaName:Areaname seats:Seats:i num:Num:i"
            + " active:Active:b stamp:TimeStamp";
    private static final String CARD = "id:ID code:Code name:Name timeStamp:TimeStamp creationTimeStamp:CreationTimeStamp"
            + " guestId:GuestID blocked:Blocked:b disc:IsDisc:b group:IsGroup:b active:Active:b";

    private final State state;

    Rest(State state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject reply;
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            synchronized (state) {
                reply = route(exchange, body);
            }
            if (!reply.has("code")) {
                reply.addProperty("code", 0);
            }
        } catch (Failure f) {
            status = f.status;
            reply = new JsonObject();
            reply.addProperty("code", f.code);
            reply.addProperty("message", f.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            reply = new JsonObject();
            reply.addProperty("code", 1);
            reply.addProperty("message", "Ошибка запроса: " + e);
        }
        BackOffice.send(exchange, status, "application/json; charset=utf-8", reply.toString());
    }

    private JsonObject route(HttpExchange exchange, JsonObject body) {
        String method = exchange.getRequestMethod();
        List<String> path = Arrays.asList(exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/"));
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String[] session = state.sessions.get(exchange.getRequestHeaders().getFirst("token"));
        // The route names the fixed words of the path and counts the segments after them.
        boolean fixed = path.size() > 1 && FIXED.contains(path.get(1));
        int rest = path.size() - (fixed ? 2 : 1);
        String route = method + " " + path.get(0) + (fixed ? "/" + path.get(1) : "") + "/" + rest;
        String id = rest > 0 ? path.get(fixed ? 2 : 1) : null;
        JsonObject reply = new JsonObject();
        switch (route) {
            case "POST sign_in/0" -> signIn(body, reply);
            case "DELETE sign_out/0" -> {
                if (session != null) {
                    state.sessions.remove(exchange.getRequestHeaders().getFirst("token"));
                    state.locks.values().removeIf(l -> l.owner().equals("session " + session[0] + " " + session[1]));
                }
            }
            case "GET ping/0" -> reply.addProperty("message", "Сервер на связи");
            case "GET user/0" -> reply.add("user", list(List.of(user(session)), this::user));
            case "GET user/waiter/0" -> reply.add("user", list(state.rows("User").stream()
                    .filter(u -> "1".equals(u.get("Active"))).toList(), this::user));
            case "GET menu/0" -> {
                if (state.rows("Menu").isEmpty()) {
                    throw new Failure(404, 3, "Нет ни одного меню");
                }
                reply.add("menu", list(state.rows("Menu"), this::menu));
            }
            case "GET menu/2" -> {
                Row menu = found(state.find("Menu", id), "Меню не найдено");
                if (path.get(2).equals("changed")) {
                    String stamp = exchange.getRequestHeaders().getFirst("stamp");
                    reply.addProperty("changed", changed(menu) > (long) State.toNum(stamp));
                } else {
                    reply.addProperty("timestamp", changed(menu));
                    reply.add("menu_items", list(menu.link("MenuItem"), this::menuItem));
                }
            }
            case "GET modifier/0" -> reply.add("modifier", modifiers());
            case "GET group_modifier/0" -> reply.add("group_modifier", list(state.rows("ModGrp"),
                    g -> put(new JsonObject(), "idModgr:ID name:Name minCount:MinCount:d maxCount:MaxCount:d position:Pos:i", g)));
            case "GET area/0" -> reply.add("area", list(state.rows("Area"), a -> put(new JsonObject(), AREA, a)));
            case "GET object/0" -> reply.add("object", list(state.rows("Object"), this::table));
            case "GET order/0" -> reply.add("order", orders(query));
            case "GET order/types/0" -> reply.add("order_types", list(state.rows("OrderType"),
                    t -> put(new JsonObject(), "id:ID name:Name", t)));
            case "GET order/2" -> reply.add("items", items(found(state.find("Order", id), "Заказ не найден")));
            case "POST order/0" -> {
                Row order = saveOrder(null, body, session);
                reply.addProperty("id", order.get("ID"));
                reply.addProperty("message", "Заказ " + order.get("Num") + " создан");
            }
            case "PUT order/1" -> saveOrder(found(state.find("Order", id), "Заказ не найден").get("ID"), body, session);
            case "GET discountcard/0" -> {
                Row card = state.rows("Card").stream().filter(c -> c.get("ID").equalsIgnoreCase(query.get("id"))
                        || c.get("Code").equals(query.get("card_code"))).findFirst().orElse(null);
                reply.add("card", list(List.of(found(card, "Карта не найдена")), c -> put(new JsonObject(), CARD, c)));
            }
            case "POST discountcard/0" -> {
                Row card = addCard(body);
                reply.add("card", list(List.of(card), c -> put(new JsonObject(), CARD, c)));
                // The app shows this message as the outcome.
                reply.addProperty("message", "Карта " + card.get("Code") + " создана");
            }
            case "POST locking/add/1", "POST locking/delete/1" -> {
                Row order = found(state.find("Order", id), "Заказ не найден");
                String owner = "session " + user(session).get("ID") + " " + session[1];
                String error = path.get(1).equals("add")
                        ? state.lock(order.get("ID"), owner, user(session).get("Name") + ", " + text(body, "device"))
                        : state.unlock(order.get("ID"), owner);
                if (error != null) {
                    throw new Failure(400, 1, error);
                }
            }
            case "POST task/0" -> {
                String type = text(body, "type");
                String objectId = text(body, "object_id");
                Row task = state.task(type, objectId, text(body, "object_prm"), session == null ? "" : session[0]);
                if (type.startsWith("Unpack") && task.get("Status").equals("2")) {
                    throw new Failure(400, 1, task.get("Message"));
                }
                reply.addProperty("message", type.startsWith("Unpack") ? task.get("Message") : "");
                reply.addProperty("task_id", task.get("ID"));
                // Echoed as sent: the app keys its task maps by it.
                reply.addProperty("object_id", objectId);
                reply.addProperty("error", false);
            }
            case "GET task/1" -> {
                Row task = found(state.find("Task", id), "Задача не найдена");
                reply.addProperty("status", (int) task.num("Status"));
                reply.addProperty("result_message", task.get("Message"));
                reply.addProperty("object_id", task.get("ObjectID"));
            }
            case "GET product/info/1" -> productInfo(id, reply);
            case "GET message/0" -> reply.add("messages", messages(query.get("user_id"),
                    query.getOrDefault("date_from", "")));
            case "POST message/read/0" -> {
                Row message = found(state.find("Message", text(body, "message_id")), "Сообщение не найдено");
                Row item = found(message.link("MsgItem").stream().filter(i -> i.get("DstUserID")
                        .equalsIgnoreCase(text(body, "user_id"))).findFirst().orElse(null), "Сообщение не найдено");
                item.put("Status", "2");
                item.put("TimeStamp", state.stamp());
            }
            default -> throw new Failure(404, 3, "Нет такого метода: " + method + " " + String.join("/", path));
        }
        return reply;
    }

    private void signIn(JsonObject body, JsonObject reply) {
        String hash = text(body, "password");
        Row user = state.rows("User").stream().filter(u -> "1".equals(u.get("Active"))
                && sha1(u.get("Password")).equalsIgnoreCase(hash)).findFirst().orElse(null);
        if (user == null) {
            throw new Failure(400, 6, "Неверный пароль");
        }
        String token = UUID.randomUUID().toString();
        state.sessions.put(token, new String[] {user.get("ID"), text(body, "session_id")});
        reply.addProperty("message", "");
        reply.addProperty("token", token);
        reply.addProperty("api_version", state.version);
        reply.addProperty("api_code_version", state.apiCodeVersion);
    }

    private Row user(String[] session) {
        Row user = session == null ? null : state.find("User", session[0]);
        if (user == null) {
            throw new Failure(400, 2, "Сеанс не найден, войдите заново");
        }
        return user;
    }

    private JsonObject user(Row u) {
        JsonObject j = put(new JsonObject(), "id:ID name:Name phone:Phone", u);
        JsonArray rights = new JsonArray();
        for (String right : state.rights(u)) {
            JsonObject r = new JsonObject();
            r.addProperty("id", right);
            rights.add(r);
        }
        j.add("right", rights);
        return j;
    }

    // ---- menus ----

    private JsonObject menu(Row m) {
        JsonObject j = put(new JsonObject(), MENU, m);
        String[] begin = (m.get("DTBegin") + " ").split(" ", 2);
        String[] end = (m.get("DTEnd") + " ").split(" ", 2);
        j.addProperty("date_begin", begin[0]);
        j.addProperty("time_begin", begin[1].trim());
        j.addProperty("date_end", end[0]);
        j.addProperty("time_end", end[1].trim());
        // Open today when active and today's day (Monday first) is set in the week mask.
        int day = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        j.addProperty("available", "1".equals(m.get("Active")) && m.get("WeekUse").charAt(day) == '1');
        return j;
    }

    private JsonObject menuItem(Row item) {
        JsonObject j = put(new JsonObject(), MENU_ITEM, item);
        Row product = state.find("Product", item.get("ProdID"));
        put(j, ITEM_PRODUCT, product != null ? product : state.defaults("Product"));
        j.addProperty("modifier", false);
        return j;
    }

    /** Change time of a menu in ms: the latest stamp of the menu and its items. */
    private long changed(Row menu) {
        String max = menu.get("TimeStamp");
        for (Row item : menu.link("MenuItem")) {
            max = item.get("TimeStamp").compareTo(max) > 0 ? item.get("TimeStamp") : max;
        }
        try {
            return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.ROOT).parse(max).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Modifiers per dish product: each modifier of the groups (or the single modifiers) its ProdMod rows name. */
    private JsonArray modifiers() {
        JsonArray list = new JsonArray();
        for (Row link : state.rows("ProdMod")) {
            Row group = state.find("ModGrp", link.get("ModGrpID"));
            List<String> modIds = new ArrayList<>();
            if (group != null) {
                group.link("ModGrpItem").forEach(i -> modIds.add(i.get("ModID")));
            } else {
                modIds.add(link.get("ModID"));
            }
            for (String modId : modIds) {
                Row mod = state.find("Mod", modId);
                if (mod != null) {
                    JsonObject j = put(new JsonObject(), "idModifier:ID nameMod:Name price:Price:d autoChoice:AutoChoice:b", mod);
                    j.addProperty("idGroupMod", group == null ? "" : group.get("ID"));
                    j.addProperty("idProduct", link.get("ProdID"));
                    list.add(j);
                }
            }
        }
        return list;
    }

    private JsonObject table(Row t) {
        JsonObject j = put(new JsonObject(), TABLE, t);
        boolean busy = state.busy(t);
        int booked = state.rows("Order").stream().filter(o -> t.get("ID").equalsIgnoreCase(o.get("ObjectID"))
                && "1".equals(o.get("Active")) && !"2".equals(o.get("Status"))).mapToInt(o -> (int) o.num("Seats")).sum();
        j.addProperty("busy", busy);
        j.addProperty("available", "1".equals(t.get("Active")) && !busy);
        j.addProperty("bookedSeats", booked);
        return j;
    }

    /** product/info/{id_prod}, as RestApi names it: the id is a product's. */
    private void productInfo(String id, JsonObject reply) {
        Row product = found(state.find("Product", id), "Блюдо не найдено");
        Row image = state.rows("Image").stream().filter(i -> i.get("Name").equals(product.get("Image"))).findFirst().orElse(null);
        reply.addProperty("name", product.get("Name"));
        reply.addProperty("picture", image == null ? "" : image.get("Picture"));
        reply.addProperty("description", product.get("Comment"));
    }

    // ---- orders ----

    private JsonArray orders(Map<String, String> query) {
        // The app writes a literal %20 for the space of date_from.
        String from = query.getOrDefault("date_from", "").replace("%20", " ");
        List<String> statuses = query.containsKey("status") ? Arrays.asList(query.get("status").split(",")) : null;
        JsonArray list = new JsonArray();
        for (Row o : state.rows("Order")) {
            if ((query.containsKey("id") && !o.get("ID").equalsIgnoreCase(query.get("id")))
                    || o.get("DateAdd").compareTo(from) < 0
                    || (query.containsKey("user_add_id") && !o.get("UserAddID").equalsIgnoreCase(query.get("user_add_id")))
                    || (query.containsKey("origin") && !ORIGIN.get((int) o.num("Origin")).equals(query.get("origin")))
                    || (statuses != null && !statuses.contains(o.get("Status")))) {
                continue;
            }
            JsonObject j = put(new JsonObject(), ORDER, o);
            j.addProperty("status", ORDER_STATUS.get((int) o.num("Status")));
            j.addProperty("origin", ORIGIN.get((int) o.num("Origin")));
            Row card = state.find("Card", o.get("CardID"));
            j.addProperty("card_code", card == null ? "" : card.get("Code"));
            j.add("items", "false".equals(query.get("items")) ? new JsonArray() : items(o));
            list.add(j);
        }
        return list;
    }

    /** Dish rows, each with the modifier rows that hang on it as its modifiers. */
    private JsonArray items(Row order) {
        List<Row> rows = order.link("OrdItem");
        JsonArray list = new JsonArray();
        for (Row r : rows) {
            if (isModifier(r)) {
                continue;
            }
            JsonObject j = put(new JsonObject(), ITEM, r);
            j.addProperty("total_discount_percent", r.num("DiscPerc"));
            j.addProperty("total_discount_sum", r.num("DiscSum"));
            // In minutes, as the app shows and sets it.
            j.addProperty("course_delay", (long) r.num("CourseDelay"));
            j.addProperty("status", ITEM_STATUS.get((int) r.num("Status")));
            Row product = state.find("Product", r.get("ProdID"));
            j.addProperty("product_name", product == null ? "" : product.get("Name"));
            Row ownMod = state.find("Mod", r.get("ModID"));
            j.addProperty("modifier_name", ownMod == null ? "" : ownMod.get("Name"));
            JsonArray mods = new JsonArray();
            for (Row m : rows) {
                if (isModifier(m) && m.get("ParentID").equalsIgnoreCase(r.get("ID"))) {
                    JsonObject mj = put(new JsonObject(), MOD_ROW, m);
                    Row mod = state.find("Mod", m.get("ModID"));
                    mj.addProperty("name", mod == null ? "" : mod.get("Name"));
                    mj.addProperty("unit", mod == null ? "" : mod.get("Unit"));
                    mj.addProperty("status", (int) m.num("Status"));
                    mj.addProperty("statusInt", (int) m.num("Status"));
                    mods.add(mj);
                }
            }
            j.add("modifiers", mods);
            list.add(j);
        }
        return list;
    }

    private static boolean isModifier(Row r) {
        return !r.get("ModID").isEmpty() && !r.get("ParentID").isEmpty();
    }

    /**
     * Saves a FullOrder body. Rows without an id or a date are new and get server ids, modifiers
     * whose row id is empty or the app's 30-character temporary one as well.
     */
    private Row saveOrder(String id, JsonObject body, String[] session) {
        Row props = read(body, ORDER_IN);
        // The whole order is sent: a card taken off it goes as null, which the app's JSON leaves out.
        props.putIfAbsent("CardID", "");
        int origin = ORIGIN.indexOf(text(body, "origin"));
        props.put("Origin", String.valueOf(origin > 0 ? origin : 2));
        if (props.getOrDefault("UserAddID", "").isEmpty() && session != null) {
            props.put("UserAddID", session[0]);
        }
        List<Row> rows = new ArrayList<>();
        JsonArray items = body.has("items") && body.get("items").isJsonArray() ? body.getAsJsonArray("items") : new JsonArray();
        for (JsonElement e : items) {
            JsonObject j = e.getAsJsonObject();
            Row dish = read(j, ITEM);
            if (dish.getOrDefault("ID", "").isEmpty() || dish.getOrDefault("DateAdd", "").isEmpty()) {
                dish.put("ID", State.guid());
            }
            if (j.has("course_delay")) {
                dish.put("CourseDelay", State.fmt(Math.round(j.get("course_delay").getAsDouble())));
            }
            dish.putIfAbsent("Status", "1");
            dish.replace("Status", "0", "1");
            rows.add(dish);
            JsonArray mods = j.has("modifiers") && j.get("modifiers").isJsonArray() ? j.getAsJsonArray("modifiers") : new JsonArray();
            for (JsonElement m : mods) {
                JsonObject mj = m.getAsJsonObject();
                Row mod = read(mj, MOD_ROW);
                String rowId = mod.getOrDefault("ID", "");
                if (rowId.isEmpty() || rowId.length() == 30) {
                    mod.put("ID", State.guid());
                }
                int status = (int) State.toNum(text(mj, "statusInt"));
                status = status != 0 ? status : (int) State.toNum(text(mj, "status"));
                mod.put("Status", String.valueOf(status != 0 ? status : 1));
                mod.put("ParentID", dish.get("ID"));
                mod.put("GuestNum", dish.getOrDefault("GuestNum", "1"));
                mod.put("CourseNum", dish.getOrDefault("CourseNum", "1"));
                mod.put("Sum", State.fmt(State.round(mod.num("Price") * mod.num("Count"))));
                rows.add(mod);
            }
        }
        return state.saveOrder(id, props, rows);
    }

    private Row addCard(JsonObject body) {
        String code = text(body, "code");
        if (code.isEmpty() || state.rows("Card").stream().anyMatch(c -> c.get("Code").equals(code))) {
            throw new Failure(400, 1, code.isEmpty() ? "Не указан код карты" : "Карта с кодом " + code + " уже есть");
        }
        Row card = state.defaults("Card");
        card.put("ID", State.guid());
        card.put("Code", code);
        card.put("Name", text(body, "name"));
        card.put("TimeStamp", state.stamp());
        card.put("CreationTimeStamp", card.get("TimeStamp"));
        state.rows("Card").add(card);
        return card;
    }

    // ---- messages ----

    private JsonArray messages(String userId, String from) {
        JsonArray list = new JsonArray();
        for (Row m : state.rows("Message")) {
            for (Row item : m.link("MsgItem")) {
                if (item.get("DstUserID").equalsIgnoreCase(userId) && m.get("Date").compareTo(from) > 0) {
                    JsonObject j = put(new JsonObject(), "message_id:ID text:Text date:Date", m);
                    // The addressee: the app sends it back with message/read.
                    j.addProperty("user_id", item.get("DstUserID"));
                    j.addProperty("read_status", "2".equals(item.get("Status")) ? "read" : "new");
                    list.add(j);
                }
            }
        }
        return list;
    }

    // ---- JSON helpers ----

    private static JsonObject put(JsonObject j, String spec, Map<String, String> row) {
        for (String field : spec.split(" ")) {
            String[] f = field.split(":");
            String v = row.getOrDefault(f[1], "");
            switch (f.length > 2 ? f[2] : "s") {
                case "i" -> j.addProperty(f[0], (long) State.toNum(v));
                case "d" -> j.addProperty(f[0], State.toNum(v));
                case "b" -> j.addProperty(f[0], "1".equals(v));
                default -> j.addProperty(f[0], v);
            }
        }
        return j;
    }

    private static Row read(JsonObject j, String spec) {
        Row row = new Row();
        for (String field : spec.split(" ")) {
            String[] f = field.split(":");
            JsonElement e = j.get(f[0]);
            if (e != null && e.isJsonPrimitive()) {
                String kind = f.length > 2 ? f[2] : "s";
                row.put(f[1], kind.equals("b") ? (e.getAsBoolean() ? "1" : "0")
                        : kind.equals("s") ? e.getAsString() : State.fmt(e.getAsDouble()));
            }
        }
        return row;
    }

    private static <T> JsonArray list(List<T> rows, java.util.function.Function<T, JsonObject> json) {
        JsonArray list = new JsonArray();
        rows.forEach(r -> list.add(json.apply(r)));
        return list;
    }

    private static String text(JsonObject j, String key) {
        JsonElement e = j.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static Row found(Row row, String message) {
        if (row == null) {
            throw new Failure(404, 3, message);
        }
        return row;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    static String sha1(String s) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
