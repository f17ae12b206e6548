/*
 * Turns a bank id into its issuer code by splitting it on "-" with Strings.split and keeping the
 * first piece.
 */
package com.zalroria.dummy_kotlin_multidex.helper

import miveren.hlibs.java.Strings

class BankCode {
    companion object {
        fun bankToCode(bankId: String): String {
            val issuerCode = Strings.split(bankId, "-", 2)
            return issuerCode[0]
        }
    }
}
