// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), NOT the real library.
// A small working document store held in memory: one store per project id (FirebaseApp.options.projectId),
// shared by every FirebaseApp of that project in this process, so two app states act like two devices on
// one server. Only the members the app calls. Tasks are real play-services Tasks, completed before they
// are returned (a transaction runs at once, under the store's lock). Values are kept as Firestore keeps
// them (whole numbers as Long, Date as Timestamp, maps and lists copied). Snapshot listeners are called
// on the main looper with the first result and whenever that result changes; a change written through
// the same FirebaseFirestore arrives as the local echo (metadata.hasPendingWrites() == true), changes from
// other instances with false. Not served: security rules, dotted field paths in update(), objects other
// than maps as documents; Source.CACHE reads the same data as the server.
// Test hook: resetForTests() empties every store.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseException
import com.google.firebase.Timestamp
import java.util.Date
import java.util.IdentityHashMap
import java.util.TreeMap

/**
 * Writes from references, batches and transactions all end in one commit(), which rebuilds each
 * touched document with put() and then re-runs every listener's query under the store's lock.
 * Unlike Cloud Firestore, there is no local cache and no later server acknowledgement, so each
 * read sees the committed state at once.
 */
class FirebaseFirestore private constructor(internal val store: Store) {
    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    fun batch() = WriteBatch(this)

    /**
     * Unlike Cloud Firestore, which reruns the function when documents it read change and throws
     * when a read follows a write, this runs the function exactly once and accepts reads and
     * writes in any order.
     */
    fun <TResult> runTransaction(updateFunction: Transaction.Function<TResult>): Task<TResult> = task {
        synchronized(store) {
            val tx = Transaction(this)
            updateFunction.apply(tx).also { commit(tx.writes) }
        }
    }

    internal fun snapshot(path: String) = synchronized(store) { DocumentSnapshot(this, path, store.docs[path]) }

    internal fun write(writes: List<Write>): Task<Void> = done { synchronized(store) { commit(writes) } }

    /** Applies all writes or none, then tells the listeners whose result changed. */
    private fun commit(writes: List<Write>) {
        val next = HashMap<String, Map<String, Any?>?>()
        for (w in writes) {
            val old = if (w.path in next) next[w.path] else store.docs[w.path]
            next[w.path] = when (w.mode) {
                Write.Mode.DELETE -> null
                Write.Mode.SET -> put(null, w.data!!, deep = false)
                Write.Mode.MERGE -> put(old, w.data!!, deep = true)
                Write.Mode.UPDATE -> put(old ?: throw FirebaseFirestoreException(
                    "No document to update: ${w.path}", FirebaseFirestoreException.Code.NOT_FOUND), w.data!!, deep = false)
            }
        }
        for ((path, data) in next) if (data == null) store.docs.remove(path) else store.docs[path] = data
        for (l in store.listeners.toList()) l.refresh(pending = l.query.fs === this)
    }

    companion object {
        private val stores = HashMap<String, Store>()
        private val instances = IdentityHashMap<FirebaseApp, FirebaseFirestore>()

        @JvmStatic fun getInstance(app: FirebaseApp): FirebaseFirestore = synchronized(instances) {
            instances.getOrPut(app) { FirebaseFirestore(stores.getOrPut(app.options.projectId ?: app.name) { Store() }) }
        }

        @JvmStatic fun resetForTests() = synchronized(instances) {
            stores.values.forEach { synchronized(it) { it.docs.clear(); it.listeners.clear() } }
        }
    }
}

internal class Store {
    val docs = TreeMap<String, Map<String, Any?>>()
    val listeners = ArrayList<Listening>()
}

internal class Write(val path: String, val mode: Mode, val data: Map<*, *>?) {
    enum class Mode { SET, MERGE, UPDATE, DELETE }

    companion object {
        fun set(ref: DocumentReference, data: Any, options: SetOptions? = null) = Write(ref.path,
            if (options == null) Mode.SET else Mode.MERGE,
            data as? Map<*, *> ?: throw IllegalArgumentException("Stand-in stores maps only"))

        fun update(ref: DocumentReference, field: String, value: Any?, more: Array<out Any?>): Write {
            val map = linkedMapOf<Any?, Any?>(field to value)
            for (i in more.indices step 2) map[more[i]] = more[i + 1]
            return Write(ref.path, Mode.UPDATE, map)
        }
    }
}

internal inline fun <T> task(block: () -> T): Task<T> =
    try { Tasks.forResult(block()) } catch (e: Exception) { Tasks.forException(e) }

internal inline fun done(block: () -> Unit): Task<Void> =
    try { block(); Tasks.forResult<Void>(null) } catch (e: Exception) { Tasks.forException(e) }

