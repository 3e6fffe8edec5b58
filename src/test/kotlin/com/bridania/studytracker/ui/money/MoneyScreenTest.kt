/*
 * Runs Compose UI tests of MoneyScreen under Robolectric, with a MoneyViewModel built by hand over
 * the real Room database. Each test either acts through the screen (the add dialog, switches and
 * Delete icons) or calls the ViewModel directly. It then polls for the text that the repositories'
 * flows produce once the asynchronous write reaches the UI. setUp builds the ViewModel before it
 * sets the content, and tearDown closes and clears the database singleton, so that every test
 * opens a new database for its own Application.
 */
package com.bridania.studytracker.ui.money

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bridania.studytracker.data.BudgetRepository
import com.bridania.studytracker.data.CustomOptionRepository
import com.bridania.studytracker.data.MoneyRepository
import com.bridania.studytracker.data.RecurringTransactionRepository
import com.bridania.studytracker.data.StudyDatabase
import com.bridania.studytracker.data.TransactionType
import com.bridania.studytracker.ui.theme.StudyTrackerTheme
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

// TEMPORARY: application = Application until StudyTrackerApp compiles; then drop it and take the
// ViewModel from AppViewModelFactory built from the StudyTrackerApp fields (see moneyViewModel()).
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class, qualifiers = "w800dp-h1400dp")
class MoneyScreenTest {
    /**
     * The rule launches a bare ComponentActivity, so the only content on screen is what setUp
     * passes to setContent.
     */
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    private lateinit var vm: MoneyViewModel

    /**
     * All four repositories share one database, and the recurring repository also gets the money
     * DAO.
     */
    private fun moneyViewModel(): MoneyViewModel {
        // getInstance returns the static singleton, which tearDown nulls, so after a previous test
        // this opens a new database.
        val db = StudyDatabase.getInstance(ApplicationProvider.getApplicationContext())
        return MoneyViewModel(
            MoneyRepository(db.moneyDao()),
            CustomOptionRepository(db.customOptionDao()),
            BudgetRepository(db.budgetDao()),
            RecurringTransactionRepository(db.recurringTransactionDao(), db.moneyDao())
        )
    }

    @Before fun setUp() {
        vm = moneyViewModel()
        // vm must be assigned before setContent, because the composition captures it. The light
        // theme is fixed so the tests don't depend on the device's dark mode.
        rule.setContent { StudyTrackerTheme(darkTheme = false) { MoneyScreen(vm) } }
    }

