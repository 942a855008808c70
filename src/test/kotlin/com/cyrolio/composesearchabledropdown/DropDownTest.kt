/*
 * Compose UI tests for DisplayDropDown and for the state that rememberDropdownStates returns. Most
 * tests call setDropDown, which gives the dropdown the three fruits, a plain Text renderer and a
 * keyboard controller that counts its calls. The tests then act on nodes and check what shows and
 * which callbacks ran. maxHeight is snapshot state, so setting it after setContent makes the
 * dropdown recompose. The last test builds its own content so it can remove the state from
 * composition and bring it back.
 */
package com.cyrolio.composesearchabledropdown

import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.test.assertHeightIsEqualTo
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onChildAt
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.unit.dp
import com.cyrolio.composesearchabledropdown.states.DropdownState
import com.cyrolio.composesearchabledropdown.states.rememberDropdownStates
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

class DropDownTest {
    @get:Rule
    val rule = createComposeRule()

    private val fruits = listOf("Apple", "Banana", "Cherry")
    /**
     * This is mutableStateOf rather than a plain var, so writing it inside a test recomposes the
     * content already set.
     */
    private var maxHeight by mutableStateOf(300.dp)

    //Counts what the dropdown asks of the keyboard.
    private val keyboard = object : SoftwareKeyboardController {
        // JUnit 4 makes a new test class instance for each test method, so both counters start at
        // 0 in every test.
        var shows = 0
        var hides = 0
        override fun show() { shows++ }
        override fun hide() { hides++ }
    }

    //Shows the fruits in a DisplayDropDown, as a caller would.
    private fun setDropDown(
        searchIn: ((String) -> String)? = null,
        onSelected: (String) -> Unit = {},
        onChange: (String) -> Unit = {},
    ) = rule.setContent {
        // searchIn defaults to null, so the first and last dropdown tests expect no search field
        // at all.
        DisplayDropDown(
            maxHeight = maxHeight,
            listOfItems = fruits,
            onDropDownItemSelected = onSelected,
            dropdownItem = { Text(it) },
            searchPlaceHolder = { Text("Search") },
            keyboardController = keyboard,
            onChange = onChange,
            searchIn = searchIn,
        )
    }

    @Test
    fun listShowsEveryItemWithinMaxHeightAndNoSearchFieldWithoutSearchIn() {
        setDropDown()
        fruits.forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNode(hasSetTextAction()).assertDoesNotExist()
        maxHeight = 100.dp
        // The test expects the first child of the root to take exactly the new maxHeight once the
        // change recomposes.
        rule.onRoot().onChildAt(0).assertHeightIsEqualTo(100.dp)
    }

    @Test
    fun searchShowsTheKeyboardOnTapAndKeepsTheItemsThatContainTheText() {
        setDropDown(searchIn = { it })
        // The field is expected to be focused as soon as it appears, yet the keyboard is counted
        // as shown only after the tap below.
        val field = rule.onNode(hasSetTextAction()).assertIsFocused()
        rule.onNodeWithText("Search").assertExists()
        fruits.forEach { rule.onNodeWithText(it).assertExists() }
        field.performClick()
        assertEquals(1, keyboard.shows)
        // The tests expect a case-insensitive "contains" match on the text that searchIn returns:
        // "Banana" contains "an" and stays, while "Apple" and "Cherry" do not and drop out.
        field.performTextInput("AN")
        rule.onNodeWithText("Banana").assertExists()
        rule.onNodeWithText("Apple").assertDoesNotExist()
        // "zz" is in none of the names, so the list is expected to be empty and not to fall back
        // to every item.
        field.performTextReplacement("zz")
        fruits.forEach { rule.onNodeWithText(it).assertDoesNotExist() }
    }

    @Test
    fun searchStillFiltersAfterTheCallerRecomposes() {
        setDropDown(searchIn = { it })
        rule.onNode(hasSetTextAction()).performTextInput("an")
        // Changing maxHeight recomposes the caller, and the text "an" typed before must still
        // filter the list afterwards.
        maxHeight = 400.dp
        rule.onNodeWithText("Banana").assertExists()
    }

    @Test
    fun selectCallsBothCallbacksAndHidesTheKeyboard() {
        val selected = mutableListOf<String>()
        val changed = mutableListOf<String>()
        setDropDown(onSelected = { selected += it }, onChange = { changed += it })
        rule.onNodeWithText("Banana").performClick()
        assertEquals(listOf("Banana"), selected)
        assertEquals(listOf("Banana"), changed)
        // One click gives one hide, and both callbacks get the clicked value exactly once.
        assertEquals(1, keyboard.hides)
    }

    @Test
    fun stateStartsFromTheValueIsRestoredAndCleared() {
        var shown by mutableStateOf(true)
        lateinit var state: DropdownState<String>
        lateinit var empty: DropdownState<String>
        rule.setContent {
            //The holder saves the state when it leaves and restores it when it comes back.
            val holder = rememberSaveableStateHolder()
            // The content under the key "state" leaves composition when shown is false. The holder
            // saves its saveable values then and restores them when the content returns.
            if (shown) holder.SaveableStateProvider("state") { state = rememberDropdownStates("Apple") }
            // This state lives outside the holder, and its null start value is expected to read as
            // an empty string.
            empty = rememberDropdownStates(null)
        }
        assertEquals("Apple", state.selectedOptionText)
        assertEquals("", empty.selectedOptionText)
        state.selectedOptionText = "Banana"
        state.expanded = true
        shown = false
        rule.waitForIdle()
        shown = true
        rule.waitForIdle()
        assertEquals("Banana", state.selectedOptionText)
        assertTrue(state.expanded)
        // clear() with no argument empties the text, and clear("Apple") sets the text to its
        // argument.
        state.clear()
        assertEquals("", state.selectedOptionText)
        state.clear("Apple")
        assertEquals("Apple", state.selectedOptionText)
    }
}
