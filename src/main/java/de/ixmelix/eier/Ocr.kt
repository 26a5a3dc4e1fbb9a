/*
 * Extracts text from stored documents with ML Kit's Latin text recognizer and builds preview
 * images. renderPdf rasterises PDF pages into bitmaps with a white background, and loadBitmap
 * loads other files. text runs recognition on each bitmap and turns each recognised line that has
 * a bounding box into an OcrPiece. joinRows then assembles each page's text, and the pages are
 * joined with newlines. thumb reuses renderPdf to keep a cached first-page JPEG next to the source
 * file.
 */
package de.ixmelix.eier

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import java.io.File

object Ocr {
    fun renderPdf(f: File, maxPages: Int = 4, width: Int = 1800): List<Bitmap> =
        ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY).use { pfd ->
            PdfRenderer(pfd).use { renderer ->
                (0 until minOf(renderer.pageCount, maxPages)).map { i ->
                    renderer.openPage(i).use { page ->
                        val h = (width.toFloat() * page.height / page.width).toInt()
                        val bmp = Bitmap.createBitmap(width, h, Bitmap.Config.ARGB_8888)
                        // A new bitmap starts out transparent. Filling it with white first puts
                        // the page content on a solid light background.
                        bmp.eraseColor(Color.WHITE)
                        page.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        bmp
                    }
                }
            }
        }

    suspend fun text(f: File, mime: String): String = withContext(Dispatchers.Default) {
        // Other files are loaded through loadBitmap with 2400. A null result leaves no bitmaps,
        // and the text comes out empty.
        val bitmaps = if (mime == "application/pdf") renderPdf(f) else listOfNotNull(loadBitmap(f, 2400))
        val rec = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
        try {
            bitmaps.map { b ->
                val result = rec.process(InputImage.fromBitmap(b, 0)).await()
                val pieces = result.textBlocks.flatMap { it.lines }
                    .mapNotNull { line ->
                        val box = line.boundingBox ?: return@mapNotNull null
                        OcrPiece(line.text, box.left, box.top, box.bottom)
                    }
                joinRows(pieces)
            }.joinToString("\n")
        } finally { rec.close() }
    }

    /** Vorschaubild: bei PDFs die erste Seite als JPEG, sonst die Datei selbst. */
    fun thumb(dir: File, b: Beleg): File? {
        val file = b.file ?: return null
        val src = File(dir, file)
        // A file that is not a PDF serves as its own preview.
        if (b.mime != "application/pdf") return src
        val out = File(dir, "$file.thumb.jpg")
        // The page is rendered only when no thumbnail exists yet and the source is present. Any
        // failure while rendering or writing is swallowed.
        if (!out.exists() && src.exists()) runCatching {
            renderPdf(src, maxPages = 1, width = 600).first()
                .let { b -> out.outputStream().use { s -> b.compress(Bitmap.CompressFormat.JPEG, 80, s) } }
        }
        // The returned file may not exist if the source is missing or rendering failed.
        return out
    }
}
