/*
 * Server replacement for the app's backend, which cannot be had here: a small working server
 * that serves the ApiService paths the app's jobs call, in the JSON its models read and write. It
 * keeps everything in memory: accounts with passwords and bearer tokens, wallet balances, bids
 * that cost their amount, deposits that credit it, withdrawals, and each user's histories. Markets,
 * Delhi markets, chart rows, settings and a funded demo account come from the data files in
 * stubs/data. The payment gateway stand-in (GatewayStandIn) is served by the same process.
 *
 * Run: BackendServer [port], default 8080, where the app's base URL settings point by default.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {

    /** A refused request: the HTTP status and the message sent back with success false. */
    static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static class Account {
        int id;
        String name, mobile, password, createdAt;
        double walletBalance;
        final List<JsonObject> bids = new ArrayList<>();
        final List<JsonObject> bids2 = new ArrayList<>();
        final List<JsonObject> deposits = new ArrayList<>();
        final List<JsonObject> withdrawals = new ArrayList<>();
    }

    interface Handler {
        Object handle(HttpExchange exchange, Matcher path, JsonObject body) throws IOException;
    }

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    /** A path regex, compiled once, with its HTTP method and handler. */
    private static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Account> accountsByMobile = new HashMap<>();
    private final Map<String, Account> accountsByToken = new HashMap<>();
    private final JsonArray markets = load("markets.json").getAsJsonArray();
    private final JsonArray markets2 = load("markets2.json").getAsJsonArray();
    private final JsonObject chart = load("chart.json").getAsJsonObject();
    private final JsonObject settings = load("settings.json").getAsJsonObject();

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend and gateway stand-in on " + server.url());
    }

    /** Starts the backend and the gateway stand-in on this machine; port 0 takes a free one. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    private BackendServer(int port) throws IOException {
        for (JsonElement e : load("accounts.json").getAsJsonArray()) {
            JsonObject a = e.getAsJsonObject();
            createAccount(a.get("name").getAsString(), a.get("mobile").getAsString(),
                    a.get("password").getAsString()).walletBalance = a.get("walletBalance").getAsDouble();
        }
        route("POST api/auth/signup", this::signup);
        route("POST api/auth/user/login", this::login);
        route("POST api/auth/reset-password", this::resetPassword);
        route("GET api/auth/user/me", (ex, p, b) -> userJson(account(ex)));
        route("GET api/settings", (ex, p, b) -> { account(ex); return settings; });
        route("GET api/markets", (ex, p, b) -> markets);
        route("GET api/markets2", (ex, p, b) -> { account(ex); return markets2; });
        route("GET api/markets/([^/]+)/chart", this::chart);
        route("POST api/user/bids", (ex, p, b) -> placeBet(account(ex), markets, b, false));
        route("GET api/user/bids", (ex, p, b) -> list("bids", account(ex).bids));
        route("POST api/bids2", (ex, p, b) -> placeBet(account(ex), markets2, b, true));
        route("GET api/bids2", (ex, p, b) -> list("bids", account(ex).bids2));
        route("POST api/user/deposits", this::deposit);
        route("GET api/user/deposits", (ex, p, b) -> list("deposits", account(ex).deposits));
        route("POST api/user/withdrawals", this::withdraw);
        route("GET api/user/withdrawals", (ex, p, b) -> list("withdrawals", account(ex).withdrawals));
        new GatewayStandIn().register(this);

        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::dispatch);
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** Adds a route: "METHOD path-regex", the path without its leading slash. */
    void route(String methodAndPath, Handler handler) {
        String[] parts = methodAndPath.split(" ", 2);
        routes.add(new Route(parts[0], Pattern.compile(parts[1]), handler));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        int status = 200;
        Object reply;
        try {
            reply = route(exchange, path);
        } catch (Refused r) {
            status = r.status;
            reply = message(false, r.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            reply = message(false, "Bad request: " + e.getMessage());
        }
        byte[] bytes = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(HttpExchange exchange, String path) throws IOException {
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher matcher = route.path.matcher(path);
            if (!matcher.matches()) continue;
            pathKnown = true;
            if (route.method.equals(exchange.getRequestMethod())) {
                return route.handler.handle(exchange, matcher, readBody(exchange));
            }
        }
        throw new Refused(pathKnown ? 405 : 404, "No such endpoint: " + exchange.getRequestMethod() + " /" + path);
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
        }
    }

    // ----- accounts -----

    private Account createAccount(String name, String mobile, String password) {
        Account account = new Account();
        account.id = accountsByMobile.size() + 1;
        account.name = name;
        account.mobile = mobile;
        account.password = password;
        account.createdAt = now();
        accountsByMobile.put(mobile, account);
        return account;
    }

    private String newToken(Account account) {
        String token = UUID.randomUUID().toString();
        accountsByToken.put(token, account);
        return token;
    }

    /** The account of the request's bearer token; a missing or unknown token is refused. */
    Account account(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        Account account = header == null ? null
                : accountsByToken.get(header.replaceFirst("^Bearer\\s+", "").trim());
        if (account == null) throw new Refused(401, "Unauthorized");
        return account;
    }

    private Object signup(HttpExchange ex, Matcher p, JsonObject body) {
        String name = text(body, "name"), mobile = text(body, "mobile"), password = text(body, "password");
        if (name.isEmpty() || mobile.isEmpty() || password.isEmpty()) {
            throw new Refused(400, "Name, mobile and password are required");
        }
        if (accountsByMobile.containsKey(mobile)) throw new Refused(409, "Mobile number already registered");
        JsonObject reply = message(true, "Signup successful");
        reply.addProperty("token", newToken(createAccount(name, mobile, password)));
        return reply;
    }

    private Object login(HttpExchange ex, Matcher p, JsonObject body) {
        Account account = accountsByMobile.get(text(body, "mobile"));
        if (account == null || !account.password.equals(text(body, "password"))) {
            return message(false, "Invalid mobile number or password");
        }
        JsonObject reply = message(true, "Login successful");
        reply.addProperty("token", newToken(account));
        reply.add("user", userJson(account));
        return reply;
    }

    private Object resetPassword(HttpExchange ex, Matcher p, JsonObject body) {
        Account account = accountsByMobile.get(text(body, "mobile"));
        if (account == null) return message(false, "Mobile number not registered");
        String password = text(body, "newPassword");
        if (password.isEmpty()) return message(false, "New password is required");
        account.password = password;
        return message(true, "Password updated");
    }

    private static JsonObject userJson(Account account) {
        JsonObject user = new JsonObject();
        user.addProperty("id", account.id);
        user.addProperty("name", account.name);
        user.addProperty("phone", account.mobile);
        user.addProperty("walletBalance", account.walletBalance);
        user.addProperty("isBlocked", false);
        user.addProperty("createdAt", account.createdAt);
        return user;
    }

    // ----- markets -----

    private Object chart(HttpExchange ex, Matcher path, JsonObject body) {
        String id = path.group(1);
        JsonObject market = find(markets, id);
        if (market == null || !chart.has(id)) throw new Refused(404, "Market not found");
        JsonObject reply = new JsonObject();
        reply.add("market", market);
        reply.add("chartData", chart.get(id));
        return reply;
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    // ----- money -----

    /** Takes amount from the balance, or refuses it when it is not positive or above the balance. */
    private static void charge(Account account, double amount) {
        if (amount <= 0) throw new Refused(400, "Amount must be positive");
        if (amount > account.walletBalance) throw new Refused(400, "Insufficient balance");
        account.walletBalance -= amount;
    }

    /** A bid on one of marketList's markets; Delhi bids (delhi) have a history of their own. */
    private static Object placeBet(Account account, JsonArray marketList, JsonObject body, boolean delhi) {
        List<JsonObject> history = delhi ? account.bids2 : account.bids;
        JsonObject market = find(marketList, text(body, "marketId"));
        if (market == null) throw new Refused(404, "Market not found");
        String number = text(body, "number");
        if (number.isEmpty()) throw new Refused(400, "Number is required");
        charge(account, body.get("amount").getAsDouble());
        JsonObject bid = new JsonObject();
        bid.addProperty("id", history.size() + 1);
        bid.addProperty("marketName", market.get("name").getAsString());
        bid.addProperty("gameType", text(body, "gameType"));
        bid.addProperty("number", number);
        bid.addProperty("amount", body.get("amount").getAsInt());
        bid.addProperty("status", "pending");
        bid.addProperty("createdAt", now());
        bid.addProperty("marketopenclose", text(body, "marketopenclose"));
        history.add(0, bid);
        return message(true, "Bet placed successfully");
    }

    private Object deposit(HttpExchange ex, Matcher p, JsonObject body) {
        Account account = account(ex);
        double amount = body.get("amount").getAsDouble();
        if (amount <= 0) throw new Refused(400, "Amount must be positive");
        account.walletBalance += amount;
        JsonObject deposit = new JsonObject();
        deposit.addProperty("amount", amount);
        deposit.addProperty("paymentMethod", text(body, "paymentMethod"));
        deposit.addProperty("transactionId", text(body, "transactionId"));
        deposit.addProperty("status", text(body, "status"));
        deposit.addProperty("createdAt", now());
        account.deposits.add(0, deposit);
        return message(true, "Deposit recorded");
    }

    private Object withdraw(HttpExchange ex, Matcher p, JsonObject body) {
        Account account = account(ex);
        double amount = body.get("amount").getAsDouble();
        charge(account, amount);
        JsonObject withdrawal = new JsonObject();
        withdrawal.addProperty("amount", amount);
        withdrawal.addProperty("paymentMode", text(body, "paymentMode"));
        withdrawal.addProperty("status", "pending");
        withdrawal.addProperty("createdAt", now());
        account.withdrawals.add(0, withdrawal);
        return message(true, "Withdrawal requested");
    }

    // ----- helpers -----

    private static JsonObject list(String key, List<JsonObject> items) {
        JsonObject reply = new JsonObject();
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        reply.add(key, array);
        return reply;
    }

    static JsonObject message(boolean success, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("message", message);
        return reply;
    }

    static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    private static JsonElement load(String name) {
        InputStream in = BackendServer.class.getResourceAsStream("/stubs/" + name);
        if (in == null) throw new IllegalStateException("missing data file stubs/data/" + name);
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
