/*
 * Response shape for a place search, read by Gson as a nest of wrappers: the top object holds
 * searchPoiInfo and error, searchPoiInfo carries paging counts and a PoiList, and PoiList holds
 * the list of PoiInfo entries. A caller walks getSearchPoiInfo().getPois().getPoi() to reach the
 * results, and any link in that chain is null when its key is absent from the JSON. Every scalar
 * value, counts and coordinates included, is kept as a String, so callers parse numbers
 * themselves.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Nothing here sets one field from the other; each comes only from its own JSON key or setter, and
 * both stay null when their keys are missing.
 */
public class PoiSearchResponse implements Serializable {

    /**
     * Start of the result chain; null whenever the JSON has no "searchPoiInfo" key.
     */
    @SerializedName("searchPoiInfo")
    @Expose
    private PagedPoiResult searchPoiInfo;
    /**
     * Nothing in this class inspects the error, so deciding whether a response failed is left to
     * the caller.
     */
    @SerializedName("error")
    @Expose
    private ErrorInfo error;

    public ErrorInfo getError() {
        return error;
    }

    public PagedPoiResult getSearchPoiInfo() {
        return searchPoiInfo;
    }

    public void setError(ErrorInfo error) {
        this.error = error;
    }

    public void setSearchPoiInfo(PagedPoiResult searchPoiInfo) {
        this.searchPoiInfo = searchPoiInfo;
    }

    /**
     * Wrapper for the "newAddress" array inside a PoiInfo; the elements are declared as Object, so
     * Gson fills them by its default mapping, turning JSON objects into maps, numbers into Double
     * and strings into String.
     */
    public class NewAddressList implements Serializable
    {

        @SerializedName("newAddress")
        @Expose
        private List<Object> newAddress = null;

        public List<Object> getNewAddress() {
            return newAddress;
        }

        public void setNewAddress(List<Object> newAddress) {
            this.newAddress = newAddress;
        }

    }
    
    /**
     * Same untyped layout as NewAddressList, for the "evCharger" array; callers must cast each
     * element to the map, number or string Gson produced for it.
     */
    public class EvChargerList implements Serializable
    {

        @SerializedName("evCharger")
        @Expose
        private List<Object> evCharger = null;

        public List<Object> getEvCharger() {
            return evCharger;
        }

        public void setEvCharger(List<Object> evCharger) {
            this.evCharger = evCharger;
        }

    }

    /**
     * One search hit as delivered in JSON, with every scalar, including ids, coordinates and house
     * numbers, held as text exactly as received; nested address and charger data sit in the two
     * wrapper classes.
     */
    public class PoiInfo implements Serializable
    {

        /**
         * Mapped from the plain "id" key, unlike the other models in this package that read "_id".
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("navSeq")
        @Expose
        private String navSeq;
        @SerializedName("collectionType")
        @Expose
        private String collectionType;
        @SerializedName("desc")
        @Expose
        private String desc;
        @SerializedName("dataKind")
        @Expose
        private String dataKind;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * Kept as text like every other scalar here, so any distance arithmetic needs a parse
         * first.
         */
        @SerializedName("radius")
        @Expose
        private String radius;
        @SerializedName("bizName")
        @Expose
        private String bizName;
        @SerializedName("mlClass")
        @Expose
        private String mlClass;
        @SerializedName("telNo")
        @Expose
        private String telNo;
        /**
         * Both coordinate pairs, frontLat/frontLon and noorLat/noorLon, are strings;
         * Double.parseDouble on an absent value throws NullPointerException and on "" throws
         * NumberFormatException, so callers check before converting.
         */
        @SerializedName("frontLat")
        @Expose
        private String frontLat;
        @SerializedName("frontLon")
        @Expose
        private String frontLon;
        @SerializedName("noorLat")
        @Expose
        private String noorLat;
        @SerializedName("noorLon")
        @Expose
        private String noorLon;
        @SerializedName("upperAddrName")
        @Expose
        private String upperAddrName;
        @SerializedName("middleAddrName")
        @Expose
        private String middleAddrName;
        @SerializedName("lowerAddrName")
        @Expose
        private String lowerAddrName;
        @SerializedName("detailAddrName")
        @Expose
        private String detailAddrName;
        @SerializedName("roadName")
        @Expose
        private String roadName;
        /**
         * firstNo/secondNo and firstBuildNo/secondBuildNo are kept as text, so a leading zero or
         * an empty value survives exactly as received.
         */
        @SerializedName("firstNo")
        @Expose
        private String firstNo;
        @SerializedName("secondNo")
        @Expose
        private String secondNo;
        @SerializedName("firstBuildNo")
        @Expose
        private String firstBuildNo;
        @SerializedName("secondBuildNo")
        @Expose
        private String secondBuildNo;
        @SerializedName("upperBizName")
        @Expose
        private String upperBizName;
        @SerializedName("middleBizName")
        @Expose
        private String middleBizName;
        @SerializedName("lowerBizName")
        @Expose
        private String lowerBizName;
        @SerializedName("detailBizName")
        @Expose
        private String detailBizName;

