package de.ixmelix.eier

import androidx.compose.runtime.Composable

internal object AdminScreensLambda24 {
    /** Crashes the app on purpose so the crash report pipeline can be tested. */
    fun triggerTestCrash(): Nothing = throw RuntimeException("Eifrig Crashlytics-Test (bewusst ausgelöst im Admin-Bereich)")

    @Composable
    operator fun invoke() {
        // Tapping runs triggerTestCrash, which always throws and never returns;
        // AdminScreensLambda22 supplies the label.
        ETextButton(
            { triggerTestCrash() },
            content = { AdminScreensLambda22(this) }
        )
    }
}
