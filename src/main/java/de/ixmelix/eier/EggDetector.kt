/*
 * Runs a fixed convolutional network, loaded from little-endian half-precision weights, on ARGB
 * pixels and returns egg boxes. detect scales the image with inputSize and resizeArea and runs
 * forward. It can also run forward on a mirrored copy and average the two. decode then turns the
 * 1/8-resolution maps into peaks, filters them by distance and returns normalized boxes. forward
 * takes the 30 layers strictly in file order through next(), so convIndex is mutable state reset
 * on each call. The call order in forward must match the layer order in the file; forward being
 * synchronized serializes use of convIndex.
 */
package de.ixmelix.eier

import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import kotlin.math.exp
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Erkennt Eier in einem Bild mit einem kleinen Faltungsnetz, dessen Gewichte
 * aus einer Datei im EGGN-Format geladen werden.
 */
class EggDetector(weights: InputStream) {

    /**
     * Weights are laid out as [cout][cinG][k][k], with one bias per output channel.
     */
    class Conv(
        val cout: Int,
        val cinG: Int,  // Kanäle je Gruppe
        val k: Int,     // Kerngröße (quadratisch)
        val w: FloatArray,
        val b: FloatArray)

    /**
     * Channel-major layout: element (c, y, x) sits at (c*h + y)*w + x.
     */
    class Tensor(
        val c: Int,
        val h: Int,
        val w: Int,
        val d: FloatArray = FloatArray(c * h * w))

    private val convs: List<Conv>
    /**
     * Index of the next layer to take; forward resets it, and next() advances it.
     */
    private var convIndex = 0

    init {
        // The whole stream is read into memory before parsing.
        val resourceBytes =
            weights
                .let { if (it is BufferedInputStream) it else BufferedInputStream(it) }
                .let { DataInputStream(it) }
                .readBytes()
        val buffer = ByteBuffer
            .wrap(resourceBytes)
            .order(ByteOrder.LITTLE_ENDIAN)
        // A valid file needs more than the 12 header bytes: magic, version and layer count.
        if (resourceBytes.size <= 12 ||
            String(resourceBytes, 0, 4) != "EGGN")
            throw IllegalArgumentException("Gewichtsdatei ungültig")
        buffer.position(4)  // vier für String "EGGN"
        require(buffer.getInt() == 1)   // Netzwerkversion 1
        // Each layer is four ints, then cout*cinG*k*k weight halves, then cout bias halves; a
        // truncated file ends in a buffer underflow exception.
        convs = List(buffer.int) {
            val cout = buffer.int
            val cinG = buffer.int
            val kh = buffer.int
            val kw = buffer.int
            require(kh == kw)
            Conv(
                cout, cinG, kh,
                FloatArray(cout * cinG * kh * kw) { buffer.getShort().half() },
                FloatArray(cout) { buffer.getShort().half() })
        }
        // forward uses exactly 30 layers: stem 1, stage 1/8 8, stage 1/16 6, stage 1/32 6, then 3,
        // 1 and 5 for the top-down path and head.
        if (convs.size != 30)
            throw IllegalArgumentException(
                "Unerwartete Netzstruktur (${convs.size})")
    }

    /**
     * Gruppierte Faltung mit Nullpolster, Schrittweite [stride] und
     * Erweiterung [dilation]; mit [relu] werden negative Werte auf 0 gesetzt.
     */
    private fun conv(
        input: Tensor,
        conv: Conv,
        stride: Int,
        dilation: Int,
        groups: Int,
        relu: Boolean
    ): Tensor {
        val k = conv.k
        // For odd k this padding keeps the size at stride 1; e.g. k=3 with dilation 4 gives pad 4,
        // and ho = h+8-8-1+1 = h.
        val pad = (k/2)*dilation
        // Example: h=96, k=3, stride 2, pad 1 gives (96+2-2-1)/2+1 = 48.
        val ho = (input.h + 2*pad - dilation*(k-1) - 1)/stride + 1
        val wo = (input.w + 2*pad - dilation*(k-1) - 1)/stride + 1
        val output = Tensor(conv.cout, ho, wo)
        val cinG = conv.cinG
        val coutPerGroup = conv.cout/groups
        for (oc in 0 until conv.cout) {
            // Input channels of a group form a contiguous block of cinG; with groups = input.c
            // (depthwise) each output channel reads its own input channel.
            val group = oc/coutPerGroup
            val outBase = oc*ho*wo
            val end = outBase + ho*wo
            // Bias first, then the weighted inputs are added on top.
            Arrays
                .fill(output.d, outBase, end, conv.b[oc])
            for (ic in 0 until cinG) {
                val inBase = (group*cinG + ic)*input.h*input.w
                for (ky in 0 until k)
                    for (kx in 0 until k) {
                        val w = conv.w[((oc*cinG + ic)*k + ky)*k + kx]
                        if (w == 0f) continue
                        // Input offset of this kernel tap relative to oy*stride.
                        val dy = ky*dilation - pad
                        val dx = kx*dilation - pad
                        for (oy in 0 until ho) {
                            val iy = oy*stride + dy
                            if (iy !in 0 until input.h) continue
                            val orow = outBase + oy*wo
                            val irow = inBase + iy*input.w
                            // Nur Ausgabespalten, deren Eingabespalte im Bild
                            // liegt; das spart Prüfungen in der innersten Schleife.
                            val oxs = if (dx >= 0) 0 else (stride - dx - 1)/stride
                            val max = input.w - 1 - dx
                            val oxe = min(wo - 1, if (max < 0) -1 else max/stride)
                            for (ox in oxs..oxe)
                                output.d[orow + ox] +=
                                    input.d[irow + ox*stride + dx]*w
                        }
                    }
            }
            // ReLU is applied only after all input channels of this plane are summed.
            if (relu) for (i in outBase until end)
                if (output.d[i] < 0f) output.d[i] = 0f
        }
        return output
    }

