/*
 * Stands in for the backend's account endpoints: AuthenticationInterface (sign-in, sign-up, password),
 * ProfileInterface's profile, picture, notification and medical-history calls, and the invented
 * update-device-token/ (NotificationInterface) and customer-feedback/ (FeedbackInterface).
 * Sign-in data is customer.CustomerProfile plus "MemberId"; its "CheckList" is customer.status.CustomerStatus
 * (IsSubscribed = an active paid membership, ProfileStatus = email and DOB filled in).
 */
package com.zaldeto.arccustomerapp.stubserver;

import com.google.gson.JsonObject;
import com.zaldeto.arccustomerapp.stubserver.StubServer.Refusal;
import com.zaldeto.arccustomerapp.stubserver.StubServer.Reply;
import com.zaldeto.arccustomerapp.stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static com.zaldeto.arccustomerapp.stubserver.Store.*;

/**
 * Binds the account endpoints to StubServer. Each handler turns a request into a Reply, a bare
 * object or a list, or throws Refusal to turn it down. Handlers that act for a customer fetch it
 * with db.customer(r) and change that JsonObject with addProperty, with no separate save call. The
 * helpers below apply one set of rules for mobile numbers and birth dates, and build the sign-in
 * and profile payloads.
 */
final class AccountHandlers {

    /**
     * These are the only fields edit-customer-profile can write, and the ones profile() copies
     * out; Password and MemberId are not among them.
     */
    static final String[] PROFILE_FIELDS = {"CustomerFirstName", "CustomerLastName", "CustomerEmail", "CustomerMobile",
            "CustomerGender", "CustomerDOB", "CustomerStreetAddr1", "CustomerStreetAddr2", "CustomerLandmark", "CustomerCity",
            "CustomerState", "CustomerPincode", "CustomerCountry", "CustomerEmergencyFirstName", "CustomerEmergencyLastName",
            "CustomerEmergencyPhoneNo", "CustomerEmergencyEmail", "CustomerEmergencyRelation", "CustomerSourceOfPromo",
            "CustomerEmploymentStatus", "CustomerOrganizationName", "MotivationStatus"};

