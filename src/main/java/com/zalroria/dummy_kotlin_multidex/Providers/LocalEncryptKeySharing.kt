package com.zalroria.dummy_kotlin_multidex.Providers

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import com.zalroria.dummy_kotlin_multidex.App

/**
 * Shares the app's sync password on the device: query() answers one row with column "key" holding
 * App.getEncPassword(). The provider is read-only.
 */
class LocalEncryptKeySharing : ContentProvider() {

    override fun onCreate(): Boolean = true

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor {
        val cursor = MatrixCursor(arrayOf(COLUMN_KEY))
        cursor.addRow(arrayOf(App.getEncPassword()))
        return cursor
    }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(
        uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?
    ): Int = 0

    companion object {
        const val AUTHORITY = "com.zalroria.dummy_kotlin_multidex.encryptkey"
        const val COLUMN_KEY = "key"

        /**
         * The key shared under AUTHORITY, read through the content resolver. No provider, no row
         * or a failed query give "".
         */
        fun readSharing(context: Context): String {
            return try {
                context.contentResolver.query(Uri.parse("content://$AUTHORITY"), null, null, null, null)
                    ?.use { if (it.moveToFirst()) it.getString(0) ?: "" else "" } ?: ""
            } catch (e: Exception) {
                ""
            }
        }
    }
}
