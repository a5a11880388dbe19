/*
 * Holds a list of clients as Gson reads it: a total count string and a list of entries. Each entry
 * has an id, a name, a picture and a mutual status.
 */
package com.zaldeto.arccustomerapp.social;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClientList {

    /**
     * This value is set only from JSON, and nothing here ties it to the size of allClients.
     */
    @SerializedName("TotalClients")
    @Expose
    private String totalClients;

    /**
     * Null, not empty, when the AllClients key is absent, so callers must check it before
     * iterating.
     */
    @SerializedName("AllClients")
    @Expose
    private List<ClientEntry> allClients = null;

    public String getTotalClients() {
        return totalClients;
    }

    public List<ClientEntry> getAllClients() {
        return allClients;
    }

    public class ClientEntry {

        @SerializedName("ClientUserId")
        @Expose
        private String userId;

        @SerializedName("ClientName")
        @Expose
        private String name;

        @SerializedName("ClientProfilePic")
        @Expose
        private String profilePic;

        @SerializedName("MutualStatus")
        @Expose
        private String mutualStatus;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getProfilePic() {
            return profilePic;
        }

        public String getMutualStatus() {
            return mutualStatus;
        }

    }
}
