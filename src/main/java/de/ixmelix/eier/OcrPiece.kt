package de.ixmelix.eier

/**
 * Ein vom OCR erkanntes Textstück mit seiner Position.
 */
data class OcrPiece(val text: String, val left: Int, val top: Int, val bottom: Int)
