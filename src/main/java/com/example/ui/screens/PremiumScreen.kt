/*
 * Premium: the plans with their Google Play prices, bought through Billing, and the manual
 * payment form (plan, method, transaction id) whose entries wait for an admin's approval. The
 * user's own manual payments are listed with their status. A claimed offer is bought for its plan
 * with its coupon as the Play offer id.
 */
package com.example.ui.screens

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.components.t
import com.example.viewmodel.PremiumPlan
import com.example.viewmodel.WallpaperViewModel
import com.example.work.Billing

@Composable
fun PremiumSubscriptionScreenView(model: WallpaperViewModel) {
    val context = LocalContext.current
    val prices by Billing.prices.collectAsState()
    val billing by Billing.state.collectAsState()
    val user by model.currentUser.collectAsState()
    val payments by model.manualPayments.collectAsState()
    val offer by model.claimedOffer.collectAsState()
    val benefits = listOf("benefit_ads", "benefit_download", "benefit_live", "benefit_exclusive").map { t(it, model) }
    val plans = listOf(
        PremiumPlan("Monthly", t("monthly_plan", model), prices["Monthly"]?.formattedPrice ?: t("bdt_month", model), t("premium_user_badge", model), features = benefits),
        PremiumPlan("Yearly", t("yearly_plan", model), prices["Yearly"]?.formattedPrice ?: t("bdt_year", model), t("save_percent", model), features = benefits),
    )
    val message = remember { mutableStateOf<String?>(null) }
    val plan = remember { mutableStateOf("Monthly") }
    val method = remember { mutableStateOf("bKash") }
    val trxId = remember { mutableStateOf("") }

    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(t("upgrade_premium", model), color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Black)
        if (user?.isPremium == true) Text(t("premium_user_badge", model), color = Color(0xFFFFD54F))
        offer?.let { o ->
            Card(Modifier.fillMaxWidth().testTag("claimed_offer")) {
                Column(Modifier.padding(16.dp)) {
                    Text(o.title, fontWeight = FontWeight.Bold)
                    Text("${o.price} · ${o.plan}")
                    if (o.coupon.isNotBlank()) Text("Coupon: ${o.coupon}", fontSize = 12.sp)
                    Button(onClick = { message.value = Billing.buy(context as Activity, o.plan, o.coupon.ifBlank { null }) }, modifier = Modifier.testTag("buy_offer")) { Text(t("upgrade_premium", model)) }
                }
            }
        }
        plans.forEach { p ->
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp)) {
                    Text(p.title, fontWeight = FontWeight.Bold)
                    Text(p.price)
                    Text(p.description, fontSize = 12.sp)
                    p.features.forEach { Text("• $it", fontSize = 12.sp) }
                    Button(onClick = { message.value = Billing.buy(context as Activity, p.id, null) }, modifier = Modifier.testTag("buy_${p.id}")) { Text(t("upgrade_premium", model)) }
                }
            }
        }
        when (val s = billing) {
            is Billing.State.Done -> Text("Premium active: ${s.plan}", color = Color(0xFF4CAF50))
            is Billing.State.Error -> Text(s.message, color = Color(0xFFFF5252))
            else -> {}
        }
        message.value?.let { Text(it, color = Color.White, modifier = Modifier.testTag("premium_message")) }

        Text("Pay manually", color = Color.White, fontWeight = FontWeight.Bold)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf("Monthly", "Yearly", "Lifetime").forEach { FilterChip(plan.value == it, { plan.value = it }, { Text(it) }) }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf("bKash", "Nagad", "Rocket").forEach { FilterChip(method.value == it, { method.value = it }, { Text(it) }) }
        }
        OutlinedTextField(trxId.value, { trxId.value = it }, Modifier.fillMaxWidth().testTag("trx_id"), label = { Text("Transaction ID") }, singleLine = true)
        Button(onClick = {
            model.submitManualPayment(plan.value, method.value, trxId.value) { err ->
                message.value = err ?: "Payment sent. It will be checked soon."
                if (err == null) trxId.value = ""
            }
        }, modifier = Modifier.testTag("submit_payment")) { Text("Submit payment") }
        payments.filter { it.email == user?.email }.forEach { p ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                Text("${p.plan} · ${p.method} · ${p.status}", color = Color.White, fontSize = 12.sp)
                TextButton(onClick = PaymentsCopyTrxAction(context, p)) { Text(p.trxId) }
            }
        }
    }
}
