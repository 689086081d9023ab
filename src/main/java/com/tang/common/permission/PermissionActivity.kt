/*
 * Shows the system permission prompt for a given list of permissions, shows a list explaining each
 * still-missing permission group alongside it, and reports the outcome to a caller-supplied
 * callback. Callers go through request(), which stores the callback and a caller tag in companion
 * fields and starts this activity with the permissions as an intent extra. onCreate asks the
 * system once and builds the explanation rows. The result handler then turns each answer into
 * callback calls and finishes. The companion callback is shared by every instance and is cleared
 * only when an instance finishes.
 */
package com.tang.common.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tang.common.R
import com.tang.common.utils.StatusBarUtil
import com.tang.utils.utils.log.LogUtil

class PermissionActivity : Activity() {

    companion object {
        private const val RC_REQUEST_PERMISSION = 100

        /**
         * Static, so it survives activity recreation; a second request() before the first one
         * finishes replaces it.
         */
        private var CALLBACK: PermissionCallback? = null

        /**
         * Caller tag handed back unchanged through onPermissionGranted when every requested
         * permission is granted.
         */
        private var SPECIAL = 0

        const val KEY_PERMISSIONS = "permissions"

        /**
         * Request code compared in onActivityResult; a RESULT_OK result with this code reports
         * onPermissionGranted(-1).
         */
        @JvmField
        var SPECIAL_WRITE = 0x1

        @JvmStatic
        fun request(
            context: Context,
            permissions: Array<String>?,
            callback: PermissionCallback?,
            special: Int
        ) {
            // Stored before the activity starts because these static fields are the only way the
            // callback and tag reach the new instance.
            CALLBACK = callback
            SPECIAL = special
            val intent = Intent(context, PermissionActivity::class.java)
            intent.putExtra(KEY_PERMISSIONS, permissions)
            // Required when context is an application or service context rather than an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission)
        // Status bar styling failures are only logged, so they never block the permission request.
        try {
            StatusBarUtil.transparencyBar(this)
            StatusBarUtil.StatusBarLightMode(this)
        } catch (e: Throwable) {
            LogUtil.e("PermissionActivity", e.message.toString())
        }
        if (!intent.hasExtra(KEY_PERMISSIONS)) {
            return
        }
        // A present extra that is not a String array reads as null, so the activity closes without
        // any callback.
        val permissions = intent.getStringArrayExtra(KEY_PERMISSIONS)
        if (permissions == null) {
            finish()
            return;
        }
        // Skipped on recreation, such as after rotation, so the system prompt is not raised twice
        // for one request.
        if (savedInstanceState == null) {
            requestPermissions(permissions, RC_REQUEST_PERMISSION)
        }
        // requestPermissions is asynchronous, so this still sees the grant state from before the
        // prompt is answered.
        val list = dealPermissionInfo(permissions)
        val rvList = findViewById<RecyclerView>(R.id.rv_list)
        val viewBg = findViewById<View>(R.id.view_bg)
        // The panel appears only when at least one ungranted permission has a known explanation;
        // otherwise both views are hidden.
        if (list.isNotEmpty()) {
            rvList.visibility = View.VISIBLE
            viewBg.visibility = View.VISIBLE
            val adapter = PermissionInfoAdapter()
            rvList.layoutManager = LinearLayoutManager(this)
            rvList.adapter = adapter
            adapter.submitList(list)
        } else {
            rvList.visibility = View.GONE
            viewBg.visibility = View.GONE
        }

    }

    /**
     * 若标题不相同则添加
     */
    private fun ArrayList<PermissionInfoData>.addIfAbsent(title: Int, content: Int) {
        // Deduplicates by resolved title text. For example, ungranted ACCESS_COARSE_LOCATION and
        // ACCESS_FINE_LOCATION give a single location row.
        if (none { it.title == getString(title) }) {
            add(PermissionInfoData(getString(title), getString(content)))
        }

    }

    /**
     * 处理权限相关说明
     */
    private fun dealPermissionInfo(arrayOf: Array<String>): ArrayList<PermissionInfoData> {
        val list = arrayListOf<PermissionInfoData>()
        for (permission in arrayOf) {
            // Granted permissions are skipped, and a permission not matched below adds no row.
            // Rows keep the order in which each title first occurs in the input.
            if (ContextCompat.checkSelfPermission(
                    this,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                when (permission) {
                    Manifest.permission.CAMERA -> {
                        list.addIfAbsent(
                            com.tang.res.R.string.camera_permission_title,
                            com.tang.res.R.string.camera_permission_content
                        )
                    }

                    Manifest.permission.RECORD_AUDIO -> {
                        list.addIfAbsent(
                            com.tang.res.R.string.audio_permission_title,
                            com.tang.res.R.string.audio_permission_content
                        )
                    }
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION -> {
                        list.addIfAbsent(
                            com.tang.res.R.string.gps_permission_title,
                            com.tang.res.R.string.gps_permission_content
                        )
                    }
                    Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN -> {
                        list.addIfAbsent(
                            com.tang.res.R.string.bluetooth_permission_title,
                            com.tang.res.R.string.bluetooth_permission_content
                        )
                    }
                    Manifest.permission.CALL_PHONE -> {
                        list.addIfAbsent(
                            com.tang.res.R.string.phone_permission_title,
                            com.tang.res.R.string.phone_permission_content
                        )
                    }

                    // Storage and the three media permissions share the write title and text, so
                    // any mix of them collapses to one row.
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE -> {
                        list.addIfAbsent(
                            com.tang.res.R.string.write_permission_title,
                            com.tang.res.R.string.write_permission_content
                        )
                    }
                    Manifest.permission.READ_MEDIA_IMAGES -> {
                        list.addIfAbsent(
                            com.tang.res.R.string.write_permission_title,
                            com.tang.res.R.string.write_permission_content
                        )
                    }

                    Manifest.permission.READ_MEDIA_AUDIO -> {
                        list.addIfAbsent(
                            com.tang.res.R.string.write_permission_title,
                            com.tang.res.R.string.write_permission_content
                        )
                    }

                    Manifest.permission.READ_MEDIA_VIDEO -> {
                        list.addIfAbsent(
                            com.tang.res.R.string.write_permission_title,
                            com.tang.res.R.string.write_permission_content
                        )
                    }
                    Manifest.permission.POST_NOTIFICATIONS -> {
                        list.addIfAbsent(
                            com.tang.res.R.string.notification_permission_title,
                            com.tang.res.R.string.notification_permission_content
                        )
                    }
                }
            }
        }
        return list
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == RC_REQUEST_PERMISSION) {
            // Rationale flags are read after the answer. A false flag for a denied permission
            // generally means the system will not prompt again, which routes it to
            // onPermissionReject instead of shouldShowRational.
            val booleanArray = BooleanArray(permissions.size)
            permissions.indices.forEach {
                val temp = shouldShowRequestPermissionRationale(permissions[it])
                booleanArray[it] = temp
            }
            // Results with any other request code are ignored here and do not finish the activity.
            onRequestPermissionsResult(permissions, grantResults, booleanArray)
        }
    }

    /**
     * Reads the three arrays in parallel by index, so grantResults and the rationale flags must be
     * at least as long as permissions.
     */
    public fun onRequestPermissionsResult(
        permissions: Array<String>,
        grantResults: IntArray,
        shouldShowRequestPermissionRationale: BooleanArray
    ) {
        // Example: three permissions with two granted gives granted 2 against size 3. Only the
        // denied permission's callback fires, and onPermissionGranted is not called.
        var granted = 0
        val size = permissions.size
        for (i in 0 until size) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // Permission Denied
                if (CALLBACK != null) {
                    if (shouldShowRequestPermissionRationale[i]) {
                        CALLBACK!!.shouldShowRational(permissions[i])
                    } else {
                        // 权限被拒绝
                        CALLBACK!!.onPermissionReject(permissions[i])
                    }
                }
            } else {
                // Permission Granted
                ++granted
            }
        }
        // size > 0 keeps an empty result, as happens when the prompt is interrupted, from counting
        // as all granted.
        if (size > 0 && granted == size && CALLBACK != null) {
            CALLBACK!!.onPermissionGranted(SPECIAL)
        }
        // Finishes on every handled result, with or without a callback; the finishing state then
        // lets onDestroy clear CALLBACK.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK, whatever its request code, shows the go-to-settings
        // toast.
        if (resultCode == RESULT_OK) {
            if (requestCode == SPECIAL_WRITE) {
                if (CALLBACK != null) {
                    CALLBACK!!.onPermissionGranted(-1)
                }
            }
        } else {
            Toast.makeText(this, "请您前往系统设置进行开启", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a finishing instance clears the shared callback; a destroy caused by a
        // configuration change keeps it for the recreated instance.
        if (isFinishing) {
            CALLBACK = null
        }
    }

}
