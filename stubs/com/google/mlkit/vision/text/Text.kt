// Stand-in for ML Kit text recognition (com.google.mlkit:text-recognition), NOT the real library, whose
// native part can't load here. process() writes the bitmap to a temporary PNG, runs Debian's tesseract
// (`tesseract <png> stdout -l deu tsv`, packages tesseract-ocr and tesseract-ocr-deu) on a background
// thread and builds Text -> TextBlock -> Line from its words, with bounding boxes in bitmap pixels
// (tesseract's blocks and lines). Rotation is not applied. Only the members the app calls; the Task is a
// real play-services Task.
package com.google.mlkit.vision.text

import android.graphics.Bitmap
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.io.Closeable
import java.io.File
import java.util.concurrent.Executors

object TextRecognition {
    @JvmStatic fun getClient(options: TextRecognizerOptions) = TextRecognizer()
}

class TextRecognizer internal constructor() : Closeable {
    fun process(image: InputImage): Task<Text> = Tasks.call(worker) { read(image.bitmap) }

    override fun close() {}

    private fun read(bitmap: Bitmap): Text {
        val png = File.createTempFile("ocr", ".png")
        try {
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val p = ProcessBuilder("tesseract", png.path, "stdout", "-l", "deu", "tsv")
                .redirectError(ProcessBuilder.Redirect.DISCARD)
                // one OpenMP thread: on a busy machine tesseract's spinning threads take minutes
                .apply { environment()["OMP_THREAD_LIMIT"] = "1" }.start()
            val tsv = p.inputStream.bufferedReader().readLines()
            check(p.waitFor() == 0) { "tesseract failed (exit ${p.exitValue()})" }
            // columns: level page block par line word left top width height conf text; level 5 = word
            val words = tsv.drop(1).map { it.split('\t') }
                .filter { it.size >= 12 && it[0] == "5" && it[11].isNotBlank() }
            val blocks = words.groupBy { it[2] }.values.map { inBlock ->
                Text.TextBlock(inBlock.groupBy { Triple(it[2], it[3], it[4]) }.values.map { inLine ->
                    Text.Line(inLine.joinToString(" ") { it[11] }, inLine.map {
                        val (l, t, w, h) = it.subList(6, 10).map(String::toInt)
                        Rect(l, t, l + w, t + h)
                    }.reduce { a, b -> Rect(a).apply { union(b) } })
                })
            }
            return Text(blocks)
        } finally {
            png.delete()
        }
    }

    private companion object {
        val worker = Executors.newCachedThreadPool { r -> Thread(r, "ocr-stand-in").apply { isDaemon = true } }
    }
}

class Text internal constructor(val textBlocks: List<TextBlock>) {
    class TextBlock internal constructor(val lines: List<Line>)

    class Line internal constructor(val text: String, val boundingBox: Rect?)
}
