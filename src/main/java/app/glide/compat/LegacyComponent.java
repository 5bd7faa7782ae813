/*
 * Deprecated callback that hands a Context, a Glide instance and a Registry to its single
 * registerOptions method.
 */
package app.glide.compat;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

@Deprecated
public interface LegacyComponent {
  void registerOptions(
      @NonNull Context context,
      @NonNull Glide component,
      @NonNull Registry result);
}
