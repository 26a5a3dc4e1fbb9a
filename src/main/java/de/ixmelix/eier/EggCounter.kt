/*
 * Counts eggs in a photo and describes each one's colour, size and shape. The main path is analyze
 * → analyzePixels: a lazily loaded EggDetector proposes boxes, measure derives LAB colour, area
 * and aspect from the pixels, and the results become Egg records sorted in reading order. The
 * legacy path instead classifies each pixel by HSV and groups connected pixels into blobs, using
 * median blob size to split or reject regions. The only shared state is the cached detector, which
 * is created on first use.
 */
package de.ixmelix.eier

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import java.io.IOException
import kotlin.math.PI
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

object EggCounter {

    // ── ML-Detektor (Primärpfad) ─────────────────────────────────────────
    const val ANALYSIS_SIDE = 800
    const val DET_VERSION = 2
    @Volatile private var net: EggDetector? = null

    /**
     * Centre and half-axes are fractions of image width and height; score defaults to 1 for eggs
     * from the legacy path.
     */
    data class Egg(
        val cx: Float, val cy: Float,      // Normiert [0,1] zur Bildgröße
        val rx: Float, val ry: Float,      // Halbachsen normiert
        val feat: EggFeat,
        val score: Float = 1f,
    )

    /** Ergebnis der Analyse; unsure = Detektionen unterhalb der Score-Schwelle. */
    data class Analysis(
        val eggs: List<Egg>,
        val colors: Map<String, Int>,
        val unsure: Int,
    ) {
        val count: Int get() = eggs.size
    }

    /**
     * Working result of measure: the detection it came from, mean LAB colour, area in pixels and
     * an aspect ratio between 1 and 2.
     */
    class Measurement(
        val d: EggDetector.Det,
        val lab: DoubleArray,
        val area: Double,
        val asp: Double,
    )

    /** Misst eine Detektion: LAB-Mittel des inneren Ellipsenkerns, Fläche
     *  der farbähnlichen Pixel und Aspekt = Hauptachsen-Verhältnis per Momenten. */
    private fun measure(det: EggDetector.Det, pixels: IntArray, w: Int, h: Int): Measurement {
        /**
         * Scales the normalised box into pixels; radii are floored at 1 so the divisions below
         * never divide by zero.
         */
        val cx = det.cx * w; val cy = det.cy * h
        val rx = max(det.w * w / 2f, 1f); val ry = max(det.h * h / 2f, 1f)
        val x0 = (cx - rx).toInt().coerceIn(0, w - 1)
        val x1 = (cx + rx).toInt().coerceIn(0, w - 1)
        val y0 = (cy - ry).toInt().coerceIn(0, h - 1)
        val y1 = (cy + ry).toInt().coerceIn(0, h - 1)
        // Farbmittel der INNEREN Ellipse (0.55·r)
        var sl = 0L; var sa = 0L; var sb = 0L; var meanN = 0
        /**
         * The 0.55 factor shrinks the ellipse so that edge and background pixels do not affect the
         * mean colour.
         */
        for (py in y0..y1) for (px in x0..x1) {
            val nx = (px - cx) / (rx * 0.55f); val ny = (py - cy) / (ry * 0.55f)
            if (nx * nx + ny * ny > 1f) continue
            // Pixels are ARGB ints: bits 16–23 hold red, 8–15 green and 0–7 blue.
            val c = pixels[py * w + px]
            sl += (c shr 16) and 0xFF; sa += (c shr 8) and 0xFF; sb += c and 0xFF; meanN++
        }
        /**
         * Tiny boxes can hold no pixel inside the shrunken ellipse; the centre pixel is used so
         * meanN never stays 0.
         */
        if (meanN == 0) {    // Notfall: Zentrumspixel
            val c = pixels[cy.toInt().coerceIn(0, h - 1) * w + cx.toInt().coerceIn(0, w - 1)]
            sl = ((c shr 16) and 0xFF).toLong(); sa = ((c shr 8) and 0xFF).toLong()
            sb = (c and 0xFF).toLong(); meanN = 1
        }
        val lab = EggId.lab((sl / meanN).toInt(), (sa / meanN).toInt(), (sb / meanN).toInt())
        var area = 0.0; var sx = 0.0; var sy = 0.0; var sxx = 0.0; var syy = 0.0; var sxy = 0.0
        /**
         * Samples about 48 columns across the box whatever its size, for example step 2 for a
         * 100-pixel-wide box.
         */
        val step = max(1, (x1 - x0 + 1) / 48)
        for (py in y0..y1 step step) for (px in x0..x1 step step) {
            val c = pixels[py * w + px]
            val dl = EggId.lab((c shr 16) and 0xFF, (c shr 8) and 0xFF, c and 0xFF)
            val dL = dl[0] - lab[0]; val dA = dl[1] - lab[1]; val dB = dl[2] - lab[2]
            // gewichtetes ΔE — halbes Gewicht auf L
            if (sqrt(0.5 * dL * dL + dA * dA + dB * dB) < 16.0) {
                area++; sx += px; sy += py
                sxx += px.toDouble() * px; syy += py.toDouble() * py; sxy += px.toDouble() * py
            }
        }
        /**
         * Each sampled hit stands for step × step pixels, so 500 hits at step 2 become 2000.
         */
        val areaMm2 = area * step.toDouble() * step
        val ellipse = PI * rx.toDouble() * ry.toDouble()
        val boxAspect = (max(rx, ry) / min(rx, ry)).toDouble()
        // Momenten-Aspekt nur bei plausibler Füllung, sonst Box-Ellipse und Box-Aspekt
        if (area < 8 || areaMm2 < 0.45 * ellipse || areaMm2 > 1.15 * ellipse)
            return Measurement(det, lab, ellipse, boxAspect.coerceIn(1.0, 2.0))
        val mx = sx / area; val my = sy / area
        val cxx = sxx / area - mx * mx; val cyy = syy / area - my * my; val cxy = sxy / area - mx * my
        /**
         * t ± d are the eigenvalues of the 2×2 covariance matrix. For example, cxx=9, cyy=4 and
         * cxy=0 give l1=9 and l2=4, so the aspect is 1.5. l2 is floored so a line-shaped blob
         * cannot divide by zero.
         */
        val t = (cxx + cyy) / 2.0; val d = sqrt(((cxx - cyy) / 2.0).let { it * it } + cxy * cxy)
        val l1 = t + d; val l2 = max(t - d, 1e-6)
        return Measurement(det, lab, areaMm2, sqrt(l1 / l2).coerceIn(1.0, 2.0))
    }

