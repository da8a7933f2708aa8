package app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.weldano.xo.App;

/**
 * Keeps the app's activity stack: an activity is added when created and removed when destroyed, so
 * the last entry is the top activity.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    public final App app;

    public AppLifecycleCallbacks(App app) {
        this.app = app;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Appended, so the stack keeps creation order and the newest activity is last.
        app.activityStack.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Paired with the add in onActivityCreated; an activity destroyed below the top also
        // leaves the stack.
        app.activityStack.remove(activity);
    }
}
