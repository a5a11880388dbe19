/*
 * Stands in for the backend's home endpoints (HomeInterface: home page, feeds, survey, weight and
 * goal tracking, feature flags) and diet endpoints (DietInterface).
 * check-yd-features/ returns api.model.AppConfig with "CustomerDetails" = api.customer.CustomerDetails
 * (ServiceStatus, PlanStatus, FeatureStatus, MembershipId, MembershipInfo, AccountStatus, CenterStatus,
 * BlockedStatus, ShowCenterInfo, IsPersonalized); ShowCenterInfo is "1" for a customer who never had a paid
 * subscription (the app then opens the centre's info), "0" once one has expired (the app shows the expiry notice). Offers carry OfferId, Title, Description, IsClaimed.
 * AllowWorkout, AllowChatbot and CenterStatus come from the gym's record, FeatureStatus and AccountStatus from the customer's.
 */
package com.zaldeto.arccustomerapp.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldeto.arccustomerapp.stubserver.StubServer.Refusal;
import com.zaldeto.arccustomerapp.stubserver.StubServer.Reply;
import com.zaldeto.arccustomerapp.stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import static com.zaldeto.arccustomerapp.stubserver.Store.*;

final class HomeHandlers {

    static void register(StubServer srv) {
        Store db = srv.db;

        srv.on("home-api", r -> {
            JsonObject c = db.customer(r), g = db.gym(), open = db.openCheckin(c), sub = db.activeSubscription(c);
            int total = db.checkins(c).size();
            List<JsonObject> notes = newestFirst(AccountHandlers.notifications(db, c));
            long seen = l(c, "NotificationsSeenAt");
            boolean expiring = sub != null && l(sub, "End") - now() < 7 * DAY;
            String[] extra = expiring ? new String[]{"#FFA000", "Your membership ends on " + day(l(sub, "End")) + ". Renew it to keep training."}
                    : sub == null ? new String[]{"#E53935", "You have no active membership."} : new String[]{"", ""};
            List<JsonObject> stars = new ArrayList<>();
            for (JsonObject t : db.all("trainers")) stars.add(db.trainer(t));
            stars.sort(Comparator.comparingDouble((JsonObject t) -> dbl(s(t, "Rating"))).reversed());
            String next = total < 10 ? "Intermediate" : total < 50 ? "Advanced" : "";
            return o("User", o("TotalCheckins", String.valueOf(total), "CustomerWeightKg", db.latestWeight(c),
                            "CustomerGoal", db.latestGoal(c), "ThisWeekActivity", db.weekActivity(c, startOfWeek(now()))),
                    "AppVersion", s(g, "AppVersion"),
                    "Notification", notes.isEmpty() ? "" : s(notes.get(0), "NotificationTitle"),
                    "TotalCheckins", String.valueOf(total),
                    "ExtraNotifications", o("ColorCode", extra[0], "NotificatioText", extra[1], "NotificationLink", ""),
                    "isCheckedIn", flag(open != null), "isFCOpen", flag(isOpen(g)),
                    "AutoCheckInRadius", s(g, "AutoCheckInRadius"), "CheckedInId", s(open, "CheckedInId"),
                    "Sponsored", db.blogs("SPONSORED", "HomeScreen"),
                    "UnReadNotifications", String.valueOf(notes.stream().filter(n -> l(n, "At") > seen).count()),
                    "ShowToolTip", flag(total == 0), "FitnessCenterName", s(g, "GymName") + " - " + s(branch(db, c), "BranchName"),
                    "ReopenTime", isOpen(g) ? "" : clock(startOfDay(now()) + num(s(g, "OpenHour"), 6) * 60 * MIN),
                    "CheckinTime", open == null ? "" : clock(l(open, "At")),
                    "isPersonalized", flag(!s(c, "WorkoutPlanId").isEmpty()),
                    "UpsellPT", flag(sub == null || s(sub, "TrainerId").isEmpty()), "ShowScanQR", flag(open == null),
                    "SubscriptionAboutToExpire", flag(expiring), "Offer", offer(db, c),
                    "StarTrainer", stars.subList(0, Math.min(3, stars.size())),
                    "BatchInfo", o("BatchTitle", db.level(c), "BatchSubTitle", total + " check-ins",
                            "BatchDescription", next.isEmpty() ? "You are at the top level. Keep it up!"
                                    : ((next.equals("Intermediate") ? 10 : 50) - total) + " more check-ins to reach " + next));
        });

        srv.on("select-choice", r -> {
            JsonObject c = db.customer(r), sv = db.get("surveys", "SurveyId", r.need("SurveyId"), "survey");
            JsonObject q = null;
            for (JsonElement e : sv.getAsJsonArray("Survey")) if (s(e.getAsJsonObject(), "QuestionId").equals(r.need("QuestionId"))) q = e.getAsJsonObject();
            if (q == null) throw new Refusal("Unknown question: " + r.s("QuestionId"));
            boolean known = false;
            for (JsonElement e : q.getAsJsonArray("Choices")) known |= s(e.getAsJsonObject(), "ChoiceId").equals(r.need("ChoiceId"));
            if (!known) throw new Refusal("Unknown choice: " + r.s("ChoiceId"));
            db.remove("surveyAnswers", a -> s(a, "CustomerUserId").equals(uid(c)) && s(a, "QuestionId").equals(r.s("QuestionId")) && s(a, "SurveyId").equals(r.s("SurveyId")));
            db.add("surveyAnswers", "AnswerId", o("CustomerUserId", uid(c), "SurveyId", r.s("SurveyId"), "QuestionId", r.s("QuestionId"), "ChoiceId", r.s("ChoiceId")));
            return new Reply("Thanks for your answer", null);
        });

        srv.on("blogs", r -> { db.customer(r); return o("ScreenName", r.s("ScreenName"), "FeedTitle", "Read & learn", "Blogs", db.blogs("BLOG", r.s("ScreenName"))); });

        srv.on("announcements", r -> { db.customer(r); return o("ScreenName", r.s("ScreenName"), "FeedTitle", "Featured for you", "SponsoredFeed", db.blogs("SPONSORED", r.s("ScreenName"))); });

        srv.on("live-trainers", r -> {
            db.customer(r);
            int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : db.all("trainers")) {
                List<String> shift = ids(s(t, "Shift").replace('-', ','));
                if (shift.size() == 2 && h >= num(shift.get(0), 0) && h < num(shift.get(1), 0)) out.add(db.trainer(t));
            }
            return out;
        });

