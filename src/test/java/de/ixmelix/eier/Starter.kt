package de.ixmelix.eier

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.view.Gravity
import android.view.WindowManager
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as a user would: MainActivity under Robolectric, past the 900 ms splash; prints
 * the texts on screen and writes target/screenshots/start.png (in the build dir). Not a test
 * (surefire's default includes skip it): `mvn -B test -Dtest=Starter`.
 * Options: -Dstart.user=NAME signs in locally with that name (as "Anmelden" does; no consent dialog then);
 * -Dstart.screen=More|Birds|Report|Costs|Belege|Articles|Stock|Sales|Admission|Maintenance|Care|
 * Brood|Settings|BugReport|Admin opens that screen; -Dstart.tap="Text1,Label=Value" taps visible
 * texts in order, each once it shows (Label=Value types Value into the field labelled Label,
 * =Value into the newest dialog's field, + taps the list's floating add button, \, is a comma);
 * -Dstart.photo=FILE is the picture a gallery opened by a tap returns; -Dstart.share=FILE starts
 * the app with that picture shared into it;
 * -Dstart.wait=SECONDS waits that long (real time) before the screenshot, for work that runs in
 * the background (OCR, downloads); -Dstart.png=NAME names the screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// Tall enough that the login screen still shows above the centred consent dialog.
@Config(qualifiers = "w400dp-h1500dp-mdpi")
class Starter : ScreenDriver() {
    private val paths = mapOf(
        "Home" to listOf("Heute"), "Birds" to listOf("Hühner"), "Report" to listOf("Auswertung"),
        "More" to listOf("Mehr"), "Costs" to listOf("Mehr", "Futter & Kosten"),
        "Belege" to listOf("Mehr", "Belege"), "Articles" to listOf("Mehr", "Artikel & Einkaufsliste"),
        "Stock" to listOf("Mehr", "Vorrat"), "Sales" to listOf("Mehr", "Verkauf"),
        "Admission" to listOf("Mehr", "Hof-Freigaben"), "Maintenance" to listOf("Mehr", "Wartungsprotokoll"),
        "Care" to listOf("Mehr", "Pflegeplan"), "Brood" to listOf("Mehr", "Brut & Küken"),
        "Settings" to listOf("Mehr", "Einstellungen"), "BugReport" to listOf("Mehr", "Fehler melden"),
        "Admin" to listOf("Mehr", "Admin-Bereich"),
    )

    @Test
    fun start() {
        val user = System.getProperty("start.user")?.takeIf { it.isNotBlank() }
        // Without a name the first start asks for crash-report consent, as on a device.
        CrashReports.askInTests = user == null
        // On a device androidx.startup (merged from the work-runtime AAR's manifest) starts WorkManager.
        val app = ApplicationProvider.getApplicationContext<Context>()
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        // the name the login screen's "Anmelden" stores
        if (user != null) Prefs(app).localUser = user
        var activity: MainActivity? = null
        // A picture shared with the app (ACTION_SEND) by another app's provider, as a gallery's share menu does.
        val share = System.getProperty("start.share")?.takeIf { it.isNotBlank() }?.let { File(it).absoluteFile }
        share?.copyTo(File(app.cacheDir, share.name), true)
        if (share != null) Robolectric.setupContentProvider(ForeignGallery::class.java, "com.example.gallery")
        (if (share == null) ActivityScenario.launch(MainActivity::class.java)
        else ActivityScenario.launch<MainActivity>(Intent(Intent.ACTION_SEND).setClass(app, MainActivity::class.java)
            .setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.example.gallery/${share.name}"))))
            .onActivity { activity = it }
        settle(1000)
        val screen = System.getProperty("start.screen")?.takeIf { it.isNotBlank() }
        val taps = (screen?.let { paths[it] ?: error("unknown screen $it, one of ${paths.keys}") } ?: emptyList()) +
            (System.getProperty("start.tap") ?: "").split(Regex("(?<!\\\\),")).map { it.trim().replace("\\,", ",") }.filter { it.isNotEmpty() }
        // A gallery the app opens gets the picture -Dstart.photo names, as if the user picked it there.
        val photo = System.getProperty("start.photo")?.takeIf { it.isNotBlank() }?.let { File(it).absoluteFile }
        for (t in taps) {
            // Waits (up to 30 s, real time) for the text to show, as a user waits for work in the background.
            val text = t.substringBefore('=')
            if (text.isNotEmpty() && text != "+") waitFor(30_000) { shown(text) }
            if ('=' in t) type(text, t.substringAfter('=')) else if (t == "+") fab() else tap(t)
            shadowOf(activity!!).nextStartedActivityForResult?.takeIf { photo != null && it.intent.action == Intent.ACTION_GET_CONTENT }
                ?.let { shadowOf(activity!!).receiveResult(it.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo))) }
            settle(300)
        }
        repeat(((System.getProperty("start.wait")?.toDoubleOrNull() ?: 0.0) * 10).toInt()) { settle(16); Thread.sleep(100) }

        println("=== Eifrig: texts on screen ===")
        roots().forEach { lines(it.semanticsOwner.unmergedRootSemanticsNode).forEach(::println) }

        val decor = activity!!.window.decorView
        val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        decor.draw(canvas)
        // Dialogs and menus are windows of their own: drawn on top, dialogs centred, menus at their x/y.
        views().filter { it !== decor && it.width > 0 }.forEach { v ->
            val lp = v.layoutParams as? WindowManager.LayoutParams ?: WindowManager.LayoutParams()
            if (lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
            }
            canvas.save()
            if (lp.gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.CENTER_VERTICAL || lp.gravity == 0) {
                canvas.translate((decor.width - v.width) / 2f, (decor.height - v.height) / 2f)
            } else canvas.translate(lp.x.toFloat(), lp.y.toFloat())
            v.draw(canvas)
            canvas.restore()
        }
        // <build dir>/screenshots, next to test-classes (target/screenshots by default)
        val build = Starter::class.java.getResource("Starter.class")?.path?.substringBefore("/test-classes/", "")
            ?.takeIf { it.isNotEmpty() }?.let(::File) ?: File("target")
        val out = File(build, "screenshots/${System.getProperty("start.png") ?: "start"}.png")
        out.parentFile.mkdirs()
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("=== screenshot: ${out.absolutePath} (${bmp.width}x${bmp.height}) ===")
    }

    /** The texts of [n] and its children, a text field's content in brackets. */
    private fun lines(n: SemanticsNode): List<String> =
        (n.config.getOrNull(SemanticsProperties.Text) ?: emptyList<AnnotatedString>()).map { it.text } +
            listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText)?.text?.takeIf { it.isNotEmpty() }?.let { "[$it]" }) +
            n.children.flatMap { lines(it) }
}
