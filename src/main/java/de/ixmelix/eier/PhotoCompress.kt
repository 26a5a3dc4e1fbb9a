package de.ixmelix.eier

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.media.ExifInterface
import android.net.Uri
import java.io.File
import kotlin.math.roundToInt

/**
 * Verkleinert Fotos (lange Kante, JPEG-Qualität) beim Import, für den Export
 * und für bereits gespeicherte Dateien.
 */
object PhotoCompress {

    const val LONG_EDGE = 1600
    const val QUALITY = 82

    /** Belege und Kosten bekommen mehr Auflösung und Qualität. */
    const val DOC_LONG_EDGE = 2400
    const val DOC_QUALITY = 85

    /** Ab dieser Dateigröße gilt ein JPEG immer als zu groß. */
    const val LARGE_BYTES = 700_000L

    data class Result(
        val before: Long,
        val after: Long,
        val width: Int,
        val height: Int,
    )

    /**
     * Verdichtet [src] auf [longEdge] px (lange Kante) und JPEG-[quality].
     * Schreibt nach [dst] — darf identisch mit [src] sein; geschrieben wird
     * erst in eine temporäre Datei, nach Erfolg umbenannt. Gibt null zurück,
     * wenn *nichts* getan wurde (nicht dekodierbar, 0-Byte-Ausgabe) — dann
     * bleibt [src] unangetastet.
     */
    fun compress(
        src: File,
        dst: File,
        longEdge: Int = LONG_EDGE,
        quality: Int = QUALITY,
    ): Result? {
        if (!src.exists()) return null
        val before = src.length()

        val original = loadBitmap(src, longEdge) ?: return null
        val scaled = run {
            val maxSide = maxOf(original.width, original.height)
            // Images already within longEdge are not rescaled.
            if (maxSide <= longEdge) {
                original
            } else {
                // Example: 4000x3000 with longEdge 1600 gives 1600x1200. maxOf(1, …) keeps a very
                // thin side from rounding to 0.
                Bitmap.createScaledBitmap(
                    original,
                    maxOf(1, (original.width.toFloat() * longEdge.toFloat() / maxSide.toFloat()).roundToInt()),
                    maxOf(1, (original.height.toFloat() * longEdge.toFloat() / maxSide.toFloat()).roundToInt()),
                    true,
                )
            }
        }
        // JPEG kennt keinen Alpha-Kanal — vor dem Speichern auf weiss legen.
        val flat = if (scaled.hasAlpha()) {
            val f = Bitmap.createBitmap(scaled.width, scaled.height, Bitmap.Config.ARGB_8888)
            Canvas(f).apply {
                drawColor(Color.WHITE)
                drawBitmap(scaled, 0f, 0f, null)
            }
            f
        } else scaled

        /**
         * The temp file sits beside dst, so the rename stays within one directory. It also works
         * when dst is src.
         */
        val tmp = File(dst.parentFile, "${dst.name}.tmp")
        val written = try {
            tmp.outputStream().use { flat.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        } catch (_: Exception) {
            tmp.delete()
            return null
        }
        val result = try {
            // Ausgabe prüfen: muss sich dekodieren lassen und darf nicht leer sein.
            val probe = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(tmp.path, probe)
            // A failed decode leaves outWidth non-positive, so unreadable output is discarded and
            // src is kept.
            if (!written || probe.outWidth <= 0 || tmp.length() == 0L) {
                tmp.delete()
                return null
            }
            if (!tmp.renameTo(dst)) {
                tmp.copyTo(dst, overwrite = true)
                tmp.delete()
            }
            Result(before, dst.length(), probe.outWidth, probe.outHeight)
        } catch (_: Exception) {
            tmp.delete()
            null
        }
        return result
    }

    /** Belegnamen bekommen mehr Auflösung und mehr Qualität. */
    fun profile(name: String): Pair<Int, Int> =
        if (isDoc(name)) DOC_LONG_EDGE to DOC_QUALITY else LONG_EDGE to QUALITY

    fun isDoc(name: String): Boolean =
        name.startsWith("beleg_") || name.startsWith("kosten_") || name.startsWith("cost_")

    fun isJpeg(name: String): Boolean =
        name.endsWith(".jpg", true) || name.endsWith(".jpeg", true)

    /**
     * Komprimiert [raw] nach [dst]. Schlägt das fehl, wird [raw] unverändert
     * nach [dst] kopiert. Danach wird [raw] gelöscht, sofern es nicht [dst] ist.
     */
    fun importFile(raw: File, dst: File, doc: Boolean = false): Result? {
        val (le, q) = if (doc) DOC_LONG_EDGE to DOC_QUALITY else LONG_EDGE to QUALITY
        return compress(raw, dst, le, q).also {
            // Fall back to the raw bytes only when compression produced nothing. Skip this when
            // raw already is dst.
            if (it == null && raw.exists() && raw.absolutePath != dst.absolutePath) {
                raw.copyTo(dst, overwrite = true)
            }
            // raw is deleted whether or not compression succeeded.
            if (raw.absolutePath != dst.absolutePath) raw.delete()
        }
    }

    /** Wie [importFile], aber mit einer Uri als Quelle. */
    fun importUri(ctx: Context, uri: Uri, dst: File, doc: Boolean = false): Result? {
        val tmp = File(ctx.cacheDir, "import_${dst.name}")
        return try {
            copyUriTo(ctx, uri, tmp)
            importFile(tmp, dst, doc)
        } finally {
            tmp.delete()
        }
    }

    /**
     * Liefert für den Export eine verkleinerte Kopie im Cache, falls [f] zu groß
     * ist und die Kopie kleiner wird; sonst [f] selbst.
     */
    fun forExport(f: File, cacheDir: File): File {
        // An exception during the check returns the original file.
        if (!runCatching { needsCompression(f) }.getOrDefault(false)) return f
        val dir = File(cacheDir, "export-photos")
        dir.mkdirs()
        val out = File(dir, f.name)
        val (le, q) = profile(f.name)
        if (compress(f, out, le, q) != null) {
            // Raising the limit to at least 2 keeps the range 1 until limit from being empty.
            // Example: 900000-byte source, 400000-byte copy, copy returned.
            val limit = f.length().coerceAtLeast(2L)
            if (out.length() in 1 until limit) return out
        }
        out.delete()
        return f
    }

    /**
     * Ob [f] ein JPEG ist, das noch verkleinert werden sollte.
     */
    fun needsCompression(f: File): Boolean {
        if (!f.exists() || !isJpeg(f.name)) return false
        if (f.length() > LARGE_BYTES) return true
        // Lange Kante mehr als 10 % über dem Ziel des Profils.
        val b = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        runCatching { BitmapFactory.decodeFile(f.path, b) }
        val (le, _) = profile(f.name)
        // Integer math gives 1760 px for 1600 and 2640 px for 2400. A failed bounds decode leaves
        // the size non-positive, so this test is then false.
        if (maxOf(b.outWidth, b.outHeight) > le * 11 / 10) return true
        // A JPEG that still carries a GPS position is re-encoded, which drops its metadata. Any
        // exception here counts as not needing compression.
        return runCatching { ExifInterface(f.path).getLatLong(FloatArray(2)) }.getOrDefault(false)
    }

    /**
     * Verkleinert alle zu großen JPEGs in [dir] an Ort und Stelle. Eine Datei
     * wird nur ersetzt, wenn das Ergebnis kleiner ist. Gibt die Größe der
     * ersetzten Dateien vorher und nachher zurück.
     */
    fun shrinkExisting(
        dir: File,
        onProgress: (done: Int, total: Int) -> Unit = { _, _ -> },
    ): Pair<Long, Long> {
        var freed = 0L
        var freedAfter = 0L
        // A null listing yields an empty list and a result of 0 to 0.
        val files = dir.listFiles()
            ?.filter { it.isFile && isJpeg(it.name) && runCatching { needsCompression(it) }.getOrDefault(false) }
            .orEmpty()
        files.forEachIndexed { index, f ->
            val (le, q) = profile(f.name)
            val tmp = File(dir, "${f.name}.shrink")
            val result = runCatching { compress(f, tmp, le, q) }.getOrNull()
            // Replace only when the shrunk copy is non-empty and strictly smaller than the
            // original; otherwise the original stays and the temp file is removed.
            if (result != null && tmp.length() in 1 until f.length()) {
                freed += f.length()
                // The lambda runs only when the rename fails. The copy then falls back to
                // overwriting in place before the temp file is deleted.
                tmp.renameTo(f) || { tmp.copyTo(f, overwrite = true); tmp.delete() }()
                freedAfter += f.length()
            } else {
                tmp.delete()
            }
            onProgress(index + 1, files.size)
        }
        return freed to freedAfter
    }

    data class Stats(val files: Int, val large: Int, val bytes: Long, val largeBytes: Long)

    fun stats(dir: File): Stats {
        val all = dir.listFiles()?.filter { it.isFile && isJpeg(it.name) }.orEmpty()
        val large = all.filter { runCatching { needsCompression(it) }.getOrDefault(false) }
        return Stats(all.size, large.size, all.sumOf { it.length() }, large.sumOf { it.length() })
    }
}
