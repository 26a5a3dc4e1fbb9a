// Stand-in for ML Kit's Latin text recognizer options (com.google.mlkit:text-recognition), NOT the real
// library: a plain marker passed to the TextRecognition stand-in.
package com.google.mlkit.vision.text.latin

class TextRecognizerOptions private constructor() {
    companion object {
        @JvmField val DEFAULT_OPTIONS = TextRecognizerOptions()
    }
}
