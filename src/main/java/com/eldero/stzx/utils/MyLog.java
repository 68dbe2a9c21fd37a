/*
 * Logs error and debug messages under one fixed tag.
 */
package com.eldero.stzx.utils;

import android.util.Log;

public class MyLog {
    public static void normMsg_e(String string){
        Log.e("zxx",string);
    }
    public static void normMsg_d(String string){
        Log.d("zxx",string);
    }
}
