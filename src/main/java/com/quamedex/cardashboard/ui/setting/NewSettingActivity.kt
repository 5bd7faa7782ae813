/*
 * Shows a settings screen with a vertical list of four items beside a fragment container, where
 * tapping item i tells TabHelper to switch to the fragment built by tabFactories[i]. The order of
 * functionBeans must match tabFactories, because the click position is passed straight through as
 * the tab index. On each tab change, tabChangeListener marks only the bean at that position as
 * selected and redraws the list. Tapping the outer container closes the screen through
 * onBackPressed.
 */
package com.quamedex.cardashboard.ui.setting

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import com.quamedex.cardashboard.adapter.FunctionAdapter
import app.base.BindingActivity
import app.ui.binding.RecyclerListBinding
import app.util.AppHolder
import com.quamedex.cardashboard.bean.FunctionBean
import resources.AppResources2
import settings.AboutFragment
import settings.DisplayFragment
import settings.InstructionsFragment
import settings.ServiceFragment
import com.tencent.mars.xlog.DFLog
import navigation.FragmentNavigator
import tab.TabHelper

class NewSettingActivity: BindingActivity<RecyclerListBinding>() {

    private var functionAdapter: FunctionAdapter? = null
    private val functionBeans = arrayListOf(
        FunctionBean(
            AppHolder.application.resources.getString(AppResources2.Strings.tabInstructions), 0,
            AppResources2.Colors.functionItem, true
        ),
        FunctionBean(
            AppHolder.application.resources.getString(AppResources2.Strings.tabDisplay),
            0, AppResources2.Colors.functionItem, true
        ),
        FunctionBean(
            AppHolder.application.resources.getString(AppResources2.Strings.tabService), 0,
            AppResources2.Colors.functionItem, false
        ),
        FunctionBean(
            AppHolder.application.resources.getString(AppResources2.Strings.tabAbout), 0,
            AppResources2.Colors.functionItem, false
        )
    )


    var tabHelper: TabHelper? = null


    /**
     * Each lambda builds a new fragment when it is invoked, and index i belongs to
     * functionBeans[i].
     */
    private var tabFactories: List<() -> Fragment> = listOf(
        { InstructionsFragment() },
        { DisplayFragment() },
        { ServiceFragment() },
        { AboutFragment() }
    )


    // The adapter's data setter is internal to the BaseRecyclerViewAdapterHelper module.
    @Suppress("INVISIBLE_SETTER")
    override fun onAfterBind(savedInstanceState: Bundle?) {
        binding.container.setOnClickListener { onBackPressed() }

        tabHelper = TabHelper(
            fragmentManager = supportFragmentManager,
            containerId = AppResources2.IdRes.settingContainer,
            factories = tabFactories,
            listener = tabChangeListener
        ).also { it.initialize(savedInstanceState) }


        val list = binding.list
        list.adapter
        functionAdapter = FunctionAdapter(this).also {
            list.layoutManager = LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
            list.adapter = it
            it.data = functionBeans
            it.setOnItemClickListener { _, _, position ->
                tabHelper?.switchTab(position)
            }
        }
    }

    /**
     * Initialized during construction with the other properties, so it already exists when
     * onAfterBind hands it to TabHelper.
     */
    private val tabChangeListener = object : FragmentNavigator.OnTabChangedListener {
        override fun onTabChanged(position: Int) {
            DFLog.d(TAG, "onTabChanged %s", position)
            // For position 2 the flags become false, false, true, false, whatever their earlier
            // values were.
            functionBeans.forEachIndexed { index, functionBean ->
                functionBean.isSelected = position == index
            }
            functionAdapter?.notifyDataSetChanged()

        }

    }
}
