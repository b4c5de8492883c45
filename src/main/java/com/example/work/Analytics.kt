/*
 * Counts wallpaper events per device and writes them to Firestore in batches. log adds to an
 * in-memory map keyed event|wallpaperId and calls markActive. markActive compares the current UTC
 * hour and day keys with those stored in shared preferences to raise active-hour, active-day and
 * first-install flags. Both arm one delayed coroutine that calls flushNow. flushNow drains the map
 * and the flags and sends a single batch of merge-and-increment writes to the hourly, daily and
 * all-time documents. A stored lowercase email list that holds the signed-in user's email stops
 * all counting.
 */
package com.example.work

import android.content.Context

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object Analytics {
    const val VIEWS = "views"
    const val PREVIEWS = "previews"
    const val APPLIES = "applies"
    const val FAVS = "favs"
    val EVENTS = listOf(VIEWS, PREVIEWS, APPLIES, FAVS)

    /**
     * SupervisorJob keeps one failed flush from cancelling the scope for later flushes.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Holds counts since the last flush, keyed like "views|abc". A concurrent map lets log merge
     * while flushNow removes keys.
     */
    private val pending = ConcurrentHashMap<String, Int>()
    private var flushJob: Job? = null
    private var pendingActiveHour = false
    private var pendingActiveDay = false
    private var pendingNewUser = false

    /**
     * A fresh formatter is made per call, since SimpleDateFormat is not thread-safe. UTC keeps
     * keys independent of the device time zone.
     */
    private fun fmt(p: String) = SimpleDateFormat(p, Locale.US).apply {
        timeZone = TimeZone.getTimeZone("UTC")
    }

    fun hourKey(t: Long = System.currentTimeMillis()) = fmt("yyyyMMddHH").format(Date(t))
    fun dayKey(t: Long = System.currentTimeMillis()) = fmt("yyyyMMdd").format(Date(t))

    private fun prefs(ctx: Context) =
        ctx.getSharedPreferences("glowall_analytics", Context.MODE_PRIVATE)

    // When an excluded email is signed in, this device logs nothing and bumps no
    // active/new-user counts. Stored locally (no network). Turning it on also drops
    // anything already queued.
    fun setExcluded(context: Context, email: String, excluded: Boolean) {
        val p = prefs(context)
        val set = p.getStringSet("excluded_emails", emptySet())!!.toMutableSet()
        val e = email.lowercase()
        if (excluded) set.add(e) else set.remove(e)
        p.edit().putStringSet("excluded_emails", set).apply()
        if (excluded) {
            pending.clear()
            pendingActiveHour = false; pendingActiveDay = false; pendingNewUser = false
        }
    }

    private fun isExcluded(context: Context): Boolean {
        // No signed-in user, no email, or any error reaching FirebaseAuth counts as not excluded.
        val e = try { FirebaseAuth.getInstance().currentUser?.email?.lowercase() }
                catch (t: Throwable) { null } ?: return false
        return e in prefs(context).getStringSet("excluded_emails", emptySet())!!
    }

    fun log(context: Context, event: String, wallpaperId: String) {
        if (wallpaperId.isBlank() || isExcluded(context)) return
        // flushNow splits on the first '|', so the event name must not contain one, while the id
        // may.
        val key = "$event|$wallpaperId"
        // Adds 1 to any existing count: two views of "abc" before a flush leave "views|abc" at 2.
        pending.merge(key, 1) { a, b -> a + b }
        markActive(context) // any qualifying action marks the user active this hour/day
        scheduleFlush(context.applicationContext)
    }

    fun markActive(context: Context) {
        if (isExcluded(context)) return
        val p = prefs(context)
        val hk = hourKey(); val dk = dayKey()
        // first time on this install => brand-new user (flagged once)
        if (!p.contains("first_seen")) {
            p.edit().putLong("first_seen", System.currentTimeMillis()).apply()
            synchronized(this) { pendingNewUser = true }
        }
        // The empty default never equals a formatted key, so the first call flags the hour, and
        // later calls flag it only when the UTC hour changes.
        if (p.getString("last_hour", "") != hk) {
            p.edit().putString("last_hour", hk).apply(); synchronized(this) { pendingActiveHour = true }
        }
        if (p.getString("last_day", "") != dk) {
            p.edit().putString("last_day", dk).apply(); synchronized(this) { pendingActiveDay = true }
        }
        if (pendingActiveHour || pendingActiveDay || pendingNewUser) scheduleFlush(context.applicationContext)
    }

    // Coalesce rapid taps into one batched write ~15s later.
    private fun scheduleFlush(context: Context) {
        // Later events do not restart the timer; anything logged during the wait rides along with
        // that flush.
        if (flushJob?.isActive == true) return
        flushJob = scope.launch {
            delay(15_000)
            flushNow()
        }
    }

    fun flushNow() {
        val snapshot = HashMap<String, Int>()
        // Removing key by key takes each count atomically, so a merge arriving after its key is
        // removed survives for the next flush.
        for (k in pending.keys.toList()) pending.remove(k)?.let { snapshot[k] = it }
        // The flags are read and cleared under the lock that markActive sets them under, so a flag
        // set in between is kept for the next flush.
        val activeH: Boolean; val activeD: Boolean; val newU: Boolean
        synchronized(this) {
            activeH = pendingActiveHour; pendingActiveHour = false
            activeD = pendingActiveDay; pendingActiveDay = false
            newU = pendingNewUser; pendingNewUser = false
        }
        if (snapshot.isEmpty() && !activeH && !activeD && !newU) return
        // group per-event wallpaper increments + sum overall totals per event
        val perEvent = HashMap<String, HashMap<String, Any>>()
        val totals = HashMap<String, Any>()
        val sums = HashMap<String, Long>()
        snapshot.forEach { (k, v) ->
            val event = k.substringBefore('|')
            val wallpaperId = k.substringAfter('|')
            // Example: {"views|a": 2, "views|b": 1} gives views → {a: +2, b: +1} and totals.views
            // +3.
            perEvent.getOrPut(event) { HashMap() }[wallpaperId] = FieldValue.increment(v.toLong())
            sums[event] = (sums[event] ?: 0L) + v.toLong()
        }
        sums.forEach { (k, s) -> totals[k] = FieldValue.increment(s) }
        try {
            val db = FirebaseFirestore.getInstance()
            val batch = db.batch()
            // Every document reuses the same per-event and totals maps and differs only in which
            // user counters it adds.
            fun flushDoc(active: Boolean, newUser: Boolean): HashMap<String, Any> {
                val doc = HashMap<String, Any>()
                perEvent.forEach { (event, ev) -> doc[event] = ev }
                if (totals.isNotEmpty()) doc["totals"] = totals
                if (active) doc["activeUsers"] = FieldValue.increment(1)
                if (newUser) doc["newUsers"] = FieldValue.increment(1)
                return doc
            }
            val hourDoc = flushDoc(activeH, newU)
            if (hourDoc.isNotEmpty())
                // Merge with increments adds to the stored fields. The key is taken at flush time,
                // so an event logged just before the hour ends can land in the next hour.
                batch.set(db.collection("stats_hourly").document(hourKey()), hourDoc, SetOptions.merge())
            val dayDoc = flushDoc(activeD, newU)
            if (dayDoc.isNotEmpty())
                batch.set(db.collection("stats_daily").document(dayKey()), dayDoc, SetOptions.merge())
            // running grand total: per-event counts + lifetime newUsers, no active users
            if (perEvent.isNotEmpty() || newU) {
                val total = flushDoc(false, newU)
                batch.set(db.collection("stats_total").document("all"), total, SetOptions.merge())
            }
            batch.commit()
        } catch (t: Throwable) {
            // drop silently
        }
    }
}
