/*
 * The wizard step that reads the base money amount. Next accepts the amount only when it is a
 * positive whole number after truncation. It then asks the host pager to advance and stores the
 * amount on the shared m_challenge. Empty input shows the toast "empty", and input that truncates
 * to zero shows "can't be 0"; in both cases the page does not change. The back button moves the
 * pager back one step.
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

public class FragmentMoneyBase extends Fragment {

    MainActivity mainActivity;
    EditText metMoneyBase;
    Button    mBtnNext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_money_base, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mainActivity = (MainActivity) getActivity();
        // These views exist only after onCreateView, so the lookups happen here and not in the
        // constructor.
        mBtnNext = this.getView().findViewById(R.id.btnNext);

        metMoneyBase = this.getView().findViewById(R.id.etMoneyBase);

        //next
        if(mBtnNext != null) {
            mBtnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is trimmed before matching "", so input of only spaces counts as
                    // empty.
                    if(!metMoneyBase.getText().toString().trim().matches("")){
                        // Parsed as a double, then truncated toward zero. "12.9" gives 12, and
                        // "0.5" gives 0, which is rejected below, as is text that is no number,
                        // such as a lone ".".
                        int number;
                        try {
                            // Double.parseDouble ignores surrounding whitespace, so " 12 " gives
                            // 12. A double above the int range is clamped by the cast, so "1e10"
                            // gives 2147483647.
                            number = (int)Double.parseDouble(metMoneyBase.getText().toString());
                        } catch (NumberFormatException e) {
                            number = 0;
                        }

                        if(number > 0){
                            // The amount is stored right after the page change is requested. The
                            // date-range page reads m_nBaseMoney only when its slider moves.
                            mainActivity.setCurrentItem(1, true);
                            mainActivity.m_challenge.m_nBaseMoney = number;
                        }else{
                            new AToast(getActivity()).AToastShort("can't be 0");
                        }
                    }
                    else{
                        new AToast(getActivity()).AToastShort("empty");
                    }
                }
            });
        }

        Button   btnUpStep =this.getView().findViewById(R.id.btnUpStep);
        btnUpStep.setText("<<");
        if(btnUpStep != null) {
            btnUpStep.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).setCurrentItem(-1, true);
                }
            });
        }
    }

    private boolean isEmpty(EditText etText) {
        return etText.getText().toString().trim().length() == 0;
    }
}
