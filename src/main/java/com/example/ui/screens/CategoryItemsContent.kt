/*
 * Renders one category row: the index picks a category from items, which is shown through
 * CategoryDetailsContent inside a full-width card with 12 dp rounded corners and cardBg as its
 * colour. The selected-category, form-input, error-message and dialog-target states are passed on
 * as MutableState objects. So every row built from one instance reads and writes the same state.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.model.Category

class CategoryItemsContent(
    private val items: List<Category>,
    private val cardBg: Color,
    private val DEFAULT_CATEGORY_COVER: String,
    private val purpleGlow: Color,
    private val selectedCategoryForDetailsState: MutableState<Category?>,
    private val successColor: Color,
    private val categoryNameInputState: MutableState<String>,
    private val categoryCoverInputState: MutableState<String>,
    private val categoryErrorMsgState: MutableState<String>,
    private val showEditDialogTargetState: MutableState<Category?>,
    private val showDeleteDialogTargetState: MutableState<Category?>,
    private val pinkGlow: Color
) {
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // Throws if index is not in 0 until items.size; the index must come from the same list
        // given to the constructor.
        val cat = items[index]
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = (cardBg))
        ) {
            // purpleGlow and pinkGlow become PurpleAccent and PinkGlow here, and the other state
            // arguments drop their State suffix.
            CategoryDetailsContent(
                cat = cat,
                DEFAULT_CATEGORY_COVER = (DEFAULT_CATEGORY_COVER),
                PurpleAccent = (purpleGlow),
                selectedCategoryForDetails = (selectedCategoryForDetailsState),
                SuccessColor = (successColor),
                categoryNameInput = (categoryNameInputState),
                categoryCoverInput = (categoryCoverInputState),
                categoryErrorMsg = (categoryErrorMsgState),
                showEditDialogTarget = (showEditDialogTargetState),
                showDeleteDialogTarget = (showDeleteDialogTargetState),
                PinkGlow = (pinkGlow)
            )
        }
    }
}
