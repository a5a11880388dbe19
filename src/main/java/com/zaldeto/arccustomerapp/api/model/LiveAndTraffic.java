/*
 * Pairs two lists from one response: live sessions as CategoryCount items and traffic as
 * TrafficEntry items. Gson fills each list from its own key and leaves it null when that key is
 * missing.
 */
package com.zaldeto.arccustomerapp.api.model;

import com.zaldeto.arccustomerapp.api.traffic.TrafficEntry;
import com.zaldeto.arccustomerapp.api.model2.CategoryCount;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class LiveAndTraffic {

    @SerializedName("LiveSessions")
    @Expose
    private List<CategoryCount> liveSessions = null;
    @SerializedName("Traffic")
    @Expose
    private List<TrafficEntry> traffic = null;

    public List<CategoryCount> getLiveSessions() {
        return liveSessions;
    }

    public List<TrafficEntry> getTraffic() {
        return traffic;
    }

}
