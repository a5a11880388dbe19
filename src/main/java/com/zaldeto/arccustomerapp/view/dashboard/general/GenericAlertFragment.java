/*
 * Bottom sheet alert with a title, an HTML-formatted description, an optional confirm button and a
 * dismiss button, reporting the user's choice through AlertListener. newInstance packs the texts
 * into the arguments, onCreateView fills and wires the views, and onAttach takes the listener from
 * the parent fragment or the activity. The host hears onDismiss from the dismiss button and also
 * when the sheet is cancelled.
 */
package com.zaldeto.arccustomerapp.view.dashboard.general;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldeto.arccustomerapp.utils.Logger;
import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.yourdeadlift.creatorgymnasium.R;

public class GenericAlertFragment extends BottomSheetDialogFragment {
    private TextView titleView, descriptionView, submitView, dismissView;
    private AlertListener listener;

    public static GenericAlertFragment newInstance(String title, String description, String buttonText) {
        GenericAlertFragment fragment = new GenericAlertFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("description", description);
        // Always true here, so every sheet built by newInstance shows the confirm button.
        bundle.putBoolean("showButtons", true);
        bundle.putString("buttonTxt", buttonText);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.generic_alert_fragment_item, container, false);
        submitView = view.findViewById(R.id.btnSubmit);
        dismissView = view.findViewById(R.id.btnDismiss);
        descriptionView = view.findViewById(R.id.descriptionTxt);
        titleView = view.findViewById(R.id.titleTxt);
        // Any exception while filling the views is logged and the view is still returned, keeping
        // whatever was set before the failure.
        try {
            titleView.setText(getArguments().getString("title"));
            // The flag-taking fromHtml exists from API 24; older versions use the one-argument
            // form. Either way tags in the description are rendered, e.g. bold tags as bold text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                descriptionView.setText(Html.fromHtml(getArguments().getString("description"), Html.FROM_HTML_MODE_COMPACT));
            } else {
                descriptionView.setText(Html.fromHtml(getArguments().getString("description")));
            }
            if (getArguments().getBoolean("showButtons")) {
                // A null button text keeps the label from the layout.
                if (getArguments().getString("buttonTxt") != null) {
                    submitView.setText(getArguments().getString("buttonTxt"));
                }
                ViewUtils.show(submitView);
                submitView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing through dismiss() does not trigger onCancel, so each button
                        // reports a single callback.
                        dismiss();
                        listener.onConfirm();
                    }
                });
            } else {
                ViewUtils.hide(submitView);
            }
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    listener.onDismiss();
                }
            });
        } catch (Exception e) {
            Logger.logError(e.getLocalizedMessage());
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment parent = getParentFragment();
        if (parent != null) {
            listener = (AlertListener) parent;
        } else {
            listener = (AlertListener) context;
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs when the user backs out or taps outside the sheet; reported as a dismissal, same as
        // the dismiss button.
        super.onCancel(dialog);
        listener.onDismiss();
    }

    public interface AlertListener {
        void onConfirm();

        void onDismiss();
    }
}
