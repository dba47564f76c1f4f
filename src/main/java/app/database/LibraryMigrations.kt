package app.database

import androidx.room.migration.Migration

/**
 * The schema steps of the library database, version 1 to 15, in the order the builder needs them.
 */
object LibraryMigrations {
    val migration1: Migration = Migration1To2()
    val migration2: Migration = Migration2To3()
    val migration3: Migration = Migration3To4()
    val migration4: Migration = Migration4To5()
    val migration5: Migration = Migration5To6()
    val migration6: Migration = Migration6To7()
    val migration7: Migration = Migration7To8()
    val migration8: Migration = Migration8To9()
    val migration9: Migration = Migration9To10()
    val migration10: Migration = Migration10To11()
    val migration11: Migration = Migration11To12()
    val migration12: Migration = Migration12To13()
    val migration13: Migration = Migration13To14()
    val migration14: Migration = Migration14To15()
}
