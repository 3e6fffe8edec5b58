/*
 * Gates the app's Compose UI behind sign-in and an optional device lock. onCreate asks for
 * notification permission on Android 13 and later, then builds the biometric prompt. It creates
 * one view model factory from the application's repositories and preferences, and its content
 * shows the sign-in screen, the lock screen or the navigation host. The isUnlocked state is shared
 * by the biometric callback, onStop and the composition, so the lock returns after every stop.
 */
package com.bridania.studytracker

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bridania.studytracker.data.ThemeMode
import com.bridania.studytracker.ui.AppViewModelFactory
import com.bridania.studytracker.ui.auth.AuthScreen
import com.bridania.studytracker.ui.auth.AuthViewModel
import com.bridania.studytracker.ui.components.GlassBackground
import com.bridania.studytracker.ui.navigation.StudyTrackerNavHost
import com.bridania.studytracker.ui.theme.StudyTrackerTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

class MainActivity : FragmentActivity() {

    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo
    /**
     * Held as Compose state so that writing it recomposes the content. It starts false, so with
     * app lock on, the lock screen shows first.
     */
    private var isUnlocked = mutableStateOf(false)

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * activity starts. The granted flag is not used.
     */
    private val requestNotificationPermission = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        // Handle permission result if needed
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). Below that, and
        // when it is already granted, no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                requestNotificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        // Must run before setContent, because the lock screen's click handler reads the lateinit
        // biometricPrompt and promptInfo.
        setupBiometric()

        // Assumes the application class is StudyTrackerApp; any other class makes this cast throw
        // ClassCastException.
        val app = application as StudyTrackerApp

        // This single factory serves both the AuthViewModel below and the navigation host, so
        // their view models draw on the same app-level instances.
        val factory = AppViewModelFactory(
            applicationContext,
            app.repository,
            app.projectRepository,
            app.taskRepository,
            app.eventRepository,
            app.moneyRepository,
            app.customOptionRepository,
            app.budgetRepository,
            app.recurringTransactionRepository,
            app.securityPreferences,
            app.themePreferences,
            app.timerPreferences,
            app.goalPreferences,
            app.timerController,
            app.authRepository,
            app.cloudBackupRepository,
            app.userRepository,
            app.friendRepository
        )

        setContent {
            // Until the flow emits, SYSTEM is used. A stored DARK gives darkTheme true whatever
            // the system setting is.
            val themeMode by app.themePreferences.themeMode.collectAsState(initial = ThemeMode.SYSTEM)
            val darkTheme = when (themeMode) {
                ThemeMode.SYSTEM -> isSystemInDarkTheme()
                ThemeMode.LIGHT -> false
                ThemeMode.DARK -> true
            }

            // Stays null until the first emission, and the elvis below reads null as lock
            // disabled, so no lock screen shows before settings load.
            val securitySettings by app.securityPreferences.settings.collectAsState(initial = null)
            val authViewModel: AuthViewModel = viewModel(factory = factory)
            val currentUser by authViewModel.currentUser.collectAsState()

            StudyTrackerTheme(darkTheme = darkTheme) {
                GlassBackground(modifier = Modifier.fillMaxSize()) {
                    val isLockEnabled = securitySettings?.appLockEnabled ?: false

                    // A signed-out user always gets AuthScreen, even with lock enabled; the lock
                    // applies only once someone is signed in.
                    if (currentUser == null) {
                        AuthScreen(authViewModel)
                    } else if (isLockEnabled && !isUnlocked.value) {
                        LockScreen {
                            biometricPrompt.authenticate(promptInfo)
                        }
                    } else {
                        StudyTrackerNavHost(factory = factory)
                    }
                }
            }
        }
    }

    /**
     * onStop runs whenever the activity stops being visible, for example after pressing Home.
     * Resetting here means the next return shows the lock screen if it is enabled.
     */
    override fun onStop() {
        super.onStop()
        // Lock the app when it goes to background
        isUnlocked.value = false
    }

    private fun setupBiometric() {
        val executor = ContextCompat.getMainExecutor(this)
        biometricPrompt = BiometricPrompt(this, executor,
            object : BiometricPrompt.AuthenticationCallback() {
                // Only success unlocks; failed or cancelled attempts leave isUnlocked false, and
                // the user can tap Unlock again. The main executor delivers this callback on the
                // main thread.
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    isUnlocked.value = true
                }
            })

        // Allowing DEVICE_CREDENTIAL lets PIN, pattern or password stand in for a weak biometric.
        // With it allowed, no negative button text may be set, so none is.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle("Unlock Grad Life")
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK or BiometricManager.Authenticators.DEVICE_CREDENTIAL)
            .build()
    }
}

/**
 * Stateless screen that only forwards the button tap; the activity runs the actual authentication.
 */
@Composable
private fun LockScreen(
    onUnlockClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Icon(
            imageVector = Icons.Filled.Lock,
            contentDescription = null,
            modifier = Modifier.padding(bottom = 16.dp)
        )
        Text(
            text = "Grad Life is locked",
            style = MaterialTheme.typography.titleLarge
        )
        // The top padding on an empty Spacer makes a 24dp gap between the title and the button.
        Spacer(modifier = Modifier.padding(top = 24.dp))
        Button(onClick = onUnlockClick) {
            Text("Unlock")
        }
    }
}
