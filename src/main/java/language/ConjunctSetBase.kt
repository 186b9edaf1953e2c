package language

/** A script's set of conjuncts: the letter sequences that render as one cluster. */
abstract class ConjunctSetBase {
  abstract val conjuncts: Set<String>
}
