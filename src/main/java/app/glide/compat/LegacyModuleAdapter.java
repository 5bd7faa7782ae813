/*
 * Abstract base that covers both legacy callbacks with empty bodies; isEnabled returns true unless
 * a subclass overrides it, and registerComponents does nothing by default.
 */
package app.glide.compat;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

public abstract class LegacyModuleAdapter extends LegacyComponentAdapter implements LegacyModule {
  public boolean isEnabled() {
    return true;
  }

  @Override
  public void registerComponents(
      @NonNull Context context,
      @NonNull GlideBuilder registry) {
    // Do nothing.
  }
}
