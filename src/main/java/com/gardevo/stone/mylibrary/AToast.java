/*
 * Thin wrappers over Toast.makeText for short, long and debug messages.
 */
package com.gardevo.stone.mylibrary;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts. Debug toasts show only while m_bDebugMode is set.
 */
public class AToast {
    public boolean m_bDebugMode = false;
    Context m_context;

    public AToast(Context context) {
        m_context = context;
    }

    public void AToastShort(String strMsg) {
        Toast.makeText(m_context, strMsg, Toast.LENGTH_SHORT).show();
    }

    public void AToastLong(String strMsg) {
        Toast.makeText(m_context, strMsg, Toast.LENGTH_LONG).show();
    }

    public void AToastDebug(String strMsg) {
        // Debug messages are dropped unless a caller has set the public flag, and then they show
        // as short toasts.
        if (m_bDebugMode) {
            AToastShort(strMsg);
        }
    }
}
