/*
 * Wraps the Google Play Billing client in a process-wide singleton that loads plan prices,
 * launches purchases and confirms them with a verification server. init builds the client once and
 * connects. A successful connection loads the subscription and one-time product details into
 * prices and silently restores existing purchases. buy launches the Play sheet for a plan taken
 * from prices, and Play reports the result to onPurchasesUpdated, which sends each purchase
 * through handle. handle posts the purchase token to the server on an IO coroutine, acknowledges
 * the purchase with Play only after the server accepts it, and publishes progress and outcome on
 * state.
 */
package com.example.work

import android.app.Activity
import android.content.Context
import android.util.Log

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth

import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import org.json.JSONObject

object Billing {
    // Play product ids.
    const val SUBS_ID = "glowall_premium"      // subscription (monthly + yearly base plans)
    const val LIFETIME_ID = "glowall_lifetime" // one-time product

    /**
     * Base plan ids under SUBS_ID. buildPrices and offerFor compare basePlanId against them, so
     * they must equal the ids configured on Play.
     */
    const val BASE_MONTHLY = "monthly"
    const val BASE_YEARLY = "yearly"

    /**
     * One displayable plan. buy launches the flow from product and offerToken, and when offerToken
     * is null no token is set on the flow params.
     */
    data class PlanPrice(
        val plan: String,                 // "Monthly" | "Yearly" | "Lifetime"
        val formattedPrice: String,       // e.g. "€4.99"
        val product: ProductDetails,
        val offerToken: String?           // offer token used to launch the purchase, if any
    )

    /**
     * Purchase progress published on state. Done carries "Lifetime" or "Premium", not the plan
     * key, and Error carries a message meant for the user.
     */
    sealed class State {
        object Idle : State()
        object Working : State()
        data class Done(val plan: String) : State()
        data class Error(val message: String) : State()
    }

    /**
     * SupervisorJob keeps one failed verification coroutine from cancelling the scope, so later
     * purchases can still launch. The IO dispatcher is used because verifyOnServer blocks on the
     * network and on Tasks.await.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var appContext: Context? = null
    private var client: BillingClient? = null

    /** displayed prices, keyed by plan name ("Monthly"/"Yearly"/"Lifetime") */
    private val _prices = MutableStateFlow<Map<String, PlanPrice>>(emptyMap())
    val prices = _prices.asStateFlow()
    /**
     * Raw details from the last completed loadProducts. offerFor reads them to find promo offers
     * that buildPrices skips.
     */
    private var products: List<ProductDetails> = emptyList()

    /** Base URL of the purchase verification server. */
    @Volatile var serverUrl: String = ""

