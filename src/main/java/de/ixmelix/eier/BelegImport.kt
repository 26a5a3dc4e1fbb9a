package de.ixmelix.eier

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

private const val MAX_PX = 2400
private const val MAX_BELEG_PAGES = 10

/** Belege-Import: Bilder (≤ 10) werden runterskaliert und ab 2 Bildern
 *  zu EINEM PDF zusammengefügt (weiß hinterlegt), ein einzelnes Bild wird
 *  als JPEG abgelegt; ein PDF wird 1:1 übernommen. */
object BelegImport {

    /** Bild → JPEG (max. 2400 px, weiß hinterlegt); Quelle wird NICHT gelöscht.
     *  Normierung auf ARGB_8888 → kein schwarzer Transparenz-Hintergrund. */
    fun imageToJpeg(ctx: Context, uri: Uri, out: File) {
        var src: Bitmap? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The software allocator keeps the decoded bitmap drawable onto the software Canvas
            // below. Oversized images are decoded straight at the reduced size, e.g. 4000×3000
            // becomes 2400×1800.
            src = ImageDecoder.decodeBitmap(ImageDecoder.createSource(ctx.contentResolver, uri)) { dec, info, _ ->
                dec.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
                val m = maxOf(info.size.width, info.size.height)
                if (m > MAX_PX) {   // direkt in Zielgröße dekodieren → kein OOM
                    val s = MAX_PX.toFloat() / m
                    dec.setTargetSize(
                        (info.size.width * s).toInt(), (info.size.height * s).toInt())
                }
            }
        } else {            // unter API 28: über Temp-Datei laden, dann genau skalieren
            val tmp = File(out.parentFile, out.name + ".tmp")
            copyUriTo(ctx, uri, tmp)
            src = loadBitmap(tmp, MAX_PX)?.let { b ->
                val m = maxOf(b.width, b.height)
                // Multiplying before the integer division keeps precision: 4000×3000 becomes
                // 4000*2400/4000 × 3000*2400/4000 = 2400×1800.
                if (m > MAX_PX) Bitmap.createScaledBitmap(b,
                    b.width * MAX_PX / m, b.height * MAX_PX / m, true) else b
            } ?: error("Bild nicht lesbar")
            tmp.delete()
        }
        val raw = src!!
        // JPEG has no alpha channel, so the image is drawn onto opaque white first; transparent
        // pixels stay white instead of turning black.
        val b = Bitmap.createBitmap(raw.width, raw.height, Bitmap.Config.ARGB_8888).also { Canvas(it).apply {
            drawColor(Color.WHITE)
            drawBitmap(raw, 0f, 0f, null)
        } }
        out.outputStream().use { b.compress(Bitmap.CompressFormat.JPEG, 85, it) }
    }

    /** Erstes PDF wird übernommen, sonst bis zu 10 Bilder → JPEG (ein Bild) oder PDF;
     *  Rückgabe: Dateiname und MIME-Typ. */
    suspend fun importUris(ctx: Context, dir: File, uris: List<Uri>): Pair<String, String> =   // file, mime
        withContext(Dispatchers.IO) {
            // Any PDF in the selection wins, and all images are then ignored.
            val doc = uris.firstOrNull { isPdf(ctx, it) }
            if (doc != null) {             // erstes PDF unverändert übernehmen
                val name = "beleg_${newId()}.pdf"
                copyUriTo(ctx, doc, File(dir, name))
                return@withContext name to "application/pdf"
            }
            // Images beyond the tenth are dropped.
            val pages = uris.take(MAX_BELEG_PAGES).map { u ->
                File(dir, "beleg_${newId()}.jpg").also { imageToJpeg(ctx, u, it) }
            }
            if (pages.size == 1) return@withContext pages[0].name to "image/jpeg"
            val name = "beleg_${newId()}.pdf"
            jpegsToPdf(pages, File(dir, name))
            // The JPEGs are removed only after the PDF has been written.
            pages.forEach { it.delete() }
            name to "application/pdf"
        }

    fun isPdf(ctx: Context, u: Uri): Boolean =
        (ctx.contentResolver.getType(u) ?: "").contains("pdf") ||
            u.toString().lowercase().endsWith(".pdf")

    fun jpegsToPdf(pages: List<File>, out: File) {
        val pdf = PdfDocument()
        pages.forEachIndexed { i, f ->
            val b = loadBitmap(f, 2000) ?: return@forEachIndexed
            val w = 595                                     // A4-Breite in Punkten (1/72 Zoll)
            // Aspect ratio is kept: a 2000×3000 bitmap gives a 595×892 page.
            val h = (w.toFloat() * b.height / b.width).toInt()
            val page = pdf.startPage(PdfDocument.PageInfo.Builder(w, h, i + 1).create())
            page.canvas.drawBitmap(b, null, Rect(0, 0, w, h), null)
            pdf.finishPage(page)
        }
        out.outputStream().use { pdf.writeTo(it) }
        pdf.close()
    }
}
