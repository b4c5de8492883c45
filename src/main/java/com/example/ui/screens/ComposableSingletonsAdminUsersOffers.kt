/*
 * Holds reusable Compose content lambdas for buttons, text fields, icons, dialog titles and
 * lazy-list rows, each a top-level value that captures nothing, so it is built once and the same
 * instance is passed on every recomposition. Receiver types decide where each fits: RowScope for
 * button content, LazyItemScope for lazy list items, and no receiver for slot parameters such as
 * placeholders, icons and titles.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Shared composable lambdas that capture no state, used by the admin users and offers screens.
 */
internal val offerToAllFreeButtonText: @Composable RowScope.() -> Unit = {
    Text("🎁 Offer to all Free", fontSize = 13.sp, fontWeight = FontWeight.Bold)
}

/**
 * No size or weight beyond 13 sp, and an explicit white colour, unlike the bold Free-users label
 * above, which takes its colour from the surrounding content.
 */
internal val offerToEveryoneButtonText: @Composable RowScope.() -> Unit = {
    Text("Offer to everyone", color = Color.White, fontSize = 13.sp)
}

internal val searchFieldPlaceholder: @Composable () -> Unit = {
    Text("Search name or email")
}

/**
 * A null content description leaves this icon out of accessibility announcements, and half alpha
 * keeps it dimmer than the field text.
 */
internal val searchFieldIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Search, null, tint = Color.White.copy(alpha = 0.5f))
}

/**
 * The LazyItemScope receiver lets this be passed directly as a lazy list item's content; 0.4 alpha
 * makes it the faintest text here.
 */
internal val onlySignedInNote: @Composable LazyItemScope.() -> Unit = {
    Text(
        "Only people who signed in (Google / email) are listed. Guests have no account yet.",
        color = Color.White.copy(alpha = 0.4f),
        fontSize = 11.sp
    )
}

internal val sendPersonalOfferButtonText: @Composable RowScope.() -> Unit = {
    Text("🎁 Send a personal offer", fontWeight = FontWeight.Bold)
}

internal val closeTextButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Close", color = Color.White)
}

/**
 * Same body as closeIconLarge; the two differ only by name.
 */
internal val closeIconSmall: @Composable () -> Unit = {
    Icon(Icons.Default.Close, null, tint = Color.White)
}

/**
 * Unlike the close icons, it carries a content description, so screen readers announce it as "New
 * code".
 */
internal val refreshIcon: @Composable () -> Unit = {
    Icon(Icons.Default.Refresh, "New code", tint = Color.White)
}

internal val allFreeUsersButtonText: @Composable RowScope.() -> Unit = {
    Text("🎁 All Free users", fontSize = 13.sp, fontWeight = FontWeight.Bold)
}

internal val everyoneButtonText: @Composable RowScope.() -> Unit = {
    Text("Everyone", color = Color.White, fontSize = 13.sp)
}

internal val noOffersSentNote: @Composable LazyItemScope.() -> Unit = {
    Text("No offers sent yet.", color = Color.White.copy(alpha = 0.6f))
}

internal val closeIconLarge: @Composable () -> Unit = {
    Icon(Icons.Default.Close, null, tint = Color.White)
}

internal val copyIcon: @Composable () -> Unit = {
    Icon(Icons.Default.ContentCopy, "Copy", tint = Color.White)
}

internal val rejectPaymentTitle: @Composable () -> Unit = {
    Text("Reject payment?", color = Color.White, fontWeight = FontWeight.Bold)
}

internal val rejectButtonText: @Composable RowScope.() -> Unit = {
    Text("Reject")
}

internal val cancelTextButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Cancel", color = Color.White)
}

internal val pricesInTakaTitle: @Composable () -> Unit = {
    Text("Prices in Taka", color = Color.White, fontWeight = FontWeight.Bold)
}

internal val saveButtonText: @Composable RowScope.() -> Unit = {
    Text("Save")
}

/**
 * Identical to cancelTextButtonLabel.
 */
internal val cancelTextButtonLabelAlt: @Composable RowScope.() -> Unit = {
    Text("Cancel", color = Color.White)
}

/**
 * Bold, whereas saveButtonText uses the default weight.
 */
internal val saveButtonBoldText: @Composable RowScope.() -> Unit = {
    Text("Save", fontWeight = FontWeight.Bold)
}
