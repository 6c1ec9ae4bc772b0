// A small working replacement of the Potboiler backend API (the .../pbapi/ endpoints that lib/UserFunction calls),
// for the tests and the start command: it serves the app's form-encoded POSTs on 127.0.0.1 from an in-memory store
// loaded from a JSON data file (stubs/data/potboiler.json). Every answer is computed from the store and the request.
package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Backend {

    interface Handler {
        JSONObject handle(Map<String, String> p) throws Exception;
    }

    /** The server's clock; tests may replace it (e.g. Clock.fixed) to move the server's "now". */
    public Clock clock = Clock.systemDefaultZone();

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final String[] STORY_KEYS = {"id", "category_id", "story_title", "author", "plot", "story_price", "cover_image", "date_create"};
    private static final String[] COMPETITOR_KEYS = {"id", "compt_reg_id", "user_id", "name", "age", "school_college_place",
            "class_year_designation", "fee_amount", "status", "date_create"};
    private static final String[] RESULT_KEYS = {"comptrName", "age", "school_college_place", "class_year_designation", "story_title", "storyContent", "catName"};
    private static final String[] CHECKSUM_KEYS = {"MID", "ORDER_ID", "CUST_ID", "INDUSTRY_TYPE_ID", "CHANNEL_ID", "TXN_AMOUNT", "WEBSITE",
            "CALLBACK_URL", "EMAIL", "MOBILE_NO"};

    private final JSONObject store;
    private final HttpServer server;
    private final Map<String, Handler> handlers = new HashMap<>();

    private Backend(String dataFile, int port) throws IOException {
        try {
            store = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException("Bad data file " + dataFile, e);
        }
        // account
        handlers.put("login", this::login);
        handlers.put("register", this::register);
        handlers.put("forgotpass", this::forgotPassword);
        handlers.put("resetpass", this::resetPassword);
        handlers.put("become-potboiler", p -> record("potboiler_requests", p, "Your request has been sent.", "user_id", "message"));
        // stories and chapters
        handlers.put("get-story-list", this::storyList);
        handlers.put("get-category-list", p -> ok("Category list", "category_list", copy(list("categories"), "id", "name", "date_create")));
        handlers.put("get-author-list", p -> ok("Author list", "author_list", copy(list("authors"), "id", "author")));
        handlers.put("get-story-list-by-cat-id", p -> storiesOf(list("stories"), "categories", "category_id", p.get("cat_id")));
        handlers.put("get-story-by-author-id", p -> storiesOf(list("stories"), "authors", "author_id", p.get("auth_id")));
        handlers.put("get-free-category-list", p -> ok("Free category list", "category_list", copy(list("free_categories"), "id", "name", "date_create")));
        handlers.put("get-free-story-list-by-cat-id", p -> p.get("cat_id").isEmpty() ? stories(list("free_stories"), x -> true)
                : storiesOf(list("free_stories"), "free_categories", "category_id", p.get("cat_id")));
        handlers.put("get-chapter-data-by-story", this::chaptersOfStory);
        handlers.put("get-chapter-data-by-chapid", this::chapterById);
        handlers.put("add-chapter-read-status", this::readChapter);
        handlers.put("add-chapter-read-status-new", this::readChapterNew);
        handlers.put("get-chapter-read-status", this::readStatus);
        handlers.put("add-reader-book-print-request", p -> record("print_requests", p, "Your print request has been sent.", "customer_id", "story_id", "story_title"));
        handlers.put("give-customer-review", p -> record("reviews", p, "Thank you for your review.", "story_id", "chapter_id", "customer_id", "comment"));
        handlers.put("get-story-review", this::reviews);
        // cart, payment, orders
        handlers.put("add-to-cart-story", this::addStoriesToCart);
        handlers.put("add-to-cart-chapter", this::addChaptersToCart);
        handlers.put("get-cart-data", this::cart);
        handlers.put("remove-cart-story", p -> remove("cart_stories", p, "customer_id", "story_id"));
        handlers.put("remove-cart-story-chapter", p -> remove("cart_chapters", p, "customer_id", "story_id", "chapter_id"));
        handlers.put("get-checksum", this::checksum);
        handlers.put("status-checksum", this::checksumStatus);
        handlers.put("add-order", this::addOrder);
        handlers.put("get-order-data", this::orders);
        // competition
        handlers.put("add-competitor", this::addCompetitor);
        handlers.put("get-competitor-data", this::competitor);
        handlers.put("add-competitor-story", this::addCompetitorStory);
        handlers.put("get-competitor-story", this::competitorStories);
        handlers.put("update-competitor-story", this::updateCompetitorStory);
        handlers.put("delete-competitor-story", p -> remove("competitor_stories", p, "id=story_id", "compt_reg_id"));
        handlers.put("update-comp-payment-status", this::paymentStatus);
        handlers.put("get-competition-rule", p -> ok("Competition rules", "competition_rule", copy(list("competition_rule"), "id", "title", "content")));
        handlers.put("get-competition-result", p -> list("competition_result").length() == 0 ? fail("No results yet.")
                : ok("Competition results", "competition_result", copy(list("competition_result"), RESULT_KEYS)));
        handlers.put("get-competition-status", p -> merge(ok("Competition status"), store.getJSONObject("competition_status")));
        // notifications and content pages
        handlers.put("get-notification-list", p -> ok("Notification list", "notification_list", copy(list("notifications"),
                "id", "category_id", "story_id", "chapter_id", "notification_type", "message", "date_create")));
        handlers.put("get-about-data", p -> ok("About", "about_detail", copy(list("about_detail"), "id", "title", "content")));
        handlers.put("get-contactus-data", p -> page("contactus"));
        handlers.put("get-disclaimer-data", p -> page("disclaimer"));
        handlers.put("get-refund-cancellation-data", p -> page("refund_cancellation"));
        handlers.put("get-term-condition-data", p -> page("term_condition"));
        handlers.put("get-privacy-policy-data", p -> page("privacy_policy"));

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public static Backend start(String dataFile) throws IOException {
        return new Backend(dataFile, 0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public JSONObject store() {
        return store;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(args.length > 0 ? args[0] : "stubs/data/potboiler.json", args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(backend.url());
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
        Handler handler = handlers.get(path.substring(path.lastIndexOf('/') + 1));
        Map<String, String> params = params();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
        JSONObject reply;
        int code = 200;
        try {
            if (handler == null) {
                code = 404;
                reply = fail("Unknown endpoint " + path);
            } else {
                synchronized (store) {
                    reply = handler.handle(params);
                }
            }
        } catch (Exception e) {
            code = 500;
            reply = fail(String.valueOf(e));
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A parameter map in which a missing parameter reads as "". */
    private static Map<String, String> params() {
        return new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                return getOrDefault(key, "");
            }
        };
    }

    /** Form fields into params; a field without '=' counts as empty. */
    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    // ---- account ----

    private JSONObject login(Map<String, String> p) throws JSONException {
        JSONObject user = userByEmail(p.get("email"));
        if (user == null) return fail("No account with this email.");
        if (!user.optString("password").equals(p.get("password"))) return fail("Wrong password.");
        return account(ok("Login successful."), user, "name", "user_type");
    }

    private JSONObject register(Map<String, String> p) throws JSONException {
        if (p.get("name").isEmpty() || p.get("email").isEmpty() || p.get("password").isEmpty()) return fail("Name, email and password are required.");
        if (userByEmail(p.get("email")) != null) return fail("This email is already registered.");
        if (!p.get("password").equals(p.get("cpassword"))) return fail("Passwords do not match.");
        JSONObject user = obj("id", nextId(list("users")));
        for (String k : new String[]{"name", "email", "phone", "password", "user_type"}) user.put(k, p.get(k));
        list("users").put(user);
        return account(ok("Registration successful."), user, "name", "user_type");
    }

    private JSONObject forgotPassword(Map<String, String> p) throws JSONException {
        JSONObject user = userByEmail(p.get("email"));
        if (user == null) return fail("No account with this email.");
        StringBuilder password = new StringBuilder();
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 8; i++) password.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
        user.put("password", password.toString());
        return account(ok("A new password has been set."), user);
    }

    private JSONObject resetPassword(Map<String, String> p) throws JSONException {
        JSONObject user = byId("users", p.get("user_id"));
        if (user == null) return fail("Unknown user.");
        if (!user.optString("password").equals(p.get("oldpassword"))) return fail("The old password is wrong.");
        if (p.get("newpassword").isEmpty()) return fail("The new password is empty.");
        if (!p.get("newpassword").equals(p.get("cnpassword"))) return fail("Passwords do not match.");
        user.put("password", p.get("newpassword"));
        return account(ok("Password changed successfully."), user);
    }

    /** Puts the user's id, email, phone (and the extra keys named) into reply; new_password only for the two password calls. */
    private static JSONObject account(JSONObject reply, JSONObject user, String... extra) throws JSONException {
        for (String k : new String[]{"id", "email", "phone"}) reply.put(k, user.optString(k));
        for (String k : extra) reply.put(k, user.optString(k));
        if (extra.length == 0) reply.put("new_password", user.optString("password"));
        return reply;
    }

    /** Checks the ids a request names (customer/user, story, chapter) and stores the named fields with an id and date_create. */
    private JSONObject record(String collection, Map<String, String> p, String message, String... keys) throws JSONException {
        String problem = checkIds(p, keys);
        if (problem != null) return fail(problem);
        for (String k : keys) if (p.get(k).isEmpty()) return fail(k + " is required.");
        JSONObject row = obj("id", nextId(list(collection)));
        for (String k : keys) row.put(k, p.get(k));
        list(collection).put(row.put("date_create", now()));
        return ok(message, "id", row.getString("id"));
    }

    /** The first unknown id among the keys given: customer_id/user_id, story_id, chapter_id (of that story); or null. */
    private String checkIds(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if ((k.equals("customer_id") || k.equals("user_id")) && byId("users", p.get(k)) == null) return "Unknown user.";
            if (k.equals("story_id") && story(p.get(k)) == null) return "Unknown story.";
            JSONObject chapter = k.equals("chapter_id") ? chapter(p.get(k)) : null;
            if (k.equals("chapter_id") && (chapter == null || !chapter.optString("story_id").equals(p.get("story_id")))) return "Unknown chapter.";
        }
        return null;
    }

    // ---- stories and chapters ----

    private JSONObject storyList(Map<String, String> p) throws JSONException {
        JSONObject reply = stories(list("stories"), s -> true);
        JSONArray covers = new JSONArray();
        for (JSONObject s : each(list("stories"))) covers.put(img(s.optString("cover_image").replace("thumb/", "")));
        return reply.put("cover_img", covers);
    }

    /** Stories whose field equals id, after checking that id names an entry of the group (category or author). */
    private JSONObject storiesOf(JSONArray stories, String group, String field, String id) throws JSONException {
        if (byId(group, id) == null) return fail("Unknown id '" + id + "'.");
        return stories(stories, s -> s.optString(field).equals(id));
    }

    private JSONObject stories(JSONArray stories, Predicate<JSONObject> which) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject s : each(stories)) {
            if (!which.test(s)) continue;
            JSONObject item = pick(s, STORY_KEYS).put("author", author(s)).put("cover_image", img(s.optString("cover_image")));
            out.put(item);
        }
        return out.length() == 0 ? fail("No stories found.") : ok("Story list", "story_list", out);
    }

    private JSONObject chaptersOfStory(Map<String, String> p) throws JSONException {
        JSONObject story = story(p.get("story_id"));
        if (story == null) return fail("Unknown story.");
        JSONArray out = new JSONArray();
        for (JSONObject c : each(story.getJSONArray("chapters")))
            out.put(pick(c, "id", "story_id", "chapter_title", "chapter_price", "content", "date_update").put("chapter_image", img(c.optString("chapter_image"))));
        return ok("Chapter list", "chapter_data", out);
    }

    private JSONObject chapterById(Map<String, String> p) throws JSONException {
        JSONObject c = chapter(p.get("chapter_id"));
        if (c == null) return fail("Unknown chapter.");
        return ok("Chapter", "chapter_title", c.optString("chapter_title"), "chapter_content", c.optString("content"),
                "chapter_image", img(c.optString("chapter_image")));
    }

    /** Records a customer's first read of a chapter (a later read of the same chapter changes nothing). */
    private JSONObject readChapter(Map<String, String> p) throws JSONException {
        String problem = checkIds(p, "customer_id", "story_id", "chapter_id");
        if (problem != null) return fail(problem);
        if (readOf(p) == null) addRead(p, now());
        return ok("Chapter read status added.");
    }

    /** A read chapter opens; a new one opens when the customer's last new chapter was read an hour ago or more. */
    private JSONObject readChapterNew(Map<String, String> p) throws JSONException {
        String problem = checkIds(p, "customer_id", "story_id", "chapter_id");
        if (problem != null) return fail(problem);
        LocalDateTime now = LocalDateTime.now(clock), last = null;
        for (JSONObject r : each(list("reads"))) {
            LocalDateTime at = LocalDateTime.parse(r.getString("read_date"), STAMP);
            if (r.optString("customer_id").equals(p.get("customer_id")) && (last == null || at.isAfter(last))) last = at;
        }
        String message;
        if (readOf(p) != null) {
            message = "This chapter is already read, so can allow.";
        } else if (last == null || !now.isBefore(last.plusHours(1))) {
            addRead(p, STAMP.format(now));
            last = now;
            message = "Chapter read successfully.";
        } else {
            message = "Please wait for the next chapter.";
        }
        return ok(message, "read_date_time", last == null ? "" : STAMP.format(last), "time", last == null ? "" : TIME.format(last),
                "current_time", TIME.format(now));
    }

    private JSONObject readOf(Map<String, String> p) {
        return find(list("reads"), r -> is(r, p, "customer_id", "chapter_id"));
    }

    private void addRead(Map<String, String> p, String at) throws JSONException {
        list("reads").put(pick(p, "customer_id", "story_id", "chapter_id").put("read_date", at));
    }

    private JSONObject readStatus(Map<String, String> p) throws JSONException {
        if (byId("users", p.get("customer_id")) == null) return fail("Unknown user.");
        JSONArray out = new JSONArray();
        for (JSONObject r : each(list("reads")))
            if (is(r, p, "customer_id")) out.put(pick(r, "story_id", "chapter_id", "read_date"));
        return ok("Read chapters", "all_read_data", out);
    }

    private JSONObject reviews(Map<String, String> p) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject r : each(list("reviews"))) {
            JSONObject user = byId("users", r.optString("customer_id"));
            out.put(pick(r, "id", "story_id", "chapter_id", "customer_id", "comment", "date_create")
                    .put("name", user == null ? "" : user.optString("name"))
                    .put("story_title", story(r.optString("story_id")).optString("story_title"))
                    .put("chapter_title", chapter(r.optString("chapter_id")).optString("chapter_title")));
        }
        return out.length() == 0 ? fail("No reviews yet.") : ok("Reviews", "review_list", out);
    }

    // ---- cart, payment, orders ----

    private JSONObject addStoriesToCart(Map<String, String> p) throws JSONException {
        if (byId("users", p.get("customer_id")) == null) return fail("Unknown user.");
        List<String> ids = ids(p.get("story_id"));
        if (ids.isEmpty()) return fail("No story chosen.");
        for (String id : ids) if (story(id) == null) return fail("Unknown story " + id + ".");
        for (String id : ids) {
            JSONObject row = obj("customer_id", p.get("customer_id"), "story_id", id);
            if (find(list("cart_stories"), r -> is(r, row, "customer_id", "story_id")) == null) list("cart_stories").put(row);
        }
        return ok("Added to cart.");
    }

    private JSONObject addChaptersToCart(Map<String, String> p) throws JSONException {
        List<String> ids = ids(p.get("chapter_id"));
        if (ids.isEmpty()) return fail("No chapter chosen.");
        for (String id : ids) {
            Map<String, String> one = params();
            one.putAll(p);
            one.put("chapter_id", id);
            String problem = checkIds(one, "customer_id", "story_id", "chapter_id");
            if (problem != null) return fail(problem);
        }
        for (String id : ids) {
            JSONObject row = obj("customer_id", p.get("customer_id"), "story_id", p.get("story_id"), "chapter_id", id);
            if (find(list("cart_chapters"), r -> is(r, row, "customer_id", "chapter_id")) == null) list("cart_chapters").put(row);
        }
        return ok("Added to cart.");
    }

    private JSONObject cart(Map<String, String> p) throws JSONException {
        if (byId("users", p.get("customer_id")) == null) return fail("Unknown user.");
        JSONArray stories = new JSONArray(), chapters = new JSONArray();
        for (JSONObject r : each(list("cart_stories")))
            if (is(r, p, "customer_id")) stories.put(storyLine(r.getString("story_id"), null));
        for (JSONObject r : each(list("cart_chapters")))
            if (is(r, p, "customer_id")) chapters.put(chapterLine(r.getString("chapter_id"), null));
        if (stories.length() + chapters.length() == 0) return fail("Your cart is empty.");
        return ok("Cart data", "cart_data", stories, "cart_chapter_data", chapters);
    }

    /** Removes the rows matching the request on the keys given ("field=param" where the names differ), e.g. cart items. */
    private JSONObject remove(String collection, Map<String, String> p, String... keys) throws JSONException {
        JSONArray rows = list(collection);
        int removed = 0;
        for (int i = rows.length() - 1; i >= 0; i--) {
            boolean match = true;
            for (String k : keys) {
                String[] fp = k.split("=");
                match &= !p.get(fp[fp.length - 1]).isEmpty() && rows.getJSONObject(i).optString(fp[0]).equals(p.get(fp[fp.length - 1]));
            }
            if (match) {
                rows.remove(i);
                removed++;
            }
        }
        return removed == 0 ? fail("No such item.") : ok("Removed successfully.");
    }

    private JSONObject checksum(Map<String, String> p) throws Exception {
        if (p.get("ORDER_ID").isEmpty()) return obj("success", "0", "errorMessage", "ORDER_ID is missing.");
        JSONObject result = new JSONObject();
        for (String k : CHECKSUM_KEYS) result.put(k, p.get(k));
        result.put("MID", store.getJSONObject("paytm").getString("MID"));
        result.put("CALLBACK_URL", url() + "status-checksum?ORDER_ID=" + p.get("ORDER_ID"));
        StringBuilder joined = new StringBuilder();
        for (String k : CHECKSUM_KEYS) joined.append(joined.length() == 0 ? "" : "|").append(result.getString(k));
        StringBuilder hash = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(joined.toString().getBytes(StandardCharsets.UTF_8)))
            hash.append(String.format("%02x", b));
        result.put("CHECKSUMHASH", hash.toString());
        remove("payments", p, "ORDER_ID");
        list("payments").put(new JSONObject(result.toString()));
        return obj("success", "1", "result", result);
    }

    private JSONObject checksumStatus(Map<String, String> p) throws JSONException {
        JSONObject payment = find(list("payments"), r -> is(r, p, "ORDER_ID"));
        return payment == null ? obj("success", "0", "errorMessage", "Unknown ORDER_ID.") : merge(obj("success", "1"), payment);
    }

    private JSONObject addOrder(Map<String, String> p) throws JSONException {
        String customer = p.get("customer_id");
        if (byId("users", customer) == null) return fail("Unknown user.");
        List<String> stories = ids(p.get("story_id")), storyPrices = ids(p.get("story_price"));
        List<String> chapters = ids(p.get("chapter_id")), chapterPrices = ids(p.get("chapter_price"));
        if (stories.size() != storyPrices.size() || chapters.size() != chapterPrices.size()) return fail("Each item needs its price.");
        if (stories.isEmpty() && chapters.isEmpty()) return fail("Nothing to order.");
        for (String price : storyPrices) if (!price.matches("\\d+")) return fail("Bad price " + price + ".");
        for (String price : chapterPrices) if (!price.matches("\\d+")) return fail("Bad price " + price + ".");
        for (String id : stories)
            if (find(list("cart_stories"), r -> r.optString("customer_id").equals(customer) && r.optString("story_id").equals(id)) == null)
                return fail("Story " + id + " is not in the cart.");
        for (String id : chapters)
            if (find(list("cart_chapters"), r -> r.optString("customer_id").equals(customer) && r.optString("chapter_id").equals(id)) == null)
                return fail("Chapter " + id + " is not in the cart.");
        JSONObject order = pick(p, "customer_id", "payment_type", "order_status", "total_price").put("id", nextId(list("orders"))).put("date_create", now());
        JSONArray items = new JSONArray();
        for (int i = 0; i < stories.size(); i++) items.put(obj("story_id", stories.get(i), "story_price", storyPrices.get(i)));
        order.put("stories", items);
        items = new JSONArray();
        for (int i = 0; i < chapters.size(); i++)
            items.put(obj("story_id", chapter(chapters.get(i)).optString("story_id"), "chapter_id", chapters.get(i), "chapter_price", chapterPrices.get(i)));
        order.put("chapters", items);
        list("orders").put(order);
        for (String id : stories) remove("cart_stories", Map.of("customer_id", customer, "story_id", id), "customer_id", "story_id");
        for (String id : chapters) remove("cart_chapters", Map.of("customer_id", customer, "chapter_id", id), "customer_id", "chapter_id");
        return ok("Order placed successfully.", "order_id", order.getString("id"));
    }

    private JSONObject orders(Map<String, String> p) throws JSONException {
        if (byId("users", p.get("customer_id")) == null) return fail("Unknown user.");
        JSONArray stories = new JSONArray(), chapters = new JSONArray();
        for (JSONObject o : each(list("orders"))) {
            if (!is(o, p, "customer_id")) continue;
            for (JSONObject s : each(o.getJSONArray("stories"))) stories.put(storyLine(s.getString("story_id"), s.getString("story_price")));
            for (JSONObject c : each(o.getJSONArray("chapters"))) chapters.put(chapterLine(c.getString("chapter_id"), c.getString("chapter_price")));
        }
        if (stories.length() + chapters.length() == 0) return fail("No orders found.");
        return ok("Order data", "story_order_data", stories, "chapter_order_data", chapters);
    }

    /** A cart/order story row: id, story_title, author, story_price (the story's own or the price paid), cover_image. */
    private JSONObject storyLine(String storyId, String price) {
        JSONObject s = story(storyId);
        return obj("id", storyId, "story_title", s.optString("story_title"), "author", author(s),
                "story_price", price == null ? s.optString("story_price") : price, "cover_image", img(s.optString("cover_image")));
    }

    /** A cart/order chapter row, with its story's title, author and cover. */
    private JSONObject chapterLine(String chapterId, String price) {
        JSONObject c = chapter(chapterId), s = story(c.optString("story_id"));
        return obj("story_id", s.optString("id"), "story_title", s.optString("story_title"), "author", author(s),
                "cover_image", img(s.optString("cover_image")), "chapter_id", chapterId, "chapter_title", c.optString("chapter_title"),
                "chapter_price", price == null ? c.optString("chapter_price") : price, "chapter_image", img(c.optString("chapter_image")));
    }

    // ---- competition ----

    private JSONObject addCompetitor(Map<String, String> p) throws JSONException {
        if (byId("users", p.get("user_id")) == null) return fail("Unknown user.");
        if (p.get("name").isEmpty()) return fail("Name is required.");
        if (find(list("competitors"), c -> is(c, p, "user_id")) != null) return fail("You are already registered.");
        String id = nextId(list("competitors")), regId = String.format("PBC%04d", Integer.parseInt(id));
        JSONObject row = pick(p, "user_id", "name", "age", "school_college_place", "class_year_designation", "fee_amount")
                .put("id", id).put("compt_reg_id", regId).put("status", "Registered").put("date_create", now());
        list("competitors").put(row);
        return ok("Registration successful.", "id", id, "compt_reg_id", regId);
    }

    private JSONObject competitor(Map<String, String> p) throws JSONException {
        if (byId("users", p.get("user_id")) == null) return fail("Unknown user.");
        JSONObject c = find(list("competitors"), r -> is(r, p, "user_id"));
        return ok(c == null ? "Not registered." : "Registered.", "competitor_data", pick(c == null ? new JSONObject() : c, COMPETITOR_KEYS));
    }

    private JSONObject addCompetitorStory(Map<String, String> p) throws JSONException {
        if (find(list("competitors"), r -> is(r, p, "compt_reg_id")) == null) return fail("Unknown registration number.");
        if (byId("categories", p.get("category_id")) == null) return fail("Unknown category.");
        if (p.get("story_title").isEmpty()) return fail("Story title is required.");
        JSONObject row = pick(p, "compt_reg_id", "category_id", "story_title", "content").put("id", nextId(list("competitor_stories"))).put("date_create", now());
        list("competitor_stories").put(row);
        return ok("Story added.", "story_id", row.getString("id"));
    }

    private JSONObject competitorStories(Map<String, String> p) throws JSONException {
        if (find(list("competitors"), r -> is(r, p, "compt_reg_id")) == null) return fail("Unknown registration number.");
        JSONArray out = new JSONArray();
        for (JSONObject s : each(list("competitor_stories")))
            if (is(s, p, "compt_reg_id"))
                out.put(pick(s, "id", "compt_reg_id", "category_id", "story_title", "content", "date_create")
                        .put("story_status", s.optString("payment_status").isEmpty() ? "pending" : s.optString("payment_status")));
        return ok("Story list", "story_data", out);
    }

    private JSONObject updateCompetitorStory(Map<String, String> p) throws JSONException {
        JSONObject s = find(list("competitor_stories"), r -> r.optString("id").equals(p.get("story_id")) && is(r, p, "compt_reg_id"));
        if (s == null) return fail("Unknown story.");
        if (byId("categories", p.get("category_id")) == null) return fail("Unknown category.");
        if (p.get("story_title").isEmpty()) return fail("Story title is required.");
        s.put("category_id", p.get("category_id")).put("story_title", p.get("story_title"));
        if (p.containsKey("content")) s.put("content", p.get("content"));
        return ok("Story updated.");
    }

    private JSONObject paymentStatus(Map<String, String> p) throws JSONException {
        JSONObject s = find(list("competitor_stories"), r -> r.optString("id").equals(p.get("story_id")));
        if (s == null) return obj("action", "failed", "message", "Unknown story.");
        if (p.get("payment_status").isEmpty()) return obj("action", "failed", "message", "No payment status.");
        s.put("payment_status", p.get("payment_status"));
        return obj("action", "success", "message", "Payment status updated.");
    }

    // ---- helpers ----

    private JSONObject page(String key) throws JSONException {
        return ok("Page", "data", copy(list(key), "title", "content"));
    }

    /** A collection of the store, created empty when absent. */
    private JSONArray list(String key) {
        try {
            if (!store.has(key)) store.put(key, new JSONArray());
            return store.getJSONArray(key);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<JSONObject> each(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) out.add(array.optJSONObject(i));
        return out;
    }

    private static JSONObject find(JSONArray array, Predicate<JSONObject> which) {
        for (JSONObject o : each(array)) if (which.test(o)) return o;
        return null;
    }

    private JSONObject userByEmail(String email) {
        return find(list("users"), u -> u.optString("email").equalsIgnoreCase(email));
    }

    private JSONObject byId(String collection, String id) {
        return id == null || id.isEmpty() ? null : find(list(collection), o -> o.optString("id").equals(id));
    }

    private JSONObject story(String id) {
        JSONObject s = byId("stories", id);
        return s != null ? s : byId("free_stories", id);
    }

    private JSONObject chapter(String id) {
        for (String collection : new String[]{"stories", "free_stories"})
            for (JSONObject s : each(list(collection))) {
                JSONObject c = find(s.optJSONArray("chapters"), o -> !id.isEmpty() && o.optString("id").equals(id));
                if (c != null) return c;
            }
        return null;
    }

    private String author(JSONObject story) {
        JSONObject a = byId("authors", story.optString("author_id"));
        return a != null ? a.optString("author") : story.optString("author");
    }

    /** Image paths in the data file are relative to this server; absolute URLs and "" stay as they are. */
    private String img(String path) {
        return path.isEmpty() || path.contains("://") ? path : url() + path;
    }

    /** Whether o's fields equal the request's values on all the keys (an empty value matches nothing). */
    private static boolean is(JSONObject o, Map<String, String> p, String... keys) {
        for (String k : keys) if (p.get(k) == null || p.get(k).isEmpty() || !o.optString(k).equals(p.get(k))) return false;
        return true;
    }

    private static boolean is(JSONObject o, JSONObject other, String... keys) {
        for (String k : keys) if (!o.optString(k).equals(other.optString(k))) return false;
        return true;
    }

    private static List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : csv.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    private static String nextId(JSONArray rows) {
        int max = 0;
        for (JSONObject r : each(rows)) max = Math.max(max, Integer.parseInt(r.optString("id", "0")));
        return String.valueOf(max + 1);
    }

    private String now() {
        return STAMP.format(LocalDateTime.now(clock));
    }

    private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String k : keys) out.put(k, from.optString(k));
        return out;
    }

    private static JSONObject pick(Map<String, String> from, String... keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String k : keys) out.put(k, from.getOrDefault(k, ""));
        return out;
    }

    private static JSONArray copy(JSONArray rows, String... keys) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject r : each(rows)) out.put(pick(r, keys));
        return out;
    }

    private static JSONObject merge(JSONObject into, JSONObject from) throws JSONException {
        JSONArray names = from.names();
        for (int i = 0; names != null && i < names.length(); i++) into.put(names.getString(i), from.get(names.getString(i)));
        return into;
    }

    private static JSONObject obj(Object... keyValues) {
        try {
            JSONObject o = new JSONObject();
            for (int i = 0; i < keyValues.length; i += 2) o.put((String) keyValues[i], keyValues[i + 1]);
            return o;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject ok(String message, Object... keyValues) {
        return merge0(obj("status", "1", "message", message), obj(keyValues));
    }

    private static JSONObject fail(String message) {
        return obj("status", "0", "message", message);
    }

    private static JSONObject merge0(JSONObject into, JSONObject from) {
        try {
            return merge(into, from);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
