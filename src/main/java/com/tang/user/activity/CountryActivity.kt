/*
 * Lets the user pick a country from a list read from a raw JSON resource and sorted by English
 * name. Typing filters the list with a case-insensitive match on that name, and the side letter
 * bar jumps to the first shown country starting with the letter. The country passed in under
 * "CurrentCountry" is drawn in red by its two-letter code; a tap returns the tapped Country under
 * "currentCountry" and closes the screen.
 */
package com.tang.user.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tang.common.base.BaseActivity
import com.tang.res.databinding.MainLayoutTitleBinding
import com.tang.user.R
import com.tang.user.databinding.ActivityCountryBinding
import com.tang.user.view.country.Country

/**
 * 国家选择：搜索、A-Z 索引，选中后以 "currentCountry" 返回
 */
class CountryActivity : BaseActivity<ActivityCountryBinding>() {
    private lateinit var countries: List<Country>
    private val adapter = CountryAdapter()

    override fun getViewBinding(): ActivityCountryBinding {
        return ActivityCountryBinding.inflate(layoutInflater)
    }

    override fun initTitle() {
        super.initTitle()
        MainLayoutTitleBinding.bind(mBinding.root.findViewById(R.id.mainLayoutTitle)).apply {
            rlTitle.setBackgroundColor(ContextCompat.getColor(this@CountryActivity, com.tang.res.R.color.tran))
            tvTitle.text = getString(com.tang.res.R.string.country)
        }
    }

    override fun initView() {
        super.initView()
        val json = resources.openRawResource(com.tang.res.R.raw.country).bufferedReader().use { it.readText() }
        // The anonymous TypeToken subclass keeps the List<Country> element type at runtime, which
        // Gson needs to build Country objects.
        countries = Gson().fromJson<List<Country>>(json, object : TypeToken<List<Country>>() {}.type)
            .sortedBy { it.name_en }
        adapter.current = intent.getStringExtra("CurrentCountry")
        adapter.submitList(countries)
        mBinding.rvList.adapter = adapter
        adapter.setOnItemClickListener { a, _, position ->
            setResult(RESULT_OK, Intent().putExtra("currentCountry", a.getItem(position)))
            finish()
        }
        mBinding.etSearch.doAfterTextChanged { text ->
            val key = text?.toString()?.trim().orEmpty()
            mBinding.actionClean.visibility = if (key.isEmpty()) View.GONE else View.VISIBLE
            // Filtering always starts from the full sorted list, so deleting characters brings
            // entries back, and an empty key matches every country.
            adapter.submitList(countries.filter { it.name_en.orEmpty().contains(key, true) })
        }
        // Clearing the text fires the text listener above, which hides this button and restores
        // the full list.
        mBinding.actionClean.setOnClickListener { mBinding.etSearch.setText("") }
        mBinding.cpSideIndexBar.onIndexChanged = { letter ->
            mBinding.cpOverlay.visibility = if (letter == null) View.GONE else View.VISIBLE
            if (letter != null) {
                mBinding.cpOverlay.text = letter
                // Searches the list now shown, so during a search the bar jumps within the
                // filtered results; a letter with no match leaves the scroll where it is.
                val index = adapter.items.indexOfFirst { it.name_en.orEmpty().startsWith(letter, true) }
                if (index >= 0) {
                    (mBinding.rvList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
                }
            }
        }
    }

    private class CountryAdapter : BaseQuickAdapter<Country, QuickViewHolder>() {
        var current: String? = null

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: Country?) {
            val name = holder.getView<TextView>(R.id.cp_list_item_name)
            name.text = item?.name_en
            name.setTextColor(
                ContextCompat.getColor(
                    context,
                    if (item?.two_letter == current) com.tang.res.R.color.color_FFFF4848 else com.tang.res.R.color.color_333333
                )
            )
        }

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.cp_list_item_default_layout, parent)
        }
    }
}
