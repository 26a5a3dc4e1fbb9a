// Stand-in for ML Kit's InputImage (com.google.mlkit:vision-common), NOT the real library: it only holds
// the bitmap for the text recognition stand-in. Only the members the app calls.
package com.google.mlkit.vision.common

import android.graphics.Bitmap

class InputImage private constructor(internal val bitmap: Bitmap, val rotationDegrees: Int) {
    companion object {
        @JvmStatic fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int) = InputImage(bitmap, rotationDegrees)
    }
}
