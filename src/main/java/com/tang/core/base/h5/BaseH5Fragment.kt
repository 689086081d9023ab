/*
 * Hosts a WebView inside a fragment that is set up in initView from the arguments read in
 * initData: URL, title, cache and language flags, and title icon type. Every load goes through
 * reloadUrl, which can clear the cache and append an hl language parameter. The WebViewClient
 * sends in-page navigation back through reloadUrl, except tel: links, which open via ACTION_VIEW.
 * A file chooser request from the page is kept in mUploadMessage until onActivityResult answers it
 * with a content URI or null. Lifecycle callbacks pause, resume, reload or finish the page from
 * shared flags in Constants, and onDestroy detaches and destroys the WebView.
 */
package com.tang.core.base.h5

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import com.tang.common.base.BaseActivity
import com.tang.common.base.BaseFragment
import com.tang.common.utils.LanguageUtil
import com.tang.core.R
import com.tang.core.constants.Constants
import com.tang.core.databinding.CoreLayoutTitleBinding
import com.tang.core.databinding.FragmentBaseH5Binding
import com.tang.core.utils.CameraUtils
import com.tang.core.utils.JumpUtil
import com.tang.utils.utils.log.LogUtil
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

class BaseH5Fragment : BaseFragment<FragmentBaseH5Binding>() {
    var mWebView: WebView? = null
    var mUrl: String? = null
    private var isFinish = false

    var title: String? = null
    var cleanCache: Boolean? = null
    /**
     * Stays -1 when the argument is absent; only the value 1 changes the title bar.
     */
    var specialType: Int?=-1// 因为有些页面需要使用特殊的图标，所以需要这个变量区分
    /**
     * When true, reloadUrl adds an hl query parameter unless the URL already contains "hl=".
     */
    var needLanguage = false

    override fun getViewBinding(): FragmentBaseH5Binding {
        return FragmentBaseH5Binding.inflate(layoutInflater)
    }

    override fun initTitle() {
        super.initTitle()
        // The title bar lives inside this fragment's layout and is bound by id; it is hidden
        // whenever title is null or empty.
        val titleBind = CoreLayoutTitleBinding.bind(mBinding.root.findViewById(R.id.mainLayoutTitle))
        if (title.isNullOrEmpty()) {
            titleBind.rlTitle.isVisible = false
        } else {
            titleBind.rlTitle.isVisible = true
            titleBind.tvTitle.text = title
        }
        if (specialType!=null && specialType==1){// 右侧帮助图标，点击进入问题填写页
            titleBind.ivRight.isVisible=true
            titleBind.ivRight.setImageResource(com.tang.res.R.mipmap.ic_registration_help)
            titleBind.ivRight.setOnClickListener { JumpUtil.jumpFillQuestionActivity() }
        }
        // Back closes the host through finish() instead of navigating back in the WebView history.
        titleBind.back.setOnClickListener { finish() }

    }


    /**
     * Holds the page's file chooser callback between onShowFileChooser and onActivityResult, where
     * it receives a one-element Uri array or null.
     */
    var mUploadMessage: ValueCallback<Array<Uri>>? = null


    override fun initData() {
        super.initData()
        // 获取传递的参数
        arguments?.let {
            // Without arguments, mUrl and title stay null; otherwise cleanCache and needLanguage
            // default to false and specialType to -1 when their keys are missing.
            mUrl = it.getString("mUrl")
            title = it.getString("title")
            cleanCache = it.getBoolean("cleanCache", false)
            specialType = it.getInt("specialType", -1)
            needLanguage = it.getBoolean("needLanguage", false)
        }
    }

