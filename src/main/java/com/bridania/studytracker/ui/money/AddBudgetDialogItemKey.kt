/*
 * Looks up items[index] and returns the key function's result for that item.
 */
package com.bridania.studytracker.ui.money

internal class AddBudgetDialogItemKey(
  private val key: (Any?) -> Any?,
  private val items: List<Any?>,
) : (Int) -> Any? {

  override fun invoke(index: Int): Any? = key(items[index])
}
