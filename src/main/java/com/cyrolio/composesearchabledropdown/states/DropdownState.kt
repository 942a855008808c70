/*
 * Keeps a dropdown's selected text and expanded flag in Compose state, seeds the text from an
 * initial value, and saves both fields as a list so they can be restored.
 */
package com.cyrolio.composesearchabledropdown.states

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.setValue

class DropdownState<T>(value: T?) {
    var selectedOptionText by mutableStateOf("")
    var expanded by mutableStateOf(false)

    init {
        value?.let {
            // The text is still empty at this point, so any non-null value always supplies it
            // through toString.
            selectedOptionText = if (selectedOptionText.isEmpty()) value.toString() else selectedOptionText
        }
    }

    // Empties the selected text, or sets it to the default value's text when one is given.
    fun clear(defaultValue: T? = null) {
        selectedOptionText = defaultValue?.toString() ?: ""
    }

    companion object {
        fun <T> Saver() = listSaver<DropdownState<T>, Any>(
            save = { listOf(it.selectedOptionText, it.expanded) },
            restore = {
                DropdownState<T>(null).apply {
                    // Indices follow the save list's order: the text at 0 and the expanded flag at
                    // 1.
                    selectedOptionText = it[0] as String? ?: ""
                    expanded = it[1] as Boolean? ?: false
                }
            }
        )
    }
}
