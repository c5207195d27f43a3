/*
 * Stand-in for the equipment service beside the restaurant back office (it drives payment
 * terminals, fiscal registers and the fast payment system): the configured device list and the
 * payment state of the fast payment QR codes it holds. Paths as sync.equipment.EquipmentApi
 * names them, under /eq/.
 */
package backoffice;

import backoffice.State.Row;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class Equipment implements HttpHandler {

    private final State state;

    Equipment(State state) {
        this.state = state;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/eq/".length());
        JsonObject reply = new JsonObject();
        synchronized (state) {
            if (path.equals("devices")) {
                JsonArray devices = new JsonArray();
                for (Row d : state.rows("Device")) {
                    JsonObject device = new JsonObject();
                    device.addProperty("id", d.get("ID"));
                    device.addProperty("name", d.get("Name"));
                    device.addProperty("typeName", d.get("TypeName"));
                    devices.add(device);
                }
                reply.add("devices", devices);
            } else if (path.startsWith("fps/qr/")) {
                reply.addProperty("state", state.qrStates.getOrDefault(path.substring("fps/qr/".length()), "UNKNOWN"));
            } else {
                BackOffice.send(exchange, 404, "text/plain; charset=utf-8", "Нет такого пути: " + path);
                return;
            }
        }
        BackOffice.send(exchange, 200, "application/json; charset=utf-8", reply.toString());
    }
}
