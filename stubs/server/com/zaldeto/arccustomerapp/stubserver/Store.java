/*
 * Stands in for the backend's database: the in-memory state of the stand-in API server, loaded from
 * seed.json (relative times "DaysAgo"/"Hour"/"Minutes" become epoch millis "At"/"Out", "XDaysAgo" becomes "XAt"), plus the
 * helpers every handler shares (JSON building, paging, dates, periods, identity, derived flags).
 */
package com.zaldeto.arccustomerapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldeto.arccustomerapp.stubserver.StubServer.Refusal;
import com.zaldeto.arccustomerapp.stubserver.StubServer.Req;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class Store {

    static final int PAGE = 10;
    static final long DAY = 86_400_000L, MIN = 60_000L;

    final JsonObject root;
    final Map<String, byte[]> media = new HashMap<>();
    private final Map<String, Integer> lastId = new HashMap<>();

    private Store(JsonObject root) {
        this.root = root;
        long today = startOfDay(now());
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            for (JsonElement el : e.getValue().getAsJsonArray()) {
                JsonObject x = el.getAsJsonObject();
                for (String k : new ArrayList<>(x.keySet())) {
                    if (!k.endsWith("DaysAgo")) continue;
                    long at = today - x.remove(k).getAsLong() * DAY + (x.has("Hour") ? x.remove("Hour").getAsLong() : 9) * 60 * MIN;
                    x.addProperty(k.replace("DaysAgo", "At"), at);
                    if (x.has("Minutes")) x.addProperty("Out", at + x.remove("Minutes").getAsLong() * MIN);
                }
            }
        }
        for (JsonObject sub : all("subscriptions"))
            if (s(sub, "PaymentStatus").equals("SUCCESS") && !sub.has("Start")) runFrom(sub, l(sub, "At"));
    }

    /** Loads -Darc.seed, else stubs/server/seed.json under the working directory, else /seed.json on the class path. */
    static Store load() throws IOException {
        Path p = Path.of(System.getProperty("arc.seed", "stubs/server/seed.json"));
        if (Files.exists(p)) return new Store(new JsonParser().parse(Files.readString(p)).getAsJsonObject());
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("seed.json not found (looked at " + p.toAbsolutePath() + ")");
            return new Store(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    // ---- JSON building ----

    /** Builds an object from key/value pairs; null becomes "", collections become arrays. */
    static JsonObject o(Object... kv) {
        JsonObject x = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) x.add((String) kv[i], tree(kv[i + 1]));
        return x;
    }

    static JsonElement tree(Object v) {
        if (v == null) return new com.google.gson.JsonPrimitive("");
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Collection) { JsonArray a = new JsonArray(); for (Object i : (Collection<?>) v) a.add(tree(i)); return a; }
        return StubServer.GSON.toJsonTree(v);
    }

    /** Copies the named keys (missing ones as "") into a new object. */
    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject x = new JsonObject();
        for (String k : keys) x.addProperty(k, s(src, k));
        return x;
    }

    static String s(JsonObject x, String k) {
        if (x == null) return "";
        JsonElement e = x.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject x, String k) { return x != null && x.has(k) ? x.get(k).getAsLong() : 0; }

    static int num(String v, int dflt) { try { return Integer.parseInt(v.trim()); } catch (RuntimeException e) { return dflt; } }

    static double dbl(String v) { try { return Double.parseDouble(v.trim()); } catch (RuntimeException e) { return Double.NaN; } }

    static List<String> ids(String csv) {
        List<String> out = new ArrayList<>();
        for (String p : csv.split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    // ---- collections ----

    JsonObject gym() { return root.getAsJsonObject("gym"); }

    JsonArray arr(String name) {
        if (!root.has(name)) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    List<JsonObject> all(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(name)) out.add(e.getAsJsonObject());
        return out;
    }

    List<JsonObject> where(String name, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : all(name)) if (p.test(x)) out.add(x);
        return out;
    }

    List<JsonObject> where(String name, String key, String value) { return where(name, x -> s(x, key).equals(value)); }

    JsonObject find(String name, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject x : all(name)) if (s(x, key).equals(value)) return x;
        return null;
    }

    /** Like find, but refuses with "Unknown <what>". */
    JsonObject get(String name, String key, String value, String what) {
        JsonObject x = find(name, key, value);
        if (x == null) throw new Refusal("Unknown " + what + (value.isEmpty() ? "" : ": " + value));
        return x;
    }

    /** Adds a record under a new numeric id (never reused: one more than any given before) and stamps At. */
    JsonObject add(String name, String idKey, JsonObject x) {
        int max = lastId.getOrDefault(name, 0);
        for (JsonObject y : all(name)) max = Math.max(max, num(s(y, idKey), 0));
        lastId.put(name, max + 1);
        x.addProperty(idKey, String.valueOf(max + 1));
        if (!x.has("At")) x.addProperty("At", now());
        arr(name).add(x);
        return x;
    }

    void remove(String name, Predicate<JsonObject> p) {
        JsonArray a = arr(name);
        for (int i = a.size() - 1; i >= 0; i--) if (p.test(a.get(i).getAsJsonObject())) a.remove(i);
    }

    static List<JsonObject> newestFirst(List<JsonObject> xs) {
        xs.sort(Comparator.comparingLong((JsonObject x) -> l(x, "At")).reversed());
        return xs;
    }

    static List<JsonObject> page(List<JsonObject> xs, int pageNo) {
        int from = Math.min(xs.size(), (pageNo - 1) * PAGE);
        return new ArrayList<>(xs.subList(from, Math.min(xs.size(), from + PAGE)));
    }

    // ---- identity ----

    /** A customer by CustomerUserId, or else by member id. */
    JsonObject customer(String id) {
        if (id == null || id.isEmpty()) return null;
        JsonObject c = find("customers", "CustomerUserId", id);
        if (c == null) for (JsonObject x : all("customers")) if (s(x, "MemberId").equalsIgnoreCase(id)) return x;
        return c;
    }

    JsonObject customer(Req r, String key) {
        String id = r.s(key);
        if (id.isEmpty() || id.equals("0")) throw new Refusal("Please sign in again (" + key + " is missing)");
        JsonObject c = customer(id);
        if (c == null) throw new Refusal("Unknown customer: " + id);
        return c;
    }

    JsonObject customer(Req r) { return customer(r, "CustomerUserId"); }

    static String uid(JsonObject c) { return s(c, "CustomerUserId"); }

    static String fullName(JsonObject c) { return (s(c, "CustomerFirstName") + " " + s(c, "CustomerLastName")).trim(); }

    String trainerName(String trainerId) { return s(find("trainers", "TrainerId", trainerId), "TrainerName"); }

    // ---- check-ins, subscriptions and derived flags ----

    List<JsonObject> checkins(JsonObject c) { return newestFirst(where("checkins", "CustomerUserId", uid(c))); }

    JsonObject openCheckin(JsonObject c) {
        for (JsonObject x : checkins(c)) if (!x.has("Out")) return x;
        return null;
    }

    static boolean recorded(JsonObject checkin) { return !s(checkin, "BodyPartIds").isEmpty() || !s(checkin, "CategoryId").isEmpty(); }

    /** The customer's current paid subscription, or null. */
    JsonObject activeSubscription(JsonObject c) {
        long now = now();
        for (JsonObject x : newestFirst(where("subscriptions", "CustomerUserId", uid(c))))
            if (s(x, "PaymentStatus").equals("SUCCESS") && l(x, "Start") <= now && now < l(x, "End")) return x;
        return null;
    }

    /** Marks a subscription paid: it runs from now (or from the end of the current one) for its plan's period. */
    void activate(JsonObject sub) {
        JsonObject c = customer(s(sub, "CustomerUserId"));
        JsonObject current = activeSubscription(c);
        runFrom(sub, current == null ? now() : l(current, "End"));
        sub.addProperty("PaymentStatus", "SUCCESS");
        if (s(c, "MemberId").isEmpty()) c.addProperty("MemberId", "ARC" + uid(c));
    }

    private void runFrom(JsonObject sub, long start) {
        JsonObject plan = find("membershipPlans", "MembershipPlanId", s(sub, "MembershipPlanId"));
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(start);
        int n = num(s(plan, "PlanPeriodLength"), 1);
        cal.add(s(plan, "PlanPeriodUnits").toLowerCase().startsWith("day") ? Calendar.DATE : Calendar.MONTH, n);
        sub.addProperty("Start", start);
        sub.addProperty("End", cal.getTimeInMillis());
    }

    /** customer.status.CustomerStatus, computed. */
    JsonObject checkList(JsonObject c) {
        JsonObject sub = activeSubscription(c);
        String yes = sub == null ? "0" : "1";
        boolean expiring = sub != null && l(sub, "End") - now() < 7 * DAY;
        return o("IsWOPlanAssigned", flag(!s(c, "WorkoutPlanId").isEmpty()),
                "IsCommunityAllowed", "1",
                "IsSubscribed", yes,
                "IsDietPlanAssigned", flag(!s(c, "DietPlanId").isEmpty()),
                "IsNewCustomer", flag(checkins(c).isEmpty()),
                "willSubscriptionExpire", flag(expiring),
                "IsPersonalized", flag(!s(c, "WorkoutPlanId").isEmpty()),
                "isCenterActive", "1",
                "isYDmembership", "0",
                "isCustomerBlocked", flag(s(c, "Blocked").equals("1")),
                "ProfileStatus", flag(!s(c, "CustomerEmail").isEmpty() && !s(c, "CustomerDOB").isEmpty()));
    }

    static String flag(boolean b) { return b ? "1" : "0"; }

    String level(JsonObject c) {
        int n = checkins(c).size();
        return n >= 50 ? "Advanced" : n >= 10 ? "Intermediate" : "Beginner";
    }

    String latestWeight(JsonObject c) {
        List<JsonObject> m = newestFirst(where("measurements", "CustomerUserId", uid(c)));
        return m.isEmpty() ? "" : s(m.get(0), "WeightKG");
    }

    String latestGoal(JsonObject c) {
        List<JsonObject> g = newestFirst(where("customerGoals", "CustomerUserId", uid(c)));
        return g.isEmpty() ? "" : s(find("goals", "GoalId", s(g.get(0), "GoalId")), "GoalName");
    }

    /** Seven "0"/"1" strings, Monday to Sunday of the week that starts at weekStart: checked in that day or not. */
    List<String> weekActivity(JsonObject c, long weekStart) {
        List<String> days = new ArrayList<>();
        for (int d = 0; d < 7; d++) {
            long from = weekStart + d * DAY, to = from + DAY;
            days.add(flag(checkins(c).stream().anyMatch(x -> l(x, "At") >= from && l(x, "At") < to)));
        }
        return days;
    }

    // ---- feed items shared by several screens ----

    List<JsonObject> blogs(String kind, String screen) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : all("blogs"))
            if (s(b, "Kind").equals(kind) && (s(b, "Screens").isEmpty() || ids(s(b, "Screens")).contains(screen)))
                out.add(pick(b, "Type", "BlogImage", "BlogGif", "BlogId", "IsExternalLink", "BlogBody", "BlogTitle",
                        "WebURL", "BlogSubTitle", "BlogShortDescription", "AppendData"));
        return out;
    }

    JsonObject trainer(JsonObject t) {
        List<JsonObject> rs = where("ratings", "TrainerId", s(t, "TrainerId"));
        double avg = rs.stream().mapToInt(r -> num(s(r, "Rating"), 0)).average().orElse(0);
        JsonObject x = pick(t, "TrainerId", "TrainerName", "TrainerProfilePic", "Specialization", "Experience", "About", "CategoryIds");
        x.addProperty("Rating", String.format(Locale.US, "%.1f", avg));
        x.addProperty("RatingCount", String.valueOf(rs.size()));
        return x;
    }

    List<JsonObject> promotions() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : all("promotions")) out.add(p.deepCopy());
        return out;
    }

    /** Stores an uploaded base64 picture and returns its URL. */
    String saveMedia(Req r, String base64, String ext, String prefix) {
        byte[] bytes;
        try { bytes = Base64.getMimeDecoder().decode(base64); } catch (IllegalArgumentException e) { throw new Refusal("The picture could not be read"); }
        String name = prefix + "-" + (media.size() + 1) + "." + (ext.replace(".", "").isEmpty() ? "jpg" : ext.replace(".", ""));
        media.put(name, bytes);
        return r.base() + "media/" + name;
    }

    // ---- time ----

    static long now() { return System.currentTimeMillis(); }

    static long startOfDay(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static long startOfWeek(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startOfDay(t));
        c.add(Calendar.DATE, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return c.getTimeInMillis();
    }

    static long startOfMonth(long t, int monthsBack) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startOfDay(t));
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -monthsBack);
        return c.getTimeInMillis();
    }

    /** Whether t lies in a LogType period: All, CurrentWeek, CurrentMonth, LastWeek, LastMonth. */
    static boolean inPeriod(long t, String period) {
        long n = now(), w = startOfWeek(n), m = startOfMonth(n, 0);
        switch (period.toLowerCase()) {
            case "currentweek": return t >= w;
            case "lastweek": return t >= w - 7 * DAY && t < w;
            case "currentmonth": return t >= m;
            case "lastmonth": return t >= startOfMonth(n, 1) && t < m;
            default: return true;
        }
    }

    static String fmt(String pattern, long t) { return new SimpleDateFormat(pattern, Locale.US).format(new Date(t)); }

    static String day(long t) { return fmt("dd/MM/yyyy", t); }

    static String stamp(long t) { return fmt("dd MMM yyyy, hh:mm a", t); }

    static String clock(long t) { return fmt("hh:mm a", t); }

    /** Long.MIN_VALUE when the text is no dd/MM/yyyy date (days before 1970 are negative). */
    static long parseDay(String ddMMyyyy) {
        try { return new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(ddMMyyyy).getTime(); } catch (Exception e) { return Long.MIN_VALUE; }
    }
}
