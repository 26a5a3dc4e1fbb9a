// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), NOT the real library.
// A plain no-op: the consent switch is accepted, nothing is collected or sent. Only the members the app calls.
package com.google.firebase.crashlytics

class FirebaseCrashlytics private constructor() {
    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {}
    fun deleteUnsentReports() {}

    companion object {
        private val INSTANCE = FirebaseCrashlytics()
        @JvmStatic fun getInstance() = INSTANCE
    }
}
