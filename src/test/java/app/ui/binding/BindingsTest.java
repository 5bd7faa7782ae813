/*
 * Checks every view binding class in app.ui.binding: it lists the source directory, loads a class
 * for each file name, inflates it through whichever static inflate overload it has, and asserts
 * that the root and every public instance field are non-null. The count of 59 fails the test when
 * a class is added or removed. A second test binds a layout without a required view and expects
 * the error to name that view's ID.
 */
package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import com.quamedex.cardashboard.R;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import androidx.viewbinding.ViewBinding;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    @Test
    public void everyBindingInflatesItsLayoutAndFindsItsViews() throws Exception {
        // A relative path, resolved against the working directory; list returns null when it is
        // not a directory, which the next line catches.
        String[] files = new File("src/main/java/app/ui/binding").list();
        assertNotNull(files);
        int checked = 0;
        for (String file : files) {
            // The class name is the file name without ".java"; a file of any other kind makes
            // Class.forName throw.
            Class<?> type = Class.forName("app.ui.binding." + file.replace(".java", ""));
            ViewBinding binding = inflate(type);
            assertNotNull(type.getSimpleName(), binding.getRoot());
            // getFields gives only public fields, inherited ones included; static fields are
            // skipped.
            for (Field field : type.getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    assertNotNull(type.getSimpleName() + "." + field.getName(), field.get(binding));
                }
            }
            checked++;
        }
        assertEquals(59, checked);
    }

    /**
     * The one-argument inflate is tried first; a binding with only the two-argument form gets a
     * FrameLayout parent, and one with the three-argument form gets no parent and attachToParent
     * false.
     */
    private ViewBinding inflate(Class<?> type) throws Exception {
        try {
            Method inflate = type.getMethod("inflate", LayoutInflater.class);
            return (ViewBinding) inflate.invoke(null, inflater);
        } catch (NoSuchMethodException mergeLayout) {
            try {
                Method inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
                return (ViewBinding) inflate.invoke(null, inflater, new FrameLayout(inflater.getContext()));
            } catch (NoSuchMethodException listItem) {
                Method inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                return (ViewBinding) inflate.invoke(null, inflater, null, false);
            }
        }
    }

    @Test
    public void aLayoutWithoutARequiredViewNamesIt() {
        // Inflated with no root; ButtonPanelBinding.bind on it must throw NullPointerException
        // naming the full resource ID.
        View layout = inflater.inflate(R.layout.button_text, null);
        try {
            ButtonPanelBinding.bind(layout);
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.quamedex.cardashboard:id/action_button", e.getMessage());
        }
    }
}
