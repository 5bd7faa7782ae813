/*
 * Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding is served only
 * by Google's repository, which this build cannot reach): the root view of a layout's binding.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
