/*
 * Stand-in for Cloud Firestore (the Firebase SDK is not served here): a small in-memory document
 * store. Collections hold documents as field maps; writes, batches and transactions apply at once
 * under one lock, and queries filter, sort and limit the stored documents. Snapshot listeners get
 * the current result on the main thread after they are added and after every write. Each run
 * starts from the "collections" entry of the settings file stubs/firebase-stub.json. Tasks are
 * real play-services Tasks that complete with the real result.
 */
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONArray
import org.json.JSONObject

class FirebaseFirestoreException(message: String, val code: Code) : Exception(message) {
    enum class Code { NOT_FOUND, ABORTED }
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class SetOptions private constructor() {
    companion object {
        private val MERGE = SetOptions()
        @JvmStatic fun merge(): SetOptions = MERGE
    }
}

/** Write sentinels, resolved against the stored value when the write is applied. */
sealed class FieldValue {
    internal class Increment(val by: Number) : FieldValue()
    internal object Delete : FieldValue()

    companion object {
        @JvmStatic fun increment(l: Long): FieldValue = Increment(l)
        @JvmStatic fun increment(d: Double): FieldValue = Increment(d)
        @JvmStatic fun delete(): FieldValue = Delete
    }
}

class FirebaseFirestore private constructor() {
    private val collections = HashMap<String, LinkedHashMap<String, Map<String, Any?>>>()
    private val watchers = CopyOnWriteArrayList<() -> Unit>()
    private val main = Handler(Looper.getMainLooper())

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    fun batch() = WriteBatch(this)

