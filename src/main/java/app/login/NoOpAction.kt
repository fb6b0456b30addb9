package app.login

val NoOpAction: () -> Unit = {
    // Do nothing
}