        srv.on("tracking-api", r -> {
            JsonObject c = db.customer(r);
            db.add("clicks", "ClickId", o("CustomerUserId", uid(c), "LogType", r.s("LogType"), "ActionId", r.need("ActionId")));
            return null;
        });

        srv.on("survey", r -> {
            JsonObject c = db.customer(r);
            for (JsonObject sv : db.all("surveys")) {
                List<JsonObject> open = new ArrayList<>();
                for (JsonElement e : sv.getAsJsonArray("Survey")) {
                    String q = s(e.getAsJsonObject(), "QuestionId");
                    if (db.where("surveyAnswers", a -> s(a, "CustomerUserId").equals(uid(c)) && s(a, "SurveyId").equals(s(sv, "SurveyId"))
                            && s(a, "QuestionId").equals(q)).isEmpty()) open.add(e.getAsJsonObject());
                }
                if (!open.isEmpty()) return o("SurveyId", s(sv, "SurveyId"), "Survey", open);
            }
            return o("SurveyId", "", "Survey", new ArrayList<>());
        });

        srv.on("add-measurements", r -> {
            JsonObject c = db.customer(r);
            double kg = dbl(r.need("WeightKG"));
            if (!(kg > 0 && kg < 500)) throw new Refusal("Please enter a valid weight");
            String date = r.s("RecordDate").isEmpty() ? day(now()) : r.s("RecordDate");
            long d = parseDay(date);
            if (d < 0) throw new Refusal("RecordDate must be dd/MM/yyyy");
            JsonObject m = r.s("MeasurementId").isEmpty() ? db.add("measurements", "MeasurementId", o("CustomerUserId", uid(c)))
                    : own(db.get("measurements", "MeasurementId", r.s("MeasurementId"), "measurement"), c);
            for (String k : r.f.keySet()) if (!k.equals("CustomerUserId") && !k.equals("MeasurementId") && !r.s(k).isEmpty()) m.addProperty(k, r.s(k));
            m.addProperty("WeightKG", r.s("WeightKG"));
            m.addProperty("RecordDate", date);
            m.addProperty("At", d + now() - startOfDay(now()));
            return new Reply("Your weight has been saved", o("MeasurementId", s(m, "MeasurementId")));
        });

