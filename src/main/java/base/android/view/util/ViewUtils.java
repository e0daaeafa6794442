/*
 * Static view helpers: setting text that may contain HTML by id or by view, inflating a layout
 * without attaching it, a short pulse animation, and starting activities without letting a failure
 * escape. openUrl and openApp both go through startSafely.
 */
package base.android.view.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

public class ViewUtils {

    public static void setText(View root, int id, String text) {
        setText((TextView) root.findViewById(id), text);
    }

    /** Text may carry simple HTML such as font colours. */
    public static void setText(TextView view, String text) {
        // Null text becomes empty rather than being passed to the HTML parser.
        view.setText(text == null ? "" : Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
    }

    public static View inflate(ViewGroup parent, int layoutId) {
        // attachToRoot is false, so the parent only supplies layout params and the caller adds the
        // view.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public static void startAnimation(View view) {
        // Scales to 110% around the view's centre.
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(500);
        pulse.setRepeatMode(Animation.REVERSE);
        // Three repeats in reverse mode give grow, shrink, grow, shrink, each 500 ms, about two
        // seconds in all.
        pulse.setRepeatCount(3);
        view.startAnimation(pulse);
    }

    public static boolean startSafely(Context context, Intent intent) {
        try {
            // NEW_TASK is added so a Context that is not an Activity can start it; any exception,
            // such as no app able to handle the intent, returns false.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean openUrl(Context context, String url) {
        return startSafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package with no launch intent returns false without trying to start anything.
        return intent != null && startSafely(context, intent);
    }
}
