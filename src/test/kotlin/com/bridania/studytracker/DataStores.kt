package com.bridania.studytracker

// Each preferencesDataStore delegate keeps the DataStore of the first Application that read it, bound to
// that test's files folder, which Robolectric removes once the test has ended: forget them after each test,
// so the next test's Application binds its own, as StudyDatabase.INSTANCE is forgotten.
fun forgetDataStores() {
    val delegates = mapOf("Theme" to "themeDataStore", "Security" to "securityDataStore", "Goal" to "goalDataStore", "Timer" to "dataStore")
    for ((file, property) in delegates) {
        val delegate = Class.forName("com.bridania.studytracker.data.${file}PreferencesKt")
            .getDeclaredField("$property\$delegate").apply { isAccessible = true }.get(null)
        delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
    }
}
