/*
 * Stand-in for the restaurant back-office server: the one state that its SOAP endpoint, its REST API
 * and its equipment service share, seeded from backoffice/seed.json on the class path, and the order,
 * lock, stock and task rules that both protocols apply to it.
 */
package backoffice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class State {

    /** One record: its attributes under the back office's column names, its linked rows by link name. */
    public static final class Row extends LinkedHashMap<String, String> {
        public final Map<String, List<Row>> links = new LinkedHashMap<>();

        public List<Row> link(String name) {
            return links.computeIfAbsent(name, k -> new ArrayList<>());
        }

        /** A column as conditions name it: any case; ObjID, ObjActive and ObjTS stand for ID, Active and TimeStamp. */
        public String col(String name) {
            String n = name.equalsIgnoreCase("ObjID") ? "ID" : name.equalsIgnoreCase("ObjActive") ? "Active"
                    : name.equalsIgnoreCase("ObjTS") ? "TimeStamp" : name;
            for (Map.Entry<String, String> e : entrySet()) {
                if (e.getKey().equalsIgnoreCase(n)) {
                    return e.getValue();
                }
            }
            return null;
        }

        public double num(String key) {
            return toNum(get(key));
        }
    }

    public record Lock(String owner, String name) {
    }

    private final SimpleDateFormat stampFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.ROOT);
    private long lastStamp;
    private final Map<String, List<Row>> tables = new LinkedHashMap<>();
    private JsonObject defaults;
    private int lastNum;
    private int lastTask;

    public String version;
    public int apiCodeVersion;
    /** Order id (upper case) to the device or session that holds it open. */
    public final Map<String, Lock> locks = new LinkedHashMap<>();
    /** "ORDER|PRODUCT" (upper case) to the stock the order holds of the product. */
    public final Map<String, Double> reserves = new LinkedHashMap<>();
    /** Bar codes of the bottles opened (UnpackAdd) and not yet taken back. */
    public final Set<String> bottles = new LinkedHashSet<>();
    /** Fast payment QR id to its payment state as the equipment service reports it (PROCESSING, COMPLETED ...). */
    public final Map<String, String> qrStates = new LinkedHashMap<>();
    /** REST token to {user id, session id}. */
    public final Map<String, String[]> sessions = new HashMap<>();
    /** SOAP DeviceID to DeviceName, as the requests name them. */
    final Map<String, String> devices = new HashMap<>();

    static State load() {
        State s = new State();
        try (Reader in = new InputStreamReader(State.class.getResourceAsStream("/backoffice/seed.json"),
                StandardCharsets.UTF_8)) {
            JsonObject seed = JsonParser.parseReader(in).getAsJsonObject();
            s.defaults = seed.getAsJsonObject("defaults");
            s.version = seed.get("version").getAsString();
            s.apiCodeVersion = seed.get("apiCodeVersion").getAsInt();
            String start = s.stamp();
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
                if (e.getValue().isJsonArray()) {
                    for (JsonElement el : e.getValue().getAsJsonArray()) {
                        s.rows(e.getKey()).add(s.row(e.getKey(), el.getAsJsonObject(), null, start));
                    }
                }
            }
            // The reference data is as new as this start.
            Row lastNew = s.find("Settings", "LastNewDate");
            if (lastNew != null) {
                lastNew.put("Value", start);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return s;
    }

    private Row row(String type, JsonObject o, Row parent, String stamp) {
        Row r = defaults(type);
        if (parent != null) {
            r.put("LinkID", parent.get("ID"));
        }
        o.entrySet().stream().filter(e -> !e.getValue().isJsonArray())
                .forEach(e -> r.put(e.getKey(), e.getValue().getAsString()));
        r.putIfAbsent("TimeStamp", stamp);
        if ("".equals(r.get("Date"))) {
            // Messages are as new as this start, so the app's "since yesterday" asks find them.
            r.put("Date", stamp);
        }
        o.entrySet().stream().filter(e -> e.getValue().isJsonArray()).forEach(e -> {
            for (JsonElement el : e.getValue().getAsJsonArray()) {
                r.link(e.getKey()).add(row(e.getKey(), el.getAsJsonObject(), r, stamp));
            }
        });
        return r;
    }

    /** A new row holding every attribute the seed's defaults give its type, so no reader finds one missing. */
    Row defaults(String type) {
        Row r = new Row();
        if (defaults.has(type)) {
            defaults.getAsJsonObject(type).entrySet().forEach(e -> r.put(e.getKey(), e.getValue().getAsString()));
        }
        return r;
    }

    /** Change stamps in the back office's text form; strictly rising, since the app compares them as text. */
    public synchronized String stamp() {
        long now = Math.max(System.currentTimeMillis(), lastStamp + 1);
        lastStamp = now;
        return stampFormat.format(new Date(now));
    }

    static String guid() {
        return "{" + UUID.randomUUID().toString().toUpperCase(Locale.ROOT) + "}";
    }

    public synchronized List<Row> rows(String type) {
        return tables.computeIfAbsent(type, k -> new ArrayList<>());
    }

    synchronized Map<String, List<Row>> tables() {
        return tables;
    }

    /** The row of the type whose ID (or, for settings, Key) matches, in any case. */
    public synchronized Row find(String type, String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (Row r : rows(type)) {
            if (id.equalsIgnoreCase(r.get("ID")) || id.equalsIgnoreCase(r.get("Key"))) {
                return r;
            }
        }
        return null;
    }

    Row userByPassword(String password) {
        for (Row u : rows("User")) {
            if ("1".equals(u.get("Active")) && u.get("Password").equals(password)) {
                return u;
            }
        }
        return null;
    }

    /** Rights of a user: those of the roles linked to it. */
    List<String> rights(Row user) {
        Set<String> rights = new LinkedHashSet<>();
        for (Row link : user.link("UserRole")) {
            Row role = find("Role", link.get("RoleID"));
            if (role != null) {
                role.link("Permit").forEach(p -> rights.add(p.get("RightID")));
            }
        }
        return new ArrayList<>(rights);
    }

    /** Stock left for sale: the product's count less what orders hold; null when its stock is not kept. */
    synchronized Double available(Row product) {
        if (product.get("Count").isEmpty()) {
            return null;
        }
        double held = 0;
        for (Map.Entry<String, Double> e : reserves.entrySet()) {
            if (e.getKey().endsWith("|" + product.get("ID").toUpperCase(Locale.ROOT))) {
                held += e.getValue();
            }
        }
        return product.num("Count") - held;
    }

    // ---- orders ----

    /**
     * Saves an order as a client sends it: a new id makes a new order with the next number, the
     * given properties replace the stored ones, the item list replaces the stored one. Rows keep
     * what the server alone sets; rows without an id or date get them.
     */
    public synchronized Row saveOrder(String id, Map<String, String> props, List<Row> items) {
        Row order = find("Order", id);
        String now = stamp();
        if (order == null) {
            order = defaults("Order");
            order.put("ID", id == null || id.isEmpty() ? guid() : id);
            order.put("Num", String.valueOf(++lastNum));
            order.put("DateAdd", now);
            rows("Order").add(order);
        }
        for (Map.Entry<String, String> e : props.entrySet()) {
            if (e.getValue() != null && !e.getKey().equals("ID") && !e.getKey().equals("Num")) {
                order.put(e.getKey(), e.getValue());
            }
        }
        if (order.get("DateAdd").isEmpty()) {
            order.put("DateAdd", now);
        }
        order.put("TimeStamp", now);
        Map<String, Row> old = new HashMap<>();
        order.link("OrdItem").forEach(r -> old.put(r.get("ID").toUpperCase(Locale.ROOT), r));
        List<Row> rows = new ArrayList<>();
        for (Row item : items) {
            Row r = defaults("OrdItem");
            String itemId = item.get("ID");
            if (itemId != null && old.containsKey(itemId.toUpperCase(Locale.ROOT))) {
                r.putAll(old.get(itemId.toUpperCase(Locale.ROOT)));
            }
            item.forEach((k, v) -> {
                if (v != null) {
                    r.put(k, v);
                }
            });
            if (r.get("ID").isEmpty()) {
                r.put("ID", guid());
            }
            if (r.get("DateAdd").isEmpty()) {
                r.put("DateAdd", now);
            }
            r.put("LinkID", order.get("ID"));
            r.put("TimeStamp", now);
            rows.add(r);
        }
        order.link("OrdItem").clear();
        order.link("OrdItem").addAll(rows);
        return order;
    }

    /** Locks an order for one device or session; another holder's lock is refused with the reason. */
    public synchronized String lock(String orderId, String owner, String name) {
        Lock held = locks.get(orderId.toUpperCase(Locale.ROOT));
        if (held != null && !held.owner().equals(owner)) {
            return "Заказ уже открыт на другом устройстве (" + held.name() + ")";
        }
        locks.put(orderId.toUpperCase(Locale.ROOT), new Lock(owner, name));
        return null;
    }

    public synchronized String unlock(String orderId, String owner) {
        Lock held = locks.get(orderId.toUpperCase(Locale.ROOT));
        if (held != null && !held.owner().equals(owner)) {
            return "Заказ открыт на другом устройстве (" + held.name() + ")";
        }
        locks.remove(orderId.toUpperCase(Locale.ROOT));
        return null;
    }

    /**
     * Item sums are price times count less the discount of the order's card; cancelled rows count nothing.
     * The card's discount stands on the items: the order's own DiscSum is a discount beyond theirs, none here.
     */
    public synchronized void recalc(Row order) {
        Row card = find("Card", order.get("CardID"));
        double percent = card == null || "1".equals(card.get("Blocked")) ? 0 : card.num("Disc");
        for (Row item : order.link("OrdItem")) {
            double sum = "3".equals(item.get("Status")) ? 0 : round(item.num("Price") * item.num("Count"));
            double itemDiscount = round(sum * percent / 100);
            item.put("Sum", fmt(sum));
            item.put("DiscPerc", fmt(percent));
            item.put("DiscSum", fmt(itemDiscount));
            item.put("TotalSum", fmt(sum - itemDiscount));
        }
        order.put("DiscID", card == null || percent == 0 ? "" : card.get("DiscID"));
        order.put("DiscPerc", fmt(percent));
        order.put("DiscVal", fmt(percent));
        order.put("DiscSum", "0");
        order.put("TimeStamp", stamp());
    }

    /** Sends the new rows (of one course, if given) to the kitchen: they become printed, the order goes to the kitchen. */
    public synchronized int print(Row order, int course) {
        int printed = 0;
        for (Row item : order.link("OrdItem")) {
            if ("1".equals(item.get("Status")) && (course <= 0 || course == (int) item.num("CourseNum"))) {
                item.put("Status", "2");
                printed++;
            }
        }
        if (printed > 0 || "4".equals(order.get("Status"))) {
            order.put("Status", "1");
        }
        order.put("TimeStamp", stamp());
        return printed;
    }

    /**
     * A precheck sends what is left to the kitchen and puts the order in the precheck status. An
     * order that asks for a fast payment QR gets one from the first fast payment device, awaiting payment.
     */
    public synchronized void precheck(Row order, String userId) {
        print(order, 0);
        order.put("Status", "3");
        order.put("DatePreChk", stamp());
        order.put("PreChkUserID", userId);
        Row fps = rows("Device").stream().filter(d -> d.get("TypeName").equals("FastPaymentSystem")).findFirst().orElse(null);
        if ("1".equals(order.get("FpsPrintQR")) && fps != null) {
            double total = order.link("OrdItem").stream().mapToDouble(i -> i.num("TotalSum")).sum();
            String qrId = "QR" + order.get("Num") + "-" + qrStates.size();
            order.put("FpsModelID", fps.get("ID"));
            order.put("FpsQrID", qrId);
            order.put("FpsQrOrderID", order.get("ID"));
            order.put("FpsQrData", "FPS|" + qrId + "|Sum=" + fmt(total));
            qrStates.put(qrId, "PROCESSING");
        }
    }

    /**
     * Changes the stock an order holds of a product by the app's signed count (negative takes from
     * stock, positive gives back). Returns {granted count, stock left}; a take larger than the stock
     * left is refused with a granted count of 0. Products without stock keeping grant everything.
     */
    public synchronized double[] reserve(String orderId, Row product, double count) {
        Double left = available(product);
        if (left == null) {
            return new double[] {count, 0};
        }
        if (-count > left) {
            return new double[] {0, left};
        }
        String key = orderId.toUpperCase(Locale.ROOT) + "|" + product.get("ID").toUpperCase(Locale.ROOT);
        double held = reserves.getOrDefault(key, 0d) - count;
        if (held < 0) {
            // Given back beyond what the order holds: it was already written off, so it returns to stock.
            product.put("Count", fmt(product.num("Count") - held));
            held = 0;
        }
        reserves.put(key, held);
        product.put("TimeStamp", stamp());
        return new double[] {count, available(product)};
    }

    /** Writes the order's held stock off the products' counts. */
    public synchronized void applyReserves(String orderId) {
        String prefix = orderId.toUpperCase(Locale.ROOT) + "|";
        reserves.entrySet().removeIf(e -> {
            if (!e.getKey().startsWith(prefix)) {
                return false;
            }
            Row product = find("Product", e.getKey().substring(prefix.length()));
            if (product != null) {
                product.put("Count", fmt(product.num("Count") - e.getValue()));
            }
            return true;
        });
    }

    /** A table is busy while an open order (kitchen, precheck or booking) stands on it. */
    synchronized boolean busy(Row table) {
        for (Row order : rows("Order")) {
            if (table.get("ID").equalsIgnoreCase(order.get("ObjectID")) && "1".equals(order.get("Active"))
                    && !"2".equals(order.get("Status"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs a task of the REST API at once and keeps it as a Task row: Status 1 done or 2 failed,
     * Message saying what happened.
     */
    public synchronized Row task(String type, String objectId, String prm, String userId) {
        Row task = new Row();
        task.put("ID", String.valueOf(++lastTask));
        task.put("Type", type);
        task.put("ObjectID", objectId);
        Row order = find("Order", objectId);
        String error = null;
        String done;
        switch (type) {
            case "OrderRecalc", "OrderPrint", "OrderPrecheck" -> {
                if (order == null) {
                    error = "Заказ не найден";
                    done = null;
                } else if (type.equals("OrderRecalc")) {
                    recalc(order);
                    done = "Заказ пересчитан";
                } else if (type.equals("OrderPrint")) {
                    done = "Отправлено на кухню позиций: " + print(order, (int) toNum(prm));
                } else if (order.link("OrdItem").stream().allMatch(i -> "3".equals(i.get("Status")))) {
                    // A precheck bills dishes: an order with none left (all cancelled, or none at all) has none.
                    error = "Нет блюд для пречека";
                    done = null;
                } else {
                    recalc(order);
                    precheck(order, userId);
                    done = "Пречек напечатан";
                }
            }
            case "UnpackAdd" -> {
                done = "Бутылка " + prm + " вскрыта";
                error = bottles.add(prm) ? null : "Бутылка " + prm + " уже вскрыта";
            }
            case "UnpackCancel" -> {
                done = "Вскрытие бутылки " + prm + " отменено";
                error = bottles.remove(prm) ? null : "Бутылка " + prm + " не вскрыта";
            }
            default -> {
                done = null;
                error = "Неизвестная задача: " + type;
            }
        }
        task.put("Status", error == null ? "1" : "2");
        task.put("Message", error == null ? done : error);
        rows("Task").add(task);
        return task;
    }

    static double toNum(String v) {
        try {
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v.replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Numbers as the app's parsers take them: integers without a fraction, others with a dot. */
    static String fmt(double v) {
        return v == Math.rint(v) && Math.abs(v) < 1e15 ? String.valueOf((long) v) : String.valueOf(v);
    }
}