    /**
     * The function and its writes run at once under one lock, and the returned Task is already
     * complete. Real Firestore runs transactions asynchronously and may retry them.
     */
    fun <T> runTransaction(function: Transaction.Function<T>): Task<T> = try {
        val tx = Transaction(this)
        val result = synchronized(this) { function.apply(tx).also { tx.writes.forEach { it() } } }
        changed()
        Tasks.forResult(result)
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    internal fun read(path: String, id: String): Map<String, Any?>? = synchronized(this) { collections[path]?.get(id) }

    internal fun all(path: String): List<Pair<String, Map<String, Any?>>> =
        synchronized(this) { collections[path]?.map { it.key to it.value }.orEmpty() }

    /** Stores [fields] over the document, merging into what is there when [merge] is set. */
    internal fun write(path: String, id: String, fields: Map<*, *>, merge: Boolean) = synchronized(this) {
        val docs = collections.getOrPut(path) { LinkedHashMap() }
        docs[id] = apply(if (merge) docs[id] else null, fields)
    }

    /** Changes the named fields of an existing document; a dotted name reaches into a map. */
    internal fun update(path: String, id: String, fields: Map<String, Any?>) = synchronized(this) {
        val old = collections[path]?.get(id)
            ?: throw FirebaseFirestoreException("No document to update: $path/$id", FirebaseFirestoreException.Code.NOT_FOUND)
        // Here a plain (non-dotted) map field in an update is merged into the stored map, because
        // apply recurses whenever an old document exists. Real Firestore's update replaces that
        // whole map unless dotted paths are used.
        collections[path]!![id] = apply(old, fields.entries.fold(HashMap<String, Any?>()) { acc, (k, v) ->
            acc.also { put(it, k.split('.'), v) }
        })
    }

    internal fun delete(path: String, id: String) = synchronized(this) { collections[path]?.remove(id) }

    internal fun watch(onChange: () -> Unit): ListenerRegistration {
        watchers.add(onChange)
        main.post(onChange)
        return ListenerRegistration { watchers.remove(onChange) }
    }

    /**
     * Every listener on the store is re-run after any write, whatever collection it touches. Real
     * Firestore notifies only listeners whose results or metadata changed.
     */
    internal fun changed() = watchers.forEach { main.post(it) }

    private fun put(into: HashMap<String, Any?>, path: List<String>, value: Any?) {
        if (path.size == 1) { into[path[0]] = value; return }
        @Suppress("UNCHECKED_CAST")
        val child = into.getOrPut(path[0]) { HashMap<String, Any?>() } as HashMap<String, Any?>
        put(child, path.drop(1), value)
    }

    private fun apply(old: Map<String, Any?>?, fields: Map<*, *>): Map<String, Any?> {
        val out = LinkedHashMap<String, Any?>(old ?: emptyMap())
        for ((k, v) in fields) {
            val key = k.toString()
            when (v) {
                is FieldValue.Delete -> out.remove(key)
                is FieldValue.Increment -> out[key] = add(out[key] as? Number, v.by)
                is Map<*, *> -> out[key] = apply(if (old != null) out[key] as? Map<String, Any?> else null, v)
                is Int -> out[key] = v.toLong()
                is Float -> out[key] = v.toDouble()
                else -> out[key] = v
            }
        }
        return out
    }

    private fun add(a: Number?, b: Number): Number =
        if ((a == null || a is Long || a is Int) && (b is Long || b is Int)) (a?.toLong() ?: 0L) + b.toLong()
        else (a?.toDouble() ?: 0.0) + b.toDouble()

    companion object {
        private val shared by lazy { FirebaseFirestore().also { it.seed() } }
        private val settings by lazy {
            JSONObject(FirebaseFirestore::class.java.getResourceAsStream("/firebase-stub.json")!!.bufferedReader().readText())
        }

        @JvmStatic fun getInstance(): FirebaseFirestore = shared

        /** The stand-ins' settings file, stubs/firebase-stub.json. */
        fun settings(): JSONObject = settings

        private fun plain(v: Any?): Any? = when (v) {
            is JSONObject -> v.keys().asSequence().associateWith { plain(v.get(it)) }
            is JSONArray -> (0 until v.length()).map { plain(v.get(it)) }
            JSONObject.NULL -> null
            is Int -> v.toLong()
            else -> v
        }
    }

    private fun seed() {
        val all = settings.optJSONObject("collections") ?: return
        for (path in all.keys()) {
            val docs = all.getJSONObject(path)
            for (id in docs.keys()) write(path, id, plain(docs.getJSONObject(id)) as Map<*, *>, false)
        }
    }
}

open class Query internal constructor(
    internal val db: FirebaseFirestore,
    internal val path: String,
    private val filters: List<(Map<String, Any?>) -> Boolean> = emptyList(),
    private val order: List<Pair<String, Direction>> = emptyList(),
    private val max: Long = Long.MAX_VALUE,
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?): Query =
        Query(db, path, filters + { same(it[field], value) }, order, max)

    fun orderBy(field: String, direction: Direction = Direction.ASCENDING): Query =
        Query(db, path, filters, order + (field to direction), max)

    fun limit(limit: Long): Query = Query(db, path, filters, order, limit)

    fun get(): Task<QuerySnapshot> = Tasks.forResult(run())

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        db.watch { listener.onEvent(run(), null) }

    private fun run(): QuerySnapshot {
        var docs = db.all(path).filter { (_, data) -> filters.all { f -> f(data) } }
        // Documents lacking an ordered field stay in the result and sort as lowest. Real Firestore
        // leaves out documents that lack an orderBy field.
        for ((field, dir) in order.asReversed()) {
            val c = Comparator<Pair<String, Map<String, Any?>>> { a, b -> compare(a.second[field], b.second[field]) }
            docs = docs.sortedWith(if (dir == Direction.DESCENDING) c.reversed() else c)
        }
        return QuerySnapshot(docs.take(max.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()).map { (id, data) ->
            DocumentSnapshot(DocumentReference(db, path, id), data)
        })
    }

    private fun same(a: Any?, b: Any?) = if (a is Number && b is Number) compare(a, b) == 0 else a == b

    private fun compare(a: Any?, b: Any?): Int = when {
        a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
        a is String && b is String -> a.compareTo(b)
        a is Boolean && b is Boolean -> a.compareTo(b)
        else -> (a != null).compareTo(b != null)
    }
}

class CollectionReference internal constructor(db: FirebaseFirestore, path: String) : Query(db, path) {
    fun document(): DocumentReference = document(UUID.randomUUID().toString().replace("-", "").take(20))

