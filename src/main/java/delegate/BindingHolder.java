/*
 * Helper that an activity calls once, through bindActivity, to inflate its view binding and set it
 * as content; the binding is then read through getBinding.
 */
package delegate;

import android.app.Activity;

import androidx.viewbinding.ViewBinding;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import android.view.LayoutInflater;

/**
 * Creates an activity's binding: the binding class is the first type argument in the activity's
 * generic superclasses that is a ViewBinding; its static inflate(LayoutInflater) builds the views,
 * which become the activity's content.
 */
public final class BindingHolder<VB extends ViewBinding> {
    private VB binding;

    @SuppressWarnings("unchecked")
    public void bindActivity(Activity activity) {
        try {
            Class<?> bindingClass = findBindingClass(activity.getClass());
            // inflate is static, so it is invoked with a null receiver; a missing method, or one
            // that throws, is wrapped in IllegalStateException.
            binding = (VB) bindingClass.getMethod("inflate", LayoutInflater.class)
                    .invoke(null, activity.getLayoutInflater());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create the binding of " + activity, e);
        }
        // The root becomes the content only after the binding has been created and stored.
        activity.setContentView(binding.getRoot());
    }

    public VB getBinding() {
        if (binding == null) {
            throw new IllegalStateException("The binding is used before the activity is bound.");
        }
        return binding;
    }

    private static Class<?> findBindingClass(Class<?> start) {
        // Walks from the activity class upward, so for A extends B<XBinding> the first pass finds
        // XBinding. A type-variable argument such as T is not a Class and is skipped, and the
        // search moves on to the next superclass.
        for (Class<?> type = start; type != null; type = type.getSuperclass()) {
            Type generic = type.getGenericSuperclass();
            if (generic instanceof ParameterizedType) {
                for (Type argument : ((ParameterizedType) generic).getActualTypeArguments()) {
                    if (argument instanceof Class && ViewBinding.class.isAssignableFrom((Class<?>) argument)) {
                        return (Class<?>) argument;
                    }
                }
            }
        }
        throw new IllegalStateException("No binding class in the superclasses of " + start);
    }
}
