/*
 * Shared ad screen whose creation only defers to the base activity, adding nothing.
 */
package ad.sdk;

import android.os.Bundle;
import androidx.annotation.Nullable;

import app.base.BaseActivity;

/**
 * 功能：公用广告窗口
 *
 */
public class AdActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }
}
