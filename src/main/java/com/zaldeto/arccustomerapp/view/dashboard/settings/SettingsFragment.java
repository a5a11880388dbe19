/*
 * Builds the settings tab: a profile card filled from Preferences, a menu list whose rows depend
 * on AppApplication flags and the session's login type, and a footer with the app version and a
 * terms link. onCreateView wires the views and builds the menu. onResume refreshes the name, goal
 * and image and rebuilds the menu, so both run when the tab first appears. The host activity must
 * implement SettingsListener: onAttach stores it, and buildMenu hands it to SettingsAdapter, which
 * calls it when a workout or diet row's flag is off.
 */
package com.zaldeto.arccustomerapp.view.dashboard.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.utils.AppConstants;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.SessionManager;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.general.ArcWebViewActivity;
import com.zaldeto.arccustomerapp.view.dashboard.profile.UserProfileActivity;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends Fragment {
    /**
     * Holds the last image URL loaded into userImage, with empty meaning none was loaded. onResume
     * compares against it so the image is fetched again only when the stored URL changes.
     */
    String cachedImageUrl = "";
    private RecyclerView settingsList;
    private RelativeLayout profileCard;
    private TextView termsText;
    private TextView copyrightText;
    private TextView profileInfoText;
    private TextView goalText;
    private ImageView userImage;
    private TextView userNameText;
    private TextView headerText;
    /**
     * Each buildMenu call replaces this list rather than clearing it, and the adapter keeps the
     * list it was built with.
     */
    private List<String> menuItems = new ArrayList<>();
    private SettingsAdapter adapter;
    /**
     * Set in onAttach, which runs before onCreateView, and cleared in onDetach.
     */
    private SettingsListener listener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        termsText = (TextView) view.findViewById(R.id.btnTerms);
        copyrightText = (TextView) view.findViewById(R.id.copyRightLabel);
        profileInfoText = (TextView) view.findViewById(R.id.txtProfileInfo);
        goalText = (TextView) view.findViewById(R.id.txtGoal);
        settingsList = (RecyclerView) view.findViewById(R.id.settingsTable);
        profileCard = (RelativeLayout) view.findViewById(R.id.profileCard);
        userNameText = (TextView) view.findViewById(R.id.txtUserName);
        userImage = (ImageView) view.findViewById(R.id.userImage);
        headerText = (TextView) view.findViewById(R.id.txtHeader);
        userNameText.setText(Preferences.getInstance().getString(Preferences.KEY_FULL_NAME, ""));
        String url = Preferences.getInstance().getString(Preferences.KEY_USER_IMAGE, "");
        cachedImageUrl = url;
        String goal = Preferences.getInstance().getString(Preferences.KEY_GOAL, "");
        // An empty stored URL skips loading and leaves userImage showing whatever the layout sets.
        if (!cachedImageUrl.equals("")) {
            ViewUtils.loadImage(getContext(), userImage, url, false);
        }
        goalText.setText(goal);
        profileCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning from the profile screen triggers onResume, which picks up a changed
                // name or image.
                startActivity(new Intent(getActivity(), UserProfileActivity.class));
            }
        });
        // Must follow the findViewById calls, because buildMenu uses settingsList.
        buildMenu();

        ViewUtils.applyTitleStyle(getActivity(), headerText);
        ViewUtils.applyTextStyle(getActivity(), profileInfoText);
        ViewUtils.applyTextStyle(getActivity(), copyrightText, termsText);


        try {
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String version = pInfo.versionName;
            copyrightText.setText(copyrightText.getText().toString() + " \n Version " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ArcWebViewActivity.class);
                intent.putExtra("url", AppConstants.TERMS_URL);
                intent.putExtra("title", "Terms and Privacy Policy");
                startActivity(intent);
            }
        });


        return view;
    }

    /**
     * Rebuilds the rows from the current flags on each call. The order of adds is the display
     * order, and each label must equal a case string in SettingsAdapter, with "Log out" handled by
     * its default branch. Example: timelineEnabled false, isSyncing true, hasUnsavedChanges false,
     * isPremium false and another login type give 9 rows: My Subscriptions, Get a personalized
     * workout plan, Notifications, Fitness Center Info, Contact, Rules, Notices, Feedback or
     * Complaints, Log out.
     */
    private void buildMenu() {

        menuItems = new ArrayList<>();

        menuItems.add("My Subscriptions");

        if (AppApplication.timelineEnabled) {
            menuItems.add("My Timeline");
        }

        // The workout row appears only while isSyncing is true; hasUnsavedChanges picks its label,
        // and the adapter checks the same flag on tap.
        if (AppApplication.isSyncing) {
            if (AppApplication.hasUnsavedChanges) {
                menuItems.add("My Workout Plan");
            } else {
                menuItems.add("Get a personalized workout plan");
            }
        }

        // isPremium gates the diet row in the same way, and isTrainer picks both its label and its
        // tap action.
        if (AppApplication.isPremium) {
            if (AppApplication.isTrainer) {
                menuItems.add("My Diet Plan");
            } else {
                menuItems.add("Get a personalized diet plan");
            }
        }

        menuItems.add("Notifications");
        menuItems.add("Fitness Center Info");
        menuItems.add("Contact");
        menuItems.add("Rules");
        menuItems.add("Notices");
        // Change Password is offered only for these two member-ID login types.
        if(SessionManager.getInstance().getLoginType().equals("MEMBER_ID_LOGIN") || SessionManager.getInstance().getLoginType().equals("SLIDER_MEMBER_ID_LOGIN")) {
            menuItems.add("Change Password");
        }
        menuItems.add("Feedback or Complaints");
        menuItems.add("Log out");

        // A new adapter is created and set on every rebuild, so the list shows the fresh rows
        // instead of mutating the old list.
        adapter = new SettingsAdapter(menuItems, getActivity(), listener);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(
                AppApplication.getAppContext());
        settingsList.setLayoutManager(mLayoutManager);
        settingsList.setItemAnimator(new DefaultItemAnimator());
        settingsList.setAdapter(adapter);
        settingsList.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching fails at once with a RuntimeException if the host lacks SettingsListener,
        // rather than later when a row is tapped.
        if (context instanceof SettingsListener) {
            listener = (SettingsListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment holding on to its detached activity.
        listener = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The home tab stores the goal after this tab was built, so it is read again when shown.
        if (!hidden) goalText.setText(Preferences.getInstance().getString(Preferences.KEY_GOAL, ""));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile screen may have stored a new name, and the home tab the goal.
        userNameText.setText(Preferences.getInstance().getString(Preferences.KEY_FULL_NAME, ""));
        goalText.setText(Preferences.getInstance().getString(Preferences.KEY_GOAL, ""));
        // Reloads the image only when the stored URL differs from the cached one, updating the
        // cache before loading; a change to an empty URL also takes this path.
        if (!cachedImageUrl.equals(Preferences.getInstance().getString(Preferences.KEY_USER_IMAGE, ""))) {
            String url = Preferences.getInstance().getString(Preferences.KEY_USER_IMAGE, "");
            cachedImageUrl = url;
            ViewUtils.loadImage(getContext(), userImage, url, false);
        }
        // The menu is rebuilt on every resume so it reflects AppApplication flags and the login
        // type as they are now.
        buildMenu();
    }


    /**
     * Implemented by the host activity. SettingsAdapter calls onSubscriptionRequired when a
     * workout or diet row is tapped while its AppApplication flag is false.
     */
    public interface SettingsListener {

        public void onSubscriptionRequired();
    }
}
