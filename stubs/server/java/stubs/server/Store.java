/*
 * Stand-in for the app's backend (see BackendServer): the in-memory store of the replacement server.
 * Every kind of data is a table of plain rows (maps); the first rows come from stubs/server/seed.json,
 * the rest is what the app posts. Tests read it (rows, smsCode, captcha) and may set a payment paid.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Store {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Every table by name: the seed's lists and what the app posted (applies, feedback, pay_records, ...). */
    public final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    /** The seed's single values: rewards, version, official_popup, hot_keywords, files (path to length). */
    public final Map<String, Object> settings = new LinkedHashMap<>();
    /** The last SMS code issued per phone number. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** The picture captcha code per signup_key. */
    public final Map<String, String> picCaptchas = new HashMap<>();
    /** Files the app uploaded, by the path they are served at. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    private long nextId = 100000;

    @SuppressWarnings("unchecked")
    static Store load(Path seed) throws IOException {
        Store store = new Store();
        Map<String, Object> data = GSON.fromJson(Files.readString(seed, StandardCharsets.UTF_8),
                new TypeToken<Map<String, Object>>() { }.getType());
        for (Map.Entry<String, Object> e : data.entrySet()) {
            if (e.getValue() instanceof List && ((List<?>) e.getValue()).stream().allMatch(x -> x instanceof Map)) {
                store.tables.put(e.getKey(), (List<Map<String, Object>>) e.getValue());
            } else {
                store.settings.put(e.getKey(), e.getValue());
            }
        }
        store.placeDates();
        return store;
    }

    /** Seed dates are offsets from today, so the lists stay current: courses, live net courses, purchases. */
    private void placeDates() {
        LocalDate today = LocalDate.now();
        for (Map<String, Object> c : rows("courses")) {
            LocalDate begin = today.plusDays(num(c.get("begin_day")));
            LocalDate end = begin.plusDays(Math.max(1, num(c.get("days"))) - 1);
            c.put("class_begin_date", begin.format(DAY));
            c.put("class_end_date", end.format(DAY));
            c.put("class_begin_at", begin.format(DAY) + " 09:00");
        }
        for (Map<String, Object> c : rows("net_courses")) {
            if (c.get("live_day") != null) {
                LocalDate day = today.plusDays(num(c.get("live_day")));
                c.put("liveBeginTime", day.format(DAY) + " " + c.get("live_from"));
                c.put("liveEndTime", day.format(DAY) + " " + c.get("live_to"));
            }
        }
        for (Map<String, Object> p : rows("purchases")) {
            p.put("authTime", LocalDateTime.now().minusDays(num(p.get("days_ago"))).format(SECOND));
        }
    }

    /** The table of that name; created empty when missing. */
    public List<Map<String, Object>> rows(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** The first row whose key equals value (compared as text), or null. */
    public Map<String, Object> find(String table, String key, Object value) {
        if (value == null) {
            return null;
        }
        for (Map<String, Object> row : rows(table)) {
            if (Objects.equals(text(row.get(key)), text(value))) {
                return row;
            }
        }
        return null;
    }

    public List<Map<String, Object>> findAll(String table, String key, Object value) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : rows(table)) {
            if (Objects.equals(text(row.get(key)), text(value))) {
                list.add(row);
            }
        }
        return list;
    }

    /** Adds a row with a fresh "id" and the given key/value pairs. */
    public Map<String, Object> insert(String table, Object... keyValues) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", newId());
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put((String) keyValues[i], keyValues[i + 1]);
        }
        rows(table).add(row);
        return row;
    }

    public synchronized long newId() {
        return ++nextId;
    }

    /** The last SMS code issued to tel (registration, binding, course sign-up, locks), or null. */
    public synchronized String smsCode(String tel) {
        return smsCodes.get(tel);
    }

    /** The code behind a picture captcha's signup_key, or null. */
    public synchronized String captcha(String signupKey) {
        return picCaptchas.get(signupKey);
    }

    public Map<String, Object> user(Object id) {
        return find("users", "id", id);
    }

    /**
     * Billing stays unpaid: only a test's own call marks a top-up record (pay_records id) paid,
     * which credits the user's balance. Returns false for an unknown or already paid record.
     */
    public synchronized boolean markPaid(long recordId) {
        Map<String, Object> record = find("pay_records", "id", recordId);
        if (record == null || Boolean.TRUE.equals(record.get("paid"))) {
            return false;
        }
        record.put("paid", true);
        Map<String, Object> user = user(record.get("user_id"));
        if (user != null) {
            user.put("money", dbl(user.get("money")) + dbl(record.get("money")));
        }
        return true;
    }

    /** A value as the app sees it in text: whole numbers without ".0"; null stays null. */
    static String text(Object value) {
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value == null ? null : String.valueOf(value);
    }

    static long num(Object value) {
        try {
            return value == null ? 0 : value instanceof Number ? ((Number) value).longValue() : Long.parseLong(text(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double dbl(Object value) {
        try {
            return value == null ? 0 : value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(text(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
