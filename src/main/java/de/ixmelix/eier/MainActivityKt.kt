/*
 * Jetpack Compose screens and helpers for an egg diary kept in AppState: a home screen with a
 * summary card covering stock, purchases, chores, broods and unpaid sales; a login form that
 * switches between online sign-in, registration and local profile choice; an e-mail verification
 * screen; and shared widgets such as the place picker, password fields and summary rows. Screens
 * read AppState and are drawn again when its version changes after bump. Background work runs in
 * st.scope and sets busy, which disables the action buttons until it finishes. Photo helpers copy
 * a camera or gallery image into photoDir on the IO dispatcher before passing its file name to a
 * callback, and authMsg turns sign-in failures into German messages.
 */
package de.ixmelix.eier

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Patterns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuthException
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun HomeHints(st: AppState) {
    // Without a selected farm (hof) nothing is drawn, and every hint below is scoped to me.id.
    val me = st.hof ?: return
    val today = LocalDate.now()
    // The list is rebuilt only when st.version or the farm changes, so a data change must come
    // with a version change for the card to refresh. Today is not a key.
    val hints = remember(st.version, me.id) {
        buildList {
            val rows = st.db.stock(me.id)
            // Eggs in a stock row count as old once the row's date plus oldDays is not after
            // today. With oldDays 21, a row dated 21 days ago with 6 eggs adds 6, and a row from
            // 20 days ago adds 0.
            val old = rows.sumOf { (d, c) -> if (d.plusDays(st.prefs.oldDays.toLong()) <= today) c else 0 }
            val tot = rows.sumOf { it.second }
            // The stock line appears when eggs are on hand or when any sale exists, so a sold-out
            // farm still shows "0 Eier".
            if (tot > 0 || st.db.sales(me.id).isNotEmpty())
                add("📦 Vorrat: $tot Eier verfügbar" + if (old > 0) " · $old bald verbrauchen" else "")
            // Each article whose status reports dueSoon for today gives one purchase hint.
            st.db.articleStatus(me.id, today).filter { it.dueSoon() }
                .forEach { a -> add("🛒 nachkaufen: ${a.art.name}") }
            st.db.tasks(me.id).filter { it.due(today) }.forEach { t -> add("🧹 fällig: ${t.name}") }
            // Each unfinished brood gives one hint. A daysLeft of zero or below is shown as the
            // hatch day being reached.
            st.db.broods(me.id).filter { !it.done }.forEach { b ->
                val l = b.daysLeft(today); add("🐣 ${b.mother}: " + if (l > 0) "Schlupf in $l Tag(en)" else "Schlupftag erreicht")
            }
            // Unpaid sales are summed into one line. The buyer count uses distinct names, so three
            // open sales to two buyers give "(2 Käufer)".
            val open = st.db.sales(me.id).filter { !it.paid }
            if (open.isNotEmpty())
                add("💶 offen: ${eur(open.sumOf { it.total })} (${open.map { it.buyer }.toSet().size} Käufer)")
        }
    }
    // An empty list hides the whole card instead of showing a heading with no hints under it.
    if (hints.isEmpty()) return
    ECard {
        Text("Auf einen Blick", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleSmall)
        hints.forEach { Text(it, style = MaterialTheme.typography.bodyMedium) }
    }
}

@Composable
fun HomeScreen(st: AppState) {
    // A picked photo starts a new entry.
    val (photoCamera, addEntry) = rememberPhotoPicker(st, { ph -> st.newEntryWithPhoto(ph) })
    // Nothing below is drawn while no farm is selected. The photo launchers above are registered
    // before this return.
    val me = st.hof ?: return
    // Entries are reloaded when the version, farm or stall changes; a null stall is passed through
    // as is. Stats.group runs again only when the loaded list differs.
    val entries = remember(st.version, me.id, st.stall?.id) { st.db.entries(me.id, st.stall?.id) }
    val stats = remember(entries) { Stats.group(entries) }
    val today = LocalDate.now()
    val todayEntries = entries.filter { it.date == today }

    // Selection flags are keyed by string id. The map is observable, so toggling a flag redraws
    // its readers. It is remembered but not saved, so it is lost when the screen is recreated.
    val selectedIds = remember { mutableStateMapOf<String, Boolean>() }
    // DAYS pages, opened on the last one
    val pager = rememberPagerState(initialPage = DAYS - 1) { DAYS }
    val newEntry = {
        st.screen = Screen.Edit(
            Entry(
                date = today, colors = emptyMap(), user = st.user, hof = me.id,
                stall = st.stall?.id ?: st.stalls.firstOrNull()?.id ?: ""
            )
        )
    }
    // homeSyncAction supplies the top bar action, and the scaffold padding p is passed on to
    // HomeContent.
    androidx.compose.material3.Scaffold(topBar = { TopBar(st) { homeSyncAction(st) } }) { p ->
        HomeContent(st, pager, entries, photoCamera, addEntry, stats, today, selectedIds, p)
    }
}


