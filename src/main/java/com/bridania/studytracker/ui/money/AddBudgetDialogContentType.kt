/*
 * Looks up items[index] and passes that item to the content-type function.
 */
package com.bridania.studytracker.ui.money

internal class AddBudgetDialogContentType(
  private val contentType: (Any?) -> Any?,
  private val items: List<Any?>,
) : (Int) -> Any? {

  override fun invoke(index: Int): Any? = contentType(items[index])
}
