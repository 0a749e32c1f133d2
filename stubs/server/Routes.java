// Stands in for the request handlers of the app's servers (see StubServer): one method per call the app makes,
// working on the in-memory state. Refusals are HTTP 200 {success: false, code, message} as the app's callbacks
// read them; 499 means the access token is missing, expired or unknown.
package server;

import com.google.gson.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static server.StubServer.*;

final class Routes {
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final List<String> FAVORITE_TYPES = Arrays.asList("HOME", "OFFICE", "F1", "F2", "F3");
    private static final Pattern TIRE_SIZE = Pattern.compile("(\\d+)/(\\d+)R(\\d+)");
    private static final long MONTH = 30L * 24 * 3600;
    private static final String PLACEHOLDER = "stubs/server/placeholder.png";

    private final StubServer s;
    private final JsonObject db;
    private final JsonArray users, devices;
    private final Map<String, Handler> table = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();

    Routes(StubServer s) {
        this.s = s;
        this.db = s.db;
        users = a(db, "users");
        devices = a(db, "devices");
        // account (main API)
        table.put("POST auth/sendCode", this::sendCode);
        table.put("POST auth/verifyCode", this::verifyCode);
        table.put("POST auth/signUp", this::signUp);
        table.put("GET auth/validateToken", r -> ok("message", "valid", "userId", s(me(r), "_id")));
        table.put("POST auth/loginWithToken", r -> login(me(r), r, false));
        table.put("POST auth/sendDeactivateAuthCode", this::sendDeactivateCode);
        table.put("POST auth/verifyDeactivateAuthCode", this::deactivate);
        table.put("GET app/validate", r -> reply(200, obj("success", false, "message", "등록되지 않은 앱입니다."), "integrity check refused"));
        table.put("GET app/version", r -> ok("version", obj("currentVersion", s(db, "appVersion"))));
        table.put("POST customer/get", r -> ok("data", profile(me(r), false)));
        table.put("PUT customer", this::putCustomer);
        table.put("GET customer/webToken", r -> ok("token", s.token(s(me(r), "_id"), "web", 600)));
        table.put("GET notice", this::notices);
        // Firebase Auth stand-in
        table.put("POST auth/signInWithCustomToken", this::signInWithCustomToken);
        // cars
        table.put("GET car/master", r -> ok("carBrand", listed(r, "carBrands"), "carModel", a(db, "carModels")));
        table.put("POST car/info", this::carInfo);
        table.put("POST car", this::addCar);
        table.put("PUT car/order", this::carOrder);
        table.put("POST car/selfCancelShared", this::cancelShared);
        table.put("POST car/delete", this::deleteCar);
        // favourite places, payment cards, coupons
        table.put("POST favorite", this::addFavorite);
        table.put("POST favorite/delete", this::deleteFavorite);
        table.put("POST payment", this::addPayment);
        table.put("POST payment/delete", this::deletePayment);
        table.put("POST payment/main", this::mainPayment);
        table.put("GET payment/hana", r -> ok("actionUrl", "hanapush://payment?mallUserId=" + s(me(r), "userId")));
        table.put("GET coupon", r -> ok("dataList", coupons(me(r), null)));
        table.put("POST coupon", this::registerCoupon);
        // products and orders
        table.put("POST product/part", this::products);
        table.put("GET product/washPlan", r -> ok("dataList", listed(r, "washPlans")));
        table.put("POST product/additionalFee", r -> ok("data", obj("additionalFee", washExtraFee(usable(me(r), r.b("deviceId"))))));
        table.put("POST order/timeTable", this::timeTable);
        table.put("GET order/airport", r -> ok("airports", listed(r, "airports")));
        table.put("GET order/golfClub", r -> ok("dataList", listed(r, "golfClubs")));
        table.put("POST order/price", this::estimate);
        table.put("POST order/call", this::order);
        table.put("POST order/accident", this::accident);
        table.put("POST upload/image", this::upload);
        table.put("GET uploads/{name}", this::download);
        // the data file's images (cars, brands, banners, products): one plain placeholder
        table.put("GET images/{kind}/{name}", r -> new Reply(200, "image/png", Files.readAllBytes(Paths.get(PLACEHOLDER))));
        // address search (Kakao local API paths) and POI search (Tmap paths)
        table.put("GET v2/local/geo/coord2address.json", this::coordToAddress);
        table.put("GET v2/local/search/keyword.json", this::keywordSearch);
        table.put("GET tmap/pois", this::poiSearch);
        // device API: keys, command codes, sharing, the event log
        table.put("GET device/customer/{mbNum}", this::deviceInfo);
        table.put("GET device/customerInReg/{userId}", r -> ok("data", obj("userDeviceList", records(self(r, "userId")))));
        table.put("POST device/register", this::registerDevice);
        table.put("POST device/unregister", this::unregisterDevice);
        table.put("GET device/commandCode", this::commandCode);
        table.put("POST device/registerToken", this::offlineToken);
        table.put("POST share/checkUser", this::checkShareUser);
        table.put("POST share/key", this::shareKey);
        table.put("POST share/release", this::releaseShare);
        table.put("POST log/command", this::commandLog);
        table.put("POST log/upload", this::uploadLog);
        // Firestore stand-in
        table.put("GET firestore/{col}/{doc}", this::firestoreGet);
        table.put("POST firestore/{query}", this::firestoreQuery);
    }

    /** Paths keep their client prefix (/api/v1/, /api/v2/); the rest picks the handler. */
    Reply dispatch(Req r) throws Exception {
        String[] segs = r.path.replaceFirst("^/api/v[12]/", "").replaceFirst("^/", "").split("/");
        for (Map.Entry<String, Handler> e : table.entrySet()) {
            String[] key = e.getKey().split(" ");
            String[] pat = key[1].split("/");
            if (!key[0].equals(r.method) || pat.length != segs.length) continue;
            Map<String, String> params = new HashMap<>();
            boolean match = true;
            for (int n = 0; n < pat.length && match; n++) {
                if (pat[n].startsWith("{")) params.put(pat[n].substring(1, pat[n].length() - 1), segs[n]);
                else match = pat[n].equals(segs[n]);
            }
            if (!match) continue;
            r.params.putAll(params);
            Object out = e.getValue().handle(r);
            return out instanceof Reply ? (Reply) out : new Reply(200, (JsonElement) out);
        }
        return new Reply(404, obj("success", false, "code", 404, "message", "no such call"));
    }

    // ---- state ----

    /** A list of data.json for a signed-in user. */
    private JsonArray listed(Req r, String key) {
        me(r);
        return a(db, key);
    }

    private JsonObject user(String id) {
        return id == null ? null : find(users, "_id", id);
    }

    private JsonObject userByPhone(String phone) {
        return phone.isEmpty() ? null : find(users, "phone", phone);
    }

    private JsonObject device(String id) {
        return find(devices, "_id", id);
    }

    /** The user of the x-access-token header, or the refusal 499. */
    private JsonObject me(Req r) {
        JsonObject u = user(s.subject(r.header("x-access-token"), "access"));
        if (u == null) throw fail(499, "로그인 정보가 만료되었습니다. 다시 로그인해 주세요.");
        return u;
    }

    private static boolean owns(JsonObject u, JsonObject dev) {
        return dev != null && s(dev, "ownerUserId").equals(s(u, "_id"));
    }

    private static boolean sharedTo(JsonObject u, JsonObject dev) {
        return dev != null && a(dev, "shareUsers").contains(new JsonPrimitive(s(u, "_id")));
    }

