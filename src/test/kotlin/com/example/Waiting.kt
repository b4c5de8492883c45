package com.example

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [done] holds; Firestore listeners and Room flows deliver there. */
fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Robolectric closes every SQLite connection after a test, so each test opens the database anew,
 *  and starts from the Firestore stand-in's seed again. Robolectric does not start the manifest's
 *  androidx.startup provider, which initialises WorkManager, so this starts it for each test. */
class FreshDatabase : org.junit.rules.ExternalResource() {
    override fun before() {
        com.example.data.AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val store = com.google.firebase.firestore.FirebaseFirestore.getInstance()
        fun field(name: String) = store.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(store)
        (field("collections") as MutableMap<*, *>).clear()
        (field("watchers") as MutableList<*>).clear()
        store.javaClass.getDeclaredMethod("seed").apply { isAccessible = true }.invoke(store)
        listOf("sDefaultInstance", "sDelegatedInstance").forEach {
            androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
        androidx.startup.AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        val provider = android.content.ComponentName(app, androidx.startup.InitializationProvider::class.java)
        androidx.startup.InitializationProvider().attachInfo(app, app.packageManager.getProviderInfo(provider, android.content.pm.PackageManager.GET_META_DATA))
    }
}
