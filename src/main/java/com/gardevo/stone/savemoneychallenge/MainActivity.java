/*
 * Hosts a six-page setup flow in a NonSwipeableViewPager and copies the app's purchase state into
 * the shared repository. onCreate builds the database helper, the challenge and the page adapter,
 * then fetches the premium and professional LiveData from the application container. onResume
 * attaches an observer to each of those streams and onPause detaches them, so they listen only
 * while the screen is in the foreground. onCreate must run before onResume, because the observers
 * are attached to fields that onCreate fills.
 */
package com.gardevo.stone.savemoneychallenge;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

public class MainActivity extends AppCompatActivity {

    public Challenge        m_challenge;
    public DBSaveMoney      m_dbSaveMoney;
    /**
     * The ViewPager that will host the section contents.
     */
    NonSwipeableViewPager mViewPager = null;
    SectionsPagerAdapter mSectionsPagerAdapter = null;

    Context m_context;

    /**
     * Moves by a relative offset, not to an absolute page. From page 2, nIndex 1 goes to page 3
     * and nIndex -1 goes back to page 1.
     */
    public void setCurrentItem(final int nIndex, final boolean bSmoothScroll){
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + nIndex, bSmoothScroll);
    }

    LiveData<Boolean>           m_liveb_premium;
    Observer<Boolean>           m_observer_prem;
    MediatorLiveData<Integer>   m_mediatorLiveData;
    Observer<Integer>           m_observer_pro;
    SaveMoneyChallengeApplication.AppContainer m_appContainer;

    @Override
    protected void onResume() {
        super.onResume();

        // A new observer is built on every resume and removed again in onPause, so listeners do
        // not pile up across resume cycles.
        m_observer_prem = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The flag is only ever raised here, so a later false leaves an earlier true in
                // place. The Boolean is unboxed for the comparison, so the stream must not emit
                // null.
                if (aBoolean == true){
                    m_appContainer.trivialDriveRepository.m_bpremium = true;
                }
            }
        };
        m_liveb_premium.observe(this, m_observer_prem);

        m_observer_pro = new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Only the value 1 marks the professional tier; any other number leaves the
                // repository flag as it was.
                if (integer == 1){
                    m_appContainer.trivialDriveRepository.m_bprofessional = true;
                }
            }
        };
        m_mediatorLiveData.observe(this, m_observer_pro);


    }

    @Override
    protected void onPause() {
        super.onPause();

        m_mediatorLiveData.removeObserver(m_observer_pro);
        m_liveb_premium.removeObserver(m_observer_prem);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewPager = new NonSwipeableViewPager(this);
        m_context = this;
        setContentView(R.layout.activity_main2);

        m_dbSaveMoney = new DBSaveMoney(m_context);
        m_challenge = new Challenge(m_context);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.viewPager);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        SaveMoneyChallengeApplication application = (SaveMoneyChallengeApplication) getApplication();
        m_appContainer = application.appContainer;
        m_liveb_premium = m_appContainer.trivialDriveRepository.isPremium();
        // The cast requires isProfessional to return a MediatorLiveData at run time; any other
        // LiveData type fails here with a ClassCastException.
        m_mediatorLiveData = (MediatorLiveData<Integer>) m_appContainer.trivialDriveRepository.isProfessional();
    }


    /**
     * Creates the pages on demand for the pager and keeps each created fragment, so getFragment
     * can hand it back later.
     */
    private class SectionsPagerAdapter extends FragmentPagerAdapter {

        @Override
        public Object instantiateItem(final ViewGroup container, final int position){
            return super.instantiateItem(container, position);
        }

        Fragment            mfrgStartPage = null;
        Fragment            mfrgMoneyBase = null;
        Fragment            mfrgMoneyDateRange = null;
        Fragment            mfrgMoneyAlarmClockSetting = null;
        Fragment            mfrgMoneyInit = null;
        Fragment            mfrgChallengeName = null;

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 5 map to FragmentStartPage, FragmentMoneyInit, FragmentChallengeName,
            // FragmentMoneyBase, FragmentMoneyDateRange and FragmentMoneyAlarmClockSetting, in
            // that order. Each call replaces the cached field with a fresh instance, and any other
            // position yields null.
            switch(position){
                case 0:
                    mfrgStartPage = new FragmentStartPage();
                    return mfrgStartPage;
                case 1:
                    mfrgMoneyInit = new FragmentMoneyInit();
                    return mfrgMoneyInit;
                case 2:
                    mfrgChallengeName = new FragmentChallengeName();
                    return mfrgChallengeName;
                case 3:
                    mfrgMoneyBase = new FragmentMoneyBase();
                    return mfrgMoneyBase;
                case 4:
                    mfrgMoneyDateRange = new FragmentMoneyDateRange();
                    return mfrgMoneyDateRange;
                case 5:
                    mfrgMoneyAlarmClockSetting = new FragmentMoneyAlarmClockSetting();
                    return mfrgMoneyAlarmClockSetting;
            }
            return null;
        }

        /**
         * Returns only what getItem has already cached, so a page the pager has not yet requested
         * comes back null.
         */
        public Fragment getFragment(final int position){
            switch(position){
                case 0:
                    return mfrgStartPage;
                case 1:
                    return mfrgMoneyInit;
                case 2:
                    return mfrgChallengeName;
                case 3:
                    return mfrgMoneyBase;
                case 4:
                    return mfrgMoneyDateRange;
                case 5:
                    return mfrgMoneyAlarmClockSetting;
            }
            return null;
        }

        @Override
        public int getCount() {
            // Must match the number of cases in getItem and getFragment; a larger count would make
            // getItem return null for the extra pages.
            return 6;
        }
    }
}