    @Throws(IOException::class)
    fun analyze(ctx: Context, b: Bitmap): Analysis {
        val pixels = IntArray(b.width * b.height)
        b.getPixels(pixels, 0, b.width, 0, 0, b.width, b.height)
        // May throw IOException, because the first call loads the model from assets.
        return analyzePixels(detector(ctx), pixels, b.width, b.height)
    }

    fun analyzePixels(det: EggDetector, px: IntArray, w: Int, h: Int): Analysis {
        // Detections scoring below 0.4 are not returned as eggs but are counted in unsure, as raw
        // minus kept.
        val raw = det.detect(px, w, h, 0.22f)
        val dets = raw.filter { it.score >= 0.4f }
        val measured = dets.map { measure(it, px, w, h) }
        // Takes the median area, or the upper middle value for an even count, as the typical egg.
        // For areas 900, 1000 and 1200 it is 1000, so the last egg gets relative size 1.2. With no
        // detections or a median below 1 it uses 1.0.
        val typical = measured.map { it.area }.sorted().let { it.getOrElse(it.size / 2) { 1.0 } }.let { if (it < 1.0) 1.0 else it }
        val eggs = measured.map {
            Egg(it.d.cx, it.d.cy, it.d.w / 2f, it.d.h / 2f,
                EggFeat(it.lab[0], it.lab[1], it.lab[2], it.area / typical, it.asp),
                it.d.score)
        }.sortedWith(compareBy({ Math.round(it.cy * 4) }, { it.cx }))
        val colors = eggs.groupingBy { colorName(it.feat) }.eachCount()
        return Analysis(eggs, colors, raw.size - dets.size)
    }

    /** Nächste Farbklasse im LAB-Raum (L halb gewichtet). */
    fun colorName(f: EggFeat): String = EggId.COLOR_LAB.minBy { (_, lab) ->
        val dL = (f.L - lab[0]) * 0.5; val dA = f.a - lab[1]; val dB = f.b - lab[2]
        dL * dL + dA * dA + dB * dB
    }.key

