/*
 * Lists the projects collected from the ViewModel's flow in a lazy column under a heading, with a
 * floating button that opens AddProjectDialog. A remembered flag controls the dialog's visibility.
 * The button's action receives that flag, dismiss clears it, and confirm first passes the name and
 * deadline to viewModel.addProject and then clears it.
 */
package com.bridania.studytracker.ui.projects

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun ProjectsScreen(viewModel: ProjectsViewModel) {
    val projects = viewModel.projects.collectAsState()
    val showAddDialog = remember { mutableStateOf(false) }

    Scaffold(
        containerColor = Color.Transparent,
        floatingActionButton = {
            FloatingActionButton(onClick = remember { ShowAddDialogAction(showAddDialog) }) {
                Icon(Icons.Filled.Add, contentDescription = "Add project")
            }
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            Text(
                "Projects",
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(24.dp)
            )
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = remember(projects, viewModel) { ProjectsLazyListContent(projects, viewModel) }
            )
        }
    }

    // The dialog is composed only while the flag is set, so its name and deadline start empty each
    // time it opens.
    if (showAddDialog.value) {
        AddProjectDialog(
            onDismiss = { showAddDialog.value = false },
            onConfirm = { name, deadlineMillis ->
                viewModel.addProject(name, deadlineMillis)
                showAddDialog.value = false
            }
        )
    }
}