    fun document(documentPath: String) = DocumentReference(db, path, documentPath)

    fun add(data: Any): Task<DocumentReference> = document().let { ref -> ref.set(data).continueWith { ref } }
}

class DocumentReference internal constructor(
    private val db: FirebaseFirestore,
    private val path: String,
    val id: String,
) {
    fun set(data: Any): Task<Void> = write { db.write(path, id, data as Map<*, *>, false) }

    fun set(data: Any, options: SetOptions): Task<Void> = write { db.write(path, id, data as Map<*, *>, true) }

    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> =
        update(moreFieldsAndValues.toList().chunked(2).associate { it[0] as String to it[1] } + (field to value))

    fun update(data: Map<String, Any?>): Task<Void> = write { db.update(path, id, data) }

    fun delete(): Task<Void> = write { db.delete(path, id) }

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(this, db.read(path, id)))

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        db.watch { listener.onEvent(DocumentSnapshot(this, db.read(path, id)), null) }

    private fun write(change: () -> Unit): Task<Void> = try {
        change()
        db.changed()
        Tasks.forResult(null)
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    internal fun read() = db.read(path, id)
    internal fun writeNow(data: Map<*, *>, merge: Boolean) = db.write(path, id, data, merge)
    internal fun updateNow(data: Map<String, Any?>) = db.update(path, id, data)
    internal fun deleteNow() = db.delete(path, id)
    override fun equals(other: Any?) = other is DocumentReference && other.path == path && other.id == id
    override fun hashCode() = path.hashCode() * 31 + id.hashCode()
}

open class DocumentSnapshot internal constructor(val reference: DocumentReference, val data: Map<String, Any?>?) {
    val id: String get() = reference.id
    fun exists() = data != null
    fun contains(field: String) = data?.containsKey(field) == true
    fun get(field: String): Any? = data?.get(field)
    fun getString(field: String) = get(field) as? String
    fun getLong(field: String) = (get(field) as? Number)?.toLong()
    fun getDouble(field: String) = (get(field) as? Number)?.toDouble()
    fun getBoolean(field: String) = get(field) as? Boolean
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>) : Iterable<DocumentSnapshot> {
    val isEmpty: Boolean get() = documents.isEmpty()
    fun size() = documents.size
    override fun iterator() = documents.iterator()
}

class WriteBatch internal constructor(private val db: FirebaseFirestore) {
    private val writes = ArrayList<() -> Unit>()

    fun set(ref: DocumentReference, data: Any) = apply { writes += { ref.writeNow(data as Map<*, *>, false) } }
    fun set(ref: DocumentReference, data: Any, options: SetOptions) = apply { writes += { ref.writeNow(data as Map<*, *>, true) } }
    fun update(ref: DocumentReference, field: String, value: Any?) = apply { writes += { ref.updateNow(mapOf(field to value)) } }
    fun delete(ref: DocumentReference) = apply { writes += { ref.deleteNow() } }

    /** Applies the writes in order under the store's lock, so no reader sees half of them. */
    fun commit(): Task<Void> = try {
        synchronized(db) { writes.forEach { it() } }
        db.changed()
        Tasks.forResult(null)
    } catch (e: Exception) {
        Tasks.forException(e)
    }
}

class Transaction internal constructor(private val db: FirebaseFirestore) {
    internal val writes = ArrayList<() -> Unit>()

    fun interface Function<TResult> {
        fun apply(transaction: Transaction): TResult
    }

    fun get(ref: DocumentReference) = DocumentSnapshot(ref, ref.read())
    fun set(ref: DocumentReference, data: Any) = apply { writes += { ref.writeNow(data as Map<*, *>, false) } }
    fun set(ref: DocumentReference, data: Any, options: SetOptions) = apply { writes += { ref.writeNow(data as Map<*, *>, true) } }
    fun update(ref: DocumentReference, field: String, value: Any?) = apply { writes += { ref.updateNow(mapOf(field to value)) } }
}
