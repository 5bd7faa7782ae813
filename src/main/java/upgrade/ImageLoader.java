/*
 * Loads the image at a URL into the given ImageView; UpgradeNotifier holds one of these.
 */
package upgrade;

import android.widget.ImageView;

public interface ImageLoader {

    void load(ImageView imageView, String url);
}
