/*
 * Declares the Room database that holds study sessions, tasks, events, money transactions, custom
 * options, projects, budgets and recurring transactions, and hands out one shared instance of it.
 * Callers get that instance from getInstance and then reach each table through its DAO accessor.
 * The registered migrations chain versions 2 through 6 one step at a time, so a database at any of
 * those versions is upgraded in order to the current schema. No migration path is registered for a
 * database older than version 2.
 */
package com.bridania.studytracker.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * The version must equal the end version of the last migration, 6. If it is raised without a
 * matching Migration, Room cannot open an upgraded database.
 */
@Database(
    entities = [
        StudySession::class, TaskItem::class, EventItem::class, MoneyTransaction::class,
        CustomOption::class, Project::class, Budget::class, RecurringTransaction::class
    ],
    version = 6,
    exportSchema = false
)
abstract class StudyDatabase : RoomDatabase() {
    abstract fun studySessionDao(): StudySessionDao
    abstract fun taskDao(): TaskDao
    abstract fun eventDao(): EventDao
    abstract fun moneyDao(): MoneyDao
    abstract fun customOptionDao(): CustomOptionDao
    abstract fun projectDao(): ProjectDao
    abstract fun budgetDao(): BudgetDao
    abstract fun recurringTransactionDao(): RecurringTransactionDao

    companion object {
        @Volatile
        private var INSTANCE: StudyDatabase? = null

        /**
         * IF NOT EXISTS lets this step run without error when a table already exists. These column
         * lists, plus the projectId columns added in the 5 to 6 step, must match the TaskItem and
         * EventItem entities, or Room's schema check after migration fails.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `tasks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`title` TEXT NOT NULL, `notes` TEXT NOT NULL, `dueDateMillis` INTEGER, " +
                        "`isDone` INTEGER NOT NULL, `reminderMillis` INTEGER, " +
                        "`createdAtMillis` INTEGER NOT NULL)"
                )
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`title` TEXT NOT NULL, `notes` TEXT NOT NULL, `startMillis` INTEGER NOT NULL, " +
                        "`endMillis` INTEGER, `reminderMillis` INTEGER, " +
                        "`createdAtMillis` INTEGER NOT NULL)"
                )
            }
        }

        /**
         * This step creates money_transactions without subCategory or paymentMethod. The 4 to 5
         * step adds those two columns later.
         */
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `money_transactions` (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`amount` REAL NOT NULL, `type` TEXT NOT NULL, `category` TEXT NOT NULL, " +
                        "`counterparty` TEXT NOT NULL, `notes` TEXT NOT NULL, " +
                        "`dateMillis` INTEGER NOT NULL, `dateKey` TEXT NOT NULL, " +
                        "`settled` INTEGER NOT NULL, `createdAtMillis` INTEGER NOT NULL)"
                )
            }
        }

        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // A NOT NULL column added to a table that already has rows needs a DEFAULT, so
                // every existing transaction gets an empty string in both new columns.
                db.execSQL(
                    "ALTER TABLE money_transactions ADD COLUMN subCategory TEXT NOT NULL DEFAULT ''"
                )
                db.execSQL(
                    "ALTER TABLE money_transactions ADD COLUMN paymentMethod TEXT NOT NULL DEFAULT ''"
                )
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `custom_options` (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`groupName` TEXT NOT NULL, `value` TEXT NOT NULL)"
                )
            }
        }

        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The projectId columns are nullable and have no default, so existing tasks,
                // events and sessions end up with null, meaning they are not tied to a project.
                db.execSQL("ALTER TABLE tasks ADD COLUMN projectId INTEGER")
                db.execSQL("ALTER TABLE events ADD COLUMN projectId INTEGER")
                db.execSQL("ALTER TABLE study_sessions ADD COLUMN projectId INTEGER")
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `projects` (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, " +
                        "`deadlineMillis` INTEGER, `createdAtMillis` INTEGER NOT NULL, `isArchived` INTEGER NOT NULL)"
                )
                // The unique index enforces one row per (groupName, value) pair. If custom_options
                // already holds a duplicate pair, SQLite rejects the index and the migration
                // fails.
                db.execSQL(
                    "CREATE UNIQUE INDEX IF NOT EXISTS `index_custom_options_groupName_value` " +
                        "ON `custom_options` (`groupName`, `value`)"
                )
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `budgets` (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`category` TEXT NOT NULL, `monthlyLimit` REAL NOT NULL)"
                )
                // lastGeneratedMonthKey is NOT NULL with no default, which works here because the
                // table is new and has no rows.
                db.execSQL(
                    "CREATE TABLE IF NOT EXISTS `recurring_transactions` (" +
                        "`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`amount` REAL NOT NULL, `type` TEXT NOT NULL, `category` TEXT NOT NULL, " +
                        "`subCategory` TEXT NOT NULL, `paymentMethod` TEXT NOT NULL, " +
                        "`counterparty` TEXT NOT NULL, `notes` TEXT NOT NULL, " +
                        "`dayOfMonth` INTEGER NOT NULL, `isActive` INTEGER NOT NULL, " +
                        "`lastGeneratedMonthKey` TEXT NOT NULL)"
                )
            }
        }

        /**
         * The first null check skips locking once the database is built. The second check, inside
         * synchronized, stops two threads that both saw null from building two instances.
         * applicationContext keeps the singleton from holding a shorter-lived context.
         */
        fun getInstance(context: Context): StudyDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    StudyDatabase::class.java,
                    "study_tracker.db"
                ).addMigrations(MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5, MIGRATION_5_6)
                    .build().also { INSTANCE = it }
            }
        }
    }
}
