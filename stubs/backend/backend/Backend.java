// Stand-in for the app's REST backend (the server behind api/ApiService.java), for tests and the
// start command: a small JSON server on the JDK's com.sun.net.httpserver, bound to loopback only.
// GET endpoints answer the records of a collection; POST endpoints store (or update, or remove)
// what is posted and answer {"Result": ..., "Id": ...}; /files/<path> keeps uploaded bytes (the
// Firebase Storage stand-in uploads there). The data starts from seed.json (one centre and its
// configuration, its rooms, children, a parent, a staff member and an admin, the accounts that can
// sign in, and a little of what the screens list).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {

    /**
     * GET routes: the path as api/ApiService.java names it, the collection it reads, and the answer.
     * A segment named after a record field ({Id}, {ChildId}, {RoomId}, {ParentId}, ...) keeps the
     * records whose field holds that value (records without the field stay); "-", "all", "0" or an
     * empty segment keep every record. {week:<Field>} given a date (yyyy-MM-dd) keeps the records whose
     * Field falls on that day or the six after, {day:<Field>} those whose Field falls on that day (any
     * other value keeps all). {A|B} keeps the records whose field A or B
     * holds the value, or A holds x for a value "a_x" ("category_Fiction" for {Category|Status}).
     * {limit} and {skip} page the list; {sort} orders it ("alphabet": by Title,
     * "latest": newest first); {timeline} keeps the posts a timeline filter names ("room_<id>",
     * "childid_<id>", "goal_<id>", "programid_<id>", or a user's id); other names ({c}, {u}, {t}, ...)
     * are not looked at. Answers: list (a JSON array), recent (last stored first), newest:<Field>
     * (latest Field first), one (the last record that matches, {} when none), result ({"result":
     * [...]}), values:<Field> ({"result": the distinct values of that field}), xml (an Atom feed of the
     * records' VideoId), attendances (one row a child for the day, with its sign-in and sign-out; a
     * parent's {u} gets only that parent's children), present (the children signed in today and not
     * out), nottagged (the children no post of the last seven days tags), related (the earlier posts
     * that tag a child of the post {postId}), allergies (the children with an allergy or diet, which
     * is their Title), signedin (the visitors signed in today and not out), album (the posts with
     * media, newest first), timesheet (the day's time sheets: {startDate}'s stored sheets, and a row
     * not yet checked in for each other staff member rostered or on leave that day), dailystats (the
     * child's stored stats of the day; as Reports those records and the child's task records of that
     * day, see DAY_RECORDS; the Child and its Parents), days:<Field> (the seven days from the
     * {week:Field} date in order: each day's records, or a day with no Shifts where none is stored).
     * A path no route names answers the list of the collection named by its first two segments.
     */
    private static final String[][] GET_ROUTES = {
            {"bookings/booked/{c}/{ParentId}/{t}", "bookings/casualday", "list"},
            {"bookings/casualusers/{c}/{u}/{t}", "children", "list"},
            {"bookings/vacancy/{c}/{u}/{t}/{RoomId}/{week}", "bookings/vacancy", "list"},
            {"bookings/waitlist/{c}/{ParentId}/{t}", "bookings/waitlist", "list"},
            {"boards/details/{c}/{u}/{t}/{Id}", "boards", "one"},
            {"boards/get/{c}/{u}/{t}/{filter}", "boards", "list"},
            {"centre/documents/{c}/{u}/{t}", "centre/documents", "list"},
            {"centres/evacuation/{c}/{u}/{t}", "centres/evacuation", "one"},
            {"centres/get/{CentreId}", "centres/config", "list"},
            {"centres/qip/{c}/{u}/{t}", "centres/qip", "one"},
            {"centres/reenrolment/get/{c}/{u}/{t}", "centres/reenrolment", "one"},
            {"centres/rooms/{c}/{u}/{t}", "rooms", "list"},
            {"centres/weather/{c}/{time}", "centres/weather", "list"},
            {"centres/youtubefeeds/{c}/{u}/{t}", "centres/youtubefeeds", "xml"},
            {"children/attendances/{week:AttendanceDate}/{c}/{ChildId}/{u}/{t}/{skip}/{limit}", "attendances", "newest:AttendanceDate"},
            {"children/dailystats/{c}/{u}/{t}/{ChildId}/{day:Date}", "children/dailystats", "dailystats"},
            {"children/devsummaries/{c}/{ChildId}/{u}/{t}", "children/devsummaries", "list"},
            {"children/documents/{c}/{ChildId}/{u}/{t}", "children/documents", "recent"},
            {"children/excursions/{c}/{Id}/{u}/{t}", "children/excursions", "list"},
            {"children/getexcursions/{CentreId}/{ParentId}/{t}", "children/excursions", "list"},
            {"centres/forms/{CentreId}/{u}/{t}", "forms", "list"},
            {"centres/loyaltypoints/{CentreId}/{ParentId}/{t}", "parents/loyalty", "one"},
            {"children/get/{c}/{u}/{t}", "children", "list"},
            {"children/getbyparent/{c}/{ParentId}/{t}", "children", "list"},
            {"children/getcheckin/{u}/{t}", "children", "present"},
            {"children/goals/{c}/{u}/{t}/{ChildId}", "children/goals", "list"},
            {"children/medication/{c}/{u}/{t}/{ChildId}", "children/medication", "recent"},
            {"children/parents/{c}/{ChildId}/{u}/{t}", "parents", "list"},
            {"children/search/{c}/{u}/{t}/{keyword}", "children", "list"},
            {"curriculum/get/{c}/{u}/{t}/{filter}", "curriculum", "list"},
            {"curriculum/getdetails/{c}/{u}/{t}/{Id}", "curriculum", "list"},
            {"documents/get/{c}/{Id}/{u}/{t}", "centre/documents", "list"},
            {"events/get/{year}/{month}/{c}/{u}/{t}", "events", "list"},
            {"events/getpdf/{c}/{u}/{t}", "events", "list"},
            {"events/getbyid/{c}/{u}/{t}/{Id}", "events", "list"},
            {"hazardlogs/{c}/{u}/{t}", "hazardlogs", "recent"},
            {"library/categories/{c}/{u}/{t}", "library", "values:Category"},
            {"library/details/{c}/{u}/{t}/{Id}", "library", "one"},
            {"library/get/{c}/{u}/{t}/{Category|Status}/{sort}/{limit}/{skip}", "library", "result"},
            {"market/get/{c}/{u}/{t}/{Category}/{limit}/{skip}", "market", "recent"},
            {"media/checklimit/{c}", "media/checklimit", "one"},
            {"media/getdetails/{Id}/{c}/{u}/{t}", "media/post", "one"},
            {"media/getrelatedposts/{postId}/{c}/{u}/{t}", "media/post", "related"},
            {"media/nottagged/{c}/{u}/{t}", "children", "nottagged"},
            {"news/get/{c}/{u}/{t}/{Type}", "news", "recent"},
            {"notifications/get/{c}/{UserId}/{t}/{Type}/{limit}/{skip}", "notifications", "newest:DateAdded"},
            {"notifications/staff/{c}/{UserId}/{t}/{limit}/{skip}", "notifications", "newest:DateAdded"},
            {"parents/children/attendances/{c}/{u}/{t}/{date}", "attendances", "attendances"},
            {"parents/details/{c}/{Id}/{t}", "parents", "one"},
            {"staff/centrestatus/{StaffId}/{t}/{c}", "staff/checkinout", "one"},
            {"staff/list/{c}/{u}/{t}", "staff", "list"},
            {"staff/location/{c}/{u}/{t}", "staff", "list"},
            {"staff/meetings/{c}/{u}/{t}", "staff/meetings", "recent"},
            {"staff/messageboard/message/{c}/{u}/{t}/{Id}", "staff/messageboard", "one"},
            {"staff/messageboard/{c}/{u}/{t}/{limit}/{skip}/{filter}", "staff/messageboard", "recent"},
            {"staff/reflections/get/{c}/{u}/{t}", "staff/reflection", "recent"},
            {"staff/responsibleperson/{u}/{t}/{c}", "staff/responsibleperson", "recent"},
            {"staff/roster/{c}/{u}/{t}/{week:ReportDate}", "staff/roster", "days:ReportDate"},
            {"staff/timesheet/{c}/{u}/{t}/{startDate}", "staff/timesheet", "timesheet"},
            {"tasks/allergies/{c}/{u}/{t}", "children", "allergies"},
            {"tasks/centresincidentreports/{c}/{u}/{t}/{status}", "tasks/injuryreport", "recent"},
            {"tasks/checklistbydate/{c}/{u}/{t}/{filter}/{day:Due}", "tasks/checklist", "list"},
            {"tasks/checklisttype/{c}/{u}/{t}/{day:Due}", "tasks/checklist", "list"},
            {"tasks/gettags/{c}/{u}/{t}", "tasks/gettags", "one"},
            {"tasks/injuryreport/child/{c}/{u}/{t}/{ChildId}", "tasks/injuryreport", "recent"},
            {"tasks/injuryreport/get/{c}/{u}/{t}/{Id}", "tasks/injuryreport", "list"},
            {"tasks/nappychanges/{c}/{u}/{t}/{RoomId}", "children", "list"},
            {"tasks/nappychangestoday/{c}/{u}/{t}/{RoomName}", "tasks/nappychanges", "recent"},
            {"tasks/privatenotes/{c}/{u}/{t}/{ChildId}", "tasks/privatenotes", "recent"},
            {"tasks/reports/{c}/{u}/{t}/{date}/{RoomId}", "attendances", "attendances"},
            {"tasks/sleepcheck/{c}/{u}/{t}/{RoomId}", "tasks/sleepcheck", "recent"},
            {"tasks/sunscreen/report/{c}/{u}/{t}", "tasks/sunscreen", "recent"},
            {"timeline/getcollage/{c}/{u}/{t}/{limit}/{skip}", "media/post", "album"},
            {"timeline/getfiltered/{c}/{u}/{t}/{timeline}/{limit}/{skip}", "media/post", "newest:DateAdded"},
            {"visitors/get/{c}/{u}/{t}", "visitors", "signedin"},
    };

    /**
     * POST routes (longest prefix wins): the collection the posted record goes to, and the "Result"
     * answered ("a|b": a for a new record, b when it updated one with the same Id). Paths no route
     * names go to the path less a trailing verb or id, at most two segments, answered "updated".
     * A path ending in delete, deletev2 or cancel removes the matching records instead.
     * "boards#Cards": the record is kept in the Cards array of the board whose Id is its BoardId,
     * under its CardId. Comments (media/comments, market/comment, staff/messageboard/comment) are
     * added to the Comments array of the post or item whose Id they name.
     */
    private static final String[][] POST_ROUTES = {
            {"boards/add", "boards", "board_added"}, {"boards/update", "boards", "board_updated"},
            {"boards/card/delete", "boards#Cards", "card_deleted"}, {"boards/card/save", "boards#Cards", "card_added|card_updated"},
            {"bookings/casualday", "bookings/casualday", "booked"},
            {"bookings/casualday/cancel", "bookings/casualday", "booking_cancelled"},
            {"bookings/waitlist", "bookings/waitlist", "added_to_waitlist"},
            {"centre/documents/acknowledge", "centre/documents/acknowledge", "acknowledged"},
            {"children/checkin", "attendances", "checked_in"}, {"children/checkout", "attendances", "checked_out"},
            {"children/medication/add", "children/medication", "medication_added"},
            {"children/medication/update", "children/medication", "medication_updated"},
            {"documents/responses", "documents/responses", "responses_submitted"},
            {"library/add", "library", "updated"}, {"library/review", "library/review", "review_added"},
            {"market/add", "market", "item_added"},
            {"media/post", "media/post", "updated"},
            {"media/activity", "media/activity", "updated"},
            {"parents/details/update", "parents", "parent_updated"},
            {"parents/family/invite", "parents/family", "member_invited"},
            {"staff/children/checkin", "attendances", "checked_in"}, {"staff/children/checkout", "attendances", "checked_out"},
            {"staff/documents/acknowledge", "staff/documents/acknowledge", "acknowledged"},
            {"staff/meetings/add", "staff/meetings", "meeting_added"},
            {"staff/meetings/attendance", "staff/meetings/attendance", "updated"},
            {"staff/messageboard/add", "staff/messageboard", "message_posted"},
            {"staff/personaldocuments/add", "staff/personaldocuments", "document_added"},
            {"staff/rp/signin", "staff/responsibleperson", "signed_in"},
            {"staff/status/update", "staff", "updated"},
            {"waitlist/add", "waitlist", "waitlist_added"},
    };

    /**
     * Fields the server gives a new record of a collection when the app sends none or an empty one:
     * collection, field, value ("@child": the field of the child named by the record's ChildId;
     * "@userid", "@user": the id and the name of the user named by its UserId).
     */
    private static final String[][] NEW_RECORD_FIELDS = {
            {"staff/reflection", "ManagersFeedback", ""}, {"tasks/sunscreen", "RoomName", "@child"},
            {"boards", "CreatorId", "@userid"}, {"boards", "Creator", "@user"},
            {"media/post", "Username", "@user"}, {"staff/messageboard", "Username", "@user"}, {"market", "Username", "@user"},
            {"visitors", "UserType", "visitor"}, {"staff/responsibleperson", "StaffName", "@user"},
            {"library", "Status", "available"},
    };

    /**
     * The task records that make up a child's day (dailystats Reports), as the staff task pages store
     * them: the collection ("a#B": the items of the B array of a's records), the Notes of its report,
     * and the fields (the first of "A|B" that holds a value) that give the report's Time, Comments and
     * Staff.
     */
    private static final String[][] DAY_RECORDS = {
            {"tasks/nappychanges", "Nappy change", "Time", "Comments", "StaffName"},
            {"tasks/sunscreen", "Sunscreen", "AppliedTime", "Comments", "StaffName"},
            {"tasks/bottles", "Bottle", "Time|FridgeTime", "Comments|MilkType", "StaffName|Staff"},
            {"tasks/sleepcheck#Sleep", "Sleep check", "Time", "Comments", "Staff"},
            {"tasks/dailyinformationv3", "Daily information", "Time", "Comments", "StaffName"},
    };

    /** Comment paths: the collection whose record (the comment's Id) gets the comment. */
    private static final String[][] COMMENTS = {
            {"media/comments", "media/post"}, {"market/comment", "market"}, {"staff/messageboard/comment", "staff/messageboard"},
    };

    /** POST paths answered with a list (the records of a collection; with Filter "unreadmsg" those not yet answered to its UserId), not a result. */
    private static final String[][] POST_LISTS = {
            {"staff/messageboard/list", "staff/messageboard"},
    };

    private static final Set<String> VERBS = Set.of("add", "update", "updatev2", "delete", "deletev2", "cancel",
            "status", "viewed", "receipt", "pin", "log", "track");
    private static final Set<String> SIGN_IN_NOTES = Set.of("Comments", "Medication", "MedicationChildren", "Sunscreen");
    private static final Set<String> REMOVERS = Set.of("delete", "deletev2", "cancel");
    private static final Set<String> ANY = Set.of("", "-", "all", "0", "null");
    /** Template names that are not record fields ({sort}, {timeline}, ...: see GET_ROUTES). */
    private static final Set<String> NOT_FIELDS = Set.of("sort", "timeline", "postId", "startDate");

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> posted = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    /** "user/message": the messages the board has answered to each user, which count as read. */
    private final Set<String> read = new LinkedHashSet<>();

    private Backend(int port) throws IOException {
        loadSeed();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Starts the stand-in on the loopback port given (0: any free port). */
    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not start on port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL for the app's setting app.base.url, e.g. "http://127.0.0.1:8080/". */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The records of a collection ("children", "media/post", "attendances", ...), or the bodies posted to a path. */
    public synchronized List<JsonObject> records(String key) {
        String path = key.replaceAll("^/+|/+$", "");
        List<JsonObject> found = collections.containsKey(path) ? collections.get(path) : posted.get(path);
        return found == null ? new ArrayList<>() : new ArrayList<>(found);
    }

    /** Adds a record to a collection, e.g. for a test's own data. */
    public synchronized void put(String collection, JsonObject record) {
        collections.computeIfAbsent(collection, k -> new ArrayList<>()).add(record);
    }

    /** The bytes stored under /files/<path>, or null. */
    public synchronized byte[] file(String path) {
        return files.get(path.replaceAll("^/+", ""));
    }

    /** The paths of all bytes stored under /files/. */
    public synchronized Set<String> files() {
        return new LinkedHashSet<>(files.keySet());
    }

    public static void main(String[] args) throws Exception {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend stand-in listening on " + backend.url());
        Thread.currentThread().join();
    }

    private void loadSeed() throws IOException {
        InputStream in = Backend.class.getResourceAsStream("seed.json");
        if (in == null) {
            File file = new File(System.getProperty("backend.seed", "stubs/backend/backend/seed.json"));
            if (!file.isFile()) {
                return;
            }
            in = Files.newInputStream(file.toPath());
        }
        try (InputStream stream = in) {
            // "@today", "@today+3", "@today-1" in the seed are dates (yyyy-MM-dd) counted from today.
            Matcher day = Pattern.compile("@today([+-]\\d+)?").matcher(new String(readAll(stream), StandardCharsets.UTF_8));
            StringBuilder text = new StringBuilder();
            while (day.find()) {
                long days = day.group(1) == null ? 0 : Long.parseLong(day.group(1).replace("+", ""));
                day.appendReplacement(text, LocalDate.now().plusDays(days).toString());
            }
            JsonObject seed = JsonParser.parseString(day.appendTail(text).toString()).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : seed.entrySet()) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement element : entry.getValue().getAsJsonArray()) {
                    list.add(element.getAsJsonObject());
                }
                collections.put(entry.getKey(), list);
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            byte[] body = readAll(exchange.getRequestBody());
            boolean post = "POST".equalsIgnoreCase(exchange.getRequestMethod());
            if (path.startsWith("files/")) {
                handleFile(exchange, path.substring("files/".length()), post, body);
            } else if (post) {
                handlePost(exchange, path, new String(body, StandardCharsets.UTF_8));
            } else {
                handleGet(exchange, path);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "{\"Result\":\"error\"}");
        } finally {
            exchange.close();
        }
    }

    private synchronized void handleFile(HttpExchange exchange, String path, boolean post, byte[] body) throws IOException {
        if (post) {
            files.put(path, body);
            send(exchange, 200, "{\"Result\":\"uploaded\"}");
            return;
        }
        byte[] stored = files.get(path);
        if (stored == null) {
            send(exchange, 404, "{\"Result\":\"not_found\"}");
            return;
        }
        exchange.sendResponseHeaders(200, stored.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(stored);
        }
    }

    // ---- GET ----

    private synchronized void handleGet(HttpExchange exchange, String path) throws IOException {
        String[] parts = path.split("/");
        String[] route = null;
        int literal = 0;
        for (String[] candidate : GET_ROUTES) {
            String[] template = candidate[0].split("/");
            int n = 0;
            while (n < template.length && n < parts.length && !template[n].startsWith("{") && template[n].equals(parts[n])) {
                n++;
            }
            if (n > literal && (n == template.length || template[n].startsWith("{"))) {
                route = candidate;
                literal = n;
            }
        }
        if (route == null) {
            route = new String[]{"", parts.length > 1 ? parts[0] + "/" + parts[1] : parts[0], "list"};
        }
        String kind = route[2];
        String[] template = route[0].split("/");
        int u = Arrays.asList(template).indexOf("{u}");
        List<JsonObject> list = kind.equals("attendances") || kind.equals("present")
                ? attendanceRows(kind.equals("present"), u >= 0 && u < parts.length ? parts[u] : "")
                : kind.equals("timesheet") ? timesheetRows(param(template, parts, "startDate"))
                : collections.getOrDefault(route[1], new ArrayList<>());
        int skip = 0;
        int limit = Integer.MAX_VALUE;
        List<JsonObject> matches = new ArrayList<>(list);
        for (int i = 0; i < template.length && i < parts.length; i++) {
            String name = template[i].startsWith("{") ? template[i].substring(1, template[i].length() - 1) : null;
            String value = name == null ? null : URLDecoder.decode(parts[i], StandardCharsets.UTF_8);
            if (name == null || NOT_FIELDS.contains(name)) {
                continue;
            } else if (name.equals("skip")) {
                skip = parseInt(value, 0);
            } else if (name.equals("limit")) {
                limit = parseInt(value, Integer.MAX_VALUE);
            } else if (name.startsWith("week:")) {
                matches.removeIf(record -> !inWeek(record, name.substring("week:".length()), value, 7));
            } else if (name.startsWith("day:")) {
                matches.removeIf(record -> !inWeek(record, name.substring("day:".length()), value, 1));
            } else if (name.contains("|") && !ANY.contains(value.toLowerCase())) {
                matches.removeIf(record -> Arrays.stream(name.split("\\|")).noneMatch(field -> {
                    String prefix = field.toLowerCase() + "_";
                    if (value.startsWith(prefix)) {
                        return record.has(field) && matches(record, field, value.substring(prefix.length()));
                    }
                    return value.startsWith("keyword_") ? matches(record, field, value)
                            : !value.contains("_") && record.has(field) && matches(record, field, value);
                }));
            } else if (!ANY.contains(value.toLowerCase())) {
                matches.removeIf(record -> !matches(record, name, value));
            }
        }
        String timeline = param(template, parts, "timeline");
        if (!ANY.contains(timeline.toLowerCase())) {
            matches.removeIf(post -> !onTimeline(post, timeline));
        }
        switch (kind) {
            case "recent":
                Collections.reverse(matches);
                break;
            case "nottagged":
                matches = notTagged(matches);
                break;
            case "related":
                matches = related(tagged(record("media/post", param(template, parts, "postId"))),
                        record("media/post", param(template, parts, "postId")));
                break;
            case "allergies":
                matches = allergies(matches);
                break;
            case "signedin":
                String today = LocalDate.now().toString();
                matches.removeIf(visitor -> !date(visitor, "SignIn").equals(today) || visitor.has("SignOut"));
                break;
            case "album":
                matches.removeIf(post -> text(post, "MediaUrl").isEmpty());
                newestFirst(matches, "DateAdded");
                break;
            case "dailystats":
                send(exchange, 200, gson.toJson(dailyStats(param(template, parts, "ChildId"), param(template, parts, "day:Date"), matches)));
                return;
            default:
                if (kind.startsWith("newest:")) {
                    newestFirst(matches, kind.substring("newest:".length()));
                } else if (kind.startsWith("days:")) {
                    matches = weekDays(matches, kind.substring("days:".length()), param(template, parts, "week:" + kind.substring("days:".length())));
                }
                break;
        }
        String sort = param(template, parts, "sort");
        if (sort.equals("alphabet")) {
            matches.sort(Comparator.comparing(record -> text(record, "Title").toLowerCase()));
        } else if (sort.equals("latest")) {
            newestFirst(matches, "DateAdded");
        }
        if (kind.equals("one")) {
            send(exchange, 200, matches.isEmpty() ? "{}" : gson.toJson(matches.get(matches.size() - 1)));
            return;
        }
        JsonArray array = new JsonArray();
        matches.stream().skip(Math.max(0, skip)).limit(limit <= 0 ? Integer.MAX_VALUE : limit).forEach(array::add);
        if (kind.equals("xml")) {
            send(exchange, 200, atom(array), "application/atom+xml; charset=utf-8");
        } else if (kind.equals("result") || kind.startsWith("values:")) {
            JsonObject answer = new JsonObject();
            answer.add("result", kind.equals("result") ? array : values(array, kind.substring("values:".length())));
            send(exchange, 200, gson.toJson(answer));
        } else {
            send(exchange, 200, gson.toJson(array));
        }
    }

    /** The records of each of the seven days from start (yyyy-MM-dd) in order (their LeaveStaffs with the week Day), a day {Field, Shifts: []} where none is; all records when start is no date. */
    private static List<JsonObject> weekDays(List<JsonObject> records, String field, String start) {
        LocalDate from;
        try {
            from = LocalDate.parse(start);
        } catch (RuntimeException e) {
            return records;
        }
        List<JsonObject> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            String day = from.plusDays(i).toString();
            int before = days.size();
            int weekDay = from.plusDays(i).getDayOfWeek().getValue();
            records.stream().filter(record -> text(record, field).startsWith(day)).map(JsonObject::deepCopy).forEach(record -> {
                // Each leave carries the number of its week day (1 Monday .. 7 Sunday), as the leave list reads it.
                if (record.has("LeaveStaffs") && record.get("LeaveStaffs").isJsonArray()) {
                    record.getAsJsonArray("LeaveStaffs").forEach(leave -> leave.getAsJsonObject().addProperty("Day", weekDay));
                }
                days.add(record);
            });
            if (days.size() == before) {
                JsonObject empty = new JsonObject();
                empty.addProperty(field, day);
                empty.add("Shifts", new JsonArray());
                days.add(empty);
            }
        }
        return days;
    }

    /** The decoded path segment that the template names {name} ("" when none). */
    private static String param(String[] template, String[] parts, String name) {
        int at = Arrays.asList(template).indexOf("{" + name + "}");
        return at >= 0 && at < parts.length ? URLDecoder.decode(parts[at], StandardCharsets.UTF_8) : "";
    }

    /** The stored record of a collection with that Id (an empty one when none). */
    private JsonObject record(String collection, String id) {
        return collections.getOrDefault(collection, new ArrayList<>()).stream()
                .filter(record -> text(record, "Id").equals(id)).findFirst().orElse(new JsonObject());
    }

    /** Sorts the records by a date field (milliseconds or yyyy-MM-dd[THH:mm:ss]), latest first; records without it last. */
    private static void newestFirst(List<JsonObject> records, String field) {
        records.sort(Comparator.comparingLong((JsonObject record) -> millis(record, field)).reversed());
    }

    /** A date field as milliseconds since the epoch (0 when it holds none). */
    private static long millis(JsonObject record, String field) {
        String value = text(record, field);
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            // not milliseconds: a date or date-time
        }
        try {
            LocalDateTime time = value.length() > 10 ? LocalDateTime.parse(value.replace(' ', 'T'))
                    : LocalDate.parse(value).atStartOfDay();
            return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The day (yyyy-MM-dd) of a date field ("" when it holds none). */
    private static String date(JsonObject record, String field) {
        long time = millis(record, field);
        return time == 0 ? "" : Instant.ofEpochMilli(time).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    /** The ids a field holds: a JSON array (of ids, or of records with an Id) or a comma-separated text. */
    private static List<String> ids(JsonObject record, String field) {
        List<String> ids = new ArrayList<>();
        JsonElement value = record.get(field);
        if (value != null && value.isJsonArray()) {
            for (JsonElement item : value.getAsJsonArray()) {
                ids.add(item.isJsonObject() ? text(item.getAsJsonObject(), "Id") : item.isJsonPrimitive() ? item.getAsString() : "");
            }
        } else if (value != null && value.isJsonPrimitive()) {
            ids.addAll(Arrays.asList(value.getAsString().split(",")));
        }
        ids.replaceAll(String::trim);
        ids.removeIf(String::isEmpty);
        return ids;
    }

    /** The children a post tags. */
    private static List<String> tagged(JsonObject post) {
        return ids(post, "ChildrenIds");
    }

    /** Whether a post belongs on the timeline that the filter names. */
    private boolean onTimeline(JsonObject post, String filter) {
        int cut = filter.indexOf('_');
        String id = filter.substring(cut + 1);
        switch (cut < 0 ? "" : filter.substring(0, cut)) {
            case "room":
                return text(post, "RoomId").equals(id) || tagged(post).stream().anyMatch(child -> childField(child, "RoomId").equals(id));
            case "childid":
                return tagged(post).contains(id);
            case "goal":
                return ids(post, "ChildrenGoals").contains(id);
            case "programid":
                return ids(post, "Program").contains(id);
            default:
                return text(post, "UserId").equals(id) || tagged(post).contains(id);
        }
    }

    /** The children that no post of today and the six days before tags. */
    private List<JsonObject> notTagged(List<JsonObject> children) {
        LocalDate from = LocalDate.now().minusDays(6);
        Set<String> tagged = new LinkedHashSet<>();
        for (JsonObject post : collections.getOrDefault("media/post", new ArrayList<>())) {
            String day = date(post, "DateAdded");
            if (!day.isEmpty() && !LocalDate.parse(day).isBefore(from)) {
                tagged.addAll(tagged(post));
            }
        }
        List<JsonObject> answer = new ArrayList<>(children);
        answer.removeIf(child -> tagged.contains(text(child, "Id")));
        return answer;
    }

    /** The posts, newest first, that tag one of the children, other than (and not later than) the given post. */
    private List<JsonObject> related(List<String> children, JsonObject post) {
        List<JsonObject> answer = new ArrayList<>();
        long before = post.has("DateAdded") ? millis(post, "DateAdded") : Long.MAX_VALUE;
        for (JsonObject other : collections.getOrDefault("media/post", new ArrayList<>())) {
            if (other != post && millis(other, "DateAdded") <= before && tagged(other).stream().anyMatch(children::contains)) {
                answer.add(other);
            }
        }
        newestFirst(answer, "DateAdded");
        return answer;
    }

    /** The children whose records hold an allergy or a diet, each with them as its Title. */
    private static List<JsonObject> allergies(List<JsonObject> children) {
        List<JsonObject> answer = new ArrayList<>();
        for (JsonObject child : children) {
            List<String> needs = new ArrayList<>();
            for (String field : new String[]{"Allergies", "Diet"}) {
                if (!text(child, field).isEmpty()) {
                    needs.add(text(child, field));
                }
            }
            if (!needs.isEmpty()) {
                JsonObject row = child.deepCopy();
                row.addProperty("Title", String.join(", ", needs));
                answer.add(row);
            }
        }
        return answer;
    }

    /**
     * A child's stats of a day: the stored fields of that day, the stored records of that day and the
     * child's task records of that day, oldest first (Reports), the child (Child) and the child's
     * contacts (Parents).
     */
    private JsonObject dailyStats(String childId, String day, List<JsonObject> stored) {
        JsonObject answer = new JsonObject();
        stored.forEach(stats -> stats.entrySet().forEach(e -> answer.add(e.getKey(), e.getValue())));
        List<JsonObject> records = new ArrayList<>();
        stored.forEach(stats -> records.add(stats.deepCopy()));
        records.addAll(dayRecords(childId, day));
        records.sort(Comparator.comparingLong(record -> millis(record, "DateAdded")));
        JsonArray reports = new JsonArray();
        records.forEach(reports::add);
        answer.add("Reports", reports);
        for (JsonObject child : collections.getOrDefault("children", new ArrayList<>())) {
            if (text(child, "Id").equals(childId)) {
                answer.add("Child", child.deepCopy());
            }
        }
        JsonArray parents = new JsonArray();
        for (JsonObject parent : collections.getOrDefault("parents", new ArrayList<>())) {
            if (ids(parent, "ChildId").contains(childId)) {
                parents.add(parent.deepCopy());
            }
        }
        answer.add("Parents", parents);
        return answer;
    }

    /** The child's task records (DAY_RECORDS) added on the day (yyyy-MM-dd), a report each. */
    private List<JsonObject> dayRecords(String childId, String day) {
        List<JsonObject> reports = new ArrayList<>();
        for (String[] kind : DAY_RECORDS) {
            String[] names = kind[0].split("#");
            for (JsonObject stored : collections.getOrDefault(names[0], new ArrayList<>())) {
                List<JsonObject> items = new ArrayList<>();
                if (names.length == 1) {
                    items.add(stored);
                } else if (stored.has(names[1]) && stored.get(names[1]).isJsonArray()) {
                    stored.getAsJsonArray(names[1]).forEach(item -> items.add(item.getAsJsonObject()));
                }
                for (JsonObject item : items) {
                    String child = !text(item, "ChildId").isEmpty() ? text(item, "ChildId") : text(stored, "ChildId");
                    if (!child.equals(childId) || !date(item, "DateAdded").equals(day)) {
                        continue;
                    }
                    JsonObject report = new JsonObject();
                    report.addProperty("Id", text(item, "Id"));
                    report.addProperty("ChildId", childId);
                    report.addProperty("Child", childField(childId, "Name"));
                    report.addProperty("Notes", kind[1]);
                    report.addProperty("Time", first(item, kind[2]));
                    report.addProperty("Comments", first(item, kind[3]));
                    report.addProperty("Staff", first(item, kind[4]));
                    report.add("DateAdded", item.get("DateAdded"));
                    if (!text(item, "MediaUrl").isEmpty()) {
                        report.addProperty("MediaUrl", text(item, "MediaUrl"));
                    }
                    reports.add(report);
                }
            }
        }
        return reports;
    }

    /** The value of the first of the fields ("A|B") that holds one ("" when none does). */
    private static String first(JsonObject record, String fields) {
        return Arrays.stream(fields.split("\\|")).map(field -> text(record, field)).filter(value -> !value.isEmpty())
                .findFirst().orElse("");
    }

    /**
     * The time sheets of a day: the stored sheets of that date, then for each shift of that day's
     * roster and each staff member on leave with no sheet, a row not yet checked in (no check-in or
     * check-out time, worked hours "0h 0m", as the time-sheet list reads it).
     */
    private List<JsonObject> timesheetRows(String day) {
        List<JsonObject> rows = new ArrayList<>();
        Set<String> staff = new LinkedHashSet<>();
        for (JsonObject sheet : collections.getOrDefault("staff/timesheet", new ArrayList<>())) {
            if (text(sheet, "ReportDate").equals(day)) {
                rows.add(sheet);
                staff.add(text(sheet, "StaffId"));
            }
        }
        for (JsonObject roster : collections.getOrDefault("staff/roster", new ArrayList<>())) {
            if (!text(roster, "ReportDate").equals(day)) {
                continue;
            }
            for (String list : new String[]{"Shifts", "LeaveStaffs"}) {
                JsonArray people = roster.has(list) && roster.get(list).isJsonArray() ? roster.getAsJsonArray(list) : new JsonArray();
                for (JsonElement element : people) {
                    JsonObject person = element.getAsJsonObject();
                    if (staff.add(text(person, "StaffId"))) {
                        rows.add(sheet(person, day));
                    }
                }
            }
        }
        return rows;
    }

    /** A time sheet not yet checked in, for a rostered shift (Start, End) or a leave (LeaveType) of the day. */
    private JsonObject sheet(JsonObject shift, String day) {
        JsonObject sheet = new JsonObject();
        sheet.addProperty("Id", text(shift, "StaffId") + "-" + day);
        sheet.addProperty("StaffId", text(shift, "StaffId"));
        sheet.addProperty("StaffName", !text(shift, "Username").isEmpty() ? text(shift, "Username") : text(shift, "Name"));
        sheet.addProperty("ReportDate", day);
        if (shift.has("LeaveType")) {
            sheet.addProperty("LeaveType", text(shift, "LeaveType"));
        }
        sheet.addProperty("RosterIn", text(shift, "Start"));
        sheet.addProperty("RosterOut", text(shift, "End"));
        sheet.addProperty("RosterHours", shift.has("LeaveType") ? "" : hours(text(shift, "Start"), text(shift, "End")));
        sheet.addProperty("FromInOut", "0h 0m");
        sheet.addProperty("CheckInTime", "");
        sheet.addProperty("CheckOutTime", "");
        return sheet;
    }

    /** The time between two HH:mm times as "8h 5m" ("0h 0m" when either is missing). */
    private static String hours(String from, String to) {
        try {
            long minutes = Math.max(0, Duration.between(LocalTime.parse(from), LocalTime.parse(to)).toMinutes());
            return (minutes / 60) + "h " + (minutes % 60) + "m";
        } catch (RuntimeException e) {
            return "0h 0m";
        }
    }

    /** The record's field (any case) holds the value, or one of its comma-separated values; "keyword_x" matches any text holding x. */
    private static boolean matches(JsonObject record, String name, String value) {
        if (value.startsWith("keyword_")) {
            String keyword = value.substring("keyword_".length()).toLowerCase();
            return record.entrySet().stream().anyMatch(e -> e.getValue().isJsonPrimitive()
                    && e.getValue().getAsString().toLowerCase().contains(keyword));
        }
        String key = null;
        for (String field : record.keySet()) {
            if (field.equalsIgnoreCase(name)) {
                key = field;
            }
        }
        if (key == null) {
            return true;
        }
        JsonElement field = record.get(key);
        if (!field.isJsonPrimitive()) {
            return false;
        }
        return Arrays.asList(field.getAsString().split(",")).contains(value) || field.getAsString().equalsIgnoreCase(value);
    }

    /** The record's date field (yyyy-MM-dd...) lies in the given days from start; true when start is no date or the record has no such field. */
    private static boolean inWeek(JsonObject record, String field, String start, int days) {
        LocalDate from;
        try {
            from = LocalDate.parse(start);
        } catch (RuntimeException e) {
            return true;
        }
        String date = text(record, field);
        if (date.length() < 10) {
            return date.isEmpty();
        }
        try {
            LocalDate day = LocalDate.parse(date.substring(0, 10));
            return !day.isBefore(from) && day.isBefore(from.plusDays(days));
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static JsonArray values(JsonArray records, String field) {
        Set<String> found = new LinkedHashSet<>();
        records.forEach(r -> {
            JsonElement value = r.getAsJsonObject().get(field);
            if (value != null && value.isJsonPrimitive()) {
                found.add(value.getAsString());
            }
        });
        JsonArray array = new JsonArray();
        found.forEach(array::add);
        return array;
    }

    /** An Atom feed, as YouTube gives a channel's videos: <feed><entry><yt:videoId>..</yt:videoId><title>..</title></entry>..</feed>. */
    private static String atom(JsonArray records) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><feed xmlns:yt=\"http://www.youtube.com/xml/schemas/2015\" xmlns=\"http://www.w3.org/2005/Atom\">");
        records.forEach(r -> {
            JsonObject record = r.getAsJsonObject();
            xml.append("<entry><yt:videoId>").append(text(record, "VideoId")).append("</yt:videoId><title>")
                    .append(text(record, "Title").replace("&", "&amp;").replace("<", "&lt;")).append("</title></entry>");
        });
        return xml.append("</feed>").toString();
    }

    /** One row a child for today: the child's name and room, with the sign-in and sign-out stored for it today. */
    private List<JsonObject> attendanceRows(boolean presentOnly, String userId) {
        List<JsonObject> rows = new ArrayList<>();
        String today = LocalDate.now().toString();
        boolean parent = collections.getOrDefault("users", new ArrayList<>()).stream()
                .anyMatch(user -> text(user, "Id").equals(userId) && "parent".equalsIgnoreCase(text(user, "UserType")));
        for (JsonObject child : collections.getOrDefault("children", new ArrayList<>())) {
            if (parent && !matches(child, "ParentId", userId)) {
                continue;
            }
            JsonObject row = attendance(text(child, "Id"), today);
            JsonObject answer = presentOnly ? child.deepCopy() : row.deepCopy();
            if (presentOnly) {
                // A child on site, as the lists of people on site read it.
                answer.addProperty("Child", text(child, "Name"));
                answer.addProperty("UserType", "children");
            }
            if (!presentOnly) {
                answer.addProperty("Child", text(child, "Name"));
                answer.addProperty("Room", text(child, "RoomName"));
                answer.addProperty("RoomId", text(child, "RoomId"));
                answer.addProperty("ParentId", text(child, "ParentId"));
            }
            if (!presentOnly || (row.has("SignInParentId") && !row.has("SignOutParentId"))) {
                rows.add(answer);
            }
        }
        return rows;
    }

    /** A field of the child with that Id ("" when no such child). */
    private String childField(String childId, String field) {
        return collections.getOrDefault("children", new ArrayList<>()).stream()
                .filter(child -> text(child, "Id").equals(childId)).map(child -> text(child, field)).findFirst().orElse("");
    }

    /** The curriculum programs with those ids, as a post links them. */
    private JsonArray programs(JsonArray ids) {
        JsonArray found = new JsonArray();
        for (JsonObject program : collections.getOrDefault("curriculum", new ArrayList<>())) {
            if (ids.contains(program.get("Id"))) {
                found.add(program);
            }
        }
        return found;
    }

    /** An acknowledgement of a document, or the answers to its questions ({Id: the user, DocumentId}): the document's Track gets that user. */
    private void track(JsonObject body) {
        for (String documents : new String[]{"centre/documents", "staff/documents"}) {
            for (JsonObject document : collections.getOrDefault(documents, new ArrayList<>())) {
                if (text(document, "DocId").equals(text(body, "DocumentId")) || text(document, "Id").equals(text(body, "DocumentId"))) {
                    JsonObject reader = new JsonObject();
                    reader.addProperty("UserId", text(body, "Id"));
                    reader.addProperty("Name", userName(text(body, "Id")));
                    reader.addProperty("DateAdded", System.currentTimeMillis());
                    JsonArray track = document.has("Track") && document.get("Track").isJsonArray() ? document.getAsJsonArray("Track") : new JsonArray();
                    track.add(reader);
                    document.add("Track", track);
                }
            }
        }
    }

    /** Moves the children named in ChildId (comma-separated) to the room RoomId. */
    private void moveChildren(JsonObject record) {
        List<String> ids = Arrays.asList(text(record, "ChildId").split(","));
        String roomName = collections.getOrDefault("rooms", new ArrayList<>()).stream()
                .filter(room -> text(room, "Id").equals(text(record, "RoomId"))).map(room -> text(room, "RoomName"))
                .findFirst().orElse("");
        for (JsonObject child : collections.getOrDefault("children", new ArrayList<>())) {
            if (ids.contains(text(child, "Id"))) {
                child.addProperty("RoomId", text(record, "RoomId"));
                child.addProperty("RoomName", roomName);
            }
        }
    }

    /** The stored attendance of a child on a day (a new empty one when none). */
    private JsonObject attendance(String childId, String date) {
        for (JsonObject record : collections.getOrDefault("attendances", new ArrayList<>())) {
            if (childId.equals(text(record, "ChildId")) && date.equals(text(record, "AttendanceDate"))) {
                return record;
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("Id", childId + "-" + date);
        record.addProperty("ChildId", childId);
        record.addProperty("AttendanceDate", date);
        return record;
    }

    // ---- POST ----

    private synchronized void handlePost(HttpExchange exchange, String path, String text) throws IOException {
        JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        posted.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
        JsonObject record = unwrap(body).deepCopy();
        record.remove("Token");
        for (String[] list : POST_LISTS) {
            if (path.equals(list[0])) {
                JsonArray array = new JsonArray();
                String reader = text(record, "UserId") + "/";
                collections.getOrDefault(list[1], new ArrayList<>()).stream()
                        .filter(message -> !"unreadmsg".equals(text(record, "Filter")) || !read.contains(reader + text(message, "Id")))
                        .forEach(array::add);
                array.forEach(message -> read.add(reader + text(message.getAsJsonObject(), "Id")));
                send(exchange, 200, gson.toJson(array));
                return;
            }
        }
        for (String[] comments : COMMENTS) {
            if (path.equals(comments[0]) || path.equals(comments[0] + "/delete")) {
                String id = path.endsWith("/delete") ? removeComment(comments[1], record) : addComment(comments[1], record);
                answer(exchange, id.isEmpty() ? "not_found" : "updated", id);
                return;
            }
        }
        switch (path) {
            case "posts/related":
                List<JsonObject> posts = related(ids(record, "ChildrenIds"), new JsonObject());
                JsonArray page = new JsonArray();
                posts.stream().skip(Math.max(0, parseInt(text(record, "Skip"), 0))).limit(Math.max(1, parseInt(text(record, "Limit"), 20))).forEach(page::add);
                send(exchange, 200, gson.toJson(page));
                return;
            case "visitors/log":
                record.addProperty("signout".equals(text(record, "Action")) ? "SignOut" : "SignIn", System.currentTimeMillis());
                upsert("visitors", record);
                answer(exchange, "updated", text(record, "Id"));
                return;
            case "staff/checkinout/admin":
                answer(exchange, adminCheck(record), text(record, "StaffId"));
                return;
            case "tasks/sleepcheck/updatev2":
                answer(exchange, "updated", sleepCheck(record));
                return;
            case "tasks/sleepcheck/deletev2":
                removeSleepCheck(record);
                answer(exchange, "deleted", text(record, "Id"));
                return;
            case "forms/submit":
                // A form's answers: a new record each time, the form's Id kept as FormId.
                record.add("FormId", record.remove("Id"));
                upsert("forms/submit", record);
                answer(exchange, "form_submitted", text(record, "Id"));
                return;
            case "library/review":
                // A review: a new record each time, the book's Id kept as BookId.
                record.add("BookId", record.remove("Id"));
                break;
            case "parents/family/invite":
                // An invited member: a new record each time, the inviting parent's Id kept as ParentId.
                record.add("ParentId", record.remove("Id"));
                break;
            case "children/excursions/update":
                answer(exchange, permission(record) ? "excursion_signed" : "not_found", text(record, "Id"));
                return;
            case "notifications/push":
                answer(exchange, "notification_sent", push(record));
                return;
            case "users/login":
            case "users/login/pin":
                signIn(exchange, unwrap(body), path.endsWith("/pin"));
                return;
            case "users/resetpassword":
                answer(exchange, resetPassword(record), text(record, "Id"));
                return;
            case "notifications/read":
                for (JsonObject notification : collections.getOrDefault("notifications", new ArrayList<>())) {
                    if ("all".equals(text(record, "Id")) || text(notification, "Id").equals(text(record, "Id"))) {
                        notification.addProperty("Read", true);
                    }
                }
                answer(exchange, "updated", text(record, "Id"));
                return;
            case "centres/qip/update":
                answer(exchange, "updated", qipMedia(record));
                return;
            case "staff/meetings/attendance":
                meetingAttendance(record);
                answer(exchange, "updated", text(record, "Id"));
                return;
            case "staff/checkinout/pin":
                answer(exchange, staffPin(record), text(record, "StaffId"));
                return;
            case "children/attendance/update":
                answer(exchange, "updated", updateAttendance(record));
                return;
            case "bookings/casualday":
                if (collections.getOrDefault("bookings/casualday", new ArrayList<>()).stream()
                        .anyMatch(booked -> same(booked, record, "ChildId") && same(booked, record, "AttendanceDate"))) {
                    answer(exchange, "already_attending", "");
                    return;
                }
                break;
            case "children/room/update":
                moveChildren(record);
                answer(exchange, "updated", text(record, "ChildId"));
                return;
            case "centre/documents/acknowledge":
            case "staff/documents/acknowledge":
            case "documents/responses/staff":
            case "documents/responses/user":
                track(record);
                break;
            default:
                break;
        }
        String collection = collectionOf(path);
        String result = "updated";
        String longest = "";
        for (String[] route : POST_ROUTES) {
            if ((path.equals(route[0]) || path.startsWith(route[0] + "/")) && route[0].length() > longest.length()) {
                longest = route[0];
                collection = route[1];
                result = route[2];
            }
        }
        String last = path.substring(path.lastIndexOf('/') + 1);
        if (collection.contains("#")) {
            boolean updated = nested(collection, record, REMOVERS.contains(last));
            String[] words = result.split("\\|");
            answer(exchange, updated && words.length > 1 ? words[1] : words[0], text(record, "Id"));
        } else if (REMOVERS.contains(last)) {
            remove(collection, record);
            answer(exchange, result, text(record, "Id"));
        } else if (collection.equals("attendances")) {
            signChildren(record, path.endsWith("checkout"));
            answer(exchange, result, text(record, "ChildId"));
        } else {
            if (collection.equals("media/post") && record.has("ProgramIds")) {
                record.add("Program", programs(record.getAsJsonArray("ProgramIds")));
            }
            if (collection.equals("library") && record.has("Isbn")) {
                // A book's readers read its number as IsbnNumber.
                record.add("IsbnNumber", record.remove("Isbn"));
            }
            boolean updated = upsert(collection, record);
            String[] words = result.split("\\|");
            answer(exchange, updated && words.length > 1 ? words[1] : words[0], text(record, "Id"));
        }
    }

    /**
     * Stores the record, or adds its fields to the stored record with the same Id (or, for a record
     * without Id, the Id its collection's own key names: StaffId in "staff"); true when it updated one.
     */
    private boolean upsert(String collection, JsonObject record) {
        String key = singular(collection.substring(collection.lastIndexOf('/') + 1)) + "Id";
        String id = !text(record, "Id").isEmpty() ? text(record, "Id") : text(record, key);
        if (!id.isEmpty()) {
            for (JsonObject stored : collections.getOrDefault(collection, new ArrayList<>())) {
                if (text(stored, "Id").equals(id)) {
                    record.entrySet().forEach(e -> stored.add(e.getKey(), e.getValue()));
                    stored.addProperty("Id", id);
                    record.addProperty("Id", id);
                    return true;
                }
            }
        }
        if (text(record, "Id").isEmpty()) {
            record.addProperty("Id", UUID.randomUUID().toString());
        }
        if (!record.has("DateAdded")) {
            record.addProperty("DateAdded", System.currentTimeMillis());
        }
        for (String[] field : NEW_RECORD_FIELDS) {
            if (field[0].equals(collection) && text(record, field[1]).isEmpty()) {
                record.addProperty(field[1], field[2].equals("@child") ? childField(text(record, "ChildId"), field[1])
                        : field[2].equals("@userid") ? text(record, "UserId") : field[2].equals("@user") ? userName(text(record, "UserId")) : field[2]);
            }
        }
        put(collection, record);
        return false;
    }

    /**
     * "boards#Cards": stores (or removes) the record in the Cards array of the boards record whose
     * Id is the record's BoardId (any board when it names none); the record's own id is its CardId.
     * True when a stored item had that id.
     */
    private boolean nested(String target, JsonObject record, boolean remove) {
        String[] names = target.split("#");
        String parentKey = singular(names[0]) + "Id";
        String idKey = singular(names[1]) + "Id";
        String id = !text(record, idKey).isEmpty() ? text(record, idKey) : text(record, "Id");
        record.addProperty("Id", id.isEmpty() ? UUID.randomUUID().toString() : id);
        boolean updated = false;
        for (JsonObject parent : collections.getOrDefault(names[0], new ArrayList<>())) {
            if (record.has(parentKey) && !text(parent, "Id").equals(text(record, parentKey))) {
                continue;
            }
            JsonArray items = parent.has(names[1]) && parent.get(names[1]).isJsonArray() ? parent.getAsJsonArray(names[1]) : new JsonArray();
            parent.add(names[1], items);
            for (int i = items.size() - 1; i >= 0; i--) {
                JsonObject item = items.get(i).getAsJsonObject();
                if (text(item, "Id").equals(text(record, "Id"))) {
                    if (remove) {
                        items.remove(i);
                    } else {
                        record.entrySet().forEach(e -> item.add(e.getKey(), e.getValue()));
                    }
                    updated = true;
                }
            }
            if (!remove && !updated && record.has(parentKey)) {
                items.add(record);
            }
        }
        return updated;
    }

    /** "boards" -> "Board", "Cards" -> "Card". */
    private static String singular(String name) {
        String one = name.endsWith("s") ? name.substring(0, name.length() - 1) : name;
        return Character.toUpperCase(one.charAt(0)) + one.substring(1);
    }

    /** Removes the records with the body's Id, or (no Id) those that agree with every field the body names. */
    private void remove(String collection, JsonObject body) {
        List<JsonObject> list = collections.getOrDefault(collection, new ArrayList<>());
        if (body.has("Id")) {
            list.removeIf(stored -> text(stored, "Id").equals(text(body, "Id")));
            return;
        }
        list.removeIf(stored -> body.keySet().stream().anyMatch(stored::has) && body.keySet().stream()
                .allMatch(key -> !stored.has(key) || text(stored, key).equals(text(body, key))));
    }

    /** Children signed in or out: each id of ChildId ("12,15") gets today's attendance with the posted fields and the time. */
    private void signChildren(JsonObject body, boolean out) {
        String today = LocalDate.now().toString();
        for (String childId : text(body, "ChildId").split(",")) {
            if (childId.trim().isEmpty()) {
                continue;
            }
            JsonObject row = attendance(childId.trim(), today);
            // A sign-out keeps what the sign-in noted (comments, medication, sunscreen).
            body.entrySet().stream().filter(e -> !out || !SIGN_IN_NOTES.contains(e.getKey()) || text(row, e.getKey()).isEmpty())
                    .forEach(e -> row.add(e.getKey(), e.getValue()));
            row.addProperty("ChildId", childId.trim());
            row.addProperty("AttendanceDate", today);
            row.addProperty(out ? "SignOut" : "SignIn", System.currentTimeMillis());
            List<JsonObject> list = collections.computeIfAbsent("attendances", k -> new ArrayList<>());
            if (!list.contains(row)) {
                list.add(row);
            }
        }
    }

    /** A child's day signed again ({ChildId, AttendanceDate, Signature, Notes, ...}): that day's attendance gets the fields, Signature as its SignatureIn; answers its Id. */
    private String updateAttendance(JsonObject body) {
        JsonObject row = attendance(text(body, "ChildId"), text(body, "AttendanceDate"));
        body.entrySet().forEach(e -> row.add(e.getKey().equals("Signature") ? "SignatureIn" : e.getKey(), e.getValue()));
        List<JsonObject> list = collections.computeIfAbsent("attendances", k -> new ArrayList<>());
        if (!list.contains(row)) {
            list.add(row);
        }
        return text(row, "Id");
    }

    /** The name of the user with that id ("Name Surname" of the account, else the staff or parent record's Name). */
    private String userName(String userId) {
        for (JsonObject user : collections.getOrDefault("users", new ArrayList<>())) {
            if (text(user, "Id").equals(userId)) {
                return (text(user, "Name") + " " + text(user, "Surname")).trim();
            }
        }
        for (String people : new String[]{"staff", "parents"}) {
            for (JsonObject person : collections.getOrDefault(people, new ArrayList<>())) {
                if (text(person, "Id").equals(userId)) {
                    return text(person, "Name");
                }
            }
        }
        return "";
    }

    /** Adds a comment to the Comments of the record (of the collection) whose Id it names; answers the comment's new Id ("" when no such record). */
    private String addComment(String collection, JsonObject body) {
        JsonObject target = record(collection, text(body, "Id"));
        if (target.size() == 0) {
            return "";
        }
        JsonObject comment = body.deepCopy();
        comment.remove("CentreId");
        comment.addProperty("Id", UUID.randomUUID().toString());
        comment.addProperty("DateAdded", System.currentTimeMillis());
        if (text(comment, "Username").isEmpty()) {
            comment.addProperty("Username", userName(text(body, "UserId")));
        }
        JsonObject user = new JsonObject();
        user.addProperty("Id", text(body, "UserId"));
        user.addProperty("Name", text(comment, "Username"));
        comment.add("User", user);
        JsonArray comments = target.has("Comments") && target.get("Comments").isJsonArray() ? target.getAsJsonArray("Comments") : new JsonArray();
        comments.add(comment);
        target.add("Comments", comments);
        return text(comment, "Id");
    }

    /** Removes the comment with the body's Id (or CommentId) from the records of the collection; answers that id ("" when none had it). */
    private String removeComment(String collection, JsonObject body) {
        String id = !text(body, "CommentId").isEmpty() ? text(body, "CommentId") : text(body, "Id");
        boolean removed = false;
        for (JsonObject target : collections.getOrDefault(collection, new ArrayList<>())) {
            JsonArray comments = target.has("Comments") && target.get("Comments").isJsonArray() ? target.getAsJsonArray("Comments") : new JsonArray();
            for (int i = comments.size() - 1; i >= 0; i--) {
                if (text(comments.get(i).getAsJsonObject(), "Id").equals(id)) {
                    comments.remove(i);
                    removed = true;
                }
            }
        }
        return removed ? id : "";
    }

    /**
     * An admin's check-in or check-out of a staff member ({StaffId, Date, Time, Type "in"|"out"}):
     * that day's time sheet (from the roster when none is stored) gets the time, and its worked hours
     * once both times are there. Answers "successfully_logged".
     */
    private String adminCheck(JsonObject body) {
        JsonObject sheet = null;
        for (JsonObject row : timesheetRows(text(body, "Date"))) {
            if (text(row, "StaffId").equals(text(body, "StaffId"))) {
                sheet = row;
            }
        }
        if (sheet == null) {
            JsonObject staff = new JsonObject();
            staff.addProperty("StaffId", text(body, "StaffId"));
            staff.addProperty("Name", userName(text(body, "StaffId")));
            sheet = sheet(staff, text(body, "Date"));
        }
        if (!collections.getOrDefault("staff/timesheet", new ArrayList<>()).contains(sheet)) {
            put("staff/timesheet", sheet);
        }
        sheet.addProperty("out".equals(text(body, "Type")) ? "CheckOutTime" : "CheckInTime", text(body, "Time"));
        if (!text(sheet, "CheckInTime").isEmpty() && !text(sheet, "CheckOutTime").isEmpty()) {
            sheet.addProperty("FromInOut", hours(text(sheet, "CheckInTime"), text(sheet, "CheckOutTime")));
        }
        return "successfully_logged";
    }

    /**
     * A sleep check ({ChildId, Child, RoomId, Time, Comments, StaffId, StaffName}): added to the Sleep
     * array of the child's record of the day (made when none), the shape the sleep-check list reads;
     * answers the check's Id.
     */
    private String sleepCheck(JsonObject body) {
        String today = LocalDate.now().toString();
        JsonObject day = record("tasks/sleepcheck", text(body, "ChildId") + "-" + today);
        if (day.size() == 0) {
            day.addProperty("Id", text(body, "ChildId") + "-" + today);
            day.addProperty("ChildId", text(body, "ChildId"));
            day.addProperty("Child", !text(body, "Child").isEmpty() ? text(body, "Child") : childField(text(body, "ChildId"), "Name"));
            day.addProperty("RoomId", !text(body, "RoomId").isEmpty() ? text(body, "RoomId") : childField(text(body, "ChildId"), "RoomId"));
            day.addProperty("AttendanceDate", today);
            day.add("Sleep", new JsonArray());
            put("tasks/sleepcheck", day);
        }
        JsonObject check = body.deepCopy();
        check.remove("CentreId");
        check.addProperty("Id", UUID.randomUUID().toString());
        check.addProperty("DateAdded", System.currentTimeMillis());
        check.addProperty("Staff", text(body, "StaffName"));
        day.getAsJsonArray("Sleep").add(check);
        return text(check, "Id");
    }

    /** Removes the sleep check with the body's Id from its child's Sleep array, and the child's record once it holds none. */
    private void removeSleepCheck(JsonObject body) {
        List<JsonObject> days = collections.getOrDefault("tasks/sleepcheck", new ArrayList<>());
        for (JsonObject day : days) {
            JsonArray sleep = day.has("Sleep") && day.get("Sleep").isJsonArray() ? day.getAsJsonArray("Sleep") : new JsonArray();
            for (int i = sleep.size() - 1; i >= 0; i--) {
                if (text(sleep.get(i).getAsJsonObject(), "Id").equals(text(body, "Id"))) {
                    sleep.remove(i);
                }
            }
        }
        days.removeIf(day -> day.has("Sleep") && day.get("Sleep").isJsonArray() && day.getAsJsonArray("Sleep").size() == 0);
    }

    /**
     * A parent's signed permission for an excursion (the body's Id): an entry of the excursion's
     * ParentPermission with the fields sent (ParentName, ChildName, Signature, ParentContactNo,
     * EmergencyContact, EmergencyContactNo, Relationship, Children, ...) and ParentId, the signer's
     * UserId; a parent's later signature replaces that parent's entry. False when no such excursion.
     */
    private boolean permission(JsonObject body) {
        JsonObject excursion = record("children/excursions", text(body, "Id"));
        if (excursion.size() == 0) {
            return false;
        }
        JsonObject entry = body.deepCopy();
        entry.remove("CentreId");
        entry.addProperty("Id", UUID.randomUUID().toString());
        entry.addProperty("ParentId", text(body, "UserId"));
        entry.addProperty("DateAdded", System.currentTimeMillis());
        JsonArray entries = excursion.has("ParentPermission") && excursion.get("ParentPermission").isJsonArray()
                ? excursion.getAsJsonArray("ParentPermission") : new JsonArray();
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (text(entries.get(i).getAsJsonObject(), "ParentId").equals(text(body, "UserId"))) {
                entries.remove(i);
            }
        }
        entries.add(entry);
        excursion.add("ParentPermission", entries);
        return true;
    }

    /**
     * A push notification ({Message, Type: the group "Parents", "Staff" or any other for everyone}):
     * a notification (Type "admin", unread) for each user of the group; answers the first one's Id.
     */
    private String push(JsonObject body) {
        String group = text(body, "Type");
        String first = "";
        for (JsonObject user : collections.getOrDefault("users", new ArrayList<>())) {
            String type = text(user, "UserType");
            if (group.equalsIgnoreCase("Parents") && !type.equalsIgnoreCase("parent")
                    || group.equalsIgnoreCase("Staff") && !type.equalsIgnoreCase("staff")) {
                continue;
            }
            JsonObject notification = new JsonObject();
            notification.addProperty("Id", UUID.randomUUID().toString());
            notification.addProperty("UserId", text(user, "Id"));
            notification.addProperty("SenderId", text(body, "UserId"));
            notification.addProperty("Message", text(body, "Message"));
            notification.addProperty("Type", "admin");
            notification.addProperty("Read", false);
            notification.addProperty("DateAdded", System.currentTimeMillis());
            put("notifications", notification);
            first = first.isEmpty() ? text(notification, "Id") : first;
        }
        return first;
    }

    /** An uploaded QIP media: the centre's plan (one record a centre) keeps its MediaUrl under its Element ("QA1" ...); answers the plan's Id. */
    private String qipMedia(JsonObject body) {
        JsonObject plan = null;
        for (JsonObject stored : collections.getOrDefault("centres/qip", new ArrayList<>())) {
            if (text(stored, "CentreId").equals(text(body, "CentreId"))) {
                plan = stored;
            }
        }
        if (plan == null) {
            plan = new JsonObject();
            plan.addProperty("Id", UUID.randomUUID().toString());
            plan.addProperty("CentreId", text(body, "CentreId"));
            put("centres/qip", plan);
        }
        if (!text(body, "Element").isEmpty()) {
            plan.addProperty(text(body, "Element"), text(body, "MediaUrl"));
        }
        return text(plan, "Id");
    }

    /** A staff member's answer to a meeting (Attendance "Attending" or "Apologies"): listed under it in the meeting, taken off the other list. */
    private void meetingAttendance(JsonObject body) {
        for (JsonObject meeting : collections.getOrDefault("staff/meetings", new ArrayList<>())) {
            if (!text(meeting, "Id").equals(text(body, "Id"))) {
                continue;
            }
            JsonObject staff = new JsonObject();
            staff.addProperty("Id", text(body, "StaffId"));
            staff.addProperty("StaffId", text(body, "StaffId"));
            String name = text(body, "Staff");
            for (JsonObject known : collections.getOrDefault("staff", new ArrayList<>())) {
                if (name.isEmpty() && text(known, "Id").equals(text(body, "StaffId"))) {
                    name = text(known, "Name");
                }
            }
            staff.addProperty("Name", name);
            for (String list : new String[]{"Attending", "Apologies"}) {
                JsonArray people = meeting.has(list) && meeting.get(list).isJsonArray() ? meeting.getAsJsonArray(list) : new JsonArray();
                for (int i = people.size() - 1; i >= 0; i--) {
                    if (text(people.get(i).getAsJsonObject(), "StaffId").equals(text(body, "StaffId"))) {
                        people.remove(i);
                    }
                }
                if (list.equals(text(body, "Attendance"))) {
                    people.add(staff);
                }
                meeting.add(list, people);
            }
        }
    }

    /** A staff PIN signs that staff member in, or out when in: "checked_in" / "checked_out"; an unknown PIN "pin_error". */
    private String staffPin(JsonObject body) {
        for (JsonObject user : collections.getOrDefault("users", new ArrayList<>())) {
            if (same(user, body, "Pin") && "staff".equalsIgnoreCase(text(user, "UserType"))) {
                JsonObject status = new JsonObject();
                status.addProperty("Id", text(user, "Id"));
                status.addProperty("StaffId", text(user, "Id"));
                boolean in = collections.getOrDefault("staff/checkinout", new ArrayList<>()).stream()
                        .anyMatch(s -> text(s, "Id").equals(text(user, "Id")) && "checked_in".equals(text(s, "Result")));
                status.addProperty("Result", in ? "checked_out" : "checked_in");
                upsert("staff/checkinout", status);
                return in ? "checked_out" : "checked_in";
            }
        }
        return "pin_error";
    }

    /** A new Password or Pin for the account with the body's Id: "updated", or "pin_error" when another account holds that PIN. */
    private String resetPassword(JsonObject body) {
        for (JsonObject user : collections.getOrDefault("users", new ArrayList<>())) {
            if (!text(user, "Id").equals(text(body, "Id")) && same(user, body, "Pin")) {
                return "pin_error";
            }
        }
        for (JsonObject user : collections.getOrDefault("users", new ArrayList<>())) {
            if (text(user, "Id").equals(text(body, "Id"))) {
                for (String key : new String[]{"Password", "Pin"}) {
                    if (body.has(key)) {
                        user.add(key, body.get(key));
                    }
                }
                return "updated";
            }
        }
        return "invalid_user";
    }

    /** Answers the account whose EmailAddress (sent as Email) and Password (or Pin) match, without them; else 401. */
    private void signIn(HttpExchange exchange, JsonObject credentials, boolean byPin) throws IOException {
        for (JsonObject user : collections.getOrDefault("users", new ArrayList<>())) {
            boolean match = byPin
                    ? same(user, credentials, "Pin")
                    : same(user, credentials, "Password") && user.has("EmailAddress") && credentials.has("Email")
                    && user.get("EmailAddress").getAsString().equalsIgnoreCase(credentials.get("Email").getAsString());
            if (match) {
                JsonObject answer = user.deepCopy();
                answer.remove("Password");
                answer.remove("Pin");
                answer.addProperty("Result", "success");
                collections.getOrDefault("centres", new ArrayList<>()).stream().filter(centre -> text(centre, "Id").equals(text(user, "CentreId")))
                        .findFirst().ifPresent(centre -> answer.addProperty("CentreWebsite", text(centre, "Website")));
                send(exchange, 200, gson.toJson(answer));
                return;
            }
        }
        send(exchange, 401, "{\"Result\":\"invalid_login\"}");
    }

    private void answer(HttpExchange exchange, String result, String id) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("Result", result);
        answer.addProperty("Id", id);
        send(exchange, 200, gson.toJson(answer));
    }

    private static boolean same(JsonObject a, JsonObject b, String key) {
        return a.has(key) && b.has(key) && a.get(key).getAsString().equals(b.get(key).getAsString());
    }

    private static String text(JsonObject record, String key) {
        JsonElement value = record.get(key);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    private static int parseInt(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** {"medication": {...}} (with any plain fields beside it, e.g. "Action") is stored as its inner object; other bodies as they are. */
    private static JsonObject unwrap(JsonObject body) {
        JsonObject inner = null;
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            if (entry.getValue().isJsonObject()) {
                if (inner != null) {
                    return body;
                }
                inner = entry.getValue().getAsJsonObject().deepCopy();
            }
        }
        if (inner == null) {
            return body;
        }
        for (Map.Entry<String, JsonElement> entry : body.entrySet()) {
            if (entry.getValue().isJsonPrimitive() && !inner.has(entry.getKey())) {
                inner.add(entry.getKey(), entry.getValue());
            }
        }
        return inner;
    }

    /** "tasks/privatenotes/add" and "children/medication/update/<id>" both name the collection of their first two segments. */
    private static String collectionOf(String path) {
        String[] parts = path.split("/");
        int end = parts.length;
        if (end > 1 && VERBS.contains(parts[end - 1])) {
            end--;
        }
        return String.join("/", Arrays.copyOf(parts, Math.min(end, 2)));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        send(exchange, code, json, "application/json; charset=utf-8");
    }

    private static void send(HttpExchange exchange, int code, String text, String type) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
