/*
 * Builds the Home tab from three independent requests sent through HomeService for home data, live
 * trainers and the in-app survey, each answered by its own EventBus handler. onHomeData fills the
 * profile cards, the week list, the check-in line and the sponsored and star-trainer sections,
 * while onLiveTrainers and onSurvey fill the rest. onTraffic opens the traffic meter when its
 * reply comes. The fragment listens only between onStart and onStop and registers before
 * requesting, so no reply arrives unheard. One shared loader is hidden on home data, on traffic or
 * on a matching error.
 */
package com.zaldeto.arccustomerapp.view.dashboard.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zaldeto.arccustomerapp.api.model.HomeData;
import com.zaldeto.arccustomerapp.api.model.Survey;
import com.zaldeto.arccustomerapp.api.model.Trainer;
import com.zaldeto.arccustomerapp.api.traffic.TrafficData;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.utils.Preferences;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter.PlansActivity;
import com.zaldeto.arccustomerapp.view.dashboard.home.banner.HomeHorizontalAdapter;
import com.zaldeto.arccustomerapp.view.dashboard.home.banner.TrainerListAdapter;
import com.zaldeto.arccustomerapp.view.dashboard.profile.adapter.DayStatsAdapter;
import com.zaldeto.arccustomerapp.viewModel.fitnesscenter.service.FitnessCenterViewModel;
import com.zaldeto.arccustomerapp.viewModel.home.secondary.HomeService;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The Home tab: the member's weight, goal, week and check-in status, the sponsored cards, the star
 * and live trainers and the in-app survey, with ways on to the weight and goal logs, the traffic
 * meter, the QR check-in, the plans and the Fitness tab. The host must implement HomeTabListener,
 * or onAttach throws. The data reloads each time the visible tab starts.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to pick out the QR scanner's answer.
     */
    private static final int SCAN_QR = 1;

    private LinearLayout mainContainer, surveyLayout, choicesLayout, sponsoredLayout, starTrainersLayout, liveTrainersLayout;
    private TextView welcomeText, weightText, goalText, checkInText, surveyQuestionText;
    private Button scanButton;
    private RecyclerView weekList, sponsoredList, starTrainersList, liveTrainersList;
    private HomeTabListener listener;
    private HomeService homeService;
    /**
     * The latest survey received and the position of the question on show; onSurvey resets both,
     * and the choice buttons advance the position.
     */
    private Survey survey;
    private int questionIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mainContainer = view.findViewById(R.id.mainContainer);
        surveyLayout = view.findViewById(R.id.surveyLayout);
        choicesLayout = view.findViewById(R.id.choicesLayout);
        sponsoredLayout = view.findViewById(R.id.sponsoredLayout);
        starTrainersLayout = view.findViewById(R.id.starTrainersLayout);
        liveTrainersLayout = view.findViewById(R.id.liveTrainersLayout);
        welcomeText = view.findViewById(R.id.welcomeTxt);
        weightText = view.findViewById(R.id.weightTxt);
        goalText = view.findViewById(R.id.txtGoal);
        checkInText = view.findViewById(R.id.txtCheckInTime);
        surveyQuestionText = view.findViewById(R.id.surveyQuestion);
        scanButton = view.findViewById(R.id.checkInQABtn);
        weekList = view.findViewById(R.id.statsDaysRV);
        sponsoredList = view.findViewById(R.id.sponsoredFeedRV);
        starTrainersList = view.findViewById(R.id.starTrainersRV);
        liveTrainersList = view.findViewById(R.id.liveTrainersRV);
        // The adapters of all four lists are set only when their data arrives.
        for (RecyclerView list : new RecyclerView[]{weekList, sponsoredList, starTrainersList, liveTrainersList}) {
            list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        }
        // Every card and button here shares this fragment as its listener and onClick tells them
        // apart by id, so a new id must be added in both places.
        for (int id : new int[]{R.id.weightCard, R.id.goalCard, R.id.checkInQABtn, R.id.trafficBtn,
                R.id.dietPlansBtn, R.id.workoutPlansBtn, R.id.workoutTabBtn}) {
            view.findViewById(id).setOnClickListener(this);
        }
        // The class name given here is the same string onErrorEvent compares tags against.
        homeService = new HomeService(getActivity(), getClass().getName());
        return view;
    }

    private void loadData() {
        // One loader covers all three requests. Only onHomeData and onErrorEvent hide it, so the
        // live trainer and survey replies leave it alone.
        ViewUtils.showProgress(getActivity());
        homeService.loadHomePage();
        homeService.loadLiveTrainers();
        homeService.loadInAppSurvey();
    }

    /**
     * A null or empty list hides its section.
     */
    private void showSection(View section, RecyclerView list, List<?> items, RecyclerView.Adapter adapter) {
        // The caller builds the adapter either way, but it is attached only when there is
        // something to show. A section with data is made visible again, so a later non-empty reply
        // restores a hidden section.
        if (items == null || items.isEmpty()) {
            ViewUtils.hide(section);
        } else {
            list.setAdapter(adapter);
            ViewUtils.show(section);
        }
    }

    private void openPlans(String type) {
        Intent intent = new Intent(getActivity(), PlansActivity.class);
        // Passes the caller's kind as the "Type" extra.
        intent.putExtra("Type", type);
        startActivity(intent);
    }

    /**
     * One question at a time: a picked choice is sent and the next question follows. The card
     * hides when no question is left.
     */
    private void showQuestion() {
        // A null question list or an index past the end hides the card. With two questions, for
        // example, the index goes 0, 1, 2, and the second answer hides it.
        if (survey.getSurvey() == null || questionIndex >= survey.getSurvey().size()) {
            ViewUtils.hide(surveyLayout);
            return;
        }
        final Survey.SurveyQuestion question = survey.getSurvey().get(questionIndex);
        surveyQuestionText.setText(question.getQuestionText());
        // Clears the previous question's buttons so only the current choices remain.
        choicesLayout.removeAllViews();
        for (final Survey.SurveyQuestion.SurveyChoice choice : question.getChoices()) {
            Button choiceButton = new Button(getContext());
            choiceButton.setText(choice.getChoiceText());
            choiceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The answer is sent before advancing, and the index moves only on a click, so
                    // each question stays up until it is answered.
                    homeService.sendSurveyResult(survey.getSurveyId(), question.getQuestionId(), choice.getChoiceId());
                    questionIndex++;
                    showQuestion();
                }
            });
            choicesLayout.addView(choiceButton);
        }
        ViewUtils.show(surveyLayout);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.weightCard:
                startActivity(new Intent(getActivity(), WeightListsActivity.class));
                break;
            case R.id.goalCard:
                startActivity(new Intent(getActivity(), GoalListsActivity.class));
                break;
            case R.id.checkInQABtn:
                startActivityForResult(new Intent(getActivity(), QRScanner.class), SCAN_QR);
                break;
            case R.id.trafficBtn:
                ViewUtils.showProgress(getActivity());
                // The view model gets this fragment's class name as its tag, so a traffic failure
                // hides the loader here through onErrorEvent; success arrives in onTraffic.
                new FitnessCenterViewModel(getActivity(), getClass().getName()).getTraffic();
                break;
            case R.id.dietPlansBtn:
                openPlans("DIET_PLANS");
                break;
            case R.id.workoutPlansBtn:
                openPlans("WORKOUT_PLANS");
                break;
            case R.id.workoutTabBtn:
                // Switching tabs belongs to the host, reached through the listener set in
                // onAttach.
                listener.selectWorkoutTab();
                break;
        }
    }

    /**
     * QRScanner answers 45 for a PERSONALIZE code, which leads to the chat where personal plans are
     * asked for. A check-in needs nothing here: the tab reloads when it starts again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, and any other result code from the scanner including a
        // cancel, are ignored.
        if (requestCode == SCAN_QR && resultCode == 45) {
            listener.onSubscriptionRequired();
        }
    }

    @Subscribe
    public void onHomeData(HomeData data) {
        ViewUtils.hideLoader(getActivity());
        HomeData.UserProfile user = data.getUser();
        // The greeting uses the stored full name rather than the reply; with nothing stored it
        // reads just "Hi ".
        welcomeText.setText("Hi " + Preferences.getInstance().getString(Preferences.KEY_FULL_NAME, ""));
        // The weight is concatenated as given, e.g. 72.5 becomes "72.5 Kg".
        weightText.setText(user.getCustomerWeightKg() + " Kg");
        goalText.setText(user.getCustomerGoal());
        // My Account shows the stored goal.
        Preferences.getInstance().putString(Preferences.KEY_GOAL, user.getCustomerGoal());
        weekList.setAdapter(new DayStatsAdapter(getContext(), true, user.getThisWeekActivity()));
        // Only the exact string "1" (or "0" for the open flag) counts.
        if ("1".equals(data.getIsCheckedIn())) {
            checkInText.setText("Checked in at " + data.getCheckinTime());
        } else if ("0".equals(data.getIsFCOpen())) {
            checkInText.setText(data.getFitnessCenterName() + " is closed now. It reopens at " + data.getReopenTime());
        } else {
            checkInText.setText("Not checked in. Total check-ins: " + data.getTotalCheckins());
        }
        // Only "0" hides the scan button; a null or any other value leaves it visible.
        scanButton.setVisibility("0".equals(data.getShowScanQR()) ? View.GONE : View.VISIBLE);
        // Both adapters are built from the reply's lists even when these are empty; showSection
        // decides whether each section shows.
        showSection(sponsoredLayout, sponsoredList, data.getSponsored(),
                new HomeHorizontalAdapter(getContext(), data.getSponsored(), false, 0));
        showSection(starTrainersLayout, starTrainersList, data.getStarTrainers(),
                new TrainerListAdapter(getContext(), data.getStarTrainers()));
    }

    /**
     * Every List posted while this tab is started arrives here; only a trainer list (or an empty
     * one) is taken as the live trainers.
     */
    @Subscribe
    public void onLiveTrainers(List<Object> items) {
        if (ViewUtils.isListOf(items, Trainer.class)) {
            // The double cast through List<?> is needed because a List<Object> cannot be cast to
            // List<Trainer> directly. It is unchecked and rests on the isListOf test above.
            List<Trainer> trainers = (List<Trainer>) (List<?>) items;
            showSection(liveTrainersLayout, liveTrainersList, trainers, new TrainerListAdapter(getContext(), trainers));
        }
    }

    @Subscribe
    public void onSurvey(Survey result) {
        survey = result;
        // Each survey received starts from its first question, including one delivered again by a
        // reload.
        questionIndex = 0;
        showQuestion();
    }

    /**
     * The traffic meter opens with the data as the JSON extra "data".
     */
    @Subscribe
    public void onTraffic(TrafficData data) {
        ViewUtils.hideLoader(getActivity());
        Intent intent = new Intent(getActivity(), FCTrafficActivity.class);
        // Serialized to a JSON string with Gson, so the whole object travels in one string extra.
        intent.putExtra("data", new Gson().toJson(data));
        startActivity(intent);
    }

    @Subscribe
    public void onErrorEvent(ErrorEvent event) {
        if (event.getTag().equals(getClass().getName())) {
            ViewUtils.hideLoader(getActivity());
            // RETRY reruns all three loads, not only the one that failed, and shows the loader
            // again.
            ViewUtils.showSnackbar(mainContainer, "Unable to load data", Snackbar.LENGTH_LONG, "RETRY", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checked at attach time, so a host without the listener fails at once, before any click
        // or scan result needs it.
        if (context instanceof HomeTabListener) {
            listener = (HomeTabListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement HomeTabListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // A hidden tab stays registered for events but sends no requests until it starts while
        // visible.
        if (!isHidden()) {
            loadData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Replies arriving after this are not delivered, so a load still out when the tab stops
        // never updates it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Callbacks to the host: onClick calls selectWorkoutTab for the workout tab button, and
     * onActivityResult calls onSubscriptionRequired when the scanner answers 45.
     */
    public interface HomeTabListener {
        void selectWorkoutTab();

        void onSubscriptionRequired();
    }
}
