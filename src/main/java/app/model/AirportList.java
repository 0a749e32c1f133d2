/*
 * Holds the airport list that Gson reads from the JSON key "airports"; the list stays null until a
 * payload or the setter supplies one.
 */
package app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AirportList implements Serializable {

    @SerializedName("airports")
    @Expose
    private List<Airport> airports = null;

    public List<Airport> getAirports() {
        return airports;
    }

    public void setAirports(List<Airport> airports) {
        this.airports = airports;
    }
}
