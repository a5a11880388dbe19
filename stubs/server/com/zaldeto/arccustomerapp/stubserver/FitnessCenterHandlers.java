/*
 * Stands in for the backend's fitness-center endpoints (FCInterface): centre info, rules, notices,
 * offers, trainers, check-in by QR code, check-out, traffic, terms, memberships and payments.
 * JSON keys chosen where the app's model was missing:
 *   fitness-center-info/  model.fitnesscenter.SliderConfigEvent (the customer's branch, or before sign-in the
 *                         branch whose GymId is sent as CustomerUserId, else the first): GymId, BranchId, GymName, BranchName,
 *                         BranchAddress, ContactNumber, Email, About, AppTheme, WorkoutList [{ImageLink, VideoLink}]
 *   fitness-center-list/  [model.gym.GymItem]: GymId, GymName, BranchId, BranchName, BranchAddress
 *   fitness-center-offer/ model.fitnesscenter.Offer: OfferId, Title, Description, IsClaimed
 *   rules/, notices/      [api.model2.Article]: Id, Title, Description
 *   fitness-center-trainers/ [api.model.Trainer], fitness-center-trainer-profile/ one Trainer:
 *                         TrainerId, TrainerName, TrainerProfilePic, Speciality, Experience, About, CategoryIds,
 *                         Rating ("4.5"), RatingCount (+ Clients on the profile)
 *   scan-qr-code/         api.checkin.QrScanResult: CheckedInId, Type, ItemId, Title, URL
 *   gym-traffic-meter/    api.traffic.TrafficData: TotalCount, MaleCount, FemaleCount, CalculatedAt, TrafficValues [number]
 *   gym-traffic-meter-stats/ api.model.LiveAndTraffic: LiveSessions [CategoryCount],
 *                         Traffic [api.traffic.TrafficEntry {Name, Items [{Label, Value, MaleCount, FemaleCount}]}]
 *   fitness-center-clients/ [{ClientUserId, ClientName, ClientProfilePic, Rating, Review}]
 * membership-plans/ with a TrainerUserId field answers the workout-plan list (FCInterface.getWOPlans).
 */
package com.zaldeto.arccustomerapp.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaldeto.arccustomerapp.stubserver.StubServer.Refusal;
import com.zaldeto.arccustomerapp.stubserver.StubServer.Reply;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.zaldeto.arccustomerapp.stubserver.Store.*;

final class FitnessCenterHandlers {

    static void register(StubServer srv) {
        Store db = srv.db;

        srv.on("gym-traffic-meter", r -> {
            db.customer(r);
            List<JsonObject> in = db.where("checkins", x -> !x.has("Out"));
            JsonObject g = db.gym();
            Set<Long> days = new HashSet<>();
            for (JsonObject x : db.all("checkins")) days.add(startOfDay(l(x, "At")));
            List<Float> values = new ArrayList<>();
            for (int h = num(s(g, "OpenHour"), 6); h < num(s(g, "CloseHour"), 22); h++)
                values.add(Math.round(10f * atHour(db.all("checkins"), h).size() / Math.max(1, days.size())) / 10f);
            return o("TotalCount", String.valueOf(in.size()), "MaleCount", String.valueOf(gender(db, in, "M")),
                    "FemaleCount", String.valueOf(gender(db, in, "F")), "CalculatedAt", clock(now()), "TrafficValues", values);
        });

        srv.on("gym-traffic-meter-stats", r -> {
            db.customer(r);
            List<JsonObject> in = db.where("checkins", x -> !x.has("Out")), live = new ArrayList<>(), traffic = new ArrayList<>();
            traffic.add(o("Name", "Total", "Items", hourly(db, db.all("checkins"))));
            for (JsonObject cat : db.all("categories")) {
                live.add(o("CategoryId", s(cat, "Id"), "Title", s(cat, "Title"), "Count", String.valueOf(in.stream().filter(x -> inCategory(x, cat)).count())));
                List<JsonObject> hist = db.where("checkins", x -> inCategory(x, cat));
                if (!hist.isEmpty()) traffic.add(o("Name", s(cat, "Title"), "Items", hourly(db, hist)));
            }
            return o("LiveSessions", live, "Traffic", traffic);
        });

        srv.on("customer-subscriptions", r -> {
            JsonObject c = db.customer(r), active = db.activeSubscription(c);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject sub : newestFirst(db.where("subscriptions", "CustomerUserId", uid(c)))) {
                JsonObject p = db.find("membershipPlans", "MembershipPlanId", s(sub, "MembershipPlanId"));
                boolean paid = s(sub, "PaymentStatus").equals("SUCCESS");
                out.add(o("SubscriptionId", s(sub, "SubscriptionId"), "Category", category(db, p), "PlanPeriodLength", s(p, "PlanPeriodLength"),
                        "PlanPeriodUnits", s(p, "PlanPeriodUnits"), "MembershipPlanId", s(p, "MembershipPlanId"), "TotalPrice", s(sub, "TotalPrice"),
                        "EndDate", paid ? day(l(sub, "End")) : "", "MembershipPlanName", s(p, "PlanName"), "PaymentStatus", s(sub, "PaymentStatus"),
                        "DisplayStatus", !paid ? "Payment pending" : sub == active ? "Active" : l(sub, "Start") > now() ? "Upcoming" : "Expired"));
            }
            return out;
        });