/** Anmeldebildschirm: Online-Anmeldung (E-Mail/Passwort) bzw. lokale Profilwahl. */
@Composable
fun LoginScreen(state: AppState) {
    // Read only so that an imported configuration switches the form at once.
    @Suppress("UNUSED_EXPRESSION") state.version
    // The display name starts from the stored local user, or empty when none is stored. All fields
    // use plain remember, so they reset when the screen is recreated.
    var user by remember { mutableStateOf(state.prefs.localUser ?: "") }
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var password2 by remember { mutableStateOf("") }
    // registering switches the online form between signing in and creating an account.
    var registering by remember { mutableStateOf(false) }
    // Datei-Auswahl für den Import einer Online-Konfiguration
    val importCfg = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            // The chosen JSON file goes to importConfig inside state.run, which is given the
            // confirmation text.
            state.run("Online-Konfiguration übernommen") {
                importConfig(state, uri)
            }
        }
    }
    Column(
        Modifier.fillMaxSize().padding(24.dp).verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
                Spacer(Modifier.height(24.dp))
                Logo(180.dp)
                Text("Eifrig – dein Eier-Tagebuch", fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.headlineSmall)
                ETextField(user, { user = it }, Modifier.fillMaxWidth(), label = { Text("Anzeigename") },
                    singleLine = true)
                // There are three layouts: with a cloud configuration and nobody signed in, the
                // e-mail form; when signed in, a continue button; without a configuration, the
                // local profile choice.
                if (state.cloud.configured) {
                    if (state.cloud.email == null) {
                        ETextField(
                            email, { email = it },
                            Modifier.fillMaxWidth(),
                            label = { Text("E-Mail") },
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
                        )
                        if (!registering) {
                            PwField(password, { password = it }, "Passwort")
                            EButton({
                                state.run {
                                    // The display name is stored only after login returns. If
                                    // login throws, the rest of the block does not run and
                                    // localUser keeps its old value.
                                    state.cloud.login(email.trim(), password, false)
                                    state.prefs.localUser = user.trim()
                                }
                            }, Modifier.fillMaxWidth(),
                                enabled = !state.busy && !user.isBlank() && !email.isBlank() && password.isNotEmpty()) {
                                Text("Online anmelden")
                            }
                            ETextButton({
                                // Switching to registration clears both password fields. Going
                                // back clears only the repeat field and keeps the password.
                                registering = true; password = ""; password2 = ""
                            }) { Text("Konto erstellen") }
                        } else {
                            PwField(password, { password = it }, "Passwort")
                            PwChecklist(password, password2)
                            PwField(password2, { password2 = it }, "Passwort wiederholen")
                            EButton({
                                state.run("Konto erstellt – bitte E-Mail bestätigen") {
                                    // In this branch login is called with true, and the success
                                    // text asks the user to confirm their e-mail.
                                    state.cloud.login(email.trim(), password, true)
                                    state.prefs.localUser = user.trim()
                                }
                            }, Modifier.fillMaxWidth(), enabled = !state.busy && !user.isBlank() && !email.isBlank()
                                    && pwValid(password) && password == password2) {
                                Text("Konto erstellen")
                            }
                            ETextButton({
                                registering = false; password2 = ""
                            }) { Text("Zurück zur Anmeldung") }
                        }
                        ETextButton({
                            // sendReset checks the e-mail format itself and shows a hint instead
                            // of calling the cloud when the check fails.
                            sendReset(state, email)
                        }, enabled = !state.busy) { Text("Passwort vergessen – Reset-Link senden") }
                        PrivacyLink(state)
                    } else {
                        Text("Angemeldet als ${state.cloud.email}")
                        // When already signed in, only the trimmed display name is stored, and
                        // bump raises the version so dependent screens are drawn again.
                        EButton({ state.prefs.localUser = user.trim(); state.bump() },
                            enabled = user.isNotBlank()) { Text("Weiter") }
                    }
                } else {
                    // Lokale Profilwahl
                    val profiles = state.prefs.profiles
                    if (profiles.isNotEmpty()) {
                        Text("Wer bist du?")
                        // Each stored profile gets one button. Tapping it stores that name as the
                        // local user without using the text field.
                        profiles.forEach { p ->
                            EOutlinedButton({ state.prefs.localUser = p; state.bump() },
                                Modifier.fillMaxWidth()) {
                                Text(p)
                            }
                        }
                    }
                    // A newly typed name is trimmed and stored as the local user. The button stays
                    // disabled while the field is blank.
                    EButton({ state.prefs.localUser = user.trim(); state.bump() },
                        Modifier.fillMaxWidth(), enabled = user.isNotBlank()) { Text("Anmelden") }
                    HorizontalDivider()
                    Text("Für die gemeinsame Online-Datenbank (mehrere Handys) wird eine Online-Konfiguration benötigt.",
                        style = MaterialTheme.typography.bodySmall)
                    // The file chooser offers only JSON documents.
                    ETextButton({ importCfg.launch("application/json") }) {
                        Text("Online-Konfiguration importieren")
                    }
                    PrivacyLink(state)
                }
    }
}


