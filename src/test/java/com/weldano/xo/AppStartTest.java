/*
 * Checks the app's start as the system would run it: the Application instance is registered, the
 * launcher intent resolves to PasswordActivity, and that screen comes up with its password hint,
 * its keyboard shown and the version name visible with the expected text.
 */
package com.weldano.xo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.weldano.xo.ui.PasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsOnThePasswordScreen() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.instance);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolves the launcher from the manifest the way the home screen does; get(0) throws if
        // no activity matches.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(PasswordActivity.class.getName(), found.get(0).activityInfo.name);
        // setClass makes the intent explicit while keeping its action and category, so the
        // activity sees a launcher intent.
        PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class, launch.setClass(app, PasswordActivity.class)).setup().get();

        assertEquals(app.getString(R.string.hint_please_input_password), activity.input_password.getHint().toString());
        // assertSame checks that the field holds the very view the layout inflated under that id.
        assertSame(activity.keyboard, activity.findViewById(R.id.keyboard));
        // isShown is true only if the view and all its ancestors are visible and attached.
        assertTrue(activity.keyboard.isShown());
        assertEquals(View.VISIBLE, activity.version_name.getVisibility());
        assertEquals("V1.0.8", activity.version_name.getText().toString());
    }
}
