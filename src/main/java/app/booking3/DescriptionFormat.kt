package app.booking3

/** A ticket's description on one line for its row in the help screen: line breaks and runs of blanks become one space. */
fun formatDescription(description: String?): String = description.orEmpty().replace(Regex("\\s+"), " ").trim()
