/*
 * Checks the in-app self-update through MainActivity: LocalServer serves a temporary directory
 * that holds the version.json written by offer and an archive built and signed on first use of
 * apk. start launches the activity, moves past the splash and waits for the update dialog; each
 * test then drives that dialog and checks the file under cacheDir/updates, the intents the
 * activity started and the texts shown. One server is shared by all tests in the class and stopped
 * after them. setUp stores a user name and a consent answer so neither the login screen nor the
 * consent dialog shows, and grants POST_NOTIFICATIONS.
 */
package de.ixmelix.eier

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import java.io.File
import java.nio.file.Files
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.LocalServer

/** Self-update from the mirrors (local stand-in over HTTPS), through MainActivity. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()

    companion object {
        // Document root of the server; offer writes version.json here, and the archive is written
        // here under the name apkUrl gives.
        private val www: File = Files.createTempDirectory("mirror").toFile()
        private var srv: LocalServer? = null
        /** An archive of this app, version 24 (installed: 23), linked by aapt2 and signed by jarsigner. */
        private val apk: File by lazy {
            val dir = Files.createTempDirectory("apk").toFile()
            val manifest = File(dir, "AndroidManifest.xml").apply {
                writeText("""<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="de.ixmelix.eier"
                    android:versionCode="24" android:versionName="1.1.0"><uses-sdk android:minSdkVersion="26"/><application/></manifest>""")
            }
            val out = File(www, "eifrig-24.apk")
            val bin = System.getProperty("java.home") + "/bin/"
            // Links a bare archive from the manifest alone, against the framework resources.
            exec("aapt2", "link", "-o", out.path, "--manifest", manifest.path, "-I", "/usr/share/android-framework-res/framework-res.apk")
            // A new key pair is generated for each build, so the signer is never the same across
            // runs.
            exec(bin + "keytool", "-genkeypair", "-alias", "app", "-keyalg", "RSA", "-dname", "CN=Eifrig", "-validity", "365",
                "-keystore", "$dir/app.p12", "-storetype", "PKCS12", "-storepass", "secret1", "-keypass", "secret1")
            exec(bin + "jarsigner", "-keystore", "$dir/app.p12", "-storepass", "secret1", out.path, "app")
            out
        }
        private fun exec(vararg cmd: String) {
            // stderr is merged into stdout and read to the end before waitFor, so a tool that
            // writes a lot cannot stall on a full pipe.
            val p = ProcessBuilder(*cmd).redirectErrorStream(true).start()
            val log = p.inputStream.bufferedReader().readText()
            // A non-zero exit fails with the tool's name and all of its output.
            check(p.waitFor() == 0) { "${cmd[0]}: $log" }
        }
        // Port 0 lets the system choose a free port; the server is started on first call and
        // reused after that.
        fun server(): LocalServer = srv ?: LocalServer.start(0, www, Files.createTempDirectory("state").toFile()).also { srv = it }
        @AfterClass @JvmStatic fun stop() { srv?.stop(); srv = null }
    }

    @Before fun setUp() {
        server().useInThisJvm()
        // Host only: on a phone the startup provider initializes WorkManager.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        // A stored user and consent answer keep the login screen and the consent dialog from
        // opening.
        app.getSharedPreferences("cfg", 0).edit().putString("user", "Tester").putBoolean("crashConsentAsked", true).commit()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        freshBirdTable()
    }

    /**
     * The defaults give the archive's real hash and no minimum version; size is always taken from
     * the archive.
     */
    private fun offer(sha256: String = Updates.sha256(apk), minSupported: Int = 0) = File(www, "version.json").writeText(
        """{"versionCode":24,"versionName":"1.1.0","apkUrl":"eifrig-24.apk","sha256":"$sha256","size":${apk.length()},
           "minSupported":$minSupported,"changelog":[{"versionName":"1.1.0","versionCode":24,"date":"2025-03-01","items":["Wetter auf Home"]}]}""")

    private fun start(): Activity {
        var activity: Activity? = null
        ActivityScenario.launch(MainActivity::class.java).onActivity { activity = it }
        // Moves the test clock 1000 ms, past the splash.
        rule.mainClock.advanceTimeBy(1000)
        // The check and download run off the main thread, so this waits up to 10 s for the dialog;
        // no test goes on before it shows.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Neue Version verfügbar").fetchSemanticsNodes().isNotEmpty() }
        return activity!!
    }

    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test fun newerOffer_isDownloaded_checked_andInstalled() {
        offer()
        // Robolectric parses package and versionCode of an archive but reads no signer (the flags
        // verifyArchive passes give null), so the downloaded path gets the archive's parsed info.
        shadowOf(app.packageManager).setPackageArchiveInfo(File(app.cacheDir, "updates/eifrig-24.apk").path,
            app.packageManager.getPackageArchiveInfo(apk.path, 0))
        // With installs from unknown sources refused, the flow has to go through the settings
        // screen first.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        val activity = start()
        rule.onNodeWithText("Version 1.1").assertExists()
        rule.onNodeWithText("• Wetter auf Home").assertExists()
        rule.onNodeWithText("Später").assertExists()
        rule.onNodeWithText("Installieren").performClick()

        // Installs from unknown sources are not allowed yet: the setting is opened first.
        waitFor("Einstellungen öffnen")
        val file = File(app.cacheDir, "updates/eifrig-24.apk")
        // By the time the settings button shows, the whole file is on disk and has the same hash
        // as the served archive.
        assertEquals(Updates.sha256(apk), Updates.sha256(file))
        rule.onNodeWithText("Einstellungen öffnen").performClick()
        rule.waitForIdle()
        val settings = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.action)

        // The permission is granted before the result arrives, so the result handling finds
        // installs allowed and starts the installer.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null)
        rule.waitForIdle()
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The installer gets a content URI under the app's own authority, not a file path.
        assertEquals("content://de.ixmelix.eier.files/cache/updates/eifrig-24.apk", install.data.toString())
        rule.onNodeWithText("Installieren").assertExists()
    }

    @Test fun wrongChecksum_isRefused() {
        // 64 hex characters that differ from the archive's hash: the file is deleted, the error
        // text shows and no installer starts.
        offer(sha256 = "0".repeat(64))
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val activity = start()
        rule.onNodeWithText("Installieren").performClick()
        waitFor("Prüfsumme stimmt nicht – Download verworfen")
        assertFalse(File(app.cacheDir, "updates/eifrig-24.apk").exists())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test fun mandatoryUpdate_cannotBeDismissed() {
        // With minSupported raised to the offered version code, 24, the dialog offers no "Später"
        // button.
        offer(minSupported = 24)
        start()
        rule.onNodeWithText("Installieren").assertExists()
        assertEquals(0, rule.onAllNodesWithText("Später").fetchSemanticsNodes().size)
    }
}
