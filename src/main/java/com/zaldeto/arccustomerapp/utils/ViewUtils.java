/*
 * Static helpers shared by screens and services: view visibility, one app-wide progress dialog,
 * snackbars and alert dialogs, placeholder images, typefaces, and the request pipeline. A request
 * goes through send, which enqueues a Retrofit call. A reply whose status is "success" reaches
 * handleSuccess, which converts the payload with Gson and posts it on EventBus; every other
 * outcome reaches showFailure or showError and becomes an ErrorEvent carrying the caller's tag.
 * Subscribers therefore pick out results by posted type and errors by tag. The progress dialog is
 * one static field, so any hideLoader call closes whichever screen's dialog is open.
 */
package com.zaldeto.arccustomerapp.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.db.chart.view.LineChartView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.zaldeto.arccustomerapp.api.customer.CustomerDetails;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.network.response.ApiResponse;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** View, dialog, font and result helpers shared by the screens and services. */
public class ViewUtils {

    private static final Gson gson = new Gson();
    /** The one blocking progress dialog; hideLoader() with no screen dismisses it. */
    private static ProgressDialog progressDialog;

    //------------ Visibility -------------------

    public static void show(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    /** Hides the bottom navigation, the error layout and the back button until data arrives. */
    public static void prepareLayout(BottomNavigationView navigationView, RelativeLayout errorLayout, ImageView backButton) {
        hide(navigationView, errorLayout, backButton);
    }

    public static void initLayout(RelativeLayout layout) {
        show(layout);
    }

    /** Stops the timer's spinner; the button is no longer needed once the time is recorded. */
    public static void hideSpinner(View spinner, TextView button) {
        hide(spinner, button);
    }

    public static void clearChart(LineChartView chart) {
        // A chart that never got data is left untouched; otherwise its data list is emptied before
        // the view is reset.
        if (chart.getData() != null) {
            chart.getData().clear();
            chart.reset();
        }
    }

    //------------ Progress -------------------

    public static void showProgress(Activity activity) {
        showProgress(activity, true);
    }

    /** Shows the blocking progress dialog; cancelable lets the back key close it. */
    public static void showProgress(Activity activity, boolean blocking) {
        // Dismisses any current dialog first, so at most one exists, even when it belongs to
        // another screen.
        hideLoader();
        // A finishing activity can no longer show a window, so the method then leaves no dialog at
        // all.
        if (activity.isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        // The flag is inverted: blocking true makes the dialog ignore the back key, and the
        // one-argument showProgress always passes true.
        progressDialog.setCancelable(!blocking);
        progressDialog.show();
    }

    public static void hideLoader(Activity activity) {
        // Dismisses the one shared dialog, whichever screen showed it; the activity argument does
        // not choose which dialog closes.
        hideLoader();
    }

    public static void hideLoader() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Cleared even when the dialog was no longer showing, so a second call does nothing.
            progressDialog = null;
        }
    }

    //------------ Messages and dialogs -------------------

    public static void showSnackbar(View root, String message, int duration) {
        Snackbar.make(root, message, duration).show();
    }

    public static void showSnackbar(View root, String message, int duration, String actionText, View.OnClickListener listener) {
        Snackbar.make(root, message, duration).setAction(actionText, listener).show();
    }