// ── Standort-Picker ─────────────────────────────────────────

// Tappbarer Titel mit Dropdown, der Hof wählbar + Stall filterbar.
@Composable
fun PlacePicker(st: AppState) {
    // Hof- und Stallmenü: PlacePickerDropdown / PlacePickerMenu arbeiten auf AppState.hof/stall.
    val hofExpanded = remember { mutableStateOf(false) }
    // Each menu has its own open flag, and each flag is cleared by that menu's dismiss request.
    val stallExpanded = remember { mutableStateOf(false) }
    Column {
        Box {
            // The title falls back to "Hof" when no farm is selected. The arrow marks the text as
            // tappable.
            Text(
                (st.hof?.name ?: "Hof") + " ▾",
                modifier = Modifier.clickable { hofExpanded.value = true },
                style = MaterialTheme.typography.titleMedium,
            )
            DropdownMenu(expanded = hofExpanded.value, onDismissRequest = { hofExpanded.value = false }) {
                // PlacePickerDropdown returns menu content, which is invoked here with the menu's
                // scope as receiver.
                PlacePickerDropdown(st, hofExpanded)(this)
            }
        }
        Box {
            Text(
                (st.stall?.name ?: "Alle Ställe") + " ▾",
                modifier = Modifier.clickable { stallExpanded.value = true },
                style = MaterialTheme.typography.bodySmall,
            )
            DropdownMenu(expanded = stallExpanded.value, onDismissRequest = { stallExpanded.value = false }) {
                PlacePickerMenu(st, stallExpanded)
            }
        }
    }
}

/**
 * Shows a tick or cross for the same two rules pwValid checks: "abc12345" fails the
 * special-character row, while "abc1234!" passes both.
 */
@Composable
fun PwChecklist(p: String, confirm: String? = null) {
    Column(modifier = Modifier.fillMaxWidth()) {
        PwChecklistRow(p.length >= 8, "mind. 8 Zeichen")
        PwChecklistRow(
            p.any { !it.isLetterOrDigit() },
            "mind. 1 Sonderzeichen (z. B. ! ? # %)",
        )
        // The match row appears only once something is typed in the confirmation field, so an
        // empty repeat field shows no red cross.
        if (!confirm.isNullOrEmpty()) PwChecklistRow(p == confirm, "Passwörter stimmen überein")
    }
}

/**
 * ok sets both the mark and the colour: tertiary when the rule is met, error when it is not.
 */
@Composable
private fun PwChecklistRow(ok: Boolean, text: String) {
    Text(
        (if (ok) "✓ " else "✗ ") + text,
        style = MaterialTheme.typography.bodySmall,
        color = if (ok) MaterialTheme.colorScheme.tertiary else MaterialTheme.colorScheme.error,
        modifier = Modifier.fillMaxWidth(),
    )
}

