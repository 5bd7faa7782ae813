package ad.sdk;

import android.location.Location;

/**
 * Supplies the fix whose time stamps ad statistics; null when there is none.
 */
public interface LocationProvider {
    Location getLocation();
}
