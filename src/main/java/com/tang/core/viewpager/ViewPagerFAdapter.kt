/*
 * Feeds ViewPager2 pages from a list of fragments hosted by a parent fragment. addFragmentList
 * adopts the caller's list itself, so later edits to that list change the pages.
 */
package com.tang.core.viewpager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * desc  ViewPager2的适配器（childFragmentManager）
 */
class ViewPagerFAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    private var fragmentList = ArrayList<Fragment>()

    fun addFragment(fragment: Fragment) {
        fragmentList.add(fragment)
    }

    fun addFragmentList(list: ArrayList<Fragment>) {
        this.fragmentList = list
    }

    override fun getItemCount(): Int {
        return fragmentList.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragmentList[position]
    }
}
