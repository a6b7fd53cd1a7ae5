/*
 * Stand-in for the taxi server, which can't be had here: a socket.io server on this machine, at
 * the address of the app's server_url, with the events the app emits. It keeps users and drivers,
 * seeded from seed.json beside this file, and computes every answer from them and the request.
 * Codes it "sends" by SMS are kept in outbox (and printed); messages for drivers in inbox. It also
 * serves the drivers' photos over HTTP on IMAGE_PORT. Runs alone through main().
 */
package taxiserver;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaxiServer {
    public static final int PORT = 3000;
    public static final int IMAGE_PORT = 3001;

    private static TaxiServer running;

    /** Users by email, drivers by phone. */
    public final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    public final Map<String, Map<String, Object>> drivers = new ConcurrentHashMap<>();
    /** The last code issued to each user, by email. */
    public final Map<String, String> outbox = new ConcurrentHashMap<>();
    /** The messages for each driver, by the driver's phone. */
    public final Map<String, List<String>> inbox = new ConcurrentHashMap<>();
    /** Every event received, in order. */
    public final List<String> events = new CopyOnWriteArrayList<>();

    private final Random random = new SecureRandom();

    private interface Answer {
        Object answer(Map<String, Object> request);
    }

    /** Starts the one server of this process on first call. */
    public static synchronized TaxiServer start() throws IOException {
        if (running == null) {
            running = new TaxiServer();
            running.listen();
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Taxi server on port " + PORT + ", photos on port " + IMAGE_PORT);
        Thread.currentThread().join();
    }

    private TaxiServer() {
        seed();
    }

    /** Puts users and drivers back as seed.json gives them and empties outbox, inbox and events. */
    @SuppressWarnings("unchecked")
    public synchronized void seed() {
        Map<String, List<Map<String, Object>>> seed;
        try (InputStream in = TaxiServer.class.getResourceAsStream("seed.json")) {
            seed = new ObjectMapper().readValue(in, Map.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        users.clear();
        drivers.clear();
        outbox.clear();
        inbox.clear();
        events.clear();
        for (Map<String, Object> user : seed.get("users")) {
            users.put((String) user.get("email"), user);
        }
        for (Map<String, Object> driver : seed.get("drivers")) {
            drivers.put((String) driver.get("phone"), driver);
        }
    }

    private void listen() throws IOException {
        Configuration config = new Configuration();
        config.setHostname("localhost");
        config.setPort(PORT);
        config.getSocketConfig().setReuseAddress(true);
        SocketIOServer server = new SocketIOServer(config);

        on(server, "get_user", request -> {
            Map<String, Object> user = users.get(text(request, "email"));
            return user == null ? "error" : withoutPassword(user);
        });
        on(server, "login", request -> {
            Map<String, Object> user = users.get(text(request, "email"));
            return user != null && text(request, "password").equals(user.get("password")) ? withoutPassword(user) : "error";
        });
        on(server, "send_phone", request -> {
            String phone = text(request, "phone");
            Map<String, Object> user = users.get(text(request, "email"));
            if (!phone.matches("[0-9]{6,15}")) {
                return "phone_error";
            }
            if (user == null) {
                return "error";
            }
            user.put("phone", phone);
            issueCode(user);
            return "OK";
        });
        on(server, "send_code", request -> {
            Map<String, Object> user = users.get(text(request, "email"));
            if (user == null) {
                return "error";
            }
            if (!text(request, "code").equals(outbox.get(user.get("email")))) {
                return "code_error";
            }
            user.put("verified", true);
            return "OK";
        });
        on(server, "resend_code", request -> {
            Map<String, Object> user = users.get(text(request, "email"));
            if (user == null) {
                return "error";
            }
            issueCode(user);
            return "OK";
        });
        on(server, "verify_firebase", request -> {
            Map<String, Object> user = users.get(text(request, "email"));
            if (user == null) {
                return "error";
            }
            user.put("phone", text(request, "phone"));
            user.put("verified", true);
            return "OK";
        });
        on(server, "msg_usertotaxi", request -> {
            String phone = text(request, "phone_taxi");
            if (!drivers.containsKey(phone)) {
                return "error";
            }
            inbox.computeIfAbsent(phone, p -> new CopyOnWriteArrayList<>()).add(text(request, "message"));
            return "OK";
        });
        server.start();

        HttpServer photos = HttpServer.create(new InetSocketAddress("localhost", IMAGE_PORT), 0);
        photos.createContext("/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring(1);
            try (InputStream in = name.endsWith(".png") ? TaxiServer.class.getResourceAsStream(name) : null) {
                if (in == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    byte[] body = in.readAllBytes();
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                }
            }
            exchange.close();
        });
        photos.start();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void on(SocketIOServer server, String event, Answer answer) {
        server.addEventListener(event, Map.class, (client, request, ack) -> {
            events.add(event);
            ack.sendAckData(answer.answer((Map<String, Object>) request));
        });
    }

    private void issueCode(Map<String, Object> user) {
        String code = String.format("%06d", random.nextInt(1000000));
        outbox.put((String) user.get("email"), code);
        System.out.println("SMS to " + user.get("phone") + ": " + code);
    }

    private static String text(Map<String, Object> request, String key) {
        Object value = request.get(key);
        return value == null ? "" : value.toString();
    }

    private static Map<String, Object> withoutPassword(Map<String, Object> user) {
        Map<String, Object> answer = new LinkedHashMap<>(user);
        answer.remove("password");
        return answer;
    }
}
