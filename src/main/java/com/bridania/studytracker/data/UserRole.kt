/*
 * Access levels, stored by name in each profile's role field.
 */
package com.bridania.studytracker.data

enum class UserRole {
    ADMIN,
    MEMBER
}
