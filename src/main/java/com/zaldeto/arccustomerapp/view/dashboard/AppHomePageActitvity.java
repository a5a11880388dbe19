/*
 * Main dashboard screen that loads the customer's feature configuration and then shows the update
 * prompt, builds the bottom-navigation tabs, or sends the customer to a plan screen. loadData asks
 * HomeService for the configuration. The result comes back through EventBus as an AppConfig in
 * onSuccessEvent, which stores it and applies it in afterDataCall, or as a tagged ErrorEvent that
 * shows a Retry layout. Tab fragments are all added at once and switched by hide/show, with
 * currentFragment and currentTab tracking the visible one. EventBus registration spans onStart to
 * onStop, and TabSwitchReceiver spans onCreate to onDestroy so other screens can broadcast a tab
 * change.
 */
package com.zaldeto.arccustomerapp.view.dashboard;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.api.customer.CustomerDetails;
import com.zaldeto.arccustomerapp.api.model.AppConfig;
import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.NavigationUtils;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.SessionManager;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.chatbot.FitBotActivity;
import com.zaldeto.arccustomerapp.view.dashboard.diet.DietFragment;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.FCInfoActivity;
import com.zaldeto.arccustomerapp.view.dashboard.home.HomeFragment;
import com.zaldeto.arccustomerapp.view.dashboard.settings.SettingsFragment;
import com.zaldeto.arccustomerapp.view.dashboard.subscriptions.SubscriptionCategoryActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.FitnessTabFragment;
import com.zaldeto.arccustomerapp.view.dashboard.workout.WorkoutCallbacks;
import com.zaldeto.arccustomerapp.viewModel.home.secondary.HomeService;
import com.zaldeto.arccustomerapp.viewModel.notification.token.NotificationTokenSender;
import com.yourdeadlift.creatorgymnasium.R;

