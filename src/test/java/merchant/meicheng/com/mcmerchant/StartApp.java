/*
 * Starts MerchantApi, launches StartUpActivity in Robolectric and advances the main looper two
 * seconds so the splash can start its next activity. It then builds that activity from the
 * splash's intent and prints its class name followed by the visible texts on its window. classOf
 * turns the intent's component name into an activity class, and print walks the view tree depth
 * first.
 */
package merchant.meicheng.com.mcmerchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import merchant.meicheng.com.mcmerchant.activity.StartUpActivity;
import merchantapi.MerchantApi;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn -B test -Dtest=StartApp; the plain test run leaves it out): starts
 * the stand-in merchant API, launches StartUpActivity, the manifest's launcher, on a fresh install,
 * runs past its splash and prints the activity it reached with the texts on its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MerchantApi.start();
        Activity splash = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        // The splash hands off only after looper time passes. If nothing was started within these
        // two seconds, next is null and classOf throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity reached = Robolectric.buildActivity(classOf(next), next).setup().get();
        // Runs the tasks the reached activity posted during setup, so its screen is filled in
        // before printing.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Reached: " + reached.getClass().getSimpleName());
        print(reached.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class becomes a failure of this test rather than a checked exception.
            throw new AssertionError(e);
        }
    }

    private static void print(View view) {
        // A hidden or gone view returns before the recursion below, so none of its children are
        // printed either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString() : "";
            // An empty text with a hint prints the hint in brackets, so an empty field still shows
            // what it asks for. A view with neither text nor hint prints nothing.
            if (text.getHint() != null && shown.isEmpty()) {
                shown = "[" + text.getHint() + "]";
            }
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
