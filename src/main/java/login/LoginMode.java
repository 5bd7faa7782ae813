/*
 * Two integer login modes; in UserManager, MODE_SECONDARY selects the secondary AccountPaths
 * storage.
 */
package login;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface LoginMode {
  int MODE_PRIMARY = 0;

  int MODE_SECONDARY = 1;
}