        srv.on("fitness-center-info", r -> {
            // A signed-in customer gets their own branch; before sign-in the id is a branch's GymId.
            JsonObject g = db.gym(), c = HomeHandlers.viewer(db, r);
            JsonObject b = c != null ? HomeHandlers.branch(db, c) : HomeHandlers.branch(db, "GymId", r.s("CustomerUserId"));
            return o("GymId", s(b, "GymId"), "GymName", s(g, "GymName"), "BranchId", s(b, "BranchId"), "BranchName", s(b, "BranchName"),
                    "BranchAddress", s(b, "BranchAddress"), "ContactNumber", s(g, "ContactNumber"), "Email", s(g, "Email"),
                    "About", s(g, "About"), "AppTheme", s(g, "AppTheme"), "WorkoutList", g.getAsJsonArray("Sliders").deepCopy());
        });

        srv.on("fitness-center-trainer-profile", r -> {
            db.customer(r);
            JsonObject t = db.trainer(db.get("trainers", "TrainerId", r.need("TrainerId"), "trainer"));
            t.addProperty("Clients", String.valueOf(db.where("subscriptions", x -> s(x, "TrainerId").equals(s(t, "TrainerId"))
                    && s(x, "PaymentStatus").equals("SUCCESS")).stream().map(x -> s(x, "CustomerUserId")).distinct().count()));
            return t;
        });

        srv.on("customer-checkout-details", r -> {
            JsonObject c = db.customer(r), ci = db.get("checkins", "CheckedInId", r.need("CheckedInId"), "check-in");
            return guidance(db, HomeHandlers.own(ci, c));
        });

        srv.on("check-out", r -> {
            JsonObject c = db.customer(r), ci = db.openCheckin(c);
            if (ci == null) throw new Refusal("You are not checked in");
            ci.addProperty("Out", now());
            return new Reply("You have checked out. See you soon!", guidance(db, ci));
        });

        srv.on("scan-qr-code", r -> {
            JsonObject c = db.customer(r);
            boolean auto = !r.s("AutoCheckIn").isEmpty() && !r.s("AutoCheckIn").equals("0");
            JsonObject code = auto ? o("Type", "CHECKIN") : db.find("qrCodes", "Code", r.need("QR_Code"));
            if (code == null) throw new Refusal("This QR code is not recognised");
            JsonObject open = db.openCheckin(c);
            if (s(code, "Type").equals("CHECKIN") && open == null) {
                if (db.activeSubscription(c) == null) throw new Refusal("You need an active membership to check in");
                open = db.add("checkins", "CheckedInId", o("CustomerUserId", uid(c), "BodyPartIds", "", "CategoryId", ""));
            }
            return new Reply(s(code, "Type").equals("CHECKIN") ? "Checked in at " + clock(l(open, "At")) : "OK",
                    o("CheckedInId", s(open, "CheckedInId"), "Type", s(code, "Type"), "ItemId", s(code, "ItemId"),
                            "Title", s(code, "Title"), "URL", s(code, "URL")));
        });

