// Stand-in for the ML Kit document scanner (com.google.android.gms:play-services-mlkit-document-scanner),
// NOT the real library, whose scanning screen is part of Google Play services. The client's start intent
// opens the system picker for page images instead (ACTION_GET_CONTENT, image/*, several allowed: the
// scanner's "import from gallery"); the picked images come back as the result's pages. The options are
// accepted and not applied; no PDF is made. Only the members the app calls; the Task is a real
// play-services Task.
package com.google.mlkit.vision.documentscanner

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GmsDocumentScannerOptions private constructor() {
    class Builder {
        fun setGalleryImportAllowed(allowed: Boolean) = this
        fun setPageLimit(pageLimit: Int) = this
        fun setResultFormats(resultFormat: Int, vararg moreFormats: Int) = this
        fun setScannerMode(scannerMode: Int) = this
        fun build() = GmsDocumentScannerOptions()
    }

    companion object {
        const val RESULT_FORMAT_JPEG = 101
        const val SCANNER_MODE_FULL = 1
    }
}

object GmsDocumentScanning {
    @JvmStatic fun getClient(options: GmsDocumentScannerOptions) = GmsDocumentScanner()
}

class GmsDocumentScanner internal constructor() {
    fun getStartScanIntent(activity: Activity): Task<IntentSender> {
        val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        return Tasks.forResult(PendingIntent.getActivity(activity, 0x5CA9, pick, PendingIntent.FLAG_IMMUTABLE).intentSender)
    }
}

class GmsDocumentScanningResult private constructor(val pages: List<Page>?) {
    class Page internal constructor(val imageUri: Uri)

    companion object {
        /** The picked images as pages; null when nothing came back. */
        @JvmStatic fun fromActivityResultIntent(intent: Intent?): GmsDocumentScanningResult? {
            intent ?: return null
            val clip = intent.clipData
            val uris = if (clip != null) (0 until clip.itemCount).mapNotNull { clip.getItemAt(it).uri }
                else listOfNotNull(intent.data)
            return if (uris.isEmpty()) null else GmsDocumentScanningResult(uris.map(::Page))
        }
    }
}