    // StudyDatabase.INSTANCE outlives the per-test Application and its files: close and forget it.
    @After fun tearDown() {
        // INSTANCE is a private static field, so it is read and written through reflection with a
        // null receiver.
        val field = StudyDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as StudyDatabase?)?.close()
        // Only nulling the field makes the next getInstance build a new database instead of
        // handing back the closed one.
        field.set(null, null)
    }

    /**
     * Polls the semantics tree until at least one node matches, and throws after 5000 ms. This
     * tolerates a database write that lands some frames after the click.
     */
    private fun waitFor(m: SemanticsMatcher) =
        rule.waitUntil(5_000) { rule.onAllNodes(m).fetchSemanticsNodes().isNotEmpty() }

    /**
     * This is the inverse of waitFor: it succeeds once no node matches, which is how a deletion is
     * confirmed.
     */
    private fun waitGone(m: SemanticsMatcher) =
        rule.waitUntil(5_000) { rule.onAllNodes(m).fetchSemanticsNodes().isEmpty() }

    /**
     * onNodeWithText needs exactly one match, so this fails if the text appears twice on screen.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    // For a node inside a scrolling row or column that may be out of view.
    private fun scrollClick(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    /**
     * The field is found by its label text, and the input is appended to whatever the field
     * already holds.
     */
    private fun type(label: String, text: String) = rule.onNodeWithText(label).performTextInput(text)

    /**
     * Both matchers apply to one node, so this finds a merged node, such as a stats row, that
     * holds the label and the amount as two of its texts.
     */
    private fun figure(label: String, amount: String) = hasText(label) and hasText(amount)

    @Test fun transactionsAddWithCustomMethodSettleAndDelete() {
        rule.onNodeWithContentDescription("Add transaction").performClick()
        type("Amount", "250")
        click("Restaurant")
        type("New payment method", "Campus card")
        click("Add")
        // The new method is saved asynchronously and only then shows up as a choice.
        waitFor(hasText("Campus card"))
        scrollClick("Campus card")
        click("Save")
        // The amount is shown with two decimals, so the input 250 is displayed as ₹250.00.
        waitFor(hasText("Expense • ₹250.00"))
        rule.onNodeWithText("Food & Dining / Restaurant").assertExists()
        rule.onNodeWithText("Campus card", substring = true).assertExists()

        // The custom method is offered again; an income takes the income categories.
        rule.onNodeWithContentDescription("Add transaction").performClick()
        // The method typed earlier has been stored, so it is listed again in a fresh dialog.
        rule.onNodeWithText("Campus card").assertExists()
        type("Amount", "1000")
        // No category is clicked after switching to Income, so Salary must come preselected.
        click("Income")
        click("Save")
        waitFor(hasText("Income • ₹1,000.00"))
        rule.onNodeWithText("Salary").assertExists()

        rule.onNodeWithContentDescription("Add transaction").performClick()
        type("Amount", "300")
        click("Lent")
        // A lent entry takes the borrower's name in its own field.
        type("Lent to", "Asha")
        click("Save")
        waitFor(hasText("Lent • ₹300.00"))

        // An amount of 0 adds nothing.
        rule.onNodeWithContentDescription("Add transaction").performClick()
        type("Amount", "0")
        click("Save")
        rule.waitForIdle()
        // Three Delete icons mean three stored rows, so the zero amount added no fourth row.
        // waitForIdle first gives any save a chance to land.
        rule.onAllNodesWithContentDescription("Delete").assertCountEquals(3)

        // Only the lent entry has a settle switch; it starts open.
        rule.onNode(isToggleable()).assertExists()
        // An open loan shows its switch off; the next two clicks settle it and then reopen it.
        waitFor(isToggleable() and isOff())
        rule.onNode(isToggleable()).performClick()
        waitFor(isToggleable() and isOn())
        rule.onNode(isToggleable()).performClick()
        waitFor(isToggleable() and isOff())

        // hasAnySibling picks the Delete icon that sits in the income row, not one in the other
        // two rows.
        rule.onNode(hasContentDescription("Delete") and hasAnySibling(hasText("Income • ₹1,000.00"))).performClick()
        waitGone(hasText("Income • ₹1,000.00"))
        // The expense and lent rows remain.
        rule.onAllNodesWithContentDescription("Delete").assertCountEquals(2)
    }

    @Test fun statsShowBalanceNetWorthDonutAndBudgets() {
        val now = System.currentTimeMillis()
        // All three entries share one timestamp, so they fall in the same month for the budget and
        // totals.
        vm.addTransaction(250.0, TransactionType.EXPENSE, "Food & Dining", "", "Cash", "", "", now)
        vm.addTransaction(1000.0, TransactionType.INCOME, "Salary", "", "Cash", "", "", now)
        vm.addTransaction(300.0, TransactionType.LENT, "", "", "Cash", "Asha", "", now)
        waitFor(hasText("Lent • ₹300.00"))

        click("Stats")
        // Balance 1000 - 250; net worth adds the open 300 lent.
        waitFor(figure("Balance", "₹750.00"))
        // Net worth is 750 + 300 = 1050.
        rule.onNode(figure("Net worth", "₹1,050.00")).assertExists()
        rule.onNode(figure("Owed to me", "₹300.00")).assertExists()
        rule.onNode(figure("Asha", "₹300.00")).assertExists()
        rule.onNodeWithText("Food & Dining: ₹250.00").assertExists()

        // Add budget may lie below the visible part of the stats column.
        scrollClick("Add budget")
        type("Monthly limit", "1000")
        click("Save")
        // With no category clicked, the budget lands on Food & Dining, the only spent category, so
        // it reads 250 of the 1000 limit.
        waitFor(hasText("₹250.00 of ₹1,000.00"))
        rule.onNode(hasContentDescription("Delete") and hasAnySibling(hasText("Food & Dining"))).performClick()
        waitGone(hasText("₹250.00 of ₹1,000.00"))

        // A settled loan no longer counts towards net worth or what is owed.
        click("Overview")
        // The settle switch lives on the Overview list, not on Stats.
        waitFor(isToggleable())
        rule.onNode(isToggleable()).performClick()
        waitFor(isToggleable() and isOn())
        click("Stats")
        // Once the loan is settled, net worth drops back to the balance of 750 and nothing is
        // owed.
        waitFor(figure("Net worth", "₹750.00"))
        rule.onNode(figure("Owed to me", "₹0.00")).assertExists()
    }

    // A row added between frames is measured before its tab recomposes: the list's count, keys and rows
    // must come from one list, or the new index reads past the old one.
    @Test fun rowsAddedBeforeTheTabRecomposesAreMeasured() {
        // While autoAdvance is off, waitForIdle settles coroutines without running frames. The
        // ViewModel's list therefore changes before any recomposition, and turning autoAdvance
        // back on lets the next frame measure it.
        fun addBetweenFrames(add: () -> Unit, added: () -> Boolean) {
            rule.mainClock.autoAdvance = false
            add()
            rule.waitUntil(5_000) { rule.waitForIdle(); added() }
            rule.waitForIdle()
            rule.mainClock.autoAdvance = true
        }
        val now = System.currentTimeMillis()
        addBetweenFrames({ vm.addTransaction(250.0, TransactionType.EXPENSE, "Food & Dining", "", "Cash", "", "", now) }) {
            // The flow has emitted the new row once this list is non-empty.
            vm.transactions.value.isNotEmpty()
        }
        waitFor(hasText("Expense • ₹250.00"))
        // Recurring items are listed on their own tab, whose list is tested the same way.
        click("Recurring")
        rule.waitForIdle()
        addBetweenFrames({ vm.addRecurring(500.0, TransactionType.EXPENSE, "Food & Dining", "", "Cash", "", "", 5) }) {
            vm.recurring.value.isNotEmpty()
        }
        waitFor(hasText("Expense • ₹500.00 • Day 5 of month"))
    }

    @Test fun recurringAddSwitchAndDelete() {
        click("Recurring")
        rule.onNodeWithContentDescription("Add recurring").performClick()
        type("Amount", "500")
        // The label gives the allowed range of 1 to 28, and 5 is within it.
        type("Day of month (1-28)", "5")
        click("Save")
        waitFor(hasText("Expense • ₹500.00 • Day 5 of month"))
        // No category is clicked, so the default Food & Dining is expected.
        rule.onNodeWithText("Food & Dining").assertExists()

        // A new recurring item starts enabled, so its switch is on.
        waitFor(isToggleable() and isOn())
        rule.onNode(isToggleable()).performClick()
        waitFor(isToggleable() and isOff())
        rule.onNode(isToggleable()).performClick()
        waitFor(isToggleable() and isOn())

        // This is the only row on the tab, so there is a single Delete icon.
        rule.onNodeWithContentDescription("Delete").performClick()
        waitGone(hasText("Expense • ₹500.00 • Day 5 of month"))
    }
}
