/*
 * Describes one product as a JSON record mapped by Gson, and can also build one from a plain
 * key-value map through fromHashMap. That factory copies a subset of the fields, turns the images
 * and supportedCars lists into string lists, narrows Long numbers to int and leaves every other
 * field at its default. Getters and setters only read and assign fields, and the list getters hand
 * back the stored list itself.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Product implements Serializable {

    @Expose
    @SerializedName("category")
        private String category;

    @Expose
    @SerializedName("categoryKor")
        private String categoryKor;

    @Expose
    @SerializedName("createdAt")
        private String createdAt;

    @Expose
    @SerializedName("delYn")
        private Boolean delYn;

    @Expose
    @SerializedName("_id")
        private String id;

    /**
     * Starts as null rather than an empty list, so a product from either constructor, or from JSON
     * without images, returns null from getImages.
     */
    @Expose
    @SerializedName("images")
        private List<String> images = null;

    /**
     * Primitive int, so it reads 0 when the JSON has no num key; fromHashMap never sets it.
     */
    @Expose
    @SerializedName("num")
        private int num;

    @Expose
    @SerializedName("pdesc")
        private String pdesc;

    @Expose
    @SerializedName("pname")
        private String pname;

    @Expose
    @SerializedName("pno")
        private String pno;

    @Expose
    @SerializedName("price")
        private Integer price;

    @Expose
    @SerializedName("serviceType")
        private String serviceType;

    @Expose
    @SerializedName("side")
        private String side;

    @Expose
    @SerializedName("size")
        private String size;

    @Expose
    @SerializedName("sort")
        private Integer sort;

    @Expose
    @SerializedName("supportedCars")
        private List<String> supportedCars = null;

    @Expose
    @SerializedName("thumbnail")
        private String thumbnail;

    @Expose
    @SerializedName("updatedAt")
        private String updatedAt;

    @Expose
    @SerializedName("__v")
        private Integer v;

    @Expose
    @SerializedName("vendor")
        private String vendor;

    @Expose
    @SerializedName("withWashDiscount")
        private Integer withWashDiscount;

    /**
     * Filled only from JSON under the key wlh; fromHashMap leaves it null.
     */
    @Expose
    @SerializedName("wlh")
        private List<Integer> wlh = null;

    public Product() {
    }

    /**
     * Sets only the two category fields; every other field keeps its default, null for objects and
     * 0 for num.
     */
    public Product(String category, String categoryKor) {
        this.category = category;
        this.categoryKor = categoryKor;
    }

    /**
     * Expects numbers in the map as Long, as the casts show: price must be present and a Long or
     * the cast or unboxing throws, and images and supportedCars must be present Lists or size()
     * throws NullPointerException. A String value of another type in any cast key throws
     * ClassCastException.
     */
    public static Product fromHashMap(HashMap<String, Object> o) {
        Product p = new Product();

        p.setCategory((String) o.get("category"));
        p.setCategoryKor((String) o.get("categoryKor"));
        // Reads the map key id, while the JSON mapping of the same field uses _id.
        p.setId((String) o.get("id"));

        // Each element is converted with String.valueOf, so a null element becomes the text null
        // and a Long 3 becomes 3.
        List<String> images = new ArrayList<>();
        for (int i = 0; i < ((List) o.get("images")).size(); i++) {
            images.add(String.valueOf(((List) o.get("images")).get(i)));
        }

        p.setImages(images);
        p.setPdesc((String) o.get("pdesc"));
        p.setPname((String) o.get("pname"));
        p.setPno((String) o.get("pno"));
        // intValue keeps the low 32 bits: 15000L gives 15000, but 2147483648L wraps to
        // -2147483648.
        p.setPrice(((Long) o.get("price")).intValue());
        p.setSide((String) o.get("side"));
        p.setSize((String) o.get("size"));


        // Built the same way as images: each element through String.valueOf into a fresh list, so
        // the result never shares the map's list.
        List<String> supportedCars = new ArrayList<>();
        for (int i = 0; i < ((List) o.get("supportedCars")).size(); i++) {
            supportedCars.add(String.valueOf(((List) o.get("supportedCars")).get(i)));
        }

        p.setSupportedCars(supportedCars);
        p.setThumbnail((String) o.get("thumbnail"));

        p.setVendor((String) o.get("vendor"));
        // The key check lets withWashDiscount be absent and stay null; a key that is present but
        // mapped to null still throws on unboxing.
        if (o.containsKey("withWashDiscount")) {
            p.setWithWashDiscount(((Long) o.get("withWashDiscount")).intValue());
        }
        // createdAt, delYn, num, serviceType, sort, updatedAt, v and wlh are never set here, so
        // they stay null or 0.
        return p;
    }

    public String getCategory() {
        return category;
    }

    public String getCategoryKor() {
        return categoryKor;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Boolean getDelYn() {
        return delYn;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list, so edits by the caller change this product.
     */
    public List<String> getImages() {
        return images;
    }

    public int getNum() {
        return num;
    }

    public String getPdesc() {
        return pdesc;
    }

    public String getPname() {
        return pname;
    }

    public String getPno() {
        return pno;
    }

    public Integer getPrice() {
        return price;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getSide() {
        return side;
    }

    public String getSize() {
        return size;
    }

    public Integer getSort() {
        return sort;
    }

    public List<String> getSupportedCars() {
        return supportedCars;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Integer getV() {
        return v;
    }

    public String getVendor() {
        return vendor;
    }

    public Integer getWithWashDiscount() {
        return withWashDiscount;
    }

    public List<Integer> getWlh() {
        return wlh;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryKor(String categoryKor) {
        this.categoryKor = categoryKor;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDelYn(Boolean delYn) {
        this.delYn = delYn;
    }

    public void setId(String id) {
        this.id = id;

    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPdesc(String pdesc) {
        this.pdesc = pdesc;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setPno(String pno) {
        this.pno = pno;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setSupportedCars(List<String> supportedCars) {
        this.supportedCars = supportedCars;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setV(Integer v) {
        this.v = v;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setWithWashDiscount(Integer withWashDiscount) {
        this.withWashDiscount = withWashDiscount;
    }

    public void setWlh(List<Integer> wlh) {
        this.wlh = wlh;
    }

}
