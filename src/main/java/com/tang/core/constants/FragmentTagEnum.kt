/*
 * Lists the three bottom tabs of the home screen; their names form the fragment tags.
 */
package com.tang.core.constants

/** 首页底部tab */
enum class FragmentTagEnum {
    Home, Album, More
}
