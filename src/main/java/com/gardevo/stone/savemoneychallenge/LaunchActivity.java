/*
 * Decides the first screen at app start, then finishes so it does not stay on the back stack. If
 * the store holds challenges, an optional positive "uid" extra picks one; otherwise a challenge is
 * built from the saved settings, stored only when its base money is positive, and the settings are
 * then reset. HomeActivity opens only when the chosen challenge has positive base money and
 * positive days; otherwise MainActivity opens.
 */
package com.gardevo.stone.savemoneychallenge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class LaunchActivity extends Activity {

  public Challenge m_challenge;
  public ChallengeList m_challengeList;

  private Context m_context;

  // 當Activity第一次被建立時，會進入 onCreate() 方法。
  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    m_context = this;

    m_challengeList = new ChallengeList(m_context);
    m_challengeList.LoadDataBase();

    m_challengeList.Calculation();

    if(m_challengeList.GetTotalChallengeCount() > 0)
    {
      long uid = this.getIntent().getLongExtra("uid", -1);

      // A missing extra reads as -1, so the current pick stays.
      if(uid > 0) m_challengeList.PickChallengeByUID(uid);


      m_challenge = m_challengeList.GetPickedChallengeOrFirstChallenge();

    }
    else
    {
      m_challenge = new Challenge(m_context);

      m_challenge.LoadChallengeSetting();

      m_challenge.Calculation();

      if(m_challenge.GetBaseMoney() > 0) m_challengeList.AddChallengeNoExist(m_challenge);

      m_challenge.ResetChallengeSetting();
    }


    if(m_challenge.GetBaseMoney() > 0 && m_challenge.GetTotalDays() > 0) {

      Intent intentHome = new Intent(this, HomeActivity.class);
      intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intentHome);

      finish();
    }
    else
    {

      Intent intentMain = new Intent(this, MainActivity.class);
      intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intentMain);

      finish();

    }


  } // end of oncreate

}
