package de.ixmelix.eier

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.OutputStream
import java.time.LocalDate
import kotlinx.coroutines.MainScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast

/** Another app's files, shared into Eifrig through content:// URIs. */
class ForeignGallery : ContentProvider() {
    override fun onCreate() = true
    override fun getType(uri: Uri) = "image/jpeg"
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(context!!.cacheDir, uri.lastPathSegment!!), ParcelFileDescriptor.MODE_READ_ONLY)
    /**
     * The remaining operations return null or zero rows, so the provider only serves file reads.
     */
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
}

/**
 * Host support, not app code: Robolectric has no native PDF writer, so android.graphics.pdf.PdfDocument
 * writes each finished page here as one JPEG image page of a small PDF file.
 */
@Implements(PdfDocument::class)
class HostPdfDocument {
    /**
     * Holds one bitmap per started page, in order; writeTo turns each one into one page of the
     * PDF.
     */
    private val pages = mutableListOf<Bitmap>()

    /**
     * The empty constructor keeps the real PdfDocument set-up from running on the host.
     */
    @Implementation fun __constructor__() {}

    @Implementation fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        pages += Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888)
        // Page has no public constructor, so reflection builds one around a Canvas on the new
        // bitmap. Whatever the app draws on the page lands in pages.last().
        return PdfDocument.Page::class.java.getDeclaredConstructor(Canvas::class.java, PdfDocument.PageInfo::class.java)
            .apply { isAccessible = true }.newInstance(Canvas(pages.last()), info)
    }

    /**
     * Nothing to do on finish, because drawing went straight into the bitmap.
     */
    @Implementation fun finishPage(page: PdfDocument.Page) {}

    @Implementation fun writeTo(out: OutputStream) {
        val buf = ByteArrayOutputStream()
        val offsets = mutableListOf<Int>()
        // obj records the byte offset before writing and numbers the object by the new size of the
        // list. Object numbers therefore follow call order: 1 is the catalog and 2 the page tree,
        // and page i uses 3+3i, 4+3i and 5+3i.
        fun obj(body: String, stream: ByteArray? = null) {
            offsets += buf.size()
            buf.write("${offsets.size} 0 obj\n$body\n".toByteArray())
            if (stream != null) { buf.write("stream\n".toByteArray()); buf.write(stream); buf.write("\nendstream\n".toByteArray()) }
            buf.write("endobj\n".toByteArray())
        }
        buf.write("%PDF-1.4\n".toByteArray())
        obj("<< /Type /Catalog /Pages 2 0 R >>")
        // Kids lists each page object. With two pages this gives [3 0 R 6 0 R] and /Count 2.
        obj("<< /Type /Pages /Kids [${pages.indices.joinToString(" ") { "${3 + 3 * it} 0 R" }}] /Count ${pages.size} >>")
        pages.forEachIndexed { i, b ->
            val (w, h) = b.width to b.height
            val jpeg = ByteArrayOutputStream().also { b.compress(Bitmap.CompressFormat.JPEG, 80, it) }.toByteArray()
            // The cm matrix scales the unit image square to w×h points; q and Q save and restore
            // the graphics state around drawing /Im.
            val draw = "q $w 0 0 $h 0 0 cm /Im Do Q".toByteArray()
            obj("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $w $h] /Resources << /XObject << /Im ${5 + 3 * i} 0 R >> >> /Contents ${4 + 3 * i} 0 R >>")
            obj("<< /Length ${draw.size} >>", draw)
            // DCTDecode lets the JPEG bytes be embedded as they are, without re-encoding.
            obj("<< /Type /XObject /Subtype /Image /Width $w /Height $h /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length ${jpeg.size} >>", jpeg)
        }
        val xref = buf.size()
        // Entry 0 is the required free-list head, so the table has one entry more than there are
        // objects. Each later entry is a 10-digit byte offset, such as 0000000009 for offset 9.
        buf.write("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n".toByteArray())
        offsets.forEach { buf.write("%010d 00000 n \n".format(it).toByteArray()) }
        // startxref points at the byte where the xref keyword starts, recorded before the table
        // was written.
        buf.write("trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n".toByteArray())
        out.write(buf.toByteArray())
    }

    @Implementation fun close() {}
}