@Composable
fun PwField(v: String, on: (String) -> Unit, label: String) {
    // Each PwField keeps its own visibility flag, so showing one password leaves another field
    // masked.
    var visible by remember { mutableStateOf(false) }
    ETextField(
        value = v,
        onValueChange = on,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (visible) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        trailingIcon = {
            IconButton(onClick = { visible = !visible }) {
                // The icon shows what a tap will do: a crossed-out eye while the text is visible,
                // an open eye while it is masked.
                Icon(if (visible) Icons.Filled.VisibilityOff else Icons.Filled.Visibility, null)
            }
        },
    )
}


/**
 * Clickable card with a label, an optional per-colour breakdown and the egg total. Each level step
 * indents by 16 dp, so level 2 sits 32 dp in and uses the lightest container with normal weight,
 * while lower levels are bold. An open value of null draws no arrow, true draws ▾ and false draws
 * ▸.
 */
@Composable
fun SumRow(
    label: String, total: Int, colors: Map<String, Int>,
    level: Int, open: Boolean?, onClick: () -> Unit,
) {
    Card(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = (level * 16).dp),
        colors = CardDefaults.cardColors(
            containerColor = if (level == 2) MaterialTheme.colorScheme.surfaceContainerLowest
            else MaterialTheme.colorScheme.surfaceContainerLow),
    ) {
        Row(
            Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(
                    buildString {
                        if (open != null) append(if (open) "▾ " else "▸ ")
                        append(label)
                    },
                    fontWeight = if (level < 2) FontWeight.Bold else FontWeight.Normal,
                )
                if (colors.isNotEmpty()) {
                    // colorText formats the colour-to-count map. The line is skipped when the map
                    // is empty.
                    Text(
                        colorText(colors),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall)
                }
            }
            Text("$total 🥚", style = MaterialTheme.typography.titleMedium)
        }
    }
}

/**
 * Top app bar shared by the screens. A non-null title is shown in one line; a null title shows the
 * place picker instead. The back arrow appears only when navigable is set and the current screen
 * is not in TOP, and tapping it calls st.back.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(
    st: AppState, title: String? = null, navigable: Boolean = false,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // back navigation only outside the top-level screens
    val showBack = navigable && st.screen !in TOP
    TopAppBar(
        title = {
            if (title != null) Text(title, maxLines = 1) else PlacePicker(st)
        },
        navigationIcon = {
            if (showBack) {
                IconButton(onClick = { st.back() }) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
                }
            }
        },
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.background),
    )
}


/** Main tab screens (bottom nav); TopBar never shows a back arrow on these. */
val TOP: Set<Screen> = setOf(
    Screen.Home, Screen.Birds, Screen.Report, Screen.More
)

