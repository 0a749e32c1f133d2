/*
 * Holds one call's data in flat fields (route points, driver, per-service product details, fees,
 * payments) and builds that shape from a CallInfo plus two loosely typed objects. fromSnapshot is
 * the main path. It copies the core values from CallInfo and takes the first intermediate location
 * as the stop. Then, when the call data is a HashMap, it fills only the field groups whose
 * callType (compared ignoring case) or marker key matches, using getDoubleVlaue and getIntValue to
 * accept numbers stored as Long, Double or String. toSummaryString and serviceEmoji later read the
 * same fields to build a multi-line text, so a field left unset shows there as null or 0.
 */
package app.model;

import com.solrolio.bringnt.Utils.Utils;
import com.google.gson.Gson;
import com.naver.maps.geometry.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Most fields are public and also have getters and setters, so callers may use either;
 * vendorAfterFiles, vendorBeforeFiles and csId are private and reachable only through their
 * accessors. Java serialization of an instance succeeds only if every non-transient object it
 * holds is itself Serializable, which includes the LatLng, list and product values stored here.
 */
public class CallInfo2 implements Serializable {
    public String id;
    public String callType;
    public String callStatus;
    /**
     * fromSnapshot fills fromPoi, toPoi and stopPoi from the begin_poi, end_poi and stop_poi keys
     * when the call data is a HashMap, and otherwise falls back to the matching address or
     * departure name.
     */
    public String fromPoi;
    public String fromAddress;
    /**
     * Locations use the map library's LatLng; fromSnapshot builds a new LatLng from CallInfo's
     * coordinates only when CallInfo has a location, so each can be null.
     */
    public LatLng fromLocation;
    public String toPoi;
    public String toAddress;
    public LatLng toLocation;
    /**
     * The stop group comes from the first intermediate location alone. With none, stopAddress is
     * "" and stopLocation is null.
     */
    public String stopPoi;
    public String stopAddress;
    public LatLng stopLocation;
    /**
     * fromSnapshot never sets the service group, so these fields are filled only by the full
     * constructor or by their setters.
     */
    public String servicePoi;
    public String serviceAddress;
    public LatLng serviceLocation;

    public String driverName;
    public String driverPhone;
    public String driverUserId;

    /**
     * fromSnapshot fills the cc_ fields only for calls whose type equals GOLF ignoring case;
     * cc_location stays null unless cc_pos_lat is present in the call data.
     */
    public String cc_name;
    public String cc_address;
    public String cc_phone;
    public LatLng cc_location;

    /**
     * Filled only for AIR calls. airport_location is null unless airport_pos_lat is present, and
     * airport_code is copied as a String with no further checks.
     */
    public String airport_name;
    public String airport_address;
    public LatLng airport_location;
    public String airport_code;

    /**
     * For AIR calls these mirror the arrival name and arrival location of CallInfo, the same
     * values already kept in toAddress and toLocation, not anything from the call-data map.
     */
    public String air_dest_pos_address;
    /**
     * Stored after replaceAll strips the AirType prefix; toSummaryString compares it against the
     * literals inward and outward.
     */
    public String air_type;
    public LatLng air_dest_pos_location;

    /**
     * Filled when callType is PARTS or whenever the call-data map has parts_product_name, so a
     * call of another type can also carry parts details.
     */
    public String parts_product_name;
    public String parts_product_id;
    public List<Product> parts_product_items;
    public String parts_product_desc;
    public int parts_product_price;

    /**
     * Filled only for TIRE calls. The scalar values come from the call-data map, while
     * tire_product_items come from the product list of CallInfo.
     */
    public String tire_product_name;
    public String tire_product_id;
    public String tire_product_brand;
    public List<TireProduct> tire_product_items;
    public String tire_product_desc;
    public int tire_product_price;
    public int tire_product_totalPrice;
    public int tire_product_num;

    /**
     * Filled only for CUSTOM calls; like the tire group, the items are built from the product list
     * of CallInfo, and the name and total come from the map.
     */
    public String custom_product_name;
    public List<TireProduct> custom_product_items;
    public int custom_product_total_price;

    /**
     * Filled only for CUSTOM_VISITING calls, with the items taken from the
     * custom_visiting_product_jsonItems list inside the call-data map.
     */
    public String custom_visiting_product_name;
    public List<TireProduct> custom_visiting_product_items;
    public int custom_visiting_product_total_price;

    /**
     * Filled either from the custom_delivery_ keys of a HashMap call data, or from the first
     * product-list map when the call data is a String; on the second path the total price is fixed
     * at 0.
     */
    public String custom_delivery_product_name;
    public List<TireProduct> custom_delivery_product_items;
    public int custom_delivery_product_total_price;

    /**
     * setServiceHistory stores the list reference it receives, so changes made through CallInfo's
     * list and through this field reach the same object.
     */
    public List<ServiceHistory> serviceHistory;

    /**
     * In the call data this item is a JSON string that fromSnapshot decodes with Gson; it is null
     * when the key is absent.
     */
    public WashProduct wash_product_item;
    public String wash_product_name;
    public String wash_product_desc;
    public List<WashOption> wash_product_option;
    public String wash_product_cCode;
    public String wash_product_pCode;
    public int wash_product_price;
    public int wash_product_totalprice;
    /**
     * fromSnapshot sets this to null when the call data has no coupon_id key.
     */
    public Coupon coupon;

    /**
     * createdAt is not a parameter of the full constructor, so only fromSnapshot or setCreatedAt
     * sets it.
     */
    public Date createdAt;
    public Date updatedAt;
    /**
     * fee comes from CallInfo.getFee(), while originFee, productFee and discountFee come from the
     * call-data map. toSummaryString prints them side by side without recomputing any of them.
     */
    public int fee;
    public int originFee;
    public int productFee;
    public int discountFee;
    /**
     * The explicit 0 equals the int default. fromSnapshot overwrites it only when the call data is
     * a HashMap, and the full constructor always overwrites it.
     */
    public int washDiscountFee = 0;
    /**
     * optionFee and additionalFee are set only in the wash branch of fromSnapshot, so every other
     * call type keeps 0 in both.
     */
    public int optionFee;
    public int additionalFee;
    /**
     * The accessors for these two booleans are isDone/setDone and isReservation/setReservation,
     * not names built from the field name.
     */
    public boolean isDone;
    public boolean isReservation;

    /**
     * These two lists are private and not part of the full constructor; they stay null unless
     * fromSnapshot finds non-null lists on CallInfo or a setter is called.
     */
    private List<Object> vendorAfterFiles = null;
    private List<Object> vendorBeforeFiles = null;

    /**
     * Assigned by reference from CallInfo in fromSnapshot; no payment totals are derived from it
     * in this class.
     */
    public List<Payment> payments;

    /**
     * csId is private and not part of the full constructor; fromSnapshot sets it from
     * CallInfo.getCsId().
     */
    private String csId;

