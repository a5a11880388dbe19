/*
 * Fragment that only inflates fragment_diet; its host activity must implement Listener, an
 * interface with no methods.
 */
package com.zaldeto.arccustomerapp.view.dashboard.diet;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yourdeadlift.creatorgymnasium.R;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link DietFragment.Listener} interface.
 */
public class DietFragment extends Fragment {

    private Listener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_diet, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement Listener makes onAttach throw a RuntimeException, so
        // attaching this fragment to such an activity fails at once. onDetach clears the reference
        // so the detached host is no longer held.
        if (context instanceof Listener) {
            mListener = (Listener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface Listener {
    }
}
