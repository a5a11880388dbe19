/*
 * Wraps each fitness-center endpoint of FCInterface in a method that sends the request and posts
 * the parsed result on EventBus. Every call passes the shared authorization key and content type,
 * and most also add the stored customer id. send hands the call, the result type and this
 * instance's tag to ViewUtils.send. Screens make a new instance for each request and subscribe to
 * the type that gets posted, and their ErrorEvent handlers compare the tag with their own class
 * name.
 */
package com.zaldeto.arccustomerapp.viewModel.fitnesscenter.service;

import android.content.Context;

import com.zaldeto.arccustomerapp.alert.model.AlertMessages;
import com.zaldeto.arccustomerapp.api.checkin.QrScanResult;
import com.zaldeto.arccustomerapp.api.model.LiveAndTraffic;
import com.zaldeto.arccustomerapp.api.model.Trainer;
import com.zaldeto.arccustomerapp.api.model2.Article;
import com.zaldeto.arccustomerapp.api.traffic.TrafficData;
import com.zaldeto.arccustomerapp.model.SessionGuidance;
import com.zaldeto.arccustomerapp.model.SessionGuide;
import com.zaldeto.arccustomerapp.model.fitnesscenter.Offer;
import com.zaldeto.arccustomerapp.model.fitnesscenter.SliderConfigEvent;
import com.zaldeto.arccustomerapp.model.gym.GymItem;
import com.zaldeto.arccustomerapp.network.RetrofitProvider;
import com.zaldeto.arccustomerapp.network.response.ApiResponse;
import com.zaldeto.arccustomerapp.subscription.model.MembershipPlansResponse;
import com.zaldeto.arccustomerapp.subscription.model.PlanDetails;
import com.zaldeto.arccustomerapp.subscription.model.SubscriptionDetails;
import com.zaldeto.arccustomerapp.subscription.model.WorkoutCategory;
import com.zaldeto.arccustomerapp.utils.AppConstants;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.SessionManager;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.viewModel.fitnesscenter.interfaces.FCInterface;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;

/**
 * Issues the fitness-center calls of FCInterface. Each result is posted on EventBus through
 * ViewUtils as the type its screen subscribes to; failures are posted with this instance's tag.
 */
public class FitnessCenterViewModel {

    /**
     * Built once, when the class is first used, and shared by every instance.
     */
    public static FCInterface api = RetrofitProvider.getRetrofit().create(FCInterface.class);

    /**
     * Set only in the constructors and attached to failures, so that only the requesting screen
     * reacts to them.
     */
    private String tag;

    /**
     * Tags errors with the runtime class name of the given context.
     */
    public FitnessCenterViewModel(Context context) {
        // Example: from SubscriptionCategoryActivity the tag is that activity's full class name,
        // which its onErrorEvent compares with getClass().getName().
        this(context, context.getClass().getName());
    }

    public FitnessCenterViewModel(Context context, String tag) {
        // The context is not kept; only the tag is stored.
        this.tag = tag;
    }

    private static String customerId() {
        // Falls back to "0" when no customer id is stored, as before sign-in, so the calls below
        // then send "0".
        return Preferences.getInstance().getString(Preferences.CUSTOMER_ID, "0");
    }

    /**
     * Posts the data parsed as type on a "success" status; ApiResponse.class posts the whole body.
     */
    private void send(Call<ApiResponse> call, Type type) {
        ViewUtils.send(call, type, tag);
    }

    public void fetchOffer() {
        send(api.getFCOffer(AppConstants.authorizationKey, AppConstants.contentType), Offer.class);
    }

    /**
     * Loads the gym settings and slider shown before sign-in. The flag is not sent.
     */
    public void fetchAppConfig(boolean initial) {
        getFitnessCenterInfo();
    }

    /** Before sign-in the id field carries the picked branch's gym id. */
    public void getFitnessCenterInfo() {
        String id = customerId();
        // Example: signed out, customerId() is "0" and the gym id from SessionManager is sent;
        // signed in with id 42, "42" is sent instead.
        send(api.getFitnessCenterInfo(AppConstants.authorizationKey, AppConstants.contentType,
                id.equals("0") ? SessionManager.getInstance().getGymId() : id), SliderConfigEvent.class);
    }