    /**
     * A depthwise layer followed by a pointwise layer, both with ReLU, consuming two layers in
     * order.
     */
    private fun separableBlock(
        input: Tensor,
        stride: Int = 1,
        dilation: Int = 1
    ): Tensor {
        val dw = next()
        val pw = next()
        val x = pointwise(
            conv(input, dw, stride, dilation, input.c, true),
            pw, true)
        // The residual is added only when stride is 1 and channel counts match; then height and
        // width also match for odd kernels.
        if (stride == 1 && input.c == x.c)
            for (i in x.d.indices)
                x.d[i] += input.d[i]
        return x
    }

    /**
     * Nächste Faltungsschicht in der Reihenfolge der Gewichtsdatei.
     */
    private fun next() = convs[convIndex++]

    /**
     * This is a 1x1 convolution without groups; the weight row for oc starts at oc*input.c, so the
     * layer must have input.c inputs per output.
     */
    private fun pointwise(input: Tensor, pw: Conv, relu: Boolean): Tensor {
        val plane = input.h*input.w
        val out = Tensor(pw.cout, input.h, input.w)
        for (oc in 0 until pw.cout) {
            val ob = oc*plane
            val end = ob + plane
            Arrays
                .fill(out.d, ob, end, pw.b[oc])
            for (ic in 0 until input.c) {
                val w = pw.w[oc*input.c + ic]
                if (w == 0f) continue
                val ib = ic*plane
                for (i in 0 until plane)
                    out.d[ob + i] += input.d[ib + i] * w
            }
            if (relu) for (i in ob until end)
                if (out.d[i] < 0f) out.d[i] = 0f
        }
        return out
    }

    /**
     * Nearest-neighbour 2x upsampling of coarse, added to fine; the channel count is taken from
     * coarse. The min clamps guard the index, e.g. fine width 24 and coarse 12 map x=23 to 11.
     */
    private fun upsampleAdd(coarse: Tensor, fine: Tensor): Tensor {
        val out = Tensor(coarse.c, fine.h, fine.w)
        for (c in 0 until coarse.c)
            for (y in 0 until fine.h)
                for (x in 0 until fine.w) {
                    val i = (c*fine.h + y)*fine.w + x
                    val sy = min(y/2, coarse.h - 1)
                    val sx = min(x/2, coarse.w - 1)
                    out.d[i] =
                        coarse.d[(c*coarse.h + sy)*coarse.w + sx] +
                        fine.d[i]
                }
        return out
    }

    fun detect(
        px: IntArray,
        width: Int,
        height: Int,
        threshold: Float = THRESHOLD,
        useFlip: Boolean = true
    ): List<Det> {
        // Boxes come back relative to wop and hop, so after normalization they fit the original
        // image too.
        val (wop, hop) = inputSize(width, height)
        val img = resizeArea(px, width, height, wop, hop)
        val out = forward(img, wop, hop)
        // Only the first three maps are averaged; since cx comes from the grid position, mirroring
        // each row (x to fw-1-x) is enough.
        if (useFlip) {
            // Ausgabe des gespiegelten Bildes zurückspiegeln und mitteln
            val flipped = forward(flipH(img, wop, hop), wop, hop)
            val fw = wop/8
            val fh = hop/8
            for (c in 0 until 3)
                for (y in 0 until fh)
                    for (x in 0 until fw) {
                        // Start of row y in map c, laid out as c*fw*fh + y*fw.
                        val row = y*fw + c*fw*fh
                        out[row + x] = (out[row + x] + flipped[row + fw - 1 - x])/2f
                    }
        }
        return decode(out, wop, hop, threshold)
    }

