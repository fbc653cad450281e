/*
 * A wizard page shown in MainActivity's pager: it inflates its layout and wires two buttons that
 * ask MainActivity to change page. The buttons are looked up in onActivityCreated, after
 * onCreateView has returned the view, so getView is not null there.
 */
package com.gardevo.stone.savemoneychallenge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

/**
 * Explains how a challenge works, then moves on to the name step.
 */
public class FragmentMoneyInit extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent passed, the view comes back unattached, and the fragment manager adds it
        // to the container itself.
        return inflater.inflate(R.layout.fragment_money_init, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Button btnNext = getView().findViewById(R.id.btnNext);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setCurrentItem(1, true);
            }
        });

        Button btnUpStep = getView().findViewById(R.id.btnUpStep);
        // Replaces whatever text the layout gives this button.
        btnUpStep.setText("<<");
        btnUpStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setCurrentItem(-1, true);
            }
        });
    }
}
