/*
 * Wires an EditText for search: a TextWatcher shows or hides a clear button and reports the typed
 * text to either a SearchBack or a SearchCompleteBack listener. Non-empty text is debounced
 * through a shared Handler by 618 ms unless delay is turned off, and a result is reported only
 * when it differs from lastSearchData. Empty text is reported at once. Either addTextChange
 * overload must be called first, since it stores the views and listeners the watcher reads and
 * then attaches the watcher.
 */
package com.tang.utils.utils.ui

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.tang.utils.utils.phone.AppUtils
import java.lang.ref.WeakReference

class SearchUtil {

    var lastSearchData: String = ""
    var mActivity: WeakReference<FragmentActivity>? = null
    var et_search: EditText? = null
    var action_clean: ImageView? = null
    var searchBack: SearchBack? = null
    var searchCompleteBack: SearchCompleteBack? = null
    var searchWord: String = ""
    /**
     * When false, the next text change skips searching entirely and resets this to true, so it
     * suppresses exactly one change.
     */
    var needSearch = true
    var handler = Handler()
    var lastSearchTime: Long = 0
    /**
     * Null counts as true; only an explicit false turns off the debounce.
     */
    var isDelay: Boolean? = true
    /**
     * Last Editable reported by the watcher; the second overload hands it to afterTextChanged when
     * the IME search key is pressed.
     */
    var searchEditable: Editable? = null

    interface SearchCompleteBack {
        fun afterTextChanged(s: Editable?)
        fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int)
        fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int)
    }

    interface SearchBack {
        fun onSearchBack(editData: String)
    }

    /**
     * Primes the duplicate check, so a debounced search for the same text as this value is not
     * reported.
     */
    fun setLastSearchData_2(lastSearchData: String?): SearchUtil {
        this.lastSearchData = lastSearchData ?: ""
        return this
    }

    fun setDelay(isDelay: Boolean): SearchUtil {
        this.isDelay = isDelay
        return this
    }

    fun addTextChange(
        activity: FragmentActivity?,
        et_search: EditText,
        action_clean: ImageView?,
        searchBack: SearchBack?
    ) {
        this.mActivity = WeakReference(activity)
        this.et_search = et_search
        this.action_clean = action_clean
        this.searchBack = searchBack
        setTextChangedListenerAndContent()
        // Focus is requested before setText("") so the watcher's focus check can pass, letting the
        // empty-text branch report the cleared search immediately.
        action_clean?.setOnClickListener {
            searchWord = ""
            et_search.isFocusable = true
            et_search.requestFocus()
            et_search.isFocusableInTouchMode = true
            et_search.setText("")
            action_clean?.visibility = View.GONE
            lastSearchTime = System.currentTimeMillis()
            if (activity != null) {
                AppUtils.hindSoftInputWindow(activity)
            }
        }
        // Returning true consumes every editor action, not just IME_ACTION_SEARCH.
        et_search.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                searchBack?.onSearchBack(searchWord)
            }
            true
        }
    }

    fun addTextChange(
        activity: FragmentActivity? = null,
        et_search: EditText,
        searchCompleteBack: SearchCompleteBack?,
        isDelay: Boolean? = true
    ) {
        // This overload leaves action_clean and searchBack as they were, so results go only to
        // searchCompleteBack unless an earlier call set the others.
        this.isDelay = isDelay
        if (activity != null) {
            this.mActivity = WeakReference(activity)
        }
        this.et_search = et_search
        this.searchCompleteBack = searchCompleteBack
        // isSetText is false here, so the current text is not rewritten and only the watcher is
        // attached.
        setTextChangedListenerAndContent(false, et_search.text.toString())
        et_search.setOnEditorActionListener { _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                searchCompleteBack?.afterTextChanged(searchEditable)
            }
            true
        }
    }

    private fun setTextChangedListenerAndContent(
        isSetText: Boolean = false,
        contentText: String? = null
    ) {
        // The previous watcher, kept in the view's tag, is removed before setText so it does not
        // react to the programmatic text change.
        if (isSetText) {
            val hasTextWatcher = (et_search?.tag is TextWatcher)
            if (hasTextWatcher) {
                et_search?.removeTextChangedListener(et_search?.tag as TextWatcher)
            }
            et_search?.setText(contentText)
            et_search?.setSelection(et_search?.text?.length ?: 0)
        }
        val searchTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                searchCompleteBack?.beforeTextChanged(s, start, count, after)
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                searchCompleteBack?.onTextChanged(s, start, before, count)
            }

            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    action_clean?.visibility = View.GONE
                } else {
                    action_clean?.visibility = View.VISIBLE
                }
                // Changes while the field lacks focus, such as text set from code, update the
                // clear button but trigger no search.
                if (et_search?.hasFocus() == false || !needSearch) {
                    needSearch = true
                    return
                }
                searchWord = s.toString()
                searchEditable = s
                val currentTimeMillis = System.currentTimeMillis()
                val between = currentTimeMillis - lastSearchTime
                // Clearing all pending posts is what makes the debounce work: typing "a" at 0 ms
                // and "ab" at 300 ms cancels the first post, so only "ab" is reported, around 918
                // ms.
                handler.removeCallbacksAndMessages(null)

                // Empty text bypasses both the delay and the duplicate check and is reported
                // immediately.
                if (searchWord.isNullOrEmpty()) {
                    lastSearchData = searchWord
                    lastSearchTime = currentTimeMillis
                    searchBack?.onSearchBack(searchWord)
                    searchCompleteBack?.afterTextChanged(s)
                } else {
                    if (isDelay != false) {
                        // Debounced search; skipped if the attached activity is gone or finishing
                        handler.postDelayed({
                            if (mActivity != null) {
                                val activityRef = mActivity
                                if (activityRef == null) {
                                    return@postDelayed
                                }
                                val activity = activityRef.get()
                                if (activity == null || activity.isFinishing) {
                                    return@postDelayed
                                }
                            }
                            // The duplicate check applies only to the delayed path; the immediate
                            // path reports even unchanged text.
                            if (lastSearchData != searchWord) {
                                lastSearchData = searchWord
                                lastSearchTime = currentTimeMillis
                                searchBack?.onSearchBack(searchWord)
                                searchCompleteBack?.afterTextChanged(s)
                            }
                        }, 618L)
                    } else {
                        lastSearchData = searchWord
                        lastSearchTime = currentTimeMillis
                        searchBack?.onSearchBack(searchWord)
                        searchCompleteBack?.afterTextChanged(s)
                    }
                }
            }

        }
        et_search?.addTextChangedListener(searchTextWatcher)
        // Storing the watcher in the tag is what lets a later isSetText call find and remove it.
        et_search?.tag = searchTextWatcher
    }

}
