/*
 * Logs each written byte array as hex at debug level; a null array prints as "null".
 */
package com.cyvoza.airohalibrary

import io.reactivex.functions.Consumer
import timber.log.Timber

object AirohaLinkImplWriteLogger: Consumer<ByteArray> {
    override fun accept(byteArray: ByteArray?) {
        Timber.d("Wrote bytes: ACK ${byteArray.bytesToHex()}")
    }
}
