/*
 * Connects a view to Android's view translation API. buildRequests turns node ids into text
 * translation requests, applyResponses writes translated text back to the matching nodes, and
 * onTranslationResponses makes sure that write-back runs on the main thread. Ids whose lookup or
 * data comes back null are skipped silently.
 */
package translation

import C0.i
import I0.h_2
import I0.q_2
import K0.f_2
import Y2.g_2
import android.os.Build
import android.os.Looper
import android.util.LongSparseArray
import android.view.translation.TranslationRequestValue
import android.view.translation.ViewTranslationRequest
import android.view.translation.ViewTranslationResponse
import java.util.function.Consumer

internal object ViewTranslator {

    fun buildRequests(
        c: TranslatableView,
        ids: LongArray,
        supportedFormats: IntArray,
        requestsCollector: Consumer<ViewTranslationRequest>,
    ) {
        // Each Long id is narrowed with toInt before lookup, so ids outside Int range wrap around.
        ids.forEach { id ->
            val info = c.nodes().f(id.toInt()) ?: return@forEach
            val text = info.a ?: return@forEach
            i.m()
            val builder = i.i(c.view.autofillId, text.g)
            val content = g_2.s(text.d, q_2.u)
                ?.let { a.a_2.x("\n", it) } ?: return@forEach
            i.v(
                builder,
                TranslationRequestValue.forText(f_2(6, content, null)),
            )
            requestsCollector.accept(builder.build())
        }
    }

    fun applyResponses(c: TranslatableView, response: LongSparseArray<ViewTranslationResponse>) {
        for (index in 0 until response.size()) {
            val id = response.keyAt(index)
            val value =
                response.get(id)?.let {
                    i.h(it)
                }
            // A null response or one without text skips that key.
            val translated = value?.text?.toString() ?: continue
            val info = c.nodes().f(id.toInt()) ?: continue
            val k = info.a ?: continue
            g_2.s(k.d, h_2.j)?.b?.invoke(f_2(6, translated, null))
        }
    }

    fun onTranslationResponses(
        c: TranslatableView,
        response: LongSparseArray<ViewTranslationResponse>,
    ) {
        // Responses are dropped below API 31, since the android.view.translation classes exist
        // only from Android 12.
        if (Build.VERSION.SDK_INT < 31) return
        // Compares the main looper's thread with the current one to choose between a direct call
        // and posting to the view.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            applyResponses(c, response)
        } else {
            // Run on the UI thread.
            c.view.post(
                M1.g_2(12, c, response)
            )
        }
    }
}
