/*
 * Renders the settings menu as a vertical list of labelled rows and turns a tap on a row's title
 * into navigation. The label text is the key. bindItem switches on it once to pick the icon and
 * colour, and again inside the click listener to pick the screen to open, so labels must match the
 * case strings exactly. The workout and diet rows check AppApplication flags and either open a
 * screen or call the host's SettingsListener.onSubscriptionRequired. Any label that matches no
 * case falls to the default branch, which shows the log-out icon and, on tap, a confirmation that
 * clears Preferences and returns to ArcSignIn.
 */
package com.zaldeto.arccustomerapp.view.dashboard.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.application.AppApplication;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.community.MyPostListsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.diet.DietPlanActivity;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.FCInfoActivity;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.FCRulesNoticesActivity;
import com.zaldeto.arccustomerapp.view.dashboard.profile.NotificationsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.subscriptions.UserSubscriptionsActivity;
import com.zaldeto.arccustomerapp.view.dashboard.workout.WorkoutDaysActivity;
import com.zaldeto.arccustomerapp.view.signin.ArcSignIn;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.List;

/**
 * Keeps the fragment's label list by reference rather than copying it, so getItemCount reports
 * that list's size at the moment of each call.
 */
public class SettingsAdapter extends RecyclerView.Adapter {


    private List<String> items;
    /**
     * Used for resources, styling and starting activities; the log-out path casts it to Activity,
     * so the caller must pass an Activity.
     */
    private Context context;
    private SettingsFragment.SettingsListener listener;
    public SettingsAdapter(List<String> items, Context context, SettingsFragment.SettingsListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same settings_list_item layout, and inflateViewHolder ignores
        // viewType.
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates SettingsViewHolder
        // instances.
        bindItem((SettingsViewHolder) holder, position);
    }

    /**
     * Looks up the row's views once per inflated row, so each later bind only sets values on them.
     */
    public class SettingsViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public RelativeLayout container;

