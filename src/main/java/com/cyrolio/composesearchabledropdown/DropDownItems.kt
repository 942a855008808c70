package com.cyrolio.composesearchabledropdown

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Adds one item of the LazyColumn for every element of listItem, drawn by dropdownItem.
 * A click on an item hides the keyboard, then calls onItemClicked and onChange with it.
 * searchedOption is the current search text; no item rendering uses it yet.
 * */
fun <T> LazyListScope.dropDownItems(
    listItem: List<T>,
    keyboardController: SoftwareKeyboardController?,
    onItemClicked: (T) -> Unit,
    onChange: (T) -> Unit,
    searchedOption: String,
    dropdownItem: @Composable (T) -> Unit,
) {
    items(listItem) { item ->
        //The whole row is clickable, not only what dropdownItem draws.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    keyboardController?.hide()
                    onItemClicked(item)
                    onChange(item)
                }
        ) {
            dropdownItem(item)
        }
    }
}
