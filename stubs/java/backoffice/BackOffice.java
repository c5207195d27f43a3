/*
 * Stand-in for the restaurant back-office server, which can't be had here: one small HTTP server on
 * 127.0.0.1 with the SOAP endpoint (/soap/IRestWebServ, also the 1C path), the REST API (at the
 * root) and the equipment service (under /eq/), all answering from one state seeded from
 * backoffice/seed.json. Tests start it in-process (start(0) takes a free port); main() starts it
 * alone: mvn -q test-compile exec:java -Dexec.mainClass=backoffice.BackOffice -Dexec.classpathScope=test
 */
package backoffice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class BackOffice {

    private final HttpServer server;
    private final State state;

    private BackOffice(HttpServer server, State state) {
        this.server = server;
        this.state = state;
    }

    /** Starts a stand-in with a fresh state on 127.0.0.1; port 0 takes a free one. */
    public static BackOffice start(int port) throws IOException {
        State state = State.load();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Soap soap = new Soap(state);
        server.createContext("/soap/IRestWebServ", soap);
        server.createContext("/RestWebSrv/ws/RestWebSrv", soap);
        server.createContext("/eq/", new Equipment(state));
        server.createContext("/", new Rest(state));
        server.start();
        return new BackOffice(server, state);
    }

    /** Address for the app's "service address" preference, e.g. http://127.0.0.1:8080 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Address for the app's "eqservice_address" preference. */
    public String equipmentUrl() {
        return url() + "/eq";
    }

    /** What the stand-in now holds (orders, locks, stock, bottles, tasks ...), for tests to check. */
    public State state() {
        return state;
    }

    public void stop() {
        server.stop(0);
    }

    static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        BackOffice office = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Back-office stand-in at " + office.url() + " (equipment service at "
                + office.equipmentUrl() + ")");
    }
}
