/*
 * Closed set of cloud sync outcomes; only download successes and failures carry text, so a when
 * can cover each case.
 */
package com.bridania.studytracker.ui.settings

sealed interface CloudSyncResult {
    object UploadSuccess : CloudSyncResult
    data class DownloadSuccess(val counts: String) : CloudSyncResult
    object NoCloudBackupFound : CloudSyncResult
    object NotSignedIn : CloudSyncResult
    data class Failure(val message: String) : CloudSyncResult
}
