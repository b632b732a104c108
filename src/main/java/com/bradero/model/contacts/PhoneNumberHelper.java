package com.bradero.model.contacts;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.bradero.main.App;
import com.bradero.main.LogType;

public class PhoneNumberHelper {

    /**
     * Any string containing '@' or its encoded form "%40" counts as a SIP address. Null never
     * does.
     */
    public static boolean isSipAddress(String number) {
        if (number == null) return false;
        return number.contains("@") || number.contains("%40");
    }


    public static String getUsernameFromUri(String number) {
        // Delimiter can be '@' or encoded '%40'.
        int delimiterIndex = number.indexOf('@');
        if (delimiterIndex < 0) delimiterIndex = number.indexOf("%40");
        if (delimiterIndex < 0) {
            App.log("MyPhoneNumberUtils - getUsernameFromUriNumber: no delimiter found in SIP addr '" + number + "'", LogType.LOG_TYPE_W);
            // With no delimiter the whole string is returned.
            delimiterIndex = number.length();
        }
        return number.substring(0, delimiterIndex);
    }

    /**
     * @return {@code true} if there is an ICC card in the phone, and we have read
     * the content of that card. An absent SIM card, or one with a SIM locked
     * state, would return {@code false}
     */
    public static boolean isSimReady(Context context) {
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns false when no telephony service is available.
        return telephonyManager == null ? false : telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

}
