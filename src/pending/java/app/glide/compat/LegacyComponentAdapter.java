package app.glide.compat;

import android.content.Context;

import annotations.NonNull2;

import com.bumptech.glide.b_2;
import com.bumptech.glide.k_2;

/**
 * No-op base for LegacyComponent. Subclasses override registerOptions only when they need to
 * change options.
 */
public abstract class LegacyComponentAdapter implements LegacyComponent {
  @Override
  public void registerOptions(
      @NonNull2 Context context,
      @NonNull2 b_2 builder,
      @NonNull2 k_2 registry) {
    // Do nothing.
  }
}
