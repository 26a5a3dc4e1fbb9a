/*
 * Hosts the app. The activity imports items shared through SEND or SEND_MULTIPLE into the pending
 * SharedInbox, passes every incoming intent to MaintenanceNavigation, and sets the Compose
 * content. App steps through a 900 ms splash, a one-time crash-diagnostics consent, login,
 * verification and farm setup, then shows a Scaffold whose body is chosen by st.screen. The
 * SharedInbox.INSTANCE and MaintenanceNavigation.INSTANCE singletons carry requests from intents
 * into Compose, where effects switch the screen. Other effects, keyed on st.version, the online
 * state, the email and the farm id, refresh notifications, the admin role and farm-dependent data.
 */
package de.ixmelix.eier

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before edge-to-edge setup, share handling and setContent, so crash reporting is
        // initialised ahead of all of them.
        CrashReports.init(applicationContext)
        // Rand-zu-Rand-Darstellung: transparente, helle Statusleiste,
        // Navigationsleiste mit den Standard-Scrims.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
        )
        // A non-null bundle means the activity is being recreated, for example on rotation, with
        // the same intent, so skipping here prevents importing the same share twice.
        if (savedInstanceState == null) {
            handleShare(intent)
        }
        // Wartungsnavigation vormerken, bevor Compose startet.
        MaintenanceNavigation.INSTANCE.request(intent)
        setContent {
            EierApp()
        }
    }

    /**
     * Reached when the running activity receives a new intent, so shares that arrive while the app
     * is open are handled here.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleShare(intent)
        // Die App kann bereits laufen: Wartungsnavigation auch hier anfordern.
        MaintenanceNavigation.INSTANCE.request(intent)
    }

    // „Teilen → Eier": geteilte Belege importieren und als ausstehend vormerken.
    private fun handleShare(intent: Intent?) {
        intent ?: return
        val action = intent.action
        // Any other action, such as a plain launcher start, leaves the method without doing
        // anything.
        if (action != Intent.ACTION_SEND && action != "android.intent.action.SEND_MULTIPLE") {
            return
        }
        // SEND prefers EXTRA_STREAM and falls back to intent.data, wrapped as a one-element list.
        // SEND_MULTIPLE reads the list extra. A missing value becomes an empty list, so the
        // isEmpty check below covers every case.
        val streams =
            if (action == Intent.ACTION_SEND) {
                (intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) ?: intent.data)
                    ?.let { listOf(it) }
            } else {
                intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)
            }
                ?: emptyList()
        // Geteilte URIs anhand des eigenen Paketnamens filtern.
        val uris = safeSharedUris(streams, packageName)
        if (uris.isEmpty()) return
        // Launched in the lifecycle coroutine scope, so the import stops when the activity is
        // destroyed.
        lifecycle.coroutineScope.launch {
            val context = this@MainActivity
            // Any exception from the import or from setPending is caught here and shown as a long
            // toast with its message, so nothing is marked pending.
            runCatching {
                SharedInbox.INSTANCE.setPending(
                    BelegImport.importUris(
                        context,
                        Backup.photoDir(context),
                        uris,
                    ),
                )
            }.onFailure {
                Toast
                    .makeText(context, "Import fehlgeschlagen: ${it.message}", Toast.LENGTH_LONG)
                    .show()
            }
        }
    }
}


const val PLAY_LINK = "https://play.google.com/store/apps/details?id=com.example.eier"
const val APP_LINK = "https://app.example/eifrig/"
const val DAYS = 3650


@OptIn(ExperimentalLayoutApi::class)
@Composable
fun App(st: AppState) {
  @Suppress("UNUSED_EXPRESSION") st.version

  // brief branded splash
  var splash by remember { mutableStateOf(true) }
  // Keyed on Unit, so the effect runs once while App stays in the composition and then lets the
  // rest of the UI compose.
  LaunchedEffect(Unit) {
    delay(900)
    splash = false
  }
  if (splash) {
    Box(
      Modifier.fillMaxSize().background(EggYellow),
      contentAlignment = Alignment.Center,
    ) {
      Logo(220.dp)
    }
    // The early return skips the consent dialog, the effects and the onboarding below until the
    // splash ends.
    return
  }

  // one-time consent for crash diagnostics
  var crashAsked by remember { mutableStateOf(CrashReports.asked(st.ctx)) }
  // The dialog stays up until the user answers. The answer is stored through setEnabled, and only
  // then is UpdateHost composed.
  if (!crashAsked) {
    CrashConsentDialog { agree ->
      CrashReports.setEnabled(st.ctx, agree)
      crashAsked = true
    }
  }
  if (crashAsked) UpdateHost(st)

  // background work + notification permission
  val notifPerm = rememberLauncherForActivityResult(
    ActivityResultContracts.RequestPermission(),
  ) { }
  LaunchedEffect(Unit) {
    EifrigWorker.schedule(st.ctx)
    // POST_NOTIFICATIONS is a runtime permission from API 33. It is requested only if at least one
    // reminder is on and it is not yet granted. The empty callback means a denial is ignored.
    if (Build.VERSION.SDK_INT >= 33 &&
      (st.prefs.remindEggs || st.prefs.remindCare) &&
      st.ctx.checkSelfPermission(
        Manifest.permission.POST_NOTIFICATIONS,
      ) != PackageManager.PERMISSION_GRANTED
    ) {
      notifPerm.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
  }
  // Re-runs the refresh whenever st.version changes.
  LaunchedEffect(st.version) {
    MaintenanceNotifications.refresh(st.ctx, st.db, st.prefs)
  }

  // onboarding
  if (!st.loggedIn) {
    LoginScreen(st)
    return
  }
  if (st.needsVerify) {
    VerifyScreen(st)
    return
  }
  // The setup screen appears only when online with no farms, so offline use with an empty farm
  // list goes straight on to the main UI.
  if (st.online && st.hoefe.isEmpty()) {
    HofSetupScreen(st)
    return
  }
  // a pending maintenance request opens Maintenance on the requested farm
  LaunchedEffect(MaintenanceNavigation.INSTANCE.requested) {
    // The farm switches only if the requested hof exists in the database. The stall is kept only
    // if it belongs to that farm, otherwise it becomes an empty string: for hof A with stall X
    // missing from stalls(A), activeStall is "". The screen changes even when the farm is unknown,
    // and clearing the flag stops the request from firing again.
    if (MaintenanceNavigation.INSTANCE.requested) {
      MaintenanceNavigation.INSTANCE.hof?.let { h ->
        if (st.db.hoefe().any { it.id == h }) {
          st.prefs.activeHof = h
          st.prefs.activeStall =
            MaintenanceNavigation.INSTANCE.stall?.takeIf { s -> st.db.stalls(h).any { it.id == s } }.orEmpty()
          st.bump()
        }
      }
      st.screen = Screen.Maintenance
      MaintenanceNavigation.INSTANCE.requested = false
    }
  }
  // pending shared items open Belege
  LaunchedEffect(SharedInbox.INSTANCE.pending) {
    if (SharedInbox.INSTANCE.pending != null) st.screen = Screen.Belege
  }
  // admin role of the signed-in user
  LaunchedEffect(st.online, st.cloud.email) {
    // Runs again when the online state or the email changes. Going offline resets the role to NONE
    // straight away.
    if (!st.online) {
      st.adminRole = AdminRole.NONE
      return@LaunchedEffect
    }
    // Both checks run on the IO dispatcher. A failed role check falls back to NONE, and a failed
    // presence check is ignored.
    st.adminRole = runCatching {
      withContext(Dispatchers.IO) { adminRoleCheck(st) }
    }.getOrDefault(AdminRole.NONE)
    runCatching {
      withContext(Dispatchers.IO) { stampPresenceCheck(st) }
    }
  }
  val farmId = st.hof?.id
  if (st.online && farmId != null) {
    // hofChanged runs once for each new farm id while online. A change of id restarts the effect,
    // and disposal needs no cleanup.
    DisposableEffect(farmId) {
      hofChanged(st, farmId)
      onDispose { }
    }
  }

  // Back returns to Home from any other screen. On Home the handler is disabled, so the system
  // handles back as usual.
  BackHandler(st.screen != Screen.Home) { st.screen = Screen.Home }
  // Only screens in TOP get the bottom navigation bar. All other screens show no bar.
  val tab = st.screen.takeIf { it in TOP }
  // Zero content insets mean the Scaffold adds no system-bar padding of its own. Its padding is
  // then applied and consumed by the Box.
  Scaffold(
    bottomBar = {
      if (tab != null) {
        NavigationBar {
          NavBarContent(tab, st)
        }
      }
    },
    contentWindowInsets = WindowInsets(0, 0, 0, 0),
  ) { padding ->
    Box(Modifier.padding(padding).consumeWindowInsets(padding)) {
      when (val s = st.screen) {
        Screen.Home -> HomeScreen(st)
        is Screen.Day -> DayScreen(st, s.date)
        is Screen.Edit -> EditScreen(st, s)
        Screen.Report -> ReportScreen(st)
        Screen.More -> MoreScreen(st)
        Screen.Settings -> SettingsScreen(st)
        Screen.Admin -> AdminScreen(st)
        Screen.Admission -> AdmissionScreen(st)
        Screen.BugReport -> BugReportScreen(st)
        Screen.Birds -> BirdsScreen(st)
        is Screen.BirdEdit -> BirdEditScreen(st, s.bird)
        is Screen.DiaryEdit -> DiaryEditScreen(st, s.d, s.bird)
        Screen.Costs -> CostsScreen(st)
        Screen.Sales -> SalesScreen(st)
        Screen.Stock -> StockScreen(st)
        Screen.Care -> CareScreen(st)
        Screen.Maintenance -> MaintenanceScreen(st)
        Screen.Brood -> BroodScreen(st)
        Screen.Belege -> BelegeScreen(st)
        Screen.Articles -> ArticlesScreen(st)
      }
    }
  }
}

@Composable
fun MoreScreen(st: AppState) {
  // MoreScreenContent(st) returns a function that is called with the Scaffold padding.
  Scaffold(topBar = { TopBar(st) }) { pad ->
    MoreScreenContent(st)(pad)
  }
}

/** Abschnitte zwischen den Karten des Mehr-Screens. */
object MoreScreenSections {
  val top: @Composable LazyItemScope.() -> Unit = { MainActivityLambda12(this) }
  val beforeHof: @Composable LazyItemScope.() -> Unit = { MainActivityLambda23(this) }
  val beforeSettings: @Composable LazyItemScope.() -> Unit = { SectionTitle("App") }
  /**
   * The trailing spacer of Dim.gapL separates the last card from the bottom of the list.
   */
  val bottom: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(Dim.gapL)) }
}
