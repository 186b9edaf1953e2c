package tasks

/** How urgently a piece of start-up work should run. */
enum class TaskPriority {
  BACKGROUND,
}
