/*
 * Four rows of a shared binding each open a help or instructions screen. Every click handler
 * builds an explicit Intent against the host activity and starts it. The handlers share no state,
 * so each row works independently of the others.
 */
package settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.base.BindingFragment
import app.ui.binding.FourRowBinding
import com.quamedex.cardashboard.ui.activity.CommonProblemActivity
import com.quamedex.cardashboard.ui.activity.LinkInstructionsActivity
import com.quamedex.cardashboard.ui.view.PhotoInstructionsActivity
import com.quamedex.cardashboard.ui.view.VedioInstructionsActivity

class InstructionsFragment : BindingFragment<FourRowBinding>() {

    override fun onBindingViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onBindingViewCreated(view, savedInstanceState)
        // The rows do not map to screens in row order: the first row opens common problems and the
        // second row opens link instructions.
        binding.secondRow.setOnClickListener { openLinkInstructions(it) }
        binding.firstRow.setOnClickListener{ openCommonProblem(it)}
        binding.thirdRow.setOnClickListener{openPhotoInstructions(it)}
        binding.fourthRow.setOnClickListener { openVideoInstructions(it) }
    }

    private fun openLinkInstructions(view: View) {
        val intent = Intent(activity, LinkInstructionsActivity::class.java)
        // The null second argument means the activity starts without an options bundle.
        startActivity(intent, null)
    }

    private fun openCommonProblem(view: View){
        val intent = Intent(activity, CommonProblemActivity::class.java)
        startActivity(intent, null)
    }

    private fun openPhotoInstructions(view: View){
        val intent = Intent(activity, PhotoInstructionsActivity::class.java)
        startActivity(intent, null)
    }
    private fun openVideoInstructions(view: View){
        val intent = Intent(activity, VedioInstructionsActivity::class.java)
        startActivity(intent, null)
    }

}
