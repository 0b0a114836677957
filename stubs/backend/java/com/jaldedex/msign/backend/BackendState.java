/*
 * Stand-in for the app's backend: the in-memory data and every operation the app's calls reach.
 * State is one JsonObject loaded from /backend-seed.json; responses use the JSON field names of
 * the app's response classes and models.
 */
package com.jaldedex.msign.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Works as a backend for the app's calls by reading and changing the one JSON tree in place, and
 * toJson writes out the whole current state. A client first calls accessCode, which matches the
 * email without regard to case and the password exactly, then issues an "AC-" code with 32 hex
 * digits that lasts 86400 seconds; userForCode maps that code back to its user and drops the code
 * once it has expired. Almost every site operation goes through site(), which throws ApiError 404
 * unless the site exists and its id is in the user's siteIds. Sign calls skip a signid already
 * stored in "signs", then use apply() and record() to find or create one attendance record per
 * site, child and yyyyMMdd day; childrenView and parentMessage later read these records back.
 */
final class BackendState {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter HMS = DateTimeFormatter.ofPattern("HHmmss");
    private static final DateTimeFormatter ISO_LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter LAST_SIGN =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'.0000000'Z");
    private static final DateTimeFormatter SIGN_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    private static final long CODE_LIFETIME_S = 86400;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** An error answered with an HTTP status and {"isSuccess":false,"errMsg":...}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final JsonObject db;

    private BackendState(JsonObject db) {
        this.db = db;
        for (String key : new String[]{"attendance", "signs", "outbox"}) {
            if (!db.has(key)) db.add(key, new JsonArray());
        }
        for (String key : new String[]{"images", "accessCodes", "qr"}) {
            if (!db.has(key)) db.add(key, new JsonObject());
        }
        if (!db.has("nextId")) db.addProperty("nextId", 1);
    }

