/*
 * Robolectric tests of PermissionAspectJ.aroundJoinPoint with the CAMERA permission. A granted
 * permission reports true at once and starts no activity. A missing one starts PermissionActivity,
 * and the result given to its onRequestPermissionsResult reaches the callback as true or false.
 */
package com.tang.common.permission

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Asking for a permission: granted ones run at once, missing ones go through the permission screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionAspectJTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun askCamera(): Array<Boolean?> {
        // A one-slot array lets the lambda store the answer; null means the callback has not run
        // yet.
        val answer = arrayOf<Boolean?>(null)
        PermissionAspectJ().aroundJoinPoint(app, "camera needed", arrayOf(Manifest.permission.CAMERA)) { answer[0] = it }
        return answer
    }

    private fun answerOnScreen(result: Int, rationale: Boolean) {
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(PermissionActivity::class.java.name, intent.component?.className)
        // Builds the activity from the intent that was actually started, then feeds it a
        // permission result directly.
        Robolectric.buildActivity(PermissionActivity::class.java, intent).create().get()
            .onRequestPermissionsResult(arrayOf(Manifest.permission.CAMERA), intArrayOf(result), booleanArrayOf(rationale))
    }

    @Test
    fun grantedPermissionRunsWithoutAsking() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        assertEquals(true, askCamera()[0])
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun missingPermissionIsAskedOnTheScreenAndTheAnswerComesBack() {
        val granted = askCamera()
        assertNull(granted[0])
        answerOnScreen(PackageManager.PERMISSION_GRANTED, false)
        assertEquals(true, granted[0])

        val denied = askCamera()
        answerOnScreen(PackageManager.PERMISSION_DENIED, false)
        assertEquals(false, denied[0])
    }
}
