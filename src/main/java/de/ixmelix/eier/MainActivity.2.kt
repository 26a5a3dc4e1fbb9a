package de.ixmelix.eier

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

const val PLAY_LINK = "https://play.google.com/store/apps/details?id=com.example.eier"
const val APP_LINK = "https://app.example/eifrig/"
const val DAYS = 3650

/** main tab screens (bottom nav) */
private val TOP = setOf(Screen.Home, Screen.Birds, Screen.Report, Screen.More)

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun App(st: AppState) {
  // Read only so that App recomposes whenever version changes.
  @Suppress("UNUSED_EXPRESSION") st.version

  // brief branded splash
  var splash by remember { mutableStateOf(true) }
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
    // Nothing below is composed until the splash ends, so consent, scheduling and onboarding all
    // start after it.
    return
  }

  // one-time consent for crash diagnostics
  var crashAsked by remember { mutableStateOf(CrashReports.asked(st.ctx)) }
  if (!crashAsked) {
    CrashConsentDialog { agree ->
      CrashReports.ask(st.ctx, agree)
      CrashReports.apply(st.ctx, agree)
      crashAsked = true
    }
  }
  // Update prompts wait until the consent dialog is answered.
  if (crashAsked) UpdateHost(st)

  // background work + notification permission
  val notifPerm = rememberLauncherForActivityResult(
    ActivityResultContracts.RequestPermission(),
  ) { }
  LaunchedEffect(Unit) {
    EifrigWorker.schedule(st.ctx)
    // The runtime notification permission exists only from API 33, and it is asked for only when a
    // reminder is enabled.
    if (Build.VERSION.SDK_INT >= 33 &&
      (st.prefs.remindEggs || st.prefs.remindCare) &&
      st.ctx.checkSelfPermission(
        Manifest.permission.POST_NOTIFICATIONS,
      ) != PackageManager.PERMISSION_GRANTED
    ) {
      notifPerm.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
  }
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
  if (st.online && st.hoefe.isEmpty()) {
    HofSetupScreen(st)
    return
  }
  // a pending maintenance request opens Maintenance on the requested farm
  LaunchedEffect(MaintenanceNavigation.requested) {
    if (MaintenanceNavigation.requested) {
      MaintenanceNavigation.hof?.let { h ->
        if (st.db.hoefe().any { it.id == h }) {
          st.prefs.activeHof = h
          // A stall that is not in that farm is not kept.
          st.prefs.activeStall =
            MaintenanceNavigation.stall?.takeIf { s -> st.db.stalls(h).any { it.id == s } }.orEmpty()
          st.bump()
        }
      }
      st.screen = Screen.Maintenance
      // Cleared after handling so the request opens Maintenance only once.
      MaintenanceNavigation.requested = false
    }
  }
  // pending shared items open Belege
  LaunchedEffect(SharedInbox.pending) {
    if (SharedInbox.pending != null) st.screen = Screen.Belege
  }
  // admin role of the signed-in user
  LaunchedEffect(st.online, st.cloud.email) {
    if (!st.online) {
      st.adminRole = AdminRole.NONE
      return@LaunchedEffect
    }
    // Offline or a failed lookup both give NONE; a failed profile sync is ignored.
    st.adminRole = runCatching {
      withContext(Dispatchers.IO) { Repository.adminRole(st) }
    }.getOrDefault(AdminRole.NONE)
    runCatching {
      withContext(Dispatchers.IO) { Repository.syncProfile(st) }
    }
  }
  val farmId = st.hof?.id
  if (st.online && farmId != null) {
    // Runs hofChanged once per farm id while online.
    DisposableEffect(farmId) {
      hofChanged(st, farmId)
      onDispose { }
    }
  }

  // Back from any other screen returns to Home, not to the previous screen.
  BackHandler(st.screen != Screen.Home) { st.screen = Screen.Home }
  val tab = st.screen.takeIf { it in TOP }
  Scaffold(
    bottomBar = {
      if (tab != null) {
        NavigationBar {
          navItems(tab, st)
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