        srv.on("membership-plans", r -> {
            if (r.has("TrainerUserId")) return WorkoutHandlers.plans(db, r);
            db.customer(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : plans(db, r.s("CategoryId"), r.s("TrainerId"))) out.add(plan(db, p));
            return o("IsPaymentEnabled", s(db.gym(), "IsPaymentEnabled"), "MembershipPlans", out);
        });

        srv.on("single-membership-info", r -> {
            db.customer(r);
            JsonObject p = db.get("membershipPlans", "MembershipPlanId", r.need("MembershipPlanId"), "membership plan");
            JsonObject x = pick(p, "PlanName", "PlanPeriodLength", "PlanPeriodUnits", "PLanDescription");
            x.addProperty("Category", category(db, p));
            x.addProperty("Description", s(p, "PLanDescription"));
            x.addProperty("TermsAndCondition", s(p, "PlanTermsConditions"));
            return x;
        });

        srv.on("subscription-order-summary", r -> {
            JsonObject c = db.customer(r);
            JsonObject p = db.get("membershipPlans", "MembershipPlanId", r.need("MembershipPlanId"), "membership plan");
            JsonObject t = db.find("trainers", "TrainerId", r.s("TrainerId").isEmpty() ? s(p, "TrainerId") : r.s("TrainerId"));
            JsonObject sub = r.s("SubscriptionId").isEmpty() ? null
                    : HomeHandlers.own(db.get("subscriptions", "SubscriptionId", r.s("SubscriptionId"), "subscription"), c);
            String coupon = r.s("CouponCode").isEmpty() ? s(sub, "CouponCodeApplied") : r.s("CouponCode");
            int bill = total(p), off = couponOff(db, coupon, bill), due = bill - off;
            List<JsonObject> inst = new ArrayList<>();
            for (JsonObject i : sub == null ? split(p, due, "") : db.where("installments", "SubscriptionId", s(sub, "SubscriptionId"))) inst.add(installment(i));
            String payable = due == 0 ? "0" : "";
            for (JsonObject i : inst) if (payable.isEmpty() && !s(i, "PaymentStatus").equals("PAID")) payable = s(i, "InstallmentPrice");
            return o("GatewayKey", s(db.gym(), "GatewayKey"), "CouponText", off > 0 ? s(db.find("coupons", "CouponCode", coupon.toUpperCase()), "CouponText") : "",
                    "TrainerName", s(t, "TrainerName"), "TrainerProfilePic", s(t, "TrainerProfilePic"), "TrainerId", s(t, "TrainerId"),
                    "PlanPrice", s(p, "PlanPrice"), "DiscountedPrice", String.valueOf(price(p)), "BillPrice", String.valueOf(bill),
                    "CouponCodeApplied", off > 0 ? coupon.toUpperCase() : "", "CouponDiscountPrice", String.valueOf(off),
                    "NewBillPrice", String.valueOf(due), "PayablePrice", payable.isEmpty() ? "0" : payable,
                    "Category", category(db, p), "PlanName", s(p, "PlanName"), "PlanPeriodLength", s(p, "PlanPeriodLength"),
                    "PlanPeriodUnits", s(p, "PlanPeriodUnits"), "MembershipPlanId", s(p, "MembershipPlanId"), "Installments", inst);
        });

        srv.on("add-subscription", r -> {
            JsonObject c = db.customer(r);
            JsonObject p = db.get("membershipPlans", "MembershipPlanId", r.need("MembershipPlanId"), "membership plan");
            int bill = total(p), due = bill - couponOff(db, r.s("CouponCodeApplied"), bill);
            JsonObject sub = db.add("subscriptions", "SubscriptionId", o("CustomerUserId", uid(c), "MembershipPlanId", s(p, "MembershipPlanId"),
                    "TrainerId", r.s("TrainerId").isEmpty() ? s(p, "TrainerId") : r.s("TrainerId"), "PaymentType", r.s("PaymentType"),
                    "CouponCodeApplied", r.s("CouponCodeApplied").toUpperCase(), "TotalPrice", String.valueOf(due), "PaymentStatus", "PENDING"));
            sub.addProperty("TransactionNo", "TXN" + s(sub, "SubscriptionId") + "-" + l(sub, "At"));
            List<JsonObject> inst = split(p, due, s(sub, "SubscriptionId"));
            for (JsonObject i : inst) { i.addProperty("TransactionNo", s(sub, "TransactionNo")); db.add("installments", "InstallmentTranxId", i); }
            if (due == 0) db.activate(sub);
            return new Reply("Your order has been created", o("InstallmentTranxId", s(inst.get(0), "InstallmentTranxId"),
                    "TransactionNo", s(sub, "TransactionNo"), "SubscriptionId", s(sub, "SubscriptionId"), "GatewayKey", s(db.gym(), "GatewayKey")));
        });

