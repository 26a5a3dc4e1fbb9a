package de.ixmelix.eier

import android.content.Context
import android.net.Uri
import android.util.Patterns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import com.google.firebase.auth.FirebaseAuthException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File
import java.time.LocalDate

fun AppState.newEntryWithPhoto(photo: String): Job = run {
    val file = File(photoDir, photo)
    // Count suggestions from the photo are computed off the main thread
    val sug = withContext(Dispatchers.Default) {
        suggest(file, this@newEntryWithPhoto)
    }
    // Requires a selected hof (throws otherwise). The stall is the current one, else the first
    // stall, else an empty string.
    val entry = Entry(
        date = LocalDate.now(),
        counts = sug,
        photo = photo,
        user = user,
        hofId = hof!!.id,
        stallId = stall?.id ?: stalls.firstOrNull()?.id ?: "",
    )
    screen = Screen.Edit(entry, sug)
}

fun parentOf(s: Screen): Screen = when (s) {
    is Screen.BirdEdit -> Screen.Birds
    is Screen.DiaryEdit -> Screen.BirdEdit(s.bird)
    // These screens return to More; any unlisted screen returns to Home.
    Screen.Costs, Screen.Sales, Screen.Stock, Screen.Care, Screen.Brood, Screen.Belege,
    Screen.Articles, Screen.Settings, Screen.Maintenance, Screen.Admission,
    Screen.BugReport, Screen.Admin -> Screen.More
    else -> Screen.Home
}

/** At least 8 characters and at least one character that is neither letter nor digit. */
fun pwValid(p: String): Boolean = p.length >= 8 && p.any { !it.isLetterOrDigit() }

/** Returns (launch camera, launch gallery). */
@Composable
fun rememberPhotoPicker(st: AppState, onPhoto: (String) -> Unit): Pair<() -> Unit, () -> Unit> {
    // Name of the photo being taken; survives recreation while the camera app is open
    var pending by rememberSaveable { mutableStateOf<String?>(null) }

    // Without a pending name there is no known file, so the result is ignored. Success imports the
    // temporary file into photoDir under the same name; cancel deletes it.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { ok ->
        val name = pending ?: return@rememberLauncherForActivityResult
        val tmp = File(st.ctx.cacheDir, "cam_$name")
        if (ok) {
            importPhoto(st, onPhoto) {
                PhotoCompress.importFile(tmp, File(st.photoDir, name))
                name
            }
        } else {
            tmp.delete()
        }
    }

    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            // Gallery results carry their own Uri, so no pending name is needed; each import gets
            // a fresh id.
            val name = newId() + ".jpg"
            importPhoto(st, onPhoto) {
                PhotoCompress.importUri(st.ctx, uri, File(st.photoDir, name))
                name
            }
        }
    }

    // The file name is stored before launching because the result callback only receives a success
    // flag and must rebuild the temporary cache path from it.
    val launchCamera: () -> Unit = {
        val name = newId() + ".jpg"
        pending = name
        camera.launch(uriFor(st.ctx, File(st.ctx.cacheDir, "cam_$name")))
    }
    val launchGallery: () -> Unit = {
        gallery.launch("image/*")
    }
    return Pair(launchCamera, launchGallery)
}

fun sendReset(st: AppState, email: String) {
    // Trimmed so surrounding spaces don't fail the pattern; invalid input never reaches the
    // network.
    val m = email.trim()
    if (!Patterns.EMAIL_ADDRESS.matcher(m).matches()) {
        st.toast("Bitte gib oben eine g\u00fcltige E-Mail-Adresse ein.")
        return
    }
    st.scope.launch {
        st.busy = true
        try {
            st.cloud.resetPassword(m)
            st.toast("Falls ein Konto existiert, haben wir dir eine E-Mail geschickt. Schau auch im Spam-Ordner nach.")
        } catch (e: Exception) {
            // Unknown accounts get the same answer so that existing addresses are not revealed
            if ((e as? FirebaseAuthException)?.errorCode == "ERROR_USER_NOT_FOUND") {
                st.toast("Falls ein Konto existiert, haben wir dir eine E-Mail geschickt. Schau auch im Spam-Ordner nach.")
            } else {
                st.toast(authMsg(e))
            }
        }
        // Every Exception is caught above, so busy is cleared after both success and failure.
        st.busy = false
    }
}

fun shareApp(ctx: Context): Boolean = shareText(
    ctx,
    "Ich f\u00fchre mein Eier-Tagebuch mit Eifrig: Legeleistung, H\u00fchner, Futterkosten und Verkauf im Blick. Hier kannst du die App laden: " +
        appLink(ctx),
    "App teilen",
)
