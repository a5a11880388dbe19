/*
 * Shows a bottom sheet where the user types a weight and then hands that weight, with today's
 * date, to a listener. The listener is resolved in onAttach and cleared in onDetach, so submitting
 * only works between those two calls. The submit handler checks the trimmed input and sets an
 * error on the field when the input is invalid. For valid input it calls the listener and
 * dismisses the sheet. Cancel simply dismisses.
 */
package com.zaldeto.arccustomerapp.view.dashboard.general;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldeto.arccustomerapp.utils.ViewUtils;
import com.yourdeadlift.creatorgymnasium.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddWeightDialog extends android.support.design.widget.BottomSheetDialogFragment {
    private RelativeLayout container;
    private TextView titleText;
    private EditText weightInput;
    private TextView weightUnitLabel;
    private Button cancelButton;
    private Button submitButton;
    /**
     * Set in onAttach from the parent fragment or the host context, and cleared to null in
     * onDetach; the submit click calls it without a null check.
     */
    private WeightListener weightListener;
    private View rootView;

    public interface WeightListener {
        void addWeight(String weight, String date);
    }

    /**
     * Takes no arguments and sets no Bundle, so the dialog carries no state of its own across
     * recreation.
     */
    public static AddWeightDialog newInstance() {
        return new AddWeightDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the sheet
        // itself.
        rootView = inflater.inflate(R.layout.app_weight_add, container, false);
        this.container = (RelativeLayout) rootView.findViewById(R.id.container);
    
        titleText = (TextView) rootView.findViewById(R.id.titleTxt);
        weightInput = (EditText) rootView.findViewById(R.id.etWeight);
        weightUnitLabel = (TextView) rootView.findViewById(R.id.weightUnitL);
        cancelButton = (Button) rootView.findViewById(R.id.btnCancel);
        submitButton = (Button) rootView.findViewById(R.id.btnSubmit);
        ViewUtils.applyTitleStyle(getContext(), titleText, weightUnitLabel, cancelButton, submitButton);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Today's date is taken at click time, not when the sheet opened, and formatted as
                // a two-digit day, a two-digit month and a four-digit year joined by slashes,
                // using the default locale.
                Date weightDate = Calendar.getInstance().getTime();
                String date = new SimpleDateFormat("dd/MM/yyyy").format(weightDate);
                // Checks run in order: empty trimmed text gives "Enter Weight", the exact string
                // "0" gives the zero error, and anything else goes on; for example "0.0" or "00"
                // pass, because only the literal "0" is compared.
                if (!weightInput.getText().toString().trim().equalsIgnoreCase("")) {
                    if (!weightInput.getText().toString().trim().equalsIgnoreCase("0")) {
                        // The Toast branch runs only if the formatted date comes back as an empty
                        // string.
                        if (!date.equalsIgnoreCase("")) {
                            // The trimmed text is passed, so leading and trailing spaces never
                            // reach the listener; dismiss comes after the callback returns.
                            weightListener.addWeight(weightInput.getText().toString().trim(), date);
                            dismiss();
                        }
                        else {
                            Toast.makeText(v.getContext(), "Something went wrong...", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        weightInput.setError("Weight Not conatins 0");
                    }
                }
                else {
                    weightInput.setError("Enter Weight");
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment returned by getParentFragment() takes priority as the listener. When it is null, the host
        // context is cast instead. Whichever one applies must implement WeightListener, or the
        // cast throws ClassCastException.
        Fragment targetFragment = getParentFragment();
        if (targetFragment == null) {
            weightListener = (WeightListener) context;
        }
        else {
            weightListener = (WeightListener) targetFragment;
        }
    }

    @Override
    public void onDetach() {
        // Dropping the reference keeps the detached fragment from holding on to its former host.
        this.weightListener = null;
        super.onDetach();
    }
}
