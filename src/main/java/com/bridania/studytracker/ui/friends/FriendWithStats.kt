package com.bridania.studytracker.ui.friends

import com.bridania.studytracker.data.Friend
import com.bridania.studytracker.data.SharedStats

data class FriendWithStats(
    val friend: Friend,
    val stats: SharedStats?,
)
