/*
 * Shows the settings screen, with every control read from SettingsViewModel's uiState and every
 * change sent back through a view model method. The screen keeps no local state, so what it
 * displays always comes from the view model. It has two radio rows for task sort order, a meeting
 * mode switch and a timeout field that appears only while meeting mode is on.
 */
package com.dordemex.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dordemex.data.repository.TaskSortOption
import com.dordemex.ui.theme.NeonCyan
import com.dordemex.ui.theme.TextMuted

@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    // collectAsState subscribes to the flow, and the delegate makes each read return the latest
    // value, so every new state recomposes the screen.
    val uiState by viewModel.uiState.collectAsState()

    // The Scaffold's padding is applied before the screen's own padding, so the content stays
    // inside the area the Scaffold reserves.
    Scaffold { padding: PaddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Back is plain clickable text that only calls onBack, leaving navigation to the
            // caller.
            Text("Back", modifier = Modifier.clickable(onClick = onBack), style = MaterialTheme.typography.labelLarge)
            Text("Settings", style = MaterialTheme.typography.headlineSmall)

            Text("Task sort", color = TextMuted, style = MaterialTheme.typography.titleMedium)
            // Selection is derived by comparing against uiState, so a row shows as selected only
            // after the view model publishes the new option.
            SortOptionRow(title = "Created date", selected = uiState.taskSortOption == TaskSortOption.CREATED_DATE) {
                viewModel.updateTaskSortOption(TaskSortOption.CREATED_DATE)
            }
            Divider()
            SortOptionRow(title = "Priority", selected = uiState.taskSortOption == TaskSortOption.PRIORITY) {
                viewModel.updateTaskSortOption(TaskSortOption.PRIORITY)
            }

            Spacer(modifier = Modifier.height(16.dp))
            Text("Voice", color = TextMuted, style = MaterialTheme.typography.titleMedium)
            // Both the row and the switch call toggleMeetingMode without the new checked value, so
            // the result depends on the view model flipping its current state.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { viewModel.toggleMeetingMode() }
                    .padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("Meeting mode", modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
                Switch(
                    checked = uiState.meetingMode,
                    onCheckedChange = { viewModel.toggleMeetingMode() },
                    colors = SwitchDefaults.colors(checkedThumbColor = NeonCyan),
                )
            }
            // Turning meeting mode off removes the field but does not reset meetingTimeoutMinutes.
            if (uiState.meetingMode) {
                // The field is controlled by uiState, so rejected input is not shown. For example,
                // if "30" becomes "305" or "", the view model is not called and the field redraws
                // "30".
                OutlinedTextField(
                    value = uiState.meetingTimeoutMinutes.toString(),
                    onValueChange = { value ->
                        // Only accept whole minutes between 1 and 180
                        value.toIntOrNull()?.let { minutes ->
                            if (minutes in 1..180) viewModel.updateMeetingTimeoutMinutes(minutes)
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Meeting timeout (minutes)") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                )
            }
        }
    }
}

@Composable
private fun SortOptionRow(title: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = selected, onClick = onClick)
        Text(title, style = MaterialTheme.typography.bodyLarge)
    }
}