    /**
     * Berechnet die Ausgabekarten des Netzes für ein Bild, dessen Breite und
     * Höhe Vielfache von 32 sind.
     */
    @Synchronized fun forward(
        pixels: IntArray,
        width: Int, height: Int
    ): FloatArray {
        require(width%32 == 0 && height%32 == 0 && pixels.size == width*height)
        val input = Tensor(3, height, width)
        val wh = width*height
        // R, G and B come from bits 16, 8 and 0, and alpha is ignored; 0xFF maps to 0.5 and 0 maps
        // to -0.5.
        for (i in pixels.indices) {
            val pixel = pixels[i]
            // Kanäle auf den Bereich -0,5 bis 0,5 verschieben
            input.d[i] = ((pixel shr 16) and 0xFF)/255f - 0.5f
            input.d[wh + i] = ((pixel shr 8) and 0xFF)/255f - 0.5f
            input.d[wh*2 + i] = (pixel and 0xFF)/255f - 0.5f
        }
        // Each call must consume the layers from the first one.
        convIndex = 0
        // Stufe 1/8
        val s8 = separableBlock(separableBlock(separableBlock(separableBlock(
            conv(input, next(), 2, 1, 1, true), 2)), 2))
        // Stufe 1/16 mit erweiterten Faltungen
        val s16 = separableBlock(separableBlock(separableBlock(s8, 2), dilation = 2), dilation = 4)
        // Stufe 1/32
        val s32 = separableBlock(separableBlock(separableBlock(s16, 2)), dilation = 2)
        // Zurück auf 1/16 und 1/8, jeweils mit der früheren Stufe addiert
        val p16 = separableBlock(upsampleAdd(pointwise(s32, next(), true), s16))
        val p8 = upsampleAdd(pointwise(p16, next(), true), s8)
        // The head has no ReLU, so negative values survive; decode reads them as logit (map 0) and
        // log sizes (maps 1 and 2).
        val hm = pointwise(separableBlock(separableBlock(p8)), next(), false)
        // Ensures every loaded layer was used exactly once.
        check(convIndex == convs.size)
        return hm.d
    }

    /**
     * Center and size are fractions of the network input size; score is the sigmoid value.
     */
    data class Det(val cx: Float, val cy: Float, val w: Float, val h: Float,
                   val score: Float)

