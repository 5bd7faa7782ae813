package pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import dashboard.DashBoardFragment
import datapage.DataPageFragment

/**
 * The main screen's pages: the dashboard (the home page) first, then the live data page.
 */
class MainPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount() = 2

    override fun createFragment(position: Int): Fragment =
        if (position == 0) DashBoardFragment() else DataPageFragment()
}
