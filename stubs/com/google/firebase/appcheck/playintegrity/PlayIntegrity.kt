// Stand-in for Firebase App Check's Play Integrity provider (com.google.firebase:firebase-appcheck-playintegrity),
// NOT the real library: a plain factory object that the App Check stand-in accepts and ignores.
package com.google.firebase.appcheck.playintegrity

import com.google.firebase.appcheck.AppCheckProviderFactory

class PlayIntegrityAppCheckProviderFactory private constructor() : AppCheckProviderFactory {
    companion object {
        private val INSTANCE = PlayIntegrityAppCheckProviderFactory()
        @JvmStatic fun getInstance() = INSTANCE
    }
}