@Composable
fun VerifyScreen(st: AppState) {
    var cooldown by remember { mutableIntStateOf(0) }
    // Countdown bis zum erneuten Senden, eine Sekunde pro Schritt
    LaunchedEffect(cooldown) {
        // The effect is keyed on cooldown, so it restarts after each decrement: 60 counts down to
        // 0 in about 60 seconds and stops there, and the resend button stays disabled until then.
        if (cooldown > 0) {
            delay(1000); cooldown -= 1
        }
    }
    Column(
        Modifier
            .fillMaxSize()
            .padding(24.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(24.dp))
        Logo(120.dp)
        Text(
            "Bitte bestätige deine E-Mail-Adresse",
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.headlineSmall
        )
        Text(
            "Wir haben einen Bestätigungslink an " +
                    st.cloud.email + " geschickt. Öffne die E-Mail und tippe auf den Link. " +
                    "Danach hier auf „Ich habe bestätigt“ tippen."
        )
        Text(
            "Keine E-Mail bekommen? Schau bitte auch im Spam- oder Werbung-Ordner nach.",
            style = MaterialTheme.typography.bodySmall
        )
        EButton(
            // Prüfung über verifyCheck (Cloud.reloadVerified); bestätigt geht App weiter.
            onClick = { st.scope.launch { verifyCheck(st) } },
            modifier = Modifier.fillMaxWidth(),
            enabled = !st.busy
        ) { Text("Ich habe bestätigt") }
        EOutlinedButton(
            onClick = {
                st.scope.launch {
                    // busy disables both buttons and shows the spinner below. finally clears it
                    // again, also after a failure.
                    st.busy = true
                    try {
                        st.cloud.sendVerification()
                        cooldown = 60
                        st.toast("E-Mail wurde erneut gesendet.")
                    } catch (e: Exception) {
                        // A rate-limit error also starts the 60-second wait. Other failures leave
                        // the resend button usable at once.
                        val code = (e as? FirebaseAuthException)?.errorCode
                        if (code == "ERROR_TOO_MANY_REQUESTS")
                            cooldown = 60
                        st.toast(authMsg(e))
                    } finally {
                        st.busy = false
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !st.busy && cooldown == 0
        ) {
            Text(
                if (cooldown > 0) "E-Mail erneut senden ($cooldown s)"
                else "E-Mail erneut senden"
            )
        }
        // Signing out also clears the local user, and bump raises the version so dependent screens
        // are drawn again.
        ETextButton(onClick = {
            st.cloud.logout()
            st.prefs.localUser = null
            st.bump()
        }) {
            Text("Mit anderer E-Mail anmelden")
        }
        if (st.busy) CircularProgressIndicator()
    }
}

/** Link zur App: Play-Store-Seite bei Installation über Google Play, sonst die Webseite. */
fun appLink(ctx: Context): String = runCatching {
    // Any exception thrown while reading the installer falls back to the website link.
    val pm = ctx.packageManager
    // From API 30 the installer comes from getInstallSourceInfo; older versions use the deprecated
    // getInstallerPackageName.
    val installer = if (Build.VERSION.SDK_INT >= 30)
        pm.getInstallSourceInfo(ctx.packageName).installingPackageName
    else
        @Suppress("DEPRECATION") pm.getInstallerPackageName(ctx.packageName)
    // Only the Play Store installer package gets the store page. Sideloaded installs and other
    // stores get the website.
    if (installer == "com.android.vending") "https://play.google.com/store/apps/details?id=de.ixmelix.eier"
    else "https://eifrig.example/"
}.getOrDefault("https://eifrig.example/")

/** Verständliche Meldung zu einem Fehler bei der Anmeldung. */
fun authMsg(e: Throwable): String {
    val code = (e as? FirebaseAuthException)?.errorCode
    val offline = "Keine Internetverbindung."
    // Errors that are not FirebaseAuthException give a null code here and fall through the when.
    when (code) {
        "ERROR_INVALID_CREDENTIAL" -> return "E-Mail oder Passwort ist falsch."
        "ERROR_NETWORK_REQUEST_FAILED" -> return offline
        "ERROR_USER_NOT_FOUND" -> return "E-Mail oder Passwort ist falsch."
        "ERROR_WRONG_PASSWORD" -> return "E-Mail oder Passwort ist falsch."
        "ERROR_REQUIRES_RECENT_LOGIN" -> return "Bitte melde dich ab und wieder an und versuche es dann erneut."
        "ERROR_EMAIL_ALREADY_IN_USE" -> return "Für diese E-Mail-Adresse gibt es schon ein Konto. Bitte melde dich an."
        "ERROR_TOO_MANY_REQUESTS" -> return "Zu viele Versuche. Bitte warte ein paar Minuten."
        "ERROR_INVALID_EMAIL" -> return "Die E-Mail-Adresse ist ungültig."
        "ERROR_WEAK_PASSWORD" -> return "Das Passwort ist zu schwach: mindestens 8 Zeichen und mindestens ein Sonderzeichen."
    }
    // This is checked after the codes, so any exception whose message contains this marker gets
    // the password-rules text.
    if ((e.message ?: "").contains("PASSWORD_DOES_NOT_MEET_REQUIREMENTS")) {
        return "Dein Passwort erfüllt die Regeln nicht (mind. 8 Zeichen, mind. 1 Sonderzeichen). Falls du dich nicht anmelden kannst: über „Passwort vergessen?“ ein neues festlegen."
    }
    // The last resort matches on exception type. Anything else shows its localized message, or
    // toString when that is null.
    return when (e) {
        is FirebaseTooManyRequestsException -> "Zu viele Versuche. Bitte warte ein paar Minuten."
        is FirebaseNetworkException -> offline
        else -> "Fehler: " + (e.localizedMessage ?: e.toString())
    }
}

/** Führt [work] im Hintergrund aus und übergibt das Ergebnis an [onPhoto]. */
fun AppState.importPhoto(onPhoto: (String) -> Unit, work: () -> String): Job = scope.launch {
    // busy is set before switching to IO and cleared before onPhoto, so the callback runs with the
    // buttons already enabled again.
    busy = true
    try {
        // work returns the stored file name, which is passed on unchanged.
        val n = withContext(Dispatchers.IO) { work() }
        busy = false
        onPhoto(n)
    } catch (e: Exception) {
        busy = false
        toast("Foto konnte nicht übernommen werden: " + e.message)
    }
}


fun AppState.newEntryWithPhoto(photo: String): Job = run {
    // photo is a file name inside photoDir.
    val file = File(photoDir, photo)
    // Count suggestions from the photo are computed off the main thread
    val sug = withContext(Dispatchers.Default) {
        suggestColors(file, this@newEntryWithPhoto)
    }
    // The new entry is dated today and prefilled with the colour counts suggested from the photo.
    // Its stall is the selected stall, else the first stall, else an empty id.
    val entry = Entry(
        date = LocalDate.now(),
        colors = sug,
        photo = photo,
        user = user,
        hof = hof!!.id,
        stall = stall?.id ?: stalls.firstOrNull()?.id ?: "",
    )
    // The suggestions are also handed to the editor next to the entry.
    screen = Screen.Edit(entry, sug)
}

/** Zurück-Pfeil der TopBar: zum übergeordneten Screen. */
fun AppState.back() { screen = parentOf(screen) }

/**
 * DiaryEdit goes back to the editor of the same bird, and the listed sub-screens go back to More.
 * Every other screen, including the tab screens, maps to Home.
 */
fun parentOf(s: Screen): Screen = when (s) {
    is Screen.BirdEdit -> Screen.Birds
    is Screen.DiaryEdit -> Screen.BirdEdit(s.bird)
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

    // The camera writes into a cache file named cam_ plus the pending name. On success that file
    // is compressed into photoDir under the plain name; on cancel the cache file is deleted.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { ok ->
        val name = pending ?: return@rememberLauncherForActivityResult
        val tmp = File(st.ctx.cacheDir, "cam_$name")
        if (ok) {
            st.importPhoto(onPhoto) {
                PhotoCompress.importFile(tmp, File(st.photoDir, name))
                name
            }
        } else {
            tmp.delete()
        }
    }

    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            // A gallery pick gets a fresh id plus ".jpg" as its file name. The file name is only
            // created once a Uri actually comes back.
            val name = newId() + ".jpg"
            st.importPhoto(onPhoto) {
                PhotoCompress.importUri(st.ctx, uri, File(st.photoDir, name))
                name
            }
        }
    }

    // The name is fixed before launch and stored in pending, because the camera result only
    // reports a success flag.
    val launchCamera: () -> Unit = {
        val name = newId() + ".jpg"
        pending = name
        camera.launch(uriFor(st.ctx, File(st.ctx.cacheDir, "cam_$name")))
    }
    val launchGallery: () -> Unit = {
        gallery.launch("image/*")
    }
    // The first function launches the camera and the second the gallery; HomeScreen destructures
    // them in that order.
    return Pair(launchCamera, launchGallery)
}

