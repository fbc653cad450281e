/*
 * The opening page of the wizard, with a Start button that asks the host pager to advance one
 * step. Tapping the button turns its text gray. The text is reset to white when the view is built
 * and whenever setUserVisibleHint reports the page as visible, so returning to this page restores
 * its look.
 */
package com.gardevo.stone.savemoneychallenge;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

public class FragmentStartPage extends Fragment  {
    Button m_BtnStartChallenge;

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //Reset the button color when the fragment becomes visible
        if (isVisibleToUser) {

            // setUserVisibleHint can be called before onActivityCreated has looked up the button,
            // while the field is still null.
            if(m_BtnStartChallenge != null) {
                m_BtnStartChallenge.setTextColor(getResources().getColor(R.color.white));
            }

        }
    }

    @Override
    public void onStart() {
        super.onStart();


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.w("Hunter", "FragmentStartPage onCreateView");
        return inflater.inflate(R.layout.fragment_start_page, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        m_BtnStartChallenge = this.getView().findViewById(R.id.btnStartChallenge);


        m_BtnStartChallenge.setTextColor(getResources().getColor(R.color.white));




        if(m_BtnStartChallenge != null) {
            m_BtnStartChallenge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The gray text marks the tap. It stays gray until the page becomes visible
                    // again.
                    m_BtnStartChallenge.setTextColor(getResources().getColor(R.color.AppleGray));
                    ((MainActivity) getActivity()).setCurrentItem(1, true);
                }
            });
        }

    }



}