        public SettingsViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.txtTitle);
            iconView = (ImageView) view.findViewById(R.id.img);
            container = (RelativeLayout) view.findViewById(R.id.container);
            // Text style is applied once at creation rather than at each bind, since a recycled
            // holder keeps it.
            ViewUtils.applyTextStyle(context, titleView);
        }
    }

    /**
     * Sets the title, chooses icon and colour by matching the label text, and installs a fresh
     * click listener on the title view; this method attaches nothing to the icon or container.
     */
    public void bindItem(SettingsViewHolder holder, final int position) {
        holder.titleView.setText(items.get(position));

        switch (items.get(position)) {

            case "My Subscriptions":
                holder.iconView.setImageResource(R.drawable.memberships_icon_);
                break;
            case "My Workout Plan":
            case "Get a personalized workout plan":
                // The colour is set only when the flag is false, which is the case where a tap
                // calls onSubscriptionRequired instead of opening WorkoutDaysActivity.
                if (!AppApplication.hasUnsavedChanges) {
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                }
                holder.iconView.setImageResource(R.drawable.workout_plan_icon);
                break;
            case "My Diet Plan":
            case "Get a personalized diet plan":
                // Same pattern as the workout row, keyed on isTrainer: coloured when false, and a
                // tap then goes to the listener instead of DietPlanActivity.
                if (!AppApplication.isTrainer) {
                    holder.titleView.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                }
                holder.iconView.setImageResource(R.drawable.diet_plan_icon);
                break;
            case "Notifications":
                holder.iconView.setImageResource(R.drawable.notification_icon);
                break;
            case "Fitness Center Info":
                holder.iconView.setImageResource(R.drawable.gym_info_icon);
                break;
            case "My Timeline":
                holder.iconView.setImageResource(R.drawable.my_timeline);
                break;
            case "Contact":
                holder.iconView.setImageResource(R.drawable.contact_us_);
                break;
            case "Rules":
                holder.iconView.setImageResource(R.drawable.rules_icon);
                break;
            case "Notices":
                holder.iconView.setImageResource(R.drawable.notes_icon);
                break;
            case "Change Password":
                holder.iconView.setImageResource(R.drawable.change_password_icon);
                break;
            case "Feedback or Complaints":
                holder.iconView.setImageResource(R.drawable.feedback_icon);
                break;

            // Reached by "Log out" and by any label without its own case; such a label would also
            // get the log-out tap behaviour below.
            default:
                holder.iconView.setImageResource(R.drawable.logout_icon);
                break;

        }

        // Each bind overwrites the tag, so the listener reads the index of the row this view
        // currently shows.
        holder.titleView.setTag(position);

        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local shadows the bindItem parameter; its value comes from the tag set at
                // bind time.
                int position = (Integer) v.getTag();

                // Uses the same label strings as the icon switch, which keeps each row's icon and
                // destination paired.
                switch (items.get(position)) {

                    case "My Subscriptions":
                        Intent subscriptionsIntent = new Intent(context, UserSubscriptionsActivity.class);
                        subscriptionsIntent.putExtra("from", "Settings");
                        context.startActivity(subscriptionsIntent);
                        break;
                    case "My Workout Plan":
                    case "Get a personalized workout plan":
                        // Opens the plan only when the flag is true; otherwise the host activity
                        // decides what happens through the listener.
                        if (AppApplication.hasUnsavedChanges) {
                            Intent intent2 = new Intent(context, WorkoutDaysActivity.class);
                            context.startActivity(intent2);
                        } else {
                            listener.onSubscriptionRequired();
                        }
                        break;
                    case "My Diet Plan":
                    case "Get a personalized diet plan":
                        if (AppApplication.isTrainer) {
                            Intent intent3 = new Intent(context, DietPlanActivity.class);
                            context.startActivity(intent3);
                        } else {
                            listener.onSubscriptionRequired();
                        }
                        break;
                    case "Notifications":
                        Intent notificationsIntent = new Intent(context, NotificationsActivity.class);
                        context.startActivity(notificationsIntent);
                        break;
                    case "Fitness Center Info":
                        Intent centerInfoIntent = new Intent(context, FCInfoActivity.class);
                        context.startActivity(centerInfoIntent);
                        break;
                    case "My Timeline":
                        Intent timelineIntent = new Intent(context, MyPostListsActivity.class);
                        context.startActivity(timelineIntent);
                        break;
                    case "Contact":
                        Intent contactIntent = new Intent(context, ContactActivity.class);
                        context.startActivity(contactIntent);
                        break;
                    case "Rules":
                        Intent rulesIntent = new Intent(context, FCRulesNoticesActivity.class);
                        // Rules and Notices both open FCRulesNoticesActivity; only the "type"
                        // extra, RULES or NOTICES, differs.
                        rulesIntent.putExtra("type", "RULES");
                        context.startActivity(rulesIntent);
                        break;
                    case "Notices":
                        Intent noticesIntent = new Intent(context, FCRulesNoticesActivity.class);
                        noticesIntent.putExtra("type", "NOTICES");
                        context.startActivity(noticesIntent);
                        break;
                    case "Change Password":
                        Intent changePasswordIntent = new Intent(context, ChangePasswordActivity.class);
                        context.startActivity(changePasswordIntent);
                        break;
                    case "Feedback or Complaints":
                        Intent feedbackIntent = new Intent(context, FeedbackActivity.class);
                        context.startActivity(feedbackIntent);
                        break;

                    default:
                        // Nothing is cleared until the user confirms in the dialog.
                        ViewUtils.showConfirmDialog(context, "Are you sure?", "Log out", "YES", "NO", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Only the positive button acts; any other button leaves the
                                // session as it is.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    Preferences.getInstance().clear();
                                    Intent intent = new Intent(context, ArcSignIn.class);
                                    intent.putExtra("isSignIn", true);
                                    // Finishing the hosting activity removes the settings screen
                                    // from the back stack. The cast requires context to be an
                                    // Activity, which SettingsFragment supplies through
                                    // getActivity().
                                    context.startActivity(intent);
                                    ((Activity) context).finish();

                                }

                            }
                        });
                        break;
                }
            }
        });
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself, while parent
     * still supplies the layout params.
     */
    public SettingsViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.settings_list_item, parent, false);
        return new SettingsViewHolder(view);
    }
}
