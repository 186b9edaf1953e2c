package onboarding

/** The wizard's steps, numbered as the analytics report them. */
enum class SetupStep(val stepInt: Int) {
  ENABLE(1),
  CHOOSE(2),
  CUSTOMIZE(3),
}