    static void register(StubServer srv) {
        Store db = srv.db;

        srv.on("customer-login-via-member-id", r -> {
            String id = r.need("CustomerMemberId"), pw = r.need("CustomerUserPassword");
            JsonObject c = null;
            // Case is ignored, so "arc17" finds "ARC17". The loop does not stop at a hit, so the
            // last match wins.
            for (JsonObject x : db.all("customers")) if (s(x, "MemberId").equalsIgnoreCase(id)) c = x;
            if (c == null) throw new Refusal("No member found with member id " + id);
            // Accounts made by customer-register start with an empty Password, so they cannot sign
            // in here until a password has been set.
            if (s(c, "Password").isEmpty() || !s(c, "Password").equals(pw)) throw new Refusal("Incorrect password");
            return new Reply("Welcome back, " + s(c, "CustomerFirstName"), signIn(db, c));
        });

        srv.on("customer-login", r -> {
            // No password is checked here. byMobile refuses a malformed number with the format
            // message before it looks up the account.
            JsonObject c = byMobile(db, r.need("CustomerMobile"));
            if (c == null) throw new Refusal("No account is registered with this mobile number");
            return new Reply("Welcome back, " + s(c, "CustomerFirstName"), signIn(db, c));
        });

        srv.on("customer-register", r -> {
            String m = mobile(r.need("CustomerMobile"));
            r.need("FirstName");
            if (byMobile(db, m) != null) throw new Refusal("This mobile number is already registered");
            // dob() runs while the fields are built, so a bad date stops sign-up before the record
            // is added. BranchId is taken from the gym's first branch.
            JsonObject c = db.add("customers", "CustomerUserId", o("Password", "",
                    "CustomerFirstName", r.s("FirstName"), "CustomerLastName", r.s("LastName"), "CustomerMobile", m,
                    "CustomerEmail", r.s("CustomerEmail"), "CustomerGender", r.s("CustomerGender"), "CustomerDOB", dob(r.s("DOB")),
                    "EntryPoint", r.s("EntryPoint"), "FeatureStatus", "1", "AccountStatus", "1", "BranchId", s(db.gym().getAsJsonArray("Branches").get(0).getAsJsonObject(), "BranchId")));
            // A uid of 17 gives "ARC17", the form that member-id sign-in matches.
            c.addProperty("MemberId", "ARC" + uid(c));
            // Only the exact value "1" claims the gym's current Offer.
            if (r.s("ApplyOffer").equals("1"))
                db.add("offerClaims", "ClaimId", o("CustomerUserId", uid(c), "OfferId", s(db.gym().getAsJsonObject("Offer"), "OfferId")));
            return new Reply("Your account has been created", signIn(db, c));
        });

        srv.on("customer-change-password", r -> {
            JsonObject c = db.customer(r);
            String pw = r.need("Password");
            // Matching is checked first, so a short pair that differs is refused as a mismatch.
            // "abcd" is the shortest password accepted.
            if (!pw.equals(r.s("ConfirmPassword"))) throw new Refusal("Passwords do not match");
            if (pw.length() < 4) throw new Refusal("The password must have at least 4 characters");
            c.addProperty("Password", pw);
            return new Reply("Your password has been changed", null);
        });

        // The profile is returned bare, not wrapped in a Reply.
        srv.on("customer-profile", r -> profile(db, db.customer(r)));

        srv.on("edit-customer-profile", r -> {
            JsonObject c = db.customer(r);
            // A first name left out keeps the stored one; only a first name sent empty is refused.
            if (r.has("CustomerFirstName") && r.s("CustomerFirstName").isEmpty()) throw new Refusal("First name is required");
            if (r.has("CustomerMobile")) {
                JsonObject other = byMobile(db, r.s("CustomerMobile"));
                // The identity comparison lets a customer resend their own number in any
                // country-code form.
                if (other != null && other != c) throw new Refusal("This mobile number belongs to another account");
            }
            // Only listed fields present in the request are written. The mobile number is stored
            // normalised and the DOB is checked; every other value is stored as sent, including
            // empty ones.
            for (String k : PROFILE_FIELDS)
                if (r.has(k)) c.addProperty(k, k.equals("CustomerMobile") ? mobile(r.s(k)) : k.equals("CustomerDOB") ? dob(r.s(k)) : r.s(k));
            return new Reply("Your profile has been updated", profile(db, c));
        });

        srv.on("customer-profile-pic-upload", r -> {
            JsonObject c = db.customer(r);
            // The file is named after the uid, for example "profile-17". The returned URL is both
            // stored on the customer and sent back in the reply.
            String url = db.saveMedia(r, r.need("ProfilePic"), r.s("Extension"), "profile-" + uid(c));
            c.addProperty("CustomerProfilePic", url);
            return new Reply("Your profile picture has been updated", o("CustomerProfilePic", url));
        });

        srv.on("customer-notifications", r -> {
            JsonObject c = db.customer(r);
            List<JsonObject> out = new ArrayList<>();
            // The list holds broadcast and personal notifications, newest first. Each is cut to
            // three fields, plus a CreatedAt that stamp() makes from the stored time.
            for (JsonObject n : newestFirst(notifications(db, c))) {
                JsonObject x = pick(n, "NotificationTitle", "NotificationDescription", "Link");
                x.addProperty("CreatedAt", stamp(l(n, "At")));
                out.add(x);
            }
            // Fetching the list marks everything seen; the time is set only after the list is
            // built.
            c.addProperty("NotificationsSeenAt", now());
            return out;
        });

        srv.on("medical-history-pointers", r -> {
            // The customer is fetched but not used, because every customer gets the same pointers.
            db.customer(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : db.all("medicalPointers")) out.add(pick(p, "Id", "Title", "Description"));
            return out;
        });

        srv.on("medical-history-submit-details", r -> {
            JsonObject c = db.customer(r);
            // MedicalId may hold several ids, which ids() splits. Each id is looked up before the
            // record is added, and the record keeps the raw MedicalId string.
            if (r.s("MedicalId").isEmpty() && r.s("Note").isEmpty()) throw new Refusal("Please choose a condition or describe it");
            for (String id : ids(r.s("MedicalId"))) db.get("medicalPointers", "Id", id, "medical condition");
            db.add("medicalHistory", "RecordId", o("CustomerUserId", uid(c), "MedicalId", r.s("MedicalId"), "Note", r.s("Note")));
            return new Reply("Thank you! Your medical history has been saved", null);
        });

        srv.on("customer-feedback", r -> {
            JsonObject c = db.customer(r);
            db.add("feedback", "FeedbackId", o("CustomerUserId", uid(c), "Feedback", r.need("Feedback")));
            return new Reply("Thank you for your feedback", null);
        });

        srv.on("update-device-token", r -> {
            JsonObject c = db.customer(r);
            // Each call overwrites the stored token, so only the latest one is kept.
            c.addProperty("DeviceToken", r.need("DeviceToken"));
            return new Reply("Device token saved", null);
        });
    }

