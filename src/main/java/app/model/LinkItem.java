/*
 * Banner entry built by hand from a map rather than by Gson.
 */
package app.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A banner of appConfig/clientConfig: its title and the page it opens. Missing entries become empty strings.
 */
public class LinkItem implements Serializable {
    private String title;
    private String url;

    public static LinkItem fromMap(HashMap<String, Object> payload) {
        LinkItem item = new LinkItem();
        // Missing or null entries become "". A non-String value throws ClassCastException, and a
        // null payload throws NullPointerException.
        item.title = (payload.get("title") != null) ? (String) payload.get("title") : "";
        item.url = (payload.get("url") != null) ? (String) payload.get("url") : "";
        return item;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
