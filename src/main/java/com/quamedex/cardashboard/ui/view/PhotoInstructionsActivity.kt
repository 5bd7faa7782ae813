/*
 * Shows an instruction image and steps an overlay panel through a fixed sequence. Each step
 * handler hides the group the previous step showed, shows the next group and swaps the pointer
 * icon. The steps therefore expect the second, first, fifth, third and sixth buttons in that
 * order. The fourth button and a tap on the info layout both leave through onBackPressed.
 */
package com.quamedex.cardashboard.ui.view

import android.os.Bundle
import android.view.View
import app.base.BindingActivity
import app.ui.binding.FrameImageBinding2
import com.bumptech.glide.Glide
import resources.AppResources

class PhotoInstructionsActivity : BindingActivity<FrameImageBinding2>() {

    /**
     * The unused View parameter lets this method be passed as a click listener reference.
     */
    private fun showCarPoint(view: View) {
        binding.includedPanel.groupOne.visibility = View.GONE
        binding.includedPanel.groupTwo.visibility = View.VISIBLE
        binding.includedPanel.iconImage.setImageResource(AppResources.drawable.pointToCar)
    }

    private fun showRightPoint(view: View) {
        binding.includedPanel.groupThree.visibility = View.VISIBLE
        binding.includedPanel.groupTwo.visibility = View.GONE
        binding.includedPanel.iconImage.setImageResource(AppResources.drawable.pointToRight)
    }

    private fun showCheckPoint(view: View) {
        binding.includedPanel.groupThree.visibility = View.GONE
        binding.includedPanel.groupFour.visibility = View.VISIBLE
        binding.includedPanel.iconImage.setImageResource(AppResources.drawable.pointToCheck)
    }

    private fun showTestPoint(view: View) {
        binding.includedPanel.groupFive.visibility = View.VISIBLE
        binding.includedPanel.groupFour.visibility = View.GONE
        binding.includedPanel.iconImage.setImageResource(AppResources.drawable.pointToTest)
    }

    private fun showMenuPoint(view: View) {
        binding.includedPanel.groupFive.visibility = View.GONE
        binding.includedPanel.groupSix.visibility = View.VISIBLE
        binding.includedPanel.iconImage.setImageResource(AppResources.drawable.pointToMenu)
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onCloseClick(view: View) {
        onBackPressed()
    }

    override fun onAfterBind(savedInstanceState: Bundle?) {
        // Glide loads the instruction drawable into secondImage and ties the load to this
        // activity.
        Glide.with(this).load(AppResources.drawable.instructionsImage).into(binding.secondImage)
        binding.infoLayout.setOnClickListener(this::onCloseClick)
        initClickListeners()
    }

    /**
     * Button numbers do not follow step order, so match each button by the handler it calls.
     */
    fun initClickListeners() {
        binding.includedPanel.innerLayout.visibility = View.VISIBLE
        with(binding.includedPanel){
            secondButton.setOnClickListener(this@PhotoInstructionsActivity::showCarPoint)
            firstButton.setOnClickListener(this@PhotoInstructionsActivity::showRightPoint)
            fifthButton.setOnClickListener(this@PhotoInstructionsActivity::showCheckPoint)
            thirdButton.setOnClickListener(this@PhotoInstructionsActivity::showTestPoint)
            sixthButton.setOnClickListener(this@PhotoInstructionsActivity::showMenuPoint)
            fourthButton.setOnClickListener(this@PhotoInstructionsActivity::onBackClick)
        }
    }
}
