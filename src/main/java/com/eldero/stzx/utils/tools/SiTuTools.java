/*
 * Static helpers shared across the app, with no state of their own: they build server URLs, check
 * response codes, format dates, start the course screen, load and encode images, control the soft
 * keyboard, and read device, network, login and region-database information. Only getFocus calls
 * another method here, showKeyBoard, and getSolveText relies on isNumeric before it parses. Login
 * values come from the LoginSuccessInfo singleton first and from MyApp's stored values second.
 * Several methods catch their own exceptions and return null or a default instead of throwing.
 */
package com.eldero.stzx.utils.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.Selection;
import android.text.Spannable;
import android.util.Base64;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.eldero.stzx.R;
import com.eldero.stzx.app.MyApp;
import com.eldero.stzx.bean.LoginSuccessInfo;
import com.eldero.stzx.dto.result.BaseDTO;
import com.eldero.stzx.ui.study.innerclass.InnerClassInf;
import com.eldero.stzx.utils.DateUtlis;
import com.eldero.stzx.utils.StringUtil;
import com.eldero.stzx.utils.xmpp.manager.XmppConnectionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 工具类
 */
public class SiTuTools {
    /**
     * 拼装服务器主地址
     */
    public static final String getBusinessServerUrl(Context context) {
        Properties props = new Properties();
        String url = null;
        // The properties file is looked up by name at runtime as the raw resource "android" in
        // this package, not through a compiled R id.
        int id = context.getResources().getIdentifier("android", "raw",
                context.getPackageName());
        try {
            InputStream in = context.getResources().openRawResource(id);
            try {
                // The stream is closed in finally so it is released even if parsing fails; any
                // exception leaves url as null.
                props.load(in);
            } finally {
                in.close();
            }
            url = props.getProperty("serverAddressExternal", null) + "/";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * 拼装IM服务器地址
     */
    public static final String getIMServerUrl(Context context) {
        // The result ends in "method=", so callers append the IM method name to form the full
        // request.
        return "http://" + XmppConnectionManager.SERVER_HOST
                + ":9092/IMServer/imInterface?method=";
    }

    /**
     * 判断是否为一个数字
     */
    public static boolean isNumeric(String str) {
        boolean result = false;

        // Null and empty strings are rejected here because "[0-9]*" would otherwise match "".
        if (str != null && str.length() > 0) {
            // The pattern must match the whole string, so "123" passes while "-1", "1.5" and " 12"
            // fail.
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher matcher = pattern.matcher(str);
            if (matcher.matches()) {
                result = true;
            }
        }
        return result;
    }

    /**
     * http请求的data是否有错误
     */
    public static boolean dtoNotError(BaseDTO baseDTO) {
        // A missing result code counts as success, as does the code "10000"; a null DTO always
        // fails.
        return baseDTO != null && (baseDTO.getResCode() == null || "10000".equals(baseDTO.getResCode()));
    }

    /**
     * IM的data是否有错误
     */
    public static boolean dtoIMNotError(BaseDTO baseDTO) {
        // Same check as dtoNotError, but IM responses use "200" as their success code.
        return baseDTO != null && (baseDTO.getResCode() == null || "200".equals(baseDTO.getResCode()));
    }

    public static String getQuestionTime(Context context, Date date) {

        StringBuilder sb = new StringBuilder();
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTime(date);
        String format;
        // AM_PM is 0 before noon, so the format picks the morning or afternoon marker before the
        // hour.
        if (mCalendar.get(Calendar.AM_PM) == 0)
            format = "yyyy年MM月dd日 上午HH:mm";
        else
            format = "yyyy年MM月dd日 下午HH:mm";
        sb.append(DateUtlis.date2Str(date, format));

        return sb.toString();

    }

    public static void viewCourse(Context context, String fileName,
                                  String coId, String classType) {
        // Both overloads start InnerClassInf with the same "fileName", "coid" and "type" extras;
        // this one leaves "mcid" out.
        Intent intent = new Intent(context, InnerClassInf.class);
        intent.putExtra("fileName", fileName);
        intent.putExtra("coid", coId);
        intent.putExtra("type", classType);
        context.startActivity(intent);
    }

    public static void viewCourse(Context context, String fileName,
                                  String coId, String mItemcode, String classType) {
        Intent intent = new Intent(context, InnerClassInf.class);
        intent.putExtra("fileName", fileName);
        intent.putExtra("coid", coId);
        // Only this overload sets "mcid", so the opened screen sees it as absent when the shorter
        // overload is used.
        intent.putExtra("mcid", mItemcode);
        intent.putExtra("type", classType);
        context.startActivity(intent);
    }

    /**
     * 获取网络图片并生成bitmap
     */
    public static Bitmap getImageBitmap(Context context, String imagePath, int defaultImageId) {

        // The default image is decoded first and returned whenever opening or reading the URL
        // throws.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), defaultImageId);
        URL url;
        try {
            url = new URL(imagePath);
            // openStream makes a blocking network request on the calling thread.
            InputStream in = url.openStream();
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static String getSolveText(Context context, String solveState) {

        String solveText = null;
        // isNumeric already rejects null, so Integer.parseInt only sees digit strings; "0" maps to
        // unsolved, "1" to solved, and any other number returns null.
        if (solveState != null && isNumeric(solveState)) {
            int state = Integer.parseInt(solveState);
            switch (state) {
                case 0:
                    solveText = context.getString(R.string.unsolved);
                    break;
                case 1:
                    solveText = context.getString(R.string.solved);
                    break;
                default:
                    break;
            }
        }
        return solveText;

    }

    /**
     * 将图片转换为字符串
     */
    public static String BitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        // JPEG at quality 30 keeps the encoded string small at the cost of image detail.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bStream);
        byte[] bytes = bStream.toByteArray();
        // Base64.DEFAULT inserts line breaks into long output, so the receiver must accept wrapped
        // Base64.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * 弹出输入框
     */
    public static void showKeyBoard(final EditText editText, long delay) {
        final Timer timer = new Timer();
        // The keyboard request waits for the given delay so the view can finish taking focus
        // first.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
                // Cancelling the one-shot Timer ends its background thread once the keyboard has
                // been requested.
                timer.cancel();
            }
        }, delay);
    }

    // 隐藏输入框
    public static void hideKeyBoard(final EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) editText
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs the field's window token, so the field must be attached to
        // a window.
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 获取输入框焦点
     */
    public static void getFocus(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // A 200 ms delay gives requestFocus time to take effect before the keyboard is asked for.
        showKeyBoard(editText, 200);
        CharSequence text = editText.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            // The cursor goes after the last character, so typing continues the existing text.
            Selection.setSelection(spanText, text.length());
        }
    }

