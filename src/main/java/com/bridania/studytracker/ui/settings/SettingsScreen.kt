/*
 * Builds the scrollable settings page from the settings, auth and friends ViewModels. It holds
 * account details with sign-out, theme and app-lock controls, data export and import, the friends
 * section and, for admins only, a user list with role switching. Four flows are collected as
 * state. A single local message reports the outcome of the last import or cloud action under the
 * Data buttons. Import runs through the system document picker and hands the returned uri to
 * importBackup. Upload and restore share one handler that turns each result into that message.
 * SettingsCard wraps each group in a titled card.
 */
package com.bridania.studytracker.ui.settings

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.bridania.studytracker.data.ThemeMode
import com.bridania.studytracker.data.UserRole
import com.bridania.studytracker.ui.auth.AuthViewModel
import com.bridania.studytracker.ui.components.GlassCard
import com.bridania.studytracker.ui.friends.FriendsSection
import com.bridania.studytracker.ui.friends.FriendsViewModel

@Composable
fun SettingsScreen(
    settingsViewModel: SettingsViewModel,
    authViewModel: AuthViewModel,
    friendsViewModel: FriendsViewModel
) {
    val state by settingsViewModel.uiState.collectAsState()
    val user by authViewModel.currentUser.collectAsState()
    val profile by authViewModel.currentProfile.collectAsState()
    val allUsers by authViewModel.allUsers.collectAsState()
    // The message is remembered only in composition, not saved. Each new outcome replaces the old
    // text, and null hides the line.
    var dataMessage by remember { mutableStateOf<String?>(null) }

    // The launcher is registered during composition, before any click can call launch. A cancelled
    // pick returns null, which is ignored, so the message stays unchanged.
    val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) {
            // The when is used as a value with no else branch, so it must cover every ImportResult
            // case.
            settingsViewModel.importBackup(uri) { result ->
                dataMessage = when (result) {
                    is ImportResult.Success -> "Imported ${result.counts}"
                    ImportResult.Failure -> "Couldn't read that backup file."
                }
            }
        }
    }
    // For the same reason, this when must name every CloudSyncResult case, so a new case does not
    // compile until it gets a message.
    val onCloudResult: (CloudSyncResult) -> Unit = { result ->
        dataMessage = when (result) {
            CloudSyncResult.UploadSuccess -> "Backup uploaded to the cloud."
            is CloudSyncResult.DownloadSuccess -> "Restored ${result.counts}"
            CloudSyncResult.NoCloudBackupFound -> "No cloud backup found."
            CloudSyncResult.NotSignedIn -> "Sign in to use cloud backup."
            is CloudSyncResult.Failure -> "Failed: ${result.message}"
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text("Settings", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)

        SettingsCard("Account") {
            // With no signed-in user this line shows an empty string, and the role line is left
            // out while profile is null.
            Text(user?.email.orEmpty(), style = MaterialTheme.typography.bodyMedium)
            profile?.let { Text("Role: ${it.role.name}", style = MaterialTheme.typography.bodySmall) }
            OutlinedButton(onClick = { settingsViewModel.signOut() }) { Text("Sign out") }
        }

        SettingsCard("Appearance") {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The chip whose mode equals the stored theme mode is shown selected. A click only
                // asks the ViewModel, and the selection moves once uiState reports the change.
                listOf(ThemeMode.SYSTEM to "System", ThemeMode.LIGHT to "Light", ThemeMode.DARK to "Dark")
                    .forEach { (mode, label) ->
                        FilterChip(
                            selected = state.themeMode == mode,
                            onClick = { settingsViewModel.setThemeMode(mode) },
                            label = { Text(label) }
                        )
                    }
            }
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("App lock", style = MaterialTheme.typography.bodyMedium)
                // The switch is controlled by uiState, so it flips only after the ViewModel's
                // change comes back through the flow.
                Switch(
                    checked = state.security.appLockEnabled,
                    onCheckedChange = { settingsViewModel.setAppLockEnabled(it) }
                )
            }
        }

        SettingsCard("Data") {
            // Each label and action pair makes one full-width button. The first five pairs are
            // ViewModel references. The last three are lambdas that need the launcher, opened for
            // any file type, or the cloud handler.
            listOf<Pair<String, () -> Unit>>(
                "Export study sessions (CSV)" to settingsViewModel::exportStudyCsv,
                "Export money (CSV)" to settingsViewModel::exportMoneyCsv,
                "Export tasks (CSV)" to settingsViewModel::exportTasksCsv,
                "Export events (CSV)" to settingsViewModel::exportEventsCsv,
                "Export full backup" to settingsViewModel::exportFullBackup,
                "Import backup" to { importLauncher.launch(arrayOf("*/*")) },
                "Upload to cloud" to { settingsViewModel.uploadToCloud(onCloudResult) },
                "Restore from cloud" to { settingsViewModel.downloadFromCloud(onCloudResult) }
            ).forEach { (label, action) ->
                OutlinedButton(onClick = action, modifier = Modifier.fillMaxWidth()) { Text(label) }
            }
            dataMessage?.let {
                Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.primary)
            }
        }

        FriendsSection(friendsViewModel)

        // Each row offers the opposite role, so an admin shows "Make MEMBER" and any other role
        // shows "Make ADMIN".
        if (profile?.role == UserRole.ADMIN) {
            SettingsCard("Users") {
                allUsers.forEach { u ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(u.email, style = MaterialTheme.typography.bodyMedium)
                            Text(u.role.name, style = MaterialTheme.typography.bodySmall)
                        }
                        val newRole = if (u.role == UserRole.ADMIN) UserRole.MEMBER else UserRole.ADMIN
                        TextButton(onClick = { authViewModel.setUserRole(u.uid, newRole) }) {
                            Text("Make ${newRole.name}")
                        }
                    }
                }
            }
        }
    }
}

/**
 * A glass card with the title above the content, all spaced 8 dp apart inside 16 dp padding.
 */
@Composable
private fun SettingsCard(title: String, content: @Composable () -> Unit) {
    GlassCard(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            content()
        }
    }
}