        srv.on("make-payment", r -> {
            JsonObject c = db.customer(r);
            JsonObject sub = HomeHandlers.own(db.get("subscriptions", "SubscriptionId", r.need("SubscriptionId"), "subscription"), c);
            if (!s(sub, "TransactionNo").equals(r.need("TransactionNo"))) throw new Refusal("The transaction number does not match this subscription");
            JsonObject i = db.get("installments", "InstallmentTranxId", r.need("InstallmentTranxId"), "installment");
            if (!s(i, "SubscriptionId").equals(s(sub, "SubscriptionId"))) throw new Refusal("The installment does not belong to this subscription");
            boolean ok = List.of("success", "1", "captured", "paid").contains(r.s("PaymentStatus").toLowerCase());
            i.addProperty("PaymentStatus", ok ? "PAID" : "FAILED");
            i.addProperty("PaymentId", r.s("RazorPayPaymentId"));
            if (ok) { i.addProperty("PaidAt", now()); if (!s(sub, "PaymentStatus").equals("SUCCESS")) db.activate(sub); }
            return new Reply(ok ? "Payment received. Welcome aboard!" : "The payment failed", o("PaymentStatus", ok ? "SUCCESS" : "FAILED"));
        });

        srv.on("fitness-center-clients", r -> {
            db.customer(r);
            String t = s(db.get("trainers", "TrainerId", r.need("TrainerId"), "trainer"), "TrainerId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : newestFirst(db.where("ratings", "TrainerId", t))) {
                JsonObject c = db.customer(s(x, "CustomerUserId"));
                out.add(o("ClientUserId", uid(c), "ClientName", fullName(c), "ClientProfilePic", s(c, "CustomerProfilePic"),
                        "Rating", s(x, "Rating"), "Review", s(x, "Review")));
            }
            return out;
        });

        srv.on("terms-conditions-list", r -> {
            JsonObject c = db.customer(r);
            JsonObject t = db.gym().getAsJsonObject("Terms").getAsJsonObject(r.need("ScreenType").toUpperCase());
            boolean accepted = t == null || !db.where("termsAccepted", x -> s(x, "CustomerUserId").equals(uid(c))
                    && s(x, "ScreenType").equals(r.s("ScreenType").toUpperCase())).isEmpty();
            return accepted ? o("AlertTitle", "", "AlertDescription", "", "AlertButtonText", "", "AlertNegativeText", "", "AlertPositiveText", "")
                    : pick(t, "AlertTitle", "AlertDescription", "AlertButtonText", "AlertNegativeText", "AlertPositiveText");
        });

        srv.on("terms-conditions-acceptance", r -> {
            JsonObject c = db.customer(r);
            String type = r.need("ScreenType").toUpperCase();
            if (!db.gym().getAsJsonObject("Terms").has(type)) throw new Refusal("Unknown screen type: " + type);
            db.remove("termsAccepted", x -> s(x, "CustomerUserId").equals(uid(c)) && s(x, "ScreenType").equals(type));
            if (r.s("Input").equals("1")) db.add("termsAccepted", "AcceptanceId", o("CustomerUserId", uid(c), "ScreenType", type));
            return new Reply(r.s("Input").equals("1") ? "Thanks for accepting" : "Noted", null);
        });

