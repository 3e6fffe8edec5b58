package com.bridania.studytracker.ui.history

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.bridania.studytracker.data.StudySession
import com.bridania.studytracker.ui.components.GlassCard
import com.bridania.studytracker.util.TimeUtils

@Composable
fun HistoryScreen(viewModel: HistoryViewModel) {
    val groups by viewModel.groups.collectAsState()

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item {
            Text("History", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        }
        groups.forEach { group ->
            item(key = group.dateKey) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(TimeUtils.displayDate(group.dateKey), style = MaterialTheme.typography.titleMedium)
                    Text(TimeUtils.formatDurationShort(group.totalMillis), style = MaterialTheme.typography.titleMedium)
                }
            }
            items(group.sessions, key = { it.id }) { session ->
                SessionRow(session = session, onDelete = { viewModel.deleteSession(session) })
            }
        }
    }
}

@Composable
private fun SessionRow(session: StudySession, onDelete: () -> Unit) {
    GlassCard(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(session.subject, style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold)
                Text(
                    "${session.category} · ${TimeUtils.displayTime(session.startTimeMillis)} – ${TimeUtils.displayTime(session.endTimeMillis)}",
                    style = MaterialTheme.typography.bodySmall
                )
                if (session.notes.isNotBlank()) {
                    Text(session.notes, style = MaterialTheme.typography.bodySmall)
                }
            }
            Text(TimeUtils.formatDuration(session.durationMillis), style = MaterialTheme.typography.bodyMedium)
            IconButton(onClick = onDelete, content = HistoryScreenIcons.deleteSessionIcon)
        }
    }
}