    static BackendState fromSeed() {
        InputStream in = BackendState.class.getResourceAsStream("/backend-seed.json");
        if (in == null) throw new IllegalStateException("/backend-seed.json is not on the class path");
        return new BackendState(GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class));
    }

    String toJson() {
        return GSON.toJson(db);
    }

    // ---- access codes -------------------------------------------------------------------------

    JsonObject accessCode(Map<String, JsonElement> p) {
        JsonObject user = null;
        for (JsonObject u : objects(db, "users")) {
            if (str(u.get("email")).equalsIgnoreCase(str(p.get("user")))
                    && str(u.get("password")).equals(str(p.get("pwd")))) user = u;
        }
        if (user == null) {
            JsonObject fail = fail("Invalid email or password");
            fail.add("data", JsonNull.INSTANCE);
            return fail;
        }
        String code = "AC-" + randomHex(16);
        JsonObject entry = new JsonObject();
        entry.addProperty("userId", str(user.get("userId")));
        entry.addProperty("expiresAt", System.currentTimeMillis() + CODE_LIFETIME_S * 1000);
        db.getAsJsonObject("accessCodes").add(code, entry);
        JsonObject data = new JsonObject();
        data.addProperty("accessCode", code);
        data.addProperty("expiresIn", CODE_LIFETIME_S);
        JsonObject out = ok();
        out.add("data", data);
        out.addProperty("UserId", str(user.get("userId")));
        out.addProperty("CustomerId", str(user.get("customerId")));
        return out;
    }

    /** The user an access code was issued to, or null when it is unknown or expired. */
    JsonObject userForCode(String code) {
        JsonObject entry = db.getAsJsonObject("accessCodes").getAsJsonObject(code == null ? "" : code);
        if (entry == null) return null;
        if (entry.get("expiresAt").getAsLong() < System.currentTimeMillis()) {
            db.getAsJsonObject("accessCodes").remove(code);
            return null;
        }
        return find(db.getAsJsonArray("users"), "userId", str(entry.get("userId")));
    }

    JsonObject forgotPassword(Map<String, JsonElement> p) {
        String email = str(p.get("emailAddress")).trim();
        JsonObject user = null;
        for (JsonObject u : objects(db, "users")) {
            if (str(u.get("email")).equalsIgnoreCase(email)) user = u;
        }
        if (user == null) throw new ApiError(404, "Email not found");
        outbox("email", str(user.get("email")), "Use this link to reset your mSign password.");
        JsonObject out = ok();
        out.addProperty("data", "A password reset link was sent to " + str(user.get("email")));
        return out;
    }

    JsonObject forgotPin(JsonObject user, Map<String, JsonElement> p) {
        JsonObject site = site(user, str(p.get("siteid")));
        String phone = str(p.get("cellPhone")).replaceAll("\\D", "");
        if (phone.isEmpty()) throw new ApiError(400, "Phone number is required");
        Map<String, JsonObject> matches = new LinkedHashMap<>();
        for (JsonObject fam : objects(site, "families")) {
            for (JsonObject pk : objects(fam, "pickups")) {
                if (str(pk.get("phone")).replaceAll("\\D", "").equals(phone)) matches.put(str(pk.get("pickupId")), pk);
            }
        }
        if (matches.isEmpty()) throw new ApiError(404, "Phone number not found");
        for (JsonObject pk : matches.values()) {
            outbox("sms", phone, "Your mSign PIN for " + str(site.get("sitename")) + " is " + str(pk.get("pinCode")));
        }
        JsonObject out = ok();
        out.addProperty("data", "Your PIN was sent by text message to " + phone);
        return out;
    }

    // ---- site reads ---------------------------------------------------------------------------

    JsonObject userSites(JsonObject user) {
        JsonArray data = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("siteIds")) {
            JsonObject site = find(db.getAsJsonArray("sites"), "siteId", id.getAsString());
            if (site == null) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", str(site.get("siteId")));
            row.addProperty("sitename", str(site.get("sitename")));
            data.add(row);
        }
        return ok(data);
    }

    JsonObject siteAllInfo(JsonObject user, Map<String, JsonElement> p) {
        JsonObject site = site(user, str(p.get("siteID")));
        String siteId = str(site.get("siteId"));
        JsonObject out = ok();
        out.addProperty("objectId", siteId);
        out.add("classrooms", site.getAsJsonArray("classrooms").deepCopy());
        out.add("children", childrenView(site));
        Map<String, Integer> tagCounts = new LinkedHashMap<>();
        Map<String, JsonObject> pinRows = new LinkedHashMap<>();
        for (JsonObject fam : objects(site, "families")) {
            List<String> active = new ArrayList<>();
            for (JsonObject child : objects(fam, "children")) {
                if (!child.get("isActive").getAsBoolean()) continue;
                active.add(str(child.get("childId")));
                for (JsonElement tag : child.getAsJsonArray("tags")) tagCounts.merge(tag.getAsString(), 1, Integer::sum);
            }
            for (JsonObject pk : objects(fam, "pickups")) {
                String pickupId = str(pk.get("pickupId"));
                JsonObject row = pinRows.get(pickupId);
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("objectId", siteId + pickupId);
                    row.addProperty("pincode", str(pk.get("pinCode")));
                    row.addProperty("pickupname", str(pk.get("firstName")) + " " + str(pk.get("lastName")));
                    row.addProperty("pickupid", pickupId);
                    row.addProperty("familyid", str(fam.get("familyId")));
                    row.add("childidlist", new JsonArray());
                    pinRows.put(pickupId, row);
                }
                for (String id : active) {
                    if (!row.getAsJsonArray("childidlist").contains(new JsonPrimitive(id))) row.getAsJsonArray("childidlist").add(id);
                }
            }
        }
        JsonArray tags = new JsonArray();
        for (Map.Entry<String, Integer> e : tagCounts.entrySet()) {
            JsonObject tag = new JsonObject();
            tag.addProperty("objectId", siteId + e.getKey());
            tag.addProperty("tag", e.getKey());
            tag.addProperty("tagcount", e.getValue());
            tags.add(tag);
        }
        out.add("tags", tags);
        out.add("attendanceTypes", site.getAsJsonArray("attendanceTypes").deepCopy());
        out.add("families", site.getAsJsonArray("families").deepCopy());
        out.add("userPins", site.getAsJsonArray("userPins").deepCopy());
        JsonObject pins = new JsonObject();
        pins.addProperty("siteid", siteId);
        JsonArray pinlist = new JsonArray();
        pinRows.values().forEach(pinlist::add);
        pins.add("pinlist", pinlist);
        out.add("pins", pins);
        out.add("messages", new JsonArray());
        out.add("notifications", new JsonArray());
        return out;
    }

    JsonObject siteChildren(JsonObject user, Map<String, JsonElement> p) {
        return ok(childrenView(site(user, str(p.get("siteid")))));
    }

    JsonObject siteClassrooms(JsonObject user, Map<String, JsonElement> p) {
        return ok(site(user, str(p.get("siteid"))).getAsJsonArray("classrooms").deepCopy());
    }

    JsonObject childAttendance(JsonObject user, Map<String, JsonElement> p) {
        JsonObject site = site(user, str(p.get("siteid")));
        String date = day(str(p.get("attendancedate")));
        String childId = str(p.get("childid"));
        if (!childId.isEmpty()) childOf(site, childId);
        JsonArray data = new JsonArray();
        for (JsonObject rec : objects(db, "attendance")) {
            if (str(rec.get("siteid")).equals(str(site.get("siteId"))) && str(rec.get("attendancedate")).equals(date)
                    && (childId.isEmpty() || str(rec.get("childid")).equals(childId))) {
                JsonObject copy = rec.deepCopy();
                copy.remove("needsParentConfirm");
                copy.remove("absentAt");
                data.add(copy);
            }
        }
        return ok(data);
    }

    JsonObject notifications(JsonObject user, Map<String, JsonElement> p) {
        JsonObject site = site(user, str(p.get("siteid")));
        String now = LocalDateTime.now(ZONE).format(ISO_LOCAL);
        JsonArray data = new JsonArray();
        for (JsonObject n : objects(site, "notifications")) {
            String post = resolveDate(str(n.get("postDate")));
            String expired = resolveDate(str(n.get("expiredDate")));
            if (post.compareTo(now) > 0 || expired.compareTo(now) < 0) continue;
            JsonObject row = new JsonObject();
            row.addProperty("content", str(n.get("content")));
            row.addProperty("postDate", post);
            row.addProperty("expiredDate", expired);
            data.add(row);
        }
        return ok(data);
    }

    JsonObject absentList(Map<String, JsonElement> p) {
        JsonObject customer = find(db.getAsJsonArray("customers"), "customerId", str(p.get("PCustomerId")));
        JsonObject out = ok();
        out.addProperty("isEnableAbsentList", customer != null && customer.get("isEnableAbsentList").getAsBoolean());
        out.addProperty("absentList", customer == null ? "[]" : GSON.toJson(customer.get("absentTypes")));
        return out;
    }

    // ---- QR code ------------------------------------------------------------------------------

    JsonObject siteCode(JsonObject user, String siteId) {
        JsonObject site = site(user, siteId);
        boolean on = site.get("useQrcode").getAsBoolean();
        JsonObject data = new JsonObject();
        data.addProperty("usingType", on ? 1 : 0);
        data.addProperty("duration", site.get("qrDuration").getAsInt());
        data.addProperty("code", on ? currentCode(site) : "");
        return ok(data);
    }

    /** The current code of the site that issued {@code code}, or null when no site did or QR is off. */
    String refreshQrCode(String code) {
        for (JsonObject site : objects(db, "sites")) {
            JsonObject qr = db.getAsJsonObject("qr").getAsJsonObject(str(site.get("siteId")));
            if (qr != null && qr.getAsJsonArray("history").contains(new JsonPrimitive(code))) {
                return site.get("useQrcode").getAsBoolean() ? currentCode(site) : null;
            }
        }
        return null;
    }

    private String currentCode(JsonObject site) {
        String siteId = str(site.get("siteId"));
        JsonObject qr = db.getAsJsonObject("qr").getAsJsonObject(siteId);
        long now = System.currentTimeMillis();
        if (qr == null || now - qr.get("issuedAt").getAsLong() >= site.get("qrDuration").getAsLong() * 1000) {
            if (qr == null) {
                qr = new JsonObject();
                qr.add("history", new JsonArray());
                db.getAsJsonObject("qr").add(siteId, qr);
            }
            StringBuilder code = new StringBuilder();
            String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
            for (int i = 0; i < 6; i++) code.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
            qr.addProperty("code", code.toString());
            qr.addProperty("issuedAt", now);
            JsonArray history = qr.getAsJsonArray("history");
            history.add(code.toString());
            if (history.size() > 10) history.remove(0);
        }
        return str(qr.get("code"));
    }

    JsonObject getUseQrcode(JsonObject user, Map<String, JsonElement> p) {
        return ok(site(user, str(p.get("siteid"))).get("useQrcode"));
    }

    JsonObject setUseQrcode(JsonObject user, Map<String, JsonElement> p) {
        JsonObject site = site(user, str(p.get("siteid")));
        for (String key : new String[]{"useqrcode", "isUseQrcode", "value", "data"}) {
            if (p.get(key) != null && !p.get(key).isJsonNull()) {
                site.addProperty("useQrcode", bool(p.get(key), false));
                return ok();
            }
        }
        throw new ApiError(400, "useqrcode is required");
    }

    // ---- families, messages, pictures ---------------------------------------------------------

    JsonObject relatedFamily(JsonObject user, Map<String, JsonElement> p) {
        JsonObject site = site(user, str(p.get("SiteId")));
        String pin = str(p.get("PINCode"));
        JsonArray ids = new JsonArray();
        for (JsonObject fam : objects(site, "families")) {
            for (JsonObject pk : objects(fam, "pickups")) {
                if (!pin.isEmpty() && str(pk.get("pinCode")).equals(pin) && !ids.contains(fam.get("familyId"))) ids.add(fam.get("familyId"));
            }
        }
        JsonObject out = ok();
        out.add("familyId", ids);
        return out;
    }

    JsonObject familyMessage(JsonObject user, Map<String, JsonElement> p) {
        JsonObject site = site(user, str(p.get("SiteId")));
        return ok(parentMessage(site, family(site, str(p.get("FamilyId")))));
    }

    JsonObject groupFamilyMessage(JsonObject user, Map<String, JsonElement> p) {
        JsonObject site = site(user, str(p.get("SiteId")));
        JsonElement ids = p.get("FamilyId");
        JsonArray data = new JsonArray();
        for (JsonElement id : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : single(ids)) {
            data.add(parentMessage(site, family(site, str(id))));
        }
        return ok(data);
    }

    /** Unacknowledged push messages and staff-edited days of one family (a FamilyParentMessage). */
    private JsonObject parentMessage(JsonObject site, JsonObject fam) {
        String familyId = str(fam.get("familyId"));
        JsonArray push = new JsonArray();
        for (JsonObject m : objects(site, "pushMessages")) {
            if (!str(m.get("familyId")).equals(familyId) || bool(m.get("acknowledged"), false)) continue;
            JsonObject row = new JsonObject();
            row.addProperty("objectID", str(m.get("msgId")));
            row.addProperty("msgId", str(m.get("msgId")));
            row.addProperty("msgType", str(m.get("msgType")));
            row.addProperty("message", str(m.get("message")));
            row.addProperty("msgDate", resolveDate(str(m.get("msgDate"))));
            push.add(row);
        }
        Map<String, JsonObject> byDate = new TreeMap<>();
        for (JsonObject rec : objects(db, "attendance")) {
            JsonObject child = find(fam.getAsJsonArray("children"), "childId", str(rec.get("childid")));
            if (child == null || !bool(rec.get("needsParentConfirm"), false)) continue;
            String date = LocalDate.parse(str(rec.get("attendancedate")), DAY).toString();
            JsonArray messages = new JsonArray();
            if (rec.get("isabsence").getAsBoolean()) {
                messages.add(attendanceLine(str(rec.get("attendancedateid")), true, str(rec.get("comment")), date, "", ""));
            } else {
                for (JsonObject slot : objects(rec, "attendancetimes")) {
                    messages.add(attendanceLine(str(slot.get("attendancetimeid")), false, "", date,
                            str(slot.get("signin")), str(slot.get("signout"))));
                }
            }
            if (messages.size() == 0) continue;
            JsonObject dateMessage = byDate.computeIfAbsent(date, d -> {
                JsonObject dm = new JsonObject();
                dm.addProperty("objectId", familyId + "-" + d);
                dm.addProperty("date", d);
                dm.add("children", new JsonArray());
                return dm;
            });
            JsonObject row = new JsonObject();
            row.addProperty("childId", str(child.get("childId")));
            row.addProperty("firstName", str(child.get("firstName")));
            row.addProperty("lastName", str(child.get("lastName")));
            row.add("messages", messages);
            dateMessage.getAsJsonArray("children").add(row);
        }
        JsonObject out = new JsonObject();
        out.addProperty("familyId", familyId);
        out.add("pushMessages", push);
        JsonArray attendances = new JsonArray();
        byDate.values().forEach(attendances::add);
        out.add("attendances", attendances);
        return out;
    }

    private static JsonObject attendanceLine(String id, boolean absent, String comment, String date, String in, String out) {
        JsonObject line = new JsonObject();
        line.addProperty("objectID", id);
        line.addProperty("isAbsence", absent);
        line.addProperty("absenceComment", comment);
        line.addProperty("attendanceDate", date);
        line.addProperty("signIn", in);
        line.addProperty("signOut", out);
        return line;
    }

    JsonObject childProfile(JsonObject user, Map<String, JsonElement> p) {
        JsonObject site = site(user, str(p.get("siteid")));
        return ok(childOf(site, str(p.get("childid")))[0].deepCopy());
    }

    JsonObject updatePicture(JsonObject user, Map<String, JsonElement> p) {
        JsonObject site = site(user, str(p.get("siteid")));
        JsonObject child = childOf(site, str(p.get("childid")))[1];
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(str(p.get("ChildPicture")).replaceAll("\\s", ""));
        } catch (IllegalArgumentException e) {
            throw new ApiError(400, "ChildPicture is not valid Base64");
        }
        if (bytes.length == 0) throw new ApiError(400, "ChildPicture is empty");
        boolean png = bytes.length > 3 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        String path = "children/" + str(child.get("childId")) + "/" + newId("v") + (png ? ".png" : ".jpg");
        db.getAsJsonObject("images").addProperty(path, Base64.getEncoder().encodeToString(bytes));
        child.addProperty("pictureUrl", path);
        return ok();
    }

    /** The stored bytes of a picture path, or null. */
    byte[] image(String path) {
        JsonElement data = db.getAsJsonObject("images").get(path == null ? "" : path);
        return data == null ? null : Base64.getDecoder().decode(data.getAsString());
    }

    // ---- attendance writes --------------------------------------------------------------------

    JsonObject signChild(JsonObject user, Map<String, JsonElement> p) {
        JsonObject site = site(user, str(p.get("siteid")));
        JsonElement infoEl = p.get("signinfo");
        if (infoEl == null || !infoEl.isJsonObject()) throw new ApiError(400, "signinfo is required");
        JsonObject info = infoEl.getAsJsonObject();
        String signId = str(info.get("signid"));
        if (alreadySigned(signId)) return ok();
        ZonedDateTime t = signTime(str(info.get("signtime")));
        JsonElement list = p.get("childlist");
        if (list == null || !list.isJsonArray()) throw new ApiError(400, "childlist is required");
        for (JsonElement item : list.getAsJsonArray()) {
            childOf(site, str(item.getAsJsonObject().get("childid")));
            signType(str(item.getAsJsonObject().get("signtype")));
        }
        List<String> families = new ArrayList<>();
        for (JsonElement item : list.getAsJsonArray()) {
            JsonObject c = item.getAsJsonObject();
            String childId = str(c.get("childid"));
            apply(site, childId, str(c.get("signtype")), t, str(c.get("comment")), "");
            families.add(str(childOf(site, childId)[0].get("familyId")));
            recordSign(signId, site, childId, str(c.get("signtype")), t, "individual", str(info.get("pickupid")),
                    "", str(info.get("deviceid")), str(p.get("confirmed")));
        }
        if ("1".equals(str(p.get("confirmed")))) {
            String pickupId = str(info.get("pickupid"));
            for (JsonObject fam : objects(site, "families")) {
                if (!pickupId.isEmpty() && find(fam.getAsJsonArray("pickups"), "pickupId", pickupId) != null) {
                    families.add(str(fam.get("familyId")));
                }
            }
            acknowledge(site, families);
        }
        return ok();
    }

    JsonObject signGroup(JsonObject user, Map<String, JsonElement> p) {
        JsonObject site = site(user, str(p.get("siteid")));
        JsonObject info = p.get("signinfo") != null && p.get("signinfo").isJsonObject() ? p.get("signinfo").getAsJsonObject() : new JsonObject();
        String signId = str(p.containsKey("signid") ? p.get("signid") : info.get("signid"));
        if (alreadySigned(signId)) return ok();
        ZonedDateTime t = signTime(str(p.containsKey("signtime") ? p.get("signtime") : info.get("signtime")));
        String type = signType(str(p.get("signtype")).isEmpty() ? "0" : str(p.get("signtype")));
        JsonElement list = p.get("childlist");
        if (list == null || !list.isJsonArray()) throw new ApiError(400, "childlist is required");
        List<String> ids = new ArrayList<>();
        for (JsonElement item : list.getAsJsonArray()) {
            ids.add(item.isJsonObject() ? str(item.getAsJsonObject().get("childid")) : str(item));
        }
        for (String id : ids) childOf(site, id);
        String userId = str(p.get("userid"));
        String comment = str(p.get("comment"));
        JsonElement types = p.get("attendancetypes");
        for (String id : ids) {
            JsonObject rec = apply(site, id, type, t, comment, userId);
            if (!comment.isEmpty()) rec.addProperty("comment", comment);
            if (types != null && types.isJsonArray()) {
                for (JsonElement v : types.getAsJsonArray()) {
                    if (!rec.getAsJsonArray("attendancetypes").contains(v)) rec.getAsJsonArray("attendancetypes").add(v);
                }
            }
            recordSign(signId, site, id, type, t, "group", "", userId, "", str(p.get("confirmed")));
        }
        return ok();
    }

    /** Staff edit of one child-day: replaces absence, types and comment, and edits the time slots. */
    JsonObject saveAttendance(JsonObject user, Map<String, JsonElement> p) {
        JsonObject site = site(user, str(p.get("siteid")));
        String childId = str(p.get("childid"));
        childOf(site, childId);
        String date = day(str(p.get("attendancedate")));
        String recordId = str(p.get("attendancedateid"));
        JsonObject rec;
        if (recordId.isEmpty()) {
            rec = record(site, childId, date, true);
        } else {
            rec = find(db.getAsJsonArray("attendance"), "attendancedateid", recordId);
            if (rec == null || !str(rec.get("childid")).equals(childId)) throw new ApiError(404, "Attendance record not found");
        }
        boolean absent = bool(p.get("isabsence"), false);
        if (absent && !rec.get("isabsence").getAsBoolean()) rec.addProperty("absentAt", LocalTime.now(ZONE).format(HMS));
        rec.addProperty("isabsence", absent);
        rec.addProperty("absencetype", str(p.get("absenceType")));
        rec.addProperty("comment", str(p.get("comment")));
        rec.addProperty("userId", str(p.get("userid")));
        if (p.get("attendancetypes") != null && p.get("attendancetypes").isJsonArray()) {
            rec.add("attendancetypes", p.get("attendancetypes").deepCopy());
        }
        JsonElement times = p.get("attendancetimes");
        JsonArray slots = rec.getAsJsonArray("attendancetimes");
        for (JsonElement el : times != null && times.isJsonArray() ? times.getAsJsonArray() : new JsonArray()) {
            JsonObject item = el.getAsJsonObject();
            String id = str(item.get("attendancetimeid"));
            String in = time(str(item.get("signin")));
            String out = time(str(item.get("signout")));
            if (id.isEmpty()) {
                if (!in.isEmpty() || !out.isEmpty()) slots.add(slot(newId("t-"), in, out));
                continue;
            }
            JsonObject slot = find(slots, "attendancetimeid", id);
            if (slot == null) throw new ApiError(404, "Attendance time not found: " + id);
            if (in.isEmpty() && out.isEmpty()) {
                slots.remove(slot);
            } else {
                slot.addProperty("signin", in);
                slot.addProperty("signout", out);
            }
        }
        if (!bool(p.get("NoUnsignature"), true)) rec.addProperty("needsParentConfirm", true);
        return ok();
    }

    /** Applies one sign of type 1 (in), 2 (out), 3 (absent) or 0 (types only) to the child's day. */
    private JsonObject apply(JsonObject site, String childId, String type, ZonedDateTime t, String comment, String userId) {
        JsonObject rec = record(site, childId, t.toLocalDate().format(DAY), true);
        String hms = t.format(HMS);
        JsonArray slots = rec.getAsJsonArray("attendancetimes");
        if (type.equals("1")) {
            rec.addProperty("isabsence", false);
            slots.add(slot(newId("t-"), hms, ""));
        } else if (type.equals("2")) {
            JsonObject open = null;
            for (JsonObject s : objects(rec, "attendancetimes")) {
                if (!str(s.get("signin")).isEmpty() && str(s.get("signout")).isEmpty()) open = s;
            }
            if (open != null) open.addProperty("signout", hms);
            else slots.add(slot(newId("t-"), "", hms));
        } else if (type.equals("3")) {
            rec.addProperty("isabsence", true);
            rec.addProperty("comment", comment);
            rec.addProperty("absentAt", hms);
        }
        if (!userId.isEmpty()) rec.addProperty("userId", userId);
        return rec;
    }

    private void acknowledge(JsonObject site, List<String> familyIds) {
        for (JsonObject m : objects(site, "pushMessages")) {
            if (familyIds.contains(str(m.get("familyId")))) m.addProperty("acknowledged", true);
        }
        for (JsonObject rec : objects(db, "attendance")) {
            if (!str(rec.get("siteid")).equals(str(site.get("siteId")))) continue;
            if (familyIds.contains(str(childOf(site, str(rec.get("childid")))[0].get("familyId")))) {
                rec.addProperty("needsParentConfirm", false);
            }
        }
    }

    private boolean alreadySigned(String signId) {
        if (signId.isEmpty()) return false;
        return find(db.getAsJsonArray("signs"), "signid", signId) != null;
    }

    private void recordSign(String signId, JsonObject site, String childId, String type, ZonedDateTime t, String source,
                            String pickupId, String userId, String deviceId, String confirmed) {
        JsonObject e = new JsonObject();
        e.addProperty("signid", signId);
        e.addProperty("siteid", str(site.get("siteId")));
        e.addProperty("childid", childId);
        e.addProperty("signtype", type);
        e.addProperty("signtime", t.format(SIGN_TIME));
        e.addProperty("source", source);
        e.addProperty("pickupid", pickupId);
        e.addProperty("userid", userId);
        e.addProperty("deviceid", deviceId);
        e.addProperty("confirmed", confirmed);
        db.getAsJsonArray("signs").add(e);
    }

    // ---- derived views and lookups ------------------------------------------------------------

    /** Active children of a site as the app's Children rows, with today's last sign. */
    private JsonArray childrenView(JsonObject site) {
        String today = LocalDate.now(ZONE).format(DAY);
        JsonArray out = new JsonArray();
        for (JsonObject fam : objects(site, "families")) {
            for (JsonObject child : objects(fam, "children")) {
                if (!child.get("isActive").getAsBoolean()) continue;
                String childId = str(child.get("childId"));
                JsonObject rec = record(site, childId, today, false);
                String type = "";
                String time = "";
                if (rec != null && rec.get("isabsence").getAsBoolean()) {
                    type = "3";
                    time = str(rec.get("absentAt"));
                } else if (rec != null) {
                    for (JsonObject s : objects(rec, "attendancetimes")) {
                        if (str(s.get("signin")).compareTo(time) > 0) { time = str(s.get("signin")); type = "1"; }
                        if (str(s.get("signout")).compareTo(time) >= 0 && !str(s.get("signout")).isEmpty()) {
                            time = str(s.get("signout"));
                            type = "2";
                        }
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("childid", childId);
                row.addProperty("childname", str(child.get("firstName")) + " " + str(child.get("lastName")));
                row.addProperty("childpicture", str(child.get("pictureUrl")));
                row.addProperty("lastsigntime", time.isEmpty() ? null
                        : LocalDateTime.of(LocalDate.now(ZONE), LocalTime.parse(time, HMS)).atZone(ZONE).format(LAST_SIGN));
                row.addProperty("lastsigntype", time.isEmpty() ? "" : type);
                row.add("attendencetype", rec == null ? new JsonArray() : rec.getAsJsonArray("attendancetypes").deepCopy());
                out.add(row);
            }
        }
        return out;
    }

    /** The child's record for a day (yyyyMMdd), created empty when {@code create} is set. */
    private JsonObject record(JsonObject site, String childId, String date, boolean create) {
        String siteId = str(site.get("siteId"));
        for (JsonObject rec : objects(db, "attendance")) {
            if (str(rec.get("siteid")).equals(siteId) && str(rec.get("childid")).equals(childId)
                    && str(rec.get("attendancedate")).equals(date)) return rec;
        }
        if (!create) return null;
        JsonObject[] fc = childOf(site, childId);
        JsonArray cares = fc[1].getAsJsonArray("cares");
        String id = newId("att-");
        JsonObject rec = new JsonObject();
        rec.addProperty("objectId", id);
        rec.addProperty("attendancedateid", id);
        rec.addProperty("customerid", str(fc[0].get("customerId")));
        rec.addProperty("siteid", siteId);
        rec.addProperty("classroomid", cares.size() == 0 ? "" : str(cares.get(0).getAsJsonObject().get("classroomId")));
        rec.addProperty("childid", childId);
        rec.addProperty("attendancedate", date);
        rec.addProperty("isabsence", false);
        rec.addProperty("absencetype", "");
        rec.addProperty("comment", "");
        rec.add("attendancetimes", new JsonArray());
        rec.add("attendancetypes", new JsonArray());
        rec.addProperty("userId", "");
        rec.addProperty("needsParentConfirm", false);
        rec.addProperty("absentAt", "");
        db.getAsJsonArray("attendance").add(rec);
        return rec;
    }

    /** The site, if the user may see it. */
    private JsonObject site(JsonObject user, String siteId) {
        JsonObject site = find(db.getAsJsonArray("sites"), "siteId", siteId);
        if (site == null || !user.getAsJsonArray("siteIds").contains(new JsonPrimitive(siteId))) {
            throw new ApiError(404, "Site not found");
        }
        return site;
    }

    private static JsonObject family(JsonObject site, String familyId) {
        JsonObject fam = find(site.getAsJsonArray("families"), "familyId", familyId);
        if (fam == null) throw new ApiError(404, "Family not found");
        return fam;
    }

    /** {family, child} for a child of the site. */
    private static JsonObject[] childOf(JsonObject site, String childId) {
        for (JsonObject fam : objects(site, "families")) {
            JsonObject child = find(fam.getAsJsonArray("children"), "childId", childId);
            if (child != null) return new JsonObject[]{fam, child};
        }
        throw new ApiError(404, "Child not found");
    }

    // ---- small helpers ------------------------------------------------------------------------

    private static JsonObject slot(String id, String in, String out) {
        JsonObject s = new JsonObject();
        s.addProperty("attendancetimeid", id);
        s.addProperty("signin", in);
        s.addProperty("signout", out);
        return s;
    }

    private static String signType(String type) {
        if (!type.matches("[0-3]")) throw new ApiError(400, "Unknown signtype " + type);
        return type;
    }

    private static String day(String date) {
        if (!date.matches("\\d{8}")) throw new ApiError(400, "attendancedate must be yyyyMMdd");
        return date;
    }

    private static String time(String hms) {
        if (!hms.isEmpty() && !hms.matches("\\d{6}")) throw new ApiError(400, "Times must be HHmmss");
        return hms;
    }

    /** A sign time as the app writes it (yyyy-MM-dd'T'HH:mm:ssZ or ISO), in local time; now when blank. */
    private static ZonedDateTime signTime(String text) {
        if (text.isEmpty()) return ZonedDateTime.now(ZONE);
        try {
            return OffsetDateTime.parse(text, SIGN_TIME).atZoneSameInstant(ZONE);
        } catch (RuntimeException e) {
            try {
                return OffsetDateTime.parse(text).atZoneSameInstant(ZONE);
            } catch (RuntimeException e2) {
                throw new ApiError(400, "Bad signtime " + text);
            }
        }
    }

    /** Replaces a leading "today" in a seed date ("today 07:00:00") with today's date. */
    private static String resolveDate(String seed) {
        return seed.startsWith("today") ? LocalDate.now(ZONE) + "T" + seed.substring(5).trim() : seed;
    }

    private void outbox(String kind, String to, String text) {
        JsonObject e = new JsonObject();
        e.addProperty("kind", kind);
        e.addProperty("to", to);
        e.addProperty("text", text);
        e.addProperty("at", LocalDateTime.now(ZONE).format(ISO_LOCAL));
        db.getAsJsonArray("outbox").add(e);
    }

    private String newId(String prefix) {
        int n = db.get("nextId").getAsInt();
        db.addProperty("nextId", n + 1);
        return prefix + n;
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("isSuccess", true);
        o.addProperty("errMsg", "");
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = ok();
        o.add("data", data);
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("isSuccess", false);
        o.addProperty("errMsg", message);
        return o;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        if (e != null && !e.isJsonNull()) a.add(e);
        return a;
    }

    private static List<JsonObject> objects(JsonObject parent, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray array = parent.getAsJsonArray(key);
        if (array != null) for (JsonElement e : array) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        if (array == null) return null;
        for (JsonElement e : array) {
            if (str(e.getAsJsonObject().get(key)).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A JSON value as text: "" for missing or null, the string of a primitive, JSON otherwise. */
    static String str(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static boolean bool(JsonElement e, boolean missing) {
        if (e == null || e.isJsonNull()) return missing;
        String s = str(e);
        return s.equalsIgnoreCase("true") || s.equals("1");
    }
}
