/*
 * Shows the chosen savings challenge as a list of dated records with a running total, and leads on
 * to the challenge list and a "more" screen. onCreate loads preferences, purchase state and the
 * challenge store, picks a challenge, fills the RecyclerView and registers a receiver that closes
 * this screen on a "finish" broadcast. onResume re-sorts the list by the saved sort order,
 * refreshes the total, scrolls to today's record and attaches observers to the premium and
 * professional LiveData, and onPause detaches them again. CheckBoxOnRoutine and CheckBoxOffRoutine
 * save the challenge and refresh the total. Interstitial ads show only when the repository's
 * check_prem_pro returns false.
 */
package com.gardevo.stone.savemoneychallenge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardevo.stone.mylibrary.AInterstitialAds;
import com.gardevo.stone.mylibrary.APrefPurchase;
import com.gardevo.stone.mylibrary.ASortE;
import com.gardevo.stone.mylibrary.ASound;
import com.gardevo.stone.mylibrary.AToast;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class HomeActivity extends AppCompatActivity  {

    Context m_context;
    RecordAdapter m_recordAdapter;

    AToast m_aToast;
    ASound m_aSound;
    public Challenge m_challenge;
    /**
     * Static, so other classes can reach the store loaded by the latest onCreate; each onCreate
     * replaces it with a fresh instance.
     */
    public static ChallengeList m_challengeList;
    AppPref m_appPref;
    APrefPurchase m_prefPurchase;

    private Handler m_handler;
    private ProgressBar m_progress;
    private GridLayout mLayout;
    private TextView m_tvMoneyAmount;
    private NestedScrollView m_nsvMainTable;
    DynamicViews m_dynview;
    public AInterstitialAds m_aAdvertisement;

    Button mBtnMore;
    TextView mtvMore;
    TextView m_tvChallengeList;
    private final List<String> mQuotes = new ArrayList<String>();
    ColorStateList myColorStateList;
    ColorStateList myColorStateListBlack;
    /**
     * Set by the first back press and cleared again after 2000 ms.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * The '$' is a literal prefix and there are no decimal places, so 1234567 is shown as
     * "$1,234,567".
     */
    DecimalFormat decimalFormat = new DecimalFormat("$###,###,###,###");

    SaveMoneyChallengeApplication.AppContainer m_appContainer;
    /**
     * These two LiveData fields are set at the end of onCreate, and the two observers are made
     * anew in each onResume.
     */
    LiveData<Boolean> m_liveb_premium ;
    Observer<Boolean> m_observer_prem;
    MediatorLiveData<Integer>m_mediatorLiveData;
    Observer<Integer> m_observer_pro ;
    RecyclerView m_rvList;


    /** 當使用者按下BACK按鈕時會來到這裡 */

    @Override
    public void onBackPressed()
    {

        // A second press within two seconds of the first runs the default back handling, which
        // closes the screen.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getResources().getString(R.string.backbutton_tint), Toast.LENGTH_SHORT).show();

        // A Handler made with no looper uses the current thread's looper, which is the main thread
        // here; when the delay ends the flag resets, so a later press starts the count again.
        new Handler().postDelayed(new Runnable() {



            @Override

            public void run() {

                doubleBackToExitPressedOnce=false;

            }

        }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_setting_new);


        m_context  =this;
        m_aAdvertisement = new AInterstitialAds(m_context,this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");



        // GetQuotes picks from this list, so the string array needs at least one entry.
        mQuotes.addAll(Arrays.asList(m_context.getResources().getStringArray(R.array.dummy_items)));
        m_aToast = new AToast(m_context);
        m_aToast.m_bDebugMode=false;
        m_handler = new Handler(Looper.getMainLooper());

        m_aSound = new ASound(m_context);


        int[][] states =  {{this.getResources().getColor(R.color.colorPrimaryDark),},};
        int[] colors = {this.getResources().getColor(R.color.moneybag_background)};


        // Tint for the check box buttons built in SetCol3.
        myColorStateList=new ColorStateList(states,colors);

        int[] colors2 = {this.getResources().getColor(R.color.colorBlack)};

        myColorStateListBlack =new ColorStateList(states,colors2);

        m_progress = findViewById(R.id.progressBar);
        m_nsvMainTable = findViewById(R.id.nsvMainTable);
        mLayout = findViewById(R.id.mylayout);

        m_tvMoneyAmount = findViewById(R.id.tvMoneyAmount);

        // 動態生成的View物件
        m_dynview = new DynamicViews(m_context);
        // The "more" control is looked up as a TextView, so any TextView subclass with this id
        // works here.
        mtvMore = findViewById(R.id.btnMore) ;
        if (null != mtvMore) {
            mtvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The darker background stays while the next screen opens; onPause sets it
                    // back to AppleBoardBlack.
                    mtvMore.setBackgroundColor(m_context.getResources().getColor(R.color.grey_800));

                    PopupMoreActivity();
                }
            });

        }

        m_tvChallengeList = findViewById(R.id.tvChallengeList);
        if (null != m_tvChallengeList) {
            m_tvChallengeList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    m_tvChallengeList.setBackgroundColor(m_context.getResources().getColor(R.color.grey_800));

                    Intent intent = new Intent(HomeActivity.this,
                            ChallengeListActivity.class);
                    startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));

                    // Finishing after the launch leaves no copy of this screen on the back stack;
                    // SINGLE_TOP reuses the target if it is already on top.
                    finish();
                }
            });

        }

        String MYPREF = "savemoney_pref";
        m_appPref = new AppPref(m_context,MYPREF);
        // m_appPref also holds the record sort order, which onResume reads again.
        m_appPref.LoadPref();

        m_prefPurchase = new APrefPurchase(m_context,"savemoney");
        m_prefPurchase.LoadPrefPurchase();

        m_challengeList = new ChallengeList(m_context);
        m_challengeList.LoadDataBase();

        m_challenge  =  m_challengeList.GetPickedChallengeOrFirstChallenge();

        // With no challenge the method stops here, so the list, the "finish" receiver and both
        // LiveData fields stay unset, and onResume, onPause and onDestroy skip them.
        if(m_challenge==null) return;

        m_challenge.Calculation();

        m_rvList = findViewById(R.id.rvList);
        // The adapter wraps the challenge's own record list, so sorting that list in place changes
        // what the adapter shows.
        m_recordAdapter = new RecordAdapter(m_challenge.m_list,this.m_context);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        m_rvList.setLayoutManager(layoutManager);

        m_rvList.setHasFixedSize(true);
        m_rvList.setAdapter(m_recordAdapter);

        m_appContainer = ((SaveMoneyChallengeApplication) getApplication()).appContainer;

        SaveMoneyViewModel.SaveMoneyViewModelFactory viewModelFactory = new SaveMoneyViewModel.SaveMoneyViewModelFactory(((SaveMoneyChallengeApplication) getApplication()).appContainer.trivialDriveRepository);




        // When the "AD2" extra is missing it reads as 0, so an ad appears only when the caller
        // asked for one and the user is neither premium nor professional.
        if (getIntent().getIntExtra("AD2", 0) == 1) {
            if(m_appContainer.trivialDriveRepository.check_prem_pro()){

            }else {
                m_aAdvertisement.show();
            }
        }

        // Registered only when a challenge exists; onDestroy unregisters under the same condition,
        // so the two calls always pair up.
        registerReceiver(broadcastReceiver,new IntentFilter("finish"));
        m_liveb_premium = m_appContainer.trivialDriveRepository.isPremium();
        // The cast requires isProfessional to return a MediatorLiveData instance; any other
        // LiveData type throws ClassCastException here.
        m_mediatorLiveData = (MediatorLiveData<Integer>)m_appContainer.trivialDriveRepository.isProfessional();
    }


    @Override
    protected void onStart() {


        super.onStart();

    }

    @Override
    protected void onPause() {


        super.onPause();

        if (null != mtvMore) {
            // Resets the highlight set by the click handlers, so both controls look normal when
            // the user comes back.
            mtvMore.setBackgroundColor(m_context.getResources().getColor(R.color.AppleBoardBlack));

        }
        if (null != m_tvChallengeList) {
            m_tvChallengeList.setBackgroundColor(m_context.getResources().getColor(R.color.AppleBoardBlack));
        }
        // With no challenge, onResume returned early and no observers were made, so there is
        // nothing to remove.
        if(m_challenge==null) return;
        // Removing the observers here pairs with the new observers made in each onResume, so they
        // do not pile up across pause and resume cycles.
        m_liveb_premium.removeObserver(m_observer_prem);
        m_mediatorLiveData.removeObserver(m_observer_pro);

    }
    /**
     * Sorts the shared list in place, then attaches a new adapter and layout manager; this drops
     * the old scroll position, which is why onResume calls ScrollNowDate afterwards.
     */
    public void setRecyclerView(ASortE aSortE){

        m_challenge.m_list.Sort(aSortE);
        m_recordAdapter = new RecordAdapter(m_challenge.m_list,this.m_context);
        m_rvList = findViewById(R.id.rvList);
        m_rvList.setAdapter(m_recordAdapter);
        m_rvList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        m_rvList.setLayoutManager(layoutManager);
    }
    void ScrollNowDate(){

        // Gives a two-digit month, a two-digit day and a four-digit year, joined by slashes, so it
        // must match the form the records store their dates in.
        String dateString =  new SimpleDateFormat("MM/dd/yyyy").format(new Date());

        int index = m_challenge.m_list.getIndexByProperty(dateString);
        // A negative index means no record has today's date, so the list stays at its top.
        if( index>=0 ) {

            // The scroll is posted so that it runs after the RecyclerView has laid out the adapter
            // just attached.
            m_rvList.post(new Runnable() {
                @Override
                public void run() {
                    m_rvList.scrollToPosition(index);
                }
            });


        }
    }
    @Override
    protected void onResume() {

        super.onResume();
        if(m_challenge==null) return;

        // Reloading picks up a sort order changed on another screen since this one was created.
        m_appPref.LoadPref();

        setRecyclerView(m_appPref.getM_aSortE());
        SetTotalMoney();
        ScrollNowDate();
        m_recordAdapter.notifyDataSetChanged();

        m_observer_prem = new Observer<Boolean>(){

            @Override
            public void onChanged(Boolean bPremium) {
                // Only a true value sets the repository flag; false never clears it.
                if(bPremium){
                    m_appContainer.trivialDriveRepository.m_bpremium =true;
                }
            }
        };
        m_liveb_premium.observe(this,m_observer_prem);
        m_observer_pro = new Observer<Integer>(){

            @Override
            public void onChanged(Integer nProfessional) {
                // Only the value 1 counts as professional; any other number leaves the flag as it
                // was.
                if(nProfessional==1){
                    m_appContainer.trivialDriveRepository.m_bprofessional =true;
                }
            }
        };
        m_mediatorLiveData.observe(this, m_observer_pro);



    }

    /**
     * Builds a four-column grid, one entry per day: amount to save, running total, check box and
     * date. Each day takes two grid rows, row a for the cells and row b for the separator, so day
     * 0 uses rows 0 and 1 and day 1 uses rows 2 and 3.
     */
    void LoadDashBoardData()
    {
        Point size = new Point(); getWindowManager().getDefaultDisplay().getSize(size);
        int width = size.x;
        int a=0;
        int b=1;
        for(int i=0;i<m_challenge.GetTotalDays();i++)
        {

            // Zero-padded month and day, so month 3 and day 7 give "03/07".
            String dateString = String.format("%02d",m_challenge.m_dashBoard[i].GetMonth())+"/"+String.format("%02d",m_challenge.m_dashBoard[i].GetDay());


            GridLayout.Spec row1 = GridLayout.spec(a);

            GridLayout.Spec col1 = GridLayout.spec(0);
            GridLayout.LayoutParams param1 = new GridLayout.LayoutParams(row1, col1);
            // Each column is a quarter of the screen width, so a 1080-pixel-wide display gives
            // 270-pixel cells.
            param1.width = (int)(width*0.25);
            param1.setGravity(Gravity.RIGHT);
            mLayout.addView(m_dynview.SetCol1(getApplicationContext(),decimalFormat.format(m_challenge.m_dashBoard[i].nMustSaveMoney)),param1);
            mLayout.setBackgroundColor(m_context.getResources().getColor(R.color.grey_100));
            GridLayout.Spec col2 = GridLayout.spec(1);
            GridLayout.LayoutParams param2 = new GridLayout.LayoutParams(row1, col2);
            param2.setGravity(Gravity.RIGHT);
            param2.width = (int)(width*0.25);
            mLayout.addView(m_dynview.SetCol2(getApplicationContext(),decimalFormat.format(m_challenge.m_dashBoard[i].nAccumulate)),param2);

            GridLayout.Spec col3 = GridLayout.spec(2);
            GridLayout.LayoutParams param3 = new GridLayout.LayoutParams(row1, col3);
            param3.setGravity(Gravity.CENTER_HORIZONTAL);
            param3.width = (int)(width*0.25);
            mLayout.addView(SetCol3(getApplicationContext(),i,m_challenge.m_dashBoard[i].bChecked),param3);
            GridLayout.Spec col4 = GridLayout.spec(3);
            GridLayout.LayoutParams param4 = new GridLayout.LayoutParams(row1, col4);
            param4.setGravity(Gravity.RIGHT);
            param4.width = (int)(width*0.25);
            mLayout.addView(m_dynview.SetCol4(getApplicationContext(),dateString),param4);
            m_dynview.GridLayOutSpaceSeperator(getApplicationContext(),width,mLayout,b);

            a=a+2;
            b=b+2;
        }


        // Unlike the grid cells, the total has no digit grouping, so 1500 is shown as "$1500".
        m_tvMoneyAmount.setText("$"+String.valueOf(m_challenge.GetTotalMoney()));

    }
    void PopupMoreActivity() {
        if (m_challenge == null) {
            m_aToast.AToastLong(getResources().getString(R.string.please_open_new_challenge));
            return;
        }

        Intent intent = new Intent(HomeActivity.this,
                PopMoreActivity.class);
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));

        // m_appContainer is set only when onCreate got past its null check, and the return above
        // guarantees that case.
        if(m_appContainer.trivialDriveRepository.check_prem_pro()){

        }else {
            m_aAdvertisement.show();
        }

    }



    /**
     * The check box id is the day index, which the touch handler uses to reach m_dashBoard. A box
     * that is already checked is disabled, so a saved day cannot be unticked.
     */
    public  CheckBox SetCol3(Context context,int ID,boolean checked) {
        final CheckBox checkBox = new CheckBox(context);
        checkBox.setTextColor(Color.BLACK);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT );

        // Right-to-left layout puts the box on the right of its text.
        checkBox.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        checkBox.setLayoutParams(layoutParams);
        checkBox.setId(ID);
        checkBox.setChecked(checked);
        if(checked) checkBox.setEnabled(false);



        checkBox.setButtonTintList(myColorStateList);
        // Any change to checked also disables the box, including the setChecked call made in the
        // touch handler.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                @Override
                                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                    if(isChecked)
                                                        checkBox.setEnabled(false);
                                                }
                                            });
        checkBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Handling only ACTION_UP and returning true for it stops the box's own click
                // toggle, so only the date rule below can check it. Returning false for other
                // events keeps normal press handling.
                if(event.getAction()==MotionEvent.ACTION_UP){
                    int id = checkBox.getId();
                    // A day can be ticked only when CheckDateExceeds allows that index; otherwise
                    // a "not yet" toast is shown and the box stays as it was.
                    if (m_challenge.CheckDateExceeds(id)){
                        String quote = GetQuotes();
                        m_aToast.AToastLong(quote);
                        checkBox.setChecked(true);

                        m_challenge.GetMustSaveMoney(id);

                        m_aSound.play(R.raw.cash_register);
                        if (checkBox.isChecked()) {
                            m_challenge.m_dashBoard[id].bChecked = true;
                        } else {
                            m_challenge.m_dashBoard[id].bChecked = false;

                        }

                        // Saves before the success test, so the stored challenge already includes
                        // this tick.
                        m_challengeList.UpdateChallenge(m_challenge);

                        // Success means the current total equals the running total of the last
                        // day, at index GetTotalDays() - 1.
                        if (m_challenge.GetTotalMoney() == m_challenge.m_dashBoard[m_challenge.GetTotalDays() - 1].nAccumulate) {
                            m_aSound.play(R.raw.reveille);
                            Toast.makeText(HomeActivity.this, getResources().getString(R.string.challenge_success), Toast.LENGTH_LONG).show();
                        }

                        m_tvMoneyAmount.setText("$" + String.valueOf(m_challenge.GetTotalMoney()));
                    }else{
                        m_aToast.AToastShort(getResources().getString(R.string.not_yet_time));
                    }
                    return true;
                }
                return false;
            }
        });

        return checkBox;
    }

    @Override
    public void onDestroy() {

        // Same condition as the registration in onCreate, so unregistering never meets a receiver
        // that was never registered.
        if(m_challenge!=null) unregisterReceiver(broadcastReceiver);
        super.onDestroy();

    }

    public String GetQuotes() {
        // Math.random gives a value in [0, 1), and the cast rounds down, so the index runs from 0
        // to size - 1. With 4 quotes and 0.9, 0.9 × 4 = 3.6 gives index 3.
        return mQuotes.get((int) (Math.random() * mQuotes.size() ));
    }
    public void CheckBoxOnRoutine(int i){

        String quote = GetQuotes();

        m_aToast.AToastLong(quote);

        m_aSound.play(R.raw.cash_register);

        // Stored and judged in date order: row i is stored as period i+1, and the last row holds
        // the final total. The shown order comes back after.
        m_challenge.m_list.SortCreatedOldestFirst();
        m_challengeList.UpdateChallenge(m_challenge);

        // Done while the list is in date order, so the last index holds the final running total to
        // compare with.
        if (m_challenge.GetTotalMoneyNew() == m_challenge.m_list.GetAccumulate( m_challenge.m_list.GetSize()-1)) {
            m_aSound.play(R.raw.reveille);
            Toast.makeText(HomeActivity.this, getResources().getString(R.string.challenge_success), Toast.LENGTH_LONG).show();
        }
        m_challenge.m_list.Sort(m_appPref.getM_aSortE());

        SetTotalMoney();
    }
    public void CheckBoxOffRoutine(int i){

        // Unticking only saves and refreshes the total, with no sound, quote or success check.
        m_challengeList.UpdateChallenge(m_challenge);
        SetTotalMoney();

    }
    public void SetTotalMoney(){
        // Uses GetTotalMoneyNew, the same total the success check in CheckBoxOnRoutine compares.
        m_tvMoneyAmount.setText("$" + String.valueOf(m_challenge.GetTotalMoneyNew()));
    }
    BroadcastReceiver broadcastReceiver;
    {
        // Built in an instance initializer, so the receiver exists before onCreate registers it.
        broadcastReceiver = new BroadcastReceiver()
        {

            @Override
            public void onReceive(Context context, Intent intent)
            {
                String action = intent.getAction();
                // Any intent with the "finish" action closes this screen.
                if(action.equals("finish"))
                {
                    finish();
                }
            }
        };
    }
}
