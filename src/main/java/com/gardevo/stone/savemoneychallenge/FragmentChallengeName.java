/*
 * Handles the challenge-name step of a paged setup flow hosted by MainActivity. The Next button
 * accepts a name only when it is not blank and QueryChallengeNameExist finds no row with it. It
 * then moves the pager to page 1 and stores the name in the activity's m_challenge. The back
 * button calls setCurrentItem with -1. Both handlers cast the host to MainActivity, so this
 * fragment works only inside that activity.
 */
package com.gardevo.stone.savemoneychallenge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.gardevo.stone.mylibrary.AToast;

public class FragmentChallengeName extends Fragment {
    Button mBtnNext;
    EditText metChallengeName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null root, so the view is returned unattached and the fragment framework
        // adds it.
        View v = inflater.inflate(R.layout.fragment_money_goal_name, null);

        return v;
    }


    /*
    add measage here, it would be loaded only once after the view is created
     */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are looked up here because getView returns the view only after onCreateView
        // has returned it.
        mBtnNext = getView().findViewById(R.id.btnNext);
        metChallengeName = getView().findViewById(R.id.etChallengeName);

        if (mBtnNext != null) {
            mBtnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check runs on the trimmed text, and matches("") is true only for the
                    // empty string, so input of spaces alone shows the "empty" toast.
                    if (!metChallengeName.getText().toString().trim().matches("")) {
                        // The untrimmed text is what gets checked for duplicates and stored.
                        String strChallengeName = metChallengeName.getText().toString();

                        // The duplicate check uses the activity's DBSaveMoney instance, so this
                        // fragment opens no database of its own.
                        MainActivity activity = (MainActivity) getActivity();

                        boolean bRecordExist = activity.m_dbSaveMoney.QueryChallengeNameExist(strChallengeName);
                        if (bRecordExist == true){
                            new AToast(getActivity().getApplicationContext()).AToastShort(getResources().getString(R.string.duplicate_name));
                            return;
                        }

                        activity.setCurrentItem(1, true);

                        activity.m_challenge.SetChallengeName(strChallengeName);

                    } else {
                        new AToast(getActivity()).AToastShort("empty");
                    }

                }
            });
        }
        // The back button shows << and asks the activity to move by -1.
        Button btnUpStep = getView().findViewById(R.id.btnUpStep);
        btnUpStep.setText("<<");
        if (btnUpStep != null) {
            btnUpStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    (( MainActivity) getActivity()).setCurrentItem(-1,true);

                }

            });


        }
    }
    private boolean isEmpty (EditText etText){
        if (etText.getText().toString().trim().length() > 0) {
            return false;
        } else {
            return true;
        }

    }


}
