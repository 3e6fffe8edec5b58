/*
 * Renders a card where the user types an email to send a friend request, answers incoming requests
 * and sees or removes connected friends with their shared study totals. Two view-model flows
 * supply the request and friend lists as Compose state, while the typed email and a status message
 * live in local remembered state. The public composable builds one callback object per button from
 * the view model, that state and the row's item, and hands them to two private row composables.
 * Stats are published once when the section first enters composition.
 */
package com.bridania.studytracker.ui.friends

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.bridania.studytracker.data.FriendRequest
import com.bridania.studytracker.ui.components.AppTextField
import com.bridania.studytracker.ui.components.GlassCard
import com.bridania.studytracker.util.TimeUtils

@Composable
fun FriendsSection(viewModel: FriendsViewModel) {
    // collectAsState with no initial value reads StateFlows, so the lists start from the flows'
    // current values and any new emission recomposes the section.
    val incomingRequests by viewModel.incomingRequests.collectAsState()
    val friendsWithStats by viewModel.friendsWithStats.collectAsState()
    // Both holders survive recomposition but reset when the section leaves composition. The
    // holders themselves are passed to the input and send callbacks, not just their current
    // values.
    val email = remember { mutableStateOf("") }
    val message = remember { mutableStateOf<String?>(null) }

    // A Unit key starts the effect only when the section enters composition, not on recomposition,
    // so stats are published again only if the section is removed and shown again.
    LaunchedEffect(Unit) {
        viewModel.publishMyStats()
    }

    GlassCard(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text("Friends", style = MaterialTheme.typography.titleMedium)
            Text(
                "Share your study stats with a friend — mutual only: they must accept your request, and you can see each other's totals once connected.",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            AppTextField(
                value = email.value,
                onValueChange = EmailInputHandler(email),
                label = { Text("Email she or he used to sign in") },
                modifier = Modifier.fillMaxWidth(),
            )
            Button(
                onClick = SendRequestAction(viewModel, email, message),
                modifier = Modifier.fillMaxWidth(),
                enabled = email.value.isNotBlank(),
            ) { Text("Send request") }
            // Nothing is shown while the message is null.
            message.value?.let {
                Text(it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.primary)
            }

            // With no pending requests the header and rows are skipped entirely, as are the
            // connected header and rows below when the friend list is empty.
            if (incomingRequests.isNotEmpty()) {
                Text("Requests", style = MaterialTheme.typography.labelLarge)
                // One row per pending request; its accept and decline callbacks are bound to that
                // request.
                incomingRequests.forEach { friend ->
                    IncomingRequestRow(
                        request = friend,
                        onAccept = AcceptRequestAction(viewModel, friend),
                        onDecline = DeclineRequestAction(viewModel, friend),
                    )
                }
            }

            if (friendsWithStats.isNotEmpty()) {
                Text("Connected", style = MaterialTheme.typography.labelLarge)
                friendsWithStats.forEach { entry ->
                    FriendStatsRow(
                        stats = entry,
                        onRemove = RemoveFriendAction(viewModel, entry),
                    )
                }
            }
        }
    }
}

@Composable
private fun IncomingRequestRow(
    request: FriendRequest,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f gives the email all the width the buttons leave, so the two buttons keep their
        // natural size.
        Text(request.fromEmail, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyMedium)
        Row {
            OutlinedButton(onClick = onDecline) { Text("Decline") }
            Spacer(Modifier.width(8.dp))
            Button(onClick = onAccept) { Text("Accept") }
        }
    }
}

@Composable
private fun FriendStatsRow(
    stats: FriendWithStats,
    onRemove: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(stats.friend.email, fontWeight = FontWeight.Medium)
            OutlinedButton(onClick = onRemove) { Text("Remove") }
        }
        // Null stats take the placeholder branch. Otherwise each total is scaled by the Long
        // 60_000L, so the product is a Long whatever the field type; 90 minutes becomes 5_400_000
        // ms.
        val s = stats.stats
        if (s == null) {
            Text(
                "Hasn't shared any stats yet.",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        } else {
            // Shared totals are in minutes; formatDurationShort takes milliseconds.
            Text(
                "Today ${TimeUtils.formatDurationShort(s.todayMinutes * 60_000L)} • " +
                    "Week ${TimeUtils.formatDurationShort(s.weekMinutes * 60_000L)} • " +
                    "Month ${TimeUtils.formatDurationShort(s.monthMinutes * 60_000L)} • " +
                    "All-time ${TimeUtils.formatDurationShort(s.allTimeMinutes * 60_000L)}",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
