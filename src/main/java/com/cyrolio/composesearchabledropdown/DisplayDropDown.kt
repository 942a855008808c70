package com.cyrolio.composesearchabledropdown

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * This function is responsible for Displaying the DropDown when user click on it.
 * It will be receiving a Modifier as a parameter for the search field.
 * ListOfItems will give all the items and it will update the UI accordingly
 * As soon as user clicks on the item when displaying the dropdown in it's view,
 * onDropDownItemSelected will be called from Composable which has called this Composable.
 * */
@Composable
 fun <T> DisplayDropDown(
    maxHeight: Dp,
    modifier: Modifier = Modifier,
    listOfItems: List<T>,
    onDropDownItemSelected: (T) -> Unit,
    dropdownItem: @Composable (T) -> Unit,
    searchPlaceHolder: @Composable () -> Unit,
    keyboardController: SoftwareKeyboardController?,
    onChange: (T) -> Unit,
    searchIn: ((T) -> String)? = null,
) {
    //State of the search text
    var searchedOption by rememberSaveable { mutableStateOf("") }
    //Focus Requester is used for Searching.
    val requester = remember { FocusRequester() }
    //When there is searchIn lambda, this is the filtered items
    val filteredItems: List<T> = searchIn?.let {
        listOfItems.filter { item -> it(item).contains(searchedOption, ignoreCase = true) }
    } ?: emptyList()
    // requiredSizeIn caps the height at maxHeight even when the parent allows more. The caller's
    // modifier goes to the search field, not to this Surface.
    Surface(
        modifier = Modifier.requiredSizeIn(
            maxHeight = maxHeight,
        ),
        shape = RoundedCornerShape(25.dp)
    ) {
        // The 16.dp padding and 10.dp spacing keep the search field and list inset from the 25.dp
        // rounded corners.
        Column(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            //If a searchIn is not null this TextField will be visible.
            searchIn?.let {
                //This section will have something like Search Bar.
                OutlinedTextField(
                    value = searchedOption,
                    onValueChange = { value ->
                        searchedOption = value
                    },
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(16.dp)
                        .focusRequester(requester),
                    placeholder = { searchPlaceHolder() },
                    leadingIcon = {
                        Icon(imageVector = Icons.Default.Search, contentDescription = null)
                    },
                    interactionSource = remember { MutableInteractionSource() }
                        .also { interactionSource ->
                            //Opens the Keyboard
                            LaunchedEffect(interactionSource) {
                                // Keyed on a remembered source, so this effect starts once when
                                // the search field first appears and focuses it at once. Ordinary
                                // recompositions don't refocus it.
                                requester.requestFocus()
                                // collect never returns, so this loop lives until the field leaves
                                // composition and the effect is cancelled.
                                interactionSource.interactions.collect { interaction ->
                                    if (interaction is PressInteraction.Release) {
                                        // Showing the keyboard on every press release lets a tap
                                        // on the already focused field bring the keyboard back
                                        // after it was hidden. With a null controller the tap does
                                        // nothing.
                                        keyboardController?.show()
                                    }
                                }
                            }
                        },
                )
            }
            //Whenever the search box is empty
            val newListItems =
                when {
                        //If nothing is filtered and the search box is empty, the complete list is displayed
                    filteredItems.isEmpty() && searchedOption.isEmpty() -> listOfItems
                        //Else, the filtered item will be displayed
                    else -> filteredItems
                }
            // Gets the full list only while the search text is empty. It also gets the current
            // search text so item rendering can use it.
            LazyColumn(
                modifier = Modifier
                    .padding(18.dp),
                verticalArrangement = Arrangement.spacedBy(15.dp)
            ) {
                //This is the LazyColumn which Display's all the Items when user want's all.
                this.dropDownItems(
                    listItem = newListItems,
                    keyboardController = keyboardController,
                    onItemClicked = onDropDownItemSelected,
                    onChange = onChange,
                    searchedOption = searchedOption,
                    dropdownItem = dropdownItem,
                )
            }
        }
    }
}