    companion object {
        /** Standardschwelle für [detect]. */
        const val THRESHOLD = 0.4f

        const val UNSURE = 0.22f

        /**
         * Länge der längeren Bildseite, auf die das Eingabebild skaliert wird.
         */
        const val LONG = 384

        /**
         * Eingabegröße des Netzes: die längere Seite etwa [LONG], beide Seiten
         * auf Vielfache von 32 gerundet, mindestens 32.
         */
        fun inputSize(width: Int, height: Int): Pair<Int, Int> {
            // Example: 4000x3000 gives scale 0.096, so 384x288. For 1000x10 the height rounds
            // 3.84/32 to 0, and max makes it 32.
            val scale = LONG.toDouble()/max(width, height)
            return Pair(
                max(32, (width*scale/32).roundToInt()*32),
                max(32, (height*scale/32).roundToInt()*32))
        }

        /**
         * Mirrors each row horizontally; the rows stay in place.
         */
        fun flipH(pixels: IntArray, width: Int, height: Int): IntArray {
            val out = IntArray(width*height)
            for (y in 0 until height) {
                val row = y*width
                for (x in 0 until width)
                    out[row + x] = pixels[row + (width - 1 - x)]
            }
            return out
        }

        fun decode(
            output: FloatArray,
            width: Int, height: Int,
            threshold: Float
        ): List<Det> {
            // Each map cell covers 8x8 input pixels.
            val scale = 8f  // Schrittweite der Ausgabekarten
            val fw = width/8
            val fh = height/8
            val off = fw*fh  // pro Kanal
            // Only map 0 goes through the sigmoid; maps 1 and 2 stay raw for exp below.
            val hm = FloatArray(off) { (1.0/(exp(-output[it].toDouble()) + 1.0)).toFloat() }
            val peaks = ArrayList<Peak>()
            // 3x3-Maxima <<
            for (y in 0 until fh)
                for (x in 0 until fw) {
                    val score = hm[y*fw + x]
                    if (score < threshold) continue
                    var maxim = true
                    loop@ for (dy in -1..1)
                        for (dx in -1..1) {
                            if (dy == 0 && dx == 0)
                                continue
                            val yy = y + dy
                            val xx = x + dx
                            if (yy !in 0 until fh ||
                                xx !in 0 until fw)
                                continue
                            if (hm[yy*fw + xx] > score) {
                                maxim = false
                                break@loop
                            }
                        }
                    // The center is the cell middle, e.g. x=3 gives 28 px; a raw size of 1.0 gives
                    // e*8 ≈ 21.7 px.
                    if (maxim) peaks += Peak(
                        score, (x + .5f)*scale, (y + .5f)*scale,
                        exp(output[off + y*fw + x])*scale,
                        exp(output[off*2 + y*fw + x])*scale)
                }
            // >> 3x3-Maxima
            if (peaks.size > 1)
                // Sorted by descending score, so the greedy filter below keeps the stronger peak.
                peaks
                    .sortWith { a, b -> b.score.compareTo(a.score) }
            // Geforderte Mindestabstände zwischen benachbarten Eiern … <<
            val kept = ArrayList<Peak>()
            // A peak is dropped if it lies within half the smaller side of any kept peak; e.g.
            // kept w=40, h=30 gives radius 15 px.
            for (peak in peaks) {
                if (kept.any {
                        hypot(
                            (peak.cx - it.cx).toDouble(),
                            (peak.cy - it.cy).toDouble()) <=
                            min(it.w, it.h)*0.5
                    })
                    continue
                kept += peak
            }
            // … >> Mindestabstände
            return kept
                .map {
                    // Pixel values are divided by the network input size.
                    Det(
                        it.cx/width, it.cy/height,
                        it.w/width, it.h/height,
                        it.score)
                }
        }

        /**
         * Units are pixels of the network input.
         */
        private data class Peak(
            val score: Float,
            val cx: Float, val cy: Float,
            val w: Float, val h: Float
        )

        /**
         * Wandelt eine Zahl im IEEE-754-Halbgenauigkeitsformat in Float um.
         */
        fun Short.half(): Float {
            /**
             * Example: 0x3C00 gives expo 15 and mant 0, so 1.0; 0xC000 gives -2.0.
             */
            val s = toInt() and 0xffff
            val sign = (s ushr 15) and 1
            val expo = (s ushr 10) and 0x1f
            val mant = s and 0x3ff
            val value =
                when (expo) {
                    // Exponent 0 covers zero and subnormal numbers.
                    0 -> (mant/1024f)*2f.pow(-14)
                    0x1F -> if (mant == 0) Float.POSITIVE_INFINITY else Float.NaN
                    else -> (1f + mant/1024f)*2f.pow(expo - 15)
                }
            /**
             * The sign is applied last, so 0x8000 gives -0.0f.
             */
            return if (sign == 1) -value
            else value
        }

        /**
         * Skaliert ein ARGB-Bild durch flächengewichtete Mittelung der
         * Quellpixel.
         */
        fun resizeArea(
            pixels: IntArray,
            width: Int, height: Int,
            outWidth: Int, outHeight: Int
        ): IntArray {
            // Each output pixel averages the source box [x*sw, x*sw+sw) × [y*sh, y*sh+sh), with
            // partly covered pixels weighted by their overlap.
            val out = IntArray(outWidth*outHeight)
            val sw = width.toDouble()/outWidth
            val sh = height.toDouble()/outHeight
            for (y in 0 until outHeight) {
                val y0 = y*sh
                val y1 = y0 + sh
                for (x in 0 until outWidth) {
                    val x0 = x*sw
                    val x1 = x0 + sw
                    var r = 0.0
                    var g = 0.0
                    var b = 0.0
                    var wsum = 0.0
                    var yi = y0.toInt()
                    // The height bound keeps reads inside the image even if y1 rounds slightly
                    // above height.
                    while (yi < y1 && yi < height) {
                        // vertikaler Überlappungsanteil der Quellzeile
                        val sy = (min(y1, yi + 1.0) - max(y0, yi.toDouble()))
                        var xi = x0.toInt()
                        while (xi < x1 && xi < width) {
                            // Example: sw ≈ 2.604 and x=1 give x0 ≈ 2.604; source columns 2, 3, 4,
                            // 5 get weights ≈ 0.396, 1, 1, 0.208.
                            val sx = (min(x1, xi + 1.0) - max(x0, xi.toDouble()))
                            val factor = sx*sy
                            val argb = pixels[yi*width + xi]
                            r += factor*((argb shr 16) and 0xff)
                            g += factor*((argb shr 8) and 0xff)
                            b += factor*(argb and 0xff)
                            wsum += factor  // jeweils sx*sy
                            xi++
                        }
                        yi++
                    }
                    // Dividing by wsum normalizes the weights; alpha is always set to 0xff.
                    out[y*outWidth + x] =
                        ((0xff shl 24) or
                        ((r/wsum).roundToInt().coerceIn(0, 255) shl 16) or
                        ((g/wsum).roundToInt().coerceIn(0, 255) shl 8) or
                        (b/wsum).roundToInt().coerceIn(0, 255))
                }
            }
            return out
        }

        /**
         * Float power computed through Double, used by half().
         */
        private fun Float.pow(i: Int) = this.toDouble().pow(i).toFloat()
    }
}
