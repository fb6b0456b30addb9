package text

/** [value], or [default] when it is null or blank. */
fun valueOrDefault(value: String?, default: String): String = if (value.isNullOrBlank()) default else value
