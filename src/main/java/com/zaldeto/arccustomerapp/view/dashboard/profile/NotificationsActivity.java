/*
 * Fetches the user's notifications and shows them in a list, or an empty-state message when there
 * are none or the request fails. onCreate sets up views and the loader, and onStart registers with
 * EventBus and requests data while the list is still null. Results arrive as a List event and
 * errors as a tagged ErrorEvent.
 */
package com.zaldeto.arccustomerapp.view.dashboard.profile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.api.model2.Notification;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.profile.adapter.NotificationsAdapter;
import com.zaldeto.arccustomerapp.viewModel.profile.data.ProfileRepository;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NotificationsActivity extends AppCompatActivity {

    private TextView emptyText;
    private ProfileRepository profileRequests;
    private RecyclerView recyclerView;
    private LinearLayout navBarLayout;
    private ImageButton backButton;
    private TextView navBarTitle;
    private ImageView titleImage;
    private RelativeLayout mainContainer;
    /**
     * Stays null until a list is received, and that null check is what makes onStart fetch again;
     * an error leaves it null.
     */
    private List<Notification> notifications;


    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new NotificationsAdapter(this, notifications));
    }

    private void loadNotifications() {
        // Called from onStart until a list arrives. The result comes as a List event in
        // onDataRecieved.
        profileRequests.fetchNotifications();
    }

    private void showEmptyState() {
        ViewUtils.hide(recyclerView);
        ViewUtils.show(emptyText);
        emptyText.setText("No Notifications found");
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_notifications);

        emptyText = findViewById(R.id.emptyText);
        profileRequests = new ProfileRepository(this);
        navBarTitle = findViewById(R.id.navBarTitle);
        mainContainer = findViewById(R.id.mainContainer);
        recyclerView = findViewById(R.id.recyclerView);
        navBarLayout = findViewById(R.id.navBarLayout);
        backButton = findViewById(R.id.backBtn);
        titleImage = findViewById(R.id.titleImg);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The loader is shown here and hidden by the first Notification list or matching error
        // that arrives.
        ViewUtils.showProgress(this, true);
        ViewUtils.applyTitleStyle(this, navBarTitle);
        ViewUtils.applyTextStyle(this, emptyText);
    }

    @Subscribe
    public void onDataRecieved(List<Object> notificationObject) {
        // EventBus delivers any posted List to this List<Object> parameter, so lists whose
        // elements are not Notification are dropped before the loader is touched.
        if (!ViewUtils.isListOf(notificationObject, Notification.class)) {
            return;
        }
        ViewUtils.hideLoader(this);
        try {
            // An unchecked cast through List<?>, relying on the element check above.
            notifications = (List<Notification>) (List<?>) notificationObject;
            ViewUtils.show(recyclerView);
            ViewUtils.hide(emptyText);
            // A received empty list counts as loaded, so onStart does not fetch again, and the
            // empty message is shown.
            if (notifications.size() > 0) {
                setupList();
            } else {
                showEmptyState();
            }
        } catch (Exception e) {
            showEmptyState();
        }
    }

    @Subscribe
    public void onError(ErrorEvent errorEvent) {
        // Shows the empty state for errors tagged with this class's name.
        if (errorEvent.getTag().equals(getClass().getName())) {
            ViewUtils.hideLoader(this);
            showEmptyState();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Asked for while subscribed: an answer that came while the screen was stopped was missed,
        // so returning asks again.
        if (notifications == null) {
            loadNotifications();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Events posted after this point are not delivered; onStart fetches again if no list was
        // stored.
        EventBus.getDefault().unregister(this);
    }
}
