package de.ixmelix.eier

import android.content.Context
import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuthException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

val TOP: Set<Screen> = setOf(
    Screen.Home, Screen.Birds, Screen.Report, Screen.More
)

@Composable
fun VerifyScreen(st: AppState) {
    var cooldown by remember { mutableIntStateOf(0) }
    // Countdown bis zum erneuten Senden, eine Sekunde pro Schritt
    LaunchedEffect(cooldown) {
        if (cooldown > 0) {
            // The delay and decrement change the effect's key, so the effect restarts and counts
            // down one second at a time until cooldown is 0. Setting it to 60 gives a 60 s wait.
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
            onClick = {
                st.scope.launch {
                    st.busy = true
                    try {
                        val verified = st.cloud.reloadVerified()
                        if (verified) {
                            st.cloud.getIdToken(false)
                            st.accountVerified = true
                            st.syncing = true
                            st.syncStatus = "Eierliste wird geladen …"
                            st.startListener()
                            // This scope is not a child of st.scope, so the outer finally clears
                            // busy without waiting for the list sync to finish.
                            CoroutineScope(SupervisorJob()).launch {
                                try {
                                    st.repo.syncAndApply(st.store.load())
                                    st.bump()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    st.toast("Eierliste konnte nicht geladen werden. Bitte Internetverbindung prüfen.")
                                } finally {
                                    // syncing is cleared whether the sync succeeds or fails.
                                    st.syncing = false
                                }
                            }
                        } else st.toast(
                            "Die E-Mail-Adresse ist freigeschaltet. Bitte melde dich an."
                        )
                    } catch (e: Exception) {
                        st.toast("E-Mail wurde noch nicht bestätigt. Tippe bitte auf " +
                                "„E-Mail erneut senden“ und bestätige dann den Link in deinem E-Mail-Postfach.")
                    } finally {
                        st.busy = false
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !st.busy
        ) { Text("Ich habe bestätigt") }
        EOutlinedButton(
            onClick = {
                st.scope.launch {
                    st.busy = true
                    try {
                        st.cloud.sendVerification()
                        cooldown = 60
                        st.toast("E-Mail wurde erneut gesendet.")
                    } catch (e: Exception) {
                        val code = (e as? FirebaseAuthException)?.errorCode
                        if (code == "ERROR_TOO_MANY_REQUESTS")
                            // A rate-limit error starts the same 60 s cooldown as a successful
                            // send, so the resend button stays disabled.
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
    val pm = ctx.packageManager
    // getInstallSourceInfo exists from API 30. Older versions use the deprecated
    // getInstallerPackageName.
    val installer = if (Build.VERSION.SDK_INT >= 30)
        pm.getInstallSourceInfo(ctx.packageName).installingPackageName
    else
        @Suppress("DEPRECATION") pm.getInstallerPackageName(ctx.packageName)
    // A null installer, as with sideloading, gives the website link. Any exception from the
    // package manager does too, through getOrDefault.
    if (installer == "com.android.vending") "https://play.google.com/store/apps/details?id=de.ixmelix.eier"
    else "https://eifrig.example/"
}.getOrDefault("https://eifrig.example/")

/** Verständliche Meldung zu einem Fehler bei der Anmeldung. */
fun authMsg(e: Throwable): String {
    val code = (e as? FirebaseAuthException)?.errorCode
    val offline = "Keine Internetverbindung."
    // Invalid credential, unknown user and wrong password all show the same text. Codes not listed
    // here fall through to the checks below.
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
    // This case is matched on the message text, not on an error code. A null message counts as
    // empty, so it never matches.
    if ((e.message ?: "").contains("PASSWORD_DOES_NOT_MEET_REQUIREMENTS")) {
        return "Dein Passwort erfüllt die Regeln nicht (mind. 8 Zeichen, mind. 1 Sonderzeichen). Falls du dich nicht anmelden kannst: über „Passwort vergessen?“ ein neues festlegen."
    }
    // Rate-limit and network errors are recognised by exception type here, not by the auth codes
    // above. Anything else shows its localized message, or toString() if that is null.
    return when (e) {
        is FirebaseTooManyRequestsException -> "Zu viele Versuche. Bitte warte ein paar Minuten."
        is FirebaseNetworkException -> offline
        else -> "Fehler: " + (e.localizedMessage ?: e.toString())
    }
}

/** Führt [work] im Hintergrund aus und übergibt das Ergebnis an [onPhoto]. */
fun AppState.importPhoto(onPhoto: (String) -> Unit, work: () -> String): Job = scope.launch {
    busy = true
    try {
        // work runs on the IO dispatcher. onPhoto and toast run back on the scope's own
        // dispatcher.
        val n = withContext(Dispatchers.IO) { work() }
        // busy is cleared before onPhoto runs, so the callback starts with the spinner already
        // off.
        busy = false
        onPhoto(n)
    } catch (e: Exception) {
        busy = false
        toast("Foto konnte nicht übernommen werden: " + e.message)
    }
}
