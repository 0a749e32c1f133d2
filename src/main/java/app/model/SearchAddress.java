/*
 * Holds a page of place search documents with its paging meta, as decoded by Gson; these are the
 * same two fields that AddressResult carries, but without its address helpers. documents stays
 * null when the key is absent.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SearchAddress implements Serializable {

    @SerializedName("documents")
    @Expose
    private List<PlaceSearchResult> documents = null;
    @SerializedName("meta")
    @Expose
    private PageMeta meta;

    public List<PlaceSearchResult> getDocuments() {
        return documents;
    }

    public PageMeta getMeta() {
        return meta;
    }

    public void setDocuments(List<PlaceSearchResult> documents) {
        this.documents = documents;
    }

    public void setMeta(PageMeta meta) {
        this.meta = meta;
    }

    @Override
    public String toString() {
        // Prints documents and meta through their own toString, and prints null for any absent
        // value.
        final StringBuilder sb = new StringBuilder("SearchAddress{");
        sb.append("documents=").append(documents);
        sb.append(", meta=").append(meta);
        sb.append('}');
        return sb.toString();
    }
}
