/*
 * Wraps a Context to read the device ID from the telephony service and to list the names of
 * accounts of type com.google. The method imei returns the ID directly, while getmainimei stores
 * it in imei_main and returns nothing.
 */
package in.co.lanbefen.rs50;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class Util {

    //Utilities for getting the DEVICE IMEI number

    Context context;

    public Util(Context context) {
        this.context = context;
    }

    String serialnum=null;

    String imei;


    String imei_main;
    /**
     * The result lands in imei_main rather than being returned, so callers must read that field
     * after this call.
     */
    public void getmainimei(){
        TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        imei_main=tm.getDeviceId();


    }

    String device_imei;


//Return IMEI number as a string

    public String imei(){
        TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        return  tm.getDeviceId();

    }

    //Get the names of all Google accounts
    public static List<String> all_accounts(Context context){

        // Names are added in the order AccountManager returns the accounts; with no matching
        // account the list is empty.
        List<String> possibleEmails = new ArrayList<String>();


        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        for (Account account : accounts) {

            String possibleEmail = account.name;

            possibleEmails.add(possibleEmail);
        }
return possibleEmails;
    }
}