    /**
     * Created on first use, either by a file chooser request or by the capture branch of
     * onActivityResult.
     */
    val cameraUtils by lazy { CameraUtils() }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView(view: View?) {
        super.initView(view)

        // The WebView is built in code and added to flContentH5 below, so a null myContext leaves
        // every later mWebView call a no-op through the safe calls.
        myContext?.let { mWebView = WebView(it) }
        // 0 is a fully transparent ARGB colour, so the fragment background shows through.
        mWebView?.setBackgroundColor(0) // 设置背景色

        mWebView?.setLayerType(View.LAYER_TYPE_NONE, null)

        // 支持JS
        val settings: WebSettings? = mWebView?.settings
        settings?.javaScriptEnabled = true
        settings?.cacheMode = WebSettings.LOAD_DEFAULT
        settings?.domStorageEnabled = true //设置适应Html5的一些方法
        settings?.databaseEnabled = true
        settings?.loadsImagesAutomatically = true  //设置自动加载图片
        settings?.pluginState = WebSettings.PluginState.OFF

        mWebView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        mBinding.flContentH5.addView(mWebView, params)


        mWebView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // For example, progress 60 shows the bar at 60, and 100 hides it.
                mBinding.progressBar.progress = newProgress
                mBinding.progressBar.isVisible = newProgress < 100
            }

            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
                // Without a callback there is nothing to answer, so the request is left to the
                // WebView.
                if (null == filePathCallback) return false
                mUploadMessage = filePathCallback
                // The lambda answers null when the dialog is dismissed without a choice; a picked
                // or captured image reaches the page later through onActivityResult.
                cameraUtils.initCamera(this@BaseH5Fragment, false).showPicSelectorDialog{
                    mUploadMessage?.onReceiveValue(null)
                }
                return true
            }

        }

        // webViewClient is a property initialised during construction, so it is already set when
        // initView runs even though it is declared below.
        mWebView?.webViewClient = webViewClient

        mWebView?.isVerticalScrollBarEnabled = false
        mWebView?.isVerticalScrollBarEnabled = false

        // A null mUrl loads nothing, because reloadUrl ignores null.
        reloadUrl(mUrl)

        val wai = WebAppInterface(requireActivity(), mWebView, scopeProvider)
        // Page scripts reach WebAppInterface under this name.
        mWebView?.addJavascriptInterface(wai, "RedtigerJSBridge")
    }

    private var webViewClient: WebViewClient = object : WebViewClient() {

        // The URL is decoded only for the checks; if decoding throws, the raw URL is used. Every
        // branch returns true, so the WebView never navigates by itself. Other URLs are passed
        // undecoded to reloadUrl, so the cache and hl rules apply to each navigation.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            var url2: String? = url
            try {
                url2 = URLDecoder.decode(url, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
            LogUtil.i("-->--", "====shouldOverrideUrlLoading: $url2")
            return when {
                url2?.startsWith("tel:") == true -> {
                    // tel: links are handed to whatever app handles ACTION_VIEW for that URI.
                    val intent = Intent("android.intent.action.VIEW", Uri.parse(url2))
                    myContext?.startActivity(intent)
                    true
                }
                url2 != null -> {
                    reloadUrl(url)
                    true
                }
                else -> true
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        // Hides the host's loading dialog only when the host is a BaseActivity.
        override fun onPageFinished(view: WebView, url: String) {
            isFinish = true
            if (activity is BaseActivity<*>) {
                (activity as BaseActivity<*>).hideLoadingDialog()
            }
            LogUtil.i("-->--", "====onPageFinished: $url")
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            (activity as BaseActivity<*>?)?.hideLoadingDialog()
        }
    }

    fun reloadUrl(url: String?) {
        url?.let {
            if (cleanCache == true) {
                mWebView?.clearCache(true)
            }
            var url2 = it
            if (needLanguage && !it.contains("hl=")) {
                url2 = if (it.contains("?")) {
                    "$it&hl=${LanguageUtil.getH5Language(mContext)}"
                } else {
                    "$it?hl=${LanguageUtil.getH5Language(mContext)}"
                }
            }
            mWebView?.loadUrl(url2)
        }
    }

    /**
     * The Constants flags are shared by the whole app and reset to false here, so the first
     * resumed fragment that sees a flag consumes it. A reload is done before the finish check.
     */
    override fun onResume() {
        super.onResume()
        if (mWebView != null) {
            mWebView?.onResume()
            mWebView?.resumeTimers()

            // 检查是否需要刷新页面
            if (Constants.needRefreshH5Page) {
                mWebView?.reload()
                Constants.needRefreshH5Page = false
            }

            if (Constants.needFinishH5Page) {
                finish()
                Constants.needFinishH5Page = false
            }
        }
    }

    /**
     * Returns early without myContext. The album result comes as an "imagePath" extra and the
     * camera result as cameraUtils.tempFile. Either file becomes a content URI under the authority
     * packageName + ".fileprovider", and getUriForFile throws IllegalArgumentException when the
     * file is outside the provider's paths, so the page gets null. Other request codes leave
     * mUploadMessage unanswered.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (myContext==null)return
        if (requestCode == CameraUtils.ALBUM_REQUEST_CODE){
            val picturePath= data?.getStringExtra("imagePath")
            if (!picturePath.isNullOrEmpty() && myContext!=null){
                val file = File(picturePath)
                val mUri: Uri

                try {
                    mUri = FileProvider.getUriForFile(myContext!!, myContext?.packageName+".fileprovider", file)
                    mUploadMessage?.onReceiveValue(arrayOf(mUri))
                } catch (e: IllegalArgumentException) {
                    LogUtil.e(TAG,e)
                    mUploadMessage?.onReceiveValue(null)
                }
            } else {
                mUploadMessage?.onReceiveValue(null)
            }
        }else if (requestCode == CameraUtils.REQUEST_CAPTURE) {
            //获取用户拍摄照片返回的图片文件
            if (cameraUtils.tempFile!=null && myContext!=null){
                val mUri: Uri
                try {
                    mUri = FileProvider.getUriForFile(myContext!!, myContext?.packageName+".fileprovider", cameraUtils.tempFile!!)
                    mUploadMessage?.onReceiveValue(arrayOf(mUri))
                } catch (e: IllegalArgumentException) {
                    LogUtil.e(TAG,e)
                    mUploadMessage?.onReceiveValue(null)
                }
            }else{
                mUploadMessage?.onReceiveValue(null)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mWebView?.onPause()
        // pauseTimers acts on all WebViews in the process, not only this one, and onResume resumes
        // them again.
        mWebView?.pauseTimers()
    }

    /**
     * The page is blanked, stopped and emptied and its history cleared. The WebView is removed
     * from its parent before destroy(), as WebView expects, and the reference is nulled so later
     * safe calls do nothing. The soft keyboard is hidden before super.onDestroy().
     */
    override fun onDestroy() {
        if (mWebView != null) {
            mWebView?.loadUrl("about:blank")
            mWebView?.stopLoading()
            mWebView?.webChromeClient = null
            mWebView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            mWebView?.clearHistory()
            mWebView?.removeAllViews()
            val parent = mWebView?.parent as ViewGroup
            parent.removeView(mWebView)
            mWebView?.destroy()
            mWebView = null
        }

        activity?.let {
            val view = it.window.peekDecorView()
            if (view != null) { //隐藏软键盘
                val inputMethodManager = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
        super.onDestroy()
    }
}