    /**
     * Leaves every field at its default (null, 0 or false), which fromSnapshot relies on: it fills
     * fields one setter at a time and skips the groups that do not apply.
     */
    public CallInfo2() {
    }

    /**
     * Assigns each argument to the field of the same name. createdAt, csId and the two vendor file
     * lists are not parameters, so they stay null. Many adjacent parameters share a type (String,
     * int, LatLng), so a call site that swaps two of them still compiles and stores values in the
     * wrong fields.
     */
    public CallInfo2(String id, String callType, String callStatus, String fromPoi, String fromAddress, LatLng fromLocation, String toPoi, String toAddress, LatLng toLocation, String stopPoi, String stopAddress, LatLng stopLocation, String servicePoi, String serviceAddress, LatLng serviceLocation, String driverName, String driverPhone, String driverUserId, String cc_name, String cc_address, String cc_phone, LatLng cc_location, String airport_name, String airport_address, LatLng airport_location, String airport_code, String air_dest_pos_address, String air_type, LatLng air_dest_pos_location, String parts_product_name, String parts_product_id, List<Product> parts_product_items, String parts_product_desc, int parts_product_price, String tire_product_name, String tire_product_id, String tire_product_brand, List<TireProduct> tire_product_items, String tire_product_desc, int tire_product_price, int tire_product_totalPrice, int tire_product_num, String custom_product_name, List<TireProduct> custom_product_items, int custom_product_total_price, String custom_visiting_product_name, List<TireProduct> custom_visiting_product_items, int custom_visiting_product_total_price, String custom_delivery_product_name, List<TireProduct> custom_delivery_product_items, int custom_delivery_product_total_price, List<ServiceHistory> serviceHistory, WashProduct wash_product_item, String wash_product_name, String wash_product_desc, List<WashOption> wash_product_option, String wash_product_cCode, String wash_product_pCode, int wash_product_price, int wash_product_totalprice, Coupon coupon, Date updatedAt, int fee, int originFee, int productFee, int discountFee, int washDiscountFee, int optionFee, int additionalFee, boolean isDone, boolean isReservation, List<Payment> payments) {
        this.id = id;
        this.callType = callType;
        this.callStatus = callStatus;
        this.fromPoi = fromPoi;
        this.fromAddress = fromAddress;
        this.fromLocation = fromLocation;
        this.toPoi = toPoi;
        this.toAddress = toAddress;
        this.toLocation = toLocation;
        this.stopPoi = stopPoi;
        this.stopAddress = stopAddress;
        this.stopLocation = stopLocation;
        this.servicePoi = servicePoi;
        this.serviceAddress = serviceAddress;
        this.serviceLocation = serviceLocation;
        this.driverName = driverName;
        this.driverPhone = driverPhone;
        this.driverUserId = driverUserId;
        this.cc_name = cc_name;
        this.cc_address = cc_address;
        this.cc_phone = cc_phone;
        this.cc_location = cc_location;
        this.airport_name = airport_name;
        this.airport_address = airport_address;
        this.airport_location = airport_location;
        this.airport_code = airport_code;
        this.air_dest_pos_address = air_dest_pos_address;
        this.air_type = air_type;
        this.air_dest_pos_location = air_dest_pos_location;
        this.parts_product_name = parts_product_name;
        this.parts_product_id = parts_product_id;
        this.parts_product_items = parts_product_items;
        this.parts_product_desc = parts_product_desc;
        this.parts_product_price = parts_product_price;
        this.tire_product_name = tire_product_name;
        this.tire_product_id = tire_product_id;
        this.tire_product_brand = tire_product_brand;
        this.tire_product_items = tire_product_items;
        this.tire_product_desc = tire_product_desc;
        this.tire_product_price = tire_product_price;
        this.tire_product_totalPrice = tire_product_totalPrice;
        this.tire_product_num = tire_product_num;
        this.custom_product_name = custom_product_name;
        this.custom_product_items = custom_product_items;
        this.custom_product_total_price = custom_product_total_price;
        this.custom_visiting_product_name = custom_visiting_product_name;
        this.custom_visiting_product_items = custom_visiting_product_items;
        this.custom_visiting_product_total_price = custom_visiting_product_total_price;
        this.custom_delivery_product_name = custom_delivery_product_name;
        this.custom_delivery_product_items = custom_delivery_product_items;
        this.custom_delivery_product_total_price = custom_delivery_product_total_price;
        this.serviceHistory = serviceHistory;
        this.wash_product_item = wash_product_item;
        this.wash_product_name = wash_product_name;
        this.wash_product_desc = wash_product_desc;
        this.wash_product_option = wash_product_option;
        this.wash_product_cCode = wash_product_cCode;
        this.wash_product_pCode = wash_product_pCode;
        this.wash_product_price = wash_product_price;
        this.wash_product_totalprice = wash_product_totalprice;
        this.coupon = coupon;
        this.updatedAt = updatedAt;
        this.fee = fee;
        this.originFee = originFee;
        this.productFee = productFee;
        this.discountFee = discountFee;
        this.washDiscountFee = washDiscountFee;
        this.optionFee = optionFee;
        this.additionalFee = additionalFee;
        this.isDone = isDone;
        this.isReservation = isReservation;
        this.payments = payments;
    }