        srv.on("is-checked-out", r -> {
            JsonObject c = db.customer(r), open = db.openCheckin(c);
            List<JsonObject> all = db.checkins(c);
            return o("IsCheckedOut", flag(open == null), "LastCheckedInId", all.isEmpty() ? "" : s(all.get(0), "CheckedInId"));
        });

        srv.on("check-yd-features", r -> {
            JsonObject c = db.customer(r), g = db.gym(), sub = db.activeSubscription(c);
            boolean old = num(r.s("AppVersion"), 0) < num(s(g, "MinAppVersion"), 0);
            JsonObject plan = sub == null ? null : db.find("membershipPlans", "MembershipPlanId", s(sub, "MembershipPlanId"));
            // The app reads ServiceStatus as "a workout plan is assigned" and PlanStatus as "a diet plan is assigned".
            JsonObject details = o("ServiceStatus", flag(!s(c, "WorkoutPlanId").isEmpty()),
                    "PlanStatus", flag(!s(c, "DietPlanId").isEmpty()),
                    "FeatureStatus", s(c, "FeatureStatus"), "MembershipId", sub == null || s(c, "MemberId").isEmpty() ? "0" : s(c, "MemberId"),
                    "MembershipInfo", sub == null ? "" : s(plan, "PlanName") + " (valid till " + day(l(sub, "End")) + ")",
                    "AccountStatus", s(c, "AccountStatus"), "CenterStatus", s(g, "CenterStatus"), "BlockedStatus", flag(s(c, "Blocked").equals("1")),
                    "ShowCenterInfo", flag(db.where("subscriptions", x -> uid(c).equals(s(x, "CustomerUserId"))
                            && s(x, "PaymentStatus").equals("SUCCESS")).isEmpty()), "IsPersonalized", flag(!s(c, "WorkoutPlanId").isEmpty()));
            return o("AllowWorkout", num(s(g, "AllowWorkout"), 0), "isCompulsoryUpdate", flag(old),
                    "AppUpdateMsg", old ? "Please update the app to version " + s(g, "MinAppVersion") + " or later" : "",
                    "AllowChatbot", num(s(g, "AllowChatbot"), 0), "CheckList", db.checkList(c), "CustomerDetails", details);
        });

