/*
 * Stands in for the backend's workout endpoints: the WorkoutInterface paths
 * (plans, exercises, check-in workouts, set logs) and ProfileInterface's
 * statistics (customer-profile-stats/ and the *-logs/ calls), all computed from the stored
 * check-ins ("checkins": BodyPartIds = gym workout, CategoryId = other activity) and set logs.
 * ActivityLog entries: Type "EXERCISES" (gym workout), "ACTIVITY" (other activity) or "" with
 * Title "" (not recorded yet). WorkoutStats.LastWeekActivity and HomeData ThisWeekActivity are seven
 * "0"/"1" strings, Monday first. Exercise ids travel as CustomerWorkoutExerciseId.
 */
package com.zaldeto.arccustomerapp.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldeto.arccustomerapp.stubserver.StubServer.Refusal;
import com.zaldeto.arccustomerapp.stubserver.StubServer.Reply;
import com.zaldeto.arccustomerapp.stubserver.StubServer.Req;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import static com.zaldeto.arccustomerapp.stubserver.Store.*;

final class WorkoutHandlers {

    static final List<String> WEEK = List.of("Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun");
    static final List<String> WEEK_NAMES = List.of("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday");
    static final String[] PERIODS = {"All", "CurrentWeek", "CurrentMonth", "LastMonth", "LastWeek"};

