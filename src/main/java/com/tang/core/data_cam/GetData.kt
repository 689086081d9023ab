/*
 * Builds option lists for settings pickers, crop ratios and background music. Every call returns a
 * new list, with strings read from the given Context, so the results follow the current language
 * and callers may change them freely.
 */
package com.tang.core.data_cam

import android.content.Context
import com.tang.res.R

/** 本地选项列表：MStar 设置项（index 为设备值，id 为显示文字）、裁剪比例、配乐 */
object GetData {

    fun getMirror_S(context: Context): ArrayList<Option> = arrayListOf(
        Option("OFF", context.getString(R.string.abc_capital_off)),
        Option("Mirror", context.getString(R.string.setting_table_name_hor_mirror)),
        Option("Flip", context.getString(R.string.setting_table_name_ver_flip)),
        Option("MirrorFlip", context.getString(R.string.mirror_flip))
    )

    fun getLanguage_S(context: Context, model: String?): ArrayList<Option> = arrayListOf(
        Option("English", context.getString(R.string.language_en)),
        Option("German", context.getString(R.string.language_de)),
        Option("French", context.getString(R.string.language_fr)),
        Option("Spanish", context.getString(R.string.language_es)),
        Option("Italian", context.getString(R.string.language_it)),
        Option("Japanese", context.getString(R.string.language_ja)),
        Option("Russian", context.getString(R.string.language_ru))
    )

    /**
     * Hertz values need no translation, so value and label are the same and no Context is taken.
     */
    fun getLightSourceData_S(): ArrayList<Option> = arrayListOf(Option("50Hz", "50Hz"), Option("60Hz", "60Hz"))

    /**
     * Only LEVEL0, LEVEL2 and LEVEL4 are offered, behind the low, medium and high labels, plus
     * OFF.
     */
    fun getGSensorData_S(context: Context): ArrayList<Option> = arrayListOf(
        Option("OFF", context.getString(R.string.abc_capital_off)),
        Option("LEVEL0", context.getString(R.string.low)),
        Option("LEVEL2", context.getString(R.string.med)),
        Option("LEVEL4", context.getString(R.string.high))
    )

    fun getSpeedData_S(context: Context): ArrayList<Option> =
        arrayListOf(Option("KMH", context.getString(R.string.kmh)), Option("MPH", context.getString(R.string.mph)))

    /**
     * The free option comes first and is the only one selected. Each fixed ratio is width over
     * height, so "16:9" is about 1.778 and "9:16" is 0.5625.
     */
    fun getCropData(context: Context): List<CropBean> = listOf(
        CropBean(context.getString(R.string.free_cutting), 0, null, true),
        CropBean("1:1", 1, 1f, false),
        CropBean("4:3", 1, 4f / 3, false),
        CropBean("3:4", 1, 3f / 4, false),
        CropBean("16:9", 1, 16f / 9, false),
        CropBean("9:16", 1, 9f / 16, false)
    )

    /**
     * The first entry, labelled as the original sound, has a null raw resource and passes true as
     * its fourth argument. Each other entry pairs a mipmap cover and a bundled raw track with its
     * title.
     */
    fun getSoundData(context: Context): List<SoundBean> = listOf(
        SoundBean(R.mipmap.ic_original_sound_nor, context.getString(R.string.video_addmusic_itemname_orgin), null, true),
        SoundBean(R.mipmap.img_music_donggan_busybody, "Busybody", R.raw.donggan_busybody),
        SoundBean(R.mipmap.img_music_donggan_hifibrutality, "Hifi Brutality", R.raw.donggan_hifibrutality),
        SoundBean(R.mipmap.img_music_donggan_rockerchicks, "Rocker Chicks", R.raw.donggan_rockerchicks),
        SoundBean(R.mipmap.img_music_huankuai_askrufus, "Ask Rufus", R.raw.huankuai_askrufus),
        SoundBean(R.mipmap.img_music_huankuai_comicalbanjo, "Comical Banjo", R.raw.huankuai_comicalbanjo),
        SoundBean(R.mipmap.img_music_huankuai_rags2richesrag, "Rags 2 Riches Rag", R.raw.huankuai_rags2richesrag),
        SoundBean(R.mipmap.img_music_shuhuan_30secondclassical, "30 Second Classical", R.raw.shuhuan_30secondclassical),
        SoundBean(R.mipmap.img_music_shuhuan_amazinggrace, "Amazing Grace", R.raw.shuhuan_amazinggrace),
        SoundBean(R.mipmap.img_music_shuhuan_sundayschild, "Sunday's Child", R.raw.shuhuan_sundayschild)
    )
}