        srv.on("list-customer-weight", r -> {
            List<JsonObject> ms = newestFirst(db.where("measurements", "CustomerUserId", uid(db.customer(r))));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : page(ms, r.page())) out.add(o("MeasurementId", s(m, "MeasurementId"), "WeightKG", s(m, "WeightKG"), "RecordDate", day(l(m, "At"))));
            return o("ClientMeasurements", out, "TotalCount", String.valueOf(ms.size()));
        });

        srv.on("delete-measurements", r -> {
            JsonObject m = own(db.get("measurements", "MeasurementId", r.need("MeasurementId"), "measurement"), db.customer(r));
            db.remove("measurements", x -> x == m);
            return new Reply("The entry has been deleted", null);
        });

        srv.on("goal-list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject g : db.all("goals")) out.add(pick(g, "GoalId", "GoalName"));
            return o("GoalList", out);
        });

        srv.on("add-customer-goal", r -> {
            JsonObject c = db.customer(r), g = db.get("goals", "GoalId", r.need("CustomerGoalId"), "goal");
            db.add("customerGoals", "RecoredId", o("CustomerUserId", uid(c), "GoalId", s(g, "GoalId")));
            return new Reply("Your goal is now " + s(g, "GoalName"), null);
        });

        srv.on("customer-weight-graph", r -> {
            List<JsonObject> ms = newestFirst(db.where("measurements", "CustomerUserId", uid(db.customer(r))));
            List<JsonObject> out = new ArrayList<>();
            for (int i = ms.size() - 1; i >= 0; i--) out.add(o("WeightKG", (int) dbl(s(ms.get(i), "WeightKG"))));
            return o("WeightGraph", out);
        });

        srv.on("list-customer-goal", r -> {
            List<JsonObject> gs = newestFirst(db.where("customerGoals", "CustomerUserId", uid(db.customer(r))));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : page(gs, r.page()))
                out.add(o("GoalName", s(db.find("goals", "GoalId", s(x, "GoalId")), "GoalName"), "RecordDate", day(l(x, "At")), "RecoredId", s(x, "RecoredId")));
            return o("CustomerGoalList", out, "TotalCount", String.valueOf(gs.size()));
        });

        srv.on("delete-customer-goal", r -> {
            JsonObject g = own(db.get("customerGoals", "RecoredId", r.need("RecoredId"), "goal record"), db.customer(r));
            db.remove("customerGoals", x -> x == g);
            return new Reply("The goal has been removed", null);
        });

        // ---- DietInterface ----

        srv.on("customer-diet-plan", r -> {
            JsonObject c = db.customer(r);
            JsonObject p = db.find("dietPlans", "DietPlanId", s(c, "DietPlanId"));
            if (p == null) throw new Refusal("No diet plan has been assigned to you yet");
            JsonObject x = byWhom(db, p, o("AssignedDate", day(l(c, "DietAssignedAt")), "PlanName", s(p, "DietPlanName")));
            x.add("DietPlanList", p.getAsJsonArray("Meals").deepCopy());
            return x;
        });

        srv.on("trainer-diet-plans", r -> {
            db.customer(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : db.all("dietPlans"))
                if (r.s("TrainerUserId").isEmpty() || s(p, "TrainerId").equals(r.s("TrainerUserId")))
                    out.add(0, byWhom(db, p, pick(p, "DietPlanImage", "DietPlanGoal", "DietPlanName", "DietPlanId", "DietPlanTotalDays", "DietPlanLevel", "CreatedDate")));
            return out;
        });

        srv.on("assign-diet-plans", r -> {
            JsonObject c = db.customer(r), p = db.get("dietPlans", "DietPlanId", r.need("DietPlanId"), "diet plan");
            c.addProperty("DietPlanId", s(p, "DietPlanId"));
            c.addProperty("DietAssignedAt", now());
            return new Reply(s(p, "DietPlanName") + " is now your diet plan", null);
        });
    }

    /** Adds IsCreatedByGym, TrainerId, TrainerName and DisplayPicture (trainer's picture, else the gym logo). */
    static JsonObject byWhom(Store db, JsonObject plan, JsonObject x) {
        JsonObject t = db.find("trainers", "TrainerId", s(plan, "TrainerId"));
        x.addProperty("IsCreatedByGym", flag(t == null));
        x.addProperty("TrainerId", s(t, "TrainerId"));
        x.addProperty("TrainerName", t == null ? s(db.gym(), "GymName") : s(t, "TrainerName"));
        x.addProperty("DisplayPicture", t == null ? s(db.gym(), "Logo") : s(t, "TrainerProfilePic"));
        return x;
    }

    static JsonObject own(JsonObject x, JsonObject c) {
        if (!s(x, "CustomerUserId").equals(uid(c))) throw new Refusal("This entry belongs to another member");
        return x;
    }

    static boolean isOpen(JsonObject g) {
        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return h >= num(s(g, "OpenHour"), 6) && h < num(s(g, "CloseHour"), 22);
    }

    static JsonObject branch(Store db, JsonObject c) {
        return branch(db, "BranchId", c == null ? null : s(c, "BranchId"));
    }

    /** The gym's branch whose key holds value, else its first branch. */
    static JsonObject branch(Store db, String key, String value) {
        JsonObject first = null;
        for (JsonElement e : db.gym().getAsJsonArray("Branches")) {
            JsonObject b = e.getAsJsonObject();
            if (first == null) first = b;
            if (s(b, key).equals(value)) return b;
        }
        return first;
    }

    static JsonObject offer(Store db, JsonObject c) {
        JsonObject x = pick(db.gym().getAsJsonObject("Offer"), "OfferId", "Title", "Description");
        x.addProperty("IsClaimed", flag(c != null && !db.where("offerClaims", k -> s(k, "CustomerUserId").equals(uid(c))
                && s(k, "OfferId").equals(s(x, "OfferId"))).isEmpty()));
        return x;
    }

    static JsonObject viewer(Store db, Req r) { return db.customer(r.s("CustomerUserId")); }
}
