package app.obdelin

/** The drag-the-pin screen's view model is LocationViewModel (its helpers and callbacks take that type). */
typealias DragAndSearchViewModel = LocationViewModel
