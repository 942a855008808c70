/*
 * Creates a DropdownState once and restores it through its Saver after recreation, so value only
 * seeds a fresh state.
 */
@file:JvmName("DropdownStateKt")

package com.cyrolio.composesearchabledropdown.states

import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable

@Composable
fun <T> rememberDropdownStates(value: T? = null): DropdownState<T> {
    return rememberSaveable(saver = DropdownState.Saver()) {
        DropdownState(value)
    }
}