    /**
     * 获取性别
     */
    public static int getSex(String realsex) {
        // Returns a string resource id, not text; callers resolve it with getString. Null or
        // unknown codes map to unfilled.
        int sex;
        if ("1".equals(realsex)) {
            sex = R.string.male;
        } else if ("2".equals(realsex)) {
            sex = R.string.female;
        } else if ("3".equals(realsex)) {
            sex = R.string.keep_secret;
        } else {
            sex = R.string.unfilled;
        }
        return sex;
    }

    public static String sdDir() {
        try {
            String dir = null;
            // Returns null when external storage is not mounted or when the canonical path cannot
            // be resolved.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                dir = Environment.getExternalStorageDirectory()
                        .getCanonicalPath();
            }
            return dir;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * get the File temp path
     */
    public static File getTempDir() {
        // Uses the JVM temp-directory property; the directory is not created or checked.
        String dir = System.getProperty("java.io.tmpdir");
        return new File(dir);
    }

    /**
     * 获取版本名称，失败时返回 "0.0"
     */
    public static String getVersionInfo(Activity activity) {
        String verName = "0.0";
        try {
            PackageManager pm = activity.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), 0);
            verName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    public static String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // If the telephony device id is null or the permission is refused, the method falls
            // back to the ANDROID_ID setting below.
            String deviceId = tm.getDeviceId();
            if (deviceId != null) {
                return deviceId;
            }
        } catch (SecurityException e) {
            // 新系统不再把设备号给普通应用，改用 ANDROID_ID
        }
        return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    public static boolean checkNetStatus(Context context) {
        boolean isConnected = false;
        ConnectivityManager cw = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cw != null) {
            // Each reported network is checked, and the first one in the CONNECTED state makes the
            // result true; no connected network leaves it false.
            NetworkInfo[] info = cw.getAllNetworkInfo();

            if (info != null) {
                for (int i = 0; i < info.length; i++) {

                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        isConnected = true;
                        break;
                    }

                }
            }
        }

        return isConnected;
    }

    public static String getShowUserName(String nickName,
                                         String realName) {
        // The real name is preferred and the nickname is used only when StringUtil.empty reports
        // the real name empty.
        return !StringUtil.empty(realName) ? realName : nickName;
    }

    public static String getToken() {
        String token;
        // The in-memory login token wins; the stored "Token" value is read only when it is null,
        // with "" as the default.
        if (LoginSuccessInfo.getInstance().token != null)
            token = LoginSuccessInfo.getInstance().token;
        else
            token = MyApp.getInstance().readString("Token", "");
        return token;
    }

    public static String getUserId() {
        String headerRemindCount;
        // Same lookup order as getToken, using the stored "userId" value and "" when nothing is
        // stored.
        if (LoginSuccessInfo.getInstance().userId != null)
            headerRemindCount = LoginSuccessInfo.getInstance().userId;
        else
            headerRemindCount = MyApp.getInstance().readString("userId", "");
        return headerRemindCount;
    }

    public static ArrayList<String> getAreaSet(File db_file, int city_id, int level) {

        ArrayList<String> areaList = new ArrayList<String>();
        // openOrCreateDatabase creates the file if it is missing, in which case the query below
        // fails because the table does not exist.
        SQLiteDatabase db1 = SQLiteDatabase.openOrCreateDatabase(db_file, null);
        // The filter is built by concatenating numbers, e.g. city_id 5 and level 3 give "re_pid=5
        // AND re_level=3"; only re_name is read.
        Cursor cursor = db1.query("cwh_region", new String[]{"re_name"},
                "re_pid=" + city_id + " AND" + " re_level=" + level, null, null, null, null);

        while (cursor.moveToNext()) {

            String area_name = cursor.getString(cursor.getColumnIndexOrThrow("re_name"));
            areaList.add(area_name);

        }

        // The cursor is closed before the database so both are released; the list is returned in
        // cursor order and is empty when no row matches.
        cursor.close();
        db1.close();

        return areaList;

    }

}
