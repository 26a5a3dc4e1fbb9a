package de.ixmelix.eier

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Anwendungszustand.
 * [version] wird bei jeder Änderung hochgezählt; wer es liest, wird bei der
 * nächsten Änderung neu zusammengesetzt.
 */
class AppState(val ctx: Context, val scope: CoroutineScope) {
    val db: Db = Db(ctx).apply {
        // Tables exist before Cloud receives db.
        ensureLocal()
        ensureBirdTable()
        ensureDiaryTable()
    }
    val prefs = Prefs(ctx)
    val cloud = Cloud(ctx, prefs, db)
    val photoDir: File = Backup.photoDir(ctx)

    var version by mutableIntStateOf(0)
    var screen by mutableStateOf<Screen>(Screen.Home)
    var busy by mutableStateOf(false)
    var adminRole by mutableStateOf(AdminRole.NONE)
    var updateOffer by mutableStateOf<UpdateInfo?>(null)
    var updateChecking by mutableStateOf(false)

    fun bump() { version++ }

    /** Cloud-Modus gilt nur bei Konfiguration, Login und bestätigter Adresse. */
    val online: Boolean get() = cloud.configured && cloud.email != null && cloud.verified
    /** Konfiguriert und eingeloggt, aber Adresse noch nicht bestätigt. */
    val needsVerify: Boolean get() = cloud.configured && cloud.email != null && !cloud.verified
    /**
     * With cloud configured, both a cloud login and a local user are required.
     */
    val loggedIn: Boolean get() = if (cloud.configured) cloud.email != null && prefs.localUser != null
                                  else prefs.localUser != null
    val user: String get() = prefs.localUser ?: cloud.email ?: ""

    /** Online nur die Cloud-Höfe, offline nur der lokale Hof. */
    val hoefe: List<Place> get() {
        // Reading version makes callers rerun after each bump(); without it database changes would
        // not recompose.
        val unused = version
        return db.hoefe().filter { if (online) it.id != "LOCAL" else it.id == "LOCAL" }
    }
    /**
     * Falls back to the first farm when the active id is absent or filtered out; null if there is
     * none.
     */
    val hof: Place? get() = hoefe.find { it.id == prefs.activeHof } ?: hoefe.firstOrNull()
    val stalls: List<Place> get() { val unused = version; return hof?.let { db.stalls(it.id) } ?: emptyList() }
    /**
     * Null means no stall is chosen, so the hen list and counts cover the whole farm.
     */
    val stall: Place? get() = stalls.find { it.id == prefs.activeStall }

    fun hensList(): List<Hens> {
        val unused = version
        val h = hof ?: return emptyList()
        return db.hens(h.id).filter { stall == null || it.stall == stall!!.id }
    }

    /** Legehennen an [d]: über alle Ställe des Hofs oder nur im gewählten Stall. */
    fun hensOn(d: LocalDate): Int? {
        val list = hensList()
        return if (stall == null) hensForAll(list, d) else hensFor(list, d)
    }

    fun toast(s: String) { Toast.makeText(ctx, s, Toast.LENGTH_LONG).show() }

    /** Führt [block] als Coroutine aus und meldet Erfolg oder Fehler per Toast. */
    fun run(okMsg: String? = null, block: suspend () -> Unit): Job = scope.launch {
        busy = true
        try { block(); okMsg?.let { toast(it) } }
        catch (e: Exception) { toast(authMsg(e)) }
        // Runs after success and after a caught failure, so busy is cleared and views refresh
        // either way.
        busy = false
        bump()
    }

    /** Synchronisiert mit der Cloud, falls online. */
    suspend fun syncNow() {
        val h = hof ?: return
        // Offline or with no farm this returns without syncing.
        if (!online) return
        withContext(Dispatchers.IO) {
            cloud.sync(h.id, photoDir)
            MaintenanceNotifications.refresh(ctx, db, prefs)
        }
    }
}