    /** A message with one OK button. */
    public static void showAlert(Context context, String message, String title) {
        // A null listener on OK means the button only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /** Only the positive button calls the listener: the negative one and dismissal just close the dialog. */
    public static void showConfirmDialog(Context context, String message, String title, String positive, String negative, DialogInterface.OnClickListener listener) {
        showConfirmDialog(context, message, title, positive, negative, listener, null, true, true);
    }

    public static void showConfirmDialog(Context context, String message, String title, String positive, String negative, DialogInterface.OnClickListener listener, boolean cancelable) {
        showConfirmDialog(context, message, title, positive, negative, listener, cancelable, cancelable);
    }

    /** Both buttons call the listener with their DialogInterface.BUTTON_*; an empty negative text leaves that button out. */
    public static void showConfirmDialog(Context context, String message, String title, String positive, String negative, DialogInterface.OnClickListener listener, boolean cancelable, boolean cancelOnTouchOutside) {
        showConfirmDialog(context, message, title, positive, negative, listener, listener, cancelable, cancelOnTouchOutside);
    }

    private static void showConfirmDialog(Context context, String message, String title, String positive, String negative, DialogInterface.OnClickListener listener, DialogInterface.OnClickListener negativeListener, boolean cancelable, boolean cancelOnTouchOutside) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positive, listener);
        // A null negative text also leaves that button out.
        if (negative != null && !negative.equals("")) {
            builder.setNegativeButton(negative, negativeListener);
        }
        AlertDialog dialog = builder.create();
        // Set on the built dialog after create, because the builder has no outside-tap option.
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }

    //------------ Images -------------------
    // No image library is in the build: a non-empty URL puts a plain grey placeholder in the view.

    public static void loadImage(Context context, ImageView imageView, String url, boolean fit) {
        loadImage(context, imageView, url, fit, false);
    }

    public static void loadImage(Context context, ImageView imageView, String url, boolean fit, boolean noCache) {
        // A null or empty URL leaves the view's current drawable as it was, so a reused row keeps
        // its earlier picture.
        if (url != null && !url.equals("")) {
            imageView.setImageDrawable(new ColorDrawable(Color.LTGRAY));
        }
    }

    public static void loadCircleImage(Context context, ImageView imageView, String url, boolean fit) {
        loadCircleImage(context, imageView, url, fit, false);
    }

    public static void loadCircleImage(Context context, ImageView imageView, String url, boolean fit, boolean noCache) {
        if (url != null && !url.equals("")) {
            // The oval fills the view's bounds, so only a square view shows a circle.
            ShapeDrawable circle = new ShapeDrawable(new OvalShape());
            circle.getPaint().setColor(Color.LTGRAY);
            imageView.setImageDrawable(circle);
        }
    }

    public static void loadGif(Context context, ImageView imageView, String url, boolean fit) {
        loadImage(context, imageView, url, fit);
    }

    //------------ Fonts -------------------
    // No font file is bundled, so the platform's typefaces stand for the app's three text styles.

    public static void applyTitleStyle(Context context, TextView... views) {
        setTypeface(Typeface.DEFAULT_BOLD, views);
    }

    public static void applyTextStyle(Context context, TextView... views) {
        setTypeface(Typeface.DEFAULT, views);
    }

    public static void applyLabelStyle(Context context, TextView... views) {
        setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL), views);
    }

    private static void setTypeface(Typeface typeface, TextView... views) {
        for (TextView view : views) {
            view.setTypeface(typeface);
        }
    }

    public static void styleRetryButton(Activity activity, Button retryButton, TextView titleText) {
        applyTitleStyle(activity, retryButton, titleText);
    }

    public static void setupDropdown(Activity activity, TextView selectedText, Button changeButton) {
        applyTextStyle(activity, selectedText);
        applyTitleStyle(activity, changeButton);
    }

    //------------ Results and errors -------------------

    /** Posts data on EventBus as the given class or TypeToken type, converted by Gson. */
    public static void handleSuccess(Type type, Object data) {
        // Exact class only: send with ApiResponse.class passes the ApiResponse body, which is
        // posted as is. A subclass or a TypeToken type fails this test and goes through Gson.
        if (data != null && data.getClass() == type) {
            EventBus.getDefault().post(data);
        } else if (data instanceof JsonElement) {
            // A JsonNull payload converts to null, and EventBus throws when asked to post null.
            // Inside send, that exception lands in the catch and becomes an ErrorEvent.
            EventBus.getDefault().post(gson.fromJson((JsonElement) data, type));
        } else {
            // Other objects, including null from an absent data key, pass through a JSON tree
            // first; for example, a Map becomes the requested model. A null here again ends as a
            // failed post.
            EventBus.getDefault().post(gson.fromJson(gson.toJsonTree(data), type));
        }
    }

    /**
     * Sends a request. A "success" reply posts its data as type (ApiResponse.class posts the whole
     * reply); a refusal, a reply without a body (non-2xx) or no reply posts the ErrorEvent tagged tag.
     */
    public static void send(Call<ApiResponse> call, final Type type, final String tag) {
        // On Android, Retrofit runs these callbacks on the main thread, so the posts below come
        // from there.
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                showError(t.getLocalizedMessage(), tag);
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    // Matches exactly the lowercase "success"; any other status, such as "error",
                    // counts as a refusal. A null body or a null status throws here and is
                    // reported by the catch.
                    if (response.body().getStatus().equals("success")) {
                        // With ApiResponse.class the whole reply is posted, so the subscriber can
                        // read message alongside data.
                        handleSuccess(type, type == ApiResponse.class ? response.body() : response.body().getData());
                    } else {
                        showFailure(response.body(), tag);
                    }
                } catch (Exception e) {
                    // Also catches Gson failures when data does not fit type, and reports them
                    // under the same tag.
                    showError(e.getLocalizedMessage(), tag);
                }
            }
        });
    }

    /**
     * EventBus hands every posted List to every List subscriber, so a screen takes a list only when
     * it is empty or holds the screen's own element type.
     */
    public static boolean isListOf(List<?> list, Class<?> type) {
        // Only the first element is checked. Example: isListOf(gyms, GymItem.class) is true for a
        // list of GymItem, false for a list of Offer, and true for any empty list.
        return list.isEmpty() || type.isInstance(list.get(0));
    }

    /** Reports a failed request to the screen whose class name (or service tag) is tag. */
    public static void showError(String message, String tag) {
        // Logger writes only while debug is on; the post always happens.
        Logger.logError(message);
        EventBus.getDefault().post(new ErrorEvent(tag, message));
    }

    /** A request without a caller tag; no screen's tag filter matches it. */
    public static void showError(String message) {
        showError(message, "");
    }

    public static void showError(String message, String tag, Context context, boolean notify) {
        // Context and notify change nothing: this behaves the same as showError(message, tag).
        showError(message, tag);
    }

    /** Reports a reply whose status is not "success", with the server's message. */
    public static void showFailure(ApiResponse response, String tag) {
        // A reply without a message posts an ErrorEvent whose message is null.
        showError(response.getMessage(), tag);
    }

    public static void showFailure(ApiResponse response, String tag, Context context, boolean notify) {
        showFailure(response, tag);
    }

    /** Only logs; nothing is posted. */
    public static void logError(String message, String tag) {
        // Example: logError("timeout", "X") writes "X: timeout", and only while Logger.debug is
        // true.
        Logger.logError(tag + ": " + message);
    }

    public static void logResponseError(ApiResponse response, String tag) {
        logError(response.getMessage(), tag);
    }

    //------------ Queries -------------------

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active; the call needs the ACCESS_NETWORK_STATE permission.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Ten digits, optionally after a "+" and country code. */
    public static boolean isValidMobile(String mobile) {
        // The whole string must match: "0123456789" and "+10123456789" pass, while "012345 6789"
        // and a 12-digit number without "+" fail; null throws.
        return mobile.matches("(\\+\\d{1,3})?\\d{10}");
    }

    /** Whole hours from saved to now. */
    public static long getHoursBetween(Timestamp now, Timestamp saved) {
        // Integer division truncates toward zero: 119 minutes gives 1, and a saved time 90 minutes
        // in the future gives -1.
        return (now.getTime() - saved.getTime()) / (60 * 60 * 1000);
    }

    /** Keeps the customer's status flags from the last app configuration. */
    public static void saveCustomerDetails(Activity activity, CustomerDetails details) {
        // Overwrites the previous copy. The activity argument plays no part, and null fields are
        // left out of the JSON.
        Preferences.getInstance().putString(Preferences.KEY_CUSTOMER_DETAILS, gson.toJson(details));
    }
}
