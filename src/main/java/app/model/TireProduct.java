/*
 * Describes one tire product and builds it through fromHashMap from either a key-value map or a
 * JSON string. The map path copies a fixed set of keys one by one, converting numbers and lists by
 * hand, and leaves every other field null. The string path hands the whole text to Gson, which
 * fills any field whose @SerializedName key is present. The two paths differ: the map's id key
 * lands in _id, while Gson puts _id and id in separate fields.
 */
package app.model;

import com.solrolio.bringnt.Utils.Utils;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TireProduct {

    /**
     * Any obj that is not a HashMap is cast to String, so another type throws ClassCastException;
     * a null obj takes the Gson branch, where Gson returns null for null text.
     */
    public static TireProduct fromHashMap(Object obj) {

        TireProduct tireProduct = new TireProduct();
        if (obj instanceof HashMap) {
            HashMap<String, Object> map = (HashMap<String, Object>) obj;
            // The map's id value goes to _id through set_Id, leaving the id field null on this
            // path.
            tireProduct.set_Id(Utils.getStringValue("id", map));
            tireProduct.setTitle(Utils.getStringValue("title", map));
            tireProduct.setThumbnail(Utils.getStringValue("thumbnail", map));
            tireProduct.setBrand(Utils.getStringValue("brand", map));
            tireProduct.setDesc(Utils.getStringValue("desc", map));
            // price must be a Long or absent: an Integer value throws ClassCastException, and
            // absence leaves null.
            tireProduct.setPrice((Long) map.get("price"));
            if (map.get("num") != null) {
                // Narrowed with intValue, so a Long beyond int range keeps only its low 32 bits,
                // while 3L simply becomes 3. Without the null check, a missing num would throw
                // NullPointerException on unboxing.
                tireProduct.setNum(((Long) map.get("num")).intValue());
            }

            // Built before the check but attached only when spec is present, so getSpec stays null
            // when the map has no spec.
            TireSize tireSize = new TireSize();
            if (map.get("spec") != null) {
                // Each dimension is cast to String from the nested map, so a numeric width would
                // throw ClassCastException; a missing key sets null.
                tireSize.setWidth((String) ((HashMap<String, String>) map.get("spec")).get("width"));
                tireSize.setRimDiameter((String) ((HashMap<String, String>) map.get("spec")).get("rim_diameter"));
                tireSize.setAspectRatio((String) ((HashMap<String, String>) map.get("spec")).get("aspect_ratio"));
                tireProduct.setSpec(tireSize);
            }

            if (map.get("imgs") != null) {

                List<String> imgs = new ArrayList<String>();
                // String.valueOf turns each element into text, so a Long 5 becomes "5" and a null
                // element becomes the text "null".
                for (int i = 0; i < ((List<?>) map.get("imgs")).size(); i++) {
                    imgs.add(String.valueOf(((List<?>) map.get("imgs")).get(i)));
                }
                // A present but empty imgs list still sets an empty list, which makes getImgs
                // non-null and skips the images fallback below.
                tireProduct.setImgs(imgs);
            }

            // Fall back to "images" when no "imgs" were given
            if (tireProduct.getImgs() == null && map.get("images") != null) {

                // Copied into imgs, not into the images field, so getImages stays null on the map
                // path either way.
                List<String> imgs = new ArrayList<String>();
                for (int i = 0; i < ((List<?>) map.get("images")).size(); i++) {
                    imgs.add(String.valueOf(((List<?>) map.get("images")).get(i)));
                }
                tireProduct.setImgs(imgs);
            }

            // tags is set only when the key exists; otherwise getTags returns null, not the empty
            // list built here.
            List<String> tags = new ArrayList<String>();
            if (map.get("tags") != null) {
                for (int i = 0; i < ((List<?>) map.get("tags")).size(); i++) {
                    tags.add(String.valueOf(((List<?>) map.get("tags")).get(i)));
                }
                tireProduct.setTags(tags);
            }

        } else {

            Gson gson = new Gson();
            // Replaces the instance built above with Gson's result; a default Gson ignores @Expose
            // and matches each field by its @SerializedName key.
            tireProduct = gson.fromJson((String) obj, TireProduct.class);

        }

        return tireProduct;
    }

    /**
     * Filled by Gson from _id, or from the map's id key in fromHashMap.
     */
    @SerializedName("_id")
    @Expose
    private String _id;
    /**
     * Filled only by Gson or setId; fromHashMap never sets it.
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("brand")
    @Expose
    private String brand;
    @SerializedName("spec")
    @Expose
    private TireSize spec;

    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    /**
     * imgs and images are separate fields for separate keys; fromHashMap fills only imgs, from
     * either key.
     */
    @SerializedName("imgs")
    @Expose
    private List<String> imgs = null;
    @SerializedName("images")
    @Expose
    private List<String> images = null;
    @SerializedName("desc")
    @Expose
    private String desc;
    @SerializedName("price")
    @Expose
    private Long price;
    @SerializedName("tags")
    @Expose
    private List<String> tags = null;
    /**
     * Boxed, so null means no num value was read.
     */
    @SerializedName("num")
    @Expose
    private Integer num;
    @SerializedName("side")
    @Expose
    private String side;
    @SerializedName("vendor")
    @Expose
    private String vendor;
    /**
     * The map path of fromHashMap never fills wlh; only Gson or setWlh sets it.
     */
    @SerializedName("wlh")
    @Expose
    private List<Integer> wlh = null;
    @SerializedName("pname")
    @Expose
    private String pname;
    @SerializedName("size")
    @Expose
    private String size;
    @SerializedName("withWashDiscount")
    @Expose
    private Integer withWashDiscount;
    @SerializedName("serviceType")
    @Expose
    private String serviceType;
    @SerializedName("pdesc")
    @Expose
    private String pdesc;

    /**
     * Bound to the JSON key __v and exposed through getV and setV.
     */
    @SerializedName("__v")
    @Expose
    private Integer version;

    @SerializedName("category")
    @Expose
    private String category;
    @SerializedName("categoryKor")
    @Expose
    private String categoryKor;

    @SerializedName("pno")
    @Expose
    private String pno;
    /**
     * A Boolean object, so an absent delYn reads as null, not false.
     */
    @SerializedName("delYn")
    @Expose
    private Boolean delYn;
    @SerializedName("sort")
    @Expose
    private Integer sort;

    @SerializedName("supportedCars")
    @Expose
    private List<String> supportedCars = null;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;

    public String getBrand() {
        return brand;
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

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public Integer getNum() {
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

    public Long getPrice() {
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

    public TireSize getSpec() {
        return spec;
    }

    public List<String> getSupportedCars() {
        return supportedCars;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Integer getV() {
        return version;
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

    public String get_Id() {
        return _id;
    }

    public void setBrand(String brand) {
        this.brand = brand;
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

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setNum(Integer num) {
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

    public void setPrice(Long price) {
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

    public void setSpec(TireSize spec) {
        this.spec = spec;
    }

    public void setSupportedCars(List<String> supportedCars) {
        this.supportedCars = supportedCars;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setV(Integer version) {
        this.version = version;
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

    public void set_Id(String _id) {
        this._id = _id;
    }

}
