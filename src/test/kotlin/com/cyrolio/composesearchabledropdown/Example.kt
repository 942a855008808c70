/*
 * A desktop Compose window that shows a read-only text field, a Clear button and, while expanded,
 * the searchable dropdown. All of them share one DropdownState. A press on the field toggles
 * expanded. Picking an item writes it into selectedOptionText, which the field shows, and onChange
 * then sets expanded to false, which removes the dropdown from composition.
 */
package com.cyrolio.composesearchabledropdown

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import com.cyrolio.composesearchabledropdown.states.rememberDropdownStates

/**
 * The example: a window with a read-only field that opens the searchable dropdown.
 * Started with mvn -B -q test-compile exec:exec
 * */
fun main() = application {
    Window(onCloseRequest = ::exitApplication, title = "Searchable dropdown") {
        val state = rememberDropdownStates<String>()
        // remember keeps the same source across recompositions, and LaunchedEffect is keyed on it,
        // so one collector runs for the life of the window.
        val fieldInteraction = remember { MutableInteractionSource() }
        //A click on the read-only field opens or closes the list.
        LaunchedEffect(fieldInteraction) {
            fieldInteraction.interactions.collect {
                // One tap emits a Press and then a Release. Reacting only to Release toggles once
                // per tap, not twice.
                if (it is PressInteraction.Release) state.expanded = !state.expanded
            }
        }
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // With readOnly and an empty onValueChange, the shown text changes only through
                // the state.
                OutlinedTextField(
                    value = state.selectedOptionText,
                    onValueChange = {},
                    readOnly = true,
                    placeholder = { Text("Pick a fruit") },
                    interactionSource = fieldInteraction,
                )
                Button(onClick = { state.clear() }) { Text("Clear") }
            }
            if (state.expanded) {
                // In dropDownItems the click calls onDropDownItemSelected before onChange, so the
                // value is stored before the list closes.
                DisplayDropDown(
                    maxHeight = 400.dp,
                    listOfItems = listOf("Apple", "Banana", "Cherry", "Mango", "Orange"),
                    onDropDownItemSelected = { state.selectedOptionText = it },
                    dropdownItem = { Text(it) },
                    searchPlaceHolder = { Text("Search") },
                    keyboardController = LocalSoftwareKeyboardController.current,
                    onChange = { state.expanded = false },
                    searchIn = { it },
                )
            }
        }
    }
}
