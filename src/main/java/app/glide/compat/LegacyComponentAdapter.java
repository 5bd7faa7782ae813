/*
 * Abstract base that implements LegacyComponent with an empty registerOptions, so a subclass
 * overrides it only when it has something to register.
 */
package app.glide.compat;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

public abstract class LegacyComponentAdapter implements LegacyComponent {
  @Override
  public void registerOptions(
      @NonNull Context context,
      @NonNull Glide builder,
      @NonNull Registry registry) {
    // Do nothing.
  }
}