    /** A number as ViewUtils.isValidMobile takes it: 10 digits, with or without a +country code. */
    static String mobile(String m) {
        String digits = m.replaceAll("[\\s-]", "");
        // Only spaces and dashes are dropped. "+91 98765-43210" becomes "+919876543210", while
        // "919876543210" (a country code without "+") and "(987) 654-3210" are refused.
        if (!digits.matches("(\\+\\d{1,3})?\\d{10}")) throw new Refusal("Please enter a valid mobile number");
        return digits;
    }

    /** The customer whose number has the same 10 digits, whatever country code either carries. */
    static JsonObject byMobile(Store db, String m) {
        // Stored numbers went through mobile() too, so comparing the last 10 characters treats
        // "+919876543210" and "9876543210" as the same customer. The first match wins.
        String n = mobile(m), national = n.substring(n.length() - 10);
        for (JsonObject x : db.all("customers")) if (s(x, "CustomerMobile").endsWith(national)) return x;
        return null;
    }

    /** Dates of birth are dd/MM/yyyy, as everywhere in the app; an empty one is left empty. */
    static String dob(String d) {
        // parseDay marks an unreadable date with Long.MIN_VALUE. An accepted date is returned
        // unchanged.
        if (!d.isEmpty() && parseDay(d) == Long.MIN_VALUE) throw new Refusal("Please enter the date of birth as DD/MM/YYYY");
        return d;
    }

    static JsonObject signIn(Store db, JsonObject c) {
        // Only session fields are copied, so Password never leaves the store. CheckList is
        // recomputed on each sign-in or sign-up.
        JsonObject x = pick(c, "CustomerUserId", "MemberId", "CustomerEmail", "CustomerFirstName", "CustomerLastName",
                "CustomerMobile", "CustomerProfilePic", "CustomerCoverPic", "MotivationStatus");
        x.add("CheckList", db.checkList(c));
        return x;
    }

    /** api.model2.CustomerProfile, with the derived fields computed. */
    static JsonObject profile(Store db, JsonObject c) {
        // The derived fields below are recomputed from Store on every call.
        JsonObject x = pick(c, PROFILE_FIELDS);
        x.addProperty("MemberId", s(c, "MemberId"));
        x.addProperty("CustomerProfilePic", s(c, "CustomerProfilePic"));
        x.addProperty("CustomerHeight", s(c, "CustomerHeight"));
        x.addProperty("TotalCheckins", String.valueOf(db.checkins(c).size()));
        x.addProperty("CustomerGoal", db.latestGoal(c));
        x.addProperty("CustomerWeightKg", db.latestWeight(c));
        x.addProperty("CustomerLevel", db.level(c));
        long dob = parseDay(s(c, "CustomerDOB"));
        String age = "";
        if (dob != Long.MIN_VALUE) {
            Calendar b = Calendar.getInstance(), n = Calendar.getInstance();
            b.setTimeInMillis(dob);
            // Age is the year difference, less one if this year's birthday has not yet come by day
            // of year. For example, someone born in August and asked in March, 25 calendar years
            // later, gets 24. An unreadable DOB leaves the age empty.
            int years = n.get(Calendar.YEAR) - b.get(Calendar.YEAR);
            if (n.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) years--;
            age = String.valueOf(years);
        }
        x.addProperty("CustomerAge", age);
        return x;
    }

    static List<JsonObject> notifications(Store db, JsonObject c) {
        // An empty CustomerUserId marks a broadcast, which every customer receives.
        return db.where("notifications", n -> s(n, "CustomerUserId").isEmpty() || s(n, "CustomerUserId").equals(uid(c)));
    }
}
