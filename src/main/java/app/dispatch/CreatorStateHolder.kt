package app.dispatch

/**
 * The owner of a list the confirm screen builds ([kind] 19: the outstation packages of
 * SupportItemAdapter type 2): the screen and its view model, read when a row is picked
 * (MultiClickListener type 16).
 */
class CreatorStateHolder(val kind: Int, val fragment: Any?, val viewModel: Any?)
