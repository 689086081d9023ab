/*
 * Feeds ViewPager2 pages from an activity-owned list of fragments. addFragment appends,
 * addFragmentList replaces the contents with a copy of the given list, and createFragment returns
 * the stored instance for each position.
 */
package com.tang.core.viewpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * desc  ViewPager2的适配器（supportFragmentManager）
 */
class ViewPagerAAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    private var fragmentList = ArrayList<Fragment>()

    fun addFragment(fragment: Fragment) {
        fragmentList.add(fragment)
    }

    fun <T : Fragment> addFragmentList(list: List<T>) {
        fragmentList.clear()
        fragmentList.addAll(list)
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragmentList[position]
    }
}
