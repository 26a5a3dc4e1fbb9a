// Stand-in for Firebase App Check (com.google.firebase:firebase-appcheck), NOT the real library.
// A plain no-op: installing a provider factory is accepted and nothing is attested. Only the members the
// app calls.
package com.google.firebase.appcheck

import com.google.firebase.FirebaseApp

interface AppCheckProviderFactory

class FirebaseAppCheck private constructor() {
    fun installAppCheckProviderFactory(factory: AppCheckProviderFactory) {}

    companion object {
        private val INSTANCE = FirebaseAppCheck()
        @JvmStatic fun getInstance(app: FirebaseApp) = INSTANCE
    }
}