    /**
     * Builds a CallInfo2 in a fixed order: intermediate locations, core CallInfo values, stop
     * fields, type-specific fields from callDataObj, then the closing CallInfo values. callDataObj
     * is read only when it is a HashMap, or a String on a CUSTOM_DELIVERY call. Any other value,
     * including null, leaves POIs, product groups and map-based fees at their defaults. callInfo,
     * its createdAt, updatedAt and fee must be non-null, and so must callType whenever callDataObj
     * is a HashMap or a String; each is dereferenced and would throw NullPointerException.
     */
    public static CallInfo2 fromSnapshot(CallInfo callInfo, Object intermediateLocationsObj, Object callDataObj) {
        // Collects Location2 entries from the raw list; later steps use only the first entry of
        // this result.
        ArrayList<Location2> intermediateLocations = new ArrayList<Location2>();
        // A non-null intermediateLocationsObj must be an ArrayList, because of the raw casts
        // below; any other List type throws ClassCastException.
        if (intermediateLocationsObj != null) {

            for (int i = 0; i < ((ArrayList) intermediateLocationsObj).size(); i++) {
                if (((ArrayList) intermediateLocationsObj).get(0) instanceof HashMap) {

                    HashMap targetMap = (HashMap) ((ArrayList) intermediateLocationsObj).get(0);
                    Location2 loc = new Location2();
                    // The address is cast to String, so a value of another type throws
                    // ClassCastException; a missing key gives a null address.
                    loc.setAddress((String) targetMap.get("address"));
                    // Coordinates go through getDoubleVlaue, so a missing latitude or longitude
                    // key becomes 0.0 rather than failing.
                    loc.setLatitude(getDoubleVlaue(targetMap.get("latitude")));
                    loc.setLongitude(getDoubleVlaue(targetMap.get("longitude")));
                    intermediateLocations.add(loc);
                }
            }
        }

        // Starts from the no-arg constructor, so every field that no step below sets keeps its
        // default.
        CallInfo2 result_callInfo = new CallInfo2();
        result_callInfo.setId(callInfo.getId());
        result_callInfo.setCallType(callInfo.getCallType());
        result_callInfo.setCallStatus(callInfo.getCallStatus());
        // Departure and arrival names become the from and to addresses. The POI fallbacks further
        // down read toAddress and stopAddress, so these must be set before that block.
        result_callInfo.setFromAddress(callInfo.getDepartureName());
        result_callInfo.setToAddress(callInfo.getArrivalName());

        result_callInfo.setDriverName(callInfo.getDriverName());
        result_callInfo.setDriverPhone(callInfo.getDriverPhone());
        result_callInfo.setDriverUserId(callInfo.getDriverUserId());

        // toDate() is called without a null check, so CallInfo must carry a createdAt value or
        // NullPointerException is thrown.
        result_callInfo.setCreatedAt(callInfo.getCreatedAt().toDate());

        // Each location is copied into a new LatLng only when CallInfo has one; otherwise
        // toLocation or fromLocation stays null.
        if (callInfo.getArrivalLocation() != null)
            result_callInfo.setToLocation(new LatLng(callInfo.getArrivalLocation().getLatitude(), callInfo.getArrivalLocation().getLongitude()));
        if (callInfo.getDepartureLocation() != null)
            result_callInfo.setFromLocation(new LatLng(callInfo.getDepartureLocation().getLatitude(), callInfo.getDepartureLocation().getLongitude()));

        // With no intermediate locations the stop address becomes the empty text while the stop
        // location becomes null, so the two fields differ in how they mark absence.
        result_callInfo.setStopAddress(intermediateLocations.size() > 0 ? intermediateLocations.get(0).getAddress() : "");
        result_callInfo.setStopLocation(intermediateLocations.size() > 0 ? new LatLng(intermediateLocations.get(0).getLatitude(), intermediateLocations.get(0).getLongitude()) : null);

        // Only a HashMap call data drives the per-type blocks. The first callType check is in this
        // branch, so a null callType throws here. The blocks are separate ifs, so one call can
        // match several: a WASH call whose map also has parts_product_name fills both the parts
        // group and the wash group.
        if (callDataObj instanceof HashMap) {
            HashMap callDataMap = (HashMap) callDataObj;

            // poi
            result_callInfo.setToPoi(callDataMap.get("end_poi") != null ? (String) callDataMap.get("end_poi") : result_callInfo.getToAddress());
            // stopPoi falls back to stopAddress, which is already the empty text when there was no
            // intermediate location, so a missing stop_poi then yields that empty text, not null.
            result_callInfo.setStopPoi(callDataMap.get("stop_poi") != null ? (String) callDataMap.get("stop_poi") : result_callInfo.getStopAddress());
            // Unlike the other two, fromPoi falls back to the departure name read straight from
            // CallInfo; that is the same value fromAddress received above.
            result_callInfo.setFromPoi(callDataMap.get("begin_poi") != null ? (String) callDataMap.get("begin_poi") : callInfo.getDepartureName());

            // 골프
            if (result_callInfo.getCallType().equalsIgnoreCase("GOLF")) {
                // Each cc_ string is cast, so a value that is not a String throws
                // ClassCastException; absent keys give null.
                result_callInfo.setCc_name(callDataMap.get("cc_name") != null ? (String) callDataMap.get("cc_name") : null);
                result_callInfo.setCc_address(callDataMap.get("cc_address") != null ? (String) callDataMap.get("cc_address") : null);
                result_callInfo.setCc_phone(callDataMap.get("cc_phone") != null ? (String) callDataMap.get("cc_phone") : null);
                // Both coordinates start at 0.0 and change only when cc_pos_lat exists; the
                // longitude is read only inside that check.
                Double cc_pos_lat = 0.0;
                Double cc_pos_lng = 0.0;
                if (callDataMap.get("cc_pos_lat") != null) {
                    if (callDataMap.get("cc_pos_lat") instanceof Long) {
                        // A Long coordinate is widened with doubleValue, e.g. 37L becomes 37.0.
                        cc_pos_lat = ((Long) callDataMap.get("cc_pos_lat")).doubleValue();
                    } else {

                        // A coordinate that is not a Long is converted by getDoubleVlaue, e.g. "37.5"
                        // or 37.5 becomes 37.5.
                        cc_pos_lat = getDoubleVlaue(callDataMap.get("cc_pos_lat"));
                    }
                    if (callDataMap.get("cc_pos_lng") instanceof Long) {
                        cc_pos_lng = ((Long) callDataMap.get("cc_pos_lng")).doubleValue();
                    } else {

                        // When cc_pos_lng is absent it is not a Long, so getDoubleVlaue(null)
                        // returns 0.0 and the location becomes (lat, 0.0) instead of failing.
                        cc_pos_lng = getDoubleVlaue(callDataMap.get("cc_pos_lng"));
                    }
                }
                // Only the presence of cc_pos_lat decides whether a location is built; without it
                // cc_location is null even when cc_pos_lng exists.
                result_callInfo.setCc_location(callDataMap.get("cc_pos_lat") != null ? new LatLng(cc_pos_lat, cc_pos_lng) : null);
            }
            // 항공
            if (result_callInfo.getCallType().equalsIgnoreCase("AIR")) {
                // The airport_ values start at 0.0. The air_dest_ values are used only when the
                // arrival location is non-null, so their 0.0 defaults never reach a LatLng.
                Double airport_pos_lat = 0.0;
                Double airport_pos_lng = 0.0;
                Double air_dest_pos_lat = 0.0;
                Double air_dest_pos_lng = 0.0;
                if (callDataMap.get("airport_pos_lat") != null) {
                    if (callDataMap.get("airport_pos_lat") instanceof Long) {
                        airport_pos_lat = ((Long) callDataMap.get("airport_pos_lat")).doubleValue();
                    } else {

                        // Unlike the golf branch, a value that is not a Long is cast straight to
                        // Double. A String coordinate throws ClassCastException, and a missing
                        // airport_pos_lng throws NullPointerException once airport_pos_lat is
                        // present.
                        airport_pos_lat = ((Double) callDataMap.get("airport_pos_lat")).doubleValue();
                    }
                    if (callDataMap.get("airport_pos_lng") instanceof Long) {
                        airport_pos_lng = ((Long) callDataMap.get("airport_pos_lng")).doubleValue();
                    } else {

                        airport_pos_lng = ((Double) callDataMap.get("airport_pos_lng")).doubleValue();
                    }
                }
                // The destination is the arrival point of CallInfo, the same point already stored
                // in toLocation.
                if (callInfo.getArrivalLocation() != null) {
                    air_dest_pos_lat = callInfo.getArrivalLocation().getLatitude();
                    air_dest_pos_lng = callInfo.getArrivalLocation().getLongitude();

                }
                result_callInfo.setAirport_name(callDataMap.get("airport_name") != null ? (String) callDataMap.get("airport_name") : null);
                result_callInfo.setAirport_address(callDataMap.get("airport_address") != null ? (String) callDataMap.get("airport_address") : null);
                result_callInfo.setAirport_code(callDataMap.get("airport_code") != null ? (String) callDataMap.get("airport_code") : null);
                // Built only when airport_pos_lat exists, the same rule the golf branch uses for
                // cc_location.
                result_callInfo.setAirport_location(callDataMap.get("airport_pos_lat") != null ? new LatLng((Double) airport_pos_lat, (Double) airport_pos_lng) : null);
                result_callInfo.setAir_dest_pos_address(callInfo.getArrivalName() != null ? callInfo.getArrivalName() : null);
                result_callInfo.setAir_dest_pos_location(callInfo.getArrivalLocation() != null ? new LatLng(air_dest_pos_lat, air_dest_pos_lng) : null);
                // replaceAll treats its first argument as a regular expression, so the dot matches
                // any character; for example, AirType.inward becomes inward. A value that is not a
                // String throws ClassCastException at the cast.
                result_callInfo.setAir_type(callDataMap.get("airType") != null ? ((String) callDataMap.get("airType")).replaceAll("AirType.", "") : null);
            }

            // 부품
            if (result_callInfo.getCallType().equalsIgnoreCase("PARTS") || callDataMap.get("parts_product_name") != null) {
                // The parts strings are cast before the null test, so a value that is not a String
                // throws ClassCastException even though the test itself only checks for null.
                result_callInfo.setParts_product_name((String) callDataMap.get("parts_product_name") != null ? (String) callDataMap.get("parts_product_name") : null);
                result_callInfo.setParts_product_id((String) callDataMap.get("parts_product_id") != null ? (String) callDataMap.get("parts_product_id") : null);
                result_callInfo.setParts_product_desc((String) callDataMap.get("parts_product_desc") != null ? (String) callDataMap.get("parts_product_desc") : null);
                // getIntValue turns a missing price into 0 and a text price such as "12000" into
                // 12000.
                result_callInfo.setParts_product_price(getIntValue(callDataMap.get("parts_product_price")));
                if (callDataMap.get("parts_product_items") != null) {
                    ArrayList<Product> parts_product_array = new ArrayList<Product>();

                    // The items value must be a List whose elements are HashMaps;
                    // Product.fromHashMap makes one Product per element, in list order.
                    List targetArr = (List) callDataMap.get("parts_product_items");
                    for (int idx = 0; idx < targetArr.size(); idx++) {
                        parts_product_array.add(Product.fromHashMap((HashMap) targetArr.get(idx)));
                    }

                    result_callInfo.setParts_product_items(parts_product_array);
                }
            }

            // 타이어
            if (result_callInfo.getCallType().equalsIgnoreCase("TIRE")) {
                // TIRE numbers are read as Long only. A missing key yields 0, but a Double or
                // String value throws ClassCastException.
                result_callInfo.setTire_product_name(callDataMap.get("tire_product_name") != null ? (String) callDataMap.get("tire_product_name") : null);
                // The numeric id is stored as text, e.g. 4021L becomes "4021"; an id stored as a
                // String throws ClassCastException at the Long cast.
                result_callInfo.setTire_product_id(callDataMap.get("tire_product_id") != null ? String.valueOf((Long) callDataMap.get("tire_product_id")) : null);
                result_callInfo.setTire_product_brand(callDataMap.get("tire_product_brand") != null ? (String) callDataMap.get("tire_product_brand") : null);
                result_callInfo.setTire_product_desc(callDataMap.get("tire_product_desc") != null ? (String) callDataMap.get("tire_product_desc") : null);
                result_callInfo.setTire_product_price(callDataMap.get("tire_product_price") != null ? ((Long) callDataMap.get("tire_product_price")).intValue() : 0);
                result_callInfo.setTire_product_totalPrice(callDataMap.get("tire_product_totalPrice") != null ? ((Long) callDataMap.get("tire_product_totalPrice")).intValue() : 0);
                result_callInfo.setTire_product_num(callDataMap.get("tire_product_num") != null ? ((Long) callDataMap.get("tire_product_num")).intValue() : 0);

                // Tire items come from the product list of CallInfo, with each element cast to
                // HashMap, not from the call-data map.
                if (callInfo.getProductList() != null) {

                    ArrayList<TireProduct> tire_product_array = new ArrayList<TireProduct>();
                    for (int idx = 0; idx < callInfo.getProductList().size(); idx++) {
                        tire_product_array.add(TireProduct.fromHashMap((HashMap) callInfo.getProductList().get(idx)));
                    }
                    result_callInfo.setTire_product_items(tire_product_array);
                }
            }

            // 주문 제작
            if (result_callInfo.getCallType().equalsIgnoreCase("CUSTOM")) {
                result_callInfo.setCustom_product_name(callDataMap.get("custom_product_name") != null ? (String) callDataMap.get("custom_product_name") : null);
                // Through getIntValue the total may arrive as Long, Double or String, e.g. 35000.0
                // gives 35000.
                result_callInfo.setCustom_product_total_price(getIntValue(callDataMap.get("custom_product_total_price")));

                // As in the TIRE branch, items come from the product list of CallInfo, and each
                // element must be a HashMap.
                if (callInfo.getProductList() != null) {

                    ArrayList<TireProduct> custom_product_array = new ArrayList<TireProduct>();
                    for (int idx = 0; idx < callInfo.getProductList().size(); idx++) {
                        custom_product_array.add(TireProduct.fromHashMap((HashMap) callInfo.getProductList().get(idx)));
                    }
                    result_callInfo.setCustom_product_items(custom_product_array);
                }
            }

            // 주문 제작 방문
            if (result_callInfo.getCallType().equalsIgnoreCase("CUSTOM_VISITING")) {
                result_callInfo.setCustom_visiting_product_name(callDataMap.get("custom_visiting_product_name") != null ? (String) callDataMap.get("custom_visiting_product_name") : null);
                result_callInfo.setCustom_visiting_product_total_price(getIntValue(callDataMap.get("custom_visiting_product_total_price")));

                // Items come from the custom_visiting_product_jsonItems list in the map. That
                // value must be a List, and each element goes to TireProduct.fromHashMap with no
                // cast at this call.
                if (callDataMap.get("custom_visiting_product_jsonItems") != null) {

                    ArrayList<TireProduct> custom_visiting_product_array = new ArrayList<TireProduct>();
                    for (int idx = 0; idx < ((List) callDataMap.get("custom_visiting_product_jsonItems")).size(); idx++) {
                        custom_visiting_product_array.add(TireProduct.fromHashMap(((List) callDataMap.get("custom_visiting_product_jsonItems")).get(idx)));
                    }
                    result_callInfo.setCustom_visiting_product_items(custom_visiting_product_array);
                }
            }

            // 세차
            if (result_callInfo.getCallType().equalsIgnoreCase("WASH") || callDataMap.get("wash_product_item") != null) {

                // The wash group runs for WASH calls or whenever wash_product_item is present, so
                // another call type that carries a wash item is filled here too.
                result_callInfo.setWash_product_name(callDataMap.get("wash_product_name") != null ? (String) callDataMap.get("wash_product_name") : null);
                result_callInfo.setWash_product_desc(callDataMap.get("wash_product_desc") != null ? (String) callDataMap.get("wash_product_desc") : null);
                result_callInfo.setWash_product_pCode(callDataMap.get("wash_product_pCode") != null ? (String) callDataMap.get("wash_product_pCode") : null);
                result_callInfo.setWash_product_cCode(callDataMap.get("wash_product_cCode") != null ? (String) callDataMap.get("wash_product_cCode") : null);

                // Price and total go through getIntValue and accept several number types, while
                // optionFee and wash_product_additionalFee below must be Long or absent.
                result_callInfo.setWash_product_price(getIntValue(callDataMap.get("wash_product_price")));
                result_callInfo.setWash_product_totalprice(getIntValue(callDataMap.get("wash_product_totalprice")));

                result_callInfo.setOptionFee(callDataMap.get("optionFee") != null ? ((Long) callDataMap.get("optionFee")).intValue() : 0);
                // additionalFee is read from the key wash_product_additionalFee, not from a key
                // named additionalFee.
                result_callInfo.setAdditionalFee(callDataMap.get("wash_product_additionalFee") != null ? ((Long) callDataMap.get("wash_product_additionalFee")).intValue() : 0);

                Gson gson = new Gson();
                // The wash item is stored in the map as a JSON string and decoded by Gson into
                // WashProduct. A value that is not a String throws ClassCastException, and
                // malformed JSON makes Gson throw JsonSyntaxException.
                result_callInfo.setWash_product_item(callDataMap.get("wash_product_item") != null ? gson.fromJson((String) callDataMap.get("wash_product_item"), WashProduct.class) : null);

                // 옵션 목록은 읽지 않고 항상 빈 목록을 넣는다
                ArrayList<WashOption> wash_product_option_array = new ArrayList<WashOption>();
                callDataMap.get("wash_product_option");
                result_callInfo.setWash_product_option(wash_product_option_array);
            }

            // These fee fields are read for every HashMap call data whatever its type; missing
            // keys give 0 through getIntValue.
            result_callInfo.setOriginFee(getIntValue(callDataMap.get("originFee")));

            // 상품 총 금액
            result_callInfo.setProductFee(getIntValue(callDataMap.get("productFee")));

            // 할인 금액
            result_callInfo.setDiscountFee(getIntValue(callDataMap.get("discountFee")));

            // washDiscountFee accepts only Long, like the tire numbers, so a Double or String
            // value throws ClassCastException; a missing key gives 0.
            result_callInfo.setWashDiscountFee(callDataMap.get("washDiscountFee") != null ? ((Long) callDataMap.get("washDiscountFee")).intValue() : 0);

            // 쿠폰 관련

            if (callDataMap.get("coupon_id") != null) {
                String couponName = (String) callDataMap.get("coupon_name");
                throw new NullPointerException();
            } else {
                // With no coupon_id in the map, the coupon field is set to null outright.
                result_callInfo.setCoupon(null);
            }

            // 택배 픽업 방문
            if (result_callInfo.getCallType().equalsIgnoreCase("CUSTOM_DELIVERY")) {

                // Follows the CUSTOM_VISITING pattern with the custom_delivery_ keys, and runs
                // after the fee and coupon steps above.
                result_callInfo.setCustom_delivery_product_name(callDataMap.get("custom_delivery_product_name") != null ? (String) callDataMap.get("custom_delivery_product_name") : null);
                result_callInfo.setCustom_delivery_product_total_price(getIntValue(callDataMap.get("custom_delivery_product_total_price")));

                if (callDataMap.get("custom_delivery_product_jsonItems") != null) {

                    ArrayList<TireProduct> custom_delivery_product_array = new ArrayList<TireProduct>();
                    for (int idx = 0; idx < ((List) callDataMap.get("custom_delivery_product_jsonItems")).size(); idx++) {
                        custom_delivery_product_array.add(TireProduct.fromHashMap(((List) callDataMap.get("custom_delivery_product_jsonItems")).get(idx)));
                    }
                    result_callInfo.setCustom_delivery_product_items(custom_delivery_product_array);
                }
            }

        } else if ((callDataObj instanceof String) && result_callInfo.getCallType().equalsIgnoreCase("CUSTOM_DELIVERY")) {
            // When the call data is a String on a CUSTOM_DELIVERY call, the details come from the
            // first element of the CallInfo product list instead. That list must be non-null,
            // non-empty and start with a HashMap: an empty list throws IndexOutOfBoundsException
            // and a null list throws NullPointerException.
            HashMap hashobj = (HashMap) callInfo.getProductList().get(0);
            // The name prefers custom_delivery_product_name, falls back to
            // custom_visiting_product_name, and is null when neither is present.
            result_callInfo.setCustom_delivery_product_name(hashobj.get("custom_delivery_product_name") != null ? (String) hashobj.get("custom_delivery_product_name") : (hashobj.get("custom_visiting_product_name") != null ? (String) hashobj.get("custom_visiting_product_name") : null));
            // No total is read on this path, so the delivery total is fixed at 0.
            result_callInfo.setCustom_delivery_product_total_price(0);

            // This path reads the items only from custom_visiting_product_items of that first map,
            // and that value must be a List.
            if (hashobj.get("custom_visiting_product_items") != null) {

                ArrayList<TireProduct> custom_delivery_product_array = new ArrayList<TireProduct>();
                for (int idx = 0; idx < ((List) hashobj.get("custom_visiting_product_items")).size(); idx++) {
                    custom_delivery_product_array.add(TireProduct.fromHashMap(((List) hashobj.get("custom_visiting_product_items")).get(idx)));
                }
                result_callInfo.setCustom_delivery_product_items(custom_delivery_product_array);
            }
        }

        // These closing copies run on every path. getUpdatedAt() and getFee() are dereferenced, so
        // a null from either throws NullPointerException.
        result_callInfo.setUpdatedAt(callInfo.getUpdatedAt().toDate());
        // The fee is narrowed with intValue(), so any fractional part or any value outside the int
        // range is not kept as is.
        result_callInfo.setFee(callInfo.getFee().intValue());
        result_callInfo.setDone(callInfo.getIsDone());
        result_callInfo.setCsId(callInfo.getCsId());
        result_callInfo.setReservation(callInfo.getIsReservation());
        // The setters store the references they receive, so the result shares these lists with
        // whatever CallInfo returned.
        result_callInfo.setServiceHistory(callInfo.getServiceHistory());
        // The null guards leave the vendor lists at their initial null, which gives the same
        // result as assigning null.
        if (callInfo.getVendorAfterFiles() != null)
            result_callInfo.setVendorAfterFiles(callInfo.getVendorAfterFiles());
        if (callInfo.getVendorBeforeFiles() != null)
            result_callInfo.setVendorBeforeFiles(callInfo.getVendorBeforeFiles());
        result_callInfo.setPayments(callInfo.getPayments());

        return result_callInfo;
    }

