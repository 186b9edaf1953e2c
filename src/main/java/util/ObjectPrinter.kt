package util

object ObjectPrinter {
  /** "Type[a=1, b=2]" from the field values and their names, separated by ';'. */
  @JvmStatic
  fun print(values: Array<Any?>, type: Class<*>, names: String): String =
    names.split(";").zip(values).joinToString(", ", "${type.simpleName}[", "]") { (n, v) -> "$n=$v" }
}