import java.sql.Timestamp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AppHomePageActitvity extends AppCompatActivity implements BottomNavigationView
        .OnNavigationItemSelectedListener, DietFragment.Listener, HomeFragment.HomeTabListener,
        SettingsFragment.SettingsListener ,WorkoutCallbacks.WorkoutListListener,FitnessTabFragment
        .OnFragmentInteractionListener {

    private BottomNavigationView bottomNavigationView;
    private CoordinatorLayout mainContainer;
    private FrameLayout fragmentContainer;
    private RelativeLayout errorLayout;
    TextView statusTitleText, statusDescriptionText;
    ImageView backButton;
    private Button retryButton;

    FragmentManager fragmentManager;
    /**
     * Tab fragments created together in afterDataCall; currentFragment is the visible one and is
     * the fragment hidden on every tab switch.
     */
    Fragment homeFragment,currentFragment,dietFragment,workoutFragment,shopFragment,settingsFragment;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    TabSwitchReceiver tabReceiver;
    /**
     * Stays null until a tab is selected; onBackPressed treats null like home and closes the
     * screen.
     */
    String currentTab;

    /**
     * Preferences key for the time in milliseconds of the last successful configuration load,
     * written in onSuccessEvent and read in onResume.
     */
    private String featureTimeKey = "Features_API_Time_In_MilliSec";

    /**
     * Sent with the chat screen's startActivityForResult; onActivityResult restores the tab when
     * the returned result code equals this value.
     */
    int requestCode = 123;

    /**
     * applies the feature configuration: shows the update prompt, builds the tabs
     * or sends the customer to the plan screens
     */
    private void afterDataCall(AppConfig appConfig) {
        // The whole body is guarded, so a missing field (a null getter result) or any other
        // exception ends in the catch and shows the error layout.
        try {
            CustomerDetails details = appConfig.getCustomerDetails();
            // Each flag is true only for the exact string "1"; null, empty or any other value
            // gives false.
            AppApplication.hasUnsavedChanges = details.getServiceStatus() != null && details.getServiceStatus().equals("1");
            AppApplication.isTrainer = details.getPlanStatus() != null && details.getPlanStatus().equals("1");
            AppApplication.timelineEnabled = details.getFeatureStatus() != null && details.getFeatureStatus().equals("1");
            // isSyncing and isPremium are only ever set to true here, so a later empty value
            // leaves an earlier true in place.
            if (details.getServiceStatus() != null && !details.getServiceStatus().equals("")) {
                AppApplication.isSyncing = true;
            }
            if (details.getPlanStatus() != null && !details.getPlanStatus().equals("")) {
                AppApplication.isPremium = true;
            }
            ViewUtils.saveCustomerDetails(this, details);
            Preferences.getInstance().putString(Preferences.MEMBERSHIP_ID_KEY, details.getMembershipId());
            Preferences.getInstance().putString(Preferences.MEMBERSHIP_INFO_KEY, details.getMembershipInfo());
            // A compulsory update takes precedence over every other branch: no tabs are built, and
            // the Retry button is turned into an update button.
            if (appConfig.getIsCompulsoryUpdate().equals("1")) {
                ((ImageView) findViewById(R.id.statusImg)).setImageResource(R.drawable.update_app_icon);
                statusTitleText.setText("Woah! Upgrade your App");
                statusDescriptionText.setText(appConfig.getAppUpdateMsg() != null && !appConfig.getAppUpdateMsg().equals("")
                        ? appConfig.getAppUpdateMsg()
                        : "There is a new update loaded with latest features and few bug fixes available on Google Play");
                retryButton.setText("Update App Now");
                ViewUtils.show(errorLayout);
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String packageName = getPackageName();
                        // The market scheme opens the store app; with no app to handle it,
                        // ActivityNotFoundException falls back to the web page for the same
                        // package.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                });
            } else if (!details.getAccountStatus().equals("0") && !details.getCenterStatus().equals("0")
                    && !details.getBlockedStatus().equals("1")) {
                // A membership id other than "0" and "" means an active plan, so the dashboard
                // tabs are built; otherwise the customer is routed to buy one.
                if (!details.getMembershipId().equals("0") && !details.getMembershipId().equals("")) {
                    Menu menu = bottomNavigationView.getMenu();
                    // A later configuration (on resume, an hour on) builds the tabs afresh, in
                    // place of the earlier ones.
                    menu.clear();
                    // A non-null homeFragment means tabs were built earlier; all four old
                    // fragments go in one transaction before new ones are added, so none stay
                    // stacked in the container.
                    if (homeFragment != null) {
                        fragmentManager.beginTransaction().remove(homeFragment).remove(workoutFragment).remove(dietFragment).remove(settingsFragment).commit();
                    }
                    menu.add(0, R.id.home, 0, "Home").setIcon(R.drawable.home_bottom_icon);
                    // Home and My Account are always present; Fitness and Chat appear only when
                    // their allow value is exactly 1, so the menu has two to four items.
                    if (appConfig.getAllowWorkout() == 1) {
                        menu.add(0, R.id.workout, 0, "Fitness").setIcon(R.drawable.workout_bottom_icon);
                    }
                    if (appConfig.getAllowChatbot() == 1) {
                        menu.add(0, R.id.chat, 0, "Chat").setIcon(R.drawable.chat_bubble);
                    }
                    menu.add(0, R.id.settings, 0, "My Account").setIcon(R.drawable.profile_bottom_icon);
                    // New fragment instances are made on every build, so no state carries over
                    // from an earlier configuration.
                    homeFragment = new HomeFragment();
                    workoutFragment = new FitnessTabFragment();
                    dietFragment = new DietFragment();
                    settingsFragment = new SettingsFragment();
                    // Settings, diet and workout are added hidden, and home is added last and
                    // visible, so home is the only fragment showing; tags "4" to "1" name them in
                    // the fragment manager.
                    fragmentManager.beginTransaction().add(R.id.fragmentContainer, settingsFragment, "4").hide(settingsFragment).commit();
                    fragmentManager.beginTransaction().add(R.id.fragmentContainer, dietFragment, "3").hide(dietFragment).commit();
                    fragmentManager.beginTransaction().add(R.id.fragmentContainer, workoutFragment, "2").hide(workoutFragment).commit();
                    fragmentManager.beginTransaction().add(R.id.fragmentContainer, homeFragment, "1").commit();
                    currentFragment = homeFragment;
                    // The listener is set before setSelectedItemId, so selecting home runs
                    // onNavigationItemSelected, which sets currentTab to "home" and highlights the
                    // item.
                    bottomNavigationView.setOnNavigationItemSelectedListener(this);
                    bottomNavigationView.setSelectedItemId(R.id.home);
                    NavigationUtils.styleBottomNavigation(this, bottomNavigationView);
                    ViewUtils.show(bottomNavigationView);
                } else {
                    // With no membership, FCInfoActivity is chosen when the center-info flag is
                    // "1", otherwise the plan categories screen.
                    Intent intent;
                    if (details.getShowCenterInfo().equals("1")) {
                        intent = new Intent(this, FCInfoActivity.class);
                    } else {
                        intent = new Intent(this, SubscriptionCategoryActivity.class);
                    }
                    intent.putExtra("from", "signup");
                    intent.putExtra("isFromSignUp", true);
                    intent.putExtra("showMembershipBtn", true);
                    intent.putExtra("isPersonalized", details.getIsPersonalized());
                    // NEW_TASK with CLEAR_TASK starts the target in a fresh task, so this
                    // dashboard is not left behind it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The plan-categories route first shows an expiry notice and waits for the
                    // button, while the center-info route leaves at once.
                    if (!details.getShowCenterInfo().equals("1")) {
                        ((ImageView) findViewById(R.id.statusImg)).setImageResource(R.drawable.error_page_not_found);
                        statusTitleText.setText("OOPS!");
                        statusDescriptionText.setText("Your fitness center subscription has expired. \nBrowse and buy a new plan now.");
                        retryButton.setText("Browse Plans");
                        ViewUtils.show(errorLayout);
                        // The anonymous click listener needs a final reference, because intent is
                        // assigned in two branches.
                        final Intent planIntent = intent;
                        retryButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                                startActivity(planIntent);
                            }
                        });
                    } else {
                        finish();
                        startActivity(intent);
                    }
                }
            }
        } catch (Exception ee) {
            Logger.logError(ee.getLocalizedMessage());
            // A configuration that cannot be applied shows the failure, with Retry.
            onErrorEvent(new ErrorEvent(getClass().getName(), ee.getLocalizedMessage()));
        }
    }

    /**
     * With a connection, the request starts and a progress indicator shows; its outcome arrives
     * later through onSuccessEvent or onErrorEvent, not as a return value.
     */
    private void loadData() {
        if (ViewUtils.isNetworkAvailable(this)) {
            ViewUtils.prepareLayout(bottomNavigationView, errorLayout, backButton);
            HomeService homeService = new HomeService(this);
            homeService.checkFeatures();
            ViewUtils.showProgress(this);
        } else {
            // Without a connection, only the texts and layout change; the button keeps whatever
            // label and listener it had before.
            statusTitleText.setText("OOPS! No Internet");
            statusDescriptionText.setText("Connect to an active internet connection and retry.");
            ViewUtils.show(errorLayout);
        }
    }

    /**
     * initialize the status layout views
     */
    private void setupStatusViews() {
        ViewUtils.styleRetryButton(this, retryButton, statusTitleText);
        ViewUtils.applyTextStyle(this, statusDescriptionText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and display on non-secure screens while
        // AppApplication.blockScreenCapture is set.
        if(AppApplication.blockScreenCapture) {
            // Set before setContentView, so the window is protected from its first frame.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_app_home_page_actitvity);

        // The session, the cached offer and workout data are cleared so this screen works from
        // freshly loaded data.
        SessionManager.getInstance().clearSession();
        AppApplication.offer=null;
        AppApplication.workoutList=null;

        retryButton = findViewById(R.id.retryBtn);
        errorLayout = findViewById(R.id.errorLayout);
        backButton = findViewById(R.id.backBtn);
        mainContainer = findViewById(R.id.mainContainer);
        fragmentContainer = findViewById(R.id.fragmentContainer);
        bottomNavigationView = findViewById(R.id.bottomNavigationView);

        // The layout is prepared right after the views are found, before loadData, which repeats
        // the call when a network is present.
        ViewUtils.prepareLayout(bottomNavigationView, errorLayout, backButton);

        statusDescriptionText = findViewById(R.id.statusDescrptnTxt);
        statusTitleText = findViewById(R.id.statusTxt);

        fragmentManager = getSupportFragmentManager();

        // loadData runs before setupStatusViews, so the no-network message can be shown before the
        // status texts are styled.
        loadData();
        setupStatusViews();

        // A stored notification token is sent again on every launch; an empty string means none is
        // stored, and nothing is sent.
        String tokenStored = Preferences.getInstance().getString(Preferences.NOTIFICATION_TOKEN_KEY, "");
        if(!tokenStored.equals("")){
            new NotificationTokenSender(this).sendToken(tokenStored);
        }

        // Only these two actions reach TabSwitchReceiver: chat maps to onSubscriptionRequired and
        // home to selectHomeTab.
        IntentFilter intentFilterTab = new IntentFilter();
        intentFilterTab.addAction("ENABLE_CHAT_TAB");
        intentFilterTab.addAction("ENABLE_HOME_TAB");

        tabReceiver = new TabSwitchReceiver();

        registerReceiver(tabReceiver,intentFilterTab);

    }



    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each fragment tab hides currentFragment, shows its own fragment and records both;
        // returning true lets the navigation view highlight the item.
        switch (item.getItemId()) {
            case R.id.diet:
                fragmentManager.beginTransaction().hide(currentFragment).show(dietFragment).commit();
                currentFragment = dietFragment;
                currentTab = "diet";
                break;
            case R.id.workout:
                fragmentManager.beginTransaction().hide(currentFragment).show(workoutFragment).commit();
                currentFragment = workoutFragment;
                currentTab = "workout";
                break;
            case R.id.chat:
                // Chat opens a separate screen rather than a fragment, so currentFragment keeps
                // the last fragment tab and restoreSelectedTab can return to it.
                Intent fitBotActivity = new Intent(this, FitBotActivity.class);
                fitBotActivity.putExtra("from","Home");
                startActivityForResult(fitBotActivity,requestCode);
                overridePendingTransition(R.anim.slide_up,R.anim.slide_down);
                currentTab = "chat";
                break;
            case R.id.home:
                fragmentManager.beginTransaction().hide(currentFragment).show(homeFragment).commit();
                currentFragment = homeFragment;
                currentTab = "home";
                break;
            case R.id.shop:
                fragmentManager.beginTransaction().hide(currentFragment).show(shopFragment).commit();
                currentFragment = shopFragment;
                currentTab = "shop";
                break;
            case R.id.settings:
                fragmentManager.beginTransaction().hide(currentFragment).show(settingsFragment).commit();
                currentFragment = settingsFragment;
                currentTab = "settings";
                break;

            default:
                // Returning false for an unknown id leaves the highlighted item unchanged.
                Logger.logError("Unable to identify the tab");
                return false;
        }
        return true;
    }

    @Override
    public void selectWorkoutTab() {
        bottomNavigationView.setSelectedItemId(R.id.workout);
    }

    @Override
    public void onSubscriptionRequired() {
        bottomNavigationView.setSelectedItemId(R.id.chat);
    }

    public void selectHomeTab(){
        bottomNavigationView.setSelectedItemId(R.id.home);
    }

    public void restoreSelectedTab(){
        // The checks run in order against the stored fragments, and anything unmatched selects
        // settings; each selection reruns onNavigationItemSelected to hide and show the fragments.
        if(currentFragment.equals(homeFragment))
            bottomNavigationView.setSelectedItemId(R.id.home);
        else if(currentFragment.equals(workoutFragment))
            bottomNavigationView.setSelectedItemId(R.id.workout);
        else if(currentFragment.equals(dietFragment))
            bottomNavigationView.setSelectedItemId(R.id.diet);
        else if(currentFragment.equals(shopFragment))
            bottomNavigationView.setSelectedItemId(R.id.shop);
        else
            bottomNavigationView.setSelectedItemId(R.id.settings);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // this.requestCode is the field (123); the parameter of the same name is not checked, only
        // the result code returned by the chat screen.
        if(resultCode == this.requestCode){
            restoreSelectedTab();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Back from any tab other than home returns to home. Back from home, or before any tab
            // (the update prompt, the expiry notice or an error), closes the screen.
            if (currentTab == null || currentTab.equalsIgnoreCase("home")) {
                finish();
            } else {
                fragmentManager.beginTransaction().hide(currentFragment).show(homeFragment).commit();
                bottomNavigationView.setSelectedItemId(R.id.home);
                currentFragment = homeFragment;
                currentTab = "home";
            }
        }catch (Exception e){
            Logger.logError(e.getLocalizedMessage());
        }
    }


    public class TabSwitchReceiver extends BroadcastReceiver{


        @Override
        public void onReceive(Context context, Intent intent) {
            // The actions are matched as plain strings and must equal those added to the
            // IntentFilter in onCreate; any other action is ignored.
            switch (intent.getAction()) {
                case "ENABLE_CHAT_TAB":
                    onSubscriptionRequired();
                    break;
                case "ENABLE_HOME_TAB":
                    selectHomeTab();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the receiver registered in onCreate would outlive the activity.
        unregisterReceiver(tabReceiver);
    }

    //------------ UI Events -------------------
    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        // EventBus delivers every ErrorEvent to every registered subscriber, so only events tagged
        // with this class's name are handled; errors from other screens are ignored.
        if (event.getTag().equals(getClass().getName())) {
            ViewUtils.hideLoader();
            // every error type shows the same message
            switch (event.getErrorType()) {
                default:
                    statusTitleText.setText("OOPS!");
                    statusDescriptionText.setText("Failed to load data from server. Please try again.");
                    retryButton.setText("Retry");
                    ViewUtils.show(errorLayout);
            }
            // The listener is replaced on each error, so Retry always reruns loadData, even after
            // an update or plan listener was set earlier.
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Timestamp timestamp = new java.sql.Timestamp(System.currentTimeMillis());
        // A missing stored time defaults to now, so the hour count is zero and no reload happens
        // on resume.
        Timestamp savedStamp = new java.sql.Timestamp(Preferences.getInstance().getLong(featureTimeKey, System.currentTimeMillis()));
        // A reload is triggered only once ViewUtils.getHoursBetween reports at least one; the
        // first load comes from onCreate, not from here.
        if(ViewUtils.getHoursBetween(timestamp,savedStamp)>=1){
            loadData();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while started, so results arriving while the screen is stopped are not
        // delivered here; onResume always follows onStart, so a reload it starts can be received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    //------------ UI Events -------------------
    @Subscribe
    public void onSuccessEvent(AppConfig appSettings) {
        // The time is stored after afterDataCall, which catches its own exceptions, so even a
        // configuration that fails to apply resets the one-hour reload timer.
        ViewUtils.hideLoader();
        AppApplication.appSettings = appSettings;
        afterDataCall(appSettings);
        Preferences.getInstance().putLong(featureTimeKey,System.currentTimeMillis());
    }
}
