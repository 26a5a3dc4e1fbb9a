/*
 * Draws a Compose Canvas egg mascot whose look depends on an integer tier. Every coordinate is a
 * fraction of the canvas width or height, so the figure scales with the size parameter. Shadow,
 * body, outline and highlight are painted first, so the face, crown and sparkles land on top. The
 * private spark helper adds four-point stars for tier 1 and up.
 */
package de.ixmelix.eier

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Niedliches Ei (Canvas): Körper mit Farbverlauf, Gesicht je nach [tier], ab Stufe 1 Funkeln, ab Stufe 2 Krone. */
@Composable
fun CuteEgg(tier: Int, size: Dp = 104.dp, modifier: Modifier = Modifier) {
    Canvas(modifier = modifier.size(size)) {
        val wi = this.size.width; val hi = this.size.height
        // The egg is 66% of the canvas width wide and runs from 12% to 96% of its height; at 100
        // px square, top is 12, h is 84 and bot is 96.
        val cx = wi / 2f; val top = hi * 0.12f; val w = wi * 0.66f; val h = hi * 0.84f
        val bot = top + h

        // The path starts at the top point and runs clockwise back to it, with the curve segments
        // meeting at the widest point.
        val body = Path().apply {
            moveTo(cx, top)
            // rechte Seite
            cubicTo(cx + w * 0.42f, top, cx + w * 0.5f, top + h * 0.55f, cx + w * 0.5f, top + h * 0.66f)
            // The widest point sits at 66% of the egg height, so the bottom is rounder than the
            // top.
            cubicTo(cx + w * 0.5f, top + h * 0.9f, cx + w * 0.27f, bot, cx, bot)
            // linke Seite
            cubicTo(cx - w * 0.27f, bot, cx - w * 0.5f, top + h * 0.9f, cx - w * 0.5f, top + h * 0.66f)
            cubicTo(cx - w * 0.5f, top + h * 0.55f, cx - w * 0.42f, top, cx, top)
            close()
        }
        // Boden-Schatten
        drawOval(
            Color.Black.copy(alpha = 0.12f),
            topLeft = Offset(cx - w * 0.38f, bot - hi * 0.035f),
            size = Size(w * 0.76f, hi * 0.07f),
        )
        // Glanzglasur
        drawPath(
            body,
            brush = Brush.radialGradient(
                listOf(Color(0xFFFFF3E0), Color(0xFFF6D9B0), Color(0xFFE2B47F)),
                center = Offset(cx - w * 0.15f, top + h * 0.35f), radius = w * 0.75f,
            ),
        )
        // The stroke is drawn after the gradient fill so the outline is not covered by it.
        drawPath(body, Color(0xFF8A5A2B).copy(alpha = 0.35f), style = Stroke(width = wi * 0.012f))
        // Glanzpunkt
        drawOval(
            Color.White.copy(alpha = 0.55f),
            topLeft = Offset(cx - w * 0.30f, top + h * 0.16f),
            size = Size(w * 0.16f, h * 0.22f),
        )

        // Gesicht
        val eyeY = top + h * 0.58f
        // Each eye is 19% of the egg width left or right of the centre line.
        val eyeOff = w * 0.19f
        val ink = Color(0xFF3B2A20)
        // Only tier 0 gets the round eyes; every other value, negative ones included, takes the
        // else branch.
        when (tier) {
            0 -> listOf(-1, 1).forEach { side ->            // fröhliche Kulleraugen
                val ex = cx + side * eyeOff
                drawOval(ink, topLeft = Offset(ex - wi * 0.055f, eyeY - hi * 0.07f), size = Size(wi * 0.11f, hi * 0.14f))
                drawCircle(Color.White, radius = wi * 0.024f, center = Offset(ex + wi * 0.018f, eyeY - hi * 0.03f))
                drawCircle(Color.White, radius = wi * 0.011f, center = Offset(ex - wi * 0.02f, eyeY + hi * 0.025f))
            }
            else -> listOf(-1, 1).forEach { side ->          // ^ ^ zufrieden
                val ex = cx + side * eyeOff
                // Angles are degrees clockwise from three o'clock, so 200° to 340° is an arc over
                // the top, giving a ^ shape.
                drawArc(
                    ink, 200f, 140f, false,
                    topLeft = Offset(ex - wi * 0.06f, eyeY - hi * 0.04f), size = Size(wi * 0.12f, hi * 0.1f),
                    style = Stroke(width = wi * 0.028f, cap = StrokeCap.Round),
                )
            }
        }
        // Rosige Wangen
        listOf(-1, 1).forEach { side ->
            drawOval(
                Color(0xFFFF8A80).copy(alpha = 0.55f),
                topLeft = Offset(cx + side * w * 0.31f - wi * 0.06f, eyeY + hi * 0.06f),
                size = Size(wi * 0.12f, hi * 0.06f),
            )
        }
        // Mund
        val mouthY = eyeY + hi * 0.08f
        // For tier 0, 20° to 160° traces the lower edge as a thin smile. For any other tier, 0° to
        // 180° with useCenter closes a filled lower half-oval as an open mouth.
        when (tier) {
            0 -> drawArc(
                ink, 20f, 140f, false,
                topLeft = Offset(cx - wi * 0.05f, mouthY - hi * 0.03f), size = Size(wi * 0.1f, hi * 0.06f),
                style = Stroke(width = wi * 0.022f, cap = StrokeCap.Round),
            )
            else -> drawArc(
                Color(0xFFC0504D), 0f, 180f, true,
                topLeft = Offset(cx - wi * 0.065f, mouthY - hi * 0.035f), size = Size(wi * 0.13f, hi * 0.1f),
            )
        }

        // Negative tiers fail both this check and the sparkle check, so they get only the arc
        // face.
        if (tier >= 2) {   // goldene Krone
            // The crown base sits 2% of the height below the egg top and spans 13% of the width to
            // each side.
            val cb = top + hi * 0.02f; val cw = wi * 0.13f
            val c = Path().apply {
                moveTo(cx - cw, cb); lineTo(cx - wi * 0.15f, cb - hi * 0.1f); lineTo(cx - wi * 0.06f, cb - hi * 0.04f)
                // The middle point's y is cb - top, which equals 2% of the height; at 100 px the
                // peak is at y 2, near the canvas top.
                lineTo(cx, cb - top); lineTo(cx + wi * 0.06f, cb - hi * 0.04f); lineTo(cx + wi * 0.15f, cb - hi * 0.1f); lineTo(cx + cw, cb); close()
            }
            drawPath(c, Color(0xFFFFC928)); drawPath(c, Color(0xFFB8860B), style = Stroke(width = wi * 0.01f))
        }
        // The sparkles sit at 10% and 90% of the width. The left one's tips reach from 4% to 16%
        // of the width, so it stays on the canvas.
        if (tier >= 1) { spark(wi * 0.10f, hi * 0.3f, wi * 0.06f); spark(wi * 0.90f, hi * 0.2f, wi * 0.045f) }
    }
}

/**
 * Draws an eight-point star with tips at distance s from the centre and inner corners at 0.3·s on
 * each diagonal.
 */
private fun DrawScope.spark(cx: Float, cy: Float, s: Float) {
    val p = Path().apply {
        moveTo(cx, cy - s); lineTo(cx + s * 0.3f, cy - s * 0.3f); lineTo(cx + s, cy); lineTo(cx + s * 0.3f, cy + s * 0.3f)
        lineTo(cx, cy + s); lineTo(cx - s * 0.3f, cy + s * 0.3f); lineTo(cx - s, cy); lineTo(cx - s * 0.3f, cy - s * 0.3f); close()
    }
    // The star is white at 90% opacity and has no outline.
    drawPath(p, Color.White.copy(alpha = 0.9f))
}