    // ── Feature-Detektor (Legacy) ────────────────────────────────────────
    fun countMask(m: BooleanArray, w: Int, h: Int): Int =
        blobs(m, w, h, IntArray(m.size)).sumOf { it.first }

    /**
     * Running sums for one blob: pixel count, RGB totals and first and second moments of x and y.
     */
    class BlobStats(
        var n: Int = 0, var r: Long = 0, var g: Long = 0, var bl: Long = 0,
        var sx: Double = 0.0, var sy: Double = 0.0,
        var sxx: Double = 0.0, var syy: Double = 0.0, var sxy: Double = 0.0,
    )

    /**
     * Zusammenhängende Flächen (4er-Nachbarschaft) der Maske. Liefert je Fläche
     * (Anzahl typischer Eier, häufigstes Label).
     */
    private fun blobs(mask: BooleanArray, w: Int, h: Int, labels: IntArray): List<Pair<Int, Int>> {
        /**
         * Iterative flood fill with no recursion. Each pixel is marked seen when pushed and is
         * pushed at most once, so a stack the size of the mask cannot overflow.
         */
        val seen = BooleanArray(mask.size); val stack = IntArray(mask.size)
        val found = mutableListOf<Pair<Int, Int>>()
        for (start in mask.indices) {
            if (!mask[start] || seen[start]) continue
            stack[0] = start; seen[start] = true; var top = 1
            val votes = IntArray(6); var n = 0
            while (top > 0) {
                val p = stack[--top]; n++
                val v = labels[p]; if (v in 0..5) votes[v]++
                val x = p % w; val y = p / w
                for ((dx, dy) in arrayOf(1 to 0, -1 to 0, 0 to 1, 0 to -1)) {
                    val nx = x + dx; val ny = y + dy
                    if (nx < 0 || nx >= w || ny < 0 || ny >= h) continue
                    val q = ny * w + nx
                    if (mask[q] && !seen[q]) { seen[q] = true; stack[top++] = q }
                }
            }
            // If no pixel in the blob has a label from 0 to 5, every vote is 0 and maxBy returns
            // the first index, 0.
            found += n to votes.indices.maxBy { votes[it] }
        }
        val im = w * h
        /**
         * Keeps blobs larger than 1/800 and smaller than 1/3 of the image; at 160×120 that is 25
         * to 6399 pixels.
         */
        val real = found.filter { it.first > im / 800 && it.first < im / 3 }
        if (real.isEmpty()) return emptyList()
        val eggArea = real.map { it.first }.sorted()[real.size / 2]
        /**
         * A blob twice the median size counts as 2 eggs. Every kept blob counts as at least 1, and
         * anything under a third of the median is dropped as noise.
         */
        return real.filter { it.first > eggArea / 3 }
            .map { max(1, Math.round(it.first.toFloat() / eggArea)) to it.second }
    }

    // ── ML-Detektor laden ────────────────────────────────────────────────
    @Throws(IOException::class)
    fun detector(ctx: Context): EggDetector = net ?: synchronized(this) {
        // Checks again inside the lock so that concurrent first callers load the asset only once.
        // @Volatile makes the stored detector visible to other threads.
        net ?: ctx.assets.open("eggnet.bin").use { EggDetector(it) }.also { net = it }
    }

    // ── Legacy-API ───────────────────────────────────────────────────────
    fun legacyDetect(src: Bitmap): List<Egg> {
        // Keeps the aspect ratio with integer division; a 4000×3000 source becomes 220×165.
        val w = 220; val h = (w * src.height / src.width).coerceAtLeast(1)
        val bmp = Bitmap.createScaledBitmap(src, w, h, true)
        val data = IntArray(w * h)
        bmp.getPixels(data, 0, w, 0, 0, w, h)
        return detectPixels(data, w, h) { classify(it) >= 0 }
    }

    fun legacySuggest(src: Bitmap): Map<String, Int> {
        val w = 160; val h = (w * src.height / src.width).coerceAtLeast(1)
        val bmp = Bitmap.createScaledBitmap(src, w, h, true)
        val data = IntArray(w * h); bmp.getPixels(data, 0, w, 0, 0, w, h)
        val labels = IntArray(data.size) { classify(data[it]) }
        return blobs(BooleanArray(data.size) { labels[it] >= 0 }, w, h, labels)
            .groupingBy { DEFAULT_COLORS[it.second] }.fold(0) { a, (n, _) -> a + n }
    }

