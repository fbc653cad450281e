/*
 * Loads and saves one string, the user name, under the key "UserName" in a private
 * SharedPreferences file whose name the caller supplies.
 */
package com.gardevo.stone.mylibrary;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The account the purchases belong to, kept in the named preferences file.
 */
public class APrefPurchase {
    /**
     * Stays empty until LoadPrefPurchase runs.
     */
    public String m_strUserName = "";
    Context m_context;
    String m_strPrefName;

    public APrefPurchase(Context context, String strPrefName) {
        m_context = context;
        m_strPrefName = strPrefName;
    }

    public void LoadPrefPurchase() {
        SharedPreferences sharedPreferences = m_context.getSharedPreferences(m_strPrefName, Context.MODE_PRIVATE);
        // A missing key reads as the empty string.
        m_strUserName = sharedPreferences.getString("UserName", "");
    }

    public void SavePrefPurchase() {
        SharedPreferences.Editor editor = m_context.getSharedPreferences(m_strPrefName, Context.MODE_PRIVATE).edit();
        editor.putString("UserName", m_strUserName);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }
}