    /**
     * Only the first call builds the client, and later calls return at once. The application
     * context is kept so the singleton never holds an Activity. Pending one-time purchases are
     * enabled, so handle can see the PENDING state.
     */
    fun init(context: Context) {
        if (client != null) return
        appContext = context.applicationContext
        client = BillingClient.newBuilder(context.applicationContext)
            .setListener { result, purchases -> onPurchasesUpdated(result, purchases) }
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()
            )
            .enableAutoServiceReconnection()
            .build()
        connect()
    }

    /**
     * A failed setup is only logged. Prices then stay empty, and buy reports every plan as
     * unavailable.
     */
    private fun connect() {
        client?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    loadProducts()
                    restore(true) // silently pick up existing purchases
                } else {
                    Log.w("Billing", "setup: ${result.debugMessage}")
                }
            }
            override fun onBillingServiceDisconnected() { /* auto-reconnect enabled */ }
        })
    }

    /**
     * Runs two queries, one per product type, and publishes the merged results only after both
     * callbacks have run. Example: if the subscription callback arrives first, pending goes from 2
     * to 1 and nothing is published; the second callback brings it to 0 and builds prices from
     * both lists.
     */
    fun loadProducts() {
        val c = client ?: return
        val subs = QueryProductDetailsParams.newBuilder().setProductList(
            listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(SUBS_ID).setProductType(BillingClient.ProductType.SUBS).build()
            )
        ).build()
        val once = QueryProductDetailsParams.newBuilder().setProductList(
            listOf(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(LIFETIME_ID).setProductType(BillingClient.ProductType.INAPP).build()
            )
        ).build()
        // The list is synchronized because the two callbacks add to it independently.
        val all = java.util.Collections.synchronizedList(mutableListOf<ProductDetails>())
        var pending = 2
        val part = {
            pending--
            if (pending == 0) {
                products = all.toList()
                _prices.value = buildPrices(products)
            }
        }
        c.queryProductDetailsAsync(subs) { _, res -> all.addAll(res.productDetailsList); part() }
        c.queryProductDetailsAsync(once) { _, res -> all.addAll(res.productDetailsList); part() }
    }

    /**
     * For each subscription base plan, the price comes from the offer with no offerId and from its
     * last pricing phase, so with phases [intro, recurring] the recurring price is shown. A plan
     * whose offer or price is missing gets no entry, and buy then reports it as unavailable.
     * Lifetime prefers the default entry of oneTimePurchaseOfferDetailsList and falls back to
     * oneTimePurchaseOfferDetails.
     */
    private fun buildPrices(list: List<ProductDetails>): Map<String, PlanPrice> {
        val out = HashMap<String, PlanPrice>()

        list.firstOrNull { it.productId == SUBS_ID }?.subscriptionOfferDetails?.let { offers ->
            for ((plan, base) in listOf("Monthly" to BASE_MONTHLY, "Yearly" to BASE_YEARLY)) {
                val offer = offers.firstOrNull { it.basePlanId == base && it.offerId == null }
                    ?: continue
                val phase = offer.pricingPhases.pricingPhaseList.lastOrNull() ?: continue
                out[plan] = PlanPrice(
                    plan = plan,
                    formattedPrice = phase.formattedPrice ?: continue,
                    product = list.first { it.productId == SUBS_ID },
                    offerToken = offer.offerToken
                )
            }
        }
        list.firstOrNull { it.productId == LIFETIME_ID }?.let { p ->
            val o = p.oneTimePurchaseOfferDetailsList?.firstOrNull { it.offerId == null }
                ?: p.oneTimePurchaseOfferDetails
            if (o != null) out["Lifetime"] = PlanPrice(
                "Lifetime", o.formattedPrice, p, o.offerToken
            )
        }
        return out
    }

    /**
     * Resolve a promo code's Play Console offer to a (price, offerToken) pair for buy().
     * Matches `offerId` on one-time (lifetime) offers, and `offerId` or an offer tag on
     * subscription offers of the plan's base plan. Returns null if no offer matches.
     */
    fun offerFor(plan: String, playOfferId: String): Pair<String, String>? {
        if (playOfferId.isBlank()) return null
        // Only "Lifetime" takes this branch, and its promo id must match offerId exactly, because
        // offer tags are not checked here.
        if (plan == "Lifetime") {
            val p = products.firstOrNull { it.productId == LIFETIME_ID } ?: return null
            val oneTime = p.oneTimePurchaseOfferDetailsList ?: return null
            val offer = oneTime.firstOrNull { it.offerId == playOfferId } ?: return null
            val token = offer.offerToken ?: return null
            return offer.formattedPrice to token
        }
        // Any plan name other than "Yearly" selects the monthly base plan.
        val base = if (plan == "Yearly") BASE_YEARLY else BASE_MONTHLY
        val p = products.firstOrNull { it.productId == SUBS_ID } ?: return null
        val offers = p.subscriptionOfferDetails ?: return null
        val offer = offers.firstOrNull {
            it.basePlanId == base && (it.offerId == playOfferId || it.offerTags.contains(playOfferId))
        } ?: return null
        val phases = offer.pricingPhases.pricingPhaseList
        // Takes the first paid phase, so a promo with a free trial still shows what will be
        // charged. Example: phases [free, €2.99, €4.99] yield €2.99. If every phase is free, the
        // first phase's price is shown.
        val price = phases.firstOrNull { it.priceAmountMicros > 0 }?.formattedPrice
            ?: phases.first().formattedPrice
        return price to offer.offerToken
    }

    fun accountHash(email: String): String {
        val md = MessageDigest.getInstance("SHA-256")
        return md.digest(email.trim().lowercase().toByteArray())
            .joinToString("") { "%02x".format(it) }
    }

    /**
     * Launch the Google Play purchase sheet. Returns an error message to show the user, or
     * null if the sheet was launched. The verification result is published on [state].
     *
     * @param plan "Monthly" | "Yearly" | "Lifetime"
     * @param playOfferId optional Google Play offer id or offer tag from a promo code.
     */
    fun buy(activity: Activity, plan: String, playOfferId: String?): String? {
        // The checks run in order and the first failing one's message is returned, with nothing
        // launched and state left unchanged.
        val c = client ?: return "Billing isn't ready yet"
        val user = FirebaseAuth.getInstance().currentUser ?: return "Please sign in first"
        val email = user.email ?: return "Your account has no email"

        if (serverUrl.isBlank()) return "Payment server isn't set up yet"
        val pp = _prices.value[plan] ?: return "This plan isn't available on Google Play yet"

        // A promo id that matches no offer falls back to the plan's regular offer token instead of
        // returning an error.
        val offerToken = if (playOfferId != null) {
            offerFor(plan, playOfferId)?.second ?: pp.offerToken
        } else pp.offerToken

        val details = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(pp.product)
            .apply { if (offerToken != null) setOfferToken(offerToken) }
            .build()
        val flow = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(details))
            .setObfuscatedAccountId(accountHash(email))
            .build()
        // A null return only means the sheet opened; the purchase outcome arrives later through
        // onPurchasesUpdated.
        val res = c.launchBillingFlow(activity, flow)
        return if (res.responseCode == BillingClient.BillingResponseCode.OK) null
        else res.debugMessage.ifBlank { "Couldn't open Google Play" }
    }

    private val _state = MutableStateFlow<State>(State.Idle)
    val state = _state.asStateFlow()

    fun clearState() { _state.value = State.Idle }

    /**
     * Registered as the client's purchases listener. ITEM_ALREADY_OWNED starts a non-silent
     * restore, so the owned purchase is verified again and can end in Done rather than an error.
     */
    private fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        when (result.responseCode) {
            BillingClient.BillingResponseCode.OK -> purchases?.forEach { handle(it, silent = false) }
            BillingClient.BillingResponseCode.USER_CANCELED -> _state.value = State.Idle
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> restore(false)
            else -> _state.value =
                State.Error(result.debugMessage.ifBlank { "Payment failed (${result.responseCode})" })
        }
    }

    /** Re-query Play for existing purchases and verify them. */
    fun restore(silent: Boolean) {
        val c = client ?: return
        if (!silent) _state.value = State.Working
        // found is an array so the callbacks can set it. done counts down the two queries, and
        // only when both return with no purchased item does a non-silent restore report an error.
        val found = booleanArrayOf(false)
        var pending = 2
        val done = {
            pending--
            if (pending == 0 && !silent && !found[0]) {
                _state.value = State.Error("No purchases found for this Google account")
            }
        }
        for (type in listOf(BillingClient.ProductType.SUBS, BillingClient.ProductType.INAPP)) {
            val params = QueryPurchasesParams.newBuilder().setProductType(type).build()
            c.queryPurchasesAsync(params) { _, list ->
                list.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                    .forEach { found[0] = true; handle(it, silent) }
                done()
            }
        }
    }

    /**
     * A pending purchase shows a message only when not silent and goes no further. Any state other
     * than PURCHASED is ignored.
     */
    private fun handle(p: Purchase, silent: Boolean) {
        if (p.purchaseState == Purchase.PurchaseState.PENDING) {
            if (!silent) _state.value = State.Error("Payment is pending. Premium turns on when Google confirms it.")
            return
        }
        if (p.purchaseState != Purchase.PurchaseState.PURCHASED) return
        if (!silent) _state.value = State.Working

        scope.launch {
            // Only the first product id of the purchase is used, and any id other than LIFETIME_ID
            // is sent as a subscription.
            val id = p.products.firstOrNull() ?: return@launch
            val type = if (id == LIFETIME_ID) BillingClient.ProductType.INAPP else BillingClient.ProductType.SUBS
            val err = verifyOnServer(id, p.purchaseToken, type)
            if (err == null) {
                // Acknowledge with Play once the server has verified the purchase.
                if (!p.isAcknowledged) {
                    client?.acknowledgePurchase(
                        AcknowledgePurchaseParams.newBuilder().setPurchaseToken(p.purchaseToken).build()
                    ) { }
                }
                // Success sets Done even when silent, so the restore at startup can publish Done
                // for an existing purchase.
                val name = if (id == LIFETIME_ID) "Lifetime" else "Premium"
                _state.value = State.Done(name)
            } else if (!silent) {
                _state.value = State.Error(err)
            }
        }
    }

    /** Returns null on success, or an error message. Runs off the main thread. */
    private fun verifyOnServer(productId: String, token: String, type: String): String? = try {
        // error throws, and the catch turns every failure into its message, so this function never
        // throws. Tasks.await blocks the calling thread, which is why callers run it in scope.
        val user = FirebaseAuth.getInstance().currentUser ?: error("Please sign in first")
        val idToken = Tasks.await(user.getIdToken(false)).token ?: error("No login token")

        // Trailing slashes are trimmed so that a base URL ending in "/" still gives a single
        // separator before verify-purchase.
        val conn = (URL("${serverUrl.trimEnd('/')}/verify-purchase")
            .openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            doOutput = true
            // Timeouts are in milliseconds: 15 s to connect and 30 s to read.
            connectTimeout = 15000
            readTimeout = 30000
            setRequestProperty("Authorization", "Bearer $idToken")
            setRequestProperty("Content-Type", "application/json")
        }
        val body = JSONObject()
            .put("productId", productId)
            .put("purchaseToken", token)
            .put("type", type)
            .put("packageName", appContext?.packageName ?: "")
        conn.outputStream.use { it.write(body.toString().toByteArray()) }

        val code = conn.responseCode
        // errorStream can be null, in which case text becomes empty.
        val text = (if (code in 200..299) conn.inputStream else conn.errorStream)
            ?.bufferedReader()?.readText().orEmpty()
        if (code !in 200..299) {
            // A non-2xx reply uses the JSON error field when present, otherwise a generic text
            // such as "Verification failed (403)".
            val err = runCatching { JSONObject(text).optString("error") }.getOrDefault("")
            err.ifBlank { "Verification failed ($code)" }
        } else null
    } catch (t: Throwable) {
        // An exception without a message falls back to a generic text, so the caller always gets a
        // non-null error string.
        t.message ?: "Verification failed"
    }
}