    private JsonObject usable(JsonObject u, String deviceId) {
        JsonObject dev = device(deviceId);
        if (!owns(u, dev) && !sharedTo(u, dev)) throw fail(404, "차량 정보를 찾을 수 없습니다.");
        return dev;
    }

    private JsonObject owned(JsonObject u, String deviceId) {
        JsonObject dev = device(deviceId);
        if (!owns(u, dev)) throw fail(403, "차량 소유자만 할 수 있습니다.");
        return dev;
    }

    /** The user's cars, own and shared, in the user's order (the first is the main car). */
    private List<JsonObject> cars(JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject dev : each(devices)) if (owns(u, dev) || sharedTo(u, dev)) list.add(dev);
        list.sort(Comparator.comparingInt(dev -> sort(u, dev)));
        return list;
    }

    /** The car's place in the user's order, from 1 (the main car), as the app reads it. */
    private static int sort(JsonObject u, JsonObject dev) {
        JsonArray order = a(u, "carOrder");
        for (int n = 0; n < order.size(); n++) if (order.get(n).getAsString().equals(s(dev, "_id"))) return n + 1;
        return order.size() + 1;
    }

    /** {model, sub model} of a sub model id, or null. */
    private JsonObject[] model(String subId) {
        for (JsonObject m : each(a(db, "carModels")))
            for (JsonObject sub : each(a(m, "subModels"))) if (s(sub, "_id").equals(subId)) return new JsonObject[]{m, sub};
        return null;
    }

    private JsonObject master(String subId) {
        JsonObject[] ms = model(subId);
        JsonObject m = ms == null ? new JsonObject() : ms[0], sub = ms == null ? new JsonObject() : ms[1];
        JsonObject brand = find(a(db, "carBrands"), "code", s(m, "brandCode"));
        return obj("_id", subId, "carCode", s(m, "carCode"), "carName", s(m, "carName"), "carThumb", s(m, "carThumb"),
                "carImg", s(sub, "carImg").isEmpty() ? s(m, "carImg") : s(sub, "carImg"), "brandCode", s(m, "brandCode"),
                "brandName", s(brand, "name"), "code", s(sub, "code"), "subName", s(sub, "subName"),
                "isSupported", bool(sub, "isSupported"), "delYn", false, "createdAt", s(m, "createdAt"), "updatedAt", s(m, "updatedAt"));
    }

    private int washExtraFee(JsonObject dev) {
        JsonObject[] ms = model(s(dev, "masterCarId"));
        return ms == null ? 0 : i(ms[0], "washExtraFee");
    }

    private static JsonObject keyInfo(JsonObject dev) {
        return obj("deviceSerial", s(dev, "deviceSerial"), "deviceSecret", s(dev, "deviceSecret"), "deviceNumber", s(dev, "deviceNumber"),
                "deviceModelCode", s(dev, "deviceModelCode"), "deviceCanCheckBatteryStatus", bool(dev, "deviceCanCheckBatteryStatus"));
    }

    /** A car as userProduct/{userId} and device/customer hold it, seen by the viewer. */
    private JsonObject car(JsonObject dev, JsonObject viewer) {
        JsonObject service = null;
        for (JsonObject order : orders())
            if (!bool(order, "isDone") && s(order, "deviceId").equals(s(dev, "_id"))) service = order;
        boolean valid = "VALID".equals(s(dev, "deviceStatus"));
        JsonArray history = service == null ? new JsonArray() : a(service, "serviceHistory");
        return obj("_id", s(dev, "_id"), "sort", sort(viewer, dev), "isShared", !owns(viewer, dev),
                "ownerUserId", s(dev, "ownerUserId"), "registrationNumber", s(dev, "registrationNumber"),
                "deviceStatus", s(dev, "deviceStatus"), "deviceStatusText", valid ? "디지털키 등록" : "디지털키 미등록",
                "carStatus", service == null ? "PARKED" : "IN_SERVICE", "carStatusText", service == null ? "주차 중" : "서비스 진행 중",
                "serviceId", service == null ? "" : s(service, "_id"),
                "serviceStatus", history.size() == 0 ? "" : s(history.get(history.size() - 1).getAsJsonObject(), "action"),
                "serviceHistory", new JsonArray(), "parkingName", s(dev, "parkingName"),
                "parkingLocation", dev.has("parkingLocation") ? o(dev, "parkingLocation") : obj("latitude", 0, "longitude", 0),
                "driverName", "", "driverPhone", "", "driverUserId", "",
                "masterCarInfo", master(s(dev, "masterCarId")), "userDeviceInfo", keyInfo(dev));
    }

    /** The user's cars as the device API lists them (userDeviceList); share users only for the owner. */
    private JsonArray records(JsonObject u) {
        JsonArray list = new JsonArray();
        for (JsonObject dev : cars(u)) {
            JsonObject record = car(dev, u);
            JsonArray shares = a(record, "shareUsers");
            if (owns(u, dev)) for (JsonElement id : a(dev, "shareUsers")) {
                JsonObject su = user(id.getAsString());
                if (su != null) shares.add(obj("_id", s(su, "_id"), "name", s(su, "name"), "phone", s(su, "phone")));
            }
            record.add("userCarInfo", obj("registrationNumber", s(dev, "registrationNumber"), "carStatus", s(record, "carStatus"),
                    "parkingName", s(dev, "parkingName"), "masterCarId", s(dev, "masterCarId")));
            list.add(record);
        }
        return list;
    }

    private JsonArray payments(JsonObject u) {
        JsonArray cards = new JsonArray();
        for (JsonObject c : each(a(u, "userPayments"))) if (bool(c, "isMain")) cards.add(c);
        for (JsonObject c : each(a(u, "userPayments"))) if (!bool(c, "isMain")) cards.add(c);
        return cards;
    }

    /** The user as the app reads it (UserProfile, User), with fresh tokens when asked. */
    private JsonObject profile(JsonObject u, boolean tokens) {
        JsonObject p = u.deepCopy();
        p.remove("carOrder");
        p.add("userPayments", payments(u));
        p.add("userDeviceList", records(u));
        if (tokens) {
            p.addProperty("accessToken", s.token(s(u, "_id"), "access", MONTH));
            p.addProperty("customToken", s.token(s(u, "_id"), "custom", 3600));
        }
        return p;
    }

    private JsonObject collection(String name) {
        JsonObject firestore = o(db, "firestore");
        db.add("firestore", firestore);
        JsonObject col = o(firestore, name);
        firestore.add(name, col);
        return col;
    }

    private List<JsonObject> orders() {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : collection("userService").entrySet()) list.add(e.getValue().getAsJsonObject());
        return list;
    }

    // ---- account ----

    private Object sendCode(Req r) {
        String phone = digits(r.b("phoneNumber"));
        if (userByPhone(phone) == null) throw fail(401, "가입되지 않은 전화번호입니다.");
        return ok("authKey", s.sendSms(phone, "login"));
    }

    private Object verifyCode(Req r) {
        JsonObject u = userByPhone(s.takeCode(r.b("authKey"), r.b("authCode"), "login"));
        if (u == null) throw fail(401, "가입되지 않은 전화번호입니다.");
        return login(u, r, false);
    }

    /** The reply of a login (UserResponse): the user with fresh tokens; the client's device and version are noted. */
    private JsonObject login(JsonObject u, Req r, boolean isNew) {
        u.addProperty("deviceType", r.b("device_type"));
        u.addProperty("deviceVersion", r.b("device_version"));
        u.addProperty("appVersion", r.b("app_version"));
        u.addProperty("updatedAt", now());
        return ok("isNew", isNew, "data", profile(u, true));
    }

    private Object signUp(Req r) {
        String phone = digits(r.b("phone")), name = r.b("name").trim();
        if (phone.length() < 10 || name.isEmpty()) throw fail(400, "이름과 전화번호를 확인해 주세요.");
        if (userByPhone(phone) != null) throw fail(409, "이미 가입된 전화번호입니다.");
        String id = s.newId();
        JsonObject u = obj("_id", id, "userId", "BR" + id.substring(18).toUpperCase(Locale.ROOT), "name", name, "phone", phone,
                "birthDay", r.b("birthDay"), "ci", r.b("ci"), "di", r.b("di"), "userGroup", "NORMAL", "userStatus", "ACTIVE",
                "createdAt", now(), "firebaseToken", "", "availableService", a(db, "services").deepCopy(),
                "userFavoriteLocations", new JsonArray(), "userPayments", new JsonArray(), "carOrder", new JsonArray());
        users.add(u);
        s.record("signed up " + phone + " as " + id);
        return login(u, r, true);
    }

    private Object sendDeactivateCode(Req r) {
        JsonObject u = me(r);
        if (!digits(r.b("phoneNumber")).equals(s(u, "phone"))) throw fail(400, "가입된 전화번호와 일치하지 않습니다.");
        return ok("authKey", s.sendSms(s(u, "phone"), "deactivate " + s(u, "_id")));
    }

    private Object deactivate(Req r) {
        JsonObject u = me(r);
        s.takeCode(r.b("authKey"), r.b("authCode"), "deactivate " + s(u, "_id"));
        JsonPrimitive id = new JsonPrimitive(s(u, "_id"));
        for (JsonObject dev : each(devices)) {
            if (owns(u, dev)) remove(devices, dev);
            else remove(a(dev, "shareUsers"), id);
        }
        for (JsonObject c : each(a(db, "userCoupons"))) if (s(c, "userId").equals(id.getAsString())) remove(a(db, "userCoupons"), c);
        remove(users, u);
        s.record("deactivated " + s(u, "phone"));
        return ok("message", "회원 탈퇴가 완료되었습니다.");
    }

    /**
     * Only uid and a one-hour id token are returned; Firebase Auth's signInWithCustomToken also
     * returns a refresh token and expiresIn.
     */
    private Object signInWithCustomToken(Req r) {
        String uid = s.subject(r.b("token"), "custom");
        if (user(uid) == null) return reply(400, obj("error", obj("code", 400, "message", "INVALID_CUSTOM_TOKEN")), "custom token refused");
        return obj("uid", uid, "idToken", s.token(uid, "id", 3600));
    }

    private Object putCustomer(Req r) {
        JsonObject u = me(r);
        for (String key : new String[]{"firebaseToken", "name"}) if (r.body.has(key)) u.addProperty(key, r.b(key));
        u.addProperty("updatedAt", now());
        return ok("message", "저장되었습니다.");
    }

    private Object notices(Req r) {
        me(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : each(a(db, "notices"))) if (!bool(n, "delYn")) list.add(n);
        list.sort((x, y) -> s(y, "createdAt").compareTo(s(x, "createdAt")));
        return ok("dataAllCount", list.size(), "dataList", list);
    }

    // ---- cars ----

    private Object carInfo(Req r) {
        me(r);
        String plate = r.b("regiNumber").replace(" ", ""), owner = r.b("ownerName").trim();
        for (JsonObject c : each(a(db, "carRegistry")))
            if (s(c, "registrationNumber").equals(plate) && s(c, "ownerName").equals(owner))
                return ok("data", obj("carname", s(c, "carname"), "carcode", s(c, "carcode"), "allInfo", o(c, "allInfo")));
        throw fail(404, "차량번호와 소유자명이 일치하는 차량이 없습니다.");
    }

    private Object addCar(Req r) {
        JsonObject u = me(r);
        String plate = r.b("registrationNumber").trim(), sub = r.b("masterCarId");
        if (sub.isEmpty()) for (JsonObject m : each(a(db, "carModels")))
            for (JsonObject x : each(a(m, "subModels"))) if (s(x, "code").equals(r.b("carcode"))) sub = s(x, "_id");
        if (plate.isEmpty()) throw fail(400, "차량번호를 입력해 주세요.");
        if (model(sub) == null) throw fail(400, "지원하지 않는 차종입니다.");
        for (JsonObject dev : cars(u))
            if (s(dev, "registrationNumber").replace(" ", "").equals(plate.replace(" ", ""))) throw fail(409, "이미 등록된 차량입니다.");
        JsonObject dev = obj("_id", s.newId(), "ownerUserId", s(u, "_id"), "registrationNumber", plate, "masterCarId", sub,
                "deviceStatus", "NOT_REGISTER", "deviceSerial", "", "deviceSecret", "", "deviceNumber", "", "deviceModelCode", "",
                "deviceCanCheckBatteryStatus", false, "parkingName", "", "parkingLocation", obj("latitude", 0, "longitude", 0),
                "shareUsers", new JsonArray(), "createdAt", now());
        JsonElement info = r.body.get("allInfo");
        if (info != null && info.isJsonObject()) dev.add("allInfo", info.getAsJsonObject().has("nameValuePairs") ? o(info.getAsJsonObject(), "nameValuePairs") : info);
        devices.add(dev);
        a(u, "carOrder").add(s(dev, "_id"));
        s.record("car " + plate + " added for " + s(u, "phone"));
        return ok("message", "차량이 등록되었습니다.", "data", car(dev, u));
    }

    private Object carOrder(Req r) {
        JsonObject u = me(r);
        JsonArray order = new JsonArray();
        JsonElement list = r.body.get("orderList");
        if (list != null && list.isJsonArray()) for (JsonElement id : list.getAsJsonArray()) {
            JsonObject dev = device(id.getAsString());
            if ((owns(u, dev) || sharedTo(u, dev)) && !order.contains(id)) order.add(id);
        }
        for (JsonObject dev : cars(u)) if (!order.contains(new JsonPrimitive(s(dev, "_id")))) order.add(s(dev, "_id"));
        u.add("carOrder", order);
        return ok("message", "차량 순서가 변경되었습니다.");
    }

    private Object cancelShared(Req r) {
        JsonObject u = me(r), dev = device(r.b("deviceId"));
        if (!sharedTo(u, dev)) throw fail(404, "공유받은 차량이 아닙니다.");
        remove(a(dev, "shareUsers"), new JsonPrimitive(s(u, "_id")));
        remove(a(u, "carOrder"), new JsonPrimitive(s(dev, "_id")));
        return ok("message", "공유가 해제되었습니다.");
    }

    private Object deleteCar(Req r) {
        JsonObject u = me(r), dev = owned(u, r.b("deviceId"));
        remove(devices, dev);
        for (JsonObject x : each(users)) remove(a(x, "carOrder"), new JsonPrimitive(s(dev, "_id")));
        s.record("car " + s(dev, "registrationNumber") + " deleted");
        return ok("message", "차량이 삭제되었습니다.");
    }

    // ---- favourite places, payment cards, coupons ----

    private Object addFavorite(Req r) {
        JsonObject u = me(r);
        String type = r.b("favoriteType");
        double lat = d(r.body, "latitude", Double.NaN), lng = d(r.body, "longitude", Double.NaN);
        if (!FAVORITE_TYPES.contains(type) || Double.isNaN(lat) || Double.isNaN(lng)) throw fail(400, "장소 정보를 확인해 주세요.");
        JsonArray favs = a(u, "userFavoriteLocations");
        JsonObject old = find(favs, "favoriteType", type);
        if (old != null) remove(favs, old);
        JsonObject fav = obj("_id", s.newId(), "favoriteType", type, "addressName", r.b("addressName"),
                "addressLocation", obj("type", "Point", "coordinates", Arrays.asList(lng, lat)));
        favs.add(fav);
        return ok("data", fav);
    }

    private Object deleteFavorite(Req r) {
        JsonArray favs = a(me(r), "userFavoriteLocations");
        JsonObject fav = find(favs, "favoriteType", r.b("favoriteType"));
        if (fav == null) throw fail(404, "등록된 장소가 없습니다.");
        remove(favs, fav);
        return ok("message", "삭제되었습니다.");
    }

    /** Stores the card (its last digits and issuer only); nothing is ever charged. */
    private Object addPayment(Req r) {
        JsonObject u = me(r);
        String number = digits(r.b("cardNo1") + r.b("cardNo2") + r.b("cardNo3") + r.b("cardNo4"));
        if (number.length() < 14 || number.length() > 16 || !luhn(number)) throw fail(400, "카드번호를 확인해 주세요.");
        int month = i(r.body, "expireMonth"), year = 2000 + i(r.body, "expireYear");
        if (month < 1 || month > 12 || YearMonth.of(year, month).isBefore(YearMonth.now())) throw fail(400, "유효기간을 확인해 주세요.");
        if (digits(r.b("cardPassword")).length() != 2) throw fail(400, "비밀번호 앞 2자리를 확인해 주세요.");
        boolean business = "2".equals(r.b("cardGubun"));
        int birth = digits(r.b("birthDay")).length();
        if (business ? birth != 10 : birth != 6 && birth != 8) throw fail(400, "생년월일 또는 사업자번호를 확인해 주세요.");
        String last4 = number.substring(number.length() - 4), bin = number.substring(0, 6), name = "";
        JsonArray cards = a(u, "userPayments");
        for (JsonObject c : each(cards)) if (s(c, "cardBin").equals(bin) && s(c, "cardNo4").equals(last4)) throw fail(409, "이미 등록된 카드입니다.");
        int best = 0;
        for (JsonObject b : each(a(db, "cardBins")))
            if (number.startsWith(s(b, "prefix")) && s(b, "prefix").length() > best) {
                best = s(b, "prefix").length();
                name = s(b, "name");
            }
        JsonObject card = obj("_id", s.newId(), "cardName", name, "cardBrandNm", name, "cardNo4", last4, "cardBin", bin,
                "cardCode", bin.substring(0, 2), "cardGubun", business ? "2" : "1", "cardKind", "신용", "billKey", s.randomHex(16),
                "mallUserId", s(u, "userId"), "mid", "stubmall", "merchantDt", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")),
                "resultCode", "0000", "resultMessage", "정상 등록", "isMain", cards.size() == 0);
        cards.add(card);
        s.record("card " + name + " ****" + last4 + " stored for " + s(u, "phone"));
        return ok("message", "카드가 등록되었습니다.", "cardInfo", card);
    }

    private static boolean luhn(String number) {
        int sum = 0;
        for (int n = 0; n < number.length(); n++) {
            int v = number.charAt(number.length() - 1 - n) - '0';
            sum += n % 2 == 1 ? (v * 2 > 9 ? v * 2 - 9 : v * 2) : v;
        }
        return sum % 10 == 0;
    }

    private Object deletePayment(Req r) {
        JsonArray cards = a(me(r), "userPayments");
        JsonObject card = find(cards, "_id", r.b("userPaymentId"));
        if (card == null) throw fail(404, "결제수단을 찾을 수 없습니다.");
        remove(cards, card);
        if (bool(card, "isMain") && cards.size() > 0) cards.get(0).getAsJsonObject().addProperty("isMain", true);
        return ok("message", "삭제되었습니다.");
    }

    private Object mainPayment(Req r) {
        JsonArray cards = a(me(r), "userPayments");
        JsonObject card = find(cards, "_id", r.b("userPaymentId"));
        if (card == null) throw fail(404, "결제수단을 찾을 수 없습니다.");
        for (JsonObject c : each(cards)) c.addProperty("isMain", c == card);
        return ok("message", "대표 결제수단이 변경되었습니다.");
    }

    /** A user coupon with its master coupon (couponPoint, masterCouponInfo); past its due date it is EXPIRED. */
    private JsonObject coupon(JsonObject uc) {
        JsonObject master = find(a(db, "couponMasters"), "_id", s(uc, "masterCouponId")), c = uc.deepCopy();
        if ("ISSUE".equals(s(uc, "couponStatus")) && s(uc, "dueDate").compareTo(now()) < 0) c.addProperty("couponStatus", "EXPIRED");
        c.addProperty("couponPoint", i(master, "couponPoint"));
        c.add("masterCouponInfo", master == null ? new JsonObject() : master.deepCopy());
        return c;
    }

    private static boolean usableFor(JsonObject coupon, String type) {
        JsonArray services = a(o(coupon, "masterCouponInfo"), "availableService");
        return "ISSUE".equals(s(coupon, "couponStatus")) && (services.size() == 0 || services.contains(new JsonPrimitive(type)));
    }

    private List<JsonObject> coupons(JsonObject u, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject uc : each(a(db, "userCoupons")))
            if (s(uc, "userId").equals(s(u, "_id")) && (type == null || usableFor(coupon(uc), type))) list.add(coupon(uc));
        return list;
    }

    private Object registerCoupon(Req r) {
        JsonObject u = me(r);
        String code = r.b("requestCouponCode").trim().toUpperCase(Locale.ROOT);
        JsonObject master = code.isEmpty() ? null : find(a(db, "couponMasters"), "code", code);
        if (master == null || bool(master, "delYn")) throw fail(404, "유효하지 않은 쿠폰 코드입니다.");
        for (JsonObject uc : each(a(db, "userCoupons")))
            if (s(uc, "userId").equals(s(u, "_id")) && s(uc, "masterCouponId").equals(s(master, "_id"))) throw fail(409, "이미 등록된 쿠폰입니다.");
        JsonObject uc = obj("_id", s.newId(), "userId", s(u, "_id"), "masterCouponId", s(master, "_id"), "couponCode", code,
                "couponStatus", "ISSUE", "dueDate", Instant.now().plus(Duration.ofDays(i(master, "availableDuration"))).toString(),
                "serviceId", "", "createdAt", now(), "updatedAt", now());
        a(db, "userCoupons").add(uc);
        return ok("message", "쿠폰이 등록되었습니다.", "data", coupon(uc));
    }

    // ---- products and orders ----

    /** Products of the service type; tires also by width, flatness and rim size ("205/55R16"). */
    private Object products(Req r) {
        me(r);
        List<JsonObject> list = new ArrayList<>();
        String[] keys = {"width", "flatness", "size"};
        for (JsonObject p : each(a(db, "products"))) {
            if (bool(p, "delYn") || !s(p, "serviceType").equalsIgnoreCase(r.b("serviceType"))) continue;
            Matcher m = TIRE_SIZE.matcher(s(p, "size"));
            boolean fits = true;
            for (int n = 0; n < 3; n++)
                if (r.body.has(keys[n])) fits &= m.matches() && i(r.body, keys[n]) == Integer.parseInt(m.group(n + 1));
            if (fits) list.add(p);
        }
        list.sort(Comparator.comparingInt(p -> i(p, "sort")));
        return ok("dataList", list);
    }

    private int booked(String date, String timeCode) {
        int n = 0;
        for (JsonObject order : orders())
            if (!bool(order, "isDone") && s(order, "reservationDate").equals(date) && s(order, "timeCode").equals(timeCode)) n++;
        return n;
    }

    /** The days ahead that still have free slots (closed weekdays and fully booked slots left out). */
    private Object timeTable(Req r) {
        me(r);
        JsonObject t = o(db, "timeTable");
        List<JsonObject> days = new ArrayList<>();
        for (int n = 1; n <= i(t, "daysAhead"); n++) {
            LocalDate date = LocalDate.now().plusDays(n);
            if (a(t, "closedWeekdays").contains(new JsonPrimitive(date.getDayOfWeek().getValue()))) continue;
            JsonArray slots = new JsonArray();
            for (JsonObject slot : each(a(t, "slots"))) if (booked(date.toString(), s(slot, "timeCode")) < i(t, "capacity")) slots.add(slot);
            if (slots.size() > 0) days.add(obj("date", date.toString(), "timeTable", slots));
        }
        return ok("dataList", days);
    }

    private static List<double[]> stops(JsonObject b) {
        List<double[]> list = new ArrayList<>();
        point(list, d(b, "startLat", Double.NaN), d(b, "startLng", Double.NaN));
        JsonElement w = b.get("waypoint");
        try {
            if (w != null && w.isJsonPrimitive()) w = JsonParser.parseString(w.getAsString());
        } catch (RuntimeException e) {
            w = null;
        }
        if (w != null && w.isJsonArray()) for (JsonObject p : each(w.getAsJsonArray())) point(list, d(p, "latitude", Double.NaN), d(p, "longitude", Double.NaN));
        point(list, d(b, "endLat", Double.NaN), d(b, "endLng", Double.NaN));
        return list;
    }

    private static void point(List<double[]> list, double lat, double lng) {
        if (!Double.isNaN(lat) && !Double.isNaN(lng) && (lat != 0 || lng != 0)) list.add(new double[]{lat, lng});
    }

    private static double meters(double[] p, double[] q) {
        double dLat = Math.toRadians(q[0] - p[0]), dLng = Math.toRadians(q[1] - p[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(p[0])) * Math.cos(Math.toRadians(q[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }

    /** The route as the app reads it (Tmap-like GeoJSON, EPSG:3857): the stops joined, ten points a leg. */
    private static JsonObject route(List<double[]> stops, double meters, int seconds, int fare) {
        JsonArray line = new JsonArray();
        for (int n = 1; n < stops.size(); n++)
            for (int k = n == 1 ? 0 : 1; k <= 10; k++) {
                double lat = stops.get(n - 1)[0] + (stops.get(n)[0] - stops.get(n - 1)[0]) * k / 10;
                double lng = stops.get(n - 1)[1] + (stops.get(n)[1] - stops.get(n - 1)[1]) * k / 10;
                JsonArray xy = new JsonArray();
                xy.add(lng * 20037508.34 / 180);
                xy.add(Math.log(Math.tan((90 + lat) * Math.PI / 360)) * 20037508.34 / Math.PI);
                line.add(xy);
            }
        JsonObject props = obj("totalDistance", Math.round(meters), "totalTime", seconds, "totalFare", fare, "taxiFare", 0, "index", 0, "pointIndex", 0);
        return obj("type", "FeatureCollection", "features", Collections.singletonList(
                obj("type", "Feature", "geometry", obj("type", "LineString", "coordinates", line), "properties", props)));
    }

    /** The plan's price: the options that come with a plan (arrPodIdx) are in it. */
    private int washPrice(JsonObject b) {
        JsonObject plan = find(a(db, "washPlans"), "pCode", s(b, "pCode"));
        return plan == null ? 0 : Integer.parseInt(s(plan, "price"));
    }

    private int itemsPrice(JsonElement items) {
        int sum = 0;
        if (items != null && items.isJsonArray()) for (JsonElement e : items.getAsJsonArray()) {
            // the app sends each product as its own JSON string; num is the quantity (tires per axle)
            JsonObject item = e.isJsonPrimitive() ? JsonParser.parseString(e.getAsString()).getAsJsonObject() : e.getAsJsonObject();
            JsonObject p = find(a(db, "products"), "_id", s(item, "_id"));
            int count = Math.max(1, Math.max(i(item, "num"), Math.max(i(item, "count"), i(item, "quantity"))));
            sum += (item.has("price") ? i(item, "price") : i(p, "price")) * count;
        }
        return sum;
    }

    private int discount(JsonObject u, String type, String couponId, int total) {
        if (couponId.isEmpty()) return 0;
        JsonObject uc = find(a(db, "userCoupons"), "_id", couponId), c = uc == null ? null : coupon(uc);
        if (c == null || !s(uc, "userId").equals(s(u, "_id")) || !usableFor(c, type)) throw fail(400, "사용할 수 없는 쿠폰입니다.");
        if (total < i(o(c, "masterCouponInfo"), "minAmount")) throw fail(400, "최소 주문 금액을 넘어야 쓸 수 있는 쿠폰입니다.");
        return Math.min(total, i(c, "couponPoint"));
    }

    private String cardDisplay(JsonObject u) {
        JsonArray cards = payments(u);
        return cards.size() == 0 ? "" : s(cards.get(0).getAsJsonObject(), "cardName") + " ****" + s(cards.get(0).getAsJsonObject(), "cardNo4");
    }

    /** The estimate: products, wash plan and options, transfer by route distance, car size fee, coupon. */
    private Object estimate(Req r) {
        JsonObject u = me(r), b = r.body, dev = usable(u, r.b("deviceId")), pricing = o(db, "pricing");
        String type = r.b("serviceType").toUpperCase(Locale.ROOT);
        List<double[]> stops = stops(b);
        double meters = 0;
        for (int n = 1; n < stops.size(); n++) meters += meters(stops.get(n - 1), stops.get(n)) * d(pricing, "roadFactor", 1);
        int seconds = (int) Math.round(meters / (d(pricing, "speedKmh", 30) / 3.6));
        JsonObject rate = pricing.has(type) ? o(pricing, type) : o(pricing, "DEFAULT");
        int transfer = i(rate, "base") + (int) Math.round(d(rate, "perKm", 0) * meters / 100_000) * 100;
        JsonElement optional = b.get("optionalProductList");
        int wash = ("WASH".equals(type) ? washPrice(b) : 0) + (optional != null && optional.isJsonObject() ? washPrice(optional.getAsJsonObject()) : 0);
        int items = itemsPrice(b.get("productList")), product = wash + items, extra = wash > 0 ? washExtraFee(dev) : 0;
        int total = product + transfer + extra, discount = discount(u, type, r.b("couponId"), total), fee = Math.max(0, total - discount);
        String[] from = stops.isEmpty() ? new String[0] : s(nearest(stops.get(0), Double.MAX_VALUE), "address").split(" ");
        String[] to = stops.size() < 2 ? new String[0] : s(nearest(stops.get(stops.size() - 1), Double.MAX_VALUE), "address").split(" ");
        JsonObject priceData = obj("fee", fee, "originFee", total, "originalFee", total, "productFee", product, "transferFee", transfer,
                "additionalFee", extra, "discountFee", discount, "washDiscountFee", 0,
                "startSi", part(from, 0), "startGu", part(from, 1), "endSi", part(to, 0), "endGu", part(to, 1),
                "extraFee_si", false, "extraFee_gu", false, "cardDisplayInfo", cardDisplay(u));
        return ok("productFee", product, "transferFee", transfer, "totalTime", seconds / 60, "hanaPoint", 0,
                "couponList", coupons(u, type), "priceData", priceData,
                "productPriceList", wash > 0 && items == 0 ? Collections.singletonList(obj("callType", "WASH", "sumPrice", wash))
                        : Arrays.asList(obj("callType", type, "sumPrice", items), obj("callType", "WASH", "sumPrice", wash)),
                "tmapData", stops.size() > 1 ? route(stops, meters, seconds, transfer) : null);
    }

    /** Takes the order (a userService document); with only callId it adds the photos to that order. */
    private Object order(Req r) {
        JsonObject u = me(r), b = r.body;
        long t = System.currentTimeMillis();
        if (!b.has("callType")) {
            JsonObject doc = myOrder(u, r.b("callId"));
            JsonElement files = b.get("accidentFiles");
            if (files != null && files.isJsonArray()) a(doc, "accidentFiles").addAll(files.getAsJsonArray());
            else if (!r.b("accidentFiles").isEmpty()) a(doc, "accidentFiles").add(r.b("accidentFiles"));
            doc.add("updatedAt", stamp(t));
            return ok("message", "사진이 등록되었습니다.");
        }
        JsonObject dev = usable(u, r.b("deviceId"));
        if (a(u, "userPayments").size() == 0) throw fail(402, "등록된 결제수단이 없습니다.");
        String type = r.b("callType").toUpperCase(Locale.ROOT), code = r.b("timeCode"), couponId = r.b("couponId");
        String date = r.b("washReservationTime").length() >= 10 ? r.b("washReservationTime").substring(0, 10) : "";
        if (!date.isEmpty() && !code.isEmpty() && booked(date, code) >= i(o(db, "timeTable"), "capacity")) throw fail(409, "선택한 시간은 예약이 마감되었습니다.");
        JsonObject uc = couponId.isEmpty() ? null : find(a(db, "userCoupons"), "_id", couponId);
        if (!couponId.isEmpty() && (uc == null || !s(uc, "userId").equals(s(u, "_id")) || !usableFor(coupon(uc), type))) throw fail(400, "사용할 수 없는 쿠폰입니다.");
        String id = s.newId();
        JsonObject doc = b.deepCopy();
        for (Map.Entry<String, JsonElement> e : obj("_id", id, "reqUserId", s(u, "_id"), "callType", type, "isDone", false,
                "registrationNumber", s(dev, "registrationNumber"), "masterCarInfo", master(s(dev, "masterCarId")), "reservationDate", date,
                "paymentCard", cardDisplay(u), "createdAt", stamp(t), "updatedAt", stamp(t), "serviceHistory", Collections.singletonList(
                        obj("action", "REQUESTED", "actionText", "서비스 접수", "subText", "", "sort", 1, "time", stamp(t)))).entrySet())
            doc.add(e.getKey(), e.getValue());
        collection("userService").add(id, doc);
        if (uc != null) {
            uc.addProperty("couponStatus", "USED");
            uc.addProperty("serviceId", id);
            uc.addProperty("updatedAt", now());
        }
        s.record("order " + id + " " + type + " " + s(dev, "registrationNumber") + " fee " + r.b("fee") + " (nothing charged)");
        return ok("message", "서비스 요청이 접수되었습니다.", "serviceId", id, "data", obj("_id", id));
    }

    private JsonObject myOrder(JsonObject u, String id) {
        JsonElement doc = collection("userService").get(id);
        if (doc == null || !s(doc.getAsJsonObject(), "reqUserId").equals(s(u, "_id"))) throw fail(404, "서비스 정보를 찾을 수 없습니다.");
        return doc.getAsJsonObject();
    }

    private Object accident(Req r) {
        JsonObject doc = myOrder(me(r), r.b("callId"));
        long t = System.currentTimeMillis();
        doc.add("accident", obj("crashMemo", r.b("crashMemo"), "crashAddr", r.b("crashAddr"), "crashTime", r.b("crashTime"),
                "accidentFiles", r.body.get("accidentFiles")));
        JsonArray history = a(doc, "serviceHistory");
        history.add(obj("action", "ACCIDENT_REPORTED", "actionText", "사고 접수", "subText", r.b("crashMemo"), "sort", history.size() + 1, "time", stamp(t)));
        doc.add("updatedAt", stamp(t));
        s.record("accident reported for order " + r.b("callId"));
        return ok("message", "사고 접수가 완료되었습니다.");
    }

    private Object upload(Req r) {
        byte[] data = r.parts.get("picture");
        if (data == null || data.length == 0) throw fail(400, "이미지가 없습니다.");
        String file = new String(r.parts.getOrDefault("picture.filename", new byte[0]), StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
        String name = s.newId() + (file.matches(".*\\.(png|jpe?g|gif|webp)") ? file.substring(file.lastIndexOf('.')) : ".jpg");
        uploads.put(name, data);
        return ok("s3FilePath", s.url() + "/uploads/" + name);
    }

    private Object download(Req r) {
        String name = r.params.get("name");
        byte[] data = uploads.get(name);
        if (data == null) return new Reply(404, obj("message", "not found"));
        return new Reply(200, name.endsWith(".png") ? "image/png" : "image/jpeg", data);
    }

    // ---- places: reverse geocoding, keyword and POI search over the place list of data.json ----

    private JsonObject nearest(double[] at, double within) {
        JsonObject best = null;
        double bestMeters = within;
        for (JsonObject p : each(a(db, "places"))) {
            double m = meters(at, new double[]{d(p, "y", 0), d(p, "x", 0)});
            if (m <= bestMeters) {
                best = p;
                bestMeters = m;
            }
        }
        return best;
    }

    private static String part(String[] parts, int n) {
        return n < parts.length ? parts[n] : "";
    }

    /** "서울 중구 태평로1가 31" as Kakao's address object. */
    private static JsonObject address(JsonObject p) {
        String[] w = s(p, "address").split(" ");
        String[] no = part(w, w.length - 1).matches("\\d+(-\\d+)?") ? part(w, w.length - 1).split("-") : new String[0];
        return obj("address_name", s(p, "address"), "region_1depth_name", part(w, 0), "region_2depth_name", part(w, 1),
                "region_3depth_name", part(w, 2), "mountain_yn", "N", "main_address_no", part(no, 0), "sub_address_no", part(no, 1), "zip_code", "");
    }

    /** "서울 중구 세종대로 110" as Kakao's road_address object, or null. */
    private static JsonElement road(JsonObject p) {
        if (s(p, "road").isEmpty()) return null;
        String[] w = s(p, "road").split(" "), no = part(w, w.length - 1).split("-");
        return obj("address_name", s(p, "road"), "region_1depth_name", part(w, 0), "region_2depth_name", part(w, 1),
                "region_3depth_name", part(s(p, "address").split(" "), 2), "road_name", part(w, w.length - 2), "underground_yn", "N",
                "main_building_no", part(no, 0), "sub_building_no", part(no, 1), "building_name", s(p, "name"), "zone_no", s(p, "zone"));
    }

    private List<JsonObject> search(String query) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : each(a(db, "places"))) {
            String text = (s(p, "name") + " " + s(p, "address") + " " + s(p, "road") + " " + s(p, "category")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String term : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) all &= text.contains(term);
            if (all) found.add(p);
        }
        return found;
    }

    private static double q(Req r, String key) {
        try {
            return Double.parseDouble(r.query.getOrDefault(key, ""));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /**
     * The Authorization header is not checked here, and the address is that of the nearest place
     * in data.json within 5000 m, with no document when none is that close; Kakao's coord2address
     * needs a KakaoAK key and gives the address at the point itself.
     */
    private Object coordToAddress(Req r) {
        double x = q(r, "x"), y = q(r, "y");
        if (Double.isNaN(x) || Double.isNaN(y)) return new Reply(400, obj("errorType", "MissingParameter", "message", "x, y required"));
        JsonObject p = nearest(new double[]{y, x}, 5000);
        List<JsonObject> docs = p == null ? Collections.emptyList() : Collections.singletonList(obj("road_address", road(p), "address", address(p)));
        return obj("meta", obj("total_count", docs.size()), "documents", docs);
    }

    /**
     * Every whitespace-separated term must occur in the place's name, address, road or category
     * text. Page, size, radius and sort are not read, so at most the first 15 matches come back,
     * and a given x and y always sorts by distance. Kakao's keyword search pages its results and
     * sorts by accuracy unless sort=distance is asked. place_url stays empty, which Kakao always
     * fills.
     */
    private Object keywordSearch(Req r) {
        String query = r.query.getOrDefault("query", "").trim();
        if (query.isEmpty()) return new Reply(400, obj("errorType", "MissingParameter", "message", "query required"));
        double[] at = {q(r, "y"), q(r, "x")};
        boolean near = !Double.isNaN(at[0]) && !Double.isNaN(at[1]);
        List<JsonObject> found = search(query);
        if (near) found.sort(Comparator.comparingDouble(p -> meters(at, new double[]{d(p, "y", 0), d(p, "x", 0)})));
        List<JsonObject> docs = new ArrayList<>();
        for (JsonObject p : found.subList(0, Math.min(found.size(), 15))) {
            String[] category = s(p, "category").split(" > ");
            docs.add(obj("id", s(p, "id"), "place_name", s(p, "name"), "category_name", s(p, "category"), "category_group_code", "",
                    "category_group_name", category[category.length - 1], "phone", s(p, "phone"), "address_name", s(p, "address"),
                    "road_address_name", s(p, "road"), "x", s(p, "x"), "y", s(p, "y"), "place_url", "",
                    "distance", near ? String.valueOf(Math.round(meters(at, new double[]{d(p, "y", 0), d(p, "x", 0)}))) : "",
                    "address", address(p), "road_address", road(p)));
        }
        return obj("meta", obj("total_count", found.size(), "pageable_count", found.size(), "is_end", found.size() <= 15,
                "same_name", obj("keyword", query, "region", new JsonArray(), "selected_region", "")), "documents", docs);
    }

    /**
     * All matches come back as one page and neither page nor count is read, while Tmap's POI
     * search pages its results by them.
     */
    private Object poiSearch(Req r) {
        String keyword = r.query.getOrDefault("searchKeyword", "").trim();
        List<JsonObject> found = keyword.isEmpty() ? Collections.emptyList() : search(keyword);
        if (found.isEmpty()) return obj("error", obj("id", "404", "category", "tmap", "code", "9401", "message", "검색 결과가 없습니다."));
        List<JsonObject> pois = new ArrayList<>();
        for (JsonObject p : found) {
            String[] w = s(p, "address").split(" "), road = s(p, "road").split(" ");
            pois.add(obj("id", s(p, "id"), "pkey", s(p, "id"), "name", s(p, "name"), "telNo", s(p, "phone"),
                    "frontLat", s(p, "y"), "frontLon", s(p, "x"), "noorLat", s(p, "y"), "noorLon", s(p, "x"),
                    "upperAddrName", part(w, 0), "middleAddrName", part(w, 1), "lowerAddrName", part(w, 2), "detailAddrName", "",
                    "roadName", part(road, road.length - 2), "firstBuildNo", part(road, road.length - 1), "secondBuildNo", "",
                    "mlClass", "1", "newAddressList", obj("newAddress", Collections.singletonList(
                            obj("fullAddressRoad", s(p, "road"), "frontLat", s(p, "y"), "frontLon", s(p, "x"))))));
        }
        String n = String.valueOf(pois.size());
        return obj("searchPoiInfo", obj("totalCount", n, "count", n, "page", "1", "pois", obj("poi", pois)));
    }

    // ---- device API ----

    /** The signed-in user, when the path names that user. */
    private JsonObject self(Req r, String param) {
        JsonObject u = me(r);
        if (!r.params.get(param).equals(s(u, "_id"))) throw fail(403, "본인 정보만 조회할 수 있습니다.");
        return u;
    }

    private Object deviceInfo(Req r) {
        JsonObject u = self(r, "mbNum"), data = new JsonObject();
        for (JsonObject dev : cars(u)) data.add(s(dev, "_id"), car(dev, u));
        data.addProperty("fwversion", s(db, "firmwareVersion"));
        return ok("config", o(db, "deviceConfig"), "data", data);
    }

    /** Pairing: without isDone a new secret for the key is issued; with isDone the key becomes the car's (VALID). */
    private Object registerDevice(Req r) {
        JsonObject u = me(r), dev = owned(u, r.b("userDeviceId"));
        String serial = r.b("deviceSerial").trim().toUpperCase(Locale.ROOT);
        if (serial.isEmpty()) throw fail(400, "디지털키 정보가 없습니다.");
        for (JsonObject other : each(devices))
            if (other != dev && (s(other, "deviceSerial").equals(serial) || s(other, "pendingSerial").equals(serial))) throw fail(409, "다른 차량에 등록된 디지털키입니다.");
        if (!bool(r.body, "isDone")) {
            dev.addProperty("pendingSerial", serial);
            dev.addProperty("pendingSecret", s.randomHex(8));
            s.record("key " + serial + " pairing for " + s(dev, "registrationNumber"));
            return ok("deviceSecret", s(dev, "pendingSecret"));
        }
        if (!s(dev, "pendingSerial").equals(serial)) throw fail(409, "디지털키 등록 요청이 없습니다.");
        dev.addProperty("deviceSerial", serial);
        dev.addProperty("deviceSecret", s(dev, "pendingSecret"));
        dev.addProperty("deviceNumber", serial);
        dev.addProperty("deviceModelCode", serial.substring(0, Math.min(4, serial.length())));
        dev.addProperty("deviceCanCheckBatteryStatus", true);
        dev.addProperty("deviceStatus", "VALID");
        dev.remove("pendingSerial");
        dev.remove("pendingSecret");
        s.record("key " + serial + " registered to " + s(dev, "registrationNumber"));
        return ok("deviceSecret", s(dev, "deviceSecret"));
    }

    private Object unregisterDevice(Req r) {
        JsonObject u = me(r), dev = owned(u, r.b("userDeviceId"));
        if (!"VALID".equals(s(dev, "deviceStatus"))) throw fail(409, "등록된 디지털키가 없습니다.");
        String secret = s(dev, "deviceSecret");
        s.record("key " + s(dev, "deviceSerial") + " released from " + s(dev, "registrationNumber"));
        for (String key : new String[]{"deviceSerial", "deviceSecret", "deviceNumber", "deviceModelCode"}) dev.addProperty(key, "");
        dev.addProperty("deviceStatus", "NOT_REGISTER");
        dev.addProperty("deviceCanCheckBatteryStatus", false);
        dev.add("shareUsers", new JsonArray());
        return ok("deviceSecret", secret);
    }

    /** The key's command code: hex of HMAC-SHA256(key: SECRET, data: SERIAL + COMMAND), all upper-case. */
    private Object commandCode(Req r) {
        JsonObject u = me(r), dev = usable(u, r.query.getOrDefault("deviceId", ""));
        String serial = r.query.getOrDefault("deviceSerial", "").toUpperCase(Locale.ROOT), command = r.query.getOrDefault("command", "").toUpperCase(Locale.ROOT);
        if (!"VALID".equals(s(dev, "deviceStatus"))) throw fail(409, "등록된 디지털키가 없습니다.");
        if (!serial.equals(s(dev, "deviceSerial")) || command.isEmpty()) throw fail(400, "디지털키 정보가 일치하지 않습니다.");
        s.record("command code " + serial + " " + command);
        return ok("commandCode", hex(hmac(s(dev, "deviceSecret").toUpperCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8), serial + command)));
    }

    /** The offline token: the key's secret, AES/CBC/PKCS5 with the 16-digit timestamp as key and IV, URL-safe Base64. */
    private Object offlineToken(Req r) throws Exception {
        JsonObject u = me(r), dev = usable(u, r.b("deviceId"));
        String stamp = r.b("timestamp");
        if (!"VALID".equals(s(dev, "deviceStatus")) || !r.b("deviceSerial").equalsIgnoreCase(s(dev, "deviceSerial"))
                || !r.b("deviceSecret").equalsIgnoreCase(s(dev, "deviceSecret"))) throw fail(409, "디지털키 정보가 일치하지 않습니다.");
        if (!stamp.matches("\\d{16}")) throw fail(400, "잘못된 요청입니다.");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] key = stamp.getBytes(StandardCharsets.UTF_8);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return ok("token", b64(cipher.doFinal(s(dev, "deviceSecret").getBytes(StandardCharsets.UTF_8))));
    }

    private Object checkShareUser(Req r) {
        JsonObject u = me(r), other = userByPhone(digits(r.b("shareUserPhone")));
        // only asks whether the number is a user (the app takes a refusal for "not registered"); shareKey refuses oneself
        if (other == null) throw fail(404, "가입되지 않은 사용자입니다.");
        return ok("userName", s(other, "name"));
    }

    private Object shareKey(Req r) {
        JsonObject u = me(r), dev = owned(u, r.b("deviceId")), other = userByPhone(digits(r.b("shareUserPhone")));
        if (!"VALID".equals(s(dev, "deviceStatus"))) throw fail(409, "등록된 디지털키가 없습니다.");
        if (other == null) throw fail(404, "가입되지 않은 사용자입니다.");
        if (other == u) throw fail(400, "본인에게는 공유할 수 없습니다.");
        if (sharedTo(other, dev)) throw fail(409, "이미 공유된 사용자입니다.");
        a(dev, "shareUsers").add(s(other, "_id"));
        a(other, "carOrder").add(s(dev, "_id"));
        s.record("key of " + s(dev, "registrationNumber") + " shared with " + s(other, "phone"));
        return ok("message", "디지털키를 공유했습니다.");
    }

    private Object releaseShare(Req r) {
        JsonObject u = me(r), dev = owned(u, r.b("deviceId")), other = userByPhone(digits(r.b("shareUserPhone")));
        // A number with no share (one the app keeps as unregistered) has nothing to release: the app's list drops it.
        if (other == null || !sharedTo(other, dev)) return ok("message", "공유를 해제했습니다.");
        remove(a(dev, "shareUsers"), new JsonPrimitive(s(other, "_id")));
        remove(a(other, "carOrder"), new JsonPrimitive(s(dev, "_id")));
        s.record("key of " + s(dev, "registrationNumber") + " no longer shared with " + s(other, "phone"));
        return ok("message", "공유를 해제했습니다.");
    }

    private Object commandLog(Req r) {
        JsonObject u = me(r);
        JsonArray logs = a(db, "deviceLogs");
        logs.add(obj("userId", s(u, "_id"), "deviceId", r.b("deviceId"), "message", r.b("message"), "data", r.b("data"), "at", now()));
        while (logs.size() > 1000) logs.remove(0);
        s.record("device log " + r.b("deviceId") + " " + r.b("message"));
        return ok("message", "saved");
    }

    private Object uploadLog(Req r) {
        JsonObject u = me(r);
        byte[] data = r.parts.get("json");
        if (data == null) throw fail(400, "로그 파일이 없습니다.");
        JsonElement log = JsonParser.parseString(new String(data, StandardCharsets.UTF_8));
        int entries = log.isJsonArray() ? log.getAsJsonArray().size() : 1;
        a(db, "logUploads").add(obj("userId", s(u, "_id"), "entries", entries, "at", now(), "log", log));
        s.record("log file of " + entries + " entries from " + s(u, "phone"));
        return ok("message", entries + "건의 로그가 저장되었습니다.");
    }

    // ---- Firestore stand-in: documents and equality queries; userProduct/{userId} is made from the cars ----

    /** A present Authorization must carry a valid id token from signInWithCustomToken. */
    private Reply refusedIdToken(Req r) {
        String auth = r.header("Authorization");
        if (auth.isEmpty() || s.subject(auth.replaceFirst("^Bearer ", ""), "id") != null) return null;
        return new Reply(401, obj("error", "UNAUTHENTICATED"));
    }

    private Map<String, JsonObject> documents(String col) {
        Map<String, JsonObject> docs = new LinkedHashMap<>();
        if ("userProduct".equals(col)) for (JsonObject u : each(users)) {
            JsonObject doc = new JsonObject();
            for (JsonObject dev : cars(u)) doc.add(s(dev, "_id"), car(dev, u));
            docs.put(s(u, "_id"), doc);
        }
        else for (Map.Entry<String, JsonElement> e : collection(col).entrySet()) docs.put(e.getKey(), e.getValue().getAsJsonObject());
        return docs;
    }

    private Object firestoreGet(Req r) {
        Reply refused = refusedIdToken(r);
        if (refused != null) return refused;
        JsonObject doc = documents(r.params.get("col")).get(r.params.get("doc"));
        return doc == null ? new Reply(404, obj("error", "NOT_FOUND")) : doc;
    }

    private static Double number(JsonElement e) {
        if (e != null && e.isJsonObject() && e.getAsJsonObject().has("_seconds"))
            return d(e.getAsJsonObject(), "_seconds", 0) * 1e9 + d(e.getAsJsonObject(), "_nanoseconds", 0);
        return e != null && e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber() ? e.getAsDouble() : null;
    }

    private static int compare(JsonElement x, JsonElement y) {
        Double p = number(x), q = number(y);
        return p != null && q != null ? p.compareTo(q) : String.valueOf(x).compareTo(String.valueOf(y));
    }

    /**
     * Only equality filters are supported: each where entry is [field, value], compared with the
     * whole JSON element of the document. Firestore queries also take range, in and array-contains
     * filters.
     */
    private Object firestoreQuery(Req r) {
        Reply refused = refusedIdToken(r);
        if (refused != null) return refused;
        String q = r.params.get("query");
        if (!q.endsWith(":query")) return new Reply(404, obj("error", "NOT_FOUND"));
        List<Map.Entry<String, JsonObject>> found = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : documents(q.substring(0, q.length() - 6)).entrySet()) {
            boolean match = true;
            for (JsonElement w : a(r.body, "where")) {
                JsonElement v = e.getValue().get(w.getAsJsonArray().get(0).getAsString());
                match &= w.getAsJsonArray().get(1).equals(v == null ? JsonNull.INSTANCE : v);
            }
            if (match) found.add(e);
        }
        String field = r.b("orderBy");
        if (!field.isEmpty()) {
            // Documents without the field stay in and sort by the text null, and numbers and
            // {_seconds, _nanoseconds} timestamps compare on one numeric scale. Firestore leaves
            // out documents that lack the orderBy field and orders all numbers before timestamps.
            found.sort((x, y) -> compare(x.getValue().get(field), y.getValue().get(field)));
            if ("DESCENDING".equals(r.b("direction"))) Collections.reverse(found);
        }
        int limit = r.body.has("limit") ? i(r.body, "limit") : found.size();
        List<JsonObject> docs = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : found.subList(0, Math.min(limit, found.size()))) docs.add(obj("id", e.getKey(), "data", e.getValue()));
        return obj("documents", docs);
    }
}
