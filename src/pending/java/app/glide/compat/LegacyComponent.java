package app.glide.compat;

import android.content.Context;

import annotations.NonNull2;

import com.bumptech.glide.b_2;
import com.bumptech.glide.k_2;

@Deprecated
public interface LegacyComponent {
  /**
   * Deprecated. All three arguments are declared non-null for option registration.
   */
  void registerOptions(
      @NonNull2 Context context,
      @NonNull2 b_2 component,
      @NonNull2 k_2 result);
}
