/*
 * Static helpers shared by the app's screens: converting dp to pixels, launching store intents
 * with a toast instead of a crash when no store app exists, and applying the bundled font asset to
 * text views. It also carries public static fields that any class can read or change.
 */
package tools.photo.video.apps.voicelockscreen.lock.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.TextView;
import android.widget.Toast;

public class Utility {

    public static final String DEV_ACC_NAME = "Example Apps Studio";
    public static int int_lock;

    public static final String PRIVACY_POLICY = "https://apps.example/privacy-policy";

    public static boolean back = false;

    /**
     * Multiplies by screen density and truncates toward zero; at density 2.75, 10 dp gives 27.5,
     * returned as 27 px.
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (density * dp);
    }

    /** Opens a store link; a phone with no store app gets a message instead of a crash. */
    public static void startStoreActivity(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity.getApplicationContext(), "Opps! No app store found", Toast.LENGTH_SHORT).show();
        }
    }

    public static void setFont(Context context, TextView tv) {
        // Each call loads the typeface from assets again; nothing is cached between calls.
        Typeface type = Typeface.createFromAsset(context.getAssets(), "MuseoSansCyrl.otf");
        tv.setTypeface(type);
    }

    /**
     * Same effect as the Context overload; Java picks this one when the argument's static type is
     * Activity.
     */
    public static void setFont(Activity context, TextView tv) {
        Typeface type = Typeface.createFromAsset(context.getAssets(), "MuseoSansCyrl.otf");
        tv.setTypeface(type);
    }

    /**
     * The id must name a TextView in the activity's current layout; the cast and setTypeface rely
     * on that.
     */
    public static void setHeaderFont(Activity context, int id) {
        TextView textView = (TextView) context.findViewById(id);
        Typeface type = Typeface.createFromAsset(context.getAssets(), "MuseoSansCyrl.otf");
        textView.setTypeface(type);
    }

    public static void setHeaderFont(Context context, TextView tv) {
        Typeface type = Typeface.createFromAsset(context.getAssets(), "MuseoSansCyrl.otf");
        tv.setTypeface(type);
    }

}
