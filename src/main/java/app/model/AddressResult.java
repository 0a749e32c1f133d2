package app.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AddressResult implements Serializable {

    @SerializedName("meta")
    @Expose
    private PageMeta meta;
    @SerializedName("documents")
    @Expose
    private List<PlaceSearchResult> documents = null;

    /**
     * Returns the first document's address name, or its road address name when that is null or
     * empty. Returns "" when documents is null or empty, when the first entry is null, or when
     * neither address is available.
     */
    public String getAddrOnly() {
        if (documents!=null && !documents.isEmpty() && documents.get(0)!=null) {
            return documents.get(0).getAddress()!=null && documents.get(0).getAddress().getAddressName()!=null && !documents.get(0).getAddress().getAddressName().isEmpty() ?
                    documents.get(0).getAddress().getAddressName() : documents.get(0).getRoadAddress()!=null ? documents.get(0).getRoadAddress().getAddressName() : "";
        }
        return "";
    }

    public List<PlaceSearchResult> getDocuments() {
        return documents;
    }

    public PageMeta getMeta() {
        return meta;
    }

    /**
     * @return 업종(영업점 이름), 관심지점 등
     * 안나올땐 Address를 반환
     */
    public String getPOI() {
        // Tries the road address building name, then the address name, then the road address name.
        // Returns "" when there are no documents or neither address is available.
        if (documents!=null && !documents.isEmpty() && documents.get(0)!=null) {
            return (documents.get(0).getRoadAddress() != null &&
                    documents.get(0).getRoadAddress().getBuildingName()!=null && !TextUtils.isEmpty(documents.get(0).getRoadAddress().getBuildingName()))
                ? documents.get(0).getRoadAddress().getBuildingName() :
                    (
                            (   documents.get(0).getAddress() != null
                                    && documents.get(0).getAddress().getAddressName()!=null
                                    && !TextUtils.isEmpty(documents.get(0).getAddress().getAddressName())
                                )
                                ? documents.get(0).getAddress().getAddressName() :
                            documents.get(0).getRoadAddress() != null ? documents.get(0).getRoadAddress().getAddressName() : ""

                    );
        }
        return "";
    }

    public void setDocuments(List<PlaceSearchResult> documents) {
        this.documents = documents;
    }

    public void setMeta(PageMeta meta) {
        this.meta = meta;
    }

}
