/*
 * Keeps the chosen list sort order and persists it under the key "SortE" in a private
 * SharedPreferences file named after the upper-cased app name. The constructor starts at
 * CREATED_OLDEST_FIRST, LoadPref replaces that with the stored value, and SavePref writes the
 * current one back.
 */
package com.gardevo.stone.savemoneychallenge;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardevo.stone.mylibrary.ASortE;

public class AppPref {

    ASortE m_aSortE;

    public ASortE getM_aSortE() {
        return m_aSortE;
    }

    public void setM_aSortE(ASortE m_aSortE) {
        this.m_aSortE = m_aSortE;
    }

    Context m_context;
    public String  m_strAppName;

    public AppPref(Context context, String strAppName){
        m_context = context;
        m_strAppName = strAppName;
        m_aSortE = ASortE.CREATED_OLDEST_FIRST;
    }

    public void  LoadPref() {
        int    nSortE;
        SharedPreferences sharedPreferences = m_context.getSharedPreferences(m_strAppName.toUpperCase(), Context.MODE_PRIVATE);

        // With nothing stored yet, the default ordinal keeps CREATED_OLDEST_FIRST.
        nSortE = sharedPreferences.getInt("SortE",ASortE.CREATED_OLDEST_FIRST.ordinal());
        // The value is stored as an enum ordinal, so reordering ASortE changes what saved values
        // mean.
        m_aSortE = ASortE.values()[nSortE];

        return;
    }

    public void SavePref(){
        SharedPreferences sharedPreferences = m_context.getSharedPreferences(m_strAppName.toUpperCase(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt("SortE", m_aSortE.ordinal());
        // apply writes to disk asynchronously and returns at once, but a read through the same
        // SharedPreferences already sees the new value.
        editor.apply();
    }
}