    static void register(StubServer srv) {
        Store db = srv.db;

        srv.on("assign-workout-plans", r -> {
            JsonObject c = db.customer(r), p = db.get("workoutPlans", "WorkoutPlanId", r.need("WorkoutPlanId"), "workout plan");
            Set<Integer> days = new java.util.TreeSet<>();
            for (String d : ids(r.need("Days"))) {
                int i = WEEK.indexOf(d.length() >= 3 ? d.substring(0, 1).toUpperCase() + d.substring(1, 3).toLowerCase() : d);
                if (i < 0) throw new Refusal("Unknown day: " + d);
                days.add(i);
            }
            int n = num(s(p, "WorkoutPlanDaysInAWeek"), 0);
            if (days.size() != n) throw new Refusal("Please choose exactly " + n + " days");
            StringBuilder sb = new StringBuilder();
            for (int i : days) sb.append(sb.length() == 0 ? "" : ",").append(WEEK.get(i));
            c.addProperty("WorkoutPlanId", s(p, "WorkoutPlanId"));
            c.addProperty("WorkoutDays", sb.toString());
            c.addProperty("WorkoutAssignedAt", now());
            return new Reply(s(p, "WorkoutPlanName") + " is now your workout plan", null);
        });

        srv.on("fitness-activities", r -> {
            JsonObject c = db.customer(r), last = lastWorkout(db, c);
            JsonObject x = o("SponsoredFeed", db.blogs("SPONSORED", "FitnessTab"), "CheckedInId", s(db.openCheckin(c), "CheckedInId"),
                    "CustomerActiveCategories", categories(db, ""));
            addLast(db, x, last);
            return x;
        });

        srv.on("customer-workout-plan", r -> {
            JsonObject c = db.customer(r), p = assigned(db, c);
            List<String> chosen = ids(s(c, "WorkoutDays"));
            JsonArray days = p.getAsJsonArray("Days");
            List<JsonObject> out = new ArrayList<>();
            for (int i = 0; i < days.size(); i++)
                out.add(o("DayOfWeek", i < chosen.size() ? WEEK_NAMES.get(WEEK.indexOf(chosen.get(i))) : "", "DayOfWeekValue", String.valueOf(i + 1),
                        "CustomerWorkoutNames", s(days.get(i).getAsJsonObject(), "Name")));
            return HomeHandlers.byWhom(db, p, o("AssignedDate", day(l(c, "WorkoutAssignedAt")), "PlanName", s(p, "WorkoutPlanName"), "CustomerWorkoutData", out));
        });

        srv.on("exercise-details", r -> {
            db.customer(r);
            JsonObject e = db.get("exercises", "ExerciseId", r.need("ExerciseId"), "exercise");
            JsonObject x = pick(e, "ExerciseImage", "ExerciseBenfits", "ExerciseDescription", "ExerciseInstructions", "ExerciseName", "ExerciseType", "ExerciseGif", "ExerciseTips");
            x.addProperty("BodyPart", bodyPartName(db, s(e, "BodyPartId")));
            return x;
        });

        srv.on("exercises-list", r -> { db.customer(r); return catalog(db, r, byBodyParts(db, r.s("BodyPartIds")), "VERTICAL"); });

        srv.on("exercises-to-log", r -> { db.customer(r); return catalog(db, r, byBodyParts(db, r.s("BodyPartIds")), "VERTICAL"); });

        srv.on("customer-workout-exercises", r -> {
            JsonObject c = db.customer(r), p = assigned(db, c);
            int d = num(r.need("DayValue"), 0);
            JsonArray days = p.getAsJsonArray("Days");
            if (d < 1 || d > days.size()) throw new Refusal("Unknown plan day: " + r.s("DayValue"));
            List<JsonObject> items = new ArrayList<>();
            int seq = 0;
            for (JsonElement e : days.get(d - 1).getAsJsonObject().getAsJsonArray("Exercises")) {
                JsonArray a = e.getAsJsonArray();
                JsonObject ex = db.find("exercises", "ExerciseId", a.get(0).getAsString());
                if (ex != null) items.add(item(db, ex, a.get(1).getAsString(), a.get(2).getAsString(), a.get(3).getAsString(), String.valueOf(d), ++seq, s(p, "WorkoutPlanId")));
            }
            return catalog(db, r, items, "HORIZONTAL");
        });

        srv.on("exercise-logs", r -> {
            JsonObject c = db.customer(r), ci = checkin(db, r, c);
            List<JsonObject> items = new ArrayList<>();
            Set<String> done = new LinkedHashSet<>();
            for (JsonObject log : db.where("exerciseLogs", "CheckedInId", s(ci, "CheckedInId"))) done.add(s(log, "ExerciseId"));
            int seq = 0;
            for (String id : done) {
                List<JsonObject> sets = db.where("exerciseLogs", x -> s(x, "CheckedInId").equals(s(ci, "CheckedInId")) && s(x, "ExerciseId").equals(id));
                JsonObject lastSet = sets.get(sets.size() - 1), ex = db.find("exercises", "ExerciseId", id);
                if (ex != null) items.add(item(db, ex, String.valueOf(sets.size()), s(lastSet, "Reps"), s(lastSet, "Time"), "", ++seq, ""));
            }
            return catalog(db, r, items, "VERTICAL");
        });

        srv.on("log-workout", r -> record(db, r));

        srv.on("track-gym-workout", r -> record(db, r));

        srv.on("track-category-workout", r -> {
            if (r.s("CategoryId").isEmpty()) throw new Refusal("CategoryId is required");
            return record(db, r);
        });

        srv.on("other-fitness-details", r -> {
            db.customer(r);
            JsonObject cat = db.get("categories", "Id", r.need("CategoryId"), "category");
            String next = "No upcoming session";
            long today = startOfDay(now());
            outer:
            for (int d = 0; d < 2; d++)
                for (String t : ids(s(cat, "Schedule"))) {
                    String[] hm = t.split(":");
                    long at = today + d * DAY + (num(hm[0], 0) * 60L + num(hm.length > 1 ? hm[1] : "0", 0)) * MIN;
                    if (at > now()) { next = (d == 0 ? "Today, " : "Tomorrow, ") + clock(at); break outer; }
                }
            List<JsonObject> items = new ArrayList<>();
            for (String id : ids(s(cat, "ExerciseIds"))) {
                JsonObject ex = db.find("exercises", "ExerciseId", id);
                if (ex != null) items.add(item(db, ex, s(ex, "Sets"), s(ex, "Reps"), s(ex, "Time"), "", items.size() + 1, ""));
            }
            return o("NextSchedule", next, "NextScheduleTitle", "Next " + s(cat, "Title") + " session", "ScreenTitle", s(cat, "Title"),
                    "FeedTitle", "More about " + s(cat, "Title"), "Sponsored", db.blogs("SPONSORED", "OtherFitness"),
                    "CustomerWorkoutExercise", items, "Promotions", db.promotions());
        });

        srv.on("workout-home", r -> {
            JsonObject c = db.customer(r), p = db.find("workoutPlans", "WorkoutPlanId", s(c, "WorkoutPlanId"));
            String today = WEEK.get((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7), todays = "", todaysId = "";
            int i = ids(s(c, "WorkoutDays")).indexOf(today);
            if (p != null && i >= 0 && i < p.getAsJsonArray("Days").size()) {
                todays = s(p.getAsJsonArray("Days").get(i).getAsJsonObject(), "Name");
                todaysId = String.valueOf(i + 1);
            }
            List<JsonObject> parts = new ArrayList<>();
            for (JsonObject bp : db.all("bodyParts")) parts.add(bodyPartCheckins(db, bp));
            JsonObject x = o("TodaysBodyPartWorkout", todays, "TodaysBodyPartWorkoutId", todaysId, "CustomerWorkoutData", new JsonObject(),
                    "isPersonlized", flag(p != null), "CheckedInId", s(db.openCheckin(c), "CheckedInId"), "BodyParts", parts,
                    "ShowPersonalizeCard", flag(p == null), "ShowGymWorkout", "1", "WorkoutImage", s(db.gym(), "WorkoutImage"),
                    "CustomerActiveCategories", categories(db, ""));
            addLast(db, x, lastWorkout(db, c));
            return x;
        });

        srv.on("exercise-log", r -> {
            JsonObject c = db.customer(r), ci = checkin(db, r, c);
            JsonObject ex = db.get("exercises", "ExerciseId", r.need("ExerciseId"), "exercise");
            JsonObject prev = null;
            for (JsonObject x : db.checkins(c))
                if (l(x, "At") < l(ci, "At") && !sets(db, x, ex).isEmpty()) { prev = x; break; }
            return o("LogOnlyTime", flag(s(ex, "Mode").equals("TIME")), "LastCheckInDate", prev == null ? "" : day(l(prev, "At")),
                    "PreviousRecordLogs", prev == null ? new ArrayList<>() : records(db, sets(db, prev, ex)),
                    "CurrentRecordLogs", records(db, sets(db, ci, ex)),
                    "TimeUnits", db.gym().getAsJsonArray("TimeUnits").deepCopy(), "PoundageUnits", db.gym().getAsJsonArray("PoundageUnits").deepCopy());
        });

        srv.on("save-exercise-log", r -> {
            JsonObject c = db.customer(r), ci = checkin(db, r, c);
            JsonObject ex = db.get("exercises", "ExerciseId", r.need("ExerciseId"), "exercise");
            if (r.s("Reps").isEmpty() && r.s("Time").isEmpty()) throw new Refusal("Enter the reps or the time");
            for (String k : new String[]{"Reps", "Poundage", "Time"})
                if (!r.s(k).isEmpty() && !(dbl(r.s(k)) >= 0)) throw new Refusal(k + " must be a number");
            JsonObject log = r.s("RecordId").isEmpty() ? db.add("exerciseLogs", "RecordId", o("CustomerUserId", uid(c)))
                    : HomeHandlers.own(db.get("exerciseLogs", "RecordId", r.s("RecordId"), "record"), c);
            for (String k : new String[]{"Reps", "Poundage", "Time", "ExtraInfo", "PoundageUnit", "TimeUnit"}) log.addProperty(k, r.s(k));
            log.addProperty("ExerciseId", s(ex, "ExerciseId"));
            log.addProperty("CheckedInId", s(ci, "CheckedInId"));
            if (!ids(s(ci, "BodyPartIds")).contains(s(ex, "BodyPartId")))
                ci.addProperty("BodyPartIds", (s(ci, "BodyPartIds").isEmpty() ? "" : s(ci, "BodyPartIds") + ",") + s(ex, "BodyPartId"));
            return new Reply(r.s("RecordId").isEmpty() ? "Set saved" : "Set updated", o("RecordId", s(log, "RecordId")));
        });

        srv.on("delete-exercise-log", r -> {
            JsonObject log = HomeHandlers.own(db.get("exerciseLogs", "RecordId", r.need("RecordId"), "record"), db.customer(r));
            db.remove("exerciseLogs", x -> x == log);
            return new Reply("Set deleted", null);
        });

        // ---- ProfileInterface statistics ----

        srv.on("customer-profile-stats", r -> {
            JsonObject c = db.customer(r);
            List<JsonObject> all = db.checkins(c);
            long minutes = 0, closed = 0;
            for (JsonObject x : all) if (x.has("Out")) { minutes += (l(x, "Out") - l(x, "At")) / MIN; closed++; }
            int mine = count(all, "CurrentMonth"), fewer = 0, others = 0;
            for (JsonObject o : db.all("customers")) if (o != c) { others++; if (count(db.checkins(o), "CurrentMonth") < mine) fewer++; }
            List<JsonObject> parts = new ArrayList<>(), sessions = new ArrayList<>();
            for (JsonObject bp : db.all("bodyParts")) {
                List<JsonObject> xs = withBodyPart(all, s(bp, "BodyPartId"));
                if (!xs.isEmpty()) parts.add(periodCounts(xs, s(bp, "BodyPartName"), s(bp, "BodyPartId")));
            }
            int gym = 0, other = 0;
            for (JsonObject x : all) { if (!s(x, "BodyPartIds").isEmpty()) gym++; else if (!s(x, "CategoryId").isEmpty()) other++; }
            for (JsonObject cat : db.all("categories")) {
                long n = all.stream().filter(x -> s(x, "CategoryId").equals(s(cat, "Id"))).count();
                if (n > 0) sessions.add(o("CategoryId", s(cat, "Id"), "Title", s(cat, "Title"), "Count", String.valueOf(n)));
            }
            long recorded = all.stream().filter(Store::recorded).count();
            return o("CompetativeStats", List.of(o("Analysis", others == 0 ? "You are our first member!"
                            : "This month you trained more often than " + (100 * fewer / others) + "% of our members.")),
                    "TotalCheckins", String.valueOf(all.size()), "WorkoutStartDate", all.isEmpty() ? "" : day(l(all.get(all.size() - 1), "At")),
                    "WorkoutHrs", String.valueOf(minutes / 60), "AvgWorkoutHrs", String.format(Locale.US, "%.1f hrs", closed == 0 ? 0 : minutes / 60.0 / closed),
                    "TotalCurrentMonthCheckins", String.valueOf(mine), "TotalLastMonthCheckins", String.valueOf(count(all, "LastMonth")),
                    "LastWeekActivity", db.weekActivity(c, startOfWeek(now()) - 7 * DAY), "BodyPartSession", parts,
                    "IsOtherFitness", flag(other > gym), "TotalRecordedSessions", String.valueOf(recorded),
                    "TotalMissedSessions", String.valueOf(all.stream().filter(x -> x.has("Out") && !recorded(x)).count()), "SessionsCount", sessions);
        });

        srv.on("checkin-logs", r -> {
            JsonObject c = db.customer(r);
            return log(db, byStat(db.checkins(c), r.s("StatType")), r.s("LogType"));
        });

        srv.on("bodypart-date-logs", r -> {
            JsonObject c = db.customer(r);
            return log(db, withBodyPart(db.checkins(c), r.need("BodyPartId")), r.s("LogType"));
        });

        srv.on("category-checkin-logs", r -> {
            JsonObject c = db.customer(r), cat = db.get("categories", "Id", r.need("CategoryId"), "category");
            return log(db, inCategory(db.checkins(c), cat), r.s("LogType"));
        });

        srv.on("workout-date-logs", r -> {
            JsonObject c = db.customer(r);
            List<JsonObject> all = db.checkins(c);
            if (!r.s("StatType").isEmpty())
                return periodCounts(byStat(all, r.s("StatType")), r.s("StatType").replace('_', ' ').toLowerCase(), "");
            if (!r.s("CategoryId").isEmpty()) {
                JsonObject cat = db.get("categories", "Id", r.s("CategoryId"), "category");
                return periodCounts(inCategory(all, cat), s(cat, "Title"), s(cat, "Id"));
            }
            return periodCounts(all, "All sessions", "");
        });
    }

    /** [model.WorkoutPlan2], newest first; TrainerUserId (when not empty) keeps one trainer's plans. */
    static List<JsonObject> plans(Store db, Req r) {
        db.customer(r);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : db.all("workoutPlans"))
            if (r.s("TrainerUserId").isEmpty() || s(p, "TrainerId").equals(r.s("TrainerUserId")))
                out.add(0, HomeHandlers.byWhom(db, p, pick(p, "WorkoutPlanImage", "WorkoutPlanLevel", "WorkoutPlanName", "WorkoutPlanId",
                        "WorkoutPlanDaysInAWeek", "WorkoutPlanGoal", "WorkoutPlanTotalDays", "CreatedDate")));
        return out;
    }

