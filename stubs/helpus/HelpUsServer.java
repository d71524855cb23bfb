// Replacement for the server that receives the "help us" offers (the app's own server can't be had
// here). A small working server on this machine: GET /help/helpus.php with the query parameters
// Name, CountryCode, Phone, Email, Help and Message. It checks the offer, appends each one it
// accepts as a tab-separated line to the record file and answers "success"; it answers
// "wrong info" for an offer it refuses and "error" when the offer can't be recorded.
// Start: java stubs/helpus/HelpUsServer.java PORT RECORD_FILE   (listens on 127.0.0.1 only)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;

public class HelpUsServer {

    static final String[] PARAMETERS = {"Name", "CountryCode", "Phone", "Email", "Help", "Message"};

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path record = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/help/helpus.php", exchange -> {
            if (!"GET".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, "error");
                return;
            }
            Map<String, String> offer;
            try {
                offer = query(exchange.getRequestURI().getRawQuery());
            } catch (IllegalArgumentException malformed) {
                offer = new HashMap<>();
            }
            if (!valid(offer)) {
                reply(exchange, 200, "wrong info");
                return;
            }
            StringBuilder line = new StringBuilder();
            for (String name : PARAMETERS) {
                String value = offer.getOrDefault(name, "");
                line.append(line.length() == 0 ? "" : "\t").append(value.replaceAll("[\t\r\n]+", " "));
            }
            try {
                Files.write(record, (line + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            } catch (IOException e) {
                reply(exchange, 200, "error");
                return;
            }
            reply(exchange, 200, "success");
        });
        server.start();
        System.out.println("Help-us replacement listening on 127.0.0.1:" + port + ", recording to " + record);
    }

    static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null) {
            return values;
        }
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    static boolean valid(Map<String, String> offer) {
        for (String required : new String[]{"Name", "Email", "Help", "Message"}) {
            if (offer.getOrDefault(required, "").trim().isEmpty()) {
                return false;
            }
        }
        String phone = offer.getOrDefault("Phone", "NA");
        return offer.get("Email").contains("@") && (phone.equals("NA") || phone.matches("[0-9]+"));
    }

    static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
