package androidx.biometric

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider

/** Test access to the prompt's package-private state: whether it is up, and a successful result for it. */
object BiometricPromptResults {
    fun isPromptOpen(activity: FragmentActivity): Boolean =
        activity.supportFragmentManager.findFragmentByTag("androidx.biometric.BiometricFragment") != null

    fun succeed(activity: FragmentActivity) {
        val model = ViewModelProvider(activity)[BiometricViewModel::class.java]
        model.clientCallback.onAuthenticationSucceeded(
            BiometricPrompt.AuthenticationResult(null, BiometricPrompt.AUTHENTICATION_RESULT_TYPE_BIOMETRIC)
        )
    }
}
