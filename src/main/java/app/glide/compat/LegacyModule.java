/*
 * Deprecated callback whose single registerComponents method receives a Context and a
 * GlideBuilder.
 */
package app.glide.compat;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;

@Deprecated
public interface LegacyModule {
  void registerComponents(
      @NonNull Context context,
      @NonNull GlideBuilder registry);
}
