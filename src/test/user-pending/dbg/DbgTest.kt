package com.tang.user

import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import kotlinx.coroutines.runBlocking
import org.junit.Test

class DbgTest : UserTestBase() {
    @Test
    fun dbg() {
        println("DBG credential service: " + app.getSystemService("credential"))
        val pi = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_META_DATA or android.content.pm.PackageManager.GET_SERVICES)
        println("DBG services: " + pi.services?.map { it.name + " " + it.metaData })
        try {
            val r = runBlocking {
                CredentialManager.create(app).getCredential(app, GetCredentialRequest.Builder().addCredentialOption(GetGoogleIdOption.Builder().setServerClientId("x").build()).build())
            }
            println("DBG result " + r.credential.type + " " + r.credential.data)
        } catch (e: Throwable) { println("DBG exc $e") }
    }
}