        /**
         * The flags arrive as strings, not booleans, so a check must compare text values rather
         * than test them as true or false.
         */
        @SerializedName("rpFlag")
        @Expose
        private String rpFlag;
        @SerializedName("parkFlag")
        @Expose
        private String parkFlag;
        @SerializedName("detailInfoFlag")
        @Expose
        private String detailInfoFlag;
        /**
         * Null when the hit has no "newAddressList" key; when present, its getNewAddress list may
         * itself still be null.
         */
        @SerializedName("newAddressList")
        @Expose
        private NewAddressList newAddressList;
        /**
         * The JSON key here is "evChargers" while the wrapper's own array key is "evCharger", so
         * the data is reached as getEvChargers().getEvCharger().
         */
        @SerializedName("evChargers")
        @Expose
        private EvChargerList evChargers;
        @SerializedName("pkey")
        @Expose
        private String pkey;

        public String getBizName() {
            return bizName;
        }

        public String getCollectionType() {
            return collectionType;
        }

        public String getDataKind() {
            return dataKind;
        }

        public String getDesc() {
            return desc;
        }

        public String getDetailAddrName() {
            return detailAddrName;
        }

        public String getDetailBizName() {
            return detailBizName;
        }

        public String getDetailInfoFlag() {
            return detailInfoFlag;
        }

        public EvChargerList getEvChargers() {
            return evChargers;
        }

        public String getFirstBuildNo() {
            return firstBuildNo;
        }

        public String getFirstNo() {
            return firstNo;
        }

        public String getFrontLat() {
            return frontLat;
        }

        public String getFrontLon() {
            return frontLon;
        }

        public String getId() {
            return id;
        }

        public String getLowerAddrName() {
            return lowerAddrName;
        }

        public String getLowerBizName() {
            return lowerBizName;
        }

        public String getMiddleAddrName() {
            return middleAddrName;
        }

        public String getMiddleBizName() {
            return middleBizName;
        }

        public String getMlClass() {
            return mlClass;
        }

        public String getName() {
            return name;
        }

        public String getNavSeq() {
            return navSeq;
        }

        public NewAddressList getNewAddressList() {
            return newAddressList;
        }

        public String getNoorLat() {
            return noorLat;
        }

        public String getNoorLon() {
            return noorLon;
        }

        public String getParkFlag() {
            return parkFlag;
        }

        public String getPkey() {
            return pkey;
        }

        public String getRadius() {
            return radius;
        }

        public String getRoadName() {
            return roadName;
        }

        public String getRpFlag() {
            return rpFlag;
        }

        public String getSecondBuildNo() {
            return secondBuildNo;
        }

        public String getSecondNo() {
            return secondNo;
        }

        public String getTelNo() {
            return telNo;
        }

        public String getUpperAddrName() {
            return upperAddrName;
        }

        public String getUpperBizName() {
            return upperBizName;
        }

        public void setBizName(String bizName) {
            this.bizName = bizName;
        }

        public void setCollectionType(String collectionType) {
            this.collectionType = collectionType;
        }