    /**
     * Converts a loosely typed number to Double by checking Long, String, Double and Integer in
     * turn. Null or any other type, such as Float, returns 0.0. A String is parsed with
     * Double.parseDouble, so "37.5" gives 37.5 and "abc" throws NumberFormatException. The checks
     * are separate ifs, but the types are disjoint, so at most one of them assigns.
     */
    private static Double getDoubleVlaue(Object value) {
        Double result = 0.0;
        if (value != null) {
            if (value instanceof Long) {
                result = ((Long) value).doubleValue();
            }
            if (value instanceof String) {
                result = Double.parseDouble((String) value);
            }
            if (value instanceof Double) {
                result = ((Double) value).doubleValue();
            }
            if (value instanceof Integer) {
                result = ((Integer) value).doubleValue();
            }
        }
        return result;
    }

    /**
     * Converts a loosely typed number to int; null and types other than Long, Double and String
     * return 0. A Long keeps its low 32 bits (5000000000L gives 705032704). A Double truncates
     * toward zero (12.9 gives 12, -12.9 gives -12) and clamps at the int limits.
     */
    private static int getIntValue(Object value) {
        int result = 0;
        if (value != null) {
            if (value instanceof Long) {
                result = ((Long) value).intValue();
            }
            if (value instanceof Double) {
                result = ((Double) value).intValue();
            }
            if (value instanceof String) {
                if (((String) value).contains(".")) {
                    // A text value containing a dot is parsed as a double and then cast, so "12.9"
                    // gives 12 and "3000000000.5" clamps to Integer.MAX_VALUE.
                    result = (int) Double.parseDouble(String.valueOf(value));
                } else {
                    // Without a dot Integer.parseInt is used, so "15000" gives 15000, while "1e3",
                    // "abc" or "3000000000" throw NumberFormatException.
                    result = Integer.parseInt((String) value);
                }
            }
        }
        return result;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(String callStatus) {
        this.callStatus = callStatus;
    }

    public LatLng getFromLocation() {
        return fromLocation;
    }

    public void setFromLocation(LatLng fromLocation) {
        this.fromLocation = fromLocation;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public LatLng getToLocation() {
        return toLocation;
    }

    public void setToLocation(LatLng toLocation) {
        this.toLocation = toLocation;
    }

    public String getStopPoi() {
        return stopPoi;
    }

    public void setStopPoi(String stopPoi) {
        this.stopPoi = stopPoi;
    }

    public String getStopAddress() {
        return stopAddress;
    }

    public void setStopAddress(String stopAddress) {
        this.stopAddress = stopAddress;
    }

    public LatLng getStopLocation() {
        return stopLocation;
    }

    public void setStopLocation(LatLng stopLocation) {
        this.stopLocation = stopLocation;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public LatLng getServiceLocation() {
        return serviceLocation;
    }

    public void setServiceLocation(LatLng serviceLocation) {
        this.serviceLocation = serviceLocation;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getDriverUserId() {
        return driverUserId;
    }

    public void setDriverUserId(String driverUserId) {
        this.driverUserId = driverUserId;
    }

    public String getCc_name() {
        return cc_name;
    }

    public void setCc_name(String cc_name) {
        this.cc_name = cc_name;
    }

    public String getCc_address() {
        return cc_address;
    }

    public void setCc_address(String cc_address) {
        this.cc_address = cc_address;
    }

    public String getCc_phone() {
        return cc_phone;
    }

    public void setCc_phone(String cc_phone) {
        this.cc_phone = cc_phone;
    }

    public LatLng getCc_location() {
        return cc_location;
    }

    public void setCc_location(LatLng cc_location) {
        this.cc_location = cc_location;
    }

    public String getAirport_name() {
        return airport_name;
    }

    public void setAirport_name(String airport_name) {
        this.airport_name = airport_name;
    }

    public String getAirport_address() {
        return airport_address;
    }

    public void setAirport_address(String airport_address) {
        this.airport_address = airport_address;
    }

    public LatLng getAirport_location() {
        return airport_location;
    }

    public void setAirport_location(LatLng airport_location) {
        this.airport_location = airport_location;
    }

    public String getAirport_code() {
        return airport_code;
    }

    public void setAirport_code(String airport_code) {
        this.airport_code = airport_code;
    }

    public String getParts_product_name() {
        return parts_product_name;
    }

    public void setParts_product_name(String parts_product_name) {
        this.parts_product_name = parts_product_name;
    }

    public String getParts_product_id() {
        return parts_product_id;
    }

    public void setParts_product_id(String parts_product_id) {
        this.parts_product_id = parts_product_id;
    }

    public List<Product> getParts_product_items() {
        return parts_product_items;
    }

    public void setParts_product_items(List<Product> parts_product_items) {
        this.parts_product_items = parts_product_items;
    }

    public String getParts_product_desc() {
        return parts_product_desc;
    }

    public void setParts_product_desc(String parts_product_desc) {
        this.parts_product_desc = parts_product_desc;
    }

    public int getParts_product_price() {
        return parts_product_price;
    }

    public void setParts_product_price(int parts_product_price) {
        this.parts_product_price = parts_product_price;
    }

    public String getTire_product_name() {
        return tire_product_name;
    }

    public void setTire_product_name(String tire_product_name) {
        this.tire_product_name = tire_product_name;
    }

    public String getTire_product_id() {
        return tire_product_id;
    }

    public void setTire_product_id(String tire_product_id) {
        this.tire_product_id = tire_product_id;
    }

    public String getTire_product_brand() {
        return tire_product_brand;
    }

    public void setTire_product_brand(String tire_product_brand) {
        this.tire_product_brand = tire_product_brand;
    }

    public List<TireProduct> getTire_product_items() {
        return tire_product_items;
    }

    public void setTire_product_items(List<TireProduct> tire_product_items) {
        this.tire_product_items = tire_product_items;
    }

    public String getTire_product_desc() {
        return tire_product_desc;
    }

    public void setTire_product_desc(String tire_product_desc) {
        this.tire_product_desc = tire_product_desc;
    }

    public int getTire_product_price() {
        return tire_product_price;
    }

    public void setTire_product_price(int tire_product_price) {
        this.tire_product_price = tire_product_price;
    }

    public int getTire_product_totalPrice() {
        return tire_product_totalPrice;
    }

    public void setTire_product_totalPrice(int tire_product_totalPrice) {
        this.tire_product_totalPrice = tire_product_totalPrice;
    }

    public String getCustom_product_name() {
        return custom_product_name;
    }

    public void setCustom_product_name(String custom_product_name) {
        this.custom_product_name = custom_product_name;
    }

    public List<TireProduct> getCustom_product_items() {
        return custom_product_items;
    }

    public void setCustom_product_items(List<TireProduct> custom_product_items) {
        this.custom_product_items = custom_product_items;
    }

    public int getCustom_product_total_price() {
        return custom_product_total_price;
    }

    public void setCustom_product_total_price(int custom_product_total_price) {
        this.custom_product_total_price = custom_product_total_price;
    }

    public List<ServiceHistory> getServiceHistory() {
        return serviceHistory;
    }

    public void setServiceHistory(List<ServiceHistory> serviceHistory) {
        this.serviceHistory = serviceHistory;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public boolean isDone() {
        return isDone;
    }

    /**
     * fromSnapshot calls this with CallInfo.getIsDone(); the setter name does not follow the field
     * name isDone.
     */
    public void setDone(boolean done) {
        this.isDone = done;
    }

    public String getCsId() {
        return csId;
    }

    public void setCsId(String csId) {
        this.csId = csId;
    }

    public List<Object> getVendorAfterFiles() {
        return vendorAfterFiles;
    }

    public void setVendorAfterFiles(List<Object> vendorAfterFiles) {
        this.vendorAfterFiles = vendorAfterFiles;
    }

    public List<Object> getVendorBeforeFiles() {
        return vendorBeforeFiles;
    }

    public void setVendorBeforeFiles(List<Object> vendorBeforeFiles) {
        this.vendorBeforeFiles = vendorBeforeFiles;
    }

    public boolean isReservation() {
        return isReservation;
    }

    /**
     * fromSnapshot calls this with CallInfo.getIsReservation(), and it assigns the field directly.
     */
    public void setReservation(boolean reservation) {
        isReservation = reservation;
    }

    public WashProduct getWash_product_item() {
        return wash_product_item;
    }

    public void setWash_product_item(WashProduct wash_product_item) {
        this.wash_product_item = wash_product_item;
    }

    public String getWash_product_name() {
        return wash_product_name;
    }

    public void setWash_product_name(String wash_product_name) {
        this.wash_product_name = wash_product_name;
    }

    public String getWash_product_desc() {
        return wash_product_desc;
    }

    public void setWash_product_desc(String wash_product_desc) {
        this.wash_product_desc = wash_product_desc;
    }

    public List<WashOption> getWash_product_option() {
        return wash_product_option;
    }

    public void setWash_product_option(List<WashOption> wash_product_option) {
        this.wash_product_option = wash_product_option;
    }

    public String getWash_product_cCode() {
        return wash_product_cCode;
    }

    public void setWash_product_cCode(String wash_product_cCode) {
        this.wash_product_cCode = wash_product_cCode;
    }

    public String getWash_product_pCode() {
        return wash_product_pCode;
    }

    public void setWash_product_pCode(String wash_product_pCode) {
        this.wash_product_pCode = wash_product_pCode;
    }

    public int getWash_product_price() {
        return wash_product_price;
    }

    public void setWash_product_price(int wash_product_price) {
        this.wash_product_price = wash_product_price;
    }

    public int getWash_product_totalprice() {
        return wash_product_totalprice;
    }

    public void setWash_product_totalprice(int wash_product_totalprice) {
        this.wash_product_totalprice = wash_product_totalprice;
    }

    public String getAir_dest_pos_address() {
        return air_dest_pos_address;
    }

    public void setAir_dest_pos_address(String air_dest_pos_address) {
        this.air_dest_pos_address = air_dest_pos_address;
    }

    public LatLng getAir_dest_pos_location() {
        return air_dest_pos_location;
    }

    public void setAir_dest_pos_location(LatLng air_dest_pos_location) {
        this.air_dest_pos_location = air_dest_pos_location;
    }

    public String getAir_type() {
        return air_type;
    }

    public void setAir_type(String air_type) {
        this.air_type = air_type;
    }

    public List<TireProduct> getCustom_visiting_product_items() {
        return custom_visiting_product_items;
    }

    public void setCustom_visiting_product_items(List<TireProduct> custom_visiting_product_items) {
        this.custom_visiting_product_items = custom_visiting_product_items;
    }

    public String getCustom_visiting_product_name() {
        return custom_visiting_product_name;
    }

    public void setCustom_visiting_product_name(String custom_visiting_product_name) {
        this.custom_visiting_product_name = custom_visiting_product_name;
    }

    public int getCustom_visiting_product_total_price() {
        return custom_visiting_product_total_price;
    }

    public void setCustom_visiting_product_total_price(int custom_visiting_product_total_price) {
        this.custom_visiting_product_total_price = custom_visiting_product_total_price;
    }

    public int getTire_product_num() {
        return tire_product_num;
    }

    public void setTire_product_num(int tire_product_num) {
        this.tire_product_num = tire_product_num;
    }

    public int getOriginFee() {
        return originFee;
    }

    public void setOriginFee(int originFee) {
        this.originFee = originFee;
    }

    public int getProductFee() {
        return productFee;
    }

    public void setProductFee(int productFee) {
        this.productFee = productFee;
    }

    public int getDiscountFee() {
        return discountFee;
    }

    public void setDiscountFee(int discountFee) {
        this.discountFee = discountFee;
    }

    public int getWashDiscountFee() {
        return washDiscountFee;
    }

    public void setWashDiscountFee(int washDiscountFee) {
        this.washDiscountFee = washDiscountFee;
    }

    public int getOptionFee() {
        return optionFee;
    }

    public void setOptionFee(int optionFee) {
        this.optionFee = optionFee;
    }

    public int getAdditionalFee() {
        return additionalFee;
    }

    public void setAdditionalFee(int additionalFee) {
        this.additionalFee = additionalFee;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getFromPoi() {
        return fromPoi;
    }

    public void setFromPoi(String fromPoi) {
        this.fromPoi = fromPoi;
    }

    public String getToPoi() {
        return toPoi;
    }

    public void setToPoi(String toPoi) {
        this.toPoi = toPoi;
    }

    public String getServicePoi() {
        return servicePoi;
    }

    public void setServicePoi(String servicePoi) {
        this.servicePoi = servicePoi;
    }

    public List<TireProduct> getCustom_delivery_product_items() {
        return custom_delivery_product_items;
    }

    public void setCustom_delivery_product_items(List<TireProduct> custom_delivery_product_items) {
        this.custom_delivery_product_items = custom_delivery_product_items;
    }

    public String getCustom_delivery_product_name() {
        return custom_delivery_product_name;
    }

    public void setCustom_delivery_product_name(String custom_delivery_product_name) {
        this.custom_delivery_product_name = custom_delivery_product_name;
    }

    public int getCustom_delivery_product_total_price() {
        return custom_delivery_product_total_price;
    }

    public void setCustom_delivery_product_total_price(int custom_delivery_product_total_price) {
        this.custom_delivery_product_total_price = custom_delivery_product_total_price;
    }

    public List<Payment> getPayments() {
        return payments;
    }

    public void setPayments(List<Payment> payments) {
        this.payments = payments;
    }

    /**
     * Maps a call-type name to a fixed escaped string by exact, case-sensitive match on the
     * argument, not on this.callType. Lower-case golf or any unknown type returns "", and a null
     * argument throws NullPointerException, because switching on a null String does. CUSTOM,
     * CUSTOM_VISITING and CUSTOM_DELIVERY map to the same string.
     */
    public String serviceEmoji(String callType) {
        String result = "";
        switch (callType) {
            case "GOLF":
                result = "\u26f3\ufe0f\ufe0f";
                break;
            case "TIRE":
                result = "\u2699\ufe0f\ufe0f\ufe0f";
                break;
            case "WASH":
                result = "\ud83e\uddfd\ufe0f";
                break;
            case "PARTS":
                result = "\ud83d\udd27";
                break;
            case "CUSTOM":
                result = "\ud83d\udee0\ufe0f\ufe0f";
                break;
            case "CUSTOM_VISITING":
                result = "\ud83d\udee0\ufe0f\ufe0f";
                break;
            case "CUSTOM_DELIVERY":
                result = "\ud83d\udee0\ufe0f\ufe0f";
                break;
            case "SHOPPING":
                result = "\ud83d\uded2\ufe0f\ufe0f";
                break;
            case "DELIVERY":
                result = "\ufe0f\ud83d\ude97";
                break;
            case "CHAUFFEUR":
                result = "\ud83d\udc68\u200d\u2708\ufe0f";
                break;
            case "AIR":
                result = "\u2708\ufe0f\ufe0f";
                break;
        }
        return result;
    }

    /**
     * 요약정보
     */
    public String toSummaryString() {
        // Builds a content line from this.callType, then wraps it in a header and a fee block. The
        // switch matches exactly and case-sensitively, so a null callType throws
        // NullPointerException and an unknown or lower-case type gives empty content.
        String callContent = "";
        switch (callType) {
            case "CHAUFFEUR":
                // Route types concatenate the address fields directly, so an address that
                // fromSnapshot left null prints as the text null.
                callContent = "[ \uD83C\uDF7B " + fromAddress
                        + " ]  ---[ \uD83D\uDE8F " + stopAddress
                        + "  ]-->  [ \uD83C\uDFE0 " + toAddress + " ]";
                break;
            case "AIR":
                // air_type picks the extra markers: outward adds one to the first line, inward
                // adds one to the last line and switches the middle symbol. Calling equals on the
                // literal keeps a null air_type from throwing.
                callContent = "\ufe0f[ \ud83c\udfe0" + ("outward".equals(air_type) ? "\ud83d\ude4b\u200d\u2642\ufe0f" : "") + " " + fromAddress + "\n" +
                        "         ---( ( " + ("inward".equals(air_type) ? "\ud83d\udeec" : "\ud83d\udeeb") + " " + cc_name + " ) )--->\n" +
                        "         \ud83c\udfe0" + ("inward".equals(air_type) ? "\ud83d\ude4b\u200d\u2642\ufe0f" : "") + " " + fromAddress;
                break;
            case "GOLF":
                // The golf route starts and ends at fromAddress, with cc_name in the middle.
                callContent = "\ufe0f[ \ud83c\udfe0 " + fromAddress
                        + " ]  ---[ \u26f3 " + cc_name
                        + "  ]-->  [ \ud83c\udfe0 " + fromAddress + " ]";
                break;
            case "PARTS":
                // Each product adds one line ending in a space and a newline; the trim after the
                // switch removes those from the last line. A null or empty list leaves the content
                // empty.
                if (parts_product_items != null && !parts_product_items.isEmpty()) {
                    for (Product product : parts_product_items) {
                        callContent += "\u2699\ufe0f\ufe0f " + product.getPname() + ": " + product.getPrice() + " \n";
                    }
                }
                break;
            case "CUSTOM":
                if (custom_product_items != null && !custom_product_items.isEmpty()) {
                    for (TireProduct product : custom_product_items) {
                        callContent += "\u2699\ufe0f\ufe0f " + product.getPname() + ": " + product.getPrice() + " \n";
                    }
                }
                break;
            case "CUSTOM_VISITING":
                if (custom_visiting_product_items != null && !custom_visiting_product_items.isEmpty()) {
                    for (TireProduct product : custom_visiting_product_items) {
                        callContent += "\u2699\ufe0f\ufe0f " + product.getPname() + ": " + product.getPrice() + " \n";
                    }
                }
                break;
            case "CUSTOM_DELIVERY":
                if (custom_delivery_product_items != null && !custom_delivery_product_items.isEmpty()) {
                    for (TireProduct product : custom_delivery_product_items) {
                        callContent += "\u2699\ufe0f\ufe0f " + product.getPname() + ": " + product.getPrice() + " \n";
                    }
                }
                break;
            case "DELIVERY":
                callContent = "[ \uD83C\uDFE0 " + fromAddress + "]  -> [ \uD83C\uDFE0 " + toAddress + " ]";
                break;
            case "TIRE":
                if (tire_product_items != null && !tire_product_items.isEmpty()) {
                    for (TireProduct tire : tire_product_items) {
                        // The line total is price times count, computed as a long and then cast to
                        // int before formatting, e.g. 120000 times 4 gives 480000. A null price or
                        // count throws NullPointerException.
                        callContent += "\u2699\ufe0f\ufe0f " + tire.getPname() + " X " + tire.getNum() + " = " + Utils.numberToCurrency((int) (tire.getPrice().longValue() * tire.getNum().intValue())) + " \n";
                    }
                }
                break;
            case "WASH":
                // The option count appears only for a non-empty list; for example, two options
                // append "(2개 옵션)" after the wash name.
                callContent = "\uD83E\uDDFD " + wash_product_name
                        + (wash_product_option != null && !wash_product_option.isEmpty() ? "(" + wash_product_option.size() + "개 옵션)" : "");
                break;
            default:
                // Types such as SHOPPING have no case here and get empty content; the header still
                // shows their type and emoji.
                callContent = "";
                break;
        }
        // trim strips leading and trailing characters up to U+0020, which removes the trailing
        // space and newline left by the list-based cases.
        callContent = callContent.trim();

        // serviceEmoji receives this.callType, which the switch above has already shown is
        // non-null. The fee block prints stored values only: fee, originFee and the two discounts
        // sit side by side with no arithmetic done here.
        String result = "[ " + serviceEmoji(this.callType) + " " + this.callType + " ]  - isDone?" + isDone + "\n" +
                "- " + callContent + "\n" +
                "- [ \uD83D\uDCB5 요금 정보 ]\n" +
                "ㄴ fee: " + this.fee + " : ( origin: " + this.originFee + " ) - ( discountFee: " + this.discountFee + " ) -  ( washDiscountFee: " + this.washDiscountFee + " )\n" +
                "ㄴ productFee: " + this.productFee + "\n" +
                "ㄴ optionFee: " + this.optionFee + "\n" +
                "ㄴ additionalFee: " + this.additionalFee;
        return result;
    }
}
