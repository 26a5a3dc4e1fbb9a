package de.ixmelix.eier

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import org.junit.Before
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The bird-table migration flag lives for the process; each test has a fresh database. */
fun freshBirdTable() =
    Class.forName("de.ixmelix.eier.BirdsKt").getDeclaredField("birdMigrated").apply { isAccessible = true }.setBoolean(null, false)

/**
 * Drives the app's screens as a finger would: through the semantics of every window, frame by frame. The host
 * draws no dialog window, and Compose's own idle wait never ends on a text field in one.
 */
@OptIn(ExperimentalTestApi::class, ExperimentalComposeUiApi::class)
abstract class ScreenDriver {
    // Effects run on the main looper, as on a phone.
    @get:Rule val rule = createEmptyComposeRule(Dispatchers.Main)

    @Before fun freshBirds() = freshBirdTable()

    /** [ms] of frames: Compose clock, main looper, and the layout pass a draw traversal would run. */
    protected fun settle(ms: Long = 160) = repeat((ms / 16 + 1).toInt()) {
        rule.mainClock.advanceTimeByFrame()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        roots().forEach { it.measureAndLayoutForTest() }
    }

    /** Settles until [done] holds; work on other threads goes on meanwhile. */
    protected fun waitFor(ms: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; last toast: ${ShadowToast.getTextOfLatestToast()}; on screen: ${texts()}" }
            Thread.sleep(20)
            settle(32)
        }
    }

    /** The windows in the order they opened. */
    protected fun views(): List<View> = WindowManagerGlobal.getInstance()
        .let { g -> g.viewRootNames.mapNotNull { g.getRootView(it) } }

    protected fun roots(): List<ViewRootForTest> = views().flatMap { composeRoots(it) }

    private fun composeRoots(v: View): List<ViewRootForTest> = when (v) {
        is ViewRootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { composeRoots(v.getChildAt(it)) }
        else -> emptyList()
    }

    protected fun tree(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { tree(it) }
    protected fun window(r: ViewRootForTest) = tree(r.semanticsOwner.unmergedRootSemanticsNode)
    protected fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()

    /** Texts in screen order, windows in the order they opened. */
    protected fun texts() = roots().flatMap { window(it) }.flatMap { it.texts() }
    protected fun shown(text: String, substring: Boolean = false) = texts().any { if (substring) text in it else it == text }

    /** The text right after [label] (the value column of a Line). */
    protected fun valueAfter(label: String) = texts().let { it[it.indexOf(label) + 1] }

    protected fun clickable(n: SemanticsNode): SemanticsNode =
        if (SemanticsActions.OnClick in n.config) n else clickable(n.parent ?: error("not clickable"))

    /** A tap: a disabled control keeps its click action in the semantics, but a finger does nothing there. */
    protected fun click(n: SemanticsNode) {
        val c = clickable(n).config
        if (SemanticsProperties.Disabled !in c) c[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** The nodes matching [p] in the last opened window that has any. */
    protected fun lastWindow(p: (SemanticsNode) -> Boolean) =
        roots().reversed().map { r -> window(r).filter(p) }.firstOrNull { it.isNotEmpty() }

    /** The topmost [text] in the last opened window that shows it. */
    protected fun find(text: String) = lastWindow { text in it.texts() }?.minBy { it.boundsInRoot.top }
        ?: error("no \"$text\" in ${texts()}")

    protected open fun tap(text: String) = click(find(text))
    protected fun enabled(text: String) = SemanticsProperties.Disabled !in clickable(find(text)).config

    /** Types [value] into the newest text field labelled [label] (an empty label: the newest window's first field). */
    protected fun type(label: String, value: String) {
        val f = roots().reversed().flatMap { window(it) }
            .first { SemanticsActions.SetText in it.config && (label.isEmpty() || tree(it).any { c -> label in c.texts() }) }
        f.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        settle()
    }

    /** Floating "+" of the list screens: the lowest button on screen. */
    protected fun fab() = click(window(roots().first())
        .filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }.maxBy { it.boundsInRoot.bottom })
}
