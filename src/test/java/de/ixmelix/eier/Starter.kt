package de.ixmelix.eier

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManagerGlobal
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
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
import java.time.Duration

/**
 * Starts the app as a user would: MainActivity under Robolectric, past the 900 ms splash, prints
 * the texts on screen and writes target/screenshots/start.png (in the build dir). Not a test
 * (surefire's default includes skip it): `mvn -B test -Dtest=Starter`.
 * Options: -Dstart.user=NAME signs in locally with that name (as "Anmelden" does; no consent dialog then);
 * -Dstart.screen=More|Birds|Report|Costs|Belege|Articles|Stock|Sales|Admission|Maintenance|Care|
 * Brood|Settings|BugReport|Admin opens that screen; -Dstart.tap="Text1,Text2" taps visible texts
 * in order; -Dstart.png=NAME names the screenshot.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// Tall enough that the login screen still shows above the centred consent dialog.
@Config(qualifiers = "w400dp-h1500dp-mdpi")
class Starter {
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
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle(1200)
        val screen = System.getProperty("start.screen")?.takeIf { it.isNotBlank() }
        val taps = (screen?.let { paths[it] ?: error("unknown screen $it, one of ${paths.keys}") } ?: emptyList()) +
            (System.getProperty("start.tap") ?: "").split(',').map { it.trim() }.filter { it.isNotEmpty() }
        taps.forEach { tap(it) }

        println("=== Eifrig: texts on screen ===")
        roots().forEach { root -> composeRoots(root).forEach { texts(it.semanticsOwner.unmergedRootSemanticsNode).forEach(::println) } }

        val decor = activity.window.decorView
        val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        decor.draw(canvas)
        // Dialogs and menus are windows of their own: drawn on top, dialogs centred, menus at their x/y.
        roots().filter { it !== decor && it.width > 0 }.forEach { v ->
            val lp = v.layoutParams as? WindowManager.LayoutParams ?: WindowManager.LayoutParams()
            if (lp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((lp.dimAmount * 255).toInt(), 0, 0, 0))
            }
            canvas.save()
            if (lp.gravity and Gravity.CENTER == Gravity.CENTER || lp.gravity == 0) {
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

    /** Runs the main looper while real time passes (delay() in effects runs on real time), laying out each frame. */
    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        do {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // a frame's layout pass, as the device's draw traversal would run it
            roots().flatMap { composeRoots(it) }.forEach { @OptIn(ExperimentalComposeUiApi::class) it.measureAndLayoutForTest() }
        } while (System.currentTimeMillis() < end)
    }

    private fun roots(): List<View> = WindowManagerGlobal.getInstance().let { g ->
        g.viewRootNames.mapNotNull { g.getRootView(it) }
    }

    private fun composeRoots(v: View): List<ViewRootForTest> = when {
        v is ViewRootForTest -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { composeRoots(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    private fun texts(n: SemanticsNode): List<String> = nodes(n).flatMap { c ->
        (c.config.getOrNull(SemanticsProperties.Text) ?: emptyList<AnnotatedString>()).map { it.text } +
            listOfNotNull(c.config.getOrNull(SemanticsProperties.EditableText)?.text?.takeIf { it.isNotEmpty() }?.let { "[$it]" })
    }

    private fun find(text: String): SemanticsNode? = roots().reversed().flatMap { composeRoots(it) }
        .flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
        .firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }

    private fun tap(text: String) {
        var n = find(text) ?: error("no text \"$text\" on screen: " + roots().flatMap { composeRoots(it) }
            .flatMap { texts(it.semanticsOwner.unmergedRootSemanticsNode) })
        while (SemanticsActions.OnClick !in n.config) n = n.parent ?: error("\"$text\" is not clickable")
        n.config[SemanticsActions.OnClick].action?.invoke()
        settle(400)
    }
}