/** Copies [data] over [base]; nested maps are merged only with [deep] (set with merge). */
internal fun put(base: Map<String, Any?>?, data: Map<*, *>, deep: Boolean): Map<String, Any?> {
    val out = LinkedHashMap(base ?: emptyMap())
    for ((k, v) in data) {
        val key = k as String
        val old = out[key]
        out[key] = when (v) {
            is FieldValue -> v.resolve(old)
            is Map<*, *> -> @Suppress("UNCHECKED_CAST") put(if (deep) old as? Map<String, Any?> else null, v, deep)
            else -> value(v)
        }
    }
    return out
}

/** A value as Firestore stores it. */
internal fun value(v: Any?): Any? = when (v) {
    null, is String, is Boolean, is Long, is Double, is Timestamp, is DocumentReference -> v
    is Int, is Short, is Byte -> (v as Number).toLong()
    is Float -> v.toDouble()
    is Date -> Timestamp(v)
    is Map<*, *> -> put(null, v, false)
    is List<*> -> v.map(::value)
    is Array<*> -> v.map(::value)
    else -> throw IllegalArgumentException("Unsupported type: ${v.javaClass.name}")
}

private fun same(a: Any?, b: Any?) = if (a is Number && b is Number) a.toDouble() == b.toDouble() else a == b

/**
 * Unlike Cloud Firestore, which sorts arrays before maps and orders references, arrays and maps
 * among themselves, here maps and references share rank 5 ahead of lists, and order() counts any
 * two values of ranks 5 or 6 as equal.
 */
private fun rank(v: Any?) = when (v) {
    null -> 0; is Boolean -> 1; is Number -> 2; is Timestamp -> 3; is String -> 4; is List<*> -> 6; else -> 5
}

/** Firestore's order of values: null, booleans, numbers, timestamps, strings, ... */
private fun order(a: Any?, b: Any?): Int = if (rank(a) != rank(b)) rank(a) - rank(b) else when (a) {
    is Boolean -> a.compareTo(b as Boolean)
    is Number -> a.toDouble().compareTo((b as Number).toDouble())
    is Timestamp -> a.compareTo(b as Timestamp)
    is String -> a.compareTo(b as String)
    else -> 0
}

class DocumentReference internal constructor(internal val fs: FirebaseFirestore, internal val path: String) {
    fun collection(collectionPath: String) = CollectionReference(fs, "$path/$collectionPath")

    fun get(): Task<DocumentSnapshot> = get(Source.DEFAULT)
    fun get(source: Source): Task<DocumentSnapshot> = task { fs.snapshot(path) }

    fun set(data: Any): Task<Void> = fs.write(listOf(Write.set(this, data)))
    fun set(data: Any, options: SetOptions): Task<Void> = fs.write(listOf(Write.set(this, data, options)))

    fun update(data: Map<String, Any?>): Task<Void> = fs.write(listOf(Write(path, Write.Mode.UPDATE, data)))
    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> =
        fs.write(listOf(Write.update(this, field, value, moreFieldsAndValues)))

    fun delete(): Task<Void> = fs.write(listOf(Write(path, Write.Mode.DELETE, null)))
}

open class Query internal constructor(
    internal val fs: FirebaseFirestore,
    internal val collectionPath: String,
    private val filters: List<Pair<String, Any?>> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList(),
    private val max: Long? = null,
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?): Query = Query(fs, collectionPath, filters + (field to value(value)), orders, max)
    fun orderBy(field: String, direction: Direction = Direction.ASCENDING): Query =
        Query(fs, collectionPath, filters, orders + (field to direction), max)
    fun limit(limit: Long): Query = Query(fs, collectionPath, filters, orders, limit)

    fun get(): Task<QuerySnapshot> = get(Source.DEFAULT)
    fun get(source: Source): Task<QuerySnapshot> = task { QuerySnapshot(run(), false) }

    fun count() = AggregateQuery(this)

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration = synchronized(fs.store) {
        Listening(this, listener).also { fs.store.listeners += it; it.refresh(pending = false) }
    }

    /** The documents directly in this collection that pass the filters, by id, then by the orderBy fields. */
    internal fun run(): List<DocumentSnapshot> = synchronized(fs.store) {
        val prefix = "$collectionPath/"
        var docs = fs.store.docs.subMap(prefix, "$prefix\uffff").entries
            .filter { (p, d) -> '/' !in p.substring(prefix.length) && filters.all { (f, v) -> f in d && same(d[f], v) } }
            .map { (p, d) -> DocumentSnapshot(fs, p, d) }
        for ((f, dir) in orders.reversed()) docs = docs.filter { f in it.fields!! }
            .sortedWith { a, b -> order(a.get(f), b.get(f)).let { if (dir == Direction.DESCENDING) -it else it } }
        if (max != null) docs.take(max.toInt()) else docs
    }
}

class CollectionReference internal constructor(fs: FirebaseFirestore, path: String) : Query(fs, path) {
    fun document(documentPath: String) = DocumentReference(fs, "$collectionPath/$documentPath")
}

