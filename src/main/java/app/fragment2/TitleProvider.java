/*
 * Supplies a title for the given fragment; both are annotated non-null.
 */
package app.fragment2;

import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;

public interface TitleProvider {
    @NotNull
    String getTitle(@NotNull Fragment fragment);
}
