/*
 * Selects an admin user by writing it into the openUser state when invoked. Anything reading that
 * state then sees the new selection.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.viewmodel.WallpaperViewModel

internal class UsersOpenUserAction(
    private val user: WallpaperViewModel.AdminUser,
    private val openUser: MutableState<WallpaperViewModel.AdminUser?>,
) : () -> Unit {
    override fun invoke() {
        openUser.value = user
    }
}
