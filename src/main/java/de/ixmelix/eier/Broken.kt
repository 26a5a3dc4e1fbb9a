/*
 * Records broken eggs, either as a loss of their own or tied to a laying entry, and refuses any
 * write that would push the running egg balance of some day further below zero. eggBalances turns
 * entries, takes, sales and broods into cumulative per-day totals. checkBalance builds these
 * totals for the stored data and for the proposed lists, then asks worsensEggDeficit to compare
 * them. Both save functions validate their input and run that check before writing. eggStock
 * subtracts entry-linked broken eggs from each day's laying before passing the totals to
 * stockFifo.
 */
package de.ixmelix.eier

import java.time.LocalDate

const val BROKEN_REASON = "kaputt"
const val UNKNOWN_EGG_COLOR = "Nicht bestimmt"
/**
 * A null stall matches every take, and a take with a blank stall matches any requested stall.
 */
fun Db.broken(hof: String, date: LocalDate? = null, stall: String? = null) = takes(hof).filter { it.reason == BROKEN_REASON && (date == null || it.date == date) && (stall == null || it.stall.isBlank() || it.stall == stall) }
fun brokenTakeId(entry: String) = "broken-entry:$entry"
/**
 * Sales and broods are read once and shared by both sides, so only the entries and takes differ
 * between the stored and proposed balances; a worse deficit makes require throw.
 */
private fun checkBalance(db: Db, hof: String, entries: List<Entry>, takes: List<Take>) { val s = db.sales(hof); val b = db.broods(hof); require(!worsensEggDeficit(eggBalances(db.entries(hof, null), db.takes(hof), s, b), eggBalances(entries, takes, s, b))) { "Dafür sind am gewählten Tag nicht genügend Eier übrig. Bereits verkaufte, entnommene oder für die Brut verwendete Eier nicht nochmals als kaputt melden." } }
// Running egg balance per day, including all earlier days.
fun eggBalances(entries: List<Entry>, takes: List<Take>, sales: List<Sale>, broods: List<Brood>): Map<LocalDate, Long> { val days = sortedMapOf<LocalDate, Long>(); fun add(day: LocalDate, amount: Long) { days[day] = (days[day] ?: 0L) + amount }; entries.filterNot { it.deleted }.forEach { add(it.date, it.colors.values.sumOf { v -> v.toLong() }) }; takes.forEach { add(it.date, -it.eggs.toLong()) }; sales.forEach { add(it.date, -it.eggs.toLong()) }; broods.forEach { add(it.start, -it.eggs.toLong()) }; var off = 0L; return days.mapValues { off += it.value; off } }
/**
 * Returns the balance of the latest day on or before the given day, or 0 if there is none, e.g.
 * {1st: 5, 3rd: 2} gives 5 for the 2nd.
 */
private fun balanceAt(values: Map<LocalDate, Long>, day: LocalDate): Long = values.filterKeys { !it.isAfter(day) }.maxByOrNull { it.key }?.value ?: 0L
/**
 * A day fails only if it ends below both zero and its old balance: old -3 to new -2 passes, old 4
 * to new -1 fails, old -3 to new -5 fails.
 */
fun worsensEggDeficit(before: Map<LocalDate, Long>, after: Map<LocalDate, Long>) = (before.keys + after.keys).any { balanceAt(after, it) < minOf(0L, balanceAt(before, it)) }
/**
 * Only plain digits are allowed, so signs and spaces are rejected, and toIntOrNull returns null
 * for values too large for Int.
 */
fun eggInteger(text: String, max: Int = 9999): Int? { if (text.isEmpty() || text.any { it !in '0'..'9' }) return null; val n = text.toIntOrNull() ?: return null; return n.takeIf { it in 0..max } }
fun Db.entryBroken(e: Entry): Int = recs(e.hof, "take").firstOrNull { it.id == brokenTakeId(e.uuid) }?.let { it.take()?.eggs } ?: 0
/**
 * An existing record with this id must be a take of this hof with no entry link. A clear skips the
 * count and date checks and stores the take as deleted.
 */