    public void getFCs() {
        // An anonymous TypeToken subclass keeps the generic List<GymItem> type for Gson, which a
        // plain List.class would lose.
        send(api.getFCs(AppConstants.authorizationKey, AppConstants.contentType),
                new TypeToken<List<GymItem>>() {
                }.getType());
    }

    public void getFCRules() {
        send(api.getFCRules(AppConstants.authorizationKey, AppConstants.contentType),
                new TypeToken<List<Article>>() {
                }.getType());
    }

    public void getFCNotices() {
        send(api.getFCNotices(AppConstants.authorizationKey, AppConstants.contentType),
                new TypeToken<List<Article>>() {
                }.getType());
    }

    public void getTraffic() {
        send(api.getTraffic(AppConstants.authorizationKey, AppConstants.contentType, customerId()),
                TrafficData.class);
    }

    public void loadTrafficData() {
        send(api.getTrafficDetails(AppConstants.authorizationKey, AppConstants.contentType,
                customerId()), LiveAndTraffic.class);
    }

    public void submitCode(String code) {
        // Sends the scanned code together with the customer id; the result is posted as
        // QrScanResult.
        send(api.checkin(AppConstants.authorizationKey, AppConstants.contentType, customerId(), code),
                QrScanResult.class);
    }

    public void checkOut() {
        // The checkout result is posted as SessionGuidance, while checkoutDetails below posts
        // SessionGuide for the same session.
        send(api.checkout(AppConstants.authorizationKey, AppConstants.contentType, customerId()),
                SessionGuidance.class);
    }

    public void checkoutDetails(String checkedInId) {
        // checkedInId picks the session; CheckoutActivity passes its "checkInID" extra here.
        send(api.checkoutDetails(AppConstants.authorizationKey, AppConstants.contentType,
                customerId(), checkedInId), SessionGuide.class);
    }

    /**
     * Loads the terms a screen type (DIET, WORKOUT) must accept.
     */
    public void fetchAlert(String screenType) {
        send(api.getTerms(AppConstants.authorizationKey, AppConstants.contentType, customerId(),
                screenType), AlertMessages.class);
    }

    public void acceptAlert(String screenType, String input) {
        send(api.acceptTerms(AppConstants.authorizationKey, AppConstants.contentType, customerId(),
                screenType, input), ApiResponse.class);
    }

    public void getTrainer(String trainerId) {
        send(api.getTrainer(AppConstants.authorizationKey, AppConstants.contentType, customerId(),
                trainerId), Trainer.class);
    }

    public void getAllTrainers(String categoryId) {
        send(api.getAllTrainers(AppConstants.authorizationKey, AppConstants.contentType,
                customerId(), categoryId), new TypeToken<List<Trainer>>() {
        }.getType());
    }

    public void getCustomerSubscriptions() {
        send(api.getCustomerSubscriptions(AppConstants.authorizationKey, AppConstants.contentType,
                customerId()), new TypeToken<List<SubscriptionDetails>>() {
        }.getType());
    }

    /**
     * Takes trainerId before categoryId, while getFCMemberShips takes them in the other order; the
     * shown callers pass "" for an id they do not filter by.
     */
    public void getFCMemberShipsCategory(String trainerId, String categoryId) {
        // The posted list reaches every started List subscriber, and each screen filters it with
        // ViewUtils.isListOf.
        send(api.getFCMemberShipsCategory(AppConstants.authorizationKey, AppConstants.contentType,
                customerId(), trainerId, categoryId), new TypeToken<List<WorkoutCategory>>() {
        }.getType());
    }

    public void getFCMemberShips(String categoryId, String trainerId) {
        // categoryId comes first here, so swapping the arguments would send the ids in the wrong
        // fields.
        send(api.getFCMemberShips(AppConstants.authorizationKey, AppConstants.contentType,
                customerId(), categoryId, trainerId), MembershipPlansResponse.class);
    }

    public void getCustomerSubscriptionDetail(String planId) {
        send(api.getCustomerSubscriptionDetail(AppConstants.authorizationKey,
                AppConstants.contentType, customerId(), planId), PlanDetails.class);
    }
}
