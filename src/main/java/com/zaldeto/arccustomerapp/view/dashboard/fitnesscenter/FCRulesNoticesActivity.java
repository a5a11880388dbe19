/*
 * Fetches either the rule or the notice articles, chosen by the "type" extra, and lays them out as
 * rows in a plain LinearLayout. onCreate sets the title and the empty text for the chosen kind,
 * raises the loader and starts the request. onDataRecieved builds one row per article, while an
 * empty reply or a matching error shows the empty text. These handlers share the loading flag so
 * that at most one list is rendered.
 */
package com.zaldeto.arccustomerapp.view.dashboard.fitnesscenter;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.api.model2.Article;
import com.zaldeto.arccustomerapp.network.events.ErrorEvent;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.zaldeto.arccustomerapp.viewModel.fitnesscenter.service.FitnessCenterViewModel;
import com.yourdeadlift.creatorgymnasium.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fitness center's rules ("type" = "RULES") or notices ("type" = "NOTICES"), one title and
 * description each.
 */
public class FCRulesNoticesActivity extends AppCompatActivity {

    private ImageButton backButton;
    private TextView navBarTitle, emptyText;
    private LinearLayout listLayout;
    /** True while the request is out, so only its reply is taken as the article list. */
    private boolean loading = false;

    private void showEmptyState() {
        ViewUtils.hide(listLayout);
        ViewUtils.show(emptyText);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fc_rules_notices);

        backButton = findViewById(R.id.backBtn);
        navBarTitle = findViewById(R.id.navBarTitle);
        emptyText = findViewById(R.id.emptyText);
        listLayout = findViewById(R.id.list);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        loading = true;
        ViewUtils.showProgress(this);
        FitnessCenterViewModel viewModel = new FitnessCenterViewModel(this);
        // The constant goes first so a missing extra compares as false and falls through to rules
        // without a null check.
        if ("NOTICES".equals(getIntent().getStringExtra("type"))) {
            navBarTitle.setText("Notices");
            emptyText.setText("No notices found");
            viewModel.getFCNotices();
        } else {
            navBarTitle.setText("Rules");
            emptyText.setText("No rules found");
            viewModel.getFCRules();
        }
    }

    @Subscribe
    public void onDataRecieved(List<Article> articles) {
        // Because of type erasure this handler receives any List posted on the bus, so besides the
        // loading check the elements must pass ViewUtils.isListOf for Article.
        if (!loading || !ViewUtils.isListOf(articles, Article.class)) {
            return;
        }
        // Cleared before rendering, so a second matching list cannot append a duplicate set of
        // rows.
        loading = false;
        ViewUtils.hideLoader(this);
        if (articles.size() == 0) {
            showEmptyState();
            return;
        }
        for (Article article : articles) {
            // Each row is inflated with the list as parent for its layout params and then added
            // explicitly.
            View row = LayoutInflater.from(this).inflate(R.layout.fc_rules_notices_list_item, listLayout, false);
            ((TextView) row.findViewById(R.id.txtTitle)).setText(article.getTitle());
            ((TextView) row.findViewById(R.id.description)).setText(article.getDescription());
            listLayout.addView(row);
        }
    }

    @Subscribe
    public void onError(ErrorEvent event) {
        if (event.getTag().equals(getClass().getName())) {
            // An error also ends loading and shows the kind-specific empty text set in onCreate,
            // e.g. "No notices found".
            loading = false;
            ViewUtils.hideLoader(this);
            showEmptyState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewUtils.hideLoader(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
