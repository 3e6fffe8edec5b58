/*
 * Renders the study statistics screen from the values held in StatsViewModel.uiState: a header
 * with CSV export and settings buttons, three duration cards, a highlights card, a seven-day bar
 * chart, a 30-day trend line, a category donut and a goals editor. StatsScreen collects the state
 * once and hands parts of it to private composables. Only GoalsSection writes back, calling
 * viewModel setters as the user types goals or flips the reminder switch. The highlights, trend
 * and donut sections appear only when their data is present, so with no logged time the screen
 * shows just the cards, bar chart and goals.
 */
package com.bridania.studytracker.ui.stats

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.bridania.studytracker.data.CategoryTotal
import com.bridania.studytracker.ui.charts.ChartSlice
import com.bridania.studytracker.ui.charts.DonutChartWithLegend
import com.bridania.studytracker.ui.charts.TrendLineChart
import com.bridania.studytracker.ui.components.AppTextField
import com.bridania.studytracker.ui.components.GlassCard
import com.bridania.studytracker.ui.theme.StudyCategoryColors
import com.bridania.studytracker.util.CsvExporter
import com.bridania.studytracker.util.TimeUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun StatsScreen(
    viewModel: StatsViewModel,
    onOpenSettings: () -> Unit = {}
) {
    // collectAsState recomposes this screen on every uiState emission, and every section below
    // reads from this one snapshot.
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Stats", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
            Row {
                // The export uses state.allSessions as of the latest recomposition, not a week or
                // month subset.
                IconButton(onClick = { CsvExporter.export(context, state.allSessions) }) {
                    Icon(Icons.Outlined.Download, contentDescription = "Export CSV")
                }
                IconButton(onClick = onOpenSettings) {
                    Icon(Icons.Outlined.Settings, contentDescription = "Settings")
                }
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // weight(1f) on all three cards splits the row into equal thirds whatever the length
            // of the formatted value.
            StatCard(
                title = "This week",
                value = TimeUtils.formatDurationShort(state.weekTotal),
                modifier = Modifier.weight(1f)
            )
            StatCard(
                title = "This month",
                value = TimeUtils.formatDurationShort(state.monthTotal),
                modifier = Modifier.weight(1f)
            )
            StatCard(
                title = "All time",
                value = TimeUtils.formatDurationShort(state.allTimeTotal),
                modifier = Modifier.weight(1f)
            )
        }

        // The card appears when either value exists, and each line inside is guarded on its own,
        // so the card can hold just one of them.
        if (state.topSubject != null || state.bestDay != null) {
            GlassCard(modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    state.topSubject?.let {
                        Text("Top subject (30d): $it", style = MaterialTheme.typography.bodyMedium)
                    }
                    state.bestDay?.let {
                        Text(
                            "Best day: ${TimeUtils.displayDate(it.dateKey)} — ${TimeUtils.formatDurationShort(it.totalMillis)}",
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
        }

        Text("Last 7 days", style = MaterialTheme.typography.titleMedium)
        WeeklyBarChart(state.last7Days)

        // Hidden when every day is zero or the list is empty, since any() is false on an empty
        // list.
        if (state.last30Days.any { it.totalMillis > 0L }) {
            Text("30-day trend", style = MaterialTheme.typography.titleMedium)
            GlassCard(modifier = Modifier.fillMaxWidth()) {
                // Millis become float minutes for the chart, so 5_400_000 ms plots as 90f.
                TrendLineChart(
                    values = state.last30Days.map { it.totalMillis / 60_000f },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(140.dp)
                        .padding(16.dp)
                )
            }
        }

        // An empty list hides both the heading and the donut instead of drawing an empty ring.
        if (state.categoryTotals.isNotEmpty()) {
            Text("By category (30d)", style = MaterialTheme.typography.titleMedium)
            GlassCard(modifier = Modifier.fillMaxWidth()) {
                CategoryDonut(
                    totals = state.categoryTotals,
                    modifier = Modifier.padding(16.dp)
                )
            }
        }

        Text("Goals", style = MaterialTheme.typography.titleMedium)
        GoalsSection(state = state, viewModel = viewModel)
    }
}

@Composable
private fun StatCard(title: String, value: String, modifier: Modifier = Modifier) {
    GlassCard(
        modifier = modifier,
        containerColor = MaterialTheme.colorScheme.secondaryContainer
    ) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(title, style = MaterialTheme.typography.bodyMedium)
            Text(value, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
private fun WeeklyBarChart(days: List<DayStat>) {
    // The floor of 1 keeps the division below from being zero by zero when all days are zero or
    // the list is empty. Each fraction is then 0 and every bar shows the minimum sliver.
    val maxMillis = (days.maxOfOrNull { it.totalMillis } ?: 0L).coerceAtLeast(1L)
    // remember keeps both formatters across recompositions. Locale.US gives English day names such
    // as "Mon" on any device locale.
    val dayFormat = remember { SimpleDateFormat("EEE", Locale.US) }
    val parseFormat = remember { SimpleDateFormat("yyyy-MM-dd", Locale.US) }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(180.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        // Each bar's height is its share of the busiest day, so 30 minutes against a 2-hour
        // maximum gives a fraction of 0.25 of the column height.
        days.forEach { day ->
            val heightFraction = day.totalMillis.toFloat() / maxMillis.toFloat()
            // If parse returns null, the label falls back to the current day's name. A key that
            // throws on parsing gets an empty label instead.
            val label = try {
                dayFormat.format(parseFormat.parse(day.dateKey) ?: Date())
            } catch (_: Exception) {
                ""
            }
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Zero days get empty text rather than "0m", so only days with time carry a value
                // above the bar.
                Text(
                    text = if (day.totalMillis > 0) TimeUtils.formatDurationShort(day.totalMillis) else "",
                    style = MaterialTheme.typography.labelSmall
                )
                // A small minimum height keeps empty days visible as a sliver.
                Box(
                    modifier = Modifier
                        .width(28.dp)
                        .fillMaxHeight(heightFraction.coerceIn(0.02f, 1f))
                        .background(
                            MaterialTheme.colorScheme.primary,
                            RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp)
                        )
                )
                // The day label sits below the bar because the column stacks text, bar and label
                // from the bottom up.
                Text(label, style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}

@Composable
private fun CategoryDonut(totals: List<CategoryTotal>, modifier: Modifier = Modifier) {
    // Each slice takes its colour from the category name, so a category keeps the same colour
    // wherever colorFor is used.
    val slices = totals.map {
        ChartSlice(label = it.category, value = it.total.toFloat(), color = StudyCategoryColors.colorFor(it.category))
    }
    // The centre label is the sum of all category totals. The trailing lambda formats each legend
    // entry through CategoryDonutLabelFormatter.
    DonutChartWithLegend(
        slices = slices,
        modifier = modifier,
        centerLabel = TimeUtils.formatDurationShort(totals.sumOf { it.total })
    ) { CategoryDonutLabelFormatter(it) }
}

@Composable
private fun GoalsSection(state: StatsUiState, viewModel: StatsViewModel) {
    // The field text is seeded from state again whenever the stored goal changes, so the saved
    // goals replace the defaults shown before they are loaded.
    var dailyText by remember(state.dailyGoalMinutes) { mutableStateOf(state.dailyGoalMinutes.toString()) }
    var weeklyText by remember(state.weeklyGoalMinutes) { mutableStateOf(state.weeklyGoalMinutes.toString()) }

    GlassCard(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                // The text is always updated so invalid or partial input stays visible. Only text
                // that parses as an Int reaches the view model, so clearing the field leaves the
                // stored goal unchanged.
                AppTextField(
                    value = dailyText,
                    onValueChange = {
                        dailyText = it
                        it.toIntOrNull()?.let(viewModel::setDailyGoalMinutes)
                    },
                    label = { Text("Daily goal (min)") },
                    modifier = Modifier.weight(1f)
                )
                // The weekly field follows the same rule, and its saved value drives the progress
                // bar below.
                AppTextField(
                    value = weeklyText,
                    onValueChange = {
                        weeklyText = it
                        it.toIntOrNull()?.let(viewModel::setWeeklyGoalMinutes)
                    },
                    label = { Text("Weekly goal (min)") },
                    modifier = Modifier.weight(1f)
                )
            }
            // Multiplying by a Long literal does the arithmetic in Long, so 600 minutes becomes
            // 36_000_000 ms without Int overflow.
            val weeklyGoalMillis = state.weeklyGoalMinutes * 60_000L
            // A goal of zero or less shows no progress instead of dividing by zero. The clamp
            // fills the bar once the goal is exceeded, and 5 hours against 600 minutes gives 0.5.
            val progress = if (weeklyGoalMillis > 0L) {
                (state.weekTotal.toFloat() / weeklyGoalMillis.toFloat()).coerceIn(0f, 1f)
            } else {
                0f
            }
            // The goal is shown as hours and minutes from its minute count, so 150 displays as "2h
            // 30m".
            Text(
                "This week: ${TimeUtils.formatDurationShort(state.weekTotal)} / ${state.weeklyGoalMinutes / 60}h ${state.weeklyGoalMinutes % 60}m"
            )
            LinearProgressIndicator(progress = progress, modifier = Modifier.fillMaxWidth().height(8.dp))
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
                Text("Remind me if I haven't logged time by 8pm")
                // The switch shows only the stored state. Toggling calls the view model, and the
                // switch moves once uiState reflects the change.
                Switch(
                    checked = state.reminderEnabled,
                    onCheckedChange = { enabled -> viewModel.setReminderEnabled(enabled) }
                )
            }
        }
    }
}
