package app.messagelist

import io.reactivex.functions.Consumer

/** A failed message-board load is dropped; the board keeps what it shows. */
object MessageListErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {}
}