fun sendReset(st: AppState, email: String) {
    val m = email.trim()
    // The trimmed address is checked against the platform e-mail pattern. An invalid address only
    // shows a hint, and no request is sent.
    if (!Patterns.EMAIL_ADDRESS.matcher(m).matches()) {
        st.toast("Bitte gib oben eine g\u00fcltige E-Mail-Adresse ein.")
        return
    }
    st.scope.launch {
        // busy disables the reset button while the request runs.
        st.busy = true
        try {
            st.cloud.resetPassword(m)
            st.toast("Falls ein Konto existiert, haben wir dir eine E-Mail geschickt. Schau auch im Spam-Ordner nach.")
        } catch (e: Exception) {
            // Unknown accounts get the same answer so that existing addresses are not revealed
            if ((e as? FirebaseAuthException)?.errorCode == "ERROR_USER_NOT_FOUND") {
                st.toast("Falls ein Konto existiert, haben wir dir eine E-Mail geschickt. Schau auch im Spam-Ordner nach.")
            } else {
                // Other failures, such as network errors, are turned into a message by authMsg.
                st.toast(authMsg(e))
            }
        }
        st.busy = false
    }
}

/**
 * The share text ends with appLink, so it points to the store page or the website depending on how
 * the app was installed. The returned Boolean is whatever shareText reports.
 */
fun shareApp(ctx: Context): Boolean = shareText(
    ctx,
    "Ich f\u00fchre mein Eier-Tagebuch mit Eifrig: Legeleistung, H\u00fchner, Futterkosten und Verkauf im Blick. Hier kannst du die App laden: " +
        appLink(ctx),
    "App teilen",
)
