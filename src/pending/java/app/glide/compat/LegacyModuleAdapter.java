package app.glide.compat;

import android.content.Context;

import annotations.NonNull2;

import com.bumptech.glide.c_2;

/**
 * No-op base for legacy modules: reports itself enabled and registers nothing unless a subclass
 * overrides.
 */
public abstract class LegacyModuleAdapter extends LegacyComponentAdapter implements LegacyModule {
  /**
   * Returns true unless a subclass overrides it.
   */
  public boolean isEnabled() {
    return true;
  }

  /**
   * No-op default, so a subclass that doesn't override this adds no components.
   */
  @Override
  public void registerComponents(
      @NonNull2 Context context,
      @NonNull2 c_2 registry) {
    // Do nothing.
  }
}
