/*
 * Tracks the selected home tab, which starts as Home, and builds fragment tags.
 */
package com.tang.core.constants

/** 首页tab：fragment的tag名与当前选中的tab */
object FragmentTagEnumHelper {
    var choseTab: FragmentTagEnum = FragmentTagEnum.Home
        private set

    fun setChoseTab(tab: FragmentTagEnum) {
        choseTab = tab
    }

    /**
     * For example, Album gives "AlbumFragment".
     */
    fun getName(tab: FragmentTagEnum): String = tab.name + "Fragment"
}