fun Db.saveBrokenLoss(hof: String, t: Take, clear: Boolean = false, today: LocalDate = LocalDate.now()) { recsRaw("WHERE id=?", arrayOf(t.id)).firstOrNull()?.let { require(it.hof == hof && it.kind == "take" && it.take().entry.isBlank()) { "Entnahme gehört nicht zu diesem Hof oder ist mit einem Legeeintrag verbunden." } }; require(t.reason == BROKEN_REASON && t.entry.isBlank()) { "Diese kaputten Eier gehören zum Legeeintrag. Bitte dort ändern." }; require(clear || t.eggs in 1..9999 && !t.date.isAfter(today)) { "Bitte 1 bis 9999 Eier und einen Tag bis heute eingeben." }; val entries = entries(hof, null); val takes = takes(hof).filterNot { it.id == t.id }; checkBalance(this, hof, entries, takes + if (clear) emptyList() else listOf(t)); putRec(Rec(t.id, hof, "take", t.json().toString(), deleted = clear)) }
/**
 * Keep is false for a deleted entry or zero broken eggs. In that case a take is written only if
 * one already exists, and it is marked deleted. The transaction stores the entry and its take
 * together.
 */
fun Db.saveEntryWithBroken(e: Entry, broken: Int, today: LocalDate = LocalDate.now()) { require(e.deleted || broken in 0..9999 && e.colors.values.all { it >= 0 } && e.colors.values.sumOf { it.toLong() } <= Int.MAX_VALUE) { "Bitte gültige ganze Anzahlen eingeben (kaputt: 0 bis 9999)." }; require(e.deleted || broken <= e.count) { "Davon kaputt darf nicht größer als die gesamte gelegte Anzahl sein." }; require(e.deleted || broken == 0 || !e.date.isAfter(today)) { "Kaputte Eier erst am tatsächlichen Tag erfassen." }; require(get(e.uuid)?.hof?.let { it == e.hof } != false) { "Legeeintrag gehört zu einem anderen Hof." }; val old = recsRaw("WHERE id=? AND hof=? AND kind=?", arrayOf(brokenTakeId(e.uuid), e.hof, "take")).firstOrNull(); val take = Take(brokenTakeId(e.uuid), e.date, broken, BROKEN_REASON, e.user, e.stall, e.uuid); val keep = !e.deleted && broken > 0; val allEntries = entries(e.hof, null).filterNot { it.uuid == e.uuid } + if (e.deleted) listOf() else listOf(e); val allTakes = takes(e.hof).filterNot { it.id == take.id } + if (keep) listOf(take) else listOf(); checkBalance(this, e.hof, allEntries, allTakes); writableDatabase.beginTransaction(); try { put(e); if (keep || old != null) putRec(Rec(take.id, e.hof, "take", take.json().toString(), e.updatedAt, deleted = !keep)); writableDatabase.setTransactionSuccessful() } finally { writableDatabase.endTransaction() } }
/**
 * Broken eggs per entry are clamped to 0..count. Takes count toward consumption minus those broken
 * eggs, since they already lower fresh: 10 laid, 3 broken and 2 sold gives fresh 7 and consumption
 * 2.
 */
fun eggStock(entries: List<Entry>, takes: List<Take>, sales: List<Sale>, broods: List<Brood>): List<Pair<LocalDate, Int>> { val byId = entries.filterNot { it.deleted }.associateBy { it.uuid }; val broken = takes.filter { it.reason == BROKEN_REASON && !it.entry.isBlank() && it.entry in byId }.groupBy { it.entry }.mapValues { g -> g.value.sumOf { it.eggs.toLong() }.coerceIn(0, byId.getValue(g.key).count.toLong()).toInt() }; val fresh = entries.filterNot { it.deleted }.groupBy { it.date }.mapValues { g -> g.value.sumOf { it.count - (broken[it.uuid] ?: 0) } }; return stockFifo(fresh, sales.sumOf { it.eggs } + takes.sumOf { it.eggs } - broken.values.sum() + broods.sumOf { it.eggs }) }
