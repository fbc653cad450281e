/*
 * Keeps an in-memory list of Challenge objects alongside the records in DBSaveMoney, so rows can
 * be indexed by screen position while the database holds the stored data. LoadDataBase must run
 * before any method that uses the database, because it creates m_dbSaveMoney and replaces the list
 * with the stored records. Add, update and delete calls change both the list and the database. The
 * picked and first challenges are read from the database rather than the list. Appended challenges
 * arrive through the Challenge.OnAppendListener callback and go through the same add path.
 */
package com.gardevo.stone.savemoneychallenge;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ChallengeList implements Challenge.OnAppendListener {
    /**
     * Read directly by CustomAdapter, so its order is the row order on screen; LoadDataBase swaps
     * in a new list object.
     */
    public List<Challenge> m_challenge_list = null;
    Context m_context;
    DBSaveMoney m_dbSaveMoney;
    int m_nCurrentIndex;

    public ChallengeList(Context context) {
        m_context = context;
        m_challenge_list = new ArrayList<Challenge>();
    }

    /**
     * Replaces the list entry that has the same UID and writes it to the database; a UID not in
     * the list changes neither. Returns 0 either way.
     */
    public int UpdateChallenge(Challenge challenge){
        int nIndex = SearchChallengeIndexByUID(challenge.GetUID());
        if(nIndex>=0){
            m_challenge_list.set(nIndex, challenge);
            m_dbSaveMoney.UpdateRecordNew(challenge);
        }
        return 0;
    }

    public Challenge GetFirstChallenge(){
        return m_dbSaveMoney.QueryChallengeRecordFirst();
    }

    public Challenge GetPickedChallengeOrFirstChallenge(){
        Challenge challenge = GetPickedChallenge();
        if(challenge == null)
            challenge = GetFirstChallenge();
        return challenge;
    }

    public Challenge GetPickedChallenge(){
        return m_dbSaveMoney.QueryChallengeRecordByPicked();
    }


    public void CleanAllChallengePicked(int nIndex){
        m_dbSaveMoney.CleanAllRecordPicked();
    }

    /**
     * Clears picked on all stored records first, then sets it to 1 on the challenge at list
     * position nIndex and saves that record.
     */
    public int PickChallenge(int nIndex){
        m_dbSaveMoney.CleanAllRecordPicked();
        Challenge challenge = GetChallengeByIndex(nIndex);
        challenge.setM_nPicked(1);
        m_dbSaveMoney.UpdateRecord(challenge);
        return 0;
    }

    /**
     * The UID has to be in the list, since a miss gives -1 and that value is passed on as an
     * index.
     */
    public void PickChallengeByUID(long uid){
        int nIndex = SearchChallengeIndexByUID(uid);
        PickChallenge(nIndex);
    }

    public Challenge GetChallengeByIndex(int index){
        return m_challenge_list.get(index);
    }

    public Challenge GetChallengeByID(long id){
        int nIndex = SearchChallengeIndexByUID(id);
        if(nIndex>=0){
            return GetChallengeByIndex(nIndex);
        }
        return null;
    }

    public int LoadDataBase(){
        m_dbSaveMoney = new DBSaveMoney(m_context);
        m_challenge_list = m_dbSaveMoney.GetTotalRecord();
        return 0;
    }

    public void SetAllNotifyWhenReboot(){
        for(int i=0;i<m_challenge_list.size();i++){
            Challenge challenge = m_challenge_list.get(i);
            challenge.NotifyAlarmBoot();
        }
    }

    public void SetAllAlarmWhenReboot() {
        for(int i=0;i<m_challenge_list.size();i++){
            Challenge challenge = m_challenge_list.get(i);
            challenge.SetAlarmTime();
        }
    }


    public void Calculation(){
        for(int i=0;i<m_challenge_list.size();i++){
            Challenge challenge = m_challenge_list.get(i);
            challenge.Calculation();
        }
    }

    /**
     * Duplicates are judged by challenge name in the database, not by UID.
     */
    void AddChallengeNoExist(Challenge challenge){
        boolean bExist = m_dbSaveMoney.QueryChallengeNameExist(challenge.GetChallengeName());
        if(!bExist)
            AddChallenge(challenge);
    }

    void AddChallenge(Challenge challenge){
        m_challenge_list.add(challenge);
        m_dbSaveMoney.AddRecord(challenge);
    }

    boolean DeleteRecordByName(String string){
        Challenge challenge = m_dbSaveMoney.QueryChallengeRecordByName(string);
        if(challenge!=null)
            DeleteRecordByUID(challenge.GetUID());
        return true;
    }

    boolean DeleteRecordByPicked(){
        Challenge challenge = m_dbSaveMoney.QueryChallengeRecordByPicked();
        if(challenge!=null)
            DeleteRecordByUID(challenge.GetUID());

        return true;
    }

    /**
     * Linear scan that returns the first position whose UID matches, or -1.
     */
    int SearchChallengeIndexByUID(long uid){
        for(int i=0;i<m_challenge_list.size();i++){
            Challenge challenge = m_challenge_list.get(i);
            if(challenge.GetUID() == uid)
                return i;
        }
        return -1;
    }

    /**
     * Deletes from the database before looking in the list, so the stored row goes even when the
     * list has no match; the result reports only whether the list held it.
     */
    boolean DeleteRecordByUID(long uid){
        m_dbSaveMoney.DeleteRecordByID(uid);
        int nIndex = SearchChallengeIndexByUID(uid);
        if(nIndex>=0) {
            m_challenge_list.remove(nIndex);
            return true;
        }
        else
            return false;
    }

    /**
     * i must be a valid list position; the UID is read before removal so the database row can
     * still be found.
     */
    boolean DeleteRecordByIndex(int i){
        Challenge challenge = GetChallengeByIndex(i);
        m_dbSaveMoney.DeleteRecordByID(challenge.GetUID());
        m_challenge_list.remove(i);
        return true;
    }

    /**
     * Counts rows in the database rather than taking the list size.
     */
    int GetTotalChallengeCount(){
        return m_dbSaveMoney.QueryTotalRecordCount();
    }

    void DropDataBase(){
        m_dbSaveMoney.DropDataBase();
    }

    @Override
    public int AppendRecord(Challenge challenge) {
        AddChallenge(challenge);
        return 0;
    }

}
