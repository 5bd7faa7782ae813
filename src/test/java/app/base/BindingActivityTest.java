/*
 * Checks that a BindingActivity subclass already has its binding's root as the screen content when
 * onAfterBind runs, and that the created screen is then listed among App's activities. PanelScreen
 * records the content at bind time so the test can compare the two after setup.
 */
package app.base;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.ViewGroup;

import app.ui.binding.ButtonPanelBinding;

import com.quamedex.cardashboard.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingActivityTest {

    public static class PanelScreen extends BindingActivity<ButtonPanelBinding> {
        Object contentAtBind;

        @Override
        public void onAfterBind(Bundle savedInstanceState) {
            // The first child of android.R.id.content is the view set as content, so it must be
            // the same object as the binding root.
            contentAtBind = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        }
    }

    @Test
    public void bindingIsTheContentBeforeOnAfterBindAndTheScreenIsListed() {
        PanelScreen screen = Robolectric.buildActivity(PanelScreen.class).setup().get();
        assertSame(screen.getBinding().getRoot(), screen.contentAtBind);
        assertTrue(App.Companion.getInstance().getActivities().contains(screen));
    }
}
