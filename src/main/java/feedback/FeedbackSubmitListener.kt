/*
 * Callback receiving submitted feedback text, the chosen option (nullable) and isOptional.
 */
package feedback

interface FeedbackSubmitListener {
  fun onSubmit(title: String, description: String, selectedFeedback: String?, isOptional: Boolean)
}
