package app.query

import app.factory.Tagged
import com.google.gson.p

class NoOpQueryFailure(@JvmField val query: String, @JvmField val kind: Int) : Query, Tagged {

   constructor(query: String) : this(query, 0)

   override fun getQuery(): String = query

   override fun attach(c: QueryContext) {
   }

   // Every kind fails the same way, with the stored text as the message.
   override fun execute(): Any = when (kind) {
      1 -> throw p(query)
      else -> throw p(query)
   }
}