        public void setDataKind(String dataKind) {
            this.dataKind = dataKind;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setDetailAddrName(String detailAddrName) {
            this.detailAddrName = detailAddrName;
        }

        public void setDetailBizName(String detailBizName) {
            this.detailBizName = detailBizName;
        }

        public void setDetailInfoFlag(String detailInfoFlag) {
            this.detailInfoFlag = detailInfoFlag;
        }

        public void setEvChargers(EvChargerList evChargers) {
            this.evChargers = evChargers;
        }

        public void setFirstBuildNo(String firstBuildNo) {
            this.firstBuildNo = firstBuildNo;
        }

        public void setFirstNo(String firstNo) {
            this.firstNo = firstNo;
        }

        public void setFrontLat(String frontLat) {
            this.frontLat = frontLat;
        }

        public void setFrontLon(String frontLon) {
            this.frontLon = frontLon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLowerAddrName(String lowerAddrName) {
            this.lowerAddrName = lowerAddrName;
        }

        public void setLowerBizName(String lowerBizName) {
            this.lowerBizName = lowerBizName;
        }

        public void setMiddleAddrName(String middleAddrName) {
            this.middleAddrName = middleAddrName;
        }

        public void setMiddleBizName(String middleBizName) {
            this.middleBizName = middleBizName;
        }

        public void setMlClass(String mlClass) {
            this.mlClass = mlClass;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNavSeq(String navSeq) {
            this.navSeq = navSeq;
        }

        public void setNewAddressList(NewAddressList newAddressList) {
            this.newAddressList = newAddressList;
        }

        public void setNoorLat(String noorLat) {
            this.noorLat = noorLat;
        }

        public void setNoorLon(String noorLon) {
            this.noorLon = noorLon;
        }

        public void setParkFlag(String parkFlag) {
            this.parkFlag = parkFlag;
        }

        public void setPkey(String pkey) {
            this.pkey = pkey;
        }

        public void setRadius(String radius) {
            this.radius = radius;
        }

        public void setRoadName(String roadName) {
            this.roadName = roadName;
        }

        public void setRpFlag(String rpFlag) {
            this.rpFlag = rpFlag;
        }

        public void setSecondBuildNo(String secondBuildNo) {
            this.secondBuildNo = secondBuildNo;
        }

        public void setSecondNo(String secondNo) {
            this.secondNo = secondNo;
        }

        public void setTelNo(String telNo) {
            this.telNo = telNo;
        }

        public void setUpperAddrName(String upperAddrName) {
            this.upperAddrName = upperAddrName;
        }

        public void setUpperBizName(String upperBizName) {
            this.upperBizName = upperBizName;
        }
    }

    /**
     * One page of results whose counters are strings, so arithmetic such as finding the next page
     * needs Integer.parseInt first; for totalCount "25", count "10" and page "1", parsing gives
     * 25, 10 and 1.
     */
    public class PagedPoiResult implements Serializable
    {
        @SerializedName("totalCount")
        @Expose
        private String totalCount;
        @SerializedName("count")
        @Expose
        private String count;
        @SerializedName("page")
        @Expose
        private String page;

        /**
         * The getter and setter for pois appear before the field itself; Gson binds by annotations
         * and field names, so declaration order has no effect on parsing.
         */
        public PoiList getPois() {
            return pois;
        }

        public void setPois(PoiList pois) {
            this.pois = pois;
        }

        /**
         * Holds the PoiList wrapper, not the list itself; the entries are one level deeper, under
         * "poi".
         */
        @SerializedName("pois")
        @Expose
        private PoiList pois;


        public String getCount() {
            return count;
        }

        public String getPage() {
            return page;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }
    }

    /**
     * Matches a JSON object that wraps the hit array in a "poi" key; an empty array gives an empty
     * list, and a missing key leaves poi null.
     */
    public class PoiList implements Serializable
    {

        @SerializedName("poi")
        @Expose
        private List<PoiInfo> poi = null;

        /**
         * Returns the stored list itself, not a copy, in the order the JSON listed the hits.
         */
        public List<PoiInfo> getPoi() {
            return poi;
        }

        public void setPoi(List<PoiInfo> poi) {
            this.poi = poi;
        }

    }


}
