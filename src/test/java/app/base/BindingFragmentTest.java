/*
 * Adds a BindingFragment to a plain FragmentActivity and checks that the view the fragment reports
 * is the same object as its binding's root, as read inside onBindingViewCreated.
 */
package app.base;

import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.ui.binding.FourRowBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BindingFragmentTest {

    public static class RowsFragment extends BindingFragment<FourRowBinding> {
        View boundView;

        @Override
        public void onBindingViewCreated(View view, Bundle savedInstanceState) {
            // Read during the callback, so the assertion shows the binding was ready before the
            // view was created.
            boundView = getBinding().getRoot();
        }
    }

    @Test
    public void fragmentViewIsItsBindingsRoot() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RowsFragment fragment = new RowsFragment();
        // commitNow runs the transaction at once, and the looper is then idled so anything it
        // posted has run before the check.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        assertSame(fragment.getView(), fragment.boundView);
    }
}