    private fun classify(px: Int): Int {
        val hsv = FloatArray(3); Color.colorToHSV(px, hsv)
        val (h, s, v) = arrayOf(hsv[0], hsv[1], hsv[2])
        // Branches are tried in order, so the first match wins where ranges overlap: h 25, s 0.36
        // and v 0.7 yields 2, not 1.
        return when {
            s < 0.15f && v > 0.80f -> 0
            h in 20f..50f && s in 0.15f..0.35f && v > 0.65f -> 1
            h in 12f..40f && s in 0.35f..0.70f && v > 0.45f -> 2
            h in 5f..30f && s in 0.40f..0.80f && v in 0.25f..0.45f -> 3
            h in 60f..140f && s in 0.12f..0.5f && v > 0.4f -> 4
            h in 150f..210f && s in 0.12f..0.5f && v > 0.5f -> 5
            else -> -1
        }
    }

    /** Einzel-Eier aus einer Pixelmaske: Flächen mit Schwerpunkt, mittlerer
     *  Farbe und Aspekt per 2D-Kovarianz. */
    fun detectPixels(px: IntArray, w: Int, h: Int, isEgg: (Int) -> Boolean): List<Egg> {
        // Same flood fill as blobs, but it also gathers colour and moment sums on the way.
        val mask = BooleanArray(px.size) { isEgg(px[it]) }
        val seen = BooleanArray(mask.size); val stack = IntArray(mask.size)
        val stats = mutableListOf<BlobStats>()
        for (start in mask.indices) {
            if (!mask[start] || seen[start]) continue
            stack[0] = start; seen[start] = true; var top = 1
            val b = BlobStats()
            while (top > 0) {
                val p = stack[--top]; val x = p % w; val y = p / w
                val c = px[p]; b.n++; b.r += (c shr 16) and 0xFF; b.g += (c shr 8) and 0xFF; b.bl += c and 0xFF
                b.sx += x; b.sy += y; b.sxx += x.toDouble() * x; b.syy += y.toDouble() * y; b.sxy += x.toDouble() * y
                if (x + 1 < w && !seen[p + 1] && mask[p + 1]) { seen[p + 1] = true; stack[top++] = p + 1 }
                if (x > 0 && !seen[p - 1] && mask[p - 1]) { seen[p - 1] = true; stack[top++] = p - 1 }
                if (y + 1 < h && !seen[p + w] && mask[p + w]) { seen[p + w] = true; stack[top++] = p + w }
                if (y > 0 && !seen[p - w] && mask[p - w]) { seen[p - w] = true; stack[top++] = p - w }
            }
            stats += b
        }
        val im = w * h
        val real = stats.filter { s -> s.n > im / 800 && s.n < im / 3 }
        if (real.isEmpty()) return emptyList()
        val medA = real.map { it.n }.sorted()[real.size / 2].toDouble()
        // Unlike blobs, merged regions whose size rounds to two or more medians are dropped rather
        // than split.
        return real.filter { Math.round(it.n / medA) <= 1L && it.n > medA / 3.0 }.map { ell ->
            val exx = ell.sxx / ell.n; val eyy = ell.syy / ell.n; val exy = ell.sxy / ell.n
            val mx = ell.sx / ell.n; val my = ell.sy / ell.n
            val cxx = exx - mx * mx; val cyy = eyy - my * my; val cxy = exy - mx * my
            val c = (cxx + cyy) / 2.0; val d = sqrt(((cxx - cyy) / 2.0).let { it * it } + cxy * cxy)
            val l1 = c + d; val l2 = maxOf(c - d, 1e-6)
            val lab = EggId.lab((ell.r / ell.n).toInt(), (ell.g / ell.n).toInt(), (ell.bl / ell.n).toInt())
            // The radius of a circle with the blob's area, normalised separately by width and
            // height.
            val radius = sqrt(ell.n / PI)
            Egg(
                (mx / w).toFloat(), (my / h).toFloat(),
                (radius / w).toFloat(), (radius / h).toFloat(),
                EggFeat(lab[0], lab[1], lab[2], ell.n / medA, sqrt(l1 / l2)),
            )
        }.sortedWith(compareBy({ s -> Math.round(s.cy * 4) }, { s -> s.cx }))
    }
}