        srv.on("fitness-center-list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : db.gym().getAsJsonArray("Branches")) {
                JsonObject b = pick(e.getAsJsonObject(), "GymId", "BranchId", "BranchName", "BranchAddress");
                b.addProperty("GymName", s(db.gym(), "GymName"));
                out.add(b);
            }
            return out;
        });

        srv.on("fitness-center-info/rules", r -> db.gym().getAsJsonArray("Rules").deepCopy());

        srv.on("fitness-center-info/notices", r -> db.gym().getAsJsonArray("Notices").deepCopy());

        srv.on("fitness-center-offer", r -> HomeHandlers.offer(db, null));

        srv.on("fitness-center-trainers", r -> {
            db.customer(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : db.all("trainers"))
                if (r.s("CategoryId").isEmpty() || ids(s(t, "CategoryIds")).contains(r.s("CategoryId"))) out.add(db.trainer(t));
            return out;
        });

        srv.on("fitness-center-subscription-category", r -> {
            db.customer(r);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject cat : db.where("categories", "ParentId", r.s("CategoryId")))
                if (!plans(db, s(cat, "Id"), r.s("TrainerId")).isEmpty()) out.add(WorkoutHandlers.category(cat));
            return out;
        });

        srv.on("fitness-center-claim-offer", r -> {
            JsonObject c = db.customer(r), offer = HomeHandlers.offer(db, c);
            if (!s(offer, "OfferId").equals(r.need("OfferId"))) throw new Refusal("Unknown offer: " + r.s("OfferId"));
            if (s(offer, "IsClaimed").equals("1")) throw new Refusal("You have already claimed this offer");
            db.add("offerClaims", "ClaimId", o("CustomerUserId", uid(c), "OfferId", r.s("OfferId")));
            return new Reply("Offer claimed! Our team will contact you", null);
        });

        srv.on("fitness-center-trainer-offer", r -> {
            JsonObject c = db.customer(r), t = db.get("trainers", "TrainerId", r.need("TrainerId"), "trainer");
            if (!db.where("offerClaims", x -> s(x, "CustomerUserId").equals(uid(c)) && s(x, "TrainerId").equals(s(t, "TrainerId"))
                    && s(x, "OfferId").equals(r.s("OfferId"))).isEmpty()) throw new Refusal("You have already claimed this offer");
            db.add("offerClaims", "ClaimId", o("CustomerUserId", uid(c), "TrainerId", s(t, "TrainerId"), "OfferId", r.s("OfferId")));
            return new Reply(s(t, "TrainerName") + " will contact you soon", null);
        });

        srv.on("add-trainer-rating", r -> {
            JsonObject c = db.customer(r), t = db.get("trainers", "TrainerId", r.need("TrainerId"), "trainer");
            int stars = (int) Math.round(dbl(r.need("Rating")));
            if (stars < 1 || stars > 5) throw new Refusal("The rating must be between 1 and 5");
            db.remove("ratings", x -> s(x, "CustomerUserId").equals(uid(c)) && s(x, "TrainerId").equals(s(t, "TrainerId")));
            db.add("ratings", "RatingId", o("CustomerUserId", uid(c), "TrainerId", s(t, "TrainerId"), "Rating", String.valueOf(stars)));
            return new Reply("Thanks for rating " + s(t, "TrainerName"), db.trainer(t));
        });
    }

    /** model.SessionGuide / SessionGuidance for a check-in. */
    static JsonObject guidance(Store db, JsonObject ci) {
        List<String> tips = new ArrayList<>();
        long end = ci.has("Out") ? l(ci, "Out") : now();
        tips.add("You trained for " + (end - l(ci, "At")) / MIN + " minutes this session.");
        for (JsonElement e : db.gym().getAsJsonArray("SessionTips")) tips.add(e.getAsString());
        List<String> rules = new ArrayList<>();
        for (JsonElement e : db.gym().getAsJsonArray("SessionRules")) rules.add(e.getAsString());
        return o("Rules", rules, "CheckedInId", s(ci, "CheckedInId"), "SessionRecorded", flag(recorded(ci)), "Tips", tips);
    }

    static boolean inCategory(JsonObject checkin, JsonObject cat) {
        return s(checkin, "CategoryId").equals(s(cat, "Id")) || (!s(cat, "BodyPartId").isEmpty() && !s(checkin, "BodyPartIds").isEmpty());
    }

    static List<JsonObject> atHour(List<JsonObject> checkins, int h) {
        List<JsonObject> out = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        for (JsonObject x : checkins) { cal.setTimeInMillis(l(x, "At")); if (cal.get(Calendar.HOUR_OF_DAY) == h) out.add(x); }
        return out;
    }

    static long gender(Store db, List<JsonObject> checkins, String g) {
        return checkins.stream().filter(x -> s(db.customer(s(x, "CustomerUserId")), "CustomerGender").toUpperCase().startsWith(g)).count();
    }

    static List<JsonObject> hourly(Store db, List<JsonObject> checkins) {
        List<JsonObject> items = new ArrayList<>();
        for (int h = num(s(db.gym(), "OpenHour"), 6); h < num(s(db.gym(), "CloseHour"), 22); h++) {
            List<JsonObject> at = atHour(checkins, h);
            items.add(o("Label", (h % 12 == 0 ? 12 : h % 12) + (h < 12 ? " AM" : " PM"), "Value", String.valueOf(at.size()),
                    "MaleCount", String.valueOf(gender(db, at, "M")), "FemaleCount", String.valueOf(gender(db, at, "F"))));
        }
        return items;
    }

    /** Membership plans of a category (or its sub-categories) and, if given, a trainer. */
    static List<JsonObject> plans(Store db, String categoryId, String trainerId) {
        Set<String> cats = new HashSet<>();
        if (!categoryId.isEmpty()) { cats.add(categoryId); for (JsonObject c : db.where("categories", "ParentId", categoryId)) cats.add(s(c, "Id")); }
        return db.where("membershipPlans", p -> (cats.isEmpty() || cats.contains(s(p, "CategoryId")))
                && (trainerId.isEmpty() || s(p, "TrainerId").equals(trainerId)));
    }

    static String category(Store db, JsonObject plan) { return s(db.find("categories", "Id", s(plan, "CategoryId")), "Title"); }

    static int price(JsonObject p) { int d = num(s(p, "DiscountPrice"), 0); return d > 0 ? d : num(s(p, "PlanPrice"), 0); }

    /** Price with 18 % GST. */
    static int total(JsonObject p) { return (int) Math.round(price(p) * 1.18); }

    static JsonObject plan(Store db, JsonObject p) {
        JsonObject x = pick(p, "PlanPeriodLength", "PlanPeriodUnits", "MembershipPlanId", "PlanPrice", "PLanDescription", "DiscountPrice", "PlanName", "PlanTermsConditions");
        x.addProperty("Category", category(db, p));
        x.addProperty("GstText", "Incl. 18% GST");
        x.addProperty("TotalPrice", String.valueOf(total(p)));
        return x;
    }

    static int couponOff(Store db, String code, int bill) {
        if (code.isEmpty()) return 0;
        JsonObject cp = db.find("coupons", "CouponCode", code.toUpperCase());
        if (cp == null) throw new Refusal("Invalid coupon code");
        return (int) Math.round(bill * num(s(cp, "Percent"), 0) / 100.0);
    }

    /** The plan's installments (monthly) for an amount; not yet stored. */
    static List<JsonObject> split(JsonObject p, int amount, String subId) {
        int n = Math.max(1, num(s(p, "Installments"), 1));
        List<JsonObject> out = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        for (int i = 0; i < n; i++) {
            int part = i < n - 1 ? amount / n : amount - amount / n * (n - 1);
            out.add(o("SubscriptionId", subId, "InstallmentPrice", String.valueOf(part), "DueAt", cal.getTimeInMillis(),
                    "SchedulePayments", "Installment " + (i + 1) + " of " + n, "PaymentStatus", "DUE"));
            cal.add(Calendar.MONTH, 1);
        }
        return out;
    }

    static JsonObject installment(JsonObject i) {
        JsonObject x = pick(i, "InstallmentTranxId", "InstallmentPrice", "SchedulePayments", "PaymentStatus", "SubscriptionId", "TransactionNo");
        x.addProperty("PaymentDate", day(l(i, i.has("PaidAt") ? "PaidAt" : "DueAt")));
        return x;
    }
}
