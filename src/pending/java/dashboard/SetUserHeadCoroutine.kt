/*
 * Shows the user's avatar in the dashboard header: logged-in users get their face image loaded by
 * Glide with a head transformation, and everyone else gets the default head drawable.
 */
package dashboard

import account.UserModel
import android.util.Log
import com.bumptech.glide.Glide
import imageoptions.ImageOptions
import imagetransform.HeadTransformation
import res.R

fun setUserHeadCoroutine(
    fragment: DashBoardFragment
) {
    val binding = fragment.binding
    if (UserModel.getInstance().isLoggedIn()) {
        Log.d(fragment.logTag, "setUserHead: 1" + UserModel.getInstance().user.userFacePath)
        // Glide is bound to the fragment, so the load follows the fragment's lifecycle.
        Glide.with(fragment).load(UserModel.getInstance().user.userFacePath)
            .apply(ImageOptions.withTransformation(HeadTransformation()))
            .into(binding.ivHead)
    } else {
        Log.d(fragment.logTag, "setUserHead: ")
        binding.ivHead.setImageResource(R.drawable.default_head)
    }
}
