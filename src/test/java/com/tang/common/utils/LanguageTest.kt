/*
 * Robolectric tests, under an en-US configuration, of LanguageUtil.attachBaseContext. With no
 * stored language the returned context keeps the system locale. A language stored in the language
 * preferences file, or passed in directly, sets the locale of the returned context.
 */
package com.tang.common.utils

import android.app.Application
import android.content.Context
import android.content.res.Resources
import org.robolectric.RuntimeEnvironment
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The language a screen's context gets: the stored app language, or the system's when none is stored. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "en-rUS")
class LanguageTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun noStoredLanguageFollowsTheSystem() {
        assertEquals("", LanguageSp.getLanguage(app))
        val system = Resources.getSystem().configuration.locales[0]
        assertEquals(system, LanguageUtil.attachBaseContext(app).resources.configuration.locales[0])
    }

    @Test
    fun storedLanguageIsAppliedToTheContext() {
        // Writes key language in the file named language; commit writes synchronously, so the
        // following read sees the value.
        app.getSharedPreferences("language", Context.MODE_PRIVATE).edit().putString("language", "zh_CN").commit()
        val context = LanguageUtil.attachBaseContext(app)
        assertEquals(Locale.SIMPLIFIED_CHINESE, context.resources.configuration.locales[0])
        // The stored form zh_CN uses an underscore, while getH5Language returns zh-CN with a
        // hyphen.
        assertEquals("zh-CN", LanguageUtil.getH5Language(context))
        assertEquals(Locale.GERMAN, LanguageUtil.attachBaseContext(app, "de").resources.configuration.locales[0])
    }
}
