package app.intent

import kotlin.random.Random

public class EmptyHolder : Function0<Int> {
    override fun invoke(): Int {
        // Random number from 65536 up to Int.MAX_VALUE
        return Random.nextInt(2147418112) + 65536;
    }

    public companion object {
        val instance: EmptyHolder = EmptyHolder();
    }
}
