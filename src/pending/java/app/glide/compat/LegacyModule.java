package app.glide.compat;

import android.content.Context;

import annotations.NonNull2;

import com.bumptech.glide.c_2;

/**
 * Deprecated contract. Implementations are always called with a non-null context and registry.
 */
@Deprecated
public interface LegacyModule {
  void registerComponents(
      @NonNull2 Context context,
      @NonNull2 c_2 registry);
}
