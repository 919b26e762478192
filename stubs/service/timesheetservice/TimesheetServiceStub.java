/*
 * Stand-in for the timesheet JSON service (its base URL ends in /Service.svc/json/), which can't
 * be had here. It answers every call of the app's TimesheetService at the same paths: the
 * accounts and metadata come from service-data.json beside it, read at start; the timesheets live
 * in memory, per account and per (year, week) as the app sends them. The sign-in is a plain
 * stand-in that checks the four fields of an account and hands out a new token.
 *
 * Run alone: mvn -B -q test-compile exec:java -Dexec.classpathScope=test
 *            -Dexec.mainClass=timesheetservice.TimesheetServiceStub [-Dexec.args=PORT]
 */
package timesheetservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class TimesheetServiceStub {

    static final String PATH = "/Service.svc/json/";
    static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    private final Gson gson = new Gson();
    private final JsonObject data;
    private final Map<String, String> usersByToken = new HashMap<>();
    private final Map<String, Week> weeksByKey = new HashMap<>();
    private final Map<String, Week> weeksById = new HashMap<>();
    private HttpServer server;
    private int nextTimesheetId = 1;
    private long nextLineId = 1;

    private static class Week {
        String id;
        String user;
        String status = "Create";
        String comment;
        long startDate;
        List<Line> lines = new ArrayList<>();
    }

    private static class Line {
        long id;
        String projectId, customerAccount, activityId, categoryId, linePropertyId;
        float[] hours = new float[7];
        String[] internalComments = new String[7];
        String[] externalComments = new String[7];
    }

    /**
     * An error the service answers with its status and an error body.
     */
    private static class ServiceError extends Exception {
        final int code;

        ServiceError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private TimesheetServiceStub() throws IOException {
        try (Reader reader = new InputStreamReader(
                TimesheetServiceStub.class.getResourceAsStream("service-data.json"), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    /**
     * Starts the service on 127.0.0.1 at the given port, 0 for any free one.
     */
    public static TimesheetServiceStub start(int port) throws IOException {
        final TimesheetServiceStub service = new TimesheetServiceStub();
        service.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        service.server.createContext(PATH, exchange -> service.handle(exchange));
        service.server.start();
        return service;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).getBaseUrl());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        try {
            String call = exchange.getRequestURI().getPath().substring(PATH.length());
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            JsonObject body = null;
            if ("POST".equals(exchange.getRequestMethod())) {
                JsonElement json = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
                if (!json.isJsonObject()) {
                    throw new ServiceError(400, "The request has no JSON body.");
                }
                body = json.getAsJsonObject();
            }
            reply = answer(call, query, body, exchange.getRequestHeaders().getFirst("AuthToken"));
        } catch (ServiceError e) {
            status = e.code;
            reply = errorBody(e.code, e.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            reply = errorBody(400, "Bad request: " + e);
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object answer(String call, Map<String, String> query, JsonObject body, String token) throws ServiceError {
        if (call.equals("CheckConnection")) {
            return "The timesheet service answers at " + PATH;
        }
        if (call.equals("GetAuthToken")) {
            return login(body);
        }
        String user = token == null ? null : usersByToken.get(token);
        if (user == null) {
            throw new ServiceError(401, "The session is not valid. Please log in again.");
        }
        switch (call) {
            case "GetCustomers":
                return data.getAsJsonArray("Customers");
            case "GetProjects":
                return listOf("Projects", query.get("customerId"));
            case "GetActivities":
                return listOf("Activities", query.get("projectId"));
            case "GetCategories":
                return listOf("Categories", query.get("projectId"));
            case "GetLineProperties":
                return data.getAsJsonArray("LineProperties");
            case "AddTimesheetEntry":
                return status(addEntry(user, body));
            case "GetTimesheet":
                return timesheet(weeksByKey.get(weekKey(user, query.get("year"), query.get("week"))));
            case "UpdateTimesheet":
                changeDays(user, body, false);
                return status(true);
            case "DeleteTimesheetEntry":
                changeDays(user, body, true);
                return status(true);
            case "SubmitTimesheet":
                Week week = ownWeek(user, body.get("Id"));
                week.status = "Pending";
                week.comment = string(body, "Comment");
                return status(true);
            default:
                throw new ServiceError(404, "No such call: " + call);
        }
    }

    private JsonObject login(JsonObject body) throws ServiceError {
        for (JsonElement element : data.getAsJsonArray("Accounts")) {
            JsonObject account = element.getAsJsonObject();
            boolean matches = true;
            for (String field : new String[]{"Username", "Password", "Company", "Domain"}) {
                matches &= account.get(field).getAsString().equals(string(body, field));
            }
            if (matches) {
                String token = UUID.randomUUID().toString();
                usersByToken.put(token, string(body, "Username"));
                JsonObject reply = new JsonObject();
                reply.addProperty("AuthToken", token);
                return reply;
            }
        }
        throw new ServiceError(401, "The user name, password, company or domain is wrong.");
    }

    private boolean addEntry(String user, JsonObject body) throws ServiceError {
        String key = weekKey(user, string(body, "Year"), string(body, "Week"));
        Week week = weeksByKey.get(key);
        if (week != null && week.status.equals("Pending")) {
            return false;
        }
        JsonArray lines = body.getAsJsonArray("Lines");
        for (JsonElement line : lines) {
            if (find("Projects", null, string(line.getAsJsonObject(), "ProjectId")) == null) {
                return false;
            }
        }
        if (week == null) {
            week = new Week();
            week.id = "TS-" + nextTimesheetId++;
            week.user = user;
            week.startDate = mondayOf(string(body, "Date"));
            weeksByKey.put(key, week);
            weeksById.put(week.id, week);
        }
        for (JsonElement element : lines) {
            JsonObject json = element.getAsJsonObject();
            Line line = new Line();
            line.id = nextLineId++;
            line.projectId = string(json, "ProjectId");
            line.customerAccount = string(json, "CustomerAccount");
            line.activityId = string(json, "ActivityId");
            line.categoryId = string(json, "CategoryId");
            line.linePropertyId = string(json, "LinePropertyId");
            setDays(line, json.getAsJsonArray("Days"), false);
            week.lines.add(line);
        }
        return true;
    }

    /**
     * Update sets the hours and comments of each line's named days; delete clears them.
     */
    private void changeDays(String user, JsonObject body, boolean clear) throws ServiceError {
        Week week = ownWeek(user, body.get("TimesheetId"));
        if (week.status.equals("Pending")) {
            throw new ServiceError(409, "The timesheet is submitted and can't be changed.");
        }
        List<Line> lines = new ArrayList<>();
        for (JsonElement element : body.getAsJsonArray("Lines")) {
            String lineId = string(element.getAsJsonObject(), "LineId");
            Line found = null;
            for (Line line : week.lines) {
                if (String.valueOf(line.id).equals(lineId)) {
                    found = line;
                }
            }
            if (found == null) {
                throw new ServiceError(404, "No line " + lineId + " in timesheet " + week.id + ".");
            }
            lines.add(found);
        }
        JsonArray elements = body.getAsJsonArray("Lines");
        for (int i = 0; i < lines.size(); i++) {
            setDays(lines.get(i), elements.get(i).getAsJsonObject().getAsJsonArray("Days"), clear);
        }
    }

    private void setDays(Line line, JsonArray days, boolean clear) throws ServiceError {
        for (JsonElement element : days) {
            JsonObject day = element.getAsJsonObject();
            int index = Arrays.asList(DAYS).indexOf(string(day, "Day"));
            if (index < 0) {
                throw new ServiceError(400, "No such day: " + string(day, "Day"));
            }
            line.hours[index] = clear ? 0f : day.get("Hours").getAsFloat();
            line.internalComments[index] = clear ? null : string(day, "InternalComment");
            line.externalComments[index] = clear ? null : string(day, "ExternalComment");
        }
    }

    private Week ownWeek(String user, JsonElement id) throws ServiceError {
        Week week = id == null || id.isJsonNull() ? null : weeksById.get(id.getAsString());
        if (week == null || !week.user.equals(user)) {
            throw new ServiceError(404, "No timesheet " + id + ".");
        }
        return week;
    }

    /**
     * The week as the app reads it: seven days, each with one detail per line that has hours
     * that day, and the projects with their totals. A week with nothing is an empty timesheet.
     */
    private JsonObject timesheet(Week week) {
        JsonObject timesheet = new JsonObject();
        if (week == null) {
            return timesheet;
        }
        timesheet.addProperty("TimesheetId", week.id);
        timesheet.addProperty("Status", week.status);
        timesheet.addProperty("StartDate", week.startDate);
        JsonArray daySummary = new JsonArray();
        Map<String, JsonObject> projects = new LinkedHashMap<>();
        for (int d = 0; d < 7; d++) {
            JsonObject day = new JsonObject();
            JsonArray details = new JsonArray();
            float total = 0f;
            for (Line line : week.lines) {
                if (line.hours[d] == 0f) {
                    continue;
                }
                total += line.hours[d];
                String projectName = name(find("Projects", null, line.projectId));
                JsonObject detail = new JsonObject();
                detail.addProperty("LineId", line.id);
                detail.addProperty("ProjectId", line.projectId);
                detail.addProperty("ProjectName", projectName);
                detail.addProperty("CustomerName", name(find("Customers", null, line.customerAccount)));
                detail.addProperty("ActivityName", name(find("Activities", line.projectId, line.activityId)));
                detail.addProperty("CategoryName", name(find("Categories", line.projectId, line.categoryId)));
                detail.addProperty("LinePropertyId", line.linePropertyId);
                detail.addProperty("Hours", line.hours[d]);
                detail.addProperty("InternalComment", line.internalComments[d]);
                detail.addProperty("ExternalComment", line.externalComments[d]);
                details.add(detail);

                JsonObject project = projects.get(line.projectId);
                if (project == null) {
                    project = new JsonObject();
                    project.addProperty("ProjectName", projectName);
                    project.addProperty("TotalHours", 0f);
                    for (String name : DAYS) {
                        project.addProperty(name, 0f);
                    }
                    projects.put(line.projectId, project);
                }
                project.addProperty(DAYS[d], project.get(DAYS[d]).getAsFloat() + line.hours[d]);
                project.addProperty("TotalHours", project.get("TotalHours").getAsFloat() + line.hours[d]);
            }
            day.addProperty("Day", DAYS[d]);
            day.addProperty("TotalHours", total);
            day.add("Details", details);
            daySummary.add(day);
        }
        timesheet.add("DaySummary", daySummary);
        timesheet.add("Projects", gson.toJsonTree(projects.values()));
        return timesheet;
    }

    /**
     * The list of the given kind for one key, e.g. the projects of a customer; empty for another.
     */
    private JsonArray listOf(String kind, String key) {
        JsonArray list = key == null ? null : data.getAsJsonObject(kind).getAsJsonArray(key);
        return list == null ? new JsonArray() : list;
    }

    /**
     * The entry with that key in a list of the given kind: in the one for the owner given, or in
     * any of them when there is none.
     */
    private JsonObject find(String kind, String owner, String key) {
        JsonElement lists = data.get(kind);
        List<JsonArray> candidates = new ArrayList<>();
        if (lists.isJsonArray()) {
            candidates.add(lists.getAsJsonArray());
        } else if (owner != null) {
            candidates.add(listOf(kind, owner));
        } else {
            for (Map.Entry<String, JsonElement> entry : lists.getAsJsonObject().entrySet()) {
                candidates.add(entry.getValue().getAsJsonArray());
            }
        }
        for (JsonArray candidate : candidates) {
            for (JsonElement element : candidate) {
                if (element.getAsJsonObject().get("Key").getAsString().equals(key)) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static String name(JsonObject entry) {
        return entry == null ? "" : entry.get("Value").getAsString();
    }

    /**
     * The Monday of the week holding the date the app sends ("December 16 2026"); a Sunday
     * belongs to the week it ends.
     */
    private static long mondayOf(String date) throws ServiceError {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("MMMM d yyyy", Locale.ENGLISH).parse(String.valueOf(date)));
        } catch (ParseException e) {
            throw new ServiceError(400, "Not a date: " + date);
        }
        calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return calendar.getTimeInMillis();
    }

    private static String weekKey(String user, String year, String week) {
        return user + "/" + year + "/" + week;
    }

    private static String string(JsonObject json, String key) {
        JsonElement element = json.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static JsonObject status(boolean status) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", status);
        return reply;
    }

    private static JsonObject errorBody(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("ErrorCode", code);
        JsonArray messages = new JsonArray();
        messages.add(message);
        error.add("ErrorMessage", messages);
        return error;
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> parameters = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] parts = pair.split("=", 2);
                try {
                    parameters.put(URLDecoder.decode(parts[0], "UTF-8"),
                            parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return parameters;
    }
}