/** Receipts, a picture shared into the app, articles and the shopping list. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h2600dp")
class BelegeTest {
    /**
     * An empty rule, because each test launches MainActivity itself through ActivityScenario.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Created on first use inside a test, which is after setUp has run.
     */
    private val db by lazy { Db(app) }
    private val today = LocalDate.now()
    /**
     * A getter, so each read asks Backup.photoDir again.
     */
    private val photos get() = Backup.photoDir(app)

    @Before fun setUp() {
        app.getSharedPreferences("cfg", 0).edit().putString("user", "Tester")
            .putBoolean("crashConsentAsked", true).putLong("updLastCheck", System.currentTimeMillis()).commit()
        SharedInbox.INSTANCE.setPending(null)
        freshBirdTable()
        // WorkManager.initialize throws when WorkManager is already initialized, hence the check.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
    }

    /**
     * Advancing the main clock by 1000 ms moves past the splash before the test looks at the
     * screen.
     */
    private fun start(intent: Intent? = null): ActivityScenario<MainActivity> =
        (if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch<MainActivity>(intent))
            .also { rule.mainClock.advanceTimeBy(1000); rule.waitForIdle() }

    private fun shown(text: String, substring: Boolean = false) =
        rule.onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty()

    /**
     * The long timeout covers OCR and file work on a slow host.
     */
    private fun waitFor(text: String, substring: Boolean = false) = rule.waitUntil(60_000) { shown(text, substring) }

    /** Taps the topmost clickable node with [text] that is not a text field. */
    private fun tap(text: String, substring: Boolean = false) {
        waitFor(text, substring)
        // Text fields are excluded so that a field labelled with the same words is not tapped.
        // When a tab and a button share a label, the one nearest the top wins.
        val all = rule.onAllNodes(hasText(text, substring) and hasClickAction() and !hasSetTextAction())
        val nodes = all.fetchSemanticsNodes()
        all[nodes.indices.minBy { nodes[it].boundsInRoot.top }].performClick()
        rule.waitForIdle()
    }

    /** A receipt photo: merchant, date, two items with prices and the total. */
    private fun receipt(name: String, vararg lines: String) = File(app.cacheDir, name).also { f ->
        val bmp = Bitmap.createBitmap(900, 120 + 90 * lines.size, Bitmap.Config.ARGB_8888)
        val paint = Paint().apply { color = Color.BLACK; textSize = 44f; isAntiAlias = true }
        Canvas(bmp).apply {
            drawColor(Color.WHITE)
            lines.forEachIndexed { i, l -> drawText(l, 60f, 110f + 90 * i, paint) }
        }
        f.outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 95, it) }
    }

    @Test fun receiptPickedReadReviewedAndBookedAsCosts() {
        // The two items add up to the total: 18,90 + 12,00 = 30,90.
        val file = receipt("kassenzettel.jpg", "Raiffeisen Markt", "Datum ${dstr(today)}",
            "Legemehl 25 kg      18,90", "Gartenschere        12,00", "Summe               30,90")
        val scenario = start()
        tap("Mehr"); tap("Belege")
        rule.waitForIdle()
        assertTrue(shown("Noch keine Belege"))
        tap("📄 Rechnung hochladen (PDF/Bild)")
        scenario.onActivity { act ->
            val sa = shadowOf(act)
            sa.receiveResult(sa.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        // OCR (tesseract) reads merchant, items and total into the review.
        waitFor("Gesamt €")
        assertTrue(shown("Raiffeisen"))
        assertTrue(shown("30,90"))
        assertTrue(shown("Legemehl 25", true))
        assertTrue(shown("Gartenschere"))
        // Before any change, the whole total counts as costs for the hens.
        assertTrue(shown("Für die Hühner: 30,90 € von 30,90 €", true))
        // With the recognised text shown above them, each row keeps its own price.
        tap("Erkannten Text zeigen")
        // Returns the vertical centre of the one editable field containing the text; single()
        // fails on zero or several matches.
        fun y(text: String) = rule.onAllNodes(hasText(text, true) and hasSetTextAction()).fetchSemanticsNodes().single().boundsInRoot.center.y
        // The price fields show the parsed number with a dot, and the 1 px tolerance asks that
        // each one sits on the same row as its name.
        assertEquals(y("Legemehl 25"), y("18.9"), 1f)
        assertEquals(y("Gartenschere"), y("12.0"), 1f)
        // The garden shears become bedding, the feed is split in two.
        tap("Sonstiges")
        tap("Einstreu")
        tap("Aufteilen")
        // Splitting the 18.90 feed row gives two editable rows of 9.45 each.
        assertEquals(2, rule.onAllNodes(hasText("9.45") and hasSetTextAction()).fetchSemanticsNodes().size)
        tap("Speichern")
        // Three posts come from two Futter halves of 9.45 and the shears moved to Einstreu at
        // 12.00.
        assertEquals("Beleg gespeichert – 3 Kostenposten", ShadowToast.getTextOfLatestToast())
        waitFor("${dstr(today)} · Foto · 3 Posten")
        assertTrue(shown("Raiffeisen"))
        val b = db.belege("LOCAL").single()
        assertEquals(today, b.date)
        assertEquals(30.9, b.total, 0.001)
        val costs = db.costs("LOCAL").filter { it.beleg == b.id }
        // Sorting by category alone is enough here, because the two Futter rows are equal.
        assertEquals(listOf("Einstreu" to 12.0, "Futter" to 9.45, "Futter" to 9.45),
            costs.map { it.cat to it.price }.sortedBy { it.first })
        assertEquals(setOf("Raiffeisen"), costs.map { it.merchant }.toSet())
        // The feed article was learned from the receipt.
        assertTrue(db.articles("LOCAL").any { it.name.startsWith("Legemehl 25") })
        // ... and the costs show up under Futter & Kosten.
        tap("📊 Kosten")
        waitFor("Futter & Kosten")
        assertTrue(shown("Einstreu", true))
        assertTrue(shown("12,00 €"))
    }

    /** Article lines that the skip and quantity rules must keep. */
    @Test fun receiptKeepsAWordHoldingUstAndAPricedQuantityLine() {
        val r = parseReceipt("Landhandel Huber\nAusternschalengrit   6,50\nMenge: 2 Futterkalk   7,80\nSumme   14,30")
        // The "Menge: 2" prefix is dropped from the name and read as the quantity, and the Summe
        // line does not become an item.
        assertEquals(listOf("Austernschalengrit", "Futterkalk"), r.items.map { it.name })
        // qty is nullable; !! fails the test if no quantity was read.
        assertEquals(2.0, r.items[1].qty!!, 0.0)
    }

    @Config(shadows = [HostPdfDocument::class])
    @Test fun sharedImageIsReadAndTwoSharedImagesBecomeOnePdfReceipt() {
        // Registers the provider under the authority that the URIs below use.
        Robolectric.setupContentProvider(ForeignGallery::class.java, "com.example.gallery")
        receipt("bon.jpg", "Fressnapf", "Datum ${dstr(today)}", "Kieselgur 1 kg   9,99", "Summe   9,99")
        // use closes the scenario, so the second share starts a fresh activity.
        start(Intent(Intent.ACTION_SEND).setClass(app, MainActivity::class.java).setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.example.gallery/bon.jpg"))).use {
            // One shared picture is read like a picked one.
            waitFor("Gesamt €")
            assertTrue(shown("Fressnapf"))
            assertTrue(shown("9,99"))
            tap("Speichern")
            waitFor("${dstr(today)} · Foto", true)
        }
        // The first share booked one cost, with the merchant and total read from the picture.
        assertEquals(listOf("Fressnapf" to 9.99), db.costs("LOCAL").map { it.merchant to it.price })
        receipt("seite1.jpg", "Fressnapf", "Datum ${dstr(today)}", "Kieselgur 1 kg   9,99")
        // The items are on the first image and the total on the second.
        receipt("seite2.jpg", "Summe   9,99")
        val uris = arrayListOf(Uri.parse("content://com.example.gallery/seite1.jpg"),
            Uri.parse("content://com.example.gallery/seite2.jpg"))
        start(Intent(Intent.ACTION_SEND_MULTIPLE).setClass(app, MainActivity::class.java).setType("image/jpeg")
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris))
        // The shared pages open straight in the review of Belege.
        waitFor("Gesamt €")
        // The pending share has been taken out of SharedInbox once the review opened.
        assertNull(SharedInbox.INSTANCE.pending)
        tap("Speichern")
        waitFor("${dstr(today)} · PDF", true)
        val b = db.belege("LOCAL").single { it.mime == "application/pdf" }
        // Thumbnails are excluded. Every remaining receipt file must belong to a stored receipt,
        // and every stored receipt must have its file.
        val files = photos.listFiles()!!.map { it.name }.filter { it.startsWith("beleg_") && !it.contains(".thumb") }
        assertEquals(db.belege("LOCAL").map { it.file }.toSet(), files.toSet())
        // ISO_8859_1 maps each byte to one char, so the embedded JPEG bytes do not disturb the
        // text search.
        val pdf = File(photos, b.file!!).readText(Charsets.ISO_8859_1)
        assertTrue(pdf.startsWith("%PDF"))
        // \b keeps "/Type /Pages" from matching, so the count is the page objects alone: two
        // images give two pages.
        assertEquals(2, Regex("/Type /Page\\b").findAll(pdf).count())
    }

    @Test fun ownTextOrFileSharesAreIgnored() {
        // A URI of the app's own files authority.
        val own = Uri.parse("content://de.ixmelix.eier.files/cache/x.jpg")
        val intents = listOf(
            Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, own),
            Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(receipt("f.jpg", "Lidl"))),
            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Hallo"),
        )
        intents.forEach { i ->
            start(i.setClass(app, MainActivity::class.java)).close()
            assertNull(SharedInbox.INSTANCE.pending)
        }
        // list() returns null when the directory does not exist, hence orEmpty.
        assertFalse(photos.list().orEmpty().any { it.startsWith("beleg_") })
        assertTrue(db.belege("LOCAL").isEmpty())
    }

    @Test fun articleBoughtTwiceShowsConsumptionAndIsLeerMovesItToTheShoppingList() {
        // Purchases are saved directly through saveBeleg with a fresh AppState, without the UI.
        val st = AppState(app, MainScope())
        fun buy(days: Long, price: Double) = saveBeleg(st, Beleg(date = today.minusDays(days), merchant = "Raiffeisen",
            total = price, items = listOf(ReceiptItem("Legemehl 25 kg", price, kg = 25.0, cat = "Futter"))))
        // Bought 40 and 2 days ago, 38 days apart, which gives "Ø alle 38 Tage". The prices per kg
        // are 18.90/25 = 0.756 and 19.90/25 = 0.796, which show as 0,80 €/kg with a rise of 0,04.
        buy(40, 18.90)
        buy(2, 19.90)
        // The second purchase was matched to the article learned from the first.
        assertEquals(1, db.articles("LOCAL").size)
        start()
        tap("Mehr"); tap("Artikel & Einkaufsliste")
        waitFor("Nichts dringend – alles reicht noch.")
        // 25 kg used up in 38 days is about 0.658 kg a day, shown as 0,66. The same bag then lasts
        // about 38 days, 36 of them still left two days after the last purchase.
        assertTrue(shown("Verbrauch ca. 0,66 kg/Tag"))
        assertTrue(shown("Ø alle 38 Tage gekauft"))
        assertTrue(shown("Zuletzt ${dstr(today.minusDays(2))} bei Raiffeisen: 19,90 € (0,80 €/kg) · ▲ 0,04 €/kg"))
        assertTrue(shown("reicht ca. 36 Tage", true))
        tap("Ist leer")
        assertEquals("Gemerkt: Legemehl 25 kg ist leer", ShadowToast.getTextOfLatestToast())
        waitFor("aufgebraucht seit $today")
        assertFalse(shown("Nichts dringend – alles reicht noch."))
        // Listed under the shopping list and again among the articles.
        assertEquals(2, rule.onAllNodes(hasText("Legemehl 25 kg")).fetchSemanticsNodes().size)
    }
}