    static JsonObject assigned(Store db, JsonObject c) {
        JsonObject p = db.find("workoutPlans", "WorkoutPlanId", s(c, "WorkoutPlanId"));
        if (p == null) throw new Refusal("No workout plan has been assigned to you yet");
        return p;
    }

    /** subscription.model.WorkoutCategory. */
    static JsonObject category(JsonObject cat) { return pick(cat, "Id", "Title", "Image", "IsWorkout", "BodyPartId", "IsSubCategoryAvailable"); }

    static List<JsonObject> categories(Store db, String parent) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject cat : db.where("categories", "ParentId", parent)) out.add(category(cat));
        return out;
    }

    static String bodyPartName(Store db, String id) { return s(db.find("bodyParts", "BodyPartId", id), "BodyPartName"); }

    /** model.BodyPartCheckins: today's check-ins that trained this body part, by gender. */
    static JsonObject bodyPartCheckins(Store db, JsonObject bp) {
        List<JsonObject> today = withBodyPart(db.where("checkins", x -> l(x, "At") >= startOfDay(now())), s(bp, "BodyPartId"));
        return o("BodyPartName", s(bp, "BodyPartName"), "BodyPartId", s(bp, "BodyPartId"),
                "MaleBodyPartCheckIns", String.valueOf(FitnessCenterHandlers.gender(db, today, "M")),
                "FemaleBodyPartCheckIns", String.valueOf(FitnessCenterHandlers.gender(db, today, "F")));
    }

    static List<JsonObject> withBodyPart(List<JsonObject> checkins, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : checkins) if (ids(s(x, "BodyPartIds")).contains(id)) out.add(x);
        return out;
    }

    static List<JsonObject> inCategory(List<JsonObject> checkins, JsonObject cat) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : checkins) if (FitnessCenterHandlers.inCategory(x, cat)) out.add(x);
        return out;
    }

    static List<JsonObject> byStat(List<JsonObject> checkins, String stat) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : checkins)
            if (stat.equals("MISSED_WORKOUTS") ? x.has("Out") && !recorded(x) : !stat.equals("RECORDED_WORKOUTS") || recorded(x)) out.add(x);
        return out;
    }

    static int count(List<JsonObject> checkins, String period) {
        return (int) checkins.stream().filter(x -> inPeriod(l(x, "At"), period)).count();
    }

    /** api.model2.BodyPartStats (Integer counts per period). */
    static JsonObject periodCounts(List<JsonObject> xs, String name, String id) {
        return o("BodyPartName", name, "BodyPartId", id, "CustomerSessions", count(xs, "All"), "CurrentWeekCustomerSessions", count(xs, "CurrentWeek"),
                "CurrentMonthCustomerSessions", count(xs, "CurrentMonth"), "LasttMonthCustomerSessions", count(xs, "LastMonth"),
                "LastWeekCustomerSessions", count(xs, "LastWeek"));
    }

    /** api.model2.ActivityLog of the check-ins in a period, newest first. */
    static JsonObject log(Store db, List<JsonObject> checkins, String period) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : newestFirst(checkins)) {
            if (!inPeriod(l(x, "At"), period)) continue;
            JsonObject cat = db.find("categories", "Id", s(x, "CategoryId"));
            out.add(o("BodyPartId", s(x, "BodyPartIds"), "CategoryId", s(x, "CategoryId"), "CheckedInId", s(x, "CheckedInId"),
                    "LogDate", day(l(x, "At")), "Title", title(db, x), "Image", s(cat, "Image"),
                    "Description", "Checked in at " + clock(l(x, "At")) + (x.has("Out") ? " for " + (l(x, "Out") - l(x, "At")) / MIN + " min" : " (in progress)"),
                    "Type", !s(x, "BodyPartIds").isEmpty() ? "EXERCISES" : cat != null ? "ACTIVITY" : ""));
        }
        return o("c", out);
    }

    /** What a check-in recorded: its body parts' names, else its category's title, else "". */
    static String title(Store db, JsonObject checkin) {
        List<String> names = new ArrayList<>();
        for (String id : ids(s(checkin, "BodyPartIds"))) names.add(bodyPartName(db, id));
        if (!names.isEmpty()) return String.join(", ", names);
        return s(db.find("categories", "Id", s(checkin, "CategoryId")), "Title");
    }

    static JsonObject lastWorkout(Store db, JsonObject c) {
        for (JsonObject x : db.checkins(c)) if (recorded(x)) return x;
        return null;
    }

    static void addLast(Store db, JsonObject out, JsonObject last) {
        long days = last == null ? 0 : (startOfDay(now()) - startOfDay(l(last, "At"))) / DAY;
        out.addProperty("LastBodyPartWorkout", last == null ? "" : title(db, last));
        out.addProperty("LastSession", last == null ? "" : days == 0 ? "Today" : days == 1 ? "Yesterday" : days + " days ago");
        out.addProperty("LastBodyPartWorkoutId", last == null ? "" : s(last, "BodyPartIds").isEmpty() ? s(last, "CategoryId") : s(last, "BodyPartIds"));
        out.addProperty("LastWorkoutDate", last == null ? "" : day(l(last, "At")));
    }

    /** The customer's check-in named by CheckedInId, else the open one. */
    static JsonObject checkin(Store db, Req r, JsonObject c) {
        if (r.s("CheckedInId").isEmpty()) {
            JsonObject open = db.openCheckin(c);
            if (open == null) throw new Refusal("Please check in first");
            return open;
        }
        return HomeHandlers.own(db.get("checkins", "CheckedInId", r.s("CheckedInId"), "check-in"), c);
    }

    /**
     * Records what a check-in was used for: body parts (gym workout) and/or a category (activity).
     * A record adds to what the session holds: its body parts join the held ones, and a category
     * is set only when one is sent.
     */
    static Reply record(Store db, Req r) {
        JsonObject c = db.customer(r), ci = checkin(db, r, c);
        List<String> parts = ids(r.s("BodyPartIds")), held = ids(s(ci, "BodyPartIds"));
        for (String id : parts) db.get("bodyParts", "BodyPartId", id, "body part");
        if (!r.s("CategoryId").isEmpty()) db.get("categories", "Id", r.s("CategoryId"), "category");
        if (parts.isEmpty() && r.s("CategoryId").isEmpty()) throw new Refusal("Choose what you trained");
        for (String id : parts) if (!held.contains(id)) held.add(id);
        ci.addProperty("BodyPartIds", String.join(",", held));
        if (!r.s("CategoryId").isEmpty()) ci.addProperty("CategoryId", r.s("CategoryId"));
        return new Reply("Workout has been recorded", o("CheckedInId", s(ci, "CheckedInId"), "Title", title(db, ci)));
    }

    static List<JsonObject> byBodyParts(Store db, String csv) {
        List<String> want = ids(csv);
        List<JsonObject> items = new ArrayList<>();
        int seq = 0;
        for (JsonObject e : db.all("exercises"))
            if (want.isEmpty() || want.contains(s(e, "BodyPartId"))) items.add(item(db, e, s(e, "Sets"), s(e, "Reps"), s(e, "Time"), "", ++seq, ""));
        return items;
    }

    /** model.WorkoutExercise, with the exercise's BodyPartId and ExerciseType kept for filtering. */
    static JsonObject item(Store db, JsonObject e, String sets, String reps, String time, String day, int seq, String planId) {
        return o("CustomerWorkoutExerciseId", s(e, "ExerciseId"), "CustomerWorkoutExercise", s(e, "ExerciseName"),
                "CustomerWorkoutExerciseType", s(e, "ExerciseType"), "CustomerWorkoutExerciseBodyPart", bodyPartName(db, s(e, "BodyPartId")),
                "CustomerWorkoutExerciseSets", sets, "CustomerWorkoutExerciseReps", reps, "CustomerWorkoutExerciseTime", time,
                "CustomerWorkoutDay", day, "CustomerWorkoutSequence", String.valueOf(seq), "CustomerWorkoutId", planId,
                "ExerciseImage", s(e, "ExerciseImage"), "ExerciseGif", s(e, "ExerciseGif"), "BodyPartId", s(e, "BodyPartId"));
    }

    /** model.WorkoutCatalog: the items narrowed by the Filters (exercise types) and BodyPartFilters (body part ids) fields. */
    static JsonObject catalog(Store db, Req r, List<JsonObject> items, String viewType) {
        Set<String> types = new LinkedHashSet<>(), parts = new LinkedHashSet<>();
        List<String> wantTypes = ids(r.s("Filters")), wantParts = ids(r.s("BodyPartFilters"));
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject x : items) {
            types.add(s(x, "CustomerWorkoutExerciseType"));
            parts.add(s(x, "BodyPartId"));
            if ((wantTypes.isEmpty() || wantTypes.contains(s(x, "CustomerWorkoutExerciseType"))) && (wantParts.isEmpty() || wantParts.contains(s(x, "BodyPartId"))))
                kept.add(x);
        }
        List<JsonObject> bodyParts = new ArrayList<>();
        for (String id : parts) { JsonObject bp = db.find("bodyParts", "BodyPartId", id); if (bp != null) bodyParts.add(bodyPartCheckins(db, bp)); }
        return o("AppliedFilters", r.s("Filters"), "Filters", String.join(",", types), "Workouts", kept, "CanViewExerciseDetails", "1",
                "Promotions", db.promotions(), "ExerciseViewType", viewType, "AppliedBodyPartFilters", r.s("BodyPartFilters"), "BodyPartFilters", bodyParts);
    }

    static List<JsonObject> sets(Store db, JsonObject checkin, JsonObject ex) {
        return db.where("exerciseLogs", x -> s(x, "CheckedInId").equals(s(checkin, "CheckedInId")) && s(x, "ExerciseId").equals(s(ex, "ExerciseId")));
    }

    /** model.log.LogRecord, units shown by name. */
    static List<JsonObject> records(Store db, List<JsonObject> logs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : logs)
            out.add(o("RecordId", s(x, "RecordId"), "Reps", s(x, "Reps"), "Poundage", s(x, "Poundage"), "Time", s(x, "Time"),
                    "PoundageUnit", unit(db, "PoundageUnits", s(x, "PoundageUnit")), "TimeUnit", unit(db, "TimeUnits", s(x, "TimeUnit"))));
        return out;
    }

    static String unit(Store db, String list, String value) {
        for (JsonElement e : db.gym().getAsJsonArray(list)) if (s(e.getAsJsonObject(), "UnitValue").equals(value)) return s(e.getAsJsonObject(), "UnitName");
        return value;
    }
}
