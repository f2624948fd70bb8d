// Stand-in for Firebase Storage's StorageException (not served): an error with its storage error code.
package com.google.firebase.storage

class StorageException(val errorCode: Int, message: String?, cause: Throwable? = null) : Exception(message, cause) {
    companion object {
        const val ERROR_UNKNOWN = -13000
        const val ERROR_OBJECT_NOT_FOUND = -13010
        const val ERROR_CANCELED = -13040
    }
}
