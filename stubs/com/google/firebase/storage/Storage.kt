// Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage), NOT the real library.
// A small working object store: each object's bytes are a file under a temporary folder made once per
// process (removed when the process ends), one sub-folder per bucket (from the gs:// URL), so every
// FirebaseApp of a project in this process sees the same objects. Only the members the app calls. Tasks
// are real play-services Tasks, completed before they are returned (the real UploadTask/FileDownloadTask
// are Tasks themselves; here the Task carries their snapshot). Metadata is accepted but not kept; the
// retry times have no effect.
package com.google.firebase.storage

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import java.io.File
import java.nio.file.Files

private inline fun <T> task(block: () -> T): Task<T> =
    try { Tasks.forResult(block()) } catch (e: Exception) { Tasks.forException(e) }

class FirebaseStorage private constructor(private val app: FirebaseApp, private val bucketDir: File) {
    var maxUploadRetryTimeMillis = 600_000L
    var maxDownloadRetryTimeMillis = 600_000L
    var maxOperationRetryTimeMillis = 120_000L

    val reference: StorageReference get() = StorageReference(app, bucketDir, "")

    companion object {
        private val root: File by lazy {
            Files.createTempDirectory("firebase-storage-standin").toFile()
                .also { Runtime.getRuntime().addShutdownHook(Thread { it.deleteRecursively() }) }
        }

        @JvmStatic fun getInstance(app: FirebaseApp, url: String): FirebaseStorage {
            require(url.startsWith("gs://")) { "Please use a gs:// URL for your Firebase Storage bucket." }
            return FirebaseStorage(app, File(root, url.removePrefix("gs://").trimEnd('/')))
        }
    }
}

class StorageReference internal constructor(
    private val app: FirebaseApp,
    private val bucketDir: File,
    private val path: String,
) {
    private val file get() = File(bucketDir, path)
    val name: String get() = path.substringAfterLast('/')

    fun child(pathString: String) =
        StorageReference(app, bucketDir, "$path/$pathString".split('/').filter { it.isNotEmpty() }.joinToString("/"))

    fun putFile(uri: Uri, metadata: StorageMetadata): Task<UploadTask.TaskSnapshot> = task {
        val input = if (uri.scheme == "file") File(uri.path!!).inputStream()
            else app.applicationContext.contentResolver.openInputStream(uri)!!
        file.parentFile!!.mkdirs()
        val tmp = File(file.parentFile, ".${file.name}.part")
        input.use { i -> tmp.outputStream().use { i.copyTo(it) } }
        check(tmp.renameTo(file)) { "could not store $path" }
        UploadTask.TaskSnapshot(metadata)
    }

    fun getFile(destinationFile: File): Task<FileDownloadTask.TaskSnapshot> = task {
        found().copyTo(destinationFile, overwrite = true)
        FileDownloadTask.TaskSnapshot(destinationFile.length())
    }

    fun getBytes(maxDownloadSizeBytes: Long): Task<ByteArray> = task {
        val f = found()
        if (f.length() > maxDownloadSizeBytes)
            throw StorageException(StorageException.ERROR_UNKNOWN, "the maximum allowed buffer size was exceeded")
        f.readBytes()
    }

    fun delete(): Task<Void> =
        try { check(found().delete()); Tasks.forResult<Void>(null) } catch (e: Exception) { Tasks.forException(e) }

    fun listAll(): Task<ListResult> = task {
        ListResult(file.listFiles { f -> f.isFile && !f.name.startsWith(".") }.orEmpty()
            .map { child(it.name) }.sortedBy { it.name })
    }

    private fun found(): File = file.takeIf { it.isFile }
        ?: throw StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.")
}

class StorageMetadata private constructor(val contentType: String?) {
    class Builder {
        private var contentType: String? = null
        fun setContentType(contentType: String?) = apply { this.contentType = contentType }
        fun build() = StorageMetadata(contentType)
    }
}

class UploadTask private constructor() {
    class TaskSnapshot internal constructor(val metadata: StorageMetadata?)
}

class FileDownloadTask private constructor() {
    class TaskSnapshot internal constructor(val totalByteCount: Long)
}

class ListResult internal constructor(val items: List<StorageReference>)

class StorageException internal constructor(val errorCode: Int, message: String) : FirebaseException(message) {
    companion object {
        const val ERROR_UNKNOWN = -13000
        const val ERROR_OBJECT_NOT_FOUND = -13010
    }
}
