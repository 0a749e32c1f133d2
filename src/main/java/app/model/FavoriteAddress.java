/*
 * Saved address entry read from JSON by Gson, with the key "_id" mapped to id and the location
 * held as a nested AddressLocation object; each of the four fields has a getter and a setter.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and the
 * nested addressLocation must itself be serializable for writing to succeed.
 */
public class FavoriteAddress implements Serializable
{

    @SerializedName("_id")
    @Expose
    private String id;
    @SerializedName("favoriteType")
    @Expose
    private String favoriteType;
    @SerializedName("addressName")
    @Expose
    private String addressName;
    @SerializedName("addressLocation")
    @Expose
    private AddressLocation addressLocation;

    public AddressLocation getAddressLocation() {
        return addressLocation;
    }

    public String getAddressName() {
        return addressName;
    }

    public String getFavoriteType() {
        return favoriteType;
    }

    public String getId() {
        return id;
    }

    public void setAddressLocation(AddressLocation addressLocation) {
        this.addressLocation = addressLocation;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setFavoriteType(String favoriteType) {
        this.favoriteType = favoriteType;
    }

    public void setId(String id) {
        this.id = id;
    }
}