internal class Listening(val query: Query, private val listener: EventListener<QuerySnapshot>) : ListenerRegistration {
    private var last: List<Pair<String, Map<String, Any?>?>>? = null
    @Volatile private var removed = false

    /** Called under the store's lock: posts a snapshot to the main looper when the result changed. */
    fun refresh(pending: Boolean) {
        val docs = query.run()
        val now = docs.map { it.path to it.fields }
        if (now == last) return
        last = now
        Handler(Looper.getMainLooper()).post { if (!removed) listener.onEvent(QuerySnapshot(docs, pending), null) }
    }

    override fun remove() {
        removed = true
        synchronized(query.fs.store) { query.fs.store.listeners.remove(this) }
    }
}

open class DocumentSnapshot internal constructor(
    private val fs: FirebaseFirestore,
    internal val path: String,
    internal val fields: Map<String, Any?>?,
) {
    val id: String get() = path.substringAfterLast('/')
    val reference: DocumentReference get() = DocumentReference(fs, path)
    val data: Map<String, Any?>? get() = fields?.let { LinkedHashMap(it) }

    fun exists() = fields != null
    fun get(field: String): Any? = field.split('.').fold<String, Any?>(fields) { m, k -> (m as? Map<*, *>)?.get(k) }
    fun getString(field: String) = get(field) as String?
    fun getLong(field: String) = (get(field) as Number?)?.toLong()
    fun getBoolean(field: String) = get(field) as Boolean?
    fun getTimestamp(field: String) = get(field) as Timestamp?
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>, pending: Boolean) {
    val metadata = SnapshotMetadata(pending)
    val isEmpty: Boolean get() = documents.isEmpty()
}

class SnapshotMetadata internal constructor(private val pending: Boolean) {
    fun hasPendingWrites() = pending
}

class AggregateQuery internal constructor(private val query: Query) {
    fun get(source: AggregateSource): Task<AggregateQuerySnapshot> =
        task { AggregateQuerySnapshot(query.run().size.toLong()) }
}

class AggregateQuerySnapshot internal constructor(val count: Long)

enum class AggregateSource { SERVER }

enum class Source { DEFAULT, SERVER, CACHE }

class Transaction internal constructor(private val fs: FirebaseFirestore) {
    internal val writes = ArrayList<Write>()

    fun get(documentRef: DocumentReference): DocumentSnapshot = fs.snapshot(documentRef.path)
    fun set(documentRef: DocumentReference, data: Any) = apply { writes += Write.set(documentRef, data) }
    fun update(documentRef: DocumentReference, data: Map<String, Any?>) =
        apply { writes += Write(documentRef.path, Write.Mode.UPDATE, data) }
    fun update(documentRef: DocumentReference, field: String, value: Any?, vararg moreFieldsAndValues: Any?) =
        apply { writes += Write.update(documentRef, field, value, moreFieldsAndValues) }
    fun delete(documentRef: DocumentReference) = apply { writes += Write(documentRef.path, Write.Mode.DELETE, null) }

    fun interface Function<TResult> {
        fun apply(transaction: Transaction): TResult
    }
}

class WriteBatch internal constructor(private val fs: FirebaseFirestore) {
    private val writes = ArrayList<Write>()
    fun set(documentRef: DocumentReference, data: Any) = apply { writes += Write.set(documentRef, data) }
    /**
     * A real WriteBatch throws IllegalStateException when it is used after commit(); this one can
     * be committed again and then applies the same writes a second time.
     */
    fun commit(): Task<Void> = fs.write(writes)
}

class SetOptions private constructor() {
    companion object {
        private val MERGE = SetOptions()
        @JvmStatic fun merge() = MERGE
    }
}

abstract class FieldValue internal constructor() {
    internal abstract fun resolve(old: Any?): Any?

    companion object {
        // Resolved from the device clock during commit, so even the local echo reads a Timestamp;
        // by default Cloud Firestore gives null for such a field in snapshots with pending writes
        // until the server sets it.
        @JvmStatic fun serverTimestamp(): FieldValue = object : FieldValue() {
            override fun resolve(old: Any?) = Timestamp.now()
        }

        @JvmStatic fun arrayUnion(vararg elements: Any?): FieldValue = object : FieldValue() {
            val add = elements.map(::value)
            override fun resolve(old: Any?) = (old as? List<*>).orEmpty().let { l -> l + add.filter { it !in l }.distinct() }
        }

        @JvmStatic fun arrayRemove(vararg elements: Any?): FieldValue = object : FieldValue() {
            val drop = elements.map(::value)
            override fun resolve(old: Any?) = (old as? List<*>).orEmpty().filter { it !in drop }
        }
    }
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestoreException(detailMessage: String, val code: Code) : FirebaseException(detailMessage) {
    enum class Code { DEADLINE_EXCEEDED, NOT_FOUND, PERMISSION_DENIED, UNAVAILABLE }
}
