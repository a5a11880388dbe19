/*
 * Holds a series of weight points for a graph, each a boxed Integer read from "WeightKG".
 */
package com.zaldeto.arccustomerapp.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class WeightGraph {
    @SerializedName("WeightGraph")
    @Expose
    private List<WeightEntry> weightGraph = null;

    public List<WeightEntry> getWeightGraph() {
        return weightGraph;
    }

    public class WeightEntry {
        @SerializedName("WeightKG")
        @Expose
        private Integer weightKg;

        public Integer getWeightKg() { return weightKg;}

    }
}
