package com.tang.core.data_cam

/** 视频配乐项：img 图标，text 名称，music raw 资源（null 为原声） */
data class SoundBean(val img: Int, val text: String?, val music: Int?, var isSelect: Boolean = false)
